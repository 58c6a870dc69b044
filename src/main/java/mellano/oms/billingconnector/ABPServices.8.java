package mellano.oms.billingconnector;
import mellano.bl3g.datatypes.CROfferInfo;
import mellano.crossabp.datatypes.HLFServicesGetDistributionForAgreementOnUnitInputInfo;
import mellano.crossabp.datatypes.HLFServicesGetDistributionForAgreementOnUnitOutputInfo;
import mellano.crossabp.datatypes.HLFServicesGetSubscriberDistributionInputInfo;
import mellano.crossabp.datatypes.HLFServicesGetSubscriberDistributionOutputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateAgreementOnUnitInputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateSubscriberOutputInfo;
import mellano.csm3g.datatypes.ClosedAndReopenedOfferInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;
import mellano.csm3g.datatypes.SubscriberIdsInfo;
import mellano.csm3g.datatypes.SubscriberServicesUpdateSubscriberOutputInfo;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Direction;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.IllegalValueException;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.connector.FunctionNotFoundException;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.NotificationStatusTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Acknowledgment;
import mellano.oms.omsinterface.Attribute;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.BillingSnapshot;
import mellano.oms.omsinterface.ChangeSubscriptionGroup;
import mellano.oms.omsinterface.ChangeSubscriptionGroupRequest;
import mellano.oms.omsinterface.ChangeSubscriptionGroupResponse;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.GetGroupDistribution;
import mellano.oms.omsinterface.GetGroupDistributionRequest;
import mellano.oms.omsinterface.GetGroupDistributionResponse;
import mellano.oms.omsinterface.GetSubscriberDistribution;
import mellano.oms.omsinterface.GetSubscriberDistributionRequest;
import mellano.oms.omsinterface.GetSubscriberDistributionResponse;
import mellano.oms.omsinterface.NotifySubscriberGroupResponse;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface.SubscriptionGroup;
import mellano.oms.omsinterface.UpdateSubscriber;
import mellano.oms.omsinterface.UpdateSubscriberResponse;
import mellano.oms.omsinterface._Interface;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds billing-side inputs from OMS interface objects and calls billing functions through a
 * ConnectorSession, one session per call.
 */
public class ABPServices
{

  /**
   * These settings are static, so every instance shares them, and a setter changes them for all
   * callers in the class loader.
   */
  private static boolean invokeOldQuoteAPI = false;
  private static String agreementType = "ALL";
  private static byte nameType = 81;
  private static String subscriberType = "ALL";
  private static int changeSubscriberOrgUnit = 299;
  private static int updateAgreementOnUnit = 29;
  /**
   * Function numbers passed to ConnectorSession.invoke for the subscriber and the
   * agreement-on-unit distribution calls.
   */
  private static int getSubscriberDistribution = 30;
  private static int getDistributionForAgreementOnUnit = 31;
  private final Direction direction = Direction.bizToIntermediateCN;


  /**
   * Function Responsible to Prepare CROfferInfo object
   * for the given Quote Request
   */
  protected CROfferInfo[] prepareCROfferInfo(TypedCollection pricePlans, SubscriptionGroup subscriptionGroup,
                                             Subscriber subscriber, Customer customer, BillingInfo billingInfo,
                                             OrderAction orderAction) throws DataMapException
  {
    List cROfferInfoList = new ArrayList();
    Direction direction = Direction.bizToIntermediateCN;
    BillingMapping bm = new BillingMapping(this);

    DataMap dmSubscriber_CROfferInfo = getABPDataMap("Subscriber_CROfferInfo");
    DataMap dmPricePlan_CROfferInfo = getABPDataMap("PricePlan_CROfferInfo");
    DataMap dmOrderAction_CROfferInfo = getABPDataMap("OrderAction_CROfferInfo");
    DataMap dmBillingMapping_CROfferInfo = getABPDataMap("BillingMapping_CROfferInfo");
    DataMap dmPricePlan_CROfferInfo_SubscriberGroup =
      getABPDataMap("PricePlan_CROfferInfo_SubscriberGroup");
    DataMap dmSubscriber_CROfferInfo_Payer =
      getABPDataMap("Subscriber_CROfferInfo_Payer");

    for (Iterator itr = pricePlans.iterator(); itr.hasNext();)
    {
      PricePlan pp = (PricePlan)itr.next();
      // With a subscription group, only payable price plans become offers. Without a group, every
      // price plan is included.
      if (subscriptionGroup != null && !pp.getisPayableAsBoolean())
      {
        continue;
      }
      CROfferInfo cROfferInfo = new CROfferInfo();
      // Marks every field unassigned first, so only the fields that a map below fills count as
      // set.
      cROfferInfo.setUnAssignedAll();
      if (subscriber!=null)
      {
        Utils.mapExternalDataMap(dmSubscriber_CROfferInfo, subscriber, cROfferInfo,
                                 direction);
      }
      Utils.mapExternalDataMap(dmPricePlan_CROfferInfo, pp, cROfferInfo, direction);
      if (subscriptionGroup!=null)
      {
        Utils.mapExternalDataMap(
          dmPricePlan_CROfferInfo_SubscriberGroup, pp, cROfferInfo, direction);
      }
      Utils.mapExternalDataMap(dmOrderAction_CROfferInfo, orderAction, cROfferInfo,
                               direction);

      // The same BillingMapping is reused for every price plan. Its parameter lists are rebuilt
      // here for the current plan before the null check below.
      bm.createOfferCustomerParamterList(pp, subscriber, customer, billingInfo, orderAction,false);

      // The billing mapping is applied only if at least one customer parameter list was produced.
      if (bm.getofferCustomerParameterList() != null ||
          bm.getOfferCustomerParameterListMultiVal() !=null)
      {
        Utils.mapExternalDataMap(dmBillingMapping_CROfferInfo, bm, cROfferInfo,
                                 direction);
      }
      // With a subscription group, non-payable price plans were already skipped above, so the
      // payer map runs only when there is no group, a subscriber is given, and the plan is not
      // payable.
      if (subscriber != null &&  !pp.getisPayableAsBoolean())
      Utils.mapExternalDataMap(dmSubscriber_CROfferInfo_Payer, subscriber,cROfferInfo,
                               direction);
      cROfferInfoList.add(cROfferInfo);
    }

    // Returns null rather than an empty array when no offer was built, e.g. when pricePlans is
    // empty or every plan was skipped.
    if (!cROfferInfoList.isEmpty())
    {
      CROfferInfo cROfferInfoArray[] = new CROfferInfo[cROfferInfoList.size()];
      cROfferInfoArray = (CROfferInfo[])cROfferInfoList.toArray(cROfferInfoArray);
      return cROfferInfoArray;
    }
    return null;
  }

  /**
   *  This method sets the Acknowledgment as Success
   */
  private void setAcknowledgmentonNotifySubscriberGroupResponse(NotifySubscriberGroupResponse notifySubscriberGroupResponse)
  {

    Acknowledgment acknowledgment = new Acknowledgment();
    // Marks the notification as successful with the UP status code.
    acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
    notifySubscriberGroupResponse.setAcknowledgment(acknowledgment);
  }

  /**
   * Prepares input for invoking UpdateAgreementOnUnit
   * @param data
   * @return HLFServicesUpdateAgreementOnUnitInputInfo
   */
  protected HLFServicesUpdateAgreementOnUnitInputInfo prepareHLFServicesUpdateAgreementInputInfo(_Interface data) throws DataMapException
  {
    // All fields start unassigned, so only those filled by the map are sent.
    HLFServicesUpdateAgreementOnUnitInputInfo info = new HLFServicesUpdateAgreementOnUnitInputInfo();

    info.setUnAssignedAll();

    DataMap dm_Interface_HLFServicesUpdateSubscriberInputInfo =
      getABPDataMap("_Interface_HLFServicesUpdateAgreementOnUnitInputInfo");
    Utils.mapExternalDataMap(dm_Interface_HLFServicesUpdateSubscriberInputInfo, data, info, direction);

    return (info);
  }

  public static String getAgreementType()
  {
    return agreementType;
  }

  public static void setAgreementType(String agreementType)
  {
    ABPServices.agreementType = agreementType;
  }

  public static int getUpdateAgreementOnUnit()
  {
    return updateAgreementOnUnit;
  }

  public static void setUpdateAgreementOnUnit(int updateAgreementOnUnit)
  {
    ABPServices.updateAgreementOnUnit = updateAgreementOnUnit;
  }

  public static byte getNameType()
  {
    return nameType;
  }

  public static void setNameType(byte nameType)
  {
    ABPServices.nameType = nameType;
  }

  /*
   * To support old QuoteAPI
   */
  public static boolean getinvokeOldQuoteAPI()
  {
    return invokeOldQuoteAPI;
  }

  /*
   * To support old QuoteAPI
   */
  public static void setinvokeOldQuoteAPI(boolean val)
  {
    invokeOldQuoteAPI = val;
  }

  /**
   * Replaces the billing ID of each price plan whose ID equals an old offer instance id. The plan
   * gets the new id and empty charge, payer and attribute lists. For example, old 100 and new 205
   * turn a plan with billingID "100" into "205" with no charges. The plans are changed in place,
   * so the caller's collection sees the same changes. Plans with no matching old id are left out
   * of the result.
   */
  protected TypedList createPricePlansFromClosedAndReopenOffers(ClosedAndReopenedOfferInfo[] closedAndReopenedOfferInfo,TypedCollection pricePlans)
  {
    TypedList outputPricePlans =new TypedList(PricePlan.class);
    for(int i=0;i<closedAndReopenedOfferInfo.length;i++)
    {
      int oldbillingId=closedAndReopenedOfferInfo[i].getOldOfferInstanceId();
      int newbillingId=closedAndReopenedOfferInfo[i].getNewOfferInstanceId();
      for(Iterator it=pricePlans.iterator();it.hasNext();)
      {
        PricePlan pricePlan=(PricePlan)it.next();
        // billingID must hold a decimal int. A null or non-numeric value throws
        // NumberFormatException.
        if(Integer.parseInt(pricePlan.getbillingID())==oldbillingId)
        {
          pricePlan.setbillingID(String.valueOf(newbillingId));
          pricePlan.setChargeInfo(TypedList.getEmptyTypedList(ChargeInfo.class));
          pricePlan.setPayer(TypedList.getEmptyTypedList(Payer.class));
          pricePlan.setAttribute(TypedList.getEmptyTypedList(Attribute.class));
          outputPricePlans.add(pricePlan);
        }
      }
    }
    return outputPricePlans;
  }

  /**
   * Fetches the billing distribution for the request's subscribers. With no subscribers, nothing
   * is invoked and the returned _Interface has no GetSubscriberDistribution set.
   */
  public _Interface getSubscriberDistribution(_Interface data, Context context)throws FunctionNotFoundException,
                                                                   SQLException,IllegalValueException,
                                                                   ConnectorSessionException,
                                                                   DataMapException
    {

        _Interface response = new _Interface();
        GetSubscriberDistributionResponse distributionResponse;

      DistributionMapping distributionMapping = new DistributionMapping();
      GetSubscriberDistribution subscriberDistribution =new GetSubscriberDistribution();
      GetSubscriberDistributionRequest distributionRequest=data.getGetSubscriberDistribution().
        getGetSubscriberDistributionRequest();
      TypedCollection subscribers=distributionRequest.getSubscriber();
      if(!subscribers.isEmpty())
      {
        ConnectorSession connectorSession = new
          ConnectorSession(context.getinterfaceName());
        HLFServicesGetSubscriberDistributionInputInfo getSubscriberDistributionInputInfo=
          distributionMapping.getSubscriberDistributionRequest(subscribers);

        Object CMParams[]=new Object[1];
        CMParams[0]=getSubscriberDistributionInputInfo;

        HLFServicesGetSubscriberDistributionOutputInfo distributionOutputInfo = null;

        try{
      distributionOutputInfo=(HLFServicesGetSubscriberDistributionOutputInfo)
          connectorSession.invoke(getGetSubscriberDistribution(),CMParams,IdGen.uniqueId());

        distributionResponse=distributionMapping.getSubscriberDistributionResponse(distributionOutputInfo);
		  }catch(ConnectorSessionException cse)
		   {
	 		// Only connector errors accepted by isNeedToRetry are absorbed here. Any other
	 		// ConnectorSessionException propagates.
	 		if(!isNeedToRetry(cse)) throw cse;

			distributionResponse= new GetSubscriberDistributionResponse( );
	  		setRetryOnResponse(distributionResponse);
			
	   		return response;
		   }

        subscriberDistribution.setGetSubscriberDistributionResponse(distributionResponse);
        response.setGetSubscriberDistribution(subscriberDistribution);
      }
      return response;
  }
	
    /**
     * Fetches the distribution for the request's customers. With no customers, nothing is invoked
     * and the returned _Interface has no GetGroupDistribution set.
     */
    public _Interface getGroupDistribution(_Interface data, Context context)
    throws DataMapException,
           FunctionNotFoundException,
           SQLException,
           ConnectorSessionException,IllegalValueException
    {
        _Interface response = new _Interface();
        GetGroupDistributionResponse distributionResponse ;	
      DistributionMapping distributionMapping = new DistributionMapping();
      GetGroupDistributionRequest distributionRequest=data.getGetGroupDistribution().
        getGetGroupDistributionRequest();
      TypedCollection customers=distributionRequest.getCustomer();
      GetGroupDistribution groupDistribution=new GetGroupDistribution();
      if(!customers.isEmpty())
      {
        ConnectorSession connectorSession = new
          ConnectorSession(context.getinterfaceName());
        HLFServicesGetDistributionForAgreementOnUnitInputInfo agreementOnUnitInputInfo=
          distributionMapping.getGroupDistributionRequest(customers);

        Object CMParams[]=new Object[1];
        CMParams[0]=agreementOnUnitInputInfo;

        HLFServicesGetDistributionForAgreementOnUnitOutputInfo agreementOnUnitOutputInfo=null;

	  try{
	  	agreementOnUnitOutputInfo=(HLFServicesGetDistributionForAgreementOnUnitOutputInfo)
          connectorSession.invoke(getGetDistributionForAgreementOnUnit(),CMParams);
	        distributionResponse=distributionMapping.getGroupDistributionResponse(agreementOnUnitOutputInfo);
	 } catch(ConnectorSessionException cse)
	   {
		 // A retryable error does not abort the call. The response is still attached, carrying the
		 // marking from setRetryOnResponse instead of mapped data.
		 if(!isNeedToRetry(cse)) throw cse;

	   	distributionResponse= new GetGroupDistributionResponse( );
		setRetryOnResponse(distributionResponse);
	   }
		
        groupDistribution.setGetGroupDistributionResponse(distributionResponse);
        response.setGetGroupDistribution(groupDistribution);
      }
      return response;
   }

   /*
    * Function numbers of the GetSubscriberDistribution and
    * GetGroupDistribution calls
    */

  public static int getGetSubscriberDistribution()
  {
    return getSubscriberDistribution;
  }

  public static int getGetDistributionForAgreementOnUnit()
  {
    return getDistributionForAgreementOnUnit;
  }

  public static String getSubscriberType()
  {
    return subscriberType;
  }


  public static void setGetDistributionForAgreementOnUnit(int distributionForAgreementOnUnit)
  {
    getDistributionForAgreementOnUnit = distributionForAgreementOnUnit;
  }

  public static void setGetSubscriberDistribution(int subscriberDistribution)
  {
    getSubscriberDistribution = subscriberDistribution;
  }


  public static void setSubscriberType(String subscriberType)
  {
    ABPServices.subscriberType = subscriberType;
  }
  /*
   * Fetches the subscriber's distribution and sets the pay channels
   * of the given price plans from it.
   */
  protected void updatePricePlanPayerInformation(Subscriber subscriber,
                                                 TypedCollection pricePlans, Context context)
    throws DataMapException,
           IllegalValueException,
           FunctionNotFoundException,
           ConnectorSessionException,
           SQLException
  {
    DistributionMapping distributionMapping = new DistributionMapping();
    GetSubscriberDistribution subscriberDistribution =new GetSubscriberDistribution();
    GetSubscriberDistributionRequest distributionRequest = new
      GetSubscriberDistributionRequest();
    // The single subscriber is wrapped in a one-element list so getSubscriberDistribution always
    // takes its non-empty branch.
    distributionRequest.setSubscriber((TypedCollection)EpiCollections.singletonTypedList(Subscriber.class,subscriber));
    _Interface data = new _Interface();
    subscriberDistribution.setGetSubscriberDistributionRequest(distributionRequest);
    data.setGetSubscriberDistribution(subscriberDistribution);
    _Interface subscriberDistributionResponse = getSubscriberDistribution(data,
      context);
    distributionMapping.setPayChannelFromSubscriberDistribution(subscriberDistributionResponse,
      pricePlans);
  }

  /**
   * Changes the subscriber's org unit and, if that succeeded, performs
   * the update-subscriber call. Both calls lock the customer through
   * invokeWithCustomerLock.
   */

  public _Interface changeSubscriberOrgUnit(_Interface data,Context context)
    throws ConnectorSessionException,
           DataMapException,
           SQLException,
           FunctionNotFoundException,
           IllegalValueException {
    _Interface csgResponse = new _Interface();
    _Interface updateSubResponse = new _Interface();
    boolean apiCallSucceeded = true;
    // Update-subscriber runs only after the org-unit change returned normally. A retryable failure
    // there returns false and skips it.
    apiCallSucceeded = invokeChangeSubscriberOrgUnit(data,csgResponse,context);
    if(apiCallSucceeded){
      apiCallSucceeded = invokeUpdateSubscriberForChangeSubscriptionGroup(data,updateSubResponse,context);
    }
    return csgResponse;
  }
  /**
   * call change-subscriber-org-unit API
   */
  private boolean invokeChangeSubscriberOrgUnit(_Interface data,_Interface response,
                                               Context context)throws ConnectorSessionException,
                                                                      DataMapException,
                                                                      SQLException,
                                                                      FunctionNotFoundException,
                                                                      IllegalValueException {

    ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());

    ChangeSubscriptionGroup changeSubscriptionGroupInput =data.getChangeSubscriptionGroup() ;
    ChangeSubscriptionGroupRequest changeSubscriptionGroupRequest =
      changeSubscriptionGroupInput.getChangeSubscriptionGroupRequest();
    Object[] changeSubnGroupCMParams =
      populateChangeSubscriberOrgUnitInput(changeSubscriptionGroupRequest);
    SubscriberIdsInfo changeSubscriptionGroupOutputInfo = null;
    try{
      // The call is made under a lock on the request customer's ID, so the request must carry a
      // customer.
      changeSubscriptionGroupOutputInfo = (SubscriberIdsInfo)
      invokeWithCustomerLock(getChangeSubscriberOrgUnit(),changeSubnGroupCMParams,
                             changeSubscriptionGroupRequest.getCustomer().getID(),connectorSession);
    }
    catch(ConnectorSessionException cse){
      if(!isNeedToRetry(cse)) throw cse;

      // A retryable failure leaves the response unfilled, and the caller then skips
      // update-subscriber.
      return false;
    }
    ChangeSubscriptionGroup changeSubscriptionGroup = new ChangeSubscriptionGroup();
    ChangeSubscriptionGroupResponse changeSubscriptionGroupResponse = new
      ChangeSubscriptionGroupResponse();
    Subscriber subscriberResponse;
    // The UP acknowledgment is set only when the output has a subscriber id with a subscriber
    // number. Otherwise the response carries no acknowledgment.
    if(!changeSubscriptionGroupOutputInfo.isSubscriberIdNull()){
      SubscriberIdInfo subscriberIdInfoOutput = changeSubscriptionGroupOutputInfo.
        getSubscriberId();
      if(!subscriberIdInfoOutput.isSubscrNumberNull()){
        Integer SubscrNumber = new Integer(subscriberIdInfoOutput.getSubscrNumber());
        subscriberResponse = new Subscriber();
        subscriberResponse.setsubscriberID(SubscrNumber.toString());
        Acknowledgment acknowledgment = new Acknowledgment();
        acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
        changeSubscriptionGroupResponse.setAcknowledgment(acknowledgment);
      }
    }
    changeSubscriptionGroup.setChangeSubscriptionGroupResponse(changeSubscriptionGroupResponse);
    response.setChangeSubscriptionGroup(changeSubscriptionGroup);
    return true;
  }
  /**
   * This function performs update-subscriber call for service class ChangeSubscriptionGroup
   */
  private boolean invokeUpdateSubscriberForChangeSubscriptionGroup(_Interface data,
                                                                   _Interface response,
                                                                   Context context) throws ConnectorSessionException,
     DataMapException,
     SQLException,
     FunctionNotFoundException,
     IllegalValueException {
     ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());

     ChangeSubscriptionGroupRequest changeSubscriptionGroupRequest=data.getChangeSubscriptionGroup().getChangeSubscriptionGroupRequest();

      BillingInfo billingInfo = changeSubscriptionGroupRequest.getBillingInfo();
      OrderAction orderAction = changeSubscriptionGroupRequest.getOrderAction();
      Customer customer = changeSubscriptionGroupRequest.getCustomer();
      Subscriber subscriber= changeSubscriptionGroupRequest.getSubscriber();
      TypedCollection pricePlans = changeSubscriptionGroupRequest.getPricePlan();
      TypedCollection chargeInfos = changeSubscriptionGroupRequest.getChargeInfo();

      Acknowledgment acknowledgment = new Acknowledgment();
      HLFServicesUpdateSubscriberOutputInfo updateSubscriberOutputInfo =null;
      BillingSnapshot billingSnapshot= new BillingSnapshot();
      billingSnapshot.setPricePlan(pricePlans);
      // The snapshot is built only to decide whether update-subscriber is needed.
      billingSnapshot.setChargeInfo(chargeInfos);
      billingSnapshot.setBillingInfo(billingInfo);
      UpdateSubscriber updateSubscriber = new UpdateSubscriber();
      UpdateSubscriberResponse updateSubscriberResponse = new UpdateSubscriberResponse();
      new DistributionMapping();
      HLFServicesUpdateSubscriberOutputInfo outputInfo = null;
      // Update-subscriber is called only when isUpdateSubscriberShouldBeInvoke accepts the
      // snapshot of price plans, charges and billing info.
      if (isUpdateSubscriberShouldBeInvoke(billingSnapshot, orderAction))
      {
        HLFServicesUpdateSubscriberInputInfo hLFServicesUpdateSubscriberInputInfo =
          prepareHLFServicesUpdatedSubscriberInputInfoForCGS(data);

        Object CMParams[] = new Object[1];
        CMParams[0] = hLFServicesUpdateSubscriberInputInfo;
        try{
          // Called under a lock on the customer's ID. A retryable failure returns false before the
          // distribution and charge steps run.
          outputInfo = (HLFServicesUpdateSubscriberOutputInfo)invokeWithCustomerLock(getupdateSubscriber(), CMParams,customer.getID(),connectorSession);
        }
        catch(ConnectorSessionException cse){
          if(!isNeedToRetry(cse)) throw cse;

          return false;
        }
      }
      // Runs before analyzeInputForBilling, so the billing parameters are built from price plans
      // that already carry the pay channels from the distribution.
      if (ABPHooks.shouldInvokeDistributionAPI()){
          updatePricePlanPayerInformation(subscriber,pricePlans,
                                          context);
      }

      Object billingParams[] = analyzeInputForBilling(billingInfo,orderAction,subscriber,
        customer,pricePlans,chargeInfos);
        // Unlike the update-subscriber call, this invoke is not wrapped in invokeWithCustomerLock,
        // and its connector errors are not checked for retry. They propagate to the caller.
        connectorSession.invoke(getorderChargeRequest(),billingParams);
      /*
       * Price plans whose offers were closed and reopened get the new
       * offer instance ids in the response.
       */
      if(outputInfo != null){
        SubscriberServicesUpdateSubscriberOutputInfo servicesUpdateSubscriberOutputInfo =
          outputInfo.getSubscriberServicesUpdateSubscriberOutputInfo();
        // The offers are used only when they are both non-null and assigned.
        if(!servicesUpdateSubscriberOutputInfo.isClosedAndReopenedOffersNull() && !servicesUpdateSubscriberOutputInfo.isClosedAndReopenedOffersUnAssigned())
        {
          ClosedAndReopenedOfferInfo[] closedAndReopenedOffers =
          servicesUpdateSubscriberOutputInfo.getClosedAndReopenedOffers();
          TypedList outputPricePlans =
          createPricePlansFromClosedAndReopenOffers(closedAndReopenedOffers,pricePlans);
          updateSubscriberResponse.setPricePlan(outputPricePlans);
        }
      }
      // The UP acknowledgment is set on every path that reaches here, whether or not
      // update-subscriber was invoked.
      acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
      updateSubscriberResponse.setAcknowledgment(acknowledgment);
      updateSubscriber.setUpdateSubscriberResponse(updateSubscriberResponse);
      response.setUpdateSubscriber(updateSubscriber);
      return false;

     }

}
