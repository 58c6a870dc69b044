package mellano.oms.ocs;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.alcore.HandleSFActivitiesEvent;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.WithdrawCancelStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton service for withdraw cancel. The verify methods sort order actions into valid and
 * not-valid maps keyed by order ID, and performWithdrawCancel revives the original order actions.
 */
public class WithdrawCancelServices extends WithdrawCancelServicesOrig{
	
	private static WithdrawCancelServices theone;
	/**
	 * The instance is created through Factory.CreateAnon on first use, so the Factory can supply a
	 * different implementation.
	 */
	public static WithdrawCancelServices getInstance(){			
		if (theone ==  null){
			createInstance();
		} 
		return theone;
	 }
	private static void createInstance(){
		if (theone == null){ theone = (WithdrawCancelServices) Factory.CreateAnon( WithdrawCancelServices.class); }	
	}
	
	/**
	 * Goes over all offers and finds there all relevant order actions. To each order action there is an associated information.
	 * The other returned parameters are used collect the offers that are possible to withdraw cancel and the ones which are not
	 * according to the states of the order actions.
	 * @param offers list of offers
	 * @param requestedOrderActions only order Actions of the given offers
	 * @param offerIDToOrder map from offer ID to order
	 * @param mOrderActionsValidForWithdrawCancel is filled by this method according to orderActions analysis (key=orderID,value=list of OA)
	 * @param mOrderActionsNotValidForWithdrawCancel is filled by this method according to orderActions analysis (key=orderID,value=list of OA)
	 * @return true if all offers are fine for withdraw cancel else false
	 */
	public boolean verifyOffers(List offers , Set requestedOrderActions , Map offerIDToOrder ,
			Map mOrderActionsValidForWithdrawCancel , Map mOrderActionsNotValidForWithdrawCancel)
	{		
		ListSet	lOrderActionSet = new UniqueList();
		Set oaSet = new UniqueList();
		boolean verifyResult = true;
		for (Iterator itr = offers.iterator() ; itr.hasNext() ; )
		{
			ApOffer offer = (ApOffer)itr.next();
			String offerID = offer.getAPId();
			OmOrder order = (OmOrder)offerIDToOrder.get(offerID);			
			// Assigned offers go only to the not-valid map and their order actions are not
			// examined. The return value comes only from the order action check below, so callers
			// must also read the not-valid map.
			if (offer.getItemStatusVal() == APStatusTP.AS)
			{
				createResponseForAssignedOffer(offer , order , mOrderActionsNotValidForWithdrawCancel);
				continue;
			}
			oaSet.clear();
			oaSet = getAllRelevantOAsForOrder(order , offerID);
			for (Iterator itr3 = oaSet.iterator() ; itr3.hasNext() ; )
			{
				OmOrderAction oa = (OmOrderAction)itr3.next();
				// The set also holds other offers' order actions in the same order. Only this
				// offer's own ones count as requested; the rest are still validated, and
				// isSystemAddedOrderActionsExist can detect them later.
				if (offerID.equals(oa.getAPITEM_RELVal().getOffer().getAPId()))
				{
					requestedOrderActions.add(oa.getOrderUnitIdVal());
				}
			}
			//For each Offer ADD the order actions to the list set for later validations
			lOrderActionSet.addAll(oaSet); 			
		}
		verifyResult = checkWithdrawCancelAllowedForAllOAs(lOrderActionSet , mOrderActionsValidForWithdrawCancel , mOrderActionsNotValidForWithdrawCancel);
		return verifyResult;
	}
	
	/**
	 * Same flow as verifyOffers, but keyed by order. Cancelling order actions that belong to
	 * another order are validated but are not marked as requested.
	 */
	public boolean verifyOrders(List orders , Set requestedOrderActions , Map mOrderActionsValidForWithdrawCancel , Map mOrderActionsNotValidForWithdrawCancel)
	{
		ListSet	lOrderActionSet = new UniqueList();
		Set oaSet = new UniqueList();
		boolean verifyResult = true;
		for (Iterator itr = orders.iterator() ; itr.hasNext() ; )
		{
			oaSet.clear();
			OmOrder order = (OmOrder)itr.next();
			String orderID = order.getOrderUnitIdVal();
			oaSet = getAllRelevantOAsForOrder(order);
			for (Iterator itr2 = oaSet.iterator() ; itr2.hasNext() ; )
			{
				OmOrderAction oa = (OmOrderAction)itr2.next();
				if (orderID.equals(oa.getOrderVal(false).getOrderUnitIdVal()))
				{
					requestedOrderActions.add(oa.getOrderUnitIdVal());
				}
			}
			//For each Order ADD the order actions to the list set for later validations
			lOrderActionSet.addAll(oaSet);
		}
		verifyResult = checkWithdrawCancelAllowedForAllOAs(lOrderActionSet , mOrderActionsValidForWithdrawCancel , mOrderActionsNotValidForWithdrawCancel);			
		
		return verifyResult;
	}	
	/**
	 * For an order action in TC, its cancelling order action is requested too, and collecting
	 * involved order actions starts from it. A TC order action is not added by itself. Other order
	 * actions are added directly.
	 */
	public boolean verifyOrderActions(List orderActions , Set requestedOrderActions , Map mOrderActionsValidForWithdrawCancel , Map mOrderActionsNotValidForWithdrawCancel)
	{
		List orderActionsToAdd = new LinkedList();
		ListSet	lOrderActionSet = new UniqueList();	
		ListSetHolder lOrderActionSetH = new ListSetHolder();
		lOrderActionSetH.value = lOrderActionSet;
		boolean verifyResult = true;
		OmOrderAction cancelingOA = null;
		List<OmOrderAction> toBeWithdrawnReplaceOfferOAs = new ArrayList<OmOrderAction>();
		for (Iterator itr = orderActions.iterator() ; itr.hasNext() ; )
		{
			OmOrderAction oa  = (OmOrderAction)itr.next();
			requestedOrderActions.add(oa.getOrderUnitIdVal());
			if (oa.getStatus() == OrderActionStatusTP.TC)
			{
				cancelingOA = getCancellingOrderActionID(oa);			
				if (cancelingOA != null)
				{
					requestedOrderActions.add(cancelingOA.getorderUnitId());			
				}
			}
			else
			{
				orderActionsToAdd.add(oa);
			}
							
			//Collect the order actions involved in the withdraw cancel, starting from the canceling OA if there is one
			if (cancelingOA != null)
			{
				ApController.checkForWithdrawCancelAllInvolvedOA(cancelingOA,lOrderActionSetH,toBeWithdrawnReplaceOfferOAs);
			}
			else
			{
				ApController.checkForWithdrawCancelAllInvolvedOA(oa,lOrderActionSetH,toBeWithdrawnReplaceOfferOAs);
			}
			
			//For this orderAction get all its Canceling orderActions 
			oa.getAllCancellingOrderActions(lOrderActionSetH);
			
			// Reset for the next iteration, because cancelingOA is only assigned for TC order
			// actions.
			cancelingOA = null;
		}
		// All sources merge into one UniqueList, so an order action reached several ways is
		// validated once.
		lOrderActionSet.addAll(toBeWithdrawnReplaceOfferOAs);
		//For the requested OAs add all its children andCancelling to the list set for later validations
		lOrderActionSet.addAll(lOrderActionSetH.value);
		lOrderActionSet.addAll(orderActionsToAdd);
		
		verifyResult = checkWithdrawCancelAllowedForAllOAs(lOrderActionSet , 
				mOrderActionsValidForWithdrawCancel , mOrderActionsNotValidForWithdrawCancel);
		return verifyResult;
	}
	
	/**
	 * Under the new versioning, the order action is looked up by the header's ID. Any failed or
	 * empty lookup returns null at once, even if a later product would match. Otherwise it returns
	 * the order of the first PR order action, or null if there is none.
	 */
	public OmOrder determinOrderForOffer(ApOffer offer){
		if (Ilinitializer.isOldVersioningMechanism())
			return super.determinOrderForOffer(offer);
		OmOrder order = null;
		OmOrderActionHolder orderActionH = new OmOrderActionHolder();
		OmOrderAction oa = null;
		List products = offer.getProductsFirstVersion();
		for (Iterator itr = products.iterator() ; itr.hasNext() ; )
		{
			ApVersionHeader item = (ApVersionHeader)itr.next();
			if (OmOrderAction.getOrderActionByUnitId(item.getOrderActionIdVal() , false , orderActionH) != ErrorCode.successCN ){
				return null;
			}
			oa = orderActionH.value;
			if (oa == null){
				return null;
			}
			boolean b =  (oa != null ) && (oa.getOrderTypeNameVal() == ActionTypeTP.PR);
			if ( b  ){
				 order = oa.getOrderVal(false);  
				break;
			}
			
		}
		return order;
	}
	
	
	/**
	 * Returns the first active child whose parent relation is CA. Returns null when oa is not in
	 * TC or has no such child.
	 */
	protected OmOrderAction getCancellingOrderActionID(OmOrderAction oa)
	{
		String cancellingOAID = null;
		if (oa.getOrderActionStatusVal() == OrderActionStatusTP.TC)
		{
			List<String> iDs = oa.getChildrenIdsVal();
			if (iDs != null && !iDs.isEmpty()) {
				for(String id : iDs){
					OmOrderAction cancellingOa = OmOrderAction.findAnyOrderActionByID(id);  
					if (cancellingOa != null && cancellingOa.isActive()) {
						if (cancellingOa.getparentRelation() == OrderActionParentRelationTP.CA) {
							cancellingOAID = cancellingOa.getOrderUnitIdVal();
							return cancellingOa;
						}
					}		
				}
			}
		}
		return null;
	}
	
	protected Set getAllRelevantOAsForOrder(OmOrder order)
	{
		return getAllRelevantOAsForOrder(order , null);
	}
	
	/**
	 * A null offerID means no offer filter for the cancelling lookup. The returned set still holds
	 * every order action of the order that survives the status filter.
	 */
	protected Set getAllRelevantOAsForOrder(OmOrder order , String offerID)
	{
		ListSet orderActions = new UniqueList();
		ListSetHolder oOrderActionsH = new ListSetHolder(orderActions);
		//get all the order actions of the order that are active
		order.getAllChildren(oOrderActionsH, false);
		for (Iterator itr = oOrderActionsH.value.iterator() ; itr.hasNext() ; )
		{
			OmOrderAction oa = (OmOrderAction)itr.next();
			//remove order actions that are in AM, BA, FI, TC, or CA with a CA parent relation
			if (oa.getOrderActionStatusVal() == OrderActionStatusTP.AM ||
				oa.getOrderActionStatusVal() == OrderActionStatusTP.BA ||
				oa.getOrderActionStatusVal() == OrderActionStatusTP.FI ||
				oa.getOrderActionStatusVal() == OrderActionStatusTP.TC ||
				(oa.getOrderActionStatusVal() == OrderActionStatusTP.CA && oa.getParentRelationVal() ==  OrderActionParentRelationTP.CA) )
			{
				// Removal goes through the iterator to avoid a ConcurrentModificationException on
				// the holder's list.
				itr.remove();
			}
		}
		
		orderActions = oOrderActionsH.value;
		//For the requested OA add all its Canceling order actions to the list set for later validations
		ListSetHolder additionalOAsH = new ListSetHolder(new UniqueList());
		for (Iterator itr = orderActions.iterator() ; itr.hasNext() ; )
		{
			OmOrderAction oa = (OmOrderAction)itr.next();	
			if (offerID != null && offerID != null && !offerID.equals(oa.getAPITEM_RELVal().getOffer().getAPId()))
			{			
				continue;	
			}						
			//For this orderAction get all its Canceling orderActions
			oa.getAllCancellingOrderActions(additionalOAsH);			
		}
		// Cancelling order actions are added after filtering, so the status filter does not apply
		// to them.
		orderActions.addAll(additionalOAsH.value);
		return orderActions;
	}
	
	/**
	 * Every order action gets an info in exactly one map. Returns false if any is not allowed. An
	 * empty set returns true.
	 */
	protected boolean checkWithdrawCancelAllowedForAllOAs(Set orderActions , Map mOrderActionsValidForWithdrawCancel , Map mOrderActionsNotValidForWithdrawCancel)
	{
		boolean verifyResult = true;		
		for (Iterator iter = orderActions.iterator() ; iter.hasNext() ; )
		{
			OmOrderAction oa = (OmOrderAction)iter.next();
			WithdrawCancelStatusTP.WithdrawCancelStatus status = oa.doCheckWithdrawCancelAllowed();
			boolean allowed = status  == WithdrawCancelStatusTP.ALLOWED; 						
			WithdrawCancelOrderActionInfo info = new WithdrawCancelOrderActionInfo(oa, allowed);
			info.setMessageID(WithdrawCancelStatusTP.def.determinMessageID(status));
			
			if (allowed == false)
			{	
				verifyResult = false;								
				addToMap(mOrderActionsNotValidForWithdrawCancel  , info);								
			}
			else
			{					
				addToMap(mOrderActionsValidForWithdrawCancel  , info);
			}
		}
		
		return verifyResult;
	}
	
	/**
	 * Revives the parent (original) order action of oa, or of each of oa's cancelling order
	 * actions when isGetAllCancelling is set. An error return leaves earlier iterations applied
	 * and revivedOrderActionIDs partly filled. The hook runs once, only after every order action
	 * has succeeded.
	 */
	public ErrorCode performWithdrawCancel(OmOrderAction oa , boolean isGetAllCancelling , List revivedOrderActionIDs)
	{
    	CancelOrderAction lCancelService = null;
    	String 			 lOriginalOAId = null;
    	OmOrderAction	 lOriginalOA = null;
    	List			 msgParams = new TypedList(String.class);
    	ListSet 		 lOrderActionSet = null;
    	
    	CancelOrderActionHolder lCancelServiceH = new CancelOrderActionHolder(lCancelService);
    	if (CancelOrderAction.createObject(lCancelServiceH) != ErrorCode.successCN)
    	{
    		return ErrorCode.errorCN;
    	}
    	
    	lCancelService = lCancelServiceH.value;
    	
		if (isGetAllCancelling == true)
		{
			ListSetHolder lOrderActionSetH = new ListSetHolder(lOrderActionSet);
			if (oa.getAllCancellingOrderActions(lOrderActionSetH) != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			// The collected set is wrapped before the loop iterates over it.
			lOrderActionSet = new ProtectableListSet(lOrderActionSetH.value);
		}
		else
		{
			lOrderActionSet = EpiCollections.singletonListSet(oa);
		}
					
		for (Iterator itr = lOrderActionSet.iterator() ; itr.hasNext() ; )
		{
			OmOrderAction orderAction = (OmOrderAction)itr.next();
			lOriginalOAId = orderAction.getParentOrderUnitIdVal();			
			lOriginalOA = OmOrderAction.findAnyOrderActionByID(lOriginalOAId);
			
			if (lOriginalOA == null)
			{
				msgParams.add(lOriginalOAId);
				// Message 451 carries the parent order action ID that could not be found.
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(451 , msgParams));
				return ErrorCode.errorCN;
			}
			
			//sync and status steps
			SynchronizationManager.getInstance().subscribeToSynchronization(lOriginalOA);
			
			lOriginalOA.markCancelledSyncs(false);
			
			//return the tasks of the original OA to history
			ActivityManager.getInstance().returnTasksToHistory(lOriginalOA);
										
			//Determine the status of the original OA, or set it as OH if it is on hold
			if (lOriginalOA.getIsOnHoldVal() == false)
			{
				// The original order action's status is set here, before the cancelling one moves
				// to CA.
				lOriginalOA.determineOAStatus();								
			}	
			else
			{
				//Set the status as OH
				lOriginalOA.setOrderActionStatusVal(OrderActionStatusTP.OH);
			}       
			
			// Change status from TC to CA
			boolean updateParent = false;
			// Both flags are false, so the cancel service changes only orderAction. The original
			// order action's status was already set above.
			boolean updateStatusOfRequested = false;
			if (lCancelService.doImmediateCancel(OrderActionStatusTP.CA  , orderAction , updateStatusOfRequested , updateParent) != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}

			OmOrderUnitHolder oParentOrderUnitH = new OmOrderUnitHolder();
			
			if (orderAction.getParentOrderUnit(oParentOrderUnitH) != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			
			OmOrderUnit  oParentOrderUnit = oParentOrderUnitH.value;
			oParentOrderUnit.setLastUsedRefNumberVal(null);
																				
			//In case of an orderAction which is on hold the processes are not resumed
			if (lOriginalOA.getIsOnHoldVal() == false)				
			{
				//we need to force the OA to run its processes				
				if (ActivityManager.getInstance().resumeProcessObject(lOriginalOAId) != ErrorCode.successCN)
				{
					return ErrorCode.errorCN;
				}
			} 
			//enqueue the HandleSFActivities event for the original OA
			HandleSFActivitiesEvent.enqueue(lOriginalOA);
			
			//collect the ids of orderActions which where revived
			revivedOrderActionIDs.add(lOriginalOA.getOrderUnitIdVal());
			
		}
	
		return OmHooks.withdrawCancel(oa); 

	}

	protected void createResponseForAssignedOffer(ApOffer offer , OmOrder order , Map mOrderActionsNotValidForWithdrawCancel)
	{		
		WithdrawCancelOfferInfo info = new WithdrawCancelOfferInfo(offer , false , order.getOrderUnitIdVal());		
		info.setMessageID(WithdrawCancelStatusTP.def.determinMessageID(WithdrawCancelStatusTP.OFFER_ALREADY_ASSIGNED));
		info.setMsgParams(Collections.singletonList(offer.getAPId()));
		addToMap(mOrderActionsNotValidForWithdrawCancel  , info);
	}
	
	/**
	 * Groups infos by order ID and creates the list on first use. Insertion order is kept and
	 * duplicates are not checked.
	 */
	protected void addToMap(Map map ,  WithdrawCancelInfo info)
	{
		String  key = info.getOrderID();		
		List oas = null;
		if (map.containsKey(key))
		{
			oas = (List)map.get(key);						
		}
		else
		{
			oas = new LinkedList();
			map.put(key, oas);
		}		
		oas.add(info);
	}
	
	/**
	 * True if a valid order action info refers to an order action that was not requested, which
	 * means the system added it. Offer infos and the not-valid map are ignored.
	 */
	public boolean isSystemAddedOrderActionsExist(Map validOAs , Set requestedOAs)
	{
		for (Iterator iter = validOAs.values().iterator() ; iter.hasNext() ; )
		{
			List infos = (List)iter.next();
			for (Iterator iter2 = infos.iterator() ; iter2.hasNext() ; )
			{
				WithdrawCancelInfo info = (WithdrawCancelInfo)iter2.next();
				if (info instanceof WithdrawCancelOrderActionInfo)
				{
					WithdrawCancelOrderActionInfo oaInfo = (WithdrawCancelOrderActionInfo)info;
					OmOrderAction oa = oaInfo.getOrderAction();
					String oaID = oa.getOrderUnitIdVal();
					if (requestedOAs.contains(oaID) == false)
					{
						return true;
					}
				}
			}
		}
		return false;
	}
		
}
