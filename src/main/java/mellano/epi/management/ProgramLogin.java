package mellano.epi.management;

import java.util.Collections;
import java.util.List;

import javax.security.auth.login.FailedLoginException;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.opi.base.OpiSecurity;

import org.apache.openejb.core.security.jaas.LoginProvider;

/**
 * Signs the callers of the EJB container's beans in with the program's own login, that of the
 * OPI's security object: a client that names a user and password to the container
 * (ClientConnectionCls) gets in when the program's login accepts them.
 */
public class ProgramLogin implements LoginProvider {

  @Override
  public List<String> authenticate(String user, String password) throws FailedLoginException {
    OpiSecurity security = (OpiSecurity) Factory.CreateAnon(OpiSecurity.class.getName());
    if (security.login(user, password) != ErrorCode.successCN) {
      throw new FailedLoginException("login of " + user + " refused");
    }
    return Collections.emptyList();
  }
}
