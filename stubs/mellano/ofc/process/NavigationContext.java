// Stand-in for the maker's ordering foundation (outside code, not available): NavigationContext, which process group and objects a user is stepping through.
package mellano.ofc.process;

import java.util.List;

public class NavigationContext {

  private final String processGroupID;
  private final List processIDs;
  private final String actionType;

  public NavigationContext(String processGroupID, List processIDs, String actionType) {
    this.processGroupID = processGroupID;
    this.processIDs = processIDs;
    this.actionType = actionType;
  }

  public String getProcessGroupID() {
    return processGroupID;
  }

  public List getProcessIDs() {
    return processIDs;
  }

  public String getActionType() {
    return actionType;
  }
}
