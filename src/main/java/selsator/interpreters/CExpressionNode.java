/*
 * Base of the parsed definition tree. Every node keeps the policy for attribute lookups and links
 * itself under its parent when it is built, so a tree is assembled by constructing nodes from the
 * top down.
 */
package selsator.interpreters;

import java.util.Vector;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;

/**
 * A node of a parsed definition. A node built with a parent is added to that parent's children.
 */
public abstract class CExpressionNode {
	protected Vector<CExpressionNode> children = new Vector<CExpressionNode>();
	protected AbstractSelsatorPolicy policy;

	public CExpressionNode(AbstractSelsatorPolicy policy, CExpressionNode parent) {
		this.policy = policy;
		if (parent != null) {
			parent.children.add(this);
		}
	}

	/**
	 * Does nothing here; a subclass can override it to record its operator.
	 */
	public void SetOperator(int op) {
	}

	public abstract CNodeEvaluationResult Evaluate(String subject, String action, String object) throws CNotEvaluableExpression, CSelsatorException;
}
