/*
 * Permission rule that registers itself with its organization on construction and derives
 * permissions down the organization and entity hierarchies, as the obligation rule does. It
 * differs in the AdSelsaTor activity and view branches and in keying its concrete rules by
 * subject, action and object alone. CheckConcreteEntitiesAssignments narrows the rule's
 * organizations to those where the concrete assignments hold and records them under the rule's
 * context.
 */
package selsator.xmlImpl.fastInference;

import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import selsator.securityRules.CAdorbacConcretePermission;
import selsator.securityRules.CConcretePermission;
import selsator.securityRules.CConcreteRule;

public class FIAbstractPermission extends FIAbstractRule {

	public FIAbstractPermission(FIOrganization organization, String role, 
			String activity, String view, String context,
			String name, FIInferencePolicy policy) {
		super(organization,role,activity,view,context,name,policy);
		organization.AddPermission(this);
	}
	
	public Set<FIAbstractPermission> ComputeAbstractEntitiesHierarchyClosure() {
		// Fills subOrganizations, which allOrgs below depends on.
		RecursiveComputeOrganizationHierarchyClosure(organization);
		Set<FIAbstractPermission> newRules = new HashSet<FIAbstractPermission>();
		Set<FIOrganization> allOrgs = new HashSet<FIOrganization>(subOrganizations);
		allOrgs.add(organization);
		for(FIOrganization org : allOrgs) {
			// The policy must hold these names, since the branches that are not polymorphic
			// dereference them.
			FIRole roleEntity = policy.GetRoles().get(role);
			FIActivity activityEntity = policy.GetActivities().get(activity);
			FIView viewEntity = policy.GetViews().get(view);

			Set<FIAbstractEntity> subRoles = new HashSet<FIAbstractEntity>();
			if(polymorphicRole)
				subRoles.add(new FIRole(role, org));
			else {
				subRoles.add(roleEntity);
				if(roleEntity.GetSubEntities(org) != null) 
					subRoles.addAll(roleEntity.GetSubEntities(org));
			}
			Set<FIAbstractEntity> subActivities = new HashSet<FIAbstractEntity>();
			if(polymorphicActivity)
				subActivities.add(new FIActivity(activity, org));
			else if(adorbacActivity) {
				subActivities.add(new FIActivity(activity, org));
				if(activityEntity.GetSubEntities(org) != null) 
					subActivities.addAll(activityEntity.GetSubEntities(org));
			}
			else {
				subActivities.add(activityEntity);
				if(activityEntity.GetSubEntities(org) != null) 
					subActivities.addAll(activityEntity.GetSubEntities(org));
			}
			Set<FIAbstractEntity> subViews = new HashSet<FIAbstractEntity>();
			if(polymorphicView)
				subViews.add(new FIView(view, org));
			else if (adorbacView) {
				subViews.add(new FIView(view, org));
				if(viewEntity.GetSubEntities(org) != null) 
					subViews.addAll(viewEntity.GetSubEntities(org));
			}
			else {
				subViews.add(viewEntity);
				if(viewEntity.GetSubEntities(org) != null) 
					subViews.addAll(viewEntity.GetSubEntities(org));
			}
	
			for(FIAbstractEntity subRole : subRoles)
				for(FIAbstractEntity subActivity : subActivities)
					for(FIAbstractEntity subView : subViews) {
						// The own triple is skipped, or the rule would recreate itself and recurse
						// without end.
						if(!(subRole.GetName().equals(role) && subActivity.GetName().equals(activity) && subView.GetName().equals(view))) {
							FIAbstractPermission newRule = new FIAbstractPermission(org, 
									polymorphicRole?role:subRole.GetName(), 
									polymorphicActivity?activity:subActivity.GetName(), 
									polymorphicView?view:subView.GetName(), 
									context, name, policy);
							newRules.add(newRule);
							// The derived rule's own closure reaches sub-entities of sub-entities.
							newRules.addAll(newRule.ComputeAbstractEntitiesHierarchyClosure());
						}
					}
		}
		return newRules;
	}
	
	/**
	 * Registers the rule in every descendant organization; a cyclic hierarchy would never return.
	 */
	private void RecursiveComputeOrganizationHierarchyClosure(FIOrganization org) {
		for(FIOrganization subOrg : org.GetSubOrganizations()) {
			subOrg.AddPermission(this);
			subOrganizations.add(subOrg);
			RecursiveComputeOrganizationHierarchyClosure(subOrg);
		}
	}

	@Override
	public void CheckConcreteEntitiesAssignments(Deque<FIEmpower> empowers,Deque<FIConsider> considers, Deque<FIUse> uses, Map<String, CConcreteRule> concreteRules) {
		if(allOrganizations == null)
			allOrganizations = GetOrganizations();
		// Copied so the narrowing below leaves the cached set unchanged.
		HashSet<FIOrganization> orgs = (HashSet<FIOrganization>) allOrganizations.clone();
		// Example: organizations {A,B}, empower {A}, consider {A,B} and use {A,B} leave {A}.
		if(!polymorphicRole) 
			orgs.retainAll(empowers.getFirst().GetOrganizations());
		if(!polymorphicActivity) 
			orgs.retainAll(considers.getFirst().GetOrganizations());
		if(!polymorphicView) 
			orgs.retainAll(uses.getFirst().GetOrganizations());
		
		// Without a common organization no concrete rule is made.
		if(orgs.isEmpty()) 
			return;
		String subject = polymorphicRole?role:empowers.getFirst().GetSubject();
		String action = polymorphicActivity?activity:considers.getFirst().GetAction();
		String object = polymorphicView?view:uses.getFirst().GetObject();
		// No context is in the key, so abstract permissions with different contexts that give one
		// triple share a rule; contexts c1 with {A} and c2 with {B} give one rule holding c1 to
		// {A} and c2 to {B}. Its name and context come from the first rule that created it.
		String key = "p_"+subject+"_"+action+"_"+object;
		CConcreteRule rule = concreteRules.get(key);
		if(rule == null) {
			// The concrete type is decided only when the key is first created. An AdSelsaTor action
			// gives an administrative concrete permission.
			if(policy.IsAdorbacEntity(action))
				rule = new CAdorbacConcretePermission(policy.GetPolicy(), subject, action, object, this.name, this.context);
			else
				rule = new CConcretePermission(policy.GetPolicy(), subject, action, object, this.name, this.context);
			concreteRules.put(key, rule);
		}
		rule.AddOrganizationsBis(context, orgs);
	}
	
	public String toString() {
		return "fi_abstract_permission("+organization+" "+subOrganizations+", "+role+", "+activity+", "+view+", "+context+")";
	}
	
	/**
	 * Compares organization, role, activity, view and context only; the rule name and
	 * subOrganizations are not part of equality.
	 */
	public boolean equals(Object other) {
		if(other instanceof FIAbstractPermission) {
			FIAbstractPermission otherPermission = (FIAbstractPermission)other;
			if(organization.equals(otherPermission.organization) 
					&& role.equals(otherPermission.role) 
					&& activity.equals(otherPermission.activity) 
					&& view.equals(otherPermission.view) 
					&& context.equals(otherPermission.context))
				return true;
			else
				return false;
		}
		else
			return false;
	}
}
