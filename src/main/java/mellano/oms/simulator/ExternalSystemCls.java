package mellano.oms.simulator;

/**
 * Simulated outside system.
 */
public class ExternalSystemCls extends mellano.epi.management.ConfigurableCls {
}
