/*
 * Base input that holds only the OrderInfo for creating an order entity; it is the root of the
 * internal input chain that CreateAndUpdateOrderInternalInput extends.
 */
package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;

public class CreateOrderEntityInternalInput  {
    
    public static CreateOrderEntityInternalInput create() {
        return (CreateOrderEntityInternalInput) Factory
                .CreateAnon(CreateOrderEntityInternalInput.class);   
    }
    
    private OrderInfo m_orderInfo;

	public OrderInfo getOrderInfo() {
		return m_orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		m_orderInfo = orderInfo;
	}	
}
