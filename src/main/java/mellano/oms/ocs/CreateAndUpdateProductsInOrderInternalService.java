/*
 * Runs rule checking and quotation over the offers and products gathered from all order actions in
 * the input. When the resulting severity is success or informational, it hands order and
 * order-action creation to CreateAndUpdateOrderActionAndProductService. Callers set the input,
 * call execute, then read the execution status and output. Execute fills instance fields in a
 * fixed order: the flattened offer and product lists during validation, then the delegate output,
 * then maps from order action ID to DynamicProduct. outputMapping and populateOrderSummaryData
 * read those fields afterwards, so they rely on execute having run first.
 */
package mellano.oms.ocs;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.RulesAndQuotationInternal;
import mellano.oms.api.services.lib.NegotiatedOfferProductsAndContexts;
import mellano.oms.api.services.lib.NegotiatedProductAndContext;
import mellano.oms.gui.GUIResourceBundle;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.ocs.lib.CreateAndUpdateOrderActionAndProductInput;
import mellano.oms.ocs.lib.CreateAndUpdateOrderActionAndProductOutput;
import mellano.oms.ocs.lib.CreateAndUpdateProductsInOrderInternalInput;
import mellano.oms.ocs.lib.CreateAndUpdateProductsInOrderInternalOutput;
import mellano.oms.ocs.lib.OrderActionInfo;
import mellano.oms.ocs.lib.OrderInfo;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.services.order.OrderActionSummaryData;
import mellano.oms.services.order.OrderSummaryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateAndUpdateProductsInOrderInternalService {

	/* create */
	public static CreateAndUpdateProductsInOrderInternalService create() {
		// Each instance keeps per-call state in its fields, so a fresh instance from this factory
		// method avoids leftovers from an earlier run.
		return (CreateAndUpdateProductsInOrderInternalService) Factory.CreateAnon(CreateAndUpdateProductsInOrderInternalService.class);
    }

	/**
	 * Must be set before execute; a null input makes validateInput throw OmsInvalidUsageException.
	 */
	private CreateAndUpdateProductsInOrderInternalInput input = null; 
	public void setInput(CreateAndUpdateProductsInOrderInternalInput input) {this.input = input;}

	private CreateAndUpdateProductsInOrderInternalOutput output = null; 
	/**
	 * Stays null until execute runs with skipOutputMapping false, or until outputMapping is called
	 * directly.
	 */
	public CreateAndUpdateProductsInOrderInternalOutput getOutput() {
		return output;
	}
	
	/**
	 * Assigned only when the delegate service finishes without exception; populateOrderSummaryData
	 * reads its order actions.
	 */
	private CreateAndUpdateOrderActionAndProductOutput createAndUpdateOrderActionAndProductOutput = null;
	
	/**
	 * Starts at success and is replaced by execute with the combined severity of the rule checks
	 * and the delegate call.
	 */
	private ErrorCode executionStatus = ErrorCode.successCN;
	
	public ErrorCode getExecutionStatus() {
		return executionStatus;
	}

	public void setExecutionStatus(ErrorCode executionStatus) {
		this.executionStatus = executionStatus;
	}
	
	/**
	 * Offers are flattened here from every order action by initializeOffersAndProducts and
	 * reported as new products; the list below holds directly related products, reported as
	 * modified products.
	 */
	private List<NegotiatedOfferProductsAndContexts> negOfferProdAndCtxList = null;
	private List<NegotiatedProductAndContext> negProdAndCtxList = null;
	
	/**
	 * Keyed by the order unit ID of each product's target order action, so a later product for the
	 * same order action replaces an earlier one.
	 */
	private Map<String, DynamicProduct> quoteDynProductMap = null;
	/**
	 * Created only when there are modified products; otherwise it stays null and
	 * populateOrderSummaryData skips it.
	 */
	private Map<String, DynamicProduct> previousQuoteDynProduct = null;
	
	protected static final String ORDER_ID 					= "OrderID";
	protected static final String ORDER_ACTION_TYPE			= "OrderActionType";
	protected static final String OFFER_OR_PRODUCT_ID		= "OfferOrProductID";

	
	public void execute() throws OmsBaseException {
		ErrorCode mostSevereSeverity4AllProducts = ErrorCode.successCN;
		ErrorCode status = ErrorCode.successCN;
	
		validateInput();
		RulesAndQuotationInternal rulesAndQuotationInternal = RulesAndQuotationInternal.create();
		// Out parameter that checkRulesAndQuote sets to true when quotation failed.
		BooleanHolder isQuoteFaild = new BooleanHolder(false);
		
		// Call @checkRulesAndQuote
		mostSevereSeverity4AllProducts = rulesAndQuotationInternal.checkRulesAndQuote(negOfferProdAndCtxList, negProdAndCtxList, isQuoteFaild);
		if(isQuoteFaild.value){
			// Quote failed & not eligible for rule check- just write warning message
			IlMessage msg = new IlMessage(3191);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			// Only success is raised, to informational, so that the status records the pushed
			// warning; a worse severity is kept as it is.
			if(mostSevereSeverity4AllProducts == ErrorCode.successCN){
				mostSevereSeverity4AllProducts = ErrorCode.informationalCN; //after the addition of warning message mostSevereSeverity4AllProducts cannot be success
			}
		}
		
		// For example, if the rule check returns errorCN, the delegate is skipped, the status
		// stays errorCN, and outputMapping adds no order summary data.
		if(mostSevereSeverity4AllProducts == ErrorCode.successCN || mostSevereSeverity4AllProducts == ErrorCode.informationalCN){
			status = callCreateOrderActionAndProductService();
			// The delegate wrapper returns only successCN or errorCN, so this either keeps the
			// rule severity or raises it to error.
			if(status == ErrorCode.errorCN){
				mostSevereSeverity4AllProducts = status;
			}
		}
		
		executionStatus = mostSevereSeverity4AllProducts;
		
		// The maps are built even when the delegate was skipped, so the output mapping can still
		// run afterwards.
		populateQuoteRelatedDynProductMaps();
		if(!input.isSkipOutputMapping()){
			output = outputMapping();
		}
	}

	/**
	 * Checks run in this order: input, order info, a non-empty order action list, order ID, every
	 * order action type, then the order and order-action checks. Missing structure uses message
	 * 22; a missing field uses message 1000391 with the field label localized for the session.
	 */
	protected void validateInput() throws OmsBaseException{
		if(null == input){
			IlMessage msg = new IlMessage(22);
			throw (new OmsInvalidUsageException(msg.getMsgText()));
		}
		
		OrderInfo orderInfo = input.getOrderInfo();
		if(null == orderInfo){
			IlMessage msg = new IlMessage(22);
			throw (new OmsInvalidUsageException(msg.getMsgText()));
		}
		
		List<OrderActionInfo> OrderActionInfoList = input.getOrderActionInfos();
		if(null == OrderActionInfoList || OrderActionInfoList.isEmpty()){
			IlMessage msg = new IlMessage(22);
			throw (new OmsInvalidUsageException(msg.getMsgText()));
		}
		
		String orderID = orderInfo.getOrderID();
		if(null == orderID){
			IlMessage msg = new IlMessage(1000391, 
					GUIResourceBundle.getProperty(ORDER_ID, 
							IlSession.getSession().getLocale()));
			throw (new OmsInvalidUsageException(msg.getMsgText()));
		}
		
		for(OrderActionInfo oaInfo : OrderActionInfoList){
			ActionTypeTP.ActionType oaType = oaInfo.getOrderActionType();
			if(null == oaType){
				IlMessage msg = new IlMessage(1000391, 
						GUIResourceBundle.getProperty(ORDER_ACTION_TYPE, 
								IlSession.getSession().getLocale()));
				throw (new OmsInvalidUsageException(msg.getMsgText()));
			}
		}
		
		// This also fills the offer and product lists, which the rest of execute depends on, so it
		// must run even when both validation flags are false.
		checkOrderAndOAValidity(orderID);
	}
	
	protected void checkOrderAndOAValidity(String orderID) throws OmsBaseException{
		OmOrder order;
		
		// The lists are filled before the flag checks so they exist no matter which validations
		// are requested.
		initializeOffersAndProducts();
		
		if(input.isOrderValidationRequired()){
			IlSession  currentSession = (IlSession)IlSession.getCurrentSession();
			String userSalesChannel = null;
			// Without a current session the sales channel stays null and is passed to
			// validateOrder as null.
			if(currentSession != null) {
				userSalesChannel = currentSession.getSalesChannel();
			}
			OmOrderHolder orderH = new OmOrderHolder();
			// Any status other than success from the lookup is reported as message 1000163 rather
			// than passed on.
			if(OmOrder.getOrderByUnitId(orderID, false, orderH) != ErrorCode.successCN){
				IlMessage msg = new IlMessage(1000163);
				throw (new OmsInvalidUsageException(msg.getMsgText()));
			}
			order = (OmOrder) orderH.getValue();
			CheckDataServices.getInstance().validateOrder(order, userSalesChannel);		
		}
		
		if(input.isOrderActionValidationRequired()) {
			
			if(null != negOfferProdAndCtxList && !negOfferProdAndCtxList.isEmpty()){
				for (NegotiatedOfferProductsAndContexts negOfferProdAndCtx : negOfferProdAndCtxList){
					List<NegotiatedProductAndContext> negProductsInOffer = negOfferProdAndCtx.getNegotiatedProductAndCotextsVal();
					if (null != negProductsInOffer && !negProductsInOffer.isEmpty()) {
						for (NegotiatedProductAndContext negProductInOffer : negProductsInOffer){
							// Each product's order action comes from its product root; products
							// without one are not validated.
							OmOrderAction orderAction =  negProductInOffer.getProductRoot().getOrderActionVal(); 	
							if (orderAction != null){
								CheckDataServices.getInstance().validateOrderAction(orderAction);
							}
						}
					}
				}
			}
			
			if(negProdAndCtxList != null && !negProdAndCtxList.isEmpty()){
				for(NegotiatedProductAndContext negProduct : negProdAndCtxList){
					OmOrderAction orderAction = negProduct.getProductRoot().getOrderActionVal();
					if(orderAction != null){
						CheckDataServices.getInstance().validateOrderAction(orderAction);
					}
				}
			}
		}
	}
	
	protected void initializeOffersAndProducts() throws OmsInvalidUsageException{
		negOfferProdAndCtxList = new ArrayList<NegotiatedOfferProductsAndContexts>();  
		negProdAndCtxList = new ArrayList<NegotiatedProductAndContext>();
		
		// Order actions are read in input order and their lists are appended as they are, so
		// duplicates across order actions are kept.
		for(OrderActionInfo oaInfo : input.getOrderActionInfos()){
			List<NegotiatedOfferProductsAndContexts> curNegOfferProdAndCtxList = oaInfo.getRelatedOffers();
			List<NegotiatedProductAndContext> curNegProdAndCtxList = oaInfo.getRelatedProducts();
			if(null != curNegOfferProdAndCtxList && !curNegOfferProdAndCtxList.isEmpty()){
				negOfferProdAndCtxList.addAll(curNegOfferProdAndCtxList);
			}
			if(null != curNegProdAndCtxList && !curNegProdAndCtxList.isEmpty()){
				negProdAndCtxList.addAll(curNegProdAndCtxList);
			}
		}
		
		// Throws when no order action contributes a non-empty offer or product list, which
		// guarantees that at least one list is non-empty afterwards.
		if(negOfferProdAndCtxList.isEmpty() && negProdAndCtxList.isEmpty()){
			IlMessage msg = new IlMessage(1000391, 
					GUIResourceBundle.getProperty(OFFER_OR_PRODUCT_ID, 
					IlSession.getSession().getLocale()));
			throw (new OmsInvalidUsageException(msg.getMsgText()));
		}
	}
	
	/**
	 * Public and reads only instance fields, so calling it before execute gives null product lists
	 * and no summary data.
	 */
	public CreateAndUpdateProductsInOrderInternalOutput outputMapping() {
		CreateAndUpdateProductsInOrderInternalOutput output = CreateAndUpdateProductsInOrderInternalOutput.create();	 
		
		List<NegotiatedProduct> negotiatedProductList = null;
		// The new-product list stays null rather than empty when there are no offers.
		if(negOfferProdAndCtxList != null && !negOfferProdAndCtxList.isEmpty()){
			negotiatedProductList = new ArrayList<NegotiatedProduct>();	
			for(NegotiatedOfferProductsAndContexts negOfferProdAndCtx : negOfferProdAndCtxList){
				List<NegotiatedProduct> curNegotiatedProductList = negOfferProdAndCtx.getProducts();
				if(null != curNegotiatedProductList && !curNegotiatedProductList.isEmpty()){
					negotiatedProductList.addAll(curNegotiatedProductList);
				}
			}
		}
		output.setNewProducts(negotiatedProductList);
		
		List<NegotiatedProduct> negProdList = null;
		if(null != negProdAndCtxList && !negProdAndCtxList.isEmpty()){
			negProdList = new ArrayList<NegotiatedProduct>();
			for(NegotiatedProductAndContext curNegProdAndCtx : negProdAndCtxList){
				// Each product-with-context is stored as a NegotiatedProduct in the modified list
				// as it is, without conversion.
				negProdList.add(curNegProdAndCtx);
			}
		}
		output.setModifiedProducts(negProdList);
		
		// We should use here @executionStatus and not @getExecutionStatus
		output.setExecutionStatus(executionStatus);
		if (executionStatus == ErrorCode.successCN || executionStatus == ErrorCode.informationalCN){ // For some validation issue informationalCN can be here
			OrderSummaryData orderSummaryData = populateOrderSummaryData();
			output.setOrderSummaryData(orderSummaryData);
		}
		
		return output;
	}
	
	/**
	 * Passes the original order info and order action infos unchanged to the delegate. An
	 * OmsBaseException is absorbed into errorCN, which leaves
	 * createAndUpdateOrderActionAndProductOutput null.
	 */
	protected ErrorCode callCreateOrderActionAndProductService(){
		// Create and set input for CreateAndUpdateOrderActionAndProductInput
		CreateAndUpdateOrderActionAndProductInput createAndUpdateOrderActionAndProductInput = CreateAndUpdateOrderActionAndProductInput.create();
		createAndUpdateOrderActionAndProductInput.setOrderInfo(input.getOrderInfo());
		createAndUpdateOrderActionAndProductInput.setOrderActionInfos(input.getOrderActionInfos());
		
		//Create and Call CreateAndUpdateOrderActionAndProductService
		CreateAndUpdateOrderActionAndProductService createAndUpdateOrderActionAndProductSrv = CreateAndUpdateOrderActionAndProductService.getInstance();
		createAndUpdateOrderActionAndProductSrv.setInput(createAndUpdateOrderActionAndProductInput);
		try {
			createAndUpdateOrderActionAndProductSrv.execute();
			createAndUpdateOrderActionAndProductOutput = createAndUpdateOrderActionAndProductSrv.getOutput(); 
		} catch (OmsBaseException omsbe) {
			return ErrorCode.errorCN;
		}
		
		return ErrorCode.successCN;
	}

	protected OrderSummaryData populateOrderSummaryData() {
	 
		OrderSummaryData orderSummaryData = null;
		// With all order data requested, the summary is built from the whole order of the first
		// returned order action; otherwise it is built from the returned order actions alone.
		if(input.getOrderInfo().isAllOrderDataReturned()) { 
			//createAndUpdateOrderActionAndProductOutput never be null, 
			//it is checked at executionStatus.
			OmOrderAction omOrderAction = createAndUpdateOrderActionAndProductOutput.getOrderActions().get(0);
			OmOrder omOrder= omOrderAction.getorder();
			orderSummaryData = OrderSummaryData.createOrderSummaryData(omOrder);
		} else {
			orderSummaryData = OrderSummaryData.createOrderSummaryData(createAndUpdateOrderActionAndProductOutput.getOrderActions());
		}	
		
		//setQuoteDynamicProduct
		List<OrderActionSummaryData> provideOaSD = orderSummaryData.getProvideOAs();
		if (provideOaSD != null) {
			for(OrderActionSummaryData curOrderActSumData : provideOaSD){
				String orderActionID = curOrderActSumData.getOrderAction().getOrderUnitIdVal();
				if(null != orderActionID){
					// quoteDynProductMap is non-null here because validation guarantees at least
					// one offer or product, so the map builder never returns early after
					// validation passes.
					curOrderActSumData.setQuoteDynProduct(quoteDynProductMap.get(orderActionID));
				}
			}
		}
		
		List<OrderActionSummaryData> nonProvideOaSD = orderSummaryData.getNonProvideOAs();
 		if (nonProvideOaSD != null) {
			for(OrderActionSummaryData curOrderActSumData : nonProvideOaSD){
				String orderActionID = curOrderActSumData.getOrderAction().getOrderUnitIdVal();
				if(null != orderActionID){
					curOrderActSumData.setQuoteDynProduct(quoteDynProductMap.get(orderActionID));
					// Only modified products fill the previous-quote map, so it is null when the
					// input had only offers.
					if(null != previousQuoteDynProduct){
						curOrderActSumData.setPreviousQuoteDynProduct(previousQuoteDynProduct.get(orderActionID));
					}
				}
			}
 		}

		return orderSummaryData;
	}
	
	private void populateQuoteRelatedDynProductMaps(){
		// New products come from offers and modified products from directly related products; the
		// same split is used in outputMapping.
		boolean hasNewProducts = negOfferProdAndCtxList != null && !negOfferProdAndCtxList.isEmpty();
		boolean hasModifiedProducts = negProdAndCtxList != null && !negProdAndCtxList.isEmpty();
		
		if(!hasNewProducts && !hasModifiedProducts){
			return; //Nothing to populate
		}
		
		// A fresh map on every call, so entries from a previous execute on this instance do not
		// carry over.
		quoteDynProductMap = new HashMap<String, DynamicProduct>();
		
		//First Update quoteDynProductMap with Quoted Products
		if(hasNewProducts){
			for(NegotiatedOfferProductsAndContexts negOfferProdAndCtx : negOfferProdAndCtxList){
			     List<NegotiatedProduct> curNegotiatedProductList = negOfferProdAndCtx.getProducts();
			     if(null != curNegotiatedProductList && !curNegotiatedProductList.isEmpty()){
			    	 for(NegotiatedProduct curNegProd : curNegotiatedProductList){
							RuleTreeNode ruleTreeNode = curNegProd.getProductRoot();
							if(null != ruleTreeNode){
								buildDynProdMapByRuleTreeNode(ruleTreeNode, quoteDynProductMap, curNegProd);
							}
							
					}
			     }
			}
		}
		
		//For Modified Products - the quoteDynProductMap is based on negProd as should be populated , 
		//and the previousQuoteDynProduct is just some extra data that sometime will show value and sometime  null in case we add products without
		// quotation is like prev quote dyn product didn't exist.
		if(hasModifiedProducts){
			previousQuoteDynProduct = new HashMap<String, DynamicProduct>();
			for(NegotiatedProductAndContext curNegProdAndCont : negProdAndCtxList){
				RuleTreeNode ruleTreeNode = curNegProdAndCont.getProductRoot();
				if(null != ruleTreeNode){
					// Modified products are written after the offer products, so when both target
					// the same order action ID, the modified product's DynamicProduct wins.
					buildDynProdMapByRuleTreeNode(ruleTreeNode, quoteDynProductMap, curNegProdAndCont);
				}
				
				NegotiatedProduct prvNegotiatedProduct = curNegProdAndCont.getPreviousProduct(); 
				if(null != prvNegotiatedProduct){
					RuleTreeNode prvRuleTreeNode = prvNegotiatedProduct.getProductRoot();
					if(null != prvRuleTreeNode){
						// The entry is keyed by the current product's target order action, not by
						// the previous product's, so both maps share keys for the same order
						// action.
						buildDynProdMapByRuleTreeNode(prvRuleTreeNode, previousQuoteDynProduct, curNegProdAndCont);
					}
				}
			}
		}
		
	}

	/**
	 * The key is the order unit ID of negProd's target order action, and the value is the rule
	 * tree node's product component. Nothing is stored when either is missing or when the
	 * component is not a DynamicProduct.
	 */
	private void buildDynProdMapByRuleTreeNode(RuleTreeNode i_ruleTreeNode, Map<String, DynamicProduct> mapToPopulate,
			NegotiatedProduct negProd){
		Component component = i_ruleTreeNode.getProductNode();
		OmOrderAction omOrderAction = negProd.getTargetOrderAction();
		if(null != omOrderAction && null != component){
			String orderActionID = omOrderAction.getOrderUnitIdVal();
			if(component instanceof DynamicProduct){
				mapToPopulate.put(orderActionID, (DynamicProduct)component);
			}
		}
 
	}	
}
