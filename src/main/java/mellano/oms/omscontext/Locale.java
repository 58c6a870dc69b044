package mellano.oms.omscontext;

/**
 * Locale element of the interface context.
 */
public class Locale extends mellano.epi.xml.internal.XmlElementCls {
}
