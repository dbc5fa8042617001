/*
 * Tests that a role, activity or view definition assigns concrete entities to its abstract entity
 * from a per-organization attribute condition. It also checks that those assignments stay in step
 * as attributes, definition texts and the definition itself change. Each test builds a fresh
 * policy through Hospital and reads the outcome back from role assignments, IsUsed, action
 * assignments and IsPermited.
 */
package selsator.abstractEntities;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CEntityDefinitionDefinitionNotFoundException;
import selsator.exception.CResourceAlreadyExistException;
import selsator.parsers.ParseException;
import selsator.xmlImpl.XmlSelsatorPolicyFactory;

public class EntityDefinitionTest {

	/** alice and bob work in icu, carol in er; nurse, care and charts exist in hospital. */
	private static AbstractSelsatorPolicy Hospital() throws Exception {
		// Every subject is put in person before its department is set, so the member exists; carol
		// alone gets er, so a department = 'icu' condition picks alice and bob.
		AbstractSelsatorPolicy p = new XmlSelsatorPolicyFactory().CreatePolicy("p");
		p.CreateOrganization("hospital");
		p.CreateRoleAndInsertIntoOrg("nurse", "hospital");
		p.CreateActivityAndInsertIntoOrg("care", "hospital");
		p.CreateViewAndInsertIntoOrg("charts", "hospital");
		p.CreateClass("person");
		p.AddClassMember("person", "department", "none");
		for (String s : new String[] {"alice", "bob", "carol"}) {
			p.AddSubject(s);
			p.AssignConcreteEntityToClass(s, "person");
			p.SetClassInstanceMemberValue(s, "department", s.equals("carol") ? "er" : "icu");
		}
		return p;
	}

	/**
	 * Collects the subjects holding nurse in any organization; a TreeSet drops duplicates and
	 * equals a Set.of with the same names whatever the order.
	 */
	private static Set<String> Nurses(AbstractSelsatorPolicy p) throws Exception {
		Set<String> s = new TreeSet<String>();
		for (CRoleAssignment ra : p.GetRoleAssignments())
			if (ra.GetRole().equals("nurse")) s.add(ra.GetSubject());
		return s;
	}

	@Test
	public void RoleDefinitionEmpowersWhileItHolds() throws Exception {
		AbstractSelsatorPolicy p = Hospital();
		// carol is empowered directly, before any definition exists, so she stays a nurse whatever
		// the condition says; this separates a direct empowerment from one the definition owns.
		p.Empower("hospital", "carol", "nurse");
		p.CreateRoleDefinition("icuNurses", "nurse", "someType");
		// The name is already taken by the role definition, so a view definition of that name is
		// refused even though it points to another abstract entity.
		assertThrows(CResourceAlreadyExistException.class, () -> p.CreateViewDefinition("icuNurses", "charts", "t"));
		// Setting the condition evaluates it at once: alice and bob join carol, who was empowered
		// directly.
		p.SetEntityDefDefinition("icuNurses", "hospital", "subject.department = 'icu'");
		assertEquals(Set.of("alice", "bob", "carol"), Nurses(p));
		// the permission follows the empowerment
		p.AddAction("read");
		p.AddObject("chart1");
		p.Consider("hospital", "read", "care");
		p.Use("hospital", "chart1", "charts");
		// The permission goes to the role, so bob's access to chart1 rests only on his nurse
		// empowerment through the definition.
		p.AbstractPermission("hospital", "nurse", "care", "charts", "default_context", "perm");
		assertTrue(p.IsPermited("bob", "read", "chart1"));
		// bob leaves icu: withdrawn; a new icu subject: empowered; carol was not empowered by it
		p.SetClassInstanceMemberValue("bob", "department", "er");
		p.AddSubject("dave");
		p.AssignConcreteEntityToClass("dave", "person");
		p.SetClassInstanceMemberValue("dave", "department", "icu");
		assertEquals(Set.of("alice", "carol", "dave"), Nurses(p));
		assertFalse(p.IsPermited("bob", "read", "chart1"));
		// a syntax error changes nothing
		assertThrows(ParseException.class, () -> p.SetEntityDefDefinition("icuNurses", "hospital", "subject.department ="));
		assertEquals("subject.department = 'icu'", p.GetEntityDefinition("icuNurses").GetDefinitions().get("hospital"));
		assertEquals(Set.of("alice", "carol", "dave"), Nurses(p));
		// a new text replaces the old one
		p.ModifyEntityDefinitionDefinition("icuNurses", "hospital", "subject.department = er");
		assertEquals(Set.of("bob", "carol"), Nurses(p));
		// Deleting the only organization's text withdraws every assignment it made, so a second
		// delete finds nothing.
		p.DeleteEntityDefinitionDefinition("icuNurses", "hospital");
		assertEquals(Set.of("carol"), Nurses(p));
		assertThrows(CEntityDefinitionDefinitionNotFoundException.class, () -> p.DeleteEntityDefinitionDefinition("icuNurses", "hospital"));
	}

	@Test
	public void ActivityAndViewDefinitions() throws Exception {
		AbstractSelsatorPolicy p = Hospital();
		// chart1, memo and the action read share one class, so object and action conditions read
		// members of it; only chart1 gets kind chart and only read gets verb look.
		p.CreateClass("doc");
		p.AddClassMember("doc", "kind", "none");
		p.AddClassMember("doc", "verb", "none");
		for (String e : new String[] {"chart1", "memo", "read"}) {
			if (e.equals("read")) p.AddAction(e); else p.AddObject(e);
			p.AssignConcreteEntityToClass(e, "doc");
		}
		p.SetClassInstanceMemberValue("chart1", "kind", "chart");
		p.SetClassInstanceMemberValue("read", "verb", "look");
		p.CreateViewDefinition("chartDocs", "charts", "t");
		p.CreateActivityDefinition("looks", "care", "t");
		p.SetEntityDefDefinition("chartDocs", "hospital", "object.kind = chart");
		p.SetEntityDefDefinition("looks", "hospital", "action.verb = look");
		// memo keeps the none default for kind, so only chart1 is used in charts.
		assertTrue(p.IsUsed("hospital", "chart1", "charts"));
		assertFalse(p.IsUsed("hospital", "memo", "charts"));
		// The activity definition shows up as an ordinary assignment of read to care in hospital.
		assertTrue(p.GetActionAssignments("read").contains(new CActivityAssignment("hospital", "read", "care")));
		// Deleting a whole definition withdraws what its organization texts assigned and removes
		// it from the lists, after which a lookup throws.
		p.DeleteEntityDefinition("chartDocs");
		p.DeleteEntityDefinition("looks");
		assertFalse(p.IsUsed("hospital", "chart1", "charts"));
		assertTrue(p.GetActionAssignments("read").isEmpty());
		assertTrue(p.GetViewDefinitions().isEmpty());
		assertThrows(CEntityDefinitionDefinitionNotFoundException.class, () -> p.GetEntityDefinition("looks"));
	}
}
