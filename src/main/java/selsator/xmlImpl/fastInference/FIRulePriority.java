package selsator.xmlImpl.fastInference;

import java.util.HashSet;
import java.util.Set;

/**
 * Rule priority between a higher-priority rule and a lower-priority rule.
 */
public class FIRulePriority {

	/** The higher-priority organization (i) */
	private FIOrganization higherPriorityOrganization;
	/** The lower-priority organization (j) */
	private FIOrganization lowerPriorityOrganization;
	
	/** The higher-priority rule */
	private String higherPriorityRule;
	/** The lower-priority rule */
	private String lowerPriorityRule;
	
	/** All direct and indirect sub-organizations of higher-priority organization */
	private Set<FIOrganization> higherPrioritySubOrganizations = new HashSet<FIOrganization>();
	/** All direct and indirect sub-organizations of lower-priority organization */
	private Set<FIOrganization> lowerPrioritySubOrganizations = new HashSet<FIOrganization>();
	
	
	/**
	 * The sub-organization sets start empty. Until ComputeOrganizationHierarchyClosure runs, both
	 * organization getters return only the named organization.
	 */
	public FIRulePriority(
			FIOrganization higherPriorityOrganization,
			FIOrganization lowerPriorityOrganization,
			String higherPriorityRule,
			String lowerPriorityRule) {
		
		this.higherPriorityOrganization = higherPriorityOrganization;
		this.lowerPriorityOrganization = lowerPriorityOrganization;
		
		this.higherPriorityRule = higherPriorityRule;
		this.lowerPriorityRule = lowerPriorityRule;
	}
	
	
	public FIOrganization GetHigherPriorityOrganization() {
		return higherPriorityOrganization;
	}
	
	public FIOrganization GetLowerPriorityOrganization() {
		return lowerPriorityOrganization;
	}
	
	/**
	 * Retrieves the higher-priority organization and all
	 * sub-organization included in this
	 * object.
	 * @return Set of included higher-priority organizations, not hierarchically correlated.
	 */
	public Set<FIOrganization> GetHigherPriorityOrganizations() {
		// A new set is built on each call, and the named organization is added to the closure.
		Set<FIOrganization> so = new HashSet<FIOrganization>();
		so.addAll(higherPrioritySubOrganizations);
		so.add(higherPriorityOrganization);
		return so;
	}
	
	/**
	 * Retrieves the lower-priority organization and all
	 * sub-organization included in this
	 * object.
	 * @return Set of included lower-priority organizations, not hierarchically correlated.
	 */
	public Set<FIOrganization> GetLowerPriorityOrganizations() {
		Set<FIOrganization> so = new HashSet<FIOrganization>();
		so.addAll(lowerPrioritySubOrganizations);
		so.add(lowerPriorityOrganization);
		return so;
	}
	
	public String GetHigherPriorityRule() {
		return higherPriorityRule;
	}
	
	public String GetLowerPriorityRule() {
		return lowerPriorityRule;
	}
	
	/**
	 * Computes the organization hierarchy closure.
	 */
	public synchronized void ComputeOrganizationHierarchyClosure() {
		// Unlike FIPredicate, this replaces the sets instead of adding to them. Recomputing
		// therefore drops organizations that are no longer reachable.
		higherPrioritySubOrganizations = RecursiveComputeHierarchyRelationshipClosure(higherPriorityOrganization);
		lowerPrioritySubOrganizations = RecursiveComputeHierarchyRelationshipClosure(lowerPriorityOrganization);
	}
	
	/**
	 * Recursively computes the organization hierarchy closure.
	 * @param org Organization of which all sub-organizations should get returned.
	 * @return Set of all sub-organizations.
	 */
	private Set<FIOrganization> RecursiveComputeHierarchyRelationshipClosure(FIOrganization org) {
		// Each level returns its own set, which the caller merges. Example: if A has
		// sub-organization B and B has C, the closure of A is {B, C}, and A itself is excluded.
		Set<FIOrganization> orgs = new HashSet<FIOrganization>();
		
		for (FIOrganization subOrg : org.GetSubOrganizations()) {
			orgs.add(subOrg);			
			//Recursively add sub-organizations of sub-organization
			orgs.addAll(RecursiveComputeHierarchyRelationshipClosure(subOrg));
		}
		
		return orgs;
	}
	
}
