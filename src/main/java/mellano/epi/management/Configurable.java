package mellano.epi.management;

/**
 * Management interface of a component that the server creates from its settings file.
 */
public interface Configurable {
}
