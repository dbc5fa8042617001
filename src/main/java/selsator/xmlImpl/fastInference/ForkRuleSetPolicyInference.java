package selsator.xmlImpl.fastInference;

import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RecursiveAction;

import selsator.securityRules.CConcreteRule;

public class ForkRuleSetPolicyInference extends RecursiveAction {
	private static final long serialVersionUID = 1L;
	private Map<String, CConcreteRule> rules = new HashMap<String, CConcreteRule>();
	public ForkRuleSetPolicyInference(FIInferencePolicy policy, Deque<FIAbstractRule> allRules) {
	}
	@Override
	protected void compute() {
	}
	public Map<String, CConcreteRule> GetRules() {
		return rules;
	}
}
