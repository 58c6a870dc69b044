package mellano.oms.ahi.ahsynch;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.MoveDateType;
import mellano.oms.osact.foundation.MoveDirection;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.osmancust.OmOrderAddition;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract persistent activity that collects the order actions taking part in one synchronization,
 * locks them together, and builds the criteria string used to group order actions into the same
 * sync.
 */
public abstract class Sync extends AutomaticActivity implements
		SynchronizableSingleInst, BusinessObject, NeedsAssignment, OnCreate {

	public static final String atch$Sync$PrimaryKey = "ObjName";

	public Sync() {
		super();
	}

	/** This method returns an instance of Sync type for a passed PK */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(Sync.class,
				pk);
	}

	/** this method is used to create instance of Sync */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(Sync.class, pk);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Starts with an empty set so that the first getOrderActions call sees isEmpty() and
		// resolves the synchronized process objects.
		setsyncOrderActions(EpiCollections.EMPTY_LISTSET);
	}

	/** Stores the order actions involved in the sync */
	protected abstract ListSet getsyncOrderActions();

	protected abstract void setsyncOrderActions(ListSet orderActions);

	public static final Attribute _syncOrderActions = Utils.requireAttribute(
			Sync.class, "syncOrderActions");

	public static final String atch$syncOrderActions$ElementType = "mellano.oms.oem.OmOrderAction";

	public static final String notImplCN = "Not Implemented";

	/**
	 * Returns the order actions of this synchronization. The
	 * "getSynchronizedProcessObjects" method is used to extract the order
	 * actions of the synchronization process; the result is kept as an
	 * internal state of the synchronous activity. If none are found and the
	 * activity is not marked as synchronized, the activity's own order action
	 * is used.
	 */
	public ErrorCode getOrderActions(ListSetHolder o_orderActions) {
		try {
			OmOrderAction orderAction = null;
			OmOrderActionHolder orderActionH = new OmOrderActionHolder(
					orderAction);

			// The synchronized process objects are looked up only while the stored set is empty.
			// Once it is filled, later calls return the stored set without looking them up again.
			if (getsyncOrderActions().isEmpty()) {
				setsyncOrderActions(new UniqueList(
						getSynchronizedProcessObjects()));
			}

			o_orderActions.value = getsyncOrderActions();

			// A non-empty set from the synchronized objects is returned as is. The fallback below
			// runs only when that set is empty.
			if (!o_orderActions.value.isEmpty()) {
				return ErrorCode.successCN;
			}

			// try to search for the existing (synchronous) process object using
			// the original generic approach
			if (!isMarkedAsSynchronized()
					&& getOrderAction(orderActionH) == ErrorCode.successCN) {
				UniqueList orderActionList = new UniqueList();
				orderActionList.add(orderActionH.value);
				setsyncOrderActions(orderActionList);
				o_orderActions.value = getsyncOrderActions();
				return ErrorCode.successCN;
			}

			return ErrorCode.errorCN;
		} catch (Exception e) {
			// Exceptions are pushed on the session message stack and turned into errorCN instead
			// of being thrown. Every method in this class handles exceptions this way.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	} // end of the method

	/*
	 * Sets the activity completion status on the SyncStep that represents the
	 * given order action.
	 */
	protected ErrorCode setActivityCompletionStatus(String orderActionId,
			ActivityCompletionStatusTP.ActivityCompletionStatus activityCompletionStatus) {
		try {
			return setSyncStepCompletionStatus(orderActionId,
					activityCompletionStatus);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	} // end of the method

	/**
	 * Reads all order actions involved in the sync and updates them with the
	 * values from the current order action (the one running the sync).
	 */
	protected void updateSyncOrderActions() {
		try {
			ListSet orderActions = new TypedListSet(OmOrderAction.class);
			OmOrderAction orderAction = null;

			ListSetHolder orderActionsH = new ListSetHolder(orderActions);

			// The return codes of getOrderActions and getOrderAction are not checked here. The
			// loop works on whatever the holders contain.
			getOrderActions(orderActionsH);
			orderActions = new ProtectableListSet(orderActionsH.value);

			OmOrderActionHolder orderActionH = new OmOrderActionHolder(
					orderAction);
			getOrderAction(orderActionH);
			orderAction = orderActionH.value;

			Iterator orderActionIterator = orderActions.iterator();
			while (orderActionIterator.hasNext()) {
				OmOrderAction oa = (OmOrderAction) orderActionIterator.next();
				// This is a reference comparison, so the running order action is never copied onto
				// itself.
				if (oa != orderAction) { // currently running OA
					copyOrderActionData(orderAction, oa); // update data

				}
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	} // end of method

	/**
	 * Copy the data needed for the Assignment rule from the source order action
	 * to the target order action
	 */
	private void copyOrderActionData(OmOrderAction sourceOrderAction,
			OmOrderAction targetOrderAction) {
	} // end of method

	/**
	 * Collects the order actions to lock: the order actions of this
	 * synchronization (from getOrderActions) together with those returned by
	 * the inherited implementation.
	 */
	@Override
	protected ErrorCode getOrderActionsToLock(ListSetHolder ioOrderActions) {
		try {
			// Entries the caller already put in ioOrderActions are kept. This method only adds to
			// them.
			ioOrderActions.value = new ProtectableListSet(ioOrderActions.value);

			ListSet syncOrderActions = new TypedListSet(OmOrderAction.class);
			ListSet otherOrderActions = new TypedListSet(OmOrderAction.class);

			ListSetHolder syncOrderActionsH = new ListSetHolder(
					syncOrderActions);
			// If either source fails, the method returns errorCN before anything is added, so the
			// caller never receives a partly filled set.
			if (getOrderActions(syncOrderActionsH) != ErrorCode.successCN) {
				syncOrderActions = new ProtectableListSet(
						syncOrderActionsH.value);
				return ErrorCode.errorCN;
			}
			syncOrderActions = new ProtectableListSet(syncOrderActionsH.value);

			ListSetHolder otherOrderActionsH = new ListSetHolder(
					otherOrderActions);
			if (super.getOrderActionsToLock(otherOrderActionsH) != ErrorCode.successCN) {
				otherOrderActions = new ProtectableListSet(
						otherOrderActionsH.value);
				return ErrorCode.errorCN;
			}
			otherOrderActions = new ProtectableListSet(otherOrderActionsH.value);

			// The sync order actions are added first, then the ones from the inherited
			// implementation.
			if (!syncOrderActions.isEmpty()) {
				ioOrderActions.value.addAll(syncOrderActions);
			}
			if (!otherOrderActions.isEmpty()) {
				ioOrderActions.value.addAll(otherOrderActions);
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	} // end of the method

	/**
	 * Locks all order actions of the sync and adds the lock to the
	 * transaction.
	 */
	protected ErrorCode lockAllSynchronizedOAs() {
		try {
			ListSet orderActions = new TypedListSet(OmOrderAction.class);
			List objNames = new TypedList(String.class);

			ListSetHolder orderActionsH = new ListSetHolder(orderActions);
			// Database locks are taken first. The names are registered with the transaction only
			// after lockOrderActions succeeds, so a failed lock adds nothing to the transaction.
			if (getOrderActionsToLock(orderActionsH) != ErrorCode.successCN) {
				orderActions = new ProtectableListSet(orderActionsH.value);
				return ErrorCode.errorCN;
			}

			orderActions = new ProtectableListSet(orderActionsH.value);
			if (OmOrderAction.lockOrderActions(orderActions) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}

			Iterator orderActionIterator = orderActions.iterator();
			while (orderActionIterator.hasNext()) {
				OmOrderAction oa = (OmOrderAction) orderActionIterator.next();
				// Each locked order action is registered by its string form, under the
				// OmOrderAction class name.
				objNames.add(Utils.strCast(oa));
			}

			return IlSession.addLockToTransaction(
					"mellano.oms.oem.OmOrderAction", objNames);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	} // end of the method

	/**
	 * Reports whether the point of no return was reached for the order
	 * action; here it is never reached.
	 */
	public ErrorCode checkPointOfNoReturn(OmOrderAction orderAction,
			BooleanHolder o_reached) {
		// Always reports the point as not reached and returns success.
		o_reached.value = false;
		return ErrorCode.successCN;
	} // end of method

	/**
	 * Checks whether the order action is valid for synchronization: order
	 * actions of orders in RA mode are not, otherwise the product decides.
	 */
	public boolean isValidForSynchronization(OmOrderAction orderAction) {
		try {
			OmOrder order = null;

			// A null order action is reported on the message stack with the parameter name, and
			// false is returned.
			if (orderAction == null) {
				IlSession.getSession().getMESSAGE_STACKVal()
						.push(14, EpiCollections
								.singletonTypedList(String.class,
										"orderAction"), null, null, null, null,
								0);
				return false;
			}
			order = orderAction.getOrderVal(false);
			// Orders in RA mode are never synchronized, whatever the product would answer.
			if (order.getOrderModeVal() == DynOrderModeTP.RA) {
				return false;
			}
			return shouldBeSynchronized(orderAction);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	} // end of the method

	/**
	 * Asks the order action's product whether it should be synchronized by
	 * this activity.
	 */
	public boolean shouldBeSynchronized(OmOrderAction orderAction) {
		try {
			ApItem product = orderAction.getAPITEM_RELVal();
			// The product decides and receives this activity as the asking sync. A null product
			// ends in the catch block and yields false.
			return product.shouldBeSynchronized(this);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	} // end of method

	/**
	 * Calculates the synchronization criteria for an order action from the
	 * customer id, installation address, service required date and
	 * (optionally) the order id of its item. For move order actions, the
	 * address and date are taken from the cease or the provide part depending
	 * on the move date type.
	 */
	public String calculateCriteria(OmOrderAction orderAction) {
		try {
			ApItem product = null;
			String newCriteria = null;
			Date serviceRequiredDateTime = null;
			String serviceRequiredDate = null;
			String installationAddress = null;
			String customerId = null;
			ActionTypeTP.ActionType oaType = null;
			Date ceaseSRD = null;
			Date provideSRD = null;
			ApItem provideProduct = null;
			ApItem ceaseProduct = null;
			OmOrder order = null;
			OmOrderAddition orderAddition = null;
			String orderId = null;
			MoveDateType moveDateType = null;

			// Each missing mandatory input is reported on the message stack and returns null.
			if (orderAction == null) {
				IlSession.getSession().getMESSAGE_STACKVal()
						.push(14, EpiCollections
								.singletonTypedList(String.class,
										"orderAction"), null, null, null, null,
								0);
				return null;
			}

			product = orderAction.getAPITEM_RELVal();
			if (product == null) {
				IlSession.getSession().getMESSAGE_STACKVal()
						.push(826, new TypedList(String.class), null, null,
								null, null, 0);
				return null;
			}

			customerId = product.getCustomerIdVal();
			if (customerId == null) {
				IlSession.getSession().getMESSAGE_STACKVal()
						.push(14, EpiCollections
								.singletonTypedList(String.class,
										"endCustomerId"), null, null, null,
								null, 0);
				return null;
			}

			oaType = orderAction.getOrderTypeNameVal();
			// For a move, both the cease part and the provide part are resolved, so either order
			// action of the move ends up with the same address and date. Same-date and overlapping
			// moves use the provide side, all other moves use the cease side.
			if (OaNameGroup.getInstance().isMoveOA(oaType)) {
				if (OaNameGroup.getInstance().isProvidePartOfMoveOA(oaType)) {
					ceaseProduct = (ApItem) product.getService_Move()
							.getMovedFromItemVal();
					provideProduct = product;

					if (ceaseProduct != null) {
						// The counterpart's SRD comes from its own order action. moveDateType is
						// set only when the counterpart item exists.
						ceaseSRD = ceaseProduct.getOrderActionVal()
								.getServiceRequiredDateVal();
						moveDateType = BillingHooks.getMoveType(product,
								MoveDirection.MovedTo);
					}
					provideSRD = orderAction.getServiceRequiredDateVal();
				} else if (OaNameGroup.getInstance().isCeasePartOfMoveOA(
						oaType)) {
					ceaseProduct = product;
					provideProduct = (ApItem) product.getService_Move()
							.getMovedToItemVal();
					ceaseSRD = orderAction.getServiceRequiredDateVal();
					if (provideProduct != null) {
						provideSRD = provideProduct.getOrderActionVal()
								.getServiceRequiredDateVal();
						moveDateType = BillingHooks.getMoveType(product,
								MoveDirection.MovedFrom);
					}
				}

				// Both parts must exist. If either is missing, the address and date stay null and
				// the fallback below uses this order action's own item and SRD.
				if (ceaseProduct != null) {
					if (provideProduct != null) {
						if (moveDateType.equals(MoveDateType.MoveOnTheSameDate)
								|| moveDateType
										.equals(MoveDateType.OverlappingMove)) {
							installationAddress = provideProduct
									.getInstallationAddressIdVal();
							serviceRequiredDateTime = provideSRD;
						} else {
							installationAddress = ceaseProduct
									.getInstallationAddressIdVal();
							serviceRequiredDateTime = ceaseSRD;
						}
					}
				}
			} // end of move

			// A missing address or SRD returns null without pushing any message, unlike the
			// mandatory checks above.
			if (installationAddress == null) {
				installationAddress = product.getInstallationAddressIdVal();
				if (installationAddress == null) {
					return null;
				}
			}

			if (serviceRequiredDateTime == null) {
				serviceRequiredDateTime = orderAction
						.getServiceRequiredDateVal();
				if (serviceRequiredDateTime == null) {
					return null;
				}
			}

			// format the date time to SRD
			serviceRequiredDate = DateTime
					.dateTimeToFormat(serviceRequiredDateTime,
							"YYYYMMDD",
							ExternalSystemTypeTP.GUI,
							LanguageCodeTP.EN);

			// calculate newCriteria
			order = orderAction.getOrderVal(false);
			orderAddition = order.getORDER_ADDITIONVal();
			if (orderAddition == null) {
				IlSession
						.getSession()
						.getMESSAGE_STACKVal()
						.push(
								14,
								EpiCollections
										.singletonTypedList(String.class,
												"orderAddition"), null, null,
								null, null, 0);
				return null;
			}

			// When Criteria.includeOrderId is false, order actions of different orders can share
			// criteria, and the string ends with a trailing "%".
			if (Criteria.includeOrderId) {

				orderId = order.getOrderUnitIdVal();
				if (orderId == null) {
					IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(
									14,
									EpiCollections
											.singletonTypedList(String.class,
													"orderId"), null, null,
									null, null, 0);
					return null;
				}
			} else {
				orderId = "";
			}

			// Fields are joined with "%". For example, customer C1, address A7 and order O9 give
			// C1%A7%<formatted SRD>%O9. Without the order id the result is C1%A7%<formatted SRD>%.
			newCriteria = Utils
					.strCast(Utils.strCast(customerId) + "%"
							+ Utils.strCast(installationAddress) + "%"
							+ serviceRequiredDate + "%" + orderId);

			return newCriteria;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	} // end of the method

	/**
	 * Delivery group criteria are identical to the sync criteria.
	 */
	public String calculateDeliveryGroupCriteria(OmOrderAction orderAction) {
		return calculateCriteria(orderAction);
	} // end of the method

	/*
	 * This method finds the parent MV of a given OA. As long as there is a
	 * parent of this OA, we'll find the current parents parent.
	 */
	private OmOrderAction getParentMoveOA(OmOrderAction orderAction) {
		try {
			OmOrderUnit parentOrderAction = null;
			OmOrderUnitHolder parentOrderActionH = new OmOrderUnitHolder(
					parentOrderAction);

			// Walks up parent order units recursively until a parent of type MV is found. Reaching
			// the order, or any error, returns null.
			orderAction.getParentOrderUnit(parentOrderActionH);
			parentOrderAction = parentOrderActionH.value;

			if (parentOrderAction instanceof OmOrderAction) {
				if (((OmOrderAction) parentOrderAction).getOrderTypeNameVal() == ActionTypeTP.MV) {
					return (OmOrderAction) parentOrderAction;
				} else {
					return getParentMoveOA((OmOrderAction) parentOrderAction);
				}
			} else {
				return null; // reached Order
			}

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	} // end of the method

	/*
	 * This method finds the provide part of MV OA (by searching for the direct
	 * OA child of this MV, that is of type PV).
	 */
	private OmOrderAction getProvidePartOfMoveOA(OmOrderAction moveOrderAction) {
		try {
			OmOrderAction provideOrderAction = null;
			ListSet childOAs = new TypedListSet(OmOrderAction.class);
			ListSetHolder childOAsH = new ListSetHolder(childOAs);

			moveOrderAction.getOMORDER_ACTION_CHILDsVal(false, childOAsH);
			childOAs = new ProtectableListSet(childOAsH.value);

			// Returns the first direct child of type PV, or null if there is none.
			Iterator orderActionIterator = childOAs.iterator();
			while (orderActionIterator.hasNext()) {
				OmOrderAction oa = (OmOrderAction) orderActionIterator.next();
				if (oa.getOrderTypeNameVal() == ActionTypeTP.PV) {
					provideOrderAction = oa;
					break;
				}
			} // end while

			return provideOrderAction;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	} // end of the method

	/** calculateCriteria wrapper */
	@Override
	public String calculateCriteria(ProcessObject p) {
		// p must be an OmOrderAction. Any other type throws ClassCastException here, outside the
		// overload's try block.
		return calculateCriteria((OmOrderAction) p);
	} // end of the method

	public String calculateDeliveryGroupCriteria(ProcessObject p) {
		return calculateDeliveryGroupCriteria((OmOrderAction) p);
	} // end of the method

	/** isValidForSynchronization wrapper */
	public boolean isValidForSynchronization(ProcessObject p) {
		// Same cast rule as calculateCriteria: a non-order-action p throws ClassCastException,
		// which is not caught.
		return isValidForSynchronization((OmOrderAction) p);
	} // end of the method

}
