/*
 * Implements a Selsator security policy that answers permission, prohibition and obligation
 * queries by running Prova backward chaining over facts generated from the policy's own state.
 * Abstract entities, organization links, separation constraints and rule priorities are kept in
 * predicate sets here. Classes, subjects, actions and objects live in the concrete-entity manager,
 * and contexts and entity definitions live in managers inherited from the base class. Changes to
 * rules, assignments, hierarchies and use predicates call InvalidateConcreteRuleCache, which drops
 * the three Prova communicators. The next IsPermited, IsProhibited or IsObliged call rebuilds the
 * one it needs from the inference rules plus GetProvaFacts, then checks each returned context with
 * GetState. The whole policy round-trips through an XML document written by GeneratePolicyDocument
 * and read back by ReadPolicyFromString.
 */
package selsator.xmlImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import selsator.AbstractSelsatorPolicy;
import selsator.abstractEntities.CActivityAssignment;
import selsator.abstractEntities.CEntityDefinition;
import selsator.abstractEntities.CSelsatorOrganization;
import selsator.abstractEntities.CRoleAssignment;
import selsator.abstractEntities.CViewAssignment;
import selsator.concreteEntities.CConcreteEntityAssignement;
import selsator.concreteEntities.CSelsatorAction;
import selsator.concreteEntities.CSelsatorObject;
import selsator.concreteEntities.CSelsatorSubject;
import selsator.conflict.CAbstractConflict;
import selsator.conflict.CConcreteConflict;
import selsator.conflict.CSeparationConstraint;
import selsator.context.CContext;
import selsator.exception.CConcreteRuleNotFoundException;
import selsator.exception.CContextDefinitionNotFoundException;
import selsator.exception.CContextTypeNotFoundException;
import selsator.exception.CEntityDefinitionDefinitionNotFoundException;
import selsator.exception.CInvalidUserException;
import selsator.exception.CSelsatorException;
import selsator.exception.CPasswordNotFoundException;
import selsator.exception.CResourceNotFoundException;
import selsator.exception.CUnauthorizedModificationException;
import selsator.exception.CWrongPasswordException;
import selsator.parsers.ParseException;
import selsator.parsers.TokenMgrError;
import selsator.securityRules.CAbstractRule;
import selsator.securityRules.CAdorbacConcretePermission;
import selsator.securityRules.CConcreteObligation;
import selsator.securityRules.CConcretePermission;
import selsator.securityRules.CConcreteProhibition;
import selsator.securityRules.CConcreteRule;
import selsator.securityRules.CConcreteRuleContainer;
import selsator.securityRules.CRulePriority;
import selsator.xmlImpl.predicates.SelsatorOrganizationHierarchyPredicate;
import selsator.xmlImpl.predicates.SelsatorRulePriorityPredicate;
import selsator.xmlImpl.predicates.SelsatorSeparationConstraintPredicate;
import selsator.xmlImpl.predicates.SelsatorUsePredicate;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import ws.prova.api2.ProvaCommunicator;
import ws.prova.api2.ProvaCommunicatorImpl;
import ws.prova.exchange.ProvaSolution;
import ws.prova.reference2.ProvaConstantImpl;

public class ProvaSelsatorPolicy extends AbstractSelsatorPolicy
{
   /**
    * Passed as the globals map to every Prova communicator built in the Prepare methods. The
    * constructor stores the policy itself here under the key selsatorPolicy before anything else
    * is set up.
    */
   private Map<String,Object> globals=new HashMap<String,Object>();
   /**
    * Prova rule texts, built once in the constructor and never changed afterwards. Each
    * communicator loads the common rules, one of the three rule sets and the facts of the moment.
    */
   final String permissionInferenceRules;
   final String prohibitionInferenceRules;
   final String obligationInferenceRules;
   final String commonInferenceRules;
   /**
    * Built lazily by the matching Prepare method on the first query and reused until
    * InvalidateConcreteRuleCache sets it back to null. A null value means the next query must
    * rebuild it from the current facts.
    */
   private ProvaCommunicator permissionProvaCommunicator;
   private ProvaCommunicator prohibitionProvaCommunicator;
   private ProvaCommunicator obligationProvaCommunicator;
   
   /**
    * One entry per use(org, object, view) predicate. Creating a role, activity or view also lands
    * here, as a use predicate with the entity as object in its entity view, so this set is both
    * the object-to-view table and the list of abstract entities.
    */
   private Set<SelsatorUsePredicate> usePredicates;
   /**
    * Records every Use and UnUse call with its timestamp, including calls that found nothing to
    * remove. GetUsePredicatesFromHistoric filters it by organization, object and view.
    */
   private SelsatorPolicyModificationLog modificationLog=new SelsatorPolicyModificationLog();
   /**
    * Each predicate carries an int type equal to the index of its kind in abstractEntitiesType: 0,
    * 1, 2 or 4, as AddSeparationConstraint assigns.
    */
   private Set<SelsatorSeparationConstraintPredicate> separationConstraintPredicates;
   /**
    * Direct organization links as (super, sub) pairs. The transitive queries walk this set
    * recursively, and GetProvaFacts writes each pair as a subOrg fact.
    */
   private Set<SelsatorOrganizationHierarchyPredicate> orgHierarchyPredicates;
   private Set<SelsatorRulePriorityPredicate> rulePriorityPredicates;
   /**
    * Names of the organizations known to this class. GetOrganization, GetEntityType,
    * GetOrganizationsList and the XML writer read this set rather than anything in the base class.
    */
   private Set<String> organizations;
   

   /**
    * Concrete-rule sets returned by the GetConcrete* getters after
    * UpdateConcreteRulesCacheIfNecessary, a hook a subclass can override to fill them.
    */
   protected HashSet<CConcretePermission> concretePermissions;
   protected HashSet<CConcreteProhibition> concreteProhibitions; 
   protected HashSet<CConcreteObligation> concreteObligations;
   protected HashSet<CAdorbacConcretePermission> adorbacConcretePermissions; 
   /**
    * When true, IsPermited, IsProhibited and IsObliged read the containers below instead of
    * querying Prova. InvalidateConcreteRuleCache sets it back to false.
    */
   protected boolean concreteRuleCacheReady;
   /**
    * Keyed by the plain concatenation subject+action+object, so alice, read and file1 give the key
    * alicereadfile1. Each vector holds the concrete rules for that triple, and the conflict search
    * and the rule-cache lookups build their keys the same way.
    */
   protected Map<String,Vector<CConcreteRuleContainer>> concretePermissionsContainer;
   protected Map<String,Vector<CConcreteRuleContainer>> concreteProhibitionsContainer;
   protected Map<String,Vector<CConcreteRuleContainer>> concreteObligationsContainer;
   /**
    * When true, the single-rule getters and GetPermissions throw CConcreteRuleNotFoundException on
    * no match. When false they return null. ActivateExceptionForInexistantConcreteRule switches
    * it.
    */
   private boolean exceptionForInexistantConcreteRule=true;
   /**
    * Both conflict sets are cleared and refilled on each call of their getter. The getter then
    * hands out the field itself.
    */
   private Set<CConcreteConflict> concreteConflicts;
   private Set<CAbstractConflict> abstractConflicts;
   private Date creationDate;
   private Date modificationDate;
   /**
    * Written by SetVersion and by ReadPolicyFromString, and serialized with String.valueOf in
    * GeneratePolicyDocument.
    */
   private float version;
   private String information;
   /**
    * Name of the class that AddSubject assigns every new subject to, and of the member in it that
    * holds the password hash. The member's class default is the string null, which
    * GetUserPasswordHash reads as no password.
    */
   private String userPasswordClassName;
   private String userPasswordAttributeName;
   // element names of the separation constraints in policy documents, indexed by constraint type
   private static final String[] scTypes={
      "role_separation_constraint",
      "activity_separation_constraint",
      "view_separation_constraint",
      "dummy",
      "context_separation_constraint",
      };

   /**
    * Builds a policy that already contains the adSelsaTor administration organization with its views,
    * activities, actions and use assignments. It also creates the password class and an admin
    * subject holding a manage license over license_view. No exception leaves the constructor:
    * failures are printed and construction goes on.
    */
   public ProvaSelsatorPolicy(String policy)
   {
      super(policy);
      
      // the policy itself in the globals hashtable
      this.globals.put("selsatorPolicy",this); 
      
      // creates rules
      this.permissionInferenceRules="cperm(O, Sbj, Act, Obj, C) :-" +
      		"\te(O, Sbj, R)," +
      		"\tc(O, Act, A)," +
      		"\tu(O, Obj, V)," +
      		"\tcache(aperm(O, R, A, V, C)).\n" +
      		"aperm(O, R, A, V, C) :-" +
      		"\tpermission(O, R, A, V, C).\n" +
      		"aperm(SO, R, A, V, C) :-" +
      		"\tsubOrg(SO, O)," +
      		"\tcache(aperm(O, R, A, V, C)).\n" +
      		"aperm(O, SR, A, V, C) :-" +
      		"\tcache(sr(O, SR, R))," +
      		"\tcache(aperm(O, R, A, V, C)).\n" +
      		"aperm(O, R, SA, V, C) :-" +
      		"\tcache(sa(O, SA, A))," +
      		"\tcache(aperm(O, R, A, V, C)).\n" +
      		"aperm(O, R, A, SV, C) :-" +
      		"\tcache(sv(O, SV, V))," +
      		"\tcache(aperm(O, R, A, V, C)).\n";
      // Prohibitions use the same clauses as permissions, with aprohib and prohibition facts in
      // place of aperm and permission. In both sets the concrete predicate joins e, c and u inside
      // one organization O with an abstract rule on the role, activity and view found there. The
      // four other clauses let that abstract rule reach a sub-organization SO of O, and pass it
      // from the third argument of an sr, sa or sv fact to its second.
      this.prohibitionInferenceRules="cprohib(O, Sbj, Act, Obj, C) :-" +
         "\te(O, Sbj, R)," +
         "\tc(O, Act, A)," +
         "\tu(O, Obj, V)," +
         "\tcache(aprohib(O, R, A, V, C)).\n" +
         "aprohib(O, R, A, V, C) :-" +
         "\tprohibition(O, R, A, V, C).\n" +
         "aprohib(SO, R, A, V, C) :-" +
         "\tsubOrg(SO, O)," +
         "\tcache(aprohib(O, R, A, V, C)).\n" +
         "aprohib(O, SR, A, V, C) :-" +
         "\tcache(sr(O, SR, R))," +
         "\tcache(aprohib(O, R, A, V, C)).\n" +
         "aprohib(O, R, SA, V, C) :-" +
         "\tcache(sa(O, SA, A))," +
         "\tcache(aprohib(O, R, A, V, C)).\n" +
         "aprohib(O, R, A, SV, C) :-" +
         "\tcache(sv(O, SV, V))," +
         "\tcache(aprohib(O, R, A, V, C)).\n";
      // Obligations carry two extra arguments, VC and Ob, which GetProvaFacts fills from the
      // violationContext and obligator members. Unlike the other two sets, these clauses call sr,
      // sa and sv directly rather than through cache(...).
      this.obligationInferenceRules="coblig(O, Sbj, Act, Obj, C, VC, Ob) :-" +
         "\te(O, Sbj, R)," +
         "\tc(O, Act, A)," +
         "\tu(O, Obj, V)," +
         "\tcache(aoblig(O, R, A, V, C, VC, Ob)).\n" +
         "aoblig(O, R, A, V, C, VC, Ob) :-" +
         "\tobligation(O, R, A, V, C, VC, Ob).\n" +
         "aoblig(SO, R, A, V, C, VC, Ob) :-" +
         "\tsubOrg(SO, O)," +
         "\tcache(aoblig(O, R, A, V, C, VC, Ob)).\n" +
         "aoblig(O, SR, A, V, C, VC, Ob) :-" +
         "\tsr(O, SR, R)," +
         "\tcache(aoblig(O, R, A, V, C, VC, Ob)).\n" +
         "aoblig(O, R, SA, V, C, VC, Ob) :-" +
         "\tsa(O, SA, A)," +
         "\tcache(aoblig(O, R, A, V, C, VC, Ob)).\n" +
         "aoblig(O, R, A, SV, C, VC, Ob) :-" +
         "\tsv(O, SV, V)," +
         "\tcache(aoblig(O, R, A, V, C, VC, Ob)).\n";      
      // Shared by all three communicators. e, c, u, sr, sa and sv come from the empower, consider,
      // use, subRole, subActivity and subView facts, and anything that holds in an organization
      // also holds in each of its sub-organizations. Example: with subOrg('B','adSelsaTor') and
      // empower('adSelsaTor','admin','r'), e('B','admin','r') follows. Since CreateOrganization
      // links each new organization under adSelsaTor, what holds in adSelsaTor reaches each
      // organization linked there.
      this.commonInferenceRules="e(SO, S, R) :-" +
      		"\tsubOrg(SO, O)," +
      		"\tcache(e(O, S, R)).\n" +
      		"c(SO, Act, A) :-" +
      		"\tsubOrg(SO, O)," +
      		"\tcache(c(O, Act, A)).\n" +
      		"u(SO, Obj, V) :-" +
      		"\tsubOrg(SO, O)," +
      		"\tcache(u(O, Obj, V)).\n" +
      		"sr(SO, SR, R) :-" +
      		"\tsubOrg(SO, O)," +
      		"\tcache(sr(O, SR, R)).\n" +
      		"sa(SO, SA, A) :-" +
      		"\tsubOrg(SO, O)," +
      		"\tcache(sa(O, SA, A)).\n" +
      		"sv(SO, SV, V) :-" +
      		"\tsubOrg(SO, O)," +
      		"\tcache(sv(O, SV, V)).\n" +
      		"e(O, S, R) :-" +
      		"\tempower(O, S, R).\n" +
      		"c(O, Act, A) :-" +
      		"\tconsider(O, Act, A).\n" +
      		"u(O, Obj, V) :-" +
      		"\tuse(O, Obj, V).\n" +
      		"sr(O, SR, R) :-" +
      		"\tsubRole(O, SR, R).\n" +
      		"sa(O, SA, A) :-" +
      		"\tsubActivity(O, SA, A).\n" +
      		"sv(O, SV, V) :-" +
      		"\tsubView(O, SV, V).\n";         
      
      // Every collection is created before the try block below, which fills them through the
      // policy's own methods.
      this.usePredicates=new HashSet<SelsatorUsePredicate>();
      this.separationConstraintPredicates=new HashSet<SelsatorSeparationConstraintPredicate>();
      this.orgHierarchyPredicates=new HashSet<SelsatorOrganizationHierarchyPredicate>();
      this.rulePriorityPredicates=new HashSet<SelsatorRulePriorityPredicate>();
      this.organizations=new HashSet<String>();
      this.concretePermissions=new HashSet<CConcretePermission>();
      this.concreteProhibitions=new HashSet<CConcreteProhibition>();
      this.concreteObligations=new HashSet<CConcreteObligation>();
      this.adorbacConcretePermissions=new HashSet<CAdorbacConcretePermission>();
      // The cache starts not ready, so the first queries go to Prova backward chaining.
      this.concreteRuleCacheReady=false;
      this.concretePermissionsContainer=new HashMap<String, Vector<CConcreteRuleContainer>>();
      this.concreteProhibitionsContainer=new HashMap<String, Vector<CConcreteRuleContainer>>();
      this.concreteObligationsContainer=new HashMap<String, Vector<CConcreteRuleContainer>>();
      this.concreteConflicts=new HashSet<CConcreteConflict>();
      this.abstractConflicts=new HashSet<CAbstractConflict>();
      this.userPasswordClassName="user_password_class";
      this.userPasswordAttributeName="adorbacUserPasswordHash";

      try
      {
         // The attributes manager must exist before anything else in this block, because subjects,
         // objects, classes and members all go through it. The default context is created right
         // after it, since the admin license written in the finally block names default_context.
         this.concreteEntitiesAttributesManager=new SimpleConcreteEntitiesAttributesManagement();
         this.concreteEntitiesAttributesManager.SetAssociatedSelsatorPolicy(this);
         // Both dates take the construction time. ReadPolicyFromString overwrites them with the
         // values stored in the file.
         this.creationDate=GregorianCalendar.getInstance().getTime();
         this.modificationDate=GregorianCalendar.getInstance().getTime();
         this.version=1.0f;
         this.information="";
         
         // default context
         this.CreateContext("default_context","DefaultContext");
         
         // create adorbac organisation
         InitializeAdorbacMembers();
         this.CreateSelsatorClasses();
         // CreateOrganization skips the adSelsaTor link for adSelsaTor itself, so it becomes the root of
         // the organization tree.
         CreateOrganization("adSelsaTor"); 
         // view_view is used as an object of itself in adSelsaTor, in order to pass use verification
         Use("adSelsaTor",abstractEntityViewName[2],abstractEntityViewName[2]);
         
         // administrative views
         CreateViewAndInsertIntoOrg("organization_view","adSelsaTor");
         // Each CreateViewAndInsertIntoOrg call here only adds a use predicate of the view in
         // view_view within adSelsaTor. abstractEntityViewName[0] is the view that
         // CreateRoleAndInsertIntoOrg places roles in.
         CreateViewAndInsertIntoOrg(abstractEntityViewName[0],"adSelsaTor");
         CreateViewAndInsertIntoOrg("activity_view","adSelsaTor");
         // association views
         CreateViewAndInsertIntoOrg("role_assignment_view","adSelsaTor");
         CreateViewAndInsertIntoOrg("activity_assignment_view","adSelsaTor");
         CreateViewAndInsertIntoOrg("view_assignment_view","adSelsaTor");
         // hierarchy views
         CreateViewAndInsertIntoOrg("role_hierarchy_view","adSelsaTor");
         CreateViewAndInsertIntoOrg("activity_hierarchy_view","adSelsaTor");
         CreateViewAndInsertIntoOrg("view_hierarchy_view","adSelsaTor");
         CreateViewAndInsertIntoOrg("organization_hierarchy_view","adSelsaTor");
         // license views
         CreateViewAndInsertIntoOrg("license_view","adSelsaTor");
         // One vector is reused for the super-view lists and cleared between calls.
         // CreateSubViewAndInsertIntoOrg only iterates it during the call, so clearing afterwards
         // affects nothing stored.
         Vector<String> tempVec=new Vector<String>();
         tempVec.add("license_view");
         // Builds two chains of view hierarchy instances (type 2). license_delegation_view hangs
         // under license_view, and license_transfer_view and grant_option_view hang under
         // license_delegation_view. role_delegation_view hangs under role_assignment_view, and
         // role_transfer_view under role_delegation_view.
         CreateSubViewAndInsertIntoOrg("license_delegation_view",tempVec,"adSelsaTor");
         tempVec.clear();
         tempVec.add("license_delegation_view");
         CreateSubViewAndInsertIntoOrg("license_transfer_view",tempVec,"adSelsaTor");
         tempVec.clear();
         tempVec.add("license_delegation_view");
         CreateSubViewAndInsertIntoOrg("grant_option_view",tempVec,"adSelsaTor");
         tempVec.clear();
         tempVec.add("role_assignment_view");
         CreateSubViewAndInsertIntoOrg("role_delegation_view",tempVec,"adSelsaTor");
         tempVec.clear();
         tempVec.add("role_delegation_view");
         CreateSubViewAndInsertIntoOrg("role_transfer_view",tempVec,"adSelsaTor");
   
         /* administrative activities */
         // CRUD
         Vector<String> v=new Vector<String>();
         // manage becomes the parent activity (hierarchy type 1) of create and delete. v holds
         // only manage and serves for both sub-activities.
         CreateActivityAndInsertIntoOrg("manage","adSelsaTor");
         v.add("manage");
         CreateSubActivityAndInsertIntoOrg("create",v,"adSelsaTor");
         CreateSubActivityAndInsertIntoOrg("delete",v,"adSelsaTor");
         // license
         CreateActivityAndInsertIntoOrg("delegate","adSelsaTor");
         CreateActivityAndInsertIntoOrg("transfer","adSelsaTor");
         CreateActivityAndInsertIntoOrg("revoke","adSelsaTor");
         
         /* administrative actions */
         // CRUD
         Consider("adSelsaTor","manage","manage");
         // Each administrative action is considered as the activity with the same name in adSelsaTor.
         Consider("adSelsaTor","create","create");
         // The create and delete actions are the ones Use and UnUse name in their administrative
         // checks when adorbac is active.
         Consider("adSelsaTor","delete","delete");
         // license
         Consider("adSelsaTor","delegate","delegate");
         Consider("adSelsaTor","transfer","transfer");
         Consider("adSelsaTor","revoke","revoke");
         
         /* administrative use */
         // license views
         Use("adSelsaTor","license_view","license_view");
         // Each administrative view is used as an object of itself in adSelsaTor, the same pattern
         // InsertViewIntoOrg applies elsewhere.
         Use("adSelsaTor","license_delegation_view","license_delegation_view");
         Use("adSelsaTor","license_transfer_view","license_transfer_view");
         Use("adSelsaTor","grant_option_view","grant_option_view");
         Use("adSelsaTor","role_delegation_view","role_delegation_view");
         Use("adSelsaTor","role_transfer_view","role_transfer_view");
         // hierarchy views
         Use("adSelsaTor",hierarchyViewName[0],hierarchyViewName[0]);
         Use("adSelsaTor",hierarchyViewName[1],hierarchyViewName[1]);
         Use("adSelsaTor",hierarchyViewName[2],hierarchyViewName[2]);
         Use("adSelsaTor",hierarchyViewName[3],hierarchyViewName[3]);   
         // administrative views
         Use("adSelsaTor",abstractEntityViewName[0],abstractEntityViewName[0]);
         Use("adSelsaTor",abstractEntityViewName[1],abstractEntityViewName[1]);
         Use("adSelsaTor",abstractEntityViewName[2],abstractEntityViewName[2]);
         Use("adSelsaTor",abstractEntityViewName[3],abstractEntityViewName[3]);      
         // association views 
         Use("adSelsaTor",assignementViewName[0],assignementViewName[0]);
         Use("adSelsaTor",assignementViewName[1],assignementViewName[1]);
         Use("adSelsaTor",assignementViewName[2],assignementViewName[2]);   
      }
      catch(CSelsatorException e)
      {
         // The remaining adSelsaTor setup stops at the first failure; the exception is printed, not
         // rethrown.
         e.printStackTrace();
      }
      finally
      {
         // create class for user passwords
         try
         {
            // The finally block runs whether or not the adSelsaTor setup above failed, so the
            // password class and the admin account are attempted in every case. CreateClass must
            // come before AddSubject, because AddSubject assigns each new subject to this class.
            CreateClass(this.userPasswordClassName);
            // The member's default value is the string null, the marker GetUserPasswordHash treats
            // as no password defined.
            AddClassMember(this.userPasswordClassName,this.userPasswordAttributeName,"null");
            
            // default admin user/password association
            AddSubject("admin");
            // The hash of the default admin password is stored in the password member two lines
            // below, so SetUserPassword will ask for that password before changing it.
            String defaultPasswordHashStr = GetStringHashStr("admin");  
            AssignConcreteEntityToClass("admin",this.userPasswordClassName);
            SetClassInstanceMemberValue("admin",this.userPasswordAttributeName,    defaultPasswordHashStr);
            // give admin manage permission over all license
            AddObject("admin_manage_license_view");
            // A license_class instance with the member names that GetProvaFacts reads from
            // permission rule instances: authority adSelsaTor, grantee admin, privilege manage,
            // target license_view and context default_context.
            AssignConcreteEntityToClass("admin_manage_license_view","license_class");
            SetClassInstanceMemberValue("admin_manage_license_view","authority","adSelsaTor");
            SetClassInstanceMemberValue("admin_manage_license_view","grantee","admin");
            SetClassInstanceMemberValue("admin_manage_license_view","privilege","manage");
            SetClassInstanceMemberValue("admin_manage_license_view","target","license_view");
            SetClassInstanceMemberValue("admin_manage_license_view","context","default_context");
            // Using the license in license_view within adSelsaTor is the same association that
            // DeleteAbstractPermission later removes with UnUse.
            Use("adSelsaTor","admin_manage_license_view","license_view");
         }
         catch(CSelsatorException e)
         {
            // Failures here are only printed. The constructor still returns normally, possibly
            // with no admin subject or password class.
            System.err.println("CRITICAL ERROR while creating policy: ");
            System.err.println(e);
            e.printStackTrace();
         }
         catch(NoSuchAlgorithmException e)
         {
            System.err.println("CRITICAL ERROR while creating policy: ");
            System.err.println(e);
            e.printStackTrace();
         }
      }
   }
   
   @Override
   public synchronized void AbstractObligation(String org, String role,String activity, String view, String context,String violationCtx, String licenseName) throws CSelsatorException
   {
      // The cache is invalidated only after super succeeds. Both catch clauses rethrow the
      // exception unchanged, so a refused or failed change keeps the communicators built for the
      // unchanged facts.
      try
      {
         super.AbstractObligation(org,role,activity,view,context,violationCtx,licenseName);
         this.InvalidateConcreteRuleCache();
      }
      catch(CUnauthorizedModificationException e)
      {
         // don't invalid concrete rule cache
         throw e;
      }
      catch(CSelsatorException e)
      {
         // don't invalid concrete rule cache
         throw e;
      }
   }

   @Override
   public synchronized void AbstractPermission(String org, String role,String activity, String view,String context,String licenseName) throws CSelsatorException
   {
      // Same pattern as AbstractObligation: invalidate only when the base class accepted the new
      // permission.
      try
      {
         super.AbstractPermission(org,role,activity,view,context,licenseName);
         this.InvalidateConcreteRuleCache();
      }
      catch(CUnauthorizedModificationException e)
      {
         // don't invalid concrete rule cache
         throw e;
      }
      catch(CSelsatorException e)
      {
         // don't invalid concrete rule cache
         throw e;
      }
   }

   @Override
   public synchronized void AbstractProhibition(String org, String role,String activity, String view,String context,String licenseName) throws CSelsatorException
   {
      // Same pattern as AbstractObligation: invalidate only when the base class accepted the new
      // prohibition.
      try
      {
         super.AbstractProhibition(org,role,activity,view,context,licenseName);
         this.InvalidateConcreteRuleCache();
      }
      catch(CUnauthorizedModificationException e)
      {
         // don't invalid concrete rule cache
         throw e;
      }
      catch(CSelsatorException e)
      {
         // don't invalid concrete rule cache
         throw e;
      }
   }

   @Override
   public synchronized void AddAction(String action) throws CSelsatorException
   {
      // No invalidation is needed, since a new action appears in the Prova facts only once a
      // consider fact names it.
      this.concreteEntitiesAttributesManager.AddAction(action);
   }

   /**
    * Both entities must share at least one of the types Activity, Role or View in GetEntityType's
    * result, or both be contexts. An entity can carry several types, so the check passes as soon
    * as any one is common.
    * A constraintType that is not abstractEntitiesType 0, 1, 2 or 4 is silently ignored. The
    * stored int equals that array index, and GetSeparationConstraints and the scTypes table in
    * GeneratePolicyDocument rely on that.
    */
   @Override
   protected void AddSeparationConstraint(String entity1,String entity2,String org1,String org2,String constraintType) throws CSelsatorException
   {
      // GetEntityType returns every type the entity carries. An entity that is both a role and a
      // view can therefore pair with either a role or a view.
      HashSet<String> e1t=this.GetEntityType(entity1);
      HashSet<String> e2t=this.GetEntityType(entity2);  
      if(!(e1t.contains("Activity")&&e2t.contains("Activity"))
            &&!(e1t.contains("Role")&&e2t.contains("Role"))
            &&!(e1t.contains("View")&&e2t.contains("View"))
            &&!(this.contextManager.GetContexts().containsKey(entity1)&&this.contextManager.GetContexts().containsKey(entity2))
            )
      {
         throw new CSelsatorException("Invalid separation constraint, the two given entities \""+entity1+"\" and \""+entity2+"\" do not have the same type");
      }
      
      // The timestamp comes from defaultTimeManager rather than the system clock, and it is stored
      // inside the predicate.
      Date rightNow=this.defaultTimeManager.GetDate().getTime();
      // Example: a constraintType equal to abstractEntitiesType[2] stores type 2.
      // GetViewSeparationConstraint reads it back, and GeneratePolicyDocument writes it as
      // view_separation_constraint. Separation constraints are not part of the Prova facts, so no
      // cache invalidation follows.
      if(constraintType.equals(abstractEntitiesType[0]))
      {
         this.separationConstraintPredicates.add(new SelsatorSeparationConstraintPredicate(entity1,entity2,org1,org2,0,rightNow));
      }
      else if(constraintType.equals(abstractEntitiesType[1]))
      {
         this.separationConstraintPredicates.add(new SelsatorSeparationConstraintPredicate(entity1,entity2,org1,org2,1,rightNow));
      }
      else if(constraintType.equals(abstractEntitiesType[2]))
      {
         this.separationConstraintPredicates.add(new SelsatorSeparationConstraintPredicate(entity1,entity2,org1,org2,2,rightNow));
      }
      else if(constraintType.equals(abstractEntitiesType[4]))
      {
         this.separationConstraintPredicates.add(new SelsatorSeparationConstraintPredicate(entity1,entity2,org1,org2,4,rightNow));
      }      
   }

   /**
    * Removal builds a fresh predicate stamped with the current time. Whether it matches the stored
    * one depends on SelsatorSeparationConstraintPredicate.equals. The removals of use, hierarchy and
    * priority predicates in this class work the same way. An unrecognised constraintType removes
    * nothing.
    */
   private void DeleteSeparationConstraint(String entity1,String entity2,String org1,String org2,String constraintType) throws CSelsatorException
   {
      Date rightNow=this.defaultTimeManager.GetDate().getTime();
      if(constraintType.equals(abstractEntitiesType[0]))
      {
         this.separationConstraintPredicates.remove(new SelsatorSeparationConstraintPredicate(entity1,entity2,org1,org2,0,rightNow));
      }
      else if(constraintType.equals(abstractEntitiesType[1]))
      {
         this.separationConstraintPredicates.remove(new SelsatorSeparationConstraintPredicate(entity1,entity2,org1,org2,1,rightNow));
      }
      else if(constraintType.equals(abstractEntitiesType[2]))
      {
         this.separationConstraintPredicates.remove(new SelsatorSeparationConstraintPredicate(entity1,entity2,org1,org2,2,rightNow));
      }
      else if(constraintType.equals(abstractEntitiesType[4]))
      {
         this.separationConstraintPredicates.remove(new SelsatorSeparationConstraintPredicate(entity1,entity2,org1,org2,4,rightNow));
      }      
   }
   
   @Override
   public synchronized void AddClassMember(String className, String memberName,String memberValue) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.AddClassMember(className,memberName,memberValue);
   }

   @Override
   public synchronized void AddClassSuperClass(String className,String baseClass) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.AddClassSuperClass(className,baseClass);
   }

   @Override
   public synchronized void AddClassSuperClasses(String className, Set<String> baseClasses) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.AddClassSuperClasses(className,baseClasses);
   }

   @Override
   public synchronized void CreateContext(String context, String type) throws CSelsatorException
   {
      // The type is checked against the manager's supported types before AddContext, so an unknown
      // type leaves the context manager untouched.
      if(!this.contextManager.GetSupportedContextTypes().contains(type))
      {
         throw new CContextTypeNotFoundException("Context type \""+type+"\" not found, cannot instantiate context \""+context+"\"");
      }
      this.contextManager.AddContext(context,type);
   }

   @Override
   public synchronized void AddObject(String object) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.AddObject(object);
   }

   @Override
   public synchronized void AddSubject(String subject) throws CSelsatorException
   {
      // Every subject added here joins the password class and so carries the password member with
      // its class default. Organizations skip this by calling the manager directly in
      // CreateOrganization.
      this.concreteEntitiesAttributesManager.AddSubject(subject); 
      this.concreteEntitiesAttributesManager.AssignConcreteEntityToClass(subject,this.userPasswordClassName); 
   }

   @Override
   public synchronized void AssignConcreteEntityToClass(String entity,String className) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.AssignConcreteEntityToClass(entity,className);
   }

   @Override
   public synchronized void Close()
   {
      // Closing only prints two messages. No resources are released and the policy stays usable.
      System.out.println("closing prova policy \""+this.policyName+"\"");
      System.out.println("prova policy \""+this.policyName+"\" closed");
   }

   @Override
   public synchronized void Consider(String org,String action,String activity) throws CSelsatorException
   {
      // Consider facts feed the c predicate of the Prova rules, so the communicators are dropped
      // after the base class records the change.
      super.Consider(org,action,activity);
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void CreateActivityAndInsertIntoOrg(String activity,String org) throws CSelsatorException
   {
      // An activity exists only as a use predicate of it in activity_view within org. Use also
      // runs the administrative check and invalidates the cache.
      this.Use(org,activity,"activity_view");
   }

   @Override
   public synchronized void CreateActivityHierarchy(String activity,String superActivity,String org) throws CSelsatorException
   {  
      // Activity hierarchies become subActivity facts, so the cache is dropped after the base
      // class records the change.
      super.CreateActivityHierarchy(activity,superActivity,org);
      this.InvalidateConcreteRuleCache();
   }
   
   @Override
   public synchronized void CreateClass(String className) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.CreateClass(className);
   }
   
   @Override
   public synchronized void CreateClass(String className, String baseClass) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.CreateClass(className,baseClass);
   }

   @Override
   public synchronized void CreateClass(String className, Set<String> baseClasses) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.CreateClass(className,baseClasses);
   }

   @Override
   public synchronized void CreateRoleDefinition(String name,String role, String type) throws CSelsatorException
   {
      this.entityDefinitionManager.AddRoleDefinition(name,role,type);
   }

   @Override
   public synchronized void CreateActivityDefinition(String name,String activity, String type) throws CSelsatorException
   {
      this.entityDefinitionManager.AddActivityDefinition(name,activity,type);
   }

   @Override
   public synchronized void CreateViewDefinition(String name,String view, String type) throws CSelsatorException
   {
      this.entityDefinitionManager.AddViewDefinition(name,view,type);
   }

   /**
    * Each organization is also registered as a subject. Unless it is adSelsaTor itself, it is linked
    * under adSelsaTor. As a result every organization created this way has at least one direct
    * super-organization. GetOrganizationsHierarchy relies on this to reach every such organization
    * by walking down from adSelsaTor.
    */
   @Override
   public synchronized void CreateOrganization(String org) throws CSelsatorException
   {
      // The base class registers the organization first. The local organizations set, the subject
      // entry and the adSelsaTor link follow.
      super.CreateOrganization(org);
      this.organizations.add(org);
      // This goes to the manager instead of AddSubject, so organizations are not put into the
      // password class. In the constructor that class does not exist yet when adSelsaTor is created.
      this.concreteEntitiesAttributesManager.AddSubject(org);
      Date rightNow=this.defaultTimeManager.GetDate().getTime();
      // add a hierarchy link with adorbac except if this organization is adorbac
      if(!org.equals("adSelsaTor"))
      {
         this.orgHierarchyPredicates.add(new SelsatorOrganizationHierarchyPredicate("adSelsaTor",org,rightNow));  
      }
   }

   /**
    * Adds the superOrg link and invalidates the rule cache. Unlike CreateOrgHierarchy, it leaves
    * any existing adSelsaTor link for org in place, so org can then have both parents.
    */
   @Override
   public synchronized void CreateOrganizationHierarchy(String org, String superOrg) throws CSelsatorException
   {
      super.CreateOrganizationHierarchy(org,superOrg);
      Date rightNow=this.defaultTimeManager.GetDate().getTime();
      this.orgHierarchyPredicates.add(new SelsatorOrganizationHierarchyPredicate(superOrg,org,rightNow));
      this.InvalidateConcreteRuleCache();   
   }

   @Override
   public synchronized void CreateRoleAndInsertIntoOrg(String role,String org) throws CSelsatorException
   {
      // A role exists only as a use predicate of it in the role entity view
      // abstractEntityViewName[0] within org.
      this.Use(org,role,abstractEntityViewName[0]);
   }

   @Override
   public synchronized void CreateRoleHierarchy(String role,String superRole,String org) throws CSelsatorException
   {
      // Role hierarchies become subRole facts, which the sr rules read, so the cache is dropped.
      super.CreateRoleHierarchy(role,superRole,org);
      this.InvalidateConcreteRuleCache();   
   }

   @Override
   public synchronized void CreateSubActivityAndInsertIntoOrg(String activity,Vector<String> superActivities,String org) throws CSelsatorException
   {
      // The activity is placed in org first, then one activity hierarchy instance (type 1) is
      // created for each listed super-activity. An empty vector gives a plain activity.
      this.CreateActivityAndInsertIntoOrg(activity,org);
      for(String superActivity:superActivities)
      {
         this.CreateAbstractEntityHierarchy(org,activity,superActivity,1);
      }
   }
   
   /**
    * Replaces the default adSelsaTor parent with a real one. DestroyOrgHierarchy restores the adSelsaTor
    * parent when the last real parent goes. For the remove to match,
    * SelsatorOrganizationHierarchyPredicate equality must tolerate the new timestamp.
    */
   private void CreateOrgHierarchy(String subOrg,String superOrg) throws CSelsatorException
   {
      Date rightNow=this.defaultTimeManager.GetDate().getTime();
      this.orgHierarchyPredicates.add(new SelsatorOrganizationHierarchyPredicate(superOrg,subOrg,rightNow));
      // delete the link adSelsaTor - subOrg if it exists
      this.orgHierarchyPredicates.remove(new SelsatorOrganizationHierarchyPredicate("adSelsaTor",subOrg,rightNow));
   }
   
   /**
    * Organizations created here get no adSelsaTor link first.
    */
   @Override
   public synchronized void CreateSubOrganization(String org, List<String> superOrganizations) throws CSelsatorException
   {
      super.CreateSubOrganization(org,superOrganizations);
      // This uses super.CreateOrganization rather than this.CreateOrganization, so no adSelsaTor link
      // is added. With an empty superOrganizations list the new organization gets no hierarchy
      // link at all and does not show up under adSelsaTor in GetOrganizationsHierarchy.
      super.CreateOrganization(org);
      
      this.organizations.add(org);
      this.concreteEntitiesAttributesManager.AddSubject(org);
      for(String superOrg:superOrganizations)
      {
         // Each call adds the superOrg link and removes any adSelsaTor link for org. After the
         // loop, org hangs only under the listed organizations.
         this.CreateOrgHierarchy(org,superOrg);
      }
   }

   @Override
   public synchronized void CreateSubRoleAndInsertIntoOrg(String role, Vector<String> superRoles,String org) throws CSelsatorException
   {
      // Same as CreateSubActivityAndInsertIntoOrg with roles, using hierarchy type 0 for each
      // super-role.
      this.CreateRoleAndInsertIntoOrg(role,org);
      for(String superRole:superRoles)
      {
         this.CreateAbstractEntityHierarchy(org,role,superRole,0);
      }   
   }

   @Override
   public synchronized void CreateSubViewAndInsertIntoOrg(String view,Vector<String> superViews,String org) throws CSelsatorException
   {
      // Same as CreateSubActivityAndInsertIntoOrg with views, using hierarchy type 2 for each
      // super-view.
      this.CreateViewAndInsertIntoOrg(view,org);
      
      for(String superView:superViews)
      {
         this.CreateAbstractEntityHierarchy(org,view,superView,2);
      } 
   }

   @Override
   public synchronized void CreateViewAndInsertIntoOrg(String view,String org) throws CSelsatorException
   {
      // A view exists only as a use predicate of it in view_view within org.
      this.Use(org,view,"view_view");
   }

   @Override
   public synchronized void CreateViewHierarchy(String view,String superView,String org) throws CSelsatorException
   {
      super.CreateViewHierarchy(view,superView,org);
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized String DelegatePermission(String org,String grantee,String licenseName,String subActivity, String subView,boolean transfert) throws CSelsatorException
   {
      // nothing to do
      return null;
   }

   @Override
   public synchronized void DeleteAbstractObligation(CAbstractRule oblig) throws CSelsatorException
   {
      // The rule object is reduced to its name, and the name-based overload does the work.
      this.DeleteAbstractObligation(oblig.GetName());
   }
   
   @Override
   public synchronized void DeleteAbstractObligation(String ruleName) throws CSelsatorException
   {
      // An abstract rule is stored as a concrete object whose class members describe it. Its
      // authority member names the organization where it is used in license_view.
      Map<String,String> entity=this.concreteEntitiesAttributesManager.GetConcreteEntityClassMembersAndValues(ruleName);
      String org=entity.get("authority");
      // A missing authority member is taken as the sign that no such rule exists.
      if(org==null)
         throw new CSelsatorException(ruleName+" abstract obligation does not exist");
      // The license_view use is removed first. DeleteObject then drops any other use predicates of
      // the object and the object itself, and the cache is dropped after both steps.
      this.UnUse(org,ruleName,"license_view");
      this.DeleteObject(ruleName); 
      this.InvalidateConcreteRuleCache();
   }
   
   @Override
   public synchronized void DeleteAbstractPermission(CAbstractRule perm) throws CSelsatorException
   {
      this.DeleteAbstractPermission(perm.GetName());
   }

   @Override
   public synchronized void DeleteAbstractPermission(String ruleName) throws CSelsatorException
   {
      Map<String,String> entity=this.concreteEntitiesAttributesManager.GetConcreteEntityClassMembersAndValues(ruleName);
      String org=entity.get("authority");
      if(org==null)
         throw new CSelsatorException(ruleName+" abstract permission does not exist");
      this.UnUse(org,ruleName,"license_view");
      this.DeleteObject(ruleName);
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void DeleteAbstractProhibition(CAbstractRule prohib) throws CSelsatorException
   {
      this.DeleteAbstractProhibition(prohib.GetName());
   }
   
   @Override
   public synchronized void DeleteAbstractProhibition(String ruleName) throws CSelsatorException
   {
      Map<String,String> entity=this.concreteEntitiesAttributesManager.GetConcreteEntityClassMembersAndValues(ruleName);
      String org=entity.get("authority");
      if(org==null)
         throw new CSelsatorException(ruleName+" abstract prohibition does not exist");
      this.UnUse(org,ruleName,"license_view");
      this.DeleteObject(ruleName); 
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void DeleteAction(String action) throws CSelsatorException
   {
      // Each consider assignment of the action is withdrawn through UnConsider before the action
      // leaves the manager, so no consider fact keeps naming a deleted action.
      for(CActivityAssignment aa:this.GetActionAssignments(action))
      {
         this.UnConsider(aa.GetOrganization(),aa.GetAction(),aa.GetActivity());
      }
      this.concreteEntitiesAttributesManager.DeleteAction(action);
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void DeleteActivityHierarchy(String activity,String superActivity,String org) throws CSelsatorException
   {
      super.DeleteActivityHierarchy(activity,superActivity,org); 
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void DeleteActivitySeparationConstraint(String activity1,String activity2,String org1,String org2) throws CSelsatorException
   {
      this.DeleteSeparationConstraint(activity1,activity2,org1,org2,abstractEntitiesType[1]);
   }

   @Override
   public synchronized void DeleteActivitySeparationConstraint(CSeparationConstraint sc) throws CSelsatorException
   {
      this.DeleteSeparationConstraint(sc.GetFirstEntity(),sc.GetSecondEntity(),sc.GetFirstOrganization(),sc.GetSecondOrganization(),abstractEntitiesType[1]);
   }
   
   @Override
   public synchronized void DeleteClass(String className) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.DeleteClass(className);
   }

   @Override
   public synchronized void DeleteClassMembers(String className) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.DeleteClassMembers(className);
   }

   @Override
   public synchronized void DeleteClassSuperClasses(String className) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.DeleteClassSuperClasses(className);
   }

   @Override
   public synchronized void DeleteContext(String context) throws CSelsatorException
   {
      // default_context is created by the constructor and named by the admin license, so deleting
      // it is refused before anything else changes.
      if(context.equals("default_context"))
      {
         throw new CSelsatorException("DeleteContext: default context cannot be deleted!");
      }
      
      // Every abstract rule tied to the context is deleted first, adorbac permissions included. No
      // rule is left naming a context that no longer exists.
      for(CAbstractRule r: this.GetAbstractPermissions())
      {
         if(r.GetContext().equals(context)) this.DeleteAbstractPermission(r);
      }
      for(CAbstractRule r: this.GetAbstractProhibitions())
      {
         if(r.GetContext().equals(context)) this.DeleteAbstractProhibition(r);
      }
      for(CAbstractRule r: this.GetAbstractObligations())
      {
         if(r.GetContext().equals(context)) this.DeleteAbstractObligation(r);
      }
      for(CAbstractRule r: this.GetAdorbacAbstractPermissions())
      {
         if(r.GetContext().equals(context)) this.DeleteAbstractPermission(r);
      }

      // Only after the rules are gone does the context leave the manager, followed by one cache
      // invalidation.
      this.contextManager.DeleteContext(context);
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void DeleteContextDefinition(String name,String org) throws CSelsatorException
   {
      // Deleting a context definition invalidates the cache, although SetContextDefinition does
      // not.
      this.contextManager.DeleteContextDefinition(name,org);
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void DeleteContextSeparationConstraint(String context1,String context2,String org1,String org2) throws CSelsatorException
   {
      this.DeleteSeparationConstraint(context1,context2,org1,org2,"Context");
   }

   @Override
   public synchronized void DeleteContextSeparationConstraint(CSeparationConstraint sc) throws CSelsatorException
   {
      this.DeleteSeparationConstraint(sc.GetFirstEntity(),sc.GetSecondEntity(),sc.GetFirstOrganization(),sc.GetSecondOrganization(),"Context");
   }

   @Override
   public synchronized void DeleteEntityDefinition(String name) throws CSelsatorException
   {
      // Entity definition removals invalidate the cache, as every definition change in this class
      // does.
      this.entityDefinitionManager.DeleteEntityDefinition(name);
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void DeleteEntityDefinitionDefinition(String name,String org) throws CSelsatorException
   {
      this.entityDefinitionManager.DeleteDefinition(name,org);
      this.InvalidateConcreteRuleCache();
   }
   
   @Override
   public synchronized void DeleteObject(String object) throws CSelsatorException
   {
      // GetObjectAssignments builds a new set. UnUse can therefore remove entries from
      // usePredicates while this loop runs.
      for(CViewAssignment va:this.GetObjectAssignments(object))
      {
         this.UnUse(va.GetOrganization(),va.GetObject(),va.GetView());
      }
      this.concreteEntitiesAttributesManager.DeleteObject(object);
      this.InvalidateConcreteRuleCache(); 
   }

   @Override
   public synchronized void DeleteOrganization(String org) throws CSelsatorException
   {
      // The base class deletes first, then the local registrations made by CreateOrganization are
      // undone.
      super.DeleteOrganization(org);
      this.organizations.remove(org);
      // Links where org is either end are removed. Former sub-organizations get no adSelsaTor link
      // in its place, unlike the handling in DestroyOrgHierarchy.
      this.orgHierarchyPredicates.removeIf(p->p.GetSubOrganization().equals(org)||p.GetSuperOrganization().equals(org));
      // The organization was registered as a subject when it was created, so it is removed from
      // the subjects too.
      this.concreteEntitiesAttributesManager.DeleteSubject(org);
      this.InvalidateConcreteRuleCache(); 
   }
   
   /**
    * Removes one direct link. If derived is left with no super-organization at all, it falls back
    * under adSelsaTor. GetSuperOrganizations is transitive, but an empty result still means there is
    * no direct parent.
    */
   private void DestroyOrgHierarchy(String derived,String base) throws CSelsatorException
   {
      Date rightNow=this.defaultTimeManager.GetDate().getTime();
      this.orgHierarchyPredicates.remove(new SelsatorOrganizationHierarchyPredicate(base,derived,rightNow));
      
      // if no link with adorbac, add one
      if(this.GetSuperOrganizations(derived).size()==0)
      {
         this.orgHierarchyPredicates.add(new SelsatorOrganizationHierarchyPredicate("adSelsaTor",derived,rightNow));
      }
   }
   
   @Override
   public synchronized void DeleteOrganizationHierarchy(String org,String superOrg) throws CSelsatorException
   {
      // DestroyOrgHierarchy may put org back under adSelsaTor, and either way the Prova subOrg
      // facts change, so the cache is dropped.
      this.DestroyOrgHierarchy(org,superOrg);
      this.InvalidateConcreteRuleCache();  
   }

   @Override
   public synchronized void DeleteRoleHierarchy(String derived,String base,String org) throws CSelsatorException
   {
      super.DeleteRoleHierarchy(derived,base,org);
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void DeleteRoleSeparationConstraint(String role1,String role2,String org1,String org2) throws CSelsatorException
   {
      this.DeleteSeparationConstraint(role1,role2,org1,org2,abstractEntitiesType[0]);
   }

   @Override
   public synchronized void DeleteRoleSeparationConstraint(CSeparationConstraint sc) throws CSelsatorException
   {
      this.DeleteSeparationConstraint(sc.GetFirstEntity(),sc.GetSecondEntity(),sc.GetFirstOrganization(),sc.GetSecondOrganization(),abstractEntitiesType[0]);
   }
   
   @Override
   public synchronized void DeleteRule1AboveRule2(String rule1,String rule2, String org1,String org2) throws CSelsatorException
   {
      // The predicate is built only to be matched for removal. The timestamp it carries is the
      // current one, not the stored one.
      Date rightNow=this.defaultTimeManager.GetDate().getTime();
      this.rulePriorityPredicates.remove(new SelsatorRulePriorityPredicate(rule1,rule2,org1,org2,rightNow));
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void DeleteRule1AboveRule2(CRulePriority rp) throws CSelsatorException
   {
      this.DeleteRule1AboveRule2(rp.GetFirstRule(),rp.GetSecondRule(),rp.GetFirstOrganization(),rp.GetSecondOrganization());
   }
   
   @Override
   public synchronized void DeleteSubject(String subject) throws CSelsatorException
   {
      // A subject first loses its role assignments, then any use predicates naming it as an
      // object, and only then leaves the manager.
      for(CRoleAssignment ra:this.GetSubjectAssignments(subject))
      {
         this.UnEmpower(ra.GetOrganization(),ra.GetSubject(),ra.GetRole());
      }
      for(CViewAssignment va:this.GetObjectAssignments(subject))
      {
         this.UnUse(va.GetOrganization(),va.GetObject(),va.GetView());
      }
      this.concreteEntitiesAttributesManager.DeleteSubject(subject);
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void DeleteViewHierarchy(String derived,String base,String org) throws CSelsatorException
   {
      super.DeleteViewHierarchy(derived,base,org);
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void DeleteViewSeparationConstraint(String view1,String view2,String org1,String org2) throws CSelsatorException
   {
      this.DeleteSeparationConstraint(view1,view2,org1,org2,abstractEntitiesType[2]);
   }

   @Override
   public synchronized void DeleteViewSeparationConstraint(CSeparationConstraint sc) throws CSelsatorException
   {
      this.DeleteSeparationConstraint(sc.GetFirstEntity(),sc.GetSecondEntity(),sc.GetFirstOrganization(),sc.GetSecondOrganization(),abstractEntitiesType[2]);
   }

   @Override
   public synchronized void DestroyClassHierarchy(String derived,String base) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.DestroyClassHierarchy(derived,base);
   }

   @Override
   public synchronized void Empower(String org,String subject,String role) throws CSelsatorException
   {
      // Empower facts feed the e predicate, so the communicators are dropped after the base class
      // records the assignment.
      super.Empower(org,subject,role);
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized Set<CAbstractConflict> GetAbstractConflicts() throws CSelsatorException
   {
      // Recomputed on every call. The returned set is the policy's own field, which the next call
      // clears and refills, so callers that keep it see it change.
      this.UpdateAbstractConflictsCacheIfNecessary();
      return this.abstractConflicts;
   }
   
   private void UpdateAbstractConflictsCacheIfNecessary() throws CSelsatorException
   {
      // Every permission, adorbac ones included, is paired with every prohibition as a candidate
      // conflict. Two permissions and three prohibitions give six candidates before filtering.
      this.abstractConflicts.clear();
      HashSet<CAbstractRule> allAbstractPermissions=this.GetAbstractPermissions();
      HashSet<CAbstractRule> allAbstractProhibitions=this.GetAbstractProhibitions();      
      allAbstractPermissions.addAll(this.GetAdorbacAbstractPermissions());
      Iterator<CAbstractRule> iap=allAbstractPermissions.iterator();
      while(iap.hasNext())
      {
         CAbstractRule perm=iap.next();
         Iterator<CAbstractRule> iaprohib=allAbstractProhibitions.iterator();
         while(iaprohib.hasNext())
         {
            this.abstractConflicts.add(new CAbstractConflict(perm,iaprohib.next()));
         }
      }
      
      // remove the potential conflicts solved by a separation constraint
      // (role, activity, view or context) or by a rule priority
      HashSet<CSeparationConstraint> rsc=this.GetRoleSeparationConstraint();
      HashSet<CSeparationConstraint> asc=this.GetActivitySeparationConstraint();
      HashSet<CSeparationConstraint> vsc=this.GetViewSeparationConstraint();
      HashSet<CSeparationConstraint> csc=this.GetContextSeparationConstraint();
      HashSet<CRulePriority> rp=this.GetRulesPriorities();
      // Solved conflicts are collected first and removed after the scan. Removing from
      // abstractConflicts while iac walks it would make the iterator fail.
      Vector<CAbstractConflict> solvedConflicts=new Vector<CAbstractConflict>();
      Iterator<CAbstractConflict> iac=this.abstractConflicts.iterator();
      while(iac.hasNext())
      {
         CAbstractConflict c=iac.next();
         CAbstractRule ar1=c.GetFirstRule();
         CAbstractRule ar2=c.GetSecondRule();
         Iterator<CSeparationConstraint> irsc=rsc.iterator();
         while(irsc.hasNext())
         {
            CSeparationConstraint sc=irsc.next();
            // A constraint solves a conflict in either orientation. A role constraint (r1, r2, A,
            // B) matches when the first rule has role r1 in A and the second has role r2 in B, and
            // equally when the first rule has r2 in B and the second has r1 in A.
            if((sc.GetFirstEntity().equals(ar1.GetRole())
                  &&sc.GetSecondEntity().equals(ar2.GetRole())
                  &&sc.GetFirstOrganization().equals(ar1.GetOrganization())
                  &&sc.GetSecondOrganization().equals(ar2.GetOrganization()))
               ||(sc.GetFirstEntity().equals(ar2.GetRole())
                  &&sc.GetSecondEntity().equals(ar1.GetRole())
                  &&sc.GetFirstOrganization().equals(ar2.GetOrganization())
                  &&sc.GetSecondOrganization().equals(ar1.GetOrganization())))
            {
               solvedConflicts.add(c);
            }
         }
         Iterator<CSeparationConstraint> iasc=asc.iterator();
         while(iasc.hasNext())
         {
            CSeparationConstraint sc=iasc.next();
            // The activity, view and context checks below use the same two-orientation test on
            // their own attribute.
            if((sc.GetFirstEntity().equals(ar1.GetActivity())
                  &&sc.GetSecondEntity().equals(ar2.GetActivity())
                  &&sc.GetFirstOrganization().equals(ar1.GetOrganization())
                  &&sc.GetSecondOrganization().equals(ar2.GetOrganization()))
               ||(sc.GetFirstEntity().equals(ar2.GetActivity())
                     &&sc.GetSecondEntity().equals(ar1.GetActivity())
                     &&sc.GetFirstOrganization().equals(ar2.GetOrganization())
                     &&sc.GetSecondOrganization().equals(ar1.GetOrganization())))
            {
               solvedConflicts.add(c);
            }
         }
         Iterator<CSeparationConstraint> ivsc=vsc.iterator();
         while(ivsc.hasNext())
         {
            CSeparationConstraint sc=ivsc.next();
            if((sc.GetFirstEntity().equals(ar1.GetView())
                  &&sc.GetSecondEntity().equals(ar2.GetView())
                  &&sc.GetFirstOrganization().equals(ar1.GetOrganization())
                  &&sc.GetSecondOrganization().equals(ar2.GetOrganization()))
               ||(sc.GetFirstEntity().equals(ar2.GetView())
                  &&sc.GetSecondEntity().equals(ar1.GetView())
                  &&sc.GetFirstOrganization().equals(ar2.GetOrganization())
                  &&sc.GetSecondOrganization().equals(ar1.GetOrganization())))
            {
               solvedConflicts.add(c);
            }
         }
         Iterator<CSeparationConstraint> icsc=csc.iterator();
         while(icsc.hasNext())
         {
            CSeparationConstraint sc=icsc.next();
            if((sc.GetFirstEntity().equals(ar1.GetContext())
                  &&sc.GetSecondEntity().equals(ar2.GetContext())
                  &&sc.GetFirstOrganization().equals(ar1.GetOrganization())
                  &&sc.GetSecondOrganization().equals(ar2.GetOrganization()))
               ||(sc.GetFirstEntity().equals(ar2.GetContext())
                  &&sc.GetSecondEntity().equals(ar1.GetContext())
                  &&sc.GetFirstOrganization().equals(ar2.GetOrganization())
                  &&sc.GetSecondOrganization().equals(ar1.GetOrganization())))
            {
               solvedConflicts.add(c);
            }
         }         
         // A priority matches on rule names alone, in either order. Its organizations are not
         // compared.
         Iterator<CRulePriority> irp=rp.iterator();
         while(irp.hasNext())
         {
            CRulePriority priority=irp.next();
            if((priority.GetFirstRule().equals(ar1.GetName())
                  &&priority.GetSecondRule().equals(ar2.GetName()))
               ||(priority.GetFirstRule().equals(ar2.GetName())
                  &&priority.GetSecondRule().equals(ar1.GetName())))
            {
               solvedConflicts.add(c);
            }
         }         
      }
      
      // A conflict solved by several constraints appears in solvedConflicts more than once, and
      // repeating the remove does no harm.
      Iterator<CAbstractConflict> isc=solvedConflicts.iterator();
      while(isc.hasNext())
      {
         this.abstractConflicts.remove(isc.next());
      }
   }
   
   @Override
   public synchronized CSelsatorAction GetAction(String action) throws CSelsatorException
   {
      // Each call wraps the name in a new CSelsatorAction. A name the manager does not know as an
      // action is refused.
      if(!this.concreteEntitiesAttributesManager.IsAction(action))
      {
         throw new CSelsatorException("Action "+action+" is not in policy "+this.policyName); 
      }
      return new CSelsatorAction(action,this);
   }
   
   @Override
   public synchronized Set<String> GetActions(boolean removeSpecialActions) throws CSelsatorException
   {
      return this.concreteEntitiesAttributesManager.GetActions();
   }

   @Override
   public synchronized Set<String> GetActions() throws CSelsatorException
   {
      return this.concreteEntitiesAttributesManager.GetActions();
   }
   
   private synchronized HashSet<String> GetConcreteEntityList(int concreteType,boolean removeAdorbacEntities) throws CSelsatorException
   {
      HashSet<String> entities=new HashSet<String>();
      Set<String> allEntities=new HashSet<String>();
      // concreteType 0, 1 and 2 select subjects, actions and objects. Any other value leaves
      // allEntities empty and gives an empty result.
      switch(concreteType)
      {
         case 0:
         {
            allEntities=this.concreteEntitiesAttributesManager.GetSubjects();
            break;
         }
         case 1:
         {
            allEntities=this.concreteEntitiesAttributesManager.GetActions();
            break;
         }
         case 2:
         {
            allEntities=this.concreteEntitiesAttributesManager.GetObjects();
            // Objects get an extra filter by class. An object is dropped as soon as any one of its
            // classes is in adorbacClasses.
            if(removeAdorbacEntities)
            {
               Set<String> nonAdorbacObjects=new HashSet<String>();
               Iterator<String> io=allEntities.iterator();
               while(io.hasNext())
               {
                  String s=io.next();
                  Iterator<String> ic=this.concreteEntitiesAttributesManager.GetConcreteEntityClasses(s).iterator();
                  boolean skip=false;
                  while(ic.hasNext())
                  {
                     String c=ic.next();
                     if(this.adorbacClasses.contains(c))
                     {
                        skip=true;
                        break;
                     }
                  }
                  if(!skip)
                  {
                     nonAdorbacObjects.add(s);
                  }
               }
               allEntities=nonAdorbacObjects;
            }
            break;
         }
      }
      
      // The second filter applies to all three kinds. Names that IsAdorbacEntity reports are
      // dropped when removeAdorbacEntities is set.
      Iterator<String> ie=allEntities.iterator();
      while(ie.hasNext())
      {
         String s=ie.next();
         if(!(this.IsAdorbacEntity(s)&&removeAdorbacEntities))
         {
            entities.add(s);
         }
      }
      return entities;
   }
   
   private synchronized HashSet<String> GetAbstractEntityList(int abstractType,boolean removeAdorbacEntities) throws CSelsatorException
   {
      HashSet<String> entities=new HashSet<String>();
      // The entities of a type are the objects of use predicates in that type's entity view, taken
      // from every organization.
      Iterator<CViewAssignment> ivp=this.GetViewAssignments(abstractEntityViewName[abstractType]).iterator();
      while(ivp.hasNext())
      {
         CViewAssignment p=ivp.next();
         if(!(removeAdorbacEntities&&this.IsAdorbacEntity(p.GetObject())))
         {
            entities.add(p.GetObject());
         }
      }
      return entities;
   }
   
   @Override
   public synchronized HashSet<String> GetActivitiesList(boolean removeAdorbacEntities) throws CSelsatorException
   {
      return this.GetAbstractEntityList(1,removeAdorbacEntities);
   }

   @Override
   public synchronized Map<String,CEntityDefinition> GetActivityDefinitions()
   {
      return this.entityDefinitionManager.GetActivityDefinitions();
   }

   @Override
   public synchronized HashSet<CEntityDefinition> GetActivityDefinitionsVector() throws CSelsatorException
   {
      // A new set is built from the manager's map values, so changing it leaves the definitions
      // untouched.
      HashSet<CEntityDefinition> defs=new HashSet<CEntityDefinition>();
      Iterator<Map.Entry<String,CEntityDefinition>> ie=this.entityDefinitionManager.GetActivityDefinitions().entrySet().iterator();
      while(ie.hasNext())
      {
         Map.Entry<String,CEntityDefinition> e=ie.next();
         defs.add(e.getValue());
      }
      return defs;
   }
   
   private synchronized HashSet<CSeparationConstraint> GetSeparationConstraints(int constraintType)
   {
      HashSet<CSeparationConstraint> constraints=new HashSet<CSeparationConstraint>();
      Iterator<SelsatorSeparationConstraintPredicate> isc=this.separationConstraintPredicates.iterator();
      while(isc.hasNext())
      {
         SelsatorSeparationConstraintPredicate sc=isc.next();
         // Only predicates of the requested int type are kept, converted to CSeparationConstraint
         // without their timestamp.
         if(sc.GetConstraintType()==constraintType)
         {
            constraints.add(new CSeparationConstraint(
                  sc.GetFirstEntity(),sc.GetSecondEntity(),
                  sc.GetFirstOrganization(),sc.GetSecondOrganization()));
         }
      }
      return constraints;
   }
   
   @Override
   public synchronized HashSet<CSeparationConstraint> GetActivitySeparationConstraint() throws CSelsatorException
   {
      return this.GetSeparationConstraints(1);
   }
   
   @Override
   public synchronized HashSet<CAdorbacConcretePermission> GetAdorbacConcretePermissions() throws CSelsatorException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      return this.adorbacConcretePermissions;
   }
   
   @Override
   public synchronized HashSet<CAdorbacConcretePermission> GetAdorbacConcretePermissions(String org) throws CSelsatorException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      // Keeps the adorbac permissions whose organization set contains org. A permission listed for
      // several organizations matches for each of them.
      HashSet<CAdorbacConcretePermission> list=new HashSet<CAdorbacConcretePermission>();
      Iterator<CAdorbacConcretePermission> ir=this.adorbacConcretePermissions.iterator();
      while(ir.hasNext())
      {
         CAdorbacConcretePermission r=ir.next();
         if(r.GetOrganizations().contains(org))
         {
            list.add(r);
         }
      }
      return list; 
   }
   
   @Override
   public synchronized void GetAssociatedActivitiesHierarchy(DefaultMutableTreeNode root,String org,boolean removeAdorbacEntities) throws CSelsatorException
   {
      this.GetAssociatedAbstractEntityHierarchy(root,org,1,removeAdorbacEntities);
   }

   /**
    * Builds the forest of one entity type as seen from org. Only hierarchy instances whose
    * authority is org or one of its super-organizations are kept. Roots are the entities used in
    * the type's view by one of those organizations that are not the junior member of any kept instance.
    */
   @Override
   protected synchronized void GetAssociatedAbstractEntityHierarchy(DefaultMutableTreeNode root,String org,int entityType,boolean removeAdorbacEntities) throws CSelsatorException
   {
      // GetSuperOrganizations returns a newly built set, so adding org to it leaves no trace in
      // the policy.
      Set<String> superOrgs=this.GetSuperOrganizations(org);
      superOrgs.add(org);
      
      Map<String,Map<String,String>> aehMap=this.GetClassInstancesAndMembers(hierarchyClassName[entityType]);
      
      // keep only hierarchies defined in org or one of its super-organizations
      Vector<String> hierarchyToRemove=new Vector<String>();
      // Hierarchy instances outside org's line are dropped first, so neither root detection nor
      // the descent sees them. Their keys are collected and removed after the scan, because
      // removing during the entry-set iteration would make the iterator fail.
      Iterator<Map.Entry<String,Map<String,String>>> im=aehMap.entrySet().iterator();
      while(im.hasNext())
      {
         Map.Entry<String,Map<String,String>> e=im.next();
         String key=e.getKey();
         Map<String,String> vals=e.getValue();
         if(!superOrgs.contains(vals.get("authority")))
         {
            hierarchyToRemove.add(key);
         }
      }
      Iterator<String> irh=hierarchyToRemove.iterator();
      while (irh.hasNext())
      {
         aehMap.remove(irh.next());
      }
      
      // find roots
      // get all entities
      Iterator<SelsatorUsePredicate> r=this.usePredicates.iterator();
      // Each matching use predicate is examined on its own. An entity used in the view by both org
      // and one of its super-organizations is therefore added as two root nodes.
      while(r.hasNext())
      {
         SelsatorUsePredicate p=r.next();
         if(superOrgs.contains(p.GetOrganization())
               &&p.GetView().equals(abstractEntityViewName[entityType]))
         {
            String entityName=p.GetObject();
            // is entityName sub entity ?
            boolean subEntity=false;
            Iterator<Map.Entry<String,Map<String,String>>> iaeh=aehMap.entrySet().iterator();
            while(iaeh.hasNext())
            {
               Map.Entry<String,Map<String,String>> e=iaeh.next();
               // An entity that is the junior member of any kept instance is not a root. It
               // appears under its senior through GetAbstractSubEntities instead.
               if(e.getValue().get(juniorMemberName[entityType]).equals(entityName))
               {
                  subEntity=true;
                  break;
               }
            }
            if(subEntity) continue;
            
            // check if the entity is an Adorbac entity
            if(removeAdorbacEntities&&this.IsAdorbacEntity(entityName))
               continue;

            // insert its and its sub entities into the tree
            DefaultMutableTreeNode rootNode=new DefaultMutableTreeNode(entityName);
            root.add(rootNode);
            this.GetAbstractSubEntities(rootNode,org,entityType,entityName,aehMap);
         }
      }   
   }
   
   /**
    * Recursively adds the sub entities of the given entity under the given tree node
    * 
    * @param node      the node which will contain all sub entities
    * @param org       the concerned organization
    * @param entityType  kind of entities considered
    * @param baseEntity the given entity
    * @param aehMap     abstract entity hierarchy
    * @throws CSelsatorException
    */
   private synchronized void GetAbstractSubEntities(DefaultMutableTreeNode node,String org,int entityType,
         String baseEntity,Map<String,Map<String,String>> aehMap) throws CSelsatorException
   {
      // find
      Iterator<Map.Entry<String,Map<String,String>>> im=aehMap.entrySet().iterator();
      while(im.hasNext())
      {
         Map.Entry<String,Map<String,String>> e=im.next();
         Map<String,String> vals=e.getValue();
         // Each kept instance whose senior is baseEntity adds its junior as a child and recurses
         // on it. Instances (senior manager, junior clerk) and (senior clerk, junior intern) under
         // root manager give manager, then clerk, then intern. A junior with two seniors appears
         // under each. The links must not form a cycle, since nothing stops the recursion.
         if(vals.get(seniorMemberName[entityType])!=null&&vals.get(seniorMemberName[entityType]).equals(baseEntity))
         {
            DefaultMutableTreeNode rootNode=new DefaultMutableTreeNode(vals.get(juniorMemberName[entityType]));
            node.add(rootNode);
            this.GetAbstractSubEntities(rootNode,org,entityType,vals.get(juniorMemberName[entityType]),aehMap);
         }
      }
   }

   @Override
   public synchronized void GetAssociatedRolesHierarchy(DefaultMutableTreeNode root,String org,boolean removeAdorbacEntities) throws CSelsatorException
   {
      this.GetAssociatedAbstractEntityHierarchy(root,org,0,removeAdorbacEntities);
   }

   @Override
   public synchronized void GetAssociatedViewsHierarchy(DefaultMutableTreeNode root,String org,boolean removeAdorbacEntities) throws CSelsatorException
   {
      this.GetAssociatedAbstractEntityHierarchy(root,org,2,removeAdorbacEntities);
   }

   @Override
   public synchronized void GetClassHierarchy(DefaultMutableTreeNode root, boolean removeAdorbacEntities) throws CSelsatorException
   {     
      Iterator<String> ic=this.concreteEntitiesAttributesManager.GetClassesList().iterator();
      while(ic.hasNext())
      {
         String c=ic.next();
         // Roots are classes without superclasses. With removeAdorbacEntities set, a root that
         // IsAdorbacEntity reports is left out together with its whole subtree.
         if(this.concreteEntitiesAttributesManager.GetSuperClasses(c).size()==0
               &&!(removeAdorbacEntities&&this.IsAdorbacEntity(c)))
         {
            DefaultMutableTreeNode rootNode=new DefaultMutableTreeNode(c);
            root.add(rootNode);
            RecursiveGetClassHierarchy(rootNode,removeAdorbacEntities,c); 
         }
      }
   }

   private synchronized void RecursiveGetClassHierarchy(DefaultMutableTreeNode root,boolean removeAdorbacEntities,String className) throws CSelsatorException
   {
      // A subclass with two superclasses is added under each of them. The class links must not
      // form a cycle.
      Iterator<String> ic=this.concreteEntitiesAttributesManager.GetSubClasses(className).iterator();
      while(ic.hasNext())
      {
         String sc=ic.next();
         if(removeAdorbacEntities&&this.IsAdorbacEntity(sc)) 
            continue;
         DefaultMutableTreeNode rootNode=new DefaultMutableTreeNode(sc);
         root.add(rootNode);
         RecursiveGetClassHierarchy(rootNode,removeAdorbacEntities,sc);
      } 
   }
   
   @Override
   public synchronized Map<String, Map<String, String>> GetClassInstancesAndMembers(String className) throws CSelsatorException
   {
      return this.concreteEntitiesAttributesManager.GetClassInstances(className);
   }

   @Override
   public synchronized Set<String> GetClassInstancesNames(String className) throws CSelsatorException
   {
      return this.concreteEntitiesAttributesManager.GetClassInstancesNames(className);
   }

   @Override
   public synchronized String GetClassMemberValue(String className,String member) throws CSelsatorException
   {
      return this.concreteEntitiesAttributesManager.GetClassMemberValue(className,member);
   }

   @Override
   public synchronized Map<String,String> GetClassMembers(String className) throws CSelsatorException
   {
      return this.concreteEntitiesAttributesManager.GetClassMembers(className);
   }

   @Override
   public synchronized Map<String, String> GetClassMembersOnly(String className) throws CSelsatorException
   {
      return this.concreteEntitiesAttributesManager.GetClassMembersOnly(className);
   }

   @Override
   public synchronized Set<String> GetClassesList() throws CSelsatorException
   {
      return this.concreteEntitiesAttributesManager.GetClassesList();
   }

   @Override
   public synchronized Set<CConcreteConflict> GetConcreteConflicts() throws CSelsatorException
   {
      // The rule cache update runs before the containers are read.
      this.UpdateConcreteRulesCacheIfNecessary();
      this.concreteConflicts.clear();
      Set<String> subjects=this.GetSubjects();
      Set<String> actions=this.GetActions();
      // GetSubjects() and GetObjects() drop adorbac entities, so triples involving them are not
      // checked for conflicts.
      Set<String> objects=this.GetObjects();
      
      Iterator<String> is=subjects.iterator();
      while(is.hasNext())
      {
         String s=is.next();
         Iterator<String> ia=actions.iterator();
         while(ia.hasNext())
         {
            String a=ia.next();
            Iterator<String> io=objects.iterator();
            while(io.hasNext())
            {
               String o=io.next();
               String key=s+a+o;
               Vector<CConcreteRuleContainer> perms=this.concretePermissionsContainer.get(key);
               Vector<CConcreteRuleContainer> prohibs=this.concreteProhibitionsContainer.get(key);
               // A conflict needs both a permission and a prohibition for the same triple. Each
               // pair whose two rules are currently active yields one CConcreteConflict.
               if(perms!=null&&prohibs!=null)
               {
                  Iterator<CConcreteRuleContainer> ip=perms.iterator();
                  while(ip.hasNext())
                  {
                     CConcreteRuleContainer cp=ip.next();
                     Iterator<CConcreteRuleContainer> ipb=prohibs.iterator();
                     while(ipb.hasNext())
                     {
                        CConcreteRuleContainer cpb=ipb.next();
                        if(cp.GetRule().IsActive()&&cpb.GetRule().IsActive())
                           this.concreteConflicts.add(new CConcreteConflict(cp.GetRule(),cpb.GetRule()));
                     }
                  }
               }
            }
         }
      }
      return this.concreteConflicts;
   }
   
   @Override
   public synchronized Map<String,String> GetConcreteEntityClassMembersAndValues(String entity) throws CSelsatorException
   {
      return this.concreteEntitiesAttributesManager.GetConcreteEntityClassMembersAndValues(entity);
   }

   @Override
   public synchronized Set<String> GetConcreteEntityClasses(String entity) throws CSelsatorException
   {
      return this.concreteEntitiesAttributesManager.GetConcreteEntityClasses(entity);
   }

   @Override
   public synchronized Set<CConcreteObligation> GetConcreteObligations()
   {
      // The getter returns the field itself after the cache hook. Callers must not change it.
      this.UpdateConcreteRulesCacheIfNecessary();
      return this.concreteObligations;
   }
   
   @Override
   public synchronized Set<CConcretePermission> GetConcretePermissions()
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      return this.concretePermissions;
   }

   @Override
   public synchronized Set<CConcreteProhibition> GetConcreteProhibitions()
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      return this.concreteProhibitions;
   }

   @Override
   public synchronized CContext GetContext(String contextName)
   {
      return this.contextManager.GetContext(contextName);
   }
   
   @Override
   public synchronized HashSet<CSeparationConstraint> GetContextSeparationConstraint() throws CSelsatorException
   {
      return this.GetSeparationConstraints(4);
   }

   @Override
   public synchronized Map<String,CContext> GetContexts()
   {
      return this.contextManager.GetContexts();
   }

   @Override
   public synchronized Set<CContext> GetContextsByType(String contextType)
   {
      return this.contextManager.GetContextsByType(contextType);
   }

   @Override
   public synchronized Date GetCreationDate()
   {
      return this.creationDate;
   }
   
   @Override
   public synchronized HashSet<CAbstractRule> GetCurrentAdorbacUserAbstractPermissions() throws CSelsatorException
   {
      // Each concrete permission of currentUser is mapped back to its abstract rule by name, and
      // adorbac concrete permissions are handled the same way. A rule reached through several
      // triples is added once.
      this.UpdateConcreteRulesCacheIfNecessary();
      HashSet<CAbstractRule> rules=new HashSet<CAbstractRule>();
      Iterator<CConcretePermission> icp=this.concretePermissions.iterator();
      while(icp.hasNext())
      {
         CConcretePermission cp=icp.next();
         if(cp.GetSubject().equals(this.currentUser))
         {
            rules.add(this.GetAbstractPermission(cp.GetName()));
         }  
      }
      
      Iterator<CAdorbacConcretePermission> iacp=this.adorbacConcretePermissions.iterator();
      while(iacp.hasNext())
      {
         CAdorbacConcretePermission cp=iacp.next();
         if(cp.GetSubject().equals(this.currentUser))
         {
            rules.add(this.GetAbstractPermission(cp.GetName()));
         }   
      }
      return rules;
   }
   
   @Override
   public synchronized HashSet<String> GetDirectSubOrganizations(String org) throws CSelsatorException
   {
      HashSet<String> orgs=new HashSet<String>();
      // One level only. The transitive version is GetSubOrganizations.
      Iterator<SelsatorOrganizationHierarchyPredicate> p=this.orgHierarchyPredicates.iterator();
      while(p.hasNext())
      {
         SelsatorOrganizationHierarchyPredicate opp=p.next();
         if(opp.GetSuperOrganization().equals(org))
         {
            orgs.add(opp.GetSubOrganization());
         }  
      }
      return orgs;
   }
   
   @Override
   public synchronized HashSet<String> GetDirectSuperOrganizations(String org) throws CSelsatorException
   {
      HashSet<String> orgs=new HashSet<String>();
      Iterator<SelsatorOrganizationHierarchyPredicate> p=this.orgHierarchyPredicates.iterator();
      while(p.hasNext())
      {
         SelsatorOrganizationHierarchyPredicate opp=p.next();
         if(opp.GetSubOrganization().equals(org))
         {
            orgs.add(opp.GetSuperOrganization());
         }  
      }
      return orgs;
   }
   
   @Override
   public synchronized CEntityDefinition GetEntityDefinition(String name) throws CEntityDefinitionDefinitionNotFoundException
   {
      return this.entityDefinitionManager.GetEntityDefinition(name);
   }
   
   @Override
   public synchronized HashSet<String> GetEntityType(String entity) throws CSelsatorException
   {
      // Types come from three sources: the concrete manager for subject, action and object, the
      // organizations set, and use predicates in the three entity views. An organization is also a
      // subject, so GetEntityType of an organization includes both concreteEntitiesType[0] and
      // abstractEntitiesType[3].
      HashSet<String> types=new HashSet<String>();
      if(this.concreteEntitiesAttributesManager.IsSubject(entity))
         types.add(concreteEntitiesType[0]);
      if(this.concreteEntitiesAttributesManager.IsAction(entity))
         types.add(concreteEntitiesType[1]);
      if(this.concreteEntitiesAttributesManager.IsObject(entity))
         types.add(concreteEntitiesType[2]);
      if(this.organizations.contains(entity))
         types.add(abstractEntitiesType[3]);
      
      Iterator<SelsatorUsePredicate> iu=this.usePredicates.iterator();
      while(iu.hasNext())
      {
         SelsatorUsePredicate p=iu.next();
         if(p.GetObject().equals(entity))
         {
            if(p.GetView().equals(abstractEntityViewName[0]))
               types.add(abstractEntitiesType[0]);
            if(p.GetView().equals(abstractEntityViewName[1]))
               types.add(abstractEntitiesType[1]);
            if(p.GetView().equals(abstractEntityViewName[2]))
               types.add(abstractEntitiesType[2]);
         }
      }
      return types;
   }

   @Override
   public synchronized Date GetModificationDate()
   {
      return this.modificationDate;
   }
   
   @Override
   public synchronized CSelsatorObject GetObject(String object) throws CSelsatorException
   {
      // Like GetAction, each call returns a new wrapper after checking that the name is an object.
      if(!this.concreteEntitiesAttributesManager.IsObject(object))
      {
         throw new CSelsatorException("Object "+object+" is not in policy "+this.policyName);
      }
      return new CSelsatorObject(object,this);
   }
   
   @Override
   public synchronized HashSet<CViewAssignment> GetObjectAssignments(String object) throws CSelsatorException
   {
      // Every use predicate naming the object becomes one assignment, whatever its organization or
      // view.
      HashSet<CViewAssignment> list=new HashSet<CViewAssignment>();
      Iterator<SelsatorUsePredicate> p=this.usePredicates.iterator();
      while(p.hasNext())
      {
         SelsatorUsePredicate pp=p.next();
         if(pp.GetObject().equals(object))
         {
            list.add(new CViewAssignment(pp.GetOrganization(),pp.GetObject(),pp.GetView()));
         }  
      }
      return list;
   }
   
   @Override
   public synchronized Set<String> GetObjects(boolean removeSpecialObjects) throws CSelsatorException
   {
      return this.GetConcreteEntityList(2,removeSpecialObjects);
   }

   @Override
   public synchronized Set<String> GetObjects() throws CSelsatorException
   {
      // Without an argument, objects of adorbac classes and adorbac names are left out.
      return this.GetObjects(true);
   }

   @Override
   public synchronized Set<String> GetObjectsForView(String view) throws CSelsatorException
   {
      // Objects used in the view by any organization. The organization is not checked.
      HashSet<String> list=new HashSet<String>();
      Iterator<SelsatorUsePredicate> p=this.usePredicates.iterator();
      while(p.hasNext())
      {
         SelsatorUsePredicate pp=p.next();
         if(pp.GetView().equals(view))
         {
            list.add(pp.GetObject());
         }  
      }
      return list;
   }

   @Override
   public synchronized CConcreteObligation GetObligation(String subject, String action, String object,String abstractRuleName) throws CConcreteRuleNotFoundException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      Iterator<CConcreteObligation> ip=this.concreteObligations.iterator();
      while(ip.hasNext())
      {
         // The abstract rule name is part of the match, so only one of several obligations on the
         // same triple is returned.
         CConcreteObligation cp=ip.next();
         if(cp.GetSubject().equals(subject)
               &&cp.GetAction().equals(action)
               &&cp.GetObject().equals(object)
               &&cp.GetName().equals(abstractRuleName))
         {
            return cp;
         }
      }
      // With the flag off, a missing rule gives null instead of the exception.
      if(!this.exceptionForInexistantConcreteRule) return null;
      throw new CConcreteRuleNotFoundException("Cannot find concrete obligation for triple "+"{"+subject+", "+action+", "+object+"}");
   }
   
   @Override
   public synchronized CSelsatorOrganization GetOrganization(String org) throws CSelsatorException
   {
      // The check reads the local organizations set, so only organizations registered through this
      // class are found.
      if(!organizations.contains(org))
      {
         throw new CResourceNotFoundException("organization "+org+" does not exist in policy "+this.GetName());
      }
      return new CSelsatorOrganization(org,this); 
   }

   /**
    * With removeAdorbacEntities false, the tree hangs under an "adSelsaTor" node. Otherwise the
    * organizations directly below adSelsaTor go straight under root. An organization with two
    * super-organizations appears once under each.
    */
   @Override
   public synchronized void GetOrganizationsHierarchy(DefaultMutableTreeNode root,boolean removeAdorbacEntities) throws CSelsatorException
   {
      if(!removeAdorbacEntities)
      {
         DefaultMutableTreeNode rootNode=new DefaultMutableTreeNode("adSelsaTor");
         root.add(rootNode);
         root=rootNode;
      }
      // get list sub organizations
      Iterator<String> io=this.GetDirectSubOrganizations("adSelsaTor").iterator();
      while(io.hasNext())
      {
         String o=io.next();
         DefaultMutableTreeNode newNode=new DefaultMutableTreeNode(o);
         root.add(newNode);
         this.GetOrganizationHierarchyRecursively(newNode,o);
      }
   }
   
   private synchronized void GetOrganizationHierarchyRecursively(DefaultMutableTreeNode root,String lastOrg) throws CSelsatorException
   {
      // Each direct sub-organization gets its own node and its own subtree. The organization links
      // must not form a cycle, since the recursion has no visited set.
      Iterator<String> io=this.GetDirectSubOrganizations(lastOrg).iterator();
      while(io.hasNext())
      {
         String o=io.next();
         DefaultMutableTreeNode newNode=new DefaultMutableTreeNode(o);
         root.add(newNode);
         this.GetOrganizationHierarchyRecursively(newNode,o);
      }
   }
   
   @Override
   public synchronized HashSet<String> GetOrganizationsList(boolean removeAdorbacEntities) throws CSelsatorException
   {
      HashSet<String> orgs=new HashSet<String>();
      // Reads the local set. With removeAdorbacEntities set, names IsAdorbacEntity reports,
      // adSelsaTor among them if it does so, are dropped.
      Iterator<String> i=this.organizations.iterator();
      while(i.hasNext())
      {
         String o=i.next();
         if(!(removeAdorbacEntities&&this.IsAdorbacEntity(o)))
         {
            orgs.add(o);
         }
      }
      return orgs;
   }

   @Override
   public synchronized CConcretePermission GetPermission(String subject, String action, String object,String abstractRuleName) throws CConcreteRuleNotFoundException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      // Returns the first permission matching the triple and the abstract rule name. When there
      // are several rules for the triple, the name picks one.
      Iterator<CConcretePermission> ip=this.concretePermissions.iterator();
      while(ip.hasNext())
      {
         CConcretePermission cp=ip.next();
         if(cp.GetSubject().equals(subject)
               &&cp.GetAction().equals(action)
               &&cp.GetObject().equals(object)
               &&cp.GetName().equals(abstractRuleName))
         {
            return cp;
         }
      }
      if(!this.exceptionForInexistantConcreteRule) return null;
      throw new CConcreteRuleNotFoundException("Cannot find concrete permission for triple "+"{"+subject+", "+action+", "+object+"}");
   }
   
   /**
    * No match is reported with CConcreteRuleNotFoundException (null after
    * ActivateExceptionForInexistantConcreteRule(false)), never an empty set.
    */
   @Override
   public synchronized Set<CConcretePermission> GetPermissions(String subject, String action, String object) throws CConcreteRuleNotFoundException
   {     
      this.UpdateConcreteRulesCacheIfNecessary();
      // Unlike GetPermission, all rules for the triple are collected, whatever their abstract rule
      // name.
      Set<CConcretePermission> rs=new HashSet<CConcretePermission>();
      Iterator<CConcretePermission> ip=this.concretePermissions.iterator();
      while(ip.hasNext())
      {
         CConcretePermission cp=ip.next();
         if(cp.GetSubject().equals(subject)
               &&cp.GetAction().equals(action)
               &&cp.GetObject().equals(object))
         {
            rs.add(cp);
         }
      }
      if(rs.size()!=0)
      { 
         return rs;
      }
      
      if(!this.exceptionForInexistantConcreteRule) return null;
      throw new CConcreteRuleNotFoundException("Cannot find concrete permission for triple "+"{"+subject+", "+action+", "+object+"}");
   }
   
   @Override
   public synchronized CConcreteProhibition GetProhibition(String subject, String action,String object,String abstractRuleName) throws CConcreteRuleNotFoundException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      Iterator<CConcreteProhibition> ip=this.concreteProhibitions.iterator();
      while(ip.hasNext())
      {
         CConcreteProhibition cp=ip.next();
         if(cp.GetSubject().equals(subject)
               &&cp.GetAction().equals(action)
               &&cp.GetObject().equals(object)
               &&cp.GetName().equals(abstractRuleName))
         {
            return cp;
         }
      }
      if(!this.exceptionForInexistantConcreteRule) return null;
      throw new CConcreteRuleNotFoundException("Cannot find concrete prohibition for triple "+"{"+subject+", "+action+", "+object+"}");
   }

   @Override
   public synchronized Map<String,CEntityDefinition> GetRoleDefinitions()
   {
      return this.entityDefinitionManager.GetRoleDefinitions();
   }

   @Override
   public synchronized HashSet<CEntityDefinition> GetRoleDefinitionsVector() throws CSelsatorException
   {
      HashSet<CEntityDefinition> defs=new HashSet<CEntityDefinition>();
      Iterator<Map.Entry<String,CEntityDefinition>> irole=this.entityDefinitionManager.GetRoleDefinitions().entrySet().iterator();
      while(irole.hasNext())
      {
         Map.Entry<String,CEntityDefinition> e=irole.next();
         defs.add(e.getValue());
      }
      return defs;
   }
   
   @Override
   public synchronized HashSet<CSeparationConstraint> GetRoleSeparationConstraint() throws CSelsatorException
   {
      return this.GetSeparationConstraints(0);
   }
   
   @Override
   public synchronized HashSet<String> GetRolesList(boolean removeAdorbacEntities) throws CSelsatorException
   {
      return this.GetAbstractEntityList(0,removeAdorbacEntities);
   }

   @Override
   public synchronized HashSet<CRulePriority> GetRulesPriorities() throws CSelsatorException
   {
      HashSet<CRulePriority> priorities=new HashSet<CRulePriority>();
      // Each stored priority is converted without its timestamp. Two predicates differing only in
      // time become equal CRulePriority values if CRulePriority equality ignores nothing else.
      Iterator<SelsatorRulePriorityPredicate> irp=this.rulePriorityPredicates.iterator();
      while(irp.hasNext())
      {
         SelsatorRulePriorityPredicate p=irp.next();
         priorities.add(new CRulePriority(p.GetFirstRule(),p.GetSecondRule(),p.GetFirstOrganization(),p.GetSecondOrganization()));
      }
      return priorities;
   }

   @Override
   public synchronized HashSet<String> GetSubActivities(String org, String activity) throws CSelsatorException
   {
      return this.GetSubAbstractEntities(org,activity,1);
   }

   @Override
   public synchronized HashSet<String> GetSubActivities(String activity) throws CSelsatorException
   {
      return this.GetSubAbstractEntities(null,activity,1);
   }

   @Override
   public synchronized HashSet<String> GetSubOrganizations(String org) throws CSelsatorException
   {
      return this.RecursiveGetSubOrganizations(org);
   }

   /**
    * Transitive closure downwards. An organization reached by two paths is kept once by the set.
    * The links must not form a cycle, since the recursion has no visited set.
    */
   private HashSet<String> RecursiveGetSubOrganizations(String org) throws CSelsatorException
   {
      HashSet<String> orgs=new HashSet<String>();
      Iterator<SelsatorOrganizationHierarchyPredicate> p=this.orgHierarchyPredicates.iterator();
      while(p.hasNext())
      {
         SelsatorOrganizationHierarchyPredicate opp=p.next();
         if(opp.GetSuperOrganization().equals(org))
         {
            orgs.add(opp.GetSubOrganization());
            orgs.addAll(this.RecursiveGetSubOrganizations(opp.GetSubOrganization()));
         }  
      }
      return orgs;
   }

   @Override
   public synchronized HashSet<String> GetSubRoles(String org, String role) throws CSelsatorException
   {
      return this.GetSubAbstractEntities(org,role,0);
   }

   @Override
   public synchronized HashSet<String> GetSubRoles(String role) throws CSelsatorException
   {
      return this.GetSubAbstractEntities(null,role,0);
   }

   @Override
   public HashSet<String> GetSubViewsRecursively(String org, String view) throws CSelsatorException
   {
      return this.GetSubAbstractEntitiesRecursively(org,view,2);
   }
   
   @Override
   public synchronized HashSet<String> GetSubViews(String org, String view) throws CSelsatorException
   {
      return this.GetSubAbstractEntities(org,view,2);
   }

   @Override
   public synchronized HashSet<String> GetSubViews(String view) throws CSelsatorException
   {
      return this.GetSubAbstractEntities(null,view,2);
   }

   @Override
   public synchronized CSelsatorSubject GetSubject(String subject) throws CSelsatorException
   {
      // Each call returns a new wrapper after checking that the name is a subject.
      if(!this.concreteEntitiesAttributesManager.IsSubject(subject))
      {
         throw new CSelsatorException("Subject "+subject+" is not in policy "+this.policyName);
      }
      return new CSelsatorSubject(subject,this);
   }
   
   @Override
   public synchronized Set<String> GetSubjects(boolean removeSpecialSubjects) throws CSelsatorException
   {
      // Subjects are filtered only by IsAdorbacEntity, since the class filter applies to objects
      // alone.
      return this.GetConcreteEntityList(0,removeSpecialSubjects);
   }

   @Override
   public synchronized Set<String> GetSubjects() throws CSelsatorException
   {
      // Without an argument, adorbac subjects are left out.
      return this.GetSubjects(true);
   }

   @Override
   public synchronized HashSet<String> GetSuperActivities(String org, String activity) throws CSelsatorException
   {
      return this.GetSuperAbstractEntities(org,activity,1);
   }

   @Override
   public synchronized HashSet<String> GetSuperActivities(String activity) throws CSelsatorException
   {
      return this.GetSuperAbstractEntities(null,activity,1);
   }

   @Override
   public synchronized Set<String> GetSuperClasses(String className) throws CSelsatorException
   {
      return this.concreteEntitiesAttributesManager.GetSuperClasses(className);
   }
   
   @Override
   public synchronized HashSet<String> GetSuperOrganizations(String org) throws CSelsatorException
   {
      return this.RecursiveGetSuperOrganizations(org);
   }
   

   /**
    * Transitive closure upwards. For C under B under adSelsaTor, the result for C is {B, adSelsaTor}.
    */
   private HashSet<String> RecursiveGetSuperOrganizations(String org) throws CSelsatorException
   {
      HashSet<String> orgs=new HashSet<String>();
      Iterator<SelsatorOrganizationHierarchyPredicate> p=this.orgHierarchyPredicates.iterator();
      while(p.hasNext())
      {
         SelsatorOrganizationHierarchyPredicate opp=p.next();
         // A diamond, D under B and C with both under A, visits A twice, and the set keeps one
         // copy. The links must not form a cycle.
         if(opp.GetSubOrganization().equals(org))
         {
            orgs.add(opp.GetSuperOrganization());
            orgs.addAll(this.RecursiveGetSuperOrganizations(opp.GetSuperOrganization()));
         }  
      }
      return orgs;
   }
   
   @Override
   public synchronized HashSet<String> GetSuperRoles(String org, String role) throws CSelsatorException
   {
      return this.GetSuperAbstractEntities(org,role,0);
   }

   @Override
   public synchronized HashSet<String> GetSuperRoles(String role) throws CSelsatorException
   {
      return this.GetSuperAbstractEntities(null,role,0);
   }

   @Override
   public synchronized HashSet<String> GetSuperViews(String org, String view) throws CSelsatorException
   {
      return this.GetSuperAbstractEntities(org,view,2);
   }
   

   @Override
   public synchronized HashSet<String> GetSuperViews(String view) throws CSelsatorException
   {
      return this.GetSuperAbstractEntities(null,view,2);
   }

   /**
    * Reads the stored hash from the entity's class members. A missing value, or the class default
    * "null", raises CPasswordNotFoundException, and SetUserPassword treats that as "no password yet".
    */
   @Override
   public synchronized String GetUserPasswordHash(String user) throws CSelsatorException
   {
      String passwordHash=this.concreteEntitiesAttributesManager.GetConcreteEntityClassMembersAndValues(user).get(this.userPasswordAttributeName);
      if(passwordHash==null||passwordHash.equals("null"))
      {
         throw new CPasswordNotFoundException("No password defined for user "+user);
      }
      return passwordHash;
   }
   
   
   @Override
   public synchronized float GetVersion()
   {
      return this.version;
   }

   @Override
   public synchronized HashSet<CViewAssignment> GetViewAssignments() throws CSelsatorException
   {
      // One assignment per use predicate, roles, activities and views included, since those are
      // stored as use predicates too.
      HashSet<CViewAssignment> vas=new HashSet<CViewAssignment>();
      Iterator<SelsatorUsePredicate> p=this.usePredicates.iterator();
      while(p.hasNext())
      {
         SelsatorUsePredicate pp=p.next();
         vas.add(new CViewAssignment(pp.GetOrganization(),pp.GetObject(),pp.GetView()));
      }
      return vas;
   }
   
   @Override
   public synchronized HashSet<CViewAssignment> GetViewAssignments(String view) throws CSelsatorException
   {
      HashSet<CViewAssignment> vas=new HashSet<CViewAssignment>();
      Iterator<SelsatorUsePredicate> p=this.usePredicates.iterator();
      while(p.hasNext())
      {
         SelsatorUsePredicate pp=p.next();
         if(pp.GetView().equals(view))
         {
            vas.add(new CViewAssignment(pp.GetOrganization(),pp.GetObject(),pp.GetView()));
         }
      }
      return vas;
   }
   
   @Override
   public synchronized HashSet<CViewAssignment> GetViewAssignments(String org,String view) throws CSelsatorException
   {
      // Both the view and the organization must match. Super-organizations are not searched.
      HashSet<CViewAssignment> vas=new HashSet<CViewAssignment>();
      Iterator<SelsatorUsePredicate> p=this.usePredicates.iterator();
      while(p.hasNext())
      {
         SelsatorUsePredicate pp=p.next();
         if(pp.GetView().equals(view)&&pp.GetOrganization().equals(org))
         {
            vas.add(new CViewAssignment(pp.GetOrganization(),pp.GetObject(),pp.GetView()));
         }
      }
      return vas;
   }
   
   @Override
   public synchronized HashSet<String> GetViewAssociatedOrganizations(String view) throws CSelsatorException
   {
      return this.GetAbstractEntityAssociatedOrganizations(view,2);
   }
   
   @Override
   public synchronized Map<String,CEntityDefinition> GetViewDefinitions()
   {
      return this.entityDefinitionManager.GetViewDefinitions();
   }

   @Override
   public synchronized HashSet<CEntityDefinition> GetViewDefinitionsVector() throws CSelsatorException
   {
      HashSet<CEntityDefinition> defs=new HashSet<CEntityDefinition>();
      Iterator<Map.Entry<String,CEntityDefinition>> iview=this.entityDefinitionManager.GetViewDefinitions().entrySet().iterator();
      while(iview.hasNext())
      {
         Map.Entry<String,CEntityDefinition> e=iview.next();
         defs.add(e.getValue());
      }
      return defs;
   }
   
   @Override
   public synchronized HashSet<CSeparationConstraint> GetViewSeparationConstraint() throws CSelsatorException
   {
      return this.GetSeparationConstraints(2);
   }
   
   @Override
   public synchronized Vector<CConcreteEntityAssignement> GetViewsForObject(String object) throws CSelsatorException
   {
      // One entry per use predicate naming the object, in the set's iteration order. Duplicates
      // cannot occur because the predicates come from a set.
      Vector<CConcreteEntityAssignement> views=new Vector<CConcreteEntityAssignement>();
      Iterator<SelsatorUsePredicate> p=this.usePredicates.iterator();
      while(p.hasNext())
      {
         SelsatorUsePredicate pp=p.next();
         if(pp.GetObject().equals(object))
         {
            views.add(new CConcreteEntityAssignement(pp.GetObject(),pp.GetView(),pp.GetOrganization()));
         }
      }
      return views;
   }
   
   @Override
   public synchronized HashSet<String> GetViewsList(boolean removeAdorbacEntities) throws CSelsatorException
   {
      return this.GetAbstractEntityList(2,removeAdorbacEntities);
   }
   
   @Override
   public synchronized void InsertActivityIntoOrg(String activity,String org) throws CSelsatorException
   {
      // The base class records the insertion. The cache is dropped because use-like facts may
      // change.
      super.InsertActivityIntoOrg(activity,org);
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void InsertRoleIntoOrg(String role,String org) throws CSelsatorException
   {
      super.InsertRoleIntoOrg(role,org);
      this.InvalidateConcreteRuleCache();
   }

   /**
    * An adorbac view inserted into another organization is also used as an object of itself there.
    * This matches what the constructor does for adSelsaTor.
    */
   @Override
   public synchronized void InsertViewIntoOrg(String view,String org) throws CSelsatorException
   {
      super.InsertViewIntoOrg(view,org);
      if(this.IsAdorbacEntity(view))
      {
         this.Use(org,view,view);
      }
      this.InvalidateConcreteRuleCache();
   }
   
   @Override
   public synchronized boolean IsActivity(String entity) throws CSelsatorException
   {
      // Includes adorbac activities, since the list is built with removeAdorbacEntities false.
      return this.GetActivitiesList(false).contains(entity);
   }


   /**
    * The cache path is taken only while concreteRuleCacheReady is true, after
    * UpdateConcreteRulesCacheIfNecessary (a subclass may fill the cache there). Here, every change
    * routed through InvalidateConcreteRuleCache sends later queries to Prova backward chaining.
    * IsPermited and IsProhibited dispatch the same way.
    */
   @Override
   public synchronized boolean IsObliged(String subject, String action,String object) throws CSelsatorException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      if(this.concreteRuleCacheReady)
      {
         return this.IsObligedUsingRuleCache(subject,action,object,null);
      }
      else
      {
         return this.IsObligedUsingBackwardChaining(subject,action,object,null);
      }
   }
   
   @Override
   public synchronized boolean IsObliged(String subject, String action,String object, Calendar date) throws CSelsatorException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      if(this.concreteRuleCacheReady)
      {
         return this.IsObligedUsingRuleCache(subject,action,object,date);
      }
      else
      {
         return this.IsObligedUsingBackwardChaining(subject,action,object,date);
      } 
   }
   
   private boolean IsObligedUsingRuleCache(String subject, String action,String object, Calendar date) throws CSelsatorException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      // Same concatenated key as the containers use. Alice, read and file1 look up alicereadfile1.
      String key=subject+action+object;
      Vector<CConcreteRuleContainer> rules=this.concreteObligationsContainer.get(key);
      if(rules==null)
      {
         return false;
      }
      
      Iterator<CConcreteRuleContainer> ipc=rules.iterator();
      while(ipc.hasNext())
      {
         CConcreteRuleContainer crc=ipc.next();
         CConcreteRule cr=crc.GetRule();
         // A null date checks activity with IsActive() at no given time. Otherwise the rule's
         // IsActive(date) decides.
         if(date==null)
         {
            // A rule counts only when it is active and no other rule preempts it. The first such
            // rule ends the search with true.
            if(cr.IsActive()&&crc.IsPreempted()==null) return true;
         }
         else
         {
            if(cr.IsActive(date)&&crc.IsPreempted()==null) return true;
         }
      }
      return false;
   }
   
   /**
    * Hook for a subclass that keeps a Java-side rule cache. Overriding it to fill the containers
    * and set concreteRuleCacheReady switches the Is* methods to the cache path.
    */
   protected void UpdateConcreteRulesCacheIfNecessary()
   {
      // this implementation of selsator does not use any Java-made rule cache scheme
   }

   @Override
   public void ActivateExceptionForInexistantConcreteRule(boolean state)
   {
      // Not synchronized. It only writes the flag that the getters read.
      this.exceptionForInexistantConcreteRule=state;
   }
   
   @Override
   public synchronized boolean IsPermited(String subject, String action,String object) throws CSelsatorException
   {
      // In policyMode 0 every request is permitted without consulting any rule. IsProhibited has
      // the matching shortcut for mode 1.
      if(this.policyMode==0)
      {
         return true;
      }
      
      this.UpdateConcreteRulesCacheIfNecessary();
      if(this.concreteRuleCacheReady)
      {
         return IsPermitedUsingRuleCache(subject,action,object,null);
      }
      else
      {
         return IsPermitedUsingBackwardChaining(subject,action,object,null);
      } 
   }
   
   @Override
   public synchronized boolean IsPermited(String subject, String action,String object, Calendar date) throws CSelsatorException
   {
      if(this.policyMode==0)
      {
         return true;
      }
      
      this.UpdateConcreteRulesCacheIfNecessary();
      if(this.concreteRuleCacheReady)
      {
         return this.IsPermitedUsingRuleCache(subject,action,object,date);
      }
      else
      {
         return this.IsPermitedUsingBackwardChaining(subject,action,object,date);
      } 
   }
   
   /**
    * Each solution names the organization and context of one matching abstract permission. The
    * request is permitted as soon as one such context holds for that organization, subject, action
    * and object, evaluated at date, or now when date is null. Any failure surfaces as
    * CSelsatorException carrying the original message, including a solution variable that is not
    * bound to a constant.
    */
   private boolean IsPermitedUsingBackwardChaining(String subject, String action,String object, Calendar date) throws CSelsatorException
   {
      try
      {
         System.out.println("IsPermitedUsingBackwardChaining("+subject+", "+action+", "+object+")");
         // Builds the permission communicator on the first query after a change. Later queries
         // reuse it.
         this.PreparePermissionProvaCommunicator();
         // $0, $1 and $2 in the goal are filled from the Object array passed to consultSync, in
         // that order. Org and Ctx stay free and come back bound in each solution.
         String query=":- solve(cperm(Org, $0, $1, $2, Ctx)).\n";
         BufferedReader in = new BufferedReader(new StringReader(query));
         List<ProvaSolution[]> solutions=permissionProvaCommunicator.consultSync(
            in,subject+action+object,new Object[]{subject,action,object});
         for(ProvaSolution[] solutionSet:solutions) 
         {
            for(ProvaSolution s:solutionSet)
            {
               ProvaConstantImpl org=(ProvaConstantImpl)s.getNv("Org");
               ProvaConstantImpl ctx=(ProvaConstantImpl)s.getNv("Ctx");

               // The Prova proof only shows that a matching abstract permission exists. The
               // context is checked here, one solution at a time, until a GetState call returns
               // true. With solutions (A, default_context) and (B, c2), c2 is evaluated only if
               // default_context does not hold for A.
               if(this.GetContext(ctx.toString()).GetState(org.toString(),subject,action,object,date))
               {
                  return true;
               }
            }
         }
         return false;
      }
      catch(Exception e)
      {
         e.printStackTrace();
         // Only the message is kept in the new exception, and the original is not attached as its
         // cause.
         throw new CSelsatorException(e.getMessage());
      }
   }
   
   /**
    * Same flow as IsPermitedUsingBackwardChaining, with the prohibition communicator and the
    * cprohib goal. Failures are wrapped without printing a stack trace.
    */
   private boolean IsProhibitedUsingBackwardChaining(String subject, String action,String object, Calendar date) throws CSelsatorException
   {
      try
      {
         System.out.println("IsProhibitedUsingBackwardChaining("+subject+", "+action+", "+object+")");
         this.PrepareProhibitionProvaCommunicator();
         String query=":- solve(cprohib(Org, $0, $1, $2, Ctx)).\n";
         BufferedReader in = new BufferedReader(new StringReader(query));
         List<ProvaSolution[]> solutions=prohibitionProvaCommunicator.consultSync(
            in,subject+action+object,new Object[]{subject,action,object});
         for(ProvaSolution[] solutionSet:solutions) 
         {
            for(ProvaSolution s:solutionSet)
            {
               ProvaConstantImpl org=(ProvaConstantImpl)s.getNv("Org");
               ProvaConstantImpl ctx=(ProvaConstantImpl)s.getNv("Ctx");

               if(this.GetContext(ctx.toString()).GetState(org.toString(),subject,action,object,date))
               {
                  return true;
               }
            }
         }
         return false;
      }
      catch(Exception e)
      {
         throw new CSelsatorException(e.getMessage());
      }
   }
   
   /**
    * Same flow for the coblig goal. VCtx and Ob are bound as well but never read, and only the
    * obligation's context Ctx is evaluated.
    */
   private boolean IsObligedUsingBackwardChaining(String subject, String action,String object, Calendar date) throws CSelsatorException
   {
      try
      {
         System.out.println("IsObligedUsingBackwardChaining("+subject+", "+action+", "+object+")");
         this.PrepareObligationProvaCommunicator();
         String query=":- solve(coblig(Org, $0, $1, $2, Ctx, VCtx, Ob)).\n";
         BufferedReader in = new BufferedReader(new StringReader(query));
         List<ProvaSolution[]> solutions=obligationProvaCommunicator.consultSync(
            in,subject+action+object,new Object[]{subject,action,object});
         for(ProvaSolution[] solutionSet:solutions) 
         {
            for(ProvaSolution s:solutionSet)
            {
               ProvaConstantImpl org=(ProvaConstantImpl)s.getNv("Org");
               ProvaConstantImpl ctx=(ProvaConstantImpl)s.getNv("Ctx");

               if(this.GetContext(ctx.toString()).GetState(org.toString(),subject,action,object,date))
               {
                  return true;
               }
            }
         }
         return false;
      }
      catch(Exception e)
      {
         throw new CSelsatorException(e.getMessage());
      }
   }
   
   private boolean IsPermitedUsingRuleCache(String subject, String action,String object, Calendar date) throws CSelsatorException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      // Same lookup as IsObligedUsingRuleCache, using the permission containers.
      String key=subject+action+object;
      Vector<CConcreteRuleContainer> rules=this.concretePermissionsContainer.get(key);
      if(rules==null)
      {
         return false;
      }
      
      Iterator<CConcreteRuleContainer> ipc=rules.iterator();
      while(ipc.hasNext())
      {
         CConcreteRuleContainer crc=ipc.next();
         CConcreteRule cr=crc.GetRule();
         if(date==null)
         {
            if(cr.IsActive()&&crc.IsPreempted()==null) return true;
         }
         else
         {
            if(cr.IsActive(date)&&crc.IsPreempted()==null) return true;
         }
      }
      return false;
   }
   
   @Override
   public synchronized CConcreteRule IsPreemptedObligation(String subject, String action,String object) throws CSelsatorException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      String key=subject+action+object;
      // Returns the rule preempting the first container that reports one, or null when no
      // container exists for the triple or none is preempted.
      Vector<CConcreteRuleContainer> rules=this.concreteObligationsContainer.get(key);
      if(rules==null) return null;

      Iterator<CConcreteRuleContainer> ir=rules.iterator();
      while(ir.hasNext())
      {
         CConcreteRuleContainer rc=ir.next();
         // Null entries in the vector are skipped rather than treated as failures.
         if(rc==null) continue;
         CConcreteRule ans=rc.IsPreempted();
         if(ans!=null) 
            return ans;     
      }
      return null;
   }
   
   @Override
   public synchronized CConcreteRule IsPreemptedObligation(String subject, String action,String object, Calendar date) throws CSelsatorException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      String key=subject+action+object;
      Vector<CConcreteRuleContainer> rules=this.concreteObligationsContainer.get(key);
      if(rules==null) return null;

      Iterator<CConcreteRuleContainer> ir=rules.iterator();
      while(ir.hasNext())
      {
         CConcreteRuleContainer rc=ir.next();
         if(rc==null) continue;
         // The dated variant asks IsPreempted(date), so preemption is judged at the given time.
         CConcreteRule ans=rc.IsPreempted(date);
         if(ans!=null) 
            return ans;     
      }
      return null;
   }
   
   @Override
   public synchronized CConcreteRule IsPreemptedPermission(String subject, String action,String object) throws CSelsatorException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      String key=subject+action+object;
      // Same search as IsPreemptedObligation over the permission containers.
      Vector<CConcreteRuleContainer> rules=this.concretePermissionsContainer.get(key);
      if(rules==null) return null;

      Iterator<CConcreteRuleContainer> ir=rules.iterator();
      while(ir.hasNext())
      {
         CConcreteRuleContainer rc=ir.next();
         if(rc==null) continue;
         CConcreteRule ans=rc.IsPreempted();
         if(ans!=null) 
            return ans;     
      }
      return null;
   }

   @Override
   public synchronized CConcreteRule IsPreemptedPermission(String subject, String action,String object, Calendar date) throws CSelsatorException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      String key=subject+action+object;
      Vector<CConcreteRuleContainer> rules=this.concretePermissionsContainer.get(key);
      if(rules==null) return null;

      Iterator<CConcreteRuleContainer> ir=rules.iterator();
      while(ir.hasNext())
      {
         CConcreteRuleContainer rc=ir.next();
         if(rc==null) continue;
         CConcreteRule ans=rc.IsPreempted(date);
         if(ans!=null) 
            return ans;     
      }
      return null;
   }
   
   @Override
   public synchronized CConcreteRule IsPreemptedProhibition(String subject, String action,String object) throws CSelsatorException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      String key=subject+action+object;
      // Same search as IsPreemptedObligation over the prohibition containers.
      Vector<CConcreteRuleContainer> rules=this.concreteProhibitionsContainer.get(key);
      if(rules==null) return null;

      Iterator<CConcreteRuleContainer> ir=rules.iterator();
      while(ir.hasNext())
      {
         CConcreteRuleContainer rc=ir.next();
         if(rc==null) continue;
         CConcreteRule ans=rc.IsPreempted();
         if(ans!=null) 
            return ans;    
      }
      
      return null;
   }

   @Override
   public synchronized CConcreteRule IsPreemptedProhibition(String subject, String action,String object, Calendar date) throws CSelsatorException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      String key=subject+action+object;
      Vector<CConcreteRuleContainer> rules=this.concreteProhibitionsContainer.get(key);
      if(rules==null) return null;

      Iterator<CConcreteRuleContainer> ir=rules.iterator();
      while(ir.hasNext())
      {
         CConcreteRuleContainer rc=ir.next();
         if(rc==null) continue;
         CConcreteRule ans=rc.IsPreempted(date);
         if(ans!=null) 
            return ans;     
      }
      return null;
   }
   
   
   private boolean IsProhibitedUsingRuleCache(String subject, String action,String object, Calendar date) throws CSelsatorException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      String key=subject+action+object;
      // Same lookup as IsObligedUsingRuleCache, using the prohibition containers.
      Vector<CConcreteRuleContainer> rules=this.concreteProhibitionsContainer.get(key);
      if(rules==null)
      {
         return false;
      }
      
      Iterator<CConcreteRuleContainer> ipc=rules.iterator();
      while(ipc.hasNext())
      {
         CConcreteRuleContainer crc=ipc.next();
         CConcreteRule cr=crc.GetRule();
         if(date==null)
         {
            if(cr.IsActive()&&crc.IsPreempted()==null) return true;
         }
         else
         {
            if(cr.IsActive(date)&&crc.IsPreempted()==null) return true;
         }
      }
      return false;
   }
   
   @Override
   public synchronized boolean IsProhibited(String subject, String action,String object) throws CSelsatorException
   {
      // In policyMode 1 every request is prohibited without consulting any rule.
      if(this.policyMode==1)
      {
         return true;
      }
      
      this.UpdateConcreteRulesCacheIfNecessary();
      if(this.concreteRuleCacheReady)
      {
         return IsProhibitedUsingRuleCache(subject,action,object,null);
      }
      else
      {
         return IsProhibitedUsingBackwardChaining(subject,action,object,null);
      } 
   }
   
   @Override
   public synchronized boolean IsProhibited(String subject, String action,String object, Calendar date) throws CSelsatorException
   {
      if(this.policyMode==1)
      {
         return true;
      }
      
      this.UpdateConcreteRulesCacheIfNecessary();
      if(this.concreteRuleCacheReady)
      {
         return this.IsProhibitedUsingRuleCache(subject,action,object,date);
      }
      else
      {
         return this.IsProhibitedUsingBackwardChaining(subject,action,object,date);
      } 
   }
   
   @Override
   public synchronized boolean IsRole(String entity) throws CSelsatorException
   {
      // Includes adorbac roles, since the list is built with removeAdorbacEntities false.
      return this.GetRolesList(false).contains(entity);
   }
      
   @Override
   public synchronized boolean IsSubActivity(String org, String activity1, String activity2) throws CSelsatorException
   {
      // True when activity1 is a direct junior of activity2 in a hierarchy instance whose
      // authority is org or above it.
      return this.GetDerivedAbstractEntities(org,activity2,1).contains(activity1);
   }
   
   /**
    * One level only. It returns the direct juniors of entity from hierarchy instances whose
    * authority is org or lies above it; a null org accepts every authority. IsSubRole, IsSubActivity and
    * IsSubView therefore test direct links, not chains.
    */
   private HashSet<String> GetDerivedAbstractEntities(String org,String entity,int entityType) throws CSelsatorException
   {
      HashSet<String> subEntities=new HashSet<String>();
      
      // get entity hierarchies
      Map<String,Map<String,String>> classInstances=this.GetClassInstancesAndMembers(hierarchyClassName[entityType]);
      // loop over each instance
      Iterator<Map.Entry<String,Map<String,String>>> cii=classInstances.entrySet().iterator();
      while(cii.hasNext())
      {
         Map.Entry<String,Map<String,String>> e=cii.next();
         Map<String,String> members=e.getValue();
         String authority=members.get("authority");
         String seniorEntity=members.get(seniorMemberName[entityType]);
         String juniorEntity=members.get(juniorMemberName[entityType]);
         // True when authority is org itself or lies above it.
         boolean orgCheck=(org==null)?true:(org.equals(authority)||this.IsSubOrganization(org,authority));
         // Example: an instance with authority A, senior manager and junior clerk. For org B
         // directly under A, IsSubOrganization(B, A) holds, so IsSubRole(B, clerk, manager) is
         // true, while for an org outside A's line it is false.
         if(orgCheck&&seniorEntity.equals(entity))
         {
            subEntities.add(juniorEntity);
         }
      }
          
      return subEntities;
   }
   
   @Override
   public synchronized boolean IsSubOrganization(String org1, String org2) throws CSelsatorException
   {
      // org2 must be among org1's transitive super-organizations. An organization is not its own
      // sub-organization.
      return this.GetSuperOrganizations(org1).contains(org2);
   }

   @Override
   public synchronized boolean IsSubRole(String org, String role1, String role2) throws CSelsatorException
   {
      return this.GetDerivedAbstractEntities(org,role2,0).contains(role1);
   }

   @Override
   public synchronized boolean IsSubView(String org, String view1, String view2) throws CSelsatorException
   {
      return this.GetDerivedAbstractEntities(org,view2,2).contains(view1);
   }

   @Override
   public synchronized boolean IsUsed(String org, String object, String view) throws CSelsatorException
   {
      // Exact match of all three names, found by a linear scan over usePredicates.
      Iterator<SelsatorUsePredicate> p=this.usePredicates.iterator();
      while(p.hasNext())
      {
         SelsatorUsePredicate pp=p.next();
         if(pp.GetOrganization().equals(org)
               &&pp.GetObject().equals(object)
               &&pp.GetView().equals(view)
               )
         {
            return true;
         }
      }
      return false;
   }

   @Override
   public synchronized boolean IsView(String entity) throws CSelsatorException
   {
      // Only the view column is checked. A view created by CreateViewAndInsertIntoOrg is the
      // object of a use predicate in view_view, so it counts here only once some object is used in
      // it.
      Iterator<SelsatorUsePredicate> p=this.usePredicates.iterator();
      while(p.hasNext())
      {
         SelsatorUsePredicate pp=p.next();
         if(pp.GetView().equals(entity))
         {
            return true;
         }
      }
      return false;
   }
   
   @Override
   public synchronized boolean ModifyAbstractObligation(CAbstractRule oldRule,CAbstractRule newRule) throws CSelsatorException
   {
      // The cache is dropped only when the base class reports a change. A rejected modification
      // keeps the current communicators.
      boolean modified=super.ModifyAbstractObligation(oldRule,newRule);
      if(modified)
      {
         this.InvalidateConcreteRuleCache();
      }
      return modified;
   }
   
   @Override
   public synchronized boolean ModifyAbstractPermission(CAbstractRule oldRule,CAbstractRule newRule) throws CSelsatorException
   {
      boolean modified=super.ModifyAbstractPermission(oldRule,newRule);
      if(modified)
      {
         this.InvalidateConcreteRuleCache();
      }
      return modified;
   }
   
   @Override
   public synchronized boolean ModifyAbstractProhibition(CAbstractRule oldRule, CAbstractRule newRule) throws CSelsatorException
   {
      boolean modified=super.ModifyAbstractProhibition(oldRule,newRule);
      if(modified)
      {
         this.InvalidateConcreteRuleCache();
      }
      return modified;
   }
   
   @Override
   public synchronized void ModifyEntityDefinitionDefinition(String entityDef,String org,String definition) throws CSelsatorException, Exception, TokenMgrError, ParseException
   {
      this.entityDefinitionManager.SetDefinition(entityDef,org,definition);
      this.InvalidateConcreteRuleCache();
   }
   
   @Override
   public synchronized void ReadPolicyFile(String inputFile) throws CSelsatorException, Exception 
   {
      // FileUtils.readFileToString(File) decodes with the platform's default charset.
      String content = FileUtils.readFileToString(new File(inputFile));
      this.ReadPolicyFromString(content);
   }

   /**
    * Order: attributes first, then organizations with their roles, activities and views, then the
    * organization hierarchy once every organization exists. Contexts with their definitions come
    * next, then entity definitions, classes, subjects, actions and objects with their classes
    * and attribute values, and finally use predicates, separation constraints and rule
    * priorities. What already exists (what the constructor created) is taken as it is and still
    * gets the file's classes and attribute values. Entity definitions come before the entities:
    * they re-create their own assignments while attribute values are applied, and the objects
    * loop then finds those assignment objects under the same names. Any exception ends reading at
    * that point and goes to the caller; whatever was already added stays in the policy.
    */
   @Override
   public synchronized void ReadPolicyFromString(String input) throws CSelsatorException, Exception 
   {
      try
      {
         // The parser features are set on the factory before the builder is made, so every parse
         // uses them.
         DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
         // do not resolve external entities or DTDs
         dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
         dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         dbf.setExpandEntityReferences(false);
         DocumentBuilder db = dbf.newDocumentBuilder();
         // The input string is parsed directly from memory. No system id is set, so relative
         // references cannot be resolved.
         InputSource is = new InputSource();
         is.setCharacterStream(new StringReader(input));

         Document doc = db.parse(is);
         
         // Attributes
         Element attributeElement=(Element)doc.getElementsByTagName("attributes").item(0);
         // Only the first matching element is read. A missing attributes or name element makes
         // item(0) null and ends reading with an exception.
         this.policyName=this.getCharacterDataFromElement((Element)attributeElement.getElementsByTagName("name").item(0));
         // The pattern matches the one GeneratePolicyDocument writes, so a written file reads back
         // with dates at second precision.
         DateFormat df=new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
         this.creationDate=df.parse(this.getCharacterDataFromElement((Element)attributeElement.getElementsByTagName("creationDate").item(0)));
         this.modificationDate=df.parse(this.getCharacterDataFromElement((Element)attributeElement.getElementsByTagName("modificationDate").item(0)));
         // An empty version element yields the fallback string from getCharacterDataFromElement,
         // which Float.parseFloat rejects with NumberFormatException.
         this.version=Float.parseFloat(this.getCharacterDataFromElement((Element)attributeElement.getElementsByTagName("version").item(0)));
         this.information=this.getCharacterDataFromElement((Element)attributeElement.getElementsByTagName("information").item(0));
         
         // organisations
         NodeList orgNodes=doc.getElementsByTagName("organization");
         // doc.getElementsByTagName searches the whole document in document order, so organization
         // elements at any depth are read.
         for(int i=0;i<orgNodes.getLength();i++)
         {
            Element orgElem = (Element)orgNodes.item(i);
            String org = orgElem.getAttribute("name");
            // create organisation, without the adSelsaTor link: the file holds every direct link,
            // that one included
            if(!this.organizations.contains(org))
            {
               this.CreateSubOrganization(org,new LinkedList<String>());
            }
            
            // roles
            NodeList roleNodes=orgElem.getElementsByTagName("role");
            // orgElem.getElementsByTagName looks only below this organization element, so each
            // role, activity and view goes into the organization that encloses it.
            for(int ir=0;ir<roleNodes.getLength();ir++)
            {
               Element roleElem=(Element)roleNodes.item(ir);
               this.CreateRoleAndInsertIntoOrg(roleElem.getAttribute("name"),org);
            }
            
            // activities
            NodeList activityNodes=orgElem.getElementsByTagName("activity");
            for(int ia=0;ia<activityNodes.getLength();ia++)
            {
               Element activityElem=(Element)activityNodes.item(ia);
               this.CreateActivityAndInsertIntoOrg(activityElem.getAttribute("name"),org);
            }
            
            // views
            NodeList viewNodes=orgElem.getElementsByTagName("view");
            for(int iv=0;iv<viewNodes.getLength();iv++)
            {
               Element viewElem=(Element)viewNodes.item(iv);
               this.CreateViewAndInsertIntoOrg(viewElem.getAttribute("name"),org);
            }
         }
         
         // organisation sub/super
         NodeList orgHierarchyNodes=doc.getElementsByTagName("organization_hierarchy");
         // Run after every organization exists, so a link may name an organization defined later
         // in the file. The links to adSelsaTor that the writer emits are read back here too.
         for(int i=0;i<orgHierarchyNodes.getLength();i++)
         {
            Element orgHierarchyElem = (Element)orgHierarchyNodes.item(i);
            // create organisation hierarchy
            this.CreateOrganizationHierarchy(
               orgHierarchyElem.getAttribute("sub_organization"),
               orgHierarchyElem.getAttribute("super_organization")
            );
         }
         
         // contexts
         NodeList ctxNodes=doc.getElementsByTagName("context");
         for(int i=0;i<ctxNodes.getLength();i++)
         {
            Element ctxElem=(Element)ctxNodes.item(i);
            String ctxName=ctxElem.getAttribute("name");
            // default_context already exists from the constructor and the writer never emits it,
            // so a file entry with that name is skipped.
            if(ctxName.equals("default_context"))
            {
               continue;
            }
            this.CreateContext(ctxName,ctxElem.getAttribute("type"));
            
            // context definitions
            NodeList ctxDefNodes=ctxElem.getElementsByTagName("definition");
            for(int id=0;id<ctxDefNodes.getLength();id++)
            {
               Element ctxDefElem=(Element)ctxDefNodes.item(id);
               // The definition text is the element's first character-data child, read through
               // getCharacterDataFromElement.
               this.SetContextDefinition(ctxName,ctxDefElem.getAttribute("organization"),this.getCharacterDataFromElement(ctxDefElem));
            }
         }
                  
         // role definition
         NodeList rdNodes=doc.getElementsByTagName("role_definition");
         for(int i=0;i<rdNodes.getLength();i++)
         {
            Element edElem = (Element)rdNodes.item(i);
            String edName=edElem.getAttribute("name");
            // role definition
            this.CreateRoleDefinition(edName,edElem.getAttribute("abstract_entity"),edElem.getAttribute("type"));
            
            // role definitions
            NodeList edDefNodes=edElem.getElementsByTagName("definition");
            for(int id=0;id<edDefNodes.getLength();id++)
            {
               Element edDefElem=(Element)edDefNodes.item(id);
               // Each definition element names the organization its text applies to.
               // ModifyEntityDefinitionDefinition stores it and invalidates the cache.
               this.ModifyEntityDefinitionDefinition(edName,edDefElem.getAttribute("organization"),this.getCharacterDataFromElement(edDefElem));
            }
         }
         
         // activity definition
         NodeList adNodes=doc.getElementsByTagName("activity_definition");
         // Activity and view definitions follow the same pattern as role definitions.
         for(int i=0;i<adNodes.getLength();i++)
         {
            Element edElem = (Element)adNodes.item(i);
            String edName=edElem.getAttribute("name");
            // activity definition
            this.CreateActivityDefinition(edName,edElem.getAttribute("abstract_entity"),edElem.getAttribute("type"));
            
            // activity definitions
            NodeList edDefNodes=edElem.getElementsByTagName("definition");
            for(int id=0;id<edDefNodes.getLength();id++)
            {
               Element edDefElem=(Element)edDefNodes.item(id);
               this.ModifyEntityDefinitionDefinition(edName,edDefElem.getAttribute("organization"),this.getCharacterDataFromElement(edDefElem));
            }
         }
         
         // view definition
         NodeList vdNodes=doc.getElementsByTagName("view_definition");
         for(int i=0;i<vdNodes.getLength();i++)
         {
            Element edElem = (Element)vdNodes.item(i);
            String edName=edElem.getAttribute("name");
            // view definition
            this.CreateViewDefinition(edName,edElem.getAttribute("abstract_entity"),edElem.getAttribute("type"));
            
            // view definitions
            NodeList edDefNodes=edElem.getElementsByTagName("definition");
            for(int id=0;id<edDefNodes.getLength();id++)
            {
               Element edDefElem=(Element)edDefNodes.item(id);
               this.ModifyEntityDefinitionDefinition(edName,edDefElem.getAttribute("organization"),this.getCharacterDataFromElement(edDefElem));
            }
         }
         
         // classes; super-classes are linked once every class exists
         NodeList clNodes=doc.getElementsByTagName("class");
         for(int i=0;i<clNodes.getLength();i++)
         {
            Element clElem = (Element)clNodes.item(i);
            String clName=clElem.getAttribute("name");
            // A class the policy already has, such as the password class the constructor made, is
            // kept and only receives the file's members.
            if(!this.GetClassesList().contains(clName))
            {
               this.CreateClass(clName);
            }
            
            // members
            NodeList aNodes=clElem.getElementsByTagName("attribute");
            for(int ia=0;ia<aNodes.getLength();ia++)
            {
               Element aElem = (Element)aNodes.item(ia);  
               this.AddClassMember(clName,aElem.getAttribute("name"),aElem.getAttribute("value"));
            }
         }
         for(int i=0;i<clNodes.getLength();i++)
         {
            Element clElem = (Element)clNodes.item(i);
            NodeList scNodes=clElem.getElementsByTagName("super_class");
            for(int isc=0;isc<scNodes.getLength();isc++)
            {
               Element scElem = (Element)scNodes.item(isc);  
               this.AddClassSuperClass(clElem.getAttribute("name"),scElem.getAttribute("name"));
            }
         }
         
         // subjects
         NodeList sNodes=doc.getElementsByTagName("subject");
         for(int i=0;i<sNodes.getLength();i++)
         {
            Element sElem = (Element)sNodes.item(i);
            String sName=sElem.getAttribute("name");
            // An existing subject (admin, an organization) is taken as it is. AddSubject puts a new
            // subject into the password class before its own instance_of and attribute entries are
            // applied. A stored password hash attribute can therefore be set in the attribute loop
            // below.
            if(!this.concreteEntitiesAttributesManager.IsSubject(sName))
            {
               this.AddSubject(sName);
            }
            
            // instance of
            NodeList cNodes=sElem.getElementsByTagName("instance_of");
            for(int ic=0;ic<cNodes.getLength();ic++)
            {
               Element cElem = (Element)cNodes.item(ic);  
               // instance_of entries are applied before the attribute values, so the members being
               // set already exist through the assigned classes.
               this.AssignConcreteEntityToClass(sName,cElem.getAttribute("name"));
            }
            
            // attributes
            NodeList aNodes=sElem.getElementsByTagName("attribute");
            for(int ia=0;ia<aNodes.getLength();ia++)
            {
               Element aElem = (Element)aNodes.item(ia);  
               // Values include the stored password hash of each subject, so passwords survive a
               // write and read.
               this.SetClassInstanceMemberValue(sName,aElem.getAttribute("name"),aElem.getAttribute("value"));
            }
         }
         
         // actions
         NodeList acNodes=doc.getElementsByTagName("action");
         for(int i=0;i<acNodes.getLength();i++)
         {
            Element acElem = (Element)acNodes.item(i);
            String acName=acElem.getAttribute("name");
            // Actions and objects below follow the subject pattern: skip creation when the name
            // exists, then apply classes and attribute values.
            if(!this.concreteEntitiesAttributesManager.IsAction(acName))
            {
               this.AddAction(acName);
            }
            
            // instance of
            NodeList cNodes=acElem.getElementsByTagName("instance_of");
            for(int ic=0;ic<cNodes.getLength();ic++)
            {
               Element cElem = (Element)cNodes.item(ic);  
               this.AssignConcreteEntityToClass(acName,cElem.getAttribute("name"));
            }
            
            // attributes
            NodeList aNodes=acElem.getElementsByTagName("attribute");
            for(int ia=0;ia<aNodes.getLength();ia++)
            {
               Element aElem = (Element)aNodes.item(ia);  
               this.SetClassInstanceMemberValue(acName,aElem.getAttribute("name"),aElem.getAttribute("value"));
            }
         }  
         
         // objects
         NodeList oNodes=doc.getElementsByTagName("object");
         for(int i=0;i<oNodes.getLength();i++)
         {
            Element oElem = (Element)oNodes.item(i);
            String oName=oElem.getAttribute("name");
            if(!this.concreteEntitiesAttributesManager.IsObject(oName))
            {
               this.AddObject(oName);
            }
            
            // instance of
            NodeList cNodes=oElem.getElementsByTagName("instance_of");
            for(int ic=0;ic<cNodes.getLength();ic++)
            {
               Element cElem = (Element)cNodes.item(ic);  
               this.AssignConcreteEntityToClass(oName,cElem.getAttribute("name"));
            }
            
            // attributes
            NodeList aNodes=oElem.getElementsByTagName("attribute");
            for(int ia=0;ia<aNodes.getLength();ia++)
            {
               Element aElem = (Element)aNodes.item(ia);  
               this.SetClassInstanceMemberValue(oName,aElem.getAttribute("name"),aElem.getAttribute("value"));
            }
         }  
         
         // use predicates, once the objects exist
         NodeList useNodes=doc.getElementsByTagName("use");
         for(int i=0;i<useNodes.getLength();i++)
         {
            Element useElem = (Element)useNodes.item(i);
            this.Use(useElem.getAttribute("organization"),useElem.getAttribute("object"),useElem.getAttribute("view"));
         }
         
         // separation constraints: the element name's index in scTypes is the type's index in
         // abstractEntitiesType, as in GeneratePolicyDocument
         for(int t=0;t<scTypes.length;t++)
         {
            // Index 3 holds a placeholder element name. The loop still queries it, and
            // AddSeparationConstraint stores nothing for type 3, so the five entries stay aligned
            // with abstractEntitiesType.
            NodeList scNodes=doc.getElementsByTagName(scTypes[t]);
            for(int i=0;i<scNodes.getLength();i++)
            {
               Element scElem = (Element)scNodes.item(i);
               // AddSeparationConstraint checks the entity types, so the named roles, activities,
               // views or contexts must already exist. The earlier sections create them.
               this.AddSeparationConstraint(scElem.getAttribute("first_entity"),scElem.getAttribute("second_entity"),
                  scElem.getAttribute("first_organization"),scElem.getAttribute("second_organization"),abstractEntitiesType[t]);
            }
         }
         
         // rule priorities
         NodeList rpNodes=doc.getElementsByTagName("rule_priority");
         for(int i=0;i<rpNodes.getLength();i++)
         {
            Element rpElem = (Element)rpNodes.item(i);
            // Priorities come last and name rules only by their names. SetRule1AboveRule2
            // invalidates the cache for each one.
            this.SetRule1AboveRule2(rpElem.getAttribute("first_rule"),rpElem.getAttribute("second_rule"),
               rpElem.getAttribute("first_organization"),rpElem.getAttribute("second_organization"));
         }
      }
      catch(Exception e)
      {
         // The exception is rethrown unchanged. Everything added before the failure stays in the
         // policy.
         throw e;
      }
   }
   
   public synchronized String getCharacterDataFromElement(Element e)
   {
      // Only the first child is read. For text split by a child element, only the leading part
      // comes back. A CDATA section or a comment as first child also counts as character data in
      // DOM.
      Node child = e.getFirstChild();
      if (child instanceof CharacterData)
      {
         CharacterData cd = (CharacterData) child;
         return cd.getData();
      }
      // An empty element, or one starting with a child element, gives the fallback string instead
      // of an empty one.
      return "?";
   }
   
   @Override
   public synchronized void RenameClass(String className, String newClassName)throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.RenameClass(className,newClassName);
   }

   @Override
   public synchronized void SetClassInstanceMemberValue(String resource,String memberName, String value) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.SetClassInstanceMemberValue(resource,memberName,value);  
   }

   @Override
   public synchronized void SetContextDefinition(String context,String org,String definition) throws CSelsatorException, ParseException, TokenMgrError, Exception
   {
      // Context definitions are not part of the Prova facts. They are evaluated through GetState
      // at query time, so the communicators stay valid after this change.
      this.contextManager.SetContextDefinition(context,org,definition);     
   }

   @Override
   public synchronized void SetEntityDefDefinition(String entityDef,String org,String definition) throws CSelsatorException, Exception, TokenMgrError, ParseException
   {
      // Same body as ModifyEntityDefinitionDefinition: store the definition, then invalidate the
      // cache.
      this.entityDefinitionManager.SetDefinition(entityDef,org,definition);  
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void SetRule1AboveRule2(String rule1, String rule2,String org1,String org2) throws CSelsatorException
   {
      Date rightNow=this.defaultTimeManager.GetDate().getTime();
      // Priorities do not enter the Prova facts, yet the cache is still invalidated after each one
      // is added.
      this.rulePriorityPredicates.add(new SelsatorRulePriorityPredicate(rule1,rule2,org1,org2,rightNow));
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void SetUserPassword(String user, String oldPass,String newPass) throws CSelsatorException
   {
      // Only subjects can carry a password. The unknown name goes into the exception's vector.
      if(!this.concreteEntitiesAttributesManager.IsSubject(user))
      {
         Vector<String> userVec=new Vector<String>();
         userVec.add(user);
         throw new CInvalidUserException("Invalid user",userVec);
      }
      
      String storedOldPass="";
      try
      {
         // When no password is stored yet, the old password is not checked and the new one is set
         // directly.
         storedOldPass=this.GetUserPasswordHash(user);
      }
      catch(CPasswordNotFoundException e)
      {
         // no password defined, so don't verify oldPass
         this.SetUserPassword(user,newPass);
         return;
      }
      
      String givenOldPassHashStr="";
      try
      {
         // The given old password is hashed with the same GetStringHashStr and compared with the
         // stored hash as strings.
         givenOldPassHashStr=GetStringHashStr(oldPass);
      }
      catch(NoSuchAlgorithmException e)
      {
         System.err.println("CRITICAL ERROR: "+e);
         e.printStackTrace();
      }
      if(!storedOldPass.equals(givenOldPassHashStr))
      {
         throw new CWrongPasswordException("Wrong password for user "+user);
      }
      String newPassHashStr="";
      try
      {
         newPassHashStr=GetStringHashStr(newPass);
      }
      catch(NoSuchAlgorithmException e)
      {
         System.err.println("CRITICAL ERROR: "+e);
         e.printStackTrace();
      }
      // The new hash overwrites the member in place. No other state of the subject changes.
      this.concreteEntitiesAttributesManager.SetClassInstanceMemberValue(user,this.userPasswordAttributeName,newPassHashStr);
      return;
   }
   
   /**
    * Unlike the public overload, a missing hash algorithm here raises CSelsatorException.
    */
   private void SetUserPassword(String user, String newPass) throws CSelsatorException
   {
      String newPassHashStr="";
      try
      {
         newPassHashStr=GetStringHashStr(newPass);
      }
      catch(NoSuchAlgorithmException e)
      {
         throw new CSelsatorException(e.getMessage());
      }
      this.concreteEntitiesAttributesManager.SetClassInstanceMemberValue(user,this.userPasswordAttributeName,newPassHashStr) ;  
   }

   
   @Override
   public synchronized void SetVersion(float version)
   {
      this.version=version;
   }

   @Override
   public synchronized void UnConsider(String org,String action,String activity) throws CSelsatorException
   {
      super.UnConsider(org,action,activity);
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void UnEmpower(String org,String subject,String role) throws CSelsatorException
   {
      super.UnEmpower(org,subject,role);
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void UnUse(String org,String object,String view) throws CSelsatorException
   {
      // With adorbac active, the administrative check for currentUser with the delete privilege on
      // the view in org runs before anything is removed or logged.
      if(this.adorbacActive)
      {
         this.IsAdministrativeOperationPermitted(this.currentUser,"delete",view,org);
      }
      Date rightNow=this.defaultTimeManager.GetDate().getTime();
      // Removal matches a newly built predicate, as described for DeleteSeparationConstraint.
      this.usePredicates.remove(new SelsatorUsePredicate(org,object,view,rightNow));
      // The log entry is written whether or not a matching predicate was present.
      this.modificationLog.AddModification(new SelsatorPolicyModification("unuse",org,object,view,rightNow));
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void UnassignConcreteEntityToClass(String entity,String className) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.UnassignConcreteEntityToClass(entity,className);
   }

   @Override
   public synchronized void Use(String org,String object,String view) throws CSelsatorException
   {
      if(this.adorbacActive)
      {
         // With adorbac active, the administrative check uses the create privilege on the view in
         // org before the predicate is added.
         this.IsAdministrativeOperationPermitted(this.currentUser,"create",view,org);
      }
      Date rightNow=this.defaultTimeManager.GetDate().getTime();
      this.usePredicates.add(new SelsatorUsePredicate(org,object,view,rightNow));
      this.modificationLog.AddModification(new SelsatorPolicyModification("use",org,object,view,rightNow));
      // Use facts feed the u predicate and also define roles, activities and views, so each change
      // drops the communicators.
      this.InvalidateConcreteRuleCache();
   }

   @Override
   public synchronized void WritePolicyFile(String outputFile,String[] options) throws IOException
   {
      try
      {
         Document policyDoc=this.GeneratePolicyDocument();
         TransformerFactory transformerFactory = TransformerFactory.newInstance();
         Transformer transformer = transformerFactory.newTransformer();
         DOMSource source = new DOMSource(policyDoc);
         // try-with-resources closes the file even when the transform fails.
         try(FileOutputStream out=new FileOutputStream(outputFile))
         {
            StreamResult result = new StreamResult(out);
            transformer.transform(source, result);
         }
      }
      catch(Exception e)
      {
         // Any failure, including a parser or transformer error, reaches the caller as an
         // IOException carrying only the message.
         throw new IOException(e.getMessage());
      }
   }
   
   /**
    * Name of the root element of the policy documents this class writes.
    */
   protected String GetPolicyRootElementName()
   {
      // Overridable, so a subclass can write a different root element. ReadPolicyFromString
      // searches by tag names and never checks the root name.
      return "SelsatorPolicy";
   }
   
   /**
    * Layout: a GetPolicyRootElementName() root holding attributes, abstractPolicy, classes,
    * subjects, actions and objects, in that order.
    */
   private Document GeneratePolicyDocument() throws Exception
   {
      DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
      Document document = documentBuilder.newDocument();
      // root element
      Element rootElement = document.createElement(this.GetPolicyRootElementName());
      document.appendChild(rootElement);
      
      // attributes
      Element aElem = document.createElement("attributes");
      rootElement.appendChild(aElem);
      Element nameElem = document.createElement("name");
      aElem.appendChild(nameElem);
      nameElem.appendChild(document.createTextNode(this.policyName));
      
      Element cdElem = document.createElement("creationDate");
      aElem.appendChild(cdElem);
      // Same pattern the reader parses, so dates keep second precision.
      DateFormat df=new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
      cdElem.appendChild(document.createTextNode(df.format(this.creationDate)));
      Element mdElem = document.createElement("modificationDate");
      aElem.appendChild(mdElem);
      mdElem.appendChild(document.createTextNode(df.format(this.modificationDate)));
      Element vElem = document.createElement("version");
      aElem.appendChild(vElem);
      vElem.appendChild(document.createTextNode(String.valueOf(this.version)));
      Element infoElem = document.createElement("information");
      aElem.appendChild(infoElem);
      infoElem.appendChild(document.createTextNode(this.information));
      
      // abstract policy
      Element apElem = document.createElement("abstractPolicy");
      rootElement.appendChild(apElem);
      
      // * organisations
      Iterator<String> io=this.organizations.iterator();
      // Organizations are written in set iteration order, adSelsaTor included. Each element lists
      // the roles, activities and views used directly in it.
      while(io.hasNext())
      {
         String org=io.next();
         Element orgElem=document.createElement("organization");
         orgElem.setAttribute("name",org);
         apElem.appendChild(orgElem);
         
         // * roles
         Iterator<String> ir=this.GetRolesDefinedInOrganization(org).iterator();
         // Roles come from the organization's own use predicates in the role entity view.
         // Inherited ones are not listed.
         while(ir.hasNext())
         {
            String role=ir.next();
            Element roleElem=document.createElement("role");
            roleElem.setAttribute("name",role);
            orgElem.appendChild(roleElem);
         }
         
         // * activities
         Iterator<String> ia=this.GetActivitiesDefinedInOrganization(org).iterator();
         while(ia.hasNext())
         {
            String activity=ia.next();
            Element activityElem=document.createElement("activity");
            activityElem.setAttribute("name",activity);
            orgElem.appendChild(activityElem);
         }
         
         // * views
         Iterator<String> iv=this.GetViewsDefinedInOrganization(org).iterator();
         while(iv.hasNext())
         {
            String view=iv.next();
            Element viewElem=document.createElement("view");
            viewElem.setAttribute("name",view);
            orgElem.appendChild(viewElem);
         }
         
      }
      
      // * organisation sub/super
      Iterator<String> o2=this.organizations.iterator();
      // Only direct links are written. Organizations directly below adSelsaTor also emit their link
      // to adSelsaTor, since that link is a stored predicate.
      while(o2.hasNext())
      {
         String org=o2.next();
         HashSet<String> superOrgs=this.GetDirectSuperOrganizations(org);
         Iterator<String> is=superOrgs.iterator();
         // An organization with no direct super-organization writes no link, which adSelsaTor
         // itself is.
         if(superOrgs.size()==0) continue;
         while(is.hasNext())
         {
            String sOrg=is.next();
            Element hElem=document.createElement("organization_hierarchy");
            hElem.setAttribute("sub_organization",org);
            hElem.setAttribute("super_organization",sOrg);
            apElem.appendChild(hElem);
         }
      }
      
      // * contexts
      Iterator<Map.Entry<String,CContext>> ic=this.contextManager.GetContexts().entrySet().iterator();
      while(ic.hasNext())
      {
         Map.Entry<String,CContext> ctx=ic.next();
         Element ctxElem=document.createElement("context");
         // default_context is recreated by the constructor, so it is left out of the file.
         if(ctx.getKey().equals("default_context"))
         {
            continue;
         }
         ctxElem.setAttribute("name",ctx.getKey());
         ctxElem.setAttribute("type",ctx.getValue().GetType());
         
         // definitions
         Iterator<Map.Entry<String,String>> id=ctx.getValue().GetContextDefinitions().entrySet().iterator();
         while(id.hasNext())
         {
            Map.Entry<String,String> def=id.next();
            Element defElem = document.createElement("definition");
            defElem.setAttribute("organization",def.getKey());
            // setTextContent stores the definition as one text node, which the reader gets back as
            // the first child's character data.
            defElem.setTextContent(def.getValue());
            ctxElem.appendChild(defElem);
         }
         
         apElem.appendChild(ctxElem);
      }
      // * entity definitions
      // role definitions
      Iterator<Map.Entry<String,CEntityDefinition>> ie=this.entityDefinitionManager.GetRoleDefinitions().entrySet().iterator();
      while(ie.hasNext())
      {
         Map.Entry<String,CEntityDefinition> edef=ie.next();
         Element edefElem=document.createElement("role_definition");
         edefElem.setAttribute("name",edef.getKey());
         edefElem.setAttribute("type",edef.getValue().GetType());
         // The name, type and abstract_entity attributes are the ones the reader passes to
         // Create*Definition.
         edefElem.setAttribute("abstract_entity",edef.getValue().GetAbstractEntity());
         
         // definitions
         Iterator<Map.Entry<String,String>> id=edef.getValue().GetDefinitions().entrySet().iterator();
         while(id.hasNext())
         {
            Map.Entry<String,String> def=id.next();
            Element defElem = document.createElement("definition");
            defElem.setAttribute("organization",def.getKey());
            defElem.setTextContent(def.getValue());
            edefElem.appendChild(defElem);
         }
         
         apElem.appendChild(edefElem);
      }
      // activity definitions
      ie=this.entityDefinitionManager.GetActivityDefinitions().entrySet().iterator();
      while(ie.hasNext())
      {
         Map.Entry<String,CEntityDefinition> edef=ie.next();
         Element edefElem=document.createElement("activity_definition");
         edefElem.setAttribute("name",edef.getKey());
         edefElem.setAttribute("type",edef.getValue().GetType());
         edefElem.setAttribute("abstract_entity",edef.getValue().GetAbstractEntity());
         
         // definitions
         Iterator<Map.Entry<String,String>> id=edef.getValue().GetDefinitions().entrySet().iterator();
         while(id.hasNext())
         {
            Map.Entry<String,String> def=id.next();
            Element defElem = document.createElement("definition");
            defElem.setAttribute("organization",def.getKey());
            defElem.setTextContent(def.getValue());
            edefElem.appendChild(defElem);
         }
         
         apElem.appendChild(edefElem);
      }
      // view definitions
      ie=this.entityDefinitionManager.GetViewDefinitions().entrySet().iterator();
      while(ie.hasNext())
      {
         Map.Entry<String,CEntityDefinition> edef=ie.next();
         Element edefElem=document.createElement("view_definition");
         edefElem.setAttribute("name",edef.getKey());
         edefElem.setAttribute("type",edef.getValue().GetType());
         edefElem.setAttribute("abstract_entity",edef.getValue().GetAbstractEntity());
         
         // definitions
         Iterator<Map.Entry<String,String>> id=edef.getValue().GetDefinitions().entrySet().iterator();
         while(id.hasNext())
         {
            Map.Entry<String,String> def=id.next();
            Element defElem = document.createElement("definition");
            defElem.setAttribute("organization",def.getKey());
            defElem.setTextContent(def.getValue());
            edefElem.appendChild(defElem);
         }
         
         apElem.appendChild(edefElem);
      }
      // separation constraints
      Iterator<SelsatorSeparationConstraintPredicate> isci=this.separationConstraintPredicates.iterator();
      while(isci.hasNext())
      {
         SelsatorSeparationConstraintPredicate p=isci.next();
         // The stored int picks the element name from scTypes. Type 3 is never stored, so the
         // placeholder name is never written.
         Element scElem=document.createElement(scTypes[p.GetConstraintType()]);
         scElem.setAttribute("first_organization",p.GetFirstOrganization());
         scElem.setAttribute("second_organization",p.GetSecondOrganization());
         scElem.setAttribute("first_entity",p.GetFirstEntity());
         scElem.setAttribute("second_entity",p.GetSecondEntity());
         apElem.appendChild(scElem);
      }
      // rule priorities
      Iterator<SelsatorRulePriorityPredicate> irpi=this.rulePriorityPredicates.iterator();
      while(irpi.hasNext())
      {
         SelsatorRulePriorityPredicate p=irpi.next();
         Element rpElem=document.createElement("rule_priority");
         rpElem.setAttribute("first_organization",p.GetFirstOrganization());
         rpElem.setAttribute("second_organization",p.GetSecondOrganization());
         rpElem.setAttribute("first_rule",p.GetFirstRule());
         rpElem.setAttribute("second_rule",p.GetSecondRule());
         apElem.appendChild(rpElem);
      }
      // use predicates, but for roles, activities and views, written with their organization
      Iterator<SelsatorUsePredicate> iup=this.usePredicates.iterator();
      while(iup.hasNext())
      {
         SelsatorUsePredicate p=iup.next();
         // Roles, activities and views are written inside their organization elements, so their
         // use predicates in the three entity views are skipped here. Every other use predicate,
         // the admin license's included, is written.
         if(p.GetView().equals(abstractEntityViewName[0])||p.GetView().equals(abstractEntityViewName[1])||p.GetView().equals(abstractEntityViewName[2])) continue;
         Element useElem=document.createElement("use");
         useElem.setAttribute("organization",p.GetOrganization());
         useElem.setAttribute("object",p.GetObject());
         useElem.setAttribute("view",p.GetView());
         apElem.appendChild(useElem);
      }

      // classes
      Element classesElem = document.createElement("classes");
      rootElement.appendChild(classesElem);
      // Every class is written with its own members and its direct superclasses. The reader links
      // superclasses in a second pass, so file order does not matter.
      Iterator<String> icl=this.concreteEntitiesAttributesManager.GetClassesList().iterator();
      while(icl.hasNext())
      {
         String c=icl.next();
         Element classElem = document.createElement("class");
         classElem.setAttribute("name",c);
         classesElem.appendChild(classElem);
         
         Iterator<Map.Entry<String,String>> ime=this.concreteEntitiesAttributesManager.
            GetClassMembersOnly(c).entrySet().iterator();
         while(ime.hasNext())
         {
            Map.Entry<String,String> e=ime.next();
            Element attributeElem = document.createElement("attribute");
            attributeElem.setAttribute("name",e.getKey());
            attributeElem.setAttribute("value",e.getValue());
            classElem.appendChild(attributeElem);
         }
         
         Iterator<String> is=this.concreteEntitiesAttributesManager.GetSuperClasses(c).iterator();
         while(is.hasNext())
         {
            Element scElem = document.createElement("super_class");
            scElem.setAttribute("name",is.next());
            classElem.appendChild(scElem);
         }
      }
      
      // subjects
      Element subjectsElem = document.createElement("subjects");
      rootElement.appendChild(subjectsElem);
      // Each subject is written with its classes and member values, including the password hash
      // and organizations, which are subjects too.
      Iterator<String> isu=this.concreteEntitiesAttributesManager.GetSubjects().iterator();
      while(isu.hasNext())
      {
         String subject=isu.next();
         Element subjectElem = document.createElement("subject");
         subjectElem.setAttribute("name",subject);
         subjectsElem.appendChild(subjectElem);
         
         Iterator<String> classes=this.concreteEntitiesAttributesManager.GetConcreteEntityClasses(subject).iterator();
         while(classes.hasNext())
         {
            Element instanceOfElem = document.createElement("instance_of");
            instanceOfElem.setAttribute("name",classes.next());    
            subjectElem.appendChild(instanceOfElem);
         }
         Iterator<Map.Entry<String,String>> attribs=this.concreteEntitiesAttributesManager.GetConcreteEntityClassMembersAndValues(subject).entrySet().iterator();
         while(attribs.hasNext())
         {
            Map.Entry<String,String> e=attribs.next();
            Element attributeElem = document.createElement("attribute");
            attributeElem.setAttribute("name",e.getKey());
            attributeElem.setAttribute("value",e.getValue());
            subjectElem.appendChild(attributeElem);
         }
      }
      
      // actions
      Element actionsElem = document.createElement("actions");
      rootElement.appendChild(actionsElem);
      Iterator<String> isa=this.concreteEntitiesAttributesManager.GetActions().iterator();
      while(isa.hasNext())
      {
         String action=isa.next();
         Element actionElem = document.createElement("action");
         actionElem.setAttribute("name",action);
         actionsElem.appendChild(actionElem);
         
         Iterator<String> classes=this.concreteEntitiesAttributesManager.GetConcreteEntityClasses(action).iterator();
         while(classes.hasNext())
         {
            Element instanceOfElem = document.createElement("instance_of");
            instanceOfElem.setAttribute("name",classes.next());    
            actionElem.appendChild(instanceOfElem);
         }
         Iterator<Map.Entry<String,String>> attribs=this.concreteEntitiesAttributesManager.GetConcreteEntityClassMembersAndValues(action).entrySet().iterator();
         while(attribs.hasNext())
         {
            Map.Entry<String,String> e=attribs.next();
            Element attributeElem = document.createElement("attribute");
            attributeElem.setAttribute("name",e.getKey());
            attributeElem.setAttribute("value",e.getValue());
            actionElem.appendChild(attributeElem);
         }
      }
      
      // objects
      Element objectsElem = document.createElement("objects");
      rootElement.appendChild(objectsElem);
      Iterator<String> iso=this.concreteEntitiesAttributesManager.GetObjects().iterator();
      while(iso.hasNext())
      {
         String object=iso.next();
         // A name that is both subject and object is written only in the subjects section.
         if(this.concreteEntitiesAttributesManager.IsSubject(object)) continue;
         Element objectElem = document.createElement("object");
         objectElem.setAttribute("name",object);
         objectsElem.appendChild(objectElem);
         
         Iterator<String> classes=this.concreteEntitiesAttributesManager.GetConcreteEntityClasses(object).iterator();
         while(classes.hasNext())
         {
            Element instanceOfElem = document.createElement("instance_of");
            instanceOfElem.setAttribute("name",classes.next());    
            objectElem.appendChild(instanceOfElem);
         }
         Iterator<Map.Entry<String,String>> attribs=this.concreteEntitiesAttributesManager.GetConcreteEntityClassMembersAndValues(object).entrySet().iterator();
         while(attribs.hasNext())
         {
            Map.Entry<String,String> e=attribs.next();
            Element attributeElem = document.createElement("attribute");
            attributeElem.setAttribute("name",e.getKey());
            attributeElem.setAttribute("value",e.getValue());
            objectElem.appendChild(attributeElem);
         }
      }

      return document;
   }

   @Override
   public synchronized AbstractSelsatorPolicy clone()
   {
      // a new policy of the same class that reads this policy's string
      AbstractSelsatorPolicy policy=null;
      try
      {
         // Reflection needs a public constructor taking one String in the runtime class, which
         // this class has. The new policy already contains the constructor's adSelsaTor setup
         // before reading.
         policy=this.getClass().getConstructor(String.class).newInstance(this.policyName);
         // The string holds this policy's full XML. Entities the constructor already created are
         // kept as they are and only receive the file's classes and values.
         policy.ReadPolicyFromString(this.GetPolicyAsString());
      }
      catch(Exception e)
      {
         // On a failure the trace is printed. The result is null when construction failed, or the
         // partly read policy when reading failed.
         e.printStackTrace();
      }
      return policy;
   }

   @Override
   public synchronized void RenameObject(String oldName, String newName) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.RenameObject(oldName,newName);
   }

   @Override
   protected Set<String> GetActivitiesDefinedInOrganization(String org) throws CSelsatorException
   {
      return this.GetAbstractEntityDefinedInOrganization(org,1);
   }
   
   private Set<String> GetAbstractEntityDefinedInOrganization(String org,int entityType) throws CSelsatorException
   {
      // Direct use predicates of org only, with no inheritance.
      // GetAbstractEntitiesInOrganizationAndAbove adds the super-organizations.
      Set<String> entities=new HashSet<String>();
      Iterator<SelsatorUsePredicate> pp=this.usePredicates.iterator();
      while(pp.hasNext())
      {
         SelsatorUsePredicate p=pp.next();
         if(p.GetView().equals(abstractEntityViewName[entityType])&&p.GetOrganization().equals(org))
         {
            entities.add(p.GetObject());
         }
      }
      return entities;
   }

   @Override
   protected Set<String> GetRolesDefinedInOrganization(String org) throws CSelsatorException
   {
      return this.GetAbstractEntityDefinedInOrganization(org,0);
   }

   @Override
   protected Set<String> GetViewsDefinedInOrganization(String org) throws CSelsatorException
   {
      return this.GetAbstractEntityDefinedInOrganization(org,2);
   }

   @Override
   public synchronized String DelegateObligation(String org, String grantee,String licenseName, String subActivity, String subView,boolean transfert) throws CSelsatorException
   {
      // nothing to do
      return null;
   }

   @Override
   public synchronized String DelegateRole(String org, String grantee,String role, boolean transfert) throws CSelsatorException
   {
      // nothing to do
      return null;
   }

   @Override
   public synchronized HashSet<CAbstractRule> GetCurrentAdorbacUserAbstractObligations() throws CSelsatorException
   {
      this.UpdateConcreteRulesCacheIfNecessary();
      // Names of the concrete obligations whose subject is currentUser. Only abstract obligations
      // with one of these names are kept below.
      HashSet<String> names=new HashSet<String>();
      for(CConcreteObligation co:this.concreteObligations)
         if(co.GetSubject().equals(this.currentUser)) names.add(co.GetName());
      HashSet<CAbstractRule> rules=this.GetAbstractObligations();
      // GetAbstractObligations supplies the set that is then trimmed in place and returned.
      rules.removeIf(r->!names.contains(r.GetName()));
      return rules;
   }

   @Override
   public synchronized HashMap<String, CRoleAssignment> GetCurrentAdorbacUserRoleAssignments() throws CSelsatorException
   {
      HashMap<String,CRoleAssignment> assignments=new HashMap<String,CRoleAssignment>();
      // Role assignments are read from the instances of assignmentClassName[0]. Each is keyed by
      // its instance name and rebuilt from its authority and role members.
      for(Map.Entry<String,Map<String,String>> e:this.GetClassInstancesAndMembers(assignmentClassName[0]).entrySet())
         if(e.getValue().get("subject").equals(this.currentUser))
            assignments.put(e.getKey(),new CRoleAssignment(e.getValue().get("authority"),this.currentUser,e.getValue().get("role")));
      return assignments;
   }

   @Override
   public synchronized HashSet<CAbstractRule> GetCurrentAdorbacUserDelegatedObligations() throws CSelsatorException
   {
      // no license
      return null;
   }
   
   @Override
   public synchronized HashSet<CAbstractRule> GetCurrentAdorbacUserDelegatedPermissions() throws CSelsatorException
   {
      // no license
      return null;
   }

   @Override
   public synchronized HashMap<String, CRoleAssignment> GetCurrentAdorbacUserDelegatedRoles() throws CSelsatorException
   {
      // no license
      return null;
   }

   @Override
   public synchronized void RevokeDelegatedObligation(String licenseName, boolean cascade,boolean strong) throws CSelsatorException
   {
      // no license
   }
   
   @Override
   public synchronized void RevokeDelegatedPermission(String licenseName, boolean cascade,boolean strong) throws CSelsatorException
   {
      // no license
   }

   @Override
   public synchronized void RevokeDelegatedRole(String raName, boolean cascade,boolean strong) throws CSelsatorException
   {
      // no license
      
   }

   @Override
   public synchronized void SetClassDefaultMemberValue(String className, String memberName, String value) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.SetClassDefaultMemberValue(className,memberName,value);  
   }

   @Override
   public synchronized String GetPolicyAsString() throws CSelsatorException, Exception
   {
      try
      {
         // Same document and transform as WritePolicyFile, but written into a StringWriter.
         Document policyDoc=this.GeneratePolicyDocument();
         TransformerFactory transformerFactory = TransformerFactory.newInstance();
         Transformer transformer = transformerFactory.newTransformer();
         DOMSource source = new DOMSource(policyDoc);
         StringWriter stringWriter = new StringWriter();
         Result result = new StreamResult(stringWriter);
         transformer.transform(source, result);
         return stringWriter.getBuffer().toString();
      }
      catch(Exception e)
      {
         // Failures surface as IOException carrying only the message, although the signature also
         // allows CSelsatorException.
         throw new IOException(e.getMessage());
      }
   }

   @Override
   public synchronized DefaultMutableTreeNode GetOrganizationsHierarchy(boolean removeAdorbacEntities) throws CSelsatorException
   {
      // A new unnamed root on each call. The overload above fills it.
      DefaultMutableTreeNode root=new DefaultMutableTreeNode();
      this.GetOrganizationsHierarchy(root,removeAdorbacEntities);
      return root;
   }

   @Override
   public synchronized String GetInformation()
   {
      return this.information;
   }
  
   @Override
   public synchronized void SetInformation(String information)
   {
      this.information=information;
   }

   @Override
   public synchronized void DeleteClassMember(String className, String member) throws CSelsatorException
   {
      this.concreteEntitiesAttributesManager.DeleteClassMember(className,member);
   }

   @Override
   public synchronized Set<String> GetViewsForObjectInOrganization(String org,String object) throws CSelsatorException
   {
      // Views of the object within one organization only. Super-organizations are not searched.
      HashSet<String> list=new HashSet<String>();
      Iterator<SelsatorUsePredicate> p=this.usePredicates.iterator();
      while(p.hasNext())
      {
         SelsatorUsePredicate pp=p.next();
         if(pp.GetOrganization().equals(org)&&pp.GetObject().equals(object))
         {
            list.add(pp.GetView());
         }
      }
      return list;
   }

   @Override
   public synchronized boolean IsAdorbacImplemented()
   {
      // All six capability flags in this class report true.
      return true;
   }

   @Override
   public synchronized boolean IsEntityDefinitionImplemented()
   {
      return true;
   }

   @Override
   public synchronized boolean IsSeparationConstraintImplemented()
   {
      return true;
   }

   @Override
   public synchronized boolean IsPermissionImplemented()
   {
      return true;
   }

   @Override
   public synchronized boolean IsProhibitionImplemented()
   {
      return true;
   }

   @Override
   public synchronized boolean IsObligationImplemented()
   {
      return true;
   }
   
   /**
    * Built on first use and then reused for every permission query. The common rules come first,
    * followed by the permission rules and the facts of the policy. InvalidateConcreteRuleCache
    * drops it, so the next query rebuilds it with the facts of the changed policy.
    */
   private void PreparePermissionProvaCommunicator() throws CSelsatorException
   {
      if(this.permissionProvaCommunicator!=null) return;
      Reader r=new BufferedReader(new StringReader(
         this.commonInferenceRules+this.permissionInferenceRules+this.GetProvaFacts()));
      this.permissionProvaCommunicator=new ProvaCommunicatorImpl("prova permission",null,r,false,this.globals);
   }
   
   private void PrepareProhibitionProvaCommunicator() throws CSelsatorException
   {
      // Same lazy build as PreparePermissionProvaCommunicator, with the prohibition rules.
      if(this.prohibitionProvaCommunicator!=null) return;
      Reader r=new BufferedReader(new StringReader(
         this.commonInferenceRules+this.prohibitionInferenceRules+this.GetProvaFacts()));
      this.prohibitionProvaCommunicator=new ProvaCommunicatorImpl("prova prohibition",null,r,false,this.globals);
   }
   
   private void PrepareObligationProvaCommunicator() throws CSelsatorException
   {
      // Same lazy build as PreparePermissionProvaCommunicator, with the obligation rules.
      if(this.obligationProvaCommunicator!=null) return;
      Reader r=new BufferedReader(new StringReader(
         this.commonInferenceRules+this.obligationInferenceRules+this.GetProvaFacts()));
      this.obligationProvaCommunicator=new ProvaCommunicatorImpl("prova obligation",null,r,false,this.globals);
   }

   /**
    * The facts the rules read, from the current policy: assignments, use predicates, organization
    * links, hierarchies and abstract rules. Every constant is a quoted atom.
    */
   private String GetProvaFacts() throws CSelsatorException
   {
      StringBuilder f=new StringBuilder();
      // Each role assignment becomes one fact, for example empower('A','alice','doctor'), matching
      // e(O, S, R) in the common rules.
      for(CRoleAssignment ra:this.GetRoleAssignments())
         f.append(ProvaFact("empower",ra.GetOrganization(),ra.GetSubject(),ra.GetRole()));
      for(CActivityAssignment aa:this.GetActivityAssignments())
         f.append(ProvaFact("consider",aa.GetOrganization(),aa.GetAction(),aa.GetActivity()));
      for(SelsatorUsePredicate up:this.usePredicates)
         f.append(ProvaFact("use",up.GetOrganization(),up.GetObject(),up.GetView()));
      // subOrg facts put the sub-organization first, matching subOrg(SO, O) in the rules, where SO
      // lies below O.
      for(SelsatorOrganizationHierarchyPredicate op:this.orgHierarchyPredicates)
         f.append(ProvaFact("subOrg",op.GetSubOrganization(),op.GetSuperOrganization()));
      String[] hierarchyFacts={"subRole","subActivity","subView"};
      // The three hierarchy classes give subRole, subActivity and subView facts with authority,
      // junior and senior in that order. The rules pass an abstract rule from the senior, in third
      // place, to the junior, in second.
      for(int i=0;i<3;i++)
         for(Map<String,String> m:this.GetClassInstancesAndMembers(hierarchyClassName[i]).values())
            f.append(ProvaFact(hierarchyFacts[i],m.get("authority"),m.get(juniorMemberName[i]),m.get(seniorMemberName[i])));
      String[] ruleFacts={"permission","prohibition"};
      // Permission and prohibition instances map authority, grantee, privilege, target and context
      // to the O, R, A, V and C arguments of the rules.
      for(int i=0;i<2;i++)
         for(Map<String,String> m:this.GetClassInstancesAndMembers(rulesClassName[i]).values())
            f.append(ProvaFact(ruleFacts[i],m.get("authority"),m.get("grantee"),m.get("privilege"),m.get("target"),m.get("context")));
      // Obligations add violationContext and obligator as the VC and Ob arguments. A member
      // missing from an instance makes ProvaFact fail with NullPointerException.
      for(Map<String,String> m:this.GetClassInstancesAndMembers(rulesClassName[2]).values())
         f.append(ProvaFact("obligation",m.get("authority"),m.get("obligatee"),m.get("task"),m.get("target"),m.get("context"),m.get("violationContext"),m.get("obligator")));
      return f.toString();
   }

   private static String ProvaFact(String predicate,String... constants)
   {
      // Example: ProvaFact("use","A","o'k","v") gives use('A','o\'k','v'). followed by a newline.
      StringBuilder f=new StringBuilder(predicate);
      for(int i=0;i<constants.length;i++)
      {
         // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
         // quote is not doubled again.
         f.append(i==0?"('":",'").append(constants[i].replace("\\","\\\\").replace("'","\\'")).append("'");
      }
      return f.append(").\n").toString();
   }

   /**
    * Clears the flag and drops the Prova communicators, which the next query rebuilds with the
    * facts of the changed policy; nothing is recomputed here.
    */
   private synchronized void InvalidateConcreteRuleCache()
   {
      this.concreteRuleCacheReady=false;     
      this.permissionProvaCommunicator=null;
      this.prohibitionProvaCommunicator=null;
      this.obligationProvaCommunicator=null;
   }
   
   public synchronized String GetProvaInferenceRules()
   {
      // The permission rules come first here, whereas the communicators load the common rules
      // first. The text is the same set of clauses either way.
      return this.permissionInferenceRules
         +this.prohibitionInferenceRules
         +this.obligationInferenceRules
         +this.commonInferenceRules;
   }
   
   /**
    * Returns the live map handed to the Prova communicators, not a copy. It holds this policy
    * under "selsatorPolicy".
    */
   public synchronized Map<String,Object> GetProvaGlobals()
   {
      return this.globals;
   }
   
   public synchronized void InferedConcretePermission(String subject,String action,String object,String org,String ctx)
   {
      // Only prints the inferred permission. Nothing is stored.
      System.out.println("permission("+subject+", "+action+", "+object+", "+org+", "+ctx+")");
   }
   
   public synchronized void InferedConcreteProhibition(String subject,String action,String object,String org,String ctx)
   {
      System.out.println("prohibition("+subject+", "+action+", "+object+", "+org+", "+ctx+")");
   }
   
   public synchronized void InferedConcreteObligation(String subject,String action,String object,String org,String ctx,String vctx,String ob)
   {
      System.out.println("obligation("+subject+", "+action+", "+object+", "+org+", "+ctx+", "+vctx+", "+ob+")");
   }
   
   public synchronized Set<SelsatorUsePredicate> GetUsePredicates()
   {
      // Returns a new set, so changing it leaves the policy's set unchanged. The predicate objects
      // inside are shared.
      return new HashSet<SelsatorUsePredicate>(this.usePredicates);
   }
   
   public synchronized Set<SelsatorSeparationConstraintPredicate> GetSeparationConstraintPredicates()
   {
      return new HashSet<SelsatorSeparationConstraintPredicate>(this.separationConstraintPredicates);
   }
   
   public synchronized Set<SelsatorOrganizationHierarchyPredicate> GetOrgHierarchyPredicates()
   {
      return new HashSet<SelsatorOrganizationHierarchyPredicate>(this.orgHierarchyPredicates);
   }
   
   public synchronized Set<SelsatorRulePriorityPredicate> GetRulePriorityPredicates()
   {
      return new HashSet<SelsatorRulePriorityPredicate>(this.rulePriorityPredicates);
   }

   @Override
   public HashSet<String> GetActivities(String org,boolean removeAdorbacEntities) throws CSelsatorException
   {
      // Includes activities used in org and in every super-organization.
      return this.GetAbstractEntitiesInOrganizationAndAbove(org,1,removeAdorbacEntities);
   }

   @Override
   public HashSet<String> GetRoles(String org,boolean removeAdorbacEntities) throws CSelsatorException
   {
      return this.GetAbstractEntitiesInOrganizationAndAbove(org,0,removeAdorbacEntities);
   }

   @Override
   public HashSet<String> GetViews(String org,boolean removeAdorbacEntities) throws CSelsatorException
   {
      return this.GetAbstractEntitiesInOrganizationAndAbove(org,2,removeAdorbacEntities);
   }

   /**
    * The entities of one type used in the type's view by org or one of its super-organizations.
    */
   private HashSet<String> GetAbstractEntitiesInOrganizationAndAbove(String org,int entityType,boolean removeAdorbacEntities) throws CSelsatorException
   {
      HashSet<String> entities=new HashSet<String>();
      // GetSuperOrganizations returns a newly built set, so adding org to it leaves the policy
      // untouched.
      Set<String> orgs=this.GetSuperOrganizations(org);
      orgs.add(org);
      for(String o:orgs)
         for(String e:this.GetAbstractEntityDefinedInOrganization(o,entityType))
            if(!(removeAdorbacEntities&&this.IsAdorbacEntity(e)))
               entities.add(e);
      return entities;
   }

   @Override
   protected void DelegationUse(String org, String object, String view,boolean transfer) throws CSelsatorException
   {
   }

   @Override
   protected void UnUseDelegation(String org, String object, String view) throws CSelsatorException
   {
   }

   @Override
   public SelsatorPolicyModificationLog GetModificationLog()
   {
      // Returns the live log object, not a copy.
      return this.modificationLog;
   }

   @Override
   public LinkedList<SelsatorPolicyModification> GetUsePredicatesFromHistoric(String org, String object, String view)
   {
      LinkedList<SelsatorPolicyModification> entries=new LinkedList<SelsatorPolicyModification>();
      for(SelsatorPolicyModification m:this.modificationLog.GetModifications())
      {
         // Both use and unuse entries match, so the result is the history of that one predicate.
         if(m.GetOrganization().equals(org)&&m.GetObject().equals(object)&&m.GetView().equals(view))
         {
            entries.add(m);
         }
      }
      return entries;
   }

   @Override
   protected Set<String> GetRolesDefinedInOrganizationOnly(String org)
      throws CSelsatorException
   {
      // Same result as GetRolesDefinedInOrganization, since both read only org's direct use
      // predicates.
      return this.GetAbstractEntityDefinedInOrganization(org,0);
   }

   @Override
   protected Set<String> GetActivitiesDefinedInOrganizationOnly(String org)
      throws CSelsatorException
   {
      return this.GetAbstractEntityDefinedInOrganization(org,1);
   }

   @Override
   protected Set<String> GetViewsDefinedInOrganizationOnly(String org)
      throws CSelsatorException
   {
      return this.GetAbstractEntityDefinedInOrganization(org,2);
   }

   @Override
   public void SetParameters(Map<String, String> params)
   {
   }

   @Override
   public String GetContextDefinition(String context, String org)
      throws CSelsatorException
   {
      // A missing context and a missing definition raise different exceptions, so callers can tell
      // them apart.
      CContext ctx=this.GetContext(context);
      if(ctx==null)
         throw new CResourceNotFoundException("context "+context+" does not exist in policy "+this.GetName());
      String definition=ctx.GetContextDefinitions().get(org);
      if(definition==null)
         throw new CContextDefinitionNotFoundException("context "+context+" has no definition in organization "+org);
      return definition;
   }

   @Override
   public String GetAbstractRuleComments(String licenseName)
   {
      return "ruel comments are not implemented in this implementation";
   }

   @Override
   public void SetAbstractRuleComments(String licenseName, String comment)
   {
      //nothing to do
   }

   @Override
   public HashMap<String, CRoleAssignment> GetCurrentAdorbacUserRoleAssignments(String org) throws CSelsatorException
   {
      HashMap<String,CRoleAssignment> assignments=this.GetCurrentAdorbacUserRoleAssignments();
      // Removing through the values view deletes the matching entries from the map itself. Only
      // assignments whose authority is org remain.
      assignments.values().removeIf(ra->!ra.GetOrganization().equals(org));
      return assignments;
   }
}
