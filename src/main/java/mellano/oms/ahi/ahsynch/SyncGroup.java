package mellano.oms.ahi.ahsynch;

import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.SyncStepStatusTP;

import java.util.Iterator;

/**
 * A group of steps of several order actions that are synchronized: the group is reached when all
 * its steps have reached the synchronization point.
 */
public abstract class SyncGroup extends IlEntity implements Persistent {
    public static final String atch$SyncGroup$PrimaryKey = "ObjName";
    public static final String atch$syncSteps$ElementType = "mellano.oms.ahi.ahsynch.SyncStep";

    public abstract String getgroupId();
    public abstract void setgroupId(String newval);
    public abstract ListSet getsyncSteps();
    public abstract void setsyncSteps(ListSet newval);
    public abstract boolean addsyncSteps(SyncStep step);

    public String getId() {
        return getgroupId();
    }

    public ListSet getSteps() {
        return getsyncSteps() == null ? new TypedListSet(SyncStep.class) : getsyncSteps();
    }

    /** Adds the steps, which then belong to this group. */
    public void addSyncSteps(ListSet steps) {
        for (Iterator it = steps.iterator(); it.hasNext();) {
            SyncStep step = (SyncStep) it.next();
            if (!getSteps().contains(step))
                addsyncSteps(step);
            step.setsyncGroup(this);
        }
    }

    /** True when every step of the group has reached the synchronization point. */
    public boolean isReached() {
        for (Iterator it = getSteps().iterator(); it.hasNext();) {
            if (((SyncStep) it.next()).getStepStatusVal() != SyncStepStatusTP.RE)
                return false;
        }
        return true;
    }
}
