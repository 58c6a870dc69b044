package mellano.oms.connector;

/**
 * Signs the application in to the user management system.
 */
public abstract class UamsWrapper {
}
