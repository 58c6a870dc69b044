package mellano.oms.simulator;

/**
 * Base of the simulator service component.
 */
public class SimulatorServiceBaseCls extends mellano.epi.management.ConfigurableCls implements SimulatorServiceBaseClsMBean {
}
