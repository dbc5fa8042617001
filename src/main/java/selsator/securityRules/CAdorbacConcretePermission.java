/*
 * Represents a concrete AdOrBAC permission, built either directly or by copying an existing
 * concrete permission's subject, action, object, name and context-to-organization map. Preemption
 * is asked of the policy through its permission check, either now or at a given date. toString
 * lists every context together with its organizations.
 */
package selsator.securityRules;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;

public class CAdorbacConcretePermission extends CConcreteRule{

	public CAdorbacConcretePermission (AbstractSelsatorPolicy policy, String subject, String action, String object, String name, String context){
		super (policy, subject, action, object, name, context);
	}

	/**
	 * Copies each context's organization set from perm into a set of this rule's own, so later
	 * changes to perm's sets are not seen here.
	 */
	public CAdorbacConcretePermission (CConcretePermission perm){
		super (perm.policy, perm.subject, perm.action, perm.object, perm.name);
		for (String ctx : perm.contextsToOrgs.keySet()){
			// The entry is created only if the superclass constructor did not already put one in
			// for this context, so no set is replaced.
			if (contextsToOrgs.get(ctx) == null)
				contextsToOrgs.put(ctx, new HashSet<String>());
			contextsToOrgs.get(ctx).addAll (perm.contextsToOrgs.get(ctx));
		}
	}
	
	public CConcreteRule IsPreempted () throws CSelsatorException {
		return policy.IsPreemptedPermission(subject, action, object);
	}
	
	public CConcreteRule IsPreempted (Calendar date) throws CSelsatorException {
		return policy.IsPreemptedPermission(subject, action, object, date);
	}
	
	
	public String toString(){
		String str = "adorbac permission name: "+name+", contexts and organizations: {";

		// Example: context c1 with organizations o1 and o2 prints as "c1{o1, o2}"; the order
		// follows the map and set iterators.
		for (Iterator<String> iCtx=contextsToOrgs.keySet().iterator (); iCtx.hasNext();){
			String ctx = iCtx.next();
			str += ctx+"{";

			for (Iterator<String> iOrg=contextsToOrgs.get(ctx).iterator (); iOrg.hasNext();){
				str += iOrg.next();

				if (iOrg.hasNext())
					str += ", ";
			}
			str += "}";
			if (iCtx.hasNext())
				str += ", ";
		}

		str += "}, subject: " + subject + ", action: "+action+", object: " + object;

		return str;
	}
}
