/*
 * Persistent rule entity recording which order action types are accepted among a set of pending
 * order actions for one component and action combination, keyed by a name built from a class name,
 * two action values and an action type. A whitespace-separated string of action codes is parsed
 * into the typed validFutureOAsType list, either at creation or when ActionValidList loads the
 * cached rules. checkValidity compares each pending order action's type with that list and pushes
 * message 280 naming the rejected reference numbers. Under the CL activity it also creates a
 * notification through createNotification, which runs its work with the current transaction
 * suspended.
 */
package mellano.oms.apcore;


public abstract class ActionValid extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.Persistent, mellano.epi.reflect.NonTransactional {

  /**
   * Persistence metadata: the entity is marked with NoTransaction set to Yes, its primary key is
   * the ObjName that createNewObject builds, and the list behind getvalidFutureOAsType holds
   * ActionType elements, matching addvalidFutureOAsType.
   */
  public static final java.lang.String atch$ActionValid$NoTransaction = "Yes";
  public static final java.lang.String atch$ActionValid$PrimaryKey = "ObjName";
  public static final java.lang.String atch$validFutureOAsType$ElementType = "mellano.oms.infra.domains.ActionTypeTP$ActionType";

  /**
   * Looks up an existing rule through the shared DataManager by this class and key; create below
   * uses the same manager and throws DataManagerException rather than returning an error code.
   */
  public static mellano.oms.infra.IlEntity find( final java.lang.String pk) {
    return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.apcore.ActionValid.class, pk);
  }

  public static mellano.oms.infra.IlEntity create(final java.lang.String pk) throws mellano.epi.datamanager.DataManagerException {
    return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.apcore.ActionValid.class, pk);
  }

  /**
   * stringOfActions holds the raw code string and validFutureOAsType the ActionType values that
   * addFutureOAsTypes parses from it.
   */
  public abstract java.lang.String getstringOfActions();
  public abstract void     setstringOfActions(java.lang.String iNewValue);
  public abstract java.util.List getvalidFutureOAsType();
  public abstract void           setvalidFutureOAsType(java.util.List value);
  public abstract boolean        addvalidFutureOAsType(mellano.oms.infra.domains.ActionTypeTP.ActionType listObj);


  /**
   * Joins the class name, current action, component action and action type with double
   * underscores, so class X with texts a, b and c gives X__a__b__c. getActionByParams builds keys
   * in the same layout but writes the literal NA for a null type, so the two keys must agree for a
   * lookup to find this rule. Any exception is pushed as message 3009 and null is returned.
   */
  public static mellano.oms.apcore.ActionValid  createNewObject(java.lang.String iClassName, 
                                                         mellano.oms.infra.domains.OptionalComponentActionTP.OptionalComponentAction iCurrentActionName,
                                                         mellano.oms.infra.domains.OptionalComponentActionTP.OptionalComponentAction iComponentActionName,
                                                         mellano.oms.infra.domains.ActionTypeTP.ActionType iCurrentOAType,
                                                         java.lang.String iFutureOAs) 
  {
    try {
      java.lang.String objName = iClassName + "__" + mellano.oms.infra.Utils.strCast(iCurrentActionName) 
                                            + "__" + mellano.oms.infra.Utils.strCast(iComponentActionName)
                                            + "__" + mellano.oms.infra.Utils.strCast(iCurrentOAType);
      mellano.oms.infra.IlEntityHolder actionObjH = new mellano.oms.infra.IlEntityHolder();                                       
      mellano.oms.infra.Factory.createEntity(mellano.oms.apcore.ActionValid.class, objName, actionObjH);
      ActionValid actionObj = (ActionValid) actionObjH.value;
      // The string must be stored before parsing because addFutureOAsTypes reads it back through
      // getstringOfActions; with a null string no types are added.
      if (iFutureOAs != null) {
        actionObj.setstringOfActions(iFutureOAs);
        actionObj.addFutureOAsTypes();
      }
      return actionObj;
 
    } catch(Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
    }
    return null;  
  }


  /**
   * Wrapper used by ActionValidList.Initialize. A parse failure, such as a null stored string,
   * which StringTokenizer rejects with NullPointerException, is pushed as message 3009 instead of
   * propagating, so one bad rule does not stop the loading loop.
   */
  public void parseFutureOAs() {
    try {
      addFutureOAsTypes();
    } catch(Exception e) {  
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
    } 
  
  }

  /**
   * Splits the stored string on StringTokenizer's default whitespace delimiters, so runs of
   * spaces, tabs or newlines count as one separator; "A  B" gives tokens A and B. Each token is
   * resolved by code and appended in the order it appears.
   */
  private void addFutureOAsTypes() throws Exception {
    java.util.StringTokenizer st = new java.util.StringTokenizer(getstringOfActions());
    while (st.hasMoreTokens()) {
      java.lang.String token = st.nextToken();
      mellano.oms.infra.domains.ActionTypeTP.ActionType actionType = (mellano.oms.infra.domains.ActionTypeTP.ActionType) mellano.oms.infra.domains.ActionTypeTP.def.findByCode(token);
      addvalidFutureOAsType(actionType);
    }
  }
  

  /**
   * Sets oResult true when every order action in iOAs has a type in validFutureOAsType, and false
   * otherwise. A rejection still returns successCN; errorCN comes only from a caught exception,
   * and then oResult is left unchanged, so callers must read both the code and the flag.
   */
  public mellano.oms.infra.ErrorCode checkValidity(mellano.oms.apcore.ApItem iItem, 
                                                  mellano.oms.infra.domains.OptionalComponentActionTP.OptionalComponentAction iActAction,
                                                  mellano.oms.infra.domains.OptionalComponentActionTP.OptionalComponentAction iCompAction,
                                                  mellano.oms.oem.OmOrderAction iCurrentOA,
                                                  java.util.Date iDate,
                                                  mellano.epi.util.ListSet iOAs,
                                                  mellano.epi.util.params.BooleanHolder oResult) 
  {
    try {              
      java.lang.String invalidRefNumbs = ""; 
      java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.String.class);
      mellano.oms.infra.IlMessage notificationMessage = null;
      
      // With no order actions there is nothing to reject.
      if (iOAs.isEmpty()) {
        oResult.value = true;
        return mellano.oms.infra.ErrorCode.successCN;
      }
    
      java.util.Iterator oaIt = iOAs.iterator();
      while (oaIt.hasNext()) {
        mellano.oms.oem.OmOrderAction oa = (mellano.oms.oem.OmOrderAction) oaIt.next();
        mellano.oms.infra.domains.ActionTypeTP.ActionType futureOAType = oa.getOrderTypeNameVal();
        boolean found = false;
        java.util.Iterator it = getvalidFutureOAsType().iterator();
        while (it.hasNext()) {
          mellano.oms.infra.domains.ActionTypeTP.ActionType oaType = (mellano.oms.infra.domains.ActionTypeTP.ActionType) it.next(); 
          // Types are compared by reference, so a match needs the very instance held in the list,
          // not merely an equal one.
          if (futureOAType == oaType) {
            found = true;
            break;
          }   
        }   
        
        if (!found) {
          // Each rejected action's reference number is appended with a trailing comma; references
          // 11 and 12 give "11,12,", which the substring below trims to "11,12".
          invalidRefNumbs += mellano.oms.infra.Utils.strCast(oa.getReferenceNumberVal()) + ",";  
        } 
      }                            
      
      // An empty accumulator means every order action matched a listed type.
      if (invalidRefNumbs.equals("")) {
        oResult.value = true; 
        return mellano.oms.infra.ErrorCode.successCN;
      }
      
      invalidRefNumbs = invalidRefNumbs.substring(0, invalidRefNumbs.length()-1);
      // The first parameter names the action: for AH the component action's decode is used,
      // otherwise the action's own. The parameters that follow are the catalog item name, the
      // current order action's reference and the rejected references, in that order.
      if (iActAction == mellano.oms.infra.domains.OptionalComponentActionTP.AH) {
        msgParams.add(mellano.oms.infra.Utils.strCast(mellano.oms.apcore.ApController.getDecodeByValidValue(iCompAction)));
      }
      else {
        msgParams.add(mellano.oms.infra.Utils.strCast(mellano.oms.apcore.ApController.getDecodeByValidValue(iActAction)));
      } 
      msgParams.add(mellano.oms.infra.Utils.strCast(iItem.getCatalogItem().getNameByPurpose(null).getNameTextVal())); 
      msgParams.add(mellano.oms.infra.Utils.strCast(iCurrentOA.getReferenceNumberVal()));
      msgParams.add(invalidRefNumbs); 
      mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(280, msgParams, null, null, null, null, 0);
      // Only under the CL activity is the message also turned into a notification: its text serves
      // as the code for a DescText lookup, and the notification goes to the current order action's
      // order unit with its organization owner as target user. The notification's error code is
      // not checked, so a failed notification still ends with a false result and successCN.
      if (((mellano.oms.infra.OmsSessionData)mellano.oms.infra.IlSession.getSession().getSessionData()).getActivityNameVal() == 
            mellano.oms.infra.domains.ActivityNameForConstraintsTP.CL)
      {
        notificationMessage = new mellano.oms.infra.IlMessage(280, msgParams);
        java.lang.String msgText = notificationMessage.getMsgText();
        mellano.oms.infra.domains.dynamic.DescTextTP.DescText descText = 
          (mellano.oms.infra.domains.dynamic.DescTextTP.DescText) mellano.oms.infra.domains.dynamic.DescTextTP.def.findByCode(msgText);
        createNotification(iCurrentOA.getOrderUnitIdVal(), null, iCurrentOA.getOrganizationOwnerIdVal(),
                        null, descText, mellano.oms.infra.domains.dynamic.DescTextTP.Manual_Notification, null)   ;     
      }
          
      oResult.value = false;
      return mellano.oms.infra.ErrorCode.successCN;
    } 
    catch(Exception e) {  
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
    }
    return mellano.oms.infra.ErrorCode.errorCN;
  }

  /**
   * Creates an Assignment, fills in the notification data, attaches it to the order action whose
   * key is iOrderAction and inserts it. Each failing step pushes its own message, 57 for creation,
   * 158 for the info and 81 for a missing order action, and returns errorCN.
   */
  public static mellano.oms.infra.ErrorCode createNotification(final java.lang.String iOrderAction,
                                                              final java.lang.String iRoleId,
                                                              final java.lang.String iTargetUser,
                                                              final java.lang.String iNotificationCode,
                                                              final mellano.oms.infra.domains.dynamic.DescTextTP.DescText iNotificationText,
                                                              final mellano.oms.infra.domains.dynamic.DescTextTP.DescText iNotificationName,
                                                              final java.util.Date                                        iDueDate)
  {
    try {
      // Everything up to the finally block runs with the current transaction suspended; the resume
      // in finally runs on every exit from the try, including the early error returns and caught
      // exceptions.
      mellano.epi.datamanager.Transaction.suspend();

      mellano.oms.infra.IlEntityHolder notifyH = new mellano.oms.infra.IlEntityHolder();
      mellano.oms.infra.ErrorCode stat;

      stat = mellano.oms.infra.Factory.createEntity(mellano.oms.ahi.Assignment.class, null, notifyH);
      mellano.oms.ahi.Assignment notify = (mellano.oms.ahi.Assignment) notifyH.value;

      if(stat != mellano.oms.infra.ErrorCode.successCN || notify == null) {
         mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(57, mellano.oms.ahi.Assignment.class);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }

      stat = notify.setNotificationInfo(iOrderAction, null, iRoleId, null, iTargetUser, iNotificationCode, iNotificationText, iNotificationName, iDueDate);
      if(stat != mellano.oms.infra.ErrorCode.successCN ) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(158);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
          return mellano.oms.infra.ErrorCode.errorCN;
      }

      mellano.epi.util.params.AnyObjectHolder orderActionH = new mellano.epi.util.params.AnyObjectHolder();
      mellano.oms.infra.IlQuery.getEntityByKey(mellano.oms.oem.OmOrderAction.class, iOrderAction, orderActionH);
      mellano.oms.oem.OmOrderAction orderAction = (mellano.oms.oem.OmOrderAction) orderActionH.value;
      if(orderAction == null) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(81);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return mellano.oms.infra.ErrorCode.errorCN;
      }

    
      // addAssignment receives a holder and may replace the assignment, so the value is read back
      // from the holder before it is inserted.
      mellano.oms.ahi.AssignmentHolder notifyHolder = new mellano.oms.ahi.AssignmentHolder(notify);
      orderAction.addAssignment(notifyHolder); 
      notify = notifyHolder.value;
      mellano.epi.datamanager.DataManagerFactory.get().insertObject(notify);
      return mellano.oms.infra.ErrorCode.successCN;
    } 
    catch(Exception e) {  
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
    }
    finally {
      mellano.epi.datamanager.Transaction.resume();
    }  
    return mellano.oms.infra.ErrorCode.errorCN;
  }   
}
