/*
 * The abstract persistent item of an active product, whose persisted fields are abstract get/set
 * pairs with Attribute handles looked up by name. Nearly all behaviour is forwarded to twenty-one
 * helper services. Each service is built on first use by a synchronized getter through
 * Factory.CreateAnon and bound to this item with setParentItem. The ...Val accessors catch any
 * exception, push message 3009 onto the session message stack, and return null, false, errorCN or
 * -2147483647 instead. The class's own logic covers partition keys, the steps that build a new
 * main item, the catalog version chosen for a successor, re-establish salability, and reading a
 * partition key from TBAP_OBJ.
 */
package mellano.oms.apcore;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.ModifiableConstraints;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.oms.apcore.rule_services.rules.FormatRuleDebugMessInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CorrectedTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import com.mellano.ordering.rules.CrossDiscountRulesItemIfc;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.DerivedStatusTP;
import mellano.oms.infra.domains.ItemActionTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.ProductOfferDefinition;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import mellano.epi.datamanager.Transaction;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.dynamic.DynLevelTP;
import mellano.oms.infra.domains.dynamic.DynProviderTP;
import mellano.oms.infra.domains.dynamic.DynReasonTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.osproduct.Services;
import mellano.oms.pc.PcCatalogItem;
import mellano.epi.util.params.DoubleHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeTypeTP;
import mellano.oms.infra.domains.ComponentEventTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcPricePlan;
import java.util.Map;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.CancelProblemHolder;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmRemark;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.VersionManager;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.ahi.ahsynch.Sync;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.OptionalComponentActionTP;
import mellano.oms.oem.OmtrackingApplication;
import mellano.oms.omsinterface.Component;
import mellano.oms.osact.foundation.DispChargeInfo;
import mellano.oms.osmediation.Address;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.RelationProperty;
import mellano.oms.ahi.DisplayDecisionEnum;
import mellano.oms.apcore.rule_services.rules.RuleInterface;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.ChargePaymentTypeTP;
import mellano.oms.infra.domains.CurrencyTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.infra.domains.PricePlanPromotionalIndTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmAttachment;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.osmediation.CustomerProxyOs;
import mellano.oms.osproduct.ItemDiff;
import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.oms.apbiz.ApDescriptiveDiscountInfo;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.QuickActionGroupTP;
import mellano.oms.osproduct.ApTech;
import mellano.oms.pc.Dates;
import mellano.oms.pc.DisplayPropertiesParams;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The class is declared abstract, so only a concrete subclass is ever instantiated, and that
 * subclass supplies every abstract get/set pair below. It implements many rule, display, payer and
 * constraint interfaces. Nearly every interface method is answered by handing the call to one of
 * the service objects held in the fields that follow.
 */
public abstract class ApItem extends ApVersion implements BusinessObject, OnCreate,
      OnLoad, ValidValuesCb, Payable, RuleAuxInterface, CrossDiscountRulesItemIfc,
      RuleAuxMethodsInterface, FormatRuleDebugMessInterface, DisplayInfo,
      ApItemInterface, HasMacroLock, ModifiableConstraints
{
   /**
    * Attribute handle for the bundle version id, resolved by name when the class is initialised.
    * setBundle_ver_idVal passes it to setField instead of calling the abstract setter.
    */
   public final static Attribute _bundle_ver_id =
         Utils.requireAttribute(ApItem.class, "bundle_ver_id");

   /**
    * Gets the bundle_ver_id attribute value.
    *
    * @return String - the bundle_ver_id value
    */
   public abstract String getbundle_ver_id();

   /**
    * Sets the bundle_ver_id attribute value.
    *
    * @param param -
    *           the string value
    */
   public abstract void setbundle_ver_id(String param);

   /**
    * Writes the bundle version id through the generic setField path. Any exception is caught and
    * pushed as message 3009 built with the exception. Callers get no status back and must inspect
    * the session message stack to learn of a failure.
    */
   public void setBundle_ver_idVal(String versionID)
   {
      try
      {
         setField(_bundle_ver_id, versionID);
      }
      catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

   /**
    * Gets the apBundleHierarchy attribute value.
    *
    * @return apBundleHierarchy - the apBundleHierarchy value
    */
   public abstract ApBundleHierarchy getapBundleHierarchy();

   /**
    * Sets the apBundleHierarchy attribute value.
    *
    * @param param -
    *           the apBundleHierarchy attribute value
    */
   public abstract void setapBundleHierarchy(ApBundleHierarchy param);

   /**
    * Attribute handle for the apBundleHierarchy link, looked up by name once at class
    * initialisation.
    */
   public final static Attribute _apBundleHierarchy =
         Utils.requireAttribute(ApItem.class, "apBundleHierarchy");


   /** Macro Lock Attribute Name */
   public static final String atch$ApItem$MacroLock = "MAIN_ITEM";

   public final static boolean isCreateServicesByInit = false;

   /**
    * Cached customer-role service for this item, held in memory only, so each loaded instance
    * builds its own. Owner, user and payer lookups, customer references, the customer proxy,
    * cloneCustomers, addCustomer, signInItem and updateOwnerByCustomerLevelParameter all go
    * through it.
    */
   private ApService_Customer service_customer = null;

   /**
    * Get the Service object (non-persistent)
    *
    * @return instance of Service class
    */
   public synchronized ApService_Customer getService_Customer() {
     // Lazy creation shared by every service getter in this class. The first call builds the
     // service through Factory.CreateAnon and binds it with setParentItem(this); later calls
     // return the cached instance. The getter is synchronized on the item, so two threads asking
     // at once still get one instance. onCreate and onLoad do not pre-build it, because they call
     // createServices with false.
     if (service_customer == null)
     {
         service_customer = (ApService_Customer)Factory.CreateAnon(ApService_Customer.class);
         service_customer.setParentItem(this);
     }
     return service_customer;
   }

   /**
    * Replaces the cached service without calling setParentItem, so a caller that installs a fresh
    * instance must bind it to this item itself. Passing null makes the next getter call build a
    * new, bound service.
    */
   protected void setService_Customer(ApService_Customer newValue) {
      service_customer=newValue;
   }


    /**
     * Cached service for finding related items. Dominant and subordinate items, the main item,
     * parents, associations, components, offers, references and resources all resolve through it.
     */
    private ApService_CorrespondingItems service_correspondingItems = null;

   /**
    * Gets The Service_CorrespondingItems object (non-persistent)
    *
    * @return instance of Service_CorrespondingItems class
    */
   public synchronized ApService_CorrespondingItems getService_CorrespondingItems() {
     if (service_correspondingItems == null)
     {
       service_correspondingItems = (ApService_CorrespondingItems) Factory.CreateAnon(ApService_CorrespondingItems.class);
       service_correspondingItems.setParentItem(this);
     }
     return service_correspondingItems;
   }

   protected void setService_CorrespondingItems(ApService_CorrespondingItems newValue) {
      service_correspondingItems=newValue;
   }

    /**
     * Cached search service behind findItemWithPrimaryIdentifier, the relation-instance lookups,
     * getUnassignedRelations, findAssociation, findAssociationInProduct and findItemByCaption.
     */
    private ApService_Search service_search = null;

   /**
    * Gets The Service_Search object (non-persistent)
    *
    * @return instance of Service_Search class
    */
   public synchronized ApService_Search getService_Search() {
     if (service_search == null)
     {
       service_search = (ApService_Search) Factory.CreateAnon(ApService_Search.class);
       service_search.setParentItem(this);
     }
     return service_search;
   }

   protected void setService_Search(ApService_Search newValue) {
      service_search=newValue;
   }

   /**
    * Cached catalog service. Unlike the other service fields it has no explicit null initialiser,
    * though as an object field it still starts as null. It answers catalog item, product
    * definition, relation, property, valid-value and item-type questions for this item.
    */
   private ApService_PC service_pc;
   /**
    * The only private service setter: subclasses cannot swap the catalog service, while every
    * other service has a protected setter.
    */
   private void setService_PC(ApService_PC newValue) {
      service_pc=newValue;
   }
   /**
    * Same synchronized lazy pattern as the other service getters. getPcOffer, getCatalogItem,
    * getProductDefinition, the root and previous relation accessors and the valid-value callbacks
    * all reach the catalog through this instance.
    */
   public synchronized ApService_PC getService_PC() {
     if (service_pc == null)
     {
       service_pc = (ApService_PC) Factory.CreateAnon(ApService_PC.class);
       service_pc.setParentItem(this);
     }
     return service_pc;
   }

    /**
     * Cached creation service. New associations, subordinates, subtrees, owners, users, payers,
     * price plans, commitment terms and clones of this item are all built through it.
     */
    private ApService_Create service_create = null;

   /**
    * Gets The Service_Create object (non-persistent)
    *
    * @return instance of Service_Create class
    */
   public synchronized ApService_Create getService_Create() {
     if (service_create == null)
     {
       service_create = (ApService_Create) Factory.CreateAnon(ApService_Create.class);
       service_create.setParentItem(this);
     }
     return service_create;
   }

   protected void setService_Create(ApService_Create newValue) {
      service_create=newValue;
   }

    /**
     * Cached attribute service. It manages the dynamic item and relation attribute lists, the
     * generic getAtrValue and setAtrValue, and the copy checks applied when a new version inherits
     * attribute values.
     */
    private ApService_Attributes service_attributes = null;

   /**
    * Gets The Service_Attributes object (non-persistent)
    *
    * @return instance of Service_Attributes class
    */
   public synchronized ApService_Attributes getService_Attributes() {
     if (service_attributes == null)
     {
       service_attributes = (ApService_Attributes) Factory.CreateAnon(ApService_Attributes.class);
       service_attributes.setParentItem(this);
     }
     return service_attributes;
   }

   protected void setService_Attributes(ApService_Attributes newValue) {
      service_attributes=newValue;
   }



    /**
     * Cached pricing service for charges, price plans, charge infos and event groups. Every charge
     * summing and charge initialisation method of this item forwards here.
     */
    private ApService_Pricing service_pricing = null;

   /**
    * Gets The Service_Pricing object (non-persistent)
    *
    * @return instance of Service_Pricing class
    */
   public synchronized ApService_Pricing getService_Pricing() {
     if (service_pricing == null)
     {
       service_pricing = (ApService_Pricing) Factory.CreateAnon(ApService_Pricing.class);
       service_pricing.setParentItem(this);
     }
     return service_pricing;
   }

   protected void setService_Pricing(ApService_Pricing newValue) {
      service_pricing=newValue;
   }

    /**
     * Cached validation service behind checkValidity, validateRelations, getValidOAs,
     * checkOAvalidity, checkConfigurationChanged, isValidForAddToOffer and
     * checkActionValidityGeneral.
     */
    private ApService_Validate service_validate = null;

   /**
    * Gets The Service_Validate object (non-persistent)
    *
    * @return instance of Service_Validate class
    */
   public synchronized ApService_Validate getService_Validate() {
     if (service_validate == null)
     {
       service_validate = (ApService_Validate) Factory.CreateAnon(ApService_Validate.class);
       service_validate.setParentItem(this);
     }
     return service_validate;
   }

   protected void setService_Validate(ApService_Validate newValue) {
      service_validate=newValue;
   }

    /**
     * Cached migration service. It reads and writes the MIGRATED_ITEM and MIGRATED_TO_ITEM links
     * for the public accessors, and runs the migrate operations that copy business items, price
     * plans, charges and payer references from another item.
     */
    private ApService_Migrate service_migrate = null;

   /**
    * Gets The Service_Migrate object (non-persistent)
    *
    * @return instance of Service_Migrate class
    */
   public synchronized ApService_Migrate getService_Migrate() {
     if (service_migrate == null)
     {
       service_migrate = (ApService_Migrate) Factory.CreateAnon(ApService_Migrate.class);
       service_migrate.setParentItem(this);
     }
     return service_migrate;
   }

   protected void setService_Migrate(ApService_Migrate newValue) {
      service_migrate=newValue;
   }

    /**
     * Cached date service behind the last-scheduling-date getters and setters, setStartDateVal and
     * getInstallationDate.
     */
    private ApService_Date service_date = null;

   /**
    * Gets The Service_Date object (non-persistent)
    *
    * @return instance of Service_Date class
    */
   public synchronized ApService_Date getService_Date() {
     if (service_date == null)
     {
       service_date = (ApService_Date) Factory.CreateAnon(ApService_Date.class);
       service_date.setParentItem(this);
     }
     return service_date;
   }

   protected void setService_Date(ApService_Date newValue) {
      service_date=newValue;
   }

    /**
     * Cached cancellation service. canBeCancelled, the two validation checks for cancelled order
     * units and both cancelVersion overloads call it.
     */
    private ApService_Cancel service_cancel = null;

   /**
    * Gets The Service_Cancel object (non-persistent)
    *
    * @return instance of Service_Cancel class
    */
   public synchronized ApService_Cancel getService_Cancel() {
     if (service_cancel == null)
     {
       service_cancel = (ApService_Cancel) Factory.CreateAnon(ApService_Cancel.class);
       service_cancel.setParentItem(this);
     }
     return service_cancel;
   }

   protected void setService_Cancel(ApService_Cancel newValue) {
      service_cancel=newValue;
   }

    /**
     * Cached initialisation service for default attributes, initItem, initVersion,
     * computeFinalStatus, initSubTree and initAssociation.
     */
    private ApService_Init service_init = null;

   /**
    * Gets The Service_Init object (non-persistent)
    *
    * @return instance of Service_Init class
    */
   public synchronized ApService_Init getService_Init() {
     if (service_init == null)
     {
       service_init = (ApService_Init) Factory.CreateAnon(ApService_Init.class);
       service_init.setParentItem(this);
     }
     return service_init;
   }

   protected void setService_Init(ApService_Init newValue) {
      service_init=newValue;
   }

    /**
     * Cached removal service used by removeAssociatedItem, removeAllPayers, actualRemove,
     * removeUnselectedItems, handleRemovedComp, removeItem and the removal-state queries.
     */
    private ApService_Remove service_remove = null;

   /**
    * Gets The Service_Remove object (non-persistent)
    *
    * @return instance of Service_Remove class
    */
   public synchronized ApService_Remove getService_Remove() {
     if (service_remove == null)
     {
       service_remove = (ApService_Remove) Factory.CreateAnon(ApService_Remove.class);
       service_remove.setParentItem(this);
     }
     return service_remove;
   }

   protected void setService_Remove(ApService_Remove newValue) {
      service_remove=newValue;
   }

    /**
     * Cached service for operations outside the narrower services: final status, assign, schedule,
     * amendVersion, display tabs, addresses, tracking applications, status changes and item diffs.
     */
    private ApService_Misc service_misc = null;

   /**
    * Gets The Service_Misc object (non-persistent)
    *
    * @return instance of Service_Misc class
    */
   public synchronized ApService_Misc getService_Misc() {
     if (service_misc == null)
     {
       service_misc = (ApService_Misc) Factory.CreateAnon(ApService_Misc.class);
       service_misc.setParentItem(this);
     }
     return service_misc;
   }

   protected void setService_Misc(ApService_Misc newValue) {
      service_misc=newValue;
   }

    /**
     * Cached service for remarks and attachments. getREMARKs is the one remark reader that does
     * not use it; it reads straight from the ApObj.
     */
    private ApService_RemAttach service_remattach = null;

   /**
    * Gets The Service_RemAttach object (non-persistent)
    *
    * @return instance of Service_RemAttach class
    */
   public synchronized ApService_RemAttach getService_RemAttach() {
     if (service_remattach == null)
     {
       service_remattach = (ApService_RemAttach) Factory.CreateAnon(ApService_RemAttach.class);
       service_remattach.setParentItem(this);
     }
     return service_remattach;
   }

   protected void setService_RemAttach(ApService_RemAttach newValue) {
      service_remattach=newValue;
   }

   /**
    * Cached indicator service answering yes/no questions about this item, such as selected,
    * mandatory, committed, completed, bulk, fictitious, removed and payable. setSelectedVal also
    * writes through it.
    */
   private ApService_Indicators service_indicators = null;

   /**
    * Gets The Service_Indicators object (non-persistent)
    *
    * @return instance of Service_Indicators class
    */
   public synchronized ApService_Indicators getService_Indicators() {
     if (service_indicators == null)
     {
       service_indicators = (ApService_Indicators) Factory.CreateAnon(ApService_Indicators.class);
       service_indicators.setParentItem(this);
     }
     return service_indicators;
   }

   protected void setService_Indicators(ApService_Indicators newValue) {
      service_indicators=newValue;
   }

   /**
    * Cached service for constant items and for the selected and optional constant subordinate
    * lists.
    */
   private ApService_Constants service_constants = null;

   /**
    * Gets The Service_Constants object (non-persistent)
    *
    * @return instance of Service_Constants class
    */
   public synchronized ApService_Constants getService_Constants() {
     if (service_constants == null)
     {
       service_constants = (ApService_Constants) Factory.CreateAnon(ApService_Constants.class);
       service_constants.setParentItem(this);
     }
     return service_constants;
   }

   protected void setService_Constants(ApService_Constants newValue) {
      service_constants=newValue;
   }

   /**
    * Cached compatibility-rule service. It holds the not-compliant rule list accessors, rule
    * activation and checking, the rule auxiliary queries used by rule expressions, and the display
    * decisions that disable, hide or make attributes mandatory.
    */
   private ApService_CompRules service_comprules = null;

   /**
    * Gets The Service_CompRules object (non-persistent)
    *
    * @return instance of Service_CompRules class
    */
   public synchronized ApService_CompRules getService_CompRules() {
     if (service_comprules == null)
     {
       service_comprules = (ApService_CompRules) Factory.CreateAnon(ApService_CompRules.class);
       service_comprules.setParentItem(this);
     }
     return service_comprules;
   }

   protected void setService_CompRules(ApService_CompRules newValue) {
	   service_comprules=newValue;
   }

   /**
    * Cached service that brings this item in line with catalog changes. createNewSubTreeVersions,
    * its _New variant and the getSuitableRelation overloads call it.
    */
   private ApService_PcChangesSupport service_pcChangesSupport = null;

   /**
    * Gets The Service_PcChangesSupport object (non-persistent)
    *
    * @return instance of Service_PcChangesSupport class
    */
   public synchronized ApService_PcChangesSupport getService_PcChangesSupport()
   {
      if (service_pcChangesSupport == null)
      {
         service_pcChangesSupport = (ApService_PcChangesSupport)Factory
               .CreateAnon(ApService_PcChangesSupport.class);
         service_pcChangesSupport.setParentItem(this);
      }
      return service_pcChangesSupport;
   }

   protected void setService_PcChangesSupport(ApService_PcChangesSupport newValue)
   {
      service_pcChangesSupport = newValue;
   }

   /**
    * Cached move service. updateMigrateMoveToReferences reads it from the source item to find
    * where that item was moved to. createServices does not list it among the services it builds.
    */
   private ApService_Move service_move = null;

   /**
    * Gets The Service_Move object (non-persistent)
    *
    * @return instance of Service_Move class
    */
   public synchronized ApService_Move getService_Move()
   {
      if (service_move == null)
      {
         service_move = (ApService_Move)Factory.CreateAnon(ApService_Move.class);
         service_move.setParentItem(this);
      }
      return service_move;
   }

   protected void setService_Move(ApService_Move newValue)
   {
      service_move = newValue;
   }

   /**
    * Cached bundle service. createServices(true) is the only place in this class that asks for it.
    */
   private ApService_Bundle service_bundle = null;

   /** Caching Attribute Name */
   public static final String atch$ApItem$CacheManagedClass = "Yes";

   /**
    * Gets The Service_Bundle object (non-persistent)
    *
    * @return instance of Service_Bundle class
    */
   public synchronized ApService_Bundle getService_Bundle()
   {
      if (service_bundle == null)
      {
         service_bundle = (ApService_Bundle)Factory.CreateAnon(ApService_Bundle.class);
         service_bundle.setParentItem(this);
      }
      return service_bundle;
   }

   protected void setService_Bundle(ApService_Bundle newValue)
   {
      service_bundle = newValue;
   }

   /** Primary Key Attribute Name */
   public static final String atch$ApItem$PrimaryKey = "ObjName";

   /**
    * Shared logger for the class, looked up once from the log manager at class initialisation.
    */
   public static final Log log = LogManagerFactory.get().find(ApItem.class);

   /**
    * Looks up an existing object by primary key through the data manager. The result is cast to
    * IlEntity, so a caller needing ApItem methods must cast again.
    */
   public static IlEntity find(String pk)
   {
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApItem.class, pk);
   }

   /**
    * Asks the data manager to create a new persistent object for this class under the given
    * primary key. Failures surface as DataManagerException, not through the message stack used by
    * the accessors.
    */
   public static IlEntity create(String pk)
      throws DataManagerException
   {
      return (IlEntity)DataManagerFactory.get().create(ApItem.class, pk);
   }

   /**
    * ApItem onCreate callback
    */
   @Override
   public void onCreate()
   {
      // The superclass creation step runs first; the item-level defaults below then add to or
      // overwrite it.
      super.onCreate();

      // A new item starts with both attribute-list flags false. setItemAttributeList and
      // setRelationAttributeList turn them true when a whole list is replaced.
      setm_isAtrUpdated(false);
      setm_isRelAtrUpdated(false);
      
      // Secret indicator defaults to none
      setsecretIndicator("N");
      
      // The contact title and names start null, the correction marker starts at CorrectedTP.NA,
      // and the temporary flag is false. The item has no parent selection group until one is
      // assigned.
      setconnectTitle(null);
      setconnectFirstName(null);
      setconnectLastName(null);
      setcorrectedAP(CorrectedTP.NA);
      settemporaryInd(false);
      setparentSelectionGroup(null);

      createServices(false); // do not initialize services; they are created in their getters
   }

   /**
    * ApItemBO onLoad callback
    */
   @Override
   public void onLoad()
   {
      // Only the superclass load step runs; the services stay unbuilt until a getter asks for one.
      super.onLoad();

      createServices(false); // do not initialize services; they are created in their getters
   }

   /**
    * Raw billing start date. getm_billingStartDateVal reads it through this getter, while
    * setm_billingStartDateVal writes through setField with _m_billingStartDate.
    */
   public
           abstract java.util.Date getm_billingStartDate();

   /**
    * unpublished
    */
   public
           abstract void setm_billingStartDate(java.util.Date param);

   public
           abstract String getserviceId();

   /**
    * unpublished
    */
   public
           abstract void setserviceId(String param);

   public
           abstract mellano.oms.infra.domains.dynamic.DynProviderTP.DynProvider
           getprovider();

   /**
    * unpublished
    */
   public
           abstract void setprovider(
              mellano.oms.infra.domains.dynamic.DynProviderTP.DynProvider param);

   public
           abstract mellano.oms.infra.domains.dynamic.DynReasonTP.DynReason getreason();

   /**
    * unpublished
    */
   public
           abstract void setreason(
              mellano.oms.infra.domains.dynamic.DynReasonTP.DynReason param);

   public
           abstract mellano.oms.infra.domains.dynamic.DynLevelTP.DynLevel getlevel();

   /**
    * unpublished
    */
   public
           abstract void setlevel(
              mellano.oms.infra.domains.dynamic.DynLevelTP.DynLevel param);

   public
           abstract String getinstallationAddressId();

   /**
    * unpublished
    */
   public
           abstract void setinstallationAddressId(String param);

   /**
    * The location id is protected; outside code reads and writes it through getLocationIdVal and
    * setLocationIdVal.
    */
   protected
           abstract String getlocationId();

   protected
           abstract void setlocationId(String param);

   /** link from APItemBO to PcCatalogItem */
   public
           abstract mellano.oms.pc.PcCatalogItem getCATALOG_ITEM();

   /**
    * unpublished
    */
   public
           abstract void setCATALOG_ITEM(mellano.oms.pc.PcCatalogItem param);

   /**
    * Item definition version. getVersionIdVal falls back to it, converted to text, when no version
    * id is set.
    */
   protected
           abstract int getitemDefVer();

   protected
           abstract void setitemDefVer(int param);

   public
           abstract java.util.Date getprovisioningDate();

   /**
    * unpublished
    */
   public
           abstract void setprovisioningDate(java.util.Date param);

   protected
           abstract String getcatalogItemId();

   protected
           abstract void setcatalogItemId(String param);

   protected
           abstract String getproductDefinitionId();

   protected
           abstract void setproductDefinitionId(String param);

   protected
           abstract mellano.epi.util.ListSet getm_trackingApp();

   /**
    * unpublished
    */
   protected
           abstract void setm_trackingApp(mellano.epi.util.ListSet param);

   /**
    * unpublished
    */
   protected
           abstract boolean addm_trackingApp(
              mellano.oms.oem.OmtrackingApplication param);

   /**
    * Persisted main-item flag. isMain returns it unchanged, and setPartitionKeyVal, setMainItem,
    * createSuccessor, setDefaultContext, setOwnContext and couldHavePayers branch on it.
    */
   protected
           abstract boolean getisMainItem();

   /**
    * unpublished
    */
   protected
           abstract void setisMainItem(boolean param);

   /**
    * derivedFrom and derivedStatus are resolved with Attribute.getAttribute, unlike the handles
    * below, which use Utils.requireAttribute. setDerivedFromVal and setDerivedStatusVal pass these
    * handles to setField.
    */
   public static final Attribute _derivedFrom =
         Attribute.getAttribute(ApItem.class, "derivedFrom");

   public static final Attribute _derivedStatus =
         Attribute.getAttribute(ApItem.class, "derivedStatus");

   /**
    * Each handle is looked up by the literal field name shown and reused by the setField,
    * isDetermined and eraseNamedAttribute calls in this class.
    */
   public static final Attribute _m_billingStartDate =
         Utils.requireAttribute(ApItem.class, "m_billingStartDate");

   public static final Attribute _serviceId =
         Utils.requireAttribute(ApItem.class, "serviceId");

   public static final Attribute _provider =
         Utils.requireAttribute(ApItem.class, "provider");

   public static final Attribute _reason =
         Utils.requireAttribute(ApItem.class, "reason");

   public static final Attribute _level =
         Utils.requireAttribute(ApItem.class, "level");

   public static final Attribute _installationAddressId =
         Utils.requireAttribute(ApItem.class, "installationAddressId");

   public static final Attribute _locationId =
         Utils.requireAttribute(ApItem.class, "locationId");

   public static final Attribute _CATALOG_ITEM =
         Utils.requireAttribute(ApItem.class, "CATALOG_ITEM");

   public static final Attribute _itemDefVer =
         Utils.requireAttribute(ApItem.class, "itemDefVer");

   public static final Attribute _MAIN_ITEM =
         Utils.requireAttribute(ApItem.class, "MAIN_ITEM");

   public static final Attribute _provisioningDate =
         Utils.requireAttribute(ApItem.class, "provisioningDate");

   public static final Attribute _catalogItemId =
         Utils.requireAttribute(ApItem.class, "catalogItemId");

   public static final Attribute _productDefinitionId =
         Utils.requireAttribute(ApItem.class, "productDefinitionId");

   public static final Attribute _m_trackingApp =
         Utils.requireAttribute(ApItem.class, "m_trackingApp");

   public static final Attribute _isMainItem =
         Utils.requireAttribute(ApItem.class, "isMainItem");

   public static final Attribute _productDefVer =
         Utils.requireAttribute(ApItem.class, "productDefVer");

   public static final Attribute _serviceType =
         Utils.requireAttribute(ApItem.class, "serviceType");

   public static final Attribute _finalStatus =
         Utils.requireAttribute(ApItem.class, "finalStatus");

   public static final Attribute _requestedExpirationDate =
         Utils.requireAttribute(ApItem.class, "requestedExpirationDate");

   /** link from ApItem to ApItem */
   public static final Attribute _MIGRATED_ITEM =
         Utils.requireAttribute(ApItem.class, "MIGRATED_ITEM");

   public static final Attribute _MIGRATED_TO_ITEM =
         Utils.requireAttribute(ApItem.class, "MIGRATED_TO_ITEM");

   public static final Attribute _provisoiningServiceId =
         Utils.requireAttribute(ApItem.class, "provisoiningServiceId");

   public static final Attribute _campaignId =
         Utils.requireAttribute(ApItem.class, "campaignId");

   public static final Attribute _actionType =
         Utils.requireAttribute(ApItem.class, "actionType");

   public static final Attribute _bulkIndicator =
         Utils.requireAttribute(ApItem.class, "bulkIndicator");

   public static final Attribute _bulkQuantity =
         Utils.requireAttribute(ApItem.class, "bulkQuantity");

   /**
    * createSuccessor erases _rootRelation and _previousRelation on every successor version it
    * builds.
    */
   public static final Attribute _rootRelation =
         Utils.requireAttribute(ApItem.class, "rootRelation");

   public static final Attribute _previousRelation =
         Utils.requireAttribute(ApItem.class, "previousRelation");

   public static final Attribute _isCommittedInd =
         Utils.requireAttribute(ApItem.class, "isCommittedInd");

   public static final Attribute _customerId =
         Utils.requireAttribute(ApItem.class, "customerId");

   /** link from APItemBO to APItemBO */
   public static final Attribute _DOM_ITEM =
         Utils.requireAttribute(ApItem.class, "DOM_ITEM");

   public static final Attribute _relationId =
         Utils.requireAttribute(ApItem.class, "relationId");

   public static final Attribute _pcRelationVer =
         Utils.requireAttribute(ApItem.class, "pcRelationVer");
   
   public static final Attribute _selected =
	         Utils.requireAttribute(ApItem.class, "selected");
   
   public static final Attribute _SELECTED_CONSTANT_SUBs =
		   Utils.requireAttribute(ApItem.class, "SELECTED_CONSTANT_SUBs");
   
   public static final Attribute _OPTIONAL_CONSTANT_SUBs =
		   Utils.requireAttribute(ApItem.class, "OPTIONAL_CONSTANT_SUBs");
   
   public final static Attribute _isConstantItem =
	         Utils.requireAttribute(ApItem.class, "isConstantItem");
  
   
   public static final Attribute _m_itemAtrs =
	         Utils.requireAttribute(ApItem.class, "m_itemAtrs");
   
   public static final Attribute _m_relationAtrs =
	         Utils.requireAttribute(ApItem.class, "m_relationAtrs");
   
   /**
    * Dirty flags for the two dynamic attribute lists. onCreate clears them, the list setters raise
    * them, and setIsAtrListUpdated and setIsRelAtrListUpdated set them directly.
    */
   public static final Attribute _m_isAtrUpdated = Utils.requireAttribute(
      ApItem.class, "m_isAtrUpdated");
   
   public static final Attribute _m_isRelAtrUpdated = Utils.requireAttribute(
	      ApItem.class, "m_isRelAtrUpdated");

   /**
    * Effective catalog version of the item. createSuccessor sets it on each new version and
    * records the change with doCreateValueChange.
    */
   public static final Attribute _effectivePCVer = Utils.requireAttribute(
         ApItem.class, "effectivePCVer");
   
   public static final Attribute _secretIndicator = Utils.requireAttribute(
		   ApItem.class, "secretIndicator");
   
   public static final Attribute _correctedAP = Utils.requireAttribute(
		   ApItem.class, "correctedAP");
   
   public static final Attribute  _temporaryInd = Utils.requireAttribute(
		   ApItem.class, "temporaryInd");

   public static final Attribute _siteID = Utils.requireAttribute(
         ApItem.class, "siteID");
   
   public static final Attribute _subscriberID = Utils.requireAttribute(
         ApItem.class, "subscriberID");

	// ------------------------------------------------------------
	// Static members
	// ------------------------------------------------------------
	public static final Attribute _primaryIdentifier;
   
 

   protected
           abstract int getproductDefVer();

   /**
    * unpublished
    */
   protected
           abstract void setproductDefVer(int param);

   public
           abstract mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType getserviceType();

   /**
    * unpublished
    */
   public
           abstract void setserviceType(
              mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType param);

   protected
           abstract mellano.oms.infra.domains.APStatusTP.APStatus getfinalStatus();

   protected
           abstract void setfinalStatus(
              mellano.oms.infra.domains.APStatusTP.APStatus param);

   protected
           abstract String getderivedFrom();

   protected
           abstract void setderivedFrom(String param);

   protected
           abstract mellano.oms.infra.domains.DerivedStatusTP.DerivedStatus getderivedStatus();

   protected
           abstract void setderivedStatus(
              mellano.oms.infra.domains.DerivedStatusTP.DerivedStatus param);

   protected
           abstract java.util.Date getrequestedExpirationDate();

   protected
           abstract void setrequestedExpirationDate(java.util.Date param);

   protected
           abstract ApObjItemBO getMIGRATED_ITEM();

   /**
    * True when the MIGRATED_ITEM link is set; nothing else is checked.
    */
   public boolean isMigratedOrMovedFromItem()
   {
	   return getMIGRATED_ITEM() != null;
   }
   
   /**
    * unpublished
    */
   protected
           abstract void setMIGRATED_ITEM(ApObjItemBO param);

   protected
           abstract ApObjItemBO getMIGRATED_TO_ITEM();

   /**
    * True when the MIGRATED_TO_ITEM link is set; nothing else is checked.
    */
   public boolean isMigratedToItem()
   {
       return getMIGRATED_TO_ITEM() != null;
   }
   /**
    * unpublished
    */
   protected
           abstract void setMIGRATED_TO_ITEM(ApObjItemBO param);

   /**
    * The field name is kept exactly as the model spells it; _provisoiningServiceId and the Val
    * accessors use the same spelling.
    */
   protected
           abstract String getprovisoiningServiceId();

   protected
           abstract void setprovisoiningServiceId(String param);

   protected
           abstract String getcampaignId();

   protected
           abstract void setcampaignId(String param);

   /**
    * The action type is stored as a ChargeEvent. getOrderActionType maps it to an ActionTypeTP
    * value by its code when the item has no order action.
    */
   protected
           abstract mellano.oms.infra.domains.ChargeEventTP.ChargeEvent getactionType();

   protected
           abstract void setactionType(
              mellano.oms.infra.domains.ChargeEventTP.ChargeEvent param);

   /**
    * Bulk flag and quantity. isBulk asks the indicator service, while getBulkIndicatorVal reads
    * this flag directly.
    */
   protected
           abstract boolean getbulkIndicator();

   protected
           abstract void setbulkIndicator(boolean param);

   protected
           abstract int getbulkQuantity();

   protected
           abstract void setbulkQuantity(int param);

   //Relation link
   protected
           abstract Relation getrootRelation();

   //Relation link
   protected
           abstract void setrootRelation(Relation param);

   //Relation link
   protected
           abstract Relation getpreviousRelation();

   protected
           abstract void setpreviousRelation(Relation param);

   /**
    * The committed flag is a BooleanValTP value, not a Java boolean. Reads go through the
    * indicator service; writes go through setIsCommittedIndVal.
    */
   protected
           abstract mellano.oms.infra.domains.BooleanValTP.BooleanVal getisCommittedInd();

   protected
           abstract void setisCommittedInd(
              mellano.oms.infra.domains.BooleanValTP.BooleanVal param);

   protected
           abstract String getcustomerId();

   protected
           abstract void setcustomerId(String param);

   /**
    * Dominant item link. getDominantApId, getDOMINANTVal and getDominantObj read it, and
    * setDOM_ITEMVal writes it.
    */
   protected
           abstract ApObjItemBO getDOM_ITEM();

   protected
           abstract void setDOM_ITEM(ApObjItemBO param);

   /**
    * Stored catalog relation id. shouldChangeStatusDueSalability passes it to
    * Relation.getRelationByKey on re-establish orders that use the last catalog version.
    */
   protected
           abstract String getrelationId();

   /**
    * The PC_PRODUCT_DEFINITION object (non-persistent)
    */
   private PcProductDefinition PRODUCT_DEFINITION;
   /**
    * Product definition cached in memory only, not a persisted attribute. A reloaded instance
    * starts with null until something sets it, and nullPRODUCT_DEFINITION drops it again.
    */
   protected PcProductDefinition getPRODUCT_DEFINITION()
   {
      return PRODUCT_DEFINITION;
   }

   protected void setPRODUCT_DEFINITION(PcProductDefinition val)
   {
      PRODUCT_DEFINITION = val;
   }

   public void nullPRODUCT_DEFINITION()
   {
      setPRODUCT_DEFINITION(null);
   }

   /**
    * The RELATION object (non-persistent)
    */
   private Relation RELATION;


	protected abstract void setrelationId(String newval);

	protected abstract int getpcRelationVer();

	protected abstract void setpcRelationVer(int newval);
	/**
	 * In-memory relation cache with the same lifetime as PRODUCT_DEFINITION: unset after a load
	 * and cleared by nullRELATION.
	 */
	protected Relation getRELATION(){
		return this.RELATION;
	}

	protected void setRELATION(Relation val){
		this.RELATION=val;
	}

	public void nullRELATION(){
		setRELATION(null);
	}

	/**
	 * Persisted selected flag. getSelectedVal reads it here, but setSelectedVal writes through the
	 * indicator service.
	 */
	protected abstract boolean getselected() ;

	protected abstract void setselected(boolean newval) ;

	/**
	 * A single non-compliant catalog expression, held in memory only. getNotCompliantRuleVal and
	 * setNotCompliantRuleVal wrap these accessors.
	 */
	private PcExpression notCompliantRule=null;

	/**
	 * Element-type metadata: each string names the class of the elements stored in the collection
	 * attribute spelled inside the constant's name.
	 */
	public static final String atch$allNotCompliantRules$ElementType="mellano.oms.pc.PcExpression";

	public PcExpression getnotCompliantRule() {
		return this.notCompliantRule;
	}
	public void setnotCompliantRule(PcExpression val) {
		this.notCompliantRule = val;
	}
	/**
	 * In-memory list of non-compliant expressions. It stays null until setallNotCompliantRules or
	 * addallNotCompliantRules creates it.
	 */
	private ListSet allNotCompliantRules=null;

	/**
	 * Element types for the constant subordinate lists and the two dynamic attribute lists, given
	 * as fully qualified class names.
	 */
	public static final String atch$SELECTED_CONSTANT_SUBs$ElementType="mellano.oms.apcore.ApItem";
	public static final String atch$OPTIONAL_CONSTANT_SUBs$ElementType="mellano.oms.apcore.ApItem";
	public static final String atch$m_itemAtrs$ElementType="mellano.oms.apcore.Apattribute";
	public static final String atch$m_relationAtrs$ElementType ="mellano.oms.apcore.Apattribute";

	/**
	 * Fixed component class name strings, exposed as public constants.
	 */
	public static final String circuitCN = "Circuit";
	public static final String switchServiceCN = "SwitchService";
	public static final String cpecn = "CPE";
	public static final String huntingGroupCN = "HuntingGroup";
	public static final String indialingCN = "Indialing";
	public static final String tmcn = "TM";
	public static final String pbxcn = "PBX";
	public static final String cPEFeatureCN = "CPEFeature";
	public static final String directoryCN = "Directory";
	public static final String endPointCN = "EndPoint";
	public static final String rangeCN = "Range";
	public static final String switchFeatureCN = "SwitchFeature";
	public static final String tMFeatureCN = "TMFeature";
	public static final String sncn = "SN";
	public static final String reservedNumberCN = "ReservedNumber";
	public static final String malcn = "MaintenanceLine";
	public static final String sdslCN = "SDSL";

	/**
	 * Returns the stored set itself, or null when nothing was ever set or added.
	 */
	public ListSet getallNotCompliantRules() {
		return this.allNotCompliantRules;
	}

	/**
	 * A null argument clears the field. Otherwise the elements are copied into a new TypedListSet
	 * of PcExpression, so later changes to the caller's set do not reach this item. For example,
	 * passing a set of three expressions leaves a fresh set holding those three.
	 */
	public void setallNotCompliantRules(ListSet val) {
		if(val == null) {
		    this.allNotCompliantRules = null;
		}
		else {
		    this.allNotCompliantRules = new TypedListSet(
				PcExpression.class);
		    this.allNotCompliantRules.addAll(val);
		}
	}

	/**
	 * Creates the typed set on first use, so the first add works without a prior set call. The
	 * return value is whatever the set's add reports for the expression.
	 */
	public boolean addallNotCompliantRules(PcExpression val) {
		if(this.allNotCompliantRules == null) {
		    this.allNotCompliantRules = new TypedListSet(
				PcExpression.class);
		}
		return this.allNotCompliantRules.add(val);
	}
	protected abstract ListSet getSELECTED_CONSTANT_SUBs();


	protected abstract void setSELECTED_CONSTANT_SUBs(ListSet newval) ;

	protected abstract boolean addSELECTED_CONSTANT_SUBs(ApItem newval);


	protected abstract ListSet getOPTIONAL_CONSTANT_SUBs();

	protected abstract void setOPTIONAL_CONSTANT_SUBs(ListSet newval) ;

	protected abstract boolean addOPTIONAL_CONSTANT_SUBs(ApItem newval) ;

	protected abstract boolean removeOPTIONAL_CONSTANT_SUBs(ApItem oldval) ;


	/**
	 * Persisted constant-item flag. isConstant answers through the constant service rather than
	 * reading this flag.
	 */
	protected abstract boolean getisConstantItem();

	protected abstract void setisConstantItem(boolean newval) ;

	protected abstract ListSet getm_itemAtrs() ;

	protected abstract void setm_itemAtrs(ListSet newval) ;

	protected abstract boolean addm_itemAtrs(Apattribute newval) ;

	protected abstract ListSet getm_relationAtrs() ;

	protected abstract void setm_relationAtrs(ListSet newval) ;

	protected abstract boolean addm_relationAtrs(Apattribute newval) ;

	protected abstract boolean getm_isAtrUpdated() ;

	protected abstract void setm_isAtrUpdated(boolean newval) ;

	protected abstract boolean getm_isRelAtrUpdated() ;

	protected abstract void setm_isRelAtrUpdated(boolean newval) ;


	/**
	 * Site id. setSiteIDVal writes it with setField, and getSiteIDVal wraps this reader.
	 */
	protected abstract String getsiteID();
    protected abstract void setsiteID(String newval);
    /**
     * Secret indicator text; onCreate sets it to "N".
     */
    protected abstract String getsecretIndicator();
	protected abstract void setsecretIndicator(String newval);


	protected abstract TitleTP.Title getconnectTitle() ;
	protected abstract void setconnectTitle(TitleTP.Title newval);
	protected abstract String getconnectFirstName();
	protected abstract void setconnectFirstName(String newval);
	protected abstract String getconnectLastName();
	protected abstract void setconnectLastName(String newval);
	protected abstract CorrectedTP.Corrected getcorrectedAP();
	protected abstract void setcorrectedAP(CorrectedTP.Corrected newval);

	protected abstract boolean gettemporaryInd();
	protected abstract void settemporaryInd(boolean newval);

	/**
	 * createSuccessor compares this version's value with VersionManager.ms_PcVersionId when it
	 * chooses the successor's catalog version.
	 */
	protected abstract int geteffectivePCVer();
	protected abstract void seteffectivePCVer(int newval);

	/**
	 * Whether the subtree was created. getSubTreeCreatedVal returns false after a read failure, so
	 * a failure reads the same as "not created".
	 */
	protected abstract boolean getsubTreeCreated();
	protected abstract void setsubTreeCreated(boolean val);

	/**
	 * Public abstract accessors for the last modifier id. No wrapper in this class adds
	 * message-stack handling around them.
	 */
	public abstract String getLastModifierId_();
	public abstract void setLastModifierId_(String val);


//===========INDIVIDUAL ATTRIBUTES
	public abstract String getsubscriberID();
	public abstract void setsubscriberID(String subscriberID);


	protected abstract String getexternalID();
	protected abstract void setexternalID(String externalID);

	/**
	 * Parent selection group. onCreate sets it to null, and the ...Val wrappers below add the
	 * message-stack handling.
	 */
	protected abstract String getparentSelectionGroup();
	protected abstract void setparentSelectionGroup(String newval);



	/**
	 * Temporary id. getTemporaryIDForMessage returns it, through getTemporaryIdVal, when the item
	 * names itself in messages.
	 */
	protected abstract String getTemporaryID();
	protected abstract void setTemporaryID(String newval);




	protected abstract ItemActionTypeTP.ItemActionType getitemActionType();
	protected abstract void setitemActionType(ItemActionTypeTP.ItemActionType newval);
	/**
	 * Never returns null: when no action type is stored, ItemActionTypeTP.NA is returned instead,
	 * so callers can compare without a null check.
	 */
	public ItemActionTypeTP.ItemActionType getItemActionTypeVal(){
		ItemActionTypeTP.ItemActionType itemActionType=getitemActionType();
    if(itemActionType != null)
    	return itemActionType;
		else
			return ItemActionTypeTP.NA;
		}
	/**
	 * Writes straight through the abstract setter with no try/catch, so an exception reaches the
	 * caller.
	 */
	public void setItemActionTypeVal(ItemActionTypeTP.ItemActionType iItemActionType){
		setitemActionType(iItemActionType);
	}

	/**
	 * Read wrapper in the pattern used throughout the class: any exception is pushed as message
	 * 3009 and null comes back. A caller cannot tell that null apart from a stored null.
	 */
	public String getparentSelectionGroupVal(){
		try{
			return getparentSelectionGroup();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null ;
	}

	/**
	 * Writes through the abstract setter rather than setField; a failure is reported only on the
	 * message stack.
	 */
	public void setparentSelectionGroupVal(String val){
		try{
			setparentSelectionGroup(val);
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
	}

	public Date getm_billingStartDateVal(){
		try{
	    	return getm_billingStartDate();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Uses setField with the attribute handle, while the read side calls the abstract getter. The
	 * ErrorCode that setField returns is discarded.
	 */
	public void setm_billingStartDateVal(Date newval){
		try{
			setField(_m_billingStartDate, newval);
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
	}

	/**
	 * Returns null both when no derived status is stored and when the read fails.
	 */
	public DerivedStatusTP.DerivedStatus getDerivedStatusVal() {
		try {
			return getderivedStatus();
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
			    true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Returns successCN whenever setField completes without throwing, without looking at
	 * setField's own return value. Returns errorCN after an exception.
	 */
	public ErrorCode setDerivedStatusVal(DerivedStatusTP.DerivedStatus val) {
		ErrorCode returnCode;
		try {
			setField(_derivedStatus, val);
			returnCode = ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
			    true);
			(IlSession.getSession()).getMessageStack().push(msg);
			returnCode = ErrorCode.errorCN;
		}
		return returnCode;
	}

	public String getDerivedFromVal() {
		try{
	    	return getderivedFrom();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Same shape as setDerivedStatusVal: the id is written with setField, and the returned status
	 * reflects only whether an exception occurred.
	 */
	public ErrorCode setDerivedFromVal(String glpID){
			ErrorCode returnCode;
			try{
				setField(_derivedFrom, glpID);
				returnCode=ErrorCode.successCN;
			}
			catch(Exception e){
				IlMessage msg=new IlMessage(3009,e,true);
				(IlSession.getSession()).getMessageStack().push(msg);
				returnCode=ErrorCode.errorCN;
			}
			return returnCode;
	}

public String getsubscriberIDVal(){
	try{
		return getsubscriberID();
	}
	catch(Exception e){
		IlMessage msg=new IlMessage(3009,e,true);
		(IlSession.getSession()).getMessageStack().push(msg);
	}
	return null ;
}

/**
 * Writes with setField and _subscriberID. findBySubscriberIdState later queries items by this same
 * field.
 */
public void setsubscriberIDVal(String val){
	try{
		setField(_subscriberID, val);
	}
	catch(Exception e){
		IlMessage msg=new IlMessage(3009,e,true);
		(IlSession.getSession()).getMessageStack().push(msg);
	}
}

	/**
	 * Returns false on failure, so a read error looks the same as a subtree not yet created.
	 */
	public boolean getSubTreeCreatedVal(){
		try{
			return getsubTreeCreated();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return false;
	}

	public void setSubTreeCreatedVal(boolean newVal){
		try{
			setsubTreeCreated(newVal);
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
	}

	public String getExternalIDVal(){
		try{
			return getexternalID();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null ;
	}

	public void setExternalIDVal(String val){
		try{
			setexternalID(val);
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
	}


	public abstract String getaddOnOfferDefId();

	/**
	 * There is no try/catch here, unlike most ...Val accessors, so exceptions from the abstract
	 * getter propagate to the caller.
	 */
	public  String getAddOnOfferDefIdVal(){
	return getaddOnOfferDefId();
	}

	public abstract void setaddOnOfferDefId(String newval);

	public void setAddOnOfferDefIdVal(String val){
	setaddOnOfferDefId(val);
	}


	public abstract int getaddOnOfferDefVer();

	/**
	 * Returns the stored add-on offer version unchanged. The name lacks the Val suffix used by the
	 * other wrappers.
	 */
	public int getAddOnOfferDefVer(){
	return getaddOnOfferDefVer();
	}

	public abstract void setaddOnOfferDefVer(int newval);

	public void setAddOnOfferDefVerVal(int val){
	setaddOnOfferDefVer(val);
	}


	public abstract ProductOfferDefinition getADD_ON_OFFER_DEFINITION() ;

	public abstract void setADD_ON_OFFER_DEFINITION(ProductOfferDefinition newval) ;




	/**
	 * After the base class stores the key, a main item also records the same key on its ApObj
	 * under this version id and ensures an ApPartitionKeys record through
	 * getOrCreateApPartitionKeys. Non-main items get only the base behaviour. createNewMainItem
	 * calls this after generating the key.
	 */
	@Override
	public void setPartitionKeyVal(int val) {
		super.setPartitionKeyVal(val);
		if(isMain()){
			getObjVal().addElementAdditionalPartitionKeys(getVersionIdVal(),val);
			ApPartitionKeys.getOrCreateApPartitionKeys(this);
		}
	}
	// Calls service
    public ProductOfferDefinition getPcOffer(){
		// The offer definition comes from the catalog service bound to this item.
		return getService_PC().getPcOffer();
    }

	/**
	 * Immutable one-element and small filter lists, passed as relation-type and item-type
	 * arguments to the association and relation lookups. isMandatoryInCatalog passes
	 * assTypesCN_SH.
	 */
	protected static final List associationTypeCN = Collections.singletonList(AssociationTypeTP.CN);

	protected static final List associationTypeRE = Collections.singletonList(AssociationTypeTP.RE);

	protected static final List catalogItemTypeCO = Collections.singletonList(CatalogItemTypeTP.CO);

	protected static final List catalogItemTypePP = Collections.singletonList(CatalogItemTypeTP.PP);

	protected static final List assTypesCN_SH = Collections.unmodifiableList(Arrays.asList(new AssociationTypeTP.AssociationType []{
    					AssociationTypeTP.CN, AssociationTypeTP.SH}));

	protected static final List assTypesRE_SH = Collections.unmodifiableList(Arrays.asList(new AssociationTypeTP.AssociationType []{
    					AssociationTypeTP.RE, AssociationTypeTP.SH}));
	protected static final List catalogItemTypesPP_CC_CO = Collections.unmodifiableList(Arrays.asList(new CatalogItemTypeTP.CatalogItemType  []{
    					CatalogItemTypeTP.PP, CatalogItemTypeTP.CC, CatalogItemTypeTP.CO}));

	protected static final List catalogItemTypesCO_PP = Collections.unmodifiableList(Arrays.asList(new CatalogItemTypeTP.CatalogItemType  []{
		CatalogItemTypeTP.CO, CatalogItemTypeTP.PP}));
	public final static boolean eCareCN = true;

	/**
	 * Metadata strings describing the element types of the arrays that getUsers, getAllCharges and
	 * getAttachments expose.
	 */
	public static final String atch$getUsers$Signature = "mellano.oms.apcore.ApUserReference[] getUsers( )";
	public static final String atch$getAllCharges$Signature = "mellano.oms.apbiz.ApChargeCode[] getAllCharges( mellano.oms.infra.domains.APStatusTP$APStatus)";
	public static final String atch$getAttachments$Signature = "mellano.oms.oem.OmAtachment[] getAttachments( )";

	/**
	 * The catalog relation as resolved by the catalog service. shouldChangeStatusDueSalability and
	 * getRelevantDispXML rely on it.
	 */
	@Override
	public Relation getPCRelation(){
		return getService_PC().getPCRelation();
	}

	/**
	 * Both init methods return the catalog service's ErrorCode unchanged. One uses the last
	 * catalog version; the other uses the version given.
	 */
	@Override
	public ErrorCode initRelationWithLastPCVersion(){
		return getService_PC().initRelationWithLastPCVersion();
	}

	@Override
	public ErrorCode initRelationWithSpecificPCVersion(int iSpecificPCVersion){
		return getService_PC().initRelationWithSpecificPCVersion(iSpecificPCVersion);
	}
	/**
	 * Returns the MAIN_ITEM link. On failure it pushes message 3009 and returns null.
	 */
	public ApObjItem getMAIN_ITEMObj(){
		try{
			return getMAIN_ITEM();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null ;
	}
  /**
   * Starts from -2147483647 and returns that value unchanged if the read throws. The other int
   * readers in this class use the same value as their failure result.
   */
  public int getPcRelationVerVal(){
    int returnVal = -2147483647;
    try{
      returnVal = getpcRelationVer();
    }
    catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
      (IlSession.getSession()).getMessageStack().push(msg);
    }
    return returnVal;
  }
  public void setPcRelationVerVal(int newval){
    try{
      setpcRelationVer(newval);
    }
    catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
      (IlSession.getSession()).getMessageStack().push(msg);
    }
  }

 //Accessors of type ApItemInterface:
    /**
	 * PC RelationID:
	 */
	@Override
	public String getRelationIdVal(){
		// Reads the stored relation id; the matching setter writes it through setField with
		// _relationId.
		try{
			return getrelationId();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null;
	}

	@Override
	public void setRelationIdVal(String newval){
		try{
			setField(_relationId, newval);
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
	}

	/**
	 * Reads the persisted flag directly; the matching setter goes through the indicator service
	 * instead of setselected.
	 */
	@Override
	public boolean getSelectedVal(){
		try{
			return getselected();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return false;
	}

	@Override
	public void setSelectedVal(boolean newval){
			getService_Indicators().setSelectedVal(newval);
	}

	@Override
	public PcExpression getNotCompliantRuleVal(){
		try{
			return getnotCompliantRule();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null ;
	}

	@Override
	public void setNotCompliantRuleVal(PcExpression newval){
		try{
			setnotCompliantRule(newval);
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
	}

  public String getSiteIDVal(){
 		try{
 		    return getsiteID();
 		}
 	    catch(Exception e){
 	        IlMessage msg=new IlMessage(3009,e,true);
 	        (IlSession.getSession()).getMessageStack().push(msg);
 		}
 		return null ;
   }

	public void setSiteIDVal(String newval){
		try{
			setField(_siteID, newval);
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
	        (IlSession.getSession()).getMessageStack().push(msg);
		}
	}

	/**
	 * These three forward to the rule service. getallNotCompliantRules, setallNotCompliantRules
	 * and addallNotCompliantRules above touch the in-memory field directly instead.
	 */
	@Override
	public ListSet getAllNotCompliantRulesVal(){
		return getService_CompRules().getAllNotCompliantRulesVal();
	}

	@Override
	public void setAllNotCompliantRulesVal(ListSet newval){
		getService_CompRules().setAllNotCompliantRulesVal(newval);
	}

	@Override
	public void addAllNotCompliantRules(ListSet newval){
		getService_CompRules().addAllNotCompliantRules(newval);
	}

	/**
	 * Mandatory status as the indicator service decides it. isMandatoryInCatalog gives the
	 * catalog-based answer instead.
	 */
	@Override
	public boolean isMandatory(){
		return getService_Indicators().isMandatory();
	}

	/**
	 * Dominant and subordinate items are resolved by the corresponding-items service, not by the
	 * DOM_ITEM link that getDominantApId reads.
	 */
	@Override
	public ApItem getDominantItem(){
		return getService_CorrespondingItems().getDominantItem();
	}
	@Override
	public ApItem getSubordinateItem(){
		return getService_CorrespondingItems().getSubordinateItem();
	}

	public ListSet getContainedSubordinateItems(){
		return getService_CorrespondingItems().getContainedSubordinateItems();
	}
	/**
	 * Every item reports association type CN, whatever its catalog relation.
	 */
	@Override
	public AssociationTypeTP.AssociationType getType(){
		try{
			return AssociationTypeTP.CN;
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
	        (IlSession.getSession()).getMessageStack().push(msg);
		}
		return null;
	}
	@Override
	public RoleTP.Role getRole(){
		return getService_PC().getRole();
	}
	/**
	 * Stores the charge event as the action type. successCN means only that no exception was
	 * thrown.
	 */
	public ErrorCode setActionTypeVal(ChargeEventTP.ChargeEvent iActionType){
      ErrorCode returnCode;
      try{
         setactionType(iActionType);
         returnCode=ErrorCode.successCN;
      }
      catch(Exception e){
         IlMessage msg=new IlMessage(3009,e,true);
         (IlSession.getSession()).getMessageStack().push(msg);
         returnCode = ErrorCode.errorCN;
      }
      return returnCode ;
	}
	@Override
	public ChargeEventTP.ChargeEvent getActionTypeVal (){
      try{
         return getactionType();
      }
      catch(Exception e){
         IlMessage msg = new IlMessage(3009,e,true);
         (IlSession.getSession()).getMessageStack().push(msg);
      }
      return null;
	}


	/**
	 * Three entry points for the last scheduling date, all handled by the date service: the plain,
	 * forced and configuration variants.
	 */
	@Override
	public ErrorCode setLastSchedulingDateVal(Date iDate){
		return getService_Date().setLastSchedulingDateVal(iDate);
	}
	public ErrorCode setForcedLastSchedulingDate(Date iDate){
		return getService_Date().setForcedLastSchedulingDate(iDate);
	}

	public ErrorCode setLastSchedulingDateForCongiguration(Date iDate){
		return getService_Date().setLastSchedulingDateForCongiguration(iDate);
	}

	public boolean isFictitious(){
		return getService_Indicators().isFictitious();
	}

	/**
	 * There is no try/catch, so an exception from the flag read reaches the caller.
	 * getIsMainItemVal instead answers through the indicator service.
	 */
	@Override
	public boolean isMain(){
		return getisMainItem();
	}

	public BooleanValTP.BooleanVal getIsMainItemVal(){
		return getService_Indicators().getIsMainItemVal();
	}


	public BooleanValTP.BooleanVal getIsCommittedIndVal(){
		return getService_Indicators().getIsCommittedIndVal();
	}

	/**
	 * Writes the committed flag through the abstract setter, while reading it goes through the
	 * indicator service.
	 */
	public ErrorCode setIsCommittedIndVal(BooleanValTP.BooleanVal iCommitted){
		ErrorCode returnCode;
		try{
			setisCommittedInd(iCommitted);
			returnCode=ErrorCode.successCN;
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
			returnCode=ErrorCode.errorCN;
		}
		return returnCode;
	}

	public boolean isCommitted(){
		return getService_Indicators().isCommitted();
	}

	public boolean isCompleted(){
		return getService_Indicators().isCompleted();
	}

	public boolean isBulk(){
		return getService_Indicators().isBulk();
	}

	@Override
	public String getAPId(){
		return super.getAPId();
	}

	/**
	 * The AP id is written on the ApObj returned by getObjVal, not on this version. With no ApObj
	 * the method returns errorCN without writing anything.
	 */
	public ErrorCode setAPId(String id)
	{
	   ErrorCode returnCode;
	   try {
	      ApObj obj = getObjVal();
	      if (obj == null)
	         returnCode = ErrorCode.errorCN;
	      else {
	         obj.setAPIdVal(id);
	         returnCode = ErrorCode.successCN;
	      }
	   }
	   catch (Exception e) {
	      IlMessage msg = new IlMessage(3009, e, true);
	      (IlSession.getSession()).getMessageStack().push(msg);
	      returnCode = ErrorCode.errorCN;
	   }
	   return returnCode;
	}



    public String getVersionIdVal() 
    {
       try
       {
          // A stored version id is returned as is. When it is null, the item definition version is
          // converted with Utils.strCast and returned instead. Any failure yields null.
          if ( getversionId() != null )
              return getversionId();
          else
              return Utils.strCast(getitemDefVer());
       }
       catch (Exception e) {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
       }
   }

   public String getServiceIdVal() 
   {
      try { return getserviceId(); }
      catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
  }
  public DynProviderTP.DynProvider getProviderVal() 
  {
     try { return getprovider(); }
     catch (Exception e) 
     {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
     }
 }
  public DynReasonTP.DynReason getReasonVal() 
  {
     try { return getreason(); }
     catch (Exception e) 
     {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
     }
 }
  public DynLevelTP.DynLevel getLevelVal() 
  {
     try { return getlevel(); }
     catch (Exception e) 
     {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
     }
 }

  public PcCatalogItem getCatalogItem()
  {
      return getService_PC().getCatalogItem();
  }
  
  /**
   * The effective catalog version is read through the catalog service, but setEffectivePCVerVal
   * writes it directly with setField.
   */
  public int getEffectivePCVerVal()
  {
      return getService_PC().getEffectivePCVerVal();
  }
  
  /**
   * Returns setField's own ErrorCode, unlike the setters that report only whether an exception
   * occurred. The int is boxed for the generic field write.
   */
  public ErrorCode setEffectivePCVerVal(int newVal)
  {
      try {
          return setField(ApItem._effectivePCVer,new Integer(newVal));
      } catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
  }
  public ListSet  getSubAssociations()
  {
      return getService_CorrespondingItems().getSubAssociations();
  }  
  public ListSet  getDomAssociations()
  {
      return getService_CorrespondingItems().getDomAssociations();
  }
     
  
  public String getInstallationAddressIdVal() 
  {
     try { return getinstallationAddressId(); }
     catch (Exception e) 
     {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
     }
 }
 public String getLocationIdVal() 
 {
     try { return getlocationId(); }
     catch (Exception e) 
     {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
     }
 }
  /**
   * The three int readers here return -2147483647 after a failure, and the boolean reader returns
   * false.
   */
  public int getProductDefVerVal() 
  {
      try { return getproductDefVer(); }
      catch (Exception e) 
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return -2147483647;
      }
   }
  
  public int getBulkQuantityVal() 
  {
      try { return getbulkQuantity(); }
      catch (Exception e) 
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return -2147483647;
      }
   }
  
  public boolean getBulkIndicatorVal() 
  {
      try { return getbulkIndicator(); }
      catch (Exception e) 
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
      }
   }
    public String getCustomerIdVal()
    {
        try
        {
           return getcustomerId();
        } catch (Exception e) 
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
       }
   }
    
    /**
     * When the attribute is not yet determined, the empty list set is stored with the current
     * transaction suspended and then resumed around the write. Whatever was stored, the method
     * returns EpiCollections.EMPTY_LISTSET, never the stored list.
     */
    public ListSet getSELECTED_CONSTANT_SUBsVal()
    {
       if ( isDetermined(ApItem._SELECTED_CONSTANT_SUBs) == false)
       {
          //lazy load outside the current transaction
          Transaction.suspend();
          setSELECTED_CONSTANT_SUBs(EpiCollections.EMPTY_LISTSET);   //empty ListSet
          Transaction.resume();
       }

       return EpiCollections.EMPTY_LISTSET;
    }


    /**
     * Same behaviour for the optional constant subordinates. An undetermined attribute is set to
     * the empty set outside the transaction, and the empty set is returned in every case.
     */
    public ListSet getOPTIONAL_CONSTANT_SUBsVal()
    {
       if ( isDetermined(ApItem._OPTIONAL_CONSTANT_SUBs) == false)
       {
          //lazy load outside the current transaction
          Transaction.suspend();
          setOPTIONAL_CONSTANT_SUBs(EpiCollections.EMPTY_LISTSET);   //empty ListSet
          Transaction.resume();
       }

       return EpiCollections.EMPTY_LISTSET;
    }

    /**
     * Writing the constant lists goes through the constant service, not through the abstract
     * setters.
     */
    public void setSELECTED_CONSTANT_SUBsVal(ListSet iObjects)
    {
        getService_Constants().setSELECTED_CONSTANT_SUBsVal(iObjects);
    }


    public void setOPTIONAL_CONSTANT_SUBsVal(ListSet iObjects)
    {
        getService_Constants().setOPTIONAL_CONSTANT_SUBsVal(iObjects);
    }


   /**
    * Sets the customer id. For a main item, when the partition hooks ask for it
    * and a previous non-empty customer id differs from the new one, the partition
    * key and the mapped indexes are updated as well.
    *
    * @param newval
    */
   public  void setCustomerIdVal(String newval)
   {
       try
       {
           // For a main item whose partition hooks ask for it, the old id is read before the write
           // so the two can be compared afterwards. Example: old C1 and new C2 writes C2, then
           // updates the partition key from C2 and then the mapped indexes. Old C1 and new C1, or
           // an old null or empty id, returns right after the write. Non-main items, or hooks that
           // decline, only store the value.
           if (isMain() && ApPartitionHooks.shouldUpdatePartionKeyOnCustomerChange()) {
               String oldVal = getCustomerIdVal();
               setcustomerId(newval);
               if (Utils.isNullOrEmpty(oldVal) || oldVal.equals(newval)) {
                   return;
               }
               ApPartitionHooks.updatePartionKey(this, newval);
               ApPartitionHooks.updateMappedIndexes(this);
           } else
               setcustomerId(newval);
       } catch (Exception e) {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
       }
   }

   public  void setProductDefVerVal(int newval) 
   {
       try 
       {
           setField(_productDefVer, new Integer(newval));
           
           // The field is written first. doCreateValueChange then runs only while hasChangedAttr
           // reports productDefVer as unchanged; once it reports a change, later calls skip it.
           if (!hasChangedAttr("productDefVer"))
           {
               doCreateValueChange("productDefVer");
           }
          
       } 
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
       }
   }

   
   /**
    * The incoming id is replaced by whatever Services.calculateServiceId returns for it before it
    * is stored. getOrCreateServiceIDPartition is called only when setField returns successCN and
    * the stored id is non-empty. A null or empty id, or a failed write, returns the status without
    * that step.
    */
   public ErrorCode setServiceIdVal(String iServiceId)
   {
       try
       {
           iServiceId = Services.calculateServiceId(this, iServiceId);

           ErrorCode status = setField(_serviceId,iServiceId);
           
           if(status == ErrorCode.successCN && 
           		(iServiceId != null && iServiceId.length() > 0))
           {
        	   ServiceIDPartition.getOrCreateServiceIDPartition(this);
           }
           return  status;
       }
       catch(Exception e) 
       { 
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }
   
   /**
    * The provider, reason and level setters return setField's ErrorCode directly, and errorCN
    * after an exception.
    */
   public ErrorCode setProviderVal(DynProviderTP.DynProvider iProvider)
   {
       try 
       { 
           return setField(_provider,iProvider); 
       }
       catch(Exception e) 
       { 
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }

   
   public ErrorCode setReasonVal(DynReasonTP.DynReason iReason)
   {
       try 
       { 
           return setField(_reason,iReason); 
       }
       catch(Exception e) 
       { 
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }

   public ErrorCode setLevelVal(DynLevelTP.DynLevel iLevel)
   {
       try 
       { 
           return setField(_level,iLevel); 
       }
       catch(Exception e) 
       { 
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }
   
   /**
    * A main item points MAIN_ITEM at its own ApObj and ignores the argument; any other item uses
    * the argument. The link is written on both this version and its ApObj.
    */
   protected ErrorCode setMainItem(ApObjItem iMainItem)
   {
      try 
      {
         if (isMain())
         {
            setMAIN_ITEM((ApObjItem)getObjVal());
            getObjVal().setMAIN_ITEM((ApObjItem)getObjVal());
         }
         else
         {
            setMAIN_ITEM(iMainItem);
            getObjVal().setMAIN_ITEM(iMainItem);
         }
         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   /**
    * The owner is stored on the ApObj, cast to ApObjItem. If the ApObj has another type the cast
    * throws, and the exception is caught and reported as errorCN.
    */
   protected ErrorCode setOwner(ApObjCustomerRef iOwner)
   {
      try
      {
    	  ((ApObjItem)getObjVal()).setOwnerVal(iOwner);
         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public ErrorCode setInstallationAddressIdVal(String newval)
   {
       try 
       { 
           return setField(_installationAddressId,newval); 
       }
       catch(Exception e) 
       { 
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }
   
   public ErrorCode setLocationIdVal(String newval)
   {
       try 
       { 
           return setField(_locationId,newval); 
       }
       catch(Exception e) 
       { 
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }

   public Date getProvisioningDateVal() 
   {
       try { return getprovisioningDate(); }
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
       }
   }
 
   /**
    * Writes through the abstract setter and returns successCN unless it throws.
    */
   public ErrorCode setProvisioningDateVal(Date iDate) 
   {
       try { setprovisioningDate(iDate); return ErrorCode.successCN; }
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }
   /**
    * Returns the item definition version.
    * @return
    */
   public int getItemDefVerVal()
   {
       try { return getitemDefVer(); }
       catch (Exception e)
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return -2147483647;
       }
   }
   
   /**
    * Sets the item definition version and records the value change.
    * @param newval
    */
        
   public  void setItemDefVerVal(int newval) 
   {
       try 
       {
           setField(_itemDefVer, new Integer(newval));
           
           // Same change-recording rule as setProductDefVerVal, applied to itemDefVer.
           if (!hasChangedAttr("itemDefVer"))
           {
               doCreateValueChange("itemDefVer");
           }   
       } 
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
       }
   }
   
   /**
    * Sets the catalog item id.
    * @param newval
    */
   public  void setItemId(String newval)
   {
       // Writes the catalogItemId field that getCatalogItemIdVal reads.
       try {  setcatalogItemId(newval); }
       catch(Exception e)
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
       }
   }
   
   public  void setProductDefinitionIdVal(String newval)
   {
       try {  setproductDefinitionId(newval); }
       catch(Exception e)
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
       }
   }
  
   public  String getProductDefinitionIdVal()
   {
       try {  return getproductDefinitionId(); }
       catch(Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);  
           return null;
       }
   }

   /**
    * Catalog initialisation entry points. The LastPCVersion forms use the last catalog version,
    * and the Required forms use the version given. initPCItems is what createSuccessor calls after
    * choosing a version.
    */
   public void initCatalogItemWithLastPCVersion()
   {
       getService_PC().initCatalogItemWithLastPCVersion();
   }
   
   public void initCatalogItemWithRequiredPCVersion(int iSpecificPCVersion)
   {
       getService_PC().initCatalogItemWithRequiredPCVersion(iSpecificPCVersion);
   }
   
   public void initProDefWithLastPCVersion()
   {
       getService_PC().initProDefWithLastPCVersion();
   }
   
   public void initProDefWithRequiredPCVersion(int iSpecificPCVersion)
   {
       getService_PC().initProDefWithRequiredPCVersion(iSpecificPCVersion);
   }

   public void initPCItems(int iSpecificPCVersion)
   {
       getService_PC().initPCItems(iSpecificPCVersion);
   }
   
   public  void setBulkIndicatorVal(boolean newval) 
   {
       try 
       {
           setbulkIndicator(newval);
       } 
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
       }
   }
   
   /**
    * Unlike setBulkIndicatorVal, this setter returns a status: successCN unless the write throws.
    */
   public  ErrorCode setBulkQuantityVal(int iQuantity) 
   {
       try 
       {
           setbulkQuantity(iQuantity);
           return ErrorCode.successCN;
       } 
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }

   /**
    * The main item as found by the corresponding-items service. createSuccessor uses it to copy
    * the effective catalog version to non-main items, and getOrderActionType falls back to its
    * action type.
    */
   public ApItem getMainItem()
   {
      return getService_CorrespondingItems().getMainItem();
   }
   
   public PcProductDefinition getProductDefinition()
   {
       return getService_PC().getProductDefinition();
   }
   
    public DynServiceTypeTP.DynServiceType getServiceTypeVal() 
    {
       try { return getserviceType(); }
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
       }
   }
    
    
    public Date getRequestedExpirationDateVal() 
   {
       try { return getrequestedExpirationDate(); }
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
       }
   }
    
    public String getProvisoiningServiceIdVal() 
   {
       try { return getprovisoiningServiceId(); }
       catch (Exception e) 
       {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
       }
   }
    
    public String getCampaignIdVal() 
    {
        try { return getcampaignId(); }
        catch (Exception e) 
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    public ErrorCode setServiceTypeVal(DynServiceTypeTP.DynServiceType iServiceType)
    {
        try 
        { 
            return setField(_serviceType,iServiceType); 
        }
        catch(Exception e) 
        { 
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    public ErrorCode setRequestedExpirationDateVal(Date iDate)
    {
        try 
        { 
            return setField(_requestedExpirationDate,iDate); 
        }
        catch(Exception e) 
        { 
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    //// SubGroupingData ////////    
    protected abstract String getSubGroupingData();
    protected abstract void setSubGroupingData(String val);

    /**
     * The boolean argument is ignored; both overloads return the stored sub-grouping data.
     */
    public String getSubGroupingDataVal(boolean dummy) 
    {
        return getSubGroupingData();
    }

    public String getSubGroupingDataVal()
    {
        return getSubGroupingData();
    }
    
    public void setSubGroupingDataVal(String val) 
    {
        setSubGroupingData(val);
    }
    
    //// End SubGroupingData ////////   
    
    protected abstract String getSavedDominantID();
    protected abstract void setSavedDominantID(String val);
    
    public String getSavedDominantIDVal() 
    {
        return getSavedDominantID();
    }
    
    public void setSavedDominantIDVal(String val) 
    {
        setSavedDominantID(val);
    }
    
    /**
     * Both id setters return setField's ErrorCode, and errorCN after an exception.
     */
    public ErrorCode setProvisoiningServiceIdVal(String iId)
    {
        try 
        { 
            return setField(_provisoiningServiceId,iId);
        }
        catch(Exception e) 
        { 
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    
    }
    
    public ErrorCode setCampaignIdVal(String iId)
    {
        try 
        { 
            return setField(_campaignId,iId); 
        }
        catch(Exception e) 
        { 
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    
    }
    
       ////////////////// Migration related ///////////////////////
    
   public ApObj getMIGRATED_TO_ITEMObj()
   {
      // Migration links are read and written through the migration service, not through the
      // abstract MIGRATED_ITEM accessors.
      return getService_Migrate().getMIGRATED_TO_ITEMObj();
   }
    
   public ApObj getMIGRATED_ITEMObj()
   {
       return getService_Migrate().getMIGRATED_ITEMObj();
   }
   
   public ErrorCode setMIGRATED_ITEMVal(ApItem iProduct)
   {
      return  getService_Migrate().setMIGRATED_ITEMVal(iProduct);
   }
   
   public ErrorCode setMIGRATED_TO_ITEMVal(ApItem iProduct)
   {
      return getService_Migrate().setMIGRATED_TO_ITEMVal(iProduct);
   }

    /**
     * The final status is written by the misc service. createNewMainItem calls this with null on
     * two of its paths.
     */
    public  ErrorCode setFinalStatusVal(APStatusTP.APStatus iFinStatus)
    {
        return getService_Misc().setFinalStatusVal(iFinStatus);
    }
    //end migration
    public ListSet getDominants(List iRelationTypes, List iRoles, List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus)
    {
        return getService_CorrespondingItems().getDominants(iRelationTypes, iRoles, iItemTypes, mandatory, iStatus);
    }
    
	public ListSet getSubordinates(List iRelationTypes, List iRoles,
			List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus) {
		return getService_CorrespondingItems().getSubordinates(iRelationTypes, iRoles,
				iItemTypes, mandatory, iStatus);
	}
    
    /**
     * Fills the two holders with associated items by context and with future versions. The return
     * code is the service's.
     */
    public ErrorCode getAllAssociatedItems(ApParamStruct iParam, ListSetHolder oItemsByContext, ListSetHolder oFutureVersions)
    {
        return getService_CorrespondingItems().getAllAssociatedItems(iParam, oItemsByContext, oFutureVersions);
    }
    
    protected ApVersion getProposalOrFutureVersionByDate(ApObj iObj, ApParamStruct iParam, 
    									Date iContextStartDate, Date iContextEndDate, 
    									boolean iAddAll, BooleanHolder oIsExistPrevPropVersion)
    {
        return getService_CorrespondingItems().getProposalOrFutureVersionByDate(iObj, iParam, 
        						iContextStartDate, iContextEndDate, iAddAll, oIsExistPrevPropVersion);
    }
    

    public ListSet getSubItems()
    {
        return getService_CorrespondingItems().getSubItems();
    }
    
    public ListSet getAssociations(boolean asDominant, List iRelationTypes, List iRoles, List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus)
    {
        return getService_CorrespondingItems().getAssociations(asDominant, iRelationTypes, iRoles, iItemTypes, mandatory, iStatus);
    }
    /**
     * Static checks on a relation-type list, answered by ApService_Validate without an item
     * instance.
     */
    public static boolean doCheckCNType(List iRelationTypes)    	
    {
    	return ApService_Validate.doCheckCNType(iRelationTypes);
    }
    
    public static boolean isCNTypeOnly(List iRelationTypes)
    {
    	return ApService_Validate.isCNTypeOnly(iRelationTypes);
    }
    
    protected ListSet getContainedAssociations(boolean asDominant, List iRelationTypes, List iRoles, 
    						List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus)
    {
        return getService_CorrespondingItems().getContainedAssociations(asDominant, iRelationTypes, 
        										iRoles, iItemTypes, mandatory, iStatus);
    }    


    /**
     * Protected lookup by primary identifier value through the search service.
     */
    protected ApItem findItemWithPrimaryIdentifier(String primaryIdentifierValue) {
        return getService_Search().findItemWithPrimaryIdentifier(primaryIdentifierValue);
    }

    
    public ApVersion getAssociation(ApItem iSubordinate, APStatusTP.APStatus iStatus) {
        return getService_CorrespondingItems().getAssociation(iSubordinate, iStatus);
    }

    
    /**
     * Passes a null status to the two-argument form.
     */
    public ApVersion getAssociation(ApItem iSubordinate) {
        return getAssociation(iSubordinate, null);
    }

    
    public ListSet getRelationInstances(Relation iRelation, APStatusTP.APStatus iStatus) {
        return getService_Search().getRelationInstances(iRelation, iStatus);
    }

    
    public ListSet getFutureRelationInstances(Relation iRelation, ErrorCodeHolder oRetStatus) {
        return getService_Search().getFutureRelationInstances(iRelation, oRetStatus);
    }


    /**
     * return subordinate ApItems of the specified association type based on the relations in catalog.
     *
     * @param iItem DTO: PcCatalogItem
     * @param iAssociationType  DTO: AssociationType
     * @param iStatus  DTO: APStatus
     *
     * @return ListSet of ApItem
     */
    public ListSet getSubordinateInstances(PcCatalogItem iItem, AssociationTypeTP.AssociationType iAssociationType, APStatusTP.APStatus iStatus) {
	    return getService_CorrespondingItems().getSubordinateInstances(iItem, iAssociationType, iStatus);
    }

    /**
     * return all subordinate ApItems of the specified association type based on the relations in catalog.
     *
     * @param iItem DTO: PcCatalogItem
     * @param iAssociationType  DTO: AssociationType
     * @param iStatus  DTO: APStatus
     *
     * @return ListSet of ApItem
     */
    public ListSet getAllSubordinateInstances(PcCatalogItem iItem, AssociationTypeTP.AssociationType iAssociationType, APStatusTP.APStatus iStatus) {
	    return getService_CorrespondingItems().getAllSubordinateInstances(iItem, iAssociationType, iStatus);
    }

    /**
     * Defaults the add-on offer to none: a null offer id and the version value -2147483647.
     */
    public ApAssociation createNewAssociation(Relation iRelation, ApItem iSubordinate, ErrorCodeHolder oStatus) {
        return getService_Create().createNewAssociation(iRelation, iSubordinate, oStatus, null, -2147483647);
    }

    public ApAssociation createNewAssociation(Relation iRelation, ApItem iSubordinate, ErrorCodeHolder oStatus, String addOnOfferId, int addOnOfferVerId) {
        return getService_Create().createNewAssociation(iRelation, iSubordinate, oStatus, addOnOfferId, addOnOfferVerId);
    }

	protected void addOnOfferHandle(ApItem subordinate, String addOnOfferId, int addOnOfferVerId) {
		getService_Misc().addOnOfferHandle(subordinate, addOnOfferId, addOnOfferVerId);
	}

    /**
     * Three subordinate creators: by catalog item, by relation, and createSubordinate by relation.
     * Each fills oStatus from the creation service.
     */
    public ApItem createNewSubordinate(PcCatalogItem iCatalogItem, ErrorCodeHolder oStatus) {
        return getService_Create().createNewSubordinate(iCatalogItem, oStatus);
    }

    public ApItem createNewSubByRelation(Relation iCatalogRelation,ErrorCodeHolder oStatus) {
        return getService_Create().createNewSubByRelation(iCatalogRelation, oStatus);
    }

    public ApItem createSubordinate(Relation iRelation, ErrorCodeHolder oStatus) {
        return getService_Create().createSubordinate(iRelation, oStatus);
    }

    
    /**
     * Mandatory means at least one CN- or SH-type association found through getAssociations with the
     * Boolean.TRUE flag. An exception pushes message 3009 and returns false, so a lookup failure
     * reads the same as "not mandatory" except on the message stack.
     */
    public boolean isMandatoryInCatalog() {
        try {
    	    ListSet retSet = getAssociations(false, assTypesCN_SH, Collections.EMPTY_LIST, Collections.EMPTY_LIST, Boolean.TRUE, null);
            return !retSet.isEmpty();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    
    public ErrorCode removeAssociatedItem(ApItem iSubordinate) {
        return getService_Remove().removeAssociatedItem(iSubordinate);
    }

    
    /**
     * getComponents and getAllComponents both filter by status; each has its own service method.
     */
    public ListSet getComponents(APStatusTP.APStatus iStatus) {
        return getService_CorrespondingItems().getComponents(iStatus);
    }

    
    public ListSet getAllComponents(APStatusTP.APStatus iStatus) {
        return getService_CorrespondingItems().getAllComponents(iStatus);
    }


    /**
     * The owner is found by the customer service. createNewMainItem creates it through
     * createNewOwner.
     */
    public ApOwnerReference getOwner() {
        return getService_Customer().getOwner();
    }


    
    public ListSet getUsers() {
    	return getService_Customer().getUsers();
    }

    
    public ListSet getPayersByStatus(APStatusTP.APStatus iStatus) {
    	return getService_Customer().getPayersByStatus(iStatus);
    }

    /**
     * Same as getPayersByStatus with a null status.
     */
    public ListSet getPayers() {
        return getService_Customer().getPayersByStatus(null);
    }


    public ApPayerReference getAssignedPayer(PayingPurposeTP.PayingPurpose purpose) {
    	return getService_Customer().getAssignedPayer(purpose);
    }


    
    public List getAssignedPayersByStatus(APStatusTP.APStatus iStatus) {
        return getService_Customer().getAssignedPayersByStatus(iStatus);
    }

    /**
     * Assigned payers default to status APStatusTP.AC. getAssignedPayers(purpose) uses the same
     * status with a purpose filter.
     */
    @Override
    public List getAssignedPayers() {
        return getService_Customer().getAssignedPayersByStatus(APStatusTP.AC);
    }

    public List getAssignedPayers(PayingPurposeTP.PayingPurpose purpose) {
        return getAssignedPayersByPurposeAndStatus(purpose, APStatusTP.AC);
    }

    
    /**
     * The only payer lookup here with a catch. A failure pushes message 3009 and yields
     * Collections.EMPTY_LIST, an immutable empty list, so callers can iterate without a null
     * check.
     */
    public List getMatchingPayers(ChargeCodeTypeTP.ChargeCodeType type) {
        try {
    	    return getService_Customer().getMatchingPayers(type);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    public List getMatchingPayersByStatus(ChargeCodeTypeTP.ChargeCodeType type, APStatusTP.APStatus status) {
        return getService_Customer().getMatchingPayersByStatus(type, status);
    }


    public ApPayerReference getMainPayer() {
        return getService_Customer().getMainPayer();
    }


    public List getMainPayersByStatus(APStatusTP.APStatus iStatus) {
        return getService_Customer().getMainPayersByStatus(iStatus);
    }

    
    public ApPayerReference getPreviouslyAssignedPayer(PayingPurposeTP.PayingPurpose purpose) {
        return getService_Customer().getPreviouslyAssignedPayer(purpose);
    }


    @Override
    public List getPreviouslyAssignedPayers() {
        return getService_Customer().getPreviouslyAssignedPayers();
    }


    @Override
    public List getPreviouslyAssignedPayers(APStatusTP.APStatus iStatus) {
        return getService_Customer().getPreviouslyAssignedPayers(iStatus);
    }


    
    public ErrorCode removeAllPayers() {
        return getService_Remove().removeAllPayers();
    }


    
    public ListSet getCustomerRefs() {
    	return getService_Customer().getCustomerRefs();
    }


   	
   	/**
   	 * Charges filtered by a list of charge events.
   	 */
   	public ListSet getChargesByEvent(List iChargeEvents) {
   		return getService_Pricing().getChargesByEvent(iChargeEvents);
   	}

   	
   	/**
   	 * Charges for one order action id, with iAllCharges passed on unchanged.
   	 */
   	public ListSet getChargesByOA(String iOrderActionId, boolean iAllCharges) {
   		return getService_Pricing().getChargesByOA(iOrderActionId, iAllCharges);
   	}

   	
   	/**
   	 * Charges for the order action of the current context, as returned by getContextOrderAction.
   	 */
   	public ListSet getItemCharges() {
   		return getService_Pricing().getItemCharges( getContextOrderAction());
   	}

   	
   	public ListSet getItemCharges(OmOrderAction contextOrderAction) {
   		return getService_Pricing().getItemCharges( contextOrderAction);
   	}

   	
   	public ListSet getCharges() {
   		return getService_Pricing().getCharges();
   	}

   	
   	public ListSet getAllCharges(APStatusTP.APStatus iStatus) {
   		return getService_Pricing().getAllCharges(iStatus);
   	}

   	
   	/**
   	 * Sums one charge type into the two holders, one without tax and one with tax, and returns the
   	 * service's ErrorCode.
   	 */
   	public ErrorCode sumAllPrices(ChargeTypeTP.ChargeType iChargeType, DoubleHolder oPriceWithoutTax, DoubleHolder oPriceWithTax) {
   		return getService_Pricing().sumAllPrices(iChargeType, oPriceWithoutTax, oPriceWithTax);
   	}


   	/**
   	 * Summarize all recurrent and one-time prices.
   	 */
   	
  	public ErrorCode sumAllPricesForOTandRC(DoubleHolder oPriceOT, DoubleHolder oPriceRC) {
  		return getService_Pricing().sumAllPricesForOTandRC(oPriceOT, oPriceRC);
  	}


  	/**
  	 * @return ListSet of price plans relevant to the item in context.
  	 */
  	public ListSet getPricePlans() {
  		return getService_Pricing().getPricePlans();
  	}

  	@Override
  	public ListSet getPcPricePlanList() {
  		return getService_PC().getPcPricePlanList();
  	}


  	public ApPricePlan createNewPricePlan(PcPricePlan iPricePlan, ErrorCodeHolder oStatus) {
    	return getService_Create().createNewPricePlan(iPricePlan, oStatus);
  	}

	protected ErrorCode initDefaultAttributes(PcCatalogItem iCatalogItem) {
		return getService_Init().initDefaultAttributes(iCatalogItem);
	}

	protected ErrorCode initAssocDefaultAttributes() {
		return getService_Init().initAssocDefaultAttributes();
	}

	/**
	 * Assignment on a date goes to the misc service. assignBySuperClass keeps the superclass
	 * assign reachable.
	 */
	@Override
	public ErrorCode assign(Date iDate) {
		return getService_Misc().assign(iDate);
	}

	/**
	 * Static; the charge version decision is made by ApService_Pricing without an item instance.
	 */
	public static boolean createChargeNewVersionHook() {
		return ApService_Pricing.createChargeNewVersionHook();		
	}

	/**
	 * initCharges and initMandatoryAndExistingCharges take a charge event and an order action, and
	 * fill oStatus.
	 */
	public ListSet initCharges(ChargeEventTP.ChargeEvent iChargeEvent, OmOrderAction iOrderAction, ErrorCodeHolder oStatus) {
		return getService_Pricing().initCharges(iChargeEvent, iOrderAction, oStatus);
	}

    public ListSet initMandatoryAndExistingCharges(ChargeEventTP.ChargeEvent iChargeEvent, OmOrderAction iOrderAction, ErrorCodeHolder oStatus) {
    	return getService_Pricing().initMandatoryAndExistingCharges(iChargeEvent, iOrderAction, oStatus);
	}


    /**
     * Initialize item's charges according to the relevant charge event and order action.
     */

	public ListSet doInitCharges(ChargeEventTP.ChargeEvent iChargeEvent, OmOrderAction iOrderAction, BooleanValTP.BooleanVal iIsMandatory, ErrorCodeHolder oStatus) {
		// The short form passes null for the event list, cancel flag, main item and catalog
		// refresh flag.
		return getService_Pricing().doInitCharges(iChargeEvent, iOrderAction, iIsMandatory, null, null, null, null, oStatus);
	}

	public ListSet doInitCharges(ChargeEventTP.ChargeEvent iChargeEvent, OmOrderAction iOrderAction, BooleanValTP.BooleanVal iIsMandatory, List eventList, Boolean iHasCancel, ApItem main, Boolean refreshReferencesToCatalog, ErrorCodeHolder oStatus) {
		return getService_Pricing().doInitCharges(iChargeEvent, iOrderAction, iIsMandatory, eventList, iHasCancel, main, refreshReferencesToCatalog, oStatus);
	}


	@Override
	public List calculateChargeEvents(List iChargeEvents) {
    	return getService_Pricing().calculateChargeEvents( iChargeEvents);
	}

	
	public ListSet getAllAPCharges() {
		return getService_Pricing().getAllAPCharges();
	}

    /**
     * Delegates new charge creation to the pricing service.
     *
     * @param iApCharges  DTO: ListSet
     * @param iRelation  DTO: Relation
     * @param ioAllCharges  DTO: ListSetHolder
     * @param oStatus  DTO: ErrorCodeHolder
     *
     * @return boolean
     */
	public boolean doCreateNewCharge(ListSet iApCharges, Relation iRelation, ListSetHolder ioAllCharges, ErrorCodeHolder oStatus) {
		return getService_Pricing().doCreateNewCharge(iApCharges, iRelation, ioAllCharges, oStatus);
	}

	public void handleNewChargeCreation(Relation iRelation, List iEventList, ListSetHolder ioAllCharges, ErrorCodeHolder oStatus) {
		getService_Pricing().handleNewChargeCreation(iRelation, iEventList, ioAllCharges, oStatus);
	}

	public ErrorCode clearActionType() {
		return getService_Misc().clearActionType();
	}

    public ChargeEventTP.ChargeEvent getComponentActionChargeEventHook(ComponentEventTP.ComponentEvent iAction) {
    	return getService_Pricing().getComponentActionChargeEventHook(iAction);
    }

	protected ErrorCode checkValidity() {
		return getService_Validate().checkValidity();
	}


    /**
     * Fills ioSet with the AP configuration of the given status.
     */
    	
    	public void getConfiguration(APStatusTP.APStatus iStatus, ListSetHolder ioSet) {
            getService_CorrespondingItems().getConfiguration(iStatus, ioSet);
    	}

	protected boolean validateRelations() {
		return getService_Validate().validateRelations();
	}	

	protected ListSet getUnassignedRelations() {
		return getService_Search().getUnassignedRelations();
	}


	/**
	 * Adding a sub association is protected; adding a dom association is public. Both go to the
	 * creation service.
	 */
	protected ErrorCode addSubAssociation(ApAssociation iAssociation) {
		return getService_Create().addSubAssociation(iAssociation);
	}


	public ErrorCode addDomAssociation(ApAssociation iAssociation) {
		return getService_Create().addDomAssociation(iAssociation);
	}

	protected static ApItem createNewItem(PcCatalogItem iCatalogItem, OmOrderAction iOrderAction, Relation iRootRelation, ErrorCodeHolder oStatus) {
		return ApService_Create.createNewItem(iCatalogItem, iOrderAction, iRootRelation, oStatus);
	}


	/**
         * return created ApItem which is derived class of ApItem.
         *
         * @param iCatalogItem  DTO: PcCatalogItem, which is  the catalog item corresponding
    	 * @param iOrderAction OrderAction
    	 *
         * @return ApItem which is derived class of ApItem in system session
         */
    	public static ApItem createItem(PcCatalogItem iCatalogItem, OmOrderAction iOrderAction, ErrorCodeHolder oStatus) {
    		return ApService_Create.createItem(iCatalogItem, iOrderAction, oStatus);
    	}


    

public static String getItemClassName(PcCatalogItem iCatalogItem) {
		return ApService_PC.getItemClassName(iCatalogItem);
	}

	/**
     * initialize ApVersion for ApItem.
     *
     * @param iCatalogItem  DTO: PcCatalogItem, catalog item corresponding with in-context ApItem
     *
     * @return ErrorCode which determines success or error of running this method.
     */
    public ErrorCode initItem(PcCatalogItem iCatalogItem, Relation iRootRelation) {
        return getService_Init().initItem(iCatalogItem, iRootRelation);
    }

	/**
	 * createSubTree is the protected two-relation form. createItemSubTree adds a map of item types
	 * to leave out.
	 */
	protected ErrorCode createSubTree(Relation iRootRelation, Relation iPreRelation) {
		return getService_Create().createSubTree(iRootRelation, iPreRelation);
	}

    /**
     * return Error or success.
     *
     * @param iRootRelation  DTO: Relation, which will be initiated as root relation in the never created relationship tree.
     *
     * @return errorCode
     */
	public ErrorCode createItemSubTree(Relation iRootRelation, Relation iPreRelation, Map itemTypesToExclude) {
		return getService_Create().createItemSubTree(iRootRelation, iPreRelation, itemTypesToExclude);
	}


	/**
	 * Both collectors fill ioSubRelations from the root and previous relation. The New form adds a
	 * business-component flag.
	 */
	protected void getAutoCreatedRelationsNew(Relation iRootRelation, Relation iPreRelation, ListSetHolder ioSubRelations, boolean businessComp) {
		getService_Create().getAutoCreatedRelationsNew(iRootRelation, iPreRelation, ioSubRelations, businessComp);
	}


	protected void getAutoCreatedRelations(Relation iRootRelation, Relation iPreRelation, ListSetHolder ioSubRelations) {
		getService_Create().getAutoCreatedRelations(iRootRelation, iPreRelation, ioSubRelations);
	}

	protected ErrorCode decreaseAssociationsByRelationQuantity(boolean removeComp) {
		return getService_Remove().decreaseAssociationsByRelationQuantity(removeComp);
	}

	protected ErrorCode handleRemoveReferenceAssociationsByRelation() {
		return getService_Remove().handleRemoveReferenceAssociationsByRelation();
	}

	protected void getAutoChangedRelations(Relation iRootRelation, Relation iPreRelation, ListSetHolder ioSubRelations) {
		getService_Create().getAutoChangedRelations(iRootRelation, iPreRelation, ioSubRelations);
	}

	/**
	 * Passes null for the main item to the catalog service.
	 */
	public CompositeCatalogItem getCompositeItem() {
		return getService_PC().getCompositeItem(null);
	}

	public CompositeCatalogItem getCompositeItem(ApItem main) {
		return getService_PC().getCompositeItem(main);
	}

    

	/**
     * return true if the catalog consists the specified context association.
     *
     * @param asDominant  DTO: boolean
     * @param association  DTO: ApAssociation
     *
     * @return boolean, true in case context association matches catalog
     */
	protected boolean isAssociated(boolean asDominant, ApAssociation association) {
		return getService_Indicators().isAssociated(asDominant, association);
	}


	/**
         * @param propertyName DTO: String
         *
         * @return PcItemProperty object or null if not found
         */
    	public PcItemProperty getPCProperty(String propertyName) {
        	return getService_PC().getPCProperty(propertyName);
    	}



    	/**
    	 * Valid-values callback required by ValidValuesCb. It fills ioValidValues for the property
    	 * name.
    	 */
    	@Override
    	public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName) {
    		return getService_PC().getValidValuesCb(ioValidValues, propertyName);
    	}


    /**
     * @param ioValidValues holder filled with the property's valid values
     * @param propertyName DTO: String
     *
     * @return boolean result of the catalog lookup
     */
    public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName) {
        return getService_PC().getPropertyValidValuesEncodedString(ioValidValues, propertyName);
	}

    /**
     * @param ioValidValues holder filled with the property's valid values
     * @param propertyName DTO: String
     *
     * @return boolean result of the catalog lookup
     */
    	public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName) {
        	// Calls the same encoded-string lookup as getPropertyValidValuesEncodedString, so the
        	// two methods return identical results.
        	return getService_PC().getPropertyValidValuesEncodedString(ioValidValues, propertyName);
	}

    	public String getPropertyDefaultValue(String propertyName){
    		return getService_PC().getPropertyDefaultValue(propertyName);
    	}



	/**
	 * Static main-item factories. createNewMainItemAndInit is the first step of createNewMainItem,
	 * and the fictitious form builds a main item through its own service method.
	 */
	public static ApItem createNewMainItemAndInit(ApProductBldr iApBuilder, ErrorCodeHolder oStatus) {
		return ApService_Create.createNewMainItemAndInit(iApBuilder, oStatus);
	}

	public static ApItem createNewFictitiousMainItem(ApProductBldr iApBuilder, ErrorCodeHolder oStatus) {
		return ApService_Create.createNewFictitiousMainItem(iApBuilder, oStatus);
	}

	/**
	 * Computes the final status by default.
	 */
	public static ApItem createNewMainItem( ApProductBldr iApBuilder, ErrorCodeHolder oStatus ){
		return createNewMainItem(iApBuilder, oStatus, true);
	}


    /**
     * return the main ApItem created from the builder, with its owner and partition key set.
     *
     * @param iApBuilder builder describing the item to be created.
     *
     * @return ApItem which has been created in system session, or null on failure.
     */
    public static ApItem createNewMainItem( ApProductBldr iApBuilder, ErrorCodeHolder oStatus, boolean isComputeFinalStatus) {

        try {
            // First step: build and initialise the main item. Any non-success status ends the
            // method with null and leaves that status in oStatus.
            ApItem newMainItem = createNewMainItemAndInit(iApBuilder, oStatus);
            if (oStatus.value != ErrorCode.successCN) {
                return null;
            }

            // The owner is built from the builder's customer proxy. If that fails, message 182 is
            // pushed as well and null is returned.
            newMainItem.createNewOwner(iApBuilder.getCustomerProxyVal().getCustomer(), oStatus);
            if (oStatus.value != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(182));
                return null;
            }

            // When the builder asks for a subtree, the final status is set to null and an
            // ApNewProductEvent is queued for the new item instead of computing the status now.
            if (iApBuilder.isCreateSubTree()) {
                newMainItem.setFinalStatusVal(null);
                ApNewProductEvent.enqueue(newMainItem);
            } else {
                // Without a subtree the caller chooses. false sets the final status to null. true
                // computes it with create mode and first version both TRUE, and a failed
                // computation sets errorCN and returns null.
                if(!isComputeFinalStatus){
                    newMainItem.setFinalStatusVal(null);
                } else {
                    if (newMainItem.computeFinalStatus(Boolean.TRUE, Boolean.TRUE) != ErrorCode.successCN) {
                        oStatus.value = ErrorCode.errorCN;
                        return null;
                    }
                }

            }

            // The partition key is generated only after creation and status handling succeeded. It
            // is stored through setPartitionKeyVal, which for a main item also records it on the
            // ApObj.
            newMainItem.setPartitionKeyVal(ApPartitionHooks.generatePartitionKey(newMainItem));

            // The builder's main order action, when present, receives the same partition key.
            OmOrderAction oa = iApBuilder.getMainOrderActionVal();
            if(oa!=null){
                oa.setItemPartitionKeyVal(newMainItem.getpartitionKey());
            }

            return newMainItem;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }



    /**
     * return new item cloned from this ApItem.
     *
     * @param iCloneCharges  DTO: boolean
     * @param iOrderAction  DTO: OrderAction
     * @param oOffer  DTO: ApOffer, which is the offer to connect to the cloned product.
     *
     * @return ApItem which is derived from ApItem object type
     */
    public ApItem cloneProduct(OmOrderAction iOrderAction, boolean iCloneCharges, ApOffer oOffer, ErrorCodeHolder oStatus) {
        return getService_Create().cloneProduct(iOrderAction, iCloneCharges, oOffer, oStatus);
    }


    public ApItem cloneProduct(OmOrderAction iOrderAction, boolean iCloneCharges, ErrorCodeHolder oStatus) {
        return getService_Create().cloneProduct(iOrderAction, iCloneCharges, oStatus);
    }

	

	public ListSet createNewBusinessItems(  List  iItemTypes, ErrorCodeHolder oStatus ){
		return getService_Create().createNewBusinessItems(iItemTypes, oStatus);
	}

	@Override
	public ApCustomerProxy getCustomerProxy() {
		return getService_Customer().getCustomerProxy();
	}



	/**
	 * The generic clone override forwards to the creation service. cloneBySuperClass gives
	 * subclasses the superclass clone.
	 */
	@Override
	public ApVersion clone(OmOrderAction iOrderAction, boolean iCloneCharges, String objType, ErrorCodeHolder oStatus) {
		return getService_Create().clone(iOrderAction, iCloneCharges, objType, oStatus);
	}

	/**
	 * Clone customers from iOrigItem to this order item.
	 *
	 * @param iOrigItem the item to be cloned
	 * @param iOrderAction the order action in which the clone is created.
	 * @param iCloneCharges whether charges are cloned as well
	 * @return ErrorCode of the operation
	 */
	public ErrorCode cloneCustomers(ApItem iOrigItem, OmOrderAction iOrderAction, boolean iCloneCharges) {
		return getService_Customer().cloneCustomers(iOrigItem, iOrderAction, iCloneCharges);
	}

	protected ErrorCode addCustomer(ApCustomerReference iCustomer) {
		return getService_Customer().addCustomer(iCustomer);
	}	

	/**
	 * The root relation, with or without an add-on offer. calculateRootRelation below passes null
	 * for the offer in its short form.
	 */
	@Override
	public Relation getRootRelationVal() {
		return getService_PC().getRootRelationVal();
	}

	public Relation getRootRelationVal(ProductOfferDefinition addOnOffer) {
		return getService_PC().getRootRelationVal(addOnOffer);		
	}

    protected Relation calculateRootRelation() {
        return getService_PC().calculateRootRelation(null);
    }

    protected Relation calculateRootRelation(ProductOfferDefinition addOnOffer) {
        return getService_PC().calculateRootRelation(addOnOffer);
    }

	/**
	 * Return the CatalogRelation for the iPreRelation based on iCatalogItem.
	 *
	 * @param iCatalogItem use to locate the relation.
	 * @param iPreRelation use to locate the relation.
	 *
	 * @return the matched catalog related Relation.
	 */
	public Relation getCatalogRelation(PcCatalogItem iCatalogItem, Relation iPreRelation) {
		return getService_PC().getCatalogRelation(iCatalogItem, iPreRelation);
	}

	public void getAllCatalogRelations(Relation iRootRelation, Relation iPreRelation, ListSetHolder ioRelations) {
		getService_PC().getAllCatalogRelations(iRootRelation, iPreRelation, ioRelations);		
	}

    public  ListSet getCatalogSubRelations(Relation iPreRelation) {
        return getService_PC().getCatalogSubRelations(iPreRelation);
    }

    public   ListSet getPropertiesList() {
        return getService_PC().getPropertiesList();

    }

    public  ErrorCode cloneSubordinates(ApItem iOrigItem, OmOrderAction iOrderAction, boolean iCloneCharges, List iItemTypes) {
        return getService_Create().cloneSubordinates(iOrigItem, iOrderAction, iCloneCharges, iItemTypes);
    }

    public  void resetReferences() {
        getService_Misc().resetReferences();
    }

    /**
     * Removal entry points forward to the remove service. The BySuperClass variants at the end
     * reach the superclass removal with the flag given.
     */
    @Override
    public  ErrorCode actualRemove() {
        return getService_Remove().actualRemove();
    }

    @Override
    public  ErrorCode actualRemoveWithRef(boolean iRemoveDominantAssoc, boolean iDoForceCease) {
        return getService_Remove().actualRemoveWithRef(iRemoveDominantAssoc, iDoForceCease);

    }

    public  ErrorCode createNewSubComponent(String iComponent, RoleTP.Role iRole, ApItemHolder oItem) {
        return getService_Create().createNewSubComponent(iComponent, iRole, oItem);

    }

    public  PcCatalogItem getSubComponent(String iComponent) {
        return getService_CorrespondingItems().getSubComponent(iComponent);
    }

    public   ListSet getRelevantRelationsForProduct(Relation iRootRelation, Relation iPreviousRelation, List iCatalogTypes, BooleanValTP.BooleanVal iIsMandatory, List iRoles,
            List iChargeEvents, List iAssociationTypes, ErrorCodeHolder oStatus) {
        return getService_PC().getRelevantRelationsForProduct(iRootRelation, iPreviousRelation, iCatalogTypes, iIsMandatory, iRoles, iChargeEvents, iAssociationTypes,
                oStatus);
    }

    public   ListSet getRelevantBusinessItemRelations(List iCatalogTypes, BooleanValTP.BooleanVal iIsMandatory, List iRoles, List iChargeEvents, List iAssociationTypes, ApItem main,
            Boolean refreshReferencesToCatalog, ErrorCodeHolder oStatus) {
        return getService_PC().getRelevantBusinessItemRelations(iCatalogTypes, iIsMandatory, iRoles, iChargeEvents, iAssociationTypes, main, refreshReferencesToCatalog,
                oStatus);
    }

    public   ListSet getRelevantBusinessItemRelations(List iCatalogTypes, BooleanValTP.BooleanVal iIsMandatory, List iRoles, List iChargeEvents, List iAssociationTypes,
            ErrorCodeHolder oStatus) {
        return getService_PC().getRelevantBusinessItemRelations(iCatalogTypes, iIsMandatory, iRoles, iChargeEvents, iAssociationTypes, null, null, oStatus);
    }

    @Override
    public   Relation getPreviousRelationVal() {
        return getService_PC().getPreviousRelationVal();
    }

    /**
     * Remarks are read straight from the ApObj, not from the remark service. Any failure is
     * replaced by the empty set.
     */
    public ListSet getREMARKs() {
        try {
            return getObjVal().getREMARKsVal();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public  ListSet getRemarksByType(RemarkTypeTP.RemarkType iType) {
        return getService_RemAttach().getRemarksByType(iType);
    }

    public ListSet getTechnicalRemarks() {
        return getService_RemAttach().getTechnicalRemarks();
    }

    public  OmRemark addOARemark(String remarkID, String iDescription, RemarkTypeTP.RemarkType iType, ErrorCodeHolder oStatus, String iOAID) {

        return getService_RemAttach().addOARemark(remarkID, iDescription, iType, oStatus, iOAID);
    }

    /**
     * Adds a remark with a null order action id.
     */
    public  OmRemark addRemark(String remarkID, String iDescription, RemarkTypeTP.RemarkType iType, ErrorCodeHolder oStatus) {
        return addOARemark(remarkID, iDescription, iType, oStatus, null);
    }

    public  ListSet getDisplayTabs() {
        return getService_Misc().getDisplayTabs();
    }

    /**
     * Creates displayTabs
     */
    protected  ListSet crateTabs(List tabNames) {
        return getService_Misc().crateTabs(tabNames);
    }

    @Override
    public   CatalogItemTypeTP.CatalogItemType getItemType() {
        return getService_PC().getItemType();
    }


    /**
     * Returns the item class name for the given item type and template
     */
    public static String getItemClassNameByTemplate(CatalogItemTypeTP.CatalogItemType iItemType, String iTemplateId) {
        return ApService_PC.getItemClassNameByTemplate(iItemType, iTemplateId);
    }

    /**
     * Returns the item class name by item type only
     */
    protected static String getItemClassNameByType(CatalogItemTypeTP.CatalogItemType iItemType) {
        return ApService_PC.getItemClassNameByType(iItemType);
    }

    public   ApItem changeConfigurationStatus(APStatusTP.APStatus iStatus, OmOrderAction iOA, ErrorCodeHolder oStatus) {

        return getService_Misc().changeConfigurationStatus(iStatus, iOA, oStatus);
    }

    public Boolean isDependencyExist(ApItem iRemovedItem, OmOrderAction iRemovalOA, StringHolder oErrorMessage, BooleanHolder oContinueCheck) {

        return getService_Indicators().isDependencyExist(iRemovedItem, iRemovalOA, oErrorMessage, oContinueCheck);
    }

    /**
     * Returns the final status of the Item
     */
    @Override
    public   APStatusTP.APStatus getFinalStatusVal() {
        // Reading the final status goes to the misc service, and setFinalStatusVal writes through
        // the same service.
        return getService_Misc().getFinalStatusVal();
    }

    @Override
    public  boolean canBeCancelled(OmOrderUnit iOriginalCancelledOrderUnit, boolean iDisplayMessage) {
        // A fresh CancelProblemHolder is made for each call, so whatever problem the service
        // records in it is not returned to the caller.
        return getService_Cancel().canBeCancelled(iOriginalCancelledOrderUnit, iDisplayMessage, new CancelProblemHolder());
    }

    protected  boolean doPerformValidationChecksOnToBeCancelledOA(OmOrderUnit iOriginalCancelledOrderUnit) {
        // Both validation checks pass null as the last service argument.
        return getService_Cancel().doPerformValidationChecksOnToBeCancelledOA(iOriginalCancelledOrderUnit, null);
    }

    protected  boolean doPerformValidationChecks(OmOrderUnit iOriginalCancelledOrderUnit, OmOrderAction iOrderAction) {
        return getService_Cancel().doPerformValidationChecks(iOriginalCancelledOrderUnit, iOrderAction, null);
    }

    @Override
    public  ApVersion amendVersion(OmOrderAction iAmendOrderAction, Date iDate, ErrorCodeHolder oStatus) {
        return getService_Misc().amendVersion(iAmendOrderAction, iDate, oStatus);
    }

    public  ApOffer getOffer() {
        return getService_CorrespondingItems().getOffer();
    }

    /**
     * Compute FinalStatus
     */
    public  ErrorCode computeFinalStatus(Boolean iIsCreateMode, Boolean iIsFirstVersion) {
        return getService_Init().computeFinalStatus(iIsCreateMode, iIsFirstVersion);
    }

    /***
     * Initializes the properties of the item in the order flow, computing the final status as well.
     */
    @Override
    public  ErrorCode initVersion(OmOrderAction iOrderAction, Boolean iIsCreateMode, Boolean iIsFirstVersion) {
        // Computes the final status by default.
        return initVersion(iOrderAction, iIsCreateMode, iIsFirstVersion, true);
    }

    /***
     * Initializes the properties of the item in the order flow.
     */
    @Override
    public  ErrorCode initVersion(OmOrderAction iOrderAction, Boolean iIsCreateMode, Boolean iIsFirstVersion, boolean isComputeFinalStatus) {
        return getService_Init().initVersion(iOrderAction, iIsCreateMode, iIsFirstVersion, isComputeFinalStatus);

    }

    /**
     * Fills the holder with valid order action codes. The overload further down also takes a sales
     * channel code.
     */
    public void getValidOAs(ListHolder oValidOrderActionsCodes) {
        getService_Validate().getValidOAs(oValidOrderActionsCodes);
    }

    @Override
    public ErrorCode schedule(Date iDate) {
        return getService_Misc().schedule(iDate);
    }

    /**
     * createSuccessor do: 1.create the successor version. 2.set the effectivePcVersion according to OA type (using last or original version).
     * 3.init all the PC items according to the effective version and create the dynamic attributes list.
     */
    @Override
    protected  ApVersion createSuccessor(OmOrderAction iOrderAction, ErrorCodeHolder oStatus) {
        try {
            ApVersion version = null;
            ApItem item = null;
            int reqPCVersion = -2147483647;
            // The caller's status is copied into a local holder for the base call and copied back
            // right after, so oStatus holds the base result before any later check.
            ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
            // The order type decides, through OmHooks.isUseLastPCVersion, whether the successor
            // may be built on VersionManager.ms_PcVersionId.
            boolean doCreateWithNewCatVersion = OmHooks.isUseLastPCVersion(iOrderAction.getOrderTypeNameVal());
            boolean OactionIsFromReplaceOffer = false;
            boolean OaIsAmendNotReplaceOffer = false;
            //invoke parent createSuccessor
            version = super.createSuccessor(iOrderAction, oStatus_valueH);
            // A failed or null base successor pushes message 258 and stops with null.
            oStatus.value = oStatus_valueH.value;
            if (oStatus.value != ErrorCode.successCN || version == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
                return null;
            }

            item = (ApItem) version;
            // The root and previous relations are erased on the new version, so they do not carry
            // over from this one.
            ApVersion.eraseNamedAttribute(item, _rootRelation);
            ApVersion.eraseNamedAttribute(item, _previousRelation);

            OmsSessionData sessionData = (OmsSessionData) IlSession.getSession().getSessionData();
            // A replace-offer is recognised from the session's activity name. An amend that is not
            // a replace-offer is treated separately below.
            OactionIsFromReplaceOffer = sessionData.getActivityNameVal() == ActivityNameForConstraintsTP.RO;

            // isAmend is compared with BooleanValTP._1 rather than used as a boolean.
            OaIsAmendNotReplaceOffer = iOrderAction.isAmend() == BooleanValTP._1 && !OactionIsFromReplaceOffer;

            // For a main item, VersionManager.ms_PcVersionId is requested when
            // doCreateWithNewCatVersion holds and the order is not a plain amend. Otherwise this
            // version's effectivePCVer is requested; both inner branches pass that same value.
            // Example: effectivePCVer 7 and ms_PcVersionId 9 request 7 on a plain amend, and 9 on
            // a last-version order that is not a plain amend. Every request goes through
            // getSuitableEffectivePCVersion.
            if (item.isMain()) {
                /*
                 *  set the effectivePcVersion according to OA type
                 */
                if (doCreateWithNewCatVersion && !OaIsAmendNotReplaceOffer) {
                    reqPCVersion = item.getSuitableEffectivePCVersion(VersionManager.ms_PcVersionId);
                } else {
                    if (geteffectivePCVer() == VersionManager.ms_PcVersionId) {
                        reqPCVersion = item.getSuitableEffectivePCVersion(VersionManager.ms_PcVersionId);
                    } else {
                        reqPCVersion = item.getSuitableEffectivePCVersion(geteffectivePCVer());
                    }
                }
                // The chosen version is stored and a value change is recorded explicitly. The
                // ApObj then records this version's partition key, which the order action also
                // receives.
                item.setEffectivePCVerVal(reqPCVersion);
                item.doCreateValueChange("effectivePCVer");
                item.getObjVal().addElementAdditionalPartitionKeys(item.getVersionIdVal(), item.getpartitionKey());
                iOrderAction.setItemPartitionKeyVal(item.getpartitionKey());
            } else {
                // non-main items follow the main item's effective version, or the latest one without a main item
                ApItem mainItem = item.getMainItem();
                if (mainItem != null) {
                    reqPCVersion = mainItem.getEffectivePCVerVal(); //Set the same effectiveVersion as from main item
                } else {
                    reqPCVersion = item.getSuitableEffectivePCVersion(VersionManager.ms_PcVersionId);
                }
            }
            // init all PC items according to effectiveVersion
            item.initPCItems(reqPCVersion);
            // Catalog items are initialised for the chosen version first. Then the dynamic
            // attribute list is rebuilt from this predecessor with copyServiceId true, and
            // doCreateWithNewCatVersion is passed as createFromNewPCVersion.
            item.createDynamicAttrsList(this, true, doCreateWithNewCatVersion);
            return item;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public  ListSet createNewCommitmentTerms(ErrorCodeHolder oStatus) {
        return getService_Create().createNewCommitmentTerms(oStatus);
    }

    public  ApItem retrieveSharedComponent(Relation iRelation) {
        return getService_CorrespondingItems().retrieveSharedComponent(iRelation);
    }

    public  ApVersion findAssociationInProduct(Relation iRelation) {
        return getService_Search().findAssociationInProduct(iRelation);
    }

    public  ApVersion findAssociation(Relation iRelation) {
        return getService_Search().findAssociation(iRelation);
    }

    public  ListSet getCancelledSubordinates() {
        return getService_CorrespondingItems().getCancelledSubordinates();
    }

    public  ErrorCode checkOAvalidity(ActionTypeTP.ActionType skipSalabilityCheck4OAType) {
        return getService_Validate().checkOAvalidity(skipSalabilityCheck4OAType);
    }

    /**
     * Passes null as the order action type to skip in the validity check.
     */
    public  ErrorCode checkOAvalidity() {
        return getService_Validate().checkOAvalidity(null);
    }

    @Override
    protected  ErrorCode copyFinalStatus(ApVersion iMostPreviousVersion, OmOrderAction iOrderAction) {
        return getService_Misc().copyFinalStatus(iMostPreviousVersion, iOrderAction);
    }

    public boolean isAvailableForChangeOwnership(String iNewCustId) {
        return getService_Indicators().isAvailableForChangeOwnership(iNewCustId);
    }

    public Date getInstallationDate() {
        return getService_Date().getInstallationDate();
    }

    // customer roles
    public   ApOwnerReference createNewOwner(MlCustomer iCustomer, ErrorCodeHolder oStatus) {
        // Owner, user and payer factories all forward to the creation service. The Derive forms
        // take an explicit class name for the reference object.
        return getService_Create().createNewOwner(iCustomer, oStatus);
    }

    public   ApOwnerReference createNewDeriveOwner(MlCustomer iCustomer, String iClassName, ErrorCodeHolder oStatus) {
        return getService_Create().createNewDeriveOwner(iCustomer, iClassName, oStatus);
    }

    public   ApUserReference createNewUser(MlCustomer iCustomer, ErrorCodeHolder oStatus) {
        return getService_Create().createNewUser(iCustomer, oStatus);
    }

    public   ApUserReference createNewDeriveUser(MlCustomer iCustomer, String iClassName, ErrorCodeHolder oStatus) {
        return getService_Create().createNewDeriveUser(iCustomer, iClassName, oStatus);
    }

    public   ApPayerReference createNewPayer(MlCustomer iOwner, String iBan, ErrorCodeHolder oStatus) {
        return getService_Create().createNewPayer(iOwner, iBan, oStatus);
    }

    public   ApPayerReference createNewDerivePayer(MlCustomer iOwner, String iBan, String iClassName, ErrorCodeHolder oStatus) {
        return getService_Create().createNewDerivePayer(iOwner, iBan, iClassName, oStatus);
    }

    /*
     * Checks if any of the catalog item's captions or catalog ids are in the values checked.
     */
    public boolean isCaptionOrCIdChecked(PcCatalogItem catalogItem, String captionCid, boolean useIDsInRules) {
        return getService_CompRules().isCaptionOrCIdChecked(catalogItem, captionCid, useIDsInRules);
    }


    public ApItem getParent() {
        return getService_CorrespondingItems().getParent();
    }

    @Override
    public   RuleAuxMethodsInterface getParentVal() {
        return getService_CompRules().getParentVal();
    }

    public   boolean isValidForRemoveRule() {
        return getService_Remove().isValidForRemoveRule();
    }

    /**
     * MIGRATED_ITEM and MIGRATED_TO_ITEM as versions, read through the migration service.
     */
    public   ApVersion getMIGRATED_ITEMVal() {
        return getService_Migrate().getMIGRATED_ITEMVal();
    }

    public   ApVersion getMIGRATED_TO_ITEMVal() {
        return getService_Migrate().getMIGRATED_TO_ITEMVal();
    }

    /*
     * get migrated items by pairs of destination items to source items or by pairs of source items per destination items.
     */
    public   void getMigratedItems(boolean fromSource, ListSetHolder o_migratedItemsFromSource, ListSetHolder o_migratedItemsFromDestination) {
        getService_Migrate().getMigratedItems(fromSource, o_migratedItemsFromSource, o_migratedItemsFromDestination);
    }

    /**
     * Fills oRelationSet and oMissingQuantityToMax from the catalog service. The Gen form adds a
     * catalog item type argument.
     */
    public   void getMaxUnassignedRelations(ListSetHolder oRelationSet, ListHolder oMissingQuantityToMax) {
        getService_PC().getMaxUnassignedRelations(oRelationSet, oMissingQuantityToMax);
    }

    public   void getMaxUnassignedRelationsGen(ListSetHolder oRelationSet, ListHolder oMissingQuantityToMax, CatalogItemTypeTP.CatalogItemType iCatalogItemType) {
        getService_PC().getMaxUnassignedRelationsGen(oRelationSet, oMissingQuantityToMax, iCatalogItemType);
    }

    public   boolean isReplaceOfferAllowed(OmOrderUnit iOrderUnit) {
        return getService_Indicators().isReplaceOfferAllowed(iOrderUnit);
    }

    public   boolean isMigrateAllowed(boolean iIsMigrateFrom, boolean iDisplayMsg, List iAllowedActions, ActionTypeTP.ActionType iMigrateActionType) {
        return getService_Migrate().isMigrateAllowed(iIsMigrateFrom, iDisplayMsg, iAllowedActions, iMigrateActionType);
    }

    public   boolean isValidForMigrate(PcCatalogItem iItem) {
        return getService_Migrate().isValidForMigrate(iItem);
    }

    protected   ErrorCode overrideNotValidByDefault() {
        return getService_Attributes().overrideNotValidByDefault();
    }

    /**
     * Two migrateItem forms. The short one passes only the item and the address flag, leaving
     * business items and billing references to the service's own defaults.
     */
    public   ErrorCode migrateItem(ApItem iOtherItem, boolean iCopyAddress, boolean migrateBusinessItems, boolean copyBillingRefs) {
        return getService_Migrate().migrateItem(iOtherItem, iCopyAddress, migrateBusinessItems, copyBillingRefs);
    }

    public   ErrorCode migrateItem(ApItem iOtherItem, boolean iCopyAddress) {
        return getService_Migrate().migrateItem(iOtherItem, iCopyAddress);
    }

    /**
     * Static attribute write by Attribute and text value, done by ApService_Attributes without an
     * item instance.
     */
    public static   void AP_SetObjAtrWithValue(Object iObj, Attribute iRelatedAtr, String iNewVal) {
        ApService_Attributes.AP_SetObjAtrWithValue(iObj, iRelatedAtr, iNewVal);
    }

    /**
     * Per-part migration steps, each returning the migration service's ErrorCode.
     */
    public   ErrorCode migrateBusinessItems(ApItem otherItem, boolean copyBillingRefs) {
        return getService_Migrate().migrateBusinessItems(otherItem, copyBillingRefs);
    }

    public   ErrorCode migratePricePlans(ApItem iOtherItem, boolean copyBillingRefs) {
        return getService_Migrate().migratePricePlans(iOtherItem, copyBillingRefs);
    }

    public   ErrorCode migrateChargeCodes(ApItem iOtherItem, boolean copyBillingRefs) {
        return getService_Migrate().migrateChargeCodes(iOtherItem, copyBillingRefs);
    }

    public   ErrorCode migrateChargeInfos(ApItem iOtherItem) {
        return getService_Migrate().migrateChargeInfos(iOtherItem);
    }

    public   ErrorCode migratePayerReferences(ApItem iOtherItem) {
        return getService_Migrate().migratePayerReferences(iOtherItem);
    }

    /**
     * Address copy. updateMigrateMoveToReferences uses it as its first step.
     */
    public   ErrorCode copyAddress(ApItem iOtherItem) {
        return getService_Misc().copyAddress(iOtherItem);
    }

    /*
     * General hook returning the item's address caption.
     */
    public   String getAddressHook(ErrorCodeHolder oStatus) {
        return getService_Misc().getAddressHook(oStatus);
    }

    public   String getAddressForMigrate(ErrorCodeHolder oStatus) {
        return getService_Migrate().getAddressForMigrate(oStatus);
    }

    public  ErrorCode setInstallationAddressIdHook(String address) {
        return getService_Misc().setInstallationAddressIdHook(address);
    }

    public  String getItemName() {
        return getService_PC().getItemName();
    }

    public  String getItemNameForReplaceOfferHook() {
        return getService_PC().getItemNameForReplaceOfferHook();
    }

    public  String getComponentNameForMigrateHook() {
        return getService_Migrate().getComponentNameForMigrateHook();
    }

    /**
     * Rule activation entry points. The plain form works on this item and the OnAssociation form
     * adds a direction flag. The Recursively forms take component, role and association filters,
     * optionally narrowed by GUI form name, expression type or a RulesParameters object.
     */
    public  ErrorCode activateCompatibilityRules(ApCustomerProxy iCustomer, boolean iDisplayMsg) {
        return getService_CompRules().activateCompatibilityRules(iCustomer, iDisplayMsg);
    }

    public  ErrorCode activateCompatibilityRulesFilterByGUIFormName(ApCustomerProxy iCustomer, boolean iDisplayMsg, String GUIFromName) {
        return getService_CompRules().activateCompatibilityRulesFilterByGUIFormName(iCustomer, iDisplayMsg, GUIFromName);
    }

    public  ErrorCode activateCompatibilityRulesOnAssociation(ApCustomerProxy iCustomer, boolean iParentDirection, boolean iDisplayMsg) {
        return getService_CompRules().activateCompatibilityRulesOnAssociation(iCustomer, iParentDirection, iDisplayMsg);
    }

    public  ErrorCode activateCompatibilityRulesRecursively(ApCustomerProxy iCustomer, List iComponentTypes, List iRelationRoles, List iAssociationTypes, boolean iDisplayMsg) {
        return getService_CompRules().activateCompatibilityRulesRecursively(iCustomer, iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg);
    }

    @Override
    public   ErrorCode activateCompatibilityRulesRecursively(ApCustomerProxy iCustomer, List iComponentTypes, List iRelationRoles, List iAssociationTypes, boolean iDisplayMsg,
            ProductResult result) {
        return getService_CompRules().activateCompatibilityRulesRecursively(iCustomer, iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, result);
    }

/**
 * This class represents an instance of a catalog item.
 */

	/**
	 * Activates the compatibility rules regarding the given Item and all below Items recursively, filtered by GUI form name.
	 * 
	 * @param iCustomer
	 *            ApCustomerProxy object to be evaluated by the rules.
	 * @param iComponentTypes
	 *            List of ComponentType elements.
	 * @param iRelationRoles
	 *            List of RelationRole elements.
	 * @param iAssociationTypes
	 *            List of AssociationType elements.
	 * @param iDisplayMsg
	 *            flag to display messages.
	 * @param GUIFormName
	 * 			  name of the GUI form used for filtering
	 * @return ErrorCode
	 */
	public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(ApCustomerProxy iCustomer, List iComponentTypes, List iRelationRoles,
			List iAssociationTypes, boolean iDisplayMsg, String GUIFormName) {
		return getService_CompRules().activateCompatibilityRulesRecursivelyFilterByGUIFormName(iCustomer,iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg,GUIFormName);
	}
	
	
	/**
	 * Activates the compatibility rules recursively using the given rules parameters.
	 */
	public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName( List iComponentTypes, List iRelationRoles,
			List iAssociationTypes, boolean iDisplayMsg, RulesParameters rulesParam) {
		return getService_CompRules().activateCompatibilityRulesRecursivelyFilterByGUIFormName(iComponentTypes, iRelationRoles,
				iAssociationTypes, iDisplayMsg, rulesParam);

	}

	/**
	 * Activates the compatibility rules regarding the given Item and all below Items recursively, filtered by GUI form name and expression type.
	 */
	@Override
	public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(ApCustomerProxy iCustomer, List iComponentTypes, List iRelationRoles,
			List iAssociationTypes, boolean iDisplayMsg, String GUIFormName,ProductResult result,RuleExpTypeTP.RuleExpType iExpType) {
		return getService_CompRules().activateCompatibilityRulesRecursivelyFilterByGUIFormName(iCustomer,iComponentTypes,iRelationRoles, iAssociationTypes, iDisplayMsg,GUIFormName,result,iExpType);
	}

	
	public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(List iComponentTypes, List iRelationRoles,
			List iAssociationTypes, boolean iDisplayMsg,ProductResult result, RulesParameters rulesParam) {
		return getService_CompRules().activateCompatibilityRulesRecursivelyFilterByGUIFormName(iComponentTypes,iRelationRoles,iAssociationTypes,iDisplayMsg,result,rulesParam);
	}

	/**
	 * Used to evaluate all the compatibility rules related to the Item.
	 * 
	 * @param iCustomer
	 *            ApCustomerProxy object to be evaluated by the rules
	 * @param iContextRelation
	 *            Relation connecting this Item and its parent
	 * @param iRuleType
	 *            Type of rules we want to work with
	 * @param iDisplayMsg
	 *            Flag to display messages
	 * @param iDoForceReset
	 *            Flag to force a reset of previous checks
	 * @return ErrorCode
	 */
	public ErrorCode checkRulesForCustomer(ApCustomerProxy iCustomer, Relation iContextRelation,
			RuleTypeTP.RuleType iRuleType, boolean iDisplayMsg, boolean iDoForceReset) {
		return getService_CompRules().checkRulesForCustomer(iCustomer, iContextRelation,
				iRuleType, iDisplayMsg, iDoForceReset);
	}

	public ErrorCode checkRulesForCustomerFilterByGUIFormName(ApCustomerProxy iCustomer, Relation iContextRelation,
			RuleTypeTP.RuleType iRuleType, boolean iDisplayMsg, boolean iDoForceReset, String GUIFormName) {
		return getService_CompRules().checkRulesForCustomerFilterByGUIFormName(iCustomer,
				iContextRelation, iRuleType, iDisplayMsg, iDoForceReset, GUIFormName);
	}

	/**
	 * Allows filtering the rules related to the given Item by expression type.
	 */
	public ErrorCode checkRulesForCustomerFilterByGUIFormNameWithRuleExp(ApCustomerProxy iCustomer,
			Relation iContextRelation, RuleTypeTP.RuleType iRuleType, boolean iDisplayMsg, boolean iDoForceReset,
			String GUIFormName, RuleExpTypeTP.RuleExpType iExpType) {
		return getService_CompRules().checkRulesForCustomerFilterByGUIFormNameWithRuleExp(iCustomer,
				iContextRelation, iRuleType, iDisplayMsg, iDoForceReset, GUIFormName, iExpType);
	}

	/**
	 * Used to check rules regarding the given Item and all below Items recursively.
	 */
	public ErrorCode checkRulesForCustomerRecursively(ApCustomerProxy iCustomer, Relation iContextRelation,
			RuleTypeTP.RuleType iRuleType, List iComponentTypes, List iRelationRoles, List iAssociationTypes,
			boolean iDisplayMsg, boolean iCheckDominant, boolean iOnlyRefAssoc, ListSetHolder ioAssociations) {
		return getService_CompRules().checkRulesForCustomerRecursively(iCustomer, iContextRelation, iRuleType,
				iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, iCheckDominant, iOnlyRefAssoc, ioAssociations);
	}

	public ErrorCode checkRulesForCustomerRecursivelyFilterByFormName(ApCustomerProxy iCustomer, Relation iContextRelation,
			RuleTypeTP.RuleType iRuleType, List iComponentTypes, List iRelationRoles, List iAssociationTypes,
			boolean iDisplayMsg, boolean iCheckDominant, boolean iOnlyRefAssoc, ListSetHolder ioAssociations,
			String GUIFormName) {
		return getService_CompRules().checkRulesForCustomerRecursivelyFilterByFormName(iCustomer, iContextRelation, iRuleType,
				iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, iCheckDominant, iOnlyRefAssoc, ioAssociations, GUIFormName);
		
	}

	public ErrorCode checkRulesForCustomerRecursivelyFilterByFormNameWithRuleExp(ApCustomerProxy iCustomer,
			Relation iContextRelation, RuleTypeTP.RuleType iRuleType, List iComponentTypes, List iRelationRoles,
			List iAssociationTypes, boolean iDisplayMsg, boolean iCheckDominant, boolean iOnlyRefAssoc,
			ListSetHolder ioAssociations, String GUIFormName, RuleExpTypeTP.RuleExpType iExpType) {
		return getService_CompRules().checkRulesForCustomerRecursivelyFilterByFormNameWithRuleExp(iCustomer,
				iContextRelation, iRuleType, iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg,
				iCheckDominant, iOnlyRefAssoc, ioAssociations, GUIFormName, iExpType);
	}


	/**
	 * Creates the optional subtree under this item.
	 * 
	 * @return ErrorCode
	 */
	public ErrorCode createOptionalSubTree(List iComponentTypes,
			List iRelationRoles, List iChargeEventsList, List iAssociationTypes,
			boolean iOneLevelSubTree, BooleanValTP.BooleanVal iCreateOptionalItems,
			boolean iForceCreateOptional) {
		// Optional subtree creation with component, role, charge event and association filters.
		// The FromRule forms go to the rule service instead of the creation service.
		return getService_Create().createOptionalSubTree(iComponentTypes,
				iRelationRoles, iChargeEventsList, iAssociationTypes,
				iOneLevelSubTree, iCreateOptionalItems, iForceCreateOptional);
	}

	public ErrorCode createOptionalSubTreeFromRule(List iComponentTypes, List iRelationRoles, List iChargeEventsList,
			List iAssociationTypes, boolean iOneLevelSubTree, BooleanValTP.BooleanVal iCreateOptionalItems,
			boolean iForceCreateOptional, boolean isFromRule) {
		return getService_CompRules().createOptionalSubTreeFromRule(iComponentTypes, iRelationRoles, iChargeEventsList, iAssociationTypes,
				iOneLevelSubTree, iCreateOptionalItems, iForceCreateOptional, isFromRule);
	}


	/**
	 * Sets valid Items as Selected.
	 */
	public ErrorCode setSelectedAllMandatory() 
	{
		return getService_Misc().setSelectedAllMandatory();
	}

	/**
	 * Removes all unselected items.
	 */
	public ErrorCode removeUnselectedItems() 
	{
		return getService_Remove().removeUnselectedItems();
	}

	/**
	 *  Hook for selecting an associated product.
	 */
	public boolean selectAssociatedProductHook(ApItem iDomItem, OmOrderAction iOA, ApItem iSubItem, Relation rel) {
		return getService_Indicators().selectAssociatedProductHook(iDomItem, iOA, iSubItem, rel);
	}

	/**
	 *  Hook for checking an associated product.
	 */
	public boolean checkAssociatedProductHook(ApItem iDomItem, OmOrderAction iOA, ApItem iSubItem, Relation iRel) {
		return getService_Indicators().checkAssociatedProductHook(iDomItem, iOA, iSubItem, iRel);
	}

	/**
	 * Variant of {@link #createOptionalSubTree} with provisioning and new-parent flags.
	 */
	public ErrorCode _createOptionalSubTree(List iComponentTypes, List iRelationRoles,
			List iChargeEventsList, List iAssociationTypes,
			boolean iOneLevelSubTree, BooleanValTP.BooleanVal iCreateOptionalItems,
			boolean iForceCreateOptional, boolean iIsProvWithChanges, boolean iIsNewParent) {
		return getService_Create()._createOptionalSubTree(iComponentTypes, iRelationRoles, iChargeEventsList,
 iAssociationTypes, iOneLevelSubTree,
				iCreateOptionalItems, iForceCreateOptional, iIsProvWithChanges, iIsNewParent);
	}

	public ErrorCode _createOptionalSubTreeFromRule(List iComponentTypes, List iRelationRoles, List iChargeEventsList,
			List iAssociationTypes, boolean iOneLevelSubTree, BooleanValTP.BooleanVal iCreateOptionalItems,
			boolean iForceCreateOptional, boolean iIsProvWithChanges, boolean iIsNewParent, boolean isFromRule) {
		return getService_CompRules()._createOptionalSubTreeFromRule(iComponentTypes,iRelationRoles,iChargeEventsList,
				iAssociationTypes,iOneLevelSubTree,iCreateOptionalItems,iForceCreateOptional,
				iIsProvWithChanges, iIsNewParent, isFromRule);
	}

	/**
	 * Gets the default relations that are not yet assigned, with their quantities.
	 */
	public ErrorCode getDefaultUnassignedRelations(List iComponentTypes, List iRelationRoles, List iChargeEventsList,
			List iAssociationTypes, BooleanValTP.BooleanVal iCreateOptionalItems, boolean iForceCreateOptional,
			ListSetHolder oUnassignedRelations, ListHolder oUnassignedQuantityList) {
		// Three overloads. The longer ones add found associations, the provisioning-with-changes
		// flag and a root relation.
		return getService_PC().getDefaultUnassignedRelations(iComponentTypes, iRelationRoles, iChargeEventsList,
				iAssociationTypes, iCreateOptionalItems, iForceCreateOptional, oUnassignedRelations,
				oUnassignedQuantityList);
	}

	public ErrorCode getDefaultUnassignedRelations(List iComponentTypes, List iRelationRoles, List iChargeEventsList,
			List iAssociationTypes, BooleanValTP.BooleanVal iCreateOptionalItems, boolean iForceCreateOptional,
			ListSetHolder oUnassignedRelations, ListHolder oUnassignedQuantityList, List iFoundAssociations,
			boolean iIsProvWithChanges) {
		return getService_PC().getDefaultUnassignedRelations(iComponentTypes, iRelationRoles, iChargeEventsList,
				iAssociationTypes, iCreateOptionalItems, iForceCreateOptional, oUnassignedRelations,
				oUnassignedQuantityList, iFoundAssociations, iIsProvWithChanges);
	}

	public ErrorCode getDefaultUnassignedRelations(List iComponentTypes, List iRelationRoles, List iChargeEventsList,
			List iAssociationTypes, BooleanValTP.BooleanVal iCreateOptionalItems, boolean iForceCreateOptional,
			ListSetHolder oUnassignedRelations, ListHolder oUnassignedQuantityList, List iFoundAssociations,
			boolean iIsProvWithChanges, Relation root) {
		return getService_PC().getDefaultUnassignedRelations(iComponentTypes, iRelationRoles, iChargeEventsList,
				iAssociationTypes, iCreateOptionalItems, iForceCreateOptional, oUnassignedRelations,
				oUnassignedQuantityList, iFoundAssociations, iIsProvWithChanges, root);
	}

	/**
	 * Basic constant item object creation
	 *
	 * @param iClassName
	 *            Dynamic class name to create
	 * @param iObjectName
	 *            object name
	 */
	public static ApItem createConstantItem(String iClassName, String iObjectName) 
	{
		return ApService_Constants.createConstantItem(iClassName, iObjectName);
	}

	/**
	 * Creates the constant sub-items under this item.
	 * 
	 * @param iPreRelation
	 *            Relation preceding the subordinates. Can be null.
	 */
	protected ErrorCode createConstantSubTree(Relation iPreRelation) 
	{
		return getService_Constants().createConstantSubTree(iPreRelation);
	}

	/**
	 * Creates a constant subordinate for the given catalog relation.
	 * 
	 * @param iCatalogRelation
	 *            Pc relation connecting this item
	 * @return mellano.oms.apcore.ApItem Constant sub item that was created
	 */
	public ApItem createConstantSubordinate(Relation iCatalogRelation, ErrorCodeHolder oStatus) 
	{
		return getService_Constants().createConstantSubordinate(iCatalogRelation, oStatus);
	}
	
	/**
	 * Convenience method - creates a constant subordinate by class and object name
	 */
	public static ApItem createConstantSubordinateByName(String iClassName, String iObjectName, ErrorCodeHolder oStatus) 
	{
		return ApService_Constants.createConstantSubordinateByName(iClassName, iObjectName, oStatus);
	}

	/**
	 * Add the specified item as selected constant object
	 */
	public ErrorCode addSelectedConstantSub(ApItem iConstantItem) 
	{
		return getService_Constants().addSelectedConstantSub(iConstantItem);
	}

	public void removeConstantSubordinate(ApItem iConstantItem) 
	{
		getService_Constants().removeConstantSubordinate(iConstantItem);
	}
	
	public ErrorCode handleActionTypeSetting(ComponentEventTP.ComponentEvent iAction) {
		return getService_Misc().handleActionTypeSetting(iAction);
	}

	@Override
	public boolean isConstant() 
	{
		return getService_Constants().isConstant();
	}
	
	
	/**
	 * Mark the specified item as selected constant subordinate
	 */
	public void setSelectedConstantSub(ApItem iConstantItem) 
	{
		getService_Constants().setSelectedConstantSub(iConstantItem);
	}

	/**
	 * Mark the specified item as unselected constant subordinate
	 */
	public void unselectConstantSub(ApItem iConstantItem) 
	{
		getService_Constants().unselectConstantSub(iConstantItem);
	}

	/**
	 * Get the constant subordinates for this item
	 * 
	 * @param iItemTypes
	 *            List of restrictive ItemType objects or null
	 * @param iGetOptional
	 *            Get optional subordinates
	 */
	public ListSet getConstantSubordinates(List iItemTypes, boolean iGetOptional) 
	{
		return getService_Constants().getConstantSubordinates(iItemTypes, iGetOptional);
	}

	/**
	 * Gets all constant subordinates of this item.
	 */
	public ListSet getAllConstantSubordinates() 
	{
		return getService_Constants().getAllConstantSubordinates();
	}

	/**
	 * Gets the relation between this Item and the specified subordinate item.
	 * 
	 * @return Relation
	 */
	public Relation getRelationToSubordinateItem(ApItem childItem, Relation iRootRelation, Relation iPreRelation) 
	{
		return getService_PC().getRelationToSubordinateItem(childItem, iRootRelation, iPreRelation);
	}

	/**
	 * Checks the constant value of this item.
	 * 
	 * @param parentItem
	 *            parent of this item
	 * @param iRoles
	 *            the relation roles to check
	 * @param iItemTypes 
	 * 			  the item types to check
	 */
	protected boolean checkConstantValue(ApItem parentItem, List iRoles, List iItemTypes)
	{
		return getService_Constants().checkConstantValue(parentItem, iRoles, iItemTypes);
	}

	/**
	 * Creates the subordinate object for the given relation.
	 * 
	 * @param iRelation
	 *            pc rel connecting parent & new object
	 * @return Newly created object
	 */
	public ApItem basicCreateSubordinates(Relation iRelation, ErrorCodeHolder oStatus) 
	{
		return getService_Create().basicCreateSubordinates(iRelation, oStatus);
	}

	/*
	 * Creates only the subordinate item for the given relation, not the entire subtree.
	 */
	public ApItem createSubordinateItemOnly(Relation iRelation, ErrorCodeHolder oStatus) {
		return getService_Create().createSubordinateItemOnly(iRelation, oStatus);
	}

	/**
	 * Returns the catalog item id; on failure a message is pushed to the session message stack and null is returned.
	 * 
	 * @return String
	 */
	public String getCatalogItemIdVal() 
	{
		try
		{
			return getcatalogItemId();
		}
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * used to check the associations from this item.
	 * 
	 * @return ErrorCode
	 */
	public ErrorCode checkFromItems() 
	{
		return getService_Misc().checkFromItems();
	}

	/**
	 * used to check the associations to this item.
	 * @return ErrorCode
	 */
	public ErrorCode checkToItems()
	{
		return getService_Misc().checkToItems();
	}
	
	/**
	 * Updates the subordinate item of the given relation
	 */
	public ErrorCode updateSubItem(Relation iRelation) 
	{
		return getService_Misc().updateSubItem(iRelation);
	}

	/**
	 * @return boolean
	 */
	public boolean isBeingRemoved()
	{
		return getService_Remove().isBeingRemoved();
	}
	
	/**
	 * Used to retrieve all products referenced by the configuration of this item.<br>
	 * 
	 * @param ioReferencedProducts
	 */
	public ErrorCode getConfigurationReferences(ListSetHolder ioReferencedProducts)
	{
		return getService_CorrespondingItems().getConfigurationReferences(ioReferencedProducts);
	}	

	/**
	 * utility method - get all references in configuration
	 */
	public ListSet getAllReferences(List iStatuses) 
	{
		return getService_CorrespondingItems().getAllReferences(iStatuses);
	}

	/**
	 * Return a list of all referenced products. Also stores the associations through which the referenced products are reached.
	 * 
	 * @param o_associations
	 *            ListHolder (can be null)
	 * @return List
	 */
	public List getAllReferencedProducts(boolean asDominant, ListHolder o_associations) {
		return getService_CorrespondingItems().getAllReferencedProducts(asDominant, o_associations);
	}	

	public boolean checkReferenceCompatibility(ApItem iItem) 
	{
		return getService_Misc().checkReferenceCompatibility(iItem);
	}

	/**
	 * Static builder of a dynamic attribute object name from the AP id, version id, attribute name
	 * and context.
	 */
	public static String createDynamicObjName(String iApid, String iApVersionId, String iAtrName, String iAtrContext) 
	{
		return ApService_Create.createDynamicObjName(iApid, iApVersionId, iAtrName, iAtrContext);
	}
	
	/**
	 * Adds one item-level attribute, or with the next method one relation-level attribute, by name
	 * and text value.
	 */
	public void addItemAttribute(String iAtrName, String iAtrValue) 
	{
		getService_Attributes().addItemAttribute(iAtrName, iAtrValue);
	}

	public void addRelationAttribute(String iAtrName, String iAtrValue)	
	{
		getService_Attributes().addRelationAttribute(iAtrName, iAtrValue);
	}
	
	/**
	 * Gets the value of the given attribute.
	 * 
	 * @param iAtrName : name of the Attribute
	 */
	public Object getAtrValue(String iAtrName) 
	{
		return getService_Attributes().getAtrValue(iAtrName);
	}
	
	/**
	 * Sets the attribute value with the writable check.
	 */
	@Override
	public ApItem setAtrValue(String iAtrName, Object ioAtrValue) 
	{
		// Keeps the writable check by passing false for ignoreWritableCheck.
		return setAtrValue(iAtrName, ioAtrValue, false);
	}

	/**
	 * Sets the attribute value.
	 * 
	 * @param iAtrName
	 *            Name of attribute
	 * @param ioAtrValue
	 *            the value to be set.
	 * @param ignoreWritableCheck
	 * 			  when true, the attribute is set even if it is not writable.					
	 */
	public ApItem setAtrValue(String iAtrName, Object ioAtrValue, boolean ignoreWritableCheck) {
		return getService_Attributes().setAtrValue(iAtrName, ioAtrValue, ignoreWritableCheck);
	}
	

	
	@Override
	public ErrorCode setRelationAtrValue(String iAtrName, Object ioAtrValue) 
	{
			return getService_Attributes().setRelationAtrValue(iAtrName, ioAtrValue);
	}
	
	
	/**
	 * Creates the info string for the given attribute
	 * 
	 * @param iAttribute :
	 *            The attribute
	 * @return String
	 */
	public static String createDynAtrInfo(Apattribute iAttribute) 
	{
		return ApService_Attributes.createDynAtrInfo(iAttribute);
	}
	
	
	/**
	 * Creates the dynamic attributes list of this item from the given previous version.
	 * 
	 * @param copyServiceId
	 * @param createFromNewPCVersion 
	 */
	public ErrorCode createDynamicAttrsList(ApVersion iPreVersion, boolean copyServiceId, boolean createFromNewPCVersion) 
	{
		// createSuccessor calls this with the predecessor version and copyServiceId true.
		return getService_Attributes().createDynamicAttrsList(iPreVersion, copyServiceId, createFromNewPCVersion);
	}
	
	/** Checks whether the attribute value is valid for copy
	 *        
	 * @param newItem
	 * @param newAttrVal
	 * @param doCopyInvalidVV
	 **/		
	public static boolean isValidForCopy(ApItem newItem, Object newAttrVal, PcItemProperty currentCatalogProp, boolean copyServiceId, boolean doCopyInvalidVV) 
	{
		return ApService_Attributes.isValidForCopy(newItem, newAttrVal, currentCatalogProp, copyServiceId, doCopyInvalidVV);
	}
	
	/** Checks whether the attribute value is valid for copy
	 **/		
	public static boolean isValidForCopy(ApItem newItem, Object newAttrVal, PcItemProperty currentCatalogProp, boolean copyServiceId) 
	{
		return ApService_Attributes.isValidForCopy(newItem, newAttrVal, currentCatalogProp, copyServiceId);
	}		

	/**
	 * @return boolean 
	 */
	@Override
	public boolean isItem() 
	{
		return getService_Indicators().isItem();
	}

	/**
	 * Initializes the subtree of this item.
	 */
	public ErrorCode initSubTree() 
	{
		return getService_Init().initSubTree();
	}

	/**
	 * @return Returns the objectName.
	 */
	@Override
	public String getObjectName() 
	{
		return getService_Misc().getObjectName();
	}

	/**
	 * Used to determine whether the given order action belongs to this product
	 */
	@Override
	public boolean isOAofMyProduct(String iOAItemInstanceId) 
	{
		return getService_Indicators().isOAofMyProduct(iOAItemInstanceId);
	}
	
	public ApItem getNewVersionForRuleOnItem(PcExpression iExpression) 
	{
		return getService_CompRules().getNewVersionForRuleOnItem(iExpression);
	}
	
	@Override
	public boolean checkConfigurationChanged() 
	{
		return getService_Validate().checkConfigurationChanged();
	}
	
	protected ListSet getRelevantRules(RuleExpTypeTP.RuleExpType iExpType, Relation iContextRelation, RuleTypeTP.RuleType iRuleType) 
	{
		return getService_CompRules().getRelevantRules(iExpType, iContextRelation, iRuleType);
	}

	/**
	 * Get the compatibility rules related to this item by expression type, context relation, rule type and GUI form name
	 * @param iExpType
	 * @param iContextRelation
	 * @param iRuleType
	 * @param GUIFormName
	 * @return
	 */
	protected ListSet getRelevantRulesFilterByGUIFormName(RuleExpTypeTP.RuleExpType iExpType, Relation iContextRelation, RuleTypeTP.RuleType iRuleType, String GUIFormName) 
	{
		return getService_CompRules().getRelevantRulesFilterByGUIFormName(iExpType,iContextRelation, iRuleType, GUIFormName);
	}

	/**
	 * Check if this Item is a mandatory component.
	 * @return
	 */
	@Override
	public boolean isMandatoryComponent() 
	{
		return getService_Indicators().isMandatoryComponent();
	}

	/**
	 * Create a new Price-Plan for this Item according to the offer level Price-Plans.
	 * @return ErrorCode 
	 **/
	public ErrorCode createPricePlanFromOfferLevel() 
	{
		return getService_Pricing().createPricePlanFromOfferLevel();
	}

	/**
	 * Create an offer level Price-Plan for the given catalog price plan.
	 * @param iPricePlan the catalog price plan
	 * @param oStatus the returned status
	 * @return ApPricePlan 
	 **/
	public ApPricePlan createPricePlanFromOfferLevelByPC(PcPricePlan iPricePlan,
			ErrorCodeHolder oStatus) 
	{
		return getService_Pricing().createPricePlanFromOfferLevelByPC(iPricePlan, oStatus);
	}

	/**
	 * Create an offer level Price-Plan for the given price plan relation. <br>
	 * @param iPricePlanRel is the Relation to the price plan
	 * @param oStatus the returned status
	 * @return the price plan
	 **/
	public ApPricePlan createPricePlanFromOfferLevelByRelation(ChargeRelation iPricePlanRel, ErrorCodeHolder oStatus) 
	{
		return getService_Pricing().createPricePlanFromOfferLevelByRelation(iPricePlanRel, oStatus);
	}

	/**
	 * Scheduling and start dates come from the date service. The BySuperClass forms at the end
	 * reach the superclass versions.
	 */
	@Override
	public Date getLastSchedulingDateVal() 
	{
		return getService_Date().getLastSchedulingDateVal();
	}

	@Override
	public ErrorCode setStartDateVal(Date iDate) 
	{
		return getService_Date().setStartDateVal(iDate);
	}

	public boolean isValidForAddToOffer() {
		return getService_Validate().isValidForAddToOffer();
	}
	
	/**
	 * Sets the dominant item of this item.
	 */
	protected ErrorCode setDomItem(ApItem iDominant) 
	{
		// Protected dominant setter through the corresponding-items service. setDOM_ITEMVal writes
		// the link field directly instead.
		return getService_CorrespondingItems().setDomItem(iDominant);
	}

	public ApOffer getRootOffer() 
	{
		return getService_CorrespondingItems().getRootOffer();
	}
	
	protected ErrorCode updateAssociation(Relation iRelation, ApItem iSubordinate) 
	{
		return getService_Misc().updateAssociation(iRelation, iSubordinate);
	}

	protected ErrorCode initAssociation(Relation iRelation) 
	{
		return getService_Init().initAssociation(iRelation);
	}

	/**
	 * Adds a subordinate item.
	 */
	protected ErrorCode addSubItem(ApItem iSubordinate) 
	{
		return getService_Create().addSubItem(iSubordinate);
	}	


  public static boolean isValidForCopyOnRelation(ApItem newItem, Object newAttrVal, RelationProperty currentCatalogProp, boolean doCopyInvalidVV) {
    return ApService_Attributes.isValidForCopyOnRelation(newItem, newAttrVal, currentCatalogProp, doCopyInvalidVV);
  }

  //---------------------------------------------------------------------------------------------------------------------------------
    //-----------------------------------------------------------------------------------------------------------------------------------
  // OM Code

  /*******************************
  * Replacement for list
  * ListSet ia = omAPItem.getxxx() - by omAPItem.getItemAttributeList()
  * omAPItem.setxxx(ia) - by omAPItem.setItemAttributeList(ia)
  */
  public void cloneDynAttributes (ListSet iExistingAtrs, String iContext)
  {
    getService_Attributes().cloneDynAttributes (iExistingAtrs, iContext);
  }
  /**********************************************************************
  Create and Add (to internal list) item dynamic attribute.
  created for use in PCRules of rootComponent in getAssociation
  *
  @param iDynProperty      PcitemProperty corresponding to constant value
  @param oStatus  error code if not succeed to find corresponding dynamic value
  @return                  dynamic attribute
  ***********************************************************************/
  public Apattribute createAndAddItemAttribute (PcItemProperty iDynProperty, ErrorCodeHolder oStatus)
  {
      return getService_Attributes().createAndAddItemAttribute (iDynProperty, oStatus);
  }
  /**********************************************************************
  Create and Add (to internal list) relation dynamic attribute.
  created for use in PCRules of rootComponent in getAssociation
  *
  @param iDynProperty      RelationProperty corresponding to constant value
  @return                  dynamic attribute
  ***********************************************************************/
  public Apattribute createAndAddRelationAttribute (RelationProperty iDynProperty)
  {
      return getService_Attributes().createAndAddRelationAttribute (iDynProperty);
  }

  //==================================================================

  @Override
  public ListSet getItemAttributeList() {
        // Returns the persisted item-attribute list, or the shared empty set after a failure.
        try
        {
          return getm_itemAtrs();
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return EpiCollections.EMPTY_LISTSET;
        }
    }

  @Override
  public ListSet getRelationAttributeList() {
        try
        {
          return getm_relationAtrs();
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return EpiCollections.EMPTY_LISTSET;
        }
      }

  /*******************************
   * Set list - replacement for dao item_attr, relation_attr
  /**********************************************************************
  Set the member ListSet m_itemAtrs (attributes of the item)
  *
  @param set of Apattribute
  ***********************************************************************/
  @Override
  public void setItemAttributeList(ListSet newVal)
  {
        // The list is stored first, and the dirty flag is raised only after that succeeds, so a
        // failed write leaves the flag as it was. setRelationAttributeList follows the same order.
        try
        {
          setm_itemAtrs(newVal);
          setm_isAtrUpdated(true);
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
  }

  /**********************************************************************
  Set the member ListSet m_relationAtrs (attributes of the item)
  *
  @param set of Apattribute
  ***********************************************************************/
  @Override
  public void setRelationAttributeList(ListSet newVal)
  {
        try
        {
          setm_relationAtrs(newVal);
          setm_isRelAtrUpdated(true);
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
  }

  /**********************************************************************
  Sets True - if have to save ListSet of item attributes in DB (dao).
  Sets False - if not have to save ListSet of item attributes in DB (dao),
    because will (inside OM for example) set itemAtrList for each attribute.
  *
  @param set of Apattribute
  ***********************************************************************/
  @Override
  public void setIsAtrListUpdated(boolean newVal)
  {
        try
        {
             setm_isAtrUpdated(newVal);
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
  }

  /**********************************************************************
  Sets True - if have to save ListSet of relation attributes in DB (dao).
  Sets False - if not have to save ListSet of relation attributes in DB (dao),
    because will (inside OM for example) set relAtrList for each attribute.
  *
  @param set of Apattribute
  ***********************************************************************/
  @Override
  public void setIsRelAtrListUpdated(boolean newVal)
  {
        try
        {
             setm_isRelAtrUpdated(newVal);
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
  }

  //==============================================================

  public List getNonDynamicPropertiesNames()
  {
      return getService_PC().getNonDynamicPropertiesNames();
  }

  /**************************************************************************
Find all relations that must be added for this item where some of the sources are of the given types.
*
@param catalogItemTypes one of CatalogTypeSet && !=null
**************************************************************************/
  public ListSet getRelevantRelationsForComponent(Relation iRootRelation, Relation iPreviousRelation, List catalogItemTypes,
      BooleanValTP.BooleanVal isMandatory, List roles, List chargeEventList, List AssociationTypeLst, ErrorCodeHolder oStatus)
  {
    return getService_PC().getRelevantRelationsForComponent(iRootRelation, iPreviousRelation, catalogItemTypes, isMandatory, roles, chargeEventList, AssociationTypeLst, oStatus);
  }

  /**
   * All attributes versus static attributes only; both come from the attribute service.
   */
  public ListSet getAllAttributes()
  {
    return getService_Attributes().getAllAttributes();
  }

  public ListSet getStaticAttributes()
  {
    return getService_Attributes().getStaticAttributes();
  }

  /**
   * The longer form adds getFutureReferences. oRefAssocs is filled with the reference associations
   * found.
   */
  public ListSet getForcedRefAssociations(boolean asDominant, List i_compTypes, List i_relTypes, Boolean i_isMandatory, APStatusTP.APStatus i_status,
    ListSetHolder oRefAssocs, boolean getFutureReferences)
  {
    return getService_CorrespondingItems().getForcedRefAssociations(asDominant, i_compTypes, i_relTypes, i_isMandatory, i_status, oRefAssocs, getFutureReferences);
  }

  public ListSet getForcedRefAssociations(boolean asDominant, List i_compTypes, List i_relTypes, Boolean i_isMandatory, APStatusTP.APStatus i_status, ListSetHolder oRefAssocs)
  {
    return getService_CorrespondingItems().getForcedRefAssociations(asDominant, i_compTypes, i_relTypes, i_isMandatory, i_status, oRefAssocs);
  }

  /**
   * Passes false for callCancelVersionFromSuperClass.
   */
  @Override
  public ErrorCode cancelVersion(Date iDate)
  {
    return getService_Cancel().cancelVersion(iDate, false);
  }

  @Override
  public ErrorCode cancelVersion(Date iDate, boolean callCancelVersionFromSuperClass) {
    return getService_Cancel().cancelVersion(iDate, callCancelVersionFromSuperClass);
  }

  /* Create's an Optional Service in Status 'POT' with the specified parent
     *
     * @param iRelation - the relation that this subordinate item has to be added to
     * @param iCreateOptionalItems - if new potentials must be created (iCreateOptionalItems==true), to isert them into result list, or not.
     * @return ApItem - Optional subordinate.
     */
  public ApItem createDefaultOptionalSubordinate (Relation iRelation, List iComponentTypes, List iRelationRoles, List iChargeEventsList,
		List iAssociationTypes, boolean iOneLevelSubTree, BooleanValTP.BooleanVal iCreateOptionalItems, ErrorCodeHolder oStatus)
  {
    return getService_Create().createDefaultOptionalSubordinate(iRelation, iComponentTypes, iRelationRoles,
		iChargeEventsList, iAssociationTypes, iOneLevelSubTree, iCreateOptionalItems, oStatus);
  }

  public ErrorCode createNewSubTreeVersions(OmOrderAction iOrderAction)
  {
    // Passes null for every argument after the order action. createNewSubTreeVersions_New supplies
    // the action type, product and lookup maps instead.
    return getService_PcChangesSupport().bringInCorrespondenceWithPC(iOrderAction, null, null,null, null,null, null);
  }

  public ErrorCode createNewSubTreeVersions_New(OmOrderAction iOrderAction, ActionTypeTP.ActionType oaType, Component iProduct,
      Map existingTrees, Map holdDomRef, Map holdSubRef, Map refParents)
  {
    return getService_PcChangesSupport().bringInCorrespondenceWithPC(iOrderAction, oaType, iProduct, existingTrees, holdDomRef, holdSubRef, refParents);
  }

  public ErrorCode handleRemovedComp(ApVersion a)
  {
    return getService_Remove().handleRemovedComp(a);
  }

  /**************************************
   * For given Relation (for example: "MYCO_CN_LINE_TYPE-SUBWAY_CHANNEL-MW")
   * depending of item's Referential Rule (000 or 220 etc.) returns a set of suitable for the relation
   * existing associations (associations with suitable statuses and mandatory).
   * Returned OM-AP index associations set can be in any state YELLOW_1\YELLOW_2\GREEN_1\GREEN_2.
   * @param i_newRelation  - relation (for example: XMC-DSL DRIVER HOLDER-DSL CARD) to find suitable association for
   * @return Pair of OM-AP index associations
   */
  public ListSet getSuitableAssociationsByRelation(Relation i_newRelation,
      ListSet i_preReferredSet, ListSet i_referredSet, Boolean is_Mandatory)
  {
    return getService_CorrespondingItems().getSuitableAssociationsByRelation(i_newRelation, i_preReferredSet, i_referredSet, is_Mandatory);
  }
  /**
  * To be used with MigrCompVerAction (low-level op) *
  @return ErrorCode
  */
  protected ErrorCode deleteAttrsAfterClone()
  {
    // After-clone attribute handling: one method deletes and reports a status, the other returns
    // nothing.
    return getService_Attributes().deleteAttrsAfterClone();
  }

  protected void handleAttrsAfterClone()
  {
    getService_Attributes().handleAttrsAfterClone();
  }

  /*********************************************************************
  Specifies whether changes from PC metaphor, which occurred in entity related to PC need to be applied to OM
    *
  @param CatalogItemType iType
  @return boolean: True/ False
  **********************************************************************/
  public boolean isCreateNewBusinessItemVersions(CatalogItemTypeTP.CatalogItemType iType)
  {
    return getService_Indicators().isCreateNewBusinessItemVersions(iType);
  }
  /**********************************************************************
  *  Is Ceased allowed in migration or  not
  ***********************************************************************/
  public boolean isCeasedAllowedInMigrate()
  {
    return getService_Migrate().isCeasedAllowedInMigrate();
  }
   /**********************************************************************
  * Returns sub component by Role
  *
  @param iComponent
  @param iRole
  @return PcCatalogItem
  ***********************************************************************/
  public PcCatalogItem getSubComponentByRole(String iComponent, RoleTP.Role iRole )
  {
    return getService_PC().getSubComponentByRole(iComponent, iRole );
  }
/**
*  Check service required new association version creation.
This is a case when the invoker needs to check if the way in which the service will
interpret the attribute is always valid.

  * @param OmOrderAction iOrderAction
  * @return  boolean
*/
  public boolean isNewAssociationVersionRequired(OmOrderAction iOrderAction)
  {
    return getService_Indicators().isNewAssociationVersionRequired(iOrderAction);
  }
  /************************************************************************
    *  info for message wanted to be sent to user
  *
  @return  String
  ************************************************************************/
  @Override
  public String getNameForMessage()
  {
      return getService_Misc().getNameForMessage();
  }
  /**
   * Returns product or component's name.
   *
   * @return String
   *************************************************/
  public String getProductName()
 {
    return getService_PC().getProductName();
 }

  public void hookStopRecursion(boolean flag)
 {
   // Passes the recursion stop flag to the misc service.
   getService_Misc().hookStopRecursion(flag);
 }

  /**********************************************************************
    *  Is Check Required For Schedule
  @param ActionType iCurrentOAType
  @param actionType iNextOAType
  ***********************************************************************/
  public boolean isRequiredPCVerCheckForSchedule(ActionTypeTP.ActionType iCurrentOAType, ActionTypeTP.ActionType iNextOAType)
  {
    return getService_Indicators().isRequiredPCVerCheckForSchedule(iCurrentOAType,iNextOAType);
  }
  /////////////////////////////////////////////////////////////////
    /******************************************************************
    * For all inheritances, if suitable catalog is not found,
    * the default version is returned.
    *
    @param iReqPCVersion
    @return int
    *******************************************************************/
  public int getSuitableEffectivePCVersion(int iReqPCVersion )
  {
    // Returns the requested version unchanged. A subclass can override it, and createSuccessor's
    // version choice goes through this method.
    return iReqPCVersion;
  }


/**********************************************************************

  Property SecretIndicator

**********************************************************************/
    public String getSecretIndicatorVal()
    {
        try
        {
          return getsecretIndicator();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }
    /**
     * Writes through setField and reports successCN unless that throws, without looking at
     * setField's own result.
     */
    public ErrorCode setSecretIndicatorVal(String newval)
    {
              try
              {
                setField(_secretIndicator, newval);
                return ErrorCode.successCN;
              }
                 catch(Exception e)
              {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
              }
    }
/**********************************************************************

  Property connectTitle

**********************************************************************/
    public TitleTP.Title getConnectTitleVal()
    {
        try
        {
              return getconnectTitle();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }
    /**
     * Contact fields are written through their abstract setters. The status reflects only whether
     * an exception occurred.
     */
    public ErrorCode setConnectTitleVal(TitleTP.Title newval)
    {
              try
              {
            setconnectTitle(newval);
            return ErrorCode.successCN;
              }
                 catch(Exception e)
              {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
              }
    }
/**********************************************************************

  Property connectFirstName

**********************************************************************/
    public String getConnectFirstNameVal()
    {
        try
        {
              return getconnectFirstName();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }
    public ErrorCode setConnectFirstNameVal(String newval)
    {
              try
              {
            setconnectFirstName(newval);
            return ErrorCode.successCN;
              }
                 catch(Exception e)
              {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
              }
    }
/**********************************************************************

  Property connectLastName

**********************************************************************/
    public String getConnectLastNameVal()
    {
        try
        {
              return getconnectLastName();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }
    public ErrorCode setConnectLastNameVal(String newval)
    {
              try
              {
            setconnectLastName(newval);
            return ErrorCode.successCN;
              }
                 catch(Exception e)
              {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
              }
    }
    /**********************************************************************
     * Evaluates whether the specified item should be synchronized into CRM.
     *
     * @param activity the operation performed
     * @return boolean
     ***********************************************************************/
    public boolean shouldBeSynchronized(Sync activity)
    {
        return getService_Indicators().shouldBeSynchronized(activity);
    }
    public boolean isBelongToGroup(String iGroupName)
    {
        return getService_Indicators().isBelongToGroup(iGroupName);
    }
  /********************************************************
  Check that action for optional component is valid or not.
    *
  @param OptionalComponentAction iActAction (domain value)
  @param Date iDate
  @param BooleanHolder oResult
  @return  ErrorCode
  ********************************************************/
  public ErrorCode checkActionValidityGeneral(OptionalComponentActionTP.OptionalComponentAction iActAction, Date iDate, BooleanHolder oResult)
  {
    return getService_Validate().checkActionValidityGeneral(iActAction, iDate, oResult);
  }
  /**
  *  Enables Item types manipulation by appropriate service
  *
  @param OptionalComponentAction iActAction
  @return boolean
  */
    public boolean isToCheckComponentHook(OptionalComponentActionTP.OptionalComponentAction iActAction)
    {
        return getService_Indicators().isToCheckComponentHook(iActAction);
    }
  /*******************************************************************
  Returns item which is identical  or temporal Version for Change Operations
    *
  @return ApItem
  **********************************************************************/
  @Override
  public ApVersion getVersionForChange()
  {
      return getService_Misc().getVersionForChange();
  }
/**
   * Changes the status of the item.
   *
   * @param iStatus  the new status
   * @return ApVersion instanceof the new status version.
   **********************************************************************************/
  @Override
  public ApVersion changeItemStatus(APStatusTP.APStatus iStatus, OmOrderAction iOA, ErrorCodeHolder oStatus)
  {
      return getService_Misc().changeItemStatus(iStatus, iOA, oStatus);
  }
  /**********************************************************************
  String presentation of the subClass  -  for audit in synchronization.
  */
  public String getClassName()
  {
      return getService_Misc().getClassName();
  }
  /**
   * Add new (MAIN or additional) tracking application for this Item.
   *
   * @param tracking app
   * @param orderAction
   * @param boolean isMainAp
   **********************************************************************************/
  public ErrorCode addTrackingApplication(String iTrackingApplication, OmOrderAction iOrderAction, BooleanValTP.BooleanVal iMainTrackingApplication)
  {
      return getService_Misc().addTrackingApplication(iTrackingApplication, iOrderAction, iMainTrackingApplication);
  }

  protected OmtrackingApplication findMainTrackingApp()
  {
      return getService_Misc().findMainTrackingApp();
  }
  /**
   * get ListSet trackingApplications
  /**
  * @return ListSet of OmtrackingApplication
  */

  public ListSet getTrackingApplications()
  {
        try
        {
          // Tracking applications list, or the empty set after a failure.
          return getm_trackingApp();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return EpiCollections.EMPTY_LISTSET;
        }
    }
    /**********************************************************************
    Property correctedAP
    *
    @return CorrectedTP.Corrected
    **********************************************************************/
    public CorrectedTP.Corrected getCorrectedAPVal()
    {
        try
        {
          return getcorrectedAP();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);

          return null;
        }
    }
     /**********************************************************************
    Property correctedAP
    @param CorrectedTP.Corrected newval
    @return ErrorCode
    ***********************************************************************/
    public ErrorCode setCorrectedAPVal(CorrectedTP.Corrected newval)
    {
              // Returns setField's result directly.
              try
              {
           return setField(_correctedAP, newval);
              }
                 catch(Exception e)
              {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
              }
    }
    /**********************************************************************
    Property temporaryInd
    *
    @return boolean
    **********************************************************************/
    public boolean getTemporaryIndVal()
    {
        try
        {
          return gettemporaryInd();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
        }
    }
    /**********************************************************************
    Property temporaryInd
    *
    @param boolean newval
    @return ErrorCode
    ***********************************************************************/
    public ErrorCode setTemporaryIndVal(boolean newval)
    {
              try
              {
           // The boolean is boxed as Boolean.TRUE or Boolean.FALSE for the generic field write.
           return setField(_temporaryInd, newval? Boolean.TRUE : Boolean.FALSE);
              }
       catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    }
    /**********************************************************************
    Property getTemporaryID
    * @return String
    */
    public String getTemporaryIdVal()
    {
        try
        {
          return getTemporaryID();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }
    /**
    * Property setTemporaryID
    * @param val
    */
    public void setTemporaryIdVal(String val)
    {
        try
        {
          setTemporaryID(val);
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
    }
/**********************************************************************
  *  Has item some address
  ***********************************************************************/
  public boolean hasAddress()
  {
    return getService_Misc().hasAddress();
  }
  /**********************************************************************
  * Return Address of the item
  *
  @return Address
  ***********************************************************************/
  public Address getAddress()
  {
    return getService_Misc().getAddress();
  }

  //==================================================================

  /****************************************************************************
   * Check, if item is unsalable
   *
   * @param item item to be checked
   * @param oStatusH status of the check
   * @return boolean
   ****************************************************************************/
  public boolean isItemUnSalable(ApItem item, ErrorCodeHolder oStatusH)
  {
    return getService_Indicators().isItemUnSalable(item, oStatusH);
  }
/**********************************************************************
    Iterates over extensions of the oldRelation to determine a candidate for replacement of oldRelation
    *
@param i_oldRelation oldRelation - may be null
@param i_mandatory mandatory indicator
@param item a reference to the item
@return     new Relation if found, else null
  ***********************************************************************/
    protected Relation getSuitableRelation(Relation i_oldRelation, BooleanValTP.BooleanVal i_mandatory, ApVersion item)
    {
        // The protected form takes the version to work on, and the public form below passes this
        // item. Both pass null for the last two service arguments.
        return getService_PcChangesSupport().getSuitableRelation(i_oldRelation, i_mandatory, item, null, null);
    }
/**********************************************************************
    Iterates over extensions of the oldRelation to determine a candidate for replacement of oldRelation
    *
@param i_oldRelation oldRelation - may be null
@param i_mandatory mandatory indicator
@return     new Relation if found, else null
***********************************************************************/

  public Relation getSuitableRelation(Relation i_oldRelation, BooleanValTP.BooleanVal i_mandatory)
  {
    return getService_PcChangesSupport().getSuitableRelation(i_oldRelation, i_mandatory, this, null, null);
  }
   /**********************************************************************
    * @param i_oldRelation
    * @param i_mandatory
    * @param itemTypes
    * @param assocTypes
    * @return Relation
    *********************************************************************/
  public Relation getSuitableRelationByTypes(Relation i_oldRelation, BooleanValTP.BooleanVal i_mandatory,
                            List itemTypes, List assocTypes)
  {
    // The short form passes eCare false and no root or previous relation.
    return getService_PC().getSuitableRelationByTypes(i_oldRelation, i_mandatory, itemTypes,
                                         assocTypes, false, null, null);
  }
  /**********************************************************************
    * @param i_oldRelation
    * @param i_mandatory
    * @param itemTypes
    * @param assocTypes
    * @param eCare
    * @return Relation
    ***********************************************************************/

    public Relation getSuitableRelationByTypes(Relation i_oldRelation, BooleanValTP.BooleanVal i_mandatory, List itemTypes,
                          List assocTypes, boolean eCare, Relation iRootRelation, Relation iPrvRelation)
    {
        return getService_PC().getSuitableRelationByTypes(i_oldRelation, i_mandatory, itemTypes, assocTypes, eCare, iRootRelation, iPrvRelation);
    }

   /**************************************
    * Finds the suitable/valid relation from all possible relations.
    * Return null in case there is no relation for item type or relation for item type is not valid
    * @param i_oldRelation - current relation on this sub item
    * @param allRelations -  List of all relations
    * @param itemType
    * @return Relation - valid relation or null
    **************************************/
  protected Relation getSuitableRelationFromRelationsList(Relation i_oldRelation,
                                      List allRelations, CatalogItemTypeTP.CatalogItemType itemType)
  {
        return getService_PC().getSuitableRelationFromRelationsList(i_oldRelation, allRelations, itemType);
  }
/***************************************************************************************************************
   *  Returns the sum of the values of an attribute
   *
   *  @param iTemplate iTemplate name of the component, as it should be in the matrix
	 *  @param iAttribute name of the attribute, regarding which the sum is calculated
   *  @param asDominant   is referential rule is 200 or not
   *  @return double with the sum of value of given attribute ( iAttribute )
   ***************************************************************************************************************/
    public double sumAtrValByCompTypeAndAtrName(String iTemplate, String iAttribute, boolean asDominant)
    {
    return getService_CompRules().sumAtrValByCompTypeAndAtrName(iTemplate, iAttribute, asDominant);
    }

/***************************************************************************************************************
   *  Returns the sum of the values of an attribute
   *  @param iCaption
   *  @param iAttribute
   *  @param asDominant is referential rule is 200 or not
   *  @return double with the sum of value of given attribute ( iAttribute ) for
 * given itemList ( iCaption )
   ***************************************************************************************************************/
  public double sumAtrValByCompNameAndAtrName(String iCaption, String iAttribute, boolean asDominant)
  {
    return getService_CompRules().sumAtrValByCompNameAndAtrName(iCaption, iAttribute, asDominant);
  }
    /***********************************************************************************
    *  Checks whether PCItem was derived from pctemplate in case PC refinement
  * it will return true even if this item was derived from
  * another item, which was derived from pctemplate
    *
    @param iTemplate
    @return boolean
    **********************************************************************************/
    @Override
    public boolean isFromTemplateType(String iTemplate)
      {
          return getService_Indicators().isFromTemplateType(iTemplate);
      }
    @Override
    public boolean isNewItem()
    {
      return getService_Indicators().isNewItem();
    }
    @Override
    public boolean isRemoved()
    {
      return getService_Indicators().isRemoved();
    }
    @Override
    public boolean isRemovedInActivity()
    {
      return getService_Indicators().isRemovedInActivity();
    }
    public boolean isThisOrParentsNotSelected()
    {
      return getService_Indicators().isThisOrParentsNotSelected();
    }
    /**************************************************************************************************************
    *  checks whether same constant exists in list
    ***************************************************************/
    public boolean isConstantExistInList(ListSet iListToSearch, boolean considerVersion)
    {
      return getService_Constants().isConstantExistInList(iListToSearch, considerVersion);
    }
  public boolean isCheckProvDateRequired()
  {
    return getService_Indicators().isCheckProvDateRequired();
  }
  /**
 * Return list of attached order object's attachments.
 *
 * @return set of attachments
 */
  public ListSet getAttachments()
  {
    return getService_RemAttach().getAttachments();
  }
  /*********************************************************************************************
  Return order action type, taken from the main item when there is no order action
  *
  @return ActionType
  **********************************************************************************************/
  @Override
  public ActionTypeTP.ActionType getOrderActionType()
  {
    // The type comes from this item's order action when there is one. Otherwise the main item's
    // stored charge-event action type is mapped to an ActionTypeTP value by its code. With no
    // order action and no main item, null is returned.
    OmOrderAction orderAction = getOrderAction();
    ActionTypeTP.ActionType oaType = null;
    if(orderAction != null)
    {
      oaType = getOrderAction().getOrderTypeNameVal();
    }
    else
    {
      ApItem mainItem = getMainItem();
      if(mainItem != null)
        oaType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(mainItem.getActionTypeVal().getCode());
    }
    return oaType;
  }

    @Override
    public ActionTypeTP.ActionType getCurrentOAType()
    {
        return getService_Misc().getCurrentOAType();
    }

    public boolean isMinimumQuantityOK()
    {
      return getService_Indicators().isMinimumQuantityOK();
    }

    public Validvalue getAdditionalValidValue(String iPropertyName)
    {
      // Additional valid values. The public form takes a property name; the protected discrete and
      // range forms also take the dynamic domain.
      return getService_PC().getAdditionalValidValue(iPropertyName);
    }

    public String getDecodeOfPropertyCode(PcItemProperty iProperty, String iCurPropVal)
    {
      return getService_PC().getDecodeOfPropertyCode(iProperty, iCurPropVal);
    }

    protected Validvalue getAdditionalDiscreteValidValue(String iPropertyName, DdsDynamicDomain curDomain)
    {
      return getService_PC().getAdditionalDiscreteValidValue(iPropertyName, curDomain);
    }

    protected Validvalue getAdditionalRangeValidValue(String iPropertyName, DdsDynamicDomain curDomain)
    {
      return getService_PC().getAdditionalRangeValidValue(iPropertyName, curDomain);
    }

/**
* Return list of mapped billing parameters
*
@return List
**/
    public List getMappedBillingParameters()
    {
      return getService_Pricing().getMappedBillingParameters();
    }

    @Override
    public List getAllPricePlans(APStatusTP.APStatus iStatus)
  {
    return getService_Pricing().getAllPricePlans(iStatus);
  }
/**
* Method getPricePlans
* @param iStatus
* @return ListSet
*/
  public ListSet getPricePlans(APStatusTP.APStatus iStatus)
  {
    return getService_Pricing().getPricePlans(iStatus);
  }

  public ApChargeInfo createNewChargeInfo(DispChargeInfo dispChargeInfo, OmOrderAction orderAction, ErrorCodeHolder oStatus)
  {
    // Three charge-info factories: from a display charge info, from an interface ChargeInfo, or
    // from explicit fields. All fill oStatus through the pricing service.
    return getService_Pricing().createNewChargeInfo(dispChargeInfo, orderAction, oStatus);
  }

/**
 * Exposed Interface class for ApItem BusinessObject.
 * All methods called on an AP (Active Product) Item are its methods,
 * while the specific functionality is delegated to service objects.
 */


	public ApChargeInfo createNewChargeInfo(ChargeInfo chargeInfo, OmOrderAction orderAction, ErrorCodeHolder oStatus) {
		return getService_Pricing().createNewChargeInfo(chargeInfo, orderAction, oStatus);
	}

	protected void addChargeInfo(ApChargeInfo apChargeInfo) {
		getService_Pricing().addChargeInfo(apChargeInfo);
	}

	public ApChargeInfo createNewChargeInfo(ChargeCodeTypeTP.ChargeCodeType type, Double originalPrice, Double actualPrice, CurrencyTP.Currency currency, ChargeFrequencyTP.ChargeFrequency frequency, int multiplier, String description, AllowedOverrideTypeTP.AllowedOverrideType allowedOverrideType, double overrideAmount, OverrideAmountTypeTP.OverrideAmountType overrideAmountType, OverrideReasonTP.OverrideReason overrideReason, String overrideReasonFreeText, String billingID, ChargePaymentTypeTP.ChargePaymentType paymentType, OmOrderAction orderAction, ErrorCodeHolder oStatus) {
		return getService_Pricing().createNewChargeInfo(type,originalPrice,actualPrice,currency,frequency,multiplier,description,allowedOverrideType,overrideAmount,overrideAmountType,overrideReason,overrideReasonFreeText,billingID,paymentType,orderAction,oStatus);
	}

	/**
	 * Attachment add, remove and update return the service's ErrorCode. findApAttachment maps an
	 * order attachment to the item's own attachment.
	 */
	public ErrorCode addAttachment(OmAttachment iOmAttachment) {
		return getService_RemAttach().addAttachment(iOmAttachment);
	}

	public ErrorCode removeAttachment(OmAttachment iOmAttachment) {
		return getService_RemAttach().removeAttachment(iOmAttachment);
	}

	public ErrorCode updateAttachment(OmAttachment iOmAttachment) {
		return getService_RemAttach().updateAttachment(iOmAttachment);
	}

	public ApAttachment findApAttachment(OmAttachment iOmAttachment) {
		return getService_RemAttach().findApAttachment(iOmAttachment);
	}

	public ListSet getChargeInfos() {
		return getService_Pricing().getChargeInfos();
	}

	public ErrorCode removeChargeInfo(ApChargeInfo chargeInfo) {
		return getService_Pricing().removeChargeInfo(chargeInfo);
	}

	public ErrorCode getAllPricePlansConfig(final List o_apPricePlan, final List o_unselectedPPRels, final List o_selectedConstPPRels, APStatusTP.APStatus i_Status, boolean i_allLevel) {
		// The service fills the output lists. The final modifiers fix the references, not the list
		// contents.
		return getService_Pricing().getAllPricePlansConfig(o_apPricePlan,o_unselectedPPRels,o_selectedConstPPRels,i_Status,i_allLevel);
	}

	public void calculateUnselectedRels(List i_selectedItems, List io_pcRels, List o_constSelectedRels) {
		getService_PC().calculateUnselectedRels(i_selectedItems,io_pcRels,o_constSelectedRels);
	}

	public void getPPandComponentSubs(APStatusTP.APStatus iStatus, List o_selectedPP, List o_selectedCO) {
		getService_CorrespondingItems().getPPandComponentSubs(iStatus,o_selectedPP,o_selectedCO);
	}

	/**
	 * Collects the valid order action codes of this item for the given sales channel.
	 * @param salesChannelCode
	 * @param oValidOrderActionsCodes
	 */
	public void getValidOAs(String salesChannelCode, ListHolder oValidOrderActionsCodes) {
		getService_Validate().getValidOAs(salesChannelCode,oValidOrderActionsCodes);
	}

	/**
	 * RuleAuxInterface methods forward to the rule service, which works on this item as its bound
	 * parent.
	 */
	@Override
	public RuleAuxInterface getNewVersionForRuleOnItemVal(PcExpression iExpression) {
		return getService_CompRules().getNewVersionForRuleOnItemVal(iExpression);
	}

	@Override
	public RuleAuxInterface getMainItemVal() {
		return getService_CompRules().getMainItemVal();
	}

	@Override
	public RuleAuxInterface setItemVal(RuleAuxInterface newItem) {
		return getService_CompRules().setItemVal(newItem);
	}

	@Override
	public ApItem getItemVal() {
		return getService_CompRules().getItemVal();
	}

	@Override
	public RuleAuxInterface getDominantItemForRule() {
		return getService_CompRules().getDominantItemForRule();
	}

	@Override
	public String getInstanceId() {
		return  getService_CompRules().getInstanceId();
	}

	@Override
	public ListSet getSubAssociationsForRules() {
		return getService_CompRules().getSubAssociationsForRules();
	}

	@Override
	public ListSet getRefParentsForRules() {
		return getService_CompRules().getRefParentsForRules();
	}

	@Override
	public RuleAuxInterface createNewSubordinateForRule(Relation r) {
		return getService_CompRules().createNewSubordinateForRule(r);
	}

	@Override
	public RuleAuxInterface getSubordinateItemExt() {
		return getService_CompRules().getSubordinateItemExt();
	}

	public AssociationTypeTP.AssociationType getTypeVal(RuleInterface dominant) {
		return getService_CompRules().getTypeVal(dominant);
	}

	public void removeChildByNameForRule(String iCaption) {
		getService_CompRules().removeChildByNameForRule(iCaption);
	}

	/**
	 * Reads with the inherited getDoubleAttribute, not through the rule service.
	 */
	@Override
	public double getDoubleAttributeForRule(String iAtrName) {
		return getDoubleAttribute(iAtrName);
	}

	@Override
	public boolean isRemovedConstantChildByCondition(boolean byTemplate, String iCaptionTemplate, boolean useIDsInRules) {
		return getService_CompRules().isRemovedConstantChildByCondition(byTemplate,iCaptionTemplate,useIDsInRules);
	}

	public ApItem getItemInstance() {
		return getService_CompRules().getItemInstance();
	}

	/**
	 * Rule auxiliary helpers used by rule expressions. The ByName forms take a caption and the
	 * ByType forms a template; each forwards to the rule service.
	 */
	@Override
	public void addChildByName(String iCaption) {
		getService_CompRules().addChildByName(iCaption);
	}

	@Override
	public void addChildByType(String iTemplate) {
		getService_CompRules().addChildByType(iTemplate);
	}

	@Override
	public int countChildsByName(String iCaption) {
		return getService_CompRules().countChildsByName(iCaption);
	}

	@Override
	public int countCustomerOffersByName(String sCode, boolean includeOrdered) {
		return getService_CompRules().countCustomerOffersByName(sCode,includeOrdered);
	}

	@Override
	public int countCustomerProductsByName(String sCode, boolean includeOrdered) {
		return getService_CompRules().countCustomerProductsByName(sCode,includeOrdered);
	}

	@Override
	public int countCustomerProductsByType(String sTemplate, boolean includeOrdered) {
		return getService_CompRules().countCustomerProductsByType(sTemplate,includeOrdered);
	}

	@Override
	public int countParentsByName(String iCaption) {
		return getService_CompRules().countParentsByName(iCaption);
	}

	@Override
	public int countParentsByType(String iTemplate) {
		return getService_CompRules().countParentsByType(iTemplate);
	}

	public RuleAuxMethodsInterface getChildByType(String iTemplate) {
		return getService_CompRules().getChildByType(iTemplate);
	}

	@Override
	public CustomerProxyOs getCustomer() {
		return getService_CompRules().getCustomer();
	}

	@Override
	public Address getCustomerAddress() {
		return getService_CompRules().getCustomerAddress();
	}

	@Override
	public Address getInstallationAddress() {
		return getService_CompRules().getInstallationAddress();
	}

	@Override
	public boolean getOrderActionIsAmend() {
		return getService_CompRules().getOrderActionIsAmend();
	}

	@Override
	public DynOrderModeTP.DynOrderMode getOrderMode() {
		return getService_CompRules().getOrderMode();
	}

	@Override
	public RuleAuxMethodsInterface getReferencedParentByName(String iCaption) {
		return getService_CompRules().getReferencedParentByName(iCaption);
	}

	@Override
	public RuleAuxMethodsInterface getReferencedParentByType(String iTemplate) {
		return getService_CompRules().getReferencedParentByType(iTemplate);
	}

	@Override
	public boolean hasChildByName(String iCaption) {
		return getService_CompRules().hasChildByName(iCaption);
	}

	@Override
	public boolean hasChildByType(String iTemplate) {
		return getService_CompRules().hasChildByType(iTemplate);
	}

	@Override
	public boolean hasNewChildByName(String iCaption) {
		return getService_CompRules().hasNewChildByName(iCaption);
	}

	@Override
	public boolean hasNewChildByType(String iTemplate) {
		return getService_CompRules().hasNewChildByType(iTemplate);
	}

	@Override
	public boolean hasParentsByName(String iCaption) {
		return getService_CompRules().hasParentsByName(iCaption);
	}

	@Override
	public boolean hasParentsByType(String iTemplate) {
		return getService_CompRules().hasParentsByType(iTemplate);
	}

	public boolean isRemovedChildByCondition(boolean byTemplate, String iCaptionTemplate) {
		return getService_CompRules().isRemovedChildByCondition(byTemplate,iCaptionTemplate);
	}

	@Override
	public boolean isRemovedChildByName(String iCaption) {
		return getService_CompRules().isRemovedChildByName(iCaption);
	}

	@Override
	public boolean isRemovedChildByType(String iTemplate) {
		return getService_CompRules().isRemovedChildByType(iTemplate);
	}

	@Override
	public void removeChildByName(String iCaption) {
		getService_CompRules().removeChildByName(iCaption);
	}

	@Override
	public void removeChildByType(String iTemplate) {
		getService_CompRules().removeChildByType(iTemplate);
	}

	@Override
	public double sumAtrValByChildNameAndAtrName(String iCaption, String iAttribute) {
		return getService_CompRules().sumAtrValByChildNameAndAtrName(iCaption,iAttribute);
	}

	@Override
	public double sumAtrValByChildNameAndAtrByName(String iCaption, String iAttribute) {
		return getService_CompRules().sumAtrValByChildNameAndAtrByName(iCaption,iAttribute);
	}

	@Override
	public double sumAtrValByChildTypeAndAtrName(String iTemplate, String iAttribute) {
		return getService_CompRules().sumAtrValByChildTypeAndAtrName(iTemplate,iAttribute);
	}

	public double sumAtrValByConditionAndAtrName(boolean byTemplate, String iCaptionTemplate, String iAttribute, boolean asDominant) {
		return getService_CompRules().sumAtrValByConditionAndAtrName(byTemplate,iCaptionTemplate,iAttribute,asDominant);
	}

	@Override
	public double sumAtrValByParentNameAndAtrName(String iCaption, String iAttribute) {
		return getService_CompRules().sumAtrValByParentNameAndAtrName(iCaption,iAttribute);
	}

	@Override
	public double sumAtrValByParentNameAndAtrByName(String iCaption, String iAttribute) {
		return getService_CompRules().sumAtrValByParentNameAndAtrByName(iCaption,iAttribute);
	}

	@Override
	public double sumAtrValByParentTypeAndAtrName(String iTemplate, String iAttribute) {
		return getService_CompRules().sumAtrValByParentTypeAndAtrName(iTemplate,iAttribute);
	}

	@Override
	public int countChildsByType(String iTemplate) {
		return getService_CompRules().countChildsByType(iTemplate);
	}

	@Override
	public RuleAuxMethodsInterface getChildByName(String iCaption) {
		return getService_CompRules().getChildByName(iCaption);
	}

	public ErrorCode getAllChargeInfosAndPricePlans(List allChargeInfos, List notRelatedCharges,List pricePlans) {
		return getService_Pricing().getAllChargeInfosAndPricePlans(allChargeInfos,notRelatedCharges,pricePlans);
	}

	public ErrorCode getAllChargeInfosAndPricePlansByOA(List allChargeInfos, List notRelatedCharges,List pricePlans, OmOrderAction oa) {
		return getService_Pricing().getAllChargeInfosAndPricePlansByOA(allChargeInfos,notRelatedCharges,pricePlans, oa);
	}

	/**
	 * <p>Factory to create new ApPayerReference.
	 * @param iOwner ML Customer Object
	 * @param iBan Billing Account Number
	 * @param iDescription Custom Text
	 */
	public ApPayerReference createNewPayer(MlCustomer iOwner, String iBan, String iDescription, PayingPurposeTP.PayingPurpose purpose, ErrorCodeHolder oStatus) {
		return getService_Create().createNewPayer(iOwner,iBan,iDescription,purpose,oStatus);
	}

	public List getPricePlanRelationsFromProductLevel() {
		return getService_Pricing().getPricePlanRelationsFromProductLevel();
	}

	public void createChargesRecursively(OmOrderAction iOrderAction) {
		getService_Pricing().createChargesRecursively(iOrderAction);
	}

	public ApItem getSubComponentByApId(String apId) {
		return getService_CorrespondingItems().getSubComponentByApId(apId);
	}

	public List getRelevantChargeInfos() {
		return getService_Pricing().getRelevantChargeInfos();
	}

	public List getRelevantChargeInfosByOA(OmOrderAction oa) {
		return getService_Pricing().getRelevantChargeInfosByOA(oa);
	}

	/**
	 * Price plan counts, either by typed domain values or by their text codes.
	 */
	@Override
	public int countPricePlanByType(PlanTypeTP.PlanType iPlanType, PricePlanPromotionalIndTP.PricePlanPromotionalInd iPromotionIndicator, boolean iIncludeSubItems) {
		return getService_CompRules().countPricePlanByType(iPlanType,iPromotionIndicator,iIncludeSubItems);
	}

	@Override
	public int countPricePlanByType(String iPlanType, String iPromotionIndicator, boolean iIncludeSubItems) {
		return getService_CompRules().countPricePlanByType(iPlanType,iPromotionIndicator,iIncludeSubItems);
	}

	/**
	 * Returns an <code>ItemDiff</code> object describing the difference
	 * between the previous version and the current item.
	 * @return the difference of the current item from the previous version
	 */
	public ItemDiff getItemDiffForPrevVer(boolean iIncludeStaticAttrsInd, boolean iIncludeProposals, ErrorCodeHolder iStatusH) {
		// Differences from the previous version, returned either as an ItemDiff object or as a
		// map.
		return getService_Misc().getItemDiffForPrevVer(iIncludeStaticAttrsInd,iIncludeProposals,iStatusH);
	}

	public Map getItemDiffRecForPrevVer(boolean iIncludeStaticAttrsInd, boolean iIncludeProposals, ErrorCodeHolder iStatusH) {
		return getService_Misc().getItemDiffRecForPrevVer(iIncludeStaticAttrsInd,iIncludeProposals,iStatusH);
	}

	public int getPreviouslyBulkQuantity() {
		return getService_Misc().getPreviouslyBulkQuantity();
	}

	/**
	 * Formats the id of this item.
	 */
	@Override
	public String formatId() {
		return getService_Misc().formatId();
	}

	/**
	 * <p> Returns true if this item is a group level.
	 */
	public boolean isGroupLevel() {
		return getService_Indicators().isGroupLevel();
	}

	public List getAllEventGroups(APStatusTP.APStatus status) {
		return getService_Pricing().getAllEventGroups(status);
	}

	/**
	 * Makes the given attribute of this AP Item disabled.
	 * @param attributeName : name of the attribute of this item.
	 */

	@Override
	public void makeAttributeDisabled(String attributeName) {
		// Display decision helpers. The public ones mark an attribute or the whole item disabled,
		// hidden or mandatory; the protected forms take the decision explicitly.
		getService_CompRules().makeAttributeDisabled(attributeName);
	}

	@Override
	public void makeAttributeHidden(String attributeName) {
		getService_CompRules().makeAttributeHidden(attributeName);
	}

	@Override
	public void makeAttributeMandatory(String attributeName) {
		getService_CompRules().makeAttributeMandatory(attributeName);
	}

	protected void makeAttributeDisplayDecision(String attributeName,DisplayDecisionEnum decision) {
		getService_CompRules().makeAttributeDisplayDecision(attributeName,decision);
	}

	/**
	 * This method makes all attributes of this AP Item disabled.
	 */
	@Override
	public void makeComponentAttributesDisabled() {
		getService_CompRules().makeComponentAttributesDisabled();
	}

	/**
	 * This method makes this AP Item disabled.
	 */
	@Override
	public void makeComponentDisabled() {
		getService_CompRules().makeComponentDisabled();
	}

	/**
	 * This method makes this AP Item hidden.
	 */
	@Override
	public void makeComponentHidden() {
		getService_CompRules().makeComponentHidden();
	}

	/**
	 * This method makes this item as mandatory item.
	 */
	@Override
	public void makeComponentMandatory() {
		getService_CompRules().makeComponentMandatory();
	}

	protected void makeComponentDisplayDecision(DisplayDecisionEnum decision) {
		getService_CompRules().makeComponentDisplayDecision(decision);
	}

	// ------------------------------------------------------------
	// Payable Interface Implementation
	// ------------------------------------------------------------
	@Override
	public boolean isAdded() {
		return getService_Indicators().isAdded();
	}

	@Override
	public boolean isPayable() {
		return getService_Indicators().isPayable();
	}

	public List getAssignedPayersByPurposeAndStatus(PayingPurposeTP.PayingPurpose purpose,APStatusTP.APStatus status) {
		// Payer list by purpose and status. getAssignedPayers(purpose) calls this with status AC.
		return getService_Customer().getAssignedPayersByPurposeAndStatus(purpose,status);
	}

	/**
	 * Checks whether this item exists.
	 */
	@Override
	public boolean isItemExist() {
		return getService_Indicators().isItemExist();
	}

	@Override
	public void removeItem() {
		getService_Remove().removeItem();
	}

	@Override
	public ApItem getPreviousItem() {
		return getService_Misc().getPreviousItem();
	}

	@Override
	public boolean isItemRemoved() {
		return getService_Indicators().isItemRemoved();
	}

	public String updateOwnerByCustomerLevelParameter(java.lang.String billingParameterName,java.lang.String billingParameterNewValue) {
		return getService_Customer().updateOwnerByCustomerLevelParameter(billingParameterName,billingParameterNewValue);
	}

	// ------------------------------------------------------------
	// Getters / Setters
	// ------------------------------------------------------------

	public abstract String getprimaryIdentifier();
	public abstract void setprimaryIdentifier(String primaryIdentifier);

	public String getprimaryIdentifierVal() {
		// Returns the stored identifier with no try/catch.
		return getprimaryIdentifier();
	}

	public void setprimaryIdentifierVal(String val) {
		// There is no try/catch here, so a failure in setField or in updating related items
		// reaches the caller. The value is stored first, then related items are updated with the
		// same value.
		setField(_primaryIdentifier,val);
		updateRelatedItemsPrimaryIdentifier(val);
	}

	public List getResources(APStatusTP.APStatus iStatus) {
		return getService_CorrespondingItems().getResources(iStatus);
	}

	public List getAllResources(APStatusTP.APStatus iStatus) {
		return getService_CorrespondingItems().getAllResources(iStatus);
	}

	/**
	 * <p>
	 * Return all relations that are roots.
	 */
	public ListSet getAllRootRelations() {
		return getService_PC().getAllRootRelations();
	}

	public ApPricePlan getPrimaryPricePlan() {
		return getService_Pricing().getPrimaryPricePlan();
	}

	/**
	 * The indexed setAttribute goes to the rule service, while the two-argument setAttribute below
	 * goes to the attribute service.
	 */
	@Override
	public void setAttribute(java.lang.String iAtrName,int index,java.lang.Object iNewVal) {		getService_CompRules().setAttribute(iAtrName,index,iNewVal);
	}

	@Override
	public int getComplexAttributeLength(String iAtrName) {
		return getService_CompRules().getComplexAttributeLength(iAtrName);
	}

	@Override
	public boolean valueExistForComplexAttribute(String iAtrName,String value) {
		return getService_CompRules().valueExistForComplexAttribute(iAtrName,value);
	}

	@Override
	public void setAttribute(java.lang.String iAtrName,java.lang.Object iNewVal) {
		getService_Attributes().setAttribute(iAtrName,iNewVal);
	}

	protected void updateRelatedItemsPrimaryIdentifier(String primaryIdentifierVal) {
		getService_Misc().updateRelatedItemsPrimaryIdentifier(primaryIdentifierVal);
	}

	// ------------------------------------------------------------
	// Lifecycle methods
	// ------------------------------------------------------------
	protected void createServices(final boolean doCreateServices) {
		// Returns at once for false, which is what onCreate and onLoad pass, leaving each service
		// to be built by its getter. With true, every service except the move service is built and
		// bound now, in the order listed.
		if (!doCreateServices) {
			return;
		}
		getService_Customer();
		getService_CorrespondingItems();
		getService_Search();
		getService_PC();
		getService_Create();
		getService_Attributes();
		getService_Pricing();
		getService_Validate();
		getService_Migrate();
		getService_Date();
		getService_Cancel();
		getService_Init();
		getService_Remove();
		getService_Misc();
		getService_RemAttach();
		getService_Indicators();
		getService_Constants();
		getService_CompRules();
		getService_PcChangesSupport();
		getService_Bundle();
	}

	// ------------------------------------------------------------
	// Access to the superclass implementations for subclasses
	// ------------------------------------------------------------
	protected ApItem cloneBySuperClass(OmOrderAction iOrderAction, boolean iCloneCharges, String objType, ErrorCodeHolder oStatus_valueH)  {
		// Superclass entry points for subclasses and services. Each BySuperClass method calls the
		// superclass implementation directly, bypassing the service forwarding this class puts on
		// the same method.
		return (ApItem)super.clone(iOrderAction,iCloneCharges,objType,oStatus_valueH);
	}

	protected void setAttributeBySuperClass(java.lang.String iAtrName,java.lang.Object iNewVal) {
		super.setAttribute(iAtrName,iNewVal);
	}

	protected ErrorCode setLastSchedulingDateBySuperClass(final Date iDate) {
		return super.setLastSchedulingDateVal(iDate);
			}

	/**
	 * <p>Determines whether this component can be cancelled or not,
	 * using the superclass implementation.
	 * 
	 * @param iOriginalCancelledOrderUnit - order unit causing prohibition of component cancellation
	 * @param iDisplayMessage - whether to display message when method returns false.
	 */
	public boolean canBeCancelledBySuperClass(OmOrderUnit iOriginalCancelledOrderUnit, boolean iDisplayMessage) {
		return super.canBeCancelled(iOriginalCancelledOrderUnit, iDisplayMessage);
	}
	static {
		// Assigns the final _primaryIdentifier handle, declared without an initialiser among the
		// other handles. setprimaryIdentifierVal uses it.
		_primaryIdentifier = Utils.requireAttribute(ApItem.class, "primaryIdentifier");
	}

    //===========================================================================================
    // Super Args
    //===========================================================================================

    // Other functions from super class =======================================================

    public ErrorCode cancelVersionBySuperClass(Date iDate) {

        // The same superclass pass-through for cancel, init, assign, remove, amend, schedule,
        // status and date operations. The no-argument remove forms pass false.
        return super.cancelVersion(iDate);
    }

    public ErrorCode initVersionBySuperClass(OmOrderAction iOrderAction, Boolean iIsCreateMode, Boolean iIsFirstVersion, boolean isComputeFinalStatus){

        return super.initVersion(iOrderAction, iIsCreateMode, iIsFirstVersion, isComputeFinalStatus);
    }

    public ErrorCode assignBySuperClass(Date iDate) {

        return super.assign(iDate);
    }

    public ErrorCode actualRemoveEnforcedBySuperClass() {

        return super.actualRemoveEnforced(false);
    }

    public ErrorCode actualRemoveEnforcedBySuperClass(boolean callCancelVersionFromSuperClass) {

        return super.actualRemoveEnforced(callCancelVersionFromSuperClass);
    }


    public ErrorCode actualRemoveBySuperClass() {

        return super.actualRemove(false);
    }

    public ErrorCode actualRemoveBySuperClass(boolean callCancelVersionFromSuperClass) {

        return super.actualRemove(callCancelVersionFromSuperClass);
    }


    public ApVersion amendVersionBySuperClass(OmOrderAction iAmendOrderAction, Date iDate, ErrorCodeHolder oStatus) {

        return super.amendVersion(iAmendOrderAction, iDate, oStatus);
    }

    public ErrorCode scheduleBySuperClass(Date iDate) {

        return super.schedule(iDate);
    }


    public ApVersion getVersionForChangeBySuperClass() {

        return super.getVersionForChange();
    }

    public ApVersion  changeItemStatusBySuperClass(APStatusTP.APStatus iStatus, OmOrderAction iOA, ErrorCodeHolder oStatus) {

        return super.changeItemStatus(iStatus, iOA, oStatus);
    }

    public ErrorCode setStartDateValBySuperClass(Date iDate)  {

        return super.setStartDateVal(iDate);
    }

    public Date getLastSchedulingDateValBySuperClass() {

        return super.getLastSchedulingDateVal();
    }





    /**
     * Some rules (are called recursively) by rule descendants()
     * and it is necessary to set some relations forced
     */
    public void setRootRelationForced(Relation root) {
        setrootRelation(root);
    }

    /**
     * Some rules (are called recursively) by rule descendants()
     * and it is necessary to set some relations forced
     */
    public void setPreviousRelationForced(Relation val) {
        setpreviousRelation(val);
    }

    public ApItem findItemByCaption(String caption, boolean onlyChild, List iItems) {
        return getService_Search().findItemByCaption(caption, onlyChild, iItems);
    }

    /**
     * Empty override, so calling remove on an item changes nothing. actualRemove,
     * actualRemoveWithRef and removeItem do the removal work through the services.
     */
    @Override
    public void remove() {}



    /**
     * will return the ceased associations of this item, <br/>
     * keeping only the writable ones.
     */
    @Override
    public ListSet getCeasedSubAssociatoinsForRules() {
        // Ceased associations are fetched with asDominant true, empty typed filter lists, no
        // mandatory filter and status CE. Non-writable ones are then dropped through the iterator,
        // and the result is wrapped in a ProtectableListSet.
        ListSet ceasedAssociations = getAssociations(true, new TypedList(AssociationTypeTP.AssociationType.class),
                                                  new TypedList(RoleTP.Role.class), new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                                                  null, APStatusTP.CE);
        Iterator iterator = ceasedAssociations.iterator();

        while (iterator.hasNext()) {
            ApVersion association = (ApVersion) iterator.next();
            if (!association.isWritable()){
                iterator.remove();
            }
        }

        return new ProtectableListSet(ceasedAssociations);
    }

    @Override
    public boolean isTemporaryComponent() {

        // Base items are never temporary components.
        return false;
    }

    public static Collection findBySubscriberIdState(String subscriberId, APStateTP.APState state) throws DataManagerException {
        // A temporary ApTech carries the subscriber id and state as the example. queryByExample
        // fills the new list, which is returned even when nothing matched.
        Collection apItems = new ArrayList();
        ApTech ap = (ApTech)DataManagerFactory.get().createTemporary(ApTech.class);
        ap.setsubscriberID(subscriberId);
        ap.setversionState(state);
        DataManagerFactory.get().queryByExample(ap, apItems);
        return apItems;
    }

    /**
     * For re-establish order actions, checks that the catalog relation exists
     * and that the catalog item is still salable on the salability checks date
     */
    @Override
    protected boolean shouldChangeStatusDueSalability(OmOrderAction iOA) {
        Date sellingDate = null;
        PcCatalogItem catItem = null;
        Relation catRelation = null;

        // The checks run only when salability checks are enabled and the order type is a
        // re-establish type. In every other case the answer is true.
        if (ApController.performSalabilityChecks && OmHooks.isReestablishOaType(iOA.getOrderTypeNameVal())) {
            // Last-version orders look up the catalog item and relation afresh by key. Other
            // orders use this item's current catalog item and PC relation.
            if (OmHooks.isUseLastPCVersion(iOA.getOrderTypeNameVal())) {
                catItem = PcCatalogItem.getCatalogItemByKey(getCatalogItem().getCIdVal());
                catRelation = Relation.getRelationByKey(getRelationIdVal());
            }
            else {
                catItem = getCatalogItem();
                catRelation = getPCRelation();
            }

            // A missing catalog relation means no status change.
            if (catRelation == null) {
                return false;
            }

            // The date tested against is the salability checks date held in the session data.
            IlSession session = IlSession.getSession();
            OmsSessionData sessionData = (OmsSessionData)session.getSessionData();
            sellingDate = sessionData.getSalabilityChecksDate();

            // Price plans must be valid on that date, and so must optional components; a mandatory
            // component passes regardless. Example: an optional CO whose catalog item is not valid
            // on the date gives false.
            if (getItemType() == CatalogItemTypeTP.PP && !catItem.isValidOnDate(Dates.dateContextSalesCN, sellingDate)) {
                return false;
            }

            if (catRelation.getIsMandatoryVal() != BooleanValTP._1 && getItemType() == CatalogItemTypeTP.CO &&
                !catItem.isValidOnDate(Dates.dateContextSalesCN, sellingDate)) {
                return false;
            }
        }
        return true;
    }

    // Resource functions
    @Override
     public String getRelevantDispXML(DisplayPropertiesParams displayPropertiesParams) {
        String xmlStr = null;
        Relation relation;

        // Main items take display properties from their previous relation and other items from
        // their PC relation. The child of that relation selects the display property XML.
        if (isMain()) {
            relation = getPreviousRelationVal();
        }
        else {
            relation = getPCRelation();
        }
        xmlStr = relation.getRelevantItemDispProperty(relation.getCHILDVal(), displayPropertiesParams);
        return xmlStr;
    }

    @Override
    public String getDominantApId() {
        // The AP id of the DOM_ITEM link, or null when no dominant is linked.
        if (getDOM_ITEM() != null){
            return getDOM_ITEM().getAPId();
        }
        return null;
    }

    @Override
    public boolean isItemRemovedByRule() {
    	// An item counts as removed by a rule when it has no primary key or its version state is
    	// CA.
    	if (this.getPrimaryKey() == null || this.getVersionStateVal() == APStateTP.CA) {
    		return true;
    	}
    	return false;
    }

    @Override
    public String getStatus() {
    	// The code of the current item status.
    	return this.getItemStatusVal().getCode();
    }

    @Override
    public boolean isStatusChangedTo(String iStatus) {
        // True only when the current status code equals the argument and the itemStatus attribute
        // is marked changed. A status that was already equal but is unchanged gives false.
        if ((this.getItemStatusVal().getCode().equals(iStatus))
                        && (this.hasChangedAttr(ApVersion._itemStatus.getName())))
        {
            return true;
        }
        return false;
    }




    public void obtainConfiguration(){
        getService_CorrespondingItems().obtainConfiguration();
    }


    /**
     * count children by populationCategory by feature
     * @return number of children
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countChildrenByFeature
     */
    @Override
    public int countChildrenByFeature(String requestedPopulationCategory, String requestedFeature) {
        // These count and lookup methods hand this item to the RulesImplementation singleton.
        return RulesImplementation.getInstance().countChildrenByFeature(this, requestedPopulationCategory, requestedFeature);
    }

    /**
     * count children by populationCategory by criterion and criterion value
     * @return number of children
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countChildrenByCriterionValue
     */
    @Override
    public int countChildrenByCriterionValue(String requestedPopulationCategory, String requestedCriterion, String requestedCriterionValue) {
        return RulesImplementation.getInstance().countChildrenByCriterionValue(this, requestedPopulationCategory, requestedCriterion, requestedCriterionValue);
    }

    /**
    * count children by populationCategory by category
    * @return number of children
    * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countChildrenByCategory
    */
    @Override
    public int countChildrenByCategory(String requestedPopulationCategory, String requestedCategory) {
        return RulesImplementation.getInstance().countChildrenByCategory(this, requestedPopulationCategory, requestedCategory);
    }

    /**
    * count PricePlans by populationCategory by feature
    * @return number of price plans
    * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countPricePlansByFeature
    */
    @Override
    public int countPricePlansByFeature(String requestedPopulationCategory, String requestedFeature) {
        return RulesImplementation.getInstance().countPricePlansByFeature(this, requestedPopulationCategory, requestedFeature);
    }

    /**
     * count PricePlans by populationCategory by criterion and criterion value
     * @return number of price plans
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countPricePlansByCriterionValue
     */
     @Override
     public int countPricePlansByCriterionValue(String requestedPopulationCategory, String requestedCriterion, String requestedCriterionValue) {
         return RulesImplementation.getInstance().countPricePlansByCriterionValue(this, requestedPopulationCategory, requestedCriterion, requestedCriterionValue);
     }

    /**
    * count PricePlans by populationCategory by category
    * @return number of price plans
    * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countPricePlansByCategory
    */
    @Override
    public int countPricePlansByCategory(String requestedPopulationCategory, String requestedCategory) {
        return RulesImplementation.getInstance().countPricePlansByCategory(this, requestedPopulationCategory, requestedCategory);
    }

    @Override
    public boolean isTemporaryNumberSupported() {
        return RulesImplementation.getInstance().isTemporaryNumberSupported();
    }

    /***************************** Rules Aux Functions **************************************/

    /**
     * does order have at least one component of this type with specified caption?
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#hasProductInOrderByName
     */
    @Override
    public boolean hasProductInOrderByName(String productCID){
        return RulesImplementation.getInstance().hasProductInOrderByName(this, productCID);
    }

    /**
     * Get one component of this type with specified caption or null
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#getProductInOrderByName
     */
    @Override
    public RuleAuxMethodsInterface getProductInOrderByName(String productCID){
        return RulesImplementation.getInstance().getProductInOrderByName(this, productCID);
    }
    /**
     * How many components of this type with specified caption
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countProductInOrderByName
     */
    @Override
    public int countProductInOrderByName(String productCID){
        return RulesImplementation.getInstance().countProductInOrderByName(this, productCID);
    }

    /**
     * does order have specified offer
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#hasOfferInOrderByName
     */
    @Override
    public boolean hasOfferInOrderByName(String offerCID) {
        return RulesImplementation.getInstance().hasOfferInOrderByName(this, offerCID);
    }

    // Products in Offer Aux Functions

    /**
     * does item's offer contain a component of this type with specified caption?
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#hasProductInOfferByName
     */
    @Override
    public boolean hasProductInOfferByName(String productCID){
        return RulesImplementation.getInstance().hasProductInOfferByName(this, productCID);
    }

    /**
     * Get one component of this type with specified caption or null
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#getProductInOfferByName
     */
    @Override
    public RuleAuxMethodsInterface getProductInOfferByName(String productCID){
        return RulesImplementation.getInstance().getProductInOfferByName(this, productCID);
    }


    /**
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countProductsInOfferByName
     */
    @Override
    public int countProductsInOfferByName(String productCID){
        return RulesImplementation.getInstance().countProductsInOfferByName(this, productCID);
    }

    @Override
    public List<RuleAuxMethodsInterface> getAllProductsInOfferByName(final String productCID) {
        // Unlike its neighbours, this list lookup goes to the rule service instead of
        // RulesImplementation.
        return getService_CompRules().getAllProductsInOfferByName(productCID);
    }


    /**
     * Is this item included in the specified offer
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#isIncludedInOffer
     */
    @Override
    public boolean isIncludedInOffer(String offerCID){
        return RulesImplementation.getInstance().isIncludedInOffer(this, offerCID);
    }

    @Override
    public ApObj getDOMINANTVal() {
        return getDOM_ITEM();
    }

    @Override
    public ApObj getDominantObj() {
        // Returns the DOM_ITEM link only when isDetermined reports it. Otherwise it returns null,
        // while getDOMINANTVal reads the link unconditionally.
        if (isDetermined(_DOM_ITEM)) {
             return getDOM_ITEM();
        }
        return null;
    }

    /*************************** Migration **************************/
    public ErrorCode signInItem(MlCustomer cust) {
        return getService_Customer().signInItem(cust);
    }

    /**
     * sets MIGRATED_ITEM to original item
     */
    public ErrorCode updateReferenceToOrigional(ApItem orig){
        // The back link on the original is written only when the original is writable. The method
        // reports success in every case.
        setMIGRATED_ITEMVal(orig);
        if (orig.isWritable()){
            orig.setMIGRATED_TO_ITEMVal(this);
        }
        return ErrorCode.successCN;
    }

    /**
     * Update migrate and move references to an original item
     */
    public ErrorCode updateMigrateMoveToReferences(ApItem srcItem){
        ErrorCode status = ErrorCode.successCN;

        // The address comes from the item the source was moved to, when the source's move service
        // finds one, else from the source itself. Each later step runs only after the previous one
        // returned successCN: address, migration references, then deposits and event groups.
        ApItem movedToItem = (ApItem)srcItem.getService_Move().getToItem(null);
        if (movedToItem != null){
            status = copyAddress(movedToItem);
        }
        else {
            status = copyAddress(srcItem);
        }
        
        if (status != ErrorCode.successCN){
            return status;
        }
        status = updateReferenceToOrigional(srcItem);
        if (status != ErrorCode.successCN){
            return status;
        }
        status = getService_Migrate().migrateDepositsAndEventGroups(srcItem);

        return status;
    }

    /**
     * Is there an ordered product in this item's offer whose last version belongs
     * to a Change Subscription group order action of the given order
     */
     public boolean isChangeSubscriptionGroupOAInOfferProducts(String orderID)
    {
        boolean chageSubscriptionGroup = false;

        ApOffer apOffer = getOffer();

        if (apOffer != null)
        {
            // The offer's context is set to ApDatetime.maxDate with no order action before
            // products of all statuses are listed.
            apOffer.setContext(null, ApDatetime.maxDate, false);

            List <ApItem> products = apOffer.getProductsAllStatus();

            for (ApItem product : products)
            {
                // Only products in state OR are checked. The order of each one's last version must
                // have the given order unit id and a Change Subscription group order type; the
                // first match returns true.
                if (product.getVersionStateVal() == APStateTP.OR)
                {
                    OmOrderAction orderAction = product.getLastVersion().getORDER_ACTION();
                    if (orderAction.getorder().getOrderUnitIdVal().equals(orderID)
                                            && OaNameGroup.getInstance().isChangeSubscriptionGroupOA(orderAction.getOrderTypeNameVal()) )
                    {
                        chageSubscriptionGroup = true;
                        return chageSubscriptionGroup;
                    }
                }
            }

            return chageSubscriptionGroup;
        }
        return chageSubscriptionGroup;
    }


    @Override
    public void setDefaultContext(){
        try{
            super.setDefaultContext();

            // A main item makes sure its context names a main item. If none is set, the last
            // version is given this context and stored as the context's main item.
            if (this.isMain())
            {
                ApContext context = ApContext.getContext(this);
                if (context.getmainItem() == null)
                {
                    ApItem lastMain = (ApItem)this.getLastVersion();
                    lastMain.setContext(context);
                    context.setmainItem(lastMain);
                }
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }

    /**
     * override super class implementation
     */
    @Override
    public void setOwnContext(boolean iContextAssigned){
        try{
            super.setOwnContext(iContextAssigned);

            // After the base context is set, a main item registers itself as its context's main
            // item, and every item then sets its own context from its start date.
            if (this.isMain()){
                ApContext.getContext(this).setmainItem(this);
            }

            //context for derived items
            this.setContext(null, this.getStartDateVal(), iContextAssigned);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }

    /**
     * Items carry no descriptive discounts here. The getter returns an empty immutable list, and
     * the setter returns errorCN without storing anything.
     */
    public List<ApDescriptiveDiscountInfo> getDescriptiveDiscountsVal() {
        return Collections.emptyList();
    }

    public ErrorCode setDescriptiveDiscountsVal(List<ApDescriptiveDiscountInfo> newVal) {
        return ErrorCode.errorCN;
    }

    /**
     * Special override for Items: uses the temporary id
     */
    @Override
    public String getTemporaryIDForMessage() {
        // Items identify themselves in messages by their temporary id.
        return getTemporaryIdVal();
    }


    /***********Excluded attributes************/
    @Override
    protected List<String> getExcludedAttributeList(){
        // Only the reason attribute is excluded.
        List<String> excludedAtrs = new TypedList(String.class);

        excludedAtrs.add(_reason.getName());

        return excludedAtrs;
    }


    @Override
    public RuleAuxMethodsInterface getUpdatedVersion() {

        // A writable item is its own updated version; otherwise the version tied to the context
        // order action is returned.
        if (this.isWritable()) {
            return this;
        } else {
            return (ApItem) this.getVersionWithContextOA();
        }
    }

    public boolean isGroupComponent(){
        // Base items are never group components.
        return false;
    }
    
    @Override
    public String getApObjClassName(){
        // Without a catalog item the generic ApObjItem class name is returned. Otherwise
        // ApClassName picks the name from the catalog item type code.
        PcCatalogItem pcItem = getCatalogItem();
        if (pcItem == null){
            return "mellano.oms.apcore.ApObjItem";
        }

        return ApClassName.getAPObjNameByType(pcItem.getitemType().getCode());
    }

    protected boolean couldHavePayers(){
        // Only main items can have payers.
        return this.isMain();

    }
    /**
     * Fixed table name for items.
     */
    public static String getTableName(){
        return "tbap_item";
    }
    
    @Override
    public void setDOM_ITEMVal(ApObjItemBO val){
    	// Writes the dominant link through the abstract setter.
    	setDOM_ITEM(val);
    }

	public void determineConstraint(Attribute attribute) throws Exception {
					 
		Connection con = null;
		PreparedStatement preStmtRetrive = null;
		ResultSet rs = null;
	    Exception closeFailure = null;
	    
		 // Only the partitionKey attribute is handled; every other attribute returns immediately.
		 if(!attribute.getName().equals("partitionKey"))
			 return;
	 
		String objName = (String) this.getPrimaryKey();
	
		// The primary key is expected as two parts joined by a double underscore: the AP id, then
		// the version id. Example: A1__3 gives AP id A1 and version id 3.
		String[] objNameArray = objName.split("__");
		String ap_id = objNameArray[0];
		String version_id = objNameArray [1];
		
		// Reads the element partition and the additional partitions list for the AP id from
		// TBAP_OBJ.
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ELEMENT_PARTITION, ELEM_ADD_PARTITION ");
		sql.append("FROM TBAP_OBJ ");
		sql.append("WHERE AP_ID = ?");
		   
		try 
		{
			con = DbUtil.getConnection();
			preStmtRetrive = con.prepareStatement(sql.toString());
			
			preStmtRetrive.setString(1, ap_id);
			
			rs = preStmtRetrive.executeQuery();
			// Only the first row is used.
			rs.next();
				
			String partition = rs.getString(1);
			String partitions = rs.getString(2);
								
			// With no additional partitions, the element partition is parsed as the key. Otherwise
			// the key for this version id is looked up in the additional list. A negative result
			// raises an AssertionException, which the catch below turns into message 3009.
			if(partitions == null)
			{
				setpartitionKey(Integer.parseInt(partition));
				return;
			}
			
			int partition_key = ApObj.getPartitionKeyByVersion(partitions, version_id);
			
			if(partition_key < 0)
			{
					throw new AssertionException("Partition Key not found"); 
			}
					
			setpartitionKey(partition_key);
		
		} 
		catch (Exception e) 
		{
		   // Query and parsing failures are reported on the message stack, not thrown; only the
		   // close failures below escape the method.
		   IlMessage msg = new IlMessage(3009, e, true);
		   IlSession.getSession().getMessageStack().push(msg);
		   
		} 
		finally  
		{	
			// The statement and result set are closed together. A failure there is kept and
			// rethrown as an AssertionException only after the connection has been cleaned up and
			// closed.
			try 
			{				
				if (preStmtRetrive != null)
				{
					preStmtRetrive.close();
				}	
				
				if(rs != null)
				{
					rs.close();
				}
			
			}
			catch (Exception e){
				closeFailure = e;
			}
			
			try 
			{	
				// The connection goes through the app server cleanup before it is closed. A
				// SQLException here ends the method with an AssertionException carrying the cause.
				if (con != null)
				{
					AppServerInfoFactory.get().cleanupConnection(con);			
					con.close();	
				}
				
			}
			catch(SQLException sqle)
			{
				throw new AssertionException("Close DB connection failed", sqle);	  
			}

			if (closeFailure != null) 
			{
                throw new AssertionException("Unable to close JDBC Statement");
            }
		}		
	}
    
    public abstract String getRootCustomerID();
    public abstract void setRootCustomerID(final String rootCustomerID);
    
    /**
     * initialized attributes of the item according to item type from catalog.
     */
    public ErrorCode initDefaultAttributesExternal(PcCatalogItem iCatalogItem) {
        // Public entry to the protected initDefaultAttributes.
        return initDefaultAttributes(iCatalogItem);
    }
    
    public String getSalesChannelOfItem(){
    	// Base items have no sales channel: the getter returns null and the setter ignores its
    	// argument.
    	return null;
    }
    
    public void setSalesChannelOfItem(final String salesChannel){
    	//do nothing
    }

    /******************************************************************************************
     *  Quick action  related Functions
     *****************************************************************************************/
    @Override
    public boolean isQuickActionCode(String code){
        // Quick action checks by code, by group name or by group value, all through the rule
        // service.
        return getService_CompRules().isQuickActionCode(code);
    }

    @Override
    public boolean isQuickActionGroup(String group){
        return getService_CompRules().isQuickActionGroup(group);
    }

    @Override
    public boolean isQuickActionGroup(QuickActionGroupTP.QuickActionGroup group){
        return  getService_CompRules().isQuickActionGroup(group);
    }


    /**
     * Both history-list variants call the same getPreviousItem, so they return the same item.
     */
    public ApItem getPreviousItemWithHistoryList() {
        return getService_Misc().getPreviousItem();
    }

    public ApItem getPreviousItemWithoutHistoryList() {
        return getService_Misc().getPreviousItem();
    }

    /**
     * @see CrossDiscountRulesItemIfc
     * {@inheritDoc}
     */
    @Override
    public CrossDiscountRulesItemIfc createNewDiscount(Relation relation) {
        // A new discount is made as a rule subordinate for the relation and cast to
        // CrossDiscountRulesItemIfc.
        return (CrossDiscountRulesItemIfc) createNewSubordinateForRule(relation);
    }

    @Override
    public void removeItemInContext() {
        // Removal acts on the version returned by getVersionForChange, and actualRemove's status
        // is discarded.
        ApItem nextVer = (ApItem)getVersionForChange();
        nextVer.actualRemove();
    }

    /**
     * Empty body: the status is left as it is.
     */
    @Override
    public void changeItemStatusToBeActive() {
    }

    @Override
    public boolean isRelevantForCurrentOA(){
        // An item is relevant unless it is ceased; a ceased item still counts when it is writable.
        return getItemStatusVal() != APStatusTP.CE || isWritable();
    }

    @Override
    public boolean isCreatedAnonymous() {
		// Uses the anonymous-creation flag of the order behind this item's order action. With no
		// order action the answer is false.
		if (this.getOrderAction() != null) {
			return this.getOrderAction().getorder().getisCreatedAnonymous();
		}
		return false;

    }
}
