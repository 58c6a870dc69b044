package mellano.oms.ocs.lib;

import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OrderSummaryInfo;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.services.order.OrderSummaryData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All fields start null or false, except ruleMessagesByProductTmpID, which starts as an empty
 * HashMap.
 */
public class CreateAndUpdateOrderInternalOutput  {
	
	public static CreateAndUpdateOrderInternalOutput create() {
		return (CreateAndUpdateOrderInternalOutput) Factory
				.CreateAnon(CreateAndUpdateOrderInternalOutput.class);
	}
	
	/**
	 * collection of new products
	 */
	private List<NegotiatedProduct> newProducts		= null;

	/**
	 * collection of modified products
	 */
	private List<NegotiatedProduct> modifiedProducts 	= null;   
	
	/**
	 * field that contains core order summerization
	 */
	private OrderSummaryData orderSummary			= null;

    /**
     * Null until setExecutionStatus is called, so readers cannot assume a status is present.
     */
    private ErrorCode executionStatus;

	/**
	 * getter for modifiedProducts 
	 * @return
	 */
	public List<NegotiatedProduct> getModifiedProducts() {
		return modifiedProducts;
	}

	/**
	 * setter for modifiedProducts
	 * @param modifiedProducts The modifiedProducts to set.
	 */
	public void setModifiedProducts(List<NegotiatedProduct> modifiedProducts) {
		this.modifiedProducts = modifiedProducts;
	}

	/**
	 * getter for newProducts
	 * @return
	 */
	public List<NegotiatedProduct> getNewProducts() {
		return newProducts;
	}

	/**
	 * setter for newProducts
	 * @param newProducts The newProducts to set.
	 */
	public void setNewProducts(List<NegotiatedProduct> newProducts) {
		this.newProducts = newProducts;
	}

	
    /**
     * getter for orderSummary
     * @return
     */
	public OrderSummaryData getOrderSummary() {
		return orderSummary;
	}

	/**
	 * setter for orderSummary
	 * @param orderSummary The orderSummary to set.
	 */
	public void setOrderSummary(OrderSummaryData orderSummary) {
		this.orderSummary = orderSummary;
	}
    
    /**
     * execution status of the order action creation
     */
    public void setExecutionStatus(ErrorCode i_executionStatus) {
        executionStatus = i_executionStatus;    
    }    
    public ErrorCode getExecutionStatus() {
        return executionStatus;
    }
    
    		/**
	 * collection of new main nodes
	 */
	private List<NPCMainNode> newMainNodes = null;

	/**
	 * collection of modified main nodes
	 */
	private List<NPCMainNode> modifiedMainNodes = null;
	/**
	 * Main nodes are held apart from the NegotiatedProduct lists above. Both pairs start null and
	 * are set independently.
	 */
	public List<NPCMainNode> getModifiedMainNodes() {
		return modifiedMainNodes;
	}

	/**
	 * setter for modifiedMainNodes
	 * 
	 * @param modifiedMainNodes
	 *            The modifiedMainNodes to set.
	 */
	public void setModifiedMainNodes(List<NPCMainNode> modifiedMainNodes) {
		this.modifiedMainNodes = modifiedMainNodes;
	}

	/**
	 * getter for newMainNodes
	 * 
	 * @return
	 */
	public List<NPCMainNode> getNewMainNodes() {
		return newMainNodes;
	}

	/**
	 * setter for newMainNodes
	 * 
	 * @param newMainNodes
	 *            The newMainNodes to set.
	 */
	public void setNewMainNodes(List<NPCMainNode> newMainNodes) {
		this.newMainNodes = newMainNodes;
	}

	/**
	 * field that contains core order summerization
	 */
	private OrderSummaryInfo orderSummaryInfo = null;

	/**
	 * getter for orderSummaryInfo
	 * 
	 * @return
	 */
	public OrderSummaryInfo getOrderSummaryInfo() {
		return orderSummaryInfo;
	}

	/**
	 * setter for orderSummaryInfo
	 * 
	 * @param orderSummaryInfo
	 *            The orderSummaryInfo to set.
	 */
	public void setOrderSummaryInfo(OrderSummaryInfo orderSummaryInfo) {
		this.orderSummaryInfo = orderSummaryInfo;
	}

	/** 
	 * indicates that user should update attributes
	 */
	private boolean attributesRequired = false;
	public boolean isAttributesRequired(){
		return attributesRequired;
	}
	public void setAttributesRequired(boolean attributesRequired) {
		this.attributesRequired = attributesRequired;
	}
	
	/**
     * rule messages grouped by product temporary id
     */
    private Map<String, List<RuleMessage>> ruleMessagesByProductTmpID = new HashMap<String, List<RuleMessage>>();
	
	/**
	 * Returns the live map, not a copy, so callers add entries in place. Each key's list must be
	 * created by whoever adds it.
	 */
	public Map<String, List<RuleMessage>> getRuleMessagesByProductTmpID() {
	    return ruleMessagesByProductTmpID;
	}
}
