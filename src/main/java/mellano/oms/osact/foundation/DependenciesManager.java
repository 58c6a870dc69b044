/*
 * Coordinates one product-dependencies activity. initAttributes reads the activity mode and
 * creates a resolve-dependencies service, an associated-products service, or both, and sets the
 * isRD_Mode and isAss_Mode flags; load, check, save, refresh and executeAction then hand off to
 * those services. It also keeps service-required-date (SRD) data for each order action in srdMap:
 * buidSRDs fills it during load, rescheduleOrderAction and the calculate methods adjust it, and
 * scheduleSRD writes it back during save, so initAttributes, load and save must run in that order.
 * It further builds new orders, creates light constraints with BPM dependencies between close
 * steps, keeps per-association undo stacks of dependency solutions, and holds a lazily built
 * static table that groups performed action types.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.Dependency;
import mellano.bpm.DependencyCheck;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDependencySolution;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApObjAssociation;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.ocs.CheckCancelOrderServices;
import mellano.oms.ocs.ScheduleMilestoneDate;
import mellano.oms.ocs.ScheduleMilestoneDateHolder;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.ocs.lib.ValidateOrderCancellationInput;
import mellano.oms.ocs.lib.ValidateOrderCancellationOutput;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOaMsDd;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * @isEntity = "yes"
 */
public abstract class DependenciesManager extends IlEntity implements BusinessObject, NonTransactional, OnCreate{
	/**
	 * @traceInfo IsPersist="YES"
	 */
	public static final String atch$DependenciesManager$NoTransaction = "Yes";

	/**
	 * @traceInfo IsPersist="YES"
	 */
	public static final String atch$DependenciesManager$PrimaryKey = "ObjName";

	
		    
    /**
     * Looks up a persisted manager by its single-field primary key through the data manager and
     * returns it cast to IlEntity.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DependenciesManager.class, pk);
    }

    // Main creation function with a primary key given (when the primary key is
    // a single field)
    public static IlEntity create(String pk) throws DataManagerException {
        // Creates a new persisted manager with the given key; any data manager failure is thrown
        // to the caller as DataManagerException.
        return (IlEntity) DataManagerFactory.get().create(DependenciesManager.class, pk);
    }


    
//	 ****************************************************************************

	//										FIELDS
	
//	 ****************************************************************************
    
    
    
    /**
     * @traceInfo IsPersist="No"
     * @isStatic = "No"
     **/
    protected ResolveDependenciesService RDService ;

    /**
     * @traceInfo IsPersist="No" 
     * @isStatic = "No"
     **/
    protected AssociatedProductsService AssService ;

    /**
     * @traceInfo IsPersist="No" 
     * @isStatic = "No"
    **/
    protected ProductDependenciesActivity activity;
    
    /**
     * @traceInfo IsPersist="No" 
     * @isStatic = "No"
    **/
    protected AHModeTP.AHMode mode ;


    
    
//	 ****************************************************************************

	//									GETTERS & SETTERS
	
//	 ****************************************************************************
    	
    
	public ResolveDependenciesService getResolveDependenciesService() {
    	// Null unless initAttributes ran in a mode that sets isRD_Mode and the factory returned a
    	// service.
    	return RDService;
    }


	public AssociatedProductsService getAssociatedProductsService() {
    	// Null unless initAttributes ran in a mode that sets isAss_Mode.
    	return AssService;
    }


	
	/**
	 * When both flags are set (mode code "Both") the associated-products service is returned, not
	 * the resolve-dependencies one; the result is null before initAttributes or when neither flag
	 * is set.
	 */
	public Object getService() {
    	if(isAss_Mode) {
    		return AssService;
    	}
    	if(isRD_Mode) {
    		return RDService;
    	}
    	return null;
    }


	public ProductDependenciesActivity getActivity() {
    	return activity;
    }


	public void setMode(AHModeTP.AHMode value) {
    	mode = value;
    }	


	public AHModeTP.AHMode getMode() {
    	return mode;
    }		
	
    
    /**
     * One SrdInfo per order action, keyed by the order action object; getSrdMap and getSrdInfo
     * create the map on first use.
     */
    Map<OmOrderAction,SrdInfo> srdMap = null ;

	//Init to false, Will be true in an hour of need
	protected boolean isRD_Mode = false;
	/**
	 * Only initAttributes sets these flags, and it only ever sets them to true, so both can be on
	 * at once; every later method branches on them.
	 */
	protected boolean isAss_Mode = false;
	
	//Init to false, Will be true in an hour of need
    protected boolean isRegularConstraintWasCreated = false;

	/**
	 * @param value the isRegularConstraintWasCreated to set
	 */
	public void setIsRegularConstraintWasCreated(boolean value) {
		// scheduleSRD clears this flag in its finally block, so a true value lasts only until the
		// next save.
		isRegularConstraintWasCreated = value;
	}

	/**
	 * @return the isRegularConstraintWasCreated
	 */
	public boolean getIsRegularConstraintWasCreated() {
		return isRegularConstraintWasCreated;
	}


	//Init to false, will be true only when this flag was set.(See relevant hook)
	protected boolean isValidToCancelCreatedOrderAction ;
	
	/**
	 * @param value the isValidToCancelCreatedOrderAction to set
	 */
	public void setIsValidToCancelCreatedOrderAction(boolean value) {
		// initAttributes resets this to false on every call, so a value set before initialisation
		// does not survive it.
		this.isValidToCancelCreatedOrderAction = value;
	}
	
	
	/**
	 * @return the isValidToCancelCreatedOrderAction
	 */
	public boolean getIsValidToCancelCreatedOrderAction() {
		return isValidToCancelCreatedOrderAction;
	}
	


	//Init to false
	protected boolean isValidToCancelPOForAssignedProduct = false;


	/**
	 * @return the isValidToCancelPOForAssignedProduct
	 */
	public boolean getIsValidToCancelPOForAssignedProduct() {
		// Only initAttributes writes this field, and it writes only false, in resolve-dependencies
		// mode.
		return isValidToCancelPOForAssignedProduct;
	}
	
	
//	 ****************************************************************************

	//			INIT_RECALL_SAVE-TYPE PUBLIC METHODS
	
//	 ****************************************************************************
	
	
	/**
	 * The init method called automatically when the activity instance is created.
	 * it is in charge of init the member fields accordingly to the activity.
	 * @param activityMode the mode of the activity.
	 * @param activityInstance the calling ProductDependenciesActivity object.
	 * @return ErrorCode.errorCN - if an error occurred - and ErrorCode.successCN otherwise.
	 */
	public ErrorCode initAttributes(AHModeTP.AHMode activityMode, ProductDependenciesActivity activityInstance)
	{
	    // Stored first so that getActivity and getMode return the new values to the services
	    // created below.
	    mode = activityMode;
	    activity = activityInstance;
	    IlEntityHolder srvH = new IlEntityHolder();
		// Constants are compared by identity and the "Both" and "RPD" modes by code string. For
		// example, PRP sets only isAss_Mode, "RPD" sets only isRD_Mode, and "Both" sets the two
		// flags.
		if ( (mode==AHModeTP.ARD) || 
			 (mode==AHModeTP.ORD) ||
			 (mode==AHModeTP.MRD) ||
			 (mode.getCode().equals("Both"))  ||
			 (mode.getCode().equals("RPD"))
			)
		{
			isRD_Mode = true;
		}
		if ( (mode==AHModeTP.PRP) || 
			 (mode==AHModeTP.OAP) ||
			 (mode==AHModeTP.AAP) ||
			 (mode.getCode().equals("Both"))
			)
		{
			isAss_Mode = true;
		}
		
	   	if (isRD_Mode)    
	   	{
		    // The factory reports its result through the holder; a null value means creation
		    // failed, and the method returns before the associated-products service is created.
		    Factory.createEntity(ResolveDependenciesService.class, srvH);
		    if( srvH.value == null )
		    {
			    return ErrorCode.errorCN;
		    }
		    
		    RDService = (ResolveDependenciesService)srvH.value ;
		    // Gives the service a back-reference, so it can reach this manager's SRD data,
		    // activity and undo stacks.
		    RDService.setDependenciesManager(this); 
		    
		    isValidToCancelPOForAssignedProduct = false;
		    
	    }
	   	if (isAss_Mode)   
	   	{
	   		// In "Both" mode this runs only after the resolve-dependencies service was created
	   		// successfully.
	   		AssService = AssociatedProductsService.createAssoProdService(this);
		    
	    }
	   	
	   	// Cleared on every initialisation, so the hook that sets it must run after this method.
	   	setIsValidToCancelCreatedOrderAction (false);
	   	
	   	return  ErrorCode.successCN;
	}
	
	
	/**
	 * Initialize the fields that are used by the Presentation layer.
	 * @param ioIsToPromptForm the prompt-form status (true or false).
	 * @return ErrorCode.errorCN - if an error occurred - and ErrorCode.successCN otherwise.
	 */
	public ErrorCode load (BooleanHolder ioIsToPromptForm)
	{
		// Scratch holder passed to both services; its value is not read here.
		ActivityCompletionStatusHolder oStatus = new ActivityCompletionStatusHolder();
		ErrorCode retVal = ErrorCode.successCN; 
		
		// The resolve-dependencies service loads first; the associated-products service loads only
		// if that succeeded.
		if ( isRD_Mode ) 	 retVal = RDService.initNegotiableActivity(ioIsToPromptForm, oStatus);
		if ( isAss_Mode && retVal == ErrorCode.successCN )     retVal = AssService.initNegotiableActivity(ioIsToPromptForm, oStatus);
		
		// SRD data for the activity's order action is built only after the services loaded,
		// because calculateProposedSRD asks them for their dates. Any failure in the chain is
		// reported as errorCN.
		if (retVal == ErrorCode.successCN && 
	     	buidSRDs(activity.getOrderAction()) == ErrorCode.successCN) return retVal;
		return ErrorCode.errorCN;
    }
    
	
	/**
	 *  Check if the data entered by the user is valid.
	 * @return ErrorCode.errorCN - if an error occurred - and ErrorCode.successCN otherwise.
	 */
    public ErrorCode check() 
    {
    	ActivityCompletionStatusHolder oStatus = new ActivityCompletionStatusHolder();
    	try
    	{
			// In "Both" mode only the resolve-dependencies service is checked here; the
			// associated-products check runs inside save when Apply was pressed.
			if 	(isRD_Mode) 				return RDService.checkEntityData(oStatus);
			else if (isAss_Mode)	 	    return AssService.checkEntityData(oStatus);
			else return ErrorCode.errorCN;
    	}
    	catch(Exception e)
    	{
    		// Any exception is turned into message 3009 on the session message stack and reported
    		// as errorCN instead of being thrown.
    		IlMessage msg = new IlMessage(3009,e,true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
    	}
    }
    
    
   /**
	 * Save the data of the activity. (Different for Create and Edit mode)
	 * @param oCompletionStatus. The completion status after the save completes.
	 * @return ErrorCode.errorCN - if an error occurred - and ErrorCode.successCN otherwise.
	 */
	public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus)
	{
    	try
    	{
    		ErrorCode saveStatus = ErrorCode.successCN;
    		
			// Steps run in a fixed order: resolve-dependencies edit, then associated-products
			// check (on Apply) and edit, then SRD scheduling, then either starting the new order
			// actions or refreshing. A failure at any step returns at once and skips the later
			// ones.
			if ( isRD_Mode ) {
			    saveStatus = RDService.editEntityData(oCompletionStatus);
			    if(saveStatus==ErrorCode.errorCN)
			    	return ErrorCode.errorCN;
			}
			
			if ( isAss_Mode )
			{
				if (getActivity().isApplyPressed() == true)
				{
		    		saveStatus =  AssService.checkEntityData(oCompletionStatus); 
		    		if (saveStatus != ErrorCode.successCN) return saveStatus;
				}
	    		saveStatus =  AssService.editEntityData(oCompletionStatus); 
	    		if (saveStatus != ErrorCode.successCN) return saveStatus;
			}
		    
			// scheduleSRD returns errorCN when no SrdInfo exists for the activity's order action,
			// so load must have called buidSRDs before save.
			if (scheduleSRD()	!= ErrorCode.successCN)
			{
			    return ErrorCode.errorCN;
			}
			
			// A final save starts the processes of the order actions this activity created; an
			// Apply keeps the activity open and only refreshes it.
			if (getActivity().isApplyPressed() == false)
			{
		    	startOAsCreatedByActivity();
			}
			else{
				// In redo mode the refresh is skipped and the save status is returned as it is.
				if(!getActivity().isInRedoMode()) {
					ErrorCode status = refreashActivityService();
					
					// Keeps whichever of the two statuses has the greater numeric value, so a
					// refresh problem can override a successful edit but never hides an earlier
					// one.
					if (status.value > saveStatus.value)
					{
						saveStatus = status;
					}
				}
		    	// Order actions created during this Apply whose process has not started are taken
		    	// out of synchronization; a later final save subscribes them again in
		    	// startOAsCreatedByActivity.
		    	removeNewOAsfromSynchronisation();
				
			}
		    return saveStatus;
    	}
    	catch(Exception e)
    	{
    		IlMessage msg = new IlMessage(3009,e,true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
    	}
	}
    	
	
	
	
	/**
	 * Remove the new order action that have not be started from the synchronization objetct.
	 *
	 */
	private void removeNewOAsfromSynchronisation() 
	{
		// PRV selects order actions created by associated-products actions and NOA those created
		// by resolve-dependencies actions; "Both" mode selects the two kinds.
		HashSet<PerformedActionTypeTP.PerformedActionType> actions = new HashSet<mellano.oms.infra.domains.PerformedActionTypeTP.PerformedActionType>();					
		if (isAss_Mode) actions.add(PerformedActionTypeTP.PRV);
		if (isRD_Mode)  actions.add(PerformedActionTypeTP.NOA);
		List<OmOrderAction> OAs = getOAStartedByActivity(actions);
		if(OAs != null)
		{
			for (OmOrderAction oa : OAs)
			{
				// Order actions whose process already started stay subscribed.
				if (oa.getIsProcessStarted() == false)
				{
					//If the process doesn't start then remove it from the synchronization object
					SynchronizationManager.getInstance().removeFromSynchronization(oa);
				}
			}
		}
	}
		
	
	
	/**
	 * Only the associated-products service does any refresh work; in resolve-dependencies mode
	 * alone the result is always successCN.
	 */
	public ErrorCode refreashActivityService()
    {
    	try
    	{
    		ErrorCode refreshStatus = ErrorCode.successCN ;
    		
		    if (isRD_Mode) 
		    {
		    	refreshStatus = ErrorCode.successCN;
		    }
		    if (isAss_Mode)  
		    {
		    	// In "Both" mode this result replaces the success value set just above.
		    	refreshStatus = AssService.refreashActivityService();
		    	
		    }
		    return refreshStatus;
    	}
    	catch(Exception e)
    	{
    		IlMessage msg = new IlMessage(3009,e,true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
    	}
    }
	
	
	
	/**
	 * Activate the process of the new order that were created by the current activity.
	 *
	 */
	private void startOAsCreatedByActivity() 
	{
		// Uses the same action filter as removeNewOAsfromSynchronisation, so both methods act on
		// the same order actions.
		HashSet<PerformedActionTypeTP.PerformedActionType> actions = new HashSet<mellano.oms.infra.domains.PerformedActionTypeTP.PerformedActionType>();					
		if (isAss_Mode) actions.add(PerformedActionTypeTP.PRV);
		if (isRD_Mode)  actions.add(PerformedActionTypeTP.NOA);
		List<OmOrderAction> OAs = getOAStartedByActivity(actions);
		if(OAs != null)
		{
			for (OmOrderAction oa : OAs)
			{
				// Every selected order action is subscribed, whether or not its process is already
				// running.
				SynchronizationManager.getInstance().subscribeToSynchronization(oa);
				
				// verify that the oa process isn't already started
				if (oa.getIsProcessStarted() == false) 
				{
					// For a restore order action in resolve-dependencies mode, a step dependency
					// is added from the new order action's prerequisite step to the dependent step
					// of the activity's order action. It is added only when the hooks return both
					// step names.
					if( (isRD_Mode) && ApResolveService.isRestoreOA(oa) ){
						String preStepName = OmHooks.getPrerequisiteStepLogicalNameForDependency(getActivity(), oa);
						String depStepName = OmHooks.getDependentStepLogicalNameForDependency(getActivity(), getActivity().getOrderAction());
						
						if(preStepName!=null && depStepName!=null){
							ActivityManager.getInstance().createDependencyBetweenStepInstances(oa, preStepName, getActivity().getOrderAction(), depStepName);
						}
					} 
					
					ActivityManager mgr = ActivityManager.getInstance();
					// The process instance is looked up by the order action's case ID and started;
					// the status is then set to NE.
					BaseProcInst procInst = mgr.getProcessInstance(oa.getCaseIdVal(), false);
					mgr.startProcess(procInst);
					oa.setOrderActionStatusVal(OrderActionStatusTP.NE);
					// the synchronization will be released inside this operation 
				}
				else{
					// There are new OA created along attribute change that enter to synchronization.
					if(getActivity().getOrderAction().getParentRelationVal()==OrderActionParentRelationTP.AM){
					}
				}
				
			}
		}
	}
		
	
	/**
	 * @param actions
	 *           -  the actions list according to which the newly created OA's filtered
	 * @return a List of the actions created by the activity
	 * 
	 */
	private List<OmOrderAction> getOAStartedByActivity(HashSet<PerformedActionTypeTP.PerformedActionType> actions) {
		// Starts from the order actions linked to the activity's order action through light
		// constraints with one of the given performed actions.
		List<OmOrderAction> OAs = getActivity().getOrderAction().getOAsCreatedByLightConstraintDependency(actions);
		// In associated-products mode, child order actions of action type PR are added as well.
		if(isAss_Mode) //we need to check direct relation (between the OAs)
		{
			Set<OmOrderAction> additionalOAs = new HashSet<OmOrderAction>();
			// Putting everything in a set removes order actions that appear both as
			// constraint-created and as PR children.
			additionalOAs.addAll(new HashSet<OmOrderAction>(OAs));
			
			OmOrderAction oa = getActivity().getOrderAction();
			ListSet oChildren = new TypedListSet(OmOrderAction.class);
			ListSetHolder orderActionsH = new ListSetHolder(oChildren);
			oa.getOMORDER_ACTION_CHILDsVal(true, orderActionsH);
			oChildren = orderActionsH.value;
			OmOrderAction oac = null;
			Iterator itr = oChildren.iterator();
			while(itr.hasNext())
			{
				oac = (OmOrderAction) itr.next();
				if (oac.getOrderTypeNameVal() == ActionTypeTP.PR) 
				{
					additionalOAs.add(oac);
				}	
			}
			
			
			// The list from the light-constraint query is cleared and refilled in place, so its
			// order now follows set iteration.
			OAs.clear();
			OAs.addAll(additionalOAs);
		}
		return OAs;
	}

		


    
	/** 
	 * Creates the order that entering its creation mode.
	 * @param cob the properties of the new order.
	 * @return the new Order.
	 */
	public OmOrder createOrder(NewOrderBuilder cob)
	{
		//Activating the create order activity and initialize it.
		try
		{
		    // The activity service fills these holders: the prompt-form flag and the new
		    // CreateNewOrder activity instance.
		    boolean isToPromptForm = false;
		    BooleanHolder isToPromptFormH = new BooleanHolder (isToPromptForm);
		    CreateNewOrder createNewOrderActivity = null;
		    NegotiableActivityHolder activityInstanceH = new NegotiableActivityHolder(createNewOrderActivity);
		    boolean isMarkOrderAsSaved = true; 
	
		    //Activating the create order activity and initialize it.
		    if( OmsActivityLayer.getInstance().instantiateAndInitService( "mellano.oms.osact.foundation.CreateNewOrder", null,null,isToPromptFormH,  activityInstanceH)  != ErrorCode.successCN)
		    {
				// Message 359 is pushed when the CreateNewOrder activity cannot be instantiated,
				// and null is returned.
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(359));
				new IlMessage(1000165);
				return null;
		    }				    
		
		    
		    createNewOrderActivity  = (CreateNewOrder)activityInstanceH.value;
		    
		    //create internal order and set everything
		    ErrorCode status = createNewOrderActivity.setOrderProperties(null, cob.rootCustomerID,OrderUnitTypeTP.R);
		    // The order is read even when setting properties failed, so that an order already
		    // created can be cancelled.
		    OmOrder order = createNewOrderActivity.getOrder();
		    
		    if (status != ErrorCode.successCN) {
		    	if (order != null) ApManager.cancellEmptyOrder(order);
		    	new IlMessage(1000165);
				return null;
		    }
		    
		    
		    // Refreshed before the builder values are applied below.
		    createNewOrderActivity.refresh(false);
		    
		    //First initializing the necessery parameters to the new OM_ORDER.
		    DynOrderModeTP.DynOrderMode mode = (DynOrderModeTP.DynOrderMode)DynOrderModeTP.def.findByCode(cob.orderMode);
		    createNewOrderActivity.setOrderModeVal(mode); //sets the order mode
		    createNewOrderActivity.setSRD(cob.srd);//sets the SRD
		    createNewOrderActivity.setApplicationDate(cob.applicationDate); //sets the Order's Application Date
			createNewOrderActivity.setSalesChannel(cob.salesChannel); //sets the Order's sales channel
		    createNewOrderActivity.setRootCustomerIdVal(cob.rootCustomerID); //sets the Order's root customer id
			createNewOrderActivity.setContactIdVal(cob.contactID); //sets the Order's contact id
			createNewOrderActivity.setExternalOrderRef(cob.externalRefNum); //External ref number
			createNewOrderActivity.setCustOrderRef(cob.customerRefNum); //Customer ref number
		    // A proposal expiry date from the builder is applied only in PR mode.
		    if (mode == DynOrderModeTP.PR) {
		    	createNewOrderActivity.setProposalExpiryDateVal(cob.expiryDate);
		    }
		    createNewOrderActivity.setProposalNameVal(cob.proposalName);
		    
		    // The application date must not be later than the SRD
		    if( DateTime.compareDate (cob.srd, createNewOrderActivity.getApplicationDate()) < 0 ){
		   		createNewOrderActivity.setApplicationDate(cob.srd);
		    }
		    
		    // Outside PR mode, or when no expiry date was given, the activity's default expiry
		    // date is used, replacing anything set above.
		    if (mode != DynOrderModeTP.PR || cob.expiryDate == null) {
		    	createNewOrderActivity.setProposalExpiryDateVal(createNewOrderActivity.getm_defaultProposalExpiryDate());
		    }
		    
		    ActivityCompletionStatusTP.ActivityCompletionStatus lTmpStatus = null;
		    ActivityCompletionStatusHolder lTmpStatusH = new ActivityCompletionStatusHolder(lTmpStatus);
		    // Commits the order; on failure the empty order is cancelled and null is returned.
		    status = createNewOrderActivity.commitEntityData(lTmpStatusH);
		    
		    if (status != ErrorCode.successCN) {
		    	ApManager.cancellEmptyOrder(order);
		    	new IlMessage(1000165);
				return null;	
		    }
	
		    // These values are set on the committed order itself, after the activity commit.
		    order.setCurrentSalesChannelVal(cob.salesChannel);
		    order.setisSaved(isMarkOrderAsSaved);
		    if (cob.isAnonymous) 
		    {
		    		order.setisCreatedAnonymous(true);
		    }
		    else
		    {
		    		order.setisCreatedAnonymous(false);
		    }
		
		    return order;  
		}
		catch(Exception e)
		{
			// Any exception during creation gives message 359 and a null order; the empty order is
			// not cancelled on this path.
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(359));
			new IlMessage(1000165);
			return null;
		}
	}	

	public ErrorCode executeAction(ProductDependenciesParameters parameters){
		// Rescheduling is handled here whatever the mode; every other operation goes to the
		// resolve-dependencies service first, else to the associated-products service.
		if (parameters.getServiceName() == ProductDependenciesParameters.ProductDependenciesOperationName.rescheduleOrderActionCN){
			return rescheduleOrderAction(parameters);
		}
		else{
			if(isRD_Mode) return RDService.executeAction(parameters);
			else if (isAss_Mode) return AssService.executeAction(parameters);
		}
		// With neither mode flag set, operations other than rescheduling do nothing and report
		// success.
		return ErrorCode.successCN;
	}
	
	
	/**
	 * scheduling methods
	 */
	public void setSRDs(OmOrderAction oa, Date proposedDate, Date approved, Date min, Date max, Date proposedDateByAction, List oaIDs, List actionTypes, List cIDs){
		SrdInfo si = new SrdInfo( proposedDate,  approved,  min,  max,  proposedDateByAction,  oaIDs,  actionTypes,  cIDs);
		// Any earlier SrdInfo for the order action, including its last-action fields, is replaced
		// by the new one.
		getSrdMap().remove(oa);
		getSrdMap().put(oa,si);
	}

	public Map<OmOrderAction,SrdInfo> getSrdMap(){
		if(srdMap==null) srdMap = new HashMap<OmOrderAction,SrdInfo>();
		return srdMap;
	}
	
	public SrdInfo getSrdInfo(OmOrderAction oa){
		SrdInfo si;
		// If no map exists yet, it is created and null is returned, since an empty map cannot hold
		// the entry.
		if (srdMap == null)
		{ srdMap = new HashMap<OmOrderAction,SrdInfo>();
		  return null;}
		return si = getSrdMap().get(oa);
		
	}
	
	public ErrorCode scheduleSRD(){
		try {
			// Only the activity's own order action is rescheduled; the others follow from it.
			OmOrderAction oa = getActivity().getorderActionRef();
			SrdInfo si = getSrdInfo(oa);
			if(si==null) return ErrorCode.errorCN;
			int compDates;
			// Nothing changes when the approved SRD equals the current SRD; the method returns
			// success without touching any order action.
			if ((compDates = si.approvedSRD.compareTo(oa.getServiceRequiredDateVal()))!=0){
				oa.setServiceRequiredDateVal(si.approvedSRD);
				// After the SRD is set, an approved SRD earlier than the due date ends the method.
				// Example: approved on the 5th, due on the 8th gives a negative compare, so the
				// created order actions and the milestones stay as they are.
				if((compDates = si.approvedSRD.compareTo(oa.getDueDateVal()))<0)
					return ErrorCode.successCN;
				
				List<OmOrderAction> createdOAs = oa.getOAsCreatedByLightConstraintDependency();
				for (OmOrderAction om : createdOAs)
				{
					// Created order actions with a later SRD keep it; those with an earlier or
					// equal SRD take the new SRD.
					if (om.getServiceRequiredDateVal().compareTo(oa.getServiceRequiredDateVal()) >= 1) {
						continue; 
					}
					om.setServiceRequiredDateVal(oa.getServiceRequiredDateVal());
				}
				ListSetHolder depOAsH = new ListSetHolder();
				oa.getAllConstraintedOrderActions(depOAsH, new BooleanHolder(false), true); 
				// If the order action has any constrained order actions, milestone scheduling is
				// skipped and success is returned.
				if(depOAsH.value!=null && !depOAsH.value.isEmpty()) return ErrorCode.successCN;
					ScheduleMilestoneDateHolder scheduleObjH = new ScheduleMilestoneDateHolder();
					if(ScheduleMilestoneDate.createObject(scheduleObjH)!= ErrorCode.successCN) return ErrorCode.errorCN;
					ScheduleMilestoneDate scheduleObj = scheduleObjH.value;
					OmOrderActionHolder oaH = new OmOrderActionHolder(oa);
					// Schedules the Completed milestone of the order action toward its new SRD; a
					// scheduling failure is reported as errorCN.
					if(scheduleObj.scheduleOAMilestonesByPreference(oaH, MilestoneTypeTP.Completed, oa.getServiceRequiredDateVal(), null, null, true) != ErrorCode.successCN) return ErrorCode.errorCN;
					// In redo mode the created order actions keep their milestones.
					if(this.getActivity().isInRedoMode()) return ErrorCode.successCN;
					for (OmOrderAction om : createdOAs)
					{
						// Created order actions with a later SRD are skipped again, as are those
						// that have constraints of their own.
						if (om.getServiceRequiredDateVal().compareTo(oa.getServiceRequiredDateVal()) >= 1) continue;
						depOAsH = new ListSetHolder();
						om.getAllConstraintedOrderActions(depOAsH, new BooleanHolder(false), true); 
						if(depOAsH.value!=null && !depOAsH.value.isEmpty()) continue;
						// A move-type order action without milestones just takes the SRD; every
						// other one has its milestones scheduled, reusing the same holder.
						if((OmHooks.isMoveOaType(om.getorderTypeName())) 
								&& (om.getMilestones()==null || om.getMilestones().isEmpty()))
						{
							om.setServiceRequiredDateVal(oa.getServiceRequiredDateVal());
						}
						else{
							oaH.value = om;
							if(scheduleObj.scheduleOAMilestonesByPreference(oaH, MilestoneTypeTP.Completed, oa.getServiceRequiredDateVal(), null, null, true) != ErrorCode.successCN) { return ErrorCode.errorCN;}
						}
					}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			// Exceptions here give errorCN without pushing a message.
			return ErrorCode.errorCN;
		}
		finally {
			// Runs on every exit path, including the early returns and exceptions.
			this.isRegularConstraintWasCreated = false;
		}
	}
	
	public ErrorCode buidSRDs(OmOrderAction oa) {
		// Approved and proposed SRD both start from the order action's current SRD.
		Date approvedSRD = oa.getServiceRequiredDateVal();
		Date proposedSRD = oa.getServiceRequiredDateVal();
		DateHolder minSrdH = new DateHolder();
		DateHolder maxSrdH = new DateHolder();
		// The SRD bounds come from the hook, relative to the current date; a hook failure aborts
		// before any SrdInfo is stored.
		if(OmHooks.getMinMaxSRD(minSrdH, maxSrdH, DateTime.getDate(), oa)!=ErrorCode.successCN) return ErrorCode.errorCN;
		// The last-action fields start empty; calculateProposedSRDsByAction fills them later.
		setSRDs(oa, proposedSRD, approvedSRD, minSrdH.value, maxSrdH.value, null, null, null, null);
		calculateProposedSRD(oa);
		return ErrorCode.successCN;
	}

	
	//for start activity
	public void calculateProposedSRD (OmOrderAction oa){
		// Returns with no change when the order action has no SrdInfo.
		SrdInfo si = getSrdInfo(oa);
		if (si==null) return;
		// The proposed SRD is reset to the approved SRD and then raised to the latest service date
		// if that is later. Example: approved on the 10th and service dates on the 9th and 12th
		// give a proposed SRD on the 12th; a single date on the 8th leaves it on the 10th.
		si.proposedSRD = si.approvedSRD;
		List<Date> allSRDs = getAllSRDsForCalculation();
		if (allSRDs==null || allSRDs.isEmpty()) return;
		Date proposedSRDByCalculation = getMaxDate(allSRDs);
		if(DateTime.compare(proposedSRDByCalculation, si.proposedSRD)==1) si.proposedSRD = proposedSRDByCalculation;
	}
	
	
	public void calculateProposedSRDsByAction(OmOrderAction oa, List params, List oaIDs){
		SrdInfo si = getSrdInfo(oa);
		// Dates come from two sources: parameters for order actions not yet created (catalog ID,
		// action type, duration) and IDs of existing order actions.
		boolean isNewOAs = params!=null && !params.isEmpty();
		boolean isExistingOAs = oaIDs!=null && !oaIDs.isEmpty();
		if (si==null || (!isNewOAs && !isExistingOAs)) return;
		Date proposedSRDByAction = null;
		List<Date> allSRDsByAction = new ArrayList<Date>();
		if(isNewOAs){
			DateHolder dh = new DateHolder();
			NewOAParameters p;
			// The catalog ID and action type lists are replaced on each call that has
			// new-order-action parameters.
			si.cIDs = new ArrayList<String>();
			si.actionTypes = new ArrayList<ActionTypeTP.ActionType>();
			for (int i=0; i<params.size(); i++){	//for param in params
				p = (NewOAParameters)(params.get(i));
				// The first failed lookup returns at once, so the lists may hold only some entries
				// and no proposed date is changed. A lookup that finds no Completed milestone
				// leaves the reused holder with its previous value.
				if (calculateProposedSRDByCidAndActionType(dh, p.cid, p.type, p.duration)!=ErrorCode.successCN) return;
				allSRDsByAction.add(dh.value);
				si.cIDs.add(p.cid);
				si.actionTypes.add(p.type);
			}
		}
		if(isExistingOAs){
			OmOrderActionHolder orderActionH = new OmOrderActionHolder();
			String oaID;
			for(Iterator itr_eoa=oaIDs.iterator();itr_eoa.hasNext();){		//for oa in oaIDs
				oaID = (String)itr_eoa.next();
				OmOrderAction.getOrderActionByUnitId(oaID, true, orderActionH);
				// An existing order action contributes its current SRD.
				allSRDsByAction.add(orderActionH.value.getServiceRequiredDateVal());
			}
			si.oaIDs = oaIDs;
		}
		if(!allSRDsByAction.isEmpty()){
			proposedSRDByAction = getMaxDate(allSRDsByAction);
			// Only a by-action date later than the approved SRD is stored, and the proposed SRD is
			// raised to it only if lower. Example: approved on the 10th, proposed on the 12th and
			// a by-action maximum on the 11th store the 11th and leave the proposed date on the
			// 12th.
			if (DateTime.compare(si.approvedSRD, proposedSRDByAction)==-1){
				si.proposedSRDByAction = proposedSRDByAction;
				if (DateTime.compare(si.proposedSRD, proposedSRDByAction)==-1){
					si.proposedSRD = proposedSRDByAction;
				}
			}
		}
	}

	
	private Date getMaxDate(List<Date> dates){
		// Null or empty input gives null.
		if (dates==null || dates.isEmpty()) return null;
		// Starts from the minimum time and skips null entries, so a list holding only nulls gives
		// the minimum time, not null.
		Date dMax = DateTime.getMinTime();
		for(Date d : dates){
			if (d == null) continue;
			if (DateTime.compareDate(d, dMax)==1) dMax = d;
		}
		return dMax;
	}
	
	
	protected List<Date> getAllSRDsForCalculation(){
		// Gathers the dates of whichever services are active; with neither active the list is
		// empty.
		List<Date> allSRDs = new ArrayList<Date>();
		List<Date> rdSRDs;
		if(isRD_Mode){
			rdSRDs = RDService.getAllSRDsForCalculation();
			if (rdSRDs != null && !rdSRDs.isEmpty()) allSRDs.addAll(rdSRDs);
		}
		if(isAss_Mode){
			rdSRDs = AssService.getAllSRDsForCalculation();
			if (rdSRDs != null && !rdSRDs.isEmpty()) allSRDs.addAll(rdSRDs);
		}
		return allSRDs;
	}
	
	
	public ErrorCode calculateProposedSRDByCidAndActionType(DateHolder proposedSRDH, String cid, ActionTypeTP.ActionType actionType, int duration) {
		
		String businessName;
		StringHolder businessNameH;
		try{
			if (cid==null || actionType==null) return ErrorCode.errorCN;
			businessNameH = new StringHolder();
			// Resolves the business process name for the catalog item and action, then loads that
			// process's milestone due dates.
			if(getBusinessProcessNameByAction(cid, actionType, businessNameH)  != ErrorCode.successCN) return ErrorCode.errorCN;
			businessName = businessNameH.value;
			ListSet msDuedates = new TypedListSet(OmOaMsDd.class);
			ListSetHolder msDuedatesH = new ListSetHolder(msDuedates);
			if(OmOrderAction.getMilestonesDueDateByBusinessProcessName (businessName, null, msDuedatesH) !=  ErrorCode.successCN) return ErrorCode.errorCN;
			msDuedates = msDuedatesH.value;
			OmOaMsDd ms ;
			for ( Iterator _itr_ms = msDuedates.iterator(); _itr_ms.hasNext(); )
			{
				ms = (OmOaMsDd) _itr_ms.next();
				// Only the first Completed milestone counts; its due date plus duration days
				// becomes the proposed SRD. Example: due on the 10th with duration 3 gives the
				// 13th.
				if ( ! 	ms.getMilestoneTypeVal().equals(MilestoneTypeTP.Completed))
					continue;
			
				proposedSRDH.value = ms.getDueDateVal();
				if (duration!=0) proposedSRDH.value = DateTime.addDays(proposedSRDH.value, duration);
				break;
			}
			// Success is also returned when no Completed milestone exists; the holder then keeps
			// whatever value it had.
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}	

	
	//helper - not in interface
	public static ErrorCode getBusinessProcessNameByAction(String cid, ActionTypeTP.ActionType actionType, StringHolder businessName) {
		try{
			if (actionType == null || cid == null)	return ErrorCode.errorCN;
			BooleanValTP.BooleanVal isCancel=null;
			businessName.value = null;
			// The catalog item found by key is cast to a product definition.
			PcProductDefinition productDefinition = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(cid);
			// Move action types are replaced by the provide action type returned by the hook
			// before the process lookup.
			if (OaNameGroup.getInstance().isMoveOA(actionType)){
				actionType = OmHooks.getProvideOAForMove();
			}
			ListSet processDefList = new ProtectableListSet(productDefinition.getProcessDefinitionByAction( actionType,isCancel));
			// No process definition for the action pushes message 202 and gives errorCN.
			if(processDefList.isEmpty()){
				IlMessage msg = new IlMessage(202);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			// The first matching process definition's map name becomes the business process name.
			businessName.value = Utils.strCast(((PcProcessDefinition)processDefList.get(0)).getProcessMapNameVal());
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	 
	public boolean isAllowedChangeSRD(String orderActionID, String associationID) {
		// Returns true whatever the arguments.
		return true;
	}

	
	public boolean isRecommendedChangeSRD(OmOrderAction oa) {
		SrdInfo si = getSrdInfo(oa);
		if (si == null) return false;
		// True when the proposed SRD differs from the approved SRD; false when there is no
		// SrdInfo.
		return !(si.proposedSRD.compareTo(si.approvedSRD)==0);
	}
	

	public ErrorCode rescheduleOrderAction(ProductDependenciesParameters iParams){
		SrdInfo srdInfo = this.getSrdInfo(getActivity().getOrderAction());
		Date newSRD = null;
		// A missing new SRD gives errorCN and leaves the SrdInfo as it was.
		if ((newSRD = iParams.getNewSRDForScheduling())==null) return ErrorCode.errorCN;
		// The new SRD is moved to the end of its day and becomes the approved SRD; the proposed
		// SRD is raised to match only if it is earlier. Example: proposed on the 10th and new on
		// the 15th set both to the 15th; new on the 5th leaves the proposed date on the 10th.
		srdInfo.approvedSRD = DateTime.toEndOfDay(newSRD);   
		int nCompare = DateTime.compare(srdInfo.approvedSRD, srdInfo.proposedSRD);
		if(nCompare==1) srdInfo.proposedSRD = srdInfo.approvedSRD;
		return ErrorCode.successCN;
	}
	
	
	/**
	 * Inner, non-static class, so instances come from getNewOrderBuilderInstance; createOrder
	 * reads these fields.
	 */
	public class NewOrderBuilder{
		public Date srd = null;
		public Date applicationDate = null;
		public String salesChannel = null;
		public Date expiryDate = null;
		public String orderMode = null;
		public String proposalName = null;
		public String externalRefNum = null;
		public String customerRefNum = null;
		public String rootCustomerID = null;
		public String customerID = null;
		public String contactID = null;
		public boolean isAnonymous = false;
	}
	
	public NewOrderBuilder getNewOrderBuilderInstance(){
		return new NewOrderBuilder();
	}
	
	
	/**
	 * approvedSRD is what scheduleSRD writes to the order action; proposedSRD is the suggested
	 * date, raised from service dates and action results; the last four fields describe the latest
	 * action calculation.
	 */
	public class SrdInfo{
		public Date proposedSRD = null;
		public Date approvedSRD = null;
		public Date minSRD = null;
		public Date maxSRD = null;
		public Date proposedSRDByAction = null;
		public List oaIDs = null;
		public List actionTypes = null;
		public List cIDs = null;
		public SrdInfo(){}
		public SrdInfo(Date proposed, Date approved, Date min, Date max, Date proposedByAction, List oaIDs, List types, List cIDs){
			this.proposedSRD = proposed;
			this.approvedSRD = approved;
			this.minSRD = min;
			this.maxSRD = max; 
			this.proposedSRDByAction = proposedByAction;
			this.oaIDs = oaIDs;
			this.actionTypes = types;
			this.cIDs = cIDs;
		}
		/**
		 * Clears only the last-action fields; the four dates are kept.
		 */
		public void cleanLastActionFields(){
			proposedSRDByAction = null;
			oaIDs = null;
			actionTypes = null;
			cIDs = null;
		}
		
	}

	/*
	 * Utilities
	 */
	public static void pushTechMessage(int msgID){
		// Pushes the message ID with an empty string parameter list.
		IlSession.getSession().getMESSAGE_STACKVal().push(msgID, new TypedList(String.class), null, null, null, null, 0);
	}
	

	public ErrorCode createLightConstraint(OmOrderAction currentOA, boolean isDependentOnReferenced,
	        							   OmOrderAction referencedOA, boolean isDependentOnCurrent, 
	        							   String associationApID,String referencedItemApID, OmOrderAction creator, PerformedActionTypeTP.PerformedActionType action, boolean isMandatoryRelation){
		// For Access-group actions, no constraint is made when the referenced order action is
		// cancelled or inactive, and success is returned.
		if(isBelongToActionsGroup(action, ActionsGroup.Access)){
			if (referencedOA.getOrderActionStatusVal() == OrderActionStatusTP.CA || !referencedOA.isActive()){
				return ErrorCode.successCN;
			}
		}
		// Without an explicit creator, the activity's order action is recorded as the creator.
		if (creator == null) creator = getActivity().getorderActionRef();
		ActivityNameForConstraintsTP.ActivityNameForConstraints activityMode = null;
		// The constraint is tagged RD in resolve-dependencies mode and HA otherwise, and the
		// enforcement hook receives that tag.
		if(isRD_Mode) activityMode = ActivityNameForConstraintsTP.RD;
		else activityMode = ActivityNameForConstraintsTP.HA;		
		LightConstraint lc = LightConstraint.createConstraint(currentOA, isDependentOnReferenced, OmHooks.isEnforcedLightConstraint(currentOA, referencedOA, associationApID, activityMode), 
				referencedOA, isDependentOnCurrent, false, associationApID, creator, action); 
		if(lc==null) return ErrorCode.errorCN;
		OmOrderAction enablingOA = referencedOA;
		OmOrderAction dependentOA = currentOA;
		// Correct the direction of dependency if needed
		if(isRD_Mode){
			// The resolve-dependencies service may change which order action enables and which
			// depends; the holders return its choice.
			OmOrderActionHolder enablingOAH = new OmOrderActionHolder(enablingOA);
			OmOrderActionHolder dependentOAH = new OmOrderActionHolder(dependentOA);
			if(getResolveDependenciesService().correctDependentEnabledOAs(enablingOAH, dependentOAH, associationApID, referencedItemApID, action)!=ErrorCode.successCN) return ErrorCode.errorCN;
			enablingOA = enablingOAH.value;
			dependentOA = dependentOAH.value;
		}

		// Create a BPM dependency between enablingOA & dependentOA
		if((enablingOA!=null && dependentOA!=null) && (enablingOA.getAPITEM_RELVal().isFictitious()==false) && (dependentOA.getAPITEM_RELVal().isFictitious()==false)) {
			// The BPM dependency is made only when both order actions exist and neither item is
			// fictitious; otherwise the light constraint alone is kept.
			ActivityManager.DependencyCheckInfo dependencyCheckInfo = createDependencyCheckInfo(enablingOA.getAPITEM_RELVal(), dependentOA.getAPITEM_RELVal(), DependencyCheck.noneCN);;
		
			// Links the CloseOrderAction steps of the two order actions; a null dependency gives
			// errorCN.
			Dependency dependency = ActivityManager.getInstance().createDependencyBetweenStepInstances(
					enablingOA,
	                                CloseOrderAction.class,
	                                dependentOA,
	                                CloseOrderAction.class,
	                                dependencyCheckInfo
	            					);
			if (dependency == null)
				return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}

    /**
     * Loop checking is switched on only when the enabling item is a subordinate of the dependent
     * item.
     */
    protected ActivityManager.DependencyCheckInfo createDependencyCheckInfo(ApItem enablingItem, ApItem dependentItem, DependencyCheck dependencyCheck) {
        // Create a dependency info using active ActivityManager
        return ActivityManager.getInstance().createNewDependencyCheckInfo(
                dependencyCheck, isToCheckAndResolveLoopDependency(enablingItem, dependentItem));
    }

	protected boolean isEnablingItemSubordinate2Dependent(ApItem enablingItem, ApItem dependentItem) {
        boolean result = false;
        ListSet subordinates = new TypedListSet(ApItem.class);
        // Takes the dependent item's active forced-reference associations and compares each
        // subordinate's main item with the enabling item by identity.
        subordinates = new ProtectableListSet(dependentItem.getForcedRefAssociations(true, null, new TypedList(
                CatalogItemTypeTP.CatalogItemType.class), null, APStatusTP.AC, new ListSetHolder(new TypedListSet(ApAssociation.class))));
       
        for (Iterator _iterator = subordinates.iterator(); _iterator.hasNext();) {
            ApItem subItem = (ApItem) _iterator.next();
            subItem = subItem.isMain()?subItem: (subItem.getMainItem());
            if (subItem == enablingItem){
            	result = true;
            	break;
            
            }
        }
        return result;
    }

	
	public boolean isToCheckAndResolveLoopDependency(ApItem enablingItem, ApItem dependentItem) {
        return isEnablingItemSubordinate2Dependent(enablingItem, dependentItem);
    }

	public List getDominantSubordinateIDs(String associationApID, ApAssociation assoc){
		// Returns null when neither the ID nor the association is given.
		if (associationApID==null && assoc==null) return null;
		List<String> iDs = new ArrayList<String>();
		if (assoc==null){
			ErrorCodeHolder status = new ErrorCodeHolder();
	        // The association is first looked up in the context of the activity's order action; if
	        // that fails, the first version of the association object is used with its default
	        // context.
	        assoc = (ApAssociation)ApController.getEntityByContext(associationApID, 
														this.getActivity().getorderActionRef() , 
														null, false, true, "mellano.oms.apcore.ApObjAssociation", status);
	        
	        if (assoc==null){
	            ApObjAssociation o = (ApObjAssociation)ApObj.getAssociationObjById(associationApID);
	            assoc = (ApAssociation)o.getFirstVersion();
	            if (assoc==null) return null; 
	            assoc.setDefaultContext(); 
	        }
		}
		// The list always holds the dominant ID first and the subordinate ID second.
		iDs.add(assoc.getDOMINANTVal().getAPIdVal());
		iDs.add(assoc.getSUBORDINATEVal().getAPIdVal());
        return iDs;
    }
	

	public ErrorCode isParentCurrentItemInRelation(String associationApID,   //get relation ID
													  String dependingApID,       //get current Item Id
													  BooleanHolder bh){
		if(associationApID==null || associationApID.length()==0 || bh==null) return ErrorCode.errorCN;
		List<String> iDs = getDominantSubordinateIDs(associationApID, null);
		if(iDs==null || iDs.isEmpty() || iDs.size()!=2) return ErrorCode.errorCN;
		// The result is true when the given item is the association's subordinate, index 1 in the
		// ID list.
		bh.value = iDs.get(1).equals(dependingApID);		
        return ErrorCode.successCN;
    }


	/**
	 * Parameters for one order action not yet created; used by calculateProposedSRDsByAction.
	 */
	public class NewOAParameters{
		public String cid;
		public ActionTypeTP.ActionType type;
		public int duration;
		public NewOAParameters(){}
		public NewOAParameters(String cid, ActionTypeTP.ActionType type, int duration){
			this.cid = cid;
			this.type = type;
			this.duration = duration;
		}
	}
	
	public NewOAParameters createNewOAParameters(String cid, ActionTypeTP.ActionType type, int duration){
		return new NewOAParameters(cid, type, duration);
	}

	/**
	 * Maps each association ID to its stack of solution lists; lastActions points at the stack
	 * most recently touched.
	 */
	protected HashMap<String, Stack> undoLastActions = null;
	protected Stack<List<ApDependencySolution>> lastActions;
	
	/**
	 * Creates the map and the stack for an association on first use, so it never returns null.
	 */
	public Stack<List<ApDependencySolution>> getLastActionStack(String associationApID){
		if(undoLastActions==null){
			undoLastActions = new HashMap<String, Stack>();
		}
		Stack stack = undoLastActions.get(associationApID);
		if (stack == null){
			stack = new Stack();
			undoLastActions.put(associationApID, stack);
		}
		return stack;
	}
	
	/**
	 * Reads the top list without removing it, by popping it and pushing it back.
	 */
	public List<ApDependencySolution> getLastActions(String associationApID) {
		lastActions = getLastActionStack(associationApID);
		List<ApDependencySolution> actions = popLastActions(associationApID);
		if(actions!=null) lastActions.push(actions);
		return actions;
	}

	public List<ApDependencySolution> popLastActions(String associationApID){
		lastActions = getLastActionStack(associationApID);
		if (lastActions==null) {
			lastActions = new Stack();
			return null;
		}
		// An empty stack gives null.
		if(lastActions.empty()) return null;
		return lastActions.pop();
	}
	
	public void setLastActions(List<ApDependencySolution> actions, String associationApID) {
		
		lastActions = getLastActionStack(associationApID);
		if(lastActions == null){
			lastActions = new Stack();
		}
		// A null list is pushed as it is.
		lastActions.push(actions);
	}
	
	public void addLastActions(ApDependencySolution solution, String associationApID) {
		
		lastActions = getLastActionStack(associationApID);
		// Adds to the top list by popping it, appending and pushing it back; with an empty stack
		// nothing is recorded, so startNewActions must run first.
		List<ApDependencySolution> solutions = popLastActions(associationApID);
		if( solutions == null )  
		{
			return;
		}
		solutions.add(solution);
		
		setLastActions(solutions, associationApID);
	}
	
	public boolean isExistsAssignedSolution(String associationApID) {
		
		lastActions = getLastActionStack(associationApID);
		if( lastActions == null )
		{
			return false;
		}
		// True when the association's stack holds at least one list, even an empty one.
		return !(lastActions.empty());
	}
	
	public Stack getAllActions(String associationApID) {
		return getLastActionStack(associationApID);
	}

	public void setAllActions(Stack s, String associationApID) {
		// The map must already exist, which only a call to getLastActionStack or one of the
		// methods using it ensures.
		undoLastActions.put(associationApID,s);
	}
	
	/**
	 * Pushes an empty list, opening a new undo step that addLastActions then fills.
	 */
	public void startNewActions(String associationApID) {
		List<ApDependencySolution> emptyActionsList = new ArrayList<ApDependencySolution>();
		setLastActions(emptyActionsList, associationApID);
	}

	/**
	 * Last performed action for each association ID, created on the first set.
	 */
	protected Map<String, PerformedActionTypeTP.PerformedActionType> savedAction = null; 
	public PerformedActionTypeTP.PerformedActionType getSavedAction(String associationApID) {
		if(savedAction == null) return null;
		return savedAction.get(associationApID);
	}
	
	public void setSavedAction(String associationApID, PerformedActionTypeTP.PerformedActionType action) {
		if(savedAction == null){
			savedAction = new HashMap<String, PerformedActionTypeTP.PerformedActionType>();
		}
		savedAction.put(associationApID,action);
	}
	
	/*
	 * Enumeration of action groups 
	 * The group are assumed to have implicit relations between them, importance priority, meaning -
	 * an action from a higher group it considered to override an action from lower group.
	 */
	public static enum ActionsGroup {
		/**
		 * compareActions uses declaration order as priority: Unary, Access, Cancel, Unknown,
		 * NoOperation, from lowest to highest.
		 */
		Unary,
		Access,
		Cancel,
		Unknown,
		NoOperation
	}
	
	// Structure of actions properties
	public static class PerformedActionsInfo {
		/**
		 * Group of the action and whether the resolve-dependencies and associated-products
		 * activities each accept it.
		 */
		ActionsGroup group;
		boolean isBelongToResolveDependencies;
		boolean isBelongToAssociatedProducts;
		public PerformedActionsInfo(ActionsGroup r,boolean rd, boolean assp){
			group = r; 
			isBelongToResolveDependencies = rd;
			isBelongToAssociatedProducts = assp;
		}
	}
	
	// List of action groups, in order they will be offered for selection
	public static List<ActionsGroup> solutionsGroups;
	
	// Map of actions properties, to get information for action (including its group) 
	private static Map<PerformedActionTypeTP.PerformedActionType, PerformedActionsInfo> actionsInfo;
	
	// Compare for the 'priority' of action.
	// Returns zero if both actions belong to the same group,
	// a negative value if act1 belongs to a lower group than act2,
	// a positive value if act1 belongs to a higher group than act2.
	// Actions that aren't in the map of actions count as the Unknown group.
	public static int compareActions(PerformedActionTypeTP.PerformedActionType act1, PerformedActionTypeTP.PerformedActionType act2) {
		// Example: NOA (Access) against IGN (Unary) gives a positive value; an unmapped action
		// against COA (Cancel) compares Unknown with Cancel and is also positive.
		initMap();
		PerformedActionsInfo pai;
		ActionsGroup rating1 = (pai = actionsInfo.get(act1))!=null ? pai.group : ActionsGroup.Unknown;
		ActionsGroup rating2 = (pai = actionsInfo.get(act2))!=null ? pai.group : ActionsGroup.Unknown;
		return rating1.compareTo(rating2);
	}
	
	private static void initMap(){
		// Built once, on first use by any static query; initMap also ensures the solution group
		// list exists.
		if (actionsInfo==null){
			actionsInfo = new HashMap<PerformedActionTypeTP.PerformedActionType, PerformedActionsInfo>();
			actionsInfo.put(PerformedActionTypeTP.IGN, new PerformedActionsInfo(ActionsGroup.Unary, true, false));
			actionsInfo.put(PerformedActionTypeTP.REM, new PerformedActionsInfo(ActionsGroup.Unary, true, false));
			actionsInfo.put(PerformedActionTypeTP.NOA, new PerformedActionsInfo(ActionsGroup.Access, true, false));
			actionsInfo.put(PerformedActionTypeTP.RUE, new PerformedActionsInfo(ActionsGroup.Access, true, false));
			actionsInfo.put(PerformedActionTypeTP.AUE, new PerformedActionsInfo(ActionsGroup.Access, false, true));
			actionsInfo.put(PerformedActionTypeTP.PRV, new PerformedActionsInfo(ActionsGroup.Access, false, true));
			actionsInfo.put(PerformedActionTypeTP.COA, new PerformedActionsInfo(ActionsGroup.Cancel, true, true));
			actionsInfo.put(PerformedActionTypeTP.NOP, new PerformedActionsInfo(ActionsGroup.NoOperation, true, true));
		}
		getSolutionsGroups();
	}
	
	/**
	 * Only the Unary and Access groups are offered as solutions.
	 */
	public static List<ActionsGroup> getSolutionsGroups() {
		if (solutionsGroups == null){
			solutionsGroups = new ArrayList<ActionsGroup>();
			solutionsGroups.add(ActionsGroup.Unary);
			solutionsGroups.add(ActionsGroup.Access);
		}
		return solutionsGroups;
		
	}

	public static boolean isBelongToRDValidAction(PerformedActionTypeTP.PerformedActionType action){
		initMap();
		PerformedActionsInfo pai;
		// Actions missing from the table count as invalid for resolve dependencies.
		return (pai = actionsInfo.get(action))!=null ? pai.isBelongToResolveDependencies : false;
	}
	
	public static boolean isBelongToAssocProductsValidAction(PerformedActionTypeTP.PerformedActionType action) {
		initMap();
		PerformedActionsInfo pai;
		return (pai = actionsInfo.get(action))!=null ? pai.isBelongToAssociatedProducts : false;
	}
	
	public static boolean isBelongToBothValidAction(PerformedActionTypeTP.PerformedActionType action) {
		// In the table only COA and NOP pass both checks.
		return (isBelongToAssocProductsValidAction(action) && isBelongToRDValidAction(action));
	}
	
	public static boolean isBelongToActionsGroup(PerformedActionTypeTP.PerformedActionType action, ActionsGroup gr) {
		initMap();
		PerformedActionsInfo pai;
		return (pai = actionsInfo.get(action))!=null ? pai.group == gr : false;
	}
	
	public static boolean isBelongToActionsGroup(PerformedActionTypeTP.PerformedActionType action, List<ActionsGroup> groups) {
		// True as soon as any listed group matches; an empty list gives false.
		for(ActionsGroup gr : groups){
			if(isBelongToActionsGroup(action, gr)) return true;
		}
		return false;
	}
	
	public void setundoLastActionsAsNull(){
		undoLastActions = null;
	}

	public void setsavedActionAsNull(){
		savedAction = null;
	}	

	public static List<PerformedActionTypeTP.PerformedActionType> getActionTypesByGroup(List<ActionsGroup> groups){
		initMap();
		List<PerformedActionTypeTP.PerformedActionType> actions = new ArrayList<PerformedActionTypeTP.PerformedActionType>();
		// The order of the result follows the table's hash map iteration, not the order of the
		// groups.
		for (Map.Entry<PerformedActionTypeTP.PerformedActionType, PerformedActionsInfo> entry : actionsInfo.entrySet()){
			PerformedActionTypeTP.PerformedActionType action = entry.getKey();
			PerformedActionsInfo actionInfo = entry.getValue();
			for (ActionsGroup g : groups){
				if(g == actionInfo.group) {
					actions.add(action);
				}
			}
		}
		return actions;
	}
	
	public boolean isValidForCancelPendingOA(OmOrderAction oaToCancel, ListSetHolder cancelOAsH, BooleanHolder isProcessRequired, ErrorCodeHolder status) {

		// Checks the cancellation of this single order action with automatic cancelling of
		// dependents on and discontinue off.
		ValidateOrderCancellationInput input  =(ValidateOrderCancellationInput) Factory.create(ValidateOrderCancellationInput.class);
		status.value =ErrorCode.successCN;
		isProcessRequired.value = false;
		CancelOAInfo ci = CancelOAInfo.createByOrderAction(oaToCancel, true);
		List cis = Collections.singletonList(ci);
		input.setCancelOAInfos(cis);
		input.setAutocancelDependents(true);
		input.setDiscontinue(false);
		ValidateOrderCancellationOutput output = null;
		try{
			// A failing validation service pushes message 3009, sets errorCN and gives false.
			output = CheckCancelOrderServices.getInstance().validateOrderCancellation(input);
		}
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            status.value = ErrorCode.errorCN;
            return false;
        }
		
		// An empty or missing result map gives false with status still successCN.
		if(output.getValidOrderActionsMap() == null || output.getValidOrderActionsMap().isEmpty()) 
			{return false; }
		Set validOrderActions = (output.getValidOrderActionsMap()).entrySet();		
		boolean originalOAisValidForCancel =false;
		Iterator it = validOrderActions.iterator();
		while (it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			OmOrderAction oa = (OmOrderAction)entry.getKey();
			if(oa == oaToCancel){
				CancelOAInfo oaInfo = (CancelOAInfo) entry.getValue();
				// Whether a process is required comes from the cancel-reason-required flag of the
				// target order action's entry.
				isProcessRequired.value = oaInfo.isCancelReasonRequiredVal();
				originalOAisValidForCancel = true; 
			}
			// Every valid order action, the target and its dependents, is added to the caller's
			// set, which must be non-null.
			cancelOAsH.value.add(oa);
		}
		return originalOAisValidForCancel;
	}	
	
	public boolean isAssociateToDiffAddress(ApItem iNegotiateItem,boolean isRD_Mode) {
		
		List refs;
		// An item without an installation address gives false at once.
		if( iNegotiateItem.getinstallationAddressId()==null ) return false;
		if (isRD_Mode) 
		{
			List<APStatusTP.APStatus> statuses = new ArrayList<APStatusTP.APStatus>();
			statuses.add(APStatusTP.AC);
			// In resolve-dependencies mode, all active references are checked; otherwise the
			// associated items of the selected current products of each displayed associated
			// component are checked.
			refs = iNegotiateItem.getAllReferences(statuses);
		}
		else
		{
			ErrorCode retStatus = null;
			ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
			refs = new ArrayList<ApItem>();
			ListSet dispAssocComponents = getAssociatedProductsService().getAssociatedComponents(retStatusH);
			for(Iterator it = dispAssocComponents.iterator(); it.hasNext();)
			{
				DispAssociatedComponent d = (DispAssociatedComponent)it.next();
				List selectedProducts = d.getSELECTED_CURRENT_PRODUCTS().getprodList();
				for(Iterator it_prod = selectedProducts.iterator(); it_prod.hasNext();)
				{
					DispApProduct apProduct = (DispApProduct)it_prod.next();
					refs.add(apProduct.getASSOCIATED_ITEM());
				}
			}
		}	
			// Loop over associate items and if one isn't suitable return true
		for (Iterator<ApItem> iter = refs.iterator(); iter.hasNext(); )
		{
				ApItem associateitem = iter.next();  
				// The first associated item whose address the hook rejects gives true.
				if(!OmHooks.isItemsAddressSuitable(iNegotiateItem, associateitem))  
						return true;
		}
		return false;
	}
}
