package mellano.oms.servicedispatcher;

/**
 * The result of an ordering operation run by the service dispatcher.
 */
public class OrderingOperationResult implements java.io.Serializable {
}
