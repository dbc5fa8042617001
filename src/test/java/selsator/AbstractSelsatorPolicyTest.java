/*
 * Exercises AbstractSelsatorPolicy through a policy built by XmlSelsatorPolicyFactory, and each
 * test starts from the fixture made in CreatePolicy. The tests cover organizations, role and view
 * hierarchies, assignments, abstract rules and their modification, class-based entity definitions,
 * login, and the administration checks switched on by SetAdorbacActive. Each failing call is
 * expected to throw a specific exception and to leave the policy unchanged. Some checks rely on
 * entities the policy holds before the fixture runs, such as adSelsaTor, the manage activity and
 * the admin user.
 */
package selsator;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selsator.abstractEntities.CActivityAssignment;
import selsator.abstractEntities.CRoleAssignment;
import selsator.exception.CInvalidUserException;
import selsator.exception.CNoCurrentUserSetException;
import selsator.exception.CPasswordNotFoundException;
import selsator.exception.CResourceAlreadyExistException;
import selsator.exception.CResourceNotFoundException;
import selsator.exception.CUnauthorizedModificationException;
import selsator.exception.CWrongPasswordException;
import selsator.securityRules.CAbstractRule;
import selsator.xmlImpl.XmlSelsatorPolicyFactory;

class AbstractSelsatorPolicyTest
{
	private AbstractSelsatorPolicy p;

	/**
	 * Runs before every test, so each test gets a fresh policy. It holds hospital with ward
	 * beneath it, a separate school, and roles doctor and surgeon, activity read and view records,
	 * all inserted only into hospital.
	 */
	@BeforeEach
	void CreatePolicy() throws Exception
	{
		p = new XmlSelsatorPolicyFactory().CreatePolicy("p");
		p.CreateOrganization("hospital");
		p.CreateSubOrganization("ward", List.of("hospital"));
		p.CreateOrganization("school");
		p.CreateRoleAndInsertIntoOrg("doctor", "hospital");
		p.CreateRoleAndInsertIntoOrg("surgeon", "hospital");
		p.CreateActivityAndInsertIntoOrg("read", "hospital");
		p.CreateViewAndInsertIntoOrg("records", "hospital");
	}

	@Test
	void OrganizationsAreCreatedLinkedAndDeletedWithWhatBelongsToThem() throws Exception
	{
		assertTrue(p.GetOrganizationsList(true).containsAll(List.of("hospital", "ward", "school")));
		// adSelsaTor is not among the listed organizations, even though later tests use it as the
		// organization of manage.
		assertFalse(p.GetOrganizationsList(true).contains("adSelsaTor"));
		assertTrue(p.IsSubOrganization("ward", "hospital"));
		assertThrows(CResourceAlreadyExistException.class, () -> p.CreateOrganization("hospital"));
		// Both calls fail because a named parent does not exist; the new child name alone does not
		// cause the error.
		assertThrows(CResourceNotFoundException.class, () -> p.CreateSubOrganization("x", List.of("nowhere")));
		assertThrows(CResourceNotFoundException.class, () -> p.CreateOrganizationHierarchy("school", "nowhere"));
		// Once linked, school counts as beneath hospital even though it was created at top level.
		p.CreateOrganizationHierarchy("school", "hospital");
		assertTrue(p.IsSubOrganization("school", "hospital"));

		// The role hierarchy, the assignment and the permission all sit in hospital, so deleting
		// hospital must remove each of them.
		p.CreateRoleHierarchy("surgeon", "doctor", "hospital");
		p.Empower("hospital", "bob", "doctor");
		p.AbstractPermission("hospital", "doctor", "read", "records", "default_context", "p1");
		p.DeleteOrganization("hospital");
		assertFalse(p.GetOrganizationsList(true).contains("hospital"));
		assertFalse(p.IsSubOrganization("ward", "hospital"));
		assertTrue(p.GetRoleAssignments().isEmpty());
		assertTrue(p.GetAbstractPermissions().isEmpty());
		// The class named by the first entry of hierarchyClassName has no instances left after the
		// deletion.
		assertTrue(p.GetClassInstancesNames(AbstractSelsatorPolicy.hierarchyClassName[0]).isEmpty());
		// doctor existed only in hospital, so it leaves the role list along with it.
		assertFalse(p.GetRolesList(true).contains("doctor"));
		// Deleting a missing organization throws, so deletion cannot be repeated.
		assertThrows(CResourceNotFoundException.class, () -> p.DeleteOrganization("hospital"));
	}

	@Test
	void EntitiesAreInsertedAndHierarchiesHoldWhereStatedAndBelow() throws Exception
	{
		p.InsertRoleIntoOrg("doctor", "school");
		// Inserting doctor into a second organization is recorded in role_view for that
		// organization.
		assertTrue(p.IsUsed("school", "doctor", "role_view"));
		assertThrows(CResourceAlreadyExistException.class, () -> p.InsertRoleIntoOrg("doctor", "school"));
		assertThrows(CResourceNotFoundException.class, () -> p.InsertRoleIntoOrg("nurse", "school"));
		assertThrows(CResourceNotFoundException.class, () -> p.InsertActivityIntoOrg("read", "nowhere"));
		p.InsertViewIntoOrg("records", "school");
		// records now belongs to both organizations, and the returned set compares equal by value
		// to Set.of.
		assertEquals(java.util.Set.of("hospital", "school"), p.GetViewAssociatedOrganizations("records"));

		assertThrows(CResourceNotFoundException.class, () -> p.CreateRoleHierarchy("nurse", "doctor", "hospital"));
		p.CreateRoleHierarchy("surgeon", "doctor", "hospital");
		assertThrows(CResourceAlreadyExistException.class, () -> p.CreateRoleHierarchy("surgeon", "doctor", "hospital"));
		// A hierarchy stated in hospital also holds in ward, which is beneath it, but not in
		// school, which is not linked to hospital in this test.
		assertTrue(p.IsSubRole("hospital", "surgeon", "doctor"));
		assertTrue(p.IsSubRole("ward", "surgeon", "doctor"));
		assertFalse(p.IsSubRole("school", "surgeon", "doctor"));
		// Both lookups return direct links only, in the stated organization or one beneath it.
		assertEquals(java.util.Set.of("surgeon"), p.GetSubRoles("hospital", "doctor"));
		assertEquals(java.util.Set.of("doctor"), p.GetSuperRoles("ward", "surgeon"));
		assertTrue(p.GetSuperRoles("school", "surgeon").isEmpty());

		p.CreateViewAndInsertIntoOrg("files", "hospital");
		p.CreateViewAndInsertIntoOrg("scans", "hospital");
		p.CreateViewHierarchy("files", "records", "hospital");
		p.CreateViewHierarchy("scans", "files", "hospital");
		// files is directly under records and scans is two levels down, so only the recursive
		// lookup returns both.
		assertEquals(java.util.Set.of("files"), p.GetSubViews("hospital", "records"));
		assertEquals(java.util.Set.of("files", "scans"), p.GetSubViewsRecursively("hospital", "records"));
		// create and delete were never made by the fixture; they come with the policy as
		// sub-activities of manage.
		assertTrue(p.GetSubActivities("adSelsaTor", "manage").containsAll(List.of("create", "delete")));

		p.DeleteRoleHierarchy("surgeon", "doctor", "hospital");
		assertFalse(p.IsSubRole("hospital", "surgeon", "doctor"));
		assertThrows(CResourceNotFoundException.class, () -> p.DeleteRoleHierarchy("surgeon", "doctor", "hospital"));
	}

	@Test
	void AssignmentsAreObjectsListedBackAndRefusedForUnknownEntities() throws Exception
	{
		// bob and cat are never created, yet these calls succeed; only the organization, role and
		// activity must exist.
		p.Empower("hospital", "bob", "doctor");
		p.Consider("hospital", "cat", "read");
		// Each role assignment is itself recorded in role_assignment_view under a name of the form
		// empower(org,subject,role).
		assertTrue(p.IsUsed("hospital", "empower(hospital,bob,doctor)", "role_assignment_view"));
		assertEquals(java.util.Set.of(new CRoleAssignment("hospital", "bob", "doctor")), p.GetSubjectAssignments("bob"));
		assertEquals(java.util.Set.of(new CActivityAssignment("hospital", "cat", "read")), p.GetActionAssignments("cat"));
		// The activity assignments also include one in adSelsaTor that the fixture never made.
		assertTrue(p.GetActivityAssignments().contains(new CActivityAssignment("adSelsaTor", "manage", "manage")));
		assertThrows(CResourceAlreadyExistException.class, () -> p.Empower("hospital", "bob", "doctor"));
		assertThrows(CResourceNotFoundException.class, () -> p.Empower("nowhere", "bob", "doctor"));
		assertThrows(CResourceNotFoundException.class, () -> p.Empower("hospital", "bob", "nurse"));
		assertThrows(CResourceNotFoundException.class, () -> p.Consider("hospital", "cat", "write"));

		p.UnEmpower("hospital", "bob", "doctor");
		p.UnConsider("hospital", "cat", "read");
		assertTrue(p.GetSubjectAssignments("bob").isEmpty());
		assertTrue(p.GetActionAssignments("cat").isEmpty());
		assertFalse(p.IsUsed("hospital", "empower(hospital,bob,doctor)", "role_assignment_view"));
		// After the removal a second UnEmpower throws instead of doing nothing.
		assertThrows(CResourceNotFoundException.class, () -> p.UnEmpower("hospital", "bob", "doctor"));
	}

	@Test
	void AbstractRulesAreListedBackAndModified() throws Exception
	{
		p.AbstractPermission("hospital", "doctor", "read", "records", "default_context", "p1");
		p.AbstractProhibition("hospital", "bob", "read", "records", "default_context", "f1");
		p.AbstractObligation("hospital", "doctor", "read", "records", "default_context", "default_context", "o1");
		// The expected rule is built by hand with the same values, and the extra arguments "null"
		// and 0 are passed as they stand.
		CAbstractRule p1 = new CAbstractRule("hospital", "doctor", "read", "records", "p1", "default_context", "null", 0, p);
		assertEquals(java.util.Set.of(p1), p.GetAbstractPermissions());
		assertEquals(p1, p.GetAbstractPermission("p1"));
		assertTrue(p.IsUsed("hospital", "p1", "license_view"));
		// The subject bob of the prohibition is read back through GetRole.
		assertEquals("bob", p.GetAbstractProhibitions().iterator().next().GetRole());
		assertEquals("default_context", p.GetAbstractObligations().iterator().next().GetViolationContext());
		// The policy also holds its own administrative permissions under names such as
		// admin_manage_license_view.
		assertTrue(p.GetAdorbacAbstractPermissions().contains(p.GetAbstractPermission("admin_manage_license_view")));
		assertThrows(CResourceAlreadyExistException.class, () -> p.AbstractPermission("hospital", "doctor", "read", "records", "default_context", "p1"));
		assertThrows(CResourceNotFoundException.class, () -> p.AbstractPermission("hospital", "doctor", "read", "records", "no_context", "p2"));
		assertThrows(CResourceNotFoundException.class, () -> p.AbstractPermission("nowhere", "doctor", "read", "records", "default_context", "p2"));

		// Replacing a rule with an equal rule returns false, which means nothing changed.
		assertFalse(p.ModifyAbstractPermission(p1, p.GetAbstractPermission("p1")));
		CAbstractRule p1b = new CAbstractRule("ward", "surgeon", "read", "records", "p1", "default_context", "null", 0, p);
		assertTrue(p.ModifyAbstractPermission(p1, p1b));
		assertEquals("ward", p.GetAbstractPermission("p1").GetOrganization());
		// equals leaves the organization aside, and so does the hash
		assertTrue(p.GetAbstractPermissions().contains(new CAbstractRule("hospital", "surgeon", "read", "records", "p1", "default_context", "null", 0, p)));
		// After the move to ward, p1 is no longer recorded in hospital's license_view.
		assertFalse(p.IsUsed("hospital", "p1", "license_view"));
		CAbstractRule bad = new CAbstractRule("ward", "surgeon", "read", "files", "p1", "no_context", "null", 0, p);
		// A replacement that uses an unknown context throws, and p1 keeps its old view records.
		assertThrows(CResourceNotFoundException.class, () -> p.ModifyAbstractPermission(p1b, bad));
		assertEquals("records", p.GetAbstractPermission("p1").GetView());
		CAbstractRule o1 = p.GetAbstractObligations().iterator().next();
		CAbstractRule o1b = new CAbstractRule("hospital", "doctor", "read", "files", "o1", "default_context", "default_context", "null", 2, p);
		assertTrue(p.ModifyAbstractObligation(o1, o1b));
		assertEquals("files", p.GetAbstractObligations().iterator().next().GetView());
	}

	@Test
	void MemberChangeReevaluatesEntityDefinitions() throws Exception
	{
		// bob's age starts at the default 0, so the definition set below assigns him nothing yet.
		p.CreateClass("person");
		p.AddClassMember("person", "age", "0");
		p.AddSubject("bob");
		p.AssignConcreteEntityToClass("bob", "person");
		p.CreateRoleDefinition("adults", "doctor", "t");
		p.SetEntityDefDefinition("adults", "hospital", "subject.age >= 18");
		assertTrue(p.GetSubjectAssignments("bob").isEmpty());
		// Changing a member value re-evaluates the definitions: 20 meets subject.age >= 18, so bob
		// is empowered as doctor in hospital.
		p.SetClassInstanceMemberValue("bob", "age", "20");
		assertEquals(java.util.Set.of(new CRoleAssignment("hospital", "bob", "doctor")), p.GetSubjectAssignments("bob"));
	}

	@Test
	void AuthenticationAndAdorbacActivation() throws Exception
	{
		// Pins the output of the static GetStringHashStr for the input admin to a fixed lowercase
		// hex string.
		assertEquals("8c6976e5b5410415bde908bd4dee15dfb167a9c873fc4bb8a81f6f2ab448a918", AbstractSelsatorPolicy.GetStringHashStr("admin"));
		// Activation needs a logged-in user, and a fresh policy has none.
		assertThrows(CNoCurrentUserSetException.class, () -> p.SetAdorbacActive(true));
		// An unknown user and a wrong password each throw, and both leave no current user set.
		assertThrows(CInvalidUserException.class, () -> p.SetCurrentUser("nobody", "x"));
		assertThrows(CWrongPasswordException.class, () -> p.SetCurrentUser("admin", "wrong"));
		assertNull(p.GetCurrentUser());
		p.AddSubject("bob");
		// A newly added subject has no password, so its login fails until SetUserPassword gives it
		// one.
		assertThrows(CPasswordNotFoundException.class, () -> p.SetCurrentUser("bob", "pw"));
		p.SetUserPassword("bob", "anything", "pw");
		p.SetCurrentUser("bob", "pw");
		assertEquals("bob", p.GetCurrentUser());
		// The administrative entities include license_view, manage and license_class; the
		// fixture's records is not one of them.
		assertTrue(p.IsAdorbacEntity("license_view") && p.IsAdorbacEntity("manage") && p.IsAdorbacEntity("license_class"));
		assertFalse(p.IsAdorbacEntity("records"));
	}

	@Test
	void AdorbacLetsAdminChangeEverythingAndRefusesAnUnlicensedSubject() throws Exception
	{
		p.AddSubject("bob");
		p.SetUserPassword("bob", "", "pw");
		// admin logs in first, because activation needs a current user; after it, every change is
		// checked against that user.
		p.SetCurrentUser("admin", "admin");
		p.SetAdorbacActive(true);
		p.Use("hospital", "file1", "records");
		p.Empower("hospital", "carol", "doctor");
		p.AbstractPermission("hospital", "doctor", "read", "records", "default_context", "p1");
		p.CreateOrganization("clinic");
		// A rule created while the checks are active records the current user as its grantor.
		assertEquals("admin", p.GetAbstractPermission("p1").GetGrantor());

		p.SetCurrentUser("bob", "pw");
		// bob holds no license yet, so every change he tries is refused, whatever its kind.
		assertThrows(CUnauthorizedModificationException.class, () -> p.Use("hospital", "file2", "records"));
		assertThrows(CUnauthorizedModificationException.class, () -> p.Empower("hospital", "bob", "doctor"));
		assertThrows(CUnauthorizedModificationException.class, () -> p.AbstractPermission("hospital", "doctor", "read", "records", "default_context", "p2"));
		assertThrows(CUnauthorizedModificationException.class, () -> p.CreateOrganization("lab"));
		assertThrows(CUnauthorizedModificationException.class, () -> p.UnEmpower("hospital", "carol", "doctor"));
		// The refused calls left nothing behind: no object, no extra assignment, no rule and no
		// organization.
		assertFalse(p.IsUsed("hospital", "file2", "records"));
		assertEquals(1, p.GetRoleAssignments().stream().filter(r -> r.GetOrganization().equals("hospital")).count());
		assertEquals(1, p.GetAbstractPermissions().size());
		assertFalse(p.GetOrganizationsList(true).contains("lab"));
		assertFalse(p.GetObjects(false).contains("p2"));

		// a license to a role bob is empowered in: create in records (and its sub-views), in hospital and below
		p.SetCurrentUser("admin", "admin");
		p.CreateRoleAndInsertIntoOrg("clerk", "hospital");
		p.CreateViewAndInsertIntoOrg("scans", "hospital");
		p.CreateViewHierarchy("scans", "records", "hospital");
		p.AbstractPermission("hospital", "clerk", "create", "records", "default_context", "lic");
		p.CreateContext("never", "Prerequisite");
		// lic2 names archive, which was never created, under the new context never, and Use in
		// archive is still refused below.
		p.AbstractPermission("hospital", "clerk", "create", "archive", "never", "lic2");
		p.Empower("hospital", "bob", "clerk");
		p.SetCurrentUser("bob", "pw");
		// ward is beneath hospital, so lic reaches it; scan1 is covered because scans is beneath
		// records.
		p.Use("ward", "file2", "records");
		p.Use("hospital", "scan1", "scans");
		assertThrows(CUnauthorizedModificationException.class, () -> p.Use("hospital", "old1", "archive"));
		// school is not beneath hospital in this test, so the license does not reach it.
		assertThrows(CUnauthorizedModificationException.class, () -> p.Use("school", "file3", "records"));
		// Removing file2 is refused even though bob just added it, since his only license is for
		// create.
		assertThrows(CUnauthorizedModificationException.class, () -> p.UnUse("ward", "file2", "records"));
		assertTrue(p.IsUsed("ward", "file2", "records"));
		assertFalse(p.IsUsed("school", "file3", "records"));
	}
}
