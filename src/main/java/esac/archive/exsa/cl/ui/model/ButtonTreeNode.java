/*
 * Keeps a tree of Swing buttons in step with a tab window. Each node stores its button under the
 * "button" attribute. The update method reads the window's shown state, disables the node's button
 * while the window is shown, and passes the same observable down to every child node.
 */
package esac.archive.exsa.cl.ui.model;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.TabWindowChangeListener;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.TabObservable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.TabObserver;
import esac.archive.absi.interfaces.common.model.AbstractTreeNode;

import java.util.List;

import javax.swing.JButton;

public class ButtonTreeNode extends AbstractTreeNode implements TabObserver {

    private static final long serialVersionUID = -5364338587170468325L;

    public ButtonTreeNode(JButton button) {
        super();
        super.setAttribute("button", button);
    }

    public ButtonTreeNode(ButtonTreeNode parent, JButton button) {
        super(parent);
        super.setAttribute("button", button);
    }

    /* (non-Javadoc)
     * @see
     * esac.archive.absi.interfaces.cl.uiskeleton.view.components.TabObserver
     * #update(esac.archive.absi.interfaces.cl.uiskeleton.view.components.
     * TabObservable)
     */
    public void update(TabObservable o) {
        // The observable must be a TabWindowChangeListener; any other TabObservable makes this
        // cast throw.
        boolean windowShown = ((TabWindowChangeListener) o).getState();
        Object button = super.getAttribute("button");
        if (button != null && button instanceof JButton) {
            ((JButton) button).setEnabled(!windowShown);
        }
        // Every child must be a ButtonTreeNode or the cast below fails. The recursion gives the
        // whole subtree the same enabled state as this node.
        List children = super.getChildren();
        for (int i = 0; i < children.size(); i++) {
            ((ButtonTreeNode) children.get(i)).update(o);
        }

    }

    /**
     * Returns the button stored under the "button" key by the constructor.
     */
    public Object getValue() {
        return super.getAttribute("button");
    }

}
