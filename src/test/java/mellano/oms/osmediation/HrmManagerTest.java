/*
 * Checks the session handling of the user manager. createSession gives the holder's own session to
 * a user and makes it the current session; a CRM login keeps its session under a token that
 * logoutFromCRM terminates and forgets; and getUser accepts the direct user of the settings only
 * with the matching password. Each test makes its own session and pops and terminates it in
 * finally, and the third test also starts Bootstrap from the bundled settings and shuts it down
 * last.
 */
package mellano.oms.osmediation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;

import mellano.epi.management.Bootstrap;

import org.junit.jupiter.api.Test;

class HrmManagerTest {

  @Test
  void theSessionInTheHolderIsGivenToTheUser() throws Exception {
    IlSession session = new IlSession("HrmManagerTest");
    IlSessionHolder holder = new IlSessionHolder(session);
    try {
      assertEquals(ErrorCode.successCN,
          HrmManager.getInstance().createSession(HrmUser.getOrCreateUser("hrm-test-user"), "", holder));
      // The holder keeps the same session object that IlSession.getSession now returns, and that
      // session carries the user's id.
      assertSame(session, holder.value);
      assertSame(session, IlSession.getSession());
      assertEquals("hrm-test-user", session.getUserId());
    } finally {
      session.popCurrentSession();
      session.terminate();
    }
  }

  @Test
  void aLogoutFromTheCustomerManagementSystemEndsTheSessionOfItsToken() throws Exception {
    IlSession session = new IlSession("HrmManagerTest-crm");
    try {
      assertEquals(ErrorCode.successCN, HrmManager.CRMUserLogin("hrm-crm-user", "SP1", null, "hrm-test-token", null, "",
          new IlSessionHolder(session)));
      HrmManager.logoutFromCRM("hrm-test-token");
      assertNull(HrmManager.getCRMSession("hrm-test-token"));
      // Logging out has already terminated the session, so the terminate in finally runs on a
      // session that is terminated.
      assertTrue(session.isTerminated());
    } finally {
      session.popCurrentSession();
      session.terminate();
    }
  }

  @Test
  void theDirectUserOfTheSettingsSignsInAndAWrongPasswordIsRefused() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    IlSession session = new IlSession("HrmManagerTest-login");
    session.setCurrentIlSession();
    try {
      assertEquals("oms", HrmManager.getInstance().getUser("oms", "oms").getUserIdVal());
      assertNull(HrmManager.getInstance().getUser("oms", "wrong"));
      // The refused login leaves message 398 on top of the session's message stack, which is why
      // the session is made current before getUser runs.
      assertEquals(398, ((IlMessage) session.getMessageStack().pop()).getMsgId());
    } finally {
      session.popCurrentSession();
      session.terminate();
      Bootstrap.shutdown();
    }
  }
}
