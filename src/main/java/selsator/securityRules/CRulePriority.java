/*
 * Records, by name, that one rule in one organization outranks another rule in another
 * organization. It is an ordered value, compared and hashed on all four fields.
 */
package selsator.securityRules;

import java.util.Objects;

/**
 * The first rule, stated in the first organization, takes precedence over the second one.
 */
public class CRulePriority {

	private String firstRule;
	private String secondRule;
	private String firstOrganization;
	private String secondOrganization;

	/**
	 * Arguments come as both rule names, then both organizations; firstOrganization belongs to
	 * firstRule.
	 */
	public CRulePriority(String firstRule, String secondRule, String firstOrganization, String secondOrganization) {
		this.firstRule = firstRule;
		this.secondRule = secondRule;
		this.firstOrganization = firstOrganization;
		this.secondOrganization = secondOrganization;
	}

	public String GetFirstRule() {
		return firstRule;
	}

	public String GetSecondRule() {
		return secondRule;
	}

	public String GetFirstOrganization() {
		return firstOrganization;
	}

	public String GetSecondOrganization() {
		return secondOrganization;
	}

	public int hashCode() {
		return Objects.hash(firstRule, secondRule, firstOrganization, secondOrganization);
	}

	/**
	 * Equality is ordered, so a priority with the two rules swapped is a different, opposite
	 * priority.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof CRulePriority))
			return false;
		CRulePriority p = (CRulePriority) o;
		return Objects.equals(firstRule, p.firstRule) && Objects.equals(secondRule, p.secondRule)
				&& Objects.equals(firstOrganization, p.firstOrganization) && Objects.equals(secondOrganization, p.secondOrganization);
	}
}
