package mellano.oms.cih.beans;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.services.base.LogonCihCls;
import mellano.oms.osmediation.HrmManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.LoginRequest;
import com.mellano.cih.services.oms.lib.LogoutRequest;

class IOmsServicesBeanTest {

  private static final String TOKEN = "t3-crm-token";
  private final IOmsServicesBean bean = new IOmsServicesBean();

  @AfterEach
  void cleanUp() {
    HrmManager.logoutFromCRM(TOKEN);
    HrmManager.setworkWithUserTeams(true);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
  }

  private static void set(Object obj, String name, Object value) throws Exception {
    Field f = obj.getClass().getDeclaredField(name);
    f.setAccessible(true);
    f.set(obj, value);
  }

  private static OrderingContext context(String token) {
    OrderingContext ctx = new OrderingContext();
    ctx.setSecurityToken(token);
    return ctx;
  }

  @Test
  void aCrmUserLogsInAndOutByToken() throws Exception {
    LoginRequest login = new LoginRequest();
    set(login, "userId", "crm1");
    set(login, "language", "en");
    set(login, "securityToken", TOKEN);
    new LogonCihCls().login(login, null);
    assertNotNull(HrmManager.getCRMSession(TOKEN));
    LogoutRequest logout = new LogoutRequest();
    set(logout, "securityToken", TOKEN);
    assertNotNull(bean.logout(null, context(TOKEN), logout, null));
    assertNull(HrmManager.getCRMSession(TOKEN));
  }

  @Test
  void aCallWithATokenThatDidNotLogInIsRefused() {
    InvalidUsageException e = assertThrows(InvalidUsageException.class,
        () -> bean.logout(null, context("never-logged-in"), new LogoutRequest(), null));
    assertEquals("Client didnt login", e.getMessage());
  }
}
