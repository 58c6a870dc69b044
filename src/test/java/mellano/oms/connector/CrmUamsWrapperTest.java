/*
 * Checks how CrmUamsWrapper gets a UAMS ticket for the user of the current session. It either
 * reuses a ticket that user already holds or signs in with the configured user name, and a missing
 * name is refused. Each test makes the session current with its user; afterwards the user's ticket
 * is cleared and the session ended.
 */
package mellano.oms.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.HrmUser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CrmUamsWrapperTest {

  private final IlSession session = new IlSession("CrmUamsWrapperTest");
  private final HrmUser user = HrmUser.getOrCreateUser("CrmUamsWrapperTest-user");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
    session.setUser(user);
  }

  @AfterEach
  void leave() throws Exception {
    // Clears the ticket a test set, so the next test's user starts without one.
    user.setUamsTicket(null);
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void theTicketOfTheSessionUserIsUsedWithoutSigningInAgain() throws Exception {
    user.setUamsTicket("T-17");
    CrmUamsWrapper wrapper = new CrmUamsWrapper();
    assertEquals("T-17", UamsWrapper.getTicket(wrapper.login()));
    // The wrapper took the user's existing ticket, so it does not own it.
    assertFalse(wrapper.isOwnerOfUamsTicket());
  }

  @Test
  void aUserWithoutTicketIsSignedInAndARefusalIsASecurityFailure() throws Exception {
    // UamsWrapper.def is static and shared, so the user name is saved here and restored in
    // finally.
    String username = UamsWrapper.def.username;
    try {
      UamsWrapper.def.username = "CrmUamsWrapperTest-direct";
      CrmUamsWrapper wrapper = new CrmUamsWrapper();
      // The ticket from the sign-in is confirmed by the UAMS service itself, and the wrapper owns
      // it because it made it.
      assertTrue(UamsImplService.getInstance().isTicketValid(UamsWrapper.getTicket(wrapper.login())));
      assertTrue(wrapper.isOwnerOfUamsTicket());
      // Without a user name the sign-in is refused, which is expected as a security failure
      // attributed to the UAMS system.
      UamsWrapper.def.username = null;
      AbnormalFlowException e = assertThrows(AbnormalFlowException.class, () -> new CrmUamsWrapper().login());
      assertSame(ErrorType.SECURITYCN, e.getErrorType());
      assertEquals("UAMS", e.getSystem());
    } finally {
      UamsWrapper.def.username = username;
    }
  }
}
