// Stand-in for the maker's ordering foundation (outside code, not available): ReassignProcess, the base of the project's reassign services.
package mellano.ofc.process;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.TeamRoutingLevelTP;

public abstract class ReassignProcess extends IlEntity {

  private TeamRoutingLevelTP.TeamRoutingLevel routingLevel;

  public void onCreate() {
  }

  public void init(TeamRoutingLevelTP.TeamRoutingLevel routingLevel) {
    this.routingLevel = routingLevel;
  }

  public TeamRoutingLevelTP.TeamRoutingLevel getRoutingLevel() {
    return routingLevel;
  }

  /** The base offers no valid values of its own for a field. */
  public ListSet getValidValues(String fieldName) {
    return new TypedListSet(Object.class);
  }

  public boolean isValidRole(String role) {
    return role != null && role.trim().length() > 0;
  }
}
