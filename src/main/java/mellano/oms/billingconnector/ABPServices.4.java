package mellano.oms.billingconnector;

import mellano.bl3g.datatypes.QCustomerActivitiesInfo;
import mellano.bl3g.datatypes.QCustomerGlobalParamsInfo;
import mellano.crossabp.datatypes.HLFGetProratedQuoteInputInfo;
import mellano.crossabp.datatypes.HLFServicesCancelSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesCreateSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesCreateSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateSubscriberOutputInfo;
import mellano.crossabp.exceptions.CABPException;
import mellano.csm3g.datatypes.ClosedAndReopenedOfferInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;
import mellano.csm3g.datatypes.SubscriberIdsInfo;
import mellano.csm3g.datatypes.SubscriberServicesUpdateSubscriberOutputInfo;
import mellano.csm3g.exceptions.EntityKeyNotFoundException;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Direction;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.internal.XmlElementCls;
import mellano.jutil.messageHandling.MessageRepository;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.connector.FunctionNotFoundException;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.NotificationStatusTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Acknowledgment;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.BillingSnapshot;
import mellano.oms.omsinterface.CeaseSubscriber;
import mellano.oms.omsinterface.CeaseSubscriberRequest;
import mellano.oms.omsinterface.CeaseSubscriberResponse;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.CreateSubscriber;
import mellano.oms.omsinterface.CreateSubscriberRequest;
import mellano.oms.omsinterface.CreateSubscriberResponse;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.ProvidePartOfOverlappingMoveBillingSnapshot;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface.SubscriptionGroup;
import mellano.oms.omsinterface.UpdateSubscriber;
import mellano.oms.omsinterface.UpdateSubscriberRequest;
import mellano.oms.omsinterface.UpdateSubscriberResponse;
import mellano.oms.omsinterface._Interface;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ABPServices {
	private static String acknowledgmentCN="Acknowledgment";
	private static int createSubscriber=20;
	private static int updateSubscriber=21;
	/**
	 * Direction used by the deposit mapping: business objects into intermediate objects, the same
	 * value prepareQCustomerActivitiesInfo uses locally.
	 */
	private final Direction direction = Direction.bizToIntermediateCN ;

	/**
	 * The returned entries are positional: header, offer, customer activities, global params. The
	 * activities entry is null when there are neither charges nor deposits.
	 */
	public Object[] analyzeInputForQuotation(BillingInfo billingInfo,OrderAction orderAction,Subscriber subscriber,SubscriptionGroup subscriptionGroup,Customer customer,
			TypedCollection pricePlans,TypedCollection chargeInfos,TypedCollection deposits) 
		throws DataMapException 
		{
				List params = new ArrayList();
	
			params.add(prepareQHeaderInfo(orderAction, billingInfo,subscriptionGroup));
			params.add(prepareQOfferInfo(pricePlans, subscriber, customer, billingInfo, orderAction));
			QCustomerActivitiesInfo qCustomerActivitiesInfo=prepareQCustomerActivitiesInfo(chargeInfos, subscriber,subscriptionGroup, customer, billingInfo, orderAction);
			qCustomerActivitiesInfo=addDeposits2QCustomerActivitiesInfo( qCustomerActivitiesInfo,  billingInfo,  orderAction,  subscriber,subscriptionGroup,  customer,  deposits);
			params.add(qCustomerActivitiesInfo);
			QCustomerGlobalParamsInfo qCustomerGlobalParamsInfo=prepareQCustomerGlobalParamsInfo(pricePlans, subscriber, customer, billingInfo, orderAction);
			params.add(qCustomerGlobalParamsInfo);
			return params.toArray();
		}

	/**
	 * Built from the same parts as analyzeInputForQuotation, but with the prorated header and a
	 * tax input added. Everything is wrapped into a single HLFGetProratedQuoteInputInfo argument.
	 */
	public Object[] analyzeInputForProratedQuote(BillingInfo billingInfo,OrderAction orderAction,Subscriber subscriber,SubscriptionGroup subscriptionGroup,Customer customer,
			TypedCollection pricePlans,TypedCollection chargeInfos,TypedCollection deposits) 
		throws DataMapException 
		{
				// Input info for the prorated quote
			HLFGetProratedQuoteInputInfo hlfProratedQuoteInput = new HLFGetProratedQuoteInputInfo();
		
			 hlfProratedQuoteInput.setQpheaderinfo(prepareQPHeaderInfo(orderAction, billingInfo,subscriptionGroup));

			hlfProratedQuoteInput.setQofferinfo(prepareQOfferInfo(pricePlans, subscriber, customer, billingInfo, orderAction));

			QCustomerActivitiesInfo qCustomer=prepareQCustomerActivitiesInfo(chargeInfos, subscriber,subscriptionGroup, customer, billingInfo, orderAction);
			qCustomer=addDeposits2QCustomerActivitiesInfo( qCustomer,  billingInfo,  orderAction,  subscriber,subscriptionGroup,  customer,  deposits);
			 hlfProratedQuoteInput.setQcustomeractivitiesinfo(qCustomer);
			 QCustomerGlobalParamsInfo qCustomerGlobalParamsInfo=prepareQCustomerGlobalParamsInfo(pricePlans, subscriber, customer, billingInfo, orderAction);
			 hlfProratedQuoteInput.setQcustomerglobalparamsinfo(qCustomerGlobalParamsInfo);
			hlfProratedQuoteInput.setQptaxinputinfo(prepareQPTaxInputInfo(customer, orderAction, subscriber, billingInfo));
			return new Object[]{hlfProratedQuoteInput};
		}


		/**
		 * Appends deposit activities to the charge activities built by
		 * prepareQCustomerActivitiesInfo, which may be null. With no deposits the input is
		 * returned unchanged, null included. With deposits and a null input, a new holder is
		 * created.
		 */
		protected QCustomerActivitiesInfo  addDeposits2QCustomerActivitiesInfo(QCustomerActivitiesInfo qCustomerActivitiesInfo, BillingInfo billingInfo,OrderAction orderAction,Subscriber subscriber,SubscriptionGroup subscriptionGroup,Customer customer,
			TypedCollection deposits) 
		throws DataMapException 
		{
			boolean needToUnAssignedAll=false;
			if (!deposits.isEmpty())
			{
					BillingMapping bm = new BillingMapping(this);
					if(qCustomerActivitiesInfo==null)
					{
						qCustomerActivitiesInfo=new QCustomerActivitiesInfo();
						needToUnAssignedAll=true;
					}
					// will need to add to the existing 
					bm.setqCustomerActivityInfoList(qCustomerActivitiesInfo.getQCustomerActivityList());
					bm.createDepositsForQuotationMapping(deposits,subscriber, customer, billingInfo, orderAction);
					bm.setserviceReceiverType(subscriptionGroup);
					// Deposit activities take their origin from getactivityOriginForDeposit(), not
					// from getactivityOrigin() as the charges do.
					bm.setactivityOriginVal(getactivityOriginForDeposit());
					if (needToUnAssignedAll)
					{ // will make sure that if we add the QCustomerActivitiesInfo it wouldn't include CPInfo and CInfo elements (assigned)
						qCustomerActivitiesInfo.setUnAssignedAll();
					}
					Utils.mapExternalDataMap(getABPDataMap("BillingMapping_QCustomerActivitiesInfo"), bm, qCustomerActivitiesInfo,this.direction);
				}
					return qCustomerActivitiesInfo;

		}
	/**
	 * Returns null when there are no charge infos. Both callers pass the result on to
	 * addDeposits2QCustomerActivitiesInfo, which accepts null.
	 */
	protected QCustomerActivitiesInfo prepareQCustomerActivitiesInfo(TypedCollection chargeInfos,Subscriber subscriber,SubscriptionGroup subscriptionGroup,Customer customer,BillingInfo billingInfo,OrderAction orderAction) 
		throws DataMapException 
		{
			if (!chargeInfos.isEmpty())
				{
					QCustomerActivitiesInfo qCustomerActivitiesInfo = new QCustomerActivitiesInfo();
					qCustomerActivitiesInfo.setUnAssignedAll(); // will make sure that if we add the QCustomerActivitiesInfo it wouldn't include CPInfo and CInfo elements (assigned)
					Direction direction = Direction.bizToIntermediateCN ;
					BillingMapping bm = new BillingMapping(this);
					bm.createChargeInfosForQuotationMapping(chargeInfos,subscriber, customer, billingInfo, orderAction);
					bm.setserviceReceiverType(subscriptionGroup);
					bm.setactivityOriginVal(getactivityOrigin());
					Utils.mapExternalDataMap(getABPDataMap("BillingMapping_QCustomerActivitiesInfo"), bm, qCustomerActivitiesInfo,direction);
					return qCustomerActivitiesInfo;
				}
			return null;
		}



  public _Interface createSubscriber(_Interface data ,Context context) 
		    throws ConnectorSessionException, DataMapException, SQLException, FunctionNotFoundException,IllegalValueException 
		    {
				_Interface response = new _Interface();
				CreateSubscriber createSubscriber= new CreateSubscriber();
				CreateSubscriberResponse createSubscriberResponse= new CreateSubscriberResponse();
				Acknowledgment acknowledgment = null;
				CreateSubscriber createSubscriberInput = null;
				Integer SubscrNumber = null;
				Object[] CMParams = new Object[1]; 
				Object[] billingParams = null;
				SubscriberIdsInfo subscriberIdsInfo=null;
				SubscriberIdInfo subscriberIdInfo=null;
				HLFServicesCreateSubscriberOutputInfo outputInfo=null;
				HLFServicesCreateSubscriberInputInfo inputInfo=null;
				
				ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName()); 

				createSubscriberInput=data.getCreateSubscriber();
				CreateSubscriberRequest createSubscriberRequest =data.getCreateSubscriber().getCreateSubscriberRequest(); 

				BillingInfo billingInfo=createSubscriberRequest.getBillingInfo();
				OrderAction orderAction=createSubscriberRequest.getOrderAction();
				Customer customer=createSubscriberRequest.getCustomer();
				Subscriber subscriber=createSubscriberRequest.getSubscriber();
				TypedCollection pricePlans=createSubscriberRequest.getPricePlan();
				TypedCollection chargeInfos=createSubscriberRequest.getChargeInfo();

				// if there is no pricePlan, the billing invocation is skipped
				if (!pricePlans.isEmpty()) 
				{
					inputInfo=prepareHLFServicesCreateSubscriberInputInfo(data); 
					CMParams[0] = inputInfo;
                    // On a retryable failure the response carries only an RE acknowledgment and no
                    // subscriber, and the order charge request is never sent. Any other
                    // ConnectorSessionException propagates.
                    try { 
						outputInfo=(HLFServicesCreateSubscriberOutputInfo)invokeWithCustomerLock (getcreateSubscriber(), CMParams,customer.getID(),connectorSession); 
					} catch (ConnectorSessionException cse) { 
						if (! isNeedToRetry(cse)) throw cse; 
						setRetryOnResponse(createSubscriberResponse); 
						createSubscriber.setCreateSubscriberResponse(createSubscriberResponse); 
						response.setCreateSubscriber(createSubscriber); 
				
						return response; 
                    } 

					
					// get the Subscriber number from the outputInfo 
					if(!outputInfo.isSubscriberIdsInfoNull())
					{
						subscriberIdsInfo=outputInfo.getSubscriberIdsInfo();
						subscriberIdInfo=subscriberIdsInfo.getSubscriberId();
						if(!subscriberIdInfo.isSubscrNumberNull())
						{
							// The new number goes both into the response and into the request's
							// subscriber. The second write must stay before analyzeInputForBilling
							// so the billing request carries the new ID.
							SubscrNumber = new Integer(subscriberIdInfo.getSubscrNumber());
							Subscriber s=new Subscriber();
							s.setsubscriberID(SubscrNumber.toString());
							createSubscriberResponse.setSubscriber(s);
							// adding the subscriberID on the subscriber element that is handed to the billing request below
							subscriber.setsubscriberID(SubscrNumber.toString());
						}
						else 
						{ //outputI.subscriberIdsInfo.subscrNumber isn't exists
							// No subscriber number came back, so the response gets an UP
							// acknowledgment instead of a subscriber, yet billing below is still
							// invoked.
							setAcknowledgmentonCreateSubscriberResponse(createSubscriberResponse);
						}
					}
					else 
					{ //outputI.subscriberIdsInfo isn't exists
					setAcknowledgmentonCreateSubscriberResponse(createSubscriberResponse);
					}
					
					billingParams = analyzeInputForBilling(billingInfo,orderAction,subscriber,customer,pricePlans,chargeInfos);
					connectorSession.invoke(getorderChargeRequest(),billingParams);
				}
				else 
				{
					// With no price plans neither the Customer Manager create nor billing is
					// called, and the response is a plain UP acknowledgment.
					setAcknowledgmentonCreateSubscriberResponse(createSubscriberResponse);
				}
				createSubscriber.setCreateSubscriberResponse(createSubscriberResponse);
				response.setCreateSubscriber(createSubscriber);

			return(response);
		}



	/**
	 * Answers true only for one nested shape: a ConnectorSessionException caused by an
	 * InvocationTargetException whose target is a CABPException caused by an
	 * EntityKeyNotFoundException whose message id is in getabpErrorMessages(). Any other failure,
	 * and every failure in Standalone working mode, gives false, so the caller rethrows.
	 */
	protected boolean isNeedToRetry(ConnectorSessionException cse) {
			Throwable t = null;
			InvocationTargetException invocationTargetException= null;
			Throwable ABPException = null;
			Throwable realException = null;
			EntityKeyNotFoundException eknfe= null;
			MessageRepository message = null;
			String msgID = null;

			if (Ilinitializer.getorderingWorkingMode().equals("Standalone")) return false;
			t = cse.getCause();
			if (t instanceof InvocationTargetException) {
				invocationTargetException = (InvocationTargetException) t;
				ABPException = invocationTargetException.getTargetException();
				if (ABPException instanceof CABPException) {
					realException = ABPException.getCause();
					if (realException instanceof EntityKeyNotFoundException) {
						eknfe = (EntityKeyNotFoundException) realException;
						message = eknfe.getMessageRepository();
						msgID = message.messageId;
						if (getabpErrorMessages().contains(msgID)) { 
							return true;
						}
					}
				}
			}			
			return false;
		}




	/**
	 * UP is used both when no price plan is present and when the create returned no subscriber
	 * number.
	 */
	private void setAcknowledgmentonCreateSubscriberResponse(CreateSubscriberResponse val) {
			Acknowledgment acknowledgment = new Acknowledgment();
			acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
			val.setAcknowledgment(acknowledgment);
		}

	/**
	 * Takes any XmlElementCls so the create, update and cease responses can share it. The RE
	 * acknowledgment is stored under the element name held in acknowledgmentCN.
	 */
	protected void setRetryOnResponse(XmlElementCls val) throws IllegalValueException { 
			Acknowledgment acknowledgment = new Acknowledgment();
			acknowledgment.setstatus(NotificationStatusTP.RE.getCode());
			val.putElement(acknowledgmentCN, acknowledgment);
	} 


public _Interface UpdateSubscriber(_Interface data ,Context context) 
		throws ConnectorSessionException, DataMapException, SQLException, FunctionNotFoundException,IllegalValueException 
		{
			_Interface response = new _Interface();
			UpdateSubscriber updateSubscriber= new UpdateSubscriber();
			UpdateSubscriberResponse updateSubscriberResponse= new UpdateSubscriberResponse();
			Acknowledgment acknowledgment = new Acknowledgment();
			new DistributionMapping();
			ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName()); 
			UpdateSubscriberRequest updateSubscriberRequest =data.getUpdateSubscriber().getUpdateSubscriberRequest(); 
			BillingInfo billingInfo=updateSubscriberRequest.getBillingInfo();
			OrderAction orderAction=updateSubscriberRequest.getOrderAction();
			Customer customer=updateSubscriberRequest.getCustomer();
			Subscriber subscriber=updateSubscriberRequest.getSubscriber();
			TypedCollection pricePlans=updateSubscriberRequest.getPricePlan();
			TypedCollection chargeInfos=updateSubscriberRequest.getChargeInfo();
			Object[]billingParams;
			HLFServicesUpdateSubscriberOutputInfo outputInfo=null;
			BillingSnapshot billingSnapshot = new BillingSnapshot();

			billingSnapshot.setPricePlan(pricePlans);
			billingSnapshot.setChargeInfo(chargeInfos);
			billingSnapshot.setBillingInfo(billingInfo);
					
			// When nothing relevant changed, the Customer Manager call is skipped and outputInfo
			// stays null. Payer distribution and billing below still run, but no price plans are
			// returned.
			if(isUpdateSubscriberShouldBeInvoke(billingSnapshot,orderAction)) 
			//send it to ABP only if something relevant to the Customer Manager has changed
			{				
				HLFServicesUpdateSubscriberInputInfo hLFServicesUpdateSubscriberInputInfo=prepareHLFServicesUpdatedSubscriberInputInfo(data); 
				Object[] CMParams = new Object[1]; 
				CMParams[0] = hLFServicesUpdateSubscriberInputInfo;
                try { 
                	outputInfo= (HLFServicesUpdateSubscriberOutputInfo)invokeWithCustomerLock (getupdateSubscriber(), CMParams,customer.getID(),connectorSession); 
                } catch (ConnectorSessionException cse) { 
                	if (! isNeedToRetry(cse)) throw cse; 
                	setRetryOnResponse(updateSubscriberResponse); 
                	updateSubscriber.setUpdateSubscriberResponse(updateSubscriberResponse); 
                	response.setUpdateSubscriber(updateSubscriber); 
            		 
                	return response; 
                } 
			}

						// Payer information is updated before the billing parameters are built
						// from the same subscriber and price plans.
						if (ABPHooks.shouldInvokeDistributionAPI()) 
                                updatePricePlanPayerInformation(subscriber, pricePlans, context); 
                        billingParams = analyzeInputForBilling(billingInfo,orderAction,subscriber,customer,pricePlans,chargeInfos);
                        connectorSession.invoke(getorderChargeRequest(),billingParams);

			// Price plans go into the response only when the update ran and reported closed and
			// reopened offers that are both present and assigned.
			if(outputInfo !=null)
			{
				SubscriberServicesUpdateSubscriberOutputInfo servicesUpdateSubscriberOutputInfo =outputInfo.getSubscriberServicesUpdateSubscriberOutputInfo();
				if(!servicesUpdateSubscriberOutputInfo.isClosedAndReopenedOffersNull() && 
						!servicesUpdateSubscriberOutputInfo.isClosedAndReopenedOffersUnAssigned())
				{
					ClosedAndReopenedOfferInfo[] closedAndReopenedOffers = servicesUpdateSubscriberOutputInfo.getClosedAndReopenedOffers();
					TypedList outputPricePlans = createPricePlansFromClosedAndReopenOffers(closedAndReopenedOffers,pricePlans);
					updateSubscriberResponse.setPricePlan(outputPricePlans);
				}
			}

			// The acknowledgment is UP whenever no exception escaped, whether or not the Customer
			// Manager update ran.
			acknowledgment.setstatus(NotificationStatusTP.UP.getCode());   			
			updateSubscriberResponse.setAcknowledgment(acknowledgment);   			

			updateSubscriber.setUpdateSubscriberResponse(updateSubscriberResponse);  
			response.setUpdateSubscriber(updateSubscriber);
			return(response); 
		} 


	public _Interface CeaseSubscriber(_Interface data ,Context context) 
		throws ConnectorSessionException, DataMapException, SQLException, FunctionNotFoundException,IllegalValueException 
		{
				Acknowledgment acknowledgment =null;
				CeaseSubscriberResponse ceaseSubscriberResponse = null;
				CeaseSubscriber ceaseSubscriber = null;
				_Interface response = null;
	
				ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName()); 
				CeaseSubscriberRequest ceaseSubscriberRequest =data.getCeaseSubscriber().getCeaseSubscriberRequest();
				BillingInfo billingInfo=ceaseSubscriberRequest.getBillingInfo();
				OrderAction orderAction=ceaseSubscriberRequest.getOrderAction();
				Customer customer=ceaseSubscriberRequest.getCustomer();
				Subscriber subscriber=ceaseSubscriberRequest.getSubscriber();
				TypedCollection pricePlans=ceaseSubscriberRequest.getPricePlan();
				TypedCollection chargeInfos=ceaseSubscriberRequest.getChargeInfo();
				ProvidePartOfOverlappingMoveBillingSnapshot billingSnapshot=ceaseSubscriberRequest.getProvidePartOfOverlappingMoveBillingSnapshot();

				// if there is no pricePlan, the billing invocation is skipped
				if(!pricePlans.isEmpty()) 
				{
					// The retry check covers only the cancel. A retryable failure returns an RE
					// acknowledgment before the overlap snapshot is processed.
					HLFServicesCancelSubscriberInputInfo hlfCancelSubscriberInputInfo=prepareHLFServicesCeaseSubscriberInputInfo(data);
					Object[] CMParams = new Object[]{hlfCancelSubscriberInputInfo}; 
                    try { 
						invokeWithCustomerLock(getcancelSubscriber(), CMParams,customer.getID(),connectorSession); 
					} catch (ConnectorSessionException cse) { 
						if (! isNeedToRetry(cse)) throw cse; 
						ceaseSubscriberResponse= new CeaseSubscriberResponse(); 
						setRetryOnResponse(ceaseSubscriberResponse); 
						ceaseSubscriber = new CeaseSubscriber(); 
						ceaseSubscriber.setCeaseSubscriberResponse(ceaseSubscriberResponse); 
						response = new _Interface(); 
						response.setCeaseSubscriber(ceaseSubscriber); 
				
						return response; 
                    }

                    if (ABPHooks.shouldInvokeDistributionAPI()) 
                            updatePricePlanPayerInformation(subscriber, pricePlans, context);  
					Object[] billingParams = analyzeInputForBilling(billingInfo,orderAction,subscriber,customer,pricePlans,chargeInfos);
					connectorSession.invoke(getorderChargeRequest(),billingParams);
				}
				// Present only for an overlapping move. A separate update with the
				// remove-overlapping activity code is then sent for the snapshot's subscriber,
				// even when the cancel was skipped because the price plan list was empty.
				if(billingSnapshot!=null)
				{
					_Interface updateInterface = new _Interface();
					UpdateSubscriber updateSubscriber = new UpdateSubscriber();
					UpdateSubscriberRequest updateSubscriberRequest = new UpdateSubscriberRequest();
					OrderAction orderActionForUpdateSubscriber = new OrderAction();
					orderActionForUpdateSubscriber.setorderActionType(getremoveOverlappingActivityCode());  
					updateSubscriberRequest.setBillingInfo(billingSnapshot.getBillingInfo());
					updateSubscriberRequest.setOrderAction(orderActionForUpdateSubscriber);
					updateSubscriberRequest.setCustomer(billingSnapshot.getCustomer());
					updateSubscriberRequest.setSubscriber(billingSnapshot.getSubscriber());
					updateSubscriberRequest.setPricePlan(billingSnapshot.getPricePlan());
					updateSubscriber.setUpdateSubscriberRequest(updateSubscriberRequest);
					updateInterface.setUpdateSubscriber(updateSubscriber);

					HLFServicesUpdateSubscriberOutputInfo outputInfo =   null;
					// Billing for the snapshot uses this single charge, with the
					// remove-overlapping code and associateItemId "0", in place of the request's
					// charges. The update request itself carries no ChargeInfo.
					ChargeInfo chargeInfo = new ChargeInfo();
					chargeInfo.setchargeCodeReference(getremoveOverlappingActivityCode());
					chargeInfo.setassociateItemId("0");
					TypedCollection chargeInfosForUpdate =new TypedList(ChargeInfo.class, Collections.singletonList(chargeInfo));
					HLFServicesUpdateSubscriberInputInfo hLFServicesUpdateSubscriberInputInfo = 
						prepareHLFServicesUpdatedSubscriberInputInfo(updateInterface);
					Object[] CMParams = new Object[1]; 
					CMParams[0] = hLFServicesUpdateSubscriberInputInfo;
					// Unlike the cancel above, this call has no retry handling, so a failure here
					// propagates after the cancel and its billing have already been sent.
					outputInfo= (HLFServicesUpdateSubscriberOutputInfo)invokeWithCustomerLock (
							getupdateSubscriber(), CMParams,customer.getID(),connectorSession);
				if (ABPHooks.shouldInvokeDistributionAPI()) 
                                updatePricePlanPayerInformation (billingSnapshot.getSubscriber(), billingSnapshot.getPricePlan(), context); 
                        Object[] billingParams = analyzeInputForBilling(billingSnapshot.getBillingInfo(),orderActionForUpdateSubscriber,billingSnapshot.getSubscriber(),billingSnapshot.getCustomer(),billingSnapshot.getPricePlan(),chargeInfosForUpdate);
                        connectorSession.invoke(getorderChargeRequest(),billingParams,"1");
					

				}

				acknowledgment = new Acknowledgment();
				acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
                ceaseSubscriberResponse= new CeaseSubscriberResponse();
                ceaseSubscriberResponse.setAcknowledgment(acknowledgment);
                ceaseSubscriber = new CeaseSubscriber();
                ceaseSubscriber.setCeaseSubscriberResponse(ceaseSubscriberResponse);
                response = new _Interface();
                response.setCeaseSubscriber(ceaseSubscriber);
                
		return(response);
		

	}

}
