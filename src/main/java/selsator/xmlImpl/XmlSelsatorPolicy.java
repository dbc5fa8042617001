package selsator.xmlImpl;

import java.util.Map;
import java.util.Set;
import java.util.Vector;

import selsator.exception.CSelsatorException;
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
    * Runs one synchronous inference when the cache is not ready. FIInferencePolicy keeps its maps
    * from one run to the next, so each run uses a new one. A failed inference is printed and
    * leaves the cache not ready.
    */
   @Override
   protected synchronized void UpdateConcreteRulesCacheIfNecessary()
   {
      if(this.concreteRuleCacheReady)
      {
         return;
      }
      try
      {
         FIInferencePolicy inference=new FIInferencePolicy(this);
         inference.InferConcretePolicySynchronously();
         this.concretePermissions.clear();
         this.concretePermissions.addAll(inference.GetConcretePermissions().values());
         this.concreteProhibitions.clear();
         this.concreteProhibitions.addAll(inference.GetConcreteProhibitions().values());
         this.concreteObligations.clear();
         this.concreteObligations.addAll(inference.GetConcreteObligations().values());
         this.adorbacConcretePermissions.clear();
         this.adorbacConcretePermissions.addAll(inference.GetAdorbacConcretePermissions().values());
         this.FillContainers(this.concretePermissionsContainer,inference.GetPermissionsContainers());
         this.FillContainers(this.concreteProhibitionsContainer,inference.GetProhibitionsContainers());
         this.FillContainers(this.concreteObligationsContainer,inference.GetObligationsContainers());
         this.concreteRuleCacheReady=true;
      }
      catch(CSelsatorException e)
      {
         e.printStackTrace();
      }
   }

   /**
    * The inference keys its containers "subject_action_object"; the cache keys them
    * subject+action+object.
    */
   private void FillContainers(Map<String,Vector<CConcreteRuleContainer>> cache,Map<String,Set<CConcreteRuleContainer>> inferred)
   {
      cache.clear();
      for(Set<CConcreteRuleContainer> containers:inferred.values())
      {
         for(CConcreteRuleContainer rc:containers)
         {
            String key=rc.GetRule().GetSubject()+rc.GetRule().GetAction()+rc.GetRule().GetObject();
            if(cache.get(key)==null)
            {
               cache.put(key,new Vector<CConcreteRuleContainer>());
            }
            cache.get(key).add(rc);
         }
      }
   }
}
