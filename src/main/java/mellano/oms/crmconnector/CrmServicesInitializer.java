/*
 * Reads the directory of the CRM XSL and acknowledgement files from the management settings into a
 * static field. CrmClientServices reads this field on each transform and each acknowledgement.
 */
package mellano.oms.crmconnector;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.HashMap;

public class CrmServicesInitializer extends ConfigurableCls implements CrmServicesInitializerMBean {


    private static String crmXslFilesPath = "/xml/mellano/oms/crmconnector";
    
    
    public CrmServicesInitializer(HashMap initialSettings) throws ManagementException {
      super (initialSettings);
      try {
        // A non-String value fails the cast; the failure is pushed as message 3009 and
        // construction ends with a ManagementException. A missing key keeps the default path.
        String crmXslFilesPathVal = (String)initialSettings.get("crmXslFilesPath");
    	if (crmXslFilesPathVal != null) {
    		crmXslFilesPath = crmXslFilesPathVal;
    	}
      } catch(Exception e)          {
        IlMessage msg = new IlMessage( 3009, e, true );
        IlSession.getSession().getMessageStack().push(msg);
        throw new ManagementException("Failed to initialize CRM services.",e);
      }
    }

    public static String getcrmXslFilesPath() {
    	return crmXslFilesPath;
    }
    
    public static void setcrmXslFilesPath(String path) {
    	crmXslFilesPath = path;
    }
    
}
