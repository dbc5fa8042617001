/*
 * Checked exception whose three constructors forward a placeholder message, a caller message, or a
 * message plus details Vector to CSelsatorException.
 */
package selsator.exception;

import java.util.Vector;

public class CInvalidRevocationException extends CSelsatorException {
	static final long serialVersionUID = 0; 
	public CInvalidRevocationException() {
		super("No error specified");
	}

	public CInvalidRevocationException(String msg) {
		super(msg);
	}

	public CInvalidRevocationException(String msg, Vector<?> information) {
		super(msg, information);
	}
}
