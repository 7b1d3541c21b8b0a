/*
 * Stand-in for the archive framework's query disjunction (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An OR of conditions: holds where any of its operands holds.
 */
public class Disjunction extends Condition {
	private static final long serialVersionUID = 1L;

	private List operands;

	public Disjunction(Condition[] operands) {
		this.operands = new ArrayList(Arrays.asList(operands));
	}

	/**
	 * @return the conditions, in the order given
	 */
	public List getOperands() {
		return operands;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer("(");
		for (int i = 0; i < operands.size(); i++) {
			if (i > 0) {
				buffer.append(" OR ");
			}
			buffer.append(operands.get(i));
		}
		return buffer.append(")").toString();
	}
}
