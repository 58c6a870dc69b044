package mellano.oms.billingconnector;
import mellano.bl3g.datatypes.CRCustomerActivitiesInfo;
import mellano.bl3g.datatypes.CRCustomerGlobalParamsInfo;
import mellano.bl3g.datatypes.CROfferInfo;
import mellano.bl3g.datatypes.ComplexAttributeInfo;
import mellano.bl3g.datatypes.QHeaderInfo;
import mellano.bl3g.datatypes.QPHeaderInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateAgreementOnUnitInputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateAgreementOnUnitOutputInfo;
import mellano.csm3g.datatypes.AgreementServicesUpdateAgreementOnUnitOutputInfo;
import mellano.csm3g.datatypes.NewAgreementResultInfo;
import mellano.csm3g.datatypes.OffersComparisonInfo;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Direction;
import mellano.epi.lock.LockException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.IllegalValueException;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.connector.FunctionNotFoundException;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Factory;
import mellano.oms.infra.Utils;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Acknowledgment;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.CustomerDistributionInfo;
import mellano.oms.omsinterface.GetGroupDistribution;
import mellano.oms.omsinterface.GetGroupDistributionRequest;
import mellano.oms.omsinterface.NotifySubscriberGroup;
import mellano.oms.omsinterface.NotifySubscriberGroupRequest;
import mellano.oms.omsinterface.NotifySubscriberGroupResponse;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface.SubscriptionGroup;
import mellano.oms.omsinterface._Interface;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ABPServices {

  /**
   * For each offer pair with both sides and both offer instance IDs set, the first price plan
   * whose billingID equals the old ID is switched to the new ID and added to updatedPricePlans.
   * Example: pair 100 -> 205 turns billingID "100" into "205". Pairs are applied in array order,
   * so a later pair whose old ID is 205 matches that same plan again.
   */
  protected void updatePricePlansAccordingCMOfferChanges(
    TypedCollection pricePlans,
    OffersComparisonInfo[] subscriberOffers,
    TypedList updatedPricePlans) {
    for (int i = 0; i < subscriberOffers.length; i++) {
      // check if both objects are filled
      if ((!subscriberOffers[i].isFirstSubSrvAgrInfoNull())
        && (!subscriberOffers[i].isSecondSubSrvAgrInfoNull())
        && (!subscriberOffers[i].getFirstSubSrvAgrInfo().isOfferInstanceIdNull())
        && (!subscriberOffers[i].getSecondSubSrvAgrInfo().isOfferInstanceIdNull())) {
        Integer billingIDInt = new Integer(
          subscriberOffers[i].getFirstSubSrvAgrInfo().getOfferInstanceId());
        Integer newBillingIDInt = new Integer(
          subscriberOffers[i].getSecondSubSrvAgrInfo().getOfferInstanceId());
        Iterator it = pricePlans.iterator();
        while (it.hasNext()) {
          PricePlan pp = (PricePlan) it.next();
          if (pp.getbillingID().equals(billingIDInt.toString())) {
            pp.setbillingID(newBillingIDInt.toString());
            updatedPricePlans.add(pp);
            break;
          }
        }
      }
    }
  }

  /**
   * Returns a list holding at most one charge: the first whose chargeCodeReference equals the
   * order action type. If none match, returns an empty list.
   */
  protected TypedCollection getContextchargeInfo(
    OrderAction orderAction,
    TypedCollection charges) {
    TypedCollection contextChargeInfo = new TypedList(ChargeInfo.class);
    Iterator it = charges.iterator();
    while (it.hasNext()) {
      ChargeInfo chargeInfo = (ChargeInfo) it.next();
      if (chargeInfo.getchargeCodeReference().equals(orderAction.getorderActionType())) {
        contextChargeInfo.add(chargeInfo);
        return contextChargeInfo;
      }
    }
    return TypedList.getEmptyTypedList(ChargeInfo.class);
  }

  /**
   * Clear parameters from CROfferInfo objects according to lists of parameters names
   * @param array CROfferInfo objects to clear parameters from
   * @param offerActivityListParamsNames parameters names to be cleared from offerActivityList
   * @param offerCustomerParameterListParamsNames parameters names to be cleared from offerCustomerParameterList
   */
  protected void clearParamsFromcROfferInfos(
    CROfferInfo[] array,
    List offerActivityListParamsNames,
    List offerCustomerParameterListParamsNames) {
    for (int i = 0; i < array.length; i++) {
      // An empty name list skips the call, so that offer list is not rebuilt at all.
      if (!offerActivityListParamsNames.isEmpty()) {
        clearParamsFromofferActivityList(array[i], offerActivityListParamsNames);
      }
      if (!offerCustomerParameterListParamsNames.isEmpty()) {
        clearParamsFromofferCustomerParameterList(array[i], offerCustomerParameterListParamsNames);
      }
    }
  }

  /**
   * Clear offerActivityList from CROfferInfo according a list of parameters names
   * @param offer CROfferInfo object holding offerActivityList
   * @param paramsNames List of parameters to be cleared
   */
  protected void clearParamsFromofferActivityList(CROfferInfo offer, List paramsNames) {
    // A null list is left as it is. The array is copied into a LinkedList so entries can be
    // removed while iterating. If every entry is removed, the list is set to null, not to an empty
    // array.
    ComplexAttributeInfo[] array = offer.getOfferActivityList();
    LinkedList offerActivityList = null;
    ComplexAttributeInfo[] cROfferActivityArray = null;
    if (array != null) {
      offerActivityList = new LinkedList();
      for (int i = 0; i < array.length; i++) {
        offerActivityList.add(array[i]);
      }
      Iterator it = offerActivityList.iterator();
      while (it.hasNext()) {
        ComplexAttributeInfo param = (ComplexAttributeInfo) it.next();
        if (paramsNames.contains(param.getAttributeName())) {
          it.remove();
        }
      }
      if (!offerActivityList.isEmpty()) {
        cROfferActivityArray = new ComplexAttributeInfo[offerActivityList.size()];
        cROfferActivityArray =
          (ComplexAttributeInfo[]) offerActivityList.toArray(cROfferActivityArray);
        offer.setOfferActivityList(cROfferActivityArray);
      } else {
        offer.setOfferActivityList(null);
      }
    }
  }

  /**
   * Clear offerCustomerParameterList from CROfferInfo according a list of parameters names
   * @param offer CROfferInfo object holding offerCustomerParameterList
   * @param paramsNames List of parameters to be cleared
   */

  protected void clearParamsFromofferCustomerParameterList(CROfferInfo offer, List paramsNames) {
    // Same rules as clearParamsFromofferActivityList: null stays null, names are matched with
    // List.contains, and an emptied list becomes null.
    ComplexAttributeInfo[] array = offer.getOfferCustomerParameterList();
    LinkedList offerCustomerParameterList = null;
    ComplexAttributeInfo[] cROfferActivityArray = null;
    if (array != null) {
      offerCustomerParameterList = new LinkedList();
      for (int i = 0; i < array.length; i++) {
        offerCustomerParameterList.add(array[i]);
      }
      Iterator it = offerCustomerParameterList.iterator();
      while (it.hasNext()) {
        ComplexAttributeInfo param = (ComplexAttributeInfo) it.next();
        if (paramsNames.contains(param.getAttributeName())) {
          it.remove();
        }
      }
      if (!offerCustomerParameterList.isEmpty()) {
        cROfferActivityArray = new ComplexAttributeInfo[offerCustomerParameterList.size()];
        cROfferActivityArray =
          (ComplexAttributeInfo[]) offerCustomerParameterList.toArray(cROfferActivityArray);
        offer.setOfferCustomerParameterList(cROfferActivityArray);
      } else {
        offer.setOfferCustomerParameterList(null);
      }
    }
  }

  /**
   * Runs the function under a write lock on the per-customer lock object, so calls for the same
   * customer ID take turns. If the lock cannot be taken (timeout or any other LockException), the
   * function still runs, only without the lock. Exceptions from invoke itself reach the caller
   * after the lock is released.
   */
  protected Serializable invokeWithCustomerLock(
    int functionId,
    Object[] parameters,
    String Id,
    ConnectorSession connectorSession)
    throws ConnectorSessionException, SQLException, FunctionNotFoundException {

    ABPCustomerLock customerLock =
      (ABPCustomerLock) Factory.GetOrCreateMem(ABPCustomerLock.class, Id);
    LockManager lm = LockManagerFactory.get();
    EpiSessionContext session = EpiSessionContext.getCurrentSession();

    Serializable outputInfo = null;
    boolean customerLockHasBeenLocked = false;

    try {
      lm.lock(session, customerLock, LockType.writeCN, getcustomerLockTimeOutMilliSecs());
      // Set only after lock() returns, so the finally block never unlocks a lock this call did not
      // get.
      customerLockHasBeenLocked = true;
      outputInfo = connectorSession.invoke(functionId, parameters);

    } catch (LockException e) {
      //Lock time out or any other reason
      outputInfo = connectorSession.invoke(functionId, parameters);
      return outputInfo;
    } finally {
      // The isOwner check keeps unlock from running when the session no longer holds the lock,
      // e.g. after it timed out on the lock manager side.
      if ((customerLockHasBeenLocked)
        && (lm.isOwner(session, customerLock, LockType.writeCN))) {
        customerLockHasBeenLocked = false;
        lm.unlock(session, customerLock, LockType.writeCN);
      }
    }
    return outputInfo;
  }

  public _Interface notifySubscriberGroup(
    _Interface data,
    Context context)
    throws ConnectorSessionException, DataMapException, SQLException, FunctionNotFoundException, IllegalValueException {

    _Interface response = new _Interface();
    NotifySubscriberGroup notifySubscriberGroup = new NotifySubscriberGroup();
    NotifySubscriberGroupResponse notifySubscriberGroupResponse =
      new NotifySubscriberGroupResponse();
    Acknowledgment acknowledgment = null;

    Object[] CMParams = new Object[1];
    HLFServicesUpdateAgreementOnUnitOutputInfo outputInfo = null;
    HLFServicesUpdateAgreementOnUnitInputInfo inputInfo = null;

    ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());

    NotifySubscriberGroup notifySubscriberInput = data.getNotifySubscriberGroup();
    NotifySubscriberGroupRequest notifySubscriberRequest =
      notifySubscriberInput.getNotifySubscriberGroupRequest();
    BillingInfo billingInfo = notifySubscriberRequest.getBillingInfo();
    OrderAction orderAction = notifySubscriberRequest.getOrderAction();
    Customer customer = notifySubscriberRequest.getCustomer();
    SubscriptionGroup subscriptionGroup = notifySubscriberRequest.getSubscriptionGroup();
    TypedCollection pricePlans = notifySubscriberRequest.getPricePlan();
    TypedCollection chargeInfos = notifySubscriberRequest.getChargeInfo();

    // Group-level subscriber ID. The agreement update result wins. The distribution response is
    // used only while this is still -1.
    int groupLevelSubscriberId = -1; //-1 means not set yet

    // With no price plans nothing is sent to billing, and the response carries only the
    // acknowledgment.
    if (!pricePlans.isEmpty()) {
      _Interface groupDistributionResponse = null;
      if (ABPHooks.shouldInvokeDistributionAPI()) {
        //Create GetGroupDistribution and invoke it
        GetGroupDistributionRequest distributionRequest = new GetGroupDistributionRequest();
        distributionRequest.setCustomer(
          (TypedCollection) EpiCollections.singletonTypedList(Customer.class, customer));
        GetGroupDistribution groupDistribution = new GetGroupDistribution();
        groupDistribution.setGetGroupDistributionRequest(distributionRequest);

        // Overwrites any GetGroupDistribution already on the incoming data with a request for this
        // customer only.
        data.setGetGroupDistribution(groupDistribution);
        groupDistributionResponse = getGroupDistribution(data, context);
      }

      if (isUpdateSubscriberShouldBeInvoke(pricePlans, chargeInfos, billingInfo)) {
        inputInfo = prepareHLFServicesUpdateAgreementInputInfo(data);
        CMParams[0] = inputInfo;
        try {
          outputInfo =
            (HLFServicesUpdateAgreementOnUnitOutputInfo) invokeWithCustomerLock(
              getUpdateAgreementOnUnit(),
              CMParams,
              customer.getID(),
              connectorSession);
        } catch (ConnectorSessionException cse) {
          // A retryable failure is not thrown. The response is marked for retry and returned
          // without an acknowledgment, and no charge request is sent.
          if (!isNeedToRetry(cse)) {
            throw cse;
          } else {
            setRetryOnResponse(notifySubscriberGroupResponse);
            notifySubscriberGroup.setNotifySubscriberGroupResponse(notifySubscriberGroupResponse);
            response.setNotifySubscriberGroup(notifySubscriberGroup);
            return response;
          }
        }

        AgreementServicesUpdateAgreementOnUnitOutputInfo agreementOnUnitOutputInfo =
          outputInfo.getAgreementServicesUpdateAgreementOnUnitOutputInfo();
        NewAgreementResultInfo newAgreementResultInfo = agreementOnUnitOutputInfo.getNewAgreementResultInfo();
        groupLevelSubscriberId = newAgreementResultInfo.getUnitIdInfo().getChNodeId();
      }

      if (groupDistributionResponse != null) {
        // Sets pay channels on the price plans from the distribution response. This must run
        // before analyzeInputForBilling reads the plans.
        DistributionMapping distributionMapping = new DistributionMapping();
        distributionMapping.setPayChannelFromGroupDistribution(
          groupDistributionResponse,
          pricePlans);
        if (groupLevelSubscriberId == -1) {
          groupLevelSubscriberId = getChNodeIDFromGroupdDistributionResponse(groupDistributionResponse);
        }
      }

      // Subscriber is null here because this is a group-level request.
      // prepareCRCustomerGlobalParamsInfo then uses groupLevelSubscriberId.
      Object[] billingParams =
        analyzeInputForBilling(
          billingInfo,
          orderAction,
          subscriptionGroup,
          null,
          customer,
          pricePlans,
          chargeInfos,
          groupLevelSubscriberId);
      connectorSession.invoke(getorderChargeRequest(), billingParams);
    }
    setAcknowledgmentonNotifySubscriberGroupResponse(notifySubscriberGroupResponse);
    notifySubscriberGroup.setNotifySubscriberGroupResponse(notifySubscriberGroupResponse);
    response.setNotifySubscriberGroup(notifySubscriberGroup);

    return response;
  }

  protected int getChNodeIDFromGroupdDistributionResponse(_Interface groupDistributionResponse) {
    // Only the first distribution entry counts. Its customer ID must be numeric or parseInt throws
    // NumberFormatException. An empty list gives -1, the same "not set" value the caller uses.
    TypedCollection customerDistributionInfos =
      groupDistributionResponse
        .getGetGroupDistribution()
        .getGetGroupDistributionResponse()
        .getCustomerDistributionInfo();
    if (!customerDistributionInfos.isEmpty()) {
      CustomerDistributionInfo customerDistributionInfo =
        (CustomerDistributionInfo) customerDistributionInfos.iterator().next();
      return Integer.parseInt(customerDistributionInfo.getCustomer().getID());
    }
    return -1;
  }

  public Object[] analyzeInputForBilling(
    BillingInfo billingInfo,
    OrderAction orderAction,
    SubscriptionGroup subscriptionGroup,
    Subscriber subscriber,
    Customer customer,
    TypedCollection pricePlans,
    TypedCollection chargeInfos,
    int groupLevelSubscriberId)
    throws DataMapException {
    // The array goes to connectorSession.invoke as is, so the order of these four entries is the
    // order the billing function receives its arguments.
    List params = new ArrayList();
    params.add(prepareQHeaderInfo(orderAction, billingInfo, subscriptionGroup));
    params.add(prepareCROfferInfo(pricePlans, subscriptionGroup, subscriber, customer, billingInfo, orderAction));
    params.add(
      prepareCRCustomerActivitiesInfo(
        chargeInfos,
        subscriber,
        subscriptionGroup,
        customer,
        billingInfo,
        orderAction,
        pricePlans));
    params.add(
      prepareCRCustomerGlobalParamsInfo(
        pricePlans,
        subscriptionGroup,
        subscriber,
        customer,
        billingInfo,
        orderAction,
        groupLevelSubscriberId));
    return params.toArray();
  }

  protected QHeaderInfo prepareQHeaderInfo(
    OrderAction orderAction,
    BillingInfo billingInfo,
    SubscriptionGroup subscriptionGroup)
    throws DataMapException {
    Direction direction = Direction.bizToIntermediateCN;
    QHeaderInfo qHeaderInfo = new QHeaderInfo();
    // This changes the caller's billingInfo. It must come before the BillingInfo map so the issue
    // date is copied from the order action.
    billingInfo.setissueDateAsDate(orderAction.getissueDateAsDate());
    DataMap dmOrderAction_QHeaderInfo = getABPDataMap("OrderAction_QHeaderInfo");
    DataMap dmBillingInfo_QHeaderInfo = getABPDataMap("BillingInfo_QHeaderInfo");
    DataMap dmBillingInfo_QHeaderInfo_SubscriberGroup =
      getABPDataMap("BillingInfo_QHeaderInfo_SubscriberGroup");
    // Clearing everything first leaves fields that no map sets as unassigned. The BillingInfo map
    // runs after the OrderAction map, so it wins on any field both maps set.
    qHeaderInfo.setUnAssignedAll();
    Utils.mapExternalDataMap(dmOrderAction_QHeaderInfo, orderAction, qHeaderInfo, direction);
    Utils.mapExternalDataMap(dmBillingInfo_QHeaderInfo, billingInfo, qHeaderInfo, direction);
    if ((subscriptionGroup != null)) {
      Utils.mapExternalDataMap(
        dmBillingInfo_QHeaderInfo_SubscriberGroup,
        billingInfo,
        qHeaderInfo,
        direction);
      /*
          set the RequestEffectiveDate according to the serviceRequiredDate:
          if orderAction.serviceRequiredDate is later than today's date then RequestEffectiveDate = billingInfo.billingDate ELSE doNothing
           */
      if (orderAction.getserviceRequiredDate() != null
        && orderAction.getserviceRequiredDateAsDate().after(DateTime.getDate())) {
        qHeaderInfo.setRequestEffectiveDate(billingInfo.getbillingDateAsDate());
      }
    }
    return qHeaderInfo;
  }

  protected QPHeaderInfo prepareQPHeaderInfo(
    OrderAction orderAction,
    BillingInfo billingInfo,
    SubscriptionGroup subscriptionGroup)
    throws DataMapException {
    Direction direction = Direction.bizToIntermediateCN;
    DataMap dmBillingInfo_QPHeaderInfo = getABPDataMap("BillingInfo_QPHeaderInfo");
    QPHeaderInfo qpHeaderInfo = new QPHeaderInfo();
    qpHeaderInfo.setUnAssignedAll();
    qpHeaderInfo.setActivityCode(ABPFilter.OrderActionToActivityCode(orderAction));
    Utils.mapExternalDataMap(dmBillingInfo_QPHeaderInfo, billingInfo, qpHeaderInfo, direction);
    if ((subscriptionGroup != null)) {
      // Sets the date from the billing date string first. The future-dated check below may then
      // set it again from the same billing date.
      ABPFilter.setRequestEffectiveDateForQPHeaderInfo(billingInfo.getbillingDate(), qpHeaderInfo);
      /*
      set the RequestEffectiveDate according to the serviceRequiredDate:
      if orderAction.serviceRequiredDate is later than today's date then RequestEffectiveDate = billingInfo.billingDate ELSE doNothing
       */
      if (orderAction.getserviceRequiredDate() != null
        && orderAction.getserviceRequiredDateAsDate().after(DateTime.getDate())) {
        qpHeaderInfo.setRequestEffectiveDate(billingInfo.getbillingDateAsDate());
      }
    }
    return qpHeaderInfo;
  }

  protected CRCustomerActivitiesInfo prepareCRCustomerActivitiesInfo(
    TypedCollection chargeInfos,
    Subscriber subscriber,
    SubscriptionGroup subscriptionGroup,
    Customer customer,
    BillingInfo billingInfo,
    OrderAction orderAction,
    TypedCollection pricePlans)
    throws DataMapException {
    CRCustomerActivitiesInfo cRCustomerActivitiesInfo = new CRCustomerActivitiesInfo();
    cRCustomerActivitiesInfo.setUnAssignedAll();

    Direction direction = Direction.bizToIntermediateCN;
    BillingMapping bm = new BillingMapping(this);

    //Update Payer on ChargeInfo (if not already set)
        
        Payer payer = null;
        Iterator iter = chargeInfos.iterator();
        while (iter.hasNext()){
          ChargeInfo ci = (ChargeInfo) iter.next();
          //only non-associate items (parent chargeInfos) get a payer
          if (!ci.getassociateItemId().equals("0")) continue;
          if (ci.getPayer().isEmpty()){
                // The payer is looked up only once and shared by every parent charge that has
                // none. It may be null when no payable plan has a payer, and that null is still
                // added.
                if (payer == null){
                  payer = findPayerFromPricePlans(pricePlans);
                }
                ci.addPayer(payer);      
          }
        }

    // Runs after the payer fill, so the mapping sees the payers just added.
    bm.createChargeInfosForBillingMapping(
      chargeInfos,
      subscriber,
      customer,
      billingInfo,
      orderAction);
    bm.setactivityOriginVal(getactivityOrigin());
    bm.setserviceReceiverType(subscriptionGroup);

    DataMap dmBillingMapping_CRCustomerActivitiesInfo =
      getABPDataMap("BillingMapping_CRCustomerActivitiesInfo");
    Utils.mapExternalDataMap(
      dmBillingMapping_CRCustomerActivitiesInfo,
      bm,
      cRCustomerActivitiesInfo,
      direction);

    return cRCustomerActivitiesInfo;
  }

  /**
   * Returns the first payer of the first payable price plan that has one, or null if no such plan
   * exists.
   */
  private Payer findPayerFromPricePlans(TypedCollection pricePlans) {
      Iterator iter = pricePlans.iterator();
      while (iter.hasNext()){
        PricePlan pp = (PricePlan) iter.next();
        if (pp.getisPayableAsBoolean()){
            TypedCollection payers = pp.getPayer();
            if (payers != null && !payers.isEmpty()) return (Payer) payers.iterator().next();
        }
      }
      return null;
  }

  protected CRCustomerGlobalParamsInfo prepareCRCustomerGlobalParamsInfo(
    TypedCollection pricePlans,
    SubscriptionGroup subscriptionGroup,
    Subscriber subscriber,
    Customer customer,
    BillingInfo billingInfo,
    OrderAction orderAction,
    int groupLevelSubscriberId)
    throws DataMapException {
    CRCustomerGlobalParamsInfo cRCustomerGlobalParamsInfo = new CRCustomerGlobalParamsInfo();

    cRCustomerGlobalParamsInfo.setUnAssignedAll();
    BillingMapping bm = new BillingMapping(this);
    bm.createDynamicAttributeListForGlobalParamsInfo(
      pricePlans,
      billingInfo,
      subscriber,
      customer,
      orderAction);

    DataMap dmCustomer_CRCustomerGlobalParamsInfo =
      getABPDataMap("Customer_CRCustomerGlobalParamsInfo");
    DataMap dmBillingMapping_CRCustomerGlobalParamsInfo =
      getABPDataMap("BillingMapping_CRCustomerGlobalParamsInfo");

    // For a group, the ID passed in is used as is. A -1 is neither null nor unassigned, so it is
    // kept and does not fall back to the customer ID below.
    if (subscriptionGroup != null) {
      cRCustomerGlobalParamsInfo.setSubscriberId(groupLevelSubscriberId);
    } else {
      Utils.mapExternalDataMap(
        getABPDataMap("Subscriber_CRCustomerGlobalParamsInfo"),
        subscriber,
        cRCustomerGlobalParamsInfo,
        Direction.bizToIntermediateCN);
    }

    // Falls back to the customer ID, which must be numeric for parseLong.
    if (cRCustomerGlobalParamsInfo.isSubscriberIdNull()
      || cRCustomerGlobalParamsInfo.isSubscriberIdUnAssigned()) {
      cRCustomerGlobalParamsInfo.setSubscriberId(Long.parseLong(customer.getID()));
    }
    // The customer map runs after the subscriber ID is settled, so it overrides any field it also
    // sets.
    Utils.mapExternalDataMap(
      dmCustomer_CRCustomerGlobalParamsInfo,
      customer,
      cRCustomerGlobalParamsInfo,
      Direction.bizToIntermediateCN);

    // Shared attributes are mapped only when at least one shared list was built.
    if ((bm.getdynamicAttributeListShared() != null)
      || (bm.getDynamicAttributeListSharedMultiVal() != null)) {
      Utils.mapExternalDataMap(
        dmBillingMapping_CRCustomerGlobalParamsInfo,
        bm,
        cRCustomerGlobalParamsInfo,
        Direction.bizToIntermediateCN);
    }
    return cRCustomerGlobalParamsInfo;
  }

}
