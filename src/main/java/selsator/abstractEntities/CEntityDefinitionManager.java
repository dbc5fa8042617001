/*
 * Keeps role, activity and view definitions under one shared namespace and reconciles the policy
 * with them. Every change ends with EvaluateDefinitions, which tests each parsed expression
 * against all current subjects, actions or objects. It then withdraws or makes assignments to
 * match, and records each one in the definition's added sets so that only those can later be
 * withdrawn. The evaluating flag stops re-entry while the policy is changed.
 */
package selsator.abstractEntities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CEntityDefinitionDefinitionNotFoundException;
import selsator.exception.CResourceAlreadyExistException;
import selsator.exception.CSelsatorException;
import selsator.interpreters.CExpressionNode;
import selsator.interpreters.CNotEvaluableExpression;
import selsator.parsers.CEntityDefinitionParser;

/**
 * Keeps the role, activity and view definitions of a policy by name and applies them: every
 * subject, action or object for which a definition holds in an organization is empowered,
 * considered or used there, and what a definition assigned is withdrawn when it stops holding.
 */
public class CEntityDefinitionManager {
	private AbstractSelsatorPolicy policy;
	private Map<String, CEntityDefinition> roleDefinitions = new HashMap<String, CEntityDefinition>();
	private Map<String, CEntityDefinition> activityDefinitions = new HashMap<String, CEntityDefinition>();
	private Map<String, CEntityDefinition> viewDefinitions = new HashMap<String, CEntityDefinition>();
	// the assignments made while evaluating notify the policy, which calls EvaluateDefinitions again
	private boolean evaluating = false;

	public CEntityDefinitionManager(AbstractSelsatorPolicy policy) {
		this.policy = policy;
	}

	public void AddRoleDefinition(String name, String role, String type) throws CSelsatorException {
		AddDefinition(roleDefinitions, new CEntityDefinition(name, role, type, 0));
	}

	public void AddActivityDefinition(String name, String activity, String type) throws CSelsatorException {
		AddDefinition(activityDefinitions, new CEntityDefinition(name, activity, type, 1));
	}

	public void AddViewDefinition(String name, String view, String type) throws CSelsatorException {
		AddDefinition(viewDefinitions, new CEntityDefinition(name, view, type, 2));
	}

	/**
	 * A name taken in any of the three maps is rejected, so GetEntityDefinition can search them in
	 * order without ambiguity.
	 */
	private void AddDefinition(Map<String, CEntityDefinition> definitions, CEntityDefinition def) throws CSelsatorException {
		if (roleDefinitions.containsKey(def.GetName()) || activityDefinitions.containsKey(def.GetName()) || viewDefinitions.containsKey(def.GetName()))
			throw new CResourceAlreadyExistException("Entity definition \"" + def.GetName() + "\" already exists");
		definitions.put(def.GetName(), def);
	}

	public void DeleteEntityDefinition(String name) throws CSelsatorException {
		CEntityDefinition def = GetEntityDefinition(name);
		for (String org : new ArrayList<String>(def.GetDefinitions().keySet())) {
			// The added set is copied because Withdraw removes from that same set while iterating
			// its argument.
			Withdraw(def, org, new HashSet<String>(def.added.get(org)));
		}
		roleDefinitions.remove(name);
		activityDefinitions.remove(name);
		viewDefinitions.remove(name);
		// Other definitions that also hold for a withdrawn entity had skipped it as already
		// assigned, so re-evaluation lets them assign and record it.
		EvaluateDefinitions();
	}

	public void DeleteDefinition(String name, String org) throws CSelsatorException {
		CEntityDefinition def = GetEntityDefinition(name);
		if (!def.GetDefinitions().containsKey(org)) throw new CEntityDefinitionDefinitionNotFoundException("Entity definition \"" + name + "\" has no definition in organization \"" + org + "\"");
		// Withdraw runs first because it reads def.added.get(org). The text, expression and set
		// are then dropped together so the three maps keep the same keys.
		Withdraw(def, org, new HashSet<String>(def.added.get(org)));
		def.GetDefinitions().remove(org);
		def.expressions.remove(org);
		def.added.remove(org);
		EvaluateDefinitions();
	}

	public Map<String, CEntityDefinition> GetRoleDefinitions() {
		return roleDefinitions;
	}

	public Map<String, CEntityDefinition> GetActivityDefinitions() {
		return activityDefinitions;
	}

	public Map<String, CEntityDefinition> GetViewDefinitions() {
		return viewDefinitions;
	}

	public CEntityDefinition GetEntityDefinition(String name) throws CEntityDefinitionDefinitionNotFoundException {
		CEntityDefinition def = roleDefinitions.get(name);
		if (def == null) def = activityDefinitions.get(name);
		if (def == null) def = viewDefinitions.get(name);
		if (def == null) throw new CEntityDefinitionDefinitionNotFoundException("Entity definition \"" + name + "\" not found");
		return def;
	}

	/**
	 * The definition is parsed first: a ParseException or TokenMgrError leaves everything as it
	 * was.
	 */
	public void SetDefinition(String entityDef, String org, String definition) throws Exception {
		CEntityDefinition def = GetEntityDefinition(entityDef);
		def.SetDefinition(org, definition, new CEntityDefinitionParser(policy, definition).Definition());
		EvaluateDefinitions();
	}

	/**
	 * Withdraws, for every definition and organization, what it assigned and no longer holds,
	 * then assigns what holds and is not assigned yet.
	 */
	public void EvaluateDefinitions() throws CSelsatorException {
		// Nested calls return at once and leave the reconciliation to the outermost call.
		if (evaluating) return;
		evaluating = true;
		try {
			List<CEntityDefinition> all = new ArrayList<CEntityDefinition>(roleDefinitions.values());
			all.addAll(activityDefinitions.values());
			all.addAll(viewDefinitions.values());
			// Holding sets are computed for every definition before anything changes. Withdrawals
			// then precede assignments, so an assignment that stopped holding for one definition
			// but holds for another is removed and then made and recorded by the other, instead of
			// being skipped as assigned.
			Map<CEntityDefinition, Map<String, Set<String>>> holding = new HashMap<CEntityDefinition, Map<String, Set<String>>>();
			for (CEntityDefinition def : all) {
				// Kind 0 picks subjects and kind 1 actions; any other kind falls to objects.
				Set<String> entities = def.GetKind() == 0 ? policy.GetSubjects() : (def.GetKind() == 1 ? policy.GetActions() : policy.GetObjects());
				Map<String, Set<String>> byOrg = new HashMap<String, Set<String>>();
				for (Map.Entry<String, CExpressionNode> e : def.expressions.entrySet()) {
					Set<String> holds = new HashSet<String>();
					for (String entity : entities) {
						if (Holds(e.getValue(), def.GetKind(), entity)) holds.add(entity);
					}
					byOrg.put(e.getKey(), holds);
				}
				holding.put(def, byOrg);
			}
			for (CEntityDefinition def : all) {
				for (Map.Entry<String, Set<String>> e : holding.get(def).entrySet()) {
					// Example: added is {a, b} and the expression now holds for {b, c}, so stopped
					// is {a} and only a is withdrawn.
					Set<String> stopped = new HashSet<String>(def.added.get(e.getKey()));
					stopped.removeAll(e.getValue());
					Withdraw(def, e.getKey(), stopped);
				}
			}
			for (CEntityDefinition def : all) {
				for (Map.Entry<String, Set<String>> e : holding.get(def).entrySet()) {
					String org = e.getKey();
					for (String entity : e.getValue()) {
						// An assignment already present, made by hand or by another definition, is
						// skipped and not recorded, so this definition never withdraws an
						// assignment it did not make.
						if (def.added.get(org).contains(entity) || IsAssigned(def, org, entity)) continue;
						if (def.GetKind() == 0) policy.Empower(org, entity, def.GetAbstractEntity());
						else if (def.GetKind() == 1) policy.Consider(org, entity, def.GetAbstractEntity());
						else policy.Use(org, entity, def.GetAbstractEntity());
						// The entity is recorded only after the policy call returns, so if that
						// call throws, the entity is not tracked.
						def.added.get(org).add(entity);
					}
				}
			}
		} finally {
			// The flag is reset in finally so that an exception from the policy cannot leave
			// evaluation blocked for good.
			evaluating = false;
		}
	}

	private boolean Holds(CExpressionNode expression, int kind, String entity) throws CSelsatorException {
		try {
			// Only the argument matching the kind receives the entity and the others get null.
			// Boolean.TRUE.equals counts a null result as not holding.
			return Boolean.TRUE.equals(expression.Evaluate(kind == 0 ? entity : null, kind == 1 ? entity : null, kind == 2 ? entity : null).GetResultAsBoolean());
		} catch (CNotEvaluableExpression e) {
			return false;
		}
	}

	private boolean IsAssigned(CEntityDefinition def, String org, String entity) throws CSelsatorException {
		// Roles and activities rely on value equality of a freshly built assignment object, while
		// views ask the policy directly.
		if (def.GetKind() == 0) return policy.GetSubjectAssignments(entity).contains(new CRoleAssignment(org, entity, def.GetAbstractEntity()));
		if (def.GetKind() == 1) return policy.GetActionAssignments(entity).contains(new CActivityAssignment(org, entity, def.GetAbstractEntity()));
		return policy.IsUsed(org, entity, def.GetAbstractEntity());
	}

	/**
	 * Withdraws the given assignments the definition made in org; one already gone is only
	 * forgotten.
	 */
	private void Withdraw(CEntityDefinition def, String org, Set<String> entities) throws CSelsatorException {
		// The previous flag is restored rather than cleared, so a call inside EvaluateDefinitions
		// does not end its guard early.
		boolean wasEvaluating = evaluating;
		evaluating = true;
		try {
			for (String entity : entities) {
				if (IsAssigned(def, org, entity)) {
					if (def.GetKind() == 0) policy.UnEmpower(org, entity, def.GetAbstractEntity());
					else if (def.GetKind() == 1) policy.UnConsider(org, entity, def.GetAbstractEntity());
					else policy.UnUse(org, entity, def.GetAbstractEntity());
				}
				// The entity leaves added even when the assignment was already gone, keeping added
				// in step with the policy.
				def.added.get(org).remove(entity);
			}
		} finally {
			evaluating = wasEvaluating;
		}
	}
}
