package mellano.oms.opi.pc;

/**
 * Element "associatedComponentsDefinitions" holding repeated associatedComponentDefinition children.
 */
public class OpiAssociatedComponentsDefinitions extends mellano.oms.opi.base.OpiElementSet {
}
