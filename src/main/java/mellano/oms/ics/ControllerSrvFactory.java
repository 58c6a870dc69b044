/*
 * Holds the one ControllerSrv instance for the process. set stores it once and get returns it, so
 * registration must happen before any call to get, which otherwise throws
 * SingletonNotSetException.
 */
package mellano.oms.ics;

import mellano.epi.datamanager.xmldatastore.Msg;
import mellano.epi.error.SingletonAlreadySetException;
import mellano.epi.error.SingletonNotSetException;

public class ControllerSrvFactory {

    private static ControllerSrv manager = null;

    public static ControllerSrv get() {
        if (manager == null) {
            throw new SingletonNotSetException(Msg.def.get(21, "ControllerSrvFactory.manager"));
        }
        return manager;
    }

    /**
     * Synchronized so that two concurrent registrations cannot both pass the null check. A later
     * call throws SingletonAlreadySetException and keeps the first instance.
     */
    public static synchronized void set(ControllerSrv manager) throws SingletonAlreadySetException {
        if (ControllerSrvFactory.manager != null) {
            throw new SingletonAlreadySetException (Msg.def.get(6, "ControllerSrvFactory.manager"));
        }
        ControllerSrvFactory.manager = manager;
    }//set
   
} //ControllerSrvFactory
