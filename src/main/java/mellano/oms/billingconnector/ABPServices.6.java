package mellano.oms.billingconnector;

import mellano.bl3g.datatypes.AttributeInfo;
import mellano.bl3g.datatypes.CRCustomerActivitiesInfo;
import mellano.bl3g.datatypes.CRCustomerGlobalParamsInfo;
import mellano.bl3g.datatypes.CROfferInfo;
import mellano.bl3g.datatypes.ComplexAttributeInfo;
import mellano.bl3g.datatypes.QCustomerActivitiesInfo;
import mellano.bl3g.datatypes.QCustomerGlobalParamsInfo;
import mellano.bl3g.datatypes.QHeaderInfo;
import mellano.bl3g.datatypes.QOfferInfo;
import mellano.bl3g.datatypes.QPTaxInputInfo;
import mellano.bl3g.datatypes.QTaxContextInfo;
import mellano.bl3g.datatypes.QTaxCustomerInfo;
import mellano.crossabp.datatypes.HLFServicesCancelSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesCreateSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesMoveSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesRenewSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesRestoreSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesSuspendSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateSubscriberInputInfo;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Direction;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.IllegalValueException;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.connector.FunctionNotFoundException;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.NotificationStatusTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Acknowledgment;
import mellano.oms.omsinterface.Attribute;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.BillingSnapshot;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.NotifyOrderActionCancellation;
import mellano.oms.omsinterface.NotifyOrderActionCancellationRequest;
import mellano.oms.omsinterface.NotifyOrderActionCancellationResponse;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface._Interface;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ABPServices {
	private static String yesInd = "Yes";
	private static String attributeValue_F = "F";
	private final Direction direction = Direction.bizToIntermediateCN;

	public _Interface NotifyOrderActionCancellation(_Interface data, Context context) throws DataMapException,
			ConnectorSessionException, FunctionNotFoundException, SQLException, IllegalValueException
	{
		Acknowledgment acknowledgment = null;
		NotifyOrderActionCancellationResponse notifyOrderActionCancellationResponse = null;
		NotifyOrderActionCancellation notifyOrderActionCancellation = null;
		_Interface response = null;
		ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());
		// data must carry a cancellation request, and its price plan and charge collections must
		// be non-null.
		NotifyOrderActionCancellationRequest notifyOrderActionCancellationRequest = data.getNotifyOrderActionCancellation()
				.getNotifyOrderActionCancellationRequest();
		BillingInfo billingInfo = notifyOrderActionCancellationRequest.getBillingInfo();
		OrderAction orderAction = notifyOrderActionCancellationRequest.getOrderAction();
		Customer customer = notifyOrderActionCancellationRequest.getCustomer();
		Subscriber subscriber = notifyOrderActionCancellationRequest.getSubscriber();
		TypedCollection pricePlans = notifyOrderActionCancellationRequest.getPricePlan();
		TypedCollection chargeInfos = notifyOrderActionCancellationRequest.getChargeInfo();
		// Billing is invoked only for a non-empty price plan list; otherwise the request is just
		// acknowledged.
		if (!pricePlans.isEmpty())
		{
			if (ABPHooks.shouldInvokeDistributionAPI())
			{
				// Runs before the billing parameters are built, so analyzeInputForBilling sees any
				// payer changes made here.
				updatePricePlanPayerInformation(subscriber, pricePlans, context);
			}
			Object[] billingParams = analyzeInputForBilling(billingInfo, orderAction, subscriber, customer, pricePlans,
					chargeInfos);
			// Exceptions from invoke propagate, so no acknowledgment is returned when billing
			// fails.
			connectorSession.invoke(getorderChargeRequest(), billingParams);
		}
		// Status UP is set whether or not billing was called.
		acknowledgment = new Acknowledgment();
		acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
		notifyOrderActionCancellationResponse = new NotifyOrderActionCancellationResponse();
		notifyOrderActionCancellationResponse.setAcknowledgment(acknowledgment);
		notifyOrderActionCancellation = new NotifyOrderActionCancellation();
		notifyOrderActionCancellation.setNotifyOrderActionCancellationResponse(notifyOrderActionCancellationResponse);
		response = new _Interface();
		response.setNotifyOrderActionCancellation(notifyOrderActionCancellation);
		return response;
	}

	public static ComplexAttributeInfo createComplexAttributeInfo(String name, String value)
	{
		ComplexAttributeInfo attr = new ComplexAttributeInfo();
		// Clearing every field first means only the name and value are assigned. The value is sent
		// as a one-element array.
		attr.setUnAssignedAll();
		attr.setAttributeName(name);
		String[] valueArray = new String[1];
		valueArray[0] = value;
		attr.setAttributeValue(valueArray);
		return attr;
	}

	public static Attribute createAttribute(String name, String value, String level)
	{
		Attribute attr = new Attribute();
		attr.setname(name);
		attr.setvalue(value);
		attr.setlevel(level);
		return attr;
	}

	protected QHeaderInfo prepareQHeaderInfo(OrderAction orderAction, BillingInfo billingInfo) throws DataMapException
	{
		// This and the overloads below pass null or 0 for the extra arguments of the fuller
		// versions.
		return prepareQHeaderInfo(orderAction, billingInfo, null);
	}

	protected CROfferInfo[] prepareCROfferInfo(TypedCollection pricePlans, Subscriber subscriber, Customer customer,
			BillingInfo billingInfo, OrderAction orderAction) throws DataMapException
	{
		return prepareCROfferInfo(pricePlans, null, subscriber, customer, billingInfo, orderAction);
	}

	protected CRCustomerActivitiesInfo prepareCRCustomerActivitiesInfo(TypedCollection charges, Subscriber subscriber,
			Customer customer, BillingInfo billingInfo, OrderAction orderAction) throws DataMapException
	{
		return prepareCRCustomerActivitiesInfo(charges, subscriber, null, customer, billingInfo, orderAction, null);
	}

	protected CRCustomerGlobalParamsInfo prepareCRCustomerGlobalParamsInfo(TypedCollection pricePlans,
			Subscriber subscriber, Customer customer, BillingInfo billingInfo, OrderAction orderAction)
			throws DataMapException
	{
		return prepareCRCustomerGlobalParamsInfo(pricePlans, null, subscriber, customer, billingInfo, orderAction, 0);
	}

	protected QOfferInfo[] prepareQOfferInfo(TypedCollection pricePlans, Subscriber subscriber, Customer customer,
			BillingInfo billingInfo, OrderAction orderAction) throws DataMapException
	{
		List qOfferInfoList = new ArrayList<>();
		// Same value as the field of the same name.
		Direction direction = Direction.bizToIntermediateCN;
		BillingMapping bm = new BillingMapping(this);
		DataMap dmPricePlan_QOfferInfo = getABPDataMap("PricePlan_QOfferInfo");
		DataMap dmBillingMapping_QOfferInfo = getABPDataMap("BillingMapping_QOfferInfo");
		DataMap dmOrderAction_QOfferInfo = getABPDataMap("OrderAction_QOfferInfo");
		Iterator itr = pricePlans.iterator();
		while (itr.hasNext())
		{
			PricePlan pp = (PricePlan) itr.next();
			QOfferInfo qOfferInfo = new QOfferInfo();
			qOfferInfo.setUnAssignedAll();
			// Cleared before mapping, so a dynamic list is present only if one of the maps
			// supplies it.
			qOfferInfo.setDynamicAttributeList(null);
			// Price plan fields are mapped before order action fields. If both maps set the same
			// field, the order action value is the one kept.
			Utils.mapExternalDataMap(dmPricePlan_QOfferInfo, pp, qOfferInfo, direction);
			Utils.mapExternalDataMap(dmOrderAction_QOfferInfo, orderAction, qOfferInfo, direction);
			// bm is shared across iterations. The lists tested below are whatever this call leaves
			// on it for the current plan.
			bm.createOfferCustomerParamterList(pp, subscriber, customer, billingInfo, orderAction);
			if (bm.getofferCustomerParameterList() != null || bm.getOfferCustomerParameterListMultiVal() != null)
			{
				Utils.mapExternalDataMap(dmBillingMapping_QOfferInfo, bm, qOfferInfo, direction);
			}
			qOfferInfoList.add(qOfferInfo);
		}
		if (!qOfferInfoList.isEmpty())
		{
			QOfferInfo[] qOfferInfoArray = new QOfferInfo[qOfferInfoList.size()];
			qOfferInfoArray = (QOfferInfo[]) qOfferInfoList.toArray(qOfferInfoArray);
			return qOfferInfoArray;
		}
		// An empty price plan collection yields null, not an empty array.
		return null;
	}

	protected QCustomerActivitiesInfo prepareQCustomerActivitiesInfo(TypedCollection charges, Subscriber subscriber,
			Customer customer, BillingInfo billingInfo, OrderAction orderAction) throws DataMapException
	{
		return prepareQCustomerActivitiesInfo(charges, subscriber, null, customer, billingInfo, orderAction);
	}

	protected QCustomerGlobalParamsInfo prepareQCustomerGlobalParamsInfo(TypedCollection pricePlans,
			Subscriber subscriber, Customer customer, BillingInfo billingInfo, OrderAction orderAction)
			throws DataMapException
	{
		QCustomerGlobalParamsInfo qCustomerGlobalParamsInfo = new QCustomerGlobalParamsInfo();
		qCustomerGlobalParamsInfo.setUnAssignedAll();
		BillingMapping bm = new BillingMapping(this);
		bm.createDynamicAttributeListForGlobalParamsInfo(pricePlans, billingInfo, subscriber, customer, orderAction);
		// Customer data takes precedence; billing info is mapped only when no customer is given.
		if (customer != null)
		{
			Utils.mapExternalDataMap(getABPDataMap("Customer_QCustomerGlobalParamsInfo"), customer,
					qCustomerGlobalParamsInfo, Direction.bizToIntermediateCN);
		}
		else
		{
			Utils.mapExternalDataMap(getABPDataMap("BillingInfo_QCustomerGlobalParamsInfo"), billingInfo,
					qCustomerGlobalParamsInfo, direction);
		}
		// When both shared lists are null, bm is not mapped and those fields stay unassigned.
		if (bm.getdynamicAttributeListShared() != null || bm.getDynamicAttributeListSharedMultiVal() != null)
		{
			Utils.mapExternalDataMap(getABPDataMap("BillingMapping_QCustomerGlobalParamsInfo"), bm,
					qCustomerGlobalParamsInfo, Direction.bizToIntermediateCN);
		}
		// orderAction must not be null. Provide (PR) actions leave the subscriber ID unset, and
		// any other typed action copies it. A non-numeric ID throws NumberFormatException.
		if (orderAction.getorderActionType() != null
				&& ActionTypeTP.def.findByCode(orderAction.getorderActionType()) != ActionTypeTP.PR
				&& subscriber != null && subscriber.getsubscriberID() != null)
		{
			qCustomerGlobalParamsInfo.setSubscriberId(Integer.valueOf(subscriber.getsubscriberID()).intValue());
		}
		return qCustomerGlobalParamsInfo;
	}

	protected QPTaxInputInfo prepareQPTaxInputInfo(Customer customer, OrderAction orderAction, Subscriber subscriber,
			BillingInfo billingInfo)
	{
		QPTaxInputInfo qpTaxInputInfo = new QPTaxInputInfo();
		qpTaxInputInfo.setUnAssignedAll();
		QTaxContextInfo qTaxContextInfo = new QTaxContextInfo();
		qTaxContextInfo.setUnAssignedAll();
		// The context date is taken at call time, and the business entity is fixed at 0.
		qTaxContextInfo.setContextDate(DateTime.getDate());
		qTaxContextInfo.setBusinessEntity(0);
		qpTaxInputInfo.setQTaxContextInfo(qTaxContextInfo);
		// anonymous customers get four tax rows, non-provide actions one, provide actions two
		int numberOfRows = 0;
		// customer must not be null. The anonymous test comes first, so anonymous customers get
		// four rows whatever the action type.
		if (customer.getanonymousIndicatorAsInt() == 1)
		{
			numberOfRows = 4;
		}
		else if (orderAction.getorderActionType() != null
				&& ActionTypeTP.def.findByCode(orderAction.getorderActionType()) != ActionTypeTP.PR)
		{
			numberOfRows = 1;
		}
		else if (orderAction.getorderActionType() != null)
		{
			numberOfRows = 2;
		}
		// A named customer with no action type gets no tax customer rows at all.
		if (numberOfRows != 0)
		{
			qpTaxInputInfo.setQTaxCustomerInfo(prepareQTaxCustomerInfo(customer, numberOfRows, subscriber, billingInfo));
		}
		return qpTaxInputInfo;
	}

	protected QTaxCustomerInfo[] prepareQTaxCustomerInfo(Customer customer, int noRows, Subscriber subscriber,
			BillingInfo billingInfo)
	{
		// noRows sets the array size. 0 gives an empty array, and a negative count throws
		// NegativeArraySizeException.
		QTaxCustomerInfo[] qTaxCustomersInfo = new QTaxCustomerInfo[noRows];
		for (int i = 0; i < noRows; i++)
		{
			qTaxCustomersInfo[i] = new QTaxCustomerInfo();
			qTaxCustomersInfo[i].setUnAssignedAll();
			qTaxCustomersInfo[i].setEntityId("1");
			// Each row runs from the minimum to the maximum time, so it never expires.
			qTaxCustomersInfo[i].setEffectiveDate(DateTime.getMinTime());
			qTaxCustomersInfo[i].setExpirationDate(DateTime.getMaxTime());
			AttributeInfo attInfo = new AttributeInfo();
			attInfo.setUnAssignedAll();
			attInfo.setAttributeName(getCustomerSubType());
			// Anonymous customers get subtype "F" in place of their own subtype.
			if (customer.getanonymousIndicatorAsInt() == 1)
			{
				attInfo.setAttributeValue(attributeValue_F);
			}
			else
			{
				attInfo.setAttributeValue(customer.getcustomerSubType());
			}
			qTaxCustomersInfo[i].setDynamicAttributeList(new AttributeInfo[]{attInfo});
		}
		// entity type codes are ASCII letters: 83='S', 82='R', 66='B', 80='P'
		if (noRows == 4)
		{
			qTaxCustomersInfo[0].setEntityType((byte) 83);
			qTaxCustomersInfo[1].setEntityType((byte) 82);
			qTaxCustomersInfo[2].setEntityType((byte) 66);
			qTaxCustomersInfo[3].setEntityType((byte) 80);
		}
		else if (noRows == 2)
		{
			qTaxCustomersInfo[0].setEntityType((byte) 82);
			qTaxCustomersInfo[1].setEntityType((byte) 80);
		}
		else if (noRows == 1)
		{
			qTaxCustomersInfo[0].setEntityType((byte) 80);
		}
		// Row counts other than 4, 2 or 1 get no entity type. P is the last row in every layout.
		return qTaxCustomersInfo;
	}

	protected HLFServicesCreateSubscriberInputInfo prepareHLFServicesCreateSubscriberInputInfo(_Interface data)
			throws DataMapException
	{
		HLFServicesCreateSubscriberInputInfo info = new HLFServicesCreateSubscriberInputInfo();
		info.setUnAssignedAll();
		DataMap dm_Interface_HLFServicesCreateSubscriberInputInfo = getABPDataMap("_Interface_HLFServicesCreateSubscriberInputInfo");
		Utils.mapExternalDataMap(dm_Interface_HLFServicesCreateSubscriberInputInfo, data, info, direction);
		return info;
	}

	protected HLFServicesUpdateSubscriberInputInfo prepareHLFServicesUpdatedSubscriberInputInfo(_Interface data)
			throws DataMapException
	{
		HLFServicesUpdateSubscriberInputInfo info = new HLFServicesUpdateSubscriberInputInfo();
		// No setUnAssignedAll call precedes this mapping, unlike create, cancel and renew. Fields
		// the map leaves alone keep a new instance's defaults.
		Utils.mapExternalDataMap(getABPDataMap("_Interface_HLFServicesUpdateSubscriberInputInfo"), data, info,
				direction);
		return info;
	}

	protected HLFServicesCancelSubscriberInputInfo prepareHLFServicesCeaseSubscriberInputInfo(_Interface data)
			throws DataMapException
	{
		HLFServicesCancelSubscriberInputInfo info = new HLFServicesCancelSubscriberInputInfo();
		info.setUnAssignedAll();
		Utils.mapExternalDataMap(getABPDataMap("_Interface_HLFServicesCancelSubscriberInputInfo"), data, info,
				direction);
		return info;
	}

	protected HLFServicesRenewSubscriberInputInfo prepareHLFServicesReestablishSubscriberInputInfo(_Interface data)
			throws DataMapException
	{
		HLFServicesRenewSubscriberInputInfo info = new HLFServicesRenewSubscriberInputInfo();
		info.setUnAssignedAll();
		DataMap dm_Interface_HLFServicesRenewSubscriberInputInfo = getABPDataMap("_Interface_HLFServicesRenewSubscriberInputInfo");
		Utils.mapExternalDataMap(dm_Interface_HLFServicesRenewSubscriberInputInfo, data, info, direction);
		return info;
	}

	protected HLFServicesSuspendSubscriberInputInfo prepareHLFServicesSuspendSubscriberInputInfo(_Interface data)
			throws DataMapException
	{
		HLFServicesSuspendSubscriberInputInfo info = new HLFServicesSuspendSubscriberInputInfo();
		DataMap dm_Interface_HLFServicesSuspendSubscriberInputInfo = getABPDataMap("_Interface_HLFServicesSuspendSubscriberInputInfo");
		Utils.mapExternalDataMap(dm_Interface_HLFServicesSuspendSubscriberInputInfo, data, info, direction);
		return info;
	}

	protected HLFServicesRestoreSubscriberInputInfo prepareHLFServicesRestoreSubscriberInputInfo(_Interface data)
			throws DataMapException
	{
		HLFServicesRestoreSubscriberInputInfo info = new HLFServicesRestoreSubscriberInputInfo();
		DataMap dm_Interface_HLFServicesRestoreSubscriberInputInfo = getABPDataMap("_Interface_HLFServicesRestoreSubscriberInputInfo");
		Utils.mapExternalDataMap(dm_Interface_HLFServicesRestoreSubscriberInputInfo, data, info, direction);
		return info;
	}

	protected HLFServicesMoveSubscriberInputInfo prepareHLFServicesMoveSubscriberInputInfo(_Interface data)
			throws DataMapException
	{
		HLFServicesMoveSubscriberInputInfo info = new HLFServicesMoveSubscriberInputInfo();
		DataMap dm_Interface_HLFServicesMoveSubscriberInputInfo = getABPDataMap("_Interface_HLFServicesMoveSubscriberInputInfo");
		Utils.mapExternalDataMap(dm_Interface_HLFServicesMoveSubscriberInputInfo, data, info, direction);
		return info;
	}

	public Object[] analyzeInputForBilling(BillingInfo billingInfo, OrderAction orderAction, Subscriber subscriber,
			Customer customer, TypedCollection pricePlans, TypedCollection chargeInfos) throws DataMapException
	{
		return analyzeInputForBilling(billingInfo, orderAction, null, subscriber, customer, pricePlans, chargeInfos, 0);
	}

	public Object[] analyzeInputForQuotation(BillingInfo billingInfo, OrderAction orderAction, Subscriber subscriber,
			Customer customer, TypedCollection pricePlans, TypedCollection chargeInfos) throws DataMapException
	{
		// A new empty Deposit list is passed, so quotations made through this overload carry no
		// deposits.
		return analyzeInputForQuotation(billingInfo, orderAction, subscriber, null, customer, pricePlans, chargeInfos,
				new TypedList(Deposit.class));
	}

	/**
	 * Returns true at the first change found. Each price plan's own action is checked first, then
	 * its payers, then its attributes. Charge attributes and billing info attributes follow. All
	 * three collections on the snapshot must be non-null.
	 */
	public static boolean isUpdateSubscriberShouldBeInvoke(BillingSnapshot billingSnapshot, OrderAction orderAction)
	{
		TypedCollection pricePlans = billingSnapshot.getPricePlan();
		TypedCollection chargeInfos = billingSnapshot.getChargeInfo();
		BillingInfo billingInfo = billingSnapshot.getBillingInfo();
		// A provide that is part of a move always needs the update, before any item is examined.
		if (orderAction != null && ABPHooks.isProvidePartOfMove(orderAction.getorderActionType()))
		{
			return true;
		}
		Iterator iter = pricePlans.iterator();
		while (iter.hasNext())
		{
			PricePlan pp = (PricePlan) iter.next();
			if (isChangedPricePlan(pp))
			{
				return true;
			}
			Iterator it = pp.getPayer().iterator();
			while (it.hasNext())
			{
				Payer payer = (Payer) it.next();
				// A payer counts as changed only when a previous external ID is present and
				// differs from the current one. getexternalID() must then be non-null.
				if (payer.getpreviousExternalID() != null
						&& !payer.getexternalID().equals(payer.getpreviousExternalID()))
				{
					return true;
				}
			}
			if (isChangedAttribute(pp.getAttribute()))
			{
				return true;
			}
		}
		Iterator iter1 = chargeInfos.iterator();
		while (iter1.hasNext())
		{
			if (isChangedAttribute(((ChargeInfo) iter1.next()).getAttribute()))
			{
				return true;
			}
		}
		if (isChangedAttribute(billingInfo.getAttribute()))
		{
			return true;
		}
		return false;
	}

	public static boolean isUpdateSubscriberShouldBeInvoke(TypedCollection pricePlans, TypedCollection chargeInfos,
			BillingInfo billingInfo)
	{
		BillingSnapshot billingSnapshot = new BillingSnapshot();
		billingSnapshot.setPricePlan(pricePlans);
		billingSnapshot.setChargeInfo(chargeInfos);
		billingSnapshot.setBillingInfo(billingInfo);
		// The null order action means the provide-part-of-move shortcut never applies through this
		// overload.
		return isUpdateSubscriberShouldBeInvoke(billingSnapshot, null);
	}

	private static boolean isChangedAttribute(TypedCollection attributes)
	{
		Iterator iter = attributes.iterator();
		while (iter.hasNext())
		{
			Attribute attr = (Attribute) iter.next();
			// An attribute counts as changed when it has a previous value, or is flagged as having
			// had a null one, and its current value is null or differs. Previous "A" to current
			// "B" is a change, "A" to "A" is not, and with the flag set both null to "X" and null
			// to null are changes. Without a previous value or the flag, nothing counts.
			if ((attr.getpreviousValue() != null || attr.getisPrevValueWasNullAsBoolean())
					&& (attr.getvalue() == null || !attr.getvalue().equals(attr.getpreviousValue())))
			{
				return true;
			}
		}
		return false;
	}

	private static boolean isChangedPricePlan(PricePlan pp)
	{
		// Added and removed price plans always count as changed. Any other action counts only when
		// isSuspendedOrResumedPricePlan, called on the getInstance() object, reports it.
		// getaction() must not be null.
		if (!pp.getaction().equals(ItemActionTP.AD.getCode()) && !pp.getaction().equals(ItemActionTP.RM.getCode()))
		{
			if (getInstance().isSuspendedOrResumedPricePlan(pp))
			{
				return true;
			}
			return false;
		}
		return true;
	}

	protected boolean isSuspendedOrResumedPricePlan(PricePlan pp)
	{
		String status = pp.getstatus();
		// Both indicators must be non-null and equal "Yes" exactly, case included. A status change
		// then matters only when the new status is SU or AC.
		if (pp.getisStatusChanged().equals(yesInd) && pp.getchargeForSuspend().equals(yesInd))
		{
			String strSU = APStatusTP.SU.getCode();
			String strAC = APStatusTP.AC.getCode();
			if (status.equals(strSU) || status.equals(strAC))
			{
				return true;
			}
		}
		return false;
	}
}
