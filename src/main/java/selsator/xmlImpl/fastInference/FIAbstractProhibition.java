package selsator.xmlImpl.fastInference;

import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import selsator.securityRules.CConcreteProhibition;
import selsator.securityRules.CConcreteRule;

/**
 * Abstract prohibition
 */
public class FIAbstractProhibition extends FIAbstractRule {
	
	/**
	 * Creating a prohibition also registers it with its organization, so every derived rule built
	 * during the closure shows up in that organization's prohibition set.
	 */
	public FIAbstractProhibition(
			FIOrganization organization, 
			String role, 
			String activity, 
			String view, 
			String context, 
			String name,
			FIInferencePolicy policy) {
		
		super(
				organization, 
				role, 
				activity, 
				view, 
				context, 
				name,
				policy);
		
		// This runs after super, so every field that equals and hashCode read is set before the
		// rule goes into the organization's HashSet.
		organization.AddProhibition(this);
	}

	
	/**
	 * Computes the hierarchy closure of all represented entities (roles, activities, views, and organizations).
	 * @return A set of abstract rules containing all rules derived from the hierarchy closure.
	 */
	public Set<FIAbstractProhibition> ComputeAbstractEntitiesHierarchyClosure() {
		
		// This must run before the loop, because it fills subOrganizations and also registers this
		// rule with every reachable sub-organization.
		RecursiveComputeOrganizationHierarchyClosure(organization);
		//Collect derived rules
		Set<FIAbstractProhibition> newRules = new HashSet<FIAbstractProhibition>();
		
		// Derived rules are produced for the rule's own organization and for each direct and
		// indirect sub-organization.
		Set<FIOrganization> allOrgs = new HashSet<FIOrganization>(subOrganizations);
		allOrgs.add(organization);
		
		for (FIOrganization org : allOrgs) {
			
			//New abstract prohibitions will only be created for not polymorphic arguments.
			//Polymorphic arguments will be left unchanged.
			FIRole r = policy.GetRoles().get(role);
			// The entity lookups return null for a polymorphic argument, and they are only
			// dereferenced in the non-polymorphic branches below.
			FIActivity a = policy.GetActivities().get(activity);
			FIView v = policy.GetViews().get(view);
			
			Set<FIAbstractEntity> subRoles = new HashSet<FIAbstractEntity>();
			//For polymorphic argument add the argument itself (ignore its entity type), 
			//to avoid polymorphism as much as possible.
			if (polymorphicRole) {
				// A polymorphic argument becomes one fresh entity that carries the raw name, so
				// the name check below matches it against the rule's own argument.
				subRoles.add(new FIRole(role, org));
			} else {
				subRoles.add(r);
				
				// A null result means there are no sub-entities in this organization, and only the
				// entity itself is used.
				if (r.GetSubEntities(org) != null) {
					subRoles.addAll(r.GetSubEntities(org));
				}
			}
			
			Set<FIAbstractEntity> subActivities = new HashSet<FIAbstractEntity>();
			if (polymorphicActivity) {
				subActivities.add(new FIActivity(activity, org));
			} else {
				subActivities.add(a);
				
				if (a.GetSubEntities(org) != null) {
					subActivities.addAll(a.GetSubEntities(org));
				}
			}
			
			Set<FIAbstractEntity> subViews = new HashSet<FIAbstractEntity>();
			if (polymorphicView) {
				subViews.add(new FIView(view, org));
			} else {
				subViews.add(v);
				
				if (v.GetSubEntities(org) != null) {
					subViews.addAll(v.GetSubEntities(org));
				}
			}
			
			//Generate all possible abstract prohibitions
			for (FIAbstractEntity sr : subRoles) {
				for (FIAbstractEntity sa : subActivities) {
					for (FIAbstractEntity sv : subViews) {
						/*
						 * Add all possible abstract prohibitions that can be derived
						 * from the most general prohibition. Exclude the most general
						 * prohibition itself.
						 */
						if (!(sr.GetName().equals(role)
							&& sa.GetName().equals(activity)
							&& sv.GetName().equals(view))) {
							
							// A derived prohibition keeps this rule's context and name. Its own
							// closure is computed recursively, so deeper levels of the entity
							// hierarchies are reached as well.
							FIAbstractProhibition p = new FIAbstractProhibition(
									org,
									polymorphicRole ? role : sr.GetName(),
									polymorphicActivity ? activity : sa.GetName(),
									polymorphicView ? view : sv.GetName(),
									context, 
									name,
									policy);
							
							newRules.add(p);
							// newRules is a HashSet, so derived rules that are equal and hash
							// alike are kept only once, even when several paths produce them.
							newRules.addAll(p.ComputeAbstractEntitiesHierarchyClosure());
						}
					}
				}
			}
			
		}
		
		return newRules;
	}

	/**
	 * Recursively computes the organization hierarchy closure.
	 * @param org Organization whose sub-organizations get added to this rule's set of sub-organizations.
	 */
	private void RecursiveComputeOrganizationHierarchyClosure(FIOrganization org) {
		for (FIOrganization subOrg : org.GetSubOrganizations()) {
			subOrg.AddProhibition(this);
			
			subOrganizations.add(subOrg);
			
			//Recursively add sub-organizations of sub-organization
			RecursiveComputeOrganizationHierarchyClosure(subOrg);
		}
	}
	
	/**
	 * Creates or extends a concrete prohibition for the set of organizations
	 * that are within the scope of this abstract prohibition and of the given predicates.
	 * @param e Empower predicates
	 * @param c Consider predicates
	 * @param u Use predicates
	 * @param concreteRules Map of rules, for which this method adds the created concrete prohibition.
	 */
	@Override
	public void CheckConcreteEntitiesAssignments(
			Deque<FIEmpower> e,
			Deque<FIConsider> c,
			Deque<FIUse> u,
			Map<String, CConcreteRule> concreteRules) {
		
		// The organization set is fixed at the first call, so the hierarchy closure has to have
		// filled subOrganizations before then.
		if (allOrganizations == null)
			allOrganizations = GetOrganizations();
		
		//So tun, als ob hier eine Organization-Werteliste vorliegt, anstatt eines Einzeltupels
		HashSet<FIOrganization> orgs = (HashSet<FIOrganization>) allOrganizations.clone();
		
		// Each non-polymorphic argument narrows the scope to organizations where the first
		// predicate of its deque holds. An empty deque makes getFirst throw. Example: with {A, B,
		// C}, empower over {A, B} and use over {B, C}, the scope is {B}.
		if (polymorphicRole) {
			//No restrictions on this argument, because abstract rule has a polymorphic argument
		} else {
			orgs.retainAll(e.getFirst().GetOrganizations());
		}
		if (polymorphicActivity) {
			//No restrictions on this argument, because abstract rule has a polymorphic argument
		} else {
			orgs.retainAll(c.getFirst().GetOrganizations());
		}
		if (polymorphicView) {
			//No restrictions on this argument, because abstract rule has a polymorphic argument
		} else {
			orgs.retainAll(u.getFirst().GetOrganizations());
		}
		// With no organization in common, no concrete rule is created or extended.
		if (orgs.isEmpty()) return;
		
		//Create concrete rule entry and add to map if not yet included
		
		String subject = polymorphicRole ? role : e.getFirst().GetSubject();
		String action = polymorphicActivity ? activity : c.getFirst().GetAction();
		String object = polymorphicView ? view : u.getFirst().GetObject();

		// Example: subject s, action read and object f give the key "i_s_read_f". All calls with
		// the same triple share one entry.
		String key = new StringBuilder("i_").append(subject).append("_")
				.append(action).append("_").append(object).toString();

		CConcreteRule r = concreteRules.get(key);
		
		// The entry takes its name from the prohibition that creates it first. Later prohibitions
		// with the same key only add organizations under their own context.
		if (r == null) {
			r = new CConcreteProhibition(
					policy.GetPolicy(),
					subject,
					action,
					object,
					name,
					context);
			concreteRules.put(key, r);
		}

		r.AddOrganizationsBis(context, orgs);
	}
	
	public String toString() {
		return (new StringBuilder("fi_abstract_prohibition(")).append(organization).append(" ").append(subOrganizations).append(", ").append(role).append(", ").append(activity).append(", ").append(view).append(", ").append(context).append(")").toString();
	}

	/**
	 * Only prohibitions compare equal here, using the same fields as FIAbstractRule.equals.
	 */
	public boolean equals(Object r) {
		if (r instanceof FIAbstractProhibition) {
			FIAbstractProhibition rr = (FIAbstractProhibition) r;
			
			//Sub-organizations are not compared
			if (
					organization.equals(rr.organization)
					&& role.equals(rr.role)
					&& activity.equals(rr.activity)
					&& view.equals(rr.view)
					&& context.equals(rr.context)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
}
