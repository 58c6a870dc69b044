/*
 * Automatically builds a migrate order action during pre-negotiation. doPreNegotiation takes the
 * source product from the source order action's AP item when none was given. It creates, batches
 * and commits a new order when no source order unit id exists. It then initialises the Migrate
 * service on that order, runs doAutoMigrate and commits it. The migrate activity's parent order
 * action is returned and linked to the source order action through constraints, the originating
 * link and a subscription. Failures push numbered messages, cancel the empty order when its lookup
 * succeeds, and return errorCN.
 */
package mellano.oms.ics;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.DisplayFieldInformation;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.alcore.Controller;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApOaConstraint;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.CreateNewOrder;
import mellano.oms.osact.foundation.Migrate;
import mellano.oms.oshooks.AlHook;

import java.util.Iterator;

/** 
* This class stores the parameter information for the workflow activity oms.ics.AutoMigrate.
*/
public abstract class AutoMigrate extends AutoProcessRequestBase implements BusinessObject
{

	/** name of field that serves as the primary key for this entity */
	public static final String atch$AutoMigrate$PrimaryKey = "ObjName";
	
	/**
	 * Looks the entity up by primary key through the shared data manager and casts the result to
	 * IlEntity.
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(AutoMigrate.class, pk);
	}
	
	/**
	 * Creates a new persisted instance with the given primary key, which is stored in the ObjName
	 * field.
	 */
	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(AutoMigrate.class, pk);
	}
	
	/** 
	*	doPreNegotiation method of AutoMigrate
	*/
	@Override
	public ErrorCode doPreNegotiation(OmOrderActionHolder oOa)
	{	
	
		try{
		// *AutoActivity code INIT API
		
	    // NegotiableActivity validation variables
	    String lOrderId = null;
	    
	    boolean lIsToPromptForm = false;
	    ListSet lDisplayInfo = new TypedListSet(DisplayFieldInformation.class);
	    NegotiableActivity lActivityInstance = null;
	    CreateNewOrder lNewOrderAct = null;
	    ActivityCompletionStatusTP.ActivityCompletionStatus lTmpStatus = null;
	    String lCustomerId = null;
	    
	    ErrorCode oStatus = null;
	    Migrate lMigrateAct = null;
	    ListSet lListOfConstraints = new TypedListSet(ApOaConstraint.class);
	    ActionTypeTP.ActionType lOrderActionType = null;
	    ApItem lItem = null;
	    // order unit used to cancel an empty order on failure
	    OmOrderUnit orderUnit = null;
	    OmOrderUnitHolder orderUnitH;
	    	
	    // Without a source product or a source order action there is nothing to migrate, so the
	    // method returns before creating anything.
	    if (getm_sourceProduct() == null)
	    {
		    // If no source AP is passed, retrieve it from input OA
	    	if (getm_sourceOrderAction() == null)
	    		return ErrorCode.errorCN;

	    	lItem = getm_sourceOrderAction().getAPITEM_RELVal();
	    	// The AP item of the source order action is set as the source product; the customer
	    	// lookup and doAutoMigrate below read the source product.
	    	setSourceProduct(lItem);
	    }
	    
	    //*USELIB code INIT
	    if (getm_sourceOrderUnitId() == null)
	    {
	        // *NegotiableActivity code INIT API
	        BooleanHolder lIsToPromptFormH = new BooleanHolder(lIsToPromptForm);
	        ListSetHolder lDisplayInfoH = new ListSetHolder(lDisplayInfo);
	        NegotiableActivityHolder lActivityInstanceH = new NegotiableActivityHolder(lActivityInstance);

	        // lOrderId is null, so the order service starts without an existing order; on failure
	        // only message 359 is pushed, since no order exists yet.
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
	        	// order is cancelled as empty, otherwise nothing is cancelled.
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
	        
	        // Message 377 is pushed before the empty order is cancelled.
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
	        // Storing the new order id makes the Migrate service below run inside this order.
	        setm_sourceOrderUnitId(lNewOrderAct.getOrderIdVal());
		}
	    
	    // Still null here only if no id was passed in and the new order reported a null id.
	    if (getm_sourceOrderUnitId() == null)
	    	return ErrorCode.errorCN;
	    
	    //*NegotiableActivity code INIT API
	    BooleanHolder lIsToPromptFormH = new BooleanHolder(lIsToPromptForm);
	    ListSetHolder lDisplayInfoH = new ListSetHolder(lDisplayInfo);
	    NegotiableActivityHolder lActivityInstanceH = new NegotiableActivityHolder(lActivityInstance);
	    // Unlike CreateNewOrder above, the Migrate service is initialised with the existing order
	    // unit id.
	    oStatus = Controller.instantiateAndInitService("mellano.oms.osact.foundation.Migrate", null, getm_sourceOrderUnitId(), lIsToPromptFormH, lDisplayInfoH, lActivityInstanceH);
	    
	    //get the output param values
	    lIsToPromptForm = lIsToPromptFormH.value;
	    lDisplayInfo = new ProtectableListSet(lDisplayInfoH.value);
	    lActivityInstance = lActivityInstanceH.value;
	    
	    // Message 362 is pushed. An order created above is cancelled as empty, if its lookup succeeds.
	    if (oStatus != ErrorCode.successCN)
	    {
	         //code to push error message on the stack and return error
	         IlSession.getSession().getMESSAGE_STACKVal().push(362,new TypedList(String.class),null,null,null,null,0);
	         // The lNewOrderAct check limits cancellation to an order created in this call.
	         if (lNewOrderAct != null)
	         {
	        	 orderUnitH = new OmOrderUnitHolder(orderUnit);
	        	 if(OmOrderUnit.getOrderUnitByUnitId(lNewOrderAct.getOrderIdVal(),false,orderUnitH) == ErrorCode.successCN)
	        		 ApManager.cancellEmptyOrder(orderUnitH.value);
	         }
	         return ErrorCode.errorCN;
	    }
	    
	    // The cast expects a Migrate instance; any other type throws and is handled by the catch
	    // block.
	    lMigrateAct = (Migrate) lActivityInstance;
	    
	    lIsToPromptForm = false;
	    
	    // Product, action type and order unit id are handed to the migrate activity together. The
	    // cleanup here uses the order id held by the migrate activity, without the lNewOrderAct
	    // check.
	    if (lMigrateAct.doAutoMigrate(getm_sourceProduct(), getm_autoActionType(), getm_sourceOrderUnitId()) != ErrorCode.successCN)
	    {
	    	IlSession.getSession().getMESSAGE_STACKVal().push(377,new TypedList(String.class),null,null,null,null,0);
			orderUnitH = new OmOrderUnitHolder(orderUnit);
	        if(OmOrderUnit.getOrderUnitByUnitId(lMigrateAct.getOrderIdVal(),false,orderUnitH) == ErrorCode.successCN)
	        {	
	        	orderUnit = orderUnitH.value;
	        	ApManager.cancellEmptyOrder(orderUnit);
	        }
	        else
	        	orderUnit = orderUnitH.value;
	        
	    	return ErrorCode.errorCN;
	    }
	    
        ActivityCompletionStatusHolder lTmpStatusH = new ActivityCompletionStatusHolder(lTmpStatus);
        // As in the block above, the order looked up for cancellation comes from the migrate
        // activity, not from lNewOrderAct.
        if (lMigrateAct.commitEntityData(lTmpStatusH) != ErrorCode.successCN)
        {
             //get the output param values
             lTmpStatus = (ActivityCompletionStatusTP.ActivityCompletionStatus) lTmpStatusH.value;
             
				orderUnitH = new OmOrderUnitHolder(orderUnit);
		        if(OmOrderUnit.getOrderUnitByUnitId(lMigrateAct.getOrderIdVal(),false,orderUnitH) == ErrorCode.successCN)
		        {	
		        	orderUnit = orderUnitH.value;
		        	ApManager.cancellEmptyOrder(orderUnit);
		        }
		        else
		        	orderUnit = orderUnitH.value;
		        
	             return ErrorCode.errorCN;
        }
        lTmpStatus = (ActivityCompletionStatusTP.ActivityCompletionStatus) lTmpStatusH.value;
	    
	    //get new OA as out param
	    oOa.value = lMigrateAct.getParentOAVal();
	    
	    // Create constraint between the source OA and the AC OA
	    lOrderActionType = oOa.value.getOrderTypeNameVal();
	    // Starts from the successful Migrate initialisation status; the value returned through the
	    // holder is read but not checked.
	    ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

	    // Constraints here are chosen by the source order action's type and the new order action's
	    // type, for the AU activity, unlike AutoChangeProduct, which uses the auto action type.
	    lListOfConstraints = new ProtectableListSet(ApOaConstraintList.getConstraintByOAType(getm_sourceOrderAction().getOrderTypeNameVal(), lOrderActionType, ActivityNameForConstraintsTP.AU, oStatusH));
	    oStatus = oStatusH.value;

	    Iterator constraintIterator = lListOfConstraints.iterator();
	    while (constraintIterator.hasNext())
		{
			ApOaConstraint obj = (ApOaConstraint) constraintIterator.next();
	    	// Each constraint is created from the source order action to the migrate order action.
	    	obj.createConstraint(getm_sourceOrderAction(), oOa.value, null);
		}
	    
	    //update the link to the originating OA
	    oOa.value.setOriginatingOAVal(getm_sourceOrderAction());
	    /* subscription to originating OA for AC oas*/
	    AlHook.subscribeAutoOAs(getm_sourceOrderAction(), oOa.value);
	    
	    
	    return ErrorCode.successCN;
		}
		// Catch an exception in case of some critical error
		catch(Exception e)
		{
			// Any exception, including the casts above, ends here with message 3009; this path
			// cancels no order, so one created earlier remains.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

}
