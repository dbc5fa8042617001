/*
 * Records two entities and the organization each one is in as an ordered four-field value,
 * compared and hashed on all four fields.
 */
package selsator.conflict;

import java.util.Objects;

/**
 * Two entities of the same kind, each in an organization, that must be kept apart.
 */
public class CSeparationConstraint {

	private String firstEntity;
	private String secondEntity;
	private String firstOrganization;
	private String secondOrganization;

	/**
	 * The constructor takes both entities first and then both organizations. firstOrganization
	 * goes with firstEntity, and secondOrganization goes with secondEntity.
	 */
	public CSeparationConstraint(String firstEntity, String secondEntity, String firstOrganization, String secondOrganization) {
		this.firstEntity = firstEntity;
		this.secondEntity = secondEntity;
		this.firstOrganization = firstOrganization;
		this.secondOrganization = secondOrganization;
	}

	public String GetFirstEntity() {
		return firstEntity;
	}

	public String GetSecondEntity() {
		return secondEntity;
	}

	public String GetFirstOrganization() {
		return firstOrganization;
	}

	public String GetSecondOrganization() {
		return secondOrganization;
	}

	public int hashCode() {
		return Objects.hash(firstEntity, secondEntity, firstOrganization, secondOrganization);
	}

	/**
	 * Equality is ordered: the constraint (a, b, o1, o2) differs from (b, a, o2, o1), even though
	 * both keep the same two entities apart.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof CSeparationConstraint))
			return false;
		CSeparationConstraint c = (CSeparationConstraint) o;
		return Objects.equals(firstEntity, c.firstEntity) && Objects.equals(secondEntity, c.secondEntity)
				&& Objects.equals(firstOrganization, c.firstOrganization) && Objects.equals(secondOrganization, c.secondOrganization);
	}
}
