package selsator.xmlImpl.fastInference;

import java.util.HashSet;
import java.util.Set;

/**
 * Access Control Organization
 */
public class FIOrganization {
	
	/** The organization's name (ID) */
	private String name;
	
	/** Set of sub-organizations */
	private Set<FIOrganization> subOrganizations = new HashSet<FIOrganization>();
	/** Set of super-organizations */
	private Set<FIOrganization> superOrganizations = new HashSet<FIOrganization>();
	
	/** Set of roles directly assigned to this organization */
	private Set<FIRole> roles = new HashSet<FIRole>();
	/** Set of activities directly assigned to this organization */
	private Set<FIActivity> activities = new HashSet<FIActivity>();
	/** Set of views directly assigned to this organization */
	private Set<FIView> views = new HashSet<FIView>();
	
	/** Set of permissions assigned to this organization */
	private Set<FIAbstractPermission> permissions = new HashSet<FIAbstractPermission>();
	/** Set of prohibitions assigned to this organization */
	private Set<FIAbstractProhibition> prohibitions = new HashSet<FIAbstractProhibition>();
	/** Set of obligations assigned to this organization */
	private Set<FIAbstractObligation> obligations = new HashSet<FIAbstractObligation>();
	
	
	public FIOrganization(String name) {
		this.name = name;
	}
	
	public String GetName() {
		return name;
	}
	
	/**
	 * Only the adders are synchronized. The getters hand out the internal sets themselves.
	 */
	public synchronized void AddSubOrganization(FIOrganization org) {
		subOrganizations.add(org);
	}
	
	/**
	 * This returns the internal set and not a copy. The closure code walks it recursively.
	 */
	public Set<FIOrganization> GetSubOrganizations() {
		return subOrganizations;
	}
	
	public synchronized void AddSuperOrganization(FIOrganization org) {
		superOrganizations.add(org);
	}
	
	public Set<FIOrganization> GetSuperOrganizations() {
		return superOrganizations;
	}
	
	public synchronized void AddRole(FIRole role) {
		roles.add(role);
	}
	
	public Set<FIRole> GetRoles() {
		return roles;
	}
	
	public synchronized void AddActivity(FIActivity activity) {
		activities.add(activity);
	}
	
	public Set<FIActivity> GetProvaActivities() {
		return activities;
	}
	
	public synchronized void AddView(FIView view) {
		views.add(view);
	}
	
	public Set<FIView> GetViews() {
		return views;
	}
	
	public synchronized void AddPermission(FIAbstractPermission p) {
		permissions.add(p);
	}
	
	public Set<FIAbstractPermission> GetPermissions() {
		return permissions;
	}
	
	/**
	 * Adding a prohibition equal to one already present leaves the set unchanged.
	 */
	public synchronized void AddProhibition(FIAbstractProhibition p) {
		prohibitions.add(p);
	}
	
	public Set<FIAbstractProhibition> GetProhibitions() {
		return prohibitions;
	}
	
	public synchronized void AddObligation(FIAbstractObligation p) {
		obligations.add(p);
	}
	
	public Set<FIAbstractObligation> GetObligations() {
		return obligations;
	}

	public String toString() {
		return name;
	}
	
	/**
	 * Identity is the name alone, so two instances with the same name are interchangeable in sets
	 * and maps.
	 */
	@Override
	public int hashCode() {
		return name.hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof FIOrganization) {
			return name.equals(((FIOrganization) o).name);
		} else {
			return false;
		}
	}
	
	/**
	 * This overload is chosen only when the argument's static type is String. Through
	 * equals(Object), a String argument yields false.
	 */
	public boolean equals(String o) {
		return name.equals(o);
	}
	
}
