package mellano.oms.services.datatypes.common;

/**
 * An action allowed on an assigned product.
 */
public class OrderingAction implements java.io.Serializable {
}
