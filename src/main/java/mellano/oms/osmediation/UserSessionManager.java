package mellano.oms.osmediation;

/**
 * Keeps the sessions of the signed-in users.
 */
public class UserSessionManager {
}
