/*
 * Activity entity bound to an organization; printed as its bare name.
 */
package selsator.xmlImpl.fastInference;

/**
 * Direct activity subject.
 */
public class FIActivity extends FIAbstractEntity {

	public FIActivity(String name, FIOrganization organization) {
		super(name, organization);
	}

	public String toString() {
		return  name;
	}
	
}
