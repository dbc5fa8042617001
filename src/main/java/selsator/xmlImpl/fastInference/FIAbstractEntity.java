/*
 * Named entity tied to one organization, holding per organization the set of entities below it.
 * Equality and hash use the name only, so two entities with one name in different organizations
 * are equal. AddSubEntity fills the per-organization sets, then
 * ComputeOrganizationHierarchyClosure copies each set down into the sub-organizations, so a lookup
 * by organization also returns entities declared higher up.
 */
package selsator.xmlImpl.fastInference;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class FIAbstractEntity {
	protected String name;
	protected FIOrganization organization;
	protected Map<FIOrganization,Set<FIAbstractEntity>> subEntities = new HashMap<FIOrganization,Set<FIAbstractEntity>>();
	
	public FIAbstractEntity(String name, FIOrganization organization) {
		this.name = name;
		this.organization = organization;
		subEntities = new HashMap<FIOrganization, Set<FIAbstractEntity>>();
	}
	
	public String GetName() {
		return name;
	}
	
	public FIOrganization GetOrganization() {
		return organization;
	}
	
	public int hashCode() {
		return name.hashCode();
	}
	
	public boolean equals(Object other) {
		if(other instanceof FIAbstractEntity) 
			return name.equals(((FIAbstractEntity)other).GetName());
		else 
			return false;
	}
	
	public boolean equals(String otherName) {
		return name.equals(otherName);
	}
	
	/**
	 * Synchronized so the check for a missing set and its creation happen as one step per
	 * instance.
	 */
	public synchronized void AddSubEntity(FIAbstractEntity entity, FIOrganization org) {
		if(subEntities.get(org) == null) 
			subEntities.put(org, new HashSet<FIAbstractEntity>());
		subEntities.get(org).add(entity);
	}
	
	/**
	 * Returns null, not an empty set, for an organization with no sub-entities.
	 */
	public Set<FIAbstractEntity> GetSubEntities(FIOrganization org) {
		return subEntities.get(org);
	}
	
	public void ComputeOrganizationHierarchyClosure() {
		// The recursion puts new organization keys into subEntities, so iterating a snapshot
		// avoids modifying the map under its own iterator.
		Map<FIOrganization,Set<FIAbstractEntity>> subEntitiesCopy = new HashMap<>();
		subEntitiesCopy.putAll(subEntities);
		for(Map.Entry<FIOrganization,Set<FIAbstractEntity>> entry : subEntitiesCopy.entrySet()) 
			RecursiveComputeHierarchyRelationshipClosure(entry.getKey());
	}
	
	/**
	 * Depth first, copies org's sub-entities into each descendant org, which gets a set when it
	 * has none. Example: A holds {r1} and its child B holds {r2}, so B becomes {r1,r2}. The
	 * organization hierarchy must be acyclic, otherwise this never returns.
	 */
	private void RecursiveComputeHierarchyRelationshipClosure(FIOrganization org) {
		for(FIOrganization subOrg : org.GetSubOrganizations()) {
			if(subEntities.get(subOrg) == null)
				subEntities.put(subOrg, new HashSet<FIAbstractEntity>());
			subEntities.get(subOrg).addAll(subEntities.get(org));
			RecursiveComputeHierarchyRelationshipClosure(subOrg);
		}
	}
}
