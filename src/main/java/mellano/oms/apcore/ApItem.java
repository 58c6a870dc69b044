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

/**
 * Abstract persistent order item. Attribute handles are resolved once, when the class is
 * initialized. The ApService_* helpers are per-item and non-persistent: each is built on first use
 * and bound to this item as its parent.
 */
public abstract class ApItem extends ApVersion implements BusinessObject, OnCreate,
      OnLoad, ValidValuesCb, Payable, RuleAuxInterface, CrossDiscountRulesItemIfc,
      RuleAuxMethodsInterface, FormatRuleDebugMessInterface, DisplayInfo,
      ApItemInterface, HasMacroLock, ModifiableConstraints
{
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
    * Unlike setbundle_ver_id, this never throws. Any failure from setField is caught and pushed
    * onto the current session's message stack as message 3009, and the attribute keeps its
    * previous value. Callers that need to know whether the write succeeded must inspect the
    * message stack.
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

   public final static Attribute _apBundleHierarchy =
         Utils.requireAttribute(ApItem.class, "apBundleHierarchy");


   /** Macro Lock Attribute Name */
   public static final String atch$ApItem$MacroLock = "MAIN_ITEM";

   /**
    * Compile-time constant. Other classes that read it have the value inlined, so changing it
    * requires recompiling them as well.
    */
   public final static boolean isCreateServicesByInit = false;

   /**
    * One helper per item instance. It is not persisted, so a reloaded item starts with null here
    * and gets a new helper on first access.
    */
   private ApService_Customer service_customer = null;

   /**
    * Get the Service object (non-persistent)
    *
    * @return instance of Service class
    */
   public synchronized ApService_Customer getService_Customer() {
     // Lazy creation under the item's monitor, so concurrent first calls on one item build a
     // single helper. The parent is bound before the helper is stored and returned. The same
     // pattern repeats in every service getter below.
     if (service_customer == null)
     {
         service_customer = (ApService_Customer)Factory.CreateAnon(ApService_Customer.class);
         service_customer.setParentItem(this);
     }
     return service_customer;
   }

   /**
    * Assigning null here is allowed. The next getService_Customer call then builds and binds a
    * fresh helper. A helper passed in is stored as given, and its parent item is not set here.
    */
   protected void setService_Customer(ApService_Customer newValue) {
      service_customer=newValue;
   }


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
    * Unlike the other helpers, this one has a private setter and no explicit initializer. It still
    * starts as null by field default, and getService_PC creates it lazily.
    */
   private ApService_PC service_pc;
   private void setService_PC(ApService_PC newValue) {
      service_pc=newValue;
   }
   /**
    * Same lazy, synchronized creation as the other service getters. The helper is bound to this
    * item before it is returned.
    */
   public synchronized ApService_PC getService_PC() {
     if (service_pc == null)
     {
       service_pc = (ApService_PC) Factory.CreateAnon(ApService_PC.class);
       service_pc.setParentItem(this);
     }
     return service_pc;
   }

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

   public static final Log log = LogManagerFactory.get().find(ApItem.class);

   /**
    * Looks an item up by primary key through the data manager, then casts the result to IlEntity.
    * The key corresponds to the attribute named by atch$ApItem$PrimaryKey.
    */
   public static IlEntity find(String pk)
   {
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApItem.class, pk);
   }

   /**
    * Creates a new item with the given primary key. Data manager failures surface as
    * DataManagerException rather than being pushed to the message stack.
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
      // The base class runs first, so the defaults set below override anything it assigned to the
      // same attributes.
      super.onCreate();

      // A newly created item starts with both attribute-changed flags cleared. onLoad does not
      // reset them, so loaded items keep their persisted values.
      setm_isAtrUpdated(false);
      setm_isRelAtrUpdated(false);
      
      // Secret indicator defaults to none
      setsecretIndicator("N");
      
      // The connect fields and the parent selection group are cleared explicitly, so a new item
      // never carries values into them.
      setconnectTitle(null);
      setconnectFirstName(null);
      setconnectLastName(null);
      // New items start as not corrected and not temporary.
      setcorrectedAP(CorrectedTP.NA);
      settemporaryInd(false);
      setparentSelectionGroup(null);

      // Services are not built here. Each one is created on first access through its getter.
      createServices(false); // do not initialize services; they are created in their getters
   }

   /**
    * ApItemBO onLoad callback
    */
   @Override
   public void onLoad()
   {
      // Only the base load and service setup run on load. None of the onCreate defaults are
      // reapplied, so persisted values stay as stored.
      super.onLoad();

      // As in onCreate, services stay unbuilt until their getters are called.
      createServices(false); // do not initialize services; they are created in their getters
   }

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

   protected
           abstract boolean getisMainItem();

   /**
    * unpublished
    */
   protected
           abstract void setisMainItem(boolean param);

   /**
    * These two handles are looked up with Attribute.getAttribute. All the other handles in this
    * class use Utils.requireAttribute.
    */
   public static final Attribute _derivedFrom =
         Attribute.getAttribute(ApItem.class, "derivedFrom");

   public static final Attribute _derivedStatus =
         Attribute.getAttribute(ApItem.class, "derivedStatus");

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

   /**
    * Attribute name matches the macro lock attribute name declared in atch$ApItem$MacroLock.
    */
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
   
   public static final Attribute _m_isAtrUpdated = Utils.requireAttribute(
      ApItem.class, "m_isAtrUpdated");
   
   public static final Attribute _m_isRelAtrUpdated = Utils.requireAttribute(
	      ApItem.class, "m_isRelAtrUpdated");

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
   
   public static final Attribute _primaryIdentifier = Utils.requireAttribute(
         ApItem.class, "primaryIdentifier");
   
 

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
    * True whenever the MIGRATED_ITEM link is set, whether that link came from a migration or a
    * move. The name covers both cases.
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
    * True whenever the MIGRATED_TO_ITEM link is set.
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

   protected
           abstract String getprovisoiningServiceId();

   protected
           abstract void setprovisoiningServiceId(String param);

   protected
           abstract String getcampaignId();

   protected
           abstract void setcampaignId(String param);

   protected
           abstract mellano.oms.infra.domains.ChargeEventTP.ChargeEvent getactionType();

   protected
           abstract void setactionType(
              mellano.oms.infra.domains.ChargeEventTP.ChargeEvent param);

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

   protected
           abstract mellano.oms.infra.domains.BooleanValTP.BooleanVal getisCommittedInd();

   protected
           abstract void setisCommittedInd(
              mellano.oms.infra.domains.BooleanValTP.BooleanVal param);

   protected
           abstract String getcustomerId();

   protected
           abstract void setcustomerId(String param);

   protected
           abstract ApObjItemBO getDOM_ITEM();

   protected
           abstract void setDOM_ITEM(ApObjItemBO param);

   protected
           abstract String getrelationId();

   /**
    * The PC_PRODUCT_DEFINITION object (non-persistent)
    */
   private PcProductDefinition PRODUCT_DEFINITION;
   /**
    * Not persisted and not set by onCreate or onLoad. It is null until a caller sets it, and again
    * after nullPRODUCT_DEFINITION.
    */
   protected PcProductDefinition getPRODUCT_DEFINITION()
   {
      return PRODUCT_DEFINITION;
   }

   protected void setPRODUCT_DEFINITION(PcProductDefinition val)
   {
      PRODUCT_DEFINITION = val;
   }

   /**
    * Public way to drop the cached product definition. The protected setter is not reachable from
    * outside the package or subclasses.
    */
   public void nullPRODUCT_DEFINITION()
   {
      setPRODUCT_DEFINITION(null);
   }

   /**
    * The RELATION object (non-persistent)
    */
   private Relation RELATION;
}
