/*
 * Builds a customer's order-action views. It loads the customer's order actions, takes the
 * canceling actions out of the list and links each one to the action it cancels, then loads the
 * orders those actions belong to. When assignment states were requested, it also loads the
 * assignments of the remaining actions, attaches them and orders them by the requested state
 * order. Last, it attaches full order and order-action objects to the views that ask for them, and
 * fetches the ones the lookup does not return in one batched query per type. Each step replaces
 * the shared query field with a fresh query, and later steps read the lists that earlier steps
 * filled.
 */
package mellano.oms.customerview;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public
class GetOrderActionsViews
    extends InnerServiceBase
{
  /**
   * Appended to the loaded where clause, so its %s takes the parameter added right after the
   * customer ID.
   */
  private static final String LINE_OF_BUSINESS_SQL =
    " AND C.LINE_OF_BUSINESS = %s";
  /**
   * Openers for IN lists built at run time with one %s per value; the builders close each list
   * with a parenthesis.
   */
  private static final String ORDER_ACTION_ID_IN_SQL = "ORDER_ACTION_ID IN (";
  private static final String ORDER_UNIT_ID_IN_SQL = "ORDER_UNIT_ID IN (";
  private static final String ASSIGNMENT_STATE_IN_SQL = " AND STATE IN (";
  // Input and output parameters
  protected String customerID;
  /**
   * Optional; null leaves the order-action query without a line-of-business filter.
   */
  protected String lineOfBusiness;
  /**
   * Null skips assignment loading entirely; an empty list loads assignments in any state and
   * leaves them unsorted; otherwise the list sets both the state filter and the sort order.
   */
  protected List<AssignmentStateTP.AssignmentState> requestedAssignemntStates;
  /**
   * Actions still shown after canceling actions are removed; the order, assignment and cancel-link
   * steps all read this list.
   */
  protected List<OrderActionView> orderActions = new ArrayList<OrderActionView>();
  // this is the list that all the OrderActionView are in, even the once that where "filtered out"
  // (e.g. canceling order actions).
  protected List<OrderActionView> allOrderActions = new ArrayList<OrderActionView>();
  protected List<OrderView> orders = new ArrayList<OrderView>();
  /**
   * Replaced by each query step; subclass hooks edit whichever query is current when they are
   * called.
   */
  protected IlQuery query;
  protected List<AssignmentView> assignmentViewsList;

  public
  void setCustomerID(String customerID)
  {
    this.customerID = customerID;
  }

  public
  void setLineOfBusiness(String lineOfBusiness)
  {
    this.lineOfBusiness = lineOfBusiness;
  }

  public
  void setRequestedAssignemntStates(List<AssignmentStateTP.AssignmentState> requestedAssignemntStates)
  {
    this.requestedAssignemntStates = requestedAssignemntStates;
  }

  public
  List<OrderActionView> getOrderActions()
  {
    return orderActions;
  }

  public
  List<OrderView> getOrders()
  {
    return orders;
  }

  @Override
  protected
  ErrorCode executeImpl()
  {
    // Canceling actions must be removed before the empty check, so that their IDs never reach the
    // order and assignment IN lists.
    queryOrderActions();
    handleCancelingOrderActions();
    // If every loaded action was a canceling one, or none were found, no further query runs and
    // success is still returned; this also keeps every IN list from being empty.
    if (!orderActions.isEmpty())
    {
      queryOrders();
      if (requestedAssignemntStates != null)
      {
        queryAssignments();
        connectAssignmentsToOrderActions();
      }

      getNeededOmOrders();
      getNeededOmOrderActions();
    }
    return ErrorCode.successCN;
  }

  private
  void queryOrderActions()
  {
    IlQueryHolder queryH = new IlQueryHolder();
    IlQuery.getTheQuery("OrderActionView", queryH);
    this.query = queryH.value;

    // The customer ID is added first so that it fills the first %s of the stored where clause; the
    // optional line-of-business value comes after it.
    query.addParameter(customerID);
    if (lineOfBusiness != null)
    {
      query.setwhereClause(query.getwhereClause() + LINE_OF_BUSINESS_SQL);
      query.addParameter(lineOfBusiness);
    }
    // Runs after the filters and parameters are in place and before execution, so an override can
    // still append clauses and parameters.
    additionalManipulationsToOrderActionsQueryHook();
    query.executeQuery(orderActions);
    // Copied before canceling actions are removed, so the full set is still there when
    // order-action objects are attached.
    allOrderActions.addAll(orderActions);
  }

  private
  void handleCancelingOrderActions()
  {
    // Removal goes through the iterator so the walk can go on; the inner loop only reads the list.
    Iterator<OrderActionView> it = orderActions.iterator();
    while (it.hasNext())
    {
      OrderActionView oav = it.next();
      // A canceling action's parent order unit ID names the action it cancels; it is linked to the
      // first remaining action with that ID, and stays unlinked if that action is not in the
      // result.
      if (oav.getParentRelation() == OrderActionParentRelationTP.CA)
      {
        // the current OA is a canceling OA, remove it from the collection.
        it.remove();
        String parentOrderUnit = oav.getParentOrderUnitID();
        // iterate over all order actions and connect it to the parent one
        // if exists in the query result...
        for (OrderActionView oav2 : orderActions)
        {
          if (oav2.getOrderActionID().equals(parentOrderUnit))
          {
            oav2.setCancelingOrderAction(oav);
            break;
          }
        }
      }
    }
  }

  protected
  void additionalManipulationsToOrderActionsQueryHook()
  {

  }

  private
  void queryOrders()
  {
    IlQueryHolder queryH = new IlQueryHolder();
    IlQuery.getTheQuery("OrderView", queryH);
    this.query = queryH.value;

    // The stored where clause is replaced, not appended to; for example, five actions spread over
    // two orders give ORDER_UNIT_ID IN (%s,%s) with two parameters.
    StringBuilder buf = new StringBuilder(ORDER_UNIT_ID_IN_SQL);
    // only unique orderIDs
    Set<String> orderIDs = new HashSet<String>();
    for (OrderActionView oav : orderActions)
    {
      orderIDs.add(oav.getOrderID());
    }

    boolean isFirst = true;
    for (String orderID : orderIDs)
    {
      if (!isFirst)
      {
        buf.append(",");
      }
      buf.append("%s");
      query.addParameter(orderID);
      isFirst = false;
    }
    buf.append(")");
    query.setwhereClause(buf.toString());
    additionalManipulationsToOrdersQueryHook();
    query.executeQuery(orders);
  }

  protected
  void additionalManipulationsToOrdersQueryHook()
  {

  }

  private
  void queryAssignments()
  {
    IlQueryHolder queryH = new IlQueryHolder();
    IlQuery.getTheQuery("AssignmentView", queryH);
    this.query = queryH.value;

    // prepare where clause
    StringBuilder buf = new StringBuilder(ORDER_ACTION_ID_IN_SQL);
    boolean isFirst = true;
    for (OrderActionView oav : orderActions)
    {
      if (!isFirst)
      {
        buf.append(",");
      }
      buf.append("%s");
      query.addParameter(oav.getOrderActionID());
      isFirst = false;
    }
    buf.append(")");

    // only query for the requested assignments states
    if (!requestedAssignemntStates.isEmpty())
    {
      buf.append(ASSIGNMENT_STATE_IN_SQL);
      isFirst = true;
      for (AssignmentStateTP.AssignmentState as : requestedAssignemntStates)
      {
        if (!isFirst)
        {
          buf.append(",");
        }
        buf.append("%s");
        query.addParameter(as.getCode());
        isFirst = false;
      }
      buf.append(")");
    }

    query.setwhereClause(buf.toString());
    additionalManipulationsToAssignmentsQueryHook();
    assignmentViewsList = new ArrayList<AssignmentView>();
    query.executeQuery(assignmentViewsList);
  }

  protected
  void additionalManipulationsToAssignmentsQueryHook()
  {

  }

  private
  void connectAssignmentsToOrderActions()
  {
    // Each assignment goes to the first view with a matching action ID; assignments with no
    // matching remaining action are not attached.
    for (AssignmentView av : assignmentViewsList)
    {
      String oaID = av.getOrderActionID();
      for (OrderActionView oav : orderActions)
      {
        if (oaID.equals(oav.getOrderActionID()))
        {
          oav.addAssignment(av);
          break;
        }
      }
    }

    // sort the assignments in each order action view according to the requested assignment states if needed..
    if (!requestedAssignemntStates.isEmpty())
    {
      for (OrderActionView oav : orderActions)
      {
        Collections.sort(oav.getAssignments(),
                         new AssignmentViewComparator());
      }
    }
  }

  private
  void getNeededOmOrders()
  {
    // Holds IDs of orders whose view asks for the order object and whose lookup returned null; all
    // of them are fetched in one IN query.
    List<String> requiredOrderIDs = new ArrayList<String>();
    for (OrderView ov : orders)
    {
      if (ov.isOmOrderNeeded())
      {
        OmOrder order = (OmOrder) Uti.isMem(OmOrder.class,
                                            ov.getOrderID());
        if (order != null)
        {
          ov.setOmOrder(order);
        }
        else
        {
          requiredOrderIDs.add(ov.getOrderID());
        }
      }
    }

    // query for remaining
    if (!requiredOrderIDs.isEmpty())
    {
      IlQueryHolder queryH = new IlQueryHolder();
      IlQuery.getTheQuery("order_list", queryH);
      this.query = queryH.value;

      // prepare where clause
      StringBuilder buf = new StringBuilder(ORDER_UNIT_ID_IN_SQL);
      boolean isFirst = true;
      for (String orderID : requiredOrderIDs)
      {
        if (!isFirst)
        {
          buf.append(",");
        }
        buf.append("%s");
        query.addParameter(orderID);
        isFirst = false;
      }
      buf.append(")");


      query.setwhereClause(buf.toString());
      List<OmOrder> omOrders = new ArrayList<OmOrder>();
      query.executeQuery(omOrders);

      // connect OmOrder to the corresponding orderView
      for (OmOrder omOrder : omOrders)
      {
        String orderID = omOrder.getOrderUnitIdVal();
        for (OrderView ov : orders)
        {
          if (orderID.equals(ov.getOrderID()))
          {
            ov.setOmOrder(omOrder);
            break;
          }
        }
      }
    }
  }

  private
  void getNeededOmOrderActions()
  {
    List<String> requiredOAIDs = new ArrayList<String>();
    // Walks allOrderActions, not orderActions, so canceling actions removed earlier still get
    // their order-action object.
    for (OrderActionView oav : allOrderActions)
    {
      if (oav.isOmOrderActionNeeded())
      {
        OmOrderAction oa = (OmOrderAction) Uti.isMem(OmOrderAction.class,
                                            oav.getOrderActionID());
        if (oa != null)
        {
          oav.setOmOrderAction(oa);
        }
        else
        {
          requiredOAIDs.add(oav.getOrderActionID());
        }
      }
    }
    if (!requiredOAIDs.isEmpty())
    {
      IlQueryHolder queryH = new IlQueryHolder();
      IlQuery.getTheQuery("queryOrderActionsNoFilter", queryH);
      this.query = queryH.value;

      // prepare where clause
      StringBuilder buf = new StringBuilder(ORDER_UNIT_ID_IN_SQL);
      boolean isFirst = true;
      for (String oaID : requiredOAIDs)
      {
        if (!isFirst)
        {
          buf.append(",");
        }
        buf.append("%s");
        query.addParameter(oaID);
        isFirst = false;
      }
      buf.append(")");


      query.setwhereClause(buf.toString());
      List<OmOrderAction> omOrderActions= new ArrayList<OmOrderAction>();
      query.executeQuery(omOrderActions);

      // connect OmOrderAction to the corresponding orderActionView
      for (OmOrderAction omOA : omOrderActions)
      {
        String oaID = omOA.getOrderUnitIdVal();
        for (OrderActionView oav : allOrderActions)
        {
          if (oaID.equals(oav.getOrderActionID()))
          {
            oav.setOmOrderAction(omOA);
            break;
          }
        }
      }
    }
  }

  /**
   * Orders assignments by where their state sits in the requested list: for requested [A, B], B
   * has index 1 and A has index 0, so comparing B with A gives 1 and A sorts first. A state not in
   * the list has index -1 and sorts before all listed states.
   */
  private
  class AssignmentViewComparator
    implements Comparator<AssignmentView>
  {
    @Override
    public
    int compare(AssignmentView o1,
                AssignmentView o2)
    {
      return requestedAssignemntStates.indexOf(o1.getAssignmentState()) -
             requestedAssignemntStates.indexOf(o2.getAssignmentState());
    }
  }
}
