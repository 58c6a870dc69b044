package mellano.oms.osmediation;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderUnit;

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
            theInterface = (HrInterface) Factory.CreateAnon(HrInterface.class);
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
     * Fills the holder with the teams an order unit can be routed to: those of the sales channel
     * of the unit's order, or all teams when none has it.
     */
    public ErrorCode getTeamByRoutingInfo(OmOrderUnit unit, ListSetHolder oTeams) {
        try {
            ListSet all = Team.getAllObjects();
            ListSet teams = new TypedListSet(Team.class);
            String channel = unit == null ? null : unit.getSalesChannelVal();
            for (Iterator it = all.iterator(); it.hasNext();) {
                Team team = (Team) it.next();
                if (channel != null && channel.equals(team.getdefaultSalesChannel()))
                    teams.add(team);
            }
            oTeams.value = teams.isEmpty() ? all : teams;
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }
}
