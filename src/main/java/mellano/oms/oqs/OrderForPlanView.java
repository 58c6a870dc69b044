/*
 * Read-only plan-view entity for an order, found or created by primary key through the data
 * manager. getSubordinates returns the order's actions by delegating to
 * OrderActionForPlanView.getSubordinateOrderActions, which also computes their durations.
 * getByCustomerId runs the native query PlanViewQueryByCustomerId with the customer id and the
 * current date. It then lets the tree view filter rewrite the query, trims ordered results with
 * returnNumberOfResults and drops duplicate rows. The getters and both queries catch any
 * exception, push an IlMessage with code 3009 onto the session message stack and return null,
 * EMPTY_LISTSET or -2147483647.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.apqs.QsEntity;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.ViewTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;

import java.util.Date;
import java.util.List;

/**
 * Object view Entity whose primary key for objects is the ObjName.
 */

public abstract class OrderForPlanView extends QsEntity implements Persistent, NonTransactional {

  /**
   * Metadata string constants: the no-transaction flag, "ObjName" as the primary-key attribute,
   * and signature strings for the two static query methods.
   */
  public static final String atch$OrderForPlanView$NoTransaction = "yes";
  public static final String atch$OrderForPlanView$PrimaryKey = "ObjName";
  public static final String atch$getSubordinates$Signature = "mellano.oms.oqs.OrderActionForPlanView[] getSubordinates( java.lang.String)";
  public static final String atch$getByCustomerId$Signature = "mellano.oms.oqs.OrderForPlanView[] getByCustomerId( java.lang.String)";

  /**
   * Primary-key lookup with no catch, so failures reach the caller.
   */
  public static IlEntity find(final String pk) {

    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(OrderForPlanView.class, pk);
  }

  /**
   * Creates an entity under the given key; DataManagerException propagates.
   */
  public static IlEntity create(final String pk) throws DataManagerException {

    return (IlEntity)DataManagerFactory.get().create(OrderForPlanView.class, pk);
  }

  /**
   * Abstract raw accessors; the ...Val getters below wrap each one in a try.
   */
  public abstract String getorderUnitId();

  public abstract void setorderUnitId(String val);

  public abstract String getname();

  public abstract void setname(String val);

  public abstract Date getstartDate();

  public abstract void setstartDate(Date val);

  public abstract Date getendDate();

  public abstract void setendDate(Date val);

  public abstract int getduration();

  public abstract void setduration(int val);

  public abstract OrderStatusTP.OrderStatus getorderStatus();

  public abstract void setorderStatus(OrderStatusTP.OrderStatus val);

  public abstract DynOrderModeTP.DynOrderMode getorderMode();

  public abstract void setorderMode(DynOrderModeTP.DynOrderMode val);

  public abstract String getorganizationOwnerId();

  public abstract void setorganizationOwnerId(String val);

  /**
   * Returns the order actions under the given order.
   *
   * @param iOrderUnitId
   *          ID of the parent order unit
   * @return ListSet of OrderActionForPlanView
   *
   */
  public static ListSet getSubordinates(final String iOrderUnitId) {

    try {

      // The callee already catches its own exceptions and returns an empty ListSet; this catch is
      // a second layer around it.
      return OrderActionForPlanView.getSubordinateOrderActions(iOrderUnitId);

    } catch (final Exception $$ex) {

      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return EpiCollections.EMPTY_LISTSET;
  }

  /**
   * Returns the orders of the given customer, restricted by the tree view filters.
   *
   * @param iCustomerId
   *          the customer uniquely identifying the owner of the information
   * @return ListSet of OrderForPlanView
   *
   */

  public static ListSet getByCustomerId(final String iCustomerId) {

    try {

      NativeQuery ilQuery = null;
      List resultList = new TypedList(Object.class);
      UpUserProfile userProfile = null;
      String sysdate = null;
      NativeQueryHolder ilQueryH2 = null;
      ListHolder resultListH = null;

      // The session's GUI profile is cast to UpUserProfile; a profile of another type throws, and
      // the catch below turns that into an empty result.
      userProfile = (UpUserProfile)IlSession.getSession().getGuiUserProfileVal();
      userProfile.getUserPoolRownumVal();

      // A null customer id pushes a message naming "i_customerId" and returns an empty set before
      // any query is fetched.
      if (iCustomerId == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(398, EpiCollections.singletonTypedList(String.class, "i_customerId"), null, null, null,
          null, 0);
        return EpiCollections.EMPTY_LISTSET;
      }

      final IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
      if (IlQuery.getTheQuery("PlanViewQueryByCustomerId", ilQueryH) != ErrorCode.successCN) {
        IlSession.getSession().getMESSAGE_STACKVal().push(586, new TypedList(String.class), null, null, null, null, 0);
        return EpiCollections.EMPTY_LISTSET;
      }
      // The named query is cast to NativeQuery, so the query registered under this name must be
      // native.
      ilQuery = (NativeQuery)ilQueryH.value;

      // Populate the parameters for the query
      ilQuery.addParameter(iCustomerId);
      // Handling sysdate parameter
      sysdate = DateTime.toOracleTime(DateTime.getDate());
      // Parameters are added in sequence: the customer id first, then the current date as
      // formatted by DateTime.toOracleTime.
      ilQuery.addParameter(sysdate);

      // Apply the tree view filters for the customer
      ilQueryH2 = new NativeQueryHolder(ilQuery);
      // The filter step may replace the query through the holder, so ilQuery is reassigned from it
      // on the next line.
      FilterBase.getFilterAndUpdateQuery(ilQueryH2, iCustomerId, OqsTreeViewFilterBase.class);
      ilQuery = ilQueryH2.value;

      // A failed execute returns an empty set rather than partial rows.
      if (ilQuery.executeQuery(resultList) != ErrorCode.successCN) {
        IlSession.getSession().getMESSAGE_STACKVal().push(586, new TypedList(String.class), null, null, null, null, 0);
        return EpiCollections.EMPTY_LISTSET;
      }
      // Results are trimmed only when the query has an ORDER BY clause; the trimmed list is then
      // rewrapped as a ProtectableList.
      if (ilQuery.hasOrderBy()) {
        // Limit number of results.
        resultListH = new ListHolder(resultList);
        returnNumberOfResults(resultListH, ViewTypeTP.plan);
        resultList = new ProtectableList(resultListH.value);
      }
      // Trimming runs before de-duplication, so dropped duplicates can leave fewer rows than the
      // limit.
      return new ProtectableListSet(new UniqueList(resultList), true); // remove duplicate rows from the result list

    } catch (final Exception $$ex) {

      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return EpiCollections.EMPTY_LISTSET;
  }

  /**
   * The duration of the order
   */

  public int getDurationVal() {

    try {
      // Returns the stored duration as is; no date arithmetic is done for orders.
      return getduration();
    } catch (final Exception $$ex) {

      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    // Reached only after an exception; -2147483647 is Integer.MIN_VALUE + 1.
    return -2147483647;
  }

  /**
   * The end date of the order
   */

  public Date getEndDateVal() {

    try {
      return getendDate();
    } catch (final Exception $$ex) {

      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    // null here means the read threw; a null returned by the accessor itself comes back from the
    // try with no message pushed.
    return null;
  }

  /**
   * The name of the order
   */

  public String getNameVal() {

    try {
      return getname();
    } catch (final Exception $$ex) {

      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return null;
  }

  /**
   * The order mode for the order
   */

  public DynOrderModeTP.DynOrderMode getOrderModeVal() {

    try {
      return getorderMode();
    } catch (final Exception $$ex) {

      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    // Same fallback as the other object getters: null, with the caught exception carried in the
    // pushed message.
    return null;
  }

  /**
   * The status for the order
   */

  public OrderStatusTP.OrderStatus getOrderStatusVal() {

    try {
      return getorderStatus();
    } catch (final Exception $$ex) {

      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return null;
  }

  /**
   * The order's ID
   */

  public String getOrderUnitIdVal() {

    try {
      return getorderUnitId();
    } catch (final Exception $$ex) {

      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    // A thrown read and an unset id both yield null; only the message stack tells them apart.
    return null;
  }

  /**
   * The start date of the order
   */

  public Date getStartDateVal() {

    try {
      return getstartDate();
    } catch (final Exception $$ex) {

      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    return null;
  }

  /**
   * The organization id that owns the order
   */

  public String getOrganizationOwnerIdVal() {

    try {
      return getorganizationOwnerId();
    } catch (final Exception $$ex) {

      final IlMessage $$msg = new IlMessage(3009, $$ex, true);
      IlSession.getSession().getMessageStack().push($$msg);

    }

    // On failure the owner id is null and the exception is not rethrown.
    return null;
  }

}
