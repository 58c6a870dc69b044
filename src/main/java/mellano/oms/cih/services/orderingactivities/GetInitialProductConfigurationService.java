/*
 * Builds the initial product configuration for each implemented offer passed in, but only inside a
 * SelectOffersAndProducts activity running in full-configuration or light-quote mode. executeImpl
 * checks these conditions and then takes one of two paths chosen by
 * Initializer.isOldNPCFoundation(). The old path reuses or creates negotiated offers and products
 * on the activity, quotes new products, rebuilds each offer's child products and recomputes
 * quantities and totals. The new path hands validation and update to ValidateImplementedOffers and
 * UpdateImplementedOffers. outputMapping checks the same flag and, on the new path, rebuilds each
 * offer from the activity's offer nodes, so executeImpl must run first to store the activity.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.cih.mapping.MessageServicesUtil;
import mellano.oms.cih.mapping.ProductConfigurationMapper;
import mellano.oms.cih.mapping.npc.CreateImplementedOffer;
import mellano.oms.cih.mapping.npc.UpdateImplementedOffers;
import mellano.oms.cih.mapping.npc.ValidateImplementedOffers;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.ProductInput;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.SelectOffersAndProducts;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.services.ProductConfigurationActivityServices;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.MultiLineMessage;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.rvt.domain.RecurringChargeFrequencyRVT;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput;
import com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationOutput;
import com.mellano.cih.services.orderingactivities.lib.TotalDepositAmount;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * --------------------DESCRIPTION OF CLASS--------------------
 * Calls the getInitialProductConfiguration activity API.
 * -----------------------------------------------------------
 */
public class GetInitialProductConfigurationService extends ActivityServiceBase {

	// /////////////////////////////////
	// Data Types Declarations //
	// /////////////////////////////////
	private ImplementedOffer[] m_implOfferArr;
	/**
	 * Replaced by a fresh instance in both outputMapping and validationOutputMapping, so a value
	 * passed to setOutput beforehand does not survive those calls.
	 */
	private InitialProductConfigurationOutput output;

	// Error Messages Expressions
	private static final String EXP_EMPTY_IMPL_OFFER_ARR = "Input implOfferArr is empty";
	private static final String EXP_getInitialProductConfiguration_ONLY_IN_SelectOffersAndProducts = "getInitialProductConfiguration API could be called only in scope of SelectOffersAndProducts activity";
	private static final String EXP_getInitialProductConfiguration_ONLY_IN_FULL_OR_LQ_MODE = "getInitialProductConfiguration API could be called only in Full Configuration mode or Light Quote mode";

	/**
	 * Null until executeImpl has passed its type check; oldExecute, newExecute and
	 * newOutputMapping all dereference it.
	 */
	protected SelectOffersAndProducts activity;

	/**
	 * Each call of newExecute or newOutputMapping creates a new instance through
	 * Factory.CreateAnon, so these fields keep only the most recent one.
	 */
	UpdateImplementedOffers updateImplementedOffers;
	CreateImplementedOffer createImplementedOffer;

	// /////////////////////////////////
	// Service Access Methods //
	// /////////////////////////////////

	@Override
	public InitialProductConfigurationOutput getOutput() {
		return this.output;
	}

	public void setOutput(InitialProductConfigurationOutput output) {
		this.output = output;
	}

	public ImplementedOffer[] getImplementedOffer() {
		return m_implOfferArr;
	}

	/**
	 * The array is stored as given, not copied: oldExecute changes its offers in place and
	 * newOutputMapping replaces its elements, so the caller's array sees those changes.
	 */
	public void setImplementedOffer(ImplementedOffer[] val) {
		m_implOfferArr = val;
	}

	// /////////////////////////////
	// Service Methods //
	// /////////////////////////////

	/**
	 * This method executes the service logic.
	 * 
	 * @return error code
	 * @throws CihBaseException
	 */
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {

		// Only null is rejected; an empty array passes, and both paths then have no offers to
		// process.
		if (m_implOfferArr == null)
			throw new InvalidUsageException("Input implOfferArr is empty");

		// The type test must come before the cast below, so a call from any other activity fails
		// with a clear message instead of a ClassCastException.
		if (!(IlSession.getSession().getActivityVal() instanceof SelectOffersAndProducts))
			throw new InvalidUsageException(
					EXP_getInitialProductConfiguration_ONLY_IN_SelectOffersAndProducts);

		this.activity = (SelectOffersAndProducts) IlSession.getSession()
				.getActivityVal();

		AHModeTP.AHMode activityMode = activity.getActivityMode();
		// Every other activity mode is rejected, including a null mode.
		if (!(activityMode == AHModeTP.FUL || activityMode == AHModeTP.LQ))
			throw new InvalidUsageException(
					EXP_getInitialProductConfiguration_ONLY_IN_FULL_OR_LQ_MODE);

		// outputMapping reads this flag again, so it must return the same value for the whole call
		// or execution and output mapping would take different paths.
		if (Initializer.isOldNPCFoundation()) {
			return oldExecute();
		} else {
			return newExecute();
		}
	}

	private ErrorCode oldExecute() throws InvalidUsageException,
			DataNotFoundException {

		// Stays successCN unless a quote fails; in that case the method returns at once, so
		// earlier offers are already updated and later ones are left untouched.
		ErrorCode status = ErrorCode.successCN;
		String salesChannel = activity.getorderActionRef().getorder()
				.getSalesChannelVal();
		String language = IlSession.getCorrectLanguage().getCode();
		// The flags are built once and reused for every product request in the loop below.
		List flags = ProductConfigurationServices.getInstance()
				.createFlagsForDefaultConfiguration();
		OmOrderAction orderAction = activity.getorderActionRef();
		DynOrderModeTP.DynOrderMode orderMode = orderAction.getorder().getOrderModeVal();

		int numOffers = getImplementedOffer().length;
		// One pre-negotiation order action with an empty ID and the order's mode is shared by
		// every NPC request made below.
		OrderAction oa = new OrderAction();
		oa.setorderActionType(ActionTypeTP.PR.getCode());
		oa.setorderMode(orderMode.getCode());
		oa.setID("");

		OmsBpaStep step = (OmsBpaStep) activity.getStep();
		String activityName = step.getLogicalName();

		// for each implemented offer
		for (int i = 0; i < numOffers; i++) {
			ImplementedOffer implOffer = getImplementedOffer()[i];

			// get the catalog offer CID for NPC
			OrderingCatalogOffer catOffer = implOffer.getAvailableOffer()
					.getCatalogOffer();
			OrderingCatalogOfferID catOffID = catOffer.getCatalogOfferID();
			String offerCID = EntityIDBaseAssist.getOMSMasterId(catOffID);

			String offerTmpID = implOffer.getTemporaryID();

			// Looks for a negotiated offer already held by the activity with the same temporary
			// ID, and the first match wins; only if none matches is a new one built from the
			// implemented offer by the mapper.
			NegotiatedOffer negOffer = null;
			// check if there is already an available negotiated offer for the
			// offer
			if ((activity.getNegotiatedOffers() != null)
					&& (!activity.getNegotiatedOffers().isEmpty())) {
				for (Iterator it = activity.getNegotiatedOffers().iterator(); it
						.hasNext();) {
					NegotiatedOffer curNegOffer = (NegotiatedOffer) it.next();
					String tempOfferId = curNegOffer.getTemporaryID();
					if (tempOfferId.equals(offerTmpID)) {
						negOffer = curNegOffer;
						break;
					}
				}
			}

			// if not found, build a new one
			if (negOffer == null) {
				// create negotiated offer
				negOffer = ProductConfigurationMapper.getInstance()
						.createNegotiatedOfferByImplementedOffer(implOffer,
								activity);
			}

			// iterate over the product arr and build the negotiated products:
			ImplementedProduct[] implProdArr = implOffer
					.getChildImplementedProducts();
			int numImplProds = implProdArr.length;
			// Recreated for each offer, so products are grouped by catalog ID within one offer
			// only, and quantities never count products from other offers.
			HashMap<String, List<ImplementedTopLevelProductDetails>> productsByCID = new HashMap<String, List<ImplementedTopLevelProductDetails>>();
			for (int j = 0; j < numImplProds; j++) {
				ImplementedProduct implProd = implProdArr[j];

				// get the tree if existing in SO
				String productTmpID = implProd.getTemporaryID();
				// As with offers, an existing negotiated product is matched on the temporary ID of
				// its root node.
				NegotiatedProduct negProd = null;
				if ((negOffer.getProducts() != null)
						&& (!negOffer.getProducts().isEmpty())) {
					for (Iterator it = negOffer.getProducts().iterator(); it
							.hasNext();) {
						NegotiatedProduct curNegProd = (NegotiatedProduct) it
								.next();
						String tempProductId = curNegProd.getProductRoot()
								.getTemporaryID();
						if (tempProductId.equals(productTmpID)) {
							negProd = curNegProd;
							break;
						}
					}
				}

				// New product: one request carries a single ProductInput with the product's and
				// offer's master IDs and asks for all data; the root it returns is given the
				// input's temporary ID so later calls match it as an existing product.
				if (negProd == null) {
					// if not found, execute an NPC quote on the product and set
					// into SO.

					// get the product CID
					AvailableProduct availProd = implProd
							.getAvailableProduct();
					OrderingCatalogProduct catProd = availProd
							.getTopLevelCatalogProduct();
					OrderingCatalogProductID catProdID = catProd
							.getCatalogProductID();
					String productCID = EntityIDBaseAssist
							.getOMSMasterId(catProdID);

					// build a getNegotiatedProductRequest
					RuleTreeNode rtn = null;
					ProductInput productInp = new ProductInput();
					GetNegotiatedProductRequest request = new GetNegotiatedProductRequest();
					productInp.setproductId(productCID);
					productInp.setofferId(offerCID);
					request.addProductInput(productInp);
					request.setretrieveAllAsInt(1);
					request.setOrderAction(oa);
					request.setCustomer(activity.getDynCustomer());
					request.setactivityName(activityName);

					// execute getNegotiatedProductNode and set response into
					// rtn
					try {
						// Both catch blocks wrap the cause in a DataNotFoundException, so callers
						// see one exception type whatever the cause.
						rtn = CreateRuleTreeNode.getInstance()
								.getNegotiatedProductNode(salesChannel,
										language, request, flags, null,
										activity);

						// set the TempID to the Product as set in ImplProd
						rtn.setTemporaryID(productTmpID);

					} catch (DynamicProductCreationException dpCreationExp) {
						throw new DataNotFoundException(dpCreationExp);
					} catch (Exception exp) {
						throw new DataNotFoundException(exp);
					}

					// set the rtn into negProd
					negProd = new NegotiatedProduct();
					negProd.setProductRoot(rtn);

					// set action type to PR
					negProd.setActionType(ActionTypeTP.PR);

					// quote negProd and set into the negOffer
					ObjectHolder billingExceptionHolder = new ObjectHolder();
					// On a failed quote the product is not added to the offer and the whole method
					// returns that status.
					status = ProductConfigurationActivityServices.getInstance()
							.doQuote(activity, negProd,
									billingExceptionHolder);
					if (status != ErrorCode.successCN)
						return status;

					negOffer.addProduct(negProd);

				} else {

					// previous config found in SO - update the changes from new
					// _implProd_
					boolean isValid = ProductConfigurationMapper.getInstance()
							.validateImplementedProductAndUpdateRuleTreeNode(
									negProd, implProd, activity);

					// validate
					if (!isValid) {
						// For a product already on the offer, the mapper checks the input against
						// it and updates its rule tree; a failure throws an InvalidUsageException
						// that has no message.
						throw new InvalidUsageException();
					}
				}

				// create the external product config for the negProd and update
				// the implOffer
				implProd = ProductConfigurationMapper
						.getInstance()
						.createExternalProductConfigurationTree(negProd,
								activity, getContext());

				// set the implemented offer into the implemented product
				implProd.getImplementedTopLevelProductDetails()
						.setImplementedOffer(implOffer);

				// The rebuilt product is written back into the array taken from the offer;
				// updateImplOfferPricesByProducts later reads the offer's child products to sum
				// their totals.
				implProdArr[j] = implProd;

				// add the product to the map
				String cid = negProd.getProductRoot().getCatalogItem()
						.getCIdVal();
				// Groups products by the catalog ID of the product root's catalog item, for
				// updateProductsQuantity to number them.
				List<ImplementedTopLevelProductDetails> prods = productsByCID
						.get(cid);
				if (prods == null) {
					prods = new ArrayList<ImplementedTopLevelProductDetails>();
				}
				prods.add(implProd.getImplementedTopLevelProductDetails());
				productsByCID.put(cid, prods);
			}

			// Runs only after every product of the offer has been grouped, because the instance
			// count is the final size of each group.
			updateProductsQuantity(productsByCID);

			updateImplOfferPricesByProducts(implOffer, negOffer);

			// create the available offer and set it into the implemented offer
			AvailableOffer availOffer = new AvailableOffer();
			// Replaces the available offer that supplied the catalog ID above with one mapped from
			// the negotiated offer's PC offer.
			DataMapper.map(IlSession.getSession(), negOffer.getPcOffer(),
					availOffer);
			implOffer.setAvailableOffer(availOffer);
		}

		return status;
	}

	/**
	 * Numbers each catalog-ID group in list order and stamps every member with the group size.
	 * Example: three products with ID A and one with ID B give A sequences 1, 2, 3, each with
	 * quantity 3, and B sequence 1 with quantity 1.
	 */
	private void updateProductsQuantity(HashMap productsByCID) {
		Iterator cidIt = productsByCID.values().iterator();
		while (cidIt.hasNext()) {
			List prods = (List) cidIt.next();
			int seq = 1;
			int numInsts = prods.size();

			Iterator prodIt = prods.iterator();
			while (prodIt.hasNext()) {
				ImplementedTopLevelProductDetails implTopLevelProdDet = (ImplementedTopLevelProductDetails) prodIt
						.next();
				implTopLevelProdDet.setSequenceInQuantity(seq);
				seq++;
				implTopLevelProdDet.setInstancesQuantity(numInsts);
			}
		}
	}

	/**
	 * Offer totals start from the negotiated offer's totals for products outside the activity, and
	 * each child product's totals are added. The original OC starts as the overridden OC plus the
	 * OC. Example: outside OC 10 and overridden 2 give 10 and 12; children with OC 5 and 7 and
	 * original 6 and 8 end at OC 22 and original OC 26.
	 */
	protected void updateImplOfferPricesByProducts(ImplementedOffer implOffer,
			NegotiatedOffer negOffer) {

		// start from the totals of products not in the activity and add the
		// totals of each implemented product
		ImplementedProduct[] implProdArr = implOffer
				.getChildImplementedProducts();
		int numImplProds = implProdArr.length;
		double totalOC = negOffer.getTotalsFromProductsNotInActivity()
				.gettotalOCAsDouble();
		double totalOriginalOC = negOffer.getTotalsFromProductsNotInActivity()
				.gettotalOverridedOCAsDouble() + totalOC;
		double totalRC = negOffer.getTotalsFromProductsNotInActivity()
				.gettotalRCAsDouble();
		double totalActualDeposit = negOffer
				.getTotalActualDepositsFromProductsNotInActivity();
		double totalOriginalDeposit = negOffer
				.getTotalOrigionalDepositsFromProductsNotInActivity();

		for (int i = 0; i < numImplProds; i++) {
			ImplementedProduct implProd = implProdArr[i];

			// add to offer attributes
			TotalPrices productTotals = implProd
					.getImplementedTopLevelProductDetails().getTotalPrices();
			totalOC += productTotals.getTotalOC();
			totalRC += productTotals.getTotalRC();
			totalOriginalOC += productTotals.getOriginalTotalOC();

			// add to offer deposit
			TotalDepositAmount productDepositTotals = implProd
					.getImplementedTopLevelProductDetails()
					.getTotalDepositAmount();
			totalActualDeposit += productDepositTotals.getActualTotalAmount();
			totalOriginalDeposit += productDepositTotals
					.getOriginalTotalAmount();

		}

		// set totals into offer
		TotalPrices offerTotalPrices = new TotalPrices();
		offerTotalPrices.setTotalOC(totalOC);
		offerTotalPrices.setTotalRC(totalRC);
		offerTotalPrices.setOriginalTotalOC(totalOriginalOC);
		implOffer.setTotalPrices(offerTotalPrices);

		// set deposits into offer
		TotalDepositAmount offerTotalDepositPrices = new TotalDepositAmount();
		offerTotalDepositPrices.setActualTotalAmount(totalActualDeposit);
		offerTotalDepositPrices.setOriginalTotalAmount(totalOriginalDeposit);
		implOffer.setTotalDepositAmount(offerTotalDepositPrices);

		// build RecurringChargeFrequencyRVT and set into the offer
		ChargeFrequencyTP.ChargeFrequency frequency = ActivityServices
				.getm_frequencyUsedInTotals();
		// The frequency comes from ActivityServices; the RVT holds its code and its text in the
		// session locale.
		RecurringChargeFrequencyRVT rvt = new RecurringChargeFrequencyRVT(
				frequency.getCode(), frequency.getDecode(IlSession.getSession()
						.getLocale()));
		implOffer.setTotalRCFrequency(rvt);
	}

	/**
	 * Input arrives through setImplementedOffer or setInitialProductConfigurationInput, so there
	 * is nothing left to map here.
	 */
	@Override
	protected void inputMapping() throws CihBaseException {
		// Intentionally empty
	}

	/**
	 * This method maps the output data.
	 * 
	 * @return output data
	 * @throws CihBaseException
	 */
	@Override
	protected Object outputMapping() throws CihBaseException {
		this.output = new InitialProductConfigurationOutput();
		if (!Initializer.isOldNPCFoundation())
			newOutputMapping();
		// Set after newOutputMapping, so on the new path the output holds the rebuilt offers, not
		// the ones that came in.
		output.setImplementedOffers(getImplementedOffer());
		super.outputMapping();
		// The caller gets this.output through getOutput, not the value that super.outputMapping
		// returns.
		return getInitialProductConfigurationOutput();
	}

	/**
	 * Copies both the offers and the step context from the input before the service is executed.
	 */
	public void setInitialProductConfigurationInput(
			InitialProductConfigurationInput input) {
		setImplementedOffer(input.getImplementedOffers());
		setStepContext(input.getStepContext());
	}

	public InitialProductConfigurationOutput getInitialProductConfigurationOutput() {
		return getOutput();
	}

	@Override
	protected Object validationOutputMapping() throws CihBaseException {
		// A validation-only run returns a fresh output with no implemented offers set.
		this.output = new InitialProductConfigurationOutput();
		return super.outputMapping();
	}

	ValidateImplementedOffers validateImplementedOffers;

	/**
	 * Validation runs first; on failure the session message stack becomes one multi-line message
	 * in the thrown exception. The update then runs with removeOffersNotInInput set to false, so
	 * offers on the activity that are missing from the input are kept.
	 */
	private ErrorCode newExecute() throws InvalidUsageException {

		validateImplementedOffers = (ValidateImplementedOffers) Factory
				.CreateAnon(ValidateImplementedOffers.class);
		validateImplementedOffers.setActivity(activity);
		validateImplementedOffers.setImplOfferArr(getImplementedOffer());
		ErrorCode status = validateImplementedOffers.execute();
		if (status != ErrorCode.successCN) {
			List ilmessages = IlSession.getSession().getMESSAGE_STACKVal()
					.getMessages();
			MultiLineMessage mlMsg = MessageServicesUtil.getInstance()
					.ilmessagesToMultiLineMessage(ilmessages);
			throw new InvalidUsageException(mlMsg);
		}
		updateImplementedOffers = (UpdateImplementedOffers) Factory
				.CreateAnon(UpdateImplementedOffers.class);
		updateImplementedOffers.setActivity(activity);
		updateImplementedOffers.setImplOfferArr(getImplementedOffer());
		updateImplementedOffers.setRemoveOffersNotInInput(false);
		status = updateImplementedOffers.execute();
		return status;
	}

	private void newOutputMapping() {
		// Indexes the activity's offer nodes by temporary ID; if two share an ID the later one
		// wins, and an input offer with no match passes a null node to CreateImplementedOffer.
		Map<String, OfferNode> offersMap = new HashMap<String, OfferNode>();
		for (OfferNode on : activity.getOfferNodes()) {
			offersMap.put(on.getTemporaryID(), on);
		}

		for (int i = 0; i < m_implOfferArr.length; i++) {
			String tmpID = m_implOfferArr[i].getTemporaryID();
			OfferNode on = offersMap.get(tmpID);
			createImplementedOffer = (CreateImplementedOffer) Factory
					.CreateAnon(CreateImplementedOffer.class);
			createImplementedOffer.setActivity(activity);
			createImplementedOffer.setOfferNode(on);
			createImplementedOffer.setOrdContext(getContext());
			createImplementedOffer.execute();
			// Each input offer is replaced by the one built from its matching offer node.
			m_implOfferArr[i] = createImplementedOffer.getImplOffer();
		}
	}

}
