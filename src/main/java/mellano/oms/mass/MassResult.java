package mellano.oms.mass;

/**
 * Result of a mass request or of one of its checks.
 */
public class MassResult implements java.io.Serializable {
}
