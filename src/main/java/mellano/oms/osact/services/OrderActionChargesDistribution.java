/*
 * Builds, for one order action, the objects that decide which payer each charge of the product is
 * billed to, then lets callers fill default payers, check them against other order actions and
 * apply them. init resolves the customer and groups the relevant price plans by catalog item id.
 * It merges payers sent in the request with payers already ordered into one map keyed by catalog
 * item id or paying-purpose code. From that map it creates a BillingChargeDistribution for the
 * main payer, the primary event group, each payable price plan, each non-primary event group and,
 * when one-time charges exist outside price plans, one aggregate for them. Those objects sit in
 * the instance fields that populateDefaultPayers, resolveAndGetInvalidCharges,
 * isNoDistributionToBeDoneByUser and apply read, so init must run first, as the static factory
 * methods ensure.
 */
package mellano.oms.osact.services;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.DoubleHolder;
import mellano.ofc.process.Activity;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApDiscountInfo;
import mellano.oms.apbiz.ApEventGroup;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apbiz.ApTaxInfo;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.PayerPaymentCategoryTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.infra.domains.PaymentCategoryTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.NPCPricePlanNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.DiscountInfo;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.TaxInfo;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.DispPricePlanInfo;
import mellano.oms.osact.foundation.DistributePayments;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osmediation.MlPayer;
import mellano.oms.osproduct.ApTech;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderActionChargesDistribution
{
	private OmOrderAction orderAction = null;
	/**
	 * Keyed by the catalog item id of each payable price plan whose plan type is not PR; filled
	 * only by init.
	 */
	private HashMap<String, BillingChargeDistribution> recurringCharges = null;
	/**
	 * Keyed by the catalog item id of each non-primary event group of the relevant price plans;
	 * filled only by init.
	 */
	private HashMap<String, BillingChargeDistribution> ussageCharges = null;
	/**
	 * Set by init only when a payable price plan of type PR is met; stays null otherwise.
	 */
	private BillingChargeDistribution primaryPricePlanBillingChargeDistribution = null;
	/**
	 * Created for the primary event group, but init sets it back to null when a UC payer was
	 * supplied and resolved and not all items are enabled for distribution.
	 */
	private BillingChargeDistribution defaultUCBillingChargeDistribution = null;
	/**
	 * Aggregate for one-time charges not tied to any price plan; null unless init found such
	 * charges.
	 */
	private BillingChargeDistribution allOCs = null;
	/**
	 * Built only for products that are not group level, from the product's main payer and the MN
	 * entry of the payer map.
	 */
	private BillingChargeDistribution fictitiousForPrimaryPayer = null;
	/**
	 * Holds the distribution fields of the last payer seen whose payment category is PREPAID; each
	 * later prepaid payer replaces it.
	 */
	private DistributionFields productPrepaidDistributionFields = null;
	/**
	 * Created and executed in init only on the path that does not use the old NPC foundation; null
	 * otherwise.
	 */
	protected LoadConfiguration loadConfiguration;
	private boolean isDistrFromBilling;
	/**
	 * When not null, getGroupProductOrderedPayers takes its order unit ids from this list instead
	 * of the current activity.
	 */
	protected List<OmOrderAction> synchronizedOrderActions;
	private MlCustomer		customer;
	/**
	 * Copied from loadConfiguration right after it executes; null on the other paths of init.
	 */
	protected LoadConfiguration.BillingExecutionStatus billingExecutionStatus;
	
	public boolean isDistrFromBilling() {
		return isDistrFromBilling;
	}

	public void setDistrFromBilling(boolean isDistrFromBilling) {
		this.isDistrFromBilling = isDistrFromBilling;
	}

	public BillingChargeDistribution getAllOCs() {
		return allOCs;
	}

	public void setAllOCs(BillingChargeDistribution allOCs) {
		this.allOCs = allOCs;
	}

	public OmOrderAction getOrderAction() {
		return orderAction;
	}

	public void setOrderAction(OmOrderAction orderAction) {
		this.orderAction = orderAction;
	}

	public HashMap<String, BillingChargeDistribution> getRecurringCharges() {
		return recurringCharges;
	}

	public void setRecurringCharges(
			HashMap<String, BillingChargeDistribution> recurringCharges) {
		this.recurringCharges = recurringCharges;
	}

	public HashMap<String, BillingChargeDistribution> getUssageCharges() {
		return ussageCharges;
	}

	public void setUssageCharges(
			HashMap<String, BillingChargeDistribution> ussageCharges) {
		this.ussageCharges = ussageCharges;
	}

	public BillingChargeDistribution getDefaultUCBillingChargeDistribution() {
		return defaultUCBillingChargeDistribution;
	}

	public void setDefaultUCBillingChargeDistribution(
			BillingChargeDistribution defaultUCBillingChargeDistribution) {
		this.defaultUCBillingChargeDistribution = defaultUCBillingChargeDistribution;
	}

	public BillingChargeDistribution getPrimaryPricePlanBillingChargeDistribution() {
		return primaryPricePlanBillingChargeDistribution;
	}

	public void setPrimaryPricePlanBillingChargeDistribution(
			BillingChargeDistribution primaryPricePlanBillingChargeDistribution) {
		this.primaryPricePlanBillingChargeDistribution = primaryPricePlanBillingChargeDistribution;
	}

	public BillingChargeDistribution getFictitiousForPrimaryPayer() {
		return fictitiousForPrimaryPayer;
	}

	public void setFictitiousForPrimaryPayer(
			BillingChargeDistribution fictitiousForPrimaryPayer) {
		this.fictitiousForPrimaryPayer = fictitiousForPrimaryPayer;
	}

	public DistributionFields getProductPrepaidDistributionFields() {
		return productPrepaidDistributionFields;
	}

	public void setProductPrepaidDistributionFields(DistributionFields val) {
		productPrepaidDistributionFields = val;
	}
	
	
	public MlCustomer getCustomer() {
		return customer;
	}

	public void setCustomer(MlCustomer val) {
		customer = val;
	}

	/**
	 * Leaves every field null, and apply and resolveAndGetInvalidCharges iterate the charge maps
	 * without a null check, so an instance made here needs init before use.
	 */
	public OrderActionChargesDistribution() 
	{				
	}
	
	/**
	 * Passes no synchronized order actions, so a group-level product takes its order action list
	 * from the session activity.
	 */
	public static OrderActionChargesDistribution createOrderActionChargesDistribution(OmOrderAction orderAction, List oaPricePlans)
	{
		return createOrderActionChargesDistribution(orderAction, oaPricePlans, null);
	}
	
	/**
	 * Creates the instance through Factory.CreateAnon instead of new and runs init on it, so the
	 * object returned already holds all its distributions.
	 */
	public static OrderActionChargesDistribution createOrderActionChargesDistribution(OmOrderAction orderAction, List oaPricePlans, List<OmOrderAction> synchronizedOAs)
	{
	    OrderActionChargesDistribution oacd = (OrderActionChargesDistribution)Factory.CreateAnon(OrderActionChargesDistribution.class);
		oacd.init(orderAction, oaPricePlans, synchronizedOAs);
	    return oacd;
	}
	
	/**
	 * Stores synchronizedOAs before delegating because init may call getGroupProductOrderedPayers,
	 * which reads the field.
	 */
	protected void init(OmOrderAction orderAction, List oaPricePlans, List<OmOrderAction> synchronizedOAs)
	{
		synchronizedOrderActions = synchronizedOAs;
		init(orderAction, oaPricePlans);
	}

	protected void init(OmOrderAction orderAction, List oaPricePlans)
	{
		setOrderAction(orderAction);
		String customerID = getOrderAction().getCustomerIdVal();

		String rootCustomerID = getOrderAction().getorder().getrootCustomerIdVal();
		
		// When the order action belongs to the root customer itself, the root id is passed as null
		// to the customer lookup.
		if (customerID.equals(rootCustomerID)) {
			rootCustomerID = null;
		}
		MlCustomer cust = MlCustomer.GetCustomerByIDs(customerID, rootCustomerID, null, null);
		setCustomer(cust);
		
		// Fresh maps for every init; the loop over relevant price plans below fills them.
		setRecurringCharges(new HashMap<String, BillingChargeDistribution>());
		setUssageCharges(new HashMap<String, BillingChargeDistribution>());
		
		HashMap<String, RelevantPricePlansWithDelegate> relevantPricePlans = new HashMap<String, RelevantPricePlansWithDelegate>();
		List<ApPricePlan> otherOrderedPPs = new ArrayList<ApPricePlan>();
		// Fills both collections: relevant price plans grouped by catalog item id, and ordered
		// price plans that are not relevant, used for the subscriber-level payer lookup.
		getRelevantPricePlans(relevantPricePlans, otherOrderedPPs);
		
		ApTech product = (ApTech)orderAction.getAPITEM_RELVal();
		ProductLevelTP.ProductLevel productLevel = product.getProductDefinition().getproductLevelVal();

		HashMap<String, DistributionFields> orderedPayersMap = null;
		// Group-level products take ordered payers from a native query; other products read the OR
		// payer assigned to price plans ordered by other order actions.
		boolean isGroupLevel = (productLevel == ProductLevelTP.GROUP);
		if (isGroupLevel) {
			orderedPayersMap = getGroupProductOrderedPayers();
		}
		else {
			orderedPayersMap = getSubscriberProductOrderedPayers(otherOrderedPPs);
		}
		
		// this HashMap will contain distribution payers (from the request) and ordering payers (from DB) with low priority
		// USAGE: (payer for cid xxx would be payerInfoMap.get("xxx"))
		HashMap<String, DistributionFields> payerInfoMap = mapDistributionFieldsByCID(oaPricePlans, product, orderedPayersMap);
		ApPricePlan primaryPP = product.getPrimaryPricePlan();
		
		// No primary event group when the product has no primary price plan; every later test on
		// primaryEG then fails.
		ApEventGroup primaryEG = primaryPP != null ? primaryPP.getPrimaryEventGroup() : null;
		
		ActionTypeTP.ActionType actionType = getOrderAction().getOrderTypeNameVal();
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();
		
		// When true, every doDisabled below is false, so items that already have a payer stay open
		// for distribution.
		boolean enableAllItems4Distribution = isAllPPsAreRelevant() || oaNameGroup.isProvidePartOfMoveOA(actionType) || oaNameGroup.isProvidePartOfMigrateOA(actionType);
		
		if (!isGroupLevel)
		{
			DistributionFields df = payerInfoMap.get(PayingPurposeTP.MN.getCode());
			// Weight 1 and never disabled; the fields looked up under the MN code may be null.
			setFictitiousForPrimaryPayer(BillingChargeDistribution.createBillingChargeDistribution(product.getMainPayer(), this, PayingPurposeTP.MN, df, 1, false));
			// The default payer distribution is updated only when the request or an ordered payer
			// gave an explicit charge-to id for MN.
			if (df != null && df.getchargeToID() != null)
				getFictitiousForPrimaryPayer().updateDefaultPayerDistribution();
		}
		
		if (primaryEG != null)
		{		
			DistributionFields df = payerInfoMap.get(PayingPurposeTP.UC.getCode());
			List<ApEventGroup> relatedEGs = new ArrayList<ApEventGroup>();
			relatedEGs.add(primaryEG);		
			// Disabled when a payer is already mapped under the event group's own catalog item id
			// and not all items are enabled; for example, a map holding that cid during a plain
			// provide gives true.
			boolean doDisabled = (!enableAllItems4Distribution && payerInfoMap.containsKey(primaryEG.getCatalogItemIdVal()));
			setDefaultUCBillingChargeDistribution(BillingChargeDistribution.createBillingChargeDistribution(primaryEG, relatedEGs, this, df, 1, doDisabled));

			// A UC payer that was supplied and resolved becomes the default payer distribution;
			// without the all-items flag the object is then dropped, so resolve, apply and
			// populateDefaultPayers skip it.
			if (df != null && df.getchargeToID() != null && getDefaultUCBillingChargeDistribution().getChargeToID() != null) {
				getDefaultUCBillingChargeDistribution().updateDefaultPayerDistribution();
				if (!enableAllItems4Distribution)
					setDefaultUCBillingChargeDistribution(null);
			}
		}		
		
		double totalOCNotRelatedToPP = 0;
		double taxTotal = 0;
		boolean doCreateAllOC = false;
		Map<String, PricePlan> pricePlansByApID = null;
		Map<String, NPCPricePlanNode> npcPricePlanNodesByApID = null;
		// One-time charge totals come from one of three places: the order action's current quote
		// when it was updated, otherwise an external quote or a LoadConfiguration run, and none at
		// all for a cancelled first version.
		if (getOrderAction().getisCurrentQuoteUpdated() == true) {
			List notRelatedCharges = new ArrayList();
			// Only the second list, the charges not related to a price plan, is kept; the other
			// two lists are discarded.
			getOrderAction().getAPITEM_RELVal().getAllChargeInfosAndPricePlansByOA(new ArrayList<>(), notRelatedCharges, new ArrayList<>(), getOrderAction());
			if ( !notRelatedCharges.isEmpty() )
			{
				doCreateAllOC = true;
				Iterator it = notRelatedCharges.iterator();
				while (it.hasNext())
				{
					ApChargeInfo ci = (ApChargeInfo)it.next();
					// Each charge adds its actual price to the total and its own and its
					// discounts' taxes to the tax total; for example, charges of 10.0 and 5.5 give
					// a total of 15.5.
					totalOCNotRelatedToPP += ci.getActualPriceVal();
					taxTotal += getTaxes(ci);
				}
			}
		}
		else if (getOrderAction().isCancel() == BooleanValTP.FALSE || getOrderAction().getAPITEM_RELVal().isFirstVersion() == false)
		{
			DoubleHolder totalNotRelatedOCsH = new DoubleHolder(0);
			DoubleHolder totalTaxNotRelatedOCsH = new DoubleHolder(0);
			BooleanHolder existNotRelatedOCsH = new BooleanHolder(false);

			// The old NPC foundation maps the customer into a dynamic Customer, gets a quote for
			// the order action and walks the returned product.
			if (Initializer.isOldNPCFoundation()) {
				Customer dynCustomer = new Customer();
				DataMapper.map(IlSession.getSession(), customer, dynCustomer);
				ObjectHolder billingExceptionHolder = new ObjectHolder(null);
				DynamicProduct dynProd = ExternalQuotationServices.getInstance().getQuote(getOrderAction(), dynCustomer, billingExceptionHolder, false);				
				pricePlansByApID = new HashMap<String, PricePlan>();
				getInfoForPricePlansAndNotRelatedOCs(dynProd, existNotRelatedOCsH, totalNotRelatedOCsH, totalTaxNotRelatedOCsH, pricePlansByApID);
			}
			else {
				// The configuration is loaded for this order action with initiation rules and the
				// attribute display view turned off, and the activity name is set only when the
				// session has an activity.
				loadConfiguration = (LoadConfiguration)Factory.CreateAnon(LoadConfiguration.class);
				loadConfiguration.setOrderAction(orderAction);
				loadConfiguration.setOrder(orderAction.getorder());
				loadConfiguration.setOaType(orderAction.getOrderTypeNameVal());
				loadConfiguration.setProduct2OfferRelaiton(orderAction.getAPITEM_RELVal().getRootRelationVal());
				loadConfiguration.setActivateInitiationRules(false);
				Activity activity = IlSession.getSession().getActivityVal();
				if (activity != null) {
					loadConfiguration.setActivityName(activity.getLogicalName());
				}
	
				loadConfiguration.setCustomer(customer);
				loadConfiguration.setInitializeAttributeDisplayView(false);
				loadConfiguration.execute();
				billingExecutionStatus = loadConfiguration.getBillingExecutionStatus();
				
				// Price plan nodes found while walking are stored by AP id and later handed to
				// each price plan distribution.
				npcPricePlanNodesByApID = new HashMap<String, NPCPricePlanNode>();
				NPCComponentNode npcComponentNode = loadConfiguration.getMainNode();
				getInfoForPricePlansAndNotRelatedOCs(npcComponentNode, existNotRelatedOCsH, totalNotRelatedOCsH, totalTaxNotRelatedOCsH, npcPricePlanNodesByApID);
			}

			// Copies the holder values so the OC aggregate below uses the same totals whichever
			// path filled them.
			totalOCNotRelatedToPP = totalNotRelatedOCsH.value;
			taxTotal = totalTaxNotRelatedOCsH.value;

			doCreateAllOC = existNotRelatedOCsH.value;
		}
		
		// One pass per catalog item id group: the delegate price plan gives payability, type and
		// event groups, and the whole group is passed along as related price plans.
		for (RelevantPricePlansWithDelegate rppwd : relevantPricePlans.values()) {
			ApPricePlan pricePlan = rppwd.getDelegate();
			List<ApPricePlan> relatedPPs = rppwd.getPricePlans();
				
			boolean doDisabled = (!enableAllItems4Distribution && payerInfoMap.containsKey(pricePlan.getCatalogItemIdVal()));

			// Only payable price plans get a recurring distribution; event groups are still
			// handled below either way.
			if (pricePlan.getPcPricePlans().getIsPayableVal())
			{			
				// For a cid without its own payer entry this falls back to an empty entry at group
				// level or to the OR entry otherwise.
				DistributionFields ppDistributionFields = getDistributionFields(payerInfoMap, pricePlan.getCatalogItemIdVal(), PayingPurposeTP.OR, isGroupLevel);
				
				BillingChargeDistribution.CreateBCDInputForPP createBcdInput = new BillingChargeDistribution.CreateBCDInputForPP(pricePlan, relatedPPs, this, ppDistributionFields);
				createBcdInput.setDoDisable(doDisabled);
				createBcdInput.setPricePlansByApID(pricePlansByApID);
				createBcdInput.setNpcPricePlanNodesByApID(npcPricePlanNodesByApID);
				BillingChargeDistribution ppBillingCharge = BillingChargeDistribution.createBillingChargeDistribution(createBcdInput);
				// With no payer resolved, the charge type is copied from the primary event group's
				// payment category by code, unless that category is BOTH.
				if (ppBillingCharge.getChargeToID() == null && primaryEG != null && primaryEG.getPcEventGroup().getpaymentCategoryVal() != PaymentCategoryTP.BOTH) {
					ppBillingCharge.setChargeToType((PayerPaymentCategoryTP.PayerPaymentCategory)PayerPaymentCategoryTP.def.findByCode(primaryEG.getPcEventGroup().getpaymentCategoryVal().getCode()));
				}
				// A PR price plan goes to the primary field, so only one primary distribution is
				// kept; every other type is stored by catalog item id.
				if (pricePlan.getPcPricePlans().getPricePlanTypeVal() == PlanTypeTP.PR) {
					setPrimaryPricePlanBillingChargeDistribution(ppBillingCharge);
				}
				else {
					getRecurringCharges().put(pricePlan.getCatalogItemIdVal(), ppBillingCharge);
				}
			}
			
			// Event groups are taken from the delegate only; groups with none skip the usage step.
			List egis = pricePlan.getEventGroups(null);

			if (egis == null || egis.isEmpty())
				continue;
			
			// fill help map from cid to list of the event groups with same cid to enable calculation of the total OC for each event group
			HashMap<String, List<ApEventGroup>> eventGroupsByCIDMap = new HashMap<String, List<ApEventGroup>>();
			// Gathers event groups from every price plan of the group, so each usage distribution
			// sees all event groups that share its catalog item id.
			for(ApPricePlan curPP : relatedPPs) {
				List curEGLists = curPP.getEventGroups(null);
				Iterator it = curEGLists.iterator();
				while (it.hasNext()) {
					ApEventGroup curEG = (ApEventGroup )it.next();
					String cid = curEG.getCatalogItemIdVal();
					List<ApEventGroup> egsWithSameCid = eventGroupsByCIDMap.get(cid);
					if (egsWithSameCid == null) {
						egsWithSameCid = new ArrayList<ApEventGroup>();
					}
					egsWithSameCid.add(curEG);
					eventGroupsByCIDMap.put(cid, egsWithSameCid);
				}
			}

			Iterator egit = egis.iterator();
			while (egit.hasNext())
			{
				ApEventGroup eventGroup = (ApEventGroup)egit.next();
				doDisabled = (!enableAllItems4Distribution && payerInfoMap.containsKey(eventGroup.getCatalogItemIdVal()));
				// Primary event groups are skipped here because the default UC distribution
				// already covers them.
				if (eventGroup.getPcEventGroup().getisPrimaryVal() == false)
				{
					String cid = eventGroup.getCatalogItemIdVal();
					List<ApEventGroup> relatedEGs = eventGroupsByCIDMap.get(cid);
					DistributionFields egDistributionFields = getDistributionFields(payerInfoMap, eventGroup.getCatalogItemIdVal(), PayingPurposeTP.UC, isGroupLevel);
					BillingChargeDistribution egBillingCharge = BillingChargeDistribution.createBillingChargeDistribution(eventGroup, relatedEGs, this, egDistributionFields, 1, doDisabled);
					// The charge type is copied from the primary event group only when this event
					// group allows BOTH categories and the primary one does not.
					if (egBillingCharge.getChargeToID() == null && primaryEG != null && primaryEG.getPcEventGroup().getpaymentCategoryVal() != PaymentCategoryTP.BOTH
							&& eventGroup.getPcEventGroup().getpaymentCategoryVal() == PaymentCategoryTP.BOTH) {
						egBillingCharge.setChargeToType((PayerPaymentCategoryTP.PayerPaymentCategory)PayerPaymentCategoryTP.def.findByCode(primaryEG.getPcEventGroup().getpaymentCategoryVal().getCode()));
					}
					// Event groups of the delegate that share a catalog item id map to one key, so
					// the last one created is kept.
					getUssageCharges().put(eventGroup.getCatalogItemIdVal(), egBillingCharge);
				}
			}
		}
		
		if ( doCreateAllOC ) 
		{
			// The OC aggregate uses the payer assigned to the product for OC and the OC entry of
			// the payer map, with weight 1 and never disabled.
			setAllOCs(BillingChargeDistribution.createBillingChargeDistribution(product.getAssignedPayer(PayingPurposeTP.OC), this, PayingPurposeTP.OC, payerInfoMap.get(PayingPurposeTP.OC.getCode()), 1, false));
			if (allOCs.getChargeToID() == null && primaryEG != null && primaryEG.getPcEventGroup().getpaymentCategoryVal() != PaymentCategoryTP.BOTH) {
				getAllOCs().setChargeToType((PayerPaymentCategoryTP.PayerPaymentCategory)PayerPaymentCategoryTP.def.findByCode(primaryEG.getPcEventGroup().getpaymentCategoryVal().getCode()));
			}
			// Totals are set after creation, so the aggregate carries the sums gathered above, not
			// values derived from its payer.
			getAllOCs().setTotalOC(totalOCNotRelatedToPP);
			getAllOCs().setTaxTotalOC(taxTotal);
			
			
		}
	}
	
	/**
	 * Walks a quoted component tree: each component adds its charge prices and taxes to the
	 * holders and sets the exists flag, records its price plans by AP id when that id is not
	 * empty, and recurses only into child components that have a non-empty AP id.
	 */
	private void getInfoForPricePlansAndNotRelatedOCs(Component component, BooleanHolder existNotRelatedOCsH, DoubleHolder totalNotRelatedOCsH,	DoubleHolder totalTaxNotRelatedOCsH, Map<String, PricePlan> pricePlansByApID) {
		for (Object object : component.getChargeInfo()) {
			ChargeInfo ci = (ChargeInfo)object;
			totalNotRelatedOCsH.value += ci.getactualPriceAsDouble();
			addTaxes(totalTaxNotRelatedOCsH, ci);
			existNotRelatedOCsH.value = true;
		}
		for (Object object : component.getPricePlan()) {
			PricePlan pp = (PricePlan)object;
			String apID = pp.getapID();
			if (apID != null && apID.length() > 0) {
				pricePlansByApID.put(apID, pp);
			}
		}
		for (Object object : component.getComponent()) {
			Component childCmp = (Component)object;
			String apID = childCmp.getAPID();
			if (apID != null && apID.length() > 0) {
				getInfoForPricePlansAndNotRelatedOCs(childCmp, existNotRelatedOCsH, totalNotRelatedOCsH, totalTaxNotRelatedOCsH, pricePlansByApID);
			}
		}		
	}

	/**
	 * Adds the taxes of every discount of the charge and then the charge's own taxes; null lists
	 * are skipped, so a charge without tax data adds 0.
	 */
	private void addTaxes(DoubleHolder totalTaxNotRelatedOCsH, ChargeInfo ci) {
		if (ci.getDiscountInfo() != null) {
			for (Object discountObj : ci.getDiscountInfo()) {
				DiscountInfo discount = (DiscountInfo)discountObj;
				if (discount.getTaxInfo() != null) {
					for (Object tax : discount.getTaxInfo()) {
						totalTaxNotRelatedOCsH.value += ((TaxInfo)tax).gettaxAmountAsDouble();
					}
				}
			}
		}
		if (ci.getTaxInfo() != null) {
			for (Object tax : ci.getTaxInfo()) {
				totalTaxNotRelatedOCsH.value += ((TaxInfo)tax).gettaxAmountAsDouble();
			}
		}
	}

	
	
	/**
	 * Same sum as addTaxes but for a stored charge: its own taxes plus those of each discount,
	 * null or empty lists adding nothing; for example, a tax of 2.0 plus a discount tax of 0.5
	 * returns 2.5.
	 */
	private double getTaxes(ApChargeInfo ci) {
		double taxTotal = 0.0;
		if ( ci.getAllTaxes() != null && !ci.getAllTaxes().isEmpty())
		{
			for (ApTaxInfo tax : ci.getAllTaxes())
			{
				taxTotal += tax.getTaxAmountVal();
			}	
		}
		if ( ci.getDiscountsVal() != null && !ci.getDiscountsVal().isEmpty() )
		{
			for (ApDiscountInfo discount : ci.getDiscountsVal())
			{
				if ( discount.getAllTaxes() != null && !discount.getAllTaxes().isEmpty() )
				{
					for (ApTaxInfo tax : discount.getAllTaxes() )
					{
						taxTotal += tax.getTaxAmountVal();
					}
				}
			}
		}
		return taxTotal;
	}
	
	/**
	 * Walks a configuration tree: component and charge code nodes add their charges and taxes,
	 * setting the exists flag only when they hold charges, components recurse into getChildren,
	 * and price plan nodes are stored by AP id.
	 */
	private void getInfoForPricePlansAndNotRelatedOCs(NPCNode npcNode, BooleanHolder existNotRelatedOCsH, DoubleHolder totalNotRelatedOCsH,	DoubleHolder totalTaxNotRelatedOCsH, Map<String, NPCPricePlanNode> npcPricePlanNodesByApID) {
		if (npcNode.isComponent() || npcNode.isChargeCode()) {
			if (!npcNode.getChargeInfos().isEmpty()) {
				existNotRelatedOCsH.value = true;
				for (ChargeInfo ci : npcNode.getChargeInfos()) {
					totalNotRelatedOCsH.value += ci.getactualPriceAsDouble();
					addTaxes(totalTaxNotRelatedOCsH, ci);
				}
			}
			if (npcNode.isComponent()) {
				List<NPCNode> allChildren = new ArrayList<NPCNode>();
				allChildren.addAll(npcNode.getChildren());
				allChildren.addAll(npcNode.getRemovedChildren());
				for(NPCNode childNode : npcNode.getChildren()) {
					getInfoForPricePlansAndNotRelatedOCs(childNode, existNotRelatedOCsH, totalNotRelatedOCsH, totalTaxNotRelatedOCsH, npcPricePlanNodesByApID);
				}
			}
		}
		else if (npcNode.isPricePlan()) {
			// Unlike the Component variant, the AP id is stored without checking that it is
			// present.
			String apID = npcNode.getAPId();
			npcPricePlanNodesByApID.put(apID, (NPCPricePlanNode)npcNode);
		}
	}

	
	/**
	 * Maps the catalog item id of each price plan ordered by another order action to the OR payer
	 * assigned to it; a later price plan with the same cid replaces the earlier one, and price
	 * plans without such a payer are left out.
	 */
	private HashMap<String, DistributionFields> getSubscriberProductOrderedPayers(List<ApPricePlan> orderedPPsFromOtherOAs) {
		HashMap<String, DistributionFields> orderPayersMap = new HashMap<String, DistributionFields>();
		// The user context is set before the loop and reset after it, around the payer reads that
		// run under each price plan's own order action context.
		ApContext.setUser("getSubscriberProductOrderedPayers");
		for (ApPricePlan pp : orderedPPsFromOtherOAs) {
			String cid = pp.getCatalogItemIdVal();
			if (!orderedPPsFromOtherOAs.contains(cid)) {
				// Switches the price plan to its own order action so the payer read next belongs
				// to that order action.
				pp.setOrderActionContext(pp.getOrderActionVal());
				ApPayerReference payer = pp.getAssignedPayer(PayingPurposeTP.OR);
				if (payer != null) {
					DistributionFields df = DistributionFields.createDistributionFields(payer);
					orderPayersMap.put(cid, df);
				}
			}
		}
		ApContext.resetUser();
		return orderPayersMap;
	}

	/**
	 * Name of the stored native query that returns DistributionFields rows for group-level
	 * products.
	 */
	private static final String getGroupProductOrderedPayersQueryName = "PayerByCID";
	/**
	 * Runs the stored query with the order unit id, customer id, a parenthesised list of order
	 * unit ids and, when available, a partition key, then keeps the first row for each catalog
	 * item id; on a failed lookup or execution it pushes a message and returns null.
	 */
	private HashMap<String, DistributionFields> getGroupProductOrderedPayers() {
		NativeQuery query = null;
		IlQueryHolder queryH = new IlQueryHolder(query);
		ErrorCode status = IlQuery.getTheQuery(getGroupProductOrderedPayersQueryName, queryH);
        if (status != ErrorCode.successCN) 
        {
            IlMessage msg = new IlMessage(3100, "PayerByCID");
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return null;
        }
		
        query = (NativeQuery)queryH.value;

        query.addParameter(orderAction.getOrderUnitIdVal());
        query.addParameter(orderAction.getCustomerIdVal());
        
        // Builds the list as one text parameter; for order unit ids 11 and 12 it becomes
        // "(11,12)", and an empty list gives "()".
        StringBuffer orderActionIDs = new StringBuffer();
		orderActionIDs.append("(");

		List<OmOrderAction> orderActions = null;
		if (synchronizedOrderActions != null) {
			orderActions = synchronizedOrderActions;
		}
		else {
			// Without synchronized order actions the session activity must be a
			// DistributePayments, since it is cast to that type here.
			DistributePayments activity = (DistributePayments)IlSession.getSession().getActivityVal();
			orderActions = activity.getOrderActions4Distribution();
		}
		boolean isFirst = true;
		for(OmOrderAction oa : orderActions) {
			if (!isFirst){
				orderActionIDs.append(",");
			}
			orderActionIDs.append(oa.getOrderUnitIdVal());
			isFirst = false;
		}
		orderActionIDs.append(")");

		query.addParameter(orderActionIDs.toString());
		
        List payersByID = new ArrayList();
        // The partition clause and its parameter are added only when the generated key text is not
        // empty, and after the other three parameters, so the parameter order matches the where
        // clause.
        String partitionKey = String.valueOf(ApPartitionHooks.generatePartitionKey(orderAction.getAPITEM_RELVal()));
		if (!Utils.isNullOrEmpty(partitionKey)) {
			String whereCondition = query.getwhereClause();
			whereCondition = whereCondition +" and I.PARTITION_KEY=%s";
			query.setwhereClause(whereCondition);
			query.addParameter(partitionKey);
		}
		
        status = query.executeQuery(payersByID);
        if (status != ErrorCode.successCN)
        {
            List msgParams = new TypedList(String.class);
            msgParams.add("PayerByCID");
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(0xb4, msgParams, true));
            return null;
        }
        
        HashMap<String, DistributionFields> retMap = new HashMap<String, DistributionFields>();
        for (Object dObj : payersByID) {
        	DistributionFields df = (DistributionFields)dObj;
        	// The first row per catalog item id wins, so the query's row order decides which payer
        	// is kept.
        	if (!retMap.containsKey(df.getcid())) {
        		retMap.put(df.getcid(), df);
        	}
        }
		return retMap;
	}

	// builds a map from catalog item id (or paying purpose code for MlPayer entries) to distribution fields:
	// distributions from oaPricePlans come first, ordered payers are added only for cids not already in the map
	public HashMap<String, DistributionFields> mapDistributionFieldsByCID(List oaPricePlans, ApTech product, HashMap<String, DistributionFields> orderedPayersMap)
	{
		HashMap<String, DistributionFields> payerInfoMap = new HashMap<String, DistributionFields>();
		
		// Entries come in two kinds: MlPayer entries are stored at once under their paying-purpose
		// code, and DispPricePlanInfo entries are collected with their billing ids for one lookup.
		if (oaPricePlans != null && !oaPricePlans.isEmpty()) {

			List<DispPricePlanInfo> dispPPsList = new ArrayList<DispPricePlanInfo>();
			List<String> billingIDsList = new ArrayList<String>();
			Iterator ppit = oaPricePlans.iterator();
			
			while (ppit.hasNext()) {
				Object o = ppit.next();
				if (o instanceof DispPricePlanInfo) {
					DispPricePlanInfo dispPP = (DispPricePlanInfo)o;
					dispPPsList.add(dispPP);
					billingIDsList.add(dispPP.getm_billingIDVal());
				}
				else if (o instanceof MlPayer) {
					MlPayer payer = (MlPayer)o;
					insertDistributionFieldsToMapAndUpdateProductPrepaid(payer.getpayingPurpose().getCode(), payer, payerInfoMap);
				}
			}
			
			HashMap<String, ApPricePlan> ppByBillingIDMap = null;
			HashMap<String, String> ppCIDsByBillingIDMap = null; // for Group level Product
			
			// Group-level products resolve billing ids to catalog item ids with a SQL query; other
			// products match them against their own price plans, which also gives the event
			// groups.
			if (product.getProductDefinition().getproductLevelVal() == ProductLevelTP.GROUP) {
				ppCIDsByBillingIDMap = getGroupPricePlanCIDsByBillingIDs(billingIDsList);
			} else {
				ppByBillingIDMap = getSubscriberPricePlansByBillingIDs(product, billingIDsList);
			}
			
			for (DispPricePlanInfo dispPP : dispPPsList) {
				
				String cid = null;
				ApPricePlan pp = null;
				
				String billingID = dispPP.getm_billingIDVal();
				
				// At subscriber level a billing id that matches no price plan of the product is
				// skipped entirely.
				if (ppByBillingIDMap != null) {
					pp = ppByBillingIDMap.get(billingID);
					if (pp == null)
						continue;
					cid = pp.getCatalogItemIdVal();
				}
				else {
					// Group level Product
					cid = ppCIDsByBillingIDMap.get(billingID);
				}

				// Only the first payer of a price plan is used, and a key already present, such as
				// one set from an MlPayer entry, is never overwritten here.
				if (!payerInfoMap.containsKey(cid)) {
					List ppPayers = dispPP.getm_payersInfo();
					if (ppPayers != null && !ppPayers.isEmpty()) {
						MlPayer payer = (MlPayer)ppPayers.get(0);
						insertDistributionFieldsToMapAndUpdateProductPrepaid(cid, payer, payerInfoMap);
					}
				}
				
				// Event group payers are read only at subscriber level, where the matching price
				// plan is known.
				if (pp != null) {
					
					Iterator egit = dispPP.getm_eventGroups().iterator();
					while (egit.hasNext()) {
						DispEventGroupInfo dispEG = (DispEventGroupInfo)egit.next();
	
						// The event group is found by the external id sent in the request; the
						// lookup returns null when no event group of the price plan matches.
						ApEventGroup eg = getEGByExternalID(pp, dispEG.geteventGroupItem());
						
						if (!payerInfoMap.containsKey(eg.getCatalogItemIdVal())) {
							MlPayer payer = dispEG.getpayerInfo();
							insertDistributionFieldsToMapAndUpdateProductPrepaid(eg.getCatalogItemIdVal(), payer, payerInfoMap);
						}
					}
				}
			}
		}

		// Ordered payers fill only the cids still missing, so request payers take priority, but
		// any prepaid ordered payer still updates the product prepaid fields even when its cid was
		// already present.
		if (orderedPayersMap != null && !orderedPayersMap.isEmpty()) {

			Iterator ordit = orderedPayersMap.entrySet().iterator();		
			while (ordit.hasNext()) {
				Map.Entry entry = (Map.Entry)ordit.next();
				String cid = (String) entry.getKey();
				DistributionFields distributionFields = (DistributionFields) entry.getValue();

				if (!payerInfoMap.containsKey(cid)) {
					payerInfoMap.put(cid, distributionFields);
				}
				// update prepaid product
				if(distributionFields.getchargeToType()==PayerPaymentCategoryTP.PREPAID){
					setProductPrepaidDistributionFields(distributionFields);
				}
			}
		}
		
		return payerInfoMap;
	}

	/**
	 * Maps each listed billing id to the product's price plan with that id; when two price plans
	 * share one, the last one iterated is kept.
	 */
	private HashMap<String, ApPricePlan> getSubscriberPricePlansByBillingIDs(ApItem mainItem, List<String> billingIDsList) {
		HashMap<String, ApPricePlan> ppByBillingIDMap = new HashMap<String, ApPricePlan>();
		List pricePlans = mainItem.getAllPricePlans(null);
		Iterator it = pricePlans.iterator();
		while (it.hasNext()) {
			ApPricePlan pp = (ApPricePlan)it.next();
			String billingID = pp.getBillingIDVal();
			if (billingIDsList.contains(billingID))
			ppByBillingIDMap.put(billingID, pp);
		}
		return ppByBillingIDMap;
	}
	
	/**
	 * Cached SQL text shared by all instances; built once, so the extended price plan setting read
	 * at the first call decides the form for the rest of the run.
	 */
	private static String sqlGroupPricePlanCIDsByBillingIDs = null;
	/**
	 * The placeholder word billingIDs is left in the text for the caller to replace with one
	 * marker per billing id, and the two trailing markers take the same timestamp.
	 */
	private static synchronized String getSqlGroupPricePlanCIDsByBillingIDs()
	{
		if (sqlGroupPricePlanCIDsByBillingIDs == null) {
			StringBuffer sql = new StringBuffer();
			if (!ApController.getExtendedPricePlan()) {
				sql.append("SELECT TBAP_ITEM.ITEM_DEF_ID, TBAP_PRICE_PLAN.BILLING_ID FROM TBAP_ITEM, TBAP_PRICE_PLAN ");
				sql.append("WHERE TBAP_ITEM.AP_ID = TBAP_PRICE_PLAN.AP_ID AND TBAP_ITEM.AP_VERSION_ID = TBAP_PRICE_PLAN.AP_VERSION_ID AND ");
				sql.append("TBAP_ITEM.STATE = '"); sql.append(APStateTP.AS.getCode()); sql.append("' AND TBAP_PRICE_PLAN.BILLING_ID IN (billingIDs) AND ");
				sql.append("TBAP_ITEM.START_DATE <= ? AND TBAP_ITEM.END_DATE > ?");
			}
			else {
				sql.append("SELECT ITEM_DEF_ID, BILLING_ID FROM TBAP_PRICE_PLAN ");
				sql.append("WHERE STATE = '"); sql.append(APStateTP.AS.getCode()); sql.append("' AND BILLING_ID IN (billingIDs) AND ");
				sql.append("START_DATE <= ? AND END_DATE > ?");						
			}			
			sqlGroupPricePlanCIDsByBillingIDs = sql.toString();
		}
		return sqlGroupPricePlanCIDsByBillingIDs;
	}
	
	/**
	 * Returns billing id to ITEM_DEF_ID for price plans in the state with code AS that are active
	 * at the current DateTime; any exception during the query makes it return null.
	 */
	private HashMap<String, String> getGroupPricePlanCIDsByBillingIDs(List<String> billingIDsList) {
			HashMap<String, String> ppCIDsByBillingIDMap = new HashMap<String, String>();
			// One marker per billing id; for three ids the text becomes "?, ?, ?".
			StringBuffer billingIDQuestionMarks = new StringBuffer("?");
			for(int i=0;i<billingIDsList.size()-1;i++) {
				billingIDQuestionMarks.append(", ?");
			}
			String sqlStr = getSqlGroupPricePlanCIDsByBillingIDs();
			sqlStr = sqlStr.replace("billingIDs", billingIDQuestionMarks.toString());
			Timestamp sqlDate = new Timestamp(DateTime.getDate().getTime());
			PreparedStatement stmt = null;
			Connection conn = null;
			ResultSet rs = null;
			try {
				conn = DbUtil.getConnection();
				stmt = conn.prepareStatement(sqlStr);
				int i = 1;
				for (String id : billingIDsList) {
					stmt.setString(i, id);
					i ++;
				}
				// The two timestamps are bound after all billing ids, matching the START_DATE and
				// END_DATE markers at the end of the SQL.
				stmt.setTimestamp(i, sqlDate); i ++;
				stmt.setTimestamp(i, sqlDate);
				rs = stmt.executeQuery();
				while (rs.next()) {
					String cid = rs.getString(1);
					String billingID = rs.getString(2);
					ppCIDsByBillingIDMap.put(billingID, cid);
				}
			} catch (Exception e) {
				ppCIDsByBillingIDMap = null;
			} finally {
				// Closes the statement and result set, then cleans up and closes the connection; a
				// failure while closing returns null from the finally block, which replaces any
				// map built above.
				Exception jClose = null;
				try {
					if (stmt != null) {
						stmt.close();
					}
					if (rs != null) {
						rs.close();
					}
				} catch (Exception c) {
					jClose = c;
					return null;
				}
				if (conn != null) {
					AppServerInfoFactory.get().cleanupConnection(conn);
					try {
						conn.close();
					} catch (SQLException e) {
						return null;
					}
				}
				if (jClose != null) {
					throw new AssertionException("Unable to close JDBC Statement");
				}
			}
			return ppCIDsByBillingIDMap;
		}

	/**
	 * Replaces any entry already under the key, and a prepaid payer also becomes the product
	 * prepaid distribution fields.
	 */
	private void insertDistributionFieldsToMapAndUpdateProductPrepaid(String key, MlPayer payer, HashMap<String,DistributionFields> payerInfoMap) {
		DistributionFields distributionFields = DistributionFields.createDistributionFields(payer);
		payerInfoMap.put(key, distributionFields);
		if(payer.getpaymentCategory() == PayerPaymentCategoryTP.PREPAID){
			setProductPrepaidDistributionFields(distributionFields);
		}
	}

	/**
	 * Returns the first price plan of the item whose billing id equals the given one, or null when
	 * none does.
	 */
	public static ApPricePlan getPPByBillingID(ApItem mainItem, String billingID) {
		List pricePlans = mainItem.getAllPricePlans(null);
		Iterator it = pricePlans.iterator();
		while (it.hasNext()) {
			ApPricePlan pp = (ApPricePlan)it.next();
			if (pp.getBillingIDVal().equals(billingID)) {
				return pp;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first event group of the price plan whose catalog external id equals the given
	 * one, or null when none does.
	 */
	public static ApEventGroup getEGByExternalID(ApPricePlan parentPP, String externalID) {
		Iterator it = parentPP.getEventGroups(null).iterator();
		while (it.hasNext()) {
			ApEventGroup eg = (ApEventGroup)it.next();
			if ( eg.getPcEventGroup().getExternalIdVal().equals(externalID)) {
				return eg;
			}
		}
		return null;
	}
	
	/**
	 * Lookup order: the cid's own entry, then an empty DistributionFields at group level,
	 * otherwise the entry under the paying-purpose code; for example, a cid with no entry at
	 * subscriber level with purpose OR returns the OR entry or null.
	 */
	private static DistributionFields getDistributionFields(HashMap<String, DistributionFields> payerInfoMap, String cid, PayingPurposeTP.PayingPurpose payingPurpose, boolean isGroupLevel) {
		if (payerInfoMap.containsKey(cid)) {
			return payerInfoMap.get(cid);
		}
		if (isGroupLevel) {
			return DistributionFields.createDistributionFields();
		}
		return payerInfoMap.get(payingPurpose.getCode());
	}

	/**
	 * The main payer, primary price plan and default UC distributions are applied whenever they
	 * exist; the OC aggregate, recurring and usage distributions are applied only when a charge-to
	 * id was resolved for them.
	 */
	public void apply() {
		if (fictitiousForPrimaryPayer != null)
			fictitiousForPrimaryPayer.apply();
		if(primaryPricePlanBillingChargeDistribution!=null)
			primaryPricePlanBillingChargeDistribution.apply();
		if(defaultUCBillingChargeDistribution!=null)
			defaultUCBillingChargeDistribution.apply();

		List<BillingChargeDistribution> allCharges = new ArrayList<BillingChargeDistribution>();
		if(allOCs!=null){
			allCharges.add(allOCs);
		}
		BillingChargeDistribution bcd;
		Iterator it = recurringCharges.values().iterator();
		while(it.hasNext()){
			bcd = (BillingChargeDistribution)it.next();
			allCharges.add(bcd);
		}
		it = ussageCharges.values().iterator();
		while(it.hasNext()){
			bcd = (BillingChargeDistribution)it.next();
			allCharges.add(bcd);
		}
		
		for (BillingChargeDistribution bcd1 : allCharges) {
			if(bcd1.getChargeToID() != null)
				bcd1.apply();
		}
	}
	
	/**
	 * Picks the other order action distributions that concern the same product item by AP id, or,
	 * for group-level products, any other group-level one for the same customer.
	 */
	private List<OrderActionChargesDistribution> getRelevantOrderActionChargesDistributions(HashMap charges4Distribution) {
		List<OrderActionChargesDistribution> relevantOACDs = new ArrayList<OrderActionChargesDistribution>();
		boolean isGroupLevel = (getOrderAction().getAPITEM_RELVal().getProductDefinition().getproductLevelVal() == ProductLevelTP.GROUP);
		Iterator it = charges4Distribution.values().iterator();
		while (it.hasNext()) {
			OrderActionChargesDistribution oacd = (OrderActionChargesDistribution)it.next();
			if (oacd != this) {
				String thisApID = getOrderAction().getAPITEM_RELVal().getAPId();
				String curApID = oacd.getOrderAction().getAPITEM_RELVal().getAPId();
				boolean isRelevant = thisApID.equals(curApID);
				if (!isRelevant && isGroupLevel && oacd.getOrderAction().getAPITEM_RELVal().getProductDefinition().getproductLevelVal() == ProductLevelTP.GROUP
						&& (getOrderAction().getCustomerIdVal().equals(oacd.getOrderAction().getCustomerIdVal()))) {
					isRelevant = true;
				}
				if (isRelevant) {
					relevantOACDs.add(oacd);
				}
			}
		}
		return relevantOACDs;
	}
	
	/**
	 * Finds the matching distributions in the other order actions: primary matches primary and
	 * default UC matches default UC when their catalog item ids agree, and otherwise the recurring
	 * or usage map of the other action is searched under this item's catalog item id.
	 */
	private List<BillingChargeDistribution> getEquivalentChargesFromOtherOrderActions(BillingChargeDistribution bcd, List<OrderActionChargesDistribution> relevantOACDs) {
		List<BillingChargeDistribution> equivalentCharges = new ArrayList<BillingChargeDistribution>();
		Iterator it = relevantOACDs.iterator();
		while (it.hasNext()) {
			OrderActionChargesDistribution oacd = (OrderActionChargesDistribution)it.next();
			if (bcd.getType() == PayingPurposeTP.OR) {
				if ( (bcd == getPrimaryPricePlanBillingChargeDistribution()) && (oacd.getPrimaryPricePlanBillingChargeDistribution() != null) 
						&& bcd.getItem().getCatalogItemIdVal().equals(oacd.getPrimaryPricePlanBillingChargeDistribution().getItem().getCatalogItemIdVal()) ) {
					equivalentCharges.add(oacd.getPrimaryPricePlanBillingChargeDistribution());		
				}
				else if (oacd.getRecurringCharges() != null) {
					BillingChargeDistribution eqBCD = oacd.getRecurringCharges().get(bcd.getItem().getCatalogItemIdVal());
					if (eqBCD != null) {
						equivalentCharges.add(eqBCD);
					}
				}
			}
			else if (bcd.getType() == PayingPurposeTP.UC) {
				if ( (bcd == getDefaultUCBillingChargeDistribution()) && (oacd.getDefaultUCBillingChargeDistribution() != null)
						&& bcd.getItem().getCatalogItemIdVal().equals(oacd.getDefaultUCBillingChargeDistribution().getItem().getCatalogItemIdVal()) ) {
					equivalentCharges.add(oacd.getDefaultUCBillingChargeDistribution());		
				}
				else if (oacd.getUssageCharges() != null) {
					BillingChargeDistribution eqBCD = oacd.getUssageCharges().get(bcd.getItem().getCatalogItemIdVal());
					if (eqBCD != null) {
						equivalentCharges.add(eqBCD);
					}
				}
			}
		}
		return equivalentCharges;
	}
	
	/**
	 * The equivalents are passed to the distribution's own validateAndResolve, which decides the
	 * result.
	 */
	private boolean validateAndResolveCharge(BillingChargeDistribution bcd, List<OrderActionChargesDistribution> relevantOACDs, boolean isGroupLevel) {
		List<BillingChargeDistribution> equivalentCharges = getEquivalentChargesFromOtherOrderActions(bcd, relevantOACDs);
		return bcd.validateAndResolve(this, equivalentCharges, isGroupLevel);
	}
	
	/**
	 * Validates in a fixed order, default UC, primary price plan, OC aggregate, recurring and then
	 * usage, and returns those that failed; the OC aggregate is checked with no equivalents, and
	 * the main payer distribution is not checked here.
	 */
	public List<BillingChargeDistribution> resolveAndGetInvalidCharges(HashMap charges4Distribution) {
		
		boolean isGroupLevel = (getOrderAction().getAPITEM_RELVal().getProductDefinition().getproductLevelVal() == ProductLevelTP.GROUP);
		
		List<OrderActionChargesDistribution> relevantOACDs = getRelevantOrderActionChargesDistributions(charges4Distribution);
		List<BillingChargeDistribution> invalidCharges = new ArrayList<BillingChargeDistribution>();
		
		if ( (defaultUCBillingChargeDistribution != null) && !validateAndResolveCharge(defaultUCBillingChargeDistribution, relevantOACDs, isGroupLevel) ) {
			invalidCharges.add(defaultUCBillingChargeDistribution);
		}
		
		if ( (primaryPricePlanBillingChargeDistribution != null) && !validateAndResolveCharge(primaryPricePlanBillingChargeDistribution, relevantOACDs, isGroupLevel) ) {
			invalidCharges.add(primaryPricePlanBillingChargeDistribution);
		}
		
		if ( (allOCs != null) && !allOCs.validateAndResolve(this, new ArrayList<BillingChargeDistribution>(), isGroupLevel) ) {
			invalidCharges.add(allOCs);
		}
		
		Iterator it = recurringCharges.values().iterator();
		BillingChargeDistribution bcd;
		while(it.hasNext()) {
			bcd = (BillingChargeDistribution)it.next();
			if ( !validateAndResolveCharge(bcd, relevantOACDs, isGroupLevel) ) {
				invalidCharges.add(bcd);	
			}
		}
		it = ussageCharges.values().iterator();
		while(it.hasNext()){
			bcd = (BillingChargeDistribution)it.next();
			if ( !validateAndResolveCharge(bcd, relevantOACDs, isGroupLevel) ) {
				invalidCharges.add(bcd);	
			}
		}
		
		return invalidCharges;
	}
	
	/**
	 * Holds all relevant price plans that share one catalog item id, together with the one chosen
	 * as delegate whose payability, type and event groups init uses.
	 */
	public static class RelevantPricePlansWithDelegate {
		private List<ApPricePlan> pricePlans;
		private ApPricePlan delegate;
		
		public RelevantPricePlansWithDelegate(ApPricePlan pricePlan) {
			delegate = pricePlan;
			pricePlans = new ArrayList<ApPricePlan>();
			pricePlans.add(pricePlan);
		}
		
		/**
		 * The new delegate is also appended to the list, so the list always holds every price plan
		 * of the group.
		 */
		public void changeDelegate(ApPricePlan pricePlan) {
			delegate = pricePlan;
			pricePlans.add(pricePlan);
		}
		
		public void addPricePlan(ApPricePlan pricePlan) {
			pricePlans.add(pricePlan);
		}
		
		public ApPricePlan getDelegate() {
			return delegate;
		}
		
		public List<ApPricePlan> getPricePlans() {
			return pricePlans;
		}
	}
	
	// groups the relevant price plans by catalog item id; price plans that are not relevant but ordered go to otherOrderedPPs
	protected void getRelevantPricePlans(HashMap<String, RelevantPricePlansWithDelegate> relevantPricePlans, List<ApPricePlan> otherOrderedPPs) {
		ApItem mainItem = orderAction.getAPITEM_RELVal();
		ApPayerReference defPayer = mainItem.getAssignedPayer(PayingPurposeTP.OR);
		List allPricePlans = mainItem.getAllPricePlans(null);

		ActionTypeTP.ActionType actionType = orderAction.getOrderTypeNameVal();
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();
		
		// on reestablish we must use all PP's
		boolean allPPsAreRelevant = isAllPPsAreRelevant();
		boolean isProvidePartOfMove = oaNameGroup.isProvidePartOfMoveOA(actionType);
		
		Iterator ppit = allPricePlans.iterator();
		while (ppit.hasNext()) {
			ApPricePlan pricePlan = (ApPricePlan)ppit.next();
			
			// A price plan is relevant when all must be used and its item status is not CE, or
			// when it is a writable first version that, during a provide part of a move, was not
			// migrated or moved from another item.
			if ( (allPPsAreRelevant && pricePlan.getItemStatusVal() != APStatusTP.CE) ||
				 (pricePlan.isFirstVersion() && pricePlan.isWritable() && (!isProvidePartOfMove || !pricePlan.isMigratedOrMovedFromItem())))
			{
				String cid = pricePlan.getCatalogItemIdVal();
				if (!relevantPricePlans.containsKey(cid)) {
					RelevantPricePlansWithDelegate rppwd = new RelevantPricePlansWithDelegate(pricePlan);
					relevantPricePlans.put(cid, rppwd);
				}
				else {
					ApPayerReference ppPayer = pricePlan.getAssignedPayer(PayingPurposeTP.OR);
					RelevantPricePlansWithDelegate rppwd = relevantPricePlans.get(cid);
					ApPricePlan mappedPP = rppwd.getDelegate();
					ApPayerReference mapPPPayer = mappedPP.getAssignedPayer(PayingPurposeTP.OR);
					// Payers are compared by reference: a price plan with its own OR payer
					// replaces a delegate that still uses the product's default payer, so the
					// group is billed through the explicitly assigned payer.
					if (ppPayer != defPayer && mapPPPayer == defPayer) {
						rppwd.changeDelegate(pricePlan);
					}
					else {
						rppwd.addPricePlan(pricePlan);
					}
				}
			}
			else if (!allPPsAreRelevant && pricePlan.getVersionStateVal() == APStateTP.OR) {
				otherOrderedPPs.add(pricePlan);
			}
		}
	}
	
	/**
	 * True only for reestablish and change ownership actions, as OaNameGroup classifies the action
	 * type.
	 */
	protected boolean isAllPPsAreRelevant() {
		ActionTypeTP.ActionType actionType = orderAction.getOrderTypeNameVal();
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();
		
		// on reestablish or change ownership we must use all PP's
		if (oaNameGroup.isReestablishOA(actionType) || oaNameGroup.isChangeOwnershipOA(actionType))
			return true;
		
		return false;
	}
	
	/**
	 * Fills payers that are still empty with the customer's defaults, fetching the customer again;
	 * usage distributions get the prepaid or postpaid default by their own category, and the other
	 * distributions get the postpaid default unless the default UC distribution is prepaid.
	 */
	public void populateDefaultPayers() {
		
		String customerID = getOrderAction().getCustomerIdVal();

		String rootCustomerID = getOrderAction().getorder().getrootCustomerIdVal();
		
		if (customerID.equals(rootCustomerID)) {
			rootCustomerID = null;
		}
		MlCustomer customer = MlCustomer.GetCustomerByIDs(customerID, rootCustomerID, null, null);
			
		MlPayer defaultPostpaid = customer.getDefaultPayerVal();
		MlPayer defaultPrepaid = customer.getDefaultPrePayerVal();
		
		MlPayer defaultPayer = defaultPostpaid;
		
		// Read before the other distributions because its payment category decides the default
		// payer used for them.
		BillingChargeDistribution bcd = getDefaultUCBillingChargeDistribution();
		
		if(bcd != null)
		{
			populateIfEmptyEGPayer(bcd, defaultPrepaid, defaultPostpaid);
			if(bcd.getPaymentCategory() == PaymentCategoryTP.PRE)
				defaultPayer = defaultPrepaid;
		}
		
		bcd = getFictitiousForPrimaryPayer();
		populateIfEmptyOCAndRCPayer(bcd, defaultPayer);

		bcd = getPrimaryPricePlanBillingChargeDistribution();
		populateIfEmptyOCAndRCPayer(bcd, defaultPayer);
		
		if(getUssageCharges()!=null&&!getUssageCharges().isEmpty())
		{
			for (Iterator iter = getUssageCharges().values().iterator(); iter.hasNext();) {
				bcd = (BillingChargeDistribution)iter.next();
				populateIfEmptyEGPayer(bcd, defaultPrepaid, defaultPostpaid);				
			}			
		}		
		
		if(getRecurringCharges()!=null&&!getRecurringCharges().isEmpty())
		{
			for (Iterator iter = getRecurringCharges().values().iterator(); iter.hasNext();) {
				bcd = (BillingChargeDistribution)iter.next();
				populateIfEmptyOCAndRCPayer(bcd, defaultPayer);				
			}			
		}
		

		populateIfEmptyOCAndRCPayer(getAllOCs(), defaultPayer);		
	}
	
	private void populateIfEmptyEGPayer(BillingChargeDistribution bcd, MlPayer defaultPrepaid, MlPayer defaultPostpaid) {
		// Fills the payer when none is set, or always for a change ownership action, which
		// replaces any existing payer.
		if(bcd != null && ( bcd.getChargeToID() == null || OaNameGroup.getInstance().isChangeOwnershipOA(getOrderAction().getOrderTypeNameVal()))){

			if (bcd.getPaymentCategory() == PaymentCategoryTP.PRE) {
				bcd.populatePayer(defaultPrepaid);
			} else {
				bcd.populatePayer(defaultPostpaid);
			}
		}		
	}
	
	/**
	 * Same fill rule as for event groups, but one payer is used whatever the distribution's
	 * category.
	 */
	private void populateIfEmptyOCAndRCPayer(BillingChargeDistribution bcd, MlPayer defaultPayer) {
		if(bcd != null && ( bcd.getChargeToID() == null || OaNameGroup.getInstance().isChangeOwnershipOA(getOrderAction().getOrderTypeNameVal())))
			bcd.populatePayer(defaultPayer);
	}
	
	// true when there is no OC, default UC or primary PP distribution
	// and no recurring or usage charge is left for the user to distribute
	public boolean isNoDistributionToBeDoneByUser() {
		if ( getAllOCs() == null && getDefaultUCBillingChargeDistribution() == null && getPrimaryPricePlanBillingChargeDistribution() == null &&
				!checkBCDListForEnabledToDistributeByUser(getRecurringCharges().values()) &&
				!checkBCDListForEnabledToDistributeByUser(getUssageCharges().values()) ) {
			return true;			
		}
		return false;
	}
	
	/**
	 * A distribution counts as open for the user unless it is disabled for the GUI or is a prepaid
	 * usage charge with no payer; for example, a prepaid UC with null charge-to id does not count,
	 * while an enabled recurring charge does.
	 */
	private boolean checkBCDListForEnabledToDistributeByUser(Collection bcdList) {
		if (bcdList != null && !bcdList.isEmpty()) {
			Iterator it = bcdList.iterator();
			while(it.hasNext()) {
				BillingChargeDistribution bcd = (BillingChargeDistribution)it.next();
				if (!bcd.isDisabledForGUI() && !(bcd.getType() == PayingPurposeTP.UC && bcd.getPaymentCategory() == PaymentCategoryTP.PRE && bcd.getChargeToID() == null)) {
					return true;						
				}
			}
		}
		return false;
	}
	
	/**
	 * Null unless init went through the LoadConfiguration path.
	 */
	public LoadConfiguration.BillingExecutionStatus getBillingExecutionStatus() {
		return billingExecutionStatus;
	}
}
