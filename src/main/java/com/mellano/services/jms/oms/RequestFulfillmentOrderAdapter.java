package com.mellano.services.jms.oms;

import com.mellano.services.jms.BaseJmsAdapter;

/**
 * Adapter that sends the requestFulfillmentOrder operation as a JMS message.
 */
public class RequestFulfillmentOrderAdapter extends BaseJmsAdapter {

	private static final String METHOD_NAME = "com.mellano.services.servicedomain.FulfillmentOrderSvc.requestFulfillmentOrder";

	/* (non-Javadoc)
	 * @see com.mellano.services.jms.BaseJmsAdapter#getOperationName()
	 */
	@Override
	protected String getOperationName() {
		return METHOD_NAME;
	}
	
	

}
