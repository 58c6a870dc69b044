package mellano.oms.alcore;

import mellano.bpm.Dependency;
import mellano.bpm.ProcInst;
import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.ProcInstTraversal;
import mellano.bpm.RootContext;
import mellano.bpm.RootSet;
import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.session.SessionManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.async.AsyncMessageSubscription;
import mellano.ofc.async.AsyncResponseManager;
import mellano.ofc.async.exceptions.AsyncMessageHandlingException;
import mellano.ofc.async.lib.SubscribeInput;
import mellano.ofc.foundation.XmlContainer;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.BaseStepInst;
import mellano.ofc.process.ExternalResponse;
import mellano.ofc.process.Milestone;
import mellano.ofc.process.NegotiableHolder;
import mellano.ofc.process.ProcessCreateInfo;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.ProcessStatus;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.ofc.process.SynchronizationManager;
import mellano.ofc.process.SynchronizedProcessObjectGroup;
import mellano.ofc.process.TaskLog;
import mellano.ofc.process.TaskManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHistory;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.AssignmentLog;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.BaseHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.ahi.QuantitySelection;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.hrm.BaseHook;
import mellano.oms.ics.IcsController;
import mellano.oms.ics.Service;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlException;
import mellano.oms.infra.IlExceptionHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionManagerCls;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AllocTypeTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.ocs.CreateOrderAction;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.HandleQuantityGroup;
import mellano.oms.osact.general.HandleAsyncResponseBase;
import mellano.oms.osact.general.RequestDelivery;
import mellano.oms.osact.general.RequestOrderFulfillment;
import mellano.oms.osact.services.CancelAndCreateActivityPOs;
import mellano.oms.oshooks.AlHook;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.AsyncResponse;
import mellano.oms.osmediation.AsyncService;
import mellano.oms.osmediation.HrmHook;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.rootset.AlRootSet;
import mellano.oms.rootset.RootSetBase;
import mellano.oms.rootsetos.RootSetOs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class OmsActivityLayer implements ActivityLayer
{
    private static final Log _log = LogManagerFactory.get().find(OmsActivityLayer.class);

    public OmsActivityLayer() {
    }

    @Override
    public boolean isRestartAllowed(ProcessObject processObject) {
        OmOrderAction orderAction = (OmOrderAction) processObject;
        OmOrderUnitHolder ouH;
        OrderActionStatusTP.OrderActionStatus status = orderAction.getOrderActionStatusVal();

        //if the order action is in 'cancel' or 'done with completion' status, it shouldn't be revised ever.
        if (status == OrderActionStatusTP.CA || status == OrderActionStatusTP.TC ) {
            return false;
        }

        // The parent is checked only when it is itself an order action. A parent that is an order
        // does not block a restart.
        ouH = new OmOrderUnitHolder();
        orderAction.getParentOrderUnit(ouH);

        //if the parent order action is in 'cancel' or 'done with completion' status,
        //it cannot be revised
        if( ouH.value != null && ouH.value instanceof OmOrderAction ) {
            OmOrderAction parentOA = (OmOrderAction) ouH.value;
            status = parentOA.getOrderActionStatusVal();
            if (status == OrderActionStatusTP.CA || status == OrderActionStatusTP.TC)
                return false;
        }

        return true;
    }

    @Override
    public boolean isMacroLockEnabled() {
        return OmOrder.getIsOrderLocking();
    }

    /**
     * In auto mode the order action is locked with the IC controller unconditionally, unlike
     * onBeforeReactivate, which locks only ICS order actions.
     */
    @Override
    public void onBeforeAutoMode(ProcessObject processObject) {
        IcsController.controller.lock((OmOrderAction)processObject);
    }

    @Override
    public Class getSplitQuantityActivity() {
        return HandleQuantityGroup.class;
    }
    /**
     * Called by AL FW before calling ACTIVATE()
     *
     * @param task
     * @return
     */
    @Override
    public ErrorCode onBeforeActivate(ProcessTask task) {
        // Loads the customer of the assignment's order into the GUI profile before activation, and
        // always succeeds.
        Assignment assignment = (Assignment) task;

        UpUserProfile userProfile = (UpUserProfile) IlSession.getSession().getGuiUserProfileVal();
        userProfile.loadCustomer(assignment.getOrderVal().getCustomerIdVal());
        return ErrorCode.successCN;

    }

    @Override
    public ProcessObject getProcessObject(String processObjectId) {
        OmOrderActionHolder orderActionHolder = new OmOrderActionHolder();
        OmOrderAction.getOrderActionByUnitId(processObjectId, false, orderActionHolder);
        return orderActionHolder.value;
    }

    @Override
    public List getTaskAttributes() {
        return Assignment.assignmentAtrs;
    }

    /**
     * Called before running POST condition. can be used to assign value to
     * response specific attributes in task
     * @param response
     * @param task
     * @return
     */
    @Override
    public ErrorCode handleIncomingMessage(ExternalResponse response, ProcessTask task) {
        return AlHook.handleIncomingMessage((Cookie)response, (Assignment)task);
    }

    @Override
    public void handleUnsolicitedGroupMessage(ExternalResponse response) {
        AlHook.handleUnsolicitedGroupMessage((Cookie)response);
    }

    @Override
    public void handleUnsolicitedIDMessage(ExternalResponse response) {
        AlHook.handleUnsolicitedIDMessage((Cookie)response);
    }

    @Override
    public void handleZombiAssignmentMessage(ExternalResponse response, ProcessTask task)
    {
        // Reuses the normal incoming-message handling and discards its result, since this callback
        // returns nothing.
        AlHook.handleIncomingMessage((Cookie)response, (Assignment)task);
    }


    @Override
    public void handleZombiePOMessage(ExternalResponse response, ProcessTask task)
    {
        AlHook.handleZombieOAMessage((Cookie)response, (Assignment)task);
    }

    @Override
    public void handleZombiePOGroupMessage(ExternalResponse response, ProcessTask task, List notActivePOs)
    {
        // Joins the unit ids with commas and no trailing comma. For example, three order actions
        // A1, A2 and A3 give "A1,A2,A3"; an empty list gives "".
        StringBuffer b = new StringBuffer();
        Iterator iter = notActivePOs.iterator();
        while(iter.hasNext()) {
            OmOrderAction oa = (OmOrderAction)iter.next();
            b.append(oa.getOrderUnitIdVal());
            if( iter.hasNext() ) {
                b.append(',');
            }
        }
        String ids = b.toString();

        AlHook.handleZombieOAGroupMessage((Cookie)response, (Assignment)task, ids);
    }

    /**
     * Redo-task zombies are routed to the zombie-assignment handler, not to the incoming-message
     * handler.
     */
    @Override
    public void handleZombiRedoTaskMessage(ExternalResponse response, ProcessTask task)
    {
        AlHook.handleZombiAssignmentMessage((Cookie)response, (Assignment)task);
    }

    @Override
    public void onBeforeReactivate(ProcessObject processObject)
    {
        OmOrderAction orderAction = (OmOrderAction)processObject;
        if (orderAction.isICS())
            IcsController.controller.lock(orderAction);
    }

    @Override
    public Milestone getMilestone(StepInst si) {
        BxMilestoneRsHolder h = new BxMilestoneRsHolder();        
        BxMilestoneRs.getMilestoneByStepInstanceId( si.getId(), h );
        return h.value;
        
    }

    @Override
    public List getObjectsToLock(ProcessObject processObject) {
        OmOrderAction orderAction = (OmOrderAction) processObject;
        OmOrder order = orderAction.getOrderVal(false);
        return Collections.singletonList(order);
    }

    /**
     * A step counts as a milestone exactly when its parent case's root context is a milestone
     * record.
     */
    @Override
    public boolean isMilestone(StepInst si)
    {
        return si.getParentProcInst().getRootContext() instanceof BxMilestoneRs;
    }
    /**
     * Called by AL FW to new ask for selected groups by selection activity override
     * @param inQuantityProcessObjects
     * @return
     */
    @Override
    public ErrorCode onQuantitySplit(List inQuantityProcessObjects, String splitStepName,
                                     List groups, BooleanHolder splitFlagH) {
        // Only the ids are passed to the selection hook.
        List ids = new ArrayList();
        for( Iterator iter = inQuantityProcessObjects.iterator(); iter.hasNext();) {
            ProcessObject obj = (ProcessObject)iter.next();
            ids.add(obj.getId());
        }

        ListSetHolder groupsH = new ListSetHolder();
        // Any non-success from the hook is collapsed to errorCN, and groups is left untouched.
        if( OmHooks.handleSelectionGroups(ids, splitStepName, groupsH, splitFlagH) != ErrorCode.successCN) {
            return ErrorCode.errorCN;
        }
        // Groups are appended to whatever the caller's list already holds.
        groups.addAll(groupsH.value);
        return ErrorCode.successCN;
    }
    /**
     * Called by AL FW to initialize consolidated activity, to be implemented if consolidated activity used
     * @param task - used to find corresponding consolidated activity
     * @return loaded activity
     */
    @Override
    public Activity loadConsolidatedActivity(ProcessTask task) {
        try {
            // Load current activity for execution. Try to load activity based on the task
            Assignment assignment = (Assignment) task;
            String orderActionId = assignment.getOrderActionIdVal();
            String className = task.getStepImplementationFunction();
            // The step implementation function must be a fully qualified class name of a stored
            // activity type.
            Class cls = Class.forName(className);
            List objs = new ArrayList();
            IlQuery.getEntityBySingleAttr(cls, Base._orderActionId, orderActionId
                                          ,objs);
            // Of several stored activities for the same order action, the first returned is used.
            if (objs.isEmpty())
                return null;

            return (Activity) objs.get(0);
        } catch (Exception e) {
            // Any failure, such as an unknown class, pushes message 3009 and returns null, the
            // same result as when nothing is stored.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    /**
     * Return the process object (order action) of the process instance
     * @param processInstance
     * @return
     */
    @Override
    public ProcessObject getProcessObject(ProcInst processInstance) {
        // The case's root context must be a RootSetBase. Its order action is the case's process
        // object.
        RootSetBase rootContext = (RootSetBase) processInstance.getRootContext();
        return rootContext.getOrderActionVal();
    }

    /**
     * This method will be called at the end of the normal/hierarchical service
     * initialization process. It will be used to insert the remarks
     * @param activity The service Activity
     * @return ErrorCode - ErrorCode.SUCCESS - proceed, ErrorCode.ERROR - stop
     * and exit the service
     */
    @Override
    public ErrorCode onAfterNegotiableInit(Activity activity)
    {
        NegotiableActivity ah = (NegotiableActivity) activity;
        // Remarks are set after init; init errors are not handled here.
        ah.setGlobalRemarks();
        return ErrorCode.successCN;
    }

    @Override
    public ErrorCode onAfterServiceInit(Activity activity)
    {
        return ErrorCode.successCN;
    }

    @Override
    public ErrorCode onBeforeNegotiableInit(Activity activity)
    {
        NegotiableActivity ah = (NegotiableActivity) activity;
        ErrorCode ruleStatus = ErrorCode.successCN;
        
        // With synchronized activities, and only when the hook asks for it, each synchronized
        // activity runs its start rules while set as the session's current activity. The worst
        // status is kept, and the original activity is put back into the session afterwards.
        if(ah instanceof SynchronizableSingleInst &&
                OmHooks.doRunRulesForAllSynchronizedActivitiesBeforeNegotiableInit(activity))
        {
            ErrorCode theWorstStatus = ErrorCode.successCN;
            for (Iterator it = ah.getSynchronizedActivities().iterator(); it.hasNext();)
            {
                NegotiableActivity syncActivity = (NegotiableActivity) it.next();
                // Rules read the current activity from the session, so it must point at the
                // activity whose rules are running.
                IlSession.getSession().setActivityVal(syncActivity);
                syncActivity.setLastUpdator();
                syncActivity.setSellingDate();
                ruleStatus = syncActivity.startRules();
                theWorstStatus = SynchronizationManager.getInstance().determineTheWorstCheckStatus(theWorstStatus,
                    ruleStatus);
            }
            ruleStatus = theWorstStatus;
            // Restoring the session's activity is required before returning, because later
            // framework steps act on the session's current activity.
            IlSession.getSession().setActivityVal(activity);
        }
        else
        {
            // Without synchronization, only this activity's own start rules decide the result.
            ah.setSellingDate();
            ah.setLastUpdator();
            ruleStatus = ah.startRules();
        }
        return ruleStatus;
    }

    @Override
    public void onNegotiableInitError(Activity activity)
    {
        return;
    }

    /**
     * Only valid when the activity manager's registered layer is this class or a subclass;
     * otherwise the cast fails.
     */
    public static OmsActivityLayer getInstance() {
        return (OmsActivityLayer) ActivityManager.getInstance().getActivityLayer();
    }

    /**
     * Returns the lockable objects list for processing of a given Task
     * @param task
     * @return List of the objects that should be locked for preparing of the given Task execution
     */
    @Override
    public List getObjectsToLock(ProcessTask task) {
        Assignment assignemnt = (Assignment) task;
        String orderId = assignemnt.getOrderIdVal();
        // Without an order id there is nothing to lock. The returned lists are immutable, so
        // callers must not add to them.
        if (orderId != null) {
            OmOrder order = assignemnt.getOrderVal();
            return Collections.singletonList(order);
        } 
        return Collections.EMPTY_LIST;
    }

    /**
     * Return task by task step instance id. This method uses proprietary OMS query
     * @param stepInstanceId
     * @return
     */
    @Override
    public ProcessTask getTask(String stepInstanceId) {
        AssignmentHolder h = new AssignmentHolder();
        Query.getAssignmentByStepInstanceId(stepInstanceId, h);
        return h.value;
    }

    /**
     * Return task from history by task step instance id.
     * @param stepInstanceId
     * @return
     */
    @Override
    public ProcessTask getTaskFromHistory(String stepInstanceId) {

        AnyObjectHolder assignmentHolder = new AnyObjectHolder();         
        IlQuery.getEntityByKey(AssignmentHistory.class, Utils.strCast(stepInstanceId), assignmentHolder);        
        AssignmentHistory ah = (AssignmentHistory)assignmentHolder.value;
            
        return ah;
    }

    /**
     * OMS specific implementation will instantiate and initialize the service activity Template Design Pattern:
     * OMS context is passed to Activity layer so that Activity implementation will be able to apply correctly
     * Activity implementation will be able to initialize OMS specific data fields
     * @param activity - reference to Activity instance
     * @param context - user provided context for service initialization
     * @return
     */
    @Override
    public ErrorCode onBeforeServiceInit(Activity activity, String[] context) {
        // The context must be exactly [orderActionId, orderId], the order built by
        // instantiateAndInitService. Either entry may be null.
        if (context.length != 2) {
            throw new IllegalArgumentException("context must be: orderActionId, orderId");
        }

        ErrorCode status = ErrorCode.successCN;
        String orderActionId = context[0];
        String orderId = context[1];

        if (orderActionId != null) {
            AnyObjectHolder oaH = new AnyObjectHolder();
            IlQuery.getEntityByKey(OmOrderAction.class, orderActionId, oaH);
            OmOrderAction oa = (OmOrderAction) oaH.value;
            // An unknown order action id is not an error. The passed order id is then kept and no
            // process object is set.
            if (oa != null) {
                // When the order action is found, its own order overrides the order id given in
                // the context.
                orderId = oa.getOrderVal(false).getOrderUnitIdVal();
                activity.setProcessObject(oa);
            }
        }

        // Get/set OMS specific defaults
        // first logical assignment of values at start of any activity
        Base base = (Base) activity;
        base.setOrderActionIdVal(orderActionId);
        base.setOrderIdVal(orderId);
        return status;
    }
    /**
     * Cancels the activity's order if it was left without order actions
     */
    @Override
    public void onServiceInitError(Activity activity)
    {
        String newOrderId = ((Base)activity).getOrderIdVal();

        OmOrderUnitHolder h = new OmOrderUnitHolder();
        OmOrderUnit.getOrderUnitByUnitId(newOrderId, false, h);
        // Only an order with no child order actions is cancelled. Units that are not orders and
        // failed checks are left alone.
        if (checkIfOrderIsEmpty(h.value)) {
            ApManager.cancellEmptyOrder(h.value);
        }
    }

    @Override
    public void logPerformance(Log log, long startTime, String method, Activity activity) {
         logPerformance(log, startTime, method, activity, null, null);
    }

    @Override
    public void logPerformance(Log log, long startTime, String method, Activity activity, 
				Class measuredClass, Object additionalInfo) {

        StringBuilder sb = new StringBuilder();
 
        long elapsedTime = System.currentTimeMillis()-startTime;
        // Builds the message only when the log accepts this elapsed time. Example output: " |@CM:
        // OmsActivityLayer::init |@O: 10 |@OA: 11 |@AC: <activity class>", where each part after
        // the method name is appended only when its value is known.
        if ( log.canLogPerformance(elapsedTime) ) {
            sb.append(" |@CM: "); 
            if (measuredClass != null) {
                sb.append(measuredClass.getSimpleName() + "::");
            } else {
                sb.append("OmsActivityLayer::");
            }
            sb.append(method);

            if (activity != null) {
                Base b = (Base) activity;
                String orderStr = b.getOrderIdVal();
                String orderActionStr = b.getOrderActionIdVal();
                if (orderStr != null) {
                    sb.append(" |@O: ");
                    sb.append(orderStr);
                }
                if (orderActionStr != null) {
                    sb.append(" |@OA: ");
                    sb.append(orderActionStr);
                }
            }
            if (activity != null) {
                String activityStr = Uti.GetClassNameFromMem(activity);
                if(activityStr != null) {
                   sb.append(" |@AC: ");   
                   sb.append(activityStr);
                }
            }
            // Subclasses append extra detail here; this class adds nothing.
            handleAddtionalPerfInfo(sb, additionalInfo);
            log.performance(elapsedTime, sb.toString());
        }
    }

	protected void handleAddtionalPerfInfo(StringBuilder sb, Object additionalInfo) {
        //override if in need to attach information to performence log  
    }

    /**
     * Check if the order has no child order actions
     * @return
     */
    public boolean checkIfOrderIsEmpty(OmOrderUnit iOrderUnit) {

        try {
            ListSet children = new TypedListSet(OmOrderAction.class);
            // A null unit or one that is not an OmOrder is reported as not empty, so
            // onServiceInitError never cancels it.
            if ( !(iOrderUnit instanceof OmOrder) ) {
                return false;
            }
            ListSetHolder childrenH = new ListSetHolder(children);
            iOrderUnit.getOMORDER_ACTION_CHILDsVal(false, childrenH);
            children = new ProtectableListSet(childrenH.value);
            if (children.isEmpty() || children.size() == 0) {
                return true;
            }
            return false;

        } catch (Exception ex) {
            // On failure the order is reported as not empty, so nothing gets cancelled by mistake.
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public ErrorCode instantiateAndInitService(
        String iServiceName, String iOrderActionId, String iOrderId,
        BooleanHolder ioIsToPromptForm,
        NegotiableActivityHolder oActivityInstance) {

        // Order must match the layout that onBeforeServiceInit reads: order action id first, then
        // order id.
        String[] context = {iOrderActionId, iOrderId};
        NegotiableHolder h = new NegotiableHolder();
        ErrorCode status = ActivityManager.getInstance().instantiateAndInitService(
                iServiceName, context, ioIsToPromptForm, h);
        oActivityInstance.value = (NegotiableActivity) h.value;
        return status;
    }

    /**
     * Creating a Quantity Proceess Object
     * @param quantityProcessObject
     * @param quantityProcessObjects
     * @return
     */
    @Override
    public ProcessObject createQuantityProceeObject(ProcessObject quantityProcessObject, List quantityProcessObjects) {
        OmOrderAction quantityOrderAction = (OmOrderAction) quantityProcessObject;
    	OmOrderUnitHolder parentOrderUnitHolder = new OmOrderUnitHolder();
    	quantityOrderAction.getParentOrderUnit(parentOrderUnitHolder);
    	// Duplicates in the given objects are dropped before the group is created.
    	ListSetHolder inQuantityHolder = new ListSetHolder(new UniqueList(quantityProcessObjects));
    	OmOrderActionHolder quantityOrderActionHolder = new OmOrderActionHolder(quantityOrderAction);
    	OmOrderActionHolder newOrderActionHolder = new OmOrderActionHolder();
        ErrorCode status = CreateOrderAction.createQuantityOAGroup(parentOrderUnitHolder, quantityOrderActionHolder,
    			inQuantityHolder, newOrderActionHolder);
    	    // Any failure creating the quantity group yields null, not an error code.
    	    if (status == ErrorCode.successCN) {
    	    	return (ProcessObject)newOrderActionHolder.value;
    	    } else {
    	    	return null;
    	    }

    }

    @Override
    public String getTaskGridCaption() {
        return "AHAssignmentCaptions";
    }

    @Override
    public ErrorCode createNotification(
        String iOrderAction,
        String iCustomerId,
        String iRoleId,
        String iTeam,
        String iTargetUser,
        String iNotificationCode,
        DescTextTP.DescText iNotificationText,
        DescTextTP.DescText iNotificationName,
        Date iDueDate) {

        // Delegates with a throwaway holder, so the step instance id of the new notification is
        // not returned to the caller.
        StringHolder iStepInstHolder = new StringHolder();
        return createNotification(iOrderAction, iCustomerId, iRoleId, iTeam, iTargetUser,
                           iNotificationCode,iNotificationText,iNotificationName,iDueDate, iStepInstHolder) ;
    }

    @Override
    public ErrorCode createNotification(
        String iOrderAction,
        String iCustomerId,
        String iRoleId,
        String iTeam,
        String iTargetUser,
        String iNotificationCode,
        DescTextTP.DescText iNotificationText,
        DescTextTP.DescText iNotificationName,
        Date iDueDate,
        StringHolder iStepInstHolder) {

        // Every failure after the transaction starts ends it with rollback before returning error.
        // Only the final commit makes the notification persistent.
        boolean transactionStarted = false;
        try {

            Assignment notify = null;
            OmOrderAction orderAction = null;
            ErrorCode stat = null;
            String objName = null;

            stat = IlSession.startTransaction();
            if (stat != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            transactionStarted = true;
            //create
            IlEntityHolder notifyH = new IlEntityHolder(notify);
            stat = Factory.createEntity(
                Assignment.class,
                objName,notifyH);
            notify = (Assignment) notifyH.value;
            // Either a failed factory call or a null entity counts as a creation failure, and
            // message 57 is pushed.
            if (stat != ErrorCode.successCN || notify == null) {
                IlMessage msg = new IlMessage(57, "mellano.oms.ahi.Assignment");
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }

            //set properties
            stat = notify.setNotificationInfo(
                iOrderAction,
                iCustomerId,
                iRoleId,
                iTeam,
                iTargetUser,
                iNotificationCode,
                iNotificationText,
                iNotificationName,
                iDueDate);
            if (stat != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(158);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }
            // The step instance id is filled in before the order action lookup, so it holds a
            // value even when a later step rolls back; callers must check the returned code first.
            iStepInstHolder.value = notify.getStepInstanceIdVal();

            //pass the notification to the order action, if any

            if (iOrderAction != null) {
                // When an order action id is given, it must exist. An unknown id pushes message 81
                // and rolls back the new notification.
                AnyObjectHolder orderActionH = new AnyObjectHolder(orderAction);
                IlQuery.getEntityByKey(
                    OmOrderAction.class,
                    Utils.strCast(iOrderAction),orderActionH);
                orderAction = (OmOrderAction) orderActionH.value;
                if (orderAction == null) {
                    IlMessage msg = new IlMessage(81);
                    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                    stat = IlSession.endTransaction(false);
                    return ErrorCode.errorCN;
                }

                //add to order action
                AssignmentHolder notifyHolder = new AssignmentHolder(notify);
                orderAction.addAssignment(notifyHolder);
                notify = notifyHolder.value;
            }
            // call hook for post-creation stuff
            stat = AlHook.handleCreatedNotification(notify);
            // A hook failure rolls back and is collapsed to errorCN here, whereas the variant with
            // an entity holder returns the hook's own status.
            if (stat != ErrorCode.successCN) {
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }
            //commit

            stat = IlSession.endTransaction(true);
            // A failed commit is reported as an error even though every earlier step succeeded.
            if (stat != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            if (transactionStarted) {
                IlSession.endTransaction(false);
            }
            return ErrorCode.errorCN;
        }
    }
    @Override
    public ErrorCode createNotification(
        String iOrderAction,
        String iCustomerId,
        String iRoleId,
        String iTeam,
        String iTargetUser,
        String iNotificationCode,
        DescTextTP.DescText iNotificationText,
        DescTextTP.DescText iNotificationName,
        Date iDueDate,
        StringHolder iStepInstHolder,
        IlEntityHolder notifyH) {

        // Same flow as the variant with a step-instance holder, but the created entity is also
        // handed back through notifyH, and a hook failure returns the hook's own status.
        boolean transactionStarted = false;
        try {

            Assignment notify = null;
            OmOrderAction orderAction = null;
            ErrorCode stat = null;
            String objName = null;

            stat = IlSession.startTransaction();
            if (stat != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            transactionStarted = true;
            //create
            notifyH.setValue(notify);
            stat = Factory.createEntity(
                Assignment.class,
                objName,notifyH);
            notify = (Assignment) notifyH.value;
            if (stat != ErrorCode.successCN || notify == null) {
                IlMessage msg = new IlMessage(57, "mellano.oms.ahi.Assignment");
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }

            //set properties
            stat = notify.setNotificationInfo(
                iOrderAction,
                iCustomerId,
                iRoleId,
                iTeam,
                iTargetUser,
                iNotificationCode,
                iNotificationText,
                iNotificationName,
                iDueDate);
            if (stat != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(158);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }
            iStepInstHolder.value = notify.getStepInstanceIdVal();

            //pass the notification to the order action, if any

            if (iOrderAction != null) {
                AnyObjectHolder orderActionH = new AnyObjectHolder(orderAction);
                IlQuery.getEntityByKey(
                    OmOrderAction.class,
                    Utils.strCast(iOrderAction),orderActionH);
                orderAction = (OmOrderAction) orderActionH.value;
                if (orderAction == null) {
                    IlMessage msg = new IlMessage(81);
                    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                    IlSession.endTransaction(false);
                    return ErrorCode.errorCN;
                }

                //add to order action
                AssignmentHolder notifyHolder = new AssignmentHolder(notify);
                orderAction.addAssignment(notifyHolder);
                notify = notifyHolder.value;
                // addAssignment may return a different instance through its holder, so the
                // caller's holder is refreshed with it.
                notifyH.setValue(notify);
            }
            // call hook for post-creation stuff
            stat = AlHook.handleCreatedNotification(notify);
            if (stat != ErrorCode.successCN) {

                IlSession.endTransaction(false);
                // Returns the hook's status unchanged, so the caller sees the hook's specific
                // failure code.
                return stat;
            }
            //commit

            stat = IlSession.endTransaction(true);
            if (stat != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            if (transactionStarted) {
                IlSession.endTransaction(false);
            }
            return ErrorCode.errorCN;
        }
    }


    /**
     * Returns the main root set of the case, resolving and caching it through the parent cases
     * @param iCase
     * @return
     */
    @Override
    public AlRootSet getMainRootSet(OmsBpaCase iCase) {

        // Any failure, including a parent that is not an OmsBpaCase, pushes message 3009 with the
        // exception and yields null, so callers must accept a null main root.
        ProcInst parentCase;
        try {
            AlRootSet rootSet = (AlRootSet) iCase.getRootContext();
            parentCase = null;
            if (rootSet == null) {
                return null;
            }

            // The main root set is resolved once per root set and cached on it. Later calls,
            // including those from deeper sub-cases, return the cached value without walking the
            // parents again.
            if (rootSet.getmainRoot() == null) {
                parentCase = iCase.getParentProcInst();
                // Recursion walks up to the top case. Each level on the way caches the same main
                // root. The top case, having no parent, becomes its own main root.
                if (parentCase != null) {
                    rootSet.setmainRoot(getMainRootSet((OmsBpaCase) parentCase));
                } else {
                    rootSet.setmainRoot(rootSet);
                }

            }
            return rootSet.getmainRoot();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Called after entire process of automatic AL-Assignment has been done.
     *
     * @param activity - reference to Activity instance
     * @return ErrorCode - ErrorCode.SUCCESS - normal proceeding, ErrorCode.ERROR - stop and exit the service
     */
    @Override
    public ErrorCode onAfterAutomaticComplete(Activity activity)
    {
        ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus = 
            activity.getTask().getCompletionStatus();
        // Success here sends the external notification with the task's completion status.
        return Notifier.getInstance().externalNotification( (NegotiableActivity) activity, ErrorCode.successCN, completionStatus);
    }

    /**
     * Called by FW when error occurred during automatic completion execution
     * @param activity
     */
    @Override
    public void onAutomaticError(Activity activity)
    {
        // Errors notify with no completion status.
        Notifier.getInstance().externalNotification( (NegotiableActivity) activity, ErrorCode.errorCN, null);        
    }

    /**
     * Called by FW in final part of automatic flow ( after resumption ) to handle success/error
     * @param activity
     * @return
     */
    @Override
    public ErrorCode onAutomaticSemiFinal(Activity activity)
    {
        return ErrorCode.successCN;
    }

    /**
     * Use -  activity is about to be processed by the AL-FW automatic execution logic.
     * decsription- Implementation should return ErrorCode.SUCCESS to proceed with processing
     * ErrorCode.ERROR - stops the service with exceptions
     * Called at the start of the automatic process in the template automatic method.
     * To override this operation for a specific activity, override the automatic method and do not respond
     * @param activity - reference to Activity instance
     * @return ErrorCode - ErrorCode.SUCCESS - proceed normaly, ErrorCode.ERROR - stops service with exceptions
     */
    @Override
    public ErrorCode onBeforeAutomatic(Activity activity)
    {
        NegotiableActivity ah = (NegotiableActivity) activity;

        // The selling date is set before the start rules run, since the rules run right after it.
        ah.setSellingDate();
        return ah.startRules();
    }

    /**
     *
     * Called before executing user logic of automatic AL-Assignment.
     *
     * Implementation should return ErrorCode.SUCCESS/Error to reprent success/error
     *
     * @param activity - reference to Activity instance
     * @return result of running the rules for automatic activity
     */
    @Override
    public ErrorCode onBeforeAutomaticComplete(Activity activity)
    {
        AutomaticActivity ah = (AutomaticActivity) activity;
        return ah.runRulesForAutomatic();
    }

    /**
     * Called when starting a new negotiation session to provide the default team,
     * based on the order action owner's session and privileges.
     * @param processObject The Order action to start the new negotiation session against
     */

    @Override
    public String getDefaultTeamForNegotiation(ProcessObject processObject) {
        // Always asks for the team of the csr role. The owner session may be null when the owner
        // has no session, and it is passed to the hook as is.
        OmOrderAction orderAction = (OmOrderAction) processObject;
        
        List userPrivileges = getPrivileges(orderAction);
        String ownerId = orderAction.getCreatorIdVal(); //owner of the root order
        IlSession ownerSession = IlSession.getUserSession(
            Utils.strCast(ownerId));

        StringHolder teamH = new StringHolder();

        ErrorCode ret = AlHook.getAssignmentTeam(orderAction,
                                                 "csr", ownerSession, userPrivileges,
                                                 teamH);
        if (ret == ErrorCode.successCN) {
            return teamH.value;
        }
        // A failed team lookup is raised as an assertion rather than returning a null team.
        throw new AssertionException("AlHook.getAssignmentTeam() failed");
    }
    /**
     * Evaluates the task for automatic handling by the IC server
     * @param task - the task to evaluate
     * @return ErrorCode of the evaluation
     */
    @Override
    public ErrorCode onAutoMode(ProcessTask task)
    {
        return IcsController.controller.evalTask(task);
    }

    /**
     *   Release all StepInsts that depend on the specified stepInstance's StepInst name.
     *              Available Work Items list will be updated.
     *   @param stepInstance
     */
    @Override
    public void releaseDependentSteps(OmsBpaStepInst stepInstance)
    {
        try {
            List dependentSteps = ((OmsBpaStep) stepInstance.getStep()).getDependentStepsVal();
            if( ! dependentSteps.isEmpty() ) {
                ProcInst rootProcInst = stepInstance.getRootProcInst();
                List stepList = new ArrayList();
                for( Iterator it = dependentSteps.iterator(); it.hasNext(); ) {
                    String qualifiedStepName = (String) it.next();
                    StepInst s = getStepInstanceByStepName(rootProcInst, qualifiedStepName);
                    if( s != null ) {
                        stepList.add(s);
                    }
                }
                if( ! stepList.isEmpty() ) {
                    ProcInstManager mgr = ProcInstManagerFactory.get();
                    mgr.makeStepInstsAvail(stepList, null);
                }
            }
        } catch( Exception e ) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Find a nested StepInst by its qualified name.
     *   @param procInst
     *   @param qualifiedStepName
     *  @return StepInst that belongs to procInst
     */
    @Override
    public OmsBpaStepInst getStepInstanceByStepName(ProcInst procInst, String qualifiedStepName)
    {
        try {
            ProcInstManager processManager = ProcInstManagerFactory.get();
            ProcInstTraversal trav = processManager.createProcInstTraversal(procInst);
            Collection stepInsts = trav.getAllStepInsts();
            Iterator siIterator = stepInsts.iterator();
            while (siIterator.hasNext()) {
                OmsBpaStepInst si = (OmsBpaStepInst)siIterator.next();
                String nameForDep = ((OmsBpaStep)si.getStep()).toStringDep(si);
                if (nameForDep.equals(qualifiedStepName)) {
                    return si;
                }
            }
            return null;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * onPreviousAsyncResponse - this hook must return true only if the next processing of the activity
     * should be stopped. Delegates the previous response handling to AlHook.
     */
    @Override
    public boolean onPreviousAsyncResponse(ExternalResponse response, long requestId, List resArr)
    {
        Boolean val = AlHook.handlePreviousAsyncResponse((Cookie)response, requestId, resArr);
        // A null answer from the hook is treated as false, so processing of the activity
        // continues.
        return ( (val != null)? val.booleanValue() : false  );
    }

    /**
     * Called when a new activity is requested.
     *
     * @param activity - reference to Activity instance
     * @return ErrorCode - ErrorCode.SUCCESS - proceed, ErrorCode.ERROR - stop and exit the service
     */
    @Override
    public ErrorCode onNewActivity(Activity activity)
    {
        Assignment assignment = (Assignment)activity.getTask();
        Base ah = (Base) activity;
        // The attribute update hook runs first, and any non-success stops before the activity is
        // initialised.
        ErrorCode status = OmHooks.handleAttrUpdateDynamically(assignment);
        if (status != ErrorCode.successCN)
            return status;

        OmOrderAction oa = (OmOrderAction) activity.getProcessObject();
        //AP context methods
        // init cancelation details for ap context
        ApContext.setCancelOrderActionDetails(oa);
        // get/set OMS specific defaults
        ah.initNewAhi(assignment);

        OmsBpaStep step = (OmsBpaStep) assignment.getStepVal();
        // Step-specific parsing runs only when the assignment has a step. Without one the activity
        // is ready as initialised.
        if (step != null) {
            if( ah.parseGenericStepAttrs(step) != ErrorCode.successCN ) {
                return ErrorCode.errorCN;
            }
            return AlHook.parseStepAdditionalText(step, assignment);
        }

        return ErrorCode.successCN;
    }

    /**
     * Called when a new virtual (ViBWI) activity is requested by the order planner for an order action that is
     * waiting for manual intervention.<br>
     * The default implementation updates the activity's order/order action reference with the provided order/order
     * action.<br><br>
     *
     * if ( return != ErrorCode.SUCCESS ) activity instance creation will be aborted
     * @param activity
     * @return
     */
    @Override
    public ErrorCode onNewFictitiousActivity(Activity activity, ProcessObject processObject,
                                             ProcessObjectGroup processObjectGroup)
    {
        // Both the order action and the order are optional; each reference is set only when given.
        Base ah = (Base) activity;
        OmOrderAction orderAction = (OmOrderAction) processObject;
        OmOrder order = (OmOrder) processObjectGroup;

	    if (orderAction != null) {
            ah.setorderActionId(orderAction.getOrderUnitIdVal());
            ah.setorderActionRef(orderAction);
            ah.setproductRef(orderAction.getAPITEM_RELVal());
	    }
	    if (order != null) {
            ah.setorderId(order.getOrderUnitIdVal());
	    }
        return ErrorCode.successCN;
    }

    /**
     * Called after activity execution finished; releases the steps depending on the finished step
     * @param activity
     */
    @Override
    public ErrorCode onAfterFinish(Activity activity, BaseStepInst stepInstance)
    {
        releaseDependentSteps((OmsBpaStepInst) stepInstance);
        return ErrorCode.successCN;
    }

    @Override
    public ErrorCode onBeforeNegotiableComplete(Activity activity)
    {

        NegotiableActivity ah = (NegotiableActivity) activity;
        OmOrderAction orderAction = ah.getorderActionRef();
        IlSession session = IlSession.getSession();
        String appRefId = ((OmsSessionData)session.getSessionData()).getApplicationReferenceIdVal();

        // The application reference is copied only when both the order action and a session
        // reference id exist. The name is copied along with it, even if it is null.
        if (orderAction != null && appRefId != null)
        {
            orderAction.setApplicationReferenceIdVal( appRefId );
            orderAction.setApplicationReferenceNameVal( ((OmsSessionData)session.getSessionData()).getApplicationReferenceNameVal() );

        }

        return ErrorCode.successCN;
    }

    @Override
    public ErrorCode onActivityCompletion(Activity activity, ActivityCompletionStatusTP.ActivityCompletionStatus activityCompletionStatus)
    {
        StepInst stepInstance = activity.getStepInstance(true);
        if (stepInstance != null) {
            ProcInst proc = stepInstance.getParentProcInst();
            AlRootSet rootSet = (AlRootSet)proc.getRootContext();
            AlRootSet mainRootSet = this.getMainRootSet((OmsBpaCase) proc);
            // The status is written to the step's own root set and then to the main root set. A
            // failure on the first stops before the main root set is updated.
            ErrorCode ret = rootSet.setLastActivityCompletionStatusVal(activityCompletionStatus);
            if (ret != ErrorCode.successCN)
                return ErrorCode.errorCN;
            return mainRootSet.setLastActivityCompletionStatusVal(activityCompletionStatus);
        }
        return ErrorCode.successCN;
    }

    /**
     * Returns the lockable objects list for processing of a given activity
     * @param activity
     * @return List of objects that should be locked for processing of a given activity
     */
    @Override
    public List getObjectsToLock(Activity activity) {
        // A task, when present, decides the locks. Otherwise the order is looked up by the
        // activity's own order id.
        ProcessTask task = activity.getTask();
        if (task != null)
            return getObjectsToLock(task);

        Base base = (Base) activity;
        String orderId = base.getOrderIdVal();
        if (orderId != null) {
            AnyObjectHolder orderH = new AnyObjectHolder();
            IlQuery.getEntityByKey(OmOrder.class, orderId, orderH);
            OmOrder order = (OmOrder) orderH.value;
            if (order != null) {
                return Collections.singletonList(order);
            }
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Lock required order actions
     * @param activity - current activity
     * @return error code
     */
    @Override
    public ErrorCode lockActivity(Activity activity) {
        try {
            NegotiableActivity ah = (NegotiableActivity)activity;
            ListSet setOA = ah.getOrderActionsToLock();
            ErrorCode result = ErrorCode.successCN;
            // An empty set succeeds without locking anything.
            if (setOA.isEmpty() ) {
                return ErrorCode.successCN;
            }
             IlSession.getSession();
            result = OmOrderAction.lockOrderActions(setOA);
            // Only errorCN triggers one forced unlock followed by a single retry. Any other
            // non-success result from the first attempt is returned as is.
            if (result == ErrorCode.errorCN) {
                IlSessionManagerCls mgr = (IlSessionManagerCls) (Object) SessionManagerFactory.get();
                if (mgr.checkAndForceUnlockObjects(setOA) == ErrorCode.successCN)
                    result = OmOrderAction.lockOrderActions(setOA);
            }
            return result;

         }
         catch (Exception e) {
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
             return ErrorCode.errorCN;
        }
    }

    @Override
    public void onStartTransactionError(Activity activity)
    {
        Base base = (Base) activity;
        String orderId = base.getOrderIdVal();
        if (orderId == null)
            return;
        OmOrderHolder h = new OmOrderHolder();
        OmOrder.getOrderByUnitId(orderId, false, h);
        if (h.value == null)
            return;
        OmOrder order = h.value;
        IlMessage msg = getLockingMessage(order);
        IlSession.getSession().getMessageStack().push(msg);
    }

    /**
     * Builds the message shown when the order is locked, with the lock owners if configured
     * @param order
     * @return message to display to user in case of lock
     */
    private IlMessage getLockingMessage(OmOrder order) {
        // The message names the order by its reference number. The lock owners are included only
        // when the initializer allows user names to be displayed.
        String orderID = order.getReferenceNumberVal();
        IlMessage msg;
        if (Ilinitializer.getDisplayLockUserName()) {
            String owner = HrmHook.getCurrentLockOwners(order);
            msg = new IlMessage(1000666, orderID, owner);
        } else {
            msg = new IlMessage(3066, orderID);
        }
        return msg;
    }

    /**
     * This hook is called upon IlException within commit operation
     *
     * @param exception of type IlException
     * @param activity to perform the process on
     * @param msgName name given to message added to Message Stack table
     * @param msgTextHolder holder for message to returned, if indicated
     * @return errorcode indicates success and error
     */
    @Override
    public ErrorCode customizeNegotiableException(IlException exception, Activity activity, String msgName,
                                                  StringHolder msgTextHolder) {
        return AlHook.customizeNegotiableException(new IlExceptionHolder(exception),new BaseHolder((Base) activity),
                                                   msgTextHolder, msgName);
    }

    /**
     * Send external notification of async service completion
     * @param activity
     * @param stat
     * @param completionStatus
     */
    @Override
    public void onAfterCommit(Activity activity, ErrorCode stat, ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus)
    {
        IlSession session = IlSession.getSession();
        // ICS sessions never send the external notification from here.
        if( session.isIcsSession() )
            return;
        
        // Notifies on success only when a completion status is known, and always on error or
        // fatal. Any other status, such as informational, sends nothing.
        if ( ( 
            ( stat == ErrorCode.successCN && completionStatus != null    ) ||  
             stat == ErrorCode.errorCN || stat == ErrorCode.fatalCN 
            )
             )   
            Notifier.getInstance().externalNotification( (NegotiableActivity) activity, stat, completionStatus);
    }

    /**
     * Called after before check business rules are run
     * activity - reference to Activity instance
     *
     * checkStatus : checkStatus. May be ErrorCode.SUCCESS or ErrorCode.ERROR, depending on result of running checkRules in the AbstractActivity's checkRules method.
     * success - continuing with normal user logic.
     * default - override operation is called and navigation stopped

     * @param activity
     * @param checkStatus
     * @return
     */
    @Override    
    public ErrorCode onAfterCheck(Activity activity, ErrorCode checkStatus) {
        NegotiableActivity ah = (NegotiableActivity) activity;
        // Rules run only after a successful or informational check. Any other check status is
        // returned unchanged without running rules.
        if ((checkStatus == ErrorCode.successCN) || (checkStatus == ErrorCode.informationalCN)) {
            ErrorCode ruleStatus = ErrorCode.successCN;
            if (ah instanceof SynchronizableSingleInst
                    && OmHooks.doRunRulesForAllSynchronizedActivitiesAfterCheck(activity)) {
                ErrorCode theWorstStatus = ErrorCode.successCN;
                for (Iterator it = ah.getSynchronizedActivities().iterator();
                        it.hasNext();) {
                    NegotiableActivity syncActivity = (NegotiableActivity) it.next();
                    // As in onBeforeNegotiableInit, the session's current activity is switched to
                    // each synchronized activity while its check rules run, then restored below.
                    IlSession.getSession().setActivityVal(syncActivity);
                    syncActivity.setLastUpdator();
                    ruleStatus = syncActivity.checkRules();
                    theWorstStatus = SynchronizationManager.getInstance().determineTheWorstCheckStatus(theWorstStatus,
                            ruleStatus);
                }
                ruleStatus = theWorstStatus;
                IlSession.getSession().setActivityVal(activity);
            } else {
                ah.setLastUpdator();
                ruleStatus = ah.checkRules();
            }
            // A rule status other than success or informational replaces the check status.
            // Otherwise the original check status is returned, so an informational check result is
            // not upgraded to success by passing rules.
            if ((ruleStatus != ErrorCode.successCN) && (ruleStatus != ErrorCode.informationalCN)) {
                return ruleStatus;
            }
        }

        return checkStatus;
    }
    
    /**
     * Called after applying check business rules are run
     * activity - reference to Activity instance
     *
     * checkStatus : checkStatus. May be ErrorCode.SUCCESS or ErrorCode.ERROR, depending on result of running checkRules in the AbstractActivity's checkRules method.
     * success - continuing with normal user logic.
     * default - override operation is called and navigation stopped

     * @param activity
     * @param checkStatus
     * @return
     */
    @Override    
    public ErrorCode onAfterApplyCheck(Activity activity, ErrorCode checkStatus, boolean stayOpen) {
        NegotiableActivity ah = (NegotiableActivity) activity;
        // Unlike onAfterCheck, only a plain success runs the apply rules; informational is
        // returned as is.
        if (checkStatus == ErrorCode.successCN) {
            return ah.applyRules();
        } else {
            return checkStatus;
        }
    }

    /**
     * Called after Save operation has been completed.
     *
     * activity - reference to Activity instance
     * saveStatus - Save status of the activity
     *  success - continuing with normal user logic.
     *  default - override operation is called and navigation stopped
     * @param activity
     * @param saveStatus
     * @return
     */
    @Override
    public ErrorCode onAfterSave(Activity activity, ErrorCode saveStatus) {
        NegotiableActivity ah = (NegotiableActivity) activity;
        if (ah.getglobalRemarksFlag())
            ah.handleRemarks();

        // Invoke POST edit rules
        boolean finished = (saveStatus == ErrorCode.successCN || saveStatus == ErrorCode.informationalCN);
        // On a finished save, the post-edit rules' result replaces the save status.
        if (finished && ah.isRulesAllowed()) {
            saveStatus = ah.handlePostEditRules();
        }
        return saveStatus;
    }
    
    /**
     * Called by AL FW after saving of an activity is done
     * @param activity
     * @param saveStatus
     * @return
     */
    @Override
    public ErrorCode onPostSave(Activity activity, ErrorCode saveStatus)
    {
         List<ProcessObject> procObjectsForCancel = activity.getProcessObjectsToCancel();
         
        // Objects marked for cancellation are moved into the after-save list so one
        // cancel-and-create run handles both.
        if ( procObjectsForCancel != null && !procObjectsForCancel.isEmpty())
            activity.getProcessObjectsToCancelAfterSave().addAll(procObjectsForCancel);
        
        if ( activity.getProcessObjectsToCancelAfterSave() != null && !activity.getProcessObjectsToCancelAfterSave().isEmpty()) {
            CancelAndCreateActivityPOs obj = (CancelAndCreateActivityPOs) Factory.CreateAnon(CancelAndCreateActivityPOs.class);
            obj.setActivity((Base)activity);
            preCancelAndCreateActivityPOsHook();
            // The cancel-and-create result replaces the save status. The pre and post hooks wrap
            // only that run.
            saveStatus = obj.execute();
            postCancelAndCreateActivityPOsHook();
        }
        return saveStatus;
    }

	protected void preCancelAndCreateActivityPOsHook() {
		//default do nothing
	} 

	protected void postCancelAndCreateActivityPOsHook() {
		//default do nothing
	} 
        
     /**
      * Hook called to perform addtional logic after save and apply is finished
      * @param activity
      * @param saveStatus
      * @return saveStatus
      */
     @Override
    public ErrorCode onAfterApplySave(Activity activity, ErrorCode saveStatus, boolean stayOpen) {
        NegotiableActivity ah = (NegotiableActivity) activity;
        if (ah.getglobalRemarksFlag())
            ah.handleRemarks();
        boolean applied = (saveStatus == ErrorCode.successCN || saveStatus == ErrorCode.informationalCN);
        // Only an errorCN from the post-edit rules fails the apply-save. Any other rule result,
        // and any non-finished save status, still ends in success.
        if ( applied && !stayOpen && ah.isRulesAllowed()) {
            if ( ah.handlePostEditRules() == ErrorCode.errorCN )
                return ErrorCode.errorCN;
        }  
        // Global remarks are reset after every applied save, including one that stays open.
        if ( applied )
            ah.setGlobalRemarks(); 

        return ErrorCode.successCN;
    }

    @Override
    public ErrorCode onAfterSave(Activity activity, ErrorCode saveStatus, boolean stayOpen) {
        NegotiableActivity ah = (NegotiableActivity) activity;
        if (ah.getglobalRemarksFlag())
            ah.handleRemarks();

        // Invoke POST edit rules
        boolean finished = (saveStatus == ErrorCode.successCN || saveStatus == ErrorCode.informationalCN);
        // Post-edit rules are skipped while the activity stays open.
        if (finished && !stayOpen && ah.isRulesAllowed()) {
            saveStatus = ah.handlePostEditRules();
        }
        return saveStatus;
    }
    /**
     * Take the list of tasks and filter out the specific tasks handled by IC-server
     * @param tasks list of task for automatic handling
     * @return false if any task was removed from the list
     */
   @Override
    public boolean filterAutoMode(List tasks) {
        // Removes, from the caller's list, every task whose role is among the default IC client
        // privileges. The result is true when no task was removed and false as soon as one was.
        boolean retry = true;

        List icsPrivs = IcsController.controller.getDefaultClientPrivs();
        Iterator taskIterator = tasks.iterator();
        while (taskIterator.hasNext()) {
            ProcessTask xa = (ProcessTask) taskIterator.next();
            String role = Utils.strCast(xa.getRole());

            if (icsPrivs.contains(role)) {
                taskIterator.remove();
                retry = false;
            }
        }
        return retry;
    }

    /**
     * When returning Activity back to server, it might be required to change the key
     * of activity set. For instance some of the order action attachments might be
     * moved into another order action and both activities have the same name, thus both
     * will try to run with the same cache key. In such situation implementation might change it.<br><br>
     * In case the implementation returns different key then the FW will
     * create new key for activity with modified key.
     * restoreKey() has to update activity key in case of conflict<br>
     * @param activity User's activity
     * @return key of the activity used for locking
     */
    @Override
    public String setConsolidatedKey(Activity activity) {
        // The returned key groups activities that share a cache and lock slot. As a side effect,
        // the activity's order action id is overwritten with the key; restoreKey puts it back from
        // the order action reference.
        Base ah = (Base) activity;        
        OmOrderAction orderAction = ah.getorderActionRef();
        if (orderAction == null) {
            // With no order action reference and configuration C, the order id serves as the key,
            // and the order action id is left untouched.
            if( ah.getConfiguration() == ConfigurationTP.C ) {
                return ah.getorderId(); //handles the case of provide cancel OA - provide OA are cancelled instantly and never activated
            }
        }
        String key = orderAction.getOrderUnitIdVal();
        String newKey = null;
       //newKey can be main order action ID - for attached attachments
       //or parent's reference number for quantity cases
        OrderActionParentRelationTP.OrderActionParentRelation rel = orderAction.getParentRelationVal();
        String parentAssociateId = orderAction.getParentAssociateIdVal();

        // Key precedence: an AM parent relation uses the parent order unit id. Otherwise a parent
        // associate id is used. Otherwise, for configuration I, the parent's associate id is used
        // when the parent has the add-product-to-offer indicator set. If none apply, the key stays
        // the order action's own unit id.
        if (rel == OrderActionParentRelationTP.AM) {
            newKey = orderAction.getParentOrderUnitIdVal(); //parent is the a-la-cart OA
        } else if (parentAssociateId != null) {
            newKey = parentAssociateId; //cue that the activity is for attachment service
        } else if (orderAction.getConfigOAVal() == ConfigurationTP.I) {
            // In this branch the parent order unit is cast to an order action, so an I-configured
            // order action is expected to sit under another order action.
            OmOrderUnitHolder pOUH = new OmOrderUnitHolder();
            orderAction.getParentOrderUnit(pOUH);
            OmOrderAction parentOrderUnit = (OmOrderAction) pOUH.value;
            //consolidated key can also be later used for in quantity change service activities, if they are first in OA
            if(parentOrderUnit.getAddProductToOfferIndVal()) //might be updated only after save
                newKey = parentOrderUnit.getParentAssociateIdVal();
         }
        // The id is changed only when a different key was found, so the common case leaves the
        // activity unchanged.
        if ( newKey != null ) {
            ah.setOrderActionIdVal(newKey);
            key = newKey;
        }
        return key;
 
    }

    /**
     * Restores the activity's order action id from its order action reference
     * @param activity
     */
    @Override
    public void restoreKey(Activity activity) {
      Base ah = (Base) activity;         
      if (ah.getorderActionRef() == null) {
          if( ah.getConfiguration() == ConfigurationTP.C )
              return; //cancel case
      }
      // Reverses setConsolidatedKey by copying the unit id back from the reference. The
      // C-configuration case with no reference returns early, matching the order-id key used
      // there.
      ah.setOrderActionIdVal(ah.getorderActionRef().getOrderUnitIdVal());
    }    

    /**
     * Setup an activity description in the alternate language.
     * Called during activity UI initialization
     * @param displayName initial display name
     * @param activity
     * @return
     */
    @Override
    public String customizeDisplayName(Activity activity, String displayName) {
        StringHolder h = new StringHolder(displayName);
        AlHook.customizeActivityDisplayName(h, (NegotiableActivity)activity);
        // A hook that clears the name falls back to the original display name.
        return ( h.value != null ? h.value : displayName);
    }


     /**
      * Executed during consoldated OA activity initialization
      * Remove redundant features from consolidated OA
      * @param activity
      * @return
      */
    @Override
    public ErrorCode onBeforeConsolidated(Activity activity) {
        //if order has only one order action after creating a consolidated view
        //for the usage of the order card we set those as recrods and not unites
        
         Base ah = (Base) activity;
         // Applies only when the consolidated order holds a single order action. The order action
         // and its order are then both turned into records.
         if(OmOrder.isConsolidatedOrderHasOneOA(ah.getOrderIdVal())) {
             OmOrderAction orderAction = ah.getorderActionRef();
             orderAction.setOrderUnitTypeVal(OrderUnitTypeTP.R);
             // Loads the order with true here, unlike the false used elsewhere in this class when
             // reading the order.
             orderAction.getOrderVal(true).setOrderUnitTypeVal(OrderUnitTypeTP.R);
             //for in-quantity Ois setting all children of the OA be records             
             if (orderAction.getConfigOAVal() == Ilconstant.quantity) {
                 // For quantity order actions, every child is also turned into a record so the
                 // order card shows no units.
                 ListSet inQuantityChildsOas = new TypedListSet(OmOrderAction.class);
                 ListSetHolder inQuantityChildsOasH = new ListSetHolder();
                 orderAction.getOMORDER_ACTION_CHILDsVal(true, inQuantityChildsOasH);
                 inQuantityChildsOas = inQuantityChildsOasH.value;
                 Iterator iqOAIterator = inQuantityChildsOas.iterator();
                 while (iqOAIterator.hasNext()) {
                     OmOrderAction iqOA = (OmOrderAction) iqOAIterator.next();
                     iqOA.setOrderUnitTypeVal(OrderUnitTypeTP.R);
                 }
            }
         }                  
        
          return ErrorCode.successCN;
    }
    
     @Override
    public boolean showConsolidated(Activity activity) {
        NegotiableActivity ah = (NegotiableActivity) activity;
        return AlHook.showConsolidatedOA( ah.getorderActionRef(),ah );
    }

    /**
     * Generate description for the context of the quantity change activity
     * @param activity
     * @return
     */
    @Override
    public String getInQuantityDisplay(Activity activity) {

        // Builds the quantity-change description. Example for a quantity order action with
        // quantity 3, an original version in state OR and reference R2, under an AM parent
        // relation: "Amend <type>(3) - <original type> OA Ref # R1 R2", where R1 is the original
        // order action's reference number.
        String ret = "";
        IlSession session = IlSession.getSession();
        Base ah = (Base) activity;
        OmOrderAction oa = ah.getorderActionRef();
        if (oa == null) {
            throw new AssertionException("order action cannot be loaded");
        }
        ApItemHolder h = new ApItemHolder();
        ah.getProduct(h);
        ApItem product = h.value;

        if (product == null) {
            throw new AssertionException("product cannot be loaded");
        }
       
        ActionTypeTP.ActionType oaType = oa.getOrderTypeNameVal();
        
        String tempMigrate = "";
		if ( ApController.isChildMigrateOA( oa ) && (OaNameGroup.getInstance().isProvideOA( oaType ) || OaNameGroup.getInstance().isChangeOA( oaType ) ))
			tempMigrate = " (from Migrate)";


        APStateTP.APState versionState = null;
        OmOrderAction originalOA = null;
        ApItem originalItem = null;
        
        // Provide order actions never look up a previous version. Their version state stays null,
        // so they always take the last branch.
        if( !ApController.isProvideOA( oaType ) ) {
        	originalItem = (ApItem) product.getPreviousVersionWithProposals();
        	if( originalItem != null ) {
        		originalOA = originalItem.getOrderAction();
        		versionState = originalItem.getVersionStateVal();
        	}
        }
        
        String oaTypeDecode = oaType.getDecode(session.getLocale());
        DescTextTP.DescText tempOAName = (DescTextTP.DescText)DescTextTP.def.findByCode (oaTypeDecode); 

        //amend activity in quantity
        int tempQuantity = -2147483647;
       
        DescTextTP.DescText originalOAName = null;


		// versionState is set only together with originalItem, so in the OR and AS branches
		// originalItem cannot be null.
		if( (versionState == APStateTP.OR) && (originalOA != null) ) {
			if (oa.getConfigOAVal() == Ilconstant.quantity) {
	            tempQuantity = oa.getQuantityVal();   
	            // The quantity is appended to the type code before the lookup. For example, code X
	            // with quantity 3 is looked up as "X(3)".
	            tempOAName = (DescTextTP.DescText)DescTextTP.def.findByCode (tempOAName.getCode()+"("+Utils.strCast(tempQuantity)+")"); 
	        }
			String oaTypeNameDecode = originalOA.getOrderTypeNameVal().getDecode(session.getLocale());
			originalOAName = (DescTextTP.DescText)DescTextTP.def.findByCode (oaTypeNameDecode);
			ret = Utils.strCast(tempOAName + tempMigrate + " - ") + Utils.strCast(originalOAName + " OA Ref # " + originalOA.getReferenceNumberVal());
			
		}else if(versionState == APStateTP.AS){
			// The AS branch names the service type and appends the original item's service id when
			// it has one.
			String servTypeDecode = product.getServiceTypeVal().getDecode(session.getLocale());
			DynServiceTypeTP.DynServiceType tempType = (DynServiceTypeTP.DynServiceType)DynServiceTypeTP.def.findByCode (servTypeDecode);
			
			ret =   Utils.strCast(tempOAName + tempMigrate + " - " + tempType) ;
            String originalServiceId = originalItem.getServiceIdVal();
            if(originalServiceId  != null){
				ret = ret +Utils.strCast(". Service ID " + originalServiceId);
			}
			
		}else{
            if (oa.getConfigOAVal() == Ilconstant.quantity) {
                tempQuantity = oa.getQuantityVal();   
                tempOAName = (DescTextTP.DescText)DescTextTP.def.findByCode (tempOAName.getCode()+"("+Utils.strCast(tempQuantity)+")");                 
	            ListSetHolder inQuantityChildsOasH = new ListSetHolder();
	            oa.getOMORDER_ACTION_CHILDsVal(true, inQuantityChildsOasH);
	            ListSet inQuantityChildsOas = inQuantityChildsOasH.value;
            	// For quantity order actions, the product shown is taken from the first child
            	// order action, so at least one child must exist.
            	OmOrderAction child = (OmOrderAction) inQuantityChildsOas.get(0);
            	product = child.getAPITEM_RELVal();
            }
            PcProductDefinition pcproduct = product.getMainItem().getProductDefinition();
	        String productName = Utils.strCast(pcproduct.getNameByPurpose(null).getNameTextVal());
	        ret = Utils.strCast(tempOAName + tempMigrate + " - " + productName);
        	
        }  
		// Every branch ends with this order action's own reference number.
		ret += " " + Utils.strCast(oa.getReferenceNumberVal());
		// A CA or AM parent relation prefixes the whole text with Cancel or Amend; other relations
		// add nothing.
		if (oa.getParentRelationVal() == OrderActionParentRelationTP.CA) {
			ret = "Cancel " + ret;
		}
		else if (oa.getParentRelationVal() == OrderActionParentRelationTP.AM) {
			ret = "Amend " + ret;
		}
        return ret;
    }
    
    
    /**
     * Called after check for an activity in auto Done PO flow
     * @param activity
     * @return
     */
    @Override
    public ErrorCode onAfterCheckForDonePO(Activity activity, ErrorCode checkStatus)
    {       
        return ErrorCode.successCN;     
    }


    /**
     * Called during check when business logic asks for a save of a specific activity for auto Done PO operation
     * @param activity
     * @param saveStatus
     * @return
     */
    @Override
    public ErrorCode onAfterSaveForDonePO(Activity activity, ErrorCode saveStatus) {
        NegotiableActivity ah = (NegotiableActivity)activity;
        if (ah.getglobalRemarksFlag())
            ah.handleRemarks();
        boolean finished = (saveStatus == ErrorCode.successCN || saveStatus == ErrorCode.informationalCN);
        // Same application reference copy as onBeforeNegotiableComplete, done only when the save
        // finished with success or informational.
        if (finished ) { 
            OmOrderAction orderAction = ah.getorderActionRef();
            IlSession session = IlSession.getSession();
            String appRefId = ((OmsSessionData)session.getSessionData()).getApplicationReferenceIdVal();
            if (orderAction != null && appRefId != null)
            {
                orderAction.setApplicationReferenceIdVal( appRefId );
                orderAction.setApplicationReferenceNameVal( ((OmsSessionData)session.getSessionData()).getApplicationReferenceNameVal() );
            }
        }
        return saveStatus;
    }    

    /**
     * @return Assignment.class
     */
    @Override
    public Class getClassForTask() {
        return Assignment.class;
    } 
 
    /**
     * Called by FW when saving task
     * @return AssignmentLog.class
     */
    @Override
    public Class getClassForTaskLog() {
        return AssignmentLog.class;
    }

    @Override
    public Class getClassForBaseProcInst() {
        return OmsBpaCase.class;
    }
    /**
     * Handles the creation of a new root Process Instance in Activity Layer.
     * Copy some data from the App layer to Activity layer upon root process instance creation
     * (Order action changes, etc)

     * @param processInstance
     * @param createInfo
     * @return ErrorCode.SUCCESS for normal proceeding or ErrorCode.ERROR if failes to complete
     */
    @Override
    public ErrorCode onNewProcess(BaseProcInst processInstance, ProcessCreateInfo createInfo) {
        try {
            OmOrderAction orderAction = (OmOrderAction)createInfo.getProcessObject();
            AlRootSet mainRoot = (AlRootSet)processInstance.getRootContext();
            // A root case is its own main root. Sub-cases point to it through onNewSubProcess.
            mainRoot.setmainRoot(mainRoot);
            mainRoot.setOrderActionVal(orderAction);
            //its value is used in milestone tracking
            mainRoot.setCaseDoneVal("N");
            OmsBpaCase caseObj = (OmsBpaCase)processInstance;
            // Records the logical server that created the case as its last updater.
            caseObj.setLastUpdatedBy(IlSession.getLogicalServerName());

            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    @Override
    public ErrorCode onNewSubProcess(BaseProcInst processInstance, ProcessCreateInfo createInfo) {

        try {
            OmOrderAction orderAction = (OmOrderAction)createInfo.getProcessObject();
            RootSetBase rootSet = (RootSetBase)processInstance.getRootContext();

            // Every sub-case shares the root case's main root set, however deeply it is nested.
            AlRootSet mainRoot = (AlRootSet) processInstance.getRootProcInst().getRootContext();
            rootSet.setmainRoot(mainRoot);
            rootSet.setOrderActionVal(orderAction);
            // Only AlRootSet root contexts carry the case-done flag.
            if (rootSet instanceof AlRootSet) {
                ((AlRootSet)rootSet).setCaseDoneVal("N");
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Copy some data from the "AL-OM" environment to "AP/App" environment upon task
     * creation
     * @param task just created jfw task entity
     * @param stepInstance corresponding step instance
     */

    @Override
    public ErrorCode onNewTask(ProcessTask task, StepInst stepInstance) {
        ErrorCode status = null;
        Assignment assignment = (Assignment) task;
        OmsBpaStep step = (OmsBpaStep) stepInstance.getStep();
        initNewAssignment(assignment, step);
        status  = AlHook.customizeNewAssignment(assignment);
        // Only errorCN from the customization hook stops task creation; other statuses continue.
        if (status == ErrorCode.errorCN) {
            return status;
        }
        //used in later processing to calculate activity name
        String startFunc = ActivityManager.getInstance().getActivityClassName(stepInstance.getStep());
        //Call assignemnt customization hook
        return AlHook.handleCreatedAssignment(task, startFunc);
    }
    

    protected void initNewAssignment(Assignment assignment, OmsBpaStep step) {
        AHModeTP.AHMode mode = null;
        if (step != null) {
            String modeStr = step.getActivityModeVal();
            if (modeStr != null) {
                    mode = (AHModeTP.AHMode) AHModeTP.def.findByCode(modeStr);
            }
            // The mode is overwritten even when the step has no mode, leaving it null.
            assignment.setModeVal(mode);
            assignment.setIsExcludeMigrateVal(step.getExcludeMigrate());
            String category = step.getActivityCategoryVal();
            // An existing category on the assignment is never replaced by the step's category.
            if (category != null && assignment.getActivityCategory() == null)        
                assignment.setActivityCategory((ActivityCategoryTP.ActivityCategory) (Object) ActivityCategoryTP.def.findByCode(category));
        }
    }

    @Override
    public String getRoleForFictitious(ProcessTask task) {
        return "csr";
    }

    /**
     * Immutable single-entry list, so callers cannot change which task attributes are not copied.
     */
    private static final List s_notCopiedTaskAttributes = Collections.singletonList(
        "mAssignmentLogs");

    @Override
    public List getNotCopiedTaskAttributes() {
        return s_notCopiedTaskAttributes;
    }

    /**
     * Called when the next task is reset; nothing to do here
     * @param task
     * @return
     */
    @Override
    public ErrorCode onNextTaskReset(ProcessTask task) {
        return ErrorCode.successCN;
    }
    
    public ErrorCode onTaskReset(ProcessTask task){
       return ErrorCode.successCN; 
    }
    
    /**
     * Returns the initial performer of the task, based on the order action allocation type
     * and the owner's privileges; falls back to the HRM assignment referral.
     * The task role may be updated by the referral.
     * @param task
     * @return the performer id
     */
    @Override
    public String getInitialPerformer(ProcessTask task) {
        String performer = null;
        Assignment assignment = (Assignment)task;
        OmOrderAction orderAction = assignment.getOrderActionVal();
        List userPrivileges = getPrivileges(orderAction);
        String role = task.getRole();
        AllocTypeTP.AllocType allocationType = orderAction.getAssignmentAllocationTypeVal();
        // The allocation type picks the performer only when the order action owner's privileges
        // include the task role. A csr allocation applies only to the csr role and uses the
        // organization owner; a max allocation uses the creator.
        if (userPrivileges.contains(role)) {
            if (allocationType == AllocTypeTP.csrAlloc && role.equals("csr")) {
                performer = orderAction.getOrganizationOwnerIdVal();
            } else if (allocationType == AllocTypeTP.maxAlloc) { //assign to the max.
               performer = orderAction.getCreatorIdVal();
            }
        }
        // Without a performer, the HRM referral is asked with the task role, or with no roles when
        // the role is null. A failed referral throws instead of leaving the task unassigned. The
        // referral's performer is returned even if it is null.
        if (performer == null) { //fallback, try to do a reffer on task
            StringHolder roleH = new StringHolder();
            StringHolder performerH = new StringHolder();
            List roles = Collections.EMPTY_LIST;
            if( role != null ) {
                roles = Collections.singletonList(role);
            }
            HrmHook hook = BaseHook.getHook();
            if( hook.getAssignmentReferral(roles, orderAction
                    ,Utils.strCast(assignment.getStepImplementationFunctionVal()),
                    roleH, performerH) != ErrorCode.successCN) {
                throw new AssertionException("HrmHook.getAssignmentReferral() failed");
            }
            String newRoleId = roleH.value;
            performer = performerH.value;
            // The referral may move the task to another role, and the task is updated to that
            // role.
            if( newRoleId != null && !newRoleId.equals(role)) {
                 //we have a new role for the assignment
                task.setRole(newRoleId);
            }
        }
       return performer;
    }

    /**
     * Same lookup as getDefaultTeamForNegotiation, but for the assignment's own role; a failure
     * also throws.
     */
    @Override
    public String getInitialTeam(ProcessTask task) {
    
        Assignment assignment = (Assignment)task;
        OmOrderAction orderAction = assignment.getOrderActionVal();

        List userPrivileges = getPrivileges(orderAction);
        String ownerId = orderAction.getCreatorIdVal(); //owner of the root order
        IlSession ownerSession = IlSession.getUserSession(
            Utils.strCast(ownerId));
        
        StringHolder teamH = new StringHolder();
        
        ErrorCode ret = AlHook.getAssignmentTeam(orderAction, assignment.getRoleIdVal(), ownerSession, userPrivileges, 
                                                 teamH);
        if (ret == ErrorCode.successCN)
            return teamH.value;
        throw new AssertionException("AlHook.getAssignmentTeam() failed");
    }

    private List getPrivileges(OmOrderAction orderAction) {
        String ownerId = orderAction.getCreatorIdVal();
        String ownerRole = orderAction.getOwnerRoleVal();
        IlSession ownerSession = IlSession.getUserSession(Utils.strCast(ownerId));
        String ownerSessionRole = null;

        if (ownerSession != null)
            ownerSessionRole = ownerSession.getRoleIdVal();
        
        List userPrivileges;
        
        // If the owner has no active session, or is logged in under a role other than the order
        // action's owner role, privileges come from the hook by the order action's privileges key.
        // Otherwise the live session's group names are used.
        if (ownerSessionRole == null || !ownerSessionRole.equals(ownerRole) ) {
            BaseHook hook = BaseHook.getHook();
            ListHolder userPrivilegesH = new ListHolder();
            String privsKey = orderAction.getPrivsKeyVal();
            hook.getPrivs(privsKey, userPrivilegesH);
            userPrivileges = new ProtectableList(userPrivilegesH.value);
        } else { //user logged in with the same role as owner's current role
            // Arrays.asList is fixed-size, so callers must not add to or remove from the returned
            // list.
            String[] grpNames = ownerSession.getGroupNames();
            userPrivileges = Arrays.asList(grpNames);
        }
        return userPrivileges;
    }
    /**
     * use for set task log customized attributes, such as macro_lock, creation_date, DUE_DATE
     * @param task
     * @param taskLog
     */
    @Override
    public void onNewTaskLog(ProcessTask task, TaskLog taskLog) {
        Assignment assignment = (Assignment)task;
        AssignmentLog assignmentLog = (AssignmentLog)taskLog;
        OmOrderAction orderAction = assignment.getOrderActionVal();
        // Log fields are filled only when the assignment has an order action.
        if (orderAction != null) {        
            assignmentLog.setmOrganizationOwnerId(orderAction.getOrganizationOwnerIdVal());
            assignmentLog.setmOaDueDate(orderAction.getDueDateVal());
            assignmentLog.setmOaCreationDate(orderAction.getCreationDateVal());
            assignmentLog.setMacroLock(orderAction);
        }
    }

    /**
     * Return Select statement that will be performed for consolidated state check
     * @return the select statement.
     */
    @Override
    public String getSelectStatementForConsolidatedActivity() {
        // Two positional parameters in this order: order action id, then entity type.
        return "SELECT IS_VALID, IS_APPLIED FROM TBACTIVITY WHERE ORDER_ACTION_ID=? AND ENTITY_TYPE=?";
    }

    @Override
    public ProcessObjectGroup getProcessObjectGroup (String id) {
        AnyObjectHolder h = new AnyObjectHolder();
        IlQuery.getEntityByKey(OmOrder.class, id, h);
        if (h.value != null)
            return (OmOrder)h.value;
        // The same id is tried as an order first, then as an order action. If both exist, the
        // order wins.
        IlQuery.getEntityByKey(OmOrderAction.class, id, h);
        if (h.value != null)
            return (OmOrderAction)h.value;
        //future add support for other impl. of PO groups
        return null;
    }

    @Override
    public Class getClassForActivitySelection() {
        return QuantitySelection.class;
    }

    @Override
    public String getTaskTableName() {
        return "tbassignment";
    }


    @Override
    public List getGroupActivityNames()
    {
        List groupNames = new ArrayList(2);
        groupNames.add(RequestOrderFulfillment.class.getName());
        groupNames.add(RequestDelivery.class.getName());
        return groupNames;
    }

    @Override
    public SynchronizedProcessObjectGroup getOrderCreateGroup (String activityName, String criteria) {
        return OrderActionGroup.getOrCreateGroup(activityName, criteria);
    }

    @Override
    public IlMessage getMessageForDone(ProcessObjectGroup negUnit) {
        return new IlMessage(3028, ((OmOrderUnit) negUnit).getReferenceNumberVal());
    }
    
    @Override
    public IlMessage getMessageForNonActive(ProcessObjectGroup negUnit) {
        return new IlMessage(122, ((OmOrderUnit) negUnit).getReferenceNumberVal());
    }
    
    @Override
    public IlMessage getMessageForInProcess(ProcessObjectGroup negUnit) {
       return  new IlMessage(3027, ((OmOrderUnit) negUnit).getReferenceNumberVal());
    }

    @Override
    public IlMessage getMessageForOperationTimedOut() {
        return  new IlMessage(1000123);
    }
    
    @Override
    public IlMessage getTitleMessageForChildProcessObject(ProcessObject processObject) {
        return new IlMessage(127, 
                        ((OmOrderAction) processObject).getReferenceNumberVal());
    }

    @Override
    public IlMessage getTitleMessageForProcessObject(ProcessObject processObject) {
        return new IlMessage(126, 
                        ((OmOrderAction) processObject).getReferenceNumberVal());
    }

    @Override
    public IlMessage getTitleMessageForWaitingQuantity(ProcessObject quantityProcessobject) {
        return new IlMessage(100);
    }

    @Override
    public boolean addSFReasonMsg(ProcessTask task,IntegerHolder messageNameH, ListHolder msgParamsH) {
        return AlHook.addSFReasonMsg((Assignment)task, messageNameH, msgParamsH);
    }

    @Override
    public boolean addSuspendReasonMsg(ProcessTask task,IntegerHolder messageNameH, ListHolder msgParamsH) {
        return AlHook.addSuspendReasonMsg((Assignment)task, messageNameH, msgParamsH);
    }

    @Override
    public boolean isAutoExecuted(ProcessTask t) {
        IlSession session = null;
        try {
            // Borrows an available IC client session only to check permissions. The finally block
            // always hands it back, even when the check throws.
            session = IcsController.controller.GetAvailableClient(true);
            return TaskManager.getInstance().hasPermissions(t, session);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        } finally {
            if (session != null) {
                IcsController.controller.MakeClientAvailable(session);
            }
        }
        
    }

    /**
     * Back navigation is blocked first. If that fails, the previous case is not marked done.
     */
    @Override
    public ErrorCode onMilestoneReached(Milestone milestone, StepInst stepInstance) {
        //do prevent back navigation from milestones
        if (preventNavigationBackFromMilestone(milestone) != ErrorCode.successCN)
            return ErrorCode.errorCN;
        //Using this mechanism in Milestone mark previous process instance as done
        return markPrevProcInstAsDone(stepInstance);
    }

    @Override
    public ErrorCode onMilestoneAchieved(Milestone milestone, StepInst stepInstance) {
        try {
            MilestoneTypeTP.MilestoneType type = milestone.getMilestoneType();
            OmOrderAction orderAction = (OmOrderAction) milestone.getProcessObject();
            // A failed status update pushes message 23 and stops before any history or case-done
            // changes.
            if (orderAction.setOrderActionStatusVal(null) != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(23,"unknown","orderActionStatus");
                IlSession.getSession().getIlMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            
            //removing assignments from run-time table
            if(type == MilestoneTypeTP.Committed || type == MilestoneTypeTP.Completed ||
                type == MilestoneTypeTP.Done )
            	orderAction.setAssignmentHistoryVal(Collections.singletonList(new Integer(-2)));                  
                
            
            //mark the root case as done when the Done milestone is achieved
            if(type == MilestoneTypeTP.Done ) {
        		// Only the Done milestone marks the root case as done. Assignments move to history
        		// only when the hook allows it.
        		RootContext rootContext = stepInstance.getRootProcInst().getRootContext();
                if( rootContext instanceof AlRootSet ) {
                    AlRootSet rootSet = (AlRootSet)rootContext;
                    rootSet.setCaseDoneVal("Y");
                }
                
                if(OmHooks.getInstance().doAssignmentMoveToHistory()) {
                   //set the order action as done                   
                   orderAction.setisMileStoneDone(BooleanValTP._1);                   
                   //moving the assignments of that order action to history
                   orderAction.moveAssignmentsToHistory();
            	}
            }
            
            // A failing milestone hook turns the whole call into an error. Changes already made
            // above are not undone here.
            if (OmHooks.milestoneAchievedHook(orderAction) != ErrorCode.successCN)
                return ErrorCode.errorCN;
            
            
            return ErrorCode.successCN;
  
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }    
    }
    

    /**
     * Marks the root set of the process instance preceding the given step instance as done.
     */
    private ErrorCode markPrevProcInstAsDone(StepInst stepInstance) {
        try {
            ActivityManager mgr = ActivityManager.getInstance();
            ProcInst prevProcInst = mgr.getPreviousProcessInstance(stepInstance);
            // No previous case, or one whose root context is not an AlRootSet, is left alone and
            // still counts as success.
            if (prevProcInst != null) {
                RootContext rootContext = prevProcInst.getRootContext();
                if (rootContext instanceof AlRootSet) {
                    AlRootSet rootSet = (AlRootSet)rootContext;
                    rootSet.setCaseDoneVal("Y");
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }    
    }

    /**
     * This method sets the isRedoAllowed flag to false in the last assignment of the milestone's order action.
     */
    private ErrorCode preventNavigationBackFromMilestone(Milestone milestone) {
        
        OmOrderAction orderAction = (OmOrderAction) milestone.getProcessObject();
        ListSetHolder assignmentsHolder = new ListSetHolder();
        if (orderAction.getAssignments(assignmentsHolder) != ErrorCode.successCN)
            return ErrorCode.errorCN;
        ListSet oaAssignments = assignmentsHolder.value;
        // Only the assignment last in list order loses redo. With no assignments there is nothing
        // to block, and the result is success.
        if (oaAssignments != null && !oaAssignments.isEmpty()) {
            int lastAssignmentPos = oaAssignments.size() - 1;
            Assignment lastAssignment = (Assignment) oaAssignments.get(lastAssignmentPos);
            lastAssignment.setRedoAllowed(false);
        } 
        return ErrorCode.successCN;
     }
      
        /**
         * Passes a new ICS request XML to the IC server controller.
         */
        @Override
        public ErrorCode  processNewICSRequest(XmlContainer xmlContainer,AsyncService serviceObj){    
            
            return IcsController.newRequest((XmlStore)xmlContainer,serviceObj);
        
        }
	
	@Override
    public void saveOutgoingXML(String contractName,Activity currentActivity, XmlContainer requestXmlContainer) { 
            
                  ((XmlStore)requestXmlContainer).setcontractId(contractName);
        	//Save the Assignment stepinstance id as xmlstore's assignmentid
                  ((XmlStore)requestXmlContainer). setassignmentId(((Base)currentActivity).getStepInstanceIdVal());
        	//Save the order action id
                  ((XmlStore)requestXmlContainer). setorderActionId(((Base)currentActivity).getOrderActionIdVal());
    }

        /**
         * Update a container with task specific data
         * @param container
         * @param task
         */
        @Override
        public void updateXmlContainer(XmlContainer container,ProcessTask task) {
        	XmlStore xmlStore = (XmlStore)container;
        
           // The container is linked to the task's process object id, which is the order action
           // id.
           String processObjectId = task.getProcessObject().getId();
           xmlStore.setorderActionId(processObjectId);
           
        }
        /**
         * Returns the exception indicator Attribute on the Task.
         * @return
         */
        @Override
        public Attribute getTaskExceptionIndicatorAttribute() {
          return (Attribute)Utils.requireAttribute(Assignment.class, "isException");
        }
        
        @Override
        public Attribute getTaskLogExceptionIndicatorAttribute() {
          return (Attribute)Utils.requireAttribute(AssignmentLog.class, "mIsException");
        }

        @Override
        public ErrorCode taskInOverdue(ProcessTask assignment, BooleanHolder genericValidation)
        {
            // Always reported as a case-level overdue, whatever the task.
            return AlHook.processAssignmentInOverdue(
                OverdueType.caseOverdueCN,
                new AssignmentHolder( (Assignment) assignment ),
                genericValidation );
        }

       /**
        * decide what is relevant event for routing
        */
    public boolean isRelevantEvent(RootSet rootSet, String caseId, String stepInstId) {
            return Notifier.isRelevantEvent((AlRootSet)(Object)rootSet, caseId, stepInstId);
  }

    @Override
    public Class getClassForMilestone() {
        return BxMilestoneRs.class;
    }

    @Override
    public MilestoneTypeTP.MilestoneType getMilestoneType(StepInst stepInst) {
        try {
            String name = stepInst.getParentProcInst().getSubprocessStep().getName();
            // The milestone type is matched against the English decode of the sub-process step's
            // name, so step names must equal those decodes whatever the session locale.
            MilestoneTypeTP.MilestoneType mType = (MilestoneTypeTP.MilestoneType) MilestoneTypeTP.def.findByDecode(Locale.ENGLISH, name);
            // An unknown name pushes message 555 and returns null rather than throwing.
            if (mType == null) {
                IlMessage msg = new IlMessage(555, "milestone");
                IlSession.getSession().getMessageStack().push(msg);            
            }
            return mType;
                
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    @Override
    public ErrorCode onNewMilestone(Milestone milestone, StepInst stepInst) {
        try {
            // A new milestone starts with a zero dominant counter and empty rendezvous and
            // dependency sets.
            BxMilestoneRs bx = (BxMilestoneRs) milestone;
            bx.setdominantMSCounter(0);
            bx.setRENDEZVOUS(EpiCollections.EMPTY_LISTSET);
            bx.setDEPENDENCYs(EpiCollections.EMPTY_LISTSET);
            OmOrderAction orderAction = bx.getOrderActionVal();
            // The order action due date follows the milestone only for Completed milestones and
            // only when the order action's configuration is not Q.
            if( bx.getMilestoneType() == MilestoneTypeTP.Completed 
                    && orderAction.getConfiguration() != ConfigurationTP.Q ) {
                   //we set DUE-Date on completion milestones
                   orderAction.setDueDateVal(bx.getDueDate());
            }
            return ErrorCode.successCN;
        }  catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }      
    }

    /**
     * Customize timer of milestone based on OA application date. If no default due date is given
     * the application date is used, else the default due date is shifted by the time passed
     * between the application date and the root process creation
     * @param milestone
     * @param defaultDueDate - default calculated due date
     * @return a new due date in Date format for completing the milestone action
     */
    @Override
    public Date getMilestoneInitialDueDate(Milestone milestone,Date defaultDueDate) {

        // Looks up the milestone's step instance by id only to reach the root case, whose creation
        // date drives the shift in updateDueDate.
        BxMilestoneRs bx = (BxMilestoneRs) milestone;
        OmOrderAction orderAction = bx.getOrderActionVal();
        StepInst stepInstance = ActivityManager.getInstance().getStepInstance(bx.getStepInstanceId(),false);
        ProcInst rootProcInst = stepInstance.getRootProcInst();
        return updateDueDate(defaultDueDate, orderAction, rootProcInst);
    }
    
    @Override
    public Date getTaskInitialDueDate(ProcessTask task, Date defaultDueDate){
        return defaultDueDate;
    }
    
    /**
     * Moves a milestone due date so it is measured from the order action's application date rather
     * than from case creation. Both branches read the application date, and the result is always
     * moved to the end of its day.
     */
    private Date updateDueDate(Date dueDate, OmOrderAction orderAction, ProcInst rootProcInst) {
        Date applicationDate = orderAction.getApplicationDateVal();
        // With no default due date, the application date itself becomes the due date, still
        // rounded to the end of that day.
        if( dueDate == null ) {
            dueDate = applicationDate;
        } else {
            //shifting milestone timer due date according to mapping of
            //passed time in order action assignment and in milestone
            Date creationDateTime = rootProcInst.getCreationDate();
            // Shifts the due date earlier by the time between the application date and the root
            // case's creation. Example: application date on day 1, case created on day 3, default
            // due date on day 10. The gap is 2 days, so the due date becomes day 8, and toEndOfDay
            // then moves it to the end of that day.
            long diff = creationDateTime.getTime() - applicationDate.getTime();
            dueDate = DateTime.getDate(dueDate.getTime()-diff);
        }
        return DateTime.toEndOfDay(dueDate);
    }     
     
    
/**
     * This hook is executed prior to run of Post and Edit rules, it perform necessary preparation 
     * activities for ICS flow. 
     * Available only for ICS flow
     * @param activity activity is about to complete
     * @return error code
     */
    @Override
    public ErrorCode xmlTreatmentForICS(Activity activity) {
         NegotiableActivity negActivity = (NegotiableActivity)activity;        
        Service service = negActivity.getOrderAction().getICSService();
        // ICS XML treatment runs only when the order action has an ICS service and either this is
        // an ICS session or the activity asks for its XML to be reloaded.
        if( service != null && (IlSession.getSession().isIcsSession() || negActivity.doReloadXMLData()) )
            return IcsController.controller.xmlTreatment(negActivity,service);

        return ErrorCode.successCN;
    }

     /**
     * Handles the stored async responses of the order action's assignments in SF state,
     * or awakes their activities when no response is stored.
     * @param mOrderAction
     * @return ErrorCode
     */
    public static ErrorCode processAsyncResponseOfSFAssignments(OmOrderAction mOrderAction)
    {
        // Handles every assignment of the order action in SF state. Stored responses are replayed
        // where they exist; otherwise the activity's async subscription is woken. A null order
        // action pushes message 22 and fails.
        try {
            if (mOrderAction == null) {
                IlMessage msg = new IlMessage(22);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);                
                return ErrorCode.errorCN;
            }
            ErrorCode result = null;
            ListSet assignmentsList = new UniqueList();
            ListSetHolder assignmentsListH = new ListSetHolder(assignmentsList);
            // A failed query pushes message 89 and returns error before any assignment is touched.
            result = Query.getAssignmentsByStateAndOAId(AssignmentStateTP.SF, mOrderAction.getOrderUnitIdVal(), assignmentsListH);
            if (result != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(89);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            assignmentsList = assignmentsListH.value;
            XmlStore xmlExample = null;
            boolean allhandled = true;
            for (Assignment assignment : (Collection<Assignment>)assignmentsList) {
                // Builds a temporary query-by-example template. Only the assignment id, taken from
                // the assignment's object name, and the type ASR are set, so every stored row with
                // those two values matches.
                xmlExample = (XmlStore)DataManagerFactory.get().createTemporary(XmlStore.class);
                xmlExample.setassignmentId(assignment.getObjName());
                xmlExample.settype("ASR");
                List l = new ArrayList();
                DataManagerFactory.get().queryByExample(xmlExample, l);
                // No stored response means nothing to replay, so the waiting activity is woken
                // instead.
                if (l == null || l.isEmpty()) {
                    if (!awakeActivity(assignment))
                        allhandled = false;
                } else {
                    if (!handleAsyncResponses(l))
                        allhandled = false;
                }
            }
            // Error is returned if any single assignment could not be handled, even though the
            // others were processed.
            if (allhandled)
                return ErrorCode.successCN;
            else 
                return ErrorCode.errorCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

        //    processes all asyncResponses
    protected static boolean handleAsyncResponses(List lObjList) {
        AsyncResponse response = null;
        boolean allhandled = true;
        boolean sortResponse = OmHooks.isToSortResponses();
        boolean reprocessAllResponse = OmHooks.isToReprocessAllResponses();

        // Sorting is optional per hook. When enabled, responses are replayed in ascending XML id
        // order, for example ids 7, 3, 5 are processed as 3, 5, 7.
        if (sortResponse) {
            Collections.sort(lObjList,
                             new Comparator() {
                @Override
                public int compare
                    (Object o1, Object o2) {
                    return sortResponseByXmlId((XmlStore)o1, (XmlStore)o2);
                }

                // Compares explicitly rather than subtracting, because subtracting two long ids
                // and casting to int could overflow and flip the sign.
                private int sortResponseByXmlId(XmlStore store1, XmlStore store2) {
                    long xmlId1 = store1.getXML_Id();
                    long xmlId2 = store2.getXML_Id();
                    if (xmlId1 > xmlId2)
                        return 1;
                    else if (xmlId1 < xmlId2)
                        return -1;
                    return 0;
                }
            });
        }

        // Unless the hook asks for everything to be reprocessed, responses already flagged as
        // processed are removed from the caller's list itself.
        if (!reprocessAllResponse) {
            //skip already processed asyncResponses
            Iterator itrXmlStore = lObjList.iterator();
            while (itrXmlStore.hasNext()) {
                XmlStore xmlStore = (XmlStore)itrXmlStore.next();
                if (xmlStore.getisProcessed().equals(Boolean.TRUE))                
                     itrXmlStore.remove();                
            }
        }

        //process List
        for (Iterator itrXmlStore = lObjList.iterator(); itrXmlStore.hasNext();) {
            // Each stored response is rebuilt from its XML content and context and linked back to
            // its store row before reactivation.
            XmlStore xmlStore = (XmlStore)itrXmlStore.next();
            response =
                    AsyncResponse.New
                    (Utils.strCast((Object)xmlStore.getXMLContent()),
                     Utils.strCast((Object)xmlStore.getcontext()));
            response.setXmlStoreVal(xmlStore);
            // A failed reactivation does not stop the loop. The remaining responses are still
            // replayed, and only the overall result reports false.
            if (ActivityManager.getInstance
                    ().reactivateProcessInstance
                    (response) != ErrorCode.successCN) {
                allhandled = false;
            }

        }
        
        return allhandled;
    }
    
    /**
     * Wakes up the async subscription of the assignment's activity
     * @param assignment
     * @return
     */

    protected static boolean awakeActivity(Assignment assignment)
    {
        // Creates the activity without initialising it, only to obtain its subscriber.
        HandleAsyncResponseBase activity = null;
        try {
            activity = (HandleAsyncResponseBase) ActivityManager.getInstance
            ().createActivityNoInit
            (assignment);
            if (activity == null) {
                return false;
            }
            AsyncResponseManager asyncManager = AsyncResponseManager.getInstance();
            SubscribeInput subscriber = activity.getSubscriber();
            AsyncMessageSubscription subscription = asyncManager.findSubscription(subscriber);
            // A missing or invalid subscription is not treated as a failure; the method still
            // returns true.
            if (subscription != null && subscription.isValid()) {
                asyncManager.awakeSubscriber(subscription);
            }

        } catch(ClassCastException e) {
           // An activity that is not a HandleAsyncResponseBase is logged and reported as not
           // handled rather than thrown.
           _log.error("The activity should subclass the " + HandleAsyncResponseBase.class.getName());
            return false;
         } catch(AsyncMessageHandlingException e) {
            return false;
        }

        return true;
    }


    /**
     * This function is used to "white list" the task statuses of those
     * which the Async service can wait for their incoming async response massages.
     * @param processObject PO/OA for which the Async service awaits for async-resposne
     * @return false for Cancel, Amend, Done and Done-Confirmed order action statuses
     */
    @Override
    public boolean canWaitAsyncMsgsByStatus(ProcessObject processObject) {        
        boolean res = true;
        OmOrderAction orderAction = (OmOrderAction) processObject;
        OrderActionStatusTP.OrderActionStatus status = orderAction.getOrderActionStatusVal();
        //blacklist order action statuses of Cancel, Amend, Done and Done-Confirmed
        if (status == OrderActionStatusTP.CA || status == OrderActionStatusTP.AM 
                || status == OrderActionStatusTP.DO || status == OrderActionStatusTP.DC) {
            res = false;
        }        
        return res;  
    }

       
    @Override
    public void handleResentAssignment(ProcessTask task) {
        AlHook.handleResentAssignment(task);
    }

    @Override
    public void handleManualCompletionAssignment(ProcessTask task) {
        AlHook.handleManualCompletionAssignment(task);
    }
    
    /**
     * Locks all Order Actions which are synchronized with current one
     * If no synchronization required locks only current order action
     * @param activity
     * @return ErrorCode.ERROR if no order action can be locked or locking is not allowed
     *          ErrorCode.SUCCESS if locking is done successfully 
     */
    @Override
    public ErrorCode lockAllSynchronizedProcessObjects(AbstractActivity activity)
    {
        try {
            List po = getProcessObjectsToLock(activity);
            // Duplicates are dropped before locking. Any failure to lock one order action fails
            // the whole call.
            ListSet processObjects = new UniqueList( po );
            if( OmOrderAction.lockOrderActions( processObjects ) != ErrorCode.successCN )
                return ErrorCode.errorCN;
            return ErrorCode.successCN;
        } catch( Exception e ) {
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
    }

    /**
     * return list of process objects that should be locked before activity start
     * @param activity
     * @return list of process objects that should be locked
     */
    protected List getProcessObjectsToLock(AbstractActivity activity) {
    	List retList = activity.getSynchronizedProcessObjects();
    	// With no synchronized objects, only the activity's own process object is locked. A
    	// non-empty list is returned as the activity's own list, not a copy.
    	if( retList == null || retList.isEmpty() ) {
    		retList = new ArrayList();
    		retList.add(activity.getProcessObject());
    	}
    	return retList;
    }
    
    /**
     * Here we try to prevent from process instances with same root context to be locked simultaneously
     * in different sessions.
     * If the order of the process instances is already locked, nothing is returned
     *
     * @param dependency - dependency for which wi block is loade,
     * @param processInstances2Lock - list of process instances that are going to be locked,
     * @return sorted list of process instances that are going to be locked or empty list if a wi block
     *          can not be loaded in current session
     */
   @Override
    public List<BaseProcInst> getAndSortProcessInstances2Lock(Dependency dependency, List<BaseProcInst> processInstances2Lock) {
        // Reads the first case only, so the list must be non-empty, and all listed cases are taken
        // to share its root set and order.
        OmsBpaCase bpaCase = (OmsBpaCase)processInstances2Lock.get(0);
        RootSetOs rootSet = (RootSetOs)(Object)bpaCase.getRootSet();
        OmOrderAction oa = rootSet.getOrderActionVal();
        // If the order is already locked, an empty list tells the caller to load nothing in this
        // session instead of competing for the same root context.
        if (oa != null) {
            OmOrder order = oa.getorder();
            if(LockManagerFactory.get().isLocked(order)) {
                return Collections.emptyList();
            }
        }
        
        // Sorts the caller's list in place by case id and returns that same list, so every session
        // acquires the same set of cases in the same order.
        Collections.sort(processInstances2Lock, new Comparator<BaseProcInst>(){
           @Override
           public int compare(BaseProcInst procInst1, BaseProcInst procInst2) {
               return procInst1.getId().compareTo(procInst2.getId());
           }           
        });
        return processInstances2Lock;
    }
    
    /**
     * Allows to restrain some Process Objects from being save into history table
     * @param processObject
     * @return true if the given PO is in one of the stated status which shpuld be revive in future steps
     */
    @Override
    public boolean isNeedToSaveInHistory(ProcessObject processObject) {
       ProcessStatus status = processObject.getProcessStatus();
       // Only NE and IN statuses are kept in history; a null status is not.
       return (status != null && (status.equals(OrderActionStatusTP.NE) || status.equals(OrderActionStatusTP.IN))) ;
   }
    
}
