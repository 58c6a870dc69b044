/*
 * Builds the display data for one product item in an embedded order tree, with the item given as
 * the data source. initClassAttributes must run first. It fills the node's attributes: for a
 * non-main product, the bulk quantity, the change against the previous version, the summed
 * one-time and recurring charges and the recurrence text; a main product is only typed and made
 * visible. sumComponentCharges feeds the item, its visible price plans and its charge codes
 * through calculateChargeInfos. That step adds into a shared charges array and sets the frequency
 * fields and existence flags that initClassAttributes reads afterwards. getChildrenNodeInfo builds
 * the next tree level, grouping a main product's components by offer or recursing into product
 * nodes.
 */
package mellano.oms.osact.bo;

import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.gui.GuiString;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.TreeNode;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.MultiChargeFrequencyTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.SingleChargeFrequencyTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.EmbeddedAttribute;
import mellano.oms.osact.services.EmbeddedNodeInfo;
import mellano.oms.osact.services.EmbeddedTreeNode;
import mellano.oms.osact.wireless.OrderFramework;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmbeddedProductNodeInfo extends EmbeddedNodeInfo {
    
    /**
     * Factory.CreateAnon may return null; in that case null is returned and no initialization
     * runs.
     */
    public static EmbeddedProductNodeInfo createEmbeddedProductNodeInfo(Object dataSource, int level) {
    	EmbeddedProductNodeInfo nodeInfo = (EmbeddedProductNodeInfo) Factory.CreateAnon(EmbeddedProductNodeInfo.class);
		if (nodeInfo != null) {
			nodeInfo.initClassAttributes(dataSource, level);
		}
		return nodeInfo;
    }
	
    /**
     * Frequency of the first recurring charge counted; sumComponentCharges does not clear it, so
     * it stays set across later sums on the same instance.
     */
    private ChargeFrequencyTP.ChargeFrequency chargeFrequency = null;
	/**
	 * Paired with chargeFrequency; it stays 0 until a recurring charge is counted, and
	 * getFrequencyDescription returns an empty string while it is 0.
	 */
	private int frequencyMultiplier; 
	private static final String Varies_GUI_STRING_ID = "1008364";
	/**
	 * Both flags are cleared at the start of sumComponentCharges and set by calculateChargeInfos;
	 * they decide whether the charge attributes are written at all.
	 */
	private boolean isOneTimeChargesExist;
	private boolean isRecurringChargesExist;
    
    /**
     * init must run before getDataSource is used; the data source is then cast to ApItem.
     */
    public void initClassAttributes(Object dataSource, int level) {
    	init(dataSource, level);
    	
    	ApItem product = (ApItem)getDataSource();
    	String amountDescription = "";
    	
    	setAttribute("hierarchy_level", new Integer (super.getLevel()).toString());
		setAttribute("service", product.getItemName());
		if (product.isMain() == false) {
			setType("Product");
			int quantity = 1;
			if (product.isBulk()) {
				quantity = product.getBulkQuantityVal();
				// Example: a bulk quantity of 5 with a previous version at 3 gives diff 2 and "(5)
				// (2 added)"; a previous version at 7 gives "(5) (2 removed)".
				amountDescription = "(" + new Integer (quantity).toString() + ") ";
				// get previous version to calc the quantity difference
				ApItem previousProduct = (ApItem)product.getPreviousVersion();
				if (previousProduct != null) {
				   int previousQuantity = previousProduct.getBulkQuantityVal();
				   int diff = quantity - previousQuantity;
				   if (diff != 0) {
				   		if (diff < 0) {
				   			setAttribute("removed", new Integer(-diff).toString());
				   			amountDescription = amountDescription + "("+(-diff)+" removed"+")";
						}
				   		else {
				   			setAttribute("added", new Integer(diff).toString());
				   			amountDescription = amountDescription + "("+diff+" added"+")";
						}
					}
				}
			}
			setAttribute("amount_description", amountDescription);
			setAttribute("amount", new Integer(quantity).toString());
			// Index 0 collects one-time charges and index 1 recurring charges; sumComponentCharges
			// adds into the array in place.
			Double[] charges = new Double[]{new Double(0), new Double(0)};
			// The attribute is created here so that calculateChargeInfos finds it and tracks
			// frequencies; it stays null unless differing frequencies set it to the varies text.
			setAttribute("recurs_every", null);
			
			sumComponentCharges(product, charges);
								
			// A null value means every counted recurring charge shared one frequency (or none was
			// counted), so the stored frequency is described instead.
			if (getAttribute("recurs_every").getValue() == null)
		         setAttribute("recurs_every", getFrequencyDescription());
				
			// Charge attributes are written only when such a charge was counted, so a product
			// without charges has no "0" amount.
			if (isOneTimeChargesExist ) 
			    setAttribute("one_time_charges", OrderFramework.getPriceFormat().format(charges[0]));
			
			if (isRecurringChargesExist)
			    setAttribute("recurring_charges", OrderFramework.getPriceFormat().format(charges[1]));
			
			// Visible only when the item's object has a version for the item's own order action.
			setIsVisible(product.getObjVal().getVersionByInputOA(product.getOrderActionVal()) != null);
			setAttribute("is_selected",product.getCatalogItem().getCIdVal());	
		}
		else {
			setType("MainProduct");
			setIsVisible(true);
		}
		
		setAttribute("hierarchy_type", getType());	 
    }
    
    /**
     * @see EmbeddedNodeInfo#generateTreeNodeId
     */
    @Override
    public String generateTreeNodeId() {
    	String id;
    	// The id is cached in the objid attribute on the first call, so later calls reuse it
    	// without reading the item again.
    	EmbeddedAttribute idAttr = (EmbeddedAttribute)getAttribute("objid");
    	if (idAttr == null) {
	    	id = ((ApItem)getDataSource()).getAPId();
	    	setAttribute("objid", id);
    	}
    	else
    		id = (String)idAttr.getValue(); 
    	return id;
    }
    
    @Override
    public Collection getChildrenNodeInfo() {
        List nodeInfos = new ArrayList();
    	if (((ApItem)getDataSource()).isMain()) {
			OmOrderAction oa = ((ApItem)getDataSource()).getOrderActionVal();
			// A main product whose order action is a cease or suspend gets no children.
			if (OaNameGroup.getInstance().isCeaseOA(oa.getOrderTypeNameVal()) || 
					OaNameGroup.getInstance().isSuspendOA(oa.getOrderTypeNameVal())) {
				return nodeInfos;
			}
				
    		// group the sub products by their offer
    		HashMap offerMap = new HashMap();
    		for (Iterator itr = ((ApItem)getDataSource()).getComponents(APStatusTP.AC).iterator(); itr.hasNext(); ) {
    			ApItem subProduct = (ApItem)itr.next();
    			ProductOfferDefinition offerDefinition = subProduct.getPcOffer();
    			ArrayList products = (ArrayList)offerMap.get(offerDefinition);
    			if (products != null) {
    				products.add(subProduct);
			    }
			    else {
				    products = new ArrayList();
				    products.add(subProduct);
				    offerMap.put(offerDefinition, products);
    			}
    		}
    		
    		for (Iterator itr = offerMap.entrySet().iterator(); itr.hasNext(); ) {
    			Map.Entry entry = (Map.Entry)itr.next();
    			// Each offer entry, holding its sub product list, becomes an offer node one level
    			// deeper.
    			nodeInfos.add(EmbeddedOfferNodeInfo.createEmbeddedOfferNodeInfo(entry, getLevel() + 1));
    		}			
    	} else {
			for (Iterator itr = ((ApItem)getDataSource()).getComponents(APStatusTP.AC).iterator(); itr.hasNext(); ) {
				ApItem subProduct = (ApItem)itr.next();
				// A non-main product recurses: each component becomes a product node one level
				// deeper.
				nodeInfos.add(createEmbeddedProductNodeInfo(subProduct, getLevel() + 1));
			}
    	}
    	
    	return nodeInfos;
    }
    
    /**
     * Adds the item's relevant charge infos into charges. A charge is skipped when it has no
     * actual price, or when its override amount type is neither null nor None. Recurring charges
     * go to index 1 and one-time charges to index 0; any other charge type is ignored.
     */
    public void calculateChargeInfos(ApItem componentItem, Double[] charges){
    	for (Iterator j = componentItem.getRelevantChargeInfos().iterator(); j.hasNext(); )  {
			ApChargeInfo charge = (ApChargeInfo) j.next();	
			if (charge.getActualPriceVal() != null && (charge.getOverrideAmountTypeVal() == null ||
							charge.getOverrideAmountTypeVal() == OverrideAmountTypeTP.None)) {					
					if (charge.getChargeTypeVal() == ChargeCodeTypeTP.Recurring) {
						// Frequencies are tracked only when the node holds a recurs_every
						// attribute, which initClassAttributes creates before summing.
						if (getAttribute("recurs_every") != null) {
							if (chargeFrequency == null) {
						        chargeFrequency = charge.getFrequencyVal();
						        frequencyMultiplier = charge.getMultiplierVal();
							} else if (charge.getFrequencyVal() != chargeFrequency ||
								charge.getMultiplierVal() != frequencyMultiplier) {
						        setAttribute("recurs_every", GuiString.getStringByID(Varies_GUI_STRING_ID));
							}
						}
						isRecurringChargesExist = true;
						charges[1] = new Double(charges[1].doubleValue() + charge.getActualPriceVal().doubleValue());
					} else if (charge.getChargeTypeVal() == ChargeCodeTypeTP.OneTime) {
						charges[0] = new Double(charges[0].doubleValue() + charge.getActualPriceVal().doubleValue());
						isOneTimeChargesExist = true;
					}
			}
    	}
    }
    
    /**
     * Only the flags are reset; the caller supplies the starting totals, and the frequency fields
     * keep earlier values. The order is: the item's own charge infos, then each visible price
     * plan, then each charge code.
     */
    public void sumComponentCharges(ApItem componentItem, Double[] charges){
    	isOneTimeChargesExist = false;
    	isRecurringChargesExist = false;
    	
    	calculateChargeInfos(componentItem,charges);
    	
    	for (Iterator j = componentItem.getPricePlans().iterator(); j.hasNext(); )  {
			ApPricePlan pricePlan = (ApPricePlan) j.next();
			if (pricePlan.getIsVisible()){
				calculateChargeInfos(pricePlan,charges);
			}
    	}
    	
    	for (Iterator j = componentItem.getCharges().iterator(); j.hasNext(); )  {
    		ApChargeCode charge = (ApChargeCode) j.next();
    		calculateChargeInfos(charge,charges);
    	}
    		
    }
    
    /**
     * Increments the quantity attributes of this product's node under parent
     * and adds this product's charges to the node's charges.
     * @param parent the node holding this product's node
     */
    public void updateNodeForQuantity(TreeNode parent){
    	// Looks up the existing node under parent by this product's id and folds one more unit of
    	// the same product into it.
    	EmbeddedTreeNode node = (EmbeddedTreeNode)parent.getChild(generateTreeNodeId());
    	EmbeddedProductNodeInfo nodeInfo = (EmbeddedProductNodeInfo)node.getInfo();
    	EmbeddedAttribute attr = (EmbeddedAttribute)nodeInfo.getAttribute("amount");
    	int quantity;
    	// The amount is kept as a string and parsed, e.g. "2" becomes "3"; added and removed are
    	// bumped the same way only when present.
    	quantity = new Integer((String)attr.getValue()).intValue() + 1;
    	attr.setValue(new Integer(quantity).toString());
    	attr = (EmbeddedAttribute)nodeInfo.getAttribute("added");
    	if (attr != null) {
    		quantity = new Integer((String)attr.getValue()).intValue() + 1;
    		attr.setValue(new Integer(quantity).toString());
		}
    	attr = (EmbeddedAttribute)nodeInfo.getAttribute("removed");
    	if (attr != null) {
    		quantity = new Integer((String)attr.getValue()).intValue() + 1;
    		attr.setValue(new Integer(quantity).toString());
		}
    	// sumComponentCharges fills only slots 0 and 1.
    	Double[] charges = new Double[] {new Double(0), new Double(0), new Double(0)};
    	
    	// The charges come from this instance's data source and are added onto the found node's
    	// stored totals.
    	sumComponentCharges((ApItem)getDataSource(), charges);
    	double sum = 0;
		attr = (EmbeddedAttribute)nodeInfo.getAttribute("one_time_charges");
	    // The sum is written back with Double.toString, not with the price format used in
	    // initClassAttributes, e.g. 10.0 plus 2.5 is stored as "12.5".
	    sum = new Double((String)attr.getValue()).doubleValue()+charges[0].doubleValue();
	    attr.setValue(new Double(sum).toString());
		attr = (EmbeddedAttribute)nodeInfo.getAttribute("recurring_charges");
	    sum = new Double((String)attr.getValue()).doubleValue()+charges[1].doubleValue();
	    attr.setValue(new Double(sum).toString());
    }
    
	/**
	 * @see EmbeddedNodeInfo#updateNode
	 * for embedded nodes.This method does nothing.	
	 */
	@Override
	public boolean updateNode(TreeNode parent) {
		
		// Returns false without touching the tree.
		return false;
	}

	/**
	 * A multiplier of 1 uses the single-frequency decode; any other non-zero value uses the
	 * multi-frequency decode prefixed by the multiplier, e.g. 3 gives "3 " plus the decode. The
	 * session locale is used.
	 */
	public String getFrequencyDescription(){
		String frequency = null;
		if ( frequencyMultiplier == 0) return "";
		if ( frequencyMultiplier == 1){//single
	    	SingleChargeFrequencyTP.SingleChargeFrequency ccf = (SingleChargeFrequencyTP.SingleChargeFrequency) SingleChargeFrequencyTP.findByCode(SingleChargeFrequencyTP.SingleChargeFrequency.class, chargeFrequency.getCode());
	    	frequency = ccf.getDecode(IlSession.getSession().getLocale());
		}	else{//multi
			MultiChargeFrequencyTP.MultiChargeFrequency mcf = (MultiChargeFrequencyTP.MultiChargeFrequency) MultiChargeFrequencyTP.findByCode(MultiChargeFrequencyTP.MultiChargeFrequency.class, chargeFrequency.getCode());
			frequency = mcf.getDecode(IlSession.getSession().getLocale());
		}
		if ( frequencyMultiplier == 1) return frequency;
		return String.valueOf(frequencyMultiplier) + " " + frequency;
	}
	
}
