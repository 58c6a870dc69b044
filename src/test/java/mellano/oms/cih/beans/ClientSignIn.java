package mellano.oms.cih.beans;

import java.util.Locale;

import mellano.oms.api.uamsimpl.OMSSecurityCallbackBean;
import mellano.oms.osmediation.HrmManager;
import mellano.uamsx.external.login.SecurityLoginContext;
import mellano.uamsx.external.login.SecurityLoginInputData;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.LoginRequest;
import com.mellano.cih.services.oms.lib.LogoutRequest;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;

/**
 * Signs in as a client does (the start running): the security callback bean's login of the
 * settings' direct user gives the ticket, which the ordering session bean's login takes as its
 * security token; the context carries it to both service beans.
 */
public final class ClientSignIn {

  public static final String USER = "oms";

  public static String signIn() throws Exception {
    SecurityLoginInputData data = new SecurityLoginInputData();
    data.setUsername(USER);
    data.setPassword(USER.toCharArray());
    String ticket = new OMSSecurityCallbackBean().login(new SecurityLoginContext(), data).getToken();
    LoginRequest login = new LoginRequest();
    login.setUserId(USER);
    login.setLanguage("en");
    login.setSecurityToken(ticket);
    login.setUamsTicket(ticket);
    new IOmsServicesBean().login(null, context(ticket), login, null);
    return ticket;
  }

  /** The context of a call with the ticket, in English, for the sales channel CC. */
  public static OrderingContext context(String ticket) {
    OrderingContext ctx = new OrderingContext();
    ctx.setSecurityToken(ticket);
    ctx.setLocale(Locale.ENGLISH);
    ctx.setSalesChannel(new SalesChannelRVT("CC"));
    return ctx;
  }

  /** Logs the ticket out of both beans; no ticket, or one that is logged out, is left as it is. */
  public static void signOut(String ticket) throws Exception {
    if (ticket == null || HrmManager.getCRMSession(ticket) == null)
      return;
    LogoutRequest logout = new LogoutRequest();
    logout.setSecurityToken(ticket);
    new IOmsServicesBean().logout(null, context(ticket), logout, null);
    new OMSSecurityCallbackBean().logout(ticket);
  }
}
