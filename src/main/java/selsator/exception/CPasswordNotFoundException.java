/*
 * Checked exception whose default message reports a user password missing from the RDF graph; no
 * details Vector.
 */
package selsator.exception;

public class CPasswordNotFoundException extends CSelsatorException {
	static final long serialVersionUID = 0; 
	public CPasswordNotFoundException() {
		super("Password does not exist in RDF graph for this user");
	}

	public CPasswordNotFoundException(String msg) {
		super(msg);
	}
}
