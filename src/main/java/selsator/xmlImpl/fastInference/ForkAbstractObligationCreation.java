package selsator.xmlImpl.fastInference;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RecursiveAction;

/**
 * Join/fork class for creating abstract obligations in parallel using the Fork/Join API.
 */
public class ForkAbstractObligationCreation extends RecursiveAction {
	
	private static final long serialVersionUID = 2861020544577370534L;
	
	private FIInferencePolicy policy;
	
	/** The rules to fork and the objects to create the rules from */
	private Deque<Map.Entry<String, Map<String, String>>> rulesObjs;
	
	/** The created rules by rule name */
	private Map<String, Set<FIAbstractObligation>> rules = new HashMap<String, Set<FIAbstractObligation>>();
	
	/**
	 * @param policy Policy
	 * @param obligsObjs Rule names with the attributes to create the abstract obligations from
	 */
	public ForkAbstractObligationCreation(FIInferencePolicy policy, Deque<Map.Entry<String, Map<String, String>>> obligsObjs) {
		rulesObjs = obligsObjs;
		this.policy = policy;
	}

	
	@Override
	protected void compute() {
		// Empty input creates nothing. Halves are never empty, because splitting needs at least
		// two entries.
		if (rulesObjs.size() == 0) {
			return;
		} else if (rulesObjs.size() > 1) {
			//Divide into equal size subtasks and fork them
			
			Deque<Map.Entry<String, Map<String, String>>> setCopy = new ArrayDeque<Map.Entry<String, Map<String, String>>>(rulesObjs);
			Deque<Map.Entry<String, Map<String, String>>> newHead = new ArrayDeque<Map.Entry<String, Map<String, String>>>();
			
			// Example: with 3 entries, newHead takes the first one and setCopy keeps the other 2.
			int halfCardinality = rulesObjs.size() / 2;
			while (newHead.size() < halfCardinality) {
				newHead.add(setCopy.removeFirst());
			}
			
			ForkAbstractObligationCreation t1 = new ForkAbstractObligationCreation(policy, setCopy);
			ForkAbstractObligationCreation t2 = new ForkAbstractObligationCreation(policy, newHead);
			// invokeAll returns only after both subtasks finish, so their maps are complete when
			// they are merged.
			invokeAll(t1, t2);
			
			// When both halves hold the same rule name, t2's set, built from the earlier entries,
			// replaces t1's.
			rules.putAll(t1.rules);
			rules.putAll(t2.rules);
			
			return;
		}
		
		//Now rulesObjs.size() == 1, so do the work
		
		Map.Entry<String, Map<String, String>> e = rulesObjs.getFirst();

		//Skip if a rule with the same name was already created
		if (rules.get(e.getKey()) != null) {
			return;
		}
		
		// At this point, each name maps to a set holding exactly one obligation.
		rules.put(e.getKey(), new HashSet<FIAbstractObligation>());
		//Create
		Map<String, String> l = e.getValue();
		
		// A key missing from the attribute map passes null for that argument. The authority is
		// looked up by name among the policy's organizations.
		FIAbstractObligation obligation = new FIAbstractObligation(
				policy.GetOrganizations().get(l.get("authority")),
				l.get("obligatee"),
				l.get("task"),
				l.get("target"),
				l.get("context"),
				l.get("violationContext"),
				l.get("obligator"),
				e.getKey(),
				policy);

		rules.get(e.getKey()).add(obligation);		
	}
	
	/**
	 * @return Final abstract rules by rule name
	 */
	public Map<String, Set<FIAbstractObligation>> GetRules() {
		return rules;
	}
	
}
