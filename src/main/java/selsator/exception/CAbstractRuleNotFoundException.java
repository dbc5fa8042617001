/*
 * Checked exception with no behaviour of its own; each constructor forwards to CSelsatorException,
 * and the no-argument form supplies a fixed placeholder message.
 */
package selsator.exception;

import java.util.Vector;

public class CAbstractRuleNotFoundException extends CSelsatorException {
	static final long serialVersionUID = 0; 
	public CAbstractRuleNotFoundException() {
		super("No error specified");
	}

	public CAbstractRuleNotFoundException(String msg) {
		super(msg);
	}

	public CAbstractRuleNotFoundException(String msg, Vector<?> information) {
		super(msg, information);
	}
}
