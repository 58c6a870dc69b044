/*
 * Updates one order action from a service request. inputMapping picks the lookup key and copies
 * the request's details into fields. executeImpl finds the order action and validates the input;
 * when confirmation is approved, it applies the changes under locks inside a transaction.
 * outputMapping returns an empty output object. The fields are the state shared between these
 * steps, so setUpdateOrderActionInput must run before inputMapping, inputMapping before
 * executeImpl, and validateInputFields before updateInputFields, which reads the operation
 * validation chose. The confirmation flag ties the steps together: a missing service required date
 * sets it, a too-early date throws a confirmation-severity exception while it is unset, and the
 * update runs only when it ends up set.
 */
package mellano.oms.cih.services.orderaction;

import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderActionOperation;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.HrmHook;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.InvalidEntity;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.EntityKeyNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.SRDEarlierThanRecommendedException;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.orderaction.lib.OrderAction;
import com.mellano.cih.services.orderaction.lib.OrderActionDetails;
import com.mellano.cih.services.orderaction.lib.UpdateOrderActionInput;
import com.mellano.cih.services.orderaction.lib.UpdateOrderActionOutput;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class UpdateOrderActionService extends CihStatelessServiceBase
{
    /**
     * Display labels and request attribute paths. They are used as message parameters and as the
     * invalid attribute names placed in InvalidEntity records; the OrderActionDetails paths name
     * fields of the request.
     */
    private static final String srdCN = "Service Required Date";
    private static final String ReasonCN = "Reason";
    private static final String OrderActionCN = "OrderAction";
    private static final String OrderActionIDCN = "OrderActionID";
    private static final String OrderCN = "Order";
    private static final String applicationDateCN = "ApplicationDate";
    private static final String currentDateCN = "Current date"; 
    private static final String OrderActionDetailsReasonListReasonTextCN = "OrderActionDetails.OrderActionReasonList.ReasonText";
    private static final String OrderActionDetailsReasonListReasonCN = "OrderActionDetails.OrderActionReasonList.Reason";
    private static final String execDateCN = "Execution date";
    private static final String OrderActionDetailsRetInfoExecutionDateCN = "OrderActionDetails.RetroactiveInfo.ExecutionDate"; 
    private static final String billingStartDateCN = "Billing start date";
    private static final String OrderActionDetailsRetInfoBillingStartDate = "OrderActionDetails.RetroactiveInfo.BillingStartDate";
    private static final String billingEndDateCN = "Billing end date"; 
    private static final String OrderActionDetailsRetInfoBillingEndDate = "OrderActionDetails.RetroactiveInfo.BillingEndDate";

	
    /**
     * Taken from the request by setUpdateOrderActionInput. validateInputFields also sets it when
     * no service required date is given, and executeImpl applies the update only when it is true.
     */
    boolean m_confirmationApproved;
    protected OrderAction m_orderAction;
    protected OmOrderAction m_omOrderAction;
    protected String m_orderUnitID;
    protected String m_referenceNum;
    /**
     * OmOrderActionOperation objects mapped from the request's reason list, in request order; left
     * unset when the request carries no reason list.
     */
    protected List m_reasonList;
    /**
     * The reason operation chosen by validateInputFields from m_reasonList; updateInputFields
     * copies its reason and reason text onto the order action.
     */
    protected OmOrderActionOperation m_updatableOperation;
    protected java.util.Date m_serviceRequiredDate;
    protected java.util.Date m_dueDate;
    protected String m_externalOAID;
    protected String m_customerOAID;
    protected UpdateOrderActionOutput m_serviceOutput;
	
	
    /**
     * service input mapping
     */
    protected void inputMapping() throws CihBaseException
    {        
    	String omsMasterID = "";
    	String orderActionID = "";
    	InvalidEntity [] invalidEntityArr = null;
    	// The request must carry an order action with both its ID and its details; if any of these
    	// is missing, message 265 is raised against OrderActionID before any field is read.
    	if(getOrderAction() == null || getOrderAction().getOrderActionID() == null || getOrderAction().getOrderActionDetails() == null)
    	{
    		invalidEntityArr = populateInvalidEntityArr(null, OrderActionCN, new String[]{OrderActionIDCN});  
        	throw new InvalidUsageException(createMessage(265, null, ErrorCode.errorCN, invalidEntityArr));
    	}
    	// Only one of m_orderUnitID and m_referenceNum is set here, and executeImpl tests
    	// m_orderUnitID first to decide which lookup to run.
    	omsMasterID = EntityIDBaseAssist.getOMSMasterId(getOrderAction().getOrderActionID());
    	orderActionID = getOrderAction().getOrderActionID().getOrderActionID();
    	//If OMSMaster ID is present, consider OMSMaster ID 
    	if(omsMasterID != null && !"".equals(omsMasterID))
    	{
    		setOrderUnitID(omsMasterID);
    	}
    	//else consider Order Action ID ie Reference Number
    	else if(orderActionID != null && !"".equals(orderActionID))
    	{
    		setReferenceNum(orderActionID);
    	}
    	else
    	{
    		// When both IDs are null or empty there is no lookup key, so the request is rejected
    		// with the same message as a missing ID.
    		invalidEntityArr = populateInvalidEntityArr(null, OrderActionCN, new String[]{OrderActionIDCN});
        	throw new InvalidUsageException(createMessage(265, null, ErrorCode.errorCN, invalidEntityArr));
    	}
    	
        // set inputs to class data members
        setInputFields();
    }


    /**
     * <b>Description:</b><br> Finds the order action, validates the input and, when confirmed,
     * locks the order and order action and applies the update.
     *
     * @return the status of execution of the custom logic
	 */
    protected ErrorCode executeImpl() throws CihBaseException
    {
    	
    	OmOrderActionHolder omOaHolder = null;
    	ErrorCode result = ErrorCode.successCN;
    	ErrorCode resultLockOrder = ErrorCode.successCN;
    	ErrorCode resultLockOrderAction = ErrorCode.successCN;
    	ListSet omOrderActionList = null;
    	boolean commit = true;
    	InvalidEntity [] invalidEntityArr = null;
     	String orderID = null;
        
    	// The lookup follows the key chosen in inputMapping. A unit ID is resolved through a
    	// holder; otherwise the reference number is searched. Either lookup finding nothing throws
    	// EntityKeyNotFoundException with the key as the message parameter.
    	if (getOrderUnitID() != null)
    	{
    		omOaHolder = new OmOrderActionHolder();
    	
    		// The result code, not the holder, decides whether a match was found; any code other
    		// than successCN is treated as not found.
    		result = OmOrderAction.getOrderActionByUnitId(getOrderUnitID(),false,omOaHolder);
    		if (result != ErrorCode.successCN)
    		{
    			invalidEntityArr = populateInvalidEntityArr(getOrderUnitID(), OrderActionCN, new String[]{OrderActionIDCN});
        		throw new EntityKeyNotFoundException(createMessage(265, new String[]{getOrderUnitID()}, ErrorCode.errorCN, invalidEntityArr));
    		}
    		setOmOrderAction(omOaHolder.value);
    	}
    	else
    	{
    		omOrderActionList = OmOrderAction.getOrderActionByReferenceNumber(getReferenceNum());
    		if (omOrderActionList != null && !omOrderActionList.isEmpty())
    		{
    			if (omOrderActionList.size() == 1)
    			{
    				setOmOrderAction((OmOrderAction)omOrderActionList.get(0));
    			}
    			else
    			{
    				// several order actions share the reference number: the first one is used
    				setOmOrderAction((OmOrderAction)omOrderActionList.get(0));
    			}
    		}
    		else
    		{
    			
    			invalidEntityArr = populateInvalidEntityArr(getReferenceNum(), OrderActionCN, new String[]{OrderActionIDCN});
        		throw new EntityKeyNotFoundException(createMessage(265, new String[]{getReferenceNum()}, ErrorCode.errorCN, invalidEntityArr));
    		}
    	}

    	// Validation needs m_omOrderAction set above. It also picks m_updatableOperation and may
    	// set the confirmation flag that the next check reads.
    	if (validateInputFields() == ErrorCode.errorCN)
    	{
    		//Return success even if the validation is failed.
    		return ErrorCode.successCN;
    	}

    	// Lock order and order action, check that editing is allowed, then update
    	if (isConfirmationApproved())
    	{
    		// Every change from here on happens inside one session transaction. commit starts true
    		// and each catch clears it, so the finally block ends the transaction without
    		// committing whenever an exception leaves the try.
    		try
    		{
    			IlSession.startTransaction();
    			
    			OmOrder order = getOmOrderAction().getorder();
    			List lst = new ArrayList();
    			lst.add(order);
				orderID = order.getOrderUnitIdVal();
				IlMessage msg = null;
				// The order is locked first, through the transaction, and the order action
				// separately afterwards. An errorCN result here throws at once with a message
				// naming the order and, when lock owner display is on, its current lock owners.
				resultLockOrder = IlSession.addLocksToTransaction(lst);
	        	if(resultLockOrder == ErrorCode.errorCN)
			    {
					throw new EntityLockedException(createMessage(getLockingMsgID(),
					        		          				      getLockingMsgParams(order),
							                                      ErrorCode.errorCN, invalidEntityArr));
			    }
				if (resultLockOrder == ErrorCode.successCN)
				{
					LockManager lockMgr = LockManagerFactory.get();
					// resultLockOrderAction starts as errorCN, so an order action the lock manager
					// already holds counts as a lock failure without lockOrderAction being called.
					resultLockOrderAction = ErrorCode.errorCN; 
					if (!lockMgr.isLocked(getOmOrderAction()))
					{
						resultLockOrderAction = getOmOrderAction().lockOrderAction();
					}
					if(resultLockOrderAction == ErrorCode.errorCN)
					{
						invalidEntityArr = populateInvalidEntityArr(orderID,
       						OrderActionCN,
							new String[]{"OrderAction"});
						List<OmOrderAction> log = new ArrayList<OmOrderAction>();
						log.add(getOmOrderAction());
						// Messages pushed earlier in this call, such as by createMessage, are
						// cleared first. The lock IlMessage is then mapped by DataMapper into the
						// CIH Message carried by the exception.
						IlSession.getSession().getMessageStack().clear();
						msg = OmOrderAction.getLockExceptionMessage(log);
						Message cihMsg = new Message();
						DataMapper.map(IlSession.getSession(), msg, cihMsg);
						throw new EntityLockedException(cihMsg);
					}
				}
    			
            	// Editing is checked only after both locks are held. A refusal is thrown with the
            	// order action's reference number as the invalid entity.
            	if (!getOmOrderAction().isEditAllowed()) 
            	{
                	invalidEntityArr = populateInvalidEntityArr(getOmOrderAction().getReferenceNumberVal(), 
                								OrderActionCN, 
                	                			new String[]{OrderActionCN});
                	
                	throw new InvalidUsageException(createMessage(1000108, 
            	                		                      null, 
            	                	 	                      ErrorCode.errorCN, invalidEntityArr));

            	} 
            	else 
            	{
            		updateInputFields();
            	}
    			
			}//end of try
			catch (InvalidUsageException iue)
			{
				// The two service exceptions are rethrown unchanged after blocking the commit; the
				// generic catch below wraps anything else in InvalidUsageException.
				commit = false;
				throw iue;
			}
			catch(EntityLockedException elException)
			{
				commit = false;
				throw elException;
			}
			catch (Exception e)
			{
				commit = false;
				throw new InvalidUsageException(e);
			}
			finally
			{
				IlSession.endTransaction(commit);
		}
		}
		// Success is also returned when confirmation is not approved; in that case nothing was
		// locked or changed.
		return ErrorCode.successCN;
	}

    /**
     * The message ID chosen here and the parameter count from getLockingMsgParams both follow
     * getDisplayLockUserName, so they must change together. With the flag on, the message gets the
     * order unit ID and the lock owners; otherwise it gets the unit ID only.
     */
    private int getLockingMsgID()
    {
        return Ilinitializer.getDisplayLockUserName() ? 1000666 
                													  : 3066;
    }
    
    private String[] getLockingMsgParams(OmOrder ord)
    {
        String params[];
        
        if (Ilinitializer.getDisplayLockUserName())
        {
            // Lock owners are looked up only when they will be shown in the message.
            String owner = HrmHook.getCurrentLockOwners(ord);
            params = new String[] {ord.getOrderUnitIdVal(), owner};
        }
        else
        {
            params = new String[] {ord.getOrderUnitIdVal()};
        }
        
        return params;
    }
    /**
     * <b>Description:</b><br> service output mapping
     *
     * @return the output object
	 */
    protected Object outputMapping() throws CihBaseException
    {
        // The output carries no data from the update; it is stored in m_serviceOutput and returned
        // through its getter.
        UpdateOrderActionOutput serviceOutput = new UpdateOrderActionOutput();
        
        setServiceOutput(serviceOutput);
       
        return getServiceOutput();
    }

    /**
     * <b>Description:</b><br> mapp and set input fields to class data members
	 */
    protected void setInputFields()
    {
        OmOrderActionOperation omOperation = null;

    	// Request values are copied without validation. Null IDs and dates are stored as they are,
    	// and updateInputFields then leaves the matching order action values unchanged.
    	OrderActionDetails orderActionDetails = getOrderAction().getOrderActionDetails();
    	setExternalOAID(getOrderAction().getOrderActionDetails().getExternalOrderActionID());
    	setCustomerOAID(getOrderAction().getOrderActionDetails().getCustomerOrderActionID());
    	
        setServiceRequiredDate(orderActionDetails.getServiceRequireDate());
        
        setDueDate(orderActionDetails.getDueDate());
        
        // Each request reason is mapped by DataMapper into a fresh OmOrderActionOperation created
        // by the factory. Without a request reason list, getRelatedOperation later gets a null
        // list and returns null, so the stored reason is left untouched.
        if(orderActionDetails.getOrderActionReasonList() != null)
        {
            setReasonList(new ArrayList());
        	for(int i = 0; i < orderActionDetails.getOrderActionReasonList().length; i++)
        	{
        	    omOperation = (OmOrderActionOperation) Factory.CreateAnon(OmOrderActionOperation.class);
        	    DataMapper.map(IlSession.getSession(), 
                       orderActionDetails.getOrderActionReasonList()[i],
                       omOperation);
		        
                getReasonList().add(omOperation);
	        }
	    }       
    }

    /**
     * validateInputFields
     * @throws CihBaseException
     */
    protected ErrorCode validateInputFields() throws CihBaseException
    {
    	String reasonId = "";
        String reasonText = "";
        OmOrderActionOperation relatedOperation = null;
        DynOrderModeTP.DynOrderMode orderMode = getOmOrderAction().getorder().getOrderModeVal();
        // Read once, so every check in this call compares against the same instant.
        java.util.Date currentDate = new java.util.Date(DateTime.getCurrentTime());
        DateHolder currentPlusMaxDelayH = new DateHolder(currentDate);
    	java.util.Date systemRecommendedDueDate = null;
        java.util.Date applicationDate = null;
	    java.util.Date serviceRequireDate = null;
	    DateHolder minSrdH = new DateHolder();
	    DateHolder maxSrdH = new DateHolder();
	    java.util.Date maximumSRD = null;
	    Date productTemporaryEndDate = null;
	    InvalidEntity [] invalidEntityArr = null;
        DateTime.addMonths(currentPlusMaxDelayH, FoundationServices.getm_maxDelayPeriod());

		// Both the application date and the requested SRD are moved to the end of their day before
		// comparison. An SRD on the same day as the application date therefore compares equal and
		// passes the earlier-than check.
		applicationDate = DateTime.toEndOfDay(getOmOrderAction().getApplicationDateVal());
		// The reason is chosen from the request's reasons, not the stored ones. A single reason is
		// used whatever its type; with several, the one whose operation type code equals the order
		// action's parent relation code is used.
		relatedOperation = getRelatedOperation(getReasonList());
		
        // if order action has parent relation use related reason, else use the one and only order action operation
        if(relatedOperation != null)
		{
        	setUpdatableOperation(relatedOperation);
            reasonId = relatedOperation.getReason();
            reasonText = relatedOperation.getReasonText();
            // isValidReason reports problems by throwing; every path through it that completes
            // returns true.
            if(!isValidReason(reasonId, reasonText))
            {
                return ErrorCode.errorCN;
            }
        }

		// All date checks below run only when the request carries an SRD. They stop at the first
		// failing rule, which throws.
		if (getServiceRequiredDate() != null)
		{
			serviceRequireDate = DateTime.toEndOfDay(getServiceRequiredDate());				  

    	    productTemporaryEndDate = getOmOrderAction().getAPITEM_RELVal().getRequestedExpirationDateVal();
    	    
			systemRecommendedDueDate = CalculateRecommendedDueDate(getOmOrderAction());
	
		    maxSrdH = new DateHolder();
		    minSrdH = new DateHolder();
		    // An application date later than the current date is rejected before the SRD is looked
		    // at.
		    if (DateTime.compareDate(applicationDate, currentDate) == 1)
		    {
		        invalidEntityArr = populateInvalidEntityArr(getOmOrderAction().getreferenceNumber(), 
		        							OrderActionCN, 
		        							new String[]{applicationDateCN});
			    throw new InvalidUsageException(createMessage(785,
			    							 	new String[]{applicationDateCN,currentDateCN}, 
			    							 	ErrorCode.errorCN, invalidEntityArr));
		    }
		    
		    // The hook supplies the maximum SRD. When it does not return successCN, the maximum
		    // falls back to the application date plus the foundation's maximum delay period in
		    // months; for example, an application date on the 10th with a period of 3 gives the
		    // 10th three months later.
		    if (OmHooks.getMinMaxSRD(minSrdH, maxSrdH, applicationDate, getOmOrderAction()) != ErrorCode.successCN)
		    {
			    maxSrdH = new DateHolder(applicationDate);
			    DateTime.addMonths(maxSrdH,FoundationServices.getm_maxDelayPeriod());
			    maximumSRD = (java.util.Date)maxSrdH.getValue();
		    }
		    else
		    {
		        maximumSRD = maxSrdH.value;
		    }
		    
		    // For a group-level item, a past SRD is rejected with the SRD itself as the parameter.
		    // The later non-retroactive check rejects the same case but names the current date.
		    if(getOmOrderAction().getAPITEM_RELVal() != null && getOmOrderAction().getAPITEM_RELVal().isGroupLevel()
		    		&& DateTime.compareDate(serviceRequireDate, currentDate) == -1)
		    {
		        invalidEntityArr = populateInvalidEntityArr(getOmOrderAction().getReferenceNumberVal(), 
		        						OrderActionCN, 
		        						new String[]{srdCN});
			    throw new InvalidUsageException(createMessage(784,
			    								new String[]{srdCN, DateTime.toGUIDateFormat(serviceRequireDate)},
			    								ErrorCode.errorCN, invalidEntityArr));
			}
			
			// Validate if requested SRD is within fully dated period
		    if (DateTime.compareDate(serviceRequireDate, applicationDate) == -1)
		    {
		        invalidEntityArr = populateInvalidEntityArr(getOmOrderAction().getReferenceNumberVal(), 
		        										OrderActionCN, 
		        										new String[]{srdCN});
			    throw new InvalidUsageException(createMessage(
			    									287,
													null, 
													ErrorCode.errorCN, invalidEntityArr));
		    }				
		    // The upper bound is inclusive: an SRD equal to maximumSRD passes, and only a later
		    // one is rejected, with the maximum given in the message.
		    if (DateTime.compareDate(serviceRequireDate, maximumSRD ) == 1)
		    {
		        invalidEntityArr = populateInvalidEntityArr(getOmOrderAction().getReferenceNumberVal(), 
		        						OrderActionCN, 
		        						new String[]{srdCN});
			    throw new InvalidUsageException(createMessage(
			    									785,
			    									new String[]{srdCN, DateTime.toGUIDateFormat(maximumSRD)},
			    									ErrorCode.errorCN, invalidEntityArr));
		    }

		    // The order mode decides the remaining checks. Outside retroactive mode the SRD may
		    // not be in the past. In retroactive mode this block does not test the SRD against the
		    // current date; it checks the request's retroactive dates instead.
		    if(OmOrder.retroActiveModeCN != orderMode)
		    {
		    	if (DateTime.compareDate(serviceRequireDate, currentDate) == -1)
		    	{
			        invalidEntityArr = populateInvalidEntityArr(getOmOrderAction().getReferenceNumberVal(), 
			        						OrderActionCN, 
			        						new String[]{srdCN});
				    throw new InvalidUsageException(createMessage(
				    									 784,
				    									 new String[]{
				    									  srdCN,
				    									  DateTime.toGUIDateFormat(currentDate)
				    									 },
				    									 ErrorCode.errorCN, invalidEntityArr));
		    	}
		    }
		    else if(OmOrder.retroActiveModeCN == orderMode)
		    {
		    	Date execDate = getOrderAction().getOrderActionDetails()
		    								    .getRetroactiveInfo()
		    								    .getExecutionDate(); 
		    	Date bllStartDt = getOrderAction().getOrderActionDetails()
		    								      .getRetroactiveInfo()
		    								      .getBillingStartDate(); 
		    	Date bllEndDt = getOrderAction().getOrderActionDetails()
		    								    .getRetroactiveInfo()
		    								    .getBillingEndDate(); 
		    	// throwInvalidUsageException never returns normally, so each null check here
		    	// guards the comparisons that follow it.
		    	if(execDate == null){
		    		throwInvalidUsageException(getOmOrderAction().getReferenceNumberVal(),
	    									new String[]{OrderActionDetailsRetInfoExecutionDateCN},
	    									3047,
	    									new String[]{execDateCN}, ErrorCode.errorCN);
		    	}
		    	// The execution date must be strictly before the current date; an equal or later
		    	// date is rejected.
		    	if(DateTime.compare(execDate, currentDate) == 1 || DateTime.compare(execDate, currentDate) == 0)
		    	{
		    		throwInvalidUsageException(getOmOrderAction().getReferenceNumberVal(),
													new String[]{OrderActionDetailsRetInfoExecutionDateCN},
			    	  								785, 
			    	  								new String[]{execDateCN,currentDateCN}, ErrorCode.errorCN);
		    	}
		    	
		    	// Which billing date is mandatory depends on the order type: a cease needs the end
		    	// date, and any other type needs the start date. When both dates are given, the
		    	// start must be strictly before the end, whatever the type.
		    	if(getOmOrderAction().getOrderTypeNameVal() != OmOrderAction.actionTypeCeaseCN)
		    	{
			    	if(bllStartDt == null){
			    		throwInvalidUsageException(getOmOrderAction().getReferenceNumberVal(),
			    									new String[]{OrderActionDetailsRetInfoBillingStartDate},
			    									3047,
			    									new String[]{billingStartDateCN}, ErrorCode.errorCN);
			    	}
		    	}
		    	else
		    	{
		    		if(bllEndDt == null)
			    	{
			    		throwInvalidUsageException(getOmOrderAction().getReferenceNumberVal(),
			    									new String[]{OrderActionDetailsRetInfoBillingEndDate},
			    									3047,
			    									new String[]{billingEndDateCN}, ErrorCode.errorCN);
			    	}
		    	}
		    	if(bllStartDt != null && bllEndDt != null){
		    		
		    		if(DateTime.compareDate(bllStartDt,bllEndDt) == 1 || 
		    			DateTime.compareDate(bllStartDt,bllEndDt) == 0){
			    		throwInvalidUsageException(getOmOrderAction().getReferenceNumberVal(),
			    									new String[]{OrderActionDetailsRetInfoBillingStartDate,
			    												 OrderActionDetailsRetInfoBillingEndDate},
			    									785,
			    									new String[]{billingStartDateCN,billingEndDateCN}, ErrorCode.errorCN);
		    		}
		    	}
		    }
        
		    // For a temporary item on a cease order action, the SRD may not be later than the
		    // item's requested expiration date read earlier.
		    if(getOmOrderAction().getAPITEM_RELVal() != null
		       && getOmOrderAction().getAPITEM_RELVal().getTemporaryIndVal()
		       && (OaNameGroup.getInstance().isCeaseOA(getOmOrderAction().getOrderTypeNameVal())))
		    {
		        if(DateTime.compareDate(serviceRequireDate, productTemporaryEndDate) == 1 )
		        {
		        	invalidEntityArr = populateInvalidEntityArr(getOmOrderAction().getReferenceNumberVal(), 
		        						OrderActionCN, 
		        						new String[]{srdCN});
		        	throw new InvalidUsageException(createMessage(
		        									795,
				    							null, 
				    							ErrorCode.errorCN, invalidEntityArr));
		        }
		    }
    	    
	        // Without approved confirmation, an SRD earlier than the recommended due date throws
	        // with confirmationCN severity and the recommended date as a parameter. For example, 5
	        // negotiation days plus 10 delivery days from creation on day 1 recommends day 16, so
	        // an SRD on day 12 needs confirmation.
	        if(!isConfirmationApproved())
	        {
	            if(DateTime.compareDate(serviceRequireDate, systemRecommendedDueDate) == -1 )
	        	{
	        		invalidEntityArr = populateInvalidEntityArr(getOmOrderAction().getreferenceNumber(), 
	        									OrderActionCN, 
	        									new String[]{srdCN});				        	 
					throw new SRDEarlierThanRecommendedException(createMessage(
																1172,
																new String[]{srdCN,
																 DateTime.toGUIDateFormat(systemRecommendedDueDate)}, 
																ErrorCode.confirmationCN, invalidEntityArr));
	        	}
	        }
        }
        else
        {
            // set confirmation approved to true since service required date is null
            setConfirmationApproved(true);
        }
        
        return ErrorCode.successCN;
    }

    /**
     * <b>Description:</b><br> Checks that the supplied reason values are valid.
     *
     * @param reason the reason from the request
     * @param reasonText the reason text from the request
     * @return true if the supplied reason values are valid, false otherwise
	 */
	protected boolean isValidReason(String reason, String reasonText) throws CihBaseException
	{
	   
		// A null reason is accepted without any check. The mandatory-reason hook only rejects an
		// empty string. The reasons of action type CA are used when the order action is a
		// cancellation, and those of its own action type otherwise.
		ActionTypeTP.ActionType actionType = getOmOrderAction().getorderTypeName();
		StringTranslationTP.StringTranslation stringToTranslate = null;
		String translatedStr = null;
		InvalidEntity [] invalidEntityArr = null;
		
		if (reason != null)
		{
			if (OmHooks.isReasonFieldMandatory(getOmOrderAction()))
			{
				if ("".equals(reason)){
					invalidEntityArr = populateInvalidEntityArr(getOmOrderAction().getReferenceNumberVal(), 
							OrderActionCN, 
							new String[]{OrderActionDetailsReasonListReasonCN});
					throw new InvalidUsageException(createMessage(
							3047, 
							new String[]{ReasonCN}, 
							ErrorCode.errorCN, invalidEntityArr));
				}
			}
			
		    OrderActionParentRelationTP.OrderActionParentRelation parentRelation = getOmOrderAction().getParentRelationVal();
		        
		    boolean isCancel = false;
		    
		    // The parent relation is compared with the relations found by the codes of the amended
		    // and cancelled status constants; only a match with cancelled sets isCancel.
		    if (parentRelation == OrderActionParentRelationTP.def.findByCode(OmOrderAction.oaStatusAmendedCN.getCode()))
		        isCancel = false;
		    else if (parentRelation == OrderActionParentRelationTP.def.findByCode(OmOrderAction.oaStatusCancelledCN.getCode()))
		        isCancel = true;
		    else 
		        isCancel = false;

		    if(reason != null)
		    {       		
		    	ListSet reasons = null;
		    	if(isCancel)
			    {
		    		reasons = OmorderActionReason.getReasons(ActionTypeTP.CA);
			    }
		    	else
		    	{
		    		reasons = OmorderActionReason.getReasons(actionType);
		    	}

		        boolean validate = false;
		        
		        // loop over the reasons and see if the reason is known
		        for (Iterator itr = reasons.iterator(); itr.hasNext();)
		        {
		            // The first reason whose ID matches decides the outcome. If it requires text,
		            // null or whitespace-only text throws message 779 with the OART label
		            // translated for the session locale; otherwise the method returns true at
		            // once.
		            OmorderActionReason oar = (OmorderActionReason)itr.next();
		               
		            if(reason.equals(oar.getOrderActionReasonId()))
			        { 	
		                if(oar.isReasonTextRequired())
		                {
							// check if reasontext is null or empty
				            if(reasonText == null || "".equals(reasonText.trim()))
				            {
				            	stringToTranslate = StringTranslationTP.OART;
					            translatedStr = stringToTranslate.getDecode(
											   IlSession.getCurrentSession().getLocale());
				            	invalidEntityArr = populateInvalidEntityArr(getOmOrderAction().getReferenceNumberVal(), 
				            								OrderActionCN,
				            								new String[]{OrderActionDetailsReasonListReasonTextCN});
				            	throw new InvalidUsageException(createMessage(
				            								779, 
				            								new String[]{translatedStr}, 
				            								ErrorCode.errorCN, invalidEntityArr));
				            }            
		                }
		                return true;
		            }         
		            else
		            {
		                validate = true;
		            }
		        }       
		        
		        if(validate) 
		        {	 
		            // a reason not found in the list is still accepted
		        	return true;
		        }	
		    } 
		}
	    return true;
    }


    /**
     * <b>Description:</b><br> Calculates the recommended due date from the values of the given order action.
     *
     * @param omOrderAction the order action
     * @return the recommended due date
	 */
    protected Date CalculateRecommendedDueDate(OmOrderAction omOrderAction)
    {
        int optVal = 0;
        int nonOptVal = 0;
        DateHolder dateH = new DateHolder();
		// The order action's creation date is the base, or the current time when it has none.
		Date creationDate = omOrderAction.getCreationDateVal(); 
		if (creationDate == null)
		{
        	creationDate = new java.util.Date(DateTime.getCurrentTime());
		}
        
        // A cease counts negotiation days only; any other type adds delivery days. For example, 5
        // and 10 give the base plus 15 days, or plus 5 for a cease. A duration at the sentinel
        // value counts as 0.
        boolean isForCease = omOrderAction.getOrderTypeNameVal() == ActionTypeTP.CE;
        
        optVal = omOrderAction.getNegotiationDurationVal();
        // -2147483647 marks a value that is not available
	    if(optVal == -2147483647)
	    { 
	        optVal = 0;
	    }
	    
	    nonOptVal = optVal;
	    
	    if (!isForCease)
	    	{
	        optVal = omOrderAction.getDeliveryDurationVal();
	    
		    if(optVal == -2147483647) 
		            optVal = 0; 
	            
		    nonOptVal += optVal;
	    	}
	    dateH.value = creationDate;
	    
	    // If adding the days fails, the current time is returned instead of the shifted base date.
	    if (DateTime.addDays(dateH, nonOptVal )  == ErrorCode.successCN)
	    	return dateH.value;
    	else
    		return new java.util.Date(DateTime.getCurrentTime());

    }

    /**
     * <b>Description:</b><br> Updates the values from the request in the order action.
	 */
	protected void updateInputFields()
	{
        // The operation to change is picked from the order action's own operations by the same
        // parent relation rule used for the request's reasons, so the request reason and the
        // stored operation are matched by operation type.
        OmOrderActionOperation operationToUpdate = getRelatedOperation(getOmOrderAction().getmOrderActionOperation());
		
       	// Only values present in the request overwrite the order action; null IDs and dates leave
       	// the stored values alone.
       	if (getExternalOAID() != null)
       	    	{ 
       		getOmOrderAction().setExtReferenceNumVal(getExternalOAID());
       	    	}
       	if(getCustomerOAID() != null)
	   			{ 
       		getOmOrderAction().setcustOrderReference(getCustomerOAID());
       			} 
		
		// Reason ID and text come from the operation chosen in validateInputFields. They are
		// written to the order action and, when one was found, to its matching operation. Unlike
		// the other fields, they are copied even when null.
		if (getUpdatableOperation() != null)
		{
			getOmOrderAction().setReasonIdVal(getUpdatableOperation().getReason());
            if(operationToUpdate != null)
            {
				operationToUpdate.setReason(getUpdatableOperation().getReason());
            }
		}
		
		if (getUpdatableOperation() != null)
		{		
		getOmOrderAction().setReasonFreeTextVal(getUpdatableOperation().getReasonText());
            if(operationToUpdate != null)
            {
				operationToUpdate.setReasonText(getUpdatableOperation().getReasonText());
		}
		}
		
        if (getServiceRequiredDate() != null)
        {
            getOmOrderAction().setServiceRequiredDateVal(getServiceRequiredDate());
		}
				
        if (getDueDate() != null)
        {
            getOmOrderAction().setDueDateVal(getDueDate());
		}
	}
    
	/**
	 * Builds the CIH Message for an exception and pushes the same IlMessage onto the session
	 * message stack, so each call adds one stack entry. Severity carries the error code's value
	 * and name, such as errorCN or confirmationCN.
	 */
	private Message createMessage(int msgId, Object[] parameters, ErrorCode errCode, InvalidEntity [] entityArr)
    {
        IlMessage msg = new IlMessage(msgId, parameters, true);
        
        Message message = new Message();
        
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        message.setMessageID(String.valueOf(msgId));
        message.setMessageText(msg.getMsgText());
        message.setMessageSeverity(new MessageSeverityRVT("" + errCode.getValue(), 
                											errCode.toString()));
        message.setInvalidEntities(entityArr);
        
        return message;
    }
    
    /**
     * Returns null for a null or empty list, and the only element of a one-element list whatever
     * its type. For longer lists it returns the first operation whose type code equals the parent
     * relation code. When none matches, including when the relation code is null, the last element
     * is returned; for example, operations of types X and Y with relation Z yield the Y operation.
     */
    private OmOrderActionOperation getRelatedOperation(List operationList)
	{
		OmOrderActionOperation omOperation = null;
            
    	String parentRelation = getOmOrderAction().getParentRelationCode();
    	
        if(operationList != null)
        {
        	if(operationList.size() == 1) 
			{
 	            omOperation = (OmOrderActionOperation)operationList.get(0);
		    }
        	else
        	{
	            for(Iterator itr = operationList.iterator(); itr.hasNext();)
	            {
	                omOperation = (OmOrderActionOperation) itr.next();
	                
	                if(parentRelation != null && parentRelation.equals(omOperation.getOperationType().getCode()))
	                {
	                    return omOperation;
	                }
	            }
        	}
    	}
		return omOperation;
	}
	
	/**
	 * @return Returns the customerOAID.
	 */
	public String getCustomerOAID() {
		return m_customerOAID;
	}
	
	/**
	 * @param m_customeroaid The customerOAID to set.
	 */
	public void setCustomerOAID(String m_customeroaid) {
		this.m_customerOAID = m_customeroaid;
	}
	
	/**
	 * @return Returns the dueDate.
	 */
	public java.util.Date getDueDate() {
		return m_dueDate;
	}
	
	/**
	 * @param date The dueDate to set.
	 */
	public void setDueDate(java.util.Date date) {
		this.m_dueDate = date;
	}
	
	/**
	 * @return Returns the externalOAID.
	 */
	public String getExternalOAID() {
		return m_externalOAID;
	}
	
	/**
	 * @param m_externaloaid The externalOAID to set.
	 */
	public void setExternalOAID(String m_externaloaid) {
		this.m_externalOAID = m_externaloaid;
	}
	
	/**
	 * @return Returns the omOrderAction.
	 */
	public OmOrderAction getOmOrderAction() {
		return m_omOrderAction;
	}
	
	/**
	 * @param orderAction The omOrderAction to set.
	 */
	public void setOmOrderAction(OmOrderAction orderAction) {
		this.m_omOrderAction = orderAction;
	}
	
	/**
	 * @return Returns the orderAction.
	 */
	public OrderAction getOrderAction() {
		return m_orderAction;
	}
	
	/**
	 * @param action The orderAction to set.
	 */
	public void setOrderAction(OrderAction action) {
		this.m_orderAction = action;
	}
	
	/**
	 * @return Returns the orderUnitID.
	 */
	public String getOrderUnitID() {
		return m_orderUnitID;
	}
	
	/**
	 * @param unitID The orderUnitID to set.
	 */
	public void setOrderUnitID(String unitID) {
		this.m_orderUnitID = unitID;
	}
	
	/**
	 * @return Returns the reasonList.
	 */
	public List getReasonList() {
		return m_reasonList;
	}
	
	/**
	 * @param reasonList The reasonList to set.
	 */
	public void setReasonList(List reasonList) {
		this.m_reasonList = reasonList;
	}
	
	/**
	 * @return Returns the referenceNum.
	 */
	public String getReferenceNum() {
		return m_referenceNum;
	}
	
	/**
	 * @param num The referenceNum to set.
	 */
	public void setReferenceNum(String num) {
		this.m_referenceNum = num;
	}
	
	/**
	 * @return Returns the serviceOutput.
	 */
	public UpdateOrderActionOutput getServiceOutput() {
		return m_serviceOutput;
	}
	
	/**
	 * @return Returns the serviceOutput.
	 */
	public UpdateOrderActionOutput getUpdateOrderActionOutput() {
		// A second accessor for the same m_serviceOutput field.
		return m_serviceOutput;
	}
	
	/**
	 * @param output The serviceOutput to set.
	 */
	public void setServiceOutput(UpdateOrderActionOutput output) {
		this.m_serviceOutput = output;
	}
	
	/**
	 * @return Returns the serviceRequiredDate.
	 */
	public java.util.Date getServiceRequiredDate() {
		return m_serviceRequiredDate;
	}
	
	/**
	 * @param requiredDate The serviceRequiredDate to set.
	 */
	public void setServiceRequiredDate(java.util.Date requiredDate) {
		this.m_serviceRequiredDate = requiredDate;
	}
	
	/**
	 * @return Returns the confirmationApproved.
	 */
	public boolean isConfirmationApproved() {
		return m_confirmationApproved;
	}
	
	/**
	 * @param approved The confirmationApproved to set.
	 */
	public void setConfirmationApproved(boolean approved) {
		this.m_confirmationApproved = approved;
	}
	/**
	 * @return Returns the updatableOperation.
	 */
	public OmOrderActionOperation getUpdatableOperation() {
		return m_updatableOperation;
	}
	/**
	 * @param operation The updatableOperation to set.
	 */
	public void setUpdatableOperation(OmOrderActionOperation operation) {
		this.m_updatableOperation = operation;
	}

	/**
	 * Must be called before inputMapping. It supplies the order action that inputMapping reads and
	 * the confirmation flag that validation and executeImpl consult.
	 */
	public void setUpdateOrderActionInput(
			UpdateOrderActionInput updateOrderActionInput) {
		
		setConfirmationApproved(updateOrderActionInput.isConfirmationChecksApproved());
		setOrderAction(updateOrderActionInput.getOrderAction());
		
	}
	
	
	// builds the invalid entity for the given attributes and throws an InvalidUsageException with the given message
	public void throwInvalidUsageException(String invalidEntityID, 
										   String[] invalidAttrs, 
										   int msgId, 
										   String[] parameters,
										   ErrorCode errCode) throws InvalidUsageException{

		InvalidEntity [] invalidEntityArr = null;
		// Although declared void, this method never returns normally, so callers can use it like a
		// throw statement. The invalid entity type is always OrderAction.
		invalidEntityArr = populateInvalidEntityArr(invalidEntityID, 
								   OrderActionCN, 
								   invalidAttrs);
    	throw new InvalidUsageException(createMessage(
    									msgId, 
										parameters, 
										errCode,
										invalidEntityArr));
	}

	/**
	 * Wraps one InvalidEntity in a one-element array. The ID may be null, as in inputMapping when
	 * no key is known yet.
	 */
	private InvalidEntity[] populateInvalidEntityArr (String iInvalidEntityID, 
														 String iInvalidEntityType, 
														 String[] iInvalidAttributesArr){
		
		InvalidEntity[] oInvalidEntityArr = new InvalidEntity[1];
		oInvalidEntityArr[0] = new InvalidEntity();
		oInvalidEntityArr[0].setInvalidEntityID(iInvalidEntityID);		
		oInvalidEntityArr[0].setInvalidEntityType(iInvalidEntityType);
		oInvalidEntityArr[0].setInvalidAttributes(iInvalidAttributesArr);
		
		return oInvalidEntityArr;
	}
	
}
