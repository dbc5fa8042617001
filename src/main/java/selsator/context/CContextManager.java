package selsator.context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;

public class CContextManager {
	public CContextManager(AbstractSelsatorPolicy policy) {
	}
	public List<String> GetSupportedContextTypes() throws CSelsatorException {
		return List.of("DefaultContext", "Prerequisite");
	}
	public void AddContext(String context, String type) throws CSelsatorException {
	}
	public void DeleteContext(String context) throws CSelsatorException {
	}
	public void DeleteContextDefinition(String context, String org) throws CSelsatorException {
	}
	public CContext GetContext(String contextName) {
		return null;
	}
	public Map<String, CContext> GetContexts() {
		return new HashMap<String, CContext>();
	}
	public Set<CContext> GetContextsByType(String contextType) {
		return new HashSet<CContext>();
	}
	public void SetContextDefinition(String context, String org, String definition) throws Exception {
	}
}
