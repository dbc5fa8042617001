/*
 * Single-child wrapper: toString and Evaluate delegate to the first child, and Evaluate rejects a
 * non-boolean result with CNotEvaluableExpression; otherwise the child's result object is returned
 * as is.
 */
package selsator.interpreters;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;

public class CBooleanFactorNode extends CExpressionNode {

	public CBooleanFactorNode(AbstractSelsatorPolicy policy, CExpressionNode parent) {
		super(policy, parent);
	}
	
	@Override
	public String toString() {
		return children.iterator().next().toString();
	}

	@Override
	public CNodeEvaluationResult Evaluate(String subject, String action, String object) throws CNotEvaluableExpression, CSelsatorException {
		// Only the first child is consulted; an empty child list makes next() throw.
		CExpressionNode child = children.iterator().next();
		CNodeEvaluationResult childRes = child.Evaluate(subject, action, object);
		if (childRes.GetResultAsBoolean() == null) {
			throw new CNotEvaluableExpression("Expression \"" + child.toString() + "\" does not evaluate to a boolean");
		} else {			
			return childRes;
		}
	}
}
