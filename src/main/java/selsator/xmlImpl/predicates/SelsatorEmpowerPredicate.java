/*
 * A dated empower(org, subject, role) fact: subject and role are renamed unconditionally, and the
 * organization only when it equals a given old name. Equality and hashing compare the three
 * strings and ignore the date.
 */
package selsator.xmlImpl.predicates;

import java.util.Date;

public class SelsatorEmpowerPredicate extends SelsatorPredicate {
	private String org;
	private String subject;
	private String role;
	
	public SelsatorEmpowerPredicate(String org, String subject, String role, Date date) {
		super(date);
		this.org = org;
		this.subject = subject;
		this.role = role;
	}
	
	public String GetOrganization() {
		return org;
	}
	
	public String GetSubject() {
		return subject;
	}
	
	public String GetRole() {
		return role;
	}
	
	public void RenameRole(String newName) {
		this.role = newName;
	}
	
	public void RenameSubject(String newName) {
		this.subject = newName;
	}
	
	public String toString() {
		return new StringBuilder("empower(").append(org).append(", ").append(subject).append(", ").append(role).append(")").toString();
	}

	/**
	 * A null org throws NullPointerException here, because equals is called on it.
	 */
	public void RenameOrganizationIfRelevant(String oldName, String newName) {
		if (org.equals(oldName)) 
			org = newName;
	}

	/**
	 * All three fields must be non-null, and the sum wraps on int overflow. Renaming an instance
	 * already stored in a hash set leaves it under its old hash.
	 */
	public int hashCode() {
		return org.hashCode() + subject.hashCode() + role.hashCode();
	}

	public boolean equals(Object o) {
		if (o instanceof SelsatorEmpowerPredicate) {
			SelsatorEmpowerPredicate p = (SelsatorEmpowerPredicate)o;
			
			if (p.org.equals(org) && p.subject.equals(subject) && p.role.equals(role))
				return true;
			else
				return false;
		}
		else
			return false;
	}
}
