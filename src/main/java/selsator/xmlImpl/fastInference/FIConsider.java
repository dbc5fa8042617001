/*
 * Consider predicate that links a concrete action to an activity within an organization. Abstract
 * rules read its action and, unless the activity is polymorphic, narrow their organizations to
 * this predicate's organization scope.
 */
package selsator.xmlImpl.fastInference;

/**
 * Direct predicate consider.
 */
public class FIConsider extends FIPredicate {
	
	private FIActivity activity;
	
	private String action;
	
	public FIConsider(
			FIOrganization organization,
			String action,
			FIActivity activity) {
		
		super(organization);
		
		this.action = action;
		this.activity = activity;
	}
	
	public FIActivity GetActivity() {
		return activity;
	}
	
	public String GetAction() {
		return action;
	}

	public String toString() {
		return (new StringBuilder("consider(")).append(organization).append(" ").append(subOrganizations).append(", ").append(action).append(", ").append(activity).append(")").toString();
	}
	
	/**
	 * Two considers match on action, activity and organization; the sub-organization closure is
	 * not compared, so it may differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof FIConsider) {
			FIConsider c = (FIConsider) o;
			if (c.action.equals(action) && c.activity.equals(activity) && c.organization.equals(organization)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
}
