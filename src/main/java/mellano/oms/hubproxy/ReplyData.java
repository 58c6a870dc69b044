package mellano.oms.hubproxy;

/**
 * The reply to a request forwarded through the hub proxy.
 */
public class ReplyData implements java.io.Serializable {
}
