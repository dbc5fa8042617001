/*
 * Abstract factory that each policy implementation extends. It creates named policies and reports
 * the implementation's class, type, parameters, description and file extension. It also checks
 * whether a file or string holds a readable policy and reads a policy file's name and description.
 */
package selsator;

import java.util.Set;

/**
 * Creates policies of one implementation and inspects that implementation's policy files.
 */
public abstract class SelsatorPolicyFactory {

	public abstract AbstractSelsatorPolicy CreatePolicy(String name);

	public abstract Set<String> GetParameters();

	public abstract Class<?> GetPolicyClass();

	public abstract String GetPolicyType();

	public abstract String About();

	public abstract boolean ReadablePolicyFile(String pathToFile);

	public abstract boolean ReadablePolicyString(String policyAsString);

	public abstract String GetPolicyDesciptionFromFile(String pathToFile);

	public abstract String GetPolicyNameFromFile(String pathToFile);

	public abstract boolean AdorbacSupported();

	public abstract String GetFileExtension();
}
