package mellano.oms.oem;
import mellano.bpm.CaseManagerFactory;
import mellano.bpm.CaseTraversal;
import mellano.bpm.StepInstStatus;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.TaskManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.MilestoneTypeHolder;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import java.util.Iterator;
import java.util.List;

/**
 * Every public and private method here returns ErrorCode or a fallback value instead of throwing.
 * Exceptions are turned into message 3009 on the session message stack.
 */
public abstract class OmOrderAction 
	extends OmOrderUnit
	implements ProcessObject, Persistent, OnCreate, OnLoad 
{

	/**
		@integration@
		<li><b>Returns:</b> ErrorCode</li>
		<br><b>Description:</b> Locks this order action, or its child order actions if it is a quantity item.
	*/
	@SuppressWarnings("boxing")
	public ErrorCode  lockOrderAction()
	{
		try
		{	
			// A non-quantity order action is locked on its own. For a quantity item only the
			// children are locked, never the item itself.
			if(getConfigOAVal() != Ilconstant.quantity)
				return lockSingleOrderAction();

			/* if quantity, lock the child OAs */
			final ListSet                               setOA     = new TypedListSet(OmOrderAction.class);
			final ListSetHolder                         setOAH    = new ListSetHolder(setOA);
			getOMORDER_ACTION_CHILDsVal( false, setOAH );
			if( OmOrderAction.lockOrderActions(setOAH.value) != ErrorCode.successCN )
				return ErrorCode.errorCN;

			return ErrorCode.successCN;
		} 
		catch (Exception ex)
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		}
	} 
			
	/**
		@integration@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description:</b> Same as lockOrderAction, but for a quantity item this order action is locked as well, after its children.
	*/
	@SuppressWarnings("boxing")
	public ErrorCode  lockOrderActionWithQuantity()
	{
		try
		{	
			// Children are locked before this order action. If any child fails, the method returns
			// before this one is locked.
			if(getConfigOAVal() == Ilconstant.quantity)
			{
				/* If quantity, lock the child OAs */
				final ListSet                               setOA     = new TypedListSet(OmOrderAction.class);
				final ListSetHolder                         setOAH    = new ListSetHolder(setOA);
				getOMORDER_ACTION_CHILDsVal( false, setOAH );
				if( OmOrderAction.lockOrderActions(setOAH.value) != ErrorCode.successCN )
					return ErrorCode.errorCN;
			}
			// locking this order action
			return lockSingleOrderAction();
		} 
		catch (Exception ex)
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		}
	} 

	/**
		@integration@
		<li><b>Returns:</b>ErrorCode</li>
		<br><b>Description: </b>
		This methods lock all order actions AND all it's parents. It does it in order (parents first).
	*/
	@SuppressWarnings({"boxing", "unchecked"})
	public ErrorCode  lockOrderActionAndParents()
	{
		try
		{
			final ListSet                               setOA     = new TypedListSet(OmOrderAction.class);
			final ListSetHolder                         setOAH    = new ListSetHolder(setOA);

			// The parents are gathered before this order action is added, so the set holds parents
			// ahead of it in insertion order.
			if( getAllOAParents(setOAH) != ErrorCode.successCN )
				return ErrorCode.errorCN;

			// A quantity order action is not added itself; only its parents go into the set.
			if(getConfigOAVal() != Ilconstant.quantity)
				 setOA.add(this);

			// Uses the holder's value because getAllOAParents replaced it with a
			// ProtectableListSet.
			return OmOrderAction.lockOrderActions(setOAH.value);
		}
		catch (Exception ex)
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
	}

	/**
		@mthd@
		<li><b>Returns:</b> ErrorCode</li>
		<br><b>Description: </b>
		This methods lock all order actions AND it's family (parents and brothers). It does it in order (parents first).
	*/
	@SuppressWarnings({"boxing", "unchecked"})
	public ErrorCode  lockOrderActionAndFamily()
	{
		try
		{
			final ListSet                               setOA     = new TypedListSet(OmOrderAction.class);
			final ListSetHolder                         setOAH    = new ListSetHolder(setOA);

			// The set is filled in three stages: parents, then siblings, then this order action
			// last.
			if( getAllOAParents(setOAH) != ErrorCode.successCN )
				return ErrorCode.errorCN;

			if(getBrothersOA(setOAH) != ErrorCode.successCN) 
				return ErrorCode.errorCN;

			if(getConfigOAVal() != Ilconstant.quantity)
				 setOA.add(this);

			return OmOrderAction.lockOrderActions(setOAH.value);
		}
		catch (Exception ex)
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
	}

	/**
		@mthd@
		<li><b>Returns:</b> ErrorCode</li>
		<br><b>Description: </b>
		Private method. Get family brothers (and quantity children of brothers).
	*/
	@SuppressWarnings({"boxing", "unchecked" })
	private ErrorCode  getBrothersOA( final ListSetHolder setOA )
	{
		try 
		{
			// Replaces the holder's value with a wrapper around the caller's set, so the caller
			// must read the result from the holder.
			setOA.value = new ProtectableListSet(setOA.value);
			final OmOrderUnitHolder                     parentOAH = new OmOrderUnitHolder();
			// The parent may be the order itself. Its children are still collected, because the
			// lookup works on any OmOrderUnit.
			if( getParentOrderUnit(parentOAH) != ErrorCode.successCN)
				return ErrorCode.errorCN;

			final OmOrderUnit                           parent    = parentOAH.value;
			ListSet                                     tempSetOA = new TypedListSet(OmOrderAction.class);
			final ListSetHolder                         tempSetOAH = new ListSetHolder(tempSetOA);
			parent.getOMORDER_ACTION_CHILDsVal( false, tempSetOAH);
			tempSetOA = tempSetOAH.value;

			if(!tempSetOA.isEmpty()) 
			{
				for( final Iterator                           oaIter   = tempSetOA.iterator() ; oaIter.hasNext() ; )
				{
					final OmOrderAction                         oa       = (OmOrderAction) oaIter.next();
					// A quantity sibling is replaced by its children, the same expansion
					// getAllOAParents applies to parents.
					if(oa.getConfigOAVal() == Ilconstant.quantity) 
					{			
						ListSet                                     inQSetOA = new TypedListSet(OmOrderAction.class);
						final ListSetHolder                         inQSetOAH = new ListSetHolder(inQSetOA);
						oa.getOMORDER_ACTION_CHILDsVal( false, inQSetOAH);
						inQSetOA = inQSetOAH.value;
													
						setOA.value.addAll(inQSetOA);
					} 
					else 
					{
						setOA.value.add(oa);
					}
				}
			}
			
		} 
		catch (Exception ex) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 

		return ErrorCode.successCN;
	}

	/**
		@mthd@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Collects all parent order actions up to the order; a quantity parent adds its children instead.
	*/
	@SuppressWarnings({"boxing", "unchecked"})
	private ErrorCode  getAllOAParents(final ListSetHolder io_setOA)
	{
		try 
		{
			io_setOA.value = new ProtectableListSet(io_setOA.value);
			final OmOrderActionHolder                   parentOAH = new OmOrderActionHolder();
			// A false return covers both "the parent is the order" and a failed lookup, and the
			// holder may stay null. Either way this ends the climb with success, so the order
			// itself is never added.
			if( ! getParentOrderAction(parentOAH) || parentOAH.value == null )
				return ErrorCode.successCN;

			final OmOrderAction                         parentOA  = parentOAH.value;
			/* if parent is quantity, add all of his children */
			if(parentOA.getConfigOAVal() != Ilconstant.quantity) 
			{
				 io_setOA.value.add(parentOA);
			} 
			else 
			{
				ListSet                                     tempSetOA = new TypedListSet(OmOrderAction.class);
				final ListSetHolder                         tempSetOAH = new ListSetHolder(tempSetOA);
				parentOA.getOMORDER_ACTION_CHILDsVal( false, tempSetOAH);
				tempSetOA = tempSetOAH.value;
				if(!tempSetOA.isEmpty()) 
				{
					io_setOA.value.addAll(tempSetOA);
				}			
			}
			// Recurses upward, so the set fills nearest parent first and ends at the order action
			// directly under the order. A quantity parent contributes its children in its own
			// place.
			return parentOA.getAllOAParents(io_setOA);
		} 
		catch (Exception ex) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
	}

	/**
		@mthd@
		<li><b>Returns: </b>true if has parent that is an actual order action, false otherwise</li>
		<br><b>Description: </b>
		Get the direct parent order action, if the parent is not the order.
	*/
	@SuppressWarnings({"boxing"})
	public final boolean getParentOrderAction(final OmOrderActionHolder parentOA)
	{
		try 
		{
			// Checked first so that a unit whose parent is the order returns false without loading
			// the parent.
			if(getorder().getOrderUnitIdVal().equals(getParentOrderUnitIdVal()))
				return false;

			final OmOrderUnitHolder parentOAH = new OmOrderUnitHolder();
			if( getParentOrderUnit(parentOAH) != ErrorCode.successCN ) 
				return false;

			if( !(parentOAH.value instanceof OmOrderAction )) 
				return false;

			final OmOrderAction parentTmpOA = (OmOrderAction) parentOAH.value;
			parentOA.value = parentTmpOA;	
			return true;
		} 
		catch (Exception ex) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return false;
		} 
	}

	/**
		@integration@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Get all direct parents of this order action, including the parent that might be the Order.
	*/
	@SuppressWarnings({ "boxing" })
	public ErrorCode getAllDirectParents(final ListSetHolder ioSet)
	{
		try 
		{
			ioSet.value = new ProtectableListSet(ioSet.value);
			OmOrderUnit parent = null;
			// When the parent is the order, it is added and the recursion stops there. The order
			// is therefore always the last entry on success.
			if( Utils.strCast(getorder()).equals(getparentOrderUnitId()) )
			{
				ioSet.value.add(getorder());
				return ErrorCode.successCN;
			}

			final OmOrderUnitHolder parentH = new OmOrderUnitHolder ( parent );
			if( getParentOrderUnit( parentH ) != ErrorCode.successCN ) 
			{
				parent = parentH.value;
				return ErrorCode.errorCN;
			}
			parent = parentH.value;
			ioSet.value.add(parent);

			// Every parent that is not the order is cast to OmOrderAction. Any other kind of unit
			// throws, and the method returns errorCN.
			return ((OmOrderAction)parent).getAllDirectParents(ioSet);
		} 
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
	}

	/**
		@integration@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		This method check if the order action can continue.
	*/
	@SuppressWarnings({"boxing"})
	public ErrorCode  checkIfOrderActionCanContinue(final BooleanHolder io_cont )
	{
		try 
		{
			// io_cont is only written on success; after an exception it keeps the caller's value.
			io_cont.value = TaskManager.getInstance().canProcessObjectContinue(this);
		} 
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 

		return ErrorCode.successCN;
	}

	/**
		@mthd@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>loads the order action's steps; error if there are none
	*/
	@SuppressWarnings({"boxing", "unchecked"})
	private ErrorCode  getOrderActionStepInstances(List stepsSet)
	{
		try 
		{			
			CaseTraversal trav;
			final OmsBpaCase                            cse       = LoadCaseIntoMemory( );
			trav = CaseManagerFactory.get().createCaseTraversal(cse);
			stepsSet = new ProtectableList((List) trav.getAllStepInsts());
			// A case with no step instances counts as an error, not as an empty result.
			if(stepsSet.isEmpty()) 
				return ErrorCode.errorCN;
		}
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 

		return ErrorCode.successCN;
	}

	/**
		@mthd@
		<li><b>Returns: </b>the available steps</li>
		<br><b>Description: </b>
		Get all the order actions available steps
	*/
	@SuppressWarnings({"boxing", "unchecked"})
	private ListSet getOrderActionAvailableSteps(final List stepsSet)
	{
		try 
		{	
			final ListSet                               availStepsSet = new TypedListSet(OmsBpaStepInst.class);
			for(Iterator stIter = stepsSet.iterator() ; stIter.hasNext();) 
			{
				final OmsBpaStepInst                        st = (OmsBpaStepInst) stIter.next();	
				if(st.getStatus() == StepInstStatus.availableCN) 
					availStepsSet.add(st);
			}
			// Keeps only steps in availableCN status, in the order the input list gives them.
			return availStepsSet;
		}
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			// On failure an empty set is returned, which looks the same as "no available steps"
			// except for the pushed message.
			return EpiCollections.EMPTY_LISTSET;
		} 
	}
	
	/**
		@mthd@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Check if this instance can continue according to other steps assignment
	*/
	@SuppressWarnings({"boxing", "unchecked"})
	private ErrorCode  checkForAvailableAssignment(final BooleanHolder io_cont, final boolean isChild, final ListSetHolder io_availStepsSet)
	{
		try 
		{
			Assignment ass = null;
			Assignment quanAss = null;
			OmOrderAction quanOA = null;
			// Starts from false so that an empty step set, or a scan with no deciding step,
			// reports that the order action cannot continue.
			io_cont.value = false;
			// Scans the available steps in order and stops at the first one that decides. A step
			// with no assignment allows continuing. A step whose assignment is neither SU nor SF
			// decides by itself: for a child, RE or AC blocks it, and otherwise continuing depends
			// on isAllowRunAssignment. If no step decides, io_cont stays false.
			for(Iterator assIter = io_availStepsSet.value.iterator() ; assIter.hasNext();) 
			{
				final OmsBpaStepInst                        as        = (OmsBpaStepInst) assIter.next();
				ass = lookupAssignment(Utils.strCast(as));
				if(ass == null) 
				{
					io_cont.value = true;
					break;
				} 
				else if((ass != null) && (ass.getAssignmentState() != AssignmentStateTP.SU) && (ass.getAssignmentState() != AssignmentStateTP.SF)) 
				{
					if(isChild && ((ass.getAssignmentState() == AssignmentStateTP.RE) || (ass.getAssignmentState() == AssignmentStateTP.AC))) 
					{
						io_cont.value = false;
					}
					else if (ass.isAllowRunAssignment(IlSession.getSession()))
					{
						io_cont.value = true;
					}
					break;
				} 
				else if (ass.getAssignmentConfigVal() == AssignmentConfigTP.I ) 
				{
					/* check if brothers have the same state */
					if( quanOA == null )
					{
						final OmOrderUnitHolder       quanOAH = new OmOrderUnitHolder(quanOA);
						OmOrderUnit.getOrderUnitByUnitId( this.getparentOrderUnitId(), false, quanOAH);
						quanOA = (OmOrderAction) quanOAH.value;
					}
					if( quanOA != null )
					{	
						final AssignmentHolder quanAssH = new AssignmentHolder( quanAss );
						quanOA.getAssignmentByStep( Utils.strCast(ass.getStepVal()), quanAssH);
						quanAss = quanAssH.value;
					}
					if(quanAss == null || quanOA == null) 
					{
						// children switching state
						io_cont.value = true;
						break;
					}
				}
			}
		}
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 

		return ErrorCode.successCN;
	}

	/**
		@integration@
		<li><b>Inputs: </b>
			<ul><li><b>io_rendOAs:</b> Set of retreived rend OA</li></ul>
		</li>
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Build set of order actions whose milestones are in rendezvous with my completed milestone, without quantity and canceled order actions.
	*/
	@SuppressWarnings({"boxing", "unchecked"})
	public ErrorCode  getCompletedRendOrderActions(final ListSetHolder io_rendOAs ) 
	{
		try 
		{
			io_rendOAs.value = new ProtectableListSet(io_rendOAs.value);
			BxMilestoneRs compMilestone = null;
			ListSet                           rendMilestones = new TypedListSet(BxMilestoneRs.class);
			final MilestoneTypeTP.MilestoneType       milestoneType = MilestoneTypeTP.Completed;
			final BxMilestoneRsHolder       compMilestoneH = new BxMilestoneRsHolder(compMilestone);
			// A successful lookup that finds no completed milestone is still an error, because the
			// rendezvous search starts from it.
			if( getOAMilestoneByType( milestoneType, compMilestoneH ) != ErrorCode.successCN || compMilestoneH.value == null ) 
			{
				compMilestone = compMilestoneH.value;
				return ErrorCode.errorCN;
			}
			compMilestone = compMilestoneH.value;
	
			final ListSetHolder rendMilestonesH = new ListSetHolder(rendMilestones);
			if(compMilestone.getOtherRendezvousMilestones( rendMilestonesH ) != ErrorCode.successCN) 
			{
				rendMilestones = new ProtectableListSet(rendMilestonesH.value);
				return ErrorCode.errorCN;
			}
			rendMilestones = new ProtectableListSet(rendMilestonesH.value);
	
			// Only when rendezvous partners exist is this order action's own completed milestone
			// added, so the lookup covers it together with its partners. With no partners,
			// io_rendOAs keeps its incoming contents.
			if(!rendMilestones.isEmpty()) 
			{
				rendMilestones.add(compMilestone);
				final ListSetHolder rendMilestonesH1 = new ListSetHolder(rendMilestones);
				final ListSetHolder io_rendOAs_valueH = new ListSetHolder(io_rendOAs.value);
				if( getOrderActionsByMilestones( rendMilestonesH1, io_rendOAs_valueH, true) != ErrorCode.successCN ) 
				{
					rendMilestones = new ProtectableListSet(rendMilestonesH1.value);
					io_rendOAs.value = new ProtectableListSet(io_rendOAs_valueH.value);
					return ErrorCode.errorCN;
				}
				rendMilestones = new ProtectableListSet(rendMilestonesH1.value); 
				io_rendOAs.value = new ProtectableListSet(io_rendOAs_valueH.value);
			}
			
			/* remove quantity order actions and canceled order actions */
			for(Iterator roIter = io_rendOAs.value.iterator(); roIter.hasNext();)
			{
				final OmOrderAction ro = (OmOrderAction)roIter.next();
				if(ro.getConfigOAVal() == Ilconstant.quantity || ro.getStatus()==OrderActionStatusTP.CA)
					roIter.remove();				
			}
		} 
		catch (Exception ex) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
		
		return ErrorCode.successCN;
	}

	/**
		@mthd@
		<li><b>Inputs: </b>
			<ul><li><b>depOAs:</b> Set of retreived depen OAs </li></ul>
		</li>
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Build set of order actions whose completed milestones depend on my completed milestone, without quantity and canceled order actions.
	*/
	public ErrorCode  getCompletedDepenOrderActions(final ListSetHolder depOAs ) 
	{
		try 
		{
			depOAs.value = new ProtectableListSet(depOAs.value);
			BxMilestoneRs compMilestone = null;
			ListSet                           depenMilestones = new TypedListSet(BxMilestoneRs.class);
			final MilestoneTypeTP.MilestoneType       milestoneType = MilestoneTypeTP.Completed;
			depOAs.value = EpiCollections.EMPTY_LISTSET;
			final BxMilestoneRsHolder       compMilestoneH = new BxMilestoneRsHolder(compMilestone);	
			if( getOAMilestoneByType( milestoneType, compMilestoneH ) != ErrorCode.successCN || compMilestoneH.value == null ) 
			{
				compMilestone = compMilestoneH.value;
				return ErrorCode.errorCN;
			}
			compMilestone = compMilestoneH.value;
	
			final ListSetHolder depenMilestonesH = new ListSetHolder(depenMilestones);
			if(compMilestone.getDependentMilestones( false, depenMilestonesH ) != ErrorCode.successCN) 
			{
				depenMilestones = new ProtectableListSet(depenMilestonesH.value);
				return ErrorCode.errorCN;
			}
			depenMilestones = new ProtectableListSet(depenMilestonesH.value);

			/* keep only the completed milestones in dep */
			for(Iterator dmIter = depenMilestones.iterator();dmIter.hasNext();) 
			{
				final BxMilestoneRs ms = (BxMilestoneRs) dmIter.next();
				if(ms.getMilestoneTypeVal() != MilestoneTypeTP.Completed)
					dmIter.remove();
			}
			
			if(!depenMilestones.isEmpty()) 
			{
				final ListSetHolder depenMilestonesH1 = new ListSetHolder(depenMilestones);
				final ListSetHolder depOAs_valueH = new ListSetHolder(depOAs.value);
				if( getOrderActionsByMilestones( depenMilestonesH1, depOAs_valueH, true) != ErrorCode.successCN ) 
				{
					depenMilestones = new ProtectableListSet(depenMilestonesH1.value);
					depOAs.value = new ProtectableListSet(depOAs_valueH.value);
					return ErrorCode.errorCN;
				}
				depenMilestones = new ProtectableListSet(depenMilestonesH1.value); 
				depOAs.value = new ProtectableListSet(depOAs_valueH.value); 
			}
			
			/* remove quantity order actions and canceled order actions */
			for(Iterator roIter = depOAs.value.iterator(); roIter.hasNext();)
			{
				final OmOrderAction ro = (OmOrderAction)roIter.next();
				if(ro.getConfigOAVal() == Ilconstant.quantity || ro.getStatus()==OrderActionStatusTP.CA)
					roIter.remove();				
			}
		} 
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
		
		return ErrorCode.successCN;
	}

	/**
		@mthd@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Return all the DepenOrderActions that related to a milestone of a certain type
	*/
	public ErrorCode getDepenOrderActionsByMSType(final MilestoneTypeTP.MilestoneType milestoneType, final ListSetHolder depOAsH)
	{
		try
		{
			final MilestoneTypeHolder MSTypeH = new MilestoneTypeHolder();
			// The dependent milestone type is collected into a local holder and discarded. Callers
			// that need it use getDepenOrderActionsByMilestoneType.
			return getDepenOrderActionsByMilestoneType(milestoneType, depOAsH, MSTypeH);
		}
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
	}

	/**
		@mthd@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Return all the DepenOrderActions that related to a milestone of a certain type
	*/
	@SuppressWarnings({"unchecked"})
	public ErrorCode getDepenOrderActionsByMilestoneType(final MilestoneTypeTP.MilestoneType milestoneType, final ListSetHolder depOAsH, final MilestoneTypeHolder MSTypeH)
	{
		try
		{
			BxMilestoneRs      compMilestone = null;
			ListSet            depenMilestones = new TypedListSet(BxMilestoneRs.class);
			ListSet   		   depOAs          = null;

			depOAsH.value = new ProtectableListSet(depOAsH.value);
			final BxMilestoneRsHolder       compMilestoneH = new BxMilestoneRsHolder(compMilestone);

			if( getOAMilestoneByType( milestoneType, compMilestoneH ) != ErrorCode.successCN ) 
				return ErrorCode.errorCN;

			compMilestone = compMilestoneH.value;
			// A successful lookup with no milestone of the requested type is an error.
			if( compMilestone == null )
				return ErrorCode.errorCN;
	
			/* Get Depen MS related to my MS of the given type */
			final ListSetHolder depenMilestonesH = new ListSetHolder(depenMilestones);
			if(compMilestone.getDependentMilestones( false, depenMilestonesH ) != ErrorCode.successCN) 
				return ErrorCode.errorCN;

			depenMilestones = depenMilestonesH.value;
			
			/* If there are DepenMS, get all related DependetOAs
			 * currently supporting only a single depen type.... 
			 * currently getting a depen type from first milestone
			 */
			if((depenMilestones != null) && (depenMilestones.size() > 0)) 
			{
				BxMilestoneRs DMTmp = (BxMilestoneRs)(BxMilestoneRs)depenMilestones.get(0);
				MSTypeH.value = DMTmp.getMilestoneTypeVal();
				
				final ListSetHolder depenMilestonesH1 = new ListSetHolder(depenMilestones);
				final ListSetHolder depOAsH_valueH = new ListSetHolder(depOAsH.value);
				if(getOrderActionsByMilestones( depenMilestonesH1, depOAsH_valueH, true) != ErrorCode.successCN )
					return ErrorCode.errorCN;
				depenMilestones = depenMilestonesH1.value;
				depOAsH.value = new ProtectableListSet(depOAsH_valueH.value); 
				depOAs  = depOAsH.value;
			}
			
			/* remove quantity order actions and canceled order actions */
			if(depOAs != null)
			{
				for(Iterator oaIter = depOAs.iterator(); oaIter.hasNext();)
				{
					final OmOrderAction ro = (OmOrderAction)oaIter.next();
					if(ro.getConfigOAVal() == Ilconstant.quantity || ro.getStatus()==OrderActionStatusTP.CA)
						oaIter.remove();				
				}
			}
				
		}
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		}
		
		return ErrorCode.successCN;
	}
	
	/**
		@mthd@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Return all the DominantOrderActions that related to a milestone of a certain type
	*/
	public ErrorCode getDominantOrderActionsByMSType(final MilestoneTypeTP.MilestoneType iMilestoneType, final ListSetHolder domOAsH)
	{
		try
		{
			final MilestoneTypeHolder MSTypeH = new MilestoneTypeHolder();
			// Like getDepenOrderActionsByMSType, the reported milestone type goes into a local
			// holder and is not returned.
			return getDominantOrderActionsByMilestoneType(iMilestoneType, domOAsH, MSTypeH);
		}
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
	}
}
