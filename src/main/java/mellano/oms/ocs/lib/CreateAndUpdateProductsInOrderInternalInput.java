package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;

import java.util.List;

/**
* 
* This class is an input parameter data-structure for the internal 
* create and update products in order service. 
* 
*/
public class CreateAndUpdateProductsInOrderInternalInput {
	
	/**
	 * Created through Factory.CreateAnon. This class does not extend the CreateOrder input classes
	 * and holds its own order info and order action infos.
	 */
	public static CreateAndUpdateProductsInOrderInternalInput create() {
		return (CreateAndUpdateProductsInOrderInternalInput) Factory
				.CreateAnon(CreateAndUpdateProductsInOrderInternalInput.class);
	}
	
	/**
	* orderInfo - holds the creation information. 
	*/ 
	private OrderInfo orderInfo;
	public void setOrderInfo(OrderInfo i_orderInfo) {orderInfo = i_orderInfo;}
	public OrderInfo getOrderInfo() {return orderInfo;}

    /**
     * orderActionInfos - holds the creation information.
     */
    private List<OrderActionInfo> orderActionInfos;
    /**
     * The list is stored by reference, not copied.
     */
    public void setOrderActionInfos(List<OrderActionInfo> i_orderActionInfos) {orderActionInfos = i_orderActionInfos;}
    public List<OrderActionInfo> getOrderActionInfos() {return orderActionInfos;}
    
    /**
     * flag for performing order validations
     */
    private boolean orderValidationRequired=false;
    /**
     * Both validation flags default to false, so validation is requested only when a caller sets
     * them to true.
     */
    public void setOrderValidationRequired(boolean orderValidationRequired) {this.orderValidationRequired = orderValidationRequired;}
    public boolean isOrderValidationRequired(){return orderValidationRequired;}

    /**
     * flag for performing order action validations
     */
    private boolean orderActionValidationRequired=false;
    public void setOrderActionValidationRequired(boolean orderActionValidationRequired) {this.orderActionValidationRequired = orderActionValidationRequired;}
    public boolean isOrderActionValidationRequired(){return orderActionValidationRequired;}
    
    /**
     * set by the caller to tell the invoked service not to prepare the output
     */
    private boolean skipOutputMapping=false;   
    /**
     * Defaults to false, so the output is prepared unless the caller opts out.
     */
    public void setSkipOutputMapping(boolean skipOutputMapping) {this.skipOutputMapping = skipOutputMapping;}
    public boolean isSkipOutputMapping(){return skipOutputMapping;}
}
