/*
 * Checked exception that merely forwards its message, and optionally a Vector of extra details, to
 * CSelsatorException, falling back to a placeholder message when none is given.
 */
package selsator.exception;

import java.util.Vector;

public class CEntityDefinitionTypeNotFoundException extends CSelsatorException {
	static final long serialVersionUID = 0;
	
	public CEntityDefinitionTypeNotFoundException() {
		super("No error specified");
	}

	public CEntityDefinitionTypeNotFoundException(String msg) {
		super(msg);
	}

	public CEntityDefinitionTypeNotFoundException(String msg, Vector<?> information) {
		super(msg, information);
	}

}
