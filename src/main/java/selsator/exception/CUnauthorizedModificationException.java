package selsator.exception;

import java.util.Vector;

/**
 * Checked exception with forwarding constructors only; a placeholder message is used when none is
 * given, and a details Vector may accompany a message.
 */
public class CUnauthorizedModificationException extends CSelsatorException {
	static final long serialVersionUID = 0; 
	public CUnauthorizedModificationException() {
		super("No error specified");
	}

	public CUnauthorizedModificationException(String msg) {
		super(msg);
	}

	public CUnauthorizedModificationException(String msg, Vector<?> information) {
		super(msg, information);
	}
}
