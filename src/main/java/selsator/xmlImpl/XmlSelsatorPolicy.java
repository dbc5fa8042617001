/*
 * Adds inference listeners, the refill of the concrete rule cache, and the delegation and
 * revocation of licenses, obligations and role assignments. A delegation finds the holder's object
 * among the instances of its class and copies its member values, replacing the holder, the
 * sub-entities where given, the granting party and delegatedFrom. CreateDelegatedObject then
 * checks the delegate or transfer right through DelegationUse before it creates the copy.
 * Revocation follows delegatedFrom links through RemoveDelegationObject. Both paths read
 * currentUser and switch adorbacActive off for single steps, restoring it in finally blocks; the
 * public entry points synchronize on the policy.
 */
package selsator.xmlImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import selsator.abstractEntities.CRoleAssignment;
import selsator.abstractEntities.CViewAssignment;
import selsator.exception.CInvalidRevocationException;
import selsator.exception.CResourceAlreadyExistException;
import selsator.exception.CResourceNotFoundException;
import selsator.exception.CSelsatorException;
import selsator.exception.CUnauthorizedModificationException;
import selsator.securityRules.CAbstractRule;
import selsator.securityRules.CConcreteRuleContainer;
import selsator.usageControl.ISelsatorPolicyUpdateListener;
import selsator.xmlImpl.fastInference.FIInferencePolicy;

/**
 * The policy model and files of ProvaSelsatorPolicy, answered from concrete rules that
 * FIInferencePolicy infers into the rule cache whenever a change has invalidated it.
 */
public class XmlSelsatorPolicy extends ProvaSelsatorPolicy
{
   private Vector<ISelsatorPolicyUpdateListener> policyInferenceListeners=new Vector<ISelsatorPolicyUpdateListener>();

   public XmlSelsatorPolicy(String name)
   {
      super(name);
   }

   /**
    * Returns the vector itself, not a copy, so a caller iterating it can see later additions.
    */
   public synchronized Vector<ISelsatorPolicyUpdateListener> GetPolicyInferenceListeners()
   {
      return this.policyInferenceListeners;
   }

   public synchronized void AddPolicyInferenceListener(ISelsatorPolicyUpdateListener l)
   {
      this.policyInferenceListeners.add(l);
   }

   @Override
   protected String GetPolicyRootElementName()
   {
      return "XmlSelsatorPolicy";
   }

   /**
    * Runs one synchronous inference, on a new FIInferencePolicy, when the cache is not ready. A
    * failed inference is printed and leaves the cache not ready.
    */
   @Override
   protected synchronized void UpdateConcreteRulesCacheIfNecessary()
   {
      // Once the flag is set the method returns at once, so repeated calls cost nothing until
      // something resets concreteRuleCacheReady.
      if(this.concreteRuleCacheReady)
      {
         return;
      }
      try
      {
         // A new FIInferencePolicy is built for each refill, so nothing from an earlier inference
         // carries over.
         FIInferencePolicy inference=new FIInferencePolicy(this);
         inference.InferConcretePolicySynchronously();
         // The cached lists are cleared only after inference has returned, so a failing inference
         // leaves the previous rules in place with the flag still false.
         this.concretePermissions.clear();
         this.concretePermissions.addAll(inference.GetConcretePermissions().values());
         this.concreteProhibitions.clear();
         this.concreteProhibitions.addAll(inference.GetConcreteProhibitions().values());
         this.concreteObligations.clear();
         this.concreteObligations.addAll(inference.GetConcreteObligations().values());
         this.adorbacConcretePermissions.clear();
         this.adorbacConcretePermissions.addAll(inference.GetAdorbacConcretePermissions().values());
         // The containers are regrouped by FillContainers because the inference and the cache use
         // different keys.
         this.FillContainers(this.concretePermissionsContainer,inference.GetPermissionsContainers());
         this.FillContainers(this.concreteProhibitionsContainer,inference.GetProhibitionsContainers());
         this.FillContainers(this.concreteObligationsContainer,inference.GetObligationsContainers());
         // Set last, so the cache counts as ready only after every list and container map has been
         // refilled.
         this.concreteRuleCacheReady=true;
      }
      catch(CSelsatorException e)
      {
         // The failure is printed and swallowed; the method returns normally, and the next call
         // runs the inference again.
         e.printStackTrace();
      }
   }

   /**
    * The inference keys its containers "subject_action_object"; the cache keys them
    * subject+action+object.
    */
   private void FillContainers(Map<String,Vector<CConcreteRuleContainer>> cache,Map<String,Set<CConcreteRuleContainer>> inferred)
   {
      // The old groups are dropped first. Containers from all inferred sets that share a subject,
      // action and object then end up in one vector.
      cache.clear();
      for(Set<CConcreteRuleContainer> containers:inferred.values())
      {
         for(CConcreteRuleContainer rc:containers)
         {
            // For subject u1, action read and object doc the key is u1readdoc, whatever key the
            // inference used.
            String key=rc.GetRule().GetSubject()+rc.GetRule().GetAction()+rc.GetRule().GetObject();
            if(cache.get(key)==null)
            {
               cache.put(key,new Vector<CConcreteRuleContainer>());
            }
            cache.get(key).add(rc);
         }
      }
   }

   /**
    * Copies the license licenseName of org, which the current user holds (its grantee is the
    * current user), to grantee with subActivity and subView, each the license's privilege and
    * target or one of their sub-entities in org; the context stays, the grantor is the current
    * user, delegatedFrom is licenseName. The copy, named licenseName+"_delegated_to_"+grantee, is
    * used in license_delegation_view, or in license_transfer_view when transferring, which also
    * removes the current user's license. A license of org that does not exist is
    * CResourceNotFoundException; one that is not held, or a sub-activity or sub-view beyond it,
    * CUnauthorizedModificationException.
    */
   @Override
   public synchronized String DelegatePermission(String org,String grantee,String licenseName,String subActivity,String subView,boolean transfert) throws CSelsatorException
   {
      // Type 0 selects the license class and the members grantee, privilege, target and grantor.
      return this.DelegateLicense(0,org,grantee,licenseName,subActivity,subView,transfert);
   }

   /**
    * As DelegatePermission, for an obligation whose obligatee is the current user; the violation
    * context stays, the obligator is the current user.
    */
   @Override
   public synchronized String DelegateObligation(String org,String grantee,String licenseName,String subActivity,String subView,boolean transfert) throws CSelsatorException
   {
      // Type 2 selects the obligation class and the members obligatee, task, target and obligator.
      return this.DelegateLicense(2,org,grantee,licenseName,subActivity,subView,transfert);
   }

   /**
    * Copies the current user's role assignment "empower(org,user,role)" to grantee as
    * "empower(org,grantee,role)" with the current user as grantor, used in role_delegation_view,
    * or in role_transfer_view when transferring, which also removes the current user's
    * assignment. A role the current user is not empowered in is CUnauthorizedModificationException.
    */
   @Override
   public synchronized String DelegateRole(String org,String grantee,String role,boolean transfert) throws CSelsatorException
   {
      // For org h, current user u1 and role doctor, this looks up the object named
      // empower(h,u1,doctor), written without spaces.
      String own="empower("+org+","+this.currentUser+","+role+")";
      Map<String,String> m=this.GetClassInstancesAndMembers(assignmentClassName[0]).get(own);
      if(m==null)
      {
         throw new CUnauthorizedModificationException(this.currentUser+" holds no role "+role+" in organization "+org);
      }
      // The member map is copied so the original object's values stay untouched; members not
      // replaced here, such as authority and role, carry over to the copy.
      HashMap<String,String> values=new HashMap<String,String>(m);
      values.put("subject",grantee);
      values.put("grantor",this.currentUser);
      values.put("delegatedFrom",own);
      // Granting doctor to u2 gives empower(h,u2,doctor); if an object with that name already
      // exists, CreateDelegatedObject refuses with CResourceAlreadyExistException.
      String name="empower("+org+","+grantee+","+role+")";
      this.CreateDelegatedObject(org,name,transfert?"role_transfer_view":"role_delegation_view",assignmentClassName[0],values,transfert,own);
      return name;
   }

   /**
    * type 0: a license (license_class), 2: an obligation (obligation_class).
    */
   private String DelegateLicense(int type,String org,String grantee,String licenseName,String subActivity,String subView,boolean transfert) throws CSelsatorException
   {
      // The license must belong to org through its authority member; one found under another
      // authority is reported as not existing rather than as unauthorized.
      Map<String,String> m=this.GetClassInstancesAndMembers(rulesClassName[type]).get(licenseName);
      if(m==null||!org.equals(m.get("authority")))
      {
         throw new CResourceNotFoundException(licenseName+" does not exist in organization "+org+" of policy "+this.GetName());
      }
      // Index 0 is the holder, 1 the activity, 2 the view and 3 the granting party, for either
      // kind of rule.
      String[] members=type==0?new String[]{"grantee","privilege","target","grantor"}:new String[]{"obligatee","task","target","obligator"};
      if(!m.get(members[0]).equals(this.currentUser))
      {
         throw new CUnauthorizedModificationException(this.currentUser+" does not hold "+licenseName);
      }
      // The activity is checked as entity type 1 and the view as type 2; a privilege read
      // delegated as read passes by equality alone.
      if(!this.IsSameOrSubEntity(org,m.get(members[1]),subActivity,1)||!this.IsSameOrSubEntity(org,m.get(members[2]),subView,2))
      {
         throw new CUnauthorizedModificationException(subActivity+" on "+subView+" is beyond "+licenseName);
      }
      // Everything else in the copy, such as authority and the context or violation context, keeps
      // the original's value.
      HashMap<String,String> values=new HashMap<String,String>(m);
      values.put(members[0],grantee);
      values.put(members[1],subActivity);
      values.put(members[2],subView);
      values.put(members[3],this.currentUser);
      values.put("delegatedFrom",licenseName);
      // Delegating L1 to u2 names the copy L1_delegated_to_u2, so while that copy exists the same
      // license cannot be delegated to u2 again.
      String name=licenseName+"_delegated_to_"+grantee;
      this.CreateDelegatedObject(org,name,transfert?"license_transfer_view":"license_delegation_view",rulesClassName[type],values,transfert,licenseName);
      return name;
   }

   private boolean IsSameOrSubEntity(String org,String entity,String subEntity,int entityType) throws CSelsatorException
   {
      // Equality is tested first, so the recursive sub-entity lookup runs only when the names
      // differ.
      return entity.equals(subEntity)||this.GetSubAbstractEntitiesRecursively(org,entity,entityType).contains(subEntity);
   }

   /**
    * The use comes first: it is the delegate (transfer) check, so a refused delegation leaves
    * nothing behind. Transferring then removes original.
    */
   private void CreateDelegatedObject(String org,String name,String view,String className,Map<String,String> values,boolean transfert,String original) throws CSelsatorException
   {
      // The name is checked before anything else, so that no use is added to an object that
      // already exists.
      if(this.concreteEntitiesAttributesManager.IsObject(name))
      {
         throw new CResourceAlreadyExistException("\""+name+"\" already exists in policy "+this.GetName());
      }
      this.DelegationUse(org,name,view,transfert);
      // The object, its class and then its member values are created in that order, and every
      // entry of values becomes a member value of the new instance.
      this.AddObject(name);
      this.AssignConcreteEntityToClass(name,className);
      for(Map.Entry<String,String> e:values.entrySet())
      {
         this.SetClassInstanceMemberValue(name,e.getKey(),e.getValue());
      }
      // The original is removed only once the copy is complete, so a failure before this point
      // keeps the original in place.
      if(transfert)
      {
         this.RemoveDelegationObject(original);
      }
   }

   /**
    * Removes the object and its uses through UnUseDelegation: the caller has checked the right
    * (grantor, revoke or transfer), so the delete check of UnUse does not apply.
    */
   private void RemoveDelegationObject(String name) throws CSelsatorException
   {
      // Each use, in whatever organization and view, is removed first, so DeleteObject runs on an
      // object that no view still uses.
      for(CViewAssignment va:this.GetObjectAssignments(name))
      {
         this.UnUseDelegation(va.GetOrganization(),name,va.GetView());
      }
      this.DeleteObject(name);
   }

   /**
    * With adorbac active, needs the delegate right (the transfer right when transferring) on view
    * in org; the use is then made without the create check of Use.
    */
   @Override
   protected void DelegationUse(String org,String object,String view,boolean transfer) throws CSelsatorException
   {
      // The check runs only while adorbac is on. A refusal surfaces as the exception
      // IsAdministrativeOperationPermitted throws, and nothing is used.
      if(this.adorbacActive)
      {
         this.IsAdministrativeOperationPermitted(this.currentUser,transfer?"transfer":"delegate",view,org);
      }
      // adorbacActive is switched off around Use and restored in finally, so an exception from Use
      // cannot leave the policy with adorbac disabled.
      boolean active=this.adorbacActive;
      this.adorbacActive=false;
      try
      {
         this.Use(org,object,view);
      }
      finally
      {
         this.adorbacActive=active;
      }
   }

   /**
    * Removes the use without the delete check of UnUse; the callers check the revocation or
    * transfer rights.
    */
   @Override
   protected void UnUseDelegation(String org,String object,String view) throws CSelsatorException
   {
      // Same save, switch off and restore as in DelegationUse, this time around UnUse.
      boolean active=this.adorbacActive;
      this.adorbacActive=false;
      try
      {
         this.UnUse(org,object,view);
      }
      finally
      {
         this.adorbacActive=active;
      }
   }

   @Override
   public synchronized HashSet<CAbstractRule> GetCurrentAdorbacUserDelegatedPermissions() throws CSelsatorException
   {
      // Ordinary and adorbac abstract permissions are merged before they are filtered against the
      // license class instances.
      HashSet<CAbstractRule> rules=this.GetAbstractPermissions();
      rules.addAll(this.GetAdorbacAbstractPermissions());
      return this.KeepDelegatedByCurrentUser(rules,0);
   }

   @Override
   public synchronized HashSet<CAbstractRule> GetCurrentAdorbacUserDelegatedObligations() throws CSelsatorException
   {
      return this.KeepDelegatedByCurrentUser(this.GetAbstractObligations(),2);
   }

   /**
    * Keeps the rules of rulesClassName[type] that were delegated (delegatedFrom is not "null")
    * by the current user (their grantor, or obligator for obligations).
    */
   private HashSet<CAbstractRule> KeepDelegatedByCurrentUser(HashSet<CAbstractRule> rules,int type) throws CSelsatorException
   {
      Map<String,Map<String,String>> objects=this.GetClassInstancesAndMembers(rulesClassName[type]);
      // A rule is dropped when its grantor, or its obligator for type 2, is someone else, or when
      // its object's delegatedFrom is the string null. The set passed in is changed and returned.
      rules.removeIf(r->!(type==2?r.GetObligator():r.GetGrantor()).equals(this.currentUser)||objects.get(r.GetName()).get("delegatedFrom").equals("null"));
      return rules;
   }

   /**
    * The delegated role assignments whose grantor is the current user, by object name.
    */
   @Override
   public synchronized HashMap<String,CRoleAssignment> GetCurrentAdorbacUserDelegatedRoles() throws CSelsatorException
   {
      HashMap<String,CRoleAssignment> roles=new HashMap<String,CRoleAssignment>();
      for(Map.Entry<String,Map<String,String>> e:this.GetClassInstancesAndMembers(assignmentClassName[0]).entrySet())
      {
         Map<String,String> m=e.getValue();
         // A role assignment counts when the current user is its grantor and its delegatedFrom is
         // not the string null; the map key is the assignment's object name.
         if(m.get("grantor").equals(this.currentUser)&&!m.get("delegatedFrom").equals("null"))
         {
            // The value is rebuilt from the authority, subject and role members.
            roles.put(e.getKey(),new CRoleAssignment(m.get("authority"),m.get("subject"),m.get("role")));
         }
      }
      return roles;
   }

   @Override
   public synchronized void RevokeDelegatedPermission(String licenseName,boolean cascade,boolean strong) throws CSelsatorException
   {
      // Licenses and role assignments record the granting party in grantor, and obligations record
      // it in obligator.
      this.RevokeDelegated(rulesClassName[0],"grantor",licenseName,cascade,strong);
   }

   @Override
   public synchronized void RevokeDelegatedObligation(String licenseName,boolean cascade,boolean strong) throws CSelsatorException
   {
      this.RevokeDelegated(rulesClassName[2],"obligator",licenseName,cascade,strong);
   }

   @Override
   public synchronized void RevokeDelegatedRole(String raName,boolean cascade,boolean strong) throws CSelsatorException
   {
      this.RevokeDelegated(assignmentClassName[0],"grantor",raName,cascade,strong);
   }

   /**
    * Only the grantor may revoke (CInvalidRevocationException otherwise); when strong, so may a
    * user with the revoke right on the views the object is used in (checked while adorbac is
    * active). What is not a delegated object of className is CResourceNotFoundException. cascade
    * also removes, transitively, what was delegated from it.
    */
   private void RevokeDelegated(String className,String grantorMember,String name,boolean cascade,boolean strong) throws CSelsatorException
   {
      // The object is looked up among the instances of className; an undelegated object, whose
      // delegatedFrom is the string null, cannot be revoked here.
      Map<String,String> m=this.GetClassInstancesAndMembers(className).get(name);
      if(m==null||m.get("delegatedFrom").equals("null"))
      {
         throw new CResourceNotFoundException("no delegated "+name+" in policy "+this.GetName());
      }
      // Anyone but the grantor passes only with strong set; while adorbac is off, strong alone is
      // enough.
      if(!m.get(grantorMember).equals(this.currentUser))
      {
         if(!strong)
         {
            throw new CInvalidRevocationException("only "+m.get(grantorMember)+", the grantor, may revoke "+name);
         }
         if(this.adorbacActive)
         {
            // Every view the object is used in must grant the revoke right; the first refusal is
            // rethrown as CInvalidRevocationException before anything is removed.
            for(CViewAssignment va:this.GetObjectAssignments(name))
            {
               try
               {
                  this.IsAdministrativeOperationPermitted(this.currentUser,"revoke",va.GetView(),va.GetOrganization());
               }
               catch(CUnauthorizedModificationException e)
               {
                  throw new CInvalidRevocationException(e.getMessage());
               }
            }
         }
      }
      // Breadth-first walk: revoking L1 with cascade removes L1, then every object whose
      // delegatedFrom is L1, such as L1_delegated_to_u2, then the objects delegated from those.
      LinkedList<String> toRevoke=new LinkedList<String>();
      toRevoke.add(name);
      while(!toRevoke.isEmpty())
      {
         String revoked=toRevoke.removeFirst();
         this.RemoveDelegationObject(revoked);
         // The scan of className instances runs after each removal even without cascade, but it
         // adds nothing unless cascade is set; only objects of the same class are followed.
         for(Map.Entry<String,Map<String,String>> e:this.GetClassInstancesAndMembers(className).entrySet())
         {
            if(cascade&&revoked.equals(e.getValue().get("delegatedFrom")))
            {
               toRevoke.add(e.getKey());
            }
         }
      }
   }
}
