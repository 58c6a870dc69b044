package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessObject;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ApCreationServices;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.InputValidationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedOfferProductKey;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.infra.exceptions.OmsCreateRequestFailedException;
import mellano.oms.infra.exceptions.OmsDataNotFoundException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.ProductConfigurationActivityServices;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.osact.services.ReplaceOfferLoader;
import mellano.oms.osact.services.ReplaceOfferSaver;
import mellano.oms.pc.Relation;

import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferSDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replace offer activity. Each handler pairs a current offer with the new offer that replaces it,
 * grouped by dominant AP item.
 */
public abstract  class ReplaceOfferActivity extends SelectOfferBase implements ReplaceOfferActivityIfc {
	public static final String atch$ReplaceOfferActivity$PrimaryKey = "ObjName";

	private ApCustomerProxy customerProxy = null;
	
	/**
	 * Whether the activity passed the GetReplaceOfferResults service.
	 */
	protected boolean isPassedGetReplaceOfferResultsService = false;

	/**
	 * The handlers for replace offer 
	 */
	protected List<ReplaceOfferHandler> replaceOfferHandlers = new ArrayList<ReplaceOfferHandler>();
	
	
	/**
	 * Activity class constructor.
	 */
	public ReplaceOfferActivity() {		
		super();
	}//end constructor
	
	/**
	 * Getter for {@link #isPassedGetReplaceOfferResultsService}
	 * @return {@link #isPassedGetReplaceOfferResultsService}
	 */
	public boolean isPassedGetReplaceOfferResultsService() {
		return isPassedGetReplaceOfferResultsService;
	}

	/**
	 * Set the value of the flag that controls weather the activity passed the call service
	 * GetReplaceOfferResults. 
	 * @param isPassedGetReplaceOfferResultsService  the value of the flag that controls 
	 * weather the activity passed the call service GetReplaceOfferResults.
	 */
	public void setPassedGetReplaceOfferResultsService(
			boolean isPassedGetReplaceOfferResultsService) {
		this.isPassedGetReplaceOfferResultsService = isPassedGetReplaceOfferResultsService;
	}
	
	/**
	 * The handler whose current or new offer communicate with this 
	 * offer (that was identified by its AP ID).
	 * 
	 * @param apId the AP ID of the offer
	 * @return the handler that the offer belongs to
	 */
	public ReplaceOfferHandler getReplaceOfferHandlerByApId(String apId) {
		// apId must not be null. Handlers whose offers have no AP ID never match, and the first
		// matching handler is returned.
		for (ReplaceOfferHandler replaceOfferHandler : replaceOfferHandlers) {
			String currentOfferApId = null;
			String newOfferApId = null;
			NegotiatedOffer currentOffer = replaceOfferHandler.getCurrentNegOffer();
			if (currentOffer != null) {
				currentOfferApId = currentOffer.getOfferApID();
			}
			NegotiatedOffer newOffer = replaceOfferHandler.getNewNegOffer();
			if (newOffer != null) {
				newOfferApId = newOffer.getOfferApID();
			}
			if ((apId.equals(currentOfferApId)) || (apId.equals(newOfferApId))) {
				return replaceOfferHandler;
			}
		}
		return null;
	}
	
	/**
	 * 
	 * @return the list of the process handlers that were created in {@link #load(BooleanHolder)}
	 * which is the entry point of this activity 
	 */
	public List<ReplaceOfferHandler> getReplaceOfferHandlerList() {
		return replaceOfferHandlers;
	}
	
	/**
	 * Builds one handler per dominant AP item. Global-on-AP order actions give a handler its
	 * current offer; change-part and provide order actions give it the new offer and its products.
	 * Any exception pushes message 3009 and returns an error.
	 */
	public ErrorCode load(BooleanHolder ioIsToPromptForm) {
		try {
			ErrorCode errStatus = initActivityValues(ioIsToPromptForm);
			if (errStatus != ErrorCode.successCN)
				return errStatus;			

			OmOrderAction delegateOA = getorderActionRef();
			List<OmOrderAction> realOAs = new ArrayList<OmOrderAction>();
			realOAs.addAll(getSynchronizedProcessObjects());
			ReplaceOfferLoader loader = ReplaceOfferLoader.createLoader(this, delegateOA, realOAs);
			
			Iterator itr = getSynchronizedProcessObjects().iterator();
			
			while (itr.hasNext()) {
				OmOrderAction orderAction = (OmOrderAction)itr.next();
				ApItem apItem = orderAction.getAPITEM_RELVal();
				ActionTypeTP.ActionType actionType = orderAction.getOrderTypeNameVal();
				NegotiatedOffer currentOffer = null;
				NegotiatedOffer newOffer = null;
				ReplaceOfferHandler replaceOfferHandler;
				
				if (OaNameGroup.getInstance().isGlobalOnAPOA(actionType)) {
					replaceOfferHandler =
						getReplaceOfferHandlerByApId(
								apItem.getDominantItem().getAPId());
					if (replaceOfferHandler == null) {
						// this is a root ApItem. Set the current offer of this handler
						currentOffer = loader.initializeNegotiatedOfferFromApOffer(apItem.getOffer(), false);
						replaceOfferHandler = ReplaceOfferHandler.createHandler(this);
						replaceOfferHandler.setCurrentNegOffer(currentOffer);
						replaceOfferHandlers.add(replaceOfferHandler);
					}
				}
				else if ((OaNameGroup.getInstance().isChangePartOfReplaceOfferOA(actionType))
						|| (OaNameGroup.getInstance().isProvideOA(actionType))) {
					// This is a part of the configuration of the new offer.
					// In case of provide it can be for new or old offer.
					replaceOfferHandler =
						getReplaceOfferHandlerByApId(
								apItem.getDominantItem().getAPId());
					if (replaceOfferHandler == null) {
						replaceOfferHandler = ReplaceOfferHandler.createHandler(this);
						replaceOfferHandlers.add(replaceOfferHandler);
						// The current offer is loaded from the previous item version only the
						// first time, before the order action has passed the select offers
						// activity, and only for a change-part order action.
						if ((!(orderAction.getisPassedSelectOffersAndProductsActivity()))
								&& (OaNameGroup.getInstance().isChangePartOfReplaceOfferOA(actionType))
								&& (replaceOfferHandler.getCurrentNegOffer() == null)) {
							/* It is the first time we call this handler. 
							 * We need to set the current offer of the handler 
							 * (which means we need to load the offer from ap-core side)
							 */
							ApItem prevItem = (ApItem) apItem.getPreviousVersion();								
							currentOffer = loader.initializeNegotiatedOfferFromApOffer(getOfferByPrevVer(prevItem), false);
							replaceOfferHandler.setCurrentNegOffer(currentOffer);
							List<String> apIDs = new ArrayList<String>();
							for (NegotiatedProduct negotiatedProduct : currentOffer.getProducts()) {
								String apId = negotiatedProduct.getProductRoot().getAPId();
								apIDs.add(apId);
							}							
							// Locks the product roots of the current offer for this transaction so
							// they are not changed while being replaced.
							IlSession.addLockToTransaction("mellano.oms.apcore.ApObjItem", apIDs);
							
						}
					}
					// The new offer is built once per handler from the first product seen; later
					// products are only appended to it.
					if (replaceOfferHandler.getNewNegOffer() == null) {
						// this is the first product with the new offer to be processed.
						newOffer = loader.initializeNegotiatedOfferFromApOffer(apItem.getOffer(), true);
						replaceOfferHandler.setNewNegOffer(newOffer);
					}
					NegotiatedProduct negotiatedProduct = loader.createNegotiatedProduct(apItem, true);
					replaceOfferHandler.getNewNegOffer().addProduct(negotiatedProduct);
				}
			}
			handleAmendAction(ioIsToPromptForm);
			return ErrorCode.successCN;
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	protected void handleAmendAction(BooleanHolder ioIsToPromptForm) {
		super.handleAmendAction(ioIsToPromptForm);
		// With nothing to replace, the form is not prompted.
		if ( ioIsToPromptForm.value && replaceOfferHandlers.isEmpty() ) {
			ioIsToPromptForm.value = false;
		}
	}
	
	/**
	 * A previous version in state OR is read in the context of its order action; any other state
	 * is read as of its start date. The context user is set for this lookup only and reset
	 * afterwards.
	 */
	private ApOffer getOfferByPrevVer(ApItem prevItem) {
        ApOffer offer;
        ApContext.setUser("findCurrentOffer");
        try {
        if (prevItem.getVersionStateVal() == APStateTP.OR) {
            prevItem.setContext(prevItem.getOrderActionVal(), null, false);
        } else {
            prevItem.setContext(null, prevItem.getStartDateVal(), true);
        }
        offer = prevItem.getOffer();
        } finally {
            ApContext.resetUser();
        }
        return offer;
    }

    
    /**
     * Fails when any handler has no new offer (message 1000336), has unresolved items (message
     * 1000218), or has no change-part product in its new offer (message 1000353, pushed once for
     * each such handler). When a new offer is missing, 1000218 is not pushed. Rules and quoting
     * run only after all handlers pass.
     */
    public ErrorCode check() {
    	ErrorCode status = ErrorCode.successCN;
    	
    	boolean isNewOfferNotSelected = false;
    	boolean isUnresolved = false;
    	for (ReplaceOfferHandler replaceOfferHandler : replaceOfferHandlers) {
    		if (replaceOfferHandler.getNewNegOffer() == null) {
    			isNewOfferNotSelected = true;
    			status = ErrorCode.errorCN;
    		}
    		else {
    	    	Set<String> unresolvedItems = replaceOfferHandler.getUnresolvedItems();
    	    	if ((unresolvedItems != null) && (!unresolvedItems.isEmpty())) {
    	    		isUnresolved = true;
    	    		status = ErrorCode.errorCN;
    	    	}
    	    	else {
        	    	boolean changePartOrderActionExist = false;
        	    	for (NegotiatedProduct np : replaceOfferHandler.getNewNegOffer().getProducts()) {
        	    		ActionTypeTP.ActionType actionType = np.getActionType();
        	    		if (OaNameGroup.getInstance().isChangePartOfReplaceOfferOA(actionType)) {
        	    			changePartOrderActionExist = true;
        	    			break;
        	    		}
        	    	}
        	    	if (!changePartOrderActionExist) {
        	    		status = ErrorCode.errorCN;
        	    		IlMessage msg = new IlMessage(1000353);
        	    		IlSession.getSession().getMessageStack().push(msg);        	    		
        	    	}
    	    	}
    		}
    	}
    	
    	// Only one of the two messages is pushed, and a missing new offer takes precedence.
    	if (status != ErrorCode.successCN) {
    		if (isNewOfferNotSelected) {
    			IlMessage msg = new IlMessage(1000336);
    			IlSession.getSession().getMessageStack().push(msg);        	    		
    		}
    		else if (isUnresolved) {
   				IlMessage msg = new IlMessage(1000218);
    			IlSession.getSession().getMessageStack().push(msg);        	    					
    		}
    		return status;
    	}
    	
    	// OPO mode skips rule checking and quoting. The quoted products are reset so each check
    	// starts from an empty list, and the most severe result across all new offers is returned.
    	if (activityMode != AHModeTP.OPO) {
    		quotedProducts = new ArrayList<>();
    		ErrorCode mostSevereSeverity = ErrorCode.successCN;
        	for (ReplaceOfferHandler replaceOfferHandler : replaceOfferHandlers) {
        		NegotiatedOffer newOffer = replaceOfferHandler.getNewNegOffer();
        		mostSevereSeverity = checkRulesAndDoQuote(mostSevereSeverity, newOffer);
        	}    		
        	return mostSevereSeverity;
    	}
    	return ErrorCode.successCN;
    }
    
    
	
    /**<pre>
	 * Saves the new and current offers of every handler and handles the new processes.
	 * For each non-fictitious product of the new offer:
	 *  1. Handles the resources of the product.
	 *  2. If the product has no order action, or its order action is a replace offer parent:
	 *        a. If the product has an AP ID, uses the order action found with this AP ID
	 *           (converted to 'ReplaceOfferChange') or creates a new 'ReplaceOfferChange' one.
	 *        b. Otherwise, unless the product is unresolved, creates a new product and
	 *           order action (with type PR).
	 *  3. Updates the configuration of the product, except for unresolved products and
	 *     products created in OPO mode.
	 * </pre>
	 */
	public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus){
		try{
			ErrorCode errorCode = ErrorCode.successCN;
			// If two order actions share an AP ID, the later one wins.
			Map<String, OmOrderAction> apId2OA = new HashMap<String, OmOrderAction>();
			List<OmOrderAction> orderActions = getSynchronizedProcessObjects();			
			
			for (OmOrderAction oa : orderActions) {				
				apId2OA.put(oa.getAPITEM_RELVal().getAPId(), oa);
			}
			
			if (customerProxy == null) {
				customerProxy =
					ApCustomerProxy.getOrCreateCustomerProxy(
							getorderActionRef().getCustomerIdVal());
			}
			boolean hasNewOffer = false;
			ReplaceOfferHandler replaceOfferHandler;
			// Stops at the first handler that fails; handlers saved before it stay saved. The new
			// offer is saved before the current offer.
			for (Iterator iterator = replaceOfferHandlers.iterator(); iterator.hasNext();) {
				replaceOfferHandler = (ReplaceOfferHandler) iterator.next();
				if (replaceOfferHandler.getNewNegOffer() == null)
					continue;
				hasNewOffer = true;
				errorCode = saveNewOffer(replaceOfferHandler, apId2OA);
				if (errorCode != ErrorCode.successCN) 
					return errorCode;
				if (replaceOfferHandler.getCurrentNegOffer() != null)
				{
					errorCode = saveCurrentOffer(replaceOfferHandler);
					if (errorCode != ErrorCode.successCN) 
						return errorCode;
					}										
			}
			// The completion status is set only when at least one handler has a new offer;
			// otherwise success is returned with the status unchanged.
			if (hasNewOffer) {
				handleNewProcesses();
				if (!isApplyPressed()) {
					/*
					 *  Unless Apply was pressed, all the order actions of the handlers
					 *  are marked as 'passed this activity' here.
					 */
					markAllOrderActionsAsPassedThisActivity();
				}
				oCompletionStatus.value = ActivityCompletionStatusTP.Success;
			}
		}
		catch (Exception e) {
			oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}
    
    
    
    /**
     * Creates the offer when it has none yet, because products are later added to it. When the
     * handler has no current offer, reused order actions get a null offer AP ID.
     */
    private ErrorCode saveNewOffer(ReplaceOfferHandler replaceOfferHandler, Map<String, OmOrderAction> apId2OA) throws InputValidationException, ApItemCreationException, DynamicProductCreationException {
		OmOrderAction orderAction;
		Relation relationToOffer;
		NegotiatedOffer newOffer = replaceOfferHandler.getNewNegOffer();
		if (newOffer.getApOffer() == null) {
			ApCreationServices.getInstance().createNewOffer(newOffer, customerProxy);
		}
		String oldOfferApID = null;		
		if (replaceOfferHandler.getCurrentNegOffer() != null) {
			oldOfferApID = replaceOfferHandler.getCurrentNegOffer().getOfferApID();
		}
		String replaceOfferGroupID = getorderActionRef().getReplacedOfferApIDVal();
		ReplaceOfferSaver saver = ReplaceOfferSaver.createSaver(this, replaceOfferGroupID);
		for (NegotiatedProduct negotiatedProduct : newOffer.getProducts()) 
		{
			if (negotiatedProduct.isFictitious())
			{	
				continue;
			}
			if (activityMode == AHModeTP.FUL)
			{
			}
			// Resources are handled for every non-fictitious product, including unresolved ones.
			ProductConfigurationActivityServices.getInstance().handleResource(negotiatedProduct, this.getorderActionRef());
			boolean updateConfiguration = true;
			orderAction = negotiatedProduct.getTargetOrderAction();
			
			/* A product without an order action, or with a replace offer parent one,
			 * gets a 'ReplaceOfferChange' order action or a new product and order action.
			 */
			if (orderAction == null
					|| OaNameGroup.getInstance().isReplaceOfferParentOA(orderAction.getOrderTypeNameVal())) {
				String productApId = negotiatedProduct.getProductRoot().getAPId();
				if (productApId != null) {
					// A product that already has a synchronized order action reuses that order
					// action, converted to ReplaceOfferChange and pointed at the old offer,
					// instead of creating a new one.
					if (apId2OA.containsKey(productApId)) {
						orderAction = apId2OA.get(productApId);
						ActionTypeTP.ActionType actionType = ActionTypeTP.ReplaceOfferChange;
						convertTypeOfOrderAction(orderAction, actionType);
						negotiatedProduct.setTargetOrderAction(orderAction);
						orderAction.setOfferApIDVal(oldOfferApID);
					} else {
						ActionTypeTP.ActionType actionType = ActionTypeTP.ReplaceOfferChange;
						ErrorCode errorCode = saver.createOaAndChangeProduct(negotiatedProduct, 
								actionType, oldOfferApID);
						if (errorCode != ErrorCode.successCN)
							return errorCode;
						orderAction = negotiatedProduct.getTargetOrderAction();
					}
					relationToOffer = negotiatedProduct.getProductRoot().getRelationToFather();
					newOffer.getApOffer().addProduct(orderAction.getAPITEM_RELVal(), relationToOffer);
				} else {
					// Products without an AP ID are matched to unresolved items by the child ID of
					// their relation. An unresolved product gets no product, no order action and
					// no configuration update.
					String productCID = negotiatedProduct.getProductRoot().getRelationToFather().getchildId();
					if (replaceOfferHandler.getUnresolvedItems() != null 
							&& replaceOfferHandler.getUnresolvedItems().contains(productCID)) {
						updateConfiguration = false;
					} 
					else {
						ErrorCode errorCode = ApCreationServices.getInstance().createNewProductAndOrderAction(negotiatedProduct, newOffer.getApOffer(), 
								getorderActionRef().getorder(), ActionTypeTP.PR, customerProxy, false);
						if (errorCode != ErrorCode.successCN)
							return errorCode;
						// Tags the new order action with the replaced-offer group ID, which
						// calculateCriteria uses to synchronize it with this activity.
						negotiatedProduct.getTargetOrderAction().setReplacedOfferApIDVal(replaceOfferGroupID);
						//in case of OPO we don't need to run update configuration.
						if (activityMode == AHModeTP.OPO) {
							updateConfiguration = false;							
						}
					}
				}
			}				
			if (updateConfiguration) {
				ApCreationServices.getInstance().updateConfigurationAccordingToNegotiatedProduct(negotiatedProduct);
			}
		}
		return ErrorCode.successCN;
    }


	/**
	 * Only products marked ReplaceOfferCease are handled. An existing order action is converted
	 * only when it is a global-on-AP one, and its item's final status becomes CE. A product
	 * without an order action gets a new one from the saver.
	 */
	private ErrorCode saveCurrentOffer(ReplaceOfferHandler replaceOfferHandler) throws InputValidationException, ApItemCreationException, DynamicProductCreationException {
		String replacedOfferApID = replaceOfferHandler.getCurrentNegOffer().getOfferApID();
		String replaceOfferGroupID = getorderActionRef().getReplacedOfferApIDVal();
		ReplaceOfferSaver saver = ReplaceOfferSaver.createSaver(this, replaceOfferGroupID);
		for (NegotiatedProduct negotiatedProduct : replaceOfferHandler.getCurrentNegOffer().getProducts()) 
		{
			if  (negotiatedProduct.getActionType() == ActionTypeTP.ReplaceOfferCease){
				OmOrderAction orderAction = negotiatedProduct.getTargetOrderAction();
				if (orderAction != null) {
					ActionTypeTP.ActionType actionType = orderAction.getOrderTypeNameVal();
					if (OaNameGroup.getInstance().isGlobalOnAPOA(actionType))
					{
						actionType = ActionTypeTP.ReplaceOfferCease;
						convertTypeOfOrderAction(orderAction, actionType);
						negotiatedProduct.setTargetOrderAction(orderAction);
						orderAction.getAPITEM_RELVal().setFinalStatusVal(APStatusTP.CE);
					}
				}
				else
				{
					ActionTypeTP.ActionType actionType = ActionTypeTP.ReplaceOfferCease;
						ErrorCode errorCode = saver.createOaAndChangeProduct(negotiatedProduct, 
								actionType, replacedOfferApID);
					
						if (errorCode != ErrorCode.successCN)
						return errorCode;
					}
				}
			}
		return ErrorCode.successCN;
		}  


	/**
	 * The charge event is looked up by the code of the new action type, so the order action and
	 * its item carry matching types.
	 */
	private void convertTypeOfOrderAction(OmOrderAction orderAction, ActionTypeTP.ActionType actionType) {
		orderAction.setOrderTypeNameVal(actionType);
		ChargeEventTP.ChargeEvent chargeEvent = (ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(actionType.getCode());
		orderAction.getAPITEM_RELVal().setActionTypeVal(chargeEvent);
	}  

	
	
	
	/**
	 * <pre>
	 * This method handles the insertion of the new processes on tokens of the new offer.
	 * This method is called after all the OAs were saved.
	 * 1. Collect the new OAs of the new and current offers of all handlers.
	 * 2. Remove from the new OAs the OAs already synchronized with this activity.
	 * 3. Call InitialProcessService.handleProcesses with the 'delegate' OA and the new OAs.
	 * 4. Call InitialProcessService.handleProcesses with each of the other synchronized OAs
	 *    and no new OAs.
	 * </pre>
	 */
	protected void handleNewProcesses() throws OmsDataNotFoundException,
			OmsCreateRequestFailedException, OmsInvalidUsageException {
		List<OmOrderAction> newOAs = new ArrayList<OmOrderAction>();
		for (ReplaceOfferHandler replaceOfferHandler : replaceOfferHandlers) {
			NegotiatedOffer newOffer = replaceOfferHandler.getNewNegOffer();
			NegotiatedOffer currentOffer = replaceOfferHandler.getCurrentNegOffer();
			getNewOrderActionsFromOffer(newOAs, newOffer);
			if (currentOffer != null) {
				getNewOrderActionsFromOffer(newOAs, currentOffer);
			}
		}
		
		List<OmOrderAction> existingOAs = getSynchronizedProcessObjects();
		// Order actions already synchronized with this activity already have their processes and
		// are not treated as new.
		newOAs.removeAll(existingOAs);
		
		OmOrderAction delegateOA = getorderActionRef();
		existingOAs.remove(delegateOA);
		InitialProcessService.getInstance().handleProcesses(delegateOA, newOAs, this); 
		
		newOAs.clear();
		for (OmOrderAction exOA : existingOAs) {
			InitialProcessService.getInstance().handleProcesses(
					exOA, newOAs, this);
		}
	}

	/**
	 * Marks the order actions of the new and current offers of all handlers as
	 * 'passed this activity' and completes the activity.
	 * @throws OmsBaseException 
	 */
	private void markAllOrderActionsAsPassedThisActivity()
			throws OmsBaseException {
		for (ReplaceOfferHandler replaceOfferHandler : replaceOfferHandlers) {
			NegotiatedOffer newOffer = replaceOfferHandler.getNewNegOffer();
			NegotiatedOffer currentOffer = replaceOfferHandler.getCurrentNegOffer();
			markOrderActionsOfOffer(newOffer);
			if (currentOffer != null) {
				markOrderActionsOfOffer(currentOffer);
			}
		}
		// Completes the activity after all order actions of both offers are marked.
		markOrderActionAndCompleteActivity();
	}		
	
    /** 
	 * Create a new instance of this activity. 
	 * @param	   pk String.
	 * @return      IlEntity.
	 * @throws DataManagerException if the instance can't be created.
	 */
	public static IlEntity create (String pk)throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(ReplaceOfferActivity.class, pk);
	}



	public void onCreate(){
		super.onCreate();
	}
	
	/**
	 * Only the first handler whose new offer temporary ID matches is searched; null IDs never
	 * match. Returns null if the product is not in that offer.
	 */
	@Override
	public NegotiatedProduct getNegotiatedProductByKey(NegotiatedOfferProductKey key) {
		for (ReplaceOfferHandler replaceOfferHandler : replaceOfferHandlers) {
			NegotiatedOffer newOffer = replaceOfferHandler.getNewNegOffer();
			if  ((key.getOfferTemporaryID() != null)
					&& (newOffer != null) && (newOffer.getTemporaryID() != null)  
					&& (key.getOfferTemporaryID().equals(newOffer.getTemporaryID()))) {
				for (NegotiatedProduct negProduct : newOffer.getProducts()) {
					RuleTreeNode rtn = negProduct.getProductRoot();
					if ((key.getProductTemporaryID() != null) && (rtn.getTemporaryID() != null)  
							&& (key.getProductTemporaryID().equals(rtn.getTemporaryID()))) { 
						return negProduct;
					}
				}
				return null;
			}
		}
				
		return null;			
	}
	
    /**
     * Synchronization key is the base criteria plus "__" plus the replaced offer AP ID, so only
     * order actions of one order and one replaced-offer group share this activity; for example
     * "123" and "AP7" give "123__AP7", and a null group ID gives "123__null".
     */
    @Override
    public String calculateCriteria(ProcessObject processObject)
    {
        OmOrderAction iOrderAction = (OmOrderAction)processObject;
        String orderID = super.calculateCriteria(iOrderAction);
        String replacedOfferApID = iOrderAction.getReplacedOfferApIDVal();
        
        return orderID + "__" + replacedOfferApID;
    }
    

	
	/**
	 * Runs the activity of the given step.
	 * @param step
	 */
	public static void run(StepInst step) {
		ActivityManager.getInstance().runActivity(step);
	}
	
	/**
     * Get the sdo shared object class of the activity.
     */
    public Class getSharedSdoClass()
    {
        return ReplaceOfferSDO.class;
    }
    
	/**
	 * Returns false when the cancel request covers every synchronized order action, matched by
	 * replaced offer AP ID when offer IDs are given and by order unit ID otherwise. With no
	 * synchronized order actions this is also false. When offerApIDs is null, orderActionIDs must
	 * not be null.
	 */
	@Override
	public boolean doSaveBeforeCancel(List<String> orderActionIDs, List<String> offerApIDs) {	
		if (offerApIDs != null) {
			Set<String> rosApIDs = new HashSet <String>();
			for (Iterator iterator = getSynchronizedProcessObjects().iterator(); iterator.hasNext();) {
				OmOrderAction oa = (OmOrderAction) iterator.next();
				rosApIDs.add(oa.getReplacedOfferApIDVal());
			}
			if (offerApIDs.containsAll(rosApIDs)) {
				// All process offers are selected to be canceled
				return false;
			}
		} else {
			Set<String> oaIDs = new HashSet <String>();
			for (Iterator iterator = getSynchronizedProcessObjects().iterator(); iterator.hasNext();) {
				OmOrderAction oa = (OmOrderAction) iterator.next();
				oaIDs.add(oa.getOrderUnitIdVal());
			}
			if (orderActionIDs.containsAll(oaIDs)) {
				// All process order actions are selected to be canceled
				return false;
			}
		}
		return true;
	}

	
	@Override
	public boolean isApplyAllowed() {
		return false;
	}
	
	@Override
	public List<RuleAuxMethodsInterface> getActivityProducts() {
		return null;
	}

}
