/*
 * Decides which order actions an AP item, held in the inherited parent field, may take, and checks
 * its relations, order action, offer membership and component actions. Failures become IlMessage
 * entries pushed on the session message stack. The two getValidOAs variants follow a similar path:
 * stop when a child of the first version's order action has parent relation CA, resolve the real
 * item behind a fictitious parent, and load its product definition. They then take the actions
 * OaStateTransition allows from the item's status, keep those some process definition maps to, and
 * append global actions approved by getValidGlobalActions and isApGlobalActionValid. Most methods
 * catch any exception, push message 3009 and return a failure value.
 */
package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APStatusTP.APStatus;
import mellano.oms.infra.domains.APSubStatusTP.APSubStatus;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActionTypeTP.ActionType;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP.AssociationType;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.infra.domains.OptionalComponentActionTP;
import mellano.oms.infra.domains.OptionalComponentActionTP.OptionalComponentAction;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP.ReplaceOfferOper;
import mellano.oms.infra.domains.RoleTP.Role;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.osact.foundation.OmsalesChannelRefHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.VersionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * When Ilinitializer.isOldVersioningMechanism() is true, both getValidOAs variants hand the work
 * to the ApService_ValidateOrig superclass instead of running the code below.
 */
public class ApService_Validate extends ApService_ValidateOrig
{

	/**
	 * doCheckCNType - class function.
	   true : the parameter contains at least one CN type.
	   false : the parameter contains no CN type.
	   
	   Attention - when iRelationTypes is empty (an empty list is a valid parameter) then this function returns true. 
	 */
	public static boolean doCheckCNType(List iRelationTypes)
	{

		try
		{
			// A null list throws on isEmpty, so the catch pushes message 3009 and the method
			// returns false; only a non-null empty list gives true here.
			if (iRelationTypes.isEmpty()){
				return true; 
			}
			Iterator tpIterator = iRelationTypes.iterator();
			AssociationType tp;
			while(tpIterator.hasNext())
			{
				// Every element is cast to AssociationType, so an element of any other type throws
				// ClassCastException and ends in the catch, which returns false.
				tp = (AssociationType) tpIterator.next();		
						
				// Returns at the first CN found, so a list with CN in second place returns true
				// after two iterations without reading the rest.
				if (tp == AssociationTypeTP.CN)
				{					
					return true;
				}
			}
			return false; 
		}

		catch(Exception e)
		{
			// A failure is reported with the exception attached and treated the same as finding no
			// CN type.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			
			return false; 	
		}
	}
	
	/**
	 * iRelationTypes - input relation tp list.
	   true : the list contains only "CN" relation type.
	   false : the list contains at least one not CN type or is null or empty.
	 */
	public static boolean isCNTypeOnly(List iRelationTypes)
	{
		try
		{ 
			if (iRelationTypes == null || iRelationTypes.isEmpty())
				return false;
			
			// Only a list of exactly one element equal to CN passes; a list holding CN twice still
			// returns false because its size is 2.
			if (!(iRelationTypes.size() == 1 && iRelationTypes.get(0) == AssociationTypeTP.CN))
				return false;
			
			return true;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	//**********************************************
	// Protected Methods
	//**********************************************

	/*-----------------------------------------
	* Name : checkValidity 
	*
	* This method checks that all items of the AP line have a valid set of relations. 
	*/
	@Override
	protected ErrorCode checkValidity() {
		
		try 
		{
            // Relies on the parent item's own relation check; when it fails, message 381 is pushed
            // on top of any message that check pushed itself.
            if( !parent.validateRelations() ) 
            {
                IlSession.getSession().getMESSAGE_STACKVal().push (new IlMessage(381));
                return ErrorCode.errorCN  ;
            }
            return ErrorCode.successCN;	
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// Reached only after an exception, so any error while checking relations counts as
		// invalid.
		return ErrorCode.errorCN	;
	}

/*-----------------------------------------
	* Name : validateRelations 
	* @return True if the AP Line contains only items with legal relations,
	* otherwise false 
	*/
	@Override
	protected boolean validateRelations()
	{
		try
		{
			// The parent's unassigned relations are copied into a protectable set; a single
			// unassigned relation is enough to make the item invalid.
			ListSet relations = new ProtectableListSet( parent.getUnassignedRelations() );
			 
			if (relations.isEmpty())
			{
				return true;	
			}
			else 
			{	
				// Message 259 is pushed with an empty String-typed argument list before reporting
				// failure.
				IlSession.getSession().getMESSAGE_STACKVal().push( 259, new TypedList(String.class), null, null, null, null, 0);
				return false;
			}
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}
			
	@Override
	public void getValidOAs(ListHolder oValidOrderActionsCodes)
	{
		if (Ilinitializer.isOldVersioningMechanism()) 
		{
			super.getValidOAs(oValidOrderActionsCodes);
			return;
		}
		try 
		{
			// The holder's list is wrapped, and the codes found below are appended to that wrapped
			// value; the early exits clear it, so the caller gets an empty list when no action
			// applies.
			oValidOrderActionsCodes.value = new ProtectableList(oValidOrderActionsCodes.value);;
			OmOrderAction orderAction = null;
			PcProductDefinition productDefinition = null;
			OaStateTransition stateTransObj = null;
			Date targetDate = null;
			ActionType processMapActionType = null;
			APStatus currentStatus = null;
			APSubStatus currentSubStatus = null;
			PcProcessDefinition process = null;
			ListSet processes = new TypedListSet(PcProcessDefinition.class);
			List validActions = new TypedList(ActionType.class);
			APStatus oaState = APStatusTP.IN;
			ActionType oaAction = ActionTypeTP.PS;
			APStatus oaNextState = null;
			ApItem currentItem = null;
			ActionType action = null;
			ApItem firstVersion = null;
			OmOrderAction firstVersionOA = null;
			OmOrderAction parentOrderAction = null;
			ListSet orderActionChilds = new TypedListSet (OmOrderAction.class);
			currentItem = parent;
			OmOrderAction oa = null;
			// An item whose subtree has not been created yet is offered no actions at all.
			if (!currentItem.getSubTreeCreatedVal())
			{
				oValidOrderActionsCodes.value.clear() ;
				return;
			}
			ApVersionHeader firstVersionHeader = currentItem.getObjVal().getFirstVersionHeader();
			// While the first version is in OR state, any child of its order action with parent
			// relation CA blocks every action; with no first-version order action, no children are
			// checked.
			if (firstVersionHeader.getVersionStateVal() == APStateTP.OR)
			{
				firstVersion = (ApItem)firstVersionHeader.getVersionVal();
				if (firstVersion != null) {
					firstVersionOA = firstVersion.getOrderAction();
				}
				ListSetHolder orderActionChildsH = new ListSetHolder(orderActionChilds) ; 
				if (firstVersionOA != null)
				{
					firstVersionOA.getOMORDER_ACTION_CHILDsVal(true,orderActionChildsH) ; 
					orderActionChilds = new ProtectableListSet(orderActionChildsH.value);
					for(Iterator oaIterator = orderActionChilds.iterator() ; oaIterator.hasNext() ; )
					{
						oa =  (OmOrderAction)  oaIterator.next() ;
						if (oa.getParentRelationVal() == OrderActionParentRelationTP.CA)
						{
							oValidOrderActionsCodes.value.clear();
							return;
						}
					}
				}
				// Empties the set so the fictitious-parent branch below starts from no children.
				orderActionChilds.clear(); 					
			}
						
			// Migration is judged on the last version of the item rather than on parent itself; a
			// migrated-to item ends the method with an empty list.
			ApItem lastVersion = (ApItem)parent.getLastVersion();
			if (lastVersion.getService_Migrate().getToItemObj(null) != null ) { // item migrated - no more actions allowed
				oValidOrderActionsCodes.value.clear();
				return;
			}
			
			// For a fictitious parent, the item actually validated is the AP item of the first
			// child of the parent's order action; with no children, parent stays current. A
			// missing order action pushes message 381 and returns at once.
			if(parent.isFictitious() ) 
			{ 
				parentOrderAction = currentItem.getOrderAction() ;
				if(parentOrderAction == null)
				{
		            IlMessage msg = new IlMessage( 381, "APFaildToRetrieveOACN");
		    		IlSession.getSession().getMessageStack().push(msg);
			
					return;
				}
				ListSetHolder orderActionChildsH = new ListSetHolder(orderActionChilds) ; 
				parentOrderAction.getOMORDER_ACTION_CHILDsVal(true,orderActionChildsH) ; 
				orderActionChilds = new ProtectableListSet(orderActionChildsH.value);
				if(!orderActionChilds.isEmpty())
					currentItem = ((OmOrderAction)orderActionChilds.get(0)).getAPITEM_RELVal();
			}
			// When the item's effective catalog version differs from
			// VersionManager.ms_PcVersionId, the product definition is looked up by the parent's
			// definition id instead of being read from the item.
			boolean bEffectiveVersionRequired = (currentItem.getEffectivePCVerVal() != VersionManager.ms_PcVersionId);
			if(bEffectiveVersionRequired)
				productDefinition = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(parent.getProductDefinitionIdVal());
			else
				productDefinition = currentItem.getProductDefinition();			
			
			// Without a product definition no process can be matched, so message 267 is pushed and
			// the method returns.
			if ( productDefinition  == null )
			{
				IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 267 ) );
				return;
			}
			
			targetDate = DateTime.getDate();

			// An item with no final status is treated as AC for the state-transition lookup.
			currentStatus = currentItem.getFinalStatusVal();
			if (currentStatus == null)
				currentStatus = APStatusTP.AC;
			
			currentSubStatus = currentItem.getItemSubStatusVal();
			stateTransObj = OaStateTransition.getOaStateTransition();
			// validActions holds what OaStateTransition allows from the current status and
			// sub-status; the process definitions below only filter this list, so an action with
			// no process is never offered.
			validActions = new ProtectableList(stateTransObj.getAvailableActions(currentStatus,currentSubStatus));
			orderAction = currentItem.getOrderAction();
			
			// ES is dropped for an item whose CE status came from a migrate or move when the
			// matching OmHooks setting does not allow re-establishing it; this variant checks it
			// only when the item has an order action.
			if (orderAction != null) { 
				if ((isCeasedByMigrate() && !OmHooks.isReestablishAfterCeasePartOfMigrateAllowed()) ||
				   (isCeasedByMove() && !OmHooks.isReestablishAfterCeasePartOfMoveAllowed())) {
					validActions.remove(ActionTypeTP.ES);
				}
			}			
			// This If is a specific case where the channel is in use
			if (Ilinitializer.isWorkingWithChannel)
			{
				ListSet allProcesses = new TypedListSet(PcProcessDefinition.class);
				allProcesses.addAll(productDefinition.getProcessDefinitionByAction(null,BooleanValTP._0));
				if (allProcesses != null && !allProcesses.isEmpty() )
				{
					for(Iterator processIterator = allProcesses.iterator() ; processIterator.hasNext() ; )
					{
						PcProcessDefinition prc = (PcProcessDefinition)processIterator.next();;
						List channels = productDefinition.getSalesChannelsByProcess  (prc);
						// Removing through the iterator lets the set be trimmed while it is
						// walked.
						if (channels.isEmpty())
							processIterator.remove();
					}
				}
				processes = new ProtectableListSet(allProcesses);
			}
			else
				processes = new ProtectableListSet(productDefinition.getProcessDefinitionByAction(null,targetDate,BooleanValTP._0));
			
			// A process adds its mapped action only when that action is in validActions; for
			// example, with validActions holding A and B and processes mapped to B and C, only B
			// is added.
			for(Iterator processesIterator = processes.iterator() ; processesIterator.hasNext() ; )
			{
				process = (PcProcessDefinition)processesIterator.next();
				processMapActionType = process.getProcessMapActionVal();
				// global actions on AP are added separately below
				if (!OaNameGroup.getInstance().isGlobalOnAPOA(processMapActionType))
					for( Iterator actionIterator = validActions.iterator() ; actionIterator.hasNext() ; )
					{
						action = (ActionType)actionIterator.next()	;
						if ( action == processMapActionType )
						{
							oValidOrderActionsCodes.value.add(processMapActionType);
							break;
						}
					}
			}
			if ( stateTransObj != null )                                   
				oaNextState = stateTransObj.getNextState(oaState,null,oaAction); // no initiator
			
			// PS is offered only when channels are off and the state transition gives a next state
			// for PS from IN with no initiator.
			if (!Ilinitializer.isWorkingWithChannel && oaNextState != null  )
			{
				oValidOrderActionsCodes.value.add( oaAction ) ;
			}
			
			// Global actions are checked against validActions and appended after the process-based
			// codes.
			List validGlobalActions = getValidGlobalActions(validActions);
			oValidOrderActionsCodes.value.addAll(validGlobalActions);
		}
	    catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	
	}
	
	/**
	 * True only when the given version is in OR state and its order action type is in
	 * OaNameGroup's cease-part-of-move group; any other state gives false without reading the
	 * order action.
	 */
	protected boolean hasFutureCeasePartOfMove(ApVersion lastVersion) {
		boolean hasFutureCeasePartOfMove = false;
		
		if (lastVersion.getVersionStateVal() == APStateTP.OR) {
			OmOrderAction lastVersionOrderAction = lastVersion.getOrderActionVal();
			ActionType actionType = lastVersionOrderAction.getOrderTypeNameVal();

			if (OaNameGroup.getInstance().isCeasePartOfMoveOA(actionType)) {
				hasFutureCeasePartOfMove = true;
			}
		}
		return hasFutureCeasePartOfMove;
	}
	
	/**
	 * Checks the move against the parent's last version.
	 */
	public boolean isMoveValid() {
		return isMoveValid(null);
	}
	
	/**
	 * Move is refused at the first failing check, in this order: an OR-state last version must
	 * pass isMoveAllowedWhenProductInOrderState, MV must have a next state, PV and CM processes
	 * must exist, and no future customer change may be pending.
	 */
	public boolean isMoveValid(ApItem lastVersion) {		
		boolean moveIsAllowed = true;
		// A null argument falls back to the parent's last version.
		lastVersion = lastVersion != null ? lastVersion : (ApItem)parent.getLastVersion();
		if (lastVersion.getVersionStateVal() == APStateTP.OR)
			moveIsAllowed = lastVersion.getService_Validate().isMoveAllowedWhenProductInOrderState();
		
		if (moveIsAllowed) {
			OaStateTransition stateTransObj = OaStateTransition.getOaStateTransition();
			APStatus lastVerStatus = lastVersion.getFinalStatusVal();
			APSubStatus lastVerSubStatus = lastVersion.getService_Misc().calculateFinalSubStatus();
			// The next state is looked up from the last version's final status and its calculated
			// sub-status; a null result means MV is not a legal transition.
			APStatus nextStatus = stateTransObj.getNextState(lastVerStatus, lastVerSubStatus, ActionTypeTP.MV);
			if (nextStatus == null) {
				moveIsAllowed = false;			
			} 
			else {
				// Starts with PV and CM and removes each action that some process maps to; if only
				// a PV process exists, CM remains and the move is refused.
				List<ActionType> moveChildActions = new ArrayList<ActionType>();
				moveChildActions.add(ActionTypeTP.PV);
				moveChildActions.add(ActionTypeTP.CM);
				PcProductDefinition prodDef = parent.getService_PC().getProductDefinition();				
				ListSet moveChildProcesses = prodDef.getProcessDefinitionByActions(moveChildActions, BooleanValTP.F);				
				for(Iterator it = moveChildProcesses.iterator() ; it.hasNext() ; ) {
					PcProcessDefinition process = (PcProcessDefinition)it.next();
					moveChildActions.remove(process.getProcessMapActionVal());
				}
				moveIsAllowed = moveChildActions.isEmpty();				
			}
		}
		
		if (moveIsAllowed)
			moveIsAllowed = validateNoFutureChangeOwnership(lastVersion);
		
			
		return moveIsAllowed;
	}

	/**
	 * For an item in order state, move is allowed only when _mIsPassPONR is true for its order
	 * action and that order action is not valid for amend.
	 */
	protected boolean isMoveAllowedWhenProductInOrderState() {
		OmOrderAction oa = parent.getOrderAction();
		if ( OmHooks.getInstance()._mIsPassPONR( oa ) && !oa.doIsValidForAmend())
			return true;
		return false;										
	}

	/**
	 * Works on the last version's offer under an ApContext user; the finally block resets the user
	 * on every exit, including the early returns.
	 */
	protected boolean isReplaceOfferValid(){
		ApItem lastAP = (ApItem)parent.getLastVersion();

		ApContext.setUser("isReplaceOfferValid");
		ApOffer offer;
		lastAP.setOwnContext(false);
		try {
			offer = lastAP.getOffer();
			// An offer without products cannot be replaced.
			if (offer.getProducts().isEmpty() )
				return false;			
			
			// In OutOfProcess mode the offer must belong to the parent's dominant AP and the last
			// version must itself pass isReplaceAllowedForSingleProduct, or the answer is false.
			if (Ilinitializer.getReplaceOfferMode().equals("OutOfProcess") && !(offer.getAPIdVal().equals(parent.getDominantApId()) && isReplaceAllowedForSingleProduct(lastAP)))
				return false;
			
			// Get all member products of the offer.
			boolean isAllowed = false;
			// Members are the offer's subordinates linked by CN whose catalog item type is PR,
			// read with an empty role list.
			ListSet products = offer.getSubordinates(
					EpiCollections.singletonTypedList(AssociationType.class, AssociationTypeTP.CN), 
					new TypedList(Role.class), 
					EpiCollections.singletonTypedList(CatalogItemType.class, CatalogItemTypeTP.PR), 
					null, null);
			// allowed as soon as one member product allows the replace
			for(Iterator it = products.iterator(); it.hasNext(); ) {
					ApItem prod = (ApItem)it.next();
					isAllowed = isReplaceAllowedForSingleProduct(prod);
					if (isAllowed)
						return true;
			}	
			// Reached only when no member allowed the replace, so this is false, also for an empty
			// member list.
			return isAllowed;	
		} finally {
			ApContext.resetUser();
		}
	}
	
	/**
	 * A product in CE status is always refused. With SU final status it depends only on whether SU
	 * has a next state under CH. Otherwise it is allowed when its version is in AS state, or when
	 * no pending future or particular replace-offer operation exists.
	 */
	private boolean isReplaceAllowedForSingleProduct(ApItem prod){
		ReplaceOfferOper roOper = null; 
		boolean isAllowed = false; 
		if (prod.getItemStatusVal() != APStatusTP.CE) { // product should not be ceased
			isAllowed = true;
			// Check whether the product is in suspended state in current version.							
			if (prod.getFinalStatusVal() == APStatusTP.SU) {
				// Allowed for a suspended product only if the state transition permits a change from SU
				if (OaStateTransition.getOaStateTransition().getNextState (APStatusTP.SU, null, ActionTypeTP.CH) == null )
					isAllowed = false; 
			} 
			else
				if (prod.getVersionStateVal() != APStateTP.AS) {
					// Following condition indicate that the RO was not performed yet on this product but was submitted as a pending one, 
					// cannot submitted twice
					ReplaceOfferOper pendingROOper = prod.getService_Misc().retrieveROOperForPendingFutureOA(null);
					if (pendingROOper != null) {
						isAllowed = false;
					} else { // Following condition indicate RO exist but on particular product  edge/item and not all members of OMC
						roOper = prod.getService_Misc().retrieveROOperForPendingParticularOAs(null);
						if (roOper != null){
							isAllowed = false;
						}
					}
				}
		}
		return isAllowed;		
	}

	/**
	 * Returns the first pending order action among the offer's PR members linked by CN that blocks
	 * replace offer: a replace-offer action, a provide action on a member whose subtree is not yet
	 * created, or a cease action. Returns null when none is found.
	 */
	public OmOrderAction getOrderActionThatForbidReplaceOffer(ApOffer offer) {
		ApContext.setUser("getOrderActionThatForbidReplaceOffer");
		Date maxDt = DateTime.getMaxTime(); 
		// The offer's context is set to DateTime.getMaxTime() before its members are read.
		offer.setContext(null, maxDt, true);
		try {
			// Get all member products of the offer.
			ListSet products = offer.getSubordinates(
					EpiCollections.singletonTypedList(AssociationType.class, AssociationTypeTP.CN),
					new TypedList(Role.class),
					EpiCollections.singletonTypedList(CatalogItemType.class, CatalogItemTypeTP.PR), null, null);

			OaNameGroup oaNameGroup = OaNameGroup.getInstance();
			for (Iterator it = products.iterator(); it.hasNext();) {
				ApItem prod = (ApItem) it.next();
				List<OmOrderAction> pendingOrderActions = ApManager.getPendingOAs(prod.getAPId());
				for (OmOrderAction oa : pendingOrderActions) {
					ActionType actionType = oa.getOrderTypeNameVal();
					if ((oaNameGroup.isReplaceOfferOA(actionType)) ||
							(oaNameGroup.isProvideOA(actionType) && !prod.getSubTreeCreatedVal()) ||
							(oaNameGroup.isCeaseOA(actionType))) {
						return oa;
					}
				}
			}
			return null;
		} finally {
			// Resets the ApContext user whether a blocking order action was found or not.
			ApContext.resetUser();
		}
	}

	/**
	 * Only replace-offer and move actions get extra checks; any other global action is accepted as
	 * it stands.
	 */
	protected boolean isApGlobalActionValid(ActionType actionType) {
		if (OaNameGroup.getInstance().isReplaceOfferOA(actionType)) {
			return isReplaceOfferValid();
		} else if (OaNameGroup.getInstance().isMoveOA(actionType)) {
			return isMoveValid();
		} else
			return true;
	}
	
	@Override
	protected List<ActionType> getValidGlobalActions(){
		// With an empty list, only actions in the replace-offer-parent group can pass the filter
		// in the overload below.
		return getValidGlobalActions(Collections.EMPTY_LIST);
	}
	
	protected List<ActionType> getValidGlobalActions(List<ActionType> allValidActionsByStateTrans) {
		List apGlobalActions = OaNameGroup.getInstance().getActionsByGroup("GlobalOnAP");
		
		// In OutOfProcess mode ReplaceOfferParent is appended to the GlobalOnAP actions when it is
		// missing.
		if (Ilinitializer.getReplaceOfferMode().equals("OutOfProcess") && !(apGlobalActions.contains(ActionTypeTP.ReplaceOfferParent))){
			apGlobalActions.add(ActionTypeTP.ReplaceOfferParent);
		}
		
		List<ActionType> validGlobalActions = new ArrayList<ActionType> ();	   			
		for (Iterator it=apGlobalActions.iterator() ; it.hasNext(); ) 
		{
			ActionType actionType = (ActionType) it.next();
			// Actions outside the replace-offer-parent group must also be allowed by the state
			// transition; replace-offer-parent actions skip that filter and go straight to
			// isApGlobalActionValid.
			if(!(OaNameGroup.getInstance().isReplaceOfferParentOA(actionType)) && !(allValidActionsByStateTrans.contains(actionType)))
				continue;
						
			if (isApGlobalActionValid(actionType)) {
				validGlobalActions.add(actionType);
			}
		}		
		return validGlobalActions;		
	}
	
	/**
	 * Follows the channel-less getValidOAs, but skips the subtree and migration checks, filters
	 * processes by the named sales channel instead of by date, keeps global actions in the process
	 * loop and never adds PS.
	 */
	@Override
	public void getValidOAs(String salesChannelCode, ListHolder oValidOrderActionsCodes)
	{
	
		if (Ilinitializer.isOldVersioningMechanism()) 
		{
			super.getValidOAs(salesChannelCode, oValidOrderActionsCodes);
			return ;
		}
		try 
		{
			oValidOrderActionsCodes.value = new ProtectableList(oValidOrderActionsCodes.value);;
			PcProductDefinition productDefinition = null;
			OaStateTransition stateTransObj = null;
			ActionType processMapActionType = null;
			APStatus currentStatus = null;
			APSubStatus currentSubStatus = null;
			PcProcessDefinition process = null;
			ListSet processes = new TypedListSet(PcProcessDefinition.class);
			List validActions = new TypedList( ActionType.class);
			APStatus oaState = APStatusTP.IN;
			ActionType oaAction = ActionTypeTP.PS;
			APStatus oaNextState = null;
			ApItem currentItem = null;
			ActionType action = null;
			ApItem firstVersion = null;
			OmOrderAction firstVersionOA = null;
			OmOrderAction parentOrderAction = null;
			ListSet orderActionChilds = new TypedListSet (OmOrderAction.class);
			currentItem = parent;
			OmOrderAction oa = null;
			// A first version with no stored version gives a null order action, so no children are
			// checked.
			ApVersionHeader firstVersionHeader = currentItem.getObjVal().getFirstVersionHeader();
			if (firstVersionHeader.getVersionStateVal() == APStateTP.OR)
			{
				firstVersion = (ApItem)firstVersionHeader.getVersionVal();
				firstVersionOA = (firstVersion == null ? null : firstVersion.getOrderAction());
				ListSetHolder orderActionChildsH = new ListSetHolder(orderActionChilds) ; 
				if (firstVersionOA != null)
				{
					firstVersionOA.getOMORDER_ACTION_CHILDsVal(true,orderActionChildsH) ; 
					orderActionChilds = new ProtectableListSet(orderActionChildsH.value);
					for(Iterator oaIterator = orderActionChilds.iterator() ; oaIterator.hasNext() ; )
					{
						oa =  (OmOrderAction)  oaIterator.next() ;
						if (oa.getParentRelationVal() == OrderActionParentRelationTP.CA)
						{
							oValidOrderActionsCodes.value.clear();
							return;
						}
					}
				}
				orderActionChilds.clear(); 					
			}
			if(parent.isFictitious() ) 
			{ 
				parentOrderAction = currentItem.getOrderAction() ;
				if(parentOrderAction == null)
				{
		            IlMessage msg = new IlMessage( 381, "APFaildToRetrieveOACN");
		    		IlSession.getSession().getMessageStack().push(msg);
			
					return;
				}
				ListSetHolder orderActionChildsH = new ListSetHolder(orderActionChilds) ; 
				parentOrderAction.getOMORDER_ACTION_CHILDsVal(true,orderActionChildsH) ; 
				orderActionChilds = new ProtectableListSet(orderActionChildsH.value);
				if(!orderActionChilds.isEmpty())
					currentItem = ((OmOrderAction)orderActionChilds.get(0)).getAPITEM_RELVal();
			}
			boolean bEffectiveVersionRequired = (currentItem.getEffectivePCVerVal() != VersionManager.ms_PcVersionId);
			if(bEffectiveVersionRequired)
				productDefinition = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(parent.getProductDefinitionIdVal());
			else
				productDefinition = currentItem.getProductDefinition();			
				
			if ( productDefinition  == null )
			{
				IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 267 ) );
				return;
			}

			currentStatus = currentItem.getFinalStatusVal();
			if (currentStatus == null)
				currentStatus = APStatusTP.AC;
			
			currentSubStatus = currentItem.getItemSubStatusVal();
			stateTransObj = OaStateTransition.getOaStateTransition();

			validActions = new ProtectableList(stateTransObj.getAvailableActions(currentStatus,currentSubStatus));	
			// Unlike the channel-less variant, ES is removed here even when the item has no order
			// action.
			if ((isCeasedByMigrate() && !OmHooks.isReestablishAfterCeasePartOfMigrateAllowed()) ||
			   (isCeasedByMove() && !OmHooks.isReestablishAfterCeasePartOfMoveAllowed())) {
				validActions.remove(ActionTypeTP.ES);
			}
			
			OmsalesChannelRefHolder channelHolder = new OmsalesChannelRefHolder();
			// An unknown sales channel code pushes message 381 naming the code and returns before
			// any process or global action is added.
			ErrorCode channelStatus = OmsalesChannelRef.getSalesChannelByCode(salesChannelCode, channelHolder);
			if ( channelStatus != ErrorCode.successCN )
			{
				IlMessage msg = new IlMessage( 381, "Failed to translate \'" + salesChannelCode + "\'");
				IlSession.getSession().getMessageStack().push(msg);
				return;
			}
			
			processes = new ProtectableListSet(productDefinition.getProcessDefinitionByAction(null,BooleanValTP._0,(OmsalesChannelRef)channelHolder.getValue()));
			for(Iterator processesIterator = processes.iterator() ; processesIterator.hasNext() ; )
			{
				process = (PcProcessDefinition)processesIterator.next();
				processMapActionType = process.getProcessMapActionVal();
			
				// Global actions are not skipped here, so one matched by a process can also be
				// added again by getValidGlobalActions.
				for( Iterator actionIterator = validActions.iterator() ; actionIterator.hasNext() ; )
				{
					action = (ActionType)actionIterator.next()	;
					if ( action == processMapActionType )
					{
						oValidOrderActionsCodes.value.add(processMapActionType);
						break;
					}
				}
			}
		
			if ( stateTransObj != null )                                   
				oaNextState = stateTransObj.getNextState(oaState,null,oaAction); // no initiator
			
			List<ActionType> validGlobalActions = getValidGlobalActions(validActions);
			if (validGlobalActions != null) {
				oValidOrderActionsCodes.value.addAll(validGlobalActions);
			}
		}
	    catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	
	}
	
	//**********************************************
	// Public Methods
	//**********************************************

	/*-----------------------------------------
	* Name : checkOAvalidity 
	* ApService_Validate 
	* Validation of the order action of the item 
	* return : ErrorCode.successCN or ErrorCodeTP.errorCN.
	*/
	public ErrorCode checkOAvalidity(ActionType skipSalabilityCheck4OAType)
	{
		// Starts as success; only the rejections below and exceptions turn the result into
		// errorCN.
		ErrorCode res = ErrorCode.successCN ;
		
		try
		{
                    //A product must be a main version to perform operation for this product
                    if ( !parent.isMain() )
                    {
			// Message 212 is pushed when the item is not the main version.
			IlSession.getSession().getMESSAGE_STACKVal().push ( new IlMessage( 212 ) );
			res=ErrorCode.errorCN;
			return res;
                    }
                    
                    //Check salability only for a reestablish oa that is not skipped
                    ActionType currentOAtype = parent.getOrderActionType();

                    // Salability is checked only when the current order action type is in the
                    // reestablish group and differs from skipSalabilityCheck4OAType; passing that
                    // reestablish type itself skips both checks below.
                    if ( (skipSalabilityCheck4OAType == null || skipSalabilityCheck4OAType != currentOAtype) && //No need to check for skipped oa 
                    	(currentOAtype != null && OaNameGroup.getInstance().isReestablishOA(currentOAtype)) )
                    {
                    	PcCatalogItem productDefinition=parent.getProductDefinition();
                    	Date currdate = null;                         
                    	// Fails with message 211 when the product definition is not valid in the
                    	// SL date context.
                    	if ( !productDefinition.isValidOnDate(DateContextTP.SL,currdate )) {
				IlSession.getSession().getMESSAGE_STACKVal().push ( new IlMessage( 211 ) );
				res=ErrorCode.errorCN;
				return res;
                    	}
                        
                        //We should make sure that we can add product to offer
                        if (!parent.getOffer().isPossibleAddProduct(parent)) {
				// Fails with message 3157 when the item's offer reports that the product cannot be
				// added.
				IlSession.getSession().getMESSAGE_STACKVal().push ( new IlMessage( 3157 ) );
				res=ErrorCode.errorCN;
				return res;      
                        }
                    }
                    return res;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	
	/*-----------------------------------------
	* Name : checkOAvalidity
	* @return : ErrorCode.successCN or ErrorCodeTP.errorCN.
	*/
	public ErrorCode checkOAvalidity()
	{
		// No type is skipped, so a reestablish order action always gets the salability checks.
		return checkOAvalidity( null );
	}
	public boolean checkConfigurationChanged() 
	{
		    // Always reports the configuration as changed.
		    return true;
	    } 

	
	 /*-----------------------------------------
	 * isValidForAddToOffer()
	 * Checks to see if the item is valid for adding to its root offer
	 * @return : boolean
	 */

	public boolean isValidForAddToOffer()
	{
		ApOffer mainOffer = null;
		PcCatalogItem offerItem = null;
		Date currentTime = null;
		
		try
		{
			// A fictitious item or an item without a root offer is never valid for adding.
			if (parent.isFictitious()) return false;
			
			mainOffer = parent.getRootOffer();
			if( mainOffer == null )
			{
				return false;
			}
				
			offerItem = mainOffer.getCatalogItem();
			// A root offer whose catalog item is not a ProductOfferDefinition is accepted without
			// the salability and eligibility checks.
			if ( !(offerItem instanceof ProductOfferDefinition))
			{
				return true;
			}
			
			ProductOfferDefinition offer = (ProductOfferDefinition)offerItem;	
			String sUserID = IlSession.getSession().getUserId();
			
			currentTime		= DateTime.getDate();

			// the offer should be salable at the current time
			if (!offer.isSalableAndStndAlonOrHasValidRules( currentTime )) 
			{
            	return false;
			}
	
			// User and customer eligibility check
			DisplayOfferTP.DisplayOffer eligible = offer.isUserAndCustomerEligible(mainOffer.getcustomerId(), sUserID);
			// The eligibility result for the offer's customer and the session user rejects the
			// item when it is RD or DD; any other result passes.
			if ( (eligible == DisplayOfferTP.RD) || (eligible == DisplayOfferTP.DD) )
			{
				return false;
			}
		}
		
      	catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	
		return true;

	}
	
	/**
	 * checkActionValidityGeneral() 
	 * It will check if the action is legal for sure.
	 * Does not say if operation is Ok or not (only if the parameters entered are wrong or not)
	 * @param iActAction: Action to check
	 * @param iDate: The date of the change
	 * @param oResult: The validity result
	 */
	public ErrorCode checkActionValidityGeneral(OptionalComponentAction iActAction,
								Date iDate, BooleanHolder oResult)

	{	    
		try
		{
			OptionalComponentAction compAction = null;
			// For SC or CA the component action comes from the item: AD for a first version, CE
			// for an item in CE status, CH otherwise. Any other input is used as the component
			// action and sent to the AH check.
			if (iActAction == OptionalComponentActionTP.SC || iActAction == OptionalComponentActionTP.CA) { // if SC or CA is required then recalculate the component action
				if (parent.isFirstVersion())
					compAction = OptionalComponentActionTP.AD;
				else if (parent.getItemStatusVal() == APStatusTP.CE)
					compAction = OptionalComponentActionTP.CE;
				else
					compAction = OptionalComponentActionTP.CH;
			}
			else {
				compAction = iActAction;
				iActAction = OptionalComponentActionTP.AH;
			}
			
			// Each action is sent to its own ApOaValidityCheck method, which fills oResult and
			// returns the error code.
			if(iActAction == OptionalComponentActionTP.SC)
			{
				return ApOaValidityCheck.getInstance().checkComponentReschedulingValidity(
											parent, compAction, iDate, oResult);
		    }
			else if(iActAction == OptionalComponentActionTP.CA)
			{
				return ApOaValidityCheck.getInstance().checkComponentCancellationValidity(
										    parent, compAction, iDate, oResult);
		    }
			else if(iActAction == OptionalComponentActionTP.AH)
			{
				return ApOaValidityCheck.getInstance().checkComponentActionValidity(
										    parent, compAction, iDate, oResult);
			}
			oResult.value =   false;
			return ErrorCode.errorCN ;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN	;
	
	}
	
	public boolean isCeased() {
		boolean res = false;
		res = (parent.getItemStatusVal() ==  APStatusTP.CE);
		return res;
	}
	
	/**
	 * True only for an item in CE status whose migrate service records a migrated-to item.
	 */
	public boolean isCeasedByMigrate() {
		boolean res = false;
		if (isCeased()) {
			res = (parent.getService_Migrate().getMIGRATED_TO_ITEMVal() != null);
		}
		return res;
	}
	
	/**
	 * True only for an item in CE status whose move service records a moved-to item.
	 */
	public boolean isCeasedByMove() {
		boolean res = false;
		if (isCeased()) {
			res = (parent.getService_Move().getMovedToItemVal() != null);
		}
		return res;
	}
	
	public boolean hasPendingRemoval() {
		// An item whose version is in AS state never has a pending removal.
		if (parent.getVersionStateVal() == APStateTP.AS) {
			return false; 
		}
		
		OmOrderAction oa = parent.getOrderActionVal();
		ActionType iActionType =  oa.getOrderTypeNameVal();
		OaNameGroup instance = OaNameGroup.getInstance();
		// An order action in TC status is not pending; otherwise a cease or replace-offer action
		// counts, as does a previous version that belongs to a different offer object than this
		// one.
		if (oa.getStatus() != OrderActionStatusTP.TC) {
			if (instance.isCeaseOA(iActionType) || instance.isReplaceOfferOA(iActionType)) {
				return true;
			} else {
				// removed from OMC but command not received yet - isOA on removed product will return false by now, but actually should return true
				ApItem prevVersion = (ApItem) parent.getPreviousVersion();
				if (prevVersion != null && prevVersion.getOffer() != parent.getOffer())
					return true;
			}
		}
		return false;
	}
	
	private boolean validateNoFutureChangeOwnership(ApItem lastVersion) {

		
		// The move is checked as an MV order action for the parent's customer id; a pending future
		// customer change found by OmHooks blocks it.
		ErrorCodeHolder oStatus	= new ErrorCodeHolder(null);
		ActionType newOrderActionType = ActionTypeTP.MV;
    	String newCustId = parent.getCustomerIdVal();
    	boolean futureChangeCustomerExists = OmHooks.blockPendingOrderIfFutureChangeCustomerExist(lastVersion, newOrderActionType, newCustId, oStatus, null, false);
    	
		return !futureChangeCustomerExists;
	}
}
