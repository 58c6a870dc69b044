/*
 * Overridable hooks that the billing connector calls while building billing requests. Each public
 * static method fetches the lazily created shared instance and delegates to an instance method of
 * the same name prefixed with an underscore, which a subclass can override. Most defaults return
 * an empty list or do nothing. The others do real work: they rewrite price-plan actions and change
 * types for ownership transfer and re-establishment, sort price plans by action, choose a
 * subscriber status from the order-action type, and detect a prepaid/postpaid migration between an
 * added and a removed plan.
 */
package mellano.oms.billingconnector;

import mellano.bl3g.datatypes.ComplexAttributeInfo;
import mellano.bpm.DbUtil;
import mellano.csm3g.datatypes.MoveSubscriberPolicyInfo;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ChangeTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.PaymentCategoryTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.omsinterface.Attribute;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.EventGroup;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.osact.foundation.MoveDateType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 *  This is a list of hooks
 *  Default implementations can be overridden
 */
public class ABPHooks
{
  /**
   * Shared instance, created on first use; volatile so the double-checked creation in getInstance
   * and createInstance publishes a fully built object to other threads.
   */
  private static volatile ABPHooks m_hooks = null;

  /**
   * Selects the distinct payment categories of the event group with the given CID; only
   * getRemovedEGPaymentCategory runs it.
   */
  private static final String GET_EG_PAYMENT_CATEGORY =
    "SELECT DISTINCT PAYMENT_CATEGORY FROM TBEVENT_GROUP WHERE CID = ?";

  /**
   * The unsynchronized null check is the fast path; only calls made before the instance exists
   * enter the synchronized createInstance.
   */
  public static ABPHooks getInstance()
  {
    if (m_hooks == null)
      createInstance();
    return m_hooks;
  }

  protected static synchronized void createInstance()
  {
    // Checked again inside the lock so that threads racing on the first call still create only one
    // instance.
    if (m_hooks == null)
      m_hooks = (ABPHooks)Factory.CreateAnon(ABPHooks.class);
  }

  public static MoveSubscriberPolicyInfo createAndFillMoveSubscriberPolicyInfoHook()
  {
    return getInstance()._createAndFillMoveSubscriberPolicyInfoHook();
  }

  public MoveSubscriberPolicyInfo _createAndFillMoveSubscriberPolicyInfoHook()
  {
    MoveSubscriberPolicyInfo objInfo = new MoveSubscriberPolicyInfo();
    // Called before the six flags are set, so the explicit values below are the last ones written.
    objInfo.setUnAssignedAll();

    // 89 = 'Y', 78 = 'N'
    objInfo.setOffersPolicy((byte)89);
    objInfo.setParametersPolicy((byte)89);
    objInfo.setGroupResourcesPolicy((byte)89);
    objInfo.setDistributionPolicy((byte)89);
    objInfo.setNameAddressPolicy((byte)89);
    // Offer eligibility is the only flag set to 'N'; the other five policies are 'Y'.
    objInfo.setIsOfferEligible((byte)78);

    return objInfo;
  }

  public static List addOfferCustomerParamterListToOfferInfo(PricePlan pricePlan,
                                                             Subscriber subscriber,
                                                             Customer cust,
                                                             BillingInfo billingInfo,
                                                             OrderAction orderAction)
  {
    return getInstance()._addOfferCustomerParamterListToOfferInfo(pricePlan,
                                                                  subscriber,
                                                                  cust,
                                                                  billingInfo,
                                                                  orderAction);
  }

  public List _addOfferCustomerParamterListToOfferInfo(PricePlan pricePlan,
                                                       Subscriber subscriber,
                                                       Customer cust,
                                                       BillingInfo billingInfo,
                                                       OrderAction orderAction)
  {
    // Collections.EMPTY_LIST is a shared immutable list, so a caller that tries to add to this
    // default result gets UnsupportedOperationException.
    return Collections.EMPTY_LIST;
  }

  public static List addOfferActivityListToOfferInfo(PricePlan pricePlan)
  {
    return getInstance()._addOfferActivityListToOfferInfo(pricePlan);
  }

  public List _addOfferActivityListToOfferInfo(PricePlan pricePlan)
  {
    // Same shared immutable empty list as the other default hooks.
    return Collections.EMPTY_LIST;

  }

  public static List addDynamicAttributeListToCustomerActivity(ChargeInfo charge,
                                                               Subscriber subscriber,
                                                               Customer cust,
                                                               BillingInfo billingInfo,
                                                               OrderAction orderAction)
  {
    return getInstance()._addDynamicAttributeListToCustomerActivity(charge,
                                                                    subscriber,
                                                                    cust,
                                                                    billingInfo,
                                                                    orderAction);
  }

  public List _addDynamicAttributeListToCustomerActivity(ChargeInfo charge,
                                                         Subscriber subscriber,
                                                         Customer cust,
                                                         BillingInfo billingInfo,
                                                         OrderAction orderAction)
  {
    // Same shared immutable empty list as the other default hooks.
    return Collections.EMPTY_LIST;
  }

  public static List addDynamicAttributeListToCustomerActivity(Deposit deposit,
                                                               Subscriber subscriber,
                                                               Customer cust,
                                                               BillingInfo billingInfo,
                                                               OrderAction orderAction)
  {
    return getInstance()._addDynamicAttributeListToCustomerActivity(deposit,
                                                                    subscriber,
                                                                    cust,
                                                                    billingInfo,
                                                                    orderAction);
  }

  public List _addDynamicAttributeListToCustomerActivity(Deposit deposit,
                                                         Subscriber subscriber,
                                                         Customer cust,
                                                         BillingInfo billingInfo,
                                                         OrderAction orderAction)
  {
    // Same shared immutable empty list as the other default hooks.
    return Collections.EMPTY_LIST;
  }

  public static TypedList addDynamicAttributeListshared(TypedCollection pricePlans,
                                                        BillingInfo billingInfo,
                                                        Subscriber subscriber,
                                                        Customer cust,
                                                        OrderAction orderAction)
  {
    return getInstance()._addDynamicAttributeListshared(pricePlans, billingInfo, subscriber, cust, orderAction);

  }

  public TypedList _addDynamicAttributeListshared(TypedCollection pricePlans,
                                                  BillingInfo billingInfo,
                                                  Subscriber subscriber,
                                                  Customer cust,
                                                  OrderAction orderAction)
  {
    // Empty list typed to Attribute, so callers can treat it like a populated attribute list.
    return TypedList.getEmptyTypedList(Attribute.class);
  }

  public static TypedList addAttributeListToPricePlan(PricePlan pricePlan)
  {
    return getInstance()._addAttributeListToPricePlan(pricePlan);
  }

  public TypedList _addAttributeListToPricePlan(PricePlan pricePlan)
  {
    return TypedList.getEmptyTypedList(Attribute.class);
  }

  /**
   * Sorts a copy, leaving the caller's collection in its original order. Collections.sort is
   * stable, so plans of equal rank keep their relative order. For example, actions [AD, RM, UP]
   * come out as [UP, RM, AD].
   */
  public List _sortPricePlans(TypedCollection pp)
  {
    List ul = new ArrayList(pp);
    Collections.sort(ul, new Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        return ABPHooks.comparePricePlans_objects((PricePlan)o1, (PricePlan)o2);
      }
    });
    return ul;
  }

  public static List sortPricePlans(TypedCollection pp)
  {
    return getInstance()._sortPricePlans(pp);
  }

  private static int comparePricePlans_objects(PricePlan obj1, PricePlan obj2)
  {
    try
    {
      // A plan with no action compares equal to every other plan, so it keeps its place relative
      // to its neighbours.
      if (obj1.getaction() == null || obj2.getaction() == null)
        return 0;
      if (obj1.getaction().equals(obj2.getaction()))
        return 0;
      // AD sorts after any plan with a different action, UP before it; RM and the others sit
      // between them.
      if (obj1.getaction().equals(ItemActionTP.AD.getCode()))
        return 1;
      else if (obj1.getaction().equals(ItemActionTP.UP.getCode()))
        return -1;
      else if (obj2.getaction().equals(ItemActionTP.AD.getCode()))
        return -1;
      else if (obj2.getaction().equals(ItemActionTP.UP.getCode()))
        return 1;
      else
        return 0;
    }
    catch (Exception e)
    {
      // Any exception while reading the actions yields a large negative value, which orders obj1
      // before obj2.
      return Integer.MIN_VALUE + 1;
    }
  }

  public static void addDynamicAttributesToChargeInfoFromQCETInfo(ComplexAttributeInfo[] complexAttributes,
                                                                  ChargeInfo chargeInfo)
  {
    getInstance()._addDynamicAttributesToChargeInfoFromQCETInfo(complexAttributes, chargeInfo);
  }

  /**
   * No-op default; the charge info is left unchanged.
   */
  public void _addDynamicAttributesToChargeInfoFromQCETInfo(ComplexAttributeInfo[] complexAttributes,
                                                            ChargeInfo chargeInfo)
  {
  }

  public static void addDynamicAttributesToDepositFromQCETInfo(ComplexAttributeInfo[] complexAttributes,
                                                               Deposit deposit)
  {
    getInstance()._addDynamicAttributesToDepositFromQCETInfo(complexAttributes, deposit);
  }

  /**
   * No-op default; the deposit is left unchanged.
   */
  public void _addDynamicAttributesToDepositFromQCETInfo(ComplexAttributeInfo[] complexAttributes,
                                                         Deposit deposit)
  {
  }

  // Hook for ReceiveSubscriberOwnership.
  // The old price plans can be found in oldPricePlans, and all new price plans including default price
  // plans in newPricePlans. The only changes needed are the action and a change type if it's RE not RM.
  public static void updateActionAndChangeTypeOnPricePlansInReceiveSubscriberOwnership(TypedCollection oldPricePlans,
                                                                                      TypedCollection newPricePlans)
  {
    getInstance()._updateActionAndChangeTypeOnPricePlansInReceiveSubscriberOwnership(oldPricePlans, newPricePlans);
  }

  /**
   * Actions must be non-null, or the equals calls throw. The first loop reads each matching new
   * plan's change type before the second loop changes it. An old RM plan therefore copies the new
   * plan's original change type, not the RE that an UP new plan receives later. Example: old and
   * new plans with apID 7, both UP, end as old (RM, RE) and new (AD, RE).
   */
  public void _updateActionAndChangeTypeOnPricePlansInReceiveSubscriberOwnership(TypedCollection oldPricePlans,
                                                                                 TypedCollection newPricePlans)
  {
    // old price plans are all marked as removed
    Iterator iter = oldPricePlans.iterator();
    while (iter.hasNext())
    {
      PricePlan pp = (PricePlan)iter.next();

      // find a new PP, if there is one
      PricePlan newPp = getAppropriateNewPP(pp, newPricePlans);

      if (newPp != null)
      {
        if (!pp.getaction().equals(ItemActionTP.RM.getCode()))
          pp.setchangeType(ChangeTypeTP.RE.getCode());
        else
          pp.setchangeType(newPp.getchangeType());
      }

      // Runs whether or not a match was found.
      pp.setaction(ItemActionTP.RM.getCode());
    }

    Iterator iter1 = newPricePlans.iterator();
    while (iter1.hasNext())
    {
      PricePlan pp = (PricePlan)iter1.next();
      // RM plans are dropped through the iterator itself, so the collection's iterator must
      // support remove.
      if (!pp.getaction().equals(ItemActionTP.RM.getCode()))
      {
        if (pp.getaction().equals(ItemActionTP.UP.getCode()))
        {
          pp.setchangeType(ChangeTypeTP.RE.getCode());
        }
        // Every remaining plan becomes AD, whatever its earlier action (UP, AD or any other code).
        pp.setaction(ItemActionTP.AD.getCode());
      }
      else
      {
        iter1.remove();
      }
    }
  }

  // Hook for ReestablishSubscriber.
  // Updated price plans become added ones and removed price plans are dropped from newPricePlans.
  public static void updateActionAndChangeTypeOnPricePlansInReestablishSubscriber(TypedCollection newPricePlans)
  {
    getInstance()._updateActionAndChangeTypeOnPricePlansInReestablishSubscriber(newPricePlans);
  }

  /**
   * Only UP and RM plans are touched: UP becomes AD and RM is removed through the iterator. Change
   * types are not modified here, unlike in the ownership hook.
   */
  public void _updateActionAndChangeTypeOnPricePlansInReestablishSubscriber(TypedCollection newPricePlans)
  {
    Iterator iter = newPricePlans.iterator();
    while (iter.hasNext())
    {
      PricePlan pp = (PricePlan)iter.next();

      if (pp.getaction().equals(ItemActionTP.UP.getCode()))
      {
        pp.setaction(ItemActionTP.AD.getCode());
      }
      else if (pp.getaction().equals(ItemActionTP.RM.getCode()))
      {
        iter.remove();
      }
    }
  }

  //This hooks for setting subscriber status
  public static String getsubscriberStatus(OrderAction oa)
  {
    return getInstance()._getsubscriberStatus(oa);
  }

  public String _getsubscriberStatus(OrderAction oa)
  {
    // Goes through this instance, so an override of the two-argument form also applies to the
    // one-argument call.
    return _getsubscriberStatus(oa, null);
  }

  public static String getsubscriberStatus(OrderAction oa, BillingInfo billInfo)
  {
    return getInstance()._getsubscriberStatus(oa, billInfo);
  }

  /**
   * A suspend order action always yields the configured suspend status. A cease-in-move order with
   * a move date type equal to MoveWithAGapInTime's string form yields the same status. Every other
   * case returns null. The order-action type must be non-null.
   */
  public String _getsubscriberStatus(OrderAction oa, BillingInfo billInfo)
  {
    if (oa.getorderActionType().equals(ActionTypeTP.SU.getCode()))
    {
      return ABPServices.getsubscriberStatusForSuspend();
    }

    // Uses the overridable _isCeasePartOfMove, so a subclass that changes the cease test also
    // changes this check.
    if (billInfo != null && (billInfo.getmoveDateType() != null) && _isCeasePartOfMove(oa.getorderActionType()))
    {
      if (billInfo.getmoveDateType().equals(MoveDateType.MoveWithAGapInTime.toString()))
      {
        return ABPServices.getsubscriberStatusForSuspend();
      }
    }

    return null;
  }

  /**
   * Returns the first new plan, in iteration order, whose apID equals the old plan's, so among
   * duplicates the first wins. The old plan's apID must be non-null.
   */
  protected PricePlan getAppropriateNewPP(PricePlan oldPp, TypedCollection newPricePlans)
  {
    Iterator iter = newPricePlans.iterator();
    while (iter.hasNext())
    {
      PricePlan newPp = (PricePlan)iter.next();
      if (oldPp.getapID().equals(newPp.getapID()))
      {
        return newPp;
      }
    }
    return null;
  }

  /**
   * @return true if the distribution API is to be invoked
   */
  public static boolean shouldInvokeDistributionAPI()
  {
    return getInstance()._shouldInvokeDistributionAPI();
  }

  protected boolean _shouldInvokeDistributionAPI()
  {
    // Default is to invoke the distribution API.
    return true;
  }

  /**
   * @return true if the order action constitutes part of the provide
   * in a move.
   */
  protected boolean _isProvidePartOfMove(String orderActionType)
  {
    // PV and MM order actions count as the provide side of a move.
    return (orderActionType.equals(ActionTypeTP.PV.getCode()) || orderActionType.equals(ActionTypeTP.MM.getCode()));
  }

  protected boolean _isCeasePartOfMove(String orderActionType)
  {
    // Only CM counts as the cease side of a move.
    return (orderActionType.equals(ActionTypeTP.CM.getCode()));
  }

  public static boolean isProvidePartOfMove(String orderActionType)
  {
    return getInstance()._isProvidePartOfMove(orderActionType);
  }

  public static boolean isCeasePartOfMove(String orderActionType)
  {
    return getInstance()._isCeasePartOfMove(orderActionType);
  }

  // Hook for adjusting the billing offer parameters of a price plan.
  // The default implementation here is empty.
  public static void addBillingOfferParameters(PricePlan pricePlan, List paramList)
  {
    getInstance()._addBillingOfferParameters(pricePlan, paramList);
  }

  /**
   * No-op default; paramList is left unchanged.
   */
  protected void _addBillingOfferParameters(PricePlan pricePlan, List paramList)
  {
  }

  /* This hooks for OrderAction to return defaultReasonCode*/
  public static String getDefaultActivityReasonCode(OrderAction oa)
  {
    return getInstance()._getDefaultActivityReasonCode(oa);
  }

  protected String _getDefaultActivityReasonCode(OrderAction oa)
  {
    // Returns the configured default reason code whatever the order action.
    return ABPServices.getdefaultReasonCode();
  }

  public static boolean isMigratePPMappingrequired(List ul,
                                                   AnyObjectHolder addPricePlanH,
                                                   AnyObjectHolder removePricePlanH)
  {
    return getInstance()._isMigratePPMappingrequired(ul, addPricePlanH, removePricePlanH);
  }

  /**
   * Scans ul in order, looking only at PR-type plans, and remembers the latest AD and RM plans
   * seen. It stops as soon as it holds both and writes them to the holders; without a pair the
   * holders are left untouched. Example: PR plans [RM a, RM b, AD c] stop at c and store add c and
   * remove b.
   */
  protected boolean _isMigratePPMappingrequired(List ul,
                                                AnyObjectHolder addPricePlanH,
                                                AnyObjectHolder removePricePlanH)
  {
    boolean migratedPP = false;
    PricePlan removePricePlan = null;
    PricePlan addPricePlan = null;
    PricePlan pricePlan;
    Iterator iter = ul.iterator();
    while (iter.hasNext())
    {
      pricePlan = (PricePlan)iter.next();
      if (pricePlan.getpricePlanType().equals(PlanTypeTP.PR.getCode()))
      {
        if (pricePlan.getaction().equals(ItemActionTP.AD.getCode()))
        {
          addPricePlan = pricePlan;
        }
        if (pricePlan.getaction().equals(ItemActionTP.RM.getCode()))
        {
          removePricePlan = pricePlan;
        }
      }
      if (addPricePlan != null && removePricePlan != null)
      {
        addPricePlanH.value = addPricePlan;
        removePricePlanH.value = removePricePlan;
        break;
      }
    }
    // Also reached without a pair, in which case isPPMigrated returns false.
    migratedPP = isPPMigrated(addPricePlan, removePricePlan);
    return migratedPP;
  }

  protected boolean isPPMigrated(PricePlan addPricePlan, PricePlan removePricePlan)
  {
    if (addPricePlan != null && removePricePlan != null)
    {
      // Only the first event group of each plan is compared, and each plan must have at least one,
      // or next() throws NoSuchElementException.
      EventGroup addEG = (EventGroup)addPricePlan.getEventGroup().iterator().next();
      EventGroup removeEG = (EventGroup)removePricePlan.getEventGroup().iterator().next();
      String addPayementCategory = addEG.geteventGroupCategory();
      String removePayementCategory = removeEG.geteventGroupCategory();
      // True only for a switch between PRE and POST, in either direction; equal or null categories
      // give false.
      if (addPayementCategory != null && removePayementCategory != null && (
        (addPayementCategory.equals(PaymentCategoryTP.PRE.getCode()) && removePayementCategory.equals(PaymentCategoryTP.POST.getCode())) ||
        (addPayementCategory.equals(PaymentCategoryTP.POST.getCode()) && removePayementCategory.equals(PaymentCategoryTP.PRE.getCode()))))
      {
        return true;
      }
    }
    return false;
  } // end isPPMigrated

  private String getRemovedEGPaymentCategory(String eventGroupCid)
  {
    String result = null;
    PreparedStatement stmt = null;
    Connection conn = null;
    ResultSet rs = null;
    try
    {
      String category = null;
      conn = DbUtil.getConnection();
      stmt = conn.prepareStatement(GET_EG_PAYMENT_CATEGORY);
      stmt.setString(1, eventGroupCid);
      rs = stmt.executeQuery();
      // With several rows, the category from the last row read wins.
      while (rs.next())
      {
        category = rs.getString(1);
      }
      result = category;
    }
    catch (Exception ex)
    {
      // Ignore errors and return null
    }
    finally
    {
      // Stays null throughout, so the assertion below is never thrown.
      Exception closeError = null;
      try
      {
        // The statement is closed before the result set. A failure in either close returns null
        // from the finally block, replacing any category already read.
        if (stmt != null)
          stmt.close();
        if (rs != null)
          rs.close();
      }
      catch (Exception caught)
      {
        return null;
      }
      if (conn != null)
      {
        // The application server is given the connection for cleanup before it is closed; a
        // failure to close then also returns null.
        AppServerInfoFactory.get().cleanupConnection(conn);
        try
        {
          conn.close();
        }
        catch (SQLException e)
        {
          return null;
        }
      }
      if (closeError != null)
      {
        throw (new AssertionException("Unable to close JDBC Statement"));
      }
    }
    return result;
  } // end getRemovedEGPaymentCategory

  /**
   * @return true if the OrderAction needs to be mapped to
   * its corresponding SrvAgreementInfo in the Billing Connector.
   * Default is true.
   */
  public static boolean shouldMapOrderAction2SrvAgrInfo()
  {
    return getInstance()._shouldMapOrderAction2SrvAgrInfo();
  }

  protected boolean _shouldMapOrderAction2SrvAgrInfo()
  {
    // Default is to map every order action.
    return true;
  }

  /**
   * @return true iff the OMS order needs to align the issue date to the
   * system logical date.
   */
  public static boolean isToAlignIssueDateWithLogicalDate()
  {
    return getInstance()._isToAlignIssueDateWithLogicalDate();
  }

  protected boolean _isToAlignIssueDateWithLogicalDate()
  {
    // Default is not to align the issue date with the logical date.
    return false;
  }

} // end class ABPHooks
