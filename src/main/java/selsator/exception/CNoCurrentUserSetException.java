package selsator.exception;

/**
 * Checked exception whose default message says activation failed for lack of an authenticated
 * user; it offers no details-Vector constructor.
 */
public class CNoCurrentUserSetException extends CSelsatorException {
	private static final long serialVersionUID = 1L;

	public CNoCurrentUserSetException() {
		super("Adorbac policy cannot be activated: no user authenticated");
	}

	public CNoCurrentUserSetException(String msg) {
		super(msg);
	}
}
