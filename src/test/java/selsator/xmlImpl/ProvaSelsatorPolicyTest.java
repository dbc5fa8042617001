/*
 * Checks IsPermited, IsProhibited and IsObliged on a ProvaSelsatorPolicy created directly rather
 * than through the factory. Each test states one abstract rule for doctor in hospital. It then
 * checks that the rule reaches a doctor in hospital and a Surgeon in Ward through both the role
 * and the organization hierarchy, misses other actions and unassigned subjects, and stops reaching
 * the Surgeon once that assignment is removed.
 */
package selsator.xmlImpl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Decisions of a ProvaSelsatorPolicy built by hand, answered by backward chaining over the facts of
 * the policy. O'Neil is a Surgeon (a sub-role of doctor) in Ward (a sub-organization of hospital),
 * where the rules are stated for doctor in hospital; names with capitals and quotes stay constants.
 */
class ProvaSelsatorPolicyTest
{
	private ProvaSelsatorPolicy p;

	@BeforeEach
	void CreatePolicy() throws Exception
	{
		p = new ProvaSelsatorPolicy("p");
		p.CreateOrganization("hospital");
		// Ward lies below hospital, so rules stated in hospital have to reach it.
		p.CreateSubOrganization("Ward", List.of("hospital"));
		p.CreateRoleAndInsertIntoOrg("doctor", "hospital");
		// Surgeon is created directly as a sub-role of doctor; its super-roles are given as a
		// Vector.
		p.CreateSubRoleAndInsertIntoOrg("Surgeon", new Vector<String>(List.of("doctor")), "hospital");
		p.CreateActivityAndInsertIntoOrg("consult", "hospital");
		p.CreateActivityAndInsertIntoOrg("edit", "hospital");
		p.CreateActivityAndInsertIntoOrg("sign", "hospital");
		p.CreateViewAndInsertIntoOrg("records", "hospital");
		p.Empower("hospital", "alice", "doctor");
		// This subject holds only Surgeon and only in Ward, so each decision about it needs both
		// the role and the organization hierarchy.
		p.Empower("Ward", "O'Neil", "Surgeon");
		p.Consider("hospital", "read", "consult");
		p.Consider("hospital", "write", "edit");
		p.Consider("hospital", "stamp", "sign");
		p.Use("hospital", "file", "records");
	}

	@Test
	void IsPermitedFollowsSubOrganizationsSubRolesAndChanges() throws Exception
	{
		p.AbstractPermission("hospital", "doctor", "consult", "records", "default_context", "p1");
		assertTrue(p.IsPermited("alice", "read", "file"));
		assertTrue(p.IsPermited("O'Neil", "read", "file"));
		assertFalse(p.IsPermited("alice", "write", "file"));
		// A subject with no role assignment is refused.
		assertFalse(p.IsPermited("carol", "read", "file"));
		assertFalse(p.IsProhibited("alice", "read", "file"));

		p.UnEmpower("Ward", "O'Neil", "Surgeon");
		assertFalse(p.IsPermited("O'Neil", "read", "file"));
		// Removing one subject's assignment leaves the other subject's decision unchanged.
		assertTrue(p.IsPermited("alice", "read", "file"));
	}

	@Test
	void IsProhibitedFollowsSubOrganizationsSubRolesAndChanges() throws Exception
	{
		p.AbstractProhibition("hospital", "doctor", "edit", "records", "default_context", "x1");
		assertTrue(p.IsProhibited("alice", "write", "file"));
		assertTrue(p.IsProhibited("O'Neil", "write", "file"));
		assertFalse(p.IsProhibited("alice", "read", "file"));
		// With no permission rule for edit, write stays unpermitted next to the prohibition.
		assertFalse(p.IsPermited("alice", "write", "file"));

		p.UnEmpower("Ward", "O'Neil", "Surgeon");
		assertFalse(p.IsProhibited("O'Neil", "write", "file"));
	}

	@Test
	void IsObligedFollowsSubOrganizationsSubRolesAndChanges() throws Exception
	{
		// overdue is created first because it is passed as the obligation's violation context.
		p.CreateContext("overdue", "DefaultContext");
		p.AbstractObligation("hospital", "doctor", "sign", "records", "default_context", "overdue", "o1");
		assertTrue(p.IsObliged("alice", "stamp", "file"));
		assertTrue(p.IsObliged("O'Neil", "stamp", "file"));
		assertFalse(p.IsObliged("alice", "read", "file"));
		assertFalse(p.IsObliged("carol", "stamp", "file"));

		p.UnEmpower("Ward", "O'Neil", "Surgeon");
		assertFalse(p.IsObliged("O'Neil", "stamp", "file"));
	}
}
