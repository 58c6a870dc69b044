package mellano.oms.osact.services;

/**
 * A named value of an embedded node.
 */
public class EmbeddedAttribute {
}
