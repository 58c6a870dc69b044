package mellano.oms.oem;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ProcessObject;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AllocTypeHolder;
import mellano.oms.infra.domains.AllocTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.RecontactPeriodTP;
import mellano.oms.ocs.OrderActionParam;
import mellano.oms.oshooks.AlHook;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmancust.OmOrderActionAddition;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;

/**
 * Abstract persistent order action. Accessors ending in Val never throw: any failure pushes
 * message 3009 on the session message stack and returns null, errorCN or -2147483647, so callers
 * must check the result or the stack.
 */
public abstract class OmOrderAction extends OmOrderUnit implements ProcessObject, Persistent, OnCreate, OnLoad {

	/**
	 * Shared by every instance and read by New on each call. Changing it changes how
	 * organizationOwnerId is set for all order actions created afterwards in this JVM.
	 */
	public static String assignmentType = "T";

	public OmDocInfo getOA_DOCSVal() {
	    try {
	        return getOA_DOCS(); 
	    }
	    catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);     
	        return null; // Compiler needs it
	    }
	}

	/**
	* Set by value
	*/
	public ErrorCode setOA_DOCSVal(OmDocInfo newval) {
	    try {
	        setOA_DOCS(newval);
	        return ErrorCode.successCN;
	    }
	    catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);     
	        return ErrorCode.errorCN; // Compiler needs it
	    }
	} 
	/*
	********************************************************************
	*    The group of Accessor functions for persistent attribute     * 
	*                   OrderActionGroup	OA_GROUP
	********************************************************************
	*/
	/**
	* Get by value
	*/
	public OrderActionGroup getOA_GROUPVal() {
	    try {
	        return getOA_GROUP();
	    } catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	        return null; // Compiler needs it
	    }
	}
	/**
	 * Returns null when no group is set or its activity name differs, including when activityName
	 * is null.
	 */
	public OrderActionGroup getOAGroupByActivityName(String activityName) {
	    try {
	        if (
	            getOA_GROUP()==null ||
	            !getOA_GROUP().getActivityNameVal().equals(activityName)
	        ){
	        	return null;
	        } else {
	        	return getOA_GROUP();
	        }
	    } catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, 
	                e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	        return null; // Compiler needs it
	    }
	}
	
	/**
	* Set by value
	*/
	public ErrorCode setOA_GROUPVal(OrderActionGroup newval) {
	    try {
	        setOA_GROUP(newval);
	        return ErrorCode.successCN;
	    } catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	        return ErrorCode.errorCN; // Compiler needs it
	    }
	}
	
	
	public ErrorCode deleteGroup(String activityName){
		try {
			// With no group set this throws, so errorCN is returned with a message pushed. A name
			// mismatch returns errorCN without one.
			if (getOA_GROUP().getActivityNameVal().equals(activityName)) {
				setOA_GROUP(null);
				return ErrorCode.successCN;
			} else {
				return ErrorCode.errorCN;
			}
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, 
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN; // Compiler needs it
		}
	}//method deleteGroup ends here

	/*
	********************************************************************
	*    The group of Accessor functions for persistent attribute     * 
	*                   Date	ceaseServiceRequiredDate
	********************************************************************
	*/
	/**
	* Get by value
	*/
	public Date getceaseServiceRequiredDateVal() {
	    try {
	        return getceaseServiceRequiredDate();
	    }
	    catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg); 
	        return null; // Compiler needs it
	    }
	}
	/**
	* Set by value
	*/
	public ErrorCode setceaseServiceRequiredDateVal(Date newval) {
	    try {
	        setceaseServiceRequiredDate(newval);
	        return ErrorCode.successCN;
	    }
	    catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg); 
	        return ErrorCode.errorCN; // Compiler needs it
	    }
	}
	
	
	/**
	 * Failures surface only on the message stack, since nothing is returned.
	 */
	public void setPriorityNeg (int newVal) {
	    try {   		
	        setpriorityNeg(newVal);
	    } catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	    }
	}
	
	/*
	********************************************************************
	*    The group of Accessor functions for persistent attribute     * 
	*                   Integer	priorityNeg
	********************************************************************
	*/
	/**
	* Priority Number For Negotiation Engine
	*/
	public int getPriorityNegVal()
	    {
	        try
	        {
	            // -2147483647 marks the priority as not yet computed. New stores it, and the first
	            // read here replaces it from TBNEG_PRIORITY or with the id-based fallback.
	            if(getpriorityNeg() == -2147483647)
	            {
                    DataStore ds = DataStore.find("GEN_DS");
                    JdbcConnector jdbcConn = (JdbcConnector)ds.getConnector();
                    Connection conn = jdbcConn.getConnection();
                    PreparedStatement stmt = null;
                    ResultSet resSet = null;
                    int priority;
	                
                    try
	                {
	                    // Returning here runs the finally block, so the connection is still
	                    // released. It skips the fallback below, so the value stays unset and the
	                    // lookup repeats on the next call.
	                    ApItem apItem = getAPITEM_RELVal();
                        if(apItem == null){
                            return -2147483647;
                        }
                                                        
                        String serviceType = Utils.strCast(apItem.getServiceTypeVal());   
                        
                        // Get the priority according to the service type and process name
                        String query = "SELECT TBNEG_PRIORITY.PRIORITY FROM " + 
                        "TBNEG_PRIORITY WHERE TBNEG_PRIORITY.SERVICE_TYPE = ?" +
                        " AND " +
                        "(TBNEG_PRIORITY.PROCESS_NAME = ? OR " + 
                        "TBNEG_PRIORITY.PROCESS_NAME IS NULL) " +                   
                        "ORDER BY TBNEG_PRIORITY.PROCESS_NAME";
                        stmt = conn.prepareStatement(query);
                        stmt.setString(1, serviceType);
                        // For a global order action, New stores the process name in initialBpName,
                        // not bpName.
                        stmt.setString(2, Utils.strCast(getbpName()));
                        resSet = stmt.executeQuery();  
                        if(resSet != null){
                            if(resSet.next()){
                                priority = resSet.getInt(1);
                                // Stored so later calls return it without a database round trip.
                                setpriorityNeg(priority);
                            }
                        }               
	                }
	                
	                catch (SQLException e) 
	                {
	                    IlMessage msg1 = new IlMessage(3009, e, true);
	                    IlSession.getSession().getMessageStack().push(msg1);    
	                }
	                finally 
	                {
	                    // Each close has its own try, so a failure closing one resource does not
	                    // stop the others from being closed.
	                    try 
	                    {
	                        if (null != stmt) 
	                        {
	                            stmt.close();
	                        }
	                    }
	                    catch(Exception e) 
	                    {
	                        IlMessage msg1 = new IlMessage(
	                                1000507, "Statement", e, true);
	                        IlSession.getSession().getMessageStack().push(msg1);    
	                    }
	                    try 
	                    {
	                        if (null != resSet) 
	                        {
	                            resSet.close();
	                        }
	                    }
	                    catch(Exception e) 
	                    {
	                        IlMessage msg1 = new IlMessage(
	                          1000507, "ResultSet", e, true);
	                        IlSession.getSession().getMessageStack().push(msg1);    
	                    }
	                    if(conn != null)
	                    {
	                        // The connection is handed to the app server cleanup before it is
	                        // closed.
	                        AppServerInfoFactory.get().cleanupConnection(conn);
	                        try 
	                        {
	                            conn.close();
	                        }
	                        catch (SQLException e) 
	                        {
	                            IlMessage msg1 = new IlMessage(
	                                    1000507, "Connection", e, true);
	                            IlSession.getSession().getMessageStack().push(msg1);    
	                        }
	                    }
	                }
                    // Reached when no row matched or the query failed. The fallback derives a
                    // priority from the order unit id, e.g. hashCode 42 gives 1000042. A negative
                    // hashCode gives a lower value, and the sum wraps on int overflow.
                    if(getpriorityNeg() == -2147483647){
                        setpriorityNeg(1000000 + getOrderUnitIdVal().hashCode());
                    }
	            }
		        return getpriorityNeg();
	        }
	        catch (Exception ex1)
	        {
	            IlMessage msg = new IlMessage(3009, ex1, true);
	            IlSession.getSession().getMessageStack().push(msg);
	            return -2147483647;
	        }
	    }
	/**
	 * Callback comparing two order actions, given by their ids, by negotiation priority.
	 * Returns the difference of the first priority and the second one, 0 if an id is null.
	 */
    public static int  compareByPriorityNegCb(String firstId, String secondId ){
        try {
        	OmOrderAction firstOA = null;
        	OmOrderAction secondOA = null;
        	
        	// Treating a missing id as equal keeps the two null cases from needing entity lookups.
        	if (firstId == null || secondId == null) {
        		return 0;
        	}
        	
        	// The holder starts empty; getEntityByKey fills value. If no entity is found, the
        	// dereference below throws and the catch returns -2147483647, which orders the first
        	// id before the second.
        	AnyObjectHolder firstOAH = new AnyObjectHolder(firstOA);
        	
        	IlQuery.getEntityByKey(OmOrderAction.class, firstId, firstOAH);
        	firstOA = (OmOrderAction) firstOAH.value;
            
            AnyObjectHolder secondOAH = new AnyObjectHolder(secondOA);
            IlQuery.getEntityByKey(OmOrderAction.class, secondId, secondOAH);
            secondOA = (OmOrderAction) secondOAH.value;
            
        	int firstPR = firstOA.getPriorityNegVal();
        	int secondPR = secondOA.getPriorityNegVal();
        	
        	// A negative result means the first order action has the lower negotiation priority
        	// value.
        	return (firstPR - secondPR); 
        	
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
        
    }
    
    
    /**
     * Builds a standalone placeholder order action with no order, parent "NA", status FI and
     * inactive. Returns null if id allocation or entity creation fails; the status held in
     * oStatusH is not inspected.
     */
    public static OmOrderAction  NewFictitious(String iCustomerId) {
		try {
			ErrorCode oStatus = null;
			ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

			String newId = OmObj.getNewOrderUnitId(oStatusH);


			OmOrderAction orderAct = null;

			if (newId == null) {
				return null;
			}

			IlEntityHolder orderActH = new IlEntityHolder(orderAct);
			if (Factory.createEntity(OmOrderAction.class , Utils.strCast(newId), orderActH) != ErrorCode.successCN) {
				orderAct = (OmOrderAction)orderActH.value;
				return null;
			}

			orderAct = (OmOrderAction)orderActH.value;
			orderAct.setorderUnitId(newId);
			orderAct.setparentOrderUnitId("NA");
			orderAct.setorder(null);
			orderAct.setorderTypeName(ActionTypeTP.PR);
			orderAct.setcustomerId(iCustomerId);
			orderAct.setparentRelation(OrderActionParentRelationTP.NA);
			orderAct.setorderActionStatus(OrderActionStatusTP.FI);
			orderAct.setisActive(BooleanValTP._0);
			return orderAct;
			
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);     
			return null; // Compiler needs it
		}
	}

    /**
     * Creates and fully initialises an order action under orderActionDetails' parent. Returns
     * null, with a message pushed, on any failure. The parent must be an OmOrder or an
     * OmOrderAction whose order can be resolved.
     */
    public static OmOrderAction New(OrderActionParam orderActionDetails) {
		try{
			OmOrderUnit parent = orderActionDetails.getparentOrderUnit();
			Date dCurrentDate = orderActionDetails.getcurrentDate();
			String sRefNum = null;
			AllocTypeTP.AllocType allocationType = null;

			IlSession session = IlSession.getSession();
			OmOrderAction lastOA = (OmOrderAction)session.getLastNegProcessObjectVal();

			ErrorCodeHolder oStatusH = new ErrorCodeHolder();
			String newId = OmObj.getNewOrderUnitId(oStatusH);
			if (newId==null) { return null; }

			OmOrderAction orderAct = null;

			IlEntityHolder orderActH = new IlEntityHolder(orderAct);
			if(Factory.createEntity("mellano.oms.oem.OmOrderAction" , Utils.strCast(newId), orderActH) != ErrorCode.successCN){
				return null;
			}

			orderAct = (OmOrderAction)orderActH.value;
			orderAct.setorderUnitId(newId);
			orderAct.setparentOrderUnitId(parent.getOrderUnitIdVal());
			orderAct.setorderTypeName(orderActionDetails.getorderActionType());
			orderAct.setcustomerId(orderActionDetails.getcustomerId());
			orderAct.setparentRelation(orderActionDetails.getparentRelation());
		
			// Overwritten below according to assignmentType.
			orderAct.setorganizationOwnerId(orderActionDetails.getownerId());
			orderAct.setcreatorId(orderActionDetails.getownerId());

			orderAct.setlanguage(orderActionDetails.getlanguageCode());
			orderAct.setownerRole(orderActionDetails.getownerRole());
			orderAct.setprivsKey(orderActionDetails.getprivsKey());
			orderAct.seticsImplLib(orderActionDetails.geticsLib());
			// A global order action keeps the process name only as its initial one.
			if (orderActionDetails.isGlobalOA()) {
                orderAct.setinitialBpName(orderActionDetails.getbusinessProcessName());
			} else {
                orderAct.setbpName(orderActionDetails.getbusinessProcessName());
			}
			orderAct.setassignmentHistory(Collections.EMPTY_LIST);
			orderAct.addassignmentHistory(-2);
			orderAct.setbackAssignmentId(null);
			orderAct.setlastUpdatedUserVal(orderActionDetails.getownerId());

			// Initiation of organizationOwnerId 
			if(assignmentType.equals("U")){
				orderAct.setorganizationOwnerId(orderActionDetails.getownerId());
			}else if(assignmentType.equals("T")){
				// With the default "T" the owner is the session's team, not the owning user.
				orderAct.setorganizationOwnerId(Utils.strCast(session.getTeamVal()));
			}else{
				orderAct.setorganizationOwnerId(null);
			}

			if (orderAct.geticsImplLib() != null) {
                orderAct.setxmlFileName(orderAct.geticsImplLib().getXmlFileName());
                orderAct.setincomingXmlId(orderAct.geticsImplLib().getXmlFileId());
			} else {
                // incomingXmlId is a double, so NaN is used where there is no id.
                orderAct.setxmlFileName(null);
                orderAct.setxmlFilePath(null);
                orderAct.setincomingXmlId(Double.NaN);
			}

			orderAct.setAPITEM_REL(orderActionDetails.getAPITEM_refVal());
			orderAct.setOMORDER_ACTION_CHILDs(EpiCollections.EMPTY_LISTSET);
			orderAct.setOMREMARKs(EpiCollections.EMPTY_LISTSET);


			// The id is recorded only when the session has no last negotiation process object.
			if (lastOA == null) {
				session.setnewPOIdsVal(newId);          
			}

			// A direct child of an order is the main action. A child of another order action takes
			// the order from that action and is not main.
			if (parent instanceof OmOrder) {
				orderAct.setorder((OmOrder)parent);
                orderAct.setisMain(BooleanValTP._1);            
			} else {
                orderAct.setorder(((OmOrderAction)parent).getOrderVal(true));
                orderAct.setisMain(BooleanValTP._0);
			}                
            orderAct.setsalesChannel(orderAct.getorder() != null ? orderAct.getorder().getSalesChannelVal() : session.getSalesChannel());
            
            // The order is dereferenced from here on, so a parent with no resolvable order fails
            // here and New returns null.
            int noc = orderAct.getorder().getnumOfChildren();
			orderAct.getorder().setnumOfChildren(noc+1);
			
			// Cancel and amend actions draw successive reference numbers from the parent. The
			// parent's last used number is seeded from its own reference number and then advanced,
			// so siblings never reuse one. Other actions get the new id plus "A", e.g. "12345A".
			if (orderAct.getparentRelation() == OrderActionParentRelationTP.CA || orderAct.getparentRelation() == OrderActionParentRelationTP.AM) {
				StringHolder sRefNumH = new StringHolder(sRefNum);
				if (parent.getLastUsedRefNumber() == null) {
					parent.setLastUsedRefNumber(parent.getreferenceNumber());
				}
				OmHooks.getNextReferenceNumber(orderAct, parent.getLastUsedRefNumber(), sRefNumH);
				sRefNum = sRefNumH.value;
				parent.setLastUsedRefNumber(sRefNum);
			} else {
				sRefNum = newId+"A";
			}
			orderAct.setreferenceNumber(sRefNum);

			orderAct.setLastUsedRefNumber(sRefNum);               

			orderAct.setorderActionStatus(OrderActionStatusTP.IN);
			orderAct.setisActive(BooleanValTP._1);
			orderAct.setconfigOA(Ilconstant.regular);
			// A cancel applies from now; other actions inherit the order's application date.
			if (orderAct.getparentRelation() == OrderActionParentRelationTP.CA) {
				orderAct.setapplicationDate(dCurrentDate);
			} else {
				orderAct.setapplicationDate(orderAct.getorder().getApplicationDateVal());
			}
			orderAct.setdueDate(dCurrentDate);
			orderAct.setserviceRequiredDate(orderAct.getorder().getServiceRequiredDateVal());
			orderAct.setpriority(orderAct.getorder().getpriority());
			orderAct.setcontactId(orderAct.getorder().getcontactId());
			orderAct.setorderUnitType(orderAct.getorder().getorderUnitType());
            orderAct.seteventCounter(0);
			orderAct.setALQT_GROUPs(EpiCollections.EMPTY_LISTSET);
			orderAct.setearlyDate(null);
			orderAct.setcaseId(null);
			orderAct.setinitialCaseId(null);
			orderAct.setactiveCaseId(null);
			orderAct.setOA_MILESTONEs(EpiCollections.EMPTY_LISTSET);
			orderAct.setquantity(0);
			orderAct.setsystemCancelReason(null);
			orderAct.setparentAssociateId(null);
			orderAct.setASSOCIATED_OAs(EpiCollections.EMPTY_LISTSET);
			// -2147483647 is used throughout as the not-set value for integer attributes.
			orderAct.setqSequenceNum(-2147483647);
			orderAct.setAP_VERSIONs(EpiCollections.EMPTY_LISTSET);
			orderAct.setOA_ASSIGNMENTs(EpiCollections.EMPTY_LISTSET);
			
			orderAct.setnegotiationDuration(-2147483647);
			orderAct.setdeliveryDuration(-2147483647);
			orderAct.setnotificationDuration(-2147483647);
			orderAct.setsplitStepName(null);
			orderAct.setcancelReason(null);
			orderAct.setscheduleRendezvousInd(false);
			orderAct.setchildrenIds(Collections.EMPTY_LIST);
			// Leaves the negotiation priority for getPriorityNegVal to compute on first read.
			orderAct.setpriorityNeg(-2147483647);
			orderAct.setcontinueOA(0);
			orderAct.setNEG_ASSIGNMENTs(EpiCollections.EMPTY_LISTSET);
			orderAct.setdescendantsFlags(0);
            orderAct.setisOnHold(false);
			orderAct.setstrConfigOA(null);
			orderAct.setaddProductToOfferInd(false);

			// The addition may return another instance, so every later setter goes to the returned
			// object.
			orderAct = OmOrderActionAddition.createNewOrderActionAddition(newId,orderAct);

			AllocTypeHolder allocationTypeH = new AllocTypeHolder(allocationType);
			// Runs after the addition so the hook sees the fully initialised order action.
			AlHook.getAssignmentAllocationType(orderActionDetails.getbusinessProcessName(),orderAct,allocationTypeH);
			allocationType = allocationTypeH.value;

			orderAct.setassignmentAllocationType( allocationType);

			orderAct.setceaseServiceRequiredDate(null);
			orderAct.setreasonId(null);
			orderAct.setreasonFreeText(null);
			// The initial NP status object is created under the same id as the order action.
			OmStatus.createOMSTATUS(newId, OmOaStatusTP.NP, new OmStatusHolder());
			orderAct.sethistorySTATUS(EpiCollections.EMPTY_LISTSET);
			orderAct.setinstAddressType(null);
			orderAct.setcustomerWillReContactInd(false);
			orderAct.setrecontactPeriod(RecontactPeriodTP._1);
			orderAct.setrecontact_in_month(-2147483647);
			orderAct.setrecontact_in_year(-2147483647);
			orderAct.setextReferenceRemark(null);
			orderAct.setextReferenceNum(null);
			orderAct.setcreationDate(dCurrentDate);			
			orderAct.setorderUnitPROVISIONING_INFO(OmProvisioningInfo.createProvisioningInfoObj(newId));
			orderAct.setOA_DOCS(OmDocInfo.createDocumentInfoObj(newId));

			// This is for the feature of order action group.
			orderAct.setOA_GROUP(null);
			orderAct.setcancelAllowed(CancelAllowedTP.IM);
			// Customizable Order Actions
			OmHooks.handleCustomizedParameters(orderAct);

			return orderAct;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);     
			return null; // Compiler needs it
		}
    }

    public Date getProvisioningCompletionDateVal(){
        try{
        	// Returns null, with a message pushed, when no provisioning info is attached.
        	return getorderUnitPROVISIONING_INFO().getProvisioningCompletionDateVal();
        }catch (Exception ex){
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
}
