package mellano.oms.customerview;

import mellano.core.mapping.Mappable;
import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.npc.ItemIfc;
import mellano.oms.npc.NPCManager;
import mellano.oms.npc.NPCUtils;
import mellano.oms.npc.ProductIfc;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.osmediation.Address;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;

import com.mellano.ordering.rules.CrossDiscountRulesItemIfc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Base for the item views of a product view, such as components and price plans. Persistent
 * attributes are abstract accessors; the owning product view and the charge info list are plain
 * fields set at run time.
 */
public abstract class ItemViewBase implements Persistent, NonTransactional, Mappable, AbstractBusinessObject, ItemIfc, CrossDiscountRulesItemIfc
{
    /**
     * Names the attribute used as primary key; it matches getObjName below.
     */
    public static final String atch$ItemViewBase$PrimaryKey = "ObjName";
    
    /**
     * generated abstract getter, setter
     */
    public abstract java.lang.String getObjName();
    public abstract void setObjName(java.lang.String objName)  throws ReadOnlyAttributeException;

    /**
    * get, set the state of the item version
    */
    public abstract APStateTP.APState getVersionState();
    public abstract void setVersionState(APStateTP.APState versionState);

    /**
    * get, set the id of the account product
    */
    public abstract String getApID();
    public abstract void setApID(String apID);


    /**
    * get, set the id of the catalog item
    */
    public abstract String getCatalogID();
    public abstract void setCatalogID(String catalogID);

    /**
    * get, set the version of the product catalog
    */
    public abstract int getPcVersion();
    public abstract void setPcVersion(int pcVersion);


    /**
    * get, set the id of the relation
    */
    public abstract String getRelationID();
    public abstract void setRelationID(String relationID);

    /**
    * get, set the status of the item
    */
	public abstract APStatusTP.APStatus getItemStatus();
	public abstract void setItemStatus(APStatusTP.APStatus itemStatus) ;

    /**
    * get, set the original id saved in case of move operation
    */
    public abstract String getMovedFrom();
    public abstract void setMovedFrom(String movedFrom);

    /**
    * get, set the oa id of the item
    */
    public abstract String getOrderActionID();
    public abstract void setOrderActionID(String orderActionID);

    
    public String getAPId()
    {
        return getApID();
    }
    
    /**
     * Owning product view. Most methods below dereference it, so set it before they are used.
     */
    protected ProductAndComponentsView pv;
    /**
     * Null until getItemChargeInfos or setChargeInfos fills it.
     */
    protected List<ChargeInfo> chargeInfos;
    
    public ProductAndComponentsView getProductAndComponentsView()
    {
        return this.pv;
    }

    public void setProductAndComponentsView(ProductAndComponentsView pv)
    {
        this.pv=pv;
    }    
    
	// return true if the given iStatus is active status
	public boolean isActiveStatus(APStatusTP.APStatus iStatus)
	{
		// The requested statuses are fetched again on every call. A status counts as active only
		// if it is the same instance as one of them.
		List<APStatusTP.APStatus> requestedStatuses = new ArrayList<APStatusTP.APStatus>();
		ApVersion.getRequestedStatuses(requestedStatuses);
		
		for(APStatusTP.APStatus st : requestedStatuses){
			if(iStatus == st)
				return true;
		}
		return false;
    }

    /**
     * return true if this item is relevant for the deposit quote:
     * 1. the subscription has no created sub tree
     * 2. first version of the item, introduced in the main item's OA and not moved
     * 3. Change Ownership OA
     * 4. Reestablish OA
     */
    public boolean isRelevantForDepositQuote()
    {
        boolean retVal = false;
        // Items of a product whose sub tree is not created are always relevant, before any version
        // or order action check.
        if(!getProductAndComponentsView().getProduct().isSubTreeCreated()){
            // subscription without catalog item. Leave as is
            return true;
        }
        // && binds tighter than ||, so the first four checks must all hold together, while a
        // Change Ownership or Reestablish main item makes any item relevant on its own. For
        // example, a moved item (movedFrom set) is still relevant in a Reestablish order action.
        if (	getVersionState() == APStateTP.OR &&  
                getOrderActionID() != null && getOrderActionID().equals(getMainItem().getOrderActionID()) &&                
                this.isFirstVersion() && getMovedFrom() == null ||            	
            	OaNameGroup.getInstance().isChangeOwnershipOA(getMainItem().getOaType()) ||
            	OaNameGroup.getInstance().isReestablishOA(getMainItem().getOaType())           	
            )
        {        	
            retVal = true ;
        }       
        return retVal;
    }


    /**
     * The product view itself serves as the main item; this is null when no view is set.
     */
    public ProductIfc getMainItem()
    {
        // This method returns the failback.
        return pv;
    }

    /**
    * get, set the main item id
    */
    public abstract String getMainItemID();
    public abstract void setMainItemID(String mainItemID);

    
    /**
     * get, set the id of the dominant parent
     */
    public abstract String getDominantApID();
    public abstract void setDominantApID(String dominantApID);



    /**
     * get the root item
     */
    public ComponentView getMainNode()
    {
        if (getMainItem() == null){
            return null;
        }

        // The root component is the one whose ApID equals the main item's ApID.
        return pv.getComponent(getMainItem().getAPId());
    }


    /**
    * get the dominant parent
    */
    public ComponentView getParentComponent()
    {
        return pv.getComponent(this.getDominantApID());
    }

    /**
    * get relation to parent
    */
    public Relation getRelationToParent()
    {
        if (getMainItem() == null){
            return null;
        }

        // get the main item relation
        Relation rootRelation = Relation.getRelationByRidAndVid (getMainNode().getRelationID(),
                getMainNode().getRelationVersion());

        // The main item's relation to parent comes from the product definition that is the root
        // relation's child. Any other item's relation comes from its own relation id and version.
        Relation relationToParent;

        // treat the main item as a special case, that the relation to parent is in
        // cathalog so we don't need to filter it.
        if (this.getApID() != null && this.getApID().equals(this.getMainItem().getAPId()))
        {
            // The cast assumes the root relation's child is a product definition.
            PcProductDefinition pcProduct = (PcProductDefinition)rootRelation.getCHILDVal();
            relationToParent = pcProduct.getRelationToMainComponent();
        }
        else{
            relationToParent =
              Relation.getRelationByRidAndVid(this.getRelationID(), this.getRelationVersion());

        }

        ComponentView parentComponent = this.getParentComponent();

        if (parentComponent != null){
            //update relation to parent to be the filtered relation
            CompositeCatalogItem parentCatalogItem = (CompositeCatalogItem)PcCatalogItem.getCatalogItemByKey(parentComponent.getCatalogID());
            RelationsParameters relsParam =
            RelationsParameters.createRelationsParameters(rootRelation, null, null);
            ListSet relationsList = parentCatalogItem.getRelevantSubRelations(relsParam);

            // The parent catalog item's filtered sub relations may not hold the raw relation. In
            // that case the filtered relation whose original equals it is returned instead; if
            // none matches, the raw relation is returned.
            if (!relationsList.contains(relationToParent)){
                for (int i=0; i<relationsList.size(); i++){
                    Relation rel = (Relation)relationsList.get(i);
                    Relation origRel = rel.getOriginalRelation();
                    if (origRel.equals(relationToParent)){
                        return rel;
                    }
                }
            }
        }

        return relationToParent;
    }

    /**
    * get the catalog item
    */
    public PcCatalogItem getCatalogItem()
    {
        PcCatalogItem catItem = null;
        // Falls back to a lookup by catalog id and catalog version when there is no relation to
        // parent or it has no child. Each getRelationToParent call repeats the whole relation
        // lookup.
        if (getRelationToParent() != null && getRelationToParent().getCHILDVal() != null) {
            catItem = getRelationToParent().getCHILDVal();
        }
        else {
            catItem = PcCatalogItem.getCatalogItemByCidAndVersion(this.getCatalogID(),this.getPcVersion());
        }
        return catItem;
    }

    /**
    * whether its services change configuration is supported
    */
    public boolean isChangeConfigurationSupported()
    {
        // false by default
        return false;
    }

    /**
    * get the service's installation address
    */
    public Address getInstallationAddress()
    {
        // get a failback answer
        return null;
    }

    /**
    * get the ApItem connected to a component view - default return null
    */
    public ApItem getApItem()
    {
        return null;
    }

    /**
    * get the charge infos
    */
    public List<ChargeInfo> getItemChargeInfos()
    {
        // create the chargInfos list if not created yet
        if (this.chargeInfos == null){
            // The list is assigned before initChargeInfos runs, because that method appends to
            // this field.
            this.chargeInfos = new ArrayList<ChargeInfo>();
            this.initChargeInfos();
        }

        return this.chargeInfos;
    }

    private void initChargeInfos()
    {
        // Billing charges come from the main item, so this needs the product view set.
        List<ApChargeInfo> existingChargeInfos = this.getMainItem().getItemBillingCharges(this);
        for (ApChargeInfo charge : existingChargeInfos){
            ChargeInfo ci = this.createChargeInfo(charge);
            this.chargeInfos.add(ci);
        }

    }

    /**
     * Override point for building a charge info from a billing charge.
     */
    protected ChargeInfo createChargeInfo(ApChargeInfo billingCharge)
    {
        return NPCUtils.getInstance().createChargeInfo(billingCharge, this);
    }

    /**
    * does this item represent a root item (Product)
    */
    public boolean isMain()
    {
        return false;
    }

    /**
    * set charge infos
    */
    public void setChargeInfos(List<ChargeInfo> chargeInfos)
    {
        this.chargeInfos = chargeInfos;
    }

    /**
    * add a charge infos
    */
    public void addChargeInfo(ChargeInfo ci)
    {
        // Appends to the existing list. Call getItemChargeInfos or setChargeInfos first so the
        // list is not null.
        this.chargeInfos.add(ci);
    }

    /**
    * get the parent item
    */
    public ItemIfc getParentItem()
    {
        return pv.getComponent(this.getDominantApID());
    }

    /**
    * get the item's relevant children
    */
    public List<ItemIfc> getItemChildren()
    {
        List tempList = null;
        List<ItemIfc> itemChildren = new ArrayList<ItemIfc>();

        // get the components children
        tempList = pv.getChildren(this.getAPId());
        if (tempList != null){
            itemChildren.addAll(tempList);
        }

        //get PP by dominant APID
        tempList = pv.getPricePlansByDominantApID(this.getAPId());
        if (tempList != null){
            itemChildren.addAll(tempList);
        }

        // get CC by current dominant id
        tempList = pv.getChargeCodesByDominantApId(this.getAPId());
        if (tempList != null){
            itemChildren.addAll(tempList);
        }

        //get deposits
        tempList = pv.getDepositsByDominantApID(this.getAPId());
        if (tempList != null){
            itemChildren.addAll(tempList);
        }


        return itemChildren;
    }

    /**
    * get the item's relevant removed children
    */
    public List<ItemIfc> getItemRemovedChildren()
    {
        // empty by default
        return Collections.EMPTY_LIST;
    }

    /**
     * is this item exists in NPC
     */
    public boolean isItemExist()
    {
        // all item's here exists
        return true;
    }

    /**
     * whether this item logically doesn't exists in NPC.
     * Read the interface description.
     * logicaly new item will be those items that are logically doesn't exists before this OA.
     */
    public boolean isLogicallyNewItemInOA()
    {
    	// New in this order action means a first version created by the product's own order
    	// action. A null order action id gives false.
    	return isFirstVersion() && this.getOrderActionID() != null && 
				this.getOrderActionID().equals(this.pv.getProduct().getOrderActionID());
    }

    /**
     * whether this item was already ceased before the current OA
     * for example the NPC item is DO and the APC item is CE or CA.
     * this mean that the item was ceased in previous OA and now we saw that fact only.
     */
    public boolean isAlreadyCeasedPreviously()
    {
        return false;
    }


    /**
    * does this item represent a price plan
    */
    public boolean isPricePlan()
    {
        // return false by default
        return false;
    }

    /**
    * does this item represent a Component
    */
    public boolean isComponent()
    {
        // return false by default
        return false;
    }

    /**
    * does this item represents a charge code
    */
    public boolean isChargeCode()
    {
        //return false by default
        return false;
    }

    /**
    * does this item status is Cease or Cancel
    */
    public boolean isRemoved()
    {
        // One check reads the item status (CE) and the other reads the version state (CA); either
        // makes the item removed.
        return (this.getItemStatus() == APStatusTP.CE || this.getVersionState() == APStateTP.CA);
    }

    /**
    * is the item relevant to the OA. Read the interface description
    */
    public boolean isRelevantForCurrentOA()
    {
        return true;
    }

    /**
    * whether the item is marked for removal by replace offer/catalog item - false by default
    */
    public boolean isMarkedForRemovalByReplaceOffer()
    {
        return false;
    }

    /**
    * does this item represents a deposit plan
    */
    public boolean isDeposit()
    {
        return false;
    }

    /**
    * whether a charge code can be added to a suspended component - false by default
    */
    public boolean isAllowAddChargeCodeToComponentSuspened()
    {
        return false;
    }

    /**
    * is this PIVersion is the first component of the Package Instance in the OA
    */
    public Boolean isFirstVersion()
    {
    	// Only versions in state OR can be first versions; among those, the product view decides.
    	if (this.getVersionState() != APStateTP.OR){
    		return false;
    	}

    	return pv.isFirstVersion(this);
    }

   /*
    * 	 Return list of relations that have 'iEvent' among its operations and for each
    *        relation/relation version catalog item has at least one catalog item version
    *        that is of one of the requested 'iCatalogItem' types. Empty by default.
    */
    public List<Relation> getRelevantRelations(List<ChargeEventTP.ChargeEvent> iEvent, List<CatalogItemTypeTP.CatalogItemType> iCatalogItem)
    {
        return Collections.EMPTY_LIST;
    }

    /*
    * get the root realtion
    */
    public Relation getRootRelationVal()
    {
        // Without a product view there is no root relation.
        if (this.pv == null){
            return null;
        }

        return this.pv.getRootRelationVal();
    }

    /**
     * this method return the relation of the previous version of this pv item.
     */
    public Relation getPreviousRelationVal()
    {
        // Returns the same relation as getRelationToParent.
        return this.getRelationToParent();
    }

    /**
     * Create a new discount item and set it as a child of this item.
     * The Relation stores the discount data.
     */
    public CrossDiscountRulesItemIfc createNewDiscount(Relation relation)
    {
        // create new Entity of the PV
        DataManager dMgr = DataManagerFactory.get();
        // The discount is a temporary PricePlanView. A data manager failure surfaces as an
        // unchecked exception carrying only its message.
        PricePlanView ppView;
        try {
            ppView = (PricePlanView) dMgr.createTemporary(PricePlanView.class);
        }
        catch (DataManagerException e) {
            throw new RuntimeException(e.getMessage());
        }

        // attach all needed data to the new discount
        ppView.setCatalogID(relation.getchildId());
        // The new discount hangs under this item as its dominant parent and shares its main item
        // and product view. It starts active, in state OR, with no ApID, billing id or move source
        // yet.
        ppView.setDominantApID(this.getApID());
        ppView.setItemStatus(APStatusTP.AC);
        ppView.setMainItemID(this.getMainItemID());
        ppView.setProductAndComponentsView(this.pv);
        ppView.setRelationID(relation.getRelationIdVal());
        ppView.setVersionState(APStateTP.OR);
        ppView.setApID(null);
        ppView.setBillingId(null);
        ppView.setMovedFrom(null);

        // add the pp to the data structures of the pv
        this.pv.addPricePlansToAdd(ppView);
        // Besides the to-add queue, the plan goes into the map keyed by this item's ApID, creating
        // that entry's list on first use. Lookups by dominant ApID on this map then see it.
        List<PricePlanView> list = (List) this.pv.getPricePlansByDominantApId().get(this.getApID());
        if (list == null){
            list = new ArrayList<PricePlanView>();
            this.pv.getPricePlansByDominantApId().put(this.getApID(),list);
        }
        list.add(ppView);

        return ppView;
    }

    public ListSet getSubordinates (List iRelationTypes, List iRoles, List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus)
    {
        // A unique list, so an item present in both sources is kept once.
        ListSet list = new UniqueList();

        // Collects the components and price plans whose dominant parent is this item.
        List<ComponentView> cmps = (List) this.pv.getComponentsByDominantAPID().get(this.getApID());
        List<PricePlanView> pps = this.pv.getPricePlansByDominantApID(this.getApID());

        // collect the children
        if (cmps != null) list.addAll(cmps);
        if (pps  != null ) list.addAll(pps);

        //filter by status
        Iterator it = list.iterator();
        while(it.hasNext()) {
            ItemViewBase view = (ItemViewBase) it.next();
            // A null iStatus keeps every item. Otherwise an exact status match is kept, and for AC
            // any status in NPCManager.getActiveStatuses() is kept too. The rest are removed in
            // place through the iterator.
            if ((iStatus != null) && iStatus != view.getItemStatus()) {
                if (iStatus != APStatusTP.AC || !NPCManager.getActiveStatuses().contains(view.getItemStatus())) {
                    it.remove();
                }                
            }
        }

        return list;
    }

    /**
    * get All the pp relevant to this item (price pan status + effective date + replaceOffer ...)
    */
    public List getAllPricePlans (APStatusTP.APStatus iStatus)
    {
        return Collections.EMPTY_LIST;
    }

    /**
    * remove the item in context (the item that the first call of removeItem() was called.
    * The same implementation for all the ItemViews.
    */
    public void removeItemInContext()
    {
        // Each status change here is followed by resetting the product view's active and removed
        // children.
        this.setItemStatus(APStatusTP.CE);
        this.pv.nullActiveAndRemovedChildren();
    }

    /**
    * change the item task to be active
    */
    public void changeItemStatusToBeActive()
    {
        this.setItemStatus(APStatusTP.AC);
        this.pv.nullActiveAndRemovedChildren();
    }

    
    public boolean isWritable() {
        // Writable only for a version in state OR created in the product view's own order action.
        return getVersionState() == APStateTP.OR && 
                getOrderActionID() != null && getOrderActionID().equals(getProductAndComponentsView().getOrderActionID());
    }
    /**
    * get, set the apVersionID
    */
    public abstract java.lang.String getApVersionID();
    public abstract void setApVersionID(java.lang.String apVersionID);

    /**
     * is this item was created anonymous (w/o catalogId)
     * Default - false
     */
    public boolean isCreatedAnonymous()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public java.lang.String getVersionId()
    {
        // ItemIfc's version id is the ApVersionID attribute.
        return getApVersionID();
    }

    /**
    * get, set the relation version
    */
    public abstract int getRelationVersion();
    public abstract void setRelationVersion(int relationVersion);
}
