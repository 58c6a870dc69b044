package mellano.oms.connector;

import mellano.epi.management.Configurable;

/**
 * Management methods of the interface connector.
 */
public interface IlConnectorBaseMBean extends Configurable {
    String getValidationFileName();

    String getContextValidationFileName();
}
