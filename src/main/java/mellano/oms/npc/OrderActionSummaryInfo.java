/*
 * Builds an order action's summary data: init loads the current product configuration tree (or
 * takes a preloaded one) and can sum its charges into totals on the main node. It also loads the
 * tree of the item's previous version, except for cancelled or provide-type actions. Finally it
 * groups the action's removed deposits by parent and fetches AR results for the ceased ones. The
 * setters must run before init, which needs orderAction set. Overrides of the load hooks read
 * isNowPrevHandled and loadConfiguration to tell which load is running, and calculateTotalsRec
 * adds every node's sums onto currentMainNode.
 */
package mellano.oms.npc;

import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.DiscountInfo;
import mellano.oms.omsinterface.TaxInfo;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osact.foundation.OrderSummaryActivity;
import mellano.oms.osact.foundation.RetrieveDepositResult;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.ArInterface;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PCInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * OrderActionSummaryInfo business class support: 1) order action info,
 * order summary activity info 2) order total summary info 3) previous version
 * info 4) removed deposits info 5) extension points
 * 
 */
public class OrderActionSummaryInfo {

	/**
	 * Must be set before init; it supplies the item, customer, action type and cancel flag used by
	 * both loads and by initDepositMaps.
	 */
	protected OmOrderAction orderAction;

	/**
	 * Optional; when null, init uses PCInitializer.activityNameForAPView as the activity name for
	 * both loads.
	 */
	protected OrderSummaryActivity activity;

	/**
	 * When set, init skips the current-version load, so loadConfiguration stays unset until a
	 * previous-version load runs.
	 */
	private NPCMainNode inputMainNode; // pre-loaded main node, used instead of loading

	protected NPCMainNode currentMainNode;

	/**
	 * Stays null unless init loads the previous version, which happens only for non-cancelled,
	 * non-provide order actions.
	 */
	protected NPCMainNode prevMainNode;

	/**
	 * Removed deposits in any state other than CA, keyed by dominant AP ID; filled by
	 * initDepositMaps.
	 */
	protected Map<String, List<ApDeposit>> ceasedDepositsByParentApID = new HashMap<String, List<ApDeposit>>();

	/**
	 * Removed deposits in state CA, keyed by dominant AP ID; these are never sent to AR.
	 */
	protected Map<String, List<ApDeposit>> cancelledDepositsByParentApID = new HashMap<String, List<ApDeposit>>();

	/**
	 * AR results for ceased deposits only, matched back to their deposit through the calculated
	 * deposit's external ID.
	 */
	protected Map<ApDeposit, RetrieveDepositResult> depositResults = new HashMap<ApDeposit, RetrieveDepositResult>();

	/**
	 * False while the current version loads and true while the previous version loads, so hook
	 * overrides can tell the two apart.
	 */
	protected boolean isNowPrevHandled = false;

	/**
	 * On the loading path, totals are summed only when this flag or OmHooks rules out quotation.
	 * On the preloaded path, only this flag decides.
	 */
	protected boolean isQuotationRequired = true;

	protected boolean initializeAttributeDisplayView = false;

	/**
	 * Holds the loader now in use; the previous-version load replaces it, so after init it refers
	 * to the last load run.
	 */
	protected LoadConfiguration loadConfiguration;

	public boolean isQuotationRequired() {
		return isQuotationRequired;
	}

	public void setQuotationRequired(boolean isQuotationRequired) {
		this.isQuotationRequired = isQuotationRequired;
	}

	public OmOrderAction getOrderAction() {
		return this.orderAction;
	}

	public NPCMainNode getCurrentMainNode() {
		return this.currentMainNode;
	}

	public NPCMainNode getPrevMainNode() {
		return this.prevMainNode;
	}

	public Map<String, List<ApDeposit>> getCancelledDepositsByParentApID() {
		return this.cancelledDepositsByParentApID;
	}

	public Map<String, List<ApDeposit>> getCeasedDepositsByParentApID() {
		return this.ceasedDepositsByParentApID;
	}

	public Map<ApDeposit, RetrieveDepositResult> getDepositResults() {
		return this.depositResults;
	}

	public void setActivity(OrderSummaryActivity activity) {
		this.activity = activity;
	}

	public void setOrderAction(OmOrderAction orderAction) {
		this.orderAction = orderAction;
	}

	public void setInitializeAttributeDisplayView(boolean val) {
		this.initializeAttributeDisplayView = val;
	}

	public void setInputMainNode(NPCMainNode mainNode) {
		this.inputMainNode = mainNode;
	}

	/**
	 * Returns the status of the last load executed, so when both loads run, the previous-version
	 * status is the one returned.
	 */
	public ErrorCode init() {

		ErrorCode status = ErrorCode.successCN;
		// extract activity name

		String activityName = null;
		if (activity != null) {
			activityName = activity.getLogicalName();
		} else {
			activityName = PCInitializer.activityNameForAPView;
		}


		// Quotation is needed only if the caller requires it and the OmHooks check for this order
		// action agrees.
		boolean needQuotation = this.isQuotationRequired
				&& OmHooks.doCallQuotationInOrderSummary(orderAction);

		MlCustomer mlCustomer = null;

		if (inputMainNode == null) {

			loadConfiguration = (LoadConfiguration) Factory
					.CreateAnon(LoadConfiguration.class);

			// load activity info

			loadConfiguration.setActivityName(activityName);

			// load order action content
			loadConfiguration.setOrderAction(this.orderAction);

			// The customer comes from the owner of the order action's item.
			mlCustomer = orderAction.getAPITEM_RELVal().getOwner()
					.getCustomer();
			loadConfiguration.setCustomer(mlCustomer);

			loadConfiguration.setOaType(orderAction.getOrderTypeNameVal());

			loadConfiguration.setProduct2OfferRelaiton(orderAction
					.getAPITEM_RELVal().getRootRelationVal());

			// The current load runs without quoting, irrelevant-deposit checks, temporary nodes or
			// inheritance.
			loadConfiguration.setQuoteOnLoad(false);
			loadConfiguration.setCheckIrrelevantDeposit(false);

			loadConfiguration.setRetrieveTemopraryNodes(false);

			loadConfiguration
					.setInitializeAttributeDisplayView(this.initializeAttributeDisplayView);

			loadConfiguration.setRunInheritance(false);

			// Set before the hooks run so that pre- and post-hooks see that the current version is
			// loading.
			this.isNowPrevHandled = false;

			this.preLoadConfigurationHook();

			status = loadConfiguration.execute();

			this.postLoadConfigurationHook();

			currentMainNode = loadConfiguration.getMainNode();

			// Without quotation, charge totals are summed from the charge infos of the whole
			// loaded tree.
			if (!needQuotation) {
				calculateTotalsRec(currentMainNode);
			}
		} else {
			currentMainNode = inputMainNode;
			// Only the flag is checked here; the OmHooks quotation check is not consulted for a
			// preloaded node.
			if (!this.isQuotationRequired) {
				calculateTotalsRec(currentMainNode);
			}
		}

		// load prevMainItem
		if (orderAction.isCancel() == BooleanValTP.FALSE
				&& !OaNameGroup.getInstance().isProvideOA(
						orderAction.getOrderTypeNameVal())) {

			// The previous version of the order action's item becomes the main item of the second
			// load.
			ApItem prevMainItem = (ApItem) orderAction.getAPITEM_RELVal()
					.getPreviousVersion();

			// The user marker stays set only for the previous-version load; the finally block
			// resets it even if the load throws.
			ApContext.setUser("loadPrevItem");

			try {

				loadConfiguration = (LoadConfiguration) Factory
						.CreateAnon(LoadConfiguration.class);

				// load activity info

				loadConfiguration.setActivityName(activityName);

				// An item in state OR is loaded in the context of its own order action, which is
				// also passed to the loader. Items in any other state use their own context and no
				// order action.
				if (prevMainItem.getVersionStateVal() == APStateTP.OR) {
					prevMainItem
							.setOrderActionContext(prevMainItem
									.getOrderActionVal());
				} else {
					prevMainItem.setOwnContext(true);
				}

				mlCustomer = prevMainItem.getOwner().getCustomer();
				loadConfiguration.setCustomer(mlCustomer);

				// The item's action type code is resolved to an ActionType through ActionTypeTP
				// and used as the load's order action type.
				ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def
						.findByCode(prevMainItem.getActionTypeVal().getCode());
				loadConfiguration.setOaType(actionType);

				if (prevMainItem.getVersionStateVal() == APStateTP.OR) {
					loadConfiguration.setOrderAction(prevMainItem
							.getOrderActionVal());
				}

				loadConfiguration.setProduct2OfferRelaiton(prevMainItem
						.getRootRelationVal());

				// Unlike the current load, the previous load turns off initiation rules and names
				// the main item explicitly.
				loadConfiguration.setActivateInitiationRules(false);

				loadConfiguration.setMainItem(prevMainItem);

				loadConfiguration
						.setInitializeAttributeDisplayView(this.initializeAttributeDisplayView);

				loadConfiguration.setRunInheritance(false);

				loadConfiguration.setQuoteOnLoad(false);

				this.isNowPrevHandled = true;

				this.preLoadConfigurationHook();

				status = loadConfiguration.execute();

				this.postLoadConfigurationHook();

				prevMainNode = loadConfiguration.getMainNode();

			} finally {
				ApContext.resetUser();
			}

		}

		// Runs after both loads on every path, including for cancelled order actions.
		initDepositMaps();

		return status;

	}

	/**
	 * Sorts the order action's removed deposits by state into the two parent-keyed maps, then asks
	 * AR about the ceased ones in a single call.
	 */
	private void initDepositMaps() {

		List<ApDeposit> removedDeposits = orderAction.getAPITEM_RELVal()
				.getService_Pricing()
				.getAllRemovedDepositsByOA(orderAction);

		List<CalculatedDeposit> deposits2CallAR = new ArrayList<CalculatedDeposit>();

		Map<String, ApDeposit> ceasedDepByExtID = new HashMap<String, ApDeposit>();

		for (ApDeposit dep : removedDeposits) {

			String parentApID = dep.getDominantApId();

			Map<String, List<ApDeposit>> map = null;

			// State CA goes to the cancelled map. Every other state is treated as ceased and also
			// queued for the AR call.
			if (dep.getVersionStateVal() == APStateTP.CA) {
				map = cancelledDepositsByParentApID;
			} else {

				map = ceasedDepositsByParentApID;

				deposits2CallAR.add(dep.getcalculatedDeposit());

				// Indexes ceased deposits by external ID so AR results can be matched back; a
				// repeated external ID keeps only the last deposit.
				ceasedDepByExtID.put(dep.getcalculatedDeposit()
						.getexternalID(), dep);

			}

			// Each parent's list is created on first use, so parents with no removed deposits have
			// no key.
			List<ApDeposit> l = map.get(parentApID);
			if (l == null) {
				l = new ArrayList<ApDeposit>();
				map.put(parentApID, l);
			}

			l.add(dep);

		}

		// AR is called only when at least one ceased deposit exists.
		if (!deposits2CallAR.isEmpty()) {
			List<RetrieveDepositResult> depositsFromAR = ArInterface
					.getArInstance().retrieveDepositService(deposits2CallAR,
							null);

			for (RetrieveDepositResult depRes : depositsFromAR) {

				ApDeposit dep = ceasedDepByExtID.get(depRes.getm_ExternalId());

				depositResults.put(dep, depRes);
			}

		}

	}

	/**
	 * Sums one node's one-time and recurring charges into local totals and adds them onto
	 * currentMainNode. Then it recurses into the node's children and removed children, so every
	 * node in the tree contributes once.
	 */
	private void calculateTotalsRec(NPCNode node) {

		double totalOC = 0.0;
		double totalOrigOC = 0.0;
		double totalRC = 0.0;
		double totalOverridenOC = 0.0;
		double discountTotalOC = 0.0;
		double taxTotalOC = 0.0;
		double discountTotalRC = 0.0;
		double taxTotalRC = 0.0;
		double proratedTotalRC = 0.0;
		double proratedDiscountTotalRC = 0.0;
		double proratedTaxTotalRC = 0.0;

		for (ChargeInfo ci : node.getChargeInfos()) {

			if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {

				totalOC += ci.getactualPriceAsDouble();

				totalOrigOC += ci.getoriginalPriceAsDouble();

				if (OverrideAmountTypeTP.FixAmount.getCode().equals(
						ci.getoverrideAmountType())) {
					// charge modified
					double chargeOverride = ci.getoriginalPriceAsDouble()
							- ci.getactualPriceAsDouble();
					totalOverridenOC += chargeOverride;
				}

				for (Object discountObj : ci.getDiscountInfo()) {
					DiscountInfo discount = (DiscountInfo) discountObj;
					discountTotalOC += discount.getdiscountAmountAsDouble();
					// Discounts are added to the discount total and to the one-time total; actual
					// 50 with one discount of 5 gives totalOC 55 and discountTotalOC 5.
					totalOC += discount.getdiscountAmountAsDouble();
					// discount tax calculation
					for (Object tax : discount.getTaxInfo()) {
						taxTotalOC += ((TaxInfo) tax).gettaxAmountAsDouble();
					}
				}

				for (Object tax : ci.getTaxInfo()) {
					taxTotalOC += ((TaxInfo) tax).gettaxAmountAsDouble();
				}
			} else if (ci.getchargeCodeType().equals(
					ChargeCodeTypeTP.Recurring.getCode())) {
				// Recurring charges follow the same pattern, also summing prorated discount and
				// tax amounts alongside the full ones.
				totalRC += ci.getactualPriceAsDouble();
				for (Object discountObj : ci.getDiscountInfo()) {
					DiscountInfo discount = (DiscountInfo) discountObj;
					discountTotalRC += discount.getdiscountAmountAsDouble();
					totalRC += discount.getdiscountAmountAsDouble();

					proratedDiscountTotalRC += discount
							.getproratedDiscountAmountAsDouble();

					// discount tax calculation
					for (Object tax : discount.getTaxInfo()) {
						taxTotalRC += ((TaxInfo) tax).gettaxAmountAsDouble();
						proratedTaxTotalRC += ((TaxInfo) tax)
								.getproratedTaxAmountAsDouble();
					}
				}

				for (Object tax : ci.getTaxInfo()) {
					taxTotalRC += ((TaxInfo) tax).gettaxAmountAsDouble();
					proratedTaxTotalRC += ((TaxInfo) tax)
							.getproratedTaxAmountAsDouble();
				}

				proratedTotalRC += ci.getproratedPriceAsDouble();

			}

		}

		// The prorated total also counts prorated discounts; a prorated price of 30 with a
		// prorated discount of 3 gives 33.
		proratedTotalRC += proratedDiscountTotalRC;

		// Deposit nodes add only their one-time actual and original sums to the deposit totals;
		// their recurring, tax, discount and override sums are dropped.
		if (node.isDeposit()) {
			currentMainNode.setDepositActualTotalAmount(currentMainNode
					.getDepositActualTotalAmount()
					+ totalOC);
			currentMainNode.setDepositOriginalTotalAmount(currentMainNode
					.getDepositOriginalTotalAmount()
					+ totalOrigOC);
		} else {

			// Each product figure is added onto the main node's running value, so totals build up
			// across the recursion.
			TotalCharges totalCharges = currentMainNode.getProductTotalCharges();

			totalCharges.settotalOCAsDouble(totalCharges.gettotalOCAsDouble()
					+ totalOC);
			totalCharges.settotalOverridedOCAsDouble(totalCharges
					.gettotalOverridedOCAsDouble()
					+ totalOverridenOC);
			totalCharges.settotalRCAsDouble(totalCharges.gettotalRCAsDouble()
					+ totalRC);
			totalCharges
					.setdiscountTotalOCAsDouble(totalCharges
							.getdiscountTotalOCAsDouble()
							+ discountTotalOC);
			totalCharges.settaxTotalOCAsDouble(totalCharges
					.gettaxTotalOCAsDouble()
					+ taxTotalOC);
			totalCharges
					.setdiscountTotalRCAsDouble(totalCharges
							.getdiscountTotalRCAsDouble()
							+ discountTotalRC);
			totalCharges.settaxTotalRCAsDouble(totalCharges
					.gettaxTotalRCAsDouble()
					+ taxTotalRC);
			totalCharges
					.setproratedDiscountTotalRCAsDouble(totalCharges
							.getproratedDiscountTotalRCAsDouble()
							+ proratedDiscountTotalRC);
			totalCharges
					.setproratedTaxTotalRCAsDouble(totalCharges
							.getproratedTaxTotalRCAsDouble()
							+ proratedTaxTotalRC);
			totalCharges.setproratedTotalRCAsDouble(totalCharges
					.getproratedTotalRCAsDouble()
					+ proratedTotalRC);

		}

		// extension point
		this.additionalToCalculateTotals(node);

		// Removed children are included, so charges of removed items also count toward the totals.
		List<NPCNode> allChildren = new ArrayList<NPCNode>();
		allChildren.addAll(node.getChildren());
		allChildren.addAll(node.getRemovedChildren());

		for (NPCNode childNode : allChildren) {
			calculateTotalsRec(childNode);

		}

	}

	/**
	 * Called once per node after that node's sums are added and before its children are visited;
	 * empty by default.
	 */
	protected void additionalToCalculateTotals(NPCNode node) {

	}

	/**
	 * this method functions as an extension point. Specific OrderSummary
	 * infrastructure will override it as needed in order to add additional
	 * functionality
	 */
	protected void preLoadConfigurationHook() {

	}

	/**
	 * this method functions as an extension point. Specific OrderSummary
	 * infrastructure will override it as needed in order to add additional
	 * functionality
	 */
	protected void postLoadConfigurationHook() {

	}

}
