/*
 * Holds one named context, its type and, for each organization, the source text of its definition
 * next to the parsed expression tree. CContextManager fills and empties the definitions through
 * the package-private methods. Concrete rules ask GetState whether the context holds for a
 * subject, action and object in one organization, and the stored tree then reads entity attributes
 * from the policy.
 */
package selsator.context;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import selsator.exception.CContextDefinitionNotFoundException;
import selsator.exception.CSelsatorException;
import selsator.interpreters.CExpressionNode;
import selsator.interpreters.CNotEvaluableExpression;

/**
 * A context of the policy. A "DefaultContext" always holds; a "Prerequisite" holds in an
 * organization when its definition there evaluates to true for the subject, action and object.
 */
public class CContext {
	private String name;
	private String type;
	/**
	 * Both maps are keyed by organization and kept in step by SetDefinition and DeleteDefinition,
	 * which write or remove the two entries together.
	 */
	private Map<String, String> definitions = new HashMap<String, String>();
	private Map<String, CExpressionNode> expressions = new HashMap<String, CExpressionNode>();

	public CContext(String name, String type) {
		this.name = name;
		this.type = type;
	}

	void SetDefinition(String org, String definition, CExpressionNode expression) {
		definitions.put(org, definition);
		expressions.put(org, expression);
	}

	void DeleteDefinition(String org) throws CContextDefinitionNotFoundException {
		if (definitions.remove(org) == null) throw new CContextDefinitionNotFoundException("Context \"" + name + "\" has no definition in organization \"" + org + "\"");
		expressions.remove(org);
	}

	public boolean CanDoUsageControl() {
		return false;
	}

	/**
	 * Both violation forms evaluate as GetState does; this first form passes no date.
	 */
	public boolean GetStateForViolation(String org, String subject, String action, String object, Calendar lastActivation) throws CSelsatorException {
		return GetState(org, subject, action, object, null);
	}

	public boolean GetStateForViolation(String org, String subject, String action, String object, Calendar date, Calendar lastActivation) throws CSelsatorException {
		return GetState(org, subject, action, object, date);
	}

	/**
	 * A definition that cannot be evaluated for this request (a missing attribute, a comparison
	 * the values do not support) does not hold.
	 */
	public boolean GetState(String org, String subject, String action, String object, Calendar date) throws CSelsatorException {
		// A DefaultContext answers true before any lookup, so it needs no definition in the
		// organization.
		if (type.equals("DefaultContext")) return true;
		CExpressionNode expression = expressions.get(org);
		if (expression == null) throw new CContextDefinitionNotFoundException("Context \"" + name + "\" has no definition in organization \"" + org + "\"");
		try {
			// Only a boolean true holds: a definition whose result is a number or a string has a
			// null boolean and yields false.
			return Boolean.TRUE.equals(expression.Evaluate(subject, action, object).GetResultAsBoolean());
		} catch (CNotEvaluableExpression e) {
			return false;
		}
	}

	public String GetType() {
		return type;
	}

	/**
	 * Returns the map itself, so a caller's changes reach the context without touching the parsed
	 * trees.
	 */
	public Map<String, String> GetContextDefinitions() {
		return definitions;
	}
}
