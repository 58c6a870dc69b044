/*
 * Persistent task record that links one workflow step instance to an order action and its order,
 * and carries the task's state, category, dates, role, performer, team, retry policy and
 * navigation flags through abstract accessors. Most public "Val" accessors wrap a single abstract
 * accessor in a try/catch that pushes message 3009 onto the session message stack and returns a
 * sentinel: null, errorCN, an empty list set or -2147483647. Setters for state, dates, role,
 * performer, display name, completion status and the exception flag also copy the new value into
 * the log returned by getCurrentLog, so that log must exist whenever they run. Creation,
 * back-navigation resets, quantity handling, authorization and sorting go to the ActivityManager,
 * TaskManager and QuantityManager singletons. The ProcessTask methods near the end are thin
 * adapters onto the Val accessors. Order action, order and step are looked up on first use and
 * then read from the entity's own attributes.
 */
package mellano.oms.ahi;

import mellano.bpm.ProcInst;
import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.Step;
import mellano.bpm.StepCategory;
import mellano.bpm.StepCategoryItem;
import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.Automatic;
import mellano.ofc.process.BaseStep;
import mellano.ofc.process.BaseStepInst;
import mellano.ofc.process.Negotiable;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.QuantityManager;
import mellano.ofc.process.RescheduleReason;
import mellano.ofc.process.TaskLog;
import mellano.ofc.process.TaskManager;
import mellano.oms.alcore.ConsolidatedStep;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlException;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.EventTypeTP;
import mellano.oms.infra.domains.LastStepTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osact.foundation.NegotiateProductConfiguration;
import mellano.oms.oshooks.AlHook;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every attribute accessor declared abstract here is implemented outside this class. The class
 * keeps its own logic in the wrappers, the static helpers and the activity-ID bookkeeping at the
 * end.
 */
public abstract class Assignment
		extends IlEntity
		implements ProcessTask, Persistent, OnCreate, ValueMapFilter, ValidValuesCb, HasMacroLock {
	/**
	 * The value names the orderAction attribute, the same one that getOrderActionVal resolves and
	 * lockAssignment locks through.
	 */
	public static final String atch$Assignment$MacroLock = "orderAction";

	private static final Log _log = LogManagerFactory.get().find(Assignment.class);
	public static final String atch$Assignment$PublishChange = "Yes";
	public static final String atch$Assignment$PrimaryKey = "ObjName";

	/**
	 * Looks up by primary key, which the PrimaryKey constant above declares to be the ObjName
	 * attribute. The result is cast to IlEntity, not to Assignment.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(Assignment.class, pk);
	}

	/**
	 * Creation goes through the data manager, which then calls onCreate on the new entity.
	 * DataManagerException reaches the caller unwrapped.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(Assignment.class, pk);
	}

	/**
	 * Brings a new entity to a known baseline: category negotiation (PN), state loaded (LO), flags
	 * FALSE, references null, and back, redo and prompt-form allowed. Mode, lastStep,
	 * holdUntilDate, skipOnBack, skipIfCompleted and stepImplementationFunction are not touched
	 * here.
	 */
	public void onCreate() {
		super.onCreate();
		setactivityCategory(ActivityCategoryTP.PN);
		setassignState(AssignmentStateTP.LO);
		// -2147483647 is Integer.MIN_VALUE + 1. The class uses it for "no value" in priority,
		// assignmentIdx and retryAttemptsLeft, and the int getters return it on failure too, so an
		// unset value and a failed read look the same to callers.
		setpriority(-2147483647);
		setorderId(null);
		setstepInstanceId(null);
		setquantityStepInstanceId(null);
		setorderActionId(null);
		setroleId(null);
		setperformerId(null);
		setcompletionStatus(null);
		setdueDate(null);
		setexecutionDate(null);
		setcompletionDate(null);
		setformId(null);
		setdisplayName(null);
		seteventType(null);
		setactDescription(null);
		setisException(BooleanValTP.FALSE);
		setmainCaseId(null);
		setassignmentConfig(null);
		setassignmentIdx(-2147483647);
		// Starts from the shared empty list set rather than a new list. setInQuantityTasks
		// likewise stores that shared constant when it is given an empty list.
		setIQ_ASSIGNMENTs(EpiCollections.EMPTY_LISTSET);
		setfirstExecutionDate(null);
		setlastExecutionDate(null);
		setisApplied(BooleanValTP.FALSE);
		setmidStat(0);
		setteam(null);
		setretryPolicyId(null);
		setretryAttemptsLeft(-2147483647);
		// These go through the public wrappers, so they set the same attributes that
		// updateNavigationFlags later overwrites.
		setBackAllowed(true);
		setRedoAllowed(true);
		setPromptForm(true);
		
		setisException(BooleanValTP.FALSE);
	}
	public abstract mellano.oms.infra.domains.ActivityCategoryTP.ActivityCategory getactivityCategory();
	public abstract void 
			setactivityCategory(mellano.oms.infra.domains.ActivityCategoryTP.ActivityCategory activityCategory);
	public abstract mellano.oms.infra.domains.AssignmentStateTP.AssignmentState getassignState();
	public abstract void setassignState(mellano.oms.infra.domains.AssignmentStateTP.AssignmentState assignState);
	public abstract int getpriority();
	public abstract void setpriority(int priority);
	public abstract String getorderId();
	public abstract void setorderId(String orderId);
	public abstract String getstepInstanceId();
	public abstract void setstepInstanceId(String stepInstanceId);
	public abstract String getquantityStepInstanceId();
	public abstract void setquantityStepInstanceId(String quantityStepInstanceId);
	public abstract String getorderActionId();
	public abstract void setorderActionId(String orderActionId);
	public abstract String getorderActionRef();
	public abstract void setorderActionRef(String orderActionRef);
	public abstract String getroleId();
	public abstract void setroleId(String roleId);
	public abstract String getperformerId();
	public abstract void setperformerId(String performerId);
	public abstract ActivityCompletionStatusTP.ActivityCompletionStatus getcompletionStatus();
	public abstract void 
			setcompletionStatus(mellano.oms.infra.domains.ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus);
	public abstract java.util.Date getdueDate();
	public abstract void setdueDate(java.util.Date dueDate);
	public abstract java.util.Date getexecutionDate();
	public abstract void setexecutionDate(java.util.Date executionDate);
    public abstract java.util.Date getholdUntilDate();
    public abstract void setholdUntilDate(java.util.Date holdUntilDate);
	public abstract java.util.Date getcompletionDate();
	public abstract void setcompletionDate(java.util.Date completionDate);
	public abstract String getformId();
	public abstract void setformId(String formId);
	public abstract DescTextTP.DescText getdisplayName();
	public abstract void setdisplayName(DescTextTP.DescText displayName);
	public abstract mellano.oms.infra.domains.EventTypeTP.EventType geteventType();
	public abstract void seteventType(mellano.oms.infra.domains.EventTypeTP.EventType eventType);
	public abstract DescTextTP.DescText getactDescription();
	public abstract void setactDescription(DescTextTP.DescText actDescription);
	protected abstract mellano.oms.infra.domains.BooleanValTP.BooleanVal getisException();
	protected abstract void setisException(mellano.oms.infra.domains.BooleanValTP.BooleanVal isException);
	protected abstract String getmainCaseId();
	protected abstract void setmainCaseId(String mainCaseId);
	protected abstract AHModeTP.AHMode getmode();
	protected abstract void setmode(AHModeTP.AHMode mode);
	protected abstract BooleanValTP.BooleanVal getisExcludeMigrate();
	protected abstract void setisExcludeMigrate(BooleanValTP.BooleanVal isExcludeMigrate);
	protected abstract LastStepTP.LastStep getlastStep();
	protected abstract void setlastStep(LastStepTP.LastStep lastStep);
	protected abstract boolean getlastNegotiableStep();
	protected abstract void setlastNegotiableStep(boolean lastNegotiableStep);
	public abstract mellano.oms.infra.domains.AssignmentConfigTP.AssignmentConfig getassignmentConfig();
	public abstract void 
			setassignmentConfig(mellano.oms.infra.domains.AssignmentConfigTP.AssignmentConfig assignmentConfig);
	protected abstract String getstepImplementationFunction();
	protected abstract void setstepImplementationFunction(String stepImplementationFunction);
	protected abstract int getassignmentIdx();
	protected abstract void setassignmentIdx(int assignmentIdx);
	/**
	 * Aliases for activity category codes. Elsewhere they are compared with ==, so every
	 * comparison depends on the domain returning the same instance for each code.
	 */
	public static final ActivityCategoryTP.ActivityCategory 
			negotiation = ActivityCategoryTP.PN;
	public static final ActivityCategoryTP.ActivityCategory 
			notification = ActivityCategoryTP.TA;
	public static final ActivityCategoryTP.ActivityCategory 
			automatic = ActivityCategoryTP.AU;
	public static final ActivityCategoryTP.ActivityCategory 
			semiautomatic = ActivityCategoryTP.SA;
	/**
	 * Aliases for assignment state codes, compared by reference like the categories. A new entity
	 * starts as loaded (LO), and only ready and activated keep a negotiation task in the order
	 * action's negotiable index.
	 */
	public static final AssignmentStateTP.AssignmentState 
			ready = AssignmentStateTP.RE;
	public static final AssignmentStateTP.AssignmentState 
			activated = AssignmentStateTP.AC;
	public static final AssignmentStateTP.AssignmentState 
			cancelled = AssignmentStateTP.CN;
	public static final AssignmentStateTP.AssignmentState
			semifinal = AssignmentStateTP.SF;
	public static final AssignmentStateTP.AssignmentState 
			completed = AssignmentStateTP.CO;
	public static final AssignmentStateTP.AssignmentState 
			failed = AssignmentStateTP.FL;
	public static final AssignmentStateTP.AssignmentState
			suspended = AssignmentStateTP.SU;
	public static final AssignmentStateTP.AssignmentState
			overdue = AssignmentStateTP.OD;
	public static final AssignmentStateTP.AssignmentState
			rejected = AssignmentStateTP.RJ;
	public static final AssignmentStateTP.AssignmentState 
		 	loaded = AssignmentStateTP.LO;
	
	/**
	 * The navigation flag wrappers (back, skip-if-completed, redo, prompt form, skip-on-back) pass
	 * straight to the abstract attributes. updateNavigationFlags copies them from the activity
	 * definition.
	 */
	public boolean getBackAllowed() {
		return getbackAllowed();
	}

	public void setBackAllowed(boolean boolVal) {
		setbackAllowed(boolVal);
	}
	protected abstract boolean getbackAllowed();
	protected abstract void setbackAllowed(boolean backAllowed);
	public boolean getSkipIfCompleted() {
		return getskipIfCompleted();
	}

	public void setSkipIfCompleted(boolean boolVal) {
		setskipIfCompleted(boolVal);
	}
	protected abstract boolean getskipIfCompleted();
	protected abstract void setskipIfCompleted(boolean skipIfCompleted);
	public boolean getRedoAllowed() {
		return getredoAllowed();
	}

	public void setRedoAllowed(boolean boolVal) {
		setredoAllowed(boolVal);
	}
	protected abstract boolean getredoAllowed();
	protected abstract void setredoAllowed(boolean redoAllowed);
	
	public  boolean getPromptForm() {
		return getpromptForm();
	}

	public void setPromptForm(boolean boolVal) {
		setpromptForm(boolVal);
	}
	protected abstract boolean getpromptForm();
	protected abstract void setpromptForm(boolean promptForm);
	public boolean getSkipOnBack() {
		return getskipOnBack();
	}

	public  void setSkipOnBack(boolean boolVal) {
		setskipOnBack(boolVal);
	}
	protected abstract boolean getskipOnBack();
	protected abstract void setskipOnBack(boolean skipOnBack);
	/**
	 * Holds the assignments that belong to this one as in-quantity tasks. It is filled by
	 * addInQuantityTask and StepInstanceToAssignment and replaced by setInQuantityTasks.
	 */
	protected abstract ListSet getIQ_ASSIGNMENTs();	
	protected abstract void setIQ_ASSIGNMENTs(ListSet IQ_ASSIGNMENTs);
	protected abstract boolean addIQ_ASSIGNMENTs(mellano.oms.ahi.Assignment element);
	protected abstract boolean removeIQ_ASSIGNMENTs(mellano.oms.ahi.Assignment element);
	public static final String atch$IQ_ASSIGNMENTs$ElementType = "mellano.oms.ahi.Assignment";
	protected abstract Date getfirstExecutionDate();
	protected abstract void setfirstExecutionDate(Date firstExecutionDate);
	protected abstract Date getlastExecutionDate();
	protected abstract void setlastExecutionDate(Date lastExecutionDate);
	protected abstract BooleanValTP.BooleanVal getisApplied();
	protected abstract void setisApplied(BooleanValTP.BooleanVal isApplied);
	protected abstract int getmidStat();
	protected abstract void setmidStat(int midStat);
	protected abstract String getteam();
	protected abstract void setteam(String team);
	protected abstract OmOrderAction getorderAction();
	protected abstract void setorderAction(mellano.oms.oem.OmOrderAction orderAction);
	protected abstract OmOrder getorder();
	protected abstract void setorder(mellano.oms.oem.OmOrder order);
	protected abstract Step getstep();
	protected abstract void setstep(Step step);
	public abstract String getstrState();
	public abstract void setstrState(String strState);
	protected abstract String getretryPolicyId();
	protected abstract void setretryPolicyId(String retryPolicyId);
	protected abstract int getretryAttemptsLeft();
	protected abstract void setretryAttemptsLeft(int retryAttemptsLeft);
	public abstract long getxmlId();
	public abstract void setxmlId(long xmlId);
	public abstract String getxmlCustomerId();
	public abstract void setxmlCustomerId(String xmlCustomerId);
	
	public abstract boolean getmIsForcedRun();
	public abstract void setmIsForcedRun(boolean mIsForcedRun);
	
	/**
	 * A static list shared by all instances that accepts only String elements. The getter hands
	 * out the live list itself, so changes made by a caller are seen everywhere.
	 */
	public static List assignmentAtrs = new ProtectableList(new TypedList(String.class), true);

	/**
	 * Replaces the contents in place (clear, then addAll), so references obtained earlier from
	 * getassignmentAtrs see the new values.
	 */
	public static void setassignmentAtrs(List val) {
		assignmentAtrs.clear();
		assignmentAtrs.addAll(val);
	}

	public static List getassignmentAtrs() {
		return assignmentAtrs;
	}
	/**
	 * The in-memory current log, held in a plain field rather than an abstract attribute.
	 * setCachedLog writes it, getCachedLog and createLog read it, and resetAssignmentLog clears
	 * it.
	 */
	private AssignmentLog mCurAssignmentLog;
	protected abstract ListSet getmAssignmentLogs();
	protected abstract void setmAssignmentLogs(ListSet mAssignmentLogs);
	protected abstract boolean addmAssignmentLogs(mellano.oms.ahi.AssignmentLog element);
	protected abstract boolean removemAssignmentLogs(mellano.oms.ahi.AssignmentLog element);
	public static final String atch$mAssignmentLogs$ElementType = "mellano.oms.ahi.AssignmentLog";	
	/**
	 * A per-object cache for getStageCategoryItem. Nothing in this class clears stageCalculated
	 * once it is set, so the first result is kept for the life of the object.
	 */
	private StepCategoryItem stage = null;
  	private boolean stageCalculated = false;
  	
  	/**
  	 * Resolves the stage from the current stage category and the assignment's step. The work is
  	 * done on the first call only; later calls return the stored result.
  	 */
  	public StepCategoryItem getStageCategoryItem() {
  
  		if (stageCalculated) {	
  			// already calculated return the calculated stage 
  			return stage;
  		}
  		
  		// get current relevant stage category
  		StepCategory stageCategory = getAssignmentStageCategory();	
  		
  		// return null (stage == null) if the information is not available
  		if (stageCategory != null) {
			// get assignement's step
			BaseStep baseStep = getStep();
  		
			// calculate stage
			stage = baseStep.getCategoryItem(stageCategory);			
		} 
  		
  		// The flag is set even when no category was found, so a null stage is cached too and is
  		// not looked up again on later calls.
  		stageCalculated = true;	
  	
  		return stage;		
  	}
  	
	/**
	 * Return current AssignmentStageCategory as chosen according to 
	 * assignment's step and associated process
	 * 
	 * @return current active AssignmentStageCategory
	 */
	public StepCategory getAssignmentStageCategory() {

		//  get assignment's order action
		OmOrderAction oa = getOrderActionVal();

		//  get assignment's step instance
		String stepInstID = getStepInstanceIdVal();
		// A missing step instance ends the lookup with null, which getStageCategoryItem then
		// caches as "no stage".
		BaseStepInst stepInst = ActivityManager.getInstance().getStepInstance(stepInstID, false);
		
		if(stepInst==null)return null;//if stepInst is null return 

		//  get step instance's parent process
		ProcInst procInst = stepInst.getParentProcInst();
		// The stage category is chosen per process: the parent process id of the step instance is
		// the key passed to the order action.
		String processID = procInst.getId();

		// return step's stage category
		return oa.getProcessStageCategory(processID);
	}

	/**
	 * Only reports whether TaskManager produced a log; the log itself is not kept here. createLog
	 * then returns getCachedLog, which is whatever was last stored through setCachedLog.
	 */
	protected ErrorCode createAssignmentLog() {
		TaskLog log = TaskManager.getInstance().createLog(this);		
		if(log != null)
			return ErrorCode.successCN;
		return ErrorCode.errorCN;
	}

	/**
	 * Passes this task to TaskManager.disableLog; nothing on the assignment itself changes here.
	 */
	protected void disableAssignmentLog(){
		TaskManager.getInstance().disableLog(this);
	}
	/**
	 * Clears only the in-memory cache. The persisted mAssignmentLogs list is left unchanged.
	 */
	public void resetAssignmentLog() {
		try{
			mCurAssignmentLog = null;
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Deletion is done by TaskManager, which receives this task as the owner of the log.
	 */
	protected void deleteAssignmentLog() {
		TaskManager.getInstance().deleteLog(this);
	}

	/**
	 * Returns true only when stepFunc holds a dot after its first character, loads as a class, and
	 * that class is NeedsAssignment or a subtype of it. For example, "Check" gives false without
	 * any class loading, ".Check" gives false because the dot is at index 0, and an unknown class
	 * name gives false.
	 */
	public static boolean doesStartFuncNeedAssignment(String stepFunc) {
	  
		try{
			boolean retval = false;
			if (stepFunc != null  &&  stepFunc.indexOf('.') > 0) {
				try {			  
					// Class.forName also initializes the class, so static initializers of the
					// named step class run during this check.
					Class cls = Class.forName(stepFunc);
					if ((NeedsAssignment.class).isAssignableFrom(cls)) {
						retval = true;
					}
				}
				catch (ClassNotFoundException cnfe) {				
				}      
			}		
			return retval;
		
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	/**
	 * Only the step of the given instance is passed on. The instance's own data plays no other
	 * part in the decision.
	 */
	public static boolean createFor(OmsBpaStepInst stepInstance) 
	{		
		return ActivityManager.getInstance().createTaskFor(stepInstance.getStep());		
	}

	/**
	 * ActivityManager builds the task. The cast assumes it returns an Assignment.
	 */
	public static Assignment New(	StepInst stepInstance, 
							    	OmOrderAction orderAction) {
		return (Assignment)ActivityManager.getInstance().createTask(stepInstance, orderAction);		
	}
	/**
	 * Back-navigation reset for this task alone; resetNextAssignmentForBack handles the tasks that
	 * follow it.
	 */
	public ErrorCode resetAssignmentForBack() {
		return ActivityManager.getInstance().resetForBack(this);		
	}	
	public ErrorCode resetNextAssignmentForBack(boolean isQuantity){
		try {
			// A non-completed assignment first resets the next non-completed one. An original
			// automatic assignment then runs the original-automatic reset whatever its state.
			// isQuantity is handed on but not forwarded to ActivityManager.
			if (this.getAssignmentState() != Assignment.completed)
			{
				// A failure in the first reset returns errorCN at once, so the original-automatic
				// reset below does not run. Worked cases: a completed original automatic task runs
				// only resetNextForBack; a non-completed task that is not original automatic runs
				// only resetNextTaskForBack.
				if (resetNextNonCompletedAssignmentForBack(isQuantity) != ErrorCode.successCN)
					return ErrorCode.errorCN;
			}

			//If the current assignment is an original automatic assignment,
			//try to reset the next assignments as well.
			if (isOriginalAutoAssignment() && resetNextOrigAutoAssignmentForBack(isQuantity) != ErrorCode.successCN){
				
				return ErrorCode.errorCN;
			}

			return ErrorCode.successCN;
		}
		catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}		
	}
	
	/**
	 * The resets and the original-automatic check are all decided by ActivityManager from this
	 * task.
	 */
	public ErrorCode resetNextNonCompletedAssignmentForBack(boolean isQuantity){
		return ActivityManager.getInstance().resetNextTaskForBack(this);
	}
	
	public ErrorCode resetNextOrigAutoAssignmentForBack(boolean isQuantity){		
		return ActivityManager.getInstance().resetNextForBack(this);
	}
	public boolean isOriginalAutoAssignment(){
		return ActivityManager.getInstance().isOriginalAutomatic(this);
	}
	/** create a quantity assignment ...*/
	public static Assignment NewQuantityAssignment(	OmOrderAction orderAction,
												Assignment exampleAssignment){
		// The new quantity task is built from the order action and modelled on exampleAssignment;
		// the cast assumes an Assignment comes back.
		return (Assignment)ActivityManager.getInstance().createQuantityTask(orderAction, exampleAssignment);
	}
	/**
	 * TaskManager.initAssignment sets role and performer. initAssignment is the public name for
	 * the same call.
	 */
	public ErrorCode initRoleAndPerformer(){
	    return TaskManager.getInstance().initAssignment(this);									
	}
	/*********************************************************************************
	initDisplay
	set the display parameters of the Assignment according the logical activity
	and resource bundle
	********************************************************************************/
	public void initDisplay(){
		try
		{
			// The cast requires an OmsBpaStep. Any other step type, or a null step reaching
			// getLogicalName, ends in the catch below with message 3009, leaving display name and
			// description unchanged.
			OmsBpaStep step = (OmsBpaStep)getStep();
			//get the logical activity name
			String formId = step.getLogicalName();
			// The step implementation function is used only when the step has no logical name.
			String startFunc = getstepImplementationFunction();
			String actName = null;
			String actDcr  = null;
			if(formId != null){
				// Keeps the text after the last dot. For "a.b.Check" the keys become
				// ACTIVITY_DISP_NAME_Check and ACTIVITY_DESCRIPTION_Check. A name with no dot
				// gives lastIndexOf -1, so the whole string is used.
				String  name = formId.substring(formId.lastIndexOf('.') + 1);
				actName = "ACTIVITY_DISP_NAME_" + name;
				actDcr = "ACTIVITY_DESCRIPTION_" + name;
				// This path uses findByCodeNoAutoCreate, while the start-function path below uses
				// findByCode.
				DescTextTP.DescText displayName = (DescTextTP.DescText)DescTextTP.def.findByCodeNoAutoCreate(actName);
				DescTextTP.DescText description = (DescTextTP.DescText)DescTextTP.def.findByCodeNoAutoCreate(actDcr);
				setdisplayName(displayName);
				setactDescription(description);
			}
			else{
				StringHolder snapClassNameH = new StringHolder();
				String sfunc = null;
				// A snap class name found by Uti.hasSnapClassName is used in place of the raw
				// function. Without one the raw function string goes into the keys, and a null
				// function yields keys ending in "null" by ordinary string concatenation.
				if(Uti.hasSnapClassName(startFunc,snapClassNameH)){ 
					sfunc = snapClassNameH.value;
				}
				if(sfunc != null){
					actName = "ACTIVITY_DISP_NAME_" + sfunc;
					actDcr = "ACTIVITY_DESCRIPTION_" + sfunc;
				}
				else{
					actName = "ACTIVITY_DISP_NAME_" + startFunc;
					actDcr = "ACTIVITY_DESCRIPTION_" + startFunc;
				}
				setdisplayName((DescTextTP.DescText)DescTextTP.def.findByCode(actName));
				setactDescription((DescTextTP.DescText)DescTextTP.def.findByCode(actDcr));
			}
			//if there is no activity in the resource bundle, push a message
			if((getDisplayNameVal() == null) && (actName != null))
			{
				// Message 3195 carries the display-name key that found nothing, so the missing
				// resource entry can be identified.
				IlMessage msg = new IlMessage(3195, actName, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * Decodes the display name in the session locale, then uses that decoded text as a code for a
	 * second lookup. When the decode is null the stored name comes back unchanged; a null display
	 * name ends in the catch and returns null.
	 */
	public DescTextTP.DescText getDecodeDisplayName() {
		try{
			//using decode to get the description according to the language
			String newDisplay = getdisplayName().getDecode(IlSession.getSession().getLocale());

			if(newDisplay == null){
				return getdisplayName();
			}else{
				return (DescTextTP.DescText)DescTextTP.def.findByCode(newDisplay);
			}
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * returns display name for the provided displayName in the current user's session
	 * @return String
	 */
	public String getDisplayNameForGUI()
	{
		// A null display name is replaced by DescTextTP.EMPTY, so this GUI getter never hands back
		// the null reference that getDecodeDisplayName can.
		DescTextTP.DescText name = getdisplayName();
		if (name == null)
			name = DescTextTP.EMPTY;
		return name.getDecode(IlSession.getSession().getLocale());
	}

	/**
	 * Same two-step decode as getDecodeDisplayName, applied to the activity description.
	 */
	public DescTextTP.DescText getDecodeActDescription() {
		try{
			//using decode to get the description according to the language
			String newDescription = getactDescription().getDecode(IlSession.getSession().getLocale());

			if(newDescription == null){
				return getactDescription();
			}else{
				return (DescTextTP.DescText)DescTextTP.def.findByCode(newDescription);
			}
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public String getDescriptionForGUI()
	{
		// A null description is replaced by DescTextTP.EMPTY before decoding, as in
		// getDisplayNameForGUI.
		DescTextTP.DescText description = getactDescription();
		if (description == null)
			description = DescTextTP.EMPTY;
		return description.getDecode(IlSession.getSession().getLocale());
	}
	/**********************************************************************************************
	validValues callback -> the valid values list is always empty
	**********************************************************************************************/
	public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName) {
		//made valid values be empty
		try {
			// propertyName plays no part: every property gets the same empty list from
			// getDescTextValidValues.
			return getDescTextValidValues(ioValidValues, propertyName);
			
		} catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getIlMessageStack().push(msg);
	        return false;			
		}
	}

	/**
	 * Leaves the holder with an empty ProtectableListSet and returns true; propertyName is not
	 * used.
	 */
	public boolean getDescTextValidValues(ListSetHolder ioValidValues, String propertyName) {
		//made valid values be empty
		try {
			ioValidValues.value = new ProtectableListSet(ioValidValues.value);
			ioValidValues.value.clear();

			return true;
			
		} catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	        return false;			
		}
	}
	
	/**sets the order Action attribute data.*/

	public ErrorCode setOrderActionVal(OmOrderAction newval)
	{
		try
		{
			// Writes the reference only. orderActionId is left as it is, unlike setProcessObject,
			// which writes both.
			setorderAction(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;		
		}
	}
	/** returns the assignment state in a string format.
	 */
	public String getStrStateVal() {
		try
		{
			// Utils.strCast turns the state domain value into a string. getstrState and
			// setstrState are separate attributes and are not used here.
			return Utils.strCast(getassignState());
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Attribute handle passed to isDetermined, so the order action is loaded only until the
	 * persistence layer marks the attribute as set.
	 */
	public static final Attribute _orderAction = Utils.requireAttribute(Assignment.class, "orderAction");


	public OmOrderAction getOrderActionVal()
	{
		try
		{
			// Once the attribute is marked determined, the stored value is returned as it is, even
			// when it is null.
			if(!(isDetermined(_orderAction))){
				// The holder starts with the current value. The status returned by
				// getOrderActionByUnitId is ignored, so whatever the holder ends with after the
				// lookup is stored.
				OmOrderActionHolder getorderAction__H = new OmOrderActionHolder(getorderAction());
				OmOrderAction.getOrderActionByUnitId(getorderActionId(),false,getorderAction__H);
				setorderAction(getorderAction__H.value);
				
			}
			return getorderAction();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	   /**
	    * Handle for the order attribute, used by getOrderVal and OrderId_to_Order to test whether
	    * it is already set.
	    */
	   private static Attribute _order = Utils.requireAttribute(Assignment.class, "order");

	
	    public OmOrder getOrderVal()
	    {
		try
		{
		    // Follows the same pattern as getOrderActionVal, looking up by orderId with the holder
		    // pre-filled and the lookup status ignored.
		    if(!(isDetermined(_order))){
			OmOrderHolder getorder__H = new OmOrderHolder(getorder());
			OmOrder.getOrderByUnitId(getorderId(),false,getorder__H);
			setorder(getorder__H.value);
			
		    }
		    return getorder();
		}
		catch(Exception e)
		{
		    IlMessage msg = new IlMessage(3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return null;
		}
	    }
	   


	/**gets the step*/
	public Step getStepVal()
	{
		try
		{
			// A missing step is looked up from the step instance only when the implementation
			// function is set and does not contain "HandleQuantityGroup". Quantity-group tasks
			// therefore keep a null step unless setStep supplies one.
			if((getstep() == null) && (getStepImplementationFunctionVal() != null)
				&& (getStepImplementationFunctionVal().indexOf("HandleQuantityGroup") == -1)){
				//get the step according to the step instance id and set this step instead of null
				ProcInstManager pim = ProcInstManagerFactory.get();
				// The step instance is looked up by getstepInstanceId. When none is found the step
				// stays null and null is returned.
				StepInst stepInstance = pim.getStepInst(getstepInstanceId());
				if(stepInstance != null){
					setstep(stepInstance.getStep());		
				}
			}
			return getstep();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public AHModeTP.AHMode getModeVal()
	{
		try {
			return getmode();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public ErrorCode setModeVal(AHModeTP.AHMode newval)
	{
		try
		{
			setmode(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;			
		}
	}		

	
	/**
	 * Only TRUE counts; a null or FALSE flag both give false.
	 */
	public boolean isExcludeMigrateVal()
	{
		return getisExcludeMigrate() == BooleanValTP.TRUE;
	}

	/**
	 * Stores the boolean as the matching BooleanVal domain value.
	 */
	public void setIsExcludeMigrateVal(boolean val)
	{
		BooleanValTP.BooleanVal b = 
				val ? BooleanValTP.TRUE 
				    : BooleanValTP.FALSE;
		setisExcludeMigrate(b);
	}

	/**sets the the Last Step.
	 * @param newval the last step value.
	 */
	public ErrorCode setLastStepVal(LastStepTP.LastStep newval)
	{
		try
		{
			setlastStep(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/** gets the the the Last Step Value.*/
	public  LastStepTP.LastStep getLastStepVal()
	{
		try
		{
			return getlastStep();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**sets the the Assignmnet is Last Negotiable Step.
	 * @param newval <code>boolean</code> indicating if this step is the last negotiable step.
	 */
	public ErrorCode setLastNegotiableStepVal(boolean newval)
	{
		try
		{
			setlastNegotiableStep(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/** gets the the the Last Negotiable Step Value.*/
	public  boolean getLastNegotiableStepVal()
	{
		try
		{
			return getlastNegotiableStep();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public ActivityCategoryTP.ActivityCategory getActivityCategoryVal()
	{
		try
		{
			return getactivityCategory();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Switching the category between AU and PN adds this task to, or removes it from, the order
	 * action's negotiable index. Other changes, such as SA to PN, leave the index as it is.
	 */
	public ErrorCode setActivityCategoryVal(ActivityCategoryTP.ActivityCategory newval)
	{
		try
		{
			// The old value is read before the write so that the transition can be detected.
			ActivityCategoryTP.ActivityCategory oldval = getactivityCategory();
			setactivityCategory(newval);
			
			// keep the order action's negotiable assignment index in sync
			if (newval != oldval)
			{
				// Uses the raw getorderAction reference, not the lazily loading getOrderActionVal.
				if (oldval == ActivityCategoryTP.AU && newval == ActivityCategoryTP.PN)
								getorderAction().addNegAssignment(this);
				if (oldval == ActivityCategoryTP.PN && newval == ActivityCategoryTP.AU)
								getorderAction().removeNegAssignment(this);
			}
			
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public java.util.Date getCompletionDateVal()
	{
		try
		{
			return getcompletionDate();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setCompletionDateVal(java.util.Date newval)
	{
		try
		{
			setcompletionDate(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ActivityCompletionStatusTP.ActivityCompletionStatus getCompletionStatusVal()
	{
		try
		{
			return getcompletionStatus();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * The attribute is written before the log. If the log update fails, errorCN comes back with
	 * the new status already stored on the assignment.
	 */
	public ErrorCode setCompletionStatusVal(ActivityCompletionStatusTP.ActivityCompletionStatus newval)
	{
		try
		{
			setcompletionStatus(newval);
			// getCurrentLog comes from TaskManager, and the same status is written there so that
			// the log follows the assignment.
			getCurrentLog().setCompletionStatus(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Writes the status to the last entry of the persisted log list instead of getCurrentLog. With
	 * a null or empty list only the assignment's attribute changes.
	 */
	public ErrorCode setCompletionStatusOnLastLog(ActivityCompletionStatusTP.ActivityCompletionStatus newval)
	{
		try
		{
			setcompletionStatus(newval);
			// update the completion status on the last log
			if (getmAssignmentLogs() != null && !getmAssignmentLogs().isEmpty())
			{
			     // With three logs lastIndex is 2, so the newest entry is the one updated.
			     int lastIndex = getmAssignmentLogs().size()-1;
			     AssignmentLog lastLog = (AssignmentLog)getmAssignmentLogs().get(lastIndex);
			    
			     lastLog.setmCompletionStatus(newval);
			}	
			
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public DescTextTP.DescText getDisplayNameVal()
	{
		try
		{
			return getdisplayName();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * As with completion status, the attribute is written before the log copy.
	 */
	public ErrorCode setDisplayNameVal(DescTextTP.DescText newval)
	{
		try
		{
			setdisplayName(newval);
			getCurrentLog().setDisplayName(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public Date getDueDateVal()
	{
		try
		{
			return getdueDate();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Writes the attribute and the current log's due date. setNotificationInfo calls the raw
	 * setdueDate when it defaults to today, and that path does not touch the log.
	 */
	public ErrorCode setDueDateVal(Date newval)
	{
		try
		{
			setdueDate(newval);
			getCurrentLog().setDueDate(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public EventTypeTP.EventType getEventTypeVal()
	{
		try
		{
			return geteventType();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setEventTypeVal(EventTypeTP.EventType newval)
	{
		try
		{
			seteventType(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public Date getExecutionDateVal()
	{
		try
		{
			return getexecutionDate();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Execution date is mirrored into the log; firstExecutionDate and lastExecutionDate are
	 * separate attributes and are not touched.
	 */
	public ErrorCode setExecutionDateVal(Date newval)
	{
		try
		{
			setexecutionDate(newval);
			getCurrentLog().setExecutionDate(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	public Date getHoldUntilDateVal()
	{
		try
		{
			return getholdUntilDate();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * The ProcessTask-style name for getHoldUntilDateVal, with the same null on failure.
	 */
	public Date getHoldUntilDate()
	{
		return getHoldUntilDateVal();
	}
	
	/**
	 * Unlike the other date setters, this one does not copy the value into the current log.
	 */
	public ErrorCode setHoldUntilDateVal(Date newval)
	{
		try
		{
			setholdUntilDate(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getFormIdVal()
	{
		try
		{
			return getformId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setFormIdVal(String newval)
	{
		try
		{
			setformId(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getOrderActionIdVal()
	{
		try
		{
			return getorderActionId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setOrderActionIdVal(String newval)
	{
		try
		{
			setorderActionId(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Ignores the stored orderActionRef attribute and returns the order action's reference number.
	 * A missing order action ends in the catch and returns null.
	 */
	public String getOrderActionRefVal()
	{
		try
		{
			//the reference is taken from the order action's reference number.
			return getOrderActionVal().getreferenceNumber();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public String getOrderIdVal()
	{
		try
		{
			return getorderId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setOrderIdVal(String newval)
	{
		try
		{
			setorderId(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getPerformerIdVal()
	{
		try
		{
			return getperformerId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setPerformerIdVal(String newval)
	{
		try
		{
			this.setperformerId(newval);
			// set also the quantity assignment, if exists, with the performer
			if ((this.getAssignmentConfigVal() == AssignmentConfigTP.I) && (this.getQuantityStepInstanceId() != null)){
				   AssignmentHolder quantityAssignmentH = new AssignmentHolder();
				   // On lookup failure the performer of this task is already changed, but the log
				   // update is skipped and errorCN is returned with message 24.
				   if (this.getQuantityAssignment(quantityAssignmentH) == ErrorCode.errorCN){
				   		IlMessage msg = new IlMessage(24, Uti.GetClassNameFromMem(this) + ".getQuantityAssignment()");
						IlSession.getSession().getMESSAGE_STACKVal().push(msg);							
						return ErrorCode.errorCN;
				   }
				   quantityAssignmentH.value.setPerformerIdVal(newval);
			}
				
			getCurrentLog().setPerformer(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public int getPriorityVal()
	{
		try
		{
			return getpriority();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// A failed read returns the -2147483647 sentinel, the same value onCreate gives a new
			// entity.
			return -2147483647;
		}		
	}

	public ErrorCode setPriorityVal(int newval)
	{
		try
		{
			setpriority(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;		
		}
	}

	public String getRoleIdVal()
	{
		try
		{
			return getroleId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * The role is also written to the current log. setNotificationInfo relies on this for its role
	 * check.
	 */
	public ErrorCode setRoleIdVal(String newval)
	{
		try
		{
			setroleId(newval);
			getCurrentLog().setRole(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getTeamVal()
	{
		try
		{
			return getteam();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setTeamVal(String newval)
	{
		try
		{
			setteam(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public AssignmentStateTP.AssignmentState getAssignmentState()
	{
		try
		{
			return getassignState();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Decodes the state in the session locale; a null state ends in the catch and returns null.
	 */
	public String getDecodeAssignmentState()
	{
		try
		{
			Locale locale = IlSession.getSession().getLocale();
			return getassignState().getDecode(locale);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setAssignmentState(AssignmentStateTP.AssignmentState newval)
	{
		try
		{
			// keep the order action's negotiable assignment index in sync
			OmOrderAction oa = getOrderActionVal();
			// Only negotiation (PN) tasks whose config is not C and that have an order action are
			// kept in the negotiable index. getOrderActionVal may load the order action here.
			if (getactivityCategory() == ActivityCategoryTP.PN
							&& getassignmentConfig() != AssignmentConfigTP.C
										&& oa != null)
			{
				// ready or activated adds the task to the index; any other new state removes it
				// from the index.
				if (newval == Assignment.ready || newval == Assignment.activated)
					oa.addNegAssignment(this);
				else 
					if (newval != Assignment.activated) 
						oa.removeNegAssignment(this);
			}
				
			// The index is updated before the state is written, so both are based on the same
			// newval.
			setassignState(newval);
			
			//add the task to the session list of ready tasks
			if(newval == ready){
				// Every change to ready adds the task to the current session's ready list,
				// including the change made by setNotificationInfo.
				IlSession mySession = IlSession.getSession();
				mySession.addReadyTasks(this);
			}
			
			// Written last, so a missing log gives errorCN after the state and index have already
			// changed.
			getCurrentLog().setTaskState(newval);
			
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getStepInstanceIdVal()
	{
		try {
			return getstepInstanceId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setStepInstanceIdVal(String newval)
	{
		try
		{
			setstepInstanceId(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public DescTextTP.DescText getActDescriptionVal()
	{
		try
		{
			return getactDescription();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setActDescriptionVal(DescTextTP.DescText newval)
	{
		try
		{
			setactDescription(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getQuantityStepInstanceIdVal()
	{
		try
		{
			return getquantityStepInstanceId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setQuantityStepInstanceIdVal(String newval)
	{
		try
		{
			setquantityStepInstanceId(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public AssignmentConfigTP.AssignmentConfig getAssignmentConfigVal()
	{
		try
		{
			return getassignmentConfig();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setAssignmentConfigVal(AssignmentConfigTP.AssignmentConfig newval)
	{
		try
		{
			setassignmentConfig(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getStepImplementationFunctionVal()
	{
		try
		{
			return getstepImplementationFunction();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setStepImplementationFunctionVal(String newval)
	{
		try
		{
			setstepImplementationFunction(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public int getAssignmentIdxVal()
	{
		try
		{
			return getassignmentIdx();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -2147483647;
		}
	}

	public ErrorCode setAssignmentIdxVal(int newval)
	{		
		try
		{
			setassignmentIdx(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ListSet getIQ_ASSIGNMENTsVal()
	{
		try
		{
			return getIQ_ASSIGNMENTs();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// A failed read returns the shared empty list set, not null.
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public void setIQ_ASSIGNMENTsVal(ListSet newval)
	{
		try
		{
			setIQ_ASSIGNMENTs(newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * The add goes through the abstract collection accessor, and any exception is reduced to
	 * message 3009.
	 */
	public void addIQ_ASSIGNMENT(Assignment newval)
	{
		try
		{
			addIQ_ASSIGNMENTs(newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}		
	}

	public void removeIQ_ASSIGNMENT(Assignment newval)
	{
		try
		{
			removeIQ_ASSIGNMENTs(newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}		
	}

	public String getMainCaseIdVal()
	{
		try
		{
			return getmainCaseId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setMainCaseIdVal(String newval)
	{
		try
		{
			setmainCaseId(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public BooleanValTP.BooleanVal getIsExceptionVal()
	{
		try
		{
			return getisException();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setIsExceptionVal(BooleanValTP.BooleanVal newval)
	{
		try
		{
			setisException(newval);
			// Only TRUE gives true in the log; FALSE, null and any other value such as _0 give
			// false.
			boolean b = newval == BooleanValTP.TRUE;
			getCurrentLog().setException(b);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}			
	}

	public ErrorCode setIsAppliedVal(BooleanValTP.BooleanVal newval)
	{
		try
		{
			setisApplied(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}			
	}

	public BooleanValTP.BooleanVal getIsAppliedVal()
	{
		try
		{
			return getisApplied();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setMidStatVal(int newval)
	{
		try
		{
			setmidStat(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}			
	}

	public int getMidStatVal()
	{
		try
		{
			return getmidStat();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -2147483647;
		}	

	}

	public java.util.Date getLastExecutionDateVal()
	{
		try
		{
			return getlastExecutionDate();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public java.util.Date getFirstExecutionDateVal()
	{
		try
		{
			Date firstExecutionDate = null;
			firstExecutionDate = getfirstExecutionDate();
			// A stored first execution date is returned at once. Otherwise it is filled from the
			// current execution date the first time it is asked for.
			if(firstExecutionDate != null){
				return  firstExecutionDate;
			}
			// The first-execution date is written in its own transaction, which is rolled back
			// when the write fails.
			IlSession.startTransaction();
			if( setFirstExecutionDateVal(getExecutionDateVal()) != ErrorCode.successCN){
				IlSession.endTransaction(false);
				return null;
			}else{
				// Returns the execution date just copied. If that date is null, the first date
				// stays null and the next call repeats the copy.
				IlSession.endTransaction(true);
				return getexecutionDate();
			}
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setFirstExecutionDateVal(java.util.Date newval)
	{
		try
		{
			setfirstExecutionDate(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ErrorCode setLastExecutionDateVal(java.util.Date newval)
	{
		try
		{
			setlastExecutionDate(newval);
			return ErrorCode.successCN;}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}		
	}

	public String getRetryPolicyIdVal()
	{
		try
		{
			return getretryPolicyId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public ErrorCode setRetryPolicyIdVal(String newval)
	{
		try
		{
			setretryPolicyId(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public int getRetryAttemptsLeftVal()
	{
		try
		{
			return getretryAttemptsLeft();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -2147483647;
		}
	}
	public ErrorCode setRetryAttemptsLeftVal(int newval)
	{
		try
		{
			setretryAttemptsLeft(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Clears the retry policy id and resets the retry count to the -2147483647 sentinel used by
	 * onCreate.
	 */
	public void erasePolicy()
	{
		try
		{
			setretryPolicyId(null);
			setretryAttemptsLeft(-2147483647);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	public static ErrorCode sortAssignmentsByExecutionDate(ListSetHolder io_iAssignment)
	{
		try
		{
			// Lists of zero or one element are left as they are and the same list object stays in
			// the holder.
			if (io_iAssignment.value.size() > 1)
			{
				// The holder's contents are copied into an ArrayList, which TaskManager sorts with
				// false; the Asc variant passes true. The holder then receives a new UniqueList,
				// not the original object.
				List l = new ArrayList<Assignment>(io_iAssignment.value);
				TaskManager.getInstance().sortTasksByExeutionDate(l,false);
				io_iAssignment.value = new UniqueList(l);
			}
		return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}		
	}


    /**
     * Same copy, sort and replace as sortAssignmentsByExecutionDate, using TaskManager's
     * completion-date sort.
     */
    public static ErrorCode sortAssignmentsByCompletionDate(ListSetHolder io_iAssignment)
    {
        try
        {
            if (io_iAssignment.value.size() > 1)
            {
                List l = new ArrayList<Assignment>(io_iAssignment.value);
                TaskManager.getInstance().sortTasksByCompletionDate(l,false);
                io_iAssignment.value = new UniqueList(l);
            }
        return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }       
    }


	/**
	 * Compares by execution date and reverses the sign that DateTime.compareDateTime reports. Used
	 * by compareForBack to order tasks within the same negotiation group.
	 */
	private static int compareByExecutionDate(Assignment obj1, Assignment obj2) {
		try {
			ErrorCode errMsg = null;
			Date date1 = null;
			Date date2 = null;
			int compareStatus = -2147483647;

			date1 = obj1.getExecutionDateVal();
			date2 = obj2.getExecutionDateVal();

			IntegerHolder compareStatusH = new IntegerHolder(compareStatus);
			// The comparison result comes back through the holder; the ErrorCode only says whether
			// it worked.
			errMsg = DateTime.compareDateTime(date1, date2, compareStatusH);
			compareStatus = compareStatusH.value;
			if (errMsg == ErrorCode.errorCN) {
				IlMessage msg = new IlMessage(24, "DateTime.compareDateTime()");
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				
				// A failed comparison returns -2 with message 24 pushed, and an exception returns
				// the -2147483647 sentinel. Both read as "less than" to a sort.
				return -2;
			}
			return compareStatus * ((-1));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			
			return -2147483647;
		}
	}
	
	/**
	 * Same as sortAssignmentsByExecutionDate but passes true to TaskManager's execution-date sort.
	 */
	public static ErrorCode sortAssignmentsByExecutionDateAsc(ListSetHolder io_iAssignment)
	{
		try
		{
			if (io_iAssignment.value.size() > 1)
			{
				List l = new ArrayList<Assignment>(io_iAssignment.value);
				TaskManager.getInstance().sortTasksByExeutionDate(l,true);
				io_iAssignment.value = new UniqueList(l);
			}
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}		
	}

	
	/** sets the notification details for a user.
	 * @param iOrderActionId the order action Id.
	 * @param iCustomerId the customer Id.
	 * @param iRoleId the Id of the role that will recieve the notification.
	 * @param iTeam the team that wil recieve the notification.
	 * @param iTargetUser the user that will recieve the notification.
	 * @param iNotificationCode the notification code.
	 * @param iNotificationText the notification text.
	 * @param iNotificationName the notification name.
	 * @param iDueDate the due date.
	 * @return successCN if successful, or errorCN if failure.
	 * */
	public ErrorCode setNotificationInfo(	String iOrderActionId, 
					    			    	String iCustomerId, 
					    			    	String iRoleId, 
					    			    	String iTeam, 
					    			    	String iTargetUser, 
					    			    	String iNotificationCode, 
					    			    	DescTextTP.DescText iNotificationText, 
					    			    	DescTextTP.DescText iNotificationName, 
					    			    	java.util.Date iDueDate)
	{
		// Turns this assignment into a notification task. Each failure pushes its own message code
		// and returns errorCN; fields already written before the failure keep their new values.
		try
		{
			String joinDescription = null;
			String joinDisplayName = null;
			java.util.Date currentDate = null;
			// The target user's session is used only by the AlHook team lookup further down.
			IlSession ownerSession = IlSession.getUserSession(Utils.strCast(iTargetUser));
			List userPrivileges = new TypedList(String.class);

			OmOrderAction myOA;
			if (iOrderActionId != null)
			{
			   OmOrderActionHolder myOAH = new OmOrderActionHolder();
			   // An order action id that cannot be found, or that resolves to null, stops the
			   // method with message 842 before any attribute is set.
			   if (OmOrderAction.getOrderActionByUnitId(iOrderActionId, true, myOAH) != ErrorCode.successCN)
			   {
				OmOrderAction myOA1 = myOAH.value;
				IlSession.getSession().getMESSAGE_STACKVal().push(842, new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			   }
			   myOA = myOAH.value;
			   if (myOA == null)
			   {
				IlSession.getSession().getMESSAGE_STACKVal().push(842, new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			   }
			   myOA = myOAH.value;
			   setOrderActionIdVal(iOrderActionId); // set the order action id
			   // A real order action supplies orderActionId, mainCaseId (its case id) and orderId
			   // (from its order).
			   OmOrder myOrder = myOA.getOrderVal(false);
			   setmainCaseId(myOA.getCaseIdVal()); // set the mainCaseId value to the related orderAction's caseId
			   setorderId(myOrder.getOrderUnitIdVal());
			}
			else
			{
			   // With no order action id, a fictitious order action is created for the customer.
			   // Its unit id becomes orderActionId, while mainCaseId and orderId are cleared.
			   myOA = OmOrderAction.NewFictitious(iCustomerId);
			   setorderActionId((myOA).getOrderUnitIdVal());
			   setmainCaseId(null);
			   setorderId(null);
			}
		
			// At least one of role or team must be given; with neither, message 160 is pushed.
			if ((iRoleId == null) && (iTeam == null))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(160, new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			
			// setRoleIdVal also writes to the current log, so a missing log fails here with
			// message 396 naming roleId.
			if (setRoleIdVal(iRoleId) != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(396, EpiCollections.singletonTypedList(String.class, "roleId"), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
		
			// The performer is set only when the static OmOrderAction.assignmentType equals "U".
			// Otherwise any existing performer is left unchanged.
			if ((OmOrderAction.assignmentType.equals("U")) && ((setPerformerIdVal(iTargetUser)) != ErrorCode.successCN))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(396, EpiCollections.singletonTypedList(String.class,"targetUser"), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}	 
			
			if(iDueDate != null)
			{
				if(setDueDateVal(iDueDate) != ErrorCode.successCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(396, EpiCollections.singletonTypedList(String.class,"dueDate"), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}
			}
			else
			{
				// Without a due date, the current date is stored through the raw setdueDate, so
				// the log is not updated on this path.
				mellano.oms.epiholders.DateHolder currentDateH = new mellano.oms.epiholders.DateHolder(currentDate);
				DateTime.getCurrentDate(currentDateH); // set due date
				currentDate = currentDateH.value;
				setdueDate(currentDate);
			}
			
			// With a notification code, any missing text or name is built from a resource key.
			// Without a code, both text and name must be supplied.
			if (iNotificationCode != null) 
			{
				if (iNotificationText != null) 
				{
					setActDescriptionVal(iNotificationText);//set description
				}
				else 
				{
					// For code "X1" with no text, the description key is
					// NOTIFICATION_DESCRIPTION_X1.
					joinDescription = "NOTIFICATION_DESCRIPTION_" + Utils.strCast(iNotificationCode);
					setactDescription((DescTextTP.DescText)DescTextTP.def.findByCode(joinDescription));
				}
				if (iNotificationName != null)
				{
					// The name given is turned into a string and used inside the key, rather than
					// being stored directly as in the branch without a code.
					joinDisplayName = "NOTIFICATION_DISP_NAME_" + Utils.strCast(iNotificationName);
				}
				else
				{
					joinDisplayName = "NOTIFICATION_DISP_NAME_" + Utils.strCast(iNotificationCode);
				}

				setdisplayName((DescTextTP.DescText)DescTextTP.def.findByCode(joinDisplayName));
			}  
			else 
			{
				// Without a code, the description and the name must both be given; the first one
				// missing pushes message 396 naming it.
				if (iNotificationText == null) 
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(396, EpiCollections.singletonTypedList(String.class, "notificationText"), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}
				if (iNotificationName == null)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(396, EpiCollections.singletonTypedList(String.class,"notificationName"), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}
				setActDescriptionVal(iNotificationText);
				setDisplayNameVal(iNotificationName);
			}  

			// get the 'getAssignmentTeam' from the AL Hooks
			if (iTeam == null)
			{
				// The holder starts with the current team. The hook may fill it, and its value is
				// stored even when the hook fails, before message 155 is pushed.
				StringHolder getteam__H = new StringHolder(getteam());
				if ((AlHook.getAssignmentTeam(myOA,iRoleId,ownerSession,userPrivileges,getteam__H)) != ErrorCode.successCN)
				{
					setteam(getteam__H.value);
					IlSession.getSession().getMESSAGE_STACKVal().push(155, new TypedList(String.class), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}
				setteam(getteam__H.value);
			}
			else
			setteam(iTeam);
			
			// Notifications have no workflow step instance of their own, so the assignment's own
			// object name is stored as the step instance id.
			setstepInstanceId(Utils.strCast(getObjName()));
			// The category becomes notification before setAssignmentState runs, so the
			// assignment is not put into the order action's negotiable index.
			setactivityCategory(Assignment.notification);
			setAssignmentState(Assignment.ready);
			// The flag is set through the raw setter, so no log entry is written for it.
			setisException(BooleanValTP._0);
			// Fields that belong only to workflow tasks are reset to null or the -2147483647
			// sentinel, so nothing from an earlier step setup is left behind.
			setpriority(-2147483647);
			setmode(null);
			setformId(null);
			seteventType(null);
			setquantityStepInstanceId(null);
			setassignmentConfig(null);
			setstepImplementationFunction(null);
			setassignmentIdx(-2147483647);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

   	public ErrorCode setNotificationAsDone()
   	{
		try
		{
			ActivityCompletionStatusTP.ActivityCompletionStatus compStat = ActivityCompletionStatusTP.Success;
			ErrorCode stat = null;
			// The order is locked and a transaction is started before any update. If the lock
			// fails, message 33 is pushed and nothing changes.
			OmOrder order = getOrderVal();

			// lock entities before update. if unable to lock - report messageStack and do nothing.
			if(IlSession.lockAndStartTransaction(EpiCollections.singletonTypedList(Object.class, order))== ErrorCode.errorCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(33, new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			// Completion date and execution date are both set to the due date, not to the current
			// time.
			stat = setCompletionDateVal(getdueDate());
			//set the execution date when completed
			if (stat == ErrorCode.successCN)
			{
				stat = setExecutionDateVal(getdueDate());
			}
			if (stat == ErrorCode.successCN){
				stat = setCompletionStatusVal(compStat);
			}
			if (stat == ErrorCode.successCN){
				stat = setAssignmentState(Assignment.completed);
			}
			//set the orderActionId to null, to allow the lazy linkage of the Notification to the OA.
			if (stat == ErrorCode.successCN){
				stat = setOrderActionIdVal(null);
			}

			if (stat == ErrorCode.successCN)
			{
				// Each step runs only after the one before it succeeded. Success commits the
				// transaction, and errorCN is returned only if the commit itself fails.
				if(IlSession.endTransaction(true)!= ErrorCode.successCN)return ErrorCode.errorCN;
				return ErrorCode.successCN;
			}

			// The first failing step's code is returned after the transaction is rolled back.
			IlSession.endTransaction(false);
			return stat;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
   	}

	/**
	 * The quantity state change is done by QuantityManager for this task.
	 */
	public void setQuantityAssignmentState()
	{
		QuantityManager.getInstance().setQuantityTaskState(this);
	}
	
	/**
	 * The quantity assignment's primary key is its quantity step instance id. A task without one
	 * returns success with a null value, so callers must check the holder.
	 */
	public ErrorCode getQuantityAssignment(AssignmentHolder ioAssignment)
	{
		try
		{
			String stepI = getQuantityStepInstanceIdVal();
			if(stepI == null)
			{
				ioAssignment.value = null;
				return ErrorCode.successCN;
			}
			
			AnyObjectHolder ioAssignment_valueH = new AnyObjectHolder(ioAssignment.value);
			// The lookup result comes back through an AnyObjectHolder and is cast back to
			// Assignment.
			ErrorCode stat = IlQuery.getEntityByKey(Assignment.class,Utils.strCast(stepI), ioAssignment_valueH);
			ioAssignment.value = (Assignment)ioAssignment_valueH.value;
			// A missing entity or a failed lookup pushes message 83 and returns errorCN.
			if((ioAssignment.value == null) || (stat != ErrorCode.successCN))
			{
				IlMessage msg = new IlMessage(83);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * QuantityManager does the work for this task; the setQuantity methods here and below take no
	 * value and return nothing.
	 */
	public void setQuantityCompletionStatus()
	{
		QuantityManager.getInstance().setQuantityCompletionStatus(this);
	}
	
	public void setQuantityExecutionDate() 
	{
		QuantityManager.getInstance().setQuantityExecutionDate(this);
	}
	
	public void setQuantityCompletionDate()
	{
		QuantityManager.getInstance().setQuantityCompletionDate(this);
	}
	/**
	 * The refresh status from QuantityManager.refreshQuantityTask is returned to the caller
	 * unchanged.
	 */
	public ErrorCode refreshQuantityAssignment(){
		return QuantityManager.getInstance().refreshQuantityTask(this);
	}
	
	public static int compareAssignByIdx(Object firstAss, Object secondAss)
	{
		try
		{
			// Nulls, and objects that are not Assignments, compare as equal.
			if ((firstAss == null) || (secondAss == null) || !(firstAss instanceof Assignment)
							|| !(secondAss instanceof Assignment))// arguments that are not Assignments compare as equal
				return 0;
			int firstIdx = ((Assignment)firstAss).getAssignmentIdxVal();
			int secondIdx = ((Assignment)secondAss).getAssignmentIdxVal();
			// Ascending by assignment index: indexes 3 and 5 give -1, equal indexes give 0. Unset
			// indexes (-2147483647) sort first.
			if (firstIdx < secondIdx) 
				{
				return -1;
			}
			else if (firstIdx <= secondIdx)
			{
				return 0;
			}
			else
			{
				return 1;

			}			
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -2147483647;
		}
		
	}

	/**
	 * Same copy, sort and replace pattern, using the first execution date and false.
	 */
	public static ErrorCode sortAssignmentsByFirstExecutionDate(ListSetHolder io_iAssignment)
	{
		try
		{
			if (io_iAssignment.value.size() > 1)
			{
				List l = new ArrayList<Assignment>(io_iAssignment.value);
				TaskManager.getInstance().sortTasksByFirstExeutionDate(l, false);
				io_iAssignment.value = new UniqueList(l);
			}
			return ErrorCode.successCN;			
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}		
	}


	/**
	 * Ascending variant of the first-execution-date sort, passing true.
	 */
	public static ErrorCode sortAssignmentsByFirstExecutionDateAsc(ListSetHolder io_iAssignment)
	{
		try
		{
			if (io_iAssignment.value.size() > 1)
			{
				List l = new ArrayList<Assignment>(io_iAssignment.value);
				TaskManager.getInstance().sortTasksByFirstExeutionDate(l, true);
				io_iAssignment.value = new UniqueList(l);
			}
			return ErrorCode.successCN;			
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}		
	}
	
	/**
	 * Has no try/catch, so exceptions reach the caller; a null iAssignmentConfig fails at getCode.
	 */
	public static ErrorCode createFictitiousAssignment(OmOrderActionHolder  ioOrderAction,
            String iAssignmentObjName,
            String iStepInstanceId,
            Step iStep,
            String iStartFunc,
            AssignmentConfigTP.AssignmentConfig iAssignmentConfig,
            String iFormId,
            DescTextTP.DescText  iDisplayName,
            DescTextTP.DescText iActDescription,
            AssignmentHolder oAssignment)
	{
		// The AssignmentConfig is turned into a Configuration through the code they share, because
		// ActivityManager expects the Configuration type.
		ConfigurationTP.Configuration c = (ConfigurationTP.Configuration)AssignmentConfigTP.def.findByCode(iAssignmentConfig.getCode());
 		
		oAssignment.value = 
			 (Assignment)ActivityManager.getInstance().
						createFictitiousTask(ioOrderAction.value,
											iAssignmentObjName,
											iStepInstanceId,
											iStep,
											iStartFunc,
											c,
											iFormId,
											iDisplayName,
											iActDescription);
		// Success depends only on a non-null task coming back; ioOrderAction is read but not
		// updated here.
		if (oAssignment.value != null)
		{
			return ErrorCode.successCN;
		}
		else
		{
			return ErrorCode.errorCN;
		}		
	}
	
	public static ErrorCode createConsolidatedAssignment(OmOrder iOrder, ConsolidatedStep iConsStep, AssignmentHolder o_consolidatedAssignment)
	{
		// The cast to Assignment below assumes the consolidated task ActivityManager returns is an
		// Assignment.
		ProcessTask task = (ProcessTask)ActivityManager.getInstance().createConsolidatedTask(iOrder,iConsStep);
		if (task!=null) 
		{
			o_consolidatedAssignment.value = (Assignment) task ;
			return ErrorCode.successCN;
		}
		return ErrorCode.errorCN;
	}
	
	/**
	 * Same pattern as the date sorts, using TaskManager's priority order, which takes no direction
	 * argument.
	 */
	public static ErrorCode sortAssignmentsByPriority(ListSetHolder io_iAssignment){
		try
		{
			if (io_iAssignment.value.size() > 1)
			{
				List l = new ArrayList<Assignment>(io_iAssignment.value);
				TaskManager.getInstance().sortTasksByPriority(l);
				io_iAssignment.value = new UniqueList(l);
			}
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
	}
	/**
	 * Authorization for the given session is decided by TaskManager; hasPermissions forwards to
	 * this method.
	 */
	public boolean isAllowRunAssignment(IlSession session) {
		return TaskManager.getInstance().checkAuthorization(this, session);
	}
	
	public static void sortAssignmentsForNegotiation(ListSetHolder io_iAssignment) {
		try {
			// Unlike the other sorts, this one has no size check, so even an empty or one-element
			// list is replaced by a new UniqueList.
			List l = new ArrayList<Assignment>(io_iAssignment.value);
			TaskManager.getInstance().sortTasksForNegotiation(l);
			io_iAssignment.value = new UniqueList(l);
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * Negotiation tasks come before all others; within the same group, compareByExecutionDate
	 * decides. For example, PN against AU gives -1.
	 */
	private static int compareForBack(Assignment obj1, Assignment obj2) {
		try {
			boolean isNeg1 = obj1.getActivityCategoryVal() == negotiation;
			boolean isNeg2 = obj2.getActivityCategoryVal() == negotiation;
			if (isNeg1 && !isNeg2) return -1;
			if (!isNeg1 && isNeg2) return 1;
			return compareByExecutionDate(obj1,obj2);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			
			return -2147483647;
		}
	}
	
	/** sorts a list of Assignments for back navigation.
	 * @param io_iAssignment a list of Assignments to be sorted.  */
	public static void sortAssignmentsForBack(ListSetHolder io_iAssignment) {
		try				{
			// The second condition already excludes an empty list, so only lists of two or more
			// are sorted.
			if (!io_iAssignment.value.isEmpty() && io_iAssignment.value.size()>1) {
				List ul = new ArrayList(io_iAssignment.value);
				Collections.sort(ul, new Comparator() {
					public int compare(Object o1, Object o2) {
						return Assignment.compareForBack((Assignment)o1,(Assignment)o2);
					}		        
				});	 
				// Unlike the other sorts, the holder keeps its list object, which is emptied and
				// refilled in sorted order.
				io_iAssignment.value.clear();
				io_iAssignment.value.addAll(ul);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
	}
	/** Lock the order action of this assignment. */
	public void lockAssignment()
	{
		try
		{
			// Locking is done through the order action; a missing order action ends in the catch
			// with message 3009.
			OmOrderAction orderAction = getOrderActionVal();
			orderAction.lockOrderAction();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}		
	}
        /**
         * Links an order action to trgObj by id. A non-null id loads the order action and stores
         * both the object and the id; failures push message 3009 and are rethrown.
         */
        public static void OrderActionId_to_OrderAction(String io_orderActionIdExt, Assignment trgObj) throws Exception {
                try {
                        if (io_orderActionIdExt != null) {
                                OmOrderAction o_orderAction = (OmOrderAction)DataMap.findOrLoad(OmOrderAction.class, io_orderActionIdExt);
                                o_orderAction.setOrderUnitIdVal( io_orderActionIdExt);
                                trgObj.setorderActionId( io_orderActionIdExt);
                                trgObj.setorderAction(o_orderAction);
                        }
                        else {
                                // With a null id, only attributes not yet marked determined are
                                // cleared, so values already set on trgObj stay.
                                Attribute orderActionAtr = Attribute.getAttribute(trgObj.getClass(), "orderAction");
                                if (!trgObj.isDetermined(orderActionAtr)) {
                                        trgObj.setorderAction(null);
                                }
                                Attribute orderActionIdAtr = Attribute.getAttribute(trgObj.getClass(), "orderActionId");
                                if (!trgObj.isDetermined(orderActionIdAtr)) {
                                        trgObj.setorderActionId(null);
                                }
                        }
                }
                catch (Exception e) {
                        IlMessage msg = new IlMessage(3009, e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        throw e;
                }
        }
        /**
         * Adds the assignment with the given id to trgObj's in-quantity list. A null id, or a
         * failure while loading, instead sets an empty list when the attribute is not yet
         * determined.
         */
        public static void StepInstanceToAssignment(String io_stepInstanceIdExt, Assignment trgObj) {
                boolean checkAtrStat = true;
                try {
                        Assignment assignment = null;
                        if (io_stepInstanceIdExt != null) {	
                                assignment = (Assignment)DataMap.findOrLoad(Assignment.class, io_stepInstanceIdExt);
                                assignment.setstepInstanceId( io_stepInstanceIdExt);
                                // A success clears checkAtrStat, so the empty-list default below
                                // is skipped.
                                trgObj.addIQ_ASSIGNMENTs( assignment);
                                checkAtrStat = false;
                        } 
                }
                catch (Exception e) {
                        IlMessage msg = new IlMessage(3009, e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                }
                if (checkAtrStat) {
                        Attribute atr = Attribute.getAttribute(Assignment.class, "IQ_ASSIGNMENTs");
                        if (!trgObj.isDetermined(atr)) {
                                trgObj.setIQ_ASSIGNMENTs(EpiCollections.EMPTY_LISTSET);
                        }
                }
        }
        
           /**
            * Splits at the first underscore: "OA1_x9" gives "OA1", while "_x9" (index 0) and "OA1"
            * (no underscore) give null.
            */
           public static String ActivityObjNameToOrderActionId(String objName)
           {
	
		// ActivityObjName consists of <OrderActionId>_<UniqueID>.
		int index = objName.indexOf("_");
		if (index > 0)
		  return objName.substring(0, index);
		else
		  return null;
	   }


	   public static String OrderActionIdToActivityObjName (String orderActionId)
	   {
		// Object names are built as orderActionId + "_" + a unique id.
		// ActivityObjNameToOrderActionId gets the id back only when the id itself contains no
		// underscore.
		return orderActionId + "_" + IdGen.uniqueId();
	   }

	/**
	 * Handle used with _order to decide which attributes OrderId_to_Order may clear.
	 */
	private static Attribute _orderId = Utils.requireAttribute(Assignment.class, "orderId");
	public static void OrderId_to_Order(String parORDER_ID, Assignment assignment) {
		try {
			if (parORDER_ID != null) {	
				OmOrder o_order = (OmOrder)DataMap.findOrLoad(OmOrder.class, parORDER_ID);
				// A null result from findOrLoad pushes message 394 with the class and id and
				// leaves the assignment unchanged.
				if (o_order != null) {	
					o_order.setOrderUnitIdFromDB(parORDER_ID);
					assignment.setorder(o_order);
					assignment.setorderId(parORDER_ID);
				}
				else {
					IlMessage msg = new IlMessage(394, "mellano.oms.oem.OmOrder[" + parORDER_ID + "]");
					IlSession.getSession().getMessageStack().push(msg);
				}
			}
			else {
				// As in OrderId_to_Order's sibling for order actions, a null id clears order and
				// orderId only when they are not yet determined.
				if (!assignment.isDetermined(_order)) {
					assignment.setorder(null);
				}
				if (!assignment.isDetermined(_orderId)) {
					assignment.setorderId(null);
				}
			}
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * A static value shared by all assignments, returned by getDefaultGUIFormID for NPC tasks.
	 */
	private static String defaultNPCGuiFormName;
	
	/**
	 * True when the named class is NegotiateProductConfiguration itself or one of its subclasses;
	 * a null name or a class that cannot be found gives false.
	 */
	public boolean isNPC() {		
		String startFunc = getstepImplementationFunction();
		boolean b = false;
		try {
			b = startFunc != null && NegotiateProductConfiguration.class.isAssignableFrom(Class.forName(startFunc));
		} catch (ClassNotFoundException e) {
			b = false;
		}
		return b;
	}
	public static void setdefaultNPCGuiFormName(String val) {
		defaultNPCGuiFormName = val;
	}
	public static String getdefaultNPCGuiFormName() {
		return defaultNPCGuiFormName;
	}
	/**
	 * Non-NPC tasks have no default form and get null.
	 */
	public String getDefaultGUIFormID() {
		if (isNPC())
			return getdefaultNPCGuiFormName();
		return null;
	}

	public IlException getException(String msgCode) throws DataManagerException {
	    // Only a flag that is exactly FALSE returns null; a null flag still goes on to
	    // TaskManager.getException.
	    if(getIsExceptionVal() == BooleanValTP.FALSE){
	    	return null;
	    }
	    
		return TaskManager.getInstance().getException(this, msgCode); 
		
	}
	//ProcessTask interface
	public List getInQuantityTasks() {
			// The ProcessTask interface receives the in-quantity list set as a List.
			return getIQ_ASSIGNMENTsVal();
	}
	/**
	 * Consolidated means the order action's unit type is C; a missing order action throws here,
	 * because there is no catch.
	 */
	public boolean isConsolidated() {
		return getOrderActionVal().getOrderUnitTypeVal() == OrderUnitTypeTP.C;
	}
	//=========================================
	public void setProcessObject(ProcessObject processObject) {	    
        // The process object must be an OmOrderAction. Object and id are set together for the
        // order action and for its order, and a null clears all four.
        OmOrderAction orderAction = (OmOrderAction)processObject;
        if(orderAction != null) {
    	    setorderAction(orderAction);
            setorderActionId(orderAction.getOrderUnitIdVal());
            // A null order still clears order and orderId, so a stale order from earlier is not
            // kept.
            OmOrder order = orderAction.getOrderVal(false);
            if(order != null) {
                setorder(order);
                setorderId(order.getOrderUnitIdVal());
            } else {
                setorder(null);
                setorderId(null);
            }
		} else {
            setorderAction(null);
            setorderActionId(null);
            setorder(null);
            setorderId(null);
		}
	}
	/**
	 * The entity's object name identifies the task, while getIdForDisplay shows the step instance
	 * id.
	 */
	public String getId() {
		return getObjName();
	}
	public String getIdForDisplay() {
		return getstepInstanceId();
	}
	/**
	 * Exceptions from lockInTransaction become errorCN with message 3009.
	 */
	public ErrorCode lockEntityInTransaction() {
		  try {
		   	lockInTransaction();
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}		
	}
	//=========================================
	public void addInQuantityTask(ProcessTask task) {
		// The ProcessTask must be an Assignment, or the cast fails.
		addIQ_ASSIGNMENT((Assignment) task);
	}
	public void addLog(TaskLog taskLog) {
		addmAssignmentLogs((AssignmentLog)taskLog);
		
	}
	
	/**
	 * TaskManager creates the log; the return value is the cached log, which is null unless
	 * something called setCachedLog.
	 */
	public TaskLog createLog() {
		createAssignmentLog();
		return getCachedLog();
	}
	public void deleteLog() {
		deleteAssignmentLog();
	}

	public ActivityCategoryTP.ActivityCategory getActivityCategory() {
		return getActivityCategoryVal();
	}
	public Date getCompletionDate() {
		return getCompletionDateVal();
	}
	public ActivityCompletionStatusTP.ActivityCompletionStatus getCompletionStatus() {
		return getCompletionStatusVal();
	}
	/**
	 * Notifications have no configuration. For other tasks the AssignmentConfig code is mapped to
	 * a Configuration, and a null config throws.
	 */
	public ConfigurationTP.Configuration getConfiguration() {
		if(getActivityCategoryVal() == notification)
			return null;
		
		return (ConfigurationTP.Configuration)ConfigurationTP.def.
								findByCode(getAssignmentConfigVal().getCode());
	}
	/**
	 * The current log always comes from TaskManager. It can differ from the cached log that
	 * getCachedLog returns.
	 */
	public TaskLog getCurrentLog() {
		return TaskManager.getInstance().getCurrentLog(this);
	}
	public TaskLog getCachedLog() {
		return mCurAssignmentLog;
	}
	public DescTextTP.DescText getDescription() {
		return getActDescriptionVal();
	}
	public DescTextTP.DescText getDisplayName() {
		return getDisplayNameVal();
	}
	public Date getExecutionDate() {
		return getExecutionDateVal();
	}
	/**
	 * This read can start a transaction to fill the first execution date; see
	 * getFirstExecutionDateVal.
	 */
	public Date getFirstExecutionDate() {
		return getFirstExecutionDateVal();
	}
	public String getFormId() {
		return getFormIdVal();
	}
	public int getIndex() {
		return getAssignmentIdxVal();
	}
	public Date getLastExecutionDate() {
		return getLastExecutionDateVal();
	}
	public LastStepTP.LastStep getLastStep() {
		return getLastStepVal();
	}
	public boolean getLastNegotiableStep() {
		return getLastNegotiableStepVal();
	}
	
	/**
	 * The persisted log list is returned as a List for the ProcessTask interface.
	 */
	public List getLogs() {
		return getmAssignmentLogs();
	}
	public int getMidStat() {
		return getMidStatVal();
	}
	public int getPriority() {
		return getPriorityVal();
	}
	/**
	 * The order action is loaded on first use through getOrderActionVal.
	 */
	public ProcessObject getProcessObject() {
		return getOrderActionVal();
	}
	public String getQuantityStepInstanceId() {
		return getQuantityStepInstanceIdVal();
	}
	/**
	 * The error code is dropped, so a task without a quantity assignment and a failed lookup both
	 * return null.
	 */
	public ProcessTask getQuantityTask() {
		AssignmentHolder h = new AssignmentHolder();
		getQuantityAssignment(h);
		return h.value;
			
	}
	public int getRetryAttemptsLeft() {
		return getRetryAttemptsLeftVal();
	}
	public String getRetryPolicy() {
		return getRetryPolicyIdVal();
	}
	/**
	 * The step is loaded on first use through getStepVal; the cast requires a BaseStep.
	 */
	public BaseStep getStep() {
		return (BaseStep)getStepVal();
	}
	public String getStepImplementationFunction() {
		return getStepImplementationFunctionVal();
	}
	public String getStepInstanceId() {
		return getStepInstanceIdVal();
	}
	public AssignmentStateTP.AssignmentState getTaskState() {
		return getAssignmentState();
	}
	
	
	/**
	 * ProcessTask name for isAllowRunAssignment.
	 */
	public boolean hasPermissions(IlSession session) {
		return isAllowRunAssignment(session);
	}
	public boolean isApplied() {
		return (getIsAppliedVal() == BooleanValTP.TRUE);
	}
	public boolean isException() {
		return (getIsExceptionVal() == BooleanValTP.TRUE);
	}
	public void removeInQuantityTask(ProcessTask iqTask) {
		removeIQ_ASSIGNMENT((Assignment) iqTask);
	}
	public void removeLog(TaskLog taskLog) {
		removemAssignmentLogs((AssignmentLog) taskLog);
	}
	public ErrorCode resetForBack() {
		return resetAssignmentForBack();
	}
	public void resetLog() {
		resetAssignmentLog();
	}
	/**
	 * isQuantity is true only for config Q.
	 */
	public ErrorCode resetNextForBack() {
		boolean isQuantity = getassignmentConfig() == AssignmentConfigTP.Q;

		return resetNextAssignmentForBack(isQuantity);
	}
	public void setActivityCategory(ActivityCategoryTP.ActivityCategory newval) {
		setActivityCategoryVal(newval);
	}
	

	public void setApplied(boolean newval) {
		BooleanValTP.BooleanVal b = 
			newval ? BooleanValTP.TRUE 
					: BooleanValTP.FALSE;
		setIsAppliedVal(b);
	}
	public void setCompletionDate(Date newval) {
		setCompletionDateVal(newval);
	}
	public void setCompletionStatus(ActivityCompletionStatusTP.ActivityCompletionStatus newval) {
		setCompletionStatusVal(newval);
	}
	/**
	 * Inverse of getConfiguration: the Configuration code is looked up as an AssignmentConfig; a
	 * null argument throws.
	 */
	public void setConfiguration(ConfigurationTP.Configuration newval) {
		AssignmentConfigTP.AssignmentConfig config = (AssignmentConfigTP.AssignmentConfig)AssignmentConfigTP.def.
													findByCode(newval.getCode());
		setAssignmentConfigVal(config);
	}
	/**
	 * Stores the log that getCachedLog and createLog return; it must be an AssignmentLog.
	 */
	public void setCachedLog(TaskLog taskLog) {
		mCurAssignmentLog = (AssignmentLog)taskLog;
	}
	public void setDescription(DescTextTP.DescText newval) {
		setActDescriptionVal(newval);
	}
	public void setDisplayName(DescTextTP.DescText newval) {
		setDisplayNameVal(newval);
	}
	public void setException(boolean newval) {
		BooleanValTP.BooleanVal b =
			newval ? BooleanValTP.TRUE
					: BooleanValTP.FALSE;
		setIsExceptionVal(b);
	}
	public void setExecutionDate(Date newval) {
		setExecutionDateVal(newval);
	}
	public void setFirstExecutionDate(Date newval) {
		setFirstExecutionDateVal(newval);
	}
	public void setFormId(String newval) {
		setFormIdVal(newval);
	}
	public void setIndex(int newval) {
		setAssignmentIdxVal(newval);
	}
	public void setInQuantityTasks(List tasks) {
		
		ListSet val;
		
		// An empty list stores the shared empty list set, as onCreate does; a null list throws at
		// isEmpty.
		if(tasks.isEmpty())
			val = EpiCollections.EMPTY_LISTSET;
		else
			val = new UniqueList(tasks);
			
		setIQ_ASSIGNMENTsVal(val);		
	}
	public void setLastExecutionDate(Date newval) {
		setLastExecutionDateVal(newval);
	}
	public void setLastStep(LastStepTP.LastStep newval) {
		setLastStepVal(newval);
	}

	public void setLastNegotiableStep(boolean newval) {
		setLastNegotiableStepVal(newval);
	}
	
	public void setMidStat(int newval) {		
		setMidStatVal(newval);
	}
	public void setPriority(int newval) {
		setPriorityVal(newval);
	}
	/**
	 * Writes mainCaseId, while getProcessInstanceId reads orderActionId, so a value set here is
	 * not what that getter returns.
	 */
	public void setProcessInstanceId(String processInstanceId) {
		setMainCaseIdVal(processInstanceId);
	}
	public void setQuantityState() {
		setQuantityAssignmentState();
		
	}
	public void setQuantityStepInstanceId(String newval) {
		setQuantityStepInstanceIdVal(newval);
	}
	public void setRetryAttemptsLeft(int newval) {
		setRetryAttemptsLeftVal(newval);
	}
	public void setRetryPolicy(String newval) {
		setRetryPolicyIdVal(newval);
	}
	public void setStep(Step step) {
		setstep(step);
		
	}
	public void setStepImplementationFunction(String newval) {
		setStepImplementationFunctionVal(newval);
	}
	public void setStepInstanceId(String newval) {
		setStepInstanceIdVal(newval);
	}
	/**
	 * Routes through setAssignmentState, so the negotiable index, the session ready list and the
	 * log are all updated.
	 */
	public void setTaskState(AssignmentStateTP.AssignmentState newval) {
		setAssignmentState(newval);
	}
	
	/**
	 * getDueDate
	 * @return Date
	 */
	 public Date getDueDate() {
	 	// Interface-style name for getDueDateVal.
	 	return getDueDateVal();
	}

	/**
	 * setDueDate
	 * @param dueDate the date  dueDate set
	 */
	public void setDueDate(Date dueDate) {
		setDueDateVal(dueDate);
	}
	
	/** 
	 * getPerformer
	 * @return the name of the Performer
	 */
	public String getPerformer() {
		return getPerformerIdVal();
	}
	/** 
	 * getRole.
	 * @return the name of the Performer's role
	 */
	public String getRole() {
		return getRoleIdVal();
	}
	
	/**
	 * getTeam.
	 * @return the name of the Performer's Team.
	 */
	public String getTeam() {
		return getTeamVal();
	}
	
	/** 
	 * Calling this function when creating an assignment will assign the assignment to a performer according to the
	 * order action assignment type, team and role.		
	 */
	public ErrorCode initAssignment() {
		// The public name for initRoleAndPerformer.
		return initRoleAndPerformer();
    }
    
    /** 
	 * sets the performer for the assignment.	
	 */
	public void setPerformer(String performer) {
		setPerformerIdVal(performer);
	}
	
		/** sets the role to the assignment.
	 * @param role the role to be set.
	 */
	public void setRole(String role) {
		setRoleIdVal(role);
	}
	
	/** sets the team to the assignment.
	 * @param team the team to be set.
	 */
	public void setTeam(String team) {
		setTeamVal(team);
	}

	/**
	 * Any state other than completed allows reassignment, including cancelled and failed.
	 */
	public boolean isValidForReassign() {
		return (getAssignmentState() != completed);
	}
	
	public String getDefaultFormId() {
		return getDefaultGUIFormID();
	}
	
	public ProcessObjectGroup getProcessObjectGroup() {
		return getOrderVal(); 
	}
	
	/**
	 * Returns the order action id; see setProcessInstanceId for the other side.
	 */
	public String getProcessInstanceId() {
		return getOrderActionIdVal();
	}
	/**
	 * Reschedule reasons are not kept here: both getters return null, and the matching setters
	 * below throw.
	 */
	public RescheduleReason getRescheduleReason() {
		return null;
	}
	public String getRescheduleReasonText() {
		return null;
	}
	/**
	 * Overdue is read from the event type, not from the overdue assignment state.
	 */
	public boolean isOverdue() {
		return getEventTypeVal() == EventTypeTP.Activity_Overdue;
	}
	/**
	 * Setting true stores the overdue event. Setting false clears the event only when it is
	 * currently the overdue one, so other event types are kept.
	 */
	public void setOverdue(boolean val) {

        if (val)
        {
            setEventTypeVal(EventTypeTP.Activity_Overdue);
        }
        else if (getEventTypeVal() == EventTypeTP.Activity_Overdue)
        {
            setEventTypeVal(null);
        }
		
	}
	/**
	 * Together with the reschedule text and display id setters, this throws
	 * UnsupportedOperationException for any value.
	 */
	public void setRescheduleReason(RescheduleReason val) {
		throw new UnsupportedOperationException();
		
	}
	public void setRescheduleReasonText(String val) {
		throw new UnsupportedOperationException();
		
	}
	public void setIdForDisplay(String val) {
		throw new UnsupportedOperationException();
		
	}
	
	/**
	 * Format: "Assignment:" + implementation function + "@" + state, with "NullState" standing in
	 * for a null state.
	 */
	public String toString(){
		String assignmentState = "NullState";
		if(getAssignmentState() != null){
			assignmentState = getAssignmentState().toString();
		}
		return "Assignment:"+getStepImplementationFunction()+"@"+assignmentState;
	}
	
	/**
	 * A negotiable activity sets all five navigation flags.
	 */
	public void updateNavigationFlags(Negotiable activity) {
	    setBackAllowed(activity.isBackAllowed());
	    setRedoAllowed(activity.isRedoAllowed());
	    setSkipOnBack(activity.isSkipOnBack());
	    setSkipIfCompleted(activity.isSkipIfCompleted());
	    setPromptForm(activity.isToPromptForm());
	}
	
	/**
	 * An automatic activity sets only redo, skip-on-back and skip-if-completed; back-allowed and
	 * prompt-form keep their values.
	 */
	public void updateNavigationFlags(Automatic activity) {
	    setRedoAllowed(activity.isRedoAllowed());
	    setSkipOnBack(activity.isSkipOnBack());
	    setSkipIfCompleted(activity.isSkipIfCompleted());
	}
	/**
	 * OmHooks decides whether this task is the set-for-delivery activity.
	 */
	public boolean isSubmitOrderActivity() {
		return OmHooks.isSetForDeliveryActivity(this);
	}
	
	protected abstract String getactivityID();
	protected abstract void setactivityID(String activityID);
	
	/**
	 * The only attribute written by updateActivityID's partial update.
	 */
	private static Attribute[] attrsToUpdate = new Attribute[]{ Utils.requireAttribute(Assignment.class, "activityID") };
	/**
	 * Holds the activity ID that getActivityID reports while a change set by setActivityID is
	 * still pending.
	 */
	private String savedActivityID;
	/**
	 * The ID from the last setActivityID call, written out by updateActivityID.
	 */
	private String newActivityID;
	protected String getsavedActivityID() {
		return savedActivityID;
	}

	protected void setsavedActivityID(String id) {
		savedActivityID = id;
	}
	public void setActivityID(String id) {
		newActivityID = id;
		// The old attribute value is saved before the new id is written. For example, with "A"
		// stored, setActivityID("B") makes getActivityID keep returning "A" until updateActivityID
		// runs.
		setsavedActivityID(getactivityID());
		setactivityID(id);
	}

	/**
	 * Falls back to the attribute only when nothing has been saved yet.
	 */
	public String getActivityID() {
		String activityID = getsavedActivityID();
		if( activityID == null) {
			activityID = getactivityID();
		}
		return activityID;
	}
	
	public void updateActivityID() throws DataManagerException{
		String savedID = getsavedActivityID();
		// After this, getActivityID reports the new id. Calling this without an earlier
		// setActivityID on this object writes null.
		setsavedActivityID(newActivityID);
		setactivityID(newActivityID);
    		// The attribute is written straight to the data manager only when the session
    		// reference counter is 0; otherwise nothing is written here.
    		if(IlSession.getSession().getRefCounterVal() == 0){
			try {
				DataManagerFactory.get().updateAttributes(this, attrsToUpdate);
			} catch(DataManagerException e) {
				// restore state
				setsavedActivityID(savedID);
				// Only the saved id is restored; the activityID attribute keeps the new value
				// before the exception is rethrown.
				throw e;
			}
		}
	}
}
