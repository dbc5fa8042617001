package selsator.xmlImpl.fastInference;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import selsator.AbstractSelsatorPolicy;
import selsator.abstractEntities.CActivityAssignment;
import selsator.abstractEntities.CRoleAssignment;
import selsator.abstractEntities.CViewAssignment;
import selsator.exception.CSelsatorException;
import selsator.securityRules.CAdorbacConcretePermission;
import selsator.securityRules.CConcreteObligation;
import selsator.securityRules.CConcretePermission;
import selsator.securityRules.CConcreteProhibition;
import selsator.securityRules.CConcreteRule;
import selsator.securityRules.CConcreteRuleContainer;
import selsator.usageControl.ISelsatorPolicyUpdateListener;
import selsator.xmlImpl.XmlSelsatorPolicy;
import selsator.xmlImpl.predicates.SelsatorOrganizationHierarchyPredicate;
import selsator.xmlImpl.predicates.SelsatorRulePriorityPredicate;
import selsator.xmlImpl.predicates.SelsatorUsePredicate;

/**
 * Builds an in-memory model of an XmlSelsatorPolicy, covering organizations, roles, activities,
 * views, abstract rules and the empower, consider and use predicates. From that model it infers
 * the concrete permissions, prohibitions and obligations on a ForkJoinPool, either on the caller's
 * thread or on a new thread.
 */
public class FIInferencePolicy
{
  private XmlSelsatorPolicy policy;
  // simple abstract entities
  private Map<String, FIOrganization> organizations = new HashMap<String, FIOrganization>();
  private Map<String, FIRole> roles = new HashMap<String, FIRole>();
  private Map<String, FIActivity> activities = new HashMap<String, FIActivity>();
  private Map<String, FIView> views = new HashMap<String, FIView>();
  // from permission, prohibitions and obligations
  private Map<String, Set<FIAbstractPermission>> permissions = new HashMap<String, Set<FIAbstractPermission>>();
  private Map<String, Set<FIAbstractProhibition>> prohibitions = new HashMap<String, Set<FIAbstractProhibition>>();
  private Map<String, Set<FIAbstractObligation>> obligations = new HashMap<String, Set<FIAbstractObligation>>();
  /**
   * Filled from rule priority predicates in CreateConcreteRuleContainers and keyed by the second
   * rule's name.
   */
  private Map<String, Set<FIRulePriority>> ruleToPriority = new HashMap<String, Set<FIRulePriority>>();
  // from predicates
  private Map<String, Set<FIEmpower>> empowersMapSubject = new HashMap<String, Set<FIEmpower>>();
  private Map<String, Set<FIConsider>> considersMapAction = new HashMap<String, Set<FIConsider>>();
  private Map<String, Set<FIUse>> usesMapObject = new HashMap<String, Set<FIUse>>();
  // support map for abstract predicates, used during inference
  private Map<String, Set<FIEmpower>> empowersMapRole = new HashMap<String, Set<FIEmpower>>();
  private Map<String, Set<FIConsider>> considersMapActivity = new HashMap<String, Set<FIConsider>>();
  private Map<String, Set<FIUse>> usesMapView = new HashMap<String, Set<FIUse>>();
  // concrete rules
  private Map<String, CConcretePermission> concretePermissions;
  private Map<String, CConcreteProhibition> concreteProhibitions;
  private Map<String, CConcreteObligation> concreteObligations;
  private Map<String, CAdorbacConcretePermission> adorbacConcretePermissions;
  // rule containers mapped to a subject_action_object key
  private Map<String, Set<CConcreteRuleContainer>> concretePermissionsContainer = new HashMap<String, Set<CConcreteRuleContainer>>();
  private Map<String, Set<CConcreteRuleContainer>> concreteProhibitionsContainer = new HashMap<String, Set<CConcreteRuleContainer>>();
  private Map<String, Set<CConcreteRuleContainer>> concreteObligationsContainer = new HashMap<String, Set<CConcreteRuleContainer>>();
  // fork-join pool running the inference tasks
  private ForkJoinPool pool = new ForkJoinPool();
  /**
   * True from the start of an inference run until its concrete rule containers are built.
   */
  private volatile boolean infering;
  /**
   * Set only by Terminate() and never reset.
   */
  private volatile boolean stopTask = false;
  
  Vector<ISelsatorPolicyUpdateListener> policyInferenceListeners;
  
  public FIInferencePolicy(XmlSelsatorPolicy policy)
  {
    this.policy = policy;
    policyInferenceListeners = policy.GetPolicyInferenceListeners();
  }
  
  /**
   * \brief Get the map of entity organizations
   * @return The map of entity organizations
   */
  public Map<String, FIOrganization> GetOrganizations()
  {
    return organizations;
  }
  
  /**
   * \brief Get the map of roles
   * @return The map of roles
   */
  public Map<String, FIRole> GetRoles()
  {
    return roles;
  }
  
  /**
   * \brief Get the map of activities
   * @return The map of activities
   */
  public Map<String, FIActivity> GetActivities()
  {
    return activities;
  }
  
  /**
   * \brief Get the map of views
   * @return The map of views
   */
  public Map<String, FIView> GetViews()
  {
    return views;
  }
  
  /**
   * \brief Get the abstract permissions
   * @return The abstract permissions map
   */
  public Map<String, Set<FIAbstractPermission>> GetPermissions()
  {
    return permissions;
  }
  
  /**
   * \brief Get the abstract prohibitions
   * @return The abstract prohibitions map
   */
  public Map<String, Set<FIAbstractProhibition>> GetProhibitions()
  {
    return prohibitions;
  }
  
  /**
   * \brief Get the abstract obligations
   * @return The abstract obligations map
   */
  public Map<String, Set<FIAbstractObligation>> GetObligations()
  {
    return obligations;
  }
  
  /**
   * \brief Get the map of inferred concrete permissions
   * @return The map of inferred concrete permissions
   */
  public Map<String, CConcretePermission> GetConcretePermissions()
  {
    // Null until an inference run creates it. Each run replaces the map object.
    return concretePermissions;
  }

  /**
   * \brief Get the map of inferred concrete Adorbac permissions
   * @return The map of inferred concrete Adorbac permissions
   */
  public Map<String, CAdorbacConcretePermission> GetAdorbacConcretePermissions()
  {
    return adorbacConcretePermissions;
  }

  /**
   * \brief Get the map of inferred concrete prohibitions
   * @return The map of inferred concrete prohibitions
   */
  public Map<String, CConcreteProhibition> GetConcreteProhibitions()
  {
    return concreteProhibitions;
  }
  
  /**
   * \brief Get the map of inferred concrete obligations
   * @return The map of inferred concrete obligations
   */
  public Map<String, CConcreteObligation> GetConcreteObligations()
  {
    return concreteObligations;
  }
  
  /**
   * Returns the live map of containers keyed by subject_action_object.
   */
  public Map<String, Set<CConcreteRuleContainer>> GetPermissionsContainers()
  {
    return concretePermissionsContainer;
  }
  
  public Map<String, Set<CConcreteRuleContainer>> GetProhibitionsContainers()
  {
    return concreteProhibitionsContainer;
  }
  
  public Map<String, Set<CConcreteRuleContainer>> GetObligationsContainers()
  {
    return concreteObligationsContainer;
  }
  
  /**
   * \brief Get the empower predicates for each subject of the security policy
   * @return Map of empowers
   */
  public Map<String, Set<FIEmpower>> GetEmpowersMapSubject()
  {
    return empowersMapSubject;
  }
  
  /**
   * \brief Get the consider predicates for each action of the security policy
   * @return Map of considers
   */
  public Map<String, Set<FIConsider>> GetConsidersMapAction()
  {
    return considersMapAction;
  }
  
  /**
   * \brief Get the use predicates for each object of the security policy
   * @return Map of uses
   */
  public Map<String, Set<FIUse>> GetUsesMapObject()
  {
    return usesMapObject;
  }
  
  /**
   * \brief Get the empower predicates for each role of the security policy
   * @return Map of empowers
   */
  public Map<String, Set<FIEmpower>> GetEmpowersMapRole()
  {
    return empowersMapRole;
  }
  
  /**
   * \brief Get the consider predicates for each activity of the security policy
   * @return Map of considers
   */
  public Map<String, Set<FIConsider>> GetConsidersMapActivity()
  {
    return considersMapActivity;
  }
  
  /**
   * \brief Get the use predicates for each view of the security policy
   * @return Map of uses
   */
  public Map<String, Set<FIUse>> GetUsesMapView()
  {
    return usesMapView;
  }
  
  public AbstractSelsatorPolicy GetPolicy()
  {
    return policy;
  }
  
  public boolean IsAdorbacEntity(String entity)
  {
    try
    {
      return policy.IsAdorbacEntity(entity);
    }
    catch (CSelsatorException e)
    {
      // A CSelsatorException is printed, and the entity is then treated as not an Adorbac entity.
      e.printStackTrace();
      return false;
    }
  }
  
  protected void NotifyConcreteSecurityRuleInferenceStart()
  {
    for(ISelsatorPolicyUpdateListener l : policyInferenceListeners)
      l.NotifyConcreteSecurityRuleInferenceStart(policy);
  }
  
  protected void NotifyConcreteSecurityRuleInferenceDoing(int progress, String message)
  {
    for(ISelsatorPolicyUpdateListener l : policyInferenceListeners)
      l.NotifyConcreteSecurityRuleInferenceDoing(policy, progress, message);
  }
  
  protected void NotifyConcreteSecurityRuleInferenceStop()
  {
    for(ISelsatorPolicyUpdateListener l : policyInferenceListeners)
      l.NotifyConcreteSecurityRuleInferenceStop(policy);
  }
  
  /**
   * Phases run in a fixed order because each one looks up entities by name in maps filled by
   * earlier phases. The order is organizations, then roles, activities and views, then abstract
   * rules, predicates, entity hierarchies, organization closures and last the rule closures.
   * Progress goes from 5 to 85. When stopTask is set, the method returns at the next phase
   * boundary and leaves the model partly built.
   */
  private void BuildPolicyRepresentation() throws CSelsatorException
  {
    long startTime = System.currentTimeMillis();

    NotifyConcreteSecurityRuleInferenceDoing(5, "building internal policy representation: organizations");
    // simple abstract entities
    organizations.clear();
    roles.clear();
    activities.clear();
    views.clear();
    for(String org : policy.GetOrganizationsList(false))
      organizations.put(org, new FIOrganization(org));
    for(SelsatorOrganizationHierarchyPredicate p : policy.GetOrgHierarchyPredicates())
    {
      // Both organizations of a hierarchy predicate must already be in the map. An unknown name
      // gives null here, and the link calls below then throw NullPointerException.
      FIOrganization subOrg = organizations.get(p.GetSubOrganization());
      FIOrganization superOrg = organizations.get(p.GetSuperOrganization());
      subOrg.AddSuperOrganization(superOrg);
      superOrg.AddSubOrganization(subOrg);
    }

    NotifyConcreteSecurityRuleInferenceDoing(10, "building internal policy representation: roles, activities and views");
    for(SelsatorUsePredicate p : policy.GetUsePredicates())
    {
      // Only use predicates whose view is one of the three abstract entity view names create
      // roles, activities and views. Any other use predicate is skipped here. The named
      // organization must exist. A second predicate with the same object name replaces the map
      // entry, while the earlier entity stays attached to its organization.
      if(p.GetView().equals(AbstractSelsatorPolicy.abstractEntityViewName[0]))
      {
        FIRole r = new FIRole(p.GetObject(), organizations.get(p.GetOrganization()));
        roles.put(p.GetObject(), r);
        organizations.get(p.GetOrganization()).AddRole(r);
      }
      else if(p.GetView().equals(AbstractSelsatorPolicy.abstractEntityViewName[1]))
      {
        FIActivity a = new FIActivity(p.GetObject(), organizations.get(p.GetOrganization()));
        activities.put(p.GetObject(), a);
        organizations.get(p.GetOrganization()).AddActivity(a);
      }
      else if(p.GetView().equals(AbstractSelsatorPolicy.abstractEntityViewName[2]))
      {
        FIView v = new FIView(p.GetObject(), organizations.get(p.GetOrganization()));
        views.put(p.GetObject(), v);
        organizations.get(p.GetOrganization()).AddView(v);
      }
    }
    long stopTime = System.currentTimeMillis();
    long runTime = stopTime - startTime;

    if(stopTask)
      return;
    
    // from permission, prohibitions and obligations
    startTime = System.currentTimeMillis();
    
      Map<String, Map<String, String>> permsObjs = policy.GetClassInstancesAndMembers(AbstractSelsatorPolicy.rulesClassName[0]);
      Map<String, Map<String, String>> prohibsObjs = policy.GetClassInstancesAndMembers(AbstractSelsatorPolicy.rulesClassName[1]);
      Map<String, Map<String, String>> obligsObjs = policy.GetClassInstancesAndMembers(AbstractSelsatorPolicy.rulesClassName[2]);
      
      // Each creation task gets a deque of (instance name, member map) entries for one rule class.
      ForkAbstractPermissionCreation fr1 = new ForkAbstractPermissionCreation(this, new ArrayDeque<>(permsObjs.entrySet()));
      ForkAbstractProhibitionCreation fr2 = new ForkAbstractProhibitionCreation(this, new ArrayDeque<>(prohibsObjs.entrySet()));
      ForkAbstractObligationCreation fr3 = new ForkAbstractObligationCreation(this, new ArrayDeque<>(obligsObjs.entrySet()));
      
      NotifyConcreteSecurityRuleInferenceDoing(15, "building internal policy representation: abstract permissions");
      // invoke blocks until the task and its subtasks finish. The three rule classes are therefore
      // built one after another, and each progress message matches the work in hand.
      pool.invoke(fr1);
      
      NotifyConcreteSecurityRuleInferenceDoing(20, "building internal policy representation: abstract prohibitions");
      pool.invoke(fr2);
      
      NotifyConcreteSecurityRuleInferenceDoing(25, "building internal policy representation: abstract obligations");
      pool.invoke(fr3);
      
      // These assignments replace the rule maps with the task results instead of merging into
      // them.
      permissions = fr1.GetRules();
      prohibitions = fr2.GetRules();
      obligations = fr3.GetRules();
    
    stopTime = System.currentTimeMillis();
    runTime = stopTime - startTime;

    if(stopTask)
      return;
    
    // from predicates
    startTime = System.currentTimeMillis();
    NotifyConcreteSecurityRuleInferenceDoing(30, "building internal policy representation: empower predicates");
    empowersMapSubject.clear();
    empowersMapRole.clear();
    considersMapAction.clear();
    considersMapActivity.clear();
    usesMapObject.clear();
    usesMapView.clear();
    for(CRoleAssignment ra : policy.GetRoleAssignments())
    {
      FIEmpower e = new FIEmpower(organizations.get(ra.GetOrganization()), ra.GetSubject(), roles.get(ra.GetRole()));
      // The closure is computed once, before the predicate is indexed.
      e.ComputeHierarchyRelationshipClosure();
      // indexed by subject
      if(empowersMapSubject.get(ra.GetSubject()) == null)
        empowersMapSubject.put(ra.GetSubject(), new HashSet<FIEmpower>());
      // The same FIEmpower object is indexed twice, by subject and by role, so a change made
      // through one map is seen through the other. The consider and use loops below follow the
      // same pattern.
      empowersMapSubject.get(ra.GetSubject()).add(e);
      // the same empower indexed by role
      if(empowersMapRole.get(ra.GetRole()) == null)
        empowersMapRole.put(ra.GetRole(), new HashSet<FIEmpower>());
      empowersMapRole.get(ra.GetRole()).add(e);
    }
    
    NotifyConcreteSecurityRuleInferenceDoing(35, "building internal policy representation: consider predicates");
    for(CActivityAssignment aa : policy.GetActivityAssignments())
    {
      FIConsider c = new FIConsider(organizations.get(aa.GetOrganization()), aa.GetAction(), activities.get(aa.GetActivity()));
      c.ComputeHierarchyRelationshipClosure();
      // indexed by action
      if(considersMapAction.get(aa.GetAction()) == null)
        considersMapAction.put(aa.GetAction(), new HashSet<FIConsider>());
      considersMapAction.get(aa.GetAction()).add(c);
      // the same consider indexed by activity
      if(considersMapActivity.get(aa.GetActivity()) == null)
        considersMapActivity.put(aa.GetActivity(), new HashSet<FIConsider>());
      considersMapActivity.get(aa.GetActivity()).add(c);
    }
    
    NotifyConcreteSecurityRuleInferenceDoing(40, "building internal policy representation: use predicates");
    for(CViewAssignment va : policy.GetViewAssignments())
    {
      FIUse u = new FIUse(organizations.get(va.GetOrganization()), va.GetObject(), views.get(va.GetView()));
      u.ComputeHierarchyRelationshipClosure();
      // indexed by object
      if(usesMapObject.get(va.GetObject()) == null)
        usesMapObject.put(va.GetObject(), new HashSet<FIUse>());
      usesMapObject.get(va.GetObject()).add(u);
      // the same use indexed by view
      if(usesMapView.get(va.GetView()) == null)
        usesMapView.put(va.GetView(), new HashSet<FIUse>());
      usesMapView.get(va.GetView()).add(u);
    }
    stopTime = System.currentTimeMillis();
    runTime = stopTime - startTime;

    if(stopTask)
      return;
    
    // hierarchies
    startTime = System.currentTimeMillis();
    NotifyConcreteSecurityRuleInferenceDoing(45, "building internal policy representation: role hierarchies");
    // For each hierarchy instance, "authority" names the organization in which the junior member
    // becomes a sub-entity of the senior member. The senior entity must already be known, or
    // AddSubEntity is called on null.
    for(Entry<String, Map<String, String>> e : policy.GetClassInstancesAndMembers(AbstractSelsatorPolicy.hierarchyClassName[0]).entrySet())
    {
      Map<String, String> attributes = e.getValue();
      FIOrganization org = organizations.get(attributes.get("authority"));
      FIRole subRole = roles.get(attributes.get(AbstractSelsatorPolicy.juniorMemberName[0]));
      FIRole superRole = roles.get(attributes.get(AbstractSelsatorPolicy.seniorMemberName[0]));
      superRole.AddSubEntity(subRole, org);
    }
    
    NotifyConcreteSecurityRuleInferenceDoing(50, "building internal policy representation: activity hierarchies");
    for(Entry<String, Map<String, String>> e : policy.GetClassInstancesAndMembers(AbstractSelsatorPolicy.hierarchyClassName[1]).entrySet())
    {
      Map<String, String> attributes = e.getValue();
      FIOrganization org = organizations.get(attributes.get("authority"));
      FIActivity subActivity = activities.get(attributes.get(AbstractSelsatorPolicy.juniorMemberName[1]));
      FIActivity superActivity = activities.get(attributes.get(AbstractSelsatorPolicy.seniorMemberName[1]));
      superActivity.AddSubEntity(subActivity, org);    
    }
    
    NotifyConcreteSecurityRuleInferenceDoing(55, "building internal policy representation: view hierarchies");
    for(Entry<String, Map<String, String>> e : policy.GetClassInstancesAndMembers(AbstractSelsatorPolicy.hierarchyClassName[2]).entrySet())
    {
      Map<String, String> attributes = e.getValue();
      FIOrganization org = organizations.get(attributes.get("authority"));
      FIView subView = views.get(attributes.get(AbstractSelsatorPolicy.juniorMemberName[2]));
      FIView superView = views.get(attributes.get(AbstractSelsatorPolicy.seniorMemberName[2]));
      superView.AddSubEntity(subView, org);    
    }
    stopTime = System.currentTimeMillis();
    runTime = stopTime - startTime;

    if(stopTask)
      return;
    
    // transitive closure computation of organization hierarchies
    startTime = System.currentTimeMillis();
    NotifyConcreteSecurityRuleInferenceDoing(60, "building internal policy representation: "+
                                             "organization hierarchies transitive closures for roles");
    // This needs the sub and super organization links set at the start and the entity hierarchies
    // from the previous phase, so it must stay after both.
    for(Entry<String, FIRole> e : roles.entrySet())
      e.getValue().ComputeOrganizationHierarchyClosure();
    NotifyConcreteSecurityRuleInferenceDoing(65, "building internal policy representation: "+
                                             "organization hierarchies transitive closures for activities");
    for(Entry<String, FIActivity> e : activities.entrySet())
      e.getValue().ComputeOrganizationHierarchyClosure();
    NotifyConcreteSecurityRuleInferenceDoing(70, "building internal policy representation: "+
                                             "organization hierarchies transitive closures for views");
    for(Entry<String, FIView> e : views.entrySet())
      e.getValue().ComputeOrganizationHierarchyClosure();
    stopTime = System.currentTimeMillis();
    runTime = stopTime - startTime;

    if(stopTask)
      return;
    
    // closure of the abstract rules; the rules it yields are added to the rule maps
    startTime = System.currentTimeMillis();
    // The rules are flattened into sets so that each distinct abstract rule is handed to a closure
    // task once, however many names list it.
    Set<FIAbstractPermission> tempPerms = new HashSet<>();
    for(Entry<String, Set<FIAbstractPermission>> e : permissions.entrySet())
      tempPerms.addAll(e.getValue());
    Set<FIAbstractProhibition> tempProhibs = new HashSet<>();
    for(Entry<String, Set<FIAbstractProhibition>> e : prohibitions.entrySet())
      tempProhibs.addAll(e.getValue());
    Set<FIAbstractObligation> tempObligs = new HashSet<>();
    for(Entry<String, Set<FIAbstractObligation>> e : obligations.entrySet())
      tempObligs.addAll(e.getValue());
    
    ForkAbstractPermissionClosure rc1 = new ForkAbstractPermissionClosure(this, new ArrayDeque<>(tempPerms));
    ForkAbstractProhibitionClosure rc2 = new ForkAbstractProhibitionClosure(this, new ArrayDeque<>(tempProhibs));
    ForkAbstractObligationClosure rc3 = new ForkAbstractObligationClosure(this, new ArrayDeque<>(tempObligs));
    
    NotifyConcreteSecurityRuleInferenceDoing(75, "building internal policy representation: "+
                                             "organization hierarchies transitive closures for permissions");
    pool.invoke(rc1);
    NotifyConcreteSecurityRuleInferenceDoing(80, "building internal policy representation: "+
                                             "organization hierarchies transitive closures for prohibitions");
    pool.invoke(rc2);
    NotifyConcreteSecurityRuleInferenceDoing(85, "building internal policy representation: "+
                                             "organization hierarchies transitive closures for obligations");
    pool.invoke(rc3);
    
    // Derived rules are added only after all three closure tasks have completed. Each derived rule
    // must carry the name of an existing abstract rule, since get() on an unknown name returns
    // null and add() then throws.
    for(FIAbstractPermission r : rc1.GetRules())
      permissions.get(r.GetName()).add(r);
    for(FIAbstractProhibition r : rc2.GetRules())
      prohibitions.get(r.GetName()).add(r);
    for(FIAbstractObligation r : rc3.GetRules())
      obligations.get(r.GetName()).add(r);
    stopTime = System.currentTimeMillis();
    runTime = stopTime - startTime;
  }
  
  /**
   * \brief Infer synchronously concrete policy<br>
   *        Use the calling thread to run the inference
   */
  public void InferConcretePolicySynchronously() throws CSelsatorException
  {
    infering = true;
    try
    {
      NotifyConcreteSecurityRuleInferenceStart();
      BuildPolicyRepresentation();
      
      // Fresh maps are created on each run, so a map returned by an earlier getter call is not
      // updated by this run.
      concretePermissions = new HashMap<>();
      adorbacConcretePermissions = new HashMap<>();
      concreteProhibitions = new HashMap<>();
      concreteObligations = new HashMap<>();
      // Permissions, prohibitions and obligations go into one deque and are inferred by a single
      // task.
      Deque<FIAbstractRule> allRules = new ArrayDeque<>();
      for(Set<FIAbstractPermission> rs : permissions.values())
        allRules.addAll(rs);
      for(Set<FIAbstractProhibition> rs : prohibitions.values())
        allRules.addAll(rs);
      for(Set<FIAbstractObligation> rs : obligations.values())
        allRules.addAll(rs);
      
      ForkRuleSetPolicyInference fp = new ForkRuleSetPolicyInference(this, allRules);
      NotifyConcreteSecurityRuleInferenceDoing(90, "infering concrete rules");
      pool.invoke(fp);
      NotifyConcreteSecurityRuleInferenceDoing(95, "creating concrete rule containers");
      CreateConcreteRuleContainers(fp.GetRules());
    }
    finally
    {
      // also after an exception: the run is over, and the threads waiting in
      // IsInferenceRunningBlocking() are woken
      infering = false;
      synchronized(this){notifyAll();}
    }
    NotifyConcreteSecurityRuleInferenceStop();
  }
  
  /**
   * \brief Infer asynchronously concrete policy<br>
   *        Lauch a new thread to run the inference process
   * @param callback Callback method to notify about inference state.<br>\see AsynchronousInferenceCallback
   */
  public void InferConcretePolicyAsynchronously(AsynchronousInferenceCallback callback)
  {
    // This is set on the caller's thread before the worker starts, so IsInferenceRunning() already
    // returns true when this method returns.
    infering = true;
    Thread t = new Thread()
    {
      @SuppressWarnings("synthetic-access")
      public void run()
      {
        try
        {
          NotifyConcreteSecurityRuleInferenceStart();
          BuildPolicyRepresentation();

          // After Terminate() the worker returns here without inferring concrete rules and without
          // calling the callback.
          if(stopTask)
            return;
          
          concretePermissions = new HashMap<>();
          adorbacConcretePermissions = new HashMap<>();
          concreteProhibitions = new HashMap<>();
          concreteObligations = new HashMap<>();
          Deque<FIAbstractRule> allRules = new ArrayDeque<>();
          for(Set<FIAbstractPermission> rs : permissions.values())
            allRules.addAll(rs);
          for(Set<FIAbstractProhibition> rs : prohibitions.values())
            allRules.addAll(rs);
          for(Set<FIAbstractObligation> rs : obligations.values())
            allRules.addAll(rs);
          
          ForkRuleSetPolicyInference fp = new ForkRuleSetPolicyInference(FIInferencePolicy.this, allRules);
          NotifyConcreteSecurityRuleInferenceDoing(90, "infering concrete rules");
          pool.invoke(fp);
          NotifyConcreteSecurityRuleInferenceDoing(95, "creating concrete rule containers");
          CreateConcreteRuleContainers(fp.GetRules());
          // infering is cleared before notifyAll so that waiters woken in
          // IsInferenceRunningBlocking() see false on their re-check and leave the loop.
          infering = false;
          // wake up the threads waiting in IsInferenceRunningBlocking()
          synchronized(FIInferencePolicy.this){FIInferencePolicy.this.notifyAll();}

          // A stop requested during inference suppresses the stop notification and the callback,
          // although the concrete maps are already filled.
          if(stopTask)
            return;
          
          NotifyConcreteSecurityRuleInferenceStop();
          callback.EndOfInference(FIInferencePolicy.this);
        }
        catch(Exception e)
        {
          // Any exception ends the worker after it is printed, and the callback is not called.
          System.err.println("while preparing concrete policy asynchronous inference: " + e);
          e.printStackTrace();
        }
        finally
        {
          // also after a stop or an exception: the run is over, and the waiters are woken
          infering = false;
          synchronized(FIInferencePolicy.this){FIInferencePolicy.this.notifyAll();}
        }
      }
    };
    t.start();
  }
  
  /**
   * Sorts the inferred rules into per-type maps keyed subject_action_object, builds the rule
   * priority map, then wraps each concrete rule in a container and attaches the rules that preempt
   * it. Example: subject s1, action read and object o1 give the key "s1_read_o1"; an obligation's
   * key also ends with its violation context and obligator. A later rule with the same key
   * replaces the earlier one in its per-type map, so each map holds at most one rule per key.
   * The containers of an earlier run are dropped.
   */
  private void CreateConcreteRuleContainers(Map<String, CConcreteRule> allRules)
  {
    concretePermissions.clear();
    concreteProhibitions.clear();
    concreteObligations.clear();
    concretePermissionsContainer.clear();
    concreteProhibitionsContainer.clear();
    concreteObligationsContainer.clear();
    for(Entry<String, CConcreteRule> e : allRules.entrySet())
    {
      if(e.getValue() instanceof CConcretePermission)
      {
        CConcretePermission r = (CConcretePermission)e.getValue();
        concretePermissions.put(r.GetSubject()+"_"+r.GetAction()+"_"+r.GetObject(), r);
      }
      else if(e.getValue() instanceof CAdorbacConcretePermission)
      {
        CAdorbacConcretePermission r = (CAdorbacConcretePermission)e.getValue();
        adorbacConcretePermissions.put(r.GetSubject()+"_"+r.GetAction()+"_"+r.GetObject(), r);
      }
      else if(e.getValue() instanceof CConcreteProhibition)
      {
        CConcreteProhibition r = (CConcreteProhibition)e.getValue();
        concreteProhibitions.put(r.GetSubject()+"_"+r.GetAction()+"_"+r.GetObject(), r);
      }
      else if(e.getValue() instanceof CConcreteObligation)
      {
        CConcreteObligation r = (CConcreteObligation)e.getValue();
        concreteObligations.put(r.GetSubject()+"_"+r.GetAction()+"_"+r.GetObject()+"_"+r.GetViolationContext()+"_"+r.GetObligator(), r);
      }
    }
    // build prority map
    ruleToPriority.clear();
    for(SelsatorRulePriorityPredicate p : policy.GetRulePriorityPredicates())
    {
      // Keyed by the name of the second rule of each priority predicate. A concrete rule below
      // looks up the priorities in which its own name is that second rule.
      if(ruleToPriority.get(p.GetSecondRule()) == null)
        ruleToPriority.put(p.GetSecondRule(), new HashSet<FIRulePriority>());
      FIRulePriority rp = new FIRulePriority(organizations.get(p.GetFirstOrganization()), organizations.get(p.GetSecondOrganization()),
                                             p.GetFirstRule(), p.GetSecondRule());
      rp.ComputeOrganizationHierarchyClosure();
      ruleToPriority.get(p.GetSecondRule()).add(rp);
    }
    
    // create containers
    for(Entry<String, CConcretePermission> e : concretePermissions.entrySet())
    {
      CConcretePermission rule = e.getValue();
      CConcreteRuleContainer rc = new CConcreteRuleContainer(rule);
      String key = rule.GetSubject() + "_" + rule.GetAction() + "_" + rule.GetObject();
      Set<CConcreteRuleContainer> rules = concretePermissionsContainer.get(key);
      if(rules == null)
        rules = new HashSet<>();
      rules.add(rc);
      concretePermissionsContainer.put(key, rules);
      
      // check preemption
      Set<FIRulePriority> rps = ruleToPriority.get(rule.GetName());
      // Only the single prohibition stored under the same subject_action_object key is checked. It
      // preempts this permission only if its name is the higher priority rule of one of these
      // priorities.
      if(rps != null)
        for(FIRulePriority rp : rps)
        {
          CConcreteProhibition r2 = concreteProhibitions.get(key);
          // if there is a concrete prohibition rule with this subject_action_object key that has a higher priority then add it to
          // the rule container of this concrete *permission*
          if(r2 != null && rp.GetHigherPriorityRule().equals(r2.GetName()))
            rc.AddPreemptingRule(r2);
        }
    }
    for(Entry<String, CConcreteProhibition> e : concreteProhibitions.entrySet())
    {
      CConcreteProhibition rule = e.getValue();
      CConcreteRuleContainer rc = new CConcreteRuleContainer(rule);
      String key = rule.GetSubject() + "_" + rule.GetAction() + "_" + rule.GetObject();
      Set<CConcreteRuleContainer> rules = concreteProhibitionsContainer.get(key);
      if(rules == null)
        rules = new HashSet<>();
      rules.add(rc);
      concreteProhibitionsContainer.put(key, rules);
      
      // check preemption
      Set<FIRulePriority> rps = ruleToPriority.get(rule.GetName());
      // This is the mirror case. A permission with the same key preempts this prohibition when it
      // is named as the higher priority rule.
      if(rps != null)
        for(FIRulePriority rp : rps)
        {
          CConcretePermission r2 = concretePermissions.get(key);
          // if there is a concrete permission rule with this subject_action_object key that has a higher priority then add it to
          // the rule container of this concrete *prohibition*
          if(r2 != null && rp.GetHigherPriorityRule().equals(r2.GetName()))
            rc.AddPreemptingRule(r2);
        }
    }
    for(Entry<String, CConcreteObligation> e : concreteObligations.entrySet())
    {
      CConcreteObligation rule = e.getValue();
      CConcreteRuleContainer rc = new CConcreteRuleContainer(rule);
      String key = rule.GetSubject() + "_" + rule.GetAction() + "_" + rule.GetObject();
      Set<CConcreteRuleContainer> rules = concreteObligationsContainer.get(key);
      if(rules == null)
        rules = new HashSet<>();
      rules.add(rc);
      concreteObligationsContainer.put(key, rules);
      
      // check preemption
      Set<FIRulePriority> rps = ruleToPriority.get(rule.GetName());
      // Obligations can only be preempted by a prohibition with the same key, never by a
      // permission.
      if(rps != null)
        for(FIRulePriority rp : rps)
        {
          CConcreteProhibition r2 = concreteProhibitions.get(key);
          // if there is a concrete prohibition rule with this subject_action_object key that has a higher priority then add it to
          // the rule container of this concrete *obligation*
          if(r2 != null && rp.GetHigherPriorityRule().equals(r2.GetName()))
            rc.AddPreemptingRule(r2);
        }
    }
  }
  
  /**
   * \brief Return whether the inference of concrete security rules is running 
   *        or not
   */
  public boolean IsInferenceRunning()
  {
    return infering;
  }
  
  /**
   * \brief Block until the inference of concrete security rules is not running 
   */
  public synchronized void IsInferenceRunningBlocking()
  {
    // Returns at once when no inference is running. Interrupts are ignored and the wait resumes.
    // Both paths call notifyAll when their run ends.
    while(infering)
    try
    {
      wait();
    }
    catch(InterruptedException e)
    {
      
    }
  }
  
  /**
   * \brief Terminate the inference thread(s)
   */
  public void Terminate()
  {
    // stopTask makes the build and the worker thread stop at their next check. Work already
    // running in the pool gets one second after shutdown(), then is cancelled with shutdownNow()
    // and gets one more second. After this the pool accepts no new tasks, so no further inference
    // can run on this object.
    stopTask = true;
    if(!pool.isTerminated())
      System.out.println("\tinference is not yet terminated");
    pool.shutdown();

    try {
      // Wait a while for existing tasks to terminate
      if (!pool.awaitTermination(1, TimeUnit.SECONDS)) {
        System.out.println("\tcalling shutdownNow()");
        pool.shutdownNow(); // Cancel currently executing tasks
        // Wait a while for tasks to respond to being cancelled
        if (!pool.awaitTermination(1, TimeUnit.SECONDS))
          System.err.println("Pool did not terminate");
      }
    } catch (InterruptedException ie) {
      // (Re-)Cancel if current thread also interrupted
      pool.shutdownNow();
      System.out.println("\tcalling shutdownNow() (InterruptedException)");
      // Preserve interrupt status
      Thread.currentThread().interrupt();
    }
  }
}
