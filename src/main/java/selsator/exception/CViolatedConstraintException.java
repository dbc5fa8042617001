package selsator.exception;

import java.util.Vector;

/**
 * Checked exception that forwards its message, and optionally a details Vector, to
 * CSelsatorException, using a placeholder when called without arguments.
 */
public class CViolatedConstraintException extends CSelsatorException {
	static final long serialVersionUID = 0; 
	public CViolatedConstraintException() {
		super("No error specified");
	}

	public CViolatedConstraintException(String msg) {
		super(msg);
	}

	public CViolatedConstraintException(String msg, Vector<?> information) {
		super(msg, information);
	}
}
