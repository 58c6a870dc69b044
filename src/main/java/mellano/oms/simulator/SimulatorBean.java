package mellano.oms.simulator;

/**
 * Simulator of the outside systems.
 */
public class SimulatorBean {
}
