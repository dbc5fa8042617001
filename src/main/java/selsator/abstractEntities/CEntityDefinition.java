/*
 * Record of one role, activity or view definition: its name, the abstract entity it assigns to
 * and, per organization, the definition text, its parsed expression and the entities it has
 * assigned there. The manager in the same package reads and updates the package-private maps
 * directly.
 */
package selsator.abstractEntities;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import selsator.interpreters.CExpressionNode;

/**
 * Defines a role (kind 0), an activity (kind 1) or a view (kind 2) by one definition per
 * organization: the subjects, actions or objects for which it holds are empowered in the role,
 * considered as the activity or used in the view there. The type is kept, not interpreted.
 */
public class CEntityDefinition {
	private String name;
	private String abstractEntity;
	private String type;
	private int kind;
	private Map<String, String> definitions = new HashMap<String, String>();
	/**
	 * Holds the parsed form of each definition text under the same organization key, and
	 * evaluation iterates this map rather than the text.
	 */
	Map<String, CExpressionNode> expressions = new HashMap<String, CExpressionNode>();
	// org -> the entities this definition assigned there
	Map<String, Set<String>> added = new HashMap<String, Set<String>>();

	public CEntityDefinition(String name, String abstractEntity, String type, int kind) {
		this.name = name;
		this.abstractEntity = abstractEntity;
		this.type = type;
		this.kind = kind;
	}

	String GetName() {
		return name;
	}

	int GetKind() {
		return kind;
	}

	public String GetType() {
		return type;
	}

	public String GetAbstractEntity() {
		return abstractEntity;
	}

	public Map<String, String> GetDefinitions() {
		return definitions;
	}

	/**
	 * Replacing a definition keeps the organization's existing added set, so entities assigned
	 * under the old text can still be withdrawn.
	 */
	void SetDefinition(String org, String definition, CExpressionNode expression) {
		definitions.put(org, definition);
		expressions.put(org, expression);
		if (!added.containsKey(org)) added.put(org, new HashSet<String>());
	}
}
