package mellano.oms.osact.services;

import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.osact.foundation.ProductConfigurationActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for finding and handling redundant new versions of ApItems across Configuration hierarchy.
 * A new version of a component is redundant when there is no real change in:<br>
 * 1. Quantity<br> 
 * 2. Attribute values<br> 
 * A new version of a price plan is redundant when it belongs to the main node's order action and its status is unchanged.<br>
 * The class will traverse the original Configuration and compare it with the new Configuration.
 * A redundant version is cancelled.
 */
public class FindAndHandleRedundantVersions{
    
    /**
     * Any of these may be preset through the setters; init loads only the missing configurations.
     */
    protected NPCMainNode prevVerMainlNode;
    protected NPCMainNode newMainNode;
    protected ApItem newItem;
    protected ApItem prevVerItem;
    protected RedundantNodeIdentifier compRedundantVerComparator;
    protected RedundantNodeIdentifier ppRedundantVerComparator;
    protected ProductConfigurationActivity activity;
	
    /**
     * Main method of the class.
     * @return error code according to activities result
     */    
    public ErrorCode execute() {
        // The tree is traversed only when both configurations loaded. Otherwise errorCN is
        // returned and nothing is cancelled.
        ErrorCode status = ErrorCode.successCN;
        status = init();
        if (status == ErrorCode.successCN) {
            traverseTree(prevVerMainlNode,newMainNode);
        }
        return status;        
    }
	
    /**
     * Initializes class global memebers/variables.
     * @return error code according to returned result   
     */    
    protected ErrorCode init(){   
        ErrorCode status = ErrorCode.successCN; 
        // Comparators are defaulted only when unset, so a caller or subclass can preset its own.
        if (compRedundantVerComparator == null){
            compRedundantVerComparator = new ComponentRedundantNodeIdentifier();
        }
        if (ppRedundantVerComparator == null){
            ppRedundantVerComparator = new DefaultRedundantNodeIdentifier();
        }
        // newItem is required when no new main node was set. The previous configuration is loaded
        // only if this load succeeded.
        if (newMainNode == null){
            newMainNode = loadConfiguration(newItem);
            status= newMainNode == null ? ErrorCode.errorCN : ErrorCode.successCN;
        }
        if (prevVerMainlNode == null && status == ErrorCode.successCN){
            // The load runs under this user name, which is reset in finally even if loading
            // throws.
            ApContext.setUser("FindAndHandleRedundantVersions.init");
            try{
                // A previous version in OR state is loaded in the context of its order action; any
                // other state is loaded as of its start date.
                if (prevVerItem.getVersionStateVal() == APStateTP.OR){
                    prevVerItem.setContext(prevVerItem.getOrderActionVal(), null, false);
                }
                else{
                    prevVerItem.setContext(null, prevVerItem.getStartDateVal(), true);
                }
                
                prevVerMainlNode = loadConfiguration(prevVerItem);
                status= prevVerMainlNode == null ? ErrorCode.errorCN : ErrorCode.successCN;
            }
            finally{
                ApContext.resetUser();
            }
        }
        return status;
    }
    
    /**
     * Sets the previous version main node, if it already exists.
     * @param prevVerMainNode the previous version of Order item configuration.
     */
    public void setPrevVerMainlNode(NPCMainNode prevVerMainNode) {
        this.prevVerMainlNode = prevVerMainNode;
    }
    /**
     * Sets the previous version item.
     * @param prevVerItem the previous version Order item configuration.
     */
    public void setPrevVerItem(ApItem prevVerItem) {
        this.prevVerItem = prevVerItem;
    }
    /**
     * Sets the new version main node, if it already exists.
     * @param newMainNode the new version of Order item configuration.
     */
    public void setNewMainNode(NPCMainNode newMainNode) {
        this.newMainNode = newMainNode;
    }
    
    /** 
     * Sets the new version item. 
     * If the new main node is set, this method is not required.
     * @param item the new Order item configuration.
     */
    public void setNewItem(ApItem item) {
        this.newItem = item;
    }  
    
    /**
     * Set activity to the class.
     * @param activity ProductConfigurationActivity
     */
    public void setActivity(ProductConfigurationActivity activity) {
        this.activity = activity;
    }

    /**
     * This is the actual implementation recursive method that traverse the configuration tree and cancel 
     * each component or price plan that is identified redundant. 
     * @param origNode the original previous Main item.
     * @param newNode the new node Main item.
     */    
    protected void traverseTree(NPCNode origNode, NPCNode newNode) {
        // Only components are recursed into. Price plans are checked but not descended, and other
        // node kinds are ignored. A node is tested before its children, so the children of a
        // cancelled node are still compared.
        if (origNode.isComponent()) {
            NPCComponentNode origCompNode = (NPCComponentNode) origNode;
            NPCComponentNode newCompNode = (NPCComponentNode) newNode;
            if (compRedundantVerComparator.isNewNodeRedundant(origCompNode,newCompNode)) {
                cancelRedundantVersion(newCompNode,origCompNode);
            }
            // Children are paired by getKey. New children with no original match, and original
            // children absent from the new tree, are skipped.
            Map<String, NPCNode> origChildrenMap = new HashMap<String, NPCNode>();
            for( NPCNode origChildNodeITR : origNode.getChildren() ){
                origChildrenMap.put(getKey(origChildNodeITR), origChildNodeITR);
            }
            for( NPCNode newChildNodeITR : newNode.getChildren() ){
                if (origChildrenMap.containsKey(getKey(newChildNodeITR))) {
                    traverseTree(origChildrenMap.get(getKey(newChildNodeITR)),newChildNodeITR);
                }                    
            }            
        } else if (origNode.isPricePlan()){
            if (ppRedundantVerComparator.isNewNodeRedundant(origNode,newNode))
                cancelRedundantVersion(newNode, origNode);
        }
    } 
    
    /**
     * This method cancels the new item version and sets the previous item as current.
     * @param newNode the new version node to be cancelled
     * @param origNode the original node
     */
    protected void cancelRedundantVersion(NPCNode newNode, NPCNode origNode){       
        // The previous item must be read here, before newNode is pointed at it. The sequence is:
        // set status, cancel the new version, restore the previous item, mark unchanged.
        ApItem prevVer = origNode.getItemVal();
        newNode.getItemVal().setItemStatusVal(newNode.getItemStatus());
        newNode.getItemVal().getService_Cancel().cancelVersion(ApDatetime.getCurrent(), false);
        newNode.setItem(prevVer);
        newNode.setChanged(false);
    }   
    
    /**
     *  Default identifier: the new node is redundant when its item is an order version of the main node's
     *  order action and its status is unchanged. Used for price plans.
     */    
    public static class DefaultRedundantNodeIdentifier implements RedundantNodeIdentifier{
        
        @Override
        public boolean isNewNodeRedundant(NPCNode origNode, NPCNode newNode){
            boolean isRedundant=false;
            // The new item must be an OR version whose order action is the same object (==) as the
            // main node's.
            if (newNode.getItemVal() != null && newNode.getItemVal().getVersionStateVal() == APStateTP.OR && newNode.getItemVal().getOrderActionVal() == newNode.getMainNode().getOrderActionVal()){
                isRedundant = true;
            }
            if (isRedundant){
                // Even a qualifying version is kept when its item status differs from the
                // original.
                isRedundant = origNode.getItemStatus() == newNode.getItemStatus();
            }
            return isRedundant;
        }
        
    }
    // Components are matched by temporary id, other nodes by their original relation id
    private  String getKey(NPCNode origNode){
    	String key = null;
    	if( origNode.isComponent() ) {
    		key = ((NPCComponentNode) origNode).getTemporaryID();
    	}
    	else {
    		 key = origNode.getRelationToParent().getOriginalRelation().getRelationIdVal();
    		 
    	}
    	return key;
    }
    /**
     * Comparator for component redundant versions.
     */
    public static class ComponentRedundantNodeIdentifier extends DefaultRedundantNodeIdentifier{
        
        @Override
        public boolean isNewNodeRedundant(NPCNode origNode, NPCNode newNode){
            NPCComponentNode origCompNode = (NPCComponentNode) origNode; 
            NPCComponentNode newCompNode = (NPCComponentNode) newNode;  
            boolean isRedundant = super.isNewNodeRedundant(origCompNode,newCompNode);
            if (isRedundant){
                // A main component is never treated as redundant.
                if ( !origCompNode.isMain() && !newCompNode.isMain() ) {
                    if (origCompNode.getBulkQuantity() != newCompNode.getBulkQuantity()) {
                        isRedundant = false;
                    } else if (null == origCompNode.getAttributesMap() || null == newCompNode.getAttributesMap()) {
                        isRedundant = origCompNode.getAttributesMap() == newCompNode.getAttributesMap();
                    } else if (origCompNode.getAttributesMap().size() != newCompNode.getAttributesMap().size()) {
                        isRedundant = false;
                    } else {
                        isRedundant = isAttributesSame(origCompNode, newCompNode);
                    }
                } else {
                    isRedundant = false;
                }
            }
            return isRedundant;
        }
        
        /**
         * Every source attribute name must exist in the target with equal values; the first
         * mismatch stops the loop. Because map sizes were already compared, extra target names
         * cannot go unseen.
         */
        private boolean isAttributesSame(NPCComponentNode sourceNode, NPCComponentNode targetNode) {

            boolean isRedundant = true;

            for (Map.Entry<String, List<NPCAttribute>> entry : sourceNode.getAttributesMap().entrySet()) {

                String attrName = entry.getKey();
                List<NPCAttribute> sourceAttrList = entry.getValue();
                List<NPCAttribute> targetAttrList = targetNode.getAttributesMap().get(attrName);

                if (null == targetAttrList) {
                    isRedundant = false;
                    break;
                }

                isRedundant = isAttrValueChanged(sourceAttrList, targetAttrList);

                if (!isRedundant)
                    break;
            }
           
            return isRedundant;

        }
        
        /**
         * Returns true when the lists match in size and every value is unchanged, and false on the
         * first difference.
         */
        private boolean isAttrValueChanged(List<NPCAttribute> sourceAttrList, List<NPCAttribute> targetAttrList) {

            boolean isRedundant = true;

            if (sourceAttrList.size() == targetAttrList.size()) {

                // Target attributes are indexed by property id; with duplicate ids, the last one
                // wins.
                Map<String, NPCAttribute> newAttrMap = new HashMap<String, NPCAttribute>();
                for (NPCAttribute newAttr : targetAttrList)
                    newAttrMap.put(newAttr.getPcItemProperty().getPropertyIdVal(), newAttr);
                for (NPCAttribute curAttr : sourceAttrList) {
                    String currAttrValue = curAttr.getSelectedValue();
                    String newAttrValue = newAttrMap.get(curAttr.getPcItemProperty().getPropertyIdVal()).getSelectedValue();
                    // Two nulls count as equal. One null against a value counts as a change, e.g.
                    // null against "5" is not redundant.
                    if (currAttrValue != null && newAttrValue != null && !currAttrValue.equals(newAttrValue)) {
                        isRedundant = false;
                        break;
                    } else if (currAttrValue == null ? newAttrValue == null : currAttrValue.equals(newAttrValue)) {
                        continue;
                    } else {
                        isRedundant = false;
                        break;
                    }
                }

            } else {
                isRedundant = false;
            }

            return isRedundant;

        }
        
        
        
    }
    
    /**
     * The interface to be implemented to compare two nodes and identifies a redundend node.
     */
    public interface RedundantNodeIdentifier{
        
        /**
         * The method to implement. Compares between 2 nodes and identifies whether the new node is redundant.
         * @param origNode the node in the original configuration.
         * @param newNode the node in the new configuration.
         * @return true if new node is redundant
         */
        boolean isNewNodeRedundant(NPCNode origNode, NPCNode newNode);
        
    }
    
    /**
     * This method loads Configuration of an item.
     * @param prevVer item to load.
     * @return NPCMainNode if success or null otherwise.
     */
    private NPCMainNode loadConfiguration( ApItem prevVer){

        // Quoting, initiation rules, inheritance and the deposit check are turned off for this
        // load. Any non-success status yields null.
        LoadConfiguration loadConfiguration=(LoadConfiguration)Factory.CreateAnon(LoadConfiguration.class);
        NPCMainNode origMainNode=null;
        ErrorCode status=ErrorCode.errorCN;

        loadConfiguration.setMainItem(prevVer);
        loadConfiguration.setQuoteOnLoad(false);
        loadConfiguration.setActivateInitiationRules(false);

        loadConfiguration.setCustomer(prevVer.getOwner().getCustomer());
        loadConfiguration.setCheckIrrelevantDeposit(false);
        loadConfiguration.setRunInheritance(false);
        loadConfiguration.setProduct2OfferRelaiton(prevVer.getRootRelationVal());
        loadConfiguration.setInitializeAttributeDisplayView(true);

        loadConfiguration.setOaType(ActionTypeTP.ReplaceOfferParent); 
        loadConfiguration.setActivity(this.activity);
        status= loadConfiguration.execute();
        if(status  == ErrorCode.successCN){
            origMainNode=loadConfiguration.getMainNode();
        }
        return origMainNode;		
    }

    
}
