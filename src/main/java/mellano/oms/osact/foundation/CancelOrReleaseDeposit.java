package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apbiz.DepositLevelEnum;
import mellano.oms.apbiz.DepositStatusEnum;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osmediation.ArInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This action cancels or releases the deposits of the order action.
 */
public abstract class CancelOrReleaseDeposit extends AutomaticActivity 
{
	// IMPLEMENTATION CONSTANTS
	//---------------------------
	public static final String atch$CancelOrReleaseDeposit$PrimaryKey = "ObjName";

	protected static final String retryPolicy = "CancelOrReleaseDeposit";
	
	//The value for deposit reason, when a product is removed from an order
	public static final String RemoveProductActivityCN = "removeProduct";
	//The value for deposit reason, when a product is cancelled from an order
	public static final String CancelProductActivityCN = "cancelProduct";
	//The value for deposit reason, when a product's ownership is changed from an order
	public static final String ChangeProductOwnershipActivityCN = "changeProductOwnership";
	
	//-----------------------------------
	// Data members
	//-----------------------------------
	protected List<CalculatedDeposit> depositsToCancel = new ArrayList<CalculatedDeposit>();
	protected List<CalculatedDeposit> depositsToRelease = new ArrayList<CalculatedDeposit>();
	protected List<CalculatedDeposit> allCalculatedDeposits = new ArrayList<CalculatedDeposit>();
	//A map of all the above calculated deposits. To minimize search loop during status update from AR response.
	protected Map<String, CalculatedDeposit> allCalculatedDepositsMap;
	
	public static void run(StepInst step)
	{
	  ActivityManager.getInstance().runActivity(step);
	}
	
	@Override
	public ErrorCode run(BooleanHolder oCompleteActivity, ActivityCompletionStatusHolder oCompletionStatus)
	{
		try
		{
			// INIT PHASE
			ErrorCode res = initActivityValues(oCompleteActivity,oCompletionStatus);
			if (res == ErrorCode.errorCN)
			{
				// The init method has already pushed its message, so the completion status is left
				// unset.
				return res;
			}

			FoundationServices foundationServices = FoundationServices.getInstance();
			//------------------------------
			// Aggregate all deposits
			//------------------------------
			OmOrderAction orderAction = getorderActionRef();
			OmOrder order = orderAction.getorder();
			// With no deposit id on the order, no customer deposit is considered at all.
			if(order.getdepositID() != null){
				CalculatedDeposit customerDeposit = order.getcalculatedDeposit();
				// Customer deposits with a zero actual amount are not handled
				if(customerDeposit.getactualAmount() != 0)
					allCalculatedDeposits.add(customerDeposit);
			}
				
			//For change ownership, collect the deposits of the previous customer
			res  = getCustomerDepositsToCancelChangeOwnerShip();
			if(res != ErrorCode.successCN)
				return res;
			
			//------------------------------------------------------------
			//Get the product deposits removed by this order action
			//------------------------------------------------------------
			List<ApDeposit> productDeposits = null;
			
			// Removed product deposits are added whatever their status. The status check happens
			// after the AR retrieve.
			productDeposits = getproductRef().getService_Pricing().getAllRemovedDepositsByOA(orderAction);
			for(ApDeposit apDeposit : productDeposits)
			{
					CalculatedDeposit dp = apDeposit.getcalculatedDeposit();
					allCalculatedDeposits.add(dp);
			}
			//------------------------------
			// Get all deposits which have to be cancelled with reason code Change Product Ownership
			//------------------------------
			if(OaNameGroup.getInstance().isChangeOwnershipOA(orderAction.getOrderTypeNameVal()))
			{
				getProductDepositsToCancelChangeOwnerShip();
			}

			// Built only after every source has added its deposits, because the retrieve results
			// below are matched through this map. Deposits without an external id are left out, so
			// the AR status never reaches them and they keep their stored status. If two deposits
			// share an external id, the later one in the list wins and the earlier one is not
			// updated.
			allCalculatedDepositsMap = depositListToMap(allCalculatedDeposits);
			
			// invoke the retrieveDeposit AR interface for all the deposits in allCalculatedDeposits
			List<RetrieveDepositResult> retrieveDepositResultList = invokeRetrieveDeposit(allCalculatedDeposits);
			if (retrieveDepositResultList == null)
			{
				oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}
			// update the deposit with the status got from the retrieve deposit call
			updateDepositStatus(retrieveDepositResultList);
			
			//------------------------------
			// Decide which deposits to cancel (status REQ) and which to release (status PAR or FUL)
			//------------------------------
			for(CalculatedDeposit calculatedDepositIt:allCalculatedDeposits)
			{
				// Customer-level deposits are only ever cancelled, and only when still REQ and the
				// foundation service agrees. A customer deposit in PAR or FUL is neither cancelled
				// nor released here. Deposits of any other level are skipped.
				if(  calculatedDepositIt.getlevel() == DepositLevelEnum.CU && calculatedDepositIt.getstatus() == DepositStatusEnum.REQ)
				{
					if (foundationServices.isToCancelCustomerDeposit(calculatedDepositIt))
						depositsToCancel.add(calculatedDepositIt);
				}
				else if (calculatedDepositIt.getlevel() == DepositLevelEnum.PR)
				{
					// Product deposits in any status other than REQ, PAR or FUL, such as one
					// already REL, fall through and are not sent to AR.
					if(calculatedDepositIt.getstatus() == DepositStatusEnum.REQ)
						depositsToCancel.add(calculatedDepositIt);
					else if (calculatedDepositIt.getstatus() == DepositStatusEnum.PAR || calculatedDepositIt.getstatus() == DepositStatusEnum.FUL )
						depositsToRelease.add(calculatedDepositIt);
				}
			}

			//Cancel would return ErrorCode . If this is successful, then call Release.
			//------------------------------
			// Call appropriate AR service
			//------------------------------
			ErrorCode cancelRetValue = ErrorCode.successCN;
			if(depositsToCancel.size() > 0){
				cancelRetValue = invokeCancelDeposit(depositsToCancel,orderAction);
			}
			// Cancel runs before release. If cancel fails, release is never attempted and no
			// deposit status is changed.
			if(cancelRetValue != ErrorCode.successCN)
			{
				oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}
			
			ErrorCode releaseRetValue = ErrorCode.successCN; 
			if(depositsToRelease.size() > 0){
				releaseRetValue = invokeReleaseDeposit(depositsToRelease);
			}
			
			// When release fails after a successful cancel, the cancelled deposits still keep
			// their earlier status locally, because the status update below is never reached.
			if(releaseRetValue != ErrorCode.successCN)
			{
				oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}
			
			//-------------------------
			// Change the statuses of deposits
			//-------------------------
			if(cancelRetValue != ErrorCode.errorCN && depositsToCancel.size() > 0){
				// Both cancelled and released deposits end as REL with the returned indicator set.
				// Both error checks always pass here, since each failure has already returned
				// above.
				updateDepositStatus(depositsToCancel,DepositStatusEnum.REL,true); 
			}
			if(releaseRetValue != ErrorCode.errorCN && depositsToRelease.size() > 0){
				 updateDepositStatus(depositsToRelease,DepositStatusEnum.REL,true);
			}
			
			oCompletionStatus.value = ActivityCompletionStatusTP.Success;
			oCompleteActivity.value = true;
			// res holds the result of the change-ownership collection, which is successCN whenever
			// this line is reached.
			return res;
		}
		catch(Exception e)
		{
			// This path does not set oCompletionStatus or oCompleteActivity. The failure is
			// reported only through the message stack and the activity-failed exception.
			IlMessage msg = new IlMessage(3009, e, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   createActivityFailedException(e);
			return ErrorCode.errorCN;
		}
	}
	
	
	
	/**
	 * method to initialize all values for the activity flow
	 * 
	 * @param ioIsToPromptForm
	 * @param oStatus
	 * @return the status of the initialization
	 */
	protected ErrorCode initActivityValues(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) 
	{
		try
		{
			//------------------------------------------
			//get the product 
			//------------------------------------------
			
			ErrorCode initStatus = ErrorCode.successCN;
			ApItemHolder productRefHolder = new ApItemHolder(getproductRef());
			initStatus = getProduct(productRefHolder);
			setproductRef(productRefHolder.value);
			
			// Init succeeds only when getProduct did not report errorCN and a product is actually
			// set. Otherwise message 47 is pushed.
			if ((initStatus != ErrorCode.errorCN) && (getproductRef() != null))
				{
					return initStatus;
				}
			IlMessage msg = new IlMessage(47, Boolean.valueOf(true));
		     IlSession.getSession().getMessageStack().push(msg);
		     createActivityFailedException(msg.getMsgText());
			return ErrorCode.errorCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   createActivityFailedException(e);
			return ErrorCode.errorCN;
		}
	}
	
	
	/**
	 * For change ownership, collects the not yet released deposits of the previous customer
	 * so that they are cancelled or released
	 * 
	 * @return the status of the operation
	 */
	protected ErrorCode getCustomerDepositsToCancelChangeOwnerShip()
	{
		try
		{
			List<CalculatedDeposit> depositsToCancelReleaseTemp = new ArrayList<CalculatedDeposit> ();
			List<CalculatedDeposit> depositsToCancelRelease = new ArrayList<CalculatedDeposit>();
			if(OaNameGroup.getInstance().isChangeOwnershipOA(getorderActionRef().getOrderTypeNameVal()))
			{
				// The previous version of the product carries the old owner's customer id.
				ApItem apItem = (ApItem )getproductRef().getPreviousVersion();
				String prevCustomerId = apItem .getCustomerIdVal();
				depositsToCancelReleaseTemp = CalculatedDeposit.getAllCustomerDeposits(prevCustomerId);
			}
			for(CalculatedDeposit calculatedDeposit : depositsToCancelReleaseTemp)
			{
				// Deposits without an external id, or already REL, are skipped. Setting the cancel
				// reason here makes it take priority over the reason derived from the order action
				// in invokeCancelDeposit.
				if((calculatedDeposit.getexternalID() != null) && ((calculatedDeposit.getstatus() != DepositStatusEnum.REL)))
				{
					calculatedDeposit.setCancelReasonVal(Initializer.getdepositReason().get(ChangeProductOwnershipActivityCN));
					depositsToCancelRelease.add(calculatedDeposit);
				}
			}
			allCalculatedDeposits.addAll(depositsToCancelRelease);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   createActivityFailedException(e);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * for change ownership, all ACTIVE product deposits which are readonly has to cancelled with reason code : changeProductOwnership
	 */
	protected void getProductDepositsToCancelChangeOwnerShip()
	{
		//get all ACTIVE deposits 
		List<ApDeposit> allDeposits = getproductRef().getService_Pricing().getAllDeposits(APStatusTP.AC);
		List<CalculatedDeposit> depositsToCancelOrRelease = new ArrayList<CalculatedDeposit>();
		for(ApDeposit apDeposit : allDeposits)
		{
			
			// Only active deposits that are not writable are sent for cancel or release with the
			// ownership-change reason.
			if(!apDeposit.isWritable())
			{
				CalculatedDeposit dp = apDeposit.getcalculatedDeposit();
				dp.setCancelReasonVal(Initializer.getdepositReason().get(ChangeProductOwnershipActivityCN));
				depositsToCancelOrRelease.add(dp);
			}
		}
		allCalculatedDeposits.addAll(depositsToCancelOrRelease);
	}
	
	/**
	 * This method cancels the deposit
	 * 
	 * @param calculatedDepositList - The list of deposits to cancel
	 * @param oa 
	 */
	 protected ErrorCode invokeCancelDeposit(List<CalculatedDeposit> calculatedDepositList,OmOrderAction oa)
	 {
		 try
		 {
			//Fetch fixed value for deposit reasons
			String removeProductReason = Initializer.getdepositReason().get(RemoveProductActivityCN);
			String cancelProductReason = Initializer.getdepositReason().get(CancelProductActivityCN);
			//Get the deposit reason and invoke the cancel deposit AR service
			List<String> cancelationReasonList = new ArrayList<String>();
			// cancelationReasonList is parallel to calculatedDepositList, with one reason per
			// deposit in the same order. An explicit cancel reason comes first. Otherwise a parent
			// relation of CA gives the cancel-product reason, and anything else gives the
			// remove-product reason.
			if(!calculatedDepositList.isEmpty())
			{
				for(CalculatedDeposit calculatedDeposit:calculatedDepositList )
				{
					//Case where cancellation reason is already present in common deposit
					if(calculatedDeposit.getCancelReason() != null)
					{
						cancelationReasonList.add(calculatedDeposit.getCancelReason());
					}
					else if(oa.getParentRelationVal()==OrderActionParentRelationTP.CA)
					{
						//CancelOA
						cancelationReasonList.add(cancelProductReason);
					}	
					else
					{
						//RemoveProduct OA
						cancelationReasonList.add(removeProductReason);
					}
				}
				// An errorCN from AR is turned into an exception, so the catch below pushes
				// message 3009 and returns errorCN.
				if(ArInterface.getArInstance().cancelDepositService(calculatedDepositList, cancelationReasonList) == ErrorCode.errorCN)
				{
					throw new Exception("The call to cancel deposit did not complete succesfully");
				}
			}
			return ErrorCode.successCN;
		 }
		 catch(Exception e)
		 {
			 IlMessage msg = new IlMessage(3009, e, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   createActivityFailedException(e);
			 return ErrorCode.errorCN;
		 }

	 }
	 
	 /**
	  * This method releases the deposit by calling the release deposit service
	  * 
	  * @param calculatedDepositList
	  * @return the status of the release call
	  */
	 protected ErrorCode invokeReleaseDeposit(List<CalculatedDeposit> calculatedDepositList)
	 {
		 try
		 {
		 	if(!calculatedDepositList.isEmpty())
		 	{
		 	if(ArInterface.getArInstance().releaseDepositService(calculatedDepositList) == ErrorCode.errorCN)
			{
				throw new Exception("The call to release deposit did not complete succesfully");
			}
			}
			return ErrorCode.successCN;
		 }
		 catch(Exception e)
		 {
			 IlMessage msg = new IlMessage(3009, e, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   createActivityFailedException(e);
			 return ErrorCode.errorCN;
		 }
	 }

	 /**
	  * Makes a retrieveDeposit service call to get the deposits' current status.
	  * 
	  * @param calculatedDepositList
	  * @return List of the RetrieveDepositResult object got from the AR call, or null if the call failed.
	  */
	protected List<RetrieveDepositResult> invokeRetrieveDeposit(List<CalculatedDeposit> calculatedDepositList)
	{
		try
		{
			List<RetrieveDepositResult> retrieveDepositResult = new ArrayList<RetrieveDepositResult>();
			if (!calculatedDepositList.isEmpty())
			{
				retrieveDepositResult = ArInterface.getArInstance().retrieveDepositService(calculatedDepositList,null);
				if (retrieveDepositResult == null)
				{
					throw new Exception("The call to retrieve deposit did not complete succesfully");
				}
			}
			// An empty input gives an empty list with no AR call. Only a failed call gives null.
			return retrieveDepositResult;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   createActivityFailedException(e);
			 // The caller treats this null as a failure and stops before any cancel or release.
			 return  null;
		}
	}
	

	// ---------------------------------
	// Helper method to  update status
	// ---------------------------------
	
		/**
		 * This method will update the status of the List of deposits
		 * 
		 * @param calculatedDeposits
		 * 
		 * @param depositStatus
		 * 
		 * @param returnInd
		 * 
		 * @return the List of deposits with the status
		 */
		protected List<CalculatedDeposit> updateDepositStatus(List<CalculatedDeposit> calculatedDeposits,DepositStatusEnum depositStatus, boolean returnInd)
		{
	
			// The returned indicator is only ever set to true. Passing false leaves the existing
			// value untouched.
			for(CalculatedDeposit dp : calculatedDeposits ){
				dp.setStatusVal(depositStatus);
				if (returnInd)
					dp.setReturnedIndVal(returnInd);
			}
			return calculatedDeposits;
		}
			
		/**
		 * This method will update the status of the deposit
		 * 
		 * @param calculatedDeposit
		 * 
		 * @param depositStatus
		 * 
		 * @param returnInd
		 * 
		 * @return the deposit with the status
		 */
		protected CalculatedDeposit updateDepositStatus(CalculatedDeposit calculatedDeposit, DepositStatusEnum depositStatus, boolean returnInd)
		{
			calculatedDeposit.setStatusVal(depositStatus);
			if (returnInd)
				calculatedDeposit.setReturnedIndVal(returnInd);
			return calculatedDeposit;
		}
		

		/**
		 * updates the status of the CalculatedDeposit objects
		 * with the response got from call to AR interface "retrieveDeposit"
		 * 
		 * @param calculatedDepositResults
		 */
		protected void updateDepositStatus(List<RetrieveDepositResult> calculatedDepositResults)
		{
	
			if(calculatedDepositResults!=null)
			{
				for(RetrieveDepositResult retrieveDepositResult:calculatedDepositResults)
				{
					String externalId = retrieveDepositResult.getm_ExternalId();
					if(null != externalId)
					{
						// Results whose external id matches no collected deposit are ignored.
						CalculatedDeposit calculatedDeposit = allCalculatedDepositsMap.get(externalId);
						if (calculatedDeposit != null)
							updateDepositStatus(calculatedDeposit,retrieveDepositResult.getm_DepositStatus(),false);	
					}
				}
	
			}
		}
		
		
		
		/**
		 * Converts the Collection of CalculatedDeposits to a map keyed by external id
		 * 
		 * @param iCalculatedDepositList
		 * @return the map of deposits
		 */
		private Map<String, CalculatedDeposit> depositListToMap(List<CalculatedDeposit> iCalculatedDepositList)
		{
			HashMap<String, CalculatedDeposit> lCalculatedDepositsMap = new HashMap<String, CalculatedDeposit>();
			if(iCalculatedDepositList!=null)
			for(CalculatedDeposit calculatedDeposit: iCalculatedDepositList)
			{
				if(calculatedDeposit.getexternalID() != null)
				{
					// A duplicate external id overwrites the earlier entry.
					lCalculatedDepositsMap.put(calculatedDeposit.getexternalID(), calculatedDeposit);
				}
			}
			return lCalculatedDepositsMap;
		}
}
