package selsator.interpreters;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;

/**
 * A pure pass-through to its first child, with no type check on the result.
 */
public class CElementNode extends CExpressionNode {

	public CElementNode(AbstractSelsatorPolicy policy, CExpressionNode parent) {
		super(policy, parent);
	}

	
	@Override
	public String toString() {
		// An empty child list makes next() throw NoSuchElementException.
		CExpressionNode child = children.iterator().next();
		return child.toString();
	}

	@Override
	public CNodeEvaluationResult Evaluate(String subject, String action, String object) throws CNotEvaluableExpression, CSelsatorException {
		CExpressionNode child = children.iterator().next();
		CNodeEvaluationResult childRes = child.Evaluate(subject, action, object);
		return childRes;
	}

}
