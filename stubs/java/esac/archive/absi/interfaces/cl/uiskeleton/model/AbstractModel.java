/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the base of the beans behind
 * the forms.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import com.jgoodies.binding.beans.Model;

/**
 * A bean behind a form, whose setters fire property changes.
 */
public abstract class AbstractModel extends Model {

	private static final long serialVersionUID = 1L;

	/**
	 * Sets the default values of the form.
	 */
	public abstract void reset();
}
