package mellano.oms.simulator;

import mellano.epi.management.ManagementException;
import mellano.oms.connector.IlConnectorBase;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base of the simulator service: a connector that stands for the outside systems. Settings:
 * "usingLogicalDate", "logicalDateRefershCallsInterval" and "throwExceptionFor" (the services that
 * answer with an exception, to test the error paths). The last one created is the one that
 * SimulatorServiceFactory gives.
 */
public abstract class SimulatorServiceBaseCls extends IlConnectorBase implements SimulatorServiceBaseClsMBean {

    /** Name of the connection to the simulator bean. */
    protected static final String RMI_SIMULATOR = "Simulator";

    private static final Set<String> failingServices = new CopyOnWriteArraySet<String>();
    private boolean usingLogicalDate = false;
    private int logicalDateRefershCallsInterval = 0;

    public SimulatorServiceBaseCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        Boolean logical = (Boolean) initialSettings.get("usingLogicalDate");
        if (logical != null)
            usingLogicalDate = logical.booleanValue();
        Integer interval = (Integer) initialSettings.get("logicalDateRefershCallsInterval");
        if (interval != null)
            logicalDateRefershCallsInterval = interval.intValue();
        Object[] failing = (Object[]) initialSettings.get("throwExceptionFor");
        failingServices.clear();
        if (failing != null)
            for (Object service : failing)
                failingServices.add(String.valueOf(service));
        SimulatorServiceFactory.set(this);
    }

    /** True when the simulated service is set to answer with an exception. */
    public static boolean throwException(String serviceName) {
        return failingServices.contains(serviceName);
    }

    public boolean isUsingLogicalDate() {
        return usingLogicalDate;
    }

    public int getLogicalDateRefershCallsInterval() {
        return logicalDateRefershCallsInterval;
    }
}
