// Stand-in for the maker's ordering foundation (outside code, not available): IAsyncMsgHandler, how the messages of one type are read and handled.
package mellano.ofc.async;

import mellano.ofc.async.exceptions.AsyncMessageHandlingException;
import mellano.ofc.process.ProcessObject;

import java.io.Serializable;
import java.util.List;

public interface IAsyncMsgHandler {

  String getMessageType();

  /** The messages that the received data holds. */
  List<ExternalMessage> resolveSpecificMessages(Serializable data) throws AsyncMessageHandlingException;

  /** Whether the message counts as unsolicited although a subscription waits for it. */
  boolean isUnsolicitedDueToReceiverStatus(ExternalMessage message, AsyncMessageSubscription subscription);

  /** The ids of the process objects of a subscription's sender. */
  List<String> getProcessObjIDsBySenderID(String senderId);

  /** Whether the message counts as unsolicited by the status of a process object of its sender. */
  boolean isUnsolicitedDueToProcessObjectStatus(ExternalMessage message, ProcessObject processObject);

  /** A message that no subscription waits for. */
  void handleGeneralUnsolicitedMessage(ExternalMessage message);

  /** A message whose receiver cannot take it. */
  void handleSpecificUnsolicitedMessage(ExternalMessage message);
}
