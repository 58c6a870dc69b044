/*
 * Simulated session bean that answers two agreement calls with generated data instead of stored
 * agreements. updateAgreementOnUnit validates its input and returns a random agreement number,
 * keeping the requested unit's node id when one is given. getDistributionForAgreementOnUnit loads
 * a payer map once, then for each agreement on unit asks DistributionServicesHelper for price
 * plans and a root customer and turns every billing ID into a charge distribution entry.
 * testcustomer maps two fixed customer ids to a not-found message, using a static counter shared
 * by all bean instances so that one of the two ids succeeds only on every third check.
 */
package mellano.oms.simulator;

import mellano.crossabp.datatypes.AgreementServicesUpdateAgreementOnUnitInputInfo;
import mellano.crossabp.datatypes.CABPAgreementDistributionInfo;
import mellano.crossabp.datatypes.CABPAgreementOnUnitInfo;
import mellano.crossabp.datatypes.CABPChargeDistributionDetailsInfo;
import mellano.crossabp.datatypes.CABPPayChannelDetailsInfo;
import mellano.crossabp.datatypes.HLFServicesGetDistributionForAgreementOnUnitInputInfo;
import mellano.crossabp.datatypes.HLFServicesGetDistributionForAgreementOnUnitOutputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateAgreementOnUnitInputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateAgreementOnUnitOutputInfo;
import mellano.crossabp.exceptions.CABPException;
import mellano.csm3g.datatypes.NewAgreementResultInfo;
import mellano.csm3g.datatypes.UnitIdInfo;
import mellano.csm3g.exceptions.EntityKeyNotFoundException;
import mellano.csm3g.exceptions.ErrorMessages;
import mellano.gen3g.exceptions.InvalidDataException;
import mellano.jutil.messageHandling.MessageRepository;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class HLFAgreementServicesBean implements SessionBean {
	/**
	 * testcustomer checks this id second; the message is returned unless the shared counter has
	 * just reached a multiple of 3.
	 */
	private static final String customerIDForRetry = "1682";        //use this customerID for returning EntityKeyNotFoundException and after 3rd attempt return success
	/**
	 * testcustomer checks this id first, so it gets the not-found message on every call and never
	 * touches the counter.
	 */
	private static final String customerIDForEntityNotFound = "1681";//use this customerID for returning EntityKeyNotFoundException
	private static final String pcnIDForRetry = "1682";
	/**
	 * Shared by every instance of the bean and incremented through nextRetryCount; nothing shown
	 * resets it, so the three-call cycle carries on across requests and across customers.
	 */
	public static int retryCounter = 0;

	/** The next value of retryCounter, counted under the class lock. */
	private static synchronized int nextRetryCount() {
		// Pre-increment, so the first call returns 1, the second 2 and the third 3.
		return ++retryCounter;
	}

	/**
	 * The lifecycle callbacks do nothing because the bean keeps no per-instance state.
	 */
	public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException {}
	public void ejbRemove() throws EJBException, RemoteException {}
	public void ejbActivate() throws EJBException, RemoteException {}
	public void ejbPassivate() throws EJBException, RemoteException {}
	public void ejbCreate() { }

	/**
	 * Builds the reply from random numbers, not from stored data; the only input value carried
	 * through is the unit's node id.
	 */
	public HLFServicesUpdateAgreementOnUnitOutputInfo updateAgreementOnUnit(HLFServicesUpdateAgreementOnUnitInputInfo hLFServicesUpdateAgreementOnUnitInputInfo) throws CABPException {

		// A null request is reported as a CABPException that wraps a NullPointerException, so
		// callers only see the declared exception type.
		if(hLFServicesUpdateAgreementOnUnitInputInfo == null){
			throw new CABPException(new NullPointerException());
		}

		try {
			// A validation failure from checkData is wrapped the same way, and nothing is
			// generated when it fails.
			hLFServicesUpdateAgreementOnUnitInputInfo.checkData();
		} catch (InvalidDataException ide) {
			throw new CABPException(ide);
		}

		Random rand = new Random();
		// nextInt(99999999) yields 0 to 99999998 and does not depend on the input, so two calls
		// can return the same agreement number.
		int agreementID = rand.nextInt(99999999);
		HLFServicesUpdateAgreementOnUnitOutputInfoExt hLFServicesUpdateAgreementOnUnitOutputInfo = new HLFServicesUpdateAgreementOnUnitOutputInfoExt();

		//keep the requested unit's node id, otherwise use a random one
		AgreementServicesUpdateAgreementOnUnitInputInfo inputInfo = hLFServicesUpdateAgreementOnUnitInputInfo.getAgreementServicesUpdateAgreementOnUnitInputInfo();
		// A random value is drawn first and kept only when the request carries no unit id.
		int outChNodeId = rand.nextInt(99999999);
		if(!inputInfo.isUnitIdInfoNull()){
			outChNodeId = inputInfo.getUnitIdInfo().getChNodeId();
		}

		AgreementServicesUpdateAgreementOnUnitOutputInfoExt agreementServicesUpdateAgreementOnUnitOutputInfo = new AgreementServicesUpdateAgreementOnUnitOutputInfoExt();
		NewAgreementResultInfo newAgreementResultInfo = new NewAgreementResultInfo();
		newAgreementResultInfo.setAgreementNo(agreementID);
		// The node id is written into the unit id object that getUnitIdInfo returns from the new
		// result.
		newAgreementResultInfo.getUnitIdInfo().setChNodeId(outChNodeId);
		agreementServicesUpdateAgreementOnUnitOutputInfo.setNewAgreementResultInfo(newAgreementResultInfo);

		hLFServicesUpdateAgreementOnUnitOutputInfo.setAgreementServicesUpdateAgreementOnUnitOutputInfo(agreementServicesUpdateAgreementOnUnitOutputInfo);
		
		return hLFServicesUpdateAgreementOnUnitOutputInfo;
	}

	private EntityKeyNotFoundException createEntityKeyNotFoundException(MessageRepository msg) {
		return new EntityKeyNotFoundException(msg);
	}

	/**
	 * Returns a message for a not-found outcome and null for success. For "1682", successive calls
	 * with the counter starting at 0 give message, message, null. Any other id returns null, and a
	 * null id throws from equals.
	 */
	protected MessageRepository testcustomer(String customerID) {
		if(customerID.equals(HLFAgreementServicesBean.customerIDForEntityNotFound)) {
			return ErrorMessages.INFRA_CUSTOMER_NOT_FOUND;
		}
		if(customerID.equals(HLFAgreementServicesBean.customerIDForRetry)) {
			// The counter advances only for the retry id, so checks on other customers do not
			// shift its cycle.
			if ((nextRetryCount() % 3) == 0) {
				return null;
			}
			return ErrorMessages.INFRA_CUSTOMER_NOT_FOUND;
		}
		return null;
	}

	/**
	 * For each agreement on unit, the customer id comes from the unit's node id or, without a
	 * unit, from the customer number. The price plans and root customer for that id give one
	 * charge distribution detail per billing ID. The input agreement objects are placed into the
	 * reply themselves.
	 */
	public HLFServicesGetDistributionForAgreementOnUnitOutputInfo getDistributionForAgreementOnUnit(HLFServicesGetDistributionForAgreementOnUnitInputInfo hlfServicesGetDistributionForAgreementOnUnitInputInfo) throws CABPException {
		HashMap<String, DistributionServicesHelper.PayerInfos> payerMap = null;
		try {
			// Any failure while loading payer data, checked or not, becomes a CABPException before
			// any agreement is processed.
			payerMap = DistributionServicesHelper.getPayerInfosMap();
		} catch (Exception e) {
			throw new CABPException(e);
		}

		CABPAgreementOnUnitInfo[] agreementOnUnitInfos = hlfServicesGetDistributionForAgreementOnUnitInputInfo.getCabpAgreementOnUnitInfoArray();
		HLFServicesGetDistributionForAgreementOnUnitOutputInfoExt agreementOnUnitOutputInfo = new HLFServicesGetDistributionForAgreementOnUnitOutputInfoExt();

		// Every output field is marked unassigned first; only the distribution array is set
		// afterwards, and only when there is at least one agreement.
		agreementOnUnitOutputInfo.setUnAssignedAll();
		List<CABPAgreementDistributionInfoExt> cabpagreementDistributionInfoList = new ArrayList<CABPAgreementDistributionInfoExt>();
		for (int i = 0; i < agreementOnUnitInfos.length; i++) {
			CABPAgreementOnUnitInfo agreementOnUnitInfo = agreementOnUnitInfos[i];
			UnitIdInfo unitIdInfo = agreementOnUnitInfo.getUnitIdInfo();
			int customerID;
			String rootCustomerID = null;
			// When a unit is given, its node id is used as the customer id, so price plans are
			// looked up by that number.
			if (unitIdInfo != null) {
				customerID = unitIdInfo.getChNodeId();
			}
			else {
				customerID = agreementOnUnitInfo.getCustomerIdInfo().getCustomerNo();
			}
			//get Price Plan IDs for customer
			HashMap<String, HashMap<String, List<String>>> customerpricePlanMap;
			try {
				List<String> customerIDs = new ArrayList<String>();
				customerIDs.add(String.valueOf(customerID));
				// The helper takes a list, so a one-element list is built per agreement, and one
				// helper call is made for each agreement.
				customerpricePlanMap = DistributionServicesHelper.getPPsIDsByCustomerIDs(customerIDs);
				rootCustomerID = DistributionServicesHelper.getRootCustomerIDByCustomerID(String.valueOf(customerID));
			} catch (Exception e) {
				throw new CABPException(e);
			}
			// A fresh list per agreement keeps the charge details of one agreement out of the
			// next.
			List<CABPChargeDistributionDetailsInfo> chargeDistributionDetailsInfoList = new ArrayList<CABPChargeDistributionDetailsInfo>();
			for (HashMap<String, List<String>> ppMap : customerpricePlanMap.values()) {
				//a new pay channel details object is created for each price plan
				DistributionServicesHelper.PayerInfos payerInfos = payerMap.get(String.valueOf(rootCustomerID));
				// The pay channel is keyed by the root customer, so all agreements under the same
				// root share payer data. String.valueOf turns a null root id into the key "null".
				CABPPayChannelDetailsInfo payChannelDetailsInfo = DistributionServicesHelper.createCABPPayChannelDetailsInfo("POST", payerInfos);
				for (List<String> billingIDs : ppMap.values()) {
					for (String billingID : billingIDs) {
						// Every billing ID under a price plan gets its own detail object, and all
						// of them reference that price plan's single pay channel object.
						CABPChargeDistributionDetailsInfo chargeDistributionDetailsInfo = DistributionServicesHelper.createChargeDistributionDetailsInfo(billingID, payChannelDetailsInfo, "RS");
						chargeDistributionDetailsInfoList.add(chargeDistributionDetailsInfo);
					}
				}
			}
			//create agreement distribution info
			CABPAgreementDistributionInfoExt agreementDistributionInfo = new CABPAgreementDistributionInfoExt();
			agreementDistributionInfo.setUnAssignedAll();
			// An agreement without a unit gets a random node id, and it is written back into the
			// caller's input object before that object is put in the reply.
			if (unitIdInfo == null) {
				unitIdInfo = new UnitIdInfo();
				unitIdInfo.setUnAssignedAll();
				Random rand = new Random();
				unitIdInfo.setChNodeId(rand.nextInt(99999999));
				agreementOnUnitInfo.setUnitIdInfo(unitIdInfo);
			}
			agreementDistributionInfo.setCABPAgreementOnUnitInfo(agreementOnUnitInfo);
			// When no billing IDs were found, the agreement's distribution info stays in its
			// unassigned state rather than holding an empty array.
			if (!chargeDistributionDetailsInfoList.isEmpty()) {
				CABPDistributionInfoExt distributionInfo = new CABPDistributionInfoExt();
				// Fields are nulled before the array is set, so the array is the only populated
				// member of the distribution.
				distributionInfo.setNullAll();
				CABPChargeDistributionDetailsInfo[] chargeDistributionDetailsInfos = new CABPChargeDistributionDetailsInfo[chargeDistributionDetailsInfoList.size()];
				chargeDistributionDetailsInfos = chargeDistributionDetailsInfoList.toArray(chargeDistributionDetailsInfos);
				distributionInfo.setCABPChargeDistributionDetailsInfoArray(chargeDistributionDetailsInfos);
				agreementDistributionInfo.setCABPAgreementDistributionInfo(distributionInfo);
			}
			cabpagreementDistributionInfoList.add(agreementDistributionInfo);
		}
		// An empty input array leaves the output's distribution array as setUnAssignedAll left it.
		if (!cabpagreementDistributionInfoList.isEmpty()) {
			CABPAgreementDistributionInfo[] agreementDistributionInfos = new CABPAgreementDistributionInfo[cabpagreementDistributionInfoList.size()];
			agreementDistributionInfos = cabpagreementDistributionInfoList.toArray(agreementDistributionInfos);
			agreementOnUnitOutputInfo.setCABPAgreementDistributionInfoArray(agreementDistributionInfos);
		}

		return agreementOnUnitOutputInfo;
	}
}
