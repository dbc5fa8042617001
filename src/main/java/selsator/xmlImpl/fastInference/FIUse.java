/*
 * Use predicate that links a concrete object to a view within an organization. Abstract rules take
 * the object from it and, for a non-polymorphic view, keep only the organizations in its scope.
 */
package selsator.xmlImpl.fastInference;

import java.util.Objects;

/**
 * Direct predicate use.
 */
public class FIUse extends FIPredicate {
	
	private FIView view;
	
	private String object;
	
	
	public FIUse(
			FIOrganization organization,
			String object,
			FIView view) {
		
		super(organization);
		
		this.object = object;
		this.view = view;
	}
	
	public FIView GetView() {
		return view;
	}
	
	public String GetObject() {
		return object;
	}

	public String toString() {
		return (new StringBuilder("use(")).append(organization).append(subOrganizations).append(", ").append(object).append(", ").append(view).append(")").toString();
	}
	
	/**
	 * Objects.equals lets two uses with a null view match each other. Object and organization
	 * still use plain equals; sub-organizations are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof FIUse) {
			FIUse u = (FIUse) o;
			if (u.object.equals(object) && Objects.equals(u.view, view) && u.organization.equals(organization)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * The view is null for a use in a view that is no FIView.
	 */
	@Override
	public int hashCode() {
		// Objects.hashCode gives 0 for a null view, and the sum covers the same three fields as
		// equals, so equal uses hash alike.
		return object.hashCode() + Objects.hashCode(view) + organization.hashCode();
	}

}
