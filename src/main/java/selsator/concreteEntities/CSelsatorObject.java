/*
 * Names one object and keeps a reference to its policy; only the name can be read back.
 */
package selsator.concreteEntities;

import selsator.AbstractSelsatorPolicy;

/**
 * A object of a policy.
 */
public class CSelsatorObject {

	private String name;
	private AbstractSelsatorPolicy policy;

	public CSelsatorObject(String name, AbstractSelsatorPolicy policy) {
		this.name = name;
		this.policy = policy;
	}

	public String GetName() {
		return name;
	}
}
