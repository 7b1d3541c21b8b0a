/*
 * Stand-in for the archive framework's query conjunction (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An AND of conditions: holds where all its operands hold.
 */
public class Conjunction extends Condition {
	private static final long serialVersionUID = 1L;

	private List operands;

	public Conjunction(Condition[] operands) {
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
				buffer.append(" AND ");
			}
			buffer.append(operands.get(i));
		}
		return buffer.append(")").toString();
	}
}
