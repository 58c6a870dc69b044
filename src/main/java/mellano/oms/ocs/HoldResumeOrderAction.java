/*
 * Puts order actions on hold and resumes them, updating status flags, due dates, milestone or
 * rendezvous schedules and the linked workflow cases. onHoldOA and resumeOA lock each order
 * action's order unit and open one transaction per order action. They then pass that order action,
 * and for grouped configurations its children plus itself, to scheduleOnHoldOA or doResumeOA. The
 * helpers report through ErrorCode values and messages pushed onto the session message stack, and
 * the callers end the transaction with false on failure and true on success. Results come back
 * through holder objects that are read again after each call.
 */
package mellano.oms.ocs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.alcore.Controller;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.bpaproxy.BxRendezvousHolder;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.bpaproxy.OmsBpaCaseHolder;
import mellano.oms.bpaproxy.OmsCaseLoading;
import mellano.oms.bpaproxy.OmsCaseLockCb;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract entity looked up and created by primary key through the data manager; its business
 * methods return ErrorCode instead of throwing, turning any exception into message 3009 and
 * errorCN.
 */
public abstract class HoldResumeOrderAction 
	extends
		mellano.oms.infra.IlEntity
	implements
		mellano.epi.reflect.BusinessObject,
		mellano.epi.reflect.NonTransactional
{
	/**
	 * Looks up an existing instance by primary key through the data manager from
	 * DataManagerFactory.get().
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity)(DataManagerFactory.get().findByPrimaryKey(HoldResumeOrderAction.class, pk));
	}

	/**
	 * Creates an instance under the given primary key; failure surfaces as DataManagerException
	 * rather than an ErrorCode.
	 */
	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)(DataManagerFactory.get().create(HoldResumeOrderAction.class, pk));
	}

	/* --- Methods --- */  

	public ErrorCode onHoldOA(ListSetHolder io_orderActions, Date newDate) {
		// Handles the input set one order action at a time. Entries already on hold are skipped,
		// regular ones go straight to scheduleOnHoldOA, and inQuantity ones are refused. Any other
		// configuration has its children and then the parent put on hold together. The loop stops
		// at the first failure, so entries handled earlier keep their transaction ended with true;
		// an empty set is rejected with message 22.
		try {

			// Declare variables.
			ErrorCode stat = null;
			// Reused across iterations: it seeds the holder for the child lookup and is then
			// replaced by a protectable copy of the result.
			ListSet inQuantityOAs = new TypedListSet(OmOrderAction.class);
			OmOrderAction currentOA, tempOA = null;
			ListSetHolder inQuantityOAsH = null;
			Iterator currOAIterator = null;

			if (io_orderActions.value.isEmpty())
			{ 
				IlSession.getSession().getMESSAGE_STACKVal().push(22,new TypedList(String.class),null,null,null,null,0);
				return ErrorCode.errorCN;
			}
	
			for (Iterator oaIterator = io_orderActions.value.iterator(); oaIterator.hasNext();)
			{ // Loop on elements in OAs
				OmOrderAction oa = (OmOrderAction)oaIterator.next(); // Context switch
				// Skip OA if already on hold.
				if (oa.getOrderActionStatusVal() !=
					OrderActionStatusTP.OH)
				{
					// Locks the order unit of the order action's order and starts the transaction
					// closed by a later endTransaction; if this fails nothing has changed yet and
					// the lock status is returned.
					stat = IlSession.lockAndStartTransaction(new String[] { oa.getOrderVal(false).getOrderUnitIdVal() } );
					
					if (stat != ErrorCode.successCN) {
						IlSession.getSession().getMESSAGE_STACKVal().push(33,new TypedList(String.class),null,null,null,null,0);
						return stat;
					}

					if (oa.getConfigOAVal()!=Ilconstant.regular){
						
						// Handle OAs associated with order unit,
						// they need post-processing.
						if (oa.getConfigOAVal()==Ilconstant.inQuantity){
							// inQuantity order actions cannot be put on hold here: message 566
							// with "On Hold" is pushed, the transaction is ended with false, and
							// errorCN is returned even if ending it succeeds.
							IlSession.getSession().getMESSAGE_STACKVal().push(566,EpiCollections.singletonTypedList(String.class,"On Hold"),null,null,null,null,0);
							if (IlSession.endTransaction(false) != ErrorCode.successCN) {
								IlSession.getSession().getMESSAGE_STACKVal().push(42,new TypedList(String.class),null,null,null,null,0);
							}
							return ErrorCode.errorCN;
						}
						else{
							// Get all child OAs.
							inQuantityOAsH = new ListSetHolder(inQuantityOAs);
							// Fills the holder with the child order actions; the result is copied
							// into a ProtectableListSet so the parent can be added to it below.
							oa.getOMORDER_ACTION_CHILDsVal(false, inQuantityOAsH);
							inQuantityOAs = new ProtectableListSet(inQuantityOAsH.value);
							//Check Not null
							if((inQuantityOAs == null) || (inQuantityOAs.isEmpty()) || (inQuantityOAs.size()==0)){
								// A parent without children ends its transaction with false and
								// fails the whole call.
								if (IlSession.endTransaction(false) != ErrorCode.successCN) {
									IlSession.getSession().getMESSAGE_STACKVal().push(42,new TypedList(String.class),null,null,null,null,0);
								}
								return ErrorCode.errorCN;
							}

							// Add parent OA to list so it will also be processed below.
							inQuantityOAs.add(oa);
							// Perform on-hold processing for each OA separately, assigning
							// each the new due date.			
							for (currOAIterator = inQuantityOAs.iterator(); currOAIterator.hasNext();) {
								// The first failing scheduleOnHoldOA ends the transaction with
								// false and returns its status, leaving the rest of the group and
								// of the input unprocessed.
								currentOA = (OmOrderAction)currOAIterator.next();
								tempOA = currentOA;

								OmOrderActionHolder tempOAH = new OmOrderActionHolder(tempOA);
								// The holder lets scheduleOnHoldOA hand back a different order
								// action instance, so tempOA is refreshed from it.
								stat = scheduleOnHoldOA(tempOAH, newDate);
								tempOA = tempOAH.value;
								if (stat != ErrorCode.successCN) {
									if (IlSession.endTransaction(false) != ErrorCode.successCN) {
										IlSession.getSession().getMESSAGE_STACKVal().push(42,new TypedList(String.class),null,null,null,null,0);
									}
									return stat;
								}
							}
						}
					} // if (oa.getConfigOAVal()!=Ilconstant.regular)
					else
					{
						// Perform on-hold processing.
						tempOA = oa;
						OmOrderActionHolder tempOAH = new OmOrderActionHolder(tempOA);
						stat = scheduleOnHoldOA(tempOAH, newDate);
						tempOA = tempOAH.value;
						if (stat != ErrorCode.successCN) {
							if (IlSession.endTransaction(false) != ErrorCode.successCN) {
								IlSession.getSession().getMESSAGE_STACKVal().push(42,new TypedList(String.class),null,null,null,null,0);
							}
							return stat;
						}
					}
					// Reached only after every order action of this entry succeeded; failing to
					// end the transaction with true pushes message 44 and stops the loop.
					if (IlSession.endTransaction(true) != ErrorCode.successCN)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(44,new TypedList(String.class),null,null,null,null,0);
						return ErrorCode.errorCN;
					}
				} // OA not already on hold
			} // for loop on OAs
			return ErrorCode.successCN;
		} // end of try block.
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Puts one order action on hold inside the caller's transaction. If the new due date differs,
	 * the Completed milestone is rescheduled, through its rendezvous when it has one and otherwise
	 * through a ScheduleMilestoneDate service. The new service required date is then stored. After
	 * that the status becomes OH, isOnHold true and isActive 0, and the order unit's case is
	 * suspended. For non-quantity actions the case is also locked and marked "OH". The first
	 * failing step returns its status without undoing earlier ones.
	 */
	protected ErrorCode scheduleOnHoldOA(OmOrderActionHolder io_orderAction, Date newDueDate) {
		try {

			// Declare variables.
			ErrorCode stat = null;
			OmsBpaCase onHoldCase = null;
			String onHoldCaseStatus = "OH";
			Date tempDate = null;
			int changeDDStatus = 0;
	
			ScheduleMilestoneDate scheduleService = null;

			List msgParam = new TypedList(String.class);
			BxMilestoneRs milestone = null;
			BxRendezvous rendezvous = null;

			//compare original dueDate to newDueDate
			tempDate = io_orderAction.value.getDueDateVal();
			IntegerHolder changeDDStatusH = new IntegerHolder(changeDDStatus);
			// The comparison result comes back through the holder; only a non-zero result triggers
			// rescheduling, so passing the current due date goes straight to the status changes.
			DateTime.compareDateTime(newDueDate, tempDate, changeDDStatusH);
			changeDDStatus = changeDDStatusH.value;   
			
			if (changeDDStatus != 0){
				BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder(milestone);
				// Without a Completed milestone no scheduling happens, but newDueDate is still
				// stored as the service required date.
				io_orderAction.value.getOAMilestoneByType(MilestoneTypeTP.Completed, milestoneH);
				milestone = milestoneH.value;
				
				if (milestone != null) {
					BxRendezvousHolder rendezvousH = new BxRendezvousHolder(rendezvous);
					milestone.getRENDEZVOUSVal(rendezvousH);
					rendezvous = rendezvousH.value;
					if (rendezvous != null) {
						// The rendezvous is rescheduled by its id; a false result returns errorCN
						// without pushing a message here.
						boolean status = ScheduleRendezvousDate.doScheduleRendezvousDate((rendezvous.getIdVal()),newDueDate,true);
						if (!status)
							return ErrorCode.errorCN;
					}
					else{
						ScheduleMilestoneDateHolder scheduleServiceH = new ScheduleMilestoneDateHolder(scheduleService);
						stat = ScheduleMilestoneDate.createObject(scheduleServiceH);
						scheduleService = scheduleServiceH.value;
						if (stat != ErrorCode.successCN) {
							return stat;
						}
						
						OmOrderActionHolder io_orderAction_valueH = new OmOrderActionHolder(io_orderAction.value);
						stat = scheduleService.scheduleOAMilestones(
							io_orderAction_valueH, MilestoneTypeTP.Completed, newDueDate, null, null, true);
						io_orderAction.value = io_orderAction_valueH.value;
						if (stat != ErrorCode.successCN) {
							// A failed milestone reschedule clears the due date before returning
							// the service's status.
							io_orderAction.value.setDueDateVal(null);
							return stat;
						}
					}   //else
				} //if milestone != null 
				io_orderAction.value.setServiceRequiredDateVal(newDueDate);
		   }  // changeDDStatus
		
		// msgParam collects the attempted value and attribute name for message 23, e.g. "OH" and
		// "orderActionStatus" here; each failure returns at once, so the list holds one pair at
		// most.
		stat = io_orderAction.value.setOrderActionStatusVal(OrderActionStatusTP.OH);
		if (stat != ErrorCode.successCN) {
			msgParam.add("OH");
			msgParam.add("orderActionStatus");
			IlSession.getSession().getMESSAGE_STACKVal().push(23,msgParam,null,null,null,null,0);
			return stat;
		}

		stat = io_orderAction.value.setIsOnHoldVal(true);
		if (stat != ErrorCode.successCN) {
			msgParam.add("true");
			msgParam.add("isOnHold");
			IlSession.getSession().getMESSAGE_STACKVal().push(23,msgParam,null,null,null,null,0);
			return stat;
		}

		// Save the result and in case of error return
		stat = io_orderAction.value.setIsActiveVal(BooleanValTP._0);
		if (stat != ErrorCode.successCN) {
			msgParam.add("0");
			msgParam.add("isActive");
			IlSession.getSession().getMESSAGE_STACKVal().push(23,msgParam,null,null,null,null,0);
			return stat;
		}

		//Suspend a Case
		stat = Controller.suspendCase(io_orderAction.value.getOrderUnitIdVal());
		if (stat != ErrorCode.successCN) {
			IlSession.getSession().getMESSAGE_STACKVal().push(25,EpiCollections.singletonTypedList(String.class,"ALCONTROLLER::suspendCase"),null,null,null,null,0);
			return stat;
		}

		//quantity OA do not have a case on hold.
		if (io_orderAction.value.getConfigOAVal() != Ilconstant.quantity) { 
			// The case id is converted with Utils.strCast before lock and load; the "OH" reference
			// text set here is what doResumeOA clears with null.
			onHoldCase =  OmsCaseLockCb.LockAndLoad(Utils.strCast(io_orderAction.value.getCaseIdVal()));
			if (onHoldCase == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(94,EpiCollections.singletonTypedList(String.class,io_orderAction.value.getOrderUnitIdVal()),null,null,null,null,0);
				return ErrorCode.errorCN;
			}

			onHoldCase.setReferenceText(onHoldCaseStatus);
		}
		return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * Resumes each entry of the set in its own transaction. Quantity order actions are resumed
	 * together with their children. Others go through doResumeOA unless their schedule-rendezvous
	 * flag is set; doResumeOA sets that flag on the rendezvous partners it resumes, so partners
	 * later in the set are not resumed twice. After each entry, all order actions in the input set
	 * are subscribed to synchronization before the transaction is ended with true.
	 */
	public ErrorCode resumeOA(ListSetHolder io_orderActions, Date newDate) {
		try {

			// Declare variables
			ErrorCode stat = null;
			OmOrderActionHolder tempOAH = null;
			OmOrderAction tempOA = null;
			ListSet childOAs = new TypedListSet(OmOrderAction.class);
			ListSetHolder childOAsH = null; // needed to create the childOAs holder
			IlSession session = IlSession.getSession();

			if (io_orderActions.value.isEmpty())
			{ 
				session.getMESSAGE_STACKVal().push(22,new TypedList(String.class),null,null,null,null,0);
				return ErrorCode.errorCN;
			}
			
			// Start of OA Loop
			for (Iterator oaIterator = io_orderActions.value.iterator(); oaIterator.hasNext();)
			{ 
				OmOrderAction oa = (OmOrderAction)oaIterator.next(); // Context switch

				// lock all OrderUnits and start transaction
				stat = IlSession.lockAndStartTransaction(new String[] { oa.getOrderVal(false).getOrderUnitIdVal() } );
				if (stat != ErrorCode.successCN) {
					session.getMESSAGE_STACKVal().push(33,new TypedList(String.class),null,null,null,null,0);
					return stat;
				}
				tempOA = oa;

				if (tempOA.getConfigOAVal() == Ilconstant.quantity)	{ 
					// Get all child OrderActions.
					childOAsH = new ListSetHolder(childOAs);
					// Fills the holder with the children from getAllChildren; the parent is added
					// to the copy so it is resumed in the same loop.
					tempOA.getAllChildren(childOAsH,false);
					childOAs = new ProtectableListSet(childOAsH.value);
					childOAs.add(tempOA);
					tempOAH = new OmOrderActionHolder();
					for (Iterator childIterator = childOAs.iterator(); childIterator.hasNext();)
					{ 
						OmOrderAction child = (OmOrderAction)childIterator.next(); // Context switch 
						tempOA = child;
						tempOAH.value = tempOA;
						stat = doResumeOA(tempOAH, newDate);
						tempOA = tempOAH.value;
						if (stat != ErrorCode.successCN) {
							session.getMESSAGE_STACKVal().push(25,EpiCollections.singletonTypedList(String.class,"doResumeOA"),null,null,null,null,0);
							if (IlSession.endTransaction(false) != ErrorCode.successCN) {
								IlSession.getSession().getMESSAGE_STACKVal().push(42,new TypedList(String.class),null,null,null,null,0);
							}
							return stat;
						}
					}
				}
				
				else{
					
						// A set flag skips doResumeOA for this entry, but the subscription and
						// transaction end below still run.
						if(!tempOA.getScheduleRendezvousIndVal()){									
							tempOAH = new OmOrderActionHolder(tempOA);
							stat = doResumeOA(tempOAH, newDate);
							tempOA = tempOAH.value;
				
							if (stat != ErrorCode.successCN) {
								session.getMESSAGE_STACKVal().push(25,EpiCollections.singletonTypedList(String.class,"doResumeOA"),null,null,null,null,0);
								if (IlSession.endTransaction(false) != ErrorCode.successCN) {
									session.getMESSAGE_STACKVal().push(42,new TypedList(String.class),null,null,null,null,0);
								}
								return stat;
							}	
						}
					
				}
				
					//  Subscribe the new OAs to the synchronization mechanism in order to become
					//  progress and rollback synchronized
					stat = subscribeOAToSynchronization(io_orderActions.value);
					if (stat != ErrorCode.successCN) {
						if (IlSession.endTransaction(false) != ErrorCode.successCN) {
							session.getMESSAGE_STACKVal().push(42,new TypedList(String.class),null,null,null,null,0);
						}
						return ErrorCode.errorCN;
					}
					if (IlSession.endTransaction(true) != ErrorCode.successCN) {
						session.getMESSAGE_STACKVal().push(44,new TypedList(String.class),null,null,null,null,0);
						return ErrorCode.errorCN;
					}
				
			} // End of OA Loop
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * Subscribes in iteration order and stops at the first non-success status, returning errorCN
	 * without a message; an empty set returns success.
	 */
	protected ErrorCode subscribeOAToSynchronization(ListSet oActions) {
		try {
			ErrorCode stat = null;
			for (Iterator oaIterator = oActions.iterator(); oaIterator.hasNext();)
			{ 
				OmOrderAction oa = (OmOrderAction)oaIterator.next(); // Context switch
				stat = SyncHandler.subscribeToSynchronization(oa);

				if (stat != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
			}
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * Resumes one order action inside the caller's transaction. For non-quantity actions the
	 * on-hold case is loaded and locked and its reference text cleared. Then the order unit's case
	 * is resumed, isActive set to 1 and isOnHold to false, and determineOAStatus picks the status.
	 * If the Completed milestone has a rendezvous, all rendezvous order actions are resumed the
	 * same way, the rendezvous is rescheduled to newDate and they are flagged. Otherwise only this
	 * order action's milestone is rescheduled. Unlike putting on hold, scheduling runs whatever
	 * the current due date is.
	 */
	public ErrorCode doResumeOA(OmOrderActionHolder io_orderAction, Date newDate) {
		try {

			// Declare Variables.
			OmsBpaCase resumedCase = null;
			BxMilestoneRs milestone = null;
			BxRendezvous rendezvous = null;
			IlSession session = IlSession.getSession();
			ErrorCode stat = null;
			ScheduleMilestoneDate scheduleService = null;
			ListSetHolder rendOAsH = null;
			ListSet rendOAs = new TypedListSet(OmOrderAction.class);
			BooleanHolder includeMeH = null;
			boolean includeMe = false;

			// Remove on-hold status indications from any associated OmsBpaCases.
			if ( io_orderAction.value.getConfigOAVal() != Ilconstant.quantity) {
				OmsBpaCaseHolder resumedCaseH = new OmsBpaCaseHolder(resumedCase);
				// The case comes back through the holder; a null result fails with message 94
				// naming the order unit.
				OmsCaseLoading.LoadOnHoldCase( Utils.strCast(io_orderAction.value.getCaseIdVal()), resumedCaseH);
				resumedCase = resumedCaseH.value;
				if (resumedCase == null) {
					session.getMESSAGE_STACKVal().push(94,EpiCollections.singletonTypedList(String.class,io_orderAction.value.getOrderUnitIdVal()),null,null,null,null,0);
					return ErrorCode.errorCN;
				}
				// The case lock is taken before clearing the "OH" reference text left by
				// scheduleOnHoldOA.
				session.getCaseLock(resumedCase);
				resumedCase.setReferenceText(null);
			}
			
			// resume case.
			stat = Controller.resumeCase(io_orderAction.value.getOrderUnitIdVal());
			if (stat != ErrorCode.successCN) {
				session.getMESSAGE_STACKVal().push(25,EpiCollections.singletonTypedList(String.class,"ALCONTROLLER::resumeCase"),null,null,null,null,0);
				return stat;
			}
			// resume OA.
			io_orderAction.value.setIsActiveVal(BooleanValTP._1);
			io_orderAction.value.setIsOnHoldVal(false);
			
			//Change OA Status.
			io_orderAction.value.determineOAStatus();
			
			
			//Set due date.
			BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder(milestone);
			io_orderAction.value.getOAMilestoneByType(MilestoneTypeTP.Completed, milestoneH);
			milestone = milestoneH.value;
			if (milestone != null) {
				BxRendezvousHolder rendezvousH = new BxRendezvousHolder(rendezvous);
				milestone.getRENDEZVOUSVal(rendezvousH);
				rendezvous = rendezvousH.value;
				if (rendezvous != null) {
					rendOAsH = new ListSetHolder(rendOAs);
					includeMeH = new BooleanHolder(includeMe);
					// Fills rendOAs with the order actions sharing this rendezvous; includeMeH
					// reports whether this order action is among them.
					io_orderAction.value.getRendezvousOrderActions(rendOAsH,null,includeMeH);
					rendOAs = new ProtectableListSet(rendOAsH.value);
					includeMe = includeMeH.value;
					OmsBpaCaseHolder resumedCaseH = new OmsBpaCaseHolder();
					for (Iterator rendOAIterator = rendOAs.iterator(); rendOAIterator.hasNext();)
					{ // Loop on rendezvousOrderActions
						OmOrderAction oa = (OmOrderAction)rendOAIterator.next(); // Context switch
						// Remove on-hold status indications from any associated BpaCases.
						resumedCaseH.value = resumedCase;
						OmsCaseLoading.LoadOnHoldCase( Utils.strCast(oa.getCaseIdVal()), resumedCaseH);
						resumedCase = resumedCaseH.value;
						if (resumedCase == null) {
							session.getMESSAGE_STACKVal().push(94,EpiCollections.singletonTypedList(String.class,io_orderAction.value.getOrderUnitIdVal()),null,null,null,null,0);
							return ErrorCode.errorCN;
						}
						session.getCaseLock(resumedCase);
						resumedCase.setReferenceText(null);
						// Each partner is resumed by its own order unit id before any date change,
						// so a failure here leaves earlier partners already resumed.
						stat = Controller.resumeCase(oa.getOrderUnitIdVal());
						if (stat != ErrorCode.successCN) {
							session.getMESSAGE_STACKVal().push(25,EpiCollections.singletonTypedList(String.class,"ALCONTROLLER::resumeCase"),null,null,null,null,0);
							return stat;
						}
						oa.setIsActiveVal(BooleanValTP._1);
						oa.setIsOnHoldVal(false);
						//Change OA Status.
						oa.determineOAStatus();
					}

					// The rendezvous is rescheduled once after all partners are resumed; a false
					// result returns errorCN before the flags below are set.
					boolean status = ScheduleRendezvousDate.doScheduleRendezvousDate((rendezvous.getIdVal()),newDate,true);
					if (!status)
						return ErrorCode.errorCN;						

					for (Iterator rendOAIterator2 = rendOAs.iterator(); rendOAIterator2.hasNext();) { // Loop on rendezvousOrderActions
						OmOrderAction oa = (OmOrderAction)rendOAIterator2.next(); // Context switch
						// Marks each partner so resumeOA skips it if it appears later in the same
						// input set.
						oa.setScheduleRendezvousIndVal(true);
					}
				}
				else{
					ScheduleMilestoneDateHolder scheduleServiceH = new ScheduleMilestoneDateHolder(scheduleService);
					stat = ScheduleMilestoneDate.createObject(scheduleServiceH);
					scheduleService = scheduleServiceH.value;
					if (stat != ErrorCode.successCN) {
						return stat;
					}
					OmOrderActionHolder io_orderAction_valueH = new OmOrderActionHolder(io_orderAction.value);
					stat = scheduleService.scheduleOAMilestones(
						io_orderAction_valueH, MilestoneTypeTP.Completed, newDate, null, null, true);
					io_orderAction.value = io_orderAction_valueH.value;
					if (stat != ErrorCode.successCN) {
						io_orderAction.value.setDueDateVal(null);
						return stat;
					}
				}   //else
			} //if milestone != null
			// Reached with or without a Completed milestone, so on success newDate always becomes
			// the service required date.
			io_orderAction.value.setServiceRequiredDateVal(newDate);
			return ErrorCode.successCN;	
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


	/* --- Object Management --- */

	/****************************************************************************
	 *	Method Workflow :										 
	 *  MethodName : createObject
	 *  Input      : Object which will accept the new instance of HoldResumeOrderAction
	 *  This method contains logic to create Holder Object of HoldResumeOrderAction
	 ****************************************************************************/

	public static ErrorCode createObject(HoldResumeOrderActionHolder oOcsholdResumeOrderAction)
	{
		// Creates an instance through Factory.createEntity via an IlEntityHolder and casts it back
		// into the caller's holder; a non-success status or null result pushes message 456 naming
		// this class and returns errorCN.
		try {
			ErrorCode retStatus = null;

			IlEntityHolder oOcsholdResumeOrderAction_valueH = new IlEntityHolder(oOcsholdResumeOrderAction.value);
			retStatus = Factory.createEntity(HoldResumeOrderAction.class, oOcsholdResumeOrderAction_valueH);
			oOcsholdResumeOrderAction.value = (HoldResumeOrderAction)oOcsholdResumeOrderAction_valueH.value;

			if (retStatus != ErrorCode.successCN || oOcsholdResumeOrderAction.value == null) {
			        IlSession.getSession().getMESSAGE_STACKVal().push(456,EpiCollections.singletonTypedList(String.class,"mellano.oms.ocs.HoldResumeOrderAction"),null,null,null,null,0);
				return ErrorCode.errorCN;
			}
			
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/* --- Attributes --- */
	public static final String atch$HoldResumeOrderAction$NoTransaction = "Yes";
	public static final String atch$HoldResumeOrderAction$CacheManagedClass= "Yes";
	public static final String atch$HoldResumeOrderAction$PrimaryKey = "ObjName";

}
