/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the base of the
 * views whose form is bound to a model and checked by a validator.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.validation.ValidationResult;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.AbstractUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.model.AbstractModel;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A view whose fields are bound to the properties of a model. Every change of the model is validated
 * and the result handed to updateValidationDisplay.
 */
public abstract class AbstractValidatedView extends AbstractView {

	private static final long serialVersionUID = 1L;

	private AbstractModel model;

	private ViewValidator validator;

	private PresentationModel presentationModel;

	/**
	 * Stores the model and validator before the component is built, since initViewComponent binds
	 * its fields through getAttributeValue.
	 */
	public AbstractValidatedView(AbstractUIArchive mainObject, String title, AbstractModel model,
			ViewValidator validator) {
		super(mainObject, title, false);
		this.model = model;
		this.validator = validator;
		this.presentationModel = new PresentationModel(model);
		setComponent(initViewComponent());
		initComponentAnnotations();
		model.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				validateModel();
			}
		});
		validateModel();
	}

	private void validateModel() {
		updateValidationDisplay(validator.validate(model));
	}

	/**
	 * The value model bound to the named property of the model.
	 */
	public ValueModel getAttributeValue(String property) {
		return presentationModel.getModel(property);
	}

	public AbstractModel getModel() {
		return model;
	}

	/**
	 * The model; subclasses narrow the type.
	 */
	public AbstractModel getCastedModel() {
		return model;
	}

	/**
	 * The main object; subclasses narrow the type.
	 */
	public AbstractUIArchive getCastedMainObject() {
		return getMainObject();
	}

	/**
	 * Links the fields to the message keys of the validation result.
	 */
	public abstract void initComponentAnnotations();

	/**
	 * Shows the result of a validation.
	 */
	public abstract void updateValidationDisplay(ValidationResult result);

	/**
	 * Enables or disables the fields of the view; nothing by default.
	 */
	public void enableView(boolean enable) {
	}
}
