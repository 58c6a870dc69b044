/*
 * Builds the ordered list of stages shown for an order action and marks each stage as past,
 * current or future, with repeat and visibility flags. The stages come from named step categories
 * of the initial process and of the main process's sub-processes. The marking walks the order
 * action's assignment list backwards from the last relevant assignment. The same data answers
 * navigation requests, finding which step instance can be resumed when a user asks for a step by
 * logical name or a stage by code. Lazy caches guarded by boolean flags are shared by all methods,
 * and getComputedStages reruns doComputeStages when the last assignment, its state or the active
 * flag changes. Stage details come from a static map filled by initialize, and most failures are
 * pushed onto the session message stack and reported as null or ErrorCode.errorCN.
 */
package mellano.oms.oem;

import mellano.bpm.BusinessProcess;
import mellano.bpm.StepCategory;
import mellano.bpm.StepCategoryItem;
import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.query.QueryExpression;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseBusinessProcess;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.TaskManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.bpaproxy.Stage;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.StageStateTP;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcProcessDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class OrderActionStagesHelper {

	/**
	 * Order action whose processes, assignments and order are read throughout; set once by the
	 * constructor.
	 */
	protected OmOrderAction mOrderAction = null;
	/**
	 * Cached result of getCurrentStage, valid only while mIsCurrentStageCalculated is true.
	 */
	protected DisplayStage mCurrentStage = null;
	/**
	 * Cached result of getLastAssignment; getComputedStages compares a freshly found assignment
	 * against it by identity.
	 */
	protected Assignment mLastAssignment = null;
	/**
	 * State of mLastAssignment when it was cached, kept so a change of state on the same
	 * assignment object still forces recomputation.
	 */
	protected AssignmentStateTP.AssignmentState mLastAssignmentState = null;
	/**
	 * Snapshot of isActiveOA taken by restartComputingAttributes; getComputedStages recomputes
	 * when the live value differs.
	 */
	protected boolean mIsOaActive = true;
	/**
	 * Stages of the initial category first, then those of the main process or predicted category;
	 * each stage's index equals its position in this list.
	 */
	private List mBusinessProcessStages = null;
	/**
	 * Cached predicted category; null is a legitimate cached value, which is why a separate
	 * calculated flag exists.
	 */
	private StepCategory mProcessPredictedStageCategory = null;
	/**
	 * Per-process-ID cache of navigation categories; an empty StepCategory entry means the process
	 * was looked up and has none.
	 */
	protected HashMap stageCategoriesMap = new HashMap();
	private boolean mBusinessProcessStagesCalculated = false;
	protected boolean mIsCurrentStageCalculated = false;
	protected boolean mIsLastAssignmentCalculated = false;
	protected boolean mInitialProcessStageCategoryCalculated = false;
	protected boolean mProcessPredictedStageCategoryCalculated = false;
	/**
	 * True while the states in mBusinessProcessStages match the last computation; cleared by
	 * getComputedStages to force doComputeStages.
	 */
	protected boolean mIsStagesComputed = false;
	/**
	 * Reason set by findStepInsideStage and read by returnToPastStage straight after the call, so
	 * the two calls must stay adjacent.
	 */
	private FindStepEnum mStageErrorMsg = null;
	/**
	 * Separator placed between stage code and sales channel in the keys of m_stagesMap.
	 */
	protected static final String DELIMITER = "__";
	protected static final Log mLog = LogManagerFactory.get().find(OrderActionStagesHelper.class);
	/**
	 * Shared by all instances and replaced with a new map on each initialize call; null until
	 * initialize first runs.
	 */
	protected static HashMap m_stagesMap;
	/**
	 * Alias of the step category listing the stages of a process.
	 */
	protected static final String STAGES_CATEGORIES_ALIAS = "Navigation_Path";
	/**
	 * Alias of the step category listing the stages expected for a process with a predictable
	 * path.
	 */
	protected static final String PREDICTED_STAGES_CATEGORIES_ALIAS = "Forecast_Navigation_Path";

	OrderActionStagesHelper(OmOrderAction oa) {
		mOrderAction = oa;
	}
	/**
	 * Passing false makes the next getBusinessProcessStages rebuild the list and the next
	 * getComputedStages recompute states.
	 */
	public void setBusinessProcessStagesCalculated(boolean bool) {
		mBusinessProcessStagesCalculated = bool;
	}
	protected void setIsOaActive() {
		mIsOaActive = mOrderAction.isActiveOA();
	}
	protected boolean getIsOaActive() {
		return mIsOaActive;
	}
	/**
	 * Clears only the last-assignment and current-stage caches and re-reads the active flag; the
	 * stage list and the predicted category stay cached.
	 */
	protected void restartComputingAttributes() {
		mIsLastAssignmentCalculated = false;
		mIsCurrentStageCalculated= false;
		setIsOaActive();
	}

	public List getBusinessProcessStages() {
		// The cached list is returned with whatever states the last computation left on its
		// stages.
		if (mBusinessProcessStagesCalculated)  {  
			return mBusinessProcessStages;
		}
		// A rebuild creates new DisplayStage objects, so any states computed on the old list are
		// discarded.
		mBusinessProcessStages = new ArrayList();
		boolean isPredictedStagesDefined = isPredictedStagesDefinedOnBP();
		StepCategory initialStageCategory = getInitialProcessStageCategory();
		List processStageCategories =  getMainProcessStageCategories();
		StepCategory predictedStageCategory = null;
		if (isPredictedStagesDefined) {
			predictedStageCategory = getProcessPredictedStageCategory();
		}
		if (initialStageCategory != null) {
			addCategoryToStagesList(initialStageCategory, true);
		}
		// With no main-process categories, the predicted category stands in for the main path and
		// all of its stages are replicable.
		if (processStageCategories == null || processStageCategories.isEmpty()) {
			if (isPredictedStagesDefined) {
				addCategoryToStagesList(predictedStageCategory, true);
			}
		}
		else {
			addMainProcStageCategoriesToStagesList(processStageCategories, predictedStageCategory);
		}
		// Indices must be set before the past and future computations, which address stages by
		// position in this list.
		setBusinessProcessStagesIndices();

		mBusinessProcessStagesCalculated = true;
		return mBusinessProcessStages;
	}
	/**
	 * Reads the predictable-path flag of the initial process definition; false when the order
	 * action has no initial definition.
	 */
	boolean isPredictedStagesDefinedOnBP() {

		boolean isPredictedStagesDefined = false;
		PcProcessDefinition initialProcessDef = mOrderAction.getInitialProcessDefinition();
		if (initialProcessDef != null) {

			isPredictedStagesDefined = initialProcessDef.gethasPredictablePath();

		}
		return isPredictedStagesDefined;
	}
	/**
	 * Numbers stages from zero in list order; for example, three stages get indices 0, 1 and 2.
	 */
	void setBusinessProcessStagesIndices() {

		if (mBusinessProcessStages == null || mBusinessProcessStages.isEmpty()) {

			return;
		}
		int i = 0;
		DisplayStage stage;
		Iterator it = mBusinessProcessStages.iterator();
        while (it.hasNext()) {

            stage = (DisplayStage)it.next();
			stage.setIndex(i++);
        }
		return;

	}
	void addCategoryToStagesList(StepCategory category, boolean isReplicable) {

		mBusinessProcessStages.addAll(stepCategoryToDisplayStagesList(category, isReplicable));

	}
	/**
	 * Converts each main category to non-replicable stages in category order, then lets the
	 * predicted category mark matching ones replicable before appending them all.
	 */
	void addMainProcStageCategoriesToStagesList(List categoryList, StepCategory predictedStageCategory){
	
		StepCategory category = null;
		List displayStagesList = null;
		List mainProcessStagesList = new ArrayList();

		if ((categoryList == null) || categoryList.isEmpty()) {
			return ;
		}
		Iterator itr = categoryList.iterator();
		while (itr.hasNext()) {
			
			category = (StepCategory) itr.next();
			displayStagesList = stepCategoryToDisplayStagesList(category, false);
			mainProcessStagesList.addAll(displayStagesList);
		}
		setPredictedStagesAsReplicable(mainProcessStagesList, predictedStageCategory);
		mBusinessProcessStages.addAll(mainProcessStagesList);
	}
	/**
	 * Matches predicted item names to stage codes and only ever sets replicable to true. For
	 * example, predicted items A and B against main stages A and C make only A replicable.
	 */
	void setPredictedStagesAsReplicable(List mainProcStagesList, StepCategory predictedStageCategory) {

		if (mainProcStagesList == null || predictedStageCategory == null || 
			mainProcStagesList.isEmpty() || predictedStageCategory.size() == 0) {

			return ;

		}
		StepCategoryItem stageCategoryItem = null;
		DisplayStage stage = null;
		String stageName = null;
		List predictedStageNamesList = new ArrayList();
		StepCategoryItem [] predictedStageArray = predictedStageCategory.getItems();

		for( int i =0; i < predictedStageArray.length; i++){

			stageCategoryItem = predictedStageArray[i];
			predictedStageNamesList.add(stageCategoryItem.getName());
		}
		Iterator itr = mainProcStagesList.iterator();
		while (itr.hasNext()) {

			stage = (DisplayStage)itr.next();
			stageName = stage.getStageCode();
			if (predictedStageNamesList.contains(stageName)) {

				stage.setReplicable(true);

			}

		}
		return ;

	}
	/**
	 * Uses the case ID value of the order action; a null ID means no category.
	 */
	public StepCategory getProcessStageCategory(){
		String processID = mOrderAction.getCaseIdVal();
		if (processID == null){
			return null;
		}
		return  getProcessStageCategory(processID);
	}
	/**
	 * Looks the category up in stageCategoriesMap first and asks the process instance only on a
	 * miss, so each process ID is resolved at most once per helper.
	 */
	public StepCategory getProcessStageCategory(String processID){

		if (processID == null) {

			return null;
		}
		StepCategory category = (StepCategory)stageCategoriesMap.get(processID);
		if (category != null) {
			// A cached empty category means the process was already found to have none.
			if (category.size() == 0) {
				return null;
			}
			else {
				return category;
			}
		}
		String alias = STAGES_CATEGORIES_ALIAS;
		category = getProcessStageCategory(processID, alias);
		if (category == null) {
			// an empty category marks the process as having no stages, so it is not looked up again
			StepCategory  dummyCategory = new StepCategory();
			stageCategoriesMap.put(processID, dummyCategory);
		}
		else  {
			stageCategoriesMap.put(processID, category);
		}
		return category;
	}
	/**
	 * Resolves the initial process's navigation category through the cached lookup and logs a
	 * warning naming the business process when it has none.
	 */
	public StepCategory getInitialProcessStageCategory() {

		StepCategory stageCategory = null;

		String initialProcessID = mOrderAction.getinitialCaseId();
		if (initialProcessID != null){
			stageCategory = getProcessStageCategory(initialProcessID);
			if (stageCategory == null) {
				BaseProcInst procInst = (BaseProcInst) ActivityManager.getInstance().getProcessInstance(initialProcessID, false);
				BaseBusinessProcess proc = (BaseBusinessProcess)procInst.getBusProcElem();
				IlMessage msg = new IlMessage(1000112, proc.toString());
				mLog.warning(msg.getMsgText());
			}
		}
		return stageCategory;
	}
	/**
	 * Computed once per helper, and not reset by restartComputingAttributes.
	 */
	private StepCategory getProcessPredictedStageCategory(){
		
		if (mProcessPredictedStageCategoryCalculated) {
			return mProcessPredictedStageCategory;
		}
		String alias = PREDICTED_STAGES_CATEGORIES_ALIAS;
		String initialProcessID = mOrderAction.getinitialCaseId();
		// Goes through the uncached two-argument lookup, so stageCategoriesMap is not involved.
		mProcessPredictedStageCategory =  getProcessStageCategory(initialProcessID, alias);
		mProcessPredictedStageCategoryCalculated = true;
		return mProcessPredictedStageCategory;
	}

	/**
	 * Besides caching the assignment, records its state so getComputedStages can detect a later
	 * state change.
	 */
	protected Assignment getLastAssignment() {

		if (mIsLastAssignmentCalculated) {

			return mLastAssignment;

		}
		mLastAssignment = findLastAssignment();
		if( mLastAssignment != null) {
			mLastAssignmentState = mLastAssignment.getAssignmentState();
		}
		mIsLastAssignmentCalculated = true;
		return mLastAssignment;
	}
	/**
	 * Picks the last negotiated assignment when it is in state AC, SU or SF. Otherwise it scans
	 * the assignment list newest to oldest, and the first AC, SU or SF assignment wins. Failing
	 * that, it returns a CO assignment: the newest one overall if no LO exists, else the newest
	 * one older than the oldest LO. For example, [CO1, LO, CO2] gives CO1, and [LO, CO1] gives
	 * null.
	 */
	protected Assignment findLastAssignment() {

		Assignment assignment = mOrderAction.getlastNegotiatedAssignment();
		AssignmentStateTP.AssignmentState assignmentState = null;

		if (assignment != null) {

			assignmentState = assignment.getAssignmentState();
			if (assignmentState == AssignmentStateTP.AC ||
					assignmentState == AssignmentStateTP.SU ||
					assignmentState == AssignmentStateTP.SF) {

				return assignment;
			}
		}
		List oaAssignments = mOrderAction.getOA_ASSIGNMENTs();
		if (oaAssignments == null) {

			return null;
		}
		int oaAssignmentSize = oaAssignments.size();
		Assignment lastCompletedAssignment = null;

		// Starting the iterator at the size places it past the last element, so previous walks
		// from newest to oldest.
		ListIterator listItr = oaAssignments.listIterator(oaAssignmentSize);

		while(listItr.hasPrevious()) {
			assignment = (Assignment)listItr.previous();
			assignmentState = assignment.getAssignmentState();
			if ((assignmentState == AssignmentStateTP.AC) ||
					(assignmentState == AssignmentStateTP.SU) ||
					(assignmentState == AssignmentStateTP.SF)){
				return assignment;
			} 
			if (lastCompletedAssignment == null && (assignmentState == AssignmentStateTP.CO)) {
				
				lastCompletedAssignment = assignment;
			}
			// An LO seen during the backward walk discards any CO found after it in list order; an
			// older CO can still be picked up later in the walk.
			if (assignmentState == AssignmentStateTP.LO) {
				lastCompletedAssignment =null;
			}
		}
		return lastCompletedAssignment;
		
	}
	/**
	 * Finds the stage whose code matches the last assignment's stage item, or null when there is
	 * no last assignment or no match.
	 */
	protected DisplayStage getCurrentStage() {
		if (mIsCurrentStageCalculated) {
			return mCurrentStage;
		}
		mCurrentStage = null;
		Assignment lastAssignment = getLastAssignment();
		// Passing false reads the uncomputed list; passing true would call getComputedStages,
		// which reaches this method again through doComputeStages.
		mCurrentStage = getAssignmentStage(lastAssignment, false);
		mIsCurrentStageCalculated = true;
		
		return mCurrentStage;
	}
	/**
	 * Loads every Stage through the data manager into a fresh static map keyed by object name. It
	 * must run before findStageDetails.
	 */
	public static void initialize()
	{
		String stageKey = null;
		QueryExpression queryExpression = null;
		Stage stage = null;
		List stageList = new ArrayList();
		
		try 
		{
			// The map is created before the query, so after a failure it is empty or partly filled
			// rather than null.
			m_stagesMap = new HashMap();
			DataManager dataManager = DataManagerFactory.get();
			queryExpression = new QueryExpression(Stage.class);
			dataManager.query(queryExpression, stageList);
			Iterator iter = stageList.iterator();
			while (iter.hasNext())
			{
				stage = (Stage) iter.next();
				stageKey = stage.getObjName();
				m_stagesMap.put(stageKey, stage);
				
			}	
		}
		catch(Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	/**
	 * For example, stage code S1 and sales channel Web give the key S1__Web.
	 */
	private static String createStageKey(String stageCode, String salesCH) 
	{
		return stageCode + DELIMITER + salesCH;
	}
	/**
	 * Looks up details by the composite key of stage code and the order's sales channel, and logs
	 * a warning when none exist. Before initialize has run the map is null, and the lookup ends in
	 * the catch block and returns null.
	 */
	public Stage findStageDetails(String stageCode)
	{
		try {
			if ((stageCode == null) || (mOrderAction == null)) {

				return null;
			}
			String salesCH = mOrderAction.getorder().getSalesChannelVal();
			String maskKey = createStageKey(stageCode, salesCH);
			Stage stage = (Stage) m_stagesMap.get(maskKey);
			if (stage == null) {

				IlMessage msg = new IlMessage(1000111, stageCode, salesCH);
				mLog.warning(msg.getMsgText());

			}
			return stage;
		}
		catch (RuntimeException e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}

	}
	/**
	 * Walks assignments from the last relevant one back to the first. Every assignment whose step
	 * logical name matches is classified by its stage's state, and the first result carrying a
	 * step instance ID is returned. Once an assignment that prevents going back has been passed,
	 * older matches are evaluated with isReturnBackPossible false. That check runs after the match
	 * test, so the blocking assignment itself can still be chosen.
	 */
	public FindStepOutput findStepByLogicalName(String i_logicalName) {

		try {

			Assignment assignment = null;
			String stepLogicalName = null;
			boolean isReturnBackPossible = true;
			DisplayStage dispStage = null;
			FindStepOutput findStepOutput = null;

			// Called for its side effect of bringing stage states up to date before they are read
			// below.
			getComputedStages();

			List assignments = mOrderAction.getOA_ASSIGNMENTs();
			Assignment lastAssignment = getLastAssignment();

			if (lastAssignment == null || assignments == null || assignments.isEmpty()) {

				return new FindStepOutput(null, FindStepEnum.StepDoesNotExistInProcCN);
			}
			// indexOf gives -1 when the last assignment is not in the list, so the loop does not
			// run and the not-exists result is returned.
			int lastAssignmentIndex = assignments.indexOf(lastAssignment);
			for (int i = lastAssignmentIndex; i >= 0; i--) {        
				assignment = (Assignment) assignments.get(i);
				stepLogicalName = assignment.getStep().getLogicalName();
				if (stepLogicalName != null && stepLogicalName.equals(i_logicalName)) {

					dispStage = getAssignmentStage(assignment, false);
					findStepOutput = returnToStepByStageState(assignment, dispStage, isReturnBackPossible);

					if (findStepOutput != null && (findStepOutput.getStepInstanceID() !=  null)) {

						return findStepOutput;

					}
				}
				if (isStepPreventGoBack(assignment)) {

					isReturnBackPossible = false;
				}
			}
			// When no match produced a step ID, the result of the oldest match examined is
			// returned if it is not null, carrying its reason code.
			if (findStepOutput != null) {

				return findStepOutput;
			}
			return new FindStepOutput(null, FindStepEnum.StepDoesNotExistInProcCN);
		}
		catch (RuntimeException e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}

	/**
	 * Dispatches on the stage state: CR goes to the current-stage rules, PS or a missing stage to
	 * the past-stage rules, and FU is refused. Any other state gives null.
	 */
	FindStepOutput returnToStepByStageState(Assignment assignment, DisplayStage dispStage, boolean isReturnBackPossible) {

		if (assignment == null) {

			return null;

		}

		if (((dispStage != null) && (dispStage.getStageState() == StageStateTP.CR))) {

			return returnToStepOnCurrentStage(assignment, isReturnBackPossible);
		}
		else if (((dispStage != null) && (dispStage.getStageState() == StageStateTP.PS)) || (dispStage == null)) {

			return returnToStepOnPastStage(assignment, isReturnBackPossible, dispStage);
		}
		else if ((dispStage != null) && (dispStage.getStageState() == StageStateTP.FU)) {

			return new FindStepOutput(null, FindStepEnum.CannotJumpToFutureStepCN);
 		}

		return null;
	}
	/**
	 * On the current stage, the last assignment is resumed while it is AC outside negotiation, or
	 * in any state during negotiation. Another negotiable step is offered with return when going
	 * back is possible and no negotiation is under way. During negotiation, flags, role and user
	 * decide, and everything else cannot be executed again.
	 */
	private FindStepOutput returnToStepOnCurrentStage(Assignment assignment, boolean isReturnBackPossible) {

		Assignment lastAssignment = getLastAssignment();
		boolean inNegotiation = mOrderAction.getInNegotiation();

		String stepInstanceId = assignment.getstepInstanceId();

		if ((assignment == lastAssignment) && !inNegotiation && (assignment.getAssignmentState() == AssignmentStateTP.AC)) {

			return new FindStepOutput(stepInstanceId, FindStepEnum.ResumeOrderActionCN); 
		}
		else if ((assignment == lastAssignment) && inNegotiation) {	

			return new FindStepOutput(stepInstanceId, FindStepEnum.ResumeOrderActionCN); 
		}
		else if (isStepNegotiable(assignment) && isReturnBackPossible && !inNegotiation) {

			return new FindStepOutput(stepInstanceId, FindStepEnum.ResumeAndReturnToStepCN);
		}
		else if (isPerformStepAllowedByFlags(assignment) && isReturnBackPossible && isStepNegotiable(assignment)) {

			if (!isPerformStepAllowedByRole(assignment)) {

				return new FindStepOutput(stepInstanceId, FindStepEnum.NS_Available_ass_not_for_roleCN);

			}
			else if (!isPerformStepAllowedByUser(assignment)) {

				return new FindStepOutput(stepInstanceId, FindStepEnum.NS_Available_ass_not_for_userCN);

			}
			else {
				return new FindStepOutput(stepInstanceId, null);
			}
		}
		else {
			return new FindStepOutput(null, FindStepEnum.StepCannotBeExeAgainCN);
		}

	}
	/**
	 * A missing stage counts as repeat-allowed. When the flags, reachability and negotiability all
	 * pass, role and then user permission are checked before repeat permission. The reason code
	 * then depends on whether the order action is in negotiation.
	 */
	private FindStepOutput returnToStepOnPastStage( Assignment assignment, boolean isReturnBackPossible, 
		   													 DisplayStage dispStage) {

		boolean isRepeatAllowed = true;
		if (dispStage != null) {

			isRepeatAllowed = dispStage.getRepeatAllowed();

		}
		if (isPerformStepAllowedByFlags(assignment) && isReturnBackPossible &&  isStepNegotiable(assignment)) {

			if (!isPerformStepAllowedByRole(assignment)) {

				return new FindStepOutput(assignment.getstepInstanceId(), FindStepEnum.NS_Available_ass_not_for_roleCN);
			}
			else if (!isPerformStepAllowedByUser(assignment)) {

				return new FindStepOutput(assignment.getstepInstanceId(), FindStepEnum.NS_Available_ass_not_for_userCN);
			}
			else if (!((dispStage != null) && isRepeatAllowed || (dispStage == null))) {

				return null;
			}
			else if (isReturnBackPossible) {

				if (!mOrderAction.getInNegotiation()) {

					return new FindStepOutput(assignment.getstepInstanceId(), FindStepEnum.ResumeAndReturnToStepCN);
				}
				else {

					return new FindStepOutput(assignment.getstepInstanceId(), null);
				}

			}
			else {

				return null;
			}
		}
		else {

			return new FindStepOutput(null, FindStepEnum.StepCannotBeExeAgainCN);
		}
	}

	/**
	 * Recomputes states when the last assignment was never cached, when the fresh assignment
	 * differs by identity or state, when the stage list is not built, or when the active flag
	 * changed. The fresh lookup uses findLastAssignment, which is uncached. The result is null
	 * when the computation reports anything other than success, including the null returned after
	 * an exception.
	 */
	public List getComputedStages() {

		Assignment newLastAssignment = findLastAssignment();

		if (!mIsLastAssignmentCalculated || newLastAssignment != mLastAssignment) {

			mIsStagesComputed = false;
		}
		else if ((newLastAssignment != null) && (newLastAssignment.getAssignmentState() != mLastAssignmentState)) {

			mIsStagesComputed = false;
		}
		else if (!mBusinessProcessStagesCalculated)  {

			mIsStagesComputed = false; 
		}
		else if (getIsOaActive() != mOrderAction.isActiveOA()) {

			mIsStagesComputed = false;
		}

		// When the stage list is still cached, recomputation updates the same DisplayStage objects
		// in place rather than creating new ones.
		if (!mIsStagesComputed) {

			ErrorCode errorCode = doComputeStages();
			if (errorCode != ErrorCode.successCN) {

				return null;
			}
			mIsStagesComputed = true;

		}
		return mBusinessProcessStages;
	}
	/**
	 * Returns visible computed stages after the refineNavigationPath hook. The result is an empty
	 * list when computation failed, and null when the hook reports failure.
	 */
	public List getVisibleStages() {

		List visibleStages = new ArrayList();

		List allStages = getComputedStages();
		
		if (allStages == null) {

			return visibleStages;
		}
		DisplayStage stage = null;
		Iterator itr = allStages.iterator();
		while(itr.hasNext()) {
			stage = (DisplayStage)itr.next();
			if (stage.isvisible()) {

				visibleStages.add(stage);
			}
		}

		if (OmHooks.refineNavigationPath(visibleStages, mOrderAction) == ErrorCode.successCN){

			return visibleStages;
		}
		return null;
	}
	/**
	 * Two nulls count as equal; otherwise the assignments are compared only by state, not by
	 * identity.
	 */
	boolean isAssignmentsStateEqual(Assignment assignment1, Assignment assignment2) {

		if (assignment1 == null && assignment2 == null) {

			return true;
		}
		if (assignment1 == null || assignment2 == null) {

			return false;

		}
		if (assignment1.getAssignmentState() == assignment2.getAssignmentState()) {

			return true;
		}

		return false;
	}
	/**
	 * The order matters. Caches are reset first, then the stage list is ensured and the current
	 * stage found. Past stages are marked next, and future stages last, starting hidden when the
	 * current stage carries an end or start-end breakpoint.
	 */
	private ErrorCode doComputeStages() {

		try {

			boolean isCurrentHasEndBreakPoint = false;

			restartComputingAttributes();
			if (getBusinessProcessStages() == null) {

				return ErrorCode.successCN;
			}
			DisplayStage currentStage = getCurrentStage();

			ErrorCode pastErrorCode = computePastStages();

			if (pastErrorCode != ErrorCode.successCN) {

				return pastErrorCode;
			}

			if (currentStage != null && currentStage.hasEndOrStartEndBreakPoint()) {

				isCurrentHasEndBreakPoint = true;
			}

			ErrorCode futureErrorCode = computeFutureStages( isCurrentHasEndBreakPoint);

			if (futureErrorCode != ErrorCode.successCN) {

				return futureErrorCode;
			}
			 
			return ErrorCode.successCN;
		}

		catch(Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}
	/**
	 * Scans positions from endOfStagePos down to posBeforeStage plus one, newest first. A
	 * performable step counts only if it is seen before, or at, the first step that prevents going
	 * back. For example, with positions 5 to 3 where 4 prevents going back, only 5 and 4 are
	 * checked for performability.
	 */
	private boolean isReturnableStepExistOnStage(int endOfStagePos, int posBeforeStage,  BooleanHolder io_affectOtherStagesH) {

		try {

			boolean isReturnableStepExist = false;
			boolean isStepPreventGoBack = false;
			Assignment assignment;
			int listPosition;
			ListSet assignments = mOrderAction.getOA_ASSIGNMENTs();

			for (listPosition = endOfStagePos; listPosition > posBeforeStage; listPosition--) {

				assignment = (Assignment) assignments.get(listPosition);
				if ((!isReturnableStepExist) && !isStepPreventGoBack) {

					isReturnableStepExist = isPerformStepAllowed(assignment);
				}
				if (!isStepPreventGoBack) {

					isStepPreventGoBack = isStepPreventGoBack(assignment);
				}
			}
			if (isStepPreventGoBack) {

				// The holder is only ever set to true here, so once a stage blocks going back
				// every older stage gets no repeat.
				io_affectOtherStagesH.value = true;
			}

			return isReturnableStepExist;
		}
		catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			io_affectOtherStagesH.value = true;

			return false;
		}
	}
	/**
	 * A step blocks going back when back is not allowed, or when it is CO and neither redo nor
	 * skip-if-completed is set.
	 */
	private boolean isStepPreventGoBack(Assignment assignment) {

		if((!assignment.getRedoAllowed()) && (!assignment.getSkipIfCompleted()) && (assignment.getAssignmentState() == AssignmentStateTP.CO)) {
			return true;
		}
		if(!assignment.getBackAllowed()) {
			return true;
		}
		return false;
	}
	/**
	 * Finds the computed stage by code and rejects unknown or FU stages. It then walks assignments
	 * newest to oldest to the newest one in that stage and hands over the iterator so the search
	 * continues from there. Null comes back when no assignment belongs to the stage or an
	 * exception is caught.
	 */
	public FindStepOutput findStepByStage(String stageCode) {
		
		try {

			Assignment assignment = null;
			StepCategoryItem stage = null;
			DisplayStage dispStage = null;

			List oaAssignment = mOrderAction.getOA_ASSIGNMENTs();
			
			List computedStages = getComputedStages();
			dispStage = findStageByStageCode(computedStages, stageCode);
			if (dispStage == null) {
				
				return new FindStepOutput(null, FindStepEnum.StageDoesNotExistInProcCN);

			}
			if (dispStage.getStageState() == StageStateTP.FU) {
			
				return new FindStepOutput(null, FindStepEnum.CannotJumpToFutureStepCN);

			}
			ListIterator listItr = oaAssignment.listIterator(oaAssignment.size());

			while(listItr.hasPrevious()) {

				assignment = (Assignment)listItr.previous();
				stage = assignment.getStageCategoryItem();
				if (stage != null && (stage.getName()).equals(stageCode)) { 

					// After previous returned this assignment, the iterator's next previous call
					// yields the next older one, which findStepInsideStage relies on.
					return returnToStageByStageState(dispStage, assignment, listItr);

				}
			}
		}
		catch (Exception e){
			
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	/**
	 * FU stages are already refused by the caller, so past stages are searched, the current stage
	 * is refused, and anything else gives null.
	 */
	private FindStepOutput returnToStageByStageState(DisplayStage dispStage, Assignment stageLastAssignment, ListIterator listItr) {

		if (dispStage == null || stageLastAssignment == null || listItr == null) {
	
			return null;
		}
		StageStateTP.StageState stageState = dispStage.getStageState();

		if (stageState == StageStateTP.PS) {

			return returnToPastStage(dispStage, stageLastAssignment, listItr);
		}
		else if (stageState == StageStateTP.CR) {

			return new FindStepOutput(null, FindStepEnum.CannotJumpToCurrentStageCN);
		}

		else {

			return null;
		}
	}
	/**
	 * A repeatable past stage is searched for a usable step inside it. If none is usable, the
	 * stage's newest step instance ID is returned with the reason left by findStepInsideStage.
	 */
	private FindStepOutput returnToPastStage(DisplayStage dispStage, Assignment stageLastAssignment, ListIterator listItr) {

		Boolean isRepeatAllowed = dispStage.getRepeatAllowed();

		if ((isRepeatAllowed != null) && isRepeatAllowed) {

			String availableStep =  findStepInsideStage(stageLastAssignment,listItr, dispStage.getStageCode());

			if (availableStep == null) {

				return new FindStepOutput(stageLastAssignment.getstepInstanceId(), mStageErrorMsg);
			}
			if (!mOrderAction.getInNegotiation()) {

				return new FindStepOutput(availableStep, FindStepEnum.ResumeAndReturnToStepCN);
			}
			else {

				return new FindStepOutput(availableStep, null);

			}
		}
		else {

			return new FindStepOutput(null, FindStepEnum.StageCannotBeExecutedAgainCN);
		}
	}
	/**
	 * Walks back from endOfStagePos over assignments in the same stage, passing over those without
	 * a stage unless they are PN, and stops at another stage or at a PN assignment without a
	 * stage. It returns the position just before the earliest same-stage assignment. For example,
	 * [A, none, B, B] with end 3 and stage B returns 1. On failure it returns -1, which ends the
	 * caller's loop.
	 */
	private int findPositionBeforeStage(int endOfStagePos, DisplayStage stage) {

		try {

			int listPosition = endOfStagePos;
			int positionBeforeStage = endOfStagePos - 1;
			Assignment assignment = null;
			String previousAssStageName = null;
			StepCategoryItem previousAssStage = null;

			if (stage == null) {

				// Without a stage the caller simply steps back one position.
				return endOfStagePos - 1;
			}
			String stageName = stage.getStageCode(); 
			ListSet assignments = mOrderAction.getOA_ASSIGNMENTs();

			while (listPosition >= 0) {

				assignment = (Assignment) assignments.get(listPosition);
				previousAssStage = assignment.getStageCategoryItem();
				if ((previousAssStage == null) && (assignment.getActivityCategory() == ActivityCategoryTP.PN)) { 

					return positionBeforeStage;
				}

				if (previousAssStage != null) {

					previousAssStageName = previousAssStage.getName(); 

					if (!previousAssStageName.equals(stageName)) {
		
						return positionBeforeStage;
					}
					else {

						positionBeforeStage = listPosition - 1;
					}
				}
				listPosition--;
			}
			return positionBeforeStage;
		}
		catch(RuntimeException e){

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -1;

		}
	}
	/**
	 * Walks the assignment list backwards one stage run at a time, starting at the last assignment
	 * and skipping LO assignments. For each run it decides whether the stage may be repeated and
	 * marks that stage together with the unvisited stages lying between it and the newer stage
	 * visited before. Stages met this way must have strictly decreasing indices, otherwise
	 * computePastNotInPathStages returns errorCN and the whole computation fails.
	 */
	private ErrorCode computePastStages() {

		try {

			ErrorCode errorCode = null;

			DisplayStage stage = null;
			Assignment assignment = null;
			DisplayStage previousInPathStage = null;
			int posBeforeStage = 0;
			boolean isRepeatAllowed = true;
			BooleanHolder io_affectOtherStagesH = new BooleanHolder(false);
			BooleanHolder metBreakPointH = new BooleanHolder(false);

			ListSet oaAssignments = mOrderAction.getOA_ASSIGNMENTs();

			Assignment lastAssignment = getLastAssignment();

			if (lastAssignment == null ) {

				return ErrorCode.successCN;
			}
			// An inactive order action makes every past stage non-repeatable from the start.
			if (!getIsOaActive()) {
			
				io_affectOtherStagesH.value = true;

			}

			int i = oaAssignments.indexOf(lastAssignment);

			while( i >= 0) {

				assignment = (Assignment) oaAssignments.get(i);
				if(assignment.getAssignmentState() == AssignmentStateTP.LO) {

					i--;
					continue;
				}
				stage = getAssignmentStage(assignment, false);

				posBeforeStage = findPositionBeforeStage( i, stage);

				if (stage != null) {

					// Repeat is denied once a newer run contained a step that blocks going back,
					// or when the order action is inactive.
					if (io_affectOtherStagesH.value)  {

						isRepeatAllowed = false;

					}
					else {
						isRepeatAllowed = true;
					}
					if (isReturnableStepExistOnStage(i, posBeforeStage, io_affectOtherStagesH) == false) {

						isRepeatAllowed = false;

					}

					errorCode = computeInPathStageAndPastNotInPathStages(stage, isRepeatAllowed, previousInPathStage,  metBreakPointH);

					if (errorCode != ErrorCode.successCN) {

						return ErrorCode.errorCN;
					}
					previousInPathStage = stage;
				}
				// Jumps to the position before the run, so assignments without a stage between
				// runs are still visited and skipped.
				i = posBeforeStage;
		
			}

			return ErrorCode.successCN;
		}
		catch(RuntimeException e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}
	/**
	 * An end-only breakpoint on a non-current stage is recorded before marking, so it hides the
	 * stage itself. A breakpoint affecting past stages is recorded after, so it hides only older
	 * stages. The holder never resets, so everything older than the first breakpoint stays hidden.
	 */
	protected ErrorCode computeInPathStageAndPastNotInPathStages(DisplayStage inPathStage, boolean isRepeatAllowed,
																 DisplayStage previousInPathStage, BooleanHolder io_metBreakPointH) {
		
		ErrorCode errorCode = ErrorCode.successCN;

		if (inPathStage.hasEndPointOnlyBreakPoint() && !inPathStage.isCurrentStage() ) {

			io_metBreakPointH.value = true;

		}

		errorCode = computePastNotInPathStages(inPathStage, previousInPathStage,io_metBreakPointH);

		if (errorCode != ErrorCode.successCN) {

			return ErrorCode.errorCN;
		}
		errorCode = computeInPathStage(isRepeatAllowed, inPathStage,!io_metBreakPointH.value);

		if (errorCode != ErrorCode.successCN) {

			return ErrorCode.errorCN;
		}

		if (inPathStage.isBreakPointAffectPastStages()) {

			io_metBreakPointH.value = true;
		}

		return errorCode;
	}

	/**
	 * Marks the stages strictly between the two in-path indices as past, walking from just below
	 * the newer one. For example, indices 5 and 2 mark stages 4 then 3. With no newer stage yet,
	 * nothing is marked, because stages after the newest in-path one are left to
	 * computeFutureStages.
	 */
	private ErrorCode computePastNotInPathStages(DisplayStage lastInPathStage, DisplayStage previousInPathStage, BooleanHolder io_isMetBreakPointH) {

		try {

			DisplayStage stage = null;

			if(lastInPathStage == null || previousInPathStage == null) {

				return ErrorCode.successCN;
			}
			int lastInPathStageIndex  =  lastInPathStage.getIndex();
			int previousInPathStageIndex = previousInPathStage.getIndex();

			if((lastInPathStageIndex >= previousInPathStageIndex) || (lastInPathStageIndex < 0)){

				return ErrorCode.errorCN;
			}
			List bpStages = getBusinessProcessStages();

			for( int i = previousInPathStageIndex - 1; i > lastInPathStageIndex; i--) {

				stage = (DisplayStage)bpStages.get(i);
				computePastNotInPathStage(stage, io_isMetBreakPointH);
			}
			return ErrorCode.successCN;
		}
		catch(RuntimeException e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Stages without details are left untouched; visible ones become PS without repeat, using the
	 * same breakpoint ordering as in-path stages.
	 */
	protected void computePastNotInPathStage(DisplayStage stage, BooleanHolder io_isMetBreakPointH) {
		
		Stage stageDetails = stage.getStageDetails();

		if (stageDetails == null) {

			return ;
		}
		if (stage.hasEndPointOnlyBreakPoint() && !stage.isCurrentStage() ) {

			io_isMetBreakPointH.value = true;
		}

		if (stageDetails.getm_visible()) {
			stage.update(StageStateTP.PS, false, !io_isMetBreakPointH.value);
		}

		if (stage.isBreakPointAffectPastStages()) {

			io_isMetBreakPointH.value = true;
		}
		return ;
	}
	/**
	 * Marks stages after the current or nearest past stage as future, starting at index 0 when
	 * that index is -1. A start-only breakpoint hides its own stage and all after it, except at
	 * index 0. An end or start-end breakpoint hides only the stages that follow.
	 */
	private ErrorCode computeFutureStages(boolean isMetBreakPoint) {

		try {

			DisplayStage stage = null;
			
			List bpStages = getBusinessProcessStages();

			int currentOrNearestPastStageIndex = findCurrentOrNearestPastStageIndex();	

			for (int i = currentOrNearestPastStageIndex + 1; i < bpStages.size(); i++) {

				stage = (DisplayStage)bpStages.get(i);
				if (stage.hasStartPointOnlyBreakPoint()) {
					if (i != 0)	{
						isMetBreakPoint = true;
					}
				}

				computeFutureStage(stage, !isMetBreakPoint);
				if (stage.hasEndOrStartEndBreakPoint()) {

					isMetBreakPoint = true;
				}
			}
		}
		catch(RuntimeException e)	{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}
	/**
	 * Stages without details or not marked visible keep their state; when the order is done,
	 * remaining stages show as PS instead of FU.
	 */
	ErrorCode computeFutureStage(DisplayStage stage, boolean isVisibleByBreakPoints) {
	
		Stage stageDetails = stage.getStageDetails();

		if (!stage.hasDetails() || !stageDetails.getm_visible() ) {
				
			return ErrorCode.successCN;
		}
		if ( isOrderDone()) {

			stage.update(StageStateTP.PS, false, isVisibleByBreakPoints);
		}
		else {

			stage.update(StageStateTP.FU, false, isVisibleByBreakPoints);
		}
		return ErrorCode.successCN;
	}
	/**
	 * The current stage becomes PS with the repeat allowance when the last assignment is CO,
	 * otherwise CR without repeat; other in-path stages become PS. The last assignment cannot be
	 * null here because computePastStages returns early in that case.
	 */
	private ErrorCode computeInPathStage(boolean isRepeatAllowed, DisplayStage stage, boolean isVisibleByBreakPoints){

		try {

			Stage stageDetails = stage.getStageDetails();

			if (!stage.hasDetails() || !stageDetails.getm_visible()) {

				return ErrorCode.successCN;
			}
			if (stage.isCurrentStage()) {

				Assignment lastAssignment = getLastAssignment();
				if (lastAssignment.getAssignmentState() == AssignmentStateTP.CO) {

					stage.update(StageStateTP.PS, isRepeatAllowed, isVisibleByBreakPoints);
				}
				else {
					stage.update(StageStateTP.CR, false, isVisibleByBreakPoints);
				}
			}
			else {
				stage.update(StageStateTP.PS, isRepeatAllowed, isVisibleByBreakPoints);
			}
			return ErrorCode.successCN;
		}
		catch(RuntimeException e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * True when any assignment's step has the given logical name; false for a null assignment
	 * list.
	 */
	boolean isStepLogicalNameExistInPathOfOa(String i_logicalName) {

		String stepLogicalName = null;

		List oaAssignments = mOrderAction.getOA_ASSIGNMENTs();
		if (oaAssignments == null) {

			return false;
		}
		Iterator itr = oaAssignments.iterator();

		while (itr.hasNext()) {

			stepLogicalName = ((Assignment)itr.next()).getStep().getLogicalName();
			if (stepLogicalName != null && stepLogicalName.equals(i_logicalName)) {

				return true;
			}
		}
		return false;
	}

	/**
	 * True when any assignment's stage item carries the given name; assignments without a stage
	 * item are skipped.
	 */
	boolean isStageExistInPathOfOa(String i_stageName) {

		Assignment assign = null;
		String stageName = null;
		List oaAssignments = mOrderAction.getOA_ASSIGNMENTs();
		if (oaAssignments == null) {

			return false;
		}
		Iterator itr = oaAssignments.iterator();

		while (itr.hasNext()) {

			assign = (Assignment)itr.next();
			StepCategoryItem stage = assign.getStageCategoryItem();
			if (stage != null) {

				stageName = stage.getName();
				if (stageName.equals(i_stageName)) {

					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Matches the assignment's stage item name to stage codes and returns the first match. Passing
	 * true reads computed states, while false reads the plain list and avoids triggering a
	 * computation.
	 */
	DisplayStage getAssignmentStage(Assignment assignment, boolean compute) {

		if (assignment == null) {

			return null;
		}

		StepCategoryItem categoryItem = assignment.getStageCategoryItem();
		List stagesList = null;

		if (compute) {

			stagesList = getComputedStages();
		}
		else {
			stagesList = getBusinessProcessStages();
		}
		
		if (categoryItem == null) {

			return null;
		}
		String inputStageCode = categoryItem.getName();

		if (inputStageCode == null) {
			return null;
		}
		DisplayStage stage = null;

		for (Iterator iterator = stagesList.iterator(); iterator.hasNext(); ) {

			stage = (DisplayStage)iterator.next();

			String stageCode = stage.getStageCode();
			if (stageCode != null && stageCode.equals(inputStageCode)) {

				return stage;

			}	          
		}
		return null;
	}
	/**
	 * The flag and negotiability checks come first; the role and user checks read the session and
	 * throw when there is none.
	 */
	boolean isPerformStepAllowed(Assignment assignment) {

		if (isStepNegotiable(assignment) && isPerformStepAllowedByFlags(assignment)
				&& isPerformStepAllowedByRole(assignment) && isPerformStepAllowedByUser(assignment))
		{
			return true;
		}
		return false;
	}
	/**
	 * Assignments in any state other than CO always pass. A CO assignment fails when
	 * skip-if-completed or skip-on-back is set, or when redo is not allowed.
	 */
	boolean isPerformStepAllowedByFlags(Assignment assignment) {

		AssignmentStateTP.AssignmentState assignmentState = assignment.getAssignmentState(); 

		if((assignment.getSkipIfCompleted() || assignment.getSkipOnBack()) && assignmentState == AssignmentStateTP.CO) 
		{
			return false;
		}
		else if(!assignment.getRedoAllowed() && (assignmentState  == AssignmentStateTP.CO) )
		{
			return false;
		}
		return true;

	}
	boolean isPerformStepAllowedByRole(Assignment assignment) {

		IlSession session = IlSession.getSession();
		if(session == null)
		{
			IlMessage mag = new IlMessage(572);
			throw new IllegalArgumentException(mag.getMsgText());
		}
		boolean hasPermissions = assignment.hasPermissions(session);
		if (!hasPermissions)  {	

			return false;
		}
		return true;
	}
	boolean isPerformStepAllowedByUser(Assignment assignment) {

		IlSession session = IlSession.getSession();
		if(session == null)
		{
			IlMessage mag = new IlMessage(572);
			throw new IllegalArgumentException(mag.getMsgText());
		}
		boolean userHasPermission = TaskManager.getInstance().hasPermissions(assignment, session);
		if(!userHasPermission) {

			return false;	
		}
		return true;
	}
	/**
	 * Negotiable means PN activity category with the prompt-form flag set.
	 */
	boolean isStepNegotiable(Assignment assignment){

		if ((assignment.getActivityCategory() == ActivityCategoryTP.PN) && (assignment.getPromptForm())){ 

			return true;
		}
		return false;
	}
	/**
	 * Walks the stage's assignments newest to oldest through the shared iterator. The walk stops
	 * at another stage, at an assignment without a stage, or after the first step that blocks
	 * going back, which is still examined. The chosen assignment is overwritten as the walk goes
	 * on, so the oldest usable one in that span wins. Otherwise mStageErrorMsg keeps the reason
	 * from the last failure it recorded.
	 */
	String findStepInsideStage( Assignment lastStageAssignment, ListIterator assignmentsItr,
		 											String stageCode){

		Assignment chosenAssignment = null;
		boolean isStepPreventGoBack = false;
		StepCategoryItem stage = lastStageAssignment.getStageCategoryItem();
		Assignment assignment = lastStageAssignment;

		this.mStageErrorMsg = null;

		while ((stage != null) && (stage.getName()).equals(stageCode) && !isStepPreventGoBack) {

			if (isStepNegotiable(assignment) && isPerformStepAllowedByFlags(assignment)) {

				if (!isPerformStepAllowedByRole(assignment)) {

					this.mStageErrorMsg = FindStepEnum.NS_Available_ass_not_for_roleCN;

				}
				else if (!isPerformStepAllowedByUser(assignment)) {

					this.mStageErrorMsg = FindStepEnum.NS_Available_ass_not_for_userCN;
				}
				else {
					
					chosenAssignment = assignment;

				}
			}
			else {
				this.mStageErrorMsg = FindStepEnum.StageCannotBeExecutedAgainCN;
			}
			isStepPreventGoBack = isStepPreventGoBack(assignment);

			if (!assignmentsItr.hasPrevious()) {

				break;
			}
			assignment = (Assignment)assignmentsItr.previous();
			stage = assignment.getStageCategoryItem();
		}
		if (chosenAssignment != null) {

			// The reason is cleared so a stale failure from an earlier assignment in the walk is
			// not reported alongside a found step.
			this.mStageErrorMsg = null;

			return chosenAssignment.getstepInstanceId();

		}	
		return null;
	}
	/**
	 * Returns the first stage whose code equals the given code, or null for a null list or no
	 * match.
	 */
	DisplayStage findStageByStageCode(List displayStagesList, String stageCode) {

		DisplayStage displayStage = null;
		if (displayStagesList == null){

			return null;
		}
		Iterator itr = displayStagesList.iterator();
		
		while(itr.hasNext()){
			displayStage = (DisplayStage)itr.next();
			String dispCode = displayStage.getStageCode();
			if (dispCode != null && dispCode.equals(stageCode)) {

				return displayStage;
			}
		}
		return null;
	}
	/**
	 * Returns null when the main case ID is missing or equals the initial case ID, since the
	 * initial process is already covered by getInitialProcessStageCategory. Otherwise it returns
	 * the navigation categories of the main process's sub-processes in order, logging a warning
	 * when there are none.
	 */
	public List getMainProcessStageCategories(){                

		try {

			String processID = mOrderAction.getcaseId();   

			String initialProcessID = mOrderAction.getinitialCaseId();
			if ((processID == null) || (initialProcessID != null && initialProcessID.equals(processID))) { 

				return null;
			}

			BaseProcInst procInst = (BaseProcInst) ActivityManager.getInstance().getProcessInstance(processID, false);

			if (procInst == null){

				return null;
			}
			BaseBusinessProcess proc = (BaseBusinessProcess)procInst.getBusProcElem();
			List subProcs = proc.getSubProcesses();

			List stepCategories = getCategoriesListFromBusinessProcessList(subProcs);
			if (stepCategories == null || stepCategories.isEmpty()){
				IlMessage msg = new IlMessage(1000112, proc.toString());
				mLog.warning(msg.getMsgText());
				return null;
			}
			return stepCategories;
		}

		catch(Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;        
	}
	/**
	 * Returns an empty list, never null, for null or empty input; sub-processes without the
	 * navigation alias are skipped.
	 */
	List getCategoriesListFromBusinessProcessList(List bpList) {

		List categoryList = new ArrayList();
		BusinessProcess bp = null;
		StepCategory stepCategory = null;

		if ((bpList == null) || bpList.isEmpty() ) {

			return categoryList;
		}
		Iterator it = bpList.iterator();
		while (it.hasNext()) {

			bp = (BusinessProcess)it.next();
			stepCategory =  bp.getNamedStepCategory(STAGES_CATEGORIES_ALIAS);
			if (stepCategory != null) {

				categoryList.add(stepCategory);
			}
			
		}
		return categoryList;
	}
	/**
	 * Not cached; a failure such as a missing process instance is pushed as a message and gives
	 * null.
	 */
	public StepCategory getProcessStageCategory(final String processID, final String alias){

		try {

			BaseProcInst procInst = (BaseProcInst) ActivityManager.getInstance().getProcessInstance(processID, false);
			BaseBusinessProcess proc = (BaseBusinessProcess)procInst.getBusProcElem();
			return proc.getNamedStepCategory(alias);
		}
		catch(Exception e){

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}                        
	}
	/**
	 * Looks up the process object group by the order's unit ID and reports whether it is done.
	 */
	protected boolean isOrderDone() {

		ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
		String orderID = mOrderAction.getorder().getorderUnitId();
		ProcessObjectGroup negUnit = activityLayer.getProcessObjectGroup(orderID);

		if (negUnit.isDone()) {

			return true;
		}else {

			return false;
		}
	}
	/**
	 * Uses the current stage's index when there is one. Otherwise it searches assignments older
	 * than the last one, newest first, for one that has a stage, and returns -1 when none does or
	 * there is no last assignment.
	 */
	protected int findCurrentOrNearestPastStageIndex() {

		Assignment assignment = null;
		DisplayStage stage = null;
		ListSet oaAssignments = mOrderAction.getOA_ASSIGNMENTs();

		DisplayStage currentStage = getCurrentStage();

		if (currentStage != null) {

			return currentStage.getIndex();
		}
		
		Assignment lastAssignment = getLastAssignment();
		if(lastAssignment == null){return -1;}

		int i = oaAssignments.indexOf(lastAssignment) - 1;
		while( i >= 0) {

			assignment = (Assignment) oaAssignments.get(i);
			stage = getAssignmentStage(assignment, false);
			if (stage != null) {

				return stage.getIndex();
			}
			i--;
		}

		return -1;
	}
	/**
	 * Creates one DisplayStage per category item, in item order, each holding a reference back to
	 * this helper; a null or empty category gives an empty list.
	 */
	public List stepCategoryToDisplayStagesList(final StepCategory category, boolean isReplicable) {

		List displayStagesList = new ArrayList();
		DisplayStage displayStage = null;
		if ((category == null)) {

			return displayStagesList;
		}
		
		StepCategoryItem [] categoryItems = category.getItems();

		if (categoryItems == null || categoryItems.length == 0) {

			return displayStagesList;

		}
		for (int i = 0; i < categoryItems.length; i++) {

			displayStage = new DisplayStage(categoryItems[i], isReplicable, this);
			displayStagesList.add(displayStage);
		}
		return displayStagesList;
	}
	/**
	 * Matches the item's name against each stage code and returns the first hit.
	 */
	DisplayStage findStageByStepCategoryItem(StepCategoryItem categoryItem, List bpStages) {

		DisplayStage stage = null;
		if (categoryItem == null || bpStages == null) {

			return null;
		}
		Iterator itr = bpStages.iterator();
		while (itr.hasNext()) {

			stage = (DisplayStage)itr.next();

			if (categoryItem.getName().equals(stage.getStageCode())) {

				return stage;

			}
		}
		return null;
	}
	/**
	 * True only when a breakpoint was met and not all stages were requested.
	 */
	boolean stopAddingStagesDueToBreakPoint(boolean isMetBreakPoint,boolean allStages) {

		if (isMetBreakPoint && !allStages) {

			return true;

		}
		return false;
	}
	/**
	 * Orders created for anonymous customers keep their list unchanged; others lose the stages
	 * hidden from non-anonymous customers.
	 */
	public static void refineStagesForNotAnonymousCustomer (List stagesList, OmOrderAction oa) {

		boolean isOrderCreatedForAnonymous = oa.getorder().getisCreatedAnonymous();
		if (!isOrderCreatedForAnonymous) {

			removeStagesUnvisibleForNotAnonymous(stagesList);

		}
	}
	/**
	 * Removes in place the stages whose details say they are not visible for non-anonymous
	 * customers, so the list must support Iterator.remove; stages without details are kept.
	 */
	public static void removeStagesUnvisibleForNotAnonymous(List stagesList){

		DisplayStage stage = null;
		Stage stageDetails = null;
		Iterator itr = stagesList.iterator();

		while (itr.hasNext()) {

			stage = (DisplayStage)itr.next();
			stageDetails = stage.getStageDetails();
			if ( stageDetails == null || stageDetails.getm_visibleForNotAnonymous()) {

				continue;

			}
			itr.remove();

		}
	}
}
