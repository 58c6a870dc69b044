/*
 * Logs out the current stateful session for a security token. inputMapping takes the token from
 * the request, executeImpl ends any open session transaction without committing and asks the
 * session manager to log out, and outputMapping returns an empty LogoutResponse. handleMessages
 * does nothing here.
 */
package mellano.oms.cih.services.base;

import mellano.epi.session.SessionManagerFactory;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsIlSessionManagerCls;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.LogoutRequest;
import com.mellano.cih.services.oms.lib.LogoutResponse;

public class LogoutStatefulService extends CihServiceBase {
    /**
    * Request for logout
    */
    private LogoutRequest logoutRequest;
    
    /**
    * Response for logout
    */
    private LogoutResponse logoutResponse;
    
    /**
     * Copied from the request during inputMapping and used by executeImpl.
     */
    private String securityToken;

   protected ErrorCode executeImpl() throws CihBaseException {
       IlSession sess = IlSession.getSession();
       // A positive reference count means a session transaction is open; it is ended before
       // logout, with false passed so nothing is committed.
       if ( sess.getRefCounterVal()>0)
        sess.forceEndSessionTransaction(false);//dont commit
       OmsIlSessionManagerCls mgr = (OmsIlSessionManagerCls) (Object) SessionManagerFactory.get();
       // The session manager is cast to the OMS implementation to reach doLogout.
       mgr.doLogout(securityToken, false);
       return ErrorCode.successCN;
   }

   protected Object outputMapping() throws CihBaseException {
       logoutResponse = new LogoutResponse();
       return logoutResponse;
       }

   /**
    * Sets the input object holding the security token to log out
    * @param logoutRequest
    */
   public void setLogoutRequest(LogoutRequest logoutRequest){
      this.logoutRequest = logoutRequest;
   }

   public LogoutResponse getLogoutResponse(){
       return this.logoutResponse;
   }

    protected void inputMapping() throws CihBaseException {
        // Reads the request set by setLogoutRequest, so that setter must be called before
        // execution.
        securityToken = logoutRequest.getSecurityToken();
    }

    /**
     * Overridden as empty, so no validation feedback is built from the error code.
     */
    protected void handleMessages( ErrorCode errCode ) throws CihBaseException {
    }
    
    /**
     * Marks this service as one that terminates the session.
     */
    public boolean isTerminateSession(){
        // Answers true unconditionally.
        return true;   
    }

}
