package mellano.oms.ocs;

import mellano.bpm.BpmOpFailedException;
import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.ProcInstTraversal;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.ProcessCreateInfo;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.ahsynch.SyncGroup;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.apcore.ApVersionInterface;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.infra.DatabaseNameService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActionTypeTP.ActionType;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.SyncStepStatusTP;
import mellano.oms.infra.domains.SyncStepStatusTP.SyncStepStatus;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.exceptions.OmsCreateRequestFailedException;
import mellano.oms.infra.exceptions.OmsDataNotFoundException;
import mellano.oms.infra.exceptions.OmsInvalidImplementationException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.QuickAction;
import mellano.oms.rootset.RootSetBase;
import mellano.oms.rootsetos.RootSetOs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InitialProcessService {

	private static volatile InitialProcessService service;
	protected Map<ActionTypeTP.ActionType, ActionTypeTP.ActionType> defaultActionTypeMap = null;

	private static final Log log = LogManagerFactory.get().find(InitialProcessService.class);

	/**
	 * The instance is created lazily. createInstance checks again under the lock, so only one
	 * instance is ever assigned.
	 */
	public static InitialProcessService getInstance() {
		if (service == null) {
			createInstance();
		}
		return service;
	}

	private static synchronized void createInstance() {
		if (service == null) {
			InitialProcessService newService = (InitialProcessService) Factory.CreateAnon(InitialProcessService.class);
			// The map is filled once, at creation. getDefaultActionTypeMap returns this same map
			// object.
			newService.initDefaultActionTypeMap();
			service = newService;
		}
	}

	protected void initDefaultActionTypeMap(){
		// Types not used as keys here have no default, and get returns null for them.
		defaultActionTypeMap = new HashMap<ActionType, ActionType>();
		//Update map values if required
		defaultActionTypeMap.put(ActionTypeTP.ReplaceOfferChange, ActionTypeTP.CH);
		defaultActionTypeMap.put(ActionTypeTP.ReplaceOfferCease, ActionTypeTP.CE);
		defaultActionTypeMap.put(ActionTypeTP.MC, ActionTypeTP.CE);
		defaultActionTypeMap.put(ActionTypeTP.CI, ActionTypeTP.CE);
		defaultActionTypeMap.put(ActionTypeTP.CG, ActionTypeTP.CH);
		defaultActionTypeMap.put(ActionTypeTP.PM, ActionTypeTP.PR);
		defaultActionTypeMap.put(ActionTypeTP.MM, ActionTypeTP.PR);
	}

	/**
	 * Creates an order action and its global product
	 *
	 * @param order the parent order
	 * @param exampleOA An existing OA which is used as an example for creating the new OA
	 * @param creationInfo The data that is required to create the new Order Action
	 *
	 * @return the new order action
	 *
	 * @throws OmsInvalidImplementationException thrown when no initial process definition is found for that type
	 * @throws OmsCreateRequestFailedException thrown when creating the Order Action failed for some reason
	 * @throws OmsInvalidUsageException if one of the parameters is invalid
	 */
	public OmOrderAction createInitialProcess(OmOrder order, OmOrderAction exampleOA, OrderActionCreationInfo creationInfo, String customerID, String orgID)
			throws OmsInvalidImplementationException, OmsCreateRequestFailedException, OmsInvalidUsageException  {
		return createInitialProcess(order, exampleOA, creationInfo, customerID,orgID, null);
	}

	/**
	 * Creates an order action and its global product
	 *
	 * @param order the parent order
	 * @param exampleOA An existing OA which is used as an example for creating the new OA
	 * @param creationInfo The data that is required to create the new Order Action
	 * @param product Product to register as implemented item, if any
	 *
	 * @return the new order action
	 *
	 * @throws OmsInvalidImplementationException thrown when no initial process definition is found for that type
	 * @throws OmsCreateRequestFailedException thrown when creating the Order Action failed for some reason
	 * @throws OmsInvalidUsageException if one of the parameters is invalid
	 */
	public OmOrderAction createInitialProcess(OmOrder order, OmOrderAction exampleOA,  OrderActionCreationInfo creationInfo, String customerID, String orgID, ApItem product)
			throws OmsInvalidImplementationException, OmsCreateRequestFailedException, OmsInvalidUsageException  {
		// Determine the type of process
		PcProcessDefinition pcProcessDef = null;
		// The definition is looked up first on the example OA, then by type, sales channel and
		// line of business. creationInfo must be non-null in every case, because its type and
		// startProcess are read below.
		if (exampleOA != null) {
			// Try to find the initial process definition in the example OA
			pcProcessDef = exampleOA.getInitialProcessDefinition();
		}
		if (pcProcessDef == null){
			pcProcessDef = Queryagent.getPCQueryAgentObject().getInitialProcessDefinition(creationInfo.oaType,creationInfo.salesChannel,creationInfo.lineOfBusiness);
		}
		if (pcProcessDef == null) {
			IlMessage msg = new IlMessage(1000139,creationInfo.oaType.getDecode(Locale.ENGLISH));
			throw new OmsInvalidImplementationException(msg.getMsgText());
		}
		OmOrderAction orderAction = createOA(order, pcProcessDef, customerID, creationInfo.startProcess);
		if (orderAction == null) {
			throw new OmsCreateRequestFailedException("Failed to create order action for business process " + pcProcessDef.getProcessMapNameVal());
		}
		ApItem globalProduct = createGlobalProduct(orderAction,orgID);
		if (globalProduct == null) {
			throw new OmsCreateRequestFailedException("Failed to create global product");
		}
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();
		// Replace-offer parent OAs get a new group ID. That ID is null if the sequence call
		// failed, with message 3009 already pushed.
		boolean isGroupOA = oaNameGroup.isReplaceOfferParentOA(creationInfo.oaType);
		if(isGroupOA){
			orderAction.setReplacedOfferApIDVal(getNewOrderActionGroupID());
		}
		// Replaces the implemented items with a one-element list holding this product's AP ID.
		if (product != null) {
			List<String> apItemIDList = new ArrayList<String>();
			apItemIDList.add(product.getAPId());
			orderAction.setimplementedItems(apItemIDList);
		}

		return orderAction;
	}
	
	/*
	 * Fetch next value for OrderActionGoupID Service 
	 */
	public static String getNewOrderActionGroupID(){
		// Never throws. Any failure is pushed as message 3009 on the session stack and null is
		// returned, so callers must handle null.
		try {
			return Utils.strCast(DatabaseNameService.find("OrderActionGroupIDService").getNextId());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}


	/**
	 * Create OA for new provide request.
	 *
	 * @param order
	 * @param pcProcessDef
	 * @throws OmsInvalidUsageException
	 */
	private OmOrderAction createOA(OmOrder order,PcProcessDefinition pcProcessDef, String customerID, boolean startProcess)
			throws OmsInvalidUsageException {
		String businessProcessName = pcProcessDef.getProcessMapNameVal();
		OmOrderAction orderAction = ApManager.createNewOrderActionWithoutProduct(order, pcProcessDef.getProcessMapActionVal(), businessProcessName, startProcess);
		if (orderAction != null) {
			orderAction.setOrderActionStatusVal(OrderActionStatusTP.NE);
			orderAction.setSalesChannelVal(order.getSalesChannelVal());
			if(customerID != null){
			    orderAction.setCustomerIdVal(customerID);
			}
			// The definition is stored on the OA so later calls, such as duplicating or amending,
			// can reuse it through getInitialProcessDefinition. initAttributes runs after all the
			// fields above are set.
			orderAction.setInitialProcessDefinition(pcProcessDef);
	        InitOrderActionAttrsService.getInstance().initAttributes(orderAction);
		}
		return orderAction;
	}

	/**
	 * create Global product for new OA.
	 *
	 * @param orderAction
	 * @throws OmsInvalidUsageException
	 */
	protected ApItem createGlobalProduct(OmOrderAction orderAction,String orgID)
			throws OmsInvalidUsageException {
		ApProductBldr apBuilder = null;
		ApProductBldrHolder apBuilderH = new ApProductBldrHolder(null);
		ActionType oaType = orderAction.getOrderTypeNameVal();
		boolean isProvide = oaType == ActionTypeTP.PR;
		// Returns null, which the caller treats as a failure, when the "GLPRDEF" definition is not
		// found or when builder preparation does not succeed.
		PcProductDefinition pcDefinition = (PcProductDefinition) Uti.isMem(PcProductDefinition.class, "GLPRDEF");

		if (pcDefinition == null) {
			return null;
		}
		ErrorCode oStatus = ApManager.prepareAPBuilder(orderAction, oaType, pcDefinition, isProvide,
				apBuilderH);

		apBuilder = apBuilderH.value;
		if (apBuilder == null || oStatus != ErrorCode.successCN) {
			return null;
		}
		apBuilder.setModeVal(OrderActionParentRelationTP.NA);
		apBuilder.setMainOrderActionVal(orderAction);
		ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
		ApItem globalProduct = ApItem.createNewFictitiousMainItem(apBuilder, oStatusH);
		// A product returned with a failed status is treated as a failure, and null is returned.
		if (globalProduct == null || oStatusH.value != ErrorCode.successCN) {
			return null;
		}

		DynServiceTypeTP.DynServiceType GLPR = (DynServiceTypeTP.DynServiceType) DynServiceTypeTP.def.findByCode("GLPR");
		globalProduct.setServiceTypeVal(GLPR);
		globalProduct.setStartDateVal(orderAction.getDueDateVal());

		// set global product to oa
		orderAction.setAPITEM_RELVal(globalProduct);
		// need to fix some versions attributes
		globalProduct.setOrderActionVal(orderAction);

		//Set owner of service
		String customerID = orderAction.getCustomerIdVal();
		// The OA must have a customer ID by now, since equals is called on it. When it equals the
		// root customer ID, the lookup is made with the customer ID alone.
		String rootCustomerID = orderAction.getorder().getrootCustomerIdVal();
		if(customerID.equals(rootCustomerID)){
		    rootCustomerID = null;
		}
		MlCustomer customer = MlCustomer.GetCustomerByIDs(customerID, rootCustomerID, null, null);
		if (customer == null)
		{
			throw new OmsInvalidUsageException("Customer with ID " + customerID + " was not found");
		}

		// Unlike the earlier steps, which return null, failures from here on throw
		// OmsInvalidUsageException.
		if (globalProduct.computeFinalStatus(Boolean.TRUE, Boolean.TRUE) != ErrorCode.successCN)
		{
			throw new OmsInvalidUsageException("Failed to initialize the product statuses.");
		}

		ApOwnerReference apOwnerReference = globalProduct.createNewOwner(customer, oStatusH);
		if ((apOwnerReference == null) || (oStatusH.value != ErrorCode.successCN))
		{
			throw new OmsInvalidUsageException("Failed to initialize the product owner.");
		}
		apOwnerReference.setOrderActionVal(orderAction);
		apOwnerReference.setOrganizationIdVal(orgID);
        // The partition key is generated last, after the owner and organisation are set. The OA
        // then takes the same key as its product.
        globalProduct.setPartitionKeyVal(ApPartitionHooks.generatePartitionKey(globalProduct));
        orderAction.setItemPartitionKeyVal(globalProduct.getpartitionKey());
		
		return globalProduct;
	}

	/**
	 * Create initial process for already existing order action.
	 *
	 * @param orderAction
	 * @param creationInfo Data needed to create the new Order Action
	 * @param startProcess
	 */
	public void createInitialProcessForOrderAction(OmOrderAction orderAction,OrderActionCreationInfo creationInfo, boolean startProcess)
			throws OmsCreateRequestFailedException {
		// Determine the type of process
		PcProcessDefinition pcProcessDef = Queryagent.getPCQueryAgentObject().getInitialProcessDefinition(creationInfo.oaType,creationInfo.salesChannel,creationInfo.lineOfBusiness);

		if (pcProcessDef == null) {
		    return;
		}
		
		createInitialProcessForOrderAction(orderAction, pcProcessDef, startProcess);
		
	}

	/**
	 * Create the initial process for an existing order action.
	 *
	 * @param orderAction the order action
	 * @param pcProcessDef the business process definition
	 * @param startProcess whether to start the process immediately
	 *
	 * @return the process instance
	 */
	private BaseProcInst createInitialProcessForOrderAction(OmOrderAction orderAction, PcProcessDefinition pcProcessDef, boolean startProcess)
	throws OmsCreateRequestFailedException{
		String businessProcessName = pcProcessDef.getProcessMapNameVal();
		ProcessCreateInfo createInfo = new ProcessCreateInfo();
		createInfo.setBusinessProcessName(businessProcessName);
		createInfo.setIsInitialProcess();
		// Both this method and the real-process variant set useLatest to false. The result is cast
		// to OmsBpaCase, so any other instance type fails with ClassCastException.
		createInfo.setUseLatest(false);
		createInfo.setProcessObject(orderAction);
		createInfo.setStart(startProcess);
		BaseProcInst processInstance = (OmsBpaCase) ActivityManager.getInstance().createProcessInstance(createInfo);
		if(processInstance == null) {
			throw new OmsCreateRequestFailedException("Failed to create the initial process");
		}
		// The initial case ID is set before the dependency call below, which reads it from the OA.
		orderAction.setinitialCaseId(processInstance.getId());
		orderAction.setInitialBpNameVal(businessProcessName);
        orderAction.setInitialProcessDefinition(pcProcessDef);
		associateOrderActionWithProcess(orderAction, processInstance);
		createDependencyBetweenInitialAndRealProcesses(orderAction);
		return processInstance;
	}

	/**
	 * Create the real process for an existing order action.
	 *
	 * @param orderAction the order action
	 * @param startProcess whether to start the process immediately
	 *
	 * @return the process instance
	 */
	private BaseProcInst createRealProcessForOrderAction(OmOrderAction orderAction, boolean startProcess)
	throws OmsCreateRequestFailedException{
		// The OA must have a product. The looked-up definition is used without a null check.
		PcProductDefinition prodDef = orderAction.getAPITEM_RELVal().getProductDefinition();
		OmsalesChannelRef channel = ApManager.getSalesChannel(orderAction);
		ActionType oaType = orderAction.getOrderTypeNameVal();

		PcProcessDefinition pcProcessDef = ApManager.getBusinessProcessDefinition(prodDef, oaType, channel, BooleanValTP._0);

		String businessProcessName = pcProcessDef.getProcessMapNameVal();

		ProcessCreateInfo createInfo = new ProcessCreateInfo();
		createInfo.setBusinessProcessName(businessProcessName);
		createInfo.setUseLatest(false);
		createInfo.setProcessObject(orderAction);
		createInfo.setStart(startProcess);
		BaseProcInst processInstance = (OmsBpaCase) ActivityManager.getInstance().createProcessInstance(createInfo);
		if(processInstance == null) {
			throw new OmsCreateRequestFailedException("Failed to create the real process");
		}
		orderAction.setcaseId(processInstance.getId());
		orderAction.setBpNameVal(businessProcessName);
		associateOrderActionWithProcess(orderAction, processInstance);
		createDependencyBetweenInitialAndRealProcesses(orderAction);
		return processInstance;
	}

	/**
	 * Creates a dependency between the end steps of the real process and the initial process.
	 *
	 * @param orderAction the order action
	 */
	private void createDependencyBetweenInitialAndRealProcesses(OmOrderAction orderAction) {
		ActivityManager mgr = ActivityManager.getInstance();
		// Loads the initial instance before the dependency between end steps is created. The
		// return value is not used.
		mgr.getProcessInstance(orderAction.getinitialCaseId(), true);	//load the initial process instance
		mgr.createDependencyBetweenEndSteps(orderAction.getcaseId(), orderAction.getinitialCaseId());
	}



	public void copyProcesses(OmOrderAction sourceOA, OmOrderAction targetOA){
		if (sourceOA != null && targetOA != null){
			copyProducts(sourceOA.getAPITEM_RELVal(), targetOA.getAPITEM_RELVal());
			copyOAs(sourceOA, targetOA);
		}
	}

	/**
	 * Handle creation of processes when initial process may be in progress.
	 * If the current OA has an initial process, the process will be duplicated for the new OAs.
	 * Otherwise the process of each new OA will be started.
	 *
	 * @param currentOA the main OA
	 * @param newOAs Orders which will be created the same process
	 *
	 * @throws OmsDataNotFoundException
	 * @throws OmsCreateRequestFailedException
	 * @throws OmsInvalidUsageException
	 */
	public void handleProcesses(OmOrderAction currentOA, List newOAs) throws OmsDataNotFoundException, OmsCreateRequestFailedException, OmsInvalidUsageException
	{
		handleProcesses(currentOA, newOAs, null);
	}

	/**
	 * Handle creation of processes when initial process may be in progress.
	 * If the current OA has an initial process, the process will be duplicated for the new OAs.
	 * Otherwise the process of each new OA will be started.
	 *
	 * @param currentOA the main OA
	 * @param newOAs Orders which will be created the same process
	 * @param activity Specify the activity up to which the duplicated process is run.
	 *
	 * @throws OmsDataNotFoundException
	 * @throws OmsCreateRequestFailedException
	 * @throws OmsInvalidUsageException
	 */

	public void handleProcesses(OmOrderAction currentOA, List newOAs, AbstractActivity activity) throws OmsDataNotFoundException, OmsCreateRequestFailedException, OmsInvalidUsageException {
		if (currentOA != null && newOAs != null){
			// The current OA must have a product here and at the address check below. A real
			// process is created, but not started, only when none exists and the product is not
			// fictitious.
			if(currentOA.getcaseId() == null && ! currentOA.getAPITEM_RELVal().isFictitious()){
				createRealProcessForOrderAction(currentOA, false);
				InitOrderActionAttrsService.getInstance().initAttributes(currentOA);
				SynchronizationManager.getInstance().subscribeToSynchronization(currentOA);
			}
			SynchronizationManager syncMgr = SynchronizationManager.getInstance();
			boolean newInitialProcessCreated = false;
			Iterator iter = newOAs.iterator();
			while(iter.hasNext()){
				OmOrderAction newOA = (OmOrderAction)iter.next();
				// Skips the current OA itself, compared by identity. Also skips OAs that already
				// have an initial case, unless the current OA's type is a move type.
				if ((newOA != currentOA) && ((newOA.getinitialCaseId() == null) || (OaNameGroup.getInstance().isMoveOA(currentOA.getOrderTypeNameVal()))))
				{
					// Both branches count as handled, so the synchronization update and
					// task-history sort below run even if only existing processes were started.
					if(currentOA.getinitialCaseId() != null){
						copyProcesses(currentOA, newOA);
						duplicateInitialProcess(currentOA, newOA, activity);
					} else {
						// Starts the new OA's existing real process. If the OA has no case, this
						// throws OmsDataNotFoundException.
						startProcess(newOA);
					}
					InitOrderActionAttrsService.getInstance().initAttributes(newOA);
					syncMgr.subscribeToSynchronization(newOA);
					newInitialProcessCreated = true;
				}
			}
			// If the product is not final and the installation address is not required as per hooks, remove installation address ID
			if (currentOA.getAPITEM_RELVal().getVersionStateVal() != APStateTP.FI && !OmHooks.isInstallationAddressRequired(currentOA.getAPITEM_RELVal())) {
				currentOA.getAPITEM_RELVal().setInstallationAddressIdVal(null);
			}
			if (newInitialProcessCreated){
				if (activity != null && activity.isMarkedAsSynchronized()){
					syncMgr.updateSynchronization(activity);
				}
				OmOrder order = currentOA.getorder();
				order.sortTaskHistory();
			}
		}
	}

	/**
	 * Handles the creation of initial processes after the provide has started.
	 *
	 * @param newOAs List of amend and change OAs
	 * @throws OmsDataNotFoundException
	 * @throws OmsCreateRequestFailedException
	 * @throws OmsInvalidUsageException
	 */
	public void handleNonProvideProcesses(OmOrderAction existingOA, List newOAs, OrderActionCreationInfo creationInfo) throws OmsDataNotFoundException, OmsCreateRequestFailedException, OmsInvalidUsageException {
		if(newOAs != null && !newOAs.isEmpty()){
			PcProcessDefinition pcProcessDef = null;
			// When an existing OA is given, only its stored definition is used, with no lookup
			// fallback. creationInfo is read only when existingOA is null.
			if (existingOA != null) {
				// Try to find the initial process definition in the existing OA
				pcProcessDef = existingOA.getInitialProcessDefinition();
			}else {
				pcProcessDef = Queryagent.getPCQueryAgentObject().getInitialProcessDefinition(creationInfo.oaType,creationInfo.salesChannel,creationInfo.lineOfBusiness);
			}

			// Without a definition, each OA's existing process is started, with attributes
			// initialised before the start rather than after.
			if(pcProcessDef == null) {
				Iterator iter = newOAs.iterator();
				while(iter.hasNext()){
					OmOrderAction newOA = (OmOrderAction)iter.next();
					InitOrderActionAttrsService.getInstance().initAttributes(newOA);
					startProcess(newOA);
				}
				return;
			}

			Iterator iter = newOAs.iterator();
			while(iter.hasNext()){
				OmOrderAction newOA = (OmOrderAction)iter.next();
				createInitialProcessForOrderAction(newOA, pcProcessDef, true);
				InitOrderActionAttrsService.getInstance().initAttributes(newOA);
				SynchronizationManager.getInstance().subscribeToSynchronization(newOA);
			}
		}
	}

	/**
	 * Handles the creation of initial processes for amend and change OAs after the provide has started.
	 *
	 * @param changeOAs List of amend and change OAs
	 * @throws OmsDataNotFoundException
	 * @throws OmsCreateRequestFailedException
	 * @throws OmsInvalidUsageException
	 */
	public void handleAmendProcesses(List changeOAs) throws OmsDataNotFoundException, OmsCreateRequestFailedException, OmsInvalidUsageException {
		Iterator iter = changeOAs.iterator();
		while(iter.hasNext()){
			OmOrderAction changeOA = (OmOrderAction)iter.next();
			handleAmendProcess(changeOA);
		}
	}

	/**
	 * Handles the creation of initial processes for amend and change OAs after the provide has started.
	 *
	 * @param changeOA the amend/change OA
	 * @throws OmsDataNotFoundException
	 * @throws OmsCreateRequestFailedException
	 * @throws OmsInvalidUsageException
	 */
	public void handleAmendProcess(OmOrderAction changeOA) throws OmsDataNotFoundException, OmsCreateRequestFailedException, OmsInvalidUsageException {
		OmOrderAction parentOA = (OmOrderAction) changeOA.getParent();
		if (parentOA == null){
			throw new OmsDataNotFoundException("The provide order action was not found");
		}
		// A change OA gets an initial process only when its parent has one, using the parent's
		// definition. Otherwise its existing process is started.
		if (parentOA.getinitialCaseId() != null){
			createInitialProcessForOrderAction(changeOA, parentOA.getInitialProcessDefinition(), true);
			InitOrderActionAttrsService.getInstance().initAttributes(changeOA);
			SynchronizationManager.getInstance().subscribeToSynchronization(changeOA);
		} else {
			startProcess(changeOA);
		}
	}

	private void startProcess(OmOrderAction oa) throws OmsDataNotFoundException {
		// The false flag is passed to the process manager as is. A missing instance throws with
		// the case ID in the message.
		BaseProcInst procInst = ActivityManager.getInstance().getProcessInstance(oa.getcaseId(), false);
		if (procInst == null)
			throw new OmsDataNotFoundException("The business process with ID: " + oa.getcaseId() + " was not found.");
		ActivityManager.getInstance().startProcess(procInst);
	}

	public void copyAndStartProcess(OmOrderAction sourceOA, OmOrderAction targetOA) throws OmsDataNotFoundException, OmsInvalidUsageException{
		copyProcesses(sourceOA, targetOA);
		startProcess(targetOA);
		InitOrderActionAttrsService.getInstance().initAttributes(targetOA);
		SynchronizationManager.getInstance().subscribeToSynchronization(targetOA);
	}

	/**
	 * Associates the order action with the root context of the process instance and of all its sub-processes.
	 *
	 * @param oa
	 * @param processInstance
	 */
	private void associateOrderActionWithProcess(OmOrderAction oa, BaseProcInst processInstance) {
		RootSetBase rootContext = (RootSetBase) processInstance.getRootContext();
		rootContext.setOrderActionVal(oa);

		ProcInstManager procInstManager = ProcInstManagerFactory.get();
		ProcInstTraversal traversal = null;
		try {
			traversal = procInstManager.createProcInstTraversal(processInstance);
		} catch (BpmOpFailedException e) {
			// Wraps the checked BPM failure as unchecked, so it passes through the declared
			// exceptions of every caller.
			throw new RuntimeException(e);
		}

		// Every sub-process root context gets the OA too, not only the top instance.
		List subProcesses = processInstance.getSubprocInsts(traversal);
		for (Iterator it = subProcesses.iterator(); it.hasNext();) {
			BaseProcInst subProcInst = (BaseProcInst) it.next();
			RootSetBase rootSet = (RootSetBase) subProcInst.getRootContext();
			rootSet.setOrderActionVal(oa);
		}
	}

	private void duplicateInitialProcess(OmOrderAction sourceOA, OmOrderAction targetOA, AbstractActivity activity) throws OmsDataNotFoundException, OmsCreateRequestFailedException{
		BaseProcInst process = createInitialProcessForOrderAction(targetOA, sourceOA.getInitialProcessDefinition(), true);
		copyInitialProcessRootSets(sourceOA, targetOA);
		// The OA stays inactive from here until the process has run to the chosen step or
		// finished. It is set active again only after that call returns.
		targetOA.setIsActiveVal(BooleanValTP._0);	//deactivate the OA while the process is run
		ProcessTask task = null;
		// The stop task is chosen in this order: the given activity's task, then the source's last
		// negotiated task, then its first NEG assignment. The last two apply only while the source
		// is in its initial process. With no task, the whole duplicated process is finished.
		if (activity != null){
			task = activity.getTask();
		} else if (sourceOA.isCurrentlyInInitialProcess()){
			task = sourceOA.getLastNegotiatedTask();
			if (task == null){
				List negTasks = sourceOA.getNEG_ASSIGNMENTsVal();
				if (!negTasks.isEmpty()){
					task = (Assignment) negTasks.get(0);
				}
			}
		}

		if (task != null){
			ActivityManager.getInstance().runProcessToStep(process, targetOA, task.getStep());
		}else{
			ActivityManager.getInstance().finishProcess(process, targetOA);
		}
		targetOA.setIsActiveVal(BooleanValTP._1);	//make the OA active again
		try {
			copyAssignments(sourceOA, targetOA);
		} catch (OmsInvalidUsageException e) {
			throw new OmsCreateRequestFailedException("Failed to duplicate the initial process", e);
		}
	}

	/**
	 * Copies the main root set of the source OA's initial process to the target OA's initial process.
	 *
	 * @param sourceOA
	 * @param targetOA
	 * @throws OmsDataNotFoundException
	 */
	private void copyInitialProcessRootSets(OmOrderAction sourceOA, OmOrderAction targetOA) throws OmsDataNotFoundException{
		// Both root sets must exist. A missing one pushes message 142 and throws with its text.
		RootSetOs sourceRootSet = getInitialProcessRootSet(sourceOA);
		if (sourceRootSet == null){
		    IlMessage msg = new IlMessage(142);
		    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			throw new OmsDataNotFoundException(msg.getMsgText());
		}
		RootSetOs cloneRootSet = getInitialProcessRootSet(targetOA);
		if (cloneRootSet == null){
		    IlMessage msg = new IlMessage(142);
		    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			throw new OmsDataNotFoundException(msg.getMsgText());
		}
		copyRootSets(sourceRootSet, cloneRootSet);
	}

	private RootSetOs getInitialProcessRootSet(OmOrderAction orderAction) {
		ProcInstManager procInstMgr = ProcInstManagerFactory.get();
		OmsBpaCase bpaCase = (OmsBpaCase) procInstMgr.getProcInst(orderAction.getinitialCaseId());
		return (RootSetOs)OmsActivityLayer.getInstance().getMainRootSet(bpaCase);
	}

	/**
	 * copy the fundamental assignments attributes from the source order action to the duplicated initial process.
	 *
	 * @param sourceOA
	 * @param targetOA
	 * @throws mellano.oms.infra.exceptions.OmsInvalidUsageException
	 */
	private void copyAssignments(OmOrderAction sourceOA, OmOrderAction targetOA) throws OmsInvalidUsageException{
		List sourceAssignments = sourceOA.getTasks();
		List targetAssignments = targetOA.getTasks();
		// Tasks are paired by position, so the target may have fewer tasks than the source but
		// never more. With 5 source and 3 target tasks, the first 3 pairs are copied and the last
		// 2 source tasks are ignored. With 2 source and 3 target tasks, this throws.
		if (sourceAssignments == null || targetAssignments == null || sourceAssignments.size() < targetAssignments.size()){
			throw new OmsInvalidUsageException("Invalid number of assignemnts in duplicated initial process.");
		}

		Assignment sourceAss;
		Assignment targetAss;
		Iterator sourceIter = sourceAssignments.iterator();
		Iterator targetIter = targetAssignments.iterator();

		Assignment lastNegAss = (Assignment)sourceOA.getLastNegotiatedTask();

		while (targetIter.hasNext()){
			sourceAss = (Assignment)sourceIter.next();
			targetAss = (Assignment)targetIter.next();
			copyAssignments(sourceAss, targetAss);
			// The last negotiated task is matched by identity, so the target task at the same
			// position becomes the target OA's last negotiated task.
			if (lastNegAss != null && sourceAss == lastNegAss){
				targetOA.setLastNegotiatedTask(targetAss);
			}
			copySyncSteps(sourceAss, targetAss, targetOA);
		}
	}

	/**
	 * finds relevant source item
	 * @param iSourceOA
	 * @return the relevant source item
	 */
	private ApItem findRelevantSourceItem(OmOrderAction iSourceOA) {
		List childOas = null;
		String srcReplacedOfferApID = iSourceOA.getReplacedOfferApIDVal();
		// A related item is searched for only when the source has a replaced-offer ID. The first
		// other OA in the order with the same ID that is active and not a provide wins. Otherwise
		// the source's own product is used.
		if(srcReplacedOfferApID!=null){
			OmOrder sourceOrder = iSourceOA.getorder();
			childOas = sourceOrder.getChildProcessObjects();
		}

		if(childOas!=null && !childOas.isEmpty()){

			Iterator childItr = childOas.iterator();
			while(childItr.hasNext()){
				OmOrderAction childOA = (OmOrderAction)childItr.next();
				if(childOA==iSourceOA){
					continue;
				}
				String childReplacedOfferApID = childOA.getReplacedOfferApIDVal();
				if(childReplacedOfferApID!=null &&
						srcReplacedOfferApID.equals(childReplacedOfferApID) &&
							(childOA.getIsActiveVal() == BooleanValTP.TRUE && !OaNameGroup.getInstance().isProvideOA(childOA.getOrderTypeNameVal())) ){
					return childOA.getAPITEM_RELVal();
				}
			}
		}
		return iSourceOA.getAPITEM_RELVal();
	}

	/**
	 * Copy products
	 *
	 * @param sourceProduct
	 * @param targetProduct
	 */
	protected void copyProducts(ApItem sourceProduct, ApItem targetProduct){
		if (targetProduct != null && sourceProduct != null){
			OmOrderAction targetOA = targetProduct.getOrderAction();
			ActionType oaType = targetOA.getOrderTypeNameVal();
			// Nothing is copied for move, migrate or replace-offer child target types.
			if (!OaNameGroup.getInstance().isMoveOA(oaType) && !OaNameGroup.getInstance().isMigrateOA(oaType) && !OaNameGroup.getInstance().isReplaceOfferChildOA(oaType)){
				if (!targetProduct.isFictitious() && OmHooks.isInstallationAddressRequired(targetProduct)) {

					// in Case Replace Offer
					OmOrderAction sourceOA = sourceProduct.getOrderAction();
					// For a replace-offer parent, the related item also becomes the source for
					// site ID and owner organisation below.
					if (OaNameGroup.getInstance().isReplaceOfferParentOA(sourceOA.getOrderTypeNameVal())) {
						sourceProduct = findRelevantSourceItem(sourceOA);
					}

					// The installation address is taken from the first non-null of these: the
					// source product, the target order, then the order of the source's first
					// version.
					if (sourceProduct.getInstallationAddressIdVal() != null) {
						targetProduct.setInstallationAddressIdVal(sourceProduct.getInstallationAddressIdVal());
					}
					else if (targetOA.getorder().getAddressIdVal() != null) {
						targetProduct.setInstallationAddressIdVal(targetOA.getorder().getAddressIdVal());
					}
					else {
						ApVersionInterface firstVersionSourceItem = sourceProduct.getFirstVersionInterface();
						OmOrderAction oAofSourceFirstVersion = firstVersionSourceItem.getOrderActionVal();
						if (oAofSourceFirstVersion != null && oAofSourceFirstVersion.getorder() != null) {
							targetProduct.setInstallationAddressIdVal(oAofSourceFirstVersion.getorder().getAddressIdVal());
						}
					}
				}
				// Site ID and owner organisation are copied even when the address branch above is
				// skipped.
				targetProduct.setSiteIDVal(sourceProduct.getSiteIDVal());
				if (targetProduct.getOwner() != null && sourceProduct.getOwner() != null){
					targetProduct.getOwner().setOrganizationIdVal(sourceProduct.getOwner().getOrganizationIdVal());
				}
			}
		}
	}

	/**
	 * Copy all required attributes between OAs.
	 * Extend this method according to the implementation if required.
	 *
	 * @param sourceOA
	 * @param targetOA
	 */
	protected void copyOAs(OmOrderAction sourceOA, OmOrderAction targetOA){
		targetOA.setSalesChannelVal(sourceOA.getSalesChannelVal());
	    targetOA.setInstAddressTypeVal(sourceOA.getInstAddressTypeVal());
	    
		// Did not set the expected date
		if (isValidReason(targetOA.getorderTypeName(), sourceOA)) {
			targetOA.setReasonIdVal(sourceOA.getReasonIdVal());
			targetOA.setReasonFreeTextVal(sourceOA.getReasonFreeTextVal());
		}
		targetOA.setCustomerWillReContactIndVal(sourceOA.getCustomerWillReContactIndVal());
		targetOA.setRecontactPeriodVal(sourceOA.getRecontactPeriodVal());
		targetOA.setRecontact_in_monthVal(sourceOA.getRecontact_in_monthVal());
		targetOA.setRecontact_in_yearVal(sourceOA.getRecontact_in_yearVal());
	}

	/**
	 * check that the reason of the source OA is allowed for the given order action type.
	 * @param orderActionType the order action type
	 * @param sourceOA the source order action
	 */
	protected boolean isValidReason(ActionType orderActionType,OmOrderAction sourceOA) {
		// A null reason ID is never valid. The ID must be listed for the type, and when text is
		// required it must be non-blank after trimming.
		String reasonID = sourceOA.getreasonId();
		if (reasonID == null)
		{
			return false;
		}
		String reasonText = sourceOA.getreasonFreeText();
		ListSet reasons = OmorderActionReason.getReasons(orderActionType);
		for (Iterator it = reasons.iterator(); it.hasNext(); ) {
		    OmorderActionReason oar = (OmorderActionReason)it.next();
		    if (reasonID.equals(oar.getOrderActionReasonId())) {
		    	if (oar.isReasonTextRequired()) {
		    		if (reasonText != null && !"".equals(reasonText.trim())) {
		    			return true;
		    		}
		    	}
		    	else {
		    		return true;
		    	}
		    }
		}
		return false;
	}


	protected void copyRootSets(RootSetOs sourceRootSet, RootSetOs targetRootSet){

		targetRootSet.setDefaultPerformerVal(sourceRootSet.getDefaultPerformerVal());
		targetRootSet.setCaseDoneVal(sourceRootSet.getCaseDoneVal());
		targetRootSet.setDoAddProductVal(sourceRootSet.getDoAddProductVal());
		targetRootSet.setBlockCloseOAStepIdVal(sourceRootSet.getBlockCloseOAStepIdVal());
		targetRootSet.setReContactClosedVal(sourceRootSet.getReContactClosedVal());
		targetRootSet.setBlockedAppointStepIdVal(sourceRootSet.getBlockedAppointStepIdVal());
		targetRootSet.setCPSIndVal(sourceRootSet.getCPSIndVal());
		targetRootSet.setDocReferralFinishedVal(sourceRootSet.getDocReferralFinishedVal());
		targetRootSet.setReContactIndVal(sourceRootSet.getReContactIndVal());
		targetRootSet.setNotifyISPIndVal(sourceRootSet.getNotifyISPIndVal());
		targetRootSet.setSnAllocOnHoldIndVal(sourceRootSet.getSnAllocOnHoldIndVal());
	}

	protected void copyAssignments(Assignment sourceAss, Assignment targetAss){
		targetAss.setAssignmentState(sourceAss.getAssignmentState());
		targetAss.setMidStatVal(sourceAss.getMidStatVal());
		targetAss.setRoleIdVal(sourceAss.getRoleIdVal());
		targetAss.setPerformerIdVal(sourceAss.getPerformerIdVal());
		targetAss.setCompletionStatusVal(sourceAss.getCompletionStatusVal());
		targetAss.setDueDateVal(sourceAss.getDueDateVal());
		targetAss.setExecutionDateVal(sourceAss.getExecutionDateVal());
		targetAss.setCompletionDateVal(sourceAss.getCompletionDateVal());
		targetAss.setDisplayNameVal(sourceAss.getDisplayNameVal());
		targetAss.setDescription(sourceAss.getDescription());
		targetAss.setActivityCategoryVal(sourceAss.getActivityCategoryVal());
		targetAss.setAssignmentConfigVal(sourceAss.getAssignmentConfigVal());
		targetAss.setFirstExecutionDateVal(sourceAss.getFirstExecutionDateVal());
		targetAss.setModeVal(sourceAss.getModeVal());
		targetAss.setTeamVal(sourceAss.getTeamVal());
		targetAss.setBackAllowed(sourceAss.getBackAllowed());
		targetAss.setSkipIfCompleted(sourceAss.getSkipIfCompleted());
		targetAss.setRedoAllowed(sourceAss.getRedoAllowed());
		targetAss.setPromptForm(sourceAss.getPromptForm());
		targetAss.setSkipOnBack(sourceAss.getSkipOnBack());
	}

	protected void copySyncSteps(Assignment sourceAss, Assignment targetAss, OmOrderAction targetOA){
		String sourceStepID = sourceAss.getstepInstanceId();
		String targetStepID = targetAss.getstepInstanceId();
		AnyObjectHolder syncStepH = new AnyObjectHolder();
		// Sync data is copied only when a SyncStep exists for the source step instance ID. The
		// target step is fetched or created and joins the source's sync group.
		IlQuery.getEntityByKey(SyncStep.class, sourceStepID, syncStepH);
		SyncStep sourceStep = (SyncStep) syncStepH.value;
		if (sourceStep != null){
			SyncStep targetStep = SyncStep.getOrCreateStep(targetStepID, targetOA);//create the new target step
			SyncGroup syncGroup = sourceStep.getContainingSyncGroup();
			if (syncGroup != null){
				syncGroup.addSyncSteps(EpiCollections.singletonListSet(targetStep));
			}
			targetStep.setActivityCompletionStatusVal(sourceStep.getActivityCompletionStatusVal());
			targetStep.setCompletionDateVal(sourceStep.getCompletionDateVal());
			targetStep.setReachingDateVal(sourceStep.getReachingDateVal());
			SyncStepStatus status = sourceStep.getStepStatusVal();
			if (status == SyncStepStatusTP.IP)
				status = SyncStepStatusTP.RE;//an IP step is copied as RE
			targetStep.setStepStatusVal(status);
		}
	}

	/**
	 *
	 * @param orderAction order action
	 * @param newActionType new action type
	 * @param startProcess - should the new business process start now
	 * @return error code
	 */
	public ErrorCode changeRealProcessForOrderAction(OmOrderAction orderAction,
			ActionTypeTP.ActionType newActionType, boolean startProcess) {
		ErrorCode status = ErrorCode.successCN;

		try {
			// Asking for the OA's current type is a no-op that returns success.
			if (orderAction.getOrderTypeNameVal() == newActionType) {
				return status;
			}

			// Synchronization is removed before the pending activities are cancelled. Any failure
			// here returns at once and leaves the type unchanged.
			status = SynchronizationManager.getInstance().removeNegotiationProcessFromSynchronization(orderAction);
			if (status != ErrorCode.successCN) {
				return status;
			}

			// Cancel all pending activities
			status = ActivityManager.getInstance().cancelProcessObject(orderAction.getOrderUnitIdVal());
			// Type, milestones and real process change only when cancelling succeeds. Otherwise
			// the cancel status is returned and nothing else changes.
			if (status == ErrorCode.successCN) {
				// start the new process after pending tasks were canceled
				orderAction.setOrderTypeNameVal(newActionType);
				orderAction.setOA_MILESTONEs(EpiCollections.EMPTY_LISTSET);
				createRealProcessForOrderAction(orderAction, startProcess);
				status = SynchronizationManager.getInstance().subscribeToSynchronization(orderAction);
			}
		} catch (OmsCreateRequestFailedException e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return status;
	}

	public Map<ActionType, ActionType> getDefaultActionTypeMap(){
		return defaultActionTypeMap;
	}

	public static class OrderActionCreationInfo {

		public ActionType oaType;
		public String salesChannel;
		public String lineOfBusiness;
		public Date serviceRequiredDate;
		/**
		 * Defaults to true, so the four-argument constructor starts the process. quickAction and
		 * dynamicAttributes stay null unless set directly.
		 */
		public boolean startProcess = true;
		public QuickAction quickAction;
		/** Map of key and its corresponding values
		 * where key is category name and value is the dynamic attribute element code separated by comma i.e. key1:value1,value2,value3;key2:value1,value2...*/
        public Map<String, String> dynamicAttributes;

		public OrderActionCreationInfo(ActionType oaType, String salesChannel, String lineOfBusiness, Date serviceRequiredDate){
			this.oaType = oaType;
			this.salesChannel = salesChannel;
			this.lineOfBusiness = lineOfBusiness;
			this.serviceRequiredDate = serviceRequiredDate;
		}

		public OrderActionCreationInfo(ActionType oaType, String salesChannel, String lineOfBusiness, Date serviceRequiredDate, boolean startProcess){
			this.oaType = oaType;
			this.salesChannel = salesChannel;
			this.lineOfBusiness = lineOfBusiness;
			this.serviceRequiredDate = serviceRequiredDate;
			this.startProcess = startProcess;
		}

	}
}
