/*
 * Gathers one product's view objects, meaning the main ProductView plus its components, price
 * plans, charge codes and deposits, and serves them through the product, cross-discount and item
 * interfaces. Callers fill the per-AP-ID maps with the put methods, then call the
 * build...ByDominantMap methods to group each kind under its dominant AP ID. Each builder runs
 * only while its grouped map is empty, so items put after a build never appear in that grouping.
 * Many interface methods delegate to the wrapped ProductView, so setProduct must come first. Child
 * lists and charge infos are computed lazily and cached until they are reset or reloaded.
 */
package mellano.oms.customerview;

import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.AttributeInstance;
import mellano.oms.apcore.ObtainApChargeInfos;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.npc.ExProductIfc;
import mellano.oms.npc.ItemIfc;
import mellano.oms.npc.NPCManager;
import mellano.oms.npc.PricePlanIfc;
import mellano.oms.npc.ProductIfc;
import mellano.oms.oem.OmOrder;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.DescriptiveDiscount;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import com.mellano.ordering.rules.AllDiscounts;
import com.mellano.ordering.rules.CrossDiscountRulesItemIfc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The object acts as its own main item: getMainItem returns this, and main-component data such as
 * catalog ID, attributes and the offer relation is read from the component stored under the
 * product's own AP ID.
 */
public class ProductAndComponentsView implements ExProductIfc, CrossDiscountRulesItemIfc
{
    private ProductView product;
    /**
     * Holds the main component under the product's AP ID next to the other components;
     * getCatalogID, getAttribute, getAttributes and getRelationToOffer throw NullPointerException
     * if that entry is absent.
     */
    private Map<String, ComponentView> componentsByApID = new HashMap<String, ComponentView>();
    /**
     * Filled once by buildComponentByDominantMap; getChildren returns null for an AP ID that
     * dominates no component.
     */
    private Map<String, List<ComponentView>> componentsByDominantAPID = new HashMap<String, List<ComponentView>>();
    private Map<String, PricePlanView> pricePlansByApId = new HashMap<String, PricePlanView>();
	/**
	 * Price plans held apart from pricePlansByApId; getAllPricePlans(status), getAllChildren and
	 * getAllDiscounts append them without any status or removal check.
	 */
	private List<PricePlanView> pricePlansToAdd = new ArrayList<PricePlanView>();
    private Map<String, List<PricePlanView>> pricePlansByDominantApId = new HashMap<String, List<PricePlanView>>();
    private Map<String, ChargeCodeView> chargeCodesByApId = new HashMap<String, ChargeCodeView>();
    private Map<String, List<ChargeCodeView>> chargeCodesByDominantApId = new HashMap<String, List<ChargeCodeView>>();
    private Map<String, DepositView> depositsByApId = new HashMap<String, DepositView>();
    private Map<String, List<DepositView>> depositsByDominantApId = new HashMap<String, List<DepositView>>();
    private List<ProductView> sortedProductVersionsIncludingFuture = new ArrayList<ProductView>();
    
    //oae cache
    protected MlCustomer customer = null;
    private TotalCharges productTotalCharges;
    private List<DescriptiveDiscount> descriptiveDiscount;
	/**
	 * A null value means the children have not been split yet; initActiveAndRemovedChildren fills
	 * this list and allRemovedChildren together, and nullActiveAndRemovedChildren resets both.
	 */
	private List<ItemViewBase> allActiveChildren = null;
    private List<ItemViewBase> allRemovedChildren = null;
	// end of cache
    private ApItem apItem = null;
    private boolean inCurrentOrder=false;
    
    
	/* version lists by AP ID */
    private Map<String, List<ComponentView>> allComponents = new HashMap<String, List<ComponentView>>();
    private Map<String, List<PricePlanView>> allPricePlans = new HashMap<String, List<PricePlanView>>();
    /**
     * Charge infos grouped by their dominant AP ID; stays null until initChargeInfos runs.
     */
    public Map<String, List<ApChargeInfo>> apChargeInfosByItemID;
    
    public Map<String, List<ComponentView>> getComponentsByDominantAPID() {
		return componentsByDominantAPID;
	}

	public Map<String, List<ComponentView>> getAllComponents() {
		return allComponents;
	}

	public void setAllComponents(Map<String, List<ComponentView>> allComponents) {
		this.allComponents = allComponents;
	}

    public Map<String, List<PricePlanView>> getAllPPs() {
		return allPricePlans;
	}

	public void setAllPricePlans(Map<String, List<PricePlanView>> allPricePlans) {
		this.allPricePlans = allPricePlans;
	}

	public ProductView getProduct() {
        return product;
    }

    /**
     * Most delegating methods dereference product, so they throw NullPointerException until this
     * has been called.
     */
    public void setProduct(ProductView product) {
        this.product = product;
    }

    /**
     * A later component with the same AP ID replaces the earlier one; the grouped map is not
     * touched, so components put after buildComponentByDominantMap stay out of it.
     */
    public void putComponent(ComponentView cmp){
    	componentsByApID.put(cmp.getApID(),cmp);
    }

    public ComponentView getComponent(String apID){
    	return componentsByApID.get(apID);
    }
    
    public Map<String, ComponentView> getComponentsByApID() {
		return componentsByApID;
	}

	public List<ComponentView> getChildren(String apID){
    	return componentsByDominantAPID.get(apID);
    }
	
    public void putPricePlan(PricePlanView ppv) {
    	pricePlansByApId.put(ppv.getApID(),ppv);
    }
    
    public Map<String, PricePlanView> getPricePlansByApId() {
		return pricePlansByApId;
	}
    
    public void addPricePlansToAdd(PricePlanView ppv) {
    	pricePlansToAdd.add(ppv);
    }
    
    public List<PricePlanView> getPricePlansToAdd() {
    	return pricePlansToAdd;
    }
    
    //create the 'Map' that holds the components by their dominante_APID
    public void buildComponentByDominantMap() {
    	if(componentsByDominantAPID.isEmpty()){
    		for(ComponentView component:componentsByApID.values()){
    			String dominant = component.getDominantApID();
    			List<ComponentView> componentList = componentsByDominantAPID.get(dominant);
    			if(componentList == null){
    				componentList = new ArrayList<ComponentView>();
    				componentsByDominantAPID.put(dominant, componentList);
    			}
    			componentList.add(component);
    		}
    	}
    }
    
    //create the 'Map' that holds the Priceplans by their dominante_APID
    public void buildPricePlanByDominantMap() {
    	if(pricePlansByDominantApId.isEmpty()){
    		for(PricePlanView pricePlan:pricePlansByApId.values()){
    			String dominant = pricePlan.getDominantApID();
    			List<PricePlanView> pricePlanList = pricePlansByDominantApId.get(dominant);
    			if(pricePlanList == null){
    				pricePlanList = new ArrayList<PricePlanView>();
    				pricePlansByDominantApId.put(dominant, pricePlanList);
    			}
    			pricePlanList.add(pricePlan);
    		}
    	}
    }
    
    //create the 'Map' that holds the ChargeCodes by their dominante_APID
    public void buildChargeCodeByDominantMap() {
    	if(chargeCodesByDominantApId.isEmpty()){
    		for(ChargeCodeView ccv:chargeCodesByApId.values()){
    			String dominant = ccv.getDominantApID();
    			List<ChargeCodeView> ccvList = chargeCodesByDominantApId.get(dominant);
    			if(ccvList == null){
    				ccvList = new ArrayList<ChargeCodeView>();
    				chargeCodesByDominantApId.put(dominant, ccvList);
    			}
    			ccvList.add(ccv);
    		}
    	}
    }
    
    /**
     * Same once-only grouping, applied to depositsByApId.
     */
    public void buildDepositByDominantMap() {
    	if(depositsByDominantApId.isEmpty()) {
    		for(DepositView dv:depositsByApId.values()){
    			String dominant = dv.getDominantApID();
    			List<DepositView> dvList = depositsByDominantApId.get(dominant);
    			if(dvList == null){
    				dvList = new ArrayList<DepositView>();
    				depositsByDominantApId.put(dominant, dvList);
    			}
    			dvList.add(dv);
    		}
    	}
    }
    
    /* This method creates new component views for the subGrouping data.
     * Group components get a view of their own; other subgrouping components
     * are re-attached to their subgrouping parent.
     */
    public void createViewsForSubGroupComponents(){
    	// The loop puts new views into componentsByApID, so it walks a copy; iterating the live
    	// values would throw ConcurrentModificationException. Views created here are not
    	// revisited, and their sub-grouping data is null anyway.
    	List<ComponentView> allComponents = new ArrayList<ComponentView>();
    	allComponents.addAll(componentsByApID.values());
    	for(ComponentView component:allComponents){
    		Map<String,SubGroupingDataView> subGroupingMap = component.getSubGroupingData();
    		if(subGroupingMap != null){
    			for(SubGroupingDataView subGroupComponent:subGroupingMap.values()){
    			if(subGroupComponent.isGroupComponent()){
		    		ComponentView currentComp = (ComponentView) Factory.CreateAnon(ComponentView.class);
		    		
		    		currentComp.setApID(subGroupComponent.getApID());
		    		currentComp.setCatalogID(subGroupComponent.getCid());		  
		    		currentComp.setDominantApID(subGroupComponent.getParentApID());
		    		currentComp.setRelationID(subGroupComponent.getRelationID());
		    		// Integer.parseInt throws NumberFormatException when the relation version text
		    		// is null or not a decimal integer, which aborts the whole pass.
		    		currentComp.setRelationVersion(Integer.parseInt(subGroupComponent.getRelationVer()));
		    		currentComp.setProductAndComponentsView(this);
		    		currentComp.setItemStatus(subGroupComponent.getItemStatus());
		    		currentComp.setAttributesMap(null);
		    		// The group view inherits its main item ID from the component whose
		    		// sub-grouping data produced it, not from the sub-grouping entry.
		    		currentComp.setMainItemID(component.getMainItemID());
		    		currentComp.setApVersionID(subGroupComponent.getApVer());
		    		currentComp.setVersionState(subGroupComponent.getVersionState());
		    		currentComp.setOrderActionID(subGroupComponent.getOrderActionID());
		    		currentComp.setMovedFrom(subGroupComponent.getMovedFrom());

		    		// really default values
		    		currentComp.setPcVersion(-2147483647);
		    		currentComp.setApVersionID(subGroupComponent.getApVer());
		    		currentComp.setChargeInfos(null);
		    		currentComp.setLastModifierId_(null);
		    		currentComp.setPresentationGroup(null);
		    		currentComp.setSubGroupingData(null);
		    		currentComp.setServiceID(null);
		    		currentComp.setStartDate(null);

		    		// Any component already stored under this AP ID is replaced by the new group
		    		// view.
		    		componentsByApID.put(subGroupComponent.getApID(), currentComp);
    			
    			}else{
    				// Non-group entries only move components that are already present to their
    				// sub-grouping parent; AP IDs not in the map are skipped.
    				ComponentView subComponent = componentsByApID.get(subGroupComponent.getApID());
    				if(subComponent != null) {
		    			String parentAPID = subGroupComponent.getParentApID();
		    			subComponent.setDominantApID(parentAPID);
        			}
    			}
    			
    		}
    		
    	   }
    	}

    }
    
    // CrossDiscountRulesItemIfc
    public String getOrderActionID() {
        // Cross-discount identity fields come straight from the wrapped product.
        return product.getOrderActionID();
    }
    
    //CrossDiscountRulesItemIfc
	public String getAPId() {
		return product.getAPId();
	}

    //CrossDiscountRulesItemIfc
	public Relation getRootRelationVal() {
		// For cross-discount rules the root relation is the relation to the offer and the previous
		// relation is the relation to the parent.
		return getRelationToOffer();
	}

	//CrossDiscountRulesItemIfc
	public Relation getPreviousRelationVal() {
		return getRelationToParent();
	}



	//CrossDiscountRulesItemIfc
	public CrossDiscountRulesItemIfc createNewDiscount(Relation relationToAdd) {
		return product.createNewDiscount(relationToAdd);
	}

	//ExProductIfc
	public ListSet getSubordinates(List iRelationTypes, List iRoles, List iItemTypes, Boolean iException, APStatusTP.APStatus iStatus) {
		return product.getSubordinates(iRelationTypes,iRoles,iItemTypes,iException,iStatus);
	}
	
	//ExProductIfc
	public List getAllPricePlans(APStatusTP.APStatus iStatus) {
        // A null status keeps every plan. Otherwise a plan is kept if its status equals the
        // request, or if the request is AC and the plan's status is in NPCManager's active set.
        // Example: a request for AC keeps a plan whose non-AC status is active; a request for any
        // other status drops an AC plan.
        List list = new ArrayList();
        for (PricePlanView ppView : pricePlansByApId.values()) {
            if ( iStatus != null && iStatus != ppView.getItemStatus() &&
                 (iStatus != APStatusTP.AC || !NPCManager.getActiveStatuses().contains(ppView.getItemStatus())))
            {
                continue;
            }
            list.add(ppView);
        }
        // Plans waiting to be added are appended after the filtered ones, whatever their status.
        list.addAll(pricePlansToAdd);
        return list;
    }

	//ExProductIfc 
	public PcCatalogItem getCatalogItem() {
		// getRelationToParent must not return null here. If the relation has no child item, the
		// product definition found by catalog ID and PC version supplies its main component's
		// item; null comes back when no definition is found.
		PcCatalogItem catItem = getRelationToParent().getCHILDVal();
		// fall back to the main component of the product definition
		if(catItem == null) {
			PcProductDefinition prodDef = (PcProductDefinition)PcProductDefinition.getCatalogItemByCidAndVersion(product.getCatalogID(), product.getPcVersion());
			if(prodDef != null) {
				catItem = prodDef.getRelationToMainComponent().getCHILDVal();
			}
		}
		return catItem;
	}

	//ExProductIfc
	public void changeItemStatusToBeActive() {
	}

	//ExProductIfc
	public void removeItemInContext() {
	}

	//ExProductIfc
	public boolean isRelevantForCurrentOA() {
		return true;
	}

	//ExProductIfc
	public boolean isWritable() {
		return product.isWritable();
	}

	//ExProductIfc
	public boolean isCreatedAnonymous() {
		return false;
	}

	//ExProductIfc
	public OrderAction createOrderAction(OmOrder iOrder, Date iCreationDate) {
        // Builds a fresh OrderAction from product data and is not stored on this object.
        OrderAction dynOA = new OrderAction();
        
        //required fields
        dynOA.setorderActionType(this.getOaType().getCode());
        
        dynOA.setID(product.getOrderActionID());
        
        dynOA.setapID(this.getAPId());
        
        dynOA.setcustomerID(product.getCustomerID());

        // Without a creation date, the current DateTime value becomes the service required date.
        if (iCreationDate != null)
        {
        	dynOA.setserviceRequiredDateAsDate(iCreationDate);
        }
        else
        {
			dynOA.setserviceRequiredDateAsDate(DateTime.getDate());
        }
        

        
        //optional fields
        if (iOrder != null)
		{
            dynOA.setorderID(iOrder.getOrderUnitIdVal());
            dynOA.setsalesChannel(iOrder.getSalesChannelVal());
            dynOA.setorderMode(iOrder.getOrderModeVal().getCode());
		}
        else
        {
			IlSession session = IlSession.getSession();
        	dynOA.setsalesChannel(session.getSalesChannel());
        }
     
		
		return dynOA;
		
	}

	//ExProductIfc
	public String getSubscriberID() {
		return product.getSubscriberID();
	}

	//ExProductIfc
	public ActionTypeTP.ActionType getOaType() {
		return product.getActionType();
	}

	public void setMlCustomer(MlCustomer cust) {
		customer = cust;
	}

	//ExProductIfc
	public MlCustomer getMlCustomer() {
		// Looked up once and cached; setMlCustomer can preset the value, and a null lookup result
		// is retried on the next call.
		if(customer == null)
		{
			String custID = product.getCustomerID();
			String rootCustID = product.getRootCustomerID();
			// The customer ID must be non-null because equals is called on it; a root ID equal to
			// the customer ID is passed as null.
			if(custID.equals(rootCustID))
			{
				rootCustID = null;
			}
			customer = MlCustomer.GetCustomerByIDs(custID, rootCustID,null,null);
		}
		
		return customer;
	}

	//ExProductIfc
	public Relation getRelationToOffer() {
		// Depends on a main component stored under the product's AP ID; if it is missing, this
		// throws NullPointerException.
		return Relation.getRelationByKey(getComponent(product.getApID()).getRelationID());
	}
	
	//ExProductIfc

	public List<ApItem> getAffectingGLPS() {
		return Collections.EMPTY_LIST;
	}

	//ExProductIfc
	public RuleAuxMethodsInterface getInstanceForRules()
	{
		return null;
	}
	
	//ItemIfc , FlatConfigDataContainer
	public boolean isInitializeAttributeDisplayView()
	{
		return true;
	}
	
	//ExProductIfc
	public void setProductTotalCharges(TotalCharges productTotalCharges)
	{
		this.productTotalCharges = productTotalCharges;
	}
	
	//ExProductIfc
	public TotalCharges getProductTotalCharges()
	{
		return productTotalCharges;
	}
	
	//ExProductIfc
	public void setDescriptiveDiscount(List<DescriptiveDiscount> descriptiveDiscount)
	{
		this.descriptiveDiscount = descriptiveDiscount;
	}
	
	//ExProductIfc
	public List<DescriptiveDiscount> getDescriptiveDiscount()
	{
		return descriptiveDiscount;
	}
	
    //ExProductIfc;
	public String getTopLevelCatalogID()
	{
		return product.getCatalogID();
	}
	
	/**
	 * Call after changing any item map so the next getAllChildren or getAllRemovedChildren
	 * rebuilds both lists from current contents.
	 */
	public void nullActiveAndRemovedChildren()
    {
        allActiveChildren = null;
        allRemovedChildren = null;
    }

    /**
     * Splits every component, price plan, charge code and deposit into active or removed by
     * isRemoved; pricePlansToAdd is not part of either list.
     */
    private void initActiveAndRemovedChildren()
    {
        allActiveChildren = new ArrayList<ItemViewBase>();
        allRemovedChildren = new ArrayList<ItemViewBase>();

        // all components except the main component
        ArrayList<ComponentView> tempComponents = new ArrayList<ComponentView>();
        tempComponents.addAll(componentsByApID.values());
        // The main component is left out so the product is not listed as its own child;
        // getAllProductItems adds it back.
        tempComponents.remove(componentsByApID.get(product.getAPId()));
        processItemListByStatus(tempComponents);
        processItemListByStatus(pricePlansByApId.values());
        processItemListByStatus(chargeCodesByApId.values());
        processItemListByStatus(depositsByApId.values());
    }

    private void processItemListByStatus(Collection<? extends ItemViewBase> items)
    {
        for (ItemViewBase item : items)
        {
            if (item.isRemoved())
            {
                allRemovedChildren.add(item);
            }
            else
            {
                allActiveChildren.add(item);
            }
        }
    }

    //ExProductIfc
	public List<ItemIfc> getAllChildren()
	{
	    // Each call returns a new list, active children followed by pricePlansToAdd, so callers
	    // can add to it without changing the cache.
	    if (allActiveChildren == null)
        {
            initActiveAndRemovedChildren();
        }

	    List l = new ArrayList(allActiveChildren);
	    l.addAll(pricePlansToAdd);
		return l;
	}
	
	//ExProductIfc
	public List getAllRemovedChildren()
    {
        // Unlike getAllChildren, this returns the cached list itself, so changes by the caller
        // alter the cache.
        if (allRemovedChildren == null)
        {
            initActiveAndRemovedChildren();
        }

        return allRemovedChildren;
    }

	public double getDepositActualTotalAmount() {
		return product.getDepositActualTotalAmount();
	}

	public void setDepositActualTotalAmount(double depositActualTotalAmount) {
		product.setDepositActualTotalAmount(depositActualTotalAmount);
	}

	public double getDepositOriginalTotalAmount() {
		return product.getDepositOriginalTotalAmount();
	}

	public void setDepositOriginalTotalAmount(double depositOriginalTotalAmount) {
		product.setDepositOriginalTotalAmount(depositOriginalTotalAmount);
	}

	public ItemActionTP.ItemAction calculateAction4ChargeEvents() {
		return null;
	}

	public boolean isChangeConfigurationSupported() {
		return false;
	}

	public Address getInstallationAddress() {
		// A null address ID returns null without a lookup.
		String addressID = getProduct().getInstallationAddressId();
		Address address = null;
		if(addressID != null) {
			address = Address.getAddressById(addressID);
		}
        return address;
	}

	public int getBulkQuantity() {
		return 1;
	}

	public boolean isDeposit() {
		return false;
	}

	public List<ItemIfc> getItemChildren() {
		return product.getItemChildren();
	}
    
    //ItemIfc
  	public ApItem getApItem(){
  		return apItem;
  	}

  	public void setApItem(ApItem apItem){
  		this.apItem = apItem;
  	}

	public List<ChargeInfo> getItemChargeInfos() {
		return product.getItemChargeInfos();
	}
    //ItemIfc
	public void setChargeInfos(List<ChargeInfo> chargeInfos) {
		product.setChargeInfos(chargeInfos);
	}

	public void addChargeInfo(ChargeInfo ci) {
		product.addChargeInfo(ci);
	}

	public ItemIfc getParentItem() {
		return product.getParentItem();
	}

	public List<ItemIfc> getItemRemovedChildren() {
		return Collections.EMPTY_LIST;
	}

	public boolean isItemExist() {
		return true;
	}

	public boolean isLogicallyNewItemInOA() {
		// Newness in the order action is taken from the product's first-version flag.
		return isFirstVersion();
	}
    
    public boolean isAlreadyCeasedPreviously() {
        return false;
    }
    
	public  boolean isPricePlan() {
		return false;
	}
	
	public boolean isComponent() {
		return true;
	}
	public boolean isRemoved() {
		return false;
	}

	public boolean isMarkedForRemovalByReplaceOffer() {
		return false;
	}

	public boolean isAllowAddChargeCodeToComponentSuspened() {
		return product.isAllowAddChargeCodeToComponentSuspened();
	}

	public Boolean isFirstVersion() {
		return product.isFirstVersion();
	}

	public List<Relation> getRelevantRelations(List<ChargeEventTP.ChargeEvent> iEventTypes, List<CatalogItemTypeTP.CatalogItemType> iCatalogItemTypes) {
		return Collections.EMPTY_LIST;
	}

	public boolean isChargeCode() {
		return false;
	}
	
	public Relation getRelationToParent(){
		return product.getRelationToParent();
	}
	
	//ItemIfc
	public APStateTP.APState getVersionState() {
		return product.getVersionState();
	}

	public ProductIfc getMainItem() {
		return this;
	}
	
	/**
	 * isRelevantForDepositQuote() - Indicates whether this AP item is relevant for deposit quote.
	 * 
	 * @return Boolean indicating whether the AP Item is relevant for deposit quote.
	 */
	public boolean isRelevantForDepositQuote() {
		return product.isRelevantForDepositQuote();
	}

	public List<? extends AttributeInstance> getAttributes() {
		// Attributes are read from the main component, the one stored under the product's AP ID.
		return componentsByApID.get(product.getAPId()).getAttributes();
	}
	
	public boolean isInCurrentOrder() {
		return inCurrentOrder;
	}

	public void setInCurrentOrder(boolean inCurrentOrder) {
		this.inCurrentOrder = inCurrentOrder;
	}
	
	public String getCatalogID() {
		ComponentView mainCmp = componentsByApID.get(product.getAPId());
		return mainCmp.getCatalogID();
	}
	
	public String getAttribute(String iPCatAttName) {
		ComponentView mainCmp = componentsByApID.get(product.getAPId());
		return mainCmp.getAttribute(iPCatAttName);
	}

	//ProductIfc
	public List<ItemIfc> getAllProductItems() {
		// Adding the main component to the returned list leaves the cache unchanged, because
		// getAllChildren returns a fresh list; the main component ends up last.
		List<ItemIfc> l = getAllChildren();
		
		//add main component to list
		l.add(getComponent(getAPId()) );
		return l;
	}

	//ProductIfc
	public APStatusTP.APStatus getItemStatus() {
		return product.getItemStatus();
	}
	public boolean isActiveStatus(APStatusTP.APStatus iStatus) {
		return product.isActiveStatus(iStatus);		
	}
	
    public boolean isMain(){
    	return false;
    }
    
    /**
	 * getItemBillingCharges.
	 * 
	 * @param item
	 *            - relevant item
	 * @return - the charges relevant to the entered item that are used within the billing
	 *         module.
	 */
    public List<ApChargeInfo> getItemBillingCharges(ItemIfc item)
	{
    	// Charge infos load lazily, only when the map is still null and the ApItem exists with its
    	// subtree created. The lookup runs only if the given item has an ApItem, and every miss
    	// yields an immutable empty list.
    	List<ApChargeInfo> list = null;
    	if(apChargeInfosByItemID == null && getApItem() != null && getApItem().getSubTreeCreatedVal())
    	{
    		initChargeInfos();
    	}
    	if(apChargeInfosByItemID != null && item.getApItem() != null)
    	{
    		// Entries are keyed by dominant AP ID, so this returns the charge infos whose dominant
    		// AP ID equals the item's AP ID.
    		list =  apChargeInfosByItemID.get(item.getAPId());
    	}
    	if (list == null)
    	{
    		list = Collections.EMPTY_LIST;
    	}
		return list;
	
	}
    
    //ProductIfc
    public void initChargeInfos(){
		// Requires setApItem first. Each call replaces the whole map with freshly fetched charge
		// infos for the main ApItem, with obtainAll set to false.
		ObtainApChargeInfos obtainApChargeInfos = new ObtainApChargeInfos();
		obtainApChargeInfos.setMainItem(getApItem());
		obtainApChargeInfos.setObtainAll(false);
		obtainApChargeInfos.execute();
		apChargeInfosByItemID = new HashMap<String, List<ApChargeInfo>>();
		for(ApChargeInfo apCharge: obtainApChargeInfos.getChargeInfos()){
			// Only charge infos for which ApVersion.before against the main ApItem returns zero or
			// less are kept; the rest are dropped before grouping.
			if(ApVersion.before(apCharge, getApItem())<=0) {
				String apID = apCharge.getDominantApId();
				List<ApChargeInfo> list = apChargeInfosByItemID.get(apID);
				if(list == null){
					list = new ArrayList<ApChargeInfo> ();
					apChargeInfosByItemID.put(apID, list);
				}
				list.add(apCharge);
			}
		}
	}
    
    /**
     * Any version state other than OR gives false. For components and price plans, more than one
     * recorded version of the AP ID also gives false. A missing or single-entry list, or any other
     * item kind in state OR, gives true. Example: an OR price plan with two entries in
     * allPricePlans returns false.
     */
    boolean isFirstVersion(ItemViewBase itemView) {
    	if(itemView.getVersionState() != APStateTP.OR) {
    		return false;
    	}

		List list;
		if (itemView.isComponent()) {
			list = allComponents.get(itemView.getAPId());
		}
		else if (itemView.isPricePlan()) {
			list = allPricePlans.get(itemView.getAPId());
		}
		else {
			return true;
		}
    	if ( (list != null) && list.size()>1 ) {
    		return false;
    	}

    	return true;
    }


	public Map<String, List<PricePlanView>> getPricePlansByDominantApId() {
		return pricePlansByDominantApId;
	}

	public List<PricePlanView> getPricePlansByDominantApID(String dominantApID) {
		return pricePlansByDominantApId.get(dominantApID);
	}

	public void putChargeCode(ChargeCodeView ccv) {
		chargeCodesByApId.put(ccv.getApID(), ccv);	
	}
	
	public ChargeCodeView getChargeCode(String apID) {
		return chargeCodesByApId.get(apID);
	}
	
	public Map<String, ChargeCodeView> getChargeCodesByApId() {
		return chargeCodesByApId;
	}

	public void putDeposit(DepositView dv) {
		depositsByApId.put(dv.getApID(), dv);
	}

	public DepositView getDespoit(String depositApID) {
		return depositsByApId.get(depositApID);
	}

	public Map<String, DepositView> getDepositsByApId() {
		return depositsByApId;
	}

	public Map<String, List<DepositView>> getDepositsByDominantApId() {
		return depositsByDominantApId;
	}

	public List<DepositView> getDepositsByDominantApID(String dominantApID) {
		return depositsByDominantApId.get(dominantApID);
	}

	public Map<String, List<ChargeCodeView>> getChargeCodesByDominantApId() {
		return chargeCodesByDominantApId;
	}

	public List<ChargeCodeView> getChargeCodesByDominantApId(String dominantApID) {
		return chargeCodesByDominantApId.get(dominantApID);
	}
	
	public List<PricePlanView> getChargeCodeByApID(String apID) {
		return pricePlansByDominantApId.get(apID);
	}

	public void markQuoteDone()
    {
    }

	public String getOfferCatalogID() {
		return product.getOfferCatalogID();
	}

	public String getOrderID() {
		return product.getOrderID();
	}

	/**
	 * Only cross-product discount plans are collected: stored plans go to the removed or existing
	 * list by isRemoved, and every matching plan in pricePlansToAdd goes to the new list.
	 */
	public void getAllDiscounts(AllDiscounts oAllDiscounts) {
		for(PricePlanView pp: pricePlansByApId.values()) {
			if(pp.isCrossProductDiscount()) {
				if(pp.isRemoved()) {
					oAllDiscounts.getRemovedDiscountList().add(pp);
				}
				else {
					oAllDiscounts.getExistingDiscountList().add(pp);
				}
			}
		}
		
		for(PricePlanView pp: pricePlansToAdd) {
			if(pp.isCrossProductDiscount()) {
				oAllDiscounts.getNewDiscountList().add(pp);
			}
		}
	}

	/**
	 * Unlike the status overload, this returns only the plans in pricePlansByApId, unfiltered and
	 * without pricePlansToAdd.
	 */
	public List<PricePlanIfc> getAllPricePlans() {
		ArrayList <PricePlanIfc> allPPs = new ArrayList<PricePlanIfc>();
		allPPs.addAll(pricePlansByApId.values());
		return allPPs;
	}

	public String getLineOfBusiness() {
		return product.getLineOfBusiness();
	}

	public String getServiceID() {
		return product.getServiceID();
	}

	public List<ProductView> getSortedProductVersionsIncludingFuture() {
		return sortedProductVersionsIncludingFuture;
	}

	public void setSortedProductVersionsIncludingFuture(List<ProductView> sortedProductVersionsIncludingFuture) {
		this.sortedProductVersionsIncludingFuture = sortedProductVersionsIncludingFuture;
	}

	public String getVersionId() {
		return product.getVersionId();
	}
	
	public String getInstallationAddressID(){
		return this.getProduct().getInstallationAddressId();
	}

	public String getTemporaryID() {
		// The AP ID doubles as the temporary ID.
		return this.getAPId();
	}

	public String getOffersAPID() {
		return this.getProduct().getOfferApID();
	}
}
