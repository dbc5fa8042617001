/*
 * View entity bound to an organization; printed as its bare name.
 */
package selsator.xmlImpl.fastInference;

/**
 * Direct view subject.
 */
public class FIView extends FIAbstractEntity {

	public FIView(String name, FIOrganization organization) {
		super(name, organization);
	}

	public String toString() {
		return  name;
	}
	
}
