/*
 * Gives one entry point to the external deposit operations: create, cancel, release and retrieve.
 * Each method builds the matching consumer client from the deposit lists, invokes it and returns
 * its results or a status; failures push message 3009 on the session stack and yield null or
 * errorCN. Create and cancel run through InvokeWithlockCustomerDepositByCustomerID, which holds a
 * write lock keyed by the first deposit's customer ID around the call, while release and retrieve
 * invoke directly. getArInstance lazily builds one shared instance with double-checked locking.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.lock.LockException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.aif.base.ExtOperationBase;
import mellano.oms.aif.consumer.CancelDeposit;
import mellano.oms.aif.consumer.CreateDeposit;
import mellano.oms.aif.consumer.ReleaseDeposit;
import mellano.oms.aif.consumer.RetrieveDeposit;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.connector.ApplicationSecurityException;
import mellano.oms.connector.ExternalSystemUnAvailableException;
import mellano.oms.connector.OperationException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.foundation.CreateDepositResult;
import mellano.oms.osact.foundation.CustomerDepositLockForInvokeCreateDeposit;
import mellano.oms.osact.foundation.RetrieveDepositResult;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.services.common.EntityNotFoundException;
import com.mellano.services.customerdomain.accountactivity.InvalidDataException;

import java.util.List;

public abstract class ArInterface extends Interface implements BusinessObject  {

	public static final String atch$ArInterface$PrimaryKey = "ObjName";

	public static Interface find(String pk) {
		return (Interface)DataManagerFactory.get().findByPrimaryKey(ArInterface.class,pk);
	}

	public static Interface create(String pk) throws DataManagerException{
		return (Interface)DataManagerFactory.get().create(ArInterface.class,pk);
	}

	/**
	 * Volatile so the unlocked null check in getArInstance sees the instance published by
	 * createArInstance.
	 */
	private static volatile ArInterface interfaceObj = null;

	public static final String createDepositServiceCN ="CreateDepositService";

	/**
	 * Returns null and pushes 3009 if building the instance throws.
	 */
	public static ArInterface getArInstance(){

		try{
			if (interfaceObj == null)
			{
				createArInstance();
			}
			return interfaceObj;
		}  catch (Exception e) { 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	private static synchronized void createArInstance() 
	{
		if (interfaceObj == null) 
		{
			interfaceObj = (ArInterface)Factory.CreateAnon(ArInterface.class);
		}
	}



	public List<CreateDepositResult> createDepositService(List<CalculatedDeposit> iCalculatedDeposits,List<ApDeposit> iApDeposits, BooleanHolder oIsNeedToRetry)
	{
		try
		{
			Boolean isNeedToRetryVal = false;
			Throwable t= null;
			// The customer ID comes from the first calculated deposit only, so the whole call is
			// locked under that one ID; an empty list throws and ends as message 3009 and null.
			String customerId = iCalculatedDeposits.get(0).getcustomerID();
			CreateDeposit createDepositClient = CreateDeposit.createAndInit();
			createDepositClient.setCalculatedDepositList(iCalculatedDeposits);
			createDepositClient.setApDepositList(iApDeposits);

			try{
				InvokeWithlockCustomerDepositByCustomerID(customerId,createDepositClient);
			}
			catch(OperationException oe)
			{
				// The cause decides the outcome: EntityNotFoundException or InvalidDataException
				// sets the retry flag and returns null without a message, any other cause pushes
				// 3009 and returns null.
				t = oe.getCause();
				if (t instanceof EntityNotFoundException || (Object) t instanceof InvalidDataException)
				{
					isNeedToRetryVal=true;
					if(oIsNeedToRetry==null)
						oIsNeedToRetry=new BooleanHolder();
					oIsNeedToRetry.value=isNeedToRetryVal;

				}
				else
				{
					IlMessage msg = new IlMessage(3009, oe, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
				return null;
			}


			// Reached only when the locked invoke returned without throwing.
			return createDepositClient.getCreateDepositResults();	         

		}  catch (Exception e) { 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public ErrorCode cancelDepositService(List<CalculatedDeposit>  iCalculatedDeposits, List<String> cancelationReasonList)
	{
		try{
			// Takes the customer ID from the first entry as createDepositService does; success
			// means invoke returned without throwing.
			String customerId = iCalculatedDeposits.get(0).getcustomerID();
			CancelDeposit cancelDepositClient =CancelDeposit.createAndInit();
			cancelDepositClient.setCalculatedDepositList(iCalculatedDeposits);
			cancelDepositClient.setCancelationReasons(cancelationReasonList);
			InvokeWithlockCustomerDepositByCustomerID(customerId,cancelDepositClient );
			return ErrorCode.successCN;
		}catch (Exception e) { 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	public ErrorCode releaseDepositService(List<CalculatedDeposit> iCalculatedDeposits)
	{
		try
		{

			// Invoked without the per-customer lock, unlike create and cancel.
			ReleaseDeposit releaseDepositClient =ReleaseDeposit.createAndInit();
			releaseDepositClient.setCalculatedDepositList(iCalculatedDeposits);
			releaseDepositClient.invoke();
			return ErrorCode.successCN;
		}catch (Exception e) { 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	public List<RetrieveDepositResult> retrieveDepositService(List<CalculatedDeposit> iCalculatedDeposits,List<ApDeposit> iApDeposits)
	{
		try
		{
			// Also invoked without the customer lock; the results list is returned as the client
			// holds it.
			RetrieveDeposit retrieveDepositClient =RetrieveDeposit.createAndInit();
			retrieveDepositClient.setCalculatedDepositList(iCalculatedDeposits);
			retrieveDepositClient.setApDepositList(iApDeposits);
			retrieveDepositClient.invoke();
			return retrieveDepositClient.getRetrieveDepositResults();	
		}  catch (Exception e) { 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;

	}

	/**
	 * Uses one in-memory lock object per customer ID from Factory.GetOrCreateMem and asks for a
	 * write lock for the current session with a 300000 timeout before invoking the operation.
	 */
	protected void InvokeWithlockCustomerDepositByCustomerID(String customerID,ExtOperationBase<? extends OperationInputs, ? extends OperationResults> extOperationBase ) throws OperationException, ApplicationSecurityException, ExternalSystemUnAvailableException{

		CustomerDepositLockForInvokeCreateDeposit customerLock = (CustomerDepositLockForInvokeCreateDeposit)Factory.GetOrCreateMem(CustomerDepositLockForInvokeCreateDeposit.class,customerID);	
		LockManager lm = LockManagerFactory.get();
		EpiSessionContext session =EpiSessionContext.getCurrentSession();	
		boolean customerLockHasBeenLocked = false;
		try{			
			lm.lock(session, customerLock, LockType.writeCN,300000);
			customerLockHasBeenLocked = true;
			extOperationBase.invoke();

		}catch(LockException e){
			// lock not obtained: invoke without it
			extOperationBase.invoke();
			return;
		}
		finally
		{		
			// Unlocks only when this call took the lock and the session still owns it, including
			// when invoke threw after locking.
			if (customerLockHasBeenLocked && lm.isOwner(session, customerLock, LockType.writeCN))
				{
					customerLockHasBeenLocked = false;
					lm.unlock(session,customerLock, LockType.writeCN);
				}
		}
	}






}
