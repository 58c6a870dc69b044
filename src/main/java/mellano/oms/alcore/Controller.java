/*
 * Exposes a static facade that forwards order-management workflow requests to the singleton
 * ActivityManager, TaskManager, QuantityManager and OmsActivityLayer managers, and to
 * SplitQuantityProcess. The requests cover task check-out and check-in, reassignment, activity
 * instantiation, quantity split handling, case suspend, resume and cancel, moving back through
 * steps, and notifications. Most methods unwrap the caller's holder objects, call one manager, and
 * copy a manager-side holder result back into the caller's typed holder with a cast. Where a
 * wrapper catches exceptions or detects a missing task, it returns ErrorCode.errorCN and pushes an
 * IlMessage onto the current IlSession's message stack instead of throwing. A lazily created
 * static Controller instance acts as the Pool, and its client sessions come from ActivityManager.
 */
package mellano.oms.alcore;

import mellano.bpm.BusinessProcess;
import mellano.bpm.Dependency;
import mellano.bpm.ProcInst;
import mellano.bpm.Step;
import mellano.epi.error.AssertionException;
import mellano.epi.event.Event;
import mellano.epi.event.EventConsumer;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.act.SplitQuantityProcess;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseStepInst;
import mellano.ofc.process.NegotiableHolder;
import mellano.ofc.process.NegotiationType;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.ProcessTaskHolder;
import mellano.ofc.process.QuantityManager;
import mellano.ofc.process.TaskManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.BaseHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.bpaproxy.OmsBpaStepInstHolder;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.osact.foundation.DispInquantityOasHolder;
import mellano.oms.osact.foundation.HandleQuantityGroupHolder;
import mellano.oms.rootset.AlRootSet;
import mellano.oms.rootset.RootSetBase;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Controller extends Pool {
    public static final String atch$Controller$PrimaryKey = "ObjName";
    public static final String atch$Controller$NoTransaction = "yes";

    // Flags for Quantity implementation
    public static final int flagOff = 0;
    public static final int flagOn = 1;
    public static final int flagSplit = 2;
    public static final int flagSplitAll = 3;


    // AL client types
    public static final String icsClient = "ICS";
    public static final String autoClient = "AUTO";

    // Service Retry Policy Id
    public static String getServiceRetryPolicyId() {
        // No value is kept in Controller: the policy id lives in the ActivityManager singleton, so
        // this getter and the setter below read and write the same shared setting.
        return ActivityManager.getInstance().getServiceRetryPolicyId();
    }

    public static void setServiceRetryPolicyId(String val) {
        ActivityManager.getInstance().setServiceRetryPolicyId(val);
    }


    // Manual notification service name
    public static String manualNotificationServiceName = "AHCREATE_NOTIFICATION";

    public static String negotiationType = "P";

    /**
     * Translates the TaskManager enum into a one-letter code: performerCN gives "P", roleCN gives
     * "R", and any other value, including null, gives null. The static negotiationType field is
     * neither read nor written here.
     */
    public static String getnegotiationType(){
    NegotiationType res =
                    TaskManager.getInstance().
                                    getNegotiationType();
    if(res == NegotiationType.performerCN)
                    return "P";
    else if(res == NegotiationType.roleCN)
                    return "R";
                    return null;
    }

    public static void setnegotiationType(String val){
    // val must not be null, because val.equals is called before any comparison. "P" selects
    // performerCN, "R" selects roleCN, and any other string passes null to TaskManager. For
    // example, "p" in lower case matches neither branch and so sets null.
    if(val.equals("P"))
                    TaskManager.getInstance().setNegotiationType(
                                    NegotiationType.performerCN);
    else if(val.equals("R"))
                    TaskManager.getInstance().setNegotiationType(
                                    NegotiationType.roleCN);
    else
                    TaskManager.getInstance().setNegotiationType(null);
        }


    // Default number of Clients
    public static int defaultClientNumber = 5;

    /**
     * Unlike the retry policy and negotiation type, the client counts are stored in Controller's
     * own static fields. The setters do no range check, so a maximum below the default, or a
     * negative value, is accepted as given.
     */
    public static int getdefaultClientNumber() {
        return defaultClientNumber;
    }

    public static void setdefaultClientNumber(int val) {
        defaultClientNumber = val;
    }

    // Max number of Clients
    public static int maxClientNumber = 10;

    public static int getmaxClientNumber() {
        return maxClientNumber;
    }

    public static void setmaxClientNumber(int val) {
        maxClientNumber = val;
    }

    // set default language at init
    public static String defaultLanguage = Domain.getDefaultLanguage();


    // ---------------- Controller implementation layer --------------
    public static Controller controller;

    public static final String atch$reassignActivityList$Signature = "ErrorCode reassignActivityList( java.lang.String, java.lang.String, java.lang.String[], java.lang.String)";
    public static final String atch$instantiateAndInitService$Signature = "ErrorCode instantiateAndInitService( java.lang.String, java.lang.String, java.lang.String, boolean, mellano.oms.ahi.DisplayFieldInformation[], mellano.oms.ahi.NegotiableActivity)";
    public static final String atch$checkOutList$Signature = "ErrorCode checkOutList( java.lang.String, java.lang.String[])";
    public static final String atch$checkInList$Signature = "ErrorCode checkInList( java.lang.String, java.lang.String[])";
    public static final String atch$checkOutAndActivate$Signature = "ErrorCode checkOutAndActivate( java.lang.String, java.lang.String, java.lang.String, boolean, mellano.oms.ahi.DisplayFieldInformation[], mellano.oms.ahi.NegotiableActivity, java.lang.String)";

    // Init with Controller object creation
    public static void init() {
        try {
            // The instance is created only when none exists, so repeated calls keep the first
            // Controller. If Factory.CreateAnon throws, the exception becomes message 3009 on the
            // session message stack, controller stays null, and nothing is thrown to the caller.
            if ( controller==null )
            controller = (mellano.oms.alcore.Controller)Factory.CreateAnon(mellano.oms.alcore.Controller.class);
        }
        catch ( Exception e ) {
        IlMessage msg =
                    new IlMessage( 3009 , e, true );
        IlSession.getSession().getMessageStack().push( msg );
        }
    }

    public static boolean isConsolidatedOrderHasOneOA(String orderId) {
        return OmOrder.isConsolidatedOrderHasOneOA(orderId);
    }


    public  void runActivity(IlSession session, ProcessTask task) {
        // This is an instance method, unlike most members here. It hands the task to
        // ActivityManager and returns nothing, so success or failure is not visible to the caller.
        ActivityManager.getInstance().runActivity(task);
    }

    public  static AlRootSet getMainRootSet(OmsBpaCase iCase) {
        return OmsActivityLayer.getInstance().getMainRootSet(iCase);
    }

    public  static ErrorCode reassignActivityList(String iPerformerId, String iRoleId, List iStepInstanceIds, String iTeam) {
        return TaskManager.getInstance().reassignActivityList(iPerformerId, iRoleId, iStepInstanceIds, iTeam, null);
    }
    public  static ErrorCode reassignActivity(String iPerformerId, String iRoleId, String iStepInstanceId, String iTeam) {
        return TaskManager.getInstance().reassignActivityByTaskId(iPerformerId, iRoleId, iStepInstanceId, iTeam);
    }

    public  static ErrorCode instantiateAndInitService(String iServiceName, String iOrderActionId, String iOrderId,
                                                BooleanHolder ioIsToPromptForm, ListSetHolder oDisplayInfo, NegotiableActivityHolder oActivityInstance) {
        return OmsActivityLayer.getInstance().instantiateAndInitService(iServiceName, iOrderActionId, iOrderId,ioIsToPromptForm , oActivityInstance);
    }


    public  static boolean checkIfOrderIsEmpty(OmOrderUnit iOrderUnit) {
        return OmsActivityLayer.getInstance().checkIfOrderIsEmpty(iOrderUnit);
    }

    public  static ErrorCode instantiateAndInitActivity(String iStepInstanceId, BooleanHolder ioIsToPromptForm
            , String iPerformerId , String iRoleId , NegotiableActivityHolder oActivityInstance, StringHolder oConsolidatedAssignmentId) {
        NegotiableHolder h = new NegotiableHolder();
        ErrorCode status = ActivityManager.getInstance().instantiateAndInitActivity(iStepInstanceId, ioIsToPromptForm
                , iPerformerId , iRoleId, h, oConsolidatedAssignmentId);
        // The manager fills a generic NegotiableHolder, and its value is cast into the caller's
        // typed holder whatever status came back. On failure oActivityInstance may therefore be
        // overwritten with null, and a value that is not a NegotiableActivity would raise
        // ClassCastException.
        oActivityInstance.value = (NegotiableActivity)h.value;
        return status;
    }

    public  static ErrorCode initNegotiableActivity(NegotiableActivity ah, Assignment assignment, BooleanHolder ioIsToPromptForm,
            StringHolder oConsolidatedAssignmentId) {
        return ActivityManager.getInstance().initNegotiableActivity(ah, ioIsToPromptForm, oConsolidatedAssignmentId);
    }


    public  static void prepareQuantityActivity(NegotiableActivity quantityActivity,ListSet inQuantityActivities) {
            QuantityManager.getInstance().prepareQuantityActivity(quantityActivity, inQuantityActivities);
    }

    public  static ErrorCode instantiateActivity(String iStepInstanceId, BaseHolder oActivityInstance) {
        try {
            Assignment assignment = null;
            AssignmentHolder assignmentH = new AssignmentHolder(assignment);
            // The assignment for the step instance is resolved through Query first. A non-success
            // status pushes message 89 with an empty String-typed parameter list and ends with
            // errorCN, before any activity is created.
            ErrorCode ret = Query.getAssignmentByStepInstanceId(iStepInstanceId, assignmentH);
            if ( ret != ErrorCode.successCN ) {
                assignment = assignmentH.value;
                IlSession.getSession().getMESSAGE_STACKVal().push(89, new TypedList(String.class), null, null,
                        null, null, 0);
                return ErrorCode.errorCN;
            }
            assignment = assignmentH.value;
            // createActivity builds the activity from the resolved assignment. After a successful
            // lookup, a null result is the only failure that does not come from an exception, and
            // it returns errorCN without pushing a message.
            oActivityInstance.value = (Base)ActivityManager.getInstance().createActivity(assignment);
            if (oActivityInstance.value != null)
                return ErrorCode.successCN;
            else
                return ErrorCode.errorCN;
        } catch (Exception e) {
            // Any exception from the lookup or the creation, including a failed cast to Base, is
            // reported as message 3009 wrapping the exception instead of propagating to the
            // caller.
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }



    public  static ErrorCode instantiateAndInitConsolidatedActivity(String iStepInstanceId, OmOrder iOrder,
            NegotiableActivityHolder oActivityInstance, boolean iIsOpenFromTree) {
        NegotiableHolder h = new NegotiableHolder();
        ErrorCode ret = ActivityManager.getInstance().instantiateAndInitConsolidatedActivity(iStepInstanceId, iOrder, h, iIsOpenFromTree);
        // This uses the same holder hand-off as instantiateAndInitActivity: the result is copied
        // and cast even when ret is not successCN.
        oActivityInstance.value = (NegotiableActivity)h.value;
        return ret;
    }



    public static boolean isSelectionGroupEnabled(NegotiableActivity activity){
        return QuantityManager.getInstance().isSelectionGroupEnabled(activity);
    }

    public static void stepAssignableEventCb(EventConsumer iBHandler, Object iBProducer, Event iBEvent) {
        ActivityManager.getInstance().stepAssignableEventCb(iBHandler, iBProducer, iBEvent);
    }

    public static ErrorCode handleQuantitySplit(OmOrderActionHolder ioOrderAction, String iSplitStepName){
        // Only the holder's current order action is passed. This method never assigns
        // ioOrderAction.value, so the holder keeps referring to the same object afterwards.
        return QuantityManager.getInstance().handleQuantitySplit(
                ioOrderAction.value, iSplitStepName);
    }

    public static ErrorCode registerToJeopardyCb() {
            return ActivityManager.getInstance().registerToJeopardyCb();
    }

    public static ErrorCode registerToNewStepsAssignableCB() {
            return ActivityManager.getInstance().registerToNewStepsAssignableCB();
    }

    public static ErrorCode reactivateCase(Cookie iCookie){
            return ActivityManager.getInstance().reactivateProcessInstance(iCookie);
    }

    public static ErrorCode reactivateHeldActivity(String i_stepInstId){
            return ActivityManager.getInstance().reactivateScheduledActivity(i_stepInstId);
    }

    public  static ErrorCode checkOut (String iPerformerId, String iStepInstanceId) {
        try {
            // The step instance id must map to a live task. When getTask returns null, message 89
            // is pushed and errorCN is returned without calling TaskManager at all.
            ProcessTask task = ActivityManager.getInstance().getTask(iStepInstanceId);
            if ( task == null)
            {
            IlMessage msg = new IlMessage(89);
                IlSession.getSession().getMessageStack().push( msg );
                return ErrorCode.errorCN;
                }
            // The trailing arguments are passed as null, null and false. checkOutList and
            // checkOutAndActivate likewise fill their extra TaskManager parameters with null or
            // false.
            return TaskManager.getInstance().checkOut(task, iPerformerId, null, null, false);
    }
    catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
    }

    public static ErrorCode checkOutList(String iPerformerId, List iStepInstanceIds){
    // Unlike checkOut, the list variant does no task lookup and no exception handling here.
    // Resolving each id is left to TaskManager, and any exception propagates to the caller.
    return TaskManager.getInstance().checkOutList
        (iPerformerId, iStepInstanceIds, null, false);
    }

    public static ErrorCode checkIn (String iRoleId, String iStepInstanceId){
        try {
            // This mirrors checkOut: a missing task gives message 89, an exception gives message
            // 3009, and both return errorCN.
            ProcessTask task = ActivityManager.getInstance().getTask(iStepInstanceId);
            if ( task == null)
            {
            IlMessage msg = new IlMessage(89);
                IlSession.getSession().getMessageStack().push( msg );
                return ErrorCode.errorCN;
            }
            return TaskManager.getInstance().checkIn(iRoleId, task, null, false);
    }
    catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009 ,e, true);
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
    }

    public  static ErrorCode checkInList(String iRoleId, List iStepInstanceIds){
        return TaskManager.getInstance().checkInList(iRoleId, iStepInstanceIds, null,false);
    }

    public  static ErrorCode setPerformerAndRole(Assignment assignment, String iPerformerId, String iRoleId, String iTeam) {
        return TaskManager.getInstance().setPerformerAndRole(assignment, iPerformerId, iRoleId, iTeam);
    }


    public static void jeopardyCb(EventConsumer bConsumer, Object producer, Event bEvent){
        ActivityManager.getInstance().jeopardyCb(bConsumer, producer, bEvent);
    }

    public static ErrorCode resumeCase(String iOrderUnitId){
        return ActivityManager.getInstance().resumeProcessObject(iOrderUnitId);
    }

    public static ErrorCode suspendCase(String iOrderUnitId){
        return ActivityManager.getInstance().suspendProcessObject(iOrderUnitId);
    }

    public static ErrorCode cancelCase(String iOrderActionId, String iCaseId){
            return ActivityManager.getInstance().cancelProcessObject(iOrderActionId);
    }

    public static ErrorCode unloadCase(String iCaseId, OmOrderAction orderAction) {
        return ActivityManager.getInstance().unload(orderAction);
    }


    public static ErrorCode instantiateAndInitAuthomaticActivity(Assignment assignment){
        // This calls the ActivityManager.runActivity overload that takes an Assignment and returns
        // an ErrorCode. The instance method runActivity above instead passes a ProcessTask and
        // returns nothing.
        return ActivityManager.getInstance().runActivity(assignment);
    }

    public  static ErrorCode setAutomaticAHToNegotiableAH(String iStepInstanceId, String iPerformerId, String iRoleId
    , String iTeam, BooleanHolder io_isChanged) {
        ErrorCode ret = TaskManager.getInstance().setAutomaticTaskToNegotiable(iStepInstanceId, iPerformerId, iRoleId, iTeam);
        // io_isChanged is written only on success, and only ever set to true. On failure its
        // previous value is left in place, so a caller that reads it should set it to false
        // beforehand.
        if (ret == ErrorCode.successCN) io_isChanged.value = true;
        return ret;
    }

    public  static ErrorCode setNegotiableAHToAutomaticAH(String iStepInstanceId, String iPerformerId, String iRoleId) {
        return TaskManager.getInstance().setNegotiableTaskToAutomatic(iStepInstanceId);
    }

    public static void initializer()
    {
    try {
        // internalInit runs before the Controller instance is created. If it throws,
        // Controller.init is skipped because both calls share one try block, and the failure shows
        // up only as message 3009.
        ActivityManager.getInstance().internalInit();
            Controller.init();
    }
    catch ( Exception e ) {
        IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
    }

    public  static ErrorCode goBackAssignment(String iStepInstanceId, BooleanHolder oBackIsAllowed, AssignmentHolder oAssignment) {
    try {
            ActivityManager mgr = ActivityManager.getInstance();
            ProcessTask currentTask = mgr.getTask(iStepInstanceId);
            // A step id with no task is rejected with message 89 before goBackTask is called, so
            // in that case oBackIsAllowed and oAssignment are left untouched.
            if ( currentTask == null)
            {
            IlMessage msg = new IlMessage(89);
                IlSession.getSession().getMessageStack().push( msg );
                return ErrorCode.errorCN;
            }
            ProcessTaskHolder h = new ProcessTaskHolder();
            // goBackTask receives the caller's oBackIsAllowed holder as is and returns its target
            // through a ProcessTaskHolder. That value is cast into oAssignment regardless of ret,
            // so it must be an Assignment or null.
            ErrorCode ret = mgr.goBackTask(currentTask, oBackIsAllowed, h);
            oAssignment.value = (Assignment)h.value;
            return ret;
    }
    catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
    }



    public  static ErrorCode createNotification(
            String iOrderAction, String iCustomerId, String iRoleId,
            String iTeam, String iTargetUser, String iNotificationCode,
        DescTextTP.DescText iNotificationText, DescTextTP.DescText iNotificationName, Date iDueDate) {
        // The three overloads forward to the matching OmsActivityLayer.createNotification
        // overloads. The longer ones add a StringHolder and then an IlEntityHolder, which are
        // passed through without being read here.
        return OmsActivityLayer.getInstance().createNotification(
                iOrderAction, iCustomerId, iRoleId, iTeam, iTargetUser, iNotificationCode,
                iNotificationText, iNotificationName, iDueDate);
    }

    public  static ErrorCode createNotification(
            String iOrderAction, String iCustomerId, String iRoleId,
            String iTeam, String iTargetUser, String iNotificationCode,
    DescTextTP.DescText iNotificationText, DescTextTP.DescText iNotificationName, Date iDueDate,
            StringHolder iStepInstHolder) {
        return OmsActivityLayer.getInstance().createNotification(
                iOrderAction, iCustomerId, iRoleId, iTeam, iTargetUser,
                iNotificationCode, iNotificationText, iNotificationName, iDueDate,
                iStepInstHolder);
    }

    public  static ErrorCode createNotification(
            String iOrderAction, String iCustomerId, String iRoleId,
            String iTeam, String iTargetUser, String iNotificationCode,
    DescTextTP.DescText iNotificationText, DescTextTP.DescText iNotificationName, Date iDueDate,
            StringHolder iStepInstHolder,  IlEntityHolder notifyH) {
        return OmsActivityLayer.getInstance().createNotification(
                iOrderAction, iCustomerId, iRoleId, iTeam, iTargetUser,
                iNotificationCode, iNotificationText, iNotificationName, iDueDate,
                iStepInstHolder, notifyH);
    }

    public  static ErrorCode resendActivity(String iStepInstanceId) {
        return ActivityManager.getInstance().resendActivity(iStepInstanceId, null);
    }


    public  static ErrorCode checkOutAndActivate(String iStepInstanceId,
                 String iRoleId , String iPerformerId , BooleanHolder ioIsToPromptForm
                , ListSetHolder oDisplayInfo, NegotiableActivityHolder oActivityInstance, StringHolder oConsolidatedAssignmentId) {
         NegotiableHolder activityHolder = new NegotiableHolder();
         // The argument order here is step id, role, then performer, matching TaskManager.
         // instantiateAndInitActivity takes the performer before the role, so swapping the two is
         // easy when moving between these calls.
         ErrorCode ret = TaskManager.getInstance().checkOutAndActivate(iStepInstanceId,
             iRoleId, iPerformerId,  ioIsToPromptForm, activityHolder, oConsolidatedAssignmentId, null);
         // The activity holder is copied and cast even when ret signals failure, so
         // oActivityInstance may end up null.
         oActivityInstance.value = (NegotiableActivity)activityHolder.value;
         return ret;
    }

    public static ErrorCode quantityStepInitEvent(OmOrderActionHolder io_orderAction,
                            ListSetHolder io_availableSteps,
                            OmOrderActionHolder io_quanOrderAction,
                            QtGroupHolder io_oGroup,
                            IntegerHolder io_oFlag){

        // The quantity order action is passed before the regular order action, the reverse of this
        // method's own parameter order. The flag and group are passed as holders, while the other
        // three holders are unwrapped to their current values.
        return QuantityManager.getInstance().quantityStepInitEvent(
            io_quanOrderAction.value, io_orderAction.value, io_availableSteps.value, io_oFlag, io_oGroup);
    }

    public static ErrorCode instantiateAndInitALQT(OmsBpaStepInst iStep,
            OmOrderActionHolder io_orderAction,
            OmOrderActionHolder io_quanOrderAction,
            QtGroupHolder io_group){

        // All three holders are unwrapped, so QuantityManager receives the current order actions
        // and group but cannot replace the values held in the caller's holders.
        return QuantityManager.getInstance().instantiateAndInitALQT(
                iStep, io_orderAction.value, io_quanOrderAction.value,io_group.value);
    }

    public static ErrorCode reactivateOA(OmOrderActionHolder io_orderAction){

        return QuantityManager.getInstance().reactivateAfterSplit(io_orderAction.value);
    }

    public static ErrorCode recommendSplit(OmOrderActionHolder io_iQuanOrderAction){

        return QuantityManager.getInstance().recommendSplit(io_iQuanOrderAction.value);
    }

    public static ErrorCode instantiateSplitAssignment(OmOrderActionHolder io_iQuanOrderAction,
                                AssignmentHolder io_oAssignment){

        // createSplitTask returns the new task or null. A null result becomes errorCN with no
        // message pushed and the output holder untouched. A non-null task is cast to Assignment,
        // so it must be one.
        ProcessTask task = QuantityManager.getInstance().createSplitTask(
                                                io_iQuanOrderAction.value);

        if (task != null){
            io_oAssignment.value = (Assignment)task;
            return ErrorCode.successCN;
        }
        return ErrorCode.errorCN;
    }

    public static ErrorCode moveALQTsToNewOA(OmOrderActionHolder io_origQuanOA,
                      OmOrderActionHolder io_newQuanOA){

        return QuantityManager.getInstance().moveALQTsToNewProcessObject(
            io_origQuanOA.value, io_newQuanOA.value);
    }

    public static ErrorCode buildOAStepsDisplay(OmOrderActionHolder io_iOrderAction,
                         DispInquantityOasHolder io_dispObj)
    {
        return SplitQuantityProcess.buildStepsDisplay(
                io_iOrderAction.value, io_dispObj.value);
    }

    public static ErrorCode setAutomaticRecommendation(HandleQuantityGroupHolder io_iActivity)
    {
        // A fresh SplitQuantityProcess is made through the factory on every call. The display list
        // taken from the activity is passed to it and written back with setDispOAsVal only when
        // the result is successCN. On failure the status is returned and the setter is never
        // called.
        SplitQuantityProcess oService =
            (SplitQuantityProcess)Factory.CreateAnon(SplitQuantityProcess.class);
        ListSet dispList = io_iActivity.value.getDispOAsVal();
        ErrorCode ret = oService.setAutomaticRecommendation(dispList);
        if (ret != ErrorCode.successCN) return ret;
        io_iActivity.value.setDispOAsVal(dispList);
        return ErrorCode.successCN;
    }

    public static boolean compareDispInQuantity(DispInquantityOasHolder io_baseDisp,
                     DispInquantityOasHolder io_newDisp){
        return SplitQuantityProcess.compare(io_baseDisp.value,io_newDisp.value);
    }

    public static ErrorCode handleAvailableStep( OmsBpaStepInst iStepInstance, OmOrderAction orderAction,
        RootSetBase rootSet, AssignmentHolder o_assignment )
    {
        // The step is handled with the flag set to true. On success the task is looked up again by
        // the step's id and stored in o_assignment only if it is found, so a successful status can
        // still leave o_assignment unchanged.
        ErrorCode status = ActivityManager.getInstance().handleAvailableStep(iStepInstance, orderAction, true);
        if( status == ErrorCode.successCN ){
            // extract the assignment
            ProcessTask task = ActivityManager.getInstance().getTask(iStepInstance.getId());
            if (task != null)  o_assignment.value = (Assignment)task;
        }
        return status;
    }


    public  static ListSet getNextNewAssignments(OmsBpaStepInst stepInstance,
                     OmOrderAction orderAction)
    {
        try {
            ActivityManager mgr = ActivityManager.getInstance();
            List nextSteps;
            // With a step instance, its next steps become the seeds. The orderAction argument is
            // then replaced by the order action read from the root context of the step's root
            // process instance, and that context is cast to AlRootSet.
            if(stepInstance != null)
            {
                nextSteps = stepInstance.getNextStepInsts();
                orderAction = ((AlRootSet)stepInstance.getRootProcInst().getRootContext()).getOrderActionVal();
            }
            else // start from the begin step
            {
                // Without a step instance, the only possible seed is the process instance's begin
                // step. If the process instance or its begin step is missing, the seed list stays
                // empty and an empty UniqueList is returned. orderAction must be non-null on this
                // path, or the resulting NullPointerException ends in the catch below.
                nextSteps = Collections.EMPTY_LIST;
                ProcInst procInst = mgr.getProcessInstance( orderAction.getProcessInstanceId(), false );
                if(procInst != null)
                {
                    OmsBpaStepInst beginStep = (OmsBpaStepInst)procInst.getBeginStepInst();
                    if( beginStep != null )
                        nextSteps = Collections.singletonList( beginStep );
                }
            }
            // Tasks produced by every seed accumulate in this one list, which createNextTasks
            // fills in place.
            ListSet nextTasks = new UniqueList();
            for( Iterator i = nextSteps.iterator(); i.hasNext(); )
            {
                BaseStepInst s = (BaseStepInst)i.next();
                ErrorCode ret = mgr.createNextTasks( s, orderAction, nextTasks );
                // A single failing seed discards everything. For seeds A, B and C, if B fails, the
                // shared EMPTY_LISTSET is returned even though A's tasks were already added, and C
                // is never processed.
                if(ret != ErrorCode.successCN){
                    return EpiCollections.EMPTY_LISTSET;
                }
                }
            return  nextTasks;
    }
    catch ( Exception e ) {
            // Any exception, including a ClassCastException from the casts above, becomes message
            // 3009 together with the shared empty set.
            IlMessage msg = new IlMessage( 3009 ,e, true);
            IlSession.getSession().getMessageStack().push( msg );
        return EpiCollections.EMPTY_LISTSET;
    }
    }


    public  static ErrorCode goBackByHistory (OmOrderAction orderAction, AssignmentHolder oAssignment){
            ProcessTaskHolder h = new ProcessTaskHolder();

            // The ProcessTaskHolder result is cast into oAssignment even when ret is an error, so
            // the caller should check ret before using the assignment.
            ErrorCode ret = ActivityManager.getInstance().goBackByHistory(orderAction, h);
                oAssignment.value = (Assignment)h.value;

            return ret;
    }

    public  static ErrorCode goBackByFlow(OmOrderAction orderAction, Assignment currentAssignment,
            AssignmentHolder oAssignment){

    // Flow-based navigation is not supported. This method and the two below throw
    // AssertionException on every call and never fill their holders, so callers must use
    // goBackByHistory instead.
    throw new AssertionException("unsupported mode - use goBackByHistory");
    }

    public  static ErrorCode goBackStepByFlow (OmOrderAction orderAction,
        OmsBpaStepInst currentStep,
        ListHolder io_passedSteps,
        boolean isQuantity,
        AssignmentHolder oFoundAssignment,
        OmsBpaStepInstHolder oFoundStep){
    throw new AssertionException("unsupported mode - use goBackByHistory");

    }


    public  static ErrorCode getBackStepByFlow (OmsBpaStepInst currStep,
            ListHolder io_passedSteps,
        AssignmentHolder oFoundAssignment,
        OmsBpaStepInstHolder oFoundStep){

        throw new AssertionException("unsupported mode - use goBackByHistory");

    }

    public  static ErrorCode getStepByIdx(String caseId, int idx, OmsBpaStepInstHolder o_step){
            // The step is found by case id and index. When none is found, o_step is set to null
            // and errorCN is returned without pushing a message.
            o_step.value = (OmsBpaStepInst)ActivityManager.getInstance().getStepByIndex(caseId, idx);
        if (o_step.value != null)  return ErrorCode.successCN;
        return ErrorCode.errorCN;
    }

    public  static void assignIndexesToStepsWithNoAssignments(BusinessProcess[] bps){
            ActivityManager.getInstance().assignIndexesToStepsWithNoTasks(bps);
    }

    public  static int getIndex(Step step){
            return ActivityManager.getInstance().getIndex(step);
    }

    public  static OmsBpaStepInst getStepInstanceByStepName(
            OmsBpaStepInst stepInstance, String stepNameToFindInCase){
        // stepInstance must be non-null. The name is searched from the step's root process
        // instance rather than from the step itself.
        return OmsActivityLayer.getInstance().getStepInstanceByStepName(
                stepInstance.getRootProcInst() ,stepNameToFindInCase);
    }

    public  static void releaseDependentSteps(OmsBpaStepInst stepInstance){
        OmsActivityLayer.getInstance().releaseDependentSteps(stepInstance);
    }

    public  static OmsBpaStepInst getStepInstanceByImplementedFuncName(OmOrderAction oa, Class activity){
        return (OmsBpaStepInst)
        ActivityManager.getInstance().getFirstStepInstanceByActivity(oa, activity);

    }

    public  static Dependency createDependencyBetweenStepInstances(
             OmOrderAction oa1, Class activityName1, OmOrderAction oa2, Class activityName2){
            return ActivityManager.getInstance().createDependencyBetweenStepInstances(
                    oa1, activityName1, oa2, activityName2);


    }


    public static ErrorCode goBackAssignments(String iStepInstanceId) {

        // A null id is rejected up front with message 145, and an id with no task gives message
        // 3226. Only a task that is found reaches restartProcess.
        if (iStepInstanceId == null) {
            IlMessage msg = new IlMessage( 145 );
        	IlSession.getSession().getMESSAGE_STACKVal().push( msg );
        	return ErrorCode.errorCN;
        }

        // The task is resolved through OmsActivityLayer here, while the restart itself is handled
        // by ActivityManager.
        ProcessTask currentTask = OmsActivityLayer.getInstance().getTask(iStepInstanceId);

        if (currentTask == null){
            IlMessage msg = new IlMessage(3226);//generic message
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }

        return ActivityManager.getInstance().restartProcess(currentTask);
    }


    public  static void reportStepInstsAvailableEventNoReset(OmsBpaStepInst step){
        ActivityManager.getInstance().reevaluateStepInstance(step);
    }

    public static ErrorCode PerformChangeOrderMode(OmOrder order){
        // PerformChangeOrderMode and reactivateOrder both call restartProcessGroup with the order,
        // so as written they have the same effect.
        return ActivityManager.getInstance().restartProcessGroup(order);
    }

    public static ErrorCode reactivateOrder(OmOrder order){
        return ActivityManager.getInstance().restartProcessGroup(order);
    }

    public static ErrorCode quantityStepAssignableEvent(OmOrderActionHolder io_quanOrderAction,
                                QtGroupHolder io_group){

        // Both holders are unwrapped, so QuantityManager receives the current order action and
        // group but cannot replace the holders' values.
        return QuantityManager.getInstance().quantityStepAssignableEvent(
                    io_quanOrderAction.value,io_group.value);
    }

    @Override
    public IlSession GetAvailableClient(boolean force){
        // Pool's client hooks are served by ActivityManager. A session is obtained from it when a
        // client is requested.
        return ActivityManager.getInstance().getSession();
    }

    @Override
    public void MakeClientAvailable(IlSession client){
         // Sessions are handed back to ActivityManager, so each session taken through
         // GetAvailableClient should be returned through this method.
         ActivityManager.getInstance().returnSession(client);
    }

 }
