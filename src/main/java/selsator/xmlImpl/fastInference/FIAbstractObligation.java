/*
 * Obligation rule that adds a violation context and an obligator to an abstract rule, and
 * registers itself with its organization on construction. ComputeAbstractEntitiesHierarchyClosure
 * first registers the rule in every descendant organization, then creates one derived obligation
 * per organization for each other combination of role, activity and view below the rule's own, and
 * repeats on each. CheckConcreteEntitiesAssignments turns the concrete entities at the heads of
 * three deques into an entry of the shared concreteRules map.
 */
package selsator.xmlImpl.fastInference;

import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import selsator.securityRules.CConcreteObligation;
import selsator.securityRules.CConcreteRule;

public class FIAbstractObligation extends FIAbstractRule {
	//context for violation evaluation
	private String violationContext;
	private String obligator;

	public FIAbstractObligation(FIOrganization organization, String role, 
			String activity, String view, String context, 
			String violationContext, String obligator, 
			String name, FIInferencePolicy policy) {
		super(organization,role,activity,view,context,name,policy);
		this.violationContext = violationContext;
		this.obligator = obligator;
		// A null obligator becomes the string "null", so hashCode, equals and the concrete rule
		// key can use it.
		if(this.obligator==null)
			this.obligator = "null";
		organization.AddObligation(this);
	}

	public String GetViolationContext() {
		return violationContext;
	}
	
	public String GetObligator() {
		return obligator;
	}
	
	public Set<FIAbstractObligation> ComputeAbstractEntitiesHierarchyClosure() {
		// Must run before allOrgs is built, so subOrganizations already holds every descendant.
		RecursiveComputeOrganizationHierarchyClosure(organization);
		Set<FIAbstractObligation> newRules = new HashSet<FIAbstractObligation>();
		Set<FIOrganization> allOrgs = new HashSet<FIOrganization>(subOrganizations);
		allOrgs.add(organization);
		for(FIOrganization org : allOrgs) {
			// The branches that are not polymorphic dereference these lookups, so the named role,
			// activity and view must be registered in the policy.
			FIRole roleEntity = policy.GetRoles().get(role);
			FIActivity activityEntity = policy.GetActivities().get(activity);
			FIView viewEntity = policy.GetViews().get(view);
			
			Set<FIAbstractEntity> subRoles = new HashSet<FIAbstractEntity>();
			// A polymorphic slot gets one fresh entity with the abstract name, so it never yields
			// a derived rule.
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
			else {
				subActivities.add(activityEntity);
				if(activityEntity.GetSubEntities(org) != null) 
					subActivities.addAll(activityEntity.GetSubEntities(org));
			}
			Set<FIAbstractEntity> subViews = new HashSet<FIAbstractEntity>();
			if(polymorphicView)
				subViews.add(new FIView(view, org));
			else {
				subViews.add(viewEntity);
				if(viewEntity.GetSubEntities(org) != null) 
					subViews.addAll(viewEntity.GetSubEntities(org));
			}
		
			for(FIAbstractEntity subRole : subRoles)
				for(FIAbstractEntity subActivity : subActivities)
					for(FIAbstractEntity subView : subViews) {
						
						// Skips the rule's own triple, which would otherwise rebuild itself and
						// recurse without end. Example: role r with sub-role r2, activity a and
						// view v without sub-entities gives (r,a,v), skipped, and (r2,a,v),
						// created.
						if(!(subRole.GetName().equals(role) && subActivity.GetName().equals(activity) && subView.GetName().equals(view))) {
							FIAbstractObligation newRule = new FIAbstractObligation(org, 
									polymorphicRole?role:subRole.GetName(), 
									polymorphicActivity?activity:subActivity.GetName(), 
									polymorphicView?view:subView.GetName(), 
									context, violationContext, obligator, name, policy);
							newRules.add(newRule);
							newRules.addAll(newRule.ComputeAbstractEntitiesHierarchyClosure());
						}
					}
		}
		return newRules;
	}
	
	private void RecursiveComputeOrganizationHierarchyClosure(FIOrganization org) {
		for(FIOrganization subOrg : org.GetSubOrganizations()) {
			subOrg.AddObligation(this);
			subOrganizations.add(subOrg);
			RecursiveComputeOrganizationHierarchyClosure(subOrg);
		}
	}

	@Override
	public void CheckConcreteEntitiesAssignments(Deque<FIEmpower> empowers, Deque<FIConsider> considers, Deque<FIUse> uses, Map<String, CConcreteRule> concreteRules) {
		// Filled on the first call and reused by later calls.
		if(allOrganizations == null)
			allOrganizations = GetOrganizations();
		// A copy, so retainAll leaves the cached set intact.
		HashSet<FIOrganization> orgs = (HashSet<FIOrganization>) allOrganizations.clone();
		// Each slot that is not polymorphic keeps only the organizations where its concrete
		// assignment holds. Example: rule organizations {A,B}, empower {B,C}, consider {A,B} and
		// use {B} leave {B}.
		if(!polymorphicRole) 
			orgs.retainAll(empowers.getFirst().GetOrganizations());
		if(!polymorphicActivity) 
			orgs.retainAll(considers.getFirst().GetOrganizations());
		if(!polymorphicView) 
			orgs.retainAll(uses.getFirst().GetOrganizations());
		
		if(orgs.isEmpty())
			return;
		// A polymorphic slot uses the abstract name as the concrete one.
		String subject = polymorphicRole?role:empowers.getFirst().GetSubject();
		String action = polymorphicActivity?activity:considers.getFirst().GetAction();
		String object = polymorphicView?view:uses.getFirst().GetObject();
		// The "o_" prefix keeps obligations apart from "p_" permissions in the shared map. One
		// concrete rule per subject, action, object, violation context and obligator collects
		// organizations per context.
		String key = "o_"+subject+"_"+action+"_"+object+"_"+violationContext+"_"+obligator;
		CConcreteRule rule = concreteRules.get(key);
		if(rule == null) {
			rule = new CConcreteObligation(policy.GetPolicy(), subject, action, object, this.name, this.context, violationContext, obligator);
			concreteRules.put(key, rule);
		}
		// The same organizations go under both contexts, so the rule holds them for activation and
		// for violation.
		rule.AddOrganizationsBis(context, orgs);
		rule.AddOrganizationsBis(violationContext, orgs);
	}
	
	public String toString() {
		return "fi_abstract_obligation("+organization+" "+subOrganizations+", "+role+", "+activity+", "+view+", "+context+", "+violationContext+", "+obligator+")";
	}
	
	@Override
	public int hashCode() {
		return super.hashCode()+violationContext.hashCode()+obligator.hashCode();
	}
	
	/**
	 * Neither the rule name nor subOrganizations is compared, so same-named obligations that
	 * differ only in those count as one.
	 */
	public boolean equals(Object other) {
		
		if(other instanceof FIAbstractObligation) {
			FIAbstractObligation otherObligation = (FIAbstractObligation)other;
			if(organization.equals(otherObligation.organization) 
					&& role.equals(otherObligation.role) && activity.equals(otherObligation.activity) 
					&& view.equals(otherObligation.view) && context.equals(otherObligation.context) 
					&& violationContext.equals(otherObligation.violationContext) 
					&& obligator.equals(otherObligation.obligator)
					)
				return true;
			else
				return false;
		}
		else
			return false;
	}
}
