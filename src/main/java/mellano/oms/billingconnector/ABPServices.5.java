package mellano.oms.billingconnector;

import mellano.bl3g.datatypes.CROfferInfo;
import mellano.crossabp.datatypes.HLFServicesMoveSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesMoveSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesRenewSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesRenewSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesRestoreSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesRestoreSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesSuspendSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesSuspendSubscriberOutputInfo;
import mellano.csm3g.datatypes.ClosedAndReopenedOfferInfo;
import mellano.csm3g.datatypes.OffersComparisonInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;
import mellano.csm3g.datatypes.SubscriberIdsInfo;
import mellano.csm3g.datatypes.SubscriberServicesUpdateSubscriberOutputInfo;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.IllegalValueException;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.connector.FunctionNotFoundException;
import mellano.oms.infra.domains.NotificationStatusTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Acknowledgment;
import mellano.oms.omsinterface.Attribute;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.OldBillingSnapshot;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ReceiveSubscriberOwnership;
import mellano.oms.omsinterface.ReceiveSubscriberOwnershipRequest;
import mellano.oms.omsinterface.ReceiveSubscriberOwnershipResponse;
import mellano.oms.omsinterface.ReestablishSubscriber;
import mellano.oms.omsinterface.ReestablishSubscriberRequest;
import mellano.oms.omsinterface.ReestablishSubscriberResponse;
import mellano.oms.omsinterface.ResumeSubscriber;
import mellano.oms.omsinterface.ResumeSubscriberRequest;
import mellano.oms.omsinterface.ResumeSubscriberResponse;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface.SuspendSubscriber;
import mellano.oms.omsinterface.SuspendSubscriberRequest;
import mellano.oms.omsinterface.SuspendSubscriberResponse;
import mellano.oms.omsinterface._Interface;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handlers for reestablishing, suspending, resuming and receiving subscriber ownership,
 * which build billing inputs, call the customer-management layer under a customer lock,
 * and build the responses.
 */
public class ABPServices {
  /**
   * Renews the subscriber in customer management, then sends the charge request, and answers with
   * the new subscriber ID and the offer-adjusted price plans. With no price plans in the request,
   * neither call is made and only an acknowledgment is returned.
   */
  public _Interface ReestablishSubscriber(_Interface data,
                                          Context context) throws ConnectorSessionException,
          DataMapException,
          SQLException,
          FunctionNotFoundException,
          IllegalValueException {
    _Interface response = new _Interface();
    ReestablishSubscriber reestablishSubscriber = new ReestablishSubscriber();
    ReestablishSubscriberResponse reestablishSubscriberResponse = new ReestablishSubscriberResponse();
    ReestablishSubscriber reestablishSubscriberInput = null;
    Integer SubscrNumber = null;
    Object[] CMParams = new Object[1];
    Object[] billingParams = null;
    SubscriberIdsInfo subscriberIdsInfo = null;
    SubscriberIdInfo subscriberIdInfo = null;
    HLFServicesRenewSubscriberInputInfo inputInfo = null;
    HLFServicesRenewSubscriberOutputInfo outputInfo = null;
    ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());

    // parse input xml
    reestablishSubscriberInput = data.getReestablishSubscriber();
    ReestablishSubscriberRequest reestablishSubscriberRequest =
            reestablishSubscriberInput.getReestablishSubscriberRequest();
    BillingInfo billingInfo = reestablishSubscriberRequest.getBillingInfo();
    OrderAction orderAction = reestablishSubscriberRequest.getOrderAction();
    Customer customer = reestablishSubscriberRequest.getCustomer();
    Subscriber subscriber = reestablishSubscriberRequest.getSubscriber();
    TypedCollection pricePlans = reestablishSubscriberRequest.getPricePlan();
    TypedCollection chargeInfos = reestablishSubscriberRequest.getChargeInfo();
    TypedList updatedpricePlans = new TypedList(PricePlan.class);

    // An empty request only gets an acknowledgment. No lock is taken and nothing is billed.
    if (!pricePlans.isEmpty()) {

      // preparing CM input data
      inputInfo = prepareHLFServicesReestablishSubscriberInputInfo(data);
      CMParams[0] = inputInfo;
      // invoking customer lock
      try {
        outputInfo =
                (HLFServicesRenewSubscriberOutputInfo) invokeWithCustomerLock(getrenewSubscriber(),
                                                                              CMParams,
                                                                              customer.getID(),
                                                                              connectorSession);
      } catch (ConnectorSessionException cse) {
        // A retryable failure does not throw. It returns a response marked for retry, and no
        // charge request is sent. Any other failure propagates to the caller.
        if (!isNeedToRetry(cse))
          throw cse;
        setRetryOnResponse(reestablishSubscriberResponse);
        reestablishSubscriber.setReestablishSubscriberResponse(reestablishSubscriberResponse);
        response.setReestablishSubscriber(reestablishSubscriber);
        return response;
      }

      // update price plans according to the CM response
      if (!outputInfo.isSubscriberOffersChangesNull() &&
          !outputInfo.isSubscriberOffersChangesUnAssigned()) {
        OffersComparisonInfo[] subscriberOffers = outputInfo.getSubscriberOffersChanges();
        // This fills updatedpricePlans, which is what the response returns. Without offer changes
        // from customer management, the response has no price plans.
        updatePricePlansAccordingCMOfferChanges(pricePlans, subscriberOffers, updatedpricePlans);
      }

      if (!outputInfo.isNewSubscriberIdInfoNull()) {
        subscriberIdsInfo = outputInfo.getNewSubscriberIdInfo();
        subscriberIdInfo = subscriberIdsInfo.getSubscriberId();
        if (!subscriberIdInfo.isSubscrNumberNull()) {
          // The response carries either the new subscriber or an acknowledgment, never both. The
          // acknowledgment is used when customer management returned no ID or no subscriber
          // number.
          SubscrNumber = new Integer(subscriberIdInfo.getSubscrNumber());
          Subscriber subscriberResponse = new Subscriber();
          subscriberResponse.setsubscriberID(SubscrNumber.toString());
          reestablishSubscriberResponse.setSubscriber(subscriberResponse);
          // The request's own subscriber is overwritten as well, not just the response. The
          // billing input built later is taken from this object.
          subscriber.setsubscriberID(SubscrNumber.toString());
        } else
          setAcknowledgmentonReestablishSubscriberResponse(reestablishSubscriberResponse);
      }

      else
        setAcknowledgmentonReestablishSubscriberResponse(reestablishSubscriberResponse);

      // update action and change type on the price plans
      ABPHooks.updateActionAndChangeTypeOnPricePlansInReestablishSubscriber(pricePlans);

      // just assigning new billing date
      Iterator iter_pp = pricePlans.iterator();
      while (iter_pp.hasNext()) {
        PricePlan pp = (PricePlan) iter_pp.next();
        pp.seteffectiveDate(billingInfo.getbillingDate());
      }

      // Unlike in SuspendSubscriber and ResumeSubscriber, the billing input is built after the
      // customer-management call. This way it carries the subscriber ID written back at line 128
      // and the effective dates set just above. Moving it earlier would bill under the old ID.
      billingParams =
              analyzeInputForBilling(billingInfo, orderAction, subscriber, customer, pricePlans,
                                     chargeInfos);
      // This runs only after the renew call has succeeded. If it throws, the renew has already
      // been applied in customer management.
      connectorSession.invoke(getorderChargeRequest(), billingParams);

      if (!updatedpricePlans.isEmpty()) {
        Iterator iter_pp1 = updatedpricePlans.iterator();
        while (iter_pp1.hasNext()) {
          PricePlan pp = (PricePlan) iter_pp1.next();
          // The returned price plans go out with empty charge, payer and attribute lists. This is
          // done only after the charge request has been sent.
          pp.setChargeInfo(TypedList.getEmptyTypedList(ChargeInfo.class));
          pp.setPayer(TypedList.getEmptyTypedList(Payer.class));
          pp.setAttribute(TypedList.getEmptyTypedList(Attribute.class));
        }
        reestablishSubscriberResponse.setPricePlan(updatedpricePlans);
      }
    } else {
      setAcknowledgmentonReestablishSubscriberResponse(reestablishSubscriberResponse);
    }
    reestablishSubscriber.setReestablishSubscriberResponse(reestablishSubscriberResponse);
    response.setReestablishSubscriber(reestablishSubscriber);

    return response;
  }

  /**
   * The acknowledgment status is the code of NotificationStatusTP.UP.
   */
  private void setAcknowledgmentonReestablishSubscriberResponse(ReestablishSubscriberResponse val) {
    Acknowledgment acknowledgment = new Acknowledgment();
    acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
    val.setAcknowledgment(acknowledgment);
  }

  /**
   * Suspends the subscriber in customer management under the customer lock, then sends the charge
   * request. The response always carries an acknowledgment with status UP, even when there were no
   * price plans and nothing was called.
   */
  public _Interface SuspendSubscriber(_Interface data,
                                      Context context) throws ConnectorSessionException,
          DataMapException,
          SQLException,
          FunctionNotFoundException,
          IllegalValueException {
    _Interface response = new _Interface();
    SuspendSubscriber suspendSubscriber = new SuspendSubscriber();
    SuspendSubscriberResponse suspendSubscriberResponse = new SuspendSubscriberResponse();
    Acknowledgment acknowledgment = null;
    SuspendSubscriber suspendSubscriberInput = null;
    Object[] CMParams = new Object[1];
    Object[] billingParams = null;
    HLFServicesSuspendSubscriberInputInfo inputInfo = null;
    HLFServicesSuspendSubscriberOutputInfo outputInfo = null;
    ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());

    // parse input xml
    suspendSubscriberInput = data.getSuspendSubscriber();
    SuspendSubscriberRequest suspendSubscriberRequest =
            suspendSubscriberInput.getSuspendSubscriberRequest();
    BillingInfo billingInfo = suspendSubscriberRequest.getBillingInfo();
    OrderAction orderAction = suspendSubscriberRequest.getOrderAction();
    Customer customer = suspendSubscriberRequest.getCustomer();
    Subscriber subscriber = suspendSubscriberRequest.getSubscriber();
    TypedCollection pricePlans = suspendSubscriberRequest.getPricePlan();
    TypedCollection chargeInfos = suspendSubscriberRequest.getChargeInfo();

    if (!pricePlans.isEmpty()) {

      // preparing CM input data
      inputInfo = prepareHLFServicesSuspendSubscriberInputInfo(data);
      CMParams[0] = inputInfo;
      // analyze input data for billing
      billingParams =
              analyzeInputForBilling(billingInfo, orderAction, subscriber, customer, pricePlans,
                                     chargeInfos);
      // invoking customer lock
      try {
        outputInfo =
                (HLFServicesSuspendSubscriberOutputInfo) invokeWithCustomerLock(getsuspendSubscriber(),
                                                                                CMParams,
                                                                                customer.getID(),
                                                                                connectorSession);
      } catch (ConnectorSessionException cse) {
        // The retry path returns without an acknowledgment and without billing.
        if (!isNeedToRetry(cse))
          throw cse;
        setRetryOnResponse(suspendSubscriberResponse);
        suspendSubscriber.setSuspendSubscriberResponse(suspendSubscriberResponse);
        response.setSuspendSubscriber(suspendSubscriber);
        return response;
      }

      // The payer information is updated only when the hook allows it. This happens after the
      // suspend has succeeded and before the charge request.
      if (ABPHooks.shouldInvokeDistributionAPI())
        updatePricePlanPayerInformation(subscriber, pricePlans, context);

      connectorSession.invoke(getorderChargeRequest(), billingParams);
    }
    acknowledgment = new Acknowledgment();
    acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
    suspendSubscriberResponse.setAcknowledgment(acknowledgment);
    suspendSubscriber.setSuspendSubscriberResponse(suspendSubscriberResponse);
    response.setSuspendSubscriber(suspendSubscriber);

    return response;
  }

  /**
   * Restores the subscriber in customer management under the customer lock, then sends the charge
   * request. Price plans built from the closed and reopened offers are returned when customer
   * management reports any. The acknowledgment with status UP is always set.
   */
  public _Interface ResumeSubscriber(_Interface data,
                                     Context context) throws ConnectorSessionException,
          DataMapException,
          SQLException,
          FunctionNotFoundException,
          IllegalValueException {
    _Interface response = new _Interface();
    ResumeSubscriber resumeSubscriber = new ResumeSubscriber();
    ResumeSubscriberResponse resumeSubscriberResponse = new ResumeSubscriberResponse();
    Acknowledgment acknowledgment = null;
    ResumeSubscriber resumeSubscriberInput = null;
    Object[] CMParams = new Object[1];
    Object[] billingParams = null;
    HLFServicesRestoreSubscriberInputInfo inputInfo = null;
    HLFServicesRestoreSubscriberOutputInfo outputInfo = null;
    ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());

    // parse input xml
    resumeSubscriberInput = data.getResumeSubscriber();
    ResumeSubscriberRequest resumeSubscriberRequest =
            resumeSubscriberInput.getResumeSubscriberRequest();
    BillingInfo billingInfo = resumeSubscriberRequest.getBillingInfo();
    OrderAction orderAction = resumeSubscriberRequest.getOrderAction();
    Customer customer = resumeSubscriberRequest.getCustomer();
    Subscriber subscriber = resumeSubscriberRequest.getSubscriber();
    TypedCollection pricePlans = resumeSubscriberRequest.getPricePlan();
    TypedCollection chargeInfos = resumeSubscriberRequest.getChargeInfo();

    if (!pricePlans.isEmpty()) {

      // preparing CM input data
      inputInfo = prepareHLFServicesRestoreSubscriberInputInfo(data);
      CMParams[0] = inputInfo;
      // analyze input data for billing
      billingParams =
              analyzeInputForBilling(billingInfo, orderAction, subscriber, customer, pricePlans,
                                     chargeInfos);
      // invoking customer lock
      try {
        outputInfo =
                (HLFServicesRestoreSubscriberOutputInfo) invokeWithCustomerLock(getresumeSubscriber(),
                                                                                CMParams,
                                                                                customer.getID(),
                                                                                connectorSession);
      } catch (ConnectorSessionException cse) {
        if (!isNeedToRetry(cse))
          throw cse;
        setRetryOnResponse(resumeSubscriberResponse);
        resumeSubscriber.setResumeSubscriberResponse(resumeSubscriberResponse);
        response.setResumeSubscriber(resumeSubscriber);
        return response;
      }

      if (ABPHooks.shouldInvokeDistributionAPI())
        updatePricePlanPayerInformation(subscriber, pricePlans, context);

      connectorSession.invoke(getorderChargeRequest(), billingParams);

      // build output price plans from the closed and reopened offers in the CM response
      if (outputInfo != null) {
        SubscriberServicesUpdateSubscriberOutputInfo servicesUpdateSubscriberOutputInfo =
                outputInfo.getSubscriberServicesUpdateSubscriberOutputInfo();
        if (!servicesUpdateSubscriberOutputInfo.isClosedAndReopenedOffersNull() &&
            !servicesUpdateSubscriberOutputInfo.isClosedAndReopenedOffersUnAssigned()) {

          ClosedAndReopenedOfferInfo[] closedAndReopenedOffers =
            servicesUpdateSubscriberOutputInfo.getClosedAndReopenedOffers();
          // The output price plans are derived from the closed and reopened offers together with
          // the request price plans. When there are none, the response has no price plans.
          TypedList outputPricePlans = createPricePlansFromClosedAndReopenOffers(closedAndReopenedOffers,
                                                                                 pricePlans);

          resumeSubscriberResponse.setPricePlan(outputPricePlans);
        }

      }
    }

    acknowledgment = new Acknowledgment();
    acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
    resumeSubscriberResponse.setAcknowledgment(acknowledgment);
    resumeSubscriber.setResumeSubscriberResponse(resumeSubscriberResponse);
    response.setResumeSubscriber(resumeSubscriber);

    return response;
  }

  /**
   * Moves the subscriber to the receiving customer under that customer's lock. When an old billing
   * snapshot is present, it first sends a charge request for the previous owner, with price plans
   * expiring at the snapshot's billing date. It then sends one for the receiving customer, with
   * price plans effective from the new billing date.
   */
  public _Interface ReceiveSubscriberOwnership(_Interface data,
                                               Context context) throws ConnectorSessionException,
          DataMapException,
          SQLException,
          FunctionNotFoundException,
          IllegalValueException {
    Acknowledgment acknowledgment = null;
    ReceiveSubscriberOwnershipResponse receiveSubscriberOwnershipResponse =
      new ReceiveSubscriberOwnershipResponse();
    ReceiveSubscriberOwnership receiveSubscriberOwnership = new ReceiveSubscriberOwnership();
    _Interface response = new _Interface();
    HLFServicesMoveSubscriberOutputInfo outputInfo = null;
    ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());

    // parse input xml
    ReceiveSubscriberOwnershipRequest receiveSubscriberOwnershipRequest =
      data.getReceiveSubscriberOwnership().getReceiveSubscriberOwnershipRequest();
    BillingInfo billingInfo = receiveSubscriberOwnershipRequest.getBillingInfo();
    OrderAction orderAction = receiveSubscriberOwnershipRequest.getOrderAction();
    Customer customer = receiveSubscriberOwnershipRequest.getCustomer();
    Subscriber subscriber =receiveSubscriberOwnershipRequest.getSubscriber();
    TypedCollection pricePlans = receiveSubscriberOwnershipRequest.getPricePlan();
    TypedCollection chargeInfos = receiveSubscriberOwnershipRequest.getChargeInfo();
    OldBillingSnapshot oldBillingSnapshot = receiveSubscriberOwnershipRequest.getOldBillingSnapshot();
    TypedList updatedPricePlans = new TypedList(PricePlan.class);

    if (!pricePlans.isEmpty()) {
      // preparing CM input data
      HLFServicesMoveSubscriberInputInfo hlfMoveSubscriberInputInfo =
        prepareHLFServicesMoveSubscriberInputInfo(data);
      Object[] CMParams = new Object[] {hlfMoveSubscriberInputInfo};
      // invoking customer lock
      try {
        outputInfo = (HLFServicesMoveSubscriberOutputInfo) invokeWithCustomerLock(getmoveSubscriber(),
                                                                                  CMParams,
                                                                                  customer.getID(),
                                                                                  connectorSession);
      } catch (ConnectorSessionException cse) {
        // On a retryable failure, neither the old-owner nor the new-owner charge request is sent.
        if (!isNeedToRetry(cse)) {
          throw cse;
        }
        setRetryOnResponse(receiveSubscriberOwnershipResponse);
        receiveSubscriberOwnership.setReceiveSubscriberOwnershipResponse(receiveSubscriberOwnershipResponse);
        response.setReceiveSubscriberOwnership(receiveSubscriberOwnership);
        return response;
      }

      // update price plans according to the CM response
      if (!outputInfo.isSubscriberOffersChangesNull() &&
        !outputInfo.isSubscriberOffersChangesUnAssigned()) {
        OffersComparisonInfo[] subscriberOffers = outputInfo.getSubscriberOffersChanges();
        updatePricePlansAccordingCMOfferChanges(pricePlans, subscriberOffers, updatedPricePlans);
      }

      if (!outputInfo.isNewSubscriberIdInfoNull()) {
        SubscriberIdsInfo newSubscriberIdInfo = outputInfo.getNewSubscriberIdInfo();
        SubscriberIdInfo subscriberIdInfo = newSubscriberIdInfo.getSubscriberId();
        if (!subscriberIdInfo.isSubscrNumberNull()) {
          Integer SubscrNumber = new Integer(subscriberIdInfo.getSubscrNumber());
          Subscriber subscriberResponse = new Subscriber();
          subscriberResponse.setsubscriberID(SubscrNumber.toString());
          receiveSubscriberOwnershipResponse.setSubscriber(subscriberResponse);
          // The receiving subscriber ID is written into the request subscriber before its billing
          // input is built at line 431.
          subscriber.setsubscriberID(SubscrNumber.toString());
        } else
          setAcknowledgmentonreceiveSubscriberOwnershipResponse(receiveSubscriberOwnershipResponse);
      } else
        setAcknowledgmentonreceiveSubscriberOwnershipResponse(receiveSubscriberOwnershipResponse);

      // charge request for the old billing snapshot, price plans expire at its billing date
      if (oldBillingSnapshot != null) {
        // The snapshot's charge info is replaced with one derived from the order action and the
        // request's charge infos before its billing input is built.
        oldBillingSnapshot.setChargeInfo(getContextchargeInfo(orderAction, chargeInfos));
        // The hook receives both the old and the new price plans. It must run before the billing
        // input for the snapshot is built.
        ABPHooks.updateActionAndChangeTypeOnPricePlansInReceiveSubscriberOwnership(oldBillingSnapshot.getPricePlan(), pricePlans);
        Iterator iter = oldBillingSnapshot.getPricePlan().iterator();
        while (iter.hasNext()) {
          PricePlan pp = (PricePlan) iter.next();
          // The old price plans end at the snapshot's billing date, while the new ones start at
          // the request's billing date at line 428.
          pp.setexpirationDate(oldBillingSnapshot.getBillingInfo().getbillingDate());
        }
        Object[] oldBillingParams = analyzeInputForBilling(oldBillingSnapshot.getBillingInfo(),
                                                        orderAction,
                                                        oldBillingSnapshot.getSubscriber(),
                                                        oldBillingSnapshot.getCustomer(),
                                                        oldBillingSnapshot.getPricePlan(),
                                                        oldBillingSnapshot.getChargeInfo());
        // The override amount, amount type, reason and free-text reason are cleared from the offer
        // activity parameters. The recurring-charge override amount, type and reason are cleared
        // from the customer parameters. The previous owner's charge request therefore carries no
        // overrides.
        List offerActivityListParamsNames = new ArrayList();
        offerActivityListParamsNames.add(getoverrideAmount());
        offerActivityListParamsNames.add(getoverrideAmountType());
        offerActivityListParamsNames.add(getoverrideReason());
        offerActivityListParamsNames.add(getoverrideReasonFreeText());
        List offerCustomerParameterListParamsNames = new ArrayList();
        offerCustomerParameterListParamsNames.add(getRCoverrideAmount());
        offerCustomerParameterListParamsNames.add(getRCoverrideAmountType());
        offerCustomerParameterListParamsNames.add(getRCoverrideReason());
        // This relies on element 1 of the billing parameters being the CROfferInfo array.
        clearParamsFromcROfferInfos((CROfferInfo[]) oldBillingParams[1], offerActivityListParamsNames,
                                    offerCustomerParameterListParamsNames);
        // Each charge request names its customer explicitly. Here that is the snapshot customer,
        // and at line 437 it is the receiving customer, so the two bills go to different owners.
        connectorSession.invoke(getorderChargeRequest(), oldBillingParams, oldBillingSnapshot.getCustomer().getID());
      }
      // just assigning new billing date
      Iterator it = pricePlans.iterator();
      while(it.hasNext()) {
        PricePlan pp = (PricePlan) it.next();
        pp.seteffectiveDate(billingInfo.getbillingDate());
      }
      // charge request for the receiving customer
      Object[] billingParams = analyzeInputForBilling(billingInfo,
                                                      orderAction,
                                                      subscriber,
                                                      customer,
                                                      pricePlans,
                                                      chargeInfos);
      connectorSession.invoke(getorderChargeRequest(), billingParams, customer.getID());

      // As in ReestablishSubscriber, the returned price plans have their charge, payer and
      // attribute lists emptied.
      if (!updatedPricePlans.isEmpty()) {
        Iterator iter_pp = updatedPricePlans.iterator();
        while (iter_pp.hasNext()) {
          PricePlan pp = (PricePlan) iter_pp.next();
          pp.setChargeInfo(TypedList.getEmptyTypedList(ChargeInfo.class));
          pp.setPayer(TypedList.getEmptyTypedList(Payer.class));
          pp.setAttribute(TypedList.getEmptyTypedList(Attribute.class));
        }
        receiveSubscriberOwnershipResponse.setPricePlan(updatedPricePlans);
      }
    } else {
      setAcknowledgmentonreceiveSubscriberOwnershipResponse(receiveSubscriberOwnershipResponse);
    }

    receiveSubscriberOwnership.setReceiveSubscriberOwnershipResponse(receiveSubscriberOwnershipResponse);
    response.setReceiveSubscriberOwnership(receiveSubscriberOwnership);
    return response;
  }

  private void setAcknowledgmentonreceiveSubscriberOwnershipResponse(ReceiveSubscriberOwnershipResponse val) {
    Acknowledgment acknowledgment = new Acknowledgment();
    acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
    val.setAcknowledgment(acknowledgment);
  }
}
