/*
 * Checked exception defaulting to a message that the resource is absent from the RDF graph; no
 * details Vector.
 */
package selsator.exception;

public class CResourceNotFoundException extends CSelsatorException {
	
	static final long serialVersionUID = 0; 
	
	public CResourceNotFoundException() {
		super("Resource does not exist in RDF graph");
	}

	public CResourceNotFoundException(String msg) {
		super(msg);
	}
	
}
