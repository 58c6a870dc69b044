/*
 * Decides whether an order action should go to referral because an address tied to its product is
 * blacklisted, and then completes the activity. init runs three steps in order: initDefaultValues
 * loads the order action, its product, the installation address or location and the customer's
 * official address; checkFraudRisk checks those addresses; completeActivity gets the resulting
 * status. The five persistent fields are read and written only through abstract accessors that a
 * subclass provides, each with a matching Attribute descriptor. Every step returns an ErrorCode
 * and turns any exception into an IlMessage pushed on the session message stack instead of
 * throwing. The completion status starts as success and changes only to referral, when a checked
 * address has its blacklist flag set.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.AddressHolder;
import mellano.oms.osmediation.CmInterface;
import mellano.oms.osmediation.Location;
import mellano.oms.osmediation.LocationHolder;
import mellano.oms.osmediation.MlCustomer;

import java.util.List;

/**
 * Check Fraud Risk<p>
 */
public abstract class CheckFraudRisk extends AutomaticActivity
		implements
			BusinessObject,
			NeedsAssignment,
			NonTransactional,
			OnCreate {
	public final static String atch$CheckFraudRisk$NoTransaction = "yes";
	public final static String atch$CheckFraudRisk$PrimaryKey = "ObjName";

	/**
	 * Looks up a persisted instance by primary key through the shared data manager and casts the
	 * result to IlEntity.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
				CheckFraudRisk.class, pk);
	}

	/**
	 * Creates a new persisted instance with the given primary key; a DataManagerException from the
	 * data manager is passed on to the caller.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(CheckFraudRisk.class,
				pk);
	}

	@Override
	public void onCreate() {
		// The superclass runs first, then all five fields are cleared, so the null checks in the
		// init and blacklist steps treat a new instance as having nothing loaded yet.
		super.onCreate();
		setm_installationAddress(null);
		setm_officialAddress(null);
		setm_product(null);
		setm_installationAddressLocation(null);
		setm_officialAddressLocation(null);
	}

	/**
	 * Abstract storage for the five fields; the concrete subclass implements these, and the rest
	 * of the class goes through them.
	 */
	protected abstract Address getm_installationAddress();

	protected abstract void setm_installationAddress(Address installationAddress);

	protected abstract Address getm_officialAddress();

	protected abstract void setm_officialAddress(Address officialAddress);

	protected abstract ApItem getm_product();

	protected abstract void setm_product(ApItem product);

	protected abstract Location getm_installationAddressLocation();

	protected abstract void setm_installationAddressLocation(
			Location installationAddressLocation);

	protected abstract Location getm_officialAddressLocation();

	protected abstract void setm_officialAddressLocation(
			Location officialAddressLocation);

	/**
	 * Attribute descriptors resolved once at class load by field name; each string must match a
	 * field that requireAttribute can find on this class.
	 */
	public final static Attribute _m_installationAddress = Utils
			.requireAttribute(CheckFraudRisk.class, "m_installationAddress");
	public final static Attribute _m_officialAddress = Utils.requireAttribute(
			CheckFraudRisk.class, "m_officialAddress");
	public final static Attribute _m_product = Utils.requireAttribute(
			CheckFraudRisk.class, "m_product");
	public final static Attribute _m_installationAddressLocation = Utils
			.requireAttribute(CheckFraudRisk.class,
					"m_installationAddressLocation");
	public final static Attribute _m_officialAddressLocation = Utils
			.requireAttribute(CheckFraudRisk.class,
					"m_officialAddressLocation");

	/**
	 * Error types passed to handleError, which maps each one to its own message number; any other
	 * value makes handleError push nothing.
	 */
	protected static final int cantRecieveOrderErrorCN = 0;
	protected static final int dontHaveInstallationAddressErrorCN = 1;
	protected static final int activityInitialisationErrorCN = 2;
	protected static final int unknownILErrorCN = 3;

	public Address getInstallationAddress() {
		try {
			// Each public getter reads the field through its descriptor with getField and then
			// returns it through the abstract accessor; any exception is logged and the caller
			// gets null.
			getField(_m_installationAddress);
			return getm_installationAddress();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public Address getOfficialAddress() {
		try {
			getField(_m_officialAddress);
			return getm_officialAddress();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ApItem getProduct() {
		try {
			getField(_m_product);
			return getm_product();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public Location getInstallationAddressLocation() {
		try {
			getField(_m_installationAddressLocation);
			return getm_installationAddressLocation();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public Location getOfficialAddressLocation() {
		try {
			getField(_m_officialAddressLocation);
			return getm_officialAddressLocation();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * the method receives the order action and initializes the product and
	 * the installation and official addresses
	 * out is Error code
	 */

	protected ErrorCode initDefaultValues(BooleanHolder oIsToPromptForm,
			ActivityCompletionStatusHolder oStatus) {
		try {
			// Outputs are set before any work, so every early error return leaves the form
			// unprompted and the status at success.
			oIsToPromptForm.value = false;
			oStatus.value = Base.completionStatusSuccessCN;

			// The holder starts with the current order action reference, and getOrderAction may
			// replace its value.
			OmOrderActionHolder orderActionHolder = new OmOrderActionHolder(
					getorderActionRef());
			// Call the method that treat the failure
			if (getOrderAction(orderActionHolder) != ErrorCode.successCN) {
				// The holder's value is stored even on failure, so the field keeps whatever
				// getOrderAction left before the error is reported.
				setorderActionRef(orderActionHolder.value);
				handleError(cantRecieveOrderErrorCN, 0, null);
				return ErrorCode.errorCN;
			}
			// store the order action taken from the holder
			setorderActionRef(orderActionHolder.value);

			// get product and relevant information upon it
			setm_product(getorderActionRef().getAPITEM_RELVal());
			if (getm_product() == null) {
				handleError(activityInitialisationErrorCN, 0, null);
				return ErrorCode.errorCN;
			}
			// Check if the address was found
			if (initInstallationAddress() != ErrorCode.successCN) {
				return ErrorCode.errorCN;

			}

			// get the official address of the customer
			if (initOfficialAddress() != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	protected ErrorCode initInstallationAddress() {
		try {
			String lInstallationAddressId = null;
			String lInstallationAddressLocationId = null;

			// A location is preferred: if the product's location id resolves to a Location, the
			// step succeeds and m_installationAddress is left untouched.
			lInstallationAddressLocationId = getm_product()
					.getLocationIdVal();
			if (lInstallationAddressLocationId != null) { // !=NULL
				setm_installationAddressLocation(Location
						.getLocationById(lInstallationAddressLocationId));
				if (getm_installationAddressLocation() != null) { // !=NULL
					return ErrorCode.successCN;
				}
			}

			// Fallback when there is no location id or it does not resolve. For example, a null
			// location id and an address id that resolves stores that Address and succeeds.
			lInstallationAddressId = getm_product()
					.getInstallationAddressIdVal();

			// A missing address id fails without pushing a message, unlike an id that does not
			// resolve.
			if (lInstallationAddressId == null) {
				return ErrorCode.errorCN;
			}

			setm_installationAddress(Address
					.getAddressById(lInstallationAddressId));
			if (getm_installationAddress() == null) {
				handleError(dontHaveInstallationAddressErrorCN, 0, null);
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	protected ErrorCode initOfficialAddress() {
		try {
			MlCustomer lMlCustomer = null;
			ApOwnerReference lApOwnerReference = null;
			String lMlCustomerId = null;

			// Walks product owner, then customer, then customer id, then official address; each
			// missing link before the address is reported as an initialisation error. The customer
			// id is only checked for null and is not used further. Only m_officialAddress is set
			// here; the official location is not.
			lApOwnerReference = getm_product().getOwner();
			if (lApOwnerReference == null) {
				handleError(activityInitialisationErrorCN, 0, null);
				return ErrorCode.errorCN;
			}

			lMlCustomer = lApOwnerReference.getCustomer();
			if (lMlCustomer == null) {
				handleError(activityInitialisationErrorCN, 0, null);
				return ErrorCode.errorCN;
			}
			lMlCustomerId = lMlCustomer.getCustomerIdVal();
			if (lMlCustomerId == null) {
				handleError(activityInitialisationErrorCN, 0, null);
				return ErrorCode.errorCN;
			}
			setm_officialAddress(lMlCustomer.getOfficialAddressVal());

			if (getm_officialAddress() == null) {
				// The string becomes the single message parameter.
				handleError(unknownILErrorCN, 0, "officialAddress");
				return ErrorCode.errorCN;
			}

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	// check whether the official address is in the black list
	protected ErrorCode checkOfficialAddressInBlackList(
			ActivityCompletionStatusHolder oStatus) {
		try {
			Address lAddress = null;
			// The current field values are wrapped in holders, passed to the blacklist interface,
			// and written back into the fields whether the call succeeds or fails.
			LocationHolder officialAddressLocationHolder = new LocationHolder(
					getm_officialAddressLocation());
			AddressHolder officialAddressHolder = new AddressHolder(
					getm_officialAddress());
			if (callCheckAddressInBlackListInterface(officialAddressLocationHolder,
					officialAddressHolder) != ErrorCode.successCN) {
				setm_officialAddressLocation(officialAddressLocationHolder.value);
				setm_officialAddress(officialAddressHolder.value);
				return ErrorCode.errorCN;
			}
			setm_officialAddressLocation(officialAddressLocationHolder.value);
			setm_officialAddress(officialAddressHolder.value);
			// Having neither a location nor an address counts as an error, not as "not
			// blacklisted".
			if (getm_officialAddressLocation() == null
					&& getm_officialAddress() == null) {
				return ErrorCode.errorCN;
			}

			// When both are set, the location's own address wins, and a location without an
			// address is an error.
			if (getm_officialAddressLocation() != null) { // != null
				lAddress = getm_officialAddressLocation().getAddressVal();
				if (lAddress == null) {
					return ErrorCode.errorCN;
				}
				// A blacklisted address still returns success: the outcome is reported through
				// oStatus, not the error code. If the address is not blacklisted, oStatus is left
				// unchanged.
				if (lAddress.getBlackListIndVal() == true) {
					oStatus.value = Base.completionStatusReferralCN; // Referral
					return ErrorCode.successCN;
				}
			} else {
				if (getm_officialAddress().getBlackListIndVal() == true) {
					oStatus.value = Base.completionStatusReferralCN; // Referral
					return ErrorCode.successCN;
				}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	protected ErrorCode checkInstallationAddressInBlackList(
			ActivityCompletionStatusHolder oStatus) {
		try {
			Address lAddress = null;
			// Mirrors the official-address check, using the installation location and address
			// fields.
			LocationHolder installationAddressLocationHolder = new LocationHolder(
					getm_installationAddressLocation());
			AddressHolder installationAddressHolder = new AddressHolder(
					getm_installationAddress());
			if (callCheckAddressInBlackListInterface(
					installationAddressLocationHolder, installationAddressHolder) != ErrorCode.successCN) {
				setm_installationAddressLocation(installationAddressLocationHolder.value);
				setm_installationAddress(installationAddressHolder.value);
				return ErrorCode.errorCN;
			}
			setm_installationAddressLocation(installationAddressLocationHolder.value);
			setm_installationAddress(installationAddressHolder.value);

			if (getm_installationAddressLocation() == null
					&& getm_installationAddress() == null) {
				return ErrorCode.errorCN;
			}

			if (getm_installationAddressLocation() != null) { // != null
				lAddress = getm_installationAddressLocation().getAddressVal();
				if (lAddress == null) {
					return ErrorCode.errorCN;
				}
				if (lAddress.getBlackListIndVal() == true) {
					oStatus.value = Base.completionStatusReferralCN; // Referral
					return ErrorCode.successCN;
				}
			} else {
				if (getm_installationAddress().getBlackListIndVal() == true) {
					oStatus.value = Base.completionStatusReferralCN; // Referral
					return ErrorCode.successCN;
				}
			}

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	protected ErrorCode callCheckAddressInBlackListInterface(
			LocationHolder ioAddressLocation, AddressHolder ioAddress) {
		try {
			// Only the holders' current values are handed to the CmInterface call, so this method
			// never changes the holders; its ErrorCode is returned as is.
			return CmInterface.getCmInstance().checkAddressInBlackList(
					ioAddressLocation.value, ioAddress.value);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	// if an address is in the black list, completion status is "Referral"
	protected ErrorCode checkFraudRisk(ActivityCompletionStatusHolder oStatus) {
		try {
			boolean lAreAddressesEqual = false;
			Address lInstallationAddress = null;
			Address lOfficialAddress = null;

			// Set the address to check to be location if it holds, otherwise the Address
			if (getm_officialAddressLocation() != null) {
				lOfficialAddress = getm_officialAddressLocation()
						.getAddressVal();
			} else {
				lOfficialAddress = getm_officialAddress();
			}

			// First check if the official address is in black list
			if (checkOfficialAddressInBlackList(oStatus) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			// Any status other than success, in practice referral, ends the check early with
			// success, and the installation address is not examined.
			if (oStatus.value != Base.completionStatusSuccessCN) {
				return ErrorCode.successCN;
			}
			// check if the installation address is different
			// from the official address or in black list
			if (getm_installationAddressLocation() != null) {
				lInstallationAddress = getm_installationAddressLocation()
						.getAddressVal();
			} else {
				lInstallationAddress = getm_installationAddress();
			}

			// The installation address is checked only when it differs from the official one, so
			// the same address is not checked twice. For example, equal addresses that are not
			// blacklisted leave the status at success.
			lAreAddressesEqual = Address.compareAddresses(
					lInstallationAddress, lOfficialAddress);
			if (lAreAddressesEqual == false) {
				if (checkInstallationAddressInBlackList(oStatus) != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
			}
			// succeeded if reached this place.
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	protected void handleError(int iErrorType, int iLineNum, String iParam) {
		try {
			// The list always has exactly one entry; a null iParam is replaced by an empty string
			// so that every message gets one parameter.
			List lMsgParams = new TypedList(String.class);
			if (iParam != null) {
				lMsgParams.add(iParam);
			} else {
				lMsgParams.add("");
			}

			switch (iErrorType) {
				case cantRecieveOrderErrorCN :
					// Each case pushes its own message number with the single parameter and the
					// caller's line number; the callers shown pass 0.
					IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(
									29,
									lMsgParams,
									null,
									null,
									null, null, iLineNum);
					break;
				case dontHaveInstallationAddressErrorCN :
					IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(
									878,
									lMsgParams,
									null,
									null,
									null, null, iLineNum);
					break;
				case activityInitialisationErrorCN :
					IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(
									47,
									lMsgParams,
									null,
									null,
									null, null, iLineNum);
					break;
				case unknownILErrorCN : // UnknownIL exception
					IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(
									387,
									lMsgParams,
									null,
									null,
									null, null, iLineNum);
					break;
				default :
					break;
			}
		} catch (Exception ilExc) {
			// A failure while reporting is itself logged rather than thrown, so handleError never
			// throws to its callers.
			IlMessage msg = new IlMessage(3009, ilExc, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	@Override
	protected ErrorCode init(BooleanHolder ioIsToPromptForm,
			ActivityCompletionStatusHolder oStatus) {
		try {
			// Initialize the default values, the completion status starts as success
			if (initDefaultValues(ioIsToPromptForm, oStatus) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}

			// check if we have fraud risk
			if (checkFraudRisk(oStatus) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}

			// This activity should complete activity and return ErrorCode.successCN
			if (completeActivity(oStatus.value) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public static void run(StepInst step) {
		// Static entry point that passes the workflow step to the ActivityManager singleton to
		// run.
		ActivityManager.getInstance().runActivity(step);
	}
}
