/*
 * Holds one abstract rule: an organization, a role, activity and view name, a context and a rule
 * name. The constructor checks each name against the policy's entity maps to decide which
 * arguments are polymorphic. Subclasses fill subOrganizations and allOrganizations, then implement
 * CheckConcreteEntitiesAssignments to turn the rule plus empower, consider and use predicates into
 * concrete rules in a shared map. Equality and hashing use only the five identifying fields.
 */
package selsator.xmlImpl.fastInference;

import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import selsator.securityRules.CConcreteRule;

/**
 * Abstract rule
 */
public abstract class FIAbstractRule  {
	
	protected FIOrganization organization;
	protected String role;
	protected String activity;
	protected String view;
	protected String context;
	
	/** Rule name */
	protected String name;
	
	/**
	 * When a flag is set, subclasses keep the name as given rather than expanding it through the
	 * entity hierarchy or narrowing organizations by the matching predicate.
	 */
	protected boolean polymorphicRole;
	protected boolean polymorphicActivity;
	protected boolean polymorphicView;
	
	/** Whether the activity / view is an adorbac entity. */
	protected boolean adorbacActivity;
	protected boolean adorbacView;

	
	/** All direct and indirect sub-organizations */
	protected Set<FIOrganization> subOrganizations = new HashSet<FIOrganization>();
	/**
	 * Stays null until a subclass first needs it; FIAbstractProhibition then fills it once from
	 * GetOrganizations and clones it for each check.
	 */
	protected HashSet<FIOrganization> allOrganizations;
	
	protected FIInferencePolicy policy;
	
	public FIAbstractRule(
			FIOrganization organization, 
			String role, 
			String activity, 
			String view, 
			String context, 
			String name,
			FIInferencePolicy policy) {
		this.organization = organization;
		this.role = role;
		this.activity = activity;
		this.view = view;
		this.context = context;
		this.name = name;
		this.policy = policy;
		
		// A role counts as polymorphic if the policy has no role of that name or the name is an
		// adorbac entity. Activity and view count only when their name is missing; their adorbac
		// status is kept separately below.
		polymorphicRole = policy.GetRoles().get(role) == null || policy.IsAdorbacEntity(role);
		polymorphicActivity = policy.GetActivities().get(activity) == null;
		polymorphicView = policy.GetViews().get(view) == null;
		
		adorbacActivity = policy.IsAdorbacEntity(activity);
		adorbacView = policy.IsAdorbacEntity(view);
	}
	
	public String GetName() {
		return name;
	}
	
	public FIOrganization GetOrganization() {
		return organization;
	}
	
	public String GetRole() {
		return role;
	}
	
	public String GetActivity() {
		return activity;
	}
	
	public String GetView() {
		return view;
	}
	
	public String GetContext() {
		return context;
	}
	
	public boolean IsPolymorphicRole() {
		return polymorphicRole;
	}
	
	public boolean IsPolymorphicActivity() {
		return polymorphicActivity;
	}
	
	public boolean IsPolymorphicView() {
		return polymorphicView;
	}
	
	/**
	 * Retrieves the organization and all
	 * sub-organization included in this
	 * object.
	 * @return Set of included organizations, not hierarchically correlated.
	 */
	protected HashSet<FIOrganization> GetOrganizations() {
		// A new set is built on each call, so callers may narrow it without changing
		// subOrganizations. Example: organization A with closure {B, C} returns {A, B, C}.
		HashSet<FIOrganization> so = new HashSet<FIOrganization>();
		so.addAll(subOrganizations);
		so.add(organization);
		return so;
	}
	
	public abstract void CheckConcreteEntitiesAssignments(
			Deque<FIEmpower> e,
			Deque<FIConsider> c,
			Deque<FIUse> u,
			Map<String, CConcreteRule> concreteRules);
	
	public int hashCode() {
		// Sums the hashes of the same five fields that equals compares, so equal rules get equal
		// hashes; name and sub-organizations are left out.
		return organization.hashCode() + role.hashCode() + activity.hashCode() + view.hashCode() + context.hashCode();
	}
	
	/**
	 * Any FIAbstractRule is accepted here, so instances of two subclasses with the same five
	 * fields compare equal unless a subclass overrides this.
	 */
	public boolean equals(Object r) {
		if (r instanceof FIAbstractRule) {
			FIAbstractRule rr = (FIAbstractRule) r;
			
			//Sub-organizations are not compared
			if (
					organization.equals(rr.GetOrganization())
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
