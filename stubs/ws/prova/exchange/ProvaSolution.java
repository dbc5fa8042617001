package ws.prova.exchange;

public class ProvaSolution {
	public Object getNv(String varName) {
		return null;
	}
}
