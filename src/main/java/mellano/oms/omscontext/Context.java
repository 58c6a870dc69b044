package mellano.oms.omscontext;

/**
 * The context element that comes with each interface request: caller, language, sales channel, order action.
 */
public class Context extends mellano.epi.xml.internal.XmlElementCls {
}
