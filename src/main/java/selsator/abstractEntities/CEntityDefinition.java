package selsator.abstractEntities;

import java.util.HashMap;
import java.util.Map;

public class CEntityDefinition {
	public String GetType() {
		return null;
	}
	public String GetAbstractEntity() {
		return null;
	}
	public Map<String, String> GetDefinitions() {
		return new HashMap<String, String>();
	}
}
