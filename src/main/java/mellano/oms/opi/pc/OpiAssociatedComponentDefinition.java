package mellano.oms.opi.pc;

/**
 * Element "associatedComponentDefinition": a component associated to a catalog item.
 */
public class OpiAssociatedComponentDefinition extends mellano.oms.opi.base.OpiElement {
}
