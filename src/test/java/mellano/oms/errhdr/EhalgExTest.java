/*
 * Checks that reporting a technical error marks the assignment of the failing activity as in
 * exception. Each test runs in its own IlSession. Setup makes the session current and creates an
 * EhalgEx handler with a contract name. Teardown deletes that handler, pops the session and
 * terminates it, in that order. The reported error carries the same contract name as the handler.
 */
package mellano.oms.errhdr;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.ofc.process.Activity;
import mellano.oms.ahi.Assignment;
import mellano.oms.infra.Error;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.ErrorInfo;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EhalgExTest {

  private final IlSession session = new IlSession("EhalgExTest");
  private ErrorHandler handler;

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
    handler = EhalgEx.create("EhalgExTest");
    handler.setcontractName("EhalgExTest-contract");
  }

  @AfterEach
  void leave() throws Exception {
    // The handler is deleted while the test session is still current, before it is popped.
    DataManagerFactory.get().deleteObject(handler);
    session.popCurrentSession();
    session.terminate();
  }

  /**
   * The proxy answers only getTask, with the given assignment; every other call gets null, which
   * fails with an exception for any method with a primitive return type.
   */
  private static Activity activityOf(Assignment task) {
    return (Activity) Proxy.newProxyInstance(EhalgExTest.class.getClassLoader(), new Class<?>[] {Activity.class},
        (p, m, a) -> m.getName().equals("getTask") ? task : null);
  }

  @Test
  void aReportedErrorPutsTheAssignmentOfTheActivityIntoException() {
    Assignment task = (Assignment) Factory.CreateAnon(Assignment.class);
    Error.reportError(Error.class, ErrorInfo.getDefaultDataClass(), "E-1", Error.technicalErrorTypeCN,
        activityOf(task), "EhalgExTest-contract");
    // assertSame checks identity with the BooleanValTP.TRUE constant, not just an equal value.
    assertSame(BooleanValTP.TRUE, task.getIsExceptionVal());
  }
}
