package selsator.xmlImpl.fastInference;

import java.util.HashSet;
import java.util.Set;

/**
 * Direct predicate.
 */
public abstract class FIPredicate {
	
	/** The organization */
	protected FIOrganization organization;
	
	/** All direct and indirect sub-organizations */
	protected Set<FIOrganization> subOrganizations = new HashSet<FIOrganization>();
	
	
	public FIPredicate(FIOrganization organization) {
		this.organization = organization;
	}
	
	
	/**
	 * Computes the hierarchy relationship closure.
	 */
	public synchronized void ComputeHierarchyRelationshipClosure() {
		RecursiveComputeHierarchyRelationshipClosure(organization);
	}
	
	/**
	 * Recursively computes the organization hierarchy closure.
	 * @param org Organization whose sub-organizations get added to this predicate's set of sub-organizations.
	 */
	private void RecursiveComputeHierarchyRelationshipClosure(FIOrganization org) {
		// Walks the hierarchy depth first. Every organization below the start is added, but not
		// the start itself.
		for (FIOrganization subOrg : org.GetSubOrganizations()) {			
			subOrganizations.add(subOrg);
			
			//Recursively add sub-organizations of sub-organization
			RecursiveComputeHierarchyRelationshipClosure(subOrg);
		}
	}
	
	public FIOrganization GetOrganization() {
		return organization;
	}
	
	/**
	 * Retrieves the organization and all
	 * sub-organization included in this
	 * object.
	 * @return Set of included organizations, not hierarchically correlated.
	 */
	public Set<FIOrganization> GetOrganizations() {
		// Until the closure has run, this holds only the predicate's own organization.
		// The abstract rules intersect these sets to scope concrete rules.
		Set<FIOrganization> so = new HashSet<FIOrganization>();
		so.addAll(subOrganizations);
		so.add(organization);
		return so;
	}

}
