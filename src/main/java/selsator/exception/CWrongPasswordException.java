package selsator.exception;

/**
 * Checked exception whose default message is a generic wrong-password notice; no details Vector.
 */
public class CWrongPasswordException extends CSelsatorException {
	static final long serialVersionUID = 0; 
	public CWrongPasswordException() {
		super("Wrong password");
	}

	public CWrongPasswordException(String msg) {
		super(msg);
	}
}
