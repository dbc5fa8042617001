/*
 * Set once by the constructor and read only through getters; the kind string tells an added use
 * from a removed one.
 */
package selsator.xmlImpl;

import java.util.Date;

/**
 * One entry of the modification log: a use predicate added ("use") or removed ("unuse"), with
 * its organization, object, view and date.
 */
public class SelsatorPolicyModification {
	private String kind;
	private String org;
	private String object;
	private String view;
	private Date date;

	public SelsatorPolicyModification(String kind, String org, String object, String view, Date date) {
		this.kind = kind;
		this.org = org;
		this.object = object;
		this.view = view;
		this.date = date;
	}

	public String GetKind() {
		return kind;
	}

	public String GetOrganization() {
		return org;
	}

	public String GetObject() {
		return object;
	}

	public String GetView() {
		return view;
	}

	/**
	 * Returns the stored Date itself.
	 */
	public Date GetDate() {
		return date;
	}
}
