/*
 * Cancels either a whole order or a single order action as an automatic activity. Initialization
 * first resolves the order unit from the order action id or the order id and creates the cancel
 * service, then asks that service for the involved order action builders, filling each with its
 * secret indicator and product name. The form is prompted only when builders were found.
 * editEntityData later uses the same three fields (cancelService, orderUnit, cancelOABuilders): it
 * either cancels the order unit through the service after logging, or cancels an empty order, and
 * it may send notifications. Most methods catch exceptions, push message 3009 onto the session
 * message stack and return an error code or a default instead of throwing.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Base;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.EventTypeTP;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.ocs.CancelOrderActionHolder;
import mellano.oms.ocs.OrderActionBldr;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.pc.PcProductDefinition;

import java.util.Iterator;
import java.util.List;

public abstract class CancelOrderUnit extends mellano.oms.ahi.AutomaticActivity
	implements mellano.epi.reflect.BusinessObject, mellano.oms.ahi.NeedsAssignment, mellano.epi.reflect.NonTransactional {
	public static final String atch$CancelOrderUnit$NoTransaction = "yes";
	public static final String atch$CancelOrderUnit$PrimaryKey = "ObjName";
	/**
	 * Looks up an instance by its primary key through the data manager and casts the result to
	 * IlEntity.
	 */
	public static IlEntity find (String pk) {
    	return (IlEntity) DataManagerFactory.get().findByPrimaryKey(CancelOrderUnit.class, pk);
    }
	/**
	 * Creates a new instance with the given primary key; a data manager failure surfaces as
	 * DataManagerException.
	 */
	public static IlEntity create (String pk) throws DataManagerException {
    	return (IlEntity) DataManagerFactory.get().create(CancelOrderUnit.class, pk);
    }
	
	
	/**
	 * Raw accessors for the three fields. The public *Val wrappers below call getField or setField
	 * around them, while the activity logic in this class calls them directly.
	 */
	public abstract mellano.oms.ocs.CancelOrderAction getcancelService();
	public abstract void setcancelService(mellano.oms.ocs.CancelOrderAction value);
	protected abstract mellano.oms.oem.OmOrderUnit getorderUnit();
	protected abstract void setorderUnit(mellano.oms.oem.OmOrderUnit value);
	protected abstract mellano.epi.util.ListSet getcancelOABuilders();
	protected abstract void setcancelOABuilders(mellano.epi.util.ListSet value);

	public static final Attribute _cancelService = Utils.requireAttribute(mellano.oms.osact.foundation.CancelOrderUnit.class, "cancelService");
	/**
	 * Calls getField before reading the raw value. On any exception it pushes message 3009 and
	 * returns null, so a caller cannot tell a failed read from an unset service.
	 */
	public mellano.oms.ocs.CancelOrderAction getCancelServiceVal () {
			try {
				getField (_cancelService);
				return getcancelService();
			} catch (Exception e){
    			IlMessage msg = new IlMessage(3009, e, true);
                		IlSession.getSession().getMessageStack().push (msg);
				return null;
			}
	}
	/**
	 * Writes through setField. A failure is only pushed as message 3009 and the field may be left
	 * unchanged.
	 */
	public void setCancelServiceVal (mellano.oms.ocs.CancelOrderAction newval) {
			try {
				setField(_cancelService, newval);
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
                		IlSession.getSession().getMessageStack().push (msg);
			}
	}
	public static final Attribute _orderUnit = Utils.requireAttribute(mellano.oms.osact.foundation.CancelOrderUnit.class, "orderUnit");
	public mellano.oms.oem.OmOrderUnit getOrderUnitVal () {
			try {
				getField (_orderUnit);
				return getorderUnit();
			} catch (Exception e){
    			IlMessage msg = new IlMessage(3009, e, true);
                		IlSession.getSession().getMessageStack().push (msg);
				return null;
			}
	}
	public void setOrderUnitVal (mellano.oms.oem.OmOrderUnit newval) {
			try {
				setField(_orderUnit, newval);
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
                		IlSession.getSession().getMessageStack().push (msg);
			}
	}
	public static final Attribute _cancelOABuilders = Utils.requireAttribute(mellano.oms.osact.foundation.CancelOrderUnit.class, "cancelOABuilders");
	public static final String atch$cancelOABuilders$ElementType = "mellano.oms.ocs.OrderActionBldr";
	public static final String atch$CancelOABuildersVal$ExportAsMethod = null;
	/**
	 * Unlike the other getters, a failure here returns the shared empty ListSet rather than null,
	 * so callers can iterate without a null check.
	 */
	public mellano.epi.util.ListSet getCancelOABuildersVal () {
			try {
				getField(_cancelOABuilders);
				return getcancelOABuilders();
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push (msg);
				return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
			}
	}
	/**
	 * Declares the exported element type as an array of OrderActionBldr, matching the ElementType
	 * constant above.
	 */
	public static final String atch$getCancelOABuildersVal$Signature = "mellano.oms.ocs.OrderActionBldr[] getCancelOABuildersVal( )";
	public void setCancelOABuildersVal (mellano.epi.util.ListSet newval) {
			try {
				setField(_cancelOABuilders, newval);
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
                		IlSession.getSession().getMessageStack().push (msg);
			}
	}
	
	/**
	 * The key is chosen by the runtime type of the order unit. An OmOrderAction gives the order
	 * action key, and anything else gives the order key, including null, because instanceof is
	 * false for null.
	 */
	public String getActDisplayNameVal () {
		try {
			if (!(getorderUnit() instanceof mellano.oms.oem.OmOrderAction))
				return "ACTIVITY_DISP_NAME_acActCancelOrder";
			else
				return "ACTIVITY_DISP_NAME_acActCancelOA";
		} catch (Exception e){
    			IlMessage msg = new IlMessage(3009, e, true);
                		IlSession.getSession().getMessageStack().push (msg);
				return null;
			}
	}
	public String getActDescriptionVal () {
		try {
			if (!(getorderUnit() instanceof mellano.oms.oem.OmOrderAction))
				return "ACTIVITY_DESCRIPTION_acActCancelOrder";
			else
				return "ACTIVITY_DESCRIPTION_acActCancelOA";
		} catch (Exception e){
    			IlMessage msg = new IlMessage(3009, e, true);
                		IlSession.getSession().getMessageStack().push (msg);
				return null;
			}
	}
	/**
	 * Runs the shared attribute initialization and then disables apply. oStatus is not touched
	 * here.
	 */
	protected ErrorCode initNegotiableActivity (BooleanHolder ioIsToPromptForm,
	     	ActivityCompletionStatusHolder oStatus) {
	    	try {
			if (initActivityAttr (ioIsToPromptForm) != ErrorCode.successCN)
		    	return ErrorCode.errorCN;
			setIsApplyAllowedVal (false);
            	return ErrorCode.successCN;
		} catch (Exception e){
   			IlMessage msg = new IlMessage(3009, e, true);
                	IlSession.getSession().getMessageStack().push (msg);
		    	return ErrorCode.errorCN;
		}
    }
	/**
	 * The order matters: prepareItemsForCancel uses the cancel service and order unit that
	 * initCancelAttributes sets.
	 */
	protected ErrorCode initActivityAttr (BooleanHolder ioIsToPromptForm) {
    	try {
    		if (initCancelAttributes() != ErrorCode.successCN)
	    		return ErrorCode.errorCN;
    		if (prepareItemsForCancel(ioIsToPromptForm) != ErrorCode.successCN)
	    		return ErrorCode.errorCN;
    		return ErrorCode.successCN;
    	} catch (Exception e){
    		IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push (msg);
	    	return ErrorCode.errorCN;
    	}
    }
    protected ErrorCode initCancelAttributes () {
    	// An empty parameter list, passed along with message 29 when the order unit cannot be
    	// found.
    	List msgParams = new TypedList(String.class);
    	CancelOrderActionHolder cancelServiceHolder = null;
    	OmOrderUnitHolder orderUnitHolder = null;

    	// Clears the global remarks flag on every initialization, before any lookup that could
    	// fail.
    	setglobalRemarksFlag (false);

		// createObject receives the current service through a holder and may replace it. The
		// holder value is written back even on failure, so the field reflects whatever
		// createObject left.
		cancelServiceHolder = new CancelOrderActionHolder (getcancelService());
		if (CancelOrderAction.createObject(cancelServiceHolder)!= ErrorCode.successCN){
	    	setcancelService (cancelServiceHolder.value);
	    	return ErrorCode.errorCN;
	    }
		setcancelService (cancelServiceHolder.value);

		// A non-null order action id takes precedence, so a single order action is cancelled.
		// Otherwise the whole order is resolved from the order id.
		if (getorderActionId() != null){
	    	orderUnitHolder = new OmOrderUnitHolder (getorderUnit());
	    	OmOrderUnit.getOrderUnitByUnitId(getorderActionId(),false,orderUnitHolder);
	    	setorderUnit(orderUnitHolder.value);
		}
		else{
	    	orderUnitHolder = new OmOrderUnitHolder (getorderUnit());
	    	OmOrderUnit.getOrderUnitByUnitId(getorderId(),false,orderUnitHolder);
	    	setorderUnit(orderUnitHolder.value);
		}
		// A null order unit after the lookup means neither id resolved.
		if (getorderUnit() == null){
	    	IlSession.getSession().getMESSAGE_STACKVal().push (29, msgParams, null, null, null,null,0);
	    	return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
    }

    protected ErrorCode prepareItemsForCancel (mellano.epi.util.params.BooleanHolder ioIsToPromptForm) {
		Iterator cancelOABuilderIterator = null;
		OrderActionBldr cancelOABuilder = null;
		ApItem lItem = null;
		String lNameOfProduct = null;
		ListSetHolder cancelOABuildersHolder = null;
		OmOrderUnitHolder orderUnitHolder = null;

		// The service fills both holders. Their values are copied back into the fields on both the
		// failure and success paths.
		orderUnitHolder = new OmOrderUnitHolder(getorderUnit());
		cancelOABuildersHolder = new ListSetHolder (getcancelOABuilders());
		if (getcancelService().getAllInvolvedOABuilders(orderUnitHolder, cancelOABuildersHolder) != ErrorCode.successCN){
	    	setorderUnit(orderUnitHolder.value);
	    	setcancelOABuilders(cancelOABuildersHolder.value);
	    	return ErrorCode.errorCN;
		}

		setorderUnit(orderUnitHolder.value);
		setcancelOABuilders(cancelOABuildersHolder.value);

		// Each builder gets the secret indicator and GUI product name from its order action's AP
		// item. A null anywhere in that chain throws, and initActivityAttr's catch turns that into
		// errorCN.
		if (!getcancelOABuilders().isEmpty()){
	    	cancelOABuilderIterator = getcancelOABuilders().iterator();
	    	while(cancelOABuilderIterator.hasNext()){
			cancelOABuilder = (OrderActionBldr)cancelOABuilderIterator.next();
			lItem = cancelOABuilder.getOmOrderActionCompoundVal().getAPITEM_refVal();
			cancelOABuilder.setSecretIndVal(lItem.getSecretIndicatorVal());
			PcProductDefinition prdDef = lItem.getProductDefinition();
			lNameOfProduct = prdDef.getNameForGUIVal();
			cancelOABuilder.setProductNameVal(lNameOfProduct);
	    	}
	    	// The form is shown only when there is at least one order action to cancel. An empty
	    	// order goes straight to the empty-order cancel in editEntityData.
	    	ioIsToPromptForm.value = true;
		}
		else
	    	ioIsToPromptForm.value = false;

		return ErrorCode.successCN;
	}
	public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
		ErrorCodeHolder retValH;

		try {
			retValH = new ErrorCodeHolder();
			// Status starts as failure and becomes success only after a cancel path completes.
			// Early returns, including the informational grid case, leave it at failure.
			oStatus.value = Base.completionStatusFailureCN;
			if (!getcancelOABuilders().isEmpty()){
	    	// Write the order log event before doing the cancel
	    		writeOrderLog(EventTypeTP.Order_Action_Cancelled);
				
				retValH.value = getcancelService().doCancelOrderUnit(getorderUnit());
				// The informational grid code is passed through unchanged instead of being treated
				// as an error, and no message is pushed.
				if (retValH.value == ErrorCode.informationalGridCN)
		    		return ErrorCode.informationalGridCN;
				if (retValH.value != ErrorCode.successCN){
		    		IlSession.getSession().getMESSAGE_STACKVal().push (505, new TypedList(String.class), null, null, null, null,0);
		    		return ErrorCode.errorCN;
				}
			}
			else{
				// No builders means nothing to cancel item-wise, so the service cancels the empty
				// order and may replace the order unit through the holder.
				OmOrderUnitHolder orderUnitHolder = new OmOrderUnitHolder(getorderUnit());
				if(getcancelService().doCancelEmptyOrder(orderUnitHolder) != ErrorCode.successCN){
		    		IlSession.getSession().getMESSAGE_STACKVal().push (205, new TypedList(String.class), null, null, null,null, 0);
		    		return ErrorCode.errorCN;
				}
				setorderUnit(orderUnitHolder.value);
			}
			oStatus.value = Base.completionStatusSuccessCN;
			// Notifications are sent only when the global Ilinitializer switch is on, and only
			// after a successful cancel.
			if  (Ilinitializer.performNotification){
		    	considerSendNotification();
			}
			return ErrorCode.successCN;
		} catch (Exception e){
    		IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push (msg);
	    	return ErrorCode.errorCN;
		}
    }
	/**
	 * Rolls back the current transaction, opens a new one with the commit flag set, and resumes
	 * the order action's process object when an order action id is present. If the rollback fails,
	 * no new transaction is started.
	 */
	public ErrorCode cancelActivity() {
		try {
			// roll back the current transaction and open a new one
			if (endTransaction(false) != ErrorCode.successCN)
	    		return ErrorCode.errorCN;
			startTransaction();
			setcommitTranFlag(true);
			if (getorderActionId() != null
					&& ActivityManager.getInstance().resumeProcessObject(getorderActionId()) != ErrorCode.successCN)
	    		return ErrorCode.errorCN;
			return ErrorCode.successCN;
		} catch (Exception e){
    		IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push (msg);
	    	return ErrorCode.errorCN;
		}
	}
	protected ErrorCode getOrderActionsToLock (mellano.epi.util.params.ListSetHolder io_setOA) {
		OmOrderUnitHolder orderUnitHolder = null;
		try {
			// Wraps the caller's set in a ProtectableListSet before filling it.
			io_setOA.value =new ProtectableListSet(io_setOA.value);
			// The order unit is resolved the same way as in initCancelAttributes, because this can
			// run before that method has set the field.
			if(getorderActionId() != null){
		    	orderUnitHolder = new OmOrderUnitHolder(getorderUnit());
		    	OmOrderUnit.getOrderUnitByUnitId(getorderActionId(),false,orderUnitHolder);
		    	setorderUnit(orderUnitHolder.value);
			}
			else{
		    	orderUnitHolder = new OmOrderUnitHolder(getorderUnit());
		    	OmOrderUnit.getOrderUnitByUnitId(getorderId(),false,orderUnitHolder);
		    	setorderUnit(orderUnitHolder.value);
			}
			// If nothing was found, or the lock query fails, the set is cleared so no order
			// actions are returned for locking.
			if (getorderUnit() == null){
				io_setOA.value.clear();
				return ErrorCode.errorCN;
			}
			// The order unit fills a holder around the current set. The result is rewrapped as a
			// ProtectableListSet on both outcomes.
			ListSetHolder io_setOA_valueH = new ListSetHolder(io_setOA.value);
			if (getorderUnit().getAllInvolvedCancelOAsForLock(io_setOA_valueH) != ErrorCode.successCN){
				io_setOA.value =new ProtectableListSet(io_setOA_valueH.value);
				io_setOA.value.clear();
		    	return ErrorCode.errorCN;
			}
			io_setOA.value =new ProtectableListSet(io_setOA_valueH.value);
			return ErrorCode.successCN;
		} catch (Exception e){
	    		IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push (msg);
		    	return ErrorCode.errorCN;
		}
	}
	protected ListSet getNewOrderActions() {
		try {
			// A null service, for example before initialization or after createObject failed,
			// yields the empty set. So does an exception.
			if(getcancelService() != null)
	    		return getcancelService().getCancellingOAsVal();
			else
				return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
        	    IlSession.getSession().getMessageStack().push (msg);
			}
			return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
	}
	public String getConfirmationButtons() {
		return"0,0,1,1";
	}
    public boolean lockBeforeInit() {
	return true;
    }
	/**
	 * Notifications apply only when the service's actual cancel mode equals the code of
	 * CancelModeTP.I. One order action notification is sent for each order action valid for
	 * cancellation, keyed by its order unit id.
	 */
	protected void considerSendNotification () {
        if (getcancelService() == null ){
            return ;
        }
        CancelOrderAction coa = getcancelService();
        if (!coa.getActualCancelModeVal().equals( mellano.oms.infra.domains.CancelModeTP.I.getCode())){
            return ;
        }
        Iterator iter = coa.getValidForCancelOAsVal().iterator();
        while (iter.hasNext()) {
            OmOrderAction oa = (OmOrderAction)iter.next();
            mellano.oms.alcore.Notifier.getInstance().sendOrderActionNotification(oa.getorderUnitId());
        }
    }
	
}
