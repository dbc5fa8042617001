/*
 * Checked exception with forwarding constructors only; details passed with the message become
 * available through GetInformation on the superclass.
 */
package selsator.exception;

import java.util.Vector;

public class CInvalidResourceNameException extends CSelsatorException {
	static final long serialVersionUID = 0; 
	public CInvalidResourceNameException() {
		super("No error specified");
	}

	public CInvalidResourceNameException(String msg) {
		super(msg);
	}

	public CInvalidResourceNameException(String msg, Vector<?> information) {
		super(msg, information);
	}
}
