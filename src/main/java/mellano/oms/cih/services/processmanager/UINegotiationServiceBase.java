package mellano.oms.cih.services.processmanager;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.act.NegotiationStatusQuery;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.NavigationContext;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.ofc.process.SynchronizationManager;
import mellano.ofc.process.TaskManager;
import mellano.ofc.ui.NegotiationContext;
import mellano.ofc.ui.ProcessTaskUI;
import mellano.ofc.ui.TaskManagerUI;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.bpaproxy.SynchronizationMode;
import mellano.oms.cih.mapping.CihOrderFilter;
import mellano.oms.cih.services.masking.MaskingServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.NavigationActionTP;
import mellano.oms.infra.domains.NegotiationModeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.SyncModeTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.oshooks.AlHook;

import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.common.datatypes.NavigationUserAction;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.MaskCriteria;
import com.mellano.cih.services.oms.lib.NavigationInputBase;
import com.mellano.cih.services.oms.rvt.domain.LogicalNameRVT;
import com.mellano.cih.services.oms.rvt.domain.NavigationUserActionRVT;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.order.lib.OrderHeader;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.OrderingProcessGroupInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.ProcessGroupInstance;
import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepInstance;
import com.mellano.cih.services.processmanager.lib.StepMetaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is the superclass for all services used by GUI clients for ordering.
 *
 */

public abstract class UINegotiationServiceBase extends NavigationServiceBase {

    protected Activity m_currentActivity;

    protected Activity m_nextActivity;

    /**
     * Starts as true; the navigation actions are built only while this stays true.
     */
    protected BooleanHolder m_nextActivityDisplayable = new BooleanHolder(true);

    /**
     * Set by tryToGetNextAssignment and doGetNextAvailableTaskNoRetry, which also return it.
     */
    protected ProcessTaskUI m_nextAssignment;

    /**
     * Starts as true. When false, tryToGetNextAssignment makes one order-level query for an order
     * in SB status instead of retrying.
     */
    private boolean m_retryOnSubmittedOrderInd = true;

    /**
     * Reason messages for an empty task search. Set to null when the order-level fallback query is
     * used.
     */
    protected List noAvailAssignmentReasonMsgs;

    private static final String OrderingUIFormlNameCN = "OrderingUIFormlName";

    public void setRetryOnSubmittedOrderInd(boolean val) {
        m_retryOnSubmittedOrderInd = val;
    }

    public boolean getRetryOnSubmittedOrderInd() {
        return m_retryOnSubmittedOrderInd;
    }

    protected StepMetaData mapBusObjToStepMetaData(Activity i_activity)
            throws CihBaseException {
        StepMetaData stepMetaData = new StepMetaData();

        // Handle synchronization mode attribute
        SynchronizationMode syncMode = i_activity.getStep().getSynchronizationMode();

        // A synchronization mode outside the four handled values leaves the mode null in the
        // metadata.
        String syncModeStr = null;
        if (syncMode == SynchronizationMode.notSynchronizedCN) {
            syncModeStr = SyncModeTP.NS.getCode();
        } else if (syncMode == SynchronizationMode.singleSelectionCN) {
            syncModeStr = SyncModeTP.SO.getCode();
        } else if (syncMode == SynchronizationMode.multiSelectionCN) {
            syncModeStr = SyncModeTP.MU.getCode();
        } else if (syncMode == SynchronizationMode.noSelectionCN) {
            syncModeStr = SyncModeTP.SA.getCode();
        }
        stepMetaData.setSynchronizationMode(syncModeStr);

        // Handle screen logical name attribute
        String stepTitle = i_activity.getTask().getDisplayNameForGUI();
        String logicalName = i_activity.getStep().getLogicalName();
        LogicalNameRVT logicalNameRVT = new LogicalNameRVT(logicalName, stepTitle);
        stepMetaData.setScreenLogicalName(logicalNameRVT);

        //Adding an attribute GuiFormName to the StepMetaData
        DynamicAttribute attrib = new DynamicAttribute();
        attrib.setName(OrderingUIFormlNameCN);
        attrib.setValue(i_activity.getStep().getGuiFormName());

        List dynAtrs = new ArrayList();
        dynAtrs.add(attrib);

        //Add the dynamic attributes from the AL Hook
        AlHook.addDynAttrsToNavigationSrvOutput(i_activity, dynAtrs);

        //Add the attributes to the stepMetaData
        if (dynAtrs != null) {
            DynamicAttribute[] dynAttribs = new DynamicAttribute[dynAtrs.size()];
            // The array is sized to the list, so toArray fills and returns that same array.
            dynAttribs = ((DynamicAttribute[]) dynAtrs
                    .toArray(dynAttribs));
            stepMetaData.setDynamicAttributes(dynAttribs);
        }

        return stepMetaData;
    }/*
     * end mapBusObjToStepMetaData
     */

    /**
     * Maps business object to navigation user actions info. Generate the auto navigation Actions
     * according to 'Allowed' Step attrivutes
     */
    protected NavigationUserAction[] mapBusObjToNavigationActionsInfo(
            AbstractActivity i_activity) throws CihBaseException {
        ArrayList actionsList = new ArrayList();
        // When the next activity is not displayable, or the step completes automatically as
        // informational, no actions are offered and an empty array is returned, never null.
        if (m_nextActivityDisplayable.value
                && !i_activity.getStep().getAutomaticCompleteInformational()) {
            // OVERRIDE
            if (i_activity.isApplyAllowed()) {
                NavigationUserAction action = new NavigationUserAction();
                NavigationUserActionRVT rvt = new NavigationUserActionRVT(
                        NavigationActionTP.SV.getCode(), NavigationActionTP.SV
                                .getDecode(IlSession.getSession().getLocale()));
                action.setAction(rvt);
                action.setAllowed(true);
                actionsList.add(action);
            }
            // BACKWARD
            if (i_activity.isBackAllowed()) {
                NavigationUserAction action = new NavigationUserAction();
                NavigationUserActionRVT rvt = new NavigationUserActionRVT(
                        NavigationActionTP.BC.getCode(), NavigationActionTP.BC
                                .getDecode(IlSession.getSession().getLocale()));
                action.setAction(rvt);
                action.setAllowed(true);
                actionsList.add(action);
            }
            // FORWARD

            NavigationActionTP.NavigationAction navigationAct = null;
            // Priority when submit is allowed: submit-cancel (SC), then submit-order (FS), then
            // plain submit (SU). The cancel check runs first because a cancel order action would
            // otherwise also pass the order-submit check.
            if (i_activity.isSubmitAllowed()) {
                if (getSubmitCancelInd(i_activity)) {
                    navigationAct = NavigationActionTP.SC;
                } else if (getSubmitOrderInd(i_activity)) {
                    navigationAct = NavigationActionTP.FS;
                } else {
                    navigationAct = NavigationActionTP.SU;
                }
            }// end of if - Submit is Allowed
            if (navigationAct != null) {
                NavigationUserAction action = new NavigationUserAction();
                NavigationUserActionRVT rvt = new NavigationUserActionRVT(
                        navigationAct.getCode(), navigationAct.getDecode(IlSession
                                .getSession().getLocale()));
                action.setAction(rvt);
                action.setAllowed(true);
                actionsList.add(action);
            } else {
                NavigationUserAction action = new NavigationUserAction();
                NavigationUserActionRVT rvt = new NavigationUserActionRVT(
                        NavigationActionTP.NX.getCode(),
                        NavigationActionTP.NX
                                .getDecode(IlSession.getSession().getLocale()));
                action.setAction(rvt);
                action.setAllowed(true);
                actionsList.add(action);
            }
            // Close and discard are offered on every displayable, non-automatic step, regardless
            // of the step's allowed flags.
            NavigationUserAction closeAction = new NavigationUserAction();
            NavigationUserActionRVT closeRVT = new NavigationUserActionRVT(
                    NavigationActionTP.CL.getCode(), NavigationActionTP.CL.getDecode(IlSession
                            .getSession().getLocale()));
            closeAction.setAction(closeRVT);
            closeAction.setAllowed(true);
            actionsList.add(closeAction);

            NavigationUserAction discardAction = new NavigationUserAction();
            NavigationUserActionRVT discardRVT = new NavigationUserActionRVT(
                    NavigationActionTP.DI.getCode(), NavigationActionTP.DI.getDecode(IlSession
                            .getSession().getLocale()));
            discardAction.setAction(discardRVT);
            discardAction.setAllowed(true);
            actionsList.add(discardAction);

        }// end if - (!i_activity.getStep().getAutomaticCompleteInformational())
        return ((NavigationUserAction[]) actionsList
                .toArray(new NavigationUserAction[actionsList.size()]));
    }/*
     * end mapBusObjToNavigationActionsInfo
     */

    /**
     * Utility function to get the next available task for negotiation according to list of object
     * ids. Retries until the process time out elapses, waiting on the order's ready tasks monitor
     * between iterations.
     *
     * @return ProcessTaskUI
     * @param 'i_objectIds'
     *            list of object ids to get next step for
     * @throws InvalidUsageException
     */
    protected ProcessTaskUI getNextAvailableTaskWithRetry(List i_objectIds,
            String i_actionType, NegotiationContext i_context, OmOrder omOrder)
            throws InvalidUsageException {

        // get next available assignment of user
        ErrorCode errorCode = null;
        BooleanHolder isAvailableH = new BooleanHolder();
        BooleanHolder continueSearchH = new BooleanHolder(true);
        ListSetHolder nextAssignmentsH = new ListSetHolder();
        // One pass per sleep interval that fits in the process timeout, plus one. For example, a
        // 30000 timeout with a 5000 sleep gives 7 queries with at most 6 waits between them.
        // Integer division drops any remainder, and the sleep time must be non-zero or this
        // division throws.
        int len = (TaskManager.getProcessTimeOut() / TaskManager
                .getIterationSleepTime()) + 1;
        int lastIteration = len - 1;
        IlMessage msg = null;
        Object lockOnAssignments;

        for (int i = 0; i < len; i++) {

            // --> retrieve NextAvailableTasks
            errorCode = TaskManagerUI.getAvailableTasksForUser(null,
                    NegotiationModeTP.W, i_objectIds, i_context, i_actionType,
                    nextAssignmentsH, isAvailableH, continueSearchH);

            // Any non-success code aborts at once with message 3095. Failures are never retried;
            // only an empty result is.
            if (errorCode != ErrorCode.successCN) {
                msg = new IlMessage(3095);
                throw new InvalidUsageException(msg.getMsgText());
            }

            if (!nextAssignmentsH.value.isEmpty()) {
                break;
            }
            // When the task manager says to stop searching, one more query is made and then the
            // loop ends. The error code of that extra query is not checked, and its result is what
            // gets returned below.
            if (continueSearchH.value == false) {
                // do further query and return
                TaskManagerUI.getAvailableTasksForUser(null, NegotiationModeTP.W,
                        i_objectIds, i_context, i_actionType, nextAssignmentsH,
                        isAvailableH, continueSearchH);
                break;
            }
            // There is no wait after the last query, since nothing would follow it. When omOrder
            // is null there is never a wait, so all passes run back to back without pausing.
            if ((i < lastIteration) && (omOrder != null)) {

                lockOnAssignments = omOrder.getReadyTasksMonitor();
                // wait() needs the monitor held. It returns after the sleep time, or earlier if
                // another thread notifies on the same order's ready tasks monitor, which makes the
                // next query run sooner.
                synchronized (lockOnAssignments) {
                    try {
                        lockOnAssignments.wait(TaskManager.getIterationSleepTime());
                    }catch (Exception e) {
                        msg = new IlMessage(3009, e, true);
                        throw new InvalidUsageException(msg.getMsgText());
                    }
                }
            }
        } /* end - for */

        if (!nextAssignmentsH.value.isEmpty()) {
            // Only the first available task is used; any others found are ignored.
            return (ProcessTaskUI) nextAssignmentsH.value.get(0);
        } else {
            return null;
        }
    }/*
     * end getNextAvailableTaskWithRetry
     */

    /**
     * override superclass method to perform mask by screen
     */
    @Override
    protected void executePredefinedMask() throws CihBaseException {
        if (m_navigationResultInfo == null) {
            return;
        }
        if (m_navigationResultInfo.getStepMetaData() == null) {
            return;
        }

        // Retrieve the step's logical name
        String logicalName = null;
        LogicalNameRVT logicalNameRvt = m_navigationResultInfo.getStepMetaData()
                .getScreenLogicalName();
        if (logicalNameRvt != null) {
            logicalName = logicalNameRvt.getValueAsString();
        }
        // A null or empty logical name means there is no screen-based mask to apply.
        if (logicalName == null || logicalName.equals("")) {
            return;
        }

        // Retrieve the context
        String salesChannel = null;
        SalesChannelRVT salesChannelRvt = getContext().getSalesChannel();
        if (salesChannelRvt != null) {
            salesChannel = salesChannelRvt.getValueAsString();
        }

        // Retrieve the step instances
        StepInstance[] stepInstances = m_navigationResultInfo.getStepInstances();
        if (stepInstances == null) {
            return;
        }

        // Create mask criteria according to step's logical name, send call for
        // the mask
        MaskCriteria maskCriteria = MaskingServices.getInstance()
                .createMaskCriteriaByScreenLogicalName(logicalName);
        // The mask is applied only when criteria exist for the screen. It is applied to every step
        // instance, and the sales channel may be null.
        if (maskCriteria != null) {
            for (int i = 0; i < stepInstances.length; i++) {
                MaskingServices.getInstance().executePredefinedMask(
                        stepInstances[i].getStepDataObject(), salesChannel,
                        maskCriteria);
            }
        }
    } /* end executePredefinedMask */

    /**
     * Utility function to try to get the current assignment for list of object ids or try to get
     * assignment for all 'negotiation unit' in order that was not revoked.
     *
     * @return m_nextAssignment = not null, if the process can to take the next assignment. null,
     *         otherwice.
     * @throws CihBaseException
     */
    protected ProcessTaskUI tryToGetNextAssignment(NavigationContext i_navigationContext,OmOrder omOrder) throws CihBaseException {

        String performerId = IlSession.getSession().getUserId();
        ListHolder responseH = new ListHolder();
        ListHolder ilMessagesH = new ListHolder();
        String negUnitId = null;

        // When retry on submitted orders is disabled, a submitted order is queried
        // for its next task once, without retries.
        if (!getRetryOnSubmittedOrderInd() &&
                omOrder != null &&
                omOrder.getorderStatus() == OrderStatusTP.SB &&
                i_navigationContext.getProcessGroupID() != null){

            List orderList = new ArrayList();
            orderList.add(i_navigationContext.getProcessGroupID());
            m_nextAssignment = getNextAvailableTaskNoRetry(orderList, null, NegotiationContext.processGroupCN);
        }
        else
            if (i_navigationContext.getProcessIDs() != null) {
                m_nextAssignment = getNextAvailableTaskWithRetry(i_navigationContext.getProcessIDs(),
                        i_navigationContext.getActionType(), NegotiationContext.processCN, omOrder);
                //No available assignment in the selected list of user work (OU/OA).
                //try to get the next task by Process Group level (i.e. Order).
                if (m_nextAssignment == null && i_navigationContext.getActionType() != null
                        && i_navigationContext.getProcessGroupID() != null) {

                    List orderList = new ArrayList();
                    orderList.add(i_navigationContext.getProcessGroupID());

                    List processObjects = TaskManagerUI.getAllActiveProcessObjects(
                            orderList, NegotiationContext.processGroupCN);

                    // Retrying with waits only makes sense while some process of the order is
                    // still active. With none active, a single query avoids blocking for the whole
                    // process timeout.
                    if (processObjects != null && !processObjects.isEmpty()) {
                        //try with retry only in the case that there are active processes in the order
                        m_nextAssignment = getNextAvailableTaskWithRetry(orderList, null,
                                NegotiationContext.processGroupCN, omOrder);
                    } else {
                        m_nextAssignment = getNextAvailableTaskNoRetry(orderList, null, NegotiationContext.processGroupCN);
                    }
                }
            }
            else {
                // No available assignment in the selected list of user work
                // (OE)
                List orderList = new ArrayList();
                orderList.add(i_navigationContext.getProcessGroupID());
                m_nextAssignment = getNextAvailableTaskWithRetry(orderList,
                        null, NegotiationContext.processGroupCN, omOrder);
            } /* end - if (i_navigationContext.getProcessIDs() != null) */

        //No more Assignments for user
        if (m_nextAssignment == null) {
            //Get No Available Assignment reason message.
            if (i_navigationContext.getActionType() != null
                    && i_navigationContext.getProcessGroupID() == null) {
                Iterator it = i_navigationContext.getProcessIDs().iterator();
                while (it.hasNext()) {

                    negUnitId = (String) it.next();

                    m_errorCode = NegotiationStatusQuery.getNegotiationStatus(performerId, negUnitId, responseH,
                            ilMessagesH);
                }

            } else {

                // The process group id is derived from the first process id when none was given.
                negUnitId = getProcessGroupIDForNavigation(i_navigationContext);

                m_errorCode = NegotiationStatusQuery.getNegotiationStatus(performerId, negUnitId, responseH,
                        ilMessagesH);
            }

            // The reason messages are whatever the status query left in the holder; they are read
            // later by callers handling the no-assignment case.
            noAvailAssignmentReasonMsgs = ilMessagesH.value;

            //In case that we didn't succeeded to find a task for the list of OU/OA objects selected by the user,
            //but there is still task for the order (although none of user's objects),
            //we should find a task for something in the order.
            if (!noAvailAssignmentReasonMsgs.isEmpty() && i_navigationContext.getProcessGroupID() != null) {
                Iterator it = noAvailAssignmentReasonMsgs.iterator();

                while (it.hasNext()) {
                    IlMessage msg = (IlMessage) it.next();
                    if (msg.getMsgId() == 96
                            || msg.getMsgId() == 97) {
                        List orderList = new ArrayList();
                        orderList.add(i_navigationContext.getProcessGroupID());
                        m_nextAssignment = getNextAvailableTaskNoRetry(orderList, null,
                                NegotiationContext.processGroupCN);
                        // Reason messages are cleared as soon as the fallback query runs, even if
                        // it also finds nothing, so callers must accept null here.
                        noAvailAssignmentReasonMsgs = null;
                        break;
                    }
                } /* end - while */
            }
        }/* end - if (m_nextAssignment == null) */
        return m_nextAssignment;
    }/* end - tryToGetNextAssignment */

    /**
     * Returns the process group (order unit) id of the navigation context, resolved from the
     * first process id when no process group id was given.
     *
     * @param navigationContext
     * @return the negotiation unit id
     */
    protected String getProcessGroupIDForNavigation(NavigationContext navigationContext) {
        String negUnitId = null;
        ListSet orderActions;

        negUnitId = navigationContext.getProcessGroupID();
        //If processGroupId wasn't sent from business process, get by ProcessIds.
        if (negUnitId == null && navigationContext.getProcessIDs() != null) {
            // The first process id that names an order action is used; ids that name none are
            // skipped, and none of them gives null.
            for (Object processID : navigationContext.getProcessIDs()) {
                orderActions = OmOrderUnit.getOrderActionByOUId((String) processID);
                if (!orderActions.isEmpty() && orderActions.get(0) != null) {
                    negUnitId = ((OmOrderAction) orderActions.get(0)).getorder()
                            .getorderUnitId();
                    break;
                }
            }
        }
        return negUnitId;
    }

    /**
     * Utility function to get the next available task for negotiation according to list of object
     * ids. performs one loop only
     *
     * @return ProcessTaskUI
     * @param 'i_objectIds'
     *            list of object ids to get next step for
     * @throws InvalidUsageException
     */
    protected ProcessTaskUI getNextAvailableTaskNoRetry(List i_objectIds,
            String i_actionType, NegotiationContext i_context)
            throws InvalidUsageException {
        // get next available assignment of user
        ErrorCode errorCode = null;
        BooleanHolder isAvailableH = new BooleanHolder();
        BooleanHolder continueSearchH = new BooleanHolder(true);
        ListSetHolder nextAssignmentsH = new ListSetHolder();
        IlMessage msg;
        errorCode = TaskManagerUI.getAvailableTasksForUser(null, NegotiationModeTP.W,
                i_objectIds, i_context, i_actionType, nextAssignmentsH, isAvailableH,
                continueSearchH);

        if (errorCode != ErrorCode.successCN) {
            msg = new IlMessage(3095);
            throw new InvalidUsageException(msg.getMsgText());
        }

        // Same stop rule as the retrying variant: one extra query, with its error code unchecked.
        if (continueSearchH.value == false) {
            TaskManagerUI.getAvailableTasksForUser(null, NegotiationModeTP.W,
                    i_objectIds, i_context, i_actionType, nextAssignmentsH,
                    isAvailableH, continueSearchH);
        }

        if (!nextAssignmentsH.value.isEmpty()) {
            return (ProcessTaskUI) nextAssignmentsH.value.get(0);
        } else {
            return null;
        }
    }/*
     * end getNextAvailableTaskNoRetry
     */

    /**
     * handle service and messages output in case that there are no available tasks
     */
    protected ErrorCode HandleNoAvailableAssignment() throws CihBaseException {
        String salesChannelCode = IlSession.getSession().getsalesChannel();

        // Whether a missing task fails the service depends on the session's sales channel.
        if (SalesChannelBehaviorRef.isSupportNoAvailableAssignment(salesChannelCode)) {
            //do not fail the service if failed to get task
            List messages = IlSession.getSession().getMESSAGE_STACKVal()
                    .getMessages();

            IlMessage exceptionMessage = getCihErrorHandler().getExceptionMessage(
                    messages);

            if (exceptionMessage != null) {
                //keep only the exception message on the message stack
                IlSession.getSession().getMESSAGE_STACKVal().clear();
                IlSession.getSession().getMESSAGE_STACKVal().push(exceptionMessage);
            }
            //skip exception handling of these messages
            setPerformExceptionHandling(false);

            // With no task available, the service ends as informational instead of failing.
            return ErrorCode.informationalCN;
        } else {
            return ErrorCode.errorCN;
        }
    }/*
     * end HandleNoAvailableAssignment
     */

    @Override
    protected void handleMessages(ErrorCode errCode) throws CihBaseException {
        super.handleMessages(errCode);
        // Validation feedback, when present, replaces whatever messages the superclass set on the
        // result info. The result info is created first if needed.
        if (getValidationFeedback() != null) {
            if (m_navigationResultInfo == null) {
                m_navigationResultInfo = new NavigationResultInfo();
            }
            m_navigationResultInfo.setMessages(getValidationFeedback());
        } /* end - if (getValidationFeedback() != null) */
    }/* end - handleMessages */

    /**
     * Utility function for getSubmitCancelInd and getSubmitOrderInd
     *
     * @param i_activity
     * @return null if the activity is not synchronized, otherwise whether all synchronized steps
     *         allow submit
     */
    private Boolean checkLastStepInSyncAct(AbstractActivity i_activity) {
        // Three states: null means the activity is not synchronized, TRUE means every synchronized
        // step allows submit, and FALSE means at least one does not.
        Boolean isLastStepForAllSync = null;
        boolean allSubmitAllowed = true;

        //not a synchronization step
        if (!i_activity.isMarkedAsSynchronized())
            return isLastStepForAllSync;

        // For single-instance synchronization, the steps are looked up by step instance id. The
        // current step is skipped, and a step whose task is not found in the activity layer does
        // not block submit.
        if (i_activity instanceof SynchronizableSingleInst) {
            String currStepInstId = i_activity.getStepInstanceId();
            List syncSteps = SynchronizationManager.getInstance()
                    .getSynchronizedSteps(currStepInstId);

            ActivityLayer actLayer = ActivityManager.getInstance().getActivityLayer();
            Iterator it = syncSteps.iterator();
            while (it.hasNext()) {
                SyncStep syncStep = (SyncStep) it.next();
                String stepInstId = syncStep.getId();
                if (!stepInstId.equals(currStepInstId)) {
                    ProcessTask task = actLayer.getTask(stepInstId);
                    if (task != null && !task.getStep().isSubmitAllowed()) {
                        allSubmitAllowed = false;
                        break;
                    }
                }
            }
        } else {
            // Otherwise every synchronized activity's step must allow submit. The first one that
            // doesn't ends the check.
            List syncAct = i_activity.getSynchronizedActivities();
            Iterator it = syncAct.iterator();
            while (it.hasNext()) {
                AbstractActivity activity = (AbstractActivity) it.next();
                if (!activity.getStep().isSubmitAllowed()) {
                    allSubmitAllowed = false;
                    break;
                }
            }
        }
        isLastStepForAllSync = Boolean.valueOf(allSubmitAllowed);
        return isLastStepForAllSync;
    }

    /**
     * @param i_activity
     * @return - true if other OAs on Order are in status NEG or In, false otherwise
     */
    private boolean areDoNowNoOAsInNegStatus(AbstractActivity i_activity) {
        boolean isOtherOAInNeg = false;
        ErrorCode ret;
        ListSetHolder orderActionsH;

        OmOrderAction oa = (OmOrderAction) i_activity.getProcessObject();

        //first find out which order actions are currently in negotiation (according to the current activity)
        Set negOASet = new HashSet();
        // The current order action and those synchronized with it are negotiating together, so
        // they never count as "other" order actions below.
        negOASet.add(oa.getId());
        if (i_activity.isMarkedAsSynchronized()) {
            List syncPOs = i_activity.getSynchronizedProcessObjects();
            Iterator it = syncPOs.iterator();
            while (it.hasNext()) {
                OmOrderAction syncOA = (OmOrderAction) it.next();
                negOASet.add(syncOA.getId());
            }
        }
        //now find out which other order actions of the order are in negotiation/in
        List allOAs = Collections.EMPTY_LIST;

        orderActionsH = new ListSetHolder();
        ret = oa.getorder().getAllChildren(orderActionsH, true);
        if (ret == ErrorCode.successCN) {
            allOAs = orderActionsH.value;
        }
        Iterator it = allOAs.iterator();
        while (it.hasNext()) {
            OmOrderAction currOA = (OmOrderAction) it.next();
            // Only order actions in IN or NE status count.
            if (currOA.getStatus() != OrderActionStatusTP.FI
                    && (currOA.getStatus() == OrderActionStatusTP.IN
                    || currOA.getStatus() == OrderActionStatusTP.NE)) {
                if (!negOASet.contains(currOA.getId())) {
                    isOtherOAInNeg = true;
                    break;
                }
            }
        }
        return isOtherOAInNeg;
    }

    /**
     * @param i_activity
     * @return true if the activity's cancel order actions can be submitted
     */
    private boolean getSubmitCancelInd(AbstractActivity i_activity) {
        boolean isSubmitCancel = false;
        OmOrderAction oa = (OmOrderAction) i_activity.getProcessObject();
        // Only cancel order actions (parent relation CA) can produce a submit-cancel. If any
        // synchronized order action is not a cancel, this stays false.
        if (oa.getParentRelationVal() == OrderActionParentRelationTP.CA) {
            if (i_activity.isMarkedAsSynchronized()) {
                boolean isAllOACancel = true;
                List syncPOs = i_activity.getSynchronizedProcessObjects();

                Iterator it = syncPOs.iterator();
                while (it.hasNext()) {
                    OmOrderAction syncOA = (OmOrderAction) it.next();
                    if (syncOA.getParentRelationVal() != OrderActionParentRelationTP.CA) {
                        isAllOACancel = false;
                        break;
                    }
                }
                if (isAllOACancel == true) {
                    Boolean isLastStepForAllSync = checkLastStepInSyncAct(i_activity);
                    // The null check must come first, because the Boolean is unboxed for the
                    // comparison.
                    if (isLastStepForAllSync != null && isLastStepForAllSync == true) {
                        isSubmitCancel = true;
                    }
                }
            } else
                if (i_activity.getStep().isSubmitAllowed()) {
                    isSubmitCancel = true;
                }
        }
        return isSubmitCancel;
    }

    /**
     * @param i_activity
     * @return true if submitting this activity submits the order
     */
    protected boolean getSubmitOrderInd(AbstractActivity i_activity) {
        boolean isSubmitOrder = false;
        if (i_activity.getStep().isSubmitAllowed()) {
            if (i_activity.isMarkedAsSynchronized()) {
                Boolean isLastStepForAllSync = checkLastStepInSyncAct(i_activity);
                // we should check we are the last to submit from the activities
                // managed by this task
                boolean isOtherOAInNeg = areDoNowNoOAsInNegStatus(i_activity);

                // Submitting the order needs two things: every synchronized step allows submit,
                // and no other order action of the order is still in IN or NE status.
                if (isLastStepForAllSync != null && isLastStepForAllSync
                        && !isOtherOAInNeg)
                    isSubmitOrder = true;
                else
                    isSubmitOrder = false;
            } else {
                // An unsynchronized activity submits the order only when no other order action is
                // still in negotiation.
                boolean isOtherOAInNeg = areDoNowNoOAsInNegStatus(i_activity);
                if (isOtherOAInNeg) {
                    isSubmitOrder = false;
                } else {
                    isSubmitOrder = true;
                }
            }
        }
        return isSubmitOrder;
    }

    /**
     * Gets the next available task without retry, by process ids when an action type is given,
     * otherwise by process group.
     *
     * @param i_navigationContext
     * @return the next assignment, or null
     * @throws InvalidUsageException
     */
    protected ProcessTaskUI doGetNextAvailableTaskNoRetry(
            NavigationContext i_navigationContext) throws InvalidUsageException {
        String processGroupID = null;
        // An action type selects a query by process ids. Without one, the query is by process
        // group, resolved by getProcessGroupIDForNavigation.
        if (i_navigationContext.getActionType() != null) {

            m_nextAssignment = getNextAvailableTaskNoRetry(i_navigationContext
                    .getProcessIDs(), i_navigationContext.getActionType(),
                    NegotiationContext.processCN);

        } else {
            List OrderList = new ArrayList();

            processGroupID = getProcessGroupIDForNavigation(i_navigationContext);

            OrderList.add(processGroupID);
            m_nextAssignment = getNextAvailableTaskNoRetry(OrderList, null,
                    NegotiationContext.processGroupCN);
        }
        return m_nextAssignment;
    }

    /**
     * Maps business object to ahi StepMeta data, In nothing to show
     */
    protected StepMetaData mapNoStepToStepMetaData() {
        StepMetaData stepMetaData = new StepMetaData();
        // Handle synchronization mode attribute
        String syncModeStr = null;
        syncModeStr = SyncModeTP.SA.getCode();
        stepMetaData.setSynchronizationMode(syncModeStr);
        return stepMetaData;
    }/*
     * end mapNoStepToStepMetaData
     */

    /**
     * Maps business object to ahi Process Group Instance. In this case, contains order information
     */
    protected ProcessGroupInstance mapNoStepToProcessGroupInstance(String i_orderID) {
        ProcessGroupInstance processGroupInstance;
        OmOrderHolder h;
        OmOrder order;

        //Retrieve Order by the current orderUnit Id
        order = null;
        h = new OmOrderHolder();
        // A missing order leaves the holder value null, and the method then returns null instead
        // of an instance.
        OmOrder.getOrderByUnitId(i_orderID, false, h);
        order = h.value;
        OrderHeader orderHeader = new OrderHeader();
        if (order != null) {
            DataMapper.map(IlSession.getSession(), "OmOrder_OrderHeader", order,
                    orderHeader);

            processGroupInstance = new ProcessGroupInstance();
            processGroupInstance.setProcessGroupInstanceID(i_orderID);

            OrderingProcessGroupInstanceDataObject procGroupInst = new OrderingProcessGroupInstanceDataObject();

            procGroupInst.setOrderHeader(orderHeader);

            processGroupInstance.setProcessGroupDataObject(procGroupInst);

            return processGroupInstance;
        }
        return null;
    }/*
     * end mapNoStepToProcessGroupInstance
     */

    /**
     * Maps the order actions of the order to inactive step instances.
     *
     * @param i_orderID
     * @return list of StepInstance
     */
    private List retrieveStepInstOfInactOA(String i_orderID) {
        List stepInstList = new ArrayList();
        List orderActionsList = retrieveOAsByOrderId(i_orderID);

        Iterator it = orderActionsList.iterator();
        while (it.hasNext()) {
            OmOrderAction currOrderAction = (OmOrderAction) it.next();
            StepInstance stepInstanceNonActive = new StepInstance();
            DataMapper.map(IlSession.getSession(), "OmOrderAction_StepInstance",
                    currOrderAction, stepInstanceNonActive);
            // Every order action is reported as an inactive step instance, because no step is
            // shown in this case.
            stepInstanceNonActive.setActive(false);
            stepInstList.add(stepInstanceNonActive);
        }
        return stepInstList;
    }

    /**
     * Maps business object to ahi step instances - In this case, only the orderAction_stepInstance,
     * that has the orderAction status.
     */
    protected StepInstance[] mapNoStepToStepInstances(String i_orderID) {
        List stepInstanceList = new ArrayList();

        // Generate inactive step instances for the order actions of the order
        stepInstanceList.addAll(retrieveStepInstOfInactOA(i_orderID));

        //convert to array of StepInstances
        return ((StepInstance[]) stepInstanceList.toArray(new StepInstance[stepInstanceList
                .size()]));
    }/*
     * end mapNoStepToStepInstances
     */

    /**
     * Maps business object to navigation result info - no step data
     */
    public void mapNoStepToNavigationResultInfo(String i_orderID) {

        NavigationResultInfo navInfo = getNavigationResultInfo();
        if (navInfo == null) {
            navInfo = new NavigationResultInfo();
            setNavigationResultInfo(navInfo);
        }
        //Setting the step meta data
        navInfo.setStepMetaData(mapNoStepToStepMetaData());

        //Setting the Shared Step Instances Data
        SharedStepInstancesData sharedStepInstancesData = new SharedStepInstancesData();
        sharedStepInstancesData.setProcessGroupInstance(mapNoStepToProcessGroupInstance(
                i_orderID));
        navInfo.setSharedStepInstnacesData(sharedStepInstancesData);

        //Set the StepInstances
        navInfo.setStepInstances(mapNoStepToStepInstances(i_orderID));

        // Stages are taken from the first step instance only, and only when at least one order
        // action was mapped.
        if (navInfo.getStepInstances() != null && navInfo.getStepInstances().length > 0) {
            navInfo.setStages(navInfo.getStepInstances()[0].getProcessInstance()
                    .getStages());
        }
    }/*
     * end mapNoStepToNavigationResultInfo
     */

    /**
     * translate the data on the IL session into the navigation result
     */
    @Override
    protected Object outputMapping() throws CihBaseException {
        // Retrieve activity from IL Session
        NegotiableActivity activity = (NegotiableActivity) IlSession.getSession()
                .getActivityVal();

        // Initialization of m_navigationResultInfo in case it's null. This may happen
        // when an Exception is thrown.
        if (getNavigationResultInfo() == null) {
            setNavigationResultInfo(new NavigationResultInfo());
            getNavigationResultInfo().setMessages(getValidationFeedback());
        }
        // Map step context
        MapStepService mapStepService = (MapStepService) Factory
                .CreateAnon(MapStepService.class);
        // The step context service needs this service's context before mapping.
        mapStepService.setContext(getContext());
        getNavigationResultInfo().setStepContext(
                mapStepService.mapBusObjToStepContext(activity));

        // Map step metadata
        getNavigationResultInfo().setStepMetaData(mapBusObjToStepMetaData(activity));

        // Map navigation action info from the bus object
        getNavigationResultInfo().setAvailableNavigationActions(
                mapBusObjToNavigationActionsInfo(activity));
        // determine what is the sync mode according to the synchronization scope
        if (activity.isSingleSynchronizedForGUI()) {
            // This must run after mapBusObjToStepMetaData, because it overwrites the mode set
            // there with SO when the activity is singly synchronized for the GUI.
            getNavigationResultInfo().getStepMetaData().setSynchronizationMode(
                    SyncModeTP.SO.getCode());
        }
        return getNavigationResultInfo();
    }

    protected String getOrderIDFromOrderHeader(NavigationInputBase input) {
        SharedStepInstancesData sharedStepInstancesData = input
                .getSharedStepInstancesData();
        ProcessGroupInstance processGroupInstance = null;
        OrderingProcessGroupInstanceDataObject processGroupInstanceDataObject = null;
        OrderHeader orderHeader = null;
        OrderID orderID = null;

        // A missing link anywhere in the chain from shared data to the order id yields null rather
        // than an exception.
        if (sharedStepInstancesData == null)
            return null;

        processGroupInstance = sharedStepInstancesData.getProcessGroupInstance();
        if (processGroupInstance == null)
            return null;

        processGroupInstanceDataObject =
                (OrderingProcessGroupInstanceDataObject) processGroupInstance
                        .getProcessGroupDataObject();
        if (processGroupInstanceDataObject == null)
            return null;

        orderHeader = processGroupInstanceDataObject.getOrderHeader();
        if (orderHeader == null)
            return null;

        orderID = orderHeader.getOrderID();
        return CihOrderFilter.getOrderIdFromCihOrderID(orderID);
    }

    /**
     * Default with no shared data; subclasses may supply it.
     */
    protected SharedStepInstancesData getSharedStepInstancesData() {
        return null;
    }

    /**
     * Default with no step instances; subclasses may supply them.
     */
    protected StepInstance[] getStepInstances() {
        return null;
    }

    /*
     * a default implementation of convertion between OMS exception to CIH exception for the
     * ordering service
     */
    protected CihBaseException convertOmsBaseException2CihBaseException(
            Map mappingContext, OmsBaseException omsException) {
        return getCihErrorHandler().convertOmsBaseException2CihBaseException(
                omsException);
    }

    protected Map getMappingContext() {
        Map mapContext = new HashMap();
        // The mapping context carries only the locale, under the key "LOCALE".
        mapContext.put("LOCALE", getContext().getLocale());
        return mapContext;
    }

    protected void lockActivityAndStartTransaction(Activity activity)
            throws CihRunTimeException {

        IlMessage msg;
        ActivityLayer activityLayer = ActivityManager.getInstance()
                .getActivityLayer();

        // get all objects to lock
        List locks = activityLayer.getObjectsToLock(activity.getTask());
        // lock objects and start transaction
        if (IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN) {
            // no lock obtained
            msg = new IlMessage(425);
            throw new CihRunTimeException(msg.localize());
        }

        // lock activity
        if (activity.lockBeforeInit()) {
            ErrorCode status = ErrorCode.successCN;

            AbstractActivity absActivity = (AbstractActivity) activity;

            if (absActivity.isMarkedAsSynchronized()) {
                // Process synchronize steps
                if (!(absActivity instanceof SynchronizableSingleInst)) {
                    // Each synchronized activity is locked in turn, and the first failure stops
                    // the loop. Activities already locked in this loop are left as they are by
                    // this method.
                    Iterator it = absActivity.getSynchronizedActivities().iterator();
                    while (it.hasNext()) {
                        Activity act = (Activity) it.next();
                        status = act.lockActivity();
                        if (status != ErrorCode.successCN) {
                            break;
                        }
                    }
                } else {
                    status = activity.lockActivity();
                }
            } else {
                status = activity.lockActivity();
            }
            if (status != ErrorCode.successCN) {
                // The transaction started above is ended with false before reporting the lock
                // conflict, so it does not stay open after the exception.
                IlSession.endTransaction(false);
                // return error to user since the activity (OU/OA) is locked by another
                // user.
                msg = new IlMessage(425);
                throw new CihRunTimeException(msg.localize());
            }
        }
    }

}/* end - UINegotiationServiceBase. */
