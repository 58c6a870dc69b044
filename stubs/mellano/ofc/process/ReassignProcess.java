// Stand-in for the maker's ordering foundation (outside code, not available): ReassignProcess, the base of the project's reassign services.
package mellano.ofc.process;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.TeamRoleTP;
import mellano.oms.infra.domains.TeamRoutingLevelTP;

public abstract class ReassignProcess extends IlEntity {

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

  public boolean isValidRole(String role) {
    return role != null && role.trim().length() > 0;
  }
}
