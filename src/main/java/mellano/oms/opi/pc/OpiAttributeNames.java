package mellano.oms.opi.pc;

/**
 * Element "attributeNames" holding repeated attributeName children.
 */
public class OpiAttributeNames extends mellano.oms.opi.base.OpiElementSet {
}
