package mellano.oms.omscontext;

/**
 * Grammar of the interface context documents.
 */
public final class OmsContextGrammar extends mellano.epi.xml.Grammar {
}
