package selsator.xmlImpl.fastInference;

/**
 * Direct predicate use.
 */
public class FIUse extends FIPredicate {
	
	private FIView view;
	
	private String object;
	
	
	public FIUse(
			FIOrganization organization,
			String action,
			FIView view) {
		
		super(organization);
		
		// The second constructor argument is stored as the object that GetObject returns.
		this.object = action;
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
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof FIUse) {
			FIUse u = (FIUse) o;
			if (u.object.equals(object) && u.view.equals(view) && u.organization.equals(organization)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

}
