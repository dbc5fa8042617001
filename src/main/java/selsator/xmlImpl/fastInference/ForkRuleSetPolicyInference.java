/*
 * Infers concrete rules from a deque of FIAbstractRule objects in parallel. Fork/Join halves the
 * deque until each task holds one rule. The leaf then tries every combination of the policy's
 * empower, consider and use predicates for that rule's role, activity and view, and the rule
 * records what it finds in the task's key-to-CConcreteRule map. Parents merge their children's
 * maps, combining rather than replacing entries under the same key.
 */
package selsator.xmlImpl.fastInference;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RecursiveAction;

import selsator.securityRules.CConcreteRule;

/**
 * Join/fork class for inferring the concrete rules of a set of abstract rules in parallel using the Fork/Join API.
 */
public class ForkRuleSetPolicyInference extends RecursiveAction {
	
	private static final long serialVersionUID = 2861020544577370534L;
	
	/**
	 * Shared by all subtasks; leaves read its role, activity and view predicate maps.
	 */
	private FIInferencePolicy policy;
	
	/** The rules to fork */
	private Deque<FIAbstractRule> rules;
	
	/** The inferred concrete rules by "p_", "i_" or "o_" + subject_action_object key (obligations add _violationContext_obligator) */
	private Map<String, CConcreteRule> concreteRules = new HashMap<String, CConcreteRule>();
	
	
	/**
	 * @param policy Policy
	 * @param allRules The abstract rules to infer concrete rules from
	 */
	public ForkRuleSetPolicyInference(FIInferencePolicy policy, Deque<FIAbstractRule> allRules) {
		this.rules = allRules;
		this.policy = policy;
	}

	
	@Override
	protected void compute() {
		// An empty deque yields an empty map; the halves built below are never empty.
		if (rules.size() == 0) {
			return;
		} else if (rules.size() > 1) {
			//Divide into equal size subtasks and fork them
			
			Deque<FIAbstractRule> setCopy = new ArrayDeque<FIAbstractRule>(rules);
			Deque<FIAbstractRule> newHead = new ArrayDeque<FIAbstractRule>();
			
			// Example: 4 rules give newHead the first 2 and setCopy the last 2, and t1 works on
			// setCopy.
			int halfCardinality = rules.size() / 2;
			while (newHead.size() < halfCardinality) {
				newHead.add(setCopy.removeFirst());
			}
			
			ForkRuleSetPolicyInference t1 = new ForkRuleSetPolicyInference(policy, setCopy);
			ForkRuleSetPolicyInference t2 = new ForkRuleSetPolicyInference(policy, newHead);
			invokeAll(t1, t2);
			
			// When both halves hold the same key, t1's concrete rule also takes the contexts and
			// organizations of t2's, as if one task had inferred both.
			concreteRules.putAll(t1.concreteRules);
			// A key found only in t2 is added as is. For a shared key, the CConcreteRule object
			// from t1 is kept and changed in place, so t1's map sees the change too.
			for (Map.Entry<String, CConcreteRule> e : t2.concreteRules.entrySet()) {
				if (concreteRules.get(e.getKey()) == null)
					concreteRules.put(e.getKey(), e.getValue());
				else
					concreteRules.get(e.getKey()).AddOrganizations(e.getValue());
			}
			
			return;
		}
		
		//Now rules.size() == 1, so do the work
		
		FIAbstractRule r = rules.getFirst();
		// Each combination of the predicates of the rule's role, activity and view is checked. A
		// polymorphic slot takes no predicate: one empty deque.
		for (Deque<FIEmpower> e : Heads(r.IsPolymorphicRole(), policy.GetEmpowersMapRole().get(r.GetRole())))
			for (Deque<FIConsider> c : Heads(r.IsPolymorphicActivity(), policy.GetConsidersMapActivity().get(r.GetActivity())))
				for (Deque<FIUse> u : Heads(r.IsPolymorphicView(), policy.GetUsesMapView().get(r.GetView())))
					r.CheckConcreteEntitiesAssignments(e, c, u, concreteRules);
	}
	
	/**
	 * @return One one-element deque per predicate, or a single empty deque for a polymorphic slot
	 */
	private static <T> Deque<Deque<T>> Heads(boolean polymorphic, Set<T> predicates) {
		// If the slot is not polymorphic and the policy has no predicates for it, the result is
		// empty and the nested loops in compute never call the rule. Example: 2 empowers, a
		// polymorphic activity and 3 uses give 2 × 1 × 3 = 6 calls.
		Deque<Deque<T>> heads = new ArrayDeque<Deque<T>>();
		if (polymorphic) {
			heads.add(new ArrayDeque<T>());
		} else if (predicates != null) {
			for (T p : predicates) {
				Deque<T> head = new ArrayDeque<T>();
				head.add(p);
				heads.add(head);
			}
		}
		return heads;
	}
	
	/**
	 * @return Inferred concrete rules by key
	 */
	public Map<String, CConcreteRule> GetRules() {
		// Returns the task's live map; it is empty until compute has run.
		return concreteRules;
	}
	
}
