/*
 * Stand-in for the archive framework's query comparison (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean;

/**
 * An attribute compared with a literal, for example OBSERVATION.SEQUENCE_NUMBER = '100'. When negated the
 * condition holds where the comparison does not.
 */
public class Comparison extends Condition {
	private static final long serialVersionUID = 1L;

	private ComparisonType comparisonType;
	private AttributeItem leftOperand;
	private LiteralItem rightOperand;
	private boolean negated;

	public Comparison(ComparisonType comparisonType, AttributeItem leftOperand, LiteralItem rightOperand) {
		this(comparisonType, leftOperand, rightOperand, Boolean.FALSE);
	}

	/**
	 * @param negate TRUE to negate the comparison; null is taken as FALSE
	 */
	public Comparison(ComparisonType comparisonType, AttributeItem leftOperand, LiteralItem rightOperand,
			Boolean negate) {
		this.comparisonType = comparisonType;
		this.leftOperand = leftOperand;
		this.rightOperand = rightOperand;
		this.negated = Boolean.TRUE.equals(negate);
	}

	public ComparisonType getComparisonType() {
		return comparisonType;
	}

	public AttributeItem getLeftOperand() {
		return leftOperand;
	}

	public LiteralItem getRightOperand() {
		return rightOperand;
	}

	public boolean isNegated() {
		return negated;
	}

	public String toString() {
		String text = leftOperand + " " + comparisonType + " " + rightOperand;
		return negated ? "NOT (" + text + ")" : text;
	}
}
