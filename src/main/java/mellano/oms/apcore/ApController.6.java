package mellano.oms.apcore;
import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.event.Event;
import mellano.epi.event.EventConsumer;
import mellano.epi.event.EventManager;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.event.EventMode;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.alcore.Controller;
import mellano.oms.alcore.HandleSFActivitiesEvent;
import mellano.oms.alcore.OmsEventConsumer;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CheckPendingModeTP;
import mellano.oms.infra.domains.ComponentEventTP;
import mellano.oms.ocs.AmendOrderAction;
import mellano.oms.ocs.AmendOrderActionHolder;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Queryagent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers over ApControllerOrig. Most methods report failure by pushing a message on the
 * session stack and returning errorCN, false, null or an empty set, rather than throwing.
 */
public class ApController extends ApControllerOrig
{

    /**
     * Both values are public and are read by checkProductInitalization on each wait, so a change
     * takes effect on the next call.
     */
    public static int initTimeout = 60000;  //milisec
    public static int sleepTime = 1000;     //milisec

    private static final Log log                       = LogManagerFactory.get().find(ApController.class);

    private static final LockManager        _lockMgr   = LockManagerFactory.get();
    private static final DataManager        _dataMgr   = DataManagerFactory.get();


    public static ErrorCode cancelAmendedItems(
                            OmOrderAction iAmendingOrderAction,
                            OmOrderAction iParentOrderAction)
    {
        try {
            String referenceNum = null;
            ErrorCode oStatus = null;
            Date currentDate = null;

            // This method is called in order to cancel or remove from last versions all items that werre amended or removed by the amending order action
           // this is part of the timeTravel process
           // first take current date, everything that not committed before this date shouldn't be cancelled
            // cancel current Order Action version of order Item
            DateHolder currentDateH = new DateHolder(currentDate);
            // The current date is read once, before anything is cancelled, and passed to
            // cancelItems as the cut-off.
            oStatus = DateTime.getCurrentDate(currentDateH);
            currentDate = currentDateH.value;

            if (oStatus != ErrorCode.successCN) {
                return oStatus;
            }

            // Cancelling must finish before reviving. If it fails, nothing is revived and message
            // 206 carries the amending action's reference number.
            oStatus = cancelItems(iAmendingOrderAction, currentDate, true);
            if (oStatus != ErrorCode.successCN) {
                referenceNum = iAmendingOrderAction.getReferenceNumberVal();
                IlSession.getSession().getMESSAGE_STACKVal().push(
                    206,
                    EpiCollections.singletonTypedList(
                        String.class,
                        referenceNum),
                    null,
                    null,
                    null,
                    null,
                    0);
                return oStatus;
            }

                 // revive items that are impacted by the timeTravel process
            oStatus = reviveItems(iParentOrderAction, iAmendingOrderAction);
            if (oStatus != ErrorCode.successCN) {
                // Message 207 carries the parent's reference number. The cancellation already done
                // is not undone here.
                referenceNum = iParentOrderAction.getReferenceNumberVal();
                IlSession.getSession().getMESSAGE_STACKVal().push(
                    207,
                    EpiCollections.singletonTypedList(
                        String.class,
                        referenceNum),
                    null,
                    null,
                    null,
                    null,
                    0);
                return oStatus;
            }
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public static ErrorCode reviveItems(
                            OmOrderAction iRevivedOrderAction,
                            OmOrderAction iAmendingOrderAction)
    {
        try {
            ApVersion amendVersion = null;
            ErrorCode oStatus = null;
            String    actionTypeRVal = null;

            // This method is called in order to revive previous version of items that were cancelled by the amending oa.
            // This is part of the timeTravel process.
            // get all versions of this item
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            ListSet allVersions = getAllVersions(iRevivedOrderAction, oStatusH);
            oStatus = oStatusH.value;

            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(
                    381,
                    new TypedList(String.class),
                    null,
                    null,
                    null,
                    null,
                    0);
                return oStatus;
            }

            Iterator _itr_v = allVersions.iterator();
            while (_itr_v.hasNext()){
                ApVersion v = (ApVersion) _itr_v.next();
                // A version that has a counterpart made by the amending order action is revived.
                // Otherwise, only charge codes are considered.
                amendVersion = v.getObjVal().getVersionByInputOA(iAmendingOrderAction);
                // try to revive the amend item version
                if (amendVersion != null) {
                    oStatus = v.reviveVersion();
                    // The first failure stops the loop, and versions revived earlier stay revived.
                    if (oStatus != ErrorCode.successCN) {
                        return oStatus;
                    }
                }
                else {
                    if ( v instanceof ApChargeCode ) {
                        // For example, if the main item's action type is X, a charge code whose
                        // own action type is ComponentEventTP.R followed by X stays cancelled, and
                        // any other charge code is revived. Items that are not charge codes and
                        // have no amend version are left as they are.
                        actionTypeRVal = ComponentEventTP.R+Utils.strCast(((ApItem)v).getMainItem().getActionTypeVal());

                        if (Utils.strCast(((ApItem)v).getActionTypeVal()).equals(actionTypeRVal)) {
                            continue;
                        }
                        else {
                            oStatus = v.reviveVersion();
                            if (oStatus != ErrorCode.successCN) {
                                return oStatus;
                            }
                        }
                    }
                }
            }
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public static ErrorCode InitEvents()
    {
        try {
            EventConsumer evtConsumer = new OmsEventConsumer() {
            public void eventAvailable(Event event) {
                    NewProductCb(event);
                }
            };

           // Both consumers are registered in asynchronous mode. If the second registration
           // throws, errorCN is returned and the first consumer stays registered.
           EventMode evtMode = EventMode.asyncCN;

           EventManager evtMgr = EventManagerFactory.get();
           evtMgr.addConsumer(evtConsumer, ApNewProductEvent.type, evtMode);

           //Add consumer for HandleSFActivitiesEvent
           EventConsumer handleSFActivitiesConsumer = new OmsEventConsumer() {
               public void eventAvailable(Event event) {
                   processAsyncResponseOfSFAssignmentsCb(event);
               }
           };

           EventMode handleSFActivitiesMode = EventMode.asyncCN;

           EventManager handleSFActivitiesMgr = EventManagerFactory.get();
           handleSFActivitiesMgr.addConsumer(handleSFActivitiesConsumer, HandleSFActivitiesEvent.type, handleSFActivitiesMode);
        }
        catch (Exception e) {
            log.error("Failed to create \'RunStepHD\'.");
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }


    /**
     * Asynchronous callback for ApNewProductEvent, registered in InitEvents. When order locking is
     * on, the whole order is write-locked while the product is initialized.
     */
    protected static void NewProductCb(Event bEvent)
    {
        IlSession session = null;

        // Initialize new product item tree

        try {
            session = IlSession.getSession();
            ApNewProductEvent prodEvent = (ApNewProductEvent) bEvent;
            ApItem product = null;
            boolean gotLock = false;
            OmOrder lockedOrder = null;
            try
            {
                product = prodEvent.getproduct();
                if (OmOrder.getIsOrderLocking()) {
                    lockedOrder = product.getOrderAction().getOrderVal(true);
                    _lockMgr.lock(session, lockedOrder, LockType.writeCN, _dataMgr.getWaitTimeout());

                    // Set only after lock returns, so the finally block releases only a lock that
                    // was actually obtained.
                    gotLock = true;
                }
                handleNewProduct(product);
            }
              finally {
                if (gotLock) {
                     _lockMgr.unlock(session, lockedOrder, LockType.writeCN);
                }
              }
        }
        catch (Exception e) {
             IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
        finally{
            // Runs whenever a session was obtained, including after a caught exception, so the
            // client is handed back on every exit.
            if (session != null) {
                Controller.controller.MakeClientAvailable(session);
            }
        }
    }

    protected static void handleNewProduct(ApItem product) {

        LockManager lm = LockManagerFactory.get();
        EpiSessionContext session =  EpiSessionContext.getCurrentSession();

        OmOrderAction oa = product.getOrderAction();
        // The transaction is opened before the order action lock so that a failed lock can be
        // rolled back by ending it with false.
        IlSession.startTransaction();

        // A null order action or a failed order action lock ends the call without pushing any
        // message.
        if ((oa == null) ||(oa.lockOrderAction() != ErrorCode.successCN)) {
            IlSession.endTransaction(false);
            return;
        }
        try {
            lm.lock(session, product, LockType.writeCN, DataManagerFactory.get().getWaitTimeout());
            // add lock to ilsession's transaction object
            List locks = new ArrayList();
            locks.add(product);
            if (IlSession.addLocksToTransaction(locks) != ErrorCode.successCN) {
               IlSession.endTransaction(false);
            }
          else {


            // The order action context is set before initSubTree. The transaction commits only
            // when the sub tree initializes successfully.
            product.setOrderActionContext(oa);
            if (product.initSubTree() == ErrorCode.successCN) {
                IlSession.endTransaction(true);
            }
            else {
               IlSession.endTransaction(false);
            }
          }
          // This explicit unlock runs only when no exception was thrown.
          lm.unlock(session, product, LockType.writeCN);

        } catch (Exception e) {
            // The transaction is rolled back only if it is still open, because the normal path may
            // already have ended it.
            if(IlSession.getSession().getTransaction().isActive())
                            IlSession.endTransaction(false);
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
         }
    }


// checkProductInitalization - check if the product item tree is already initialized
   //                           if not, initialize its sub tree; if the product
   //                           cannot be locked, wait for its initialization.

    public static ErrorCode checkProductInitalization(ApItem product)
    {
        try {
            ErrorCode rc = ErrorCode.errorCN;
            APStatusTP.APStatus st = product.getFinalStatusVal();
            // Fictitious products, and products that already have a final status, count as
            // initialized without taking a lock.
            if( (st == null) && (!product.isFictitious())){

            try   {
                  // The status is read again after locking because another thread may have
                  // finished initialization while this one waited for the lock.
                  product.lockInTransaction();
                  st = product.getFinalStatusVal();
                  if (st == null) {
                      rc = product.initSubTree();
                  }
                  else {
                      rc = ErrorCode.successCN;
                  }
            } // inner try end

            catch(Exception e){
                // Any failure while locking or initializing is treated as initialization happening
                // elsewhere, so the final status is polled instead. With initTimeout 60000 and
                // sleepTime 1000 that is about 60 checks. If the status stays null, rc stays
                // errorCN.
                long start = System.currentTimeMillis();
                while ( st == null && (System.currentTimeMillis() - start) < initTimeout) {
                         Thread.sleep(sleepTime);
                         st = product.getFinalStatusVal();
                        }   // end while

                if (st != null) {
                    rc = ErrorCode.successCN;
                    }
                 }
            } // if end
            else
                rc = ErrorCode.successCN;
           return rc;
      }


        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * checkProvideCompleted
     * checks if the product item Tree was completely synchronized already
     * and return error code if needed.
     * @param iAnyVer - version whose provide version
     * is checked and initialized if needed.
     * @return ErrorCode
     */
    public static ErrorCode checkProvideCompleted(ApItem iAnyVer)
    {
        try {
            APStatusTP.APStatus finStat = null;
            ApItem product = null;

            product = (ApItem) getProvideVersion(iAnyVer);

            if (product == null) {
                if (iAnyVer.isFirstVersion() &&
                    iAnyVer.getVersionStateVal() ==
                        APStateTP.AS) {
                    ;   //do nothing
                }
                else {
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                        381,
                        new TypedList(String.class),
                        null,
                        null,
                        null,
                        null,
                        0);
                    return ErrorCode.errorCN;
                }
            }

            finStat = product.getFinalStatusVal();
            // A provide version with no final status is initialized, or waited for, through
            // checkProductInitalization. A failure there is reported as message 381.
            if (finStat == null) {
                if (checkProductInitalization(product) != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                        381,
                        new TypedList(String.class),
                        null,
                        null,
                        null,
                        null,
                        0);
                    return ErrorCode.errorCN;
                }
            }

            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }



    /**
     * getProvideVersion find the Provide OA version for item Item, which includes all versions,
     * the item, have.
     * @param iMainItem the main item
     * @return mellano.oms.apcore.ApVersion
     */
    public static ApVersion getProvideVersion(ApItem iMainItem) {

        // Under the old versioning mechanism, the inherited lookup is used unchanged.
        if (Ilinitializer.isOldVersioningMechanism()) {
            return ApControllerOrig.getProvideVersion(iMainItem);
        }

        try {
            ListSet versions = EpiCollections.EMPTY_LISTSET;
            List msgParams = new TypedList(String.class);

            // Only non-cancelled version headers are searched, and the first one whose action type
            // is a provide action is returned.
            versions = new ProtectableListSet(iMainItem.getObjVal().getNonCancelledVersionHeaders());

            Iterator _itr_v = versions.iterator();

            while (_itr_v.hasNext()) {
                ApVersionHeader v = (ApVersionHeader)_itr_v.next();
                if (ApController.isProvideOA(
                        (ActionTypeTP.ActionType)ActionTypeTP.def.
                            findByCode(Utils.strCast(v.getActionTypeVal())))) {
                    return v.getVersionVal();
                }
            }
            //else - not found

            msgParams.add(Utils.strCast(iMainItem));
            // When no provide version exists, message 264 names the item and null is returned, the
            // same result as on an exception.
            IlSession.getSession().getMESSAGE_STACKVal().push(
                264,
                msgParams,
                null,
                null,
                null,
                null,
                0);
            return null;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /*
     * This method checks whether a pending remove exists on the versions of
     * iAssociatedItem relative to the iNegotiateDueDate date, according to checkMode.
     * Versions are examined from the last one back through the previous versions.
     * If a pending remove is found, the method returns true and oRemovedItem
     * contains the version being removed.
     * If the method returned false it means that no pending remove was found.
     */
    public static boolean isPendingRemoveExists(ApItem iAssociatedItem,
                                                Date iNegotiateDueDate,
                                                ApItemHolder oRemovedItem,
                                                CheckPendingModeTP.CheckPendingMode checkMode)
    {
        try{

        ApItem itemByDate = null;
        ErrorCode oStatus = null;
        ApItem checkedVersion = null;
        ApVersion prevVersion = null;
        Date date = null;

        // ALL also turns on the future check. NO returns false at once and leaves oRemovedItem
        // untouched.
        boolean isAll = (checkMode == CheckPendingModeTP.ALL);
        boolean doCheckFuture = (isAll || checkMode == CheckPendingModeTP.FI);
        boolean doStop = false;
        int dateComp = 0;

        if (checkMode == CheckPendingModeTP.NO) {
            return false;
        }

        // The context user is set for the whole check, and the finally block resets it on every
        // exit, including the NO-mode return that comes before this call.
        ApContext.setUser("isPendingRemoveExists");

        // get the item by date date
        ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
        itemByDate = getItemByDateWithProposals(iAssociatedItem.getAPId(), iNegotiateDueDate,  oStatusH);
        oStatus = oStatusH.value;
        if (oStatus != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(
                381,
                new TypedList(String.class),
                null,
                null,
                null,
                null,
                0);
            return false;
        }

        // With UD, no version at the due date means no pending remove. In the other modes the walk
        // still starts from the last version.
        if (itemByDate == null && checkMode == CheckPendingModeTP.UD) {
           //no future version from given date- return false
           return false;
        }

        //otherwise we got item anyway
        //  Unless given checkMode is UD, when we learn that no version was found and
        //  exited with false, itemByDate will not be null.

        checkedVersion = (ApItem) iAssociatedItem.getLastVersion();
        if (checkedVersion == null) {
            IlSession.getSession().getMESSAGE_STACKVal().push(
                164,
                new TypedList(String.class),
                null,
                null,
                null,
                null,
                0);
            return false;
        }

        //Note: Dead item is not impacted. only "future" items are impacted.
        // which means only items that have higher version start date. (from due-date, at least).
        //Also return true if the NegotiatedDueDate is found as pending remove date.

        while (!doStop) {
            date = checkedVersion.getStartDateVal();
            dateComp = DateTime.compare(date, iNegotiateDueDate);

            // Tested in this order: ALL and FI match any version starting after the due date, FD
            // also matches one starting on it, and FI matches one starting on it only when its
            // action type is not a move. A match that is not being removed falls through to the
            // previous version and never reaches the else branch.
            if (//Note - order is important
                //If found - positive dateComp and being removed, return true
                (doCheckFuture && dateComp > 0) ||
                 (checkMode == CheckPendingModeTP.FD && dateComp >= 0) ||
                 (checkMode == CheckPendingModeTP.FI && !OaNameGroup.getInstance().isMoveOA((ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(checkedVersion.getActionTypeVal().getCode())) && dateComp >= 0)) {
                if (checkedVersion.isBeingRemoved()) {
                    oRemovedItem.value = checkedVersion;
                    return true;
                }
            }
            else if (dateComp <= 0) {   //checkedVersion is prior to iNegotiateDueDate
                if ((checkMode == CheckPendingModeTP.FI || checkMode == CheckPendingModeTP.FD)
                     || (!checkedVersion.isBeingRemoved())) {
                    return false;
                    //iNegotiateDueDate is future NOT moved or NOT
                    //  being removed at that date. Find no further.
                }
                else if (checkedVersion.isBeingRemoved()) {
                    oRemovedItem.value = checkedVersion;
                    return true;
                }
            }
            //if got here - should go back in history

            prevVersion = checkedVersion.getPreviousVersionWithProposals();
            if (prevVersion == null) {
                return false;
            }
            else {
                checkedVersion = (ApItem) prevVersion;
                //continue
            }
        }
         return false;
    }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        finally {
            ApContext.resetUser();
        }
    }

    // create a constant item for every constant item of the product catalog
    public static ListSet createAllConstantItems()
    {
        try {
            String className = null;
            String objectName = null;
            String cId = null;
            int versId = -2147483647;

            ApItem outputConstantItem = null;
            ListSet outputConstantItems = new TypedListSet(ApItem.class);

            Queryagent pcQueryAgent =  Queryagent.getPCQueryAgentObject();
            ListSet allConstantItems = pcQueryAgent.getAllConstantItems();

            Iterator _itr = allConstantItems.iterator();
            while (_itr.hasNext()) {
                PcCatalogItem constantItem = (PcCatalogItem)_itr.next();
                className = ApItem.getItemClassName(constantItem);

                cId = constantItem.getCIdVal();
                versId = constantItem.getVersionIdVal();
                // The object name is the catalog id, two underscores and the version id. For
                // example, id C1 with version 3 gives C1__3.
                objectName = Utils.strCast(cId)+"__"+String.valueOf(versId);

                outputConstantItem =  ApItem.createConstantItem(className, objectName);
                outputConstantItems.add(outputConstantItem);
            }
            return outputConstantItems;
        }
        catch (Exception e) {
            // On any failure, the items built so far are dropped and the shared empty set is
            // returned.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }


// map the severity enumeration to error codes
    public static ErrorCode convertMessageSeverity(int iMessageSeverity){
       try{
            // Severities 1, 2 and 4 map to informational, confirmation and error. Every other
            // value, including 0 and 3, maps to success.
            if (iMessageSeverity == 1)
                    return ErrorCode.informationalCN;
            if (iMessageSeverity == 2)
                    return ErrorCode.confirmationCN;
            if (iMessageSeverity == 4)
                    return ErrorCode.errorCN;
            //by default
            return ErrorCode.successCN;
       }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }


    }

  // compute the most severe severity
  // This method is redirecting to a common utility that will help to compute the most severe severity!!!
  public static ErrorCode computeMostSevereSeverity(ErrorCode iCurrentSeverity, ErrorCode iNewSeverity) {
    return ErrorCode.computeMostSevereSeverity(iCurrentSeverity, iNewSeverity);
  }

// push message for the relevant error code that was returned from the rules server
  public static void pushMessageForRules(ErrorCode iStatus) {
    try {
      // Success, and any code other than error, confirmation and informational, pushes nothing.
      if (iStatus == ErrorCode.successCN)
        return;

      if (iStatus == ErrorCode.errorCN){
        IlSession.getSession().getMESSAGE_STACKVal().push(249, new TypedList(String.class), null, null, null, null, 0);
        return;
      }

      if (iStatus == ErrorCode.confirmationCN){
        IlSession.getSession().getMESSAGE_STACKVal().push(250, new TypedList(String.class), null, null, null, null, 0);
        return;
      }

      if (iStatus == ErrorCode.informationalCN){
        IlSession.getSession().getMESSAGE_STACKVal().push(251, new TypedList(String.class), null, null, null, null, 0);
        return;
      }

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return;
    }
  }

  // amend each of the given order actions
  public static ErrorCode automaticAmend(ListSet futureCommitedOAs) {
    try {
      AmendOrderAction ocsAmend = null;
      ErrorCode oStatus = null;
      OmOrderAction orderAction = null;

      Iterator _itr_oa = futureCommitedOAs.iterator();
      // A fresh amend object is created for each order action. The first failure returns errorCN,
      // and order actions amended before it stay amended. An empty set returns success.
      while (_itr_oa.hasNext()) {
        OmOrderAction oa = (OmOrderAction) _itr_oa.next();
        orderAction = oa;
        // create an amend ORDER ACTION object
        AmendOrderActionHolder ocsAmendH = new AmendOrderActionHolder(ocsAmend);
        oStatus = AmendOrderAction.createObject(ocsAmendH);
        ocsAmend = ocsAmendH.value;
        if (oStatus != ErrorCode.successCN) {
          IlSession.getSession().getMESSAGE_STACKVal().push(
              381, 
              new TypedList(String.class), 
              null, 
              null, 
              null, 
              null, 
              0);
          return ErrorCode.errorCN;
        }
        OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
        oStatus = ocsAmend.doAmendOrderAction(orderActionH);
        orderAction = orderActionH.value;
        if (oStatus != ErrorCode.successCN) {
          IlSession.getSession().getMESSAGE_STACKVal().push(
              381, 
              new TypedList(String.class), 
              null, 
              null, 
              null, 
              null, 
              0);
          return ErrorCode.errorCN;
        }
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public static ErrorCode obtainFutureNotCommittedOAs(OmOrderAction iChangeOrderAction, 
                                                      StringHolder oOrderActions, 
                                                      ListSetHolder o_futureOAs) {
    try {
      ErrorCode oStatus = obtainFutureOAs(iChangeOrderAction, Boolean.FALSE, oOrderActions, o_futureOAs);
      return oStatus;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

}
