/*
 * Represents a concrete prohibition of an action by a subject on an object, created with or
 * without an initial context. Whether it is preempted is asked of the policy's prohibition check,
 * either now or at a given date. toString shows every context with its organizations and the last
 * activation date.
 */
package selsator.securityRules;

import java.util.Calendar;
import java.util.Iterator;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;

public class CConcreteProhibition extends CConcreteRule{

	public CConcreteProhibition (AbstractSelsatorPolicy policy, String subject, String action, String object, String name, String context){
		super (policy, subject, action, object, name, context);
	}

	public CConcreteProhibition (AbstractSelsatorPolicy policy, String subject, String action, String object, String name){
		super (policy, subject, action, object, name);
	}

	public CConcreteRule IsPreempted () throws CSelsatorException {
		// Uses IsPreemptedProhibition, where the permission classes call IsPreemptedPermission
		// with the same three arguments.
		return policy.IsPreemptedProhibition(subject, action, object);
	}
	
	public CConcreteRule IsPreempted (Calendar date) throws CSelsatorException {
		return policy.IsPreemptedProhibition(subject, action, object, date);
	}
	
	
	public String toString(){
		String str = "prohibition name: "+name+", contexts and organizations: {";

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
		
		// Prints placeholder text instead of null when the rule has never been activated.
		str += ". last activation date: "+((lastActivationDate==null)?"never activated":lastActivationDate);
		
		return str;
	}
}
