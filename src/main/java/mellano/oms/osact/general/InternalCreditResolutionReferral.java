package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.bpaproxy.OmsBpaStepInstHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CreditClassTP;
import mellano.oms.infra.domains.IsAuthorizedTP;
import mellano.oms.infra.domains.MarketSegmentTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmStatus;
import mellano.oms.osmediation.MlCustomer;

import java.util.Iterator;
import java.util.List;

////////////////////////////////////////////////////////////////////////////////
//
// FILE: InternalCreditResolutionReferral.java
// TYPE: EPI Class
// SUPER-CLASSES: mellano.oms.ahi.NegotiableActivity
// INTERFACES: BusinessObject, NeedsAssignment, NonTransactional, OnCreate
//
/**
 * InternalCreditResolutionReferral manual activity provides a way for a  CS-Agent to authorize an order 
 * as part of the customer credit check process.
 *
 */
public abstract class InternalCreditResolutionReferral extends NegotiableActivity
	implements BusinessObject, NeedsAssignment, NonTransactional, OnCreate {
	/**
	* Not transactional
	*/
	public static final String  atch$InternalCreditResolutionReferral$NoTransaction = "yes";
	public static final String  atch$InternalCreditResolutionReferral$PrimaryKey = "ObjName";

	/**
	 * Find entity by its primary key
	 * @param   pk  primary key
	 * @return  the IlEntity that matches the primary key. null if not found.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(InternalCreditResolutionReferral.class, pk);
	}

	/**
	 * Create entity with its primary key
	 * @param   pk  primary key
	 * @return  the created IlEntity
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(InternalCreditResolutionReferral.class, pk);
	}


	public void onCreate() { 
		 	super.onCreate();
		   	setm_customerId(null);
   			setm_customerFullName(null);
   			setm_orderActionReferenceNumber(null);
   			setm_blackListInd(false);
   			setm_customerCreditClass(null);
   			setm_blackListReason(null);
   			setm_isAuthorized(IsAuthorizedTP.NA);
   			setm_customerClass(null);
	}
	/**
	 * m_customerId field accessor
	 */

	public abstract String getm_customerId();

	public abstract void setm_customerId(String i);

	/**
	 * m_customerFullName field accessor
	 */

	public abstract String getm_customerFullName();

	public abstract void setm_customerFullName(String i);

	/**
	 * m_orderActionReferenceNumber field accessor
	 */

	public abstract String getm_orderActionReferenceNumber();

	public abstract void setm_orderActionReferenceNumber(String i);

	/**
	 * m_blackListInd field accessor
	 */

	public abstract boolean getm_blackListInd();

	public abstract void setm_blackListInd(boolean i);

	/**
	 * m_customerCreditClass field accessor
	 */

	public abstract CreditClassTP.CreditClass getm_customerCreditClass();

	public abstract void setm_customerCreditClass(CreditClassTP.CreditClass i);

	/**
	 * m_blackListReason field accessor
	 */

	public abstract String getm_blackListReason();

	public abstract void setm_blackListReason(String i);

	/**
	 * m_isAuthorized field accessor
	 */

	public abstract IsAuthorizedTP.IsAuthorized getm_isAuthorized();

	public abstract void setm_isAuthorized(IsAuthorizedTP.IsAuthorized i);

	/**
	 * m_customerClass field accessor
	 */

	public abstract MarketSegmentTP.MarketSegment getm_customerClass();

	public abstract void setm_customerClass(MarketSegmentTP.MarketSegment i);

/**
 * Attribute Definitions, to be used with getField/setField.
 */
	/**
	* m_customerId attribute
	*/
	public static final Attribute _m_customerId = Utils.requireAttribute
		(InternalCreditResolutionReferral.class, "m_customerId");

	/**
	* m_customerFullName attribute
	*/
	public static final Attribute _m_customerFullName = Utils.requireAttribute
		(InternalCreditResolutionReferral.class, "m_customerFullName");

	/**
	* m_orderActionReferenceNumber attribute
	*/
	public static final Attribute _m_orderActionReferenceNumber = Utils.requireAttribute
		(InternalCreditResolutionReferral.class, "m_orderActionReferenceNumber");

	/**
	* m_blackListInd attribute
	*/
	public static final Attribute _m_blackListInd = Utils.requireAttribute
		(InternalCreditResolutionReferral.class, "m_blackListInd");

	/**
	* m_customerCreditClass attribute
	*/
	public static final Attribute _m_customerCreditClass = Utils.requireAttribute
		(InternalCreditResolutionReferral.class, "m_customerCreditClass");

	/**
	* m_blackListReason attribute
	*/
	public static final Attribute _m_blackListReason = Utils.requireAttribute
		(InternalCreditResolutionReferral.class, "m_blackListReason");

	/**
	* m_isAuthorized attribute
	*/
	public static final Attribute _m_isAuthorized = Utils.requireAttribute
		(InternalCreditResolutionReferral.class, "m_isAuthorized");

	/**
	* m_customerClass attribute
	*/
	public static final Attribute _m_customerClass = Utils.requireAttribute
		(InternalCreditResolutionReferral.class, "m_customerClass");

/**
 * Returns parameter m_customerId
 * @return String m_customerId
 */
public String getCustomerId() {
	try {
  	      getField(_m_customerId);
	
	return getm_customerId();
} catch (Exception e) {
    IlMessage msg = new IlMessage( 3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
} // catch
	return null;
}

/**
 * Sets parameter m_customerId
 * @param IlParamOtherObject_String newval
 * @return ErrorCode
 */
public ErrorCode setCustomerId(String newval) {
 	try {
 	    return setField(_m_customerId, newval); 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     } // catch
} 
/**
 * Returns parameter m_customerFullName
 * @return String m_customerFullName
 */
public String getCustomerFullName() {
	try {
  	      getField(_m_customerFullName);
	
	return getm_customerFullName();
} catch (Exception e) {
    IlMessage msg = new IlMessage( 3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
} // catch
	return null;
}

/**
 * Sets parameter m_customerFullName
 * @param IlParamOtherObject_String newval
 * @return ErrorCode
 */
public ErrorCode setCustomerFullName(String newval) {
 	try {
 	    return setField(_m_customerFullName, newval); 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     } // catch
} 
/**
 * Returns parameter m_orderActionReferenceNumber
 * @return String m_orderActionReferenceNumber
 */
public String getOrderActionReferenceNumber() {
	try {
  	      getField(_m_orderActionReferenceNumber);
	
	return getm_orderActionReferenceNumber();
} catch (Exception e) {
    IlMessage msg = new IlMessage( 3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
} // catch
	return null;
}

/**
 * Sets parameter m_orderActionReferenceNumber
 * @param IlParamOtherObject_String newval
 * @return ErrorCode
 */
public ErrorCode setOrderActionReferenceNumber(String newval) {
 	try {
 	    return setField(_m_orderActionReferenceNumber, newval); 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     } // catch
} 
/**
 * Returns parameter m_blackListInd
 * @return boolean m_blackListInd
 */
public boolean getBlackListInd() {
	try {
  	      getField(_m_blackListInd);
	
	return getm_blackListInd();
} catch (Exception e) {
    IlMessage msg = new IlMessage( 3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
} // catch
	  return false;
}

/**
 * Sets parameter m_blackListInd
 * @param IlParamOtherObject_boolean newval
 * @return ErrorCode
 */
public ErrorCode setBlackListInd(boolean newval) {
 	try {
 		Boolean val  = new Boolean(newval);
 	    return setField(_m_blackListInd, val); 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     } // catch
} 
/**
 * Returns parameter m_customerCreditClass
 * @return CreditClassTP.CreditClass m_customerCreditClass
 */
public CreditClassTP.CreditClass getCustomerCreditClass() {
	try {
  	      getField(_m_customerCreditClass);
	
	return getm_customerCreditClass();
} catch (Exception e) {
    IlMessage msg = new IlMessage( 3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
} // catch
	return null;
}

/**
 * Sets parameter m_customerCreditClass
 * @param IlParamOtherObject_CreditClass newval
 * @return ErrorCode
 */
public ErrorCode setCustomerCreditClass(CreditClassTP.CreditClass newval) {
 	try {
 	    return setField(_m_customerCreditClass, newval); 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     } // catch
} 
/**
 * Returns parameter m_blackListReason
 * @return String m_blackListReason
 */
public String getBlackListReason() {
	try {
  	      getField(_m_blackListReason);
	
	return getm_blackListReason();
} catch (Exception e) {
    IlMessage msg = new IlMessage( 3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
} // catch
	return null;
}

/**
 * Sets parameter m_blackListReason
 * @param IlParamOtherObject_String newval
 * @return ErrorCode
 */
public ErrorCode setBlackListReason(String newval) {
 	try {
 	    return setField(_m_blackListReason, newval); 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     } // catch
} 
/**
 * Returns parameter m_customerClass
 * @return MarketSegmentTP.MarketSegment m_customerClass
 */
public MarketSegmentTP.MarketSegment getCustomerClass() {
	try {
  	      getField(_m_customerClass);
	
	return getm_customerClass();
} catch (Exception e) {
    IlMessage msg = new IlMessage( 3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
} // catch
	return null;
}

/**
 * Returns parameter m_isAuthorized
 * @return IsAuthorizedTP.IsAuthorized m_isAuthorized
 */
public IsAuthorizedTP.IsAuthorized getIsAuthorized() {
	try {
  	      getField(_m_isAuthorized);
	
	return getm_isAuthorized();
} catch (Exception e) {
    IlMessage msg = new IlMessage( 3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
} // catch
	return null;
}

/**
 * Sets parameter m_isAuthorized
 * @param IlParamOtherObject_IsAuthorized newval
 * @return ErrorCode
 */
public ErrorCode setIsAuthorized(IsAuthorizedTP.IsAuthorized newval) {
 	try {
 	    return setField(_m_isAuthorized, newval); 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     } // catch
} 
/**
 * "GUI-wrapper" for setting parameter m_isAuthorized
 * @param IlParamOtherObject_IsAuthorized newval
 */
public void setIsAuthorizedForGUI(IsAuthorizedTP.IsAuthorized newval) {
 	try {
 	    setIsAuthorized(newval); 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
     } // catch
} 
/**
 * Convert BooleanVal attribute received from controller to boolean
 * @param IlParamOtherObject_BooleanVal i
 * @return IlParamOtherObject_boolean
 */
protected boolean strToBool(BooleanValTP.BooleanVal i) {
	try {
	
	switch(Integer.parseInt(Utils.strCast(i))){
			case 0:
				return false;
			case 1:
				return true;
	}
 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
     } 
return false;
} 
/************************************************************************
* INITIALIZE
************************************************************************/

/* Error types for handleError */
protected static final int fatalErrorCN = 0;
protected static final int cantRetrieveCustomerErrorCN = 1;
protected static final int mustChooseErrorCN = 2;
protected static final int initErrorCN = 3;
/**
 * Initialize default values (without the use of GUI). 
 * @param oIsToPromptForm       Notify if next form should pop up.
 * 		This would be the init when no GUI is involved
 * @param oStatus               Completion status
 * @return ErrorCode
 */
protected ErrorCode initDefaultValues(BooleanHolder oIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
	try {
	String lCustomerId = null;
	/* Set default UI settings */
	oIsToPromptForm.value = false /* No */;
	
	oStatus.value = Base.completionStatusSuccessCN;
	/* Default the the reason for needing to approve the order */
	setm_isAuthorized(IsAuthorizedTP.NA); /* Not Applicable */
	
	/* Get OrderAction information */
	OmOrderActionHolder orderActionRefHolder = new OmOrderActionHolder(getorderActionRef());
		if( getOrderAction(orderActionRefHolder) != ErrorCode.successCN)
	{
		setorderActionRef(orderActionRefHolder.value);
		handleError(initErrorCN, 0, null);
		return ErrorCode.errorCN;
	}
	setorderActionRef(orderActionRefHolder.value);
		
	lCustomerId = getorderActionRef().getCustomerIdVal();
	if (lCustomerId != null)
	{
		setm_customerId(lCustomerId);
	}
	else
	{
		handleError(initErrorCN, 0, null);
		return ErrorCode.errorCN;
	}	
	
	setm_orderActionReferenceNumber(getorderActionRef().getReferenceNumberVal());
return ErrorCode.successCN;
 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     } // catch
} 
/**
 * Initialize customer relevant information 
 * @return ErrorCode
 */
protected ErrorCode initCustomerInformation() {
	try {
	MlCustomer lMlCustomer = null;
	String lTempName = null;
	BooleanValTP.BooleanVal lBlackListInd = null;
	String lBlackListReason = null;
	CreditClassTP.CreditClass lCustomerCreditClass = null;
	
	
/*
	 * Get Customer details.
	 */
		 lMlCustomer = MlCustomer.GetCustomerByCustomerId(getCustomerId());
		
		if (lMlCustomer == null)
		{
			handleError(cantRetrieveCustomerErrorCN, 0, "mlCustomer");
			return ErrorCode.errorCN;
		}
		//mL-BeCustomer BO exists
		lTempName = lMlCustomer.getCustomerNameVal();
		if(lTempName != null) {
			setm_customerFullName(lTempName);
		}
	
		setm_customerClass(lMlCustomer.getMarketSegmentVal());
		if(getm_customerClass() == null) {
			handleError(initErrorCN, 0, "m_customerClass");
			return ErrorCode.errorCN;		
		}
	
		lBlackListInd = lMlCustomer.getBlackListIndVal();
		if(lBlackListInd != null) {
			setm_blackListInd(strToBool(lBlackListInd));
		}
		
		lBlackListReason = lMlCustomer.getBlackListReasonVal();
		if(lBlackListReason != null) {
			setm_blackListReason(lBlackListReason);
		}
		
		lCustomerCreditClass = lMlCustomer.getCreditClassVal();
		if(lCustomerCreditClass != null) {
			setm_customerCreditClass(lCustomerCreditClass);
		}
		
return ErrorCode.successCN;
 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     } // catch
} 
/**
 * Whether the current user has sufficient privileges to do the manual activity. If not add the relevant privilege and return true.
 * @return boolean
 * @param  o_additionPriv        Privilege added, null if not added
 * @param  io_client     session the privileges belong to
 */
public boolean checkAndSetSufficientPrivileges(StringHolder o_additionPriv, IlSessionHolder io_client) {
	try {
	IlSession lSession = IlSession.getSession();
	OmsBpaStepInst lStepInstance  = null;
	String  assignee  = null;
	if (io_client != null) {
		io_client.value = lSession;
	}
	 
	/* Check to see if current session has privileges to perform activity. */
	OmsBpaStepInstHolder lStepInstanceHolder = new OmsBpaStepInstHolder(lStepInstance);
	getStepInstance(lStepInstanceHolder);
	lStepInstance = lStepInstanceHolder.value;
	
	 assignee = lStepInstance.getStep().getAssignee();
	List userPrivileges = lSession.getPrivileges();
	for( Iterator _itr = userPrivileges.iterator(); _itr.hasNext(); ) {
		String  priv = (String)_itr.next();
		if (priv.equals(assignee) == true) {
			return true;
		}
	}
	
	/* privilege is missing, so add it */
	lSession.addToPrivileges(assignee);
	if (o_additionPriv != null) {
		o_additionPriv.value = assignee;
	}
	return true;
 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
     } // catch
} 
/**
 * Handle errors received in this activity.
 * @return nothing
 * @param  int iErrorType         
 * @param  iLineNum        
 * @param  iParam        
 */
protected void handleError(int iErrorType, int iLineNum, String iParam) {
	try {
	/* Add input parameters to a list type */
	List lMsgParams = new TypedList(String.class);
	if (iParam != null) {
		lMsgParams.add(iParam);
	}

	/* Add the previously defined message to the message stack, together with
	 * the given line number.
	 */
	switch (iErrorType) {
		case fatalErrorCN:
			IlSession.getSession().getMESSAGE_STACKVal().push
			(596 /* Fatal error occurred */, lMsgParams, null, null, null, null, iLineNum);
			break;
		
		case cantRetrieveCustomerErrorCN:
			IlSession.getSession().getMESSAGE_STACKVal().push
			(880 /* Can't retrieve the customer */, lMsgParams, null, null, null, null, iLineNum);
			break;
		
		case mustChooseErrorCN:
			IlSession.getSession().getMESSAGE_STACKVal().push
			(882 /* You must choose if customer is*/, lMsgParams, null, null, null, null, iLineNum);
			break;
		
		case initErrorCN:
			IlSession.getSession().getMESSAGE_STACKVal().push
			(47 /* Initialization Failure*/, lMsgParams, null, null, null, null, iLineNum);
			break;
		
	} /* switch */
	
 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
     } // catch
} 
/**
 * Initializes this activity.
 * This method overrides a method with the same name in Base class.  This method
 * defaults all fields for GUI display and asks for the form to be shown.
 * @param ioIsToPromptForm   Notify if next form should pop up.
 * @param oStatus            Completion status
 */
protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
	try {
	
	BooleanHolder ioIsToPromptFormHolder = new BooleanHolder(ioIsToPromptForm.value);
	ActivityCompletionStatusHolder oStatusHolder = new ActivityCompletionStatusHolder(oStatus.value);
	if( initDefaultValues(ioIsToPromptFormHolder,oStatusHolder) == ErrorCode.errorCN)
	{
		ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
		oStatus.value = oStatusHolder.value;
		return ErrorCode.errorCN;
	}
	ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
	oStatus.value = oStatusHolder.value;
	if(initCustomerInformation() == ErrorCode.errorCN)
	{
		return ErrorCode.errorCN;
	}
	
	/* AS THERE IS A GUI...PROMPT FOR FORM */
	ioIsToPromptForm.value = true /* Yes */;
	
	oStatus.value = Base.completionStatusSuccessCN;
return ErrorCode.successCN;
 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     } // catch
} 
/**
 * Check if entity data is valid.
 * @param oStatus  Completion status
 */
public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus) {
	try {
	
	oStatus.value = Base.completionStatusSuccessCN;
	
	/* Check that value has been selected */
	if( getm_isAuthorized() == null)
	{
		handleError(mustChooseErrorCN, 0, null);
		return ErrorCode.errorCN;
	}
	
return ErrorCode.successCN;
 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     } // catch
} 
/**
 * Performs the activity's application functionality.
 * Depending on the chosen value in m_isAuthorized, close the order action
 * status or complete with a referral status.
 * @param oStatus                Completion status
 *
 */
public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
	try {
	/*
	 * Act on the selected value in m_isAuthorized
	 */
	if (getm_isAuthorized() == IsAuthorizedTP.AU)  /* Authorized */
	{
		/* Customer is authorized, close the order action status */
		if (OmStatus.closeOMSTATUS(getorderActionRef().getOrderUnitIdVal(), OmOaStatusTP.CCI) != ErrorCode.successCN)
		{
			return ErrorCode.errorCN;
		}
				
		oStatus.value = Base.completionStatusSuccessCN;
		return ErrorCode.successCN;
	}
	else if (getm_isAuthorized() == IsAuthorizedTP.NA) /* Not Applicable */
	{
		
		oStatus.value = Base.completionStatusReferralCN;
		return ErrorCode.successCN;
	}
	else
	{
		return ErrorCode.errorCN;
	}
	 	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     } // catch
} 
/**
 * Process a response for an activity that is waiting on an event.
 * @return boolean               Returns true if the entity data was committed successfully
 * @param  io_response           will hold the activity response
 * @param  io_stepId             StepId of process
 * @param  io_oStatus            Is response needed for process. This will be set in 
 *                               this method. It informs the engine if to inc status and
 *                               proceed with process or not.
 * @param  io_completionStatus   Holds completion status that would effect 
 *                               step flow
 */
public boolean processAsyncResponse ( ListHolder io_response, StringHolder io_stepId, BooleanHolder io_oStatus, ActivityCompletionStatusHolder io_completionStatus) {
	try {
	ErrorCode lState = null;
	ActivityCompletionStatusTP.ActivityCompletionStatus lStatus = null;
	String lAddPriv = null;
	IlSession lClient = null;
	
	/* Set the is authorized value to AU - authorized */
	setm_isAuthorized(IsAuthorizedTP.AU);
	
	io_completionStatus.value = Base.completionStatusSuccessCN;
	io_oStatus.value = false /* No */;
	
/***********************
   * Add Privileges
   ***********************/
	StringHolder lAddPrivHolder = new StringHolder(lAddPriv);
	IlSessionHolder lClientHolder = new IlSessionHolder(lClient);
	checkAndSetSufficientPrivileges( lAddPrivHolder,lClientHolder);
	lAddPriv = lAddPrivHolder.value;
	lClient = lClientHolder.value;
	
/************************
   * Save process changes
   ************************/
	ActivityCompletionStatusHolder lStatusHolder = new ActivityCompletionStatusHolder(lStatus);
	lState = commitEntityData(lStatusHolder);
	lStatus = lStatusHolder.value;
	
/***********************
   * Restore Privileges
   ***********************/
	if (lClient != null && lAddPrivHolder.value != null) {
		lClient.removeFromPrivileges( lAddPrivHolder.value);
	}
	
/***********************
   * Return result
   ***********************/
	if(lState == ErrorCode.successCN) {
		return true;
	}
	else {
		return false;
	}
	} 
 	catch (Exception e) {
         IlMessage msg = new IlMessage( 3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
     } // catch
} 
    public static void run(StepInst step) {
        ActivityManager.getInstance().runActivity(step);
    }
}
