/*
 * Static entry points for sending a contract request to the CRM system, either synchronously
 * through an EJB or asynchronously through JMS, and both delegate to the CrmClientServices
 * singleton. The EJB handle and its connection are cached per session in the session local
 * storage, so repeated synchronous requests in one session reuse the same remote object until a
 * retry forces a new one.
 */
package mellano.oms.crmconnector;

import mellano.epi.appserver.ClientConnection;
import mellano.epi.appserver.ClientConnectionManager;
import mellano.epi.appserver.ClientConnectionManagerFactory;
import mellano.oms.infra.IlSession;

import com.cmss.interfaces.CboEjbGen;
import com.cmss.interfaces.CboEjbGenHome;

import java.security.PrivilegedAction;
import java.util.Map;

public class CrmClient
{
	
	private static final String CRM_SYNC_CONNECTION = "CRM_Sync";

  protected static class CrmClientStruct {
    public ClientConnection conn;
    public CboEjbGen crm;
  }
  
  
  /**
   * A mutable holder: CrmClientServices overwrites m_data with the transformed payload and
   * restores it between retries, so the same instance carries the changed data across those steps.
   */
  protected static class RequestDetails
  {
	  /**
	   * Constructor
	   * @param contractName
	   * @param data
	   * @param context
	   */
	  RequestDetails(String contractName , String data , 	String context)
	  {	  
		m_contractName = contractName;
		m_data	= data;
		m_context = context;
	  }
	  
	  public String m_contractName;
	  public String m_data;
	  public String m_context;
  }


  
  /**
   * Performs CRM via connector synchronous request.
   */
  public static String doRequest(String contractName, String data, String context)throws Throwable
  {
	  // Starts at retry count 0, so the cached CRM client is reused if the session already has
	  // one.
	  return CrmClientServices.getInstance().doRequest(new RequestDetails(contractName,data,context), 0);
  }

  
  /**
   * Performs CRM via connector asynchronous (jms) request .
   */
  public static String doAsyncRequest(String contractName, String data, String context, String destination) throws Throwable
  {
	  return CrmClientServices.getInstance().doAsyncRequest(new RequestDetails(contractName,data,context), destination);
  }
    
  /**
   * Locate the CRM connector.
   * Cache the connector.
   * @param retryCount
   * @return
   * @throws Throwable
   */
  protected static CrmClientStruct getCrmClient(final int retryCount) throws Throwable{
    Map escLS = IlSession.getSession().getSessionLocalStorage();
    CrmClientStruct clientStruct = (CrmClientStruct)escLS.get(CrmClientStruct.class);
    // A positive retryCount means an earlier attempt failed, so a new EJB is created and replaces
    // the cached struct even when one exists.
    if (retryCount >0 || clientStruct == null) {
      ClientConnectionManager ccm = ClientConnectionManagerFactory.get();
      final ClientConnection conn = ccm.get(CRM_SYNC_CONNECTION);
      PrivilegedAction pa = new PrivilegedAction() {
        public Object run() {
          try{
            CboEjbGenHome home = (CboEjbGenHome)conn.lookup();
            return home.create();
          }catch(Exception e){
            // The exception is returned as a value because run cannot throw checked exceptions;
            // the caller rethrows it after doAs.
            return e;
          }
        }
      };
      
      Object crmOrException = conn.doAs(pa);
      if(crmOrException instanceof Throwable)
        throw (Throwable)crmOrException;
      
      clientStruct = new CrmClientStruct();
      clientStruct.conn = conn;
      clientStruct.crm = (CboEjbGen)crmOrException;
      escLS.put(CrmClientStruct.class,clientStruct);
    }
    return clientStruct;
  }


  
}
