/*
 * Holds the state of an activity in which a user configures an AP product item: the root display
 * item, remarks, price plan relations, billing charges and quantity messages. Persistent values
 * are reached through abstract accessors, and a few plain fields hold values that are not
 * persisted. initActivityStatuses reads billing support, the step's activity mode and the charge
 * frequency, which the quotation and rule methods then consult. Three flags steer the work:
 * product-structure-changed, edit-rules-activated and quotation-called, and writing the first also
 * writes the second as its opposite. Quantity configurations fan out to their in-quantity
 * displays, and checkEntityData and editEntityData validate the configuration and then write
 * remarks and charges back.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.epiholders.StepHolder;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmRemark;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/*.<NoCodeSwitch>.*/
public abstract class NegotiateProductConfiguration extends NegotiateProductConfigurationSync
 implements BusinessObject, NeedsAssignment, NonTransactional, OnCreate {

    /**
     * String constants named atch$<member>$<key> carry declarative values for the member in their
     * name; here the class is marked with NoTransaction and ObjName is given as its PrimaryKey.
     */
    public static final String atch$NegotiateProductConfiguration$NoTransaction = "yes";
    public static final String atch$NegotiateProductConfiguration$PrimaryKey = "ObjName";
    /**
     * Null values under the ExportAsMethod key for the two plain properties declared below.
     */
    public static final String atch$NPCTreeExpansionLevel$ExportAsMethod = null;
    public static final String atch$isFocusOnFirstComponent$ExportAsMethod = null;

    /**
     * Plain field that is not backed by an Attribute, so its value lives only in this instance and
     * is never passed to getField or setField.
     */
    private int m_NPCTreeExpansionLevel;

    public int getNPCTreeExpansionLevel() {
        return m_NPCTreeExpansionLevel;
    }
    public void setNPCTreeExpansionLevel(int i) {
        m_NPCTreeExpansionLevel = i;
    }

    private boolean m_isFocusOnFirstComponent;

    public boolean getisFocusOnFirstComponent() { return m_isFocusOnFirstComponent; }
    public void setisFocusOnFirstComponent(boolean val) { m_isFocusOnFirstComponent = val; }

    /**
     * Looks up an instance by its ObjName primary key through the data manager and casts the
     * result to IlEntity.
     */
    public static IlEntity find(String pk) {
        return ((IlEntity)
           DataManagerFactory.get().findByPrimaryKey(NegotiateProductConfiguration.class,pk));
    }
    /**
     * Creates a new instance with the given primary key; a DataManagerException is passed on to
     * the caller, unlike most methods here, which catch every exception.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return ((IlEntity)
           DataManagerFactory.get().create(NegotiateProductConfiguration.class,pk));
    }
  
    /**
     * Starts true; checkEntityData sets it false when the completion rules ask for confirmation,
     * and on a later call that skips the rules it uses the false value to clear isConfirmed and
     * then sets itself back to true.
     */
    protected boolean isMBC_Confirmed = true;
    
  /**
   * Each Attribute constant is resolved once by name at class initialization and is passed to
   * getField, setField or isDetermined wherever a value must be loaded or tested before its
   * abstract accessor is used.
   */
  public static final Attribute _m_product        = Utils.requireAttribute(NegotiateProductConfiguration.class, "m_product");
    protected abstract ApItem getm_product();
    protected abstract void setm_product(ApItem iVal);
    
  public static final Attribute _m_rootItem        = Utils.requireAttribute(NegotiateProductConfiguration.class, "m_rootItem");
    public abstract DispItemConfig getm_rootItem();
    public abstract void setm_rootItem(DispItemConfig iVal);
    
  public static final Attribute _m_orderAction        = Utils.requireAttribute(NegotiateProductConfiguration.class, "m_orderAction");
    protected abstract OmOrderAction getm_orderAction();
    protected abstract void setm_orderAction(OmOrderAction iVal);
    
  public static final Attribute _m_productName       = Utils.requireAttribute(NegotiateProductConfiguration.class, "m_productName");
    public abstract String getm_productName();
    public abstract void setm_productName(String iProductName);
    
  public static final Attribute _m_serviceID        = Utils.requireAttribute(NegotiateProductConfiguration.class, "m_serviceID");
    public abstract String getm_serviceID();
    public abstract void setm_serviceID(String iServiceID);
    
  public static final Attribute _remarksTab = Utils.requireAttribute(NegotiateProductConfiguration.class, "remarksTab");
    protected abstract RemarksTab getremarksTab();
    protected abstract void setremarksTab(RemarksTab iRemarksTab);
    
  public static final Attribute _m_language = Utils.requireAttribute(NegotiateProductConfiguration.class, "m_language");
    protected abstract LanguageTP.Language getm_language();
    protected abstract void setm_language(LanguageTP.Language iLanguage);
    
  public static final Attribute _m_isRulesAllowed = Utils.requireAttribute(NegotiateProductConfiguration.class, "m_isRulesAllowed");
    protected abstract boolean getm_isRulesAllowed();
    protected abstract void setm_isRulesAllowed(boolean iVal);

    /**
     * Every DispItemConfig registered through updateSharedBrothers; that method scans it for items
     * that share a component with a newly added item.
     */
    public static final Attribute _m_allSharedDispItems = Utils.requireAttribute(NegotiateProductConfiguration.class, "m_allSharedDispItems");
    protected abstract ListSet getm_allSharedDispItems();
    protected abstract void setm_allSharedDispItems(ListSet allSharedItems);
    protected abstract boolean addm_allSharedDispItems(DispItemConfig iDispItem);
    public static final String atch$m_allSharedDispItems$ElementType  = "mellano.oms.osact.foundation.DispItemConfig";
    
  public static final Attribute _m_roles  = Utils.requireAttribute(NegotiateProductConfiguration.class, "m_roles");
    protected abstract List getm_roles();
    protected abstract void setm_roles(List iVal);
    public static final String atch$m_roles$ElementType  = "mellano.oms.infra.domains.RoleTP$Role";

    public static final Attribute _m_documents = Utils.requireAttribute(NegotiateProductConfiguration.class, "m_documents");
    protected abstract ListSet getm_documents();
    protected abstract void setm_documents(ListSet iVal);
    public static final String atch$m_documents$ElementType = "mellano.oms.pc.PcDocument";
    
  public static final Attribute _m_productDescription = Utils.requireAttribute(NegotiateProductConfiguration.class, "m_productDescription");
    protected abstract String getm_productDescription();
    protected abstract void setm_productDescription(String iVal);
    
  public static final Attribute _m_quantityMessage = Utils.requireAttribute(NegotiateProductConfiguration.class, "m_quantityMessage");
    /**
     * Messages shown on a quantity form; getQuantityMessage rebuilds this list on each call from
     * the three message strings below, which populateReadOnlyFields loads from message codes 802,
     * 803 and 804.
     */
    public abstract List getm_quantityMessage();
    public abstract void setm_quantityMessage(List iVal);
    public static final String atch$m_quantityMessage$ElementType  = "java.lang.String";
  public abstract boolean addm_quantityMessage(String iVal);
  public abstract boolean removem_quantityMessage(String iVal);
    
  /**
   * Written through setConfigurationUnCommon and cleared on every getRootItem call;
   * getQuantityMessage reads it to decide whether the uncommon-configuration messages are listed.
   */
  public static final Attribute _isConfigurationUnCommon = Utils.requireAttribute(NegotiateProductConfiguration.class, "isConfigurationUnCommon");
    protected abstract boolean getisConfigurationUnCommon();
    protected abstract void setisConfigurationUnCommon(boolean iVal);
    
  public static final Attribute _unCommonConfigsMsg = Utils.requireAttribute(NegotiateProductConfiguration.class, "unCommonConfigsMsg");
    protected abstract String getunCommonConfigsMsg();
    protected abstract void setunCommonConfigsMsg(String iVal);
    
  public static final Attribute _largerQuantityMsg = Utils.requireAttribute(NegotiateProductConfiguration.class, "largerQuantityMsg");
    protected abstract String getlargerQuantityMsg();
    protected abstract void setlargerQuantityMsg(String iVal);
    
  public static final Attribute _unCommonRemarksMsg = Utils.requireAttribute(NegotiateProductConfiguration.class, "unCommonRemarksMsg");
    protected abstract String getunCommonRemarksMsg();
    protected abstract void setunCommonRemarksMsg(String iVal);
    
  public static final Attribute _maxRemarkId = Utils.requireAttribute(NegotiateProductConfiguration.class, "maxRemarkId");
    protected abstract int getmaxRemarkId();
    protected abstract void setmaxRemarkId(int iVal);

  public static final Attribute _m_dispPricePlans = Utils.requireAttribute(NegotiateProductConfiguration.class, "m_dispPricePlans");

  public static final Attribute _m_customer = Utils.requireAttribute(NegotiateProductConfiguration.class, "m_customer");

  /**
   * Signature strings recorded for the exported methods, with the parameter and return types they
   * are listed under.
   */
  public static final String atch$getQuantityMessage$Signature = "java.lang.String[] getQuantityMessage( )";
  public static final String atch$getProductDocuments$Signature = "mellano.oms.pc.PcDocument[] getProductDocuments( )";
  public static final String atch$addRemark$Signature = "mellano.oms.osact.foundation.DispRemark[] addRemark( java.lang.String, mellano.oms.infra.domains.RemarkTypeTP$RemarkType, mellano.oms.infra.ErrorCode)";
  public static final String atch$getRemarks$Signature = "mellano.oms.osact.foundation.DispRemark[] getRemarks( )";
  public static final String atch$removeRemark$Signature = "mellano.oms.osact.foundation.DispRemark[] removeRemark( java.lang.String, mellano.oms.infra.ErrorCode)";
  public static final String atch$editRemark$Signature = "mellano.oms.osact.foundation.DispRemark[] editRemark( java.lang.String, mellano.oms.infra.domains.RemarkTypeTP$RemarkType, java.lang.String, mellano.oms.infra.ErrorCode)";
  public static final String atch$getItemPricePlanRelationsGUI$Signature = "mellano.oms.infra.ErrorCode getItemPricePlanRelationsGUI( java.lang.String[], java.lang.String[])";
  public static final String atch$m_pricePlanRelations$ElementType = "mellano.oms.osact.foundation.DispRelation";

  /**
   * These plain fields are filled by initActivityStatuses and copied field to field by
   * populateReadOnlyFields; they are not persisted.
   */
  private boolean m_isBillingSupported; //billing is supported
  private String m_activityMode; //activity mode of the step
  private ChargeFrequencyTP.ChargeFrequency m_frequencyUsedInTotals; //charge frequency used in totals
  // billing charges
  private DispOrderActionCharges m_dispOrderActionCharges;
  //indicates whether something has changed in the product structure
  public static final Attribute _m_IsProductStructureChanged = Utils.requireAttribute(NegotiateProductConfiguration.class,"m_IsProductStructureChanged");
  /**
   * Persistent flag for a change in the product structure; write it only through
   * setm_isProductStructureChanged so that the edit-rules flag stays its opposite.
   */
  protected abstract boolean getm_IsProductStructureChanged();
  protected abstract void setm_IsProductStructureChanged(boolean isChanged);
  //indicates whether compatibility rules have been activated for item selection in current activity
  public static final Attribute _m_IsEditRulesActivated = Utils.requireAttribute(NegotiateProductConfiguration.class,"m_IsEditRulesActivated");
  /**
   * Set true by doActivateEditRulesIfNeeded after the edit-time rules have run, and forced to the
   * opposite of the structure-changed flag whenever that flag is written.
   */
  protected abstract boolean getm_IsEditRulesActivated();
  protected abstract void setm_IsEditRulesActivated(boolean isEditRulesActivated);
  
  //Indicates if a RC quotation has been done for this disp
  private boolean m_isQuotationCalled;
  private Date m_billingDate;

  /**
   * Loads the customer attribute with getField before reading it. Any exception is pushed on the
   * session message stack as message 3009 and null is returned; nearly every method below uses
   * this catch, push and return-default pattern, so callers must check for null, false, an empty
   * list or errorCN rather than expect an exception.
   */
  public MlCustomer getCustomer() {
   try {
        getField(_m_customer);
        return ( getm_customer());
      } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    return null;
  }
  
  protected abstract MlCustomer getm_customer();
  protected abstract void setm_customer(MlCustomer iCustomer);

    /**
	 *  Indicates if this business object supports GetQuote calculation.
     */
	private boolean m_isGetQuoteVisible = false;

	/**
	 * Gates quotation: when false, doQuotationOnInit prompts the form without quoting,
	 * checkEntityData runs the rule and mandatory checks but never quotes, and editEntityData does
	 * not write charges back.
	 */
	public boolean getm_isGetQuoteVisible() {
	      return (m_isGetQuoteVisible);
	}
	
	  public void setm_isGetQuoteVisible(boolean iVal) {
		    m_isGetQuoteVisible = iVal;
		  }  
    /**
     *  The DispItemTypes that should be created as display items.
     */
    private List m_itemTypesForDispCreation = null;
    protected List getm_itemTypesForDispCreation() {    	
        return m_itemTypesForDispCreation;
    }
    protected void setm_itemTypesForDispCreation(List iTypes) {
        m_itemTypesForDispCreation = iTypes;
    }
    /**
     *  The CatalogItemTypes that should be created as AP items.
     */
    private List m_itemTypesForApItemCreation = null;
    /**
     * Passed to ApItem.getAssociations by selectAssociatedItems, together with this activity's
     * association types and relation roles.
     */
    protected List getm_itemTypesForApItemCreation() {    	
        return m_itemTypesForApItemCreation;
    }
    protected void setm_itemTypesForApItemCreation(List iTypes) {
        m_itemTypesForApItemCreation = iTypes;
    }
    
    /**
     *  The CatalogItemTypes of the remote item of new associations.
     */
    private List m_businessItemTypes = null;
    protected List getm_businessItemTypes() {    	
        return m_businessItemTypes;
    }
    protected void setm_businessItemTypes(List iTypes) {
        m_businessItemTypes = iTypes;
    }

  /**
   * Must run before the quotation and rule methods, since it fills the billing-support and
   * activity-mode fields that they read. The step comes back through a StepHolder and errStatus is
   * not consulted; m_activityMode is taken only when a step is returned and otherwise stays null,
   * and each mode test below checks for null first.
   */
  protected void initActivityStatuses() {
     ErrorCode errStatus = null;
     OmsBpaStep omsStep = null;
     boolean supportBilling = ActivityServices.getm_supportBilling();
     m_isBillingSupported = supportBilling;

     StepHolder omsStepH = new StepHolder(omsStep);
     errStatus = getBPTStep(omsStepH);
     omsStep = (OmsBpaStep)omsStepH.value;
     if (omsStep != null) {
       m_activityMode = omsStep.getActivityMode();
     }

     //init flag for rules activation
     setm_isProductStructureChanged(false);
     // Together with the call above, which also marks edit rules as activated, this starts the
     // activity with no pending structure change and no quotation yet, so the first doQuotation
     // call will quote.
     setm_isQuotationCalled(false);
     //init the chargefrequency used
     ChargeFrequencyTP.ChargeFrequency chargeFrequency = ActivityServices.getm_frequencyUsedInTotals();
     setm_frequencyUsedInTotals(chargeFrequency);
  }

  public boolean getm_isBillingSupported() {
    return m_isBillingSupported;
  }

  /**
   * Always throws; the field is written only by initActivityStatuses and populateReadOnlyFields,
   * which assign it directly.
   */
  public void setm_isBillingSupported(boolean val) throws ReadOnlyAttributeException {
    throw new ReadOnlyAttributeException(getClass(), "m_isBillingSupported");
  }

  public String getm_activityMode() {
    return m_activityMode;
  }

  /**
   * Always throws, for the same reason as setm_isBillingSupported.
   */
  public void setm_activityMode(String val) throws ReadOnlyAttributeException {
    throw new ReadOnlyAttributeException(getClass(), "m_activityMode");
  }

  public ChargeFrequencyTP.ChargeFrequency getm_frequencyUsedInTotals() {
    return m_frequencyUsedInTotals;
  }

  public void setm_frequencyUsedInTotals(ChargeFrequencyTP.ChargeFrequency val) {
    m_frequencyUsedInTotals = val;
  }

  /**
   * Creates the charges display from the order action on first use and caches it, so later calls
   * return the same object until setm_dispOrderActionCharges replaces it. If creation throws, the
   * field stays null, null is returned and the next call tries again.
   */
  public DispOrderActionCharges getm_dispOrderActionCharges() {
    try {
        if (m_dispOrderActionCharges == null) {
        m_dispOrderActionCharges = DispOrderActionCharges.createDispOrderActionCharges(getOrderAction());
      }
      return m_dispOrderActionCharges;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  public void setm_dispOrderActionCharges(DispOrderActionCharges val) {
    m_dispOrderActionCharges = val;
  }

  public boolean getm_isQuotationCalled() {
      return m_isQuotationCalled;
  }
  
  /**
   * Cleared by initActivityStatuses, override and removeOverride; set after a quotation returns
   * success, or in doQuotation also informational.
   */
  public void setm_isQuotationCalled(boolean val) {
      m_isQuotationCalled = val;
  }

  /**
   * getField is called for the attribute before the abstract getter is read; an exception pushes
   * message 3009 and yields false.
   */
  public boolean getm_isProductStructureChanged() {
    try {
        getField(_m_IsProductStructureChanged);
        return (getm_IsProductStructureChanged());
      } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    return false;
  }

  /**
   * Writes the structure-changed flag and then the edit-rules flag as its negation, so true marks
   * edit rules as pending and false marks them as done. If setField throws, the second write is
   * skipped and message 3009 is pushed.
   */
  public void setm_isProductStructureChanged(boolean iVal) {
    try {
        setField(_m_IsProductStructureChanged,iVal?Boolean.TRUE:Boolean.FALSE);
        setm_isEditRulesActivated(!iVal);
      } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
  }

    public boolean getm_isEditRulesActivated() {
        try {
            getField(_m_IsEditRulesActivated);
            return (getm_IsEditRulesActivated());
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    public void setm_isEditRulesActivated(boolean iVal) {
        try {
            setField(_m_IsEditRulesActivated,iVal?Boolean.TRUE:Boolean.FALSE);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
  
  public abstract List getm_dispPricePlans();
  public abstract void setm_dispPricePlans(List items);
  
  protected abstract List getglobalBillingParameters();
  protected abstract void setglobalBillingParameters(List items);
  /**
   * Wraps the abstract accessor so that exceptions become a pushed message and a null result;
   * doQuotation and doQuotationGUI fill this value from BillingHooks before each quote.
   */
  public List getGlobalBillingParametersVal() {
	   try {		   
		   return (getglobalBillingParameters());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		   return null;
  }  
  public void setGlobalBillingParametersVal(List iVal ) {
	   try {		   
		   setglobalBillingParameters(iVal);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}		  
  }
  
  protected abstract Date getbillingDate();
  protected abstract void setbillingDate(Date billingDate);

  public Date getBillingDateVal() {
	   try {		   
		   return (getbillingDate());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		   return null;
  }  
  public void setBillingDateVal(Date iBillingDate ) {
	   try {		   
		   setbillingDate(iBillingDate);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}		  
  }
  
  /**
   * Looks up the DescText whose code equals the GUI display name; unlike its neighbours it has no
   * catch, so exceptions reach the caller.
   */
  public DescTextTP.DescText getactivityDisplayName(){
	  DescTextTP.DescText dispName = null;
	  String dispNameStr = null;
	  dispNameStr = getDisplayNameForGUI();
	    dispName = (DescTextTP.DescText) DescTextTP.def.findByCode(dispNameStr);
	    
	    return dispName;
  }
  
  public void setConfigurationUnCommon(boolean newVal) {
    try {
      setisConfigurationUnCommon(newVal);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public String getUnCommonConfigsMsgVal() {
    try {
      return (getunCommonConfigsMsg());
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * Rebuilds the message list on each call: it is reset to an empty list, then, for a quantity
   * configuration, the uncommon-configuration pair is added or removed according to
   * isConfigurationUnCommon, and the uncommon-remarks message is added or removed according to
   * whether the remarks tab reports all remarks common. Example: with the uncommon flag true and
   * one uncommon remark, the two messages from addDispsMessages are added and then the remarks
   * message. A non-quantity configuration returns the reset list.
   */
  public List getQuantityMessage() {
     try {
      boolean areAllRemarksCommon = false;
      setm_quantityMessage(Collections.EMPTY_LIST);
      if(isQuanityConfiguration()){
        if (getisConfigurationUnCommon()){
          if (!Uti.strInList(getunCommonConfigsMsg(), getm_quantityMessage()))
            addDispsMessages();
        }
        else
          deleteDispsMessages();

        areAllRemarksCommon = getremarksTab().areAllRemarksCommon();
        if(!areAllRemarksCommon){
          if (!Uti.strInList(getunCommonRemarksMsg(), getm_quantityMessage()))
            addm_quantityMessage(getunCommonRemarksMsg());
        }else{
          removem_quantityMessage(getunCommonRemarksMsg());
        }
      }

      return getm_quantityMessage();
      
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return Collections.EMPTY_LIST;
  }

  /**
   * Returns the text of the message with the given code, or null after pushing message 3009 if it
   * cannot be built; populateReadOnlyFields uses it for codes 802 to 804.
   */
  public String initQuantityMessage(int iMsg) {
    try {
      IlMessage newMsg = null;
      newMsg = new IlMessage(iMsg);
      return (newMsg.getMsgText());
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  public String getProductName(){
    try {
      return (getm_productName());
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * Each call also clears the uncommon-configuration flag, so a later getQuantityMessage lists
   * those messages only if something sets the flag again after the root has been fetched.
   */
  public DispItemConfig getRootItem(){
    try {
      setConfigurationUnCommon(false);
      return (getm_rootItem());
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  public String getServiceId(){
    try {
           getField(_m_serviceID);
      return (getm_serviceID());
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * Defaults the language to the session's language when the attribute is not yet determined, then
   * returns the stored value.
   */
  public LanguageTP.Language getLanguage(){
    try {
      if(!isDetermined(_m_language))
        setm_language(IlSession.getCorrectLanguage());

      return (getm_language());
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * On an exception this returns the shared empty ListSet constant rather than null.
   */
  public ListSet getProductDocuments(){
    try {
      return getm_documents();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return EpiCollections.EMPTY_LISTSET;
  }

  public String getProductDescription(){
    try {
      return (getm_productDescription());
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * Keeps display items for the same component in step: each registered item whose component is
   * the very same object as iThisDisp's is updated from iThisDisp, and iThisDisp from it. Only
   * after the scan is iThisDisp registered, so it is never matched against itself in this call.
   * Always returns null.
   */
  public DispItemConfig updateSharedBrothers(DispItemConfig iThisDisp){
    try {
      Iterator sharedIter = getm_allSharedDispItems().iterator();
      while (sharedIter.hasNext()){
        DispItemConfig si = (DispItemConfig)sharedIter.next();
        if(iThisDisp.getComponent() == si.getComponent()){
          si.updateBySharedDisp(iThisDisp);
          iThisDisp.updateBySharedDisp(si);
        }
      }
      addm_allSharedDispItems(iThisDisp);

    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  /**
   * Decides whether the form is shown at activity start and quotes when needed. Quote not visible:
   * prompt set true, success. Mode null or other than the OPN code: success, prompt left as it
   * was. OPN mode with a visible, enabled price plan relation: success with no quote. Otherwise
   * the prompt is set false and doQuotation(false) runs; success returns success, and any other
   * result sets the prompt true and returns informationalCN so the user sees the form.
   */
  protected ErrorCode doQuotationOnInit(BooleanHolder ioIsToPromptForm) 
  {
      try {
          ErrorCode res = ErrorCode.successCN;

          if (! getm_isGetQuoteVisible()) {
              ioIsToPromptForm.value = true;
              return res;
          }

          if ((getm_activityMode() != null) && (getm_activityMode().equals(AHModeTP.OPN.getCode()))) {
              if(this.isNegotiablePricePlanExists()) return res;
              ioIsToPromptForm.value = false;
              
          } else {
              return res;
          }

          res = this.doQuotation(false);
          if (res == ErrorCode.successCN) return res;

          ioIsToPromptForm.value = true;
          return ErrorCode.informationalCN;
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
    return ErrorCode.errorCN;
  }
  
  /**
   * Returns true at the first relation that is both visible and enabled; a null or empty relation
   * list gives false.
   */
  protected boolean isNegotiablePricePlanExists(){
	  List pricePlanRelations = getm_pricePlanRelations();
	  if( (pricePlanRelations != null) && !pricePlanRelations.isEmpty()){
		  Iterator it = pricePlanRelations.iterator();
		  while (it.hasNext()) 
		  {
			  DispRelation dRelation = (DispRelation)it.next();
			  if( dRelation.isVisible() && (dRelation.getm_isEnabled())){
				  return true;
			  }
		  }
		  
		  
	  }

	  	return false;
  }
  // checks that no other assignment of this activity exists in the order action
  public boolean firstActivityInstance()
  {
    // Collects the order action's assignments through a ListSetHolder and returns false as soon as
    // one of them, other than this object's own assignment compared by reference, has a step
    // implementation function equal to this object's class name. No match, including an empty set,
    // gives true; an exception gives false.
    try {
     OmOrderAction activityOA = this.getOrderAction();
     ListSet priorAssignments = new TypedListSet(Assignment.class);
     String className = Uti.getClassNameFromMem(this);
     ListSetHolder priorAssignmentsH = new ListSetHolder(priorAssignments);
     activityOA.getAssignments(priorAssignmentsH);
     priorAssignments = new ProtectableListSet(priorAssignmentsH.value);
      Iterator assignmentIter = priorAssignments.iterator();

      while (assignmentIter.hasNext()) {
            Assignment assignment = (Assignment)assignmentIter.next();
            if (assignment.getStepImplementationFunctionVal().equals(className) &&
               this.getassignmentRef() != assignment){
				return false;
            }
			
        }   
		return true;

    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    
    return false;      
  }

  /**
   * Builds the root display item from the AP product, passing three nulls, this object in two
   * positions, the _m_rootItem attribute and Integer.MIN_VALUE+1; null after message 3009 if
   * creation fails.
   */
  public DispItemConfig createProductConfiguration(){
    try{
      return(DispItemConfig.createNewDispItem(getm_product(),null,null,
       null,this,this,this._m_rootItem,Integer.MIN_VALUE+1));
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  /**
   * Completion check of the activity, returning the most severe of its own status and the OmHooks
   * product check. Outside the case of a visible quote in OPN mode it runs the COMPLETE_BMC rules
   * and the mandatory attribute check; when quotation is visible it then quotes if the structure
   * changed or nothing was quoted yet. oStatus is set to Success first and turned to Failure on
   * rule, mandatory or quote errors, but not on a confirmation request.
   */
  @Override
  public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus) {
    try {
    ErrorCode mandStatus = ErrorCode.successCN;
    ErrorCode ruleStatus = ErrorCode.successCN;

    // Allows rules again for this pass; the quotation step below turns them off once completion
    // rules have run inside doQuotation.
    setm_isRulesAllowed(true);
    oStatus.value = ActivityCompletionStatusTP.Success;
    
    // MBC = maximal branch condition validation stage
    ErrorCodeHolder mandStatusH;
    if(!(getm_isGetQuoteVisible() && (getm_activityMode() != null) && (getm_activityMode().equals(AHModeTP.OPN.getCode())))){
      // Rules run only when allowed and not yet confirmed. A confirmation result records
      // isMBC_Confirmed as false and returns without touching oStatus; any other result that is
      // neither success nor informational fails the activity.
      if (isRulesAllowed() && !getisConfirmed()){
        List validStage = new ArrayList(1);
        validStage.add(ValidationStageTP.COMPLETE_BMC);
        
        ruleStatus = activateRules(validStage);

        if ((ruleStatus != ErrorCode.successCN) &&
            (ruleStatus != ErrorCode.informationalCN)){
          if (ruleStatus == ErrorCode.confirmationCN){
        	isMBC_Confirmed = false;
			return ruleStatus;
          }
          else{
            oStatus.value = ActivityCompletionStatusTP.Failure;
            return ruleStatus;
          }
        }
      }
      else if(isMBC_Confirmed == false)
      {
			// Reached when the rules are skipped while a confirmation request is outstanding:
			// isConfirmed is cleared so that a later pass validates again, and the marker is
			// restored to true.
			setisConfirmed(false);
			isMBC_Confirmed = true;
      }
    
      //check the Mandatory Atributes
      mandStatusH = new ErrorCodeHolder(mandStatus);
      // Mandatory attributes are checked from the root item down; any non-success clears
      // confirmation, pushes message 778 and fails with errorCN.
      this.getm_rootItem().checkMandatoryAtrs(mandStatusH);
      mandStatus = (ErrorCode)mandStatusH.value;
      if (mandStatus != ErrorCode.successCN){
        setisConfirmed(false);
        oStatus.value = ActivityCompletionStatusTP.Failure;
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(778));
        return ErrorCode.errorCN;
      }
    }
    
    if(this.getm_isGetQuoteVisible()) {
    	// check Quotation on submit
    	if(this.getm_isProductStructureChanged() || (! this.getm_isQuotationCalled())) {            
    		// Quotes with completion-stage rules; success and informational both let the check go
    		// on.
    		mandStatus = doQuotation(true, ValidationStageTP.COMPLETION);
    		if((mandStatus != ErrorCode.successCN) && (mandStatus != ErrorCode.informationalCN)){
    			oStatus.value = ActivityCompletionStatusTP.Failure;
    			return mandStatus;
          }
    		// ensure the following item attribute check won't execute the completion stage rules again
    		setm_isRulesAllowed(false);
    	}
      }
	// An informational rule result replaces the mandatory or quote status, which at this point can
	// only be success or informational, before it is combined with the OmHooks check.
	if (ruleStatus == ErrorCode.informationalCN)
	    mandStatus = ruleStatus;

	return ApController.computeMostSevereSeverity(mandStatus, OmHooks.checkProductActivity(oStatus));
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  /**
   * Writes the displayed remarks back to the product and, when quotation is visible, the displayed
   * charge values back to the AP charges, then returns the OmHooks edit check with oStatus at
   * Success. The first failure sets Failure and returns its status.
   */
  @Override
  public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
    try {
      ErrorCode res = ErrorCode.successCN;
      setm_isRulesAllowed(true);
      ListSet mRemarks =   getremarksTab().getRemarksVal(true);
      Iterator remarkIter = mRemarks.iterator();
      while (remarkIter.hasNext()){
        DispRemark r = (DispRemark)remarkIter.next();
        OmRemark existingRemark = r.getRemarkObjVal();
        // Three cases per remark: an existing remark flagged as updated gets type, description,
        // deleted flag and CSR id copied onto it; a remark with no existing object whose deleted
        // flag is _0 is added to the product and linked back to its display row; every other
        // remark is skipped. Example: no existing remark and deleted flag _1 reaches the continue.
        if((existingRemark == null) || r.getIsUpdatedVal() != BooleanValTP._1){
          if((existingRemark != null) || r.getIsDeletedVal() != BooleanValTP._0)
            continue;
          ErrorCodeHolder retStatusH = new ErrorCodeHolder();
          existingRemark = getm_product().addRemark(r.getDispRemarkIdVal(),
              r.getDescriptionVal(), r.getTypeVal(), retStatusH);
          // A failed add pushes message 164 and stops the loop; remarks written earlier in the
          // loop stay written.
          if(retStatusH.value != ErrorCode.successCN){
            IlMessage msg = new IlMessage(164);
            IlSession.getSession().getMessageStack().push(msg);
            oStatus.value = ActivityCompletionStatusTP.Failure;
            return(retStatusH.value);
          }
          r.setRemarkObjVal(existingRemark);
        }
        else{
          existingRemark.setTypeVal(r.getTypeVal());
          existingRemark.setDescription(r.getDescriptionVal());
          existingRemark.setIsDeletedVal(r.getIsDeletedVal());
          existingRemark.setCsrIdVal(r.getCsrIdVal());
        }
      }

      // update the AP charge infos from the displayed charge infos
      if (this.getm_isGetQuoteVisible()){
        // Goes through the lazy getter, so the charges object is created here if no quote has
        // built it yet.
        res =  getm_dispOrderActionCharges().updateApChargeInfosByDispChargeInfos();
        if (res != ErrorCode.successCN) {
          oStatus.value = ActivityCompletionStatusTP.Failure;
          return res;
        }
      }
      oStatus.value = ActivityCompletionStatusTP.Success;
      return(OmHooks.editProductActivity(oStatus));
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }
  
  /**
   * Delegates to the product's removeUnselectedItems and returns its status.
   */
  @Override
  public ErrorCode applyRules() {
    try {
      return(getm_product().removeUnselectedItems());
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  /**
   * Splits the step's product relation roles string at commas and turns each piece into a RoleTP
   * value with findByCode; the initial value of pos is replaced before any use. Each pass takes
   * the piece before the comma with Ilstring.middle and continues from pos+2, and the last piece,
   * which has no comma, is added before returning. A failed step lookup, a null step, or a null or
   * empty string gives an empty list.
   */
  public List getRoles(){
    try{
      OmsBpaStep omsStep = null;
      String rolesString = null;
      List roles = new TypedList(RoleTP.Role.class);
      int pos = Integer.MIN_VALUE + 1;

      ErrorCode errStatus;

      StepHolder omsStepH = new StepHolder(omsStep);
      errStatus = getBPTStep(omsStepH);
      omsStep = (OmsBpaStep)omsStepH.value;
      if (errStatus != ErrorCode.successCN)
        return roles;

      if (omsStep != null){
        rolesString = omsStep.getproductRelationsRoles();
        while((rolesString != null) && (rolesString.length() > 0)){
          pos = rolesString.indexOf(",");
          if (pos == -1){
            roles.add(RoleTP.def.findByCode(rolesString));
            return roles;
          }
          else{
            roles.add(RoleTP.def.findByCode(Ilstring.middle(rolesString, 1, pos)));
            rolesString = Ilstring.middle(rolesString, pos + 2, -1);
          }
        }
      }
      return roles;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return Collections.EMPTY_LIST;
  }

  /**
   * The remark methods delegate to the remarks tab and return its current remarks through
   * getRemarksVal(false), the same call getRemarks uses; their oStatus holders are not written.
   */
  public ListSet addRemark(String iDescription, RemarkTypeTP.RemarkType iType, ErrorCodeHolder oStatus){
    try{
      getremarksTab().addNewRemark(iDescription,iType);
      return getremarksTab().getRemarksVal(false);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return EpiCollections.EMPTY_LISTSET;
  }

  public ListSet getRemarks(){
    try{
      return getremarksTab().getRemarksVal(false);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return EpiCollections.EMPTY_LISTSET;
  }

  public ListSet removeRemark(String dispRemarkId, ErrorCodeHolder oStatus){
    try{
      getremarksTab().removeRemark(dispRemarkId);
      return getremarksTab().getRemarksVal(false);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return EpiCollections.EMPTY_LISTSET;
  }

  public ListSet editRemark(String dispRemarkId, RemarkTypeTP.RemarkType iType,
                                String iDescription, ErrorCodeHolder oStatus){
    try{
      getremarksTab().editRemark(dispRemarkId,iType,iDescription);
      return getremarksTab().getRemarksVal(false);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return EpiCollections.EMPTY_LISTSET;
  }
  
  /**
   *This method adds the messages regarding 
   *Uncommon Values for quantity form
   */
  public void addDispsMessages() {
    try {
      // getQuantityMessage calls this only when the uncommon-configuration message is not already
      // in the list.
      addm_quantityMessage(getunCommonConfigsMsg());
      addm_quantityMessage(getlargerQuantityMsg());
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   *This method deletes the messages regarding 
   *Uncommon Values for quantity form
   */
  public void deleteDispsMessages() {
    try {
      removem_quantityMessage(getunCommonConfigsMsg());
      removem_quantityMessage(getlargerQuantityMsg());
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Copies this configuration's state into a quantity display that has no product yet; a target
   * that already has a product is left untouched, so repeated calls do nothing. The target's root
   * becomes this root item's parent quantity display, and its three quantity messages are loaded
   * by code.
   */
  public void populateReadOnlyFields(NegotiateProductConfiguration quantityDisp){
    try{
        if ((quantityDisp.getm_product() != null) )
            return;
        quantityDisp.setm_product(this.getm_product());
        quantityDisp.setunCommonConfigsMsg(this.initQuantityMessage(802));
        quantityDisp.setlargerQuantityMsg(this.initQuantityMessage(803));
        quantityDisp.setunCommonRemarksMsg(this.initQuantityMessage(804));
        quantityDisp.setm_documents(getm_documents());
        quantityDisp.setm_productDescription(getm_productDescription());
        quantityDisp.setm_rootItem((DispItemConfig)getm_rootItem().getParentQuantityDispVal());
        quantityDisp.setm_language(getm_language());
        quantityDisp.setm_productName(getm_productName());
        // Assigned field to field; the setters of the first two of these throw
        // ReadOnlyAttributeException.
        quantityDisp.m_isBillingSupported = m_isBillingSupported;
        quantityDisp.m_activityMode = m_activityMode;
        quantityDisp.m_isGetQuoteVisible = m_isGetQuoteVisible;

        
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Returns the text before the first colon when Uti.forName finds a class of that name, and null
   * otherwise. Example: for a value of the form Name:rest, Name is checked and returned if it
   * resolves; an empty string yields no token and so null.
   */
  private String getClassNameFromStr(String strVal) {
    try {
      String clsName = null;

      StringTokenizer st = new StringTokenizer(strVal, ":");
      if (st.hasMoreTokens()){
        clsName = st.nextToken();
        if (Uti.forName(clsName) == null)
          clsName = null;
      }

      return clsName;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  /**
	* Determines whether there is an actual need to execute edit rules
	* @return boolean, true = needed, false = not needed
	*/
  protected boolean isEditRulesExecutionNeeded(){
	  try{
		// All four must hold: quotation visible, mode equal to the CPN code, structure changed and
		// edit rules not yet activated. Because setting the structure flag true clears the
		// edit-rules flag, this stays true after a change until doActivateEditRulesIfNeeded marks
		// the rules as activated.
		if(!getm_isGetQuoteVisible() || getm_activityMode() == null)
			return false;
		if( (getm_activityMode().compareTo(AHModeTP.CPN.getCode())==0) && getm_isProductStructureChanged() &&!getm_isEditRulesActivated())
			return true;

		return false;
		  
	  } catch (Exception e) {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);
	  }
	  return false;
  }
  /**
   * This method returns a list of ItemPricePlanRelations created under a NPC
   *
   * @param oRelations  ListHolder, holder for a list of DispRelationS
   * @param oRulesMessages ListHolder holder for a list of Warning Messages   
  
   * @return ErrorCode status of the function
   */

  public ErrorCode getItemPricePlanRelationsGUI(ListHolder oRelations,ListHolder oRulesMessages) {
    try
    {
   	  ErrorCode retStatus = ErrorCode.successCN;
   	  // Edit rules run first so that the relations read afterwards reflect them; both statuses are
   	  // combined by severity, and the relations are still filled in when the rules fail.
   	  retStatus = this.doActivateEditRulesIfNeeded();
      return ( ApController.computeMostSevereSeverity(retStatus, getItemPricePlanRelations(oRelations,oRulesMessages)));
    }
    catch(Exception e)   {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return (ErrorCode.errorCN);
  }
  
  /**
   * For a quantity configuration, each in-quantity display that needs edit rules runs them on its
   * own product, all sharing one ProductResult, and is marked activated; retStatus keeps the
   * status of the last display that ran. Otherwise this display runs them on its own product when
   * needed. Either way this display is marked activated at the end, whatever retStatus is.
   */
  protected ErrorCode doActivateEditRulesIfNeeded(){
	  
	  try {
			ErrorCode retStatus = ErrorCode.successCN;
			ProductResult result = null;
			
			if(this.isQuanityConfiguration()){
					List inQNPCs = getInQuantityDispsVal();
					Iterator it = inQNPCs.iterator();
					while (it.hasNext()) {
						NegotiateProductConfiguration npc  = (NegotiateProductConfiguration) it.next();
						if(npc.isEditRulesExecutionNeeded()){
								if(result == null)
									result = new ProductResult();
								retStatus = npc.getm_product().activateCompatibilityRulesRecursivelyFilterByGUIFormName(null,
										getItemTypesVal(),getRelationRolesVal(),getAssociationTypesVal(),true,getGUIFormNamesVal(),result,RuleExpTypeTP.AS);
								
								   npc.setm_isEditRulesActivated(true);
						}
							
					}
			}else{
					if(this.isEditRulesExecutionNeeded()){
							result = new ProductResult();
							retStatus = getm_product().activateCompatibilityRulesRecursivelyFilterByGUIFormName(null,
									getItemTypesVal(), getRelationRolesVal(), getAssociationTypesVal(), true,getGUIFormNamesVal(),
									result, RuleExpTypeTP.AS);
					}
			}
			setm_isEditRulesActivated(true);
			return retStatus;
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;	
	  
  }
  
  /**
   * This method returns a list of ItemPricePlanRelations
   *
   * @param oRelations  ListHolder, holder for a list of DispRelationS
   * @param oRulesMessages ListHolder holder for a list of Warning Messages
   *
   * @return ErrorCode status of the function
   *
   */
  public ErrorCode getItemPricePlanRelations(ListHolder oRelations,ListHolder oRulesMessages)
  {
    try
    {

       // Visible relations are computed first; for a quantity configuration this also replaces the
       // stored relation list.
       ListSet visRelations = getVisiblePricePlanRelations();
       if(isQuanityConfiguration()){
           Iterator relIter = visRelations.iterator();
           while (relIter.hasNext()){
             DispRelation r = (DispRelation)relIter.next();
             // The return values are discarded; these calls run on each relation of a quantity
             // configuration before the relations are turned into rows.
             r.getRemainingQuantity();
             r.isVisible();
             r.isSelected();
           }
           
       }
      // Each relation becomes a string array of the attributes listed in
      // DispItemConfig.m_pricePlanRelationAtrs, not in the list of the same name on this class,
      // and the result is wrapped in a ProtectableList.
      oRelations.value = new ProtectableList(Guiservices.ObjArrayToStrArray(visRelations,
            DispItemConfig.m_pricePlanRelationAtrs));
      return (ErrorCode.successCN);
    }
      
    catch(Exception e)   {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return (ErrorCode.errorCN);
  }

  /**
   * Quantity configuration: relations selected in all displays, plus those selected in some, are
   * kept only when at least one of their selected in-quantity copies is visible; the kept ones get
   * sort keys, are sorted and replace the stored relation list. Otherwise the visible stored
   * relations are sorted and returned without being stored. Sort keys are set before sorting
   * because the comparator reads them.
   */
  public ListSet getVisiblePricePlanRelations() {
    try {
      ListSet visRelations = new TypedListSet(DispRelation.class);
      if (isQuanityConfiguration()){
        ListSet partlySelected = new TypedListSet(Displayable.class);
        ListSet notSelected = new TypedListSet(Displayable.class);
        ListSet selectedSet = new TypedListSet(Displayable.class);
        ListSet relInQuantityDisps = null;
        ListSetHolder partlySelectedH = new ListSetHolder(partlySelected);
        ListSetHolder notSelectedH = new ListSetHolder(notSelected);
        selectedSet = getCommonlySelectedFromSet(getm_pricePlanRelations(),
                partlySelectedH, notSelectedH);

        partlySelected = partlySelectedH.value;

        // Partly selected relations join the common ones; the not-selected holder is filled but
        // its value is not read.
        if (! partlySelected.isEmpty())
          selectedSet.addAll(partlySelected);

        List subRelations = new ArrayList();

        Iterator selectedIter = selectedSet.iterator();
        while (selectedIter.hasNext()){
          DispRelation s = (DispRelation)selectedIter.next();
          relInQuantityDisps = s.getSelectedInQuantityDisps();
          Iterator quantityIter = relInQuantityDisps.iterator();
          while (quantityIter.hasNext()){
            DispRelation iq = (DispRelation)quantityIter.next();
            if (iq.isVisible()){
              // The break keeps each relation to one entry however many of its copies are visible.
              s.defineSortKey();
              subRelations.add(s);
              break;
            }
          }
        }
        Collections.sort(subRelations, new Comparator() {
          @Override
          public int compare(Object o1, Object o2) {
            return DispRelation.sortDispBySortKey((DispRelation)o1, (DispRelation)o2);
          }
        });

        visRelations.addAll(subRelations);
        setm_pricePlanRelations(visRelations);
        return visRelations;
      }

      List children = new ArrayList();
      Iterator relIter = getm_pricePlanRelations().iterator();
      while (relIter.hasNext()) {
        DispRelation r = (DispRelation)relIter.next();
        if (r.isVisible()) {
          r.defineSortKey();
          children.add(r);
        }
      }
      
      Collections.sort(children, new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
          return DispRelation.sortDispBySortKey((DispRelation)o1, (DispRelation)o2);
        }
      });

      visRelations.addAll(children);
      return visRelations;
      
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return EpiCollections.EMPTY_LISTSET;
  }
  
  public abstract ListSet getm_pricePlanRelations();//Product Price Plans related to the quantity disp  
  public abstract void setm_pricePlanRelations(ListSet items);
  public abstract boolean addm_pricePlanRelations(DispRelation pricePlanRelation);
  
  public static final Attribute _m_pricePlanRelations = Attribute.requireAttribute(NegotiateProductConfiguration.class, "m_pricePlanRelations");
  
  /**
   * Static list shared by all instances; the setter replaces it with a new String-typed copy, so
   * later changes to the caller's list do not reach it.
   */
  public static List m_pricePlanRelationAtrs = new TypedList(String.class);
  
  public static List getm_pricePlanRelationAtrs() {
	return m_pricePlanRelationAtrs;
  }
  public static void setm_pricePlanRelationAtrs(List items) {
	  	m_pricePlanRelationAtrs = new TypedList(String.class);
	  	m_pricePlanRelationAtrs.addAll(items);
	  }
  /**
   *    doQuotation will call getm_dispOrderActionCharges() to calculate all the charges regardless of the
   *    activity mode. Not depending on the childcharges and their quantity.
   */
  public ErrorCode doQuotation(boolean activateRules){
      // Uses the COMPLETION validation stage.
      return doQuotation(activateRules, ValidationStageTP.COMPLETION);
  }

  
  /**
   * Runs completion rules when asked and then quotes when needed. Rules run only if requested and
   * either unconfirmed or the structure changed; a quote is needed when the structure changed or
   * none was made. Example: structure unchanged, already quoted and confirmed, activateRules true:
   * the rules are dropped, no quote is made and successCN returns.
   */
  private ErrorCode doQuotation(boolean activateRules, ValidationStageTP.ValidationStage validationStage) {
    try {
      ErrorCode res = ErrorCode.successCN;
      
      boolean isConfigurationChanged = this.getm_isProductStructureChanged();
      boolean callQuotation = isConfigurationChanged || (! this.getm_isQuotationCalled());
      
      activateRules = activateRules && ((! this.getIsConfirmedVal()) || isConfigurationChanged);
      
      if (activateRules) { //call the rule engine only if not confirmed or configuration has changed
        ProductResult result = new ProductResult();
        RulesParameters rulesParam  = RulesParameters.createRulesParameters(
                                   getGUIFormNamesVal(), validationStage);
        res = getm_product().activateCompatibilityRulesRecursivelyFilterByGUIFormName(getItemTypesVal(),
            getRelationRolesVal(), getAssociationTypesVal(), true, result, rulesParam);  
        // A confirmation request clears the structure-changed flag before returning, so on the
        // next call only the confirmation state decides whether the rules run again; errorCN
        // pushes message 3173 and returns.
        if (res == ErrorCode.confirmationCN) {
          this.setm_isProductStructureChanged(false);
          return res;
        }
        else	if (res == ErrorCode.errorCN) {
                IlMessage msg = new IlMessage(3173);
                IlSession.getSession().getMessageStack().push(msg);
                return res;          
        }
        
        // A quote is forced when the rules activated an assignment, or in CPN mode when no quote
        // has been made; the structure flag is then cleared, which also marks edit rules as
        // activated.
        if(rulesParam.isAssignmentActivated() || 
        		((this.getm_activityMode()!=null) && (AHModeTP.CPN.getCode().compareTo(this.getm_activityMode())==0) && (!this.getm_isQuotationCalled())))
        		callQuotation = true;
        this.setm_isProductStructureChanged(false);
      }
      if (callQuotation) {
        // Shared billing parameters for the order action are refreshed before each quote, and the
        // quote result is combined with the rule status by severity; quotationCalled is set only
        // for success or informational.
        this.setGlobalBillingParametersVal(BillingHooks.getSharedParameters(this.getOrderAction()));
        
        res = ApController.computeMostSevereSeverity(res,
                          this.getm_dispOrderActionCharges().doQuote(this, false));

        if((res == ErrorCode.successCN) || (res == ErrorCode.informationalCN)){
          this.setm_isQuotationCalled(true);
        }
      }

      return res;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  public static final String atch$doGetQuoteGUI$Signature = "mellano.oms.osact.foundation.DispOrderActionCharges[] doGetQuoteGUI(mellano.oms.infra.ErrorCode)";
  /**
   * For a quantity configuration, each in-quantity display is quoted in turn into the shared list,
   * and at the first non-success the list is emptied and the loop stops; this display is not
   * quoted itself in that case. Otherwise rules and quote run only when the structure changed or
   * nothing was quoted, and the charges are added to the list on success. With neither condition,
   * oStatus keeps its incoming value and the charges field is added if that value is success.
   */
  protected void doQuotationGUI(List ioDispOACharges, ErrorCodeHolder oStatus) {
    try {
    	if(isQuanityConfiguration()){
    		List inQNPCs = getInQuantityDispsVal();
    		Iterator it = inQNPCs.iterator();
    		while (it.hasNext()) {
    			NegotiateProductConfiguration npc  = (NegotiateProductConfiguration) it.next();
    			npc.doQuotationGUI(ioDispOACharges, oStatus);
    			if(oStatus.value != ErrorCode.successCN){
    				ioDispOACharges.clear();
    				return;
    			}
    		}
        	return;
    	}

    	List validStage = new ArrayList(2);
    	
    	// CPN mode also validates the COMPLETE_BMC stage before COMPLETION, so the list holds one
    	// or two stages.
    	if((this.getm_activityMode()!=null) &&( this.getm_activityMode().equals(AHModeTP.CPN.getCode())))
    		validStage.add(ValidationStageTP.COMPLETE_BMC);
        
    	validStage.add(ValidationStageTP.COMPLETION);
        
        // The two branches differ only in that a structure change is cleared after its rules
        // succeed; any rule status other than success pushes message 3173 and returns before
        // quoting.
        if (this.getm_isProductStructureChanged()) {
          ProductResult result = new ProductResult();
          RulesParameters rulesParam  = RulesParameters.createRulesParameters(
              getGUIFormNamesVal(), validStage);
          //check current product for new assigments
          oStatus.value = getm_product().activateCompatibilityRulesRecursivelyFilterByGUIFormName(getItemTypesVal(),
              getRelationRolesVal(), getAssociationTypesVal(), true, result, rulesParam);
          
          if(oStatus.value != ErrorCode.successCN){
              IlMessage msg = new IlMessage(3173);
              IlSession.getSession().getMessageStack().push(msg);
              return;
            }
          
          this.setm_isProductStructureChanged(false);

          this.setGlobalBillingParametersVal(BillingHooks.getSharedParameters(this.getOrderAction()));
          oStatus.value = this.getm_dispOrderActionCharges().doQuote(this, true);
        }
        else if (! this.getm_isQuotationCalled()) {
          ProductResult result = new ProductResult();
          RulesParameters rulesParam  = RulesParameters.createRulesParameters(
              getGUIFormNamesVal(), validStage);
          oStatus.value = getm_product().activateCompatibilityRulesRecursivelyFilterByGUIFormName(getItemTypesVal(),
              getRelationRolesVal(), getAssociationTypesVal(), true, result, rulesParam);
          
          if(oStatus.value != ErrorCode.successCN){
              IlMessage msg = new IlMessage(3173);
              IlSession.getSession().getMessageStack().push(msg);
              return;
            }
          
          this.setGlobalBillingParametersVal(BillingHooks.getSharedParameters(this.getOrderAction()));
          oStatus.value = this.getm_dispOrderActionCharges().doQuote(this, true);
        }
        
        if(oStatus.value == ErrorCode.successCN){
          this.setm_isQuotationCalled(true);
          ioDispOACharges.add(this.m_dispOrderActionCharges);
        }
          
      return;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // The holder is set to errorCN so the caller does not see the success value it held before
      // the exception.
      if(oStatus != null)
        oStatus.value = ErrorCode.errorCN;
    }
    return ;
  }

  /**
   * Starts with success, then quotes from the parent quantity display when there is one, so that
   * all of its in-quantity displays are quoted together, or from this display otherwise. Returns
   * the collected charges, which are empty when a quantity display fails.
   */
  public List doGetQuoteGUI(ErrorCodeHolder oStatus) {
      try {
        oStatus.value = ErrorCode.successCN;
          List dispOACharges = new ArrayList();
          NegotiateProductConfiguration parentDisp = (NegotiateProductConfiguration)this.getParentQuantityDispVal();

          if(parentDisp != null){
            parentDisp.doQuotationGUI(dispOACharges,oStatus);
          }
          else{
            doQuotationGUI(dispOACharges,oStatus);
          }
          return dispOACharges;
      } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
  }

  public static final String atch$override$Signature = "mellano.oms.osact.foundation.DispOrderActionCharges override(String)";
  /**
   * Finds the billing charge display by id, lets its owning charges object apply the override, and
   * clears quotationCalled so that the next check or quote request computes the charges again.
   */
  public DispOrderActionCharges override(String iOverrideDispID){
    try{
      DispOrderActionCharges dispOAC = null;
      DispBillingCharge billingCharge = (DispBillingCharge)(DataManagerFactory.get().
      findByPrimaryKey(DispBillingCharge.class,iOverrideDispID));
      dispOAC =  billingCharge.getm_dispOACharges();
      dispOAC = dispOAC.override(billingCharge);
      this.setm_isQuotationCalled(false);
      return dispOAC;
    }catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  public static final String atch$removeOverride$Signature = "mellano.oms.osact.foundation.DispOrderActionCharges removeOverride(String)";
  /**
   * Same lookup and reset as override, removing the override instead of applying it.
   */
  public DispOrderActionCharges removeOverride(String iOverrideDispID){
    try{
      DispOrderActionCharges dispOAC = null;
      DispBillingCharge billingCharge = (DispBillingCharge)(DataManagerFactory.get().
      findByPrimaryKey(DispBillingCharge.class,iOverrideDispID));
      dispOAC =  billingCharge.getm_dispOACharges();
      dispOAC = dispOAC.removeOverride(billingCharge);
      this.setm_isQuotationCalled(false);
      return dispOAC;

    }catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  public static final String atch$getOverrideDisp$Signature = "mellano.oms.osact.foundation.DispBillingCharge getOverrideDisp(String)";
  /**
   * Lookup only: unlike override and removeOverride it leaves quotationCalled unchanged.
   */
  public DispBillingCharge getOverrideDisp(String iDispID){
    try{
      DispBillingCharge billingCharge = (DispBillingCharge)(DataManagerFactory.get().findByPrimaryKey(DispBillingCharge.class,iDispID));
      DispOrderActionCharges dispOAC = billingCharge.getm_dispOACharges();
      return dispOAC.getOverrideDisp(billingCharge);

    }catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  /**
	 * Selects the AC subordinate items of the given item recursively,
	 * restricted to the supplied itemTypes when any are given.
	 * @param iItem ApItem, currently analyzed item
	 * @return ErrorCode
	 */

  protected ErrorCode selectAssociatedItems(ApItem iItem, List iItemTypes){
    try
    {
      ErrorCode res = ErrorCode.successCN;
      ApItem subordinateItem = null;
      // Reads the item's associations with status AC, restricted by this activity's association
      // types, relation roles and AP item creation types.
      List associations = iItem.getAssociations(true,
                                this.getassociationTypes(), this.getrelationRoles(),
            this.getm_itemTypesForApItemCreation(), null, APStatusTP.AC);
      Iterator it = associations.iterator();
      while (it.hasNext())
      {
        ApVersion av = (ApVersion)it.next();
        subordinateItem = av.getSubordinateItem();

        // An association without a subordinate item pushes message 178 and ends the whole
        // recursion with errorCN.
        if(subordinateItem == null){
          IlSession.getSession().getMESSAGE_STACKVal().
              push(new IlMessage(178));

          return ErrorCode.errorCN;
        }

        // constants are not handled by this logic
        if(!subordinateItem.isConstant()){
          // An unselected item is selected when no type filter is given or its catalog type is in
          // the filter, and its subtree is visited in both cases; an item without a catalog item
          // is neither selected nor visited. Example: with a filter of [X], a type-Y child stays
          // unselected, but its own type-X children can still be selected.
          if(!av.getSelectedVal()){
            PcCatalogItem pcItem = subordinateItem.getCatalogItem();
            if(pcItem != null){  
              CatalogItemTypeTP.CatalogItemType itemType = pcItem.getItemTypeVal();
              if(iItemTypes == null || iItemTypes.isEmpty())
                subordinateItem.setSelectedVal(true);
              else if(iItemTypes.contains(itemType))
                subordinateItem.setSelectedVal(true);
              res = this.selectAssociatedItems(subordinateItem, iItemTypes);
              if(res != ErrorCode.successCN)
                return res;
            }
          }
          else{
            // Already selected items are only descended into; the first non-success result from
            // any depth is returned at once.
            res = this.selectAssociatedItems(subordinateItem, iItemTypes);
            if(res != ErrorCode.successCN)
              return res;

          }
        }

        }//end while (it.hasNext())
        return res;
    }

    catch(Exception e)   {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return (ErrorCode.errorCN);
  }

  /**
   * Hands the step instance to the ActivityManager instance to run.
   */
  public static void run(StepInst step){
	  ActivityManager.getInstance().runActivity(step);
  }
  
  /**
	 * 
	 * @return roles of the ics product relation
	 */
  public List calculateIcsRoles(){
	    // Same parsing as getRoles, applied to the step's Ics product relation roles string.
	    try{
	      OmsBpaStep omsStep = null;
	      String rolesString = null;
	      List roles = new TypedList(RoleTP.Role.class);
	      int pos = Integer.MIN_VALUE + 1;

	      ErrorCode errStatus;

	      StepHolder omsStepH = new StepHolder(omsStep);
	      errStatus = getBPTStep(omsStepH);
	      omsStep = (OmsBpaStep)omsStepH.value;
	      if (errStatus != ErrorCode.successCN)
	        return roles;

	      if (omsStep != null){
	        rolesString = omsStep.getIcsProductRelationsRoles();
	        while((rolesString != null) && (rolesString.length() > 0)){
	          pos = rolesString.indexOf(",");
	          if (pos == -1){
	            roles.add(RoleTP.def.findByCode(rolesString));
	            return roles;
	          }
	          else{
	            roles.add(RoleTP.def.findByCode(Ilstring.middle(rolesString, 1, pos)));
	            rolesString = Ilstring.middle(rolesString, pos + 2, -1);
	          }
	        }
	      }
	      return roles;
	    } catch (Exception e) {
	      IlMessage msg = new IlMessage(3009, e, true);
	      IlSession.getSession().getMessageStack().push(msg);
	    }
	    return Collections.EMPTY_LIST;
	  }

  	}
