/*
 * Pairs one concrete rule with a list of rules that preempt it, and tells whether any of them is
 * active now or at a given date.
 */
package selsator.securityRules;

import java.util.Calendar;
import java.util.Vector;

import selsator.exception.CSelsatorException;

/**
 * A concrete rule with the rules that take precedence over it.
 */
public class CConcreteRuleContainer {

	private CConcreteRule rule;
	private Vector<CConcreteRule> preemptingRules = new Vector<CConcreteRule>();

	public CConcreteRuleContainer(CConcreteRule rule) {
		this.rule = rule;
	}

	public CConcreteRule GetRule() {
		return rule;
	}

	public void AddPreemptingRule(CConcreteRule rule) {
		preemptingRules.add(rule);
	}

	/**
	 * Returns the first preempting rule that is active now, or null when none is.
	 */
	public CConcreteRule IsPreempted() throws CSelsatorException {
		// Rules are checked in the order they were added, and the walk stops at the first active
		// one; that rule's IsActive call also updates its last activation date.
		for (CConcreteRule r : preemptingRules)
			if (r.IsActive())
				return r;
		return null;
	}

	public CConcreteRule IsPreempted(Calendar date) throws CSelsatorException {
		for (CConcreteRule r : preemptingRules)
			if (r.IsActive(date))
				return r;
		return null;
	}
}
