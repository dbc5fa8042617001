/*
 * Empower predicate that links a concrete subject to a role within an organization. Abstract rules
 * take the subject from it and intersect their organizations with its scope when the role is not
 * polymorphic.
 */
package selsator.xmlImpl.fastInference;

/**
 * Direct predicate empower.
 */
public class FIEmpower extends FIPredicate {
	
	private FIRole role;
	
	private String subject;
	
	
	public FIEmpower(
			FIOrganization organization,
			String subject,
			FIRole role) {
		
		super(organization);
		
		this.subject = subject;
		this.role = role;
	}
	
	public FIRole GetRole() {
		return role;
	}
	
	public String GetSubject() {
		return subject;
	}

	public String toString() {
		return (new StringBuilder("empower(")).append(organization).append(subOrganizations).append(", ").append(subject).append(", ").append(role).append(")").toString();
	}
	
	/**
	 * Matching uses subject, role and organization only; the computed sub-organization closure is
	 * left out.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof FIEmpower) {
			FIEmpower e = (FIEmpower) o;
			if (e.subject.equals(subject) && e.role.equals(role) && e.organization.equals(organization)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

}
