/*
 * Static checks over an AP item's versions and order actions: whether other commits overlapped a
 * change, which version is the provide one, and which further order actions must be cancelled or
 * withdrawn along with a given one. Each method reaches the main item through the order action,
 * then walks either its versions or its offer's first-version products. Problems are pushed as
 * numbered messages on the session message stack and reported through errorCN or a null result
 * rather than thrown. Every method also catches any exception, pushes message 3009 with it and
 * returns errorCN or null. The collecting methods add their results to the set held in the
 * caller's holder.
 */
package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.SystemOACancelReasonTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.Relation;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ApControllerOrig
{
  /**
   * Sets oOccured to true only when another committed version of the same main item has a
   * Committed milestone reached strictly after iChangeOrderAction started and strictly before
   * iCommitDate. For example, a change started at 10:00 with iCommitDate 12:00 and another version
   * committed at 11:00 gives true, while one committed exactly at 10:00 gives false because
   * compare returns 0 there. Returns errorCN when no main item exists, its version list is empty,
   * or a committed version's Committed milestone cannot be read.
   */
  public static ErrorCode checkIfCommitsOccured(OmOrderAction iChangeOrderAction, Date iCommitDate, BooleanHolder oOccured)
  {
    try
    {
      ErrorCode oStatus          = null;
      Date      oaStartDate      = iChangeOrderAction.getStartDate();
      ApItem    mainItem         = null;
      ListSet   allMainVersions  = new TypedListSet(ApVersion.class);
      OmOrderAction orderAction  = null;
      MilestoneTypeTP.MilestoneType milestoneType = MilestoneTypeTP.Committed;
      BxMilestoneRs comMilestone = null;
      Date          verCommitDate = null;
      List<String>  msgParams     = new TypedList(String.class);

      // Reset first, so every return after this point leaves false unless a matching commit was
      // found.
      oOccured.value = false;

      // A null result or an item that is not a main goes to the else branch, which pushes message
      // 175 with the order action attached and fails.
      mainItem = ApController.getMainItem(iChangeOrderAction);
      if (mainItem != null && mainItem.isMain())
      {
        allMainVersions = new ProtectableListSet(mainItem.getObjVal().getVersionsVal());
        if (allMainVersions.isEmpty())
        {
          IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), null, null, null, null, 0);
          return ErrorCode.errorCN;
        }

        // With a single version no other commit can have occurred
        if (allMainVersions.size() == 1)
        {
          oOccured.value = false;
          return ErrorCode.successCN;
        }

        for (Iterator avIterator = allMainVersions.iterator(); avIterator.hasNext();)
        {
          ApVersion av = (ApVersion)avIterator.next();
          orderAction = av.getOrderAction();
          // The caller's own order action is skipped so its own commit is not counted; versions
          // without an order action or not committed are skipped too, and the version is cast to
          // ApItem to read its committed flag.
          if (orderAction != null && orderAction != iChangeOrderAction && ((ApItem)av).isCommitted())
          {
            // The holder is seeded with the milestone left from the previous iteration and read
            // back after the call.
            BxMilestoneRsHolder comMilestoneH = new BxMilestoneRsHolder(comMilestone);
            oStatus = orderAction.getOAMilestoneByType(milestoneType, comMilestoneH);
            comMilestone = comMilestoneH.value;

            // Message 535 names the order unit whose milestone could not be read, and the scan
            // stops at the first such version.
            if (oStatus != ErrorCode.successCN || comMilestone == null)
            {
              msgParams.add(orderAction.getOrderUnitIdVal());
              IlSession.getSession().getMESSAGE_STACKVal().push(535, msgParams, null, null, null, null, 0);
              return ErrorCode.errorCN;
            }
            verCommitDate = comMilestone.getReachingDateVal();
            if ((ApDatetime.compare(oaStartDate, verCommitDate) == -1) && (ApDatetime.compare(iCommitDate, verCommitDate) == 1))
            {
              //found a commit OA during iChangeOrderAction
              oOccured.value = true;
              return ErrorCode.successCN;
            }
          }
        }
      }
      else
      {
        // no main exists
        IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), iChangeOrderAction, null, null, null, 0);
        return ErrorCode.errorCN;
      }
      oOccured.value = false;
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
   * Returns the first non-cancelled version of iMainItem whose action type, looked up by its code,
   * ApController.isProvideOA accepts; if several qualify, the iteration order of
   * getNonCancelledVersions decides. If none qualifies, message 264 naming the item is pushed and
   * null returned; a null iMainItem throws inside the try and also ends as message 3009 with null.
   */
  public static ApVersion getProvideVersion(ApItem iMainItem)
  {
    try
    {
      ListSet             versions   = EpiCollections.EMPTY_LISTSET;
      List<String>        msgParams  = new TypedList(String.class);

      versions = new ProtectableListSet(iMainItem.getObjVal().getNonCancelledVersions());
      for (Iterator versionIterator = versions.iterator(); versionIterator.hasNext();)
      {
        ApVersion v = (ApVersion)versionIterator.next();
        if (ApController.isProvideOA((ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(Utils.strCast(((ApItem)v).getActionTypeVal()))))
          return v;
      }

      msgParams.add(Utils.strCast(iMainItem));
      IlSession.getSession().getMESSAGE_STACKVal().push(264, msgParams, null, null, null, null, 0);
      return null;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }


  }

  /**
   * Adds to oOrderActions the order actions that must be cancelled along with iOrderAction. There
   * are two sources: pending OAs of the AP when a provide runs on an item with other versions,
   * and, under a mandatory root relation, the order actions of the offer's other products.
   * ioSetCancelReason is only read; when true, the added OAs are also stamped with a system cancel
   * reason, P for pending and M for products. A null or fictitious main item returns success with
   * nothing added.
   */
  public static ErrorCode checkForCancelAllInvolvedOA(OmOrderAction iOrderAction, ListSetHolder oOrderActions, BooleanHolder ioSetCancelReason)
  {
    try
    {
      // The holder is reassigned to a new ProtectableListSet built from its current value, and all
      // additions below go to that new set, so callers must read the result from the holder.
      oOrderActions.value = new ProtectableListSet(oOrderActions.value);

      String              apId                         = null;
      ListSet             pendingOAs                   = new TypedListSet(OmOrderAction.class);
      ListSet             toBeCancelledProductsOAs     = new TypedListSet(OmOrderAction.class);
      ActionTypeTP.ActionType orderActionType          = null;
      OmOrderAction       orderAction                  = null;
      ListSet             products                     = new TypedListSet(ApItem.class);
      ApItem              mainitem                     = null;
      ApItem              product                      = null;
      ApOffer             offer                        = null;
      SystemOACancelReasonTP.SystemOACancelReason systemCancelReason = null;
      Relation            rootRelation                 = null;
      BooleanValTP.BooleanVal isMandatory              = null;
      // This value is the starting value of the three counters, and the same value coming back
      // from the relation as minimum or maximum is rejected below as an error.
      int                 minimumQuantity              = -2147483647;
      int                 maximumQuantity              = -2147483647;
      int                 assocInstancesQuantity       = -2147483647;
      ListSet             assocInstances               = new TypedListSet(ApVersion.class);

      mainitem = iOrderAction.getAPITEM_RELVal();
      if (mainitem == null || mainitem.isFictitious())
      {
        return ErrorCode.successCN;
      }

      apId = mainitem.getAPId();

      orderActionType = iOrderAction.getOrderTypeNameVal();

      // Pending OAs are collected only for a provide order action on an item that is not its only
      // version, and not when the provide is part of a move.
      if (ApController.isProvideOA(orderActionType) && !mainitem.isOnlyVersion() && !OmHooks.isProvidePartOfMoveOaType(orderActionType))
      {
        pendingOAs = new ProtectableListSet(ApManager.getPendingOAs(apId));

        // add pending and un-committed orderActions - since they will also be cancelled
        if ((ioSetCancelReason.value))
        {
          systemCancelReason = SystemOACancelReasonTP.P;
          for (Iterator pendingIterator = pendingOAs.iterator(); pendingIterator.hasNext();)
          {
            OmOrderAction p = (OmOrderAction)pendingIterator.next();
            // If the main item's own order action is among the pending OAs, it is not stamped with
            // P but is still added below with the others.
            if (p != mainitem.getOrderAction())
            {
              p.setSystemCancelReasonVal(systemCancelReason);
            }
          }
        }
        oOrderActions.value.addAll(pendingOAs);
      }

      // Message 176 carries the product definition version and the main item's product definition
      // name.
      offer = mainitem.getOffer();
      if ( offer == null )
      {
        IlMessage msg = new IlMessage(176,
              Utils.strCast( mainitem.getProductDefVerVal() ),
              Utils.strCast( mainitem.getMainItem().getProductDefinition().
                getNameByPurpose(null).
                getNameTextVal()  ) );
        IlSession.getSession().getMESSAGE_STACKVal().push( msg );
        return ErrorCode.errorCN;
      }

      products = new ProtectableListSet( offer.getProductsFirstVersion() );
      if (products.isEmpty())
      {
      	IlSession.getSession().getMessageStack().push(new IlMessage(381));
        return ErrorCode.errorCN;
      }
      // The product cascade applies only to a provide order action in an offer with more than one
      // first-version product; a missing root relation there is an error.
      if (ApController.isProvideOA(orderActionType) && products.size()>1)
      {

        // in case the current AP is the base of the order, and it is mandatory, there is an attempt to cancel/replace the main PS
        // very special case where all the products are also cancelled

          // check if the relation with the rest of the level1 products are mandatory
        rootRelation = mainitem.getRootRelationVal();
        if (rootRelation == null)
        {
          IlSession.getSession().getMessageStack().push(new IlMessage(381));
          return ErrorCode.errorCN;
        }
        isMandatory = rootRelation.getIsMandatoryVal();
        // Only a mandatory root relation can force the other products out; any other value leaves
        // the result at the pending OAs alone.
        if (isMandatory == BooleanValTP._1)
        {
          minimumQuantity = rootRelation.getMinimumQuantityVal();
          maximumQuantity = rootRelation.getMaximumQuantityVal();
          if ((minimumQuantity == -2147483647) ||
              (maximumQuantity == -2147483647))
          {
          	IlSession.getSession().getMessageStack().push(new IlMessage(381));
            return ErrorCode.errorCN;
          }
          else
          {
            // When maximum equals minimum no counting is needed because the check below cascades
            // anyway; when maximum is below minimum, assocInstances stays empty and no cascade can
            // happen.
            if (maximumQuantity > minimumQuantity)
            {
              // get active associations
              assocInstances = new ProtectableListSet( offer.getRelationInstances(rootRelation, APStatusTP.AC ));
              if (assocInstances.isEmpty())
              {
              	IlSession.getSession().getMessageStack().push(new IlMessage(381));
                return ErrorCode.errorCN;
              }
              // The count starts at all active instances and drops by one for each instance whose
              // subordinate item's order action is in status TC or CA.
              assocInstancesQuantity = assocInstances.size();

              // remove PLDO association instances from quantity calc
              for ( Iterator assocIterator = assocInstances.iterator(); assocIterator.hasNext(); )
              {
                    ApVersion a = (ApVersion)assocIterator.next();
                  product = a.getSubordinateItem();
                  orderAction = product.getOrderAction();
                  if (orderAction != null &&
                    ((orderAction.getOrderActionStatusVal() == OrderActionStatusTP.TC) ||
                              (orderAction.getOrderActionStatusVal() == OrderActionStatusTP.CA)))
                  {
                    assocInstancesQuantity--;
                  }
              }

            }
          }

          // check the quantities vs. the number of products that will remain in the offer
          if ((minimumQuantity == maximumQuantity) ||
              (!assocInstances.isEmpty() && assocInstancesQuantity <= minimumQuantity))
          {
            // Reached when minimum equals maximum, or when the remaining count is at most the
            // minimum. For example, minimum 1, maximum 3 and two active instances, one of them in
            // TC, leaves 1, so every other product's order action is cancelled with reason M.
            systemCancelReason = SystemOACancelReasonTP.M;
            // we have encountered a mandatory level-1 relation - cancel the rest of the products
            for (Iterator productIterator = products.iterator(); productIterator.hasNext();)
            {
              ApItem p = (ApItem)productIterator.next();
              // The main item and items in status AS are excluded. An item without an order action
              // adds nothing to the set.
              if ( p != mainitem && p.getItemStatusVal() != APStatusTP.AS )
              {
                orderAction = p.getOrderAction();
                if (orderAction != null)
                {
                  if (ioSetCancelReason.value)
                  {
                    orderAction.setSystemCancelReasonVal(systemCancelReason);
                  }
                  toBeCancelledProductsOAs.add(orderAction);
                }
                orderAction = null;
              }
            }
            oOrderActions.value.addAll(toBeCancelledProductsOAs);
          } // end of if the quantity > minimum
        } // end of if mandatory level
      } // end of if main AP cancellation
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
   * Adds to oOrderActions the order actions to withdraw along with iOrderAction, and may fill
   * toBeWithdrawnReplaceOfferOAs. The product scan runs for a provide order action in a
   * multi-product offer whose root relation is not mandatory. For each other product whose own
   * root relation is mandatory, it scans that relation's active instances, and for an instance
   * whose subordinate item's order action is in TC it collects each active child order action with
   * parent relation CA. Unlike the cancel check, no cancel reason is set.
   */
  public static ErrorCode checkForWithdrawCancelAllInvolvedOA(OmOrderAction iOrderAction, ListSetHolder oOrderActions, List<OmOrderAction> toBeWithdrawnReplaceOfferOAs)
  {
    try
    {
      // As in the cancel check, results go to the new set placed in the holder.
      oOrderActions.value = new ProtectableListSet(oOrderActions.value);

      ListSet  toBeWithdrawnProductsOAs             = new TypedListSet(OmOrderAction.class);
      ActionTypeTP.ActionType orderActionType       = null;
      OmOrderAction orderAction                     = null;
      ListSet  products                             = new TypedListSet(ApItem.class);
      ApItem   mainitem                             = null;
      ApItem   product                              = null;
      ApOffer  offer                                = null;
      Relation rootRelation                         = null;
      Relation tmpRootRelation                      = null;
      BooleanValTP.BooleanVal isMandatory           = null;
      int      assocInstancesQuantity               = -2147483647;
      ListSet  assocInstances                       = new TypedListSet(ApVersion.class);

      mainitem = iOrderAction.getAPITEM_RELVal();
      if (mainitem == null || mainitem.isFictitious())
      {
        return ErrorCode.successCN;
      }

      orderActionType = iOrderAction.getOrderTypeNameVal();

      offer = mainitem.getOffer();
      if ( offer == null )
      {
        IlMessage msg = new IlMessage(176,
              Utils.strCast( mainitem.getProductDefVerVal() ),
              Utils.strCast( mainitem.getMainItem().getProductDefinition().
                getNameByPurpose(null).
                getNameTextVal()  ) );
        IlSession.getSession().getMESSAGE_STACKVal().push( msg );
        return ErrorCode.errorCN;
      }
      products = new ProtectableListSet( offer.getProductsFirstVersion() );
      if (products.isEmpty())
      {
      	IlSession.getSession().getMessageStack().push(new IlMessage(381));
        return ErrorCode.errorCN;
      }
      if (ApController.isProvideOA(orderActionType) && products.size()>1)
      {

        // in case the current AP is the base of the order, and it is mandatory, there is an attempt to cancel/replace the main PS
        // very special case where all the products are also cancelled

          // check if the relation with the rest of the level1 products are mandatory
        rootRelation = mainitem.getRootRelationVal();
        if (rootRelation == null)
        {
          IlSession.getSession().getMessageStack().push(new IlMessage(381));
          return ErrorCode.errorCN;
        }
        isMandatory = rootRelation.getIsMandatoryVal();
        // Here a non-mandatory root relation is the case that starts the per-product scan; a
        // mandatory one adds nothing from products.
        if (isMandatory != BooleanValTP._1)
        { 
           // we have encountered a not mandatory level-1 relation - see if we need to cancel it according to the relation of each product to the main PS
            for (Iterator productIterator = products.iterator(); productIterator.hasNext();)
            {
                ApItem p = (ApItem)productIterator.next();
                if ( p != mainitem && p.getItemStatusVal() != APStatusTP.AS )
                {
                    orderAction = p.getOrderAction();
                    // Each product's own root relation decides, independently of the main item's
                    // relation.
                    tmpRootRelation = p.getRootRelationVal();
                    // check if the relation with the main PS is mandatory
                    if ( tmpRootRelation.getIsMandatoryVal() == BooleanValTP._1)   
                    {
                        // get active associations
                        assocInstances = new ProtectableListSet( offer.getRelationInstances(tmpRootRelation, APStatusTP.AC ));
                        // An empty instance set for any such product fails the whole call, and
                        // entries already found for earlier products are dropped, since they reach
                        // oOrderActions only after the loop.
                        if (assocInstances.isEmpty())
                        {
                        	IlSession.getSession().getMessageStack().push(new IlMessage(381));
                            return ErrorCode.errorCN;
                        }
                        assocInstancesQuantity = assocInstances.size();
                        // remove PLDO association instances from quantity calc
                        for ( Iterator assocIterator = assocInstances.iterator(); assocIterator.hasNext(); )
                        {
                           ApVersion a = (ApVersion)assocIterator.next();
                           product = a.getSubordinateItem();
                           orderAction = product.getOrderAction();
                            if (orderAction != null &&
                                    orderAction.getStatus() == OrderActionStatusTP.TC)
                            {
                                // At this point, assumption is that PLDO might have already started to process withdraw operation at top level cancelled offer.
                                // Get all the top level cancelled offers which are actually the OrderActions which cancelled the shared PLDO.
                                List<String> iDs = orderAction.getChildrenIdsVal();
                                // Each child id is resolved separately; ids that resolve to
                                // nothing, inactive order actions, and ones with another parent
                                // relation are ignored.
                                if(iDs != null && !iDs.isEmpty())
                                {
                                    for(String id : iDs)
                                    {
                                        OmOrderAction cancellingOa = OmOrderAction.findAnyOrderActionByID(id);
                                        if (cancellingOa != null && cancellingOa.isActive() && cancellingOa.getparentRelation() == OrderActionParentRelationTP.CA)
                                        {
                                            toBeWithdrawnProductsOAs.add(cancellingOa);
                                        }
                                    }
                                }
                            }
                            orderAction = null;
                        }
                    }
                }
            }
            oOrderActions.value.addAll(toBeWithdrawnProductsOAs);
        }
      }
      
        // Runs for every order action that gets past the offer and product checks, whether or not
        // the block above added anything; a failure returns that code after oOrderActions may
        // already hold the withdrawn OAs.
        OmOrderUnitHolder oParentOrderUnit = new OmOrderUnitHolder();
        ErrorCode ret = iOrderAction.getParentOrderUnit(oParentOrderUnit);
        if ( ret != ErrorCode.successCN )
        {
            return ret;
        }
        OmOrderUnit originalOrderUnit = oParentOrderUnit.value;
        if ( originalOrderUnit instanceof OmOrderAction )
        {
           OmOrderAction originalOrderAction = (OmOrderAction) originalOrderUnit;
           // collect the cancelling OAs of the replace offer group
           if (ApController.isPartOfReplaceOfferGroup(originalOrderAction) && toBeWithdrawnReplaceOfferOAs != null && toBeWithdrawnReplaceOfferOAs.isEmpty())
           {
               // Filled only when the parent is an order action in a replace-offer group and the
               // caller passed a non-null list that is still empty, so a list that already has
               // entries is left as it is.
               ApController.getAllReplaceOfferCancelingOA(originalOrderAction, toBeWithdrawnReplaceOfferOAs);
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


}
