/*
 * Exercises the read-side queries of a ProvaSelsatorPolicy obtained by casting what
 * XmlSelsatorPolicyFactory returns, so a ClassCastException stops every test if the factory yields
 * another kind of policy. A fresh policy is built before each test. Each test then adds its own
 * entities, rules or constraints and checks listings, hierarchy trees, concrete-rule lookups, the
 * current user's holdings, class members and separation constraints. Two private helpers flatten
 * results for comparison: Tree renders a Swing tree node as nested parentheses, and Names turns a
 * set of rules or conflicts into their names. Two tests write the policy to a string and read it
 * into a second policy to check that constraints survive the round trip.
 */
package selsator.xmlImpl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selsator.AbstractSelsatorPolicy;
import selsator.abstractEntities.CRoleAssignment;
import selsator.conflict.CAbstractConflict;
import selsator.conflict.CSeparationConstraint;
import selsator.exception.CConcreteRuleNotFoundException;
import selsator.exception.CContextDefinitionNotFoundException;
import selsator.exception.CResourceNotFoundException;
import selsator.exception.CSelsatorException;
import selsator.securityRules.CAbstractRule;

/**
 * Queries and listings of ProvaSelsatorPolicy seen through an XmlSelsatorPolicy from the factory:
 * alice is a doctor in hospital and a nurse in ward (below hospital); read is a consult, rec1 a
 * record.
 */
class ProvaSelsatorPolicyQueriesTest
{
	/**
	 * Rebuilt by CreatePolicy before every test, so one test's additions never leak into another.
	 */
	private ProvaSelsatorPolicy p;

	@BeforeEach
	void CreatePolicy() throws Exception
	{
		p = (ProvaSelsatorPolicy) new XmlSelsatorPolicyFactory().CreatePolicy("p");
		p.CreateOrganization("hospital");
		// ward is created below hospital, which is why the listing test later finds hospital's
		// doctor, consult and records when it asks from ward.
		p.CreateSubOrganization("ward", List.of("hospital"));
		p.CreateRoleAndInsertIntoOrg("doctor", "hospital");
		p.CreateRoleAndInsertIntoOrg("nurse", "ward");
		p.CreateActivityAndInsertIntoOrg("consult", "hospital");
		p.CreateViewAndInsertIntoOrg("records", "hospital");
		p.AddSubject("alice");
		// The later SetCurrentUser call passes the same password set here, so it logs in as this
		// subject.
		p.SetUserPassword("alice", "", "pw");
		// The subject holds one role in each organization, which lets later tests tell the
		// holdings of ward apart from those of hospital.
		p.Empower("hospital", "alice", "doctor");
		p.Empower("ward", "alice", "nurse");
		p.Consider("hospital", "read", "consult");
		p.Use("hospital", "rec1", "records");
	}

	/**
	 * Renders a node as its user object followed by its children in parentheses, recursively. The
	 * first child opens "(", each later child is preceded by ",", and the last closes ")". A leaf
	 * prints only its user object. For example, a node "roles" whose child "doctor" has the child
	 * "surgeon" gives "roles(doctor(surgeon))".
	 */
	private static String Tree(DefaultMutableTreeNode node)
	{
		StringBuilder s = new StringBuilder(String.valueOf(node.getUserObject()));
		for(int i = 0; i < node.getChildCount(); i++)
			s.append(i == 0 ? "(" : ",").append(Tree((DefaultMutableTreeNode) node.getChildAt(i))).append(i == node.getChildCount() - 1 ? ")" : "");
		return s.toString();
	}

	@Test
	void HierarchyTreesKeepTheHierarchiesOfTheOrganizationAskedAbout() throws Exception
	{
		p.CreateRoleAndInsertIntoOrg("surgeon", "hospital");
		// surgeon is placed below doctor, so the tree shows surgeon as doctor's child. examine
		// goes below consult in the same way.
		p.CreateRoleHierarchy("surgeon", "doctor", "hospital");
		p.CreateActivityAndInsertIntoOrg("examine", "hospital");
		p.CreateActivityHierarchy("examine", "consult", "hospital");
		DefaultMutableTreeNode roles = new DefaultMutableTreeNode("roles");
		p.GetAssociatedRolesHierarchy(roles, "hospital", true);
		assertEquals("roles(doctor(surgeon))", Tree(roles));
		DefaultMutableTreeNode activities = new DefaultMutableTreeNode("activities");
		p.GetAssociatedActivitiesHierarchy(activities, "hospital", true);
		assertEquals("activities(consult(examine))", Tree(activities));
		// ward sees the hierarchy of hospital and its own roots
		roles = new DefaultMutableTreeNode("roles");
		p.GetAssociatedRolesHierarchy(roles, "ward", true);
		// Only containment is checked here because ward's tree also holds its own root nurse next
		// to hospital's doctor, and the test fixes no order for those roots.
		assertTrue(Tree(roles).contains("doctor(surgeon)"));
		assertTrue(Tree(roles).contains("nurse"));
	}

	@Test
	void EntitiesOfAnOrganizationAndAboveOrOfItsOwn() throws Exception
	{
		// With true, ward's roles include doctor from hospital above it, while hospital, which has
		// nothing above, gets only its own role.
		assertEquals(Set.of("doctor", "nurse"), p.GetRoles("ward", true));
		assertEquals(Set.of("doctor"), p.GetRoles("hospital", true));
		assertEquals(Set.of("consult"), p.GetActivities("ward", true));
		// With false, the listing holds more than the entities created here: a manage activity
		// also appears. So only containment is checked, and the same applies to license_view among
		// the views below.
		assertTrue(p.GetActivities("ward", false).containsAll(List.of("consult", "manage")));
		assertEquals(Set.of("records"), p.GetViews("ward", true));
		assertTrue(p.GetViews("hospital", false).containsAll(List.of("records", "license_view")));

		// The ...OrganizationOnly variants drop everything inherited. ward defines nurse as its
		// only role and no activity of its own, so its activity set is empty.
		assertEquals(Set.of("nurse"), p.GetRolesDefinedInOrganizationOnly("ward"));
		assertEquals(Set.of("consult"), p.GetActivitiesDefinedInOrganizationOnly("hospital"));
		assertTrue(p.GetActivitiesDefinedInOrganizationOnly("ward").isEmpty());
		assertEquals(Set.of("records"), p.GetViewsDefinedInOrganizationOnly("hospital"));
	}

	@Test
	void OrganizationAndContextDefinitionAreReturned() throws Exception
	{
		assertEquals("hospital", p.GetOrganization("hospital").GetName());
		// An unknown organization name throws rather than returning null.
		assertThrows(CResourceNotFoundException.class, () -> p.GetOrganization("nowhere"));

		p.CreateContext("adult", "Prerequisite");
		// A definition is stored per context and per organization. adult has one in hospital but
		// none in ward, and that case throws a different exception from a context that doesn't
		// exist at all.
		p.SetContextDefinition("adult", "hospital", "subject.age >= 18");
		assertEquals("subject.age >= 18", p.GetContextDefinition("adult", "hospital"));
		assertThrows(CContextDefinitionNotFoundException.class, () -> p.GetContextDefinition("adult", "ward"));
		assertThrows(CResourceNotFoundException.class, () -> p.GetContextDefinition("nothing", "hospital"));
	}

	@Test
	void MissingConcreteRulesAndTheCurrentUsersHoldings() throws Exception
	{
		p.CreateContext("late", "DefaultContext");
		// perm and o1 apply to doctor on records, which reaches rec1. o2 applies to nurse on
		// files, which reaches file1 through the Use below. late is the violation context of both
		// obligations.
		p.AbstractPermission("hospital", "doctor", "consult", "records", "default_context", "perm");
		p.AbstractObligation("hospital", "doctor", "consult", "records", "default_context", "late", "o1");
		p.CreateViewAndInsertIntoOrg("files", "hospital");
		p.Use("hospital", "file1", "files");
		p.AbstractObligation("hospital", "nurse", "consult", "files", "default_context", "late", "o2");
		Calendar now = Calendar.getInstance();
		// no concrete rule on the triple: nothing preempts it
		assertNull(p.IsPreemptedPermission("alice", "read", "other"));
		assertNull(p.IsPreemptedPermission("alice", "read", "other", now));
		assertNull(p.IsPreemptedProhibition("alice", "read", "rec1"));
		assertNull(p.IsPreemptedProhibition("alice", "read", "rec1", now));
		assertNull(p.IsPreemptedObligation("alice", "read", "other"));
		assertNull(p.IsPreemptedObligation("alice", "read", "other", now));

		// a missing concrete rule throws, or is null once the exception is switched off
		assertThrows(CConcreteRuleNotFoundException.class, () -> p.GetPermission("alice", "read", "other", "perm"));
		assertThrows(CConcreteRuleNotFoundException.class, () -> p.GetPermissions("alice", "read", "other"));
		// The switch stays off until it is turned back on a few lines below, so every Get call in
		// between returns null for a missing rule instead of throwing.
		p.ActivateExceptionForInexistantConcreteRule(false);
		assertNull(p.GetPermission("alice", "read", "other", "perm"));
		assertNull(p.GetPermissions("alice", "read", "other"));
		// rec1 has a permission but no prohibition, so only the prohibition lookup comes back
		// null.
		assertNull(p.GetProhibition("alice", "read", "rec1", "perm"));
		assertNull(p.GetObligation("alice", "read", "other", "o1"));
		// An existing rule is still returned while the switch is off.
		assertEquals("perm", p.GetPermission("alice", "read", "rec1", "perm").GetName());
		p.ActivateExceptionForInexistantConcreteRule(true);
		assertThrows(CConcreteRuleNotFoundException.class, () -> p.GetProhibition("alice", "read", "rec1", "perm"));
		assertThrows(CConcreteRuleNotFoundException.class, () -> p.GetObligation("alice", "read", "other", "o1"));

		// what the current user holds; o2 holds for alice as a nurse in ward
		p.SetCurrentUser("alice", "pw");
		assertEquals(Set.of("o1", "o2"), Names(p.GetCurrentAdorbacUserAbstractObligations()));
		// Removing the nurse role in ward drops o2 from the holdings at once, with no other call
		// needed.
		p.UnEmpower("ward", "alice", "nurse");
		assertEquals(Set.of("o1"), Names(p.GetCurrentAdorbacUserAbstractObligations()));
		// Restored so that the role-assignment map below holds two entries.
		p.Empower("ward", "alice", "nurse");
		Map<String, CRoleAssignment> ras = p.GetCurrentAdorbacUserRoleAssignments();
		// Keys take the form empower(org,subject,role), for example empower(ward,alice,nurse), and
		// each key maps to an equal CRoleAssignment value.
		assertEquals(Map.of("empower(hospital,alice,doctor)", new CRoleAssignment("hospital", "alice", "doctor"),
			"empower(ward,alice,nurse)", new CRoleAssignment("ward", "alice", "nurse")), ras);
		// Given an organization, only the assignments made in that organization are returned.
		assertEquals(Set.of("empower(ward,alice,nurse)"), p.GetCurrentAdorbacUserRoleAssignments("ward").keySet());
		// The admin user holds no role in this policy, so both holdings come back empty.
		p.SetCurrentUser("admin", "admin");
		assertTrue(p.GetCurrentAdorbacUserAbstractObligations().isEmpty());
		assertTrue(p.GetCurrentAdorbacUserRoleAssignments().isEmpty());

		// an obligation is modified as an obligation: it keeps its violation context and still obliges
		CAbstractRule o2 = new CAbstractRule("hospital", "nurse", "consult", "files", "o2", "default_context", "late", "null", 2, p);
		// The replacement changes only the role, from nurse to doctor, and the test expects true.
		assertTrue(p.ModifyAbstractObligation(o2, new CAbstractRule("hospital", "doctor", "consult", "files", "o2", "default_context", "late", "null", 2, p)));
		// With nurse gone, file1 can only be obliged through the modified o2 held as a doctor,
		// because o1 covers records and not files.
		p.UnEmpower("ward", "alice", "nurse");
		assertTrue(p.IsObliged("alice", "read", "file1"));
		assertEquals("late", p.GetObligation("alice", "read", "file1", "o2").GetViolationContext());
	}

	@Test
	void ClassMembersObjectViewsInAnOrganizationAndSeparationConstraintsAreHeld() throws Exception
	{
		p.CreateClass("doc");
		p.AddClassMember("doc", "owner", "none");
		// The member is added and deleted straight away, so the class must not keep it.
		p.DeleteClassMember("doc", "owner");
		assertFalse(p.GetClassMembers("doc").containsKey("owner"));

		p.CreateViewAndInsertIntoOrg("memos", "hospital");
		// rec1 is now used in two views of hospital: records from the setup and memos.
		p.Use("hospital", "rec1", "memos");
		p.Use("ward", "rec2", "records");
		assertEquals(Set.of("records", "memos"), p.GetViewsForObjectInOrganization("hospital", "rec1"));
		// The lookup is per organization. ward has no use of rec1, and rec2 in ward is a different
		// object, so the set is empty.
		assertEquals(Set.of(), p.GetViewsForObjectInOrganization("ward", "rec1"));

		p.AbstractPermission("hospital", "doctor", "consult", "records", "default_context", "p1");
		p.AbstractProhibition("ward", "nurse", "consult", "records", "default_context", "x1");
		// A permission for doctor in hospital and a prohibition for nurse in ward on the same
		// activity and view show up as one conflict, which Names renders as p1/x1.
		assertTrue(Names(p.GetAbstractConflicts()).contains("p1/x1"));
		// Separating doctor in hospital from nurse in ward removes that conflict, since no subject
		// may then hold both roles.
		p.CreateRoleSeparationConstraint("doctor", "nurse", "hospital", "ward");
		assertFalse(Names(p.GetAbstractConflicts()).contains("p1/x1"));
		AbstractSelsatorPolicy q = new XmlSelsatorPolicyFactory().CreatePolicy("q");
		// The second policy is built only from the written string, so the constraint must have
		// been stored in it.
		q.ReadPolicyFromString(p.GetPolicyAsString());
		assertEquals(Set.of(new CSeparationConstraint("doctor", "nurse", "hospital", "ward")), q.GetRoleSeparationConstraint());
		// consult is an activity and not a view, and the test expects a view separation constraint
		// naming it to throw.
		assertThrows(CSelsatorException.class, () -> p.CreateViewSeparationConstraint("records", "consult", "hospital", "hospital"));
	}

	@Test
	void ClassMembersReachEveryDescendantAndAClassKeepsItsOwnValues() throws Exception
	{
		p.CreateClass("thing");
		// Builds the chain thing, doc, memo, so memo has a grand-parent.
		p.CreateClass("doc", "thing");
		p.CreateClass("memo", "doc");
		// a super-class added above a class that already has sub-classes
		p.CreateClass("top");
		p.AddClassMember("top", "level", "public");
		// top now sits above thing, three steps above memo, and memo reads top's level through
		// thing and doc.
		p.AddClassSuperClass("thing", "top");
		assertEquals("public", p.GetClassMemberValue("memo", "level"));
		// a member added to or deleted from a grand-parent
		p.AddClassMember("thing", "owner", "none");
		assertEquals("none", p.GetClassMemberValue("memo", "owner"));
		p.DeleteClassMember("thing", "owner");
		assertFalse(p.GetClassMembers("memo").containsKey("owner"));
		// a class's own value wins over the inherited one
		p.AddClassMember("doc", "level", "secret");
		assertEquals("secret", p.GetClassMemberValue("doc", "level"));
		// memo takes doc's value, the nearest one up the chain, and not top's public.
		assertEquals("secret", p.GetClassMemberValue("memo", "level"));
		// a default value set on a class outlives the next change and reaches its sub-classes
		p.SetClassDefaultMemberValue("thing", "format", "pdf");
		p.AddClassMember("thing", "pages", "1");
		assertEquals("pdf", p.GetClassMemberValue("thing", "format"));
		// memo, two levels below thing, still reads the default after pages was added.
		assertEquals("pdf", p.GetClassMemberValue("memo", "format"));
	}

	@Test
	void ContextSeparationConstraintIsAddedAndReadBack() throws Exception
	{
		p.CreateContext("night", "DefaultContext");
		p.AbstractPermission("hospital", "doctor", "consult", "records", "default_context", "p1");
		// p1 and x1 differ only in context, default_context against night, and conflict until the
		// two contexts are separated.
		p.AbstractProhibition("hospital", "doctor", "consult", "records", "night", "x1");
		assertTrue(Names(p.GetAbstractConflicts()).contains("p1/x1"));
		// The last argument selects the kind of constraint. It is read back below through
		// GetContextSeparationConstraint.
		p.AddSeparationConstraint("default_context", "night", "hospital", "hospital", "Context");
		assertFalse(Names(p.GetAbstractConflicts()).contains("p1/x1"));
		AbstractSelsatorPolicy q = new XmlSelsatorPolicyFactory().CreatePolicy("q");
		q.ReadPolicyFromString(p.GetPolicyAsString());
		assertEquals(Set.of(new CSeparationConstraint("default_context", "night", "hospital", "hospital")), q.GetContextSeparationConstraint());
	}

	/**
	 * Maps each element to a name: a conflict becomes its two rule names joined by "/", for
	 * example p1/x1, and anything else is cast to CAbstractRule. An element of any other type
	 * throws ClassCastException.
	 */
	private static Set<String> Names(Set<?> rules)
	{
		Set<String> names = new java.util.HashSet<String>();
		for(Object r : rules)
			names.add(r instanceof CAbstractConflict c ? c.GetFirstRule().GetName() + "/" + c.GetSecondRule().GetName() : ((CAbstractRule) r).GetName());
		return names;
	}
}
