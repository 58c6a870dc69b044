package mellano.oms.oem;
import mellano.bpm.StepCategory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.Milestone;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.ProcessObjectGroupStatus;
import mellano.ofc.process.ProcessStatus;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.SynchronizedProcessObjectGroup;
import mellano.ofc.process.TaskLog;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.AssignmentLog;
import mellano.oms.ahi.ahsynch.Criteria;
import mellano.oms.ahi.ahsynch.SyncGroup;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.alcore.QtGroup;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.SyncStepStatusTP;
import mellano.oms.osmediation.HrmHook;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProcessDefinition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * An order action is an order unit which belongs to an order and takes part in a process.
 */
public abstract class OmOrderAction extends OmOrderUnit 
  implements  ProcessObject, Persistent, OnCreate, OnLoad
{

	/**
   	* The method cancel sets the status to CA, or keeps DC when the order action is already DC
 	*/
	public void cancel()
	{		
		// Every status other than DC, DO included, becomes CA.
		if(this.getorderActionStatus() == OrderActionStatusTP.DC )
			setOrderActionStatusVal(OrderActionStatusTP.DC);
		else
			setOrderActionStatusVal(OrderActionStatusTP.CA);
		
	}
	
	public String getCreator()
	{
		return getCreatorIdVal();
	}
	
	@Override
	public boolean isActive()
	{	
		// Only BooleanValTP.TRUE counts as active.
		boolean val = (getIsActiveVal() == BooleanValTP.TRUE);
		return val;	
	}
		
	@Override
	public boolean isActiveForCancel()
	{
		// On-hold (OH) and FU order actions are not active for cancel even when active.
		boolean val = isActive() && getOrderActionStatusVal() != OrderActionStatusTP.OH && getOrderActionStatusVal() != OrderActionStatusTP.FU;		
		return val;
	}
	
	@Override
	public boolean isAutoMode()
	{
		return this.isICS();
	}
	
	@Override
	public boolean isDone()
	{
		return getOrderActionStatusVal() == OrderActionStatusTP.DO;
	}
	
	
	
public void setCreator(String creator)
{
	setCreatorIdVal(creator);
}

@Override
public Date getDueDate()
{
	return getDueDateVal();
}


@Override
public void setDueDate(Date dueDate)
{
	setDueDateVal(dueDate);
}

public void addQuantityGroup(QtGroup group)
{
	addToALQTGroups(group);
}

public void addTask(ProcessTask task)
{
	// task must be an Assignment, otherwise a ClassCastException is thrown.
	addAssignment(new AssignmentHolder((Assignment)task));
}

public void addTaskLog(TaskLog taskLog)
{
	// taskLog must be an AssignmentLog.
	addmAssignmentLogs((AssignmentLog)taskLog);
}

public void addToTaskHistory(int index)
{
	addToAssignmentHistory(index);
}

public void addToTaskHistory(ProcessTask task)
{
	// History stores task indexes, not task objects.
	addToAssignmentHistory(task.getIndex());
}


public ConfigurationTP.Configuration getConfiguration()
{
	return getConfigOAVal();
}

public int getContinueNegotiation()
{
	return getContinueOAVal();
}

public int getLastHistoryEntryIndex()
{
	return returnLastAssignmentHistory();
}

public ProcessTask getLastHistoryEntry()
{
	// Resolves the last history index back to its task through the assignment lookup.
	return getTaskByIndex(returnLastAssignmentHistory());
}

public List getLastHistoryEntries()
{
 	return null;
}

public void removeHistoryEntry(ProcessTask task)
{
	removeassignmentHistory(task.getIndex());
}

public Collection getHistory()
{
	return getassignmentHistory();
}

	protected Assignment lastNegotiatedAssignment;
		
	/**
	 * isLastAssignmentSet tells that the last negotiated assignment has been set,
	 * which doesn't necessarily mean that the value is not null.
	 */
	private boolean isLastAssignmentSet = false;
	
	protected Assignment getlastNegotiatedAssignment() 
	{
		return lastNegotiatedAssignment;
	}
	
	protected void setlastNegotiatedAssignment(Assignment ass) 
	{
		// The flag is set even when ass is null. A null set this way still stops
		// getLastNegotiatedTask from sorting and picking an assignment.
		isLastAssignmentSet = true;
		lastNegotiatedAssignment = ass;
	}
	

public void setLastNegotiatedTask(ProcessTask task)
{
	setlastNegotiatedAssignment((Assignment)task);
}

public ProcessTask getLastNegotiatedTask()
{
	//use the last negotiation assignment after sorting them
	if (!isLastAssignmentSet){
		int num = getNEG_ASSIGNMENTs().size();
		// Lazy resolution runs only while isLastAssignmentSet is false. The negotiation
		// assignments are sorted once and the last one is cached, so later calls return the cached
		// value without sorting again. With no negotiation assignments the flag stays false and
		// the current field value is returned.
		if(num > 0){//sortNegAssignments() is called only while isLastAssignmentSet == false
			synchronized (this) {
				sortNegAssignments();
				// num was read before sorting, so the last element is taken at index num - 1. For
				// example, three assignments give index 2.
				Assignment ass = (Assignment) getNEG_ASSIGNMENTs().get(num - 1);
				setlastNegotiatedAssignment(ass);
			}
		}
	}
	
	return getlastNegotiatedAssignment();
}

public List getMilestones()
{
	return getOA_MILESTONEsVal();
}

public ProcessTask getOrCreateQuantityTask(ProcessTask task)
{
	return getQuantityAssignment((Assignment)task);
}

@Override
public ProcessObjectGroup getParent()
{	
	OmOrderUnitHolder h = new OmOrderUnitHolder();
	getParentOrderUnit(h);
	return h.value;
}


@Override
public ProcessObjectGroup getRootParent()
{
	return getorder();
}

@Override
public String getProcessInstanceId()
{	
	return getCaseIdVal();
}

public List getProcessInstanceIDs(){
	// The initial case id comes first, then the current one. Null ids are skipped, so the list
	// holds 0 to 2 entries.
	List ids = new ArrayList();
	if (getinitialCaseId() !=null)
		ids.add(getinitialCaseId());
	if (getcaseId() !=null)
		ids.add(getcaseId());
	return ids;
	
}

public void setProcessInstanceId(String id){		
	setCaseIdVal(id);
}

public void assignProcessInstanceId(String  id, boolean isInitial)
{
	if (isInitial)
		setinitialCaseId(id);
	else
		setcaseId(id);
	// The active case id always follows the most recently assigned id, whether it is initial or
	// not.
	setactiveCaseId(id);
	
	//When a new process is opened, stages must be calculated again to reflect the new Process Definition
	this.mOrderActionStagesHelper.setBusinessProcessStagesCalculated(false);	
}

public void updateProcessInstanceId()
{
	// Nothing changes when either id is null. Otherwise the active id moves from the initial case
	// to caseId only while it still points at the initial case.
	if (getactiveCaseId() != null && getinitialCaseId() !=null){
		if (getactiveCaseId().equals(getinitialCaseId())) {
			setactiveCaseId(getcaseId());		
		}
	}
}

public boolean isCurrentlyInInitialProcess()
{
	// False whenever the active or initial case id is null.
	if (getactiveCaseId() != null && getinitialCaseId() !=null){
		if (getactiveCaseId().equals(getinitialCaseId())) {
			return true;
		} else {
			return false;
		}		
	}
	return false;
}

public int getQuantity()
{
	return getQuantityVal();
}

public List getQuantityGroups()
{
	return getALQTGroups();
}

public int getQuantitySequenceNumber()
{
	return getQSequenceNumVal();
}

public String getServiceId()
{
	return getAPITEM_RELVal().getServiceIdVal();
}

public String getServiceType()
{
	return getAPITEM_RELVal().getServiceTypeVal().getCode();
}


public String getSplitStep()
{
	return getSplitStepNameVal();
}


public ProcessTask getTaskByIndex(int index)
{
	AssignmentHolder h = new AssignmentHolder();
	getAssignmentByIdx(index, h);
	return h.value;
}

public List getTaskHistory()
{
	return getAssignmentHistoryVal();
}

public List getTasks()
{
	ListSetHolder h = new ListSetHolder();
	getAssignments(h);
	return h.value;
}

public List getTasksForNegotiation()
{
List allNegAss = getNEG_ASSIGNMENTsVal();
List res = new ArrayList(allNegAss.size());

Iterator it = allNegAss.iterator();
while(it.hasNext()) {
	ProcessTask t = (ProcessTask)it.next();	
	AnyObjectHolder syncStepH = new AnyObjectHolder();
	// A task whose step instance id has no SyncStep is not part of a sync group and is always
	// included.
	IlQuery.getEntityByKey(SyncStep.class,t.getStepInstanceId(),syncStepH);
	SyncStep syncStep = (SyncStep)syncStepH.value;
	if(syncStep != null){
		SyncStepStatusTP.SyncStepStatus status = syncStep.getStepStatusVal();
		// Only IP steps, and RE steps whose sync group is absent or reached, are returned. Steps
		// in any other status are left out.
		if(status == SyncStepStatusTP.IP){
			res.add(t);				
		}else if(status == SyncStepStatusTP.RE){
			SyncGroup syncGroup = syncStep.getContainingSyncGroup();
			// skip the task until its sync group is reached
			if(syncGroup != null && !syncGroup.isReached()){
				continue;
			}
			res.add(t);
		}		
		//It isn't a part of synch group.
	}else {
		res.add(t);
	}
}

	return res;	
}
public boolean isValidForUnload()
{
	return isValidForUnloadCase();
}

public ErrorCode lockWithParents()
{
	return lockOrderActionAndParents();
}

public ErrorCode lockWithQuantity()
{
	return lockOrderActionWithQuantity();

}

public void removeLastHistoryEntry()
{
	removeLastAssignmentHistory();
}

public void removeQuantityGroup(QtGroup group)
{

	deleteALQTGroupInTransaction(group);
}


public void removeTask(ProcessTask task)
{
	removeAssignment(new AssignmentHolder((Assignment)task));
}

public void removeTaskLog(TaskLog taskLog)
{
	removemAssignmentLogs((AssignmentLog)taskLog);
}

public void setConfiguration(ConfigurationTP.Configuration config)
{
	setConfigOAVal(config);
}

public void setContinueNegotiation(int newval)
{
	setContinueOAVal(newval);
}

public void setSplitStep(String startFunc)
{
	setSplitStepNameVal(startFunc);
}

public void setTaskHistory(List taskHistory)
{
	setAssignmentHistoryVal(taskHistory);
}

	
	/**
	 * @return Returns the synchronizationCriteria.
	 */
	public List getSynchronizationCriteria() {
		return getcriterias();
	}
	
	public void addSynchronizationCriteria(Criteria criteria) {
		addCriteria(criteria);
	}
	
	/**
	 * This method removes a sync group.
	 * 
	 * @param syncGroup
	 */
	public void removeSyncGroup(SyncGroup syncGroup)
	{
		deleteSyncGroup(syncGroup);
	}

	
	public void addSyncGroup(SyncGroup syncGroup) {
		addSyncGroups(EpiCollections.singletonListSet(syncGroup));
	}
	
 
	public List getSyncGroups()
	{
		return getsyncGroups();
	}
	
	  /**
	   *  Returns the SynchronizationGroup by the activities name.
	   */
	public SynchronizedProcessObjectGroup getGroupByActivityName(String activityName) {
		return getOAGroupByActivityName(activityName);	
	}
	
	public void setSyncGroups(List syncGroups)
	{				
		// An empty list deletes all sync groups. A null list throws NullPointerException here.
		if (syncGroups.isEmpty() == true){
			deleteSyncGroups();
		} else {
			// A non-empty list is stored as a UniqueList built from the given groups.
			UniqueList uniqueList = new UniqueList(syncGroups);
			setsyncGroups(uniqueList);
		}
	}
	
	public List getConsolidatedTasks()
	{
		return getorder().getConsolidatedTasks();
	}
	
	@Override
	public ProcessStatus getProcessStatus() {
		return getOrderActionStatusVal();
	}

	@Override
	public ErrorCode setProcessStatus(ProcessStatus status) {
		// status must be an OrderActionStatusTP.OrderActionStatus.
		return setOrderActionStatusVal((OrderActionStatusTP.OrderActionStatus) status);
	}
	
	public ErrorCode setProcessGroupStatus(ProcessObjectGroupStatus status) {
		// Always throws, because group status cannot be set on an order action.
		throw new UnsupportedOperationException();
	}

	public void addMilestone(Milestone milestone) {
		// milestone must be a BxMilestoneRs.
		addOAMilestone((BxMilestoneRs)milestone);
	}
	
	public int getPriority() {
		return getPriorityNegVal();
	}
	

	/**FindOrderActionByID finds an active order action based on a searchID string
	 */
	public static OmOrderAction findOrderActionByID(String orderActionID)
	{
		OmOrderAction orderAction = null;  	
		OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
		// true restricts the search to active order actions.
		getOrderActionByUnitId(orderActionID, true, orderActionH);
		orderAction = orderActionH.value; 
		return orderAction;
	}
	
	/**FindAnyOrderActionByID finds an order action, active or not, based on a searchID string
		 */
		public static OmOrderAction findAnyOrderActionByID(String orderActionID)
		{
			OmOrderAction orderAction = null;  	
			OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
			// false finds the order action whether active or not.
			getOrderActionByUnitId(orderActionID, false, orderActionH);
			orderAction = orderActionH.value; 
			return orderAction;
		}
	
	
	public abstract boolean getisPassedSelectOffersAndProductsActivity();
    
    public abstract void setisPassedSelectOffersAndProductsActivity(boolean val);

	public abstract boolean getisCurrentQuoteUpdated();
    
    public abstract void setisCurrentQuoteUpdated(boolean val);
    
    /*
     * Returns all OA, both parent and child - including itself, with same APId 
     */
	public ErrorCode getAllOAtreeWithSameAPId(ListSetHolder oaListHolder, boolean isGetActive)
	{
		try{
			OmOrderActionHolder topOAHolder = new OmOrderActionHolder();
			oaListHolder.value = new ProtectableListSet(oaListHolder.value);
			
			// An order action whose parent unit id is the order's own id is a top-level order
			// action.
			if (getorder().getOrderUnitIdVal().equals(getParentOrderUnitIdVal())){	
				oaListHolder.value.add(this);
				topOAHolder.value = this;
			}
			else {
				getTopParentOA(topOAHolder);
				if (topOAHolder.value == null){
					// No top parent was found, so nothing has been added to the list.
					return ErrorCode.errorCN;
				}
				oaListHolder.value.add(topOAHolder.value);
			}
			oaListHolder.value.addAll(topOAHolder.value.getAllChildrenWithSameApId(isGetActive));
	
			return ErrorCode.successCN;
		} catch(Exception e) {
			// Any failure is pushed as message 3009 on the session stack and reported as errorCN
			// instead of being thrown.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/*
	 * get the top parent OA
	 */
	public void getTopParentOA(OmOrderActionHolder topOAHolder)
	{
		OmOrderActionHolder tempOAHolder = new OmOrderActionHolder();
		// Recurses up through parent order actions until one hangs directly under the order. If a
		// parent cannot be found, topOAHolder is left as the caller set it.
		if (getorder().getOrderUnitIdVal().equals(getParentOrderUnitIdVal())){
			topOAHolder.value = this;
		}
		else{
			if (getParentOrderAction(tempOAHolder)){
				tempOAHolder.value.getTopParentOA(topOAHolder);
			}
		}
	}
	
	public List getAllChildrenWithSameApId(boolean isGetActive)
	{
		String currenApId = getAPITEM_REL().getAPId();
		ListSetHolder oaListSetH = new ListSetHolder();
		ListSet resultOAs = new TypedListSet(OmOrderAction.class);
		OmOrderAction tempOA = null;
		
		// A null AP id gives null, not an empty list.
		if (currenApId == null){
			return null;
		}
		getAllChildren(oaListSetH, isGetActive);
		
		if (oaListSetH!= null && !oaListSetH.value.isEmpty()){
			Iterator it = oaListSetH.value.iterator();			
			while (it.hasNext()) 
			{
				tempOA = (OmOrderAction)it.next();
				// Only children that have an AP item relation with the same AP id are kept.
				if (tempOA.getAPITEM_REL() != null && currenApId.equals(tempOA.getAPITEM_REL().getAPId())){
					resultOAs.add(tempOA);
				}
			} 
		}
		return resultOAs;
	}

	
	/**
	 * Element type of the implementedItems list.
	 */
	public static final String atch$implementedItems$ElementType = "java.lang.String";

	public abstract List getimplementedItems();

	public abstract void setimplementedItems(List implementedItems);
	
    public abstract boolean addimplementedItems(String element);
    
    /*******************************************************************************
	*	- The Process stages helper object
	*---------------------------------------------*/
	public OrderActionStagesHelper mOrderActionStagesHelper = null;

	/*****************************************************************************
	* 	- Stages business logic
	*-------------------------------------------------------*/
	public FindStepOutput findStepByStage(String stageCode) {
		// These stage methods require mOrderActionStagesHelper to be assigned first, since it
		// starts as null.
		return mOrderActionStagesHelper.findStepByStage(stageCode);
	}

	public List getComputedStages() 
	{
		return mOrderActionStagesHelper.getComputedStages();
	}

	public List getVisibleStages() 
	{
		return mOrderActionStagesHelper.getVisibleStages();
	}

	/**
	 * Retrieves the stage the step name is in
	 * 
	 * @param i_logicalName
	 * @return
	 */
	public FindStepOutput findStepByLogicalName(String i_logicalName)
	{
		return mOrderActionStagesHelper.findStepByLogicalName(i_logicalName);
	}
	
	//linked OA
	public OmOrderAction getlinkedOA()	{
		return this;
	}
	public void setlinkedOA(OmOrderAction oa)	{
		
	}
	
	
	public boolean isStepLogicalNameExistInPathOfOa(String i_logicalName){
			return mOrderActionStagesHelper.isStepLogicalNameExistInPathOfOa(i_logicalName);
	}
	
	/**
	 * Check if Stage Name exist in the process of the OA.
	 * 
	 * @param i_stageName
	 * @return
	 */
	public boolean isStageeExistInPathOfOa(String i_stageName){
		return mOrderActionStagesHelper.isStageExistInPathOfOa(i_stageName);
	}
	
	
	protected abstract String getinitialProcessDefinitionID();
	protected abstract void setinitialProcessDefinitionID(String i_id);
	
	private PcProcessDefinition initialProcessDefinition;

	private boolean isToCancelOrderOnOACancellation;

	/**
	 * Gets the initial process definition.
	 * 
	 * @return the initial process definition.
	 */
	public PcProcessDefinition getInitialProcessDefinition() {
		// The catalog lookup happens once and is cached. The result is null while no initial
		// definition id is stored.
		if (initialProcessDefinition == null && getinitialProcessDefinitionID()!=null){
	        initialProcessDefinition = (PcProcessDefinition) PcCatalogItem.getCatalogItemByObjectName(getinitialProcessDefinitionID());
		}
		return initialProcessDefinition;
	}

	/**
	 * Sets the initial process definition.
	 * 
	 * @param definition the process definition to set
	 */
	public void setInitialProcessDefinition(PcProcessDefinition definition) {
		initialProcessDefinition = definition;
		// The stored id is CId and version joined by "__", so "P1" with version "2" gives "P1__2".
		// definition must not be null.
		setinitialProcessDefinitionID(definition.getCIdVal()+"__"+definition.getVersionIdVal());
	}
	/**
	 * Retrieves the stage category of the given process
	 * 
	 * @param processID
	 * @return
	 */
	public StepCategory getProcessStageCategory(String processID)
	{
		return mOrderActionStagesHelper.getProcessStageCategory(processID);
	}
	
	/**
	 * Builds Lock Exception
	 * 
	 * @param log
	 * @return
	 */
    public static IlMessage getLockExceptionMessage(List<OmOrderAction> log)
    {
      
      ArrayList<String> params = new ArrayList<String>();
      IlMessage message = null;
      if (log != null && !log.isEmpty()){
        StringBuilder sBldr = new StringBuilder();
        StringBuilder owners= new StringBuilder();
        HashSet<String> ownersSet = new HashSet<String>();
        String owner = null;
        int msgID;
        for (Iterator logIterator = log.iterator();logIterator.hasNext();){
          OmOrderAction oa = (OmOrderAction) logIterator.next();
          sBldr.append(oa.getOrderVal(false).getreferenceNumber());
      
          sBldr.append(",");
          if (Ilinitializer.getDisplayLockUserName()) {
            
            owner = HrmHook.getCurrentLockOwners(oa);
            
            owners.append(owner);
            owners.append(",");
          }
          
        }
        
        // The trailing comma is dropped, so "R1,R2," becomes "R1,R2". The owners list is trimmed
        // the same way.
        params.add(sBldr.substring(0, sBldr.length() - 1).toString());
        if (Ilinitializer.getDisplayLockUserName()) {
          params.add(owners.substring(0, owners.length() - 1).toString());
        }
        // With lock owner names shown, message 1000666 takes two params: references and owners.
        // Otherwise message 3066 takes the references only.
        msgID = (Ilinitializer.getDisplayLockUserName()) ? 1000666 : 3066;
        message = new IlMessage(msgID, params);
        
      }else{
        // A null or empty log gives message 151 with no params.
        message = new IlMessage(151, params);
      }
      return message;
  }
  
	public abstract String getreplacedOfferApID();
    
	public abstract void setreplacedOfferApID(String val);

    public String getReplacedOfferApIDVal(){
    	// Failures are reported as message 3009 and null is returned, so null means either unset
    	// or failed.
    	try{
    		return getreplacedOfferApID();  		
    	} catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
    	}
    }
    
    public void setReplacedOfferApIDVal(String val){
    	try{
    		setreplacedOfferApID(val);
    	} catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
    	}
    }

 	public abstract String getofferApID();
    
	public abstract void setofferApID(String val);

    public String getOfferApIDVal(){
    	try{
    		return getofferApID();  		
    	} catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
    	}
    }
    
    public void setOfferApIDVal(String val){
    	try{
    		setofferApID(val);
    	} catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
    	}
    }
    
    public abstract String getrequestLineId();
    
    public abstract void setrequestLineId(String val);

    public boolean isPartOfReplaceOffer(){
    	// A failed read of the replaced offer AP id also counts as not part of a replace offer.
    	return (getReplacedOfferApIDVal() != null);
    }
    
    //Counts the order actions of the same order with the given attribute value, excluding this one
	public int getCountOrderActionsByAttributeExcludeMe(String iValue,
			Attribute iAttribute) {
		// The matches are removed from the returned set in place, keeping only other order actions
		// of the same order. For example, 4 matches, one from another order plus this one, give 2.
		// A null result counts as 0.
		ListSet orderActions = getOrderActionByAttributeValue(iValue,
				iAttribute);
		if (orderActions == null) {
			return 0;
		}
		Iterator orderActionIterator = orderActions.iterator();
		while (orderActionIterator.hasNext()) {
			Object orderActionObject = orderActionIterator.next();
			OmOrderAction oa = (OmOrderAction) orderActionObject;
			String currentOrderActionId = this.getOrderUnitIdVal();
			String currentOrderId = this.getorder().getOrderUnitIdVal();
			String itOrderId = oa.getorder().getOrderUnitIdVal();
			if (!itOrderId.equals(currentOrderId)) {
				orderActionIterator.remove();
			} else {
				if (oa.getOrderUnitIdVal().equals(currentOrderActionId)) {
					orderActionIterator.remove();
				}
			}
		}
		return orderActions.size();		
	}

    
	
}
