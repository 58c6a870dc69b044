/*
 * Configurable management object whose two tracing operations switch JdbcGeneral tracing off or
 * on. Registration installs this instance as the one held by JdbcExportedFactory and turns an
 * already-set error into ManagementException.
 */
package mellano.oms.api.services;

import mellano.epi.error.SingletonAlreadySetException;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.Registerable;

import java.util.HashMap;

public class JdbcExportedCls extends ConfigurableCls implements JdbcExportedClsMBean, Registerable {

public  JdbcExportedCls(HashMap initialSettings) throws ManagementException {
    super(initialSettings);
}



public void setTracingOff(){
    JdbcGeneral.setTraceOff();
}



public void setTracingOn(){
    JdbcGeneral.setTraceOn();
}



public void register() throws ManagementException {
    try {
        JdbcExportedFactory.set(this);
    }
    catch (SingletonAlreadySetException e) {
        throw new ManagementException(e.getMessage());
    }
}

}
