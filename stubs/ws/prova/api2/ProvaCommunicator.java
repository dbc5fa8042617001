// Stand-in for the Prova rule engine, written from ProvaSelsatorPolicy's calls (Prova is not served
// here): answers the queries of a text against the rules a communicator was built with.
package ws.prova.api2;

import java.io.BufferedReader;
import java.util.List;

import ws.prova.exchange.ProvaSolution;

public interface ProvaCommunicator {
	/** One ProvaSolution[] per ":- solve(goal)." of in, $0..$n standing for objects[0..n]. */
	List<ProvaSolution[]> consultSync(BufferedReader in, String key, Object[] objects) throws Exception;
}
