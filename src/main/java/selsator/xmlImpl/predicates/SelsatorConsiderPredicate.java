/*
 * A dated consider(org, action, activity) fact whose action and activity can be renamed in place,
 * while the organization changes only when it matches a given old name. Equality and hashing use
 * the three strings and ignore the inherited date.
 */
package selsator.xmlImpl.predicates;

import java.util.Date;

public class SelsatorConsiderPredicate extends SelsatorPredicate {
	private String org;
	private String action;
	private String activity;
	
	public SelsatorConsiderPredicate(String org, String action, String activity, Date date) {
		super(date);
		this.org = org;
		this.action = action;
		this.activity = activity;
	}
	
	public String GetOrganization() {
		return org;
	}
	
	public String GetAction() {
		return action;
	}
	
	public String GetActivity() {
		return activity;
	}
	
	public void RenameActivity(String newName) {
		this.activity = newName;
	}

	public void RenameAction(String newName) {
		this.action = newName;
	}
	
	public String toString() {
		return new StringBuilder("consider(").append(org).append(", ").append(action).append(", ").append(activity).append(")").toString();
	}

	/**
	 * The match is exact and case-sensitive, and org must be non-null because equals is called on
	 * it.
	 */
	public void RenameOrganizationIfRelevant(String oldName, String newName) {
		if (org.equals(oldName)) 
			org = newName;
	}

	/**
	 * This is an order-insensitive sum, so ("a","b","c") and ("c","b","a") both hash to 97+98+99 =
	 * 294 without being equal. Any rename changes the result.
	 */
	public int hashCode() {
		return org.hashCode() + action.hashCode() + activity.hashCode();
	}

	public boolean equals(Object o) {
		if (o instanceof SelsatorConsiderPredicate) {
			SelsatorConsiderPredicate p = (SelsatorConsiderPredicate)o;
			
			if (p.org.equals(org) && p.action.equals(action) && p.activity.equals(activity))
				return true;
			else
				return false;
		}
		else
			return false;
	}
}
