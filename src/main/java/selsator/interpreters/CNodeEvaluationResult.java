package selsator.interpreters;

public class CNodeEvaluationResult {
	public CNodeEvaluationResult(Float value) {
	}
	public CNodeEvaluationResult(Boolean value) {
	}
	public CNodeEvaluationResult(String value) {
	}
	public Float GetResultAsFloat() {
		return null;
	}
	public Boolean GetResultAsBoolean() {
		return null;
	}
	public String GetResultAsString() {
		return null;
	}
}
