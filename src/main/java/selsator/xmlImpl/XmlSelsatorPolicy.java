package selsator.xmlImpl;

import java.util.Vector;

import selsator.usageControl.ISelsatorPolicyUpdateListener;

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
}
