/*
 * Value object for one use fact: an organization, an object and a view. It is compared and hashed
 * on all three fields, so equal facts collapse into one in sets and maps.
 */
package selsator.abstractEntities;

import java.util.Objects;

/**
 * An object used in a view within an organization.
 */
public class CViewAssignment {

	private String organization;
	private String object;
	private String view;

	public CViewAssignment(String organization, String object, String view) {
		this.organization = organization;
		this.object = object;
		this.view = view;
	}

	public String GetOrganization() {
		return organization;
	}

	public String GetObject() {
		return object;
	}

	public String GetView() {
		return view;
	}

	public int hashCode() {
		return Objects.hash(organization, object, view);
	}

	/**
	 * Null fields compare equal through Objects.equals. For organization h, object doc and view
	 * records, toString gives use(h, doc, records).
	 */
	public boolean equals(Object o) {
		if (!(o instanceof CViewAssignment))
			return false;
		CViewAssignment a = (CViewAssignment) o;
		return Objects.equals(organization, a.organization) && Objects.equals(object, a.object) && Objects.equals(view, a.view);
	}

	public String toString() {
		return "use(" + organization + ", " + object + ", " + view + ")";
	}
}
