/*
 * Holds a single shared OpiExporterCls instance, which OpiExporterCls.register stores through set;
 * set accepts only one instance and get throws SingletonNotSetException until set has run.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.xmldatastore.Msg;
import mellano.epi.error.SingletonAlreadySetException;
import mellano.epi.error.SingletonNotSetException;

public class OpiExporterFactory 
{
    private static OpiExporterCls manager = null;

    public static OpiExporterCls get() {
        if (manager == null) {
            throw new SingletonNotSetException(Msg.def.get(21, "OpiExporterFactory.manager") );
        }
        return manager;
    }
 
    public static synchronized void set(OpiExporterCls manager) throws SingletonAlreadySetException {
        // Any second call fails, even with the same instance, so a second register call surfaces
        // as a ManagementException.
        if (OpiExporterFactory.manager != null) {
            throw new SingletonAlreadySetException(Msg.def.get(6, "OpiExporterFactory.manager") );
        }
        OpiExporterFactory.manager = manager;
    }
}
