package selsator.exception;

/**
 * Cette classe permet de créer une exception cas de non existence d'une politique SelsaTor. 
 *
 */

public class CPolicyNotFoundException extends CSelsatorException {
	static final long serialVersionUID = 0; 
	/**
	 * This default message is used when no detail is given; there is no Vector constructor.
	 */
	public CPolicyNotFoundException() {
		super("Policy could not be found");
	}

	public CPolicyNotFoundException(String msg) {
		super(msg);
	}
}
