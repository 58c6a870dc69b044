/*
 * Checks Cookie.performMethod, which finds a class and a method by the names the cookie holds and
 * calls that method with the cookie's response, its step instance id and the two holders passed
 * in. Receiver is the target class: complete fills the holders from the response and the step id,
 * while tooShort takes the response only. Before each test a new anonymous cookie names Receiver,
 * step "step-7" and the response ["OK"], inside a current session. Each failure returns errorCN
 * and leaves a message on the session's message stack, which the test then reads back.
 */
package mellano.oms.alcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CookieTest {

  private final IlSession session = new IlSession("CookieTest");
  private Cookie cookie;

  /** A receiver of asynchronous responses, as an activity's step names it in its cookie. */
  public static class Receiver {
    public static void complete(ListHolder response, StringHolder stepId, BooleanHolder complete,
        ActivityCompletionStatusHolder status) {
      // Both values must match, so a true result shows that the response and the step id both
      // reached the method. With a response of ["OK"] and step "step-7", complete becomes true.
      complete.value = response.value.contains("OK") && "step-7".equals(stepId.value);
      // The status follows complete: true gives Success and false gives Failure.
      status.value = complete.value ? ActivityCompletionStatusTP.Success : ActivityCompletionStatusTP.Failure;
    }

    /**
     * It takes one parameter instead of the four that complete takes, so performMethod cannot pass
     * its holders to it.
     */
    public static void tooShort(ListHolder response) {
    }
  }

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
    // The cookie is anonymous and is made again for every test, so a class or method name changed
    // in one test does not carry over to the next.
    cookie = Factory.CreateAnon(Cookie.class);
    cookie.setClassNameVal(Receiver.class.getName());
    cookie.setStepInstanceIdVal("step-7");
    cookie.setResponseVal(List.of("OK"));
  }

  @AfterEach
  void leave() throws Exception {
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void aResponseIsHandedToTheMethodThatTheCookieNames() {
    cookie.setMethodNameVal("complete");
    BooleanHolder complete = new BooleanHolder(false);
    ActivityCompletionStatusHolder status = new ActivityCompletionStatusHolder();
    // The first argument is null in every call here.
    assertEquals(ErrorCode.successCN, cookie.performMethod(null, complete, status));
    assertTrue(complete.value);
    assertSame(ActivityCompletionStatusTP.Success, status.value);
  }

  @Test
  void aMethodThatIsMissingOrTakesTooFewHoldersFailsWithItsMessage() {
    cookie.setMethodNameVal("noSuchMethod");
    assertEquals(ErrorCode.errorCN, cookie.performMethod(null, new BooleanHolder(), new ActivityCompletionStatusHolder()));
    // Popping the message removes it, so each later check reads only the message its own call
    // pushed.
    assertEquals(381, session.getMessageStack().pop().getMsgId());
    cookie.setMethodNameVal("tooShort");
    assertEquals(ErrorCode.errorCN, cookie.performMethod(null, new BooleanHolder(), new ActivityCompletionStatusHolder()));
    assertEquals(54, session.getMessageStack().pop().getMsgId());
    // The class name is changed last, after the method-name cases, because from here on the class
    // itself cannot be loaded.
    cookie.setClassNameVal("no.such.Receiver");
    assertEquals(ErrorCode.errorCN, cookie.performMethod(null, new BooleanHolder(), new ActivityCompletionStatusHolder()));
    assertEquals(3009, session.getMessageStack().pop().getMsgId());
  }
}
