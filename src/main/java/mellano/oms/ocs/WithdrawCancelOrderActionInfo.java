package mellano.oms.ocs;

import mellano.oms.oem.OmOrderAction;

/**
 * Represents information about whether a specific order action can be withdrawn/cancelled followed with enriching information
 */
/*@ node { "labels" : ["x-apbiz"]} */
public class WithdrawCancelOrderActionInfo extends WithdrawCancelInfo {
	
	private OmOrderAction orderaction;
	
	/**
	 * Constructs an info object for an order action
	 */
	/*@ constructor { "labels" : ["x-apbiz"]} */
	public WithdrawCancelOrderActionInfo(OmOrderAction orderaction, boolean isAllowed) {
		super(isAllowed);
		this.orderaction = orderaction;
		// A null order action leaves the order ID null. Otherwise the ID is read once from the
		// owning order at construction.
		if(orderaction!=null){
			setOrderID(orderaction.getOrderVal(false).getOrderUnitIdVal());
		}
	}
	
	/**
	 * Returns the order action for which this info represents
	 * 
	 * @return the order action
	 */
	/*@ property { "labels" : ["x-apbiz"]} */
	public OmOrderAction getOrderAction() {
		return orderaction;
	}
	
	/**
	 * Sets the order action on which this info object holds data
	 * 
	 * @param orderaction the order action to set
	 * @return this object (fluent interface)
	 */
	/*@ property { "labels" : ["internal"] } */
	public WithdrawCancelOrderActionInfo setOrderAction(OmOrderAction orderaction) {
		// The order ID set by the constructor is kept; it is not recomputed for the new order
		// action.
		this.orderaction = orderaction;
		return this;
	}
	
}
