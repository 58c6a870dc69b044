package mellano.oms.mass;

/**
 * What the mass processor answers to a request file.
 */
public class ProcessorResult implements java.io.Serializable {
}
