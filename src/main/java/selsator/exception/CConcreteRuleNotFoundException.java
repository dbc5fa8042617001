/*
 * Checked exception whose constructors forward to CSelsatorException; unlike most siblings it
 * declares a private, non-zero serialization id.
 */
package selsator.exception;

import java.util.Vector;

public class CConcreteRuleNotFoundException extends CSelsatorException {
	private static final long serialVersionUID = -7531363694117755971L;

	public CConcreteRuleNotFoundException() {
		super("No error specified");
	}

	public CConcreteRuleNotFoundException(String msg) {
		super(msg);
	}

	public CConcreteRuleNotFoundException(String msg, Vector<?> information) {
		super(msg, information);
	}
}
