/*
 * Comparison node over exactly its first two children: both are evaluated, then compared
 * numerically if both yield numbers, or as strings if both yield strings. The numeric test runs
 * first, so a pair exposing both forms is compared as numbers. Numbers accept all six operators;
 * strings accept only equality and inequality. Any other combination, including mixed number and
 * string operands, throws CNotEvaluableExpression naming both operands and the operator.
 */
package selsator.interpreters;

import java.util.Iterator;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;

public class CBasicCondition extends CExpressionNode {

	private int comparisonOperator = OP_EQUAL;
	
	public final static int OP_EQUAL = 0; 
	public final static int OP_DIFFERENT = 1; 
	public final static int OP_INFERIOR = 2; 
	public final static int OP_SUPERIOR = 3; 
	public final static int OP_INFERIOR_EQUAL = 4; 
	public final static int OP_SUPERIOR_EQUAL = 5;
	/**
	 * Printed symbols are indexed by the OP_ constants, so their order must match; # is the
	 * inequality symbol.
	 */
	public final static String[] opStr = {"=", "#", "<", ">", "<=", ">="};
	
	
	// ============================ Constructors=========================================================
	
	public CBasicCondition(AbstractSelsatorPolicy policy, CExpressionNode parent) {
		super(policy, parent);
	}

	@Override
	public void SetOperator(int op) {
		this.comparisonOperator = op ;		
	}
	
	@Override
	public String toString() {
		
		Iterator<CExpressionNode> ic = children.iterator();
		CExpressionNode child1 = ic.next();
		CExpressionNode child2 = ic.next();
			
		return child1.toString() + opStr[comparisonOperator] + child2.toString();		
	}

	@Override
	public CNodeEvaluationResult Evaluate(String subject, String action, String object) throws CNotEvaluableExpression, CSelsatorException {
		// Fewer than two children make next() throw, so the parser must always attach both
		// operands.
		Iterator<CExpressionNode> ic = children.iterator();
		CExpressionNode child1 = ic.next();
		CExpressionNode child2 = ic.next();
		CNodeEvaluationResult res1;
		CNodeEvaluationResult res2;
		res1 = child1.Evaluate(subject, action, object);
		res2 = child2.Evaluate(subject, action, object);
		
		if ((res1.GetResultAsFloat() != null) && (res2.GetResultAsFloat() != null)) 
		{
			// If expressions evaluate to floats
			switch (comparisonOperator) {
			case OP_EQUAL: 
				return new CNodeEvaluationResult(res1.GetResultAsFloat().compareTo(res2.GetResultAsFloat()) == 0);
			case OP_DIFFERENT: 
				return new CNodeEvaluationResult(!res1.GetResultAsFloat().equals(res2.GetResultAsFloat()));
			case OP_INFERIOR: 
				// Example: 3 and 5 give true with OP_INFERIOR and false with OP_SUPERIOR_EQUAL.
				return new CNodeEvaluationResult(res1.GetResultAsFloat().compareTo(res2.GetResultAsFloat()) < 0);
			case OP_SUPERIOR: 
				return new CNodeEvaluationResult(res1.GetResultAsFloat().compareTo(res2.GetResultAsFloat()) > 0);
			case OP_INFERIOR_EQUAL: 
				return new CNodeEvaluationResult(res1.GetResultAsFloat().compareTo(res2.GetResultAsFloat()) <= 0);
			case OP_SUPERIOR_EQUAL:
				return new CNodeEvaluationResult(res1.GetResultAsFloat().compareTo(res2.GetResultAsFloat()) >= 0);
			} 
		} else if ((res1.GetResultAsString() != null) && (res2.GetResultAsString() != null)) {
			// Both expressions evaluate to strings
			switch (comparisonOperator) {
			// Ordering operators on strings have no case here, so they fall through to the
			// exception below.
			case OP_EQUAL: 
				return new CNodeEvaluationResult(res1.GetResultAsString().equals(res2.GetResultAsString()));
			case OP_DIFFERENT: 
				return new CNodeEvaluationResult(!res1.GetResultAsString().equals(res2.GetResultAsString()));
			} 
		} 
		
		// Operand types do not support this operator
		throw new CNotEvaluableExpression("Expression \"" + child1.toString() + "\" and \"" + child2.toString() + "\" cannot be compared with operator " + opStr[comparisonOperator]);
	}

}
