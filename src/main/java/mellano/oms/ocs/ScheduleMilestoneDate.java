/*
 * Reschedules the milestones of order actions when a caller gives a new due date or early start
 * date for one milestone type, and copies a schedule from one order action to another. A public
 * entry point checks input, locks the order and opens a transaction. It then runs the
 * per-order-action worker once, or once for each child of a quantity order action, and ends the
 * transaction with true on success or false on failure. The worker finds the target milestone,
 * derives a shift in seconds, moves later milestones and the target's due date by it, and adjusts
 * overdue time on the related workflow cases. Two persisted flags steer a run: one decides whether
 * milestones already in a rendezvous may change, and the other mutes scheduling error messages
 * during the first of the two attempts made by scheduleOAMilestonesByPreference.
 */
package mellano.oms.ocs;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.MilestoneManager;
import mellano.oms.apcore.ApController;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.bpaproxy.BxRendezvousHolder;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.bpaproxy.OmsCaseLockCb;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.rootset.AlRootSet;

/**
 * Abstract entity whose concrete subclass stores two flags through the abstract accessors below.
 * Instances are found and created by primary key through the data manager. This class declares no
 * other fields, so each scheduling call works only on the order actions, milestones and cases
 * passed in or reached from them.
 */
public abstract class ScheduleMilestoneDate 
        extends mellano.oms.infra.IlEntity 
        implements BusinessObject, NonTransactional, OnCreate {
   // Abstract Methods
   protected abstract mellano.oms.infra.domains.BooleanValTP.BooleanVal getcheckMilestoneInRendezvous ();
   /**
    * The rendezvous-check flag is compared with BooleanValTP._1 in
    * findAndValidateMilestoneToSchedule, and with BooleanValTP._0 for quantity order actions in
    * scheduleOAMilestones.
    */
   protected abstract void setcheckMilestoneInRendezvous (mellano.oms.infra.domains.BooleanValTP.BooleanVal p);

   /**
    * Accessors for the first-attempt flag; while it is true, _pushSchedulingErrorMessage returns
    * without pushing anything.
    */
   protected abstract boolean getIsFirstAttempt ();
   protected abstract void setIsFirstAttempt (boolean p);


   /**
    * Class-level string constants; the primary key constant gives the attribute name ObjName.
    */
   public static final String atch$ScheduleMilestoneDate$NoTransaction = "Yes";
   public static final String atch$ScheduleMilestoneDate$PrimaryKey = "ObjName";
   /**
    * Looks up an existing instance by primary key through the data manager and returns it typed as
    * IlEntity, so callers cast it back to ScheduleMilestoneDate.
    */
   public static mellano.oms.infra.IlEntity find(String pk) {
   
      return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.ocs.ScheduleMilestoneDate.class, pk);
   }
   /**
    * Creates a new instance with the given primary key through the data manager; a
    * DataManagerException is passed on to the caller instead of being pushed as a message.
    */
   public static mellano.oms.infra.IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException {
   
      return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.ocs.ScheduleMilestoneDate.class, pk);
   }

   /**
    * Sets the defaults for a new instance: the rendezvous check is on and the first-attempt flag
    * is off, so scheduling errors are pushed normally until scheduleOAMilestonesByPreference sets
    * the flag.
    */
   public void onCreate(){
      super.onCreate();
      setcheckMilestoneInRendezvous(mellano.oms.infra.domains.BooleanValTP.TRUE);
      setIsFirstAttempt(false);
   }

   /**
    * Public entry point that reschedules the milestone of type iMilestoneType on one order action,
    * found in the holder or else by iOrderActionId, using iDueDate, iEarlyDate or both; at least
    * one date is required. The work runs inside a transaction locked on the order's unit id. For a
    * quantity order action each child is scheduled in turn, and the first failing child stops the
    * loop. For an order action in status FU, its related requests are rescheduled before commit.
    * Returns successCN or errorCN, with details on the session message stack.
    */
   public mellano.oms.infra.ErrorCode scheduleOAMilestones(mellano.oms.oem.OmOrderActionHolder io_iOrderAction,mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType iMilestoneType,java.util.Date iDueDate,java.util.Date iEarlyDate,String iOrderActionId,boolean iMoveNextMilestones) {
   
   
      try {
         java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.Object.class);
         ListSet inQuantityOAs = new TypedListSet(OmOrderAction.class);
         mellano.oms.oem.OmOrderAction iQOrderAction = null;
         mellano.oms.oem.OmOrderAction orderAction = io_iOrderAction.value;
         java.util.List requestIds = new TypedList(java.lang.String.class);
         // These input checks run before any lock is taken, so their early returns need no
         // transaction cleanup.
         if (iMilestoneType == null) {
            msgParams.add("milestone type");
            this.pushMessage(490, msgParams); //Null value was configured for the #1# and is not allowed.
            return mellano.oms.infra.ErrorCode.errorCN;
         }
      
         if (iDueDate == null && iEarlyDate == null) {
            msgParams.add(iMilestoneType); // Valid estimated completion date is missing for milestone #1#.
            this.pushMessage(495, msgParams);
            return mellano.oms.infra.ErrorCode.errorCN;
         }
         // A null holder value is allowed only when an id is given. The id is resolved with
         // getOrderActionByUnitId, and an id that resolves to nothing is reported with message 451
         // carrying that id.
         if (orderAction == null) {
            if (iOrderActionId == null) {
               msgParams.add(iMilestoneType); // Valid estimated completion date is missing for milestone #1#.
               this.pushMessage(495, msgParams);
               return mellano.oms.infra.ErrorCode.errorCN;
            }
            mellano.oms.oem.OmOrderActionHolder orderActionH = new mellano.oms.oem.OmOrderActionHolder(orderAction); 
            OmOrderAction.getOrderActionByUnitId(iOrderActionId, true, orderActionH);
            orderAction = orderActionH.value;
           
            if (orderAction == null) {
               msgParams.add(iOrderActionId); // Order action with ID #1# cannot be found.
               this.pushMessage(451, msgParams);
               return mellano.oms.infra.ErrorCode.errorCN;
            }
         }
         //an early date before the epoch is replaced by the current date
         if (iEarlyDate != null && iEarlyDate.getTime()<0) {
            iEarlyDate = mellano.oms.infra.DateTime.getDate();
         }  
      
         // The lock is taken on the parent order's unit id, so a quantity order action and all of
         // its children share one lock and one transaction. Every later return in the try block
         // ends that transaction.
         String[] objNames = {orderAction.getOrderVal(false).getOrderUnitIdVal()};      
         if (IlSession.lockAndStartTransaction(objNames) == mellano.oms.infra.ErrorCode.errorCN) {			
            pushMessage(454, msgParams); // Cannot lock and start a transaction for object #1#.
            return ErrorCode.errorCN;
         }

         // When the rendezvous-check flag equals BooleanValTP._0, a quantity order action is
         // committed and reported as successful without scheduling any child.
         if (orderAction.getConfigOAVal() == mellano.oms.infra.domains.ConfigurationTP.Q) {//order action is quantity/qualification
			if(this.getcheckMilestoneInRendezvous() == BooleanValTP._0){ //milestone check in rendezvous is disabled
               if (IlSession.endTransaction(true) != ErrorCode.successCN) {
                  pushMessage(453, msgParams); //Cannot end the transaction.
                  return mellano.oms.infra.ErrorCode.errorCN;
               }
               return mellano.oms.infra.ErrorCode.successCN;
			 }
	        // Children are fetched through a holder and copied into a ProtectableListSet before
	        // iteration. An empty child set is reported as a missing completion date (495), and
	        // the transaction is ended with false.
	        ListSetHolder inQuantityOAsH = new ListSetHolder(inQuantityOAs);
	        orderAction.getOMORDER_ACTION_CHILDsVal(false, inQuantityOAsH); //Get the related order actions
            inQuantityOAs = new ProtectableListSet(inQuantityOAsH.value);
            //check for valid milestones children
            if (inQuantityOAs.isEmpty() || inQuantityOAs.size()==0) { //Valid estimated completion date is missing for milestone #1#.
               msgParams.add(iMilestoneType);
               this.pushMessage(495, msgParams);
               if (IlSession.endTransaction(false) != ErrorCode.successCN) {
                  pushMessage(453, msgParams); //Cannot end the transaction.
               }
               return ErrorCode.errorCN;
            }
            //starting handling the children
            for (java.util.Iterator _itr_currOA = inQuantityOAs.iterator(); _itr_currOA.hasNext();){ 
               mellano.oms.oem.OmOrderAction currOA = (mellano.oms.oem.OmOrderAction) _itr_currOA.next();
               iQOrderAction = currOA;
               mellano.oms.oem.OmOrderActionHolder iQOrderActionH = new mellano.oms.oem.OmOrderActionHolder(iQOrderAction); 
			   if (this.doScheduleOAMilestones(iQOrderActionH, iMilestoneType, iDueDate, iEarlyDate, iMoveNextMilestones) != mellano.oms.infra.ErrorCode.successCN){
					iQOrderAction = iQOrderActionH.value;
					if (IlSession.endTransaction(false) != ErrorCode.successCN){
                        pushMessage(453, msgParams); //Cannot end the transaction.
                    }
                    return mellano.oms.infra.ErrorCode.errorCN;
				}
               iQOrderAction = iQOrderActionH.value;
            }
         }
         else{
		    // A non-quantity order action is scheduled directly. The holder lets
		    // doScheduleOAMilestones hand back a replaced order action, which is read back on both
		    // outcomes.
		    mellano.oms.oem.OmOrderActionHolder orderActionH = new mellano.oms.oem.OmOrderActionHolder(orderAction);			
			if (this.doScheduleOAMilestones(orderActionH, iMilestoneType, iDueDate, iEarlyDate, iMoveNextMilestones) != mellano.oms.infra.ErrorCode.successCN){
				orderAction = orderActionH.value;
				if (IlSession.endTransaction(false) != ErrorCode.successCN){
                pushMessage(453, msgParams); //Cannot end the transaction.
				}
				return mellano.oms.infra.ErrorCode.errorCN;
			} 
            orderAction = orderActionH.value;
         }
         //start handling of the order action
         if (orderAction.getOrderActionStatusVal() == mellano.oms.infra.domains.OrderActionStatusTP.FU){
            requestIds = new ProtectableList(orderAction.getRequestIdsVal());
            if (!requestIds.isEmpty()){//related requests exists
				if (this.scheduleRelatedRequests(orderAction, requestIds) != mellano.oms.infra.ErrorCode.successCN){
					if (IlSession.endTransaction(false) != ErrorCode.successCN){
						pushMessage(453, msgParams); //Cannot end the transaction.
					}
					return mellano.oms.infra.ErrorCode.errorCN;
				}
			}
         }
      
         // Commit point, reached only when every step above succeeded.
         if (IlSession.endTransaction(true) != ErrorCode.successCN) {
            pushMessage(453, msgParams); //Cannot end the transaction.
            return mellano.oms.infra.ErrorCode.errorCN;
         }
         
         return mellano.oms.infra.ErrorCode.successCN;
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }   
   }	
 
   /**
    * Static helper that gives every request id in iRequestIds the same new launch date, derived
    * from the order action, and passes it to AutoLaunch.scheduleRequest. The date is the early
    * date moved back by the negotiation duration in days. With no early date, it is the service
    * required date moved back by negotiation plus delivery duration. With neither date the method
    * fails at once. An empty id list returns success without reading any date, and processing
    * stops at the first id whose scheduling fails.
    */
   public static mellano.oms.infra.ErrorCode scheduleRelatedRequests(mellano.oms.oem.OmOrderAction iOrderAction,java.util.List iRequestIds){
      try {
         java.util.Date lEarlyDate = null;
         java.util.Date lServiceRequiredDate = null;
         java.util.Date lNewDate = null;
         int          lDuration = 0;
         mellano.oms.epiholders.DateHolder lNewDateH = new mellano.oms.epiholders.DateHolder();
		 for (java.util.Iterator _itr_id = iRequestIds.iterator(); _itr_id.hasNext();){ 
				String id = (String) _itr_id.next();
                lEarlyDate = iOrderAction.getEarlyDateVal();
                lServiceRequiredDate = iOrderAction.getServiceRequiredDateVal();
                // Example: an early date on day 20 with a negotiation duration of 3 gives day 17.
                // The holder is reused, so it is reset to the source date before each addDays
                // call.
                if (lEarlyDate != null) {
                    lDuration = iOrderAction.getNegotiationDurationVal();
                    lNewDate = lEarlyDate;
                    
                    lNewDateH.value = lNewDate;
                    mellano.oms.infra.DateTime.addDays(lNewDateH,-lDuration);
                    lNewDate = lNewDateH.value;
                   
                }
                else if (lServiceRequiredDate != null){
                    lDuration = iOrderAction.getNegotiationDurationVal();
                    lDuration += iOrderAction.getDeliveryDurationVal();
                    lNewDate = lServiceRequiredDate;
                    lNewDateH.value = lNewDate;
                    mellano.oms.infra.DateTime.addDays(lNewDateH,-lDuration);
                    lNewDate = lNewDateH.value;
                }
				else{
					return mellano.oms.infra.ErrorCode.errorCN;
				}
				// Utils.strCast converts the list element before the call. A non-success result
				// ends the loop, so the remaining ids are not processed.
				if (AutoLaunch.scheduleRequest(Utils.strCast(id), lNewDate) != mellano.oms.infra.ErrorCode.successCN){
					return mellano.oms.infra.ErrorCode.errorCN;
				}
        }
		return mellano.oms.infra.ErrorCode.successCN;
      } 
      catch (Exception e1) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e1,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
      }

   
   }

   /**
    * Worker for one order action, with no transaction handling of its own. It picks the milestone
    * to reschedule, asks OmHooks whether the change is allowed, then applies the early date and
    * then the due date. Each date that differs from the current schedule yields a shift in
    * seconds, which is applied to later milestones and to case overdue times. Any failure returns
    * errorCN at once and leaves changes already made for the caller's transaction to settle.
    */
   private mellano.oms.infra.ErrorCode doScheduleOAMilestones(mellano.oms.oem.OmOrderActionHolder io_iOrderAction,mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType iMilestoneType,java.util.Date iDueDate,java.util.Date iEarlyDate,boolean iMoveNextMilestones) {
  
   
      try {

         BxMilestoneRs milestoneToBeScheduled = null;
         java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.Object.class);
         java.util.Date tempDate = null;
         // Stays NaN until one of the date branches computes a real difference; the variable is
         // tested only after it has been assigned.
         double diffInSeconds = Double.NaN;
         // An order action with no milestones cannot be scheduled and is reported with message 495
         // for the requested type.
         ListSet oaMilestones = new ProtectableListSet(io_iOrderAction.value.getOA_MILESTONEsVal());
         if (oaMilestones.isEmpty()){
            msgParams.add(iMilestoneType); 
            this.pushMessage(495, msgParams); // Valid estimated completion date is missing for milestone #1#.
            return mellano.oms.infra.ErrorCode.errorCN;            
         }

		 ListSetHolder oaMilestonesH = new ListSetHolder(oaMilestones);
         // Returns null both when no milestone of the type exists and when validation rejects it.
         // In the second case its own message is already on the stack, and 495 is added on top.
         milestoneToBeScheduled = this.findAndValidateMilestoneToSchedule(iMilestoneType, oaMilestonesH,iMoveNextMilestones);
         oaMilestones = new ProtectableListSet(oaMilestonesH.value);
         if (milestoneToBeScheduled == null) {
            msgParams.add(iMilestoneType); 
            this.pushMessage(495, msgParams); // Valid estimated completion date is missing for milestone #1#.
            return mellano.oms.infra.ErrorCode.errorCN;
         }
		 // The hook gets a fresh holder so it can substitute the order action. Whatever it leaves
		 // there is copied back before the result is acted on.
		 mellano.oms.oem.OmOrderActionHolder io_iOrderAction_valueH = new mellano.oms.oem.OmOrderActionHolder(io_iOrderAction.value);
         if (OmHooks.isValidForScheduleMilestone(io_iOrderAction_valueH, iMilestoneType, iDueDate, iEarlyDate, iMoveNextMilestones)!= mellano.oms.infra.ErrorCode.successCN){
			io_iOrderAction.value = io_iOrderAction_valueH.value;
            return mellano.oms.infra.ErrorCode.errorCN;            
         }
		 io_iOrderAction.value = io_iOrderAction_valueH.value;
         // Early date branch. The shift comes from calculateDiffForDueDate, which weighs both the
         // old and the new early date against the milestone's current due date.
         if ( iEarlyDate != null) {
        	DoubleHolder diffInSecondsH = new DoubleHolder(diffInSeconds);
            if (this.calculateDiffForDueDate(milestoneToBeScheduled.getDueDateVal(), milestoneToBeScheduled.getEarlyDateVal(), iEarlyDate, diffInSecondsH) != mellano.oms.infra.ErrorCode.successCN) {
				diffInSeconds = diffInSecondsH.value;
                msgParams.add(iMilestoneType); 
                this.pushMessage(495, msgParams); // Valid estimated completion date is missing for milestone #1#.
                return mellano.oms.infra.ErrorCode.errorCN;
            }
			diffInSeconds = diffInSecondsH.value;
            // A non-zero shift moves every qualifying later milestone and then the overdue times,
            // with iMoveCurrentMilestone false and iMoveNextMilestones true. This branch therefore
            // moves later milestones whatever the caller's move flag says. The target milestone's
            // own due date is not changed here.
            if (diffInSeconds != 0) {
				io_iOrderAction_valueH = new mellano.oms.oem.OmOrderActionHolder(io_iOrderAction.value);
                BxMilestoneRsHolder milestoneToBeScheduledH = new BxMilestoneRsHolder(milestoneToBeScheduled);
				oaMilestonesH = new ListSetHolder(oaMilestones);
                // scheduleNextDueDates receives the holders' values directly, so it edits those
                // objects in place, and the read-backs below return the same references.
                if (this.scheduleNextDueDates(io_iOrderAction_valueH.value, milestoneToBeScheduledH.value, oaMilestonesH.value, iEarlyDate, null, diffInSeconds) != 
                    mellano.oms.infra.ErrorCode.successCN){
					io_iOrderAction.value = io_iOrderAction_valueH.value;
					milestoneToBeScheduled = milestoneToBeScheduledH.value;
					oaMilestones = new ProtectableListSet(oaMilestonesH.value);
                    return mellano.oms.infra.ErrorCode.errorCN; 
                 }
				io_iOrderAction.value = io_iOrderAction_valueH.value;
				milestoneToBeScheduled = milestoneToBeScheduledH.value;
				oaMilestones = new ProtectableListSet(oaMilestonesH.value);
                milestoneToBeScheduledH = new BxMilestoneRsHolder(milestoneToBeScheduled);
                if (ScheduleMilestoneDate.handleCasesOverdue(milestoneToBeScheduledH, diffInSeconds,
                                                             false, true) != mellano.oms.infra.ErrorCode.successCN) {
					milestoneToBeScheduled = milestoneToBeScheduledH.value;
                    return mellano.oms.infra.ErrorCode.errorCN;
                }	
				milestoneToBeScheduled = milestoneToBeScheduledH.value;
            }
            // The new early date is stored on the milestone even when the shift is zero. Only a
            // Committed milestone also copies it to the order action.
            milestoneToBeScheduled.setEarlyDateVal(iEarlyDate);
            if (milestoneToBeScheduled.getMilestoneTypeVal() == MilestoneTypeTP.Committed) {
                io_iOrderAction.value.setEarlyDateVal(iEarlyDate);
            }
         }

         // Due date branch, which runs after the early date branch when both dates are given.
         // diffInSeconds is recomputed here as the gap between iDueDate and the target's current
         // due date, which the early date branch leaves unchanged.
         if(iDueDate!=null){
         
            tempDate = milestoneToBeScheduled.getDueDateVal();
			DoubleHolder diffInSecondsH = new DoubleHolder(diffInSeconds);
            if (DateTime.getDiffInSeconds(iDueDate, tempDate, diffInSecondsH) != mellano.oms.infra.ErrorCode.successCN) {
				diffInSeconds = diffInSecondsH.value;
                msgParams.add(iMilestoneType); 
                this.pushMessage(495, msgParams); // Valid estimated completion date is missing for milestone #1#.
                return mellano.oms.infra.ErrorCode.errorCN;
            }
			diffInSeconds = diffInSecondsH.value;
            // An equal due date skips all further work. Otherwise later milestones move only when
            // iMoveNextMilestones is set, and they are moved before scheduleMilestoneDueDate
            // range-checks and stores the target's own due date.
            if (diffInSeconds != 0) {
               if (iMoveNextMilestones) {
				  io_iOrderAction_valueH = new mellano.oms.oem.OmOrderActionHolder(io_iOrderAction.value);
                  BxMilestoneRsHolder milestoneToBeScheduledH = new BxMilestoneRsHolder(milestoneToBeScheduled);
				  oaMilestonesH = new ListSetHolder(oaMilestones);
                  if (this.scheduleNextDueDates(io_iOrderAction_valueH.value, milestoneToBeScheduledH.value, oaMilestonesH.value, null, iDueDate, diffInSeconds) != 
                      mellano.oms.infra.ErrorCode.successCN){
					io_iOrderAction.value = io_iOrderAction_valueH.value;
					milestoneToBeScheduled = milestoneToBeScheduledH.value;
					oaMilestones = new ProtectableListSet(oaMilestonesH.value);
                    return mellano.oms.infra.ErrorCode.errorCN;            
                  }
				  io_iOrderAction.value = io_iOrderAction_valueH.value;
				  milestoneToBeScheduled = milestoneToBeScheduledH.value;
				  oaMilestones = new ProtectableListSet(oaMilestonesH.value);
               }
			  io_iOrderAction_valueH = new mellano.oms.oem.OmOrderActionHolder(io_iOrderAction.value);
              BxMilestoneRsHolder milestoneToBeScheduledH = new BxMilestoneRsHolder(milestoneToBeScheduled);
              if (this.scheduleMilestoneDueDate(io_iOrderAction_valueH, milestoneToBeScheduledH, iDueDate) != 
                  mellano.oms.infra.ErrorCode.successCN){
				io_iOrderAction.value = io_iOrderAction_valueH.value;
				milestoneToBeScheduled = milestoneToBeScheduledH.value;
                return mellano.oms.infra.ErrorCode.errorCN;            
              }
			  io_iOrderAction.value = io_iOrderAction_valueH.value;
			  milestoneToBeScheduled = milestoneToBeScheduledH.value; 
              milestoneToBeScheduledH = new BxMilestoneRsHolder(milestoneToBeScheduled);
              // Overdue times follow the same choice: the target's own case always moves, and
              // later cases move only with iMoveNextMilestones.
              if (ScheduleMilestoneDate.handleCasesOverdue(milestoneToBeScheduledH, diffInSeconds, true,iMoveNextMilestones) != 
                  mellano.oms.infra.ErrorCode.successCN){
				milestoneToBeScheduled = milestoneToBeScheduledH.value;
                return mellano.oms.infra.ErrorCode.errorCN;                   
              }
			  milestoneToBeScheduled = milestoneToBeScheduledH.value;
            }
         }         
      
    
         return mellano.oms.infra.ErrorCode.successCN;
      
      }
      catch (Exception e) {
         mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }   
   }

   /**
    * Scans the order action's milestones for the one of type iMilestoneType, and checks each
    * milestone visited from that one on for a rendezvous. With iMoveNextMilestones false, only the
    * target itself is checked, because the loop stops after it. With the flag true, every later
    * milestone in iteration order is checked too, and a later milestone of the same type replaces
    * the target. While the rendezvous-check flag is _1, any rendezvous found rejects the call with
    * 492. An Active (AC) target is rejected with 503, and every rejection returns null.
    */
   protected BxMilestoneRs findAndValidateMilestoneToSchedule(mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType iMilestoneType, ListSetHolder io_iOaMilestones, boolean iMoveNextMilestones){
      
      try {
         BxMilestoneRs milestoneToBeScheduled = null;
         mellano.oms.infra.domains.MilestoneStatusTP.MilestoneStatus milestoneStatus = null;
         java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.Object.class);
         BxRendezvous rendezvous = null;
         for (java.util.Iterator _itr_milestone = io_iOaMilestones.value.iterator(); _itr_milestone.hasNext();){

            BxMilestoneRs milestone = (BxMilestoneRs) _itr_milestone.next();
            if (milestone.getMilestoneTypeVal() == iMilestoneType){
               milestoneToBeScheduled = milestone;
            }
            
            // Milestones before the first match are skipped entirely, and their rendezvous are not
            // checked.
            if (milestoneToBeScheduled == null)
               continue;
            else{
			   // The holder starts from the rendezvous read on the previous pass, and its value is
			   // read back after each call.
			   BxRendezvousHolder rendezvousH = new BxRendezvousHolder(rendezvous);  
               milestone.getRENDEZVOUSVal(rendezvousH);
			   rendezvous = rendezvousH.value;
               if (rendezvous != null && this.getcheckMilestoneInRendezvous() == BooleanValTP._1){
                  msgParams.add(iMilestoneType); // Milestone #1# is already part of a workflow engaged and cannot be changed.
                  this.pushMessage(492,msgParams);
                  return null;
               }
               if (!iMoveNextMilestones){
                  break;
               }
            }
         }
         
         if (milestoneToBeScheduled == null) {
            return null;
         }
         milestoneStatus = milestoneToBeScheduled.getMilestoneStatusVal();
         if (milestoneStatus == MilestoneStatusTP.AC){
            msgParams.add(milestoneStatus);
            this.pushMessage(503,msgParams); // Unable to reschedule due to milestone #1# in Active status.
            return null;
         }
      
         return milestoneToBeScheduled;
      
      }
      catch (Exception e) {
         mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return null;
      }   
   }

   /**
    * Moves the target milestone's due date to iDueDate after checking it against the neighbouring
    * schedule. Comparing the original and new dates gives the direction: positive means earlier
    * and negative means later, while zero returns success with nothing changed. When the range
    * check fails and names a limiting order action, the call is rejected if that order action has
    * the scheduled one's order unit id. Otherwise the limiting order action is itself rescheduled
    * to iDueDate through FoundationServices, and the change goes ahead. A failed check with no
    * limiting order action does not block the change.
    */
   public mellano.oms.infra.ErrorCode scheduleMilestoneDueDate(mellano.oms.oem.OmOrderActionHolder io_iOrderAction,BxMilestoneRsHolder io_iMilestoneToBeScheduled,java.util.Date iDueDate){
   
      try {
         java.util.Date originalDueDate = null;
         int compareStatus = 0;
         mellano.oms.oem.OmOrderAction limitOrderAction = null;
         java.util.Date limitDate = null;
         originalDueDate = io_iMilestoneToBeScheduled.value.getDueDateVal();
         IntegerHolder compareStatusH = new IntegerHolder(compareStatus);
         // A comparison failure is reported with 493, a date format message, with an empty
         // parameter list.
         if (DateTime.compareDateTime(originalDueDate, iDueDate, compareStatusH) != ErrorCode.successCN){
            java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.Object.class);
            pushMessage(493,msgParams); // The last compartible Date/Time format is:dd/mm/yyyy hh:mi.
            return mellano.oms.infra.ErrorCode.errorCN;            
         }
		 compareStatus = compareStatusH.value;
         if (compareStatus > 0) // New Due Date is earlier than the original Due Date
         {
			mellano.oms.oem.OmOrderActionHolder limitOrderActionH = new mellano.oms.oem.OmOrderActionHolder(limitOrderAction); 
            mellano.oms.epiholders.DateHolder limitDateH = new mellano.oms.epiholders.DateHolder(limitDate);
            // The check uses the two holders only as outputs. They are read back after the block
            // whether or not the check failed.
            if (!io_iMilestoneToBeScheduled.value.checkEarliestDateForReschedulingMilestone(iDueDate,limitOrderActionH,limitDateH)){
				limitOrderAction = limitOrderActionH.value;
				limitDate = limitDateH.value;
               
                if (limitOrderAction != null){
                    if (limitOrderAction.getorderUnitId() == io_iOrderAction.value.getorderUnitId()){
						mellano.oms.oem.OmOrderActionHolder io_iOrderAction_valueH = new mellano.oms.oem.OmOrderActionHolder(io_iOrderAction.value);
						limitOrderActionH = new mellano.oms.oem.OmOrderActionHolder(limitOrderAction);
                        this._pushSchedulingErrorMessage("MilestoneDateBeforePrevMilestone", io_iOrderAction_valueH, limitOrderActionH, limitDate);
						io_iOrderAction.value = io_iOrderAction_valueH.value;
						limitOrderAction = limitOrderActionH.value;
                        return mellano.oms.infra.ErrorCode.errorCN;  
                    }
                    else{
                        // Here a different order action sets the limit, so it is moved to the same
                        // new date instead of the change being refused. If that move fails, this
                        // change aborts before the due date is written.
                        if (FoundationServices.getInstance().rescheduleOrderAction(limitOrderAction, iDueDate) != ErrorCode.successCN){
                            return mellano.oms.infra.ErrorCode.errorCN;  
                        }
                    }
                }
            }
			limitOrderAction = limitOrderActionH.value;
			limitDate = limitDateH.value;
         
         }
         else{
            if (compareStatus < 0) { //New Due Date is later than the original Due Date
               mellano.oms.oem.OmOrderActionHolder limitOrderActionH = new mellano.oms.oem.OmOrderActionHolder(limitOrderAction);
               mellano.oms.epiholders.DateHolder limitDateH = new mellano.oms.epiholders.DateHolder(limitDate);
               if (!io_iMilestoneToBeScheduled.value.checkLatestDateForReschedulingMilestone(iDueDate, limitOrderActionH, limitDateH)){
				  limitOrderAction = limitOrderActionH.value;
				  limitDate = limitDateH.value;
                  if (limitOrderAction != null){
                     if (limitOrderAction.getorderUnitId() == io_iOrderAction.value.getorderUnitId()){
						mellano.oms.oem.OmOrderActionHolder io_iOrderAction_valueH = new mellano.oms.oem.OmOrderActionHolder(io_iOrderAction.value);
						limitOrderActionH = new mellano.oms.oem.OmOrderActionHolder(limitOrderAction);
                        _pushSchedulingErrorMessage("MilestoneDateAfterNextMilestone", io_iOrderAction_valueH, limitOrderActionH, limitDate);
						io_iOrderAction.value = io_iOrderAction_valueH.value;
						limitOrderAction = limitOrderActionH.value;
                        return mellano.oms.infra.ErrorCode.errorCN;  
                     }
                     else{
                           if (FoundationServices.getInstance().rescheduleOrderAction(limitOrderAction, iDueDate) != ErrorCode.successCN){
                              return mellano.oms.infra.ErrorCode.errorCN;  
                           }
                     }
                  }
               }
			   limitOrderAction = limitOrderActionH.value;
			   limitDate = limitDateH.value;
            }
            else{
               return mellano.oms.infra.ErrorCode.successCN;
            }
         } 
      
         // Reached only when the date really differs and no limit blocked it. For a Completed
         // milestone the order action's due date follows. Unless OmHooks marks the order type as a
         // migration, ApController then reschedules the order action's items to the same date.
         io_iMilestoneToBeScheduled.value.setDueDateVal(iDueDate); 
         if (io_iMilestoneToBeScheduled.value.getMilestoneTypeVal() == mellano.oms.infra.domains.MilestoneTypeTP.Completed) // complitted
         {
            io_iOrderAction.value.setDueDateVal(iDueDate);
            if (!OmHooks.isMigrateOA(io_iOrderAction.value.getOrderTypeNameVal())){ //not a migration order action
                  if (ApController.scheduleItemsOfOrderAction(io_iOrderAction.value, iDueDate) != ErrorCode.successCN){
                     return mellano.oms.infra.ErrorCode.errorCN;
                  }
            }
         }
         return mellano.oms.infra.ErrorCode.successCN;      
      }
      catch (Exception e) {
         mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }           
   }

   /**
    * Builds and pushes the named scheduling error. Nothing is pushed during the first attempt of
    * scheduleOAMilestonesByPreference, so only the retry reports it. The parameters are the
    * scheduled order action's type name decoded in the session locale, its reference number, item
    * name and service id, then the limit date formatted as DD/MM/YYYY. When the limit order action
    * is a different object, its own four matching fields follow.
    */
   private void _pushSchedulingErrorMessage(String iMsgName, mellano.oms.oem.OmOrderActionHolder io_iScheduledOrderAction, mellano.oms.oem.OmOrderActionHolder io_iLimitOrderAction, java.util.Date iLimitDate){
   
      try {
         if (getIsFirstAttempt()) {
            return;
         }
         String serviceId = null;
         java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.Object.class);
         String strDate = null;
         msgParams.add(io_iScheduledOrderAction.value.getOrderTypeNameVal().getDecode(IlSession.getSession().getLocale()));
         msgParams.add(io_iScheduledOrderAction.value.getReferenceNumberVal());
         msgParams.add(io_iScheduledOrderAction.value.getAPITEM_RELVal().getItemName());
         serviceId = io_iScheduledOrderAction.value.getAPITEM_RELVal().getServiceIdVal();
         // Adding a space instead of skipping the entry keeps every later parameter at the same
         // position.
         if (serviceId != null) {
            msgParams.add(Utils.strCast(serviceId));
         }
         else {
            msgParams.add(" ");
         }
         StringHolder strDateH = new StringHolder(strDate);
         DateTime.getDateTimeByFormat(iLimitDate,"DD/MM/YYYY",strDateH);
		 strDate = strDateH.value;
         msgParams.add(strDate);
         // When both holders hold the same object, the name gains the suffix Short and the limit
         // fields are left out. For example, MilestoneDateBeforePrevMilestone becomes
         // MilestoneDateBeforePrevMilestoneShort with five parameters instead of nine.
         if (io_iScheduledOrderAction.value == io_iLimitOrderAction.value) {      
            iMsgName = iMsgName + "Short";
         }
         else {  
            msgParams.add(io_iLimitOrderAction.value.getOrderTypeNameVal().getDecode(IlSession.getSession().getLocale()));
            msgParams.add(io_iLimitOrderAction.value.getReferenceNumberVal());
            msgParams.add(io_iLimitOrderAction.value.getAPITEM_RELVal().getItemName());
            serviceId = io_iLimitOrderAction.value.getAPITEM_RELVal().getServiceIdVal();
            if (serviceId != null) {
               msgParams.add(Utils.strCast(serviceId));
            }
            else {
               msgParams.add(" ");
            }
         }
         pushMessage(IlMessage.getMsgId(iMsgName), msgParams);
         return;
      
      }
      catch (Exception e) {
         mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      }     
   }

   /**
    * Shifts later milestones of the order action by iDiffInSeconds; nothing moves when the target
    * itself is of type Done. A milestone qualifies when its sequence number is above the target's
    * and determineShouldBeRescheduled says it falls before the new target date. If that check
    * returns an error, the milestone is skipped and the loop carries on. A shifted Completed
    * milestone also sets the order action's due date and reschedules its items through
    * ApController. Example: a later due date of day 10 plus 86400 seconds becomes day 11.
    */
   protected mellano.oms.infra.ErrorCode scheduleNextDueDates(mellano.oms.oem.OmOrderAction io_iOrderAction, BxMilestoneRs io_iMilestoneToBeScheduled, ListSet io_iOaMilestones, java.util.Date iEarlyDate, java.util.Date iDueDate, double iDiffInSeconds){
   
   
      try {
         java.util.Date NextDueDate = null;
         int msSeqNum = io_iMilestoneToBeScheduled.getSequenceNum();
         java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.Object.class);
         mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType milestoneType = null;
         mellano.oms.epiholders.DateHolder NextDueDateH = new mellano.oms.epiholders.DateHolder();

         milestoneType = io_iMilestoneToBeScheduled.getMilestoneTypeVal();
         if (milestoneType != MilestoneTypeTP.Done) {
         
         
            for (java.util.Iterator _itr_milestone = io_iOaMilestones.iterator(); _itr_milestone.hasNext();){
               BxMilestoneRs milestone = (BxMilestoneRs) _itr_milestone.next();
               // Order is decided by sequence numbers, not by position in the set, so the set need
               // not be sorted.
               if (msSeqNum < milestone.getSequenceNum()) {
                  BooleanHolder continueIndH = new BooleanHolder();
                  if (this.determineShouldBeRescheduled(io_iOrderAction, milestone, iEarlyDate, iDueDate, continueIndH) == mellano.oms.infra.ErrorCode.successCN){
                     if (continueIndH.value) {
                        NextDueDate = milestone.getDueDateVal();
                        NextDueDateH.value = NextDueDate;
                        
                        // A failed addition is reported with 495, naming the target's type rather
                        // than the later milestone's.
                        if (DateTime.addSeconds(NextDueDateH, iDiffInSeconds) != mellano.oms.infra.ErrorCode.successCN) {
                           msgParams.add(milestoneType); 
                           this.pushMessage(495, msgParams); // Valid estimated completion date is missing for milestone #1#.
                           return mellano.oms.infra.ErrorCode.errorCN;
                        }
					    NextDueDate = NextDueDateH.value;
                        milestone.setDueDateVal(NextDueDate);
                        if (milestone.getMilestoneTypeVal() == mellano.oms.infra.domains.MilestoneTypeTP.Completed) // complitted
                        {
                           io_iOrderAction.setDueDateVal(NextDueDate);
                           if (ApController.scheduleItemsOfOrderAction(io_iOrderAction, NextDueDate) != ErrorCode.successCN){
                              return mellano.oms.infra.ErrorCode.errorCN;
                           }
                        }                                
                     }      
                  }
   
               }
            }
         }
         return mellano.oms.infra.ErrorCode.successCN;
      
      }
      catch (Exception e) {
         mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }
   
   }

   /**
    * Adjusts the overdue time on workflow cases of the milestone's order action by iDiffInSeconds,
    * taking for each process milestone the process instance before its step. A case whose root set
    * is an AlRootSet becomes the pending holder of overdue time. A later qualifying milestone case
    * applies the shift to that holder if its overdue is positive, then clears it. A case qualifies
    * with an equal sequence number and iMoveCurrentMilestone, or with a higher one and
    * iMoveNextMilestones. With iMoveNextMilestones false, the loop ends at the first qualifying
    * case. A missing process instance fails with 490.
    */
   protected static mellano.oms.infra.ErrorCode handleCasesOverdue(BxMilestoneRsHolder io_iScheduledMilestone, double iDiffInSeconds, boolean iMoveCurrentMilestone, boolean iMoveNextMilestones){
         
      try {
         java.util.List milestones = io_iScheduledMilestone.value.getorderAction().getMilestones();
         MilestoneManager milestoneMgr = MilestoneManager.getInstance();
         ActivityManager mgr = ActivityManager.getInstance();
         OmsBpaCase overdueHolderCase = null;
         int msSeqNum = io_iScheduledMilestone.value.getSequenceNum();
         int currentSeqNum = -2147483647;
         for (java.util.Iterator it = milestones.iterator(); it.hasNext();){
            mellano.ofc.process.Milestone milestone = (mellano.ofc.process.Milestone) it.next();
            mellano.bpm.StepInst stepInst = milestoneMgr.getStepInstance(milestone);
            mellano.bpm.ProcInst procInst = mgr.getPreviousProcessInstance(stepInst);
         
            if (procInst == null){
                mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(490,"case");
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            OmsBpaCase currCase = (OmsBpaCase) procInst;
            // Only the most recent AlRootSet case is held; a new one replaces a pending one that
            // was never applied.
            if ((Object) currCase.getRootSet() instanceof mellano.oms.rootset.AlRootSet) {
                  overdueHolderCase = currCase;

            }
            else {
               // Any other root set is treated as a milestone, and its sequence number is compared
               // with the target's.
               currentSeqNum = ((BxMilestoneRs) (Object) currCase.getRootSet()).getSequenceNum();
               if ((currentSeqNum == msSeqNum && iMoveCurrentMilestone) || 
                   (currentSeqNum > msSeqNum && iMoveNextMilestones)) {
                  if (overdueHolderCase != null) {
                     long overdue = overdueHolderCase.getOverdueMillisecs();
                     // Example: 60000 ms overdue and a shift of 3600 s give 60000 + 3600 * 1000 =
                     // 3660000 ms. A holder with zero or negative overdue is left as it is and
                     // stays pending.
                     if (overdue > 0) {
                        // the difference is in seconds, the overdue in milliseconds
                        long newOverdue = (long)(overdue + iDiffInSeconds * 1000);
                        overdueHolderCase.setOverdueMillisecs(newOverdue);
                        overdueHolderCase = null;
                     }                            
               
                  }  
                  if (!iMoveNextMilestones){
                     break;
                  }
               }
            }
         }
         return mellano.oms.infra.ErrorCode.successCN;
      }
      catch (Exception e) {
         mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }     
   }

   /**
    * Derives how far the target's due date should move when its early date changes, reading a
    * positive compareDateTime result as the first date being later, as the notes in
    * scheduleMilestoneDueDate do. If the original early date was already past the due date, the
    * gap is measured from the original early date to the new early date, or to the due date when
    * the new one is not past it. Otherwise only a new early date past the due date moves anything,
    * by its gap to the due date. Example: due day 10, original early day 8 and new early day 12
    * give two days, 172800 seconds.
    */
   protected mellano.oms.infra.ErrorCode calculateDiffForDueDate(java.util.Date iCurrentDueDate, java.util.Date iOriginalEarlyDate, java.util.Date iNewEarlyDate, DoubleHolder oDiffInSeconds){
      try {
         int originalEarlyDateAndCurrentDueDateDiff        = 0; 
         int newEarlyDateAndCurrentDueDateDiff             = 0;
         java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.Object.class);
         // With no original early date the first comparison is skipped, and its result stays 0,
         // which selects the second branch below.
         if (iOriginalEarlyDate != null) {
        	 IntegerHolder originalEarlyDateAndCurrentDueDateDiffH = new IntegerHolder(originalEarlyDateAndCurrentDueDateDiff);
            if (DateTime.compareDateTime(iOriginalEarlyDate, iCurrentDueDate, originalEarlyDateAndCurrentDueDateDiffH) != mellano.oms.infra.ErrorCode.successCN){
                pushMessage(493,msgParams); // The last compartible Date/Time format is:dd/mm/yyyy hh:mi.
                return mellano.oms.infra.ErrorCode.errorCN;            
            }
			originalEarlyDateAndCurrentDueDateDiff = originalEarlyDateAndCurrentDueDateDiffH.value;
         }
         IntegerHolder newEarlyDateAndCurrentDueDateDiffH = new IntegerHolder(newEarlyDateAndCurrentDueDateDiff);
         if (DateTime.compareDateTime(iNewEarlyDate, iCurrentDueDate, newEarlyDateAndCurrentDueDateDiffH) != mellano.oms.infra.ErrorCode.successCN){
                pushMessage(493,msgParams); // The last compartible Date/Time format is:dd/mm/yyyy hh:mi.
                return mellano.oms.infra.ErrorCode.errorCN;            
         }
		 newEarlyDateAndCurrentDueDateDiff = newEarlyDateAndCurrentDueDateDiffH.value;
         if (iOriginalEarlyDate != null && originalEarlyDateAndCurrentDueDateDiff > 0){
            if (newEarlyDateAndCurrentDueDateDiff > 0) {
               return DateTime.getDiffInSeconds(iNewEarlyDate, iOriginalEarlyDate, oDiffInSeconds);
            }
            else {
               return DateTime.getDiffInSeconds(iCurrentDueDate, iOriginalEarlyDate, oDiffInSeconds);
            }
         }
         else {
            if (newEarlyDateAndCurrentDueDateDiff > 0){
               return DateTime.getDiffInSeconds(iNewEarlyDate, iCurrentDueDate, oDiffInSeconds);
            }
            else{
				// No movement is needed: the new early date does not pass the due date, so the
				// holder is set to 0 directly.
				oDiffInSeconds.value = 0;
                return mellano.oms.infra.ErrorCode.successCN;
            }
         }
      }
      catch (Exception e) {
         mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }   
   }
    
   /**
    * Decides whether a later milestone must move for the new dates. For a Completed milestone the
    * target date is iEarlyDate plus delivery days. When iDueDate is given it overrides that, plus
    * delivery days for Completed or notification days for Done. The milestone moves when its due
    * date compares below the target. Example: a due date of day 10 and a Done milestone with
    * notification 2 give day 12, so a milestone due on day 11 is moved. An early date alone with a
    * non-Completed milestone gives no target, and the answer stays false. This method has no catch
    * block, so its exceptions reach scheduleNextDueDates.
    */
   protected mellano.oms.infra.ErrorCode determineShouldBeRescheduled(mellano.oms.oem.OmOrderAction iOrderAction, BxMilestoneRs iMilestone, java.util.Date iEarlyDate, java.util.Date iDueDate, BooleanHolder oRescheduleIndH){
    
      mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType milestoneType = iMilestone.getMilestoneTypeVal();
      mellano.oms.epiholders.DateHolder tempDateH = new mellano.oms.epiholders.DateHolder();
      IntegerHolder diffH = new IntegerHolder();
      java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.Object.class);
      java.util.Date msDate = iMilestone.getDueDateVal();
      oRescheduleIndH.value = false;
      // Guards against calls with neither date; in this document, both callers pass exactly one of
      // them.
      if (iEarlyDate == null && iDueDate == null){
         this.pushMessage(338, msgParams); // At least one of the following is mandatory for input:early start date and due date.
         return mellano.oms.infra.ErrorCode.errorCN;
      }
      if (milestoneType == MilestoneTypeTP.Completed ){
         if (iEarlyDate != null) {
			tempDateH.value = iEarlyDate;
            DateTime.addDays(tempDateH, iOrderAction.getDeliveryDurationVal());
         }                
      }
   
      if (iDueDate != null) {
		tempDateH.value = iDueDate;
        if (milestoneType == MilestoneTypeTP.Completed) {
            DateTime.addDays(tempDateH, iOrderAction.getDeliveryDurationVal());
        }
        else if (milestoneType == MilestoneTypeTP.Done) {
            DateTime.addDays(tempDateH, iOrderAction.getNotificationDurationVal());
        }
      }
   
      if (tempDateH.value != null) {
         if (DateTime.compareDateTime(msDate, tempDateH.value, diffH) != mellano.oms.infra.ErrorCode.successCN){
            this.pushMessage(493, msgParams); // The last compartible Date/Time format is:dd/mm/yyyy hh:mi.
            return mellano.oms.infra.ErrorCode.errorCN;   
         }
         if (diffH.value < 0) {
            oRescheduleIndH.value = true; 
         }
      }
      return mellano.oms.infra.ErrorCode.successCN;
    }  

   /**
    * Runs scheduleOAMilestones with the rendezvous-check flag set to FALSE and no early date, then
    * sets the flag back to TRUE, not to its earlier value, whatever the result.
    * scheduleOAMilestones catches its own exceptions, so the restore line is reached after any
    * failure inside it.
    */
   public mellano.oms.infra.ErrorCode scheduleOAMilestonesFromRendezvous(mellano.oms.oem.OmOrderActionHolder io_iOrderAction, mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType iMilestoneType, java.util.Date iDueDate,String iOrderActionId, boolean iMoveNextMilestones) {
   
   
      try {
         this.setcheckMilestoneInRendezvous(BooleanValTP.FALSE);
         mellano.oms.oem.OmOrderActionHolder io_iOrderAction_valueH = new mellano.oms.oem.OmOrderActionHolder(io_iOrderAction.value);
         mellano.oms.infra.ErrorCode result = scheduleOAMilestones(io_iOrderAction_valueH, iMilestoneType, iDueDate,null,iOrderActionId,iMoveNextMilestones);
		 io_iOrderAction.value = io_iOrderAction_valueH.value;
         this.setcheckMilestoneInRendezvous(BooleanValTP.TRUE);
         return result;            
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }   
   }

   /**
    * Creates a new instance through Factory.createEntity and returns it in the holder. A failing
    * status or a null result pushes message 456 with the class name and returns errorCN. The
    * holder is updated before these checks, so it may hold a value even on failure.
    */
   public static mellano.oms.infra.ErrorCode createObject(mellano.oms.ocs.ScheduleMilestoneDateHolder oOcsScheduleMilestone){
    
    try {
    
       mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession.getSession();
       mellano.oms.infra.IlMessageStack msgStack = session.getMESSAGE_STACKVal();
       java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.Object.class);
       // Create Object
	   mellano.oms.infra.IlEntityHolder oOcsScheduleMilestone_valueH = new mellano.oms.infra.IlEntityHolder(oOcsScheduleMilestone.value); 
       mellano.oms.infra.ErrorCode retStatus = mellano.oms.infra.Factory.createEntity(mellano.oms.ocs.ScheduleMilestoneDate.class,oOcsScheduleMilestone_valueH);
	   oOcsScheduleMilestone.value = (mellano.oms.ocs.ScheduleMilestoneDate)oOcsScheduleMilestone_valueH.value;
       if(retStatus != mellano.oms.infra.ErrorCode.successCN) {
          msgParams.add("mellano.oms.ocs.ScheduleMilestoneDate");
          msgStack.push(456,msgParams,null,null,null,null,0);
          return mellano.oms.infra.ErrorCode.errorCN;   
       }
       else if(oOcsScheduleMilestone.value == null) {
          msgParams.add("mellano.oms.ocs.ScheduleMilestoneDate");
          msgStack.push(456,msgParams,null,null,null,null,0);
          return mellano.oms.infra.ErrorCode.errorCN;
       }

       return mellano.oms.infra.ErrorCode.successCN;
       
    } catch(Exception e) {
       mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
       return mellano.oms.infra.ErrorCode.errorCN;
    }
   }
   
   /**
    * Copies the schedule of iOriginalOA onto the order action in io_iScheduledOA, or onto each of
    * its children when that is a quantity order action. The original must not itself be a quantity
    * order action (496). Like scheduleOAMilestones, it locks the scheduled order's unit id, runs
    * the copy inside a transaction, and ends it with false at the first failure or with true on
    * success.
    */
   public mellano.oms.infra.ErrorCode scheduleOAMilestonesByOtherOA(mellano.oms.oem.OmOrderAction iOriginalOA, mellano.oms.oem.OmOrderActionHolder io_iScheduledOA){
   
   
      try {
         ListSet inQuantityOAs = new mellano.epi.util.TypedListSet(mellano.oms.oem.OmOrderAction.class);	
         mellano.oms.oem.OmOrderAction iQOrderAction = null;
         java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.Object.class);
         //check valid inputs
         if (iOriginalOA == null || io_iScheduledOA.value == null) {
            msgParams.add("order action");
            this.pushMessage(381, msgParams);//missing mandatory parameter.
            return mellano.oms.infra.ErrorCode.errorCN;
         }
         //check if quantity/qualification OA
         if (iOriginalOA.getConfigOAVal() == Ilconstant.quantity) {//order action is quantity
            msgParams.add(io_iScheduledOA.value.getOrderUnitIdVal());
            msgParams.add(iOriginalOA.getOrderUnitIdVal());
            this.pushMessage(496, msgParams); //Scheduling cannot be performed when more than one order action exists with  order unit Id #1#.
            return mellano.oms.infra.ErrorCode.errorCN;
         }

         String[] objNames = {io_iScheduledOA.value.getOrderVal(false).getOrderUnitIdVal()};
         if (IlSession.lockAndStartTransaction(objNames) == mellano.oms.infra.ErrorCode.errorCN) {			
            pushMessage(454, msgParams); // Cannot lock and start a transaction for object #1#.
            return mellano.oms.infra.ErrorCode.errorCN;
         }
        //check valid milestones children
        if (io_iScheduledOA.value.getConfigOAVal() == Ilconstant.quantity) {//order action is quantity/qualification
            ListSetHolder inQuantityOAsH = new ListSetHolder(inQuantityOAs);
            io_iScheduledOA.value.getOMORDER_ACTION_CHILDsVal(false, inQuantityOAsH);
            inQuantityOAs = new ProtectableListSet(inQuantityOAsH.value);
            if (inQuantityOAs.isEmpty() || inQuantityOAs.size()==0){
               msgParams.add(io_iScheduledOA.value.getOrderUnitIdVal());
               msgParams.add(iOriginalOA.getOrderUnitIdVal());
               this.pushMessage(496, msgParams);
               if (IlSession.endTransaction(false) != ErrorCode.successCN){
                        pushMessage(453, msgParams); //Cannot end the transaction.
                    }
               return mellano.oms.infra.ErrorCode.errorCN;
            }
            // One holder is reused for every child, and its value is reset to the current child
            // before each call.
            mellano.oms.oem.OmOrderActionHolder iQOrderActionH = new mellano.oms.oem.OmOrderActionHolder();
            for (java.util.Iterator _itr_currOA = inQuantityOAs.iterator(); _itr_currOA.hasNext();)
            { 
               mellano.oms.oem.OmOrderAction currOA = (mellano.oms.oem.OmOrderAction) _itr_currOA.next();
               iQOrderAction = currOA;
               iQOrderActionH.value = iQOrderAction;
               if (this.doScheduleOAMilestonesByOtherOA(iOriginalOA, iQOrderActionH) != mellano.oms.infra.ErrorCode.successCN){
                  iQOrderAction = iQOrderActionH.value;
                  if (IlSession.endTransaction(false) != ErrorCode.successCN){
                     pushMessage(453, msgParams); //Cannot end the transaction.
                  }
                  return mellano.oms.infra.ErrorCode.errorCN;   
               }
               iQOrderAction = iQOrderActionH.value;
            }
         }
         else{
			mellano.oms.oem.OmOrderActionHolder io_iScheduledOA_valueH = new mellano.oms.oem.OmOrderActionHolder(io_iScheduledOA.value);
            if (this.doScheduleOAMilestonesByOtherOA(iOriginalOA, io_iScheduledOA_valueH) != mellano.oms.infra.ErrorCode.successCN){
				io_iScheduledOA.value = io_iScheduledOA_valueH.value;
               if (IlSession.endTransaction(false) != ErrorCode.successCN){
                     pushMessage(453, msgParams); //Cannot end the transaction.
               }
      
               return mellano.oms.infra.ErrorCode.errorCN;   
            }
			io_iScheduledOA.value = io_iScheduledOA_valueH.value;
         }
      
         if (IlSession.endTransaction(true) != ErrorCode.successCN) {
            pushMessage(453, msgParams); //Cannot end the transaction.
            return mellano.oms.infra.ErrorCode.errorCN;
         }
        return mellano.oms.infra.ErrorCode.successCN;
      
      }
      catch (Exception e) {
         mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }   
   }


   /**
    * Copies due dates and case overdue times from the original order action to the scheduled one.
    * Each original milestone's due date goes to the scheduled milestone whose index equals its
    * sequence number, so the copy relies on those numbers being positions in the scheduled set.
    * Both order actions' main cases are then locked and loaded, and they must belong to the same
    * business process. Subcases are paired by traversal position, and overdue time is copied for
    * each original subcase whose root set is an AlRootSet.
    */
   private mellano.oms.infra.ErrorCode doScheduleOAMilestonesByOtherOA(mellano.oms.oem.OmOrderAction iOriginalOA, mellano.oms.oem.OmOrderActionHolder io_iScheduledOA){
   
      try {

         java.util.List originalCases = new mellano.epi.util.TypedList(OmsBpaCase.class);
         java.util.List scheduledCases = new mellano.epi.util.TypedList(OmsBpaCase.class);
         OmsBpaCase originalMainCase = null;
         OmsBpaCase scheduledMainCase = null;
         int numOfCases = -2147483647;
         int i = 0;
         mellano.bpm.RootSet rootSet = null;
         ListSet originalMilestones= EpiCollections.EMPTY_LISTSET;
         ListSet	scheduledMilestones = EpiCollections.EMPTY_LISTSET;

         java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.Object.class);
         originalMilestones = new ProtectableListSet(iOriginalOA.getOA_MILESTONEsVal());
         scheduledMilestones = new ProtectableListSet(io_iScheduledOA.value.getOA_MILESTONEsVal());

         // Either side without milestones is reported with 496, giving the scheduled unit id first
         // and then the original.
         if (originalMilestones.isEmpty() || scheduledMilestones.isEmpty()){
            msgParams.add(io_iScheduledOA.value.getOrderUnitIdVal());
            msgParams.add(iOriginalOA.getOrderUnitIdVal());
            this.pushMessage(496, msgParams);
            return mellano.oms.infra.ErrorCode.errorCN;
         }  

         BxMilestoneRs currOM;
         for (java.util.Iterator _itr_currOM = originalMilestones.iterator(); _itr_currOM.hasNext();){
            currOM = (BxMilestoneRs) _itr_currOM.next();
            ((BxMilestoneRs)scheduledMilestones.get(currOM.getSequenceNum())).setDueDateVal(currOM.getDueDateVal());
         }
         // Dates are copied before the cases are checked, so a case failure below returns after
         // these writes; the caller then ends its transaction with false.
         io_iScheduledOA.value.setDueDateVal(iOriginalOA.getDueDateVal());
         io_iScheduledOA.value.setServiceRequiredDateVal(iOriginalOA.getServiceRequiredDateVal());

         originalMainCase = OmsCaseLockCb.LockAndLoad(Utils.strCast(iOriginalOA.getCaseIdVal()));
         // The scheduled side is loaded with LockAndLoadMaybeNewCase and the original with
         // LockAndLoad; a null from either fails with 496.
         scheduledMainCase = OmsCaseLockCb.LockAndLoadMaybeNewCase(Utils.strCast(io_iScheduledOA.value.getCaseIdVal()));

         if ((scheduledMainCase == null) || (originalMainCase == null)) {
            msgParams.add(io_iScheduledOA.value.getOrderUnitIdVal());
            msgParams.add(iOriginalOA.getOrderUnitIdVal());
            this.pushMessage(496, msgParams);
            return mellano.oms.infra.ErrorCode.errorCN;   
         }
         // Business processes are compared by objid using equals.
         if (!originalMainCase.getBusProc().getObjid().equals(scheduledMainCase.getBusProc().getObjid())){
            msgParams.add(io_iScheduledOA.value.getOrderUnitIdVal());
            msgParams.add(iOriginalOA.getOrderUnitIdVal());
            this.pushMessage(496, msgParams);
            return mellano.oms.infra.ErrorCode.errorCN;   
         }
         mellano.bpm.CaseManager caseMgr = mellano.bpm.CaseManagerFactory.get();
         mellano.bpm.CaseTraversal caseTrav = caseMgr.createCaseTraversal(scheduledMainCase);
         scheduledCases.addAll(caseTrav.getAllSubcases());
      
         caseTrav = caseMgr.createCaseTraversal(originalMainCase);
         originalCases.addAll(caseTrav.getAllSubcases());
         numOfCases =  originalCases.size();
         // The loop runs over the original's subcase count and reads the scheduled list at the
         // same index. It therefore relies on both traversals listing matching subcases in the
         // same order, with the scheduled list at least as long.
         for (;i < numOfCases; i++){
            rootSet =((OmsBpaCase) originalCases.get(i)).getRootSet();
            if (rootSet != null)
            {
               if ((Object) rootSet instanceof AlRootSet) {
               ((OmsBpaCase) scheduledCases.get(i)).setOverdueMillisecs(((OmsBpaCase) originalCases.get(i)).getOverdueMillisecs());
               }
            }
         }  

         return mellano.oms.infra.ErrorCode.successCN;
      }
      catch (Exception e) {
         mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }      
   }
   
  /**
   * Tries scheduleOAMilestones twice. The first try uses the caller's move preference while the
   * first-attempt flag mutes _pushSchedulingErrorMessage. Only on failure, a second try runs with
   * the preference inverted and the flag cleared. Example: a true preference that fails the
   * neighbour check is retried with false, so later milestones stay in place for a due date
   * change. Messages pushed elsewhere during the first try stay on the stack. The first try ends
   * its own transaction before the retry locks again.
   */
  public mellano.oms.infra.ErrorCode scheduleOAMilestonesByPreference(mellano.oms.oem.OmOrderActionHolder io_iOrderAction, 
                                                                     mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType iMilestoneType, 
																	java.util.Date iDueDate, java.util.Date iEarlyDate,String iOrderActionId,boolean iMoveNextMilestonesPref) {
    
    try {
		mellano.oms.oem.OmOrderActionHolder io_iOrderAction_valueH = new mellano.oms.oem.OmOrderActionHolder(io_iOrderAction.value);
        setIsFirstAttempt(true);
        mellano.oms.infra.ErrorCode retStat = this.scheduleOAMilestones(io_iOrderAction_valueH, iMilestoneType, iDueDate, iEarlyDate ,iOrderActionId, iMoveNextMilestonesPref);
		io_iOrderAction.value = io_iOrderAction_valueH.value;
        // The flag is cleared before the retry, so only the retry reports scheduling errors.
        setIsFirstAttempt(false);
        if (retStat != mellano.oms.infra.ErrorCode.successCN) {
            iMoveNextMilestonesPref = !iMoveNextMilestonesPref;
			io_iOrderAction_valueH = new mellano.oms.oem.OmOrderActionHolder(io_iOrderAction.value);
            retStat = this.scheduleOAMilestones(io_iOrderAction_valueH, iMilestoneType, iDueDate, iEarlyDate , iOrderActionId, iMoveNextMilestonesPref);
			io_iOrderAction.value = io_iOrderAction_valueH.value;
        }
        return retStat;
    }
    catch (Exception e) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return mellano.oms.infra.ErrorCode.errorCN;
    }   
  } 

   
   /**
    * Public wrappers around the abstract flag accessors. On failure they push 3009; this getter
    * then returns null, and the first-attempt getter returns false.
    */
   public mellano.oms.infra.domains.BooleanValTP.BooleanVal getCheckMilestoneInRendezvousVal() {
    
      try {
         return getcheckMilestoneInRendezvous();
      
      }
      catch (Exception e) {
         mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return null;
      }   
   }

   public void setCheckMilestoneInRendezvousVal(mellano.oms.infra.domains.BooleanValTP.BooleanVal newval) {
    
      try {
         setcheckMilestoneInRendezvous(newval);
      
      }
      catch (Exception e) {
         mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg); 
      }  
   }

   /**
    * Used by every instance method to push a message with its parameter list onto the session
    * stack; a failure while pushing is itself pushed as 3009.
    */
   protected void pushMessage(int msgId, java.util.List msgParams) {
        
      try{
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(new mellano.oms.infra.IlMessage(msgId, msgParams));
        }
      catch(Exception e){
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg); 
      }
   }

   /**
    * Reads the first-attempt flag checked by _pushSchedulingErrorMessage; on an exception it
    * returns false, which means messages are not muted.
    */
   public boolean  getIsFirstAttemptVal() {
    
      try {
         return getIsFirstAttempt();
      
      }
      catch (Exception e) {
         mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return false;
      }   
   }

   /**
    * Sets the first-attempt flag; scheduleOAMilestonesByPreference sets it directly through the
    * abstract setter instead.
    */
   public void setIsFirstAttemptVal(boolean newVal) {
    
      try {
         setIsFirstAttempt(newVal);
      
      }
      catch (Exception e) {
         mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg); 
      }  
   }
   

}
