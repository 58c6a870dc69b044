/*
 * Assigns an order action to a team as an automatic activity. init runs four steps in a fixed
 * order: initiateActivityAttr resolves the order action reference, activateContract asks
 * ReassignOrderUnit for the team id and stores it in m_teamId, handleContractResponse writes that
 * team as organization owner, and completeActivity closes the activity with the resulting status.
 * The first step that does not return successCN makes init stop with errorCN. Exceptions are never
 * thrown out; each method catches them, pushes message 3009 onto the session message stack and
 * returns an error value.
 */
package mellano.oms.osact.general;

import mellano.oms.ahi.Base;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.ocs.ReassignOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;

import java.util.Collections;

/*
* OrderActionAssignment looks up the team for the order action and sets it
* as the organization owner of the order action (and of its parent order unit
* for quantity order actions).
*/

public abstract class OrderActionAssignment
    extends mellano.oms.ahi.AutomaticActivity
    implements mellano.epi.reflect.BusinessObject,
               mellano.oms.ahi.NeedsAssignment,
               mellano.epi.reflect.NonTransactional {
    
    /**
     * Class-level metadata constants: they mark the activity as non-transactional and name ObjName
     * as its primary key attribute, the key that find and create receive as pk.
     */
    public static final String atch$OrderActionAssignment$NoTransaction = "yes";
    public static final String atch$OrderActionAssignment$PrimaryKey = "ObjName";
    
    /**
     * Looks up a persisted instance of this class by primary key through the data manager; create
     * below makes a new one and may throw DataManagerException.
     */
    public static IlEntity find(String pk) {
        return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(OrderActionAssignment.class, pk);
    }
    
    public static IlEntity create(String pk)
        throws mellano.epi.datamanager.DataManagerException {
        return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(OrderActionAssignment.class, pk);
    }
    
    protected abstract String getm_teamId();
    
    protected abstract void setm_teamId(String value);
    
    /**
     * Attribute descriptor for m_teamId, resolved once when the class loads; getTeamId and
     * setTeamId pass it to getField and setField.
     */
    public static final mellano.epi.reflect.Attribute _m_teamId = Utils.requireAttribute(mellano.oms.osact.general.OrderActionAssignment.class, "m_teamId");
    
    /**
     * Calls getField before the abstract getter; on any exception it pushes message 3009 and
     * returns null, so a null result can mean either no team or a failed read.
     */
    public String getTeamId() {
        try {
            getField(_m_teamId);
            String lReturnValueH = getm_teamId();
            return (lReturnValueH);
        }
        catch (Exception e) {
        
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    
    /**
     * Writes through setField rather than setm_teamId; a failure is reported only on the message
     * stack and is not rethrown.
     */
    public void setTeamId(String newval) {
        try {
            setField(_m_teamId, newval);
        }
        catch (Exception e) {
        
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
    }
    
    @Override
    protected ErrorCode init(mellano.epi.util.params.BooleanHolder ioIsToPromptForm, 
                             mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
        ErrorCode lReturnValue = ErrorCode.errorCN;
        try {
        
            ActivityCompletionStatusHolder oStatusValueHolder = null;
        
            // No message 47 is pushed on this branch because initiateActivityAttr already pushes
            // one whenever it fails.
            lReturnValue = initiateActivityAttr();
            if (lReturnValue != ErrorCode.successCN) {
                        
                return ErrorCode.errorCN;
                                
            }
        
            lReturnValue = activateContract();
            if (lReturnValue != ErrorCode.successCN) {
                        
                // Message 47, with an empty parameter list, is pushed after each failed step from
                // here on.
                IlSession.getSession().getMESSAGE_STACKVal().push(
                        47, 
                        (
                        new mellano.epi.util.TypedList(
                        String.class)), 
                        null, 
                        null, 
                        null, 
                        null, 
                        0);
                        
                return ErrorCode.errorCN;
                                
            }
        
        
            // The status is copied into a fresh holder and copied back, so the value set by
            // handleContractResponse reaches completeActivity.
            oStatusValueHolder = new ActivityCompletionStatusHolder(oStatus.value);
            lReturnValue = handleContractResponse(oStatusValueHolder);
            oStatus.value = oStatusValueHolder.value;
            if (lReturnValue != ErrorCode.successCN) {
                        
                IlSession.getSession().getMESSAGE_STACKVal().push(
                        47, 
                        (
                        new mellano.epi.util.TypedList(
                        String.class)), 
                        null, 
                        null, 
                        null, 
                        null, 
                        0);
                        
                return ErrorCode.errorCN;
                                
            }
        
            lReturnValue = completeActivity(oStatus.value);
            if (lReturnValue != ErrorCode.successCN) {
                        
                IlSession.getSession().getMESSAGE_STACKVal().push(
                        47, 
                        (
                        new mellano.epi.util.TypedList(
                        String.class)), 
                        null, 
                        null, 
                        null, 
                        null, 
                        0);
                        
                return ErrorCode.errorCN;
                                
            }
        
            return ErrorCode.successCN;
            
        }
        catch (Exception e) {
        
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
        
    }
    
    protected ErrorCode initiateActivityAttr() {
        try {
        
            ErrorCode lInitStatus = ErrorCode.errorCN;
            mellano.oms.oem.OmOrderActionHolder orderActionRefHolder = null;
        
            // The holder is seeded with the current reference, and whatever getOrderAction leaves
            // in it is stored back even when the lookup fails.
            orderActionRefHolder = new mellano.oms.oem.OmOrderActionHolder(getorderActionRef());
            lInitStatus = getOrderAction(orderActionRefHolder);
            setorderActionRef(orderActionRefHolder.value);
            // Success needs both a non-error status and a non-null reference; for example, a
            // successful lookup that leaves the reference null still ends with message 47 and
            // errorCN.
            if (lInitStatus != ErrorCode.errorCN &&
                getorderActionRef() != null) {
                        
                return lInitStatus;
                                
            }
        
            IlSession.getSession().getMESSAGE_STACKVal().push(
                    47, 
                    (
                    new mellano.epi.util.TypedList(
                    String.class)), 
                    null, 
                    null, 
                    null, 
                    null, 
                    0);
                    
            return ErrorCode.errorCN;
                        
            
        }
        catch (Exception e) {
        
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
        
    }
    
    protected ErrorCode activateContract() {
        try {
        
            mellano.epi.util.params.StringHolder teamIdHolder = null;
        
            // The holder is seeded with the current team id, and its value is written back to
            // m_teamId on both branches, so a failed lookup still overwrites the field.
            teamIdHolder = new mellano.epi.util.params.StringHolder(getm_teamId());
            if (ReassignOrderUnit.getTeamForAssignment(getorderActionRef(), null, teamIdHolder) == ErrorCode.errorCN ) {
                setm_teamId(teamIdHolder.value);        
                        
                return ErrorCode.errorCN;
                                
            }
            setm_teamId(teamIdHolder.value);        
        
            return ErrorCode.successCN;
            
        }
        catch (Exception e) {
        
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
        
    }
    
    protected ErrorCode handleContractResponse(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
        try {
        
            mellano.oms.oem.OmOrderUnit qtyOA = null;
            mellano.oms.oem.OmOrderUnitHolder qtyOAHolder = null;
        
            // A null team id raises the AHTeamNotFoundForOAAssignment exception, yet execution
            // continues and the method still reports success.
            if(getm_teamId() != null) {
                getorderActionRef().setOrganizationOwnerIdVal(getm_teamId());
                
                // For quantity order actions the parent order unit is fetched through a holder
                // seeded with null and is given the same owner.
                if (getorderActionRef().getConfigOAVal() == Ilconstant.inQuantity) {
                    qtyOAHolder = new OmOrderUnitHolder(qtyOA);
                    getorderActionRef().getParentOrderUnit(qtyOAHolder);
                    qtyOA = qtyOAHolder.value;
                    qtyOA.setOrganizationOwnerIdVal(getm_teamId());                
                 }
            }
            else {
                
                      createException("AHTeamNotFoundForOAAssignment",Collections.emptyList());
                }
        
        
        
            // Set on both branches, so completeActivity always receives the success status from
            // here.
            oStatus.value = Base.completionStatusSuccessCN;
        
            return ErrorCode.successCN;
            
        }
        catch (Exception e) {
        
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
        
    }
    
    /**
     * Static entry point that hands the process step to ActivityManager, which drives the
     * activity.
     */
    public static void run(mellano.bpm.StepInst step) {
        mellano.ofc.process.ActivityManager.getInstance().runActivity(step);
    }
    
}
