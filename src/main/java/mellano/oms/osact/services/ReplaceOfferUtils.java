package mellano.oms.osact.services;

import mellano.core.CoreRuntimeException;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.builders.ActivityData;
import mellano.oms.apcore.rule_services.builders.GetNegotiatedProductInput;
import mellano.oms.apcore.rule_services.builders.RuleTreeNodeBuilder;
import mellano.oms.apcore.rule_services.om.CloneConfiguration;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.ProcessingException;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.GetNegotiatedProductResponse;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.osact.foundation.ReplaceOfferActivityIfc;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for a replace offer. They build the new DynamicProduct, wrap it in a
 * NegotiatedProduct, clone an existing one, quote it, and map order actions by AP item id.
 */
public class ReplaceOfferUtils {

	/**
	 * Built once when the class loads and shared by every negotiated product request made here.
	 */
	private static final List flags = ProductConfigurationServices
			.getInstance().createFlagsForDefaultConfiguration();

	/**
	 * The method creates the Root node of the new <code>DynamicProduct</code>.
	 * 
	 * @param relation
	 *            relation to the new product.
	 * @param actionType
	 * @param activity
	 */
	public static DynamicProduct createNewDynamicProduct(Relation relation,
			ActionTypeTP.ActionType actionType, ProductConfigurationActivity activity) {
		DynamicProduct dynProd = null;
		String prodCID = relation.getchildId();
		String offerCID = relation.getparentId();
		OmOrder order = activity.getorderActionRef().getorder();
		OmsBpaStep step = (OmsBpaStep) activity.getStep();
		String activityName = step.getLogicalName();
		DynOrderModeTP.DynOrderMode orderMode = order.getOrderModeVal();
		String language = IlSession.getCorrectLanguage().getCode();
		Context ctx = new Context();
		ctx.setsalesChannel(order.getSalesChannelVal());
		ctx.setlanguage(language);

		// The relation's parent id is passed as the offer and its child id as the product.
		GetNegotiatedProductRequest request = ProductConfigurationActivityServices
				.getInstance().createNegotiatedProductRequest(offerCID,
						prodCID, orderMode, activityName, actionType);
		request.setCustomer(activity.getDynCustomer());
		GetNegotiatedProductInput input = new GetNegotiatedProductInput(
				request, ctx, false, flags, null, ItemActionTP.AD.getCode());

		try {
			GetNegotiatedProductResponse resp = ProductConfigurationServices
					.getInstance()._getNegotiatedProduct(input);
			TypedList lstProducts = (TypedList) resp.getDynamicProduct();
			// Only the first returned product is used. An empty list throws here, and the catch
			// turns that into a CoreRuntimeException.
			dynProd = (DynamicProduct) lstProducts.get(0);
			return dynProd;
		} catch (Exception e) {
			// Only the message is kept. The original exception is not chained as the cause.
			throw new CoreRuntimeException(e.getMessage());
		}

	}// End of createNewDynamicProduct

	/**
	 * The method creates a <code>NegotiatedProduct</code> using the new
	 * <code>DynamicProduct</code>
	 * 
	 * @param newDynProd
	 * @param orderActionOfOrderedProduct
	 * @param activity
	 */
	public static NegotiatedProduct createNegProdfromDynProd(
			DynamicProduct newDynProd,
			OmOrderAction orderActionOfOrderedProduct,
			ProductConfigurationActivity activity) {
		String language = IlSession.getCorrectLanguage().getCode();
		Context ctx = new Context();
		String salesChannel = activity.getorderActionRef().getorder()
				.getSalesChannelVal();
		ctx.setsalesChannel(salesChannel);
		ctx.setlanguage(language);
		ProductConfigurationServices pcs = ProductConfigurationServices
				.getInstance();
		Map refParents = null;
		try {
			refParents = pcs._createMapAndSetLanguage(ctx);
		} catch (ProcessingException e) {
			throw new CoreRuntimeException(e.getMessage());
		}
		// The new product is the root, so it is registered as both "Product" and "MainComponent".
		refParents.put("Product", newDynProd);
		refParents.put("MainComponent", newDynProd);
		// "omOA" is present only when an order action is given.
		// cloneNegotiatedProductAndAddToOffer passes null.
		if (orderActionOfOrderedProduct != null)
			refParents.put("omOA", orderActionOfOrderedProduct);
		String productID = newDynProd.getProductDefinition().getCatalogItem()
				.getcatalogID();
		PcProductDefinition pd = (PcProductDefinition) PcCatalogItem
				.getCatalogItemByKey(productID);
		Relation relToMainComponent = pd.getRelationToMainComponent();
		refParents.put("relToMC", relToMainComponent);

		// Runs after the map holds all of the entries above, and before the same map is handed to
		// the rule tree node builder.
		pcs._handleParents(newDynProd, refParents);

		// Generate a new RuleTreeNode for the new DynamicProduct
		RuleTreeNode dynProductNode = (RuleTreeNode) Factory
				.CreateAnon(RuleTreeNode.class);
        RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(newDynProd, refParents, null, null);
        builder.setRtnForSort(false).setCreateSubTreeUnderNode(true);
        dynProductNode._componentRuleTreeNode(builder);

		// Create a new NegotiatedProduct using all variables
		NegotiatedProduct negProd = new NegotiatedProduct();
		negProd.setProductRoot(dynProductNode);
		// The action type comes from the product's own action code.
		// cloneNegotiatedProductAndAddToOffer overrides it afterwards.
		ActionTypeTP.ActionType action = (ActionTypeTP.ActionType) ActionTypeTP.findByCode(
				ActionTypeTP.ActionType.class, newDynProd.getaction());
		negProd.setActionType(action);
		// Added to the same map object after the builder and _handleParents have already received
		// it.
		refParents.put("oaType", action);
		return negProd;
	}// End ofcreateNegProdfromDynProd

	/**
	 * The method adds new NegotiatedProduct to the new CurrentNegotiatedOffer
	 * 
	 * @param newDynProd
	 * @param newNegOffer
	 * @param orderActionOfOrderedProduct
	 * @param activity
	 */
	public static NegotiatedProduct addNewDynProdToNewNegOffer(
			DynamicProduct newDynProd, NegotiatedOffer newNegOffer,
			OmOrderAction orderActionOfOrderedProduct,
			ProductConfigurationActivity activity) {
		NegotiatedProduct negProd = createNegProdfromDynProd(newDynProd,
				orderActionOfOrderedProduct, activity);
		// Side effect: the product is added to the offer before it is returned.
		newNegOffer.addProduct(negProd);
		return negProd;
	}// End ofaddNewDynProdToNewNegOffer

	/**
	 * The method creates a new DynamicOrderAction for the NegotiatedProduct
	 * 
	 * @param negProd
	 */
	public static void createDynOrderAction4NewProduct(
			NegotiatedProduct negProd, OrderAction delegateOA) {
		OrderAction oa = null;
		try {
			// The order action stored on negProd is the result of cloneSerializable, not
			// delegateOA itself.
			oa = (OrderAction) CloneConfiguration
					.cloneSerializable(delegateOA);
		} catch (Exception e) {
			throw new CoreRuntimeException(e.getMessage());
		}
		// negProd must already have an action type and a product root, or this throws.
		oa.setorderActionType(negProd.getActionType().getCode());
		oa.setapID(negProd.getProductRoot().getAPId());
		negProd.setOrderAction(oa);
	}// End of createDynOrderAction4NewProduct

	/**
	 * The method creates new NegotiatedProduct and 
	 * adds it to the new NegotiatedOffer
	 * 
	 * @param negProd
	 * @param negOffer
	 * @param activity
	 */
	public static NegotiatedProduct cloneNegotiatedProductAndAddToOffer(
			NegotiatedProduct negProd, NegotiatedOffer negOffer,
			ReplaceOfferActivityIfc activity) {
        // The clone starts from the product node under the source product's rule tree root.
        DynamicProduct delegateDynProd = (DynamicProduct) negProd
                .getProductRoot().getProductNode();
        DynamicProduct newDynProd = null;
        try {
            newDynProd = (DynamicProduct) CloneConfiguration
                    .cloneSerializable(delegateDynProd);
        } catch (Exception e) {
            throw new CoreRuntimeException(e.getMessage());
        }
        NegotiatedProduct clonedNegProd = addNewDynProdToNewNegOffer(
                newDynProd, negOffer, null, activity);
        // Set to PR before the order action is created, because createDynOrderAction4NewProduct
        // copies this action type onto it.
        clonedNegProd.setActionType(ActionTypeTP.PR);
        createDynOrderAction4NewProduct(clonedNegProd,
                negProd.getDynOrderAction());
        TotalCharges productTotalCharges = negProd.getProductTotalCharges();
        // The clone receives the source's TotalCharges object.
        clonedNegProd.setProductTotalCharges(productTotalCharges);
        return clonedNegProd;
	}// End ofcloneNegotiatedProductAndAddToOffer

	/**
	 * The method prepares the new <code>NegotiatedProduct</code> for quoting.
	 * 
	 * @param negProd
	 * @param delegateOA
	 * @param oBillingExceptionHList
	 * @param activity
	 */
	public static ErrorCode prepareNewNegProduct(NegotiatedProduct negProd,
			OrderAction delegateOA,
			List<ObjectHolder> oBillingExceptionHList,
			ReplaceOfferActivityIfc activity) {
		// Order matters: the order action is created first, then activation rules run, then the
		// product is quoted.
		OmsBpaStep step = (OmsBpaStep) activity.getStep();
		String activityName = step.getLogicalName();
		String salesChannel = activity.getorderActionRef().getorder()
				.getSalesChannelVal();
		String customerID = activity.getorderActionRef().getCustomerIdVal();
		// Read before the order action exists. The same type is then copied onto that order
		// action.
		ActionTypeTP.ActionType actionType = negProd.getActionType();

		// Create Dynamic Order Action for the new product
		createDynOrderAction4NewProduct(negProd, delegateOA);

		// ActivityData for Activation Rules run
		ActivityData activityData = new ActivityData(activityName, actionType,
				customerID, salesChannel);
		activityData.setRelationRoles(activity.getRelationRolesVal());
		// Run Activation Rules
		try {
			CreateRuleTreeNode.getInstance().activateInitiationRules(
					negProd.getProductRoot(), activityData,
					negProd.getProductRoot().getRefParentsMap(), salesChannel);
		} catch (ProcessingException e) {
			throw new CoreRuntimeException(e.getMessage());
		}

		// Run Pricing
		ObjectHolder billingExceptionHolder = new ObjectHolder(null);
		ErrorCode status = ProductConfigurationActivityServices.getInstance()
				.doQuote(activity, negProd, billingExceptionHolder);
		// A holder is added only when doQuote set a value, so the caller's list must be non-null
		// and modifiable.
		if (billingExceptionHolder.value != null) {
			oBillingExceptionHList.add(billingExceptionHolder);
		}

        return status;
	}// End of prepareNewNegProduct

	/**
	 * The method returns map of the all order actions of the order typed as
	 * key-value pairs, where key is apItem id and value - order action that
	 * contains apItem from given apItem id.
	 * 
	 * @param activity
	 */
	public static Map<String, OmOrderAction> getOrderActionsByApIDMap(
			ReplaceOfferActivityIfc activity) {
		OmOrderAction orderAction = activity.getorderActionRef();
		ListSetHolder orderActions = new ListSetHolder();
		// Collects every order action of the order, not only the activity's own one.
		orderAction.getorder().getAllChildren(orderActions, true);
		List oas = orderActions.value;
		Map<String, OmOrderAction> oaByApID = new HashMap<String, OmOrderAction>();
		Iterator it = oas.iterator();
		while (it.hasNext()) {
			OmOrderAction oa = (OmOrderAction) it.next();
			// hold APItem id and order action to which this item belongs
			// for each order action item
			oaByApID.put(oa.getAPITEM_RELVal().getAPId(), oa);
		}
		return oaByApID;
	}// End of getOrderActionsByApIDMap

	/**
	 * Post-order walk: component children get their instance ids first, then the node itself.
	 * Non-component children are not visited.
	 */
	public static void copyTemporaryIdsRecursiverly(RuleTreeNode node) {
	
		if (node.getChildrenLinks() != null) {
			List<RuleTreeNode> children = node.getChildrenLinks();
			for (RuleTreeNode child : children) {
				if (child.isComponent()) {
					copyTemporaryIdsRecursiverly(child);
				}
			}
		}
	
		node.getProductNode().setinstanceId(node.getTemporaryID());
	}

	/**
	 * True when no usable pre-replace id exists, including when the recorded one points to a
	 * cease.
	 */
	public static boolean isOriginalOrderAction(OmOrderAction oa) {
		return getOrderActionIDBeforeReplace(oa) == null;
	}

	/**
	 * Returns the unit id recorded before the replace offer, or null. An id equal to the action's
	 * own unit id is returned without the cease check.
	 */
	public static String getOrderActionIDBeforeReplace(OmOrderAction oa) {
		String oaBeforeID = oa.getOrderActionIDBeforeReplaceOfferVal();
		// an original order action that is a cease is not treated as original
		if (null != oaBeforeID && !oa.getOrderUnitIdVal().equals(oaBeforeID)) {
			OmOrderAction omOa = OmOrderAction
					.getOrderActionByUnitId(oaBeforeID);
			if (OaNameGroup.getInstance().isCeaseOA(
					omOa.getOrderTypeNameVal())) {
				oaBeforeID = null;
			}
		}
		
		return oaBeforeID;
	}
	
	/**
	 * The method returns map of the given order actions typed as
	 * key-value pairs, where key is apItem id and value - order action that
	 * contains apItem from given apItem id.
	 * 
	 * @param oas
	 */
	public static Map<String, OmOrderAction> getOrderActionsByApIDMap(
			List oas) {
		Map<String, OmOrderAction> oaByApID = new HashMap<String, OmOrderAction>();
		// Null or empty input gives an empty, modifiable map.
		if (oas == null || oas.isEmpty()) {
			return oaByApID;
		}
		oaByApID = new HashMap<String, OmOrderAction>();
		Iterator it = oas.iterator();
		while (it.hasNext()) {
			OmOrderAction oa = (OmOrderAction) it.next();
			// hold APItem id and order action to which this item belongs
			// for each order action item
			oaByApID.put(oa.getAPITEM_RELVal().getAPId(), oa);
		}
		return oaByApID;
	}
}
