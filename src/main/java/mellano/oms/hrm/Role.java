/*
 * A persistent role with a code and a list of privileges; find loads one by primary key, and
 * BaseHook.getPrivs copies its privileges.
 */
package mellano.oms.hrm;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

import java.util.List;

/**
 * A role of the users, with the privileges that it gives.
 */
public abstract class Role extends IlEntity implements Persistent {
    public static final String atch$Role$PrimaryKey = "ObjName";
    /**
     * Privilege elements are Strings, as in the TypedList that BaseHook.getPrivs fills.
     */
    public static final String atch$privileges$ElementType = "java.lang.String";

    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(Role.class, pk);
    }

    public abstract String getcode();
    public abstract void setcode(String newval);
    public abstract List getprivileges();
    public abstract void setprivileges(List newval);

    public String getCode() {
        return getcode();
    }
}
