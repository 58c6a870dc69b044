// Stand-in for the maker's ordering foundation (outside code, not available): GuiAccountBase, the base of the user interface's account settings.
package mellano.ofc.ui;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlEntity;

public abstract class GuiAccountBase extends IlEntity {

  // The hooks below let an account supply nodes of the user interface's trees; false means it supplies
  // none and the caller builds its own.

  public boolean getNode(String nodeClassName, AnyObjectHolder oNode) {
    return false;
  }

  public boolean getNodeObject(Object node, AnyObjectHolder oNodeObject) {
    return false;
  }

  public boolean getNodeCaption(Object node, StringHolder ioCaption) {
    return false;
  }

  public boolean getNodeIconID(Object node, StringHolder ioIconID) {
    return false;
  }

  public static boolean getOrderChildren(String customerId, ListSetHolder oOrders) {
    return false;
  }

  public static boolean getPCSubItems(String itemId, String key, String parentId, String rootId, ListSetHolder oNodes) {
    return false;
  }

  public static boolean getPCSubItemsObjects(String itemId, String parentId, String rootId, ListHolder oItems) {
    return false;
  }

  /** Whether the account works from its team's order pool; the base does not. */
  public boolean useTeamOrderPool() {
    return false;
  }
}
