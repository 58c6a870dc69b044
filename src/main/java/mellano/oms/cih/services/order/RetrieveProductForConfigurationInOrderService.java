/*
 * Retrieves the products of an existing order so they can be configured: the input names an order
 * and, optionally, specific order actions, assigned products or subscriptions, and the matching
 * items are loaded and split into provide items and other items. inputMapping resolves the order
 * and items before the base mapping runs. The overridden map methods then turn provide items into
 * new negotiated products grouped by their offer, and turn the rest into modified ones. Each
 * mapping and execution step branches on Initializer.isOldNPCFoundation between the
 * negotiated-product model and the LoadConfiguration node model. State accumulates in instance
 * fields that are never cleared here, so reusing an instance would mix in earlier results.
 */
package mellano.oms.cih.services.order;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.RetrieveProductForConfigurationInOrderInternal;
import mellano.oms.api.services.lib.NegotiatedOfferProductsAndContexts;
import mellano.oms.api.services.lib.NegotiatedProductAndContext;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.cih.mapping.CihExternalDatatypesFilter;
import mellano.oms.cih.mapping.ImplementedOfferMapper;
import mellano.oms.cih.mapping.ProductConfigurationContextMapper;
import mellano.oms.cih.services.orderingactivities.AbstractProductConfigurationStatelessService;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.ProductInput;
import mellano.oms.osact.Initializer;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.RetrieveProductForConfigurationInOrderInput;
import com.mellano.cih.services.order.lib.RetrieveProductForConfigurationInOrderOutput;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.CompatibilityChecksOptions;
import com.mellano.cih.services.subscription.lib.SubscriptionID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RetrieveProductForConfigurationInOrderService
		extends AbstractProductConfigurationStatelessService {

	/**
	 * Request set through the setter before inputMapping; inputMapping throws
	 * InvalidUsageException while it is still null.
	 */
	private RetrieveProductForConfigurationInOrderInput input;

	/**
	 * Holds the last result built by outputData; it is left unchanged when outputMapping returns
	 * early because there is no feedback.
	 */
	private RetrieveProductForConfigurationInOrderOutput output;

	/**
	 * Order resolved by validateAndPopulateInputParams. It must be set before retrieveProducts and
	 * getItemFromOrderAction run, since both read its order actions directly.
	 */
	private OmOrder order;

	/**
	 * Items whose order action type is anything other than ActionTypeTP.PR; these become the
	 * modified products.
	 */
	private List<ApItem> nonProvideAssignedProducts = new ArrayList<ApItem>();

	/**
	 * Items whose order action type is ActionTypeTP.PR; these become new products grouped under
	 * their dominant offer.
	 */
	private List<ApItem> provideAssignedProducts = new ArrayList<ApItem>();

	/**
	 * Per offer, the catalog relations collected by getProductsForApOffer. Each relation whose
	 * child is a product adds its default quantity of new products, but only for offers that
	 * already hold a provide item.
	 */
	private Map<ApOffer, Set<Relation>> catalogProducts = new HashMap<ApOffer, Set<Relation>>();

	/**
	 * Cached by retrieveCustomerAndAddressFromOrder; a non-null value skips the customer lookup.
	 */
	private Customer orderCustomer = null;

	public Customer getOrderCustomer() {
		return orderCustomer;
	}

	public void setOrderCustomer(Customer orderCustomer) {
		this.orderCustomer = orderCustomer;
	}

	/**
	 * Official address of the order's customer; stays null when the customer has none.
	 */
	private Address address = null;

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * Set from the internal service only in the old-foundation branch of executeImpl;
	 * outputMapping reads it to decide whether to add the information message.
	 */
	private boolean quotationFaild = false;

	public boolean isQuotationFaild() {
		return quotationFaild;
	}

	public void setQuotationFaild(boolean quotationFaild) {
		this.quotationFaild = quotationFaild;
	}

	public void setRetrieveProductForConfigurationInOrderInput(
			RetrieveProductForConfigurationInOrderInput retrieveProdForConfig) {
		this.input = retrieveProdForConfig;
	}

	public RetrieveProductForConfigurationInOrderInput getRetrieveProductForConfigurationInOrderInput() {
		return this.input;
	}

	public RetrieveProductForConfigurationInOrderOutput getRetrieveProductForConfigurationInOrderOutput() {
		return this.output;
	}

	public void setRetrieveProductForConfigurationInOrderOutput(
			RetrieveProductForConfigurationInOrderOutput retrieveProdForConfig) {
		this.output = retrieveProdForConfig;
	}

	@Override
	public boolean isRetrieveAllCatalogInfoRequired() {
		return true;
	}

	/**
	 * @throws CihBaseException
	 */
	@Override
	protected void inputMapping() throws CihBaseException {
		// Checked first because the following call reads four values from the input.
		if (null == this.input) {
			throw new InvalidUsageException("Input parameter is empty");
		}
		inputMappingForAdditional(this.input.isCompatibilityCheckRequired(),
				this.input.isQuotationRequired(), this.input
						.getCompatibilityChecksOptions(), this.input
						.isReturnRemovedSubproducts());
	}

	/**
	 * Stores the removed-subproducts flag, then delegates; validation and the base mapping happen
	 * in inputMappingBySuper.
	 */
	protected void inputMappingForAdditional(
			boolean isCompatibilityCheckRequired, boolean isQuotationRequired,
			CompatibilityChecksOptions options, boolean isReturnRemovedSubproducts)
			throws CihBaseException {
		setReturnRemovedSubproducts(isReturnRemovedSubproducts);
		inputMappingBySuper(isCompatibilityCheckRequired, isQuotationRequired,
				options);
	}

	/**
	 * Order matters here: flags and options are stored first, then the order and items are
	 * resolved and split, and only then does the base inputMapping run, so the base step sees a
	 * populated service.
	 */
	protected void inputMappingBySuper(boolean isCompatibilityCheckRequired,
			boolean isQuotationRequired, CompatibilityChecksOptions options)
			throws CihBaseException {
		setCheckCompatibility(isCompatibilityCheckRequired);
		setCompatibilityChecksOptions(options);
		setQuotationRequired(isQuotationRequired);
		validateAndPopulateInputParams();
		super.inputMapping();
	}

	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		// Old foundation: hands the negotiated product lists filled by the old map methods to the
		// internal service singleton and copies its quotation-failure flag back. Otherwise all
		// main nodes are executed through the base helper.
		if (Initializer.isOldNPCFoundation()) {
			RetrieveProductForConfigurationInOrderInternal internalService = RetrieveProductForConfigurationInOrderInternal
					.getInstance();
			internalService
					.setModifiedNegotiatedProducts(getModifiedNegotiatedProducts());
			internalService.setNewNegotiatedProducts(getNewNegotiatedProducts());
			ErrorCode returnStatus = internalService.execute();
			setQuotationFaild(internalService.isQuotationFaild());
			return returnStatus;
		} else {
			BooleanHolder quotationFailed = new BooleanHolder(false);
			return executeOnAllMainNodes(quotationFailed);
		}
	}

	/**
	 * @throws CihBaseException
	 */
	@Override
	protected Object outputMapping() throws CihBaseException {
		super.outputMapping();
		// With neither modified nor new feedback there is nothing to report, so null is returned.
		if ((getModifiedProductFeedback() == null)
				&& (getNewProductFeedback() == null)) {
			return null;
		}

		Message[] messages = null;
		// On quotation failure, message 3191 is pushed onto the session message stack and also
		// returned as a single information message with the same text; otherwise messages stays
		// null.
		if (isQuotationFaild()) {
			IlMessage msg = new IlMessage(3191);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			messages = new Message[1];
			messages[0] = new Message();
			messages[0].setMessageText(msg.getMsgText());
		}
		return outputData(messages);
	}

	/**
	 * Copies both feedback lists and the messages into a new output object. It stores that object
	 * so the output getter returns it, and returns the same object.
	 */
	protected Object outputData(Message[] messages) throws CihBaseException {
		RetrieveProductForConfigurationInOrderOutput retrieveOutput = new RetrieveProductForConfigurationInOrderOutput();
		retrieveOutput
				.setModifiedProductsForConfiguration(getModifiedProductFeedback());
		retrieveOutput.setNewProductsForConfiguration(getNewProductFeedback());
		retrieveOutput.setInformationMessages(messages);

		setRetrieveProductForConfigurationInOrderOutput(retrieveOutput);
		return retrieveOutput;
	}

	/**
	 * Looks up by the OMS master id when the ID carries one, otherwise by the order reference
	 * number. Returns null when the ID is null, neither key is present, the lookup fails, or the
	 * order found by reference number is inactive; validateAndPopulateInputParams turns that null
	 * into an Order error.
	 */
	protected OmOrder retrieveOrder() throws CihBaseException {
		OrderID orderID = this.input.getOrderID();
		if (orderID == null)
			return null;

		String orderId = EntityIDBaseAssist.getOMSMasterId(orderID);
		OmOrder order = null;
		if (Utils.isNotEmpty(orderId)) {
			// Set order data
			OmOrderHolder orderH = new OmOrderHolder(order);
			ErrorCode status = OmOrder.getOrderByUnitId(orderId, true, orderH);
			if (status == ErrorCode.successCN) {
				order = orderH.value;
			}
		} else {// we have order reference number
			String orderRefNum = orderID.getOrderID();
			if (Utils.isNotEmpty(orderRefNum)) {
				order = OmOrder.getOrderByOrderRefNum(orderRefNum);
				if (order != null  && order.getisActive()== BooleanValTP._0 ){
						order =null; //If order is not active get the error message correctly
				}					
				}
		}


		return order;

	}

	/**
	 * Same key rule as retrieveOrder: master id first, else reference number. A reference number
	 * can match several order actions, and only the first in the returned list is used; returns
	 * null when nothing is found.
	 */
	protected OmOrderAction retrieveOrderActions(OrderActionID oaID)
			throws CihBaseException {

		String strOAId = null;
		OmOrderAction orderAction = null;
		String orderActionRefNum = null;
		ListSet orderActionList = null;
		OmOrderActionHolder orderActionH = new OmOrderActionHolder();

		strOAId = EntityIDBaseAssist.getOMSMasterId(oaID);
		if (Utils.isNotEmpty(strOAId)) {
			// Set order Action data
			ErrorCode status = OmOrderAction.getOrderActionByUnitId(strOAId, true, orderActionH);
			if (status == ErrorCode.successCN) {
				orderAction = orderActionH.value;
			}

		} else {
			orderActionRefNum = oaID.getOrderActionID();
			if (Utils.isNotEmpty(orderActionRefNum)) {

				orderActionList = OmOrderAction
						.getOrderActionByReferenceNumber(orderActionRefNum);
				if (orderActionList != null && !orderActionList.isEmpty()) {
					orderAction = (OmOrderAction) orderActionList.get(0);
				}

			}
		}

		return orderAction;

	}

	/**
	 * Scans the order's order actions in list order. Returns the main item of the first one whose
	 * AP id equals apID or whose subscriber id equals subscriptionId, and null when none matches;
	 * a null key never matches.
	 */
	protected ApItem getItemFromOrderAction(String apID, String subscriptionId)
			throws CihBaseException {

		ApItem mainItem = null;
		UniqueList orderActions = new UniqueList();
		OmOrderAction orederAction = null;
		ListSetHolder orderActionsHolder = new ListSetHolder(orderActions);
		order.getOMORDER_ACTION_CHILDsVal(true, orderActionsHolder);
		orderActions = new UniqueList(orderActionsHolder.value);
		Iterator itr_id = orderActions.iterator();

		while (itr_id.hasNext()) {
			orederAction = (OmOrderAction) itr_id.next();

			mainItem = orederAction.getAPITEM_RELVal();
			if ((apID != null) && (apID.equals(mainItem.getAPId()))){
					return mainItem;
			}
			if ((subscriptionId != null)
					&& subscriptionId.equals(mainItem.getsubscriberIDVal()))
			{
				return mainItem;
			}
				
		}
		return null;
	}

	/**
	 * Resolves one reference that has no order action id. Only one argument is read: the assigned
	 * product id when present, else the subscription id, so the caller must pass at least one
	 * non-null. Lookups run in turn: by AP id and version, then among the order's order actions,
	 * then in inventory at the current date.
	 */
	protected List<ApItem> getItemById( AssignedProductID assProdID, SubscriptionID subscriptionID) throws CihBaseException {

		String apID = null;
		String apVersionId = null;
		String subscriptionId = null;

		ErrorCodeHolder status = new ErrorCodeHolder();
		if (assProdID != null) {
			apID = APEnitityIDBaseIDVersionAssist.getAPID(assProdID);
			apVersionId = APEnitityIDBaseIDVersionAssist
					.getAPVersionID(assProdID);
		} else {// we have subscriberID
			subscriptionId = subscriptionID.getSubscriptionID();
		}
		ApItem mainItem = null;

		List<ApItem> oItems= new ArrayList<ApItem>();
		// if not null, we'll try to find by id and version
		if (!Utils.isNullOrEmpty(apID) && !Utils.isNullOrEmpty(apVersionId)) {
			// With both id and version present, the result comes only from this branch. A missing
			// item gives null, and a component item that fails the state check below gives an
			// empty list.
			mainItem = ApObjItem.queryByPrimaryKey(apID, apVersionId);
			if (mainItem == null) {
				return null;
			}
			//Set default context
			mainItem.setDefaultContext();
			// An item with a dominant AP id is a component of an offer and is kept only when its
			// version state is OR and its final status is AC, with its own order action as
			// context. An item without one is cast to ApOffer and expanded into its assigned
			// products.
			if (mainItem.getDominantApId() != null){
				if (mainItem.getVersionStateVal() == APStateTP.OR && mainItem.getFinalStatusVal() == APStatusTP.AC ){
					// Order
					mainItem.setOrderActionContext(mainItem.getOrderActionVal());
					oItems.add(mainItem);
				}
			}
			else {
				//get Assigned Product of Offer
				getProductsForApOffer((ApOffer)mainItem,oItems);
			}
			return oItems;			
		} 
		
		//If AssignedProduct was not found we look in the ordered Product
		ApItem apItem = getItemFromOrderAction(apID, subscriptionId);
		if (apItem!=null){
			oItems.add(apItem);
		}
		
		//If AP was not found we look in the inventory
		if((oItems== null) || oItems.isEmpty()){
			// The inventory lookup needs the AP id, so a subscription-only reference stops here
			// with an empty list. Only an item with no dominant item is expanded as an offer; a
			// component found in inventory is not added.
			mainItem = (apID == null) ? null : ApController.getItemByDate(apID, DateTime.getDate(), status);
			if (mainItem != null && mainItem.getDominantItem() == null){
				//Set default context
				mainItem.setDefaultContext();
				//get Assigned Product of Offer
				getProductsForApOffer((ApOffer)mainItem,oItems);
			}
		}
		
		return oItems;
	}

	/**
	 * Returns null as soon as one reference is invalid or unresolved, which makes
	 * validateAndPopulateInputParams reject the whole request. Example: references [order action
	 * A, assigned product B], where A's item is fictitious, give only the items found for B.
	 */
	protected List<ApItem> retrieveProducts() throws CihBaseException {

		ApItem mainItem = null;
		UniqueList orderActions = new UniqueList();
		OmOrderAction orederAction = null;
		List<ApItem> oItems = new ArrayList<ApItem>();
		
		//If orderProducts input array is null or empty we try to get the products from order
		AssignedProductRef[] orderedProdArr = input.getOrderProducts();
		// With no references, every non-fictitious main item of the order's order actions is
		// taken.
		if (orderedProdArr == null || orderedProdArr.length==0){
			
			ListSetHolder orderActionsHolder = new ListSetHolder(orderActions);
			order.getOMORDER_ACTION_CHILDsVal(true, orderActionsHolder);
			orderActions = new UniqueList(orderActionsHolder.value);
			Iterator itr_id = orderActions.iterator();

			while (itr_id.hasNext()) {
				orederAction = (OmOrderAction) itr_id.next();

				ApItem item = orederAction.getAPITEM_RELVal();
				if (!item.isFictitious()) {
					oItems.add(item);
				}
			}
		}
		//Get products passed in orderedProdArr[]
		else{
			for (int i = 0; i < orderedProdArr.length; i++) {
				
				OrderActionID oaID = orderedProdArr[i].getOrderActionID();
				AssignedProductID assProdID = orderedProdArr[i]
						.getAssignedProductID();
				SubscriptionID subscriptionID = orderedProdArr[i]
						.getSubscriptionID();
				
				//Input AssignedProductRef is invalid -the three parameters are null.
				if (oaID == null && assProdID == null && subscriptionID == null) {
					return null;
				}
				//OrderActionID comes
				if (oaID != null) {
					OmOrderAction orderAction = retrieveOrderActions(oaID);
					if (orderAction == null) {
						return null;
					}
					mainItem = orderAction.getAPITEM_RELVal();
					// A fictitious item is dropped without failing, unlike a missing order action,
					// which fails the whole call.
					if (!mainItem.isFictitious())
						oItems.add(mainItem);
				}
				//AssignedProductID or SubscriptionID comes
				else {

				List<ApItem> foundItems = new ArrayList<ApItem>();
				foundItems= getItemById(assProdID,subscriptionID);
				if ((foundItems == null) || foundItems.isEmpty())
						return null;
					
				oItems.addAll(foundItems);
				}
			}
		}

		return oItems;
	}



	/**
	 * validate all input parameters and populate them into the corresponding entity fields
	 * @throws CihBaseException
	 */
	protected void validateAndPopulateInputParams() throws CihBaseException {
		// Checks run in the order input, order, items. Each failure throws InvalidUsageException
		// with code 1000405 or 396 and the name of the failing part.
		if (input == null) {
			throw new InvalidUsageException(convertToCIHMessage(
					1000405, "Input"));
		}
		
		// The order is stored before retrieveProducts because the item lookups read the order
		// field.
		setOrder(retrieveOrder());
		if (getOrder() == null) {
			throw new InvalidUsageException(convertToCIHMessage(
					1000405, "Order"));
		}

		List<ApItem> items = retrieveProducts();
		//Order Products invalid.
		if (items == null || items.isEmpty()) {
			throw new InvalidUsageException(convertToCIHMessage(
					396, "OrderProducts"));
		}
		else{
			for (ApItem product : items) {
				// PR items go to the provide list and all others to the non-provide list; each
				// item is expected to carry an order action here.
				if (product.getOrderActionVal().getOrderTypeNameVal() ==ActionTypeTP.PR){
					addProvideAssignedProductToList(product);
				}
				else{
					addNonProvideAssignedProductToList(product);
				}
			}						
		}


	}

	public Map<ApOffer, Set<Relation>> getCatalogProducts() {
		return catalogProducts;
	}

	public void setCatalogProducts(Map<ApOffer, Set<Relation>> catalogProducts) {
		this.catalogProducts = catalogProducts;
	}

	public OmOrder getOrder() {
		return order;
	}

	public void setOrder(OmOrder order) {
		this.order = order;
	}

	@Override
	public void mapNewNegotiatedProducts() throws DataNotFoundException {
		// Branches on the same Initializer.isOldNPCFoundation setting as executeImpl, so the lists
		// built here match the branch that later executes them.
		if (Initializer.isOldNPCFoundation()) {
			oldMapNewNegotiatedProducts();
		} else {
			newMapNewNegotiatedProducts();
		}
	}

	private void oldMapNewNegotiatedProducts() throws DataNotFoundException {
		// Groups the provide items' negotiated products by dominant offer, in a fresh map for each
		// call; the dominant item is cast to ApOffer.
		Map<ApOffer, List<NegotiatedProduct>> offerToNegotiatedPrds = new HashMap<ApOffer, List<NegotiatedProduct>>();
		for (ApItem item : getProvideAssignedProducts()) {
			NegotiatedProduct negProd = NegotiatedProduct.create();
			negProd.copyData(ImplementedOfferMapper.getInstance()
					.mapApItemToNegProd(item, getProductConfCtx(), true));
			ApOffer apOffer = (ApOffer) item.getDominantItem();
			if (!offerToNegotiatedPrds.isEmpty()
					&& offerToNegotiatedPrds.containsKey(apOffer)) {
				List<NegotiatedProduct> values = offerToNegotiatedPrds
						.get(apOffer);
				values.add(negProd);
				offerToNegotiatedPrds.put(apOffer, values);
			} else {
				List<NegotiatedProduct> negPrd = new ArrayList<NegotiatedProduct>();
				negPrd.add(negProd);
				offerToNegotiatedPrds.put(apOffer, negPrd);
			}
		}

		// Adds catalog-default products per offer. Example: a relation with a product child and
		// default quantity 2 yields two negotiated products, each with its own context built from
		// the partial context. A default quantity of 0 yields none, and non-product children are
		// skipped.
		Set<ApOffer> keys = getCatalogProducts().keySet();
		for (ApOffer apOffer : keys) {
			List<NegotiatedProductAndContext> negProds = new ArrayList<NegotiatedProductAndContext>();

			Set<Relation> relationToProducts = getCatalogProducts().get(apOffer);
			for (Relation relation : relationToProducts) {
				PcCatalogItem child = relation.getCHILDVal();
				if (child.getItemTypeVal() == CatalogItemTypeTP.PR) {
					int quantityToCreate = relation.getDefaultQuantityVal();
					for (int i = 0; i < quantityToCreate; i++) {
						NegotiatedProductAndContext negProd = NegotiatedProductAndContext
								.create();

						ProductConfigurationContext ctx = ProductConfigurationContext
								.create();
						ImplementedOfferMapper.getInstance()
								.pcProductDefinition2NegotiatedProduct(
										(ProductOfferDefinition) apOffer
												.getCatalogItem(),
										(PcProductDefinition) child, negProd,
										getProductConfCtx());
						ProductConfigurationContextMapper.getInstance()
								.updateByPartialCtxAndNegProduct(ctx,
										getProductConfCtx(), negProd);
						negProd.setProductConfigurationContext(ctx);
						negProds.add(negProd);
					}
				}
			}
			// Catalog products are kept only when the offer already has a provide item, so an
			// offer present only in catalogProducts produces nothing.
			if (!offerToNegotiatedPrds.isEmpty()
					&& offerToNegotiatedPrds.containsKey(apOffer)) {
				List<NegotiatedProduct> values = offerToNegotiatedPrds
						.get(apOffer);
				values.addAll(negProds);
				offerToNegotiatedPrds.put(apOffer, values);
			}

		}

		// Appends one NegotiatedOfferProductsAndContexts per offer to the new negotiated products,
		// creating the list on first use.
		Set<ApOffer> offers = offerToNegotiatedPrds.keySet();
		for (ApOffer offer : offers) {
			if (getNewNegotiatedProducts() == null) {
				setNewNegotiatedProducts(new ArrayList<NegotiatedOfferProductsAndContexts>());
			}
			addNewNegotiatedProducts(createNegotiatedOfferProductsAndContexts(
					offer, offerToNegotiatedPrds.get(offer)));
		}
	}
	
	
	/**
	 * Uses the same grouping as the old branch, but each product is loaded as an NPCMainNode by a
	 * LoadConfiguration run between the pre and post hooks. Quoting on load and initiation rules
	 * are turned off.
	 */
	private void newMapNewNegotiatedProducts() throws DataNotFoundException {
		Map<ApOffer, List<NPCMainNode>> offerToNegotiatedPrds = new HashMap<ApOffer, List<NPCMainNode>>();
		for (ApItem item : getProvideAssignedProducts()) {
			
			// Loaded from the existing item: the main item, its order action and type, and its
			// root relation to the offer are all passed.
			LoadConfiguration loadConfiguration = (LoadConfiguration)
			Factory.CreateAnon(LoadConfiguration.class);
			
			loadConfiguration.setActivityName(getProductConfCtx()
					.getActivityName());
			loadConfiguration.setCustomer(getMlCustomer());
			loadConfiguration.setMainItem(item);
			loadConfiguration.setOaType(item.getOrderActionVal().getOrderTypeNameVal());
			loadConfiguration.setOrderAction(item.getOrderActionVal());
			loadConfiguration.setOrder(order);
			loadConfiguration.setProduct2OfferRelaiton(item.getRootRelationVal());
			loadConfiguration.setQuoteOnLoad(false);
			loadConfiguration.setActivateInitiationRules(false);

			preLoadConfigurationHook();
			loadConfiguration.execute();
			postLoadConfigurationHook();
			
			NPCMainNode negProd = loadConfiguration.getMainNode();
			ApOffer apOffer = (ApOffer) item.getDominantItem();
			List<NPCMainNode> prodsList = offerToNegotiatedPrds.get(apOffer);
			if (prodsList == null) {
				prodsList = new ArrayList<NPCMainNode>();
				offerToNegotiatedPrds.put(apOffer, prodsList);
			}
			prodsList.add(negProd);
		}

		Map<ApOffer, Set<Relation>> map = getCatalogProducts();
		for (Map.Entry<ApOffer, Set<Relation>> entry : map.entrySet()) {
			ApOffer apOffer = entry.getKey();
			List<NPCMainNode> negProds = new ArrayList<NPCMainNode>();

			Set<Relation> relationToProducts = entry.getValue();
			for (Relation relation : relationToProducts) {
				PcCatalogItem child = relation.getCHILDVal();
				if (child.getItemTypeVal() == CatalogItemTypeTP.PR) {
					int quantityToCreate = relation.getDefaultQuantityVal();
					for (int i = 0; i < quantityToCreate; i++) {
						
						// Catalog-default products have no item yet, so no main item or order
						// action is set. The order action type comes from the product
						// configuration context, and the catalog relation is passed as the
						// product-to-offer relation.
						LoadConfiguration loadConfiguration = (LoadConfiguration)
						Factory.CreateAnon(LoadConfiguration.class);
						
						loadConfiguration.setActivityName(getProductConfCtx()
								.getActivityName());
						loadConfiguration.setCustomer(getMlCustomer());
						loadConfiguration.setOaType(getProductConfCtx()
								.getOrderActionType());
						loadConfiguration.setOrder(order);
						loadConfiguration.setProduct2OfferRelaiton(relation);
						loadConfiguration.setQuoteOnLoad(false);
						loadConfiguration.setActivateInitiationRules(false);

						preLoadConfigurationHook();
						loadConfiguration.execute();
						postLoadConfigurationHook();
						
						NPCMainNode mainNode = loadConfiguration.getMainNode();
						
						negProds.add(mainNode);
					}
				}
			}
			// As in the old branch, catalog products are added only to offers that already hold a
			// provide item.
			if (!offerToNegotiatedPrds.isEmpty()
					&& offerToNegotiatedPrds.containsKey(apOffer)) {
				List<NPCMainNode> values = offerToNegotiatedPrds
						.get(apOffer);
				values.addAll(negProds);
				offerToNegotiatedPrds.put(apOffer, values);
			}

		}

		// Each offer and its nodes become one OfferNode appended to the new offer list, which is
		// created on first use.
		for (Map.Entry<ApOffer, List<NPCMainNode>> entry : offerToNegotiatedPrds.entrySet()) {
			ApOffer offer = entry.getKey();
			List<NPCMainNode> products = entry.getValue();
			if (getNewOfferNodeList() == null) {
				setNewOfferNodeList(new ArrayList<OfferNode>());
			}
			addNewOffer(createNewOffer(offer, products));
		}
	}


	@Override
	public void mapModifiedNegotiatedProducts() throws DataNotFoundException {
		if (Initializer.isOldNPCFoundation()) {
			oldMapModifiedNegotiatedProducts();
		} else {
			newMapModifiedNegotiatedProducts();
		}
	}

	/**
	 * Maps each non-provide item to a NegotiatedProduct, then wraps it with its context; the
	 * resulting list replaces any earlier modified list.
	 */
	private void oldMapModifiedNegotiatedProducts() throws DataNotFoundException {
		List<NegotiatedProductAndContext> negProds = new ArrayList<NegotiatedProductAndContext>();
		for (ApItem item : getNonProvideAssignedProducts()) {
			NegotiatedProduct negProd = NegotiatedProduct.create();
			negProd.copyData(ImplementedOfferMapper.getInstance()
					.mapApItemToNegProd(item, getProductConfCtx(), true));
			NegotiatedProductAndContext negProductAndCtx = NegotiatedProductAndContext.create();
			ImplementedOfferMapper.getInstance()
					.mapNegProduct2NegProductAndContext(negProd, negProductAndCtx, getProductConfCtx());
			negProds.add(negProductAndCtx);
		}

		setModifiedNegotiatedProducts(negProds);
	}
	
	/**
	 * Loads each non-provide item through LoadConfiguration, and also allows the configuration to
	 * be upgraded for catalog changes. The collected nodes replace the modified main node list.
	 */
	private void newMapModifiedNegotiatedProducts() throws DataNotFoundException {
		List<NPCMainNode> negProds = new ArrayList<NPCMainNode>();
		for (ApItem item : getNonProvideAssignedProducts()) {
			
			LoadConfiguration loadConfiguration = (LoadConfiguration)
			Factory.CreateAnon(LoadConfiguration.class);
			
			loadConfiguration.setActivityName(getProductConfCtx()
					.getActivityName());
			loadConfiguration.setCustomer(getMlCustomer());
			loadConfiguration.setMainItem(item);
			// The context's order action type wins. Only when it is null and an order is set does
			// the item's own order action type fill in; e.g. context type null with an order
			// action present gives the item's type.
			ActionTypeTP.ActionType oaType = getProductConfCtx().getOrderActionType();
			if (order != null) {
				loadConfiguration.setOrder(order);
				OmOrderAction oa = item.getOrderActionVal();
				loadConfiguration.setOrderAction(item.getOrderActionVal());
				if (oaType == null && oa != null) {
					oaType = oa.getOrderTypeNameVal();
				}
			}
			loadConfiguration.setOaType(oaType);
			loadConfiguration.setProduct2OfferRelaiton(item.getRootRelationVal());
			loadConfiguration.setQuoteOnLoad(false);
			loadConfiguration.setUpgradeConfigurationByCatalogChanges(true);
			loadConfiguration.setActivateInitiationRules(false);
			
			preLoadConfigurationHook();
			loadConfiguration.execute();
			postLoadConfigurationHook();
			
			NPCMainNode mainNode = loadConfiguration.getMainNode();
			
			negProds.add(mainNode);
		}
		setModifiedMainNodeList(negProds);
	}

	/**
	 * Keeps the offer's temporary id and catalog offer, and stores the products twice. They go in
	 * raw as products, and also each mapped with the current configuration context into a
	 * product-and-context list of the same order and length.
	 */
	public NegotiatedOfferProductsAndContexts createNegotiatedOfferProductsAndContexts(
			ApOffer iOffer, List<NegotiatedProduct> products) {

		NegotiatedOfferProductsAndContexts negOfferAndCtx = NegotiatedOfferProductsAndContexts
				.create();
		negOfferAndCtx.setTemporaryID(iOffer.getTemporaryIdVal());
		negOfferAndCtx.setPcOffer((ProductOfferDefinition) iOffer
				.getCatalogItem());

		List<NegotiatedProductAndContext> productAndCtxs = new ArrayList<NegotiatedProductAndContext>();
		for (NegotiatedProduct prd : products) {
			NegotiatedProductAndContext negProductAndCtx = NegotiatedProductAndContext.create();
			ImplementedOfferMapper.getInstance()
					.mapNegProduct2NegProductAndContext(prd, negProductAndCtx, getProductConfCtx());
			productAndCtxs.add(negProductAndCtx);
		}
		negOfferAndCtx.setNegotiatedProductAndCotextsVal(productAndCtxs);
		negOfferAndCtx.setProducts(products);
		return negOfferAndCtx;
	}
	
	/**
	 * Attaches the node list as given, with no per-product mapping; the catalog item is cast to
	 * ProductOfferDefinition.
	 */
	public OfferNode createNewOffer(ApOffer iOffer, List<NPCMainNode> products) {

		OfferNode offerNode =(OfferNode) Factory.CreateAnon(OfferNode.class);
		offerNode.setApOffer(iOffer);
		offerNode.setPcOffer((ProductOfferDefinition) iOffer.getCatalogItem());
		offerNode.setTemporaryID(iOffer.getTemporaryIdVal());
		offerNode.setProducts(products);
		return offerNode;
	}	

	public List<ApItem> getNonProvideAssignedProducts() {
		return nonProvideAssignedProducts;
	}

	public void setNonProvideAssignedProducts(
			List<ApItem> nonProvideAssignedProducts) {
		this.nonProvideAssignedProducts = nonProvideAssignedProducts;
	}

	public List<ApItem> getProvideAssignedProducts() {
		return provideAssignedProducts;
	}

	public void setProvideAssignedProducts(List<ApItem> iProvideAssignedProducts) {
		this.provideAssignedProducts = iProvideAssignedProducts;
	}

	/**
	 * Appends to the current list, which the setter may have replaced.
	 */
	public void addProvideAssignedProductToList(ApItem apItem) {
		provideAssignedProducts.add(apItem);
	}

	public void addNonProvideAssignedProductToList(ApItem apItem) {
		nonProvideAssignedProducts.add(apItem);
	}

	@Override
	protected void mapPartialProdConfCtx() throws InvalidUsageException {
		// After the base context, order data is added only when an order is set: customer and
		// address fetched once, currency from that customer, and the order mode. The quotation
		// flag is set in either case.
		super.mapPartialProdConfCtx();
		if (getOrder() != null) {
			retrieveCustomerAndAddressFromOrder();
			getProductConfCtx().setAddress(getAddress());
			getProductConfCtx().setCustomer(getOrderCustomer());
			getProductConfCtx().setCurrency(getOrderCustomer().getcurrency());
			getProductConfCtx().setOrderMode(getOrder().getorderMode());
		}
		getProductConfCtx().setQuotationRequired(isQuotationRequired());

	}

	public void retrieveCustomerAndAddressFromOrder() {
		// Runs the lookup only while no customer is cached, so a customer set through the setter
		// is kept and no address is loaded for it.
		if (getOrderCustomer() == null) {
			MlCustomer mlCustomer = MlCustomer
					.GetCustomerByCustomerId(getOrder().getCustomerIdVal());
			
			Customer cust = CihExternalDatatypesFilter
					.mlCustomer2Customer(mlCustomer);
					
			setOrderCustomer(cust);
			// Set Address
			Address xmlAddress;
			mellano.oms.osmediation.Address osAddress = mlCustomer.getOfficialAddressVal();
			// Without an official address, the address field keeps its previous value.
			if (null != osAddress) {
				xmlAddress = new Address();
				DataMapper.map(IlSession.getSession(), osAddress, xmlAddress);
				setAddress(xmlAddress);
			}
		}
	}

	/**
	 * Builds a default configuration for one catalog product within one catalog offer. A
	 * single-product request, with retrieve-all set to 1 and the activity name taken from the
	 * input's compatibility options (which must be present), becomes a rule tree for the context's
	 * sale channel and the session language. The result is marked as a provide action and shares
	 * the current context object.
	 */
	public NegotiatedProductAndContext mapPcProductToNegProdAndCtx(
			PcProductDefinition pcProduct, ProductOfferDefinition pcOffer)
			throws DataNotFoundException {
		NegotiatedProductAndContext negProd = NegotiatedProductAndContext
				.create();
		// Call the NPC for retrieve the base specification of the item
		ProductInput productInp = new ProductInput();
		GetNegotiatedProductRequest request = new GetNegotiatedProductRequest();
		productInp.setproductId(pcProduct.getCIdVal());
		productInp.setofferId(pcOffer.getCIdVal());
		request.addProductInput(productInp);
		request.setretrieveAllAsInt(1);
		request.setactivityName(this.input.getCompatibilityChecksOptions().getActivity().getValueAsString());
		List flags = ProductConfigurationServices.getInstance()
				.createFlagsForDefaultConfiguration();
		try {
			String lang = IlSession.getCorrectLanguage().getCode();
			RuleTreeNode rtn = CreateRuleTreeNode
					.getInstance()
					.getNegotiatedProductConfiguration(
							getProductConfCtx().getSaleChannel(),
							lang, request,
							flags,
							null,
							ProductConfigurationContextMapper.getInstance()
									.getActivityData(getProductConfCtx()));
			negProd.setProductRoot(rtn);
			negProd.setActionType(ActionTypeTP.PR);
			negProd.setProductConfigurationContext(getProductConfCtx());
			return negProd;
		} catch (DynamicProductCreationException e) {
			// Rethrows the creation failure as DataNotFoundException with the original as cause,
			// matching the declared exception.
			throw new DataNotFoundException(e);
		}
	}

	/**
	 * Fills a fresh relation set and product list for the offer and stores the relations under
	 * that offer, replacing any set recorded earlier for it. It then appends the assigned products
	 * to the caller's list.
	 */
	protected void getProductsForApOffer(ApOffer mainItem,
			List<ApItem> ioItems) {
		
		Set<Relation> relToProducts = new HashSet<Relation>();
		List<ApItem> oAssignedProducts = new ArrayList<ApItem>();

		ImplementedOfferMapper.getInstance()
				.retrieveProductsForAddProductToOffer(mainItem,
						relToProducts, oAssignedProducts);
		getCatalogProducts()
				.put(mainItem, relToProducts);
		ioItems.addAll(oAssignedProducts);
	}

	@Override
	protected void initMlCustomer() throws InvalidUsageException {
		// Takes the owner's customer from the first provide item, or from the first other item
		// when there are none. Both lists are empty only if no items were added, which
		// validateAndPopulateInputParams rejects before this point.
		ApItem item = null;
		if (!provideAssignedProducts.isEmpty())
		{
			item = provideAssignedProducts.get(0);
		}
		else{
			item =  nonProvideAssignedProducts.get(0);
		}

		MlCustomer cust = item.getOwner().getCustomer();
		setMlCUstomer(cust);
	}


	/**
	 * No-op override: no update of the new products' configuration is done at this step.
	 */
	@Override
	protected void updateNewNegotiatedProductsConfig()
			throws InvalidUsageException {
		
	}

	/**
	 * No-op override, likewise, for the modified products.
	 */
	@Override
	protected void updateModifiedProductsConfig() throws InvalidUsageException {
		
	}
}
