/*
 * Tests Prerequisite contexts, whose per-organization condition decides at question time whether a
 * rule applies, and the refusals of the context administration calls: an unknown type, a taken
 * name, a broken text, a missing context or definition. Hospital builds a fixture in which only
 * the subject's age differs between the two doctors.
 */
package selsator.context;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CContextDefinitionNotFoundException;
import selsator.exception.CContextTypeNotFoundException;
import selsator.exception.CResourceAlreadyExistException;
import selsator.exception.CResourceNotFoundException;
import selsator.exception.CSelsatorException;
import selsator.parsers.ParseException;
import selsator.xmlImpl.XmlSelsatorPolicyFactory;

public class ContextTest {

	/** alice (20) and bob (12) are doctors, read is a consult and rec1 a record in hospital. */
	private static AbstractSelsatorPolicy Hospital() throws Exception {
		AbstractSelsatorPolicy p = new XmlSelsatorPolicyFactory().CreatePolicy("p");
		p.CreateOrganization("hospital");
		p.CreateRoleAndInsertIntoOrg("doctor", "hospital");
		p.CreateActivityAndInsertIntoOrg("consult", "hospital");
		p.CreateViewAndInsertIntoOrg("records", "hospital");
		p.CreateClass("person");
		p.AddClassMember("person", "age", "0");
		for (String s : new String[] {"alice", "bob"}) {
			p.AddSubject(s);
			p.AssignConcreteEntityToClass(s, "person");
			// Both are empowered directly, so any difference in their permissions comes from the
			// context alone.
			p.Empower("hospital", s, "doctor");
		}
		// bob at 12 fails a condition of 18 or more, alice at 20 passes.
		p.SetClassInstanceMemberValue("alice", "age", "20");
		p.SetClassInstanceMemberValue("bob", "age", "12");
		p.AddAction("read");
		p.AddObject("rec1");
		p.Consider("hospital", "read", "consult");
		p.Use("hospital", "rec1", "records");
		return p;
	}

	@Test
	public void PrerequisiteContextDecidesPermission() throws Exception {
		AbstractSelsatorPolicy p = Hospital();
		p.CreateContext("adult", "Prerequisite");
		p.SetContextDefinition("adult", "hospital", "subject.age >= 18");
		// The permission names adult instead of default_context, so each IsPermited call evaluates
		// subject.age >= 18 for the asking subject.
		p.AbstractPermission("hospital", "doctor", "consult", "records", "adult", "perm");
		assertTrue(p.IsPermited("alice", "read", "rec1"));
		assertFalse(p.IsPermited("bob", "read", "rec1"));
		// The context is evaluated at question time, not cached: with bob at 30 the same question
		// now holds.
		p.SetClassInstanceMemberValue("bob", "age", "30");
		assertTrue(p.IsPermited("bob", "read", "rec1"));
		assertEquals("subject.age >= 18", p.GetContext("adult").GetContextDefinitions().get("hospital"));
		// the default context always holds
		assertTrue(p.GetContext("default_context").GetState("hospital", "bob", "read", "rec1", null));
	}

	@Test
	public void ContextAdministrationRefusals() throws Exception {
		AbstractSelsatorPolicy p = Hospital();
		// Weekday is not a known type, so creation fails before the name is taken and c can still
		// be created next.
		assertThrows(CContextTypeNotFoundException.class, () -> p.CreateContext("c", "Weekday"));
		p.CreateContext("c", "Prerequisite");
		// The name alone decides a duplicate, whatever type is asked.
		assertThrows(CResourceAlreadyExistException.class, () -> p.CreateContext("c", "DefaultContext"));
		p.SetContextDefinition("c", "hospital", "subject.age > 1");
		// a syntax error stores nothing: the old definition stays
		assertThrows(ParseException.class, () -> p.SetContextDefinition("c", "hospital", "subject.age >"));
		assertEquals("subject.age > 1", p.GetContext("c").GetContextDefinitions().get("hospital"));
		assertThrows(CResourceNotFoundException.class, () -> p.SetContextDefinition("none", "hospital", "1 = 1"));
		// default_context takes no definition; the refusal is only asserted as the common
		// CSelsatorException type.
		assertThrows(CSelsatorException.class, () -> p.SetContextDefinition("default_context", "hospital", "1 = 1"));
		// no definition in an organization
		assertThrows(CContextDefinitionNotFoundException.class, () -> p.GetContext("c").GetState("other", "alice", null, null, null));
		p.DeleteContextDefinition("c", "hospital");
		assertThrows(CContextDefinitionNotFoundException.class, () -> p.GetContext("c").GetState("hospital", "alice", null, null, null));
		assertThrows(CContextDefinitionNotFoundException.class, () -> p.DeleteContextDefinition("c", "hospital"));
		// After the context itself is deleted GetContext returns null instead of throwing, while a
		// second delete throws.
		p.DeleteContext("c");
		assertNull(p.GetContext("c"));
		assertThrows(CResourceNotFoundException.class, () -> p.DeleteContext("c"));
	}
}
