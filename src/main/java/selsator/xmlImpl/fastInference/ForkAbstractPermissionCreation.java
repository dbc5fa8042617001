package selsator.xmlImpl.fastInference;

import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RecursiveAction;

public class ForkAbstractPermissionCreation extends RecursiveAction {
	private static final long serialVersionUID = 1L;
	private Map<String, Set<FIAbstractPermission>> rules = new HashMap<String, Set<FIAbstractPermission>>();
	public ForkAbstractPermissionCreation(FIInferencePolicy policy, Deque<Map.Entry<String, Map<String, String>>> rulesObjs) {
	}
	@Override
	protected void compute() {
	}
	public Map<String, Set<FIAbstractPermission>> GetRules() {
		return rules;
	}
}
