/*
 * Maps input products onto the product nodes of an offer, matching them by temporary ID.
 * executeImpl first decides whether the whole configuration or only top-level data is handled. It
 * then walks the input: a product whose ID matches an existing node reuses that node, and any
 * other product gets a newly loaded node that is added to the offer. Qualifying products are then
 * validated and updated. When an activity is set, nodes left unmatched are dropped from the offer
 * and their order actions are queued for cancellation. offerNode and mainImplProds are read
 * without null checks, so they must be set before execution.
 */
package mellano.oms.cih.mapping.npc;

import mellano.ofc.process.ProcessObject;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.cih.mapping.CihOmsIntermediateFilter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.AHModeTP.AHMode;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActionTypeTP.ActionType;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.SelectOfferBase;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.Relation;

import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses can override the empty pre/post hooks, which take no arguments. A hook reads the step
 * in progress through protected fields such as currentImplProd, loadConfiguration,
 * validateImplementedProduct and updateImplementedProduct, each of which is set just before its
 * hook runs.
 */
public class UpdateProductsOnOffer extends InnerServiceBase {
	protected ImplementedProduct[] mainImplProds;
	protected ImplementedProduct currentImplProd;
	protected OfferNode offerNode;
	protected SelectOfferBase activity;
	protected MlCustomer customer;
	protected String activityName;
	/**
	 * Decided once per execution. When false, new nodes are loaded top level only and no product
	 * is validated or updated.
	 */
	protected boolean isFullConfiguration;
	protected LoadConfiguration loadConfiguration;
	protected ValidateImplementedProduct validateImplementedProduct;
	protected UpdateImplementedProduct updateImplementedProduct;
	/**
	 * Order action type for new products whose input gives none; it is also written back into that
	 * input.
	 */
	protected ActionType oaType = ActionTypeTP.PR;
	/**
	 * When non-null, this value overrides the activity-mode decision for isFullConfiguration.
	 */
	protected Boolean needsFullConfig = null;
	protected boolean activateInitiationRules = true;
	protected boolean isToUpdateConfiguration = true;
	
	
	public void setActivateInitiationRules(boolean val)
	{
		activateInitiationRules = val;
	}
	public void setToUpdateConfiguration(boolean val)
	{
		isToUpdateConfiguration = val;
	}
	public void setActivityName(String val)
	{
		activityName = val;
	} 
	public void setActivity(SelectOfferBase val)
	{
		activity = val;
	} 
	public void setMainImplProds(ImplementedProduct[] val)
	{
		mainImplProds = val;
	} 
	public void setOfferNode(OfferNode val)
	{
		offerNode = val;
	} 
	public ActionType getOaType() {
		return oaType;
	}
	public void setOaType(ActionType oaType) {
		this.oaType = oaType;
	}
	
	public void setNeedsFullConfig(Boolean needsFullConfig) {
		this.needsFullConfig = needsFullConfig;
	}
	@Override
	protected ErrorCode executeImpl() {
		ErrorCode status = ErrorCode.successCN;
		// customer may still be null here. In that case loadAndUpdateNewMainNode looks it up from
		// the activity's order action and keeps it for later products.
		customer = offerNode.getCustomer();
		Map<String,NPCMainNode> mainNodeMapByTmpID = new HashMap<String,NPCMainNode>();
		
			// Without an override, the mode decides. Having no activity counts as full mode, so
			// full configuration is off only for an activity in OPO mode.
			if (needsFullConfig != null){
				isFullConfiguration = needsFullConfig;
			}
			else{
				AHMode activityMode = activity != null ? activity.getActivityMode() : AHModeTP.FUL ;
				isFullConfiguration = (activityMode != AHModeTP.OPO);
			}
		
		
		// If two nodes share a temporary ID, only the last one is kept in the map.
		for(NPCMainNode mainNode : offerNode.getProducts()){
			mainNodeMapByTmpID.put(mainNode.getTemporaryID(), mainNode);
		}
		
		for (int i = 0; i < mainImplProds.length; i++) {
			currentImplProd = mainImplProds[i];
			String productTmpID = currentImplProd.getTemporaryID();
			// A product without a temporary ID gets a new consumer ID, written back to the input
			// as its offer's is, so that its node and the answer carry it.
			if (productTmpID == null) {
				productTmpID = RTNTemporaryID.getNextConsumerID();
				currentImplProd.setTemporaryID(productTmpID);
			}

			// remove is used rather than get, so whatever remains afterwards is exactly the nodes
			// that no input product matched. A repeated ID in the input finds nothing the second
			// time and gets a newly loaded node.
			NPCMainNode mainNode = mainNodeMapByTmpID.remove(productTmpID);
			status = implementedProduct2negotiatedProduct(currentImplProd, mainNode);
			// The first failure stops the loop, so later products are skipped and no unmatched
			// node is removed.
			if (status != ErrorCode.successCN) {
				return status;
			}
		}
		
		// products left in the map were not part of the input
		if(activity != null) {
			handleRemovedProducts(offerNode, mainNodeMapByTmpID.keySet());
		}
		
		return status;
	}

	/**
	 * Returns errorCN when a new node cannot be loaded, otherwise the status of validation or
	 * update, or success when no update applies. For example, in full configuration with no
	 * activity, a product with action UP and two attributes is validated and updated. The same
	 * product with no attributes, children, one-time charges or pricings is left as loaded.
	 */
	protected ErrorCode implementedProduct2negotiatedProduct(ImplementedProduct implProd, NPCMainNode mainNode) {
		ErrorCode status = ErrorCode.successCN;
		boolean isActionUpdate = false;
		
		if(mainNode == null) {
			mainNode = loadAndUpdateNewMainNode(implProd);
			if(mainNode == null) {
				return ErrorCode.errorCN;
			}
		}
		//update only in full configuration, within an activity or for products with update action
		if ((isFullConfiguration)
				&&((activity != null) 
					|| (implProd.getAction() != null) && ItemActionTP.UP.getCode().equals(implProd.getAction().getValueAsString())
					)
			)
		{
			//update only if any of the following appear in the input
			if ((implProd.getImplementedAttributes()!= null && implProd.getImplementedAttributes().length > 0)
					|| (implProd.getChildImplementedProducts()!= null && implProd.getChildImplementedProducts().length > 0)
					|| (implProd.getImplementedOneTimeCharges()!= null && implProd.getImplementedOneTimeCharges().length > 0)
					|| (implProd.getImplementedPricings()!= null && implProd.getImplementedPricings().length > 0)
					) {
				isActionUpdate = true;
			}
		}
		
		// isToUpdateConfiguration lets a caller skip both steps even when the input qualifies.
		if(isActionUpdate && isToUpdateConfiguration) {
			// Validation runs first, and a failure returns before the update object is created, so
			// nothing is updated for a product that fails validation.
			validateImplementedProduct = (ValidateImplementedProduct) Factory.CreateAnon(ValidateImplementedProduct.class);
			validateImplementedProduct.setMainImpl(implProd);
			validateImplementedProduct.setMainNode(mainNode);
			preValidateImplementedProductHook();
			status = validateImplementedProduct.execute();
			postValidateImplementedProductHook();
			if (status != ErrorCode.successCN) {
				return status;
			}

			updateImplementedProduct = (UpdateImplementedProduct) Factory.CreateAnon(UpdateImplementedProduct.class);
			updateImplementedProduct.setMainImpl(implProd);
			updateImplementedProduct.setMainNode(mainNode);

			preUpdateImplementedProductHook();
			status = updateImplementedProduct.execute();
			postUpdateImplementedProductHook();
			if (status != ErrorCode.successCN) {
				return status;
			}

		}
		return status;
	}
	protected void handleRemovedProducts(OfferNode offerNode,
			Collection<String> removedProductsTmpIDs) {
		Iterator<NPCMainNode> it = offerNode.getProducts().iterator();
		while(it.hasNext()) {
			NPCMainNode mainNode = it.next();
			if(removedProductsTmpIDs.contains(mainNode.getTemporaryID())) {
				//if mainNode has an item -> mark its order action for cancellation
				if(mainNode.getItem() != null) {
					// The list is re-read and set back for each node. A null list is replaced by a
					// new one at the first cancellation, and later cancellations append to it.
					List<ProcessObject> pr2remove = activity.getProcessObjectsToCancel();
					if(pr2remove == null) {
						pr2remove = new ArrayList<ProcessObject>();
					}
					pr2remove.add(mainNode.getOrderAction());
					activity.setProcessObjectsToCancel(pr2remove);
				}
				//then -> remove it
				it.remove();
			}
		}
	}
	protected void preLoadConfigurationHook()
	{
		
	}
	protected void postLoadConfigurationHook()
	{
		
	}
	protected void preValidateImplementedProductHook()
	{
		
	}
	protected void postValidateImplementedProductHook()
	{
		
	}
	protected void preUpdateImplementedProductHook()
	{
		
	}
	protected void postUpdateImplementedProductHook()
	{
		
	}
	/**
	 * Returns null if loading fails or yields no node.
	 */
	protected NPCMainNode loadAndUpdateNewMainNode(ImplementedProduct implProduct) {
		ErrorCode status = ErrorCode.successCN;

		Relation rel = NPCMappingUtils.getOffer2ProductRelation(implProduct, offerNode.getPcOffer()); 
		loadConfiguration = (LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);
		loadConfiguration.setActivity(activity);
		loadConfiguration.setActivityName(activityName);
		loadConfiguration.setOrderAction(null);  
		// Outside full configuration, only the top level is loaded.
		loadConfiguration.setTopLevelOnly(!isFullConfiguration);  
		loadConfiguration.setActivateInitiationRules(activateInitiationRules);
		if(activity != null) {
			OmOrderAction oa = activity.getorderActionRef();
			// The customer is looked up once and cached in the field. The root customer ID is
			// passed as null when it equals the customer's own ID.
			if(customer == null) {
				String custID=oa.getCustomerIdVal(); 
				String rootCustID =  oa.getorder().getrootCustomerIdVal();
				if(custID.equals(rootCustID)) {
					rootCustID = null;
				}
				customer = MlCustomer.GetCustomerByIDs(custID, rootCustID, null, null);
			}
			loadConfiguration.setOrder(oa.getorder());
		}
		else {
			loadConfiguration.setQuoteOnLoad(false);
			// The name set above is null here, so a fixed default is used instead.
			if(activityName == null) {
				loadConfiguration.setActivityName("NegotiateProductConfiguration");
			}
		}
		loadConfiguration.setCustomer(customer);
		
		OrderActionTypeRVT oaTypeRVT = null;
		if(implProduct.getImplementedTopLevelProductDetails() != null && implProduct.getImplementedTopLevelProductDetails().getOrderActionType()!= null){
			oaTypeRVT = implProduct.getImplementedTopLevelProductDetails().getOrderActionType();
		}
		// An order action type given in the input must be a provide type; otherwise a
		// RuntimeException is thrown instead of an error code being returned.
		if(oaTypeRVT != null){
			ActionType oAType = CihOmsIntermediateFilter.orderActionTypeRVT2ActionType(oaTypeRVT);
			if(!OaNameGroup.getInstance().isProvideOA(oAType)){
				throw new RuntimeException("Invalid Order Action Type in the Input");
			}
			loadConfiguration.setOaType(oAType);
		}
		else{
			// Otherwise oaType is used and written back into the input, creating its top-level
			// details if they are missing, so the input records the type the product was loaded
			// with.
			loadConfiguration.setOaType(getOaType());
			
			oaTypeRVT = CihOmsIntermediateFilter.actionTypeToOrderActionTypeRVT(getOaType());
			if (implProduct.getImplementedTopLevelProductDetails() == null) {
				ImplementedTopLevelProductDetails topLevel = new ImplementedTopLevelProductDetails();
				implProduct.setImplementedTopLevelProductDetails(topLevel);
			}
			implProduct.getImplementedTopLevelProductDetails().setOrderActionType(oaTypeRVT);
		}
		
		loadConfiguration.setProduct2OfferRelaiton(rel);
		preLoadConfigurationHook();
		status = loadConfiguration.execute();
		postLoadConfigurationHook();
		NPCMainNode mainNode = loadConfiguration.getMainNode();
		// The loaded node is added to the offer, and gets the input's temporary ID, only when
		// loading succeeded.
		if (status != ErrorCode.successCN || mainNode == null) {
			return null;
		}
		offerNode.addProduct(mainNode);
		mainNode.setTemporaryID(implProduct.getTemporaryID());
		
		return mainNode;
	}
}
