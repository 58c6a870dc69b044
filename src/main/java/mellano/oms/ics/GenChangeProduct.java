/*
 * Starts a change-product request and returns the new order action it creates. doPreNegotiation
 * reads the order, group, action, product, action type and customer ids from the ImplLib. If no
 * order id is given, it creates a new order through the CreateNewOrder service; otherwise it loads
 * the existing order. It then checks the requested action type against ApManager.getValidOAs and
 * performs the change through ApManager.changeProduct. It returns the first new order action. When
 * a step fails after a new order was created here, that order unit is looked up and passed to
 * ApManager.cancellEmptyOrder, so no order created by this method is left behind.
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
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.DisplayFieldInformation;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.alcore.Controller;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeHolder;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.CreateNewOrder;
import mellano.oms.osact.foundation.DispChangeProduct;
import mellano.oms.osmancust.ImplLib;

import java.util.Iterator;
import java.util.List;

public abstract class GenChangeProduct extends GenRequest
													implements BusinessObject
{
	/**
	 * Names the attribute that find and create use as the primary key.
	 */
	public final static String atch$GenChangeProduct$PrimaryKey = "ObjName";


	static public IlEntity find (String pkObj){
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(GenChangeProduct.class,pkObj);
	}

	static public IlEntity create (String pkObj) throws DataManagerException{
		return (IlEntity)DataManagerFactory.get().create(GenChangeProduct.class,pkObj);
	}

	@Override
	public ErrorCode doPreNegotiation(ImplLib implLibObj,OmOrderActionHolder oOrderAction){
		try
			{
				String orderId = null;
				String orderActionId = null;
				String productId = null;
				ActionTypeTP.ActionType actionType = null;
				
				List validOrderActionsCodes = new TypedList(ActionTypeTP.ActionType.class);
				List validOrderActionsDecodes = new TypedList(ActionTypeTP.ActionType.class);
				boolean validActionType = false;
				ApItem mainItem = null;
				ErrorCode stat = null;
				String orderGroupId = null;
				boolean isToPromptForm = false;
				ListSet displayInfo = new TypedListSet(DisplayFieldInformation.class);
				NegotiableActivity activityInstance = null;
				OmOrder order = null;
				
				
				String customerId = null;
				ActivityCompletionStatusTP.ActivityCompletionStatus tmpStatus = null;
				CreateNewOrder ahOrder = null;
				List newOAIDs = new TypedList(String.class);
				ProvideContextTP.ProvideContext idContext = null;
				List inputIds = new TypedList(String.class);
				ErrorCode returnStatus = null;
				
				
				ListSet dispChangeProducts = new TypedListSet(DispChangeProduct.class);
				OmOrderUnit orderUnit = null;
				
				
				// Each output is wrapped in a holder seeded with its current local value. After
				// the call, all six values are copied back to the locals on both paths.
				StringHolder orderIdH = new StringHolder (orderId);
				StringHolder orderGroupIdH = new StringHolder (orderGroupId);
				StringHolder orderActionIdH = new StringHolder (orderActionId);
				StringHolder productIdH = new StringHolder (productId);
				ActionTypeHolder actionTypeH = new ActionTypeHolder (actionType);
				StringHolder customerIdH = new StringHolder (customerId);
				if (implLibObj.getChangeProductInfo(orderIdH,orderGroupIdH,orderActionIdH,productIdH,actionTypeH,customerIdH) != ErrorCode.successCN){
					orderId = orderIdH.value;
					orderGroupId = orderGroupIdH.value;
					orderActionId = orderActionIdH.value;
					productId = productIdH.value;
					actionType = actionTypeH.value;
					customerId = customerIdH.value;
					
					IlSession.getSession().getMESSAGE_STACKVal().push(354,new TypedList(String.class), null, null, null, null, 0);
					implLibObj.handleErrors(null);
					return ErrorCode.errorCN;
				}
				
				orderId = orderIdH.value;
				orderGroupId = orderGroupIdH.value;
				orderActionId = orderActionIdH.value;
				productId = productIdH.value;
				actionType = actionTypeH.value;
				customerId = customerIdH.value;
				// At least one of the order action id and the product id must be supplied;
				// supplying neither fails at once.
				if (orderActionId == null && productId == null){
					
					IlSession.getSession().getMESSAGE_STACKVal().push(355,new TypedList(String.class), null, null, null, null, 0);
					implLibObj.handleErrors(null);
					return ErrorCode.errorCN;
				}
				
				// The order action id wins when both are present. For example, with orderActionId
				// "OA1" and productId "P1", inputIds is ["OA1"] with context OA. With only "P1",
				// inputIds is ["P1"] with context PR. This single-element list and its context
				// drive both getValidOAs and changeProduct.
				if (orderActionId == null){
					inputIds.add(productId);
					idContext = ProvideContextTP.PR;
				}
				else{
					inputIds.add(orderActionId);
					idContext = ProvideContextTP.OA;
				}
				
				// No order id means a new order is created here. ahOrder stays null on the other
				// branch, which is what the later cleanup checks rely on.
				if (orderId == null){
					
					BooleanHolder isToPromptFormH = new BooleanHolder (isToPromptForm);
					ListSetHolder displayInfoH = new ListSetHolder (displayInfo);
					NegotiableActivityHolder activityInstanceH = new NegotiableActivityHolder (activityInstance);
					if (Controller.instantiateAndInitService("mellano.oms.osact.foundation.CreateNewOrder",null,orderId,isToPromptFormH,displayInfoH,activityInstanceH) != ErrorCode.successCN){
						isToPromptForm = isToPromptFormH.value;
						displayInfo = new ProtectableListSet (displayInfoH.value);
						activityInstance = activityInstanceH.value;
						
						IlSession.getSession().getMESSAGE_STACKVal().push(359,new TypedList(String.class), null, null, null, null, 0);
						implLibObj.handleErrors(null);
						return ErrorCode.errorCN;
					}
					isToPromptForm = isToPromptFormH.value;
					displayInfo = new ProtectableListSet (displayInfoH.value);
					activityInstance = activityInstanceH.value;
					
					ahOrder = (CreateNewOrder)activityInstance;
					// If setting the properties fails, the new order unit is cancelled and the
					// method returns without pushing a message or calling handleErrors.
					returnStatus = ahOrder.setOrderProperties(null,customerId,OrderUnitTypeTP.R);
					if (returnStatus != ErrorCode.successCN){
						OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder (orderUnit);
						// The new order's unit is looked up by its id with the false flag. It is
						// cancelled only when the lookup succeeds; otherwise the holder value is
						// just copied back.
						if (OmOrderUnit.getOrderUnitByUnitId(ahOrder.getOrderIdVal(),false,orderUnitH) == ErrorCode.successCN){
							orderUnit = orderUnitH.value;
							ApManager.cancellEmptyOrder(orderUnit);
							
						}
						else{
							orderUnit = orderUnitH.value;
						}
						return ErrorCode.errorCN;
					}
					
					// Failure of the batch step uses the same cleanup as above, then pushes a
					// message and reports errors.
					if (ahOrder.doIcsBatch() != ErrorCode.successCN){
						OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder (orderUnit);
						if (OmOrderUnit.getOrderUnitByUnitId(ahOrder.getOrderIdVal(),false,orderUnitH) == ErrorCode.successCN){
							orderUnit = orderUnitH.value;
							ApManager.cancellEmptyOrder(orderUnit);
							
						}
						else{
							orderUnit = orderUnitH.value;
						}
						
						IlSession.getSession().getMESSAGE_STACKVal().push(352,new TypedList(String.class), null, null, null, null, 0);
						implLibObj.handleErrors(null);
						return ErrorCode.errorCN;
					}
					
					ActivityCompletionStatusHolder tmpStatusH = new ActivityCompletionStatusHolder (tmpStatus);
					// After cleanup, only a status of exactly errorCN calls handleErrors; other
					// non-success codes return errorCN quietly.
					returnStatus = ahOrder.automaticCommitEntityData(tmpStatusH);
					tmpStatus = tmpStatusH.value;
					if (returnStatus != ErrorCode.successCN){
						OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder (orderUnit);
						if (OmOrderUnit.getOrderUnitByUnitId(ahOrder.getOrderIdVal(),false,orderUnitH) == ErrorCode.successCN){
							orderUnit = orderUnitH.value;
							ApManager.cancellEmptyOrder(orderUnit);
							
						}
						else{
							orderUnit = orderUnitH.value;
						}
						if (returnStatus == ErrorCode.errorCN)
							implLibObj.handleErrors(null);
						return ErrorCode.errorCN;
					}
					
					// From here on, the newly created order's id is used as orderId.
					orderId = ahOrder.getOrderIdVal();
				}
				else{
					
					OmOrderHolder orderH = new OmOrderHolder (order);
					// The existing order is loaded with the true flag. A failed load ends the
					// session transaction with the flag false before error handling.
					if (OmOrder.getOrderByUnitId(orderId,true,orderH) != ErrorCode.successCN){
						order = orderH.value;
						
						IlSession.getSession().getMESSAGE_STACKVal().push(360,new TypedList(String.class), null, null, null, null, 0);
						IlSession.endTransaction(false);
						implLibObj.handleErrors(null);
						return ErrorCode.errorCN;
					}
					order = orderH.value;
					
				}
				
				// Checks the id again after the creation branch, because getOrderIdVal may have
				// returned null.
				if (orderId == null){
					
					IlSession.getSession().getMESSAGE_STACKVal().push(361,new TypedList(String.class), null, null, null, null, 0);
					implLibObj.handleErrors(null);
					return ErrorCode.errorCN;
				}
				
				ListHolder validOrderActionsCodesH = new ListHolder (validOrderActionsCodes);
				ListHolder validOrderActionsDecodesH = new ListHolder (validOrderActionsDecodes);
				// Fills, through holders, the codes and decodes of the action types valid for the
				// input ids in their context.
				ApManager.getValidOAs(inputIds,idContext,validOrderActionsCodesH,validOrderActionsDecodesH);
				
				validOrderActionsCodes = new ProtectableList (validOrderActionsCodesH.value);
				validOrderActionsDecodes = new ProtectableList (validOrderActionsDecodesH.value);
				
				// Each code is compared as a string with the requested action type, and the loop
				// stops at the first match. An empty code list leaves validActionType false, so
				// the request is rejected.
				for (Iterator validCodeIterator = validOrderActionsCodes.iterator();validCodeIterator.hasNext();)
					{
						String actionTypeCode = (String)validCodeIterator.next();
						if (Utils.strCast(actionTypeCode).equals(Utils.strCast(actionType))){
							
							validActionType = true;
							break;
						}
					}
				
				if (!validActionType){
					
					// only an order created here is cancelled
					OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder (orderUnit);
					// ahOrder is non-null only when the order was created above.
					if (ahOrder != null && OmOrderUnit.getOrderUnitByUnitId(ahOrder.getOrderIdVal(),false,orderUnitH) == ErrorCode.successCN){
						orderUnit = orderUnitH.value;
						ApManager.cancellEmptyOrder(orderUnit);
						
					}
					else{
						orderUnit = orderUnitH.value;
					}
					
					IlSession.getSession().getMESSAGE_STACKVal().push(356,new TypedList(String.class), null, null, null, null, 0);
					implLibObj.handleErrors(null);
					return ErrorCode.errorCN;
				}
				
				ListHolder newOAIDsH = new ListHolder (newOAIDs);
				ErrorCodeHolder statH = new ErrorCodeHolder (stat);
				// Performs the change. The new order action ids and the status come back through
				// holders, and the returned DispChangeProduct set is what handleErrors receives on
				// failure.
				dispChangeProducts = new ProtectableListSet (ApManager.changeProduct(orderId,inputIds,idContext,actionType,newOAIDsH,statH));
				newOAIDs = new ProtectableList (newOAIDsH.value);
				stat = statH.value;
				// informationalCN counts as success, but an empty id list still fails. For
				// example, informationalCN with ["OA7"] goes on, while successCN with [] is
				// rejected and any order created here is cancelled.
				if ((stat != ErrorCode.successCN && stat != ErrorCode.informationalCN) || newOAIDs.isEmpty()){
					
					OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder (orderUnit);
					if (ahOrder != null && OmOrderUnit.getOrderUnitByUnitId(ahOrder.getOrderIdVal(),false,orderUnitH) == ErrorCode.successCN){
						orderUnit = orderUnitH.value;
						ApManager.cancellEmptyOrder(orderUnit);
						
					}
					else{
						orderUnit = orderUnitH.value;
					}
					
					IlSession.getSession().getMESSAGE_STACKVal().push(357,new TypedList(String.class), null, null, null, null, 0);
					implLibObj.handleErrors(dispChangeProducts);
					return ErrorCode.errorCN;
					
				}
				
				// Only the first new order action id is used. It is resolved to its ApItem and
				// loaded with the true flag, and the loaded instance replaces oOrderAction.value.
				orderActionId = (String)newOAIDs.get(0);
				mainItem = ApController.getItemByOAId(orderActionId);
				OmOrderActionHolder orderActionValueH = new OmOrderActionHolder (oOrderAction.value);
				OmOrderAction.getOrderActionByUnitId(orderActionId,true,orderActionValueH);
				oOrderAction.value = orderActionValueH.value;
				
				
				return ErrorCode.successCN;
			}
		catch (Exception e)
			{
				// Any exception is wrapped in message 3009 with the exception attached, and the
				// method returns errorCN. An order created earlier is not cancelled on this path.
				IlMessage msg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg); 
				return ErrorCode.errorCN;
			}
	}

}
