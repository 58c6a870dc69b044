/*
 * Implements CRM login and logout through HrmManager. login makes a fresh EPI session context
 * current, then logs the user in with the request's fields and reports the resulting error code as
 * text. logout finds the CRM session for the security token, clears its order framework and logs
 * it out. Failures are logged at debug level instead of being thrown.
 */
package mellano.oms.cih.services.base;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionException;
import mellano.epi.session.InvalidSessionIdException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.osact.wireless.OrderFrameworksContainer;
import mellano.oms.osmediation.HrmManager;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.LoginRequest;
import com.mellano.cih.services.oms.lib.LoginResponse;
import com.mellano.cih.services.oms.lib.LogoutRequest;
import com.mellano.cih.services.oms.lib.LogoutResponse;

public class LogonCihCls implements LogonCihEx {

  private static Log log = LogManagerFactory.get().find(LogonCihCls.class);

  public LogonCihCls() {
  }

  /**
   * Any exception is only logged, so the caller always gets an empty response whether or not the
   * logout worked.
   */
  public LogoutResponse logout(LogoutRequest parameter, OrderingContext context) {

      try {
          IlSession currentSession = null;
          String securityToken = parameter.getSecurityToken();

          currentSession = HrmManager.getCRMSession( securityToken );

          // The user's framework is cleared before the CRM logout while the session is still
          // known.
          OrderFrameworksContainer.clearUserFramework(currentSession);
          HrmManager.logoutFromCRM(securityToken);

      } catch (Exception e) {
          log.debug("error in logout",e);
      }

    return new LogoutResponse();
  }

  public LoginResponse login(LoginRequest parameter, OrderingContext context) {
      log.debug("CRM User is Loging in.......");

      try{

      // A new EPI session context is made current before the login; if that fails, the error is
      // logged and the login still goes ahead.
      EpiSessionContext epiContext = EpiSessionContext.create();
          epiContext.setCurrentSession();
      }
      catch (EpiSessionException e) {
          log.debug("error in login",e);
          e.printStackTrace();
      } catch (InvalidSessionIdException e) {
          log.debug("error in login",e);
      }

      IlSessionHolder sessionHolder = new IlSessionHolder();
      // Team handling is switched off before each login.
      HrmManager.setworkWithUserTeams(false);

      String userId = parameter.getUserId();
      // The same security profile ID is passed on every login.
      String securityProfileID = "SP1";
      String slanguage =parameter.getLanguage();
      String securityToken =parameter.getSecurityToken();
      String uamsTicket =parameter.getUamsTicket();
      String clientMachine = parameter.getClientMachine() ;

      ErrorCode er = HrmManager.CRMUserLogin( userId , securityProfileID, slanguage, securityToken,
                                              uamsTicket, clientMachine ,sessionHolder );

      if (er == ErrorCode.successCN)
      {
          IlSession s = sessionHolder.value;
          // On success the new user session is unset as current, so it does not stay bound after
          // login returns.
          s.unsetCurrentSession();
          log.debug("CRM User: "+userId + " successfully logged in." );
          log.debug("The CRM User session ID is: "+s.getSessionId().getId());
      }

  LoginResponse response = new LoginResponse();
  // The error code's text is returned whether the login succeeded or failed.
  response.setErrorMessage(er.toString());
  return response;
  }
}
