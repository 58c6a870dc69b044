package mellano.oms.connector;

/**
 * Helpers for calls through the integration framework: sign-in tickets on sessions.
 */
public class OmsAifUtility {
}
