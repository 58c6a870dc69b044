/*
 * Cancels a single order action and returns the order action that results. doPreNegotiation gets
 * the id from the ImplLib and creates a CancelOrderUnit service through
 * Controller.instantiateAndInitService. It runs the service's batch step and then commits the
 * entity data. Finally it looks up the order actions whose parent is the cancelled one and returns
 * the first through oOrderAction. These steps must run in this order. A failure at any step pushes
 * a numbered message, usually calls implLibObj.handleErrors, and returns errorCN.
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
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.DisplayFieldInformation;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.alcore.Controller;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.foundation.CancelOrderUnit;
import mellano.oms.osmancust.ImplLib;

public abstract class GenCancelOrderAction extends GenRequest
													implements BusinessObject
{
	/**
	 * Names the attribute that find and create use as the primary key.
	 */
	public final static String atch$GenCancelOrderAction$PrimaryKey = "ObjName";


	static public IlEntity find (String pkObj){
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(GenCancelOrderAction.class,pkObj);
	}

	static public IlEntity create (String pkObj) throws DataManagerException{
		return (IlEntity)DataManagerFactory.get().create(GenCancelOrderAction.class,pkObj);
	}

	@Override
	public ErrorCode doPreNegotiation(ImplLib implLibObj,OmOrderActionHolder oOrderAction){
		try
			{
				String orderActionId = null;
				boolean isToPromptForm = false;
				ListSet displayInfo = new TypedListSet(DisplayFieldInformation.class);
				NegotiableActivity activityInstance = null;
				CancelOrderUnit cancelOrder = null;
				ActivityCompletionStatusTP.ActivityCompletionStatus tmpStatus = null;
				ErrorCode returnStatus = null;
				
				
				ListSet oas = new TypedListSet(OmOrderAction.class);
				
				StringHolder orderActionIdH = new StringHolder (orderActionId);
				// The id comes back through a StringHolder and is copied out even when the call
				// fails.
				if (implLibObj.getCancelInfo(orderActionIdH) != ErrorCode.successCN){
					orderActionId = orderActionIdH.value;
					
					IlSession.getSession().getMESSAGE_STACKVal().push(349,new TypedList(String.class), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}
				
				orderActionId = orderActionIdH.value;
				// A successful call that returns a null id counts as a missing input rather than
				// as success.
				if (orderActionId == null){
					
					IlSession.getSession().getMESSAGE_STACKVal().push(350,new TypedList(String.class), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}
				
				BooleanHolder isToPromptFormH = new BooleanHolder (isToPromptForm);
				ListSetHolder displayInfoH = new ListSetHolder (displayInfo);
				NegotiableActivityHolder activityInstanceH = new NegotiableActivityHolder (activityInstance);
				// The service class is named by string, so the cast to CancelOrderUnit below
				// depends on this name. The prompt flag, the display field set and the activity
				// instance all come back through holders.
				if (Controller.instantiateAndInitService("mellano.oms.osact.foundation.CancelOrderUnit",orderActionId,null,isToPromptFormH,displayInfoH,activityInstanceH) != ErrorCode.successCN){
					isToPromptForm = isToPromptFormH.value;
					displayInfo = new ProtectableListSet (displayInfoH.value);
					activityInstance = activityInstanceH.value;
					
					IlSession.getSession().getMESSAGE_STACKVal().push(351,new TypedList(String.class), null, null, null, null, 0);
					implLibObj.handleErrors(null);
					return ErrorCode.errorCN;
				}
				isToPromptForm = isToPromptFormH.value;
				displayInfo = new ProtectableListSet (displayInfoH.value);
				activityInstance = activityInstanceH.value;
				
				cancelOrder = (CancelOrderUnit)activityInstance;
				// Only this failure path ends the session transaction, with the flag false, before
				// handling errors.
				if (cancelOrder.doIcsBatch() != ErrorCode.successCN){
					
					IlSession.getSession().getMESSAGE_STACKVal().push(352,new TypedList(String.class), null, null, null, null, 0);
					IlSession.endTransaction(false);
					implLibObj.handleErrors(null);
					return ErrorCode.errorCN;
				}
				
				ActivityCompletionStatusHolder tmpStatusH = new ActivityCompletionStatusHolder (tmpStatus);
				// The completion status is returned through a holder. Only a return of exactly
				// errorCN triggers handleErrors; any other non-success code returns errorCN
				// without calling it.
				returnStatus = cancelOrder.automaticCommitEntityData(tmpStatusH);
				tmpStatus = tmpStatusH.value;
				if (returnStatus != ErrorCode.successCN){
					if (returnStatus == ErrorCode.errorCN)
						implLibObj.handleErrors(null);
					return ErrorCode.errorCN;
				}
				
				// Order actions are looked up by the cancelled action's id as their parent, and
				// element 0 becomes the output. With several children, the first in the returned
				// set is the one passed back.
				oas = new ProtectableListSet (OmOrderAction.getOrderActionByParentOAId(orderActionId));
				oOrderAction.value = (OmOrderAction)oas.get(0);
				
				
				return ErrorCode.successCN;
			}
		catch (Exception e)
			{
				// Any exception is wrapped in message 3009 with the exception attached, and the
				// method returns errorCN instead of throwing.
				IlMessage msg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg); 
				return ErrorCode.errorCN;
			}
	}

}
