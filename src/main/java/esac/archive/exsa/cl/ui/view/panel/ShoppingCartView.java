/*
 * Builds a Swing view titled "Shopping Cart" whose component is a scrollable text area filled with
 * numbered sample lines.
 */
package esac.archive.exsa.cl.ui.view.panel;

import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractView;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/*******************************************************************************
 * <p>
* Shopping cart view showing sample text lines.
* </p>
 * 
 ******************************************************************************/
public class ShoppingCartView extends AbstractView {
	
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = -254173011671203297L;
    
	/**
	 * Default constructor.
	 */
	public ShoppingCartView() {
		// Delegates with a null icon, so the view is titled but has no icon.
		this(null);
	}
	public ShoppingCartView(Icon icon) {
		super("Shopping Cart", icon);
	}

	public Component initViewComponent() {
		StringBuffer sb = new StringBuffer();
		
		// Produces lines numbered 0 through 99, each ending in a newline, so the text ends with a
		// trailing newline.
		for (int j = 0; j < 100; j++) {
			sb.append(new StringBuffer().append("Shopping Cart View. This is line ").append(j).append("\n").toString());
		}
		
		// The scroll pane lets all 100 lines be reached in a small view.
		return new JScrollPane(new JTextArea(sb.toString()));
	}

}
