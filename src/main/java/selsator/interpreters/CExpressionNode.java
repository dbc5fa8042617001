package selsator.interpreters;

import java.util.Vector;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;

public abstract class CExpressionNode {
	protected Vector<CExpressionNode> children = new Vector<CExpressionNode>();
	public CExpressionNode(AbstractSelsatorPolicy policy, CExpressionNode parent) {
	}
	public void SetOperator(int op) {
	}
	public abstract CNodeEvaluationResult Evaluate(String subject, String action, String object) throws CNotEvaluableExpression, CSelsatorException;
}
