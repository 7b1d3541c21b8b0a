/*
 * Help view whose component is a scrolling text area filled with one hundred numbered placeholder
 * lines.
 */
package esac.archive.exsa.cl.ui.view.panel;

import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractView;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Help view
 */
public class HelpView extends AbstractView{
	
	private static final long	serialVersionUID	= -8922256724066407070L;
	
	public HelpView(){
		// The no-argument form passes a null icon.
		this(null);
	}
	public HelpView(Icon icon) {
		super("Help", icon);		
	}

	

	public Component initViewComponent()
	{
		
		StringBuffer sb = new StringBuffer();
		// The loop produces lines numbered 0 to 99, each ending in a newline.
		for(int j=0;j<100;j++){
			sb.append("Help View. This is line " +j+ "\n");
		}
		return new JScrollPane(new JTextArea(sb.toString()));
	}
	
	

}
