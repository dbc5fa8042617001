/*
 * Signals that an expression cannot be evaluated for the given entities; because it is a
 * CSelsatorException, any handler for those catches it too.
 */
package selsator.interpreters;

import selsator.exception.CSelsatorException;

/**
 * An expression whose operands do not have the kind its operator needs, or that reads an
 * attribute with no value.
 */
public class CNotEvaluableExpression extends CSelsatorException {
	private static final long serialVersionUID = 1L;

	public CNotEvaluableExpression(String msg) {
		super(msg);
	}
}
