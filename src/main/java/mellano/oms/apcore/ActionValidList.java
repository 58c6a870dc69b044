/*
 * Static, lazily built cache of ActionValid rules together with the static checks that apply them.
 * Initialize loads the rules once through a named query and parses each rule's action string, and
 * the other static methods call getApActionList first so that loading has happened before a rule
 * is looked up by its double-underscore key. isActionValidity either applies one rule to the item
 * or, for a schedule action on a main item, runs additionalScheduleCheck. That check compares the
 * item's components with those of neighbouring versions through checkVersions and applies the
 * matching rule to each component that differs. Exceptions are pushed as message 3009 on the
 * session message stack.
 */
package mellano.oms.apcore;

public class ActionValidList {

  /**
   * Single cached instance; it stays null until Initialize completes and is never reset in this
   * class, so rules changed after loading are not re-read.
   */
  private static ActionValidList apActionList = null;
 
  /**
   * Rules returned by the query, in query order, typed to ActionValid.
   */
  private mellano.epi.util.ListSet         actionList = 
          new mellano.epi.util.TypedListSet(mellano.oms.apcore.ActionValid.class);    
    
  /**
   * Private so that the only instance is the one Initialize builds.
   */
  private ActionValidList() {    
  }  

  /**
   * Returns successCN at once if the cache already exists; otherwise it fetches the named query
   * and runs it, pushing message 381 if either step fails. An exception leaves the cache null and
   * returns errorCN.
   */
  public static mellano.oms.infra.ErrorCode Initialize() {
    try {
      if(apActionList != null)
        return mellano.oms.infra.ErrorCode.successCN;
    
      mellano.oms.infra.IlQueryHolder ilQueryH = new mellano.oms.infra.IlQueryHolder();

      if (mellano.oms.infra.IlQuery.getTheQuery("APACTION_VALIDFROMTBACTION_VALID", ilQueryH) != 
                                                mellano.oms.infra.ErrorCode.successCN) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(381);  
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return  mellano.oms.infra.ErrorCode.errorCN;
      }

      mellano.oms.infra.IlQuery ilQuery = ilQueryH.value;
      java.util.List actionsSet = new mellano.epi.util.TypedList(Object.class);
      if (ilQuery.executeQuery(actionsSet) != mellano.oms.infra.ErrorCode.successCN) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(381);  
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return  mellano.oms.infra.ErrorCode.errorCN;
      }

      // The cache is published only after all entries are added. An exception in the loop therefore
      // leaves the cache null, and Initialize runs again on the next access.
      ActionValidList newList = new ActionValidList();

      java.util.Iterator actionIt = actionsSet.iterator();
      while(actionIt.hasNext()) {
        // Each row is expected to be an ActionValid; any other object throws ClassCastException,
        // which ends loading with errorCN.
        ActionValid action = (ActionValid) actionIt.next();
        // Parsing happens before the rule is cached; parse errors are reported inside
        // parseFutureOAs and do not stop the loop.
        action.parseFutureOAs();  
        newList.actionList.add(action);
      }
      apActionList = newList;
      return mellano.oms.infra.ErrorCode.successCN;
 
    } catch(Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } 

  /**
   * Lazily triggers Initialize and ignores its error code, so a failed load returns null here and
   * the next call tries again.
   */
  public static ActionValidList getApActionList() {
    try {
      if(apActionList == null) {
        Initialize(); 
      }
      return apActionList;

    } catch(Exception e) {  
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg); 
    } 
    return null;   
  }

  /**
   * Wraps the list through unmodifiableListSet; on an exception the shared empty ListSet is
   * returned instead of null.
   */
  public mellano.epi.util.ListSet getActionListVal() {
    try {
      return mellano.epi.util.EpiCollections.unmodifiableListSet(actionList);  
    }
    catch(Exception e) {  
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
    }
    return mellano.epi.util.EpiCollections.EMPTY_LISTSET; 
  }

  /**
   * Builds the rule key in the same layout as ActionValid.createNewObject, with the literal NA for
   * a null type, so component X, action texts a and b and a null type give X__a__b__NA. Returns
   * null when an exception occurs.
   */
  public static mellano.oms.apcore.ActionValid getActionByParams(java.lang.String iComponentName,
    mellano.oms.infra.domains.OptionalComponentActionTP.OptionalComponentAction iCurrentActionName,
    mellano.oms.infra.domains.OptionalComponentActionTP.OptionalComponentAction iComponentActionName,
    mellano.oms.infra.domains.ActionTypeTP.ActionType iCurrentOAType)   
  {
    try {
      java.lang.String actionTypeStr = iCurrentOAType != null ? 
                                       mellano.oms.infra.Utils.strCast(iCurrentOAType) : "NA";
      // The result is not used; the call only makes sure the rules have been loaded and parsed
      // before the lookup.
      getApActionList();
    
      java.lang.String objectName = mellano.oms.infra.Utils.strCast(iComponentName) +
       "__" + mellano.oms.infra.Utils.strCast(iCurrentActionName) +
       "__" + mellano.oms.infra.Utils.strCast(iComponentActionName) +
       "__" + actionTypeStr;
    
      return (ActionValid) mellano.oms.infra.Uti.isMem(ActionValid.class, objectName);   

    } catch(Exception e) {  
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
    }
    return null;       
  }


  /**
   * Sets oResult true when the action is allowed and returns successCN; errorCN signals an
   * exception, not a rejection.
   */
  public static mellano.oms.infra.ErrorCode isActionValidity(mellano.oms.apcore.ApItem iItem, 
                                                            mellano.oms.infra.domains.OptionalComponentActionTP.OptionalComponentAction iActAction,
                                                            mellano.oms.infra.domains.OptionalComponentActionTP.OptionalComponentAction iCompAction,
                                                            mellano.oms.oem.OmOrderAction iCurrentOA,
                                                            java.util.Date iDate, 
                                                            mellano.epi.util.ListSet iOAs,
                                                            mellano.epi.util.params.BooleanHolder oResult) 
  {
    try {
      getApActionList();

      // A schedule action on a main item is checked against component differences between versions
      // instead of against a single rule.
      if (iActAction == mellano.oms.infra.domains.OptionalComponentActionTP.SC && iItem.isMain()) {
        return additionalScheduleCheck(iItem, iCurrentOA, iDate, iOAs, oResult);
      } 
       
      // The type is passed as null, so only a rule whose key ends in NA can match; when none
      // exists the action is allowed.
      ActionValid action = getActionByParams(iItem.getClassName(), iActAction, iCompAction, null);
      if (action == null) {
        oResult.value = true;
        return mellano.oms.infra.ErrorCode.successCN;
      }
  
      return action.checkValidity(iItem, iActAction, iCompAction, iCurrentOA, iDate, iOAs, oResult);
    } catch(Exception e) {  
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    return mellano.oms.infra.ErrorCode.errorCN; 
  }


  /**
   * Finds the version in effect at iDate and checks the components that differ between iItem and
   * it, then checks the neighbour of iItem on the moved side against the matching neighbour of the
   * found version. Stops at the first error or rejection; otherwise sets oResult true.
   */
  public static mellano.oms.infra.ErrorCode additionalScheduleCheck(mellano.oms.apcore.ApItem iItem,
                                                                   mellano.oms.oem.OmOrderAction iCurrentOA,
                                                                   java.util.Date iDate,
                                                                   mellano.epi.util.ListSet iOAs,
                                                                   mellano.epi.util.params.BooleanHolder oResult) 
  {
    try {
      getApActionList();
      mellano.oms.apcore.ApItem prevItem = null;
      mellano.oms.apcore.ApItem nextItem = null;
      mellano.oms.apcore.ApItem nextOrPrevItem = null;
      mellano.oms.infra.ErrorCode errStatus = null;
      // The holder starts null and is filled by getItemByDateWithProposals.
      mellano.oms.infra.ErrorCodeHolder errStatusH = new mellano.oms.infra.ErrorCodeHolder(errStatus);

      prevItem = mellano.oms.apcore.ApController.getItemByDateWithProposals(iItem.getAPId(), iDate, errStatusH);
      errStatus = errStatusH.value;
      // A missing version or a failed lookup rejects with the lookup's own status, so a null item
      // with successCN is a plain rejection, not an error.
      if (prevItem == null || errStatus != mellano.oms.infra.ErrorCode.successCN) {
        oResult.value = false;
        return errStatus;
      }

      errStatus = checkVersions(iItem, prevItem, iCurrentOA, iDate, iOAs, oResult);
      if (errStatus != mellano.oms.infra.ErrorCode.successCN || oResult.value == false) {
        return errStatus;
      }

      // The version after the one in effect is the counterpart for iItem's next version when the
      // date moves earlier.
      nextItem = (mellano.oms.apcore.ApItem) prevItem.getNextVersionWithProposals();

      // Compare against the neighbouring version on the side the item is moved to
      if (iDate.before(iItem.getStartDateVal())) {
        // Moving earlier: iItem's next version is compared with the version following the one now
        // in effect.
        nextOrPrevItem = (mellano.oms.apcore.ApItem) iItem.getNextVersionWithProposals();
        if (nextOrPrevItem != null) {
          errStatus = checkVersions(nextOrPrevItem, nextItem, iCurrentOA, iDate, iOAs, oResult);
          if (errStatus != mellano.oms.infra.ErrorCode.successCN || oResult.value == false) {
            return errStatus;
          }
        }
      }
      else {
        // A date equal to or after the start date lands here, and iItem's previous version is
        // compared with the version in effect at iDate.
        nextOrPrevItem = (mellano.oms.apcore.ApItem) iItem.getPreviousVersionWithProposals();
        if (nextOrPrevItem != null) {
          errStatus = checkVersions(nextOrPrevItem, prevItem, iCurrentOA, iDate, iOAs, oResult);
          if (errStatus != mellano.oms.infra.ErrorCode.successCN || oResult.value == false) {
            return errStatus;
          }
        }
      }

      oResult.value = true;
      return mellano.oms.infra.ErrorCode.successCN;
    }
    catch(Exception e) {  
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
    }
    return mellano.oms.infra.ErrorCode.errorCN;  
  }
    
  /**
   * Finds the AC components, matched by catalog item id, that occur in only one of the two items,
   * and applies the SC rule for each such component's class and the current order action's type.
   * Stops at the first error or rejection.
   */
  public static mellano.oms.infra.ErrorCode checkVersions(mellano.oms.apcore.ApItem iCurrentItem, 
                                                         mellano.oms.apcore.ApItem iOtherItem,
                                                         mellano.oms.oem.OmOrderAction iCurrentOA,
                                                         java.util.Date iDate,
                                                         mellano.epi.util.ListSet iOAs,
                                                         mellano.epi.util.params.BooleanHolder oResult) 
  {
    try {
      getApActionList();
      mellano.epi.util.ListSet diffList = new mellano.epi.util.TypedListSet(mellano.oms.apcore.ApVersion.class);
      // Matched entries are removed from currentList, so each current component pairs with at most
      // one of the other item's components, and whatever remains after the loop has no
      // counterpart.
      mellano.epi.util.ListSet currentList = new mellano.epi.util.ProtectableListSet(iCurrentItem.getAllComponents(mellano.oms.infra.domains.APStatusTP.AC));
      mellano.epi.util.ListSet otherList = iOtherItem.getAllComponents(mellano.oms.infra.domains.APStatusTP.AC);  
      
      java.util.Iterator otherIt = otherList.iterator();
      while (otherIt.hasNext()) {
        mellano.oms.apcore.ApVersion otherVersion = (mellano.oms.apcore.ApVersion) otherIt.next();
        boolean found = false;
        java.util.Iterator currentIt = currentList.iterator();
        while (currentIt.hasNext()) {
          mellano.oms.apcore.ApVersion currentVersion = (mellano.oms.apcore.ApVersion) currentIt.next();       
          if (((mellano.oms.apcore.ApItem)otherVersion).getCatalogItemIdVal().equals(
              ((mellano.oms.apcore.ApItem) currentVersion).getCatalogItemIdVal())) 
          {
            // Breaking right after the removal keeps currentIt from being used again once the set
            // has changed.
            currentList.remove(currentVersion);
            found = true;
            break;
          }
        }
        if (!found) {
          diffList.add(otherVersion);      
        }
      }
      // For other ids {A,B} and current ids {B,C}, diffList becomes [A, C], with the other item's
      // unmatched components first.
      diffList.addAll(currentList);
    
      java.util.Iterator diffIt = diffList.iterator();
      while(diffIt.hasNext()) {
        mellano.oms.apcore.ApVersion diffVersion = (mellano.oms.apcore.ApVersion) diffIt.next();
        // Rules for this check are keyed with SC, NA and the current order action's type; a
        // component without a rule is skipped and counts as allowed.
        ActionValid action = getActionByParams(((mellano.oms.apcore.ApItem)diffVersion).getClassName(), 
                                               mellano.oms.infra.domains.OptionalComponentActionTP.SC, 
                                               mellano.oms.infra.domains.OptionalComponentActionTP.NA,
                                               iCurrentOA.getOrderTypeNameVal());
        if (action != null) {
          // The component action is null here; checkValidity reads it only when the action is AH,
          // and SC is passed, so it goes unused.
          mellano.oms.infra.ErrorCode errStatus = action.checkValidity((mellano.oms.apcore.ApItem)diffVersion,
                                                                      mellano.oms.infra.domains.OptionalComponentActionTP.SC,
                                                                      null,
                                                                      iCurrentOA, 
                                                                      iDate, 
                                                                      iOAs,
                                                                      oResult);
          if (errStatus != mellano.oms.infra.ErrorCode.successCN || oResult.value == false) {
            return errStatus;
          }  
        }          
      }
      // Every differing component passed its rule, or there were none.
      oResult.value = true;
      return mellano.oms.infra.ErrorCode.successCN;
    
    } catch(Exception e) {  
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e,true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg); 
    }  
    return mellano.oms.infra.ErrorCode.errorCN;
  }   
}
