/*
 * Administrative changes arrive through public methods, are validated first and then stored as
 * class instances. CheckOrganization, CheckAbstractEntity and CheckNameFree do the validation, and
 * CreateAdministrativeObject does the storing. When adorbac is active, each change also passes
 * IsAdministrativeOperationPermitted, which searches license_class instances for one that grants
 * the current user the operation in the target view. Reads go back through
 * GetClassInstancesAndMembers: rules, assignments and hierarchies are rebuilt from member maps,
 * and hierarchies are walked one step or as a breadth-first closure. Storage, rule evaluation and
 * file input and output are left to the abstract methods of a concrete policy. That policy must
 * also set concreteEntitiesAttributesManager and run CreateSelsatorClasses and
 * InitializeAdorbacMembers before the administrative methods are used.
 */
package selsator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import selsator.abstractEntities.CActivityAssignment;
import selsator.abstractEntities.CEntityDefinition;
import selsator.abstractEntities.CEntityDefinitionManager;
import selsator.abstractEntities.CRoleAssignment;
import selsator.abstractEntities.CSelsatorOrganization;
import selsator.abstractEntities.CViewAssignment;
import selsator.concreteEntities.CConcreteEntityAssignement;
import selsator.concreteEntities.CSelsatorAction;
import selsator.concreteEntities.CSelsatorObject;
import selsator.concreteEntities.CSelsatorSubject;
import selsator.concreteEntities.IConcreteEntitiesAttributesManagement;
import selsator.conflict.CAbstractConflict;
import selsator.conflict.CConcreteConflict;
import selsator.conflict.CSeparationConstraint;
import selsator.context.CContext;
import selsator.context.CContextManager;
import selsator.context.CTimeManager;
import selsator.exception.CAbstractRuleNotFoundException;
import selsator.exception.CConcreteRuleNotFoundException;
import selsator.exception.CContextDefinitionNotFoundException;
import selsator.exception.CEntityDefinitionDefinitionNotFoundException;
import selsator.exception.CInvalidUserException;
import selsator.exception.CNoCurrentUserSetException;
import selsator.exception.CResourceAlreadyExistException;
import selsator.exception.CResourceNotFoundException;
import selsator.exception.CSelsatorException;
import selsator.exception.CUnauthorizedModificationException;
import selsator.exception.CWrongPasswordException;
import selsator.parsers.ParseException;
import selsator.parsers.TokenMgrError;
import selsator.securityRules.CAbstractRule;
import selsator.securityRules.CAdorbacConcretePermission;
import selsator.securityRules.CConcreteObligation;
import selsator.securityRules.CConcretePermission;
import selsator.securityRules.CConcreteProhibition;
import selsator.securityRules.CConcreteRule;
import selsator.securityRules.CRulePriority;
import selsator.xmlImpl.SelsatorPolicyModification;
import selsator.xmlImpl.SelsatorPolicyModificationLog;

/**
 * An organization-based access-control policy. Everything administrative is stored as a concrete
 * object with a class and members, used in an administrative view of its organization; the
 * methods here build and read those objects through the storage primitives that a concrete
 * implementation provides (classes, objects, members, use predicates).
 */
public abstract class AbstractSelsatorPolicy
{
	/**
	 * Indexed by entity type throughout: 0 role, 1 activity, 2 view, 3 organization.
	 * InsertAbstractEntityIntoOrg uses an entity in the view of its type, so inserting doctor into
	 * clinic is the use clinic, doctor, role_view.
	 */
	public static String[] abstractEntityViewName = {"role_view", "activity_view", "view_view", "organization_view"};
	/**
	 * Indexes 0 to 2 are the views holding role, activity and view hierarchy objects. Index 3 has
	 * no matching hierarchy class and serves as the view checked by CreateOrganizationHierarchy.
	 */
	public static String[] hierarchyViewName = {"role_hierarchy_view", "activity_hierarchy_view", "view_hierarchy_view", "organization_hierarchy_view"};
	/**
	 * Index 0 pairs with the empower class and index 1 with the consider class of
	 * assignmentClassName. Index 2 has no assignment class and appears in this class only among
	 * the adorbac entities.
	 */
	public static String[] assignementViewName = {"role_assignment_view", "activity_assignment_view", "view_assignment_view"};
	/**
	 * Used in error messages. Indexes 0 to 2 are also the constraintType strings that the
	 * separation-constraint creators pass on.
	 */
	public static String[] abstractEntitiesType = {"Role", "Activity", "View", "Organization", "Context"};
	public static String[] concreteEntitiesType = {"Subject", "Action", "Object"};
	/**
	 * Indexed by rule type: 0 permission, 1 prohibition, 2 obligation. license_class holds both
	 * ordinary permissions and the adorbac licenses, which GetAbstractRules tells apart.
	 */
	public static String[] rulesClassName = {"license_class", "prohibition_class", "obligation_class"};
	/**
	 * Position i of this array and the next two describes one hierarchy kind (0 role, 1 activity,
	 * 2 view): its class, the member naming the junior entity and the member naming the senior
	 * entity.
	 */
	public static String[] hierarchyClassName = {"role_hierarchy_class", "activity_hierarchy_class", "view_hierarchy_class"};
	public static String[] juniorMemberName = {"junior_role", "junior_activity", "junior_view"};
	public static String[] seniorMemberName = {"senior_role", "senior_activity", "senior_view"};

	/**
	 * Answers IsSubject, IsObject, IsAction and the entity class query. It is never assigned in
	 * this class, so the concrete policy must set it before SetCurrentUser, CreateOrganization or
	 * any name check runs.
	 */
	protected IConcreteEntitiesAttributesManagement concreteEntitiesAttributesManager;
	protected CContextManager contextManager;
	protected CEntityDefinitionManager entityDefinitionManager;
	protected CTimeManager defaultTimeManager;
	protected String policyName;
	protected int policyMode = -1;
	/**
	 * Null until SetCurrentUser succeeds. GetGrantor writes it into new rules and empowerments,
	 * and CheckAdministration tests it against the licenses.
	 */
	protected String currentUser;
	/**
	 * Set only through SetAdorbacActive, which demands a current user to switch it on. While
	 * false, CheckAdministration does nothing.
	 */
	protected boolean adorbacActive = false;
	/**
	 * Empty until InitializeAdorbacMembers adds the rule, hierarchy and assignment class names.
	 * DeleteOrganization sweeps instances of these classes, and NotifyConcreteEntityMemberChange
	 * ignores entities of them.
	 */
	protected Set<String> adorbacClasses = new HashSet<String>();
	/**
	 * Index 0 is the empower class and index 1 the consider class. Their member lists are written
	 * out literally both in CreateSelsatorClasses and in CreateAssignment, so a member added to
	 * one must be added to the other.
	 */
	public static String[] assignmentClassName = {"role_assignment_class", "activity_assignment_class"};
	/**
	 * Prefixes of hierarchy object names, e.g. subRole(clinic,intern,doctor). The Delete*Hierarchy
	 * methods rebuild the same string, so both sides must keep the exact format.
	 */
	private static String[] hierarchyObjectName = {"subRole", "subActivity", "subView"};
	/**
	 * Row 0 holds the members of permissions and prohibitions; row 1 holds those of obligations,
	 * which name the subject obligatee and the activity task and add violationContext. The rule
	 * creators zip their value arrays with these rows by position, so the order here fixes the
	 * order there.
	 */
	private static String[][] ruleMemberName = {
		{"authority", "grantee", "privilege", "target", "context", "grantor", "delegatedFrom"},
		{"authority", "obligatee", "task", "target", "context", "violationContext", "obligator", "delegatedFrom"}};
	/**
	 * Names IsAdorbacEntity reports as administrative: the adSelsaTor organization, the
	 * administrative views and activities, and the administrative class names. Empty until
	 * InitializeAdorbacMembers.
	 */
	private Set<String> adorbacEntities = new HashSet<String>();

	/**
	 * Only the name, the time manager and the two managers are set here; both managers receive
	 * this policy. concreteEntitiesAttributesManager is left for the subclass.
	 */
	public AbstractSelsatorPolicy(String policy)
	{
		this.policyName = policy;
		this.defaultTimeManager = new CTimeManager();
		this.contextManager = new CContextManager(this);
		this.entityDefinitionManager = new CEntityDefinitionManager(this);
	}

	public String GetName()
	{
		return this.policyName;
	}

	public CTimeManager GetTimeManager()
	{
		return this.defaultTimeManager;
	}

	public String GetCurrentUser() throws CSelsatorException
	{
		return this.currentUser;
	}

	/**
	 * Authenticates user with password and makes it the current user, the one the administrative
	 * checks and the grantor of new rules refer to.
	 */
	public void SetCurrentUser(String user, String password) throws CSelsatorException
	{
		// The user must already be a subject. A non-subject is refused before any password
		// comparison, and on every failure the current user stays as it was.
		if(!this.concreteEntitiesAttributesManager.IsSubject(user))
		{
			Vector<String> userVec = new Vector<String>();
			userVec.add(user);
			throw new CInvalidUserException("Invalid user", userVec);
		}
		// The comparison is exact string equality, so the stored value must have the form
		// GetStringHashStr produces: 64 lowercase hexadecimal characters. A stored hash written in
		// uppercase never matches.
		String storedHash = this.GetUserPasswordHash(user);
		try
		{
			if(!storedHash.equals(GetStringHashStr(password)))
				throw new CWrongPasswordException("Wrong password for user " + user);
		}
		catch(NoSuchAlgorithmException e)
		{
			// Wraps the checked exception of MessageDigest.getInstance into the policy's own
			// exception type.
			throw new CSelsatorException(e.getMessage());
		}
		// Reached only after both the subject check and the hash check pass.
		this.currentUser = user;
	}

	/**
	 * While adorbac is active, every change is checked against the current user's licenses.
	 */
	public void SetAdorbacActive(boolean active) throws CSelsatorException
	{
		// Switching off never needs a user. Switching on without one throws and leaves the flag
		// unchanged.
		if(active && this.currentUser == null)
			throw new CNoCurrentUserSetException();
		this.adorbacActive = active;
	}

	public void SetPolicyMode(int mode)
	{
		this.policyMode = mode;
	}

	/**
	 * Tests only adorbacEntities, so every name gives false until InitializeAdorbacMembers has
	 * run.
	 */
	public boolean IsAdorbacEntity(String entity) throws CSelsatorException
	{
		return this.adorbacEntities.contains(entity);
	}

	/**
	 * Re-evaluates the entity definitions. Administrative objects are skipped: no definition reads
	 * them, and the empowerments the definitions make would otherwise re-enter the evaluation.
	 */
	public void NotifyConcreteEntityMemberChange(String entity) throws CSelsatorException
	{
		// One adorbac class among the entity's classes is enough to skip re-evaluation. For
		// example, a change to the license doctors_consult_records, a license_class object,
		// triggers nothing.
		for(String c : this.concreteEntitiesAttributesManager.GetConcreteEntityClasses(entity))
		{
			if(this.adorbacClasses.contains(c))
				return;
		}
		// Reached for ordinary entities, whose member values the role, activity and view
		// definitions may test.
		this.entityDefinitionManager.EvaluateDefinitions();
	}

	/**
	 * Must run before DeleteOrganization, NotifyConcreteEntityMemberChange or IsAdorbacEntity rely
	 * on the sets. The calls only add to sets, so running it twice leaves the same contents.
	 */
	protected void InitializeAdorbacMembers() throws CSelsatorException
	{
		this.adorbacClasses.addAll(Arrays.asList(rulesClassName));
		this.adorbacClasses.addAll(Arrays.asList(hierarchyClassName));
		this.adorbacClasses.addAll(Arrays.asList(assignmentClassName));
		this.adorbacEntities.add("adSelsaTor");
		this.adorbacEntities.addAll(Arrays.asList(abstractEntityViewName));
		this.adorbacEntities.addAll(Arrays.asList(hierarchyViewName));
		this.adorbacEntities.addAll(Arrays.asList(assignementViewName));
		// Targets that licenses may name. license_view is the view of every rule object, and
		// IsAdministrativeOperationPermitted treats it as covering all views.
		this.adorbacEntities.addAll(Arrays.asList("license_view", "license_delegation_view", "license_transfer_view", "grant_option_view", "role_delegation_view", "role_transfer_view"));
		// Privileges that licenses may name. CheckAdministration is called here with create and
		// delete.
		this.adorbacEntities.addAll(Arrays.asList("manage", "create", "delete", "delegate", "transfer", "revoke"));
		this.adorbacEntities.addAll(this.adorbacClasses);
	}

	/**
	 * Creates the classes of the administrative objects; every member defaults to "null".
	 */
	protected void CreateSelsatorClasses() throws CSelsatorException
	{
		// Three passes create each rule class with its member row and each hierarchy class with
		// authority, junior and senior members. The obligation class takes row 1 and the other two
		// row 0. The two assignment classes follow.
		for(int i = 0; i < 3; i++)
		{
			this.CreateAdorbacClass(rulesClassName[i], ruleMemberName[i == 2 ? 1 : 0]);
			this.CreateAdorbacClass(hierarchyClassName[i], new String[] {"authority", juniorMemberName[i], seniorMemberName[i]});
		}
		this.CreateAdorbacClass(assignmentClassName[0], new String[] {"authority", "subject", "role", "grantor", "delegatedFrom"});
		this.CreateAdorbacClass(assignmentClassName[1], new String[] {"authority", "action", "activity"});
	}

	private void CreateAdorbacClass(String className, String[] members) throws CSelsatorException
	{
		// The class is created before its members are attached. Every default is the string
		// "null", the same placeholder GetGrantor and the delegatedFrom values use.
		this.CreateClass(className);
		for(String m : members)
			this.AddClassMember(className, m, "null");
	}

	/**
	 * Makes entity a direct junior of superEntity in org (entityType 0 role, 1 activity, 2 view),
	 * as a hierarchy object used in the hierarchy view of org.
	 */
	protected void CreateAbstractEntityHierarchy(String org, String entity, String superEntity, int entityType) throws CSelsatorException
	{
		// Worked name: org clinic, entity intern, superEntity doctor and type 0 give
		// subRole(clinic,intern,doctor). The same pair stated in another organization gets a
		// different name, so each organization holds its own copy.
		String name = hierarchyObjectName[entityType] + "(" + org + "," + entity + "," + superEntity + ")";
		// Hierarchy names share one namespace with objects and actions. Stating the same hierarchy
		// twice therefore fails with CResourceAlreadyExistException.
		this.CheckNameFree(name);
		// The org is stored as authority. The org-aware hierarchy lookups filter on that member,
		// and DeleteOrganization deletes by it.
		this.CreateAdministrativeObject(org, name, hierarchyViewName[entityType], hierarchyClassName[entityType],
			new String[] {"authority", juniorMemberName[entityType], seniorMemberName[entityType]}, new String[] {org, entity, superEntity});
	}

	/**
	 * Direct juniors of entity, from the hierarchies stated in org or one of its
	 * super-organizations (any organization when org is null).
	 */
	protected HashSet<String> GetSubAbstractEntities(String org, String entity, int entityType) throws CSelsatorException
	{
		return this.GetHierarchyNeighbours(org, entity, entityType, true);
	}

	/**
	 * Juniors at every depth. entity itself is included only if a cycle in the hierarchy leads
	 * back to it.
	 */
	protected HashSet<String> GetSubAbstractEntitiesRecursively(String org, String entity, int entityType) throws CSelsatorException
	{
		return this.GetHierarchyClosure(org, entity, entityType, true);
	}

	/**
	 * Direct seniors, with the same organization filter as the juniors lookup.
	 */
	protected HashSet<String> GetSuperAbstractEntities(String org, String entity, int entityType) throws CSelsatorException
	{
		return this.GetHierarchyNeighbours(org, entity, entityType, false);
	}

	private HashSet<String> GetHierarchyNeighbours(String org, String entity, int entityType, boolean juniors) throws CSelsatorException
	{
		// A null org leaves orgs null, which turns the authority filter off so hierarchies of
		// every organization count.
		HashSet<String> orgs = null;
		if(org != null)
		{
			// Hierarchies stated in any super-organization also apply to org. org is added
			// explicitly, so its own hierarchies count whatever GetSuperOrganizations returns.
			orgs = new HashSet<String>(this.GetSuperOrganizations(org));
			orgs.add(org);
		}
		HashSet<String> entities = new HashSet<String>();
		// Every hierarchy object of the type is scanned on each call, so the cost grows with the
		// number of stated hierarchies.
		for(Map<String, String> m : this.GetClassInstancesAndMembers(hierarchyClassName[entityType]).values())
		{
			if(orgs != null && !orgs.contains(m.get("authority")))
				continue;
			// For juniors, entity must be the senior member and the junior member is collected;
			// for seniors the two swap. With subRole(clinic,intern,doctor), doctor's juniors give
			// intern and intern's seniors give doctor.
			if(entity.equals(m.get(juniors ? seniorMemberName[entityType] : juniorMemberName[entityType])))
				entities.add(m.get(juniors ? juniorMemberName[entityType] : seniorMemberName[entityType]));
		}
		return entities;
	}

	private HashSet<String> GetHierarchyClosure(String org, String entity, int entityType, boolean juniors) throws CSelsatorException
	{
		// Breadth-first walk over GetHierarchyNeighbours. Example: intern under doctor under
		// staff; for staff's juniors, doctor is reached first and intern next, giving {doctor,
		// intern}.
		HashSet<String> closure = new HashSet<String>();
		LinkedList<String> toVisit = new LinkedList<String>();
		toVisit.add(entity);
		while(!toVisit.isEmpty())
		{
			for(String e : this.GetHierarchyNeighbours(org, toVisit.removeFirst(), entityType, juniors))
			{
				// add returns false for an entity already reached. Each entity is therefore
				// expanded once, and a cyclic hierarchy still ends.
				if(closure.add(e))
					toVisit.add(e);
			}
		}
		return closure;
	}

	/**
	 * Organizations where entity is used in the view of its type (entityType 0 role, 1 activity,
	 * 2 view, 3 organization).
	 */
	protected HashSet<String> GetAbstractEntityAssociatedOrganizations(String entity, int entityType) throws CSelsatorException
	{
		// An entity used in no organization yields an empty set.
		HashSet<String> orgs = new HashSet<String>();
		// Only uses in the view matching entityType count, so a role's organizations come from
		// role_view uses alone.
		for(CViewAssignment va : this.GetViewAssignments(abstractEntityViewName[entityType]))
		{
			if(va.GetObject().equals(entity))
				orgs.add(va.GetOrganization());
		}
		return orgs;
	}

	/**
	 * Abstract permissions whose privilege and target are no adorbac entity.
	 */
	public HashSet<CAbstractRule> GetAbstractPermissions() throws CSelsatorException
	{
		// Boolean.FALSE drops every rule whose activity or view is an adorbac entity, which leaves
		// the ordinary permissions.
		return this.GetAbstractRules(0, Boolean.FALSE);
	}

	public HashSet<CAbstractRule> GetAbstractProhibitions() throws CSelsatorException
	{
		// Prohibitions and obligations are returned whole; the adorbac split applies only to
		// permissions.
		return this.GetAbstractRules(1, null);
	}

	public HashSet<CAbstractRule> GetAbstractObligations() throws CSelsatorException
	{
		return this.GetAbstractRules(2, null);
	}

	/**
	 * Abstract permissions whose privilege or target is an adorbac entity (the licenses).
	 */
	public HashSet<CAbstractRule> GetAdorbacAbstractPermissions() throws CSelsatorException
	{
		return this.GetAbstractRules(0, Boolean.TRUE);
	}

	public CAbstractRule GetAbstractPermission(String ruleName) throws CSelsatorException
	{
		// Looks only among license_class instances, so the name of a prohibition or obligation is
		// reported as not found.
		Map<String, String> m = this.GetClassInstancesAndMembers(rulesClassName[0]).get(ruleName);
		if(m == null)
			throw new CAbstractRuleNotFoundException("abstract permission " + ruleName + " does not exist in policy " + this.GetName());
		return this.ToAbstractRule(ruleName, m, 0);
	}

	/**
	 * Rules of one type (0 permission, 1 prohibition, 2 obligation); adorbac null keeps them all,
	 * otherwise only those that are (or are not) adorbac permissions.
	 */
	private HashSet<CAbstractRule> GetAbstractRules(int type, Boolean adorbac) throws CSelsatorException
	{
		HashSet<CAbstractRule> rules = new HashSet<CAbstractRule>();
		for(Map.Entry<String, Map<String, String>> e : this.GetClassInstancesAndMembers(rulesClassName[type]).entrySet())
		{
			CAbstractRule r = this.ToAbstractRule(e.getKey(), e.getValue(), type);
			// The flag is compared with whether the rule's activity or its view is an adorbac
			// entity. Example: privilege create with target role_view is adorbac, so the rule is
			// kept for TRUE and dropped for FALSE.
			if(adorbac == null || adorbac.booleanValue() == (this.IsAdorbacEntity(r.GetActivity()) || this.IsAdorbacEntity(r.GetView())))
				rules.add(r);
		}
		return rules;
	}

	private CAbstractRule ToAbstractRule(String name, Map<String, String> m, int type)
	{
		// Obligations read their own member names and carry the violation context. The other two
		// types read the permission members and pass their type number.
		if(type == 2)
			return new CAbstractRule(m.get("authority"), m.get("obligatee"), m.get("task"), m.get("target"), name, m.get("context"), m.get("violationContext"), m.get("obligator"), 2, this);
		return new CAbstractRule(m.get("authority"), m.get("grantee"), m.get("privilege"), m.get("target"), name, m.get("context"), m.get("grantor"), type, this);
	}

	/**
	 * Filters the whole role-assignment set; a subject with no empower object gives an empty set.
	 */
	public HashSet<CRoleAssignment> GetSubjectAssignments(String subject) throws CSelsatorException
	{
		HashSet<CRoleAssignment> list = new HashSet<CRoleAssignment>();
		for(CRoleAssignment ra : this.GetRoleAssignments())
		{
			if(ra.GetSubject().equals(subject))
				list.add(ra);
		}
		return list;
	}

	/**
	 * Filters the whole consider set by action name.
	 */
	public HashSet<CActivityAssignment> GetActionAssignments(String action) throws CSelsatorException
	{
		HashSet<CActivityAssignment> list = new HashSet<CActivityAssignment>();
		for(CActivityAssignment aa : this.GetActivityAssignments())
		{
			if(aa.GetAction().equals(action))
				list.add(aa);
		}
		return list;
	}

	/**
	 * Lowercase hexadecimal SHA-256 of str (UTF-8).
	 */
	protected static String GetStringHashStr(String str) throws NoSuchAlgorithmException
	{
		// Hashes the UTF-8 bytes, so the result does not depend on the platform charset. The
		// 32-byte digest becomes 64 lowercase hex characters.
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Holds when a license (license_class object) with authority org or one of its
	 * super-organizations grants it: its grantee is user or a role user is empowered in within
	 * that authority or above it; its privilege is operation or one of its super-activities; its
	 * target is view or one of its super-views; its context holds. Otherwise throws
	 * CUnauthorizedModificationException.
	 */
	protected boolean IsAdministrativeOperationPermitted(String user, String operation, String view, String org) throws CSelsatorException
	{
		// Authorities are org and its super-organizations, so a license stated higher up also
		// covers org.
		HashSet<String> authorities = new HashSet<String>(this.GetSuperOrganizations(org));
		authorities.add(org);
		// Privileges are the operation plus every activity above it in org's hierarchies. If
		// create is a junior of manage, a license whose privilege is manage allows create.
		HashSet<String> privileges = this.GetHierarchyClosure(org, operation, 1, false);
		privileges.add(operation);
		// Targets likewise include every view above view, walked in org's hierarchies.
		HashSet<String> targets = this.GetHierarchyClosure(org, view, 2, false);
		targets.add(view);
		// a right over licenses is the right to grant any right, so a license on license_view counts for every view
		targets.add("license_view");
		for(Map<String, String> m : this.GetClassInstancesAndMembers(rulesClassName[0]).values())
		{
			// The authority, privilege and target tests must all pass before the grantee and
			// context are looked at.
			String authority = m.get("authority");
			if(!authorities.contains(authority) || !privileges.contains(m.get("privilege")) || !targets.contains(m.get("target")))
				continue;
			// The grantee may be the user itself or a role the user is empowered in, within the
			// license's authority or one of its super-organizations.
			if(!m.get("grantee").equals(user) && !this.IsEmpowered(user, m.get("grantee"), authority))
				continue;
			// a context that is not defined (or has no definition for the authority) does not hold
			CContext ctx = this.GetContext(m.get("context"));
			try
			{
				// The context is evaluated for the license's authority, which may be an ancestor
				// of org, with the user, operation and view; the object argument is null. The
				// first license that passes ends the search.
				if(ctx != null && ctx.GetState(authority, user, operation, view, null))
					return true;
			}
			catch(CContextDefinitionNotFoundException e)
			{
			}
		}
		// Reached only when no license grants the right, so the method never returns false.
		throw new CUnauthorizedModificationException("user " + user + " may not " + operation + " in view " + view + " of organization " + org);
	}

	private boolean IsEmpowered(String subject, String role, String org) throws CSelsatorException
	{
		// An empowerment stated in org or any of its super-organizations counts for org.
		HashSet<String> orgs = new HashSet<String>(this.GetSuperOrganizations(org));
		orgs.add(org);
		for(CRoleAssignment ra : this.GetRoleAssignments())
		{
			// The role is compared by name only, with no role hierarchy, so holding a senior role
			// does not satisfy a junior grantee role.
			if(ra.GetSubject().equals(subject) && ra.GetRole().equals(role) && orgs.contains(ra.GetOrganization()))
				return true;
		}
		return false;
	}

	private void CheckAdministration(String operation, String view, String org) throws CSelsatorException
	{
		// With adorbac off, every administrative change goes through unchecked. With it on, a
		// refusal surfaces as the CUnauthorizedModificationException thrown by the check.
		if(this.adorbacActive)
			this.IsAdministrativeOperationPermitted(this.currentUser, operation, view, org);
	}

	public HashSet<CRoleAssignment> GetRoleAssignments() throws CSelsatorException
	{
		HashSet<CRoleAssignment> list = new HashSet<CRoleAssignment>();
		// One CRoleAssignment per empower object, built from authority, subject and role only;
		// grantor and delegatedFrom are not carried over.
		for(Map<String, String> m : this.GetClassInstancesAndMembers(assignmentClassName[0]).values())
			list.add(new CRoleAssignment(m.get("authority"), m.get("subject"), m.get("role")));
		return list;
	}

	public HashSet<CActivityAssignment> GetActivityAssignments() throws CSelsatorException
	{
		HashSet<CActivityAssignment> list = new HashSet<CActivityAssignment>();
		for(Map<String, String> m : this.GetClassInstancesAndMembers(assignmentClassName[1]).values())
			list.add(new CActivityAssignment(m.get("authority"), m.get("action"), m.get("activity")));
		return list;
	}

	/**
	 * An obligation object in obligation_class, used in license_view of org. role, activity and
	 * view may name a subject, action and object directly.
	 */
	public void AbstractObligation(String org, String role, String activity, String view, String context, String violationCtx, String licenseName) throws CSelsatorException
	{
		// Both the context and the violation context must already exist.
		this.CheckRuleCreation(org, context, violationCtx, licenseName, null);
		// Values line up with ruleMemberName[1]; the final "null" fills delegatedFrom.
		this.CreateAdministrativeObject(org, licenseName, "license_view", rulesClassName[2], ruleMemberName[1],
			new String[] {org, role, activity, view, context, violationCtx, this.GetGrantor(), "null"});
	}

	public void AbstractPermission(String org, String role, String activity, String view, String context, String licenseName) throws CSelsatorException
	{
		// The violation context is passed as null, so only context is checked. With no current
		// user, the grantor is stored as "null".
		this.CheckRuleCreation(org, context, null, licenseName, null);
		this.CreateAdministrativeObject(org, licenseName, "license_view", rulesClassName[0], ruleMemberName[0],
			new String[] {org, role, activity, view, context, this.GetGrantor(), "null"});
	}

	public void AbstractProhibition(String org, String role, String activity, String view, String context, String licenseName) throws CSelsatorException
	{
		this.CheckRuleCreation(org, context, null, licenseName, null);
		// Prohibitions share the permission member row but live in prohibition_class. The two
		// kinds are therefore kept apart, yet their names still may not clash.
		this.CreateAdministrativeObject(org, licenseName, "license_view", rulesClassName[1], ruleMemberName[0],
			new String[] {org, role, activity, view, context, this.GetGrantor(), "null"});
	}

	/**
	 * Refuses an unknown organization or context and a taken rule name (unless it is ownName, the
	 * name of the rule being replaced).
	 */
	private void CheckRuleCreation(String org, String context, String violationCtx, String name, String ownName) throws CSelsatorException
	{
		// Order of checks: organization, then the contexts, then the name; the first failure is
		// thrown.
		this.CheckOrganization(org);
		for(String c : new String[] {context, violationCtx})
		{
			if(c != null && this.GetContext(c) == null)
				throw new CResourceNotFoundException("context " + c + " does not exist in policy " + this.GetName());
		}
		// A modification that keeps the name would otherwise trip over the rule's own object.
		// ownName is null for a plain creation, so the name is always checked then.
		if(!name.equals(ownName))
			this.CheckNameFree(name);
	}

	private String GetGrantor()
	{
		// Returns the string "null", not a null reference, matching the class defaults.
		return this.currentUser == null ? "null" : this.currentUser;
	}

	public void Consider(String org, String action, String activity) throws CSelsatorException
	{
		// Stores consider(org,action,activity). The activity must exist; the action is taken as
		// given.
		this.CreateAssignment(1, org, action, activity);
	}

	public void CreateActivityHierarchy(String activity, String superActivity, String org) throws CSelsatorException
	{
		this.CreateHierarchy(activity, superActivity, org, 1);
	}

	/**
	 * Refuses a taken name; with adorbac active, needs the create right on organization_view in
	 * adSelsaTor. The concrete policy registers the organization.
	 */
	public void CreateOrganization(String org) throws CSelsatorException
	{
		// The name must be free both among organizations and among objects.
		if(this.GetOrganizationsList(false).contains(org) || this.concreteEntitiesAttributesManager.IsObject(org))
			throw new CResourceAlreadyExistException("cannot create organization \"" + org + "\", the name is already taken in policy " + this.GetName());
		// The right is checked after the name test, so a taken name is reported even to a user
		// without the right.
		this.CheckAdministration("create", abstractEntityViewName[3], "adSelsaTor");
	}

	public void CreateOrganizationHierarchy(String org, String superOrg) throws CSelsatorException
	{
		// Only validates and checks the right; nothing is stored in this class.
		this.CheckOrganization(org);
		this.CheckOrganization(superOrg);
		this.CheckAdministration("create", hierarchyViewName[3], "adSelsaTor");
	}

	public void CreateRoleHierarchy(String role, String superRole, String org) throws CSelsatorException
	{
		this.CreateHierarchy(role, superRole, org, 0);
	}

	/**
	 * Refuses an unknown super-organization; the concrete policy then creates org with
	 * CreateOrganization and links it.
	 */
	public void CreateSubOrganization(String org, List<String> superOrganizations) throws CSelsatorException
	{
		// An empty list passes without any check.
		for(String superOrg : superOrganizations)
			this.CheckOrganization(superOrg);
	}

	public void CreateViewHierarchy(String view, String superView, String org) throws CSelsatorException
	{
		this.CreateHierarchy(view, superView, org, 2);
	}

	private void CreateHierarchy(String entity, String superEntity, String org, int entityType) throws CSelsatorException
	{
		// Both entities must exist somewhere in the policy; neither needs to be used in org
		// itself.
		this.CheckOrganization(org);
		this.CheckAbstractEntity(entity, entityType);
		this.CheckAbstractEntity(superEntity, entityType);
		this.CreateAbstractEntityHierarchy(org, entity, superEntity, entityType);
	}

	public void DeleteActivityHierarchy(String activity, String superActivity, String org) throws CSelsatorException
	{
		// The name must match the one built at creation, junior first and senior second.
		this.DeleteAdministrativeObject(org, hierarchyObjectName[1] + "(" + org + "," + activity + "," + superActivity + ")", hierarchyViewName[1], hierarchyClassName[1]);
	}

	/**
	 * Removes what belongs to org: the administrative objects whose authority it is, its use
	 * predicates, and its context and entity definitions. With adorbac active, needs the delete
	 * right on organization_view in adSelsaTor. The concrete policy then unregisters it.
	 */
	public void DeleteOrganization(String org) throws CSelsatorException
	{
		// Existence and the right are checked before anything is removed.
		this.CheckOrganization(org);
		this.CheckAdministration("delete", abstractEntityViewName[3], "adSelsaTor");
		// Relies on adorbacClasses from InitializeAdorbacMembers. Objects whose authority is org
		// are deleted directly, without UnUse.
		for(String className : this.adorbacClasses)
		{
			for(Map.Entry<String, Map<String, String>> e : this.GetClassInstancesAndMembers(className).entrySet())
			{
				if(org.equals(e.getValue().get("authority")))
					this.DeleteObject(e.getKey());
			}
		}
		// Every use predicate in org is then withdrawn, including those of its roles, activities
		// and views.
		for(CViewAssignment va : this.GetViewAssignments())
		{
			if(va.GetOrganization().equals(org))
				this.UnUse(org, va.GetObject(), va.GetView());
		}
		// Iterates over a copy, so DeleteContextDefinition can change the policy's contexts while
		// the loop runs.
		for(Map.Entry<String, CContext> c : new HashMap<String, CContext>(this.GetContexts()).entrySet())
		{
			if(c.getValue().GetContextDefinitions().containsKey(org))
				this.DeleteContextDefinition(c.getKey(), org);
		}
		// Role, activity and view definitions are merged into one map by name. If two kinds share
		// a name, the later putAll wins and only that definition is checked, so a view definition
		// hides a role definition of the same name.
		Map<String, CEntityDefinition> definitions = new HashMap<String, CEntityDefinition>(this.GetRoleDefinitions());
		definitions.putAll(this.GetActivityDefinitions());
		definitions.putAll(this.GetViewDefinitions());
		for(Map.Entry<String, CEntityDefinition> d : definitions.entrySet())
		{
			if(d.getValue().GetDefinitions().containsKey(org))
				this.entityDefinitionManager.DeleteDefinition(d.getKey(), org);
		}
	}

	public void DeleteRoleHierarchy(String derived, String base, String org) throws CSelsatorException
	{
		// derived is the junior and base the senior, in the same positions as in
		// CreateRoleHierarchy.
		this.DeleteAdministrativeObject(org, hierarchyObjectName[0] + "(" + org + "," + derived + "," + base + ")", hierarchyViewName[0], hierarchyClassName[0]);
	}

	public void DeleteViewHierarchy(String derived, String base, String org) throws CSelsatorException
	{
		this.DeleteAdministrativeObject(org, hierarchyObjectName[2] + "(" + org + "," + derived + "," + base + ")", hierarchyViewName[2], hierarchyClassName[2]);
	}

	/**
	 * A role assignment object "empower(org,subject,role)"; the role must exist, the subject is
	 * taken as given.
	 */
	public void Empower(String org, String subject, String role) throws CSelsatorException
	{
		this.CreateAssignment(0, org, subject, role);
	}

	/**
	 * type 0: Empower (entity a subject, abstractEntity a role), 1: Consider (an action, an activity).
	 */
	private void CreateAssignment(int type, String org, String entity, String abstractEntity) throws CSelsatorException
	{
		// Order: organization, then abstract entity by type (0 role, 1 activity), then name.
		// Empower(clinic, alice, doctor) gives empower(clinic,alice,doctor), and a second
		// identical call fails on the name.
		this.CheckOrganization(org);
		this.CheckAbstractEntity(abstractEntity, type);
		String name = (type == 0 ? "empower(" : "consider(") + org + "," + entity + "," + abstractEntity + ")";
		this.CheckNameFree(name);
		// Empower objects record the grantor and a "null" delegatedFrom; consider objects have
		// neither.
		if(type == 0)
			this.CreateAdministrativeObject(org, name, assignementViewName[0], assignmentClassName[0],
				new String[] {"authority", "subject", "role", "grantor", "delegatedFrom"}, new String[] {org, entity, abstractEntity, this.GetGrantor(), "null"});
		else
			this.CreateAdministrativeObject(org, name, assignementViewName[1], assignmentClassName[1],
				new String[] {"authority", "action", "activity"}, new String[] {org, entity, abstractEntity});
	}

	public void InsertActivityIntoOrg(String activity, String org) throws CSelsatorException
	{
		this.InsertAbstractEntityIntoOrg(activity, org, 1);
	}

	public void InsertRoleIntoOrg(String role, String org) throws CSelsatorException
	{
		this.InsertAbstractEntityIntoOrg(role, org, 0);
	}

	public void InsertViewIntoOrg(String view, String org) throws CSelsatorException
	{
		this.InsertAbstractEntityIntoOrg(view, org, 2);
	}

	/**
	 * Uses an existing role, activity or view in one more organization.
	 */
	private void InsertAbstractEntityIntoOrg(String entity, String org, int entityType) throws CSelsatorException
	{
		this.CheckOrganization(org);
		this.CheckAbstractEntity(entity, entityType);
		// Inserting the same entity into the same organization a second time is refused instead of
		// adding a duplicate use.
		if(this.IsUsed(org, entity, abstractEntityViewName[entityType]))
			throw new CResourceAlreadyExistException(abstractEntitiesType[entityType] + " " + entity + " is already in organization " + org);
		this.Use(org, entity, abstractEntityViewName[entityType]);
	}

	public boolean ModifyAbstractObligation(CAbstractRule oldRule, CAbstractRule newRule) throws CSelsatorException
	{
		return this.ModifyAbstractRule(2, oldRule, newRule);
	}

	public boolean ModifyAbstractPermission(CAbstractRule oldRule, CAbstractRule newRule) throws CSelsatorException
	{
		return this.ModifyAbstractRule(0, oldRule, newRule);
	}

	public boolean ModifyAbstractProhibition(CAbstractRule oldRule, CAbstractRule newRule) throws CSelsatorException
	{
		return this.ModifyAbstractRule(1, oldRule, newRule);
	}

	/**
	 * Replaces oldRule by newRule, both rules of the given type (0 permission, 1 prohibition, 2
	 * obligation); false when they are equal. Everything is checked before the old rule goes, so a
	 * refused change changes nothing.
	 */
	private boolean ModifyAbstractRule(int type, CAbstractRule oldRule, CAbstractRule newRule) throws CSelsatorException
	{
		// Rule equality alone does not settle it; organization and violation context are also
		// compared, so moving a rule to another organization counts as a change.
		if(oldRule.equals(newRule) && oldRule.GetOrganization().equals(newRule.GetOrganization())
			&& oldRule.GetViolationContext().equals(newRule.GetViolationContext()))
			return false;
		// The old rule must exist in the class of this type.
		if(!this.GetClassInstancesNames(rulesClassName[type]).contains(oldRule.GetName()))
			throw new CResourceNotFoundException("abstract rule " + oldRule.GetName() + " does not exist in policy " + this.GetName());
		// ownName lets the new rule keep the old name. Only obligations get a violation context to
		// check.
		this.CheckRuleCreation(newRule.GetOrganization(), newRule.GetContext(), type == 2 ? newRule.GetViolationContext() : null, newRule.GetName(), oldRule.GetName());
		// Both rights are needed: delete in the old rule's organization and create in the new one.
		this.CheckAdministration("delete", "license_view", oldRule.GetOrganization());
		this.CheckAdministration("create", "license_view", newRule.GetOrganization());
		// Deleting first frees a kept name before the creator runs its own name check.
		if(type == 0)
			this.DeleteAbstractPermission(oldRule.GetName());
		else if(type == 1)
			this.DeleteAbstractProhibition(oldRule.GetName());
		else
			this.DeleteAbstractObligation(oldRule.GetName());
		// Re-creation goes through the public creators, so their checks apply again. The grantor
		// becomes the current user; the old rule's grantor is not kept.
		if(type == 0)
			this.AbstractPermission(newRule.GetOrganization(), newRule.GetRole(), newRule.GetActivity(), newRule.GetView(), newRule.GetContext(), newRule.GetName());
		else if(type == 1)
			this.AbstractProhibition(newRule.GetOrganization(), newRule.GetRole(), newRule.GetActivity(), newRule.GetView(), newRule.GetContext(), newRule.GetName());
		else
			this.AbstractObligation(newRule.GetOrganization(), newRule.GetRole(), newRule.GetActivity(), newRule.GetView(), newRule.GetContext(), newRule.GetViolationContext(), newRule.GetName());
		return true;
	}

	public void UnConsider(String org, String action, String activity) throws CSelsatorException
	{
		// The name is rebuilt as in CreateAssignment. A missing assignment raises
		// CResourceNotFoundException.
		this.DeleteAdministrativeObject(org, "consider(" + org + "," + action + "," + activity + ")", assignementViewName[1], assignmentClassName[1]);
	}

	public void UnEmpower(String org, String subject, String role) throws CSelsatorException
	{
		this.DeleteAdministrativeObject(org, "empower(" + org + "," + subject + "," + role + ")", assignementViewName[0], assignmentClassName[0]);
	}

	private void CheckOrganization(String org) throws CSelsatorException
	{
		// Called first by the methods here that take an organization, except CreateOrganization,
		// which needs the opposite test.
		if(!this.GetOrganizationsList(false).contains(org))
			throw new CResourceNotFoundException("organization " + org + " does not exist in policy " + this.GetName());
	}

	private void CheckAbstractEntity(String entity, int entityType) throws CSelsatorException
	{
		// Existence is checked in the whole policy, not per organization. Type 0 means roles, 1
		// activities, and any other value views.
		HashSet<String> entities = entityType == 0 ? this.GetRolesList(false) : entityType == 1 ? this.GetActivitiesList(false) : this.GetViewsList(false);
		if(!entities.contains(entity))
			throw new CResourceNotFoundException(abstractEntitiesType[entityType] + " " + entity + " does not exist in policy " + this.GetName());
	}

	private void CheckNameFree(String name) throws CSelsatorException
	{
		// Objects and actions share the namespace checked here, so an action named
		// empower(clinic,alice,doctor) would block that empowerment.
		if(this.concreteEntitiesAttributesManager.IsObject(name) || this.concreteEntitiesAttributesManager.IsAction(name))
			throw new CResourceAlreadyExistException("\"" + name + "\" already exists in policy " + this.GetName());
	}

	/**
	 * The use comes first: with adorbac active it is the administrative check, so a refused
	 * creation leaves nothing behind.
	 */
	private void CreateAdministrativeObject(String org, String name, String view, String className, String[] members, String[] values) throws CSelsatorException
	{
		this.Use(org, name, view);
		this.AddObject(name);
		this.AssignConcreteEntityToClass(name, className);
		// members and values are paired by index, so values needs at least as many entries as
		// members.
		for(int i = 0; i < members.length; i++)
			this.SetClassInstanceMemberValue(name, members[i], values[i]);
	}

	private void DeleteAdministrativeObject(String org, String name, String view, String className) throws CSelsatorException
	{
		// Only instances of className qualify, so a name of another kind is reported as missing.
		if(!this.GetClassInstancesNames(className).contains(name))
			throw new CResourceNotFoundException(name + " does not exist in policy " + this.GetName());
		// The use is withdrawn before the object is deleted, the reverse of the creation order.
		this.UnUse(org, name, view);
		this.DeleteObject(name);
	}

	public abstract void AddAction(String action) throws CSelsatorException;

	/**
	 * constraintType arrives as one of abstractEntitiesType[0..2]: Role, Activity or View.
	 */
	protected abstract void AddSeparationConstraint(String entity1, String entity2, String org1, String org2, String constraintType) throws CSelsatorException;

	public void CreateRoleSeparationConstraint(String role1, String role2, String org1, String org2) throws CSelsatorException
	{
		this.AddSeparationConstraint(role1, role2, org1, org2, abstractEntitiesType[0]);
	}

	public void CreateActivitySeparationConstraint(String activity1, String activity2, String org1, String org2) throws CSelsatorException
	{
		this.AddSeparationConstraint(activity1, activity2, org1, org2, abstractEntitiesType[1]);
	}

	public void CreateViewSeparationConstraint(String view1, String view2, String org1, String org2) throws CSelsatorException
	{
		this.AddSeparationConstraint(view1, view2, org1, org2, abstractEntitiesType[2]);
	}

	/**
	 * CreateAdorbacClass calls this after CreateClass, with the default "null".
	 */
	public abstract void AddClassMember(String className, String memberName, String memberValue) throws CSelsatorException;

	public abstract void AddClassSuperClass(String className, String baseClass) throws CSelsatorException;

	public abstract void AddClassSuperClasses(String className, Set<String> baseClasses) throws CSelsatorException;

	public abstract void CreateContext(String context, String type) throws CSelsatorException;

	/**
	 * CreateAdministrativeObject calls this after Use and before the class assignment.
	 */
	public abstract void AddObject(String object) throws CSelsatorException;

	public abstract void AddSubject(String subject) throws CSelsatorException;

	public abstract void AssignConcreteEntityToClass(String entity, String className) throws CSelsatorException;

	public abstract void Close();

	public abstract void CreateActivityAndInsertIntoOrg(String activity, String org) throws CSelsatorException;

	public abstract void CreateClass(String className) throws CSelsatorException;

	public abstract void CreateClass(String className, String baseClass) throws CSelsatorException;

	public abstract void CreateClass(String className, Set<String> baseClasses) throws CSelsatorException;

	public abstract void CreateRoleDefinition(String name, String role, String type) throws CSelsatorException;

	public abstract void CreateActivityDefinition(String name, String activity, String type) throws CSelsatorException;

	public abstract void CreateViewDefinition(String name, String view, String type) throws CSelsatorException;

	public abstract void CreateRoleAndInsertIntoOrg(String role, String org) throws CSelsatorException;

	public abstract void CreateSubActivityAndInsertIntoOrg(String activity, Vector<String> superActivities, String org) throws CSelsatorException;

	public abstract void CreateSubRoleAndInsertIntoOrg(String role, Vector<String> superRoles, String org) throws CSelsatorException;

	public abstract void CreateSubViewAndInsertIntoOrg(String view, Vector<String> superViews, String org) throws CSelsatorException;

	public abstract void CreateViewAndInsertIntoOrg(String view, String org) throws CSelsatorException;

	public abstract String DelegatePermission(String org, String grantee, String licenseName, String subActivity, String subView, boolean transfert) throws CSelsatorException;

	public abstract void DeleteAbstractObligation(CAbstractRule oblig) throws CSelsatorException;

	public abstract void DeleteAbstractObligation(String ruleName) throws CSelsatorException;

	public abstract void DeleteAbstractPermission(CAbstractRule perm) throws CSelsatorException;

	/**
	 * ModifyAbstractRule calls the String forms with the old rule's name.
	 */
	public abstract void DeleteAbstractPermission(String ruleName) throws CSelsatorException;

	public abstract void DeleteAbstractProhibition(CAbstractRule prohib) throws CSelsatorException;

	public abstract void DeleteAbstractProhibition(String ruleName) throws CSelsatorException;

	public abstract void DeleteAction(String action) throws CSelsatorException;

	public abstract void DeleteActivitySeparationConstraint(String activity1, String activity2, String org1, String org2) throws CSelsatorException;

	public abstract void DeleteActivitySeparationConstraint(CSeparationConstraint sc) throws CSelsatorException;

	public abstract void DeleteClass(String className) throws CSelsatorException;

	public abstract void DeleteClassMembers(String className) throws CSelsatorException;

	public abstract void DeleteClassSuperClasses(String className) throws CSelsatorException;

	public abstract void DeleteContext(String context) throws CSelsatorException;

	public abstract void DeleteContextDefinition(String name, String org) throws CSelsatorException;

	public abstract void DeleteContextSeparationConstraint(String context1, String context2, String org1, String org2) throws CSelsatorException;

	public abstract void DeleteContextSeparationConstraint(CSeparationConstraint sc) throws CSelsatorException;

	public abstract void DeleteEntityDefinition(String name) throws CSelsatorException;

	public abstract void DeleteEntityDefinitionDefinition(String name, String org) throws CSelsatorException;

	/**
	 * DeleteOrganization and DeleteAdministrativeObject remove administrative objects through
	 * this.
	 */
	public abstract void DeleteObject(String object) throws CSelsatorException;

	public abstract void DeleteOrganizationHierarchy(String org, String superOrg) throws CSelsatorException;

	public abstract void DeleteRoleSeparationConstraint(String role1, String role2, String org1, String org2) throws CSelsatorException;

	public abstract void DeleteRoleSeparationConstraint(CSeparationConstraint sc) throws CSelsatorException;

	public abstract void DeleteRule1AboveRule2(String rule1, String rule2, String org1, String org2) throws CSelsatorException;

	public abstract void DeleteRule1AboveRule2(CRulePriority rp) throws CSelsatorException;

	public abstract void DeleteSubject(String subject) throws CSelsatorException;

	public abstract void DeleteViewSeparationConstraint(String view1, String view2, String org1, String org2) throws CSelsatorException;

	public abstract void DeleteViewSeparationConstraint(CSeparationConstraint sc) throws CSelsatorException;

	public abstract void DestroyClassHierarchy(String derived, String base) throws CSelsatorException;

	public abstract Set<CAbstractConflict> GetAbstractConflicts() throws CSelsatorException;

	public abstract CSelsatorAction GetAction(String action) throws CSelsatorException;

	public abstract Set<String> GetActions(boolean removeSpecialActions) throws CSelsatorException;

	public abstract Set<String> GetActions() throws CSelsatorException;

	public abstract HashSet<String> GetActivitiesList(boolean removeAdorbacEntities) throws CSelsatorException;

	public abstract Map<String, CEntityDefinition> GetActivityDefinitions();

	public abstract HashSet<CEntityDefinition> GetActivityDefinitionsVector() throws CSelsatorException;

	public abstract HashSet<CSeparationConstraint> GetActivitySeparationConstraint() throws CSelsatorException;

	public abstract HashSet<CAdorbacConcretePermission> GetAdorbacConcretePermissions() throws CSelsatorException;

	public abstract HashSet<CAdorbacConcretePermission> GetAdorbacConcretePermissions(String org) throws CSelsatorException;

	public abstract void GetAssociatedActivitiesHierarchy(DefaultMutableTreeNode root, String org, boolean removeAdorbacEntities) throws CSelsatorException;

	protected abstract void GetAssociatedAbstractEntityHierarchy(DefaultMutableTreeNode root, String org, int entityType, boolean removeAdorbacEntities) throws CSelsatorException;

	public abstract void GetAssociatedRolesHierarchy(DefaultMutableTreeNode root, String org, boolean removeAdorbacEntities) throws CSelsatorException;

	public abstract void GetAssociatedViewsHierarchy(DefaultMutableTreeNode root, String org, boolean removeAdorbacEntities) throws CSelsatorException;

	public abstract void GetClassHierarchy(DefaultMutableTreeNode root, boolean removeAdorbacEntities) throws CSelsatorException;

	/**
	 * Outer keys are instance names, which GetAbstractPermission and DeleteOrganization rely on;
	 * inner maps give member values by member name. Every rule, hierarchy and assignment lookup
	 * here reads through this.
	 */
	public abstract Map<String, Map<String, String>> GetClassInstancesAndMembers(String className) throws CSelsatorException;

	/**
	 * Used to test existence before a deletion or modification.
	 */
	public abstract Set<String> GetClassInstancesNames(String className) throws CSelsatorException;

	public abstract String GetClassMemberValue(String className, String member) throws CSelsatorException;

	public abstract Map<String, String> GetClassMembers(String className) throws CSelsatorException;

	public abstract Map<String, String> GetClassMembersOnly(String className) throws CSelsatorException;

	public abstract Set<String> GetClassesList() throws CSelsatorException;

	public abstract Set<CConcreteConflict> GetConcreteConflicts() throws CSelsatorException;

	public abstract Map<String, String> GetConcreteEntityClassMembersAndValues(String entity) throws CSelsatorException;

	/**
	 * NotifyConcreteEntityMemberChange scans these for adorbac classes.
	 */
	public abstract Set<String> GetConcreteEntityClasses(String entity) throws CSelsatorException;

	public abstract Set<CConcreteObligation> GetConcreteObligations();

	public abstract Set<CConcretePermission> GetConcretePermissions();

	public abstract Set<CConcreteProhibition> GetConcreteProhibitions();

	/**
	 * Callers here treat null as an unknown context: rule creation refuses it and the license
	 * check skips it.
	 */
	public abstract CContext GetContext(String contextName);

	public abstract HashSet<CSeparationConstraint> GetContextSeparationConstraint() throws CSelsatorException;

	/**
	 * DeleteOrganization copies this map before deleting definitions.
	 */
	public abstract Map<String, CContext> GetContexts();

	public abstract Set<CContext> GetContextsByType(String contextType);

	public abstract Date GetCreationDate();

	public abstract HashSet<CAbstractRule> GetCurrentAdorbacUserAbstractPermissions() throws CSelsatorException;

	public abstract HashSet<String> GetDirectSubOrganizations(String org) throws CSelsatorException;

	public abstract HashSet<String> GetDirectSuperOrganizations(String org) throws CSelsatorException;

	public abstract CEntityDefinition GetEntityDefinition(String name) throws CEntityDefinitionDefinitionNotFoundException;

	public abstract HashSet<String> GetEntityType(String entity) throws CSelsatorException;

	public abstract Date GetModificationDate();

	public abstract CSelsatorObject GetObject(String object) throws CSelsatorException;

	public abstract HashSet<CViewAssignment> GetObjectAssignments(String object) throws CSelsatorException;

	public abstract Set<String> GetObjects(boolean removeSpecialObjects) throws CSelsatorException;

	public abstract Set<String> GetObjects() throws CSelsatorException;

	public abstract Set<String> GetObjectsForView(String view) throws CSelsatorException;

	public abstract CConcreteObligation GetObligation(String subject, String action, String object, String abstractRuleName) throws CConcreteRuleNotFoundException;

	public abstract CSelsatorOrganization GetOrganization(String org) throws CSelsatorException;

	public abstract void GetOrganizationsHierarchy(DefaultMutableTreeNode root, boolean removeAdorbacEntities) throws CSelsatorException;

	/**
	 * Called with false by the existence checks and by CreateOrganization's taken-name test.
	 */
	public abstract HashSet<String> GetOrganizationsList(boolean removeAdorbacEntities) throws CSelsatorException;

	public abstract CConcretePermission GetPermission(String subject, String action, String object, String abstractRuleName) throws CConcreteRuleNotFoundException;

	public abstract Set<CConcretePermission> GetPermissions(String subject, String action, String object) throws CConcreteRuleNotFoundException;

	public abstract CConcreteProhibition GetProhibition(String subject, String action, String object, String abstractRuleName) throws CConcreteRuleNotFoundException;

	/**
	 * DeleteOrganization merges this map with the activity and view definitions by name.
	 */
	public abstract Map<String, CEntityDefinition> GetRoleDefinitions();

	public abstract HashSet<CEntityDefinition> GetRoleDefinitionsVector() throws CSelsatorException;

	public abstract HashSet<CSeparationConstraint> GetRoleSeparationConstraint() throws CSelsatorException;

	/**
	 * CheckAbstractEntity reads the false variant to test existence.
	 */
	public abstract HashSet<String> GetRolesList(boolean removeAdorbacEntities) throws CSelsatorException;

	public abstract HashSet<CRulePriority> GetRulesPriorities() throws CSelsatorException;

	public abstract HashSet<String> GetSubActivities(String org, String activity) throws CSelsatorException;

	public abstract HashSet<String> GetSubActivities(String activity) throws CSelsatorException;

	public abstract HashSet<String> GetSubOrganizations(String org) throws CSelsatorException;

	public abstract HashSet<String> GetSubRoles(String org, String role) throws CSelsatorException;

	public abstract HashSet<String> GetSubRoles(String role) throws CSelsatorException;

	public abstract HashSet<String> GetSubViewsRecursively(String org, String view) throws CSelsatorException;

	public abstract HashSet<String> GetSubViews(String org, String view) throws CSelsatorException;

	public abstract HashSet<String> GetSubViews(String view) throws CSelsatorException;

	public abstract CSelsatorSubject GetSubject(String subject) throws CSelsatorException;

	public abstract Set<String> GetSubjects(boolean removeSpecialSubjects) throws CSelsatorException;

	public abstract Set<String> GetSubjects() throws CSelsatorException;

	public abstract HashSet<String> GetSuperActivities(String org, String activity) throws CSelsatorException;

	public abstract HashSet<String> GetSuperActivities(String activity) throws CSelsatorException;

	public abstract Set<String> GetSuperClasses(String className) throws CSelsatorException;

	/**
	 * Callers here add org themselves and use the result as the organizations whose licenses,
	 * hierarchies and empowerments reach org.
	 */
	public abstract HashSet<String> GetSuperOrganizations(String org) throws CSelsatorException;

	public abstract HashSet<String> GetSuperRoles(String org, String role) throws CSelsatorException;

	public abstract HashSet<String> GetSuperRoles(String role) throws CSelsatorException;

	public abstract HashSet<String> GetSuperViews(String org, String view) throws CSelsatorException;

	public abstract HashSet<String> GetSuperViews(String view) throws CSelsatorException;

	/**
	 * SetCurrentUser compares this with the lowercase hex SHA-256 of the given password.
	 */
	public abstract String GetUserPasswordHash(String user) throws CSelsatorException;

	public abstract float GetVersion();

	/**
	 * DeleteOrganization iterates this to find org's uses.
	 */
	public abstract HashSet<CViewAssignment> GetViewAssignments() throws CSelsatorException;

	/**
	 * GetAbstractEntityAssociatedOrganizations calls this with an abstract-entity view name.
	 */
	public abstract HashSet<CViewAssignment> GetViewAssignments(String view) throws CSelsatorException;

	public abstract HashSet<CViewAssignment> GetViewAssignments(String org, String view) throws CSelsatorException;

	public abstract HashSet<String> GetViewAssociatedOrganizations(String view) throws CSelsatorException;

	public abstract Map<String, CEntityDefinition> GetViewDefinitions();

	public abstract HashSet<CEntityDefinition> GetViewDefinitionsVector() throws CSelsatorException;

	public abstract HashSet<CSeparationConstraint> GetViewSeparationConstraint() throws CSelsatorException;

	public abstract Vector<CConcreteEntityAssignement> GetViewsForObject(String object) throws CSelsatorException;

	public abstract HashSet<String> GetViewsList(boolean removeAdorbacEntities) throws CSelsatorException;

	public abstract boolean IsActivity(String entity) throws CSelsatorException;

	public abstract boolean IsObliged(String subject, String action, String object) throws CSelsatorException;

	public abstract boolean IsObliged(String subject, String action, String object, Calendar date) throws CSelsatorException;

	public abstract void ActivateExceptionForInexistantConcreteRule(boolean state);

	public abstract boolean IsPermited(String subject, String action, String object) throws CSelsatorException;

	public abstract boolean IsPermited(String subject, String action, String object, Calendar date) throws CSelsatorException;

	public abstract CConcreteRule IsPreemptedObligation(String subject, String action, String object) throws CSelsatorException;

	public abstract CConcreteRule IsPreemptedObligation(String subject, String action, String object, Calendar date) throws CSelsatorException;

	public abstract CConcreteRule IsPreemptedPermission(String subject, String action, String object) throws CSelsatorException;

	public abstract CConcreteRule IsPreemptedPermission(String subject, String action, String object, Calendar date) throws CSelsatorException;

	public abstract CConcreteRule IsPreemptedProhibition(String subject, String action, String object) throws CSelsatorException;

	public abstract CConcreteRule IsPreemptedProhibition(String subject, String action, String object, Calendar date) throws CSelsatorException;

	public abstract boolean IsProhibited(String subject, String action, String object) throws CSelsatorException;

	public abstract boolean IsProhibited(String subject, String action, String object, Calendar date) throws CSelsatorException;

	public abstract boolean IsRole(String entity) throws CSelsatorException;

	public abstract boolean IsSubActivity(String org, String activity1, String activity2) throws CSelsatorException;

	public abstract boolean IsSubOrganization(String org1, String org2) throws CSelsatorException;

	public abstract boolean IsSubRole(String org, String role1, String role2) throws CSelsatorException;

	public abstract boolean IsSubView(String org, String view1, String view2) throws CSelsatorException;

	/**
	 * InsertAbstractEntityIntoOrg calls this to refuse a duplicate use.
	 */
	public abstract boolean IsUsed(String org, String object, String view) throws CSelsatorException;

	public abstract boolean IsView(String entity) throws CSelsatorException;

	public abstract void ModifyEntityDefinitionDefinition(String entityDef, String org, String definition) throws CSelsatorException, Exception, TokenMgrError, ParseException;

	public abstract void ReadPolicyFile(String inputFile) throws CSelsatorException, Exception;

	public abstract void ReadPolicyFromString(String input) throws CSelsatorException, Exception;

	public abstract void RenameClass(String className, String newClassName)throws CSelsatorException;

	/**
	 * CreateAdministrativeObject sets each member through this after the class assignment.
	 */
	public abstract void SetClassInstanceMemberValue(String resource, String memberName, String value) throws CSelsatorException;

	public abstract void SetContextDefinition(String context, String org, String definition) throws CSelsatorException, ParseException, TokenMgrError, Exception;

	public abstract void SetEntityDefDefinition(String entityDef, String org, String definition) throws CSelsatorException, Exception, TokenMgrError, ParseException;

	public abstract void SetRule1AboveRule2(String rule1, String rule2, String org1, String org2) throws CSelsatorException;

	public abstract void SetUserPassword(String user, String oldPass, String newPass) throws CSelsatorException;

	public abstract void SetVersion(float version);

	/**
	 * DeleteAdministrativeObject and DeleteOrganization withdraw uses through this.
	 */
	public abstract void UnUse(String org, String object, String view) throws CSelsatorException;

	public abstract void UnassignConcreteEntityToClass(String entity, String className) throws CSelsatorException;

	/**
	 * Every administrative object and every abstract-entity insertion passes through here before
	 * anything else is stored.
	 */
	public abstract void Use(String org, String object, String view) throws CSelsatorException;

	public abstract void WritePolicyFile(String outputFile, String[] options) throws IOException;

	public abstract void RenameObject(String oldName, String newName) throws CSelsatorException;

	protected abstract Set<String> GetActivitiesDefinedInOrganization(String org) throws CSelsatorException;

	protected abstract Set<String> GetRolesDefinedInOrganization(String org) throws CSelsatorException;

	protected abstract Set<String> GetViewsDefinedInOrganization(String org) throws CSelsatorException;

	public abstract String DelegateObligation(String org, String grantee, String licenseName, String subActivity, String subView, boolean transfert) throws CSelsatorException;

	public abstract String DelegateRole(String org, String grantee, String role, boolean transfert) throws CSelsatorException;

	public abstract HashSet<CAbstractRule> GetCurrentAdorbacUserAbstractObligations() throws CSelsatorException;

	public abstract HashMap<String, CRoleAssignment> GetCurrentAdorbacUserRoleAssignments() throws CSelsatorException;

	public abstract HashSet<CAbstractRule> GetCurrentAdorbacUserDelegatedObligations() throws CSelsatorException;

	public abstract HashSet<CAbstractRule> GetCurrentAdorbacUserDelegatedPermissions() throws CSelsatorException;

	public abstract HashMap<String, CRoleAssignment> GetCurrentAdorbacUserDelegatedRoles() throws CSelsatorException;

	public abstract void RevokeDelegatedObligation(String licenseName, boolean cascade, boolean strong) throws CSelsatorException;

	public abstract void RevokeDelegatedPermission(String licenseName, boolean cascade, boolean strong) throws CSelsatorException;

	public abstract void RevokeDelegatedRole(String raName, boolean cascade, boolean strong) throws CSelsatorException;

	public abstract void SetClassDefaultMemberValue(String className, String memberName, String value) throws CSelsatorException;

	public abstract String GetPolicyAsString() throws CSelsatorException, Exception;

	public abstract DefaultMutableTreeNode GetOrganizationsHierarchy(boolean removeAdorbacEntities) throws CSelsatorException;

	public abstract String GetInformation();

	public abstract void SetInformation(String information);

	public abstract void DeleteClassMember(String className, String member) throws CSelsatorException;

	public abstract Set<String> GetViewsForObjectInOrganization(String org, String object) throws CSelsatorException;

	/**
	 * Capability queries of the concrete policy. No method in this class consults them before
	 * calling the matching operation.
	 */
	public abstract boolean IsAdorbacImplemented();

	public abstract boolean IsEntityDefinitionImplemented();

	public abstract boolean IsSeparationConstraintImplemented();

	public abstract boolean IsPermissionImplemented();

	public abstract boolean IsProhibitionImplemented();

	public abstract boolean IsObligationImplemented();

	public abstract HashSet<String> GetActivities(String org, boolean removeAdorbacEntities) throws CSelsatorException;

	public abstract HashSet<String> GetRoles(String org, boolean removeAdorbacEntities) throws CSelsatorException;

	public abstract HashSet<String> GetViews(String org, boolean removeAdorbacEntities) throws CSelsatorException;

	protected abstract void DelegationUse(String org, String object, String view, boolean transfer) throws CSelsatorException;

	protected abstract void UnUseDelegation(String org, String object, String view) throws CSelsatorException;

	public abstract SelsatorPolicyModificationLog GetModificationLog();

	public abstract LinkedList<SelsatorPolicyModification> GetUsePredicatesFromHistoric(String org, String object, String view);

	protected abstract Set<String> GetRolesDefinedInOrganizationOnly(String org) throws CSelsatorException;

	protected abstract Set<String> GetActivitiesDefinedInOrganizationOnly(String org) throws CSelsatorException;

	protected abstract Set<String> GetViewsDefinedInOrganizationOnly(String org) throws CSelsatorException;

	public abstract void SetParameters(Map<String, String> params);

	public abstract String GetContextDefinition(String context, String org) throws CSelsatorException;

	public abstract String GetAbstractRuleComments(String licenseName);

	public abstract void SetAbstractRuleComments(String licenseName, String comment);

	/**
	 * Per-organization form of GetCurrentAdorbacUserRoleAssignments.
	 */
	public abstract HashMap<String, CRoleAssignment> GetCurrentAdorbacUserRoleAssignments(String org) throws CSelsatorException;
}
