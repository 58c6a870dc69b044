// Stand-in for the maker's ordering foundation (outside code, not available): ReassignProcess, the base of the project's reassign services.
package mellano.ofc.process;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.TeamRoleTP;
import mellano.oms.infra.domains.TeamRoutingLevelTP;

import java.util.ArrayList;
import java.util.List;

public abstract class ReassignProcess extends IlEntity {

  /** Whether reassigning an order unit reassigns its children too (a server setting). */
  public static boolean reassignChildren;

  /** What routes tasks to teams; the teams can be fetched only when there is one. */
  protected Object router;
  private final List teamIds = new ArrayList();

  public abstract TeamRoleTP.TeamRole getrole();

  public abstract void setrole(TeamRoleTP.TeamRole role);

  public abstract TeamRoutingLevelTP.TeamRoutingLevel getteamRoutingLevel();

  public abstract void setteamRoutingLevel(TeamRoutingLevelTP.TeamRoutingLevel level);

  public void onCreate() {
  }

  public void init(TeamRoutingLevelTP.TeamRoutingLevel routingLevel) {
    setteamRoutingLevel(routingLevel);
  }

  /** The base offers no valid values of its own for a field. */
  public ListSet getValidValues(String fieldName) {
    return new TypedListSet(Object.class);
  }

  /** The ids of the teams fetched for the reassignment. */
  public List getTeamIdsVal() {
    return teamIds;
  }

  public boolean isValidRole(String role) {
    return role != null && role.trim().length() > 0;
  }
}
