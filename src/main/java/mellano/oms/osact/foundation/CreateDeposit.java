/*
 * Sends an order action's new deposits to the Accounts Receivable (AR) service and writes the AR
 * results back onto the deposits. The run method resolves the product and collects the deposits to
 * send. It adds the order's customer deposit only when it can be locked for the customer, then
 * adds each unsent product deposit. invokeInterface stores the sent lists through the abstract
 * setters before calling AR. updateCreateDepositOutput then pairs each result with the stored
 * deposit at the same position. Once any deposit exists in AR, the order action is moved from
 * immediate cancelation to two-phase cancelation.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.lock.LockException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.lock.Lockable;
import mellano.epi.log.LogManager;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osmediation.ArInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class CreateDeposit extends AutomaticActivity
{
	/**
	 * Primary key attribute name, following the same constant pattern as the lock entity classes.
	 */
	public static final String atch$CreateDeposit$PrimaryKey = "ObjName";
	
//Constatn defs
	//Retry Policy
	protected static final String retryPolicy = "CreateDeposit";
	protected static final String retryPlicyFailed = "Retry policy failed";

	//Failed on AR Exception
	private static final String errorExecutingInAR = "The Accounts Receivable service did not complete successfully";
	

	/**
	 * Holds the list last passed to invokeInterface; updateCreateDepositOutput reads it back to
	 * match results by position.
	 */
	protected abstract List getCalculatedDeposit();
	protected abstract void setCalculatedDeposit(List CalculatedDeposit);
	
	/**
	 * Holds the product deposits last passed to invokeInterface, in the same order they were
	 * collected.
	 */
	protected abstract List getProductDeposit();
	protected abstract void setProductDeposit(List ProductDeposit);
	
	public static void run(StepInst step) 
	{
	 ActivityManager.getInstance().runActivity(step);
	}

	public ErrorCode run(BooleanHolder oCompleteActivity,ActivityCompletionStatusHolder oCompletionStatus)
	{
		try
		{
			ErrorCode res;

			// The product must be resolved first, because the product-deposit lookup below goes
			// through getproductRef().
			res = initActivityValues();

			if(res != ErrorCode.successCN)
			{
				return res;
			}
			
			OmOrderAction orderAction = getorderActionRef();
			OmOrder order = orderAction.getorder();

		    List<CalculatedDeposit> inputDeposits = new ArrayList<CalculatedDeposit>();
			List<ApDeposit> productDeposits = null;
			List<ApDeposit> newProductDeposits = new ArrayList<ApDeposit>();
			
			CalculatedDeposit customerDeposit = null;
			// The customer deposit is considered only when the order has a deposit ID.
			if(order.getdepositID() != null)
			{
				customerDeposit = order.getcalculatedDeposit();
				// A null external ID means AR has not created this deposit yet; otherwise it
				// already exists there and only the cancelation mode is changed.
				if(customerDeposit.getexternalID() == null)
				{
			        //relavant customer deposit
					if(customerDeposit.isacceptInd() && customerDeposit.getactualAmount() > 0)
					{
						LogManager logMgr = LogManagerFactory.get();
						// The previous suppression setting is saved so that the finally block can
						// restore it whether or not the lock is obtained.
						boolean wasSuppressed = logMgr.setExceptionLoggingSuppressed(true);
						try
						{
							// If the lock fails, the add below is skipped. Only a deposit locked
							// by this activity is sent to AR, and the activity still goes on with
							// the product deposits.
							this.lockCustomerDepositByCustomerID(customerDeposit.getcustomerID());
							inputDeposits.add(customerDeposit);
						}
						catch (LockException lockException) 
						{
							//customer deposit is locked elsewhere; it is not sent to AR
						} 
					    finally
						{
							logMgr.setExceptionLoggingSuppressed(wasSuppressed);
						}
					}
				}
				else //if(customerDeposit.getexternalID() == null)
				{
					//customer deposit already exists in AR
					set2PhaseCancelation();
				}
				
			}

			productDeposits = getproductRef().getService_Pricing().getAllRelevantDepositsByOA(orderAction);
			

			//relavant product deposits
			for(ApDeposit deposit : productDeposits)
			{
				CalculatedDeposit currentDeposit = deposit.getcalculatedDeposit();

				if(currentDeposit.getactualAmount() > 0 && currentDeposit.getexternalID() == null)
				{
					inputDeposits.add(currentDeposit);
					newProductDeposits.add(deposit);
				}
			}

			// With nothing to send, the activity completes successfully without calling AR or
			// changing the cancelation mode.
			if(!inputDeposits.isEmpty())
			{
				List<CreateDepositResult> createDepositResultList = new ArrayList<CreateDepositResult>();
				
				Boolean isNeedToRetryVal = false;
				BooleanHolder isNeedToRetry = new BooleanHolder();
				isNeedToRetry.value = isNeedToRetryVal;

				createDepositResultList = invokeInterface(inputDeposits, newProductDeposits, isNeedToRetry);

				// A null result means the AR call failed, either here or inside invokeInterface. A
				// retry request from AR takes priority over failing the activity.
				if(createDepositResultList == null)
				{
					if(isNeedToRetry != null && isNeedToRetry.value)
					{
						ActivityServices activityServices = ActivityServices.getInstance();
						// The outcome is left to the retry policy, so the completion holders are
						// not set on this path.
						return activityServices.handleRetryPolicy(this, retryPolicy);
					}

					oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
					oCompleteActivity.value = false;

					createActivityFailedException(errorExecutingInAR);

					return ErrorCode.errorCN;
				}
				
				//On success:
				//update the AR results in the calculated deposits.
				//allow only 2-phase cancelation of the order action.
				if(updateCreateDepositOutput(createDepositResultList) != ErrorCode.successCN)
				{
					oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
					oCompleteActivity.value = false;

					return ErrorCode.errorCN;
				}
				set2PhaseCancelation();
			}
			
			oCompletionStatus.value = ActivityCompletionStatusTP.Success;
			oCompleteActivity.value = true;
			
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			// Exceptions from any step above end here as message 1000394, with parameters built
			// from the failure.
			List params = createActivityFailedException(e);
			mellano.oms.infra.IlMessage message = new mellano.oms.infra.IlMessage(1000394, params);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(message);

			return ErrorCode.errorCN;
		}
	}
	
	protected ErrorCode initActivityValues()
	  {
	    try
	    {
	      ErrorCode initStatus = ErrorCode.successCN;
	      
	      // getProduct takes the current product reference and may replace it through the holder,
	      // so the holder's value is written back.
	      ApItemHolder productRefHolder = new ApItemHolder(getproductRef());	      
	      initStatus = getProduct(productRefHolder);	      
	      setproductRef(productRefHolder.value);
	      		
			// A null product counts as a failure even when getProduct reports success, because run
			// dereferences it.
			if (initStatus == ErrorCode.errorCN
					|| getproductRef() == null)
			{
				
				IlMessage msg = new IlMessage(47,null,true);
				IlSession.getSession().getMessageStack().push(msg);
				createActivityFailedException(msg.getMsgText());

				return ErrorCode.errorCN;
			}
	      return initStatus;
	    }
	    catch (Exception e)
	    {
	      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
	      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	      createActivityFailedException(e);
	      return ErrorCode.errorCN;
	    }	    
	  }
	
	protected ErrorCode updateCreateDepositOutput( List<CreateDepositResult> createDepositResultList)
	{
		try 
		{
			//Map the sent calculated deposits by their 1-based position,
			//so each result is matched to the deposit at the same position.
			HashMap<Integer,CalculatedDeposit> originalCalculatedDepositMap = new HashMap<Integer,CalculatedDeposit>();		
			CalculatedDeposit inCalculatedDeposit;
			CreateDepositResult createDepositDesult;
			int idx = 1;
			
			Iterator iter_cd = this.getCalculatedDeposit().iterator(); 
			while(iter_cd.hasNext())
			{
				inCalculatedDeposit = (CalculatedDeposit)iter_cd.next();
				originalCalculatedDepositMap.put( idx,  inCalculatedDeposit );
				idx++;
			}
				
			CalculatedDeposit retCalculatedDeposit;
			idx = 1;
			Iterator iter_cdr = createDepositResultList.iterator();
			while(iter_cdr .hasNext())
			{
				createDepositDesult = (CreateDepositResult)iter_cdr.next();				
				if(originalCalculatedDepositMap.containsKey(idx))
				{
					retCalculatedDeposit = originalCalculatedDepositMap.get(idx);
					
					if(retCalculatedDeposit != null)
					{
						// Copies the status, external ID, actual amount and invoice number from
						// the AR result onto the deposit, so a later run sees a non-null external
						// ID and skips it.
						retCalculatedDeposit.setStatusVal(createDepositDesult.getm_DepositStatus());
						retCalculatedDeposit.setExternalIDVal(createDepositDesult.getm_ExternalId());	
						retCalculatedDeposit.setactualAmount(createDepositDesult.getm_ActualAmount());
						retCalculatedDeposit.setInvoiceNumberVal(createDepositDesult.getm_InvoiceNumber());
					}
				}
				idx++;
			
			}
			return ErrorCode.successCN;
			
		} 
		catch (Exception e) 
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			createActivityFailedException(e);
			return ErrorCode.errorCN;
		}   
	}
	
	/**
	 * Only an order action that currently allows immediate cancelation is switched to LI. Any
	 * other cancelation setting is kept as it is.
	 */
	protected ErrorCode set2PhaseCancelation()
	{
		try
		{		
			CancelAllowedTP.CancelAllowed cancelAllowed = null;
		
			cancelAllowed = getOrderAction().getCancelAllowedVal();
		
			if (cancelAllowed == OmOrderAction.cancelImmediateCN)
			{		
				getOrderAction().setCancelAllowedVal(CancelAllowedTP.LI);
			}
			
			return ErrorCode.successCN;
			
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			createActivityFailedException(e);
			return ErrorCode.errorCN;
		}    
	}
	
	protected List<CreateDepositResult> invokeInterface(List<CalculatedDeposit> calculatedDepositList, List<ApDeposit> apDepositList, BooleanHolder isNeedToRetry)
	{
		try
		{
			// The sent lists are stored before the call, so updateCreateDepositOutput can match
			// results even though it receives only the results.
			this.setCalculatedDeposit(calculatedDepositList);
			this.setProductDeposit(apDepositList);

			// The AR service may set isNeedToRetry.value, which run checks when the result is
			// null.
			return ArInterface.getArInstance().createDepositService(calculatedDepositList,apDepositList, isNeedToRetry);

		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);

			createActivityFailedException(e);        
			// A null return after an exception leaves isNeedToRetry unchanged, so run fails the
			// activity unless AR had already asked for a retry.
			return null;
		}	
	}

	/**
	 * Fails the activity with the retry-policy message and returns an error code.
	 */
	public ErrorCode handleRetryFailure()
	{
		createActivityFailedException(retryPlicyFailed);
		return ErrorCode.errorCN;
	}
	
	/**
	 * Places a write lock on the customer deposit lock entity of the given customer.
	 * @param customerID (String)
	 * @throws LockException - Thrown if the lock can not be obtained.
	 */
	protected void lockCustomerDepositByCustomerID(String customerID) throws LockException
	{
		LockManager lm = LockManagerFactory.get();
		IlEntityHolder custLockH = new IlEntityHolder();
		// Finds the lock entity keyed by the customer ID, or creates it if absent, so every
		// deposit of one customer shares one lock object.
		Factory.findOrCreateEntity(CustomerDepositLockForCreateDeposit.class, customerID, custLockH);
		lm.lock(IlSession.getSession(), (Lockable)custLockH.getValue(), LockType.writeCN,0);
	}
}
