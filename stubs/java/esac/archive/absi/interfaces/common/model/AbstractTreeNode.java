/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: a node of a tree with named
 * attributes.
 */
package esac.archive.absi.interfaces.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of a tree. It holds named attributes and its children, in the order they were added.
 */
public abstract class AbstractTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private List children = new ArrayList();

	private Map attributes = new HashMap();

	public AbstractTreeNode() {
	}

	/**
	 * Creates the node as the last child of parent.
	 */
	public AbstractTreeNode(AbstractTreeNode parent) {
		if (parent != null) {
			parent.children.add(this);
		}
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	/**
	 * The value of the attribute, or null.
	 */
	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	/**
	 * The children, an empty list for a leaf.
	 */
	public List getChildren() {
		return children;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}
}
