/*
 * Popup menu with a single Save Postcard item which, when chosen, asks the controller's postcard
 * view to save the postcard URL captured when the menu was built.
 */
package esac.archive.exsa.cl.ui.view.component;

import esac.archive.exsa.cl.ui.view.panel.PostCardView;
import esac.archive.exsa.cl.ui.controller.UIExsa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PostCardContextualMenu extends JPopupMenu implements
		ActionListener {

	private static final long serialVersionUID = -626514060601347455L;
	
	private Object mainObject;
	
	/**
	 * Fixed at construction, so saving uses the postcard that was current when the menu was
	 * created, even if the view later shows another.
	 */
	private URL postCard;
	
	public PostCardContextualMenu(Object mainObject, URL card){
		this.mainObject = mainObject;
		this.postCard = card;
		buildPopupMenu();
	}
	
	public Object getMainObject(){
		return mainObject;
	}

	protected void buildPopupMenu() {
		
		JMenuItem popupItem = new JMenuItem("Save Postcard...");
		popupItem.setActionCommand("Save Postcard...");
		popupItem.addActionListener( this );
		add(popupItem);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		UIExsa uiExsa = (UIExsa)getMainObject();
		PostCardView postCardView = uiExsa.getPostcardView();
		
		if(e.getActionCommand().equals("Save Postcard...")){			
			postCardView.savePostcard(this.postCard);
		}
	}

}
