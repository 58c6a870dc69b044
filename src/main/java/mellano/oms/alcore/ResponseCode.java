package mellano.oms.alcore;

/**
 * Code of a negotiation response.
 */
public class ResponseCode implements java.io.Serializable {
}
