package mellano.oms.simulator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simulated outside system: it answers with the dates of its own clock.
 */
public class ExternalSystemCls {

    protected SimulatorServiceBaseCls simulatorService = SimulatorServiceFactory.get();

    /** The current date of the simulated system. */
    protected String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
}
