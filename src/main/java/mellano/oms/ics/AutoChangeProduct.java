/*
 * Automatically builds a change-product order action from a source product during pre-negotiation.
 * doPreNegotiation first picks a lookup context from the product's version state. If the caller
 * gave no source order unit id, it creates, batches and commits a new order through the
 * CreateNewOrder service. It then checks that the requested auto action type is among the relevant
 * order actions, calls ApManager.changeProduct, returns the first new order action and ties it to
 * the source order action through constraints, the originating link and a subscription. Each
 * failure pushes a numbered message, cancels any order created here, and returns errorCN.
 */
package mellano.oms.ics;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.DisplayFieldInformation;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.alcore.Controller;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApOaConstraint;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.OAMenuTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.CreateNewOrder;
import mellano.oms.oshooks.AlHook;

import java.util.Iterator;
import java.util.List;

/** 
* This class stores the parameter information for the workflow activity oms.ics.AutoChangeProduct.
*/
public abstract class AutoChangeProduct extends AutoProcessRequestBase implements BusinessObject
{
	/** name of field that serves as the primary key for this entity */
	public static final String atch$AutoChangeProduct$PrimaryKey = "ObjName";
	
	/**
	 * Looks the entity up by primary key through the shared data manager and casts the result to
	 * IlEntity.
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(AutoChangeProduct.class, pk);
	}
	
	/**
	 * Creates a new persisted instance with the given primary key, which is stored in the ObjName
	 * field named above.
	 */
	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(AutoChangeProduct.class, pk);
	}
	
	/** 
	*	doPreNegotiation method of AutoChangeProduct
	*/
	@Override
	public ErrorCode doPreNegotiation(OmOrderActionHolder oOa)
	{	
		
		
		try
		{
		// *AutoActivity codeINIT API
	    List lInputIds = new TypedList(String.class);
	    // Stays null, and lInputIds stays empty, when the version state is neither AS nor OR; both
	    // are still passed unchanged to getRelevantOAs and changeProduct below.
	    ProvideContextTP.ProvideContext lContextId = null;
	    
	    // NegotiableActivity validation variables
	    String lOrderId = null;
	    boolean lIsToPromptForm = false;
	    ListSet lDisplayInfo = new TypedListSet(DisplayFieldInformation.class);
	    NegotiableActivity lActivityInstance = null;
	    CreateNewOrder lNewOrderAct = null;
	    ActivityCompletionStatusTP.ActivityCompletionStatus lTmpStatus = null;
	    ListHolder lValidOAsCodesH;
	    List lValidOAsCodes = new TypedList(ActionTypeTP.ActionType.class);
	    ListHolder lValidOAsDecodesH;
	    List lValidOAsDecodes = new TypedList(ActionTypeTP.ActionType.class);
	    Object autoActionType;
    	String autoActionTypeStr;
	    boolean lValidActionType = false;
	    ErrorCodeHolder oStatusH;
	    ErrorCode oStatus = null;
	    ListHolder lNewOAIDsH;
	    List lNewOAIDs = new TypedList(String.class);
	    ListSet lListOfConstraints = new TypedListSet(ApOaConstraint.class);
	    ActionTypeTP.ActionType lOrderActionType = null;
	    String lCustomerId = null;
    	OmOrderAction lTempOA = null;
    	APStateTP.APState lVerState = null;
    	
    	// order unit used to cancel an empty order on failure
    	OmOrderUnit orderUnit = null;
    	OmOrderUnitHolder orderUnitH;
	    
	    // Checked before anything is created, so this early return needs no order cleanup.
	    if (getm_sourceProduct() == null)
	    	return ErrorCode.errorCN;
	    
	    lVerState = getm_sourceProduct().getVersionStateVal();
	    if (lVerState == APStateTP.AS)
	    {
	    	lContextId = ProvideContextTP.PR;
	    	lInputIds.add(getm_sourceProduct().getAPId());
	    }
	    else if (lVerState == APStateTP.OR)
	    {
	    	lContextId = ProvideContextTP.OA;
	        // In the OR state the input id is the order unit id of the order action holding the
	        // product, not the product's own AP id as in the AS branch.
	        lTempOA = getm_sourceProduct().getOrderAction();
	        lInputIds.add(lTempOA.getOrderUnitIdVal());
	    }
	    
	 
	    
	    // A new order is created only when the caller supplied no order unit id; otherwise
	    // lNewOrderAct stays null, which the later failure blocks use to avoid cancelling an order
	    // they did not create.
	    if (getm_sourceOrderUnitId() == null)
	    {
	    	//*NegotiableActivity code INIT API
		    
	        BooleanHolder lIsToPromptFormH = new BooleanHolder(lIsToPromptForm);
	        ListSetHolder lDisplayInfoH = new ListSetHolder(lDisplayInfo);
	        NegotiableActivityHolder lActivityInstanceH = new NegotiableActivityHolder(lActivityInstance);

	        // lOrderId is null, so the service starts without an existing order; on failure no
	        // order exists yet, so message 359 is pushed with no cancellation.
	        if (Controller.instantiateAndInitService("mellano.oms.osact.foundation.CreateNewOrder", null, lOrderId, lIsToPromptFormH, lDisplayInfoH, lActivityInstanceH) != ErrorCode.successCN)
	        {
		         //get the output param values
		        lIsToPromptForm = lIsToPromptFormH.value;
		        lDisplayInfo = new ProtectableListSet(lDisplayInfoH.value);
		        lActivityInstance = lActivityInstanceH.value;
		        
		        //code to push error message on the stack and return error
		        IlSession.getSession().getMESSAGE_STACKVal().push(359,new TypedList(String.class),null,null,null,null,0);
		        return ErrorCode.errorCN;
	        }
	         //get the output param values
	        lIsToPromptForm = lIsToPromptFormH.value;
	        lDisplayInfo = new ProtectableListSet(lDisplayInfoH.value);
	        lActivityInstance = lActivityInstanceH.value;
	        // The cast expects the service to return a CreateNewOrder; any other type throws
	        // ClassCastException, which ends in the catch block with message 3009.
	        lNewOrderAct = (CreateNewOrder) lActivityInstance;
	        
	        // An explicit customer id parameter takes precedence over the customer recorded on the
	        // source product.
	        if (getm_customerId() != null)
	        	lCustomerId = getm_customerId();
	        else
	        	lCustomerId = getm_sourceProduct().getCustomerIdVal();
	        
	        
	        if (lNewOrderAct.setOrderProperties(null, lCustomerId, OrderUnitTypeTP.R) != ErrorCode.successCN)
	        {
		        // The holder starts as null; when the lookup by the new order id succeeds, the
		        // order is cancelled as empty, otherwise nothing is cancelled. The same block is
		        // repeated after every later failure.
		        orderUnitH = new OmOrderUnitHolder(orderUnit);
		        if(OmOrderUnit.getOrderUnitByUnitId(lNewOrderAct.getOrderIdVal(),false,orderUnitH) == ErrorCode.successCN)
		        {	
		        	orderUnit = orderUnitH.value;
		        	ApManager.cancellEmptyOrder(orderUnit);
		        }
		        else
		        	orderUnit = orderUnitH.value;
		        
	        	return ErrorCode.errorCN;
	        }
	        
	        if (lNewOrderAct.doAutoBatch(getm_sourceOrderAction()) != ErrorCode.successCN)
	        {
	        	IlSession.getSession().getMESSAGE_STACKVal().push(377,new TypedList(String.class),null,null,null,null,0);
				orderUnitH = new OmOrderUnitHolder(orderUnit);
		        if(OmOrderUnit.getOrderUnitByUnitId(lNewOrderAct.getOrderIdVal(),false,orderUnitH) == ErrorCode.successCN)
		        {	
		        	orderUnit = orderUnitH.value;
		        	ApManager.cancellEmptyOrder(orderUnit);
		        }
		        else
		        	orderUnit = orderUnitH.value;
		        
	        	return ErrorCode.errorCN;
	        }
	        
	        ActivityCompletionStatusHolder lTmpStatusH = new ActivityCompletionStatusHolder(lTmpStatus);
	        // The completion status read back from the holder is not inspected; only the returned
	        // error code decides success.
	        if (lNewOrderAct.commitEntityData(lTmpStatusH) != ErrorCode.successCN)
	        {
	             //get the output param values
	             lTmpStatus = (ActivityCompletionStatusTP.ActivityCompletionStatus) lTmpStatusH.value;
	             
				orderUnitH = new OmOrderUnitHolder(orderUnit);
		        if(OmOrderUnit.getOrderUnitByUnitId(lNewOrderAct.getOrderIdVal(),false,orderUnitH) == ErrorCode.successCN)
		        {	
		        	orderUnit = orderUnitH.value;
		        	ApManager.cancellEmptyOrder(orderUnit);
		        }
		        else
		        	orderUnit = orderUnitH.value;
		        
	             return ErrorCode.errorCN;
	        }
	         //get the output param values
	        lTmpStatus = (ActivityCompletionStatusTP.ActivityCompletionStatus) lTmpStatusH.value;
	        // Storing the new order id here makes the changeProduct call below place its order
	        // actions into this order.
	        setm_sourceOrderUnitId(lNewOrderAct.getOrderIdVal());
		}
	    
	    // Get the list of all possible OAs to perform on input AP
	    	    
	    lValidOAsCodesH = new ListHolder(lValidOAsCodes);
	    lValidOAsDecodesH = new ListHolder(lValidOAsDecodes);
	    // The return code is ignored; the valid codes are read from the holder, and an empty list
	    // leads to the 356 failure below.
	    ApManager.getRelevantOAs(lInputIds, lContextId, OAMenuTP.AU, lValidOAsCodesH, lValidOAsDecodesH);
	    lValidOAsCodes = new ProtectableList(lValidOAsCodesH.value);
	    lValidOAsDecodes = new ProtectableList(lValidOAsDecodesH.value);
	    // Check if the autoActionType input parameter is in the list of the valid OA's found, if not product cannot perform this action
	    Iterator typeIterator = lValidOAsCodes.iterator();
	    while (typeIterator.hasNext())
		{
			String type = (String) typeIterator.next();
			autoActionType = getm_autoActionType();
			autoActionTypeStr = (String) autoActionType;
			if (type.equals(autoActionTypeStr))
			{
				lValidActionType = true;
				break;
			}
		}
	    if (!lValidActionType)
	    {
	    	IlSession.getSession().getMESSAGE_STACKVal().push(356,new TypedList(String.class),null,null,null,null,0);
				// only an order created here is cancelled
				orderUnitH = new OmOrderUnitHolder(orderUnit);
		        // lNewOrderAct is non-null only when this method created the order, so a
		        // caller-supplied order is left untouched.
		        if(lNewOrderAct != null && OmOrderUnit.getOrderUnitByUnitId(lNewOrderAct.getOrderIdVal(),false,orderUnitH) == ErrorCode.successCN)
		        {	
		        	orderUnit = orderUnitH.value;
		        	ApManager.cancellEmptyOrder(orderUnit);
		        }
		        else
		        	orderUnit = orderUnitH.value;
		        
	    	return ErrorCode.errorCN;
	    }

	    lNewOAIDsH = new ListHolder(lNewOAIDs);
	    oStatusH = new ErrorCodeHolder(oStatus);

	    // call ChangeProduct API
	    ApManager.changeProduct(getm_sourceOrderUnitId(), lInputIds, lContextId, getm_autoActionType(), lNewOAIDsH, oStatusH);
	    
	    lNewOAIDs = new ProtectableList(lNewOAIDsH.value);
	    oStatus = oStatusH.value;
	    // Only errorCN counts as a failed status; any other status passes this check when at least
	    // one new order action id was returned.
	    if (oStatus == ErrorCode.errorCN || lNewOAIDs.isEmpty())
	    {
	    	IlSession.getSession().getMESSAGE_STACKVal().push(357,new TypedList(String.class),null,null,null,null,0);
				// only an order created here is cancelled
				orderUnitH = new OmOrderUnitHolder(orderUnit);
		        if(lNewOrderAct != null && OmOrderUnit.getOrderUnitByUnitId(lNewOrderAct.getOrderIdVal(),false,orderUnitH) == ErrorCode.successCN)
		        {	
		        	orderUnit = orderUnitH.value;
		        	ApManager.cancellEmptyOrder(orderUnit);
		        }
		        else
		        	orderUnit = orderUnitH.value;
		        
	    	return ErrorCode.errorCN;
	    }
	    
	    //get new OA as out param
	    OmOrderActionHolder oOa_valueH = new OmOrderActionHolder(oOa.value);
	    // Only the first new order action id is used, and the lookup's return code is ignored, so
	    // oOa.value is whatever the holder contains afterwards.
	    OmOrderAction.getOrderActionByUnitId((String)lNewOAIDs.get(0), true, oOa_valueH);
	    oOa.value = oOa_valueH.value;
	    
	    // Order actions for which isICS is true get the owner role AUTO before constraints are
	    // attached.
	    if (oOa.value.isICS())
		    oOa.value.setOwnerRoleVal("AUTO");
		    
	    lOrderActionType = oOa.value.getOrderTypeNameVal();

	    oStatusH = new ErrorCodeHolder(oStatus);
	    // Constraints are chosen by the requested auto action type and the new order action's
	    // type, for the AU activity; the status returned in the holder is not checked.
	    lListOfConstraints = new ProtectableListSet(ApOaConstraintList.getConstraintByOAType(getm_autoActionType(), lOrderActionType, ActivityNameForConstraintsTP.AU, oStatusH));
	    oStatus = oStatusH.value;
	    
	    Iterator constraintIterator = lListOfConstraints.iterator();
	    while (constraintIterator.hasNext())
		{
			ApOaConstraint obj = (ApOaConstraint) constraintIterator.next();
	    	// Each constraint is created from the source order action to the new one.
	    	obj.createConstraint(getm_sourceOrderAction(), oOa.value, null);
		}
	    
	    oOa.value.setOriginatingOAVal(getm_sourceOrderAction());
	    
	    /* subscription to originating OA for AC oas*/
	    AlHook.subscribeAutoOAs(getm_sourceOrderAction(), oOa.value);
	    
	    
	    return ErrorCode.successCN;
	}
	// Catch an exception in case of some critical error
	catch(Exception e)
	{
		// Any exception, including the casts above, ends here with message 3009; this path cancels
		// no order, so one created earlier remains.
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	}

}
