/*
 * Value object for one empower fact: an organization, a subject and a role. It is compared and
 * hashed on all three fields, so it can serve as a set element or a map key.
 */
package selsator.abstractEntities;

import java.util.Objects;

/**
 * A subject empowered in a role within an organization.
 */
public class CRoleAssignment {

	private String organization;
	private String subject;
	private String role;

	public CRoleAssignment(String organization, String subject, String role) {
		this.organization = organization;
		this.subject = subject;
		this.role = role;
	}

	public String GetOrganization() {
		return organization;
	}

	public String GetSubject() {
		return subject;
	}

	public String GetRole() {
		return role;
	}

	/**
	 * Equality and hash both go through Objects, so two assignments with the same null field still
	 * compare equal. For organization h, subject u1 and role doctor, toString gives empower(h, u1,
	 * doctor).
	 */
	public int hashCode() {
		return Objects.hash(organization, subject, role);
	}

	public boolean equals(Object o) {
		if (!(o instanceof CRoleAssignment))
			return false;
		CRoleAssignment a = (CRoleAssignment) o;
		return Objects.equals(organization, a.organization) && Objects.equals(subject, a.subject) && Objects.equals(role, a.role);
	}

	public String toString() {
		return "empower(" + organization + ", " + subject + ", " + role + ")";
	}
}
