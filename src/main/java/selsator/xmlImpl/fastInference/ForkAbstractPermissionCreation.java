/*
 * Builds one FIAbstractPermission for each named attribute map, in parallel. compute splits the
 * input deque in halves and forks a subtask for each half until every task holds a single entry.
 * Each leaf creates its permission, and each parent merges its children's name-to-set maps into
 * its own. The caller's deque is only read, because splitting works on a copy. All subtasks share
 * the policy reference unchanged, and GetRules is meaningful only after the task has run.
 */
package selsator.xmlImpl.fastInference;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RecursiveAction;

/**
 * Join/fork class for creating abstract permissions in parallel using the Fork/Join API.
 */
public class ForkAbstractPermissionCreation extends RecursiveAction {
	
	private static final long serialVersionUID = 2861020544577370534L;
	
	/**
	 * Every subtask gets this same reference; leaves use it to resolve the authority organization
	 * and hand it to each new permission.
	 */
	private FIInferencePolicy policy;
	
	/** The rules to fork and the objects to create the rules from */
	private Deque<Map.Entry<String, Map<String, String>>> rulesObjs;
	
	/** The created rules by rule name */
	private Map<String, Set<FIAbstractPermission>> rules = new HashMap<String, Set<FIAbstractPermission>>();
	
	/**
	 * @param policy Policy
	 * @param permsObjs Rule names with the attributes to create the abstract permissions from
	 */
	public ForkAbstractPermissionCreation(FIInferencePolicy policy, Deque<Map.Entry<String, Map<String, String>>> permsObjs) {
		// The deque is stored as given, not copied; compute reads it but never removes from it.
		rulesObjs = permsObjs;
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
			// Removing entries from the copy leaves rulesObjs intact. Each half is strictly
			// smaller than its parent, so the recursion always reaches single entries.
			Deque<Map.Entry<String, Map<String, String>>> newHead = new ArrayDeque<Map.Entry<String, Map<String, String>>>();
			
			// Example: with 3 entries, newHead takes the first one and setCopy keeps the other 2.
			int halfCardinality = rulesObjs.size() / 2;
			while (newHead.size() < halfCardinality) {
				newHead.add(setCopy.removeFirst());
			}
			
			// t1 takes the later entries and t2 the earlier ones; this order matters only in the
			// merge below.
			ForkAbstractPermissionCreation t1 = new ForkAbstractPermissionCreation(policy, setCopy);
			ForkAbstractPermissionCreation t2 = new ForkAbstractPermissionCreation(policy, newHead);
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
		
		// At this point, each name maps to a set holding exactly one permission.
		rules.put(e.getKey(), new HashSet<FIAbstractPermission>());
		//Create
		Map<String, String> l = e.getValue();
		
		// A key missing from the attribute map passes null for that argument. The authority is
		// looked up by name among the policy's organizations.
		FIAbstractPermission permission = new FIAbstractPermission(
				policy.GetOrganizations().get(l.get("authority")),
				l.get("grantee"),
				l.get("privilege"),
				l.get("target"),
				l.get("context"),
				e.getKey(),
				policy);

		rules.get(e.getKey()).add(permission);		
	}
	
	/**
	 * @return Final abstract rules by rule name
	 */
	public Map<String, Set<FIAbstractPermission>> GetRules() {
		// Returns the task's own map rather than a copy; it stays empty until compute has run.
		return rules;
	}
	
}
