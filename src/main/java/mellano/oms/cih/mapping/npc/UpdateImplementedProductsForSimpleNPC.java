/*
 * Applies attribute values from implemented products onto matching component nodes. For each
 * product whose action is update, the component with the same temporary ID receives every
 * attribute whose selected value differs and is flagged as changed. executeImpl reads
 * sales-channel settings from the session before updateComponents runs, and these decide whether
 * invisible attributes take part. compNodes and implProducts must be set before execute, and
 * executeImpl returns success whenever it completes.
 */
package mellano.oms.cih.mapping.npc;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;

import com.mellano.cih.services.orderingactivities.lib.ImplementedAttribute;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UpdateImplementedProductsForSimpleNPC extends InnerServiceBase {
    /**
     * UpdateImplementedProductsForSimpleNPC updates the configured component nodes according to the implemented products
     */

    protected IlSession session;
    protected boolean createPricingInfo;
    protected boolean retrieveInvisible;

    protected Set<NPCComponentNode> compNodes;
    protected ImplementedProduct[] implProducts;

    // ********************************************************************
    // Setters
    // ********************************************************************
    /**
     * @param compNodes the componentNodes to set
     */
    public void setCompNodes(Set<NPCComponentNode> compNodes) {
	this.compNodes = compNodes;
    }

    /**
     * @param implProducts the implProducts to set
     */
    public void setImplProducts(ImplementedProduct[] implProducts) {
	this.implProducts = implProducts;
    }

    // ********************************************************************
    // Methods
    // ********************************************************************
    @Override
    protected ErrorCode executeImpl() {
	session = IlSession.getSession();
	createPricingInfo = SalesChannelBehaviorRef.doReturnPricingInfo(session.getsalesChannel());
	// When true, attributes whose display view is not visible are still mapped and can be updated.
	retrieveInvisible = SalesChannelBehaviorRef.isRetrieveInvisibleConfiguration(session.getsalesChannel());
	updateComponents();
	return ErrorCode.successCN;
    }

    protected void updateComponents() {

	ItemActionTP.ItemAction action = null;

	for (ImplementedProduct implProduct : implProducts) {

	    // Reset for each product, so a product without an action counts as NONE.
	    action = ItemActionTP.NONE;
	    
	    if(implProduct.getAction() != null){
	    	action = ((ItemActionTP.ItemAction)ItemActionTP.def.findByCode(implProduct.getAction().getValueAsString()));
    		// The action is cleared on the input product once read, so running the service again
    		// over the same products treats them as NONE.
    		implProduct.setAction(null);
	    }
	    
	    // Only update actions change components; products with any other action only have their
	    // action cleared.
	    boolean isUpdate = (action == ItemActionTP.UP);

	    if(isUpdate){
	    	// A linear search stops at the first component with the same temporary ID; a product
	    	// with no matching component is ignored.
	    	for (NPCComponentNode compNode: compNodes) {
	    		if(compNode.getTemporaryID().equals(implProduct.getTemporaryID())){ // Component is marked changed only when an attribute value differs.
	    			updateAttributes(compNode, implProduct);
	    			break;
	    		}
	    	}
	    }
	}

    }

    protected void updateAttributes(NPCComponentNode cmpNode,ImplementedProduct implProd) {
	ImplementedAttribute[] implementedAttributesArr = implProd.getImplementedAttributes();
	Map<String, NPCAttribute> propertiesByID = mapAttritubtesByID(cmpNode);
	if (implementedAttributesArr != null && implementedAttributesArr.length != 0) {
    	for (int i = 0; i < implementedAttributesArr.length; i++) {
    	    ImplementedAttribute implAttr = implementedAttributesArr[i];
    	    String attrID = implAttr.getCatalogAttribute().getCatalogAttributeID();
    	    // Catalog attribute IDs are matched against property IDs; removing the entry makes a
    	    // second input attribute with the same ID be skipped.
    	    NPCAttribute attr = propertiesByID.remove(attrID);
    	    String cihVVCode = implAttr.getSelectedValue();
    	    // attributes that are unknown or hidden are not mapped and are skipped
    	    if (attr != null && !areStringsEqual(cihVVCode, attr.getSelectedValue())) {
    	    	// The component is flagged before the value is written, and only when at least one
    	    	// attribute differs.
    	    	setChanged(cmpNode);
        		cmpNode.setAdvanceNPCAttributeValue(attr, cihVVCode, false);
    	    }
    	}
    }
	}

    /*
     * Important - Set on a component when any attribute value changed
     */
    private void setChanged(NPCComponentNode cmpNode) {
	cmpNode.setChanged(true);
    }


    private Map<String, NPCAttribute> mapAttritubtesByID(NPCComponentNode cmpNode) {
	HashMap<String, NPCAttribute> attrMap = new HashMap<String, NPCAttribute>();
	for (NPCAttribute attr : cmpNode.getSortedAttributes()) {
	    // Hidden attributes are left out of the map unless retrieveInvisible is set, so their
	    // input values are never applied.
	    if(!(retrieveInvisible || cmpNode.getAttributeDisplayView(attr.getPcItemProperty().getPropertyName()).isVisible())) {
		continue;
	    }
	    attrMap.put(attr.getPcItemProperty().getPropertyIdVal(), attr);
	}
	return attrMap;
    }

    /**
     * null, the empty string and "unknown" all count as the same empty value: null against
     * "unknown" is equal, "unknown" against "5" is not, and two equal non-empty strings are equal.
     */
    private boolean areStringsEqual(String first, String second) {
	return	((first == null || first.equals("") || first.equals("unknown")) &&
			(second == null || second.equals("") || second.equals("unknown")))
			|| (first != null && second != null && first.equals(second)) ;
    }


}
