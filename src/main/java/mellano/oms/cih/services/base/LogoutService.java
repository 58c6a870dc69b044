package mellano.oms.cih.services.base;

import mellano.epi.session.SessionManagerFactory;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.OmsIlSessionManagerCls;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.lib.LogoutRequest;
import com.mellano.cih.services.oms.lib.LogoutResponse;

/**
 * Stateless logout by security token. isLogoutService is true, so execute() creates no user
 * session, yet the context must still be non-null outside an ICS session.
 */
public class LogoutService extends CihStatelessServiceBase {
    private LogoutRequest logoutRequest;
    private LogoutResponse logoutResponse;

   protected void inputMapping() throws CihBaseException {
   }

   protected ErrorCode executeImpl() throws CihBaseException {
       // setLogoutRequest must be called before execute().
       String securityToken = logoutRequest.getSecurityToken();
       OmsIlSessionManagerCls mgr = (OmsIlSessionManagerCls) (Object) SessionManagerFactory.get();
       mgr.invokeLogout(securityToken);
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

   protected void checkTransaction() throws ConsumerOutOfSyncException {
   }

   /**
    * Empty override: logout produces no messages or validation feedback.
    */
   protected void handleMessages( ErrorCode errCode ) throws CihBaseException {
   }

    /**
     * Marks this service as one that terminates the session.
     */
    public boolean isTerminateSession(){
        return true;
    }  

    /**
     * Indication that we are doing logout here, so no user session is created in execute().
     */
    public boolean isLogoutService(){
        return true;
    }

}
