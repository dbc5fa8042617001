package selsator.xmlImpl.fastInference;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.RecursiveAction;

/**
 * Join/fork class for creating abstract obligations with modified entities in parallel using the Fork/Join API.
 */
public class ForkAbstractObligationClosure extends RecursiveAction {
	
	private static final long serialVersionUID = 2861020544577370534L;
	
	private FIInferencePolicy policy;
	
	/** The rules to fork */
	private Deque<FIAbstractObligation> rules;
	
	/** The rules with modified argument entities */
	private Set<FIAbstractObligation> newRules = new HashSet<FIAbstractObligation>();
	
	
	/**
	 * @param policy Policy
	 * @param rules The rules to fork
	 */
	public ForkAbstractObligationClosure(FIInferencePolicy policy, Deque<FIAbstractObligation> rules) {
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
			
			Deque<FIAbstractObligation> setCopy = new ArrayDeque<FIAbstractObligation>(rules);
			Deque<FIAbstractObligation> newHead = new ArrayDeque<FIAbstractObligation>();
			
			int halfCardinality = rules.size() / 2;
			while (newHead.size() < halfCardinality) {
				newHead.add(setCopy.removeFirst());
			}
			
			ForkAbstractObligationClosure t1 = new ForkAbstractObligationClosure(policy, setCopy);
			ForkAbstractObligationClosure t2 = new ForkAbstractObligationClosure(policy, newHead);
			// invokeAll returns only after both subtasks finish, so their newRules are complete
			// when they are merged here.
			invokeAll(t1, t2);
			
			newRules.addAll(t1.newRules);
			newRules.addAll(t2.newRules);
			
			return;
		}
		
		//Now rules.size() == 1, so do the work
		
		FIAbstractObligation r = rules.getFirst();
		// Leaf case: one rule's hierarchy closure. The rule itself is only included if its closure
		// returns it.
		newRules.addAll(r.ComputeAbstractEntitiesHierarchyClosure());
		
	}
	
	/**
	 * @return Final list of abstract rules with hierarchy closure
	 */
	public Set<FIAbstractObligation> GetRules() {
		// This is filled only after compute has run, and it is empty before then.
		return newRules;
	}
	
}
