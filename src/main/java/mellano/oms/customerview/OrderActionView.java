package mellano.oms.customerview;

import mellano.core.mapping.Mappable;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AmendAllowedTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.QuickAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * View of an order action with its assignments and quick actions. The OM order action and the
 * canceling order action are plain fields set through setters.
 */
public abstract class OrderActionView implements Persistent, NonTransactional, Mappable
{
	    /**
	     * Names the primary key attribute, matching getObjName.
	     */
	    public static final String atch$OrderActionView$PrimaryKey = "ObjName";
	    
	    /**
	     * generated abstract getter, setter
	     */
	    public abstract java.lang.String getObjName();
	    public abstract void setObjName(java.lang.String objName)  throws ReadOnlyAttributeException;

    /**
    * get/set the unique order action getID
    */
    public abstract String getOrderActionID();
    public abstract void setOrderActionID(String orderActionID);
    /**
    * get/set OrderActionStatusTP
    */
    public abstract OrderActionStatusTP.OrderActionStatus getStatus();
    public abstract void setStatus(OrderActionStatusTP.OrderActionStatus status);

    /**
    * get/set Due date
    */
    public abstract Date getDueDate();
    public abstract void setDueDate(Date dueDate);

    /**
    * get/set Reference Number
    */
    public abstract String getReferenceNumber();
    public abstract void setReferenceNumber(String referenceNumber);

    /**
    * get/set External Reference Number
    */
    public abstract String getExternalReferenceNumber();
    public abstract void setExternalReferenceNumber(String externalReferenceNumber);

    /**
    * get/set Customer Order Reference Number
    */
    public abstract String getCustomerOrderReference();
    public abstract void setCustomerOrderReference(String customerOrderReference);

    /**
    * get/set Type Of Order ActionTP
    */
    public abstract ActionTypeTP.ActionType getOrderActionType();
    public abstract void setOrderActionType(ActionTypeTP.ActionType aOrderActionType);

    /**
    * get/set Service Required Date
    */
    public abstract Date getServiceRequiredDate();
    public abstract void setServiceRequiredDate(Date serviceRequiredDate);

    /**
    * get/set Application Date
    */
    public abstract Date getApplicationDate();
    public abstract void setApplicationDate(Date applicationDate);

    /**
    * get/set ID of reason
    */
    public abstract String getReasonID();
    public abstract void setReasonID(String aReferenceDataReasonID);

    /**
    * get/set Reason Of free Text
    */
    public abstract String getReasonFreeText();
    public abstract void setReasonFreeText(String reasonFreeText);

    /**
    * get/set referenced QuickAction
    */
    public abstract QuickAction getQuickAction();
    public abstract void setQuickAction(QuickAction quickAction);

    /**
    * get/set CancelAllowedTP
    */
    public abstract CancelAllowedTP.CancelAllowed getCancelAllowed();
    public abstract void setCancelAllowed(CancelAllowedTP.CancelAllowed cancelAllowed);

    /**
    * get/set AmendAllowedTP
    */
    public abstract AmendAllowedTP.AmendAllowed getAmendAllowed();
    public abstract void setAmendAllowed(AmendAllowedTP.AmendAllowed amendAllowed);

    /**
    * get/set Referenced OrderUnit on which the OrderActionView is based on
    */
    public abstract String getParentOrderUnitID();
    public abstract void setParentOrderUnitID(String parentOrderUnitID);

    /**
    * get/set OrderActionParentRelationTP
    */
    public abstract OrderActionParentRelationTP.OrderActionParentRelation getParentRelation();
    public abstract void setParentRelation(OrderActionParentRelationTP.OrderActionParentRelation orderActionParentRelation);

    /**
    * get/set The id of the account product of the conditional product
    */
    public abstract String getApID();
    public abstract void setApID(String apID);

    /**
    * get/set The VersionID of the account product of the conditional product
    */
    public abstract String getApVersionID();
    public abstract void setApVersionID(String apVersionID);

    /**
    * get/set Service Id of the account product of the conditional product
    */
    public abstract String getServiceID();
    public abstract void setServiceID(String serviceID);

    /**
    * get/set The id of the catalog product of the conditional product
    */
    public abstract String getCatalogProductID();
    public abstract void setCatalogProductID(String catalogProductID);

    /**
    * get/set The version of the product catalog.
    */
    public abstract int getPcVersion();
    public abstract void setPcVersion(int pcVersion);

    /**
    * get/set Line of business Id
    */
    public abstract String getLineOfBusiness();
    public abstract void setLineOfBusiness(String businessLineId);

    /**
    * get/set referenced order - used in case of cancel
    */
    public abstract String getOrderID();
    public abstract void setOrderID(String orderID);

    // List of contained assignments
    private List<AssignmentView> assignments;
    private List<QuickAction> orderActionQuickActions;
    private OmOrderAction omOrderAction;
    private OrderActionView cancelingOrderAction;

    /**
     * Both lists start empty, so the add and get methods never see null.
     */
    public OrderActionView()
    {
        assignments = new ArrayList<AssignmentView>();
        orderActionQuickActions = new ArrayList<QuickAction>();
    }

    public void addAssignment(AssignmentView assignmentView)
    {
        assignments.add(assignmentView);
    }

    public List<AssignmentView> getAssignments()
    {
        return assignments;
    }

    public List<QuickAction> getOrderActionQuickActions()
    {
        return orderActionQuickActions;
    }

    public void addOrderActionQuickAction(QuickAction quickAction)
    {
        orderActionQuickActions.add(quickAction);
    }
    
    /**
     * Needed whenever isOmOrderActionNeeded is true, because isCancelAllowed and isAmendAllowed
     * call into it.
     */
    public void setOmOrderAction(OmOrderAction val){
        omOrderAction = val;
    }

    
    /**
     * When this is set, this action's cancel, amend and resume answers come from the canceling
     * action instead.
     */
    public void setCancelingOrderAction(OrderActionView val){
        cancelingOrderAction=val;
    }
    
    public boolean isOmOrderActionNeeded(){
        
        // True exactly when either flag is not NA. That is when isCancelAllowed or isAmendAllowed
        // can reach the OM order action.
        return getCancelAllowed() != CancelAllowedTP.NA || getAmendAllowed() !=AmendAllowedTP.NA;
    }
    
    public boolean isCancelAllowed(){
        
        // Once a canceling action is attached, cancel is never allowed.
        if(cancelingOrderAction != null)
            return false; 
        
        if(getCancelAllowed() == CancelAllowedTP.NA )
            return false;
        
        // Passes false to the OM order action; setOmOrderAction must have been called first.
        return omOrderAction.isCancelAllowed(false);
    }
    
    public boolean isAmendAllowed(){
        
        // Amend follows the canceling action, and through it any further canceling action attached
        // to that one.
        if(cancelingOrderAction != null)
            return cancelingOrderAction.isAmendAllowed(); 
        
        if(getAmendAllowed() == AmendAllowedTP.NA)
            return false;
        
        return omOrderAction.isAmendAllowed(); 
    }
    
    public boolean isResumeAllowed(){
        
        if(cancelingOrderAction != null)
            return cancelingOrderAction.isResumeAllowed(); 
        
        // Resume is allowed only in status NE or IN.
        return (getStatus() == OrderActionStatusTP.NE || getStatus() == OrderActionStatusTP.IN);
    }
    
}
