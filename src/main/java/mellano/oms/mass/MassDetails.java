package mellano.oms.mass;

/**
 * Details of a mass request: the values that hold for the whole population.
 */
public class MassDetails implements java.io.Serializable {
}
