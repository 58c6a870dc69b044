package mellano.oms.ahi.ahsynch;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.SyncStepStatusTP;
import mellano.oms.oem.OmOrderAction;

import java.util.Collections;
import java.util.List;

/**
 * The class is responsible to perform the Steps Synchronization by delegating
 * to the <code>SynchronizationManager</code>. Any failure is pushed to the
 * session's message stack and reported through the return value.
 */
public class SyncHandler {

    public static final String atch$SyncHandler$NoTransaction = "yes";
    /**
     * Starts as the immutable Collections.EMPTY_LIST, so callers of getOaGroupActivityNames must
     * not add to or remove from the list they get back.
     */
    private static List oaGroupActivityNames = Collections.EMPTY_LIST;

    private static final Log log = LogManagerCls.findLog(SyncHandler.class);

    /**
     * Asks the manager to update the sync group of the given step. Returns true when that ran
     * without an exception, and false when one was caught and pushed to the session's message
     * stack.
     */
    public static boolean isSyncStepPreconditionCompleted(OmsBpaStepInst syncStep) {
        try{
            SynchronizationManager.getInstance().updateSyncGroup(syncStep);
        } catch (Exception e) {
            // On failure the step is marked as handled in the database under this server node's
            // name before the error is reported, so the mark is set even though false is returned.
            syncStep.SetIsHandledInDb(AppServerInfoFactory.get().getNodeName());
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        return true;
    }
    
    /**
     * o_isReady is written only on success. On errorCN the holder keeps the value the caller put
     * in it, so check the return code before reading it.
     */
    public static ErrorCode isAssignmentReady(Assignment assignment, ListSet syncGroups, BooleanHolder o_isReady) {
        boolean isReady;
        try {
            isReady = SynchronizationManager.getInstance().
                isTaskReady(assignment, syncGroups);
            o_isReady.value = isReady;
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        
    }
    
    /**
     * Returns false only when the manager threw; the exception is then on the session's message
     * stack.
     */
    public static boolean handleReadyAssignment(Assignment assignment, ListSet syncGroups) {
        try {
            SynchronizationManager.getInstance().
                handleReadyTask(assignment, syncGroups);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        return true;
    }
    /**
     * Subscribe the order action to synchronization.
     *
     * @param orderAction
     * @return the result of the subscription, or errorCN on failure
     */
    public static ErrorCode subscribeToSynchronization(OmOrderAction orderAction) {
        try {
            return SynchronizationManager.getInstance().
                subscribeToSynchronization(orderAction);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Get Activity Processing Mode for the given activity
     *
     * @param syncStep
     * @param orderAction
     * @param o_activityCompletionStatus ref type
     * @return activityProcessingMode, or null on failure
     */
    public static SyncStepStatusTP.SyncStepStatus getActivityProcessingMode(
        SyncStep syncStep, OmOrderAction orderAction, ActivityCompletionStatusHolder o_activityCompletionStatus) {
        // null is the failure value here, so callers must null-check the status before using it.
        try {
            return SynchronizationManager.getInstance().
                getActivityProcessingMode(syncStep, orderAction, o_activityCompletionStatus);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Process the synchronization group of the given step instance
     *
     * @param syncGroupId
     * @return the result of the processing, or errorCN on failure
     */
    public static ErrorCode checkGroupSynchronization(String syncGroupId) {
        try {
            return SynchronizationManager.getInstance().
                processGroup(syncGroupId);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Remove specified OrderAction from its Synchronization Group
     *
     * @param orderAction
     * @return the result of the removal, or errorCN on failure
     */
    public static ErrorCode removeFromSynchronization(OmOrderAction orderAction) {

        try {
            return SynchronizationManager.getInstance().
                removeFromSynchronization(orderAction);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Release the referenced step from synchronization.
     *
     * @param syncStep
     * @param syncStepStatus
     * @return the result of the release, or errorCN on failure
     */
    public static ErrorCode releaseStepFromSynchronization(SyncStep syncStep, String syncStepStatus) {
        try {
            return SynchronizationManager.getInstance().
                releaseStepFromSynchronization(syncStep, syncStepStatus);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Find the steps synchronized with the given step instance
     *
     * @param stepInstanceId
     * @return ListSet of synchronized steps, empty on failure
     */
    public static ListSet getSynchronizedSteps(String stepInstanceId) {
        try {
            return SynchronizationManager.getInstance().
                getSynchronizedSteps(stepInstanceId);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // Reached only after a caught exception. Callers get the same empty set as when nothing is
        // synchronized; only the message pushed to the session stack tells the two apart.
        return EpiCollections.EMPTY_LISTSET;
    }

    public static ListSet getIdenticSyncGroups(String syncGroupId) {
        try {
            return SynchronizationManager.getInstance().getIdenticalSyncGroups(syncGroupId);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // On failure this is the same empty set as a genuine "no identical groups" answer; the
        // pushed message is the only difference.
        return EpiCollections.EMPTY_LISTSET;
    }

    /**
     * outStepInstanceId is set only on success and is left as the caller passed it when errorCN is
     * returned.
     */
    public static ErrorCode getSyncGroupRepresentationStepId(String syncGroupId, StringHolder outStepInstanceId) {
        try {
            outStepInstanceId.value = SynchronizationManager.getInstance().
                getSyncGroupRepresentationStepId(syncGroupId);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * get names of activities which are subscribe for
     * group synchronization
     *
     * @return List of String which represents OaGroupActivityName
     */
    public static List getOaGroupActivityNames() {
        try {
            // Hands back the shared static list itself rather than a copy.
            return oaGroupActivityNames;
            
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return Collections.EMPTY_LIST;
    }
    
    /**
     * Returns false only when the manager threw while handling the assignment.
     */
    public static boolean handleSuspendedAssignmentAfterSplit(Assignment assignment) {
        try {
            SynchronizationManager.getInstance().
                handleSuspendedTaskAfterSplit(assignment);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        return true;
    }
    
    public static ErrorCode getOAsBySyncGroupId(String syncGroupId, 
        ListSet o_activeOAs) {
        try {
            // Appends to the caller's set without clearing it first. If the lookup throws, addAll
            // is never called and the set is left unchanged.
            o_activeOAs.addAll(SynchronizationManager.getInstance().
                getActiveProcessObjectsBySyncGroupId(syncGroupId));
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
}
