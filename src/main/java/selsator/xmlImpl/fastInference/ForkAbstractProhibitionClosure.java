package selsator.xmlImpl.fastInference;

import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.RecursiveAction;

public class ForkAbstractProhibitionClosure extends RecursiveAction {
	private static final long serialVersionUID = 1L;
	private Set<FIAbstractProhibition> newRules = new HashSet<FIAbstractProhibition>();
	public ForkAbstractProhibitionClosure(FIInferencePolicy policy, Deque<FIAbstractProhibition> rules) {
	}
	@Override
	protected void compute() {
	}
	public Set<FIAbstractProhibition> GetRules() {
		return newRules;
	}
}
