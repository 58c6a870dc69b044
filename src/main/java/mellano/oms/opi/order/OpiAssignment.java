/*
 * Models an assignment element with three string attributes and up to three child objects, plus
 * helpers that build its data from server-side entities. getAttributes and putAttribute map
 * displayName, orderActionId and orderActionRefNum. getElements and putElement handle the details,
 * order info and product info children, emitting each only when set. getObjectFromTaskForPlanView
 * turns a TaskForPlanView into an AssignmentPool: it looks up the Assignment by step instance id,
 * loads its OmOrderAction by key and copies its data through fillOQS_ASSIGNMENT_POOLbyOA, storing
 * the view in viewAssignment on the way. Helper failures push an IlMessage with code 3009 onto the
 * session message stack and return null or errorCN instead of throwing.
 */
package mellano.oms.opi.order;

import mellano.epi.util.IdGen;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.alcore.Query;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.oqs.AssignmentPool;
import mellano.oms.oqs.AssignmentPoolHolder;
import mellano.oms.oqs.ExceptionPool;
import mellano.oms.oqs.TaskForPlanView;

import java.util.Map;

/**
 * OpiAssignment is an entity that describes Assignment
*/
public class OpiAssignment extends OpiElement{

    /**
     * Name, XML type and presence flag constants per attribute; all three are marked REQUIRED, and
     * getAttributes emits each even when its value is null.
     */
    public static final String atch$displayName$XMLAttributeName = "displayName";
    public static final String atch$displayName$XMLAttributeType = "CDATA";
    public static final String atch$displayName$XMLAtrType = "REQUIRED";
    public static final String atch$orderActionRefNum$XMLAttributeName = "orderActionRefNum";
    public static final String atch$orderActionRefNum$XMLAttributeType = "CDATA";
    public static final String atch$orderActionRefNum$XMLAtrType = "REQUIRED";
    public static final String atch$orderActionId$XMLAttributeName = "orderActionId";
    public static final String atch$orderActionId$XMLAttributeType = "CDATA";
    public static final String atch$orderActionId$XMLAtrType = "REQUIRED";
    public static final String atch$assignmentDetails$XMLElementName =  "assignmentDetails";
    public static final String atch$assignmentOrderInfo$XMLElementName =  "assignmentOrderInfo";
    public static final String atch$assignmentProductInfo$XMLElementName =  "assignmentProductInfo";
    public static final String atch$OpiAssignment$XMLElementName =  "assignment";
    public static final String atch$OpiAssignment$DOCTYPE =  "service";

    /**
     * The last TaskForPlanView passed to getObjectFromTaskForPlanView; each such call overwrites
     * it, and getViewAssignmentVal exposes it.
     */
    private TaskForPlanView viewAssignment;

    public static final String displayNameCN = "displayName";
    public static final String orderActionIdCN = "orderActionId"; 
    public static final String orderActionRefNumCN = "orderActionRefNum";
    
    protected TaskForPlanView getviewAssignment() { return viewAssignment; }
    protected void setviewAssignment(TaskForPlanView val) { viewAssignment = val; }

	public Grammar getGrammar() throws IllegalValueException{ 
    return OpiResponseGrammar.create();
    }
    public Map getAttributes() throws IllegalValueException{
        Map attList = super.getAttributes();
        attList.put("displayName", new NameValuePair("displayName", getdisplayName()));
        attList.put("orderActionId", new NameValuePair("orderActionId", getorderActionId()));
        attList.put("orderActionRefNum", new NameValuePair("orderActionRefNum", getorderActionRefNum()));
        return attList;
    }
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException{
        if(super.putAttribute(pair))
            return true;
        if(pair.getName().equals("displayName"))  {
            setdisplayName(pair.toString());
            return true;
        }
        if(pair.getName().equals("orderActionId"))  {
            setorderActionId(pair.toString());
            return true;
        }
        if(pair.getName().equals("orderActionRefNum"))  {
            setorderActionRefNum(pair.toString());
            return true;
        }
        return false;
    }
    public Map getElements() throws IllegalValueException{
        Map elmMap = super.getElements();
        // Children are added only when non-null, so an assignment without details produces no
        // assignmentDetails entry.
        if(getassignmentDetails() != null)  
            elmMap.put("assignmentDetails", new NameValuePair("assignmentDetails", getassignmentDetails()));
        if(getassignmentOrderInfo() != null)  
            elmMap.put("assignmentOrderInfo", new NameValuePair("assignmentOrderInfo", getassignmentOrderInfo()));
        if(getassignmentProductInfo() != null)  
            elmMap.put("assignmentProductInfo", new NameValuePair("assignmentProductInfo", getassignmentProductInfo()));
        return elmMap;
    }
    public boolean putElement(NameValuePair pair) throws IllegalValueException{
        if(super.putElement(pair))
            return true;
        if(pair.getName().equals("assignmentDetails"))  {
            // The casts assume each child pair carries the matching Opi type; any other value type
            // throws ClassCastException to the caller.
            setassignmentDetails((OpiAssignmentDetails)pair.getValue());
            return true;
        }
        if(pair.getName().equals("assignmentOrderInfo"))  {
            setassignmentOrderInfo((OpiAssignmentOrderInfo)pair.getValue());
            return true;
        }
        if(pair.getName().equals("assignmentProductInfo"))  {
            setassignmentProductInfo((OpiAssignmentProductInfo)pair.getValue());
            return true;
        }
        return false;
    }
    public boolean hasData () {
        try{
            // getAttributes always adds three entries, so this is true whenever both map builders
            // complete; only an exception makes it false.
            if(getElements().size() > 0 || getAttributes().size() > 0)
                return true;
            return false;
        } catch(Exception e) { 
             return false;
        }
    }

    private String displayName = null;
    
    public String getdisplayName(){
    	return displayName;
    }
    public void setdisplayName(String _data){
        displayName = _data;
    }
    private String orderActionId = null;
    
    public String getorderActionId(){
    	return orderActionId;
    }
    public void setorderActionId(String _data){
        orderActionId = _data;
    }
    private String orderActionRefNum = null;
    
    public String getorderActionRefNum(){
    	return orderActionRefNum;
    }
    public void setorderActionRefNum(String _data){
        orderActionRefNum = _data;
    }
    private OpiAssignmentDetails assignmentDetails = null;
    public OpiAssignmentDetails getassignmentDetails(){
    	return assignmentDetails;
    }
    public void setassignmentDetails(OpiAssignmentDetails _data){
        assignmentDetails = _data;
    }
    private OpiAssignmentOrderInfo assignmentOrderInfo = null;
    public OpiAssignmentOrderInfo getassignmentOrderInfo(){
    	return assignmentOrderInfo;
    }
    public void setassignmentOrderInfo(OpiAssignmentOrderInfo _data){
        assignmentOrderInfo = _data;
    }
    private OpiAssignmentProductInfo assignmentProductInfo = null;
    public OpiAssignmentProductInfo getassignmentProductInfo(){
    	return assignmentProductInfo;
    }
    public void setassignmentProductInfo(OpiAssignmentProductInfo _data){
        assignmentProductInfo = _data;
    }
        public TaskForPlanView  getViewAssignmentVal() {
            return  getviewAssignment();
        }
        public void setViewAssignmentVal(TaskForPlanView newval) {
            setviewAssignment(newval);
        }
    // This query finds the Assignment in the Server by the key attributes specified
        public AssignmentPool getObjectFromTaskForPlanView(Object o) {	    
			try {
				new TypedList(Object.class);
	            // The anonymous pool is the fallback result, returned unfilled when o is not a
	            // TaskForPlanView or when no order action is loaded for the assignment.
	            AssignmentPool oqsAssignment = (AssignmentPool)mellano.oms.infra.Factory.CreateAnon(AssignmentPool.class);
	            OmOrderAction orderAction = null;
	            String oaId = null;
				TaskForPlanView obj = null;
				if (!(o instanceof TaskForPlanView)) {
					return oqsAssignment;
				}
	            obj = (TaskForPlanView) o;
	            // The view is stored before any lookup, so it is kept even when the assignment
	            // lookup later yields null.
	            setviewAssignment(obj);
	            String stepInstanceId = obj.getTrueEntityIdVal();
				// The view's entity id serves as the step instance id; when no Assignment matches,
				// the method returns null rather than the empty pool.
				Assignment assignment = getAssignment(stepInstanceId);
	            if (assignment != null) {
	            	oaId = assignment.getOrderActionIdVal();
	                // getEntityByKey writes its result into orderActionH.value; if it leaves that
	                // value null, the empty pool is returned.
	                AnyObjectHolder orderActionH = new AnyObjectHolder(orderAction);
	                IlQuery.getEntityByKey(OmOrderAction.class, Utils.strCast(oaId), orderActionH);
	                orderAction = (OmOrderAction) orderActionH.value;
	            	if(orderAction != null) {
	            		AssignmentPoolHolder oqsAssignmentH = new AssignmentPoolHolder(oqsAssignment);
	        			// The fill method replaces the holder's value with a newly created pool,
	        			// so the result must be read back from the holder rather than from
	        			// oqsAssignment.
	        			fillOQS_ASSIGNMENT_POOLbyOA(orderAction, stepInstanceId, obj.getAssignmentNameVal(), oqsAssignmentH);
	        			oqsAssignment = oqsAssignmentH.value;
	            	}
	            	return oqsAssignment;
	            }
	            else {
	            	return null;
	            }
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
       					 // On any exception the error is recorded on the session's message stack
       					 // and null is returned. A caller can tell a failure from a missing
       					 // assignment only by checking that stack.
       					 IlSession.getSession().getMessageStack().push(msg);
       					return null;
			}
        }
        
		/**
		 * Static helper that needs no OpiAssignment instance. The assignment name comes from the
		 * caller; every other field is read from the order action, its order and its related item.
		 */
		public static void fillOQS_ASSIGNMENT_POOLbyOA(OmOrderAction orderAction, String stepInstanceId, DescTextTP.DescText assignmentName, AssignmentPoolHolder o_oqsAssignment) {
		    try {
		    	// A new pool with a fresh unique id replaces whatever the caller put in the
		    	// holder, so the caller's original object is never filled.
		    	o_oqsAssignment.value = (AssignmentPool) AssignmentPool.create(IdGen.uniqueId());
		        o_oqsAssignment.value.setAssignmentIdVal(stepInstanceId);
		    	// The pool's order action id comes from the order unit id, and the order-level
		    	// fields are read through getOrderVal(false).
		    	o_oqsAssignment.value.setOrderActionIdVal(orderAction.getOrderUnitIdVal());
		    	o_oqsAssignment.value.setOrderActionReferenceNumberVal(orderAction.getReferenceNumberVal());
                o_oqsAssignment.value.setNameVal(assignmentName);
                o_oqsAssignment.value.setCustomerIdVal(orderAction.getCustomerIdVal());
                o_oqsAssignment.value.setCreationDateVal(orderAction.getApplicationDateVal());
                o_oqsAssignment.value.setGroupNameVal(orderAction.getOrderVal(false).getProjectNameVal());
                o_oqsAssignment.value.setOrderActionDueDateVal(orderAction.getDueDateVal());
                o_oqsAssignment.value.setOrderActionPriorityVal(orderAction.getPriorityVal());
                o_oqsAssignment.value.setOrderActionTypeVal(orderAction.getOrderTypeNameVal());
                o_oqsAssignment.value.setOrderModeVal(orderAction.getOrderVal(false).getOrderModeVal());
                o_oqsAssignment.value.setOrderReferenceNumberVal(orderAction.getOrderVal(false).getReferenceNumberVal());				
				// Service id and catalog item caption are copied only when the related item's
				// version state is not FI; for FI both are set to null.
				if(orderAction.getAPITEM_RELVal().getVersionStateVal() != APStateTP.FI) {
					o_oqsAssignment.value.setServiceIdVal(orderAction.getAPITEM_RELVal().getServiceIdVal());
					o_oqsAssignment.value.setItemCaptionVal(orderAction.getAPITEM_RELVal().getCatalogItem().getCaptionVal());
				}
				else {
					o_oqsAssignment.value.setServiceIdVal(null);
					o_oqsAssignment.value.setItemCaptionVal(null);
				}
				o_oqsAssignment.value.setGroupNameVal(orderAction.getOrderVal(false).getProjectNameVal());
		    	o_oqsAssignment.value.setParentRelationVal(orderAction.getParentRelationVal());				
			}
				catch (Exception e) {
				// An exception part way through leaves the holder with a pool whose fields are set
				// only up to the failing step; the error is recorded, not rethrown.
				IlMessage msg = new IlMessage(3009, e, true);
								IlSession.getSession().getMessageStack().push(msg);
			}
		}
		
		public ErrorCode fill(Object obj){
		    try{
		        // The superclass fill must succeed first; otherwise errorCN is returned without
		        // touching the order action fields.
		        if (super.fill(obj)==ErrorCode.successCN){
		        if (obj instanceof TaskForPlanView){
		            // For a view source, the order action id and reference number come from the
		            // grandparent, cast to OpiOrderAction. If it is another type or missing, the
		            // exception is caught and errorCN is returned.
		            setorderActionId(((OpiOrderAction)getparent().getparent()).getorderUnitId());
		            setorderActionRefNum(((OpiOrderAction)getparent().getparent()).getreferenceNumber());
		        }
		        return ErrorCode.successCN;
		        }
		        return ErrorCode.errorCN;
		        }
		    catch (Exception e) {
		        IlMessage msg = new IlMessage(3009, e, true);
		                    IlSession.getSession().getMessageStack().push(msg);
		        return ErrorCode.errorCN;

		        }
		}
		public Object getObjectForAssignmentDetails(Object obj) {
			try{
				AssignmentPool assignmentPool = null;
				ExceptionPool exceptionPool = null;
		        Assignment ahiAssignment = null; 
		        String assignmentId = null;
		        new TypedList(Object.class);
				// Only AssignmentPool and ExceptionPool supply an assignment id here; any other
				// object, or a pool whose id is null, yields null.
				if(obj instanceof mellano.oms.oqs.AssignmentPool){
					assignmentPool = (AssignmentPool)obj; 
					if(assignmentPool != null)
						assignmentId = assignmentPool.getAssignmentIdVal();
	        	}
				else if(obj instanceof mellano.oms.oqs.ExceptionPool){
					exceptionPool = (ExceptionPool)obj; 
					if(exceptionPool != null)
						assignmentId = exceptionPool.getAssignmentIdVal();
	        	}
				if(assignmentId == null)
		        		return null;
            	// The id from either pool is used as a step instance id, the same key
            	// getObjectFromTaskForPlanView uses.
            	ahiAssignment = getAssignment(assignmentId);
            	
				return ahiAssignment;
			}catch (Exception e) {
		        IlMessage msg = new IlMessage(3009, e, true);
		                    IlSession.getSession().getMessageStack().push(msg);
		        return null;
		      }
		}
		/**
		 * Shared lookup of an Assignment by step instance id through a holder. Returns null when
		 * the query leaves the holder empty or throws; a throw also pushes a 3009 message.
		 */
		protected static Assignment getAssignment(String stepInstanceId) {
			try {
				Assignment assignment = null;
				AssignmentHolder assignmentH = new AssignmentHolder(assignment);
                Query.getAssignmentByStepInstanceId(Utils.strCast(stepInstanceId), assignmentH);
                assignment = assignmentH.value;
	            return assignment;
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
            			IlSession.getSession().getMessageStack().push(msg);
			}
			return null;
		}
}
