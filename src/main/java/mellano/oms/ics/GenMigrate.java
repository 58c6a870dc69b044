/*
 * Runs the pre-negotiation stage of an ICS migrate request. It reads migrate details from an
 * ImplLib object, resolves the product to migrate, reuses the given order or creates one, then
 * instantiates a Migrate activity, runs its IC batch and commits it. Values pass between steps
 * through holder objects that the called services fill as out parameters, and each holder is read
 * back before the next step uses it. Failure paths variously push a numbered message, call
 * handleErrors on the ImplLib and cancel an order unit as empty, then return errorCN. Any
 * Exception raised in the body is pushed as message 3009 and also ends in errorCN.
 */
package mellano.oms.ics;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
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
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeHolder;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.CreateNewOrder;
import mellano.oms.osact.foundation.Migrate;
import mellano.oms.osmancust.ImplLib;

/**
 * Base entity for ICS migrate requests.
 */
public abstract class GenMigrate extends GenRequest implements BusinessObject
{
	/**
	 * The key for this entity
	 */
	public static final String atch$GenMigrate$PrimaryKey = "ObjName";
	/**
	 * findByPrimaryKey - uses DataManagerFactory to find the object
	 * in the database store using the primary key
	 *
	 * @param pk
	 *	The primary keys as stringnized.
	 */
	public static IlEntity find(String pk)
	{
		// Looks the entity up by its string key, the ObjName field, through the data manager
		// registered for GenMigrate.
		return (IlEntity) DataManagerFactory.get()
			.findByPrimaryKey(GenMigrate.class, pk);
	}
	/**
	 * create - uses DataManagerFactory to create an object in the store
	 * using the primary key
	 *
	 * @param pk
	 *	The primary key
	 */
	public static IlEntity create(String pk)
		throws DataManagerException
	{
		// A DataManagerException from the store is not caught here and reaches the caller.
		return (IlEntity) DataManagerFactory.get()
			.create(GenMigrate.class, pk);
	}
	



	
	/**
	 * oOrderAction is written only on the success path, so on errorCN the caller's holder keeps
	 * whatever value it had before the call.
	 */
	public ErrorCode doPreNegotiation(ImplLib oImplLibObj, OmOrderActionHolder oOrderAction)
	{
		try
		{
			// Every local starts as null, and these values seed the holders below, so the called
			// services see empty out parameters.
			String lCustomerId = null;
			String lOrderId = null;
			String lOAId = null;
			String lApId = null;
			OmOrderAction lOriginalOA = null;
			ActionTypeTP.ActionType lActionType = null;

			boolean lIsToPromptForm = false;
			// The display info starts as a typed set of DisplayFieldInformation and is rewrapped
			// as a ProtectableListSet after each service instantiation.
			ListSet lDisplayInfo = new TypedListSet(DisplayFieldInformation.class);
			NegotiableActivity lActivityInstance = null;

			CreateNewOrder lNewOrder = null;
			ActivityCompletionStatusTP.ActivityCompletionStatus lTmpStatus = null;
			ApItem lProduct = null;
			ErrorCode oStatus = null;


			Migrate lMigrateAct = null;

			OmOrderUnit orderUnit = null;


			// The holders are out parameters for getMigrateInfo, which may fill any of them;
			// unfilled ones stay null.
			StringHolder lCustomerIdH = new StringHolder(lCustomerId);
			StringHolder lOrderIdH = new StringHolder(lOrderId);
			StringHolder lOAIdH = new StringHolder(lOAId);
			StringHolder lApIdH = new StringHolder(lApId);
			ActionTypeHolder lActionTypeH = new ActionTypeHolder(lActionType);

			// 1. get the product which needs to be migrated


			//get the migrate info
			if(oImplLibObj.getMigrateInfo(lCustomerIdH,
				lOrderIdH,
				lOAIdH,
				lApIdH,
				lActionTypeH ) != ErrorCode.successCN)
			{

				// The holder values are copied out even on failure, but this path ends in the
				// throw below.
				lCustomerId = lCustomerIdH.value;
				lOrderId = lOrderIdH.value;
				lOAId = lOAIdH.value;
				lApId = lApIdH.value;
				lActionType = lActionTypeH.value;


				throw new AssertionException("Need to be defined");
			}

			// These ids drive everything that follows: the customer id feeds the new order, the
			// order id decides whether one is created, and the OA and AP ids locate the product.
			lCustomerId = lCustomerIdH.value;
			lOrderId = lOrderIdH.value;
			lOAId = lOAIdH.value;
			lApId = lApIdH.value;
			lActionType = lActionTypeH.value;

			// Find the product ID from the original OA
			// if productID is not provided already; else find the product by that ID.
			if(lApId == null){
				// With neither an AP id nor an OA id there is no way to find the product, so this
				// returns errorCN without pushing any message.
				if(lOAId == null)
					return ErrorCode.errorCN;
				OmOrderActionHolder lOriginalOAH = new OmOrderActionHolder(lOriginalOA);						
					// Resolves the original order action from the OA id, and the result is taken
					// from the holder.
					OmOrderAction.getOrderActionByUnitId(lOAId,
						true, lOriginalOAH);
				lOriginalOA = lOriginalOAH.value;
				// The product comes from the original order action's AP item relation; the AP id
				// is copied only when that item exists, so lApId can remain null.
				lProduct = lOriginalOA.getAPITEM_RELVal();
				if(lProduct != null)
					lApId = lProduct.getAPId();
			}
			else
				lProduct = ApController.getItemByDate(lApId, ApDatetime.maxDate, new ErrorCodeHolder());

			// An order id from getMigrateInfo means the migration joins that existing order; only
			// a null id leads to creating a new one here.
			if(lOrderId == null)
			{



				// 2. create a new order
				BooleanHolder lIsToPromptFormH = new BooleanHolder(lIsToPromptForm);
				ListSetHolder lDisplayInfoH = new ListSetHolder(lDisplayInfo);
				NegotiableActivityHolder lActivityInstanceH = new NegotiableActivityHolder(lActivityInstance);
				// lOrderId is always null inside this branch, so CreateNewOrder is initialized
				// without an existing order id.
				if (Controller.instantiateAndInitService(
					"mellano.oms.osact.foundation.CreateNewOrder", // className
					null, // pathName
					lOrderId, // pids.value
					lIsToPromptFormH,
					lDisplayInfoH,
					lActivityInstanceH
					) != ErrorCode.successCN)
				{

					// generate the error message
					lIsToPromptForm = lIsToPromptFormH.value;
					lDisplayInfo = new ProtectableListSet(lDisplayInfoH.value);
					lActivityInstance = lActivityInstanceH.value;
					IlSession.getSession()
						.getMESSAGE_STACKVal()
						.push(359, new TypedList(String.class),
						null, null, null, null, 0);

					oImplLibObj.handleErrors(null);

					return ErrorCode.errorCN;
				}

				lIsToPromptForm = lIsToPromptFormH.value;
				lDisplayInfo = new ProtectableListSet(lDisplayInfoH.value);
				lActivityInstance = lActivityInstanceH.value;

				// The generic activity returned by the controller is cast so the order-specific
				// calls below can be made.
				lNewOrder = (CreateNewOrder)lActivityInstance;


				// 2.1 prepare data for the new order
				oStatus = lNewOrder.setOrderProperties(null, lCustomerId, OrderUnitTypeTP.R);
				// Sets the customer and order unit type R on the new order; a failure here cancels
				// the empty order but pushes no message and skips handleErrors.
				if (oStatus != ErrorCode.successCN) {

					OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
					// The order unit is fetched by the new order's id and cancelled as empty only
					// when that lookup returns successCN.
					if (OmOrderUnit.getOrderUnitByUnitId(lNewOrder.getOrderIdVal(), false, orderUnitH) == ErrorCode.successCN){
						orderUnit = orderUnitH.value;
						ApManager.cancellEmptyOrder(orderUnit);
					}else{
						orderUnit = orderUnitH.value;
					}


					return ErrorCode.errorCN;
				}

				// 2.2 create the new order
				if(lNewOrder.doIcsBatch()	!= ErrorCode.successCN)
				{
					OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
					if (OmOrderUnit.getOrderUnitByUnitId(lNewOrder.getOrderIdVal(), false, orderUnitH) == ErrorCode.successCN){
						orderUnit = orderUnitH.value;
						ApManager.cancellEmptyOrder(orderUnit);
					}else{
						orderUnit = orderUnitH.value;
					}

					// generate the message
					IlSession.getSession()
						.getMESSAGE_STACKVal()
						.push(352, new TypedList(String.class),
						null, null, null, null, 0);

					// rollback the transaction
					IlSession.endTransaction(false);

					// IC-batch failure case
					oImplLibObj.handleErrors(null);

					return ErrorCode.errorCN;
				}

				// 2.2. commit the order
				ActivityCompletionStatusHolder lTmpStatusH = new ActivityCompletionStatusHolder(lTmpStatus);
				// Commits the new order so that Migrate can be instantiated against its id.
				oStatus = lNewOrder.automaticCommitEntityData(lTmpStatusH);
				lTmpStatus = lTmpStatusH.value;

				// Any non-success status cancels the empty order, but handleErrors runs only when
				// the status is exactly errorCN; the method returns errorCN in both cases.
				if (oStatus != ErrorCode.successCN) {

					OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
					if (OmOrderUnit.getOrderUnitByUnitId(lNewOrder.getOrderIdVal(), false, orderUnitH) == ErrorCode.successCN){
						orderUnit = orderUnitH.value;
						ApManager.cancellEmptyOrder(orderUnit);
					}else{
						orderUnit = orderUnitH.value;
					}


					// invalid attribute value case
					if (oStatus == ErrorCode.errorCN) {

						oImplLibObj.handleErrors(null);
					}
					return ErrorCode.errorCN;
				}

				// The id of the order just created becomes the order that the Migrate activity
				// attaches to.
				lOrderId = lNewOrder.getOrderIdVal();
			} //Step 2 (Create New Order) for id none case

			// Catches a created order whose id came back null; a reused id from getMigrateInfo is
			// already non-null here.
			if(lOrderId == null){
				// generate the error message
				IlSession.getSession()
					.getMESSAGE_STACKVal()
					.push(361, new TypedList(String.class),
					null, null, null, null, 0);




				oImplLibObj.handleErrors(null);

				return ErrorCode.errorCN;
			}

			// 3. instantiate Migrate

			BooleanHolder lIsToPromptFormH = new BooleanHolder(lIsToPromptForm);
			ListSetHolder lDisplayInfoH = new ListSetHolder(lDisplayInfo);
			NegotiableActivityHolder lActivityInstanceH = new NegotiableActivityHolder(lActivityInstance);
			// Migrate is initialized against lOrderId, which is either the reused order or the one
			// created above.
			if (Controller.instantiateAndInitService(
				"mellano.oms.osact.foundation.Migrate", // className
				null,                              // pathName
				lOrderId,                            // pids.value
				lIsToPromptFormH,
				lDisplayInfoH,
				lActivityInstanceH
				) != ErrorCode.successCN)
			{
				// generate the error message
				lIsToPromptForm = lIsToPromptFormH.value;
				lDisplayInfo = new ProtectableListSet(lDisplayInfoH.value);
				lActivityInstance = lActivityInstanceH.value;
				IlSession.getSession()
					 .getMESSAGE_STACKVal()
					 .push(378, new TypedList(String.class),
					 null, null, null, null, 0);


				// An order created in step 2 is cancelled as empty, then errors are handled.
				if (lNewOrder != null) {
					// Only an order created in this call is cancelled; when the order id came from
					// getMigrateInfo, lNewOrder is null and the existing order is left alone.
					OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
					if (OmOrderUnit.getOrderUnitByUnitId(lOrderId, false, orderUnitH) == ErrorCode.successCN){
						orderUnit = orderUnitH.value;
						ApManager.cancellEmptyOrder(orderUnit);
					}else{
						orderUnit = orderUnitH.value;
					}
				}

				oImplLibObj.handleErrors(null);

				return ErrorCode.errorCN;
			} // instantiation of the Migrate case

			lIsToPromptForm = lIsToPromptFormH.value;
			lDisplayInfo = new ProtectableListSet(lDisplayInfoH.value);
			lActivityInstance = lActivityInstanceH.value;
			// A wrong activity type here raises ClassCastException, which the catch block turns
			// into message 3009 and errorCN.
			lMigrateAct = (Migrate) lActivityInstance;

			// 4. prepare the Migrate act for IC batch
			lIsToPromptForm = false;

			// 5. do the IC batch
			if (lMigrateAct.doIcsMigrate(lProduct, lActionType, lOrderId)
				!= ErrorCode.successCN)
			{

				// IC-batch failure case

				OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
				// Unlike the Migrate instantiation failure, this cleanup uses the activity's own
				// order id and runs whether the order was created here or reused.
				if (OmOrderUnit.getOrderUnitByUnitId(lMigrateAct.getOrderIdVal(), false, orderUnitH) == ErrorCode.successCN){
					orderUnit = orderUnitH.value;
					ApManager.cancellEmptyOrder(orderUnit);
				}else{
					orderUnit = orderUnitH.value;
				}

				// generate the message
				IlSession.getSession()
					.getMESSAGE_STACKVal()
					.push(352, new TypedList(String.class),
					null, null, null, null, 0);

				// rollback the transaction
				IlSession.endTransaction(false);

				// IC-batch failure case

				oImplLibObj.handleErrors(null);

				return ErrorCode.errorCN;
			}

			// 6. commit the migrate OA
			ActivityCompletionStatusHolder lTmpStatusH = new ActivityCompletionStatusHolder(lTmpStatus);
			// Commits the migrate order action; the completion status is read back but not used
			// afterward.
			oStatus = lMigrateAct.automaticCommitEntityData(lTmpStatusH);
			lTmpStatus = lTmpStatusH.value;
			// As with the order commit, handleErrors runs only for exactly errorCN, while every
			// non-success status cancels the order and returns errorCN.
			if (oStatus != ErrorCode.successCN) {

				OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
				if (OmOrderUnit.getOrderUnitByUnitId(lMigrateAct.getOrderIdVal(), false, orderUnitH) == ErrorCode.successCN){
					orderUnit = orderUnitH.value;
					ApManager.cancellEmptyOrder(orderUnit);
				}else{
					orderUnit = orderUnitH.value;
				}

				// invalid attribute value case
				if (oStatus == ErrorCode.errorCN) {

					oImplLibObj.handleErrors(null);
				}
				return ErrorCode.errorCN;
			}

			// The caller receives the parent order action of the Migrate activity, not the
			// activity itself.
			oOrderAction.value = lMigrateAct.getParentOAVal();

			return ErrorCode.successCN;

		} // end try to perform pre-negotiation
		catch (Exception e)
		{
			// An Exception from any step lands here; it is pushed as message 3009 on the session's
			// message stack, with no order cleanup.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession()
				 .getMessageStack().push(msg);
			return ErrorCode.errorCN;
		} // end execption case

	}
}
