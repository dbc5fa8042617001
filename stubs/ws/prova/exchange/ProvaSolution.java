// Stand-in for the Prova rule engine, written from ProvaSelsatorPolicy's calls (Prova is not served
// here): one solution of a query, the bindings of the query's variables.
package ws.prova.exchange;

import java.util.Map;

public class ProvaSolution {
	private final Map<String, Object> bindings;

	public ProvaSolution(Map<String, Object> bindings) {
		this.bindings = bindings;
	}

	/** A variable bound to a constant gives a ProvaConstantImpl; any other binding gives a term of the stand-in. */
	public Object getNv(String varName) {
		return bindings.get(varName);
	}
}
