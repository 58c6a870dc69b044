package mellano.oms.opi.opidriver;

import mellano.epi.appserver.ClientConnection;
import mellano.epi.appserver.ClientConnectionCls;
import mellano.epi.session.EpiSessionId;

import java.security.PrivilegedAction;
import java.text.SimpleDateFormat;

import org.w3c.dom.Element;

/**
 * Client-side driver for the OPI service: one app-server connection per instance, plus the session
 * ID of the current login.
 */
public class Client {

  private EpiSessionId sid = null;
  public static SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  private String sessionID = null;
  private String jndiName = null;


  /**
   * Set once in the constructor; every service call goes through its opiService.
   */
  private final AppServerConnection appServerConnection;

  /**
   * Connects to the app server on construction, so a failed lookup or create surfaces here as the
   * original Throwable.
   */
  public Client(String appName, String jndiName, String providerURL, String userId, String password) throws Throwable {
    appServerConnection = createAppServerConnection(appName, jndiName, providerURL, userId, password);

    this.jndiName = jndiName;
  }

  /**
   * returns the OPI service instance
   *
   * @return the OPI service instance
   */
  protected OpiExportedService getServiceObject() {
    return appServerConnection.opiService;
  }

  /**
   * logs into OMS, and stores the session ID (to be added to all service calls)
   *
   * @param userId login user id
   * @param password login password
   * @param defaultLanguage user's default language
   */
  public void startSession(String userId, String password, String defaultLanguage) throws InvocationException, AuthenticationException {
    try {
      // The EPI session is created first because connect needs its sid; sid is then kept for all
      // later calls.
      sid = getServiceObject().createSession();
      sessionID = getServiceObject().connect(userId, password, defaultLanguage, sid);

      // A null or empty session ID counts as a failed login.
      if (sessionID == null || sessionID.length() == 0)
        throw new AuthenticationException(userId);
    } catch (AuthenticationException e) {
      throw e;
    } catch (Exception e) {
      e.printStackTrace();
      throw new InvocationException("mellano.oms.opi.opidriver.Client::startSession", e);
    }
  }

  /**
   * ends the current session
   */
  public void endSession() throws InvocationException {
    try {
      getServiceObject().disconnect(sessionID, sid);
    } catch (Exception e) {
      e.printStackTrace();
      throw new InvocationException("mellano.oms.opi.base.OpiService::disconnect", e);
    } finally {
      // Cleared even when disconnect fails, so isInSession reports false afterwards; sid is kept.
      sessionID = null;
    }
  }

  public boolean isInSession() {
    return sessionID != null;
  }

  /**
   * executes a service
   *
   * @param serviceName the service name - <interface name>::<operation name>
   * @param xml the XML service request
   */
  public String execute(String serviceName, String xml) throws InvocationException {
    try {
      // insert the session ID into the service request
      xml = addSessionID(xml);

      // invoke the OPI service
      return getServiceObject().invokeService(serviceName, xml, sid);
    } catch (Exception e) {
      e.printStackTrace();
      throw new InvocationException("mellano.oms.opi.base.OpiService::invokeService", e);
    }
  }

  /**
   * adds the session ID attribute to a session tag
   *
   * @param session the session tag
   */
  public void addSessionID(Element session) throws SessionNotStartedException {
    if (sessionID == null)
      throw new SessionNotStartedException();

    session.setAttribute("ID", sessionID);
  }

  /**
   * returns the list of available OPI services
   *
   * @return the list of available OPI services
   */
  public String[] getAvailableServices() throws InvocationException {
    try {
      // Every element returned must be a String, or toArray throws ArrayStoreException.
      return (String[]) getServiceObject().getAvailableServices(sid).toArray(new String[] {});
    } catch (Exception e) {
      e.printStackTrace();
      throw new InvocationException("mellano.oms.opi.base.OpiService::getAvailableServices", e);
    }
  }

  /**
   * returns information related to a specific OPI service
   *
   * @return service information
   */
  public String getServiceInfo(String serviceName) throws InvocationException {
    try {
      return getServiceObject().getServiceInfo(serviceName, sid);
    } catch (Exception e) {
      e.printStackTrace();
      throw new InvocationException("mellano.oms.opi.base.OpiService::getServiceInfo", e);
    }
  }

  /**
   * returns the request DTD for a specific OPI service
   *
   * @return service request DTD
   */
  public String getRequestDTD(String serviceName) throws InvocationException {
    try {
      return getServiceObject().getServiceRequestDTD(serviceName, sid);
    } catch (Exception e) {
      e.printStackTrace();
      throw new InvocationException("mellano.oms.opi.base.OpiService::getRequestDTD", e);
    }
  }

  /**
   * returns the response DTD for a specific OPI service
   *
   * @return service response DTD
   */
  public String getResponseDTD(String serviceName) throws InvocationException {
    try {
      return getServiceObject().getServiceResponseDTD(serviceName, sid);
    } catch (Exception e) {
      e.printStackTrace();
      throw new InvocationException("mellano.oms.opi.base.OpiService::getResponseDTD", e);
    }
  }

  /**
   * returns the service's short name (operation name)
   *
   * @param fullServiceName the full name
   * @return the service's short name
   */
  public static String getShortName(String fullServiceName) {
    // For "Iface::op", sep is 5 and the result is "op".
    int sep = fullServiceName.indexOf("::");
    return fullServiceName.substring(sep + 2, fullServiceName.length());
  }

  /**
   * Puts the session ID right after the first session ID=" in the request, so the request must
   * carry that attribute with no value: <session ID=""/> becomes <session ID="abc"/> for ID abc.
   */
  private String addSessionID(String xml) throws SessionNotStartedException {
    if (sessionID == null)
      throw new SessionNotStartedException();

    String text = "session ID=\"";
    int i = xml.indexOf(text) + text.length();
    StringBuffer buffer = new StringBuffer(xml);
    buffer.insert(i, sessionID);
    return buffer.toString();
  }

  /**
   * Keeps the client connection alongside the service created through it.
   */
  static private class AppServerConnection {
    @SuppressWarnings("unused")
    public ClientConnection conn;
    public OpiExportedService opiService;
  }

  /**
   * Shared by all instances, so ClientConnectionCls objects are built one at a time.
   */
  final static Object monitor_ = new Object();

  private static AppServerConnection createAppServerConnection(String appName, String jndiName, String url, String userId, String password) throws Throwable {
    // The user id doubles as the connection ID.
    String connectionId = userId;

    ClientConnection conn = null;
    // Creating sets: connection ID, application name, provider URL, JNDI name, home interface, user/pwd
    synchronized (monitor_) {
      conn = new ClientConnectionCls(connectionId, appName, url, jndiName, OpiExportedServiceHome.class.getName(), userId, password);
    }

    if (conn == null)
      throw new Exception("Connection is null - unable to connect to app server");

    final ClientConnection a_conn = conn;
    // run() cannot throw checked exceptions, so a lookup or create failure is returned as the
    // result and rethrown below, outside doAs.
    PrivilegedAction pa = new PrivilegedAction() {
      @Override
      public Object run() {
        try {
          OpiExportedServiceHome home = (OpiExportedServiceHome) a_conn.lookup();
          return home.create();
        } catch (Exception e) {
          return e;
        }
      }
    };

    // Both the lookup and the create run inside a_conn.doAs.
    Object remoteObjOrException = a_conn.doAs(pa);
    if (remoteObjOrException instanceof Throwable) {
      throw (Throwable) remoteObjOrException;
    }

    AppServerConnection appConn = new AppServerConnection();
    appConn.conn = a_conn;
    // Cast the result to the remote service interface
    appConn.opiService = (OpiExportedService) remoteObjOrException;
    return appConn;
  }
}
