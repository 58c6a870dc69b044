/*
 * Exercises OMSSecurityCallbackBean's login, token check, user lookup and logout against the
 * server started from the default settings. The first test logs in before Bootstrap.start to get
 * the start-up refusal and again after the start. The other tests start the server first. The
 * server is shut down after each test. The ticket test changes the static UamsWrapper.def.password
 * and restores it in finally, so later tests see the settings value.
 */
package mellano.oms.api.uamsimpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import mellano.epi.management.Bootstrap;
import mellano.oms.connector.UamsWrapper;
import mellano.oms.osmediation.UserSessionManager;
import mellano.uamsx.external.ActivityNotSupportedException;
import mellano.uamsx.external.login.SecurityLoginContext;
import mellano.uamsx.external.login.SecurityLoginInputData;
import mellano.uamsx.external.login.SecurityLoginResponse;

class OMSSecurityCallbackBeanTest {

  @AfterEach
  void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void loginIsRefusedBeforeTheStartAndAnUnknownUserGetsNoSessionAfterIt() throws Exception {
    OMSSecurityCallbackBean bean = new OMSSecurityCallbackBean();
    SecurityLoginInputData data = new SecurityLoginInputData();
    data.setUsername("nobody");
    data.setPassword("wrong".toCharArray());
    // Before the start, login throws ActivityNotSupportedException carrying the fixed message
    // checked below.
    ActivityNotSupportedException refused = assertThrows(ActivityNotSupportedException.class,
        () -> bean.login(new SecurityLoginContext(), data));
    assertEquals("Mellano Ordering server has not finished its start-up. Login activity is not "
        + "supported at the moment. Please try again later.", refused.getMessage());

    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    // After the start, an unknown user with a wrong password gets a null response rather than an
    // exception. An unknown token is reported as not valid.
    assertNull(bean.login(new SecurityLoginContext(), data));
    assertEquals(false, bean.isTokenValid("no-such-token"));
  }

  @Test
  void theDirectUserOfTheSettingsSignsInWithItsSecurityProfileAndItsTicketServesUntilItsLogout() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    OMSSecurityCallbackBean bean = new OMSSecurityCallbackBean();
    SecurityLoginInputData data = new SecurityLoginInputData();
    data.setUsername("oms");
    data.setPassword("oms".toCharArray());
    SecurityLoginResponse response = bean.login(new SecurityLoginContext(), data);
    // For user oms the native token of the response is the security profile SP1. The ticket comes
    // from getToken.
    assertEquals("SP1", response.getNativeToken());
    String ticket = response.getToken();
    // each call of the bean has a callback of its own, and the server's sessions take the ticket
    assertTrue(bean.isTokenValid(ticket));
    assertEquals("oms", bean.getUserName(ticket));
    // UserSessionManager also knows the ticket and maps it to user oms.
    assertEquals("oms", UserSessionManager.getInstance().getHrmUser(ticket, null).getUserIdVal());
    // After logout the ticket is refused by the bean and by UamsImplService, and the session
    // manager no longer returns a user for it.
    assertTrue(bean.logout(ticket));
    assertFalse(bean.isTokenValid(ticket));
    assertFalse(UamsImplService.getInstance().isTicketValid(ticket));
    assertNull(UserSessionManager.getInstance().getHrmUser(ticket, null));
  }

  @Test
  void aTicketSignInWithoutPasswordTakesThePasswordOfTheSettings() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    // The static default password is saved here and put back in finally.
    String password = UamsWrapper.def.password;
    try {
      // The settings password and the password used for the first login are both set to "changed".
      UamsWrapper.def.password = "changed";
      OMSSecurityCallbackBean bean = new OMSSecurityCallbackBean();
      SecurityLoginInputData data = new SecurityLoginInputData();
      data.setUsername("oms");
      data.setPassword("changed".toCharArray());
      String ticket = bean.login(new SecurityLoginContext(), data).getToken();
      SecurityLoginInputData byTicket = new SecurityLoginInputData();
      byTicket.setUsername("oms");
      // This second login carries only the user name, the ticket and a LOCALE property, with no
      // password. Per the test name, it takes the password of the settings, which is "changed"
      // here.
      byTicket.setTicket(ticket);
      byTicket.setProperties(Map.of("LOCALE", Locale.ENGLISH));
      SecurityLoginResponse response = bean.login(new SecurityLoginContext(), byTicket);
      assertNotNull(response);
      assertEquals("SP1", response.getNativeToken());
      // The ticket login gets a ticket of its own. Both tickets are logged out separately, and
      // each logout reports success.
      assertTrue(bean.logout(response.getToken()));
      assertTrue(bean.logout(ticket));
    } finally {
      UamsWrapper.def.password = password;
    }
  }
}
