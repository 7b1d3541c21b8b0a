/*
 * Describes one search-form field: the attribute it queries wrapped in an AttributeItem, an
 * optional literal type for reading its value, an optional comparison operator applied implicitly,
 * and a flag on whether the instrument name is redundant. Every shorter constructor delegates to
 * the four-argument one and passes null for whatever it omits.
 */
package esac.archive.exsa.cl.ui.model;

import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.ComparisonType;
import esac.archive.absi.modules.common.querybean.LiteralType;

public class FormField {

	private LiteralType fieldType;
	private AttributeItem associatedItem;
	private ComparisonType implicitOperator;
	/**
	 * Left null unless given; the getter treats null as false.
	 */
	private Boolean instrumentNameRedundant;
	
	/**
	 * A field compared by equality. Its value is read with the literal type of the attribute.
	 */
	public FormField(Attribute attribute){
		this(attribute, null);
	}

	public FormField(Attribute attribute, ComparisonType implicitOperator){
		this(null, attribute, implicitOperator, null);
	}

	public FormField(LiteralType fieldType, Attribute attribute){
		this(fieldType, attribute, null, null);
	}
	
	public FormField(LiteralType fieldType, Attribute attribute, ComparisonType implicitOperator){
		this(fieldType, attribute, implicitOperator, null);
	}
	
	public FormField(LiteralType fieldType, Attribute attribute, ComparisonType implicitOperator, Boolean instrumentNameRedundant){
		setFieldType(fieldType);
		// A fresh AttributeItem is built from the attribute on each construction.
		setAssociatedItem(new AttributeItem(attribute));
		setImplicitOperator(implicitOperator);
		setInstrumentNameRedundant(instrumentNameRedundant);
	}
	
    public LiteralType getFieldType() {
        return fieldType;
    }

    public void setFieldType(LiteralType fieldType) {
        this.fieldType = fieldType;
    }

    public AttributeItem getAssociatedItem() {
        return associatedItem;
    }

    public void setAssociatedItem(AttributeItem associatedItem) {
        this.associatedItem = associatedItem;
    }

    public ComparisonType getImplicitOperator() {
        return implicitOperator;
    }

    public void setImplicitOperator(ComparisonType implicitOperator) {
        this.implicitOperator = implicitOperator;
    }

	/**
	 * Returns TRUE only when the flag was set to TRUE; both null and FALSE give FALSE, so callers
	 * never receive null.
	 */
	public Boolean isInstrumentNameRedundant() {
		return new Boolean((instrumentNameRedundant != null &&
							instrumentNameRedundant.booleanValue()));
	}

	public void setInstrumentNameRedundant(Boolean instrumentNameRedundant) {
		this.instrumentNameRedundant = instrumentNameRedundant;
	}
	
}
