package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;
import mellano.oms.oem.OmOrderAction;

import java.util.List;

/**
 * Start order processes  internal output class
 */
public class StartOrderProcessesInternalOutput {
		
	private String  orderID;
	private List<OmOrderAction> startedOrderActions;
	
	/**
     * Sets order id
     * @param orderID the order id
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
    
	/**
     * Gets order id
     * @return                  order id
     */
    public String getOrderID() {
        return orderID;
    }	
	
	/**
	 * create an instance of output
	 * @return StartOrderProcessesInternalOutput
	 */
	static public StartOrderProcessesInternalOutput create(){
		// Instances come from Factory.CreateAnon rather than the constructor; the cast throws
		// ClassCastException if the factory returns another type.
		return (StartOrderProcessesInternalOutput)Factory.CreateAnon(StartOrderProcessesInternalOutput.class);   
	}

	/**
	 * @return the startedOrderActions
	 */
	public List<OmOrderAction> getStartedOrderActions() {
		// Null until setStartedOrderActions is called.
		return startedOrderActions;
	}

	/**
	 * @param startedOrderActions the startedOrderActions to set
	 */
	public void setStartedOrderActions(List<OmOrderAction> startedOrderActions) {
		// Stores the caller's list itself, not a copy, so later changes to it show here.
		this.startedOrderActions = startedOrderActions;
	}
	
	
}
