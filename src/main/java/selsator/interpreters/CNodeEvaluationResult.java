/*
 * Carries one evaluation result in whichever of its three slots the constructor filled; the other
 * slots stay null.
 */
package selsator.interpreters;

/**
 * The value of a node: a float, a boolean or a string. A string that reads as a number is also a
 * float.
 */
public class CNodeEvaluationResult {
	private Float floatValue;
	private Boolean booleanValue;
	private String stringValue;

	public CNodeEvaluationResult(Float value) {
		this.floatValue = value;
	}

	public CNodeEvaluationResult(Boolean value) {
		this.booleanValue = value;
	}

	public CNodeEvaluationResult(String value) {
		this.stringValue = value;
		// Only plain decimals match: 42 and -3.5 also become floats, while 1e3, .5 and +1 stay
		// strings only.
		if ((value != null) && value.matches("-?[0-9]+(\\.[0-9]+)?")) {
			this.floatValue = Float.valueOf(value);
		}
	}

	public Float GetResultAsFloat() {
		return floatValue;
	}

	public Boolean GetResultAsBoolean() {
		return booleanValue;
	}

	public String GetResultAsString() {
		return stringValue;
	}
}
