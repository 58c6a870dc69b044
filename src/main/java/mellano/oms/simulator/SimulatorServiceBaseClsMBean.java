package mellano.oms.simulator;

import mellano.oms.connector.IlConnectorBaseMBean;

/**
 * Management methods of the simulator service.
 */
public interface SimulatorServiceBaseClsMBean extends IlConnectorBaseMBean {
    boolean isUsingLogicalDate();

    int getLogicalDateRefershCallsInterval();
}
