/*
 * Pairs one abstract permission with one abstract prohibition as an ordered value. GetFirstRule
 * always gives the permission and GetSecondRule the prohibition.
 */
package selsator.conflict;

import java.util.Objects;

import selsator.securityRules.CAbstractRule;

/**
 * A potential conflict between an abstract permission and an abstract prohibition.
 */
public class CAbstractConflict {

	private CAbstractRule permission;
	private CAbstractRule prohibition;

	public CAbstractConflict(CAbstractRule permission, CAbstractRule prohibition) {
		this.permission = permission;
		this.prohibition = prohibition;
	}

	public CAbstractRule GetFirstRule() {
		return permission;
	}

	public CAbstractRule GetSecondRule() {
		return prohibition;
	}

	public int hashCode() {
		return Objects.hash(permission, prohibition);
	}

	/**
	 * Order matters: a conflict built with the two rules swapped is not equal to this one.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof CAbstractConflict))
			return false;
		CAbstractConflict c = (CAbstractConflict) o;
		return Objects.equals(permission, c.permission) && Objects.equals(prohibition, c.prohibition);
	}
}
