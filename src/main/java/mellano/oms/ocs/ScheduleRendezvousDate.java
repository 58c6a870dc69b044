/*
 * Moves the milestones of a rendezvous to a new due date under a lock on every order the
 * rendezvous touches. It resolves the rendezvous, checks it is active, and maps each milestone to
 * its order action to collect the order unit ids to lock. Only then does it lock and start a
 * transaction, set the new due date, and hand each milestone in turn to a ScheduleMilestoneDate
 * service. ApController decides the milestone order, which is reversed when the date comparison is
 * negative. Every failure after the lock rolls back, pushing 453 if the rollback itself fails.
 */
package mellano.oms.ocs;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * ScheduleRendezvousDate
 */
public class ScheduleRendezvousDate {
    public static final String atch$ScheduleRendezvousDate$NoTransaction = "Yes";

    /**
     * Schedule the milestones of a rendezvous to the given due date,
     * updating the rendezvous due date within a locked transaction.
     */
    public static boolean doScheduleRendezvousDate(String rendezvousId,
                                            Date iDueDate, boolean moveNextMilestone ) {
        // Lets the catch block roll back only when the lock and transaction were actually taken.
        boolean transactionStarted = false;
        try {
            BxRendezvous rendezvous = null;
            List msgParams = new TypedList(String.class);
            List ordersToLock = new TypedList(String.class);
            OmOrderAction orderAction = null;
            ListSet milestones = new TypedListSet(BxMilestoneRs.class);
            ListSet milestonesForSchedule = new TypedListSet(BxMilestoneRs.class);
            ScheduleMilestoneDate scheduleService = null;
            Date rendDueDate = null;
            OmOrderAction scheduledOA = null;
            // Stays 0 unless both dates exist and are compared, and 0 keeps the forward scheduling
            // order.
            int dateCmpStatus = 0;
            int indx = 0;


            AnyObjectHolder rendezvousH = new AnyObjectHolder(rendezvous);
            // When the holder comes back null, message 451 carries the requested rendezvous id.
            IlQuery.getEntityByKey(BxRendezvous.class, Utils.strCast(rendezvousId), rendezvousH);
            rendezvous = (BxRendezvous) rendezvousH.value;
            if (rendezvous == null) {
                msgParams.add(rendezvousId);
                    IlSession.getSession().getMESSAGE_STACKVal().push(451, msgParams, null, null, null, null, 0);
                return false;
            }
            // msgParams is still empty here, so message 485 carries no parameters.
            if (!rendezvous.isActiveRD()) {
                IlSession.getSession().getMESSAGE_STACKVal().push(485, msgParams, null, null, null, null, 0);
                return false;
            }
            rendDueDate = rendezvous.getDueDateVal();

            //fetch all the milestones and order actions of this rendezvous
            milestones =
                    new ProtectableListSet(rendezvous.getMilestonesVal());
            // A rendezvous with no milestones fails before anything is locked.
            if (milestones.isEmpty()) {
                msgParams.add("milestones");
                    IlSession.getSession().getMESSAGE_STACKVal().push(490, msgParams, null, null, null, null, 0);
                return false;
            }
             for(Iterator _itr_ms = milestones.iterator(); _itr_ms.hasNext();){
                 BxMilestoneRs ms = (BxMilestoneRs)_itr_ms.next();
                OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);

                // Each milestone must resolve to an order action; a failed lookup or a null result
                // returns false while nothing is locked yet, so no rollback is needed.
                if (OmOrderAction.getOrderActionByUnitId(ms.getOrderActionId(),
                                                    false,
                                                    orderActionH) !=ErrorCode.successCN){
                    orderAction = orderActionH.value;
                    IlSession.getSession().getMESSAGE_STACKVal().push(451, new TypedList(String.class), null, null, null, null, 0);
                    return false;
                }
                orderAction = orderActionH.value;
                if (orderAction==null) {
                    msgParams.add("order action");
                    IlSession.getSession().getMESSAGE_STACKVal().push(490, msgParams, null, null, null, null, 0);
                    return false;
                }
                // ordersToLock is a plain list, so an order shared by two milestones appears
                // twice; all ids go together to a single lockAndStartTransaction call.
                ordersToLock.add(orderAction.getOrderVal(false).getOrderUnitIdVal());
            }

            //Lock all the affected orders and start a transaction
            if(IlSession.lockAndStartTransaction((String[]) ordersToLock.toArray(new String[ordersToLock.size()])) ==ErrorCode.errorCN){
                IlSession.getSession().getMESSAGE_STACKVal().push(454, new TypedList(String.class), null, null, null, null, 0);
                return false; }
            transactionStarted = true;

            //Change the Rendezvous due date if it differs
            if (rendDueDate == null || iDueDate != rendDueDate) {
                // The due date is set when the rendezvous had none or when the new Date is a
                // different object from the stored one. The comparison runs only when both are
                // non-null, and a failing comparison rolls back.
                if (rendDueDate != null&& iDueDate != null) {
                    IntegerHolder dateCmpStatusH = new IntegerHolder(dateCmpStatus);
                    if (DateTime.compareDate(rendDueDate,
                                         iDueDate,
                                             dateCmpStatusH) != ErrorCode.successCN){
                        dateCmpStatus = dateCmpStatusH.value;
                        if(IlSession.endTransaction(false) !=ErrorCode.successCN){
                            IlSession.getSession().getMESSAGE_STACKVal().push(453, new TypedList(String.class), null, null, null, null, 0);
                        }
                        return false;
                    }
                    dateCmpStatus = dateCmpStatusH.value;
                }
                rendezvous.setDueDateVal(iDueDate);
            }
            //Create the ScheduleMilestoneDate object to do the actual scheduling of OA milestones
            ScheduleMilestoneDateHolder scheduleServiceH = new ScheduleMilestoneDateHolder(scheduleService);
            // The service is created inside the transaction, so a creation failure also rolls
            // back.
            if (ScheduleMilestoneDate.createObject(scheduleServiceH) !=ErrorCode.successCN){
                scheduleService = scheduleServiceH.value;
                if(IlSession.endTransaction(false) !=ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(453, new TypedList(String.class), null, null, null, null, 0);
                }
                return false;
            }

            scheduleService = scheduleServiceH.value;
            //sort the milestone sequence properly for the scheduling purpose
            ListSetHolder milestonesH = new ListSetHolder(milestones);
            // The milestones are rearranged through the holder and read back from it, giving the
            // sequence used below.
            ApController.getCorrectSequenceForScheduling(milestonesH);
            milestones = new ProtectableListSet(milestonesH.value);

            //schedule the milestones based on previous and new rendezvous due date
            if (dateCmpStatus < 0) { // a negative date comparison reverses the scheduling sequence
                // Example: sorted milestones A, B, C with a negative comparison are scheduled as
                // C, B, A; zero or positive keeps A, B, C.
                for (indx = milestones.size() - 1; indx >= 0; indx--) {
                    milestonesForSchedule.add((BxMilestoneRs) milestones.get(indx));
                }
            } else {
                milestonesForSchedule = new ProtectableListSet(milestones);
            }
             for(Iterator _itr_ms = milestonesForSchedule.iterator(); _itr_ms.hasNext();){
                 BxMilestoneRs ms = (BxMilestoneRs)_itr_ms.next();
                    OmOrderActionHolder scheduledOAH = new OmOrderActionHolder(scheduledOA);
                    // Each milestone is scheduled by its type, order action id, the new due date
                    // and moveNextMilestone. The first failure rolls back the milestones already
                    // scheduled and the due date change.
                    if (scheduleService.scheduleOAMilestonesFromRendezvous(scheduledOAH,
                                                        ms.getMilestoneTypeVal(),
                                                        iDueDate,
                                                        ms.getOrderActionId(),
                                                        moveNextMilestone) !=ErrorCode.successCN){
                            scheduledOA = scheduledOAH.value;
                            if(IlSession.endTransaction(false) !=ErrorCode.successCN){
                                IlSession.getSession().getMESSAGE_STACKVal().push(453, new TypedList(String.class), null, null, null, null, 0);
                            }
                            return false;
                    }
                    scheduledOA = scheduledOAH.value;
            }

            //end transaction successfully
            if(IlSession.endTransaction(true) !=ErrorCode.successCN){
                IlSession.getSession().getMESSAGE_STACKVal().push(453, new TypedList(String.class), null, null, null, null, 0);
                return false;
            }
            return true;

        } catch (Exception e) {
            IlMessage msg= new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Message 3009 for the exception is pushed first; a rollback is tried only after the
            // transaction started, and its failure adds 453.
            if (transactionStarted && IlSession.endTransaction(false) != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(453, new TypedList(String.class), null, null, null, null, 0);
            }
            return false;
        }
    }

}
