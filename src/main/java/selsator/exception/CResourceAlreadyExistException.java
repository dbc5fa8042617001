package selsator.exception;

import java.util.Vector;

/**
 * Cette classe permet de créer une exception liée à une ressource déjà créée.
 *
 */

public class CResourceAlreadyExistException extends CSelsatorException {
	static final long serialVersionUID = 0; 
	/**
	 * The no-argument form gives only a generic message; the other forms can name the existing
	 * resource.
	 */
	public CResourceAlreadyExistException() {
		super("No error specified");
	}

	public CResourceAlreadyExistException(String msg) {
		super(msg);
	}

	public CResourceAlreadyExistException(String msg, Vector<?> information) {
		super(msg, information);
	}
}
