package mellano.oms.alcore;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

/**
 * A policy by which failed tasks and interface messages are retried, found by its id.
 */
public abstract class RetryPolicy extends IlEntity implements Persistent {
    public static final String atch$RetryPolicy$PrimaryKey = "ObjName";

    public abstract String getretryPolicyId();
    public abstract void setretryPolicyId(String newval);

    /** The policy with the id, or null. */
    public static RetryPolicy getById(String id) {
        return id == null ? null : (RetryPolicy) DataManagerFactory.get().findByPrimaryKey(RetryPolicy.class, id);
    }

    public String getRetryPolicyIdVal() {
        return getretryPolicyId();
    }
}
