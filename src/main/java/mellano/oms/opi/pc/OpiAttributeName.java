package mellano.oms.opi.pc;

/**
 * Element "attributeName": the name of one attribute.
 */
public class OpiAttributeName extends mellano.oms.opi.base.OpiElement {
}
