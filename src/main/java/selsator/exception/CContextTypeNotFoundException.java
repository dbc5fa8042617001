/*
 * Checked exception with three forwarding constructors: placeholder message, caller message, or
 * caller message plus a details Vector kept by CSelsatorException.
 */
package selsator.exception;

import java.util.Vector;

public class CContextTypeNotFoundException extends CSelsatorException {
	static final long serialVersionUID = 0;

	public CContextTypeNotFoundException() {
		super("No error specified");
	}

	public CContextTypeNotFoundException(String msg) {
		super(msg);
	}

	public CContextTypeNotFoundException(String msg, Vector<?> information) {
		super(msg, information);
	}
}
