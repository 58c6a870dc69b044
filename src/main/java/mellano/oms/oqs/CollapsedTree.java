/*
 * Models a persistent, non-transactional order-tree entity whose attribute accessors are abstract
 * and backed by a subclass, plus static helpers that load and count tree rows. Static query
 * methods fetch a named NativeQuery through IlQuery, bind parameters, optionally pass it through a
 * filter, run it and append the rows to a caller-supplied ListSetHolder. Errors are not thrown:
 * each method pushes an IlMessage onto the current IlSession's message stack and returns
 * ErrorCode.errorCN, BooleanValTP.FALSE, null or the sentinel -2147483647. Shared static state is
 * a lazily created anonymous instance and two tunable settings, treeRownum and showFutureOUInTree.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apqs.QsEntity;
import mellano.oms.infra.CaseServerQuery;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.Success;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.ViewTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;

import java.util.Date;
import java.util.List;

/**
 * Subclasses supply the storage for the abstract get/set pairs; the public *Val methods wrap those
 * getters so a failing read becomes a stack message and null instead of an exception.
 */
public abstract class CollapsedTree extends QsEntity
  implements Persistent, NonTransactional
{



  /**
   * String settings attached to the class, giving the no-transaction flag and the primary-key
   * attribute name.
   */
  public final static String atch$CollapsedTree$NoTransaction = "yes";
  public final static String atch$CollapsedTree$PrimaryKey = "ObjName";

  /**
   * Looks up an existing entity by primary key through the current DataManager and casts the
   * result to IlEntity.
   */
  public static IlEntity find( String pk )
  {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(CollapsedTree.class, pk);
  }

  /**
   * Creates a new persistent instance under the given key; unlike the query helpers, a
   * DataManagerException propagates to the caller.
   */
  public static IlEntity create( String pk )
    throws DataManagerException
  {
    return (IlEntity) DataManagerFactory.get().create(CollapsedTree.class, pk);
  }



  /**
   Retrieve the attribute value
  */public abstract String getorderUnitId ();

  /**
   Set the attribute value
  */public abstract void setorderUnitId ( String orderUnitId );

  /**
   Retrieve the attribute value
  */public abstract DynOrderModeTP.DynOrderMode getorderMode ();

  /**
   Set the attribute value
  */public abstract void setorderMode ( DynOrderModeTP.DynOrderMode orderMode );

  /**
   Retrieve the attribute value
  */public abstract String getorderReferenceNumber ();

  /**
   Set the attribute value
  */public abstract void setorderReferenceNumber ( String orderReferenceNumber );

  /**
   Retrieve the attribute value
  */public abstract Date getapplicationDate ();

  /**
   Set the attribute value
  */public abstract void setapplicationDate ( Date applicationDate );

  /**
   Retrieve the attribute value
  */public abstract OrderStatusTP.OrderStatus getorderStatus ();

  /**
   Set the attribute value
  */public abstract void setorderStatus ( OrderStatusTP.OrderStatus orderStatus );

  /**
   Retrieve the attribute value
  */public abstract String getorganizationOwnerId ();

  /**
   Set the attribute value
  */public abstract void setorganizationOwnerId ( String organizationOwnerId );

  /**
   Retrieve the attribute value
  */public abstract Date getoCTDBCreDateTime ();

  /**
   Set the attribute value
  */public abstract void setoCTDBCreDateTime ( Date oCTDBCreDateTime );

  /**
   Retrieve the attribute value
  */public abstract String getos_extOrderRefNum ();

  /**
   Set the attribute value
  */public abstract void setos_extOrderRefNum ( String os_extOrderRefNum );

  /**
   Retrieve the attribute value
  */protected abstract String getm_projectName ();

  /**
   Set the attribute value
  */protected abstract void setm_projectName ( String m_projectName );



  /**
   Shared anonymous instance, created on first use
  */private static CollapsedTree tree = null;

  /**
   * Builds one anonymous instance through Factory.CreateAnon on the first call and returns that
   * same object on later calls.
   */
  public static CollapsedTree getInstance ( )
  {
    if (tree == null)
      tree = (CollapsedTree)Factory.CreateAnon (CollapsedTree.class);
    return tree;
  }

  /**
   * Public, mutable setting with a default of 150; in this class it is only read and written
   * through its accessors.
   */
  public static int treeRownum = 150;
  public static int gettreeRownum() { return treeRownum; }
  /**
       a setter method for the static variable treeRownum
       @param newval the new value of the variable
     */
  public static void settreeRownum( int newval ) { treeRownum = newval; }
  /**
   * Defaults to true and can be changed at runtime through setshowFutureOUInTree.
   */
  public static boolean showFutureOUInTree = true;
  public static boolean getshowFutureOUInTree() { return showFutureOUInTree; }
  /**
       a setter method for the static variable showFutureOUInTree
       @param val the new value of the variable
     */
  public static void setshowFutureOUInTree( boolean val ) { showFutureOUInTree = val; }

  /**
    retrieve wheher to show future order unit in tree, the default is true
    @return true if to show future order unit in tree.
    */
  public static boolean isShowFutureOUInTree()
  {
    try
    {

      return showFutureOUInTree;

    }
    catch (Exception temp_ex_fuse)
    {
      IlMessage errorMessage = new IlMessage(3009, temp_ex_fuse, true);
      IlSession.getSession().getMessageStack().push(errorMessage);
      return false;
    }

  }

  /**
      Searches all orders for a given customer.
   */
  public static ErrorCode queryByCustomerId ( String customerId, ListSetHolder oResultList ) {
    // ilQuery starts as null and is handed to the holder so that getTheQuery can put the named
    // query into it.
    NativeQuery ilQuery = null;
    List lResultList = new TypedList(Object.class);
    try
    {

      IlQueryHolder ilQueryH;
      ilQueryH = new IlQueryHolder(ilQuery);
      // On lookup failure this pushes message 586 with an empty parameter list and clears the
      // caller's list, so callers see an empty result together with errorCN.
      if(IlQuery.getTheQuery("queryByCustomerId", ilQueryH) != ErrorCode.successCN )
      {
        ilQuery = (NativeQuery)(ilQueryH.value);
        IlSession.getSession().getMESSAGE_STACKVal().push(586, new TypedList(String.class),null, null, null, null,0);
        // Requires oResultList.value to be non-null; unlike queryByOrderId, this path uses the
        // caller's list object directly.
        oResultList.value.clear();
        return ErrorCode.errorCN;
      }
      ilQuery = (NativeQuery)(ilQueryH.value);

      StringHolder customerIdH;
      // The id goes in through a StringHolder and is read back, so whatever value the query leaves
      // there is the one passed on to the filter step.
      customerIdH = new StringHolder(customerId);
      ilQuery.addParameter(customerIdH);
      customerId =  customerIdH.value;

      // The second bind parameter is the current date in Oracle time format, so the query is
      // evaluated against the moment of the call.
      String sysdate = DateTime.toOracleTime(DateTime.getDate());
      ilQuery.addParameter(sysdate);

      NativeQueryHolder ilQueryH2;

      ilQueryH2 = new NativeQueryHolder(ilQuery);
      // The filter step may replace the query inside the holder with a version adjusted for this
      // customer using OqsTreeViewFilterBase, which is why ilQuery is re-read from ilQueryH2
      // afterwards.
      if(FilterBase.getFilterAndUpdateQuery(ilQueryH2, customerId, OqsTreeViewFilterBase.class) != ErrorCode.successCN)
      {
        ilQuery = (NativeQuery)(ilQueryH2.value);
        oResultList.value.clear();
        return ErrorCode.errorCN;
      }
      ilQuery = (NativeQuery)(ilQueryH2.value);

      // executeQuery appends its rows into lResultList; a failure pushes message 586 and clears
      // the caller's list, as in the lookup step.
      if (ilQuery.executeQuery(lResultList) != ErrorCode.successCN ) {
        IlSession.getSession().getMESSAGE_STACKVal().push(586, new TypedList(String.class),null, null, null, null,0);
        oResultList.value.clear();
        return ErrorCode.errorCN;
      }

      // Only ordered queries pass through QsEntity.returnNumberOfResults for the tree view type,
      // and the holder's possibly replaced list is then wrapped in a ProtectableList.
      if(ilQuery.hasOrderBy())
      {
        ListHolder lResultListH;
        lResultListH = new ListHolder(lResultList);
        QsEntity.returnNumberOfResults(lResultListH, ViewTypeTP.tree);
        lResultList = new ProtectableList(lResultListH.value );
      }

      // Rows are appended, so entries already in the caller's set stay there on success.
      oResultList.value.addAll(lResultList);


      return ErrorCode.successCN;

    }
    catch (Exception temp_ex_fuse)
    {
      // Any exception is reported as message 3009 carrying that exception; the caller's list is
      // not cleared on this path.
      IlMessage errorMessage = new IlMessage(3009, temp_ex_fuse, true);
      IlSession.getSession().getMessageStack().push(errorMessage);
      return ErrorCode.errorCN;
    }

  }

  public static ErrorCode queryByOrderId(String orderId,ListSetHolder oResultList){

    try {
      // Replaces the holder's value with a ProtectableListSet built from the old value, so callers
      // must read oResultList.value after the call rather than keep the earlier reference.
      oResultList.value = new ProtectableListSet(oResultList.value);
      IlQueryHolder ilQueryH = new IlQueryHolder();
      if(IlQuery.getTheQuery("queryCollapsedByOrderId", ilQueryH) != ErrorCode.successCN )
      {
        IlMessage msg = new IlMessage(586);
        IlSession.getSession().getMessageStack().push(msg);
        oResultList.value.clear();
        return ErrorCode.errorCN;
      }
      NativeQuery ilQuery = (NativeQuery)(ilQueryH.value);
      // The order id is the only bind parameter; no date and no filter are applied on this path,
      // unlike the customer path.
      ilQuery.addParameter(orderId);
      List lResultList = new TypedList(Object.class);
      if (ilQuery.executeQuery(lResultList) != ErrorCode.successCN )
      {
        IlMessage msg = new IlMessage(586);
        IlSession.getSession().getMessageStack().push(msg);
        oResultList.value.clear();
        return ErrorCode.errorCN;
      }

      // Rows are added without the ORDER BY handling used by queryByCustomerId.
      oResultList.value.addAll(lResultList);
      return ErrorCode.successCN;
    }
    catch(Exception e)  {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  /**
       According to the customer Id parameter or the order id parameter return all relevant
      orders in tree
        1. if customer Id is not null call queryByCustomerId
        2. if order Id is not null call queryByOrderId
      If the two are not null customer Id will win .

   */
  public static ErrorCode openOrdersTree ( String customerId, String orderId, ListSetHolder o_resultList ) {
    try
    {
      ErrorCode stat = null;
      if (customerId != null)
      {
        stat = queryByCustomerId(customerId,o_resultList);
      }
      else if (orderId != null)
      {
        stat = queryByOrderId( orderId , o_resultList);
      }
      else
      {
        // With both ids null it returns errorCN without pushing any message and without touching
        // o_resultList.
        return ErrorCode.errorCN;
      }
      // stat is whatever code the chosen query method returned, so the error details come from
      // that method's stack messages.
      return stat;
    }
    catch (Exception temp_ex_fuse)
    {
      IlMessage errorMessage = new IlMessage(3009, temp_ex_fuse, true);
      IlSession.getSession().getMessageStack().push(errorMessage);
      return ErrorCode.errorCN;
    }

  }

  /**
     Returns the number of the customer's orders that are not in STATUS DO
     and are either active (IS_ACTIVE = '1') or inactive (IS_ACTIVE = '0')
     with STATUS TC. -2147483647 marks an invalid result.
   */
  public static int getCounterOrdersByCustomerId(String iCustomerId) {
    try {
      // A null id pushes message 22 and returns -2147483647, which is Integer.MIN_VALUE + 1.
      if( iCustomerId == null ) {
        IlMessage msg = new IlMessage(22);
        IlSession.getSession().getMessageStack().push(msg);
        return -2147483647;
      }

      // quotes are doubled so the id stays inside the SQL literal
      String sql = "SELECT COUNT(*) FROM TBORDER ORD " + " WHERE ORD.CUSTOMER_ID = '"
          + iCustomerId.replace("'", "''")
          + "' AND ((ORD.STATUS != 'DO' AND (ORD.IS_ACTIVE = '1' OR (ORD.IS_ACTIVE = '0' AND ORD.STATUS = 'TC'))))";

      // getCounter fills the list through the holder, and the list is read back because the holder
      // may carry a different list object afterwards.
      List resultList = new TypedList(String.class);
      ListHolder resultListH= new ListHolder(resultList);
      Success resStatus= AssignmentPool.getCounter(resultListH, sql);
      resultList= (List)resultListH.value;

      // A failed status or an empty result both push message 387 with an empty argument and yield
      // the sentinel.
      if (resStatus != Success.succeedCN || resultList.isEmpty())
      {
        IlMessage msg = new IlMessage(387, "");
        IlSession.getSession().getMessageStack().push(msg);
        return -2147483647;
      }

      // Only the first row is used; for example a returned "12" gives 12, while text that is not
      // an integer throws NumberFormatException, which the catch turns into message 3009 and the
      // sentinel.
      int counter = Integer.parseInt((String)resultList.get(0));
      // A parsed count equal to the sentinel pushes message 387 but is still returned as the
      // value.
      if(counter == -2147483647) {
        IlMessage msg = new IlMessage(387, "");
        IlSession.getSession().getMessageStack().push(msg);
      }

      return counter;
    } catch (Exception temp_ex_fuse) {
      IlMessage errorMessage = new IlMessage(3009, temp_ex_fuse, true);
      IlSession.getSession().getMessageStack().push(errorMessage);
      return -2147483647;
    }

  }

  public static BooleanValTP.BooleanVal isOrderUnitHasRemarks ( String iOrderUnitId )
  {
    try
    {

      String errMsg = null;
      boolean result = false;

      // A null id pushes message 398 naming the parameter and answers FALSE rather than an error
      // code.
      if (iOrderUnitId == null)
      {
        IlMessage i_msg = new IlMessage(398,
            "i_orderUnitId"
        );
        IlSession.getSession().getMESSAGE_STACKVal().push(i_msg);
        return BooleanValTP.FALSE;
      }

      StringHolder errMsgH;
      errMsgH = new StringHolder(errMsg);
      // The id is passed through Utils.strCast, and any error text comes back in errMsgH rather
      // than as an exception.
      result = CaseServerQuery.isElementHasRemarks(
          Utils.strCast
              (iOrderUnitId)
          ,
          errMsgH
                                                  );
      errMsg =  errMsgH.value;

      // Any non-null error text wins over the boolean result: FALSE is returned even if result was
      // true.
      if (errMsg != null)
      {

        //Business Error
        IlMessage i_msg = new IlMessage(
            586
        );
        IlSession.getSession().getMESSAGE_STACKVal().push(i_msg);
        return BooleanValTP.FALSE;
      }

      if (result)
      {
        return BooleanValTP.TRUE;
      }
      return BooleanValTP.FALSE;

    }
    catch (Exception temp_ex_fuse)
    {
      IlMessage errorMessage = new IlMessage(3009, temp_ex_fuse, true);
      IlSession.getSession().getMessageStack().push(errorMessage);
      // The exception path returns null, not FALSE, so callers can get TRUE, FALSE or null.
      return null;
    }

  }

  /**
   * Each *Val method below follows the same pattern: call the abstract getter, and on any
   * exception push message 3009 with it and return null, so null can mean either an unset
   * attribute or a failed read.
   */
  public String getOrderUnitIdVal()
  {
    try
    {

      return this.getorderUnitId();

    }
    catch (Exception temp_ex_fuse)
    {
      IlMessage errorMessage = new IlMessage(3009, temp_ex_fuse, true);
      IlSession.getSession().getMessageStack().push(errorMessage);
      return null;
    }

  }

  public DynOrderModeTP.DynOrderMode getOrderModeVal()
  {
    try
    {

      return this.getorderMode();

    }
    catch (Exception temp_ex_fuse)
    {
      IlMessage errorMessage = new IlMessage(3009, temp_ex_fuse, true);
      IlSession.getSession().getMessageStack().push(errorMessage);
      return null;
    }

  }

  public String getOrderReferenceNumberVal()
  {
    try
    {

      return this.getorderReferenceNumber();

    }
    catch (Exception temp_ex_fuse)
    {
      IlMessage errorMessage = new IlMessage(3009, temp_ex_fuse, true);
      IlSession.getSession().getMessageStack().push(errorMessage);
      return null;
    }

  }

  public Date getApplicationDateVal()
  {
    try
    {

      return this.getapplicationDate();

    }
    catch (Exception temp_ex_fuse)
    {
      IlMessage errorMessage = new IlMessage(3009, temp_ex_fuse, true);
      IlSession.getSession().getMessageStack().push(errorMessage);
      return null;
    }

  }

  public OrderStatusTP.OrderStatus getOrderStatusVal()
  {
    try
    {

      return this.getorderStatus();

    }
    catch (Exception temp_ex_fuse)
    {
      IlMessage errorMessage = new IlMessage(3009, temp_ex_fuse, true);
      IlSession.getSession().getMessageStack().push(errorMessage);
      return null;
    }

  }

  public String getOrganizationOwnerIdVal()
  {
    try
    {

      return this.getorganizationOwnerId();

    }
    catch (Exception temp_ex_fuse)
    {
      IlMessage errorMessage = new IlMessage(3009, temp_ex_fuse, true);
      IlSession.getSession().getMessageStack().push(errorMessage);
      return null;
    }

  }

  public String getOs_extOrderRefNumVal()
  {
    try
    {

      return this.getos_extOrderRefNum();

    }
    catch (Exception temp_ex_fuse)
    {
      IlMessage errorMessage = new IlMessage(3009, temp_ex_fuse, true);
      IlSession.getSession().getMessageStack().push(errorMessage);
      return null;
    }

  }

  /**
   * Makes the protected project-name attribute readable from outside through the same
   * error-wrapping pattern.
   */
  public String getProjectNameVal()
  {
    try
    {

      return this.getm_projectName();

    }
    catch (Exception temp_ex_fuse)
    {
      IlMessage errorMessage = new IlMessage(3009, temp_ex_fuse, true);
      IlSession.getSession().getMessageStack().push(errorMessage);
      return null;
    }

  }


  /**
       This function will update the number of expected
      result being returned for the given order mode.
   */
  public void returnNumberOfResults ( ListHolder io_resultObjs )
  {
    // Instance shortcut that always applies the tree view type to the caller's holder.
    QsEntity.returnNumberOfResults(
        io_resultObjs
        ,ViewTypeTP.tree
                                  );
  }


  /**
       Return OqsTreeViewFilterBase filter's full class name
   */
  public String getFilterClass ()
  {
    // Returns a fixed string; no class lookup happens here.
    return "mellano.oms.oqs.OqsTreeViewFilterBase.class";
  }


  /*
     This function takes an sql string and results list holder,
     calls the native query and return the result.*/
  public Success getCounter ( String sql, ListHolder io_resultStrs )
  {
    // The argument order differs from the static call: this method takes sql first, while
    // AssignmentPool.getCounter takes the holder first.
    return mellano.oms.oqs.AssignmentPool.getCounter(
        io_resultStrs
        ,sql
                                                   );
  }

}
