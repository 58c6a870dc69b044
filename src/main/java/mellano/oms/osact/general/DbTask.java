package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.TaskEntryStatusTP;
import mellano.oms.osact.general.db.TBACTIVITY_TASK;

/**
 * Persistent record of a task referred for manual execution of an activity. It is keyed by
 * ObjName, and its step instance id and task id come from that name.
 */
public abstract class DbTask extends IlEntity implements Persistent, ValueMapFilter {
    public static final String atch$DbTask$Purpose = "Tasks-List referral for manual execution of activities.";
    public static final String atch$DbTask$Supervisor = "Dana";
    public static final String atch$DbTask$Date = "July-17-2003";
    public static final String atch$DbTask$PrimaryKey = "ObjName";

    /** Finds the entity by its primary key. */
    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DbTask.class, pk);
    }

    /** Creates the entity with the given primary key. */
    public static IlEntity create(String pk) throws DataManagerException {
        IlEntity ae = null;
        ae = (IlEntity)DataManagerFactory.get().create(DbTask.class, pk);
        return ae;
    }

    /** ID of the step instance that activated the task. */
    protected abstract String getm_stepInstanceID();

    /** ID of the step instance that activated the task. */
    protected abstract void setm_stepInstanceID(String newval);

    /** Task identifier. */
    protected abstract String getm_taskId();

    /** Task identifier. */
    protected abstract void setm_taskId(String newval);

    /** Status of the task. */
    protected abstract TaskEntryStatusTP.TaskEntryStatus getm_taskStatus();

    /** Status of the task. */
    protected abstract void setm_taskStatus(TaskEntryStatusTP.TaskEntryStatus newval);

    /** Rejection reason id of this task. */
    protected abstract String getm_rejectReasonId();

    /** Rejection reason id of this task. */
    protected abstract void setm_rejectReasonId(String newval);

    /** Rejection comment of this task. */
    protected abstract String getm_rejectComment();

    /** Rejection comment of this task. */
    protected abstract void setm_rejectComment(String newval);

    /** Copies the fields of the given task into this entity. */
    public void populateFromTask(Task iTask) {
        try {
            // There is no rollback. If a getter throws midway, the fields already copied stay set
            // and the rest keep their old values.
            setm_stepInstanceID(iTask.getStepInstanceId());
            setm_taskId(iTask.getId());
            setm_taskStatus(iTask.getStatus());
            setm_rejectReasonId(iTask.getRejectReasonId());
            setm_rejectComment(iTask.getRejectComment());
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /** Splits an objName into step instance id and task id and sets them on the database object. */
    public static void objNameToActivityTask(String i_objName, TBACTIVITY_TASK io_dbObj) {
        String[] twoKeys = null;

        try {
            // Index 0 must be the step instance id and index 1 the task id. If fewer than two keys
            // come back, the step id may be set without the task id, and the error becomes message
            // 3009.
            twoKeys = ApFilter.objNameToTwoKeys(i_objName);
            io_dbObj.setSTEP_INSTANCE_ID(twoKeys[0]);
            io_dbObj.setTASK_ID(twoKeys[1]);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

}
