package mellano.oms.billingconnector;

import mellano.bl3g.datatypes.ComplexAttributeInfo;
import mellano.bl3g.datatypes.QPCETInfo;
import mellano.bl3g.datatypes.QPCustomerOfferInfo;
import mellano.bl3g.datatypes.QPEventInfo;
import mellano.bl3g.datatypes.QPQuoteResponseInfo;
import mellano.bl3g.datatypes.QPUndiscountedPlanInfo;
import mellano.crossabp.datatypes.HLFGetBulkProratedQuoteInputInfo;
import mellano.crossabp.datatypes.HLFGetBulkProratedQuoteOutputInfo;
import mellano.crossabp.datatypes.HLFGetProratedQuoteInputInfo;
import mellano.crossabp.datatypes.HLFGetProratedQuoteOutputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateSubscriberInputInfo;
import mellano.crossabp.datatypes.RequestIdInfo;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.CustomerIdInfo;
import mellano.csm3g.datatypes.UnitIdInfo;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Direction;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.connector.FunctionNotFoundException;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AmendIndicatorTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.ChangeSubscriptionGroupRequest;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.DescriptiveDiscount;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ReadBulkQuotationInfo;
import mellano.oms.omsinterface.ReadBulkQuotationInfoRequest;
import mellano.oms.omsinterface.ReadBulkQuotationInfoResponse;
import mellano.oms.omsinterface.ReadQuotationInfoRequest;
import mellano.oms.omsinterface.ReadQuotationInfoResponse;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface._Interface;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Builds requests and responses for prorated and bulk quotation reads, and
 * holds the small accessors for the related settings.
 */
public class ABPServices {
	
	/**
	 * This setting is static, so a setter call changes it for every instance.
	 */
	private static int changeSubscriberOrgUnit = 299;
	private final Direction direction = Direction.bizToIntermediateCN;
	private final Direction directionInter2biz = Direction.intermediateToBizCN;
	
	
	
	private static boolean invokeSingleQuoteAPI = false;
	
	private static int maxBulkQuoteRequestsSize = 10;
	/**
	 * Id of the connector function invoked for the bulk prorated quote. It is static and shared by
	 * all instances.
	 */
	private static int readBulkProratedQuotationInfo = 112;
	
	
	/**
	 * 
	 * @param changeSubscriptionGroupRequest
	 * @return Object[] which holds the parameters for the CM call that moves the subscriber to another unit
	 * @throws DataMapException
	 */
	private Object[] populateChangeSubscriberOrgUnitInput(ChangeSubscriptionGroupRequest changeSubscriptionGroupRequest) throws DataMapException {
		// Only slots 0, 1, 2 and 14 are filled; all other slots stay null.
		Object[] changeSubnGroupCMParams = new Object[16];
		OrderAction orderAction = changeSubscriptionGroupRequest.getOrderAction();
		Customer customer = changeSubscriptionGroupRequest.getCustomer();
		Subscriber subscriber = changeSubscriptionGroupRequest.getSubscriber();

		// Only the first entry of the converted subscriber array is used.
		changeSubnGroupCMParams[0] = CMfilters.SubscriberToSubscriberIdInfoArray(subscriber)[0];
		
		CustomerIdInfo customerIdInput = new CustomerIdInfo();
		CMfilters.customerToCustomerNo(customer, customerIdInput);
		changeSubnGroupCMParams[1] = customerIdInput;

		UnitIdInfo moveToUnitInput = new UnitIdInfo();
		// A customer below its root moves the subscriber to the node given by its own ID, which
		// must parse as an int or NumberFormatException is thrown. A root customer, or one with no
		// root, sends an all-null unit.
		if (customer.getRootCustomer() != null && !customer.getID().equals(customer.getRootCustomer().getID()))
			moveToUnitInput.setChNodeId(Integer.parseInt(customer.getID()));
		else
			moveToUnitInput.setNullAll(); // this is so the chnode will be null

		changeSubnGroupCMParams[2] = moveToUnitInput;
		
		ActivityInfo moveSubActivityInfo = new ActivityInfo();
		Utils.mapExternalDataMap(getABPDataMap("OrderAction_ActivityInfo"), orderAction, moveSubActivityInfo, direction);
		changeSubnGroupCMParams[14] = moveSubActivityInfo;
		return changeSubnGroupCMParams;
	}

	/**
	 * Function name -	prepareHLFServicesUpdatedSubscriberInputInfoForCGS
	 * Purpose -		This function is used to map the ABP command to the 
	 * 					HLF input structure for updating the subscriber
	 * Return -			HLFServicesUpdateSubscriberInputInfo
	 * 
	 */
	
	private HLFServicesUpdateSubscriberInputInfo prepareHLFServicesUpdatedSubscriberInputInfoForCGS(_Interface data) throws DataMapException	{
		HLFServicesUpdateSubscriberInputInfo info = new HLFServicesUpdateSubscriberInputInfo();
		Utils.mapExternalDataMap(getABPDataMap("_Interface_HLFServicesUpdateSubscriberInputInfo_For_CSG"), data, info, direction);
		return info;
	}
	
	public static int getChangeSubscriberOrgUnit() {
		return changeSubscriberOrgUnit;
	}

	public static void setChangeSubscriberOrgUnit(int changeSubscriberOrgUnit) {
		ABPServices.changeSubscriberOrgUnit = changeSubscriberOrgUnit;
	}
	
	public static void setInvokeSingleQuoteAPI(boolean val)
	{
		invokeSingleQuoteAPI = val;
	}
	
	public static boolean getInvokeSingleQuoteAPI()
	{	
		return invokeSingleQuoteAPI;
	}
	
	public static int getMaxBulkQuoteRequestsSize() {
		return maxBulkQuoteRequestsSize;
	}
	
	public static void setMaxBulkQuoteRequestsSize(int val)
	{
		maxBulkQuoteRequestsSize = val;
	}
	
	public static void setReadBulkProratedQuotationInfo(int val)
	{
		readBulkProratedQuotationInfo = val;
	}
	
	public static int getReadBulkProratedQuotationInfo()
	{
		return readBulkProratedQuotationInfo;
	}
	
	/**
	 * The returned parameter array is discarded. Only the side effects matter here: price plan
	 * adjustment and collection of deposit IDs.
	 */
	private void createReadQuotationInfoRequest(ReadQuotationInfoRequest readQuotationInfoRequest, Set<String> uniqueDepositHash) {
		createReadQuotationInfoRequestExt(readQuotationInfoRequest, uniqueDepositHash);
	}
	
	public Object[] createReadQuotationInfoRequestExt(ReadQuotationInfoRequest readQuotationInfoRequest, Set<String> uniqueDepositHash) {
		OrderAction orderAction = readQuotationInfoRequest.getOrderAction();
		TypedCollection pricePlans = readQuotationInfoRequest.getPricePlan();
		TypedCollection deposits = readQuotationInfoRequest.getDeposit();
		
		return createReadQuotationInfoRequestExt(orderAction, pricePlans, deposits, uniqueDepositHash);
	}

	public Object[] createReadQuotationInfoRequestExt(OrderAction orderAction,
			TypedCollection pricePlans, TypedCollection deposits,
			Set<String> uniqueDepositHash) {
		// for a re-establish subscriber action that is not an amend-continue, adjust the price plan actions before quotation
		if (orderAction.getorderActionType().equals(ActionTypeTP.ES.getCode()) &&
				(orderAction.getamendIndicator() == null || !orderAction.getamendIndicator().equals(AmendIndicatorTP.AC.getCode())))
			ABPHooks.updateActionAndChangeTypeOnPricePlansInReestablishSubscriber(pricePlans);
		
		// Null or empty deposits add nothing. Each deposit's associated item ID is recorded so
		// quote lines can later be recognised as deposits.
		if (deposits != null && !deposits.isEmpty()) {
			Iterator iter = deposits.iterator();
			while (iter.hasNext()){
				Deposit deposit = (Deposit)iter.next();
				String uniqueID = deposit.getassociateItemID();
				if (!uniqueDepositHash.contains(uniqueID)) {
					uniqueDepositHash.add(uniqueID);
				}
			}
		}
		// Slot 3 is left null.
		Object[] params = new Object[4];
		params[0] = orderAction;
		params[1] = pricePlans;
		params[2] = deposits;
		return params;
	}
	
	public _Interface readBulkQuotationInfo(_Interface data, Context context) throws DataMapException, SQLException, ConnectorSessionException, FunctionNotFoundException {
		_Interface response = new _Interface();
		ReadBulkQuotationInfo readBulkQuotationInfo = new ReadBulkQuotationInfo();
		ReadBulkQuotationInfoResponse readBulkQuotationInfoResponse = null;
		Object[] quotationParams = null;
		ReadBulkQuotationInfoRequest readBulkQuotationInfoRequest = data.getReadBulkQuotationInfo().getReadBulkQuotationInfoRequest();
		List<ReadQuotationInfoRequest> readQuotationInfoRequestList = new ArrayList<ReadQuotationInfoRequest>();
		ReadQuotationInfoRequest readQuotationInfoRequest = null;
		// One set is shared by every request in the bulk call. A deposit ID from any request
		// therefore classifies CET lines in every response.
		Set<String> uniqueDepositHash = new HashSet<String>();
		Iterator<ReadQuotationInfoRequest> requestIter;
		requestIter = readBulkQuotationInfoRequest.getReadQuotationInfoRequest().iterator();
		while (requestIter.hasNext()) {
			readQuotationInfoRequest = requestIter.next();
			createReadQuotationInfoRequest(readQuotationInfoRequest, uniqueDepositHash);
			readQuotationInfoRequestList.add(readQuotationInfoRequest);
		}
		// The input array keeps the order of the requests, and each entry carries its request ID.
		quotationParams = analyzeInputForBulkProratedQuote(readQuotationInfoRequestList);
		readBulkQuotationInfoResponse = callBulkGetProratedQuote(context, quotationParams, uniqueDepositHash);
		// When the call returns null, the response is returned without ReadBulkQuotationInfo.
		if (readBulkQuotationInfoResponse != null) {
			readBulkQuotationInfo.setReadBulkQuotationInfoResponse(readBulkQuotationInfoResponse);
			response.setReadBulkQuotationInfo(readBulkQuotationInfo);
		}
		return response;
	}
	
	public Object[] analyzeInputForBulkProratedQuote (List<ReadQuotationInfoRequest> readQuotationInfoRequestList) throws DataMapException{
		List<HLFGetBulkProratedQuoteInputInfo> input = new ArrayList<HLFGetBulkProratedQuoteInputInfo>();
	    	for (ReadQuotationInfoRequest readQuotationInfoRequest : readQuotationInfoRequestList) {
			input.add(analyzeSingleInputForBulkProratedQuote(readQuotationInfoRequest));
	    	}
		// The whole array is wrapped in a one-element Object[] so that it reaches invoke as a
		// single parameter.
		return new Object[] { input.toArray(new HLFGetBulkProratedQuoteInputInfo[input.size()]) };
	}
	
	private HLFGetBulkProratedQuoteInputInfo analyzeSingleInputForBulkProratedQuote(ReadQuotationInfoRequest readQuotationInfoRequest)
																							throws DataMapException {
		boolean simpleProduct = false;
		boolean standaloneSimpleProduct = false;
		HLFGetBulkProratedQuoteInputInfo input = new HLFGetBulkProratedQuoteInputInfo();
		// Each request is analysed on its own. Only the first element of the result is used.
		Object[] obj = analyzeInputForProratedQuote(readQuotationInfoRequest.getBillingInfo(), 
											readQuotationInfoRequest.getOrderAction(), 
											readQuotationInfoRequest.getSubscriber(), 
											readQuotationInfoRequest.getSubscriptionGroup(), 
											readQuotationInfoRequest.getCustomer(), 
											readQuotationInfoRequest.getPricePlan(), 
											readQuotationInfoRequest.getChargeInfo(), 
											readQuotationInfoRequest.getDeposit());
		
		input.setHlfgetproratedquoteinputinfo((HLFGetProratedQuoteInputInfo)obj[0]);
		RequestIdInfo requestIdInfo = new RequestIdInfo();
		requestIdInfo.setId(readQuotationInfoRequest.getRequestID());
		input.setRequestidinfo(requestIdInfo);
		return input;
}

	protected ReadBulkQuotationInfoResponse callBulkGetProratedQuote(Context context, Object[] quotationParams, Set<String> uniqueDepositHash) throws DataMapException,
	SQLException, ConnectorSessionException, FunctionNotFoundException {
	ReadQuotationInfoResponse readQuotationInfoResponse = null;
	List<ReadQuotationInfoResponse> readQuotationInfoResponseList = new ArrayList<ReadQuotationInfoResponse>();
	ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());
	// The function id comes from getReadBulkProratedQuotationInfo(). A null result yields a
	// response with an empty list rather than null.
	HLFGetBulkProratedQuoteOutputInfo[] hlfgetBulkProratedQuoteOutputInfos = (HLFGetBulkProratedQuoteOutputInfo[])connectorSession.invoke(getReadBulkProratedQuotationInfo(), quotationParams);
	if (hlfgetBulkProratedQuoteOutputInfos != null){
		for (HLFGetBulkProratedQuoteOutputInfo output : hlfgetBulkProratedQuoteOutputInfos) {
			// Outputs with no quote info are dropped, so the response can hold fewer entries than
			// there were requests. The request ID carried back by the output pairs each response
			// with its request.
			if (output.getHlfgetproratedquoteoutputinfo() != null && output.getHlfgetproratedquoteoutputinfo().getQpquoteresponseinfo()  != null) {
				readQuotationInfoResponse = createReadQuotationInfoResponse(output.getHlfgetproratedquoteoutputinfo(), uniqueDepositHash);
				// Assumes every output with quote info also carries request id info.
				readQuotationInfoResponse.setRequestID(output.getRequestidinfo().getId());
				readQuotationInfoResponseList.add(readQuotationInfoResponse);
			}
			
		}

	}

	ReadBulkQuotationInfoResponse readBulkQuotationInfoResponse = new ReadBulkQuotationInfoResponse();
	readBulkQuotationInfoResponse.getReadQuotationInfoResponse().addAll(readQuotationInfoResponseList);
	return readBulkQuotationInfoResponse;
}
	
private ReadQuotationInfoResponse createReadQuotationInfoResponse(HLFGetProratedQuoteOutputInfo hlfProratedQuoteOutput, Set<String> uniqueDepositHash) throws DataMapException {
	QPQuoteResponseInfo[] qpQuoteResponseInfos = hlfProratedQuoteOutput.getQpquoteresponseinfo();
	List chargeInfosResponse = new TypedList(ChargeInfo.class);
	List depositsResponse = new TypedList(Deposit.class);
	
	List pricePlansResponse = new TypedList(PricePlan.class);
	List descriptiveDiscounts = new TypedList(DescriptiveDiscount.class);
	ReadQuotationInfoResponse readQuotationInfoResponse = new ReadQuotationInfoResponse();
	
	// All quote responses are merged into one ReadQuotationInfoResponse. Each response is expected
	// to carry a QPEvent.
	for (int i = 0; i < qpQuoteResponseInfos.length; i++) {
		QPEventInfo qpEventInfo = qpQuoteResponseInfos[i].getQPEvent();
		QPCETInfo[] qpCetList = qpEventInfo.getQPCetList();
		if (qpCetList != null) {
			for (int j = 0; j < qpCetList.length; j++) {
				boolean isDeposit = false;
				// Deposit classification runs only when at least one request carried a deposit.
				// With an empty or null set, every CET line becomes a ChargeInfo.
				if (uniqueDepositHash != null && !uniqueDepositHash.isEmpty()){
					ComplexAttributeInfo[] complexAttributes = qpCetList[j].getDynamicAttributeList();
					int complexAttributesNum = (complexAttributes == null) ? 0 : complexAttributes.length;
					String val = null;
					// Looks for the attribute named by getassignedProductID(). val stays non-null
					// only when the loop breaks on a match, so a later non-matching attribute
					// cannot leave a stale value. Null entries are skipped, and a matching
					// attribute must carry at least one value.
					for (int k = 0; k < complexAttributesNum; k++) {
						ComplexAttributeInfo complexAttr = complexAttributes[k];
						if (complexAttr != null) {
							String name = complexAttr.getAttributeName();
							val = complexAttr.getAttributeValue()[0];
							if (name.equals(getassignedProductID())){
								break;
							} else {
								val = null;
							}
						}
					}
					// A CET line is a deposit when its assigned product ID was collected from any
					// request's deposits. Otherwise it falls through to the ChargeInfo branch
					// below.
					if (val != null && uniqueDepositHash.contains(val)){
						isDeposit = true;
						Deposit deposit = new Deposit();
						Utils.mapExternalDataMap(getABPDataMap("Deposit_QPCETInfo"), qpCetList[j], deposit, directionInter2biz);
						depositsResponse.add(deposit);
						
					}
				}
				if (!isDeposit) {
					ChargeInfo chargeInfo = new ChargeInfo();
					// Every charge starts as not removed by quotation. The flag is set before
					// mapping.
					chargeInfo.setisRemovedByQuotation("false");
					Utils.mapExternalDataMap(getABPDataMap("ChargeInfo_QPCETInfo"), qpCetList[j], chargeInfo, directionInter2biz);
					chargeInfosResponse.add(chargeInfo);
				}
			}
		}
		
		QPCustomerOfferInfo[] QPCustomerOfferInfoArray = qpQuoteResponseInfos[i].getQpCustomerOffersList();
		if (QPCustomerOfferInfoArray != null) {
			for (int k = 0; k < QPCustomerOfferInfoArray.length; k++) {
				PricePlan priceplan = new PricePlan();
				Utils.mapExternalDataMap(getABPDataMap("PricePlan_QPCustomerOfferInfo"), QPCustomerOfferInfoArray[k], priceplan, directionInter2biz);
				// Charges nested under a mapped price plan get the same not-removed flag after
				// mapping.
				Iterator iter = priceplan.getChargeInfo().iterator();
				while (iter.hasNext()){
					 ChargeInfo cI = (ChargeInfo)iter.next();
					 cI.setisRemovedByQuotation("false");
				}
				pricePlansResponse.add(priceplan);
			}
		}
		
		QPUndiscountedPlanInfo[] qpUndiscountedPlanInfo = qpQuoteResponseInfos[i].getQpundiscountedPlanInfo();
		if (qpUndiscountedPlanInfo != null) {
			for (int l = 0; l < qpUndiscountedPlanInfo.length; l++) {
				DescriptiveDiscount descDiscount = new DescriptiveDiscount();
				
				// Undiscounted plans are mapped through DataMapper with the current session, not
				// through the external data map used for the other lists.
				DataMapper.map(IlSession.getSession(), "QPUndiscountedPlanInfo_DescriptiveDiscount", qpUndiscountedPlanInfo[l], descDiscount);
				descriptiveDiscounts.add(descDiscount);
			}
		}
	}
	readQuotationInfoResponse.setChargeInfo((TypedCollection)chargeInfosResponse);
	readQuotationInfoResponse.setPricePlan((TypedCollection)pricePlansResponse);
	readQuotationInfoResponse.setDeposit((TypedCollection)depositsResponse);
	readQuotationInfoResponse.setDescriptiveDiscount((TypedCollection)descriptiveDiscounts);
	
	return readQuotationInfoResponse;
	
	}
}
