/*
 * Reorders product configuration data in place: item properties by display order, and rule-tree
 * nodes by the sort order and caption of the relation leading to them, then by item AP id.
 * sortBySalesChannel builds a rule tree from the product's main component and sorts its child
 * links, optionally at every level. It then rebuilds each product node's component collection from
 * that order. A lazily created shared instance is reached through getInstance, and prepareToSort
 * fills a parents map of the kind that sortBySalesChannel passes to tree building.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class contains methods for sorting product configuration entities.
 * 
 * ItemPropertys: sortPropertiesByDisplayOrder() sorts by display order.
 * 
 * Components: sortBySalesChannel() sorts by relation sort order and caption, then by AP id.
 */
public class ProductConfigurationSort {

    /**
     * Shared instance; volatile so that a thread which sees it non-null in getInstance also sees
     * it fully constructed.
     */
    private static volatile ProductConfigurationSort pcSort = null;

    /**
     * Checks without locking first, and takes the lock in createInstance only while the instance
     * is still null.
     */
    public static ProductConfigurationSort getInstance() {
        if (pcSort == null) {
            createInstance();
        }
        return pcSort;
    }


    // synchronized to prevent two threads execute createInstance() simultaneously
    private static synchronized void createInstance() {  
        // Rechecked under the class lock because two threads may both have seen null in
        // getInstance; only the first of them creates the instance.
        if (pcSort == null) {
            pcSort = (ProductConfigurationSort)Factory.CreateAnon(ProductConfigurationSort.class);
        }
    }


    /**
     * Sorts the caller's list in place: the elements are copied out, the list is cleared, the copy
     * is sorted and then re-added. Arrays.sort on objects is stable, so properties with equal
     * display order keep their original relative order. The list must support clear and add.
     */
    public void sortPropertiesByDisplayOrder(List iItemProperties) {
        Object[] array = iItemProperties.toArray();
        iItemProperties.clear();
        Arrays.sort(array, propertiesComparator);

        for (int i = 0; i < array.length; i++) {
            iItemProperties.add(array[i]);
        }
    }


    /**
     * Orders by ascending display order; for example values 3 and 1 compare as positive, so the
     * property with 1 comes first. Every element must be an ItemProperty with a property
     * definition and a display view, or the cast or the call chain fails.
     */
    protected Comparator propertiesComparator = new Comparator() {

        public int compare(Object o1, Object o2) {
            ItemProperty ip1 = (ItemProperty)o1;
            ItemProperty ip2 = (ItemProperty)o2;

            Integer dv1 = new Integer(ip1.getPropertyDefinition().getPropertyDefinitionDisplayView().getdisplayOrderAsInt());
            Integer dv2 = new Integer(ip2.getPropertyDefinition().getPropertyDefinitionDisplayView().getdisplayOrderAsInt());

            return dv1.compareTo(dv2);
        }
    };


    /**
     * Orders rule-tree nodes first by Relation.compareBySortOrderAndCaption on the relation each
     * node was reached by, and only on a tie by compareByApID.
     */
    protected Comparator nodeComparator = new Comparator() {

        public int compare(Object o1, Object o2) {
            RuleAuxMethodsInterface node1 = (RuleAuxMethodsInterface)o1;
            RuleAuxMethodsInterface node2 = (RuleAuxMethodsInterface)o2;

            Relation r1 = node1.getPreviousRelationVal();
            Relation r2 = node2.getPreviousRelationVal();

            int retVal = Relation.compareBySortOrderAndCaption(r1, r2);
            if (retVal != 0) {
                return retVal;
            }
            return compareByApID(node1, node2);
        }
    };


    /**
     * Compares the nodes' items by AP id; a node without an item sorts before one with an item,
     * for example (null, item) returns -1, and two nodes without items compare as equal.
     */
    protected int compareByApID(RuleAuxMethodsInterface node1, RuleAuxMethodsInterface node2) {
        ApItem i1 = node1.getItemVal();
        ApItem i2 = node2.getItemVal();

        if (i1 != null && i2 != null) {
            return i1.getAPId().compareTo(i2.getAPId());
        }
        if (i1 != null) return 1;
        if (i2 != null) return -1;
        return 0;
    }


    // Builds the rule tree of the product and, when a sales channel is set, sorts its components
    // by relation sort order and caption (then by AP id) and sets the sorted components back on the product.
    public ErrorCode sortBySalesChannel(DynamicProduct product, Map refParents, Map existingTrees, ProductResult result, boolean isRecursively) {
        // Builds the tree from the main component; any result other than successCN aborts with
        // errorCN before any sorting.
        RuleTreeNode ruleTree = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
        if (ruleTree._createRuleTree(ProductConfigurationServices.getInstance()._getMainComponent(product), refParents, existingTrees, result, true) != ErrorCode.successCN) {
            return ErrorCode.errorCN;
        }
        // Without a sales channel in the session nothing is sorted and the product keeps its
        // component order, yet the call still reports success.
        String salesChannel = IlSession.getSession().getSalesChannel();
        if (salesChannel == null) {
            return ErrorCode.successCN;
        }

        // Sorting must finish before setSortedComponents, which copies the children order into the
        // product nodes.
        getInstance().sortBySalesChannelRecursively(ruleTree, isRecursively);
        
        setSortedComponents(ruleTree);
        return ErrorCode.successCN;
    }


    /**
     * Only component nodes have their children sorted; with isRecursively false just the top level
     * is reordered, otherwise each child is visited depth-first.
     */
    public void sortBySalesChannelRecursively(RuleTreeNode ruleTree, boolean isRecursively) {
        if (ruleTree.isComponent()) { 
            List childrenList = ruleTree.getChildrenLinks();
            sortNodesBySalesChannel(childrenList);

            if (isRecursively) {
                if (childrenList != null && !childrenList.isEmpty()) {
                    for (Iterator nodesIterator = childrenList.iterator(); nodesIterator.hasNext();) {
                        RuleTreeNode child = (RuleTreeNode)nodesIterator.next();
                        sortBySalesChannelRecursively(child, isRecursively);
                    }
                }
            }
        }
    }


    /**
     * Uses the same copy, clear, sort and re-add pattern as sortPropertiesByDisplayOrder, so the
     * caller's list object is reordered in place and equal nodes keep their relative order.
     */
    public void sortNodesBySalesChannel(List nodes) {
        Object[] array = nodes.toArray();
        nodes.clear();
        Arrays.sort(array, nodeComparator);
        for (int i = 0; i < array.length; i++) {
            nodes.add(array[i]);
        }
    }


    /**
     * Writes the tree's order back: each product node gets a new component list in its children's
     * order, and the recursion fills child nodes depth-first before the parent's list is replaced.
     */
    public void setSortedComponents(RuleTreeNode sortedRTN) {
        // This TypedCollection is set on the product node and has type: Component.class.
        TypedCollection sortedComponents = new TypedList(Component.class);

        List sortedNodes = sortedRTN.getChildrenLinks();
        Component productNode = sortedRTN.getProductNode();

        // Add the child components in their sorted order
        for (Iterator sortedIterator = sortedNodes.iterator(); sortedIterator.hasNext();) {
            RuleTreeNode rtn = (RuleTreeNode)sortedIterator.next();
            Component rtnC = rtn.getProductNode();
            sortedComponents.add(rtnC);

            setSortedComponents(rtn);
        }

        // Append the components that are in action=remove mode.
        for (Iterator it = productNode.getComponent().iterator(); it.hasNext();) {
            Component cmp = (Component)it.next();
            if (ProductConfigurationServices.isActionRemove(cmp)) {
                sortedComponents.add(cmp);
            }
        }

        // Replaces the whole collection, so any component that is neither linked as a child nor in
        // remove mode is no longer on the product node.
        productNode.setComponent(sortedComponents);
    }


    /**
     * Method prepares the parents map used as input to the sort process
     * @throws ProcessingException 
     */
    public void prepareToSort(DynamicProduct node, Map refParents, Context context) throws ProcessingException {

        if (refParents == null) {
            refParents = ProductConfigurationServices.getInstance()._createMapAndSetLanguage(context);
        }

        // The same node is stored under both product and main component keys; the relation to the
        // main component comes from the catalog definition looked up by the product's catalog ID.
        refParents.put("Product", node);
        refParents.put("MainComponent", node);

        PcProductDefinition pd = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(node.getProductDefinition().getCatalogItem().getcatalogID());
        Relation relToMainComponent = pd.getRelationToMainComponent();
        refParents.put("relToMC", relToMainComponent);

        // _handleParents runs last, after all three entries are in the map.
        ProductConfigurationServices.getInstance()._handleParents(ProductConfigurationServices.getInstance()._getMainComponent(node), refParents);
    }

}
