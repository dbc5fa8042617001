package selsator;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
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
import selsator.exception.CConcreteRuleNotFoundException;
import selsator.exception.CEntityDefinitionDefinitionNotFoundException;
import selsator.exception.CSelsatorException;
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
	public static String[] abstractEntityViewName = {"role_view", "activity_view", "view_view", "organization_view"};
	public static String[] hierarchyViewName = {"role_hierarchy_view", "activity_hierarchy_view", "view_hierarchy_view", "organization_hierarchy_view"};
	public static String[] assignementViewName = {"role_assignment_view", "activity_assignment_view", "view_assignment_view"};
	public static String[] abstractEntitiesType = {"Role", "Activity", "View", "Organization", "Context"};
	public static String[] concreteEntitiesType = {"Subject", "Action", "Object"};
	public static String[] rulesClassName = {"license_class", "prohibition_class", "obligation_class"};
	public static String[] hierarchyClassName = {"role_hierarchy_class", "activity_hierarchy_class", "view_hierarchy_class"};
	public static String[] juniorMemberName = {"junior_role", "junior_activity", "junior_view"};
	public static String[] seniorMemberName = {"senior_role", "senior_activity", "senior_view"};

	protected IConcreteEntitiesAttributesManagement concreteEntitiesAttributesManager;
	protected CContextManager contextManager;
	protected CEntityDefinitionManager entityDefinitionManager;
	protected CTimeManager defaultTimeManager;
	protected String policyName;
	protected int policyMode = -1;
	protected String currentUser;
	protected boolean adorbacActive = false;
	protected Set<String> adorbacClasses = new HashSet<String>();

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

	public void SetCurrentUser(String user, String password) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void SetAdorbacActive(boolean active) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void SetPolicyMode(int mode)
	{
		this.policyMode = mode;
	}

	public boolean IsAdorbacEntity(String entity) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void NotifyConcreteEntityMemberChange(String entity) throws CSelsatorException
	{
	}

	protected void InitializeAdorbacMembers() throws CSelsatorException
	{
	}

	protected void CreateSelsatorClasses() throws CSelsatorException
	{
	}

	protected void CreateAbstractEntityHierarchy(String org, String entity, String superEntity, int entityType) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	protected HashSet<String> GetSubAbstractEntities(String org, String entity, int entityType) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	protected HashSet<String> GetSubAbstractEntitiesRecursively(String org, String entity, int entityType) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	protected HashSet<String> GetSuperAbstractEntities(String org, String entity, int entityType) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	protected HashSet<String> GetAbstractEntityAssociatedOrganizations(String entity, int entityType) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public HashSet<CAbstractRule> GetAbstractPermissions() throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public HashSet<CAbstractRule> GetAbstractProhibitions() throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public HashSet<CAbstractRule> GetAbstractObligations() throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public HashSet<CAbstractRule> GetAdorbacAbstractPermissions() throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public CAbstractRule GetAbstractPermission(String ruleName) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public HashSet<CRoleAssignment> GetSubjectAssignments(String subject) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public HashSet<CActivityAssignment> GetActionAssignments(String action) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	protected static String GetStringHashStr(String str) throws NoSuchAlgorithmException
	{
		throw new UnsupportedOperationException();
	}

	protected boolean IsAdministrativeOperationPermitted(String user, String operation, String view, String org) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public HashSet<CRoleAssignment> GetRoleAssignments() throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public HashSet<CActivityAssignment> GetActivityAssignments() throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void AbstractObligation(String org, String role, String activity, String view, String context, String violationCtx, String licenseName) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void AbstractPermission(String org, String role, String activity, String view, String context, String licenseName) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void AbstractProhibition(String org, String role, String activity, String view, String context, String licenseName) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void Consider(String org, String action, String activity) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void CreateActivityHierarchy(String activity, String superActivity, String org) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void CreateOrganization(String org) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void CreateOrganizationHierarchy(String org, String superOrg) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void CreateRoleHierarchy(String role, String superRole, String org) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void CreateSubOrganization(String org, List<String> superOrganizations) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void CreateViewHierarchy(String view, String superView, String org) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void DeleteActivityHierarchy(String activity, String superActivity, String org) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void DeleteOrganization(String org) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void DeleteRoleHierarchy(String derived, String base, String org) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void DeleteViewHierarchy(String derived, String base, String org) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void Empower(String org, String subject, String role) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void InsertActivityIntoOrg(String activity, String org) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void InsertRoleIntoOrg(String role, String org) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void InsertViewIntoOrg(String view, String org) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public boolean ModifyAbstractObligation(CAbstractRule oldRule, CAbstractRule newRule) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public boolean ModifyAbstractPermission(CAbstractRule oldRule, CAbstractRule newRule) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public boolean ModifyAbstractProhibition(CAbstractRule oldRule, CAbstractRule newRule) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void UnConsider(String org, String action, String activity) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public void UnEmpower(String org, String subject, String role) throws CSelsatorException
	{
		throw new UnsupportedOperationException();
	}

	public abstract void AddAction(String action) throws CSelsatorException;

	protected abstract void AddSeparationConstraint(String entity1, String entity2, String org1, String org2, String constraintType) throws CSelsatorException;

	public abstract void AddClassMember(String className, String memberName, String memberValue) throws CSelsatorException;

	public abstract void AddClassSuperClass(String className, String baseClass) throws CSelsatorException;

	public abstract void AddClassSuperClasses(String className, Set<String> baseClasses) throws CSelsatorException;

	public abstract void CreateContext(String context, String type) throws CSelsatorException;

	public abstract void AddObject(String object) throws CSelsatorException;

	public abstract void AddSubject(String subject) throws CSelsatorException;

	public abstract void AssignConcreteEntityToClass(String entity, String baseClass) throws CSelsatorException;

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

	public abstract Map<String, Map<String, String>> GetClassInstancesAndMembers(String className) throws CSelsatorException;

	public abstract Set<String> GetClassInstancesNames(String className) throws CSelsatorException;

	public abstract String GetClassMemberValue(String className, String member) throws CSelsatorException;

	public abstract Map<String, String> GetClassMembers(String className) throws CSelsatorException;

	public abstract Map<String, String> GetClassMembersOnly(String className) throws CSelsatorException;

	public abstract Set<String> GetClassesList() throws CSelsatorException;

	public abstract Set<CConcreteConflict> GetConcreteConflicts() throws CSelsatorException;

	public abstract Map<String, String> GetConcreteEntityClassMembersAndValues(String entity) throws CSelsatorException;

	public abstract Set<String> GetConcreteEntityClasses(String entity) throws CSelsatorException;

	public abstract Set<CConcreteObligation> GetConcreteObligations();

	public abstract Set<CConcretePermission> GetConcretePermissions();

	public abstract Set<CConcreteProhibition> GetConcreteProhibitions();

	public abstract CContext GetContext(String contextName);

	public abstract HashSet<CSeparationConstraint> GetContextSeparationConstraint() throws CSelsatorException;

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

	public abstract HashSet<String> GetOrganizationsList(boolean removeAdorbacEntities) throws CSelsatorException;

	public abstract CConcretePermission GetPermission(String subject, String action, String object, String abstractRuleName) throws CConcreteRuleNotFoundException;

	public abstract Set<CConcretePermission> GetPermissions(String subject, String action, String object) throws CConcreteRuleNotFoundException;

	public abstract CConcreteProhibition GetProhibition(String subject, String action, String object, String abstractRuleName) throws CConcreteRuleNotFoundException;

	public abstract Map<String, CEntityDefinition> GetRoleDefinitions();

	public abstract HashSet<CEntityDefinition> GetRoleDefinitionsVector() throws CSelsatorException;

	public abstract HashSet<CSeparationConstraint> GetRoleSeparationConstraint() throws CSelsatorException;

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

	public abstract HashSet<String> GetSuperOrganizations(String org) throws CSelsatorException;

	public abstract HashSet<String> GetSuperRoles(String org, String role) throws CSelsatorException;

	public abstract HashSet<String> GetSuperRoles(String role) throws CSelsatorException;

	public abstract HashSet<String> GetSuperViews(String org, String view) throws CSelsatorException;

	public abstract HashSet<String> GetSuperViews(String view) throws CSelsatorException;

	public abstract String GetUserPasswordHash(String user) throws CSelsatorException;

	public abstract float GetVersion();

	public abstract HashSet<CViewAssignment> GetViewAssignments() throws CSelsatorException;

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

	public abstract boolean IsUsed(String org, String object, String view) throws CSelsatorException;

	public abstract boolean IsView(String entity) throws CSelsatorException;

	public abstract void ModifyEntityDefinitionDefinition(String entityDef, String org, String definition) throws CSelsatorException, Exception, TokenMgrError, ParseException;

	public abstract void ReadPolicyFile(String inputFile) throws CSelsatorException, Exception;

	public abstract void ReadPolicyFromString(String input) throws CSelsatorException, Exception;

	public abstract void RenameClass(String className, String newClassName)throws CSelsatorException;

	public abstract void SetClassInstanceMemberValue(String resource, String memberName, String value) throws CSelsatorException;

	public abstract void SetContextDefinition(String context, String org, String definition) throws CSelsatorException, ParseException, TokenMgrError, Exception;

	public abstract void SetEntityDefDefinition(String entityDef, String org, String definition) throws CSelsatorException, Exception, TokenMgrError, ParseException;

	public abstract void SetRule1AboveRule2(String rule1, String rule2, String org1, String org2) throws CSelsatorException;

	public abstract void SetUserPassword(String user, String oldPass, String newPass) throws CSelsatorException;

	public abstract void SetVersion(float version);

	public abstract void UnUse(String org, String object, String view) throws CSelsatorException;

	public abstract void UnassignConcreteEntityToClass(String entity, String baseClass) throws CSelsatorException;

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

	public abstract HashMap<String, CRoleAssignment> GetCurrentAdorbacUserRoleAssignments(String org) throws CSelsatorException;
}
