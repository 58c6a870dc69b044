/*
 * Simulates subscriber lifecycle services as a session bean. Each operation rejects a null input
 * and runs the input's checkData, then returns an output filled with random subscriber and offer
 * instance ids instead of stored data. Create, update and cancel first ask
 * SimulatorServiceBaseCls.throwException whether their contract is blocked. Move runs testcustomer
 * to fake a missing customer for set customer numbers, and a static counter shared with
 * testpayChannel lets one of them succeed only every third check. getSubscriberDistribution builds
 * charge and event distributions per subscriber from DistributionServicesHelper lookups.
 */
package mellano.oms.simulator;

import mellano.crossabp.datatypes.CABPChargeDistributionDetailsInfo;
import mellano.crossabp.datatypes.CABPDistributionInfo;
import mellano.crossabp.datatypes.CABPEventDistributionDetailsInfo;
import mellano.crossabp.datatypes.CABPPayChannelDetailsInfo;
import mellano.crossabp.datatypes.HLFServicesCancelSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesCancelSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesCreateSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesCreateSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesGetSubscriberDistributionInputInfo;
import mellano.crossabp.datatypes.HLFServicesGetSubscriberDistributionOutputInfo;
import mellano.crossabp.datatypes.HLFServicesMoveSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesMoveSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesRenewSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesRenewSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesRestoreSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesRestoreSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesSuspendSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesSuspendSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateSubscriberOutputInfo;
import mellano.crossabp.datatypes.SubscriberServicesMoveSubscriberInputInfo;
import mellano.crossabp.datatypes.SubscriberServicesRenewCancelledSubscriberInputInfo;
import mellano.crossabp.exceptions.CABPException;
import mellano.crossabp.exceptions.InvalidDataException;
import mellano.csm3g.datatypes.ClosedAndReopenedOfferInfo;
import mellano.csm3g.datatypes.EntityIdInfo;
import mellano.csm3g.datatypes.OffersComparisonInfo;
import mellano.csm3g.datatypes.SrvAgrInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;
import mellano.csm3g.datatypes.SubscriberIdsInfo;
import mellano.csm3g.datatypes.SubscriberServicesUpdateSubscriberOutputInfo;
import mellano.csm3g.exceptions.EntityKeyNotFoundException;
import mellano.csm3g.exceptions.ErrorMessages;
import mellano.jutil.messageHandling.MessageRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class HLFServicesBean implements SessionBean {

	/**
	 * One generator per bean instance supplies every id made here; nextInt(99999999) gives 0 to
	 * 99999998, and ids are not checked against earlier ones, so two calls can return the same
	 * number.
	 */
	private Random rand = new Random();

	public void ejbCreate() {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void ejbRemove() {
	}

	private SessionContext ejbContext = null;
	private static final int maxNumberBillingIdCN = 99999999;
	/**
	 * Customer numbers are compared as decimal strings. "1681" is reported as not found on every
	 * call; "1682" fails until the shared counter reaches a multiple of three.
	 */
	private static final String customerIDForRetry = "1682";
	private static final String customerIDForEntityNotFound = "1681";
	/**
	 * Holds the same value as the retry customer id, but it is compared against pay channel ids in
	 * testpayChannel.
	 */
	private static final String pcnIDForRetry = "1682";

	public void setSessionContext(SessionContext context) {
		this.ejbContext = context;
	}

	public SessionContext getSessionContext() {
		return ejbContext;
	}

	/**
	 * Static, so it is shared by all bean instances and by both testcustomer and testpayChannel; a
	 * check of either kind moves the other toward its next success.
	 */
	public static int retryCounter = 0;

	/** The next value of retryCounter, counted under the class lock. */
	private static synchronized int nextRetryCount() {
		// Pre-increment, so the first call after loading returns 1. The class lock keeps two
		// concurrent callers from getting the same value.
		return ++retryCounter;
	}

	public HLFServicesCreateSubscriberOutputInfo createSubscriber(HLFServicesCreateSubscriberInputInfo arg)
			throws InvalidDataException, mellano.gen3g.exceptions.InvalidDataException, CABPException {

		HLFServicesCreateSubscriberOutputInfo output = new HLFServicesCreateSubscriberOutputInfo();
		if (arg == null) {
			System.out.println(
					"createSubscriber: parameter HLFServicesCreateSubscriberInputInfo is null");
			throw new InvalidDataException();
		}
		try {
			// A blocked contract throws a RuntimeException, which the catch below does not take,
			// so it propagates without the log line.
			if (SimulatorServiceBaseCls.throwException("CreateSubscriber")) {
				throw new RuntimeException("Simulator: The contract CreateSubscriber is blocked");
			}
			arg.checkData();
		} catch (mellano.gen3g.exceptions.InvalidDataException ide) {
			System.out.println("createSubscriber: Invalid HLFServicesCreateSubscriberOutputInfo "+ide.getMessage());
			throw ide;
		}
		// The new subscriber number is random, not read from any store; see rand for its range.
		int subscriberID = rand.nextInt(99999999);
		SubscriberIdsInfo subIdsInfo = new SubscriberIdsInfo();
		SubscriberIdInfo subIdInfo = new SubscriberIdInfo();
		subIdInfo.setSubscrNumber(subscriberID);
		subIdInfo.completeNotAssignedData();
		subIdsInfo.setSubscriberId(subIdInfo);
		// Everything is marked unassigned first, so only the subscriber ids set next carry values
		// before completeNotAssignedData runs.
		output.setUnAssignedAll();
		output.setSubscriberIdsInfo(subIdsInfo);
		output.completeNotAssignedData();

		return output;
	}

	/**
	 * Creates an exception for an entity that was not found.
	 * 
	 * @param msg
	 *            The error message
	 */
	private EntityKeyNotFoundException createEntityKeyNotFoundException(MessageRepository msg) {
		return new EntityKeyNotFoundException(msg);
	}

	/**
	 * This method will handle checks if the customerId related to the test.
	 * 
	 * @param customerID
	 *            The customer id to check
	 */
	protected MessageRepository testcustomer(String customerID) {
		// customerID must not be null here; moveSubscriber always passes a string made from an
		// int.
		if (customerID.equals(customerIDForEntityNotFound)) {
			return ErrorMessages.INFRA_CUSTOMER_NOT_FOUND;
		} else if (customerID.equals(customerIDForRetry)) {
			// Trace from a counter of 0 with only this id checked: calls 1 and 2 return not found,
			// call 3 returns null (success), calls 4 and 5 fail again, call 6 succeeds.
			if ((nextRetryCount() % 3) == 0) {
				return null;
			}
			return ErrorMessages.INFRA_CUSTOMER_NOT_FOUND;
		}
		// Any other customer id passes.
		return null;

	}

	/**
	 * This method will handle checks if the pcnID related to the test.
	 * 
	 * @param payChannel
	 *            The pay channel id to check
	 */
	protected MessageRepository testpayChannel(String payChannel) {
		// A null pay channel passes, unlike testcustomer, which needs a non-null id.
		if (payChannel != null) {
			if (payChannel.equals(pcnIDForRetry)) {
				if ((nextRetryCount() % 3) == 0) {
					return null;
				}
				return ErrorMessages.INFRA_PAY_CHANNEL_NOT_FOUND;
			}
		}
		return null;
	}

	/**
	 * Customer first: if it fails, the pay channel check is not run and does not advance the
	 * shared counter.
	 */
	protected MessageRepository testEntities(String customerID, String payChannel) {

		MessageRepository msg = null;

		msg = testcustomer(customerID);
		if (msg != null) {
			return msg;
		}

		msg = testpayChannel(payChannel);

		return msg;

	}

	public HLFServicesCancelSubscriberOutputInfo cancelSubscriber(HLFServicesCancelSubscriberInputInfo arg)
			throws InvalidDataException, mellano.gen3g.exceptions.InvalidDataException, CABPException {

		HLFServicesCancelSubscriberOutputInfo output = new HLFServicesCancelSubscriberOutputInfo();
		if (arg == null) {
			System.out.println(
					"cancelSubscriber: parameter HLFServicesCancelSubscriberInputInfo is null");
			throw new InvalidDataException();
		}
		try {
			// The block is looked up under the key CeaseSubscriber, so that is the name that must
			// be configured to block this call.
			if (SimulatorServiceBaseCls.throwException("CeaseSubscriber")) {
				throw new RuntimeException("Simulator: The contract CancelSubscriber is blocked");
			}
			arg.checkData();
		} catch (mellano.gen3g.exceptions.InvalidDataException ide) {
			System.out.println("cancelSubscriber: Invalid HLFServicesCeaseSubscriberInputInfo "+ide.getMessage());
			throw ide;
		}

		// The reply carries no data; every field stays unassigned.
		output.setUnAssignedAll();
		return output;

	}

	public HLFServicesUpdateSubscriberOutputInfo updateSubscriber(HLFServicesUpdateSubscriberInputInfo arg)
			throws InvalidDataException, mellano.gen3g.exceptions.InvalidDataException, CABPException {
		// Built as the Ext subclass, so the reply is that subclass while the declared return type
		// is the base output.
		HLFServicesUpdateSubscriberOutputInfoExt output = new HLFServicesUpdateSubscriberOutputInfoExt();
		if (arg == null) {
			System.out
					.println("updateSubscriber: parameter HLFServicesUpdateSubscriberInputInfo is null");
			throw new InvalidDataException();
		}
		try {
			if (SimulatorServiceBaseCls.throwException("UpdateSubscriber")) {
				throw new RuntimeException("Simulator: The contract UpdateSubscriber is blocked");
			}
			arg.checkData();
		} catch (mellano.gen3g.exceptions.InvalidDataException ide) {
			System.out.println("updateSubscriber: Invalid HLFServicesUpdateSubscriberInputInfo "+ide.getMessage());
			throw ide;
		}

		output.setUnAssignedAll();
		// the reply holds the subscriber's update output, with the offers closed and reopened when there are
		SubscriberServicesUpdateSubscriberOutputInfo subscriberOutputInfo = new SubscriberServicesUpdateSubscriberOutputInfo();
		output.setSubscriberServicesUpdateSubscriberOutputInfo(subscriberOutputInfo);

		// Each level is null-checked; when the offer change input or its offersToAdd is missing,
		// the closed-and-reopened offers stay unset in the reply.
		if (arg
				.getSubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo() != null) {
			if (arg
					.getSubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo()
					.getOffersToAdd() != null) {
				SrvAgrInfo[] offersToAdd = arg
						.getSubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo()
						.getOffersToAdd();

				ClosedAndReopenedOfferInfo[] closedAndReopenedOfferInfos = createClosedAndReopenedOfferInfo(offersToAdd);

				// null means the random picks chose no offer, so the field is left unset.
				if (closedAndReopenedOfferInfos != null) {
					subscriberOutputInfo
							.setClosedAndReopenedOffers(closedAndReopenedOfferInfos);
				}
			}
		}

		return output;
	}

	/**
	 * Unlike create and update, this operation has no blocked-contract check; its only injected
	 * failure is the customer test.
	 */
	public HLFServicesMoveSubscriberOutputInfo moveSubscriber(HLFServicesMoveSubscriberInputInfo arg)
			throws InvalidDataException, mellano.gen3g.exceptions.InvalidDataException, CABPException {

		HLFServicesMoveSubscriberOutputInfo output = new HLFServicesMoveSubscriberOutputInfo();

		String customerID = null;
		MessageRepository msg = null;

		if (arg == null) {
			System.out.println("moveSubscriber: parameter HLFServicesMoveSubscriberInputInfo is null");
			throw new InvalidDataException();
		}
		SubscriberServicesMoveSubscriberInputInfo subsServices = new SubscriberServicesMoveSubscriberInputInfo();
		// This nested input supplies the previous subscriber id and the offers; the customer
		// number is read from its move-to customer.
		subsServices = arg.getSubscriberServicesMoveSubscriberInputInfo();

		try {
			arg.checkData();
		} catch (mellano.gen3g.exceptions.InvalidDataException ide) {
			System.out.println(
					"moveSubscriber: Invalid HLFServicesReceiveSubscriberOwnershipInputInfo "
							+ ide.getMessage());
			throw ide;
		}

		int custID = arg.getSubscriberServicesMoveSubscriberInputInfo()
				.getMoveToCustomer()
				.getCustomerNo();
		// Example: customer number 1682 becomes "1682", which matches the retry id in
		// testcustomer.
		customerID = new Integer(custID).toString();

		msg = testcustomer(customerID);

		if (msg != null) {
			// The not-found message is wrapped twice, first in EntityKeyNotFoundException, then in
			// CABPException, and thrown before any id is generated.
			throw new CABPException(createEntityKeyNotFoundException(msg));
		}

		SrvAgrInfo[] offers = arg.getSubscriberServicesMoveSubscriberInputInfo().getOffersToAdd();

		// null when the input has no offers to add, which leads to the unassigned branch below; an
		// empty array gives an empty changes list instead.
		OffersComparisonInfo[] offersList = createOffersComparisonInfo(offers);

		int subscriberID = rand.nextInt(99999999);

		SubscriberIdInfo subIdInfo = new SubscriberIdInfo();
		subIdInfo.setSubscrNumber(subscriberID);
		subIdInfo.completeNotAssignedData();

		SubscriberIdsInfo newSubscriberIdInfo = new SubscriberIdsInfo();
		newSubscriberIdInfo.setSubscriberId(subIdInfo);

		SubscriberIdsInfo prevSubscriberIdInfo = new SubscriberIdsInfo();
		// The previous id is the subscriber id from the input, while the new id is the random one
		// built above.
		prevSubscriberIdInfo.setSubscriberId(subsServices.getSubscriberIdInfo());

		// Both id holders are completed after their subscriber ids are set.
		newSubscriberIdInfo.completeNotAssignedData();
		prevSubscriberIdInfo.completeNotAssignedData();

		output.setUnAssignedAll();
		output.setNewSubscriberIdInfo(newSubscriberIdInfo);
		output.setPrevSubscriberIdInfo(prevSubscriberIdInfo);

		if (offersList != null) {
			output.setSubscriberOffersChanges(offersList);
		} else {
			output.setSubscriberOffersChangesUnAssigned();
		}

		output.completeNotAssignedData();
		return output;
	}

	/**
	 * Same flow as moveSubscriber without the customer test, so it never fails for the retry or
	 * not-found customer ids.
	 */
	public HLFServicesRenewSubscriberOutputInfo renewSubscriber(HLFServicesRenewSubscriberInputInfo arg)
			throws InvalidDataException, mellano.gen3g.exceptions.InvalidDataException, CABPException {

		HLFServicesRenewSubscriberOutputInfo output = new HLFServicesRenewSubscriberOutputInfo();
		if (arg == null) {
			System.out.println("renewSubscriber: parameter HLFServicesRenewSubscriberInputInfo is null");
			throw new InvalidDataException();
		}

		// Read before checkData, and later used for the previous subscriber id.
		SubscriberServicesRenewCancelledSubscriberInputInfo subsServices = arg.getSubscriberServicesRenewCancelledSubscriberInputInfo();

		try {
			arg.checkData();
		} catch (mellano.gen3g.exceptions.InvalidDataException ide) {
			System.out.println(
					"renewSubscriber: Invalid HLFServicesRenewSubscriberOutputInfo "
							+ ide.getMessage());
			throw ide;
		}

		SrvAgrInfo[] offers = arg.getSubscriberServicesRenewCancelledSubscriberInputInfo()
				.getOffersToAdd();

		OffersComparisonInfo[] offersList = createOffersComparisonInfo(offers);

		int subscriberID = rand.nextInt(99999999);

		SubscriberIdInfo subIdInfo = new SubscriberIdInfo();
		subIdInfo.setSubscrNumber(subscriberID);
		subIdInfo.completeNotAssignedData();

		SubscriberIdsInfo newSubscriberIdInfo = new SubscriberIdsInfo();
		newSubscriberIdInfo.setSubscriberId(subIdInfo);

		SubscriberIdsInfo prevSubscriberIdInfo = new SubscriberIdsInfo();
		prevSubscriberIdInfo.setSubscriberId(subsServices.getSubscriberIdInfo());

		newSubscriberIdInfo.completeNotAssignedData();
		prevSubscriberIdInfo.completeNotAssignedData();

		output.setUnAssignedAll();
		output.setNewSubscriberIdInfo(newSubscriberIdInfo);
		output.setPrevSubscriberIdInfo(prevSubscriberIdInfo);

		if (offersList != null) {
			output.setSubscriberOffersChanges(offersList);
		} else {
			output.setSubscriberOffersChangesUnAssigned();
		}

		output.completeNotAssignedData();

		return output;
	}

	public HLFServicesRestoreSubscriberOutputInfo restoreSubscriber(HLFServicesRestoreSubscriberInputInfo arg)
			throws InvalidDataException, mellano.gen3g.exceptions.InvalidDataException, CABPException {
		// Built as the Ext subclass so the update output can be attached, as in updateSubscriber.
		HLFServicesRestoreSubscriberOutputInfoExt output = new HLFServicesRestoreSubscriberOutputInfoExt();
		if (arg == null) {
			System.out
					.println("restoreSubscriber: parameter HLFServicesRestoreSubscriberInputInfo is null");
			throw new InvalidDataException();
		}

		try {
			arg.checkData();
		} catch (mellano.gen3g.exceptions.InvalidDataException ide) {
			System.out.println("restoreSubscriber: Invalid HLFServicesRestoreSubscriberInputInfo "+ide.getMessage());
			throw ide;
		}

		output.setUnAssignedAll();
		// the reply holds the subscriber's update output, with the offers closed and reopened when there are
		SubscriberServicesUpdateSubscriberOutputInfo subscriberOutputInfo = new SubscriberServicesUpdateSubscriberOutputInfo();
		output.setSubscriberServicesUpdateSubscriberOutputInfo(subscriberOutputInfo);

		HLFServicesUpdateSubscriberInputInfo updateSubscriberInputInfo = arg
				.getHLFServicesUpdateSubscriberInputInfo();
		// Offer changes are read from the nested update input.
		if (updateSubscriberInputInfo != null) {
			if (updateSubscriberInputInfo
					.getSubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo() != null) {
				SrvAgrInfo[] offersToAdd = updateSubscriberInputInfo
						.getSubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo()
						.getOffersToAdd();
				// Only this method null-checks offersToAdd itself before the random pick, because
				// the helper indexes the array directly.
				if (offersToAdd != null) {

					ClosedAndReopenedOfferInfo[] closedAndReopenedOfferInfos = createClosedAndReopenedOfferInfo(offersToAdd);

					if (closedAndReopenedOfferInfos != null) {
						subscriberOutputInfo
								.setClosedAndReopenedOffers(closedAndReopenedOfferInfos);
					}
				}
			}
		}

		return output;
	}

	public HLFServicesSuspendSubscriberOutputInfo suspendSubscriber(HLFServicesSuspendSubscriberInputInfo arg)
			throws InvalidDataException, mellano.gen3g.exceptions.InvalidDataException, CABPException {

		HLFServicesSuspendSubscriberOutputInfo output = new HLFServicesSuspendSubscriberOutputInfo();
		if (arg == null) {
			System.out
					.println("suspendSubscriber: parameter HLFServicesSuspendSubscriberInputInfo is null");
			throw new InvalidDataException();
		}

		try {
			arg.checkData();
		} catch (mellano.csm3g.exceptions.InvalidDataException ide) {
			System.out.println("suspendSubscriber: Invalid HLFServicesCeaseSubscriberInputInfo "+ide.getMessage());
			throw ide;
		}
		// Like cancel, the reply carries no data.
		output.setUnAssignedAll();

		return output;
	}

	/**
	 * Pairs each offer with a copy under a new instance id. Example: offers with ids 10 and 20
	 * give two entries, each holding the original offer first and a copy with a random id second.
	 * A null input returns null, and an empty array returns an empty array.
	 */
	private OffersComparisonInfo[] createOffersComparisonInfo(SrvAgrInfo[] offers) {
		OffersComparisonInfo[] offersList = null;
		if (offers != null) {
			offersList = new OffersComparisonInfo[offers.length];
			for (int i = 0; i < offers.length; i++) {
				OffersComparisonInfo offersComparisonInfo = new OffersComparisonInfo();
				offersComparisonInfo.setFirstSubSrvAgrInfo(offers[i]);
				// The new id is set on the newly built offer, not on offers[i], so the first
				// element of the pair keeps the original id.
				SrvAgrInfo newOffer = new SrvAgrInfo(offers[i]);
				newOffer.setOfferInstanceId(rand.nextInt(99999999));
				offersComparisonInfo.setSecondSubSrvAgrInfo(newOffer);
				offersList[i] = offersComparisonInfo;
			}
		}
		return offersList;
	}

	/**
	 * offersToAdd must not be null, since its length is read directly; both callers check it
	 * first.
	 */
	private ClosedAndReopenedOfferInfo[] createClosedAndReopenedOfferInfo(SrvAgrInfo[] offersToAdd) {
		List closedAndReopenedOfferInfoList = new ArrayList();
		ClosedAndReopenedOfferInfo[] closedAndReopenedOfferInfos = null;

		// randomly pick offers that are closed and reopened with a new instance id
		for (int i = 0; i < offersToAdd.length; i++) {
			SrvAgrInfo offerToAdd = offersToAdd[i];
			// Each offer is picked on a fair coin flip; with three offers, anywhere from none to
			// all three can be reported, one and a half on average.
			if (rand.nextBoolean()) {

				int oldOfferId = offerToAdd.getOfferInstanceId();

				ClosedAndReopenedOfferInfoExt closedAndReopenedOfferInfo = new ClosedAndReopenedOfferInfoExt();
				closedAndReopenedOfferInfo.setOldOfferInstanceId(oldOfferId);
				closedAndReopenedOfferInfo.setNewOfferInstanceId(rand.nextInt(99999999));

				closedAndReopenedOfferInfoList.add(closedAndReopenedOfferInfo);
			}
		}

		// With no offer picked the result is null, never an empty array, which callers test before
		// setting it.
		if (!closedAndReopenedOfferInfoList.isEmpty()) {
			// The array is pre-sized so toArray fills it and returns it with the element type the
			// cast needs.
			closedAndReopenedOfferInfos = new ClosedAndReopenedOfferInfo[closedAndReopenedOfferInfoList.size()];
			closedAndReopenedOfferInfos = (ClosedAndReopenedOfferInfo[]) closedAndReopenedOfferInfoList
					.toArray(closedAndReopenedOfferInfos);
		}

		return closedAndReopenedOfferInfos;
	}

	/**
	 * inputInfo and its subscriber id array are used without a null check. Any exception from a
	 * helper lookup is wrapped in CABPException and ends the whole call, so one failing subscriber
	 * fails the entire batch.
	 */
	public HLFServicesGetSubscriberDistributionOutputInfo getSubscriberDistribution(HLFServicesGetSubscriberDistributionInputInfo inputInfo)
			throws mellano.gen3g.exceptions.InvalidDataException, InvalidDataException,
			CABPException {

		// prepare map of all payers

		HashMap<String, DistributionServicesHelper.PayerInfos> payerMap = null;
		try {
			// The payer map is loaded once per call and reused for every subscriber, keyed by root
			// customer id.
			payerMap = DistributionServicesHelper.getPayerInfosMap();
		} catch (Exception e) {
			throw new CABPException(e);
		}

		// get all subscribers ids

		SubscriberIdInfo[] subscriberIdInfo = inputInfo.getSubscriberIdInfoArray();

		// prepare distribution for each subscriber

		List distributionInfoList = new ArrayList();
		// Each subscriber gives one distribution entry, in input order.
		for (int i = 0; i < subscriberIdInfo.length; i++) {

			// get subscriber root id

			int subscriberId = subscriberIdInfo[i].getSubscrNumber();
			String rootCustomerID = null;
			try {
				// The subscriber number is passed to the lookup as a decimal string.
				rootCustomerID = DistributionServicesHelper.getRootCustomerIDBySubscriberID(
						String.valueOf(subscriberId));
			} catch (Exception e) {
				throw new CABPException(e);
			}

			// get payer for related subscriber

			DistributionServicesHelper.PayerInfos payerInfos = payerMap
					.get(rootCustomerID);

			// get UC Payers for an subscribers

			HashMap ppsIDs;
			try {
				// Maps some key to lists of billing id strings; only the values are read here.
				ppsIDs = DistributionServicesHelper.getPPsIDsBySubsciberId(subscriberId);
			} catch (Exception e) {
				throw new CABPException(e);
			}

			// create data structures for event groups, distribution info

			HashMap egPayers = new HashMap();
			// Each billing id lands in exactly one list: the event list when it has event groups,
			// otherwise the charge list. egPayers holds one pay channel per event group id for
			// this subscriber, so an event group reached from several billing ids shares a single
			// pay channel.
			List chargeDistributionDetailsInfoList = new ArrayList();
			List eventDistributionDetailsInfoList = new ArrayList();
			// Stays null when no event group is primary; when several are, the last one visited
			// wins.
			CABPPayChannelDetailsInfo mainUCPayer = null;

			// get all ap ids and related ppc to get event groups

			List<String> billingIDsList = new ArrayList<String>();

			// First pass: all billing ids are collected so their event groups can be fetched in a
			// single helper call.
			Iterator cidIt = ppsIDs.entrySet().iterator();
			while (cidIt.hasNext()) {
				Map.Entry entry = (Map.Entry) cidIt.next();
				List apIDs = (List) entry.getValue();

				Iterator billingIDIt = apIDs.iterator();
				while (billingIDIt.hasNext()) {
					String billingId = (String) billingIDIt.next();
					billingIDsList.add(billingId);
				}
			}

			// get all event groups for the collected billing ids

			Map<String, List<DistributionServicesHelper.EventGroupDBDetails>> egsByBillingIDs = null;
			try {
				// With no billing ids the helper call is skipped; the empty map returns null for
				// every lookup.
				if (!billingIDsList.isEmpty()) {
					egsByBillingIDs = DistributionServicesHelper.getEGsByParentBillingIDs(
							billingIDsList);
				} else {
					egsByBillingIDs = Collections.emptyMap();
				}
			} catch (Exception e) {
				throw new CABPException(e);
			}

			// create mapping for base ps and event group

			Iterator cidIt1 = ppsIDs.entrySet().iterator();
			while (cidIt1.hasNext()) {
				Map.Entry entry = (Map.Entry) cidIt1.next();
				// One default "BOTH" pay channel per map entry is shared by all of its billing ids
				// that have no event groups.
				List apIDs = (List) entry.getValue();

				// create default pay channel

				CABPPayChannelDetailsInfo payChannelDetailsInfo = DistributionServicesHelper.createCABPPayChannelDetailsInfo(
						"BOTH", payerInfos);

				Iterator billingIDIt = apIDs.iterator();
				while (billingIDIt.hasNext()) {
					String billingId = (String) billingIDIt.next();

					List<DistributionServicesHelper.EventGroupDBDetails> egs = egsByBillingIDs.get(billingId);

					if (egs != null && !egs.isEmpty()) {
						Iterator<DistributionServicesHelper.EventGroupDBDetails> egsIt = egs.iterator();
						while (egsIt.hasNext()) {
							CABPPayChannelDetailsInfo egPayer = null;
							DistributionServicesHelper.EventGroupDBDetails egDetails = egsIt.next();

							// Reuse keeps pay channel identity per event group. Example: billing
							// ids "100" and "200" both under group "EG1" give two event entries
							// pointing at one pay channel object.
							if (egPayers.containsKey(egDetails.id)) {
								egPayer = (CABPPayChannelDetailsInfo) egPayers.get(egDetails.id);
							} else {
								egPayer = DistributionServicesHelper.createCABPPayChannelDetailsInfo(
										egDetails.paymentCategory, payerInfos);
								egPayers.put(egDetails.id, egPayer);
							}

							// One event entry is made for each billing id and event group pair.
							CABPEventDistributionDetailsInfo eg = createCABPEventDistributionDetailsInfo(
									billingId, egDetails.id, egPayer);

							eventDistributionDetailsInfoList.add(eg);

							if (egDetails.isPrimary) {
								mainUCPayer = egPayer;
							}

						}
					} else {
						// Billing ids without event groups are charged to the default pay channel
						// with category "RS".
						CABPChargeDistributionDetailsInfo chargeDistributionDetailsInfo = DistributionServicesHelper.createChargeDistributionDetailsInfo(
								billingId, payChannelDetailsInfo, "RS");
						chargeDistributionDetailsInfoList.add(chargeDistributionDetailsInfo);
					}
				}
			}

			// entity info

			EntityIdInfo entityIdInfo = createEntityIdInfo(subscriberId);

			// distribution info

			CABPDistributionInfo distributionInfo = createCABPDistributionInfo(
					chargeDistributionDetailsInfoList,
					eventDistributionDetailsInfoList,
					mainUCPayer,
					entityIdInfo,
					payerInfos);

			distributionInfoList.add(distributionInfo);
		}

		HLFServicesGetSubscriberDistributionOutputInfoExt distributionOutputInfo = new HLFServicesGetSubscriberDistributionOutputInfoExt();
		CABPDistributionInfo[] distributionInfos = new CABPDistributionInfo[distributionInfoList.size()];
		// A pre-sized array lets toArray return the typed array that the setter needs; an empty
		// input gives an empty array.
		distributionInfos = (CABPDistributionInfo[]) distributionInfoList.toArray(distributionInfos);
		distributionOutputInfo.setCABPSubscriberDistributionInfoArray(distributionInfos);

		return distributionOutputInfo;
	}

	private EntityIdInfo createEntityIdInfo(int subscriberId) {
		EntityIdInfo entityIdInfo = new EntityIdInfo();
		// Fields are unassigned first so only the entity id carries a value.
		entityIdInfo.setUnAssignedAll();
		entityIdInfo.setEntityId(subscriberId);
		return entityIdInfo;
	}

	/**
	 * Empty lists leave their arrays unassigned rather than set as empty arrays. The default OC
	 * and RC pay channels are each a new "BOTH" pay channel, and the primary pay channel may be
	 * null.
	 */
	private CABPDistributionInfo createCABPDistributionInfo(
			List chargeDistributionDetailsInfoList,
			List eventDistributionDetailsInfoList,
			CABPPayChannelDetailsInfo mainUCPayer,
			EntityIdInfo entityIdInfo,
			DistributionServicesHelper.PayerInfos payerInfos) {
		CABPDistributionInfoExt distributionInfo = new CABPDistributionInfoExt();
		distributionInfo.setUnAssignedAll();

		// charge distribution

		if (!chargeDistributionDetailsInfoList.isEmpty()) {
			CABPChargeDistributionDetailsInfo[] chargeDistributionDetailsInfos = new CABPChargeDistributionDetailsInfo[chargeDistributionDetailsInfoList
					.size()];
			distributionInfo
					.setCABPChargeDistributionDetailsInfoArray((CABPChargeDistributionDetailsInfo[]) chargeDistributionDetailsInfoList
							.toArray(chargeDistributionDetailsInfos));

		}

		// event distribution

		if (!eventDistributionDetailsInfoList.isEmpty()) {
			CABPEventDistributionDetailsInfo[] eventDistributionDetailsInfos = new CABPEventDistributionDetailsInfo[eventDistributionDetailsInfoList
					.size()];
			distributionInfo
					.setCABPEventDistributionDetailsInfoArray((CABPEventDistributionDetailsInfo[]) eventDistributionDetailsInfoList
							.toArray(eventDistributionDetailsInfos));
		}

		// default pay channels

		distributionInfo.setDefaultOCPayChannelDetailsInfo(DistributionServicesHelper.createCABPPayChannelDetailsInfo(
				"BOTH", payerInfos));
		distributionInfo.setDefaultRCPayChannelDetailsInfo(DistributionServicesHelper.createCABPPayChannelDetailsInfo(
				"BOTH", payerInfos));

		// primary pay channel

		distributionInfo.setPrimaryPayChannelDetailsInfo(mainUCPayer);

		// entity

		distributionInfo.setEntityIdInfo(entityIdInfo);

		return distributionInfo;
	}

	private CABPEventDistributionDetailsInfo createCABPEventDistributionDetailsInfo(
			String billingId,
			String eventGroupid,
			CABPPayChannelDetailsInfo egPayer) {
		CABPEventDistributionDetailsInfoExt distributionDetailsInfo = new CABPEventDistributionDetailsInfoExt();

		distributionDetailsInfo.setUnAssignedAll();
		distributionDetailsInfo.setEventGroupItem(eventGroupid);
		distributionDetailsInfo.setTargetPayChannelDetailsInfo(egPayer);
		// The billing id must parse as a decimal int; otherwise a NumberFormatException escapes
		// getSubscriberDistribution unwrapped, because this call sits outside its try blocks.
		distributionDetailsInfo.setOfferInstanceId(Integer.parseInt(billingId));

		return distributionDetailsInfo;
	}
}
