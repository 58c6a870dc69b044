package mellano.oms.apcore;

import mellano.bpm.Dependency;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oshooks.AlHook;
import mellano.oms.oshooks.OmHooks;
import java.util.Date;
import java.util.List;

/**
 * Abstract entity that gathers static entry points for checking whether an item may be added to an
 * offer, for building change-product and change-same-product order actions, and for linking a new
 * order action to earlier ones through light constraints.
 */
public abstract class ApManager extends IlEntity
        implements BusinessObject {
    public static final Log log = LogManagerFactory.get().find(ApManager.class);

    /**
     * Returns true only if the item behind the ID passes ApItem.isValidForAddToOffer. With the OA
     * context the ID is looked up as an order unit; with any other context, including null, it is
     * treated as an offer ID. Exceptions never escape: any failure yields false.
     */
    public static boolean isValidForAddToOffer(String iItemId,
                                               ProvideContextTP.ProvideContext iIdContext) {
        try {
            boolean getActive = false;
            //utility variables
            ApItem mainItem = null;
            // Used only in the offer branch, to pick the item assigned to the offer as of now.
            Date currentDate = ApDatetime.getCurrent();
            OmOrderUnit orderUnit = null;
            OmOrderAction orderAction = null;
            ErrorCode oStatus = null;
            // the ID parameter can be ID of an order action or an offer
            //
            // check if the id context is an order action
            // if no, assume that it's an offer
            // if yes, get the system product from the order action.
            // 
            if (iIdContext == ProvideContextTP.OA) {
                // The holder starts out empty; the lookup writes the found unit into it.
                OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
                // check if the order action exists
                oStatus = OmOrderUnit.getOrderUnitByUnitId(iItemId, getActive, orderUnitH);
                orderUnit = orderUnitH.value;
                // A failed lookup pushes message 164 on the session stack. The inactive, fulfilled
                // and creation-validation failures further down push nothing.
                if (oStatus != ErrorCode.successCN) {
                    // the order action does not exist, push error on the stack
                    IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
                    return false;
                }
                // get the order action info 
                orderAction = (OmOrderAction)orderUnit;
                // Fail if the order action is not active
                if (orderAction.getIsActiveVal() == BooleanValTP._0) {
                    // Inactive and fulfilled order actions fail silently, leaving the message
                    // stack as it was.
                    return false;
                }                        
                // Failed if the order action is fulfilled
                if (orderAction.getOrderActionStatusVal() == OrderActionStatusTP.FU) {
                    return false;
                }
                // Fail according to the ApController series of 
                // validations for being able to create an OA
                if (!ApController.isValidForOACreation(orderAction, null) ||
                    (orderAction.getOrderActionStatusVal() == OrderActionStatusTP.BA) ||
                    (orderAction.getOrderActionStatusVal() == OrderActionStatusTP.AM)) {
                        // make sure no errors have been put on the stack
                        IlSession.getSession().getMESSAGE_STACKVal().clear();
                        // The clear above removes every message on the session stack, including
                        // ones pushed before this call, so the caller sees a false with an empty
                        // stack.
                        return false;
                }
                // the id is a valid order action, get the order action's system product
                mainItem = ApController.getMainItem(orderAction);
            } else {
                // Offer path: the holder carries the lookup status back, as the unit holder does
                // in the OA branch.
                ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                // at this point we assume the id is an offer
                // get the system product(if any) that is assigned to the offer
                mainItem = ApController.getAssignedItem(iItemId, currentDate, oStatusH);
                oStatus = oStatusH.value;
                if (oStatus != ErrorCode.successCN) {
                    // id is not a valid offer, psuh error on the stack
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    // This branch pushes message 381 through getMessageStack, unlike the 164
                    // pushes, which go through getMESSAGE_STACKVal.
                    return false;
                }
            }
            // do the same validation as contract add-product 
            return mainItem.isValidForAddToOffer();
        } catch(Exception e) {
            // Any exception, including a failed cast of the unit to OmOrderAction, becomes message
            // 3009 and a false result.
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    } // isValidForAddToOffer

   
    
    /**
     * Creates a Change Same Product
     *
     * @param OmOrderUnit iOrderUnit - the OM Order Unit to change product of.
     * @param List iIds - list of items to add to the order that are a replacment
     *              to the existing items for of the same product
     * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order. 
     * */
    public static ListSet changeSameProduct(OmOrderUnit iOrderUnit, List iIds, ProvideContextTP.ProvideContext iIdContext, ActionTypeTP.ActionType iOrderActionType,
	StringHolder oNewOAID, ErrorCodeHolder oStatus)
    {
        // The changeSameProduct overloads form one chain. Each adds one default and ends in the
        // worker that takes orgID. This one passes no change order action.
        return changeSameProduct(iOrderUnit, iIds, iIdContext, null, iOrderActionType,
            oNewOAID, oStatus);
    }

    /**
     * Creates a Change Same Product
     *
     * @param OmOrderUnit iOrderUnit - the OM Order Unit to change product of.
     * @param List iIds - list of items to add to the order that are a replacment
     *              to the existing items for of the same product
     * @param OmOrderAction changeOrderAction - order action to set action type and event names.
     * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order. 
     * */

    public static ListSet changeSameProduct(OmOrderUnit iOrderUnit, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction changeOrderAction, ActionTypeTP.ActionType iOrderActionType,
	StringHolder oNewOAID, ErrorCodeHolder oStatus)
    {
        // Defaults startProcess to true.
        return changeSameProduct(iOrderUnit, iIds, iIdContext, changeOrderAction, iOrderActionType,
            oNewOAID, true, oStatus);  
    }

	/**
	 * Creates a Change Same Product
	 *
	 * @param OmOrderUnit iOrderUnit - the OM Order Unit to change product of.
	 * @param List iIds - list of items to add to the order that are a replacment
	 *              to the existing items for of the same product
	 * @param OmOrderAction changeOrderAction - order action to set action type and event names.
	 * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order.
	 * @param boolean startProcess - whether to start the process for the change product OA.
	 * */

    public static ListSet changeSameProduct(OmOrderUnit iOrderUnit, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction changeOrderAction, ActionTypeTP.ActionType iOrderActionType,
	StringHolder oNewOAID, boolean startProcess, ErrorCodeHolder oStatus)
	{
		// Defaults saveChangeOwnershipOAOnly and validateOAforCW to true.
		return changeSameProduct(iOrderUnit, iIds, iIdContext, changeOrderAction, iOrderActionType,
			oNewOAID, startProcess, true, true, oStatus);
    }
    
    /**
     * Creates a Change Same Product
     *
     * @param OmOrderUnit iOrderUnit - the OM Order Unit to change product of.
     * @param List iIds - list of items/instances IDs to add to the order that are a replacment
     *              to the existing items for of the same product.
     * @param OmOrderAction changeOrderAction - order action to set action type and event names.
     * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order.
     * @param boolean startProcess - whether to start the process for the change product OA.
     * @param boolean saveChangeOwnershipOAOnly - if true, there will be changeOwnership processing will
     * 			be skipped for complex products , movable and billing, only objects for the new OA will be saved
     * */
	public static ListSet changeSameProduct(OmOrderUnit iOrderUnit, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction changeOrderAction, ActionTypeTP.ActionType iOrderActionType,
	StringHolder oNewOAID, boolean startProcess, boolean saveChangeOwnershipOAOnly, boolean validateOAforCW, ErrorCodeHolder oStatus) {
		
		// The salability check is always on for callers of this overload.
		boolean validateSalability = true;
		return changeSameProduct(iOrderUnit, iIds, iIdContext, changeOrderAction, iOrderActionType,
			oNewOAID, startProcess, saveChangeOwnershipOAOnly, validateOAforCW, validateSalability, oStatus);
	}
    
	public static ListSet changeSameProduct(OmOrderUnit iOrderUnit, List<String> iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction changeOrderAction, ActionTypeTP.ActionType newOrderActionType,
	StringHolder oNewOAID, boolean startProcess, boolean saveChangeOwnershipOAOnly, boolean validateOAforCW, boolean validateSalability, ErrorCodeHolder oStatus)
	{
		// No new customer and no org ID unless the caller passes them explicitly.
		return changeSameProduct(iOrderUnit, iIds, iIdContext, changeOrderAction, newOrderActionType,
			oNewOAID, startProcess, saveChangeOwnershipOAOnly, validateOAforCW, validateSalability, null,null, oStatus);
    } // changeSameProduct

	public static ListSet changeSameProduct(OmOrderUnit iOrderUnit, List<String> iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction changeOrderAction, ActionTypeTP.ActionType newOrderActionType,
	StringHolder oNewOAID, boolean startProcess, boolean saveChangeOwnershipOAOnly, boolean validateOAforCW, boolean validateSalability, String newCustomerID,
	String orgID, ErrorCodeHolder oStatus)
	{
		// Copies every argument onto the service, then runs it once. oStatus and oNewOAID must be
		// non-null holders; they are written unconditionally.
		ChangeSameProductService changeSameProductService =
					(ChangeSameProductService)Factory.CreateAnon(ChangeSameProductService.class);
			changeSameProductService.setOrderUnit(iOrderUnit);
			changeSameProductService.setIds(iIds);
			changeSameProductService.setIdContext(iIdContext);
			changeSameProductService.setChangeOrderAction(changeOrderAction);
			changeSameProductService.setNewOrderActionType(newOrderActionType);
			changeSameProductService.setStartProcess(startProcess);
			changeSameProductService.setSaveChangeOwnershipOAOnly(saveChangeOwnershipOAOnly);
			changeSameProductService.setValidateOAforCW(validateOAforCW);
			changeSameProductService.setValidateSalability(validateSalability);
			changeSameProductService.setNewCustomerID(newCustomerID);
			changeSameProductService.setOrgID(orgID);
			
			// The status is stored first. The disposition list and the new OA ID are read from the
			// service whatever the status, so the caller must check oStatus before trusting them.
			oStatus.value = changeSameProductService.execute();
			ListSet returnedDisps = changeSameProductService.getReturnedDisps();
			oNewOAID.value = changeSameProductService.getNewOAID();
	
			return returnedDisps;
    } // changeSameProduct
    
    /**
     * For each non-mandatory product whose pending order action (state OR) belongs to a different
     * order, makes newOrderAction wait on that order action: a light constraint plus a process
     * dependency. Always returns successCN; a dependency that cannot be created is only logged.
     */
    public static ErrorCode createLightConstraintAndDependencyOnOA(OmOrderAction newOrderAction, List<ApItem> products) {
        OmOrderAction enablingOA = null;
        Dependency dep = null;
        ApItem nextVer = null;
        for (ApItem prod: products) {
            // Mandatory products never produce a constraint.
            if (!prod.isMandatory()){
                // If a next version exists, only that version is examined. The product's own order
                // action is used only when there is no next version.
                nextVer = (ApItem) prod.getNextVersion();
                if (nextVer!=null){ //need to create dependency
                    if (nextVer.getVersionStateVal()==APStateTP.OR){
                        ApContext context = ApContext.getContext(nextVer);
                        // A context that says assigned but has no order action is corrected to
                        // unassigned and written back before the version's order action is read.
                        if (context.getorderAction()==null && context.getassigned()){
                            // the context has no order action yet, so it is not assigned
                            context.setassigned(false);
                            nextVer.setContext(context);
                        }
                        enablingOA = nextVer.getOrderActionVal(); 
                        // Orders are compared with !=, so by reference. Only an action in a
                        // different order object gets a constraint; within one order nothing is
                        // added.
                        if (enablingOA.getorder() != newOrderAction.getorder()){
                            // Constraint first, then the dependency. If the dependency fails, the
                            // constraint stays in place.
                            LightConstraint.createConstraint
                            (newOrderAction, true, true, enablingOA, false, false, null , null, PerformedActionTypeTP.NOP);  //create new
                            // Both ends of the dependency use the same enabling/disabling activity
                            // for general constraints.
                            dep = ActivityManager.getInstance().createDependencyBetweenStepInstances(enablingOA, AlHook.getEnablingDisablingActivityForGeneralConstraints(),
                                newOrderAction, AlHook.getEnablingDisablingActivityForGeneralConstraints());
                            if (dep == null){
                                log.info("Could not create dependency between"+enablingOA+" and "+newOrderAction);
                            }
                        }
                    }
                } else if (prod.getVersionStateVal()==APStateTP.OR){
                    enablingOA = prod.getOrderActionVal(); 
                    // Unlike the next-version branch, this branch also requires
                    // shouldCreateConstraintForOA on the enabling action.
                    if (enablingOA.getorder() != newOrderAction.getorder() && 
                        enablingOA.shouldCreateConstraintForOA()){
                        LightConstraint.createConstraint
                        (newOrderAction, true, true, enablingOA, false, false, null , null, PerformedActionTypeTP.NOP);  //create new
                        dep = ActivityManager.getInstance().createDependencyBetweenStepInstances(enablingOA, AlHook.getEnablingDisablingActivityForGeneralConstraints(),
                            newOrderAction, AlHook.getEnablingDisablingActivityForGeneralConstraints());
                        if (dep == null){
                            log.info("Could not create dependency between"+enablingOA+" and "+newOrderAction);
                        }
                    }
                }
            } //skip mandatory
        }
        return ErrorCode.successCN;
    } // createLightConstraintAndDependencyOnOA
    
    // change item status - check if a previous OA with a status change was done
    public static ErrorCode createLightConstraintWithPreviousChangingAPStatusOA (OmOrderAction newOrderAction ) {
        
        // status is never reassigned, so the method returns errorCN only when the order action has
        // no AP item and successCN otherwise.
        ErrorCode status = ErrorCode.successCN;
        
        ApItem main = newOrderAction.getAPITEM_REL();
        // Returns before setUser, so there is no user to reset on this path.
        if (main==null) 
            return ErrorCode.errorCN;
        try {
            // The finally block below resets the user even if the walk throws.
            ApContext.setUser("createLightConstraintWithPreviousChangingAPStatusOA");
            ActionTypeTP.ActionType currentOA_actType = newOrderAction.getOrderTypeNameVal();
            
            ApItem prevItem = main.getPreviousItemWithoutHistoryList();
            OmOrderAction prevOA = null;
            // Walks back through earlier versions, skipping history lists, for as long as each is
            // in state OR. The first version whose action type is not OR ends the walk.
            while (prevItem!= null && prevItem.getVersionStateVal()==APStateTP.OR){

                // The item's action type is looked up again by its code in ActionTypeTP.def so
                // that it can be passed as an ActionType.
                ActionTypeTP.ActionType prevOA_actType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(prevItem.getActionTypeVal().getCode());
                if  (OaNameGroup.getInstance().isChangingAPStatusOA(prevOA_actType)&& 
                        OmHooks.isLightConstraintWithChangingAPStatusOANeeded(prevOA_actType, currentOA_actType)){
                    // A DST constraint is created only when the earlier action changes AP status
                    // and the hook approves this pair of action types.
                    LightConstraint.createConstraint(newOrderAction, true, true, prevItem.getOrderActionVal() , false, false, null , null, PerformedActionTypeTP.DST);
                    
                    // At most one constraint is created: the nearest qualifying earlier order
                    // action.
                    break;
                }
                // get previous item without history lists
                prevItem = prevItem.getPreviousItemWithoutHistoryList();
            }
        } finally {
            ApContext.resetUser();
        }
            
	    
		return status;
		
	} // createLightConstraintWithPreviousChangingAPStatusOA

    
	/**
	 * Returns true for an empty list, for more than one ID, or for a single OA ID whose config
	 * action is quantity. A null context or an unknown OA ID pushes message 164 and sets errorCN.
	 * A single ID in any non-OA context is not multi.
	 */
	public static boolean isMultiAction(List iIds, ProvideContextTP.ProvideContext iIdContext, ErrorCodeHolder oStatus) {
		try {
			// utility variables
			OmOrderAction orderAction   = null;
			boolean getActive = false;
			boolean isMulti = false;
			String currentId = null;
			OmOrderActionHolder orderActionH = null;
			
			if (iIdContext == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
				oStatus.value = ErrorCode.errorCN;
				return false;
			}
	        
			// check if the id context is an order action
			// if no, not a multiaction
			// if yes, check its config actions and return true if the config action is quantity. false is the normal action
			// if the order action is not found, then push an error to the stack and return false
	
			// more than one id passed or the list is empty
			if (iIds.isEmpty()||iIds.size() !=1){
				// An empty list counts as multi, just like two or more IDs.
				isMulti = true;  
			} else {
				// exactly one id was passed in - determine if this id is for a valid order action
				currentId = (String)(iIds.get(0));
	
				if (iIdContext == ProvideContextTP.OA) {
					orderActionH = new OmOrderActionHolder(orderAction);
					// Both a non-success status and a null result are treated as an invalid ID.
					oStatus.value = OmOrderAction.getOrderActionByUnitId(currentId, getActive, orderActionH);
					orderAction = orderActionH.value;
					if (oStatus.value == ErrorCode.successCN && orderAction != null)
					{
						// order action  exists
						// the config action is quantity
						if (orderAction.getConfigOAVal() == Ilconstant.quantity) {
							isMulti = true;
						} else {
							isMulti = false;
						}
					} else {
						// the id is invalid
						// push error to the stack and return
						IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
						oStatus.value = ErrorCode.errorCN;
						return false;
					}
				} else { // any other id context
					// No lookup is made here, so a non-OA ID is never checked for existence.
					isMulti = false;
					} 
			}
			// Set on both non-error paths. The exception path below leaves oStatus as the caller
			// passed it.
			oStatus.value = ErrorCode.successCN;
			return isMulti;
			
		} catch (Exception e) {
			// A null iIds list fails here as an exception, not through the 164 path.
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
    } // isMultiAction
    
    /**
     * Creates a Change Product Action
     *
     * @param String iOrderUnitId,
     * @param List iIds,
     * @param ActionTypeTP.ActionType iOrderActionType
     * @param ListHolder oNewOAIDs - the newly created OA IDs
     * @return ListSet - of return messages if such messages exist.
     */
	public static ListSet changeProduct(String iOrderUnitId, List iIds, ProvideContextTP.ProvideContext iIdContext, ActionTypeTP.ActionType iOrderActionType,
	ListHolder oNewOAIDs, ErrorCodeHolder oStatus) {
		
		// The changeProduct overloads form one chain ending in the orgID worker. The shortest form
		// defaults ignoreFlag to false.
		return changeProduct(iOrderUnitId, iIds, iIdContext, iOrderActionType, oNewOAIDs, false, oStatus);
    }
    
	/**
     * Creates a Change Product Action
     *
     * @param String iOrderUnitId,
     * @param List iIds,
     * @param ActionTypeTP.ActionType iOrderActionType
     * @param ListHolder oNewOAIDs - the newly created OA IDs
	   @param boolean ignoreFlag - if true and not exception ,will ignore null parent
     * @return ListSet - of return messages if such messages exist.
     */
	public static ListSet changeProduct(String iOrderUnitId, List iIds, ProvideContextTP.ProvideContext iIdContext, ActionTypeTP.ActionType iOrderActionType,
	ListHolder oNewOAIDs, boolean ignoreFlag, ErrorCodeHolder oStatus) {
		
		// Passes no new order action.
		return changeProduct(iOrderUnitId, iIds, iIdContext, null, iOrderActionType, oNewOAIDs, ignoreFlag, oStatus);
    }
    
	/**
     * Creates a Change Product Action
     *
     * @param String iOrderUnitId,
     * @param List iIds,
	   @param OmOrderAction newOrderAction - order action to set action type and event names.
     * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order. 
     * @param ListHolder oNewOAIDs - the newly created OA IDs
	   @param boolean ignoreFlag - if true and not exception ,will ignore null parent
     * @return ListSet - of return messages if such messages exist.
     */
	public static ListSet changeProduct(String iOrderUnitId, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType iOrderActionType,
	ListHolder oNewOAIDs, boolean ignoreFlag, ErrorCodeHolder oStatus) {
		
		// Defaults startProcess to true.
		return changeProduct(iOrderUnitId, iIds, iIdContext, newOrderAction, iOrderActionType, oNewOAIDs, ignoreFlag, true, oStatus);
	}
	
	/**
	 * Creates a Change Product Action
	 *
	 * @param String iOrderUnitId,
	 * @param List iIds,
	 * @param OmOrderAction newOrderAction
	 * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order.
	 * @param ListHolder oNewOAIDs - the newly created OA IDs
	 * @param boolean ignoreFlag - if true and not exception, will ignore null parent
	 * @param boolean startProcess - Start the OM process for the created orderAction.
	 * @return ListSet - of return messages if such messages exist.
	 */
	public static ListSet changeProduct(String iOrderUnitId, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType iOrderActionType,
	ListHolder oNewOAIDs, boolean ignoreFlag, boolean startProcess, ErrorCodeHolder oStatus)
	{
		// Defaults saveChangeOwnershipOA and validateOAforCW to true.
		return changeProduct(iOrderUnitId, iIds, iIdContext, newOrderAction, iOrderActionType, oNewOAIDs, ignoreFlag, startProcess, true, true, oStatus);
	}

    /**
	 * Creates a Change Product Action
	 *
	 * @param String iOrderUnitId,
	 * @param List iIds,
	 * @param OmOrderAction newOrderAction
	 * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order.
	 * @param ListHolder oNewOAIDs - the newly created OA IDs
	 * @param boolean ignoreFlag - if true and not exception, will ignore null parent
	 * @param boolean startProcess - Start the OM process for the created orderAction.
	 * @param boolean saveChangeOwnershipOA - if true, changeOwnership flow will NOT be performed, only objects for changing OA will be saved
	 * @param boolean validateOAforCW - if true, OAT will be validated for ChangeWoner in the mappingTable
	 * @return ListSet - of return messages if such messages exist.
	 */   
    public static ListSet changeProduct(String iOrderUnitId, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType iOrderActionType,
	ListHolder oNewOAIDs, boolean ignoreFlag, boolean startProcess, boolean saveChangeOwnershipOA, boolean validateOAforCW, ErrorCodeHolder oStatus)
    {
		
		// The salability check is always on for callers of this overload.
		boolean validateSalability = true;
		return changeProduct(iOrderUnitId, iIds, iIdContext, newOrderAction, iOrderActionType, oNewOAIDs, ignoreFlag, startProcess, saveChangeOwnershipOA, validateOAforCW, validateSalability, oStatus);
    }

	/**
	 * Creates a Change Product Action
	 *
	 * @param String iOrderUnitId,
	 * @param List iIds,
	 * @param OmOrderAction newOrderAction
	 * @param ActionTypeTP.ActionType newOrderActionType - such as regular order or intergration order.
	 * @param ListHolder oNewOAIDs - the newly created OA IDs
	 * @param boolean ignoreFlag - if true and not exception, will ignore null parent
	 * @param boolean startProcess - Start the OM process for the created orderAction.
	 * @param boolean saveChangeOwnershipOA - if true, changeOwnership flow will NOT be performed, only objects for changing OA will be saved
	 * @param boolean validateOAforCW - if true, OAT will be validated for ChangeWoner in the mappingTable
	 * @return ListSet - of return messages if such messages exist.
	 */   
    public static ListSet changeProduct(String iOrderUnitId, List<String> iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType newOrderActionType,
	ListHolder oNewOAIDs, boolean ignoreFlag, boolean startProcess, boolean saveChangeOwnershipOA, boolean validateOAforCW, boolean validateSalability, ErrorCodeHolder oStatus)
    {
		// No new customer and no org ID unless passed explicitly.
		return changeProduct(iOrderUnitId,iIds, iIdContext, newOrderAction, newOrderActionType, oNewOAIDs, ignoreFlag, startProcess, saveChangeOwnershipOA, validateOAforCW, validateSalability, null, null, oStatus);
    }

	/**
	 * Creates a Change Product Action
	 *
	 * @param String iOrderUnitId,
	 * @param List iIds,
	 * @param OmOrderAction newOrderAction
	 * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order.
	 * @param ListHolder oNewOAIDs - the newly created OA IDs
	 * @param boolean ignoreFlag - if true and not exception, will ignore null parent
	 * @param boolean startProcess - Start the OM process for the created orderAction.
	 * @param String newCustomerID - customerID (self care with changeOwner case)
	 * @return ListSet - of return messages if such messages exist.
	 */  
    public static ListSet changeProduct(String iOrderUnitId, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType iOrderActionType,
	ListHolder oNewOAIDs, boolean ignoreFlag, boolean startProcess, String newCustomerID, ErrorCodeHolder oStatus)
    {
		// This variant takes newCustomerID but still defaults saveChangeOwnershipOA and
		// validateOAforCW to true.
		return changeProduct(iOrderUnitId, iIds, iIdContext, newOrderAction, iOrderActionType, oNewOAIDs, ignoreFlag, startProcess, true, true, newCustomerID, oStatus);
    }

	/**
	 * Creates a Change Product Action
	 *
	 * @param String iOrderUnitId,
	 * @param List iIds,
	 * @param OmOrderAction newOrderAction
	 * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order.
	 * @param ListHolder oNewOAIDs - the newly created OA IDs
	 * @param boolean ignoreFlag - if true and not exception, will ignore null parent
	 * @param boolean startProcess - Start the OM process for the created orderAction.
	 * @param boolean saveChangeOwnershipOA - if true, changeOwnership flow will NOT be performed, only objects for changing OA will be saved
	 * @param boolean validateOAforCW - if true, OAT will be validated for ChangeWoner in the mappingTable
	 * @param String newCustomerID - customerID (self care with changeOwner case)
	 * @return ListSet - of return messages if such messages exist.
	 */  
    public static ListSet changeProduct(String iOrderUnitId, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType iOrderActionType,
	ListHolder oNewOAIDs, boolean ignoreFlag, boolean startProcess, boolean saveChangeOwnershipOA, boolean validateOAforCW, String newCustomerID, ErrorCodeHolder oStatus)
    {
		// Salability is validated here too.
		boolean validateSalability = true;
		return changeProduct(iOrderUnitId, iIds, iIdContext, newOrderAction, iOrderActionType, oNewOAIDs, ignoreFlag, startProcess, saveChangeOwnershipOA, validateOAforCW, validateSalability, newCustomerID, oStatus);
    }


    /**
	 * Creates a Change Product Action
	 *
	 * @param String iOrderUnitId,
	 * @param List iIds,
	 * @param OmOrderAction newOrderAction
	 * @param ActionTypeTP.ActionType newOrderActionType - such as regular order or intergration order.
	 * @param ListHolder oNewOAIDs - the newly created OA IDs
	 * @param boolean ignoreFlag - if true and not exception, will ignore null parent
	 * @param boolean startProcess - Start the OM process for the created orderAction.
	 * @param boolean saveChangeOwnershipOA - if true, changeOwnership flow will NOT be performed, only objects for changing OA will be saved
	 * @param boolean validateOAforCW - if true, OAT will be validated for ChangeWoner in the mappingTable
	 * @param String newCustomerID - customerID (self care with changeOwner case)
	 * @return ListSet - of return messages if such messages exist.
	 */  
	public static ListSet changeProduct(String iOrderUnitId, List<String> iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType newOrderActionType, ListHolder oNewOAIDs, boolean ignoreFlag, boolean startProcess, boolean saveChangeOwnershipOA, boolean validateOAforCW, boolean validateSalability, String newCustomerID, ErrorCodeHolder oStatus) {
	
		// Only orgID is defaulted, to null.
		return changeProduct(iOrderUnitId, iIds, iIdContext, newOrderAction, newOrderActionType, oNewOAIDs, ignoreFlag, startProcess, saveChangeOwnershipOA, validateOAforCW, validateSalability, newCustomerID, null, oStatus);
	}

	/**
	 * Creates a Change Product Action
	 *
	 * @param String iOrderUnitId,
	 * @param List iIds,
	 * @param OmOrderAction newOrderAction
	 * @param ActionTypeTP.ActionType newOrderActionType - such as regular order or intergration order.
	 * @param ListHolder oNewOAIDs - the newly created OA IDs
	 * @param boolean ignoreFlag - if true and not exception, will ignore null parent
	 * @param boolean startProcess - Start the OM process for the created orderAction.
	 * @param boolean saveChangeOwnershipOA - if true, changeOwnership flow will NOT be performed, only objects for changing OA will be saved
	 * @param boolean validateOAforCW - if true, OAT will be validated for ChangeWoner in the mappingTable
	 * @param String newCustomerID - customerID (self care with changeOwner case)
	 * @param String orgID
	 * @return ListSet - of return messages if such messages exist.
	 */  
	
	public static ListSet changeProduct(String iOrderUnitId, List<String> iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType newOrderActionType, ListHolder oNewOAIDs, boolean ignoreFlag, boolean startProcess, 
			boolean saveChangeOwnershipOA, boolean validateOAforCW, boolean validateSalability, String newCustomerID, String orgID, ErrorCodeHolder oStatus)
    {
		// Copies every argument onto the service and runs it once. oNewOAIDs and oStatus must be
		// non-null holders.
		ChangeProductService changeProductService =
            (ChangeProductService)Factory.CreateAnon(ChangeProductService.class);
		changeProductService.setOrderUnitId(iOrderUnitId);
		changeProductService.setIds(iIds);
		changeProductService.setIdContext(iIdContext);
		changeProductService.setNewOrderAction(newOrderAction);
        changeProductService.setNewOrderActionType(newOrderActionType);
		changeProductService.setIgnoreFlag(ignoreFlag);
		changeProductService.setStartProcess(startProcess);
		changeProductService.setSaveChangeOwnershipOA(saveChangeOwnershipOA);
		changeProductService.setValidateOAforCW(validateOAforCW);
		changeProductService.setValidateSalability(validateSalability);
		changeProductService.setNewCustomerID(newCustomerID);
		changeProductService.setOrgID(orgID);
        
        oStatus.value = changeProductService.execute();
		// The new OA IDs and the dispositions are read even when execute returns a failure status.
		oNewOAIDs.value = new ListHolder(changeProductService.getNewOAIDs()).value;
		ListSet returnedDisps = changeProductService.getReturnedDisps();

		return returnedDisps;
    }

}
