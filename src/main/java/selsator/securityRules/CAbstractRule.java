/*
 * Holds one abstract security rule: an organization, role, activity and view tied to a context, a
 * name and an integer type, plus who granted it and, for obligations, a violation context and an
 * obligator. The three constructors differ in where the grantor comes from and in whether
 * obligation data and the polymorphic flags are filled in. The first two constructors set
 * violation context and obligator to the string "null" and leave all three flags false. Equality
 * and hashing rest on role, activity, view, context and name, and equals also requires the same
 * type.
 */
package selsator.securityRules;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;

public class CAbstractRule {

	private String organization;
	private String role;
	private String activity;
	private String view;

	private String context; 
	private String violationCtx; // "null" when the rule is not an obligation

	private String name;

	private int type;
	
	private AbstractSelsatorPolicy policy = null;
	
	private String obligator;
	private String grantor;
	private boolean polymorphicRole;
	private boolean polymorphicActivity;
	private boolean polymorphicView;

	/**
	 * Takes the grantor from the policy's current user; if that lookup throws, the stack trace is
	 * printed and the grantor stays null.
	 */
	public CAbstractRule (String _organization, String _role, String _activity, String _view, String _name, String _context, int _type, AbstractSelsatorPolicy policy){
		organization = _organization;
		role = _role;
		activity = _activity;
		view = _view;
		name = _name;
		context = _context;
		try {
			grantor = policy.GetCurrentUser();
		} catch (CSelsatorException e) {
			e.printStackTrace();
		}
		type = _type;
		this.policy = policy;
		// The string "null" rather than null: the rule has no violation context nor obligator.
		violationCtx = "null";
		obligator = "null";
	}
	
	/**
	 * Same as the first constructor except that the caller supplies the grantor, so the policy is
	 * not consulted for it.
	 */
	public CAbstractRule (String _organization, String _role, String _activity, String _view, String _name, String _context, String grantor, int _type, AbstractSelsatorPolicy policy){
		organization = _organization;
		role = _role;
		activity = _activity;
		view = _view;
		name = _name;
		context = _context;
		this.grantor = grantor;
		type = _type;
		this.policy = policy;
		violationCtx = "null";
		obligator = "null";
	}

	/**
	 * Obligation form: the grantor is left null, and each polymorphic flag is set when its name is
	 * known to the policy as that kind of entity or as an AdOrBAC entity.
	 */
	public CAbstractRule (String _organization, String _role, String _activity, String _view, String _name, String _context, String _violationCtx, String _obligator, int _type, AbstractSelsatorPolicy policy){
		organization = _organization;
		role = _role;
		activity = _activity;
		view = _view;
		context = _context;
		violationCtx = _violationCtx;
		obligator = _obligator;
		name = _name;
		type = _type;
		this.policy = policy;

		// A null obligator becomes "null", as the other constructors set it. Violation context is
		// stored as given.
		if (obligator==null)
			obligator="null";
		try {
			polymorphicRole = policy.IsRole(role) || policy.IsAdorbacEntity(role);
			polymorphicActivity = policy.IsActivity(activity) || policy.IsAdorbacEntity(activity);
			polymorphicView = policy.IsView(view) || policy.IsAdorbacEntity(view);
		} catch (CSelsatorException e) {
			e.printStackTrace();
		}
	}

	public boolean IsPolymorphicRole (){
		return polymorphicRole;
	}
	
	public boolean IsPolymorphicActivity (){
		return polymorphicActivity;
	}
	
	public boolean IsPolymorphicView (){
		return polymorphicView;
	}
	
	public String GetOrganization (){
		return organization;
	}
	
	public String GetRole () {
		return role;
	}

	public String GetActivity () {
		return activity;
	}

	public String GetView () {
		return view;
	}

	public String GetName () {
		return name;
	}

	public String GetContext () {
		return context;
	}

	public String GetViolationContext () {
		return violationCtx;
	}
	
	public String GetObligator () {
		return obligator;
	}

	public int GetType () {
		return type;
	}
	
	public void SetGrantor (String grantor) {
		this.grantor = grantor;
	}

	public String GetGrantor () {
		return grantor;
	}

	public AbstractSelsatorPolicy GetPolicy(){
		return policy;
	}
	
	@Override
	public int hashCode() {

		// Organization and type are left out, which keeps the hash consistent with equals, since
		// rules equal under equals share these five fields. A null in any of them throws
		// NullPointerException.
		return role.hashCode() + activity.hashCode() + view.hashCode() + context.hashCode() + name.hashCode();
	}

	public String toString(){
		return "rule " + name + ": organization: " + organization + ", role: " + role + ", activity: " + activity + ", view: " + view + ", context: "+context;
	}

	/**
	 * Currently always returns false.
	 */
	public boolean Implies(String org, String roleOrSubject, String activityOrAction, String viewOrObject) throws CSelsatorException{
		if (policy.IsRole(roleOrSubject)){
			// A role as second argument makes the policy look up org's super-organizations, and
			// that lookup may throw CSelsatorException.
			if (!policy.GetSuperOrganizations (org).contains(organization)){
				return false;
			}
		}
		
		return false;
	}

	public boolean equals (Object o){
		if (o instanceof CAbstractRule){
			CAbstractRule relation = (CAbstractRule) o;
			// Grantor, organization, violation context, obligator and policy are not compared, so
			// rules granted by different users can be equal.
			if (role.equals(relation.role) && activity.equals(relation.activity) && view.equals(relation.view) && context.equals(relation.context) && name.equals(relation.name) && type == relation.type)
				return true;
		}
		return false;
	}

	public boolean equalsRelation (CAbstractRule relation){
		// Same test as equals, but with no class check on the argument; a null argument throws
		// NullPointerException.
		if (role.equals(relation.role) && activity.equals(relation.activity) && view.equals(relation.view) && context.equals(relation.context) && name.equals(relation.name) && type == relation.type)
			return true;
		return false;
	}
}
