/*
 * Keeps the synchronization state of one step instance of an order action, through abstract
 * accessors that a concrete subclass supplies. getOrCreateStep looks the step up by its id in the
 * data manager and creates it only when absent, filling in the order action's order unit id and
 * the IP status. The Val methods delegate to those accessors; SyncGroup.addSyncSteps sets the
 * group link, and SyncGroup.isReached reads the status of each step.
 */
package mellano.oms.ahi.ahsynch;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.SyncStepStatusTP;
import mellano.oms.oem.OmOrderAction;

import java.util.Date;

/**
 * A step instance that takes part in a synchronization group (table TBO_SYNC_STEP): its order
 * action, its status, and when it reached the synchronization point and completed.
 */
public abstract class SyncStep extends IlEntity implements Persistent {
    public static final String atch$SyncStep$PrimaryKey = "ObjName";

    public abstract String getstepId();
    public abstract void setstepId(String newval);
    public abstract String getorderActionId();
    public abstract void setorderActionId(String newval);
    /**
     * Set by SyncGroup.addSyncSteps when the step is added to a group.
     */
    public abstract SyncGroup getsyncGroup();
    public abstract void setsyncGroup(SyncGroup newval);
    public abstract SyncStepStatusTP.SyncStepStatus getstatus();
    public abstract void setstatus(SyncStepStatusTP.SyncStepStatus newval);
    public abstract Date getreachingDate();
    public abstract void setreachingDate(Date newval);
    public abstract Date getcompletionDate();
    public abstract void setcompletionDate(Date newval);
    public abstract ActivityCompletionStatusTP.ActivityCompletionStatus getcompletionStatus();
    public abstract void setcompletionStatus(ActivityCompletionStatusTP.ActivityCompletionStatus newval);

    /** The step with the id, created for the order action when there is none. */
    public static SyncStep getOrCreateStep(String stepId, OmOrderAction orderAction) throws DataManagerException {
        // An existing step is returned as found, so a repeated call does not reset its status or
        // change its order action.
        SyncStep step = (SyncStep) DataManagerFactory.get().findByPrimaryKey(SyncStep.class, stepId);
        if (step == null) {
            step = (SyncStep) DataManagerFactory.get().create(SyncStep.class, stepId);
            step.setstepId(stepId);
            // The order unit id is what getProcessObjectIdVal later returns.
            step.setorderActionId(orderAction.getOrderUnitIdVal());
            // A new step starts as IP; its group counts as reached only after every step has been
            // set to RE.
            step.setstatus(SyncStepStatusTP.IP);
        }
        return step;
    }

    public String getId() {
        return getstepId();
    }

    public String getProcessObjectIdVal() {
        return getorderActionId();
    }

    public SyncGroup getContainingSyncGroup() {
        return getsyncGroup();
    }

    /**
     * SyncGroup.isReached compares this value with SyncStepStatusTP.RE.
     */
    public SyncStepStatusTP.SyncStepStatus getStepStatusVal() {
        return getstatus();
    }

    public void setStepStatusVal(SyncStepStatusTP.SyncStepStatus newval) {
        setstatus(newval);
    }

    public Date getReachingDateVal() {
        return getreachingDate();
    }

    public void setReachingDateVal(Date newval) {
        setreachingDate(newval);
    }

    public Date getCompletionDateVal() {
        return getcompletionDate();
    }

    public void setCompletionDateVal(Date newval) {
        setcompletionDate(newval);
    }

    public ActivityCompletionStatusTP.ActivityCompletionStatus getActivityCompletionStatusVal() {
        return getcompletionStatus();
    }

    public void setActivityCompletionStatusVal(ActivityCompletionStatusTP.ActivityCompletionStatus newval) {
        setcompletionStatus(newval);
    }
}
