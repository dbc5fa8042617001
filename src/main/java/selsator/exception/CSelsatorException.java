/*
 * Base checked exception for the package: carries a message plus a Vector of details, empty unless
 * the two-argument constructor supplies one, and GetInformation returns that same stored
 * reference.
 */
package selsator.exception;

import java.util.Vector;

public class CSelsatorException extends Exception {
	static final long serialVersionUID = 0; 

	Vector<?> information = new Vector<Object>();

	public CSelsatorException() {
		super("No error specified");
	}

	public CSelsatorException(String msg) {
		super(msg);
	}

	public CSelsatorException(String msg, Vector<?> information) {
		super(msg);
		this.information = information;
	}

	public Vector<?> GetInformation() {
		return this.information;
	}
}
