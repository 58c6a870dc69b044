/*
 * Holds the per-order-action details of an order request: action type, channel, dates, related
 * offers and products, resources and suspend/resume lists. It also plans replace-offer operations.
 * createReplaceOfferInternalData builds a ReplaceOfferInternalData that records which source
 * products move to which target offers. The caller registers it with addReplaceOfferData, fills it
 * through addTransferredNode, and then calls checkSourceOffersIntegrity. That check merges the
 * transferred products of every registered entry and rejects any source offer whose remaining
 * products fall below a product relation's minimum quantity.
 */
package mellano.oms.ocs.lib;

import mellano.oms.api.services.lib.NegotiatedOfferProductsAndContexts;
import mellano.oms.api.services.lib.NegotiatedProductAndContext;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.pc.Relation;

import com.mellano.cih.services.orderaction.lib.OrderActionOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderActionInfo {
    public static OrderActionInfo create() {
        return (OrderActionInfo)Factory.CreateAnon(OrderActionInfo.class);
    }

    /**
     * Null until set; every field of this kind is a plain holder with no validation in its setter.
     */
    private ActionTypeTP.ActionType orderActionType = null;
    public void setOrderActionType(ActionTypeTP.ActionType i_orderActionType) {
        orderActionType = i_orderActionType;
    }

    public ActionTypeTP.ActionType getOrderActionType() {
        return orderActionType;
    }

    private String lineOfBusiness = null;
    public void setLineOfBusiness(String i_lineOfBusiness) {
        lineOfBusiness = i_lineOfBusiness;
    }
    private String subscriptionGroupID = null;

    public String getSubscriptionGroupID() {
        return subscriptionGroupID;
    }

    public void setSubscriptionGroupID(String i_subscriptionGroupID) {
        subscriptionGroupID = i_subscriptionGroupID;
    }
    
    public String getLineOfBusiness() {
        return lineOfBusiness;
    }

    private String salesChannel = null;
    public void setSalesChannel(String i_salesChannel) {
        salesChannel = i_salesChannel;
    }

    public String getSalesChannel() {
        return salesChannel;
    }

    private Date serviceRequiredDate = null;
    public void setServiceRequiredDate(Date i_serviceRequiredDate) {
        serviceRequiredDate = i_serviceRequiredDate;
    }

    public Date getServiceRequiredDate() {
        return serviceRequiredDate;
    }

    private List<NegotiatedOfferProductsAndContexts> relatedOffers = null;

    public void setRelatedOffers(List<NegotiatedOfferProductsAndContexts> i_relatedOffers) {
        relatedOffers = i_relatedOffers;
    }

    public List<NegotiatedOfferProductsAndContexts> getRelatedOffers() {
        return relatedOffers;
    }

    private List<NegotiatedProductAndContext> relatedProducts = null;

    public void setRelatedProducts(List<NegotiatedProductAndContext> i_relatedProducts) {
        relatedProducts = i_relatedProducts;
    }

    public List<NegotiatedProductAndContext> getRelatedProducts() {
        return relatedProducts;
    }

    /**
     * Defaults to false, so an action counts as unvalidated until a caller sets it.
     */
    private boolean statusValidated = false;
    private List<OfferNode> relatedOfferNodes;
    private List<NPCMainNode> relatedMainNodes;
    private String targetProdCid;

    public boolean isStatusValidated() {
        return statusValidated;
    }

    public void setStatusValidated(boolean validated) {
        statusValidated = validated;
    }
    
    public List<NPCMainNode> getRelatedMainNodes() {
        return relatedMainNodes;
    }
    public void setRelatedMainNodes(List<NPCMainNode> relatedMainNodes) {
        this.relatedMainNodes = relatedMainNodes;
    }

    public List<OfferNode> getRelatedOfferNodes() {
        return relatedOfferNodes;
    }

    public void setRelatedOfferNodes(List<OfferNode> relatedOfferNodes) {
        this.relatedOfferNodes = relatedOfferNodes;
    }

    public String getTargetProdCid() {
        return targetProdCid;
    }

    public void setTargetProdCid(String targetProdCid) {
        this.targetProdCid = targetProdCid;
    }

    private String requestLineId = null;
    public String getRequestLineId() {
        return requestLineId;
    }

    public void setRequestLineId(String requestLineId) {
        this.requestLineId = requestLineId;
    }

    
    /**
     * Starts as an empty list and is never replaced, so it is never null; the getter hands out
     * this live list, and adding to it has the same effect as addReplaceOfferData.
     */
    List<ReplaceOfferInternalData> replaceOfferData = new LinkedList<ReplaceOfferInternalData>();
    public List<ReplaceOfferInternalData> getReplaceOfferData() {
        return replaceOfferData;
    }
    
    public void addReplaceOfferData(ReplaceOfferInternalData replaceOfferData) {
        this.replaceOfferData.add(replaceOfferData);        
    }
    /**
     * Convenience overload for a single target; Collections.singletonList makes the stored target
     * list immutable, so later adds to it would throw.
     */
    public ReplaceOfferInternalData createReplaceOfferInternalData(Set<String> sourceApIDsSet, List<OfferNode> sourceOfferNodes, OfferNode targetOffer) {
        return createReplaceOfferInternalData(sourceApIDsSet, sourceOfferNodes, Collections.singletonList(targetOffer));
    }
    /**
     * Sets the source and target fields directly, which the outer class can do for its nested
     * class, and only then calls init, because init reads sourceOfferNodes and sourceProductIDs.
     * The new object is not added to replaceOfferData here; checkSourceOffersIntegrity sees it
     * only after addReplaceOfferData.
     */
    public ReplaceOfferInternalData createReplaceOfferInternalData(Set<String> sourceApIDsSet, List<OfferNode> sourceOfferNodes, List<OfferNode> targetOffers) {
        ReplaceOfferInternalData replaceOfferData = (ReplaceOfferInternalData)Factory.CreateAnon(ReplaceOfferInternalData.class);
        replaceOfferData.sourceProductIDs = sourceApIDsSet;
        replaceOfferData.sourceOfferNodes = sourceOfferNodes;
        replaceOfferData.targetOfferNodes = targetOffers;
        replaceOfferData.init();
        return replaceOfferData;
    }
    
    /**
     * Throws OmsInvalidUsageException only after every source offer has been checked, so one
     * exception carries a message for each failing relation of each invalid offer. Example: a
     * relation with minimum 2 and three products on it, two of them transferred, leaves one
     * product; 1 < 2, so the offer is reported. If all three are transferred, nothing is left
     * behind and the offer is not checked at all.
     */
    public void checkSourceOffersIntegrity() throws OmsInvalidUsageException{
        //calculating winners (transferred Products) for all Offers Selected for replace via the ReplaceOfferInternalData of this order action
        List<IlMessage> messagesContainingAllInvalidSourceOffers = new ArrayList<IlMessage>();
        // Merges the transferred product AP IDs of all entries, keyed by source offer AP ID, so a
        // product moved by any entry counts as moved for its offer.
        Map<String, Set<String>> allTransferredProductsOfOffer = new HashMap<String, Set<String>>();
        for (ReplaceOfferInternalData roData : replaceOfferData) {
            for(Map.Entry<String, Set<String>> entry : roData.srcOfferapIDTransferredProductAPIDsMap.entrySet()){
                String srcApOfferID = entry.getKey();
                Set<String> apProdIDs = allTransferredProductsOfOffer.get(srcApOfferID);
                if(apProdIDs == null){
                    apProdIDs = new HashSet<String>();
                    allTransferredProductsOfOffer.put(srcApOfferID, apProdIDs);
                }
                apProdIDs.addAll(entry.getValue());
            }
        }

        //collecting all source offers for Replace for all ReplaceOfferInternalData
        Set<OfferNode> allSourceOfferNodes = new HashSet<OfferNode>();
        // A HashSet, so an offer that appears in several entries is validated once (as far as
        // OfferNode equality allows).
        for (ReplaceOfferInternalData roData : replaceOfferData) {
            allSourceOfferNodes.addAll(roData.sourceOfferNodes);
        }
        
        //validating each Source Offer - whether the products left behind still satisfy the minimum quantities of its relations
        boolean isOK = true;
        for(OfferNode srcOffer : allSourceOfferNodes){
            
            //counting the products that are not transferred, per relation to the offer
            Map<String, Integer> quantityByRelationID = new HashMap<>();
            for(NPCMainNode srcProd : srcOffer.getProducts()){
                String apID = srcProd.getAPId();
                // Looks the winners up by the source offer's AP ID string, the same key
                // addTransferredNode records under. An offer with no recorded transfers gets null
                // here, and all of its products count as left behind.
                Set<String> transferredApIDs = allTransferredProductsOfOffer.get(srcOffer.getApOffer().getAPIdVal());
                boolean isWinner = transferredApIDs != null && transferredApIDs.contains(apID);

                if(!isWinner){
                    String rel2OfferID = srcProd.getRelationToOffer().getRelationIdVal();
                    //lost Product - incrementing quantity count
                    incrementQuantity(quantityByRelationID, rel2OfferID);
                }
            }
            // An empty map means every product was transferred or the offer had none, so its
            // relations are not checked.
            if(!quantityByRelationID.isEmpty()){
                //at least one product is not transferred, checking the product relations of the offer
                for(Iterator it = srcOffer.getPcOffer().getSubRelations().iterator(); it.hasNext();){
                    Relation rel = (Relation)it.next();
                    // Only relations whose child is a product item are checked; other
                    // sub-relations are ignored.
                    if(rel.getCHILDVal().getitemType() == CatalogItemTypeTP.PR){
                        Integer quantity = quantityByRelationID.get(rel.getRelationIdVal());                        
                        // A product relation with no remaining product counts as zero. For
                        // example, with a minimum of 1, it fails whenever another relation of the
                        // same offer still keeps a product.
                        if(quantity == null){
                            quantity = 0;
                        }
                        //quantity below the relation minimum - the source offer is invalid
                        if(quantity < rel.getMinimumQuantityVal()){
                            IlMessage msg = new IlMessage(1000399, srcOffer.getPcOffer().getNameForGUIVal());
                            messagesContainingAllInvalidSourceOffers.add(msg);
                            isOK = false;
                        }
                    }
                }
            }
        }
        
        if(!isOK){
            throw new OmsInvalidUsageException(messagesContainingAllInvalidSourceOffers);
        }
    }

    /**
     * Integer is immutable, so the incremented count must be put back into the map. A first
     * occurrence starts from 0, giving 1.
     */
    private void incrementQuantity(Map<String, Integer> quantityByRelationID, String rel2OfferID) {
        Integer quantity = quantityByRelationID.get(rel2OfferID);
        if(quantity == null){
            quantity = 0;                            
        }
        quantity++;
        quantityByRelationID.put(rel2OfferID, quantity);
    }
    
    /**
     * Records one replace-offer operation. It holds the source offers and the product AP IDs
     * chosen to move, plus the target offers. After addTransferredNode calls, it also holds where
     * each product actually went and the product relations to provide on each target.
     */
    public static class ReplaceOfferInternalData {
        private List<OfferNode> sourceOfferNodes;
        private Set<String> sourceProductIDs;
        /**
         * Built by init: for each source offer, the subset of its products whose AP ID is in
         * sourceProductIDs.
         */
        private Map<OfferNode, Set<NPCMainNode>> transferableProductsForAnOfferMap = new HashMap<OfferNode, Set<NPCMainNode>>();
        private List<OfferNode> targetOfferNodes;

        /**
         * Filled by addTransferredNode and read directly by the outer checkSourceOffersIntegrity.
         */
        private Map<String/*<srcOfferAPIDVal>*/, Set<String>/*srcProdAPIDVal*/> srcOfferapIDTransferredProductAPIDsMap = new HashMap<String, Set<String>>();
        /**
         * Keyed by the source offer's AP ID string, not by the OfferNode;
         * getTransferredProductsOfOffer converts a node to that key.
         */
        private Map<String, Set<NPCMainNode>> transferredProductsOfSourceOfferMap = new HashMap<String, Set<NPCMainNode>>();
        private Map<NPCMainNode /*transferredProduct*/, OfferNode /*targetOfferNode*/> targetOfferOfTransferredProductMap = 
                new HashMap<NPCMainNode, OfferNode>();
        private Map<OfferNode /*targetOffer*/, List<Relation>> targetOfferProductRelationsForProvide = new HashMap<OfferNode, List<Relation>>();
        
        /**
         * A source offer that is listed twice reuses its existing set instead of losing earlier
         * matches. An offer with no matching products still gets an empty set, so the lookup
         * returns empty rather than null for any listed source offer.
         */
        protected void init(){
            for(OfferNode srcOfferNode : sourceOfferNodes){
                Set<NPCMainNode> transferableProducts = transferableProductsForAnOfferMap.get(srcOfferNode);
                if(null == transferableProducts){
                    transferableProducts = new HashSet<NPCMainNode>();
                    transferableProductsForAnOfferMap.put(srcOfferNode, transferableProducts);
                }
                for(NPCMainNode srcProdNode : srcOfferNode.getProducts()){
                    if(sourceProductIDs.contains(srcProdNode.getAPId())){
                        transferableProducts.add(srcProdNode);
                    }
                }
            }
        }
    
        public List<OfferNode> getTargetOfferNodes() {
            return targetOfferNodes;
        }
        
        public List<OfferNode> getSourceOfferNodes() {
            return sourceOfferNodes;
        }
            
        /**
         * Returns null for an offer that was not among the source offers passed to init.
         */
        public Set<NPCMainNode> getProductsToTransferForOfferNode(OfferNode srcOfferNode){
            return transferableProductsForAnOfferMap.get(srcOfferNode);
        }

        /**
         * The source offer is taken from the product's own offer node, not passed in. Adding the
         * same product again overwrites its target, while the two sets ignore the duplicate.
         */
        public void addTransferredNode(NPCMainNode transferredProduct, OfferNode targetOffer){
            targetOfferOfTransferredProductMap.put(transferredProduct, targetOffer);
            /*Collecting both into 2 different sets: 
             *  1. the AP IDs of the transferred products per source offer
             *  2. the transferred product nodes per source offer
             */
            String sourceAPOfferID = transferredProduct.getOfferNode().getApOffer().getAPIdVal();
            Set<String> transferredProductsAPidsOfAnOffer = srcOfferapIDTransferredProductAPIDsMap.get(sourceAPOfferID);
            if(transferredProductsAPidsOfAnOffer == null){
                transferredProductsAPidsOfAnOffer = new HashSet<String>();
                srcOfferapIDTransferredProductAPIDsMap.put(sourceAPOfferID, transferredProductsAPidsOfAnOffer);
            }
            transferredProductsAPidsOfAnOffer.add(transferredProduct.getAPId());

            Set<NPCMainNode> transferredProductsOfSourceOffer = transferredProductsOfSourceOfferMap.get(sourceAPOfferID);
            if(transferredProductsOfSourceOffer == null){
                transferredProductsOfSourceOffer = new HashSet<NPCMainNode>();
                transferredProductsOfSourceOfferMap.put(sourceAPOfferID, transferredProductsOfSourceOffer);
            }
            transferredProductsOfSourceOffer.add(transferredProduct);   
        }
        
        /**
         * Returns null when no product of that offer has been recorded as transferred.
         */
        public Set<NPCMainNode> getTransferredProductsOfOffer(OfferNode srcOfferNode){
            return transferredProductsOfSourceOfferMap.get(srcOfferNode.getApOffer().getAPIdVal());
        }
        
        public OfferNode getTargetOfferOfATransferredProduct(NPCMainNode srcProduct){
            return targetOfferOfTransferredProductMap.get(srcProduct);
        }

        /**
         * Creates the list for a target on first use; it keeps insertion order and accepts the
         * same relation more than once.
         */
        public void addProductRelationsForProvide(OfferNode tgtOfferNode, Relation rel) {
            List<Relation> productRelations = targetOfferProductRelationsForProvide.get(tgtOfferNode);
            if(productRelations == null){
                productRelations = new LinkedList<Relation>();
                targetOfferProductRelationsForProvide.put(tgtOfferNode, productRelations);
            }
            productRelations.add(rel);
        }
        
        public List<Relation> getTargetOfferProductRelationsForProvide(OfferNode tgtOfferNode){
            return targetOfferProductRelationsForProvide.get(tgtOfferNode);
        }
    }
    
    
    private List<DispResource> proposedResourcesListForRelease;
    /**
     * Both arrays are stored and returned as passed, with no copy, so changes by a caller show up
     * here.
     */
    private String []subproductsToSuspend;
    private String []subproductsToResume;
    private List<OrderActionOperation> orderActionReasonList;


    public List<DispResource> getProposedResourcesListForRelease() {
        return proposedResourcesListForRelease;
    }

    public void setProposedResourcesListForRelease(List<DispResource> proposedResourcesListForRelease) {
        this.proposedResourcesListForRelease = proposedResourcesListForRelease;
    }

    public String[] getSubproductsToSuspend() {
        return subproductsToSuspend;
    }

    public void setSubproductsToSuspend(String[] subproductsToSuspend) {
        this.subproductsToSuspend = subproductsToSuspend;
    }

    public String[] getSubproductsToResume() {
        return subproductsToResume;
    }

    public void setSubproductsToResume(String[] subproductsToResume) {
        this.subproductsToResume = subproductsToResume;
    }
    public List<OrderActionOperation> getOrderActionReasonList() {
        return orderActionReasonList;
    }

    public void setOrderActionReasonList(List<OrderActionOperation> orderActionReasonList) {
        this.orderActionReasonList = orderActionReasonList;
    }

}
