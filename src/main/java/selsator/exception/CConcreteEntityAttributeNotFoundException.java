/*
 * Checked exception that adds nothing to CSelsatorException; its three constructors pass a
 * message, optionally with a Vector of details, straight to the superclass.
 */
package selsator.exception;

import java.util.Vector;

public class CConcreteEntityAttributeNotFoundException extends CSelsatorException {
	static final long serialVersionUID = 0; 
	public CConcreteEntityAttributeNotFoundException() {
		super("No error specified");
	}

	public CConcreteEntityAttributeNotFoundException(String msg) {
		super(msg);
	}

	public CConcreteEntityAttributeNotFoundException(String msg, Vector<?> information) {
		super(msg, information);
	}
}
