/*
 * Declares the remote business methods of a security callback bean, reached through the stub that
 * OMSSecurityCallbackHome.create() returns. Every method also throws RemoteException, as EJB
 * remote interfaces require. Apart from init, terminate, checkSupportedActivities and login, each
 * method takes a session token string naming the session it acts on. Failures are split by kind:
 * SessionValidationException for the token, ActivityNotSupportedException for an unsupported call,
 * OperationException for an operation that fails.
 */
package mellano.oms.api.uamsimpl;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Properties;
import mellano.uamsx.external.ActivityNotSupportedException;
import mellano.uamsx.external.OperationException;
import mellano.uamsx.external.SecurityViolationException;
import mellano.uamsx.external.authz.AuthorizationResult;
import mellano.uamsx.external.login.SecurityLoginContext;
import mellano.uamsx.external.login.SecurityLoginInputData;
import mellano.uamsx.external.login.SecurityLoginResponse;
import mellano.uamsx.external.sess.SessionValidationException;

/**
 * Remote interface of the OMSSecurityCallback bean: its business methods.
 */
public interface OMSSecurityCallback extends javax.ejb.EJBObject {
  void init(String serviceName, Properties params) throws OperationException, RemoteException;

  void terminate() throws OperationException, RemoteException;

  /**
   * Takes a long flag of activities and answers with a boolean instead of throwing, unlike the
   * methods that declare ActivityNotSupportedException.
   */
  boolean checkSupportedActivities(long activity_flag) throws RemoteException;

  boolean isTokenValid(String token) throws OperationException, RemoteException;

  Object getSessionObject(String token) throws SessionValidationException, OperationException, RemoteException;

  String bind(String token, String dataSt) throws SessionValidationException, OperationException, RemoteException;

  String getUserName(String token) throws SessionValidationException, OperationException, RemoteException;

  /**
   * The only method that creates a session; its result comes back as a SecurityLoginResponse
   * rather than a bare token.
   */
  SecurityLoginResponse login(SecurityLoginContext loginContext, SecurityLoginInputData loginData) throws ActivityNotSupportedException, RemoteException;

  boolean logout(String token) throws ActivityNotSupportedException, RemoteException;

  /**
   * The resource context is a raw Map, so its keys and values are not type-checked at compile
   * time.
   */
  AuthorizationResult getAuthzDecision(String sessionToken, String action, Map resourceContext) throws SessionValidationException, ActivityNotSupportedException, OperationException, RemoteException;

  /**
   * Passwords travel as char arrays rather than Strings; this method returns a boolean verdict.
   */
  boolean validatePassword(String sessionToken, String user, char[] oldPassword, char[] newPassword) throws SessionValidationException, SecurityViolationException, ActivityNotSupportedException, OperationException, RemoteException;

  /**
   * Unlike validatePassword, this returns nothing and reports failure only through its exceptions,
   * including the unchecked IllegalArgumentException named in its throws clause.
   */
  void changePassword(String sessionToken, String user, char[] oldPassword, char[] newPassword) throws SessionValidationException, SecurityViolationException, IllegalArgumentException, ActivityNotSupportedException, OperationException, RemoteException;

  Map getUserProfile(String sessionToken) throws SessionValidationException, ActivityNotSupportedException, OperationException, RemoteException;

  void refreshSession(String sessionToken) throws SessionValidationException, ActivityNotSupportedException, OperationException, RemoteException;
}
