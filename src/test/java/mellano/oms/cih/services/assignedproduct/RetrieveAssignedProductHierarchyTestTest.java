/*
 * Checks that checkSILevel on an input with no hierarchy level answers a result that is not ok,
 * inside a session made current for the test.
 */
package mellano.oms.cih.services.assignedproduct;

import static org.junit.jupiter.api.Assertions.assertFalse;

import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductHierarchyInput;

class RetrieveAssignedProductHierarchyTestTest {

  private final IlSession session = new IlSession("RetrieveAssignedProductHierarchyTestTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() {
    session.popCurrentSession();
    session.terminate();
  }

  /** An input without a hierarchy level makes the service throw. */
  @Test
  void aServiceThatThrowsGivesAFailedResult() {
    // An empty input has no level set, so checkSILevel is expected to answer a failed result
    // instead of throwing.
    assertFalse(RetrieveAssignedProductHierarchyTest.checkSILevel(new RetrieveAssignedProductHierarchyInput()).isOk());
  }
}
