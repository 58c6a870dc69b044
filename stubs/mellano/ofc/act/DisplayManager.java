// Stand-in for the maker's ordering foundation (outside code, not available): DisplayManager, which builds and
// changes display trees through their DisplayFactory. Building them runs in the outside foundation; the
// stand-in logs so and answers ErrorCode.errorCN (or null).
package mellano.ofc.act;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;

public class DisplayManager {

  private static final Log _log = LogManagerFactory.get().find(DisplayManager.class);
  private static final DisplayManager instance = new DisplayManager();

  public static DisplayManager getInstance() {
    return instance;
  }

  private ErrorCode notAvailable(String operation) {
    if (_log.canLogWarning())
      _log.warning("DisplayManager." + operation + " is not carried out by the foundation stand-in");
    return ErrorCode.errorCN;
  }

  public DisplayNode createTree(Object owner, Object item, DisplayFactory factory, Object... more) {
    notAvailable("createTree");
    return null;
  }

  public DisplayOption addDispOption(Object parent, Object relation, DisplayFactory factory) {
    notAvailable("addDispOption");
    return null;
  }

  public ErrorCode getSnapshot(Object item, ListHolder oExistingParentComp, ListHolder oParentRelations,
      ListHolder oRulesMessages) {
    return notAvailable("getSnapshot");
  }

  /** Takes the item out of its parent's children. */
  public void removeChild(AbstractDisplayNode item) {
    notAvailable("removeChild");
  }
}
