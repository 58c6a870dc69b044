/*
 * Holds a persistent exception-pool record and a static recovery action that retries failed step
 * instances. The class pairs abstract getters and setters, which a concrete subclass must back
 * with storage, with static find and create helpers that look up or make a record by primary key
 * through the data manager. sendToRecovery looks up each step instance's assignment, locks its
 * order in a transaction and starts an automatic retry using the shared manual exception policy
 * id. Any assignment that cannot be found, locked, retried or committed is gathered into an
 * information grid, and its status code tells the caller whether to show that grid.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.ofc.foundation.InformationGrid;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.alcore.Query;
import mellano.oms.apqs.QsEntity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrder;

import java.util.Iterator;
import java.util.List;

/**
 * Being abstract, the class is never instantiated directly; find and create pass
 * ExceptionPool.class to the data manager, which supplies the concrete instance.
 */
public abstract class ExceptionPool extends QsEntity implements Persistent, NonTransactional {

    /**
     * Both constants are compile-time strings exposed by name; no code in this class reads them.
     */
    public static final java.lang.String atch$ExceptionPool$NoTransaction = "yes";
    public static final java.lang.String atch$ExceptionPool$PrimaryKey = "ObjName";

	/**
	 * Looks up a record by primary key through the data manager singleton and casts the result to
	 * IlEntity, so whatever findByPrimaryKey returns for an unknown key is what the caller gets.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ExceptionPool.class, pk);
	}
	
	/**
	 * Unlike find, creation can fail with a DataManagerException, which is passed to the caller
	 * rather than turned into an ErrorCode.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ExceptionPool.class, pk);
	}

    /**
     * Each pair of abstract accessors declares one stored attribute; the concrete subclass decides
     * how values are held and persisted.
     */
    public abstract java.lang.String getassignmentId();
    public abstract void setassignmentId(java.lang.String assignmentId);

    public abstract java.util.Date getcreationDate();
    public abstract void setcreationDate(java.util.Date creationDate);

    public abstract java.lang.String getcustomerId();
    public abstract void setcustomerId(java.lang.String customerId);

    public abstract mellano.oms.infra.domains.dynamic.DescTextTP.DescText getdescription();
    public abstract void setdescription(mellano.oms.infra.domains.dynamic.DescTextTP.DescText description);

    public abstract mellano.oms.infra.domains.dynamic.DescTextTP.DescText getname();
    public abstract void setname(mellano.oms.infra.domains.dynamic.DescTextTP.DescText name);
	
    public abstract java.util.Date getorderActionDueDate();
    public abstract void setorderActionDueDate(java.util.Date orderActionDueDate);
	
    public abstract int getorderActionPriority();
    public abstract void setorderActionPriority(int orderActionPriority);
	
    public abstract java.lang.String getorderActionReferenceNumber();
    public abstract void setorderActionReferenceNumber(java.lang.String orderActionReferenceNumber);
	
    public abstract mellano.oms.infra.domains.SalesChannelTP.SalesChannel getsalesChannel();
    public abstract void setsalesChannel(mellano.oms.infra.domains.SalesChannelTP.SalesChannel salesChannel);
	
    public abstract mellano.oms.infra.domains.ActionTypeTP.ActionType getorderActionType();
    public abstract void setorderActionType(mellano.oms.infra.domains.ActionTypeTP.ActionType orderActionType);
	
    public abstract mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode getorderMode();
    public abstract void setorderMode(mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode orderMode);
	
    public abstract java.lang.String getorderReferenceNumber();
    public abstract void setorderReferenceNumber(java.lang.String orderReferenceNumber);
	
    public abstract java.lang.String getserviceId();
    public abstract void setserviceId(java.lang.String serviceId);

    public abstract java.lang.String getitemCaption();
    public abstract void setitemCaption(java.lang.String itemCaption);

    public abstract java.lang.String getorderActionId();
    public abstract void setorderActionId(java.lang.String orderActionId);

    public abstract mellano.oms.infra.domains.ActivityCategoryTP.ActivityCategory getactivityCategory();
    public abstract void setactivityCategory(mellano.oms.infra.domains.ActivityCategoryTP.ActivityCategory activityCategory);

    public abstract java.lang.String getstepInstanceId();
    public abstract void setstepInstanceId(java.lang.String stepInstanceId);

    public abstract java.lang.String getmessageCode();
    public abstract void setmessageCode(java.lang.String messageCode);

    public abstract java.lang.String getorderId();
    public abstract void setorderId(java.lang.String orderId);

    public abstract java.lang.String getgroupName();
    public abstract void setgroupName(java.lang.String groupName);

    public abstract mellano.oms.infra.domains.OrderActionParentRelationTP.OrderActionParentRelation getparentRelation();
    public abstract void setparentRelation(mellano.oms.infra.domains.OrderActionParentRelationTP.OrderActionParentRelation parentRelation);

      public abstract java.util.Date getassCTDBCreDateTime();
    public abstract void setassCTDBCreDateTime(java.util.Date assCTDBCreDateTime);

    /**
     * Static, so one value is shared by every record and every caller in the JVM, with no
     * synchronization; it stays null until setmanualExceptionPolicyId is called, and
     * sendToRecovery passes whatever it holds at that moment to startAutomaticRetry.
     */
    public static java.lang.String manualExceptionPolicyId;
    public static java.lang.String getmanualExceptionPolicyId() {
        return manualExceptionPolicyId;
    }
    public static void setmanualExceptionPolicyId(java.lang.String val) {
        manualExceptionPolicyId = val;
    }

//////////////////////////////////////////////////////////
    //
    // Property  inExceptionByUserId
    //
    //////////////////////////////////////////////////////////


    public static ErrorCode getInExceptionByUserId(java.lang.String id , mellano.epi.util.params.ListSetHolder oResultList) {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getInExceptionByUserId() is not migrated yet");
    }


    public static int getCounterInExceptionByUserId(java.lang.String id) {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getCounterInExceptionByUserId() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  inExceptionByRole
    //
    //////////////////////////////////////////////////////////


    public static ErrorCode getInExceptionByRole(mellano.epi.util.params.ListSetHolder oResultList) {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getInExceptionByRole() is not migrated yet");
    }


    public static int getCounterInExceptionByRole() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getCounterInExceptionByRole() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  ITEM
    //
    //////////////////////////////////////////////////////////


    @Override
    public mellano.oms.apcore.ApItem getITEMVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getITEMVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  ItemCaption
    //
    //////////////////////////////////////////////////////////


    public java.lang.String getItemCaptionVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getItemCaptionVal() is not migrated yet");
    }


    public ErrorCode setItemCaptionVal(java.lang.String newval) {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.setItemCaptionVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  StepInstanceId
    //
    //////////////////////////////////////////////////////////


    public java.lang.String getStepInstanceIdVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getStepInstanceIdVal() is not migrated yet");
    }


    public void setGroupNameVal(java.lang.String newval) {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.setGroupNameVal() is not migrated yet");
    }

    public void setStepInstanceIdVal(java.lang.String newval) {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.setStepInstanceIdVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  AssignmentId
    //
    //////////////////////////////////////////////////////////


    public java.lang.String getAssignmentIdVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getAssignmentIdVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  CreationDate
    //
    //////////////////////////////////////////////////////////


    public java.util.Date getCreationDateVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getCreationDateVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  CustomerId
    //
    //////////////////////////////////////////////////////////


    public java.lang.String getCustomerIdVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getCustomerIdVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  Description
    //
    //////////////////////////////////////////////////////////


    public mellano.oms.infra.domains.dynamic.DescTextTP.DescText getDescriptionVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getDescriptionVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  Name
    //
    //////////////////////////////////////////////////////////


    public mellano.oms.infra.domains.dynamic.DescTextTP.DescText getNameVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getNameVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  OrderActionDueDate
    //
    //////////////////////////////////////////////////////////


    public java.util.Date getOrderActionDueDateVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getOrderActionDueDateVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  OrderActionPriority
    //
    //////////////////////////////////////////////////////////


    public int getOrderActionPriorityVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getOrderActionPriorityVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  OrderActionReferenceNumber
    //
    //////////////////////////////////////////////////////////


    public java.lang.String getOrderActionReferenceNumberVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getOrderActionReferenceNumberVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  OrderActionType
    //
    //////////////////////////////////////////////////////////


    public mellano.oms.infra.domains.ActionTypeTP.ActionType getOrderActionTypeVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getOrderActionTypeVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  OrderMode
    //
    //////////////////////////////////////////////////////////


    public mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode getOrderModeVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getOrderModeVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  OrderReferenceNumber
    //
    //////////////////////////////////////////////////////////


    public java.lang.String getOrderReferenceNumberVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getOrderReferenceNumberVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  ServiceId
    //
    //////////////////////////////////////////////////////////


    public java.lang.String getServiceIdVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getServiceIdVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  OrderActionId
    //
    //////////////////////////////////////////////////////////


    public java.lang.String getOrderActionIdVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getOrderActionIdVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  ActivityCategory
    //
    //////////////////////////////////////////////////////////


    public mellano.oms.infra.domains.ActivityCategoryTP.ActivityCategory getActivityCategoryVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getActivityCategoryVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  MessageCode
    //
    //////////////////////////////////////////////////////////


    public java.lang.String getMessageCodeVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getMessageCodeVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  OrderId
    //
    //////////////////////////////////////////////////////////


    public java.lang.String getOrderIdVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getOrderIdVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  GroupName
    //
    //////////////////////////////////////////////////////////


    public java.lang.String getGroupNameVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getGroupNameVal() is not migrated yet");
    }

//////////////////////////////////////////////////////////
    //
    // Property  ParentRelation
    //
    //////////////////////////////////////////////////////////


    public mellano.oms.infra.domains.OrderActionParentRelationTP.OrderActionParentRelation getParentRelationVal() {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.getParentRelationVal() is not migrated yet");
    }


    public ErrorCode setParentRelationVal(mellano.oms.infra.domains.OrderActionParentRelationTP.OrderActionParentRelation newval) {
        throw new mellano.epi.error.AssertionException("Function mellano.oms.oqs.ExceptionPool.setParentRelationVal() is not migrated yet");
    }
 
//////////////////////////////////////////////////////////
//
// Property  SendToRecovery
//
//////////////////////////////////////////////////////////

    public static final java.lang.String atch$sendToRecovery$Signature =
        "ErrorCode sendToRecovery( java.lang.String[])";

    /**
     * Returns successCN only when every id was retried and committed, informationalGridCN when at
     * least one failed and the failure grid was built, and errorCN when the grid could not be
     * created or an exception escaped. An empty list skips the loop and yields successCN. For
     * example, with ids A and B, if A's retry commits but B's order lock fails, assgLs ends as
     * [B's assignment] and the result is informationalGridCN.
     */
    public static ErrorCode sendToRecovery(List iStepInstanceIds) {
        // Any exception thrown inside, including a ClassCastException from a non-String element or
        // a failure in a later id, stops the whole loop; ids after the failing one are not
        // processed.
        try {

            InformationGrid     ig     = null;
            Assignment          assgNew = null;

            // Collects every assignment that needs attention; it is the only data handed to the
            // grid once the loop ends.
            ListSet assgLs          = new TypedListSet(Assignment.class);
            // Stays false only if no branch below records a failure, and that alone decides
            // between the grid and plain success.
            boolean isAtLeastOneExc = false;
            IlMessage msg = null;
            for (Iterator it = iStepInstanceIds.iterator(); it.hasNext();) {
                final String stepInstanceId = (String) it.next();
                // The holder is seeded with the assignment from the previous iteration, so assgNew
                // is not cleared between ids before the query runs.
                AssignmentHolder assgNewRef = new AssignmentHolder(assgNew);
                // The query reports its result through both the returned code and the holder; both
                // must signal success before the order is touched.
                ErrorCode ec = Query.getAssignmentByStepInstanceId(stepInstanceId, assgNewRef);

                assgNew = assgNewRef.value;

                // Requiring a non-null assignment as well as successCN keeps getOrderVal from
                // being called on null.
                if ( ( ec == ErrorCode.successCN ) && ( assgNew != null) ){
                  final OmOrder order = assgNew.getOrderVal();
                  // a missing order or a failed lock marks the assignment as failed
                  if (order == null || IlSession.lockAndStartTransaction(EpiCollections.singletonTypedList(Object.class, order)) != ErrorCode.successCN) {
                    // No transaction was opened on this path, so continuing here skips the
                    // endTransaction calls below.
                    assgLs.add(assgNew);
                    isAtLeastOneExc = true;
                    continue;
                  }

                  // The retry and endTransaction run only when the order was locked. So one
                  // assignment can be added to assgLs up to two times in a single iteration.
                  boolean transactionEnded = false;
                  try {
                  // The assignment is wrapped through Base.New and cast, so an assignment whose
                  // wrapper is not a NegotiableActivity throws ClassCastException, which the
                  // finally rolls back and the outer catch reports.
                  final NegotiableActivity activity = (NegotiableActivity)Base.New(assgNew);
                  // The policy id comes from the static field, so every retry in one call uses the
                  // same id unless another thread changes it mid-loop.
                  if ((activity.startAutomaticRetry(ExceptionPool.getmanualExceptionPolicyId())) !=
                      ErrorCode.successCN) {
                    isAtLeastOneExc = true;
                    assgLs.add( assgNew );
                  }
                  // Set before the commit call so that, if endTransaction(true) itself throws, the
                  // finally does not end the same transaction a second time with false.
                  transactionEnded = true;
                  // Only errorCN counts as a failed commit here; any other returned code is
                  // treated as done.
                  if ((IlSession.endTransaction(true) ) == ErrorCode.errorCN){
                     assgLs.add( assgNew );
                      isAtLeastOneExc = true;
                  }
                  } finally {
                    // Reached with the flag still false only when Base.New or startAutomaticRetry
                    // threw, so the locked transaction is ended with false before the exception
                    // propagates to the outer catch.
                    if (!transactionEnded) {
                      IlSession.endTransaction(false);
                    }
                  }

                }
                else {

                    assgNew = assgNewRef.value;
                    // Pushes message 89 with an empty String argument list onto the session
                    // message stack, so each failed lookup leaves one message there in addition to
                    // the grid row.
                    IlSession.getSession().getMESSAGE_STACKVal().push(89,
                                                             new TypedList(
                        String.class), null, null, null, null, 0);

                    // The value added is whatever the holder held after the query, which on this
                    // path may be null.
                    assgLs.add(assgNew);
                    isAtLeastOneExc = true;
                }
            }

            // The grid is built only once, after all ids have been processed, so one grid lists
            // every failure from the call.
            if (isAtLeastOneExc) {
                //Instantiating InformationGrid
                ig = InformationGrid.createInfoGrid();

                // Without a grid the collected assignments cannot be shown, so the method reports
                // message 763 and returns errorCN even though the retries that did succeed stay
                // committed.
                if (ig == null) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(763, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;

                }
                // Window title, grid description and button explanation each come from their own
                // message number, looked up through IlMessage when this call runs.
                msg = new IlMessage(771);
                ig.setWindowTitleVal(msg.getMsgText());
                msg = new IlMessage(772);
                ig.setGridDescriptionVal(msg.getMsgText());
                msg = new IlMessage(773);
                ig.setButtonExplanationVal(msg.getMsgText());
                // Rows are the collected assignments, shown with the column set in
                // Assignment.assignmentAtrs; an assignment added twice in one iteration appears as
                // two rows.
                ig.setMsgGridVal(assgLs, Assignment.assignmentAtrs);
                // The grid looks up its column captions by this key, which must match Assignment's
                // caption set.
                ig.setCaptionsVal("AHAssignmentCaptions");//Assigns the object captions to be used while showing grid in GUI
                // This status code, not an error, is how the caller learns that a grid of failures
                // is waiting to be shown.
                return ErrorCode.informationalGridCN;
            }
            else {
                return ErrorCode.successCN;

            }

       } catch (Exception exp123) {

           // Wraps the caught exception in message 3009 and pushes it through getMessageStack, a
           // different accessor from the getMESSAGE_STACKVal used for per-id failures, then
           // reports errorCN. Transactions already committed for earlier ids are not undone.
           IlMessage msg = new IlMessage(3009, exp123, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;

        }

    }

}
