package mellano.oms.mass;

/**
 * A mass request file handed to the mass processor.
 */
public class ProcessorRequest implements java.io.Serializable {
}
