/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: a tool bar built from
 * an XML descriptor.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.AbstractUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveRuntimeException;
import esac.archive.exsa.cl.ui.model.ButtonTreeNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tool bar whose buttons come from the descriptor of loadToolBarDescriptor:
 *
 * <pre>
 * &lt;toolbar&gt;
 *   &lt;button name="Search" icon="search.png" tooltip="..." method="showView" enabled="true"/&gt;
 *   &lt;help/&gt;
 * &lt;/toolbar&gt;
 * </pre>
 *
 * A button is named and commanded by its name, shows the icon found under getPathImages (its name when
 * there is none) and calls the tool bar's method of that name with the ActionEvent. enabled is optional
 * and true by default. A help element places the button of createToolbarHelpButton. Each button is also
 * a child of the node getButtons returns, in descriptor order.
 */
public abstract class AbstractToolBar extends JToolBar {

	private static final long serialVersionUID = 1L;

	private AbstractUIArchive mainObject;

	private ButtonTreeNode buttons = new ButtonTreeNode(null);

	public AbstractToolBar(AbstractUIArchive mainObject) throws Exception {
		this.mainObject = mainObject;
		NodeList nodes = loadToolBarDescriptor().getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			if ("button".equals(node.getNodeName())) {
				JButton button = createButton((Element) node);
				new ButtonTreeNode(buttons, button);
				add(button);
			} else if ("help".equals(node.getNodeName())) {
				JButton help = createToolbarHelpButton();
				if (help != null) {
					add(help);
				}
			}
		}
	}

	/**
	 * Classpath folder of the icons, ending with a slash.
	 */
	public abstract String getPathImages();

	public abstract Document loadToolBarDescriptor() throws Exception;

	/**
	 * Attaches the buttons to the tabs they follow.
	 */
	public abstract void setButtonsAsObservers(TabObservable subject);

	/**
	 * The button a help element stands for; none by default.
	 */
	public JButton createToolbarHelpButton() {
		return null;
	}

	private JButton createButton(Element element) throws NoSuchMethodException {
		String name = element.getAttribute("name");
		JButton button = new JButton();
		button.setName(name);
		button.setActionCommand(name);
		URL icon = getClass().getResource(getPathImages() + element.getAttribute("icon"));
		if (icon != null) {
			button.setIcon(new ImageIcon(icon));
		} else {
			button.setText(name);
		}
		button.setToolTipText(element.getAttribute("tooltip"));
		button.setEnabled(!"false".equals(element.getAttribute("enabled")));
		final Method method = getClass().getMethod(element.getAttribute("method"),
				new Class[] { ActionEvent.class });
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					method.invoke(AbstractToolBar.this, new Object[] { e });
				} catch (InvocationTargetException ex) {
					if (ex.getCause() instanceof RuntimeException) {
						throw (RuntimeException) ex.getCause();
					}
					throw new UIArchiveRuntimeException(ex.getCause(), "toolbar.action");
				} catch (IllegalAccessException ex) {
					throw new UIArchiveRuntimeException(ex, "toolbar.action");
				}
			}
		});
		return button;
	}

	/**
	 * The root node; its children hold the buttons in descriptor order.
	 */
	public ButtonTreeNode getButtons() {
		return buttons;
	}

	public AbstractUIArchive getMainObject() {
		return mainObject;
	}

	/**
	 * Enables or disables the button of this name.
	 */
	public void setEnableButton(boolean enabled, String name) {
		List children = buttons.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JButton button = (JButton) ((ButtonTreeNode) children.get(i)).getValue();
			if (name.equals(button.getName())) {
				button.setEnabled(enabled);
			}
		}
	}
}
