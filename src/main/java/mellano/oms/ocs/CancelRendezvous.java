/*
 * Deletes a rendezvous inside its own transaction. The rendezvous is loaded by id, and each
 * milestone is resolved to its order action to collect the owning order ids. Those orders are
 * locked as the transaction starts, then the rendezvous is deleted and the transaction committed,
 * or rolled back if the delete fails. Failures push a numbered message onto the session message
 * stack and return false instead of throwing. Static find and create go through the data manager
 * by primary key.
 */
package mellano.oms.ocs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.Iterator;
import java.util.List;

public abstract class CancelRendezvous extends IlEntity implements BusinessObject, NonTransactional {
	public static final String atch$CancelRendezvous$NoTransaction = "Yes";
	public static final String atch$CancelRendezvous$CacheManagedClass = "Yes";
	public static final String atch$CancelRendezvous$PrimaryKey = "ObjName";
	
	
		/**
		 * Looks the entity up through the data manager by its primary key and returns it as an
		 * IlEntity.
		 */
		public static IlEntity find(String pk)
	 {
		 return (IlEntity)DataManagerFactory.get().findByPrimaryKey(CancelRendezvous.class, pk);
	 }

	public static IlEntity create(String pk)
		throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(CancelRendezvous.class, pk);
	}
	/**
	 * Returns true only when the delete and the commit both succeed. Every failure path, including
	 * unexpected exceptions, ends in a pushed message and false.
	 */
	public static boolean doCancelRendezvous( String rendezvousId){
		// inTransaction tells the catch block whether a rollback is needed.
		boolean inTransaction = false;
		try{
			/*  Input Params
			   rendezvousId-
			Return Params            
			   true or false
			Error:
			   handled  
			*/
	   
			BxRendezvous rendezvousObj = null;
			IlSession session = IlSession.getSession();
			IlMessageStack msgStack = session.getMESSAGE_STACKVal();
			List msgParams = new TypedList(String.class);
			ListSet milestones = new TypedListSet(BxMilestoneRs.class);
			List ordersToLock = new TypedList(String.class);
			OmOrderAction orderAction = null;
			BxMilestoneRs ms = null;
			OmOrderActionHolder orderActionH;
			AnyObjectHolder rendezvousObjH = new AnyObjectHolder(rendezvousObj);
    
			// The result comes back through the holder. A null value means no rendezvous exists
			// for the id, reported as message 451.
			IlQuery.getEntityByKey(
						BxRendezvous.class,
					Utils.strCast(rendezvousId), rendezvousObjH);
		 
			rendezvousObj = (BxRendezvous) rendezvousObjH.value;    
   
			if (rendezvousObj == null) {
				msgStack.push(451, new TypedList(String.class), null, null, null, null, 0);
				return false;
			}
    
			milestones = new ProtectableListSet(rendezvousObj.getMilestonesVal());
			for(Iterator milestoneIterator = milestones.iterator(); milestoneIterator.hasNext();){
				ms = (BxMilestoneRs)milestoneIterator.next();
				orderActionH = new OmOrderActionHolder(orderAction);
      
				// A failed lookup gives message 451. A successful lookup with no order action
				// gives message 490 with the parameter "order action".
				if(OmOrderAction.getOrderActionByUnitId( ms.getOrderActionId(), false, orderActionH) != ErrorCode.successCN){
					orderAction = orderActionH.value;
					msgStack.push(451, new TypedList(String.class), null, null, null, null, 0);
					return false;
				}
   
				orderAction = orderActionH.value;   
				if (orderAction == null) {
						msgParams.add("order action");
						msgStack.push(490, msgParams, null, null, null, null, 0);
						return false; 
				 
				 } 
				 // Collects the order unit id of each milestone's order, and these become the lock
				 // targets.
				 ordersToLock.add(orderAction.getOrderVal(false).getOrderUnitIdVal());
			  }

			/* lock all related orders prior to starting the transaction */
	   
			String[] orderIdsToLock = (String[])ordersToLock.toArray(new String[ordersToLock.size()]);	   	   
	   
			// Locking and starting the transaction happen together. Only errorCN is treated as
			// failure, reported as message 454.
			if (IlSession.lockAndStartTransaction(orderIdsToLock) == ErrorCode.errorCN){
				  msgStack.push(454, new TypedList(String.class), null, null, null, null, 0);
				  return false; 
			}
	   
			// From here on, an exception must roll back the open transaction.
			inTransaction = true;
			// Now transaction is started , can safely call IlSession.endTransaction

			if (rendezvousObj.deleteRendezvous(false) == false)
			{
				// The flag is cleared before ending the transaction, so an exception thrown by
				// endTransaction itself does not trigger a second rollback in the catch.
				inTransaction = false;
				if(IlSession.endTransaction(false) != ErrorCode.successCN)
				{
					msgStack.push(453, new TypedList(String.class), null, null, null, null, 0);
				}
				return false;
			}
			
			inTransaction = false;
			// Commits the deletion. A failed commit is reported as message 453 and returns false.
			if(IlSession.endTransaction(true) != ErrorCode.successCN)
			{
				msgStack.push(453, new TypedList(String.class), null, null, null, null, 0);
				return false;
			}
			return true;
   
		}	
	catch (Exception e) { 
		if (inTransaction) {
			// The rollback is best-effort. Its own exceptions are ignored so the original error is
			// still reported as message 3009.
			try {
				IlSession.endTransaction(false);
			} catch (Exception ignored) {
			}
		}
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	} 
		
	}
}
