package mellano.oms.simulator;

/**
 * Management interface. It adds nothing beyond SimulatorServiceBaseClsMBean.
 */
public interface SimulatorServiceClsMBean extends SimulatorServiceBaseClsMBean
{
	// Methods are inherited from SimulatorServiceBaseClsMBean
}
