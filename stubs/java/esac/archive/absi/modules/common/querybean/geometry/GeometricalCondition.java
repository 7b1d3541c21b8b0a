/*
 * Stand-in for the archive framework's geometrical condition (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean.geometry;

import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.EntityItem;

/**
 * A condition on position: the shape (left operand) tested with the operator against the entity (right operand).
 */
public class GeometricalCondition extends Condition {
	private static final long serialVersionUID = 1L;

	private IShape leftOperand;
	private GeometricalOperator operator;
	private EntityItem rightOperand;

	public GeometricalCondition() {
	}

	public GeometricalCondition(IShape leftOperand, GeometricalOperator operator, EntityItem rightOperand) {
		this.leftOperand = leftOperand;
		this.operator = operator;
		this.rightOperand = rightOperand;
	}

	public IShape getLeftOperand() {
		return leftOperand;
	}

	public void setLeftOperand(IShape leftOperand) {
		this.leftOperand = leftOperand;
	}

	public GeometricalOperator getOperator() {
		return operator;
	}

	public void setOperator(GeometricalOperator operator) {
		this.operator = operator;
	}

	public EntityItem getRightOperand() {
		return rightOperand;
	}

	public void setRightOperand(EntityItem rightOperand) {
		this.rightOperand = rightOperand;
	}

	public String toString() {
		return leftOperand + " " + operator + " " + rightOperand;
	}
}
