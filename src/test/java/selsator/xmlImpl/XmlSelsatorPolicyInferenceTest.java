/*
 * Exercises the decisions of XmlSelsatorPolicy, which answers from concrete rules inferred out of
 * the abstract policy, and the FIInferencePolicy engine behind it. Hospital builds a small shared
 * policy. Each test adds rules, contexts, hierarchies or priorities and checks decisions,
 * preemption, obligation violation, the readability of the written XML, and whether synchronous
 * and asynchronous inference agree. Later tests drive FIInferencePolicy directly: its equality
 * rules, a second run on the same engine, and how waiters and the running flag behave when a run
 * fails or is terminated. Describe flattens concrete rules to sorted strings, and Waiter starts a
 * thread blocked on the running state.
 */
package selsator.xmlImpl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import selsator.AbstractSelsatorPolicy;
import selsator.conflict.CConcreteConflict;
import selsator.securityRules.CConcreteObligation;
import selsator.securityRules.CConcreteRule;
import selsator.securityRules.CConcreteRuleContainer;
import selsator.usageControl.ISelsatorPolicyUpdateListener;
import selsator.xmlImpl.fastInference.FIAbstractPermission;
import selsator.xmlImpl.fastInference.FIInferencePolicy;
import selsator.xmlImpl.fastInference.FIOrganization;
import selsator.xmlImpl.fastInference.FIRole;
import selsator.xmlImpl.fastInference.FIUse;

public class XmlSelsatorPolicyInferenceTest {

	/** alice is a doctor, read is a consult and rec1 is a record in hospital; other is no record. */
	private static AbstractSelsatorPolicy Hospital() throws Exception {
		AbstractSelsatorPolicy p = new XmlSelsatorPolicyFactory().CreatePolicy("p");
		p.CreateOrganization("hospital");
		p.CreateRoleAndInsertIntoOrg("doctor", "hospital");
		p.CreateActivityAndInsertIntoOrg("consult", "hospital");
		p.CreateViewAndInsertIntoOrg("records", "hospital");
		p.AddSubject("alice");
		p.AddAction("read");
		p.AddObject("rec1");
		// other is registered as an object but used in no view, so no rule ever reaches it.
		p.AddObject("other");
		p.Empower("hospital", "alice", "doctor");
		p.Consider("hospital", "read", "consult");
		p.Use("hospital", "rec1", "records");
		return p;
	}

	/**
	 * Turns each rule into "name:subject,action,object[orgs]" inside a TreeSet, with the
	 * organizations also sorted, so two sets compare equal whatever their order or rule class. For
	 * example: perm:alice,read,rec1[hospital].
	 */
	private static Set<String> Describe(Set<? extends CConcreteRule> rules) {
		Set<String> d = new TreeSet<String>();
		for (CConcreteRule r : rules)
			d.add(r.GetName() + ":" + r.GetSubject() + "," + r.GetAction() + "," + r.GetObject() + new TreeSet<String>(r.GetOrganizations()));
		return d;
	}

	@Test
	public void PermissionProhibitionAndChangeAnsweredFromInference() throws Exception {
		AbstractSelsatorPolicy p = Hospital();
		p.AbstractPermission("hospital", "doctor", "consult", "records", "default_context", "perm");
		assertTrue(p.IsPermited("alice", "read", "rec1"));
		assertFalse(p.IsPermited("alice", "read", "other"));
		assertFalse(p.IsProhibited("alice", "read", "rec1"));
		assertEquals("perm", p.GetPermission("alice", "read", "rec1", "perm").GetName());
		// a rule holds only where its context holds
		p.CreateContext("never", "Prerequisite");
		// 1 = 2 never holds, so archivePerm's context never holds in hospital and old1 stays
		// unpermitted.
		p.SetContextDefinition("never", "hospital", "1 = 2");
		p.CreateViewAndInsertIntoOrg("archive", "hospital");
		p.Use("hospital", "old1", "archive");
		p.AbstractPermission("hospital", "doctor", "consult", "archive", "never", "archivePerm");
		assertFalse(p.IsPermited("alice", "read", "old1"));
		// a second rule on the same triple, whose context holds, keeps its context in the inferred rule
		p.AbstractPermission("hospital", "doctor", "consult", "archive", "default_context", "archivePerm2");
		// The second rule shares the triple with the failing one, and the decision follows the
		// rule whose context holds.
		assertTrue(p.IsPermited("alice", "read", "old1"));

		p.AbstractProhibition("hospital", "doctor", "consult", "records", "default_context", "proh");
		// The permission is still in place. The test checks only that the prohibition now holds
		// too, since no priority has been set.
		assertTrue(p.IsProhibited("alice", "read", "rec1"));
		assertFalse(p.IsProhibited("alice", "read", "other"));

		// Removing the only role assignment leaves no concrete permission at all, so both
		// decisions turn false.
		p.UnEmpower("hospital", "alice", "doctor");
		assertFalse(p.IsPermited("alice", "read", "rec1"));
		assertFalse(p.IsProhibited("alice", "read", "rec1"));
		assertTrue(p.GetConcretePermissions().isEmpty());
	}

	@Test
	public void OrganizationAndRoleHierarchies() throws Exception {
		AbstractSelsatorPolicy p = Hospital();
		p.AbstractPermission("hospital", "doctor", "consult", "records", "default_context", "perm");
		// a permission holds in a sub-organization
		p.CreateSubOrganization("ward", List.of("hospital"));
		// bob is a doctor only in ward. perm, stated in hospital, reaches him through the
		// sub-organization.
		p.Empower("ward", "bob", "doctor");
		p.Consider("ward", "read", "consult");
		p.Use("ward", "rec2", "records");
		assertTrue(p.IsPermited("bob", "read", "rec2"));
		// a context defined in hospital only: ward, without a definition, is skipped
		p.CreateContext("hospitalOnly", "Prerequisite");
		// 1 = 1 always holds, but only in hospital where it is defined.
		p.SetContextDefinition("hospitalOnly", "hospital", "1 = 1");
		p.CreateViewAndInsertIntoOrg("charts", "hospital");
		p.Use("hospital", "chart1", "charts");
		p.AbstractPermission("hospital", "doctor", "consult", "charts", "hospitalOnly", "chartPerm");
		assertTrue(p.IsPermited("alice", "read", "chart1"));
		// bob's role is held in ward, where hospitalOnly has no definition, so chartPerm doesn't
		// reach him.
		assertFalse(p.IsPermited("bob", "read", "chart1"));
		// nor in an organization that is not below it
		p.CreateOrganization("clinic");
		p.Empower("clinic", "dan", "doctor");
		p.Consider("clinic", "read", "consult");
		p.Use("clinic", "rec9", "records");
		// clinic is created beside hospital and not below it, so perm doesn't reach a doctor
		// there.
		assertFalse(p.IsPermited("dan", "read", "rec9"));

		// a sub-role inherits the permission of its super-role, not the other way round
		p.CreateRoleAndInsertIntoOrg("intern", "hospital");
		// intern becomes a sub-role of doctor, so its holders get doctor's permissions.
		p.CreateRoleHierarchy("intern", "doctor", "hospital");
		p.Empower("hospital", "carol", "intern");
		assertTrue(p.IsPermited("carol", "read", "rec1"));
		p.CreateViewAndInsertIntoOrg("notes", "hospital");
		p.Use("hospital", "note1", "notes");
		p.AbstractPermission("hospital", "intern", "consult", "notes", "default_context", "internPerm");
		assertTrue(p.IsPermited("carol", "read", "note1"));
		// doctor is above intern, so internPerm doesn't reach a plain doctor.
		assertFalse(p.IsPermited("alice", "read", "note1"));

		// a role hierarchy of hospital holds for a rule of ward, in ward and in room below ward,
		// which has a role hierarchy of its own
		p.CreateViewAndInsertIntoOrg("files", "hospital");
		p.AbstractPermission("ward", "doctor", "consult", "files", "default_context", "wardPerm");
		p.Empower("ward", "erin", "intern");
		p.Use("ward", "file1", "files");
		// The intern-below-doctor hierarchy was made in hospital, yet it carries wardPerm, stated
		// in ward for doctor, to an intern in ward.
		assertTrue(p.IsPermited("erin", "read", "file1"));
		p.CreateSubOrganization("room", List.of("ward"));
		p.CreateRoleAndInsertIntoOrg("nurse", "hospital");
		// room gets a hierarchy of its own, nurse below doctor, and fred as an intern in room must
		// still be reached through hospital's intern hierarchy.
		p.CreateRoleHierarchy("nurse", "doctor", "room");
		p.Empower("room", "fred", "intern");
		p.Use("room", "file2", "files");
		assertTrue(p.IsPermited("fred", "read", "file2"));
	}

	@Test
	public void PriorityPreemptsAndConflictsWithout() throws Exception {
		AbstractSelsatorPolicy p = Hospital();
		p.AbstractPermission("hospital", "doctor", "consult", "records", "default_context", "perm");
		p.AbstractProhibition("hospital", "doctor", "consult", "records", "default_context", "proh");
		// A permission and a prohibition on one triple with no priority make exactly one concrete
		// conflict, and neither preempts the other, so the permission still holds.
		Set<CConcreteConflict> conflicts = p.GetConcreteConflicts();
		assertEquals(1, conflicts.size());
		assertNull(p.IsPreemptedPermission("alice", "read", "rec1"));
		assertTrue(p.IsPermited("alice", "read", "rec1"));

		// a priority set after the rules were inferred still counts
		p.SetRule1AboveRule2("proh", "perm", "hospital", "hospital");
		// The preempting rule is returned, here proh, and the permission is then refused.
		CConcreteRule by = p.IsPreemptedPermission("alice", "read", "rec1");
		assertNotNull(by);
		assertEquals("proh", by.GetName());
		assertFalse(p.IsPermited("alice", "read", "rec1"));
		assertTrue(p.IsProhibited("alice", "read", "rec1"));
		// proh sits above perm, so it isn't preempted itself.
		assertNull(p.IsPreemptedProhibition("alice", "read", "rec1"));

		p.DeleteRule1AboveRule2("proh", "perm", "hospital", "hospital");
		// Deleting the priority brings back the state from before it was set.
		assertTrue(p.IsPermited("alice", "read", "rec1"));

		// a prohibition above a permission preempts it only while its context holds
		p.CreateContext("never", "Prerequisite");
		p.SetContextDefinition("never", "hospital", "1 = 2");
		p.CreateViewAndInsertIntoOrg("notes", "hospital");
		p.Use("hospital", "note1", "notes");
		p.AbstractPermission("hospital", "doctor", "consult", "notes", "default_context", "perm2");
		p.AbstractProhibition("hospital", "doctor", "consult", "notes", "never", "proh2");
		p.SetRule1AboveRule2("proh2", "perm2", "hospital", "hospital");
		// proh2's context never holds, so the priority doesn't preempt perm2.
		assertNull(p.IsPreemptedPermission("alice", "read", "note1"));
		assertTrue(p.IsPermited("alice", "read", "note1"));
	}

	@Test
	public void ObligationActiveAndViolated() throws Exception {
		AbstractSelsatorPolicy p = Hospital();
		p.CreateContext("overdue", "DefaultContext");
		// default_context activates the obligation and overdue is its violation context.
		p.AbstractObligation("hospital", "doctor", "consult", "records", "default_context", "overdue", "oblig");
		assertTrue(p.IsObliged("alice", "read", "rec1"));
		assertFalse(p.IsObliged("alice", "read", "other"));
		// the violation context got its organizations from the inference
		assertTrue(p.GetObligation("alice", "read", "rec1", "oblig").IsViolated());
		// the same context for activation and violation
		p.CreateViewAndInsertIntoOrg("forms", "hospital");
		p.Use("hospital", "form1", "forms");
		// Both the activation and the violation context are default_context.
		p.AbstractObligation("hospital", "doctor", "consult", "forms", "default_context", "default_context", "oblig2");
		// never activated yet: the dated check gives the violation state, and the first change
		// check evaluates it, so the next one sees no change
		CConcreteObligation o2 = p.GetObligation("alice", "read", "form1", "oblig2");
		assertTrue(o2.IsViolated(Calendar.getInstance()));
		assertTrue(o2.CheckViolationStateChange());
		assertFalse(o2.CheckViolationStateChange());
		assertTrue(p.IsObliged("alice", "read", "form1"));
		// two obligations on one triple, neither active, each keeps its own violation context
		p.CreateContext("never", "Prerequisite");
		p.SetContextDefinition("never", "hospital", "1 = 2");
		p.CreateViewAndInsertIntoOrg("charts", "hospital");
		p.Use("hospital", "chart1", "charts");
		p.AbstractObligation("hospital", "doctor", "consult", "charts", "never", "default_context", "chartOblig1");
		p.AbstractObligation("hospital", "doctor", "consult", "charts", "never", "overdue", "chartOblig2");
		// never can't hold, so neither obligation is active and IsObliged is false, yet both
		// concrete obligations can still be fetched by name.
		assertFalse(p.IsObliged("alice", "read", "chart1"));
		assertEquals("default_context", p.GetObligation("alice", "read", "chart1", "chartOblig1").GetViolationContext());
		assertEquals("overdue", p.GetObligation("alice", "read", "chart1", "chartOblig2").GetViolationContext());
	}

	@Test
	public void RootElementIsXmlSelsatorPolicy() throws Exception {
		XmlSelsatorPolicyFactory f = new XmlSelsatorPolicyFactory();
		AbstractSelsatorPolicy p = Hospital();
		assertTrue(f.ReadablePolicyString(p.GetPolicyAsString()));
		// The temporary file is removed when the JVM exits.
		File file = Files.createTempFile("xmlpolicy", ".pof").toFile();
		file.deleteOnExit();
		p.WritePolicyFile(file.getPath(), new String[0]);
		assertTrue(f.ReadablePolicyFile(file.getPath()));
		// The string of a ProvaSelsatorPolicy isn't accepted as an XML policy.
		assertFalse(f.ReadablePolicyString(new ProvaSelsatorPolicy("q").GetPolicyAsString()));
	}

	@Test
	public void SynchronousAndAsynchronousInferenceAgreeAndNotify() throws Exception {
		XmlSelsatorPolicy p = (XmlSelsatorPolicy) Hospital();
		p.Empower("hospital", "bob", "doctor");
		p.Use("hospital", "rec2", "records");
		p.AbstractPermission("hospital", "doctor", "consult", "records", "default_context", "perm");
		p.AbstractProhibition("hospital", "doctor", "consult", "records", "default_context", "proh");
		List<String> events = new ArrayList<String>();
		p.AddPolicyInferenceListener(new ISelsatorPolicyUpdateListener() {
			// The methods are synchronized on the listener, so adds to the plain ArrayList from
			// the policy's thread and from the asynchronous run are serialized.
			public synchronized void NotifyConcreteSecurityRuleInferenceStart(AbstractSelsatorPolicy policy) {
				events.add("start");
			}
			public synchronized void NotifyConcreteSecurityRuleInferenceDoing(AbstractSelsatorPolicy policy, int progress, String message) {
				events.add("doing");
			}
			public synchronized void NotifyConcreteSecurityRuleInferenceStop(AbstractSelsatorPolicy policy) {
				events.add("stop");
			}
		});

		// the policy's own inference notifies the listener
		assertTrue(p.IsPermited("bob", "read", "rec2"));
		assertEquals("start", events.get(0));
		assertTrue(events.contains("doing"));
		assertEquals("stop", events.get(events.size() - 1));
		Set<String> perms = Describe(p.GetConcretePermissions());
		// Two doctors in hospital, each reading either of two records, give 2 × 2 = 4 distinct
		// descriptions.
		assertEquals(4, perms.size());

		// A separate engine on the same policy must infer the same permissions. Its map values are
		// copied into a Set so Describe can take them.
		FIInferencePolicy sync = new FIInferencePolicy(p);
		sync.InferConcretePolicySynchronously();
		assertEquals(perms, Describe(Set.copyOf(sync.GetConcretePermissions().values())));

		events.clear();
		FIInferencePolicy async = new FIInferencePolicy(p);
		CountDownLatch done = new CountDownLatch(1);
		// The completion callback counts the latch down, and the test waits up to 30 seconds for
		// it.
		async.InferConcretePolicyAsynchronously(i -> done.countDown());
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(perms, Describe(Set.copyOf(async.GetConcretePermissions().values())));
		assertEquals(Describe(Set.copyOf(sync.GetConcreteProhibitions().values())),
				Describe(Set.copyOf(async.GetConcreteProhibitions().values())));
		// Both runs must also build containers under the same keys.
		assertEquals(sync.GetPermissionsContainers().keySet(), async.GetPermissionsContainers().keySet());
		// events was cleared before the asynchronous run, so a last entry of stop shows that this
		// run also notified the policy's listener.
		assertEquals("stop", events.get(events.size() - 1));
	}

	@Test
	public void EqualRulesUsesAndEntitiesHashAlike() throws Exception {
		XmlSelsatorPolicy p = (XmlSelsatorPolicy) Hospital();
		// clinic exists so that a second FIRole of the same name can sit in another organization.
		p.CreateOrganization("clinic");
		p.AbstractPermission("hospital", "doctor", "consult", "records", "default_context", "perm");
		p.AbstractPermission("hospital", "doctor", "consult", "records", "default_context", "perm2");
		FIInferencePolicy fi = new FIInferencePolicy(p);
		fi.InferConcretePolicySynchronously();
		FIOrganization hospital = fi.GetOrganizations().get("hospital");
		// rules that differ only in name, uses of one object in one view and organization, and
		// entities of one name in two organizations are equal and make one element of a set
		FIAbstractPermission perm = fi.GetPermissions().get("perm").iterator().next();
		FIAbstractPermission perm2 = fi.GetPermissions().get("perm2").iterator().next();
		assertEquals(perm, perm2);
		assertEquals(1, new HashSet<Object>(List.of(perm, perm2)).size());
		FIUse use = fi.GetUsesMapObject().get("rec1").iterator().next();
		// Built by hand from the same organization, object and view as the inferred use of rec1.
		FIUse sameUse = new FIUse(hospital, "rec1", fi.GetViews().get("records"));
		assertEquals(use, sameUse);
		assertEquals(1, new HashSet<Object>(List.of(use, sameUse)).size());
		FIRole doctor = fi.GetRoles().get("doctor");
		// Only the organization differs from the inferred doctor, and the two still compare equal.
		FIRole otherDoctor = new FIRole("doctor", fi.GetOrganizations().get("clinic"));
		assertEquals(doctor, otherDoctor);
		assertEquals(1, new HashSet<Object>(List.of(doctor, otherDoctor)).size());
	}

	@Test
	public void SecondRunOnOneInferenceSeesOnlyTheCurrentPolicy() throws Exception {
		XmlSelsatorPolicy p = (XmlSelsatorPolicy) Hospital();
		p.Use("hospital", "rec2", "records");
		p.AbstractPermission("hospital", "doctor", "consult", "records", "default_context", "perm");
		p.AbstractProhibition("hospital", "doctor", "consult", "records", "default_context", "proh");
		// proh is put above perm, so the first run marks perm as preempted.
		p.SetRule1AboveRule2("proh", "perm", "hospital", "hospital");
		FIInferencePolicy fi = new FIInferencePolicy(p);
		fi.InferConcretePolicySynchronously();
		// Containers are keyed subject_action_object, as in alice_read_rec1.
		assertNotNull(fi.GetPermissionsContainers().get("alice_read_rec1").iterator().next().IsPreempted());

		// the priority and the use of rec2 go: the next run on the same object forgets them
		p.DeleteRule1AboveRule2("proh", "perm", "hospital", "hospital");
		p.UnUse("hospital", "rec2", "records");
		// The same engine runs again, now without the priority and without the use of rec2.
		fi.InferConcretePolicySynchronously();
		// Only rec1 is still used in records, so one key is left and rec2's entries from the first
		// run are gone.
		assertEquals(Set.of("alice_read_rec1"), fi.GetConcretePermissions().keySet());
		assertEquals(Set.of("alice_read_rec1"), fi.GetPermissionsContainers().keySet());
		Set<CConcreteRuleContainer> containers = fi.GetPermissionsContainers().get("alice_read_rec1");
		assertEquals(1, containers.size());
		// The single container left no longer records a preempting rule.
		assertNull(containers.iterator().next().IsPreempted());
	}

	/** Starts a thread that waits in IsInferenceRunningBlocking and returns it. */
	private static Thread Waiter(FIInferencePolicy fi) {
		Thread waiter = new Thread(fi::IsInferenceRunningBlocking);
		// A daemon thread, so a waiter that is never woken doesn't keep the JVM alive after the
		// tests.
		waiter.setDaemon(true);
		waiter.start();
		return waiter;
	}

	@Test
	public void InferenceEndsAsRunningAndWakesWaiters() throws Exception {
		XmlSelsatorPolicy p = (XmlSelsatorPolicy) Hospital();
		List<Thread> waiters = new ArrayList<Thread>();
		// One-element arrays let the anonymous listener see values the test changes later. current
		// points at the engine whose run is starting.
		boolean[] fail = { false };
		FIInferencePolicy[] current = { null };
		p.AddPolicyInferenceListener(new ISelsatorPolicyUpdateListener() {
			public void NotifyConcreteSecurityRuleInferenceStart(AbstractSelsatorPolicy policy) {
				// a thread waits for the synchronous run that starts here
				Thread waiter = Waiter(current[0]);
				// Spins until the waiter is parked in WAITING, or has already ended, so it is
				// surely waiting before the run goes on.
				while (waiter.getState() != Thread.State.WAITING && waiter.isAlive())
					Thread.onSpinWait();
				waiters.add(waiter);
			}
			public void NotifyConcreteSecurityRuleInferenceDoing(AbstractSelsatorPolicy policy, int progress, String message) {
				// Once fail is set, the first progress notification throws out of the run.
				if (fail[0])
					throw new IllegalStateException("listener fails");
			}
			public void NotifyConcreteSecurityRuleInferenceStop(AbstractSelsatorPolicy policy) {
			}
		});
		// a synchronous run wakes the thread that waits for it, also when it fails
		current[0] = new FIInferencePolicy(p);
		current[0].InferConcretePolicySynchronously();
		fail[0] = true;
		current[0] = new FIInferencePolicy(p);
		// The listener's exception escapes the synchronous run, and the engine must no longer
		// report running afterwards.
		assertThrows(IllegalStateException.class, current[0]::InferConcretePolicySynchronously);
		assertFalse(current[0].IsInferenceRunning());
		// There is one waiter per run, and each must end within ten seconds. This shows that both
		// the normal run and the failed run woke their waiters.
		for (Thread waiter : waiters) {
			waiter.join(10000);
			assertFalse(waiter.isAlive());
		}
	}

	@Test
	public void TerminatedAsynchronousInferenceEndsAsRunning() throws Exception {
		XmlSelsatorPolicy p = (XmlSelsatorPolicy) Hospital();
		FIInferencePolicy[] current = { null };
		p.AddPolicyInferenceListener(new ISelsatorPolicyUpdateListener() {
			public void NotifyConcreteSecurityRuleInferenceStart(AbstractSelsatorPolicy policy) {
			}
			public void NotifyConcreteSecurityRuleInferenceDoing(AbstractSelsatorPolicy policy, int progress, String message) {
				// Terminate is called from inside a progress notification, so the asynchronous run
				// is stopped while it is underway.
				if (progress == 5)
					current[0].Terminate();
			}
			public void NotifyConcreteSecurityRuleInferenceStop(AbstractSelsatorPolicy policy) {
			}
		});
		current[0] = new FIInferencePolicy(p);
		// The completion callback does nothing; the test watches the waiter and the running flag
		// instead.
		current[0].InferConcretePolicyAsynchronously(i -> {});
		Thread waiter = Waiter(current[0]);
		waiter.join(10000);
		// The waiter must end within ten seconds, and the terminated engine must not report
		// running.
		assertFalse(waiter.isAlive());
		assertFalse(current[0].IsInferenceRunning());
	}
}
