package mellano.oms.api.services;

import mellano.core.CoreRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.Base;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.builders.RuleTreeNodeBuilder;
import mellano.oms.apcore.rule_services.om.ActionGroups;
import mellano.oms.apcore.rule_services.om.CreateItemServices;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.om.ProductConfigurationSort;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.ProcessingException;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.epiholders.XmlElementHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.DataTrimmingModeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.domains.dynamic.DynFlagTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.AddtionalChargeInfo;
import mellano.oms.omsinterface.Attribute;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.CheckProductCompAndGetQuotationRequest;
import mellano.oms.omsinterface.CheckProductCompAndGetQuotationResponse;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.DescriptiveDiscount;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetQuotationRequest;
import mellano.oms.omsinterface.GetQuotationResponse;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.OfferDefinition;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.Organization;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductDefinition;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.RootCustomer;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MoveDateType;
import mellano.oms.osact.foundation.MoveDirection;
import mellano.oms.osact.services.ProductConfigurationActivityServices;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.osmediation.BillingInterface;
import mellano.oms.osmediation.CmInterface;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.BillingParameter;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.MapBillingItemInfc;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcChargeCode;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class contains services related to the getQuotation and
 * checkProductComAndQuote activities, provided as independent services so
 * they can be reused by other callers.
 */
public class ExternalQuotationServices {

	/**
	 * Lazily created singleton; every static helper and the getQuote passes go through this one
	 * instance, so they also share its uniqueID counter.
	 */
	private static ExternalQuotationServices instance = null;

	/**
	 * Synchronized so that callers racing on the first call all receive one instance. The instance
	 * is built through Factory.CreateAnon, not with new.
	 */
	public static synchronized ExternalQuotationServices getInstance() {
		if (instance != null)
			return instance;
		instance = (ExternalQuotationServices) Factory
				.CreateAnon(ExternalQuotationServices.class);
		return instance;
	}

	/**
	 * Source of createUID. It starts at 1 and only ever grows, because the instance lives for the
	 * whole process. Its values are used as temporary billing IDs and associate item IDs, and also
	 * as keys in refParents.
	 */
	private int uniqueID = 1;

	/**
	 * holds the value of a visible display view, used to decide whether a
	 * component stays in the quotation response
	 */
	protected static final String TRUE_VALUE_EML_ATTR_VAL_DISPXML = "True";
	
	/**
	 * Marker in DoQuotationInput flags. When doQuotation finds it, updateResult is not run, so
	 * charge and price plan attributes and hidden sub-components stay in the product.
	 */
	public static final Integer skipRemoveCompAndAttrs = new Integer(1);
	/**
	 * Marker in DoQuotationInput flags. When doQuotation finds it, the sales-channel sort at the
	 * end of each product's pass is skipped. getQuote sets both markers.
	 */
	public static final Integer skipSortProductConfiguration = new Integer(2);
	private static final String emptyStringCN = "";

	/**
	 * Validates the compatibility rules of the given dynamic products and
	 * quotes them.
	 * 
	 * @param parameter
	 *            the request holding products, order action, customer and
	 *            address
	 * @param context
	 * @return the response holding the product results, additional charges and
	 *         total charges
	 * @throws ProcessingException
	 */
	public CheckProductCompAndGetQuotationResponse checkProductCompAndGetQuotation(
			CheckProductCompAndGetQuotationRequest parameter, Context context)
			throws ProcessingException {
		try {
			TypedCollection dynamicProducts = parameter.getDynamicProduct();
			OrderAction oa = parameter.getOrderAction();
			Customer customer = parameter.getCustomer();
			Address address = parameter.getAddress();
			TypedCollection relationRoles = parameter.getRelationRole();
			AddtionalChargeInfo additionalCharges = new AddtionalChargeInfo();
			TypedCollection productResults = new TypedList(ProductResult.class);
			String currency = parameter.getcurrency();
			String activityName = parameter.getactivityName();
			// Any non-zero retrieveAll value means retrieve all. updateResult then keeps
			// sub-components whose display view is not visible.
			boolean isRetrieveAll = parameter.getretrieveAllAsInt() != 0;

			// The trimming mode is resolved before quoting but applied only after quoting, so the
			// quotation always works on the untrimmed product.
			String trimmingModeCode = parameter.getdataTrimmingMode();
			DataTrimmingModeTP.DataTrimmingMode dataTrimmingMode = null;
			dataTrimmingMode = ProductConfigurationServices.getInstance()
					.determinDataTrimmingMode(trimmingModeCode);

			// The language is read from the "language" entry of the map built from the context and
			// converted to the code string passed to the quotation.
			java.util.Map map = ProductConfigurationServices.getInstance()
					._createMapAndSetLanguage(context);

			LanguageTP.Language languageCode = (LanguageTP.Language) map
					.get("language");
			String lang = ProductConfigurationServices.getInstance()
					._custCodeToString(languageCode);

			// A null context is allowed; the sales channel is then null.
			String salesChannel = context == null ? null : context
					.getsalesChannel();
			TotalCharges totalCharges = new TotalCharges();

			// isReturnCheckRulesResult is passed as true, so a product that fails the rule check
			// is reported in productResults and does not throw. Its checkRulesBeforeQuotation
			// returns true, and doQuotation then leaves its product loop at that product.
			doQuotation(dynamicProducts, oa, customer, address, relationRoles,
					productResults, additionalCharges, currency, true,
					isRetrieveAll, activityName, lang, salesChannel,
					totalCharges);

			// productResults holds ProductResult objects, and performTrimming trims the dynamic
			// product inside each one.
			performTrimming(productResults, dataTrimmingMode);

			CheckProductCompAndGetQuotationResponse response = new CheckProductCompAndGetQuotationResponse();
			response.setProductResult(productResults);
			response.setAddtionalChargeInfo(additionalCharges);
			response.setTotalCharges(totalCharges);

			return response;
		} catch (Exception e) {
			// Every failure, including ProcessingException, is pushed to the session message stack
			// as message 3009 and then wrapped in a new ProcessingException.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			throw new ProcessingException(e);
		}
	}

	/**
	 * Builds the rule trees of the given dynamic products and quotes them,
	 * calculating attribute values and charges.
	 * 
	 * @param parameter
	 *            the request holding products, order action, customer and
	 *            address
	 * @param context
	 * @return the response holding the quoted products, additional charges and
	 *         total charges
	 * @throws ProcessingException
	 */
	public GetQuotationResponse getQuotation(GetQuotationRequest parameter,
			Context context) throws ProcessingException {

		// Unlike checkProductCompAndGetQuotation, this path does not call doQuotation here. It
		// hands the rule trees to ProductConfigurationActivityServices.doQuote.
		try {
			TypedCollection dynamicProducts = parameter.getDynamicProduct();
			OrderAction oa = parameter.getOrderAction();
			Customer customer = parameter.getCustomer();
			Address address = parameter.getAddress();
			AddtionalChargeInfo additionalCharges = new AddtionalChargeInfo();

			String currency = parameter.getcurrency();
			boolean isRetrieveAll = parameter.getretrieveAllAsInt() != 0;

			String trimmingModeCode = parameter.getdataTrimmingMode();
			DataTrimmingModeTP.DataTrimmingMode dataTrimmingMode = null;
			dataTrimmingMode = ProductConfigurationServices.getInstance()
					.determinDataTrimmingMode(trimmingModeCode);

			java.util.Map map = ProductConfigurationServices.getInstance()
					._createMapAndSetLanguage(context);

			LanguageTP.Language languageCode = (LanguageTP.Language) map
					.get("language");
			String lang = ProductConfigurationServices.getInstance()
					._custCodeToString(languageCode);

			String salesChannel = context == null ? null : context
					.getsalesChannel();
			TotalCharges totalCharges = new TotalCharges();

			List<NegotiatedProduct> negProducts = new ArrayList<NegotiatedProduct>();
			// One rule tree per incoming product. The order action type is resolved again on every
			// iteration from the same order action code.
			for (Iterator it = dynamicProducts.iterator(); it.hasNext();) {
				DynamicProduct dynProd = (DynamicProduct) it.next();

				ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def
						.findByCode(oa.getorderActionType());
				Map refParents = ProductConfigurationServices.getInstance()
						.createRefParentsMap(dynProd, actionType,
								IlSession.getCorrectLanguage().getCode());

				// The root node is created through the Factory and filled by
				// _componentRuleTreeNode. The builder is set to build sub-trees under the node and
				// not to prepare a sort tree.
				RuleTreeNode rtn = (RuleTreeNode) Factory
						.CreateAnon(RuleTreeNode.class);
				RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(dynProd,
						refParents, null, null);
				builder.setExistingTrees(null).setRtnForSort(false)
						.setCreateSubTreeUnderNode(true);
				rtn._componentRuleTreeNode(builder);

				NegotiatedProduct negProd = new NegotiatedProduct();
				negProd.setProductRoot(rtn);
				negProducts.add(negProd);
			} // for

			// There is no product result collector and no relation roles, and
			// isReturnCheckRulesResult is false. A product that fails its compatibility rules
			// therefore ends in a ProcessingException, not in a result entry.
			DoQuotationInput doQuotationInput = new DoQuotationInput(
					negProducts, oa, customer, address, currency);
			doQuotationInput.setRelationRoles(null).setProductResults(null)
					.setAdditionaInfo(additionalCharges)
					.setReturnCheckRulesResult(false)
					.setRetrieveAll(isRetrieveAll).setActivityName(null)
					.setLanguageCode(lang).setSalesChannel(salesChannel)
					.setTotalCharges(totalCharges).setCheckConfiguration(true)
					.setOverrideInfoMap(null)
					.setBillingExceptionHolder(new ObjectHolder()).setSort(true);
			// The configuration context carries only the sales channel. Roles are explicitly null.
			ProductConfigurationContext productConfCtx = (ProductConfigurationContext) Factory
					.CreateAnon(ProductConfigurationContext.class);
			productConfCtx.setRoles(null);
			productConfCtx.setSaleChannel(salesChannel);

			ProductConfigurationActivityServices.getInstance().doQuote(
					productConfCtx, doQuotationInput);

			// The dynamicProducts collection itself is trimmed: performTrimming clears it and
			// refills it with the trimmed products in the same order, and that same collection is
			// returned in the response.
			performTrimming(dynamicProducts, dataTrimmingMode);

			GetQuotationResponse response = new GetQuotationResponse();
			response.setDynamicProduct(dynamicProducts);
			response.setAddtionalChargeInfo(additionalCharges);
			response.setTotalCharges(totalCharges);

			return response;
		} catch (ProcessingException pe) {
			// A ProcessingException is logged as message 3009 and rethrown unchanged, so its
			// original message reaches the caller. Other exceptions are logged and wrapped.
			IlMessage msg = new IlMessage(3009, pe, true);
			IlSession.getSession().getMessageStack().push(msg);
			throw pe;
		} catch (Exception e) {
			// Any other exception is pushed to the message stack and wrapped in a new
			// ProcessingException.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			throw new ProcessingException(e);
		}
	}

	/**
	 * 
	 * Check product compatibility and get quotation
	 * 
	 * @param products
	 * @param orderAction
	 * @param customer
	 * @param address
	 * @param relationRoles
	 * @param productResults
	 * @param additionaInfo
	 * @param currency
	 * @param isReturnCheckRulesResult
	 * @param isRetrieveAll
	 * @param activityName
	 * @param languageCode
	 * @param salesChannel
	 * @param totalCharges
	 * @param checkConfiguration
	 * @param overrideInfoMap
	 * @return
	 * @throws ProcessingException
	 */
	public ErrorCode doQuotation(TypedCollection products,
			OrderAction orderAction, Customer customer, Address address,
			TypedCollection relationRoles, TypedCollection productResults,
			AddtionalChargeInfo additionaInfo, String currency,
			boolean isReturnCheckRulesResult, boolean isRetrieveAll,
			String activityName, String languageCode, String salesChannel,
			TotalCharges totalCharges, boolean checkConfiguration,
			java.util.Map overrideInfoMap) throws ProcessingException {

		List<NegotiatedProduct> negProducts = new ArrayList<NegotiatedProduct>();

		// Builds one rule tree per product, as getQuotation does. The NegotiatedProduct list is
		// the input the core doQuotation expects.
		for (Iterator it = products.iterator(); it.hasNext();) {
			DynamicProduct dynProd = (DynamicProduct) it.next();

			ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def
					.findByCode(orderAction.getorderActionType());
			Map refParents = ProductConfigurationServices.getInstance()
					.createRefParentsMap(dynProd, actionType,
							IlSession.getCorrectLanguage().getCode());

			RuleTreeNode rtn = (RuleTreeNode) Factory
					.CreateAnon(RuleTreeNode.class);
			RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(dynProd,
					refParents, null, null);
			builder.setExistingTrees(null).setRtnForSort(false)
					.setCreateSubTreeUnderNode(true);
			rtn._componentRuleTreeNode(builder);

			NegotiatedProduct negProd = new NegotiatedProduct();
			negProd.setProductRoot(rtn);
			negProducts.add(negProd);
		} // for

		DoQuotationInput doQuotationInput = new DoQuotationInput(negProducts,
				orderAction, customer, address, currency);
		doQuotationInput.setRelationRoles(relationRoles)
				.setProductResults(productResults)
				.setAdditionaInfo(additionaInfo)
				.setReturnCheckRulesResult(isReturnCheckRulesResult)
				.setRetrieveAll(isRetrieveAll).setActivityName(activityName)
				.setLanguageCode(languageCode).setSalesChannel(salesChannel)
				.setTotalCharges(totalCharges)
				.setCheckConfiguration(checkConfiguration).setOverrideInfoMap(
						overrideInfoMap).setBillingExceptionHolder(
						new ObjectHolder()).setSort(true);

		// When the global quote mode is PricingAndDeposit, this path asks for pricing only;
		// deposits are quoted in a separate OnlyDeposit pass, as getQuote does. For any other
		// global mode the input keeps its own mode, and doQuotation treats a null mode as pricing
		// only.
		if (Initializer.getQuoteMode() == QuotationModeEnum.PricingAndDeposit)
			doQuotationInput.setQuotationMode(QuotationModeEnum.OnlyPricing);
		return doQuotation(doQuotationInput);
	}

	/**
	 * Quotes the given negotiated products, handling pricing and/or deposits
	 * according to the quotation mode of the input.
	 * 
	 * @param doQuotationInput
	 * @return the quotation status
	 * @throws ProcessingException
	 */
	public ErrorCode doQuotation(DoQuotationInput doQuotationInput)
			throws ProcessingException {
		// Each product is processed in turn: optional rule check, deposit collection, pricing
		// collection, one billing hook call, write-back of the results, totals, then clean-up and
		// sort. An error status from the hook, or an OnlyDeposit pass with no deposits, returns at
		// once and skips the products that remain.
		try {

			List<NegotiatedProduct> products = doQuotationInput.getProducts();
			OrderAction orderAction = doQuotationInput.getOrderAction();
			String oaID = orderAction.getID();
			Customer customer = doQuotationInput.getCustomer();
			Address address = doQuotationInput.getAddress();
			AddtionalChargeInfo additionaInfo = doQuotationInput
					.getAdditionaInfo();
			String currency = doQuotationInput.getCurrency();
			boolean isRetrieveAll = doQuotationInput.isRetrieveAll();
			String activityName = doQuotationInput.getActivityName();
			String languageCode = doQuotationInput.getLanguageCode();
			TotalCharges totalCharges = doQuotationInput.getTotalCharges();
			boolean checkConfiguration = doQuotationInput
					.isCheckConfiguration();

			OaNameGroup oaNameGroup = null;
			BillingInfo billingInfo = null;
			List flags = doQuotationInput.getFlags();
			ObjectHolder billingExceptionHolder = doQuotationInput
					.getBillingExceptionHolder();
			boolean doSort = doQuotationInput.isSort();
			QuotationModeEnum quotationMode = doQuotationInput
					.getQuotationMode();
			// Deposits are quoted for OnlyDeposit and PricingAndDepositInOneCall.
			boolean doQuoteDeposit = (quotationMode == QuotationModeEnum.OnlyDeposit)
					|| (quotationMode == QuotationModeEnum.PricingAndDepositInOneCall);
			// Pricing runs for a null mode, OnlyPricing and PricingAndDepositInOneCall.
			// PricingAndDeposit sets neither flag, so callers shown here replace it with
			// OnlyPricing and then OnlyDeposit before calling.
			boolean doQuoteNormal = (quotationMode == null)
					|| (quotationMode == QuotationModeEnum.OnlyPricing)
					|| (quotationMode == QuotationModeEnum.PricingAndDepositInOneCall);

			PcProductDefinition pcpd = null;
			ProductLevelTP.ProductLevel productLevel = null;
			ProductDefinition pd = null;

			ErrorCodeHolder statusH = new ErrorCodeHolder(
					ErrorCode.successCN);

			// The incoming customer is replaced by the one resolved from memory or from the CM
			// interface, and that resolved customer is used for billing info, refParents and rule
			// contexts.
			customer = retriveCustomer(customer, statusH);
			if (statusH.value != null
					&& statusH.value != ErrorCode.successCN)
				;

			// A fresh status holder is used so that the address lookup's status is kept apart from
			// the customer's.
			statusH = new ErrorCodeHolder(ErrorCode.successCN);
			address = retriveAddress(address, statusH);
			if (statusH.value != null
					&& statusH.value != ErrorCode.successCN)
				;

			// One billing info is built for the whole call and shared by every product. The
			// input's billing date wins over the hook's date.
			billingInfo = createNegBillingInfo(orderAction, languageCode,
					customer, address, currency, doQuotationInput
							.getBillingDate());
			ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def
					.findByCode(orderAction.getorderActionType());

			// The persisted order action is looked up only when the input order action has a
			// non-empty ID. It is stored as "omOA" below, and the AP item lookups in this class
			// read it from there.
			OmOrderAction omOA = null;
			if (oaID != null && !oaID.equals(""))
				omOA = OmOrderAction.findAnyOrderActionByID(oaID);

			// Falls back to "NegotiateProdGen" when no activity name is given, including an empty
			// string.
			if (activityName == null || activityName.length() == 0) {
				activityName = "NegotiateProdGen";
			}

			// Gathers every product that enters the loop, so that getAdditionalCharges can see all
			// of them once the loop ends.
			TypedList dynProdList = new TypedList(DynamicProduct.class);

			for (NegotiatedProduct negProd : products) {
				RuleTreeNode mainRTN = negProd.getProductRoot();
				
				DynamicProduct dynProduct = (DynamicProduct) mainRTN
						.getProductNode();
				dynProdList.add(dynProduct);
				// A new refParents map is made for each product, so temporary IDs and
				// charge-to-component links from one product never leak into the next.
				java.util.Map refParents = ProductConfigurationServices
						.getInstance()._createMapAndSetLanguage(languageCode);
				// "MainComponent" is read by updatePricePlan to find the offer definition,
				// "customer" by calculateAttributesFromCustomer, and "omOA" by the AP item
				// lookups.
				refParents.put("Product", dynProduct);
				refParents.put("MainComponent", dynProduct);
				refParents.put("oaType", actionType);
				refParents.put("customer", customer);
				if (omOA != null)
					refParents.put("omOA", omOA);

				// Passed to the sales-channel sort at the end of this product's pass.
				java.util.Map existingTrees = new HashMap();

				// Rules run only when configuration checking is on. A true result leaves the whole
				// product loop with break, so later products are not quoted, but additional
				// charges are still gathered and success is returned.
				if (checkConfiguration
						&& checkRulesBeforeQuotation(refParents,
								doQuotationInput, dynProduct)) {
					break;
				} // if

				// isGroupLevel becomes true only when the product definition resolves to a catalog
				// definition whose product level is GROUP. It is passed to the billing hook.
				boolean isGroupLevel = false;
				pd = dynProduct.getProductDefinition();
				if (pd != null) {
					pcpd = (PcProductDefinition) PcCatalogItem.getCatalogItemByKey(pd.getCatalogItem().getcatalogID());
					if (pcpd != null) {
						productLevel = pcpd
								.getproductLevelVal();
						if (productLevel == ProductLevelTP.GROUP) {
							isGroupLevel = true;
						} // if
					} // if
				} // if

				// pricePlans, chargeInfos and deposits are what the billing hook reads.
				List pricePlans = new LinkedList();
				List chargeInfos = new LinkedList();
				List<Deposit> deposits = new ArrayList<Deposit>();

				//
				// The following lists hold the update result
				//
				List chargeInfosOut = new LinkedList();
				// chargeInfosOut, pricePlansOut and depositsOut are then read by the update
				// methods as the quoted results.
				List pricePlansOut = new LinkedList();
				List<Deposit> depositsOut = new ArrayList<Deposit>();

				// chargeReferences is keyed by associate item ID and pricePlansReferences by
				// billing ID. These are the keys used to match quoted items back to the objects in
				// the product.
				Map chargeReferences = new HashMap();
				Map pricePlansReferences = new HashMap();
				// Holds each collected price plan's action in the same order as pricePlans.
				// restoreActionOnPricePlans depends on that parallel order.
				List actionForPricePlans = new LinkedList();
				List<SavedOverrideInfo> savedOverrideInfos = new ArrayList<SavedOverrideInfo>();

				MoveDateType moveDateType = null;
				ApItem mainItem = null;
				boolean quotePPs = true;

				List<DescriptiveDiscount> descriptiveDiscountsOut = new ArrayList<DescriptiveDiscount>();

                // Deposits are collected before pricing. In an OnlyDeposit pass with nothing to
                // quote, the method returns success at once and skips every remaining product and
                // the additional charges.
                if (doQuoteDeposit) {
					CollectAllDepositsIO collectIO = new CollectAllDepositsIO(
							mainRTN, refParents, deposits, savedOverrideInfos,
							orderAction);
					collectIO.setComponentRTN(mainRTN);
					collectAllDeposits(collectIO);

					if ((quotationMode == QuotationModeEnum.OnlyDeposit)
							&& (deposits.isEmpty()))
						return ErrorCode.successCN;
				}

                if (doQuoteNormal) {
					// Create context charge info if missing
					ChargeInfo contextChargeInfo = null;
					// Looks for an existing context charge, one with associate item ID "0" whose
					// charge code reference equals the order action type code. If none is found, a
					// new one is created and added to the product.
					boolean doAddContextCharge = true;
					for (Iterator ciIter = dynProduct.getChargeInfo()
							.iterator(); ciIter.hasNext();) {
						ChargeInfo ci = (ChargeInfo) ciIter.next();
						if (isContextChargeInfo(ci)
								&& actionType.getCode().equals(
										ci.getchargeCodeReference())) {
							contextChargeInfo = ci;
							doAddContextCharge = false;
							break;
						} // if
					} // for

					if (doAddContextCharge) {
						contextChargeInfo = createContextChargeInfo(orderAction);
						dynProduct.addChargeInfo(contextChargeInfo);
					} // if

					// register the context charge info
					chargeReferences
							.put(contextChargeInfo.getassociateItemId(),
									contextChargeInfo);
					// The collector shares the lists and maps declared above, so recursion through
					// the tree fills them in place. mainRTN is set so that new charges also get
					// rule tree nodes.
					CollectAllPricingItemsIO collectIO = new CollectAllPricingItemsIO(
							dynProduct, pricePlans, chargeInfos, refParents,
							actionForPricePlans);
					collectIO.setOrderAction(orderAction).setChargeReferences(
							chargeReferences).setPricePlansReferences(
							pricePlansReferences).setSavedOverrideInfo(
							savedOverrideInfos).setComponentRTN(mainRTN);

					// Move handling needs the main AP item. Without one, moveDateType stays null
					// and price plans are quoted.
					mainItem = mainRTN.getItemVal();
					if (mainItem != null) {
						oaNameGroup = OaNameGroup.getInstance();
						// For the cease side of a move on the same date, quotePPs is turned off
						// and price plans are sent to the hook as an empty list. The provide side
						// only records the move date type.
						if (oaNameGroup.isCeasePartOfMoveOA(actionType)) {
							moveDateType = BillingHooks.getMoveType(mainItem,
									MoveDirection.MovedFrom);
							/*
							 * Do not quote PPs if the move is performed on the
							 * same date.
							 */
							if (moveDateType == MoveDateType.MoveOnTheSameDate) {
								quotePPs = false;
							}
						} else if (oaNameGroup
								.isProvidePartOfMoveOA(actionType)) {
							moveDateType = BillingHooks.getMoveType(mainItem,
									MoveDirection.MovedTo);
						}
					}
					// Written onto the billing info that all products share.
					if (moveDateType != null) {
						billingInfo.setmoveDateType(moveDateType.toString());
					}
					// collect the components, price plans, and charge infos
					// of the component tree
					collectAllPricingItems(collectIO);

					// validate the product after all the values are set
					ProductConfigurationContext prodConfCtx = ProductConfigurationContext
							.create();
					prodConfCtx.setActivityName(activityName);
					prodConfCtx.setRoles((List) doQuotationInput
							.getRelationRoles());
					prodConfCtx.setCustomer(customer);
					prodConfCtx.setOrderActionType(actionType);
					prodConfCtx.setSaleChannel(doQuotationInput
							.getSalesChannel());

					// After collection, the product is validated at the AfterChargesCreation stage
					// with a context built from the same activity, roles, customer, action type
					// and sales channel.
					ErrorCode status = ProductConfigurationActivityServices
							.getInstance().checkRules(negProd, prodConfCtx,
									ValidationStageTP.AfterChargesCreation);
					if (status != ErrorCode.successCN) {
					}

					// now collect the charges again
					List<ChargeInfo> cis = getAllExistingComponentCharges(mainRTN);
					// chargeInfos is refilled from the rule tree, the product and every nested
					// component node, so the hook receives the charges as they stand after the
					// rule check.
					chargeInfos.clear();
					chargeInfos.addAll(cis);

				} // if

				// call to the hook out
				BillingInterface.ReadQuotationInfoInput readQuotationInfoInput = new BillingInterface.ReadQuotationInfoInput(
						billingInfo, orderAction, customer, isGroupLevel,
						billingExceptionHolder);
				// Deposits are always set on the input. In a pricing-only pass the list stays
				// empty because collection was skipped.
				readQuotationInfoInput.setAddress(address).setChargeInfos(
						chargeInfos).setPricePlans(pricePlans)
						.setChargeInfosOut(chargeInfosOut).setPricePlansOut(
								pricePlansOut).setDeposits(deposits)
						.setDepositsOut(depositsOut).setDescriptiveDiscountsOut(
                                descriptiveDiscountsOut);

				/*
				 * Quotation in move scenario does not contains price plans. The
				 * purpose is to avoid quotation of PP twice - one for "move
				 * from" the other for "move to".
				 */
				if (!quotePPs) {
					// Sending no price plans on this side of a same-date move keeps a price plan
					// from being quoted on both the moved-from and the moved-to side.
					readQuotationInfoInput.setPricePlans(Collections.EMPTY_LIST);
				}
				ErrorCode status = BillingInterface.getBillingInstance()
						.readQuotationInfo(readQuotationInfoInput);
				// Informational status counts as success. Any other status is returned at once and
				// the remaining products are not quoted.
				if (status != ErrorCode.successCN
						&& status != ErrorCode.informationalCN) {
					return status;
				} // if

                if (doQuoteNormal) {

					// Must run before the write-back: updatePricePlan replaced each action with
					// the hook's action, and this puts the recorded action back on each price
					// plan.
					restoreActionOnPricePlans(pricePlans, actionForPricePlans);

					// *****Fill the data out into representation
					updatePricePlansWithQuotationResult(pricePlansOut,
							pricePlansReferences, refParents);
					// Quoted charges are matched by associate item ID. Charges the hook did not
					// return are removed from their component.
					updateChargesWithQuotationResult(dynProduct, chargeInfosOut,
							chargeReferences, refParents);
				}

				if (doQuoteDeposit) {
					// Deposits are keyed by associate item ID so the quoted deposits can be
					// matched to the ones collected above.
					java.util.Map<String, Deposit> depositsReferences = new HashMap<String, Deposit>();
					for (Deposit dep : deposits) {
						depositsReferences.put(dep.getassociateItemID(), dep);
					}
					updateDepositsWithQuotationResult(depositsOut,
							depositsReferences, refParents);
				} // if

				// Overrides are put back only after the quoted results are written, so the user's
				// override values win over whatever the hook returned for those charges.
				for (SavedOverrideInfo savedOverrideInfo : savedOverrideInfos) {
					savedOverrideInfo.update();
				}

				// Update quotation total charges...
				if (doQuoteNormal && (totalCharges != null)) {
					// Product totals are summed into the caller's totals. For example, a running
					// one-time total of 10.0 plus a product one-time total of 5.5 gives 15.5;
					// recurring and other totals are summed the same way.
					TotalCharges totalProductCharges = GeneralServices
							.calculateTotalCharges(dynProduct);
					negProd.setProductTotalCharges(totalProductCharges);

					totalCharges.settotalOCAsDouble(totalCharges
							.gettotalOCAsDouble()
							+ totalProductCharges.gettotalOCAsDouble());
					totalCharges.settotalRCAsDouble(totalCharges
							.gettotalRCAsDouble()
							+ totalProductCharges.gettotalRCAsDouble());
					totalCharges.settotalICAsDouble(totalCharges
							.gettotalICAsDouble()
							+ totalProductCharges.gettotalICAsDouble());
				} // if

				// Update quotation deposit totals
				if (doQuoteDeposit) {
					// Deposit totals are stored on the NegotiatedProduct for this product only and
					// are not added to the caller's totals.
					DoubleHolder depositActualTotalAmount = new DoubleHolder(0);

					DoubleHolder depositOriginalTotalAmount = new DoubleHolder(
							0);
					GeneralServices.calculateTotalDeposits(dynProduct,
                            depositActualTotalAmount,
                            depositOriginalTotalAmount);

					negProd.setDepositActualTotalAmount(depositActualTotalAmount.value);
					negProd.setDepositOriginalTotalAmount(depositOriginalTotalAmount.value);
				} // if

				// Unless the caller sets skipRemoveCompAndAttrs, billing attributes are stripped
				// and hidden sub-components dropped before the product is returned.
				if (flags == null
						|| !flags.contains(skipRemoveCompAndAttrs)) {
					updateResult(dynProduct, isRetrieveAll);
				} // if

				// Instance IDs are always removed, whatever flags are set.
				ProductConfigurationServices.getInstance()
						._removeInstanceId(dynProduct, true);

				// The && binds first, so the sort is skipped when the skip flag is present or when
				// sorting is off.
				if (flags != null
						&& flags
								.contains(skipSortProductConfiguration)
						|| !doSort) {
					continue;
				}

				// this is a temporary SOI so need to sort
				if (mainRTN.getTemporaryID() != null) {
					// A product root with a temporary ID is sorted recursively on its rule tree,
					// and the ProductResult path below is skipped.
					ProductConfigurationSort.getInstance()
							.sortBySalesChannelRecursively(mainRTN, true);
					continue;
				}

				ProductResult pr = new ProductResult();

				// When we sort, we need to remove unavailable children
				Relation rel2MainCmp = pcpd
						.getRelationToMainComponent();
				// The relation to the main component is placed in refParents for the sort, which
				// uses it to drop children that are no longer available. It comes from pcpd, the
				// catalog definition last resolved in this loop.
				refParents.put("relToMC", rel2MainCmp);

				ProductConfigurationSort.getInstance().sortBySalesChannel(
						dynProduct, refParents, existingTrees, pr, true);
			} // for each NegotiatedProduct

            // Additional charges are gathered once for all products collected in dynProdList, and
            // only in pricing passes.
            if (doQuoteNormal) {
				BillingHooks.getAdditionalCharges(dynProdList, additionaInfo);
			}

			return ErrorCode.successCN;
		} catch (ProcessingException pe) {
			// A ProcessingException from the steps above is wrapped again without a message push.
			// Other exceptions are logged as message 3009 first.
			throw new ProcessingException(pe);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			throw new ProcessingException(e);
		} // catch

	} // doQuotation

	/**
	 * Retrieve all charges recursively
	 * 
	 * @param cmpRTN
	 * @return a list of all charges (product, sub component, other levels)
	 */
	private List<ChargeInfo> getAllExistingComponentCharges(RuleTreeNode cmpRTN) {
		// Starts with a copy of this node's charges, so adding the children's charges never
		// changes the product's own list.
		List<ChargeInfo> cis = new ArrayList<ChargeInfo>(cmpRTN
				.getProductNode().getChargeInfo());

		// Goes depth first. Only component nodes are followed; charge and deposit nodes under the
		// tree add nothing.
		for (Iterator it = cmpRTN.getChildrenLinks().iterator(); it.hasNext();) {
			RuleTreeNode childRTN = (RuleTreeNode) it.next();
			if (childRTN.isComponent()) {
				cis.addAll(getAllExistingComponentCharges(childRTN));
			} // if
		} // for
		return cis;
	}

	/**
	 * 
	 * @param refParents
	 * @param doQuotationInput
	 * @param dynProduct
	 * @return
	 * @throws ProcessingException
	 */
	private boolean checkRulesBeforeQuotation(Map refParents,
			DoQuotationInput doQuotationInput, DynamicProduct dynProduct)
			throws ProcessingException {
		// Runs two validation passes on the product, NPC and then NPB, storing each pass's stages
		// in refParents under "validation". It returns true when a pass reports an error and the
		// input asks for a result instead of an exception.
		OrderAction orderAction = doQuotationInput.getOrderAction();
		TypedCollection relationRoles = doQuotationInput.getRelationRoles();
		TypedCollection productResults = doQuotationInput.getProductResults();
		boolean isReturnCheckRulesResult = doQuotationInput
				.isReturnCheckRulesResult();
		boolean isRetrieveAll = doQuotationInput.isRetrieveAll();
		String activityName = doQuotationInput.getActivityName();
		String salesChannel = doQuotationInput.getSalesChannel();

		// Run the rules
		ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def
				.findByCode(orderAction.getorderActionType());
		// The same existing-trees map is shared by both passes.
		java.util.Map existingTrees = new HashMap();

		// ///////////////////////
		// Run the rules - NPC
		// ///////////////////////
		List vsNPC = new ArrayList();
		// The first pass checks the COMPLETE_BMC and COMPLETION stages.
		vsNPC.add(ValidationStageTP.COMPLETE_BMC);
		vsNPC.add(ValidationStageTP.COMPLETION);
		refParents
				.put("validation", vsNPC);

		// Both passes validate as of the order action's service required date.
		Date requiredDate = orderAction.getserviceRequiredDateAsDate();
		ProductResult compatibilityResultNPC = ProductConfigurationServices
				.getInstance()._validateConfiguration(isRetrieveAll,
						dynProduct, activityName, requiredDate,
						(TypedList) relationRoles, actionType, refParents,
						existingTrees, salesChannel);
		// Calculate the error code
		ErrorCode rulesValidationStatusNPC = ProductConfigurationServices
				.getMostErrorSeverity((TypedList) compatibilityResultNPC
						.getRuleMessage());
		// An error from the first pass stops checking before the second pass. When a collector
		// exists, the first pass's result is recorded with the product attached.
		if (rulesValidationStatusNPC == ErrorCode.errorCN) {
			if (productResults != null) {
				compatibilityResultNPC.setDynamicProduct(dynProduct);
				productResults.add(compatibilityResultNPC);
			}

			// When the caller wants results, true is returned and doQuotation ends its product
			// loop. Otherwise an exception naming the product's catalog item is thrown.
			if (isReturnCheckRulesResult)
				return true;

			throw new ProcessingException("The product "
					+ dynProduct.getCatalogItem().getname()
					+ " is not compatible.");
		}

		// ///////////////////////
		// Run the rules - NPB
		// ///////////////////////
		List vsNPB = new ArrayList();
		// The second pass checks only the INITIATION stage and overwrites the "validation" entry.
		vsNPB.add(ValidationStageTP.INITIATION);
		refParents
				.put("validation", vsNPB);

		ProductResult compatibilityResultNPB = ProductConfigurationServices
				.getInstance()._validateConfiguration(isRetrieveAll,
						dynProduct, activityName, requiredDate,
						(TypedList) relationRoles, actionType, refParents,
						existingTrees, salesChannel);
		// Calculate the error code
		ErrorCode rulesValidationStatusNPB = ProductConfigurationServices
				.getMostErrorSeverity((TypedList) compatibilityResultNPB
						.getRuleMessage());

		// The first pass's messages, minus the success message, are appended to the second pass's
		// result, so the caller sees one combined result per product.
		mergeProductResult(compatibilityResultNPB, compatibilityResultNPC,
				dynProduct);

		// The combined result is recorded even when the second pass has no errors.
		if (productResults != null) {
			productResults.add(compatibilityResultNPB);
		}

		// Errors from the second pass are handled as in the first. false means neither pass
		// reported an error.
		if (rulesValidationStatusNPB == ErrorCode.errorCN) {
			if (isReturnCheckRulesResult) {
				return true;
			}
			throw new ProcessingException("The product "
					+ dynProduct.getCatalogItem().getname()
					+ " is not compatible.");
		} // if
		return false;
	} // checkRulesBeforeQuotation

	/**
	 * Check product compatibility and get quotation, with configuration check
	 * and without override information.
	 * 
	 * @throws ProcessingException
	 */
	public ErrorCode doQuotation(TypedCollection products,
			OrderAction orderAction, Customer customer, Address address,
			TypedCollection relationRoles, TypedCollection productResults,
			AddtionalChargeInfo additionaInfo, String currency,
			boolean isReturnCheckRulesResult, boolean isRetrieveAll,
			String activityName, String languageCode, String salesChannel,
			TotalCharges totalCharges) throws ProcessingException {

		// Delegates with configuration checking on and no override map.
		return doQuotation(products, orderAction, customer, address,
				relationRoles, productResults, additionaInfo, currency,
				isReturnCheckRulesResult, isRetrieveAll, activityName,
				languageCode, salesChannel, totalCharges, true, null);

	} // doQuotation

	/**
	 * The action and override lists are local to this call, so price plan actions recorded during
	 * collection are not available to the caller afterwards.
	 */
	public void collectAllPricePlansAndCharges(Component component,
			OrderAction orderAction, List pricePlans, List chargeInfos,
			java.util.Map refParents, Map chargeReferences,
			Map pricePlansReferences) {
		List actionForPricePlans = new LinkedList();
		List<SavedOverrideInfo> savedOverrideInfo = new ArrayList<SavedOverrideInfo>();
		collectAllPricePlansAndCharges(component, orderAction, pricePlans,
				chargeInfos, refParents, chargeReferences, pricePlansReferences,
				actionForPricePlans, savedOverrideInfo);
	} // collectAllPricePlansAndCharges

	public void collectAllPricePlansAndCharges(Component component,
			OrderAction orderAction, List pricePlans, List chargeInfos,
			java.util.Map refParents, Map chargeReferences,
			Map pricePlansReferences, List actionForPricePlans,
			List<SavedOverrideInfo> savedOverrideInfo) {
		// No rule tree node is set on the collector, so createChargeInfosForComponent creates
		// charges without adding tree nodes.
		CollectAllPricingItemsIO collectIO = new CollectAllPricingItemsIO(
				component, pricePlans, chargeInfos, refParents,
				actionForPricePlans);
		collectIO.setOrderAction(orderAction).setChargeReferences(
				chargeReferences).setPricePlansReferences(pricePlansReferences)
				.setSavedOverrideInfo(savedOverrideInfo);
		collectAllPricingItems(collectIO);
	}

	/**
	 * Collect all pricing items from component and its sub-children
	 * 
	 * @param <Object>
	 *            collectIO
	 */
	public void collectAllPricingItems(CollectAllPricingItemsIO collectIO) {
		// Fills the collector's shared lists and maps while walking the component and its included
		// sub-components. The same collector is reused for recursion, so its component field ends
		// up set to the last component visited.
		Component component = collectIO.getComponent();
		OrderAction orderAction = collectIO.getOrderAction();
		List pricePlans = collectIO.getPricePlans();
		List chargeInfos = collectIO.getChargeInfos();
		java.util.Map refParents = collectIO.getRefParents();
		java.util.Map pricePlansReferences = collectIO
				.getPricePlansReferences();
		List actionForPricePlans = collectIO.getActionForPricePlans();
		List<SavedOverrideInfo> savedOverrideInfo = collectIO
				.getSavedOverrideInfo();

		try {
			List resultPP = new LinkedList();
			List resultCC = new LinkedList();

			// A removed component passes its action down to its price plans and sub-components.
			boolean isRemovedComponent = ProductConfigurationServices
					.isActionRemove(component);

			// Add price plans
			if (!component.getPricePlan().isEmpty()) {
				TypedCollection pricePlansList = (TypedCollection) component
						.getPricePlan();
				Iterator iter = pricePlansList.iterator();

				while (iter.hasNext()) {
					PricePlan pricePlan = (PricePlan) iter.next();
					// A price plan that is not assigned and has no action is not quoted.
					if (pricePlan.getassignedAsInt() == 0
							&& !ProductConfigurationServices
									.isActionSet(pricePlan)) {
						// Not assigned , and without action - take out.
						continue;
					}
					// If the Component's action
					// ie Remove,then set the same to pp.
					if (isRemovedComponent) {
						pricePlan.setaction(component.getaction());
					} // if

					// remember the action, restored after quotation
					actionForPricePlans.add(pricePlan.getaction());
					// Records the action before updatePricePlan, which replaces it with the
					// billing hook's action. restoreActionOnPricePlans writes the recorded action
					// back after quoting.
					updatePricePlan(pricePlan, orderAction, component,
							refParents);
					resultPP.add(pricePlan);
					// updatePricePlan has ensured a billing ID by this point, so the reference key
					// is never null here.
					pricePlansReferences.put(pricePlan.getbillingID(),
							pricePlan);

					// Only a price plan that has no charge infos gets the charges of its assigned
					// AP item loaded.
					if (pricePlan.getChargeInfo().isEmpty()) {
						createChargeInfosForPricePlan(pricePlan, refParents);
					}
					// Check if "OneTime" price plan charge has override
					Iterator itPP = pricePlan.getChargeInfo().iterator();

					// Saves the override of the first one-time charge on the price plan whose
					// allowed override type and override amount type are both set and not None.
					// The break keeps this to at most one saved override per price plan.
					while (itPP.hasNext()) {
						ChargeInfo chargeInfo = (ChargeInfo) itPP.next();
						if (chargeInfo.getchargeCodeType().equals(
								ChargeCodeTypeTP.OneTime.toString())) {
							String allowedOverrideType = chargeInfo
									.getallowedOverrideType();
							if (allowedOverrideType != null
									&& !allowedOverrideType
											.equals(AllowedOverrideTypeTP.None
													.getCode())) {
								String overrideAmountType = chargeInfo
										.getoverrideAmountType();
								if (overrideAmountType != null
										&& !overrideAmountType
												.equals(OverrideAmountTypeTP.None
														.getCode())) {
									// Scan charges and remember overrides,
									// and save them since they might be
									// replicated if CDM is activated
									savedOverrideInfo
											.add(new PricePlanSavedOverrideInfo(
													pricePlan, chargeInfo));
									// we have already found our cInfo in the
									// PP, now save the override and descontinue
									// the inner loop
									break;
								}
							}
						}
					}
				}
			}
			// Check "OneTime" charge information (not from price plans)
			// for possible overrides, to copy them if needed
			Iterator itPP = component.getChargeInfo().iterator();

			// Unlike price plans, every qualifying one-time charge of the component gets its own
			// saved override.
			while (itPP.hasNext()) {
				ChargeInfo chargeInfo = (ChargeInfo) itPP.next();
				if (chargeInfo.getchargeCodeType().equals(
						ChargeCodeTypeTP.OneTime.toString())) {
					String allowedOverrideType = chargeInfo
							.getallowedOverrideType();
					if (allowedOverrideType != null
							&& !allowedOverrideType
									.equals(AllowedOverrideTypeTP.None.getCode())) {
						String overrideAmountType = chargeInfo
								.getoverrideAmountType();
						if (overrideAmountType != null
								&& !overrideAmountType
										.equals(OverrideAmountTypeTP.None
												.getCode())) {
							// Scan charges and remember overrides,
							// and save them since they might be
							// replicated if CDM is activated
							if (isContextChargeInfo(chargeInfo)) {
								// A context charge is matched back by its "0" associate ID. Other
								// charges are matched by catalog ID.
								savedOverrideInfo
										.add(new ContextChargeSavedOverrideInfo(
												component, chargeInfo));
							} else {
								savedOverrideInfo
										.add(new ChargeCodeSavedOverrideInfo(
												component, chargeInfo));
							}
						}
					}
				}
			}

			// Charge infos created from AP charges, catalog relations and input charges of this
			// component only. Sub-components add theirs during recursion.
			resultCC.addAll(createChargeInfosForComponent(collectIO));

			// The component's own items are appended before recursion, so each parent's items come
			// before those of its sub-components.
			pricePlans.addAll(resultPP);

			chargeInfos.addAll(resultCC);

			// Proceed to all sub-components

			if (!component.getComponent().isEmpty()) {
				TypedCollection componentList = (TypedCollection) component
						.getComponent();
				Iterator iter = componentList.iterator();
				while (iter.hasNext()) {
					Component subComponent = (Component) iter.next();
					// A sub-component is included when it is assigned or has an action set, the
					// same rule used for price plans.
					if (subComponent != null
							&& (subComponent.getassignedAsInt() != 0 || ProductConfigurationServices
									.isActionSet(subComponent))) {
						// If the Component's action
						// ie Remove,then set the same to sub - comp.
						if (isRemovedComponent) {
							subComponent.setaction(component.getaction());
						} // if
						collectIO.setComponent(subComponent);
						collectAllPricingItems(collectIO);
					} // if
				} // while
			} // if
		} catch (Exception e) {
			// Failures are logged and swallowed, so whatever was appended to the shared lists
			// before the failure stays there and is still quoted.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} // catch
	} // collectAllPricingItems

	/**
	 * Mutable parameter object for collectAllPricingItems and createChargeInfosForComponent. Its
	 * setters return this so calls can be chained, and its lists and maps are filled in place by
	 * the callee.
	 */
	public static class CollectAllPricingItemsIO {
		/**
		 * Only doQuotation sets this. When it is null, new charges are not added to a rule tree.
		 */
		private RuleTreeNode componentRTN;
		private Component component;
		private OrderAction orderAction;
		private List pricePlans;
		private List chargeInfos;
		private java.util.Map refParents;
		private java.util.Map chargeReferences;
		private java.util.Map pricePlansReferences;
		private List actionForPricePlans;
		private List<SavedOverrideInfo> savedOverrideInfo;

		/**
		 * Order action, references, saved overrides and the rule tree node are not set here and
		 * must be supplied through the setters where the callee reads them.
		 */
		public CollectAllPricingItemsIO(Component iComponent, List iPricePlans,
				List iChargeInfos, java.util.Map iRefParents,
				List iActionForPricePlans) {
			component = iComponent;
			pricePlans = iPricePlans;
			chargeInfos = iChargeInfos;
			refParents = iRefParents;
			actionForPricePlans = iActionForPricePlans;
		}

		public List getActionForPricePlans() {
			return actionForPricePlans;
		}

		public CollectAllPricingItemsIO setActionForPricePlans(
				List actionForPricePlans) {
			this.actionForPricePlans = actionForPricePlans;
			return this;
		}

		public List getChargeInfos() {
			return chargeInfos;
		}

		public CollectAllPricingItemsIO setChargeInfos(List chargeInfos) {
			this.chargeInfos = chargeInfos;
			return this;
		}

		public Map getChargeReferences() {
			return chargeReferences;
		}

		public CollectAllPricingItemsIO setChargeReferences(
				Map chargeReferences) {
			this.chargeReferences = chargeReferences;
			return this;
		}

		public Component getComponent() {
			return component;
		}

		public CollectAllPricingItemsIO setComponent(Component component) {
			this.component = component;
			return this;
		}

		public OrderAction getOrderAction() {
			return orderAction;
		}

		public CollectAllPricingItemsIO setOrderAction(OrderAction orderAction) {
			this.orderAction = orderAction;
			return this;
		}

		public List getPricePlans() {
			return pricePlans;
		}

		public CollectAllPricingItemsIO setPricePlans(List pricePlans) {
			this.pricePlans = pricePlans;
			return this;
		}

		public Map getPricePlansReferences() {
			return pricePlansReferences;
		}

		public CollectAllPricingItemsIO setPricePlansReferences(
				Map pricePlansReferences) {
			this.pricePlansReferences = pricePlansReferences;
			return this;
		}

		public Map getRefParents() {
			return refParents;
		}

		public CollectAllPricingItemsIO setRefParents(Map refParents) {
			this.refParents = refParents;
			return this;
		}

		public List<SavedOverrideInfo> getSavedOverrideInfo() {
			return savedOverrideInfo;
		}

		public CollectAllPricingItemsIO setSavedOverrideInfo(List<SavedOverrideInfo> savedOverrideInfo) {
			this.savedOverrideInfo = savedOverrideInfo;
			return this;
		}
		
		public RuleTreeNode getComponentRTN() {
			return componentRTN;
		}
		
		public CollectAllPricingItemsIO setComponentRTN(
				RuleTreeNode componentRTN) {
			this.componentRTN = componentRTN;
			return this;
		}
		
	}

	/**
	 * Mutable parameter object for deposit collection. collectAllDeposits changes componentRTN
	 * while it recurses, while the deposit and override lists collect results across the tree.
	 */
	public static class CollectAllDepositsIO {
		private RuleTreeNode componentRTN;
		private java.util.Map refParents;
		private List<Deposit> deposits;
		private List<SavedOverrideInfo> savedOverrideInfo;
		private OrderAction orderAction;

		public CollectAllDepositsIO(RuleTreeNode iComponentRTN,
				java.util.Map iRefParents, List<Deposit> iDeposits,
				List<SavedOverrideInfo> iSavedOverrideInfo,
				OrderAction iOrderAction) {
			componentRTN = iComponentRTN;
			refParents = iRefParents;
			deposits = iDeposits;
			savedOverrideInfo = iSavedOverrideInfo;
			orderAction = iOrderAction;
		}

		public List<Deposit> getDeposits() {
			return deposits;
		}

		public CollectAllDepositsIO setDeposits(
                List<Deposit> deposits) {
			this.deposits = deposits;
			return this;
		}

		public Map getRefParents() {
			return refParents;
		}

		public CollectAllDepositsIO setRefParents(Map refParents) {
			this.refParents = refParents;
			return this;
		}

		public List<SavedOverrideInfo> getSavedOverrideInfo() {
			return savedOverrideInfo;
		}

		public CollectAllDepositsIO setSavedOverrideInfo(
                List<SavedOverrideInfo> savedOverrideInfo) {
			this.savedOverrideInfo = savedOverrideInfo;
			return this;
		}

		public OrderAction getOrderAction() {
			return orderAction;
		}

		public CollectAllDepositsIO setOrderAction(OrderAction orderAction) {
			this.orderAction = orderAction;
			return this;
		}

		public RuleTreeNode getComponentRTN() {
			return componentRTN;
		}

		public CollectAllDepositsIO setComponentRTN(
				RuleTreeNode componentRTN) {
			this.componentRTN = componentRTN;
			return this;
		}

		/**
		 * Appends the deposits and records an override for each one whose charge info allows
		 * override and has an override amount type other than None. This is the same test
		 * saveDepositsOverrideInfo applies.
		 */
		public void addDeposits(List<Deposit> deposits) {

			getDeposits().addAll(deposits);

			for (Deposit dep : deposits) {
				ChargeInfo ci = dep.getChargeInfo();
				if (ci != null
						&& (ci.getallowedOverrideType() != null)
						&& (!ci.getallowedOverrideType().equals(
								AllowedOverrideTypeTP.None.getCode()))) {
					if ((ci.getoverrideAmountType() != null)
							&& (!ci.getoverrideAmountType().equals(
									OverrideAmountTypeTP.None.getCode()))) {
						DepositSavedOverrideInfo dsoi = new DepositSavedOverrideInfo(
								dep, dep.getChargeInfo());
						getSavedOverrideInfo().add(dsoi);
					}
				}
			}
		}
	}

	/**
	 * Records a saved override for each deposit whose charge info exists, whose allowed override
	 * type is set and not None, and whose override amount type is set and not None. Deposits
	 * failing any of these tests are skipped.
	 */
	private void saveDepositsOverrideInfo(Collection existingDeposits,
			List<SavedOverrideInfo> savedOverrideInfo) {
		for (Iterator it = existingDeposits.iterator(); it.hasNext();) {
			Deposit deposit = (Deposit) it.next();
			ChargeInfo chargeInfo = deposit.getChargeInfo();

			// Scan charges and remember overrides
			if (chargeInfo == null) {
				continue;
			}
			// and save them since they might be replicated if
			// CDM is activated
			String allowedOverrideType = chargeInfo.getallowedOverrideType();

			if ((allowedOverrideType == null)
					|| allowedOverrideType.equals(AllowedOverrideTypeTP.None
							.getCode())) {
				continue;
			}

			String overrideAmountType = chargeInfo.getoverrideAmountType();

			if ((overrideAmountType == null)
					|| overrideAmountType.equals(OverrideAmountTypeTP.None
							.getCode())) {
				continue;
			}

			DepositSavedOverrideInfo dsoi = new DepositSavedOverrideInfo(
					deposit, chargeInfo);
			savedOverrideInfo.add(dsoi);
		}
	}

	// ******** Deposit handling - start.

	/**
	 * Creates new instances of mandatory deposits as per product definitions
	 * 
	 * @param collectIO
	 */
	protected void createNewMandatoryDeposits(CollectAllDepositsIO collectIO) {
		// Works on the product node of the collector's current rule tree node. Existing deposits
		// are prepared first, then one deposit is created for each mandatory deposit relation that
		// has none.
		RuleTreeNode cmpRTN = collectIO.getComponentRTN();
		Component component = cmpRTN.getProductNode();
		java.util.Map refParents = collectIO.getRefParents();
		// Only relations to catalog items of type DP are read, with no event filter.
		List relationsList = ProductConfigurationServices.getInstance()
				.getRelevantRelationsForComponent(component, null,
						CatalogItemTypeTP.DP, null, refParents);
		Collection existingDeposits = component.getDeposit();
		// Every existing deposit is prepared, whether or not its relation is mandatory.
		for (Iterator it = existingDeposits.iterator(); it.hasNext();) {
			Deposit deposit = (Deposit) it.next();
			prepareDeposit4Quotation(deposit, collectIO);
		}

		// add mandatory deposits if not already existing for the current
		// component
		Iterator relIter = relationsList.iterator();
		while (relIter.hasNext()) {
			Relation rel = (Relation) relIter.next();
			// Relations not flagged mandatory are skipped; only mandatory ones get a deposit
			// created automatically.
			if (rel.getIsMandatoryVal() != BooleanValTP.TRUE)
				continue;
			Iterator existIter = existingDeposits.iterator();
			boolean exists = false;
			while (existIter.hasNext()) {
				Deposit existDep = (Deposit) existIter.next();
				// Deposits match relations by relation ID. For example, mandatory relations R1 and
				// R2 with an existing deposit for R1 lead to one new deposit, for R2.
				if (existDep.getrelationId().equals(rel.getRelationIdVal())) {
					exists = true;
					break;
				}
			}
			if (exists) {
				continue;
			}
			CreateItemServices.CreateDepositInput createDepositInput = new CreateItemServices.CreateDepositInput(rel
					.getchildId(), rel.getCHILDVal().getVersionIdVal(), rel
					.getRelationIdVal(), rel.getVersionIdVal(), refParents);
			Deposit deposit = CreateItemServices.getInstance().createDeposit(
					createDepositInput);
			// A new deposit is prepared before it is added to the component, so it has a billing
			// ID and attributes when it goes into the tree.
			prepareDeposit4Quotation(deposit, collectIO);
			component.addDeposit(deposit);
			// Add to tree
			RuleTreeNode rtnDeposit = (RuleTreeNode) Factory
					.CreateAnon(RuleTreeNode.class);
			// The deposit node is built under the component's node, so the later walks over the
			// tree see the new deposit.
			RuleTreeNodeBuilder depositBuilder = new RuleTreeNodeBuilder(
					component, cmpRTN.getRefParentsMap(), cmpRTN, cmpRTN
							.getMainProduct());
			depositBuilder.setNodeDeposit(deposit);
			rtnDeposit._depositRuleTreeNode(depositBuilder);
			cmpRTN.addChild(rtnDeposit);
		} // while (relations)
	}

	/**
	 * Prepares a deposit for quotation: assigns a billing id if missing and
	 * calculates its attributes
	 * 
	 * @param deposit
	 * @param collectAllDepositsIO
	 */
	protected void prepareDeposit4Quotation(Deposit deposit,
			CollectAllDepositsIO collectAllDepositsIO) {
		// Gives the deposit a billing ID if it has none and replaces its attributes. It uses the
		// product node of the collector's current rule tree node as the component.
		Component component = collectAllDepositsIO
				.getComponentRTN().getProductNode();
		java.util.Map refParents = collectAllDepositsIO.getRefParents();
		OrderAction orderAction = collectAllDepositsIO.getOrderAction();

		// New billing IDs come from the deposit sequence. A null or "unknown" result throws an
		// unchecked exception that is not caught here; doQuotation catches it and wraps it in a
		// ProcessingException.
		if (deposit.getbillingID() == null) {
			String seqDepositID = CalculatedDeposit.getNewDepositID();
			if (seqDepositID == null || seqDepositID.equals("unknown")) {
				throw new CoreRuntimeException(
						"Failed to retrieve db sequence DEPOSIT_ID_SQ");
			}

			deposit.setbillingID(seqDepositID);
		}
		Relation rel = Relation.getRelationByKey(deposit.getrelationId());

		// Attributes are built in three steps: relation billing parameters, the hook's unmapped
		// parameters, and customer-derived parameters of the deposit's catalog item.
		TypedCollection attributes = calculateAttributes(component, orderAction
				, rel, refParents);
		attributes.addAll(BillingHooks.getUnmappedParameters(deposit,
				orderAction));

		attributes.addAll(calculateAttributesFromCustomer(orderAction, deposit
				.getCatalogItem(), refParents));

		// Replaces any attributes the deposit carried before.
		deposit.setAttribute(attributes);
	}

	/**
	 * Goes over all components and calculates deposits and registers and records
	 * all deposits override information, and creates new mandatory deposits if
	 * needed.
	 * 
	 * @param collectIO
	 */
	protected void collectAllDeposits(CollectAllDepositsIO collectIO) {
		// Decides whether each component in the tree needs deposits, creates and records them
		// where it does, and then recurses into every component child.
		RuleTreeNode cmpRTN = collectIO.getComponentRTN();
		Component component = cmpRTN.getProductNode();
		java.util.Map refParents = collectIO.getRefParents();
		boolean isComponentRelevantForDeposit = false;

		// An assigned component needs deposits only when a persisted order action is known and its
		// AP item's service indicators say so. Without "omOA" in refParents, assigned components
		// are never quoted for deposits.
		if (component.getassignedAsInt() == 1) {
			OmOrderAction oa = (OmOrderAction) refParents
					.get("omOA");
			if (oa != null) {
				ErrorCodeHolder oStatusH = new ErrorCodeHolder(null);

				String apID = component.getAPID();
				ApItem apItem = ApController.getItemByOA(apID, oa, oStatusH);
				// A missing AP item or a failed lookup throws, and that ends the whole quotation.
				if (apItem == null || oStatusH.value != ErrorCode.successCN) {
					throw new CoreRuntimeException(
							"Failed to retrieve ApItem by order action");
				}

				// An unassigned component that is not migrated always needs deposits. An
				// unassigned migrated component never does.
				isComponentRelevantForDeposit = apItem
						.getService_Indicators().isRelevantForDepositQuote(oa);
			}
		} else if (component.getmigratedFrom() == null) {
			// a new, not migrated component requires deposit
			isComponentRelevantForDeposit = true;
		}

		if (isComponentRelevantForDeposit) {
			// add mandatory deposits if not already existing for the component
			createNewMandatoryDeposits(collectIO);

			// record deposits override information
			collectIO.addDeposits((List) component.getDeposit());
		}

		// Proceed to all sub-components
		for (Iterator it = cmpRTN.getChildrenLinks().iterator(); it.hasNext();) {
			// Children are visited whether or not the parent needed deposits. Only component nodes
			// are followed.
			RuleTreeNode childRTN = (RuleTreeNode) it.next();
			if (childRTN.isComponent()) {
				collectIO.setComponentRTN(childRTN);
				collectAllDeposits(collectIO);
			}
		} // for
	}

	// ******** Deposit handling - end.

	/**
	 * Updates price plans billing data like dates, attributes, quantities and
	 * offer code
	 * 
	 * @param <PricePlan>
	 *            pp
	 * @param <OrderAction>
	 *            orderAction
	 * @param <Object>
	 *            root object - component or product
	 */
	public void updatePricePlan(PricePlan pp, OrderAction orderAction,
			Component component, java.util.Map refParents) {
		// Prepares a price plan for the hook: ID, dates, attributes, bulk quantities, offer code
		// and action. Failures are logged and leave the price plan only partly updated.
		try {
			String bulkInd = null;
			// A temporary billing ID is also stored in refParents under that ID, so that
			// updatePricePlansWithQuotationResult can tell it apart and clear it after quoting.
			if (pp.getbillingID() == null) {
				pp.setbillingID(createUID());
				refParents.put(pp.getbillingID(), pp);
			}
			// Effective and expiration dates are both taken from the billing hook for this order
			// action.
			pp.seteffectiveDateAsDate(BillingHooks.getEffectiveDate(pp,
					orderAction));
			pp.setexpirationDateAsDate(BillingHooks.getExpirationDate(pp,
					orderAction));

			TypedCollection attributes = pp.getAttribute();
			Relation rel = Relation.getRelationByKey(pp.getrelationId());

			// An assigned price plan with no relation key takes its relation from the currently
			// assigned AP price plan's relation ID and version.
			if (rel == null && pp.getassignedAsInt() != 0) {
				ErrorCodeHolder oStatusH = new ErrorCodeHolder();
				ApPricePlan apPricePlan = (ApPricePlan) ApController
						.getCurrentlyAssignedItem(pp.getapID(), oStatusH);

				if (oStatusH.value == ErrorCode.successCN && apPricePlan != null) {
					rel = Relation.getRelationByRidAndVid(apPricePlan
							.getRelationIdVal(), apPricePlan
							.getPcRelationVerVal());
				}
			}

			// The price plan's attributes are rebuilt from scratch: relation parameters, then
			// unmapped hook parameters, then customer-derived parameters.
			attributes = calculateAttributes(component, orderAction, rel,
					refParents);

			attributes.addAll(BillingHooks.getUnmappedParameters(pp,
					orderAction));

			attributes.addAll(calculateAttributesFromCustomer(orderAction, pp
					.getCatalogItem(), refParents));

			pp.setAttribute(attributes);

			// For bulk components the new quantity is the component's bulk quantity. The original
			// is the previously assigned quantity: 0 when none is found, -1 on lookup failure.
			bulkInd = component.getbulkIndicator();
			if (bulkInd != null && bulkInd.equals(DynFlagTP.Yes.getCode())) {
				pp.setnewQuantity(component.getbulkQuantity());
				pp.setoriginalQuantity(Integer
						.toString(getPreviouslyBulkQuantity(component,
								refParents)));
			}

			// Computing OfferCode

			DynamicProduct dynamicProduct = (DynamicProduct) refParents
					.get("MainComponent");

			// The offer code is set only when the main product carries an offer definition with a
			// catalog item.
			OfferDefinition offerDefinition = dynamicProduct
					.getOfferDefinition();

			if (offerDefinition != null
					&& offerDefinition.getCatalogItem() != null) {

				String catalogId = dynamicProduct.getOfferDefinition()
						.getCatalogItem().getcatalogID();

				String catalogVerId = dynamicProduct.getOfferDefinition()
						.getCatalogItem().getversionID();

				// The catalog version ID is parsed as an integer to find the exact offer version.
				PcCatalogItem offer = PcCatalogItem.getCatalogItemByCidAndVersion(catalogId, Integer.parseInt(catalogVerId) );

				// The offer's external ID is stored as the price plan's offer code.
				pp.setofferCode(offer.getExternalIdVal());
			}

			// action indicator is provided by the billing hook
			pp.setaction(BillingHooks.getAction(pp, component, orderAction));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} // catch
	}

	/**
	 * 
	 * Retrieves Previously ordered bulk Component Quantity in case of existing
	 * components.
	 * 
	 * @param <Component>
	 *            iComponent
	 * @return int
	 */
	protected int getPreviouslyBulkQuantity(Component component,
			java.util.Map refParents) {
		// Returns the bulk quantity of the component's AP item. It returns 0 when the component is
		// not assigned or no item is found, and -1 when a lookup throws.
		try {
			int previousBulkQuantity = 0;
			if (component.getassignedAsInt() == 1) {
				ApItem item = null;
				ErrorCodeHolder errorCodeH = new ErrorCodeHolder();
				OmOrderAction omOA = (OmOrderAction) refParents
						.get("omOA");
				// The order-action-specific version of the item is tried first when "omOA" is
				// known.
				if (omOA != null) {
					item = ApController.getItemByOA(component.getAPID(), omOA,
							errorCodeH);
				}
				// getItemByOA can not guarantee the ErrorCode.successCN status
				if ((item == null)
						|| (errorCodeH.value == null)
						|| (errorCodeH.value != ErrorCode.successCN)) {
					// Falls back to the currently assigned item when the order-action lookup found
					// nothing or did not report success.
					item = ApController.getCurrentlyAssignedItem(component
							.getAPID(), errorCodeH);
				}
				// The quantity is used only when the last lookup reported success.
				if (errorCodeH.value == ErrorCode.successCN && item != null) {
					previousBulkQuantity = item.getBulkQuantityVal();
				}
			}
			return previousBulkQuantity;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -1;
		} // catch
	}

	/**
	 * This method calculates attributes for charge infos, according to relation
	 * billing parameters
	 * 
	 * @param <Component>
	 *            component
	 * @param <Order
	 *            Action> orderAction
	 * @param <Object>
	 *            relation
	 * @param <Collection
	 *            <Attribute>>the list of attributes
	 */
	public TypedCollection calculateAttributes(Component component,
			OrderAction orderAction, Relation iRelation) {
		// With no refParents, a previous value can only come from the currently assigned AP item.
		return calculateAttributes(component, orderAction, iRelation, null);
	}

	/**
	 * This method calculates attributes for charge infos, according to relation
	 * billing parameters
	 * 
	 * @param <Component>
	 *            component
	 * @param <Order
	 *            Action> orderAction
	 * @param <Object>
	 *            relation
	 * @param <Collection
	 *            <Attribute>>the list of attributes
	 */
	public TypedCollection calculateAttributes(Component component,
			OrderAction orderAction, Relation iRelation, java.util.Map refParents) {
		// Builds one attribute per effective billing parameter of the relation's original charge
		// relation. It returns null when the component or that relation is missing, and also on
		// any failure, for example when the original relation is not a ChargeRelation.
		try {
			TypedCollection attributes = new TypedList(Attribute.class);
			ChargeRelation relation = (ChargeRelation) iRelation
					.getOriginalRelation();

			if (component == null || relation == null) {
				return null;
			}

			ListSet billingParametersLS = relation
					.getBillingParametersVal();

			// Go over all relation billing parameters
			if (billingParametersLS != null && !billingParametersLS.isEmpty()) {
				Iterator it = billingParametersLS.iterator();
				while (it.hasNext()) {
					BillingParameter billingParam = (BillingParameter) it
							.next();
					// Check if the relation billing parameter is in effect

					if (!isBillingParameterEffective(billingParam, orderAction)) {
						// Parameters outside their effective window for the order action's billing
						// date produce no attribute.
						continue;
					}

					String previousValue = null;
					StringHolder newValueHolder = new StringHolder();

					// The new value comes from the component's matching item property. It stays
					// null when no property matches.
					updateBillingParameterValue(component, billingParam,
							newValueHolder);

					// Only an assigned component has a previous value to report.
					if (component.getassignedAsInt() == 1) {
						previousValue = populateBillingParameterPreviousValue(
								component, billingParam, refParents);
					}

					Attribute newAttribute = ProductConfigurationServices
							.getInstance()._createAttribute(billingParam,
									previousValue, newValueHolder.value);

					// A parameter for which _createAttribute returns null is left out.
					if (newAttribute != null) {
						attributes.add(newAttribute);
					}
				}
			}
			return attributes;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Callers that add to the result must cope with this null.
			return null;
		} // catch
	}

	/**
	 * Calculates attributes from the billing parameters of the catalog item
	 * that are obtained from the customer.
	 * 
	 * @param <OrderAction>
	 *            orderAction
	 * @param <CatalogItem>
	 *            catalogItem
	 */
	public TypedCollection calculateAttributesFromCustomer(
			OrderAction orderAction, CatalogItem catalogItem, java.util.Map refParents) {
		// Builds attributes only for the catalog item's billing parameters that are flagged as
		// obtained from the customer and are effective. On failure it returns an empty list, not
		// null.
		try {
			TypedCollection attributes = new TypedList(Attribute.class);
			String sCID = catalogItem.getcatalogID();
			List ccBillParams = new TypedList(BillingParameter.class);
			Customer customer = null;
			RootCustomer rootCustomer = null;
			String rootCustomerID = null;
			MlCustomer mlCustomer = null;
			String bpValue = null;

			// With no catalog ID, or an unknown catalog item, the parameter list stays empty and
			// so does the result.
			if (sCID != null) {
				PcCatalogItem pcItem  = PcCatalogItem.getCatalogItemByKey(sCID);
				
				if (pcItem != null) {
					ccBillParams = ((MapBillingItemInfc) pcItem)
							.getBillingParametersVal();
				}
			}
			// Go over all CatalogItem billing parameters
			for (Iterator it = ccBillParams.iterator(); it.hasNext();) {
				BillingParameter billingParam = (BillingParameter) it.next();
				// Check billing parameter validity on quotation date
				if (!isBillingParameterEffective(billingParam, orderAction)) {
					continue;
				}
				if (billingParam.getobtainedFromCustomerVal()) {
					// Obtain billing parameter from Customer data via
					// MlCustomer

					customer = (Customer) refParents
							.get("customer");
					// The customer comes from refParents, so a null refParents ends in the catch
					// and an empty result.
					if (customer != null) {
						rootCustomer = customer.getRootCustomer();

						if (rootCustomer != null) {
							rootCustomerID = rootCustomer.getID();
						}
						// With a customer, the value is read through MlCustomer and converted into
						// the billing domain.
						mlCustomer = MlCustomer.GetCustomer(customer.getID(),
								rootCustomerID);
						// This method returns value and converts its type
						// into billing domain value based on other
						// billing parameter data.
						bpValue = billingParam
								.getBillingParameterValueFromMlCustomer(
										mlCustomer, true);
					} else {

						// Without a customer, the parameter's default value is used and also
						// written into the parameter object itself.
						if (billingParam.getdefaultValueVal() != null) {
							billingParam.setvalue(billingParam
									.getdefaultValueVal());

							bpValue = billingParam.getdefaultValueVal();
						}
					}

					// The attribute has no previous value, only the new one.
					Attribute newAttribute = ProductConfigurationServices
							.getInstance()._createAttribute(billingParam, null,
									bpValue);

					if (newAttribute != null) {
						attributes.add(newAttribute);
					}

				}
			}
			return attributes;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return TypedList.getEmptyTypedList(Attribute.class);
		} // catch
	}

	/**
	 * This method maps a property value to a billing parameter
	 * 
	 * @param <Component>
	 *            iComponent
	 * @param <BillingParameter>
	 *            iBillingParam
	 */
	public void updateBillingParameterValue(Component aComponent,
			BillingParameter billingParam) {
		// Writes the mapped value into the billing parameter only when a matching property
		// produced a non-null value, so an earlier value is not wiped out.
		StringHolder newValue = new StringHolder();
		updateBillingParameterValue(aComponent, billingParam, newValue);
		if (newValue.value != null) {
			billingParam.setvalue(newValue.value);
		}	
	}

	/**
	 * This method maps a property value to a billing parameter
	 * 
	 * @param <Component>
	 *            iComponent
	 * @param <BillingParameter>
	 *            iBillingParam
	 */
	public void updateBillingParameterValue(Component aComponent,
			BillingParameter billingParam, StringHolder oValueH) {
		// The first item property whose property ID equals the parameter's catalog property ID
		// decides the value, and the method returns right after it. When nothing matches, the
		// holder is left untouched.
		try {
			TypedCollection properties = aComponent.getItemProperty();
			if (properties != null && !properties.isEmpty()) {
				Iterator it = properties.iterator();
				while (it.hasNext()) {
					ItemProperty negAtr = (ItemProperty) it.next();
					if (negAtr != null
							&& billingParam.getpcPropertyIDVal().equals(negAtr.getpropertyID())) {
						String value = negAtr.getvalue();
						// Parameters flagged to ignore the value map take the raw property value
						// when it is non-null.
						if (value != null && billingParam.getisIgnoreValueMapVal()) {
							oValueH.value = value;
							return;
						}

						// For mapping, the catalog property is found by name on the component's
						// catalog item.
						PcCatalogItem item = PcCatalogItem.getCatalogItemByKey(
								aComponent.getCatalogItem().getcatalogID());
						
						PcItemProperty pcAtr = item.getPropertyByName(
								negAtr.getPropertyDefinition().getpropertyName());

						// The last argument is false here, where the previous-value lookup passes
						// true.
						oValueH.value = Queryagent
								.mapAttributeValueToBillingDomainValue(
										billingParam, value, pcAtr, false,
										false);
						return;
					}
				}
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} // catch
	}

	/**
	 * This method populates previous value of the relation billing parameter
	 * Attribute
	 * 
	 * @param <Component>
	 *            negComponent
	 * @param <BillingParameter>
	 *            billingParam
	 * @return previousValue
	 */
	public String populateBillingParameterPreviousValue(Component negComponent,
			BillingParameter billingParam) {
		// Delegates with no refParents, so the previous value comes from the currently assigned
		// item.
		return populateBillingParameterPreviousValue(negComponent,
				billingParam, null);
	}

	/**
	 * This method populates previous value of the relation billing parameter
	 * Attribute
	 * 
	 * @param <Component>
	 *            negComponent
	 * @param <BillingParameter>
	 *            billingParam
	 * @return previousValue
	 */
	public String populateBillingParameterPreviousValue(Component negComponent,
			BillingParameter billingParam, java.util.Map refParents) {
		// Reads the value the component's matching property had on its previous AP item and maps
		// it into the billing domain. It returns null when the component is unassigned, the item
		// is not found, no property matches, or a lookup fails.
		try {
			if (negComponent.getassignedAsInt() == 0) {
				return null;
			}
			ApItem aComponentPreVersion = null;
			ErrorCodeHolder oStatusH = new ErrorCodeHolder();

			// The order-action-specific item is tried first, when refParents holds "omOA".
			if (refParents != null) {
				OmOrderAction omOA = (OmOrderAction) refParents
						.get("omOA");
				if (omOA != null) {
					aComponentPreVersion = ApController.getItemByOA(
							negComponent.getAPID(), omOA, oStatusH);
				}
			}

			// getItemByOA with OmOA can not guarantee the
			// ErrorCode.successCN status
			if ((aComponentPreVersion == null)
					|| (oStatusH.value == null)
					|| (oStatusH.value != ErrorCode.successCN)) {
				// Falls back to the currently assigned item when the order-action lookup failed or
				// found nothing.
				aComponentPreVersion = ApController.getCurrentlyAssignedItem(
						negComponent.getAPID(), oStatusH);
			}

			if (oStatusH.value == ErrorCode.successCN
					&& aComponentPreVersion != null) {
				String previousValue = null;

				TypedCollection properties = negComponent.getItemProperty();
				
				PcCatalogItem pcItem = PcCatalogItem.getCatalogItemByKey(
						negComponent.getCatalogItem().getcatalogID());
				
				// Needs both item properties and a catalog item. Otherwise previousValue stays
				// null.
				if (properties != null && !properties.isEmpty()
						&& pcItem != null) {
					for (Iterator it = properties.iterator(); it.hasNext();) {
						ItemProperty attr = (ItemProperty) it.next();
						
						PcItemProperty pcAtr = pcItem.getPropertyByName(attr
								.getpropertyName());
						
						if (pcAtr == null) {
							continue;
						}

						// Matches by catalog property ID. updateBillingParameterValue matches by
						// the item property's property ID.
						if (billingParam.getpcPropertyIDVal().equals(pcAtr.getPropertyIdVal())) {
							String value = aComponentPreVersion
									.getStringAttribute(pcAtr.getPropertyName());

							// A stored "unknown" value is replaced by the property's default value
							// before it is mapped.
							if (value != null && value.equals("unknown")) {
								value = aComponentPreVersion
										.getPropertyDefaultValue(pcAtr
												.getPropertyName());
							}
							// As for new values, ignore-value-map parameters return the raw value
							// unless it is null.
							if (value != null && billingParam.getisIgnoreValueMapVal()) {
								previousValue = value;
								break;
							}

							// Mapped with the last argument true, unlike the new-value mapping.
							previousValue = Queryagent
									.mapAttributeValueToBillingDomainValue(
											billingParam, value, pcAtr, false,
											true);
							break;
						}
					}
				}
				return previousValue;
			} else {
				return null;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		} // catch
	}

	/**
	 * This method checks whether a relation billing parameter is in effect
	 * according to the billing date of the order action
	 * 
	 * @param <BillingParameter>
	 *            billingParam
	 * @return true if the relation billing parameter is efective, false
	 *         otherwise
	 */
	public boolean isBillingParameterEffective(BillingParameter billingParam,
			OrderAction orderAction) {
		// The window is inclusive at both ends. A billing date equal to the effective date gives a
		// compare result of 0, which is not -1, so it passes; a billing date equal to the
		// expiration date gives 0, which is not 1, so it also passes.
		try {
			Date billingDate = BillingHooks.getBillingDate(orderAction);
			// The parameter's dates are refreshed before they are read.
			billingParam.updateExpirationAndEffectiveDates();
			Date tmpEffectiveDate = billingParam.geteffectiveDateVal();
			Date tmpExpirationDate = billingParam.getexpirationDateVal();
			boolean isEffectiveDate = false;
			boolean isExpirationDate = false;
			// A missing effective date leaves the window open at the start.
			if (tmpEffectiveDate == null) {
				isEffectiveDate = true;
			} else {
				// When a bound is set but the billing date is null, the parameter is treated as
				// not effective.
				if (billingDate != null
						&& DateTime.compareDate(billingDate, tmpEffectiveDate) != -1) {
					isEffectiveDate = true;
				}
			}
			// A missing expiration date leaves the window open at the end.
			if (tmpExpirationDate == null) {
				isExpirationDate = true;
			} else {
				if (billingDate != null
						&& DateTime.compareDate(billingDate, tmpExpirationDate) != 1) {
					isExpirationDate = true;
				}
			}

			if (!isEffectiveDate || !isExpirationDate) {
				return false;
			} else {
				return true;
			}

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Any failure, including one in the hook, counts as not effective.
			return false;
		} // catch
	}

	/**
	 * This method retrieve pricing system customer information according
	 * Customer information
	 * 
	 * @param <Customer>
	 *            customer
	 * @return the retrieved customer
	 */
	public Customer retriveCustomer(Customer customer, ErrorCodeHolder statusH) {
		// Returns a new Customer built from the in-memory customer when one is found. Otherwise it
		// returns whatever the CM interface returns, which may set statusH. A null input returns
		// null and leaves statusH untouched.
		String rootCustomerId = null;
		String organizationId = null;
		MlCustomer mlCustomer = null;
		Customer updatedCustomer = null;

		if (customer == null)
			return null;

		// Need to retrieve customer info - rootCustomerId and organization

		RootCustomer rootCustomer = customer.getRootCustomer();

		Organization organization = customer.getOrganization();

		if (rootCustomer != null) {
			rootCustomerId = rootCustomer.getID();
		}

		if (organization != null) {
			organizationId = organization.getid();
		}

		updatedCustomer = new Customer();

		// The in-memory lookup is keyed by customer, root customer and organization IDs, any of
		// which may be null.
		mlCustomer = MlCustomer.retriveCustomerFromMem(customer.getID(),
				rootCustomerId, organizationId, null);

		// Fields of the in-memory customer are copied into the new Customer, so the caller's
		// object is not the one returned.
		if (mlCustomer != null) {
			// return customer with MlCustomer
			DataMapper.map(IlSession.getSession(), mlCustomer, updatedCustomer);
			return updatedCustomer;
		}

		// return customer with CM

		return CmInterface.getCmInstance().getCustomerInfo(customer, statusH);
	}

	/**
	 * This method retrieves address information; the given address is
	 * returned as is
	 * 
	 * @param <Address>
	 *            address
	 * @return the address
	 */
	public Address retriveAddress(Address address, ErrorCodeHolder statusH) {
		// Returns the given address object and never touches statusH.
		return address;
	}

	/**
	 * 
	 * This method creates the context charge info of the order action
	 * 
	 * @param <OrderAction>
	 *            negOA
	 */
	public ChargeInfo createContextChargeInfo(OrderAction negOA) {
		// Builds the order action's context charge: a one-time charge whose charge code reference
		// is the order action type, with no override amount type, flagged as removed by quotation.
		// It returns null on failure.
		try {
			ChargeInfo contextCI = new ChargeInfo();
			// The "0" AP ID is one of the three tests getActivityFee uses to find context charges.
			contextCI.setapId("0");
			contextCI.setchargeCodeReference(negOA.getorderActionType());
			contextCI.setchargeCodeType(ChargeCodeTypeTP.OneTime.toString());
			contextCI.setoverrideAmountType(OverrideAmountTypeTP.None.toString());
			contextCI.setisRemovedByQuotationAsBoolean(true);
			// The "0" associate ID is what isContextChargeInfo tests, and it is the key
			// doQuotation uses in chargeReferences.
			contextCI.setassociateItemId("0");
			return contextCI;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		} // catch
	}

	public static boolean isContextChargeInfo(ChargeInfo chargeInfo) {
		if (chargeInfo != null) {
			// Compares the associate item ID with "0". A null chargeInfo gives false.
			return chargeInfo.getassociateItemId().equals("0");
		}
		return false;
	}

	/**
	 * This method creates the CIs of the incoming PricePlan
	 * 
	 * @param <PricePlan>
	 *            negPricePlan
	 */
	public void createChargeInfosForPricePlan(PricePlan negPricePlan) {
		// Delegates with no refParents, so the AP item is found by the current date only.
		createChargeInfosForPricePlan(negPricePlan, null);
	}

	/**
	 * This method creates the CIs of the incoming PricePlan
	 * 
	 * @param <PricePlan>
	 *            negPricePlan
	 */
	public void createChargeInfosForPricePlan(PricePlan negPricePlan,
			java.util.Map refParents) {
		try {
			// For an assigned price plan, load all CIs of the assigned
			// product item, skipping the CIs that were
			// provided by user as part of input

			if (negPricePlan.getassignedAsInt() == 1) {
				// Only an assigned price plan can be filled from its AP item. Unassigned price
				// plans are left unchanged.
				ApItem apParentItem = null;
				ErrorCodeHolder oStatusH = new ErrorCodeHolder();

				// The order-action-specific AP item is tried first when "omOA" is in refParents.
				if (refParents != null) {
					OmOrderAction omOA = (OmOrderAction) refParents
							.get("omOA");
					if (omOA != null) {
						apParentItem = ApController.getItemByOA(
								negPricePlan.getapID(), omOA, oStatusH);
					}
				}

				// getItemByOA can not guarantee the ErrorCode.successCN status
				if ((apParentItem == null)
						|| (oStatusH.value == null)
						|| (oStatusH.value != ErrorCode.successCN)) {
					// Falls back to the item valid at the current date when the order-action
					// lookup found nothing or failed.
					apParentItem = ApController.getItemByDate(negPricePlan
							.getapID(), ApDatetime.getCurrent(), oStatusH);
				}

				TypedCollection inputChargeInfosList = new TypedListSet(
						ChargeInfo.class);

				// Charges already on the price plan count as input and are not created again.
				if (!negPricePlan.getChargeInfo().isEmpty()) {
					inputChargeInfosList = negPricePlan.getChargeInfo();
				}

				if (apParentItem != null) {
					// retrieve all current PP CIs
					List apCharges = apParentItem.getRelevantChargeInfosByOA(null);

					// remove CIs already input
					for (Iterator iter = apCharges.iterator(); iter.hasNext();) {
						// Drops every AP charge whose AP ID equals that of an input charge. For
						// example, AP charges A1, A2, A3 with an input charge for A2 leave A1 and
						// A3 to be created.
						ApChargeInfo apCharge = (ApChargeInfo) iter.next();
						for (Iterator iterator = inputChargeInfosList
								.iterator(); iterator.hasNext();) {
							ChargeInfo inputCharge = (ChargeInfo) iterator
									.next();
							// Input charges with a null or empty AP ID never match an AP charge.
							if ((inputCharge.getapId() != null)
									&& !inputCharge.getapId().equals("")
									&& inputCharge.getapId().equals(
											apCharge.getAPId())) {
								iter.remove();
								break;
							}
						}
					}

					// create CIs from current PP CIs
					for (Iterator iter = apCharges.iterator(); iter.hasNext();) {
						ApChargeInfo apCharge = (ApChargeInfo) iter.next();
						// Each remaining AP charge becomes a new charge info on the price plan,
						// built from the AP charge alone with no catalog or relation data.
						ChargeInfo charge = ProductConfigurationServices
								.getInstance()._createChargeInfo(null, 0,
										apCharge, null, 0, null, null);
						negPricePlan.addChargeInfo(charge);
					}
				} // if
			} // if
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} // catch
	}

	/**
	 * This method creates all charge infos for a given component
	 * 
	 * @param component
	 * @param negOA
	 * @param refParents
	 * @param chargeReferences
	 */
	public List createChargeInfosForComponent(Component component,
			OrderAction negOA, java.util.Map refParents,
			Map chargeReferences) {
		// Convenience form with no shared lists and no rule tree node, so new charges are not
		// attached to any tree. The result list is built inside the callee.
		CollectAllPricingItemsIO collectIO = new CollectAllPricingItemsIO(
				component, null, null, refParents, null);
		collectIO.setOrderAction(negOA).setChargeReferences(chargeReferences);
		return createChargeInfosForComponent(collectIO);
	}

	/**
	 * This method creates all charge infos for a given component
	 * 
	 * @param <CollectAllPricingItemsIO>
	 *            collectIO
	 */
	public List<ChargeInfo> createChargeInfosForComponent(CollectAllPricingItemsIO collectIO) {
		// Combines three sources of charges: the assigned AP item's charges, the catalog
		// charge-code relations relevant to the current events, and the charges given as input.
		// Input charges always win; AP charges come next; catalog relations fill in what is left.
		// On failure it returns an empty list.
		Component component = collectIO.getComponent();
		OrderAction negOA = collectIO.getOrderAction();
		java.util.Map refParents = collectIO.getRefParents();
		java.util.Map chargeReferences = collectIO.getChargeReferences();
		RuleTreeNode cmpRTN = collectIO.getComponentRTN();

		try {
			List<ChargeInfo> chargeInfosList = new LinkedList<ChargeInfo>();
			List relationsList = new LinkedList();
			CatalogItemTypeTP.CatalogItemType catalogType = CatalogItemTypeTP.CC;

			// Returning list of relations for all the CCs

			List eventList = getAllEvents(negOA, component);

			// Only charge-code relations matching the event list from getAllEvents are relevant
			// for this component.
			relationsList = ProductConfigurationServices.getInstance()
					.getRelevantRelationsForComponent(component, null,
							catalogType, eventList, refParents);

			// Update charge infos

			// If we are here , prepare list of charges that we need to remove
			// from dyn prod, since to not recalculate them (in case of AO or
			// CA)

			List apCharges = new ArrayList();
			// Only an assigned component has AP charges. They are read from the AP item's own
			// charge infos and from the charge infos of each of its charge codes.
			if (component.getassignedAsInt() == 1) {
				ApItem apItem = null;
				ErrorCodeHolder oStatusH = new ErrorCodeHolder();

				OmOrderAction omOA = (OmOrderAction) refParents
						.get("omOA");
				if (omOA != null) {
					// The order-action-specific item is tried first, then the item valid at the
					// current date.
					apItem = ApController.getItemByOA(component
							.getAPID(), omOA, oStatusH);
				}

				// getItemByOA can not guarantee the ErrorCode.successCN status
				if ((apItem == null)
						|| (oStatusH.value == null)
						|| (oStatusH.value != ErrorCode.successCN)) {
					apItem = ApController.getItemByDate(component.getAPID(),
							ApDatetime.getCurrent(), oStatusH);
				}

				if (apItem != null) {
					apCharges.addAll(apItem.getChargeInfos());
					List apChargeCodes = (List) apItem.getCharges();
					Iterator iter = apChargeCodes.iterator();
					while (iter.hasNext()) {
						ApChargeCode apChargeCode = (ApChargeCode) iter.next();
						if (apChargeCode != null) {
							List apChargeInfos = apChargeCode.getChargeInfos();
							if (apChargeInfos != null
									&& !apChargeInfos.isEmpty()) {
								apCharges.addAll(apChargeInfos);
							}
						}
					}
				} // if
			} // if

			// Remove the AP charges that were provided as input

			TypedCollection inputChargeInfosList = new TypedListSet(
					ChargeInfo.class);

			// The component's current charges are the input charges. An empty set is used when
			// there are none.
			if (!component.getChargeInfo().isEmpty()) {
				inputChargeInfosList = (TypedCollection) component
						.getChargeInfo();
			}

			// Removing a matched AP charge from the live list is what keeps an input charge from
			// being calculated a second time.
			for (Iterator iter = apCharges.iterator(); iter.hasNext();) {
				ApChargeInfo apCharge = (ApChargeInfo) iter.next();
				boolean isInInputList = false;
				for (Iterator iterator = inputChargeInfosList.iterator(); iterator
						.hasNext();) {
					ChargeInfo inputCharge = (ChargeInfo) iterator.next();
					if ((inputCharge.getapId() != null)
							&& !inputCharge.getapId().equals("")
							&& inputCharge.getapId().equals(apCharge.getAPId())) {
						// This charge was provided at input, remove from the
						// living AP collection, so it will not be
						// re-calculated.
						iter.remove();
						// Skips to the next AP charge once its input counterpart is found.
						isInInputList = true;
						break;
					}
				}
				if (isInInputList)
					continue;

				// AP charges with no relation ID, or whose relation is not relevant to the current
				// events, are dropped and not quoted.
				String relationId = apCharge.getRelationIdVal();
				if (relationId != null && relationId.length() > 0) {
					Relation apRelation = Relation.getRelationByKey(relationId);
					if (Uti.memInList(apRelation, relationsList)) {
						// Consuming the relation here keeps the catalog loop below from creating a
						// second charge for it.
						relationsList.remove(apRelation);

						// Built from the relation's child catalog item and version together with
						// the AP charge, which links the new charge to the assigned charge.
						ChargeInfo charge = ProductConfigurationServices
								.getInstance()._createChargeInfo(
										apRelation.getchildId(),
										apRelation.getCHILD().getVersionIdVal(),
										apCharge,
										apRelation.getRelationIdVal(),
										apRelation.getVersionIdVal(), null,
										refParents);
						// The last argument true adds the charge to chargeInfosList and to the
						// component, and registers it by associate item ID.
						updateCharge(charge, component, negOA, apRelation,
								chargeReferences, refParents, chargeInfosList, true);

						// *** tree building part starts here

						if (cmpRTN == null)
							continue;

						// Each created charge also gets a charge node under the component's rule
						// tree node, so later walks of the tree see it.
						RuleTreeNode rtnCI = (RuleTreeNode) Factory
								.CreateAnon(RuleTreeNode.class);
						RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(
								component, cmpRTN.getRefParentsMap(), cmpRTN,
								cmpRTN.getMainProduct());
						builder.setNodeCI(charge);
						rtnCI._chargeInfoRuleTreeNode(builder);
						cmpRTN.addChild(rtnCI);
						// *** tree building part ends here
					} // Uti.memInList(apRelation, relationsList)
				} // relationId != null
			} // while

			// Relations left in the list have no AP charge, so each one gets a fresh catalog
			// charge with a new unique ID.
			for (Iterator iter = relationsList.iterator(); iter.hasNext();) {
				Relation rel = (Relation) iter.next();

				PcChargeCode item = (PcChargeCode) rel.getCHILD();

				// If a charge info of this relation or catalog item was
				// provided as input, we should not create a new CI from
				// relation.
				boolean isInInputList = false;
				for (Iterator iterator = inputChargeInfosList.iterator(); iterator
						.hasNext();) {
					ChargeInfo inputCharge = (ChargeInfo) iterator.next();
					// An input charge with the same relation ID, or with the relation child's
					// catalog ID, stops a new charge from being created.
					if (rel.getRelationIdVal().equals(
							inputCharge.getrelationId())
							|| rel.getchildId().equals(
									inputCharge.getcatalogID())) {
						isInInputList = true;
						break;
					}
				}
				if (isInInputList)
					continue;

				// A new charge is built from the charge code's catalog ID and version together
				// with the relation's IDs.
				ChargeInfo chargeInfo = ProductConfigurationServices
						.getInstance()._createChargeInfo(item.getCIdVal(),
								item.getVersionIdVal(), null, rel
										.getRelationIdVal(), rel
										.getVersionIdVal(), createUID(),
								refParents);
				updateCharge(chargeInfo, component, negOA, rel,
						chargeReferences, refParents, chargeInfosList, true);

				// *** tree building part starts here

				if (cmpRTN == null)
					continue;

				RuleTreeNode rtnCI = (RuleTreeNode) Factory
						.CreateAnon(RuleTreeNode.class);
				RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(
						component, cmpRTN.getRefParentsMap(), cmpRTN, cmpRTN
								.getMainProduct());
				builder.setNodeCI(chargeInfo);
				rtnCI._chargeInfoRuleTreeNode(builder);
				cmpRTN.addChild(rtnCI);
				// *** tree building part ends here

			} // while

			// Input charges are added to the result list only here, after all created charges.
			chargeInfosList.addAll(inputChargeInfosList);

			// For input charges, just call the refactored updateCharge for
			// resize and affordability
			for (Iterator iterator = inputChargeInfosList.iterator(); iterator
					.hasNext();) {
				ChargeInfo inputCharge = (ChargeInfo) iterator.next();
				String relId = inputCharge.getrelationId();
				Relation rel = null;

				if (relId != null) {
					rel = Relation.getRelationByKey(relId);
				}

				// The last argument false prepares input charges (attributes, references) without
				// adding them to the component again.
				updateCharge(inputCharge, component, negOA, rel,
						chargeReferences, refParents, chargeInfosList, false);
			} // while
			return chargeInfosList;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Callers see an empty list and add nothing for this component.
			return Collections.EMPTY_LIST;
		} // catch

	}

	/**
	 * This method calculate the list of events that should be taken in
	 * consideration by the charge info creation
	 * 
	 * @param <OrderAction>
	 *            iOrderAction
	 * @param <Component>
	 *            iComp
	 * @return List of events
	 */
	protected List getAllEvents(OrderAction iOrderAction, Component iComp) {
		// Builds the charge events for a component from the order action type code and the
		// component's action. For example, code "AM" on an added component gives the AM event, the
		// AAM code, the AD event and the DAM code.
		try {
			// Generate event list according to incoming Component

			List eventList = new TypedList(ChargeEventTP.ChargeEvent.class);
			// The component's action decides the suspend and resume events below.
			String action = iComp.getaction();
			String regularEvent = iOrderAction.getorderActionType();
			ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(regularEvent);
			// A cease order action is handled like a removed component.
			boolean isCeaseOrderAction = OaNameGroup.getInstance().isCeaseOA(actionType);

			if (ProductConfigurationServices.isActionRemove(iComp)
					|| isCeaseOrderAction) {
				// SOI runs ceaseant
				eventList.add(ChargeEventTP.RM);
				// A cease order action adds its own code. A removed component under any other
				// order action adds "R" plus the order action code.
				if (isCeaseOrderAction)
					eventList
							.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(regularEvent));
				else
					eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("R"
							+ regularEvent));
			} else {
				// SOI runs provisioneant
				if (regularEvent.equals("AM")) {
					// "AM" and "CA" each add their own code plus one prefixed form: "AAM" and
					// "CCA". Every other code adds only itself.
					eventList
							.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(regularEvent));
					eventList
							.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("A" + regularEvent));
				} else if (regularEvent.equals("CA")) {
					eventList
							.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(regularEvent));
					eventList
							.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("C" + regularEvent));
				} else {
					eventList
							.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(regularEvent));
				}
				// An added component also gets the AD event and "D" plus the order action code.
				if (ProductConfigurationServices.isActionAdd(iComp)) {
					eventList.add(ChargeEventTP.AD);
					eventList
							.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("D" + regularEvent));
				}
				// Suspend adds SSP and "S" plus the code. Resume adds RSM and "M" plus the code.
				// At most one of the two is added.
				if (ActionGroups.isActionMatch(action, ItemActionTP.SU)) {
					eventList.add(ChargeEventTP.SSP);
					eventList
							.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("S" + regularEvent));
				} else if (ActionGroups.isActionMatch(action, ItemActionTP.RS)) {
					eventList.add(ChargeEventTP.RSM);
					eventList
							.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("M" + regularEvent));
				}
			}
			return eventList;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// On failure no events are passed, and the relation lookup then runs with an empty
			// event list.
			return Collections.EMPTY_LIST;
		} // catch
	}

	/**
	 * 
	 * This method calculates billing info (used while updating all charge infos
	 * and price plans) iOrderAction user's input - required for set dates.
	 * 
	 * @param <OrderAction>
	 * @param <String>
	 * @param <String>
	 * @return negBillingInfo
	 */
	protected BillingInfo createNegBillingInfo(OrderAction negOA,
			String languageCode, Customer customer, Address address,
			String currency) {
		// Without an explicit date, the billing date comes from the billing hook.
		return createNegBillingInfo(negOA, languageCode, customer, address,
				currency, null);
	}

	/**
	 * 
	 * This method calculates billing info (used while updating all charge infos
	 * and price plans) iOrderAction user's input - required for set dates.
	 * 
	 * @param <OrderAction>
	 * @param <String>
	 * @param <String>
	 * @return negBillingInfo
	 */
	protected BillingInfo createNegBillingInfo(OrderAction negOA,
			String languageCode, Customer customer, Address address,
			String currency, Date billingDate) {
		// Builds the billing info shared by a whole quotation. It returns null on failure.
		try {
			BillingInfo billingInfo = new BillingInfo();

			// An explicit billing date takes precedence over the hook's date.
			if (billingDate != null) {
				billingInfo.setbillingDateAsDate(billingDate);
			} else {
				billingInfo.setbillingDateAsDate(BillingHooks
						.getBillingDate(negOA));
			}

			// Shared parameters come from the hook for the order action, customer and address.
			List sharedAttributes = BillingHooks.getSharedParameters(negOA,
					customer, address);
			TypedCollection attrList = new TypedList(Attribute.class,
					sharedAttributes);
			// Language and currency are copied as given; no check is made here.
			billingInfo.setAttribute(attrList);
			billingInfo.setlanguage(languageCode);
			billingInfo.setcurrency(currency);
			return billingInfo;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		} // catch
	}

	/**
	 * This function update the pricePlans with the result from Quotation hook
	 */
	public void updatePricePlansWithQuotationResult(List pricePlans,
			Map pricePlansReferences, java.util.Map refParents) {
		// Matches each quoted price plan to the collected one by billing ID and copies the quoted
		// charge infos onto it. Collected price plans that got no match lose their charge infos.
		try {
			// Walk through all the pricePlans quoted, retrieve the quoted ones
			Iterator iter = pricePlans.iterator();
			while (iter.hasNext()) {
				PricePlan quotPP = (PricePlan) iter.next();
				// Quoted price plans with no billing ID cannot be matched and are ignored.
				if ((quotPP != null) && (quotPP.getbillingID() != null)) {
					// If the key is in the reference list...
					PricePlan pp = (PricePlan) pricePlansReferences.remove(quotPP.getbillingID());
					// Removing the reference on a match leaves only the unquoted price plans in
					// the map once the loop ends.
					if (pp != null) {
						// Simply update the quoted attributes values...
						pp.setChargeInfo(quotPP.getChargeInfo());
						// Remove billingID on Quotation if it is added during
						// Quotation
						if (refParents.get(pp.getbillingID()) != null) {
							// A billing ID found in refParents was assigned by updatePricePlan, so
							// it is cleared and the price plan goes back without an ID.
							refParents.remove(pp.getbillingID());
							pp.setbillingID(null);
						}
					}
				}
			}

			// At this stage, pricePlansReferences contains the PricePlans that
			// were not quoted...
			for (Iterator itr = pricePlansReferences.values().iterator(); itr
					.hasNext();) {
				// For example, references with IDs 1 and 7 and a quote for 1 only leave price plan
				// 7 with null charge infos.
				PricePlan pp = (PricePlan) itr.next();
				pp.setChargeInfo(null);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} // catch

	} // updatePricePlansWithQuotationResult

	/**
	 * This function update the charges with the result from Quotation hook
	 */
	public void updateChargesWithQuotationResult(DynamicProduct product,
			List chargesList, Map chargeReferences, java.util.Map refParents) {
		// Matches quoted charges by associate item ID, copies price, frequency, currency,
		// description and allowed override type onto the collected charge, adds charges the hook
		// returned that were not collected, and removes collected charges the hook did not quote.
		try {
			// Walk through all the ChargeInfos quoted, retrieve the one that
			// were quoted
			for (Iterator iter = chargesList.iterator(); iter.hasNext();) {
				// Quoted charges with no associate item ID are ignored.
				ChargeInfo quotCharge = (ChargeInfo) iter.next();
				if ((quotCharge != null)
						&& (quotCharge.getassociateItemId() != null)) {
					// If the key is in the reference list...
					ChargeInfo ci = (ChargeInfo) chargeReferences
							.get(quotCharge.getassociateItemId());
					// Only the listed fields are copied. Attributes and other fields on the
					// collected charge stay as they were.
					if (ci != null) {
						// Update the attributes...
						ci
								.setallowedOverrideType(quotCharge
										.getallowedOverrideType());

						ci.setchargeDescription(quotCharge
								.getchargeDescription());

						ci.setchargeFrequencyUnit(quotCharge
								.getchargeFrequencyUnit());

						ci.setchargeFrequencyAsInt(quotCharge
								.getchargeFrequencyAsInt());
						ci.setcurrency(quotCharge
								.getcurrency());

						ci.setoriginalPriceAsDouble(quotCharge
								.getoriginalPriceAsDouble());

						ci.setactualPriceAsDouble(quotCharge
								.getactualPriceAsDouble());

						// Remove associate item id on Quotation if it is added
						// during Quotation
						chargeReferences.remove(quotCharge.getassociateItemId());
						// A temporary associate ID assigned during preparation is registered in
						// refParents, so here it is cleared and the charge goes back without one.
						if (refParents.get(ci.getassociateItemId()) != null) {
							refParents.remove(ci.getassociateItemId());
							ci.setassociateItemId(null);
						}
					} else {
						// If not, we add the charge as well...
						quotCharge.setassociateItemId(createUID());
						// A charge the hook added gets a fresh unique ID and is attached to the
						// product itself, not to a sub-component.
						product.addChargeInfo(quotCharge);
					}
				}
			}

			// At this stage, chargeReferences contains the charges that were
			// not quoted and were removed...
			if (!chargeReferences.isEmpty()) {
				// What is left in chargeReferences was not quoted. Each such charge is removed
				// from its component.
				Set keys = chargeReferences.keySet();
				for (Iterator iter = keys.iterator(); iter.hasNext();) {
					String id = (String) iter.next();
					ChargeInfo charge = (ChargeInfo) chargeReferences.get(id);

					// Get its parent...
					Component comp = (Component) refParents.get(charge);
					// The component comes from the charge-to-component link set in
					// prepareChargeForQuotation. Charges without such a link stay where they are.
					if(comp != null)
						comp.removeChargeInfo(charge);
				}
			} // if
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} // catch
	} // updateChargesWithQuotationResult

	/**
	 * This function returns an internal unique id for use in the WS
	 */
	public String createUID() {
		// Post-increment: the first call returns "1", the next "2", and so on. The counter is
		// never reset.
		return String.valueOf(uniqueID++);
	}

	/**
	 * Strips all attributes from the component's charges and price plans, then repeats for each
	 * included sub-component. When not retrieving all, it first removes sub-components that are
	 * not visible.
	 */
	public void updateResult(Component comp, boolean isRetrieveAll) {
		try {
			TypedCollection pps = comp.getPricePlan();
			TypedCollection cis = comp.getChargeInfo();
			// Clear the attributes of the charges and price plans
			for (Iterator iter = cis.iterator(); iter.hasNext();) {
				// Attributes are replaced with empty lists, not null.
				ChargeInfo ci = (ChargeInfo) iter.next();
				ci.setAttribute(new TypedList(Attribute.class));
			}

			for (Iterator iter1 = pps.iterator(); iter1.hasNext();) {
				PricePlan pp = (PricePlan) iter1.next();
				pp.setAttribute(new TypedList(Attribute.class));
			}

			// Only assigned sub-components or ones with an action are handled; the rest are left
			// alone.
			TypedCollection subComps = comp.getComponent();
			for (Iterator iter2 = subComps.iterator(); iter2.hasNext();) {
				boolean isRemoved = false;
				Component co = (Component) iter2.next();

				if (co != null
						&& (co.getassignedAsInt() != 0 || ProductConfigurationServices
								.isActionSet(co))) {

					// A sub-component is removed only when not retrieving all and its display view
					// has a visible value other than "True". A missing display view or visible
					// value keeps it.
					if ((!isRetrieveAll)
							&& (co.getCatalogItem() != null)
							&& (co.getCatalogItem()
									.getDisplayView() != null)
							&& (co.getCatalogItem().getDisplayView()
									.getvisible() != null)
							&& (!co.getCatalogItem().getDisplayView()
									.getvisible()
									.equals(TRUE_VALUE_EML_ATTR_VAL_DISPXML))) {
						// A removed sub-component is not visited, so its own attributes are not
						// cleared.
						comp.removeComponent(co);
						isRemoved = true;
					}

					// Kept sub-components are cleaned recursively.
					if (!isRemoved)
						updateResult(co, isRetrieveAll);
				}
			} // for
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} // catch
	}

	/**
	 * Prepare charge for quotation
	 */
	public void updateCharge(ChargeInfo charge, Component component,
			OrderAction negOA, Relation rel, Map chargeReferences,
			java.util.Map refParents, List chargeInfosList, boolean bAddToComp) {
		// Wraps the arguments into a PrepareChargeIO and prepares the charge.
		PrepareChargeIO prepareIO = new PrepareChargeIO(charge, component,
				refParents, chargeInfosList);
		prepareIO.setOrderAction(negOA).setRelation(rel).setChargeReferences(
				chargeReferences).setAddToComponent(bAddToComp);
		prepareChargeForQuotation(prepareIO);
	}

	/**
	 * Prepare charge for quotation
	 * 
	 * @param prepareIO
	 */
	public void prepareChargeForQuotation(PrepareChargeIO prepareIO) {
		// Builds the charge's attributes, adds it to the component when asked, and registers it
		// for matching after quoting. A null charge does nothing.
		ChargeInfo charge = prepareIO.getCharge();
		Component component = prepareIO.getComponent();
		OrderAction negOA = prepareIO.getOrderAction();
		Relation rel = prepareIO.getRelation();
		Map chargeReferences = prepareIO.getChargeReferences();
		java.util.Map refParents = prepareIO.getRefParents();
		List chargeInfosList = prepareIO.getChargeInfosList();
		boolean bAddToComp = prepareIO.isAddToComponent();
		try {
			CatalogItem catalogItem = null;
			if (charge != null) {

				// Without a relation, only unmapped hook parameters and customer-derived
				// parameters are added.
				TypedCollection attributes = new TypedList(Attribute.class);
				if (rel != null)
					attributes = calculateAttributes(component, negOA, rel,
							refParents);

				attributes.addAll(BillingHooks.getUnmappedParameters(charge,
						negOA));

				catalogItem = charge.getCatalogItem();
				if (catalogItem != null) {
					attributes.addAll(calculateAttributesFromCustomer(negOA,
							catalogItem, refParents));
				}

				// Replaces any attributes the charge had before.
				charge.setAttribute(attributes);

				// Adding to both the result list and the component is skipped for input charges,
				// which are already on the component.
				if (bAddToComp) {
					chargeInfosList.add(charge);
					component.addChargeInfo(charge);
				}

				// A temporary associate ID is marked by putting it in refParents.
				// updateChargesWithQuotationResult clears IDs marked this way.
				if (charge.getassociateItemId() == null) {
					charge.setassociateItemId(createUID());
					refParents.put(charge.getassociateItemId(), charge);
				}
				// The charge is registered under its associate ID so the quoted copy can be
				// matched back.
				chargeReferences.put(charge.getassociateItemId(), charge);
				// Maps the charge object to its component, which lets an unquoted charge be
				// removed from the right component.
				refParents.put(charge, component);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} // catch
	}

	/**
	 * Mutable parameter object for prepareChargeForQuotation; its setters return this for
	 * chaining.
	 */
	public static class PrepareChargeIO {
		private ChargeInfo charge;
		private Component component;
		private OrderAction orderAction;
		private Relation relation;
		private Map chargeReferences;
		private java.util.Map refParents;
		private List chargeInfosList;
		/**
		 * Defaults to false, so a charge is added to the component only when the caller asks.
		 */
		private boolean addToComponent;

		/**
		 * Order action, relation and charge references are set afterwards through the setters.
		 */
		public PrepareChargeIO(ChargeInfo iCharge, Component iComponent,
				java.util.Map iRefParents, List iChargeInfosList) {
			charge = iCharge;
			component = iComponent;
			refParents = iRefParents;
			chargeInfosList = iChargeInfosList;
		}

		public boolean isAddToComponent() {
			return addToComponent;
		}

		public PrepareChargeIO setAddToComponent(boolean addToComponent) {
			this.addToComponent = addToComponent;
			return this;
		}

		public ChargeInfo getCharge() {
			return charge;
		}

		public PrepareChargeIO setCharge(ChargeInfo charge) {
			this.charge = charge;
			return this;
		}

		public List getChargeInfosList() {
			return chargeInfosList;
		}

		public PrepareChargeIO setChargeInfosList(List chargeInfosList) {
			this.chargeInfosList = chargeInfosList;
			return this;
		}

		public Map getChargeReferences() {
			return chargeReferences;
		}

		public PrepareChargeIO setChargeReferences(Map chargeReferences) {
			this.chargeReferences = chargeReferences;
			return this;
		}

		public Component getComponent() {
			return component;
		}

		public PrepareChargeIO setComponent(Component component) {
			this.component = component;
			return this;
		}

		public OrderAction getOrderAction() {
			return orderAction;
		}

		public PrepareChargeIO setOrderAction(OrderAction orderAction) {
			this.orderAction = orderAction;
			return this;
		}

		public java.util.Map getRefParents() {
			return refParents;
		}

		public PrepareChargeIO setRefParents(java.util.Map refParents) {
			this.refParents = refParents;
			return this;
		}

		public Relation getRelation() {
			return relation;
		}

		public PrepareChargeIO setRelation(Relation relation) {
			this.relation = relation;
			return this;
		}
	}

	/**
	 * Merge product result, skipping success messages
	 * 
	 * @param to
	 * @param from
	 * @param dynProd
	 */
	protected void mergeProductResult(ProductResult to, ProductResult from,
			DynamicProduct dynProd) {
		// The target result is given the product even when no messages are copied.
		to.setDynamicProduct(dynProd);
		// Messages are appended after the target's own messages, in the source's order.
		for (Iterator iter = from.getRuleMessage().iterator(); iter.hasNext();) {
			RuleMessage msg = (RuleMessage) iter.next();
			// skip pass msg
			if (msg.getmessege().equals(
					"Success : request is performed successfully")) {
				continue;
			}
			// Only messages whose text differs from the exact success text are copied.
			to.addRuleMessage(msg);
		}
	}

	/**
	 * Trims each product in place in the given collection, which may hold DynamicProduct or
	 * ProductResult elements. Trimming may replace a product object, so the collection is cleared
	 * and refilled in the original order; it must therefore be modifiable.
	 */
	public void performTrimming(Collection products, DataTrimmingModeTP.DataTrimmingMode mode)
			throws ProcessingException {

		// NO_TRIM leaves the collection untouched.
		if (mode == DataTrimmingModeTP.NO_TRIM)
			return;

		// Collects the trimmed elements in order until the original collection is rebuilt.
		Collection newProducts = new LinkedList();

		XmlElementHolder productHolder = new XmlElementHolder();

		for (Iterator itr = products.iterator(); itr.hasNext();) {
			Object obj = itr.next();

			DynamicProduct prod = null;

			ProductResult pr = null;
			// A ProductResult is trimmed through its dynamic product.
			if (obj instanceof DynamicProduct)
				prod = (DynamicProduct) obj;
			else if (obj instanceof ProductResult) {
				pr = (ProductResult) obj;
				prod = pr.getDynamicProduct();
			}

			// The holder is reused for every element. Its value is what trimming produced.
			productHolder.value = prod;
			ProductConfigurationServices.getInstance().performTrimming(
					productHolder, mode);

			// A ProductResult is kept as the same object with its trimmed product set back on it.
			// Elements of any other type are not re-added.
			if (obj instanceof DynamicProduct)
				newProducts.add(productHolder.value);
			else if (obj instanceof ProductResult) {
				pr.setDynamicProduct((DynamicProduct) productHolder.value);
				newProducts.add(pr);
			}
		}

		// Replaced only after all elements are trimmed, so the loop never iterates over a
		// collection being changed.
		products.clear();
		products.addAll(newProducts);
	}

	/**
	 * This function calculates the activity fee (context charge) of the
	 * product
	 */
	public double getActivityFee(DynamicProduct dp) {
		// Sums the actual price of the product's top-level charges shaped like the context charge:
		// no catalog item, one-time, and AP ID "0". For example, two such charges of 12.5 and 2.5
		// give 15.0.
		double res = 0;
		List charges = (List) dp
				.getChargeInfo();
		if (charges != null) {
			for (Iterator it = charges.iterator(); it.hasNext();) {
				ChargeInfo ci = (ChargeInfo) it.next();
				if ((ci.getCatalogItem() == null)
						&& (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime
								.toString()))
						&& (ci.getapId().equals("0"))) {
					res += ci.getactualPriceAsDouble();
				} // if
			} // while
		} // if
		return res;
	} // getActivityFee

	/**
	 * This function returns the charges format
	 */
	public static DecimalFormat getPriceFormat() {
		// Static access through the singleton.
		return getInstance()._getPriceFormat();
	}

	/**
	 * This function returns the charges format
	 */
	protected DecimalFormat _getPriceFormat() {
		// Builds a new formatter each call from the default locale's number format.
		try {
			DecimalFormat priceFormat = (DecimalFormat) DecimalFormat
					.getNumberInstance();
			// Pattern "#0.00" always shows two decimals and at least one integer digit. For
			// example, 5 prints as "5.00" and 0.456 as "0.46", with the locale's decimal
			// separator.
			priceFormat.applyPattern("#0.00");
			return priceFormat;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Null when the default number format is not a DecimalFormat or the pattern cannot be
			// applied.
			return null;
		}
	}

	/**
	 * Help function
	 * 
	 * @param pricePlans
	 * @param actionForPricePlans
	 */
	protected void restoreActionOnPricePlans(List pricePlans,
			List actionForPricePlans) {
		// Walks both lists in step, so they must have the same length and order as built in
		// collectAllPricingItems. A shorter action list throws when it runs out.
		Iterator actionIter = actionForPricePlans.iterator();
		Iterator ppIter = pricePlans.iterator();
		while (ppIter.hasNext()) {
			PricePlan pp = (PricePlan) ppIter.next();
			String action = (String) actionIter.next();
			// A null or NONE action is replaced by UP.
			if ((action == null) || (action.equals(ItemActionTP.NONE.getCode()))) {
				// Hook assumes UP for no
				// action
				action = ItemActionTP.UP.getCode();
			}
			pp.setaction(action);
		}

	} // restoreActionOnPricePlans

	/**
	 * Copies a charge's four override fields when created and writes them back onto the relevant
	 * charges of the owner through update(). Subclasses decide which owner and which charges.
	 */
	public static abstract class SavedOverrideInfo {
		/**
		 * The copy taken at construction time, so later changes to the charge do not affect it.
		 */
		protected OverrideInfo overrideInfo;

		/**
		 * Inner value class holding the copied override fields.
		 */
		class OverrideInfo {
			private double overrideAmountAsDouble;

			private String overrideReasonFreeText;

			private String overrideAmountType;

			private String overrideReason;

			public OverrideInfo(double overrideAmountAsDouble,
					String overrideReasonFreeText, String overrideAmountType,
					String overrideReason) {
				this.overrideAmountAsDouble = overrideAmountAsDouble;
				this.overrideReasonFreeText = overrideReasonFreeText;
				this.overrideAmountType = overrideAmountType;
				this.overrideReason = overrideReason;
			}

			public double getOverrideAmountAsDouble() {
				return overrideAmountAsDouble;
			}

			public String getOverrideAmountType() {
				return overrideAmountType;
			}

			public String getOverrideReason() {
				return overrideReason;
			}

			public String getOverrideReasonFreeText() {
				return overrideReasonFreeText;
			}
		};

		/**
		 * Reads all four override fields from the charge at once.
		 */
		SavedOverrideInfo(ChargeInfo chargeInfo) {
			overrideInfo = new OverrideInfo(
					chargeInfo.getoverrideAmountAsDouble(), chargeInfo
							.getoverrideReasonFreeText(), chargeInfo
							.getoverrideAmountType(), chargeInfo
							.getoverrideReason());
		}

		/**
		 * Relevant charges are visited in the owner's order, and only the first of them is treated
		 * as first.
		 */
		public void update() {
			Collection chargeInfos = getChargeInfos();
			boolean isFirst = true;
			for (Iterator it = chargeInfos.iterator(); it.hasNext();) {
				ChargeInfo chargeInfo = (ChargeInfo) it.next();
				if (!isChargeRelevant(chargeInfo))
					continue;
				update(chargeInfo, isFirst);
				isFirst = false;
			}
		}

		/**
		 * For example, a saved amount of 20 over three relevant charges gives 20, 0 and 0, so
		 * replicated charges do not multiply the override. The reason, free text, amount type and
		 * reason code go to all three.
		 */
		protected void update(ChargeInfo chargeInfo, boolean isFirst) {
			/*
			 * Restore the saved override information. The overrideAmount
			 * should be replicated only to the first charge info.
			 */
			if (isFirst) {
				chargeInfo.setoverrideAmountAsDouble(overrideInfo
						.getOverrideAmountAsDouble());
			} else {
				chargeInfo.setoverrideAmountAsDouble(0);
			}
			chargeInfo.setoverrideReasonFreeText(overrideInfo
					.getOverrideReasonFreeText());
			chargeInfo.setoverrideAmountType(overrideInfo
					.getOverrideAmountType());
			chargeInfo.setoverrideReason(overrideInfo.getOverrideReason());
		}

		/**
		 * The owner's current charges, read again at update time so charges replaced by quotation
		 * are reached.
		 */
		protected abstract Collection getChargeInfos();

		/**
		 * Decides which of the owner's charges receive the saved override.
		 */
		protected abstract boolean isChargeRelevant(ChargeInfo chargeInfo);
	}

	/**
	 * Owner is a price plan; every one-time charge on it is relevant.
	 */
	public static class PricePlanSavedOverrideInfo extends SavedOverrideInfo {
		protected PricePlan pricePlan;

		PricePlanSavedOverrideInfo(PricePlan pricePlan, ChargeInfo chargeInfo) {
			super(chargeInfo);
			this.pricePlan = pricePlan;
		}

		protected Collection getChargeInfos() {
			return pricePlan.getChargeInfo();
		}

		/**
		 * Compares with the code of the one-time charge type.
		 */
		protected boolean isChargeRelevant(ChargeInfo chargeInfo) {
			return chargeInfo.getchargeCodeType().equals(
					ChargeCodeTypeTP.OneTime.getCode());
		}
	}

	/**
	 * Owner is a component, whose current charges are scanned.
	 */
	public static abstract class ComponentSavedOverrideInfo extends
			SavedOverrideInfo {
		protected Component component;

		protected Collection getChargeInfos() {
			return component.getChargeInfo();
		}

		ComponentSavedOverrideInfo(Component component, ChargeInfo chargeInfo) {
			super(chargeInfo);
			this.component = component;
		}
	}

	/**
	 * Relevant charges are those with the same catalog ID as the charge whose override was saved.
	 */
	public static class ChargeCodeSavedOverrideInfo extends
			ComponentSavedOverrideInfo {
		protected String chargeInfoCid;

		ChargeCodeSavedOverrideInfo(Component component, ChargeInfo chargeInfo) {
			super(component, chargeInfo);
			// The saved charge must have a catalog item, otherwise the constructor throws.
			chargeInfoCid = chargeInfo.getCatalogItem().getcatalogID();
		}

		/**
		 * A null catalog ID on either side never matches.
		 */
		protected boolean isChargeRelevant(ChargeInfo chargeInfo) {
			String cid = chargeInfo.getcatalogID();
			return ((cid != null) && (chargeInfoCid != null) && (chargeInfoCid
					.equals(cid)));
		}
	}

	/**
	 * Relevant charges are the component's context charges, found by the "0" associate ID.
	 */
	public static class ContextChargeSavedOverrideInfo extends
			ComponentSavedOverrideInfo {
		ContextChargeSavedOverrideInfo(Component component,
				ChargeInfo chargeInfo) {
			super(component, chargeInfo);
		}

		protected boolean isChargeRelevant(ChargeInfo chargeInfo) {
			return isContextChargeInfo(chargeInfo);
		}
	}

	/**
	 * Owner is a deposit; its single charge info is always relevant and so always receives the
	 * full amount.
	 */
	public static class DepositSavedOverrideInfo extends SavedOverrideInfo {
		protected Deposit deposit;

		DepositSavedOverrideInfo(Deposit deposit, ChargeInfo chargeInfo) {
			super(chargeInfo);
			this.deposit = deposit;
		}

		/**
		 * Builds a new one-element list each call from the deposit's current charge info.
		 */
		protected Collection getChargeInfos() {
			List<ChargeInfo> ciList = new ArrayList<ChargeInfo>();
			ciList.add(deposit.getChargeInfo());
			return ciList;
		}

		protected boolean isChargeRelevant(ChargeInfo chargeInfo) {
			return true;
		}
	}

	/**
	 * to get quotation for APDynItems of previousStage like AS or CM. This
	 * method loads the existing product tree and quotes it.
	 * 
	 * @param i_orderAction,
	 *            OmOrderAction not persisten OmOrderAction instance.
	 * @param i_dynCustomer.
	 * @return DynamicProduct which holds the quotation
	 */
	public DynamicProduct getQuote(OmOrderAction i_orderAction,
			Customer i_dynCustomer, ObjectHolder billingExceptionHolder, boolean isQuotationForPrevious) {
		// Rebuilds an existing product tree from AP data and runs it through doQuotation without
		// rule checks. Pricing and deposit modes are followed as the global quote mode says. It
		// returns the quoted product, or null when the tree cannot be built, quotation fails or
		// anything throws.
		try {
				
			// Starts from the order action's main AP item and due date. Cancel handling and the
			// previous-version flag may change both.
			ApItem mainItem = i_orderAction.getAPITEM_RELVal();
			Date dueDate = i_orderAction.getDueDateVal();
			OmOrderAction relevantOA = i_orderAction;
			Map<String, TypedList> chargeInfosToParentApIds = null;
			ProductConfigurationServices pcs = ProductConfigurationServices
						.getInstance();
			
			// For a cancelled order action, the current tree's charges are collected first, then
			// the quotation moves to the item's previous version.
			if (i_orderAction.isCancel() == BooleanValTP.TRUE) {
				
				// Keyed by AP ID, so the charges can be put back onto matching components after
				// the tree is rebuilt.
				chargeInfosToParentApIds = new HashMap<String, TypedList>();
				collectAllChargeInfosFromPruductRecursively(i_orderAction, mainItem, chargeInfosToParentApIds);

				mainItem = (ApItem) mainItem.getPreviousVersion();
				// The AP context user is switched for the cancel case and reset near the end.
				ApContext.setUser("getQuote");
				// A previous version in AS state is read as of its start date with no order
				// action. Otherwise it is read through its own order action and due date.
				if ( mainItem.getVersionStateVal() == APStateTP.AS) {
					dueDate = mainItem.getStartDateVal();
					mainItem.setContext(null, dueDate, true);
					relevantOA  = null;
				} else {
					// The previous version's own order action becomes the relevant one, and its
					// due date is used.
					relevantOA = mainItem.getOrderActionVal();
					dueDate = relevantOA.getDueDateVal();
					mainItem.setContext(relevantOA, null, false);
				}
			} 
			
			ApItem previousMainItem = null;
			OmOrderAction previousOA = null;

			String apid = null;
			ActionTypeTP.ActionType oaType = null;

			Date requiredDate = null;
			java.util.Map anotherRefParents = new HashMap();
			String salesChannel = null;
			String oaTypeStringCode = null;

			// Quoting the previous state steps one more version back from the main item.
			if (isQuotationForPrevious) {
				previousMainItem = (ApItem) mainItem.getPreviousVersion();
				previousOA = previousMainItem.getOrderActionVal();

				// A previous item without an order action gives its start date and action type
				// code. With one, its due date, sales channel and order type are used and it is
				// registered as "omOA".
				if (previousOA == null) {
					requiredDate = previousMainItem.getStartDateVal();
					apid = previousMainItem.getAPId();
					oaTypeStringCode = previousMainItem.getActionTypeVal().getCode();
					oaType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(oaTypeStringCode); 
				} else {
					requiredDate = previousOA.getDueDateVal();
					salesChannel = previousOA.getSalesChannelVal();
					apid = previousMainItem.getAPId();
					oaType = previousOA.getOrderTypeNameVal();
					anotherRefParents.put("omOA",
							previousOA);
					// That order action also becomes the relevant one for the later refParents
					// maps.
					relevantOA = previousOA;
				}
			} else {
				// Otherwise the current item's AP ID, order action type and due date are used.
				apid = mainItem.getAPId();
				oaType = mainItem.getOrderActionType();
				requiredDate = dueDate;
				if (relevantOA != null)
					anotherRefParents.put("omOA",
							relevantOA);
				salesChannel = i_orderAction.getsalesChannel();				
			}

			// A separate map for building the tree, carrying "omOA" when a relevant order action
			// is known.
			java.util.Map subRefParents = pcs
					._createMapAndSetLanguage(IlSession.getCorrectLanguage()
							.getCode());
			if (relevantOA != null) {
				subRefParents.put("omOA", relevantOA);
			}

			// The first flag only affects tree building. The list is then cleared and reused for
			// doQuotation.
			List flags = new ArrayList();
			flags
					.add(ProductConfigurationServices.skipUpdateConfigurationByCatalog);

			List<NegotiatedProduct> negProductsList = null;
			NegotiatedProduct negProd = null;

			// Builds the existing product tree for the AP ID, order type and required date chosen
			// above.
			ProductResult result = pcs
					._createExistingProductTreeConfiguration(true, apid,
							oaType, null, requiredDate, subRefParents,
							anotherRefParents, null, salesChannel, flags);

			// Without a built product nothing is quoted, and null is returned because negProd
			// stays null.
			if (result != null && result.getDynamicProduct() != null) {
				String currency = i_dynCustomer.getcurrency();
				Address address = null;

				// The order action for quotation is copied from the previous order action, the
				// current one, or given only the action type when the previous item has none.
				OrderAction dynOrderAction = new OrderAction();
				if (isQuotationForPrevious) {
					if (previousOA != null)
						DataMapper.map(IlSession.getSession(), previousOA,
								dynOrderAction);
					else {
						// the previous item has no order action
						dynOrderAction.setorderActionType(oaTypeStringCode);
					}
				} else {
					DataMapper.map(IlSession.getSession(), i_orderAction,
							dynOrderAction);
				}

				// Removal of components and attributes and the final sort are both skipped, so the
				// product keeps everything it was built with.
				flags.clear();
				flags.add(skipRemoveCompAndAttrs);
				flags.add(skipSortProductConfiguration);
				String activityName = null;
				// get the activity we are executing
				Base activity = (Base) IlSession.getSession().getActivityVal();
				// Uses the logical name of the running step when the session's activity has an
				// order action reference, otherwise the AP view activity name.
				if ((activity != null)
						&& (activity.getorderActionRef() != null)) {
					OmsBpaStep step = (OmsBpaStep) activity.getStep();
					activityName = step.getLogicalName();
				} else {
					// Falls back to the AP view activity name.
					activityName = PCInitializer.activityNameForAPView;
				}

				negProductsList = new ArrayList<NegotiatedProduct>();
				DynamicProduct dynProd = result.getDynamicProduct();
				// For a cancel, each component's charges are replaced by those collected from the
				// AP item with the same AP ID, or by null when there are none.
				if (i_orderAction.isCancel() == BooleanValTP.TRUE) {
					attachChargeInfosToDynProductRecursively(dynProd, chargeInfosToParentApIds);
				}
				
				ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def
						.findByCode(dynOrderAction.getorderActionType());
				// Built for the quoted order action's type, with "omOA" added when a relevant
				// order action exists.
				Map refParents = pcs.createRefParentsMap(dynProd, actionType,
						IlSession.getCorrectLanguage().getCode());
				if (relevantOA != null) {
					refParents.put("omOA",
							relevantOA);
				}
				
				// Builds the rule tree the same way as the request entry points.
				RuleTreeNode rtn = (RuleTreeNode) Factory.CreateAnon(RuleTreeNode.class);
				RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(dynProd,
						refParents, null, null);
				builder.setExistingTrees(null).setRtnForSort(false)
						.setCreateSubTreeUnderNode(true);
				rtn._componentRuleTreeNode(builder);

				negProd = new NegotiatedProduct();
				negProd.setProductRoot(rtn);
				negProductsList.add(negProd);

				AddtionalChargeInfo additionalCharges = new AddtionalChargeInfo();
				String language = IlSession.getSession().getLanguageCodeVal()
						.getCode();

				// Currency comes from the customer. The address is null and configuration checking
				// is off.
				DoQuotationInput doQuotationInput = new DoQuotationInput(
						negProductsList, dynOrderAction, i_dynCustomer,
						address, currency);
				doQuotationInput.setAdditionaInfo(additionalCharges)
						.setReturnCheckRulesResult(false).setRetrieveAll(true)
						.setActivityName(activityName)
						.setLanguageCode(language).setSalesChannel(
								salesChannel).setCheckConfiguration(false)
						.setFlags(flags).setBillingExceptionHolder(
								billingExceptionHolder).setSort(true);

				// Stays success when the global mode needs only one pass.
				ErrorCode status = ErrorCode.successCN;

				// Perform quotation - following the
				// quote mode value
				if (Initializer.getQuoteMode() == QuotationModeEnum.PricingAndDeposit) {
					// Call doQuotation() twice, to use the PricingAndDeposit
					// mode
					doQuotationInput
							.setQuotationMode(QuotationModeEnum.OnlyPricing);
					// First pass, pricing only. An error status ends the whole quote with null.
					status = ExternalQuotationServices.getInstance()
							.doQuotation(doQuotationInput);
					if ((status != ErrorCode.successCN)
							&& (status != ErrorCode.informationalCN)) {
						return null;
					}

					// now prepare for deposits calculation
					doQuotationInput
							.setQuotationMode(QuotationModeEnum.OnlyDeposit);
				}

				// Second call: OnlyDeposit after a pricing pass, or the single pass in the input's
				// own mode.
				status = ExternalQuotationServices.getInstance().doQuotation(
						doQuotationInput);
				if ((status != ErrorCode.successCN)
						&& (status != ErrorCode.informationalCN)) {
					return null;
				}
			}

			// The quoted product is the same node object the rule tree was built on.
			DynamicProduct dynProd = null;
			if (negProd != null)
				dynProd = (DynamicProduct) negProd.getProductRoot()
						.getProductNode();
			// The AP context user set for a cancel is reset on this path.
			if (i_orderAction.isCancel() == BooleanValTP.TRUE ) {
				ApContext.resetUser();
			}

			// Null when the tree could not be built.
			return dynProd;
		} // try
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		} // catch
	}
	
	/**
	 * Creates a fresh charge info from the catalog relation of each charge code the AP item has
	 * for the order action's order unit. These are grouped under the item's AP ID, and then each
	 * active sub-item is visited the same way.
	 */
	private void collectAllChargeInfosFromPruductRecursively(OmOrderAction orderAction, ApItem apItem, Map<String, TypedList> chargeInfosToParentApIds) {
		String apid = apItem.getAPId();
		// The false argument is passed as is to the charge lookup.
		ListSet chargeCodes = apItem.getService_Pricing().getChargesByOA(orderAction.getOrderUnitIdVal(), false);
        Iterator itr = chargeCodes.iterator();
        while (itr.hasNext()) {
        	ApChargeCode chargeCode = (ApChargeCode) itr.next();
        	// Each charge code is resolved through its relation, so the new charge carries the
        	// relation's child catalog item and versions.
        	Relation apRelation = Relation.getRelationByKey(chargeCode.getRelationIdVal());
			ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
			// for each charge code of AP, find it's charge code in Cat
			ChargeInfo chargeInfo = pcs._createChargeInfo(apRelation.getchildId(),
					apRelation.getCHILD().getVersionIdVal(), null, apRelation
							.getRelationIdVal(), apRelation
							.getVersionIdVal(), createUID(), null);
			// The first charge for an AP ID creates its list. Later charges append to it.
			TypedList charges = chargeInfosToParentApIds.get(apid);
			if (charges == null) {
				charges = new TypedList(ChargeInfo.class);
			}
			charges.add(chargeInfo);
			chargeInfosToParentApIds.put(apid, charges);
        }

        // Only sub-items with AC status are visited.
        Iterator itr1 = apItem.getComponents(APStatusTP.AC).iterator();
        while (itr1.hasNext()) {
        	ApItem subItem = (ApItem) itr1.next();   
        	collectAllChargeInfosFromPruductRecursively(orderAction, subItem, chargeInfosToParentApIds);	        
        }
        
	}
	
	/**
	 * Replaces each component's charge infos with the list collected for its AP ID, including null
	 * when none was collected, then repeats for every sub-component.
	 */
	private void attachChargeInfosToDynProductRecursively(Component component, Map<String, TypedList> chargeInfosToParentApIds) {
		String apid = component.getAPID();
		TypedList charges = chargeInfosToParentApIds.get(apid);
		// Any charges the rebuilt tree carried are dropped.
		component.setChargeInfo(charges);

		// Every sub-component is visited, whether or not it is assigned.
		Iterator itr = component.getComponent().iterator();
        while (itr.hasNext()) {
        	Component subComponent = (Component) itr.next();
         	attachChargeInfosToDynProductRecursively(subComponent, chargeInfosToParentApIds);
        }

	}

	/**
	 * Matches quoted deposits to collected ones by associate item ID and copies the quoted charge
	 * info. Collected deposits with no match have their charge info cleared.
	 */
	public void updateDepositsWithQuotationResult(List<Deposit> deposits,
			Map<String, Deposit> depositsReferences, java.util.Map refParents) {
		try {
			for (Deposit quotDep : deposits) {
				String assocItemID = quotDep.getassociateItemID();
				// Quoted deposits without an associate ID cannot be matched and are skipped.
				if (assocItemID == null)
					continue;

				// If the key is in the reference list...
				Deposit dep = depositsReferences.remove(assocItemID);
				// Removing on match leaves only the unquoted deposits in the map.
				if (dep != null) {
					// Simply update the quoted attributes values...
					dep.setChargeInfo(quotDep.getChargeInfo());
				}
			}

			// For example, collected deposits with IDs 3 and 4 and a quote for 3 only leave
			// deposit 4 with a null charge info.
			for (Deposit dep : depositsReferences.values()) {
				dep.setChargeInfo(null);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} // catch
	}

}
