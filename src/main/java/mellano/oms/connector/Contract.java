package mellano.oms.connector;

/**
 * Helpers on the XML text of a contract.
 */
public class Contract {
}
