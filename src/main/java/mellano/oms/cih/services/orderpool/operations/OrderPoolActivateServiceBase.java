package mellano.oms.cih.services.orderpool.operations;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.MessageStack;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.Activity;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.bpaproxy.SynchronizationMode;
import mellano.oms.cih.mapping.StepContextHandler;
import mellano.oms.cih.services.base.CihServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.SyncModeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oshooks.SearchServicesHooks;

import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.common.datatypes.InvalidEntity;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.oms.rvt.domain.LogicalNameRVT;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.orderingactivities.lib.BaseSDO;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsOutput;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.OrderingProcessGroupInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.ProcessGroupInstance;
import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepContext;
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
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This composite service base class is responsible for executing the activation of the step 
 * manually. The service is based on the CIH framework. <br>
 * Service output: returns the step metadata that need to open the activated step.
 */
public abstract class OrderPoolActivateServiceBase extends CihServiceBase
{
    /** NavigationResultInfo instance. */
    private NavigationResultInfo    m_NavigationResultInfo;

    /** Instance of the activity related to the step. */
    private NegotiableActivity m_NegotiableActivity;

    /** Displayable mode in the activity related to the step. */
    private BooleanHolder m_ActivityDisplayable = new BooleanHolder(false);
    

    private OrderPoolOperationsInput m_OrderPoolOperationsInput;
    private OrderPoolOperationsOutput m_OrderPoolOperationsOutput;

    /**
     * Taken from the first assignment header only. It stays null when the input has no headers.
     */
    private String m_StepInstanceID;
    private String m_OrderActionID;
    private String m_PerformerID;
    /**
     * Created fresh by inputMapping. It collects Message objects for the output's information
     * messages.
     */
    private List m_MessageList;
    private boolean m_ManualCompletion;

    /** StepInstanceID - constant for holding the step instance id of related step. */
    private static final String StepInstanceIDCN = "StepInstanceID";
    
    
    /** OrderingUIFormlName - constant */
    private static final String OrderingUIFormlNameCN = "OrderingUIFormlName";
    
    /**
     * Maps the input object to local fields. 
     * @throws CihBaseException
     *             when thrown framework catches and sends exception to client.
     */
    @Override
    protected void inputMapping() throws CihBaseException
    { 
        isClusterMonitoringRefreshServerNeeded();
        if (null != getOrderPoolOperationsInput()) 
        {
            // Only the first assignment header is used and any further headers are ignored. With a
            // null or empty list, the step instance and order action IDs are not set.
            if ( null != getOrderPoolOperationsInput().getAssignmentHeaderList() &&
                 ( getOrderPoolOperationsInput().getAssignmentHeaderList().length > 0 ) )
            {
                this.setStepInstanceID( getOrderPoolOperationsInput().getAssignmentHeaderList()[0].getStepInstanceID() );
                this.setOrderActionID( getOrderPoolOperationsInput().getAssignmentHeaderList()[0].getOrderActionID() );
            }
            this.setPerformerID( getOrderPoolOperationsInput().getPerformerID() );
            this.setManualCompletion( getOrderPoolOperationsInput().isManualCompletion() );
        }
        // The list is replaced even when the input is null. addMessage and outputMapping rely on
        // it being non-null.
        setMessageList(new ArrayList());

    }

    /**
     * Executes the service based on CIH framework. 
     * The method performs next tasks: <br>
     * 1. Validate the input parameters. If validation fails, the method will return ErrorCode.errorCN. <br>
     * 2. Log the order pool action. If logging fails, the method returns its status. <br>
     * 3. Execute the operation and return its result.
     * @return ErrorCode
     *         ErrorCode.successCN - success. <br>
     *         other codes - as returned by validation, logging or the operation. <br>
     * @throws CihBaseException
     *             when thrown framework catches and sends exception to client.
     */
    @Override
    protected ErrorCode executeImpl() throws CihBaseException
    {
        // Initiate with an error code.
        ErrorCode result = ErrorCode.errorCN;
        
        // Input validation
        if ( this.validateOperationInput() == ErrorCode.successCN )
        {
            // Logging runs only after validation succeeds and before the operation. Any
            // non-success status is returned unchanged, and the operation is then skipped.
            ErrorCode status = SearchServicesHooks.logOrderPoolAction(this);
            if ( status != ErrorCode.successCN )
            {
                return status;
            }
            result = this.executeOperation();
        }

        // A failed validation always yields errorCN here, whatever code validateOperationInput
        // returned.
        return result;
    }

    /**  Maps local Object to CBM output message. 
     * @return output message.
     * @throws CihBaseException
     *             when thrown framework catches and sends exception to client.
     */
    @Override
    protected Object outputMapping() throws CihBaseException
    {
        // Set output - NavigationResultInfo.
        this.setNavigationResultInfo(new NavigationResultInfo());
        // Validation feedback is returned even when no activity was set, in which case these
        // messages are the only content of the navigation result.
        this.getNavigationResultInfo().setMessages(this.getValidationFeedback());

        if ( null != this.getNegotiableActivity() )
        {
            // Map Step info according to interaction mode.
            this.getNavigationResultInfo().setStepMetaData(mapBusObjToStepMetaData(getNegotiableActivity()));

            // Set StepInstances according to the synchronization mode.
            SynchronizationMode syncMode = getNegotiableActivity().getStep().getSynchronizationMode();
            // The mode comes from the activity's own step. Single and multi selection give one
            // step instance per synchronized activity, no selection gives one per synchronized
            // order action, and every other mode gives the activity alone.
            this.getNavigationResultInfo().setStepInstances(mapBusObjToStepInstances(getNegotiableActivity(), syncMode));
            
            // Set SharedStepInstnacesData
            this.getNavigationResultInfo().setSharedStepInstnacesData(mapBusObjToSharedStepInstances(getNegotiableActivity()));
            // Set StepContext
            this.getNavigationResultInfo().setStepContext(mapBusObjToStepContext(getNegotiableActivity()));
            
            // For GUI purposes set Synchronization mode to "Single Synchronized" if needed
            if (getNegotiableActivity().isSingleSynchronizedForGUI())
            {
                // This overrides the code mapped in mapBusObjToStepMetaData, so it must stay after
                // setStepMetaData. The metadata is non-null here because the activity is non-null.
                this.getNavigationResultInfo().getStepMetaData().setSynchronizationMode(SyncModeTP.SO.getCode());
            }

            // Set dynamic attributes only if displayable.
            if (false == this.isActivityDisplayable().value)
            {
                // The displayable flag defaults to false, so unless a subclass sets it, the form
                // name attribute and the screen logical name are both removed. This runs after the
                // mapping so that it overrides it.
                this.getNavigationResultInfo().getStepMetaData().setDynamicAttributes(null);
                this.getNavigationResultInfo().getStepMetaData().setScreenLogicalName(null);
            }
        }

        // Set the output object.
        this.setOrderPoolOperationsOutput(new OrderPoolOperationsOutput());
        this.getOrderPoolOperationsOutput().setNavigationResult(this.getNavigationResultInfo());
        if ( ( null != this.getMessageList() ) && ( ! this.getMessageList().isEmpty() ) )
        {
           // Information messages are set only when at least one was added. Otherwise the output
           // keeps its default for that field.
           this.getOrderPoolOperationsOutput().setInformationMessages((Message[])this.getMessageList().toArray(new Message[0]));
        }
        
        return this.getOrderPoolOperationsOutput();
    }

    /**
     * Adds a message for each failed step instance; a message with id 64 also replaces
     * the content of the session message stack.
     * @param failedStepInstanceHashMap step instance id mapped to its failure message.
     */
    protected void analyzeOutput(HashMap failedStepInstanceHashMap  )
    {
        Map.Entry entry = null;
        if ( ( null != failedStepInstanceHashMap ) && ( !failedStepInstanceHashMap.isEmpty() ) )
        {
            Iterator it = failedStepInstanceHashMap.entrySet().iterator();

            while ( it.hasNext() )
            {   
                entry = ( Map.Entry ) it.next();
                // Every value must be a non-null IlMessage. A null value fails here with a
                // NullPointerException before addMessage can skip it, and any other type fails the
                // cast.
                IlMessage msg = ( IlMessage )entry.getValue();
                // Each entry with message id 64 clears the session message stack before pushing
                // itself, so the stack ends up holding only the last such entry visited. HashMap
                // iteration order is unspecified, so with several id-64 entries, which one remains
                // is not fixed.
                if ( msg.getMsgId() == 64 )
                {
                    MessageStack stack = IlSession.getSession().getMessageStack();
                    stack.clear();
                    stack.push( msg );
                }
                // Keys must be String step instance IDs. A null key still yields a message, but
                // without an invalid entity and without the order action prefix.
                this.addMessage(( String )entry.getKey(), ( IlMessage )entry.getValue());
                
            }
        }
    }
    /**
     * Converts an IlMessage into an output Message and appends it to the message list. A null msg
     * adds nothing. With a step instance ID, the message names that step as its invalid entity
     * and, if an order action ID is known, its text is prefixed with message 126 built from that
     * ID. The two texts are joined with no separator, so a prefix "P" and text "T" give "PT".
     */
    protected void addMessage( String stepInstanceID, IlMessage msg )
    {
        InvalidEntity invalidEntity  = null;
        Message message  = null;
        IlMessage ilMessage  = null;
        String messageText = "";

        if ( null != msg )
        {
            message = new Message();
            if ( null != stepInstanceID )
            {
                invalidEntity = new InvalidEntity();
                invalidEntity.setInvalidEntityType(StepInstanceIDCN);
                invalidEntity.setInvalidEntityID(stepInstanceID);
                message.setInvalidEntities(new InvalidEntity[] {invalidEntity});
                if ( null != getOrderActionID() )
                {
                    ilMessage = new IlMessage(126, getOrderActionID());
                    messageText = ilMessage.getMsgText();
                }
                
            }
            message.setMessageText( messageText + msg.getMsgText() );
            message.setMessageID( String.valueOf(msg.getMsgId() ));
            // The severity code is the numeric severity value as a string, and its display text is
            // the severity's toString.
            message.setMessageSeverity(new MessageSeverityRVT(""+ msg.getErrorSeverity().getValue(),msg.getErrorSeverity().toString()));
            // The list is created in inputMapping, so this throws if called before inputMapping
            // has run.
            this.getMessageList().add(message);
        }

    }
    /**
     * Map the paramaters needed to construct the StepMetaData structure.
     * 
     * @param activity - the activity related to the step.
     * @return created StepMetaData object.
     * @throws CihBaseException - when an exception is thrown by the framework it is catched and CihBaseException is sent to client.
     */
    private StepMetaData mapBusObjToStepMetaData(Activity activity) throws CihBaseException
    {

        StepMetaData stepMetaData = null;
        SynchronizationMode synchronizationMode = null;
        String stepTitle = "";
        String synchronizationModeCode = "";

        if (null != activity)
        {

            stepMetaData = new StepMetaData();

            synchronizationMode = activity.getStep().getSynchronizationMode();
            // Mapping of step modes to codes: not synchronized to NS, single selection to SO,
            // multi selection to MU, no selection to SA. A null or any other mode leaves the code
            // as an empty string.
            if (synchronizationMode == SynchronizationMode.notSynchronizedCN)
            {
                synchronizationModeCode = SyncModeTP.NS.getCode();
            }
            else if (synchronizationMode == SynchronizationMode.singleSelectionCN)
            {
                synchronizationModeCode = SyncModeTP.SO.getCode();
            }
            else if (synchronizationMode == SynchronizationMode.multiSelectionCN)
            {
                synchronizationModeCode = SyncModeTP.MU.getCode();
            }
            else if (synchronizationMode == SynchronizationMode.noSelectionCN)
            {
                synchronizationModeCode = SyncModeTP.SA.getCode();
            }

            stepMetaData.setSynchronizationMode(synchronizationModeCode);

            String logicalName = activity.getStep().getLogicalName();
            stepTitle = activity.getTask().getDisplayNameForGUI();
            LogicalNameRVT logicalNameRVT = new LogicalNameRVT(logicalName,stepTitle);

            stepMetaData.setScreenLogicalName(logicalNameRVT);
            
            // set orderingUIform name to be used by the gui
            DynamicAttribute attrib = new DynamicAttribute();
            // This single attribute carries the step's GUI form name under "OrderingUIFormlName".
            // outputMapping removes it when the activity is not displayable.
            DynamicAttribute[] dynAttribs = new DynamicAttribute[1];
            attrib.setName(OrderingUIFormlNameCN);
            attrib.setValue(activity.getStep().getGuiFormName());
            dynAttribs[0] = attrib;
    
            // set attributes into stepmetadata
            stepMetaData.setDynamicAttributes(dynAttribs);
            return stepMetaData;

        } // end if
        // Reached only when the activity is null, so the result is null.
        return stepMetaData;

    }

    /**
     * Map the paramaters needed to construct the SharedStepInstancesData structure.
     * 
     * @param negotiableActivity - instance of the activity related to the step.
     * @return SharedStepInstancesData - created and populted object, or null if the shared SDO could not be mapped.
     * @throws CihBaseException - when an exception is thrown by the framework it is catched and CihBaseException is sent to client.
     */
    protected SharedStepInstancesData mapBusObjToSharedStepInstances(
                                                                     NegotiableActivity negotiableActivity)
                    throws CihBaseException
    {
        // local temporary variables.
        BaseSDO sharedSdo = null;
        SharedStepInstancesData sharedStepInstancesData = null;
        // validates input parameters by cheking if negotiableActivity loaded into activity
        if (negotiableActivity != null)
        {
            
            // Set mapping context in the data mapper.
            Map contextMap = new HashMap();
            // The mapping context is set before every mapping call in this class, so mappings see
            // the current ordering context and the result object. That is why outputMapping
            // creates NavigationResultInfo before any mapping.
            contextMap.put("ordering_context", this.getContext());
            contextMap.put("navigationResultInfo", this.getNavigationResultInfo());
            DataMapper.setMapContexts(contextMap);
            
            // check if shared sdo class if  defined
            Class sharedSdoClass = negotiableActivity.getSharedSdoClass();
            if (sharedSdoClass != null)
            {
                // try to instantiate shared sdo of shared SDO class
                try
                {
                    // The shared SDO class needs an accessible no-argument constructor and must be
                    // a BaseSDO. Any exception from instantiation, the cast or the mapping makes
                    // the whole method return null, so the process group instance is dropped too.
                    sharedSdo = (BaseSDO) sharedSdoClass.newInstance();
                    // map busobj input of step to SDO related to the process
                    DataMapper.map(IlSession.getSession(), negotiableActivity, sharedSdo);
                }
                catch (Exception e)
                {
                    Logger.getLogger(OrderPoolActivateServiceBase.class.getName()).log(Level.WARNING,
                        "Shared SDO could not be created or mapped for class " + sharedSdoClass.getName(), e);
                    return null;
                }
            }
            // When the activity defines no shared SDO class, the result is still built, with a
            // null shared data object.
            sharedStepInstancesData = new SharedStepInstancesData();
            sharedStepInstancesData.setProcessGroupInstance(mapBusObjToProcessGroupInstance(negotiableActivity));
            sharedStepInstancesData.setSharedDataObject(sharedSdo);
        }
        // return the created object
        return sharedStepInstancesData;
    }

    
    /**
     * Map the paramaters needed to construct the StepInstance structure.
     * 
     * @param negotiableActivity - instance of the activity related to the step.
     * @param synchronizationMode - synchronization mod of the step or in case of "follower" activity - the synchronization mode of its leader.
     * @return array of created and populated StepInstance objects.
     * @throws CihBaseException - when an exception is thrown by the framework it is catched and CihBaseException is sent to client.
     */
    private StepInstance[] mapBusObjToStepInstances(NegotiableActivity negotiableActivity,
                                                    SynchronizationMode  synchronizationMode)
                    throws CihBaseException
    {
        // Local temporary variables.
        List stepInstanceList = null;
        Set activeOrderActionsSet = null;
        List syncActivitiesList = null;
        AbstractActivity syncActivity = null;
        StepInstance stepInstance = null;

        OmOrderAction currentOmOrderAction = null;
        StepInstance stepInstanceSync = null;
        StepInstance[] stepInstancesArr= null;



        // validate input parameters
        if ((negotiableActivity != null) && (synchronizationMode != null))
        {
            // Set mapping context in the data mapper.
            Map contextMap = new HashMap();
            contextMap.put("ordering_context", this.getContext());
            contextMap.put("navigationResultInfo", this.getNavigationResultInfo());
            DataMapper.setMapContexts(contextMap);

            // initiate local temporary variables
            stepInstanceList = new ArrayList();
            activeOrderActionsSet = new HashSet();
            
            // check the synchronization mode
            if ((synchronizationMode == SynchronizationMode.singleSelectionCN)
                            || (synchronizationMode == SynchronizationMode.multiSelectionCN))
            {
                // get list of syncronized activities of negotiable Activity.
                syncActivitiesList = negotiableActivity.getSynchronizedActivities();
                // Each element must be a NegotiableActivity, otherwise the cast fails. Step
                // instances follow the list order and are all active.
                Iterator it = syncActivitiesList.iterator();
                while ( it.hasNext() )
                {
                    // get synchronize activity.
                    syncActivity = ( AbstractActivity )it.next();
                    // retrieve step instance related to activity.
                    stepInstance = this.mapBusObjToStepInstance(( NegotiableActivity )syncActivity);
                    stepInstanceList.add(stepInstance);

                    activeOrderActionsSet.add(( ( NegotiableActivity )syncActivity ).getorderActionId());
                }
            } 
            else if (synchronizationMode == SynchronizationMode.noSelectionCN)
            {
                // In no-selection mode the step instances are mapped from the synchronized order
                // actions rather than from activities, and all are marked active.
                Iterator it = negotiableActivity.getSynchronizedProcessObjects().iterator();

                while (it.hasNext() )
                {
                    // get OM order action.
                    currentOmOrderAction = ( OmOrderAction )it.next();
                    // create new step instance
                    stepInstanceSync = new StepInstance();
                    //map OMA to step instance.
                    DataMapper
                                    .map(IlSession.getSession(), "OmOrderAction_StepInstance",
                                            currentOmOrderAction, stepInstanceSync);
                    // step instance active - because contained in  OM order action.
                    stepInstanceSync.setActive(true);
                    stepInstanceList.add(stepInstanceSync);
                    //add order action id of related OA to the list of related OA for not active StepInstase mapping.
                    activeOrderActionsSet.add(currentOmOrderAction.getOrderUnitIdVal());
                }

            } 
            else
            {
                // Not-synchronized mode and any unrecognised mode map only the activity itself.
                stepInstance = this.mapBusObjToStepInstance(negotiableActivity);
                stepInstanceList.add(stepInstance);
                activeOrderActionsSet.add(negotiableActivity.getorderActionId());
            }
            // set array objects according to list items
            stepInstancesArr = (StepInstance[])stepInstanceList.toArray(new StepInstance[0]);
        }

        // Null when the activity or the mode is null. An empty array when there is nothing
        // synchronized.
        return stepInstancesArr;
    }

    /**
     * Map the paramaters needed to construct the StepInstance structure.
     * 
     * @param negotiableActivity - instance of the activity related to the step.
     * @return created and populated StepInstance object.
     * @throws CihBaseException - when an exception is thrown by the framework it is catched and CihBaseException is sent to client.
     */   
    protected StepInstance mapBusObjToStepInstance(NegotiableActivity negotiableActivity) throws CihBaseException
    {
        // temporary variable.
        StepInstance stepInstance = null;
        // validate input    
        if (negotiableActivity != null)
        {
            // create new step instance
            stepInstance = new StepInstance();
            // map to StepInstance object activity related to step.
            DataMapper.map(IlSession.getSession(),
                        "NegotiableActivity_StepInstance", negotiableActivity, stepInstance);
            // Set after mapping, so the step instance is active whatever the mapping produced.
            stepInstance.setActive(true);
        }

        return stepInstance;
    }    
    
    /**
     * Maps the not finished order actions of the activity's order that are not in the
     * active order actions set to inactive step instances.
     * 
     * @param negotiableActivity
     *             - the currently negotiated process activity
     * @param activeOrderActions
     *             - active order actions set
     *             
     * @return list of step instances .
     *             
     * @throws CihBaseException 
     *             - when an exception is thrown by the framework it is catched 
     *                  and CihBaseException is sent to client. 
     */
    private List retrieveStepInstOfInactOA(
        NegotiableActivity negotiableActivity,
        Set activeOrderActions) throws CihBaseException
    {
        // temporary variables
        List stepInstanceList = null;
        List orderActionsList = null;
        StepInstance stepInstanceNonActive = null;
        OmOrderAction currOrderAction = null;
        
        // validation of input.
        if((negotiableActivity != null) && (activeOrderActions != null))
        {
            // init the returned value collection        
            stepInstanceList = new ArrayList();
            
            // retrieveing of all not finished order actions related to the current activity.
            orderActionsList= this.retrieveOAsByOrderId(negotiableActivity.getorderId());
            Iterator it = orderActionsList.iterator();
            while(it.hasNext())
            {
                // get order action.
                currOrderAction = (OmOrderAction)it.next();
                // check exsistance of order action id in the list of order action of active step instances.
                if (!activeOrderActions.contains(currOrderAction.getOrderUnitIdVal()))   
                {
                    // initiate new step instance.
                    stepInstanceNonActive = new StepInstance();
                    
                    // map 
                    DataMapper
                    .map(
                        IlSession.getSession(),
                        "OmOrderAction_StepInstance",
                        currOrderAction,
                        stepInstanceNonActive);
                    
                    // Step instance is not active.
                    stepInstanceNonActive.setActive(false);
                    
                    //add the step instance to the list.
                    stepInstanceList.add(stepInstanceNonActive);
                
                }
            }
  
        }    

        return stepInstanceList;
    }
 
    /**
    * Retrieve OmOrderUnit according to orderId and return its order action childs that are not finished.
    *  
    * @param orderID 
    *           - the order id
    *             
    * @return list of order actions related to orderID.
    *             
    * @throws CihBaseException 
    *             - when an exception is thrown by the framework it is catched 
    *                  and CihBaseException is sent to client. 
    */    
    private List retrieveOAsByOrderId(String orderID) throws CihBaseException
    {
        // local variables.
        OmOrderUnitHolder omOrderUnitHolder = null;
        OmOrderUnit omOrderUnit = null;
        List orderActionsList = null;
        OmOrderAction omOrderAction = null;
        List orderActionChildsList = null;

        // validate input parameters.
        if(orderID != null && !"".equals(orderID.trim()))
        {
            // Init the return data.
            orderActionsList = new ArrayList();

            // retrieve OM order unit by the order id
            omOrderUnitHolder = new OmOrderUnitHolder();
            OmOrderUnit.getOrderUnitByUnitId(orderID, true, omOrderUnitHolder);
            omOrderUnit = omOrderUnitHolder.value;
            
            // retrieve order action childs related to OM order unit.
            orderActionChildsList = omOrderUnit.getOMORDER_ACTION_CHILDs();
            Iterator it = orderActionChildsList.iterator();
            while(it.hasNext())
            {
                omOrderAction = (OmOrderAction)it.next();
                if (omOrderAction.getorderActionStatus() != OrderActionStatusTP.FI)
                {
                    orderActionsList.add(omOrderAction);
                }                     
            }       
        }
                
        return orderActionsList;
    }
    
    /**
     * Map the paramaters needed to construct the StepContext structure.
     * 
     * @param activity - instance of the activity related to the step.
     * @return StepContext object created and populated.
     * @throws CihBaseException - when an exception is thrown by the framework it is catched and CihBaseException is sent to client.
     */
    private StepContext mapBusObjToStepContext(NegotiableActivity activity) throws CihBaseException
    {
        StepContext stepContext = null;
        if(activity!=null)
        {
            stepContext = new StepContext();
            StepContextHandler stepContextHandler = StepContextHandler.create(stepContext);
            List activities =null;
            List stepInstanceIDs = new ArrayList();

            SynchronizationMode syncMode  = activity.getStep().getSynchronizationMode();
            // Only not-synchronized mode uses the activity alone. Every other mode, including no
            // selection, takes the IDs from the synchronized activities, each of which must be a
            // NegotiableActivity.
            if(syncMode==SynchronizationMode.notSynchronizedCN)
            {
                activities = Collections.singletonList(activity);
            }
            else
            {
                activities =activity.getSynchronizedActivities();
            }
            Iterator it= activities.iterator();
            while(it.hasNext()){
                NegotiableActivity act = (NegotiableActivity)it.next();
                stepInstanceIDs.add(act.getStepInstanceId());
            }
            stepContextHandler.setStepInstanceIDs(stepInstanceIDs);
            stepContextHandler.setActivityID(activity.getTask().getActivityID());
            // The navigation mode is always "ProcessGroupLevel".
            stepContextHandler.setNavigationMode("ProcessGroupLevel");
            // The returned object is the handler's updated context, which may differ from the
            // instance created above.
            stepContext = stepContextHandler.getUpdatedStepContext();
        }
        
        return stepContext;
    }
    
    /**
     * Map the paramaters needed to construct the ProcessGroupInstance structure.
     * 
     * @param negotiableActivity - activity related to the step.
     * @return ProcessGroupInstance - created and populated.
     * @throws CihBaseException - when an exception is thrown by the framework it is catched and CihBaseException is sent to client.
     */
    private ProcessGroupInstance mapBusObjToProcessGroupInstance(
                                                                 NegotiableActivity negotiableActivity)
                    throws CihBaseException
    {
        // temporary variables
        OrderingProcessGroupInstanceDataObject orderingProcessGroupInstanceDataObject = null;
        ProcessGroupInstance processGroupInstance = null;
        
        // validate input parameters.
        if(negotiableActivity != null)
        {
            processGroupInstance = new ProcessGroupInstance();
            
            orderingProcessGroupInstanceDataObject = new OrderingProcessGroupInstanceDataObject();
            // The group instance ID is taken from the task's process object group, not from the
            // mapping below.
            processGroupInstance.setProcessGroupInstanceID(negotiableActivity.getTask().getProcessObjectGroup().getId());
            
            DataMapper
            .map(
                IlSession.getSession(),
                "NegotiableActivity_OrderingProcessGroupInstanceDataObject",
                negotiableActivity,
                orderingProcessGroupInstanceDataObject);
            
            processGroupInstance.setProcessGroupDataObject(orderingProcessGroupInstanceDataObject);
        }
        
        return processGroupInstance;
    }
    
    /**
     * Validates the input for the "Activate" operation.
     * @return ErrorCode. 
     */
    protected abstract ErrorCode validateOperationInput();
    
    /**
     * Process incoming operation "Activate".  
     * @return ErrorCode. 
     * @throws CihBaseException - when an exception is thrown by the framework
     * it is catched and CihBaseException is sent to client.
     */
    protected abstract ErrorCode executeOperation() throws CihBaseException;


    
    /**
    * Checks for transactions; does nothing here.
    * 
    * @throws OrderNegotiationCompletedException .
    * @throws EntityLockedException .
    * @throws ConsumerOutOfSyncException .
    */
    @Override
    protected void checkTransaction() 
    throws OrderNegotiationCompletedException, EntityLockedException,
    ConsumerOutOfSyncException 
    {
        
    }
    
    /**
     * navigationResultInfo instance. 
     * @return the navigationResultInfo
     */
    protected NavigationResultInfo getNavigationResultInfo()
    {
        return m_NavigationResultInfo;
    }


    /**
     * navigationResultInfo instance. 
     * @param navigationResultInfo the navigationResultInfo to set
     */
    protected void setNavigationResultInfo(NavigationResultInfo navigationResultInfo)
    {
        this.m_NavigationResultInfo = navigationResultInfo;
    }


    /** Displayable mode in the activity related to the step. 
     * @return ActivityDisplayable
     */
    protected BooleanHolder isActivityDisplayable()
    {
        // This returns the holder itself, so changing its value changes what outputMapping sees.
        // It starts as false.
        return m_ActivityDisplayable;
    }


    /** Displayable mode in the activity related to the step.
     * @param activityDisplayable the activityDisplayable to set
     */
    protected void setActivityDisplayable(BooleanHolder activityDisplayable)
    {
        this.m_ActivityDisplayable = activityDisplayable;
    }


    /** Instance of the activity related to the step. 
     * @return negotiableActivity
     */
    protected NegotiableActivity getNegotiableActivity()
    {
        return m_NegotiableActivity;
    }


    /** Instance of the activity related to the step.
     * @param negotiableActivity the negotiableActivity to set
     */
    protected void setNegotiableActivity(
                   NegotiableActivity negotiableActivity)
    {
        this.m_NegotiableActivity = negotiableActivity;
    }


    /**
     * Get Output object.
     * @return m_OrderPoolOperationsOutput
     */
    public OrderPoolOperationsOutput getOrderPoolOperationsOutput()
    {
        return m_OrderPoolOperationsOutput;
    }

    /**
     * setter for Output object. 
     * @param orderPoolOperationsOutput the orderPoolOperationsOutput to set
     */
    protected void setOrderPoolOperationsOutput(
                                                               OrderPoolOperationsOutput orderPoolOperationsOutput)
    {
        this.m_OrderPoolOperationsOutput = orderPoolOperationsOutput;
    }

    /**
     * Get Input object.
     * @return m_OrderPoolOperationsInput
     */
    public OrderPoolOperationsInput getOrderPoolOperationsInput()
    {
        return m_OrderPoolOperationsInput;
    }

    /**
     * setter for Input object.
     * @param orderPoolOperationsInput the process activation input.
     */
    public void setOrderPoolOperationsInput(
                                                            OrderPoolOperationsInput orderPoolOperationsInput)
    {
        this.m_OrderPoolOperationsInput = orderPoolOperationsInput;
    }
    
    
    /**
     * getter for StepInstanceID
     * @return stepInstanceID
     */
    protected String getStepInstanceID()
    {
        return m_StepInstanceID;
    }

    /**
    * setter for StepInstanceID.
     * @param stepInstanceID the stepInstanceID to set
     */
    protected void setStepInstanceID(String stepInstanceID)
    {
        m_StepInstanceID = stepInstanceID;
    }

    /**
     * getter for performer ID
     * @return performerID
     */
    protected String getPerformerID()
    {
        return m_PerformerID;
    }

    /**
     * setter for performer ID
     * @param performerID the performerID to set
     */
    protected void setPerformerID(String performerID)
    {
        m_PerformerID = performerID;
    }

    /** 
     * list of message that should be added to output.
     * @return messageList - the messageList 
     */
    public List getMessageList()
    {
        return m_MessageList;
    }

    /** 
     * setter to list of messages.
     * @param messageList the messageList to set 
     */
    protected void setMessageList(List messageList)
    {
        this.m_MessageList = messageList;
    }

    /**
     * getter for OrderActionId
     * @return orderActionID
     */
    protected String getOrderActionID()
    {
        return m_OrderActionID;
    }

    /**
     * setter for OrderActionId
     * @param orderActionID the orderActionID to set
     */
    protected void setOrderActionID(String orderActionID)
    {
        m_OrderActionID = orderActionID;
    }

    /**
     * @return true if supports manual completion functionality
     */
    public boolean isManualCompletion()
    {
        return m_ManualCompletion;
    }

    /**
     * @param manualCompletion indicator for supporting the manual completion functionality
     */
    protected void setManualCompletion( boolean manualCompletion )
    {
        m_ManualCompletion = manualCompletion;
    }

}
