// Stand-in for the Prova rule engine, written from ProvaSelsatorPolicy's calls (Prova is not served
// here): a constant bound to a query variable in a solution; toString gives its text.
package ws.prova.reference2;

public class ProvaConstantImpl {
	private final String text;

	public ProvaConstantImpl(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
