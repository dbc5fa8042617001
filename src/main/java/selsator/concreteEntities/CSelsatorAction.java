/*
 * Names one action and keeps a reference to its policy; only the name can be read back.
 */
package selsator.concreteEntities;

import selsator.AbstractSelsatorPolicy;

/**
 * A action of a policy.
 */
public class CSelsatorAction {

	private String name;
	private AbstractSelsatorPolicy policy;

	public CSelsatorAction(String name, AbstractSelsatorPolicy policy) {
		this.name = name;
		this.policy = policy;
	}

	public String GetName() {
		return name;
	}
}
