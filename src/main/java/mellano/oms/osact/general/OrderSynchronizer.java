/*
 * Subscribes the order actions of an activity to synchronization. init chains GatherOAInformation
 * (collects order actions), SubscribeSyncOA (registers each with SyncHandler),
 * UpdateActivityCompletionStatus (records Success for each order unit) and completeActivity. The
 * first non-success result stops the chain. The overridden hooks control how order actions are
 * grouped and filtered. calculateCriteria builds a grouping key from the order id and, for CA
 * actions, adds an immediate-cancel flag. isValidForSynchronization rejects null order actions and
 * those flagged for due-date amendment. Exceptions are caught and pushed as message 3009.
 */
package mellano.oms.osact.general;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.rootset.AlRootSet;
import mellano.oms.rootsetos.RootSetOs;

import java.util.Iterator;

public abstract class OrderSynchronizer
    extends mellano.oms.ahi.ahsynch.AutomaticSyncActivity
    implements mellano.epi.reflect.BusinessObject,
               mellano.oms.ahi.NeedsAssignment,
               mellano.epi.reflect.NonTransactional {

    public static final String atch$OrderSynchronizer$NoTransaction = "yes";

    public static final String atch$OrderSynchronizer$PrimaryKey = "ObjName";

    public static IlEntity find(String pk) {
        return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(OrderSynchronizer.class, pk);
    }

    public static IlEntity create(String pk)
        throws mellano.epi.datamanager.DataManagerException {
        return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(OrderSynchronizer.class, pk);
    }

    @Override
    protected ErrorCode init(mellano.epi.util.params.BooleanHolder ioIsToPromptForm,
                             mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
        try {

            // Wrapped in a holder so GatherOAInformation can replace the set; the result is
            // re-wrapped in a ProtectableListSet before it is passed on.
            mellano.epi.util.ListSet orderActions = new mellano.epi.util.TypedListSet(OmOrderAction.class);
 
            ErrorCode returnValue = null;
            TypedList errorParams = new TypedList(String.class);
            ListSetHolder orderActionsHolder = null;

            orderActionsHolder = new mellano.epi.util.params.ListSetHolder(orderActions);

            returnValue = GatherOAInformation(orderActionsHolder);
            
            orderActions = new mellano.epi.util.ProtectableListSet(orderActionsHolder.value);

            // A gather failure returns without setting oStatus; only a subscription failure
            // explicitly marks the activity as Failure.
            if (returnValue != ErrorCode.successCN) {

                return ErrorCode.errorCN;

            }

            returnValue = SubscribeSyncOA(orderActions);
            if (returnValue != ErrorCode.successCN) {

                oStatus.value = Base.completionStatusFailureCN;
                return ErrorCode.errorCN;

            }

            // This call sets oStatus.value to Success, which completeActivity then reads.
            returnValue = UpdateActivityCompletionStatus(orderActions, oStatus);
            if (returnValue != ErrorCode.successCN) {

                return ErrorCode.errorCN;

            }

            returnValue = completeActivity(oStatus.value);
            if (returnValue != ErrorCode.successCN) {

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

    /**
     * Accepts every order action; the filtering is done in isValidForSynchronization.
     */
    @Override
    public boolean shouldBeSynchronized(mellano.oms.oem.OmOrderAction iOrderAction) {

        return true;
        
    }

    @Override
    public String calculateCriteria(mellano.oms.oem.OmOrderAction iOrderAction) {
        try {

            String criteria = null;
            String orderId = null;
            AlRootSet rootSet = null;
            RootSetOs mainRootSet = null;
            String cancelCriteria = null;
            OmsBpaCase bptCase = null;
            mellano.bpm.CaseManager caseMgr = null;

            // The key starts from the order's order unit id; a null id gives null criteria.
            orderId = iOrderAction.getOrderVal(false).getOrderUnitIdVal();
            if (orderId == null) {
                
                return null;
                
            }
            criteria = Utils.strCast(orderId);

            // Order actions whose parent relation is not CA are grouped by order id alone.
            if (iOrderAction.getParentRelationVal() != OrderActionParentRelationTP.CA) {
                
                return criteria;
                
            }

            // The main root set is found through the BPM case named by the order action's case id,
            // and is cast to RootSetOs.
            caseMgr = mellano.bpm.CaseManagerFactory.get();
            bptCase = (OmsBpaCase)caseMgr.getCase(Utils.strCast(iOrderAction.getCaseIdVal()));
            rootSet = OmsActivityLayer.getInstance().getMainRootSet(bptCase);

            if (rootSet != null) {
                
                mainRootSet = (RootSetOs)rootSet;
                if (mainRootSet.isImmediateCancel()) {
                    
                    cancelCriteria = "IM_CA_TRUE";
                    
                } else {
                    
                    cancelCriteria = "IM_CA_FALSE";
                    
                }
                // For example, order id 1001 with immediate cancel set yields 1001%IM_CA_TRUE, and
                // without it 1001%IM_CA_FALSE.
                criteria = criteria + Utils.strCast("%" + cancelCriteria);
                
                return criteria;
                
            } else {

                // With no main root set, message 142 is pushed and no criteria are returned.
                IlSession.getSession().getMESSAGE_STACKVal().push(
                        142, 
                        (
                        new mellano.epi.util.TypedList(
                        String.class)), 
                        null, 
                        null, 
                        null, 
                        null, 
                        0);

                return null;

            }

        }
        catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;

    }

    protected ErrorCode GatherOAInformation(ListSetHolder oOrderActions) {
        try {

            ErrorCode returnValue = ErrorCode.errorCN;
            ListSetHolder oOrderActionsValueHolder = null;

            // The result of getOrderActions is copied through a separate holder, then re-wrapped
            // as a ProtectableListSet in the caller's holder.
            oOrderActionsValueHolder = new ListSetHolder(oOrderActions.value);
            returnValue = getOrderActions(oOrderActionsValueHolder);
            oOrderActions.value = new ProtectableListSet(oOrderActionsValueHolder.value);

            // An empty list pushes message 842, but the lookup's own status is still returned, so
            // init continues and then fails in SubscribeSyncOA.
            if (returnValue == ErrorCode.errorCN || oOrderActions.value.isEmpty()) {

                IlSession.getSession().getMESSAGE_STACKVal().push(
                        842, 
                        (
                        new mellano.epi.util.TypedList(
                        String.class)), 
                        null, 
                        null, 
                        null, 
                        null, 
                        0);

            }

            return returnValue;

        }
        catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;

    }

    /**
     * Every order action is attempted, and each failure pushes message 24. The returned value is
     * the last subscription's result, so an earlier failure followed by a success yields
     * successCN. An empty set returns errorCN because the loop never runs.
     */
    protected ErrorCode SubscribeSyncOA(mellano.epi.util.ListSet iOrderActions) {
        try {

            ErrorCode returnValue = ErrorCode.errorCN;
            OmOrderAction orderAction = null;
            Iterator orderActionIterator = null;
            IlMessage msg;

            orderActionIterator = iOrderActions.iterator();
            while (orderActionIterator.hasNext()) {

                orderAction = (OmOrderAction)orderActionIterator.next();

                returnValue = SyncHandler.subscribeToSynchronization(orderAction);

                if (returnValue != ErrorCode.successCN) {

                    msg = new IlMessage(24, "SyncHandler.subscribeToSynchronization()");
                    IlSession.getSession().getMESSAGE_STACKVal().push(msg);

                }

            }

            return returnValue;

        }
        catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;

    }

    /**
     * Sets the holder to Success first and then records that value under each order action's order
     * unit id. The first error stops the loop and returns errorCN.
     */
    protected ErrorCode UpdateActivityCompletionStatus(mellano.epi.util.ListSet iOrderActions,
                                                       mellano.oms.infra.domains.ActivityCompletionStatusHolder iCompletionStatusH) {

        try {

            OmOrderAction orderAction = null;

            Iterator orderActionIterator = null;
            iCompletionStatusH.value = ActivityCompletionStatusTP.Success;

            orderActionIterator = iOrderActions.iterator();
            while (orderActionIterator.hasNext()) {

                orderAction = (OmOrderAction)orderActionIterator.next();

                if (setActivityCompletionStatus(orderAction.getOrderUnitIdVal(), iCompletionStatusH.value) == ErrorCode.errorCN) {

                    return ErrorCode.errorCN;

                }

            }

            return ErrorCode.successCN;

        }
        catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;

    }

    @Override
    public boolean isValidForSynchronization(mellano.oms.oem.OmOrderAction orderAction) {

        if (orderAction == null) {

            // Message 14 names the missing orderAction parameter.
            IlSession.getSession().getMESSAGE_STACKVal().push(
                    14, 
                    (
                    EpiCollections.singletonTypedList(
                    String.class, "orderAction")), 
                    null, 
                    null, 
                    null, 
                    null, 
                    0);
            
            return false;
            
        }

        // Order actions flagged for due-date amendment are excluded from synchronization.
        if (orderAction.getAmendDueDateIndVal()) {
            
            return false;
            
        }

        return true;

    }

    public static void run(mellano.bpm.StepInst step) {
        mellano.ofc.process.ActivityManager.getInstance().runActivity(step);
    }

}
