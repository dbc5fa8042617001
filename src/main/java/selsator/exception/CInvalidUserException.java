/*
 * Checked exception that adds nothing beyond CSelsatorException; the default constructor passes a
 * placeholder text, the others pass caller data.
 */
package selsator.exception;

import java.util.Vector;

public class CInvalidUserException extends CSelsatorException {
	static final long serialVersionUID = 0; 
	public CInvalidUserException() {
		super("No error specified");
	}

	public CInvalidUserException(String msg) {
		super(msg);
	}

	public CInvalidUserException(String msg, Vector<?> information) {
		super(msg, information);
	}
}
