package mellano.oms.services.assignedproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.oshooks.AssignedProductHooks;
import mellano.oms.osproduct.Services;
import mellano.oms.services.common.CustomerAndAddressInformation;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductHierarchyRef;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductRef;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProduct;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProductHierarchy;

import com.mellano.cih.common.datatypes.DynamicAttribute;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * The Retrieve Assigned Product Hierarchy Ordering Service retrieves the levels at or below a root product. You can
 * also retrieve the branch between a root product and an included product.
 */
public class RetrieveAssignedProductHierarchyOrderingService {

    /**
     * invoke matches these codes with equals, so case matters.
     */
    static public final String HIERARCHY_LEVEL_SINGLE = "SI"; // single level
    static public final String HIERARCHY_LEVEL_ALL = "AL"; // whole hierarchy
    static public final String HIERARCHY_LEVEL_PATH_TO_INCLUDED_PRODUCT = "HI";
    //path to the included product, with the children of every level above
    //the included product

    //path to the included product only, without other children
    static public final String HIERARCHY_LEVEL_ONLY_PATH_TO_INCLUDED_PRODUCT = "OI";

    /**
     * Holds the four accepted hierarchyLevel codes.
     */
    public static final Set VALID_HIERARCHY_LEVELS = new HashSet();

    static {
        VALID_HIERARCHY_LEVELS.add(HIERARCHY_LEVEL_ALL);
        VALID_HIERARCHY_LEVELS.add(HIERARCHY_LEVEL_SINGLE);
        VALID_HIERARCHY_LEVELS.add(HIERARCHY_LEVEL_PATH_TO_INCLUDED_PRODUCT);
        VALID_HIERARCHY_LEVELS.add(HIERARCHY_LEVEL_ONLY_PATH_TO_INCLUDED_PRODUCT);
    }

    /**
     * Both sets gain ids as a side effect of every filled item. They keep growing across invoke
     * calls until the clear methods are called, and the getters hand out these same sets.
     */
    private ListSet rootCustomerIDs = new TypedListSet(String.class);
    private ListSet addressIDs = new TypedListSet(String.class);
    private boolean includeCeasedSubProducts;

    /**
     * Null until isDisplayable first reads the session's sales channel.
     */
    private Boolean displayable = null;

    /**
     * Clear the list of root customer IDs
     */
    public void clearRootCustomerIDs() {
        rootCustomerIDs.clear();
    }

    /**
     * Clear the list of address IDs
     */
    public void clearAddressIDs() {
        addressIDs.clear();
    }

    /*
     * @return The list of unique Root Customer IDs from all product hierarchies
     */
    public ListSet getRootCustomerIDs() {
        return rootCustomerIDs;
    }

    /*
     * @return The list of unique Address IDs from all product hierarchies
     */
    public ListSet getAddressIDs() {
        return addressIDs;
    }

    /**
     * Constructor - no parameters
     *
     */
    public RetrieveAssignedProductHierarchyOrderingService() {
    }

    /**
     * Retrieves the product hierarchy from the top level down to and including the included product, together with
     * the children of every level above the included product.
     *
     * @param mainProduct     top level in hierarchy to be retrieved.
     * @param includedProduct deepest level on the retrieved path
     * @param includeOrderDetails should include order details for the main item or not
     *
     * @return An OrderingSearchAssignedProductHierarchy.
     * <p/>
     * <p/>
     * A <code>APEntityNotFoundException</code> can be thrown if:<br> <li/>  	The root (top level) or included product
     * were not found<br> APEntityNotFoundException is a tree exception.
     *
     * @throws APException      APHierarchyException can be thrown if:<br> <li/>  The root (top level) and
     *                          included product
     *                          do not belong to the same product hierarchy<br> This exception is thrown as an
     *                          APHierarchyException.
     * @throws DataManagerException
     */
    protected OrderingSearchAssignedProductHierarchy retrievePathToProduct(
            OrderingAssignedProductRef mainProduct,
            OrderingAssignedProductRef includedProduct,
            boolean includeOrderDetails)
            throws APException, DataManagerException {

        return retrievePathToProduct(mainProduct, includedProduct, includeOrderDetails, false);
    }

    /**
     * Retrieves the product hierarchy from the top level down to and including the included product.
     *
     * @param mainProduct      top level in hierarchy to be retrieved.
     * @param includedProduct  deepest level on the retrieved path
     * @param includeOrderDetails should include order details for the main item or not
     * @param retrieveOnlyPath true to retrieve only the path to the included product, false to also retrieve the
     *                         children of every level above the included product
     *
     * @return An OrderingSearchAssignedProductHierarchy.
     * <p/>
     * <p/>
     * A <code>APEntityNotFoundException</code> can be thrown if:<br> <li/>  	The root (top level) or included product
     * were not found<br> APEntityNotFoundException is a tree exception.
     *
     * @throws APException      APHierarchyException can be thrown if:<br> <li/>  The root (top level) and
     *                          included product
     *                          do not belong to the same product hierarchy<br> This exception is thrown as an
     *                          APHierarchyException.
     * @throws DataManagerException
     */
    protected OrderingSearchAssignedProductHierarchy retrievePathToProduct(
            OrderingAssignedProductRef mainProduct,
            OrderingAssignedProductRef includedProduct,
            boolean includeOrderDetails,
            boolean retrieveOnlyPath)
            throws APException, DataManagerException {

        DataManagerFactory.get();
        // ----------------------------------------------------------
        // find the root AP and calculate the hierarchy path
        // ----------------------------------------------------------
        ApItem findRootAP = null;
        ApItem includedAP = null;
        APStateTP.APState rootState = null;
        APStateTP.APState includedAPState = null;
        Date rootAPDate = null;
        Date includedAPDate = null;


        findRootAP = ApObjItem.queryByPrimaryKey(mainProduct.getapID(), mainProduct.getapVersionID());

        if (null == findRootAP) {
            throw new APEntityNotFoundException("Root product " + mainProduct.getApItemDetails() +
                    " was not found.", mainProduct);
        }

        //set context
        rootState = findRootAP.getVersionStateVal();
        // An active root is viewed as of its own start date and an ordered root through its own
        // order action. A root in any other state gets no context.
        if (rootState == APStateTP.AS) {
            findRootAP.setContext(null, findRootAP.getStartDateVal(), true);
        } else if (rootState == APStateTP.OR) {
            findRootAP.setOrderActionContext(findRootAP.getOrderActionVal());
        }


        // Only the ids are compared, so an included reference with the root's id reuses the root
        // object whatever version it names. Otherwise the root's subtree is loaded first, so the
        // lookup below can find the included item in memory under the key id + "__" + version.
        if (mainProduct.getapID().equals(includedProduct.getapID())) {
            includedAP = findRootAP;
        } else {
            // loading rootAP subtree to find out the requested included item
            findRootAP.getSubItems();

            // find out cached item with provided id and version
            includedAP =
                    (ApItem) Uti.isMem(ApItem.class, includedProduct.getapID() + "__" + includedProduct.getapVersionID());
        }

        if (null == includedAP) {
            throw new APEntityNotFoundException("Included product " + includedProduct.getApItemDetails() +
                    " was not found.", includedProduct);
        }

        //set context for included item
        includedAPState = includedAP.getVersionStateVal();

        // Both items active: the later of the two start dates is used. If the root starts on day 5
        // and the included item on day 9, day 9 is used. If either item is in neither state, the
        // included item gets no context.
        if (includedAPState == APStateTP.AS && rootState == APStateTP.AS) {

            rootAPDate = findRootAP.getStartDateVal();
            includedAPDate = includedAP.getStartDateVal();

            if (DateTime.compare(rootAPDate, includedAPDate) > 0) {
                includedAP.setContext(null, rootAPDate, true);
            } else {
                includedAP.setContext(null, includedAPDate, true);
            }

        } else if (includedAPState == APStateTP.OR && rootState == APStateTP.AS) {

            // An ordered item under an active root keeps its own order action.
            includedAP.setOrderActionContext(includedAP.getOrderActionVal());

        } else if (includedAPState == APStateTP.AS && rootState == APStateTP.OR) {

            // An active item under an ordered root takes the root's order action.
            includedAP.setOrderActionContext(findRootAP.getOrderActionVal());

        } else if (includedAPState == APStateTP.OR && rootState == APStateTP.OR) {

            // Both ordered: the root's order action wins when its service required date is the
            // same or later. Only a strictly later date on the included item keeps its own order
            // action.
            rootAPDate = findRootAP.getOrderActionVal().getServiceRequiredDateVal();
            includedAPDate = includedAP.getOrderActionVal().getServiceRequiredDateVal();
            if (DateTime.compare(rootAPDate, includedAPDate) >= 0) {
                includedAP.setOrderActionContext(findRootAP.getOrderActionVal());
            } else {
                includedAP.setOrderActionContext(includedAP.getOrderActionVal());
            }
        }


        // create path from included product up to main root
        LinkedList path = new LinkedList();
        ApItem apItem = includedAP;
        path.add(apItem);
        boolean mainItemFound = apItem.getAPId().equals(mainProduct.getapID()) &&
                apItem.getVersionIdVal().equals(mainProduct.getapVersionID());
        // Walks up from the included item, inserting each parent at the front, so the list runs
        // from the top down to the included item. The walk stops at the first item whose id
        // and version both match the main product. Reaching the main item without such a match
        // means the two references are in different hierarchies.
        while (!mainItemFound && !(apItem.isMain())) {
            apItem = apItem.getParent();
            path.addFirst(apItem);

            if (apItem.getAPId().equals(mainProduct.getapID()) &&
                    apItem.getVersionIdVal().equals(mainProduct.getapVersionID())) {
                mainItemFound = true;
                break;
            }
        }

        if (false == mainItemFound) {
            // throw an error that main and included item do not belong to the same hierarchy
            throw new APHierarchyException("Root product " + mainProduct.getApItemDetails() + " + and included product "
                    + includedProduct.getApItemDetails() +
                    " do not match.", mainProduct, includedProduct);
        }

        // --------------------------------------------------------------
        // fill in OrderingSearchAssignedProductHierarchy hierarchy objects
        // --------------------------------------------------------------

        ListIterator li = path.listIterator();
        // The list is never empty, because the included item was added before the walk, and its
        // first element is the top of the walk.
        ApItem root = (ApItem) li.next(); // if empty, NoSuchElementException is thrown

        // safety check, should never happen
        if (!root.getAPId().equals(mainProduct.getapID())) {
            // throw an error that main and included item do not belong to the same hierarchy
            throw new APHierarchyException("Root product " + mainProduct.getApItemDetails() + " + and included product "
                    + includedProduct.getApItemDetails() +
                    " do not match.", mainProduct, includedProduct);
        }
        // fill in the root item
        // re-read root object

        root = ApObjItem.queryByPrimaryKey(mainProduct.getapID(), mainProduct.getapVersionID());

        // From here the tree is built on the root as re-read by primary key, not on the instance
        // the walk used.
        ApItem currentItem = root;

        // Compatibility rules are activated before visibility is read, and only for CO catalog
        // items. The root's customer is used when the rule parameters carry none.
        if (AssignedProductHooks.isActivateApViewRules()) {

            // activate compatibility rules
            ProductResult result = new ProductResult();
            RulesParameters rulesParam = RulesParameters.createRulesParameters(null, ValidationStageTP.APVIEW);
            TypedListSet compTypes = new TypedListSet(CatalogItemTypeTP.CatalogItemType.class);
            compTypes.add(CatalogItemTypeTP.CO);

            if (rulesParam.getCustomerId() == null) {
                rulesParam.setCustomerId(currentItem.getCustomer().getCustomerId());
            }

            currentItem.activateCompatibilityRulesRecursivelyFilterByGUIFormName(compTypes, new TypedListSet(Object.class), new TypedListSet(
                    Object.class), true,
                    result, rulesParam);
        }

        // set displayable
        boolean isVisible = RetrieveAssignedProductOrderingService.getVisibilityForAssignedProduct(currentItem);
        OrderingSearchAssignedProductHierarchy currentOSAPHierarchy = new OrderingSearchAssignedProductHierarchy();
        OrderingSearchAssignedProductHierarchy rootOSAPHierarchy = currentOSAPHierarchy;


        // When invisible configuration is not retrieved, a hidden root is reported exactly as if
        // it did not exist.
        if (!isDisplayable() && !isVisible) {
            throw new APEntityNotFoundException("Root product " + mainProduct.getApItemDetails() +
                    " was not found.", mainProduct);
        }

        DynamicAttribute[] dyn_attr =
                RetrieveAssignedProductOrderingService.getDynamicAttributesForAssignedProduct(currentItem);

        OrderingSearchAssignedProduct currentOSAP = new OrderingSearchAssignedProduct();

        currentOSAP.setDisplayable(isVisible);
        currentOSAP.setDynamicAttributes(dyn_attr);

        currentOSAPHierarchy.setmatchedProduct(currentOSAP);
        currentOSAPHierarchy.getmatchedProduct().setproduct(currentItem);

        // fill in the nested hierarchies
        while (li.hasNext()) {

            // get the next item in the hierarchy
            ApItem nextItem = (ApItem) li.next();

            // Below the root, each path item gets a one-element children array holding the next
            // path item, forming a single chain. These entries carry only their product until the
            // fill step below.
            OrderingSearchAssignedProduct childOSAP = new OrderingSearchAssignedProduct();
            OrderingSearchAssignedProductHierarchy childOSAPHierarchy = new OrderingSearchAssignedProductHierarchy();

            // assign parts for children item
            childOSAPHierarchy.setmatchedProduct(childOSAP);
            childOSAP.setproduct(nextItem);

            OrderingSearchAssignedProductHierarchy[] childArray = new OrderingSearchAssignedProductHierarchy[1];
            childArray[0] = childOSAPHierarchy;
            // assign child to current parent item
            currentOSAPHierarchy.setincludedProductsArray(childArray);

            // set current item to child for loop
            currentItem = nextItem;
            currentOSAPHierarchy = childOSAPHierarchy;
        }

        // set details
        if (!retrieveOnlyPath) {
            fillPathToItem(rootOSAPHierarchy, includeOrderDetails);
        } else {

            fillPathToItemWithoutChildren(rootOSAPHierarchy, includeOrderDetails);
        }

        return rootOSAPHierarchy;
    }


    /**
     * Fills each item of the chain, stopping at a child that is hidden when invisible
     * configuration is not retrieved. That child and everything below it stay in the result with
     * only their product set.
     */
    private void fillPathToItemWithoutChildren(OrderingSearchAssignedProductHierarchy itemHierarchy,
                                               boolean includeOrderDetails) {
        OrderingSearchAssignedProduct item = itemHierarchy.getmatchedProduct();
        ApItem product = item.getproduct();

        // set details for item
        ApItem parent = null;
        ApItem main = null;

        if (!(product.isMain())) {
            parent = product.getParent();
            main = product.getMainItem();

        } else {
            main = product;
        }
        fillOrderingSearchAssignedProduct(item, includeOrderDetails, parent, main);

        OrderingSearchAssignedProductHierarchy[] childProductHierarchy = itemHierarchy.getincludedProductsArray();

        if (childProductHierarchy == null || childProductHierarchy.length == 0) {
            return;
        }

        for (int i = 0; i < childProductHierarchy.length; i++) {

            ApItem child = childProductHierarchy[i].getmatchedProduct().getproduct();

            boolean isVisible = RetrieveAssignedProductOrderingService.getVisibilityForAssignedProduct(child);

            if (isDisplayable() || isVisible) {

                childProductHierarchy[i].getmatchedProduct().setDisplayable(isVisible);
                childProductHierarchy[i].getmatchedProduct().setDynamicAttributes(
                        RetrieveAssignedProductOrderingService.getDynamicAttributesForAssignedProduct(child));
                fillPathToItemWithoutChildren(childProductHierarchy[i], includeOrderDetails);
            }
        }
    }


    /**
     * Fills the chain and, for every level above the included product, replaces the single path
     * child with all of that level's kept children. The included product's own children are not
     * retrieved.
     */
    private void fillPathToItem(OrderingSearchAssignedProductHierarchy itemHierarchy,
                                boolean includeOrderDetails) {

        OrderingSearchAssignedProduct item = itemHierarchy.getmatchedProduct();
        ApItem product = item.getproduct();

        // set details for item
        ApItem parent = null;
        ApItem main = null;

        if (!(product.isMain())) {
            parent = product.getParent();
            main = product.getMainItem();

        } else {
            main = product;
        }

        fillOrderingSearchAssignedProduct(item, includeOrderDetails, parent, main);

        // Find out number of levels in hierarchy
        int levels = getLevelsOfHierarchy(itemHierarchy);

        // create a chain for all hierarchy levels for further processing
        OrderingSearchAssignedProductHierarchy[] levels_arr = new OrderingSearchAssignedProductHierarchy[levels];
        // levels equals the number of items on the path, so the loop below never writes past the
        // end of levels_arr.
        int i = 0;
        levels_arr[i] = itemHierarchy;

        // fill all cildren for each level in current hierarchy from top down to included product
        while (arrayContainsValues(levels_arr[i].getincludedProductsArray())) {
            i++;
            levels_arr[i] = new OrderingSearchAssignedProductHierarchy();
            levels_arr[i] = fillAllChildren(levels_arr[i - 1], includeOrderDetails, main);
        }

        // attach the children of each path level to the matching entry among its parent's newly filled children
        for (int ii = 1; ii < levels_arr.length; ii++) {
            for (int jj = 0; jj < levels_arr[ii - 1].getincludedProductsArray().length; jj++) {
                if (levels_arr[ii - 1].getincludedProductsArray()[jj].getmatchedProduct().getproduct()
                        .equals(levels_arr[ii].getmatchedProduct().getproduct())) {
                    levels_arr[ii - 1].getincludedProductsArray()[jj].setincludedProductsArray(levels_arr[ii].
                            getincludedProductsArray());
                    break;
                }
            }
        }
    }


    /**
     * Counts items by following only the first child of each level, which in the chain built by
     * retrievePathToProduct is the path itself: root, A, B gives 3. It must run before any
     * children array is replaced.
     */
    private int getLevelsOfHierarchy(OrderingSearchAssignedProductHierarchy hierarchy) {
        int levels = 1;
        if (RetrieveAssignedProductHierarchyOrderingService.arrayContainsValues(hierarchy.getincludedProductsArray())) {
            levels = levels + getLevelsOfHierarchy(hierarchy.getincludedProductsArray()[0]);
        }
        return levels;
    }

    /**
     * Only the first element is checked. A null or zero-length array, or one whose first entry is
     * null, counts as empty even if later entries are set.
     */
    public static boolean arrayContainsValues(Object[] a) {
        if (null == a) {
            return false;
        }

        if (0 == a.length) {
            return false;
        }

        Object b = a[0];
        if (null == b) {
            return false;
        }
        return true;
    }

    /**
     * The sales-channel setting is read on the first call and kept for the life of this object.
     * True means hidden items are returned too, with their displayable flag false.
     */
    public boolean isDisplayable() {

        if (this.displayable == null) {
            initDisplayable();
        }

        return this.displayable;
    }

    /**
     * Replaces itemHierarchy's children with one filled entry per child. Children come in the
     * status order active, suspended, ceased when allowed, then pending. Returns the entry that
     * was the first child before the replacement, or null if there was none. The array is always
     * set, as a zero-length array when no child is kept.
     */
    private OrderingSearchAssignedProductHierarchy fillAllChildren(
            OrderingSearchAssignedProductHierarchy itemHierarchy,
            boolean includeOrderDetails, ApItem mainProduct) {

        List allChildren = new LinkedList();
        OrderingSearchAssignedProduct item = itemHierarchy.getmatchedProduct();
        OrderingSearchAssignedProductHierarchy nextItemHierarchy = null;
        if (RetrieveAssignedProductHierarchyOrderingService.arrayContainsValues(itemHierarchy.getincludedProductsArray())) {
            nextItemHierarchy = itemHierarchy.getincludedProductsArray()[0];
        }
        ApItem apItem = item.getproduct();

        // looking for active children
        ListSet children = apItem.getComponents(APStatusTP.AC);

        // looking for suspended children
        if (null != children) {
            children.addAll(apItem.getComponents(APStatusTP.SU));
        } else {
            children = apItem.getComponents(APStatusTP.SU);
        }

        // looking for ceased children (if the main item is ceased or ceased sub products are requested)
        if (APStatusTP.CE.equals(apItem.getMainItem().getItemStatusVal()) || includeCeasedSubProducts) {
            if (null != children) {
                children.addAll(apItem.getComponents(APStatusTP.CE));
            } else {
                children = apItem.getComponents(APStatusTP.CE);
            }
        }

        // looking for pending children
        if (null != children) {
            children.addAll(apItem.getComponents(APStatusTP.PA));
        } else {
            children = apItem.getComponents(APStatusTP.PA);
        }

        Iterator it = children.iterator();

        while (it.hasNext()) {
            ApItem child = (ApItem) it.next();

            OrderingSearchAssignedProductHierarchy childItemHierarchy = new OrderingSearchAssignedProductHierarchy();
            OrderingSearchAssignedProduct childItem = new OrderingSearchAssignedProduct();

            boolean isVisible = RetrieveAssignedProductOrderingService.getVisibilityForAssignedProduct(child);

            // When the sales channel does not retrieve invisible configuration, hidden children
            // are left out entirely. Otherwise they are kept and flagged through setDisplayable.
            if (!isDisplayable() && !isVisible) {
                continue;
            }

            childItem.setDisplayable(isVisible);

            DynamicAttribute[] dynamic_attr =
                    RetrieveAssignedProductOrderingService.getDynamicAttributesForAssignedProduct(child);

            childItem.setDynamicAttributes(dynamic_attr);

            childItemHierarchy.setmatchedProduct(childItem);

            childItem.setproduct(child);

            fillOrderingSearchAssignedProduct(childItem, includeOrderDetails, apItem, mainProduct);
            allChildren.add(childItemHierarchy);
        }

        itemHierarchy.setincludedProductsArray((OrderingSearchAssignedProductHierarchy[])allChildren.toArray(new OrderingSearchAssignedProductHierarchy[0]));
        return nextItemHierarchy;
    }


    /**
     * Fills the details of one entry, and returns without change if the entry has no product.
     * parentProduct is null for a main item. mainProduct supplies the address and owner when the
     * item has none of its own.
     */
    private void fillOrderingSearchAssignedProduct(OrderingSearchAssignedProduct item,
                                                   boolean includeOrderDetails,
                                                   ApItem parentProduct, ApItem mainProduct) {
        ApItem apItem = item.getproduct();

        if (null == apItem) {
            return;
        }

        // fill order details
        if (includeOrderDetails && (apItem.isMain())) {

            // Order details are filled only for main items, and only when the item has an order
            // action.
            OmOrderAction orderAction = apItem.getOrderAction();

            // retrieve the order information
            if (orderAction != null) {
                item.setorderActionDetails(orderAction);
                item.setorderDetails(orderAction.getorder());
            }
        }

        // isParentProduct is true when the component query with a null status returns anything,
        // whether or not those children are shown.
        ListSet kids = apItem.getComponents(null);
        if (null != kids && !kids.isEmpty()) {
            item.setisParentProduct(true);
        } else {
            item.setisParentProduct(false);
        }

        // keeping list of all the addressIDs, taking the main item's address when the item has none
        if (null != apItem.getInstallationAddressIdVal()) {
            this.addressIDs.add(apItem.getInstallationAddressIdVal());
        } else {
            if (null != mainProduct.getInstallationAddressIdVal()) {
                this.addressIDs.add(mainProduct.getInstallationAddressIdVal());
            }
        }

        String rootCustomerID = null;

        ApOwnerReference owner = apItem.getOwner();
        if (null == owner) {
            owner = mainProduct.getOwner();
        }

        // The owner passed in is the item's own or, if it has none, the main item's.
        rootCustomerID = getRootCustomerId(owner, mainProduct);

        if (null != rootCustomerID) {
            this.rootCustomerIDs.add(rootCustomerID);
        }

        ApVersion version = apItem.getLastVersionWithProposals();
        APStateTP.APState state = version.getVersionStateVal();

        // The indicator is "yes" only when the last version with proposals is in the ordered
        // state.
        if (state == APStateTP.OR) {
            item.sethasPendingOrdersInd("yes");
        } else {
            item.sethasPendingOrdersInd("no");
        }

        ListSet apPricePlans = apItem.getPricePlans();

        List<ApPricePlan> filterPricePlans = new ArrayList<ApPricePlan>();
        filterPricePlans = filterPricePlans(apPricePlans);
        item.setpricePlansArray(filterPricePlans.toArray(AP_PRICEPLAN_ARRAY_TYPE));

        // fill-in necessary details on product hierarchy
        item.setParentProduct(parentProduct);
        item.setMainProduct(mainProduct);
    }


    /**
     * A zero-length array, used only to give toArray its element type.
     */
    private static final ApPricePlan[] AP_PRICEPLAN_ARRAY_TYPE = new ApPricePlan[0];


    /**
     * Defines logic how to get root customer Id.
     * By default it is taken from the owner reference.
     *
     * @param owner       owner reference of the item
     * @param mainProduct main item of the hierarchy
     * @return the root customer ID
     */
    protected String getRootCustomerId(ApOwnerReference owner, ApItem mainProduct) {
        return owner.getrootCustomerID();
    }

    /**
     * Filter the pricePlans, keeping only those whose catalog price plan is visible
     *
     * @param pricePlans price plans to filter
     * @return the visible price plans
     */
    public List<ApPricePlan> filterPricePlans(ListSet pricePlans) {
        // Never returns null. A null or empty input gives an empty list, and the input order is
        // kept.
        List<ApPricePlan> filteredPPs = new ArrayList<ApPricePlan>();
        if (pricePlans != null && !pricePlans.isEmpty()) {
            Iterator itr = pricePlans.iterator();
            while (itr.hasNext()) {
                ApPricePlan pricePlan = (ApPricePlan) itr.next();
                if (pricePlan.getPcPricePlans().getisVisible())
                    filteredPPs.add(pricePlan);
            }
        }

        return filteredPPs;
    }

    /**
     * Retrieves N levels of hierarchy starting from the given product (including), in the context of its main item.
     *
     * @param product          item to start from
     * @param mainItemProduct  main item providing the context, or null to use the product itself
     * @param includeOrderDetails should include order details for the main item or not
     * @param level            number of levels to retrieve below the product
     * @return OrderingSearchAssignedProductHierarchy - N levels hierarchy
     *
     * @throws APEntityNotFoundException
     * @throws DataManagerException
     */
    public OrderingSearchAssignedProductHierarchy retrieveLevelsBellowProductMainItemContext(
            OrderingAssignedProductRef product, OrderingAssignedProductRef mainItemProduct, boolean includeOrderDetails, long level)
            throws APEntityNotFoundException, DataManagerException {
        // When mainItemProduct is null, the product itself is loaded and used as the context item.
        // The context always comes from the main item, not from the product.
        ApItem mainItem = null;
        ApItem root = null;

        if (mainItemProduct != null) {
            mainItem = ApObjItem.queryByPrimaryKey(mainItemProduct.getapID(), mainItemProduct.getapVersionID());
            if (null == mainItem) {
                throw new APEntityNotFoundException("Main Item product " + mainItemProduct.getApItemDetails() +
                        " was not found.", mainItemProduct);
            }
        } else {
            mainItem = ApObjItem.queryByPrimaryKey(product.getapID(), product.getapVersionID());
        }
        // Only the ids are compared. For a different item, the main item's subtree is loaded first
        // so the product can be found in memory under id + "__" + version.
        if (mainItem.getAPIdVal().equals(product.getapID())) {
            root = mainItem;
        } else {

            mainItem.getSubItems();
            root = (ApItem) Uti.isMem(ApItem.class, product.getapID() + "__" + product.getapVersionID());
        }

        if (null == root) {
            throw new APEntityNotFoundException("Root product " + product.getApItemDetails() +
                    " was not found.", product);
        }


        // set context
        setContext(root, mainItem);

        return retrieveLevelsBellowProductInternal(product, root, includeOrderDetails, level, true);
    }

    /**
     * Retrieves N levels of hierarchy starting at top level (including).
     *
     * @param product             item to start from
     * @param includeOrderDetails should include order details for the main item or not
     * @param level               number of levels to retrieve below the product
     * @return OrderingSearchAssignedProductHierarchy - N levels hierarchy
     *
     * @throws APEntityNotFoundException
     */
    public OrderingSearchAssignedProductHierarchy retrieveLevelsBellowProduct(
            OrderingAssignedProductRef product, boolean includeOrderDetails, long level)
            throws APEntityNotFoundException, DataManagerException {

        return retrieveLevelsBellowProductInternal(product, includeOrderDetails, level, true);
    }

    /**
     * Loads main product as a context and sets it to item.
     *
     * @param item      - item for which context will be applied
     * @param mainItem - main item from which context is to be taken
     * @throws APEntityNotFoundException
     * @throws DataManagerException
     */
    public void setContext(ApItem item, ApItem mainItem)
            throws APEntityNotFoundException, DataManagerException {

        // Active: context as of the main item's start date. Ordered: the main item's order action.
        // Any other state leaves the item unchanged.
        if (mainItem.getVersionStateVal() == APStateTP.AS) {
            item.setContext(null, mainItem.getStartDateVal(), true);
        } else if (mainItem.getVersionStateVal() == APStateTP.OR) {
            item.setOrderActionContext(mainItem.getOrderActionVal());
        }

    }

    private OrderingSearchAssignedProductHierarchy retrieveLevelsBellowProductInternal(
            OrderingAssignedProductRef product,
            ApItem root,
            boolean includeOrderDetails,
            long level,
            boolean isToGoDeep)
            throws APEntityNotFoundException, DataManagerException {
        ApItem main = null;
        ApItem parent = null;
        // Items in any other status give null rather than an exception, and invoke stores that
        // null as the result.
        APStatusTP.APStatus itemStatus = root.getItemStatusVal();
        // only active, suspended, ceased and pending items are retrieved
        if (APStatusTP.AC != itemStatus &&
                APStatusTP.SU != itemStatus &&
                APStatusTP.CE != itemStatus &&
                APStatusTP.PA != itemStatus) {
            return null;
        }
        OrderingSearchAssignedProductHierarchy itemHierarchy = new OrderingSearchAssignedProductHierarchy();

        boolean isVisible = true;
        DynamicAttribute[] dynamic_attr = null;

        // a main item requested alone (level 0) is treated as visible without applying the rules
        if (!root.isMain() || level != 0) {

            // The fictitious activity stays on the session only while the rules run and visibility
            // is read, and is removed right after.
            NegotiableActivity activity = Services.createFictActivity(null, NegotiableActivity.class);
            IlSession.getSession().setActivityVal(activity);

            if (AssignedProductHooks.isActivateApViewRules()) {

                ProductResult result = new ProductResult();
                RulesParameters rulesParam = RulesParameters.createRulesParameters(null, ValidationStageTP.APVIEW);
                TypedListSet compTypes = new TypedListSet(CatalogItemTypeTP.CatalogItemType.class);
                compTypes.add(CatalogItemTypeTP.CO);


                if (rulesParam.getCustomerId() == null) {
                    rulesParam.setCustomerId(root.getCustomer().getCustomerId());
                }

                root.activateCompatibilityRulesRecursivelyFilterByGUIFormName(compTypes, new TypedListSet(Object.class), new TypedListSet(
                        Object.class), true,
                        result, rulesParam);
            }

            // set displayable
            isVisible = RetrieveAssignedProductOrderingService.getVisibilityForAssignedProduct(root);
            IlSession.getSession().setActivityVal(null);
        }

        // As with the path root, a hidden item is reported as not found when invisible
        // configuration is not retrieved.
        if (!isDisplayable() && !isVisible) {
            throw new APEntityNotFoundException("Root product " + product.getApItemDetails() +
                    " was not found.", product);
        }

        OrderingSearchAssignedProduct item = new OrderingSearchAssignedProduct();
        dynamic_attr =
                RetrieveAssignedProductOrderingService.getDynamicAttributesForAssignedProduct(root);

        item.setDisplayable(isVisible);
        item.setDynamicAttributes(dynamic_attr);

        itemHierarchy.setmatchedProduct(item);
        item.setproduct(root);

        if (!(root.isMain())) {
            main = root.getMainItem();
            parent = root.getParent();

        } else {
            main = root;
        }

        // fill all details
        fillOrderingSearchAssignedProduct(itemHierarchy.getmatchedProduct(), includeOrderDetails, parent, main);
        if (isToGoDeep) {
            goDeep(itemHierarchy, includeOrderDetails, level, main);
        }
        return itemHierarchy;
    }

    /**
     * The product is its own context item here. With isToGoDeep false, only the product's own
     * entry is returned.
     */
    public OrderingSearchAssignedProductHierarchy retrieveLevelsBellowProductInternal(
            OrderingAssignedProductRef product,
            boolean includeOrderDetails,
            long level,
            boolean isToGoDeep)
            throws APEntityNotFoundException, DataManagerException {

        ApItem root = ApObjItem.queryByPrimaryKey(product.getapID(), product.getapVersionID());

        if (null == root) {
            throw new APEntityNotFoundException("Root product " + product.getApItemDetails() +
                    " was not found.", product);
        }

        // set context
        setContext(root, root);

        return retrieveLevelsBellowProductInternal(product, root, includeOrderDetails, level, isToGoDeep);
    }

    /**
     * level is the number of levels below this item still to fill. 0 fills nothing, 1 fills direct
     * children only, and Long.MAX_VALUE in practice reaches every leaf. A null mainProduct makes
     * this item the main item for its subtree.
     */
    protected void goDeep(OrderingSearchAssignedProductHierarchy itemHierarchy,
                          boolean includeOrderDetails,
                          long level,
                          ApItem mainProduct)
            throws DataManagerException {


        if (level == 0) {
            return;
        }

        if (null == mainProduct) {
            mainProduct = itemHierarchy.getmatchedProduct().getproduct();
        }

        // get one level down
        fillAllChildren(itemHierarchy, includeOrderDetails, mainProduct);

        // apply further if necessary
        OrderingSearchAssignedProductHierarchy[] children = itemHierarchy.getincludedProductsArray();
        // fillAllChildren always sets the array, so it is never null here.
        for (int i = 0; i < children.length; i++) {
            goDeep(children[i], includeOrderDetails, level - 1, mainProduct);
        }
    }


    /**
     * @param input products whose hierarchies are retrieved
     * @return A List with one result per input entry, in the order of the input
     */
    public List invoke(OrderingAssignedProductHierarchyRef[] input, boolean includeOrderDetails, String hierarchyLevel)
            throws DataManagerException, APException {

        List result = new LinkedList();

        for (int i = 0; i < input.length; i++) {
            OrderingSearchAssignedProductHierarchy res = null;

            // A single level is the product plus its direct children. A given top-level product
            // supplies the context.
            if (HIERARCHY_LEVEL_SINGLE.equals(hierarchyLevel)) {
                OrderingAssignedProductRef mc = input[i].getmainProduct();
                if (null != input[i].getTopLevelProduct()) {
                    OrderingAssignedProductRef mainItem = input[i].getTopLevelProduct();
                    res = this.retrieveLevelsBellowProductMainItemContext(mc, mainItem, includeOrderDetails, 1);
                } else {
                    res = retrieveLevelsBellowProduct(mc, includeOrderDetails, 1);
                }
            }

            if (HIERARCHY_LEVEL_ALL.equals(hierarchyLevel)) {
                OrderingAssignedProductRef mc = input[i].getmainProduct();
                if (null != input[i].getTopLevelProduct()) {
                    OrderingAssignedProductRef mainItem = input[i].getTopLevelProduct();
                    res = this.retrieveLevelsBellowProductMainItemContext(mc, mainItem, includeOrderDetails, Long.MAX_VALUE);
                } else {
                    res = retrieveLevelsBellowProduct(mc, includeOrderDetails, Long.MAX_VALUE);
                }
            }

            // Both path codes take the main product as the top of the path and do not use the
            // top-level product.
            if (HIERARCHY_LEVEL_PATH_TO_INCLUDED_PRODUCT.equals(hierarchyLevel)) {
                OrderingAssignedProductRef mc = input[i].getmainProduct();
                OrderingAssignedProductRef ic = input[i].getincludedProduct();
                res = retrievePathToProduct(mc, ic, includeOrderDetails);
            }

            if (HIERARCHY_LEVEL_ONLY_PATH_TO_INCLUDED_PRODUCT.equals(hierarchyLevel)) {
                OrderingAssignedProductRef mc = input[i].getmainProduct();
                OrderingAssignedProductRef ic = input[i].getincludedProduct();
                res = retrievePathToProduct(mc, ic, includeOrderDetails, true);
            }

            // A code matching none of the four leaves res null. Every entry is still added, so
            // results stay aligned with the input.
            result.add(res);
        }

        return result;
    }

    /**
     * Returns map with all the addresses found for the addressIDs collected so far. The addresses full information is
     * returned and not only the id of the addresses
     *
     * @param addressIDsList - the list containing all the collected addressIDs for the requested assigned products
     *
     * @return Map - the map containing pairs (addressID, address)
     */
    public Map getAddressesForAddressIDs(ListSet addressIDsList) {
        return CustomerAndAddressInformation.getAddressesForAddressIDs(addressIDsList);
    }

    /**
     * Returns map with all the root customers found for the root customer IDs collected so far. The customers full
     * information is returned and not only the id of the customers
     *
     * @param rootCustomerIDsList - the list containing all the collected customerIDs for the requested assigned
     *                            products
     *
     * @return Map - the map containing pairs (customerID, customer)
     */
    public Map getRootCustomersForRootCustomerIDs(ListSet rootCustomerIDsList) {
        return CustomerAndAddressInformation.getRootCustomersForRootCustomerIDs(rootCustomerIDsList);
    }

    public boolean isIncludeCeasedSubProducts() {
        return includeCeasedSubProducts;
    }

    public void setIncludeCeasedSubProducts(boolean includeCeasedSubProducts) {
        this.includeCeasedSubProducts = includeCeasedSubProducts;
    }

    /**
     * Determines from the session's sales channel whether invisible configuration should be retrieved
     */
    private void initDisplayable() {
        IlSession session = IlSession.getSession();
        String salesChannel = session.getsalesChannel();
        this.displayable = SalesChannelBehaviorRef.isRetrieveInvisibleConfiguration(salesChannel);
    }
}
