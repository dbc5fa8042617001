/*
 * Checked exception adding no state or methods; every constructor delegates to CSelsatorException,
 * the no-argument one passing a fixed placeholder message instead of a real one.
 */
package selsator.exception;

import java.util.Vector;

public class CEntityDefinitionDefinitionNotFoundException extends CSelsatorException {
	static final long serialVersionUID = 0;

	public CEntityDefinitionDefinitionNotFoundException() {
		super("No error specified");
	}

	public CEntityDefinitionDefinitionNotFoundException(String msg) {
		super(msg);
	}

	public CEntityDefinitionDefinitionNotFoundException(String msg, Vector<?> information) {
		super(msg, information);
	}
}
