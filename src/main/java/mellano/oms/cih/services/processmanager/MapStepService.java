/*
 * Builds the NavigationResultInfo for the activity currently held by the session. executeImpl
 * picks that activity up, and outputMapping then fills the result in a fixed order: validation
 * messages, step instances, shared step data, step context, stages, and finally the removal of
 * step instances whose order action belongs to the removal set. Step instances are marked active
 * for the activity itself, or for its synchronized activities or order actions, and inactive for
 * the other permissible order actions of the same order. All object conversion goes through
 * DataMapper, and the map contexts set before mapping give the mappings the ordering context and,
 * for the shared data, the result under construction. outputMapping relies on executeImpl having
 * set m_activity.
 */
package mellano.oms.cih.services.processmanager;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.mapping.DataMapperException;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.bpaproxy.SynchronizationMode;
import mellano.oms.cih.mapping.StepContextHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.orderingactivities.lib.BaseSDO;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.OrderingProcessGroupInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.OrderingProcessInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.ProcessGroupInstance;
import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapStepService extends NavigationServiceBase {

	protected NegotiableActivity m_activity;
	
	/**
	 * Hides the base class field of the same name; the getter below and every method of this class
	 * use this one.
	 */
	protected NavigationResultInfo m_navigationResultInfo;
	
	public NavigationResultInfo getNavigationResultInfo() {
		return m_navigationResultInfo;
	}
	

	/**
	 * A DataMapperException is rethrown as InvalidUsageException, with the text of IlMessage 3009
	 * built from the caught exception.
	 */
	protected void mapBusinessObjToDataObj(Object busObj, Object dataObj) throws CihBaseException {
		try{
			DataMapper.map(IlSession.getSession(),busObj,dataObj);
		}
		
		catch(DataMapperException dme){
			IlMessage msg = new IlMessage(3009, dme, true);
			throw new InvalidUsageException (msg.getMsgText());
		
		}
	}
	
	/**
	 * The step instance ids are the activity's own id when it is not synchronized, and otherwise
	 * the ids of all of its synchronized activities. The activity id is set only when the task is
	 * an Assignment, after refreshing it with updateActivityID; a DataManagerException from that
	 * refresh surfaces unchecked as CihRunTimeException. The navigation mode is always
	 * "ProcessGroupLevel".
	 */
	protected StepContext mapBusObjToStepContext(NegotiableActivity i_activity) throws CihBaseException {
		
		StepContext stepContext = new StepContext(); 
		StepContextHandler stepContextHandler = StepContextHandler.create(stepContext);

		List activities = null;
		List<String> stepInstanceIDs = new ArrayList<String>();
		SynchronizationMode syncMode = i_activity.getStep().getSynchronizationMode();
		
		if(syncMode==SynchronizationMode.notSynchronizedCN){
			activities = Collections.singletonList(i_activity);
		}
		else{
			activities = i_activity.getSynchronizedActivities();
		}
		
		Iterator it = activities.iterator();
		//assuming that step instance is also its id
		while(it.hasNext()){
			NegotiableActivity act = (NegotiableActivity)it.next();
			stepInstanceIDs.add(act.getStepInstanceId()); 		
		}
		
		stepContextHandler.setStepInstanceIDs(stepInstanceIDs);
		Assignment assignment = (i_activity.getTask() instanceof Assignment) ? (Assignment)i_activity.getTask() : null;
		if (assignment != null) {
			try {
				assignment.updateActivityID();
			} catch (DataManagerException e) {
				throw new CihRunTimeException(e);
			}
			stepContextHandler.setActivityID(assignment.getActivityID());
		}
		stepContextHandler.setNavigationMode("ProcessGroupLevel");
		return stepContextHandler.getUpdatedStepContext();
	}

	/**
	 * The group id comes straight from the task's process object group, while the group data
	 * object is filled by the named mapping.
	 */
	protected ProcessGroupInstance mapBusObjToProcessGroupInstance(NegotiableActivity i_activity) throws CihBaseException {
		ProcessGroupInstance processGroupInstance = new ProcessGroupInstance();
		processGroupInstance.setProcessGroupInstanceID(i_activity.getTask().getProcessObjectGroup().getId());
		OrderingProcessGroupInstanceDataObject procGroupInst = new OrderingProcessGroupInstanceDataObject();
		DataMapper.map(IlSession.getSession(), "NegotiableActivity_OrderingProcessGroupInstanceDataObject", i_activity, procGroupInst);
		processGroupInstance.setProcessGroupDataObject(procGroupInst);
		return processGroupInstance;
	}
 
	/**
	 * Publishes both the ordering context and m_navigationResultInfo as map contexts, so it must
	 * run after outputMapping has created the result. The shared SDO is built from m_activity,
	 * while the process group instance is built from i_activity. Any exception while creating or
	 * mapping the SDO makes the whole method return null, not just the SDO part. When the activity
	 * has no shared SDO class, the returned data holds a null shared object.
	 */
	protected SharedStepInstancesData mapBusObjToSharedStepInstances(NegotiableActivity i_activity) throws CihBaseException{
		BaseSDO sharedSdo = null;
		
		Map contextMap = new HashMap();
		contextMap.put("ordering_context", getContext());
		contextMap.put("navigationResultInfo", m_navigationResultInfo);
		DataMapper.setMapContexts(contextMap);
		Class sharedSdoClass = m_activity.getSharedSdoClass();
		if (sharedSdoClass != null) {
			// instantiate the shared SDO and map the activity onto it
			try{
				sharedSdo = (BaseSDO) sharedSdoClass.newInstance();
				DataMapper.map(IlSession.getSession(), m_activity, sharedSdo);			
			} catch (Exception e){
				return null;
			}
		}
		SharedStepInstancesData sharedStepInstancesData = new SharedStepInstancesData();	
		sharedStepInstancesData.setProcessGroupInstance(mapBusObjToProcessGroupInstance(i_activity));
		sharedStepInstancesData.setSharedDataObject(sharedSdo);
		return (sharedStepInstancesData);
	}
	
	/**
	 * Maps a single activity through the named mapping and always marks the result active; a null
	 * activity raises IlMessage 3095 as InvalidUsageException.
	 */
	private StepInstance mapBusObjToStepInstance(NegotiableActivity i_activity) throws CihBaseException{
		StepInstance stepInstance;
		
		if(i_activity == null)
		{
			IlMessage msg = new IlMessage(3095);
			throw new InvalidUsageException (msg.getMsgText());				
		}
		
		stepInstance = new StepInstance();
		
		DataMapper.map(IlSession.getSession(), "NegotiableActivity_StepInstance", i_activity, stepInstance);
		stepInstance.setActive(true);
		
		return stepInstance;
	}
	
	
	/**
	 * Walks the permissible order actions of the activity's order and creates an inactive step
	 * instance for each one whose order unit id is not in activeOrderActions. For example, with
	 * order actions A, B and C and active set {A}, it returns inactive instances for B and C.
	 */
	private List<StepInstance> retrieveStepInstOfInactOA(NegotiableActivity i_activity, Set activeOrderActions) throws CihBaseException{
		List<StepInstance> stepInstList = new ArrayList<StepInstance>();
		StepInstance stepInstanceNonActive;
		
		List orderActionsList = retrieveOAsByOrderId(i_activity.getorderId());
		
		Iterator it = orderActionsList.iterator();
		OmOrderAction currOrderAction;
		while (it.hasNext()) {
			currOrderAction = (OmOrderAction) it.next();
			
			if(!activeOrderActions.contains(currOrderAction.getOrderUnitIdVal())){
				stepInstanceNonActive = new StepInstance();
				DataMapper.map(IlSession.getSession(), "OmOrderAction_StepInstance", currOrderAction, stepInstanceNonActive);
				stepInstanceNonActive.setActive(false);
				stepInstList.add(stepInstanceNonActive);
			}
		}
		
		return stepInstList;
	}
	
	
	/**
	 * Chooses the active step instances by synchronization mode. In single or multi selection mode
	 * only the synchronized activities that prompt a form are used; for example, 2 of 3 prompting
	 * yields 2 active instances. In no-selection mode there is one active instance per
	 * synchronized order action. In any other mode only the activity itself is used. The remaining
	 * order actions of the order are then appended as inactive instances.
	 */
	protected StepInstance[] mapBusObjToStepInstances(NegotiableActivity i_activity, SynchronizationMode syncMode) throws CihBaseException {
	
		StepInstance stepInst;
		StepInstance stepInstanceSync;
		if(i_activity == null)
		{
			IlMessage msg = new IlMessage(3095);
			throw new InvalidUsageException (msg.getMsgText());				
		}	
		
		List<StepInstance> stepInstanceList = new ArrayList<StepInstance>();
		Set<String> activeOrderActions = new HashSet<String>();
		
		Map contextMap = new HashMap();
		contextMap.put("ordering_context", getContext());
		// Replaces the map contexts with the ordering context only, so the shared-data mapping
		// that runs later sets them again with the result added.
		DataMapper.setMapContexts(contextMap);
		
		if(syncMode == SynchronizationMode.singleSelectionCN || syncMode == SynchronizationMode.multiSelectionCN){
			// The synchronized activities and the inactive lookup below use m_activity rather than
			// i_activity; outputMapping passes the same object for both.
			List syncActivities = m_activity.getSynchronizedActivities();
			Iterator it = syncActivities.iterator();
			while(it.hasNext()){
				NegotiableActivity syncActivity = (NegotiableActivity)it.next();
				if(syncActivity.isToPromptForm()){
					stepInst = mapBusObjToStepInstance(syncActivity);
					stepInstanceList.add(stepInst);
					activeOrderActions.add(syncActivity.getorderActionId());
				}
			}
		}
		else if(syncMode==SynchronizationMode.noSelectionCN){
			
			Iterator it = i_activity.getSynchronizedProcessObjects().iterator();

			OmOrderAction currOrderAction;
			while (it.hasNext()) {
				currOrderAction = (OmOrderAction) it.next();
				stepInstanceSync = new StepInstance();
				DataMapper.map(IlSession.getSession(), "OmOrderAction_StepInstance", currOrderAction, stepInstanceSync);
				stepInstanceSync.setActive(true);
				stepInstanceList.add(stepInstanceSync);
				activeOrderActions.add(currOrderAction.getOrderUnitIdVal());
			}
		}
		else{
			stepInst = mapBusObjToStepInstance(i_activity);
			stepInstanceList.add(stepInst);
			activeOrderActions.add(i_activity.getorderActionId());
		}
		
		stepInstanceList.addAll(retrieveStepInstOfInactOA(m_activity, activeOrderActions));
			
		StepInstance[] stepInstancesArray = (StepInstance[]) stepInstanceList.toArray(new StepInstance[stepInstanceList.size()]);
		
		return (stepInstancesArray);
	}
		
	protected void inputMapping() throws CihBaseException {}

	/**
	 * Only captures the session's current activity; it always reports success.
	 */
	protected ErrorCode executeImpl() throws CihBaseException {
			
			m_activity = (NegotiableActivity) IlSession.getSession().getActivityVal();
			return ErrorCode.successCN;	
	}
	
	/**
	 * The order matters: stages are read from the step instances set at 339, and the cart
	 * filtering runs last so that it filters the final array. Because stages are taken before
	 * filtering, they may come from an instance that is removed afterwards.
	 */
	protected Object outputMapping() throws CihBaseException {
		m_navigationResultInfo = new NavigationResultInfo();			
	 	m_navigationResultInfo.setMessages(getValidationFeedback());
		
		SynchronizationMode syncMode = m_activity.getStep().getSynchronizationMode();
		m_navigationResultInfo.setStepInstances(mapBusObjToStepInstances(m_activity, syncMode));
		m_navigationResultInfo.setSharedStepInstnacesData(mapBusObjToSharedStepInstances(m_activity));
		m_navigationResultInfo.setStepContext(mapBusObjToStepContext(m_activity));
		mapBusObjToOterStages();
		
		removeIrrelevantOrderActionsFromCart();
		
		return m_navigationResultInfo;
	}
	
	/**
	 * Copies the stages of the first active step instance only; if none is active, the stages are
	 * left unset.
	 */
	protected void mapBusObjToOterStages(){
		StepInstance[] stepInstances = m_navigationResultInfo.getStepInstances();
		if (stepInstances != null) {
			for (int i=0; i<stepInstances.length; i++){
				if (stepInstances[i].isActive()) {
					m_navigationResultInfo.setStages(stepInstances[i].getProcessInstance().getStages());
					return;
				}
			}
		}
	}
	
	protected void checkTransaction()
		throws
			OrderNegotiationCompletedException,
			EntityLockedException,
			ConsumerOutOfSyncException {		
	}
	
	
	
	/**
	 * Does nothing when the removal set is empty. Otherwise it rebuilds the step instance array,
	 * keeping general-part instances that have no order action header or id, and any instance
	 * whose master order action id is null or not in the set. For example, instances for OA1, OA2
	 * and a general part with set {OA2} keep OA1 and the general part.
	 */
	private void removeIrrelevantOrderActionsFromCart(){
		Set<String> oas2Remove = getOrderActionIDsToRemoveFromCart(); 
		if(oas2Remove!=null && !oas2Remove.isEmpty()){
			List<StepInstance> stepInstList= new ArrayList<StepInstance>();
			
			//iterate over the step instances 
			for (StepInstance stepInst: m_navigationResultInfo.getStepInstances()){
				//get the related order action ID and check if it exist in the list of order actions to be removed 
				OrderingProcessInstanceDataObject opido = (OrderingProcessInstanceDataObject)stepInst.getProcessInstance().getProcessDataObject();
				boolean isStepInstRelevant=true;
				
				//for general part there is no order action iD so the step instance is relevant
				if((opido.getOrderActionHeader()!=null) && (opido.getOrderActionHeader().getOrderActionID()!=null)){
					isStepInstRelevant=false;
					
					String oaID = EntityIDBaseAssist.getOMSMasterId(opido.getOrderActionHeader().getOrderActionID());
					if((oaID==null) || (!oas2Remove.contains(oaID))){
						isStepInstRelevant=true;
					}
				}
				
				if(isStepInstRelevant){
					stepInstList.add(stepInst);
				}
			}
			StepInstance[] stepInstArr = (StepInstance[])stepInstList.toArray(new StepInstance[stepInstList.size()]);
			m_navigationResultInfo.setStepInstances(stepInstArr);
		}
	}
	
	/**
	 * Counts the order actions of the whole order per replaced-offer group id. A fictitious-item
	 * order action is then added to the removal set only when its group has more than one member.
	 * For example, a group holding fictitious OA1 and real OA2 counts 2, so OA1 is removed,
	 * whereas fictitious OA1 alone counts 1 and stays. Order actions with a null group id are
	 * never counted or added here.
	 */
	private Set<String> getOrderActionIDsToRemoveFromCart(){
		
		//Step1: add the order actions that should be removed from the activity into the list
		Set<String> oas2Remove = new HashSet<String>(m_activity.getOrderActionIDsToRemoveFromCart());
		
		//Step2: check if there are order actions with modify transaction that need to be removed due to replace offer scenario
		//get the related order action id 
		ListSetHolder orderActions = new ListSetHolder();
		m_activity.getorderActionRef().getorder().getAllChildren(orderActions, true);
		
		String oaGroupID=null; 
		Integer qty =null;
		
		//build balance map
		Map<String, Integer> oaGroupCount = new HashMap<String, Integer>();
		for (Object oaObj:orderActions.value){
			qty = 0;
			OmOrderAction oa = (OmOrderAction)oaObj;
			oaGroupID = oa.getReplacedOfferApIDVal();
			if(oaGroupID!=null){
				if(oaGroupCount.get(oaGroupID)!=null){
					qty=oaGroupCount.get(oaGroupID);
				}
				oaGroupCount.put(oaGroupID, qty+1);
			}
		}

		//checking order actions for removal due to replace offer scenario
		for (Object oaObj:orderActions.value){
			OmOrderAction oa = (OmOrderAction)oaObj;
			oaGroupID = oa.getReplacedOfferApIDVal();
			if((oa.getAPITEM_RELVal()!=null) && oa.getAPITEM_RELVal().isFictitious() && (oaGroupCount.get(oaGroupID)!=null) && (oaGroupCount.get(oaGroupID)>1)){
				oas2Remove.add(oa.getOrderUnitIdVal());
			}			
		}
		return oas2Remove;
	}
}
