package esac.archive.exsa.cl.ui.model.geometry;

import java.io.Serializable;

/**
 * Fixed set of validation states of a coordinates or shape panel: nothing typed, filled with valid values, or in
 * error. The validators set it and the views pass it on.
 */
public class ValidationState implements Serializable {

	private static final long serialVersionUID = 1L;

	private String state;

	public ValidationState(String state) {
		setState(state);
	}

	public static final ValidationState EMPTY = new ValidationState("empty");

	public static final ValidationState FILLED = new ValidationState("filled");

	public static final ValidationState ERROR = new ValidationState("error");

	public String getState() {
		return state;
	}

	private void setState(String state) {
		this.state = state;
	}

	/**
	 * Equality is by state string.
	 */
	@Override
	public boolean equals(Object stateItem) {
		if (!(stateItem instanceof ValidationState)) {
			return false;
		}

		return getState().equals(((ValidationState) stateItem).getState());
	}

	@Override
	public int hashCode() {
		return getState().hashCode();
	}
}
