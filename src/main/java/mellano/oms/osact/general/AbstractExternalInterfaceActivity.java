/*
 * Runs an automatic activity against an external interface in three stages, called in order by
 * run: collectData, then interfaceActivation, then analizRespond. collectData picks the order
 * actions to work on and can compute and filter their product configuration diffs.
 * interfaceActivation subscribes for async replies, calls the subclass interface and drives the
 * retry policy. analizRespond marks synchronized sync steps as done. The stages share relevantOAs
 * and productsConfigurationDiff and report through the two holders. A stage that fails sets both
 * holders and returns at once, so later stages do not run.
 */
package mellano.oms.osact.general;

import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.async.AsyncResponseManager;
import mellano.ofc.async.lib.SubscribeInput;
import mellano.ofc.async.lib.SubsriptionRole;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.ExecutionMode;
import mellano.oms.ahi.ahsynch.Criteria;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osproduct.IItemDiff;
import mellano.oms.osproduct.ItemDiff;
import mellano.oms.osproduct.ItemDiffBuilder;
import mellano.oms.osproduct.ProductDiff;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

abstract public class AbstractExternalInterfaceActivity extends
		AutomaticActivity implements AbstractBusinessObject {

	static public final String atch$AbstractExternalInterfaceActivity$PrimaryKey = "ObjName";
	/**
	 * Filled by calculateRelevantOAs, which appends to it. filterProducts later drops order
	 * actions whose diff is not relevant.
	 */
	protected List<OmOrderAction> relevantOAs = new ArrayList<OmOrderAction>();
	/**
	 * Handed to ActivityServices.handleRetryPolicy. While it is null, activateRetryPolicy pushes
	 * message 22 and returns an error.
	 */
	protected String retryPolicyID = null;
	/**
	 * Holds one diff per relevant order action. An order action whose diff implementor is null
	 * gets no entry.
	 */
	protected HashMap<OmOrderAction, ProductDiff> productsConfigurationDiff = new HashMap<OmOrderAction, ProductDiff>();
	protected HashMap<OmOrderAction, OmOrderAction> ancestorOAs = new HashMap<OmOrderAction, OmOrderAction>();
	/**
	 * When false, collectData skips the diff calculation, the updateProducts hook and filtering,
	 * so relevantOAs stays unfiltered.
	 */
	protected boolean isProductDiffNeeded = true;
	/**
	 * When true, interfaceActivation activates the retry policy after invokeInterface, whatever
	 * that call returned.
	 */
	protected boolean isRetryNeeded = false;

	/**
	 * @return the relevantOAs
	 */
	public List<OmOrderAction> getRelevantOAs() {
		// Returns the live list, so changes made by callers change what later stages see.
		return relevantOAs;
	}

	/**
	 * @return the retryPolicyID
	 */
	public String getRetryPolicyID() {
		return retryPolicyID;
	}

	/**
	 * @param retryPolicyID
	 *            the retryPolicyID to set
	 */
	public void setRetryPolicyID(String retryPolicyID) {
		this.retryPolicyID = retryPolicyID;
	}

	/**
	 * @return the productsConfigurationDiff
	 */
	public HashMap<OmOrderAction, ProductDiff> getProductsConfigurationDiff() {
		// Returns the live map, which filterProducts edits in place.
		return productsConfigurationDiff;
	}

	/**
	 * A stage that fails leaves the holders as it set them. Any exception thrown from any stage
	 * becomes Failure, not complete, and errorCN.
	 */
	@Override
	public ErrorCode run(BooleanHolder oCompleteActivity,
			ActivityCompletionStatusHolder oCompletionStatus) {
		try {

			ErrorCode oStatus = ErrorCode.successCN;
			// Defaults to success and complete, so each stage only has to overwrite the holders
			// when it fails.
			oCompletionStatus.value = ActivityCompletionStatusTP.Success;
			oCompleteActivity.value = true;

			// objects collector

			oStatus = collectData(oCompleteActivity, oCompletionStatus);

			if (oStatus != ErrorCode.successCN) {
				// object.value has been set with proper activity completion
				// status
				return oStatus;
			}

			// interface activator

			oStatus = interfaceActivation(oCompleteActivity, oCompletionStatus);

			if (oStatus != ErrorCode.successCN) {
				// object.value has been set with proper activity completion
				// status
				return oStatus;
			}
			// response analyzer

			oStatus = analizRespond(oCompleteActivity, oCompletionStatus);

			// activity completes by itself
			return oStatus;

		} catch (Exception e) {
			oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
			oCompleteActivity.value = false;
			return ErrorCode.errorCN;
		}
	}

	/*
	 * collects all relevant data
	 */
	public ErrorCode collectData(BooleanHolder oCompleteActivity,
			ActivityCompletionStatusHolder oCompletionStatus) {
		// calculateRelevantOAs must run first because the diffs are computed over relevantOAs.
		// When isProductDiffNeeded is false, the result is that call's status.
		ErrorCode oStatus = ErrorCode.successCN;

		oStatus = calculateRelevantOAs();
		if (oStatus != ErrorCode.successCN) {
			oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
			oCompleteActivity.value = false;
			return oStatus;
		}

		if (isProductDiffNeeded) {
			oStatus = calculateProductsConfigurationDiff();
			if (oStatus != ErrorCode.successCN) {
				oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
				oCompleteActivity.value = false;
				return oStatus;
			}

			// Runs before filterProducts, so any change an override makes to the diffs is seen by
			// the relevance check.
			updateProducts();

			// filter out PO with non effective diff
			filterProducts();

		}

		return oStatus;
	}

	/**
	 * Subscribing happens before the empty check. If filtering removed every order action,
	 * subscriptions are still made and the stage succeeds without calling the interface or
	 * stopping retries.
	 */
	public ErrorCode interfaceActivation(BooleanHolder oCompleteActivity,
			ActivityCompletionStatusHolder oCompletionStatus) {

		ErrorCode oStatus = ErrorCode.successCN;

		oStatus = subscribeToAsyncMecanism();
		if (oStatus != ErrorCode.successCN) {
			oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
			oCompleteActivity.value = false;
			// On failure it also raises an activity-failed exception with the fixed text below.
			createActivityFailedException(errorInAsyncMechanism);
			return oStatus;
		}

		if (Utils.isNullOrEmpty(getRelevantOAs())) {
			return ErrorCode.successCN;
		}

		// invoke activator interface
		oStatus = invokeInterface();

		// Runs before the status check, and its return value is ignored. A failed invocation can
		// therefore still activate retries.
		if (isRetryNeeded) {
			activateRetryPolicy();
		}

		if (oStatus != ErrorCode.successCN) {
			oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
			oCompleteActivity.value = false;
			return oStatus;
		}

		// Handle retry

		oStatus = stopRetryPolicy();
		return oStatus;

	}

	public ErrorCode analizRespond(BooleanHolder oCompleteActivity,
			ActivityCompletionStatusHolder oCompletionStatus) {
		// Marks the sync step of each synchronized order action as Success, keyed by order unit
		// id. The first failure returns at once and leaves later ones unmarked. A failure sets
		// the holders to Failure and not complete.
		if (isInAllSelectionSyncMode()) {

			for (Iterator iter = getSynchronizedProcessObjects().iterator(); iter.hasNext();) {
				OmOrderAction oa = (OmOrderAction) iter.next();
				ErrorCode res = setSyncStepCompletionStatus(
						oa.getOrderUnitIdVal(),
						ActivityCompletionStatusTP.Success);
				if (res != ErrorCode.successCN) {
					oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
					oCompleteActivity.value = false;
					return res;
				}
			}
		}

		return ErrorCode.successCN;
	}

	/**
	 * Returning null leaves the order action without a diff entry. filterProducts walks only the
	 * map, so such an order action stays in relevantOAs.
	 */
	protected abstract IItemDiff getItemDiffImplementorInstance(
			OmOrderAction oa);

	/**
	 * A null return means no subscriptions are made. It is called inside
	 * subscribeToAsyncMecanism's try, so exceptions become errorCN.
	 */
	protected abstract List<SubscribeInput> createSubscribeMessages();

	/**
	 * Activate Retry Policy if retry needed
	 */
	protected ErrorCode activateRetryPolicy() {

		if (retryPolicyID != null) {
			// Uses the activity itself together with the configured policy ID, and returns
			// whatever the service reports.
			ActivityServices activityServices = ActivityServices.getInstance();
			return activityServices.handleRetryPolicy(this, retryPolicyID);

		} else {
			IlMessage msg = new IlMessage(22);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Stops Retry Policy
	 */
	protected ErrorCode stopRetryPolicy() {
		// Only retried executions stop automatic retry. Any failure of stopAutomaticRetry is
		// reported as errorCN.
		if (getActivityExecutionModeVal() != ExecutionMode.firstTimeCN) {
			// relevant only in retry, stop retry if relevant.

			if (stopAutomaticRetry() != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
		}
		return ErrorCode.successCN;
	}

	/*
	 * selects all relevant order actions
	 */
	protected ErrorCode calculateRelevantOAs() {

		// In all-selection sync mode every synchronized process object is added. Otherwise only
		// this activity's own order action is added.
		if (isInAllSelectionSyncMode()) {
			// all synchronized order actions
			relevantOAs.addAll(getSynchronizedProcessObjects());
		} else {
			// no sync is required, only the current order action
			relevantOAs.add(getOrderAction());
		}

		// if there are no relevant order actions report an error
		if (relevantOAs.isEmpty()) {
			// The list is empty only when no synchronized objects were returned; message 842 is
			// pushed and the activity fails.
			IlMessage msg = new IlMessage(842);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}

	/*
	 * computes the product diff of each relevant order action
	 */
	protected ErrorCode calculateProductsConfigurationDiff() {

		// One holder is reused for all order actions and is checked after each getProductDiff
		// call. The first failure returns errorCN, and entries already stored for earlier order
		// actions stay in the map.
		ErrorCodeHolder iStatusH = new ErrorCodeHolder();

		for (OmOrderAction oa : relevantOAs) {
			IItemDiff itemDiffImplementor = getItemDiffImplementorInstance(oa);
			if (itemDiffImplementor != null) {
				ItemDiffBuilder itemDiffBuilder = createAndInitItemDiffBuilder(
						oa, itemDiffImplementor);
				ProductDiff productDiff = ItemDiff.getProductDiff(
						itemDiffBuilder, iStatusH);
				if (iStatusH.value == ErrorCode.successCN) {
					productsConfigurationDiff.put(oa, productDiff);
				} else {
					return ErrorCode.errorCN;
				}
			}
		}

		return ErrorCode.successCN;
	}

	protected ItemDiffBuilder createAndInitItemDiffBuilder(OmOrderAction oa,
			IItemDiff itemDiffImplementor) {
		// Compares the order action's related item recursively, including referenced dominants and
		// subordinates, and leaves proposals out.
		ItemDiffBuilder itemDiffBuilder = (ItemDiffBuilder) Factory
				.CreateAnon(ItemDiffBuilder.class);
		itemDiffBuilder.setCheckRecursively(true);
		itemDiffBuilder.setIncludeProposals(false);
		itemDiffBuilder.setItem(oa.getAPITEM_RELVal());
		itemDiffBuilder.setItemDiffInstance(itemDiffImplementor);
		itemDiffBuilder.setCheckReferencedDominants(true);
		itemDiffBuilder.setCheckReferencedSubordinates(true);
		return itemDiffBuilder;
	}

	/*
	 * hook for subclasses; does nothing by default
	 */
	protected void updateProducts() {
	}

	/*
	 * filter out order actions with no relevant diff
	 */
	protected void filterProducts() {
		// Removal goes through the iterator so the map can shrink during the walk. For example,
		// with diffs {A: relevant, B: not relevant}, the map ends as {A} and relevantOAs loses B.
		if (!productsConfigurationDiff.isEmpty()) {

			// Go over the diff list and handle instances that has no diffs
			Iterator itr_entry = productsConfigurationDiff.entrySet()
					.iterator();
			while (itr_entry.hasNext()) {
				Map.Entry entry = (Map.Entry) itr_entry.next();
				ProductDiff productDiff = (ProductDiff) entry.getValue();
				OmOrderAction orderAction = (OmOrderAction) entry.getKey();
				// Handle instance with no diff
				if (!productDiff.isRelevant()) {
					itr_entry.remove();
					relevantOAs.remove(orderAction);
				}
			}
		}
	}

	/**
	 * An exception from building or sending any subscription raises an activity-failed exception
	 * and returns errorCN. Subscriptions sent before the failing one are not undone.
	 */
	protected ErrorCode subscribeToAsyncMecanism() {
		try {
			List<SubscribeInput> subscInputList = createSubscribeMessages();
			if (subscInputList != null) {
				for (SubscribeInput subscInput : subscInputList) {
					AsyncResponseManager.getInstance().subscribeToAsyncMsgs(
							subscInput);
				}
			}
		} catch (Exception e) {
			createActivityFailedException(e);
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}
	
	/**
	 * Builds a sender-role subscription. The correlation ID is the order action's reference number
	 * and the sender ID is its order unit ID.
	 */
	public SubscribeInput createAndInitSubscribeMessageInput(OmOrderAction orderAction) {
		SubscribeInput subscInput = null;
		subscInput = (SubscribeInput) Factory
		.CreateAnon(SubscribeInput.class);
		subscInput.setCorrelationId(orderAction
				.getReferenceNumberVal());
		subscInput.setSenderId(orderAction
				.getOrderUnitIdVal());
		subscInput.setRole(SubsriptionRole.Sender);
		return subscInput;
	}

	/**
	 * Fixed text for the exception raised when subscribing fails.
	 */
	static final private String errorInAsyncMechanism = "The subscribe to Async mecanism did not complete successfully";

	/**
	 * Called only when relevantOAs is non-empty after filtering and subscribing has succeeded.
	 */
	abstract protected ErrorCode invokeInterface();

	/**
	 * @see mellano.oms.ahi.AutomaticActivity#calculateCriteria(mellano.ofc.process.ProcessObject)
	 */
	@Override
	public String calculateCriteria(ProcessObject processObject) {
		// The default implementation will get a criteria based on: Service
		// Required Date + Instalation Address Id + if the product is provisiong
		// required

		OmOrderAction orderAction = (OmOrderAction) processObject;
		// The parts are joined with no separator: date, installation address ID and provisioning
		// flag, followed by the order unit ID when Criteria.includeOrderId is set.
		String criteria = null;

		Date srd = orderAction.getServiceRequiredDateVal();
		String instalAddressId = orderAction.getAPITEM_RELVal()
				.getInstallationAddressIdVal();
		boolean isProvReq = orderAction.getAPITEM_RELVal()
				.getProductDefinition().getIsProvisioningRequiredVal();

		if (Criteria.includeOrderId) {
			criteria = Utils.strCast(srd) + Utils.strCast(instalAddressId)
					+ ApFilter.boolToString(isProvReq)
					+ Utils.strCast(orderAction.getorder().getorderUnitId());
		} else {
			criteria = Utils.strCast(srd) + Utils.strCast(instalAddressId)
					+ ApFilter.boolToString(isProvReq);
		}

		return criteria;
	}

	protected void createActivityFailedException(IlMessage msg) {
		// Resolves the message text in the session locale and raises it through the String
		// overload.
		createActivityFailedException(msg.getMessageDefinition().getMessageText(
				IlSession.getSession().getLocale()));
	}

	protected boolean isInAllSelectionSyncMode() {

		// Both conditions are needed: the activity must be marked synchronized and must also be a
		// SynchronizableSingleInst.
		return isMarkedAsSynchronized()
				&& this instanceof SynchronizableSingleInst;

	}
}
