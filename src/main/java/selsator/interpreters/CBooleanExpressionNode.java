/*
 * Logical OR node: toString joins its children's text with "|", and Evaluate evaluates every child
 * in order and ORs their boolean results. Any child whose result is not boolean stops evaluation
 * with CNotEvaluableExpression naming that child.
 */
package selsator.interpreters;

import java.util.Iterator;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;

public class CBooleanExpressionNode extends CExpressionNode {

	public CBooleanExpressionNode(AbstractSelsatorPolicy policy, CExpressionNode parent) {
		super(policy, parent);
	}
	
	@Override
	public String toString() {
		String str = "";

		Iterator<CExpressionNode> ic = children.iterator();
		if (ic.hasNext()) {
			CExpressionNode child = ic.next();
			str += child.toString();
		}
		while (ic.hasNext()) {
			CExpressionNode child = ic.next();
			str += "|" + child.toString();
		}
		
		return str;
	}

	@Override
	public CNodeEvaluationResult Evaluate(String subject, String action, String object) throws CNotEvaluableExpression, CSelsatorException {
		Iterator<CExpressionNode> ic = children.iterator();
		Boolean bres = null;
		// No short-circuit: every child is evaluated, so a non-boolean later child still throws
		// even after an earlier child gave true.
		while (ic.hasNext()) {
			CExpressionNode child = ic.next();
			CNodeEvaluationResult childRes = child.Evaluate(subject, action, object);
			if (childRes.GetResultAsBoolean() == null) {
				throw new CNotEvaluableExpression("Expression \"" + child.toString() + "\" does not evaluate to a boolean");
			} else {
				// The first boolean seeds bres; later ones are combined with it, so one child
				// returns its own value.
				if (bres==null) {
					bres = childRes.GetResultAsBoolean();
				} else {
					 // Example: children giving false, true, false leave bres true.
					 bres |= childRes.GetResultAsBoolean();
				}					
			}
		}
		return new CNodeEvaluationResult(bres);		
	}

}
