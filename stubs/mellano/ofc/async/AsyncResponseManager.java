// Stand-in for the maker's ordering foundation (outside code, not available): AsyncResponseManager, which keeps the
// subscriptions of steps to asynchronous messages and hands incoming messages to them.
package mellano.ofc.async;

import mellano.bpm.StepInst;
import mellano.ofc.async.exceptions.AlreadyHandledSubscriptionException;
import mellano.ofc.async.exceptions.AsyncMessageHandlingException;
import mellano.ofc.async.exceptions.NoSenderSubscriptionFoundException;
import mellano.ofc.async.exceptions.SenderSubscriptionCreationException;
import mellano.ofc.async.lib.SubsriptionRole;
import mellano.ofc.async.lib.SubscribeInput;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessObject;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncResponseManager {

  private static final AsyncResponseManager instance = new AsyncResponseManager();

  private final Map<String, AsyncMessageSubscription> subscriptions = new ConcurrentHashMap<>();

  public static AsyncResponseManager getInstance() {
    return instance;
  }

  private static String key(String msgType, String correlationId) {
    return msgType + "|" + correlationId;
  }

  public AsyncMessageSubscription findSubscription(SubscribeInput input) {
    return subscriptions.get(key(input.getMsgType(), input.getCorrelationId()));
  }

  /**
   * Subscribes (or refreshes the subscription) to the messages of the input's type and correlation id;
   * answers the messages that already came for it and not yet taken. A receiver joins the subscription
   * that a sender made; a handled subscription takes no more subscribers.
   */
  public synchronized List<ExternalMessage> subscribeToAsyncMsgs(SubscribeInput input)
      throws SenderSubscriptionCreationException, NoSenderSubscriptionFoundException, AlreadyHandledSubscriptionException {
    if (input.getMsgType() == null || input.getCorrelationId() == null)
      throw new SenderSubscriptionCreationException("a subscription needs a message type and a correlation id");
    String k = key(input.getMsgType(), input.getCorrelationId());
    AsyncMessageSubscription s = subscriptions.get(k);
    if (s == null && input.getRole() == SubsriptionRole.Receiver)
      throw new NoSenderSubscriptionFoundException(k);
    if (s != null && !s.isValid())
      throw new AlreadyHandledSubscriptionException(k);
    if (s == null) {
      s = new AsyncMessageSubscription();
      s.setMessageType(input.getMsgType());
      s.setCorrelationId(input.getCorrelationId());
      subscriptions.put(k, s);
    }
    if (input.getSenderId() != null)
      s.setSenderId(input.getSenderId());
    if (input.getReceiverId() != null)
      s.setReceiverId(input.getReceiverId());
    List<ExternalMessage> pending = new ArrayList<>(s.getMessages());
    s.getMessages().clear();
    return pending;
  }

  private AsyncMessageSubscription existing(SubscribeInput input)
      throws NoSenderSubscriptionFoundException, AlreadyHandledSubscriptionException {
    AsyncMessageSubscription s = findSubscription(input);
    if (s == null)
      throw new NoSenderSubscriptionFoundException(key(input.getMsgType(), input.getCorrelationId()));
    if (!s.isValid())
      throw new AlreadyHandledSubscriptionException(key(input.getMsgType(), input.getCorrelationId()));
    return s;
  }

  /** Ends the subscription; later messages for it are unsolicited. */
  public synchronized void unsubscribeFromAsyncMsgs(SubscribeInput input)
      throws NoSenderSubscriptionFoundException, AlreadyHandledSubscriptionException {
    existing(input);
    subscriptions.remove(key(input.getMsgType(), input.getCorrelationId()));
  }

  /** Marks the subscription handled; it stays to be found, no longer valid. */
  public synchronized void voidSubscription(SubscribeInput input)
      throws NoSenderSubscriptionFoundException, AlreadyHandledSubscriptionException {
    existing(input).setValid(false);
  }

  /**
   * Runs the activity of the receiving step instance of the subscription in a transaction of the session,
   * which commits what it did (its step finished, the milestones that its process reached).
   */
  public void awakeSubscriber(AsyncMessageSubscription subscription) throws AsyncMessageHandlingException {
    if (subscription.getReceiverId() == null)
      return;
    StepInst si = ActivityManager.getInstance().getStepInstance(subscription.getReceiverId(), true);
    if (si == null)
      return;
    IlSession.startTransaction();
    ErrorCode rc = ActivityManager.getInstance().runActivity(si);
    IlSession.endTransaction(rc != ErrorCode.errorCN);
    if (rc == ErrorCode.errorCN)
      throw new AsyncMessageHandlingException("the activity of step instance " + si.getId() + " failed on its message");
  }

  /**
   * Whether a process object of the subscription's sender cannot take the message in its status (held, cancelled,
   * done ...): the layer's canWaitAsyncMsgsByStatus and the handler's isUnsolicitedDueToProcessObjectStatus say.
   */
  private boolean isUnsolicitedDueToProcessObjectStatus(ExternalMessage msg, AsyncMessageSubscription s, IAsyncMsgHandler handler) {
    ActivityLayer layer = ActivityManager.getInstance().getActivityLayer();
    for (String id : s.getSenderId() == null || layer == null ? List.<String>of() : handler.getProcessObjIDsBySenderID(s.getSenderId())) {
      ProcessObject po = layer.getProcessObject(id);
      if (po != null && (!layer.canWaitAsyncMsgsByStatus(po) || handler.isUnsolicitedDueToProcessObjectStatus(msg, po)))
        return true;
    }
    return false;
  }

  /**
   * Reads the messages out of the received data with the handler and hands each to the valid
   * subscription that waits for it, waking its receiver; the others go back to the handler as unsolicited,
   * as do those whose receiver or sender's process object cannot take them.
   */
  public void handleResponse(Serializable data, IAsyncMsgHandler handler) throws AsyncMessageHandlingException {
    for (ExternalMessage msg : handler.resolveSpecificMessages(data)) {
      AsyncMessageSubscription s = subscriptions.get(key(msg.getMessageType(), msg.getCorrelationId()));
      if (s == null || !s.isValid()) {
        handler.handleGeneralUnsolicitedMessage(msg);
      } else if (handler.isUnsolicitedDueToReceiverStatus(msg, s) || isUnsolicitedDueToProcessObjectStatus(msg, s, handler)) {
        handler.handleSpecificUnsolicitedMessage(msg);
      } else {
        msg.setStepInstanceId(s.getReceiverId());
        synchronized (this) {
          s.getMessages().add(msg);
        }
        awakeSubscriber(s);
      }
    }
  }
}
