package com.mellano.services.jms.oms;

import com.mellano.services.jms.BaseJmsAdapter;

/**
 * Adapter that sends the notifyFulfillmentOrderItem operation as a JMS message.
 */
public class NotifyFulFillmentOrderItemAdapter extends BaseJmsAdapter {
	
	private static final String METHOD_NAME = "com.mellano.services.servicedomain.FulfillmentOrderNotifySvc.notifyFulfillmentOrderItem";

	/* (non-Javadoc)
	 * @see com.mellano.services.jms.BaseJmsAdapter#getOperationName()
	 */
	@Override
	protected String getOperationName() {
		return METHOD_NAME;
	}

}
