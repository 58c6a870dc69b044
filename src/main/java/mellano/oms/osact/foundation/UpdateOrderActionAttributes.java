/*
 * Loads an order action, its order and its product into editable attributes, validates the edited
 * dates and reason, and writes the results back to the order action, product, milestones and tabs.
 * init runs initiateAttributes, checkEntityData, editEntityData and completeActivity in that order
 * and stops at the first step that does not return successCN; initNegotiableActivity runs
 * initiation itself and hands the rest to the quick-action executer. Most methods catch their own
 * exceptions, push message 3009 on the session message stack and return errorCN, null or false, so
 * callers test return values rather than catch. In quantity and consolidated configurations
 * several methods fan out to the activities of the selected members of the selection group. The
 * additions, remarks, XML and retroactive tabs are created on demand and validated and saved next
 * to the activity's own attributes.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.ahi.DisplayBaseHolder;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.QuantitySelection;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.alcore.Controller;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApOaValidityCheck;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.OaStateTransition;
import mellano.oms.bgp.exporder.ExpiredOrderService;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.customerview.QuickActionActivityExecuter;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.gui.Guiservices;
import mellano.oms.ics.Service;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionOperationTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.RecontactPeriodTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.infra.domains.dynamic.DynReasonTP;
import mellano.oms.ocs.ScheduleMilestoneDate;
import mellano.oms.ocs.ScheduleMilestoneDateHolder;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderActionOperation;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.oem.OmRemark;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.oem.OmtrackingApplication;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.services.quickaction.QuickActionExecutionInput;
import mellano.oms.osact.services.quickaction.QuickActionExecutionOutput;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcItemProperty;

import com.mellano.cih.services.orderingactivities.lib.UpdateOrderActionAttributesSDO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract persistent activity: each m_ attribute is reached only through an abstract getm_/setm_
 * pair, so a concrete subclass supplies the storage. The public wrappers further down add getField
 * or setField calls with the matching Attribute handle around many of these pairs; a few wrappers
 * call getm_ directly.
 */
public abstract class UpdateOrderActionAttributes extends OrderUnitServices
		implements Persistent, NonTransactional, NeedsAssignment,
			   OnCreate, OnLoad
{
/**
 * Names ObjName as the primary-key attribute; find and create below take a value for that key.
 */
public static final String atch$UpdateOrderActionAttributes$PrimaryKey = "ObjName";

/**
 * Looks up an existing instance by primary key through the shared data manager and returns it
 * typed as IlEntity, so callers cast it to reach the activity methods.
 */
public static IlEntity find (java.lang.String key)
{
	return (IlEntity) DataManagerFactory.get()
		.findByPrimaryKey(UpdateOrderActionAttributes.class, key);
}

/**
 * Creates a new persistent instance under the given key; a DataManagerException is thrown to the
 * caller instead of being turned into message 3009 as in the activity methods.
 */
public static IlEntity create (java.lang.String key) throws DataManagerException
{
	return (IlEntity) DataManagerFactory.get()
		.create(UpdateOrderActionAttributes.class, key);
}

/**
 * Re-attaches the OaNameGroup helper after loading. isCeaseOA, isMoveOA, isProvideOA and
 * isFromOAType are all called through getm_OAGroupsServicesObj, so without this a loaded instance
 * would reach a null helper.
 */
public void onLoad()
{
	super.onLoad();
	setm_OAGroupsServicesObj(OaNameGroup.getInstance());
}

/**
 * Sets the fresh-instance defaults: no parent OA, not retroactive, not cease, not amend or cancel,
 * no ALAP or temporary service, and the same OaNameGroup helper that onLoad attaches.
 */
public void onCreate()
{
	super.onCreate();
	setm_parentOA(null);
	setm_isRetroactive(false);
	setm_isCease(false);
	setm_OAGroupsServicesObj(OaNameGroup.getInstance());
	setm_reasonFreeText(null);
	setm_ALAPInd(false);
	setm_alapRelatedOARef(null);
	// Temporary Service Indicator Attributes
	setm_preCabledSite(false);
	setm_temporaryInd(false);
	// 'Order Action' Attributes
	setm_amendInd(false);
	setm_cancelInd(false);
}

/**
 * Parent order action, loaded by initParentOA; once non-null, later initParentOA calls return at
 * once without a new lookup.
 */
protected abstract OmOrderAction
getm_parentOA();

protected abstract void
setm_parentOA(OmOrderAction value);

/**
 * Order of the order action; initOAttributes and initOrderRef set it, and initOrderRef returns
 * early when it is already set.
 */
protected abstract OmOrder
getm_order();

protected abstract void
setm_order(OmOrder value);

/**
 * Action type copied from the order action by initOAttributes; it selects the reason codes, the
 * cease and move handling and the ASAP rules.
 */
protected abstract ActionTypeTP.ActionType
getm_orderActionType();

protected abstract void
setm_orderActionType(ActionTypeTP.ActionType value);

/**
 * Set by initCancelAmendMode from the order action's parent relation; getReasonValuesArray
 * switches to cancel reasons when it is CA.
 */
protected abstract OrderActionParentRelationTP.OrderActionParentRelation
getm_parentRelation();

protected abstract void
setm_parentRelation(OrderActionParentRelationTP.OrderActionParentRelation value);

// Attributes
public abstract boolean
getm_isReContactForm();

public abstract void
setm_isReContactForm(boolean m_isReContactForm);

/**
 * Quantity from the order action, set by initOAttributes and again by initQuantity;
 * setDefaultValues leaves -2147483647 here until then.
 */
protected abstract int
getm_quantity();

protected abstract void
setm_quantity(int m_quantity);

// Attributes
public abstract boolean
getm_isRetroactive();

/**
 * True for an order in retroactive mode; initiateAttributes sets it from the order mode, and it
 * then decides whether the retroactive tab is built, validated and checked and whether the
 * temporary end date limits the SRD.
 */
public abstract void
setm_isRetroactive(boolean m_isRetroactive);

// Attributes
protected abstract int
getm_priority();

/**
 * Priority from the order action; initPriority replaces the marker -2147483647 with 1, so after
 * initiation the value is never that marker.
 */
protected abstract void
setm_priority(int m_priority);

/**
 * Set by initiateAttributes for cease action types; initDefaultDueDate passes it on so that cease
 * OAs get no delivery days in the recommended due date.
 */
protected abstract boolean
getm_isCease();

protected abstract void
setm_isCease(boolean m_isCease);

// Attributes
public abstract boolean
getm_isDueDateEmpty();

/**
 * Written by setNewDueDate: cleared before a new SRD and due date are stored and set again
 * whenever the due date ends up null.
 */
public abstract void
setm_isDueDateEmpty(boolean m_isDueDateEmpty);

// Attributes
public abstract Boolean
getm_isReasonMandatory();

/**
 * Boxed so that setDefaultValues can clear it to null; initOAttributes fills it from
 * OmHooks.isReasonFieldMandatory.
 */
public abstract void
setm_isReasonMandatory(Boolean m_isReasonMandatory);

// Component
protected abstract OrderActionAdditionsTab
getm_AdditionsTab();

/**
 * Created on demand by getAdditionsTab(true) and cleared by reset; checkEntityData builds it if
 * missing because the additions tab must always validate.
 */
protected abstract void
setm_AdditionsTab(OrderActionAdditionsTab value);

// Component
protected abstract OrderActionRemarksTab
getm_RemarksTab();

/**
 * Remarks tab; unlike the other three tabs it is not cleared by reset and is validated and saved
 * only when it already exists.
 */
protected abstract void
setm_RemarksTab(OrderActionRemarksTab value);

// Component
protected abstract OrderActionXmlTab
getm_XmlTab();

/**
 * XML tab; checkEntityData builds it if missing and it must validate before the activity can
 * succeed.
 */
protected abstract void
setm_XmlTab(OrderActionXmlTab value);

// Component
protected abstract OrderActionRetroactiveTab
getm_RetroactiveTab();

/**
 * Attribute handles resolved by name when the class loads. getField, setField, DisplayBase.New and
 * ContactsTab.NewByDisps take these handles, so each string must name an attribute of this class.
 */
public static final Attribute _m_parentOA = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_parentOA");

public static final Attribute _m_order = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_order");

public static final Attribute _m_orderActionType = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_orderActionType");

public static final Attribute _m_parentRelation = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_parentRelation");

/** This attribute indicates if this is re-contact activity */
public static final Attribute _m_isReContactForm = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_isReContactForm");

/** How many units were ordered */
public static final Attribute _m_quantity = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_quantity");

public static final Attribute _m_isRetroactive = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_isRetroactive");

public static final Attribute _m_priority = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_priority");

public static final Attribute _m_isCease = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_isCease");

public static final Attribute _m_isDueDateEmpty = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_isDueDateEmpty");

public static final Attribute _m_isReasonMandatory = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_isReasonMandatory");

public static final Attribute _m_AdditionsTab = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_AdditionsTab");

public static final Attribute _m_RemarksTab = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_RemarksTab");

public static final Attribute _m_XmlTab = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_XmlTab");

public static final Attribute _m_RetroactiveTab = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_RetroactiveTab");

/**
 * Handle for the OaNameGroup helper that onLoad and onCreate set.
 */
public static final Attribute _m_OAGroupsServicesObj = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_OAGroupsServicesObj");

public static final Attribute _m_orderActionReference = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_orderActionReference");

public static final Attribute _m_orderActionReasonId = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_orderActionReasonId");

public static final Attribute _m_reasonFreeText = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_reasonFreeText");

public static final Attribute _m_ReasonCodes = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_ReasonCodes");

public static final Attribute _m_ALAPInd = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_ALAPInd");

public static final Attribute _m_alapRelatedOARef = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_alapRelatedOARef");

public static final Attribute _m_preCabledSite = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_preCabledSite");

public static final Attribute _m_temporaryInd = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_temporaryInd");

public static final Attribute _m_temporaryEndDate = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_temporaryEndDate");

public static final Attribute _m_amendInd = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_amendInd");

public static final Attribute _m_cancelInd = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_cancelInd");

public static final Attribute _m_owner = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_owner");

public static final Attribute _m_creator = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_creator");

public static final Attribute _m_earlyDate = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_earlyDate");

public static final Attribute _m_dueDate = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_dueDate");

public static final Attribute _m_moveCeaseSRD = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_moveCeaseSRD");

public static final Attribute _m_provisioningDate = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_provisioningDate");

public static final Attribute _m_appointmentDateAndTime = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_appointmentDateAndTime");

public static final Attribute _m_severalAppointmentInd = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_severalAppointmentInd");

public static final Attribute _m_trackingApplication = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_trackingApplication");

/** External reference remark Attribute */
public static final Attribute _m_extReferenceRemark = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_extReferenceRemark");

/** Related Services Attributes */
public static final Attribute _m_contactsServicesObj = Utils.requireAttribute(UpdateOrderActionAttributes.class, "m_contactsServicesObj");

/** OA which attributes are being edited/ changed. */
public static final Attribute _orderActionRef = Utils.requireAttribute(UpdateOrderActionAttributes.class, "orderActionRef");

/** Product associated with the OA */
public static final Attribute _productRef = Utils.requireAttribute(UpdateOrderActionAttributes.class, "productRef");

/**
 * Boolean constant for the true value of BooleanValTP.
 */
protected static final BooleanValTP.BooleanVal booleanTrueCN = BooleanValTP._1;

/**
 * Same value that initNegotiableActivity writes as a literal reason id for orders in the expiry
 * process.
 */
protected static final java.lang.String reasonOtherCodeCN = "30";

/** Error codes for the class */
protected static final int getOAObjErrorCN = 0;

protected static final int datesCompareErrorCN = 1;

protected static final int getProductObjErrorCN = 2;

protected static final int getParentOrderUnitErrorCN = 3;

protected static final int dueDateEarlierErrorCN = 4;

protected static final int mandatoryFieldEmptyErrorCN = 5;

protected static final int dateExceedsLimitsErrorCN = 6;

protected static final int laterDateErrorCN = 7;

protected static final int sRDBeforeAppErrorCN = 8;

protected static final int sRDAfterTempErrorCN = 9;

protected static final int sRDBeforeDeliveryErrorCN = 10;

protected static final int emptyValueErrorCN = 11;

protected static final int dueDateBeforeAppDateErrorCN = 12;

protected static final int earlyDateBeforeAppErrorCN = 13;

protected static final int earlyDateAfterSRDErrorCN = 14;

// indicates that the OA is within a parent relation with itself
protected static final int oaParentEqualsSelfErrorCN = 15;

protected static final int SRDBeforeDueDateConfirmationCN = 16;

protected static final int getOrderObjErrorCN = 17;

/**
 * Element type of the m_ReasonCodes list, matching the OmorderActionReason objects that
 * initReasonCodes stores and that isValidReason and isReasonCodeValid cast to.
 */
public static final String atch$m_ReasonCodes$ElementType = "mellano.oms.oem.OmorderActionReason";

/** Recommended due date as calculated by the standard interval */
protected java.util.Date m_recomendedDueDate;

/**
 * Returns the retroactive tab only if it already exists; unlike getRetroactiveTab(true) it never
 * creates one.
 */
public OrderActionRetroactiveTab getRetroactiveTabVal (){
	return getm_RetroactiveTab();
}

protected abstract void
setm_RetroactiveTab(OrderActionRetroactiveTab value);

/**
 * OaNameGroup helper used to classify action types as cease, move or provide; it has to be set
 * before any init or validation step runs.
 */
protected abstract mellano.oms.apcore.OaNameGroup
getm_OAGroupsServicesObj();

protected abstract void
setm_OAGroupsServicesObj(mellano.oms.apcore.OaNameGroup value);

public abstract java.lang.String
getm_orderActionReference();

public abstract void
setm_orderActionReference(java.lang.String m_orderActionReference);

public abstract java.lang.String
getm_orderActionReasonId();

public abstract void
setm_orderActionReasonId(java.lang.String m_orderActionReasonId);

public abstract java.lang.String
getm_reasonFreeText();

public abstract void
setm_reasonFreeText(java.lang.String m_reasonFreeText);

/**
 * Reasons allowed for this OA, filled by initReasonCodes; isValidReason, isReasonCodeValid and the
 * single-OA branch of getReasonValuesArray read it.
 */
protected abstract ListSet
getm_ReasonCodes();

protected abstract void
setm_ReasonCodes(ListSet value);

/**
 * Sales channels for the product and OA, filled by initSalesChannelCodes from getSalesChannels.
 */
protected abstract ListSet
getm_SalesChannelsCodes();

protected abstract void
setm_SalesChannelsCodes(ListSet value);

/**
 * ALAP indicator loaded from provisioning info by initProvisioningInfo and written back by
 * saveProvisioningInfo.
 */
public abstract boolean
getm_ALAPInd();

public abstract void
setm_ALAPInd(boolean m_ALAPInd);

public abstract java.lang.String
getm_alapRelatedOARef();

public abstract void
setm_alapRelatedOARef(java.lang.String m_alapRelatedOARef);

/**
 * Pre-cabled site flag, loaded by initProvisioningInfo and written back by saveProvisioningInfo.
 */
public abstract boolean
getm_preCabledSite();

public abstract void
setm_preCabledSite(boolean m_preCabledSite);

/**
 * Temporary service flag taken from the product by initTempProdAttributes and written back to the
 * product by saveProductData.
 */
public abstract boolean
getm_temporaryInd();

public abstract void
setm_temporaryInd(boolean m_temporaryInd);

/**
 * Requested expiration date of the product; isValidSRD rejects an SRD later than it for a
 * temporary cease OA outside retroactive mode.
 */
public abstract java.util.Date
getm_temporaryEndDate();

public abstract void
setm_temporaryEndDate(java.util.Date m_temporaryEndDate);

/**
 * Amend indicator; initCancelAmendMode sets it together with the cancel indicator so that at most
 * one of the two is true.
 */
public abstract boolean
getm_amendInd();

public abstract void
setm_amendInd(boolean m_amendInd);

/**
 * Cancel indicator; when true, initReasonCodes loads cancel (CA) reasons instead of reasons for
 * the action type.
 */
public abstract boolean
getm_cancelInd();

public abstract void
setm_cancelInd(boolean m_cancelInd);

public abstract java.lang.String
getm_owner();

public abstract void
setm_owner(java.lang.String m_owner);

public abstract java.lang.String
getm_creator();

public abstract void
setm_creator(java.lang.String m_creator);

/**
 * Early date; isValidEarlyDate keeps it between the application date and the SRD, and
 * editEntityData saves it only when isEarlyDateChanged sees a difference from the OA.
 */
public abstract java.util.Date
getm_earlyDate();

public abstract void
setm_earlyDate(java.util.Date m_earlyDate);

/**
 * Due date; updateDueDate overwrites it with the SRD during checkEntityData, and
 * saveOrderActionData reschedules the OA when it differs from the OA's value.
 */
public abstract java.util.Date
getm_dueDate();

public abstract void
setm_dueDate(java.util.Date m_dueDate);

/**
 * Cease SRD of a parent move OA, set by initMoveCeaseSRD and checked by isValidMoveCeaseSRD.
 */
public abstract java.util.Date
getm_moveCeaseSRD();

public abstract void
setm_moveCeaseSRD(java.util.Date m_moveCeaseSRD);

/**
 * Provisioning date; saveProductData writes it to the product, falling back to the retroactive
 * execution date when it is null.
 */
public abstract java.util.Date
getm_provisioningDate();

public abstract void
setm_provisioningDate(java.util.Date m_provisioningDate);

public abstract java.util.Date
getm_appointmentDateAndTime();

public abstract void
setm_appointmentDateAndTime(java.util.Date m_appointmentDateAndTime);

/**
 * Boxed so that setDefaultValues can clear it to null; initProvisioningInfo fills it.
 */
public abstract java.lang.Boolean
getm_severalAppointmentInd();

public abstract void
setm_severalAppointmentInd(java.lang.Boolean m_severalAppointmentInd);

public abstract java.lang.String
getm_trackingApplication();

public abstract void
setm_trackingApplication(java.lang.String m_trackingApplication);

/**
 * Billing start, billing end and execution date required flags are set by initRetroactive from the
 * retroactive tab.
 */
public abstract void
setm_isBillingStartDateRequired(boolean m_isBillingStartDateRequired);

public abstract boolean
getm_isBillingStartDateRequired();

public abstract void
setm_isBillingEndDateRequired(boolean m_isBillingEndDateRequired);

public abstract boolean
getm_isBillingEndDateRequired();

public abstract void
setm_isExecutionDateRequired(boolean m_isExecutionDateRequired);

public abstract boolean
getm_isExecutionDateRequired();

/**
 * External reference remark, loaded by initExternalRefAttributes and written to the OA by
 * saveOrderActionData.
 */
public abstract java.lang.String
getm_extReferenceRemark();

public abstract void
setm_extReferenceRemark(java.lang.String m_extReferenceRemark);

public abstract boolean
getisStatusesEnabled();

public abstract void
setisStatusesEnabled(boolean isIsStatusesEnabled);

/** Flag used to indicate that the data was reset before CheckData occurs */
protected boolean m_isAfterReset = false;

/**
 * Plain Java field with no Attribute handle; when true, initRecontactAttributes, initMoveCeaseSRD,
 * initProvisioningInfo and getDefaultSRD take their values from the existing OA, as they do in
 * redo or applied mode.
 */
private boolean isDuplicatedOrder = false;

/**
 * Signature metadata for getRelevantStatuses, getHistoryStatuses and getReasonValuesArray.
 */
public static final String atch$getRelevantStatuses$Signature = "mellano.oms.infra.ErrorCode getRelevantStatuses( java.lang.String[])";

public static final String atch$getHistoryStatuses$Signature = "mellano.oms.infra.ErrorCode getHistoryStatuses( java.lang.String[])";

public static final String atch$getReasonValuesArray$Signature = "java.lang.String[] getReasonValuesArray( )";

protected boolean
getIsDuplicatedOrder()
{
	return isDuplicatedOrder;
}

protected void
setIsDuplicatedOrder(boolean newVal)
{
	isDuplicatedOrder = newVal;
}

/** 
 * Returns the display name of the activity. This will be generally shown to 
 * the user
 */
public java.lang.String getActDisplayNameVal()
{
	return "ACTIVITY_DISP_NAME_acActOAAttributes";
} 

/** 
 * Returns the description of the activity. This will be generally shown to 
 * the Admin in management mode
 */
public java.lang.String getActDescriptionVal()
{
	return "ACTIVITY_DESCRIPTION_acActOAAttributes";
}

/**
 * Resets most attributes this activity edits to null, false, an empty list or the marker
 * -2147483647, then derives productRef again through getProduct. initiateAttributes runs it first,
 * so any value that no later init step reloads stays at these defaults. An exception is pushed as
 * message 3009 and swallowed, so the caller carries on even if the reset stopped partway.
 */
public void setDefaultValues()
{
    try {
        setm_customerName(null);
        setm_customerId(null);
        setm_remarksIndicator(false);
        setm_applicationDate(null);
        setm_creationDate(null);
        setm_serviceRequiredDate(null);
        setm_ASAPIndicator(false);
        setm_orderUnitContacts(EpiCollections.EMPTY_LISTSET);
        // initRecontactAttributes tests for this exact marker to decide whether to fill in the
        // default recontact year, so the marker has to stay -2147483647 in both places.
        setm_RecontactInYear(-2147483647);
        setm_RecontactPeriod(RecontactPeriodTP._1);
        setm_RecontactInMonth(-2147483647);
        setm_willCustomerRecontact(null);
        setm_remarksServicesObj(null);
        setm_dispRemarks(EpiCollections.EMPTY_LISTSET);
        setm_salesChannel(null);
        setm_extReferenceNum(null);
        setm_orderActionType(null);
        setm_parentRelation(null);
        setm_isReContactForm(false);
        setm_quantity(-2147483647);
        setm_isRetroactive(false);
        setm_priority(-2147483647);
        setm_isCease(false);
        setm_orderActionReference(null);
        setm_orderActionReasonId(null);
        setm_reasonFreeText(null);
        setm_ReasonCodes(EpiCollections.EMPTY_LISTSET); 
        setm_ALAPInd(false);
        setm_alapRelatedOARef(null);
        setm_preCabledSite(false);
        setm_temporaryInd(false);
        setm_temporaryEndDate(null);
        setm_amendInd(false);
        setm_cancelInd(false);
        setm_owner(null);
        setm_creator(null);
        setm_custOrderRef(null);
        setm_earlyDate(null);
        setm_dueDate(null);
        setm_moveCeaseSRD(null);
        setm_provisioningDate(null);
        setm_appointmentDateAndTime(null);
        setm_severalAppointmentInd(null);
        setm_trackingApplication(null);
        setm_extReferenceRemark(null);
        // The holder starts with the current productRef; if getProduct fills it, initProductRef
        // below returns at once, and otherwise initProductRef tries again and reports
        // getProductObjErrorCN.
        ApItemHolder productRefHolder = new ApItemHolder(this.getproductRef());
        getProduct(productRefHolder);
        setproductRef(productRefHolder.value);
        this.setm_isReasonMandatory(null);
        this.initProductRef();
    } catch (Exception e) {
        // The exception and the true flag go into message 3009, the same message that most catch
        // blocks in this class push.
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}

/** 
 * Initiates, checks and edits the entity data and completes the activity.
 */
protected ErrorCode init(BooleanHolder ioIsToPromptForm, 
		ActivityCompletionStatusHolder oStatus)
{
    // Runs the four phases in order, each with a fresh holder seeded with the status left by the
    // phase before, and returns the first non-success code unchanged. ioIsToPromptForm is set true
    // first and is cleared only when all four phases succeed outside redo mode, so any failure
    // leaves the form to be shown. oStatus is written only on full success; after an early return
    // it still holds the caller's value.
    try {
// init status of the method
        ErrorCode initStatus = ErrorCode.errorCN;
        ioIsToPromptForm.value = true;
        ActivityCompletionStatusHolder completionStatusH
            = new ActivityCompletionStatusHolder();
        initStatus = initiateAttributes(completionStatusH);
        ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus
            = completionStatusH.value;
        if ( initStatus != ErrorCode.successCN )
        {
            return initStatus;
        }
        // Each phase starts by writing completionStatusFailureCN into its holder and writes
        // success only at its end, so the status carried forward is the success status whenever
        // the chain is still running.
        completionStatusH = new ActivityCompletionStatusHolder(
            completionStatus);
        initStatus = checkEntityData(completionStatusH);
        completionStatus = completionStatusH.value;
        if ( initStatus != ErrorCode.successCN )
        {
            return initStatus;
        }
        completionStatusH = new ActivityCompletionStatusHolder(
            completionStatus);
        initStatus = editEntityData(completionStatusH);
        completionStatus = completionStatusH.value;
        if ( initStatus != ErrorCode.successCN )
        {
            return initStatus;
        }
// case completed, do the neded action for it.
        initStatus = completeActivity(completionStatus);
        // completeActivity receives the status from editEntityData, which is the success status on
        // this path.
        if ( initStatus != ErrorCode.successCN )
        {
            return initStatus;
        }
		// In redo mode the form is still shown after a successful run, so the user can see the
		// redone values.
		if (! this.getinRedoMode())
        {
          ioIsToPromptForm.value = false;
        }
        oStatus.value = completionStatus;
        return initStatus;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * The method is called by activity assignment method that being use only for negotiable activities
 */
protected ErrorCode initNegotiableActivity(
		BooleanHolder ioIsToPromptForm, 
		ActivityCompletionStatusHolder oStatus)
{
    // Runs only initiateAttributes here and leaves checking and saving to the quick-action
    // executer. The holder starts with a null status, so methods that read it during initiation
    // see null rather than a stale value.
    try {
// init status of the method
        ErrorCode initStatus = ErrorCode.errorCN;
// At first we set CompletionStatus to null since several methods
// could get this value and we want to secure that those work properly
      ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus 
      = null;
        ActivityCompletionStatusHolder completionStatusH
            = new ActivityCompletionStatusHolder(completionStatus );

      // Do the initiation
      initStatus = this.initiateAttributes(completionStatusH);
      completionStatus = completionStatusH.value;

        if(initStatus != ErrorCode.successCN)
        {
            return initStatus;
        }
        // For an order in the expiry process the form and the quick action are skipped; the reason
        // text and id are written directly and success is reported.
        if (ExpiredOrderService.isInExpiryProcess(getm_order()))
        {
          ioIsToPromptForm.value = false;
          // The reason id written next equals the value of reasonOtherCodeCN.
          this.setOrderActionReasonText("Expired Order");
          this.setOrderActionReasonId("30");
          oStatus.value = completionStatusSuccessCN;
          return ErrorCode.successCN;
        }

        // Set in input the attributes value to work on by the Quick Action
        ioIsToPromptForm.value = true;
        // The input carries only this activity; the executer is also handed the activity and
        // returns its status in the output object, which replaces the empty one created here.
        QuickActionExecutionInput input   = new QuickActionExecutionInput();
        QuickActionExecutionOutput output = new QuickActionExecutionOutput();
        
        input.setActivity(this);
        
        //invoke the quick action
        output = QuickActionActivityExecuter
          .getInstance().executeQuickActivities(this,input);

        initStatus = output.getStatus();
		// A failing quick-action status is also stored with setQuickActionExecutionStatus before
		// it is returned; oStatus receives the status left by initiateAttributes in both cases.
		if (initStatus != ErrorCode.successCN)
		   setQuickActionExecutionStatus(initStatus);
        
        oStatus.value = completionStatus;
        return initStatus;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Returns the existing additions tab, or with iCreate true builds one through DisplayBase.New,
 * attached under _m_AdditionsTab, and stores it. With iCreate false, or when creation fails, the
 * result can be null, which checkEntityData treats as an error. The class built comes from
 * getAdditionTabClassName, so overriding that method changes the tab implementation.
 */
public OrderActionAdditionsTab getAdditionsTab (boolean iCreate){
    try {
	   	String lClassName = null;
	  	if (getm_AdditionsTab() == null && iCreate)
	  	{
	  		// First we take the class we need to instantiate
	  		lClassName = getAdditionTabClassName();
			// The holder starts with the current value, which is null on this path;
			// DisplayBase.New writes the new tab into it.
			DisplayBaseHolder additionsTabHolder = new DisplayBaseHolder(getm_AdditionsTab());
			if (DisplayBase.New(lClassName,this,_m_AdditionsTab,additionsTabHolder) != ErrorCode.successCN)
			{
				return null;
			}
			setm_AdditionsTab((OrderActionAdditionsTab) additionsTabHolder.value);
		}
		return getm_AdditionsTab(); 
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
} 

/**
 * Same on-demand pattern as getAdditionsTab for the remarks tab, built from getRemarksTabClassName
 * under _m_RemarksTab. A null result means either iCreate was false with no tab yet, or creation
 * failed and a message was pushed.
 */
public OrderActionRemarksTab getRemarksTab (boolean iCreate){
    try {
	   	String lClassName = null;
	  	if (getm_RemarksTab() == null && iCreate)
	  	{
	  		// First we take the class we need to instantiate
	  		lClassName = getRemarksTabClassName();
			DisplayBaseHolder remarksTabHolder = new DisplayBaseHolder(getm_RemarksTab());
			if (DisplayBase.New(lClassName,this,_m_RemarksTab,remarksTabHolder) != ErrorCode.successCN)
			{
				return null;
			}
			setm_RemarksTab((OrderActionRemarksTab) remarksTabHolder.value);
		}
		return getm_RemarksTab();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
} 

/**
 * Same on-demand pattern for the XML tab, built from getXmlTabClassName under _m_XmlTab;
 * checkEntityData calls it with true and fails when it still returns null.
 */
public OrderActionXmlTab getXmlTab (boolean iCreate){
    try {
	   	String lClassName = null;
	  	
	  	if (getm_XmlTab() == null && iCreate)
	  	{
	  		// First we take the class we need to instantiate
	  		lClassName = getXmlTabClassName();
			DisplayBaseHolder xmlTabHolder = new DisplayBaseHolder(getm_XmlTab());
			if (DisplayBase.New(lClassName,this,_m_XmlTab,xmlTabHolder) != ErrorCode.successCN)
			{
				return null;
			}
			setm_XmlTab((OrderActionXmlTab)xmlTabHolder.value);
		}
		return getm_XmlTab();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

/**
 * Same on-demand pattern for the retroactive tab, built from getRetroactiveTabClassName under
 * _m_RetroactiveTab; initRetroactive, checkEntityData and preMapping create it only for
 * retroactive activities.
 */
public OrderActionRetroactiveTab getRetroactiveTab (boolean iCreate){
    try {
	   	String lClassName = null;
	  	
	  	if (getm_RetroactiveTab() == null && iCreate)
	  	{
	  		// First we take the class we need to instantiate
	  		lClassName = getRetroactiveTabClassName();
			DisplayBaseHolder retroactiveTabHolder = new DisplayBaseHolder(getm_RetroactiveTab());
			if (DisplayBase.New(lClassName,this,_m_RetroactiveTab,retroactiveTabHolder) != ErrorCode.successCN)
			{
				return null;
			}
			setm_RetroactiveTab((OrderActionRetroactiveTab)retroactiveTabHolder.value);
		}
		return getm_RetroactiveTab();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
} 

/** 
 * This methods performs all the validations for the activity.
 */
public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
{
    // Runs the validations in a fixed order and stops at the first failure, which has already
    // pushed its own message; oStatus stays failure until the end. The OA check comes first
    // because later checks read the OA, and the SRD check runs before the scheduling, due-date and
    // early-date checks that compare against the SRD. After the field checks, updateDueDate copies
    // the SRD into the due date, so the due date saved later equals the SRD whatever value
    // isValidDueDate saw.
    try {
        List additionalInfo = new TypedList(String.class);
        oStatus.value = completionStatusFailureCN;
		// Clearing the flag marks that a check has run since reset last set it.
		m_isAfterReset = false;
// Identifying that OA object is not its own parent
        if (!isValidOAObj()) 
        {
			return ErrorCode.errorCN;
        }
// Validate the application date and the order mode.
        if ( !isValidApplicationDate() )
        {
            return ErrorCode.errorCN;
        }
// Check that the SRD is set, in limits, not before the application date
// and not after the temporary service end date.
        if ( !isValidSRD() )
        {
            return ErrorCode.errorCN;
        }
// Check the OA scheduling in case the OA depends on a previous OA
        if ( OmHooks.isOADependOnPrevOA(getOrderActionVal()) )
        {
            // Only an OA that OmHooks reports as depending on a previous OA gets its SRD checked
            // against the previous OA's scheduling.
            if ( ApOaValidityCheck.checkOAScheduling(getOrderActionVal(), getSRD()) 
					 != ErrorCode.successCN )
            {
                return ErrorCode.errorCN;
            }
        }
// Check that the due date is not BEFORE application date.
        if ( !isValidDueDate() )
        {
            return ErrorCode.errorCN;
        }
// Check that early date is not BEFORE app date and 
// if SRD is after early date 
        if ( !isValidEarlyDate() )
        {
            return ErrorCode.errorCN;
        }
// check that -->
// 1. if reason id is defined in configuration - a reason MUST be selected.
// 2. if reason text is required for the selected reasonId- a reason text MUST be specified. 
        if ( !isValidReason() )
        {
            return ErrorCode.errorCN;
        }
        // Runs after isValidDueDate, so the due-date check applied to the value before this copy;
        // the copied SRD has already passed isValidSRD.
        if ( updateDueDate() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
        // The additions and XML tabs are built here if missing because both must validate; the
        // remarks tab is validated only when it already exists.
        if ( getm_AdditionsTab() == null )
        {
            setm_AdditionsTab(getAdditionsTab(true));
            if ( getm_AdditionsTab() == null )
            {
                return ErrorCode.errorCN;
            }
        }
        if ( getm_AdditionsTab().validateData() != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }
        if (getm_RemarksTab()!= null)
        {
            if (getm_RemarksTab().validateData() != ErrorCode.successCN)
            {
                return ErrorCode.errorCN;
            }
        }
        if ( getm_XmlTab() == null )
        {
            setm_XmlTab(getXmlTab(true));
            if ( getm_XmlTab() == null )
            {
                return ErrorCode.errorCN;
            }
        }
        if ( getm_XmlTab().validateData() != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }
        // The retroactive tab is built and validated only for retroactive activities; for others
        // any existing retroactive tab is not validated here.
        if ( getIsRetroactive() )
        {
            if ( getm_RetroactiveTab() == null )
            {
                setm_RetroactiveTab(getRetroactiveTab(true));
                if ( getm_RetroactiveTab() == null )
                {
                    return ErrorCode.errorCN;
                }
            }
            if ( getm_RetroactiveTab().validateData() != ErrorCode.successCN)
            {
                return ErrorCode.errorCN;
            }
        }
      // the last check should be for items with proposals
      OmOrderAction orderAction = getorderActionRef();
      // Execution-date validity is checked for every OA type except provide types;
      // checkValidityOfExecutionDate itself passes when there is no retroactive tab or no
      // execution date.
      if (!ApController.isProvideOA(orderAction.getOrderTypeNameVal()))
      {
        if (checkValidityOfExecutionDate()!= ErrorCode.successCN)
        {
          return ErrorCode.errorCN;  
        }
      }
        oStatus.value = completionStatusSuccessCN;
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/** 
 * This method saves the data of the activity.
 */
public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus)
{
   // Saves in a fixed order and stops at the first failure. Writes already made to the product, OA
   // or tabs are not undone here when a later step fails, so any rollback is up to the caller.
   try {
     oStatus.value = completionStatusFailureCN;
     // The product is written first: provisioning date, temporary flag, expiration date and
     // reason.
     if ( saveProductData() != ErrorCode.successCN )
     {
       return ErrorCode.errorCN;
     }
     if ( saveOrderActionData() != ErrorCode.successCN )
     {
       return ErrorCode.errorCN;
     }
     if (saveOAAdditionData() != ErrorCode.successCN )
     {
       return ErrorCode.errorCN;
     }
     // isEarlyDateChanged compares with the OA's stored early date, which saveOrderActionData does
     // not write, so it still sees the original value here; saveEarlyDate then writes the new one.
     if (isEarlyDateChanged())
     {
        if ( saveEarlyDate() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
     }
     // Each tab that exists saves its own data; tabs that were never created are skipped.
     if ( getm_AdditionsTab() != null )
     {
       if ( getm_AdditionsTab().saveData() != ErrorCode.successCN)
       {
         return ErrorCode.errorCN;
       }
     }
     if ( getm_RemarksTab() != null )
     {
       if ( getm_RemarksTab().saveData() != ErrorCode.successCN)
       {
         return ErrorCode.errorCN;
       }
     }
     if ( getm_XmlTab() != null )
     {
       if ( getm_XmlTab().saveData() != ErrorCode.successCN)
       {
         return ErrorCode.errorCN;
       }
     }
     if ( getm_RetroactiveTab() != null )
     {
         if ( getm_RetroactiveTab().saveData() != ErrorCode.successCN )
         {
             return ErrorCode.errorCN;
         }
     }
     // Tracking, synchronization subscription and billing run only after all data and tabs have
     // been saved.
     if ( addOAToTracking() != ErrorCode.successCN )
     {
       return ErrorCode.errorCN;
     }
     if ( subscribeOAToSynchronization() != ErrorCode.successCN )
     {
       return ErrorCode.errorCN;
     }
     if (setBillingData() != ErrorCode.successCN )
     {
       return ErrorCode.errorCN;
     }
     oStatus.value = completionStatusSuccessCN;
     return ErrorCode.successCN;
     } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     }
}

/**
   Return the list of current statuses of the order action.
   The result list contains lists of values with the following elements:
   status, startDate, endDate
*/
public ErrorCode getRelevantStatuses(ListHolder
oRelevantStatuses)
{
   // Returns the OA's current statuses as rows of oaStatus, startDate and endDate values built by
   // Guiservices.ObjArrayToStrArray.
   try
   {
		List attrNames = new TypedList(String.class);
		OmOrderAction lOA;  // a reference for the order action

	  attrNames.add("oaStatus");
	  attrNames.add("startDate");
	  attrNames.add("endDate");
	  ListSet relevantStatuses = new TypedListSet(OmStatus.class);

	  lOA = getOrderActionVal();
        
		// statuses are shown only when the selection group mechanism is enabled
		if (!isStatusesEnabled())
		{
		  // A null list, rather than an empty one, tells the caller statuses are not shown. With
		  // statuses enabled but no OA, the holder keeps whatever value the caller passed in.
		  oRelevantStatuses.value=null;
		  return ErrorCode.successCN;
		}
	  
	  if (lOA != null)
	  {
		 // The OA's current statuses are copied into a ProtectableListSet before being turned into
		 // rows, one row per OmStatus.
		 relevantStatuses = new ProtectableListSet(lOA.getCurrentStatusVal());
		 oRelevantStatuses.value = new ProtectableList(Guiservices.ObjArrayToStrArray(relevantStatuses, attrNames));
	  }
	  return ErrorCode.successCN;
    }
    catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/** 
  Return the list of history statuses of the order action.
  The result list contains lists of values with the following elements:
  status, startDate, endDate
*/
public ErrorCode getHistoryStatuses(ListHolder 
oHistoryStatuses)
{
   // Same as getRelevantStatuses but for the OA's history statuses, with the same null result when
   // statuses are disabled and the same untouched holder when there is no OA.
   try
   {
    
		List attrNames = new TypedList(String.class);
		OmOrderAction lOA;  // a reference for the order action

	  attrNames.add("oaStatus");
		attrNames.add("startDate");
		attrNames.add("endDate");

		ListSet lHistoryStatuses = new TypedListSet(OmStatus.class);
		lOA	               = getOrderActionVal();

		// statuses are shown only when the selection group mechanism is enabled
		if (!isStatusesEnabled())
		{
		  oHistoryStatuses.value=null;
		  return ErrorCode.successCN;
		}

	  if (lOA != null)
	  {
		lHistoryStatuses = new ProtectableListSet(lOA.getHistoryStatusVal());
    oHistoryStatuses.value = new ProtectableList(Guiservices.ObjArrayToStrArray(lHistoryStatuses, attrNames));
    }
    return ErrorCode.successCN;
  }
    catch (Exception e)
 {
  IlMessage msg = new IlMessage(3009, e,true);
  IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
  }
}

/**
 * Statuses are enabled only when the selection group mechanism is on for this activity and it is
 * not in quantity configuration.
 */
public boolean isStatusesEnabled()
{
	if (Controller.isSelectionGroupEnabled(this) && !isQuanityConfiguration())
		return true;
	else 
		return false;	 
}   

/**
 * Fills both outputs as GUI time strings: the current values in quantity configuration, otherwise
 * the default SRD and the default due date derived from it. Both outputs are cleared first, so on
 * failure they stay null.
 */
public ErrorCode getDefaultDates(StringHolder oSRDdate, StringHolder oDueDate)
{
    try {
      Date lDueDate = null;
      Date lSRD     = null;
      DateHolder lSRDH;
      DateHolder lDueDateH;

      oSRDdate.value = null;
      oDueDate.value = null;

      // In quantity configuration the current SRD and due date are returned.
      if (this.isQuanityConfiguration())
      {
        // In quantity configuration nothing is recalculated; a null SRD or due date leaves the
        // matching output null.
        lSRD = getSRD();
        lDueDate = this.getDueDateVal();
        if (lSRD != null) oSRDdate.value = DateTime.toGuiTime(lSRD);
        if (lDueDate != null) oDueDate.value = DateTime.toGuiTime(lDueDate);
        
        return ErrorCode.successCN;    
      }
      
    
      // Calculates the default SRD
      lSRDH = new DateHolder(lSRD);
      // getDefaultSRD may push a message and fail; both outputs then stay null and the recontact
      // choice is left alone.
      if ( getDefaultSRD(lSRDH) != ErrorCode.successCN )
      {
          lSRD = lSRDH.value;
          return ErrorCode.errorCN;
      }
      lSRD = lSRDH.value;
      oSRDdate.value = DateTime.toGuiTime(lSRD);
      // Calculates the default Due Date
      lDueDateH = new DateHolder(lDueDate);
      // The default due date is the later of the SRD and m_recomendedDueDate, so
      // getDueDateByStandardInterval must already have run through initDefaultDueDate in
      // initiateAttributes.
      if ( getDefaultDueDate(lSRD,lDueDateH) != ErrorCode.successCN)
      {
          lDueDate = lDueDateH.value;
          return ErrorCode.errorCN;
      }
      lDueDate = lDueDateH.value;
      // Reaching this point on success also resets the customer recontact choice to false.
      oDueDate.value = DateTime.toGuiTime(lDueDate);
  // Sets the default value for the willCustomerReContact - false
      setm_willCustomerRecontact(new Boolean(false));
      return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Sets the SRD for ASAP handling. The current date moved to the end of the day is used for
 * consolidated configuration (SRD and due date both) and for ASAP; otherwise the SRD comes from
 * the current date for cancel, the parent OA for amend, or the order. Every non-consolidated path
 * ends in setNewDueDate with limits checked.
 */
public ErrorCode setSRDasap(boolean iAsapIndSet )
{
    try {
        Date lCurrentDate = null;
        DateHolder lCurrentDateH = new DateHolder(lCurrentDate);
        if (getCurrentDate(lCurrentDateH) != ErrorCode.successCN)
        {
            lCurrentDate = lCurrentDateH.value;
            return ErrorCode.errorCN;
        }
        lCurrentDate = lCurrentDateH.value;
        // Moving the current date to the end of the day matches isValidSRD, which also moves the
        // SRD to the end of the day outside ICS sessions.
        lCurrentDate = DateTime.toEndOfDay(lCurrentDate);
        // Consolidated configuration sets the SRD and the due date directly and skips the limit
        // check in setNewDueDate.
        if (getActivityConfigVal().getCode().
            equals(Ilconstant.consolidated.getCode()))
        {	
            this.setSRD(lCurrentDate);
			this.setDueDateVal(lCurrentDate);
            return ErrorCode.successCN;
        }
        // Sets SRD for: Provide & Cease OA which were set by ASAP.
        if (iAsapIndSet)
        {
            setSRD(lCurrentDate);
            // isFromGUI is true and forceSetValue false, so setNewDueDate checks the SRD limits
            // before storing.
            if (setNewDueDate(lCurrentDate, getApplicationDate(), false, true, false)
                 != ErrorCode.successCN)
            {
                return ErrorCode.errorCN; 
            }
        }
        else
        {
            // For cancel order actions - sets the current date
            if (this.getCancelInd())
            {
                setSRD(lCurrentDate);
            }
            // For amend order actions - sets the parent OA SRD
            else if (this.getAmendInd())
            {
                // The parent OA is loaded first because the amend SRD is the parent's SRD.
                if ( initParentOA() != ErrorCode.successCN)
                {
                    return ErrorCode.errorCN;
                }
                setSRD(getm_parentOA().getServiceRequiredDateVal());
            }
            else
            {
                // Neither cancel nor amend: the order's own SRD is used.
                setSRD(getm_order().getServiceRequiredDateVal()); // ORDER srd field.
            }
            if (setNewDueDate(getSRD(), getApplicationDate(), false, true, false)
                 != ErrorCode.successCN)
            {
                return ErrorCode.errorCN; 
            }
        }
        
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Returns true only when the order is in retroactive mode; any other mode, or an order that cannot
 * be loaded, returns false.
 */
public boolean disableCustomerReContact()
{
    try {
        OmOrder lOrder = getOrder();
        // getOrder reads the cached order; when it is null, initOrderRef loads it and the field is
        // read again.
        if ( lOrder == null )
        {
            if ( initOrderRef() != ErrorCode.successCN )
            {
                return false;
            }
        }
        lOrder = getm_order();
        if ( lOrder == null )
        {
            return false;
        }
        // If the order is AR than there is no relevance to the willingness
        // of the customer to be contacted by the company.
        if ( lOrder.getOrderModeVal() != OmOrder.retroActiveModeCN)
        {
            return false;
        }
        return true;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

/**
 * Stores a new SRD and sets the due date equal to it, after checking it against related OAs and
 * limits. First, for a pure-provide activity, any active RE association whose dominant item has an
 * OA with an SRD earlier than the requested SRD rejects it. Then quantity and consolidated
 * configurations pass the call on to each selected member, while the single path checks the limits
 * unless forceSetValue is true and writes application date, SRD and due date.
 */
public ErrorCode setNewDueDate (Date iServiceRequiredDate,
        Date iApplicationDate, boolean isCeaseSRDdate, boolean isFromGUI, boolean forceSetValue)
{

  try {
    List productList = new ArrayList();
    String activityConf = getActivityConfigVal().getCode();
    ApItemHolder prodHolder = new ApItemHolder();
    // In quantity configuration with consolidated or quantity activity configuration, the products
    // of all selected members are checked; otherwise only this activity's product.
    if (isQuanityConfiguration() && (activityConf.equals(Ilconstant.consolidated.getCode()) || 
                                     activityConf.equals(Ilconstant.quantity.getCode())))
    {
      Iterator itrIQ = getselectionGroup().iterator();
      UpdateOrderActionAttributes iQActivity = null;
      while (itrIQ.hasNext())
      {
        QuantitySelection inQuantityOA = (QuantitySelection) itrIQ.next() ;
        if (inQuantityOA.getIsSelectedVal())
        {
  	        iQActivity = (UpdateOrderActionAttributes) inQuantityOA.getIqActivityInstanceVal() ;
  	        iQActivity.getProduct(prodHolder);
  	        ApItem product = prodHolder.value;
  	        productList.add(product);
        }
      }
    }
    else
    {
      getProduct(prodHolder);
      ApItem product = prodHolder.value;
      productList.add(product);
    }


    ListSet ls = new UniqueList();
    
    Iterator productIterator = productList.iterator();
    
    while (productIterator.hasNext())
    {
      ApItem product = (ApItem)productIterator.next();
              // Only active associations of relationship type RE are collected, with no filter on
              // owner type, owner id or requester.
              ls.addAll(product.getAssociations(false,
        EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.RE), // Relationship Type
        Collections.EMPTY_LIST, // Owner Type(s)
        Collections.EMPTY_LIST, // Owner ID(s)
        null,   // ignore requester
        APStatusTP.AC)); // Association Status
    }
    
    Iterator impactedIterator = ls.iterator();

    while (impactedIterator.hasNext()){
      
      Object o = impactedIterator.next();

      if (o instanceof ApAssociation)
      {             
        ApAssociation assoc = (ApAssociation)o;             
        ApItem domOrdItem = assoc.getDominantItem();

              OmOrderAction oa= domOrdItem.getOrderActionVal();
        
              if ( oa != null )
              {
              
               // The dominant OA's SRD limits this date only when this activity's type is a pure
               // provide. Example: a dominant OA with SRD on day 10 rejects a requested SRD on day
               // 12 with message 785 carrying the SRD label and the day-10 date, while day 9 or
               // day 10 passes.
               if (OaNameGroup.getInstance().isPureProvideOA(this.getOrderActionTypeVal()))
               {
          
                Date d = oa.getServiceRequiredDateVal();
                if(d.before(iServiceRequiredDate))
                {

                List msgParams = new ArrayList();

                String translatedStr;
                translatedStr = ApController.getDecodeByValidValue(StringTranslationTP.SRD);
                msgParams.add(translatedStr);
                msgParams.add(DateTime.toGUIDateFormat(d));

                IlMessage msg = new IlMessage(785,msgParams);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
                }

               }
              }

      }	
    }
    Date lDueDate = null; 
    DateHolder iApplicationDateH = null;
    // Because && binds tighter than ||, this reads as consolidated, or quantity with a null SRD,
    // application date or creation date. So in quantity configuration a consolidated activity
    // always delegates, while a quantity activity delegates only when one of those dates is
    // missing and otherwise takes the single path below.
    if(isQuanityConfiguration() && (this.getActivityConfigVal().getCode().
         equals(Ilconstant.consolidated.getCode()) 
        || this.getActivityConfigVal().getCode().
         equals(Ilconstant.quantity.getCode()) && 
           (iServiceRequiredDate == null || iApplicationDate == null || getCreationDate() == null)))
    {
      UpdateOrderActionAttributes iQActivity = null;	
      Iterator itrIQ = getselectionGroup().iterator() ;
      while (itrIQ.hasNext())
      {
 	      QuantitySelection inQuantityOA = (QuantitySelection) itrIQ.next() ;
            if (inQuantityOA.getIsSelectedVal())
            {
 	          iQActivity = (UpdateOrderActionAttributes) 
 		          inQuantityOA.getIqActivityInstanceVal() ;
 	          
 		        // Each selected member runs this same method with the same arguments, and the
 		        // first failing member stops the loop.
 		        if (iQActivity.setNewDueDate(iServiceRequiredDate,iApplicationDate,
 			                     isCeaseSRDdate, isFromGUI, forceSetValue) != ErrorCode.successCN)
 		        {
 			        return ErrorCode.errorCN; 
 		        }
 	  }
    }
 	  // After the members are updated, this activity only records an empty due date; its own SRD
 	  // and due date are not written in this branch.
 	  if ( getDueDateVal() == null )
 	  {
 	    setIsDueDateEmpty(true);
 	  }
    return ErrorCode.successCN;
  }
  else
  {
    
    lDueDate = this.getDueDateVal();

    // forceSetValue skips the limit check; postInit and initRecontactAttributes pass true,
    // setSRDasap passes false.
    if (!forceSetValue)
    {
      if(iApplicationDate == null)
      iApplicationDate = getApplicationDate();

      // isSRDInLimit may replace the application date through the holder; the replaced value is
      // the one stored below.
      iApplicationDateH = new DateHolder(iApplicationDate);

      // check SRD. 
      if(isSRDInLimit(iServiceRequiredDate, iApplicationDateH, isCeaseSRDdate, getIsRetroactive()) != ErrorCode.successCN)
      {

        // On a limit failure in quantity configuration the empty-due-date flag is still set when
        // there is no due date, before returning the error.
        if(isQuanityConfiguration() && getDueDateVal() == null)
 	      {
 	        setIsDueDateEmpty(true);
 	      }
        return ErrorCode.errorCN;
      }
      iApplicationDate = iApplicationDateH.value;
    }
    
    // The flag is cleared before the due date is written and set again below if the written value
    // is null, which happens when the SRD passed in is null.
    setIsDueDateEmpty(false);
    // Set applicationDate value
    setApplicationDate(iApplicationDate);
    
    setSRD(iServiceRequiredDate);
    // Set Due date value
    this.setDueDateVal(iServiceRequiredDate);

    lDueDate = this.getDueDateVal();
    if ( lDueDate == null )
    {
      setIsDueDateEmpty(true);
    }
    return ErrorCode.successCN;
  }
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Accepts any date: returns successCN and does not write o_validDueDate.
 */
public ErrorCode checkDueDate (Date newval, DateHolder o_validDueDate)
{
    try {
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Returns reason rows of orderActionReasonId and orderActionReason. In quantity configuration
 * these are the reasons common to all selected members; otherwise they are this activity's
 * m_ReasonCodes.
 */
public List getReasonValuesArray()
{
  try {
    List reasonsAttrs  = new TypedList(String.class);
    
    // the common Reason ids of all OAs
    ListSet commonValues = new TypedListSet(OmorderActionReason.class);
    
    ListSet inQuantValues;
    
    boolean isCommon = false;
       
    UpdateOrderActionAttributes activity = null;
    boolean firsTime = true;
    
    ActionTypeTP.ActionType oaType = null; 
    reasonsAttrs.add("orderActionReasonId");
    reasonsAttrs.add("orderActionReason");
    

// specify the common Reasons values for all OAs in case at least.
// one OA in QuantityConfig

	if (this.isQuanityConfiguration())
	{	
        inQuantValues = new TypedListSet(OmorderActionReason.class);
		Iterator quantityIterator = this.getselectionGroup().iterator() ;
		
        while (quantityIterator.hasNext())
		{
		  QuantitySelection inQuantityOA = (QuantitySelection) quantityIterator.next();
		  if (inQuantityOA.getIsSelectedVal())
		  {	  	
		  	activity = 	(UpdateOrderActionAttributes)
			inQuantityOA.getIqActivityInstanceVal();
			
			// A member whose parent relation is CA is offered cancel reasons instead of the
			// reasons for its own action type.
			if (activity.getParentRelation()
            == OrderActionParentRelationTP.CA)
            oaType = ActionTypeTP.CA;
			else
			oaType = activity.getm_orderActionType() ;
			
            // Any selected member with no reasons makes the common set empty, so an empty result
            // is returned at once.
            inQuantValues = new ProtectableListSet(OmorderActionReason.getReasons(oaType));
           			
			// in case there is not any reason  for the current OA
			// no need to continue, since the common values is empty.
			if (inQuantValues.isEmpty())
			{
			commonValues.clear();
			return Guiservices.ObjArrayToStrArray(commonValues, reasonsAttrs);
			}
			
			// The first selected member seeds the common set. If the set later becomes empty after
			// intersection, the next selected member finds it empty with firsTime already false
			// and an empty result is returned.
			if (commonValues.isEmpty()) 
			{
			  if (firsTime)
			  {
			  	commonValues = new ProtectableListSet(inQuantValues);
			  	firsTime = false;
			  } 	
			  else
			  {
		        // no need to continue, since the commonValues of the OAs
		        // is already empty
			    return Guiservices.ObjArrayToStrArray(commonValues, reasonsAttrs);
	   		  }
			 
			}
			else
			{
			  // Intersection by reason id: a common reason is kept only if the member has one with
			  // the same id. Example: {A,B,C} and a member with {B,C,D} leaves {B,C}; a third
			  // member with {C} leaves {C}.
			  Iterator commonValueIterator = commonValues.iterator();
		      while (commonValueIterator.hasNext())
		      {
                OmorderActionReason commonValue = (OmorderActionReason) commonValueIterator.next();

				isCommon = false;
    			Iterator iqValueIterator = inQuantValues.iterator();
    			while (iqValueIterator.hasNext())
    			{
                    OmorderActionReason iqValue = (OmorderActionReason) iqValueIterator.next();
    		
    			  if (iqValue.getOrderActionReasonId().equals(commonValue.getOrderActionReasonId()))
    			  {
    			   isCommon = true;
    			   break;		
    			  } 
    			}
    			
    			if (!isCommon)
    			{
    			  commonValueIterator.remove();
    			} 
    		  }
			}
		  }	
		}
		
	    return Guiservices.ObjArrayToStrArray(commonValues, reasonsAttrs);
	
    } 
    else
    {
        // Outside quantity configuration the reasons loaded by initReasonCodes are returned.
        commonValues = new ProtectableListSet(getm_ReasonCodes());
        return Guiservices.ObjArrayToStrArray(commonValues,reasonsAttrs);
    }

  }catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return Collections.EMPTY_LIST;
    }

} 

protected ErrorCode postInit(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
{
	try {
      // Hooks for Consolidated-->

      ListSet lSelectionGroup = new TypedListSet(QuantitySelection.class);

      if (getorderActionRef().getOrderUnitTypeVal() == 
          OmOrderUnit.consolidatedOrderUnitTypeCN &&
          this.getActivityConfigVal() != AssignmentConfigTP.C)
      {
        lSelectionGroup = new ProtectableListSet(this.getSelectionGroupVal());
        if (lSelectionGroup.isEmpty())
        {
          // forceSetValue true stores the current SRD and sets the due date to it without the
          // limit check.
          if (setNewDueDate (this.getSRD(), this.getApplicationDate(), false, false, true) != ErrorCode.successCN)
          {
              return ErrorCode.errorCN;
          }
        }
      }
      
if (getorderActionRef().getOrderUnitTypeVal() == 
    OmOrderUnit.consolidatedOrderUnitTypeCN
    && (this.getactivityConfig() == AssignmentConfigTP.R ||
        this.getactivityConfig() == AssignmentConfigTP.I) )
      {
        // Only display remarks that resolve to an existing OmRemark not yet on the OA are added,
        // both to the OA and to the active remarks tab, so a remark already present is not added
        // twice.
        if (!getm_dispRemarks().isEmpty())
        {
          RemarksTab tab = this.getActiveRemarksTab();   
          ListSet remarks = this.getorderActionRef().getRemarks();

          Iterator dispIterator = getm_dispRemarks().iterator() ;

          while (dispIterator.hasNext())
          {
            DispRemark disp = (DispRemark) dispIterator.next() ;
            OmRemark remark = 
            OmRemark.getRemark(disp.getRemarkIdVal(), 
                          disp.getElementIdVal());
            if (remark != null && !remarks.contains(remark))
            {
              this.getorderActionRef().addOMREMARKs(remark);
              tab.addRemarkFromExistingRemark(remark);
            }
    		  }
        }
        if (!getm_orderUnitContacts().isEmpty())
        {
          // The old contacts tab reference is cleared before NewByDisps builds a new one from the
          // display contacts under the same attribute.
          if (getm_contactsServicesObj() != null)
          {
            this.setm_contactsServicesObj(null);
          }

          this.setm_contactsServicesObj(ContactsTab.NewByDisps(this,
              _m_contactsServicesObj, 
              this.getm_orderUnitContacts()));
  
        }
      } 

  // <-- Hooks for Consolidated
	return ErrorCode.successCN;
	} catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e,true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	}
}

/**
 * Returns success without doing any work in this class.
 */
public ErrorCode doIcsBatch()
{
	try {
	return ErrorCode.successCN;
	} catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e,true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	}
}

protected ErrorCode initiateAttributes(ActivityCompletionStatusHolder oStatus)
{
    try {
        // Loads every attribute in dependency order: the OA and product first, then cancel and
        // amend mode, which reads the OA's parent relation, then the attributes copied from the OA
        // and the order. Customer data needs the order for the customer order reference, the
        // default due date needs the creation date and the cease flag, and the reason codes need
        // the cancel flag and the action type. Any failing step stops initiation with oStatus left
        // as failure.
        oStatus.value = completionStatusFailureCN;
// Initiating of all the attributes to null or defaults values.
        setDefaultValues();
// Initiating the order action and the product it is related to.
        if ( getorderActionRef() == null )
        {
            if ( initOARef() != ErrorCode.successCN )
            {
                return ErrorCode.errorCN;
            }
        }
        // setDefaultValues has usually filled productRef already, in which case this step is
        // skipped.
        if (getproductRef() == null)
        {
            if (initProductRef() != ErrorCode.successCN)
            {
                return ErrorCode.errorCN;
            }
        }
// Init cancel amend mode.
        if (initCancelAmendMode() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
 // Initiating the attributes which are constructed from the orderActionRefs arguments
        if ( initOAttributes() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
// Init order and related attributes.
        if ( initOrderRef() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
// Init Customer attributes
        if ( initCustomerAttributes() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
// Sets the retroactive indicator 
// so it will be displayed in the retroactive tab.
        if ( getm_order().getOrderModeVal() == OmOrder.retroActiveModeCN )
        {
            // The retroactive flag comes from the order mode, so initOrderRef must have run; it
            // later decides whether initRetroactive builds the retroactive tab.
            setm_isRetroactive(true);
        }
// Sets the cease indicator for OA which related to cease oa types
// so it will be displayed on the GUI.
        if ( getm_OAGroupsServicesObj().isCeaseOA
            (getm_orderActionType()) )
        {
            // Set before initDefaultDueDate, which passes this flag so that cease OAs get no
            // delivery days in the recommended due date.
            setm_isCease(true);
        }
// Initiating the Application Date
        if ( initApplicationDate() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
// Initiating the Standard Due Date
        if ( initDefaultDueDate() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
// Initiating the Service Requierd Date
        if ( initSRD() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
// Initiating the Due Date
        if ( initDueDate() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
// Initiating the OA_Addition attributes
        if ( initOAAdditionAttributes() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
// Initiating the Sales Channel attributes
        if ( initSalesChannel() != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }
// Initiating the Tracking Application attributes
        if ( initTrackingApplication() != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }
// Initiating the Quantity attributes
        if ( initQuantity() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
// Initiating the OA priority
        if ( initPriority() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
        // Contacts are loaded after the order because first-time initiation copies them from the
        // order.
        if ( initContacts() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
// Initiating attributes related to External Ref
        if ( initExternalRefAttributes() != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }
// Initiating attributes related to Temporary Service Indicator indicator
        if ( initTempProdAttributes() != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }
//initiating list of all reason codes according to the orderActionType 
        if ( initReasonCodes() != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }
	      // Sales channel codes come from getSalesChannels, which reads the product and the OA
	      // loaded earlier.
	      if ( initSalesChannelCodes() != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }
// initiating retractive tab only for AR mode.
        if ( getm_isRetroactive()  )
        {
            if ( initRetroactive() != ErrorCode.successCN)
            {
                return ErrorCode.errorCN;
            }
        }
// mark order actions in the initial status as NE.
		if (this.getOrderAction().getOrderActionStatusVal() == OmOrderAction.oaStatusInitialCN)
        {
          // An OA still in its initial status is moved to NE here, during initiation, before any
          // check or save has run.
          getOrderAction().setOrderActionStatusVal(OrderActionStatusTP.NE);
        }
        oStatus.value = completionStatusSuccessCN;
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Builds the retroactive tab and copies its mandatory-field rules: the execution date is always
 * required, while the billing start and end requirements come from the tab.
 */
private ErrorCode initRetroactive()
{
    try {
        if ( getRetroactiveTab(true) == null )
        {
            return ErrorCode.errorCN;
        }
//set the retroactive tab required indications.
        setm_isExecutionDateRequired(true);
        setm_isBillingStartDateRequired( 
            getm_RetroactiveTab().isBillingStartDateMandatory());
        setm_isBillingEndDateRequired( 
            getm_RetroactiveTab().isBillingEndDateMandatory());
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Loads the order action through getOrderAction. It fails with the getOAObjErrorCN message when
 * the lookup does not succeed or when the orderActionRef field is null once the lookup returns;
 * the holder's value is stored in both cases.
 */
protected ErrorCode initOARef()
{
    try {
// setting the orderActionRef. If the getOrderAction failed - we go to the 
// hadle errors section.
        OmOrderActionHolder orderActionRefHolder = new OmOrderActionHolder(getorderActionRef());
        if (getOrderAction(orderActionRefHolder)!= ErrorCode.successCN 
            || getorderActionRef() == null)
        {
            setorderActionRef(orderActionRefHolder.value);
            this.handleUpdateOAError(getOAObjErrorCN, 0, new TypedList(String.class));
            return ErrorCode.errorCN;
        }
        setorderActionRef(orderActionRefHolder.value);
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Does nothing when a product is already set. Otherwise it loads the product through getProduct,
 * stores the holder's value whether or not the call succeeded, and reports getProductObjErrorCN on
 * failure.
 */
protected ErrorCode initProductRef()
{
    try {
// nothing to do when the product is already initiated.
        if (this.getproductRef() != null)
        {
            return ErrorCode.successCN;
        }
// setting the productRef. If the getProduct failed - we go to the handle
// errors section.
        ApItemHolder productRefHolder = new ApItemHolder(getproductRef());
        if (getProduct(productRefHolder) != ErrorCode.successCN)
        {
            setproductRef(productRefHolder.value);
            this.handleUpdateOAError(getProductObjErrorCN, 0, new TypedList(String.class));
            return ErrorCode.errorCN;
        }
        setproductRef(productRefHolder.value);
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Returns at once if the order is already set. In C configuration with an order id the order is
 * loaded by unit id; otherwise it is taken from the order action, which is loaded first if needed.
 */
protected ErrorCode initOrderRef()
{
    try {
        if ( getm_order() != null )
        {
            return ErrorCode.successCN;
        }
// in consolidated configuration the order is taken by the order id
        if ( this.getactivityConfig() == AssignmentConfigTP.C
             && this.getorderId() != null )
        {
            // A failed lookup by unit id reports getOrderObjErrorCN, which handleUpdateOAError
            // maps to message 29.
            OmOrderHolder orderH = new OmOrderHolder();
            if (OmOrder.getOrderByUnitId(getorderId(),false, orderH) 
                != ErrorCode.successCN)
            {
                this.handleUpdateOAError(getOrderObjErrorCN, 0,new TypedList(String.class));
                return ErrorCode.errorCN;
            }
            setm_order(orderH.value);
            return ErrorCode.successCN;
        }
        if ( this.getorderActionRef() == null 
            && initOARef() != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }
        setm_order(this.getorderActionRef().getOrderVal(false));
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/* Initiates the order action related attributes from the order action:
* order, owner, creator, customer order reference, orderActionType,
* quantity, reference number, dates, reason and creation date.
* Return value: ErrorCode - success/error
*/
protected ErrorCode initOAttributes()
{
  // Copies the OA's fields into the activity's attributes and reads getorderActionRef directly, so
  // initOARef must have set it. It also sets m_order, so within initiateAttributes the later
  // initOrderRef finds the order set and returns at once unless the OA returned no order.
  try {
// setting the order attributes from the OM database

    setm_order(this.getorderActionRef().getOrderVal(false));
    setm_owner(this.getorderActionRef().getOrganizationOwnerIdVal());
    setm_creator(this.getorderActionRef().getCreatorIdVal());
    setm_custOrderRef(getorderActionRef().getcustOrderReference());
    setm_orderActionType(this.getorderActionRef().getOrderTypeNameVal());
    setm_quantity(this.getorderActionRef().getQuantityVal());
    setm_orderActionReference(this.getorderActionRef().getReferenceNumberVal());
    setm_earlyDate(getorderActionRef().getEarlyDateVal());
    setm_applicationDate(this.getorderActionRef().getApplicationDateVal());
    setm_reasonFreeText(this.getorderActionRef().getReasonFreeTextVal());
    setm_orderActionReasonId(this.getorderActionRef().getReasonIdVal());
    // The mandatory-reason rule is evaluated once here for display; isValidReason asks OmHooks
    // again when checking.
    setm_isReasonMandatory(new Boolean(OmHooks.isReasonFieldMandatory(this.getorderActionRef())));     

// Sets creation date to be the creation date of the parent OA in case
// this OA is an amend OA
    if ( OrderActionParentRelationTP.AM 
        == this.getorderActionRef().getparentRelation() ||false)
    {
        // For an amend OA the creation date is the parent OA's, so the parent is loaded first; a
        // failure to load it fails this step.
        if ( initParentOA() != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }
        setm_creationDate(getm_parentOA().getCreationDateVal());
    }
    else
    {
        setm_creationDate(this.getorderActionRef().getCreationDateVal());
    }
    return ErrorCode.successCN;
  }catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    } 

/**
 * Loads the parent order unit into m_parentOA only if it is an order action, leaving the field
 * null for any other kind of parent. It skips the lookup when already loaded and for consolidated
 * order units in C configuration, where the parent also stays null.
 */
protected ErrorCode initParentOA()
{
   try {
    OmOrderUnit lOrderUnitObj = null;
    if(this.getm_parentOA() != null)
    {
        return ErrorCode.successCN;
    }
    if(this.getActivityConfigVal() == AssignmentConfigTP.C
        && this.getorderActionRef().getOrderUnitTypeVal() ==
        OmOrderUnit.consolidatedOrderUnitTypeCN)
    {
        return ErrorCode.successCN;
    }
    OmOrderUnitHolder lOrderUnitObjH = new OmOrderUnitHolder(lOrderUnitObj);
    if ( this.getorderActionRef().getParentOrderUnit(lOrderUnitObjH) != ErrorCode.successCN)
    {
        lOrderUnitObj = lOrderUnitObjH.value;
        this.handleUpdateOAError(getParentOrderUnitErrorCN, 0, new TypedList(String.class));
        return ErrorCode.errorCN;
    }
    lOrderUnitObj = lOrderUnitObjH.value;
    // A parent that is not an OmOrderAction still counts as success, and the field stays null.
    if (lOrderUnitObj instanceof OmOrderAction)
    {
        setm_parentOA((OmOrderAction) lOrderUnitObj);
    }
    return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Loads the customer id from the OA and the customer name when the customer is found. Outside redo
 * mode an empty customer order reference is filled from the order, so initOrderRef must have run
 * first.
 */
protected ErrorCode initCustomerAttributes()
{
    try {
// Initiating the customer atrributes
        MlCustomer lCustomer = null;
        setm_customerId(this.getorderActionRef().getCustomerIdVal());
        lCustomer = MlCustomer.GetCustomerByCustomerId(getm_customerId());
        if (lCustomer != null)
        {
            setm_customerName(lCustomer.getCustomerNameVal());
        }
// Take the customer order reference from the order when not set
        if (!this.getinRedoMode())
        {
          if (Utils.isNullOrEmpty(getm_custOrderRef()))
            setm_custOrderRef(getm_order().getCustOrderReferenceVal());
        }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/*
* Sets the initial data regarding cancel and amend mode            
*/
protected ErrorCode initCancelAmendMode()
{
    // Derives amend and cancel mode from the OA's parent relation; the two flags are set together
    // so that at most one is true.
    try {
       OrderActionParentRelationTP.OrderActionParentRelation parentRelation = 
           this.getorderActionRef().getParentRelationVal() ;
       this.setm_parentRelation(parentRelation) ;
       // The relation is compared with the relation values looked up by the codes of the amended
       // and cancelled OA statuses, so those status codes also have to exist as parent-relation
       // codes.
       if (parentRelation == OrderActionParentRelationTP.def.findByCode(
           OmOrderAction.oaStatusAmendedCN.getCode()))
       {
           setm_amendInd(true);
           setm_cancelInd(false);
       }
       else if (parentRelation == OrderActionParentRelationTP.def.findByCode(
           OmOrderAction.oaStatusCancelledCN.getCode()))
       {
           setm_cancelInd(true);
           setm_amendInd(false);
       }
       else
       {
           setm_cancelInd(false);
           setm_amendInd(false);
       }
       
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/*
* Sets the initial data regarding customer recontact.
* Sets: 1. m_willCustomerRecontact - Yes or NO.
* 2. m_RecontactPeriod - the recontact period selected from domain.
* 3. m_RecontactInMonth - the actual number of months.
* 4. m_RecontactInYear- the actual number of years.
*/
protected ErrorCode initRecontactAttributes()
{
    // For cancel and amend OAs recontact and ASAP are cleared and nothing else is done. Otherwise
    // the recontact values come from the OA in redo, applied, recontact-form or duplicated-order
    // cases and from the order otherwise; when the customer will recontact, the SRD is taken from
    // the same source and the due date forced to it.
    try {
        OmOrderAction lOrderAction = null;
        OmOrder lOrder = null; 
        if ( getm_cancelInd() || getm_amendInd() )
        {
            setm_ASAPIndicator(false);
	        setm_willCustomerRecontact(new Boolean(false));
            setm_RecontactPeriod(null);
            setm_RecontactInMonth(-2147483647);
            setm_RecontactInYear(-2147483647);
            return ErrorCode.successCN;
        }
	    lOrderAction = this.getorderActionRef();
      // These four cases already carry their own OA values, so the OA is the source instead of the
      // order.
      if ( getinRedoMode()
          || isActApplied() 
          || this.getm_isReContactForm()
          || this.getIsDuplicatedOrder())
        {
            setm_willCustomerRecontact(new Boolean(lOrderAction.getCustomerWillReContactIndVal()));
            setm_RecontactPeriod(lOrderAction.getRecontactPeriodVal());
            setm_RecontactInMonth(lOrderAction.getRecontact_in_monthVal());
            setm_RecontactInYear(lOrderAction.getRecontact_in_yearVal());
            // Only the recontact form takes the OA's SRD; in the other OA cases the recontact
            // flags are loaded but the SRD is left as it was.
            if (getm_isReContactForm() && getm_willCustomerRecontact())
            {
              setm_serviceRequiredDate
              (lOrderAction.getServiceRequiredDateVal());
              this.setNewDueDate(getm_serviceRequiredDate(), 
                getm_applicationDate(), false, false, true);
    		    }
        }
        else
        {
            // get the Re-contact attributes from the order level.
            lOrder = lOrderAction.getOrderVal(false) ;
            setm_willCustomerRecontact
              (new Boolean(lOrder.getCustomerWillReContactIndVal()));
            setm_RecontactPeriod(lOrder.getRecontactPeriodVal());
            setm_RecontactInMonth(lOrder.getRecontact_in_monthVal());
            setm_RecontactInYear(lOrder.getRecontact_in_yearVal());
            if(getm_willCustomerRecontact())
            {
              setm_serviceRequiredDate
                (lOrder.getServiceRequiredDateVal());
              this.setNewDueDate(getm_serviceRequiredDate(), 
                getm_applicationDate(),false , false, true);
    		    }
        }
	    IntegerHolder defaultRecontactYearHolder = 
	           new IntegerHolder(getm_defaultRecontactYear());
        if ( this.getDefaultRecontactYearValue(defaultRecontactYearHolder) != ErrorCode.successCN)
        {
            setm_defaultRecontactYear(defaultRecontactYearHolder.value);
            return ErrorCode.errorCN;
        }
        setm_defaultRecontactYear(defaultRecontactYearHolder.value);
// The default year is entered only if there wasnt already a saved value.
        if(getm_RecontactInYear() == -2147483647)
        {
            // Example: a saved year of 2 stays 2, while the marker -2147483647 is replaced by the
            // default year just fetched.
            setm_RecontactInYear(getm_defaultRecontactYear());
        }
        // Sets the ASAP indicator , and the marking of SRD as ASAP to be
        // according to the order ASAP indicator. On cease OAs we set the on to
        // be False, as there is no sense in having ASAP option in this case.
        if (getm_OAGroupsServicesObj().isCeaseOA(getm_orderActionType()))
        {
            // Cease OAs never keep the ASAP indicator.
            setm_ASAPIndicator(false);
        }
        else
        {
            if ( getinRedoMode() 
                || isActApplied() 
                || this.getIsDuplicatedOrder())
            {
                // The ASAP indicator follows the same source choice as the recontact values: the
                // OA's provisioning info in redo, applied or duplicated cases, the order's
                // otherwise.
                setm_ASAPIndicator((lOrderAction.getPROVISIONING_INFO()).getAsapIndVal());
            }
            else
            {
                setm_ASAPIndicator((getm_order().getPROVISIONING_INFO()).getAsapIndVal());
            }
        }
        // In redo mode ASAP does not move the SRD; otherwise setSRDasap(true) sets it to the end
        // of today and recalculates the due date.
        if(!getinRedoMode() && getm_ASAPIndicator())
        {
            // we set the SRD to be current date
            setSRDasap(true);
        }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Copies the OA's sales channel when an OA is set; without one the value stays as setDefaultValues
 * left it.
 */
protected ErrorCode initSalesChannel()
{
    try {
       if (this.getorderActionRef() != null)
       {
         setm_salesChannel(this.getorderActionRef().getSalesChannelVal());
       }
       return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Only the OA's main tracking application is loaded; if none exists the attribute stays null.
 */
protected ErrorCode initTrackingApplication()
{
    try {
// init tracking Application Code from the OA.
       OmtrackingApplication lTrackingAppObj = 
            this.getorderActionRef().findMainTrackingApp();
            if(lTrackingAppObj != null)
            {
            setm_trackingApplication(lTrackingAppObj.getTrackingApplicationCode());
            }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Copies the OA's SRD into the activity; without an OA the SRD stays as it was.
 */
protected ErrorCode initSRD()
{
    try {
        if ( this.getorderActionRef() != null )
        {
            setm_serviceRequiredDate(this.getorderActionRef().getServiceRequiredDateVal());
        }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Sets the SRD of an OA that belongs to a move. A parent move OA takes its parent's SRD when the
 * parent is also a parent move. A Cease or Move type takes the parent's cease SRD, falling back to
 * the OA's own SRD, and a Move or Provide type takes the parent's SRD. Types in neither group keep
 * the SRD unchanged.
 */
protected ErrorCode initSRDForMoveOAs()
{
    try {
        List actionTypeList = new TypedList(String.class);
// In case of OA which is part of move - the SRD is set according
// to [1] The CEASE SRD if it the 'cease'
// or [2]PROVIDE SRD if it the 'provide' part of move.
        if ( initParentOA() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
        if ( this.isOAParentMove(getm_orderActionType()) )
        {
            if ( getm_parentOA() != null 
                && this.isOAParentMove(getm_parentOA().getOrderTypeNameVal()))
            {
                setm_serviceRequiredDate(getm_parentOA().getServiceRequiredDateVal());
                return ErrorCode.successCN;
            }
        }
        else
        {
            // The list is first Cease and Move, then Cease is removed and Provide added, giving
            // Move and Provide for the second test.
            actionTypeList.add("Cease");
            actionTypeList.add("Move");
            if (getm_OAGroupsServicesObj().isFromOAType(actionTypeList, getm_orderActionType()))
            {
                if ( getm_parentOA() == null )
                {
                    // A cease part of a move needs a parent OA; without one the step fails without
                    // pushing a message.
                    return ErrorCode.errorCN;
                }
                setm_serviceRequiredDate(getm_parentOA().getceaseServiceRequiredDateVal());
                if (getm_serviceRequiredDate() == null)
                {
                    setm_serviceRequiredDate(this.getorderActionRef().getServiceRequiredDateVal());
                }
                return ErrorCode.successCN;
            }
            actionTypeList.remove("Cease");
            actionTypeList.add("Provide");
            if (this.getm_OAGroupsServicesObj().isFromOAType(actionTypeList,this.getm_orderActionType()))
            {
                if ( getm_parentOA() == null )
                {
                    return ErrorCode.errorCN;
                }
                setm_serviceRequiredDate(getm_parentOA().getServiceRequiredDateVal());
                return ErrorCode.successCN;
            }
        }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Only a parent move OA gets a cease SRD: its parent's cease SRD when the parent is also a parent
 * move, otherwise the OA's own cease SRD in redo, applied or duplicated cases and the order's SRD
 * in a first run.
 */
protected ErrorCode initMoveCeaseSRD()
{
    try {
// in case the oa is not a parent move oa nothing needs to be done.
        if ( this.isOAParentMove(getm_orderActionType()) )
        {
            if ( initParentOA() != ErrorCode.successCN)
            {
                return ErrorCode.errorCN;
            }
            if ( getm_parentOA() != null 
                && this.isOAParentMove(getm_parentOA().getOrderTypeNameVal()))
            {
                setm_moveCeaseSRD(getm_parentOA().getceaseServiceRequiredDateVal());
                return ErrorCode.successCN;
            }
            if ( getinRedoMode() 
                || this.isActApplied() 
                || this.getIsDuplicatedOrder())
            {
                setm_moveCeaseSRD(this.getorderActionRef().getceaseServiceRequiredDateVal());
            }
            else
            {
                setm_moveCeaseSRD(getm_order().getServiceRequiredDateVal());
            }
        }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Copies the OA's due date into the activity when an OA is set.
 */
protected ErrorCode initDueDate()
{
    try {
        if ( this.getorderActionRef() != null )
        {
            setm_dueDate(this.getorderActionRef().getDueDateVal());
        }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Computes m_recomendedDueDate from the creation date and the standard intervals, then copies the
 * OA's due date. getDefaultDueDate and isSRDDueDateDeviation read that recommended date, so this
 * has to run before them.
 */
protected ErrorCode initDefaultDueDate()
{
    java.util.Date iCreationDate = null;
    try {
        iCreationDate = getCreationDate();
        DateHolder lRecommendedDueDateH = new DateHolder();
        // The holder's value is not used here; getDueDateByStandardInterval also stores the result
        // in m_recomendedDueDate, which is what later steps read.
        if ( getDueDateByStandardInterval(getm_isCease(), lRecommendedDueDateH, iCreationDate) != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
        if ( this.getorderActionRef() != null )
        {
            setm_dueDate(this.getorderActionRef().getDueDateVal());
        }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

protected ErrorCode initDueDateForMoveOAs()
{
    return ErrorCode.successCN;
} 

/**
 * Copies the OA's priority and replaces the marker -2147483647 with 1, so an OA without a priority
 * gets priority 1.
 */
protected ErrorCode initPriority()
{
    try {
        setm_priority(this.getorderActionRef().getPriorityVal());
        if ( getm_priority() == -2147483647 )
        {
            setm_priority(1);
        }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Copies the OA's quantity when an OA is set.
 */
protected ErrorCode initQuantity()
{
    try {
        if ( this.getorderActionRef() != null )
        {
            setm_quantity(this.getorderActionRef().getQuantityVal());
        }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Unlike most init steps, a missing product is a failure here, reported without a message.
 */
protected ErrorCode initProvisioningDate()
{
    try {
        if ( this.getproductRef() == null )
        {
            return ErrorCode.errorCN;
        }
        setm_provisioningDate(this.getproductRef().getProvisioningDateVal());
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Without an OA the application date is today's date; with one it is the OA's application date.
 */
protected ErrorCode initApplicationDate() 
{
    try 
    {
  // Initiating the Application Date
      if ( this.getorderActionRef() == null )
      {
            // Set the default for create OA.
          DateHolder lCurrentDateH = new DateHolder();
            if (getCurrentDate(lCurrentDateH) != ErrorCode.successCN)
            {
                java.util.Date lCurrentDate = lCurrentDateH.value;
                return ErrorCode.errorCN;
            }
            java.util.Date lCurrentDate = lCurrentDateH.value;
            setm_applicationDate(lCurrentDate);
      }
      else
      {
          setm_applicationDate(this.getorderActionRef().getApplicationDateVal());
      }
      return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Loads ALAP, pre-cabled site and appointment data from the OA's provisioning info in redo,
 * applied or duplicated cases, from the parent OA for a cease or provide part of a move, and from
 * the order otherwise.
 */
protected ErrorCode initProvisioningInfo()
{
    try {
// init provisioning info regarding alap, asap
// and precabled indicators.
        OmProvisioningInfo lProvInfo = null;
        if (getinRedoMode() || isActApplied() || this.getIsDuplicatedOrder())
        {
// applied mode
           lProvInfo = this.getorderActionRef().getPROVISIONING_INFO();
        }
        else
        {
// regular mode
            if ( this.isOACeaseOrProvidePartOfMove(getm_orderActionType()) )
            {
               // The parent OA is read without being loaded here, so initParentOA must have run
               // before for move parts.
               lProvInfo = getm_parentOA().getPROVISIONING_INFO();
            }
            else
            {
              lProvInfo = getm_order().getPROVISIONING_INFO();
            }
        }
        setm_ALAPInd(lProvInfo.getAlapIndVal());
        setm_alapRelatedOARef(lProvInfo.getAlapRelatedOARefVal());
        setm_preCabledSite(lProvInfo.getPreCabledSite());
        setm_appointmentDateAndTime(lProvInfo.getAppointmentDateAndTime());
        setm_severalAppointmentInd(new Boolean(lProvInfo.getSeveralAppointmentInd()));

        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Returns success without doing any work in this class.
 */
protected ErrorCode initOAAdditionAttributes()
{
    try {
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Copies the external reference number and remark from the OA when one is set.
 */
protected ErrorCode initExternalRefAttributes()
{
    try {
      if ( this.getorderActionRef() != null )
      {
        setm_extReferenceNum(this.getorderActionRef().getExtReferenceNumVal());
        setm_extReferenceRemark(this.getorderActionRef().getExtReferenceRemarkVal());
      }
      return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Has no catch block of its own, so an exception from getSalesChannels reaches the catch in
 * initiateAttributes instead.
 */
protected ErrorCode initSalesChannelCodes()
{
	List lst = getSalesChannels();
	ListSet lstSet = new TypedListSet(OmsalesChannelRef.class);
     
	lstSet.addAll(lst);
	setm_SalesChannelsCodes(lstSet);
     
	return ErrorCode.successCN;
	}
/**
 * Cancel OAs get the reasons for type CA; others get the reasons for their own action type.
 */
protected ErrorCode initReasonCodes() 
{
    try {
      if ( this.getm_cancelInd())
        setm_ReasonCodes(OmorderActionReason.getReasons(ActionTypeTP.CA));
      else
        setm_ReasonCodes(OmorderActionReason.getReasons(this.getm_orderActionType()));    
        
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Copies the temporary flag and requested expiration date from the product when one is set.
 */
protected ErrorCode initTempProdAttributes()
{
    try {
       if ( this.getproductRef() != null )
       {
        setm_temporaryInd(this.getproductRef().getTemporaryIndVal());
        setm_temporaryEndDate(this.getproductRef().getRequestedExpirationDateVal());
       }
       return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Builds the remarks services tab from the remarks of the OA and its product, or of the parent OA
 * for a cease or provide part of a move. Quantity configuration skips all of this.
 */
protected ErrorCode initRemarksServices()
{
    try {
        ListSet lRemarkList = new TypedListSet(OmRemark.class);

  if (this.isQuanityConfiguration())
    {
     return ErrorCode.successCN;  
    }

    if (isOACeaseOrProvidePartOfMove(getm_orderActionType()))
    {
      if (initParentOA() != ErrorCode.successCN)
      {
        return ErrorCode.errorCN;
      }
    lRemarkList = new ProtectableListSet(getOAAndProductRemarks(getm_parentOA()));  
    }
    else
    { 
    lRemarkList = new ProtectableListSet(getOAAndProductRemarks(this.getorderActionRef()));  
    }      
    
    setm_remarksServicesObj(RemarksTab.New(this, _m_remarksServicesObj, lRemarkList));
    setm_dispRemarks(getm_remarksServicesObj().getRemarksVal(true));
    // The indicator is true when at least one remark was found; both parts of the condition test
    // the same thing.
    setm_remarksIndicator(!(lRemarkList.isEmpty()) 
      && lRemarkList.size() > 0); 
     return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * On first initiation builds the contacts tab from the order's contacts and flags each one as new
 * before writing the list back to the tab. In redo or applied mode it builds the tab from the OA's
 * own contacts and flags nothing. Quantity configuration skips all of this.
 */
protected ErrorCode initContacts() 
{
    try {
        ListSet lDispContacts
            = new TypedListSet(DispContact.class);
      if (this.isQuanityConfiguration())
      {
        return ErrorCode.successCN;
      }      
     
      // first init, order exists
      if (!this.isInRedoMode() && !this.isActApplied())
      {
        setm_contactsServicesObj(ContactsTab.New(this, _m_contactsServicesObj, 
        getm_order().getOrderUnitContacts()));

        lDispContacts = getm_contactsServicesObj().getContactsVal(false);
    
        if (!lDispContacts.isEmpty())
        {
          Iterator contactIterator = lDispContacts.iterator();
          DispContact c;
          while (contactIterator.hasNext())
          {
            c = (DispContact) contactIterator.next();
            c.setIsNew(true);
          }      

          getm_contactsServicesObj().setcontacts(lDispContacts);
        }
      }
      else // redo or apply
      {
          setm_contactsServicesObj(ContactsTab.New(this, _m_contactsServicesObj, 
          this.getorderActionRef().getOrderUnitContacts()));

      }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
  }

/**
 * Returns this activity, its existing tabs and the display remarks and
 * contacts to be written.
 */      
public List getTabsObjForWrite() 
{
    // Collects what has to be written: this activity first, then each tab that exists, then the
    // display remarks and contacts. Both helper calls also stamp those remarks and contacts with
    // this OA, so calling this changes them.
    try {
      List listTABs = new TypedList(Object.class);
      listTABs.add(this);
      ListSet remarks = new TypedListSet(DispRemark.class);
      ListSet contacts = new TypedListSet(DispContact.class);
      
      if (getm_AdditionsTab() != null)
        listTABs.add(getm_AdditionsTab());
      if (getm_RemarksTab() != null)   
        listTABs.add(getm_RemarksTab());
      if (getm_XmlTab() != null)
        listTABs.add(getm_XmlTab());
      if (getm_RetroactiveTab() != null) 
        listTABs.add(getm_RetroactiveTab());

      // Copying into a ProtectableListSet leaves the list returned by the helper unchanged when
      // the items are added to the result.
      remarks = new ProtectableListSet(getDispRemarksForConsolidated());
      

      if (!remarks.isEmpty())
      {     
        listTABs.addAll(remarks);
      }
      
      contacts = new ProtectableListSet(getDispContactsForConsolidated());
      if (!contacts.isEmpty())
      {     
        listTABs.addAll(contacts);
      }

      return listTABs;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return Collections.EMPTY_LIST;
    }
}


protected ListSet getDispRemarksForConsolidated ()
{
    // Refreshes the display remarks from the active remarks tab and stamps each with the current
    // date, the OA owner as CSR id and this OA's id as element id. With no active tab the existing
    // display remarks are returned unstamped.
    try {
      Date date = DateTime.getDate();
      String csrId = this.getorderActionRef().getOrganizationOwnerIdVal();    
      RemarksTab tab = this.getActiveRemarksTab();

      if (tab != null)
      {
        this.setm_dispRemarks(tab.getRemarksVal(true));
          
        Iterator remarkIterator = this.getm_dispRemarks().iterator() ;
    
        while (remarkIterator.hasNext())
        {
          DispRemark rem = (DispRemark) remarkIterator.next();
          rem.setLastModificationVal(date);
          rem.setCsrIdVal(csrId);
          rem.setElementIdVal(getorderActionId());
        }  
      }
      return this.getm_dispRemarks();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
    }
}

protected ListSet getDispContactsForConsolidated ()
{
    // Refreshes the order unit contacts from the contacts tab and stamps each with this OA's id
    // before returning them.
    try {
      this.setm_orderUnitContacts(getm_contactsServicesObj().getContactsVal(false)) ;
        Iterator contactIterator = getm_orderUnitContacts().iterator() ;
        while(contactIterator.hasNext())
        {
        DispContact c = (DispContact) contactIterator.next();
        
        c.setOrderUnitId(getorderActionId());
        }
      
        return this.getm_orderUnitContacts();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
    }
}

protected boolean isValidApplicationDate()
{
    // Validates the application date on its own and then against the order mode; both checks must
    // pass.
    try {
      OmOrder lOrder = getOrder();
      if ( validateApplicationDate(this.getApplicationDate())
          != ErrorCode.successCN)
      {
          return false;
      }
      if ( validateAppDateVsOrderMode(lOrder.getOrderModeVal())
            == ErrorCode.successCN)
      {   
          return true;
      }
      return false;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

protected boolean isValidSRD()
{
    // Checks the SRD: it must be set, within limits, not before the application date, and for a
    // temporary cease OA outside retroactive mode not after the temporary end date.
    try {
        StringTranslationTP.StringTranslation stringToTranslate;
        String translatedStr;       
        List msgParams = new TypedList(String.class);
        java.util.Date lAppDate = getApplicationDate();
        java.util.Date lSRD = this.getSRD();
        boolean icsSession = IlSession.getSession().isIcsSession(); 
        // Outside ICS sessions the SRD is moved to the end of its day and stored back, so a
        // date-only value entered in the GUI covers the whole day.
        if (!icsSession && lSRD != null)
        {
          lSRD = DateTime.toEndOfDay(lSRD);
          this.setSRD(lSRD);
        }
// SRD date is mandatory.
        DateHolder lAppDateH = null;
        if ( lSRD == null )
        {
            stringToTranslate = StringTranslationTP.SRD;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            this.handleUpdateOAError(mandatoryFieldEmptyErrorCN, 0, msgParams);
            return false;
        }
// check that the SRD is in limits and not before the application date
        lAppDateH = new DateHolder(lAppDate);
        // isSRDInLimit may replace the application date through the holder; the replaced value is
        // used in the comparison below.
        if (isSRDInLimit(lSRD, 
            lAppDateH, false, this.getIsRetroactive()) != ErrorCode.successCN)
        {
            lAppDate = lAppDateH.value;
            return false;
        }

       lAppDate = lAppDateH.value;
       if ( lSRD.compareTo(lAppDate) < 0 )
       {
           this.handleUpdateOAError(sRDBeforeAppErrorCN, 0, msgParams);
            return false;
       }
       // If order action is AR mode no need to check against the temporary
       // end date.
       if (this.getIsRetroactive())
       {
           return true;
       }
// For cease OAs validate  - SRD <= Temporary Service End Date.
       if ( this.getTemporaryInd()
           && this.getm_OAGroupsServicesObj().isCeaseOA(this.getOrderActionTypeVal()))
       {
           // Example: an SRD on day 15 with a temporary end date on day 14 fails with
           // sRDAfterTempErrorCN, while day 14 itself passes; a null end date sets no limit.
           java.util.Date dTempEndDate = getm_temporaryEndDate();
           if ( dTempEndDate != null 
               && lSRD.compareTo(dTempEndDate) > 0)
           {
                this.handleUpdateOAError(sRDAfterTempErrorCN, 0, new TypedList(String.class));
                return false;
           }
           return true;
       }
        return true;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

protected boolean isValidCommitedMilestonesDueDate()
{
    // Requires the OA to have milestones and checks the SRD against the first committed milestone
    // found. When the customer will recontact, the recontact date replaces the SRD in that
    // comparison, and an SRD before the milestone's due date fails.
    try {
        ListSet oaMilestones = EpiCollections.EMPTY_LISTSET;
        java.util.Date dueDateCommit = null;
        int compareStatus = 0;
        List msgParams = new TypedList(String.class);

        java.util.Date lSRD = getSRD();
        StringTranslationTP.StringTranslation stringToTranslate;
        String translatedStr;       

        BxMilestoneRs milestone = null;
        OmOrderAction lOA;
        lOA = this.getOrderActionVal();
        oaMilestones = new ProtectableListSet(lOA.getOA_MILESTONEsVal());
        if (oaMilestones.isEmpty())
        {
            stringToTranslate = StringTranslationTP.OAM;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            this.handleUpdateOAError(emptyValueErrorCN, 0, msgParams);
            return false;
        }
        
        if(this.getCustomerWillReContactInd())
        {
            DateHolder lSRDH = new DateHolder(lSRD);
            if (getCustomerRecontactDate(lSRDH, this.getIsRetroactive())!= ErrorCode.successCN)
            {
                lSRD = lSRDH.value;
                return false;
            }
            lSRD = lSRDH.value;
        }

        Iterator milestoneIterator = oaMilestones.iterator();
        while(milestoneIterator.hasNext())
        {
            milestone = (BxMilestoneRs) milestoneIterator.next();
            // Only the first committed milestone is compared; its result returns at once, and no
            // committed milestone at all counts as valid.
            if(milestone.getMilestoneTypeVal() == BxMilestoneRs.commitedMilestoneTypeCN)
            {
                dueDateCommit = milestone.getDueDateVal();
                IntegerHolder compareStatusH = new IntegerHolder(compareStatus);
                DateTime.compareDateTime(lSRD,dueDateCommit,compareStatusH);
                compareStatus = compareStatusH.value;
                if ( compareStatus < 0)
                {
                    this.handleUpdateOAError(sRDBeforeDeliveryErrorCN, 0, new TypedList(String.class));
                    return false;
                }
                return true;
            }
        }
        
        return true;

    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

protected boolean isValidReason()
{
    // A mandatory reason must be selected. A selected reason that requires text must have text
    // that is not blank after trimming. No reason, or a reason id not found in m_ReasonCodes,
    // passes here; postMapping rejects unknown ids through isReasonCodeValid.
    try {
        StringTranslationTP.StringTranslation stringToTranslate;
        String translatedStr; 
        List msgParams = new TypedList(String.class);
        String lReasonId = getOrderActionReasonId();
        String lReasonText = getOrderActionReasonText();
      if ( OmHooks.isReasonFieldMandatory(this.getorderActionRef()) && lReasonId == null)
      {
        stringToTranslate = StringTranslationTP.OAR;
        translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
        msgParams.add(translatedStr);
        this.handleUpdateOAError(mandatoryFieldEmptyErrorCN, 0, msgParams);
        return false;
      }
      
      if (lReasonId == null)
      {
        return true;
      }
      
      Iterator it = getm_ReasonCodes().iterator();
      while (it.hasNext())
      {
        OmorderActionReason oar = (OmorderActionReason) it.next();
        if (lReasonId.equals(oar.getOrderActionReasonId()))
        {
          // A text of only spaces counts as empty because it is trimmed before the comparison.
          if ( oar.isReasonTextRequired() &&(lReasonText == null || "".equals(lReasonText.trim())))
          {
            stringToTranslate = StringTranslationTP.OART;
      translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
      msgParams.add(translatedStr);
      this.handleUpdateOAError(mandatoryFieldEmptyErrorCN, 0, msgParams);
      return false;
          }
          return true;
        }
      }
      return true;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

protected boolean isValidDueDate()
{
    // Requires a due date not earlier than the application date. Example: application date on day
    // 5 and due date on day 5 passes, while day 4 fails with dueDateBeforeAppDateErrorCN.
    try {
        StringTranslationTP.StringTranslation stringToTranslate;
        StringTranslationTP.StringTranslation appDateToTranslate = StringTranslationTP.AD;
        String translatedStr;
        List msgParams = new TypedList(String.class);
// Get parameters.
        int compareResult = -2147483647;
        java.util.Date lDueDate = this.getDueDateVal();
        java.util.Date lAppDate = this.getApplicationDate();
        if ( lDueDate == null )
        {
            stringToTranslate = StringTranslationTP.DD;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            this.handleUpdateOAError(emptyValueErrorCN, 0, msgParams);
            return false;
        }
// Check if due date is earlier than application date.
        IntegerHolder compareResultH = new IntegerHolder(compareResult);
        // A failing comparison is reported as datesCompareErrorCN instead of as an early due date.
        if (DateTime.compareDateTime(lDueDate,lAppDate,compareResultH) != ErrorCode.successCN)
        {
            compareResult = compareResultH.value;
            this.handleUpdateOAError(datesCompareErrorCN, 0, new TypedList(String.class));
            return false;
        }
        compareResult = compareResultH.value;
// due date is not earlier than application date
        if ( compareResult >= 0)
        {
            return true;
        }
// in case due date is earlier than application date
        // Get the names of the 2 fields.
        translatedStr = appDateToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
        // The message parameters go in the order application date, due date, application date.
        msgParams.add(translatedStr);
        stringToTranslate = StringTranslationTP.DD;
        translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
        msgParams.add(translatedStr);
        translatedStr = appDateToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
        msgParams.add(translatedStr);
        this.handleUpdateOAError(dueDateBeforeAppDateErrorCN, 0, msgParams);
        return false;
   } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

protected boolean isValidEarlyDate()
{
    // An early date is optional; when set it must lie between the application date and the SRD,
    // both ends included. Example: application date day 3 and SRD day 10 accept an early date on
    // day 3 through day 10, reject day 2 as before the application date and reject day 11 as after
    // the SRD.
    try {
// Get parameters.
       int compareResult = -2147483647;
       java.util.Date lEarlyDate = getEarlyDate();
       java.util.Date lAppDate = getApplicationDate();
       java.util.Date lSRD = getSRD();
       if ( lEarlyDate == null )
       {
           return true;
       }
       IntegerHolder compareResultH = new IntegerHolder(compareResult);
       if (DateTime.compareDateTime(lEarlyDate,lAppDate,compareResultH) != ErrorCode.successCN)
       {
           compareResult = compareResultH.value;
           this.handleUpdateOAError(datesCompareErrorCN, 0, new TypedList(String.class));
           return false;
       }
       compareResult = compareResultH.value;
// if early date is before application date
       if ( compareResult < 0)
       {
          this.handleUpdateOAError(earlyDateBeforeAppErrorCN, 0, new TypedList(String.class));
           return false;
       }
       compareResultH = new IntegerHolder(compareResult);
       if (DateTime.compareDateTime(lSRD, lEarlyDate, compareResultH) != ErrorCode.successCN)
       {
           compareResult = compareResultH.value;
           this.handleUpdateOAError(datesCompareErrorCN, 0, new TypedList(String.class));
           return false;
       }
       compareResult = compareResultH.value;
       if ( compareResult < 0)
       {
         this.handleUpdateOAError(earlyDateAfterSRDErrorCN, 0, new TypedList(String.class));
         return false;
       }
       
// early date is between application date and SRD
       return true;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

protected boolean isValidMoveCeaseSRD()
{
    // Applies only to parent move OAs: the cease SRD must be set and within limits, and the SRD,
    // or the recontact date when the customer will recontact, must not be before it.
    try {
        StringTranslationTP.StringTranslation stringToTranslate;
        String translatedStr;
        List msgParams = new TypedList(String.class);
// Get parameters.
        int compareResult = -2147483647;
        java.util.Date lMoveCeaseSRD = getMoveCeaseSRD();
        java.util.Date lAppDate = getApplicationDate();
        java.util.Date lSRD = getSRD();
        if ( !isOAParentMove(this.getOrderActionTypeVal()) )
        {
            return true;
        }
        if ( lMoveCeaseSRD == null )
        {
            stringToTranslate = StringTranslationTP.CSRD;
            translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            this.handleUpdateOAError(mandatoryFieldEmptyErrorCN, 0, msgParams);
            return false;
        }
// check that the date is in limits
        DateHolder lAppDateH = new DateHolder(lAppDate);
        if ( isSRDInLimit(lMoveCeaseSRD,lAppDateH,true, getIsRetroactive()) != ErrorCode.successCN)
        {
            lAppDate = lAppDateH.value;
            return false;
        }
        lAppDate = lAppDateH.value;
// check that SRD is not before Cease SRD
        if(getCustomerWillReContactInd())
        {
            // When the customer will recontact, the recontact date stands in for the SRD in the
            // comparison below.
            DateHolder lSRDH = new DateHolder(lSRD);
            if (getCustomerRecontactDate(lSRDH, this.getIsRetroactive())!= ErrorCode.successCN)
            {
                lSRD = lSRDH.value;
                return false;
            }
            lSRD = lSRDH.value;
        }
        IntegerHolder compareResultH = new IntegerHolder(compareResult);
        if (DateTime.compareDateTime(lSRD, lMoveCeaseSRD, compareResultH) != ErrorCode.successCN)
        {
            compareResult = compareResultH.value;
            this.handleUpdateOAError(datesCompareErrorCN, 0, new TypedList(String.class));
            return false;
        }
        compareResult = compareResultH.value;
// if SRD is not before Cease SRD
        if ( compareResult >= 0)
        {
            return true;
        }
// if this is SRD error.
        stringToTranslate = StringTranslationTP.CSRD;
        // The error reuses dueDateBeforeAppDateErrorCN with the parameters cease SRD, SRD, cease
        // SRD, in the same three-slot order isValidDueDate uses.
        translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
        msgParams.add(translatedStr);

        stringToTranslate = StringTranslationTP.SRD;
        translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
        msgParams.add(translatedStr);

        stringToTranslate = StringTranslationTP.CSRD;
        translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
        msgParams.add(translatedStr);

        this.handleUpdateOAError(dueDateBeforeAppDateErrorCN, 0, msgParams);
        return false;
   } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

protected boolean isValidOAObj()
{
    // Rejects an OA whose parent order unit id equals its own id, reporting that id.
    try {
        List msgParams = new TypedList(String.class);
        OmOrderAction lOA = this.getOrderActionVal();
        if (lOA.getParentOrderUnitIdVal().equals(lOA.getOrderUnitIdVal()))
        {
            msgParams.add(lOA.getParentOrderUnitIdVal());
            this.handleUpdateOAError(oaParentEqualsSelfErrorCN, 0, msgParams);
            return false;
        }
        return true;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

protected boolean isDueDateChanged()
{
    // Compares the OA's stored due date with the activity's. If the comparison itself fails, the
    // marker -2147483647 stays in place and is not 0, so the due date is treated as changed.
    try {
        java.util.Date lOADueDate = null;
        int lCompareResult = -2147483647;
// Get the Due date in the GUI
        java.util.Date lDueDate = this.getDueDateVal();
// Get the Due date in the OA
        lOADueDate = this.getorderActionRef().getDueDateVal();
// Compare 2 due dates.
        IntegerHolder lCompareResultH= new IntegerHolder(lCompareResult);
        if (DateTime.compareDateTime(lOADueDate,lDueDate,lCompareResultH) != ErrorCode.successCN)
        {
            lCompareResult = lCompareResultH.value;
            this.handleUpdateOAError(datesCompareErrorCN, 0, new TypedList(String.class));
        }
        else
        {
            lCompareResult = lCompareResultH.value;
        }
        if ( lCompareResult == 0 )
        {
          return false;
        }
        return true;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

protected boolean isEarlyDateChanged()
{
   // Compares the activity's early date with the OA's. Two null dates count as unchanged and one
   // null date as changed; two set dates are changed unless the comparison gives 0.
   try {
            java.util.Date origEarlyDate = null;
            java.util.Date currEarlyDate = getEarlyDate();
            int compareResult = -2147483647;
            origEarlyDate = this.getorderActionRef().getEarlyDateVal();

        if ((currEarlyDate != null) && (origEarlyDate != null))
        {                  
            IntegerHolder compareResultH = new IntegerHolder(compareResult);
            DateTime.compareDateTime(currEarlyDate,origEarlyDate,compareResultH);
            compareResult = compareResultH.value;
        }                
        else if ((currEarlyDate == null) && (origEarlyDate== null))
        {                   
            compareResult = 0;
        }
        else if ((currEarlyDate != null) || (origEarlyDate != null))
        {
            compareResult = 1;
        }
        if (compareResult == 0)
        {
            return false;
        }
        return true;
    } 
    catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
}

protected ErrorCode saveProductData ()
{
    // Writes provisioning date, temporary flag, expiration date and reason to the product. A null
    // provisioning date falls back to the retroactive execution date when a retroactive tab
    // exists, so it may still be null when no tab does.
    try {
        java.util.Date provDate = this.getm_provisioningDate();
// if the provisioning date is not set, take the retroactive execution date
        if (provDate==null)
        {
          OrderActionRetroactiveTab rTab = getRetroactiveTab(false);
          if (rTab!=null)
          {
           java.util.Date executionDate = rTab.getExecutionDate();
           provDate = executionDate;
          }  
        }
        this.getproductRef().setProvisioningDateVal(provDate);
        this.getproductRef().setTemporaryIndVal(getm_temporaryInd());
        this.getproductRef().setRequestedExpirationDateVal(getm_temporaryEndDate());
        String reasonId;
        reasonId = getm_orderActionReasonId();
        if (reasonId != null)
        {
          // The reason is written only when an id is set, so clearing the reason on the activity
          // leaves the product's reason as it was.
          this.getproductRef().setreason((DynReasonTP.DynReason)
                                         DynReasonTP.def.findByCode(reasonId));
        
        }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

protected ErrorCode checkValidityOfExecutionDate()
{
  // Checks a retroactive execution date against the product's version history. It fails when the
  // date is before the start of the currently assigned item, when the previous version cannot move
  // to this OA's type or has invalid ownership, or when there is no previous version and this OA
  // is not a provide. Without a retroactive tab or execution date it passes.
  try{
    ApItem prevVersion = null ;
    ApItem assignedItem = null ;
    ApItem nextApplyDateVersion = null;
    OmOrderAction currOA = null;
    List msgParams = new TypedList(String.class);
    String apId = null ;
    APStatusTP.APStatus nextStatus = null ;
    
    OrderActionRetroactiveTab rTab = getRetroactiveTab(false);
    if (rTab==null)
    {
      return ErrorCode.successCN;
    }
    // The execution date is moved to the end of its day before every comparison below.
    Date executionDate = DateTime.toEndOfDay(rTab.getExecutionDate());
    
    if (executionDate == null)
    {
      return ErrorCode.successCN;
    } 
      ApItem iProduct = getProductRefVal();

    currOA = iProduct.getOrderAction();

    apId = iProduct.getAPId(); 

    ErrorCodeHolder oStatus = new ErrorCodeHolder();

    // A lookup failure is returned as its own status code, not as errorCN.
    assignedItem = ApController.getCurrentlyAssignedItem(apId, oStatus);

    if (oStatus.value != ErrorCode.successCN)
    {
      return (oStatus.value);
    }

    if (assignedItem != null)
    {

      // An execution date before the start date of the currently assigned item fails with message
      // 271, carrying this OA's reference number.
      if (DateTime.compare(executionDate, assignedItem.getStartDateVal()) < 0)
      {            
        msgParams.add(currOA.getReferenceNumberVal());
        IlSession.getSession().getMESSAGE_STACKVal().push(271,
                             msgParams, null, null, null, null, 0);
        return ErrorCode.errorCN;
      }
    }

    OaStateTransition stateTransObj = OaStateTransition.getOaStateTransition();

    DateHolder dateH = null;

    // A unique user id is set on ApContext only around the previous-version lookup and checks; the
    // finally block resets it on every return from inside.
    ApContext.setUser(IdGen.uniqueId());
    try {
    prevVersion = (ApItem) iProduct.getPreviousVersionWithProposals();
    if (oStatus.value != ErrorCode.successCN)
    {
      return (oStatus.value);
    }

    if (prevVersion != null)
    {
      // The state transition table is asked for the next state from the previous version's final
      // status and sub-status under this OA's type; no state means the transition is not allowed.
      nextStatus = stateTransObj.getNextState(prevVersion.getFinalStatusVal(), prevVersion
            .getService_Misc().calculateFinalSubStatus(), currOA.getOrderTypeNameVal());

      //The transition defined in StateTransitionTable isn't valid
      if (nextStatus == null) 
      {
        ApOaValidityCheck.getInstance()
            .pushMessageAPAnInvalidActionDueToCurrFinalStatusAndSubStatus(prevVersion, currOA
            .getOrderTypeNameVal(), iProduct.getFinalStatusVal(), prevVersion.getService_Misc()
            .calculateFinalSubStatus());

        return ErrorCode.errorCN;
    }

      if (!ApOaValidityCheck.isOwnershipValid(prevVersion.getOrderAction(),
                              currOA, false))
      {
        return ErrorCode.errorCN;
      }
    } 
    else
    {
      // Without a previous version only a provide OA is allowed, since nothing exists yet for any
      // other OA type to act on.
      if (!ApController.isProvideOA(currOA.getOrderTypeNameVal()))
      {
         ApObj apObj = ApObj.getObjById(apId);

         ApOaValidityCheck.
           pushMessageAPAnInvalidActionBeforeProvideOrderActionExt(apObj.getFirstVersion(), currOA.getOrderTypeNameVal());
          return ErrorCode.errorCN;
      }
    }


    } finally {
    ApContext.resetUser();
    }
    
    // The version looked up is the one in effect one second after the end-of-day execution date.
    dateH = new DateHolder(executionDate);
    DateTime.addSeconds(dateH, 1.0);
    Date nextDate = dateH.value;

    nextApplyDateVersion = ApController.getItemByDate(apId, 
                               nextDate, oStatus);
    if (oStatus.value != ErrorCode.successCN)
    {
        return (oStatus.value);
    }

    if (assignedItem != null && nextApplyDateVersion != null) //next version.
    {

      if (DateTime.compare(executionDate, assignedItem.getStartDateVal()) < 0)
      {            
        nextStatus = stateTransObj.getNextState(iProduct.getFinalStatusVal(), iProduct.getService_Misc().
                          calculateFinalSubStatus(), nextApplyDateVersion.getOrderAction().getOrderTypeNameVal());
        
        if (nextStatus == null)
        {
            ApOaValidityCheck.getInstance().pushMessageAPAnInvalidActionDueToCurrFinalStatusAndSubStatus(iProduct, 
                          nextApplyDateVersion.getOrderAction().getOrderTypeNameVal(), nextApplyDateVersion.getFinalStatusVal(), iProduct.getService_Misc().calculateFinalSubStatus());
            return ErrorCode.errorCN;
        }
      }
      else
      {
        nextApplyDateVersion = null;
      }
    } 
    else
    {
      nextApplyDateVersion = null;
    }
       
    if (nextApplyDateVersion != null)
    {
      if (!ApOaValidityCheck.isOwnershipValid(currOA,
            nextApplyDateVersion.getOrderAction(), false))
      {
          return ErrorCode.errorCN;
      }
    }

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
 * Copies the activity's ASAP, ALAP, ALAP-related OA and pre-cabled site values into the OA's
 * provisioning info.
 */
protected ErrorCode saveProvisioningInfo()
{
    try {
        OmProvisioningInfo lProvInfo = null;

        lProvInfo = this.getorderActionRef().getPROVISIONING_INFO();
        lProvInfo.setAsapIndVal(this.getAsSoonAsPossibleInd());
        lProvInfo.setAlapIndVal(this.getAlapInd());
        lProvInfo.setAlapRelatedOARefVal(this.getAlapRelatedOARef());
        lProvInfo.setPreCabledSite(this.getPreCabledSite());
       return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Returns success without doing any work in this class; saveOrderActionData calls it as its last
 * step.
 */
protected ErrorCode saveDocumentsInfo()
{
    try {
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/*
* saves order action operations values updated on reason level
*/
private ErrorCode saveOAOperations()
{
   
   // Records the edited reason on the OA's operation records. An amend OA gets an AM operation and
   // a non-amend OA a CR operation, either of them created if missing, and both take the
   // activity's reason id and text. Has no catch block, so exceptions reach the catch in
   // saveOrderActionData.
   if (this.getorderActionRef()==null)
   {
      return ErrorCode.errorCN;
   }
   
   OmOrderAction orderAction = this.getorderActionRef();
   OmOrderActionHolder orderActionH = new OmOrderActionHolder();
   ListSet operations = (ListSet)(new TypedListSet(OmOrderActionOperation.class));
   ListSet existOperations = orderAction.getmOrderActionOperation();
   
   // For an amend both the top parent and the direct parent OA are needed; missing operations on
   // either fail the save without a message.
   if ( orderAction.getParentRelationVal()==OrderActionParentRelationTP.AM)
   {
       OrderActionOperationTP.OrderActionOperation operationType = OrderActionOperationTP.AM;

       orderAction.getTopParentOA(orderActionH);
       OmOrderAction topParentOA = orderActionH.value;

       OmOrderUnitHolder parentOAH = new OmOrderUnitHolder();

       if ( orderAction.getParentOrderUnit(parentOAH) != ErrorCode.successCN )
       {
            return ErrorCode.errorCN;
       }

       OmOrderAction parentOA = (OmOrderAction)parentOAH.value;

       if (topParentOA == null)
       {
           return ErrorCode.errorCN;
       }

       ListSet topParentsOpearations = topParentOA.getmOrderActionOperation();
       ListSet parentsOpearations = parentOA.getmOrderActionOperation();

	   if ((topParentsOpearations == null) ||
           (topParentsOpearations.size()==0) ||
		   (topParentsOpearations.get(0)==null) ||
		   (parentsOpearations == null) ||
           (parentsOpearations.size()==0))
	   
       {
           return ErrorCode.errorCN;
       }
       OmOrderActionOperation oaOperation = (OmOrderActionOperation) topParentsOpearations.get(0);

       OmOrderActionOperation newOaOperation1 = null;
       OmOrderActionOperation newOaOperation2 = null;
       OmOrderActionOperation parentAmendOperation = null;


       newOaOperation2 = findOperationByType(existOperations, operationType);
       parentAmendOperation = findOperationByType(parentsOpearations, operationType);

      // When this amend OA has no AM operation yet, two are created: a copy of the top parent's
      // first operation with its reason and text, and a new AM operation that receives the reason
      // below.
      if (newOaOperation2 == null)
      {
         newOaOperation1 = OmOrderActionOperation.createNewObj(orderAction, oaOperation.getOperationType());
         newOaOperation1.setReason(oaOperation.getReason());
         newOaOperation1.setReasonText(oaOperation.getReasonText());
         
         operations.add(newOaOperation1);

         newOaOperation2 = OmOrderActionOperation.createNewObj(orderAction, operationType);
         newOaOperation2.setReason(null);
         newOaOperation2.setReasonText(null);

         operations.add(newOaOperation2);
      }
      newOaOperation2.setReason(this.getm_orderActionReasonId());
      newOaOperation2.setReasonText(this.getm_reasonFreeText());
      
      
      // The direct parent's AM operation, if any, gets the same reason id and text.
      if (parentAmendOperation!=null)
      {
         parentAmendOperation.setReason(this.getm_orderActionReasonId());
         parentAmendOperation.setReasonText(this.getm_reasonFreeText());
      }
   }
   else
   {
       // A non-amend OA keeps its reason on a CR operation, created if missing.
       OmOrderActionOperation newOaOperation2 = findOperationByType(existOperations, OrderActionOperationTP.CR);
       if (newOaOperation2 == null)
       {
           newOaOperation2 = OmOrderActionOperation.createNewObj(orderAction, OrderActionOperationTP.CR);
           newOaOperation2.setReason(null);
           newOaOperation2.setReasonText(null);

           operations.add(newOaOperation2);
       }
       newOaOperation2.setReason(this.getm_orderActionReasonId());
       newOaOperation2.setReasonText(this.getm_reasonFreeText());
   }
   // Only newly created operations are passed to setmOrderActionOperation; when both operations
   // already existed, the reason updates above are the only change.
   if (operations.size()>0)
   {
     orderAction.setmOrderActionOperation(operations);   
   }
   return ErrorCode.successCN;
   
}

/**
 * Returns the first operation whose type is the same constant as type, or null for a null list or
 * no match.
 */
private OmOrderActionOperation findOperationByType(ListSet lst, 
                                                   OrderActionOperationTP.OrderActionOperation type)
{
    OmOrderActionOperation oper = null;

    if (lst != null)
    {
        Iterator it = lst.iterator();
        while (it.hasNext())
        {
            oper = (OmOrderActionOperation)it.next();
            if (oper.getOperationType() == type)
            {
                return oper;
            }
        }
    }
        
    return null;
}

protected ErrorCode saveOrderActionData()
{
    // Writes the edited fields to the OA. The order's SRD and application date are recalculated
    // only when the OA value actually changes, and operations, due date with reschedule, and
    // external reference follow. The OA due date is written only after rescheduleOA has compared
    // the old stored value with the new one.
    try {
// Updating the OrderActionReference for this OA.
// Updating SRD, application date and due date for this OA.
// Updating Early date only in case it was really changed.
        String lNPRId = null;
        String lExtReferenceNum = this.getExternalOrderRef();   
        String lExtRefRemark = getExtReferenceRemark();
        java.util.Date prevSrdApp = null;

        getorderActionRef().setReferenceNumberVal(getOrderActionReferenceVal());
        //filter remarks
        setOrderActionReasonText(OmHooks.remarkForbiddenStrings(getOrderActionReasonText()));
        // The reason text goes through OmHooks.remarkForbiddenStrings and is stored back on the
        // activity before being copied, so both the activity and the OA hold the filtered text.
        getorderActionRef().setReasonFreeTextVal(getOrderActionReasonText());
        getorderActionRef().setReasonIdVal(getOrderActionReasonId());
        getorderActionRef().setSalesChannelVal(getSalesChannel());
        getorderActionRef().setcustOrderReference(this.getCustOrderRef());

        // A null SRD leaves the OA's SRD unchanged. Otherwise the order's SRD is recalculated when
        // the OA had none or the value differs.
        if ( getSRD() != null )
        {
          prevSrdApp = getorderActionRef().getServiceRequiredDateVal();
          getorderActionRef().setServiceRequiredDateVal(getSRD());
		  if (prevSrdApp == null || !(getSRD().equals(prevSrdApp)))
		  {
			getorderActionRef().getorder().recalculateServiceRequiredDate();
          }
        }
		// Same pattern for the application date, reusing prevSrdApp for the previous value.
		if ( getApplicationDate() != null )
		{
			prevSrdApp = getorderActionRef().getApplicationDateVal();
			getorderActionRef().setApplicationDateVal(getApplicationDate());

			if (prevSrdApp == null || !(getApplicationDate().equals(prevSrdApp)))
			{
			  getorderActionRef().getorder().recalculateApplicationDate();
			}

		} 
        if (this.saveOAOperations() != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }

        // The committed milestone's early date is set before rescheduling when both the due date
        // and the early date changed.
        if (this.isDueDateChanged())
        {  			  
          if (this.isEarlyDateChanged())
          {
            BxMilestoneRs milestone = null;
            BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder(milestone);
            getorderActionRef().getOAMilestoneByType(MilestoneTypeTP.Committed ,milestoneH);
            milestone = milestoneH.value;
            milestone.setEarlyDateVal(this.getEarlyDate());
          }
          if (this.rescheduleOA() != ErrorCode.successCN)
          {
             return ErrorCode.errorCN;
          }  
          // The OA due date is written only after a successful reschedule, which needs the old
          // value to compare with.
          getorderActionRef().setDueDateVal(this.getDueDateVal());   
        }


          getorderActionRef().setExtReferenceRemarkVal(lExtRefRemark);


          // With no external reference set, the additions tab's NPR id, if any, becomes the
          // external reference before it is written to the OA.
          if (lExtReferenceNum == null && getm_AdditionsTab() != null)
          {
              lNPRId = getm_AdditionsTab().getNPRId() ;
              if (lNPRId != null)
              {
                  setExternalOrderRef(Utils.strCast(lNPRId));
              }  

		  }
          lExtReferenceNum = this.getExternalOrderRef();  
		  getorderActionRef().setExtReferenceNumVal(lExtReferenceNum);

// Saving Document Info
        if ( saveDocumentsInfo() != ErrorCode.successCN )
        {
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

protected ErrorCode saveOAAdditionData()
{
    try {
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Writes the early date to the OA. A set date also reschedules the OA's committed milestones with
 * it; a null date only clears the committed milestone's early date.
 */
protected ErrorCode saveEarlyDate()
{
    try {
      ScheduleMilestoneDate  scheduleService = null;
      ScheduleMilestoneDateHolder scheduleServiceH;
      BxMilestoneRs milestone = null;
      Date lEarlyDate = getEarlyDate();
      getorderActionRef().setEarlyDateVal(lEarlyDate);
      if (lEarlyDate != null)
      {
        scheduleServiceH = new ScheduleMilestoneDateHolder(scheduleService);
        if (ScheduleMilestoneDate.createObject(scheduleServiceH)
                                                 != ErrorCode.successCN)
        {
                scheduleService = scheduleServiceH.value;
                return ErrorCode.errorCN;
        }

        scheduleService = scheduleServiceH.value;
        OmOrderActionHolder orderActionRefHolder =
        new OmOrderActionHolder(getorderActionRef());
        // The holder may return a different OA reference, which is stored back whether scheduling
        // succeeded or not.
        if (scheduleService.scheduleOAMilestones(orderActionRefHolder,MilestoneTypeTP.Committed,null,
                                              lEarlyDate ,null,true)
            != ErrorCode.successCN)
              {
                setorderActionRef(orderActionRefHolder.value);
                return ErrorCode.errorCN;
              }
        setorderActionRef(orderActionRefHolder.value);
      }
      else
      {
 		  BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder(milestone);
		  getorderActionRef().getOAMilestoneByType(MilestoneTypeTP.Committed ,milestoneH);
		  milestone = milestoneH.value;
		  milestone.setEarlyDateVal(null);
      } 

return ErrorCode.successCN;

    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}

/**
 * Reschedules after a due date change. A due date earlier than the OA's first reschedules the
 * committed milestones, and then the OA itself is rescheduled unless it is in its initial process
 * with a fictitious product. On either failure the activity's due date and SRD are restored from
 * the OA, which still holds its old values.
 */
protected ErrorCode rescheduleOA()
{
    try {
        java.util.Date lOADueDate = this.getorderActionRef().getDueDateVal(); // due date in OM
        java.util.Date lDueDate = this.getDueDateVal(); // due date as set by the user.
        int lCompareResult = 0;
        IntegerHolder lCompareResultH = new IntegerHolder(lCompareResult);
        if (DateTime.compareDate(lDueDate,lOADueDate,lCompareResultH) != ErrorCode.successCN)
        {
            lCompareResult = lCompareResultH.value;
             IlSession.getSession().getMESSAGE_STACKVal().push(596,
                new TypedList(String.class), null, null, null, null, 0);
            return ErrorCode.errorCN;
        }
        lCompareResult = lCompareResultH.value;
        // 1. In case the new due date is earlier than the OA due date - reschedule the commited milestones.
        if ( lCompareResult < 0 )
        {
            // Only a due date earlier than the OA's reschedules the committed milestones; a later
            // or equal date skips this step.
            if (FoundationServices.getInstance().rescheduleCommitedMilestones(
                this.getorderActionRef(),lDueDate) != ErrorCode.successCN)
            {
              //reset values
              this.setDueDateVal(lOADueDate);
              this.setSRD(this.getorderActionRef().getServiceRequiredDateVal());
              return ErrorCode.errorCN; 
            }
        }
        // 2. Reschedule the order action according to the due date
        if (!(this.getorderActionRef().isCurrentlyInInitialProcess() 
              && this.getproductRef().isFictitious()))
        { 
          // An OA in its initial process with a fictitious product is not rescheduled, but its due
          // date is still written by saveOrderActionData.
          if (FoundationServices.getInstance().rescheduleOrderAction(this.getorderActionRef(),lDueDate) 
            != ErrorCode.successCN)
          {
              //reset values
              this.setDueDateVal(lOADueDate);
              this.setSRD(this.getorderActionRef().getServiceRequiredDateVal());
              return ErrorCode.errorCN;
          }
        }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Adds the chosen tracking application to the OA with value _1 for the last argument; no tracking
 * application means nothing is added.
 */
protected ErrorCode addOAToTracking()
{
    try {
        String lTrackingApp = getTrackingApplication();
        if (lTrackingApp != null)
        {
            if (this.getorderActionRef().addTrackingApplication(
                lTrackingApp,null,this.getorderActionRef(), BooleanValTP._1)!= ErrorCode.successCN)
            {
                return ErrorCode.errorCN;
            }
        }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Subscribes the OA to synchronization through SyncHandler; the result code decides success.
 */
protected ErrorCode subscribeOAToSynchronization()
{
    try {
        if (SyncHandler.subscribeToSynchronization(this.getorderActionRef())
            != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * Returns success without doing any work in this class; editEntityData calls it last.
 */
protected ErrorCode setBillingData()
{
    try {
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * The tab getters pass these class names to DisplayBase.New, so overriding one of them changes
 * which tab class is built.
 */
protected java.lang.String getAdditionTabClassName ()
{
    return "mellano.oms.osact.general.OrderActionAdditionsTabOs";
} 

protected java.lang.String getRemarksTabClassName ()
{
    return "mellano.oms.osact.foundation.OrderActionRemarksTab";
} 

protected java.lang.String getXmlTabClassName ()
{
    return "mellano.oms.osact.foundation.OrderActionXmlTab";
} 

protected java.lang.String getRetroactiveTabClassName ()
{
    return "mellano.oms.osact.foundation.OrderActionRetroactiveTab";
} 
/* 
* Suggest a default value of the Service Requierd Date that will be displayed in GUI
* Based on Order type.
*/
protected ErrorCode getDefaultSRD(DateHolder ioDate) 
{
    // Proposes an SRD. Redo, applied and duplicated cases keep the OA's SRD, and Q configuration
    // keeps an SRD chosen earlier if set. Otherwise it uses today for cancel without replace offer
    // and for C configuration, the parent's SRD for amend, the OA's SRD for the recontact form, or
    // else the later of the OA due date and the parent's SRD. A proposed date before today is then
    // raised to today unless retroactive.
    try {
// to be used in get parent order unit.
        OmOrderUnit lParentOrderUnit = null;
        int validateDate = 0;
        java.util.Date lCurrentDate;  
        OmOrderAction lOA = this.getOrderActionVal();
        
        // These cases return before the today check below, so their SRD may lie in the past.
        if (this.isInRedoMode() || this.isActApplied() ||
            this.getIsDuplicatedOrder())
		{
		  ioDate.value = lOA.getServiceRequiredDateVal();
		  return ErrorCode.successCN;
		}

/* take SRD selected from previous Select OA page in the assignment wizard*/

        if (this.getActivityConfigVal() == AssignmentConfigTP.Q)
        {
          // The SRD chosen earlier in the wizard also returns before the today check; a null SRD
          // falls through to the rules below.
          ioDate.value = this.getSRD();
          if (ioDate.value != null)
          {
            return ErrorCode.successCN;
          }
        }

        DateHolder lCurrentDateH = new DateHolder();
        if (getCurrentDate(lCurrentDateH) != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }
        lCurrentDate = lCurrentDateH.value;
        if(this.getCancelInd())
        {
            // A cancel that replaces an offer keeps the OA's SRD; a plain cancel proposes today.
            if (!lOA.getReplaceOfferIndVal())
                 ioDate.value = lCurrentDate ;
            else
                ioDate.value = lOA.getServiceRequiredDateVal();
        }
        else if (getAmendInd())
        {
            OmOrderUnitHolder lParentOrderUnitH = 
                new OmOrderUnitHolder(lParentOrderUnit);
            if ( lOA.getParentOrderUnit(lParentOrderUnitH) != ErrorCode.successCN )
            {
                lParentOrderUnit = lParentOrderUnitH.value;
                return ErrorCode.errorCN;
            }
            lParentOrderUnit = lParentOrderUnitH.value;
            ioDate.value = lParentOrderUnit.getServiceRequiredDateVal();
        }
        else if (this.getIsRecontactForm())
        {
            ioDate.value = lOA.getServiceRequiredDateVal() ; 
        }
        else if(this.getActivityConfigVal() == AssignmentConfigTP.C)
        {
            ioDate.value = lCurrentDate ; 
        }
        else
        {
            // Example: OA due date on day 20 and parent SRD on day 25 give day 25; a parent SRD on
            // day 18 gives day 20.
            ioDate.value =  this.getorderActionRef().getDueDateVal();
            OmOrderUnitHolder lParentOrderUnitH = new OmOrderUnitHolder() ;
            getorderActionRef().getParentOrderUnit(lParentOrderUnitH) ;
            lParentOrderUnit = lParentOrderUnitH.value ;
            java.util.Date l_parentDate = lParentOrderUnit.getServiceRequiredDateVal(); 
            if(l_parentDate.getTime() > ioDate.value.getTime())
            ioDate.value = l_parentDate;
        }
// The SRD is not earlier than the current date unless retroactive.
        IntegerHolder validateDateH = new IntegerHolder(validateDate);
        // compareDate gives a positive result when today is after the proposed date; only then,
        // and only outside retroactive mode, is the date replaced by today.
        if (DateTime.compareDate(lCurrentDate,ioDate.value,validateDateH) != ErrorCode.successCN)
        {
            validateDate = validateDateH.value;
            this.handleUpdateOAError(datesCompareErrorCN, 0, new TypedList(String.class));
            return ErrorCode.errorCN;
        }
        validateDate = validateDateH.value;
        if ( (validateDate > 0 )&& !this.getIsRetroactive() )
        {
            ioDate.value = lCurrentDate;
        }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 
/* 
* Calculates the default Due Date: the later of the SRD and the
* recommended due date.
*/
protected ErrorCode getDefaultDueDate (java.util.Date iSRD, DateHolder dateH)
{
    // Returns the later of the SRD and m_recomendedDueDate. Example: recommended date on day 12
    // and SRD on day 10 give day 12, SRD on day 15 gives day 15, and equal dates give the
    // recommended date. In quantity configuration a null SRD gives a null due date.
    try {
if (this.isQuanityConfiguration())
{
        if (iSRD == null)
        {
            dateH.value = null;
            return ErrorCode.successCN;
        }
}

        if (iSRD.compareTo(m_recomendedDueDate) > 0)
        {
            dateH.value = iSRD;
        }
        else
        {
            dateH.value = m_recomendedDueDate;
        }
        
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 
/* 
* Calculates the recommended due date: the creation date plus the negotiation
* duration, and plus the delivery duration when not for cease.
*/
protected ErrorCode getDueDateByStandardInterval(boolean isForCease, DateHolder dateH, java.util.Date
    iCreationDate)
{
    // Adds the representative OA's negotiation days, plus delivery days unless for cease, to the
    // creation date and stores the result in m_recomendedDueDate as well as the holder. The marker
    // -2147483647 counts as 0 days. Example: negotiation 3 and delivery 5 give creation date plus
    // 8 days; for cease plus 3.
    try {
      OmOrderAction orderAction = getRepresentativeOrderAction();
   
      int lNegDuration = orderAction.getNegotiationDurationVal();
      if ( lNegDuration == -2147483647 )
      {
          lNegDuration = 0;
      }
      int lDelayDays = lNegDuration;
// For cease there is no Delivery days.
     if ( !isForCease)
     {
         int lDelDuration = orderAction.getDeliveryDurationVal();
         if  ( lDelDuration == -2147483647 )
         {
             lDelDuration = 0;
         }
         lDelayDays = lNegDuration +  lDelDuration;
     }
      dateH.value = iCreationDate;
      if ( DateTime.addDays(dateH, lDelayDays) 
           != ErrorCode.successCN)
      {
          this.handleUpdateOAError(datesCompareErrorCN, 0, new TypedList(String.class));
          return ErrorCode.errorCN;
      }
      m_recomendedDueDate = dateH.value;
     return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

/**
 * True only for a move type that is also a cease or provide type.
 */
protected boolean isOACeaseOrProvidePartOfMove(ActionTypeTP.ActionType iOAType)
{
    try {
        if ( !getm_OAGroupsServicesObj().isMoveOA(iOAType) )
        {
            return false;
        }
        if ( getm_OAGroupsServicesObj().isCeaseOA(iOAType) )
        {
            return true;
        }
        if ( getm_OAGroupsServicesObj().isProvideOA(iOAType) )
        {
            return true;
        }  
        return false;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

/**
 * True for a move type that is neither a cease nor a provide part of a move.
 */
protected boolean isOAParentMove(ActionTypeTP.ActionType iOAType)
{
    try {
        if ( !getm_OAGroupsServicesObj().isMoveOA(iOAType) )
        {
            return false;
        }
        if ( this.isOACeaseOrProvidePartOfMove(iOAType))
        {
            return false;
        }
        return true;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

/**
 * Consolidated configuration never counts as applied; otherwise the activity is applied only when
 * its assignment exists and its applied flag is _1.
 */
protected boolean isActApplied()
{
    try {
        if (this.getActivityConfigVal() ==
       AssignmentConfigTP.def.findByCode(Ilconstant.consolidated.getCode())
           || this.getassignmentRef() == null
           || this.getassignmentRef().getIsAppliedVal() != BooleanValTP._1)
        {
            return false;
        }
        return true;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

/**
 * Outside quantity configuration the indicator is enabled when the product's catalog item has a
 * non-constant temporaryServiceIndicator property. In quantity configuration selected members are
 * checked: a member in Q configuration answers for the group, and any member whose property is
 * missing or constant disables it.
 */
protected boolean isEnabledTempIndicator()
{
    try {
        PcItemProperty lTempProp = null;
        UpdateOrderActionAttributes lActivity = null;
        boolean lAllProdsTemp = false;
        this.getSelectionGroupVal();
      if (!this.isQuanityConfiguration())
      {
        lTempProp = this.getproductRef().getCatalogItem().getPropertyByName(
            "temporaryServiceIndicator");
        if(lTempProp != null)
        {
            if(lTempProp.getIsConstantVal() == BooleanValTP._0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        return false;
      }
      Iterator quantityIterator = this.getselectionGroup().iterator() ;
      while (quantityIterator.hasNext())
      {
        QuantitySelection inQuantityOA = (QuantitySelection) 
            quantityIterator.next();
        if (inQuantityOA.getIsSelectedVal())
        {  
            lActivity = (UpdateOrderActionAttributes) inQuantityOA.getIqActivityInstanceVal();
        }

        if (lActivity != null)
        {
          if(lActivity.getActivityConfigVal() == AssignmentConfigTP.Q)
          {
            return lActivity.isEnabledTempIndicator();
          }
          else
          {
              lTempProp = lActivity.getProductRefVal().getCatalogItem().getPropertyByName(
                  "temporaryServiceIndicator");
              if(lTempProp != null)
              {
                  if(lTempProp.getIsConstantVal() == BooleanValTP._0)
                  {
                      lAllProdsTemp = true;
                  }
                  else
                  {
                      return false;
                  }
              }
              else
              {
                  return false;
              }
          }
        }
      }
      return lAllProdsTemp;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

/**
 * Enabled only when the temporary indicator is on and a temporary end date is set.
 */
protected boolean isEnabledPreCabledSiteInd()
{
    try {
        java.util.Date lTempDate = this.getTemporaryEndDate();
        if ((this.getTemporaryInd()) && (lTempDate != null))
        {
            return true;
        }
        return false;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

/**
 * ASAP is disabled for the recontact form, cancel, amend and cease OAs, and enabled otherwise.
 */
protected boolean isEnabledASAPInd()
{
    try {
       if (this.getIsRecontactForm()
           || this.getCancelInd()
           || this.getAmendInd()
           || this.getm_OAGroupsServicesObj().isCeaseOA(this.getOrderActionTypeVal()))
       {
           return false;
       }
        return true;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

/**
 * Maps an error key to a session message and pushes it. Several keys share message 596, the
 * mandatory-field key is pushed as an IlMessage with error severity, and an unknown key pushes
 * nothing. lineNum is passed through unchanged; the callers in this class pass 0.
 */
protected void handleUpdateOAError(int errorType, int lineNum, List msgParams)
{
    try {
        IlMessage msg = null;
        switch (errorType)
        {
            // No parameters are passed with this message, whatever msgParams holds.
            case getOAObjErrorCN:
                IlSession.getSession().getMESSAGE_STACKVal().push(81,
                         new TypedList(String.class), 
                         null, null, null, null, lineNum);
                break;
            case datesCompareErrorCN:
                IlSession.getSession().getMESSAGE_STACKVal().push(596,
                         new TypedList(String.class), 
                         null, null, null, null, lineNum);
                break;
            case getProductObjErrorCN:
                IlSession.getSession().getMESSAGE_STACKVal().push(596,
                         new TypedList(String.class), 
                         null, null, null, null, lineNum);
                break;
            case getParentOrderUnitErrorCN:
                IlSession.getSession().getMESSAGE_STACKVal().push(596,
                         new TypedList(String.class), 
                         null, null, null, null, lineNum);
                break;
            case dueDateEarlierErrorCN: 
                IlSession.getSession().getMESSAGE_STACKVal().push(784,
                         msgParams, null, null, null, null, lineNum);
                break;
            case mandatoryFieldEmptyErrorCN:
                // Built as an IlMessage so its severity can be set to error before it is pushed.
                msg = new IlMessage(779,
                                    msgParams, true);
                msg.setErrorSeverity(ErrorCode.errorCN);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                break;
            case dateExceedsLimitsErrorCN:
                IlSession.getSession().getMESSAGE_STACKVal().push(783,
                         msgParams, null, null, null, null, lineNum);
                break;
            case laterDateErrorCN:
                IlSession.getSession().getMESSAGE_STACKVal().push(785,
                         msgParams, null, null, null, null, lineNum);
                break;
            case sRDBeforeAppErrorCN:
                IlSession.getSession().getMESSAGE_STACKVal().push(287,
                         msgParams, null, null, null, null, lineNum);
                break;
            case sRDAfterTempErrorCN:
                IlSession.getSession().getMESSAGE_STACKVal().push(795,
                         new TypedList(String.class), null, null, null, null, lineNum);
                break;
            case sRDBeforeDeliveryErrorCN:
                IlSession.getSession().getMESSAGE_STACKVal().push(489,
                         new TypedList(String.class), null, null, null, null, lineNum);
                break;
            case emptyValueErrorCN:
                IlSession.getSession().getMESSAGE_STACKVal().push(490,
                         msgParams, null, null, null, null, lineNum);
                break;

            case dueDateBeforeAppDateErrorCN: 
                IlSession.getSession().getMESSAGE_STACKVal().push(488,
                         msgParams, null, null, null, null, lineNum);
                break;
            case earlyDateBeforeAppErrorCN:
                IlSession.getSession().getMESSAGE_STACKVal().push(544,
                         new TypedList(String.class), null, null, null, null, lineNum);
                break;
            case earlyDateAfterSRDErrorCN: 
                IlSession.getSession().getMESSAGE_STACKVal().push(558,
                         new TypedList(String.class), null, null, null, null, lineNum);
                break;
            case oaParentEqualsSelfErrorCN:
                msg = new IlMessage(478,
                msgParams, true);
                msg.setErrorSeverity(ErrorCode.errorCN);
                IlSession.getSession().getMESSAGE_STACKVal().push(
                         478, msgParams, null, null, null, null,
                         lineNum);
                break;
            case SRDBeforeDueDateConfirmationCN:
                IlSession.getSession().getMESSAGE_STACK().push(1172,
                        msgParams, null, null, null, null,
                        lineNum);
                break;
            case getOrderObjErrorCN:
                IlSession.getSession().getMESSAGE_STACK().push(29,
                                msgParams, null, null, null, null,
                                lineNum);

                break;
            default:
                break;
        }
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
} 

/**
 * Unlike the getField-based accessors below, reads the reference directly.
 */
public OmOrderAction getOrderActionVal()
{
    try {
        return getorderActionRef();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
} 

public void setOrderActionVal(OmOrderAction newval)
{
    try {
        setorderActionRef(newval);
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
} 

public OmOrder getOrder()
{
    try {
        return getm_order();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
} 

public void setOrderVal(OmOrder newval)
{
    try {
        setm_order(newval);
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
} 

/**
 * The getField call before reading the value, and setField in the setters, go through the
 * Attribute handles instead of the abstract accessors.
 */
public OmOrderAction getParentOA()
{
    try {
        this.getField(_m_parentOA);
        return getm_parentOA();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
} 

public void setParentOA(OmOrderAction newval)
{
    try {
        this.setField(_m_parentOA, (Object)newval);
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
} 

public ActionTypeTP.ActionType getOrderActionTypeVal()
{
    try {
        return getm_orderActionType();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
} 

public void setOrderActionTypeVal(ActionTypeTP.ActionType newval)
{
    try {
        setm_orderActionType(newval);
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
} 

public OrderActionParentRelationTP.OrderActionParentRelation getParentRelation()
{
    try {
        this.getField(_m_parentRelation);
        return getm_parentRelation();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
} 

public void setParentRelation(
		OrderActionParentRelationTP.OrderActionParentRelation newval)
{
    try {
        this.setField(_m_parentRelation, (Object)newval);
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
} 

public boolean getIsRecontactForm()
{
    try {
        this.getField(_m_isReContactForm);
        return getm_isReContactForm();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

public void
setIsRecontactForm(boolean newval)
{
    try {
        // Booleans are boxed into Boolean.TRUE or Boolean.FALSE because setField takes an Object.
        this.setField(_m_isReContactForm, (Object)(newval?Boolean.TRUE:Boolean.FALSE));
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
} 

public int getQuantity()
{
    try {
        this.getField(_m_quantity);
        return getm_quantity();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        // On failure the marker -2147483647 is returned, the same value setDefaultValues uses for
        // unset.
        return -2147483647;
    }
} 

public void setQuantity(int newval)
{
    try {
        this.setField(_m_quantity, (Object)(new Integer(newval)));
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
} 

/**
 * OmHooks fills the minimum and maximum SRD for the application date and this OA; its own result
 * is not checked, so this step reports success unless it throws.
 */
protected ErrorCode getMinMaxSRDdateForGui(DateHolder oMinSRDdate, DateHolder
        oMaxSRDdate,java.util.Date iApplicationDate)
{
    try {
        OmHooks.getMinMaxSRD(oMinSRDdate, oMaxSRDdate, iApplicationDate, this.getOrderActionVal()); 
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
} 

public boolean getIsRetroactive()
{
    try {
        this.getField(_m_isRetroactive);
        return getm_isRetroactive();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

public void
setIsRetroactive(boolean newval)
{
    try {
        this.setField(_m_isRetroactive, (Object)(newval?Boolean.TRUE:Boolean.FALSE));
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
} 

public static final String atch$PriorityVal$ExportAsMethod = null;

public int
getPriorityVal()
{
    try {
        this.getField(_m_priority);
        return getm_priority();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return -2147483647;
    }
} 

public void setPriorityVal(int newval)
{
    try {
        this.setField(_m_priority, (Object)(new Integer(newval)));
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
} 

public boolean getIsCease()
{
    try {
        this.getField(_m_isCease);
        return getm_isCease();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
} 

public void
setIsCease(boolean newval)
{
    try {
        this.setField(_m_isCease, (Object)(newval?Boolean.TRUE:Boolean.FALSE));
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
} 

public boolean getIsDueDateEmpty()
{
	try 
	{
		this.getField(_m_isDueDateEmpty);
		return getm_isDueDateEmpty();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
} 

public void
setIsDueDateEmpty(boolean newval)
{
	try {
		this.setField(_m_isDueDateEmpty, (Object)(newval?Boolean.TRUE:Boolean.FALSE));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
} 

public Boolean getIsReasonMandatory()
{
	try 
	{
		this.getField(_m_isReasonMandatory);
		return getm_isReasonMandatory();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
} 

/**
 * The setter takes a primitive and stores Boolean.TRUE or Boolean.FALSE, so it can never restore
 * the null that setDefaultValues writes.
 */
public void
setIsReasonMandatory(boolean newval)
{
	try {
		this.setField(_m_isReasonMandatory, (Object)(newval?Boolean.TRUE:Boolean.FALSE));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
} 

public java.lang.String getOrderActionReferenceVal()
{
    try {
        return getm_orderActionReference();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
} 

public void setOrderActionReferenceVal(java.lang.String newval)
{
    try {
        setm_orderActionReference(newval);
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
} 

public java.lang.String getOrderActionReasonId()
{
	try 
	{
		this.getField(_m_orderActionReasonId);
		return getm_orderActionReasonId();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
} 

public void
setOrderActionReasonId(java.lang.String newval)
{
	try {
		this.setField(_m_orderActionReasonId, (Object)(newval));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
} 

public java.lang.String getOrderActionReasonText()
{
try 
{
    this.getField(_m_reasonFreeText);
    return getm_reasonFreeText();
} catch (Exception e) {
    IlMessage msg = new IlMessage(3009, e,true);
    IlSession.getSession().getMessageStack().push(msg);
    return null;
}
} 

public void
setOrderActionReasonText(java.lang.String newval)
{
try {
    this.setField(_m_reasonFreeText, (Object)(newval));
} catch (Exception e) {
    IlMessage msg = new IlMessage(3009, e,true);
    IlSession.getSession().getMessageStack().push(msg);
}
}

public boolean getAlapInd()
{
	try 
	{
		this.getField(_m_ALAPInd);
		return getm_ALAPInd();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	} 
}

public void
setAlapInd (boolean newval)
{
	try {
		this.setField(_m_ALAPInd,(Object) (newval?Boolean.TRUE:Boolean.FALSE));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

public java.lang.String getAlapRelatedOARef()
{
	try 
	{
		this.getField(_m_alapRelatedOARef);
		return getm_alapRelatedOARef();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
} 

public void
setAlapRelatedOARef(java.lang.String newval)
{
	try {
		this.setField(_m_alapRelatedOARef, (Object)(newval));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
} 

public boolean getPreCabledSite()
{
	try 
	{
		this.getField(_m_preCabledSite);
		return getm_preCabledSite();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	} 
}

public void
setPreCabledSite (boolean newval)
{
	try {
		this.setField(_m_preCabledSite,(Object) (newval?Boolean.TRUE:Boolean.FALSE));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

public boolean getTemporaryInd()
{
	try
	{
		this.getField(_m_temporaryInd);
		return getm_temporaryInd();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
}

public void
setTemporaryInd (boolean newval)
{
	try {
		this.setField(_m_temporaryInd, (Object)(newval?Boolean.TRUE:Boolean.FALSE));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

public java.util.Date getTemporaryEndDate()
{
	try {
		this.getField(_m_temporaryEndDate);
		return getm_temporaryEndDate();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

public void
setTemporaryEndDate(java.util.Date newval)
{
	try {
		this.setField(_m_temporaryEndDate, (Object)(newval));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

public boolean getAmendInd()
{
	try
	{
		this.getField(_m_amendInd);
		return getm_amendInd();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
}

public void
setAmendInd(boolean newval)
{
	try {
		this.setField(_m_amendInd, (Object)(newval?Boolean.TRUE:Boolean.FALSE));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

public boolean getCancelInd()
{
	try
	{
		this.getField(_m_cancelInd);
		return getm_cancelInd();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
}

public void
setCancelInd(boolean newval)
{
	try {
		this.setField(_m_cancelInd, (Object)(newval?Boolean.TRUE:Boolean.FALSE));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

public java.lang.String getOwner()
{
	try 
	{
		this.getField(_m_owner);
		return getm_owner();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

public void
setOwner(java.lang.String newval)
{
	try {
		this.setField(_m_owner, (Object)(newval));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

public java.lang.String getCreator()
{
try 
{
	this.getField(_m_creator);
	return getm_creator();
} catch (Exception e) {
	IlMessage msg = new IlMessage(3009, e,true);
	IlSession.getSession().getMessageStack().push(msg);
	return null;
}
}

public void
setCreator(java.lang.String newval)
{
try {
	this.setField(_m_creator, (Object)(newval));
} catch (Exception e) {
	IlMessage msg = new IlMessage(3009, e,true);
	IlSession.getSession().getMessageStack().push(msg);
}
}

public java.util.Date getEarlyDate()
{
	try 
	{
		this.getField(_m_earlyDate);
		return getm_earlyDate();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

public void
setEarlyDateVal(java.util.Date newval)
{
	try {
		this.setField(_m_earlyDate, (Object)(newval));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

public java.util.Date getDueDateVal() 
{
    try 
    {
        this.getField(_m_dueDate);
        return getm_dueDate();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
} 

public void
setDueDateVal(java.util.Date newval)
{
    try {
        this.setField(_m_dueDate, (Object)(newval));
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
} 

public java.util.Date getMoveCeaseSRD()
{
	try 
	{
		this.getField(_m_moveCeaseSRD);
		return getm_moveCeaseSRD();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

public void
setMoveCeaseSRD(java.util.Date newval)
{
	try {
		this.setField(_m_moveCeaseSRD, (Object)(newval));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

public java.util.Date getProvisioningDate()
{
    try {
        this.getField(_m_provisioningDate);
        return getm_provisioningDate();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
} 

public void setProvisioningDate(java.util.Date newval)
{
    try {
        this.setField(_m_provisioningDate, (Object)newval);
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
} 

public java.util.Date getAppointmentDateAndTime()
{
	try 
	{
		this.getField(_m_appointmentDateAndTime);
		return getm_appointmentDateAndTime();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

public void
setAppointmentDateAndTime(java.util.Date newval)
{
	try {
		this.setField(_m_appointmentDateAndTime, (Object)(newval));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

public Boolean getSeveralAppointmentsInd()
{
	try
	{
		this.getField(_m_severalAppointmentInd);
		return getm_severalAppointmentInd();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

/**
 * Same as setIsReasonMandatory: the primitive argument cannot restore the null set by
 * setDefaultValues.
 */
public void setSeveralAppointmentsInd (boolean newval)
{
	try {
		this.setField(_m_severalAppointmentInd, (Object)(newval?Boolean.TRUE:Boolean.FALSE));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

public java.lang.String getTrackingApplication()
{
    try 
    {
        this.getField(_m_trackingApplication);
        return getm_trackingApplication();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
} 

public void setTrackingApplication(java.lang.String newval)
{
    try {
        this.setField(_m_trackingApplication, (Object)newval);
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
} 

public java.lang.String getExtReferenceRemark()
{
	try 
	{
		this.getField(_m_extReferenceRemark);
		return getm_extReferenceRemark();
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
} 

public void setExtReferenceRemark(java.lang.String newval)
{
	try {
		this.setField(_m_extReferenceRemark, (Object)(newval));
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
} 

public mellano.oms.apcore.ApItem getProductRefVal()
{
    try 
    {
        this.getField(_productRef);
        return getproductRef();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
} 


/**
 * True when the recommended due date is later than the SRD, or than the recontact date when the
 * customer will recontact. It reads m_recomendedDueDate set by initDefaultDueDate and has no catch
 * block of its own.
 */
protected boolean isSRDDueDateDeviation()
{
   boolean resVal = false; 
        
    java.util.Date lSRD = getSRD();


  DateHolder lSRDH = new DateHolder(lSRD);
  if(getCustomerWillReContactInd())
  {
      
      lSRDH = new DateHolder(lSRD);
      if (getCustomerRecontactDate(lSRDH, this.getIsRetroactive())!= ErrorCode.successCN)
      {
          lSRD = lSRDH.value;
          return false;
      }
      lSRD = lSRDH.value;
  }

   if (m_recomendedDueDate.compareTo(lSRD) > 0)
   {
      resVal = true;  
  }

   return resVal;     

} 

/**
 * Requests locking before the check phase.
 */
public boolean lockBeforeCheck()
{
	return true;
}

/**
* Return the list of order actions that need to be locked in this activity.
*/
protected ErrorCode getOrderActionsToLock(ListSetHolder io_setOA)
{
	// Locks the superclass's order actions first; in ICS the related order actions this activity
	// updates are added to the same set.
	if(super.getOrderActionsToLock(io_setOA) != ErrorCode.successCN)
	{
		return ErrorCode.errorCN;
	}
	// in case we are in ICS and this activity updates
	// related order actions, lock them as well
  if (this.isICS() && this.getAllOrderActionsToLock(io_setOA) != 
      ErrorCode.successCN)
  {
		return ErrorCode.errorCN;
  }
	

	return ErrorCode.successCN;
}


/**
 * Before mapping a service request, builds the additions tab, and the retroactive tab for
 * retroactive activities. For others a request that carries retroactive info is rejected with
 * message 3074.
 */
public ErrorCode preMapping(Service service)
{
  OrderActionAdditionsTab tab;
  tab = getAdditionsTab(true);

  if (this.getIsRetroactive())
  {
     getRetroactiveTab(true);
  }
  else
  {

    OrderActionRequest request = service
          .getOrderActionRequestElement(getorderActionId());
    if (request.getRetroactiveInfo() != null)  
    {
      IlMessage msg = new IlMessage(3074); 
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
	return ErrorCode.successCN;
}
/**
* Get the active remarks tab
*/
public RemarksTab getActiveRemarksTab()
{
  // With the global remarks flag on, the shared global remarks tab is used instead of this
  // activity's own remarks services tab.
  if (getglobalRemarksFlag())
  {
    return getglobalRemarksTab();
  }
  return getm_remarksServicesObj();
}

/**
 * After mapping, rejects a reason id that is not among the loaded reason codes with message 3061,
 * naming the id and the field reason.
 */
public ErrorCode postMapping(Service service)
{
	// Validate reason code
	if ( !this.isReasonCodeValid() )
	{
      IlMessage msg = new IlMessage(3061, this.getOrderActionReasonId(), "reason");
               
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
	}
	return ErrorCode.successCN;
}


/**
 * A null reason id is valid. A set id is valid only if some loaded reason has the same id, so an
 * empty reason list rejects every set id.
 */
public boolean isReasonCodeValid()
{
      ListSet commonValues = new TypedListSet(OmorderActionReason.class);
      OmorderActionReason reasonCode = null;
      String reasonId = null;
      commonValues = new ProtectableListSet(this.getm_ReasonCodes());
	  String oaReasonId = this.getOrderActionReasonId();
	  
	  if (oaReasonId != null)
	  {
		  if (!commonValues.isEmpty())
		  {
			Iterator reasonIterator = commonValues.iterator() ;
			while (reasonIterator.hasNext())
			{
			  reasonCode = (OmorderActionReason) reasonIterator.next() ;
			  reasonId = reasonCode.getOrderActionReasonId();
			  if (reasonId.equals(oaReasonId))
			  {
				return true;
			  }
			}
			
			return false;
		  }
		  else
		  {
		    return false;			
		  }
	  }
	  else
	  {
	    return true;
	  }
}

/**
 * Copies the SRD into the due date; checkEntityData calls it after the date checks.
 */
protected ErrorCode updateDueDate()
{
	setm_dueDate(this.getm_serviceRequiredDate());
	return ErrorCode.successCN;
}

/**
 * Clears the additions, XML and retroactive tabs so they are built again, while the remarks tab is
 * kept; the reset flag stays set until checkEntityData clears it.
 */
protected void reset()
{
	super.reset();
	setm_AdditionsTab(null);
    setm_XmlTab(null);
    setm_RetroactiveTab(null);
	this.m_isAfterReset = true;
}

/**
 * Entry point that runs the activity for a process step through the activity manager.
 */
public static void run(StepInst step)
{
  ActivityManager.getInstance().runActivity(step);
}

/**
 * Sales channels depend on both the product and the OA, so they are read after both are loaded.
 */
public java.util.List getSalesChannels()
{
	return ActivityServices.getSalesChannelsList(this.getproductRef(), this.getOrderAction());
}

/**
 * SDO class used for this activity's service data.
 */
public Class getSdoClass() 
{
    return UpdateOrderActionAttributesSDO.class;
}

public Class getSharedSdoClass()
{
    return null;
}


} // End of UpdateOrderActionAttributes class definition
