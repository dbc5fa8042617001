/*
 * Registers contexts under unique names and creates them only with a supported type. It passes
 * definition changes to the right CContext after parsing the text with CEntityDefinitionParser
 * against the policy. GetContext returns null for an unknown name, while GetExistingContext throws
 * CResourceNotFoundException for one.
 */
package selsator.context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CContextTypeNotFoundException;
import selsator.exception.CResourceAlreadyExistException;
import selsator.exception.CResourceNotFoundException;
import selsator.exception.CSelsatorException;
import selsator.parsers.CEntityDefinitionParser;

/**
 * Keeps the contexts of a policy by name.
 */
public class CContextManager {
	private AbstractSelsatorPolicy policy;
	private Map<String, CContext> contexts = new HashMap<String, CContext>();

	public CContextManager(AbstractSelsatorPolicy policy) {
		this.policy = policy;
	}

	/**
	 * The supported types are fixed: DefaultContext and Prerequisite, in that order.
	 */
	public List<String> GetSupportedContextTypes() throws CSelsatorException {
		return List.of("DefaultContext", "Prerequisite");
	}

	public void AddContext(String context, String type) throws CSelsatorException {
		// The name check comes before the type check, so adding an existing name with a bad type
		// reports the duplicate.
		if (contexts.containsKey(context)) throw new CResourceAlreadyExistException("Context \"" + context + "\" already exists");
		if (!GetSupportedContextTypes().contains(type)) throw new CContextTypeNotFoundException("Context type \"" + type + "\" not found");
		contexts.put(context, new CContext(context, type));
	}

	public void DeleteContext(String context) throws CSelsatorException {
		if (contexts.remove(context) == null) throw new CResourceNotFoundException("Context \"" + context + "\" not found");
	}

	/**
	 * An unknown context is CResourceNotFoundException; a known one with no definition in org is
	 * CContextDefinitionNotFoundException.
	 */
	public void DeleteContextDefinition(String context, String org) throws CSelsatorException {
		GetExistingContext(context).DeleteDefinition(org);
	}

	public CContext GetContext(String contextName) {
		return contexts.get(contextName);
	}

	/**
	 * Returns the live map, so a caller can add or remove contexts without the checks of
	 * AddContext.
	 */
	public Map<String, CContext> GetContexts() {
		return contexts;
	}

	/**
	 * Scans every context on each call and returns a new set; an unknown type gives an empty set.
	 */
	public Set<CContext> GetContextsByType(String contextType) {
		Set<CContext> result = new HashSet<CContext>();
		for (CContext c : contexts.values()) {
			if (c.GetType().equals(contextType)) result.add(c);
		}
		return result;
	}

	/**
	 * The definition is parsed first: a ParseException or TokenMgrError leaves the context as it
	 * was.
	 */
	public void SetContextDefinition(String context, String org, String definition) throws Exception {
		CContext c = GetExistingContext(context);
		// A DefaultContext always holds, so giving it a definition is refused before any parsing.
		if (c.GetType().equals("DefaultContext")) throw new CSelsatorException("Context \"" + context + "\" of type DefaultContext takes no definition");
		c.SetDefinition(org, definition, new CEntityDefinitionParser(policy, definition).Definition());
	}

	private CContext GetExistingContext(String context) throws CResourceNotFoundException {
		CContext c = contexts.get(context);
		if (c == null) throw new CResourceNotFoundException("Context \"" + context + "\" not found");
		return c;
	}
}
