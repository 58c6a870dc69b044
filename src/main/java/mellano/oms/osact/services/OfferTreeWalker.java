/*
 * Walks an offer hierarchy depth-first and reports each node that matches a caller-supplied
 * condition, together with its path from the root. The constructors wrap a live offer (ApOffer, or
 * its catalog ProductOfferDefinition) in an ApOfferTreeNode, or a negotiated offer
 * (NegotiatedOffer or OfferNode) in a NegOfferTreeNode. walkTree asks each node for a child
 * iterator, which computes the children when it is built. Existing or temporary children come
 * first, then catalog-relation placeholders for slots still below their maximum quantity. The
 * negotiated variant reads either rule-tree nodes or NPC nodes, depending on the global
 * Initializer.isOldNPCFoundation() flag. Each iterator reuses one node object for all of its
 * children, so a path handed to a PathHandler holds only during that callback.
 */
package mellano.oms.osact.services;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.omsinterface.Component;
import mellano.oms.osact.Initializer;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *      RESPONSIBILITY: OfferTreeWalker enables search over an offer tree, based on a flexible
 *      search condition (SearchCondition). Every found entry results on the callback
 *      method of the method provided by PathHandler
 *  </pre>
 */
public class OfferTreeWalker {

    /**
     * Create an instance of OfferTreeWalker
     *
     * @param tree - Root of the apItem tree
     */
    public OfferTreeWalker(ApOffer tree) {
        // catalogTypes is static and shared by every walker. The first constructor to run fills it
        // with a one-element typed list holding CO, and later constructors find it already set.
        // Both iterators pass it as the catalog-type filter when building RelationsParameters.
        if (catalogTypes == null) {
            catalogTypes = EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CO);
        }
        // The live offer becomes the root node with isOffer set. Its catalog item, an offer
        // definition, supplies the product relations that are read when the root's children are
        // listed.
        offerNode = new ApOfferTreeNode(tree);
    }

    /**
     * Create an instance of OfferTreeWalker
     *
     * @param tree - Root of the apItem tree
     */
    public OfferTreeWalker(ProductOfferDefinition tree) {
        if (catalogTypes == null) {
            catalogTypes = EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CO);
        }
        // With only a catalog definition there is no ap item behind the root. Its children
        // therefore come out as catalog placeholders only, one for each PR-type relation of the
        // definition.
        offerNode = new ApOfferTreeNode(tree);
    }

    /**
     * Create an instance of OfferTreeWalker
     *
     * @param tree - Root of the NegotiatedOffer tree
     */
    public OfferTreeWalker(NegotiatedOffer tree) {
        if (catalogTypes == null) {
            catalogTypes = EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CO);
        }
        // This root keeps the NegotiatedOffer in offerNode. The node's getters read that field
        // only while Initializer.isOldNPCFoundation() is true, so this constructor pairs with that
        // setting.
        offerNode = new NegOfferTreeNode(tree);
    }

    /**
     * Create an instance of OfferTreeWalker
     *
     * @param tree - Root of the NegotiatedOffer tree
     */
    public OfferTreeWalker(OfferNode tree) {
        if (catalogTypes == null) {
            catalogTypes = EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CO);
        }
        // This root keeps the OfferNode in the offer field, which the getters read when
        // Initializer.isOldNPCFoundation() is false.
        offerNode = new NegOfferTreeNode(tree);
    }

    /**
     * walkTree -
     * searches a tree by searchCondition. Returns every matching path on the
     * pathHandler callback method
     *
     * @param searchCondition - User provided class for finding an entry
     * @param pathHandler     - Class for handling matching tree nodes
     * @param depthRestrictor - Decides whether the children of a node are walked
     */
    public void walkTree(SearchCondition searchCondition, PathHandler pathHandler, DepthRestrictor depthRestrictor) {
        // iterators and nodes work as two parallel stacks. Once the current node's iterator has
        // been pushed, iterators.get(i) is the child iterator of nodes.get(i). nodes doubles as
        // the path handed to the PathHandler.
        List<TreeNodeIterator> iterators = new ArrayList<TreeNodeIterator>();
        List<TreeNode> nodes = new ArrayList<TreeNode>();
        TreeNodeIterator childIter = null;
        TreeNode curNode = null;

        // The root sits at index 0 and is never passed to searchCondition. Only nodes reached
        // through a child iterator are tested.
        nodes.add(offerNode);
        int nodePos = 0;
        TreeNode childNode;
        // nodePos indexes the current node, which is the last entry of nodes. It drops to -1 only
        // when no child of the root is walked at all, and that ends the loop.
        while (nodePos > -1 && nodePos < nodes.size()) {
            curNode = nodes.get(nodePos);
            // getChildren builds a fresh iterator on each pass, and that iterator precomputes the
            // node's children. The iterator is built even when the depthRestrictor then refuses to
            // descend.
            childIter = curNode.getChildren();
            iterators.add(childIter);

            // Test if there are more children nodes and the depth is relevant
            if (depthRestrictor.shouldProcessChildren(curNode) && childIter.hasNext()) {
                childNode = childIter.next();
                nodes.add(childNode);
                nodePos++;
                if (searchCondition.offerTreeWalkerNodeMatches(childNode)) {
                    // The path is the live nodes list, with the root first and the matching node
                    // last. The list changes after the call returns, and each level's node object
                    // is reused for its siblings. A handler that keeps a path must copy the list
                    // and clone its nodes.
                    pathHandler.handleOfferTreeWalkerFoundNode(nodes);
                }
            } else {
                // Remove the current node and move to the parent nodes - until we find an unprocessed child in one
                // of our ancestors. If we get up to the offer root - exit the method
                do {
                    // Pops the finished node and its iterator, then keeps popping while the
                    // parent's iterator is also exhausted, but never pops the root. Example: root
                    // R has children A and B, and A has child A1. After A1, the loop pops A1 and
                    // A, stops at R, and B comes next, so the visit order is A, A1, B.
                    nodes.remove(nodePos);
                    nodePos--;
                    if (iterators.size() > 0) {
                        iterators.remove(iterators.size() - 1);
                        // childIter now refers to the iterator of the node at nodePos, which
                        // becomes the new current node.
                        childIter = iterators.isEmpty() ? null : iterators.get(iterators.size() - 1);
                    } else {
                        childIter = null;
                    }
                } while (nodePos > 0 && (childIter != null) && (!childIter.hasNext()));

                // The nearest ancestor with a remaining child supplies the next sibling. The
                // sibling is pushed and tested exactly like a first child, and the next pass
                // pushes its own iterator.
                if ((childIter != null) && (childIter.hasNext())) {
                    childNode = childIter.next();
                    nodes.add(childNode);
                    nodePos++;
                    if (searchCondition.offerTreeWalkerNodeMatches(childNode)) {
                        pathHandler.handleOfferTreeWalkerFoundNode(nodes);
                    }
                }

                // nodePos can only be 0 here when no sibling was pushed, meaning the root's
                // iterator has nothing left, so the walk is complete.
                if (nodePos == 0)
                    return;
            }
        }
    }

    /**
     * The SearchCondition
     */
    public static interface SearchCondition {
        /**
         * Called once for each non-root node reached, with the iterator's reused node object. The
         * result only decides whether the PathHandler is called; it has no effect on descent.
         */
        boolean offerTreeWalkerNodeMatches(TreeNode treeNode);
    }

    /**
     * The PathHandler
     */
    public static interface PathHandler {
        /**
         * path holds the nodes from the root down to the match. It is the walker's working list
         * and holds only for the duration of the call.
         */
        void handleOfferTreeWalkerFoundNode(List<TreeNode> path);
    }

    /**
     * The DepthRestrictor
     */
    public static interface DepthRestrictor {
        /**
         * Asked about every node that becomes current, root included, after that node's child
         * iterator has already been built. Returning false skips the node's descendants.
         */
        boolean shouldProcessChildren(TreeNode treeNode);
    }

    /**
     * The TreeNodeIterator
     */
    public static interface TreeNodeIterator {
        /**
         * walkTree calls next only after hasNext has returned true.
         */
        TreeNode next();

        boolean hasNext();
    }

    /**
     * The TreeNode
     */
    public static interface TreeNode {
        /**
         * Each call builds a new iterator whose child list is computed at construction.
         */
        TreeNodeIterator getChildren();

        /**
         * getApId - If this is an ApOfferTreeNode type, returning the apitem's id
         *
         * @return The attribute
         */
        String getApId();

        /**
         * getCid - If this is an ApOfferTreeNode type,
         * returning the Catalog(CatalogType) id of the item/catalog item
         *
         * @return The attribute
         */
        String getCid();


        /**
         * Null on the offer root. For other nodes, this is the relation whose maximum quantity
         * getMaxAvailableQuantity reports.
         */
        Relation getParentToChildRel();

        ApItem getApItem();

        PcProductDefinition getProductDefinition();

        /**
         * The offer-to-product relation of the product that encloses this node, carried down
         * unchanged from the product node to all components beneath it.
         */
        Relation getRelationToOffer();

        PcCatalogItem getCatalogItem();

        /**
         * Returns the service id of the main component's item
         *
         * @return serviceId
         */
        String getServiceId();

        /**
         * In case of a node in the PO tree, in which it refers now to a catalog item
         * that doesn't yet have an APItem associated - this method returns the temporaryId
         * of the future new item
         *
         * @return The attribute
         */
        String getTemporaryId();

        /**
         * isOffer - Whether the current node is a root node of the tree
         *
         * @return The attribute
         */
        boolean isOffer();

        /**
         * isProduct - Whether the current node is a root node of any subtree in the tree
         *
         * @return The attribute
         */
        boolean isProduct();

        /**
         * isMainComponent - Whether the current node is a root node of any subtree in the tree
         *
         * @return The attribute
         */
        boolean isMainComponent();

        /**
         * isSubComponent - Whether the current node is not a root node in a subtree in the tree
         *
         * @return The attribute
         */
        boolean isSubComponent();

        /**
         * Null when the node has no backing item and no main node.
         */
        ApItem getMainItem();

        /**
         * isProvisionallyTaken - whether a temporary node was migrated from an existing item
         *
         * @return boolean
         */
        boolean isProvisionallyTaken();

        int getMaxAvailableQuantity();

        /**
         * @return clone of the node
         */
        TreeNode clone();
    }

    /**
     * Iterator over the children of a NegOfferTreeNode
     */
    public class NegOfferTreeNodeIterator implements TreeNodeIterator {
        /**
         * One iterator per child source. next drains them in a fixed order, and hasNext reports
         * true while any of them still has entries. Each iterator stays null when its list was
         * never created.
         */
        Iterator<NPCNode> catalogIter = null;
        Iterator<RuleTreeNode> apItemIter = null;
        Iterator<RuleTreeNode> tempItemIter = null;
        Iterator<NPCNode> nodeIter = null;
        Iterator<NPCNode> tempNodeIter = null;
        /**
         * The single node object returned by every next call of this iterator and rewritten each
         * time. The field initializer creates it before the constructor body runs.
         */
        NegOfferTreeNode node = new NegOfferTreeNode();

        /**
         * The holder must be a NegOfferTreeNode, and all child lists are computed here, before the
         * first hasNext. The holder may itself be a parent iterator's reused node. It stays
         * unchanged while walkTree uses this iterator, because the parent is advanced only after
         * this iterator is popped.
         */
        public NegOfferTreeNodeIterator(TreeNode node) {
            holderNode = (NegOfferTreeNode) node;
            prepareIteratorData();
        }

        /**
         * hasNext - Are there additional nodes within this node
         *
         * @return boolean
         */
        @Override
        public boolean hasNext() {

            // Unlike next, this checks all five sources regardless of the foundation flag. The
            // prepare methods fill only the lists of the current foundation, so the others stay
            // null and report nothing.
            if (apItemIter != null && apItemIter.hasNext())
                return true;
            if (tempItemIter != null && tempItemIter.hasNext())
                return true;
            if (nodeIter != null && nodeIter.hasNext())
                return true;
            if (tempNodeIter != null && tempNodeIter.hasNext())
                return true;
            if (catalogIter != null && catalogIter.hasNext()) {
                return true;
            }
            return false;
        }

        /**
         * next - Move to the next child node within this node
         *
         * @return TreeNode
         */
        @Override
        public TreeNode next() {
            // Clearing first means any field the chosen branch does not set reads null or false,
            // rather than a value left from the previous sibling.
            this.node.clear();

            // Old-foundation children come from RuleTreeNode lists and new-foundation children
            // from NPCNode lists. Catalog placeholders from catalogIter are shared by both
            // foundations and always come last.
            if (Initializer.isOldNPCFoundation()) {
                if (apItemIter != null && apItemIter.hasNext()) {
                    RuleTreeNode rtn = apItemIter.next();
                    this.node.clear();
                    this.node.isOffer = false;
                    this.node.ruleTreeNode = rtn;
                    this.node.componentNode = rtn.getProductNode();
                    // A child of the offer root is a product. Its cid selects the offer-to-product
                    // relation from cidRelations, and its parent relation becomes the product
                    // definition's relation to its main component.
                    if (holderNode.isOffer()) {
                        String productCid = rtn.getRelationToFather().getchildId();
                        this.node.relToParent = ((PcProductDefinition) cidRelations.get(productCid).getCHILDVal()).getRelationToMainComponent();
                        this.node.rootRelation = cidRelations.get(productCid);
                        this.node.isProduct = true;
                    } else {
                        // Deeper children keep their own relation to the father and inherit the
                        // holder's offer-to-product relation.
                        this.node.relToParent = rtn.getRelationToFather();
                        this.node.rootRelation = holderNode.rootRelation;
                    }
                    return (TreeNode)this.node;
                }
                // Rule nodes without an item are temporary children. componentNode stays null for
                // them, so catalogNode is set directly, and getCid and getCatalogItem fall back to
                // it.
                if (tempItemIter != null && tempItemIter.hasNext()) {
                    RuleTreeNode rtn = tempItemIter.next();
                    Relation rel = rtn.getRelationToFather();
                    this.node.clear();
                    this.node.ruleTreeNode = rtn;
                    this.node.isOffer = false;
                    if (holderNode.isOffer()) {
                        // For a product, the catalog node is the main component of the product
                        // definition at the relation's child end.
                        this.node.catalogNode = ((PcProductDefinition) rel.getCHILDVal()).getMainComponent();
                        String productCid = rel.getchildId();
                        this.node.relToParent = ((PcProductDefinition) cidRelations.get(productCid).getCHILDVal()).getRelationToMainComponent();
                        this.node.rootRelation = cidRelations.get(productCid);
                        this.node.isProduct = true;
                    } else {
                        this.node.catalogNode = rel.getCHILDVal();
                        this.node.relToParent = rel;
                        this.node.rootRelation = holderNode.rootRelation;
                    }
                    return (TreeNode)this.node;
                }
            } else {

                // New-foundation children that have an item. npcMainNode records the product's
                // main node so that getMainItem works at any depth.
                if (nodeIter != null && nodeIter.hasNext()) {
                    NPCNode npcNode = nodeIter.next();
                    this.node.clear();
                    this.node.isOffer = false;
                    this.node.npcNode = npcNode;
                    this.node.npcMainNode = npcNode.getMainNode();
                    if (holderNode.isOffer()) {
                        // A product child of the offer is an NPCMainNode, cast here to read its
                        // relation to the offer.
                        String productCid = ((NPCMainNode) npcNode).getRelationToOffer().getchildId();
                        this.node.relToParent = ((PcProductDefinition) cidRelations.get(productCid).getCHILDVal()).getRelationToMainComponent();
                        this.node.rootRelation = cidRelations.get(productCid);
                        this.node.isProduct = true;
                    } else {
                        this.node.relToParent = npcNode.getRelationToParent();
                        this.node.rootRelation = holderNode.rootRelation;
                    }
                    return (TreeNode)this.node;
                }

                // New-foundation children without an item. Their relation to the parent supplies
                // the node's catalog item.
                if (tempNodeIter != null && tempNodeIter.hasNext()) {
                    NPCNode npcNode = tempNodeIter.next();
                    Relation rel = npcNode.getRelationToParent();
                    this.node.clear();
                    this.node.isOffer = false;
                    this.node.npcNode = npcNode;
                    this.node.npcMainNode = npcNode.getMainNode();
                    if (holderNode.isOffer()) {
                        this.node.catalogNode = rel.getCHILDVal();
                        String productCid = rel.getparentId();
                        this.node.relToParent = ((PcProductDefinition) cidRelations.get(productCid).getCHILDVal()).getRelationToMainComponent();
                        this.node.rootRelation = cidRelations.get(productCid);
                        this.node.isProduct = true;
                    } else {
                        this.node.catalogNode = rel.getCHILDVal();
                        this.node.relToParent = rel;
                        this.node.rootRelation = holderNode.rootRelation;
                    }
                    return (TreeNode)this.node;
                }
            }

            // Placeholders for slots not yet filled. Each one comes from addCatalogChild as a
            // fresh NPCComponentNode holding only a relation and a main node. npcNode and
            // componentNode therefore stay null on the returned node, and getApId and getApItem
            // give null.
            if (catalogIter != null && catalogIter.hasNext()) {
                this.node.clear();
                NPCNode npcNode = catalogIter.next();
                Relation rel = npcNode.getRelationToParent();
                this.node.isOffer = false;
                if (holderNode.isOffer()) {
                    this.node.catalogNode = ((PcProductDefinition) rel.getCHILDVal()).getMainComponent();
                    String productCid = rel.getchildId();
                    this.node.relToParent = ((PcProductDefinition) cidRelations.get(productCid).getCHILDVal()).getRelationToMainComponent();
                    this.node.rootRelation = cidRelations.get(productCid);
                    this.node.isProduct = true;
                } else {
                    this.node.catalogNode = rel.getCHILDVal();
                    // The parent relation is looked up in cidRelations by the catalog item's cid,
                    // rather than read from the placeholder.
                    this.node.relToParent = cidRelations.get((this.node.catalogNode).getCIdVal());
                    this.node.rootRelation = holderNode.rootRelation;
                    this.node.npcMainNode = npcNode.getMainNode();
                }
            }
            // When every source is exhausted, this is reached with only clear() applied, so the
            // returned node has null references and false flags.
            return (TreeNode)this.node;
        }

        /**
         * prepareIteratorData - Prepares all the necessary data for preparing an
         * efficient iterator.
         */
        @SuppressWarnings("unchecked")
        private void prepareIteratorData() {
            // cidRelations is rebuilt for each iterator and maps a child cid to the relation that
            // defines that child slot.
            cidRelations = new HashMap();
            if (holderNode.isOffer()) {
                prepareOfferData();
            } else {
                prepareComponentData();
            }
            // The iterators are taken once the lists are complete. Lists that were never filled
            // stay null and are skipped by hasNext and next.
            catalogIter = (catalogChildren == null) ? null : catalogChildren.iterator();
            apItemIter = (apItemChildren == null) ? null: apItemChildren.iterator();
            tempItemIter = (temporaryChildren == null) ? null : temporaryChildren.iterator();
            nodeIter = (nodeChildren == null) ? null : nodeChildren.iterator();
            tempNodeIter = (temporaryNodeChildren == null) ? null : temporaryNodeChildren.iterator();
        }

        @SuppressWarnings("unchecked")
        private void prepareOfferData() {
            // The offer definition comes from the NegotiatedOffer under the old foundation and
            // from the OfferNode otherwise, matching which root constructor was used.
            NegotiatedOffer negOffer = holderNode.offerNode;
            OfferNode offerNode = holderNode.offer;
            ProductOfferDefinition offDef = null;
            if (Initializer.isOldNPCFoundation()) {
                offDef = negOffer.getPcOffer();
            } else {
                offDef = offerNode.getPcOffer();
            }
            // Only PR-type sub-relations count as product slots; other relations of the offer are
            // ignored.
            Iterator itr = offDef.getSubRelations().iterator();
            while (itr.hasNext()) {
                Relation r = (Relation) itr.next();
                PcCatalogItem product = r.getCHILDVal();
                if (product.getItemTypeVal() != CatalogItemTypeTP.PR) {
                    continue;
                }
                cidRelations.put(product.getCIdVal(), r);
            }
            // Counts the existing products for each product cid, to compare below with each
            // relation's maximum quantity.
            Map<String, Integer> cidCounts = new HashMap();
            if (Initializer.isOldNPCFoundation()) {
                for (NegotiatedProduct negProd : negOffer.getProducts()) {
                    String negProductCid = negProd.getProductRoot().getRelationToFather().getchildId();
                    if (!cidCounts.containsKey(negProductCid)) {
                        cidCounts.put(negProductCid, Integer.valueOf(1));
                    } else {
                        cidCounts.put(negProductCid, Integer.valueOf(1 + (cidCounts.get(negProductCid).intValue())));
                    }
                    // Products whose root carries an item go to the item list and the others to
                    // the temporary list. Both lists are returned before any placeholder.
                    if (negProd.getProductRoot().getItemVal() != null) {
                        addApItemChild(negProd.getProductRoot());
                    } else {
                        addTemporaryChild(negProd.getProductRoot());
                    }
                }
            } else {
                for (NPCMainNode negProd : offerNode.getProducts()) {
                    String negProductCid = negProd.getRelationToOffer().getchildId();
                    if (!cidCounts.containsKey(negProductCid)) {
                        cidCounts.put(negProductCid, Integer.valueOf(1));
                    } else {
                        cidCounts.put(negProductCid, Integer.valueOf(1 + (cidCounts.get(negProductCid).intValue())));
                    }
                    if (negProd.getItem() != null) {
                        addApItemChild((NPCNode)negProd);
                    } else {
                        addTemporaryChild((NPCNode)negProd);
                    }
                }
            }
            // A placeholder is added for every product slot still below its maximum. Example: with
            // a maximum of 3 and two existing products of that cid, the count is 2, so one
            // placeholder is added; with three products, none. A cid with no existing product
            // always gets one. The order follows HashMap key order, which is unspecified.
            for (String cId : cidRelations.keySet()) {
                int maxcount = cidRelations.get(cId).getMaximumQuantityVal();
                if (cidCounts.containsKey(cId) && cidCounts.get(cId).intValue() >= maxcount) {
                    continue;
                }
                addCatalogChild(cidRelations.get(cId), null);
            }
        }

        @SuppressWarnings("unchecked")
        private void prepareComponentData() {
            // componentNode is simply the holder. Its rootRelation and relToParent select which
            // catalog sub-relations apply.
            NegOfferTreeNode componentNode = holderNode;
            // Only CN associations are requested, combined with the shared catalogTypes filter.
            List assocTypes = new TypedList(AssociationTypeTP.AssociationType.class);
            assocTypes.add(AssociationTypeTP.CN);
            RelationsParameters relsParam = RelationsParameters.createRelationsParameters (
                    holderNode.rootRelation,
                    holderNode.relToParent,
                    null,
                    catalogTypes,
                    null,
                    null,
                    null,
                    assocTypes);
            // The holder's catalog item must be a CompositeCatalogItem. The matching relations are
            // stored under their child id.
            List possibleCatalogChildren = ((CompositeCatalogItem) holderNode.getCatalogItem()).getRelevSubRelByParams(relsParam);

            Iterator iter = possibleCatalogChildren.iterator();

            while (iter.hasNext()) {
                Relation rel = (Relation) iter.next();
                cidRelations.put(rel.getchildId(), rel);
            }
            if (Initializer.isOldNPCFoundation()) {
                // Under the old foundation, a node without a rule tree node, such as a
                // placeholder, yields no children at all, not even placeholders.
                if (componentNode.ruleTreeNode != null) {
                    Map<String, Integer> cidCounts = new HashMap();
                    Iterator iter_child = componentNode.ruleTreeNode.getChildrenLinks().iterator();
                    while (iter_child.hasNext()) {
                        RuleTreeNode rtn = (RuleTreeNode) iter_child.next();
                        // Only component children are counted and listed.
                        if (!rtn.isComponent()) {
                            continue;
                        }
                        String componentCid = rtn.getCatalogItem().getCIdVal();
                        if (!cidCounts.containsKey(componentCid)) {
                            cidCounts.put(componentCid, Integer.valueOf(1));
                        } else {
                            cidCounts.put(componentCid, Integer.valueOf(1 + (cidCounts.get(componentCid).intValue())));
                        }
                        if (rtn.getItemVal() != null) {
                            addApItemChild(rtn);
                        } else {
                            addTemporaryChild(rtn);
                        }
                    }
                    for (String cId : cidRelations.keySet()) {
                        int maxcount = cidRelations.get(cId).getMaximumQuantityVal();
                        if (cidCounts.containsKey(cId) && cidCounts.get(cId).intValue() >= maxcount) {
                            continue;
                        }
                        addCatalogChild(cidRelations.get(cId), null);
                    }
                }
            } else {
                // Under the new foundation, placeholders are added even when the holder has no NPC
                // node. cidCounts then stays null, and every relevant relation yields one
                // placeholder.
                Map<String, Integer> cidCounts = null;
                if (componentNode.npcNode != null) {
                    cidCounts = new HashMap();
                    for (NPCNode child : componentNode.npcNode.getChildren()) {
                        if (!child.isComponent()) {
                            continue;
                        }
                        String componentCid = child.getCatalogItem().getCIdVal();
                        if (!cidCounts.containsKey(componentCid)) {
                            cidCounts.put(componentCid, Integer.valueOf(1));
                        } else {
                            cidCounts.put(componentCid, Integer.valueOf(1 + (cidCounts.get(componentCid).intValue())));
                        }
                        if (child.getItem() != null) {
                            addApItemChild(child);
                        } else {
                            addTemporaryChild(child);
                        }
                    }
                }
                for (String cId : cidRelations.keySet()) {
                    int maxcount = cidRelations.get(cId).getMaximumQuantityVal();
                    // The condition reads: no counts at all, or no child with this cid, or fewer
                    // children than the maximum. Placeholders inherit the holder's npcMainNode.
                    if (!(cidCounts != null) || !cidCounts.containsKey(cId) || cidCounts.get(cId).intValue() < maxcount) {
                        addCatalogChild(cidRelations.get(cId), componentNode.npcMainNode);
                    }
                }
            }
        }

        /**
         * The first add creates the list, so a null list means there is no child of this kind.
         */
        private void addApItemChild(RuleTreeNode rtn) {
            if (apItemChildren == null)
                apItemChildren = new ArrayList<RuleTreeNode>();
            apItemChildren.add(rtn);
        }

        /**
         * addApItemChild - Alternative implementation; add children from NPCNodes
         * @param node - child node
         */
        private void addApItemChild(NPCNode node) {
            // Overload for the new foundation. NPC children with an item go into nodeChildren,
            // which next reads through nodeIter.
            if (nodeChildren == null)
                nodeChildren = new ArrayList<NPCNode>();
            nodeChildren.add(node);
        }

        /**
         * Wraps the relation in a new NPCComponentNode from Factory, so that catalog placeholders
         * share the NPCNode type with real children. mainNode is null for offer-level and
         * old-foundation placeholders.
         */
        private void addCatalogChild(Relation rel, NPCMainNode mainNode) {
            if (catalogChildren == null)
                catalogChildren = new ArrayList<NPCNode>();
            NPCNode childNode = (NPCNode) Factory.CreateAnon(NPCComponentNode.class);
            childNode.setRelationToParent(rel);
            childNode.setMainNode(mainNode);
            catalogChildren.add(childNode);
        }

        /**
         * RuleTreeNode children without an item, read by next through tempItemIter.
         */
        private void addTemporaryChild(RuleTreeNode rtn) {
            if (temporaryChildren == null)
                temporaryChildren = new ArrayList<RuleTreeNode>();
            temporaryChildren.add(rtn);
        }

        /**
         * NPCNode children without an item, read by next through tempNodeIter.
         */
        private void addTemporaryChild(NPCNode node) {
            if (temporaryNodeChildren == null)
                temporaryNodeChildren = new ArrayList<NPCNode>();
            temporaryNodeChildren.add(node);
        }

        /**
         * Child lists filled by the prepare methods. Each one stays null until its first add.
         */
        List<NPCNode> catalogChildren = null;
        List<RuleTreeNode> apItemChildren = null;
        List<RuleTreeNode> temporaryChildren = null;
        List<NPCNode> nodeChildren = null;
        List<NPCNode> temporaryNodeChildren = null;
        NegOfferTreeNode holderNode = null;
        Map<String, Relation> cidRelations = null;
        Map<Component, String> tempIds = null;
        Map<NPCNode, String> tempIdNodes = null;
    }

    /**
     * Node over a negotiated offer that carries fields for both foundations. Which fields a getter
     * reads depends on Initializer.isOldNPCFoundation() at call time, so a node must be read under
     * the setting it was built with.
     */
    public class NegOfferTreeNode implements TreeNode, Cloneable {
        /**
         * Used only for an iterator's reused node; all fields start null or false.
         */
        private NegOfferTreeNode() {
        }

        /**
         * Shallow copy through Object.clone: the copy shares every referenced catalog, rule and
         * NPC object. The class implements Cloneable, so the null fallback does not occur.
         */
        @Override
        public NegOfferTreeNode clone() {
            NegOfferTreeNode clone;
            try { clone = (NegOfferTreeNode) super.clone(); }
            catch (CloneNotSupportedException e) { clone = null; }
            return clone;
        }

        /**
         * Resets every field so that the reused node can stand for the next child.
         */
        private void clear() {
            catalogNode = null;
            componentNode = null;
            offerNode = null;
            ruleTreeNode = null;
            rootRelation = null;
            relToParent = null;
            isOffer = false;
            isProduct = false;
            offer = null;
            npcNode = null;
            npcMainNode = null;
        }

        /**
         * Create a new root node for a negotiated offer
         *
         * @param negOffer - Root of the tree
         */
        public NegOfferTreeNode(NegotiatedOffer negOffer) {
            offerNode = negOffer;
            isOffer = true;
        }

        /**
         * Create a new root node for an offer node
         *
         * @param negOffer - Root of the tree
         */
        public NegOfferTreeNode(OfferNode negOffer) {
            offer = negOffer;
            isOffer = true;
        }

        /**
         * Each call returns a new iterator that recomputes the children from this node's current
         * fields.
         */
        public TreeNodeIterator getChildren() {
            return new NegOfferTreeNodeIterator(this);
        }

        /**
         * getApId - If this is an ApOfferTreeNode type, returning the apitem's id
         *
         * @return The attribute
         */
        public String getApId() {
            // The root's id comes from the offer under either foundation. Other nodes read it from
            // the component or NPC node and return null for placeholders, which have neither.
            if (isOffer()) {
                if (Initializer.isOldNPCFoundation()) {
                    return this.offerNode.getOfferApID();
                } else {
                    ApOffer apOffer = this.offer.getApOffer();
                    return (apOffer == null) ? null : apOffer.getAPIdVal();
                }
            } else if (Initializer.isOldNPCFoundation()) {
                return (this.componentNode != null) ? this.componentNode.getAPID() : null;
            } else {
                return (this.npcNode != null) ? this.npcNode.getAPId() : null;
            }
        }

        /**
         * getCid - If this is an ApOfferTreeNode type, returning the Catalog(CatalogType) id of the item/catalog item
         *
         * @return The attribute
         */
        public String getCid() {
            // Placeholders, and old-foundation temporary nodes, have no component or NPC node and
            // fall through to catalogNode.
            if (isOffer()) {
                if (Initializer.isOldNPCFoundation()) {
                    return this.offerNode.getPcOffer().getCIdVal();
                } else {
                    return this.offer.getPcOffer().getCIdVal();
                }
            } else if (Initializer.isOldNPCFoundation()) {
                if (this.componentNode != null)
                    return this.componentNode.getCatalogItem().getcatalogID();
            } else {
                if (this.npcNode != null) {
                    return this.npcNode.getRelationToParent().getchildId();
                }
            }
            return this.catalogNode.getCIdVal();
        }


        public PcCatalogItem getCatalogItem() {
            if (isOffer()) {
                if (Initializer.isOldNPCFoundation()) {
                    return this.offerNode.getPcOffer();
                } else {
                    return this.offer.getPcOffer();
                }
            } else if (Initializer.isOldNPCFoundation()) {
                if (this.componentNode != null) {
                    // componentNode and ruleTreeNode are set together only for old-foundation item
                    // children. This test selects that case, and the catalog item is then read
                    // from the rule node.
                    return this.ruleTreeNode.getCatalogItem();
                }
            } else {
                if (this.npcNode != null) {
                    return this.npcNode.getCatalogItem();
                }
            }
            return this.catalogNode;
        }

        public Relation getParentToChildRel() {
            return isOffer() ? null : relToParent;
        }

        public ApItem getApItem() {
            if (isOffer()) {
                if (Initializer.isOldNPCFoundation()) {
                    return this.offerNode.getApOffer();
                } else {
                    return this.offer.getApOffer();
                }
            } else if (Initializer.isOldNPCFoundation()) {
                if (this.componentNode != null) {
                    return this.ruleTreeNode.getItemVal();
                }
            } else {
                if (this.npcNode != null) {
                    return this.npcNode.getItem();
                }
            }
            return null;
        }

        /**
         * Only product nodes report a service id, read from the item behind the rule tree node or
         * NPC node. The result is null for other nodes or when no item exists.
         */
        public String getServiceId() {
            if (isProduct()) {
                ApItem mainItem = null;
                if (Initializer.isOldNPCFoundation()) {
                    if (this.ruleTreeNode != null) {
                        mainItem = this.ruleTreeNode.getItemVal();
                    }
                } else {
                    if (this.npcNode != null) {
                        mainItem = this.npcNode.getItem();
                    }
                }
                if (mainItem != null) {
                    return mainItem.getServiceIdVal();
                }
            }
            return null;
        }
        public PcProductDefinition getProductDefinition() {
            // The iterator sets isProduct together with rootRelation, whose child end is cast to
            // the product definition.
            return isProduct ? (PcProductDefinition)rootRelation.getCHILDVal() : null;
        }

        public Relation getRelationToOffer() { return rootRelation;  }

        /**
         * Placeholders have no rule tree node or NPC node and report null. An NPC node is cast to
         * the component or main node type according to isComponent.
         */
        public String getTemporaryId() {
            if(Initializer.isOldNPCFoundation()) {
                return (this.ruleTreeNode == null) ? null : this.ruleTreeNode.getTemporaryID();
            } else {
                if(this.npcNode == null) return null;
                return this.npcNode.isComponent() ? ((NPCComponentNode)this.npcNode).getTemporaryID() :
                    ((NPCMainNode)this.npcNode).getTemporaryID();
            }
        }

        /**
         * isOffer - Whether the current node is a root node of the tree
         *
         * @return The attribute
         */
        public boolean isOffer() {
            return isOffer;
        }

        /**
         * isProduct - Whether the current node is a root node of any subtree in the tree
         *
         * @return The attribute
         */
        public boolean isProduct() {
            return isProduct;
        }

        /**
         * isMainComponent - Whether the current node is a root node of any subtree in the tree
         *
         * @return The attribute
         */
        public boolean isMainComponent() {
            // This is the same flag as isProduct, because a product node stands for its main
            // component.
            return isProduct;
        }

        /**
         * isSubComponent - Whether the current node is not a root node in a subtree in the tree
         *
         * @return The attribute
         */
        public boolean isSubComponent() {
            // True for every node below a product, placeholders included.
            return ((!isOffer) && (!isProduct));
        }

        /**
         * Requires both a temporary id and a non-empty migrated-from value; the offer root is
         * always false. Under the old foundation, the migrated-from value comes from the rule
         * node's product node.
         */
        public boolean isProvisionallyTaken() {
            if (this.isOffer) return false;
            if (Initializer.isOldNPCFoundation()) {
                return ((getTemporaryId() != null) &&
                    (this.ruleTreeNode.getProductNode().getmigratedFrom() != null) &&
                    (this.ruleTreeNode.getProductNode().getmigratedFrom().length() > 0));
            } else {
                return ((getTemporaryId() != null) &&
                    (this.npcNode.getMigratedFromApID() != null) &&
                    (this.npcNode.getMigratedFromApID().length() > 0));
            }
        }

        @Override
        public int getMaxAvailableQuantity() {
            // Meant for non-root nodes only, since the root's parent relation is null.
            return getParentToChildRel().getMaximumQuantityVal();
        }

        @Override
        public ApItem getMainItem() {
            // npcMainNode is set by the new-foundation branches of next. When it is null, so is
            // the result.
            return npcMainNode == null ? null : npcMainNode.getItemVal();
        }

        /**
         * The rule tree's product node, set for old-foundation item children.
         */
        private Component componentNode;        // @omstype Component
        /**
         * The negotiated offer behind an old-foundation root.
         */
        private NegotiatedOffer offerNode;      // @omstype NegotiatedOffer
        /**
         * The catalog item for placeholders and temporary children that have no backing component
         * node.
         */
        private PcCatalogItem catalogNode;      // @omstype PcCatalogItem
        /**
         * The offer-to-product relation, shared by a product and all nodes beneath it.
         */
        private Relation rootRelation;          // @omstype Relation
        private Relation relToParent;           // @omstype Relation

        /**
         * Package-private so that the iterator can set these flags directly.
         */
        boolean isOffer;
        boolean isProduct;
        /**
         * The offer behind a new-foundation root.
         */
        private OfferNode offer;
        private RuleTreeNode ruleTreeNode;

        /** Alternative implementation **/
        private NPCNode npcNode;                // @omstype NPCNode
        /**
         * The main node of the product containing this node, used by getMainItem.
         */
        private NPCMainNode npcMainNode;
    }

    /**
     * Node over a live offer or a catalog offer definition. An item-backed node has apNode set; a
     * placeholder has only catalog data.
     */
    public class ApOfferTreeNode implements TreeNode, Cloneable {
        /**
         * Used only for an iterator's reused node.
         */
        private ApOfferTreeNode() {
        }

        @Override
        public ApOfferTreeNode clone() {
            ApOfferTreeNode clone;
            try { clone = (ApOfferTreeNode) super.clone(); }
            catch (CloneNotSupportedException e) { clone = null; }
            return clone;
        }

        /**
         * Create a new root node for an offer item
         *
         * @param offer - Root of the tree
         */
        public ApOfferTreeNode(ApOffer offer) {
            apNode = offer;
            catalogNode = offer.getCatalogItem();
            isOffer = true;
        }

        /**
         * Create a new root node for a catalog offer
         *
         * @param catOffer - Root of the tree
         */
        public ApOfferTreeNode(ProductOfferDefinition catOffer) {
            apNode = null;
            catalogNode = catOffer;
            relToParent = null;
            rootRelation = null;
            isOffer = true;
        }

        public TreeNodeIterator getChildren() {
            return new ApOfferTreeNodeIterator(this);
        }

        /**
         * getApId - If this is an ApOfferTreeNode type, returning the apitem's id
         *
         * @return The attribute
         */
        public String getApId() {
            return (this.apNode == null) ? null : this.apNode.getAPIdVal();
        }

        /**
         * getCid - If this is an ApOfferTreeNode type, returning the Catalog(CatalogType) id of the item/catalog item
         *
         * @return The attribute
         */
        public String getCid() {
            return this.catalogNode.getCIdVal();
        }

        public PcCatalogItem getCatalogItem() {
            return this.catalogNode;
        }

        public Relation getParentToChildRel() {
            return this.relToParent;
        }

        public ApItem getApItem() {
            return this.apNode;
        }

        public String getServiceId() {
            // A service id is reported only for main components backed by an item; placeholders
            // have no apNode.
            if (isMainComponent() && this.apNode != null) {
                return this.apNode.getServiceIdVal();
            } else {
                return null;
            }
        }

        public PcProductDefinition getProductDefinition() {
            // The iterator sets this from item.isMain() or from a product placeholder's relation.
            // It is null on the root.
            return this.catalogProductNode;
        }

        public Relation getRelationToOffer() { return rootRelation;  }

        /**
         * Live and catalog trees have no temporary items, so this is always null here.
         */
        public String getTemporaryId() { return null; }

        /**
         * isOffer - Whether the current node is a root node of the tree
         *
         * @return The attribute
         */
        public boolean isOffer() {
            return isOffer;
        }

        /**
         * isProduct - Whether the current node is a root node of any subtree in the tree
         *
         * @return The attribute
         */
        public boolean isProduct() {
            // Product and main component share one flag in this class.
            return isMainComponent;
        }

        /**
         * isMainComponent - Whether the current node is a root node of any subtree in the tree
         *
         * @return The attribute
         */
        public boolean isMainComponent() {
            return isMainComponent;
        }

        /**
         * isSubComponent - Whether the current node is not a root node in a subtree in the tree
         *
         * @return The attribute
         */
        public boolean isSubComponent() {
            return ((!isOffer) && (!isMainComponent));
        }
        public boolean isProvisionallyTaken() { return false; }

        @Override
        public ApItem getMainItem() {
            return apNode == null ? null : apNode.getMainItem();
        }

        @Override
        public int getMaxAvailableQuantity() {
            return getParentToChildRel().getMaximumQuantityVal();
        }


        /**
         * The live item. It is null for placeholders and for a root built from a catalog offer.
         */
        private ApItem apNode;                  // @omstype ApItem
        private PcCatalogItem catalogNode;      // @omstype PcCatalogItem
        private PcProductDefinition catalogProductNode;      // @omstype PcProductDefinition

        /**
         * The offer-to-product relation, passed into the child iterator's relation query.
         */
        private Relation rootRelation;          // @omstype Relation
        private Relation relToParent;           // @omstype Relation

        private boolean isOffer;
        private boolean isMainComponent;
    }

    /**
     * Lists the children of an ApOfferTreeNode: live child items first, then catalog relations for
     * slots that can still take more. next returns null once both lists are used up.
     */
    public class ApOfferTreeNodeIterator implements TreeNodeIterator {

        /**
         * Create a new iterator over the children of a node
         *
         * @param node - Parent node whose children are iterated
         */
        public ApOfferTreeNodeIterator(TreeNode node) {
            // The holder must be an ApOfferTreeNode, and its children are computed here.
            holderNode = (ApOfferTreeNode) node;
            prepareIteratorData();
        }

        /**
         * hasNext - Are there additional nodes within this node
         *
         * @return boolean
         */
        public boolean hasNext() {

            if (apItemIter != null && apItemIter.hasNext())
                return true;
            if (catalogIter != null && catalogIter.hasNext()) {
                return true;
            }
            return false;
        }

        /**
         * next - Move to the next child node within this node
         *
         * @return TreeNode
         */
        public TreeNode next() {
            // For item children, the node takes the item and its catalog item. The product
            // definition is kept only when the item is a main item.
            if (apItemIter != null && apItemIter.hasNext()) {
                ApItem item = (ApItem) apItemIter.next();
                this.node.apNode = item;
                this.node.catalogNode = item.getCatalogItem();
                this.node.catalogProductNode = item.isMain() ? item.getProductDefinition() : null;
                this.node.isOffer = false;
                // A child of the offer is a product. Its definition's cid selects the offer
                // relation, and the definition's relation to its main component becomes the parent
                // relation.
                if (holderNode.isOffer()) {
                    String productCid = item.getProductDefinition().getCIdVal();
                    this.node.relToParent = ((PcProductDefinition) cidRelations.get(productCid).getCHILDVal()).getRelationToMainComponent();
                    this.node.rootRelation = cidRelations.get(productCid);
                    this.node.isMainComponent = true;
                } else {
                    // Deeper items get the relation stored under their catalog cid, or null when
                    // that cid is not among the relevant sub-relations. isMainComponent is never
                    // set for this holder's children, so it stays false.
                    this.node.relToParent = cidRelations.get((item.getCatalogItem()).getCIdVal());
                    this.node.rootRelation = holderNode.rootRelation;
                }
                return this.node;
            } else if (catalogIter != null && catalogIter.hasNext()) {
                Relation rel = (Relation) catalogIter.next();
                this.node.apNode = null;
                this.node.isOffer = false;
                if (holderNode.isOffer()) {
                    // A product placeholder takes the product definition from the relation, with
                    // its main component as the catalog item.
                    this.node.catalogNode = ((PcProductDefinition) rel.getCHILDVal()).getMainComponent();
                    this.node.catalogProductNode = (PcProductDefinition)rel.getCHILDVal();
                    String productCid = this.node.catalogProductNode.getCIdVal();
                    this.node.relToParent = ((PcProductDefinition) cidRelations.get(productCid).getCHILDVal()).getRelationToMainComponent();
                    this.node.rootRelation = cidRelations.get(productCid);
                    this.node.isMainComponent = true;
                } else {
                    // A component placeholder takes the relation's child, and the relation stored
                    // under that child's cid.
                    this.node.catalogNode = rel.getCHILDVal();
                    this.node.catalogProductNode = null;
                    this.node.relToParent = cidRelations.get((this.node.catalogNode).getCIdVal());
                    this.node.rootRelation = holderNode.rootRelation;
                }
                return (TreeNode)this.node;
            }
            // Reached only when both lists are exhausted.
            return null;
        }

        /**
         * prepareIteratorData - Prepares all the necessary data for preparing an
         * efficient iterator.
         */
        @SuppressWarnings("unchecked")
        private void prepareIteratorData() {

            // relsParam combines the holder's offer relation and parent relation with the shared
            // catalogTypes filter and the CN association filter.
            cidRelations = new HashMap();
            List assocTypes = new TypedList(AssociationTypeTP.AssociationType.class);
            assocTypes.add(AssociationTypeTP.CN);
            RelationsParameters relsParam = RelationsParameters.createRelationsParameters (
                    holderNode.rootRelation,
                    holderNode.relToParent,
                    null,
                    catalogTypes,
                    null,
                    null,
                    null,
                    assocTypes);

            // There are three cases: the offer root, a node backed by an item, and a catalog-only
            // node, which is a placeholder or a child of one.
            if (holderNode.isOffer()) {
                prepareOfferData(cidRelations, relsParam);
            } else if (holderNode.apNode != null) {
                prepareApItemData( cidRelations, relsParam);
            } else {
                prepareCatalogItemData(cidRelations, relsParam);
            }
            // Lists that were never filled stay null and are skipped.
            catalogIter = (catalogChildren == null) ? null : catalogChildren.iterator();

            apItemIter = (apItemChildren == null) ? null: apItemChildren.iterator();
        }

        @SuppressWarnings("unchecked")
        private void prepareOfferData(Map<String, Relation> cidRelations, RelationsParameters relsParam) {
            // apNode is null when the root was built from a ProductOfferDefinition; the offer
            // definition then comes from catalogNode.
            ApOffer offerNode = (ApOffer) holderNode.apNode;
            ProductOfferDefinition offDef = null;
            if (offerNode != null) {
                offDef = (ProductOfferDefinition) holderNode.apNode.getCatalogItem();
            } else {
                offDef = (ProductOfferDefinition)holderNode.catalogNode;
            }
            Iterator itr = offDef.getSubRelations().iterator();
            while (itr.hasNext()) {
                Relation r = (Relation) itr.next();
                PcCatalogItem product = r.getCHILDVal();
                if (product.getItemTypeVal() != CatalogItemTypeTP.PR) {
                    continue;
                }
                cidRelations.put(product.getCIdVal(), r);
            }
            // The live offer's existing products are counted per product cid, and each one becomes
            // an item child.
            Map<String, Integer> cidCounts = new HashMap();
            if (offerNode != null) {
                Iterator iter = offerNode.getProducts().iterator();
                while (iter.hasNext()) {
                    ApItem mainComponent = (ApItem) iter.next();
                    String productCid = mainComponent.getProductDefinition().getCIdVal();
                    if (!cidCounts.containsKey(productCid)) {
                        cidCounts.put(productCid, Integer.valueOf(1));
                    } else {
                        cidCounts.put(productCid, Integer.valueOf(1 + (cidCounts.get(productCid).intValue())));
                    }
                    addApItemChild(mainComponent);
                }
            }
            // Same placeholder rule as for the negotiated offer: a cid below its maximum, or with
            // no product at all, gets its relation added to catalogChildren.
            for (String cId : cidRelations.keySet()) {
                int maxcount = cidRelations.get(cId).getMaximumQuantityVal();
                if (cidCounts.containsKey(cId) && cidCounts.get(cId).intValue() >= maxcount) {
                    continue;
                }
                addCatalogChild(cidRelations.get(cId));
            }
        }

        @SuppressWarnings("unchecked")
        private void prepareApItemData(Map<String, Relation> cidRelations, RelationsParameters relsParam) {
            // The relevant sub-relations of the item's catalog definition, stored under their
            // child cid, define the component slots.
            ListSet childRels = ((CompositeCatalogItem) holderNode.catalogNode)
                    .getRelevSubRelByParams(relsParam);
            Iterator itr = childRels.iterator();
            while(itr.hasNext()) {
                Relation rel = (Relation) itr.next();
                PcCatalogItem child = rel.getCHILDVal();
                cidRelations.put(child.getCIdVal(), rel);
            }
            // The live children are the item's active CN subordinates of CO catalog type,
            // requested with an empty role list. The result replaces apItemChildren outright.
            apItemChildren = holderNode.apNode.getSubordinates(
                EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN),
                new TypedList(RoleTP.Role.class),
                EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CO),
                null, APStatusTP.AC);

            // Counts the existing children per catalog cid. Example: a slot with a maximum of 1
            // and one active child gets no placeholder; a slot with a maximum of 2 and one child
            // gets one.
            Map<String, Integer> apChildrenCounts = new HashMap<String, Integer>();
            Iterator iter = apItemChildren.iterator();
            while (iter.hasNext()) {
                ApItem child = (ApItem) iter.next();
                String childCid = child.getCatalogItem().getCIdVal();
                if(!apChildrenCounts.containsKey(childCid)) {
                    apChildrenCounts.put(childCid, 1);
                } else {
                    apChildrenCounts.put(childCid, (apChildrenCounts.get(childCid) + 1));
                }
            }
            for (String cId : cidRelations.keySet()) {
                int maxcount = cidRelations.get(cId).getMaximumQuantityVal();
                if (apChildrenCounts.containsKey(cId) && apChildrenCounts.get(cId).intValue() >= maxcount) {
                    continue;
                }
                addCatalogChild(cidRelations.get(cId));
            }

        }

        @SuppressWarnings("unchecked")
        private void prepareCatalogItemData(Map<String, Relation> cidRelations, RelationsParameters relsParam) {
            // A node without an item cannot have item children, so every relevant sub-relation
            // becomes a catalog child, with no quantity check.
            catalogChildren = ((CompositeCatalogItem) holderNode.catalogNode)
                    .getRelevSubRelByParams(relsParam);
            Iterator iter = catalogChildren.iterator();
            while(iter.hasNext()) {
                Relation rel = (Relation) iter.next();
                cidRelations.put(rel.getchildId(), rel);
            }
        }

        private void addApItemChild(ApItem item) {
            if (apItemChildren == null)
                apItemChildren = new TypedListSet(ApItem.class);
            apItemChildren.add(item);
        }

        private void addCatalogChild(Relation rel) {
            if (catalogChildren == null)
                catalogChildren = new TypedListSet(Relation.class);
            catalogChildren.add(rel);
        }

        /**
         * catalogChildren holds Relation objects and apItemChildren holds ApItem objects, each in
         * a typed ListSet.
         */
        ListSet catalogChildren = null;
        ListSet apItemChildren = null;
        ApOfferTreeNode holderNode = null;
        Map<String, Relation> cidRelations = null;
        /**
         * The single node returned by every next call and rewritten each time, as in the
         * negotiated iterator.
         */
        ApOfferTreeNode node = new ApOfferTreeNode();

        Iterator catalogIter = null;
        Iterator apItemIter = null;
    }

    // members
    private TreeNode offerNode = null;
    /**
     * Shared by all walker instances and filled lazily by the constructors. volatile makes the
     * assigned list visible across threads.
     */
    private static volatile List catalogTypes = null;
}
