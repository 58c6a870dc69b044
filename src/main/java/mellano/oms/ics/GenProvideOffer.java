/*
 * Adds an offer to an order during pre-negotiation, creating the order first when the request
 * carries no order id. doPreNegotiation reads the customer, catalog, order and group ids from
 * implLibObj. When the order id is null it runs a CreateNewOrder activity (set properties, batch,
 * automatic commit). It then runs a ProvideOffer activity (bind, batch, automatic commit) on that
 * order id and copies the resulting order action into the caller's holder. Failures push a
 * message, call handleErrors, or both, and return errorCN; failures after an order exists also try
 * to cancel it as an empty order.
 */
package mellano.oms.ics;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.alcore.Controller;
import mellano.oms.apcore.ApManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.CreateNewOrder;
import mellano.oms.osact.foundation.ProvideOffer;
import mellano.oms.osmancust.ImplLib;

/**
 * OrderBase class: <code>mellano.oms.ics.GenProvideOffer</code>
 */
public abstract class GenProvideOffer extends GenRequest implements BusinessObject{

    /**
     * Names the primary-key attribute, ObjName, in the same atch$<Class>$PrimaryKey form used by
     * GenRequest and GenSharedObject.
     */
    public static final String atch$GenProvideOffer$PrimaryKey = "ObjName";

	/**
	 * Looks up an existing instance by primary key through the current data manager and returns it
	 * cast to IlEntity.
	 */
	public static IlEntity find(String pk){
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(GenProvideOffer.class, pk);
	}
	
	/**
	 * Creates a new instance keyed by pk through the current data manager; data-manager failures
	 * surface as DataManagerException.
	 */
	public static IlEntity create(String pk)
		throws DataManagerException{
		return (IlEntity)DataManagerFactory.get().create(GenProvideOffer.class, pk);
	}


	/**
	 * Handle the pre-negotiation logic for this entity: creates a new order
	 * when the request carries no order id, then adds the offer to the order.
	 *
	 * @param implLibObj  is the implementation object that is used to get the activity attributes from the XML
	 * @param oOrderAction - the OrderAction business object which is related to the activity and to the current entity
	 */
	 @Override
	 public ErrorCode doPreNegotiation(ImplLib implLibObj, OmOrderActionHolder oOrderAction){
	
		try{
			//local variable declarations
			String customerId = null;
			String offerCatalogId = null;
			CreateNewOrder ahOrder = null;
			NegotiableActivity activityInstance = null;
			boolean	isToPromptForm = false;
			ActivityCompletionStatusTP.ActivityCompletionStatus	tmpStatus = null;
			ProvideOffer provideOffer = null;
			String orderId = null;
			String orderGroupId = null;
			ErrorCode returnStatus = null;
			OmOrderUnit orderUnit = null;
			// Holders let getProvideInfo return four values at once; each holder starts from null
			// and is read back after the call.
			StringHolder customerIdH = new StringHolder(customerId);
			StringHolder offerCatalogIdH = new StringHolder(offerCatalogId);
			StringHolder orderIdH = new StringHolder(orderId);
			StringHolder orderGroupIdH = new StringHolder(orderGroupId);
			// A non-success result ends processing here, before any order or activity is created.
			if (implLibObj.getProvideInfo (customerIdH, offerCatalogIdH, orderIdH, orderGroupIdH) != ErrorCode.successCN){
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(358));
				return ErrorCode.errorCN;
			}

			customerId = customerIdH.value;
			offerCatalogId = offerCatalogIdH.value;
			orderId = orderIdH.value;
			orderGroupId = orderGroupIdH.value;

			//order group defaults to 1.
			if (orderGroupId == null)
				orderGroupId = "1";

			//check if we have to create the order
			if (orderId == null){
				// Fresh holders for the controller call: the prompt flag, display info that starts
				// empty, and the activity instance that the controller fills in.
				BooleanHolder isToPromptFormH = new BooleanHolder(isToPromptForm);
				ListSetHolder displayInfoH = new ListSetHolder(EpiCollections.EMPTY_LISTSET);
				NegotiableActivityHolder activityInstanceH = new NegotiableActivityHolder(activityInstance);

				// orderId is null on this path, so CreateNewOrder is started without an existing
				// order.
				if (Controller.instantiateAndInitService("mellano.oms.osact.foundation.CreateNewOrder",
			    		                                         null, 
																 orderId,
																 isToPromptFormH,
																 displayInfoH,
																 activityInstanceH)
																!= ErrorCode.successCN) {

					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(359));
					
					implLibObj.handleErrors(EpiCollections.EMPTY_LISTSET);

					return ErrorCode.errorCN;
				}

				isToPromptForm = isToPromptFormH.value;
				activityInstance = activityInstanceH.value;

				// The controller hands back a NegotiableActivity, which is cast to CreateNewOrder
				// for the order-specific calls below.
				ahOrder = (CreateNewOrder) activityInstance;

				//set the order properties
				if (ahOrder.setOrderProperties(null, customerId, OrderUnitTypeTP.R) != ErrorCode.successCN){
					// The order may already exist after a failed step, so it is fetched by the
					// activity's order id and passed to cancellEmptyOrder; if the lookup does not
					// succeed, nothing is cancelled.
					OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
					
							//order was not created succesfully, cancel it
					if(OmOrderUnit.getOrderUnitByUnitId(ahOrder.getOrderIdVal(), false, orderUnitH) == ErrorCode.successCN){
						orderUnit=orderUnitH.value;
						ApManager.cancellEmptyOrder(orderUnit);
					}	return ErrorCode.errorCN;
				}

				if (ahOrder.doIcsBatch() != ErrorCode.successCN){
					OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
					
						//order was not created succesfully, cancel it
					if(OmOrderUnit.getOrderUnitByUnitId(ahOrder.getOrderIdVal(), false, orderUnitH) == ErrorCode.successCN){
						orderUnit=orderUnitH.value;
						ApManager.cancellEmptyOrder(orderUnit);
					}

					// The transaction is ended with false only after the cancellation attempt, so
					// the cancel runs before the transaction closes.
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(352));
					//error creating new order
					IlSession.endTransaction(false);

					implLibObj.handleErrors(EpiCollections.EMPTY_LISTSET);

					return ErrorCode.errorCN;
				}

				//commit the order
				ActivityCompletionStatusHolder tmpStatusH = new ActivityCompletionStatusHolder(tmpStatus);

				// Commits the new order; the result is judged only by returnStatus, while the
				// completion status is just read back from its holder.
				returnStatus = ahOrder.automaticCommitEntityData(tmpStatusH);

				tmpStatus = tmpStatusH.value;

				if (returnStatus != ErrorCode.successCN){
					OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
					
						//order was not created succesfully, cancel it
					if(OmOrderUnit.getOrderUnitByUnitId(ahOrder.getOrderIdVal(), false, orderUnitH) == ErrorCode.successCN){
						orderUnit=orderUnitH.value;
						ApManager.cancellEmptyOrder(orderUnit);
					}	
	
					implLibObj.handleErrors(EpiCollections.EMPTY_LISTSET);

					return ErrorCode.errorCN;
				}

				// The id of the order just created replaces the null orderId, so the offer step
				// below runs against it.
				orderId = ahOrder.getOrderIdVal();
			}

			//order already created. Add offers
			//instantiate add a new offer to an order activity
			if (orderId == null){
				// Reached when no order id was supplied and none came back from order creation.
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(361));

				implLibObj.handleErrors(EpiCollections.EMPTY_LISTSET);

				return ErrorCode.errorCN;
			}

			BooleanHolder isToPromptFormH = new BooleanHolder(isToPromptForm);
			ListSetHolder displayInfoH = new ListSetHolder(EpiCollections.EMPTY_LISTSET);
			NegotiableActivityHolder activityInstanceH = new NegotiableActivityHolder(activityInstance);

			// ProvideOffer is started on the order id, whether it was supplied or just created.
			if (Controller.instantiateAndInitService("mellano.oms.osact.foundation.ProvideOffer",
					                        null, 
																 orderId,
																 isToPromptFormH,
																 displayInfoH,
																 activityInstanceH)
																!= ErrorCode.successCN) {
						
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(362));
					
					implLibObj.handleErrors(EpiCollections.EMPTY_LISTSET);

					return ErrorCode.errorCN;
			}

			isToPromptForm = isToPromptFormH.value;
			activityInstance = activityInstanceH.value;
			provideOffer = (ProvideOffer)activityInstance;
			// The prompt flag is forced to false whatever the controller returned, then passed to
			// bind in a new holder.
			isToPromptForm = false;

			isToPromptFormH = new BooleanHolder(isToPromptForm);

			// Binds the offer to the order using a one-element String list holding
			// implLibObj.getOfferCatalogId(), not the offerCatalogId read earlier, together with
			// the action type from implLibObj.
			if (provideOffer.bind(null , orderId , EpiCollections.singletonTypedList(String.class , implLibObj.getOfferCatalogId()) , implLibObj.getActionType() , isToPromptFormH , null) != ErrorCode.successCN) {
					
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(363));
				
				implLibObj.handleErrors(EpiCollections.EMPTY_LISTSET);

				return ErrorCode.errorCN;
			}

			isToPromptForm = isToPromptFormH.value;

			if (provideOffer.doIcsBatch() != ErrorCode.successCN){
				// Same lookup-and-cancel as in order creation, keyed by the ProvideOffer's order
				// id.
				OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
					//order was not created succesfully, cancel it
				if(OmOrderUnit.getOrderUnitByUnitId(provideOffer.getOrderIdVal(), false, orderUnitH) == ErrorCode.successCN){
					orderUnit=orderUnitH.value;
					ApManager.cancellEmptyOrder(orderUnit);
				}
									
				
				// As with order creation, the transaction is ended with false after the
				// cancellation attempt and before handleErrors.
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(352));
				//error adding offer to order
				IlSession.endTransaction(false);
				implLibObj.handleErrors(EpiCollections.EMPTY_LISTSET);
				
				
				return ErrorCode.errorCN;
			}

				//commit the order
			ActivityCompletionStatusHolder tmpStatusH = new ActivityCompletionStatusHolder(tmpStatus);

			// Commits the offer changes; as before, only returnStatus decides success.
			returnStatus = provideOffer.automaticCommitEntityData(tmpStatusH);

			tmpStatus = tmpStatusH.value;

			if (returnStatus != ErrorCode.successCN){
				OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
					//order was not created succesfully, cancel it
				if(OmOrderUnit.getOrderUnitByUnitId(provideOffer.getOrderIdVal(), false, orderUnitH) == ErrorCode.successCN){
					orderUnit=orderUnitH.value;
					ApManager.cancellEmptyOrder(orderUnit);
				}
				
				implLibObj.handleErrors(EpiCollections.EMPTY_LISTSET);

				return ErrorCode.errorCN;
			}
			// The holder is seeded with the caller's current order action, and whatever
			// getOrderAction leaves in it is copied back to the caller.
			OmOrderActionHolder orderActionHolder=new OmOrderActionHolder(oOrderAction.value);
			provideOffer.getOrderAction(orderActionHolder);
			oOrderAction.value = orderActionHolder.value;
			
			
			return ErrorCode.successCN;

		}
		catch (Exception e){
      // Any exception in the steps above is wrapped in an IlMessage and reported as errorCN; no
      // cancellation is attempted on this path.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
		}
	}
}
