/*
 * Names one subject and keeps a reference to its policy; only the name can be read back.
 */
package selsator.concreteEntities;

import selsator.AbstractSelsatorPolicy;

/**
 * A subject of a policy.
 */
public class CSelsatorSubject {

	private String name;
	private AbstractSelsatorPolicy policy;

	public CSelsatorSubject(String name, AbstractSelsatorPolicy policy) {
		this.name = name;
		this.policy = policy;
	}

	public String GetName() {
		return name;
	}
}
