/*
 * Evaluates a leaf such as subject.age by picking the subject, action or object passed in and
 * reading that member from the policy's member values for that entity.
 */
package selsator.interpreters;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CResourceNotFoundException;
import selsator.exception.CSelsatorException;

/**
 * A leaf naming an attribute of the subject, action or object evaluated, as in subject.age.
 */
public class CAttributeNode extends CExpressionNode {

	private String entityKind;
	private String attribute;

	public CAttributeNode(AbstractSelsatorPolicy policy, CExpressionNode parent, String entityKind, String attribute) {
		super(policy, parent);
		this.entityKind = entityKind;
		this.attribute = attribute;
	}

	@Override
	public String toString() {
		return entityKind + "." + attribute;
	}

	@Override
	public CNodeEvaluationResult Evaluate(String subject, String action, String object) throws CNotEvaluableExpression, CSelsatorException {
		// Any kind other than subject or action reads the object, so a node built with object or
		// with any other kind behaves the same way.
		String entity = entityKind.equals("subject") ? subject : (entityKind.equals("action") ? action : object);
		String value = null;
		if (entity != null) {
			try {
				value = policy.GetConcreteEntityClassMembersAndValues(entity).get(attribute);
			} catch (CResourceNotFoundException e) {
				// an unknown entity has no attribute
			}
		}
		// A null entity, an unknown entity and a missing member all end here, and
		// CContext.GetState turns that into false. A found value such as 30 is also readable as
		// the float 30.0.
		if (value == null) throw new CNotEvaluableExpression("Attribute \"" + toString() + "\" has no value for \"" + entity + "\"");
		return new CNodeEvaluationResult(value);
	}
}
