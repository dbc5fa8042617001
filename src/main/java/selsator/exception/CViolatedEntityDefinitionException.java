package selsator.exception;

import java.util.Vector;

/**
 * Checked exception adding no behaviour; each constructor delegates to CSelsatorException, the
 * empty one with a placeholder message, the last one storing details too.
 */
public class CViolatedEntityDefinitionException extends CSelsatorException {
	static final long serialVersionUID = 0; 
	public CViolatedEntityDefinitionException() {
		super("No error specified");
	}

	public CViolatedEntityDefinitionException(String msg) {
		super(msg);
	}

	public CViolatedEntityDefinitionException(String msg, Vector<?> information) {
		super(msg, information);
	}
}
