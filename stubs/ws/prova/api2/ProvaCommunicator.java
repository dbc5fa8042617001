package ws.prova.api2;

import java.io.BufferedReader;
import java.util.List;

import ws.prova.exchange.ProvaSolution;

public interface ProvaCommunicator {
	List<ProvaSolution[]> consultSync(BufferedReader in, String key, Object[] objects) throws Exception;
}
