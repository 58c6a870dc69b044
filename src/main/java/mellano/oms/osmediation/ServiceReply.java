package mellano.oms.osmediation;

/**
 * The reply to a request that reached the order server through the interface connector.
 */
public class ServiceReply implements java.io.Serializable {
}
