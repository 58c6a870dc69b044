package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apbiz.ApEventGroup;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.MlCustomer;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Customer-reference logic for an ApItem. Most methods catch any exception, push message 3009 with
 * it onto the session message stack and return null, an empty collection or errorCN.
 */
public class ApService_Customer extends ApService {

	/**
	 * Get the owner of the item.
	 *
	 * @return the owner of the item (null if invalid)
	 */
	public ApOwnerReference getOwner() {
		try {
			// Group components have no owner
			if (parent.isGroupComponent()) {
				return null;
			}

			ApObjCustomerRef ownerObj = null;

			// Ensure that the owner is of the main item
			ApObj tempObj = null;

			// Only the main version reads an owner; any other version yields null.
			if (!parent.isMain()) {
				tempObj = null;
			} else {
				tempObj = getObjVal();
			}

			if (tempObj == null) {
				return null;
			}

			ownerObj = ((ApObjItem) tempObj).getOwnerVal();

			// With no owner stored, the owner is marked undetermined and read once more; if it is
			// still null, null is returned.
			if (ownerObj == null) {
				((ApObjItem) tempObj).setUndetermined(ApObjItemBO._OWNER);
				ownerObj = ((ApObjItem) tempObj).getOwnerVal();

				if (ownerObj == null) {
					return null;
				}
			}

			// Returns the owner version that matches this item's version context, or null if there
			// is none.
			ApOwnerReference owner = (ApOwnerReference) ownerObj.getVersionByVersionContext(parent);

			if (owner != null) {
				return owner;
			}

			return null;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}

	/**
	 * Get users of the item.
	 *
	 *
	 * @return users, empty ListSet if constant or non-main version or no user
	 */
	public ListSet getUsers() {
		try {
			// Only non-constant main items could have users
			if (parent.isConstant() || !parent.isMain()) {
				return EpiCollections.EMPTY_LISTSET;
			}

			ListSet users = new TypedListSet(ApUserReference.class);
			ListSet userObjs = null;
			ApObjCustomerRef u = null;
			ApUserReference user = null;

			if (parent.isConstant()) { // no user for constant item.

				return EpiCollections.EMPTY_LISTSET;
			}

			userObjs = ((ApObjItem) getObjVal()).getUsersVal();

			if (userObjs.isEmpty()) { // No user defined.
				return EpiCollections.EMPTY_LISTSET;
			}

			Iterator userIter = userObjs.iterator();

			while (userIter.hasNext()) {
				u = (ApObjCustomerRef) userIter.next();
				// Users with no version in this item's context are left out.
				user = (ApUserReference) u.getVersionByVersionContext(parent);

				if (user != null) {
					users.add(user);
				}
			}

			return users;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Get the list of Payers by Status
	 *
	 * @param iStatus   Status
	 *
	 * @return List of Payers, empty ListSet if item could not have payers or has no payer with the given Status.
	 */
	public ListSet getPayersByStatus(APStatusTP.APStatus iStatus) {
		try {
			// Payer status filter: null accepts every status, and AC also accepts SU.
			if (!parent.couldHavePayers()) // Only items that could have payers
											// are checked.
			{
				return EpiCollections.EMPTY_LISTSET;
			}

			ListSet payerObjs = ((ApObjItem) getObjVal()).getPayersVal();

			if (payerObjs.isEmpty()) {
				return EpiCollections.EMPTY_LISTSET;
			}

			ListSet payers = new TypedListSet(ApPayerReference.class);
			ApObjCustomerRef p = null;
			ApPayerReference payer = null;
			Iterator payerIter = payerObjs.iterator();

			while (payerIter.hasNext()) {
				p = (ApObjCustomerRef) payerIter.next();
				payer = (ApPayerReference) p.getVersionByVersionContext(parent);

				if (payer != null) {
					APStatusTP.APStatus pStatus = payer.getItemStatusVal();

					/***
					 * A null status returns all payers; asking for AC payers
					 * returns SU payers as well.						 */
					if ((iStatus == null) || (pStatus == iStatus) || ((iStatus == APStatusTP.AC) && (pStatus == APStatusTP.SU))) {
						payers.add(payer);
					}
				}
			}

			return payers;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Get the Payers of any status
	 *
	 * @return list of payers, empty ListSet if no payer.
	 */
	public ListSet getPayers() {
		// A null status means payers of every status.
		return (getPayersByStatus(null));
	}

	/**
	 * Get the Assigned Payer by Paying Purpose.
	 *
	 * @param purpose Paying Purpose
	 *
	 * @return Assigned Payer, null if no qualified payer.
	 */
	public ApPayerReference getAssignedPayer(PayingPurposeTP.PayingPurpose purpose) {
		try {
			// AC here also includes SU payers.
			ListSet payers = getPayersByStatus(APStatusTP.AC);
			ApPayerReference payer = null;

			if (!payers.isEmpty()) {
				Iterator payersIter = payers.iterator();

				while (payersIter.hasNext()) {
					payer = (ApPayerReference) payersIter.next();

					// The first AC or SU payer with the purpose wins, in the set's iteration
					// order.
					if (payer.getpayingPurposeVal() == purpose) {
						return payer;
					}
				}
			}

			/***
			 * No payer for the purpose at this level: use the main payer of
			 * this item if it is main, otherwise ask the main item.		 */
			if (parent.isMain()) {
				// Falls back to the MN payer of this item, which may be null.
				return getMainPayer();
			}

			// A non-main item delegates to its main item, which then falls back to its own MN
			// payer.
			return parent.getMainItem().getAssignedPayer(purpose);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}

	/**
	 * Get assigned payers
	 *
	 * @param iStatus  Status
	 *
	 * @return Assigned Payers, may be empty if None at this time.
	 */
	public List getAssignedPayersByStatus(APStatusTP.APStatus iStatus) {
		try {
			/***
			 * For an event group, start with the group payers.						 */
			if (parent instanceof ApEventGroup) {
				// Fallback order is event-group payers, then this item's payers, then the main
				// payers of the main item.
				final List egPayers = parent.getAssignedPayersByStatus(iStatus);

				if (!egPayers.isEmpty()) {
					return egPayers;
				}
			}

			/***
			 * Continue with the context of the 'item' itself.							 */
			ListSet payers = getPayersByStatus(iStatus);

			if (!payers.isEmpty()) {
				return payers;
			}

			/***
			 * If item (or group) has no payers we go to the main payers
			 * of the given status in the main item.							 */
			return parent.getMainItem().getMainPayersByStatus(iStatus);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Get assigned payers
	 *
	 * @return Assigned Payers, may be empty if None.
	 */
	public List getAssignedPayers() {
		// AC here also includes SU payers.
		return parent.getAssignedPayersByStatus(APStatusTP.AC);
	}

	/**
	 * Get the Main Payer,
	 * Returns the AC payer of the main purpose or NULL if none.
	 *
	 * @return Payer on the purpose of 'M'ain
	 *              null if no main Payer defined in this item.
	 */
	public ApPayerReference getMainPayer() {
		try {
			ListSet payers = getPayersByStatus(APStatusTP.AC);
			ApPayerReference payer = null;

			if (!payers.isEmpty()) {
				Iterator payersIter = payers.iterator();

				while (payersIter.hasNext()) {
					payer = (ApPayerReference) payersIter.next();

					if (payer.getpayingPurposeVal() == PayingPurposeTP.MN) {
						return payer;
					}
				}
			}

			return null;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}

	/**
	 * Get the list of AC matching payers for the given charge code type.
	 *
	 * @return List of Payers, empty if none qualified
	 */
	public List getMatchingPayers(ChargeCodeTypeTP.ChargeCodeType type) {
		try {
			return getMatchingPayersByStatus(type, APStatusTP.AC);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Get the list of matching payers for the given charge code type and status.
	 *
	 * @return List of Payers, empty if none qualified
	 */
	public List getMatchingPayersByStatus(ChargeCodeTypeTP.ChargeCodeType type, APStatusTP.APStatus status) {
		try {
			ListSet payers = getPayersByStatus(status);
			List matchingPayers = new TypedList(ApPayerReference.class);
			ApPayerReference payer = null;
			Iterator payersIter = null;

			if (!payers.isEmpty()) {
				payersIter = payers.iterator();

				while (payersIter.hasNext()) {
					payer = (ApPayerReference) payersIter.next();

					// OneTime matches OC or OR, Recurring matches RC or OR, and Usage matches UC
					// only. An OR payer therefore matches both OneTime and Recurring. Any other
					// type never matches and falls through.
					if ((type == ChargeCodeTypeTP.OneTime) && ((payer.getpayingPurposeVal() == PayingPurposeTP.OC) || (payer.getpayingPurposeVal() == PayingPurposeTP.OR))) {
						matchingPayers.add(payer);
					} else if ((type == ChargeCodeTypeTP.Recurring) && ((payer.getpayingPurposeVal() == PayingPurposeTP.RC) || (payer.getpayingPurposeVal() == PayingPurposeTP.OR))) {
						matchingPayers.add(payer);
					} else if ((type == ChargeCodeTypeTP.Usage) && (payer.getpayingPurposeVal() == PayingPurposeTP.UC)) {
						matchingPayers.add(payer);
					}
				}

				if (!matchingPayers.isEmpty()) {
					return matchingPayers;
				}
			}

			/***
			 * No matching payer at this level: use the main payers of this
			 * item if it is main, otherwise ask the main item.			 */
			if (parent.isMain()) {
				// A main item with no match falls back to its MN payers of the same status.
				return getMainPayersByStatus(status);
			}

			return parent.getMainItem().getMatchingPayersByStatus(type, status);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return Collections.EMPTY_LIST;
		}
	}

	/***
	 * Get the list of main purpose payers, looking only in this item.	 */
	public List getMainPayersByStatus(APStatusTP.APStatus iStatus) {
		try {
			List matchingPayers = new TypedList(ApPayerReference.class);
			ApPayerReference payer = null;
			Iterator payersIter = null;
			ListSet payers = getPayersByStatus(iStatus);

			if (!payers.isEmpty()) {
				payersIter = payers.iterator();

				while (payersIter.hasNext()) {
					payer = (ApPayerReference) payersIter.next();

					if (payer.getpayingPurposeVal() == PayingPurposeTP.MN) {
						matchingPayers.add(payer);
					}
				}

				// Returns only MN payers of this item, and never consults the main item.
				if (!matchingPayers.isEmpty()) {
					return matchingPayers;
				}
			}

			return Collections.EMPTY_LIST;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Get the last assigned Payer by Paying Purpose from last MainItem.
	 *
	 * @param purpose Paying Purpose
	 *
	 * @return Assigned Payer, null if no qualified payer.
	 */
	public ApPayerReference getPreviouslyAssignedPayer(PayingPurposeTP.PayingPurpose purpose) {
		try {
			ApContext context = ApContext.getContext(parent);
			ApPayerReference payer = null;
			ApItem previousItem = null;

			// Finds the previous version of the main item, then this item's object as seen from
			// that version.
			ApItem previousMainItem = (ApItem) getMainItem().getPreviousVersion();

			if (previousMainItem != null) {
				previousItem = (ApItem) parent.getOBJ().getVersionByVersionContext(previousMainItem);
			}

			if (previousItem != null) {
				payer = previousItem.getAssignedPayer(purpose);
			}

			// Restore context
			parent.setContext(context);

			return payer;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}

	/**
	 * Returns all customer references of this item; constant and group-component items return an
	 * empty set.
	 */
	public ListSet getCustomerRefs() {
		try {
			/***
			 * Constant and group component items have no customer
			 * references.			 */
			if (parent.isConstant() || parent.isGroupComponent()) {
				return EpiCollections.EMPTY_LISTSET;
			}

			// Gathers payers of every status, the users and the owner, each read through the
			// parent.
			ListSet payers = parent.getPayers();
			ListSet users = parent.getUsers();
			ApOwnerReference owner = parent.getOwner();
			ListSet refs = new TypedListSet(ApCustomerReference.class);

			if (!payers.isEmpty()) {
				refs.addAll(payers);
			}

			if (!users.isEmpty()) {
				refs.addAll(users);
			}

			if (owner != null) {
				refs.add(owner);
			}

			return refs;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Resolves the customer proxy from the customer id of the main item's owner. Returns null if
	 * the main item, owner or customer is missing.
	 */
	public ApCustomerProxy getCustomerProxy() {
		try {
			ApItem mainItem = parent.getMainItem();
			ApCustomerReference owner = null;
			MlCustomer customer = null;

			if (mainItem == null) {
				return null;
			}

			owner = mainItem.getOwner();

			if (owner == null) {
				return null;
			}

			customer = owner.getCustomer();

			if (customer == null) {
				return null;
			}

			return ApCustomerProxy.getOrCreateCustomerProxy(customer.getCustomerIdVal());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}

	/***
	 * Clone the customer references of the given item and add the clones to this item.	 */
	public ErrorCode cloneCustomers(ApItem iOrigItem, OmOrderAction iOrderAction, boolean iCloneCharges) {
		try {
			ListSet customers = iOrigItem.getCustomerRefs();
			Iterator customerIter = customers.iterator();
			ApCustomerReference c, newCustomer = null;
			ApVersion version = null;
			ErrorCode retStatus = null;

			while (customerIter.hasNext()) {
				c = (ApCustomerReference) customerIter.next();

				// Payers are cloned only in OR state.
				if ((c instanceof ApPayerReference) && (c.getVersionStateVal() != APStateTP.OR)) {
					continue;
				}

				ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
				// The holder is seeded with the previous iteration's status, and the clone's
				// status is read back from it.
				version = c.clone(iOrderAction, iCloneCharges, "mellano.oms.apcore.ApObjCustomerRef", retStatusH);
				retStatus = retStatusH.value;

				// Stops at the first failed clone and returns its status. Clones added in earlier
				// iterations stay on this item.
				if ((version == null) || !(version instanceof ApCustomerReference) || (retStatus != ErrorCode.successCN)) {
					return retStatus;
				}

				newCustomer = (ApCustomerReference) version;

				// The clone is pointed at this item's object before it is added, so addCustomer
				// links it here.
				newCustomer.setItemVal(parent.getObjVal());

				// The BAN is set from the source payer.
				if (newCustomer instanceof ApPayerReference) {
					((ApPayerReference) newCustomer).setBanVal(((ApPayerReference) c).getBanVal());
				}

				parent.addCustomer(newCustomer);
			}

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return ErrorCode.errorCN;
		}
	}

	/**
	 * Assign the given Customer to this ApItem's.
	 *
	 * @param iCustomer customer to assign to ApItem
	 *
	 * @return successCN or errorCN
	 */
	public ErrorCode addCustomer(ApCustomerReference iCustomer) {
		try {
			ApObjCustomerRef obj = (ApObjCustomerRef) iCustomer.getObjVal();
			final ApObjItem thisObj = (ApObjItem) parent.getObjVal();
			String custId = null;

			// The type checks are not exclusive, so a reference of more than one kind is added in
			// each matching role.
			if (iCustomer instanceof ApPayerReference) {
				thisObj.addPayer(obj);
			}

			if (iCustomer instanceof ApUserReference) {
				thisObj.addUser(obj);
			}

			if (iCustomer instanceof ApOwnerReference) {
				parent.setOwner(obj);

				/***
				 * Mark the item to have the same customer as the owner of the item
				 * only if it is the main item.				 */
				if (parent.isMain()) {
					custId = iCustomer.getCustomer().getCustomerIdVal();
					parent.setCustomerIdVal(custId);
				}
			}

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return ErrorCode.errorCN;
		}
	}

	/**
	 * Payers of the given purpose and status at this level, else the main payers. This method has
	 * no catch block, so exceptions reach the caller.
	 */
	public List getAssignedPayersByPurposeAndStatus(PayingPurposeTP.PayingPurpose purpose, APStatusTP.APStatus status) {
		List matchingPayers = new TypedList(ApPayerReference.class);

		/**
		 *
		 * Start with any payers of the given purpose defined at this level.
		 */
		ListSet payers = getPayersByStatus(status);
		ApPayerReference payer = null;
		Iterator payersIter = null;

		if (!payers.isEmpty()) {
			payersIter = payers.iterator();

			while (payersIter.hasNext()) {
				payer = (ApPayerReference) payersIter.next();

				if (payer.getpayingPurposeVal() == purpose) {
					matchingPayers.add(payer);
				}
			}

			if (!matchingPayers.isEmpty()) {
				return matchingPayers;
			}
		}

		/**
		 *
		 * No payer for the purpose at this level: use the main payers of
		 * this item if it is main, otherwise ask the main item.
		 */
		if (parent.isMain()) {
			return parent.getMainPayersByStatus(status);
		}

		// A non-main item repeats the lookup on its main item, which ends at its MN payers.
		return parent.getMainItem().getAssignedPayersByPurposeAndStatus(purpose, status);
	}

	/**
	 * Sets a customer-level parameter on the main item's owner and returns the prior value, or
	 * null when no change should be reported. Any change is written to the owner's version for
	 * change.
	 */
	public String updateOwnerByCustomerLevelParameter(String billingParameterName, String billingParameterNewValue) {
		String returnValue = null; // Initializing

		final ApOwnerReference owner = parent.getMainItem().getOwner();

		// For an owner in OR state the reported old value is read from its previous version;
		// otherwise it is read from the owner itself. For example, previous "A", current "B", new
		// "C" gives returnValue "A".
		if (owner.getVersionStateVal() == APStateTP.OR) {
			final ApOwnerReference previousOwner = (ApOwnerReference) owner.getPreviousVersion();

			if (previousOwner != null) {
				returnValue = previousOwner.getCustomerLevelParameterVal(billingParameterName);
			}
		} else {
			returnValue = owner.getCustomerLevelParameterVal(billingParameterName);
		}

		/**
		 *
		 * If the current owner has no value for the parameter yet, it is only
		 * added and no change is reported.
		 */
		String originalValue = owner.getCustomerLevelParameterVal(billingParameterName);

		// The owner has no value yet: the parameter is added and null is returned, whatever the
		// previous version held.
		if (originalValue == null) { // No value exists - should add the value in the object
			final ApOwnerReference ownerNewVersion = (ApOwnerReference) owner.getVersionForChange();
			ownerNewVersion.addCustomerLevelParameter(billingParameterName, billingParameterNewValue);

			return null; // No real change so no need to create event
		} else if ((returnValue == null) || returnValue.equals(billingParameterNewValue)) {
			return null; // No real change so no need to create event
		} else {
			if ((originalValue == null) || originalValue.equals(billingParameterNewValue)) {
				// The current value already equals the new one, so nothing is written, but the
				// prior value is still reported. For example, previous "A", current "B", new "B"
				// returns "A".
				return returnValue; // Current value already up to date
			} else {
				// Current and new values differ, so the parameter is updated. For example,
				// previous "A", current "A", new "B" updates to "B" and returns "A".
				final ApOwnerReference ownerNewVersion = (ApOwnerReference) owner.getVersionForChange();
				ownerNewVersion.updateCustomerLevelParameter(billingParameterName, billingParameterNewValue);
			}
		}

		return returnValue;
	}

	/***
	 * Get the list of previously assigned Payers by Status. Should be invoked
	 *        only when at main version of the current item.
	 *
	 * @return Previously assigned Payer.
	 */
	public List getPreviouslyAssignedPayers(APStatusTP.APStatus iStatus) {
		try {
			List prevPayers = null;

			// Save context
			ApContext context = ApContext.getContext(parent);

			ApItem previousItem = null;
			ApItem previousMainItem = (ApItem) getMainItem().getPreviousVersion();

			if (previousMainItem != null) {
				previousItem = (ApItem) parent.getOBJ().getVersionByVersionContext(previousMainItem);
			}

			if (previousItem != null) {
				/***
				 * Set a dedicated user while reading the previous item's payers;
				 * it is reset after the lookup.
				 * 						 */
				ApContext.setUser("getPreviouslyAssignedPayers");

				// An OR-state previous main item is read by its order action; any other state is
				// read by its start date.
				if (previousMainItem.getVersionStateVal() == APStateTP.OR) {
					previousItem.setContext(previousMainItem.getOrderActionVal(), null, false);
				} else {
					previousItem.setContext(null, previousMainItem.getStartDateVal(), true);
				}

				// The finally block resets the dedicated user even if the payer lookup throws.
				try {
					prevPayers = previousItem.getAssignedPayersByStatus(iStatus);
				} finally {
					ApContext.resetUser();
				}
			} else {
				prevPayers = Collections.EMPTY_LIST;
			}

			// Restore context.
			parent.setContext(context);

			return prevPayers;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return Collections.EMPTY_LIST;
		}
	}

	/***
	 * Get the list of previously assigned AC Payers. Should be invoked
	 *        only when at main version of the current item.
	 *
	 * @return Previously assigned Payer.
	 */
	public List getPreviouslyAssignedPayers() {
		try {
			return parent.getPreviouslyAssignedPayers(APStatusTP.AC);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Run item sign-in logic
	 *
	 * @param cust customer for this ApItem instance
	 *
	 * @return successCN or errorCN
	 */
	public ErrorCode signInItem(MlCustomer cust) {
		try {
			// Always succeeds, and the customer argument is not used.
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return ErrorCode.errorCN;
		}
	}
}
