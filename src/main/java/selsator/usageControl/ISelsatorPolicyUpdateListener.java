/*
 * Declares three callbacks for concrete rule inference: start, progress with a number and a
 * message, and stop. Each one names the policy concerned.
 */
package selsator.usageControl;

import selsator.AbstractSelsatorPolicy;

/**
 * Told when the concrete rules of a policy are being inferred.
 */
public interface ISelsatorPolicyUpdateListener {

	void NotifyConcreteSecurityRuleInferenceStart(AbstractSelsatorPolicy policy);

	void NotifyConcreteSecurityRuleInferenceDoing(AbstractSelsatorPolicy policy, int progress, String message);

	void NotifyConcreteSecurityRuleInferenceStop(AbstractSelsatorPolicy policy);
}
