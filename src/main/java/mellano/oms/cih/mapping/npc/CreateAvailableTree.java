/*
 * Builds a tree of AvailableProduct nodes for a catalog relation and all of its component
 * descendants. A caller configures the instance through the setters, runs it through executeImpl
 * and reads the result with getOutputAvailProd. executeImpl reads per-session settings and starts
 * createAvailableProductRec, which recurses into child component relations. At each node it
 * attaches price plans, one-time charges, attributes and display information, then sorts children,
 * pricings and attributes. The attribute lookup maps are instance state rebuilt for every node,
 * and the two attribute comparators read them, so attribute sorting has to run while the current
 * node's maps are still in place.
 */
package mellano.oms.cih.mapping.npc;

import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.npc.NPCAttributeDisplayView;
import mellano.oms.npc.NPCComponentDisplayView;
import mellano.oms.npc.NPCDisplayViewManager;
import mellano.oms.npc.NPCManager;
import mellano.oms.npc.NPCNode;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.Relation;

import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.OrderingAttributeDisplayInformation;
import com.mellano.cih.services.orderingactivities.lib.OrderingProductDisplayInformation;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeCharge;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CreateAvailableTree extends InnerServiceBase {

    private final static Log log = LogManagerFactory.get().find(CreateAvailableTree.class);

    /**
     * Offer relation; at the root node its relation ID becomes the node ID and its child becomes
     * the top-level catalog product.
     */
    protected Relation relationToOffer;
    /**
     * Relation the tree is built from; executeImpl passes it as the root of the recursion.
     */
    protected Relation relationToAvail;
    /**
     * When non-empty, nodes whose relation role is absent from this list are marked locked; null
     * or empty means no node is locked.
     */
    protected List<RoleTP.Role> relationRoles;
    protected DisplayPropertiesParams displayPropertiesParams;
    protected NPCComponentDisplayView mainComponentDisplayView;
    protected Map<String, NPCAttributeDisplayView> mainAttributesDisplayViewMap;
    protected Map<String, NPCComponentDisplayView> mainChildrenDisplayViewMap;
    protected Map<String, Map<String, NPCAttributeDisplayView>> mainChildrenAttributesDisplayViewMap;
    protected boolean topLevelOnly = false;
    protected boolean mapAttributes = true;
    protected Map<String, ApItem> glpComponents;
    /**
     * Level number given to the root node; the level-0 special cases only apply when this stays 0.
     */
    protected int treeLevelStart = 0;
    protected boolean mapDisplayInfo = true;
    /**
     * Relation IDs of price plans that must be built fresh and marked not enabled for selection
     * instead of being taken from the cache.
     */
    protected Set<String> rels2DisabledPPs;
    protected AvailableProduct outputAvailProd;

    /**
     * Depth limit relative to treeLevelStart; null means the tree is not cut.
     */
    private Integer treeLevelEnd;
    /**
     * Absolute level at which the tree is cut, computed once in executeImpl from treeLevelStart
     * and treeLevelEnd.
     */
    private Integer actualTreeLevelEnd;

    public void setExistingPPRelationIDs(Set<String> existingPPRelationIDs) {
        this.existingPPRelationIDs = existingPPRelationIDs;
    }

    /**
     * Relation IDs of price plans that are always included; defaults to an empty set so the
     * contains check in shouldAddPricePlan needs no null test.
     */
    protected Set<String> existingPPRelationIDs = Collections.emptySet();

    public void setMapAttributes(boolean mapAttributes) {
        this.mapAttributes = mapAttributes;
    }

    public void setMapDisplayInfo(boolean mapDisplayInfo) {
        this.mapDisplayInfo = mapDisplayInfo;
    }

    public AvailableProduct getOutputAvailProd() {
        return outputAvailProd;
    }

    public void setMainAttributesDisplayViewMap(Map<String, NPCAttributeDisplayView> mainAttributesDisplayViewMap) {
        this.mainAttributesDisplayViewMap = mainAttributesDisplayViewMap;
    }

    public void setMainChildrenAttributesDisplayViewMap(Map<String, Map<String, NPCAttributeDisplayView>> mainChildrenAttributesDisplayViewMap) {
        this.mainChildrenAttributesDisplayViewMap = mainChildrenAttributesDisplayViewMap;
    }

    public void setMainChildrenDisplayViewMap(Map<String, NPCComponentDisplayView> mainChildrenDisplayViewMap) {
        this.mainChildrenDisplayViewMap = mainChildrenDisplayViewMap;
    }

    public void setMainComponentDisplayView(NPCComponentDisplayView mainComponentDisplayView) {
        this.mainComponentDisplayView = mainComponentDisplayView;
    }

    public void setDisplayPropertiesParams(DisplayPropertiesParams displayPropertiesParams) {
        this.displayPropertiesParams = displayPropertiesParams;
    }

    public void setRelationToAvail(Relation relationToAvail) {
        this.relationToAvail = relationToAvail;
    }

    public void setRelationRoles(List<RoleTP.Role> relationRoles) {
        this.relationRoles = relationRoles;
    }

    public void setRelationToOffer(Relation relationToOffer) {
        this.relationToOffer = relationToOffer;
    }

    public void setRels2DisabledPPs(Set<String> rels2DisabledPPs) {
        this.rels2DisabledPPs = rels2DisabledPPs;
    }

    public void setTopLevelOnly(boolean topLevelOnly) {
        this.topLevelOnly = topLevelOnly;
    }

    public void setGlpComponents(Map<String, ApItem> glpComponents) {
        this.glpComponents = glpComponents;
    }

    public void setTreeLevelStart(int treeLevelStart) {
        this.treeLevelStart = treeLevelStart;
    }

    /**
     * The value counts levels below treeLevelStart, not an absolute level.
     */
    public void setTreeLevelEnd(int treeLevelEnd) {
        this.treeLevelEnd = treeLevelEnd;
    }

    /**
     * Used in place of the child catalog item whenever a relation has no child, which marks the
     * node as deleted.
     */
    public void setSpecificCatalogItemForDeleted(PcCatalogItem deletedItem) {
        this.specificCatalogItemForDeleted = deletedItem;
    }

    /**
     * Display view manager for the session's activity-designer sales channel, resolved in
     * executeImpl before the recursion starts.
     */
    protected NPCDisplayViewManager dvManager;
    protected IlSession session;
    /**
     * When true, invisible components, price plans and attributes are included as well.
     */
    protected boolean retrieveInvisible;
    /**
     * When true, price plan relations are also collected under each node.
     */
    protected boolean createPricingInformation;
    protected PcCatalogItem specificCatalogItemForDeleted;
    private final static String PROPERTYID_SEPARATOR = "_";

    /**
     * Per-node lookup tables keyed by property ID, refilled for each node's attributes and read by
     * compareAttributesIDs.
     */
    protected Map<String, Integer> attrDisplayOrderByID;
    protected Map<String, Integer> attrIndexInGroupValByID;
    protected Map<String, String> attrNameByID;

    protected static final String NPCComponentDisplayView_OrderingProductDisplayInformation = "NPCComponentDisplayView_OrderingProductDisplayInformation";
    protected static final String NPCAttributeDisplayView_OrderingAttributeDisplayInformation = "NPCAttributeDisplayView_OrderingAttributeDisplayInformation";

    @Override
    protected ErrorCode executeImpl() {

        session = IlSession.getSession();
        dvManager = NPCManager.getDisplayViewManagerForSalesChannel(session.getSalesChannelForActivityDesigner());
        retrieveInvisible = SalesChannelBehaviorRef.isRetrieveInvisibleConfiguration(session.getsalesChannel());
        createPricingInformation = SalesChannelBehaviorRef.doReturnPricingInfo(session.getsalesChannel());
        // Example: treeLevelStart 1 and treeLevelEnd 2 give an absolute cut level of 3.
        actualTreeLevelEnd = (treeLevelEnd != null) ? treeLevelStart + treeLevelEnd : null;

        // The root has no parent; the whole tree hangs off the returned node.
        outputAvailProd = createAvailableProductRec(relationToAvail, null, treeLevelStart);
        return ErrorCode.successCN;
    }

    protected AvailableProduct createAvailableProductRec(Relation rel, AvailableProduct parentAvail, int treeLevel) {

        AvailableProduct availProd = new AvailableProduct();
        boolean bItemDeleted = false;

        availProd.setParent(parentAvail);

        // Level 0 marks the root, so the node is identified by the offer relation and not by the
        // relation being walked.
        if (treeLevel == 0) {
            // set ID with relation ID of relationToOffer
            availProd.setAvailableProductID(relationToOffer.getRelationIdVal());

            OrderingCatalogProduct topLevelCatProd = (OrderingCatalogProduct) CatalogCIHCache.getCIHObject(session, relationToOffer.getCHILDVal(), OrderingCatalogProduct.class);
            availProd.setTopLevelCatalogProduct(topLevelCatProd);
            // The root's sellable flag is evaluated for the walked relation's parent item against
            // the offer relation.
            topLevelCatProd.getCatalogProductDetails().setSellable(ProductConfigurationServices.getInstance().isPcCatalogItemSellable(rel.getPARENTVal(), relationToOffer));
        } else {
            availProd.setAvailableProductID(rel.getRelationIdVal());
        }


        OrderingCatalogProduct catProd = null;
        PcCatalogItem catItem = rel.getCHILDVal();
        // The cache is only consulted when getComponentFromCache allows it and a child item
        // exists.
        if (getComponentFromCache(rel) && catItem != null) {
            catProd = (OrderingCatalogProduct) CatalogCIHCache.getCIHObject(session, catItem, OrderingCatalogProduct.class);
            // cloning to avoid updates to cache.
            catProd = (OrderingCatalogProduct) catProd.clone();
            // The details are cloned and set back separately because later steps write the
            // sellable flag and the attribute array into the details object.
            OrderingCatalogProductDetails catProdDetails = (OrderingCatalogProductDetails) catProd.getCatalogProductDetails().clone();
            catProd.setCatalogProductDetails(catProdDetails);
        }

        // Fallback mapping: a null child means the item is deleted, so
        // specificCatalogItemForDeleted is mapped and the deleted flag is set on the details.
        if (catProd == null) {
            catProd = new OrderingCatalogProduct();
            if (catItem == null) {
                bItemDeleted = true;
                catItem = specificCatalogItemForDeleted;
            }

            DataMapper.map(session, catItem, catProd);
            catProd.getCatalogProductDetails().setDeleted(bItemDeleted);
        }
        // Sellable is re-evaluated for this node's own relation, also overriding any value that
        // came from the cache.
        catProd.getCatalogProductDetails().setSellable(ProductConfigurationServices.getInstance().isPcCatalogItemSellable(catItem, rel));
        // At the root, the catalog relation attached to the node is the offer relation rather than
        // the walked relation.
        Relation rel2Map = treeLevel == 0 ? relationToOffer : rel;
        OrderingCatalogRelation catRel = (OrderingCatalogRelation) CatalogCIHCache.getCIHObject(session,
                rel2Map, OrderingCatalogRelation.class);
        availProd.setCatalogProduct(catProd);
        availProd.setCatalogRelation(catRel);

        // Locking only applies when a role filter was given.
        if (relationRoles != null && !relationRoles.isEmpty()) {
            if (!relationRoles.contains(rel.getRoleVal())) {
                availProd.setLocked(true);
            }
        }

        // In top-level-only mode no children, pricings or attributes are collected; only the root
        // receives display information, in the branch further down.
        if (!topLevelOnly) {
            List<AvailableProduct> childAvailList = new ArrayList<AvailableProduct>();
            List<OrderingCatalogPricing> childPPList = new ArrayList<OrderingCatalogPricing>();
            List<OrderingCatalogOneTimeCharge> childCCList = new ArrayList<OrderingCatalogOneTimeCharge>();
            List<OrderingCatalogAttribute> catAttrList = new ArrayList<OrderingCatalogAttribute>();

            // Deleted items have no child relations to walk, so their child lists stay empty and
            // hasChildren is left unset.
            if (!bItemDeleted) {
                List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
                itemTypes.add(CatalogItemTypeTP.CO);
                if (createPricingInformation)
                    itemTypes.add(CatalogItemTypeTP.PP);

                // Only component relations are requested, plus price plan relations when pricing
                // information is enabled.
                List<Relation> subRels = NPCNode.getRelevantRelations(null, itemTypes, rel, relationToOffer);
                for (Relation subRel : subRels) {

                    // Hook for subclasses; by default every relation is eligible.
                    if (!isComponentEligible(subRel)) {
                        continue;
                    }

                    CatalogItemTypeTP.CatalogItemType itemType = subRel.getCHILDVal().getitemType();
                    if (itemType == CatalogItemTypeTP.CO) {

                        // Depth cut: with an absolute cut level of 2, a node at level 3 collects
                        // no component children, and the node at level 2 has its child and pricing
                        // arrays cleared at the end of its own call.
                        if (actualTreeLevelEnd != null && actualTreeLevelEnd < treeLevel) {
                            continue;
                        }
                        // The child's display view is looked up at the child's level, so a
                        // caller-supplied level-1 map applies to the root's direct children.
                        NPCComponentDisplayView childCmpDV = getCompDisplayView(subRel, treeLevel + 1);
                        if ((childCmpDV.isVisible() || retrieveInvisible) && isServiceable(childCmpDV, subRel)) {

                            // Recursion; the child receives this node as its parent.
                            AvailableProduct childAvail = createAvailableProductRec(subRel, availProd, treeLevel + 1);
                            childAvailList.add(childAvail);
                        }
                    } else if (itemType == CatalogItemTypeTP.PP) {
                        PcPricePlan pcPP = (PcPricePlan) subRel.getCHILDVal();
                        // A price plan is kept when it is visible or invisible ones are retrieved,
                        // and when shouldAddPricePlan accepts its relation.
                        if ((pcPP.getisVisible() || retrieveInvisible) && shouldAddPricePlan(subRel)) {

                            OrderingCatalogPricing catPP = null;
                            // Price plans listed in rels2DisabledPPs are built fresh, so that
                            // switching off enabledForSelection never touches the cached object.
                            if (getPPFromCache(subRel)) {
                                catPP = (OrderingCatalogPricing) CatalogCIHCache.getCIHObject(session, subRel, OrderingCatalogPricing.class);
                                // cloning to avoid updates to cache.
                                catPP = (OrderingCatalogPricing) catPP.clone();
                            } else {
                                catPP = createCatalogPricing(subRel);
                            }
                            childPPList.add(catPP);
                        }
                    } else if (itemType == CatalogItemTypeTP.CC) {

                        // One-time charges are attached as returned by the cache, without cloning.
                        OrderingCatalogOneTimeCharge catCC = (OrderingCatalogOneTimeCharge) CatalogCIHCache.getCIHObject(session, subRel, OrderingCatalogOneTimeCharge.class);
                        childCCList.add(catCC);
                    }
                }

                // Example: a node whose only children are two mandatory price plans gets
                // hasChildren false; one optional price plan that is enabled for selection makes
                // it true.
                availProd.setHasChildren(!childAvailList.isEmpty() || !areAllPricePlansAreMandatoryOrNotEnabledForSelection(childPPList));
            }
            // sorted later
            availProd.setChildAvailableProducts(childAvailList.toArray(new AvailableProduct[childAvailList.size()]));

            // The details fetched here are the cloned or freshly mapped object set on this node,
            // so writing attributes into them is local to the node.
            OrderingCatalogProductDetails catProdDet = availProd.getCatalogProduct().getCatalogProductDetails();

            availProd.setCatalogPricings(childPPList.toArray(new OrderingCatalogPricing[childPPList.size()]));

            availProd.setCatalogOneTimeCharges(childCCList.toArray(new OrderingCatalogOneTimeCharge[childCCList.size()]));

            // The lookup maps are recreated here, after the child recursion, because each
            // recursive call replaces them; creating them earlier would let children overwrite
            // this node's entries before sorting.
            if (mapAttributes) {

                ListSet itemProps;
                if (bItemDeleted) {
                    // A deleted node takes its properties from the substitute item, since the
                    // relation has no child.
                    itemProps = specificCatalogItemForDeleted.getAllItemPropertys();
                } else {
                    itemProps = rel.getCHILDVal().getAllItemPropertys();
                }

                attrDisplayOrderByID = new HashMap<String, Integer>();
                attrIndexInGroupValByID = new HashMap<String, Integer>();
                attrNameByID = new HashMap<String, String>();

                Map<String, NPCAttributeDisplayView> attrDVMap = getAttrsDisplayViewMap(rel, treeLevel);
                Iterator it = itemProps.iterator();
                while (it.hasNext()) {
                    PcItemProperty ip = (PcItemProperty) it.next();

                    String attrName = ip.getPropertyName();
                    String propertyId = ip.getPropertyIdVal();
                    // Display views are keyed by property name, so the lookup uses the name while
                    // the sort maps are keyed by property ID.
                    NPCAttributeDisplayView attrDV = attrDVMap.get(attrName);
                    if (attrDV != null) {
                        if (attrDV.isVisible() || retrieveInvisible) {
                            OrderingCatalogAttribute catAttr =
                                    (OrderingCatalogAttribute) CatalogCIHCache.getCIHObject(session, ip, OrderingCatalogAttribute.class);
                            catAttr = (OrderingCatalogAttribute) catAttr.clone();
                            catAttrList.add(catAttr);

                            attrDisplayOrderByID.put(propertyId, attrDV.getDisplayOrder());
                            attrIndexInGroupValByID.put(propertyId, ip.getPROPERTY().getindexInGroupVal());
                            attrNameByID.put(propertyId, attrName);
                        }

                    } else {
                        // A property without a display view is logged, and by default
                        // handleMissingDVAttribute then throws, ending the whole build.
                        printMissingDisplayAtrributesMessages(rel, ip);
                        handleMissingDVAttribute(ip);

                    }
                }

                // Sorting needs the maps just filled for this node; lists of zero or one element
                // are left as they are.
                if (catAttrList.size() > 1)
                    Collections.sort(catAttrList, orderingCatalogAttributeComparator);
            }
            // Display information is built before the next node can reset the attribute maps,
            // because its attribute list is sorted with them.
            if (mapDisplayInfo) {
                OrderingProductDisplayInformation prodDI = createProductDisplayInformation(rel, treeLevel);
                availProd.setProductDisplayInformation(prodDI);
            }
            catProdDet.setCatalogAttributes(catAttrList.toArray(new OrderingCatalogAttribute[catAttrList.size()]));

            // Child products were collected unsorted and are ordered here by the sort order and
            // caption of their relations.
            Arrays.sort(availProd.getChildAvailableProducts(), availableProductComparator);
            Arrays.sort(availProd.getCatalogPricings(), availablePPComparator);
        } else if (treeLevel == 0) {
            OrderingProductDisplayInformation prodDI = createProductDisplayInformation(rel, 0);
            availProd.setProductDisplayInformation(prodDI);
        }

        // The node at the cut level keeps its own data but drops its child and pricing arrays,
        // even though they were collected above.
        if (actualTreeLevelEnd != null && actualTreeLevelEnd == treeLevel) {
            availProd.setChildAvailableProducts(null);
            availProd.setCatalogPricings(null);
        }

        return availProd;
    }


    /**
     * Logs the missing attribute together with the component's catalog ID and version so the gap
     * in the display configuration can be located.
     */
    protected void printMissingDisplayAtrributesMessages(Relation rel, PcItemProperty ip) {
        log.error("The attribute " + ip.getPropertyName() +
                " was not found on component with CID = " + rel.getCHILDVal().getCIdVal() +
                " and PCVersion = " + rel.getCHILDVal().getVersionIdVal() + ".");
    }

    /**
     * Default reaction to a property with no display view: throws AssertionException. Subclasses
     * can override it to tolerate the gap.
     */
    protected void handleMissingDVAttribute(PcItemProperty ip) {

        throw new AssertionException("CreateAvailableTree - FAILED to find the attribute " + ip.getPropertyName());
    }

    /**
     * Returns true for an empty list; it becomes false as soon as one pricing is both optional and
     * enabled for selection.
     */
    protected boolean areAllPricePlansAreMandatoryOrNotEnabledForSelection(Collection<OrderingCatalogPricing> childPPList) {

        boolean retVal = true;
        for (OrderingCatalogPricing catalogPricing : childPPList) {
            OrderingCatalogPricingDetails catalogPricingDetails = catalogPricing.getCatalogPricingDetails();
            if (!catalogPricingDetails.isMandatory() && catalogPricingDetails.isEnabledForSelection()) {
                retVal = false;
                break;
            }
        }
        return retVal;
    }

    /**
     * Compares by the per-node lookup maps, so it is only valid while those maps describe the
     * attributes being sorted.
     */
    protected Comparator<OrderingCatalogAttribute> orderingCatalogAttributeComparator = new Comparator<OrderingCatalogAttribute>() {

        public int compare(OrderingCatalogAttribute oca1, OrderingCatalogAttribute oca2) {

            String catalogAttrId1 = oca1.getCatalogAttributeID();
            String catalogAttrId2 = oca2.getCatalogAttributeID();

            return compareAttributesIDs(catalogAttrId1, catalogAttrId2);
        }
    };

    /**
     * Same ordering as orderingCatalogAttributeComparator, applied to the attribute display
     * information of a node.
     */
    protected Comparator<OrderingAttributeDisplayInformation> attributeDisplayInfoComparator = new Comparator<OrderingAttributeDisplayInformation>() {

        public int compare(OrderingAttributeDisplayInformation a1, OrderingAttributeDisplayInformation a2) {

            String catalogAttrId1 = a1.getCatalogAttributeID();
            String catalogAttrId2 = a2.getCatalogAttributeID();

            return compareAttributesIDs(catalogAttrId1, catalogAttrId2);
        }
    };

    /**
     * Orders by display order first. On a tie, IDs sharing the same text before the first
     * underscore are ordered by their index in the group; otherwise they are ordered by property
     * name. Example: with equal display order, "A_1" against "A_2" compares index values, while
     * "A_1" against "B_1" compares names.
     */
    private int compareAttributesIDs(String catalogAttrId1, String catalogAttrId2) {
        Integer displayOrder1 = attrDisplayOrderByID.get(catalogAttrId1);
        Integer displayOrder2 = attrDisplayOrderByID.get(catalogAttrId2);

        if (displayOrder1.compareTo(displayOrder2) == 0) {
            // split takes a regular expression; an underscore matches literally, and an ID without
            // one yields the whole ID as element 0.
            String[] propertyID1 = catalogAttrId1.split(PROPERTYID_SEPARATOR);
            String[] propertyID2 = catalogAttrId2.split(PROPERTYID_SEPARATOR);
            if (propertyID1[0].equals(propertyID2[0])) {
                Integer indexInGroupVal1 = attrIndexInGroupValByID.get(catalogAttrId1);
                Integer indexInGroupVal2 = attrIndexInGroupValByID.get(catalogAttrId2);
                return indexInGroupVal1.compareTo(indexInGroupVal2);
            }

            String propertyName1 = attrNameByID.get(catalogAttrId1);
            String propertyName2 = attrNameByID.get(catalogAttrId2);
            return propertyName1.compareTo(propertyName2);
        }
        return displayOrder1.compareTo(displayOrder2);
    }

    /**
     * Level 0 uses the caller's main attribute map, and level 1 uses the caller's per-relation map
     * keyed by relation ID; anything else, or a missing entry, is built from the display view
     * manager.
     */
    private Map<String, NPCAttributeDisplayView> getAttrsDisplayViewMap(Relation rel, int treeLevel) {
        Map<String, NPCAttributeDisplayView> attrDVMap = null;
        if (treeLevel == 0 && mainAttributesDisplayViewMap != null) {
            attrDVMap = mainAttributesDisplayViewMap;
        } else if (treeLevel == 1 && mainChildrenAttributesDisplayViewMap != null) {
            attrDVMap = mainChildrenAttributesDisplayViewMap.get(rel.getRelationIdVal());
        }

        if (attrDVMap == null) {
            attrDVMap = getOrCreateAttributeDisplayViewMap(rel);
        }
        return attrDVMap;
    }

    /**
     * Same precedence as getAttrsDisplayViewMap: caller-supplied views for levels 0 and 1,
     * otherwise the manager creates or returns one for the relation.
     */
    private NPCComponentDisplayView getCompDisplayView(Relation rel, int treeLevel) {
        NPCComponentDisplayView dv = null;
        if (treeLevel == 0 && mainComponentDisplayView != null) {
            dv = mainComponentDisplayView;
        } else if (treeLevel == 1 && mainChildrenDisplayViewMap != null) {
            dv = mainChildrenDisplayViewMap.get(rel.getRelationIdVal());
        }

        if (dv == null) {
            dv = dvManager.getOrCreateComponentDisplayView(rel, displayPropertiesParams);
        }
        return dv;
    }

    /**
     * Maps the relation into the pricing and the price plan item into its details, then computes
     * the sellable flag for that pair.
     */
    protected OrderingCatalogPricing createCatalogPricing( Relation rel) {
        PcCatalogItem pcPP = rel.getCHILDVal();
        OrderingCatalogPricing catPP = new OrderingCatalogPricing();
        DataMapper.map(session, rel, catPP);

        OrderingCatalogPricingDetails catPPDet = catPP.getCatalogPricingDetails();
        DataMapper.map(session, pcPP, catPPDet);
        catPPDet.setSellable(ProductConfigurationServices.getInstance().isPcCatalogItemSellable(pcPP, rel));

        // Listed relations are still returned but cannot be selected, which also matters to
        // areAllPricePlansAreMandatoryOrNotEnabledForSelection.
        if (rels2DisabledPPs != null && rels2DisabledPPs.contains(rel.getRelationIdVal())) {
            catPPDet.setEnabledForSelection(false);
        }
        return catPP;
    }


    /**
     * Builds a name-keyed map of display views for every property of the child item, or of the
     * deleted-item substitute when there is no child; a later property with the same name replaces
     * an earlier one.
     */
    private Map<String, NPCAttributeDisplayView> getOrCreateAttributeDisplayViewMap(Relation rel) {

        Map<String, NPCAttributeDisplayView> attrDVMap = new HashMap<String, NPCAttributeDisplayView>();
        ListSet itemProps = null;
        if (rel.getCHILDVal() == null) {
            itemProps = specificCatalogItemForDeleted.getAllItemPropertys();
        } else {
            itemProps = rel.getCHILDVal().getAllItemPropertys();
        }
        Iterator it = itemProps.iterator();
        while (it.hasNext()) {
            PcItemProperty ip = (PcItemProperty) it.next();
            NPCDisplayViewManager.AttributeRelationKey key = new NPCDisplayViewManager.AttributeRelationKey(rel, ip);
            NPCAttributeDisplayView attrDV =
                    dvManager.getOrCreateAttributeDisplayViewWithoutClone(key, displayPropertiesParams);
            String attrName = ip.getPropertyName();
            attrDVMap.put(attrName, attrDV);
        }
        return attrDVMap;
    }

    /**
     * Maps the component display view into product display information, sets the ID from this
     * relation and adds visible attribute display entries when attributes are mapped and the mode
     * is not top-level-only.
     */
    private OrderingProductDisplayInformation createProductDisplayInformation(Relation rel, int treeLevel) {
        NPCComponentDisplayView cmpDV = getCompDisplayView(rel, treeLevel);

        OrderingProductDisplayInformation prodDI = new OrderingProductDisplayInformation();

        // This mapping name equals the NPCComponentDisplayView_OrderingProductDisplayInformation
        // constant.
        DataMapper.map(session, "NPCComponentDisplayView_OrderingProductDisplayInformation", cmpDV, prodDI);
        // The ID comes from the walked relation, while at the root the product node itself carries
        // the offer relation's ID.
        prodDI.setAvailableProductID(rel.getRelationIdVal());
        List<OrderingAttributeDisplayInformation> attrDIList = new ArrayList<OrderingAttributeDisplayInformation>();
        if (mapAttributes && !topLevelOnly) {
            Map<String, NPCAttributeDisplayView> attrDVMap = getAttrsDisplayViewMap(rel, treeLevel);
            Iterator it = attrDVMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                NPCAttributeDisplayView attrDV = (NPCAttributeDisplayView) entry.getValue();
                if (attrDV.isVisible() || retrieveInvisible) {
                    OrderingAttributeDisplayInformation attrDI = new OrderingAttributeDisplayInformation();
                    DataMapper.map(session, "NPCAttributeDisplayView_OrderingAttributeDisplayInformation", attrDV, attrDI);

                    attrDIList.add(attrDI);
                }
            }
        }

        // On an empty list this sort makes no comparisons, so the lookup maps are not read.
        Collections.sort(attrDIList, attributeDisplayInfoComparator);
        prodDI.setAttributesDisplayInformation(attrDIList.toArray(new OrderingAttributeDisplayInformation[attrDIList.size()]));

        return prodDI;
    }

    /**
     * Resolves each product's catalog relation back to a Relation from its catalog ID and version,
     * then delegates to the relation's sort-order-and-caption comparison.
     */
    protected static Comparator<AvailableProduct> availableProductComparator = new Comparator<AvailableProduct>() {

        public int compare(AvailableProduct p1, AvailableProduct p2) {

            OrderingCatalogRelationID cihRelID1 = p1.getCatalogRelation().getCatalogRelationID();
            OrderingCatalogRelationID cihRelID2 = p2.getCatalogRelation().getCatalogRelationID();

            String relID1 = OPCEntityIDBaseAssist.getOPCCatalogID(cihRelID1);
            String relID2 = OPCEntityIDBaseAssist.getOPCCatalogID(cihRelID2);

            String verID1 = OPCEntityIDBaseAssist.getOPCVersion(cihRelID1);
            String verID2 = OPCEntityIDBaseAssist.getOPCVersion(cihRelID2);

            // A missing version is replaced by -2147483647 before the relation lookup.
            int ver1 = (verID1 != null) ? Integer.parseInt(verID1) : -2147483647;
            int ver2 = (verID2 != null) ? Integer.parseInt(verID2) : -2147483647;

            Relation rel1 = Relation.getRelationByRidAndVid(relID1, ver1);
            Relation rel2 = Relation.getRelationByRidAndVid(relID2, ver2);

            return Relation.compareBySortOrderAndCaption(rel1, rel2);
        }
    };

    /**
     * A price plan comes from the cache unless its relation is listed as disabled; a null set
     * means every plan is cached.
     */
    protected boolean getPPFromCache(Relation rel) {
        return rels2DisabledPPs == null || !rels2DisabledPPs.contains(rel.getRelationIdVal());
    }

    /**
     * When attributes are mapped, every product is mapped fresh from its catalog item instead of
     * taken from the cache.
     */
    protected boolean getComponentFromCache(Relation rel) {
        return !mapAttributes;
    }

    /**
     * Hook for subclasses to drop relations; the default accepts every relation.
     */
    protected boolean isComponentEligible(Relation rel) {
        return true;
    }

    /**
     * Hook for subclasses to filter components by code; the default accepts all.
     */
    protected boolean isServiceable(NPCComponentDisplayView iCmpDV, String iCompCode) {
        return true;
    }

    /**
     * Uses the child item's caption as the component code passed to the code-based check.
     */
    protected boolean isServiceable(NPCComponentDisplayView iCmpDV, Relation relationToComponent) {
        String componentCode = relationToComponent.getCHILDVal().getCaptionVal();
        return isServiceable(iCmpDV, componentCode);
    }

    /**
     * A price plan relation is kept when its default quantity is positive, when it is enabled or
     * when its ID is among existingPPRelationIDs. Otherwise the item-level hook decides.
     */
    protected boolean shouldAddPricePlan(Relation subRel) {
        boolean ret =
                (subRel.getDefaultQuantityVal() > 0) ||
                        subRel.getisEnabledVal() ||
                        existingPPRelationIDs.contains(subRel.getRelationIdVal());

        if (!ret) {
            PcPricePlan pcPP = (PcPricePlan) subRel.getCHILDVal();
            ret = shouldAddPricePlan(pcPP);
        }

        return ret;
    }

    /**
     * Item-level hook for subclasses; the default rejects the plan.
     */
    protected boolean shouldAddPricePlan(PcPricePlan pcPP) {
        return false;
    }

    /**
     * Same ordering as availableProductComparator, but the relation ID and version are taken from
     * the pricing ID.
     */
    protected static Comparator<OrderingCatalogPricing> availablePPComparator = new Comparator<OrderingCatalogPricing>() {

        public int compare(OrderingCatalogPricing p1, OrderingCatalogPricing p2) {

            OrderingCatalogPricingID catalogPricingID1 = p1.getCatalogPricingID();
            String versionID1 = OPCEntityIDBaseAssist.getOPCRelationVersion(catalogPricingID1);
            String relID1 = OPCEntityIDBaseAssist.getOPCRelationID(catalogPricingID1);

            OrderingCatalogPricingID catalogPricingID2 = p2.getCatalogPricingID();
            String versionID2 = OPCEntityIDBaseAssist.getOPCRelationVersion(catalogPricingID2);
            String relID2 = OPCEntityIDBaseAssist.getOPCRelationID(catalogPricingID2);

            int ver1 = (versionID1 != null) ? Integer.parseInt(versionID1) : -2147483647;
            int ver2 = (versionID2 != null) ? Integer.parseInt(versionID2) : -2147483647;

            Relation rel1 = Relation.getRelationByRidAndVid(relID1, ver1);
            Relation rel2 = Relation.getRelationByRidAndVid(relID2, ver2);

            return Relation.compareBySortOrderAndCaption(rel1, rel2);
        }
    };


}
