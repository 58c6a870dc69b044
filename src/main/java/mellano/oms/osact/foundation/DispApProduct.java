package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CheckPendingModeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.ProdSelectOptionTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.SourceItem;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Description : The model class for viewing in the selection hierarchy GUI the
 * products that can be associated to the current activity.
 */

public abstract class DispApProduct extends DispSelectable implements Persistent,
        NonTransactional, OnCreate, OnLoad {
   public static final String atch$DispApProduct$NoTransaction = "yes";
   public static final String atch$DispApProduct$Propagate = "NoTransaction";
   /**
    * find and create take the value of this primary-key attribute as pk.
    */
   public static final String atch$DispApProduct$PrimaryKey = "ObjName";
   /**
    * Always looks up DispApProduct.class, whatever subclass the caller works with.
    */
   public static IlEntity find(String pk) {
      return
            (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispApProduct.class, pk);
   }
   public static IlEntity create(String pk) throws DataManagerException {
      return
            (IlEntity)DataManagerFactory.get().create(DispApProduct.class, pk);
   }
   /**
    * This method is called when the object is created and sets the default values to object attributes.
    *
    */
   @Override
   public void onCreate() {
      // Base defaults are set first, so the values below take precedence over them.
      super.onCreate();
      setisRuleNotCompliant(false);
      setruleDescription(null);
      // the related associated version will be created only for needed
      // DispApProduct objects
      setm_doCreateNewAssocVersion(false);
      // The minus action starts enabled; onLoad and initDispAttributes enable it again.
      setm_isMinusEnabled(true);
      // init to null
      setotherCustomerId(null);
      // init to empty list set
      setadditionalConstraintedOAs(EpiCollections.EMPTY_LISTSET);
      // init the selected OA type to null
      setm_selectedOAType(null);
   }
   /**
    *  This method is called when the object is loaded into memory
    *
    */
   public void onLoad() {
      // Only these two are reset on load and every other attribute keeps its loaded value, so
      // after each load the minus action is enabled and the previous OA type is cleared.
      setm_isMinusEnabled(true);
      setm_selectedOAType(null);
   }
   /**
    *  class option for the product disp class name
    */
   private static String m_dispProductClassName =
         "mellano.oms.osact.general.DispapproductOs";
   /**
    * Static, so setm_dispProductClassName changes the class name for every instance in the
    * process.
    */
   public static String getm_dispProductClassName() {
      return m_dispProductClassName;
   }
   public static void setm_dispProductClassName(String clsName) {
      m_dispProductClassName = clsName;
   }
   /**
    * The product AP_ID
    *
    */
   public abstract String getAPId();
   public abstract void setAPId(String newVal);
   /**
    * Save whether current DispProduct Object is marked as selected in current
    * activity scope. This flag will be used in order to denote, if customer
    * will continue to hold it by processing current order or not. Relevant only
    * in Replace activity mode
    */
   public abstract boolean getIsSelectedInCurrentOffer();
   /**
    * Save whether current DispProduct Object is marked as offer product for
    * current activity scope. Created in order to skip offerble products from
    * relation choosing for different curent product/componentpair in case of
    * replace association over offer products. Relevant only in Replace activity
    * mode.
    */
   public abstract boolean getisPartofCurrentOffer();
   public abstract void setIsSelectedInCurrentOffer(boolean newval);
   public abstract void setisPartofCurrentOffer(boolean newval);
   /**
    * This attribute will display the VERSION-STATE for the product that the
    * user have to select from
    */
   public abstract String getversionStateCodeForGui();
   public abstract void setversionStateCodeForGui(String versionstate);
   /**
    * The selected product
    *
    */
   protected abstract ApItem getPRODUCT();
   protected abstract void setPRODUCT(ApItem newVal);
   /**
    * Attribute handles used by the setField-based *Val setters; each name must match its abstract
    * accessor's name.
    */
   public static final Attribute _APId= Utils.requireAttribute(DispApProduct.class, "APId");
   public static final Attribute _versionStateCodeForGui= Utils.requireAttribute(DispApProduct.class, "versionStateCodeForGui");
   /**
    * The catalog-offer name
    *
    */
   protected String catalogOfferName = null;
   /**
    * Cached after the first lookup. Null means not yet computed, so a lookup that yields null runs
    * again on every call, and setCatalogOfferName overrides the cache. There is no catch: a null
    * product, or an offer catalog item that is not a ProductOfferDefinition, throws to the caller.
    */
   public String getCatalogOfferName() {
      if (catalogOfferName == null) {
         ProductOfferDefinition pcOffer =
               (ProductOfferDefinition) getProductVal().getOffer().getCatalogItem();
         catalogOfferName = pcOffer.getNameForGUIVal();
      }
      return catalogOfferName;
   }
   public void setCatalogOfferName(String catalogOfferName) {
      this.catalogOfferName = catalogOfferName;
   }
   /**
    * The subscriptionId that the product is attached to
    *
    */
   protected String subscriptionGroupId = null;
   /**
    * Cached like catalogOfferName; the subscription group is the product's customer id.
    */
   public String getSubscriptionGroupId() {
      if (subscriptionGroupId == null) {
         subscriptionGroupId = getProductVal().getCustomerIdVal();
      }
      return subscriptionGroupId;
   }
   public void setSubscriptionGroupId(String subscriptionGroupId) {
      this.subscriptionGroupId = subscriptionGroupId;
   }
   /**
    * The orderId that created the product
    *
    */
   protected String orderId = null;
   private String productStateDecode;
   /**
    * Cached like catalogOfferName; taken from the order of the product's order action, with no
    * catch.
    */
   public String getOrderId() {
      if (orderId == null) {
         OmOrder omOrder = getProductVal().getOrderActionVal().getorder();
         orderId = omOrder.getIdForDisplay();
      }
      return orderId;
   }
   public void setOrderId(String orderId) {
      this.orderId = orderId;
   }
   public String getProductStateDecode() {
      return productStateDecode;
   }
   public void setProductStateDecode(String productStateDecode) {
      this.productStateDecode = productStateDecode;
   }
   /**
    * The product's final status
    *
    */
   protected String productStatus = null;
   private String productStatusDecode;
   /**
    * Reads the status from the product item, not from the stored finalStatus attribute that
    * getFinalStatusVal returns.
    */
   public APStatusTP.APStatus getProductStatus() {
      try
      {
         return getProductVal().getFinalStatusVal();
      }
      catch(Exception e)
      {
          // As in most methods of this class, the exception is not rethrown. Message 3009 carrying
          // it is pushed on the session message stack and a neutral value (null, false or errorCN)
          // is returned, so callers must check the result.
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
       }
   }
   public String getProductStatusDecode() {
      return productStatusDecode;
   }
   public void setProductStatusDecode(String productStatusDecode) {
      this.productStatusDecode = productStatusDecode;
   }
   /**
    * The product SERVICE_ID
    *
    */
   public abstract String getserviceId();
   public abstract void setserviceId(String newVal);
   /**
    * The SERVICE_ID of the associated item
    *
    */
   public abstract String getcomponentServiceId();
   public abstract void setcomponentServiceId(String newVal);
   /**
    * The AP id of the associated item
    *
    */
   public abstract String getcomponentAPId();
   public abstract void setcomponentAPId(String newVal);
   /**
    * The associated item name
    *
    */
   public abstract String getcomponentName();
   public abstract void setcomponentName(String newVal);
   /**
    * The product name
    *
    */
   public abstract String getproductName();
   public abstract void setproductName(String newVal);
   /**
    * The state of the associated item
    *
    */
   public abstract APStateTP.APState getcomponentState();
   public abstract void setcomponentState(APStateTP.APState newVal);
   /**
    * The product VERSION-STATE
    *
    */
   public abstract APStateTP.APState getstate();
   public abstract void setstate(APStateTP.APState newVal);
   /**
    * The due date for completing the requested association between the product
    * and the component.
    *
    */
   public abstract Date getdueDate();
   public abstract void setdueDate(Date newVal);
   /**
    * Availability of product. Checks for situations like term-linkage and
    * components with different customerID
    *
    */
   public abstract boolean getisAvailable();
   public abstract void setisAvailable(boolean newVal);
   /**
    * The order action UU_ID this product version is assigned to.
    *
    */
   public abstract String getorderActionId();
   public abstract void setorderActionId(String newVal);
   /**
    * The order action REFERENCE-NUM this product version is assigned to.
    *
    */
   public abstract String getorderActionRefNum();
   public abstract void setorderActionRefNum(String newVal);
   /**
    * The version UU_ID of the p;roduct attached to order action
    *
    */
   public abstract String getversionId();
   public abstract void setversionId(String newVal);
   /**
    * The product FINAL-STATUS to be displayed in the selection list box.
    * 
    *
    */
   protected abstract APStatusTP.APStatus getfinalStatus();
   protected abstract void setfinalStatus(APStatusTP.APStatus newVal);
   /**
    * This value holdes the requested date for the product. The requested date is
    * either the due-date or the start-date whichever is later. This date reached
    * to the customer.
    * 
    *
    */
   public abstract Date getrequiredDate();
   protected abstract void setrequiredDate(Date newVal);
   /**
    *  The product definition of this product
    *
    */
   protected abstract PcProductDefinition getPRODUCT_DEF();
   protected abstract void setPRODUCT_DEF(PcProductDefinition newVal);
   /**
    * The associated item definition
    *
    */
   protected abstract PcComponentDefinition getASSOCIATED_ITEM_DEF();
   protected abstract void setASSOCIATED_ITEM_DEF(PcComponentDefinition newVal);
   /**
    * The associated item selected by user to be associated to product
    *
    */
   protected abstract ApItem getASSOCIATED_ITEM();
   protected abstract void setASSOCIATED_ITEM(ApItem newAssocitem);
   protected abstract boolean getisRuleNotCompliant();
   protected abstract void setisRuleNotCompliant(boolean newval);
   protected abstract String getruleDescription();
   protected abstract void setruleDescription(String newval);
   /**
    * An informational message to inform the user about rule non-compliance
    *
    */
   public abstract IlMessage geterrorMSG();
   public abstract void seterrorMSG(IlMessage newVal);
   /**
    * An AP-Item that currently suitable for association
    *
    */
   public abstract ApItem getsuitableItem();
   public abstract void setsuitableItem(ApItem newVal);
   /**
    * Flag that indicates that AP Item is suitable, but used TERMED linkage that
    * contains another future suitable AP Item. Therefore on Save, current Note
    * association version should be TERMED and a new association should be
    * created. During creation of related disp product, the new item will be
    * passed instead of actually suitable item.
    *
    */
   public abstract boolean getm_doCreateNewAssocVersion();
   public abstract void setm_doCreateNewAssocVersion(boolean newVal);
   /**
    * Indicates whether association minus will be enabled
    *
    */
   public abstract boolean getm_isMinusEnabled();
   public abstract void setm_isMinusEnabled(boolean newVal);
   public static final Attribute _serviceId= Utils.requireAttribute(DispApProduct.class, "serviceId");
   public static final Attribute _componentServiceId= Utils.requireAttribute(DispApProduct.class, "componentServiceId");
   public static final Attribute _componentAPId= Utils.requireAttribute(DispApProduct.class, "componentAPId");
   public static final Attribute _dueDate= Utils.requireAttribute(DispApProduct.class, "dueDate");
   public static final Attribute _orderActionId= Utils.requireAttribute(DispApProduct.class, "orderActionId");
   public static final Attribute _orderActionRefNum= Utils.requireAttribute(DispApProduct.class, "orderActionRefNum");
   public static final Attribute _versionId= Utils.requireAttribute(DispApProduct.class, "versionId");
   public static final Attribute _finalStatus= Utils.requireAttribute(DispApProduct.class, "finalStatus");
   public static final Attribute _requiredDate= Utils.requireAttribute(DispApProduct.class, "requiredDate");
   public static final Attribute _isRuleNotCompliant= Utils.requireAttribute(DispApProduct.class, "isRuleNotCompliant");
   public static final Attribute _ruleDescription= Utils.requireAttribute(DispApProduct.class, "ruleDescription");
   /**
   * The list of displayed product attributes
   *
   */
   public static List productAtrs = new TypedList(String.class);
   public static List getproductAtrs() {
      return productAtrs;
   }
   public static void setproductAtrs(List newVal) {
      // Replaces the list rather than clearing it, so a list obtained earlier from getproductAtrs
      // keeps the old names.
      productAtrs = new TypedList(String.class);
      productAtrs.addAll(newVal);
   }
   //*****************************************************************************************
   //  Functions relevant for product aggragation
   //******************************************************************************************

   /**
    * hold the option of the user to the question
    * "On which faulty product you want to implement the deactivate rule?"
    * 
    */
   protected abstract ProdSelectOptionTP.ProdSelectOption getselectedOption();
   protected abstract void setselectedOption(ProdSelectOptionTP.ProdSelectOption newVal);

   /**
    * Hold the id of the 'other' selected products (when the 'other' was selected)
    * 
    */
   protected abstract String getotherCustomerId();
   protected abstract void setotherCustomerId(String newVal);

   /**
    * Holds additional OAs that might constraint the final disconnect date of the product.
    *
    */
   public abstract ListSet getadditionalConstraintedOAs();
   public abstract void setadditionalConstraintedOAs(ListSet newVal);

   public abstract boolean addadditionalConstraintedOAs(OmOrderAction newAddval);

   /**
    * Holds the previous AdditionalType of the selected product.
    * This member is needed for nodeDisabling, in order to determine
    * up-pressed-status.
    * for instance:
    * if previous status is REPLACE and current is ADD, then up pressed = true
    * 
    */
   public abstract ActionTypeTP.ActionType getm_selectedOAType();
   public abstract void setm_selectedOAType(ActionTypeTP.ActionType newVal);

   /**
    * This attribute indicates to ignore the replace-offer rule
    * during validation
    *
    */
   public abstract boolean getignoreReplaceOffer();
   public abstract void setignoreReplaceOffer(boolean newval);

   public static final Attribute _selectedOption= Utils.requireAttribute(DispApProduct.class, "selectedOption");
   /**
    * Element type of the additionalConstraintedOAs list set.
    */
   public static final String atch$additionalConstraintedOAs$ElementType = "mellano.oms.oem.OmOrderAction";
   private String m_temporeryID = null;
   public static final String atch$retreivePendingOrders$Signature = "mellano.oms.osact.foundation.DisplayPendingOrder[] retreivePendingOrders( )";
   public String getTemporeryID() {
      return m_temporeryID;
   }
   public void setTemporeryID(String id) {
      m_temporeryID = id;
   }
   // ****************************************************************************************************
   // interface to non-persistent methods
   // ****************************************************************************************************
   /**
    * This method returns the disp product class name
    *
    */
   public static String getDispProductClasName() {
      try{
          return m_dispProductClassName;
      }
      catch(Exception e)
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }
    /**
    * This method sets the other customer id when the related selected product
    * belongs to a customer other than the related associated disp's customer.
    */
   public void initOtherCustomer() {
      // otherCustomerId is set only when the product's customer differs from the related
      // associated disp's customer, and cleared otherwise. A product without a customer id, or a
      // null related disp, is reported through the catch, and the previous value stays.
      try {
         String otherId = getPRODUCT().getCustomerIdVal();
         if (!otherId.equals(
            getRELATED_DISPASSOCIATED().getCustomerId())) {
            setotherCustomerId(otherId);
            return;
         }
         // if not - then otherCustomer remains null
         setotherCustomerId(null);
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   /**
   * This method sets the otherCustomer member value.
   *
   */
   public void setOtherCustomerIdVal(String iOtherId) {
      try {
         setotherCustomerId(iOtherId);
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   /**
    * This method set the selectedOption value.
   *
   * @param iNewVal
    */
   public ErrorCode setSelectedOptionVal(ProdSelectOptionTP.ProdSelectOption iNewVal) {
      try
      {
           return setField(_selectedOption, iNewVal);
      }
      catch(Exception e)
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
   }
    /**
    * Unselects the product and removes it from the holding set.
    *
    */
   @Override
   public ErrorCode unselect() {
      try {
         // The holding set changes only after the base unselect succeeds; any other result returns
         // errorCN with the product still in the set.
         if (super.unselect() != ErrorCode.successCN)
            return ErrorCode.errorCN;
         // Remove it from holding set.
         getHOLDING_SET().removeprodList(this);
         return ErrorCode.successCN;
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   /**
    *  get the SERVICE_ID of the attached component
    * 
    * @return
    */
   public String getComponentServiceIdVal() {
      try
      {
          return getcomponentServiceId();
      }
      catch(Exception e)
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
       }
   }

   /**
    * get the componentAPId of the attached component
   * 
    * @return
    */
   public String getComponentAPIdVal() {
      try
      {
          return getcomponentAPId();
      }
      catch(Exception e)
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
       }
   }

   /**
    * This method sets the component-service-id value.
   *
   * @param iServiceId
    */
   public    ErrorCode setComponentServiceIdVal(String iServiceId) {
      try {
         return setField(_componentServiceId, iServiceId);

      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
    * This method sets the componentAPId value.
   *
   * @param iAPId
    */
   public    ErrorCode setComponentAPIdVal(String iAPId)
   {
      try
      {
          return setField(_componentAPId, iAPId);
      }
      catch(Exception e)
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
   }

    /**
    * This method set componentState value to componentState attribute.
    *
    * @param iState
    *            The state value to set.
    */
   private ErrorCode setComponentStateVal(APStateTP.APState iState) {
      try {
         setcomponentState(iState);
         return ErrorCode.successCN;
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
    * This method get the componentState value.
   *
   * @return APState
   */
   private APStateTP.APState getComponentStateVal() {
      try
      {
          return getcomponentState();
      }
      catch(Exception e)
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
       }
   }

   /**
    * This method gets the state value.
   *
   * @return APState
   */
   public APStateTP.APState getVersionState() {
      try
      {
          return getstate();
      }
      catch(Exception e)
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }

   /**
    * This method gets the finalStatus value.
   *
   * @return APStatus The finalStatus value of the product or null in case of a Error.
    */
   public APStatusTP.APStatus getFinalStatusVal() {
      try
      {
           return getfinalStatus();
      }
      catch(Exception e)
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
       }
   }

   /**
    * This method gets serviceId
   *
   * @return String The serviceId value or null in case of a Error.
    */
   public String getServiceIdVal() {
      try
      {
           return getserviceId();
      }
      catch(Exception e)
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }

   /**
    * This method gets related product definitions
   *
   * @return PcProductDefinition or null in case of a Error
    */
   public PcProductDefinition getProductDefinition() {
      try {
         return getPRODUCT_DEF();
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   /**
    * This method gets related to product Associated item definition
   *
   * @return PcComponentDefinition or null in case of a Error
    */
   public PcComponentDefinition getAssociatedItemDefinition() {
      try {
         return getASSOCIATED_ITEM_DEF();
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   /**
    * This method gets the product state
   *
   * @return APState or null in case of a Error
    */
   public APStateTP.APState getProductState() {
      try
      {
          return getstate();
      }
      catch(Exception e)
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }

   /**
    * This method gets the associated item, loading it (pending or current) if not yet set
   *
   * @return ApItem or null in case of a Error
    */
   public ApItem getASSOCIATED_ITEMVal() {
      // Loads the associated item once and caches it in ASSOCIATED_ITEM. A lookup that finds
      // nothing leaves it null, and it is retried on the next call. A pending component (order
      // action id set and component state not AS) is taken from the first order action of the
      // order unit stored in orderActionId. Otherwise the currently assigned item for
      // componentAPId is used. An order unit with no order actions throws, and null is returned.
      try {
         ErrorCode oStatus=null;
         ListSet orderActions =   new TypedListSet(OmOrderAction.class);
         if (getASSOCIATED_ITEM() == null) {
            // search for pending item (Negotiate only)
            if ((getorderActionId() != null)
                  && (getcomponentState() != APStateTP.AS)) {
               orderActions = new ProtectableListSet(OmOrderUnit.getOrderActionByOUId(getorderActionId()));
               ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
               setASSOCIATED_ITEM(
                     ApController.getItemByOA(
                        getcomponentAPId(),
                        (OmOrderAction) orderActions.get(0), oStatusH));
               oStatus = oStatusH.value;
            }
            // search for current item
            else {
               ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
               setASSOCIATED_ITEM(
                     ApController.getCurrentlyAssignedItem(getcomponentAPId(), oStatusH));
               oStatus = oStatusH.value;
            }
         }
         return getASSOCIATED_ITEM();
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   /**
    * This method get the product AP_ID of the main product
   *
   * @return String The AP Id or null in case of a Error
    */
   public String getAPIdVal() {
      try
      {
           return getAPId();
      }
      catch(Exception e)
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }

   /**
    * This method sets state value to state attribute.
   *
   * @param iState
    *            The state value to set.
    */
   private ErrorCode setStateVal(APStateTP.APState iState) {
      try
      {
           setstate(iState);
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
    * This method sets serviceId value to serviceId attribute.
   *
   * @param iServiceId
    *            The serviceId to set.
    */
   public ErrorCode setServiceIdVal(String iServiceId) {
      try
      {
           return setField(_serviceId, iServiceId);
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
      }
   }

   /**
    * This method sets product value
   *
   * @param iProduct
    *            The ApItem to set.
    */
   public ErrorCode setProductVal(ApItem iProduct) {
      try
      {
           setPRODUCT(iProduct);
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
    * This method set the AP_ID value.
   *
   * @param iAPId
    */
   public ErrorCode setAPIdVal(String iAPId) {
      try
      {
           return setField(_APId, iAPId);
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
      }
   }

   /**
    * This method sets dueDate value
   *
   * @param iDate
    */
   public ErrorCode setDueDateVal(Date iDate) {
      try
      {
           return setField(_dueDate, iDate);
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
      }
   }

   /**
    * This method sets requiredDate value
   *
   * @param iDate
    */
   public ErrorCode setRequiredDateVal(Date iDate) {
      try
      {
           return setField(_requiredDate, iDate);
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
      }
   }

   /**
    * This method sets finalStatus value
   *
   * @param iStatus
    */
   public ErrorCode setFinalStatusVal(APStatusTP.APStatus iStatus) {
      try
      {
           return setField(_finalStatus, iStatus);
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
      }
   }

   /**
    * This method sets orderActionId value
   *
   * @param iOaId
    */
   public ErrorCode setOrderActionIdVal(String iOaId) {
      try
      {
           return setField(_orderActionId, iOaId);
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
      }
   }

   /**
    * This method sets orderActionRefNum value
   *
   * @param iOaRefNum
    */
   public ErrorCode setOrderActionRefNumVal(String iOaRefNum) {
      try
      {
           return setField(_orderActionRefNum, iOaRefNum);
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
      }
   }

   /**
    * This method sets versionId value
   *
   * @param iVersionId
    */
   public ErrorCode setVerionIdVal(String iVersionId) {
      try
      {
           return setField(_versionId, iVersionId);
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
      }
   }

   /**
    * This method gets orderRefNum
   *
   * @return String
    */
   public String getOrderActionRefNumVal() {
      try
      {
           return getorderActionRefNum();
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
      }
   }

   /**
    * This method gets version id value
   *
   * @return String
    */
   public String getVersionIdVal() {
      try
      {
           return getversionId();
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
      }
   }

   /**
    * This method gets isRuleNotCompliant value
   *
   * @return boolean
    */
   public boolean getIsRuleNotCompliantVal() {
      try
      {
           return getisRuleNotCompliant();
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return false;
      }
   }

   /**
    * This method sets isRuleNotCompliant value
   *
   * @param iNewVal
    */
   public ErrorCode setIsRuleNotCompliantVal(boolean iNewVal) {
      try
      {
           return setField(_isRuleNotCompliant, iNewVal == true ? Boolean.TRUE : Boolean.FALSE);
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
      }
   }

   /**
    * This method gets ruleDescription value
   *
   * @return String
    */
   public String getruleDescriptionVal() {
      try
      {
           return getruleDescription();
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
      }
   }

   /**
    * This method sets ruleDescription value
   *
   * @return ErrorCode
    */
   public ErrorCode setRuleDescriptionVal(String iDescription) {
      try
      {
           return setField(_ruleDescription, iDescription);
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
      }
   }

   /**
    * This method gets product related to disp product
   *
   * @return ApItem or null in case of a Error
    */
   public ApItem getProductVal() {
      // Same lazy loading as getASSOCIATED_ITEMVal, but driven by the product's own state and AP
      // id. A pending product is the main item of the first order action of the order unit.
      try
      {
           ErrorCode oStatus = null;
           ListSet orderActions =   new TypedListSet(OmOrderAction.class);
           if( getPRODUCT() == null) {
             // search for pending product then... (Negotiate only)
             if ((getorderActionId() != null) && (getstate() != APStateTP.AS))  {
                orderActions = new ProtectableListSet(OmOrderUnit.getOrderActionByOUId(getorderActionId()));
                setPRODUCT(ApController.getMainItem((OmOrderAction) orderActions.get(0)));
             }
             // search for current item
             else {
                ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                setPRODUCT(ApController.getCurrentlyAssignedItem(getAPId(), oStatusH));
                oStatus = oStatusH.value;
             }
           }
           return getPRODUCT();
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
      }
   }

   /**
    * This method returns whether this product version is in the assigned state.
   *
   * @return
    */
   public boolean isAssigned() {
      try
      {
           // Identity comparison with APStateTP.AS, so a null state gives false.
           return (getstate() == APStateTP.AS);
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return false;
      }
   }

   /**
    * This method gets related to product Associated item
   *
   * @return ApItem or null in case of a Error
    */
   public ApItem getAssociatedItem() {
      // getASSOCIATED_ITEMVal already caches, so this adds only the early return.
      try
      {
           if (getASSOCIATED_ITEM() != null) {
                return getASSOCIATED_ITEM();
           }
           // search for associated product (current or pending)
           setASSOCIATED_ITEM(getASSOCIATED_ITEMVal());
           return getASSOCIATED_ITEM();
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
      }
   }

   /**
    * This method gets suitableItem value
   *
   * @return ApItem or null in case of a Error
    */
   public ApItem getSuitableItemVal() {
      try
      {
           return getsuitableItem();
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
      }
   }

   // *******************************************************************
   // *** Exported non-persistent methods to be used for the GUI
   // *******************************************************************

   /**
    *  This method manipulates the enabling of the minus action.
    *
    */
   public void setMinusEnabled(boolean newval) {
      try
      {
           setm_isMinusEnabled(newval);
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
      }
   }

   // *******************************************************************
   // Exported non-persistent methods
   // *******************************************************************

    /**
     * This method creates a disp product instance
   *
   * @param iProduct
   * @param iComponent
   * @param iAssocDef
   * @param iClassName
   * @param iAssociation
   * @param iActivity
   * @return
     */
    public static DispApProduct createNewDispProduct(ApItem iProduct, ApItem iComponent,
                PcComponentDefinition iAssocDef, String iClassName, ApAssociation iAssociation,
                HandleAssociatedProducts iActivity) {
      // iClassName must name a DispApProduct subclass. Any other entity type fails the cast, and
      // null is returned through the catch. When initDispAttributes fails, message 258 is pushed
      // and null is returned.
      try
      {
           DispApProduct newDispProduct = null;
           IlEntityHolder newDispProductH = new IlEntityHolder(newDispProduct);
           ErrorCode retStatus = Factory.createEntity(iClassName,newDispProductH);
           newDispProduct = (DispApProduct)newDispProductH.value;
           if (newDispProduct == null)
                return null;
           // init the display oriented attributes
           retStatus = newDispProduct.initDispAttributes(iProduct, iComponent, iAssocDef,
                iAssociation, iActivity);
           if (retStatus == ErrorCode.successCN)
                return newDispProduct;

           IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class),null,null,null,null, 0);
           return null;
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
      }
   }

    /**
     * This method creates a disp product instance
   *
   * @param iProduct
   * @param iComponent
   * @param iAssocDef
   * @param iClassName
   * @param iAssociation
   * @param iService
   * @return
     */
    public static DispApProduct createNewDispProduct(ApItem iProduct, ApItem iComponent,
                PcComponentDefinition iAssocDef, String iClassName, ApAssociation iAssociation,
                AssociatedProductsService iService) {
      // Same flow as the HandleAssociatedProducts overload; message 258 is pushed as an IlMessage
      // here.
      try
      {
           DispApProduct newDispProduct = null;
           IlEntityHolder newDispProductH = new IlEntityHolder(newDispProduct);
           ErrorCode retStatus = Factory.createEntity(iClassName,newDispProductH);
           newDispProduct = (DispApProduct)newDispProductH.value;
           if (newDispProduct == null)
                return null;
           // init the display oriented attributes
           retStatus = newDispProduct.initDispAttributes(iProduct, iComponent, iAssocDef,
                                                                          iAssociation, iService);
           if (retStatus == ErrorCode.successCN)
                return newDispProduct;

           IlMessage msg = new IlMessage(258);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
      }
      catch(Exception e)
      {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
      }
   }

    /**
     * This method initialises the disp product instance attributes
   *
   * @param iProduct
   * @param iComponent
   * @param iAssocDef
   * @param iAssociation
   * @param iService
   * @return
     */
    public ErrorCode initDispAttributes(ApItem iProduct,ApItem iComponent, PcComponentDefinition iAssocDef,
                                                ApAssociation iAssociation, AssociatedProductsService iService) {
            // The *Val setters report their own failures on the message stack and do not stop this
            // method. Only an exception from reading iProduct or iComponent ends it with errorCN,
            // for example a null iComponent or a null version state, and the attributes set before
            // that point stay set. orderActionId receives the order unit id, which getProductVal
            // and getASSOCIATED_ITEMVal later pass to OmOrderUnit.getOrderActionByOUId. Due date
            // and required date both start as the product's start date.
            try
            {
                Date date = iProduct.getStartDateVal();
                OmOrderAction orderAction = iProduct.getOrderAction();
                // init the product def value
                setPRODUCT_DEF(iProduct.getProductDefinition());
                // init the component def value
                setASSOCIATED_ITEM_DEF(iAssocDef);
                // initialize the product value
                setProductVal(iProduct);
                //initialize the product AP Id
                setAPIdVal(iProduct.getAPId());
                //initialize the product versionId
                setVerionIdVal(iProduct.getVersionIdVal());
                //initialize the OA reference number on the product
                if (orderAction != null)
                {
                     setOrderActionRefNumVal(Utils.strCast(orderAction.getReferenceNumberVal()));
                     setOrderActionIdVal(Utils.strCast(orderAction.getOrderUnitIdVal()));
                 }
            else
            {
                setOrderActionRefNumVal(null);
                     setOrderActionIdVal(null);
            }
            // initialize the product service id value
                setServiceIdVal(iProduct.getServiceIdVal());
                 //initialize the product due date
                setDueDateVal(date);
                 // init the required date
                setRequiredDateVal(date);
                // set state value
                setStateVal(iProduct.getObjState());
                 // set the final status value
                setFinalStatusVal(iProduct.getFinalStatusVal());
                 // save version state value for purpose of display
                 setversionStateCodeForGui(iProduct.getVersionStateVal().toString());
                // initialise availability
                setisAvailable(true);
                // initialize the associated item value
                setASSOCIATED_ITEM(iComponent);
                // initialize the associated item AP Id value
                setComponentAPIdVal(iComponent.getAPId());
                // init the associated-item service-id
                setComponentServiceIdVal(iComponent.getServiceIdVal());
                // initialize the product name
                setproductName(Utils.strCast(
                    iProduct.getProductDefinition().getNameByPurpose(null).getNameTextVal()));
                 // init the associated item name
                setcomponentName(Utils.strCast(
                    iComponent.getCatalogItem().getNameByPurpose(null).getNameTextVal()));
                 // set the assoicated item state
                setComponentStateVal(iComponent.getObjState());

                 // Order matters: this reads the attributes set above and rewrites serviceId, so
                 // it must stay after setServiceIdVal, setStateVal and setisAvailable.
                 initCalculatedAttrs();
                 // initialise enabling of product assoc minus
                 setm_isMinusEnabled(true);

                 // init the part of offer (and of currect offer) flag values
                 setisPartofCurrentOffer(false);
                 setIsSelectedInCurrentOffer(false);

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
     * This method initialises the disp product instance attributes
   *
   * @param iProduct
   * @param iComponent
   * @param iAssocDef
   * @param iAssociation
   * @param iActivity
   * @return
     */
    public ErrorCode initDispAttributes(ApItem iProduct,ApItem iComponent, PcComponentDefinition iAssocDef,
                                                ApAssociation iAssociation, HandleAssociatedProducts iActivity) {
            // Same steps as the AssociatedProductsService overload; keep the two in step.
            try {
                Date date = iProduct.getStartDateVal();
                OmOrderAction orderAction = iProduct.getOrderAction();

                // init the product def value
                setPRODUCT_DEF(iProduct.getProductDefinition());

                // init the component def value
                setASSOCIATED_ITEM_DEF(iAssocDef);

                // initialize the product value
                setProductVal(iProduct);

                // initialize the product AP Id
                 setAPIdVal(iProduct.getAPId());

                // initialize the product versionId
                setVerionIdVal(iProduct.getVersionIdVal());

                // initialize the OA reference number on the product
                if (orderAction != null) {
                    setOrderActionRefNumVal(Utils.strCast(orderAction.getReferenceNumberVal()));
                    setOrderActionIdVal(Utils.strCast(orderAction.getOrderUnitIdVal()));
                }
                else {
                    setOrderActionRefNumVal(null);
                    setOrderActionIdVal(null);
                }
                // initialize the product service id value
                setServiceIdVal(iProduct.getServiceIdVal());

                // initialize the product due date
                setDueDateVal(date);
                // init the required date
                setRequiredDateVal(date);

                 // set state value
                setStateVal(iProduct.getObjState());

                 // set the final status value
                setFinalStatusVal(iProduct.getFinalStatusVal());

                 // save version state value for purpose of display
                 setversionStateCodeForGui(iProduct.getVersionStateVal().toString());

                 // initialise availability
                 setisAvailable(true);

                 // initialize the associated item value
                 setASSOCIATED_ITEM(iComponent);

                 // initialize the associated item AP Id value
                setComponentAPIdVal(iComponent.getAPId());

                 // init the associated-item service-id
                 setComponentServiceIdVal(iComponent.getServiceIdVal());

                 // initialize the product name
                setproductName(Utils.strCast(
                    iProduct.getProductDefinition().getNameByPurpose(null).getNameTextVal()));

                   // init the associated item name
                  setcomponentName(Utils.strCast(
                    iComponent.getCatalogItem().getNameByPurpose(null).getNameTextVal()));

                  // set the assoicated item state
                 setComponentStateVal(iComponent.getObjState());

                 initCalculatedAttrs();

                 // initialise enabling of product assoc minus
                 setm_isMinusEnabled(true);

                 // init the part of offer (and of currect offer) flag values
                 setisPartofCurrentOffer(false);
                 setIsSelectedInCurrentOffer(false);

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
      * This method initialises state dependent attributes.
   *
      */
    public void initCalculatedAttrs() {
            // This must run after state, service id, AP id, order action reference number and
            // isAvailable are set, since it reads all of them. The service id attribute is
            // replaced by its display text. A pending product with reference number 12 and service
            // id 555 gets "OA 12 - 555". An assigned product without a service id and with AP id 7
            // gets "AP 7 - SID undetermined". An assigned product with a service id keeps it. Call
            // this once per object: a second call on a pending product prefixes the text again.
            // Assigned products also get a null due date, and the rule non-compliance and
            // new-association-version flags are reset.
            try
            {
               final String sep = " - ";
               final String unSID = "SID undetermined";

               // initialise an unselected state
               setselected(false);
               // initialise an allowance to select current product
               setselectedInd(getisAvailable());

               // initialise the displayed service id field
               if (getserviceId() != null) {
                   if (!isAssigned()) {
                      setServiceIdVal(
                      "OA " + Utils.strCast(getorderActionRefNum()) + sep + Utils.strCast(getserviceId()));
                    }
               }
               else {
                     if (isAssigned()) {
                          setServiceIdVal("AP " + Utils.strCast(getAPId()) + sep + unSID);
                     }
                     else
                          setServiceIdVal("OA " + Utils.strCast(getorderActionRefNum()) + sep + unSID);
               }
               // init ended date to null for assigned products
               if (getstate() == APStateTP.AS)
                    setDueDateVal(null);
               // init rule-non-compliance to FALSE
               setisRuleNotCompliant(false);
               // init new version of assoc to FALSE
               setm_doCreateNewAssocVersion(false);
            }
            catch(Exception e)
            {
                 IlMessage msg = new IlMessage(3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
            }
     }

     /**
      * This method manages the retrieval of the related products.
   *
   * @param iCustomerId
   * @param iRelation
   * @param iState
   * @param iDate
   * @param iReqDate
   * @param iOrderModeInd
   * @param iService
   * @param io_products
   * @return
      */
    public static ErrorCode getProductsByCustomerAndRelation(String iCustomerId, Relation iRelation,
            APStateTP.APState iState, Date iDate, Date iReqDate, int iOrderModeInd, AssociatedProductsService iService, ListSetHolder io_products) {
            // io_products.value is replaced with a ProtectableListSet built from it, and results
            // are appended there, so read the results from the holder after the call. On errorCN,
            // products appended before the failure stay in it. Every query row must be a
            // DispApProduct, and each row gets formatAfterQuery before it is added.
            try
            {
                 io_products.value = new ProtectableListSet(io_products.value);
                 NativeQuery ilQuery = null;
                 List resultList = new TypedList(Object.class);
                 ListSet sources = iRelation.getSOURCE_ITEMsVal();
                 DispApProduct disp = null;
                 NativeQueryHolder ilQueryH = new NativeQueryHolder(ilQuery);
                 if (buildQueryByCustomerAndRelation(iCustomerId, iRelation, iState, iDate, iReqDate, iOrderModeInd, iService, ilQueryH) != ErrorCode.successCN)
                      return ErrorCode.errorCN;
                 ilQuery = ilQueryH.value;
                 // choose the applicable refinement filter
                 // when filtering by 'SourceItems' list (the filtering function accounts for
                 // both actual SourceItems and optional Offer as one SourceItem only)
                 if (!sources.isEmpty()) {
                      // refineQuery receives true when the relation has source items and false
                      // otherwise.
                      ilQueryH = new NativeQueryHolder(ilQuery);
                      if (iService.refineQuery(ilQueryH, true) != ErrorCode.successCN)
                           return ErrorCode.errorCN;
                      ilQuery = ilQueryH.value;
                 }
                 // when relation has no SourceItems
                 else {
                      ilQueryH = new NativeQueryHolder(ilQuery);
                      if (iService.refineQuery(ilQueryH, false) != ErrorCode.successCN)
                           return ErrorCode.errorCN;
                      ilQuery = ilQueryH.value;
                    }
                 if (ilQuery.executeQuery(resultList) != ErrorCode.successCN)
                      return ErrorCode.errorCN;
                 // move result object to final result list
                 for (Iterator resultIterator = resultList.iterator();
                          resultIterator.hasNext();
                           ){
                      Object r = resultIterator.next();
                      disp = (DispApProduct) r;
                      // format the disp product attributes
                      disp.formatAfterQuery(iRelation, iDate, iReqDate);
                      // add object to final result set
                      io_products.value.add(disp);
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
       * This method manages the retrieval of the related products.
    *
    * @param iCustomerId
    * @param iRelation
    * @param iState
    * @param iDate
    * @param iReqDate
    * @param iOrderModeInd
    * @param iActivity
    * @param io_products
    * @return
       */
      public static ErrorCode getProductsByCustomerAndRelation(String iCustomerId, Relation iRelation,
            APStateTP.APState iState, Date iDate, Date iReqDate, int iOrderModeInd, HandleAssociatedProducts iActivity, ListSetHolder io_products) {
            try
            {
                 // Same flow as the AssociatedProductsService overload, using the activity's query
                 // builder and refiner.
                 io_products.value = new ProtectableListSet(io_products.value);
                 NativeQuery ilQuery = null;
                 List resultList = new TypedList(Object.class);
                 ListSet sources = iRelation.getSOURCE_ITEMsVal();
                 DispApProduct disp = null;
                 NativeQueryHolder ilQueryH = new NativeQueryHolder(ilQuery);
                 if (buildQueryByCustomerAndRelation(iCustomerId, iRelation, iState, iDate, iReqDate, iOrderModeInd, iActivity, ilQueryH) != ErrorCode.successCN)
                      return ErrorCode.errorCN;
                 ilQuery = ilQueryH.value;
                 // choose the applicable refinement filter
                 // when filtering by 'SourceItems' list (the filtering function accounts for
                 // both actual SourceItems and optional Offer as one SourceItem only)
                 if (!sources.isEmpty()) {
                      ilQueryH = new NativeQueryHolder(ilQuery);
                      if (iActivity.refineQuery(ilQueryH, true) != ErrorCode.successCN)
                           return ErrorCode.errorCN;
                      ilQuery = ilQueryH.value;
                 }
                 // when relation has no SourceItems
                 else {
                      ilQueryH = new NativeQueryHolder(ilQuery);
                      if (iActivity.refineQuery(ilQueryH, false) != ErrorCode.successCN)
                           return ErrorCode.errorCN;
                      ilQuery = ilQueryH.value;
                    }
                 if (ilQuery.executeQuery(resultList) != ErrorCode.successCN)
                      return ErrorCode.errorCN;
                   // move result object to final result list
                   for (Iterator resultIterator = resultList.iterator();
                          resultIterator.hasNext();
                          ){
                             Object r = resultIterator.next();
                             disp = (DispApProduct) r;
                             // format the disp product attributes
                             disp.formatAfterQuery(iRelation, iDate, iReqDate);
                             // add object to final result set
                             io_products.value.add(disp);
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
       * Custom initialisation of attributes for the objects that were retrieved
       * through the query.
    *
    * @param iRelation
    * @param iDate
    * @param iReqDate
       */
      protected void formatAfterQuery(Relation iRelation, Date iDate, Date iReqDate) {
             // The required date is the later of iDate and iReqDate, and iReqDate wins a tie.
             // Example: iDate day 3 with iReqDate day 5 gives day 5; iDate day 9 with iReqDate day
             // 5 gives day 9. A null version state throws before the required date and
             // availability are set, so this call leaves both unset.
             try{
                  // 'retrieve' related objects in memory
                  PcComponentDefinition child =
                                             (PcComponentDefinition)iRelation.getCHILDVal();

                  // put related pc objects into member objects
                  setASSOCIATED_ITEM_DEF(child);

                  // save version state value for purpose of display
                   setversionStateCodeForGui(getVersionState().toString());

                  // set required date (later date of due date and start date)
                  if(DateTime.compare(iDate, iReqDate) <1)
                       setRequiredDateVal(iReqDate);
                  else
                       setRequiredDateVal(iDate);

                  //initialise availability attribute
                  setisAvailable(true);
             }
             catch(Exception e)
             {
                 IlMessage msg = new IlMessage(3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
             }
       }

      /**
       * Query builder variant for an activity; returns null.
    *
    * @param iCustomerId
    * @param iRelation
    * @param iState
    * @param iDate
    * @param iReqDate
    * @param iOrderModeInd
    * @param iActivity
    * @param io_ilQuery
    * @return
       */
      public static ErrorCode buildQueryByCustomerAndRelation(String iCustomerId,
            Relation iRelation,
            APStateTP.APState iState,
            Date iDate,
            Date iReqDate,
            int iOrderModeInd,
            HandleAssociatedProducts iActivity,
            NativeQueryHolder io_ilQuery) {
                 return null;
            }

      /**
       * This method builds the query that loads the products related to the
       * customer through the given relation.
    *
    * @param iCustomerId
    * @param iRelation
    * @param iState
    * @param iDate
    * @param iReqDate
    * @param iOrderModeInd
    * @param iService
    * @param io_ilQuery
    * @return
       */
      public static ErrorCode buildQueryByCustomerAndRelation(String iCustomerId,
            Relation iRelation,
            APStateTP.APState iState,
            Date iDate,
            Date iReqDate,
            int iOrderModeInd,
            AssociatedProductsService iService,
            NativeQueryHolder io_ilQuery) {
         // Parameters are bound by position, so every addParameter call below must stay in the
         // order the chosen named query expects. How many are bound depends on the branch. A
         // normal query with source items binds 16 values: customer, date, date, state, order
         // mode, delivery flag, AP id, version id, relation id, catalog version, child id,
         // language, date, date, state indicator, language. A future query with source items binds
         // 12, a normal one without source items 12, and a future one without source items 8.
         try {
            ApItem tempProd = null;
            int modeInd = -2147483647;

            // Relation id and catalog version come from the original relation, while the child
            // definition and the source items are read from iRelation itself.
            String relationId = iRelation.getOriginalRelation().getRelationIdVal();
            PcComponentDefinition child =
               (PcComponentDefinition) iRelation.getCHILDVal();
            String childId = child.getCIdVal();
            ListSet sources = iRelation.getSOURCE_ITEMsVal();
            Date queryDate = iDate;
            String queryName = null;
            // Language is read once and bound twice: after the component id, and as the last
            // parameter.
            LanguageTP.Language language = IlSession.getCorrectLanguage();

            // -2147483647 marks "no state parameter"
            int stateInd = -2147483647;

            // control variables
            boolean isFuture = false;

            // when SourceItem-s are defined in the relation - they must have
            // negotiated version
            ApItem negProduct = null;
            String versionId = null;
            String apId = null;
            String pcVer=Utils.strCast(iRelation.getOriginalRelation().getVersionIdVal());
            // choose the appropriate query (namely, choose 'f'uture or normal ...)
            // according to comparison of Negotiate date (iDate) and Require date (iReqDate)
            if (!sources.isEmpty()) {
               // The future query is chosen only when the negotiate date iDate is later than
               // iReqDate and the state is not AS, and it then runs at iReqDate. Equal dates, or
               // an AS state, take the normal query at iDate.
               if ((DateTime.compare(iDate, iReqDate) > 0) && (iState != APStateTP.AS)) {
                  /* FUTURE DATE */
                  queryDate = iReqDate;
                  IlQueryHolder io_ilQuery_valueH = new IlQueryHolder(io_ilQuery.value);
                  // Only the first source item's type selects between the product and the offer
                  // variant of the query, so a relation mixing item types is queried as whatever
                  // its first item is.
                  if (( (SourceItem) sources.get(0)).getItemType().equals(CatalogItemTypeTP.PR))
                     queryName = "AHFutureProductsBySourceItems";
                  else
                     queryName = "AHFutureProductsBySourceItemsOffer";

                  if (IlQuery.getTheQuery(queryName, io_ilQuery_valueH) != ErrorCode.successCN) {
                	 // io_ilQuery.value is taken from the holder on failure as well as on success,
                	 // before message 596 is pushed and errorCN returned.
                	 io_ilQuery.value = (NativeQuery)io_ilQuery_valueH.value;
                     IlMessage msg = new IlMessage(596);
                     IlSession.getSession().getMessageStack().push(msg);
                     return ErrorCode.errorCN;
                  }
                  io_ilQuery.value = (NativeQuery)io_ilQuery_valueH.value;
                  isFuture = true;
               }
               else {
                  // normal query (e.g. negotiate date before required date / AS)
                  IlQueryHolder io_ilQuery_valueH = new IlQueryHolder(io_ilQuery.value);
                  if (( (SourceItem) sources.get(0)).getItemType().equals(CatalogItemTypeTP.PR))
                     queryName = "AHProductsBySourceItems";
                  else
                     queryName = "AHProductsBySourceItemsOffer";

                  if (IlQuery.getTheQuery(queryName, io_ilQuery_valueH) != ErrorCode.successCN) {
                	 io_ilQuery.value = (NativeQuery)io_ilQuery_valueH.value;
                     IlMessage msg = new IlMessage(596);
                     IlSession.getSession().getMessageStack().push(msg);
                     return ErrorCode.errorCN;
                  }
                  io_ilQuery.value = (NativeQuery)io_ilQuery_valueH.value;
                  // Only normal queries get a state indicator, 0 for AS and -1 otherwise. Future
                  // queries leave stateInd at the -2147483647 marker, which skips its binding
                  // further down.
                  if (iState == APStateTP.AS) {
                     stateInd = 0;
                  }
                  else {
                     stateInd = -1;
                  }
               }
            }
            else {
               if ((DateTime.compare(iDate, iReqDate) > 0) && (iState != APStateTP.AS)) {
                  /* FUTURE DATE */
                  queryDate = iReqDate;
                  IlQueryHolder io_ilQuery_valueH = new IlQueryHolder(io_ilQuery.value);
                  if (IlQuery.getTheQuery("AHFutureProductsByComponent", io_ilQuery_valueH) !=
                              ErrorCode.successCN) {
                	 io_ilQuery.value = (NativeQuery)io_ilQuery_valueH.value;
                     IlMessage msg = new IlMessage(596);
                     IlSession.getSession().getMessageStack().push(msg);
                     return ErrorCode.errorCN;
                  }
                  io_ilQuery.value = (NativeQuery)io_ilQuery_valueH.value;
                  isFuture = true;
               }
               else {
                  /* NORMAL query (negotiate date before required date) */
                  IlQueryHolder io_ilQuery_valueH = new IlQueryHolder(io_ilQuery.value);
                  if (IlQuery.getTheQuery("AHProductsByComponent", io_ilQuery_valueH) !=
                  	   ErrorCode.successCN) {
                	 io_ilQuery.value = (NativeQuery)io_ilQuery_valueH.value;
                     IlMessage msg = new IlMessage(596);
                     IlSession.getSession().getMessageStack().push(msg);
                     return ErrorCode.errorCN;
                  }
                  io_ilQuery.value = (NativeQuery)io_ilQuery_valueH.value;
                  if (iState == APStateTP.AS) {
                     stateInd = 0;
                  }
                  else {
                     stateInd = -1;
                  }
               }
            }

            // add common parameters

            // add Customer-ID field
            if (io_ilQuery.value.addParameter(iCustomerId) != ErrorCode.successCN)
                 return ErrorCode.errorCN;

            // add query date
            if (io_ilQuery.value.addParameter(queryDate) != ErrorCode.successCN)
                 return ErrorCode.errorCN;

            // add query date
            if (!isFuture)
               if (io_ilQuery.value.addParameter(queryDate) != ErrorCode.successCN)
                    return ErrorCode.errorCN;

            // add State field
            if (io_ilQuery.value.addParameter(iState) != ErrorCode.successCN)
                 return ErrorCode.errorCN;

            // add Order-Mode field - namely (correct query)
            if (io_ilQuery.value.addParameter(new Integer(iOrderModeInd)) != ErrorCode.successCN)
                 return ErrorCode.errorCN;

            // add dynamic order-mode field of super component
            // (either it is DELIVERY - correct, or something else - incorrect.
            // Could be done at controller layer - but this is cleaner)
            ApItemHolder tempProdH = new ApItemHolder(tempProd);
            // The order mode of the activity's main product sets the delivery flag: 0 when
            // ApVersion.thisIsDeliveryMode accepts it, -1 otherwise. A null product from the
            // activity throws, and the method returns errorCN.
            iService.getActivity().getProduct(tempProdH);
            tempProd = tempProdH.value;
            DynOrderModeTP.DynOrderMode orderMode = tempProd.getOrderModeVal();
            if (ApVersion.thisIsDeliveryMode(orderMode)) {
               modeInd = 0;
            }
            else {
               modeInd = -1;
            }

            // add super component delivery mode status field.
            if (io_ilQuery.value.addParameter(new Integer(modeInd)) != ErrorCode.successCN)
                 return ErrorCode.errorCN;

            // add source-items mandatory data
            // (if exists in Relation definition)
            if (!sources.isEmpty()) {
               // Source-item queries need the negotiated product's AP id and version. Without a
               // negotiated product, message 258 is pushed and no further parameters are bound.
               negProduct = iService.getNegotiatedProduct();
               if (negProduct == null) {
                  IlMessage msg = new IlMessage(258);
                  IlSession.getSession().getMessageStack().push(msg);
                  return ErrorCode.errorCN;
               }
               versionId = negProduct.getVersionIdVal();
               apId = negProduct.getAPId();
               if (io_ilQuery.value.addParameter(apId) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
               if (io_ilQuery.value.addParameter(versionId) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
               if (io_ilQuery.value.addParameter(relationId) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
               // pc version
               if (!sources.isEmpty()) {
            	   // The catalog relation version is bound as an Integer, so a version id that is
            	   // not a decimal number throws NumberFormatException and the method returns
            	   // errorCN.
            	   if(io_ilQuery.value.addParameter(Integer.valueOf(pcVer)) != ErrorCode.successCN)
            		   return ErrorCode.errorCN;
               }
                  
               // component id
               if (io_ilQuery.value.addParameter(childId) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }
            else {
               // add component id
               if (io_ilQuery.value.addParameter(childId) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }

            // add Language field
            if (io_ilQuery.value.addParameter(language) != ErrorCode.successCN)
                 return ErrorCode.errorCN;
           // Future queries bind the query date once; normal ones bind it three more times, once
           // right after the first date and twice here.
           if (!isFuture) {
              // add query date
              if (io_ilQuery.value.addParameter(queryDate) != ErrorCode.successCN)
                   return ErrorCode.errorCN;
              // add query date
              if (io_ilQuery.value.addParameter(queryDate) != ErrorCode.successCN)
                   return ErrorCode.errorCN;
           }
            // add State field
            if (stateInd != -2147483647) {
               if (io_ilQuery.value.addParameter(new Integer(stateInd)) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }
            // add Language field
            if (io_ilQuery.value.addParameter(language) != ErrorCode.successCN)
                 return ErrorCode.errorCN;

            return ErrorCode.successCN;
         }
         catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
         }
      }

     /**
      * This method manipulates list sets in order to filter the right contents
      * out of each list
    *
    * @param io_set1
    * @param io_set2
      */
   public static void filterProducts(ListSetHolder io_set1, ListSetHolder io_set2) {
            // After the call, io_set1 holds only products whose final status is AC. For each of
            // those, io_set2 loses the first product with the same AP id; products removed from
            // io_set1 leave io_set2 untouched. Both holders get new ProtectableListSet values, so
            // read the results from the holders. An exception stops the filtering part way.
            try
            {
               io_set1.value = new ProtectableListSet(io_set1.value);
               io_set2.value = new ProtectableListSet(io_set2.value);
                 Iterator dispIterator = io_set1.value.iterator();
                 while( dispIterator.hasNext())
                   {
                       DispApProduct d = (DispApProduct)dispIterator.next();
                       if (d.getFinalStatusVal() != APStatusTP.AC) {
                              dispIterator.remove();
                              continue;
                       }
              ListSetHolder io_set2_valueH = new ListSetHolder(io_set2.value);
              DispApProduct disp = findDisp(d, io_set2_valueH);
                      io_set2.value = new ProtectableListSet(io_set2_valueH.value);
                      // remove the matching product from the second set
                      if (disp != null)
                           io_set2.value.remove(disp);
                 }
            }
            catch(Exception e)
            {
                 IlMessage msg = new IlMessage(3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
            }
     }

      /**
       * This method finds a dispProduct object in a list set
    *
    * @param disp
    * @param io_disps
    * @return
       */
      public static DispApProduct findDisp(DispApProduct disp, ListSetHolder io_disps) {
            // Matches by AP id with equals and returns the first match. A set entry with a null AP
            // id throws, and null is returned.
            try
            {
                 Iterator dispIterator = io_disps.value.iterator();
                 while( dispIterator.hasNext())
                 {
                      DispApProduct d = (DispApProduct)dispIterator.next();
                      if (d.getAPId().equals(disp.getAPId())){
                           return d;
                      }
                 }
                 return null;
            }
            catch(Exception e)
            {
                 IlMessage msg = new IlMessage(3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
                 return null;
            }
     }

     /**
      * This method serches for a DisProduct instance by its APId in a ListSets
    *
    * @param iApId
    * @param io_disps
    * @return
      */
    public static DispApProduct findDispById(String iApId, ListSetHolder io_disps) {
            // Same match as findDisp; a null iApId matches no entry.
            try
            {
                Iterator dispIterator = io_disps.value.iterator();
                 while( dispIterator.hasNext()) {
                      DispApProduct d = (DispApProduct)dispIterator.next();
                      if (d.getAPId().equals(iApId)){
                           return d;
                      }
                }
                return null;
            }
              catch(Exception e)
            {
               IlMessage msg = new IlMessage(3009, e, true);
               IlSession.getSession().getMessageStack().push(msg);
               return null;
            }
     }

     /**
      * This  method makes a relational lookup into the OM pending orders based on the
      * APID of the main product selected previously on the GUI.
    *
    * @return
      */
    public ListSet retreivePendingOrders() {
            // Any failure returns the shared EpiCollections.EMPTY_LISTSET. A non-success status
            // from factoryPendingOrders also pushes message 381; an exception, for instance from a
            // null product, pushes 3009.
            try
            {
                ListSet displayPendingOrders = EpiCollections.EMPTY_LISTSET;
                String mainApId = null;
                ErrorCode retStatus = null;

                // get the main's product ap id
                mainApId = getProductVal().getAPId();

                ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
                displayPendingOrders =
                            new ProtectableListSet(DisplayPendingOrder.factoryPendingOrders(mainApId, retStatusH));
                retStatus = retStatusH.value;
                if (retStatus == ErrorCode.successCN)
                     return displayPendingOrders;
                else {
                     IlSession.getSession().getMESSAGE_STACKVal().push(
                               381, new TypedList(String.class), null, null, null, null, 0);
                     return EpiCollections.EMPTY_LISTSET;
                }
            }
            catch(Exception e)
            {
               IlMessage msg = new IlMessage(3009, e, true);
               IlSession.getSession().getMessageStack().push(msg);
               return EpiCollections.EMPTY_LISTSET;
               }
     }

    /**
     * This method removes from list set the assigned components
   *
   * @param io_products
      */
   public static void removeAssingedComponents(ListSetHolder io_products
            ) {
            try
            {
               io_products.value = new ProtectableListSet(io_products.value);
                 // remove the assigned components
                Iterator productIterator = io_products.value.iterator();
                DispApProduct p;
                while( productIterator.hasNext()) {
                     p = (DispApProduct)productIterator.next();
                     // Filters on the associated component's state, not the product's state.
                     if (p.getComponentStateVal() == APStateTP.AS)
                          productIterator.remove();
                }
            }
            catch(Exception e)
            {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
     }

     /**
      * This method return the mode of pending OAs.
    *
    * @return
      */
    public CheckPendingModeTP.CheckPendingMode getPendingOAModeHook(){
            // The default checks ALL pending OAs. Subclasses override this to narrow the check,
            // and the result feeds every isPendingRemoveExists call in this class.
            try
            {
                 // hook for subclasses to override
                return CheckPendingModeTP.ALL;
            }
            catch(Exception e)
            {
               IlMessage msg = new IlMessage(3009, e, true);
               IlSession.getSession().getMessageStack().push(msg);
               return null;
            }
     }

    // check if there is a pending OA that affects the product and/or its associated item
    /**
     * This method checks pending Oas.
   *
   * @param iDisplayMsg
   * @param iProduct
   * @return successCN if there is no error and errorCN otherwise.
     */
    public ErrorCode checkPendingOAs(boolean iDisplayMsg, ApItem iProduct) {
            // This overload pre-filters for the detailed one: a pending removal of iProduct in the
            // same order unit, or one already suspended, is never a conflict. Otherwise the
            // removal's start date and status are forwarded, together with the related associated
            // disp's catalog relation, with suspend checking on. There is no catch here, so an
            // iProduct without an order action, or a null related associated disp, throws to the
            // caller.
            CheckPendingModeTP.CheckPendingMode checkMode = null;
            ApItem removedProductVersion = null;
            Date removedProductVersionDate = null;
            APStatusTP.APStatus removedProductVersionStatus = null;
            Date productStartDate = null;

            checkMode = getPendingOAModeHook();

            productStartDate = iProduct.getStartDateVal();
            // check if there is pending remove disconnect in the same OA
            ApItemHolder removedProductVersionH = new ApItemHolder(removedProductVersion);
            ApController.isPendingRemoveExists(iProduct, iProduct.getStartDateVal(), removedProductVersionH, checkMode);
            removedProductVersion = removedProductVersionH.value;
            if (removedProductVersion != null) {
               // Compares the parent order unit id of iProduct's order action with the removed
               // version's order action id.
               if (iProduct.getOrderAction().getParentOrderUnitIdVal().
                  equals(removedProductVersion.getOrderActionIdVal()))
                  return ErrorCode.successCN;
               else {
                  if (removedProductVersion.getFinalStatusVal() == APStatusTP.SU)
                     return ErrorCode.successCN;
               }
               removedProductVersionDate = removedProductVersion.getStartDateVal();
               removedProductVersionStatus = removedProductVersion.getFinalStatusVal();
            }
            Relation relation = getRELATED_DISPASSOCIATED().getCATALOG_RELATIONVal();
            return checkPendingOAs(iDisplayMsg, productStartDate, removedProductVersionDate, removedProductVersionStatus, relation, true);
      }

      /**
       * This method checks Pending Oas.
    *
    * @param iDisplayMsg
    * @param productStartDate
    * @param productVersionDate
    * @return successCN if there is no error and errorCN otherwise.
       */
      public ErrorCode checkPendingOAs(boolean iDisplayMsg, Date productStartDate, Date productVersionDate) {
              // Passes no status and no relation, with suspend checking off, so only the date
              // comparison can clear a pending removal.
              return checkPendingOAs(iDisplayMsg,productStartDate,productVersionDate,null,null,false);
      }

      /**
       * This method allows more granular control of pending OAs.
    *
    * @param iDisplayMsg
    * @param productStartDate
    * @param removedProductVersionDate
    * @param productVersionStatus
    * @param relation
    * @param shouldCheckSuspend
    * @return successCN if there is no error and errorCN otherwise.
       */
      public ErrorCode checkPendingOAs(boolean iDisplayMsg, Date productStartDate, Date removedProductVersionDate,
            APStatusTP.APStatus productVersionStatus, Relation relation, boolean shouldCheckSuspend) {
            // This method has no try/catch, so exceptions from the lookups reach the caller;
            // checkProductAvailability catches them. The product is checked first, and the
            // associated item only when the product has no pending removal.
            CheckPendingModeTP.CheckPendingMode checkMode = null;
            ApItem removedProductVersion = null;
            ApItem associatedProduct, associatedItem = null;
            List msgParams = new TypedList(String.class);
            checkMode = getPendingOAModeHook();
            associatedProduct = getProductVal();
            associatedItem = getASSOCIATED_ITEMVal();

            ApItemHolder removedProductVersionH = new ApItemHolder(removedProductVersion);
            ApController.isPendingRemoveExists(associatedProduct, productStartDate, removedProductVersionH, checkMode);
            removedProductVersion = removedProductVersionH.value;
            
           boolean isRefRelMandatory = false;
           if (relation != null)
              isRefRelMandatory = relation.getIsMandatoryVal() == BooleanValTP.TRUE;
         
              //suspended connectTo
             if(shouldCheckSuspend&&(removedProductVersion!=null)&&((removedProductVersion.getFinalStatusVal() == APStatusTP.SU)&&!isRefRelMandatory
                  ||((removedProductVersion.getFinalStatusVal() == APStatusTP.SU)&& OmHooks.isSuspendConnectionAllowed()))){
                return ErrorCode.successCN;
             }
             //suspended add offer
             if(shouldCheckSuspend&&(removedProductVersion!=null)&&(removedProductVersion.getFinalStatusVal()==APStatusTP.SU)
                   &&(productVersionStatus==APStatusTP.SU)) {
                 return ErrorCode.successCN;
              }


              // The removal date passed in by the caller is compared with the pending removal
              // found here. If it starts on or before that removal, there is no conflict: for
              // example day 5 against day 7, or both on day 7.
              if (removedProductVersion != null) {
               // no conflict when the given removal date is not after the pending removal
                  if( removedProductVersionDate != null &&
                      removedProductVersionDate.compareTo(removedProductVersion.getStartDateVal())<=0){
                      return ErrorCode.successCN;
                  }
               // in case of product
               // create error message format
                  msgParams = createErrorMsgParams(associatedProduct, relation);
                  // iDisplayMsg chooses between pushing message 1000428 on the session stack now
                  // and storing it in errorMSG for later display.
                  if (iDisplayMsg)
                     IlSession.getSession().getMESSAGE_STACKVal().push(
                        new IlMessage(1000428, msgParams.toArray(), true));
                  else
                     seterrorMSG(new IlMessage(1000428, msgParams.toArray(), true));
                  //for suspend
                  if(getRELATED_DISPASSOCIATED()!=null && getRELATED_DISPASSOCIATED().getparentDisp()!=null) {
                     // Each reported conflict raises the parent disp's suspend count by one, so
                     // checking the same product twice counts it twice.
                     int currentSuspendCount=getRELATED_DISPASSOCIATED().getparentDisp().getcurrentSuspendCount();
                     getRELATED_DISPASSOCIATED().getparentDisp().setcurrentSuspendCount(currentSuspendCount+1);
                  }
                  return ErrorCode.errorCN;
              }
               else {
                  msgParams.clear();
                  // The associated item is checked only when its AP id differs from the product's;
                  // an item equal to its product was already covered above. A null associated item
                  // throws out of this method.
                  if (!associatedItem.getAPId().equals(associatedProduct.getAPId())) {
                    // check if there is pending remove disconnect in the same OA
                    removedProductVersionH = new ApItemHolder(removedProductVersion);
                    ApController.isPendingRemoveExists(associatedItem, productStartDate, removedProductVersionH, checkMode);
                    // For the associated item the suspend checks read getItemStatusVal, while the
                    // product checks above read getFinalStatusVal.
                    removedProductVersion = removedProductVersionH.value;
                    //suspended connectTo
                    if(shouldCheckSuspend&&(removedProductVersion!=null)&&((removedProductVersion.getItemStatusVal() == APStatusTP.SU)&&!isRefRelMandatory
                         ||((removedProductVersion.getItemStatusVal() == APStatusTP.SU)&& OmHooks.isSuspendConnectionAllowed()))){
                       return ErrorCode.successCN;
                    }
                    //suspended add offer
                    if(shouldCheckSuspend&&(removedProductVersion!=null)&&(removedProductVersion.getItemStatusVal()==APStatusTP.SU)
                          &&(productVersionStatus==APStatusTP.SU)) {
                        return ErrorCode.successCN;
                     }
                    if (removedProductVersion != null) {
                       // no conflict when the given removal date is not after the pending removal
                       if( removedProductVersionDate != null &&
                           removedProductVersionDate.compareTo(removedProductVersion.getStartDateVal())<=0){
                           return ErrorCode.successCN;
                       }
                       // create message parameters
                       msgParams = createErrorMsgParams(associatedItem, relation);
                       if (iDisplayMsg)
                          IlSession.getSession().getMESSAGE_STACKVal().push(
                             new IlMessage(1000428, msgParams.toArray(), true));
                       else
                          seterrorMSG(new IlMessage(1000428, msgParams.toArray(), true));
                       if(getRELATED_DISPASSOCIATED()!=null && getRELATED_DISPASSOCIATED().getparentDisp()!=null) {
                          int currentSuspendCount=getRELATED_DISPASSOCIATED().getparentDisp().getcurrentSuspendCount();
                          getRELATED_DISPASSOCIATED().getparentDisp().setcurrentSuspendCount(currentSuspendCount+1);
                       }
                       return ErrorCode.errorCN;
                     }
                  }
               }
          // no pending OAs exist
          return ErrorCode.successCN;
      }

    /**
     * This method get disply fileds.
   *
   * @return a list of displayed fields
      */
   @Override
   public List getDisplayedFields() {
            // The result lists productAtrs first, then the custom fields; a failure returns
            // Collections.EMPTY_LIST.
            try
            {
                List newVal = getCustomFields();
                 List allList = new ProtectableList(productAtrs);

                 if (!newVal.isEmpty())
                     allList.addAll(newVal);

                 return allList;
            }
            catch(Exception e)
            {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return Collections.EMPTY_LIST;
            }
     }

      /**
       * This method calls the checkPendingOAs() method that was written for
       * control of association DELETE to decide if auotmatic deselect is required
       * or not, and deselects product automatically according to its result.
    *
    * @param iDisplayMsg
    * @param iProduct
    * @return
       */
      public boolean checkProductAvailability(boolean iDisplayMsg, ApItem iProduct) {
            // Only errorCN marks the product unavailable and clears selectedInd. An exception
            // returns false but leaves selectedInd unchanged.
            try
            {
                 ErrorCode retStat = null;
                 // check availability
                 retStat = checkPendingOAs(iDisplayMsg, iProduct);
                 if (retStat == ErrorCode.errorCN){
                      setselectedInd(false);
                      return false;
                 }
                 return true;
            }
            catch(Exception e)
            {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return false;
            }
     }

       /**
        * This method clear attributes added to DispProduct in CRM actiivity.
        *  Must be overridden in the specific CRM activity
        */
      public void clearAdditionalAttributes() {}

  /**
   * This method returns true if a parent relationship demands additional constraint.
   *
   * @param iProduct suitable AP Item to be checked
   * @param iRemovedVersion pending REMOVED version in the same OA as related product version
   *        (could be null if parent is not in same OA)
   * @return
   *
   */
   public boolean isExistsParentPendingOA(ApItem iProduct, ApItem iRemovedVersion) {
     // Finds a pending removal to compare with: the caller's iRemovedVersion, else one of this
     // disp's product, else one of its associated item. With none of these the result is false.
     try {
       Date negotiateDueDate = iProduct.getStartDateVal();
       ApItem removedProductVersion = null;
       CheckPendingModeTP.CheckPendingMode checkMode = getPendingOAModeHook();
       ApItem associatedProduct, associatedItem = null;

       if (iRemovedVersion == null) {
         associatedProduct = getProductVal();
           ApItemHolder iRemovedVersionH = new ApItemHolder(iRemovedVersion);
           ApController.isPendingRemoveExists(associatedProduct, negotiateDueDate, iRemovedVersionH , checkMode);
         iRemovedVersion = iRemovedVersionH.value;

         if (iRemovedVersion == null) {
           associatedItem = getASSOCIATED_ITEMVal();
             iRemovedVersionH = new ApItemHolder(iRemovedVersion);
             ApController.isPendingRemoveExists(associatedItem, negotiateDueDate, iRemovedVersionH , checkMode);
           iRemovedVersion = iRemovedVersionH.value;
           if (iRemovedVersion == null)
             return false;
         }
       }

       // check if there is a SHORTER pending removed version of the related product
       ApItemHolder removedProductVersionH = new ApItemHolder(removedProductVersion);
        ApController.isPendingRemoveExists(iProduct, negotiateDueDate, removedProductVersionH , checkMode);
      removedProductVersion = removedProductVersionH.value;
       // iProduct's own pending removal must start no later than the reference removal for the
       // constraint to be added. Example: with the reference removal on day 10, an iProduct
       // removal on day 8 or day 10 gives true, and one on day 12 gives false.
       if ( (removedProductVersion == null) ||
            (removedProductVersion.getStartDateVal().
             compareTo(iRemovedVersion.getStartDateVal()) > 0))
         return false;

       // ADD DEPENDANCY of related product to current related assoc pending Oa
       // (for UNDO removal of the related assoc)
       // MAKE the dependancy TWO-SIDED (because we do not know the real operation)
       addadditionalConstraintedOAs(iRemovedVersion.getOrderAction());

       // (and for UNDO removal of both versions)
       addadditionalConstraintedOAs(removedProductVersion.getOrderAction());

       // Both order actions have been added to additionalConstraintedOAs before true is returned.
       return true;
     }
     catch (Exception e) {
       IlMessage msg = new IlMessage(3009, e, true);
       IlSession.getSession().getMessageStack().push(msg);
       return false;
     }
   }

    /**
     * Gets the order reference number
   *
   * @return
     */
    public abstract String getorderRefNum();

    /**
     * Sets the order reference number
   *
   * @param newVal
     */
    public abstract void setorderRefNum(String newVal);

    /**
     * gets the orderRefNum
   *
   * @return
     */
     public String getorderRefNumVal(){
         // Unlike the other *Val accessors this has no catch, so exceptions reach the caller.
         return getorderRefNum();
        }

        /**
         * sets the orderRefNum value
      *
      * @param id
         */
         public void setorderRefNumVal(String id) {
            setorderRefNum(id);
          }

        /**
         * Create the Error message params to be passed during creation of the Error msg
      *
      * @param dependingComp
      * @param relation
      * @return List
         */
         public List createErrorMsgParams(ApItem dependingComp, Relation relation) {
            // Builds the parameters for message 1000428 in this order: relation name, item name,
            // service id. Main items use the product definition's GUI name, other items their item
            // name. relation must not be null; there is no catch, so exceptions reach the caller.
            List msgParams = new TypedList(String.class);
            IlSession.getSession().getlanguageCodeStr();
            // put relation name as the first param
            msgParams.add(relation.getLocalizedName());
            // add name of failed object
            if (dependingComp.isMain())
                 msgParams.add(dependingComp.getProductDefinition().getNameForGUIVal());
            else
                 msgParams.add(dependingComp.getItemName());
            // add failed object's service-id
            msgParams.add(dependingComp.getserviceId());
            return msgParams;
         }
}
