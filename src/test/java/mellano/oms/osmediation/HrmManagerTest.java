package mellano.oms.osmediation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;

import org.junit.jupiter.api.Test;

class HrmManagerTest {

  @Test
  void theSessionInTheHolderIsGivenToTheUser() throws Exception {
    IlSession session = new IlSession("HrmManagerTest");
    IlSessionHolder holder = new IlSessionHolder(session);
    try {
      assertEquals(ErrorCode.successCN,
          HrmManager.getInstance().createSession(HrmUser.getOrCreateUser("hrm-test-user"), "", holder));
      assertSame(session, holder.value);
      assertSame(session, IlSession.getSession());
      assertEquals("hrm-test-user", session.getUserId());
    } finally {
      session.popCurrentSession();
      session.terminate();
    }
  }
}
