package mellano.oms.simulator;

/**
 * Management methods of the simulator service.
 */
public interface SimulatorServiceBaseClsMBean extends mellano.epi.management.Configurable {
}
