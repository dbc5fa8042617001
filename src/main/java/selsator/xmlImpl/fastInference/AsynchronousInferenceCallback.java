package selsator.xmlImpl.fastInference;

/*
 * this interface defines the callback interface during the asynchronous policy inference process
 */
public interface AsynchronousInferenceCallback {
	/**
	 * Invoked at the end of an asynchronous inference with the inferred policy.
	 */
	public void EndOfInference(FIInferencePolicy policy);
}
