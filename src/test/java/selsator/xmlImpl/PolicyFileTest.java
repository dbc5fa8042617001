/*
 * Tests that a policy survives writing and reading back as a file, as a string and through clone,
 * for the factory's XmlSelsatorPolicy and a ProvaSelsatorPolicy built directly. Build fills a
 * policy with one of each kind of element, State gathers everything a round trip must keep plus
 * four access answers into a sorted map, and AssertSame compares a copy against it and checks the
 * name and the changed admin password. The last tests read into policies that already hold some
 * elements or a conflicting context, and read broken XML.
 */
package selsator.xmlImpl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXParseException;

import selsator.AbstractSelsatorPolicy;
import selsator.abstractEntities.CEntityDefinition;
import selsator.context.CContext;
import selsator.exception.CResourceAlreadyExistException;
import selsator.exception.CWrongPasswordException;

public class PolicyFileTest {

	/**
	 * clinic under hospital; doctor under staff, records under documents; alice (an employee, a
	 * person) is a doctor, bob a visitor through the role definition; read is a consult, write an
	 * edit; record_42 is a record. Permission under a Prerequisite context, prohibition, obligation,
	 * a role separation constraint, a rule priority, admin's password changed.
	 */
	private static ProvaSelsatorPolicy Build(ProvaSelsatorPolicy p) throws Exception {
		p.CreateOrganization("hospital");
		p.CreateSubOrganization("clinic", List.of("hospital"));
		p.CreateRoleAndInsertIntoOrg("staff", "hospital");
		p.CreateRoleAndInsertIntoOrg("doctor", "clinic");
		p.CreateRoleAndInsertIntoOrg("visitor", "clinic");
		// doctor lies under staff and records under documents, so the permission on staff and
		// documents reaches alice as a doctor and record_42 in records.
		p.CreateRoleHierarchy("doctor", "staff", "clinic");
		p.CreateActivityAndInsertIntoOrg("consult", "clinic");
		p.CreateActivityAndInsertIntoOrg("edit", "clinic");
		p.CreateViewAndInsertIntoOrg("documents", "hospital");
		p.CreateViewAndInsertIntoOrg("records", "clinic");
		p.CreateViewHierarchy("records", "documents", "clinic");
		p.CreateClass("person");
		p.AddClassMember("person", "age", "0");
		p.CreateClass("employee", "person");
		p.AddClassMember("employee", "department", "none");
		p.CreateContext("adult", "Prerequisite");
		p.SetContextDefinition("adult", "clinic", "subject.age >= 18");
		// minors derives visitor in clinic from age: bob at 15 becomes a visitor, alice at 30 does
		// not.
		p.CreateRoleDefinition("minors", "visitor", "attribute");
		p.SetEntityDefDefinition("minors", "clinic", "subject.age < 18");
		p.AddSubject("alice");
		// employee is a subclass of person, so alice has both age and department.
		p.AssignConcreteEntityToClass("alice", "employee");
		p.SetClassInstanceMemberValue("alice", "age", "30");
		p.SetClassInstanceMemberValue("alice", "department", "cardio");
		p.AddSubject("bob");
		p.AssignConcreteEntityToClass("bob", "person");
		p.SetClassInstanceMemberValue("bob", "age", "15");
		p.AddAction("read");
		p.AddAction("write");
		p.AddObject("record_42");
		p.AddObject("salary_sheet");
		p.Empower("clinic", "alice", "doctor");
		p.Consider("clinic", "read", "consult");
		p.Consider("clinic", "write", "edit");
		p.Use("clinic", "record_42", "records");
		// The permission needs adult, which alice at 30 meets; salary_sheet is in no view, so it
		// stays denied.
		p.AbstractPermission("clinic", "staff", "consult", "documents", "adult", "perm");
		p.AbstractProhibition("clinic", "doctor", "edit", "records", "default_context", "prohib");
		p.AbstractObligation("clinic", "doctor", "consult", "records", "default_context", "default_context", "oblig");
		p.AddSeparationConstraint("doctor", "visitor", "clinic", "clinic", "Role");
		// The prohibition on edit is set above the permission, so alice is prohibited to write
		// record_42 but not to read it.
		p.SetRule1AboveRule2("prohib", "perm", "clinic", "clinic");
		p.SetUserPassword("admin", "admin", "secret");
		return p;
	}

	/** What a round trip must keep, with the answers to two access questions. */
	private static Map<String, Object> State(AbstractSelsatorPolicy p) throws Exception {
		// A TreeMap orders the keys, so two States compare equal regardless of insertion order;
		// values are compared by equals.
		Map<String, Object> s = new TreeMap<String, Object>();
		s.put("orgs", p.GetOrganizationsList(false));
		for (String o : p.GetOrganizationsList(false))
			s.put("super " + o, p.GetDirectSuperOrganizations(o));
		s.put("entities", List.of(p.GetRolesList(false), p.GetActivitiesList(false), p.GetViewsList(false)));
		s.put("concrete", List.of(p.GetSubjects(false), p.GetActions(), p.GetObjects(false)));
		for (String c : p.GetClassesList())
			s.put("class " + c, List.of(p.GetClassMembersOnly(c), p.GetSuperClasses(c), p.GetClassInstancesAndMembers(c)));
		for (String e : p.GetSubjects(false))
			s.put("subject " + e, p.GetConcreteEntityClassMembersAndValues(e));
		s.put("assignments", List.of(p.GetViewAssignments(), p.GetRoleAssignments(), p.GetActivityAssignments()));
		s.put("rules", List.of(p.GetAbstractPermissions(), p.GetAbstractProhibitions(), p.GetAbstractObligations(), p.GetAdorbacAbstractPermissions()));
		for (Map.Entry<String, CContext> c : p.GetContexts().entrySet())
			s.put("context " + c.getKey(), c.getValue().GetType() + c.getValue().GetContextDefinitions());
		for (Map.Entry<String, CEntityDefinition> d : p.GetRoleDefinitions().entrySet())
			s.put("definition " + d.getKey(), d.getValue().GetAbstractEntity() + d.getValue().GetType() + d.getValue().GetDefinitions());
		s.put("constraints", List.of(p.GetRoleSeparationConstraint(), p.GetRulesPriorities()));
		// Expected true, false, true, false: alice reads record_42 through hierarchy and context,
		// salary_sheet is in no view, write is prohibited and read is not.
		s.put("answers", List.of(p.IsPermited("alice", "read", "record_42"), p.IsPermited("alice", "read", "salary_sheet"),
			p.IsProhibited("alice", "write", "record_42"), p.IsProhibited("alice", "read", "record_42")));
		return s;
	}

	private static void AssertSame(Map<String, Object> expected, AbstractSelsatorPolicy copy) throws Exception {
		assertEquals(expected, State(copy));
		assertEquals("p", copy.GetName());
		// The new password must work and the old one fail, so the changed password was carried
		// over.
		copy.SetCurrentUser("admin", "secret");
		assertThrows(CWrongPasswordException.class, () -> copy.SetCurrentUser("admin", "admin"));
	}

	@Test
	public void XmlPolicyRoundTripsThroughFileStringAndClone() throws Exception {
		XmlSelsatorPolicyFactory factory = new XmlSelsatorPolicyFactory();
		// Build takes a ProvaSelsatorPolicy, so the XmlSelsatorPolicy the factory returns is one
		// of its subtypes.
		ProvaSelsatorPolicy p = Build((XmlSelsatorPolicy) factory.CreatePolicy("p"));
		Map<String, Object> expected = State(p);
		assertEquals(List.of(true, false, true, false), expected.get("answers"));
		// bob is never empowered directly, so his presence here comes only from minors.
		assertTrue(p.GetRoleAssignments().toString().contains("bob"));

		File file = Files.createTempFile("policy", ".pof").toFile();
		file.deleteOnExit();
		p.WritePolicyFile(file.getPath(), new String[0]);
		assertTrue(factory.ReadablePolicyFile(file.getPath()));
		assertEquals("p", factory.GetPolicyNameFromFile(file.getPath()));
		// The copy is created under another name; AssertSame then checks that reading the file
		// gave it the name p.
		AbstractSelsatorPolicy copy = factory.CreatePolicy("copy");
		copy.ReadPolicyFile(file.getPath());
		AssertSame(expected, copy);
		// the definition still owns the empowerment it re-created while reading
		copy.SetClassInstanceMemberValue("bob", "age", "20");
		assertFalse(copy.GetRoleAssignments().toString().contains("bob"));

		AbstractSelsatorPolicy fromString = factory.CreatePolicy("other");
		fromString.ReadPolicyFromString(p.GetPolicyAsString());
		AssertSame(expected, fromString);

		AbstractSelsatorPolicy clone = p.clone();
		// clone keeps the runtime class.
		assertEquals(XmlSelsatorPolicy.class, clone.getClass());
		AssertSame(expected, clone);
	}

	@Test
	public void ProvaPolicyRoundTripsWithItsOwnRoot() throws Exception {
		ProvaSelsatorPolicy p = Build(new ProvaSelsatorPolicy("p"));
		Map<String, Object> expected = State(p);
		assertEquals(List.of(true, false, true, false), expected.get("answers"));
		String policy = p.GetPolicyAsString();
		// A ProvaSelsatorPolicy writes a SelsatorPolicy root, which the Xml factory reports as not
		// readable.
		assertTrue(policy.contains("<SelsatorPolicy>"));
		assertFalse(new XmlSelsatorPolicyFactory().ReadablePolicyString(policy));

		ProvaSelsatorPolicy copy = new ProvaSelsatorPolicy("copy");
		copy.ReadPolicyFromString(policy);
		AssertSame(expected, copy);
		AbstractSelsatorPolicy clone = p.clone();
		assertEquals(ProvaSelsatorPolicy.class, clone.getClass());
		AssertSame(expected, clone);
	}

	@Test
	public void ReadingTakesWhatExistsAndGoesOn() throws Exception {
		XmlSelsatorPolicyFactory factory = new XmlSelsatorPolicyFactory();
		AbstractSelsatorPolicy p = Build((XmlSelsatorPolicy) factory.CreatePolicy("p"));
		Map<String, Object> expected = State(p);
		// besides what the constructor made: an organization, alice with a password, a class with
		// another default, an object
		AbstractSelsatorPolicy q = factory.CreatePolicy("q");
		q.CreateOrganization("hospital");
		q.AddSubject("alice");
		q.SetUserPassword("alice", "", "old");
		q.CreateClass("person");
		q.AddClassMember("person", "age", "99");
		q.AddObject("record_42");
		// Reading goes on past elements that already exist, and the resulting state still equals
		// the original's, person's members included.
		q.ReadPolicyFromString(p.GetPolicyAsString());
		AssertSame(expected, q);
	}

	@Test
	public void ReadingReportsWhatItCannotRead() throws Exception {
		XmlSelsatorPolicyFactory factory = new XmlSelsatorPolicyFactory();
		AbstractSelsatorPolicy p = Build((XmlSelsatorPolicy) factory.CreatePolicy("p"));
		AbstractSelsatorPolicy q = factory.CreatePolicy("q");
		// Malformed XML surfaces as SAXParseException, from a string and from a file alike.
		assertThrows(SAXParseException.class, () -> q.ReadPolicyFromString("<XmlSelsatorPolicy><attributes>"));
		File file = Files.createTempFile("policy", ".pof").toFile();
		file.deleteOnExit();
		// Dropping the closing abstractPolicy tag leaves the file not well formed.
		Files.writeString(file.toPath(), p.GetPolicyAsString().replace("</abstractPolicy>", ""));
		assertThrows(SAXParseException.class, () -> q.ReadPolicyFile(file.getPath()));
		// a context the policy already holds
		q.CreateContext("adult", "Prerequisite");
		// Unlike the elements in the previous test, an existing context stops the read.
		assertThrows(CResourceAlreadyExistException.class, () -> q.ReadPolicyFromString(p.GetPolicyAsString()));
	}
}
