/*
 * Expression-tree node for addition and subtraction. With one child, toString and Evaluate pass
 * straight through to it; otherwise the first two children are combined with the operator chosen
 * by SetOperator. Both children are evaluated before either result is checked, and a non-numeric
 * result raises CNotEvaluableExpression naming the offending child. At least one child is
 * required, since an empty list makes the iterator's next() throw.
 */
package selsator.interpreters;

import java.util.Iterator;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;

public class CArithmeticExpressionNode extends CExpressionNode {

	/**
	 * Serves both as switch selector and as index into opStr, so it must be OP_PLUS or OP_MINUS or
	 * toString will fail.
	 */
	private int arithmeticOperator = OP_PLUS;
	
	public final static int OP_PLUS = 0; 
	public final static int OP_MINUS = 1; 
	public final static String[] opStr = {"+", "-"};
	
	
	// ============================ Constructors=========================================================
	
	public CArithmeticExpressionNode(AbstractSelsatorPolicy policy, CExpressionNode parent) {
		super(policy, parent);
	}

	@Override
	public void SetOperator(int op) {
		this.arithmeticOperator = op ;		
	}
	
	@Override
	public String toString() {
		
		if (children.size() == 1) {
			return children.iterator().next().toString();
		} else {
			Iterator<CExpressionNode> ic = children.iterator();
			CExpressionNode child1 = ic.next();
			CExpressionNode child2 = ic.next();
			
			// Any children past the second are ignored; e.g. children 4 and 2 with OP_MINUS print
			// as 4-2.
			return child1.toString() + opStr[arithmeticOperator] + child2.toString();
		}
		
	}

	@Override
	public CNodeEvaluationResult Evaluate(String subject, String action, String object) throws CNotEvaluableExpression, CSelsatorException {
		if (children.size() == 1) {
			return children.iterator().next().Evaluate(subject, action, object);
		} else {
			Iterator<CExpressionNode> ic = children.iterator();
			CExpressionNode child1 = ic.next();
			CExpressionNode child2 = ic.next();
			CNodeEvaluationResult res1;
			CNodeEvaluationResult res2;
			res1 = child1.Evaluate(subject, action, object);
			res2 = child2.Evaluate(subject, action, object);
			
			if (res1.GetResultAsFloat() == null) throw new CNotEvaluableExpression("Expression \"" + child1.toString() + "\" does not evaluate to a number");
			if (res2.GetResultAsFloat() == null) throw new CNotEvaluableExpression("Expression \"" + child2.toString() + "\" does not evaluate to a number");
			
			switch (arithmeticOperator) {
			case OP_PLUS: 
				// Example: results 3 and 1 with OP_PLUS give 4, with OP_MINUS give 2.
				return new CNodeEvaluationResult(res1.GetResultAsFloat() + res2.GetResultAsFloat());
			case OP_MINUS:
				return new CNodeEvaluationResult(res1.GetResultAsFloat() - res2.GetResultAsFloat());
			}
		}
		
		// Reached only when the operator matches neither case, and yields a boolean false rather
		// than a number.
		return new CNodeEvaluationResult(false); 
	}

}
