package mellano.oms.simulator;

/**
 * Gives the simulator service of the server.
 */
public class SimulatorServiceFactory {

    private static SimulatorServiceBaseCls theService = null;

    static void set(SimulatorServiceBaseCls service) {
        theService = service;
    }

    /** The simulator service; an exception when none is configured. */
    public static SimulatorServiceBaseCls get() {
        if (theService == null)
            throw new IllegalStateException("No simulator service is configured");
        return theService;
    }
}
