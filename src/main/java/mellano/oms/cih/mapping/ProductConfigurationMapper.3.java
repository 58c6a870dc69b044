package mellano.oms.cih.mapping;
import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.rule_services.om.ActionGroups;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.PropertyDefinitionDisplayView;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.PcChargeCode;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit;
import com.mellano.cih.services.orderingactivities.lib.ImplementedAttribute;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOneTimeCharge;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingactivities.lib.OrderingProductDisplayInformation;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInfo;
import com.mellano.cih.services.orderingactivities.lib.TotalDepositAmount;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeCharge;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeChargeDetails;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductConfigurationMapper {

	/**
	 * The charge code fills the nested details object, and the charge relation is then mapped onto
	 * the outer charge that holds those details.
	 */
	public OrderingCatalogOneTimeCharge createOrderingCatalogOneTimeCharge(PcChargeCode pcChargeCode,
			ChargeRelation chargeRelation) {
		IlSession session = IlSession.getSession();
		OrderingCatalogOneTimeCharge catalogOneTimeCharge = new OrderingCatalogOneTimeCharge();
		OrderingCatalogOneTimeChargeDetails catalogOneTimeChargeDetails = new OrderingCatalogOneTimeChargeDetails();
		DataMapper.map(session, pcChargeCode, catalogOneTimeChargeDetails);
		catalogOneTimeCharge.setCatalogOneTimeChargeDetails(catalogOneTimeChargeDetails);
		DataMapper.map(session, chargeRelation, catalogOneTimeCharge);
		return catalogOneTimeCharge;
	}

    protected ImplementedProduct createImplementedProductTree(RuleTreeNode treeNode, AvailableProduct availProd,
            ImplementedProduct parent, ProductConfigurationActivity activity) {
        ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance()
                .getProductNegotiationContextFromActivity(activity);
        // This entry point has no earlier tree to line up with, so the previous-node argument is
        // always null here.
        return createImplementedProductTree(treeNode, null, availProd, parent, prodConfCtx);
    }
    protected ImplementedProduct createImplementedProductTree(RuleTreeNode treeNode, RuleTreeNode prevTreeNode,
            AvailableProduct availProd, ImplementedProduct parent, ProductConfigurationContext prodConfCtx) {
        ImplementedProductTreeInput input =
            new ImplementedProductTreeInput(treeNode, prevTreeNode, availProd, parent, prodConfCtx);
        return createImplementedProductTree(input);
    }
    
    /*
     * 
     * This inner class wraps the argument for method: createImplementedProductTree(...)
     * 
     */
    public class ImplementedProductTreeInput {
    	private RuleTreeNode              treeNode;
        private RuleTreeNode              prevTreeNode;
        private AvailableProduct          availProd;
        private ImplementedProduct        parent;
        private ProductConfigurationContext prodConfCtx;
        /**
         * The constructor does not set this, so it stays null until setMigratedItems is called;
         * while null, all migrate handling in the tree build is skipped.
         */
        private Map<String, MigrateInfo>  migratedItems;
        
		public AvailableProduct getAvailProd() {
			return availProd;
		}
		public void setAvailProd(AvailableProduct availProd) {
			this.availProd = availProd;
		}
		public Map<String, MigrateInfo> getMigratedItems() {
			return migratedItems;
		}
		public void setMigratedItems(Map<String, MigrateInfo> migratedItems) {
			this.migratedItems = migratedItems;
		}
		public ImplementedProduct getParent() {
			return parent;
		}
		public void setParent(ImplementedProduct parent) {
			this.parent = parent;
		}
		public RuleTreeNode getPrevTreeNode() {
			return prevTreeNode;
		}
		public void setPrevTreeNode(RuleTreeNode prevTreeNode) {
			this.prevTreeNode = prevTreeNode;
		}
		public ProductConfigurationContext getProdConfCtx() {
			return prodConfCtx;
		}
		public void setProdConfCtx(ProductConfigurationContext prodConfCtx) {
			this.prodConfCtx = prodConfCtx;
		}
		public RuleTreeNode getTreeNode() {
			return treeNode;
		}
		public void setTreeNode(RuleTreeNode treeNode) {
			this.treeNode = treeNode;
		}
		
		public ImplementedProductTreeInput(RuleTreeNode treeNode,
				RuleTreeNode prevTreeNode, AvailableProduct availProd,
				ImplementedProduct parent,
				ProductConfigurationContext prodConfCtx) {
			super();
			this.treeNode = treeNode;
			this.prevTreeNode = prevTreeNode;
			this.availProd = availProd;
			this.parent = parent;
			this.prodConfCtx = prodConfCtx;
		}
        
    }
    
    /**
     * This instance of the input is shared across the whole recursion and changed in place. The
     * parent, tree node, previous node and available product are swapped for each child and put
     * back afterwards, so anything read from it must be taken before children are built.
     */
    protected ImplementedProduct createImplementedProductTree(ImplementedProductTreeInput input) {
    	
    	RuleTreeNode treeNode = input.getTreeNode();
    	AvailableProduct availProd = input.getAvailProd();
    	// This is captured before the input's parent is replaced at the child step. It therefore
    	// stays the caller's parent and decides below whether this is the main product or a child.
    	ImplementedProduct parent = input.getParent();
    	
    	Map<String, MigrateInfo> migratedItems = input.getMigratedItems();
    	
        // The product node is assumed to be a Component; a price plan node here would fail the
        // cast.
        Component component = (Component) treeNode.getProductNode();
        final boolean doRetrieveInvisible = doRetrieveInvisible();
        ImplementedProduct implProd = basicCreateImplProd(treeNode, availProd, parent);
        
        // This can set replace info first, so the removal check below only applies when migration
        // left it null.
        if (migratedItems != null){
        	setMigrateInfoForComponent(implProd, component, migratedItems);
        }
        
        if (component.getaction() != null && implProd.getReplaceOfferInfo() == null ){
	        if (ActionGroups.isActionMatch( component.getaction(), ItemActionTP.RM))
	        	implProd.setReplaceOfferInfo(ReplaceOfferMapper.createReplaceOfferInfo(ReplaceOfferOperTP.RM));
        }
        
        // Missing context flags default to mapping attributes and the full tree. Attributes are
        // mapped only when mapAttributes is true and mapTopLevelOnly is false.
        Boolean mapAttributes = (Boolean)DataMapper.getMapContext("mapAttributes");
        if (mapAttributes==null) mapAttributes = true;
        
        
        Boolean mapTopLevelOnly = (Boolean)DataMapper.getMapContext("mapTopLevelOnly");
        if (mapTopLevelOnly==null) mapTopLevelOnly = false;
        
        final boolean doRetrieveAttributes = mapAttributes && !mapTopLevelOnly; 
        if (doRetrieveAttributes){        
        	implProd.setImplementedAttributes(createImplementedAttributes(implProd, availProd, component, doRetrieveInvisible));
        }
        else{
        	// An empty array is set rather than null, so callers can iterate without a null check.
        	implProd.setImplementedAttributes(new ImplementedAttribute[0]);
        }
        
        List<ImplementedProduct> subImplProdList = new ArrayList<ImplementedProduct>();
        List<ImplementedPricingReference> subPricePlanList = new ArrayList<ImplementedPricingReference>();
        List<ImplementedProduct> deletedSubImplProdList = new ArrayList<ImplementedProduct>();
        if (!mapTopLevelOnly){
	        List<RuleTreeNode> childNodes = treeNode.getChildrenLinks();
	        // implProd becomes the parent of the children
	        input.setParent(implProd);
	        createSubTreeForChildren(childNodes, subImplProdList, subPricePlanList, input, doRetrieveInvisible);
	        
	        // Create deleted items hierarchy
	        if ((treeNode.getDeletedChildrenLinks() != null)) {
	        	List<RuleTreeNode> deletedChilNodes = treeNode.getDeletedChildrenLinks();
	        	// Removed children get their own product list but share subPricePlanList, so their
	        	// price plans also end up in implementedPricings.
	        	createSubTreeForChildren(deletedChilNodes, deletedSubImplProdList, subPricePlanList, input, doRetrieveInvisible);
	        }
        }
        
        // Set implemented one time charges of the current level
        if (!mapTopLevelOnly && doCreateExternalOneTimeCharges()){
			ImplementedOneTimeCharge[] charges = createImplementedOneTimeCharges(component);
			implProd.setImplementedOneTimeCharges(charges);         
        }
        
        // Set implemented Deposit from current level
        if (!mapTopLevelOnly && doCreateExternalDeposit()){
        	TotalDepositAmount totalDepositAmount = new TotalDepositAmount();
			// The same totalDepositAmount instance passed here is the one stored on implProd.
			CalculatedDeposit[] deposits = createImplementedDeposits(treeNode, totalDepositAmount);
			implProd.setCalculatedDeposits(deposits);   
			implProd.setTotalDepositAmount(totalDepositAmount);
        }
        
        //Set deleted items hierarchy 
        ImplementedProduct[] deletedSubImplProducts = new ImplementedProduct[deletedSubImplProdList.size()];
        // The child arrays are filled only here, after recursion. Display info for children must
        // run after line 208 because it reads them back.
        deletedSubImplProdList.toArray(deletedSubImplProducts);
        implProd.setRemovedChildImplementedProducts(deletedSubImplProducts);
        
        ImplementedProduct[] implementedProductArr = new ImplementedProduct[subImplProdList.size()];
        subImplProdList.toArray(implementedProductArr);
        implProd.setChildImplementedProducts(implementedProductArr);
        ImplementedPricingReference[] implementedPricingReferenceArr = new ImplementedPricingReference[subPricePlanList.size()];
        subPricePlanList.toArray(implementedPricingReferenceArr);
        implProd.setImplementedPricings(implementedPricingReferenceArr);
        // The top level gets main display info. Children get it unless mapTopLevelOnly is set, in
        // which case none is set.
        if (parent == null) {
        	setImplementedDisplayInfo4Main(implProd);
        }
        else if (!mapTopLevelOnly){
        	setImplementedDisplayInfo4Children(implProd, component, availProd);
        }
        return implProd;
	}

    protected void createSubTreeForChildren(List<RuleTreeNode> childNodes,
			List<ImplementedProduct> subImplProdList,
			List<ImplementedPricingReference> subPricePlanList,
			ImplementedProductTreeInput input,
			boolean doRetrieveInvisible
			) {

    	
		ImplementedProduct implProd = input.getParent();
		RuleTreeNode prevTreeNode = input.getPrevTreeNode();
		AvailableProduct availProd = input.getAvailProd();
		RuleTreeNode treeNode = input.getTreeNode();
		Map<String, MigrateInfo> migratedItems = input.getMigratedItems();
		
		// Each child is matched by APId to its counterpart under the previous node, or null if
		// there is none. Nodes that are neither a component nor a price plan, or that are filtered
		// out, are skipped.
		for (RuleTreeNode subTreeNode : childNodes) {
		    RuleTreeNode prevSubTreeNode = getCoordinatedSubcomponent(prevTreeNode, subTreeNode);
		    if (subTreeNode.isComponent() && doCreateExternalComponent(subTreeNode, doRetrieveInvisible)) {
		        input.setTreeNode(subTreeNode);
		        input.setPrevTreeNode(prevSubTreeNode);
		        ImplementedProduct childImplPrd = createChildImplementedProduct(input, doRetrieveInvisible);
		        /*
		         * restoring back the original argument objects, to be reassigned with new coordinated nodes of the next subTreeNode iteration
		         * * note,  availProd was reassigned inside call of createChildImplementedProduct()
		         */
		        input.setAvailProd(availProd);
		        input.setParent(implProd);
		        input.setTreeNode(treeNode);
		        input.setPrevTreeNode(prevTreeNode);
		        
		        // The result is null for hidden or repository components, which are then left out
		        // of the list.
		        if (childImplPrd != null)
		            subImplProdList.add(childImplPrd);
		    }
		    else if (subTreeNode.isPricePlan() && doCreateExternalPricePlan(subTreeNode, doRetrieveInvisible)) {
		    	// Price plans are attached to implProd, which at this point is the parent being
		    	// built.
		    	ImplementedPricingReference subImplPP = createImplementedPricing(subTreeNode, prevSubTreeNode, implProd);
		    	if (migratedItems != null){
		    		PricePlan pp = (PricePlan) subTreeNode.getPricePlanNode();
		    		setMigrateInfoForPP(subImplPP, pp, migratedItems);
		    	}
		    	subPricePlanList.add(subImplPP);
		    }
		}
	}
	
	/**
	 * This expects getChildImplementedProducts to be already set. A child whose available product
	 * ID is not in the map gets null display info.
	 */
	protected void setImplementedDisplayInfo4Children(ImplementedProduct implProd, Component component, AvailableProduct availProd) {
	    HashMap<String, OrderingProductDisplayInformation> childrenDisplayInfoMap = getProductDisplayInfo4Children(component, availProd);
	    OrderingProductDisplayInformation[] childProductsDisplayInformation = 
	        childrenDisplayInfoMap.values().toArray(new OrderingProductDisplayInformation[childrenDisplayInfoMap.size()]);
	    implProd.setChildProductsDisplayInformation(childProductsDisplayInformation);
	    ImplementedProduct[] childImplementedProductsArr = implProd.getChildImplementedProducts();
	    for (int i=0;i<childImplementedProductsArr.length;i++) {
	    	ImplementedProduct childImpl = childImplementedProductsArr[i];
	        String childAvailableProductID = childImpl.getAvailableProduct().getAvailableProductID();
	        OrderingProductDisplayInformation childDisplayInfo = childrenDisplayInfoMap.get(childAvailableProductID);
	        childImpl.setProductDisplayInformation(childDisplayInfo);
	    }
	}

	protected void setMigrateInfoForPP(ImplementedPricingReference subImplPP,
			PricePlan pp, Map<String, MigrateInfo> migratedItems) {
		// The MI operation is set when the price plan's apID is a migrated key or it has
		// migratedFrom. Otherwise any existing replace info is left as it is.
		if(((pp.getapID() != null) && migratedItems.containsKey(pp.getapID())) || pp.getmigratedFrom() != null){
			ReplaceOfferInfo roInfo = ReplaceOfferMapper.createReplaceOfferInfo(ReplaceOfferOperTP.MI);
			subImplPP.setReplaceOfferInfo(roInfo);
		}
	}
	
	// creates ImplementedProduct for a child from RuleTreeNode; returns null for hidden or repository components
    protected ImplementedProduct createChildImplementedProduct(ImplementedProductTreeInput input, boolean doRetrieveInvisible) {

    	RuleTreeNode subTreeNode = input.getTreeNode();
        Component subComp = (Component) subTreeNode.getProductNode();
        
        DisplayView dv = (DisplayView) subComp.getCatalogItem().getDisplayView();
        // Visibility needs the exact string "True"; any other value or null counts as hidden
        // unless doRetrieveInvisible is set.
        if ((doRetrieveInvisible || "True".equals(dv.getvisible())) && !ProductConfigurationServices.isRepositoryComponent(subComp)) {
            AvailableProduct availProd = input.getAvailProd();
            ProductConfigurationContext prodConfCtx = input.getProdConfCtx();
            // When no suitable child is found, one is built and added, so the parent's available
            // product tree is changed as a side effect.
            AvailableProduct subAvail = getSuitableAvailableProductUnderParent(availProd, subComp.getrelationID(), subComp.getRelationDefinition().getversionID());
            if (subAvail == null) {
                subAvail = createAvailableProductTree(subComp, prodConfCtx, doCreatePricingInformation());
                // add the new subAvail to the parent's children, kept sorted by availableProductComparator
                AvailableProduct[] availableProductArr = availProd.getChildAvailableProducts();
                List<AvailableProduct> childAvailProdList = new ArrayList<AvailableProduct>(Arrays.asList(availableProductArr));
                childAvailProdList.add(subAvail);
                availableProductArr = childAvailProdList.toArray(new AvailableProduct[childAvailProdList.size()]);
                // The whole child array is re-sorted each time a child is added.
                Arrays.sort(availableProductArr, availableProductComparator);
                availProd.setChildAvailableProducts(availableProductArr);
            }
            
            // The caller restores the original availProd after this returns.
            input.setAvailProd(subAvail);
            return createImplementedProductTree(input);
        }
        return null;
    }
    
    protected ImplementedAttribute[] createImplementedAttributes(ImplementedProduct implProd, AvailableProduct availProd, Component component, boolean doRetrieveInvisible) {
        List<ImplementedAttribute> attributeList = new ArrayList<ImplementedAttribute>();
        // Only properties whose definition display view is visible are kept, unless
        // doRetrieveInvisible is set.
        for (Iterator it = component.getItemProperty().iterator(); it.hasNext();) {
            ItemProperty itemProp = (ItemProperty)it.next();
            PropertyDefinitionDisplayView dv = (PropertyDefinitionDisplayView) itemProp.getPropertyDefinition().getPropertyDefinitionDisplayView();
            if (doRetrieveInvisible || "True".equals(dv.getvisible())){
            	ImplementedAttribute implAttr = createImplementedAttribute(itemProp, availProd);
            	attributeList.add(implAttr);
            }
        }
        return (ImplementedAttribute[])attributeList.toArray(new ImplementedAttribute[attributeList.size()]);
    }
    
	/**
	 * Replace info is always overwritten at the end, with null when the APID is not a migrated key
	 * and migratedFrom is null.
	 */
	protected void setMigrateInfoForComponent(ImplementedProduct implProd, Component component, Map<String, MigrateInfo> migratedItems){
		ReplaceOfferInfo roInfo = null;
		if ((component.getAPID() != null) && migratedItems.containsKey(component.getAPID())){
			roInfo = ReplaceOfferMapper.getInstance().createROInfoForSourceOfMigrate(migratedItems.get(component.getAPID()));
		}
		else if (component.getmigratedFrom() != null){
			//first try to get info about the migrated to old product from the cache
			MigrateInfo migrateInfo = null;
			if (migratedItems.containsKey(component.getmigratedFrom())) {
				migrateInfo = migratedItems.get(component.getmigratedFrom()); 
			} 
			else{ 
				// otherwise look up the item the migratedFrom item was moved to
				ErrorCodeHolder errorCodeHolder = new ErrorCodeHolder();
				// DateTime.getMaxTime() fetches the item as of the latest time, to follow where it
				// was moved.
				ApItem movedItem = ApController.getItemByDate(component.getmigratedFrom(), DateTime.getMaxTime(), errorCodeHolder);
				ApVersion movedToItem = movedItem.getService_Move().getMovedToItemVal();
				// If the item has no moved-to version, migrateInfo stays null and is still passed
				// on.
				if (movedToItem != null)
					migrateInfo = migratedItems.get(movedToItem.getAPIdVal()); 
			} 
			roInfo = ReplaceOfferMapper.getInstance().createROInfoForTargetOfMigrate(migrateInfo);
		}
		implProd.setReplaceOfferInfo(roInfo);
	}
	
    /**
     * This returns the first child of prevTreeNode with the same APId. It returns null if either
     * node is null, the APId is null, or no child matches.
     */
    private RuleTreeNode getCoordinatedSubcomponent(RuleTreeNode prevTreeNode, RuleTreeNode subTreeNode) {
        
    	RuleTreeNode prevSubTreeNode = null;
    	if (prevTreeNode == null || subTreeNode == null) {
            return prevSubTreeNode;
        }
        
    	String apID = subTreeNode.getAPId();
        if (apID == null) {
            return null;
        }

        List<RuleTreeNode> childList = prevTreeNode.getChildrenLinks();
        if (childList != null) {
            for (RuleTreeNode childNode : childList) {
                if (apID.equals(childNode.getAPId())) {
                    prevSubTreeNode = childNode;
                    break;
                }
            }
        }
        return prevSubTreeNode;
    }	
    
    protected ImplementedTopLevelProductDetails createImplTopLevel(NegotiatedProduct negProd, ProductConfigurationActivity activity) {
        ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance()
                .getProductNegotiationContextFromActivity(activity);
        return createImplTopLevel(negProd, prodConfCtx);
    }    
}
