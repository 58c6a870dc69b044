package mellano.oms.opi.pc;

/**
 * Element "domains" holding repeated domain children.
 */
public class OpiDomains extends mellano.oms.opi.base.OpiElementSet {
}
