/*
 * Base of concrete rules: a subject, an action and an object, with the organizations in which each
 * activation context is evaluated. Inference fills the organizations through AddOrganizationsBis,
 * or by merging in another rule with AddOrganizations. IsActive then walks the contexts and their
 * organizations, asks the policy's context for its state and records when the rule was last found
 * active. Obligations reuse the same walk but skip their violation context.
 */
package selsator.securityRules;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CContextDefinitionNotFoundException;
import selsator.exception.CSelsatorException;
import selsator.xmlImpl.fastInference.FIOrganization;

/**
 * A rule on one subject, action and object, inferred from the abstract rule it is named after.
 * contextsToOrgs maps each activation context to the organizations in which it is evaluated.
 */
public abstract class CConcreteRule {

	protected AbstractSelsatorPolicy policy;
	protected String subject;
	protected String action;
	protected String object;
	protected String name;
	/**
	 * Each context maps to a set, so an organization added twice is kept once; GetOrganizations
	 * returns the union of these sets as a new set.
	 */
	protected Map<String, Set<String>> contextsToOrgs = new HashMap<String, Set<String>>();
	/**
	 * Set by IsActive on success to the date asked for, or to the time manager's current time when
	 * no date was given.
	 */
	protected Date lastActivationDate;
	private String context;

	/**
	 * The six-argument form registers context with an empty organization set. The five-argument
	 * form leaves the map empty and context null, so such a rule stays inactive until
	 * organizations are added.
	 */
	public CConcreteRule(AbstractSelsatorPolicy policy, String subject, String action, String object, String name, String context) {
		this(policy, subject, action, object, name);
		this.context = context;
		contextsToOrgs.put(context, new HashSet<String>());
	}

	public CConcreteRule(AbstractSelsatorPolicy policy, String subject, String action, String object, String name) {
		this.policy = policy;
		this.subject = subject;
		this.action = action;
		this.object = object;
		this.name = name;
	}

	public String GetSubject() {
		return subject;
	}

	public String GetAction() {
		return action;
	}

	public String GetObject() {
		return object;
	}

	public String GetName() {
		return name;
	}

	public Set<String> GetOrganizations() {
		Set<String> orgs = new HashSet<String>();
		for (Set<String> s : contextsToOrgs.values())
			orgs.addAll(s);
		return orgs;
	}

	/**
	 * Creates the set for context on first use, then adds each organization's name; an empty orgs
	 * still registers the context.
	 */
	public void AddOrganizationsBis(String context, Set<FIOrganization> orgs) {
		if (contextsToOrgs.get(context) == null)
			contextsToOrgs.put(context, new HashSet<String>());
		for (FIOrganization org : orgs)
			contextsToOrgs.get(context).add(org.GetName());
	}

	/**
	 * Adds the organizations of each context of rule, inferred for the same subject, action and
	 * object, to this rule.
	 */
	public void AddOrganizations(CConcreteRule rule) {
		for (Map.Entry<String, Set<String>> e : rule.contextsToOrgs.entrySet()) {
			if (contextsToOrgs.get(e.getKey()) == null)
				contextsToOrgs.put(e.getKey(), new HashSet<String>());
			contextsToOrgs.get(e.getKey()).addAll(e.getValue());
		}
	}

	public boolean IsActive() throws CSelsatorException {
		return IsActive(null);
	}

	/**
	 * Holds when one activation context holds in one of its organizations, at date or now when
	 * date is null. A missing definition in one organization moves on to the next.
	 */
	public boolean IsActive(Calendar date) throws CSelsatorException {
		for (Map.Entry<String, Set<String>> e : contextsToOrgs.entrySet()) {
			// the violation context of an obligation is not an activation context, unless it is also its context
			if (this instanceof CConcreteObligation && e.getKey().equals(((CConcreteObligation) this).violationContextStr) && !e.getKey().equals(context))
				continue;
			for (String org : e.getValue()) {
				try {
					// The first organization where a context holds ends the search; HashMap order
					// decides which context and organization that is.
					if (policy.GetContext(e.getKey()).GetState(org, subject, action, object, date)) {
						lastActivationDate = (date == null) ? policy.GetTimeManager().GetDate().getTime() : date.getTime();
						return true;
					}
				} catch (CContextDefinitionNotFoundException ex) {
					// no definition in this organization: try the next one
				}
			}
		}
		return false;
	}
}
