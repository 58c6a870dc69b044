package mellano.oms.infra;

/**
 * The session part of an outgoing XML message; its values (such as the current date and time) are
 * mapped from the session when the message is made.
 */
public class XmlSessionInfo {
}
