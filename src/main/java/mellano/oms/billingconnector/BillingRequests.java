/*
 * Builds billing-system request messages for one assigned item. It maps the item's price plans,
 * order action, standalone charges, subscriber and owning customer into interface objects once,
 * then wraps them in create, notify, update, resume, reestablish and ownership requests.
 * getInstance caches one instance per item id and version id, so every request built from that
 * instance shares the same mapped objects. The update-style builders call getPricePlansForUpdate,
 * which marks those shared price plans in place, so later requests from the same instance see the
 * marks. The static distribution request needs no instance and carries only subscriber ids.
 */
package mellano.oms.billingconnector;

import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Direction;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.CreateSubscriber;
import mellano.oms.omsinterface.CreateSubscriberRequest;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.EventGroup;
import mellano.oms.omsinterface.GetSubscriberDistribution;
import mellano.oms.omsinterface.GetSubscriberDistributionRequest;
import mellano.oms.omsinterface.NotifySubscriberGroup;
import mellano.oms.omsinterface.NotifySubscriberGroupRequest;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ReceiveSubscriberOwnership;
import mellano.oms.omsinterface.ReceiveSubscriberOwnershipRequest;
import mellano.oms.omsinterface.ReestablishSubscriber;
import mellano.oms.omsinterface.ReestablishSubscriberRequest;
import mellano.oms.omsinterface.ResumeSubscriber;
import mellano.oms.omsinterface.ResumeSubscriberRequest;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface.SubscriptionGroup;
import mellano.oms.omsinterface.UpdateSubscriber;
import mellano.oms.omsinterface.UpdateSubscriberRequest;
import mellano.oms.omsinterface._Interface;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApTech;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BillingRequests {

	/**
	 * Shared XML data store manager used for every biz-to-intermediate mapping in the constructor.
	 */
	private final static OmsXmlDataStoreManager xmlMng = (OmsXmlDataStoreManager) XmlDataStoreManagerFactory
			.get();
	/**
	 * Cache keyed by item id and version id joined with an underscore, for example "A7_3". Only
	 * instances whose mapping finished are stored.
	 */
	private static HashMap instanceMap = new HashMap();
	private ApItem apItem;
	private TypedCollection pricePlans;
	private TypedCollection chargeInfos;
	private OrderAction orderAction;
	private Subscriber subscriber;
	private Customer customer;
	/**
	 * Holds the first payer found on a plan processed by getPricePlansForUpdate and persists
	 * across calls on the same instance. getPayer never assigns it, because its local variable of
	 * the same name shadows this field.
	 */
	private Payer payer;
	/**
	 * Set only after all five mappings in the constructor succeed; getInstance reads it to decide
	 * whether to cache.
	 */
	private boolean mapped;

	/**
	 * Loads the item assigned at the current date and collects its active and removed price plans
	 * and its standalone charges before mapping. On a DataStoreException the trace is printed,
	 * mapped stays false, and every field not yet mapped stays null.
	 */
	private BillingRequests(String apId,String version) {
		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		this.apItem = ApController.getAssignedItem(apId, new Date(),
				oStatus);
		List apPricePlans = ActivityServices.getInstance()
				.getAllActiveAndRemovedPricePlansAccordingProductAndOredrAction(
						apItem, apItem.getOrderActionVal());
		OmOrderAction omOrderAction = apItem.getOrderActionVal();
		List apChargeInfos = ActivityServices.getInstance()
				.getAllStandaloneChargesForNotify(apItem);
		MlCustomer mlCustomer = apItem.getOwner().getCustomer();

		try {
			pricePlans = (TypedCollection) xmlMng.map(apPricePlans,
					PricePlan.class, Direction.bizToIntermediateCN);
			// Only the first price plan whose type differs from the PR code receives the two event
			// groups. For types [PR, X, Y] only X gets them, and PR plans never do.
			Iterator pricePlanIterator = pricePlans.iterator();
			PricePlan pricePlan;
			while (pricePlanIterator.hasNext()) {
				pricePlan = (PricePlan) pricePlanIterator.next();
				if (!pricePlan.getpricePlanType().equals(
						PlanTypeTP.PR.getCode())) {
					pricePlan.setEventGroup(getEventGroupItems());
					break;
				}
			}

			orderAction = (OrderAction) xmlMng.map(omOrderAction,
					OrderAction.class, Direction.bizToIntermediateCN);
			chargeInfos = (TypedCollection) xmlMng.map(apChargeInfos,
					ChargeInfo.class, Direction.bizToIntermediateCN);
			subscriber = (Subscriber) xmlMng.map((ApTech) apItem,
					Subscriber.class, Direction.bizToIntermediateCN);
			customer = (Customer) xmlMng.map(mlCustomer, Customer.class,
					Direction.bizToIntermediateCN);
			mapped = true;

		} catch (DataStoreException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the cached instance or builds a new one. A failed build is still returned to the
	 * caller but not cached, so the next call with the same ids retries the mapping.
	 */
	public static BillingRequests getInstance(
			String apId,String versionId) {

		BillingRequests instance = (BillingRequests) instanceMap.get(apId + "_"
				+ versionId);
		if (instance == null) {
			instance = new BillingRequests(apId, versionId);
			if (instance.mapped) {
				instanceMap.put(apId + "_" + versionId, instance);
			}
		}

		return instance;
	}

	/**
	 * Makes a new billing info stamped with the current time on every call, so each request
	 * carries its own build time.
	 */
	public BillingInfo getBillingInfo() {
		BillingInfo billingInfo = new BillingInfo();
		billingInfo.setbillingDateAsDate(new Date());
		return billingInfo;
	}

	public TypedCollection getChargeInfos() {
		return chargeInfos;
	}

	/**
	 * Uses the price plans exactly as mapped, without the added and updated marks that the
	 * update-style builders apply. Any exception is printed, and the wrapper is returned, possibly
	 * without its create section set.
	 */
	public _Interface getCreateSubscriberRequest() {
		_Interface createSubscriberInterface = new _Interface();
		CreateSubscriberRequest createSubsciberRequest = new CreateSubscriberRequest();
		CreateSubscriber createSubscriber = new CreateSubscriber();
		try {
			createSubsciberRequest.setPricePlan(pricePlans);
			createSubsciberRequest.setOrderAction(orderAction);
			createSubsciberRequest.setChargeInfo(chargeInfos);
			createSubsciberRequest.setSubscriber(subscriber);
			createSubsciberRequest.setBillingInfo(getBillingInfo());
			createSubsciberRequest.setCustomer(customer);
			createSubscriber.setCreateSubscriberRequest(createSubsciberRequest);
			createSubscriberInterface.setCreateSubscriber(createSubscriber);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return createSubscriberInterface;
	}

	/**
	 * The payer attached here comes from getPayer, so each event group gets a fresh payer with
	 * fixed values rather than the payer field.
	 */
	public EventGroup getEventGroupItem() {
		EventGroup eventGroup = new EventGroup();
		eventGroup.seteventGroupItem("EGItem1");

		eventGroup
				.setPayer((TypedCollection) EpiCollections
						.singletonTypedList(Payer.class, getPayer()));
		return eventGroup;
	}

	/**
	 * Each getEventGroupItem call builds separate objects, so relabelling the second one to
	 * EGItem2 leaves the first as EGItem1.
	 */
	public TypedCollection getEventGroupItems() {
		TypedCollection eventGroupItems = new TypedList(EventGroup.class);
		eventGroupItems.add(getEventGroupItem());
		EventGroup EGI2 = getEventGroupItem();
		EGI2.seteventGroupItem("EGItem2");

		eventGroupItems.add(EGI2);
		return eventGroupItems;
	}

	/**
	 * Unlike the other builders, this one sends a subscription group with id "1" in place of the
	 * subscriber.
	 */
	public _Interface getNotifySubscriberGroupRequest() {
		_Interface notifySubscribergroupInterface = new _Interface();
		NotifySubscriberGroup notifySubsciberGroup = new NotifySubscriberGroup();
		NotifySubscriberGroupRequest notifySubscriberGroupRequest = new NotifySubscriberGroupRequest();
		try {
			notifySubscriberGroupRequest.setPricePlan(pricePlans);
			notifySubscriberGroupRequest.setOrderAction(orderAction);
			notifySubscriberGroupRequest.setChargeInfo(chargeInfos);
			notifySubscriberGroupRequest
					.setSubscriptionGroup(getSubscriberGroup());
			notifySubscriberGroupRequest.setBillingInfo(getBillingInfo());
			notifySubscriberGroupRequest.setCustomer(customer);
			notifySubsciberGroup
					.setNotifySubscriberGroupRequest(notifySubscriberGroupRequest);
			notifySubscribergroupInterface
					.setNotifySubscriberGroup(notifySubsciberGroup);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return notifySubscribergroupInterface;
	}

	public OrderAction getOrderAction() {
		return orderAction;
	}

	public Payer getPayer() {
		Payer payer = new Payer();
		payer.setexternalID("1");
		payer.setpaymentCategory("POST");
		payer.setpreviousExternalID("0");
		return payer;
	}

	public TypedCollection getPricePlans() {
		return pricePlans;
	}

	public TypedCollection getPricePlansForUpdate() throws DataStoreException {
		// The first non-PR price plan is marked as added; the one following it, if any, as updated
		Iterator pricePlanIterator = pricePlans.iterator();
		PricePlan pricePlan;
		while (pricePlanIterator.hasNext()) {
			pricePlan = (PricePlan) pricePlanIterator.next();
			if (pricePlan.getpricePlanType()
					.equals(PlanTypeTP.PR.getCode())) {
				continue;
			}
			pricePlan.setEventGroup(getEventGroupItems());
			pricePlan.setaction(ItemActionTP.AD.getCode());
			// If the plan has no payer, the payer field, when set, is attached to it. Otherwise the plan's
			// first payer is stored in the field for later calls.
			if (pricePlan.getPayer().isEmpty()) {
				if (payer != null) {
					pricePlan.addPayer(payer);
				}
			} else {
				payer = (Payer) pricePlan.getPayer().iterator().next();
			}
			// The next element is taken whatever its type, even a PR plan. It gets the result of
			// duplicate() on the first plan's event groups rather than the same collection
			// reference. If the first non-PR plan is the last element, no plan is marked updated.
			if (pricePlanIterator.hasNext()) {
				PricePlan p = (PricePlan) pricePlanIterator.next();
				p.setEventGroup((TypedCollection) pricePlan.getEventGroup()
						.duplicate());
				p.setaction(ItemActionTP.UP.getCode());
			}
			// Stops after the first non-PR plan, so at most two plans change per call. With only
			// PR plans the collection is returned untouched.
			break;
		}
		return pricePlans;
	}

	/**
	 * Same shape as the create request but with update-marked price plans. A DataStoreException
	 * from getPricePlansForUpdate is caught here and printed before any section is attached, so
	 * the returned wrapper is then empty.
	 */
	public _Interface getReceiveSubscriberOwnershipRequest() {
		_Interface receiveSubscriberOwnershipInterface = new _Interface();
		ReceiveSubscriberOwnershipRequest receiveSubscriberOwnershipRequest = new ReceiveSubscriberOwnershipRequest();
		ReceiveSubscriberOwnership receiveSubscriberOwnership = new ReceiveSubscriberOwnership();
		try {
			receiveSubscriberOwnershipRequest.setPricePlan(getPricePlansForUpdate());
			receiveSubscriberOwnershipRequest.setOrderAction(orderAction);
			receiveSubscriberOwnershipRequest.setChargeInfo(chargeInfos);
			receiveSubscriberOwnershipRequest.setSubscriber(subscriber);
			receiveSubscriberOwnershipRequest.setBillingInfo(getBillingInfo());
			receiveSubscriberOwnershipRequest.setCustomer(customer);
			receiveSubscriberOwnership
					.setReceiveSubscriberOwnershipRequest(receiveSubscriberOwnershipRequest);
			receiveSubscriberOwnershipInterface
					.setReceiveSubscriberOwnership(receiveSubscriberOwnership);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return receiveSubscriberOwnershipInterface;

	}

	/**
	 * Built from the same shared fields and update-marked plans, so each call marks the shared
	 * plans again.
	 */
	public _Interface getReestablishSubscriberRequest() {
		_Interface reestablishSubscriberInterface = new _Interface();
		ReestablishSubscriberRequest reestablishSubscriberRequest = new ReestablishSubscriberRequest();
		ReestablishSubscriber reestablishSubscriber = new ReestablishSubscriber();
		try {
			reestablishSubscriberRequest.setPricePlan(getPricePlansForUpdate());
			reestablishSubscriberRequest.setOrderAction(orderAction);
			reestablishSubscriberRequest.setChargeInfo(chargeInfos);
			reestablishSubscriberRequest.setSubscriber(subscriber);
			reestablishSubscriberRequest.setBillingInfo(getBillingInfo());
			reestablishSubscriberRequest.setCustomer(customer);
			reestablishSubscriber
					.setReestablishSubscriberRequest(reestablishSubscriberRequest);
			reestablishSubscriberInterface
					.setReestablishSubscriber(reestablishSubscriber);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return reestablishSubscriberInterface;

	}

	/**
	 * Same assembly as the update request, wrapped as a resume operation; exceptions are printed
	 * and the wrapper may come back empty.
	 */
	public _Interface getResumeSubscriberRequest() {
		_Interface resumeSubScriberInterface = new _Interface();
		ResumeSubscriberRequest resumeSubScriberRequest = new ResumeSubscriberRequest();
		ResumeSubscriber resumeSubscriber = new ResumeSubscriber();
		try {
			resumeSubScriberRequest.setPricePlan(getPricePlansForUpdate());
			resumeSubScriberRequest.setOrderAction(orderAction);
			resumeSubScriberRequest.setChargeInfo(chargeInfos);
			resumeSubScriberRequest.setSubscriber(subscriber);
			resumeSubScriberRequest.setBillingInfo(getBillingInfo());
			resumeSubScriberRequest.setCustomer(customer);
			resumeSubscriber.setResumeSubscriberRequest(resumeSubScriberRequest);
			resumeSubScriberInterface.setResumeSubscriber(resumeSubscriber);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resumeSubScriberInterface;

	}

	public Subscriber getSubscriber() {
		return subscriber;
	}

	/**
	 * Creates a new group with the fixed id "1" on each call.
	 */
	public SubscriptionGroup getSubscriberGroup() {
		SubscriptionGroup subscriptionGroup = new SubscriptionGroup();
		subscriptionGroup.setid("1");
		return subscriptionGroup;
	}

	/**
	 * Sends the update-marked plans together with the shared subscriber, customer and charges.
	 */
	public _Interface getUpdateSubscriberRequest() {
		_Interface updateSubscriberInterface = new _Interface();
		UpdateSubscriberRequest updateSubsciberRequest = new UpdateSubscriberRequest();
		UpdateSubscriber updateSubscriber = new UpdateSubscriber();
		try {
			updateSubsciberRequest.setPricePlan(getPricePlansForUpdate());
			updateSubsciberRequest.setOrderAction(orderAction);
			updateSubsciberRequest.setChargeInfo(chargeInfos);
			updateSubsciberRequest.setSubscriber(subscriber);
			updateSubsciberRequest.setBillingInfo(getBillingInfo());
			updateSubsciberRequest.setCustomer(customer);
			updateSubscriber.setUpdateSubscriberRequest(updateSubsciberRequest);
			updateSubscriberInterface.setUpdateSubscriber(updateSubscriber);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return updateSubscriberInterface;

	}

    /**
     * Creates one subscriber per id with only its subscriber ID set, as a decimal string, so {12,
     * 7} becomes "12" and "7" in that order. An empty array yields an empty subscriber list.
     */
    public static _Interface getSubscriberDistributionRequest(int[] subscriberIds){
    	_Interface subscriberDistributionInterface = new _Interface();
		GetSubscriberDistribution getSubscriberDistribution = new GetSubscriberDistribution();
		GetSubscriberDistributionRequest distributionRequest = new GetSubscriberDistributionRequest();
		TypedCollection subscriberList = new TypedList(Subscriber.class);
		for (int i=0; i<subscriberIds.length; i++){
			Subscriber subscriber = new Subscriber(); 
			subscriber.setsubscriberID(String.valueOf(subscriberIds[i]));
			subscriberList.add(subscriber);
		}

		distributionRequest.setSubscriber(subscriberList);
		getSubscriberDistribution.setGetSubscriberDistributionRequest(distributionRequest);
		subscriberDistributionInterface.setGetSubscriberDistribution(getSubscriberDistribution);

		return subscriberDistributionInterface;


    }

}
