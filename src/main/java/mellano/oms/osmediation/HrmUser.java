package mellano.oms.osmediation;

import mellano.epi.reflect.AttributeStatus;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Name;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

import java.util.Iterator;
import java.util.List;

/**
 * A user of the server as the human resource management knows it: names, security profile, sign-in
 * ticket, privileges and teams. The sign-in keeps it, serialized, in the profile of the session.
 * It is not the server's own user record (Mluser, built from the user's session or, for the mass
 * user, from this one): both are kept under the user id side by side.
 */
public abstract class HrmUser extends IlEntity implements BusinessObject, NonTransactional, AttributeStatus, java.io.Serializable {
    public static final String atch$HrmUser$NoTransaction = "Yes";
    public static final String atch$HrmUser$PrimaryKey = "ObjName";
    public static final String atch$privs$ElementType = "java.lang.String";
    public static final String atch$TEAMs$ElementType = "mellano.oms.osmediation.Team";
    public static final String atch$SUPERVISED_TEAMs$ElementType = "mellano.oms.osmediation.Team";

    public abstract String getuserId();
    public abstract void setuserId(String newval);
    public abstract Name getfirstName();
    public abstract void setfirstName(Name newval);
    public abstract Name getlastName();
    public abstract void setlastName(Name newval);
    public abstract String getsecurityProfileId();
    public abstract void setsecurityProfileId(String newval);
    public abstract String getuamsTicket();
    public abstract void setuamsTicket(String newval);
    public abstract List getprivs();
    public abstract void setprivs(List newval);
    public abstract ListSet getTEAMs();
    public abstract void setTEAMs(ListSet newval);
    public abstract ListSet getSUPERVISED_TEAMs();
    public abstract void setSUPERVISED_TEAMs(ListSet newval);
    public abstract Team getDEFAULT_TEAM();
    public abstract void setDEFAULT_TEAM(Team newval);
    public abstract Team getDEFAULT_SUPERVISED_TEAM();
    public abstract void setDEFAULT_SUPERVISED_TEAM(Team newval);

    /** The user with the id, created when the server does not hold it yet; null on failure. */
    public static HrmUser getOrCreateUser(String userId) {
        HrmUser user = (HrmUser) Uti.isMem(HrmUser.class, Utils.strCast(userId));
        if (user == null) {
            IlEntityHolder userH = new IlEntityHolder(user);
            Factory.createEntity(HrmUser.class, Utils.strCast(userId), userH);
            user = (HrmUser) userH.value;
            if (user == null)
                return null;
            user.setUserIdVal(userId);
        }
        return user;
    }

    public String getUserIdVal() {
        return getuserId();
    }

    public void setUserIdVal(String newval) {
        setuserId(newval);
    }

    public String getFirstNameVal() {
        return getfirstName() == null ? null : getfirstName().getName();
    }

    public String getLastNameVal() {
        return getlastName() == null ? null : getlastName().getName();
    }

    public String getSecurityProfileIdVal() {
        return getsecurityProfileId();
    }

    public void setSecurityProfileIdVal(String newval) {
        setsecurityProfileId(newval);
    }

    public String getUamsTicket() {
        return getuamsTicket();
    }

    public void setUamsTicket(String newval) {
        setuamsTicket(newval);
    }

    public List getPrivs() {
        return getprivs() == null ? new TypedList(String.class) : getprivs();
    }

    public ListSet getTeams() {
        return getTEAMs() == null ? new TypedListSet(Team.class) : getTEAMs();
    }

    public ListSet getSupervisedTeams() {
        return getSUPERVISED_TEAMs() == null ? new TypedListSet(Team.class) : getSUPERVISED_TEAMs();
    }

    public Team getDefaultTeam() {
        return getDEFAULT_TEAM();
    }

    public Team getDeafultSupervisedTeam() {
        return getDEFAULT_SUPERVISED_TEAM();
    }

    /** The teams the user is a member of and those the user supervises. */
    public ListSet getAllTeams() {
        ListSet all = new TypedListSet(Team.class);
        all.addAll(getTeams());
        for (Iterator it = getSupervisedTeams().iterator(); it.hasNext();) {
            Object t = it.next();
            if (!all.contains(t))
                all.add(t);
        }
        return all;
    }

    /**
     * Reads again the teams of the user: those that list the user among their members, and those
     * that list the user among their supervisors.
     */
    public ErrorCode updateTeams() {
        try {
            ListSet teams = new TypedListSet(Team.class);
            ListSet supervised = new TypedListSet(Team.class);
            for (Iterator it = Team.getAllObjects().iterator(); it.hasNext();) {
                Team team = (Team) it.next();
                if (team.getmembers() != null && team.getmembers().contains(getUserIdVal()))
                    teams.add(team);
                if (team.getsupervisors() != null && team.getsupervisors().contains(getUserIdVal()))
                    supervised.add(team);
            }
            setTEAMs(teams);
            setSUPERVISED_TEAMs(supervised);
            if (getDEFAULT_TEAM() == null && !teams.isEmpty())
                setDEFAULT_TEAM((Team) teams.iterator().next());
            if (getDEFAULT_SUPERVISED_TEAM() == null && !supervised.isEmpty())
                setDEFAULT_SUPERVISED_TEAM((Team) supervised.iterator().next());
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }
}
