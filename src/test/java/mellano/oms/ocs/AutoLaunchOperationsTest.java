/*
 * Drives auto-launched requests end to end, with the bootstrap started once for the class and shut
 * down after it. A helper registers a request for an operation code under a short-lived session.
 * It then hands the request id to the auto-launch message bean through a proxy TextMessage. The
 * tests check the status each request reaches: CO for a known operation code and AC for an unknown
 * one. A request marked IP before processing stays IP.
 */
package mellano.oms.ocs;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;
import java.util.Date;

import javax.jms.TextMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mellano.epi.management.Bootstrap;
import mellano.oms.bpaproxy.FutureRequest;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.RequestStatusTP;
import mellano.oms.jms.AutoLaunchMDB;
import mellano.oms.osact.general.HoldActivityBase;

class AutoLaunchOperationsTest {

  @BeforeAll
  static void start() throws Exception {
    // Loads the settings resource from the classpath; this must run before any session or bean is
    // used.
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  /** A request of the operation, registered now and then run by the auto-launch bean. */
  private static FutureRequest launch(String code) {
    IlSession session = new IlSession("AutoLaunchOperationsTest");
    session.setCurrentIlSession();
    FutureRequest request;
    try {
      // Registered with the current time and step STEP-1; the session is popped in finally even if
      // registration throws.
      request = AutoLaunch.registerRequest(new Date(), code, "STEP-1");
    } finally {
      session.popCurrentSession();
    }
    String id = request.getrequestId();
    // The proxy answers getText with the request id and every other method with null.
    new AutoLaunchMDB().onMessage((TextMessage) Proxy.newProxyInstance(AutoLaunchOperationsTest.class.getClassLoader(),
        new Class<?>[] {TextMessage.class}, (self, m, args) -> m.getName().equals("getText") ? id : null));
    // Returns the same request object, whose status the test then reads.
    return request;
  }

  @Test
  void aRequestOfAnOperationThatTheProgramRegistersCompletesAndOneOfAnUnknownCodeWaits() {
    assertSame(RequestStatusTP.CO, launch(HoldActivityBase.operationCodeCN).getrequestStatus());
    assertSame(RequestStatusTP.AC, launch("NO-SUCH-CODE").getrequestStatus());
  }

  @Test
  void aRequestTakenForRunningStaysInProgressWhileItsOperationRuns() throws Exception {
    IlSession session = new IlSession("AutoLaunchOperationsTest");
    session.setCurrentIlSession();
    try {
      FutureRequest request = AutoLaunch.registerRequest(new Date(), HoldActivityBase.operationCodeCN, "STEP-1");
      // Marked IP before processing; processRequest is still expected to return success but leave
      // the status at IP.
      AutoLaunch.getInstance().updateRequestStatusInDB(request.getrequestId(), RequestStatusTP.IP);
      assertSame(ErrorCode.successCN, AutoLaunch.getInstance().processRequest(request.getrequestId()));
      assertSame(RequestStatusTP.IP, request.getrequestStatus());
    } finally {
      session.popCurrentSession();
    }
  }
}
