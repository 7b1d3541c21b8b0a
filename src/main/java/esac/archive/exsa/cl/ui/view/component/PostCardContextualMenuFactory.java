/*
 * Gives docking windows a fresh postcard popup menu on each request, reading the postcard the
 * controller's postcard view holds at that moment.
 */
package esac.archive.exsa.cl.ui.view.component;

import esac.archive.exsa.cl.ui.controller.UIExsa;

import javax.swing.JPopupMenu;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.WindowPopupMenuFactory;

public class PostCardContextualMenuFactory implements WindowPopupMenuFactory {
	
	protected Object mainObject;
	  
	public PostCardContextualMenuFactory(Object mainObject) {
	    this.mainObject = mainObject;
	}

	public JPopupMenu createPopupMenu(DockingWindow window) {
	    return new PostCardContextualMenu(mainObject, 
	    				((UIExsa)mainObject).getPostcardView().getCurrentPostcard());
	}

}
