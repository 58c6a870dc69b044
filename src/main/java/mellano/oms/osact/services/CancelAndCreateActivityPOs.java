/*
 * Runs the follow-up work an activity queued for after save, inside one session transaction: it
 * cancels the order actions listed for cancellation, creates cease and change order actions from
 * the activity's creation inputs, and then starts processes on related order actions if the
 * reference order action was among those cancelled. setActivity must be called before execution
 * because every step reads m_activity. Cancellation must run before creation because it sets
 * isToStartProcess, which creation passes to the creation services. Reason texts of non-fictitious
 * order actions are saved before cancellation and restored afterwards. Subclasses observe the
 * steps through empty hook methods.
 */
package mellano.oms.osact.services;

import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.ProcessObject;
import mellano.oms.ahi.Base;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.OfferProductReplaceIndicatorTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.exceptions.OmsDataNotFoundException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.npc.CreateCeaseOrderActionBase;
import mellano.oms.npc.CreateChangeOrderActionBase;
import mellano.oms.npc.CreateOrderActionInput;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.ocs.CancelOrderActionHolder;
import mellano.oms.ocs.CancelOrderServices;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.ocs.lib.OrderCancellationInput;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.PreviousOrderActionValType;
import mellano.oms.osact.foundation.SelectOfferBase;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CancelAndCreateActivityPOs extends InnerServiceBase {
	/**
	 * Walks the activity's creation inputs: CE inputs build a cease order action, PR inputs are
	 * skipped, and any other type builds a change order action. The first non-success status from
	 * a creation service is returned at once, which skips the remaining inputs and all
	 * post-processing. A null argument is replaced by a local set, so the caller then cannot see
	 * the created order actions.
	 */
	private ErrorCode createOAs(Set<OmOrderAction> createdOAs) {
		ErrorCode status = ErrorCode.successCN;
		boolean isOACreated = false;
		createdOAs = createdOAs == null ? new HashSet<OmOrderAction>()
				: createdOAs;
		for (CreateOrderActionInput input : m_activity
				.getInputToCreatePOAfterSave()) {
			// Set for every input, PR included, so handleSaveOAs still runs when only PR inputs
			// exist and the created set is empty.
			isOACreated = true;
			if (input.getOaTypeToCreate() == ActionTypeTP.CE) {
				createCeaseOA = m_activity.getServiceToCreateCeaseOA();
				// For the provide part of a move, the cease targets the item moved from, not the
				// input product.
				if (OaNameGroup.getInstance().isProvidePartOfMoveOA(
						input.getProduct().getOrderActionVal()
								.getOrderTypeNameVal())) {
					createCeaseOA.setProduct(input.getProduct()
							.getService_Move().getMovedFromItemVal()
							.getItemVal());
				} else {
					createCeaseOA.setProduct(input.getProduct());
				}
				createCeaseOA.setActivity(m_activity);
				createCeaseOA.setMainNode(input.getMainNode());
				createCeaseOA.setStartProcess(isToStartProcess);
				preCreateCeaseOrderActionHook();
				status = createCeaseOA.execute();
				postCreateCeaseOrderActionHook();
				if (status != ErrorCode.successCN) {
					return status;
				}
				OmOrderAction ceaseOA = createCeaseOA.getOrderAction();
				ceaseOA.setimplementedItems(input.getImplementedItemsList());
				ceaseOA.setReplacedOfferApIDVal(input.getOrderActionGroupID());
				// The stored value maps three ways: the NULL marker becomes null, the CURRENT_OA
				// marker becomes the new order action's own order unit ID, and any other string is
				// copied as it is. The value must be non-null because equals is called on it.
				if (input.getOrderActionIDBeforeReplaceOffer().equals(
						PreviousOrderActionValType.NULL.toString())) {
					ceaseOA.setOrderActionIDBeforeReplaceOfferVal(null);
				} else if (input.getOrderActionIDBeforeReplaceOffer().equals(
						PreviousOrderActionValType.CURRENT_OA.toString())) {
					ceaseOA.setOrderActionIDBeforeReplaceOfferVal(ceaseOA
							.getOrderUnitIdVal());
				} else {
					ceaseOA.setOrderActionIDBeforeReplaceOfferVal(input
							.getOrderActionIDBeforeReplaceOffer());
				}

				createdOAs.add(ceaseOA);
			} else if (input.getOaTypeToCreate() == ActionTypeTP.PR) {
			} else {
				NPCMainNode mainNode = input.getMainNode();
				createChangeOA = m_activity.getServiceToCreateChangeOA();

				createChangeOA.setActivity(m_activity);
				createChangeOA.setMainNode(mainNode);
				createChangeOA.setOldOfferApID(input.getOldOfferApID());
				createChangeOA.setOrderActionGroupID(input
						.getOrderActionGroupID());
				// The action type comes from the main node, not from the input's requested type.
				createChangeOA.setActionType(mainNode.getOaType());
				createChangeOA.setStartProcess(isToStartProcess);
				preCreateChangeOrderActionHook();
				status = createChangeOA.execute();
				postCreateChangeOrderActionHook();
				if (status != ErrorCode.successCN) {
					return status;
				}

				OmOrderAction orderAction = mainNode.getOrderAction();
				orderAction.setimplementedItems(input
						.getImplementedItemsList());

				Relation relationToOffer = mainNode.getRelationToOffer();
				// Attaches the new order action's item to the target offer, using the main node's
				// relation to that offer.
				input.getTargetOffer().getApOffer()
						.addProduct(orderAction.getAPITEM_RELVal(),
								relationToOffer);
				// The previous main item is normally the prior version of the node's item, but for
				// a move it is the item moved from. If that item is mandatory, light constraints
				// and dependencies are created against the old offer's products.
				ApItem prevMainItem = (ApItem) mainNode.getItemVal()
						.getPreviousVersion();
				if (OaNameGroup.getInstance().isMoveOA(mainNode.getOaType())) {
					prevMainItem = (ApItem) mainNode.getItemVal()
							.getService_Move().getMovedFromItemVal();
				}
				if (prevMainItem.isMandatory()) {
					List<ApItem> products = prevMainItem.getOffer()
							.getLastVersionOfProductsBeforeOfferReplaced();
					ApManager.createLightConstraintAndDependencyOnOA(
							orderAction, products);
				}

				if (input.getOrderActionIDBeforeReplaceOffer().equals(
						PreviousOrderActionValType.NULL.toString())) {
					mainNode.getOrderAction()
							.setOrderActionIDBeforeReplaceOfferVal(null);
				} else if (input.getOrderActionIDBeforeReplaceOffer().equals(
						PreviousOrderActionValType.CURRENT_OA.toString())) {
					mainNode.getOrderAction()
							.setOrderActionIDBeforeReplaceOfferVal(
									mainNode.getOrderAction()
											.getOrderUnitIdVal());
				} else {
					mainNode.getOrderAction()
							.setOrderActionIDBeforeReplaceOfferVal(
									input.getOrderActionIDBeforeReplaceOffer());
				}

				// Sets the skip-MRO flag only on a change whose pre-replace ID is set and differs
				// from its own order unit ID. With the CURRENT_OA marker the two IDs are equal, so
				// the flag stays unset.
				if (OaNameGroup.getInstance().isChangeOA(
						mainNode.getOaType())
						&& mainNode.getOrderAction()
								.getOrderActionIDBeforeReplaceOfferVal() != null
						&& !mainNode
								.getOrderAction()
								.getOrderActionIDBeforeReplaceOfferVal()
								.equals(mainNode.getOrderAction()
										.getOrderUnitIdVal())) {
					mainNode.getOrderAction().setisToSkipMRO(true);
				}

				createdOAs.add(mainNode.getOrderAction());
				// A configuration save failure pushes message 3009 onto the session message stack
				// but leaves status unchanged, so creation continues.
				try {
					mainNode.saveConfiguration();
				} catch (ApItemCreationException e) {
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getIlMessageStack().push(msg);
				}
			}
		}
		// Runs even when there are no inputs. The reserved list is cleared so the same nodes are
		// not marked HE again on a later run.
		if (m_activity instanceof SelectOfferBase) {
			SelectOfferBase sobActivity = (SelectOfferBase) m_activity;
			for (NPCMainNode mainNode : sobActivity
					.getReservedProductsToHandleAfterSave()) {
				mainNode.getOrderActionVal().setCancelAllowedVal(
						CancelAllowedTP.HE);
			}
			sobActivity.getReservedProductsToHandleAfterSave().clear();
		}
		if (isOACreated) {
			// Unless apply was pressed, each created order action gets a copy of the reference
			// order action's process. Lookup or usage exceptions are only printed, and the loop
			// continues.
			if (!m_activity.isApplyPressed()) {
				for (OmOrderAction createdOA : createdOAs) {
					try {
						InitialProcessService.getInstance().copyAndStartProcess(
								m_activity.getorderActionRef(), createdOA);
					} catch (OmsDataNotFoundException e) {
						e.printStackTrace();
					} catch (OmsInvalidUsageException e) {
						e.printStackTrace();
					}
				}
			}
			handleSaveOAs(createdOAs);
		}
		return status;
	}

	/**
	 * Every created order action is marked as having passed the select-offers step and forbids
	 * offer and product replacement. The reference order action's sync step is set to Success even
	 * when the set is empty.
	 */
	private void handleSaveOAs(Set<OmOrderAction> createdOAs) {
		for (OmOrderAction oa : createdOAs) {
			oa.setisPassedSelectOffersAndProductsActivity(true);
			oa.setOfferMustBeReplacedVal(OfferProductReplaceIndicatorTP.NotAllowed);
			oa.setProductMustBeReplacedVal(OfferProductReplaceIndicatorTP.NotAllowed);
			m_activity.setSyncStepCompletionStatus(oa.getOrderUnitIdVal(),
					ActivityCompletionStatusTP.Success);
		}
		m_activity.setSyncStepCompletionStatus(
				m_activity.getorderActionRef().getOrderUnitIdVal(),
				ActivityCompletionStatusTP.Success);
	}

	/**
	 * Fictitious order actions are cancelled immediately, one at a time, with status CA. All
	 * others are gathered into one batched cancellation request that also cancels dependents. A
	 * failed immediate cancel returns at once and leaves the rest of the list untouched.
	 */
	private ErrorCode cancelOAs() {
		ErrorCode status = ErrorCode.successCN;
		List<CancelOAInfo> oaToCancel = new ArrayList<CancelOAInfo>();
		for (ProcessObject procObj : m_activity
				.getProcessObjectsToCancelAfterSave()) {
			OmOrderAction oa = (OmOrderAction) procObj;
			// While creation inputs are pending, cancelling this order action must not cancel its
			// order. The flag is set back to true after both the immediate path and the batched
			// path.
			if (m_activity.getInputToCreatePOAfterSave() != null
					&& !(m_activity.getInputToCreatePOAfterSave().isEmpty())) {
				oa.setCancelOrderOnOACancellation(false);
			}

			oa.setReplacedOfferApIDVal(null);
			if (oa.getAPITEM_RELVal().isFictitious()) {
				CancelOrderActionHolder cancelOAServiceH = new CancelOrderActionHolder(
						null);
				status = CancelOrderAction.createObject(cancelOAServiceH);
				if (status != ErrorCode.successCN) {
					return status;
				}
				CancelOrderAction cancelOAService = cancelOAServiceH.value;
				status = cancelOAService.doImmediateCancel(
						OrderActionStatusTP.CA, oa, true, true);
				oa.setCancelOrderOnOACancellation(true);
				if (status != ErrorCode.successCN) {
					return status;
				}
			} else {
				CancelOAInfo cancelInfo = CancelOAInfo
						.createByOrderAction(oa, true);
				if (OaNameGroup.getInstance().isCeaseOA(
						oa.getOrderTypeNameVal())
						&& !oa.getAPITEM_RELVal().isMandatory()) {
					cancelInfo.setAllowCancelCeaseOfOptionalProdVal(m_activity
							.isAllowCancelCeaseOfOptionalProdVal(oa));
				}
				// Every batched cancellation uses the fixed reason code CREQ and a user text
				// naming the activity.
				cancelInfo.setCancelReasonVal("CREQ");
				cancelInfo.setCancelUserTextVal("Activity "
						+ m_activity.getLogicalName() + " internal decision");
				oaToCancel.add(cancelInfo);
			}
		}

		if (!oaToCancel.isEmpty()) {
			OrderCancellationInput input = OrderCancellationInput.create();
			input.setCancelOAInfos(oaToCancel);
			input.setAutocancelDependents(true);
			// Any exception becomes errorCN, but the flags are still restored and isToStartProcess
			// is still recomputed.
			try {
				CancelOrderServices.getInstance().orderCancellation(input);
			} catch (Exception e) {
				status = (ErrorCode.errorCN);
			}
			for (CancelOAInfo cancelInfo : (List<CancelOAInfo>) input.getCancelOAInfos()) {
				OmOrderAction.findAnyOrderActionByID(
						cancelInfo.getOrderActionIDVal())
						.setCancelOrderOnOACancellation(true);
			}
			// Recomputed only when a batch was sent. Otherwise the field keeps its earlier value,
			// which starts as false.
			isToStartProcess = checkIfTostartProcess();
		}

		return status;
	}

	public void setActivity(Base activity) {
		m_activity = activity;
	}

	@Override
	protected ErrorCode executeImpl() {
		ErrorCode status = ErrorCode.successCN;

		// Every return path below ends this transaction: with false on failure, with true only at
		// the end.
		IlSession.startTransaction();
		Map<String, String[]> saveReasons = new HashMap<String, String[]>();

		saveReasons(saveReasons);

		// If the session has no current activity, this one is installed for the cancellation and
		// the previous value, possibly null, is put back afterwards.
		Activity currentActivityOnSession = ((IlSession) IlSession
				.getCurrentSession()).getActivityVal();
		if (currentActivityOnSession == null) {
			((IlSession) IlSession.getCurrentSession())
					.setActivityVal(m_activity);
		}
		status = cancelOAs();
		postCancelOAsHook();
		((IlSession) IlSession.getCurrentSession())
				.setActivityVal(currentActivityOnSession);

		// Only errorCN aborts here. Any other non-success status from cancelOAs falls through to
		// the creation step.
		if (status == ErrorCode.errorCN) {
			IlSession.endTransaction(false);
			return status;
		}

		// An order action saved with free text x and reason ID y gets x and y back here.
		// Fictitious ones were never saved and are skipped.
		loadReasons(saveReasons);

		Set<OmOrderAction> orderActionsCreated = new HashSet<OmOrderAction>();
		status = createOAs(orderActionsCreated);
		postCreateOAsHook();
		if (status != ErrorCode.successCN) {
			IlSession.endTransaction(false);
			return status;
		}
		// Receives the created set, which startOAsOnCancelOfRefOA extends with the order's child
		// order actions.
		status = startOAsOnCancelOfRefOA(orderActionsCreated);
		if (status == ErrorCode.errorCN) {
			IlSession.endTransaction(false);
			return status;
		}

		IlSession.endTransaction(true);
		return ErrorCode.successCN;
	}

	/**
	 * reason[0] holds the free text and reason[1] the reason ID, in the order saveReasons stores
	 * them.
	 */
	private void loadReasons(Map<String, String[]> saveReasons) {
		String[] reason = null;
		for (ProcessObject procObj : m_activity
				.getProcessObjectsToCancelAfterSave()) {
			OmOrderAction oa = (OmOrderAction) procObj;
			if (!oa.getAPITEM_RELVal().isFictitious()) {
				reason = saveReasons.get(oa.getId());
				if (reason != null) {
					oa.setReasonFreeTextVal(reason[0]);
					oa.setReasonIdVal(reason[1]);
				}
			}
		}
	}

	private void saveReasons(Map<String, String[]> saveReasons) {
		for (ProcessObject procObj : m_activity
				.getProcessObjectsToCancelAfterSave()) {
			OmOrderAction oa = (OmOrderAction) procObj;
			if (!oa.getAPITEM_RELVal().isFictitious()) {
				saveReasons.put(oa.getId(), new String[] {
						oa.getReasonFreeTextVal(), oa.getReasonIdVal() });
			}
		}
	}

	/**
	 * Acts only when the reference order action was itself cancelled. It adds all child order
	 * actions of the reference's order to the set, then starts the process of each one not yet
	 * started, skipping the reference. It returns errorCN at the first missing process instance,
	 * and processes started before that point stay started.
	 */
	private ErrorCode startOAsOnCancelOfRefOA(
			Set<OmOrderAction> orderActionsCreated) {
		ErrorCode status = ErrorCode.successCN;
		boolean oaRefIsCancelled = m_activity
				.getProcessObjectsToCancelAfterSave().contains(
						m_activity.getorderActionRef());
		if (!oaRefIsCancelled) {
			return status;
		}
		orderActionsCreated.addAll(m_activity.getorderActionRef().getorder()
				.getChildProcessObjects());
		for (OmOrderAction relatedOA : orderActionsCreated) {
			if (m_activity.getorderActionRef() == relatedOA
					|| relatedOA.getIsProcessStarted()) {
				continue;
			}
			BaseProcInst procInst = ActivityManager.getInstance()
					.getProcessInstance(relatedOA.getcaseId(), false);
			if (procInst == null) {
				return ErrorCode.errorCN;
			}
			ActivityManager.getInstance().startProcess(procInst);
		}
		return status;
	}

	/**
	 * Returns true unless some child order action of the task's order is both started and not
	 * cancelled. For example, one started CA child plus one unstarted child gives true, while one
	 * started active child gives false.
	 */
	private boolean checkIfTostartProcess() {
		OmOrder order = null;
		OmOrderAction omoa = (OmOrderAction) m_activity.getTask()
				.getProcessObject();
		order = omoa.getOrderVal(false);
		boolean isAllOAsCancelled = true;
		for (OmOrderAction oa : (List<OmOrderAction>) order.getChildProcessObjects()) {
			if (oa.getOrderActionStatusVal() != OrderActionStatusTP.CA
					&& oa.getIsProcessStarted()) {
				isAllOAsCancelled = false;
				break;
			}
		}
		return isAllOAsCancelled;
	}

	public boolean isToStartProcess() {
		return isToStartProcess;
	}

	/**
	 * Holds the cease service last obtained from the activity; it is replaced for each CE input
	 * and is protected so the hooks can read it.
	 */
	protected CreateCeaseOrderActionBase createCeaseOA;

	/**
	 * Holds the change service last obtained from the activity for the current non-cease input.
	 */
	protected CreateChangeOrderActionBase createChangeOA;

	/**
	 * Set by cancelOAs and passed to each creation service as its start-process flag.
	 */
	protected boolean isToStartProcess = false;

	protected Base m_activity;

	/**
	 * Called right after cancellation, before the session activity is restored and before the
	 * status is checked.
	 */
	protected void postCancelOAsHook() {
	}

	/**
	 * Called after creation even when it failed, before the status is checked.
	 */
	protected void postCreateOAsHook() {
	}

	protected void preCreateCeaseOrderActionHook() {
	}

	protected void postCreateCeaseOrderActionHook() {
	}

	protected void preCreateChangeOrderActionHook() {
	}

	protected void postCreateChangeOrderActionHook() {
	}
}
