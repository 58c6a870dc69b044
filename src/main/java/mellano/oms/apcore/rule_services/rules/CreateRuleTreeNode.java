/*
 * Builds an in-memory RuleTreeNode product configuration tree, either for a negotiated product
 * request or for an existing assigned product. Both paths put sales channel and language in a
 * Context, get a DynamicProduct from ProductConfigurationServices and fill a refParents map with
 * keyed objects. They then call _handleParents on that map and build the node through a
 * RuleTreeNodeBuilder. After that they call postRTNConfigurationCreatedHook and, if ActivityData
 * asks for it, run the initiation-stage rules. A main item that already has subordinates sends the
 * negotiated path to the assigned-product path, after its optional subtree is created.
 */
package mellano.oms.apcore.rule_services.rules;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.builders.ActivityData;
import mellano.oms.apcore.rule_services.builders.GetNegotiatedProductInput;
import mellano.oms.apcore.rule_services.builders.RuleTreeNodeBuilder;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.om.ProductConfigurationValidationService;
import mellano.oms.apcore.rule_services.om.ProductConfigurationValidationServiceDeprecated;
import mellano.oms.api.ProcessingException;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.AssignedProductInput;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetNegotiatedAssignedProductRequest;
import mellano.oms.omsinterface.GetNegotiatedAssignedProductResponse;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.GetNegotiatedProductResponse;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.ProductInput;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class responsible to get the product configuration tree according to a setup.
 * 
 */
public class CreateRuleTreeNode {
	/**
	 * Lazily created shared instance, set at most once because getInstance holds the class lock
	 * while checking and assigning it.
	 */
	private static CreateRuleTreeNode instance;

	/**
	 * Gets the single instance of CreateRuleTreeNode.
	 * 
	 * @return single instance of CreateRuleTreeNode
	 */
	public static synchronized CreateRuleTreeNode getInstance() {
		if (instance == null) {

			// The object comes from Factory.CreateAnon and is cast back to CreateRuleTreeNode;
			// every later call returns this same object.
			instance = (CreateRuleTreeNode) mellano.oms.infra.Factory.CreateAnon(CreateRuleTreeNode.class);
		}
		return instance;
	}

	/**
	 * Get Product Configuration Tree<br>
	 * 
	 * If the main item already has subordinates - build the tree from the assigned product<br>
	 * Set sales channel and language in context<br>
	 * Get DynamicProduct<br>
	 * Create ReferParentsMap <br>
	 * Assign oa and order action type<br>
	 * Refer to parents <br>
	 * Create rule tree node in memory <br>
	 * Activate initiation rules if requested <br>
	 * return created RTN
	 * 
	 * @param salesChannel
	 * @param language
	 * @param request
	 * @param flags
	 * @param mainItem
	 *            - apItem
	 * @param activityData
	 * @return RuleTreeNode
	 * @throws DynamicProductCreationException
	 */
	public RuleTreeNode getNegotiatedProductConfiguration(String salesChannel,
			String language,
			GetNegotiatedProductRequest request, List flags,ApItem mainItem,
			ActivityData activityData)
			throws DynamicProductCreationException {
		RuleTreeNode dynProductNode = null;
		// When the main item already has subordinates, the tree is read back from the stored
		// assigned product, so request and flags are not used and none of the Context or request
		// handling below runs.
		if (isProvideBeforeItaly(mainItem)) {
			dynProductNode = createAndRetrieveProductTree4ProvideBeforeItaly(
					mainItem, salesChannel, language, activityData);
			return dynProductNode;
		}

		String dynPrMessage = "Problem occured while creation the Product Configuration Tree";
		try {
			Context ctx = new Context();
			ctx.setsalesChannel(salesChannel);
			ctx.setlanguage(language);
			DynamicProduct dynProduct = new DynamicProduct();
			ProductConfigurationServices pcs = ProductConfigurationServices
					.getInstance();
			// Wraps the request with the context, the caller's flags, the main item and the AD
			// item action code for the negotiated product lookup.
			GetNegotiatedProductInput input = new GetNegotiatedProductInput(request, ctx,
					false, flags, mainItem, ItemActionTP.AD.getCode());
			GetNegotiatedProductResponse resp = pcs
					._getNegotiatedProduct(input);
			// Only the first DynamicProduct of the response is used; an empty list makes get(0)
			// throw, and the catch below turns that into DynamicProductCreationException.
			TypedList lstProducts = (TypedList) resp.getDynamicProduct();
			dynProduct = (DynamicProduct) lstProducts.get(0);
			
			// refParents is the shared map that _handleParents, the builder and the initiation
			// rules all read; the same dynamic product is stored under both "Product" and
			// "MainComponent".
			Map refParents = pcs._createMapAndSetLanguage(ctx);
			refParents.put("Product", dynProduct);
			refParents.put("MainComponent", dynProduct);
			
			// PR is kept only when there is no main item; otherwise it is replaced by the order
			// action's type.
			ActionTypeTP.ActionType actionType = ActionTypeTP.PR;

			if (mainItem != null) {
				OmOrderAction oa = mainItem.getOrderActionVal();
				refParents.put("omOA", oa);
				// PRODUCT_INPUT_PC_VERSION is added only when the item's effective catalog version
				// differs from VersionManager.ms_PcVersionId.
				if (mainItem.getEffectivePCVerVal() != VersionManager.ms_PcVersionId)
					refParents.put("PRODUCT_INPUT_PC_VERSION",
							mainItem.getEffectivePCVerVal());
				actionType = oa.getOrderTypeNameVal();
			}

			refParents.put("oaType", actionType);
			
			// The loop leaves productID at the id of the last ProductInput, which is the only one
			// for a single-input request; an empty collection leaves it null for the catalog
			// lookup.
			Collection prodInputList = request.getProductInput();
		    String productID = null;
            for (Iterator it = prodInputList.iterator(); it.hasNext();) 
		    {
		    ProductInput prodInput = (ProductInput)it.next();	
		    	productID = prodInput.getproductId();
		    }
		    // The catalog definition supplies the relation to the main component, stored as
		    // "relToMC" before _handleParents and the builder receive the map.
		    PcProductDefinition pd = (PcProductDefinition)pcs.getCatalogItemByKey(productID, refParents);
			Relation relToMainComponent = pd.getRelationToMainComponent();
			refParents.put("relToMC", relToMainComponent);	
		    
			// Runs on the fully populated map, before the builder is created from that same map.
			pcs._handleParents(dynProduct, refParents);//handle refParents
			dynProductNode = (RuleTreeNode) mellano.oms.infra.Factory
					.CreateAnon(RuleTreeNode.class);
			RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(dynProduct,
					refParents, null,null);
			// Builder setters chain: no sort tree is made, and the subtree is created under this
			// node.
			builder.setRtnForSort(false).setCreateSubTreeUnderNode(true);
			dynProductNode._componentRuleTreeNode(builder);
			// The hook runs after the tree is complete and before any initiation rules, so an
			// override sees the whole tree before validation.
			postRTNConfigurationCreatedHook(dynProductNode);
			
			// Initiation rules get the same refParents map and add a "validation" entry to it.
			if (activityData.isActivateInitiationRules()) {
				activateInitiationRules(dynProductNode,activityData, refParents, salesChannel);
			}
		} catch (Exception e) {
			// Any failure inside the block, including a ProcessingException from the initiation
			// rules, is wrapped with the fixed message and its cause.
			throw new DynamicProductCreationException(dynPrMessage, e);
		}
		return dynProductNode;
	}

	/**
	 * 
	 * creates the nodes of a product configuration<br>
	 * gets the product configuration<br>
	 * creates the whole tree under the main item
	 * 
	 * @param salesChannel
	 * @param language
	 * @param request
	 * @param flags
	 * @param mainItem
	 * @param activity
	 * @return RuleTreeNode
	 * @throws DynamicProductCreationException
	 */
	public RuleTreeNode getNegotiatedProductNode(String salesChannel,
			String language,
			GetNegotiatedProductRequest request,List flags, ApItem mainItem,
			ProductConfigurationActivity activity) throws DynamicProductCreationException {

		ActivityData activityData = getActivityData(activity);
		return getNegotiatedProductConfiguration(salesChannel, language,request,flags, mainItem, activityData);
	}

	public ActivityData getActivityData(ProductConfigurationActivity activity) {
		// The activity's step must be an OmsBpaStep, or the cast fails; the logical name, order
		// type and customer id come from the activity and its order action reference.
		ActivityData activityData = new ActivityData((((OmsBpaStep) activity
				.getStep()).getLogicalName()),
				(activity.getorderActionRef().getOrderTypeNameVal()),
				 (activity.getorderActionRef().getcustomerId()));
		activityData.setRelationRoles(activity.getRelationRolesVal());
		return activityData;
	}

	/**
	 * True only when mainItem is non-null and getSubordinates with empty filters returns a
	 * non-empty set; a null set counts as no subordinates.
	 */
	private boolean isProvideBeforeItaly(ApItem mainItem) {
		boolean retVal = false;
		if (mainItem != null) {
			ListSet subordinates = mainItem.getSubordinates(Collections.EMPTY_LIST,Collections.EMPTY_LIST,Collections.EMPTY_LIST,true,null);
			if(subordinates != null && !subordinates.isEmpty()){
			 retVal = true;
			}
		}

		return retVal;
	}

	private RuleTreeNode createAndRetrieveProductTree4ProvideBeforeItaly(
			ApItem mainItem, String salesChannel, String language,
			ActivityData activityData)
			throws DynamicProductCreationException {

		// The optional subtree is limited to the CO and PP catalog item types.
		List<CatalogItemTypeTP.CatalogItemType> relTypeList = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		relTypeList.add(CatalogItemTypeTP.CO);
		relTypeList.add(CatalogItemTypeTP.PP);

		ErrorCode status = mainItem.createOptionalSubTree(relTypeList,
				Collections.EMPTY_LIST, Collections.EMPTY_LIST,
				Collections.EMPTY_LIST, false, BooleanValTP.TRUE, false);
		// Any status other than successCN stops here, before the tree is read back.
		if (status != ErrorCode.successCN) {
			throw new DynamicProductCreationException(
					"failed to create AP default sub tree");
		}

		OmOrderAction orderAction = mainItem.getOrderActionVal();
		String apItemID = mainItem.getAPId();
		// Uses the existing-configuration flags plus skipUpdateConfigurationByCatalog, then reads
		// the tree through the assigned-product path with no service required date.
		List flags = ProductConfigurationServices.getInstance().createFlagsForExistingConfiguration();
		flags.add(ProductConfigurationServices.skipUpdateConfigurationByCatalog);
		return getAssignedProductConfiguration(orderAction,
				apItemID, salesChannel, language, activityData, flags);
	}
	
	/**
	 * Same as the overload below, with a null apItemSRD.
	 */
	public RuleTreeNode getAssignedProductConfiguration(OmOrderAction orderAction,
			String apItemID, String salesChannel, String language,
			ActivityData activityData, List flags) 
			throws DynamicProductCreationException{
		return getAssignedProductConfiguration(orderAction, apItemID,
			 salesChannel,  language,
			 activityData,  flags, null);
	}

	/**
	 * Get assigned product configuration<br>
	 * 
	 * Set order action details<br>
	 * Set sales channel and language in context<br>
	 * Get DynamicProduct<br>
	 * Create map with parents for dynamic product<br>
	 * Create rule tree node in memory <br>
	 * return RTN which is created
	 * 
	 * @param orderAction
	 * @param apItemID
	 * @param salesChannel
	 * @param language
	 * @param activityData
	 * @param flags
	 * @param apItemSRD
	 * @return
	 * @throws DynamicProductCreationException
	 */
	public RuleTreeNode getAssignedProductConfiguration(OmOrderAction orderAction,
			String apItemID, String salesChannel, String language,
			ActivityData activityData, List flags, Date apItemSRD)  throws DynamicProductCreationException {
			String dynPrMessage = "Problem occured while creation the Product Configuration Tree";
			try {
		        // The OrderAction request object is filled from orderAction when one is given;
		        // otherwise it uses the activity's action type, DE order mode, an empty ID and
		        // apItemSRD as the service required date.
		        OrderAction oa = new OrderAction();
		        ActionTypeTP.ActionType actionType =null;
		        if(orderAction != null){
		           actionType = orderAction.getOrderTypeNameVal();
		           oa.setorderActionType(actionType.getCode());
		           oa.setorderMode(orderAction.getorder().getOrderModeVal().getCode()); 
		           oa.setID((orderAction.getOrderUnitIdVal()));
		           oa.setserviceRequiredDateAsDate(orderAction.getDueDateVal());
		        } else{
		        	oa.setorderActionType(activityData.getActionType().getCode());
		        	oa.setorderMode(DynOrderModeTP.DE.getCode());
		        	oa.setID("");
		        	actionType = activityData.getActionType();
		        	oa.setserviceRequiredDateAsDate(apItemSRD);
		        }
		        Context ctx = new Context();
		        ctx.setsalesChannel(salesChannel);
		        ctx.setlanguage(language);
		        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
		        // The request names exactly one assigned product, by apItemID.
		        TypedList inputAPs = new TypedList(AssignedProductInput.class);
		        AssignedProductInput assInput = new AssignedProductInput();
		        assInput.setapId(apItemID);
		        inputAPs.add(assInput);
		        GetNegotiatedAssignedProductRequest requestAP = new GetNegotiatedAssignedProductRequest();
		        requestAP.setAssignedProductInput(inputAPs);
		        requestAP.setOrderAction(oa);
		        requestAP.setretrieveAllAsInt(1);
		        GetNegotiatedAssignedProductResponse resp = null;
		        requestAP.setactivityName(activityData.getActivityName());
		        resp = pcs.getAssignedProductTree(requestAP, ctx, orderAction, flags);
			
	            TypedList dynPrColl = (TypedList)resp.getDynamicProduct();
	            // Only the first returned DynamicProduct becomes the tree root; an empty list
	            // throws and is wrapped below.
	            DynamicProduct dynProduct = (DynamicProduct)dynPrColl.get(0);
	            
	            // The service builds the base map from product, action type and language; "omOA"
	            // and "apItemSRD" are added only when they are non-null.
	            Map refParents = pcs.createRefParentsMap(dynProduct, actionType, language);

	            if(orderAction != null){
	                refParents.put("omOA", orderAction);
	            }
	            if(apItemSRD != null){
	            	refParents.put("apItemSRD", apItemSRD);
	            }
	            ProductConfigurationServices.getInstance()._handleParents(dynProduct, refParents);//handle refParents
	            
	            RuleTreeNode ruleTree = (RuleTreeNode)mellano.oms.infra.Factory.CreateAnon(RuleTreeNode.class);
	            
	            RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(dynProduct,refParents,null,null);
	            // Unlike the negotiated path, existing trees are set to null here explicitly
	            // before the same no-sort, subtree-under-node settings.
	            builder.setExistingTrees(null).setRtnForSort(false).setCreateSubTreeUnderNode(true);
	            ruleTree._componentRuleTreeNode(builder);

				postRTNConfigurationCreatedHook(ruleTree);	
				
				if (activityData.isActivateInitiationRules()) {
					activateInitiationRules(ruleTree,activityData,refParents,salesChannel);
				}

	            return ruleTree;
			} catch (DynamicProductCreationException de) {
				throw de;
			} catch (Exception e) {
				throw new DynamicProductCreationException(dynPrMessage, e);
			}

	}

	/**
	 * gets the product configuration<br>
	 * creates the whole tree under the main item
	 * 
	 * @param orderAction
	 * @param apItemID
	 *            - item ID
	 * @param salesChannel
	 * @param language
	 * @param activity
	 * @param flags
	 * @return the newly created ruleTeeNode.
	 * @throws DynamicProductCreationException
	 */

	public RuleTreeNode getAssignedProductNode(OmOrderAction orderAction,
			String apItemID, String salesChannel, String language,
			ProductConfigurationActivity activity, List flags)
			throws DynamicProductCreationException {
		ActivityData activityData = getActivityData(activity);
		return getAssignedProductConfiguration(orderAction, apItemID,
				salesChannel, language, activityData, flags);

	}

	
	/**
	 * Method responsible to activate initiation rules activity<br>
	 * set salesChannel in activityData<br>
	 * Create new checkRulesRequest <br>
	 * get ProductConfigurationValidationService.getInstance()<br>
	 * activate given request <br>
	 * throw exception in case of failure.
	 * @param mainItem
	 * @param activityData
	 * @param refParents
	 * @param salesChannel
	 * @throws ProcessingException
	 */
	public void activateInitiationRules(RuleTreeNode mainItem, ActivityData activityData,
			Map refParents, String salesChannel) throws ProcessingException {
		List relationRoles = activityData.getRelationRoles();

		// The stage list holds only INITIATION and is stored under "validation" in the caller's
		// refParents, which it overwrites for later users of that map.
		List<ValidationStageTP.ValidationStage>  validationStages = new ArrayList<ValidationStageTP.ValidationStage>();
		validationStages.add(ValidationStageTP.INITIATION);
		refParents.put("validation",validationStages);
		
		// A sales channel already on activityData is kept; the argument fills it only when absent.
		if(activityData.getSalesChannel() == null){
			activityData.setSalesChannel(salesChannel);
		}
		
		// The request type is nested in ProductConfigurationValidationServiceDeprecated but is
		// checked by ProductConfigurationValidationService.
		ProductConfigurationValidationServiceDeprecated.CheckRulesRequestRTN checkRulesRequestRTN = ProductConfigurationValidationServiceDeprecated.CheckRulesRequestRTN
				.create(mainItem, activityData, relationRoles, refParents,
						null, salesChannel, null);

		ProductConfigurationValidationService pcvs = ProductConfigurationValidationService.getInstance();
		ProductConfigurationValidationService.CheckRulesResponse checkRulesResponse = pcvs.checkRulesOnRTN(checkRulesRequestRTN);
		// Any non-success error code becomes a ProcessingException built from the response result;
		// success returns with nothing further.
		if (checkRulesResponse.getErrorCode() != ErrorCode.successCN) {
			ProductConfigurationServices pcs = ProductConfigurationServices
					.getInstance();
			throw pcs
					.createProcessingExceptionFromProductResult(checkRulesResponse.getResult());
		}
	}

	/**
	 * Empty here; both build paths call it once per new tree, before initiation rules, so a
	 * subclass can override it to adjust the finished tree.
	 */
	protected void postRTNConfigurationCreatedHook(RuleTreeNode mainItem) {
	}
	

}
