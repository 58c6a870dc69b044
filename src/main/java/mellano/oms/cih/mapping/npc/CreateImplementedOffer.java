/*
 * Turns an offer node and its product nodes into an ImplementedOffer whose child implemented
 * products, offer totals and available offer are all filled in. The setters supply the inputs and
 * must be called before execution; executeImpl then runs one CreateImplementedTree per product
 * node that is not excluded. For each product it links the result back to the offer, copies the
 * top-level catalog product from the matching available product, and adds the product's totals to
 * offer totals that start from the products outside the activity. When navigation result info is
 * set, each product's process step instance is activated or created and then given the product and
 * offer data. Empty hooks around each tree run let subclasses act on the tree currently held in
 * the shared field.
 */
package mellano.oms.cih.mapping.npc;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.cih.mapping.CihOmsIntermediateFilter;
import mellano.oms.cih.mapping.ProductConfigurationMapper;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCUtils;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.foundation.SelectOfferBase;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.RecurringChargeFrequencyRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.ReplaceOfferOrderActionDetails;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingactivities.lib.ProductConfigurationSDO;
import com.mellano.cih.services.orderingactivities.lib.TotalDepositAmount;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.OrderingProcessInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generate ImplementedOffer DS out of OfferNode DS (NPC Tree)
 */
public class CreateImplementedOffer extends InnerServiceBase {

	//Inputs
	protected OfferNode offerNode;
	/**
	 * When set, its first step instance is the template for step instances of new products, and
	 * its step instance array may be replaced by a longer one during execution.
	 */
	protected NavigationResultInfo navigationResultInfo;
	protected OrderingContext ordContext;
	/**
	 * When true, each top-level product whose node has an order action type gets that type on its
	 * top-level details.
	 */
	protected boolean mapOATypeForProduct;
	protected SelectOfferBase activity;
	protected boolean mapAttributes = true;
	protected boolean mapChargeInfos = true;
	/**
	 * Passed unchanged to every CreateImplementedTree run.
	 */
	protected Map<String, MigrateInfo> migratedItems;
	/**
	 * Defaults to NONE and is passed unchanged to every CreateImplementedTree run.
	 */
	protected RemovedItemMappingModeEnum removedMode = RemovedItemMappingModeEnum.NONE;
	/**
	 * When non-null, the available offer's child products are rebuilt from catalog relations once
	 * product mapping ends, replacing the ones that DataMapper produced.
	 */
	protected DisplayPropertiesParams displayPropertiesParams4AvailableConfig;
	
	
	//Outputs
	protected ImplementedOffer implOffer;
	
	
	//Data
	protected StepInstance delegateStepInst;
	/**
	 * Reassigned for each product node, so the hooks always see the tree built for the current
	 * node.
	 */
	protected CreateImplementedTree createImplementedTree;
	/**
	 * Reassigned for each product relation in mapAvailProdsFullConfig, so the available-tree hooks
	 * see the current one.
	 */
	protected CreateAvailableTree createAvailableTree;
	protected OmOrder currentOrder;
	/**
	 * Applied with removeAll, so exclusion depends on how NPCMainNode defines equality.
	 */
	protected Set<NPCMainNode> mainNodesNotToMap;
	
	//Indicate if the implementation for action. if true - generate actions else Base services.
	protected boolean offerMapAction = false;
    
	/**
	 * @return the offerMapAction Indicate if the implementation for action. if true - generate actions else Base services.
	 */
	public boolean isOfferMapAction() {
		return offerMapAction;
	}


	/**
	 * @param offerMapAction the offerMapAction to set Indicate if the implementation for action. if true - generate actions else Base services.
	 */
	public void setOfferMapAction(boolean offerMapAction) {
		this.offerMapAction = offerMapAction;
	}


	public void setDisplayPropertiesParams4AvailableConfig(DisplayPropertiesParams displayPropertiesParams4AvailableConfig) {
		this.displayPropertiesParams4AvailableConfig = displayPropertiesParams4AvailableConfig;
	}


	/**
	 * @param migratedItems the migratedItems to set
	 */
	public void setMigratedItems(Map<String, MigrateInfo> migratedItems) {
		this.migratedItems = migratedItems;
	}


	public ImplementedOffer getImplOffer() {
		return implOffer;
	}

	/**
	 * @param mapChargeInfos the mapChargeInfos to set
	 */
	public void setMapChargeInfos(boolean mapChargeInfos) {
		this.mapChargeInfos = mapChargeInfos;
	}


	/**
	 * @param activity the activity to set
	 */
	public void setActivity(SelectOfferBase activity) {
		this.activity = activity;
	}


	public void setMapOATypeForProduct(boolean mapOATypeForProduct) {
		this.mapOATypeForProduct = mapOATypeForProduct;
	}


	public void setNavigationResultInfo(NavigationResultInfo navigationResultInfo) {
		this.navigationResultInfo = navigationResultInfo;
	}


	public void setOfferNode(OfferNode offerNode) {
		this.offerNode = offerNode;
	}


	public void setOrdContext(OrderingContext ordContext) {
		this.ordContext = ordContext;
	}


	public void setMapAttributes(boolean mapAttributes) {
		this.mapAttributes = mapAttributes;
	}


	public void setRemovedMode(RemovedItemMappingModeEnum removedMode) {
		this.removedMode = removedMode;
	}


	public void setCurrentOrder(OmOrder order) {
		this.currentOrder = order;
	}


	public void setMainNodesNotToMap(Set<NPCMainNode> mainNodesNotToMap) {
		this.mainNodesNotToMap = mainNodesNotToMap;
	}


	@Override
	protected ErrorCode executeImpl() {
		// Nothing in this method changes the status, so success is always returned.
		ErrorCode status = ErrorCode.successCN;
		
		IlSession session = IlSession.getSession();
		implOffer = new ImplementedOffer();
		implOffer.setTemporaryID(offerNode.getTemporaryID());
		
		// The assigned offer ID is set only when the node carries an AP offer; otherwise it stays
		// unset, and step headers later copy that unset value.
		if (offerNode.getApOffer() != null) {
			AssignedOfferID assOffID = new AssignedOfferID();
			EntityIDBaseAssist.setOMSMasterId(assOffID, offerNode.getApOffer().getAPIdVal());
			implOffer.setAssignedOfferID(assOffID);
		}
		AvailableOffer availOffer = new AvailableOffer();
		// The child available products mapped here are searched below to find each implemented
		// product's top-level catalog product.
		DataMapper.map(session, offerNode.getPcOffer(), availOffer); // simple mapping
		implOffer.setAvailableOffer(availOffer);
		
		List<NPCMainNode> mainNodeList = offerNode.getProducts();
		// Filtering works on a copy so that removeAll does not change the offer node's own product
		// list. With no exclusions or no product list, the node's list is used as is and may be null.
		if(mainNodeList != null && mainNodesNotToMap != null && !mainNodesNotToMap.isEmpty()) {
			mainNodeList = new ArrayList<NPCMainNode>();
			mainNodeList.addAll(offerNode.getProducts());
			mainNodeList.removeAll(mainNodesNotToMap);
		}
		// With a null or empty product list, no totals, child products or RC frequency are set on
		// the offer.
		if (mainNodeList != null && !mainNodeList.isEmpty()) {
			ImplementedProduct[] implementedProductArray = new ImplementedProduct[mainNodeList.size()];
			int index = 0;
			// Only the first step instance is kept as the template for new-product steps, so a
			// non-null navigation result is expected to hold at least one.
			if (navigationResultInfo != null) {
				delegateStepInst = navigationResultInfo.getStepInstances() [0];
			}
			
			// Totals must exist before the loop because addProductTotalsToOfferTotals reads the
			// offer totals and adds to them.
			initOfferTotals();
			
			for (NPCMainNode mainNode : mainNodeList) {
				createImplementedTree = (CreateImplementedTree) Factory.CreateAnon(CreateImplementedTree.class);
				createImplementedTree.setMainNode(mainNode);
				createImplementedTree.setMapAttributes(mapAttributes);
				createImplementedTree.setMapChargeInfos(mapChargeInfos);
				createImplementedTree.setOrdContext(ordContext);
				createImplementedTree.setMigratedItems(migratedItems);
				createImplementedTree.setCurrentOrder(currentOrder);
				// The map-action flag is passed only when true, so otherwise the tree keeps its
				// own setting.
				if (this.offerMapAction) {
					createImplementedTree.setMapAction(this.offerMapAction);
				}
				createImplementedTree.setRemovedMode(removedMode);

				if (activity != null) {
					// Without an activity, neither migration support nor the multiple-order-action
					// check is passed to the tree.
					createImplementedTree.setMigrateSupported(activity.isMigrateSupported());
					// Check if load for multiple OA 
					if (activity.getProductsInMoreThanOneOA() != null){
						createImplementedTree.setcheckForMultipleOA(NPCUtils.getInstance().isLoadForMultipleProduct(activity.getProductsInMoreThanOneOA(), mainNode.getAPId()));
					}

				}

				// The hooks run just before and just after each tree execution, while
				// createImplementedTree holds the tree for this node.
				preCreateImplementedTreeHook();
				
				createImplementedTree.execute();
				
				postCreateImplementedTreeHook();
				
				ImplementedProduct implProd = createImplementedTree.getMainImpl();
				ImplementedTopLevelProductDetails implTopLevelDetails = implProd.getImplementedTopLevelProductDetails();
				//map OrderActionType for TopLevelProduct 
				if (mapOATypeForProduct && mainNode.getOaType() != null) {
					OrderActionTypeRVT oaTypeRVT = new OrderActionTypeRVT(mainNode.getOaType().getCode(), mainNode.getOaType().getDecode(session.getLocale()));
					implTopLevelDetails.setOrderActionType(oaTypeRVT);
				}
				// This link must be set before updateStepInstances4NegProd, which reads the offer
				// back from the top-level details.
				implTopLevelDetails.setImplementedOffer(implOffer); // To fill Agreement for offer
				// Step instances are updated only when navigation result info was supplied.
				if (navigationResultInfo != null) {
					updateStepInstances4NegProd(mainNode, implProd);
				}
				//find available top level original catalog product id
				AvailableProduct[] availTopLvLs = availOffer.getChildAvailableProducts();
				// Finds the first available product whose ID equals the one the tree assigned; if
				// none matches, the product keeps the top-level catalog product the tree gave it.
				for (AvailableProduct availTopLevel : availTopLvLs) {
					String availTopLevelID = availTopLevel.getAvailableProductID();
					if (availTopLevelID.equals(implProd.getAvailableProduct().getAvailableProductID())) {
						//set top level catalog product
						OrderingCatalogProduct topLevleCatProd = availTopLevel.getTopLevelCatalogProduct();
						implProd.getAvailableProduct().setTopLevelCatalogProduct(topLevleCatProd);
						break;
					}
				}
				implementedProductArray [index] = implProd;
				// Example: after seeding, total OC is 12; a product with total OC 5 makes it 17.
				addProductTotalsToOfferTotals(implProd);
				index++;
			}
			implOffer.setChildImplementedProducts(implementedProductArray);
			//set the RC frequency used in totals
			ChargeFrequencyTP.ChargeFrequency frequency = ActivityServices.getm_frequencyUsedInTotals();
			RecurringChargeFrequencyRVT frequencyRVT = new RecurringChargeFrequencyRVT(frequency.getCode(), frequency.getDecode(session.getLocale()));
			implOffer.setTotalRCFrequency(frequencyRVT);
		}
		
		
		if(displayPropertiesParams4AvailableConfig != null){
			mapAvailProdsFullConfig();
		}
		
		return status;
	}

	/**
	 * Seeds offer totals with the charges and deposits of products outside the activity. Example:
	 * a seed total OC of 10 with an overridden OC of 2 gives an original total OC of 12. Only OC,
	 * RC and original OC are seeded here, so every other price field starts at the TotalPrices
	 * default.
	 */
	protected void initOfferTotals(){
		//offers
		TotalPrices offerTotals = new TotalPrices();
		TotalCharges totalsFromProductsNotInActivity = offerNode.getTotalsFromProductsNotInActivity();
		double totalOfferOC = totalsFromProductsNotInActivity.gettotalOCAsDouble();
        double totalOfferRC = totalsFromProductsNotInActivity.gettotalRCAsDouble();
        double totalOfferOriginalOC = totalsFromProductsNotInActivity.gettotalOverridedOCAsDouble() + totalOfferOC;
        offerTotals.setTotalOC(totalOfferOC);
		offerTotals.setTotalRC(totalOfferRC);

		offerTotals.setOriginalTotalOC(totalOfferOriginalOC);
		
		TotalDepositAmount offerTotalDepositPrices = new TotalDepositAmount();
		double totalOfferActualDeposit = offerNode.getTotalActualDepositsFromProductsNotInActivity();
		double totalOfferOriginalDeposit = offerNode.getTotalOrigionalDepositsFromProductsNotInActivity();
		offerTotalDepositPrices.setActualTotalAmount(totalOfferActualDeposit);
		offerTotalDepositPrices.setOriginalTotalAmount(totalOfferOriginalDeposit);

		implOffer.setTotalPrices(offerTotals);
		implOffer.setTotalDepositAmount(offerTotalDepositPrices);				
	}
	
	/**
	 * Adds all twelve price fields and both deposit amounts of one top-level product into the
	 * offer's running totals, so each product must be added exactly once.
	 */
	protected void addProductTotalsToOfferTotals(ImplementedProduct implProd) {
		//products
		TotalPrices productTotals = implProd.getImplementedTopLevelProductDetails().getTotalPrices();
		//offers
		TotalPrices offerTotals = implOffer.getTotalPrices();
		offerTotals.setTotalOC(offerTotals.getTotalOC() + productTotals.getTotalOC());
		offerTotals.setTotalRC(offerTotals.getTotalRC() + productTotals.getTotalRC());
		
		offerTotals.setOriginalTotalOC(offerTotals.getOriginalTotalOC() + productTotals.getOriginalTotalOC());
		offerTotals.setPreviousTotalRC(offerTotals.getPreviousTotalRC() + productTotals.getPreviousTotalRC());
		offerTotals.setDiscountTotalOC(offerTotals.getDiscountTotalOC() + productTotals.getDiscountTotalOC());
		offerTotals.setDiscountTotalRC(offerTotals.getDiscountTotalRC() + productTotals.getDiscountTotalRC());
		offerTotals.setTaxTotalOC(offerTotals.getTaxTotalOC() + productTotals.getTaxTotalOC());
		offerTotals.setTaxTotalRC(offerTotals.getTaxTotalRC() + productTotals.getTaxTotalRC());
		offerTotals.setOriginalTotalRC(offerTotals.getOriginalTotalRC() + productTotals.getOriginalTotalRC());
		offerTotals.setPreviousTaxTotalRC(offerTotals.getPreviousTaxTotalRC() + productTotals.getPreviousTaxTotalRC());
		offerTotals.setProratedDiscountTotalRC(offerTotals.getProratedDiscountTotalRC() + productTotals.getProratedDiscountTotalRC());
		offerTotals.setProratedTotalRC(offerTotals.getProratedTotalRC() + productTotals.getProratedTotalRC());

		
		TotalDepositAmount productDepositTotals = implProd.getImplementedTopLevelProductDetails().getTotalDepositAmount();
		TotalDepositAmount offerDepositTotals = implOffer.getTotalDepositAmount();
		offerDepositTotals.setActualTotalAmount(offerDepositTotals.getActualTotalAmount() + productDepositTotals.getActualTotalAmount());
		offerDepositTotals.setOriginalTotalAmount(offerDepositTotals.getOriginalTotalAmount() + productDepositTotals.getOriginalTotalAmount());
	}

	/**
	 * Picks the step instance for one product in one of three ways: an existing step whose order
	 * action ID matches the node's order action; a new step for a node without an order action
	 * unless its type is a global AP-offer type; or none. A chosen step then gets the implemented
	 * product and, if the node has an order action type, updated order action and offer data.
	 */
	private void updateStepInstances4NegProd(NPCMainNode mainNode, ImplementedProduct implementedProduct) {
		StepInstance stepInst = null;
		OmOrderAction orderAction = mainNode.getOrderAction();
		if (orderAction != null) {
			String oaID = orderAction.getOrderUnitIdVal();
			// Each step's process data holds an order action header, whose master ID is compared
			// with the node's order action ID.
			for (int i = 0; i < navigationResultInfo.getStepInstances().length; i++) {
				stepInst = navigationResultInfo.getStepInstances()[i];
				OrderingProcessInstanceDataObject procDataObj = (OrderingProcessInstanceDataObject)stepInst.getProcessInstance().getProcessDataObject();
				OrderActionID oaIDObj = procDataObj.getOrderActionHeader().getOrderActionID();
				String curOaID = EntityIDBaseAssist.getOMSMasterId(oaIDObj);
				if (oaID.equals(curOaID)) {
					List<OmOrderAction> allOrderActions = activity.getSynchronizedProcessObjects(); //check that all synced oa are on the navigationResultInfo
					// A matching step is activated only for a non-amend action. A skip-MRO action
					// missing from the activity's synchronized order actions stops the search
					// without activation, but stepInst stays set, so the step still receives the
					// product below.
					if (orderAction.isAmend() == BooleanValTP._0) {
						if (orderAction.getisToSkipMRO() && !allOrderActions.contains(orderAction)) { // for multi replace offer activities
							break;
						}
						stepInst.setActive(true);
						break;
					}
				} else
					stepInst = null;
			}
		} 
		// Global oa from AP offer, does NOT have original order action
		else if(mainNode.getOaType() == null || ! OaNameGroup.getInstance().isGlobalOnAPOA(mainNode.getOaType())) {
			// The array is replaced by a copy one element longer. Example: three step instances
			// become four, with the new product's step last.
			stepInst = ProductConfigurationMapper.getInstance().createStepInstanceForNewProduct(implementedProduct, delegateStepInst);
			List<StepInstance> stepInstsList = new ArrayList<StepInstance>(Arrays.asList(navigationResultInfo.getStepInstances()));
			stepInstsList.add(stepInst);
			navigationResultInfo.setStepInstances(stepInstsList.toArray(new StepInstance[stepInstsList.size()]));
		}
		if (stepInst != null) {
			updateStepInstWithImplementedProduct(stepInst, implementedProduct);
			// The order action type from the node replaces the header's type, and the offer data
			// below comes from the implemented offer linked to this product.
			if(mainNode.getOaType() != null){
				OrderingProcessInstanceDataObject procDataObj = (OrderingProcessInstanceDataObject)stepInst.getProcessInstance().getProcessDataObject();
				OrderActionHeader oaHeader = procDataObj.getOrderActionHeader();
				oaHeader.setOrderActionType(CihOmsIntermediateFilter.actionTypeToOrderActionTypeRVT(mainNode.getOaType()));
				ImplementedOffer implOffer = implementedProduct.getImplementedTopLevelProductDetails().getImplementedOffer();
				AssignedOfferID assOfferID = implOffer.getAssignedOfferID();
				OrderingCatalogOffer catOffer = implOffer.getAvailableOffer().getCatalogOffer();
				OrderingCatalogOfferNameRVT offerName = catOffer.getCatalogOfferDetails().getName();
				// Replace-offer details are changed only for a MultiReplaceOffer activity whose
				// header already has them, and they are replaced by their clone before being
				// changed.
				if (oaHeader.getReplaceOfferOrderActionDetails() != null && activity instanceof MultiReplaceOffer) {
					MultiReplaceOffer mroActivity = (MultiReplaceOffer)activity;
					oaHeader.setReplaceOfferOrderActionDetails
					((ReplaceOfferOrderActionDetails)oaHeader.getReplaceOfferOrderActionDetails().clone());
					
					// A product that is neither among the transferred items, keyed by temporary
					// ID, nor mapped to a target offer, keyed by AP ID, gets its new offer ID and
					// name cleared. Otherwise the current offer becomes the product's source offer
					// and the new offer becomes this one.
					if (!mroActivity.getTransferredItemNodes().containsKey(mainNode.getTemporaryID()) 
							&& !mroActivity.getTargetOfferNodeOfProduct().containsKey(mainNode.getAPId())) {
						oaHeader.getReplaceOfferOrderActionDetails().setNewAssignedOfferID(null);
						oaHeader.getReplaceOfferOrderActionDetails().setNewOfferName(null);
					} else {
						OfferNode negOffer = mroActivity.getSourceOfferNodeOfSourcePorduct(EntityIDBaseAssist.getOMSMasterId(implementedProduct.getAssignedProductID()));
						AssignedOfferID srcAssOfferID = new AssignedOfferID();
						EntityIDBaseAssist.setOMSMasterId(srcAssOfferID, negOffer.getApOffer().getAPIdVal());
						oaHeader.getReplaceOfferOrderActionDetails().setCurrentAssignedOfferID(srcAssOfferID);
						OrderingCatalogOfferNameRVT nameRVT = 
								new OrderingCatalogOfferNameRVT(negOffer.getPcOffer().getCIdVal(), negOffer.getPcOffer().getNameForGUIVal());
						oaHeader.getReplaceOfferOrderActionDetails().setCurrentOfferName(nameRVT );
						oaHeader.getReplaceOfferOrderActionDetails().setNewAssignedOfferID(assOfferID);
						oaHeader.getReplaceOfferOrderActionDetails().setNewOfferName(offerName);
					}
				}
				// The assigned product header always gets this offer's catalog ID, catalog name
				// and assigned offer ID, which may be unset when the node has no AP offer.
				AssignedProductHeader assProdHeader = procDataObj.getAssignedProductHeader();
				assProdHeader.setCatalogOfferID(catOffer.getCatalogOfferID());
				assProdHeader.setCatalogOfferName(offerName);
				assProdHeader.setAssignedOfferID(assOfferID);
			}
		}
	}
	
	/**
	 * Builds one available product per product-typed child relation of the catalog offer, in
	 * relation order, and skips children of other item types. The result replaces the offer's
	 * child available products, and with no product relations the array is empty.
	 */
	private void mapAvailProdsFullConfig() {
		AvailableOffer availOffer = implOffer.getAvailableOffer();
		ProductOfferDefinition pcOffer = offerNode.getPcOffer();
		ListSet childRels = pcOffer.getSubRelations();
		List<AvailableProduct> availProdList = new ArrayList<AvailableProduct>();
		
		Iterator it = childRels.iterator();
		while(it.hasNext()){
			Relation rel = (Relation) it.next();
			PcCatalogItem childItem = rel.getCHILD();
			if(childItem.getitemType() == CatalogItemTypeTP.PR){
				PcProductDefinition pcProd = (PcProductDefinition) childItem;
				createAvailableTree = (CreateAvailableTree) Factory.CreateAnon(CreateAvailableTree.class);
				createAvailableTree.setDisplayPropertiesParams(displayPropertiesParams4AvailableConfig);
				createAvailableTree.setMapAttributes(mapAttributes);
				createAvailableTree.setRelationToAvail(pcProd.getRelationToMainComponent()); //to generate only selectable's
				// The relation to the offer is passed along with the relation to the main
				// component.
				createAvailableTree.setRelationToOffer(rel); 
				
				// Runs while createAvailableTree holds the tree for this relation, as the matching
				// post hook does.
				preCreateAvailableTreeHook();
				
				createAvailableTree.execute();

				postCreateAvailableTreeHook();
				
				AvailableProduct availProd = createAvailableTree.getOutputAvailProd();
				availProdList.add(availProd);
			}
		}
		availOffer.setChildAvailableProducts(availProdList.toArray(new AvailableProduct[availProdList.size()]));		
	}


	/**
	 * Wraps the implemented product in a new ProductConfigurationSDO and sets it as the step's
	 * data object in place of the one held before.
	 */
	protected void updateStepInstWithImplementedProduct(StepInstance stepInst,
			ImplementedProduct implProd) {
		ProductConfigurationSDO prodConfSDO = new ProductConfigurationSDO();
		prodConfSDO.setImplementedProduct(implProd);
		// Keep the data objects in the step instance
		stepInst.setStepDataObject(prodConfSDO);
	}
	
	/**
	 * Empty hooks for subclasses; the implemented-tree pair runs around each product tree and the
	 * available-tree pair around each available tree.
	 */
	protected void preCreateImplementedTreeHook() {}
	
	protected void postCreateImplementedTreeHook() {}
	
	protected void preCreateAvailableTreeHook() {}
	
	protected void postCreateAvailableTreeHook() {}

}
