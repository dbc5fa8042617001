/*
 * A dated priority between two rules, each paired with an organization. Only the organizations can
 * be renamed, by name matching, and equality compares all four strings position by position while
 * ignoring the date. No toString is defined, so printing uses Object's default form.
 */
package selsator.xmlImpl.predicates;

import java.util.Date;

public class SelsatorRulePriorityPredicate  extends SelsatorPredicate {
	private String org1;
	private String org2;
	private String rule1;
	private String rule2;
	
	/**
	 * Arguments arrive as rule1, rule2, org1, org2, which differs from the field order, so callers
	 * must keep this order.
	 */
	public SelsatorRulePriorityPredicate(String rule1, String rule2, String org1, String org2, Date date) {
		super(date);
		this.rule1 = rule1;
		this.rule2 = rule2;
		this.org1 = org1;
		this.org2 = org2;
	}
	
	public String GetFirstOrganization() {
		return org1;
	}
	
	public String GetSecondOrganization() {
		return org2;
	}
	
	public String GetFirstRule() {
		return rule1;
	}
	
	public String GetSecondRule() {
		return rule2;
	}

	public void RenameOrganizationIfRelevant(String oldName, String newName) {
		// org1 and org2 are checked separately, so both change when both equal oldName.
		if (org1.equals(oldName)) 
			org1 = newName;
		if (org2.equals(oldName)) 
			org2 = newName;
	}
	
	public int hashCode() {
		// Swapping the two rules yields the same hash but an unequal predicate, since equals
		// compares by position.
		return org1.hashCode() + org2.hashCode() + rule1.hashCode() + rule2.hashCode();
	}
	
	public boolean equals(Object o) {
		if (o instanceof SelsatorRulePriorityPredicate) {
			SelsatorRulePriorityPredicate p = (SelsatorRulePriorityPredicate)o;
			
			if (p.org1.equals(org1) && p.org2.equals(org2) && p.rule1.equals(rule1) && p.rule2.equals(rule2))
				return true;
			else
				return false;
		}
		else
			return false;
	}
}
