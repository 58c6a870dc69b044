package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConstraintTypeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.ocs.ScheduleMilestoneDate;
import mellano.oms.ocs.ScheduleMilestoneDateHolder;
import mellano.oms.ocs.ScheduleRendezvousDate;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.ChangeProduct;
import mellano.oms.osact.foundation.DispChangeProduct;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that schedule order action completion milestones, create and remove constraints
 * between the order actions of AP items, and split non-provide changes for replace-offer
 * treatment. Failures are reported both as errorCN and on the session message stack.
 */
public abstract class ApManager extends IlEntity implements BusinessObject
{

   /**
	 * Schedules the order action's completion milestone 5 seconds after the new due date, when there is no original
	 * due date or the new due date is later than the original one. Nothing is scheduled when an original due date
	 * exists and the hooks ask to ignore the state transition.
	 * 
	 * @param iOrderAction
	 *            OmOrderAction being scheduled
	 * @param iNewDueDate
	 *            Date new due date to schedule
	 * @param iOrigDueDate
	 *            Date original due date, Null if no original due date
	 * @return ErrorCode schedule order action completed successfully or failed
	 */

   private static ErrorCode doSchedulingOrderAction(final OmOrderAction iOrderAction,
                                                    final Date iNewDueDate,
                                                    final Date iOrigDueDate)
   {
      Date newDueDate = iNewDueDate;

      try
      {
         DateHolder iNewDueDateH = new DateHolder();
         // The hook is consulted only when an original due date exists, so a first scheduling is
         // never skipped. It is checked before the dates are compared, so it wins even when the
         // new date is later.
         if (iOrigDueDate != null && OmHooks.shouldIgnoreStateTransition(iOrderAction))
         {
            return ErrorCode.successCN;
         }

         // Only a result of exactly 1 reschedules. An equal or earlier new due date leaves the
         // milestone as it is and returns success.
         if (iOrigDueDate == null || ApDatetime.compare(iNewDueDate, iOrigDueDate) == 1)
         {
            iNewDueDateH.value = iNewDueDate;
            // Example: a new due date of 10:00:00 is scheduled at 10:00:05.
            if (DateTime.addSeconds(iNewDueDateH, 5.0) != ErrorCode.successCN)
            {
               // newDueDate still holds the unshifted date here, so message 241 reports the date
               // as it was passed in.
               IlSession.getSession().getMESSAGE_STACKVal().push(241,
                                                                 EpiCollections.singletonTypedList(String.class,
                                                                                                   DateTime.toOracleTime(newDueDate)),
                                                                 null,
                                                                 null,
                                                                 null,
                                                                 null,
                                                                 0);
               return ErrorCode.errorCN;
            }
            else
            {
               newDueDate = iNewDueDateH.value;
            }
            // No early date is given for this scheduling.
            return scheduleOrderAction(iOrderAction, newDueDate, null);
         }
         return ErrorCode.successCN;
      }
      catch (Exception e)
      {
         // Any exception is reported as message 3009 carrying the exception, and errorCN is
         // returned.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
	 * Schedules the completion milestone of the order action at the specified due date and early date, using the
	 * schedule milestone date service.
	 * 
	 * @param iOrderAction
	 *            OmOrderAction being scheduled.
	 * @param iDueDate
	 *            Date due date to schedule
	 * @param iEarlyDate
	 *            Date Early date to schedule
	 * @return ErrorCode schedule order action completed successfully or failed
	 */

   public static ErrorCode scheduleOrderAction(final OmOrderAction iOrderAction,
                                               final Date iDueDate,
                                               final Date iEarlyDate)
   {
      try
      {
         ScheduleMilestoneDate scheduleService = null;
         ErrorCode oStatus = null;
         OmOrderAction iOrderAction1 = iOrderAction;
         // Both the order action and the due date are required; message 164 is pushed with an
         // empty argument list. The early date may be null.
         if (iOrderAction1 == null || iDueDate == null)
         {
            IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
            return ErrorCode.errorCN;
         }

         ScheduleMilestoneDateHolder scheduleServiceH = new ScheduleMilestoneDateHolder(scheduleService);
         // A failure to create the scheduling service returns errorCN without pushing a message.
         if (ScheduleMilestoneDate.createObject(scheduleServiceH) != ErrorCode.successCN)
         {
            scheduleService = scheduleServiceH.value;
            return ErrorCode.errorCN;
         }
         else
         {
            scheduleService = scheduleServiceH.value;
         }

         OmOrderActionHolder iOrderActionH = new OmOrderActionHolder(iOrderAction1);
         oStatus = scheduleService.scheduleOAMilestones(iOrderActionH,
                                                        MilestoneTypeTP.Completed,
                                                        iDueDate,
                                                        iEarlyDate,
                                                        null,
                                                        true);
         iOrderAction1 = iOrderActionH.value;
         // Any status other than successCN is returned as errorCN.
         if (oStatus == ErrorCode.successCN)
         {
            return oStatus;
         }
         else
         {
            return ErrorCode.errorCN;
         }
      }
      catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
	 * Builds pairs of TCA objects and creates a constraint between them.
	 * 
	 * @param dependent
	 *            APItem the depending item.
	 * @param enabling
	 *            APItem item to serve as the enabling side.
	 * @param iDescription
	 *            String the constraint description.
	 * @return ErrorCode success of creating constraint.
	 */
   public static ErrorCode createConstraints(final ApItem dependent,
                                             final ApItem enabling,
                                             final String iDescription,
                                             final ActivityNameForConstraintsTP.ActivityNameForConstraints iActivityName)
   {
      try
      {
         // Plain constraint creation, with neither differed rendezvous nor a dominant rendezvous.
         return createConstraintsWithConditions(dependent,
                                                enabling,
                                                iDescription,
                                                iActivityName,
                                                false,
                                                false);
      }
      catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
	 * Builds pairs of TCA objects and creates a constraint between them according to differed rendezvous and rendezous
	 * dominant, where applicable.
	 * 
	 * @param dependent
	 *            APItem the depending item.
	 * @param enabling
	 *            APItem item to serve as the enabling side.
	 * @param iDescription
	 *            String the constraint description.
	 * @param iPermDiffRendezvous
	 *            boolean indication if differed rendezvous feature required.
	 * @param iRandezvousIsDominant
	 *            boolean indication if the enabling side should have its constraints migrated to the dependent side.
	 * @return ErrorCode success
	 */
   public static ErrorCode createConstraintsWithConditions(final ApItem dependent,
                                                           final ApItem enabling,
                                                           final String iDescription,
                                                           final ActivityNameForConstraintsTP.ActivityNameForConstraints iActivityName,
                                                           final boolean iPermDiffRendezvous,
                                                           final boolean iRandezvousIsDominant)
   {
      try
      {
         // An enabling item in state AS gets no constraints.
         if (enabling.getVersionStateVal() == APStateTP.AS)
         {
            return ErrorCode.successCN;
         }
         OmOrderAction dependentContextOA = dependent.getContextOrderAction();
         OmOrderAction enablingOA = enabling.getOrderAction();
         Date dependingDate = null;
         Date enablingDate = null;
         ActionTypeTP.ActionType dependingOAType = null;
         ActionTypeTP.ActionType enablingOAType = null;

         List constraints = new ArrayList();
         ApOaConstraint c;
         DynServiceTypeTP.DynServiceType dependingServiceType = null;
         DynServiceTypeTP.DynServiceType enablingServiceType = null;

         ErrorCode oStatus = ErrorCode.successCN;
         int res = -2147483647;
         BxRendezvous rendezvous = null;
         boolean doScheduleRendezvous = true;

         // Once the dependent context order action has achieved Completed, no constraint is
         // created.
         if (dependentContextOA.isAchieved(MilestoneTypeTP.Completed) == BooleanValTP._1)
         {
            return ErrorCode.successCN;
         }
         // A failure while reading or comparing the two due dates pushes 3009 and returns before
         // any constraint is looked up.
         try
         {
            dependingDate = dependentContextOA.getDueDateVal();
            enablingDate = enablingOA.getDueDateVal();
            IntegerHolder resH = new IntegerHolder(res);
            DateTime.compareDateTime(dependingDate, enablingDate, resH);
            res = resH.value;
         }
         catch (Exception e)
         {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
         }

         dependingOAType = dependentContextOA.getOrderTypeNameVal();
         enablingOAType = enablingOA.getOrderTypeNameVal();

         dependingServiceType = dependentContextOA.getAPITEM_RELVal().getServiceTypeVal();
         enablingServiceType = enablingOA.getAPITEM_RELVal().getServiceTypeVal();

         ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
         constraints = ApOaConstraintList.getMostAppropriateConstraints(dependingOAType,
                                                                        enablingOAType,
                                                                        dependingServiceType,
                                                                        enablingServiceType,
                                                                        iActivityName,
                                                                        oStatusH);
         oStatus = oStatusH.value;

         // A failed lookup pushes 381. An empty or null list means there is nothing to create and
         // counts as success.
         if (oStatus != ErrorCode.successCN)
         {
            IlSession.getSession().getMessageStack().push(new IlMessage(381));
            return ErrorCode.errorCN;
         }
         if (constraints == null || constraints.isEmpty())
         {
            return ErrorCode.successCN;
         }
         for (Iterator _itr_c = constraints.iterator(); _itr_c.hasNext();)
         {
            c = (ApOaConstraint) _itr_c.next();
            // When res is positive, a rendezvous constraint on the enabling Completed milestone
            // first moves the enabling side to dependingDate. An existing rendezvous is
            // rescheduled; otherwise the enabling order action's completion is scheduled. Either
            // step happens only for an enabling item in state OR.
            if (res > 0 && c.getoaConstraintType() == ConstraintTypeTP.RN &&
                c.getenablingMSType() == MilestoneTypeTP.Completed)
            {
               rendezvous = enablingOA.checkRendzvousExistsByOA(MilestoneTypeTP.Completed);
               if (rendezvous != null)
               {
                  // A completed enabling order action ends the whole method with success, so
                  // neither this constraint nor any later one in the list is created.
                  if (enablingOA.isAchieved(MilestoneTypeTP.Completed) == BooleanValTP._1)
                  {
                     doScheduleRendezvous = false;
                     return ErrorCode.successCN;
                  }
                  if (enabling.getVersionStateVal() == APStateTP.OR && doScheduleRendezvous)
                  {
                     // A failed rendezvous reschedule returns errorCN without pushing a message.
                     if (ScheduleRendezvousDate.doScheduleRendezvousDate(rendezvous.getIdVal(), dependingDate, true) !=
                         true)
                     {
                        oStatus = ErrorCode.errorCN;
                        return oStatus;
                     }
                  }
               }
               else
               {
                  // Without a rendezvous, the enabling order action's completion is scheduled at
                  // dependingDate only while its Completed milestone is not yet reached.
                  if (enabling.getVersionStateVal() == APStateTP.OR &&
                      enablingOA.isReached(MilestoneTypeTP.Completed) == BooleanValTP._0)
                  {
                     oStatus = scheduleOrderAction(enablingOA, dependingDate, null);
                     if (oStatus != ErrorCode.successCN)
                     {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return oStatus;
                     }
                  }
               }
            }
            else if (res < 0)
            {
               // When res is negative, the dependent context order action's depending milestone is
               // scheduled at the due date of the enabling order action's milestone of the
               // constraint's enabling type. When res is zero, or positive for any other kind of
               // constraint, the constraint is created with no scheduling.
               ScheduleMilestoneDate scheduleService = null;
               BxMilestoneRs enablingMs = null;

               ScheduleMilestoneDateHolder scheduleServiceH = new ScheduleMilestoneDateHolder(scheduleService);
               if (ScheduleMilestoneDate.createObject(scheduleServiceH) != ErrorCode.successCN)
               {
                  scheduleService = scheduleServiceH.value;
                  return ErrorCode.errorCN;
               }
               else
               {
                  scheduleService = scheduleServiceH.value;
               }
               OmOrderActionHolder iOrderActionH = new OmOrderActionHolder(dependentContextOA);
               BxMilestoneRsHolder enablingMsH = new BxMilestoneRsHolder(enablingMs);
               enablingOA.getOAMilestoneByType(c.getenablingMSType(), enablingMsH);

               // The status of this scheduling call is replaced by the createConstraint result
               // below, so only constraint creation decides whether the loop goes on.
               oStatus = scheduleService.scheduleOAMilestones(iOrderActionH,
                                                              c.getdependingMSType(),
                                                              enablingMsH.value.getDueDateVal(),
                                                              null,
                                                              null,
                                                              true);
               // Later iterations and createConstraint use the order action handed back in the
               // holder.
               dependentContextOA = iOrderActionH.value;
            }
            oStatus = c.createConstraint(dependentContextOA,
                                         enablingOA,
                                         iDescription,
                                         iPermDiffRendezvous,
                                         iRandezvousIsDominant);
            // stop at the first constraint that could not be created
            if (oStatus == ErrorCode.successCN)
            {
               continue;
            }
            else
            {
               IlSession.getSession().getMessageStack().push(new IlMessage(381));
               // Constraints created in earlier iterations are not removed here before returning.
               return ErrorCode.errorCN;
            }
         }
         return ErrorCode.successCN;
      }
      catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
	 * Builds pairs of TCA objects and removes a constraint between them.
	 * 
	 * @param dependent
	 *            APItem the depending item.
	 * @param enabling
	 *            APItem item to serve as the enabling side.
	 * @param iDescription
	 *            String the constraint description.
	 * @return ErrorCode success of removing constraint.
	 */
   public static ErrorCode removeConstraints(final ApItem dependent,
                                             final ApItem enabling,
                                             final String iDescription,
                                             final ActivityNameForConstraintsTP.ActivityNameForConstraints iActivityName)
   {
      try
      {
         ErrorCode oStatus = null;
         ActionTypeTP.ActionType dependingOAType = null;
         ActionTypeTP.ActionType enablingOAType = null;
         // Unlike creation, removal works on the dependent item's own order action, not its
         // context order action, and does no state, date or schedule checks.
         OmOrderAction dependentOA = dependent.getOrderAction();
         OmOrderAction enablingOA = enabling.getOrderAction();
         List constraints = new ArrayList();
         ApOaConstraint c;
         DynServiceTypeTP.DynServiceType dependingServiceType = null;
         DynServiceTypeTP.DynServiceType enablingServiceType = null;

         int res = -2147483647;

         dependingOAType = dependentOA.getOrderTypeNameVal();
         enablingOAType = enablingOA.getOrderTypeNameVal();

         dependingServiceType = dependentOA.getAPITEM_RELVal().getServiceTypeVal();
         enablingServiceType = enablingOA.getAPITEM_RELVal().getServiceTypeVal();

         ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
         constraints = ApOaConstraintList.getMostAppropriateConstraints(dependingOAType,
                                                                        enablingOAType,
                                                                        dependingServiceType,
                                                                        enablingServiceType,
                                                                        iActivityName,
                                                                        oStatusH);
         oStatus = oStatusH.value;

         if (oStatus != ErrorCode.successCN)
         {
            IlSession.getSession().getMessageStack().push(new IlMessage(381));
            return ErrorCode.errorCN;
         }
         // No matching constraints means nothing to remove, which counts as success.
         if (constraints == null || constraints.isEmpty())
         {
            return ErrorCode.successCN;
         }
         for (Iterator _itr_c = constraints.iterator(); _itr_c.hasNext();)
         {
            c = (ApOaConstraint) _itr_c.next();
            // The first failed removal pushes 381 and stops; constraints removed before it stay
            // removed.
            oStatus = c.removeConstraint(dependentOA, enablingOA, iDescription);
            // stop at the first constraint that could not be removed
            if (oStatus == ErrorCode.successCN)
            {
               continue;
            }
            else
            {
               // Exit with failure.
               IlSession.getSession().getMessageStack().push(new IlMessage(381));
               return ErrorCode.errorCN;
            }
         }
         return ErrorCode.successCN;
      }
      catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
	 * Splits the given list of non-provide changes. Cease changes that need replace-offer treatment become failed
	 * DispChangeProduct objects added to outDispsH; all other changes are copied to oNewNonProvideIds.
	 * 
	 * @param iNonProvideIds
	 *            - List of strings.
	 * @param oNewNonProvideIds
	 *            - List of strings that receives the changes kept as they are.
	 * @param outDispsH
	 *            - holder of the list that receives the created displays.
	 */
   private static void createNewShoppingBasketList(final List iNonProvideIds,
                                                   final List oNewNonProvideIds,
                                                   final ListSetHolder outDispsH)
   {

      // outDispsH.value must already hold a list, and every entry of iNonProvideIds must be a
      // String.
      try
      {
         ApItem apMainItem = null;
         DispChangeProduct newDisp = null;
         OmOrderAction orderAction = null;
         OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderAction);
         ErrorCodeHolder oStatusH = new ErrorCodeHolder();
         Domain domainObj = null;

         int contextLen = -2147483647;
         int action = -2147483647;
         int idIndx = -2147483647;
         ProvideContextTP.ProvideContext context = null;
         ActionTypeTP.ActionType actionType = null;
         String id = null;
         List productIdsForROCheck = null; // List of product ids of ceases
         // which will be used for the R&O Treatment check
         List orderActionsIdsForROCheck = null; // List of OA ids of ceases
         // which will be used for the R&O Treatment check
         List problemProductsIds = null; // List of product ids that need
         // R&O treatment
         List problemOAsIds = null; // List of OA ids that need R&O
         // treatment
         List otherProductsIds = null; // List of the other product ids
         List otherOAsId = null; // List of the other OA ids
         Map mapIdsForReplaceOffer = new HashMap(); // map of ids that
         // need R&O treatment.
         // Elements have
         // context+id as the
         // key.
         String key = null;

         contextLen = 2;
         action = contextLen + 2;
         // With contextLen 2, action 4 and idIndx 7, each entry is read as a two-character context
         // code at the left, a two-character action code from position 4 and the id from position
         // 7 on. The id length passed is length - (contextLen + action), so a 20-character entry
         // asks for 14 characters.
         idIndx = action + 3;
         if (ChangeProduct.getm_ReplaceOfferInvokation() == true)
         {
            // Collect the orders and products of all cease OAs
            // for the R&O check.
            productIdsForROCheck = new ArrayList();
            orderActionsIdsForROCheck = new ArrayList();
            // Only cease entries in context OA or PR are collected; ceases in other contexts are
            // left out of the check.
            for (Iterator _itr = iNonProvideIds.iterator(); _itr.hasNext();)
            {
               String iter = (String) _itr.next();
               actionType = (ActionTypeTP.ActionType)
                                  ActionTypeTP.def.findByCode(Ilstring.middle(Utils.strCast(iter),
                                                                              action,
                                                                              contextLen));
               if (OaNameGroup.getInstance().isCeaseOA(actionType))
               {
                  context = (ProvideContextTP.ProvideContext)
                                  ProvideContextTP.def.findByCode(Ilstring.left(Utils.strCast(iter),
                                                                                contextLen));
                  id = Ilstring.middle(Utils.strCast(iter),
                                       idIndx,
                                       Utils.strCast(iter).length() - (contextLen + action));

                  if (context == ProvideContextTP.OA)
                  {
                     orderActionsIdsForROCheck.add(id);
                  }
                  else if (context == ProvideContextTP.PR)
                  {
                     productIdsForROCheck.add(id);
                  }
               }
            } // for (Iterator _itr = iNonProvideIds.iterator(); _itr.hasNext();)
            // checkROTreatmentNeededUniversal is called only when at least one cease id was
            // collected. Otherwise the map stays empty and every entry is kept.
            if (!orderActionsIdsForROCheck.isEmpty() || !productIdsForROCheck.isEmpty())
            {
               problemProductsIds = new ArrayList();
               problemOAsIds = new ArrayList();
               otherProductsIds = new ArrayList();
               otherOAsId = new ArrayList();
               // Prepare data for Replace and Offer treatment.
               if (checkROTreatmentNeededUniversal(productIdsForROCheck,
                                                   orderActionsIdsForROCheck,
                                                   problemProductsIds,
                                                   problemOAsIds,
                                                   otherProductsIds,
                                                   otherOAsId))
               { // We have something to do.
                  // Update the map of the ids that need R&O treatment.
                  // Those ids are registered by their context + id key.
                  for (Iterator _itr1 = problemProductsIds.iterator(); _itr1.hasNext();)
                  {
                     id = (String) _itr1.next();
                     key = new String(id);
                     // Problem product ids are registered under the bare id, problem OA ids under
                     // the OA code followed by the id.
                     mapIdsForReplaceOffer.put(key, key);
                  }
                  for (Iterator _itr2 = problemOAsIds.iterator(); _itr2.hasNext();)
                  {
                     id = (String) _itr2.next();
                     key = new String(ProvideContextTP.OA.getCode() + id);
                     mapIdsForReplaceOffer.put(key, key);
                  }
               } // if (checkROTreatmentNeededUniversal(...)
            } // if (!orderActionsIdsForROCheck.isEmpty(...)
         } // if (ChangeProduct.getm_ReplaceOfferInvokation() == true)
         // Ceases found in the map become failed displays; every other
         // change is kept in oNewNonProvideIds.
         for (Iterator _itr_iter = iNonProvideIds.iterator(); _itr_iter.hasNext();)
         {
            String iter = (String) _itr_iter.next();
            context = (ProvideContextTP.ProvideContext)
                            ProvideContextTP.def.findByCode(Ilstring.left(Utils.strCast(iter),
                                                                          contextLen));
            actionType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(Ilstring.middle(Utils.strCast(iter),
                                                                                               action,
                                                                                               contextLen));
            id = Ilstring.middle(Utils.strCast(iter),
                                 idIndx,
                                 Utils.strCast(iter).length() - (contextLen + action));
            // Without the replace-offer flag, or for anything but a cease, the entry goes to
            // oNewNonProvideIds unchanged.
            if (ChangeProduct.getm_ReplaceOfferInvokation() == true &&
                OaNameGroup.getInstance().isCeaseOA(actionType))
            { // Only ceases are checked in case of
              // m_ReplaceOfferInvokation
               if (context == ProvideContextTP.OA)
               { // OA - Order Action
                  key = new String(ProvideContextTP.OA + id);
               }
               else
               {
                  // PR - Product
                  key = new String(id);
               }
               // A cease whose key was not registered needs no replace-offer treatment and is kept
               // as it is.
               if (mapIdsForReplaceOffer.get(key) == null)
               { // The id needs no R&O treatment.
                  oNewNonProvideIds.add(iter);
               }
               else
               { // Get the appropriate AP main item.
                  apMainItem = ApController.getItemByDate(id, ApDatetime.maxDate, oStatusH);
                  newDisp = DispChangeProduct.createDispChangeProduct(apMainItem, actionType);
                  if (context == ProvideContextTP.OA)
                  {
                     // OA - Order Action
                     // get the original OA.
                     oStatusH.value = OmOrderUnit.getOrderUnitByUnitId(id, false, orderUnitH);
                     orderAction = (OmOrderAction) orderUnitH.value;
                     // If the order unit cannot be read or is null, the display is still marked
                     // failed and added, but without an original OA id or shopping basket
                     // parameters.
                     if ((oStatusH.value == ErrorCode.successCN) && (orderAction != null))
                     {
                        newDisp.setOriginalOaIdVal(orderAction.getOrderUnitIdVal());
                        newDisp.setParamForShoppingBasket(context,
                                                          actionType,
                                                          orderAction.getOrderUnitIdVal());
                     }
                  }
                  else
                  {
                     // PR - Product
                     newDisp.setOriginalOaIdVal(null);
                     newDisp.setParamForShoppingBasket(context, actionType, id);
                  }
                  // The display is marked failed and keeps the id for replace-offer handling, so
                  // this change is not passed on through oNewNonProvideIds.
                  newDisp.failed();
                  newDisp.setAPIdForReplaceOffer(id);
                  outDispsH.value.add(newDisp);
               } // else - The id needs R&O treatment.
            } // if (... OaNameGroup.getInstance().isCeaseOA(actionType))
            else
            {
               oNewNonProvideIds.add(iter);
            }
         } // for (Iterator _itr_iter = iNonProvideIds.iterator(); _itr_iter.hasNext();)
      }
      catch (Exception e)
      {
         // The method returns nothing, so a caller learns of an exception only through message
         // 3009 on the stack, and both output lists may already be partly filled.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
}
