package mellano.oms.opi.order;

/**
 * Parameters of a request given as an XML document.
 */
public class OpiXmlRequestParameters extends mellano.oms.opi.base.OpiParameters {
}
