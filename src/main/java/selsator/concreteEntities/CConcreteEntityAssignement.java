/*
 * Holds one triple of concrete entity, abstract entity and organization; unlike the role and view
 * assignments, its constructor takes the organization last.
 */
package selsator.concreteEntities;

/**
 * A concrete entity assigned to an abstract entity within an organization.
 */
public class CConcreteEntityAssignement {

	private String entity;
	private String abstractEntity;
	private String organization;

	public CConcreteEntityAssignement(String entity, String abstractEntity, String organization) {
		this.entity = entity;
		this.abstractEntity = abstractEntity;
		this.organization = organization;
	}

}
