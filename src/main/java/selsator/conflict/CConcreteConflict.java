/*
 * Pairs a concrete permission with a concrete prohibition as an ordered value for sets and maps;
 * it offers no accessors, only equality and hashing.
 */
package selsator.conflict;

import java.util.Objects;

import selsator.securityRules.CConcreteRule;

/**
 * An active concrete permission and an active concrete prohibition on the same subject, action
 * and object.
 */
public class CConcreteConflict {

	private CConcreteRule permission;
	private CConcreteRule prohibition;

	public CConcreteConflict(CConcreteRule permission, CConcreteRule prohibition) {
		this.permission = permission;
		this.prohibition = prohibition;
	}

	public int hashCode() {
		return Objects.hash(permission, prohibition);
	}

	/**
	 * Both rules are compared with their own equals, and swapping them gives a different conflict.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof CConcreteConflict))
			return false;
		CConcreteConflict c = (CConcreteConflict) o;
		return Objects.equals(permission, c.permission) && Objects.equals(prohibition, c.prohibition);
	}
}
