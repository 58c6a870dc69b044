package mellano.epi.management;

/**
 * Management interface of a component that the server runs on a period.
 */
public interface Schedulable extends Configurable {
}
