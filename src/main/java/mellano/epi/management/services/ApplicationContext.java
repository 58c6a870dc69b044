package mellano.epi.management.services;

/**
 * The context of the application that a service call runs in.
 */
public class ApplicationContext {
}
