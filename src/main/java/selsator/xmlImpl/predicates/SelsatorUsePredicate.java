/*
 * A dated use(org, object, view) fact: object and view are renamed directly, and the organization
 * only when it matches an old name. Equality and hashing use the three strings, not the date.
 */
package selsator.xmlImpl.predicates;

import java.util.Date;

public class SelsatorUsePredicate extends SelsatorPredicate {
	private String org;
	private String object;
	private String view;
	
	public SelsatorUsePredicate(String org, String object, String view, Date date) {
		super(date);
		this.org = org;
		this.object = object;
		this.view = view;
	}
	
	public String GetOrganization() {
		return org;
	}
	
	public String GetObject() {
		return object;
	}
	
	public String GetView() {
		return view;
	}
	
	public void RenameView(String newName) {
		this.view = newName;
	}
	
	public void RenameObject(String newName) {
		this.object = newName;
	}
	
	public String toString() {
		// For example, org "o", object "f" and view "v" yield "use(o, f, v)".
		return new StringBuilder("use(").append(org).append(", ").append(object).append(", ").append(view).append(")").toString();
	}

	public void RenameOrganizationIfRelevant(String oldName, String newName) {
		// The match must be exact and case-sensitive, so there is no partial or prefix renaming.
		if (org.equals(oldName)) 
			org = newName;
	}

	public int hashCode() {
		// Each field must be non-null or this throws. Renaming after insertion into a hash set
		// leaves the instance under its old hash.
		return org.hashCode() + object.hashCode() + view.hashCode();
	}

	public boolean equals(Object o) {
		if (o instanceof SelsatorUsePredicate) {
			SelsatorUsePredicate p = (SelsatorUsePredicate)o;
			
			if (p.org.equals(org) && p.object.equals(object) && p.view.equals(view))
				return true;
			else
				return false;
		}
		else
			return false;
	}
}
