/*
 * Read-only plan-view entity for an order action, found or created by primary key through the data
 * manager, with abstract property accessors and wrapping getters. getTasks delegates to
 * TaskForPlanView. getSubordinateOrderActions runs the named query QueryByParentOrderUnitId, sets
 * each row's duration from its start and end dates, and collects the rows into a ListSet. Each
 * ...Val getter, getITEMVal, getTasks and getSubordinateOrderActions catches any exception, pushes
 * an IlMessage with code 3009 onto the session message stack and returns a fallback: null,
 * EMPTY_LISTSET, or -2147483647 for ints. Callers therefore learn of failures only through that
 * message stack, never from a thrown exception.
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
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apqs.QsEntity;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;

import java.util.Date;
import java.util.List;

/**
 * Object view Entity whose primary key for objects is the ObjName.
 */
public abstract class OrderActionForPlanView extends QsEntity implements Persistent, NonTransactional {

  /**
   * Metadata string constants: the no-transaction flag, "ObjName" as the primary-key attribute,
   * and signature strings for the two static query methods.
   */
  public static final String atch$OrderActionForPlanView$NoTransaction = "yes";
  public static final String atch$OrderActionForPlanView$PrimaryKey = "ObjName";
  public static final String atch$getTasks$Signature = "mellano.oms.oqs.TaskForPlanView[] getTasks( java.lang.String)";
  public static final String atch$getSubordinateOrderActions$Signature =
    "mellano.oms.oqs.OrderActionForPlanView[] getSubordinateOrderActions( java.lang.String)";

  /**
   * Primary-key lookup through the data manager; unlike the getters below it has no catch, so
   * failures reach the caller.
   */
  public static IlEntity find(final String pk) {

    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(OrderActionForPlanView.class, pk);
  }

  /**
   * Creates an entity under the given key; DataManagerException propagates to the caller.
   */
  public static IlEntity create(final String pk) throws DataManagerException {

    return (IlEntity)DataManagerFactory.get().create(OrderActionForPlanView.class, pk);
  }

  /**
   * Abstract raw accessors with no body here; the ...Val getters below call them inside a try, so
   * a failing read is reported on the message stack rather than thrown.
   */
  public abstract String getorderUnitId();

  public abstract void setorderUnitId(String val);

  public abstract Date getstartDate();

  public abstract void setstartDate(Date val);

  public abstract Date getendDate();

  public abstract void setendDate(Date val);

  public abstract int getduration();

  public abstract void setduration(int duration);

  public abstract OrderActionStatusTP.OrderActionStatus getorderActionStatus();

  public abstract void setorderActionStatus(OrderActionStatusTP.OrderActionStatus val);

  public abstract DynServiceTypeTP.DynServiceType getserviceType();

  public abstract void setserviceType(DynServiceTypeTP.DynServiceType val);

  public abstract String getserviceId();

  public abstract void setserviceId(String val);

  public abstract ActionTypeTP.ActionType getorderActionType();

  public abstract void setorderActionType(ActionTypeTP.ActionType val);

  public abstract String getname();

  public abstract void setname(String val);

  public abstract String getorganizationOwnerId();

  public abstract void setorganizationOwnerId(String val);

  public abstract BooleanValTP.BooleanVal getisActive();

  public abstract void setisActive(BooleanValTP.BooleanVal val);

  public abstract ConfigurationTP.Configuration getorderActionConfig();

  public abstract void setorderActionConfig(ConfigurationTP.Configuration val);

  public abstract int getquantity();

  public abstract void setquantity(int val);

  public abstract OrderActionParentRelationTP.OrderActionParentRelation getparentRelation();

  public abstract void setparentRelation(OrderActionParentRelationTP.OrderActionParentRelation val);

  /**
   * Returns the tasks of the given order action.
   *
   * @param orderUnitId
   *          uniquely identifies an orderAction
   * @return ListSet
   * @see ListSet
   * @see TaskForPlanView
   * @see TaskForPlanView#getByOrderActionIdFactory(java.lang.String)
   */

  public static ListSet getTasks(final String orderUnitId) {

    try {
      // Any exception from the lookup is caught below, so callers get an empty ListSet instead of
      // null or a thrown exception.
      return TaskForPlanView.getByOrderActionIdFactory(orderUnitId);
    } catch (final Exception $$ex) {

      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return EpiCollections.EMPTY_LISTSET;
  }

  /**
   * The item of the order action, loaded by the order unit id when not yet set.
   */

  @Override
  public ApItem getITEMVal() {

    try {
      // Lazy load: the item is fetched by this action's order unit id only while none is set, and
      // later calls return the stored item.
      if (getITEM() == null) {
        initItemByOAId(getorderUnitId());
      }

      return getITEM();
    } catch (final Exception $$ex) {

      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    // Reached only after an exception, so null here means the load or read failed and a message
    // was pushed.
    return null;
  }

  /**
   * Returns the order actions under the given parent order unit, with their duration set to the days between start and end date.
   *
   * @param parentOrderUnitId
   *          ID of parent order unit
   * @return ListSet of OrderUnits
   * @see ListSet
   */

  public static ListSet getSubordinateOrderActions(String parentOrderUnitId) {

    try {

      IlQuery ilQuery = null;
      final List resultList = new TypedList(Object.class);
      final ListSet orderActions = new TypedListSet(OrderActionForPlanView.class);
      final List msgParams = new TypedList(String.class);
      OrderActionForPlanView orderAction = null;
      double oaDuration = Double.NaN;

      // A null parent id is rejected before any query is fetched, with a message naming the
      // parameter.
      if (parentOrderUnitId == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(398, EpiCollections.singletonTypedList(String.class, "parentOrderUnitId"), null,
          null, null, null, 0);
        return EpiCollections.EMPTY_LISTSET;
      }

      // getTheQuery hands the query back through this holder, so the value must be read from it
      // after the call.
      final IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
      // Named-query lookup; any non-success code pushes a message and returns an empty ListSet.
      if (IlQuery.getTheQuery("QueryByParentOrderUnitId", ilQueryH) != ErrorCode.successCN) {
        ilQuery = ilQueryH.value;
        IlSession.getSession().getMESSAGE_STACKVal().push(586, new TypedList(String.class), null, null, null, null, 0);
        return EpiCollections.EMPTY_LISTSET;
      }

      ilQuery = ilQueryH.value;
      // A success code alone does not guarantee that a query came back, so null is checked
      // separately.
      if (ilQuery == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(387, EpiCollections.singletonTypedList(String.class, "ilQuery"), null, null,
          null, null, 0);
        return EpiCollections.EMPTY_LISTSET;
      }

      // The id travels in a holder and is read back afterward, so later steps use whatever value
      // addParameter left in it.
      final StringHolder parentOrderUnitIdH = new StringHolder(parentOrderUnitId);
      if (ilQuery.addParameter(parentOrderUnitIdH) != ErrorCode.successCN) {
        parentOrderUnitId = parentOrderUnitIdH.value;
        // The message parameters are the id as a string, then the query name, in that order.
        msgParams.add(Utils.strCast(parentOrderUnitId));
        msgParams.add("QueryByParentOrderUnitId");
        IlSession.getSession().getMESSAGE_STACKVal().push(411, msgParams, null, null, null, null, 0);
        return EpiCollections.EMPTY_LISTSET;
      }

      parentOrderUnitId = parentOrderUnitIdH.value;

      // Rows are written into resultList; a failed execute returns an empty set rather than
      // partial results.
      if (ilQuery.executeQuery(resultList) != ErrorCode.successCN) {
        IlSession.getSession().getMESSAGE_STACKVal().push(586, new TypedList(String.class), null, null, null, null, 0);
        return EpiCollections.EMPTY_LISTSET;
      }

      for (final Object entry : resultList) {
        // Each row is cast to this type, so a row of any other type throws and the catch below
        // returns an empty ListSet.
        orderAction = (OrderActionForPlanView)entry;

        // Without both dates no difference can be computed, so the duration is set to 0.
        if (orderAction.getstartDate() == null || orderAction.getendDate() == null) {
          orderAction.setduration(0);
        } else {

          final DoubleHolder oaDurationH = new DoubleHolder(oaDuration);
          // The day difference is written into the holder and read back on the next line.
          DateTime.getDiffInDays(orderAction.getendDate(), orderAction.getstartDate(), oaDurationH);
          oaDuration = oaDurationH.value;

          // Unknown, zero and negative differences all give 0; a positive value is truncated, so
          // 3.6 days becomes 3 and 0.4 days becomes 0.
          if (Uti.unknown(oaDuration) || (oaDuration <= 0.0)) {
            orderAction.setduration(0);
          } else {
            orderAction.setduration((int)oaDuration);
          }
        }
        // The duration is set on the entity itself before it is added, so callers see the computed
        // value on each returned row.
        orderActions.add(orderAction);
      }
      return orderActions;
    } catch (final Exception $$ex) {

      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    // Reached only after an exception; the earlier failure paths return the same empty set
    // directly.
    return EpiCollections.EMPTY_LISTSET;
  }

  /**
   * The order actions's duration is the number of days difference between the order action's start date and the order action's end date.
   */

  public int getDurationVal() {

    int durationVal;

    try {

      // Returns the stored duration unchanged; the day computation happens only in
      // getSubordinateOrderActions.
      durationVal = getduration();

    } catch (final Exception $$ex) {

      // -2147483647 is Integer.MIN_VALUE + 1 and is returned only when the read throws.
      durationVal = -2147483647;
      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return durationVal;
  }

  /**
   * The end date of the order action
   */

  public Date getEndDateVal() {

    Date endDateVal;

    try {

      endDateVal = getendDate();

    } catch (final Exception $$ex) {

      // null here means the read threw; a null stored end date is returned from the try with no
      // message pushed.
      endDateVal = null;
      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return endDateVal;
  }

  /**
   * The name of the order action
   */

  public String getNameVal() {

    String nameVal;

    try {

      nameVal = getname();

    } catch (final Exception $$ex) {

      nameVal = null;
      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return nameVal;
  }

  /**
   * The status of the order action
   */

  public OrderActionStatusTP.OrderActionStatus getOrderActionStatusVal() {

    OrderActionStatusTP.OrderActionStatus orderActionStatusVal;

    try {

      orderActionStatusVal = getorderActionStatus();

    } catch (final Exception $$ex) {

      // Same wrapping as the getters above: on failure the result is null and the message carries
      // the caught exception.
      orderActionStatusVal = null;
      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return orderActionStatusVal;
  }

  /**
   * The type of the order action
   */

  public ActionTypeTP.ActionType getOrderActionTypeVal() {

    ActionTypeTP.ActionType orderActionTypeVal;

    try {

      orderActionTypeVal = getorderActionType();

    } catch (final Exception $$ex) {

      orderActionTypeVal = null;
      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return orderActionTypeVal;
  }

  /**
   * The ID of the order action
   */

  public String getOrderUnitIdVal() {

    String orderUnitIdVal;

    try {

      orderUnitIdVal = getorderUnitId();

    } catch (final Exception $$ex) {

      orderUnitIdVal = null;
      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return orderUnitIdVal;
  }

  /**
   * The ID of the service that belongs to the order action
   */

  public String getServiceIdVal() {

    String serviceIdVal;

    try {

      serviceIdVal = getserviceId();

    } catch (final Exception $$ex) {

      // A thrown read yields null, the same value as an unset service id, so only the message
      // stack tells them apart.
      serviceIdVal = null;
      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return serviceIdVal;
  }

  /**
   * The type of the service that belongs to the order action
   */

  public DynServiceTypeTP.DynServiceType getServiceTypeVal() {

    DynServiceTypeTP.DynServiceType serviceTypeVal;

    try {

      serviceTypeVal = getserviceType();

    } catch (final Exception $$ex) {

      serviceTypeVal = null;
      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return serviceTypeVal;
  }

  /**
   * The start date of the order action
   */

  public Date getStartDateVal() {

    Date startDateVal;

    try {

      startDateVal = getstartDate();

    } catch (final Exception $$ex) {

      startDateVal = null;
      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return startDateVal;
  }

  /**
   * The organization Id that owns the order action
   */

  public String getOrganizationOwnerIdVal() {

    String organizationOwnerIdVal;

    try {

      organizationOwnerIdVal = getorganizationOwnerId();

    } catch (final Exception $$ex) {

      organizationOwnerIdVal = null;
      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return organizationOwnerIdVal;
  }

  /**
   * Indicates if the order action is active
   */

  public BooleanValTP.BooleanVal getIsActiveVal() {

    BooleanValTP.BooleanVal isActiveVal;

    try {

      isActiveVal = getisActive();

    } catch (final Exception $$ex) {

      isActiveVal = null;
      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return isActiveVal;
  }

  /**
   * The configuration of the order action
   */

  public ConfigurationTP.Configuration getOrderActionConfigVal() {

    ConfigurationTP.Configuration orderActionConfigVal;

    try {

      orderActionConfigVal = getorderActionConfig();

    } catch (final Exception $$ex) {

      orderActionConfigVal = null;
      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return orderActionConfigVal;
  }

  /**
   * The quantity of items that belongs to the order action
   */

  public int getQuantityVal() {

    int quantityVal;

    try {

      quantityVal = getquantity();

    } catch (final Exception $$ex) {

      // As in getDurationVal, a failed read returns -2147483647 rather than 0, which keeps it
      // apart from a stored quantity of 0.
      quantityVal = -2147483647;
      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return quantityVal;
  }

  /**
   * The parent relation type of the order action
   */

  public OrderActionParentRelationTP.OrderActionParentRelation getParentRelationVal() {

    OrderActionParentRelationTP.OrderActionParentRelation parentRelationVal;

    try {

      parentRelationVal = getparentRelation();

    } catch (final Exception $$ex) {

      // On failure the relation is null and the message is pushed; the exception is not rethrown.
      parentRelationVal = null;
      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return parentRelationVal;
  }

}
