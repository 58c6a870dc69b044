/*
 * Message handler with fixed answers, used with AsyncResponseManager in tests. Its message type is
 * "TestType" and its handler activity class name is "TestClassName". It reads the correlation ID
 * from a TestMessageData message and maps each sender ID to a one-element list holding that same
 * ID. It never treats a message as unsolicited and reports an empty error code.
 */
package mellano.oms.osact.general;

import mellano.ofc.async.AsyncMessageSubscription;
import mellano.ofc.async.ExternalMessage;
import mellano.ofc.async.IAsyncMsgHandler;
import mellano.ofc.process.ProcessObject;
import mellano.oms.oem.OmOrderAction;

import com.mellano.ordering.mapping.AsyncMsgHandlerBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AsyncTestMsgHandler extends AsyncMsgHandlerBase implements IAsyncMsgHandler{

	private final static String MessageType = "TestType";
	private static final String HandlerActivityClassName = "TestClassName";
	protected static final String initiatorCN = "ASMS";

	/**
	 * Requests the ID by which the argument message is subscribed.
	 * 
	 * @param message -
	 *            the message for which the correlation id is requested.
	 * @return the correlation id of the given message.
	 */
	@Override
	protected String getCorrellationID(Serializable message) {
		// Any message that is not a TestMessageData throws ClassCastException.
		TestMessageData messageData = (TestMessageData) message;
		return messageData.getCorrelationID();
	}

	@Override
	public String getMessageType() {
		return MessageType;
	}


	@Override
	protected String getDefaultInitiator() {
		return initiatorCN;
	}

	public String getHandlerActivityClassName() {
		return HandlerActivityClassName;
	}

	/**
	 * The sender ID is used directly as the process object ID. For example, "OU1" gives ["OU1"].
	 */
	public List<String> getProcessObjIDsBySenderID(String senderId) {
		List<String> processObjIDs = new ArrayList<String>();
		processObjIDs.add(senderId);
		return processObjIDs;
	}

	public boolean isUnsolicitedDueToProcessObjectStatus(
			ExternalMessage message, ProcessObject po) {
		// Returns false for every message and process object, so none is rejected for status.
		return false;
	}

	@Override
	public boolean isUnsolicitedDueToReceiverStatus(ExternalMessage message,
			AsyncMessageSubscription subscription) {
		return false;
	}

	@Override
	protected String getErrorCode(ExternalMessage message, OmOrderAction oa) {
		// An empty error code is returned for every message and order action.
		return "";
	}

	

	
}
