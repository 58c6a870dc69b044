/*
 * Static entry points for milestone work on order actions (OAs). The first three methods pass
 * calls to the MilestoneManager singleton and turn any exception into session message 3009 with an
 * errorCN result. The two reschedule families move a target date fDate through chains of
 * dependent, dominant and rendezvous OAs. Each family locks the starting OAs at the top level,
 * recurses on related OAs first and reschedules the OA's own milestone last. All failures are
 * reported as ErrorCode values plus codes pushed on the IlSession message stack, so callers must
 * check the returned code.
 */
package mellano.oms.bpaproxy;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.MilestoneManager;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.MilestoneTypeHolder;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.ocs.ScheduleMilestoneDate;
import mellano.oms.ocs.ScheduleMilestoneDateHolder;
import mellano.oms.ocs.ScheduleRendezvousDate;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oshooks.OmHooks;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class BxMilestoneController  {
   
   private static final Log _log = LogManagerFactory.get().find(BxMilestoneController.class);

   /**
    * Returns true for any step instance, including null, without reading it.
    */
   public static boolean isMSPreConditionComplete(OmsBpaStepInst iStepInstance){
      
      return true;
   }
   
   
   //  MilestoneSIF
   public static ErrorCode MilestoneSIF(BxMilestoneRs ioMilestone, OmsBpaStepInstHolder io_stepInstance) {        
      try {
         // An error code returned by the manager is passed through unchanged; only thrown
         // exceptions are converted here.
         return MilestoneManager.getInstance().onMilestone(ioMilestone, io_stepInstance.value);
      }
      catch (Exception e) {
         // The exception is wrapped in message 3009 and pushed on the session stack, so callers
         // see a plain errorCN and must read the stack for the cause.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   // this method locks the milestone related objects
   public static ErrorCode lockMilestoneRelatedObjects(BxMilestoneRsHolder io_milestone) {
      try {
         // Only the milestone inside the holder is passed on; this method never writes
         // io_milestone.value back.
         return MilestoneManager.getInstance().lockMilestoneRelatedObjects(io_milestone.value);
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   // this method reevaluates milestones
   public static ErrorCode reevaluateMilsetones(ListSet ioMilestones) {
      try {
         // The set is handed over as is, so any change the manager makes to it is seen by the
         // caller.
         return MilestoneManager.getInstance().reevaluateMilsetones(ioMilestones);
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   // OAs - список ОА по которым начали сдвиг
   // depOAs - то же что и OAs или их зависимые
   // fDate - дата назначения зависимого ОА
   // forward - prev or next
   public static ErrorCode rescheduleDependentOAsForCompleted(
                        ListSet            OAs,
                        ListSet            depOAs,
                        Date               fDate,
                        boolean            forward) {

      try {

         // Used as the seed of each dependents holder below, so every fetch starts from whatever
         // the previous fetch left in this variable.
         ListSet dependentOAs     = new TypedListSet(OmOrderAction.class);
         OmOrderAction tempOA     = null;
         boolean includeMe        = false;
         ListSet rendOAs          = new TypedListSet(OmOrderAction.class);
         // Shared by every message in this call: reference numbers added for 1177 or 1178 stay in
         // the list and are also sent with later 381 and 493 pushes.
         List msgParams           = new TypedList(String.class);
         int compareStatus        = 0;
         MilestoneTypeHolder MSTypeH     = new MilestoneTypeHolder();
         // One holder is reused for every date comparison; compareStatus is refreshed from it
         // after each successful call.
         IntegerHolder compareStatusH   = new IntegerHolder(compareStatus);

         // Nested calls are only made with a non-empty dependents list, so only the outermost call
         // is top level and only it locks the starting OAs.
         boolean topLevel = depOAs.isEmpty();
         if(topLevel) {
            depOAs = OAs;
            for(Iterator _itr_oa=depOAs.iterator();_itr_oa.hasNext();) {
               OmOrderAction oa = (OmOrderAction)_itr_oa.next();
               // A failed comparison, not an unequal date, raises message 493 and stops the whole
               // reschedule.
               if(DateTime.compareDateTime(oa.getDueDateVal(),fDate,compareStatusH) != ErrorCode.successCN) {
                  IlSession.getSession().getMESSAGE_STACKVal().push(493,msgParams,null,null,null,null,0);
                  return ErrorCode.errorCN;
               }
               compareStatus = compareStatusH.value;
               // lock the OA whose due date lies on the shifted side of fDate
               if( (forward && compareStatus == -1 ) || ( !forward && compareStatus == 1 ) )
               {
                  OmOrderActionHolder OAH = new OmOrderActionHolder(oa);
                  // A lock failure returns errorCN without pushing a message of its own, leaving
                  // the lock routine's messages on the stack.
                  if(OmOrderAction.tryToLockOrderAction(OAH) != ErrorCode.successCN) {
                     return ErrorCode.errorCN;
                  }
                  oa = OAH.value;
               }
            }
         }

         // Each OA is handled depth first: its dependents (forward) or dominants (backward) are
         // rescheduled before the OA itself is moved.
         for(Iterator _itr_depOA=depOAs.iterator();_itr_depOA.hasNext();) {
            OmOrderAction dOA = (OmOrderAction)_itr_depOA.next();
            // In recursive calls, an OA from the started group is only checked, never rescheduled. If
            // it lies on the shifted side, error 1177 is raised with its reference number.
            if(!topLevel && Uti.memInList(dOA,OAs)) {                 
               if(DateTime.compareDateTime(dOA.getDueDateVal(),fDate,compareStatusH) != ErrorCode.successCN) {
                  IlSession.getSession().getMESSAGE_STACKVal().push(493,msgParams,null,null,null,null,0);
                  return ErrorCode.errorCN;
               }
               compareStatus = compareStatusH.value;
               if( (forward && compareStatus == -1 ) || ( !forward && compareStatus == 1 ) )
               {
                  msgParams.add(dOA.getReferenceNumberVal());
                  IlSession.getSession().getMESSAGE_STACKVal().push(1177,msgParams,null,null,null,null,0);
                  return ErrorCode.errorCN;
               }
               // The return ends the whole call, so later entries of depOAs are not visited once a
               // started-group OA passes the check.
               return ErrorCode.successCN;
            }                                                          
            else {                                                     
               // Forward moves follow OAs that depend on this one's Completed milestone; backward
               // moves follow the OAs that dominate it on Completed.
               if(forward) {                                           
                  ListSetHolder tH = new ListSetHolder(dependentOAs);
                  dOA.getCompletedDepenOrderActions(tH);
                  dependentOAs = tH.value;
               }                                                       
               else{                                                   
                  ListSetHolder tH = new ListSetHolder(dependentOAs);
                  dOA.getDominantOrderActionsByMilestoneType(MilestoneTypeTP.Completed, tH, MSTypeH);
                  dependentOAs = tH.value;
               }                                                       
               if(!dependentOAs.isEmpty()) {                           
                  // The OA appearing among its own dependents means a dependency loop, reported as
                  // 1178 with its reference number instead of recursing forever.
                  if(Uti.memInList(dOA,dependentOAs)) {
                     msgParams.add(dOA.getReferenceNumberVal());
                     IlSession.getSession().getMESSAGE_STACKVal().push(1178,msgParams,null,null,null,null,0);
                     return ErrorCode.errorCN;                        
                  }                                           
                  // On a nested failure 381 is pushed on top of the nested messages, so the stack
                  // holds one 381 for each level of the chain.
                  if(rescheduleDependentOAsForCompleted(OAs,dependentOAs,fDate,forward) != ErrorCode.successCN) {
                     IlSession.getSession().getMESSAGE_STACKVal().push(381,msgParams,null,null,null,null,0);
                     return ErrorCode.errorCN;                        
                  }                                           
               }                                                       

               if(DateTime.compareDateTime(dOA.getDueDateVal(),fDate,compareStatusH) != ErrorCode.successCN) {
                  IlSession.getSession().getMESSAGE_STACKVal().push(493,msgParams,null,null,null,null,0);
                  return ErrorCode.errorCN;                        
               }                                                          
               compareStatus = compareStatusH.value;
               // Example: forward with fDate day 10 and dOA due day 8 gives status -1, so dOA is
               // moved; a dOA due day 12 gives 1 and is left alone.
               if( (forward && compareStatus == -1 ) || ( !forward && compareStatus == 1 ) )
               {
                  ListSetHolder rOAH = new ListSetHolder(rendOAs);
                  BooleanHolder bH = new BooleanHolder(includeMe);
                  // Rendezvous partners on Completed must move together with dOA, so their
                  // dependents are rescheduled before dOA is.
                  dOA.getRendezvousOrderActions(rOAH, MilestoneTypeTP.Completed, bH);
                  rendOAs     = rOAH.value;
                  includeMe   = bH.value;
                  for(Iterator _itr_rendOA=rendOAs.iterator();_itr_rendOA.hasNext();) {
                     OmOrderAction rOA = (OmOrderAction)_itr_rendOA.next();
                     if(forward) {
                        ListSetHolder lsH = new ListSetHolder(dependentOAs);
                        rOA.getCompletedDepenOrderActions(lsH);
                        dependentOAs = lsH.value;
                     }else{
                        ListSetHolder lsH = new ListSetHolder(dependentOAs);
                        rOA.getDominantOrderActionsByMilestoneType(MilestoneTypeTP.Completed, lsH, MSTypeH);
                        dependentOAs = lsH.value;
                     }
                     if(!dependentOAs.isEmpty()) {
                        // The loop check tests the rendezvous OA, but the message carries dOA's
                        // reference number.
                        if(Uti.memInList(rOA,dependentOAs)) {
                           msgParams.add(dOA.getReferenceNumberVal());
                           IlSession.getSession().getMESSAGE_STACKVal().push(1178,msgParams,null,null,null,null,0);
                           return ErrorCode.errorCN;                     
                        }                                      
                        if(rescheduleDependentOAsForCompleted(OAs,dependentOAs,fDate,forward) != ErrorCode.successCN) {
                           IlSession.getSession().getMESSAGE_STACKVal().push(381,msgParams,null,null,null,null,0);
                           return ErrorCode.errorCN;                     
                        }                                      
                     }                                                    
                  }                                                       

                  OmOrderActionHolder tempOAH = new OmOrderActionHolder(dOA);
                  // dOA's own Completed date is set last, after all its dependents and rendezvous
                  // partners were handled.
                  if(rescheduleDependentOAForCompleted( tempOAH,  fDate) != ErrorCode.successCN){
                     IlSession.getSession().getMESSAGE_STACKVal().push(381,msgParams,null,null,null,null,0);
                     return ErrorCode.errorCN;
                  }
                  tempOA = tempOAH.value;
               }                                                          
            }                                                          
         }

         return ErrorCode.successCN;
      }
      catch (Exception e) {
         // Exceptions from any nesting level are caught here; the innermost catch reports 3009 and
         // each outer level then adds 381.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }

   }

   /**
    * Sets one milestone type of one OA to fDate, either through its rendezvous or through a new
    * ScheduleMilestoneDate object; exceptions are not caught here and reach the caller.
    */
   private static ErrorCode rescheduleDependentOAForMS(
                              OmOrderActionHolder OA,
                              Date fDate,
                              MilestoneTypeTP.MilestoneType currentMSType) {

      ScheduleMilestoneDate scheduleObj = null;
      BxRendezvous rendezvous           = null;        
      List msgParams                    = new TypedList(String.class);
      OmOrderAction orderAction         = OA.value;
      ScheduleMilestoneDateHolder scheduleObjH = new ScheduleMilestoneDateHolder(scheduleObj);


      // A date before the OA's application date is refused with 495, carrying the milestone type
      // as text.
      if(fDate.before(orderAction.getApplicationDateVal())) {
         msgParams.add(Utils.strCast(currentMSType));
         IlSession.getSession().getMESSAGE_STACKVal().push(495,msgParams,null,null,null,null,0);
         return ErrorCode.errorCN;
      }                                 

      rendezvous = orderAction.checkRendzvousExistsByOA(currentMSType);

      // When a rendezvous exists for this milestone type, the rendezvous date is scheduled instead
      // and the per-OA scheduling below is skipped.
      if(rendezvous != null) {          
         if(ScheduleRendezvousDate.doScheduleRendezvousDate(rendezvous.getIdVal(), fDate, true))
            return ErrorCode.successCN;
         else {
            IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
            return ErrorCode.errorCN;
         }
      }
      // A fresh scheduling object is created through its holder for every OA handled.
      if(ScheduleMilestoneDate.createObject(scheduleObjH) != ErrorCode.successCN) {
         IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
         return ErrorCode.errorCN;    
      }
      scheduleObj = scheduleObjH.value;

      // The OA holder itself is passed, so the scheduler may replace the OA it refers to.
      if(scheduleObj.scheduleOAMilestonesByPreference(OA, currentMSType, fDate, null, null, false) != ErrorCode.successCN) {
         IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
         return ErrorCode.errorCN;                                                    
      }                                                               

      // On success the whole session message stack is emptied, including messages pushed earlier
      // by callers in the same chain.
      IlSession.getSession().getMESSAGE_STACKVal().clear();          

      return ErrorCode.successCN; 
   }

   // collects the OAs whose due date lies on the shifted side of fDate
   public static ErrorCode getConfirmOA(ListSet dependentOAs,
                                    Date fDate,
                                    boolean forward, ListSetHolder confirmOAsH) {      

      // The incoming set is copied, not changed in place, and a null holder value is treated as
      // empty.
      ListSet confirmOAs = new TypedListSet(OmOrderAction.class); 
      if(confirmOAsH.value != null)
         confirmOAs.addAll(confirmOAsH.value);
      for(Iterator oaItr = dependentOAs.iterator();oaItr.hasNext();)
      {
         OmOrderAction orderAction = (OmOrderAction)oaItr.next();
         // Example: forward with fDate day 10 adds an OA due day 8 but not one due day 12 or day
         // 10; equal dates are never collected in either direction.
         if(((orderAction.getdueDate().before(fDate)) 
                              && forward) ||
             (orderAction.getdueDate().after(fDate)
              && !forward))

         {  
            // Membership is tested with Uti.memInList, so an OA met through several chains is
            // collected once.
            if(!Uti.memInList(orderAction,confirmOAs))
            {
               confirmOAs.add(orderAction);
            }   
         }
      }
      // The holder's set keeps the OAs of earlier calls and gains those of this dependentOAs list.
      confirmOAsH.value = confirmOAs;    
      return ErrorCode.successCN; 
   }

   /**
    * The recursive engine for any milestone type: with needConfirmation it only gathers affected
    * OAs into confirmOAsH, otherwise it reschedules them. A null depOAs marks the top-level call.
    */
   public static ErrorCode rescheduleDependentOAsForMilestone(
                        ListSet            OAs,
                        ListSet            depOAs,
                        Date               fDate,
                        boolean            forward, 
                        MilestoneTypeTP.MilestoneType      baseMSType,
                        MilestoneTypeTP.MilestoneType      currentMSType,
                        boolean            checkSynchGroup,
                        boolean            needConfirmation,
                        ListSetHolder      confirmOAsH) {

      ListSet dependentOAs             = new TypedListSet(OmOrderAction.class);
      OmOrderAction tempOA             = null;
      boolean includeMe                = false;
      ListSet rendOAs                  = new TypedListSet(OmOrderAction.class);
      List msgParams                  = new TypedList(String.class);
      MilestoneTypeTP.MilestoneType prevNextMSType        = null;
      Date prevNextMSDate              = null;
      BxMilestoneRs prevNextMS            = null;
      BxMilestoneRs currentMS             = null;
      ListSet tempSetOA                = new TypedListSet(OmOrderAction.class);
      double diff                      = 0;
      boolean isCheckRequired          = false;
      ActionTypeTP.ActionType orderActionType          = null;
      MilestoneTypeHolder MSTypeH      = new MilestoneTypeHolder();
      // The set created here is immediately replaced by the holder's value; the confirmation
      // result is kept only in confirmOAsH.
      ListSet confirmOAs               = new TypedListSet(OmOrderAction.class); 
      DynOrderModeTP.DynOrderMode orderMode              = null;

      confirmOAs               = confirmOAsH.value;    

      DoubleHolder diffH = new DoubleHolder(diff);

      // Nested calls always pass a non-null list, so locking happens once, for the starting OAs
      // only.
      if(depOAs == null) {
         depOAs = OAs;
         for(Iterator _itr_oa=depOAs.iterator();_itr_oa.hasNext();) {
            OmOrderAction oa = (OmOrderAction)_itr_oa.next();
            // && binds tighter than ||, so an OA is locked when forward and due before fDate, or
            // backward and due after it.
            if(forward && oa.getDueDateVal().before(fDate)
                       || 
               !forward && oa.getDueDateVal().after(fDate)) {
               OmOrderActionHolder OAH = new OmOrderActionHolder(oa);
               if(OmOrderAction.tryToLockOrderAction(OAH) != ErrorCode.successCN)
                  return ErrorCode.errorCN;
            }
         }
      }

      // tempOA and o refer to the same OA for the rest of this iteration.
      for(Iterator _itr_oa=depOAs.iterator();_itr_oa.hasNext();) {
         tempOA = (OmOrderAction)_itr_oa.next();

         OmOrderAction o = tempOA;

         // getting current and previous or next milestones
         BxMilestoneRsHolder currentMSH = new BxMilestoneRsHolder(currentMS);
         // A missing milestone of the current type is reported by getOAMilestoneByType; here only
         // 381 is added.
         if(o.getOAMilestoneByType(currentMSType, currentMSH) != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
            return ErrorCode.errorCN;                                                    
         }
         currentMS = currentMSH.value;
         BxMilestoneRsHolder prevNextMSH = new BxMilestoneRsHolder(prevNextMS);

         // prevNextMS is the milestone after the current one when moving forward, or before it
         // when moving backward, and may be null.
         if(getPrevNextMs(forward,currentMS,prevNextMSH) != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
            return ErrorCode.errorCN;
         }
         prevNextMS = prevNextMSH.value;

         prevNextMSType = null;
         if(prevNextMS!=null)
            prevNextMSType = prevNextMS.getMilestoneTypeVal();

         orderActionType = o.getOrderTypeNameVal();

         // The synchronisation check applies only to OAs that are neither migrate nor
         // migrate-and-move types and whose configuration value equals ConfigurationTP.R.
         isCheckRequired = ((!OmHooks.isMigrateOA(orderActionType)&&!OmHooks.isMigrateAndMoveOA(orderActionType)) && (o.getConfigOAVal() == ConfigurationTP.R));
            
         // OA outside the started group: fail if its milestone would have to be shifted
         if(checkSynchGroup && isCheckRequired && !Uti.memInList(o,OAs)) {

            // An OA outside the started group must not need a shift: if its current milestone is
            // on the shifted side of fDate, 1177 is raised with its reference number.
            if(forward && currentMS.getDueDateVal().before(fDate)
                       || 
               !forward && currentMS.getDueDateVal().after(fDate)) {
               msgParams.add(Utils.strCast(o.getReferenceNumberVal()));
               IlSession.getSession().getMESSAGE_STACKVal().push(1177,msgParams,null,null,null,null,0);
               return ErrorCode.errorCN;
            }

            // Returns from the whole call, so the remaining OAs of depOAs are not visited.
            return ErrorCode.successCN;
         }

         // MSTypeH receives a milestone type from the fetch; the recursion below uses it as both
         // base and current type for the dependents.
         if(forward) {
            ListSetHolder dependentOAsH = new ListSetHolder(dependentOAs);
            o.getDepenOrderActionsByMilestoneType(currentMSType, dependentOAsH, MSTypeH);
            dependentOAs = dependentOAsH.value;
         }
         else { 
            ListSetHolder dependentOAsH = new ListSetHolder(dependentOAs);
            o.getDominantOrderActionsByMilestoneType(currentMSType, dependentOAsH, MSTypeH);

            dependentOAs = dependentOAsH.value;
         }
         // The test is for null, not empty; an empty list recurses harmlessly, as its loop runs
         // zero times.
         if(dependentOAs != null) {
            if(Uti.memInList(o,dependentOAs)) {
               msgParams.add(Utils.strCast(o.getReferenceNumberVal()));
               IlSession.getSession().getMESSAGE_STACKVal().push(1178,msgParams,null,null,null,null,0);
               return ErrorCode.errorCN;
            }

            // In confirmation mode the dependents are only collected and not followed further.
            if(needConfirmation)
            {
               getConfirmOA(dependentOAs,fDate,forward, confirmOAsH);
            }else{  
               if(rescheduleDependentOAsForMilestone(OAs,dependentOAs,fDate,forward,MSTypeH.value,MSTypeH.value,
                                                 checkSynchGroup,needConfirmation, confirmOAsH) != ErrorCode.successCN) {
                  IlSession.getSession().getMESSAGE_STACKVal().push(381,msgParams,null,null,null,null,0);
                  return ErrorCode.errorCN;
               }
            }                        
         }

         // The shifting and rendezvous work below runs only when this OA's current milestone
         // actually lies on the shifted side of fDate.
         if(forward && currentMS.getDueDateVal().before(fDate)
                    ||
            !forward && currentMS.getDueDateVal().after(fDate)) {
            ListSetHolder rendOAsH = new ListSetHolder(rendOAs);
            BooleanHolder includeMeH = new BooleanHolder(includeMe);
            // includeMe is filled by the call but not read afterwards.
            o.getRendezvousOrderActions(rendOAsH, currentMSType, includeMeH);
            rendOAs = rendOAsH.value;
            includeMe = includeMeH.value;
            // Dependents are fetched for every rendezvous OA with the current milestone type and
            // shifted or confirmed.
            for(Iterator _itr_oa1=rendOAs.iterator();_itr_oa1.hasNext();) {
               OmOrderAction OA = (OmOrderAction)_itr_oa1.next();
               if(forward) {
                  ListSetHolder dependentOAsH = new ListSetHolder(dependentOAs);
                  OA.getDepenOrderActionsByMilestoneType(currentMSType,dependentOAsH,MSTypeH);
                  dependentOAs = dependentOAsH.value;
               }else{ 
                  ListSetHolder dependentOAsH = new ListSetHolder(dependentOAs);
                  OA.getDominantOrderActionsByMilestoneType(currentMSType, dependentOAsH, MSTypeH);
                  dependentOAs = dependentOAsH.value;
               }
               if(dependentOAs != null) {
                  // The loop check tests o, the OA being processed, against the rendezvous
                  // partner's dependents.
                  if(Uti.memInList(o,dependentOAs)) {
                     msgParams.add(Utils.strCast(o.getReferenceNumberVal()));
                     IlSession.getSession().getMESSAGE_STACKVal().push(1178,msgParams,null,null,null,null,0);
                     return ErrorCode.errorCN;
                  }

                  if(needConfirmation){

                     getConfirmOA(dependentOAs,fDate,forward, confirmOAsH);

                  }else{

                     // Unlike the first recursion, the original base and current types are passed
                     // on, not the type returned in MSTypeH.
                     if(rescheduleDependentOAsForMilestone(OAs,dependentOAs,fDate,forward,baseMSType,currentMSType,
                                                         checkSynchGroup, needConfirmation, confirmOAsH) != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(381,msgParams,null,null,null,null,0);
                        return ErrorCode.errorCN;
                     }
                  }
               }
            }

            if(OAs != null) {
               // The order mode is taken from the order of the first starting OA, and it decides
               // the date rule below.
               OmOrderAction orderActionTmp = (OmOrderAction)OAs.get(0);
               orderMode = orderActionTmp.getOrderVal(true).getOrderModeVal();
            }

            // Trace of the date rule with E = end of today: fDate after E passes, fDate equal to E
            // passes, and fDate before E fails with 495 unless the order mode is RA.
            if(prevNextMSType != null && prevNextMS != null) {

               // fDate earlier than today's end of day is only allowed in RA order mode
               if(!fDate.after(DateTime.toEndOfDay(DateTime.getDate()))
                  && DateTime.compare(fDate,DateTime.toEndOfDay(DateTime.getDate())) != 0
                  && (!fDate.before(DateTime.toEndOfDay(DateTime.getDate())) 
                      || orderMode != DynOrderModeTP.RA)) {

                  msgParams.add(Utils.strCast(currentMSType));
                  IlSession.getSession().getMESSAGE_STACKVal().push(495,msgParams,null,null,null,null,0);
                  return ErrorCode.errorCN;
               }

               // diff is the number of seconds between fDate and the current milestone's due date;
               // its sign must match the direction for the neighbour to be moved.
               DateTime.getDiffInSeconds(fDate,currentMS.getDueDateVal(),diffH);
               diff = diffH.value;
               // A Committed neighbour is moved only when fDate is not after its due date; any
               // other milestone type is moved whenever the sign condition holds.
               if(((forward && diff > 0) || (!forward && diff < 0))
                  && (prevNextMS.getMilestoneTypeVal() != MilestoneTypeTP.Committed
                      || 
                      !fDate.after(prevNextMS.getDueDateVal()))) {

                  prevNextMSDate = prevNextMS.getDueDateVal();
                  DateHolder prevNextMSDateH = new DateHolder(prevNextMSDate);
                  // The neighbour keeps its distance to the current milestone: with diff of 86400
                  // seconds, a neighbour due day 15 becomes day 16.
                  DateTime.addSeconds(prevNextMSDateH,diff);
                  tempSetOA = new TypedListSet(OmOrderAction.class);
                  tempSetOA.add(tempOA);
                  if(needConfirmation){
                     // Confirmation mode tests this OA against fDate itself, not against the
                     // neighbour's shifted date.
                     getConfirmOA(tempSetOA,fDate,forward, confirmOAsH);
                  }else{
                     // Recursing on the same OA with the neighbour's type cascades the shift
                     // milestone by milestone until no further neighbour exists or the conditions
                     // stop it.
                     if(rescheduleDependentOAsForMilestone(OAs,tempSetOA,prevNextMSDateH.value,forward,baseMSType,
                        prevNextMSType,checkSynchGroup,needConfirmation, confirmOAsH) != ErrorCode.successCN) { 
                        IlSession.getSession().getMESSAGE_STACKVal().push(381,msgParams,null,null,null,null,0);
                        return ErrorCode.errorCN;                     
                     }
                  }
               }
            }

            OmOrderActionHolder tempOAH = new OmOrderActionHolder(tempOA);
            if(needConfirmation){

               // rescheduled on current MS
               getConfirmOA(dependentOAs,fDate,forward, confirmOAsH);
            }else{  
               // The current milestone is rescheduled last, after dependents, rendezvous partners
               // and the neighbouring milestone were handled.
               if( rescheduleDependentOAForMS(tempOAH, fDate, currentMSType) != ErrorCode.successCN) {
                  IlSession.getSession().getMESSAGE_STACKVal().push(381,msgParams,null,null,null,null,0);
                  return ErrorCode.errorCN;                     
               } 
            } 

         }
      }
      return ErrorCode.successCN;                       
   }

   public static ErrorCode rescheduleDependentOAsForMS(
                              ListSet OAs,
                              ListSet depOAs,
                              Date fDate,
                              boolean forward, 
                              MilestoneTypeTP.MilestoneType baseMSType,
                              MilestoneTypeTP.MilestoneType currentMSType) {


      // A fixed wrapper: always checks the synchronisation group, never only collects for
      // confirmation, and discards the collected set.
      boolean checkSynchGroup     = true;
      boolean needConfirmation    = false;
      ListSet dependentOAs        = new TypedListSet(OmOrderAction.class);
      ListSetHolder confirmOAsH        = new ListSetHolder(dependentOAs);

      return rescheduleDependentOAsForMilestone(OAs, depOAs, fDate, 
                                                forward, baseMSType, 
                                                currentMSType,
                                                checkSynchGroup, needConfirmation, confirmOAsH );
   }

   // finds the next (forward) or previous milestone of the current milestone's OA by sequence number
   public static ErrorCode getPrevNextMs(
                              boolean iforward,
                              BxMilestoneRs icurrentMS,
                              BxMilestoneRsHolder oprevNextMSH) {

      ListSet milestones               = new TypedListSet(BxMilestoneRs.class); 
      OmOrderAction orderAction           = null;
      int currSeqNum                   = 0;
      int tmpSeqNum                    = 0;
      BxMilestoneRs previousMS            = null;
      BxMilestoneRs nextMS                = null;
      // The holder is written only at the end; when icurrentMS is null the method returns success
      // without touching it.
      BxMilestoneRs oprevNextMS           = oprevNextMSH.value;
      oprevNextMS          = null;


      if(icurrentMS == null)      
         return ErrorCode.successCN;

      orderAction = icurrentMS.getOrderActionVal();        

      if(orderAction == null) {         
         // A milestone without an OA, or an OA without a milestone list, is reported with message
         // 164.
         IlSession.getSession().getMESSAGE_STACKVal().push(164,new TypedList(String.class),null,null,null,null,0);
         return ErrorCode.errorCN;               
      }                                                     

      milestones = orderAction.getOA_MILESTONEsVal();    

      if(milestones == null) {                            
         IlSession.getSession().getMESSAGE_STACKVal().push(164,new TypedList(String.class),null,null,null,null,0);
         return ErrorCode.errorCN;            
      }                                                    

      currSeqNum = icurrentMS.getSequenceNum();  

      // Relies on milestones being iterated in rising sequence order. Example: numbers 1, 2, 3, 4
      // with current 2 give previous 1 and next 3; entries equal to the current number are
      // skipped.
      for(Iterator _itr_ms=milestones.iterator();_itr_ms.hasNext();) {
         BxMilestoneRs ms = (BxMilestoneRs)_itr_ms.next();
         tmpSeqNum = ms.getSequenceNum();
         if(tmpSeqNum < currSeqNum) {
            previousMS = ms;
            continue;
         }          
         else if(tmpSeqNum > currSeqNum) {
            nextMS = ms;
            break;
         }          
      }

      // For the last milestone nextMS stays null, and for the first one previousMS stays null, so
      // the holder gets null.
      if(iforward){   
         oprevNextMS = nextMS;
         oprevNextMSH.value = oprevNextMS;
      }else{                                                                             
         oprevNextMS = previousMS;
         oprevNextMSH.value = oprevNextMS;
      }    

      return ErrorCode.successCN;
   }

   // reschedules the Completed milestone of a single OA to fDate
   private static ErrorCode rescheduleDependentOAForCompleted(
                              OmOrderActionHolder OA,
                              Date fDate) {



      // Unlike the general variant, no application date check is made before scheduling the
      // Completed milestone.
      try {

         ScheduleMilestoneDate scheduleObj = null;
         BxRendezvous rendezvous            = null;        
         OmOrderAction orderAction          = OA.value;

         List msgParams                    = new TypedList(String.class);

         // A null OA yields errorCN without any message on the stack.
         if(orderAction == null) 
             return ErrorCode.errorCN;
   
         // When a Completed rendezvous exists, its date is scheduled and the per-OA scheduling is
         // skipped.
         rendezvous = orderAction.checkRendzvousExistsByOA(MilestoneTypeTP.Completed);

         if(rendezvous != null) {          
            if(ScheduleRendezvousDate.doScheduleRendezvousDate(rendezvous.getIdVal(), fDate, true))
               return ErrorCode.successCN;

            else  
            {
               IlSession.getSession().getMESSAGE_STACKVal().push(381,msgParams,null,null,null,null,0);

               return ErrorCode.errorCN;
            }
         }
         ScheduleMilestoneDateHolder objH = new ScheduleMilestoneDateHolder(scheduleObj);
         if(ScheduleMilestoneDate.createObject(objH) != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(381,msgParams,null,null,null,null,0);
            return ErrorCode.errorCN;                                                      
         }                                                                 
         scheduleObj = objH.value;
         if(scheduleObj.scheduleOAMilestonesByPreference(OA, MilestoneTypeTP.Completed, fDate, null, null, false) != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(381,msgParams,null,null,null,null,0);
            return ErrorCode.errorCN;                                                      
         }                                                                 

         // Clearing the stack on success drops messages left by the scheduling calls and by
         // earlier steps of the same session.
         IlSession.getSession().getMESSAGE_STACKVal().clear();                            
   
         return ErrorCode.successCN;
      }
      catch (Exception e) {
         // Exceptions are caught here, so a failing nested reschedule is reported as 3009 followed
         // by the caller's 381.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

}
