package mellano.oms.ocs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.bpaproxy.BxDependency;
import mellano.oms.bpaproxy.BxDependencyHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

/**
 * This business object entity performs the following: It stops the task activation of the specific dependency,
 * in order for him to ignore the event SUSPEND. Or It performs a cancel of the specific dependency, in order
 * to ignore an event regardless of its type. The SUSPEND and CANCEL features of this entity are triggered by
 * the fork processor on failure of dependent milestone. This entity does not have persistent data.
 *
 */
public abstract class CancelDependency extends IlEntity implements
		BusinessObject, NonTransactional {


	/**
	 * Stop the activation function of the dependency task. When the dependency task receives the event, it will do nothing
	 * (except updating the event as processed) while status of SKIPPED is available.
	 * @param dependencyId - unitID of the dependency details object to be suspended
	 */
	public static boolean doSuspendDependency(String dependencyId) 
	{
		// Steps run in order: load the dependency, lock both related orders and open a
		// transaction, suspend, then commit, or roll back on failure. Every failure returns false
		// with a message pushed. Exceptions are caught and reported as 3009, never thrown.
		try{
			BxDependency dependencyObj = null;
			ErrorCode output_bCN;
	
			// Get dependency details object from persistence.
			AnyObjectHolder dependencyHolder = new AnyObjectHolder(dependencyObj);
			output_bCN = IlQuery.getEntityByKey(BxDependency.class, Utils
					.strCast(dependencyId), dependencyHolder);
	
			dependencyObj = (BxDependency) dependencyHolder.value;
			// Only the holder value is checked here. A missing dependency pushes 451 before any
			// transaction is opened.
			if (dependencyObj == null) 
			{
				// ERR_DEPENDENCY_DETAILS_NOT_FOUND
				IlSession.getSession().getMESSAGE_STACKVal().push(451, new TypedList(String.class),
							null, null, null, null, 0);
				return false;
			}
	
			// Lock objects and start transaction
			BxDependencyHolder bxDependencyHolder = new BxDependencyHolder(dependencyObj);
			output_bCN = LockAndStartTransaction(bxDependencyHolder);
			// The local is reread from the holder after locking, so the calls below use whatever
			// object the holder then holds.
			dependencyObj = bxDependencyHolder.value;
			if (output_bCN != ErrorCode.successCN)
			{
				return false;
			}
	
			// Stop dependency activation function and update activation data
			try {
				output_bCN = dependencyObj.suspendDependency(true) ? ErrorCode.successCN
						: ErrorCode.errorCN;
			} catch (Exception e) {
				IlSession.endTransaction(false);
				throw e;
			}
	
			if (output_bCN == ErrorCode.errorCN)
			{
				// A failed suspend rolls back. If the rollback itself fails, 453 is added, but the
				// result is still false.
				if (IlSession.endTransaction(false) != ErrorCode.successCN)
				{
					// ERR_TRASACTION_FAULED
					IlSession.getSession().getMESSAGE_STACKVal().push(453, new TypedList(String.class),
							null, null, null, null, 0);
				}
				return false;
			}
	
			return CommitTransaction();
		}
		   catch(Exception e){
			 IlMessage msg = new IlMessage(3009,e,true);
			 IlSession.getSession().getMessageStack().push(msg);
			 return false;
		}
	}
	
	/**
	 * Cancel the activation function of the dependency task. When the dependency task receives the event, it will do nothing
	 * except updating the event as processed.
	 * @param dependencyId - unitID of the dependency details object to be cancelled
	 */
	public static boolean doCancelDependency(String dependencyId) 
	{
		// Runs the same sequence as doSuspendDependency, except the dependency is deleted through
		// deleteDependency(false) instead of being suspended.
		try{
			TypedList msgParams = new TypedList(String.class);
			BxDependency dependencyObj = null;
			ErrorCode output_bCN;
	
			// Get dependency details object from persistence.
			AnyObjectHolder dependencyHolder = new AnyObjectHolder(dependencyObj);
			output_bCN = IlQuery.getEntityByKey(BxDependency.class, Utils
					.strCast(dependencyId), dependencyHolder);
	
			dependencyObj = (BxDependency) dependencyHolder.value;
			if (dependencyObj == null) 
			{
				//ERR_DEPENDENCY_DETAILS_NOT_FOUND
				IlSession.getSession().getMESSAGE_STACKVal().push(451, new TypedList(String.class),
							null, null, null, null, 0);
				return false;
			}
	
			// Lock objects and start transaction
			BxDependencyHolder bxDependencyHolder = new BxDependencyHolder(dependencyObj);
			output_bCN = LockAndStartTransaction(bxDependencyHolder);
			dependencyObj = bxDependencyHolder.value;
			if (output_bCN != ErrorCode.successCN)
			{
				return false;
			}
	
			// Cancel dependency activation function and update activation data
			try {
				output_bCN = dependencyObj.deleteDependency(false) ? ErrorCode.successCN
						: ErrorCode.errorCN;
			} catch (Exception e) {
				IlSession.endTransaction(false);
				throw e;
			}
	
			if (output_bCN == ErrorCode.errorCN) 
			{
				if (IlSession.endTransaction(false) != ErrorCode.successCN)
				{
					// ERR_TRASACTION_FAULED
					IlSession.getSession().getMESSAGE_STACKVal().push(453, new TypedList(String.class),
							null, null, null, null, 0);
				}
	
				return false;
			}
	
			return CommitTransaction();
		}
		   catch(Exception e){
			 IlMessage msg = new IlMessage(3009,e,true);
			 IlSession.getSession().getMessageStack().push(msg);
			 return false;
		}
	}
	
	/**
	 * Resolves the dominant and depending milestones from their step instance IDs, then their
	 * order actions, and locks both owning orders. On success a transaction is left open, which
	 * the caller must end. msgParams gets exactly one entry before each 490 push, naming the
	 * missing object.
	 */
	private static ErrorCode LockAndStartTransaction(BxDependencyHolder dependencyHolder)
	{
		try{
			TypedList msgParams = new TypedList(String.class);
			BxMilestoneRs dominantMilestone = null, dependingMilestone = null;
			BxMilestoneRsHolder dominantMilestoneH,dependingMilestoneH;
			OmOrderAction dominantOrderAction = null, dependentOrderAction = null;
			OmOrderActionHolder dominantOrderActionH,dependentOrderActionH ;

			//Retrieve dominant milestone to get dominant order action
			dominantMilestoneH = new BxMilestoneRsHolder(dominantMilestone);
			// An errorCN from the lookup returns without a message of its own. A null result is
			// reported separately with 490.
			if (BxMilestoneRs.getMilestoneByStepInstanceId(Utils.strCast(dependencyHolder.value.getDominantSI_IDVal()),
					dominantMilestoneH) == ErrorCode.errorCN) 
			{
				dominantMilestone = dominantMilestoneH.value;
				return ErrorCode.errorCN;
			}
			dominantMilestone = dominantMilestoneH.value;
			if (dominantMilestone == null) 
			{
				//ERR_NO_TECH_MILESTONE_EXISTS
				msgParams.add("dominant milestone");
				IlSession.getSession().getMESSAGE_STACKVal().push(490, msgParams, null, null,
						null, null, 0);
				return ErrorCode.errorCN;
			}
	
			//Retrieve depending milestone to get dependent order action
			dependingMilestoneH = new BxMilestoneRsHolder(dependingMilestone);
			if (BxMilestoneRs.getMilestoneByStepInstanceId(Utils
					.strCast(dependencyHolder.value.getDependentSI_IDVal()),
					dependingMilestoneH) == ErrorCode.errorCN) 
			{
				dependingMilestone = dependingMilestoneH.value;
				return ErrorCode.errorCN;
			}
			dependingMilestone = dependingMilestoneH.value;
			if (dependingMilestone == null) 
			{
				//ERR_NO_TECH_MILESTONE_EXISTS
				msgParams.add("depending milestone");
				IlSession.getSession().getMESSAGE_STACKVal().push(490, msgParams, null, null,
						null, null, 0);
				return ErrorCode.errorCN;
			}
	
			//Retrieve dominant OA.
			dominantOrderActionH = new OmOrderActionHolder(dominantOrderAction);
			// Any non-success lookup result pushes 451 and stops before anything is locked.
			if (OmOrderAction.getOrderActionByUnitId(dominantMilestone.getOrderActionId(),
					false, dominantOrderActionH) != ErrorCode.successCN) 
			{
				dominantOrderAction = dominantOrderActionH.value;
				IlSession.getSession().getMESSAGE_STACKVal().push(451, new TypedList(String.class),
						null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			dominantOrderAction = dominantOrderActionH.value;
			if (dominantOrderAction == null) 
			{
				//ERR_NO_TECH_MILESTONE_EXISTS
				msgParams.add("dominant order action");
				IlSession.getSession().getMESSAGE_STACKVal().push(490, msgParams, null, null,
						null, null, 0);
				return ErrorCode.errorCN;
			}
	
			//Retrieve depending OA.
			dependentOrderActionH = new OmOrderActionHolder(dependentOrderAction);
			if (OmOrderAction.getOrderActionByUnitId(dependingMilestone
					.getOrderActionId(), false, dependentOrderActionH) != ErrorCode.successCN) 
			{
				dependentOrderAction = dependentOrderActionH.value;
				IlSession.getSession().getMESSAGE_STACKVal().push(451, new TypedList(String.class),
						null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			dependentOrderAction = dependentOrderActionH.value;
			if (dependentOrderAction == null) 
			{
				//ERR_NO_TECH_MILESTONE_EXISTS
				msgParams.add("dependent order action");
				IlSession.getSession().getMESSAGE_STACKVal().push(490, msgParams, null, null,
						null, null, 0);
				return ErrorCode.errorCN;
			}
	
			//Take the unit id of both order to lock in the transaction. Must be in a single call, request for update.
			String[] ordersToLock = { dominantOrderAction.getOrderVal(false)
					.getOrderUnitIdVal(),
					dependentOrderAction.getOrderVal(false)
							.getOrderUnitIdVal() };
	
			//Start a transaction and lock the order unit IDs.
			if (IlSession.lockAndStartTransaction(ordersToLock) == ErrorCode.errorCN) {
				//ERR_TRASACTION_INITIATING_FAULED
				IlSession.getSession().getMESSAGE_STACKVal().push(454, new TypedList(String.class),
						null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
	
			return ErrorCode.successCN;
		}
		  catch(Exception e){
			  IlMessage msg = new IlMessage(3009,e,true);
			  IlSession.getSession().getMessageStack().push(msg);
			  return ErrorCode.errorCN;
		}
	}

	/**
	 * Commits with endTransaction(true). A failed commit pushes 453 and returns false.
	 */
	private static boolean CommitTransaction()
	{
		try{
			ErrorCode output_bCN;
	
			//Commit transaction
			output_bCN = IlSession.endTransaction(true);
	
			if (output_bCN == ErrorCode.successCN)
			{
				return true;
			}
	
			//ERR_TRASACTION_FAULED
			IlSession.getSession().getMESSAGE_STACKVal().push(453, new TypedList(String.class),
					null, null, null, null, 0);
			return false;
		}
		   catch(Exception e){
			   IlMessage msg = new IlMessage(3009,e,true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return false;
		}
	}
	
	//ATTRIBUTES
	public static final String atch$CancelDependency$NoTransaction =
		"Yes";

	public static final String atch$CancelDependency$CacheManagedClass =
		"Yes";

	public static final String atch$CancelDependency$PrimaryKey =
		"ObjName";

	public static IlEntity find(String pk)
	{
		return ((IlEntity) (DataManagerFactory.get()).findByPrimaryKey(CancelDependency.class, pk));
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return ((IlEntity) (DataManagerFactory.get()).create(CancelDependency.class, pk));
	}
}
