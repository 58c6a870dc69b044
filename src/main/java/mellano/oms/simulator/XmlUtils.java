package mellano.oms.simulator;

/**
 * Converts interface and context objects to and from XML.
 */
public class XmlUtils {
}
