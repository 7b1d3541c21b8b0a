/*
 * Supplies the EXSA-specific parts of a toolbar whose button tree is kept by the AbstractToolBar
 * base: the image location, a help button, and the XML descriptor read from the classpath. Once
 * the buttons exist, the observer setters attach chosen child buttons by position to a
 * TabObservable under view names, and the two action methods forward to the UIExsa controller.
 */
package esac.archive.exsa.cl.ui.view.component;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.exsa.cl.ui.model.ButtonTreeNode;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.AbstractToolBar;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.TabObservable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.TabObserver;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;

import java.awt.event.ActionEvent;
import java.io.InputStream;

import javax.swing.JButton;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class ToolBar extends AbstractToolBar {

	private static final long serialVersionUID = 1268665958926793170L;

	public ToolBar(UIExsa mainObject)  
	throws Exception {
		super( mainObject );
	}

	public JButton createToolbarHelpButton() {
		try {
			JButton button = ExsaUtils.getHelpFactory().createHelpButton();
			button.setName("helpToolbarButton");
			return button;
		} catch (UIArchiveException e) {
			ExsaUtils.getLogger().error("Error getting helpFactory in tool bar creation");
			// On failure the caller receives null instead of a button, and the error is only
			// logged.
			return null;
		}
	}

	@Override
	public String getPathImages() {
		// Classpath prefix ending in a slash, so an image file name follows it directly.
		return "/esac/archive/exsa/cl/ui/resource/image/";
	}

	@Override
	public Document loadToolBarDescriptor() throws Exception {
    	String file = "/esac/archive/exsa/cl/ui/resource/toolBarDescriptor.xml";
		// Read from the classpath and closed after parsing. If the resource is missing this is null,
		// and parse then throws IllegalArgumentException.
		InputStream is = this.getClass().getResourceAsStream(file);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Try-with-resources on an existing variable; the stream is closed whether parsing returns
		// or throws.
		try (is) {
			return factory.newDocumentBuilder().parse(is);
		}
	}

	@Override
	public void setButtonsAsObservers(TabObservable subject) {
    	ButtonTreeNode buttons = getButtons();
    	if( !buttons.hasChildren() ){
			return;
		}
		// Buttons are picked by position in the tree: child 0 observes Search and child 3 observes
		// Shopping Basket, so reordering the buttons changes which one reacts.
		subject.attach("Search",
					   (TabObserver)buttons.getChildren().get(0) );
		subject.attach("Shopping Basket", (TabObserver)buttons.getChildren().get(3) );
	}
	
	public void setResultButtonAsObserver(TabObservable subject,
											String viewName) {
		ButtonTreeNode buttons = getButtons();
    	// Needs at least two children because child 1 is used; with fewer, nothing is attached and
    	// the call returns quietly.
    	if( !buttons.hasChildren() || buttons.getChildren().size() < 2 ){
			return;
		}
		subject.attach(viewName,
					   (TabObserver)buttons.getChildren().get(1) );
	}
	
	public void showView( ActionEvent e ){
		((UIExsa)getMainObject()).showView(e.getActionCommand());
	}
	
	public void closeAllResults( ActionEvent e ){
		((UIExsa)getMainObject()).closeAllResults();
	}

}
