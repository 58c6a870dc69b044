/*
 * Checks how CreateDeposit.invoke fails in two ways, each inside an IlSession that is made current
 * before the test and popped and terminated after it. In the first case the session holds an ASM
 * ticket, the service call fails as unavailable, and no results are set. In the second case the
 * shared default UamsWrapper loses its username, so invoke fails with a security error and no
 * ticket is stored.
 */
package mellano.oms.aif.consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import mellano.oms.connector.ApplicationSecurityException;
import mellano.oms.connector.ExternalSystemUnAvailableException;
import mellano.oms.connector.UamsWrapper;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateDepositTest {

  private final IlSession session = new IlSession("CreateDepositTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    // The session leaves the current slot first and is then terminated, which undoes enter for
    // this test's own session.
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void anUnavailableDepositServiceFailsTheCallAndTheSessionKeepsItsTicket() {
    session.setAsmTicket("ticket-1");
    CreateDeposit call = CreateDeposit.createAndInit();
    call.setApDepositList(new ArrayList<>());
    // The message must name CreateDeposit.operationName, and the message itself is the failure
    // text if it does not.
    ExternalSystemUnAvailableException e = assertThrows(ExternalSystemUnAvailableException.class, call::invoke);
    assertTrue(e.getMessage().contains(CreateDeposit.operationName), e.getMessage());
    assertNull(call.getCreateDepositResults());
    // The failure leaves the ticket that was set before the call.
    assertEquals("ticket-1", session.getAsmTicket());
  }

  @Test
  void aSessionWithoutTicketWhoseSignInIsRefusedDoesNotCallTheService() {
    String username = UamsWrapper.def.username;
    // UamsWrapper.def is static and shared by every test, so its username is saved here and put
    // back in the finally even when an assertion fails.
    UamsWrapper.def.username = null;
    try {
      assertThrows(ApplicationSecurityException.class, () -> CreateDeposit.createAndInit().invoke());
      assertNull(session.getAsmTicket());
    } finally {
      UamsWrapper.def.username = username;
    }
  }
}
