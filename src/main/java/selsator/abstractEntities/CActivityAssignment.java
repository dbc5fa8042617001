/*
 * Value class holding one organization, action and activity triple, with equality and hashing over
 * all three fields so that it works as a set or map key.
 */
package selsator.abstractEntities;

import java.util.Objects;

/**
 * An action considered as an activity within an organization.
 */
public class CActivityAssignment {

	private String organization;
	private String action;
	private String activity;

	public CActivityAssignment(String organization, String action, String activity) {
		this.organization = organization;
		this.action = action;
		this.activity = activity;
	}

	public String GetOrganization() {
		return organization;
	}

	public String GetAction() {
		return action;
	}

	public String GetActivity() {
		return activity;
	}

	/**
	 * Objects.hash accepts null fields, matching the null-aware comparison in equals, so equal
	 * assignments always hash alike.
	 */
	public int hashCode() {
		return Objects.hash(organization, action, activity);
	}

	public boolean equals(Object o) {
		// The instanceof test also rejects null, so equals(null) returns false.
		if (!(o instanceof CActivityAssignment))
			return false;
		CActivityAssignment a = (CActivityAssignment) o;
		return Objects.equals(organization, a.organization) && Objects.equals(action, a.action) && Objects.equals(activity, a.activity);
	}

	public String toString() {
		return "consider(" + organization + ", " + action + ", " + activity + ")";
	}
}
