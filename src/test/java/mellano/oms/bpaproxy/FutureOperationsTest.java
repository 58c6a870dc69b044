/*
 * Checks that FutureOperations.runOperation looks up a request's operation code in
 * TBAUTO_OPERATIONS, calls the named method on an object of the named class and returns successCN.
 * Setup boots the platform, makes a session current and inserts the row for FOT-COUNT. Teardown
 * deletes every FOT- row before it ends the session and shuts down.
 */
package mellano.oms.bpaproxy;

import static mellano.oms.infra.TestSql.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Date;

import mellano.epi.management.Bootstrap;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.RequestStatusTP;
import mellano.oms.ocs.AutoLaunch;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The operation of a request that is due, run by the class and method that its code names. */
class FutureOperationsTest {

  private final IlSession session = new IlSession("FutureOperationsTest");

  /** An operation that is a method of an object of its class. */
  public static class Counter {
    /**
     * Static, so the test sees the run whichever Counter instance the operation call creates; the
     * value carries over from one test to the next.
     */
    static int runs;

    public void count() {
      runs++;
    }
  }

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    session.setCurrentIlSession();
    sql("INSERT INTO TBAUTO_OPERATIONS (OPERATION_CODE, OPERATION_CLASS, OPERATION_METHOD, OBJECT_NAME) VALUES ('FOT-COUNT', '"
        + Counter.class.getName() + "', 'count', NULL)");
  }

  @AfterEach
  void stop() throws Exception {
    sql("DELETE FROM TBAUTO_OPERATIONS WHERE OPERATION_CODE LIKE 'FOT-%'");
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
  }

  @Test
  void anOperationThatIsAMethodOfAnObjectRuns() throws Exception {
    FutureRequest request = AutoLaunch.registerRequest(new Date(), "FOT-COUNT", "X");
    AutoLaunch.getInstance().updateRequestStatusInDB(request.getrequestId(), RequestStatusTP.IP);
    // Read just before the run, so the check holds whatever earlier tests have already added.
    int before = Counter.runs;

    assertSame(ErrorCode.successCN, FutureOperations.runOperation(request));
    assertEquals(before + 1, Counter.runs);
  }
}
