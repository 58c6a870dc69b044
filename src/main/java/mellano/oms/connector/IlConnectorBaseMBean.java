package mellano.oms.connector;

/**
 * Management methods of the interface connector.
 */
public interface IlConnectorBaseMBean extends mellano.epi.management.Configurable {
}
