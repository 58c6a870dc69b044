/*
 * Represents one row of an assignment work pool as a persistent entity and builds manual
 * notifications from it. A concrete subclass must implement the abstract accessors, and each
 * wrapper ending in Val calls one of them. If that call throws, the wrapper pushes message 3009
 * onto the session message stack and returns a default. Two methods fill a ManualNotification
 * passed in a holder: getNotificationInfo reads this instance, and getNotificationByStepId locks
 * the order and reads the assignment, order action and order. Results and errors travel through
 * holder objects, ErrorCode or Success values, and the session message stack, not through
 * exceptions.
 */
package mellano.oms.oqs;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.apqs.QsEntity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Success;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.SalesChannelTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmancust.MlHook;
import mellano.oms.osmediation.HrmHook;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 *
 * This entity is used by users to review their todo Assignments, Order-Action Items, manage notifiactions
 * and, if required, review Activity Instances.
 *
 */
public abstract class AssignmentPool extends QsEntity implements Persistent, NonTransactional {


   public static final String atch$AssignmentPool$NoTransaction = "yes"; //$NON-NLS-1$
   public static final String atch$AssignmentPool$PrimaryKey = "ObjName"; //$NON-NLS-1$

   //////////////////////////////////
   ///// Special Static Methods /////
   //////////////////////////////////

   public static final Attribute _OrderActionConfig = Utils.requireAttribute(AssignmentPool.class,"OrderActionConfig");

   /**
    * Looks the entity up by primary key through the shared data manager and returns it typed only
    * as IlEntity, so callers cast it to AssignmentPool themselves.
    */
   public static IlEntity find(String pk) {
      return (IlEntity) DataManagerFactory.get().findByPrimaryKey(AssignmentPool.class, pk);
   }
   /**
    * Creates a new persistent instance with the given key through the data manager; a
    * DataManagerException from the data manager reaches the caller unchanged.
    */
   public static IlEntity create(String pk) throws DataManagerException {
      return (IlEntity) DataManagerFactory.get().create(AssignmentPool.class, pk);
   }

   // Data members getters and setters
   public abstract String getassignmentId();                            // getter
   /**
    * These abstract accessor pairs are the persistent attributes; the concrete subclass supplies
    * their storage, and the Val wrappers further down add the exception-to-message handling around
    * them.
    */
   public abstract void setassignmentId( String assignmentId);      // setter
   public abstract Date getcreationDate();                              // getter
   public abstract void setcreationDate( Date creationDate);        // setter
   public abstract String getcustomerId();                              // getter
   public abstract void setcustomerId( String customerId);          // setter
   public abstract String getxmlId();                                    // getter
   public abstract void setxmlId( String xmlId);                // setter
   public abstract DescTextTP.DescText getdescription();                              // getter
   public abstract void setdescription( DescTextTP.DescText description);          // setter
   public abstract DescTextTP.DescText getname();                                  // getter
   public abstract void setname( DescTextTP.DescText name);              // setter
    public abstract Date getorderActionDueDate();               // getter
    public abstract void setorderActionDueDate( Date orderActionDueDate);  // setter
    public abstract int getorderActionPriority();                              // getter
    public abstract void setorderActionPriority( int orderActionPriority); // setter
    public abstract String getorderActionReferenceNumber();                              // getter
    public abstract void setorderActionReferenceNumber( String orderActionReferenceNumber); // setter
    public abstract SalesChannelTP.SalesChannel getsalesChannel();
    public abstract void setsalesChannel( SalesChannelTP.SalesChannel val );
    public abstract ActionTypeTP.ActionType getorderActionType();
    public abstract void setorderActionType( ActionTypeTP.ActionType val );
    public abstract DynOrderModeTP.DynOrderMode getorderMode();
    public abstract void setorderMode( DynOrderModeTP.DynOrderMode val );
    public abstract String getorderReferenceNumber();                              // getter
    public abstract void setorderReferenceNumber( String orderReferenceNumber);  // setter
    public abstract String getserviceId();                              // getter
    public abstract void setserviceId( String serviceId);         // setter
    public abstract String getitemCaption();                              // getter
    public abstract void setitemCaption( String itemCaption);         // setter
    public abstract String getorderActionId();                              // getter
    public abstract void setorderActionId( String orderActionId);         // setter
    public abstract ActivityCategoryTP.ActivityCategory getactivityCategory();                              // getter
    public abstract void setactivityCategory( ActivityCategoryTP.ActivityCategory activityCategory);         // setter
    public abstract String getorderId();                              // getter
    public abstract void setorderId( String orderId);         // setter
    public abstract String getgroupName();                              // getter
    public abstract void setgroupName( String groupName);     // setter
    public abstract ConfigurationTP.Configuration getOrderActionConfig();
    public abstract void setOrderActionConfig( ConfigurationTP.Configuration val );
    public abstract OrderActionParentRelationTP.OrderActionParentRelation getparentRelation();
    public abstract void setparentRelation( OrderActionParentRelationTP.OrderActionParentRelation parentRelation);

    /**
     * The two creation timestamps have their own wrappers, and those setters return an ErrorCode
     * where most other setters return nothing.
     */
    public abstract Date getoaCTDBCreDateTime();                              // getter
    public abstract void setoaCTDBCreDateTime( Date oaCTDBCreDateTime);         // setter
    public abstract Date getassCTDBCreDateTime();                              // getter
    public abstract void setassCTDBCreDateTime( Date assCTDBCreDateTime);         // setter
    public static int poolRownum = 150;

    public static final String atch$acknowledgeNotifications$Signature = "boolean acknowledgeNotifications( java.lang.String[])";

    /**
     * Fills a new ManualNotification from this pool row and its assignment; the caller's holder
     * receives the notification, and the ErrorCode reports success. Steps run in this order:
     * create the notification, copy the order-action data when an order id is present, copy the
     * reference numbers, type and due date, load the Assignment by this row's assignment id, copy
     * recipient, role and text from it, then let MlHook add more attributes. Every failure pushes
     * a message and returns errorCN, and any exception becomes message 3009.
     */
    public ErrorCode getNotificationInfo(ManualNotificationHolder io_newobj) {
        try { 
            ErrorCode stat = null;
            Assignment assignment = null;
        
            // Factory.createEntity only accepts an IlEntityHolder, so the caller's current value
            // is wrapped here and copied back after the call.
            IlEntityHolder io_newobj_valueH = new IlEntityHolder(io_newobj.value);
            // Both a non-success code and a null result count as failure, so a factory that
            // reports success without producing an entity still fails here.
            if ( Factory.createEntity( ManualNotification.class, io_newobj_valueH ) != ErrorCode.successCN || io_newobj_valueH.value == null) {
            // The holder is cleared on this path so the caller never keeps a stale notification;
            // the later failure paths leave the partly filled notification in the holder.
            io_newobj.value = null;
            IlMessage msg = new IlMessage(159);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return ErrorCode.errorCN;
         }
         else {
         // The cast is needed because the generic holder carries an IlEntity.
         io_newobj.value = (ManualNotification)io_newobj_valueH.value;

            // if order Action was not deleted and orderAction is valid - get info 
            // from the relevant order Action
            if (getorderId() != null) {
                    // The item-derived fields are copied only when an order id is set; with a null
                    // order id only the order-action unit id is set, to null. The customer and
                    // reference fields below are copied in both cases.
                    io_newobj.value.setITEMVal(getITEMVal());
                    io_newobj.value.setcatalogItemId(getcatalogItemId());
                    io_newobj.value.setproductDefinitionId(getproductDefinitionId());
                    io_newobj.value.setServiceTypeVal(getITEM().getServiceTypeVal());
                    io_newobj.value.setServiceIdVal(getITEM().getServiceIdVal());
                    io_newobj.value.setOrderActionUnitIdVal(getorderActionId());
                    io_newobj.value.setProductNameVal(getITEM().getProductName());
            }
            else {
                // order Action is null and has been deleted
                 io_newobj.value.setOrderActionUnitIdVal(null);
            }

            // get Assignment info
            io_newobj.value.setCustomerVal(getcustomerId());
            // These values come from this pool row's own stored columns, not from a fresh read of
            // the order action.
            io_newobj.value.setOrderReferenceNumberVal(getorderReferenceNumber());
            io_newobj.value.setOrderActionReferenceNumberVal(getorderActionReferenceNumber());
            io_newobj.value.setOrderActionTypeVal(getorderActionType());
            io_newobj.value.setDueDateVal(getorderActionDueDate());

            // The holder starts out null because assignment is still null at this point;
            // getEntityByKey writes the loaded Assignment into it.
            AnyObjectHolder assignmentH = new AnyObjectHolder(assignment);
            // The assignment id stored on this row is the key; Utils.strCast turns it into the
            // String form the lookup takes.
            stat = IlQuery.getEntityByKey(Assignment.class, (String)Utils.strCast(getassignmentId()), assignmentH) ;
            assignment = (Assignment)assignmentH.value;
            
            // A missing assignment is handled like a lookup error: message 159 is pushed and
            // errorCN is returned, with no fallback to partial data.
            if (stat != ErrorCode.successCN || assignment == null) {
               IlMessage msg = new IlMessage(159);
               IlSession.getSession().getMESSAGE_STACKVal().push(msg);
               return ErrorCode.errorCN;
            }
            
            // The recipient is the assignment's performer; getNotificationByStepId uses the team
            // value here instead.
            io_newobj.value.setRecipientVal(assignment.getPerformerIdVal());
            io_newobj.value.setRoleIdVal(assignment.getRoleIdVal());
            io_newobj.value.setNotificationTextVal(assignment.getActDescriptionVal());
            // Makes the handle-notification control visible for notifications built this way.
            io_newobj.value.setHandleNotificationVisibleVal(BooleanValTP.TRUE);
            
            // The hook receives the notification in a generic holder and may replace it, so the
            // value is read back after the call. The hook's return value is not checked here, so
            // this path returns successCN whatever the hook reports.
            AnyObjectHolder io_newobj_valueH2 = new AnyObjectHolder(io_newobj.value);
            MlHook.setAdditionalAttrs(io_newobj_valueH2, this);
            io_newobj.value = (ManualNotification) io_newobj_valueH2.value;
            
            return ErrorCode.successCN;
         }
      }catch (Exception e) {
         // Any exception thrown on the way, including a failing cast or a null dereference, is
         // turned into message 3009 and an errorCN result.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
        }
    }

    /**
     * Retrieves notification info according to step Id
     * @param iStepId step id
     * @param io_oNotification
     * @return success/fail
     */
    public static ErrorCode getNotificationByStepId(String iStepId, ManualNotificationHolder io_oNotification) {
        // commit starts out true, and each failure path sets it to false before returning so that
        // the finally block can roll back.
        boolean commit = true;
        // Set only after lockAndStartTransaction succeeds, so the finally block never ends a
        // transaction that a caller started.
        boolean transactionStarted = false;
        try {
            /// transactionStarted is set in order to prevent end a transaction which wasn't started here
            mellano.oms.infra.NativeQuery lQuery = null;
            // Receives the rows from the native query; only the first element is used further
            // down.
            List lResultList = new TypedList(Object.class);
            AssignmentPool pool = null;
            ErrorCode stat = null;
            
            Assignment assignment = null;
            OmOrderAction orderAction = null;
            OmOrder order = null;
            AnyObjectHolder assignmentH = new AnyObjectHolder(assignment);
           // The step id serves directly as the Assignment key, so the step id and the assignment
           // key are the same value.
           stat = IlQuery.getEntityByKey(Assignment.class, (String)Utils.strCast(iStepId), assignmentH);
           assignment = (Assignment) assignmentH.value;
            // A missing assignment fails before any lock is taken, so no rollback is needed on
            // this path.
            if (stat != ErrorCode.successCN || assignment == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(159,new TypedList(String.class),null,null,null,null,0);
                return ErrorCode.errorCN;
            }
            
            // The order action and its order are loaded before the query runs, because the order
            // must be locked first.
            orderAction = assignment.getOrderActionVal();
            if (orderAction != null) {
                // The order is fetched only when an order action exists; otherwise order stays
                // null and the combined check below fails.
                order = orderAction.getOrderVal(false);
                // lock the order and start a transaction on it
                if (order != null){
                    // The order is locked and a transaction is opened as one call on a one-element
                    // list. If this fails, the lock message built by getLockingMessage is pushed
                    // and no transaction is marked as started.
                    if (IlSession.lockAndStartTransaction(EpiCollections.singletonTypedList(Object.class, order)) != ErrorCode.successCN)
                    {
                        IlMessage msg = getLockingMessage(order);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }
                    // From here on, each failure path sets commit to false, and that rolls back
                    // the transaction opened just above.
                    transactionStarted = true;
                }
            }
            
            // Catches both a missing order action and a missing order. When only the order is
            // missing, no transaction was opened, and the finally block skips the rollback.
            if (orderAction == null  || order == null )  {
                IlSession.getSession().getMESSAGE_STACKVal().push(159,new TypedList(String.class),null,null,null,null,0);
                commit = false;
                return ErrorCode.errorCN;
            }
            
            // The SQL is looked up by this name through IlQuery; lookup failures and execution
            // failures both push message 586.
            final String lQueryName = "queryNotificationByStepId";
            IlQueryHolder lQueryH = new IlQueryHolder(lQuery);
            if (IlQuery.getTheQuery(lQueryName, lQueryH) != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(586,new TypedList(String.class),null,null,null,null,0);
                commit = false;
                return ErrorCode.errorCN;
            }
            lQuery = (NativeQuery)lQueryH.value;
            // The step id is bound as the query's only parameter.
            lQuery.addParameter(iStepId);
            
            if (lQuery.executeQuery(lResultList) != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(586,new TypedList(String.class),null,null,null,null,0);
                commit = false;
                return ErrorCode.errorCN;
            }
            
            // An empty result pushes message 3150 and is treated as an error, so a step with no
            // matching pool row yields no notification.
            if (lResultList.isEmpty())  {
                IlSession.getSession().getMESSAGE_STACKVal().push(3150,new TypedList(String.class),null,null,null,null,0);
                commit = false;
                return ErrorCode.errorCN;
            }  
            // The first row is cast to AssignmentPool, so the named query must return pool
            // entities. Any extra rows are ignored.
            pool = (AssignmentPool) lResultList.get(0);
            // Same holder pattern as in getNotificationInfo: the result is copied back before the
            // null check, so the holder may end up holding null on failure.
            IlEntityHolder entH = new IlEntityHolder(io_oNotification.value);
            stat = Factory.createEntity(ManualNotification.class, entH);
            io_oNotification.value = (ManualNotification)entH.value;
            if (stat != ErrorCode.successCN || io_oNotification.value == null)  {
                IlSession.getSession().getMESSAGE_STACKVal().push(159,new TypedList(String.class),null,null,null,null,0);
                commit = false;
                return ErrorCode.errorCN;
            }
            
            // get Assignment info
            io_oNotification.value.setRecipientVal(assignment.getTeamVal());
            // Role and text come from the assignment just as in getNotificationInfo, but here the
            // recipient (set just above) and the team both take the assignment's team value.
            io_oNotification.value.setRoleIdVal(assignment.getRoleIdVal());
            io_oNotification.value.setTeamVal(assignment.getTeamVal());
            io_oNotification.value.setNotificationTextVal(assignment.getActDescriptionVal());
            
            // Unlike getNotificationInfo, the customer, reference numbers, type and dates come
            // from the live order action and order, not from the pool row's stored columns.
            if (orderAction != null)   {
                io_oNotification.value.setCustomerVal(orderAction.getCustomerIdVal());
                io_oNotification.value.setOrderActionUnitIdVal(orderAction.getOrderUnitIdVal());
                io_oNotification.value.setOrderActionReferenceNumberVal(orderAction.getReferenceNumberVal());
                io_oNotification.value.setOrderActionTypeVal(orderAction.getOrderTypeNameVal());
                io_oNotification.value.setDueDateVal(orderAction.getDueDateVal());
                io_oNotification.value.setServiceRequiredDateVal(orderAction.getServiceRequiredDateVal());
                io_oNotification.value.setExtOrderActionRefNumVal (orderAction.getExtReferenceNumVal());
                
                if (order != null)                 {
                    io_oNotification.value.setOrderReferenceNumberVal(order.getReferenceNumberVal());
                    io_oNotification.value.setExtOrderRefNumVal(order.getExtReferenceNumVal());
                }
                
                // Writes the order action's item onto the pool entity taken from the query result.
                // The item fields are copied only when that item is non-null, and MlHook below
                // receives this same pool object.
                pool.setITEM(orderAction.getAPITEM_RELVal());
                if (pool.getITEM() != null)    {
                    io_oNotification.value.setITEMVal(pool.getITEM());
                    io_oNotification.value.setcatalogItemId(pool.getITEM().getCatalogItemIdVal());
                    io_oNotification.value.setproductDefinitionId(pool.getITEM().getProductDefinitionIdVal());
                    io_oNotification.value.setServiceTypeVal(pool.getITEM().getServiceTypeVal());
                    io_oNotification.value.setServiceIdVal(pool.getITEM().getServiceIdVal());
                    io_oNotification.value.setProductNameVal(pool.getITEM().getProductName());
                }
            }
            
            // Uses the _1 constant of BooleanValTP, where getNotificationInfo uses TRUE.
            io_oNotification.value.setHandleNotificationVisibleVal(BooleanValTP._1);
            
            AnyObjectHolder anyObjH = new AnyObjectHolder(io_oNotification.value);
            // Here the hook's status becomes the method's result, so a hook failure makes the
            // whole call fail. That failure does not set commit to false, so the open transaction
            // is not rolled back here.
            stat = MlHook.setAdditionalAttrs(anyObjH, pool);
            io_oNotification.value = (ManualNotification) anyObjH.value;
            return stat;
            
        } catch (Exception e) {
            // Exceptions push message 3009 and clear commit, so a transaction opened earlier in
            // this call is rolled back in finally.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            commit = false;
            return ErrorCode.errorCN;
        } finally {
            // The rollback runs only when this call opened the transaction and a failure occurred.
            // On success the transaction stays open, and ending it is left to the caller.
            if (!commit && transactionStarted) {
                IlSession.endTransaction(false);
            }
        }
    }

    /**
     * Builds the message shown when locking the order fails, identified by the order's reference
     * number.
     */
    private static IlMessage getLockingMessage(OmOrder order) {
        String orderID = order.getReferenceNumberVal();
        IlMessage msg;
        // When the initializer enables it, the message also names the current lock owners returned
        // by HrmHook (message 1000666); otherwise only the order reference is shown (message
        // 3066).
        if (Ilinitializer.getDisplayLockUserName()){
            String owner = HrmHook.getCurrentLockOwners(order);
            msg = new IlMessage(1000666, orderID, owner);
        }
        else{
            msg = new IlMessage(3066, orderID);
        }
        return msg;
    }

   public static ErrorCode getToDoByRole(ListSetHolder oResultList) {
   throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getToDoByRole() is not migrated yet");
   }


   ////////////////////////////////////
   ///// Get Count for ToDoByRole /////
   ////////////////////////////////////
   public static int getCounterToDoByRole() {

      throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getCounterToDoByRole() is not migrated yet");
   }

   public static ErrorCode getToDoByUserId(String userId, ListSetHolder oResultList) {

       throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getToDoByUserId() is not migrated yet");
   }



   ///////////////////////////////////////
   ///// Get Count for ToDoByUserId  /////
   ///////////////////////////////////////
   public static int getCounterToDoByUserId(String userId) {
   	
       throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getCounterToDoByUserId() is not migrated yet");
       }


   public static ErrorCode getInDeliveryByuserid(String userId, ListSetHolder oResultList) {

       throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getInDeliveryByuserid() is not migrated yet");
       }


    ///////////////////////////////////////////
    ///// Get Count for getInDeliveryByuserid /////
    ///////////////////////////////////////////
    public static int getCounterInDeliveryByUserId(String userId) {

        throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getCounterInDeliveryByUserId() is not migrated yet");
        }

   public static ErrorCode getInNotificationByUserId(String userId, ListSetHolder oResultList) {

       throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getInNotificationByUserId() is not migrated yet");
       }


    ////////////////////////////////////////////////////
    ///// Get Count for queryNotificationByUserId /////
    ////////////////////////////////////////////////////
    public static int getCounterInNotificationByUserId(String userId) {

        throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getCounterInNotificationByUserId() is not migrated yet");
        }


   public static ErrorCode getUncommitedByUserId(String userId, ListSetHolder oResultList) {

       throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getUncommitedByUserId() is not migrated yet");
       }


    //////////////////////////////////////////////
    ///// Get Count for query Uncommited (By UserId) /////
    //////////////////////////////////////////////
    public static int getCounterUncommitedByUserId(String userId) {

        throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getCounterUncommitedByUserId() is not migrated yet");
        }


   public static ErrorCode getOverdueByUserId(String userId, ListSetHolder oResultList) {

       throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getOverdueByUserId() is not migrated yet");
       }



    ////////////////////////////////////////////
    ///// Get Count for queryOverdueByUserId  /////
    ////////////////////////////////////////////
    public static int getCounterOverdueByUserId(String userId) {

        throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getCounterOverdueByUserId() is not migrated yet");
        }


   public static ErrorCode getOverdueByRole(ListSetHolder oResultList) {

       throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getOverdueByRole() is not migrated yet");
       }




    ////////////////////////////////////
    ///// Get Count for queryOverdueByRole /////
    ////////////////////////////////////
    public static int getCounterOverdueByRole() {

        throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getCounterOverdueByRole() is not migrated yet");
        }


   public static List getByRole(String iQueryName) {

       throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getByRole() is not migrated yet");
       }

    /**
     * Runs the given SQL on the GEN_DS data store and puts the first column of every row, as a
     * string, into the holder's list. It returns succeedCN or failCN; an exception other than
     * SQLException pushes message 3009 and returns null, so callers must handle a null result as
     * well.
     */
    public static Success getCounter(ListHolder io_resultStrs, String sql){
        java.sql.Connection conn = null;
        java.sql.ResultSet rs = null;
        java.sql.Statement stmt = null;
        
        try {
            // The holder's value is replaced by a ProtectableList built from it and then cleared,
            // so the results never mix with entries the list held before.
            io_resultStrs.value = new ProtectableList(io_resultStrs.value);
            io_resultStrs.value .clear();
            // A null sql fails before any connection is opened, so the finally block finds nothing
            // to close.
            if( sql == null ) {
                IlMessage msg = new IlMessage(590,
                                              "No 'sql' passed"); 
                IlSession.getSession().getMessageStack().push(msg);
                return Success.failCN;
            }
            // The connection comes from the JDBC connector of the data store named GEN_DS; the
            // cast fails with an exception if that store uses another connector type.
            mellano.epi.datamanager.DataStore store = mellano.epi.datamanager.DataStore.find("GEN_DS");
            JdbcConnector jdbc = (JdbcConnector) store.getConnector();
            conn = jdbc.getConnection();
            stmt = conn.createStatement();
            // The SQL string runs as given through a plain Statement, with no parameter binding,
            // so callers must supply the complete SQL text.
            rs = stmt.executeQuery( sql );
            // Each row adds one element in row order; for example, a query returning the rows 7,
            // 12 and 3 leaves the list as "7", "12", "3". JDBC getString returns null for a SQL
            // NULL, so null elements can appear.
            while (rs.next()) {
                String strVal = rs.getString(1);
                io_resultStrs.value.add(strVal);
            }
          return Success.succeedCN;
        } catch (java.sql.SQLException sqle) {
          // SQL errors from connecting, creating the statement or running the query all end here
          // as message 590 with failCN.
          IlMessage msg = new IlMessage(590,
                                          sqle);
           
          IlSession.getSession().getMessageStack().push(msg);
            return Success.failCN;
          
        } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, 
                                        e,
                                        true);
           
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        } finally {
            // Resources are closed in reverse order of opening, each in its own try. A failed
            // close pushes message 1000507 naming the resource and does not stop the remaining
            // closes or change the return value.
            if (rs != null) {
                try {
                    rs.close();
                } catch (java.sql.SQLException sqle) {
                    IlMessage msg = new IlMessage(1000507,
                                                  "ResultSet",
                                                  sqle,
                                                  true);
                    IlSession.getSession().getMessageStack().push(msg);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (java.sql.SQLException sqle) {
                    IlMessage msg = new IlMessage(1000507,
                                                  "Statement",
                                                  sqle,
                                                  true);
                    IlSession.getSession().getMessageStack().push(msg);
                }
            }
            if (conn != null) {
                try {
                    // The application server cleans up the connection before close hands it back.
                    AppServerInfoFactory.get().cleanupConnection(conn);
                    conn.close();
                } catch (java.sql.SQLException sqle) {
                    IlMessage msg = new IlMessage(1000507,
                                                  "Connection",
                                                  sqle,
                                                  true);
                    IlSession.getSession().getMessageStack().push(msg);
                }
            }
        }
    }

   
   ////////////////////////////////////
   ///// acknowledgeNotification //////
   ////////////////////////////////////

   /**
    * Marks the notifications of the given step ids as done.
    * 
    * @param stepId list of step ids to be acknowledged
    * @return success or fail
    */
    public static boolean acknowledgeNotifications(List stepId) {
      // Returns true only when every step id was acknowledged; an empty list returns true without
      // doing anything.
      try  {
         ErrorCode status = null;
         String stepIdValue;
         // Processing stops at the first step that fails, and the steps before it stay marked as
         // done, so a false result can follow partial work. A null list or an element that is not
         // a String throws, which is caught below and returns false.
         for (Iterator iterator = stepId.iterator(); iterator.hasNext();) {
            stepIdValue = (String)iterator.next();
            // The second argument is passed as null for every step.
            status = ManualNotification.doSetNotificationAsDone(stepIdValue, null);
            if (status != ErrorCode.successCN) {
                return false; 
            } 
         }
       } catch(Exception e){
         // Exceptions push message 3009 and give false, the same result as a step that failed.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
      return true;
   }


    @Override
    public ApItem getITEMVal() {
        throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.getITEMVal() is not migrated yet");
    }

    /**
     * Each Val wrapper below follows one pattern: it calls the abstract accessor, and on any
     * exception it pushes message 3009 and returns null, false or a sentinel instead of throwing.
     */
    public String getItemCaptionVal() {
        try {
            return getitemCaption();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setItemCaptionVal(String newval) {
        try {
            setitemCaption(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getGroupNameVal() {
        try {
            return getgroupName();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }

    }

    public void setGroupNameVal(String newval) {
        try {
            setgroupName(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public ErrorCode setActivityCategoryVal(ActivityCategoryTP.ActivityCategory newval) {
        throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.setActivityCategoryVal() is not migrated yet");
    }

    public DynOrderModeTP.DynOrderMode getOrderModeVal() {
        try {
            return getorderMode();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setOrderModeVal(DynOrderModeTP.DynOrderMode newval) {
        try {
            setorderMode(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getAssignmentIdVal() {
        try {
            return getassignmentId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setAssignmentIdVal(String newVal) {
        try {
            setassignmentId(newVal);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public Date getCreationDateVal() {
        try {
            return getcreationDate();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setCreationDateVal(Date newVal) {
        try {
            setcreationDate(newVal);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getCustomerIdVal() {
        try {
            return getcustomerId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setCustomerIdVal(String newVal) {
        try {
            setcustomerId(newVal);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public DescTextTP.DescText getDescriptionVal() {
        try {
            return getdescription();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setDescriptionVal(DescTextTP.DescText newVal) {
        throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.setDescriptionVal() is not migrated yet");
    }

    public static final String atch$NameVal$ExportAsMethod = null;

    public DescTextTP.DescText getNameVal() {
        try {
            return getname();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setNameVal(DescTextTP.DescText newval) {
        try {
            setname(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public Date getOrderActionDueDateVal() {
        try {
            return getorderActionDueDate();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setOrderActionDueDateVal(Date newVal) {
        try {
            setorderActionDueDate(newVal);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * The primitive int return cannot be null, so a sentinel is used instead.
     */
    public int getOrderActionPriorityVal() {
        try {
            return getorderActionPriority();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On failure this returns Integer.MIN_VALUE plus one; callers must compare against
            // that value to tell a failure from a stored priority.
            return -2147483647;
        }
    }

    public void setOrderActionPriorityVal(int newVal) {
        try {
            setorderActionPriority(newVal);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getOrderActionReferenceNumberVal() {
        try {
            return getorderActionReferenceNumber();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setOrderActionReferenceNumberVal(String newval) {
        try {
            setorderActionReferenceNumber(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public ActionTypeTP.ActionType getOrderActionTypeVal() {
        try {
            return getorderActionType();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setOrderActionTypeVal(ActionTypeTP.ActionType newVal) {
        try {
            setorderActionType(newVal);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    public String getOrderReferenceNumberVal() {
        try {
            return getorderReferenceNumber();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setOrderReferenceNumberVal(String newVal) {
        try {
            setorderReferenceNumber(newVal);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getServiceIdVal() {
        try {
            return getserviceId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Unlike most setters here, this one also reports its outcome: successCN after the write, or
     * errorCN when the write threw.
     */
    public ErrorCode setServiceIdVal(String newVal) {
        try {
            setserviceId(newVal);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public String getOrderActionIdVal() {
        try {
            return getorderActionId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setOrderActionIdVal(String newval) {
        try {
            setorderActionId(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public ActivityCategoryTP.ActivityCategory getActivityCategoryVal() {
        try {
            return getactivityCategory();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public String getOrderIdVal() {
        try {
            return getorderId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setOrderIdVal(String newVal) {
        throw new AssertionException("Function mellano.oms.oqs.AssignmentPool.setOrderIdVal() is not migrated yet");
    }

    /**
     * Returns the configuration read by isQuantity; null means the read failed.
     */
    public ConfigurationTP.Configuration getOrderActionConfigVal() {
        try {
            return getOrderActionConfig();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns errorCN when the write threw, after pushing message 3009.
     */
    public ErrorCode setOrderActionConfigVal(ConfigurationTP.Configuration newVal) {
        try {
            setOrderActionConfig(newVal);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public OrderActionParentRelationTP.OrderActionParentRelation getParentRelationVal() {
        try {
            return getparentRelation();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setParentRelationVal(OrderActionParentRelationTP.OrderActionParentRelation newval) {
        try {
            setparentRelation(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public Date getOaCTDBCreDateTimeVal() {
        try {
            return getoaCTDBCreDateTime();  
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns an ErrorCode in the same way as setServiceIdVal.
     */
    public ErrorCode setOaCTDBCreDateTimeVal(Date newval) {
        try {
            setoaCTDBCreDateTime(newval);  
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public Date getAssCTDBCreDateTimeVal() { 
        try {
            return getassCTDBCreDateTime();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns an ErrorCode in the same way as setServiceIdVal.
     */
    public ErrorCode setAssCTDBCreDateTimeVal(Date newval) {
        try {
            setassCTDBCreDateTime(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * True only when the OrderActionConfig attribute is determined and equals ConfigurationTP.Q;
     * the determined check comes first, so an attribute that is not set gives false. Any exception
     * gives false after message 3009.
     */
    public boolean isQuantity() {
        try {
            return isDetermined(_OrderActionConfig)
                && getOrderActionConfig() == ConfigurationTP.Q ? true : false;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

}
