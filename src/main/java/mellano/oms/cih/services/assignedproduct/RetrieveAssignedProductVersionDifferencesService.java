/*
 * Works out which catalog items and references one assigned-product version changed, and reports
 * them as an array of AssignedProductUpdatesForVersion. inputMapping loads the main ApItem from
 * the input's AP ID and version. executeImpl sets that item's context, by order action for an OR
 * version and by start date otherwise. It then walks the containment tree with getAllChangedItems,
 * filling allChangedItems and allChangedReferences. outputMapping turns each changed item into a
 * row with name, action and entity type, and each recorded reference action into an RP row. The
 * steps share mainItem and these collections, so each relies on the previous one having run first.
 */
package mellano.oms.cih.services.assignedproduct;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.cih.mapping.CihAssignedProductFilter;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType;
import mellano.oms.infra.domains.EntityTypeTP;
import mellano.oms.infra.domains.EntityTypeTP.EntityType;
import mellano.oms.infra.domains.ProductActionTP;
import mellano.oms.infra.domains.ProductActionTP.ProductAction;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductUpdatesForVersion;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductVersionDifferencesInput;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductVersionDifferencesOutput;
import com.mellano.cih.services.oms.rvt.domain.CatalogEntityTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.ProductActionRVT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RetrieveAssignedProductVersionDifferencesService extends CihStatelessServiceBase
{
    private RetrieveAssignedProductVersionDifferencesInput retrieveAssignedProductVersionDifferencesInput;
    private RetrieveAssignedProductVersionDifferencesOutput retrieveAssignedProductVersionDifferencesOutput;
    
    /**
     * Set by inputMapping and never null after it succeeds. It is the root of the traversal, and
     * its order action is the one that associations are compared against.
     */
    private ApItem mainItem;
    
    /**
     * Rebuilt by each executeImpl. Items appear in traversal order: each item before its
     * subordinates.
     */
    private List<ApItem> allChangedItems;
    /**
     * Keyed by the main item of the product on the other end of an association. Each list keeps
     * actions in the order found and can hold repeats, or both RM and AD for one product.
     */
    private Map<ApItem,List<ProductAction>> allChangedReferences;
    /**
     * Chosen in executeImpl from the main item's version state. getAllChangedItems reads it to
     * decide whether an item counts as changed by start date or by order action.
     */
    boolean isAssigned; // true assigned, false ordered
    

    public void setRetrieveAssignedProductVersionDifferencesInput(RetrieveAssignedProductVersionDifferencesInput retrieveAssignedProductVersionDifferencesInput)
    {
        this.retrieveAssignedProductVersionDifferencesInput = retrieveAssignedProductVersionDifferencesInput;
    }

    public RetrieveAssignedProductVersionDifferencesOutput getRetrieveAssignedProductVersionDifferencesOutput()
    {
        return retrieveAssignedProductVersionDifferencesOutput;
    }
    
    /**
     * Static lists shared by all instances and filled once in the static block below. itemTypes
     * limits contained subordinates to CO and PP items, and componentType limits RE associations
     * to CO items.
     */
    private static List<CatalogItemType> itemTypes = new ArrayList<CatalogItemType>();
    private static List<CatalogItemType> componentType = new ArrayList<CatalogItemType>();
    static {
        itemTypes.add(CatalogItemTypeTP.CO);
        itemTypes.add(CatalogItemTypeTP.PP);
        componentType.add(CatalogItemTypeTP.CO);
    }

    @Override
    protected void inputMapping() throws CihBaseException
    {
        AssignedProductID assProdID = retrieveAssignedProductVersionDifferencesInput.getAssignedProductID();
        // Both parts of the ID must resolve. A null AP ID or version ends the call with
        // InvalidUsageException before any lookup.
        String apID = APEnitityIDBaseIDVersionAssist.getAPID(assProdID);
        String apVersion = APEnitityIDBaseIDVersionAssist.getAPVersionID(assProdID);
        if(apID == null || apVersion == null) {
            throw new InvalidUsageException("no such product");
        }
        
        // A key that matches no row gives null and the same exception, so executeImpl can rely on
        // mainItem.
        mainItem = ApObjItem.queryByPrimaryKey(apID, apVersion);
        if(mainItem == null) {
            throw new InvalidUsageException("no such product");
        }                
    }

    @Override
    protected ErrorCode executeImpl() throws CihBaseException
    {
        // The finally block below restores the user once the traversal has run, including when the
        // traversal throws.
        ApContext.setUser("RetrieveAPDif");
        // Only version state OR counts as ordered and uses the order action as context. Every
        // other state is treated as assigned and uses the item's start date.
        if(mainItem.getVersionStateVal()==APStateTP.OR) {
            isAssigned = false;            
            mainItem.setContext(mainItem.getOrderActionVal(), null, false);            
        }else {
            isAssigned = true;
            mainItem.setContext(null, mainItem.getStartDateVal(), true);
        }
        try {
            // New collections on each run keep a repeated execute from carrying over results from
            // the previous one.
            allChangedItems = new ArrayList<ApItem>();
            allChangedReferences = new HashMap<ApItem,List<ProductAction>>();
            getAllChangedItems(mainItem);
            return ErrorCode.successCN;
        } finally {
            ApContext.resetUser();
        }

    }

    /**
     * This is a common impl of output mapping, that produces an array of AssignedProductUpdatesForVersion.
     * By default, it is collecting CATALOG items that have been changed between versions. If you want to
     * add your own logic to the collecting of those objects, override the following methods -
     * 1. getAllChangedItems
     * 2. _updateDerivedStatus
     * 3. updateVersionDiffHook
     * 
     * If you want or need to use a different objects rather than AssignedProductUpdatesForVersion, you need to override this method.
     */
    @Override
    protected Object outputMapping() throws CihBaseException
    {
        // A new output object is built on each call and replaces any earlier one.
        retrieveAssignedProductVersionDifferencesOutput = new RetrieveAssignedProductVersionDifferencesOutput();

        // The session locale is used for every code decode in the rows below.
        Locale local = IlSession.getSession().getLocale();        
        List<AssignedProductUpdatesForVersion> apDifList = new ArrayList<AssignedProductUpdatesForVersion>();

        for (ApItem item : allChangedItems)
        {
            AssignedProductUpdatesForVersion apDif = new AssignedProductUpdatesForVersion();

            String apDifName = getRelevantItemName(item);
            apDif.setName(apDifName);

            ProductActionRVT actionRVT = getRelevantActionType(item, apDif, local);
            apDif.setAction(actionRVT);

            CatalogEntityTypeRVT catalogEntityTypeRVT = getRelevantCatalogItemType(item, local);
            apDif.setEntityType(catalogEntityTypeRVT);
            
            // Called after the standard fields are set, so an override can read them or overwrite
            // them.
            updateVersionDiffHook(item, apDif);
            apDifList.add(apDif);
        }

        /* add changed references */
        for (ApItem item : allChangedReferences.keySet())
        {
            // Reference rows come after all item rows. Because the keys come from a HashMap, the
            // products appear in no fixed order. Each action in a list becomes its own row, so a
            // product holding [RM, AD] yields two rows with the same name and ID.
            List<ProductAction> actions = allChangedReferences.get(item);
            for (ProductAction action : actions)
            {
                AssignedProductUpdatesForVersion apDif = new AssignedProductUpdatesForVersion();
                apDif.setName(item.getProductName());
                ProductActionRVT actionRVT = new ProductActionRVT(action.getCode(), action.getDecode(local));
                apDif.setAction(actionRVT);
                // Reference rows always use entity type RP. Their service ID and assigned-product
                // ID come from the key item, not from the association.
                apDif.setEntityType(new CatalogEntityTypeRVT( EntityTypeTP.RP.getCode(), EntityTypeTP.RP.getDecode(local)));
                apDif.setServiceID(item.getServiceIdVal());
                apDif.setAssignedProductID(CihAssignedProductFilter.apIDVersion2AssignedProductID(item.getAPId(), item.getVersionIdVal()));
                updateReferenceVersionDiffHook(item, apDif);
                
                apDifList.add(apDif);
            }
        }

        // An empty list gives an empty array, never null.
        AssignedProductUpdatesForVersion[] apDifArr = apDifList.toArray(new AssignedProductUpdatesForVersion[0]);
        retrieveAssignedProductVersionDifferencesOutput.setAssignedProductUpdatesForVersion(apDifArr);
        
        return retrieveAssignedProductVersionDifferencesOutput;
    }

    /**
     * traverses the item and its subordinates,
     * gathering all of the items that changed
     * and all of the references that changed
     */
    protected void getAllChangedItems(ApItem item)
    {

        // only items changed in the current context; price plans only when visible
        if ((isAssigned && item.getStartDateVal().equals(item.getContextDate())) || (!isAssigned && item.getOrderActionVal() == item.getContextOrderAction()))
        {
            if (item.getItemType() == CatalogItemTypeTP.PP)
            {
                    // Any item of type PP is cast to ApPricePlan here.
                    ApPricePlan apPP = (ApPricePlan) item;
                    if(apPP.getPcPricePlans().getisVisible()) {
                        allChangedItems.add(item);    
                    }
                }
            else
            {
                allChangedItems.add(item);                
            }
        }

        /* now check for subordinates */
        List subItems = item.getSubordinates(
                                    EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.CN),
                                    new TypedList(RoleTP.Role.class), 
                                    itemTypes, 
                                    null, null);

        // First pass: RE associations where this item is dominant, restricted to CO subordinates.
        // Actions are credited to the subordinate's main item.
        List subAssociations = item.getAssociations(true, // isDominant;
                                    EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.RE),
                                    new TypedList(RoleTP.Role.class), 
                                    componentType, 
                                    null, null);
        Iterator subAssocItr = subAssociations.iterator();
        while (subAssocItr.hasNext())
        {
            ApAssociation association = (ApAssociation) subAssocItr.next();

            // Only associations changed by the same order action as the main item count. The main
            // item's order action is used, not the current item's, so that order action applies at
            // every depth. Associations without a subordinate are ignored.
            if (association.getSubordinateItem() == null || association.getOrderActionVal()!= mainItem.getOrderActionVal()) continue;
            /*
             *  options 3
             *  1. first-version => ADD
             *  2. active and previous-version is in different product: Remove the previous one, Add the current one
             *  3. current is cancelled: Remove
             */            
            ProductAction action = null;
            // A first version gives AD whatever its status.
            if (association.isFirstVersion())
            {
                action = ProductActionTP.AD;
            }
            else if (association.getItemStatusVal() == APStatusTP.AC && !association.getPreviousVersion().getSubordinateItem().getAPId().equals(association.getSubordinateItem().getAPId()))
            {
                // Example: if the previous version's subordinate has AP ID X and the current one
                // has Y, X's main item gets RM here and Y's main item gets AD below.
                List<ProductAction> actions = allChangedReferences.get(association.getPreviousVersion().getSubordinateItem().getMainItem());
                if (actions == null)
                    actions = new ArrayList<ProductAction>();
                actions.add(ProductActionTP.RM);
                allChangedReferences.put(association.getPreviousVersion().getSubordinateItem().getMainItem(), actions);
                action = ProductActionTP.AD;                
            } else if (association.getItemStatusVal() == APStatusTP.CE) {
                action = ProductActionTP.RM;
            }


            // An active association whose subordinate AP ID did not change, and any other
            // unmatched status, leaves action null and records nothing.
            if (action != null)
            {
                // Get-or-create followed by put. The put is what stores a newly created list, and
                // it is harmless for an existing one.
                List<ProductAction> actions = allChangedReferences.get(association.getSubordinateItem().getMainItem());
                if (actions == null)
                    actions = new ArrayList<ProductAction>();

                actions.add(action);
                allChangedReferences.put(association.getSubordinateItem().getMainItem(), actions);

            }

        }
        
        
        /* get also references on which I depend. */
        subAssociations = item.getAssociations(false,  // isDominant;
                                    EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.RE),
                                    new TypedList(RoleTP.Role.class), 
                                    componentType, // tell which types of subordinates to fetch 
                                    null, null);

        // Second pass: RE associations where this item is not dominant. Only CE associations
        // produce an action, RM, credited to the dominant item's main item.
        Iterator domAssocItr = subAssociations.iterator();
        while (domAssocItr.hasNext())
        {
            ApAssociation association = (ApAssociation) domAssocItr.next();

            // Uses the same filter as the first pass, applied to the dominant side.
            if (association.getDominantItem() == null || association.getOrderActionVal()!= mainItem.getOrderActionVal()) continue;
            // only a cancelled reference is reported here: Remove
            ProductAction action = null;
                
           if (association.getItemStatusVal() == APStatusTP.CE) {
                action=ProductActionTP.RM;
            }
            
            if (action != null)
            {
                List<ProductAction> actions = allChangedReferences.get(association.getDominantItem().getMainItem());
                if (actions == null)
                    actions = new ArrayList<ProductAction>();

                actions.add(action);
                allChangedReferences.put(association.getDominantItem().getMainItem(), actions);

            }

        }

        

        // The recursion runs after both association passes, depth first, so every level of CN
        // subordinates is checked against the same context and order action. A null or empty
        // subordinate list ends the branch.
        if (subItems != null && !subItems.isEmpty())
        {
            Iterator it = subItems.iterator();
            while (it.hasNext())
            {
                ApItem subItem = (ApItem) it.next();
                getAllChangedItems(subItem);
            }
        }
    }
        
    /**
     * Default is a no-op. getRelevantActionType calls it only when it falls back to UP, so an
     * override can fill status details for updated items.
     */
    protected void _updateDerivedStatus(ApItem item, AssignedProductUpdatesForVersion apDif) {
        return;
    }

    /**
     * hook for adding code that will add changes to the AssignedProductUpdatesForVersion object.
     * by default this is doing nothing.
     */

    protected void updateVersionDiffHook(ApItem item, AssignedProductUpdatesForVersion apDif) {};
    
    /**
     * Default is a no-op. It runs for each reference row after the standard fields are set.
     */
    protected void updateReferenceVersionDiffHook(ApItem item, AssignedProductUpdatesForVersion apDif){};

    /**
     * get the right name, if ap, use ap, if catalog-item then use catalog name, if equipment, use equipment name
     */
    protected String  getRelevantItemName(ApItem item) {
        String apDifName = null;
        // A main item is named by its product name. Any other item starts from its catalog item's
        // GUI name.
        if (item.isMain())
        {
            apDifName = item.getProductName();
        }
        else
        {
            apDifName = item.getCatalogItem().getNameForGUIVal();

            PcCatalogItem equipment = null;
            if (item.getCatalogItem().isReferenceCatalogItem())
            {
                // For a reference catalog item, the equipment attribute value is used as a catalog
                // key, and that equipment's GUI name replaces the catalog name. When the attribute
                // is null, the catalog name stays.
                String equipCID = (String) item.getAtrValue(PCInitializer.getEquipmentAttributeIdentifier());
                if (equipCID != null)
                {
                    equipment = PcCatalogItem.getCatalogItemByKey(equipCID);
                    apDifName = equipment.getNameForGUIVal();
                }
            }
        }
        return apDifName;
    }

    /**
     * derives the action (add, suspend, remove, resume or update) from the item's version and status
     */
    protected ProductActionRVT getRelevantActionType(ApItem item, AssignedProductUpdatesForVersion apDif, Locale local) {
        ProductAction action = null;
        // A first version gives AD, or SU when its status is SU. No other status test applies to
        // first versions.
        if (item.isFirstVersion())
        {
            if (item.getItemStatusVal() != APStatusTP.SU)
            {
                action = ProductActionTP.AD;
            }
            else
            {
                action = ProductActionTP.SU;
            }
        }
        else if (item.getItemStatusVal() == APStatusTP.CE)
        {
            action = ProductActionTP.RM;
        }
        else if (item.getItemStatusVal() == APStatusTP.SU && item.hasChangedAttr(ApVersion._itemStatus.getName()))
        {
            action = ProductActionTP.SU;
        } 
        else if (item.getItemStatusVal() == APStatusTP.AC && item.hasChangedAttr(ApVersion._itemStatus.getName()) && item.getPreviousItem().getItemStatusVal() == APStatusTP.SU )
        {
            action = ProductActionTP.RS;
        }        
        else
        {
            action = ProductActionTP.UP;
            _updateDerivedStatus(item, apDif);
        }
        
        return new ProductActionRVT(action.getCode(), action.getDecode(local));
    }

    protected CatalogEntityTypeRVT getRelevantCatalogItemType(ApItem item, Locale local) {
        EntityType type = null;
        if (item.isMain())
        {
            type = EntityTypeTP.PR;
        }
        else
        {
            // Here the type is read from the catalog item. Any non-main item that is not PP is
            // reported as CO.
            if (item.getCatalogItem().getitemType() == CatalogItemTypeTP.PP)
            {
                type = EntityTypeTP.PP;
            }
            else
            {
                type = EntityTypeTP.CO;
            }
        }
        return new CatalogEntityTypeRVT(type.getCode(), type.getDecode(local));
    }
    
}
