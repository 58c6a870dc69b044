/*
 * Reassigns an order action, and optionally its child order actions, to a new performer, role and
 * team within one locked transaction. createObject builds a service instance through the entity
 * factory and returns it in a holder. doReassignOrderAction looks up the order action, locks its
 * order and starts a transaction, then updates the owner fields. It calls reassignOAAssignments
 * for that action and, when asked, for each child. reassignOAAssignments hands each open task of
 * the current session user to the task manager, and any failure after the lock ends the
 * transaction without commit.
 */
package mellano.oms.ocs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.TaskManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.Iterator;
import java.util.List;

/**
 * ReassignOrderAction Service
 */
public abstract class ReassignOrderAction extends IlEntity
    implements BusinessObject, NonTransactional{
        /**
         * String markers keyed by the class name; none of the methods here read them.
         */
        public static final String atch$ReassignOrderAction$NoTransaction = "Yes";
        public static final String atch$ReassignOrderAction$CacheManagedClass = "Yes";
        public static final String atch$ReassignOrderAction$PrimaryKey = "ObjName";

    /**
      * Find an object by primary key
      * @param pk the primary key encoded as a string
      * @return the object with the given primary key
      */
    public static IlEntity find(String pk) {
        return ((IlEntity)DataManagerFactory.get().findByPrimaryKey(ReassignOrderAction.class,pk));
    }

    /**
     * Create a new object with the given primary key.
     * @param pk the primary key encoded as a string.
     * @return the newly created object
     * @exception mellano.epi.datamanager.DataManagerException
     */
    public static IlEntity create(String pk)
        throws DataManagerException {
        // DataManagerException from the data manager reaches the caller; it is not caught here.
        return ((IlEntity) DataManagerFactory.get().create(ReassignOrderAction.class, pk));
    }

    /**
     * create session Object and return reference to it. Facilitates
       service creation by the OCS Server
         *@param  oOcsReassignOA - object holder for the ReassignOrderAction service object
     * @return Error or Success
     */
    public static boolean createObject(ReassignOrderActionHolder oOcsReassignOA){
        // Returns true only when the factory reports success and also hands back a non-null
        // instance; any other outcome, including an exception, pushes a message and returns false.
        try {
            IlSession session = IlSession.getSession();
            IlMessageStack msgStack = session.getMESSAGE_STACKVal();
            List msgParams = new TypedList(String.class);
            IlEntityHolder  oOcsReassignOA_valueH = new IlEntityHolder(oOcsReassignOA.value);
            if (Factory.createEntity("mellano.oms.ocs.ReassignOrderAction",
                                     oOcsReassignOA_valueH)
                != ErrorCode.successCN) {
                // The factory's result is copied back to the caller even on failure, so the
                // caller's holder may change before false is returned.
                oOcsReassignOA.value =
                        (ReassignOrderAction)(oOcsReassignOA_valueH.value);
                msgParams.add("mellano.oms.ocs.ReassignOrderAction");
                msgStack.push(456, msgParams, null, null, null, null, 0);
                return false;
            }
            oOcsReassignOA.value =
                    (ReassignOrderAction)(oOcsReassignOA_valueH.value);
            if(oOcsReassignOA.value != null){
                return true;
            }else{
                // A success code with a null instance is treated as failure and reported with the
                // same message 456 naming the class.
                msgParams.add("mellano.oms.ocs.ReassignOrderAction");
                msgStack.push(456, msgParams, null, null, null, null, 0);
                return false;
            }
                } catch (Exception e) {
                      // Any exception becomes message 3009 wrapping the exception, and the caller
                      // gets false rather than a thrown error.
                      IlMessage msg= new IlMessage(3009, e, true);
                      IlSession.getSession().getMessageStack().push(msg);

                      return false;
                }
    }

    /**
     * On success returns the lookup's code, which is not errorCN by then; any failure returns
     * errorCN. The owner organization id is always overwritten with iPreformerId, even when null,
     * while role and privileges key change only for a non-null performer.
     */
    public ErrorCode doReassignOrderAction(  String iPreformerId,
                                           String iRoleId,
                                           String iOrderActionId,
                                           boolean relatedOAInd,
                                           String iTeam){
            IlSession session;
            OmOrderAction orderAction;
            String orderActionId;
            TypedListSet assignments = null;
            ListSet inQuantityOAs = null;
            ListSet orderActionList = null;
            TypedList orders = null;
            ErrorCode rc;
            // Records whether the lock and transaction were taken, so the catch block rolls back
            // only a transaction this call started.
            boolean inTransaction = false;
            try {
                  session = IlSession.getSession();
                  IlMessageStack msgStack = session.getMESSAGE_STACKVal();
                  List msgParams = new TypedList(String.class);
                  assignments = null;
                  orderActionId = null;
                  assignments = new TypedListSet(Assignment.class);
                  orderAction = null;
                  inQuantityOAs = new TypedListSet(OmOrderAction.class);
                  orderActionList = new TypedListSet(OmOrderAction.class);
                  orders = new TypedList(Object.class);
                  OmOrderActionHolder orderActionH = new OmOrderActionHolder();
                  rc = OmOrderAction.getOrderActionByUnitId( iOrderActionId,
                                                                  true,
                                                                  orderActionH);
                  orderAction = orderActionH.value;
                 // Short-circuit order matters: the null check runs before orderAction is
                 // dereferenced to reach its order's unit id, and the lock is tried only for a
                 // found action. A failed lock leaves no transaction open, so this branch returns
                 // without ending one.
                 if ((rc == ErrorCode.errorCN) || (orderAction ==null) || (IlSession.lockAndStartTransaction(new String[] {orderAction.getOrderVal(false).getOrderUnitIdVal()}) == ErrorCode.errorCN)){
                    // Message 514 names the order unit id when the action was found, otherwise the
                    // id passed in.
                    msgParams.add(orderAction != null ? orderAction.getOrderUnitIdVal() : iOrderActionId);
                    msgStack.push(514, msgParams, null, null, null, null, 0);
                    msgStack.flush();
                    return ErrorCode.errorCN;
                }
                inTransaction = true;
                // An in-quantity action is rejected: the transaction is rolled back and errorCN
                // returned whatever the rollback result; 453 is added only when the rollback
                // itself fails.
                if(orderAction.getConfigOAVal()==Ilconstant.inQuantity){
                    msgStack.push(565, new TypedList(String.class), null, null, null, null, 0);
                    if(IlSession.endTransaction(false) !=ErrorCode.successCN){
                        msgStack.push(453, new TypedList(String.class), null, null, null, null, 0);}
                        return ErrorCode.errorCN;
                }
                orderAction.setOrganizationOwnerIdVal(iPreformerId);

                if(iPreformerId != null){
                    orderAction.setOwnerRoleVal(Utils.strCast(iRoleId));
                    orderAction.setPrivsKeyVal(Utils.strCast(iRoleId));
                }

                // For a quantity action the same owner changes are copied onto each child fetched
                // by getOMORDER_ACTION_CHILDsVal; having no children is an error that rolls back.
                if(orderAction.getConfigOAVal()==Ilconstant.quantity){
                        ListSetHolder inQuantityOAsH = new ListSetHolder(inQuantityOAs);
                        orderAction.getOMORDER_ACTION_CHILDsVal(false,inQuantityOAsH);
                        inQuantityOAs = new ProtectableListSet(inQuantityOAsH.value);
                        if(inQuantityOAs.isEmpty()){
                            msgParams.add(orderAction.getOrderUnitIdVal());
                            msgStack.push(514, msgParams, null, null, null, null, 0);
                            if(IlSession.endTransaction(false) !=ErrorCode.successCN){
                                msgStack.push(453, new TypedList(String.class), null, null, null, null, 0);}
                            return ErrorCode.errorCN;
                        }
                         for(Iterator _itr_currOA = inQuantityOAs.iterator(); _itr_currOA.hasNext();){
                             OmOrderAction currOA = (OmOrderAction)_itr_currOA.next();
                            currOA.setOrganizationOwnerIdVal(iPreformerId);
                            if(iPreformerId != null){
                                currOA.setOwnerRoleVal(Utils.strCast(iRoleId));
                                currOA.setPrivsKeyVal(Utils.strCast(iRoleId));
                            }
                    }
                }
                // The holder is rebuilt around the current action so reassignOAAssignments can
                // read it and hand a value back.
                orderActionH   = new OmOrderActionHolder(orderAction);
                if (this.reassignOAAssignments(    iPreformerId,
                                                     iRoleId,
                                                   orderActionH,
                                                     iTeam) !=ErrorCode.successCN){
                    orderAction = orderActionH.value;
                    if(IlSession.endTransaction(false) !=ErrorCode.successCN){
                        msgStack.push(453, new TypedList(String.class), null, null, null, null, 0);}
                        return ErrorCode.errorCN;
                }
                orderAction = orderActionH.value;

                // With relatedOAInd set, every child from getAllChildren gets the new owner
                // organization id and its own assignment reassignment, but not the role or
                // privileges key. The first failing child rolls back the whole transaction,
                // including changes to the main action.
                if(relatedOAInd){
                        ListSetHolder orderActionListH = new ListSetHolder(orderActionList);
                        orderAction.getAllChildren(orderActionListH,true);
                        orderActionList = new ProtectableListSet(orderActionListH.value);
                        Iterator _itr_oa = orderActionList.iterator();
                        while(_itr_oa.hasNext()){
                             OmOrderAction oa = (OmOrderAction)_itr_oa.next();
                            // orderAction doubles as the loop variable, so after the loop it
                            // refers to the last child rather than the action looked up.
                            orderAction = oa;
                            orderAction.setOrganizationOwnerIdVal(iPreformerId);
                                orderActionH = new OmOrderActionHolder(orderAction);
                            if(reassignOAAssignments(iPreformerId, iRoleId, orderActionH, iTeam) !=ErrorCode.successCN){
                                orderAction = orderActionH.value;
                                if(IlSession.endTransaction(false) !=ErrorCode.successCN){
                                    msgStack.push(453, new TypedList(String.class), null, null, null, null, 0);}
                                return ErrorCode.errorCN;
                            }
                            orderAction = orderActionH.value;
                        }
                }
                // Commit happens only after every reassignment succeeded; a failed commit pushes
                // 453 and returns errorCN.
                if(IlSession.endTransaction(true) !=ErrorCode.successCN){
                    msgStack.push(453, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;}
                return rc;
        } catch (Exception e) {
            IlMessage msg= new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              // Message 3009 is pushed first; a rollback runs only if the transaction was started,
              // and its failure adds 453.
              if(inTransaction && IlSession.endTransaction(false) !=ErrorCode.successCN){
                  IlSession.getSession().getMESSAGE_STACKVal().push(453, new TypedList(String.class), null, null, null, null, 0);}
              return ErrorCode.errorCN;
        }
    }

    /**
     * Reassigns each not-completed assignment of the held order action whose performer is the
     * current session user, stopping at the first task the task manager fails to reassign; tasks
     * reassigned before that are not undone here. Other performers' assignments are left alone,
     * and an empty set yields successCN.
     */
    public ErrorCode reassignOAAssignments(  String iPreformerId,
                                           String iRoleId,
                                           OmOrderActionHolder ioOa,
                                            String iTeam){
        ListSet assignments = null;
        String myPerformerId = null;
        IlSession session = null;
        assignments = new TypedListSet(Assignment.class);
        try{
                session = IlSession.getSession();
                // With no session there is no user to match, so the method fails without pushing a
                // message.
                if(session == null){
                    return ErrorCode.errorCN;
                }
                myPerformerId = session.getUserId();
                ListSetHolder assignmentsH = new ListSetHolder(assignments);
                if(ioOa.value.getAssignments(assignmentsH)!=ErrorCode.successCN){
                    assignments = new ProtectableListSet(assignmentsH.value);
                    // Message 562 gets the order action converted to a string as its only
                    // parameter.
                    session.getMESSAGE_STACKVal().push(562, EpiCollections.singletonTypedList(String.class, Utils.strCast(ioOa.value)), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                assignments = new ProtectableListSet(assignmentsH.value);
                 for(Iterator _itr_ass = assignments.iterator(); _itr_ass.hasNext();){
                     Assignment ass = (Assignment)_itr_ass.next();
                    // A null performer id on an assignment throws here, which the catch turns into
                    // message 3009 and errorCN.
                    if(((ass.getPerformerIdVal()).equals(myPerformerId))&&(ass.getAssignmentState()!=Assignment.completed)){
                        // The step instance id identifies the task handed over with the new
                        // performer, role and team.
                        if(TaskManager.getInstance().reassignActivityByTaskId( iPreformerId,
                                                                                    iRoleId,
                                                                                ass.getStepInstanceIdVal(),
                                                                                    iTeam) !=ErrorCode.successCN){
                            return ErrorCode.errorCN;
                        }
                    }
            }
            return ErrorCode.successCN;
        }
        catch(Exception e){
                 IlMessage msg= new IlMessage(3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;
        }
    }
}
