/*
 * Collects order, order action, product and customer data into persisted referral attributes for
 * an automatic activity before its form is shown. init runs initOrderAndProductInformation,
 * initCustomerInformation and initGeneralActivityInformation in that order and stops at the first
 * one that does not return successCN. The first step fills productRef and orderActionRef, which
 * the customer step reads, so the order cannot be swapped. Referral attributes are stored through
 * abstract getm_ and setm_ accessors, and public wrappers reach them through attribute descriptors
 * via setField and getField. Methods other than find and create catch any exception, push message
 * 3009 and return errorCN, null or nothing.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osmediation.MlCustomer;

public abstract class ReferralBase extends AutomaticActivity
	implements BusinessObject, NeedsAssignment, NonTransactional {
public static final String atch$ReferralBase$NoTransaction = "yes";
public static final String atch$ReferralBase$PrimaryKey = "ObjName";
	/**
	 * Looks up a stored activity by its ObjName key through the data manager; callers cast the
	 * IlEntity result.
	 */
	public static IlEntity find(String pk) {
	    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ReferralBase.class, pk);
	}
	
	/**
	 * DataManagerException from the data manager is passed to the caller rather than logged.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
	    return (IlEntity) DataManagerFactory.get().create(ReferralBase.class, pk);
	}
	/**
	 * m_customerId is the identifier of the customer.
	 */
	public abstract java.lang.String getm_customerId();
	public abstract void setm_customerId(java.lang.String newVal);
	/**
	 * m_customerName is the name of the customer.
	 */
	public abstract java.lang.String getm_customerName();
	public abstract void setm_customerName(java.lang.String newVal);
	/**
	 * m_orderRefNumber is the reference number of the order this activity is
	 * taking part of.
	 */
	public abstract java.lang.String getm_orderRefNumber();
	public abstract void setm_orderRefNumber(java.lang.String newVal);
	/**
	 * m_externalOrderRefNum is the external reference number of the external
	 * system’s order which has fired this order.
	 */
	public abstract java.lang.String getm_externalOrderRefNum();
	public abstract void setm_externalOrderRefNum(java.lang.String newVal);
	/**
	 * m_orderActionRefNumber is the reference number of the order action this
	 * activity is taking part of.
	 */
	public abstract java.lang.String getm_orderActionRefNumber();
	public abstract void setm_orderActionRefNumber(java.lang.String newVal);
	/**
	 * m_externalOrderActionRefNum is the external reference number of the
	 * order action this activity is taking part of.
	 */
	public abstract java.lang.String getm_externalOrderActionRefNum();
	public abstract void setm_externalOrderActionRefNum(java.lang.String newVal);
	/**
	 * m_orderActionType is the order action type.
	 */
	public abstract mellano.oms.infra.domains.ActionTypeTP.ActionType getm_orderActionType();
	public abstract void setm_orderActionType(mellano.oms.infra.domains.ActionTypeTP.ActionType newVal);
	/**
	 * m_serviceId is the identifier of the service of this order.
	 */
	public abstract java.lang.String getm_serviceId();
	public abstract void setm_serviceId(java.lang.String newVal);
	/**
	 * m_orderActionDueDate is the due date of the order action this activity is
	 * part of
	 */
	public abstract java.util.Date getm_orderActionDueDate();
	public abstract void setm_orderActionDueDate(java.util.Date newVal);
	/**
	 * m_referralMessage is the referral message.
	 */
	public abstract java.lang.String getm_referralMessage();
	public abstract void setm_referralMessage(java.lang.String newVal);
		/**
		 * Each descriptor is resolved once, when the class loads, from the attribute name string.
		 * The string must match the name behind the matching getm_ and setm_ pair, because
		 * setField and getField in the public wrappers address the attribute only through these
		 * descriptors.
		 */
		public static final Attribute _m_customerId = Utils.requireAttribute(ReferralBase.class,"m_customerId");
		public static final Attribute _m_customerName = Utils.requireAttribute(ReferralBase.class,"m_customerName");
		public static final Attribute _m_orderRefNumber = Utils.requireAttribute(ReferralBase.class,"m_orderRefNumber");
		public static final Attribute _m_externalOrderRefNum = Utils.requireAttribute(ReferralBase.class,"m_externalOrderRefNum");
		public static final Attribute _m_orderActionRefNumber = Utils.requireAttribute(ReferralBase.class,"m_orderActionRefNumber");
		public static final Attribute _m_externalOrderActionRefNum = Utils.requireAttribute(ReferralBase.class,"m_externalOrderActionRefNum");
		public static final Attribute _m_orderActionType = Utils.requireAttribute(ReferralBase.class,"m_orderActionType");
		public static final Attribute _m_serviceId = Utils.requireAttribute(ReferralBase.class,"m_serviceId");
		public static final Attribute _m_orderActionDueDate = Utils.requireAttribute(ReferralBase.class,"m_orderActionDueDate");
		public static final Attribute _m_referralMessage = Utils.requireAttribute(ReferralBase.class,"m_referralMessage");
	/**************************************************************************
	 * init:
	 ***************************************************************************
	 * Initializes the order, product, customer and general activity
	 * information and asks for the activity form to be prompted.
	 * 
	 * @param ioIsToPromptForm
	 *            is set to true on success
	 * @param oStatus
	 *            is the status of the current run
	 * @return success or fail
	 **************************************************************************/
	protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
		try{
			ErrorCode lReturnValue = ErrorCode.successCN;
	
			// Run the order and product retrieval logic
			lReturnValue = initOrderAndProductInformation();
			// The first two steps push message 47 themselves before failing, so init only returns
			// errorCN here without pushing anything further.
			if (lReturnValue != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
	
			// Run the customer information retrieval logic
			lReturnValue = initCustomerInformation();
			if (lReturnValue != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
	
			// General activity actions
			lReturnValue = initGeneralActivityInformation();
			if (lReturnValue != ErrorCode.successCN) {
				// initGeneralActivityInformation pushes no message 47 of its own on failure, so
				// init pushes it on that step's behalf.
				IlSession.getSession().getMESSAGE_STACKVal().push(47,
						new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
	
			// The flag is set only when all three steps succeed; on any failure it keeps the
			// caller's value.
			ioIsToPromptForm.value = true;
	
			return lReturnValue;
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**************************************************************************
	 * initOrderAndProductInformation: Retrieves and sets the order and product
	 * information.
	 * 
	 * @return success or fail
	 **************************************************************************/
	protected ErrorCode initOrderAndProductInformation() {
		try{
			ErrorCode lInitStatus = ErrorCode.successCN;
			// getting the order and order action objects
			OmOrder lOrder = null;
	
			// The holder is seeded with the current productRef so getProduct can keep or replace
			// it; the value is written back even when getProduct reports errorCN.
			ApItemHolder getproductRef__H = new ApItemHolder(getproductRef());
			lInitStatus = getProduct(getproductRef__H);
			setproductRef(getproductRef__H.value);
	
			// A call that does not report errorCN but leaves productRef null still counts as
			// failure, so the later getServiceIdVal call never runs on a null product.
			if ((lInitStatus == ErrorCode.errorCN) || (getproductRef() == null)) {
				IlSession.getSession().getMESSAGE_STACKVal().push(47,
						new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
	
			// Same pattern as the product: the order action reference is seeded, written back, and
			// then checked for errorCN or null.
			OmOrderActionHolder getorderActionRef__H = new OmOrderActionHolder(getorderActionRef());
	
			lInitStatus = getOrderAction(getorderActionRef__H);
			setorderActionRef(getorderActionRef__H.value);
			if ((lInitStatus == ErrorCode.errorCN) || (getorderActionRef() == null)) {
				IlSession.getSession().getMESSAGE_STACKVal().push(47,
						new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			// retrieving the order of the order action
	
			lOrder = getorderActionRef().getOrderVal(false);
	
			// Setting information from the order:
			if (lOrder != null) {
				this.setm_orderRefNumber(lOrder.getReferenceNumberVal());
				this.setm_externalOrderRefNum(lOrder.getExtReferenceNumVal());
			}
			this.setm_orderActionRefNumber(getorderActionRef().getReferenceNumberVal());
			this.setm_externalOrderActionRefNum(getorderActionRef().getExtReferenceNumVal());
	
			this.setm_orderActionType(getorderActionRef().getOrderTypeNameVal());
			this.setm_serviceId(getproductRef().getServiceIdVal());
			this.setm_orderActionDueDate(getorderActionRef().getDueDateVal());
	
			// This is the code getOrderAction returned. Any value other than errorCN passes the
			// check above, but init compares against successCN, so any other code still stops
			// init.
			return lInitStatus;
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**************************************************************************
	 * initCustomerInformation: Retrieves and sets the customer information.
	 * 
	 * @return success or fail
	 **************************************************************************/
	protected ErrorCode initCustomerInformation() {
		try{
			// Fetch customer name from mediation
			this.setm_customerId(getorderActionRef().getCustomerIdVal());
	
			// The name is looked up by the stored customer ID through MlCustomer and cast to a
			// String. A null name after the cast is treated as a failed lookup and stops init with
			// message 47.
			this.setm_customerName(Utils.strCast(MlCustomer.getCustomerNameById(getm_customerId())));
			if (getm_customerName() == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(47,
						new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	
	/**************************************************************************
	 * initGeneralActivityInformation: Populates the general activity
	 * information.
	 * 
	 * @return success or fail
	 **************************************************************************/
	protected ErrorCode initGeneralActivityInformation() {
		try{
			// Apply is not allowed for this activity
			setIsApplyAllowedVal(false);
	
			return ErrorCode.successCN;
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Resolves a message name to its text. getMsgId is trusted only for positive results; zero or
	 * a negative ID selects the fallback message. An exception yields null and a 3009 entry on the
	 * stack.
	 */
	protected String getMessage(String iMessageName) {
		try{
			IlMessage lMsgObj = null;
	
			int msgId = IlMessage.getMsgId(iMessageName);
	
			if (msgId > 0) {
				lMsgObj = new IlMessage(msgId);
			} else {
				lMsgObj = new IlMessage(381); // fallback message when the name is unknown
			}
	
			if (lMsgObj == null) {
				return null;
			}
	
			return lMsgObj.getMsgText();
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * Each public setter writes through its attribute descriptor with setField rather than the
	 * abstract setm_ method. A failure is logged as 3009 and then dropped, so the caller gets no
	 * return value or exception to detect it.
	 */
	public void setCustomerId(java.lang.String newVal) {
		try{
			setField(_m_customerId, newVal);
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public void setCustomerName(java.lang.String newVal) {
		try{
			setField(_m_customerName, newVal);
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public void setOrderRefNumber(java.lang.String newVal) {
		try{
			setField(_m_orderRefNumber, newVal);
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public void setExternalOrderRefNumber(java.lang.String newVal) {
		try{
			setField(_m_externalOrderRefNum, newVal);
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public void setOrderActionRefNumber(java.lang.String newVal) {
		try{
			setField(_m_orderActionRefNumber, newVal);
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public void setExternalOrderActionRefNumber(java.lang.String newVal) {
		try{
			setField(_m_externalOrderActionRefNum, newVal);
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public void setOrderActionType(mellano.oms.infra.domains.ActionTypeTP.ActionType newVal) {
		try{
			setField(_m_orderActionType, newVal);
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public void setServiceId(java.lang.String newVal) {
		try{
			setField(_m_serviceId, newVal);
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public void setOrderActionDueDate(java.util.Date newVal) {
		try{
			setField(_m_orderActionDueDate, newVal);
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public void setReferralMessage(java.lang.String newVal) {
		try{
			setField(_m_referralMessage, newVal);
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * Each public getter calls getField with the descriptor and discards its result; the value
	 * returned comes from the abstract getm_ accessor. On exception it returns null, which callers
	 * cannot tell apart from an attribute that was never set.
	 */
	public java.lang.String getCustomerId() {
		try{
			getField(_m_customerId);
			return getm_customerId();
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public java.lang.String getCustomerName() {
		try{
			getField(_m_customerName);
			return getm_customerName();
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public java.lang.String getOrderRefNumber() {
		try{
			getField(_m_orderRefNumber);
			return getm_orderRefNumber();
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public java.lang.String getExternalOrderRefNumber() {
		try{
			getField(_m_externalOrderRefNum);
			return getm_externalOrderRefNum();
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public java.lang.String getOrderActionRefNumber() {
		try{
			getField(_m_orderActionRefNumber);
			return getm_orderActionRefNumber();
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public java.lang.String getExternalOrderActionRefNumber() {
		try{
			getField(_m_externalOrderActionRefNum);
			return getm_externalOrderActionRefNum();
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * Despite the name, this no-argument overload reads the attribute and returns the same value
	 * as getOrderActionType; the one-argument setOrderActionType is the one that writes.
	 */
	public mellano.oms.infra.domains.ActionTypeTP.ActionType setOrderActionType() {
		try{
			getField(_m_orderActionType);
			return getm_orderActionType();
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public mellano.oms.infra.domains.ActionTypeTP.ActionType getOrderActionType() {
		try{
			getField(_m_orderActionType);
			return getm_orderActionType();
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public java.lang.String getServiceId() {
		try{
			getField(_m_serviceId);
			return getm_serviceId();
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * The due date is the one initOrderAndProductInformation copied from the order action. It is
	 * null if that step never ran or failed before reaching it.
	 */
	public java.util.Date getOrderActionDueDate() {
		try{
			getField(_m_orderActionDueDate);
			return getm_orderActionDueDate();
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * Nothing in init writes the referral message, so it holds only what setReferralMessage or
	 * setm_referralMessage stored.
	 */
	public java.lang.String getReferralMessage() {
		try{
			getField(_m_referralMessage);
			return getm_referralMessage();
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

}
