/*
 * Pass-through node: toString and Evaluate delegate to the first child with no type check on the
 * result; it needs at least one child, since next() is called unconditionally.
 */
package selsator.interpreters;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;

public class CElementNode extends CExpressionNode {

	public CElementNode(AbstractSelsatorPolicy policy, CExpressionNode parent) {
		super(policy, parent);
	}

	
	@Override
	public String toString() {
		return children.iterator().next().toString();
	}

	@Override
	public CNodeEvaluationResult Evaluate(String subject, String action, String object) throws CNotEvaluableExpression, CSelsatorException {
		return children.iterator().next().Evaluate(subject, action, object);
	}

}
