/*
 * Hands an incoming fulfillment operation response to the asynchronous response base class and
 * logs it for debugging. inputMapping registers the notification as the async response, runs the
 * base input mapping, then dumps the notification at DEBUG level. The message handler class is
 * chosen by OmHooks from the application context and this same notification, so setNotification
 * must be called before either step.
 */
package com.mellano.ordering.services.fulfillment;

import mellano.core.logging.LogLevel;
import mellano.core.logging.Logger;
import mellano.core.util.VoUtil;
import mellano.oms.oshooks.OmHooks;

import com.mellano.aif.LStr;
import com.mellano.ordering.mapping.AsyncMsgHandlerBase;
import com.mellano.ordering.services.base.AsyncResponseServiceBase;
import com.mellano.services.servicedomain.FulfillmentOperationResponse;

public class NotifyFulfillmentOrderService extends AsyncResponseServiceBase{


	protected FulfillmentOperationResponse notification;
	
	public FulfillmentOperationResponse getNotification() {
		return notification;
	}


	public void setNotification(FulfillmentOperationResponse notification) {
		this.notification = notification;
	}


	@Override
	protected void inputMapping() throws Exception {
		
		// The notification is registered as the async response before the base input mapping runs,
		// so that mapping works on this notification.
		setAsyncResponse(getNotification());
		super.inputMapping();
	
		printNotification();
		
	}


	@Override
	protected Class<? extends AsyncMsgHandlerBase> getMsgHandlerImplementationClass() {
	
		return OmHooks.getMsgHandlerImplementationClass(getAppCtx(), getNotification());
		
	}


	private void printNotification() {
		Logger CONSUMER_PARAMS_LOGGER = Logger.getLogger("com.mellano.aif.consumer.params");
		// The notification is only turned into a string when DEBUG is enabled for this logger.
		if (CONSUMER_PARAMS_LOGGER.isLoggable(LogLevel.DEBUG)) {
			String output = null;
			try {
				// If the conversion throws, output stays null and the debug line is still written,
				// with a null value.
				output = VoUtil.object2String(notification, 4);
			} catch (Exception e) {// just to return something
			}
			CONSUMER_PARAMS_LOGGER.log(LogLevel.DEBUG, LStr.make("msgOperationInputs",
					"com.mellano.services.servicedomain.FulfillmentOrderNotifySvc.notifyFulfillmentOrderItem", output));
		}
	}


	
}
