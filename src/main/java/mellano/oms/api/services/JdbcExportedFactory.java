/*
 * Holds one process-wide JdbcExportedCls instance. set is synchronized and refuses a second value,
 * while get throws SingletonNotSetException until set has run.
 */
package mellano.oms.api.services;

import mellano.epi.datamanager.xmldatastore.Msg;
import mellano.epi.error.SingletonAlreadySetException;
import mellano.epi.error.SingletonNotSetException;

public class JdbcExportedFactory {
/**
 * Declared volatile so that get can read it without locking and still see the value written by
 * set.
 */
private static volatile JdbcExportedCls manager = null;



public static JdbcExportedCls get() {
    if (manager == null) {
        throw new SingletonNotSetException(Msg.def.get(21, "OpiExportedFactory.manager"));
    }
    return manager;
}



public static synchronized void set(JdbcExportedCls manager) throws SingletonAlreadySetException {
    if (JdbcExportedFactory.manager != null) {
        throw new SingletonAlreadySetException(Msg.def.get(6, "LogViewerFactory.manager"));
    }
    JdbcExportedFactory.manager = manager;
}

}
