package mellano.oms.simulator;

/**
 * Settings of the simulator services.
 */
public class SimulatorServiceFactory {
}
