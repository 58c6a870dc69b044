/*
 * Tests IOmsServicesBean, with the platform booted once for the class from its settings resource.
 * A sign-in through ClientSignIn must leave an ordering session under the ticket, owned by the
 * signed-in user and able to read a user profile while it is current, and the bean's logout must
 * then remove it. The other tests check the messages of the InvalidUsageException raised for a
 * missing session request and for a token that never logged in.
 */
package mellano.oms.cih.beans;

import static org.junit.jupiter.api.Assertions.*;

import mellano.epi.management.Bootstrap;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.HrmManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.LogoutRequest;

class IOmsServicesBeanTest {

  private final IOmsServicesBean bean = new IOmsServicesBean();

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void theTicketOfASignInOpensTheOrderingSessionOfItsUserWithItsProfileUntilTheLogout() throws Exception {
    String ticket = ClientSignIn.signIn();
    IlSession session = HrmManager.getCRMSession(ticket);
    assertEquals(ClientSignIn.USER, session.getUserId());
    // The profile is read through the current session, so the session is made current here and
    // popped in finally even when the assertion fails.
    session.setCurrentIlSession();
    try {
      assertNotNull(Guiservices.getUserProfile());
    } finally {
      session.popCurrentSession();
    }
    LogoutRequest logout = new LogoutRequest();
    logout.setSecurityToken(ticket);
    assertNotNull(bean.logout(null, ClientSignIn.context(ticket), logout, null));
    assertNull(HrmManager.getCRMSession(ticket));
  }

  @Test
  void aSessionAskedForWithoutARequestIsRefusedInsteadOfAnsweredWithNothing() {
    InvalidUsageException e = assertThrows(InvalidUsageException.class,
        () -> bean.createOMSSession(null, ClientSignIn.context("any"), null, null));
    assertEquals("Input parameter is empty", e.getMessage());
  }

  @Test
  void aCallWithATokenThatDidNotLogInIsRefused() {
    InvalidUsageException e = assertThrows(InvalidUsageException.class,
        () -> bean.logout(null, ClientSignIn.context("never-logged-in"), new LogoutRequest(), null));
    assertEquals("Client didnt login", e.getMessage());
  }
}
