package mellano.oms.hrm;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.HrmHook;

import java.util.List;

/**
 * Base of the hooks into the human resource management. getHook gives the hook of the server,
 * which gives the privileges of a role from the roles the server knows.
 */
public abstract class BaseHook extends IlEntity implements BusinessObject, NonTransactional {

    private static HrmHook theHook = null;

    /** The hook of the server, created on first use. */
    public static synchronized HrmHook getHook() {
        if (theHook == null)
            theHook = Factory.CreateAnon(HrmHook.class);
        return theHook;
    }

    /**
     * Fills the holder with the privileges of the role (or privileges key); an unknown role gives
     * none. Returns errorCN only when the lookup fails.
     */
    public ErrorCode getPrivs(String role, ListHolder oPrivs) {
        try {
            List privs = new TypedList(String.class);
            Role r = role == null ? null : (Role) Role.find(role);
            if (r != null && r.getprivileges() != null)
                privs.addAll(r.getprivileges());
            oPrivs.value = privs;
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }
}
