/*
 * Tracks a concrete obligation: a subject, action and object whose violation is judged by a
 * separate violation context, evaluated per organization through the policy. The violation state
 * is cached in violatedStateCache so that the moment it becomes true can be dated with the
 * policy's time manager. Fulfillment and violation can also be set by hand, and once the
 * obligation is fulfilled, MarkAsViolated changes nothing. The violation context's organization
 * set starts empty, so evaluation yields false until organizations are added to it.
 */
package selsator.securityRules;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CContextDefinitionNotFoundException;
import selsator.exception.CSelsatorException;

public class CConcreteObligation extends CConcreteRule {

	String violationContextStr;
	private String obligator;
	private boolean fulfilled = false;
	protected Date lastFulfillmentDate;
	/**
	 * Null until the first evaluation or marking; after that it holds the last known violation
	 * state.
	 */
	private Boolean violatedStateCache = null;
	protected Date lastViolationDate;

	public CConcreteObligation (AbstractSelsatorPolicy policy, String subject, String action, String object, String name, String context, String violationContext, String obligator){
		super (policy, subject, action, object, name, context);
		// A context already in the map, for example one equal to the activation context, only
		// triggers a warning; its organization set is then replaced by an empty one below.
		if (contextsToOrgs.get(violationContext)!=null)
			System.err.println ("concrete obligation infered from \""+name+"\": contextsToOrgs("+violationContext+") not null");
		violationContextStr = violationContext;
		this.obligator = obligator;
		contextsToOrgs.put(violationContext, new HashSet<String>());
	}

	public CConcreteObligation (AbstractSelsatorPolicy policy, String subject, String action, String object, String name, String violationContext, String obligator){
		super (policy, subject, action, object, name);
		if (contextsToOrgs.get(violationContext)!=null)
			System.err.println ("concrete obligation infered from \""+name+"\": contextsToOrgs("+violationContext+") not null");
		violationContextStr = violationContext;
		this.obligator = obligator;
		contextsToOrgs.put(violationContext, new HashSet<String>());
	}

	public String GetViolationContext (){
		return violationContextStr;
	}

	public String GetObligator (){
		return obligator;
	}

	public void MarkAsFulfilled (){
		// Only the first call records a date; later calls keep the original fulfillment time.
		if (!fulfilled){
			fulfilled = true;
			lastFulfillmentDate = policy.GetTimeManager().GetDate().getTime();
		}
	}
	
	public void MarkAsViolated (){
		// Once any state is cached, even false from IsViolated, marking has no effect. Example:
		// IsViolated returned false, then MarkAsViolated leaves the cache false and the date null.
		if (!fulfilled && violatedStateCache==null){
			violatedStateCache = true;
			lastViolationDate = policy.GetTimeManager().GetDate().getTime();
		}
	}

	public boolean IsFulfilled (){
		return fulfilled;
	}

	public boolean IsViolated () throws CSelsatorException{

		// usage control contexts keep the first evaluated state
		if (policy.GetContext(violationContextStr).CanDoUsageControl()){
			// A date is recorded only when this first evaluation finds a violation; later calls
			// return the frozen value without asking the context.
			if (violatedStateCache == null){
				violatedStateCache = GetContextStateForViolation();
				if (violatedStateCache)
					lastViolationDate = policy.GetTimeManager().GetDate().getTime();
			}
			return violatedStateCache;
		}

		boolean lastState = false;
		// A state never evaluated counts as false, so a first violation gets a date.
		if (violatedStateCache != null)
			lastState = violatedStateCache;


		violatedStateCache = GetContextStateForViolation();
		// The date moves only on a change from false to true. Example: successive results false,
		// true, true record the time at the second call only.
		if (violatedStateCache){
			if (! (violatedStateCache == lastState))
				lastViolationDate = policy.GetTimeManager().GetDate().getTime();
		}
		return violatedStateCache;
	}

	public boolean IsViolated (Calendar date) throws CSelsatorException{
		// Evaluates at the given date without touching the cache or the violation date.
		return GetContextStateForViolation(date);
	}

	protected boolean GetContextStateForViolation () throws CSelsatorException{
		boolean b=false;
		boolean exception = false;

		// Tries each organization of the violation context in set order and stops at the first
		// violation; an empty set yields false.
		for (String organization:contextsToOrgs.get(violationContextStr)){
			if (exception)
				System.out.println ("\t-> trying with "+organization);
			Calendar cal=null;
			// The last activation time is handed to the context as a Calendar, or null when the
			// rule was never activated.
			if (lastActivationDate!=null){
				cal=Calendar.getInstance();
				cal.setTime(lastActivationDate);
			}
			try {
				b = policy.GetContext(violationContextStr).GetStateForViolation(organization,subject,action,object,cal);
				exception = false;
			} catch (CContextDefinitionNotFoundException e){
				System.err.println ("warning: no context definition found to evaluate rule \""+name+"\" in organization "+organization);
				exception = true;
			}
			if (b)
				break;
		}
		return b;
	}

	protected boolean GetContextStateForViolation (Calendar date) throws CSelsatorException{
		boolean b=false;
		boolean exception = false;

		// Same search as the no-argument version, with the evaluation date passed before the
		// activation time.
		for (String organization : contextsToOrgs.get(violationContextStr)){
			if (exception)
				System.out.println ("\t-> trying with "+organization);
			Calendar cal = null;
			if (lastActivationDate!=null){
				cal = Calendar.getInstance();
				cal.setTime(lastActivationDate);
			}
			try {
				b = policy.GetContext(violationContextStr).GetStateForViolation(organization,subject,action,object,date,cal);
				exception = false;
			} catch (CContextDefinitionNotFoundException e){
				System.err.println ("warning: no context definition found to evaluate rule \""+name+"\" in organization "+organization);
				exception = true;
			}
			if (b)
				break;
		}
		return b;
	}

	public Date GetLastViolationDate (){
		return lastViolationDate;
	}

	public Date GetLastFulfillmentDate (){
		return lastFulfillmentDate;
	}

	public String toString(){
		String str = "obligation name: "+name+", contexts and organizations: {";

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

		str += "}, subject: " + subject + ", action: "+action+", object: " + object + ", violation context: "+violationContextStr;

		str += ". last activation date: "+((lastActivationDate==null)?"never activated":lastActivationDate);
		str += ". last fulfillment date: "+((lastFulfillmentDate==null)? "never fullfiled" : lastFulfillmentDate);
		str += ". last violation date: "+((lastViolationDate==null)? "never violated" : lastViolationDate);

		return str;
	}

	@Override
	public int hashCode() {
		int tempHash = 0;
		// Every context entry is included, so the hash changes whenever an organization set
		// changes, matching equals' use of the whole map.
		for (Map.Entry<String, Set<String>> e : contextsToOrgs.entrySet())
			tempHash += e.hashCode();
		return subject.hashCode() + action.hashCode() + object.hashCode() + name.hashCode() + violationContextStr.hashCode() + tempHash;
	}

	public boolean equals (Object o){
		if (o instanceof CConcreteObligation){
			CConcreteObligation relation = (CConcreteObligation) o;
			// Obligator, fulfillment and violation state take no part in equality.
			if (action.equals(relation.action) && object.equals(relation.object) && subject.equals(relation.subject) && contextsToOrgs.equals(relation.contextsToOrgs) && violationContextStr.equals(relation.violationContextStr) && name.equals(relation.name))
				return true;
		}
		return false;
	}

	/**
	 * The first call runs IsActive and IsViolated and reports a change. Later calls return true when the
	 * state flips either way. Example: cached true, now false returns true with the date
	 * unchanged.
	 */
	public boolean CheckViolationStateChange() throws CSelsatorException{
		if (violatedStateCache == null){
			// IsActive and then IsViolated are called with their results discarded, so the cache
			// and dates get their first values the usual way.
			IsActive();
			IsViolated();
			return true;
		}
		boolean lastState = violatedStateCache;
		// Unlike IsViolated, this always re-evaluates, even for a usage control context whose
		// state IsViolated keeps fixed.
		violatedStateCache = GetContextStateForViolation();
		if (violatedStateCache){
			if (! (violatedStateCache == lastState))
				lastViolationDate = policy.GetTimeManager().GetDate().getTime();
		}
		// The XOR is true exactly when the old and new states differ.
		return violatedStateCache ^ lastState;
	}
}
