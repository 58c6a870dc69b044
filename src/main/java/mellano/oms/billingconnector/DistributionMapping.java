/*
 * Translates between OMS interface objects and HLF service inputs and outputs for subscriber and
 * group distribution, doing field mapping through named ABP data maps via
 * Utils.mapExternalDataMap. Request methods turn a collection into an input array, and response
 * methods turn the output array into a typed list inside a response object. The pay-channel
 * methods then take the first distribution entry of a wrapped response and copy its per-price-plan
 * payers onto caller-supplied price plans matched by billing ID. The static method adds a
 * distribution entry's default one-time and recurring payers to its subscriber.
 */
package mellano.oms.billingconnector;

import mellano.crossabp.datatypes.CABPAgreementDistributionInfo;
import mellano.crossabp.datatypes.CABPAgreementOnUnitInfo;
import mellano.crossabp.datatypes.CABPDistributionInfo;
import mellano.crossabp.datatypes.CABPPayChannelDetailsInfo;
import mellano.crossabp.datatypes.HLFServicesGetDistributionForAgreementOnUnitInputInfo;
import mellano.crossabp.datatypes.HLFServicesGetDistributionForAgreementOnUnitOutputInfo;
import mellano.crossabp.datatypes.HLFServicesGetSubscriberDistributionInputInfo;
import mellano.crossabp.datatypes.HLFServicesGetSubscriberDistributionOutputInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Direction;
import mellano.epi.mapping.DataMapper;
import mellano.epi.mapping.DataMapperException;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.CustomerDistributionInfo;
import mellano.oms.omsinterface.GetGroupDistributionResponse;
import mellano.oms.omsinterface.GetSubscriberDistributionResponse;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.PayerInfo;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface.SubscriberDistributionInfo;
import mellano.oms.omsinterface._Interface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DistributionMapping {

	public DistributionMapping() {

	}

	/**
	 * Each subscriber gets its own freshly reset SubscriberIdInfo before mapping, so no values
	 * carry over between entries. The array keeps iteration order.
	 */
	public HLFServicesGetSubscriberDistributionInputInfo getSubscriberDistributionRequest(TypedCollection subscribers) throws DataMapException {
		HLFServicesGetSubscriberDistributionInputInfo distributionInputInfo = new HLFServicesGetSubscriberDistributionInputInfo();
		distributionInputInfo.setNullAll();
		SubscriberIdInfo[] SubscriberIdInfos;
		List SubscriberIdInfoList = new ArrayList();
		SubscriberIdInfo subscriberIdInfo; 
		Subscriber subscriber;

		Iterator subscribersIterator = subscribers.iterator();
		while (subscribersIterator.hasNext()){
			subscriberIdInfo = new SubscriberIdInfo();
			subscriberIdInfo.setUnAssignedAll();
			subscriber = (Subscriber)subscribersIterator.next();
			Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("Subscriber_SubscriberIdInfo")
					,subscriber,subscriberIdInfo,Direction.bizToIntermediateCN);
			SubscriberIdInfoList.add(subscriberIdInfo);
		}
		// With no subscribers the array is never set and stays as setNullAll left it.
		if (!SubscriberIdInfoList.isEmpty()) {
			SubscriberIdInfos = new SubscriberIdInfo[SubscriberIdInfoList.size()];
			SubscriberIdInfos = (SubscriberIdInfo[])SubscriberIdInfoList.toArray(SubscriberIdInfos);
			distributionInputInfo.setSubscriberIdInfoArray(SubscriberIdInfos);
		}
		return distributionInputInfo;
	}

	/**
	 * Maps each element of the output array, in order, into a new SubscriberDistributionInfo,
	 * giving one list entry per array element.
	 */
	public GetSubscriberDistributionResponse getSubscriberDistributionResponse(HLFServicesGetSubscriberDistributionOutputInfo distributionOutputInfo) throws DataMapException {
		CABPDistributionInfo[] distributionInfos = distributionOutputInfo.getCabpSubscriberDistributionInfoArray();
		CABPDistributionInfo cabDistributionInfo;
		SubscriberDistributionInfo distributionInfo;
		TypedCollection distributionInfoList = new TypedList(SubscriberDistributionInfo.class);

		for (int i=0; i<distributionInfos.length; i++){
			distributionInfo = new SubscriberDistributionInfo();
			cabDistributionInfo = distributionInfos[i];
			Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("CABPDistributionInfo_SubscriberDistributionInfo")
					,cabDistributionInfo,distributionInfo,Direction.bizToIntermediateCN);
			distributionInfoList.add(distributionInfo);
		}

		GetSubscriberDistributionResponse distributionResponse = new GetSubscriberDistributionResponse();
		distributionResponse.setSubscriberDistributionInfo(distributionInfoList);
		
		return distributionResponse;
	}

	/**
	 * The input is reset with setUnAssignedAll rather than setNullAll. Each customer becomes one
	 * agreement-on-unit entry through the Customer map.
	 */
	public HLFServicesGetDistributionForAgreementOnUnitInputInfo getGroupDistributionRequest(TypedCollection customers) throws DataMapException {
		HLFServicesGetDistributionForAgreementOnUnitInputInfo agreementOnUnitInputInfo = new HLFServicesGetDistributionForAgreementOnUnitInputInfo ();
		agreementOnUnitInputInfo.setUnAssignedAll();
		CABPAgreementOnUnitInfo[] agreementOnUnitInfos;
		List agreementOnUnitInfoList = new ArrayList();
		CABPAgreementOnUnitInfo agreementOnUnitInfo;
		Customer customer;

		Iterator customerIterator = customers.iterator();
		while (customerIterator.hasNext()){
			customer = (Customer)customerIterator.next();
			agreementOnUnitInfo = new CABPAgreementOnUnitInfo();
			agreementOnUnitInfo.setUnAssignedAll();
			Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("Customer_CABPAgreementOnUnitInfo")
					,customer,agreementOnUnitInfo,Direction.bizToIntermediateCN);
			agreementOnUnitInfoList.add(agreementOnUnitInfo);
		}
		// An empty customer collection leaves the array unset.
		if (!agreementOnUnitInfoList.isEmpty()) {
			agreementOnUnitInfos = new CABPAgreementOnUnitInfo[agreementOnUnitInfoList.size()];
			agreementOnUnitInfos = (CABPAgreementOnUnitInfo[])agreementOnUnitInfoList.toArray(agreementOnUnitInfos);
			agreementOnUnitInputInfo.setCabpAgreementOnUnitInfoArray(agreementOnUnitInfos);
		}
		return agreementOnUnitInputInfo;
	}

	/**
	 * Produces one CustomerDistributionInfo per returned agreement distribution entry, in array
	 * order.
	 */
	public GetGroupDistributionResponse getGroupDistributionResponse(HLFServicesGetDistributionForAgreementOnUnitOutputInfo agreementOnUnitOutputInfo ) throws DataMapException {
		CABPAgreementDistributionInfo[] agreementDistributionInfos = agreementOnUnitOutputInfo.getCabpAgreementDistributionInfoArray();
		CABPAgreementDistributionInfo agreementDistributionInfo;
		CustomerDistributionInfo customerDistributionInfo;
		TypedCollection customerDistributionInfoList = new TypedList(CustomerDistributionInfo.class);

		for (int i=0; i<agreementDistributionInfos.length; i++){
			agreementDistributionInfo = agreementDistributionInfos[i];
			customerDistributionInfo = new CustomerDistributionInfo();
			Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("CABPAgreementDistributionInfo_CustomerDistributionInfo")
					,agreementDistributionInfo,customerDistributionInfo,Direction.bizToIntermediateCN);
			customerDistributionInfoList.add(customerDistributionInfo);
		}

		GetGroupDistributionResponse distributionResponse = new GetGroupDistributionResponse();
		distributionResponse.setCustomerDistributionInfo(customerDistributionInfoList);
		
		return distributionResponse;
	}
	
	/**
	 * Only the first subscriber distribution entry is used and later entries are ignored. An empty
	 * list leaves the output plans untouched.
	 */
	public void setPayChannelFromSubscriberDistribution(_Interface subscriberDistribution, TypedCollection outputPricePlans){
		TypedCollection subscriberDistributionInfos = subscriberDistribution.
		getGetSubscriberDistribution().getGetSubscriberDistributionResponse().getSubscriberDistributionInfo();
		SubscriberDistributionInfo distributionInfo;
		if (!subscriberDistributionInfos.isEmpty()) {
			distributionInfo = (SubscriberDistributionInfo)subscriberDistributionInfos.iterator().next();
			setPayChannelForPricPlans(distributionInfo.getPricePlan(), outputPricePlans);
		}
	}
	
	/**
	 * Works like the subscriber variant but reads the first customer distribution entry of a group
	 * response.
	 */
	public void setPayChannelFromGroupDistribution(_Interface groupDistribution, TypedCollection outputPricePlans){
		TypedCollection customerDistributionInfos = groupDistribution.
		getGetGroupDistribution().getGetGroupDistributionResponse().getCustomerDistributionInfo();
		CustomerDistributionInfo customerDistributionInfo;
		if (!customerDistributionInfos.isEmpty()) {
			customerDistributionInfo = (CustomerDistributionInfo)customerDistributionInfos.iterator().next();
			setPayChannelForPricPlans(customerDistributionInfo.getPricePlan(), outputPricePlans);
		}
	}
    
	/**
	 * Compares every distribution plan with every output plan by billing ID. For distribution IDs
	 * [10, 20] and output IDs [20, 30], only output plan 20 changes, and 30 keeps its payers. When
	 * two distribution plans share an ID, the later one's payers replace the earlier one's.
	 */
	private void setPayChannelForPricPlans(TypedCollection pricePlans, TypedCollection outputPricePlans){
		Iterator pricePlanIterator = pricePlans.iterator();
		PricePlan pricePlan;
		while (pricePlanIterator.hasNext()){
			pricePlan = (PricePlan) pricePlanIterator.next();
			Iterator outputppIteraor = outputPricePlans.iterator();
			while (outputppIteraor.hasNext()){
				PricePlan outputPricePlan = (PricePlan) outputppIteraor.next();
				if (outputPricePlan.getbillingID().equals(pricePlan.getbillingID())){
					// A new set is built for each match, so output plans never share a payer
					// collection. The output plan's previous payers are replaced, not merged.
					TypedCollection payers = new TypedListSet(Payer.class);
					Iterator iter = pricePlan.getPayerInfo().iterator();
					while (iter.hasNext()){
						PayerInfo payerInfo = (PayerInfo) iter.next();
						Payer payer = new Payer();
						// Copies each PayerInfo into a new Payer through the session's DataMapper.
						DataMapper.map(IlSession.getSession(), payerInfo, payer);
						payers.add(payer);
					}
					outputPricePlan.setPayer(payers);
				}
			}
		}
	}

	/**
	 * The filter of the billing distribution's map: the subscriber's payers are its default one-time
	 * and recurring pay channels, each a payer of that paying purpose.
	 */
	public static void defaultPayChannelsToPayers(CABPPayChannelDetailsInfo oneTime, CABPPayChannelDetailsInfo recurring,
			SubscriberDistributionInfo distributionInfo) throws DataMapperException {
		// The two arrays pair by index, so the one-time channel is tagged "OC" and the recurring
		// one "RC", and they are added in that order.
		String[] purposes = {"OC", "RC"};
		CABPPayChannelDetailsInfo[] payChannels = {oneTime, recurring};
		for (int i = 0; i < purposes.length; i++) {
			// A DataMapperException here propagates to the caller. If the recurring mapping fails,
			// the OC payer has already been added to the subscriber.
			PayerInfo payer = (PayerInfo) DataMapper.map(IlSession.getSession(), payChannels[i], new PayerInfo());
			payer.setpayingPurpose(purposes[i]);
			distributionInfo.getSubscriber().addPayerInfo(payer);
		}
	}

}
