/*
 * Holds a team record whose lowercase abstract accessors are left to a concrete subclass, while
 * the camel-case methods delegate to them. Static lookups find one team by primary key through the
 * data manager, or gather every team from the object cache.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Name;
import mellano.oms.infra.Uti;

import java.util.List;

/**
 * A team of users that order units are routed to.
 */
public abstract class Team extends IlEntity implements Persistent, AttributeStatus {
    public static final String atch$Team$PrimaryKey = "ObjName";
    /**
     * The member and supervisor lists hold String elements, matching the user ids their getters
     * return.
     */
    public static final String atch$members$ElementType = "java.lang.String";
    public static final String atch$supervisors$ElementType = "java.lang.String";

    public static IlEntity find(String pk) {
        // The result is cast to IlEntity, not Team, so callers cast again to reach the team
        // accessors.
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(Team.class, pk);
    }

    public static ListSet getAllObjects() {
        // A new UniqueList is built on every call and filled by Uti.getCachedObjects.
        ListSet retVal = new UniqueList();
        Uti.getCachedObjects(Team.class, retVal);
        return retVal;
    }

    public abstract String getteamId();
    public abstract void setteamId(String newval);
    public abstract Name getname();
    public abstract void setname(Name newval);
    public abstract String getdefaultSalesChannel();
    public abstract void setdefaultSalesChannel(String newval);
    /** The user ids of the members. */
    public abstract List getmembers();
    public abstract void setmembers(List newval);
    /** The user ids of the supervisors. */
    public abstract List getsupervisors();
    public abstract void setsupervisors(List newval);

    public String getTeamId() {
        return getteamId();
    }

    public void setTeamId(String newval) {
        setteamId(newval);
    }

    public String getNameVal() {
        // A team without a Name gives null instead of failing.
        return getname() == null ? null : getname().getName();
    }

    public String getDefaultSalesChannel() {
        return getdefaultSalesChannel();
    }
}
