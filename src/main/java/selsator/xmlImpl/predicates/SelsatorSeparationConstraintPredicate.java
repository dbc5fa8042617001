/*
 * A dated separation constraint between two entities, each tied to an organization, plus an
 * integer constraint type. Organizations are renamed by matching the old name, and entities cannot
 * be renamed. Equality covers all five values, while hashing covers only the four strings.
 */
package selsator.xmlImpl.predicates;

import java.util.Date;

public class SelsatorSeparationConstraintPredicate extends SelsatorPredicate {
	private String org1;
	private String org2;
	private String entity1;
	private String entity2;
	private int constraintType;
	
	/**
	 * Entities come first, then organizations, then the type, which differs from the field order.
	 */
	public SelsatorSeparationConstraintPredicate(String entity1, String entity2, String org1, String org2, int constraintType, Date date) {
		super(date);
		this.entity1 = entity1;
		this.entity2 = entity2;
		this.org1 = org1;
		this.org2 = org2;
		this.constraintType = constraintType;
	}
	
	public String GetFirstOrganization() {
		return org1;
	}
	
	public String GetSecondOrganization() {
		return org2;
	}
	
	public String GetFirstEntity() {
		return entity1;
	}
	
	public String GetSecondEntity() {
		return entity2;
	}
	
	public int GetConstraintType() {
		return constraintType;
	}

	public void RenameOrganizationIfRelevant(String oldName, String newName) {
		if (org1.equals(oldName)) 
			org1 = newName;
		if (org2.equals(oldName)) 
			org2 = newName;
	}
	
	public int hashCode() {
		// Leaving constraintType out stays consistent with equals: predicates that differ only in
		// type are unequal but share a hash.
		return org1.hashCode() + org2.hashCode() + entity1.hashCode() + entity2.hashCode();
	}
	
	public boolean equals(Object o) {
		if (o instanceof SelsatorSeparationConstraintPredicate) {
			SelsatorSeparationConstraintPredicate p = (SelsatorSeparationConstraintPredicate)o;
			
			if (p.org1.equals(org1) && p.org2.equals(org2) && p.entity1.equals(entity1) && p.entity2.equals(entity2) && p.constraintType == constraintType)
				return true;
			else
				return false;
		}
		else
			return false;
	}
}
