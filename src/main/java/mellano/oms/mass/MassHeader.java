package mellano.oms.mass;

/**
 * Header of a mass request file.
 */
public class MassHeader implements java.io.Serializable {
}
