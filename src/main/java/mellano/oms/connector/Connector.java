package mellano.oms.connector;

/**
 * The settings of the interface connector that other parts read.
 */
public class Connector {

    public static String getContextValidationFileFullName() {
        return IlConnectorBase.getContextValidationFileFullName();
    }
}
