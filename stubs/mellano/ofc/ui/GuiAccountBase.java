// Stand-in for the maker's ordering foundation (outside code, not available): GuiAccountBase, the base of the user interface's account settings.
package mellano.ofc.ui;

import mellano.oms.infra.IlEntity;

public abstract class GuiAccountBase extends IlEntity {

  /** Whether the account works from its team's order pool; the base does not. */
  public boolean useTeamOrderPool() {
    return false;
  }
}
