package ws.prova.api2;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ws.prova.exchange.ProvaSolution;

public class ProvaCommunicatorImpl implements ProvaCommunicator {
	public ProvaCommunicatorImpl(String agent, String port, Object rules, boolean async, Map<String, Object> globals) {
	}
	public List<ProvaSolution[]> consultSync(BufferedReader in, String key, Object[] objects) throws Exception {
		return new ArrayList<ProvaSolution[]>();
	}
}
