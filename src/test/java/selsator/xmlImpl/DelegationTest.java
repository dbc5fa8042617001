/*
 * Tests delegation of permissions, roles and obligations with adorbac active: who may delegate or
 * revoke, which activity the grantee receives, how a delegated license is recorded as an object in
 * the license views, and how revocation behaves with and without cascade. Hospital rebuilds the
 * policy as admin before every test, and Grant switches to admin to add an administrative
 * permission, then back to the user that was current. The tests change users with SetCurrentUser,
 * passing the password set in the fixture, so every delegation or revocation is checked against
 * the rights of the user making it.
 */
package selsator.xmlImpl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selsator.AbstractSelsatorPolicy;
import selsator.abstractEntities.CRoleAssignment;
import selsator.exception.CInvalidRevocationException;
import selsator.exception.CResourceNotFoundException;
import selsator.exception.CUnauthorizedModificationException;
import selsator.securityRules.CAbstractRule;

public class DelegationTest {

	private AbstractSelsatorPolicy p;

	/**
	 * In hospital, read and write are sub-activities of access, readA and writeA their actions,
	 * file1 a record. admin gives alice the license L (access on records) and alice and bob the
	 * delegate right on license_delegation_view; adorbac is active.
	 */
	@BeforeEach
	void Hospital() throws Exception {
		p = new XmlSelsatorPolicyFactory().CreatePolicy("p");
		p.CreateOrganization("hospital");
		p.CreateActivityAndInsertIntoOrg("access", "hospital");
		// read and write are sub-activities of access, so a license on access covers both and a
		// delegation may name either one.
		p.CreateSubActivityAndInsertIntoOrg("read", new Vector<String>(List.of("access")), "hospital");
		p.CreateSubActivityAndInsertIntoOrg("write", new Vector<String>(List.of("access")), "hospital");
		p.CreateActivityAndInsertIntoOrg("other", "hospital");
		p.CreateViewAndInsertIntoOrg("records", "hospital");
		p.CreateRoleAndInsertIntoOrg("doctor", "hospital");
		for (String s : List.of("alice", "bob", "carol")) {
			p.AddSubject(s);
			// Each user's password goes from an empty old one to the user's own name.
			p.SetUserPassword(s, "", s);
		}
		p.Consider("hospital", "readA", "read");
		p.Consider("hospital", "writeA", "write");
		// Setup goes on as admin, since once adorbac is active later changes are checked against
		// the current user.
		p.SetCurrentUser("admin", "admin");
		p.SetAdorbacActive(true);
		p.Use("hospital", "file1", "records");
		// The license L goes to alice herself, not to a role, on the whole access activity.
		p.AbstractPermission("hospital", "alice", "access", "records", "default_context", "L");
		Grant("alice", "delegate", "license_delegation_view");
		// bob also gets the delegate right, so he can pass on what he receives.
		Grant("bob", "delegate", "license_delegation_view");
	}

	private void Grant(String user, String right, String view) throws Exception {
		// The user is restored with the name as password, matching how the fixture set every
		// password but admin's.
		String current = p.GetCurrentUser();
		p.SetCurrentUser("admin", "admin");
		// The rule name joins user, right and view, so carol's access grant becomes
		// carol_access_records, the license delegated on below.
		p.AbstractPermission("hospital", user, right, view, "default_context", user + "_" + right + "_" + view);
		p.SetCurrentUser(current, current);
	}

	private static Set<String> Names(Set<CAbstractRule> rules) {
		// Rules are compared by name only.
		return rules.stream().map(CAbstractRule::GetName).collect(Collectors.toSet());
	}

	@Test
	public void DelegatedPermissionGrantsTheSubActivityOnlyAndIsListed() throws Exception {
		p.SetCurrentUser("alice", "alice");
		// The arguments name the grantee, the license, the activity and view passed on, and
		// whether it is a transfer; the result is the license name with _delegated_to_bob
		// appended.
		String d = p.DelegatePermission("hospital", "bob", "L", "read", "records", false);
		assertEquals("L_delegated_to_bob", d);
		assertTrue(p.IsUsed("hospital", d, "license_delegation_view"));
		assertFalse(p.IsUsed("hospital", d, "license_view"));
		// bob receives only the sub-activity named, so readA is allowed and writeA is not, while
		// alice keeps her full license.
		assertTrue(p.IsPermited("bob", "readA", "file1"));
		assertFalse(p.IsPermited("bob", "writeA", "file1"));
		assertTrue(p.IsPermited("alice", "writeA", "file1"));
		// The list holds what the current user granted, with alice recorded as grantor; bob, the
		// grantee, sees none.
		assertEquals(Set.of(d), Names(p.GetCurrentAdorbacUserDelegatedPermissions()));
		assertEquals("alice", p.GetAbstractPermission(d).GetGrantor());
		p.SetCurrentUser("bob", "bob");
		assertTrue(p.GetCurrentAdorbacUserDelegatedPermissions().isEmpty());
	}

	@Test
	public void DelegationIsRefusedBeyondTheLicenseWithoutItOrWithoutTheRight() throws Exception {
		p.SetCurrentUser("alice", "alice");
		// other is not below access, so it lies beyond L; a license name that does not exist is a
		// missing resource instead.
		assertThrows(CUnauthorizedModificationException.class, () -> p.DelegatePermission("hospital", "bob", "L", "other", "records", false));
		assertThrows(CResourceNotFoundException.class, () -> p.DelegatePermission("hospital", "bob", "nothing", "read", "records", false));
		p.SetCurrentUser("bob", "bob");
		// bob holds the delegate right but no license on L.
		assertThrows(CUnauthorizedModificationException.class, () -> p.DelegatePermission("hospital", "carol", "L", "read", "records", false));
		// carol holds a license but not the delegate right: nothing is left behind
		Grant("carol", "access", "records");
		p.SetCurrentUser("carol", "carol");
		assertThrows(CUnauthorizedModificationException.class, () -> p.DelegatePermission("hospital", "bob", "carol_access_records", "read", "records", false));
		// These three checks cover the traces a successful delegation would leave: the delegated
		// object, its view assignment and bob's access.
		assertFalse(p.GetObjects().contains("carol_access_records_delegated_to_bob"));
		assertTrue(p.GetObjectAssignments("carol_access_records_delegated_to_bob").isEmpty());
		assertFalse(p.IsPermited("bob", "readA", "file1"));
	}

	@Test
	public void OnlyTheGrantorOrAStrongRevokerRevokesAndCascadeFollowsTheChain() throws Exception {
		p.SetCurrentUser("alice", "alice");
		String d = p.DelegatePermission("hospital", "bob", "L", "read", "records", false);
		p.SetCurrentUser("bob", "bob");
		// bob delegates onward on his delegated license d, making the chain alice, bob, carol.
		String dd = p.DelegatePermission("hospital", "carol", d, "read", "records", false);
		assertTrue(p.IsPermited("carol", "readA", "file1"));
		// bob is not the grantor of d, so he may not revoke it in either mode; L is not a
		// delegated permission, so revoking it reports a missing resource.
		assertThrows(CInvalidRevocationException.class, () -> p.RevokeDelegatedPermission(d, true, false));
		assertThrows(CInvalidRevocationException.class, () -> p.RevokeDelegatedPermission(d, true, true));
		assertThrows(CResourceNotFoundException.class, () -> p.RevokeDelegatedPermission("L", true, true));
		assertTrue(p.IsPermited("bob", "readA", "file1"));

		p.SetCurrentUser("alice", "alice");
		// The second argument asks for cascade: revoking d also removes dd, which bob delegated on
		// d, and d leaves every view.
		p.RevokeDelegatedPermission(d, true, false);
		assertFalse(p.IsPermited("bob", "readA", "file1"));
		assertFalse(p.IsPermited("carol", "readA", "file1"));
		assertFalse(p.GetObjects().contains(dd));
		assertTrue(p.GetObjectAssignments(d).isEmpty());

		// without cascade what bob delegated on stays; alice may revoke it only strongly, with the revoke right
		p.DelegatePermission("hospital", "bob", "L", "read", "records", false);
		p.SetCurrentUser("bob", "bob");
		p.DelegatePermission("hospital", "carol", d, "read", "records", false);
		p.SetCurrentUser("alice", "alice");
		// Without cascade only bob's delegation goes and carol keeps dd.
		p.RevokeDelegatedPermission(d, false, false);
		assertFalse(p.IsPermited("bob", "readA", "file1"));
		assertTrue(p.IsPermited("carol", "readA", "file1"));
		// The third argument asks for a strong revocation; before alice holds revoke it is
		// refused, and afterwards a non-strong request is still refused.
		assertThrows(CInvalidRevocationException.class, () -> p.RevokeDelegatedPermission(dd, false, true));
		Grant("alice", "revoke", "license_delegation_view");
		assertThrows(CInvalidRevocationException.class, () -> p.RevokeDelegatedPermission(dd, false, false));
		p.RevokeDelegatedPermission(dd, false, true);
		assertFalse(p.IsPermited("carol", "readA", "file1"));
	}

	@Test
	public void TransferNeedsTheTransferRightAndRemovesTheOwnLicense() throws Exception {
		p.SetCurrentUser("alice", "alice");
		// The last argument asks for a transfer, which needs the transfer right on
		// license_transfer_view; the refusal leaves alice's license working.
		assertThrows(CUnauthorizedModificationException.class, () -> p.DelegatePermission("hospital", "bob", "L", "access", "records", true));
		assertTrue(p.IsPermited("alice", "readA", "file1"));
		Grant("alice", "transfer", "license_transfer_view");
		// The transfer removes L from the objects and from license_view, so alice loses access
		// while bob gains both sub-activities.
		String d = p.DelegatePermission("hospital", "bob", "L", "access", "records", true);
		assertTrue(p.IsUsed("hospital", d, "license_transfer_view"));
		assertFalse(p.GetObjects().contains("L"));
		assertFalse(p.IsUsed("hospital", "L", "license_view"));
		assertFalse(p.IsPermited("alice", "readA", "file1"));
		assertTrue(p.IsPermited("bob", "writeA", "file1"));
	}

	@Test
	public void DelegatedRoleIsHeldUntilRevoked() throws Exception {
		// docs gives the doctor role read on records, so bob's readA below rests only on the
		// delegated role.
		p.AbstractPermission("hospital", "doctor", "read", "records", "default_context", "docs");
		p.Empower("hospital", "alice", "doctor");
		Grant("alice", "delegate", "role_delegation_view");
		p.SetCurrentUser("alice", "alice");
		// alice holds no nurse empowerment, so she cannot delegate it.
		assertThrows(CUnauthorizedModificationException.class, () -> p.DelegateRole("hospital", "bob", "nurse", false));
		String ra = p.DelegateRole("hospital", "bob", "doctor", false);
		// The result is the empower predicate text, which becomes the object used in
		// role_delegation_view.
		assertEquals("empower(hospital,bob,doctor)", ra);
		assertTrue(p.IsUsed("hospital", ra, "role_delegation_view"));
		assertTrue(p.GetRoleAssignments().contains(new CRoleAssignment("hospital", "bob", "doctor")));
		assertTrue(p.IsPermited("bob", "readA", "file1"));
		// Delegated roles come back as a map keyed by that name.
		assertEquals(Set.of(ra), p.GetCurrentAdorbacUserDelegatedRoles().keySet());
		p.SetCurrentUser("bob", "bob");
		// bob, the grantee, cannot revoke the role he received.
		assertThrows(CInvalidRevocationException.class, () -> p.RevokeDelegatedRole(ra, false, false));
		p.SetCurrentUser("alice", "alice");
		p.RevokeDelegatedRole(ra, false, false);
		assertFalse(p.GetRoleAssignments().contains(new CRoleAssignment("hospital", "bob", "doctor")));
		assertFalse(p.IsPermited("bob", "readA", "file1"));
		// Only bob's delegated empowerment is removed; alice's own stays.
		assertTrue(p.IsPermited("alice", "readA", "file1"));
	}

	@Test
	public void DelegatedObligationBindsTheGranteeUntilRevoked() throws Exception {
		p.CreateContext("never", "Prerequisite");
		// A context whose condition never holds is given as the obligation's second context.
		p.SetContextDefinition("never", "hospital", "1 = 2");
		p.AbstractObligation("hospital", "alice", "access", "records", "default_context", "never", "O");
		p.SetCurrentUser("alice", "alice");
		String d = p.DelegateObligation("hospital", "bob", "O", "read", "records", false);
		// As with permissions, bob is obliged only for the sub-activity read.
		assertTrue(p.IsObliged("bob", "readA", "file1"));
		assertFalse(p.IsObliged("bob", "writeA", "file1"));
		assertEquals(Set.of(d), Names(p.GetCurrentAdorbacUserDelegatedObligations()));
		p.RevokeDelegatedObligation(d, false, false);
		assertFalse(p.IsObliged("bob", "readA", "file1"));
	}

	@Test
	public void UseAndUnUseAreLoggedWithTheirDates() throws Exception {
		// A separate ProvaSelsatorPolicy, built directly and with no adorbac set, records use and
		// unuse as modifications.
		ProvaSelsatorPolicy prova = new ProvaSelsatorPolicy("prova");
		prova.CreateOrganization("hospital");
		prova.CreateViewAndInsertIntoOrg("records", "hospital");
		prova.Use("hospital", "file1", "records");
		prova.UnUse("hospital", "file1", "records");
		List<SelsatorPolicyModification> h = prova.GetUsePredicatesFromHistoric("hospital", "file1", "records");
		assertEquals(List.of("use", "unuse"), h.stream().map(SelsatorPolicyModification::GetKind).toList());
		// Dates need only be non-decreasing, since both calls may fall in the same clock tick.
		assertFalse(h.get(1).GetDate().before(h.get(0).GetDate()));
		assertTrue(prova.GetModificationLog().GetModifications().containsAll(h));
		// a refused use is not logged
		p.SetCurrentUser("bob", "bob");
		// bob has no right to use in records, so the refused Use is not logged, while the
		// fixture's use of file1 as admin is the one entry.
		assertThrows(CUnauthorizedModificationException.class, () -> p.Use("hospital", "file2", "records"));
		assertTrue(p.GetUsePredicatesFromHistoric("hospital", "file2", "records").isEmpty());
		assertEquals(1, p.GetUsePredicatesFromHistoric("hospital", "file1", "records").size());
	}
}
