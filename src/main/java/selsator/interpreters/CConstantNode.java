/*
 * Leaf node holding literal text, empty until SetValue is called; toString returns that text and
 * Evaluate wraps it in a new result, ignoring subject, action and object.
 */
package selsator.interpreters;

import selsator.AbstractSelsatorPolicy;

public class CConstantNode extends CExpressionNode {

	private String constant = "";

	// ============================ Constructors=========================================================
	
	public CConstantNode(AbstractSelsatorPolicy policy, CExpressionNode parent) {
		super(policy, parent);
	}
	
	public void SetValue(String val) {
		constant = val;
	}

	@Override
	public String toString() {
		return constant;
	}

	@Override
	public CNodeEvaluationResult Evaluate(String subject, String action, String object) {
		return new CNodeEvaluationResult(constant);
	}

}
