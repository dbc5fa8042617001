/*
 * Names an organization and keeps a reference to the policy it was created for; only the name can
 * be read back.
 */
package selsator.abstractEntities;

import selsator.AbstractSelsatorPolicy;

/**
 * An organization of a policy.
 */
public class CSelsatorOrganization {

	private String name;
	private AbstractSelsatorPolicy policy;

	public CSelsatorOrganization(String name, AbstractSelsatorPolicy policy) {
		this.name = name;
		this.policy = policy;
	}

	public String GetName() {
		return name;
	}
}
