/*
 * Keeps the order pool's view of an order action as an abstract persistent entity, whose attribute
 * getters and setters are supplied by the persistence layer reached through DataManagerFactory.
 * The Val wrappers read those attributes and, when a read throws, push a 3009 IlMessage onto the
 * current session's message stack and return null instead. The query and counter methods hand work
 * to the ProcessPoolBase singleton, passing this pool as the context, and fall back to empty
 * results or a negative sentinel on failure. A lazily created static instance serves the static
 * counters, and initialize() must run before baseFilterClass holds a value.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.foundation.ProcessPool;
import mellano.ofc.foundation.ProcessPoolBase;
import mellano.oms.apcore.ApItem;
import mellano.oms.apqs.QsEntity;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Success;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.SalesChannelTP;
import mellano.oms.infra.domains.ViewTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Marked both Persistent and NonTransactional, so instances are stored by the data manager yet
 * handled outside transactions, matching the NoTransaction attribute below.
 */
public abstract class OrderPool extends QsEntity
            implements Persistent,
                       NonTransactional,
                       ProcessPool {
  /**
   * Entity attributes kept as public constants: no transaction handling, and ObjName as the
   * primary key that find and create receive.
   */
  public static final String atch$OrderPool$NoTransaction = "yes";
  public static final String atch$OrderPool$PrimaryKey = "ObjName";
  // method to find entity by key
  public static IlEntity find (String pk) {
    // Lookup is always against OrderPool.class, so a subclass using this static method still
    // searches by the OrderPool entity type; the result is cast to IlEntity without a type check.
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OrderPool.class,pk);
  }
  // method to create entity with given primary key
  public static IlEntity create (String pk) throws DataManagerException {
    // Creates a new persistent OrderPool under the given key; any DataManagerException from the
    // data manager is passed to the caller unchanged.
    return (IlEntity) DataManagerFactory.get().create(OrderPool.class,pk);
  }

  /**
   * Cached shared instance, filled on the first getInstance() call and then reused by every later
   * caller.
   */
  private static OrderPool orderPoolManager = null;
  /**
   * Window used by both team queries for completed or cancelled order actions, 7 by default; it is
   * static, so the setter changes it for all pools at once.
   */
  public static int completedCancelledDuration = 7;
  public static int getcompletedCancelledDuration() {
    return completedCancelledDuration;
  }
  public static void setcompletedCancelledDuration(int val) {
    completedCancelledDuration = val;
  }

  // getter for aspect orderActionId
  public abstract String getorderActionId ();
  // setter for aspect orderActionId
  public abstract void setorderActionId (String orderActionId);
  // getter for aspect salesChannel
  public abstract SalesChannelTP.SalesChannel getsalesChannel ();
  // setter for aspect salesChannel
  public abstract void setsalesChannel (SalesChannelTP.SalesChannel salesChannel);
  // getter for aspect customerId
  public abstract String getcustomerId ();
  // setter for aspect customerId
  public abstract void setcustomerId (String customerId);
  // getter for aspect orderActionReferenceNumber
  public abstract String getorderActionReferenceNumber ();
  // setter for aspect orderActionReferenceNumber
  public abstract void setorderActionReferenceNumber (String orderActionReferenceNumber);
  // getter for aspect orderReferenceNumber
  public abstract String getorderReferenceNumber ();
  // setter for aspect orderReferenceNumber
  public abstract void setorderReferenceNumber (String orderReferenceNumber);
  // getter for aspect parentOrderActionReferenceNumber
  public abstract String getparentOrderActionReferenceNumber ();
  // setter for aspect parentOrderActionReferenceNumber
  public abstract void setparentOrderActionReferenceNumber (String parentOrderActionReferenceNumber);
  // getter for aspect orderActionType
  public abstract ActionTypeTP.ActionType getorderActionType ();
  // setter for aspect orderActionType
  public abstract void setorderActionType (ActionTypeTP.ActionType orderActionType);
  // getter for aspect serviceId
  public abstract String getserviceId ();
  // setter for aspect serviceId
  public abstract void setserviceId (String serviceId);
  // getter for aspect itemCaption
  public abstract String getitemCaption ();
  // setter for aspect itemCaption
  public abstract void setitemCaption (String itemCaption);
  // getter for aspect orderMode
  public abstract DynOrderModeTP.DynOrderMode getorderMode ();
  // setter for aspect orderMode
  public abstract void setorderMode (DynOrderModeTP.DynOrderMode orderMode);
  // getter for aspect orderActionPriority
  public abstract int getorderActionPriority ();
  // setter for aspect orderActionPriority
  public abstract void setorderActionPriority (int orderActionPriority);
  // getter for aspect orderActionDueDate
  public abstract Date getorderActionDueDate ();
  // setter for aspect orderActionDueDate
  public abstract void setorderActionDueDate (Date orderActionDueDate);
  // getter for aspect orderStatus
  public abstract OrderStatusTP.OrderStatus getorderStatus ();
  // setter for aspect orderStatus
  public abstract void setorderStatus (OrderStatusTP.OrderStatus orderStatus);
  // getter for aspect oaStatus
  public abstract OrderActionStatusTP.OrderActionStatus getoaStatus ();
  // setter for aspect oaStatus
  public abstract void setoaStatus (OrderActionStatusTP.OrderActionStatus oaStatus);
  // getter for aspect groupName
  public abstract String getgroupName ();
  // setter for aspect groupName
  public abstract void setgroupName (String groupName);
  // getter for aspect cancelReason
  public abstract String getcancelReason ();
  // setter for aspect cancelReason
  public abstract void setcancelReason (String cancelReason);
  // getter for aspect orderId
  public abstract String getorderId ();
  // setter for aspect orderId
  public abstract void setorderId (String orderId);
  // getter for aspect parentRelation
  public abstract OrderActionParentRelationTP.OrderActionParentRelation getparentRelation ();
  // setter for aspect parentRelation
  public abstract void setparentRelation (OrderActionParentRelationTP.OrderActionParentRelation parentRelation);
  // getter for aspect customer
  protected abstract String getcustomer ();
  // setter for aspect customer
  protected abstract void setcustomer (String customer);
  // getter for aspect creationDate
  protected abstract Date getcreationDate ();
  // setter for aspect creationDate
  protected abstract void setcreationDate (Date creationDate);
  // getter for aspect portingInd
  protected abstract OperatorPortingTP.OperatorPorting getportingInd ();
  // setter for aspect portingInd
  protected abstract void setportingInd (OperatorPortingTP.OperatorPorting portingInd);
  // getter for aspect extOrderRefNum
  protected abstract String getextOrderRefNum ();
  // setter for aspect extOrderRefNum
  protected abstract void setextOrderRefNum (String extOrderRefNum);
  // getter for aspect extOrderActionRefNum
  protected abstract String getextOrderActionRefNum ();
  // setter for aspect extOrderActionRefNum
  protected abstract void setextOrderActionRefNum (String extOrderActionRefNum);
  // getter for aspect secretIndicator
  protected abstract boolean getsecretIndicator ();
  // setter for aspect secretIndicator
  protected abstract void setsecretIndicator (boolean secretIndicator);
  // getter for aspect oaCTDBCreDateTime
  protected abstract Date getoaCTDBCreDateTime ();
  // setter for aspect oaCTDBCreDateTime
  protected abstract void setoaCTDBCreDateTime (Date oaCTDBCreDateTime);
  // getter for aspect reason
  public abstract String getreason ();
  // setter for aspect reason
  public abstract void setreason (String reason);
  // getter for aspect reasonFreeText
  public abstract String getreasonFreeText ();
  // setter for aspect reasonFreeText
  public abstract void setreasonFreeText (String reasonFreeText);
  // getter for aspect custOrderRef
  public abstract String getcustOrderRef ();
  // setter for aspect custOrderRef
  public abstract void setcustOrderRef (String custOrderRef);

  /**
   * Stays null until initialize() runs, and becomes null again if choosing the filter class fails.
   */
  public static String baseFilterClass = null ;

    @Override
    public ApItem getITEMVal() {
            throw new AssertionException("Function mellano.oms.oqs.OrderPool.getITEMVal() is not migrated yet");
}

    public String getItemCaptionVal() {
            throw new AssertionException("Function mellano.oms.oqs.OrderPool.getItemCaptionVal() is not migrated yet");
}

    public ErrorCode setItemCaptionVal(String newval) {
            throw new AssertionException("Function mellano.oms.oqs.OrderPool.setItemCaptionVal() is not migrated yet");
}

    /**
     * Delegates to the shared QsEntity counter, fixing the view type to pool so results are
     * counted for the pool view.
     */
    public void returnNumberOfResults(ListHolder io_resultObjs) {
               QsEntity.returnNumberOfResults(io_resultObjs,ViewTypeTP.pool);
    }

    public static ErrorCode getCompletedOrCancelledOrderActionsByUserId(String userId, ListSetHolder oResultList) {
                         throw new AssertionException("Function mellano.oms.oqs.OrderPool.getCompletedOrCancelledOrderActionsByUserId() is not migrated yet");
    }

    public static int getCounterCompletedOrCancelledOAByUserId(String userId) {
                     throw new AssertionException("Function mellano.oms.oqs.OrderPool.getCounterCompletedOrCancelledOAByUserId() is not migrated yet");
    }

    /**
     * Wraps the abstract getter so a persistence failure does not reach the caller: the exception
     * becomes message 3009 on the session stack and the result is null, which a caller cannot tell
     * apart from an unset id without checking the stack.
     */
    public String getOrderActionIdVal() {
      try
      {
        return getorderActionId();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
    }

    /**
     * Unlike the other Val readers this one has no try block, so any exception from
     * getcustomerId() reaches the caller; sortCB relies on it.
     */
    public String getCustomerIdVal() {
        return  getcustomerId();
    }

    public String getOrderActionReferenceNumberVal()
    {
                     throw new AssertionException("Function mellano.oms.oqs.OrderPool.getOrderActionReferenceNumberVal() is not migrated yet");
    }

    public String getOrderReferenceNumberVal() {
                     throw new AssertionException("Function mellano.oms.oqs.OrderPool.getOrderReferenceNumberVal() is not migrated yet");
    }

    public String getParentOrderActionReferenceNumberVal() {
                         throw new AssertionException("Function mellano.oms.oqs.OrderPool.getParentOrderActionReferenceNumberVal() is not migrated yet");
    }

    public ActionTypeTP.ActionType getOrderActionTypeVal() {throw new AssertionException("Function mellano.oms.oqs.OrderPool.getOrderActionTypeVal() is not migrated yet");
    }

    public String getServiceIdVal() {throw new AssertionException("Function mellano.oms.oqs.OrderPool.getServiceIdVal() is not migrated yet");
     }

    public DynOrderModeTP.DynOrderMode getOrderModeVal() {throw new AssertionException("Function mellano.oms.oqs.OrderPool.getOrderModeVal() is not migrated yet");
    }

    public int getOrderActionPriorityVal() {throw new AssertionException("Function mellano.oms.oqs.OrderPool.getOrderActionPriorityVal() is not migrated yet");
     }

    public Date getOrderActionDueDateVal() {    throw new AssertionException("Function mellano.oms.oqs.OrderPool.getOrderActionDueDateVal() is not migrated yet");
       }

    public OrderStatusTP.OrderStatus getOrderStatusVal() {  throw new AssertionException("Function mellano.oms.oqs.OrderPool.getOrderStatusVal() is not migrated yet");
      }

    public OrderActionStatusTP.OrderActionStatus getoaStatusVal() {throw new AssertionException("Function mellano.oms.oqs.OrderPool.getoaStatusVal() is not migrated yet");
     }

    public String getGroupNameVal() {       throw new AssertionException("Function mellano.oms.oqs.OrderPool.getGroupNameVal() is not migrated yet");
  }

    public String getCancelReasonVal() {
      throw new AssertionException("Function mellano.oms.oqs.OrderPool.getCancelReasonVal() is not migrated yet");
 }

    public String getOrderIdVal() {throw new AssertionException("Function mellano.oms.oqs.OrderPool.getOrderIdVal() is not migrated yet");
 }

    public OrderActionParentRelationTP.OrderActionParentRelation getParentRelationVal() { throw new AssertionException("Function mellano.oms.oqs.OrderPool.getParentRelationVal() is not migrated yet");
 }

    /**
     * Same error handling as getOrderActionIdVal: a failed read is reported on the session message
     * stack and yields null.
     */
    public String getReasonVal() {
        try
        {
                return getreason();
        }
        catch(Exception e)
        {
                IlMessage msg = new IlMessage(3009,e,true);
                IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public String getReasonFreeTextVal() {
        try{
                return getreasonFreeText();
        }
        catch(Exception e){
                IlMessage msg = new IlMessage(3009,e,true);
                IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * The customer order reference is read the same way, giving null on failure after the error
     * has been pushed to the stack.
     */
    public String getCustOrderRefVal() {
        try{
            return getcustOrderRef();
        }
        catch(Exception e)
        {
                IlMessage msg = new IlMessage(3009,e,true);
                IlSession.getSession().getMessageStack().push(msg);
        }

        return null;
    }



  /**
   * Chooses the filter class name in a fixed order: the team pool's filter when the GUI says team
   * pools are in use, otherwise the implementation class if it can be loaded, otherwise the base
   * filter.
   */
  private static String getBaseFilterClassName() {

        /* which filter to use ? */
      try
      {
            // When this returns true, the team filter name is used and no class loading is
            // attempted.
            if( Guiservices.useTeamOrderPool() )
            {
               return TeamOrderPool.filterClass;
            }
            else
            {
               try {
                     // The class is loaded by name only to see whether it is on the classpath; if
                     // it is missing, the ClassNotFoundException leads to the base filter's name
                     // rather than an error.
                     Class cls = Class.forName("mellano.oms.oqs.OrderPoolFilterImpl");
                     return cls.getName();
               }
               catch (ClassNotFoundException e) {
                    return OrderPoolFilterBase.class.getName();
               }
            }
      }
      catch(Exception e)
      {
                // Any other failure, for example from Guiservices, is reported on the session
                // stack and leaves the result null.
                IlMessage msg = new IlMessage(3009,e,true);
                IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
  }
  public static void initialize() {
      // Must be called before code that reads baseFilterClass, since the field is not filled in
      // anywhere else shown.
      baseFilterClass = getBaseFilterClassName();
  }

  public Success getCounter(String sql, ListHolder io_resultStrs) {
      // Passes the arguments to AssignmentPool.getCounter in swapped order (holder first, then the
      // SQL), so counting logic is shared with the assignment pool.
      return AssignmentPool.getCounter(io_resultStrs,sql);
  }

  public List executeQuery(String queryName, String queryName2, String item, boolean block) {
      try {
            // The filter class and this pool are passed along with the two query names, so the
            // shared ProcessPoolBase runs the query in the context of this pool.
            return ProcessPoolBase.getInstance().executeQuery(queryName, queryName2, item, block, getFilterClass(), this);
          }
      catch (Exception e)
          {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
          }
      // On failure the caller gets the shared immutable empty list, the same as a query that
      // matched nothing; only the message stack shows the error.
      return Collections.EMPTY_LIST;
  }

  private int handleRowNum (IlSession session, IlQueryHolder queryH) {
    int rowNum;
    rowNum = ProcessPoolBase.getInstance().handleRowNum(session, queryH,this);
    return rowNum;
  }

  public int getRowNum (IlSession session) {
    return 0;
  }

  public ListSet getCompletedOrCancelledByTeam() {
    try{
      // Two query names are passed (one with reasons, one without), together with the current
      // duration window, so ProcessPoolBase decides which one applies.
      return ProcessPoolBase.getInstance().getCompletedOrCancelledByTeam("queryCompletedOrCancelledByTeam","queryCompletedOrCancelledByTeamNoReason",getcompletedCancelledDuration(),this);
    } catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      // On error the caller gets the shared empty ListSet constant, which should not be modified.
      return EpiCollections.EMPTY_LISTSET;

  }

  public int getCounterCompletedOrCancelledByTeam() {
        try{
            // The team of the current session becomes the ORG_OWNER_ID filter, so the count
            // depends on who is logged in.
            String teamId = Utils.strCast(IlSession.getSession().getTeamVal());
            String sysdate = DateTime.getRequestedDateToOracle(null);
                // Counts order actions owned by the team with STATUS 'DO' or 'CA', CONFIGURATION
                // not 'Q', and an update time later than the date expression minus
                // completedCancelledDuration; with the default the clause reads "sysdate - '7'".
                String sql = "SELECT COUNT(*) FROM TBORDER_ACTION ORDAC WHERE "+
                                "ORDAC.ORG_OWNER_ID = '" + teamId + "' "+
                                " AND ORDAC.CTDB_UPD_DATETIME  > ( " + sysdate + " -  '" + completedCancelledDuration + "' ) " +
                                "AND (ORDAC.STATUS = 'DO' OR ORDAC.STATUS = 'CA') "+
                                "AND ORDAC.CONFIGURATION <> 'Q'";
                return ProcessPoolBase.getInstance().getCounterCompletedOrCancelledByTeam(sql,this);
            } catch (Exception e)
            {
              IlMessage msg = new IlMessage(3009,e,true);
              IlSession.getSession().getMessageStack().push(msg);
            }
        // Failure sentinel, one above Integer.MIN_VALUE, so it cannot be mistaken for a real
        // count; callers must test for it before using the value.
        return -2147483647;

    }

    /**
     * Orders pools by numeric customer id: for ids 12 and 30 the result is 12 - 30 = -18, so this
     * one sorts first. top must be a TeamOrderPool or the cast throws ClassCastException, and a
     * non-numeric id makes parseInt throw NumberFormatException.
     */
    public int sortCB(ProcessPool top) {
        return  Integer.parseInt(this.getCustomerIdVal()) - Integer.parseInt(((TeamOrderPool)top).getCustomerIdVal());
    }

    public String getFilterClass() {
        return  "";
    }

   public static int getCounterByQuery(String sql) {
        try{
            ProcessPoolBase.getInstance();
            // Runs the given SQL with the shared OrderPool instance as context; if getInstance()
            // failed, null is passed on as that context.
            return ProcessPoolBase.getCounterByQuery(sql,
                                        getInstance());
        } catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // The same negative sentinel as getCounterCompletedOrCancelledByTeam, returned after the
        // error has been pushed to the session stack.
        return -2147483647;
   }

   public static OrderPool getInstance() {
       try{
          if(orderPoolManager==null){
            // The instance is built by class name through Factory.CreateAnon, which is how a
            // concrete subclass of this abstract class is obtained; the result is cast back to
            // OrderPool.
            orderPoolManager =(mellano.oms.oqs.OrderPool)  Factory.CreateAnon("mellano.oms.oqs.OrderPool");
          }
          return orderPoolManager;

       }catch(Exception e){
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
         // On a creation failure nothing is cached, so the next call tries again; meanwhile
         // callers receive null.
         return null;
       }
   }
}
