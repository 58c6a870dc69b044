package mellano.oms.osact.foundation;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApDependencySolution;
import mellano.oms.apcore.ApDependencySolutionHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApOaConstraint;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.ApVersion;
import mellano.oms.bpaproxy.BxDependency;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConstraintTypeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract display component that checks whether a removal breaks a dependency on another item and
 * decides which solution to offer. associationRef is the association handed to the
 * create-order-action proposal in the DP branch.
 */
public abstract class DisplayDependingComponent extends DisplayDependingComponentOrig implements BusinessObject, NonTransactional, OnCreate, ValidValuesCb {

    protected ApAssociation associationRef;

    /*
    * check if there are dependencies created on items being removed
    */
    public boolean reverseCheckIfDependencyExist() {
    
       // Returns true only when options are offered: the error message then holds the
       // "StopAndGiveOptions" text or the extra information about proposed solutions. Every other
       // outcome returns false, including errors reported through the message stack. Any exception
       // becomes message 3009 and false. Dependencies, rendezvous and messages already recorded
       // are kept when that happens.
       try {
          OmOrderAction orderAction = getRemovalOrderAction();
          
          ApAssociation lastAssoc = null;
                              
          ApItem lastItem = null;
          
          ApDependencySolution.ResolveActionType cancelActionType = null;
          
          ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.RD;
          
          ActionTypeTP.ActionType removalOAType = orderAction.getOrderTypeNameVal();
          
          boolean isMandatory = false;
          
          boolean isQuantityAllowed = false;
          
          boolean toProposeSolution = false;
          
          APStatusTP.APStatus assocStatus = null;
          
          APStateTP.APState assocState = null;
          
          DisplayPendingOrder dispPO = null;
          
          DisplayPendingOrder firstDispPO = null;
          
          ErrorCode errStatus = null;

          ApAssociation assoc = null;
          
          ApVersion vAssoc = null;          

          ApAssociation currAssoc = null;
          
          List allConstraints = new ArrayList();

          DynServiceTypeTP.DynServiceType removalServiceType = orderAction.getAPITEM_RELVal().getServiceTypeVal();
          
          DynServiceTypeTP.DynServiceType enablingServiceType = null;

          ActionTypeTP.ActionType enablingOAType = null;

          OmOrderAction enablingOrderAction = null;

          BxDependency currDependency = null;

          BxRendezvous currRendezvous = null;

          Date currDate = null;

          ListSet unCancelledPOs;

          boolean sameCustomer = false;

          ErrorCode solStatus = null;

          boolean fatalErrorExists = false;
          
          Boolean itemHasDependency = null;
              
          boolean continueCheck = true;

          ApObj obj = null;
          
          List actionTypes = new TypedList(String.class);
          
          ApResolveService resolveService = null;
          
          ApDependencySolution dpoProposedSolution = null;
          
          // The holders act as out-parameters. After each call that uses one, its value must be
          // copied back into the local or the field. Before a holder is reused it is rebuilt from
          // the current value, so a stale result from an earlier call never carries over.
          ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
          // Seeded with the current message, so a called method can read or extend it rather than
          // start from empty.
          StringHolder geterrorMessage__H = new StringHolder(geterrorMessage());
          BooleanHolder continueCheckH = new BooleanHolder(continueCheck);
          BooleanHolder getisExternalSolutionExist__H;
     
          // Collects the displayed pending orders whose cancellation is not left to the CSR.
          unCancelledPOs = new TypedListSet(DisplayPendingOrder.class);

          // The depending item may settle the question by itself. When it asks to stop
          // (continueCheck false) and gives a non-null answer, that answer is returned as is. A
          // null answer lets the full check run even when continueCheck is false.
          itemHasDependency = getdependingItem().isDependencyExist((getremovedItem()), orderAction, geterrorMessage__H, continueCheckH);
          seterrorMessage(geterrorMessage__H.value);
          continueCheck = continueCheckH.value;
                          
          if ((continueCheck == false) && (itemHasDependency != null)) {
             return itemHasDependency.booleanValue();
          }       

          // The rest of the check needs the resolve service. Failing to get it ends with technical
          // message 381 and false.
          resolveService = getResolveServiceVal(errStatusH);
          errStatus = errStatusH.value;
          
          if (errStatus != ErrorCode.successCN) {
              DependenciesManager.pushTechMessage(381);
              return false;
          }
          
          // Computed once. It feeds both isPossibleNewOrderActionForOtherCustomer and the extra
          // "AHOwnerIsOtherCustomer" text.
          sameCustomer = isSameCustomer();
          
          // DP reference type looks up the association from the removed item to the depending
          // item. The other branch looks it up the other way round.
          if (getRefTypeVal() == APTabNameTP.DP) {
          
             // Only a fatal perform status stops here. A null status lets the check go on.
             solStatus = resolveService.getPerformStatusVal();

             if (solStatus != null) {
               if (solStatus == ErrorCode.fatalCN) {
                   return false;
               }
             }    
             
             // Gives the depending item a default context when it has none, before its last
             // suitable version is looked up.
             ApContext apContext = ApContext.getContext(getdependingItem());
             if (apContext == null) {
                getdependingItem().setDefaultContext();
             }
             
             lastItem = (ApItem)getLastSuitableItemVersion(getdependingItem(), "DP", errStatus);
             
             // if depending item is active, then check its associations
             if (lastItem != null 
                  &&
                  lastItem.getFinalStatusVal() == APStatusTP.AC
                 ) {
               // Only reached when the depending item's last suitable version is active.
               vAssoc = getAssociationRefLast(getremovedItem(), getdependingItem());
               
               // A missing association, or a version that is an item rather than an association,
               // is reported as message 177 against the depending item.
               if (vAssoc == null || vAssoc.isItem() == true) {
                  IlSession.getSession().getMESSAGE_STACKVal().push(177,new TypedList(String.class),getdependingItem(),null,null,null,0);
                  return false;
               }               
               
               assoc = (ApAssociation)vAssoc;
               
               if (assoc == null) {
                   IlSession.getSession().getMESSAGE_STACKVal().push(177,new TypedList(String.class),getdependingItem(),null,null,null,0);
                   return false;
               }
               // Because of short-circuit evaluation, isParentOfNegOA runs only when all earlier
               // conditions are false. Otherwise the holder keeps the flag's old value, and that
               // is what gets written back.
               getisExternalSolutionExist__H = new BooleanHolder(getisExternalSolutionExist());
               // No new association is needed when the association is active, is not linked to the
               // removed item, needs no new version, or the item is parent of a negative order
               // action. Then only an Access-group light constraint on this association is
               // corrected, and the result is false.
               if ((getStatus(assoc) == APStatusTP.AC)
                   ||
                   (assoc.isAssociatedToSubordinate(getremovedItem()) == false)
                   ||
                   (resolveService.isNewAssociationVersionMustBeCreated() == false)
                   ||
                   (resolveService.isParentOfNegOA(lastItem, getisExternalSolutionExist__H) == true)
                  ) {
                   setisExternalSolutionExist(getisExternalSolutionExist__H.value);
                   LightConstraint lc = getRemovalOrderAction().getLightConstraintByAssociation(assoc.getAPId());
                   // Only light constraints whose performed action belongs to the Access group are
                   // corrected. Whether the constraint is enforced comes from OmHooks for the RD
                   // activity.
                   if (lc != null && DependenciesManager.isBelongToActionsGroup(lc.getPerformedActionVal(),DependenciesManager.ActionsGroup.Access)) {
                       create_resolveCorrectLightConstraint(lc, OmHooks.isEnforcedLightConstraint(getRemovalOrderAction(), assoc.getSubordinateItem().getMainItem().getOrderActionVal(), assoc.getAPId()
                                         ,ActivityNameForConstraintsTP.RD));
                   }
                   return false;
               }
               // Written back on this path too, so the flag reflects the evaluation above
               // whichever way it went.
               setisExternalSolutionExist(getisExternalSolutionExist__H.value);
               // if the last item version is in state OR, offer a constraint with rescheduling
               if (lastItem.getVersionStateVal() == APStateTP.OR) {
                   geterrorMessage__H = new StringHolder(geterrorMessage());
                   errStatusH = new ErrorCodeHolder(errStatus);
                   return create_reverseResolveCreateConstraintSolution(isPossibleNewOrderActionForOtherCustomer(sameCustomer),
                                                                                                false,
                                                                                                ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN,
                                                                                                null,
                                                                                                lastItem.getOrderAction(),
                                                                                                "DP",
                                                                                                assoc,
                                                                                                "StopAndSuggestDependencyAndRescheduling",
                                                                                                errStatusH
                                                                                              );
               }           
               if (assocStatus == APStatusTP.CE) {
                   seterrorMessage(geterrorMessage__H.value);
                   errStatus = errStatusH.value;
                   DependenciesManager.pushTechMessage(381);
                   return false;
               }
                             
               // offer to create new association for depending item
               geterrorMessage__H = new StringHolder(geterrorMessage());
               errStatusH = new ErrorCodeHolder(errStatus);
               // A ready create-association solution hides this component and ends the check with
               // false.
               if (isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateAssociationCN, null, null, EpiCollections.singletonTypedList(String.class, "DP"),
                                                                        geterrorMessage__H, assoc, errStatusH) == true) {
                   seterrorMessage(geterrorMessage__H.value);
                   errStatus = errStatusH.value;
                   setisVisible(false);
                   return false;
               }       
             }

             // Reached when the depending item has no suitable version, the version is not active,
             // or none of the checks above returned.
             actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));

             // With no valid order action types, only the "AHCanNotInitiateNewOrderAction" text is
             // set and no new order action is proposed. The extra information below is still
             // gathered.
             if (actionTypes.isEmpty() != false) { 
                seterrorMessage(ApDependencySolution.getTextFromErrorMessage("AHCanNotInitiateNewOrderAction", new TypedList(String.class)));
             } else {
                geterrorMessage__H = new StringHolder(geterrorMessage());
                errStatusH = new ErrorCodeHolder(errStatus);
                // This proposal takes its association from the associationRef field, not from the
                // local assoc.
                if (isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN, null,null,actionTypes,geterrorMessage__H, associationRef, errStatusH) == true) {
                    seterrorMessage(geterrorMessage__H.value);
                    errStatus = errStatusH.value;
                    // Unlike the create-association case, a ready order-action proposal leaves the
                    // component visible.
                    setisVisible(true);
                    return false;
                }
                seterrorMessage(geterrorMessage__H.value);
                errStatus = errStatusH.value;
             }                           

             geterrorMessage__H = new StringHolder(geterrorMessage());                           
             // Extra information is gathered only when a new order action for another customer is
             // possible. Its failure is the only error reported on this path.
             if ((isPossibleNewOrderActionForOtherCustomer(sameCustomer) != false) && (getAdditionalInformationAboutProposedSolutions(actionTypes,lastItem,getRefTypeVal(), false, geterrorMessage__H) != ErrorCode.successCN)) {
                seterrorMessage(geterrorMessage__H.value);
                DependenciesManager.pushTechMessage(381);
                return false;
             }
             seterrorMessage(geterrorMessage__H.value);
             // The DP branch never returns true. Any message it built stays in the component for
             // display.
             return false;
          }       
          else{
              // The arguments are reversed compared with the DP branch: depending item first,
              // removed item second.
              vAssoc = getAssociationRefLast(getdependingItem(), getremovedItem());
              
              // A missing association, or an item version, falls through to message 177 at the end
              // of the method.
              if (vAssoc != null && vAssoc.isItem() == false) {
               assoc = (ApAssociation)vAssoc;
               
               if (assoc == null) {
                   IlSession.getSession().getMESSAGE_STACKVal().push(177,new TypedList(String.class),getdependingItem(),null,null,null,0);
                   return false;
               }               
               isMandatory = assoc.isMandatory();
               // An optional association in automatic mode never blocks the removal. Continuing is
               // forced, and the result is false whether or not forcing succeeds. Only a failure
               // pushes message 381.
               if ((resolveService.isAutomaticMode() == true) && (!isMandatory)) {
                    // optional association in automatic mode: continuing is forced
                    if (setAllowContinueForced(true) != ErrorCode.successCN) {
                        DependenciesManager.pushTechMessage(381);
                        return false;
                    }
                    return false;
                }
               
               errStatusH = new ErrorCodeHolder(errStatus);
               // True when removing this instance still leaves enough instances of the depending
               // item for the association, taking mandatory into account.
               isQuantityAllowed = isMoreThanEnoughInstances(assoc, isMandatory, errStatusH);
                              
               errStatus = errStatusH.value;
                              
               if (errStatus != ErrorCode.successCN) {
                      IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
                      return false;
               }
                              
               // Enough instances remain, so no dependency is reported.
               if (isQuantityAllowed == true) {
                   // enough instances of the depending item remain
                   return false;
               }
                              
               fatalErrorExists = resolveService.fatalErrorExists();
               // A fatal error in the resolve service suppresses every proposal below. The
               // "StopAndGiveOptions" message can still be set and true returned.
               toProposeSolution = isPossibleNewOrderActionForOtherCustomer(sameCustomer) && (!fatalErrorExists);
               assocStatus = getStatus(assoc);
               assocState = assoc.getVersionStateVal();
               // The association is in state AS and no pending orders are displayed.
               if ( (assocState == APStateTP.AS) && getDISPLAY_PENDING_ORDERs().isEmpty()) {
                   if (assocStatus == APStatusTP.AC) {
                       seterrorMessage(null);
                       return false;
                   } else {
                       lastItem = (ApItem)getLastSuitableItemVersion(assoc.getSubordinateItem(), "AS", errStatus);
                       if ((errStatus == ErrorCode.successCN) && (lastItem != null)) {
                          if (lastItem.getFinalStatusVal() == APStatusTP.AC) {
                              // the depending item is already active in the system
                              if (resolveService.isNewAssociationVersionMustBeCreated() == false) {
                                    return false;
                              } else {
                                  geterrorMessage__H = new StringHolder(geterrorMessage());
                                  errStatusH = new ErrorCodeHolder(errStatus);
                                  // An association in status CE clears the message and reports
                                  // nothing.
                                  if (assocStatus == APStatusTP.CE) {
                                      seterrorMessage(null);
                                      return false;
                                  }else{
                                      if (toProposeSolution == true) {
                                          // A ready solution ends the check with the message
                                          // cleared and false.
                                          if (isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateAssociationCN, null, null, EpiCollections.singletonTypedList(String.class, "AS"),
                                                                               geterrorMessage__H, assoc, errStatusH) == true) {
                                              seterrorMessage(geterrorMessage__H.value);
                                              errStatus = errStatusH.value;
                                              seterrorMessage(null);
                                              return false;
                                          }
                                      }
                                      seterrorMessage(geterrorMessage__H.value);
                                      errStatus = errStatusH.value;
                                          
                                      if (errStatus != ErrorCode.successCN) {                     
                                          IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
                                          return false;
                                      }
                                       // No message from the proposal gives the generic
                                       // "StopAndGiveOptions" text, plus the other-customer text
                                       // when owners differ, and true. An existing message is
                                       // extended with the extra information instead. That uses
                                       // the DP tab name whatever the current branch.
                                       if (geterrorMessage() == null) {
                                          seterrorMessage(ApDependencySolution.getTextFromErrorMessage("StopAndGiveOptions", new TypedList(String.class)));
                                          if (sameCustomer == false) 
                                            seterrorMessage(geterrorMessage()+ApDependencySolution.getTextFromErrorMessage("AHOwnerIsOtherCustomer", new TypedList(String.class)));

                                          return true;
                                       }else{
                                           geterrorMessage__H = new StringHolder(geterrorMessage());
                                           if (getAdditionalInformationAboutProposedSolutions(actionTypes,lastItem,APTabNameTP.DP,isMandatory, geterrorMessage__H) != ErrorCode.successCN) {
                                            seterrorMessage(geterrorMessage__H.value);
                                            DependenciesManager.pushTechMessage(381);
                                            return false;
                                           } 
                                           seterrorMessage(geterrorMessage__H.value);
                                           return true;
                                       }                         
                                  }
                              }
                          } else { // inactive depending item 
                              // The depending item is not active, so a new order action on it is
                              // proposed. The same message rules follow as in the active case
                              // above.
                              actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));

                              geterrorMessage__H = new StringHolder(geterrorMessage());
                              errStatusH = new ErrorCodeHolder(errStatus);
                              if (toProposeSolution == true) {
                                  if (isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN, null, null, actionTypes,
                                                                           geterrorMessage__H, assoc, errStatusH) == true) {
                                     seterrorMessage(geterrorMessage__H.value);
                                     errStatus = errStatusH.value;
                                     seterrorMessage(null);
                                     return false;
                                  }
                              }
                              seterrorMessage(geterrorMessage__H.value);
                              errStatus = errStatusH.value;
                               
                              if (errStatus != ErrorCode.successCN) {
                                  IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
                                  return false;
                              }
                              if (geterrorMessage() == null) {
                                  seterrorMessage(ApDependencySolution.getTextFromErrorMessage("StopAndGiveOptions", new TypedList(String.class)));
                                  if (sameCustomer == false) 
                                      seterrorMessage(geterrorMessage()+ApDependencySolution.getTextFromErrorMessage("AHOwnerIsOtherCustomer", new TypedList(String.class)));

                                  return true;
                              } else {                             
                                   geterrorMessage__H = new StringHolder(geterrorMessage());
                                   if (getAdditionalInformationAboutProposedSolutions(actionTypes,lastItem,APTabNameTP.DP,isMandatory, geterrorMessage__H) != ErrorCode.successCN) {
                                      seterrorMessage(geterrorMessage__H.value);
                                      DependenciesManager.pushTechMessage(381);
                                      return false;
                                   }
                                   seterrorMessage(geterrorMessage__H.value);
                                  
                                   return true;
                              }                       
                          }
                       } else {
                           DependenciesManager.pushTechMessage(381);
                           return false;
                       }
                   }
               } else {
                   // Picks the association version seen from the removal order action. When no
                   // such version exists, the version found above is used.
                   obj = assoc.getObjVal();
                   currAssoc = (ApAssociation)obj.getVersionByContext(orderAction,null,false,true);
                   if (currAssoc == null) {
                       currAssoc = assoc;
                   }
                   // Sets the order action context and proposal flag before status is read, so
                   // getFinalStatus reflects this order action.
                   currAssoc.setOrderActionContext(orderAction);
                   ApContext.setProposalFlagToContext(currAssoc);      
                   // The association is active and linked to the depending item in this context.
                   // Later versions decide whether the link survives.
                   if ((currAssoc.getFinalStatus() == APStatusTP.AC) && (currAssoc.isAssociatedToSubordinate(getdependingItem()) == true)) {
                       lastAssoc = (ApAssociation) getLastSuitableAssociationVersion(currAssoc,"AS",errStatus);
                       if (errStatus != ErrorCode.successCN) {
                           DependenciesManager.pushTechMessage(381);
                           return false;
                       } else {
                           // No later suitable version means nothing needs resolving.
                           if (lastAssoc == null) {
                              seterrorMessage(null);
                              return false;
                           } else {
                              getisExternalSolutionExist__H = new BooleanHolder(getisExternalSolutionExist());
                              // A later version still linked to the depending item and parent of a
                              // negative order action gets a constraint with rescheduling on that
                              // version's subordinate order action.
                              if ( (lastAssoc.isAssociatedToSubordinate(getdependingItem()) == true) 
                                   &&
                                      resolveService.isParentOfNegOA(lastAssoc, getisExternalSolutionExist__H) == true
                                  ) { 
                                   setisExternalSolutionExist(getisExternalSolutionExist__H.value);
                                   
                                   geterrorMessage__H = new StringHolder(geterrorMessage());
                                   errStatusH = new ErrorCodeHolder(errStatus);
                                   return create_reverseResolveCreateConstraintSolution(isPossibleNewOrderActionForOtherCustomer(sameCustomer),
                                                                                                                fatalErrorExists,
                                                                                                                ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN,
                                                                                                                null,
                                                                                                                lastAssoc.getSubordinateItem().getOrderAction(),
                                                                                                                "AS",
                                                                                                                lastAssoc,
                                                                                                                "StopAndSuggestDependencyAndRescheduling",
                                                                                                                errStatusH
                                                                                              );
                              }           
                              // Written back even when the condition was false. The holder is
                              // rebuilt from this value before the next isParentOfNegOA call.
                              setisExternalSolutionExist(getisExternalSolutionExist__H.value);
                              
                              lastItem = (ApItem)getLastSuitableItemVersion(currAssoc.getSubordinateItem(),"AS",errStatus);
                              if (errStatus != ErrorCode.successCN) {
                                  DependenciesManager.pushTechMessage(381);
                                  return false;
                              }
                              if (lastItem == null) {
                                  seterrorMessage(null);
                                  return false;
                              }
                              getisExternalSolutionExist__H = new BooleanHolder(getisExternalSolutionExist());
                              // An item that is not active and not parent of a negative order
                              // action gets a new order action proposal. Otherwise a constraint is
                              // proposed.
                              if ( (lastItem.getFinalStatusVal() != APStatusTP.AC)
                                   &&
                                      resolveService.isParentOfNegOA(lastItem, getisExternalSolutionExist__H) == false
                                  ) {
                                  setisExternalSolutionExist(getisExternalSolutionExist__H.value);
                                  
                                  actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));
                                  
                                  geterrorMessage__H = new StringHolder(geterrorMessage());
                                  errStatusH = new ErrorCodeHolder(errStatus);
                                  if (toProposeSolution == true) {
                                      if (isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN, null, null, actionTypes, 
                                                                          geterrorMessage__H, lastAssoc, errStatusH) == true) {
                                        seterrorMessage(geterrorMessage__H.value);
                                        errStatus = errStatusH.value;
                                        seterrorMessage(null);
                                        return false;
                                      }
                                  }
                                  seterrorMessage(geterrorMessage__H.value);
                                  errStatus = errStatusH.value; 
                                  if (errStatus != ErrorCode.successCN) {
                                      DependenciesManager.pushTechMessage(381);
                                      return false;
                                  }
                                  if (geterrorMessage() == null) {
                                      seterrorMessage(ApDependencySolution.getTextFromErrorMessage("StopAndGiveOptions", new TypedList(String.class)));
                                      if (sameCustomer == false) 
                                        seterrorMessage(geterrorMessage()+ApDependencySolution.getTextFromErrorMessage("AHOwnerIsOtherCustomer", new TypedList(String.class)));

                                      return true;
                                  } else {                         
                                      geterrorMessage__H = new StringHolder(geterrorMessage());
                                      if (getAdditionalInformationAboutProposedSolutions(actionTypes,lastItem,APTabNameTP.DP,isMandatory, geterrorMessage__H) != ErrorCode.successCN) {
                                         seterrorMessage(geterrorMessage__H.value);
                                         DependenciesManager.pushTechMessage(381);
                                         return false;
                                      } 
                                      seterrorMessage(geterrorMessage__H.value);
                                      return true;
                                  }
                                  
                              } else {
                                  setisExternalSolutionExist(getisExternalSolutionExist__H.value);
                                  
                                  geterrorMessage__H = new StringHolder(geterrorMessage());
                                  errStatusH = new ErrorCodeHolder(errStatus);
                                  
                                  LightConstraint lc = getRemovalOrderAction().getLightConstraintByAssociation(currAssoc.getAPId());
                                  // An Access-group light constraint on this association is
                                  // corrected instead of proposing a new constraint, and its
                                  // result is returned.
                                  if (lc != null && DependenciesManager.isBelongToActionsGroup(lc.getPerformedActionVal(), DependenciesManager.ActionsGroup.Access)) {
                                     return create_resolveCorrectLightConstraint(lc, OmHooks.isEnforcedLightConstraint(getRemovalOrderAction(), currAssoc.getSubordinateItem().getMainItem().getOrderActionVal(), currAssoc.getAPId()
                                                                                      ,ActivityNameForConstraintsTP.RD));
                                  }                                  
                                  return create_reverseResolveCreateConstraintSolution(isPossibleNewOrderActionForOtherCustomer(sameCustomer),
                                                                                       fatalErrorExists,
                                                                                       ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN,
                                                                                       null,
                                                                                       lastItem.getOrderAction(),
                                                                                       "AS",
                                                                                       lastAssoc,
                                                                                       "StopAndSuggestDependencyAndRescheduling",
                                                                                       errStatusH
                                                                                      );
                              }
                           }
                       }
                   } else {
                       // Here the association is either not active or not linked to the depending
                       // item in this context.
                       lastItem = (ApItem)getLastSuitableItemVersion(currAssoc.getSubordinateItem(),"AS",errStatus);
                       if (errStatus != ErrorCode.successCN) {
                           DependenciesManager.pushTechMessage(381);
                           return false;
                       }
                       // look for a later active association version that links the depending item
                       currAssoc = (ApAssociation) currAssoc.getNextVersionWithProposals();
                       while (currAssoc != null) {
                           if (currAssoc.isAssociatedToSubordinate(getdependingItem()) == true
                               &&
                               currAssoc.getFinalStatus() == APStatusTP.AC
                              ) {
                              geterrorMessage__H = new StringHolder(geterrorMessage());
                              errStatusH = new ErrorCodeHolder(errStatus);
                              return create_reverseResolveCreateConstraintSolution(isPossibleNewOrderActionForOtherCustomer(sameCustomer),
                                                                                   fatalErrorExists,
                                                                                   ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN,
                                                                                   null,
                                                                                   currAssoc.getSubordinateItem().getOrderAction(),
                                                                                   "AS",
                                                                                   lastAssoc,
                                                                                   "StopAndSuggestDependencyAndRescheduling",
                                                                                   errStatusH
                                                                                  ); 
                              
                           }
                           currAssoc = (ApAssociation) currAssoc.getNextVersionWithProposals();                          
                       }
                      
                       // A last item version in status CE or SU gets a new order action proposal,
                       // with the same message rules as above.
                       if ((lastItem != null)
                           && 
                           ((lastItem.getFinalStatusVal() == APStatusTP.CE)
                            ||
                            (lastItem.getFinalStatusVal() == APStatusTP.SU))
                          ) {
                          actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));

                          geterrorMessage__H = new StringHolder(geterrorMessage());
                          errStatusH = new ErrorCodeHolder(errStatus);
                          if (toProposeSolution == true) {
                             if (isSolutionReady( ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN, null, null, actionTypes, geterrorMessage__H, currAssoc, errStatusH) == true) {
                                 seterrorMessage(geterrorMessage__H.value);
                                 errStatus = errStatusH.value;
                                 seterrorMessage(null);
                                 return false;
                             }
                          }
                          seterrorMessage(geterrorMessage__H.value);
                          errStatus = errStatusH.value;

                          if (errStatus != ErrorCode.successCN) {
                             DependenciesManager.pushTechMessage(381);
                             return false;
                          }
                          if (geterrorMessage() == null) {
                             seterrorMessage(ApDependencySolution.getTextFromErrorMessage("StopAndGiveOptions",new TypedList(String.class)));
                             if (sameCustomer == false) 
                                seterrorMessage(geterrorMessage()+ApDependencySolution.getTextFromErrorMessage("AHOwnerIsOtherCustomer",new TypedList(String.class)));

                             return true;
                          } else {
                             geterrorMessage__H = new StringHolder(geterrorMessage());
                             if (getAdditionalInformationAboutProposedSolutions(actionTypes,lastItem,APTabNameTP.DP,isMandatory, geterrorMessage__H) != ErrorCode.successCN) {
                                seterrorMessage(geterrorMessage__H.value);
                                DependenciesManager.pushTechMessage(381);
                                return false;
                             }  
                             seterrorMessage(geterrorMessage__H.value);
                             return true;
                          }
                       }
                                        
                       // In this path actionTypes is still the list created at the start, so it
                       // can be cleared and reused. From here on it holds only "CA".
                       solStatus = null;
                       actionTypes.clear();
                       actionTypes.add("CA");
                         
                       // collect the pending orders whose cancellation is not assigned by the CSR
                       Iterator _itr_dpo = getDISPLAY_PENDING_ORDERs().iterator();                    
                       DisplayPendingOrder dpo;
                       while(_itr_dpo.hasNext()) {
                           dpo=(DisplayPendingOrder)_itr_dpo.next();
                           ErrorCodeHolder solStatusH = new ErrorCodeHolder(solStatus);
                           // A pending order counts as cancelled only when the CSR assigns its
                           // solution and the status is not errorCN. solStatus keeps the status of
                           // the last pending order examined.
                           if (resolveService.isAssignSolutionByCSR(getremovedItem(), getdependingItem(), calculateResolveCancelSolutionType(dpo), dpo.getPendingOAVal(), null,
                                                                                actionTypes, solStatusH
                                                                               ) == true
                               &&
                               (
                                   solStatusH.value == null
                                   ||
                                   solStatusH.value != ErrorCode.errorCN
                               )                               
                              ) {
                                  solStatus = solStatusH.value;
                           } else {
                               solStatus = solStatusH.value;
                               unCancelledPOs.add(dpo);
                           }
                       }   

                       firstDispPO = null;
                       // Only the first uncancelled pending order, in list order, is considered.
                       if (unCancelledPOs.isEmpty() == false) {
                             if (unCancelledPOs.size() >= 1) {
                                 firstDispPO = (DisplayPendingOrder) unCancelledPOs.get(0);
                             }
                       } 
                           
                       // Constraints are only checked when that order is due on or before the
                       // removal order action. currDate is the removal due date, not the pending
                       // order's.
                       if ((firstDispPO != null) && (firstDispPO.getdueDate().compareTo(orderAction.getDueDateVal()) <= 0)) {
                         currDate = orderAction.getDueDateVal();
                         dispPO = firstDispPO;
                      
                         if (getRefTypeVal() == APTabNameTP.DP) {
                           // DP reference type derives the cancel type from the pending order.
                           // Otherwise the associated-product cancel type is always used.
                           cancelActionType = calculateResolveCancelSolutionType(dispPO);
                         } else {
                           cancelActionType = ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN;
                         }

                         // Goes over all displayed pending orders, cancelled or not. Each one due
                         // strictly before the removal date replaces dispPO, so the last such one
                         // wins. The first one due on or after that date has its proposed solution
                         // checked, and then the loop stops. Example: removal due on day 10 and
                         // orders due on days 3, 7 and 12. dispPO becomes the day-7 order, and
                         // only the day-12 order is validated.
                         Iterator _itr_dpo1 = getDISPLAY_PENDING_ORDERs().iterator();                    
                        
                         while(_itr_dpo1.hasNext()) {
                            dpo=(DisplayPendingOrder)_itr_dpo1.next();
                            if (dpo.getdueDate().compareTo(currDate) < 0) {
                                  dispPO = dpo;
                             } else {
                                  dpoProposedSolution = dpo.getProposedSolutionVal();
                                  geterrorMessage__H = new StringHolder(geterrorMessage());
                                  ApDependencySolutionHolder dpoProposedSolutionH = new ApDependencySolutionHolder(dpoProposedSolution);
                                  errStatusH = new ErrorCodeHolder(errStatus);
                                  if (isValidProposedSolution(cancelActionType, dpo.getPendingOAVal(), null, actionTypes, geterrorMessage__H, null, dpoProposedSolutionH, errStatusH) == false) {
                                      seterrorMessage(geterrorMessage__H.value);
                                      dpoProposedSolution = dpoProposedSolutionH.value;
                                      errStatus = errStatusH.value;
                                      // An invalid proposed solution with a success status is
                                      // dropped. Any other status ends the check with message 381.
                                      if (errStatus != ErrorCode.successCN) {
                                            DependenciesManager.pushTechMessage(381);
                                            return false;
                                      } else {
                                          dpo.setProposedSolutionVal(null);
                                      }
                                  } else {
                                      seterrorMessage(geterrorMessage__H.value);
                                      dpoProposedSolution = dpoProposedSolutionH.value;
                                      errStatus = errStatusH.value;
                                  } 
                                  // Proposed order action types are refreshed whether or not the
                                  // proposed solution was valid.
                                  dpo.setProposedOrderActionTypesVal();
                                  break;
                             }
                         }
                          
                         // offer correct constraints 
                         errStatusH = new ErrorCodeHolder(errStatus);
                         // The enabling order action comes from dispPO. A missing one or an error
                         // status is reported as message 690 against dispPO.
                         enablingOrderAction = dispPO.getOrderAction(errStatusH);
                         errStatus = errStatusH.value;
                         if ((enablingOrderAction == null) || (errStatus != ErrorCode.successCN)) {
                            IlSession.getSession().getMESSAGE_STACKVal().push(690,new TypedList(String.class),dispPO,null,null,null,0);
                            return false;
                         } else {
                            enablingOAType = enablingOrderAction.getOrderTypeNameVal();
                            enablingServiceType = enablingOrderAction.getAPITEM_RELVal().getServiceTypeVal();         
                            boolean isRegularConstraintsExist = false;
                          
                            errStatusH = new ErrorCodeHolder(errStatus);
                            // Constraints are chosen by both order action types and both service
                            // types, for the RD activity.
                            allConstraints = 
                                      ApOaConstraintList.getMostAppropriateConstraints(
                                                                                       removalOAType,
                                                                                       enablingOAType,
                                                                                       removalServiceType, 
                                                                                       enablingServiceType,
                                                                                       activityName,
                                                                                       errStatusH
                                                                                      );
                            errStatus = errStatusH.value;   
                           
                            isRegularConstraintsExist = 
                                                        allConstraints != null &&  allConstraints.isEmpty() == false;
                           
                            // With no matching constraints, the check fails with message 216 only
                            // when constraints are enforced by configuration. Otherwise it ends
                            // below with the message cleared.
                            if ((isRegularConstraintsExist == false)
                                && 
                                (
                                   Ilinitializer.getIsProductDependencies_ForceConstraint()
                                )
                               ) {  // no constraints found while constraints are enforced
                               IlSession.getSession().getMESSAGE_STACKVal().push(216,new TypedList(String.class),null,null,null,null,0);     
                               return false;
                            }
                           
                            if (isRegularConstraintsExist == true) {
                               Iterator _itr_co = allConstraints.iterator();
                               ApOaConstraint co;
                               while (_itr_co.hasNext()) {
                                  co = (ApOaConstraint)_itr_co.next();
                                  // Only constraints whose enabling milestone is not yet achieved
                                  // need a dependency or rendezvous.
                                  if (enablingOrderAction.isAchieved(co.getenablingMSType()) == BooleanValTP._0) {
                                     // Existing dependencies are recorded on the component as the
                                     // loop goes. The first missing one ends the loop with a
                                     // proposal, so later constraints are not examined.
                                     if (co.getoaConstraintType() == ConstraintTypeTP.DP) {
                                        currDependency = enablingOrderAction.checkDependencyExistsByOA(
                                                                                                         co.getenablingMSType(),
                                                                                                         orderAction,
                                                                                                         co.getdependingMSType()
                                                                                                        );
                                       
                                        if (currDependency == null) {
                                            geterrorMessage__H = new StringHolder(geterrorMessage());
                                            errStatusH = new ErrorCodeHolder(errStatus);
                                            return create_reverseResolveCreateConstraintSolution(isPossibleNewOrderActionForOtherCustomer(sameCustomer),
                                                                                                                         fatalErrorExists,
                                                                                                                         ApDependencySolution.ResolveActionType.resolveCreateConstraintCN,
                                                                                                                         co,
                                                                                                                         enablingOrderAction,
                                                                                                                         "AS",
                                                                                                                         null,
                                                                                                                         "StopAndSuggestOnlyDependency",
                                                                                                                         errStatusH
                                                                                                        );
                                        } else {
                                           addDEPENDENCYs(currDependency);
                                        }
                                     } else {
                                        // Rendezvous constraints follow the same rule. Constraint
                                        // types other than DP and RN are skipped.
                                        if (co.getoaConstraintType() == ConstraintTypeTP.RN) {
                                             currRendezvous = co.checkRendezvousExists(orderAction, enablingOrderAction);
                                             if (currRendezvous == null) {
                                                 geterrorMessage__H = new StringHolder(geterrorMessage());
                                                 errStatusH = new ErrorCodeHolder(errStatus);
                                                 return  create_reverseResolveCreateConstraintSolution(isPossibleNewOrderActionForOtherCustomer(sameCustomer),
                                                                                                                              fatalErrorExists,
                                                                                                                              ApDependencySolution.ResolveActionType.resolveCreateConstraintCN,
                                                                                                                              co,
                                                                                                                              enablingOrderAction,
                                                                                                                              "AS",
                                                                                                                              null,
                                                                                                                              "StopAndSuggestOnlyRendezvous",
                                                                                                                              errStatusH
                                                                                                             );
                                             } else {
                                                addRENDEZVOUSes(currRendezvous);
                                             }
                                        }
                                     }                               
                                  }    
                               }
                            }
                         }
                       }
                       // Nothing left to propose, so the message is cleared.
                       seterrorMessage(null);
                       return false;
                   }               
               }           
              }
          }
          // Only reached from the non-DP branch, when no association, or an item version, was
          // found.
          IlSession.getSession().getMESSAGE_STACKVal().push(177,new TypedList(String.class),getdependingItem(),null,null,null,0);
          return false;            
       } catch (Exception e) {
                  // Every exception is turned into message 3009 and false. Nothing done before the
                  // exception is undone.
                  IlMessage msg = new IlMessage(3009, e, true);
                  IlSession.getSession().getMessageStack().push(msg);
                  return false;
       }       
    }

}
