/*
 * Declares the login and logout contract that LogonCihCls implements, each call taking a request
 * plus an OrderingContext and returning the matching response type.
 */
package mellano.oms.cih.services.base;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.LoginRequest;
import com.mellano.cih.services.oms.lib.LoginResponse;
import com.mellano.cih.services.oms.lib.LogoutRequest;
import com.mellano.cih.services.oms.lib.LogoutResponse;

public interface LogonCihEx {

  public LogoutResponse logout(LogoutRequest parameter, OrderingContext context);

  public LoginResponse login(LoginRequest parameter, OrderingContext context);

}
