/*
 * Stores the date passed in by subclasses through a package-private constructor.
 */
package selsator.xmlImpl.predicates;

import java.util.Date;

public abstract class SelsatorPredicate {
	private Date date;
	
	SelsatorPredicate(Date date) {
		this.date = date;
	}
	
	public Date GetDate() {
		return date;
	}
}
