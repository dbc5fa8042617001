package selsator.abstractEntities;

import java.util.HashMap;
import java.util.Map;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CEntityDefinitionDefinitionNotFoundException;
import selsator.exception.CSelsatorException;

public class CEntityDefinitionManager {
	public CEntityDefinitionManager(AbstractSelsatorPolicy policy) {
	}
	public void AddRoleDefinition(String name, String role, String type) throws CSelsatorException {
	}
	public void AddActivityDefinition(String name, String activity, String type) throws CSelsatorException {
	}
	public void AddViewDefinition(String name, String view, String type) throws CSelsatorException {
	}
	public void DeleteEntityDefinition(String name) throws CSelsatorException {
	}
	public void DeleteDefinition(String name, String org) throws CSelsatorException {
	}
	public Map<String, CEntityDefinition> GetRoleDefinitions() {
		return new HashMap<String, CEntityDefinition>();
	}
	public Map<String, CEntityDefinition> GetActivityDefinitions() {
		return new HashMap<String, CEntityDefinition>();
	}
	public Map<String, CEntityDefinition> GetViewDefinitions() {
		return new HashMap<String, CEntityDefinition>();
	}
	public CEntityDefinition GetEntityDefinition(String name) throws CEntityDefinitionDefinitionNotFoundException {
		return null;
	}
	public void SetDefinition(String entityDef, String org, String definition) throws Exception {
	}
	public void EvaluateDefinitions() throws CSelsatorException {
	}
}
