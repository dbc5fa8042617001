/*
 * Role entity bound to an organization; printed as its bare name.
 */
package selsator.xmlImpl.fastInference;

/**
 * Direct role subject.
 */
public class FIRole extends FIAbstractEntity {

	public FIRole(String name, FIOrganization organization) {
		super(name, organization);
	}

	public String toString() {
		return  name;
	}
	
}
