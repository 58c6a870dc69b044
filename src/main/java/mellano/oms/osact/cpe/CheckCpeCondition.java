package mellano.oms.osact.cpe;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.bpaproxy.OmsBpaStepInstHolder;
import mellano.oms.bpaproxy.OmsCaseLoading;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValHolder;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.CpeConditionTP;
import mellano.oms.infra.domains.MarketSegmentTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.PenaltyResolutionTP;
import mellano.oms.infra.domains.PricePlanLevelTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynCPEDeliveryMethodTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmStatusHolder;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApCpe;
import mellano.oms.osproduct.ApTech;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PcPricePlan;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract automatic activity that checks the condition of the CPE tied to an order action's
 * product. It copies the CPE's delivery method, condition, return date and resolution, then
 * chooses a numeric state (currentStateNum), either directly or from CpeCondRules objects. User
 * changes are written back to a new version of the CPE. Instances are created and found through
 * DataManagerFactory, and the property accessors are abstract.
 */
public abstract class CheckCpeCondition extends AutomaticActivity
implements BusinessObject, NeedsAssignment, OnCreate
{
    /*
     * Finder for the synthetic key
     */
    
    public static IlEntity find(String pk)
    {
        // The key is the synthetic attribute named by atch$CheckCpeCondition$PrimaryKey.
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(CheckCpeCondition.class, pk);
    }
    
    /*
     * Creates a new instance with the given key
     */
    
    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(CheckCpeCondition.class, pk);
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
    }
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: productName
    
    public abstract String getproductName();
    
    public abstract void setproductName(String productName);
    
    // End: productName
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: serialNumber
    
    public abstract String getserialNumber();
    
    public abstract void setserialNumber(String serialNumber);
    
    // End: serialNumber
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: deliveryMethod
    
    public abstract DynCPEDeliveryMethodTP.DynCPEDeliveryMethod getdeliveryMethod();
    
    public abstract void setdeliveryMethod(DynCPEDeliveryMethodTP.DynCPEDeliveryMethod deliveryMethod);
    
    // End: deliveryMethod
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: returnDate
    
    public abstract Date getreturnDate();
    
    public abstract void setreturnDate(Date returnDate);
    
    // End: returnDate
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: cpeCondition
    
    public abstract CpeConditionTP.CpeCondition getcpeCondition();
    
    public abstract void setcpeCondition(CpeConditionTP.CpeCondition cpeCondition);
    
    // End: cpeCondition
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: otherCpe
    
    public abstract String getotherCpe();
    
    public abstract void setotherCpe(String otherCpe);
    
    // End: otherCpe
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: cpe
    
    protected abstract ApCpe getcpe();
    
    protected abstract void setcpe(ApCpe cpe);
    
    // End: cpe
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: product
    
    public abstract ApItem getproduct();
    
    public abstract void setproduct(ApItem product);
    
    // End: product
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: penaltyResolution
    
    public abstract PenaltyResolutionTP.PenaltyResolution getpenaltyResolution();
    
    public abstract void setpenaltyResolution(PenaltyResolutionTP.PenaltyResolution penaltyResolution);
    
    // End: penaltyResolution
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: PRICE_PLAN
    
    /**
     * This property state the catalog item of the price plan of the product
     *            related to this activity.
     */
    protected abstract PcPricePlan getPRICE_PLAN();
    
    protected abstract void setPRICE_PLAN(PcPricePlan PRICE_PLAN);
    
    // End: PRICE_PLAN
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: AP_PRICE_PLAN
    
    /**
     * This property represent the Price Plan Instance related to this activity.
     */
    protected abstract ApPricePlan getAP_PRICE_PLAN();
    
    protected abstract void setAP_PRICE_PLAN(ApPricePlan AP_PRICE_PLAN);
    
    // End: AP_PRICE_PLAN
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: orderAction
    
    /**
     * This attribute point to the order Action instance which imposes this activity.
     */
    public abstract OmOrderAction getorderAction();
    
    public abstract void setorderAction(OmOrderAction orderAction);
    
    // End: orderAction
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: CPEConditionRules
    
    /**
     * This attribute is the list of all possible cpe conditional rules.
     */
    public abstract ListSet getCPEConditionRules();
    
    public abstract void setCPEConditionRules(ListSet CPEConditionRules);
    
    // End: CPEConditionRules
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    public abstract boolean addCPEConditionRules(CpeCondRules CPEConditionRules);
    // End: CPEConditionRules
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: currentStateNum
    
    /**
     * This attribute describe the current state of activity contrary to the
     * BPA real state description.
     */
    public abstract int getcurrentStateNum();
    
    public abstract void setcurrentStateNum(int currentStateNum);
    
    // End: currentStateNum
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: customerType
    
    /**
     * This attribute describe the customer market segment.
     */
    public abstract MarketSegmentTP.MarketSegment getcustomerType();
    
    public abstract void setcustomerType(MarketSegmentTP.MarketSegment customerType);
    
    // End: customerType
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: customerHasInvestmentAccount
    
    /**
     * This attribute describes if the customer has investment account.
     */
    public abstract boolean getcustomerHasInvestmentAccount();
    
    public abstract void setcustomerHasInvestmentAccount(boolean customerHasInvestmentAccount);
    
    // End: customerHasInvestmentAccount
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: deliveryMode
    
    /**
     * This attribute notice if the order action has achieved the Committed milestone.
     */
    public abstract boolean getdeliveryMode();
    
    public abstract void setdeliveryMode(boolean deliveryMode);
    
    // End: deliveryMode
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: TPLban
    
    /**
     * The third party BAN.
     */
    public abstract String getTPLban();
    
    public abstract void setTPLban(String TPLban);
    
    // End: TPLban
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: automaticPenaltyForOverdue
    
    /**
     * This property indicates whether the penalty is created automatically
     * for an overdue CPE.
     */
    public abstract boolean getautomaticPenaltyForOverdue();
    
    public abstract void setautomaticPenaltyForOverdue(boolean automaticPenaltyForOverdue);
    
    // End: automaticPenaltyForOverdue
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: automaticMode
    
    /**
     * This attribute signals if an automatic activity should run
     * in automatic mode or not.
     */
    protected abstract boolean getautomaticMode();
    
    protected abstract void setautomaticMode(boolean automaticMode);
    
    // End: automaticMode
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: COBAutomaticMode
    
    /**
     * This attribute signals COB automatic mode.
     */
    protected abstract boolean getCOBAutomaticMode();
    
    protected abstract void setCOBAutomaticMode(boolean COBAutomaticMode);
    
    // End: COBAutomaticMode
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: EDAutomaticMode
    
    /**
     * This property signals if the current automatic activity is ED automatic mode.
     */
    protected abstract boolean getEDAutomaticMode();
    
    protected abstract void setEDAutomaticMode(boolean EDAutomaticMode);
    
    // End: EDAutomaticMode
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: isLeading
    
    /**
     * Indicate to the current product is leading or not.
     */
    public abstract boolean getisLeading();
    
    public abstract void setisLeading(boolean isLeading);
    
    // End: isLeading
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: CPEban
    
    /**
     * This attribute represent the CPE ban ;
     */
    public abstract String getCPEban();
    
    public abstract void setCPEban(String CPEban);
    
    // End: CPEban
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: TPLpaymentAgreement
    
    /**
     * This attribute represent the third party payment agreement ;
     */
    public abstract String getTPLpaymentAgreement();
    
    public abstract void setTPLpaymentAgreement(String TPLpaymentAgreement);
    
    // End: TPLpaymentAgreement
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: CPEpaymentAgreement
    
    /**
     * This attribute represent the CPE payment agreement ;
     */
    public abstract String getCPEpaymentAgreement();
    
    public abstract void setCPEpaymentAgreement(String CPEpaymentAgreement);
    
    // End: CPEpaymentAgreement
    
    
    // < IPMModelSignatureSection >
    // NOTE: start of IPM-maintained area
    // Begin: isAssociatedToSwitch
    
    public abstract boolean getisAssociatedToSwitch();
    
    public abstract void setisAssociatedToSwitch(boolean isAssociatedToSwitch);
    
    // End: isAssociatedToSwitch
    
    
    // NOTE: end   of IPM-maintained area
    // </ IPMModelSignatureSection >
    
    
    public static final Attribute _productName = Utils.requireAttribute(CheckCpeCondition.class, "productName");
    public static final Attribute _serialNumber = Utils.requireAttribute(CheckCpeCondition.class, "serialNumber");
    public static final Attribute _deliveryMethod = Utils.requireAttribute(CheckCpeCondition.class, "deliveryMethod");
    public static final Attribute _returnDate = Utils.requireAttribute(CheckCpeCondition.class, "returnDate");
    public static final Attribute _cpeCondition = Utils.requireAttribute(CheckCpeCondition.class, "cpeCondition");
    public static final Attribute _otherCpe = Utils.requireAttribute(CheckCpeCondition.class, "otherCpe");
    public static final Attribute _cpe = Utils.requireAttribute(CheckCpeCondition.class, "cpe");
    public static final Attribute _product = Utils.requireAttribute(CheckCpeCondition.class, "product");
    public static final Attribute _penaltyResolution = Utils.requireAttribute(CheckCpeCondition.class, "penaltyResolution");
    public static final Attribute _PRICE_PLAN = Utils.requireAttribute(CheckCpeCondition.class, "PRICE_PLAN");
    public static final Attribute _AP_PRICE_PLAN = Utils.requireAttribute(CheckCpeCondition.class, "AP_PRICE_PLAN");
    public static final Attribute _orderAction = Utils.requireAttribute(CheckCpeCondition.class, "orderAction");
    public static final Attribute _CPEConditionRules = Utils.requireAttribute(CheckCpeCondition.class, "CPEConditionRules");
    public static final Attribute _currentStateNum = Utils.requireAttribute(CheckCpeCondition.class, "currentStateNum");
    public static final Attribute _customerType = Utils.requireAttribute(CheckCpeCondition.class, "customerType");
    public static final Attribute _customerHasInvestmentAccount = Utils.requireAttribute(CheckCpeCondition.class, "customerHasInvestmentAccount");
    public static final Attribute _deliveryMode = Utils.requireAttribute(CheckCpeCondition.class, "deliveryMode");
    public static final Attribute _TPLban = Utils.requireAttribute(CheckCpeCondition.class, "TPLban");
    public static final Attribute _automaticPenaltyForOverdue = Utils.requireAttribute(CheckCpeCondition.class, "automaticPenaltyForOverdue");
    public static final Attribute _automaticMode = Utils.requireAttribute(CheckCpeCondition.class, "automaticMode");
    public static final Attribute _COBAutomaticMode = Utils.requireAttribute(CheckCpeCondition.class, "COBAutomaticMode");
    public static final Attribute _EDAutomaticMode = Utils.requireAttribute(CheckCpeCondition.class, "EDAutomaticMode");
    public static final Attribute _isLeading = Utils.requireAttribute(CheckCpeCondition.class, "isLeading");
    public static final Attribute _CPEban = Utils.requireAttribute(CheckCpeCondition.class, "CPEban");
    public static final Attribute _TPLpaymentAgreement = Utils.requireAttribute(CheckCpeCondition.class, "TPLpaymentAgreement");
    public static final Attribute _CPEpaymentAgreement = Utils.requireAttribute(CheckCpeCondition.class, "CPEpaymentAgreement");
    public static final Attribute _isAssociatedToSwitch = Utils.requireAttribute(CheckCpeCondition.class, "isAssociatedToSwitch");
    public static final Attribute _activityStatus = Utils.requireAttribute(CheckCpeCondition.class, "activityStatus");
    public static final Attribute _quantityInQuantityMode = Utils.requireAttribute(CheckCpeCondition.class, "quantityInQuantityMode");
    public static final Attribute _isNewBanCreated = Utils.requireAttribute(CheckCpeCondition.class, "isNewBanCreated");
    public static final Attribute _isRetroactiveMode = Utils.requireAttribute(CheckCpeCondition.class, "isRetroactiveMode");
    public static final Attribute _isUserAllowedToEditPriceOfNormalCharge = Utils.requireAttribute(CheckCpeCondition.class, "isUserAllowedToEditPriceOfNormalCharge");
    public static final Attribute _customer = Utils.requireAttribute(CheckCpeCondition.class, "customer");
    public static final Attribute _customerId = Utils.requireAttribute(CheckCpeCondition.class, "customerId");
    public static final Attribute _originalBan = Utils.requireAttribute(CheckCpeCondition.class, "originalBan");
    public static final Attribute _originalPaymentAgreement = Utils.requireAttribute(CheckCpeCondition.class, "originalPaymentAgreement");
    public static final Attribute _originalCustomerIdOfPayerForOTcharge = Utils.requireAttribute(CheckCpeCondition.class, "originalCustomerIdOfPayerForOTcharge");
    public static final Attribute _originalFinalPrice = Utils.requireAttribute(CheckCpeCondition.class, "originalFinalPrice");
    public static final Attribute _m_orderActionType = Utils.requireAttribute(CheckCpeCondition.class, "m_orderActionType");
    public static final Attribute _is_cpePenaltyReferal = Utils.requireAttribute(CheckCpeCondition.class, "is_cpePenaltyReferal");
    
    /**
     * CPEConditionRules holds CpeCondRules elements; handleCpeConditionRules casts every query
     * result to that type.
     */
    public static final String atch$CPEConditionRules$ElementType = "mellano.oms.osact.cpe.CpeCondRules";
    
    public static final String atch$CheckCpeCondition$PrimaryKey = "ObjName";
    
    /**
     * This attribute notice how many working days from CEASE due
     * date the customer has to return the CPE.
     */
    public static int getworkingDaysToReturnCPE()
    {
        return workingDaysToReturnCPE;
    }
    
    public static void setworkingDaysToReturnCPE(int newval)
    {
        workingDaysToReturnCPE = newval;
    }
    /**
     * Static, so one limit is shared by all instances; checkReturn_Date reads it directly.
     */
    public static int workingDaysToReturnCPE;
    
    
    /**
     * Overriding the activity status getter.
     */
    @Override
    protected abstract ActivityCompletionStatusTP.ActivityCompletionStatus getactivityStatus();
    
    /**
     * Overriding the activity status setter.
     */
    @Override
    protected abstract void setactivityStatus(ActivityCompletionStatusTP.ActivityCompletionStatus activityStatus);
    
    /**
     * This attribute notice the order action quantity, in case
     * the OA is part of the quantity.
     */
    public abstract int getquantityInQuantityMode();
    
    public abstract void setquantityInQuantityMode(int quantityInQuantityMode);
    
    /**
     * This property indicate whether a new ban was created.
     */
    public abstract boolean getisNewBanCreated();
    
    public abstract void setisNewBanCreated(boolean isNewBanCreated);
    
    /**
     * This property indicates whether the current order is in retroactive mode.
     */
    public abstract boolean getisRetroactiveMode();
    
    public abstract void setisRetroactiveMode(boolean isRetroactiveMode);
    
    /**
     * Indicates if the user is allowed to edit prices of normal charge.
     */
    public abstract boolean getisUserAllowedToEditPriceOfNormalCharge();
    
    public abstract void setisUserAllowedToEditPriceOfNormalCharge(boolean isUserAllowedToEditPriceOfNormalCharge);
    
    public abstract MlCustomer getcustomer();
    
    public abstract void setcustomer(MlCustomer customer);
    
    public abstract String getcustomerId();
    
    public abstract void setcustomerId(String customerId);
    
    public abstract String getoriginalBan();
    
    public abstract void setoriginalBan(String originalBan);
    
    public abstract String getoriginalPaymentAgreement();
    
    public abstract void setoriginalPaymentAgreement(String originalPaymentAgreement);
    
    public abstract String getoriginalCustomerIdOfPayerForOTcharge();
    
    public abstract void setoriginalCustomerIdOfPayerForOTcharge(String originalCustomerIdOfPayerForOTcharge);
    
    /**
     * This property holds the original final price.
     */
    public abstract double getoriginalFinalPrice();
    
    public abstract void setoriginalFinalPrice(double originalFinalPrice);
    
    /**
     * This attribute saves the order action type.
     */
    protected abstract ActionTypeTP.ActionType getm_orderActionType();
    
    protected abstract void setm_orderActionType(ActionTypeTP.ActionType m_orderActionType);
    
    /**
     * This attribute indicates whether the current entity is a CPE penalty referral.
     */
    protected abstract boolean getis_cpePenaltyReferal();
    
    protected abstract void setis_cpePenaltyReferal(boolean is_cpePenaltyReferal);
    
    
    /**
     * This method returns the value of the attribute EDAutomaticMode.
     */
    public boolean getEDAutomaticModeVal()
    {
        try
        {
            // Begin getter body
            return getEDAutomaticMode();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            // On any exception message 3009 is pushed onto the session message stack and a default
            // is returned, here false. A caller cannot tell this from a stored false. The
            // accessors below follow the same pattern.
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    
    public void setEDAutomaticModeVal(boolean newval)
    {
        try
        {
            // Begin setter body
            setEDAutomaticMode(newval);
            // End  setter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    /**
     * This method returns the IsRetroactive Mode.
     *        It will be used from the GUI pagelet to determine what to show.
     */
    
    public static final String atch$IsRetroactiveModeVal$ExportAsMethod = null;
    
    public boolean getIsRetroactiveModeVal()
    {
        try
        {
            // Begin getter body
            return getisRetroactiveMode();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    
    public void setIsRetroactiveModeVal(boolean newval)
    {
        
        try
        {
            // Begin setter body
            setisRetroactiveMode(newval);
            // End  setter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    /**
     * This method returns the value of the attribute activityStatus.
     */
    public ActivityCompletionStatusTP.ActivityCompletionStatus getActivityStatusVal()
    {
        try
        {
            // Begin getter body
            getField(_activityStatus);
            return getactivityStatus();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    
    /**
     * This method sets the value of the attribute activityStatus.
     */
    public ErrorCode setActivityStatusVal(ActivityCompletionStatusTP.ActivityCompletionStatus newval)
    {
        
        try
        {
            // setField's ErrorCode is passed on. An exception gives errorCN after message 3009 is
            // pushed.
            return setField(_activityStatus, newval);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            
            
        }
    }
    
    
    /**
     * This method returns the value of the attribute customerHasInvestmentAccount.
     */
    public boolean getCustomerHasInvestmentAccountVal()
    {
        try
        {
            // Begin getter body
            return getcustomerHasInvestmentAccount();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    
    /**
     * This method returns the value of the attribute CPEban.
     */
    public String getCPEbanVal()
    {
        try
        {
            // Begin getter body
            
            return getCPEban();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    
    /**
     * The method returns the value of the attribute CPEConditionRules.
     */
    
    public static final String atch$CPEConditionRulesVal$ExportAsMethod = null;
    
    /* Method getCPEConditionRulesVal() */
    
    
    public static final String atch$getCPEConditionRulesVal$Signature = "mellano.oms.osact.cpe.CpeCondRules[] getCPEConditionRulesVal( )";
    
    /* Method setCPEConditionRulesVal() */
    
    
    public static final String atch$setCPEConditionRulesVal$Signature = "void setCPEConditionRulesVal( mellano.oms.osact.cpe.CpeCondRules[])";
    
    public ListSet getCPEConditionRulesVal( )
    {
        try
        {
            return getCPEConditionRules();
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On failure an empty ListSet is returned rather than null.
            return EpiCollections.EMPTY_LISTSET;
        }
        
    }
    
    
    /**
     * This method set the value of the attribute CPEConditionRules.
     */
    public void setCPEConditionRulesVal(ListSet newval)
    {
        try
        {
            setCPEConditionRules(newval);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    /**
     * This method returns the value of the attribute product.
     */
    public ApItem getPRODUCTVal()
    {
        try
        {
            // Begin getter body
            return getproduct();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    
    /**
     * This method returns the value of the attribute productName.
     */
    public String getProductNameVal()
    {
        try
        {
            // Begin getter body
            getField(_productName);
            return getproductName();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    
    /**
     * This method returns the value of the attribute orderAction.
     */
    public OmOrderAction get_orderAction()
    {
        try
        {
            // Begin getter body
            return getorderAction();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    
    /**
     * This method returns the value of the attribute cpe.
     */
    
    public static final String atch$CpeVal$ExportAsMethod = null;
    
    /* Method getCpeVal() */
    
    
    public ApCpe getCpeVal()
    {
        try
        {
            // Begin getter body
            return getcpe();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    
    /**
     * This method sets the value of the attribute cpe.
     */
    public void setCpeVal(ApCpe newval)
    {
        try
        {
            // Begin setter body
            setcpe(newval);
            // End  setter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /* Method getPropertyValidValues()
     *
     * Returns the list of valid values for the specified property.
     */
    
    public static final String atch$getPropertyValidValues$Signature = "boolean getPropertyValidValues( mellano.oms.infra.Validvalue[], java.lang.String)";
    
    
    /**
     * This method returns the value of the attribute deliveryMethod.
     */
    public DynCPEDeliveryMethodTP.DynCPEDeliveryMethod getDeliveryMethodVal()
    {
        try
        {
            // Begin getter body
            getField(_deliveryMethod);
            return getdeliveryMethod();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    
    /**
     * This method sets the value of the attribute deliveryMethod.
     */
    public ErrorCode setDeliveryMethodVal(DynCPEDeliveryMethodTP.DynCPEDeliveryMethod newval)
    {
        
        try
        {
            return setField(_deliveryMethod, newval);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            
            
        }
    }
    
    
    /**
     * This method sets the value of the attribute deliveryMethod. This method
     *        will be called only and only by the GUI Pagelet.
     */
    public void setDeliveryMethodForGui(DynCPEDeliveryMethodTP.DynCPEDeliveryMethod newval)
    {
        
        try
        {
            // The ErrorCode from setDeliveryMethodVal is dropped, so a GUI caller learns of a
            // failure only through the message stack. The other ForGui setters do the same.
            setDeliveryMethodVal(newval);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    /**
     * This method returns the value of the attribute serialNumber.
     */
    public String getSerialNumberVal()
    {
        try
        {
            // Begin getter body
            getField(_serialNumber);
            return getserialNumber();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    
    /**
     * This method returns the value of the attribute returnDate.
     */
    public Date getReturnDateVal()
    {
        try
        {
            // Begin getter body
            getField(_returnDate);
            return getreturnDate();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    
    /**
     * This method sets the value of the attribute returnDate.
     */
    public ErrorCode setReturnDateVal(Date newval)
    {
        
        try
        {
            return setField(_returnDate, newval);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            
            
        }
    }
    
    
    /**
     * This method sets the value of the attribute returnDate. This method
     *        will be called only and only by the GUI Pagelet.
     */
    public void setReturnDateForGui(Date newval)
    {
        
        try
        {
            setReturnDateVal(newval);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    /**
     * This method set the value of the attribute CpeCondition.
     */
    public ErrorCode setCpeConditionVal(CpeConditionTP.CpeCondition newval)
    {
        
        try
        {
            return setField(_cpeCondition, newval);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            
            
        }
    }
    
    
    /**
     * This method returns the value of the attribute CpeCondition.
     */
    public CpeConditionTP.CpeCondition getCpeConditionVal()
    {
        try
        {
            // Begin getter body
            getField(_cpeCondition);
            return getcpeCondition();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    
    /**
     * This method sets the value of the attribute CpeCondition. This method
     *        will be called only and only by the GUI Pagelet.
     */
    public void setCpeConditionForGui(CpeConditionTP.CpeCondition newval)
    {
        
        try
        {
            setCpeConditionVal(newval);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    /**
     * This method set the value of the attribute otherCpe.
     */
    public ErrorCode setOtherCpeVal(String newval)
    {
        
        try
        {
            return setField(_otherCpe, newval);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            
            
        }
    }
    
    
    /**
     * This method sets the value of the attribute otherCpe. This method
     *        will be called only and only by the GUI Pagelet.
     */
    public void setOtherCpeForGui(String newval)
    {
        
        try
        {
            setOtherCpeVal(newval);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    /**
     * This method returns the value of the attribute otherCpe.
     */
    public String getOtherCpeVal()
    {
        try
        {
            // Begin getter body
            getField(_otherCpe);
            return getotherCpe();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    
    /**
     * This method returns the value of the attribute PenaltyResolution.
     */
    public PenaltyResolutionTP.PenaltyResolution getPenaltyResolutionVal()
    {
        try
        {
            // Begin getter body
            getField(_penaltyResolution);
            return getpenaltyResolution();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    
    /**
     * This method set the value of the attribute PenaltyResolution.
     */
    public ErrorCode setPenaltyResolutionVal(PenaltyResolutionTP.PenaltyResolution newval)
    {
        
        try
        {
            return setField(_penaltyResolution, newval);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            
            
        }
    }
    
    
    /**
     * This method sets the value of the attribute PenaltyResolution. This method
     *        will be called only and only by the GUI Pagelet.
     */
    public void setPenaltyResolutionForGui(PenaltyResolutionTP.PenaltyResolution newval)
    {
        
        try
        {
            setPenaltyResolutionVal(newval);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    /**
     * This method returns the value of the attribute AP_PRICE_PLAN.
     */
    
    public ApPricePlan getAP_PRICE_PLANVal()
    {
        try
        {
            // Begin bodyCode
            return getAP_PRICE_PLAN();
            //End  bodyCode
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    
    public int getCurrentStateNumVal()
    {
        try
        {
            getField(_currentStateNum);
            return getcurrentStateNum();
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On failure -2147483647, one above Integer.MIN_VALUE, is returned. This class uses
            // the same value elsewhere as "not set".
            return -2147483647;
            
            
        }
    }
    
    
    public ErrorCode setCurrentStateNumVal(int newval)
    {
        
        try
        {
            // setField's own result is not passed on; success is reported whenever no exception is
            // thrown.
            setField(_currentStateNum, new Integer(newval));
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            
            
        }
    }
    
    
    /**
     * This method returns the value of the attribute CustomerType.
     */
    public MarketSegmentTP.MarketSegment getCustomerTypeVal()
    {
        try
        {
            // Begin getter body
            getField(_customerType);
            return getcustomerType();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    
    /**
     * This method returns the value of the attribute deliveryMode.
     */
    public boolean getDeliveryModeVal()
    {
        try
        {
            // Begin getter body
            getField(_deliveryMode);
            return getdeliveryMode();
            // End  getter body
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    /**
     * This method sets the value of the attribute customerType.
     */
    public ErrorCode setCustomerTypeVal(MarketSegmentTP.MarketSegment newval)
    {
        
        try
        {
            return setField(_customerType, newval);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This method initializes the value of the attribute EDAutomaticMode.
     */
    
    protected void setEndDatedProduct()
    {
        try
        {
            List groupList = new TypedList(String.class);
            groupList.add(Utils.strCast("Cease"));
            groupList.add(Utils.strCast("AutoOA"));
            // ED automatic mode is on when the saved order action type belongs to the "Cease" or
            // "AutoOA" name groups. m_orderActionType must be set before this runs.
            if (OaNameGroup.getInstance().isFromOAType(groupList,getm_orderActionType()))
            {
                setEDAutomaticModeVal(true);
            }
            else
            {
                setEDAutomaticModeVal(false);
            }
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * This method initializes the value of the attribute automaticMode, and attribute EDAutomaticMode.
     */
    protected void setAutomaticInfomation()
    {
        
        try
        {
            // The order action is refreshed through getOrderAction before its type is saved,
            // because setEndDatedProduct reads that type.
            OmOrderActionHolder orderActionH = new OmOrderActionHolder(this.getorderAction());
            getOrderAction(orderActionH);
            setorderAction(orderActionH.value);
            setm_orderActionType(getorderAction().getOrderTypeNameVal());
            setautomaticMode(true);
            setEndDatedProduct();
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    /**
     * This function set the isRetroactive field.
     */
    protected void setRetroactiveMode(BooleanValHolder oIsRetroactive)
    {
        
        try
        {
            
            // Determine whether the current order is in retroactive mode.
            
            if (getorderAction().getOrderVal(false ).getOrderModeVal() == DynOrderModeTP.RA)
            {
                setisRetroactiveMode(true);
                oIsRetroactive.value=BooleanValTP.T;
            }
            else
            {
                setisRetroactiveMode(false);
                oIsRetroactive.value=BooleanValTP.F;
            }
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    
    /**
     * This function finds the paragraph of the product, and sets the CPE ban, the CPE payment
     * agreement, the leading indicator and the switch association indicator.
     */
    protected ErrorCode getProductChargeParagraph()
    {
        try
        {
            ApItem mainItemOfLeadingProd = null;
            ListSet nextAssociatedItemsToNonLeading = new TypedListSet(ApTech.class);
            ApTech relevantParagraph = null;
            //Get the relevant paragraph
            ApItemHolder relevantParagraphH = new ApItemHolder(relevantParagraph);
            ListSetHolder nextAssociatedItemsToNonLeadingH = new ListSetHolder(nextAssociatedItemsToNonLeading);
            StringHolder cpeBanH = new StringHolder(getCPEban());
            StringHolder cpePaymentAgreementH = new StringHolder(getCPEpaymentAgreement());
            // The product is cast to ApCpe; any other type throws, and the catch below returns
            // errorCN. The search fills the paragraph, the next associated items, the CPE BAN and
            // the payment agreement through holders seeded with the current values.
            if (((ApCpe)this.getproduct()).searchRelParaAndBuildSetOfNextAssocItems(relevantParagraphH, nextAssociatedItemsToNonLeadingH,
                    cpeBanH, cpePaymentAgreementH) == ErrorCode.successCN)
            {
                relevantParagraph=(ApTech)relevantParagraphH.value;
                nextAssociatedItemsToNonLeading=new ProtectableListSet(nextAssociatedItemsToNonLeadingH.value);
                setCPEban(cpeBanH.value);
                setCPEpaymentAgreement(cpePaymentAgreementH.value);
                // Without next associated items the product is leading.
                if (nextAssociatedItemsToNonLeading.isEmpty())
                {
                    // An empty set of next associated items makes the product leading and never
                    // switch-associated.
                    setisLeading(true );
                    setisAssociatedToSwitch(false);
                }
                else
                {
                    setisLeading(false );
                    
                    // If the leading product belongs to another customer,
                    // search again from the previous version of the product.
                    if (!getisLeading())
                    {
                        // The paragraph's main item is the leading product. When its owner's
                        // customer differs from the product's owner's customer, the search is
                        // repeated on the product's previous version, and those results replace
                        // the first ones.
                        mainItemOfLeadingProd = relevantParagraph.getMainItem();
                        if (getproduct().getOwner().getCustomer() != mainItemOfLeadingProd.getOwner().getCustomer())
                        {
                            relevantParagraphH = new ApItemHolder(relevantParagraph);
                            nextAssociatedItemsToNonLeadingH = new ListSetHolder(nextAssociatedItemsToNonLeading);
                            cpeBanH = new StringHolder(getCPEban());
                            cpePaymentAgreementH = new StringHolder(getCPEpaymentAgreement());
                            if (((ApCpe)this.getproduct().getPreviousVersion()).searchRelParaAndBuildSetOfNextAssocItems(relevantParagraphH, nextAssociatedItemsToNonLeadingH,
                                    cpeBanH, cpePaymentAgreementH) == ErrorCode.successCN)
                            {
                                relevantParagraph=(ApTech)relevantParagraphH.value;
                                nextAssociatedItemsToNonLeading=new ProtectableListSet(nextAssociatedItemsToNonLeadingH.value);
                                setCPEban(cpeBanH.value);
                                setCPEpaymentAgreement(cpePaymentAgreementH.value);
                                
                                
                            }
                            else
                            {
                                // After a failed repeated search the holder values are still
                                // stored as the CPE BAN and payment agreement before errorCN is
                                // returned.
                                relevantParagraph=(ApTech)relevantParagraphH.value;
                                nextAssociatedItemsToNonLeading=new ProtectableListSet(nextAssociatedItemsToNonLeadingH.value);
                                setCPEban(cpeBanH.value);
                                setCPEpaymentAgreement(cpePaymentAgreementH.value);
                                if (getautomaticMode())
                                {
                                }
                                
                                return ErrorCode.errorCN;
                            }
                        }
                    }
                    // Only the first next associated item decides switch association, by its
                    // membership in group "SwitchService". If the repeated search leaves the set
                    // empty, get(0) throws and the catch returns errorCN.
                    if (((ApTech)nextAssociatedItemsToNonLeading.get(0)).isBelongToGroup("SwitchService" ))
                    {
                        setisAssociatedToSwitch(true);
                    }
                    else
                    {
                        setisAssociatedToSwitch(false );
                    }
                }
                return ErrorCode.successCN;
            }
            else
            {
                // After a failed first search the holder values are still stored as the CPE BAN
                // and payment agreement before errorCN is returned.
                relevantParagraph=(ApTech)relevantParagraphH.value;
                nextAssociatedItemsToNonLeading=new ProtectableListSet(nextAssociatedItemsToNonLeadingH.value);
                setCPEban(cpeBanH.value);
                setCPEpaymentAgreement(cpePaymentAgreementH.value);
                if (getautomaticMode())
                {
                    
                }
                return ErrorCode.errorCN;
            }
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This method returns the subordinate components of the product that are
     * in an EQ role.
     */
    protected ListSet getSubordinateComp()
    {
        try
        {
            ListSet apitems = EpiCollections.EMPTY_LISTSET;
            
            apitems = new ProtectableListSet( getproduct().getSubordinates(new TypedList(AssociationTypeTP.AssociationType.class),
                    EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.EQ),
                    new TypedList(CatalogItemTypeTP.CatalogItemType.class), new Boolean( false), null));
            return apitems;
            
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    
    
    /**
     * This function arranged for finding and returning the and CPE which the
     * product is associated to it
     */
    protected ErrorCode getNegotiatedCPE()
    {
        try
        {
            // If the current product is CPE , the method returns it.
            // otherwise find the associated CPE.
            if (!getproduct().isBelongToGroup("CPE" ))
            {
                ListSet apitems=new TypedListSet(ApItem.class);
                apitems  = new ProtectableListSet(getSubordinateComp());
                
                if (apitems.isEmpty())
                {
                    if (!getautomaticMode())
                    {
                        
                        IlSession.getSession().getMESSAGE_STACKVal().push(596,new TypedList(String.class), getproduct(), null, null, null, 0);
                    }
                    return ErrorCode.errorCN ;
                }
                else
                {
                    // Filling the CPE attribute.
                    setcpe( (ApCpe)(ApItem)apitems.get(0));
                }
                
            }
            else
            {
                setcpe( (ApCpe)getproduct());
            }
            
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This function sets the quantity of order action in case this order action
     * component of quantity.
     */
    protected ErrorCode setInQuantityInfo()
    {
        try
        {
            ErrorCode stat = null;
            List msgParams = new TypedList(String.class);
            ErrorCodeHolder statH = new ErrorCodeHolder(stat);
            //Method provides information on the quantity of a myOA order action, in case the OA is part of quantity.
            setquantityInQuantityMode(ActivityServices.getQuantityIfOApartOfQuantity(getorderAction(), statH));
            stat = statH.value;
            if (stat != ErrorCode.successCN)
            {
                // In automatic mode the failure is thrown as an AssertionException. The catch
                // below turns it into message 3009 and errorCN, so both modes end in errorCN.
                if (getautomaticMode())
                {
                    throw new AssertionException("Need to define Msg.AHFailedToFindQuantityOfOrderActionsCN");
                }
                return ErrorCode.errorCN ;
            }
            return ErrorCode.successCN ;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This function sets the customer of the product, and set the type of the customer;.
     */
    protected ErrorCode setCustomerInfo()
    {
        try
        {
            MarketSegmentTP.MarketSegment marketSegment = null;
            // The customer is the owner of the product, not of the CPE.
            setcustomer (getproduct().getOwner().getCustomer());
            setcustomerId(getcustomer().getCustomerIdVal());
            marketSegment = getcustomer().getMarketSegmentVal();
            if (marketSegment == null)
            {
                return ErrorCode.errorCN;
            }
            else
            {
                // Market segment BU is stored as CO and all others as read. A customer without a
                // segment fails the step.
                if(marketSegment==MarketSegmentTP.BU)
                {
                    setcustomerType ( MarketSegmentTP.CO);
                }
                else
                {
                    this.setcustomerType(marketSegment );
                }
                return ErrorCode.successCN;
            }
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * The method returns true if the value of the attribute "Is Cpe Conditon" is "Other CPE",else it will return false.
     */
    protected boolean isOtherCpe()
    {
        try
        {
            if( getcpeCondition()!=CpeConditionTP.OTR)
            {
                return false;
            }
            return true;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    
    /**
     * This method initialize all the rest of activity's attributes.
     */
    protected ErrorCode setActivityAttributes()
    {
        try
        {
            // deliveryMode is true exactly when the order action has reached the Committed
            // milestone.
            if (getorderAction().isAchieved(MilestoneTypeTP.Committed) == BooleanValTP.T)
            {
                setdeliveryMode(true );
            }
            else
            {
                setdeliveryMode(false );
            }
            
            setproductName(ActivityServices.getProductName(getproduct()));
            
            setdeliveryMethod(getcpe().getDeliveryMethodVal());
            
            setreturnDate(getcpe().getCpeReturnDateVal());
            
            setcpeCondition(getcpe().getCpeConditionVal());
            
            setpenaltyResolution(getcpe().getPenaltyResolutionVal());
            
            setserialNumber(getcpe().getServiceIdVal());
            
            // A CPE without a condition defaults to OK only in manual mode. In automatic mode the
            // condition stays null.
            if (getcpeCondition()==null)
            {
                if(!getautomaticMode())
                {
                    setcpeCondition(CpeConditionTP.OK);
                }
            }
            
            // otherCpe is copied from the CPE only for condition OTR, tested after the default
            // above. For other conditions it keeps its earlier value.
            if (isOtherCpe())
            {
                setotherCpe(getcpe().getOtherCpeVal());
            }
            // The resolution copied from the CPE above is overwritten with NCRG, and the
            // retroactive flag is reset. handleRefferalAndRedoMode recomputes that flag from the
            // order mode.
            setpenaltyResolution(PenaltyResolutionTP.NCRG);
            setisRetroactiveMode(false);
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This method setting the price plan to be the instance handling the product's penalty.
     * And also The Penalty price plan holds a ApcatalogItem instance in Level0.
     */
    
    protected ErrorCode setPenaltyAmount()
    {
        try
        {
            // The first price plan of the product in level 0 and its catalog item
            // are set to the activity attributes.
            ApPricePlan pp = null;
            ListSet apPricePlans = new ProtectableListSet(EpiCollections.EMPTY_LISTSET);
            apPricePlans = new ProtectableListSet(getproduct().getPricePlans());
            // keeping only the price plans in level 0
            for(Iterator pricePlanIterator=apPricePlans.iterator();pricePlanIterator.hasNext();)
            {
                pp=(ApPricePlan)pricePlanIterator.next();
                if(pp.getPricePlanLevelVal()!=PricePlanLevelTP._0)
                {
                    apPricePlans.remove(pp);
                }
            }
            // Only the first level-0 price plan is used. With none, AP_PRICE_PLAN and PRICE_PLAN
            // keep their earlier values and the step still succeeds.
            if (!apPricePlans.isEmpty())
            {
                setAP_PRICE_PLAN((ApPricePlan)apPricePlans.get(0));
                // PRICE_PLAN is the catalog item of the chosen price plan instance, cast to
                // PcPricePlan.
                setPRICE_PLAN((PcPricePlan)getAP_PRICE_PLAN().getCatalogItem());
            }
            
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This function gets the instance of the needed query in order to load the
     * related cpe condition rules.
     */
    protected ErrorCode getCpeCondRulesQuery(IlQueryHolder io_oQuery)
    {
        try
        {
            List msgParams = new TypedList(String.class);
            IlQueryHolder ioQueryH = new IlQueryHolder(io_oQuery.value);
            // The query named "ACT_GetCPECondRules" is fetched. If none comes back, message 180 is
            // pushed and errorCN is returned.
            IlQuery.getTheQuery("ACT_GetCPECondRules", ioQueryH);
            io_oQuery.value = ioQueryH.value;
            if (io_oQuery.value==null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(180, msgParams, null, null, null, null, 0);
                return ErrorCode.errorCN ;
            }
            
            return ErrorCode.successCN ;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * Hook for adding table names to the query; adds nothing here.
     */
    protected ErrorCode cpeQueryAddTablesNames(IlQueryHolder ioQuery)
    {
        try
        {
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * Hook for adding conditions to the query; adds nothing here.
     */
    protected ErrorCode cpeQueryAddCondition(IlQueryHolder ioQuery)
    {
        try
        {
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * Hook for adding parameters to the query; adds nothing here.
     */
    protected ErrorCode cpeQueryAddParameters(IlQueryHolder ioQuery)
    {
        try
        {
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This method prepare all parameters needed to activate the query.
     * In this step all dynamic parameters should added to the query.
     * All the dynamic parameters which part of the query, should appear on the above query steps.
     */
    protected ErrorCode prepareCpeCondRuleQuery(IlQueryHolder ioQuery)
    {
        try
        {
            IlQueryHolder ioQueryH = new IlQueryHolder(ioQuery.value);
            // Getting the original query from the data base.
            if (getCpeCondRulesQuery(ioQueryH) != ErrorCode.successCN)
            {
                ioQuery.value = ioQueryH.value;
                return ErrorCode.errorCN;
            }
            else
            {
                ioQuery.value = ioQueryH.value;
            }
            
            // Filling the tables names.
            ioQueryH = new IlQueryHolder(ioQuery.value);
            if (cpeQueryAddTablesNames(ioQueryH) != ErrorCode.successCN)
            {
                ioQuery.value = ioQueryH.value;
                return ErrorCode.errorCN;
            }
            else
            {
                ioQuery.value = ioQueryH.value;
            }
            
            // Filling the conditions.
            ioQueryH = new IlQueryHolder(ioQuery.value);
            if (cpeQueryAddCondition(ioQueryH) != ErrorCode.successCN)
            {
                ioQuery.value = ioQueryH.value;
                return ErrorCode.errorCN;
            }
            else
            {
                ioQuery.value = ioQueryH.value;
            }
            
            // Filling the parameters.
            ioQueryH = new IlQueryHolder(ioQuery.value);
            if (cpeQueryAddParameters(ioQueryH) != ErrorCode.successCN)
            {
                ioQuery.value = ioQueryH.value;
                return ErrorCode.errorCN;
            }
            else
            {
                ioQuery.value = ioQueryH.value;
            }
            
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This function gets list of objects created by the query and parse them into a set of CPE conditions rule
     */
    protected void handleCpeConditionRules(List objList)
    {
        try
        {
            // An empty list is not an error.
            if (!objList.isEmpty())
            {
                for(Iterator ruleIterator = objList.iterator();ruleIterator.hasNext();)
                {
                    // Every element must be a CpeCondRules. A cast failure stops the loop and
                    // keeps the rules already added. Each rule gets this activity's product before
                    // it is added.
                    Object rule = ruleIterator.next();
                    ((CpeCondRules)rule ).setProductVal(getproduct());
                    addCPEConditionRules((CpeCondRules)rule);
                }
                
            }
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    /**
     * This method handles the automatic penalty for an overdue CPE.
     */
    protected ErrorCode handlePenaltyForOverDue()
    {
        try
        {
            // automaticPenaltyForOverdue is recomputed from the step's overdue time on each call.
            // If that fails, the whole rule load fails.
            if (setAutomaticPenaltyForOverdueVal() != ErrorCode.successCN)
            {
                return ErrorCode.errorCN ;
            }
            
            // With an automatic overdue penalty, RE customers get resolution CRG and condition
            // MIS, and every other customer type gets BEND, which checkEntityData turns into a
            // referral. setCustomerInfo stores BU as CO, so a BU customer never takes the RE
            // branch.
            if (getautomaticPenaltyForOverdue() )
            {
                if (getCustomerTypeVal() == MarketSegmentTP.RE)
                {
                    setPenaltyResolutionVal(PenaltyResolutionTP.CRG);
                    setCpeConditionVal(CpeConditionTP.MIS);
                }
                else
                {
                    setPenaltyResolutionVal(PenaltyResolutionTP.BEND);
                }
            }
            return ErrorCode.successCN ;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * set penalty resolution to BEND.
     */
    protected void setPenaltyResolutionForCharge()
    {
        try
        {
            setPenaltyResolutionVal(PenaltyResolutionTP.BEND);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    /**
     * Hook for handling the penalty resolution for charge; does nothing here.
     */
    protected void handlePenaltyResolutionForCharge()
    {
        // Subclasses can override this hook; it runs before the referral check in
        // handleRefferalAndRedoMode.
        return ;
    }
    
    
    /**
     * This method is called from within the handleRefferalAndRedoMode method. The
     * scenario it handles is where no rule exists for the specific customer type,
     * so the rule for all customer types is used.
     */
    protected ErrorCode handleNonSpecificCustomerType(DynCPEDeliveryMethodTP.DynCPEDeliveryMethod iDeliveryMethod, BooleanValTP.BooleanVal iIsLegalDate)
    {
        try
        {
            BooleanValTP.BooleanVal isRetroactive = null;
            CpeCondRules resultObj1 = null;
            BooleanValHolder isRetroactiveH = new BooleanValHolder(isRetroactive);
            setRetroactiveMode(isRetroactiveH);
            isRetroactive = isRetroactiveH.value;
            // Same layout as the customer-specific key, with the literal "ALL" in place of the
            // customer type. A rule named for all customer types can therefore stand in when none
            // exists for this one. The retroactive flag is recomputed here rather than taken from
            // the caller.
            String objName1 = "ALL_"+Utils.strCast(iDeliveryMethod)+"_"+getcpeCondition()+"_"+getpenaltyResolution()+"_"+
                    Utils.strCast(iIsLegalDate)+"_"+Utils.strCast(isRetroactive);
            resultObj1 = (CpeCondRules)Uti.isMem("mellano.oms.osact.cpe.CpeCondRules", objName1);
            if (resultObj1==null)
            {
                if(!getautomaticMode())
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(596,new TypedList(String.class), null, null, null, null, 0);
                }
                return ErrorCode.errorCN ;
            }
            
            // The state comes from the rule for all customer types.
            setcurrentStateNum(resultObj1.getStateNumVal() );
            
            return ErrorCode.successCN ;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * This method initializes attributes in redo mode or in a CPE penalty referral case.
     */
    protected ErrorCode handleRefferalAndRedoMode()
    {
        try
        {
            ErrorCode stat = null;
            
            // This variable defines which condition to access.
            DynCPEDeliveryMethodTP.DynCPEDeliveryMethod deliveryMethod = DynCPEDeliveryMethodTP.EMPTY;
            BooleanValTP.BooleanVal isLegalDate = null;
            BooleanValTP.BooleanVal isRetroactive = null;
            CpeCondRules resultObj = null;
            BooleanValHolder isRetroactiveH = new BooleanValHolder(isRetroactive);
            setRetroactiveMode(isRetroactiveH);
            isRetroactive = isRetroactiveH.value;
            handlePenaltyResolutionForCharge();
            // A referral returns before any rule lookup, so currentStateNum keeps its earlier
            // value. setRetroactiveMode and the penalty-resolution hook above have already run by
            // then.
            if (getis_cpePenaltyReferal() )
            {
                //In a CPE penalty referral the deliveryMode attribute is set to yes
                setdeliveryMode(true );
                return ErrorCode.successCN ;
            }
            if (getdeliveryMethod() == DynCPEDeliveryMethodTP.CST)
            {
                deliveryMethod = DynCPEDeliveryMethodTP.CST;
                if (getcpeCondition() == CpeConditionTP.MIS || getcpeCondition() == CpeConditionTP.OK)
                {
                    isLegalDate = BooleanValTP.TRUE;
                    
                    
                }
                else
                {
                    // BRK without a return date counts as legal. BRK with a date falls through to
                    // checkReturn_Date, like every condition not named above.
                    if (getcpeCondition() == CpeConditionTP.BRK && getreturnDate() == null)
                    {
                        isLegalDate = BooleanValTP.TRUE;
                        
                    }
                    else
                    {
                        // Other CPE skips the date check. The resolution becomes BEND and
                        // isLegalDate stays null, and both go into the rule key below.
                        if (isOtherCpe())
                        {
                            setpenaltyResolution(PenaltyResolutionTP.BEND);
                            
                        }
                        else
                        {
                            if (checkReturn_Date(getreturnDate())==ErrorCode.successCN)
                            {
                                isLegalDate = BooleanValTP.TRUE;
                            }
                            else
                            {
                                isLegalDate = BooleanValTP.FALSE;
                            }
                        }
                    }
                }
            }
            else
            {
                // Outside CST the return date never matters and isLegalDate is TRUE. The method
                // part of the key is TET, or EMPTY for every other code, so with CST only three
                // method values reach the key.
                if (getdeliveryMethod() == DynCPEDeliveryMethodTP.TET)
                {
                    deliveryMethod = DynCPEDeliveryMethodTP.TET;
                }
                else
                {
                    // Any other delivery method.
                    deliveryMethod = DynCPEDeliveryMethodTP.EMPTY;
                }
                isLegalDate = BooleanValTP.TRUE;
            }
            // The rule key joins six parts with "_" in this order: customer type, delivery method,
            // CPE condition, penalty resolution, legal-date flag and retroactive flag, each in its
            // Utils.strCast or string form. For parts a to f the key is "a_b_c_d_e_f", and it must
            // equal the name of a CpeCondRules object to be found. On the OTR branch isLegalDate
            // is still null when this key is built.
            String objName = Utils.strCast(getcustomerType())+"_"+Utils.strCast(deliveryMethod)+"_"+getcpeCondition()+"_"+getpenaltyResolution()+"_"+
                    Utils.strCast(isLegalDate)+"_"+Utils.strCast(isRetroactive);
            resultObj =(CpeCondRules)Uti.isMem("mellano.oms.osact.cpe.CpeCondRules", objName);
            // A null result means no CpeCondRules object carries this name. The search then falls
            // back to the key for all customer types, which fails the whole method if it is
            // missing too.
            if (resultObj==null)
            {
                stat = handleNonSpecificCustomerType(deliveryMethod,isLegalDate);
                if (stat != ErrorCode.successCN)
                {
                    return ErrorCode.errorCN ;
                }
                
            }
            else
            {
                setcurrentStateNum(resultObj.getStateNumVal() );
            }
            // A rule that resolves to state 28 is refused when delivery is TET and the order
            // action has reached Committed. handleRegularMode likewise picks 28 for TET only while
            // deliveryMode is false. The message is pushed only outside automatic mode, but
            // errorCN is returned in both modes.
            if (getcurrentStateNum() == 28 && getdeliveryMethod() == DynCPEDeliveryMethodTP.TET && getdeliveryMode())
            {
                if (!getautomaticMode())
                {
                    IlMessage msg = new IlMessage(596, new TypedList(String.class));
                    IlSession.getSession().getMessageStack().push(msg);
                }
                return ErrorCode.errorCN ;
            }
            return ErrorCode.successCN ;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This method is initialize attributes in case of regular mode.
     *         For TET delivery in retroactive mode after delivery, the error code is returned
     *         Hence the activity will fail.
     */
    protected ErrorCode handleRegularMode(BooleanHolder ioIsToPromptForm)
    {
        try
        {
            if (getdeliveryMethod() == DynCPEDeliveryMethodTP.CST)
            {
                // With an automatic overdue penalty, CST gets state 99, does not show the form and
                // returns at once.
                if(getautomaticPenaltyForOverdue())
                {
                    setcurrentStateNum(99);
                    ioIsToPromptForm.value=(false);
                    return ErrorCode.successCN;
                }
                else
                {
                    setcurrentStateNum(1);
                }
                
            }
            else
            {
                if (getdeliveryMethod() == DynCPEDeliveryMethodTP.TET)
                {
                    BooleanValHolder isRetroactiveH = new BooleanValHolder((BooleanValTP.BooleanVal)null);
                    setRetroactiveMode(isRetroactiveH);
                    if (!getisRetroactiveMode())
                    {
                        if (getdeliveryMode())
                        {
                            setcurrentStateNum(23);
                        }
                        else
                        {
                            setcurrentStateNum(28);
                        }
                    }
                    else
                    {
                        // TET in retroactive mode after Committed fails without setting the prompt
                        // flag. Before Committed it takes state 30.
                        if ( getdeliveryMode() )
                        {
                            return ErrorCode.errorCN;
                        }
                        setcurrentStateNum(30);
                        
                    }
                    
                }
                else
                {
                    // Any other delivery method.
                    setcurrentStateNum(2 );
                }
            }
            // Every path that reaches this line shows the form.
            ioIsToPromptForm.value=(true);
            return ErrorCode.successCN ;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This method resets the CPE penalty referral indicator.
     */
    protected void setCpeReferralIndicator()
    {
        try
        {
            // Always clears the flag.
            setis_cpePenaltyReferal(false);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    /**
     * This method loads the CPE condition rules from the CpeCondRules table and
     * handles the overdue penalty.
     */
    protected ErrorCode loadCPEConditionRules()
    {
        try
        {
            ErrorCode stat = null;
            IlQueryHolder queryH = null;
            IlQuery query = null;
            List objList = new TypedList(Object.class);
            
            // Finding and loading the relevant records of the CPE conditon rules table.
            queryH = new IlQueryHolder(query );
            stat = prepareCpeCondRuleQuery(queryH);
            query = queryH.value;
            
            if (stat != ErrorCode.successCN)
            {
                return ErrorCode.errorCN ;
            }
            
            // Success above means getCpeCondRulesQuery returned a non-null query, unless a hook
            // replaced it. The results go into objList.
            query.executeQuery(objList);
            
            handleCpeConditionRules(objList);
            
            stat = handlePenaltyForOverDue();
            if (stat != ErrorCode.successCN)
            {
                return ErrorCode.errorCN ;
            }
            
            
            // In ED automatic mode, before the order action is committed, the delivery method is taken
            // from the CPE and the condition will be LTR.
            if(getEDAutomaticMode() && getorderAction().isAchieved(MilestoneTypeTP.Committed ) != BooleanValTP.TRUE )
            {
                setdeliveryMethod((DynCPEDeliveryMethodTP.DynCPEDeliveryMethod)DynCPEDeliveryMethodTP.def.findByCode(getcpe().getPropertyValue( getcpe(), "deliveryMethod")));
                // txp -> cst.
                if(getdeliveryMethod()==DynCPEDeliveryMethodTP.TXP )
                {
                    setDeliveryMethodVal(DynCPEDeliveryMethodTP.CST);
                }
                setCpeConditionVal(CpeConditionTP.LTR);
            }
            return ErrorCode.successCN ;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /** steps that are common to the initNegotiableActivity and the
     * init methods
     */
    protected ErrorCode commonInit(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
        try
        {
            ErrorCode stat = null;
            List msgParams = new TypedList(Object.class);
            // Each run first clears the third-party BAN and the new-BAN flag and recomputes the
            // price-editing permission, so values from an earlier run do not carry over.
            setTPLban(null);
            setisNewBanCreated(false);
            setisUserAllowedToEditPriceOfNormalCharge(ActivityServices.isUserAllowedToEditPrices(this));
            //reset order Action due to OA might changed
            OmOrderActionHolder orderActionH = new OmOrderActionHolder(this.getorderAction());
            getOrderAction(orderActionH);
            setorderAction(orderActionH.value);
            //save the order action Type
            setm_orderActionType(getorderAction().getOrderTypeNameVal());
            // The referral flag is cleared here, ahead of the later steps that branch on it.
            this.setCpeReferralIndicator();
            //Gets the product instance related to this activity
            ApItemHolder productH = new ApItemHolder(this.getproduct());
            if (getProduct(productH) == ErrorCode.errorCN)
            {
                // On failure the holder's value is still stored as the product before returning.
                setproduct(productH.value);
                if(!getautomaticMode())
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(596,new TypedList(String.class), null, null, null, null, 0);
                }
                return ErrorCode.errorCN ;
            }
            setproduct(productH.value);
            //Getting the paragraph related to the product.
            stat = getProductChargeParagraph();
            if (stat != ErrorCode.successCN)
            {
                oStatus.value=Base.completionStatusFailureCN;
                return ErrorCode.errorCN ;
            }
            
            stat = getNegotiatedCPE();
            if (stat != ErrorCode.successCN)
            {
                oStatus.value=Base.completionStatusFailureCN;
                return ErrorCode.errorCN ;
            }
            stat = setInQuantityInfo();
            if (stat != ErrorCode.successCN)
            {
                oStatus.value=Base.completionStatusFailureCN;
                return ErrorCode.errorCN ;
            }
            
            // Filling the customer data.
            stat = setCustomerInfo();
            if (stat != ErrorCode.successCN)
            {
                oStatus.value=Base.completionStatusFailureCN;
                return ErrorCode.errorCN ;
            }
            
            stat = setActivityAttributes();
            if (stat != ErrorCode.successCN)
            {
                oStatus.value=Base.completionStatusFailureCN;
                return ErrorCode.errorCN ;
            }
            
            stat = setPenaltyAmount();
            if (stat != ErrorCode.successCN)
            {
                oStatus.value=Base.completionStatusFailureCN;
                return ErrorCode.errorCN ;
            }
            // Rules are loaded only outside a referral. A referral goes on to
            // handleRefferalAndRedoMode, which returns early for it.
            if(!getis_cpePenaltyReferal())
            {
                stat = loadCPEConditionRules();
                if (stat != ErrorCode.successCN)
                {
                    oStatus.value=Base.completionStatusFailureCN;
                    return ErrorCode.errorCN ;
                }
            }
            // Regular mode assigns a fixed state per delivery method. Redo and referral instead
            // look the state up among the CpeCondRules objects.
            if ( !this.isInRedoMode() && !getis_cpePenaltyReferal())
            {
                BooleanHolder ioIsToPromptFormH = new BooleanHolder(ioIsToPromptForm.value);
                stat = handleRegularMode(ioIsToPromptFormH);
                ioIsToPromptForm.value = ioIsToPromptFormH.value;
                if (stat != ErrorCode.successCN)
                {
                    oStatus.value=Base.completionStatusFailureCN;
                    return ErrorCode.errorCN ;
                }
            }
            else
            {
                stat = handleRefferalAndRedoMode();
                if (stat != ErrorCode.successCN)
                {
                    oStatus.value=Base.completionStatusFailureCN;
                    return ErrorCode.errorCN ;
                }
            }
            return ErrorCode.successCN ;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This method is used to initialize the activity in edit mode (namely
     * for a new activity).
     */
    
    @Override
    protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
        try
        {
            ErrorCode stat = null;
            
            //before the commonInit we need to set the EDAutomaticMode attribute
            if(!this.getEDAutomaticMode())
            {
                this.setEDAutomaticMode(false);
            }
            if(!this.getautomaticMode())
            {
                this.setautomaticMode(false);
            }
            BooleanHolder ioIsToPromptFormH = new BooleanHolder(ioIsToPromptForm.value);
            // The holders are copied back whether commonInit succeeds or not, so the caller sees
            // the failure status.
            ActivityCompletionStatusHolder oStatusH = new ActivityCompletionStatusHolder(oStatus.value);
            stat = commonInit(ioIsToPromptFormH, oStatusH);
            ioIsToPromptForm.value = ioIsToPromptFormH.value;
            oStatus.value = oStatusH.value;
            if (stat != ErrorCode.successCN)
            {
                return stat;
            }
            // In edit mode Apply is disabled once init succeeds. On failure it is left as it was.
            setIsApplyAllowedVal(false);
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * The method runs the activity automatically: it initializes, checks, edits
     * and completes it.
     */
    
    @Override
    protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
        try
        {
            ErrorCode stat = null;
            //set the automatic part of the activity
            setAutomaticInfomation();
            stat = commonInit(ioIsToPromptForm, oStatus);
            if (stat != ErrorCode.successCN)
            {
                return stat;
            }
            //set the original activity status to attribute
            setActivityStatusVal(oStatus.value);
            stat = checkEntityData(oStatus);
            if (stat != ErrorCode.successCN)
            {
                return stat;
            }
            setActivityStatusVal(oStatus.value);
            stat = editEntityData(oStatus);
            if (stat != ErrorCode.successCN)
            {
                return stat;
            }
            setActivityStatusVal(oStatus.value);
            return complete(oStatus.value);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This method checks the return date based on the delivery method attribute.
     */
    protected ErrorCode checkDeliveryMethod()
    {
        try
        {
            String messageText = null;
            
            // Only CST is checked. LTR clears the return date, and MIS may have none. Any other
            // condition needs a date; otherwise message 620 goes to the automatic-mode exception
            // reporter or to the message stack.
            if (getdeliveryMethod() == DynCPEDeliveryMethodTP.CST)
            {
                if (getcpeCondition() == CpeConditionTP.LTR)
                {
                    setreturnDate(null );
                }
                else
                {
                    if((getcpeCondition() != CpeConditionTP.MIS) && (getreturnDate() == null) )
                    {
                        if (getautomaticMode())
                        {
                            messageText = (new IlMessage(620)).getMsgText();
                            ActivityServices.reportAutoModeExceptionWithText(messageText);
                        }
                        else
                        {
                            IlSession.getSession().getMESSAGE_STACKVal().push(620, new TypedList(String.class), null, null, null, null, 0);
                        }
                        return ErrorCode.errorCN;
                    }
                }
            }
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This method checks the penalty charges; it always succeeds.
     */
    protected ErrorCode checkPenaltyCharges()
    {
        try
        {
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This method checks the penalty resolution; it always succeeds.
     */
    protected ErrorCode checkPenaltyResolution()
    {
        try
        {
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     *	checkEntityData sets the ActionCompletionStatus of the activity to success,
     *          failure or referral according to the evaluation done in the actions body
     */
    
    @Override
    public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
    {
        try
        {
            OmStatus oObj = null;
            ErrorCode stat = null;
            // A failed delivery-method check marks the activity failed before the resolution is
            // looked at.
            stat = checkDeliveryMethod();
            if (stat != ErrorCode.successCN)
            {
                oStatus.value=Base.completionStatusFailureCN;
                return stat;
            }
            // BEND makes the activity a referral and records an OmStatus DPC for the order unit.
            // The result of that creation is returned, so a failed creation fails the check even
            // though the status is already referral.
            if ((getpenaltyResolution()==PenaltyResolutionTP.BEND))
            {
                oStatus.value=Base.completionStatusReferralCN;
                OmStatusHolder oObjH = new OmStatusHolder(oObj);
                ErrorCode result = OmStatus.createOMSTATUS(this.getorderAction().getorderUnitId(), OmOaStatusTP.DPC, oObjH);
                oObj = oObjH.value;
                return result;
            }
            oStatus.value=Base.completionStatusSuccessCN;
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * editEntityData stores information provided by the user in
     * the CPE product if necessary.
     */
    @Override
    public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus)
    {
        try
        {
            MlCustomer customer = null;
            
            customer =getcpe().getOwner().getCustomer();
            customer=getcpe().getOwner().getCustomer();
            // The CPE is written only if its delivery method, return date, other CPE or condition
            // differs from the activity's. A version for change replaces the cpe attribute, and a
            // null version fails the activity.
            boolean indCpeChanged = isCpeChanged();
            //updating the CPE in case there was any change
            if(indCpeChanged)
            {
                setcpe((ApCpe)getcpe().getVersionForChange());
                if(getcpe()==null)
                {
                    if(getautomaticMode())
                    {
                    }
                    oStatus.value=ActivityCompletionStatusTP.Failure;
                    return ErrorCode.errorCN ;
                }
                
                //setting the attributes
                getcpe().setDeliveryMethodVal(getDeliveryMethodVal());
                getcpe().setCpeConditionVal(getCpeConditionVal());
                getcpe().setPenaltyResolutionVal(getPenaltyResolutionVal());
                getcpe().setOtherCpeVal(getOtherCpeVal());
                getcpe().setCpeReturnDateVal(getReturnDateVal());
            }
            
            // The subscription happens whether or not the CPE changed.
            SyncHandler.subscribeToSynchronization(getorderAction());
            
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This method checks the return CPE date, and if is not fit to the corresponding conditions,
     *        It returns an error.
     */
    public ErrorCode checkReturn_Date(Date returnDate)
    {
        try
        {
            // Checking if the return_date associated to switch product and not within correct days delivery.
            ErrorCode stat = null;
            double diffDay = 0.0;
            // A null date fails the check and also clears the stored return date.
            if(returnDate==null)
            {
                setreturnDate(null);
                return ErrorCode.errorCN;
            }
            
            Date ceaseDueDate = getorderAction().getDueDateVal();
            // For a product not tied to a switch, the only rule is that the return date is not
            // after the order action's due date. An equal date passes because Date.after is
            // strict.
            if (!getisAssociatedToSwitch() )
            {
                if (returnDate.after(ceaseDueDate))
                {
                    return ErrorCode.errorCN ;
                }
                else
                {
                    return ErrorCode.successCN ;
                }
            }
            DoubleHolder diffDayH = new DoubleHolder(diffDay);
            stat = DateTime.getDiffInDays(returnDate,ceaseDueDate,diffDayH);
            diffDay = diffDayH.value;
            if (stat == ErrorCode.errorCN)
            {
                return ErrorCode.errorCN;
            }
            // -2147483647 is one above Integer.MIN_VALUE and marks the limit as unset, so the
            // check fails. The field is static, so one limit applies to every instance. As a Java
            // static int it is 0 until setworkingDaysToReturnCPE is called.
            if(workingDaysToReturnCPE==-2147483647)
            {
                return ErrorCode.errorCN;
            }
            // Only a difference above the limit fails; an equal one passes. With
            // workingDaysToReturnCPE = 5, a diff of 5.0 passes and 5.5 fails. diffDay is compared
            // exactly as getDiffInDays returns it, sign included.
            if(diffDay>workingDaysToReturnCPE)
            {
                return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * This method is used to get the valid values of the specified
     * property.
     * The concept of valid values should be understood in the gui context of this
     * method, in which a combo box is being presented to the end user. The list
     * of valid values of this list of values of selectable data of the combo box.
     */
    @Override
    public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName)
    {
        try
        {
            return getPropertyValidValuesEncodedString(ioValidValues, propertyName);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getIlMessageStack().push(msg);
            return false;
        }
    }
    
    /**
     * This method is used to get the valid values of the specified
     * property, the valid values will be returned as a ListSet list of EncodedStrings.
     */
    
    @Override
    public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName)
    {
        List encodedValues = new TypedList(EncodedStringType.EncodedString.class);
        ListSetHolder validValuesH = new ListSetHolder();
        // This method has no catch, so every element must be a DdsValue. UniqueList drops repeated
        // encoded strings, and rc is returned as getPropertyValidValues gave it.
        boolean rc = getPropertyValidValues(validValuesH, propertyName);
        for(Iterator validValuesIterator = validValuesH.value.iterator();validValuesIterator.hasNext();)
        {
            DdsValue dv = (DdsValue)validValuesIterator.next();
            EncodedStringType.EncodedString es = dv.getEncoded();
            encodedValues.add(es);
        }
        ioValidValues.value = new UniqueList(encodedValues);
        return rc;
    }
    
    /**    This method is used to get the valid values of the specified
     * property.
     * The concept of valid values should be understood in the gui context of this
     * method, in which a combo box is being presented to the end user. The list
     * of valid values of this combo box is basically the list of selectable data
     * of the combo box.
     */
    @Override
    public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName)
    {
        try
        {
            ioValidValues.value=new ProtectableListSet(ioValidValues.value);
            ListSetHolder ioValidValuesH = new ListSetHolder(ioValidValues.value);
            // Valid values come from the CPE. For deliveryMethod the codes TXP, SUP and TPD are
            // removed, so they cannot be chosen here. The CPE's result is returned even after
            // filtering, and a null propertyName throws and returns false.
            boolean stat = this.getcpe().getPropertyValidValues(ioValidValuesH, propertyName);
            ioValidValues.value=new ProtectableListSet(ioValidValuesH.value);
            if(propertyName.equals("deliveryMethod" ))
            {
                for(Iterator validValuesIterator = ioValidValues.value.iterator();validValuesIterator.hasNext();)
                {
                    Validvalue vv = (Validvalue)validValuesIterator.next();
                    if( vv.getCodeVal().equals( "TXP")||vv.getCodeVal().equals( "SUP")||vv.getCodeVal().equals( "TPD" ))
                    {
                        ioValidValues.value.remove( vv);
                    }
                }
            }
            return stat;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        
        
    }
    
    
    /**
     * This method checks wheter there was a change in one of the CPEs attributes.
     */
    protected boolean isCPEConditionDiff()
    {
        try
        {
            CpeConditionTP.CpeCondition cc1 = getCpeConditionVal();
            CpeConditionTP.CpeCondition cc2 = getcpe().getCpeConditionVal();
            // Condition values are compared by identity, so null against null counts as unchanged.
            return (cc1!=cc2);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    
    /**
     * This method checks wheter there was a change in one of the CPEs attributes.
     */
    protected boolean isOtherCPEDiff()
    {
        try
        {
            String oc1 = getOtherCpeVal();
            String oc2 = getcpe().getOtherCpeVal();
            // Two nulls count as equal; null against a value counts as different.
            return ((oc1 != null && !oc1.equals(oc2)) || (oc1 == null && oc2 != null)) ;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    
    /**
     * This method checks wheter there was a change in one of the CPEs attributes.
     */
    protected boolean isCPEReturnDateDiff()
    {
        try
        {
            Date rd1 = getReturnDateVal();
            Date rd2 = getcpe().getCpeReturnDateVal();
            // Same null rules as isOtherCPEDiff. Dates are compared with equals, so the time part
            // counts.
            return ((rd1 != null && !rd1.equals(rd2)) || (rd1 == null && rd2 != null)) ;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    
    /**
     * This method checks wheter there was a change in one of the CPEs attributes.
     */
    protected boolean isDeliveryMethodDiff()
    {
        try
        {
            DynCPEDeliveryMethodTP.DynCPEDeliveryMethod dm1 = getDeliveryMethodVal();
            DynCPEDeliveryMethodTP.DynCPEDeliveryMethod dm2 = getcpe().getDeliveryMethodVal();
            return (dm1!=dm2);
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    
    /**
     * This method checks wheter there was a change in one of the CPEs attributes.
     */
    public boolean isCpeChanged()
    {
        try
        {
            // The checks stop at the first difference. An exception in any of them yields false,
            // so a failed comparison counts as no change.
            return (isDeliveryMethodDiff() ||
                    isCPEReturnDateDiff() ||
                    isOtherCPEDiff() ||
                    isCPEConditionDiff());
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    
    /**
     * This function allows enclosing activities, to ask enclosed activities for their relevant chargeEvent,
     * considering the current orderAction.
     */
    
    public ChargeEventTP.ChargeEvent getChargeEvent(OmOrderAction orderAction, ChargeEventTP.ChargeEvent iChargeEvent)
    {
        
        try
        {
            // Always PB; neither argument is read.
            return ChargeEventTP.PB;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        
    }
    
    
    /**
     * The isRedoAllowed method returns false if the assignment is not found or
     *	is in a referral state; otherwise the super class decides.
     */
    
    @Override
    public boolean isRedoAllowed()
    {
        try
        {
            Assignment assignment = null;
            AssignmentHolder assignmentH = new AssignmentHolder(assignment);
            if(this.getAssignment(assignmentH) != ErrorCode.successCN)
            {
                assignment = assignmentH.value;
                return false;
            }
            assignment = assignmentH.value;
            ActivityCompletionStatusTP.ActivityCompletionStatus cStatus = assignment.getCompletionStatusVal();
            // Redo is refused while the assignment is in referral, and also when the assignment
            // cannot be found.
            if(cStatus == ActivityCompletionStatusTP.Referral)
            {
                return false;
            }
            else
            {
                return super.isRedoAllowed();
            }
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009 ,excptn3 , true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    
    /**
     * This function sets the CPE condition and the return date for batch processing,
     * depending on the delivery method.
     */
    
    @Override
    public ErrorCode doIcsBatch()
    {
        try
        {
            // TET gets condition LTR with the return date untouched. Every other method gets OK
            // and the current date as return date. The holder value is stored whether
            // getCurrentDate succeeds or not.
            if(getdeliveryMethod() == DynCPEDeliveryMethodTP.TET )
            {
                setcpeCondition(CpeConditionTP.LTR );
                
            }
            else
            {
                setcpeCondition(CpeConditionTP.OK );
                // The CPE return date is set to the current date.
                DateHolder returnDateH = new DateHolder(getreturnDate());
                if(DateTime.getCurrentDate(returnDateH ) != ErrorCode.successCN)
                {
                    setreturnDate(returnDateH.value );
                }
                else
                {
                    setreturnDate(returnDateH.value );
                }
            }
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /*setAutomaticPenaltyForOverdueVal() sets the value for property automaticPenaltyForOverdue
     * This property indicates whether the penalty is created automatically.
     */
    public ErrorCode setAutomaticPenaltyForOverdueVal()
    {
        try
        {
            OmsBpaStepInst oStep = null;
            int compareStatus = -2147483647;
            long overdueStamp = -2147483647L;
            Date currentDate = null;
            Assignment assignment = null;
            AssignmentHolder assignmentH = new AssignmentHolder(assignment);
            // Each failure below (assignment, step instance, current date) returns errorCN and
            // leaves automaticPenaltyForOverdue as it was. Message 596 is pushed only outside
            // automatic mode.
            if(this.getAssignment(assignmentH) != ErrorCode.successCN)
            {
                assignment = assignmentH.value;
                if (!getautomaticMode())
                {
                    //The necessary assignment was not found, method failed
                    IlMessage msg = new IlMessage(596, new TypedList(String.class));
                    IlSession.getSession().getMessageStack().push(msg);
                }
                return ErrorCode.errorCN ;
            }
            assignment = assignmentH.value;
            OmsBpaStepInstHolder oStepH = new OmsBpaStepInstHolder(oStep);
            OmsCaseLoading.GetOrLoadStepInstance(Utils.strCast(assignment.getStepInstanceIdVal()), oStepH);
            oStep = oStepH.value;
            if (oStep==null)
            {
                //Failed to get StepInst of Enclosing Activity
                if (!getautomaticMode())
                {
                    IlMessage msg = new IlMessage(596, new TypedList(String.class));
                    IlSession.getSession().getMessageStack().push(msg);
                }
                return ErrorCode.errorCN ;
            }
            // The step's overdue time is read as epoch milliseconds. A stamp of 0 still builds a
            // Date, but it makes checkIfToSetAutomaticPenalty return false.
            overdueStamp =  (long)oStep.getOverdueMillisecs();
            Date overdueDate = new Date(overdueStamp);
            DateHolder currentDateH = new DateHolder(currentDate);
            if (DateTime.getCurrentDate(currentDateH) != ErrorCode.successCN)
            {
                currentDate = currentDateH.value;
                if (!getautomaticMode())
                {
                    //Failed to get The current date.
                    IlMessage msg = new IlMessage(596, new TypedList(String.class));
                    IlSession.getSession().getMessageStack().push(msg);
                }
                return ErrorCode.errorCN ;
            }
            currentDate = currentDateH.value;
            IntegerHolder compareStatusH = new IntegerHolder(compareStatus);
            // The comparison's ErrorCode is not checked. Only the integer left in the holder
            // reaches checkIfToSetAutomaticPenalty.
            DateTime.compareDateTime(overdueDate, currentDate, compareStatusH);
            compareStatus = compareStatusH.value;
            if (checkIfToSetAutomaticPenalty(compareStatus,  overdueStamp))
            {
                setautomaticPenaltyForOverdue( true);
            }
            else
            {
                setautomaticPenaltyForOverdue(false);
            }
            return ErrorCode.successCN;
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    
    /**
     * needed in case of overdue date and customer status.
     */
    protected boolean checkIfToSetAutomaticPenalty(int iCompareStatus, long iOverdueStamp)
    {
        
        try
        {
            // The penalty applies only when all five hold: delivery CST, condition LTR, a
            // switch-associated product, a non-zero overdue stamp and a compare result other than
            // 1. If any one fails, the result is false.
            if ( getdeliveryMethod() != DynCPEDeliveryMethodTP.CST || getcpeCondition() != CpeConditionTP.LTR || !getisAssociatedToSwitch() || iOverdueStamp == 0 || iCompareStatus == 1)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    
    /**
     * This function gets the product of the activity.
     */
    
    public void setDefaultValues()
    {
        try
        {
            //Gets the product instance related to this activity
            ApItemHolder productH = new ApItemHolder(this.getproduct());
            if(getProduct(productH)  == ErrorCode.errorCN || productH.value == null)
            {
                setproduct(productH.value );
                // Message 596 is pushed when the lookup fails or returns no product.
                // The holder value is stored either way.
                IlSession.getSession().getMESSAGE_STACKVal().push(596,new TypedList(String.class), null, null, null, null, 0);
            }
            else
            {
                setproduct(productH.value );
                
            }
        }
        catch(Exception excptn3)
        {
            IlMessage msg = new IlMessage(3009, excptn3, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return;
    }
    
    
    
    
    /**
     * Get the confirmation buttons and their meaning.
     */
    
    
    public String getConfirmationButtons()
    {
        return "2,0,1,1";
    }
    
    
    /**
     * This method is used to run a newly instantiated activity template.
     */
    public static void run(mellano.bpm.StepInst step)
    {
        ActivityManager.getInstance().runActivity(step);
    }
}
