package selsator.xmlImpl.fastInference;

import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RecursiveAction;

public class ForkAbstractProhibitionCreation extends RecursiveAction {
	private static final long serialVersionUID = 1L;
	private Map<String, Set<FIAbstractProhibition>> rules = new HashMap<String, Set<FIAbstractProhibition>>();
	public ForkAbstractProhibitionCreation(FIInferencePolicy policy, Deque<Map.Entry<String, Map<String, String>>> rulesObjs) {
	}
	@Override
	protected void compute() {
	}
	public Map<String, Set<FIAbstractProhibition>> GetRules() {
		return rules;
	}
}
