package mellano.oms.gui;

/**
 * Fills the display information of a tree node.
 */
public class NodeInfo {
}
