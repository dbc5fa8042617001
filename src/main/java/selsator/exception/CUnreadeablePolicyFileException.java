package selsator.exception;

import java.util.Vector;

/**
 * Cette classe permet de créer une exception liée au fichier de politique 
 * SelsaTor.
 *
 */

public class CUnreadeablePolicyFileException extends CSelsatorException {
	static final long serialVersionUID = 0; 
	/**
	 * The no-argument form carries no detail; the other forms can describe which policy file
	 * failed.
	 */
	public CUnreadeablePolicyFileException() {
		super("No error specified");
	}

	public CUnreadeablePolicyFileException(String msg) {
		super(msg);
	}

	public CUnreadeablePolicyFileException(String msg, Vector<?> information) {
		super(msg, information);
	}
}
