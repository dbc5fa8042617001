/*
 * Appends modifications at the end of a linked list, keeping them in the order they were added.
 */
package selsator.xmlImpl;

import java.util.LinkedList;

/**
 * The modifications of a policy, oldest first.
 */
public class SelsatorPolicyModificationLog {
	private LinkedList<SelsatorPolicyModification> modifications = new LinkedList<SelsatorPolicyModification>();

	public void AddModification(SelsatorPolicyModification modification) {
		modifications.add(modification);
	}

	/**
	 * Returns the live list, so callers also see later additions.
	 */
	public LinkedList<SelsatorPolicyModification> GetModifications() {
		return modifications;
	}
}
