package mellano.oms.ocs.lib;

import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.services.order.OrderSummaryData;

import java.util.List;

/**
* 
* This class is an output parameter data-structure for the internal 
* create and update products in order service. 
* 
*/
public class CreateAndUpdateProductsInOrderInternalOutput  {
	
	/**
	 * Narrower than CreateAndUpdateOrderInternalOutput. It has no main nodes, rule messages or
	 * attribute flag, and its summary is named orderSummaryData. All fields start null.
	 */
	public static CreateAndUpdateProductsInOrderInternalOutput create() {
		return (CreateAndUpdateProductsInOrderInternalOutput) Factory
				.CreateAnon(CreateAndUpdateProductsInOrderInternalOutput.class);
	}
	
	/**
	* collection of new products
	*/
    private List<NegotiatedProduct> newProducts;
    /**
     * Lists are stored by reference, not copied.
     */
    public void setNewProducts(List<NegotiatedProduct> i_newProducts) {newProducts = i_newProducts;}
    public List<NegotiatedProduct> getNewProducts() {
        return newProducts;
    }
    
	/**
	* collection of modified products
	*/
    private List<NegotiatedProduct> modifiedProducts;
    public void setModifiedProducts(List<NegotiatedProduct> i_modifiedProducts) {modifiedProducts = i_modifiedProducts;}
    public List<NegotiatedProduct> getModifiedProducts() {
        return modifiedProducts;
    }

    /**
     * summary of order
     */
    private OrderSummaryData orderSummaryData;
    public void setOrderSummaryData(OrderSummaryData i_orderSummaryData) {orderSummaryData = i_orderSummaryData;}
    public OrderSummaryData getOrderSummaryData() {
        return orderSummaryData;
    }
    
    /**
     * execution status of the order action creation
     */
    private ErrorCode executionStatus;
    /**
     * Null until set. Callers must not assume a status is present.
     */
    public void setExecutionStatus(ErrorCode i_executionStatus) {
        executionStatus = i_executionStatus;    
    }    
    public ErrorCode getExecutionStatus() {
        return executionStatus;
    }
}
