/*
 * Runs two error reports at once against one SetAsyncRespActCompletionStatusAlg handler, each from
 * its own IlSession with its own correlation id. The main thread holds the first session's
 * transaction monitor while the other thread reports, waits until that thread blocks inside
 * ErrorHandler.runInTransaction, then reports the second session's message itself; after the join
 * both subscriptions must read FulfillmentComplete.
 */
package mellano.oms.infra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.ofc.async.AsyncResponseManager;
import mellano.ofc.async.ExternalMessage;
import mellano.ofc.async.lib.SubscribeInput;
import mellano.oms.algorithms.SetAsyncRespActCompletionStatusAlg;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ErrorTest {

  private final IlSession first = new IlSession("ErrorTest-1");
  private final IlSession second = new IlSession("ErrorTest-2");
  private ErrorHandler handler;

  @AfterEach
  void leave() throws Exception {
    for (String correlation : new String[] {"ErrorTest-1", "ErrorTest-2"})
      AsyncResponseManager.getInstance().unsubscribeFromAsyncMsgs(input(correlation));
    DataManagerFactory.get().deleteObject(handler);
    first.terminate();
    second.terminate();
  }

  /**
   * Subscribing, unsubscribing and finding all take an input with the same message type and a
   * correlation id, so each call builds a fresh one.
   */
  private static SubscribeInput input(String correlation) {
    SubscribeInput in = new SubscribeInput();
    in.setMsgType("ErrorTest");
    in.setCorrelationId(correlation);
    return in;
  }

  /** Reports the completion of the message of that correlation id in the session. */
  private static void report(IlSession session, String correlation) {
    try {
      // The report runs as the given session and pops it after; a checked failure is rethrown
      // unchecked so the thread's lambda can call this.
      session.setCurrentIlSession();
      ExternalMessage msg = new ExternalMessage();
      msg.setMessageType("ErrorTest");
      msg.setCorrelationId(correlation);
      MessageContextObj context = (MessageContextObj) Factory.CreateAnon(MessageContextObj.class);
      context.setExternalMessage(msg);
      Error.reportError(Error.class, ErrorInfo.getDefaultDataClass(), "FulfillmentComplete", Error.functionalErrorTypeCN,
          context, "ErrorTest-contract");
      session.popCurrentSession();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Two messages' errors reported at once to the same cached handler: the first thread waits to start the handler's
   * transaction while the second reports its own; each completes its own message's subscription.
   */
  @Test
  void errorsReportedAtOnceToTheSameHandlerEachCompleteTheirOwnSubscription() throws Exception {
    handler = SetAsyncRespActCompletionStatusAlg.create("ErrorTest");
    handler.setcontractName("ErrorTest-contract");
    handler.setrefText("FulfillmentComplete");
    for (String correlation : new String[] {"ErrorTest-1", "ErrorTest-2"})
      AsyncResponseManager.getInstance().subscribeToAsyncMsgs(input(correlation));
    Thread other = new Thread(() -> report(first, "ErrorTest-1"));
    // While this monitor is held, the other thread is expected to block on it in
    // ErrorHandler.runInTransaction; the loop polls up to 200 times at 50 ms, about ten seconds,
    // and the assert fails the test if it never blocked there.
    synchronized (first.getTransaction()) {
      other.start();
      for (int i = 0; i < 200 && !(other.getState() == Thread.State.BLOCKED
          && Arrays.toString(other.getStackTrace()).contains("ErrorHandler.runInTransaction")); i++)
        Thread.sleep(50);
      assertEquals(Thread.State.BLOCKED, other.getState());
      // Reported inside the synchronized block, so the second session's report completes while the
      // first is still waiting.
      report(second, "ErrorTest-2");
    }
    other.join();
    for (String correlation : new String[] {"ErrorTest-1", "ErrorTest-2"})
      assertEquals("FulfillmentComplete", AsyncResponseManager.getInstance().findSubscription(input(correlation)).getActCompletionStatus(),
          correlation);
  }
}
