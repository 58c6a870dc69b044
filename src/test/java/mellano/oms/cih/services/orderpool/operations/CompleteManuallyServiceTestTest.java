/*
 * Checks the helper CompleteManuallyServiceTest.completeManually, which takes an
 * OrderPoolOperationsInput and returns a RemoteResult with an ok flag, an error text and the
 * service's output. Bootstrap is started once for the class, and both tests pass an empty input.
 */
package mellano.oms.cih.services.orderpool.operations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mellano.epi.management.Bootstrap;
import mellano.oms.unittest.RemoteResult;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsOutput;

class CompleteManuallyServiceTestTest {

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void shutdown() {
    Bootstrap.shutdown();
  }

  @Test
  void theHelperRunsTheServiceAndGivesItsOutput() {
    RemoteResult result = CompleteManuallyServiceTest.completeManually(new OrderPoolOperationsInput());
    // The error text of the result serves as the failure message when the result is not ok.
    assertTrue(result.isOk(), result.getError());
    assertTrue(result.getResult() instanceof OrderPoolOperationsOutput);
  }

  @Test
  void theHelperRunsTheCompleteManuallyService() {
    RemoteResult result = CompleteManuallyServiceTest.completeManually(new OrderPoolOperationsInput());
    // The result is cast directly, so a failed run shows up as a ClassCastException or a
    // NullPointerException, not as a message.
    OrderPoolOperationsOutput output = (OrderPoolOperationsOutput) result.getResult();
    // 32: no activity on the session to complete (a check-in would answer 481: no steps given)
    assertEquals("32", output.getInformationMessages()[0].getMessageID());
  }
}
