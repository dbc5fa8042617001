/*
 * A dated link between a parent organization and a sub-organization, where both names are
 * renamable through one name-matching call. Equality and hashing use the two names, not the date.
 */
package selsator.xmlImpl.predicates;

import java.util.Date;

public class SelsatorOrganizationHierarchyPredicate extends SelsatorPredicate {

	private String superOrg;
	private String subOrg;
	
	public SelsatorOrganizationHierarchyPredicate(String superOrg, String subOrg, Date date) {
		super(date);
		this.superOrg = superOrg;
		this.subOrg = subOrg;
	}
	
	public String GetSuperOrganization() {
		return superOrg;
	}
	
	public String GetSubOrganization() {
		return subOrg;
	}

	/**
	 * Both checks run independently, so a predicate linking an organization to itself gets both
	 * sides renamed.
	 */
	public void RenameOrganizationIfRelevant(String oldName, String newName) {
		if (superOrg.equals(oldName))
			superOrg = newName;
		if (subOrg.equals(oldName))
			subOrg = newName;
	}

	public int hashCode() {
		// The sum is symmetric, so (A,B) and (B,A) share a hash but are not equal.
		return superOrg.hashCode() + subOrg.hashCode();
	}

	public boolean equals(Object o) {
		if (o instanceof SelsatorOrganizationHierarchyPredicate) {
			SelsatorOrganizationHierarchyPredicate p = (SelsatorOrganizationHierarchyPredicate)o;
			
			if (p.superOrg.equals(superOrg) && p.subOrg.equals(subOrg))
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	public String toString() {
		// The sub-organization is printed first, so superOrg "A" and subOrg "B" give "subOrg(B,
		// A)".
		return new StringBuilder("subOrg(").append(subOrg).append(", ").append(superOrg).append(")").toString();
	}
}
