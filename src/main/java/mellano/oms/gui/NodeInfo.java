package mellano.oms.gui;

/**
 * Fills the menu and tab information of a tree node from its kind: a node of class
 * OrderActionNode gets the popup menu "GUIORDER_ACTION_NODE_POPUP" and the tab
 * "ORDER_ACTION_NODE". A tab that the node already has is kept.
 */
public class NodeInfo {

    public static void setInfo(TvNode node) {
        String kind = kindOf(node);
        node.setmenuID("GUI" + kind + "_POPUP");
        if (node.gettabID() == null)
            node.settabID(kind);
    }

    /** The class name in upper case words: OrderActionNode gives ORDER_ACTION_NODE. */
    private static String kindOf(TvNode node) {
        String name = node.getClass().getSimpleName();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c) && i > 0)
                sb.append('_');
            sb.append(Character.toUpperCase(c));
        }
        return sb.toString();
    }
}
