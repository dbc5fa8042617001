/*
 * Computes the hierarchy closure of every FIAbstractProhibition in a deque, in parallel. compute
 * halves the deque under Fork/Join until each task holds one rule, a leaf collects that rule's
 * ComputeAbstractEntitiesHierarchyClosure result, and each parent unions its children's sets. The
 * input deque is only read, because splitting works on a copy. Results that are equal under
 * FIAbstractProhibition's equals and hashCode appear only once in the final set.
 */
package selsator.xmlImpl.fastInference;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.RecursiveAction;

/**
 * Join/fork class for creating abstract prohibitions with modified entities in parallel using the Fork/Join API.
 */
public class ForkAbstractProhibitionClosure extends RecursiveAction {
	
	private static final long serialVersionUID = 2861020544577370534L;
	
	/**
	 * Handed unchanged to each subtask; the leaf work in this class never reads it.
	 */
	private FIInferencePolicy policy;
	
	/** The rules to fork */
	private Deque<FIAbstractProhibition> rules;
	
	/** The rules with modified argument entities */
	private Set<FIAbstractProhibition> newRules = new HashSet<FIAbstractProhibition>();
	
	
	/**
	 * @param policy Policy
	 * @param rules The rules to fork
	 */
	public ForkAbstractProhibitionClosure(FIInferencePolicy policy, Deque<FIAbstractProhibition> rules) {
		this.rules = rules;
		this.policy = policy;
	}

	
	@Override
	protected void compute() {
		// Empty input yields no rules. A split never produces an empty half, because it happens
		// only when there are at least two rules.
		if (rules.size() == 0) {
			return;
		} else if (rules.size() > 1) {
			//Divide into equal size subtasks and fork them
			
			Deque<FIAbstractProhibition> setCopy = new ArrayDeque<FIAbstractProhibition>(rules);
			Deque<FIAbstractProhibition> newHead = new ArrayDeque<FIAbstractProhibition>();
			
			// Example: 5 rules give newHead the first 2 and setCopy the other 3. Both halves are
			// smaller than the parent, so the recursion ends at single rules.
			int halfCardinality = rules.size() / 2;
			while (newHead.size() < halfCardinality) {
				newHead.add(setCopy.removeFirst());
			}
			
			ForkAbstractProhibitionClosure t1 = new ForkAbstractProhibitionClosure(policy, setCopy);
			ForkAbstractProhibitionClosure t2 = new ForkAbstractProhibitionClosure(policy, newHead);
			// invokeAll returns only after both subtasks finish, so their newRules are complete
			// when they are merged here.
			invokeAll(t1, t2);
			
			// This is a plain union: nothing from either half is lost except entries equal to one
			// already present.
			newRules.addAll(t1.newRules);
			newRules.addAll(t2.newRules);
			
			return;
		}
		
		//Now rules.size() == 1, so do the work
		
		FIAbstractProhibition r = rules.getFirst();
		// Leaf case: one rule's hierarchy closure. The rule itself is only included if its closure
		// returns it.
		newRules.addAll(r.ComputeAbstractEntitiesHierarchyClosure());
		
	}
	
	/**
	 * @return Final list of abstract rules with hierarchy closure
	 */
	public Set<FIAbstractProhibition> GetRules() {
		// This is filled only after compute has run, and it is empty before then.
		return newRules;
	}
	
}
