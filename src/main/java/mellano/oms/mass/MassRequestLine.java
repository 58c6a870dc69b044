package mellano.oms.mass;

/**
 * One line of the population of a mass request.
 */
public class MassRequestLine implements java.io.Serializable {
}
