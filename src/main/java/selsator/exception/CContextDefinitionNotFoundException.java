/*
 * Checked exception that only forwards to CSelsatorException; the default constructor uses a
 * placeholder message and the last one also stores a details Vector.
 */
package selsator.exception;

import java.util.Vector;

public class CContextDefinitionNotFoundException extends CSelsatorException {
	static final long serialVersionUID = 0; 
	public CContextDefinitionNotFoundException() {
		super("No error specified");
	}

	public CContextDefinitionNotFoundException(String msg) {
		super(msg);
	}

	public CContextDefinitionNotFoundException(String msg, Vector<?> information) {
		super(msg, information);
	}
}
