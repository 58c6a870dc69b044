package mellano.oms.osmediation;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.ocs.ReassignOrderUnit;

import java.util.Iterator;

/**
 * Interface to the human resource management: the members of the teams and the teams that order
 * units are routed to, from the teams that the server holds.
 */
public abstract class HrInterface extends Interface {
    public static final String atch$HrInterface$PrimaryKey = "ObjName";

    private static HrInterface theInterface = null;

    public static synchronized HrInterface getHrInstance() {
        if (theInterface == null)
            theInterface = Factory.CreateAnon(HrInterface.class);
        return theInterface;
    }

    /** Fills the holder with the users that are members of the team. */
    public ErrorCode getMembersByTeam(Team team, ListSetHolder oUsers) {
        try {
            ListSet users = new TypedListSet(HrmUser.class);
            if (team != null && team.getmembers() != null) {
                for (Iterator it = team.getmembers().iterator(); it.hasNext();) {
                    HrmUser user = HrmUser.getOrCreateUser((String) it.next());
                    if (user != null)
                        users.add(user);
                }
            }
            oUsers.value = users;
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }

    /**
     * Fills the holder with the teams that a reassignment can be routed to. The teams the server
     * holds carry no routing rules, so every team is offered.
     */
    public ErrorCode getTeamByRoutingInfo(ReassignOrderUnit routingInfo, ListSetHolder oTeams) {
        try {
            oTeams.value = Team.getAllObjects();
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }
}
