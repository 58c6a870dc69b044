/*
 * Re-validates dependency solutions chosen while resolving an order action that removes
 * components, and gathers the service required dates those solutions imply. isDependencyStillExist
 * rebuilds a depending component's pending orders from the item's non-cancelled versions and
 * re-runs the dependency check with the perform status cleared. It then keeps, drops or swaps the
 * assigned solution, updating the resolved-solution set or the caller's iterator.
 * calculateProposedSRD and getAllSRDsForCalculation pass solution data to the DependenciesManager
 * from getDependenciesManager, while subclasses store the removal order action, resolved solutions
 * and perform status through the abstract accessors.
 */
package mellano.oms.apcore;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DisplayDependingComponent;
import mellano.oms.osact.foundation.DisplayPendingOrder;
import mellano.oms.osact.foundation.DisplayRemovedComponent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ApResolveServiceOrig extends IlEntity
{

    /**
     * Returns TRUE when the assigned solution may stand: no owning component, a resolve type that
     * needs no recheck, no interesting item, no remaining dependency and no new proposal, or a
     * match with the new or a replaced-type resolved solution. Returns FALSE for forced
     * continuation or when the solution was removed or replaced. Returns null when an exception
     * was reported, or when the dependency still exists and no solution matched. itr.remove and
     * itr.set act on the element itr last returned, so that element should be assignSolution.
     */
    public Boolean isDependencyStillExist(final ApDependencySolution assignSolution, final ListIterator itr)
    {
        Boolean b = null;
        try
        {
            final ApDependencySolution oldSolution = assignSolution;
            ApDependencySolution newSolution = null;

            DisplayDependingComponent depComponent = assignSolution.getDispOwnerVal();

            boolean dependencyExists = false;
            ErrorCode tempStatus = null;
            ErrorCode errStatus = null;
            ApItem lastItem = null;

            ListSet versions = new TypedListSet(ApVersion.class);

            ListSet pos = new TypedListSet(DisplayPendingOrder.class);

            DisplayPendingOrder order = null;

            ApItem tempItem = null;
            ApContext context = null;
            ApVersion lastVersion = null;
            if (depComponent == null) return Boolean.TRUE;

            // Several resolve types are settled by their type alone, before any component state is
            // touched.
            switch (assignSolution.getResolveTypeVal())
            {
                case resolveForcedContinuationCN:
                    return Boolean.FALSE;

                case resolveReviveReferenceCN:
                case resolveRemoveConstraintsAndCancelPendingOrderCN:
                case resolveScheduleRemovalOrderActionCN:
                    return Boolean.TRUE;

                case resolveCreateLightConstraintCN:
                    if (assignSolution.getPerformedActionType() != (PerformedActionTypeTP.IGN) && assignSolution.getPerformedActionType() != (PerformedActionTypeTP.REM))
                    {
                        return Boolean.TRUE;
                    }
                    return Boolean.TRUE;
                default:
            }

            // Resets the component so the check below starts with no proposal and an empty
            // pending-order list, and can reach back to this service and its removal order action.
            depComponent.setProposedSolutionVal(null);
            depComponent.setResolveServiceVal((ApResolveService) this);
            depComponent.setDISPLAY_PENDING_ORDERsVal(new TypedListSet(DisplayPendingOrder.class));
            depComponent.setRemovalOrderActionVal(getremovalOrderAction());
			
            // The context user is set only for the item lookup and reset in finally, so an
            // exception there still restores it.
            ApContext.setUser("isDependencyStillExist");
            try
            {
                tempItem = depComponent.getDependingItemVal();
                tempItem.setDefaultContext();
                lastItem = (ApItem) depComponent.getLastSuitableItemVersion(tempItem, mellano.oms.infra.Utils.strCast(depComponent.getRefTypeVal()), errStatus);
            }
            finally
            {
                ApContext.resetUser();
            }

            // means no itemid is interesting for the removed component
            if (lastItem == null)
                return Boolean.TRUE;

            lastVersion = lastItem.getLastVersionWithProposals();
            // If the last version carrying proposals is not the found item itself, the check falls
            // back to the depending item.
            if (lastVersion != lastItem)
                lastItem = tempItem;

			
            context = ApContext.getContext(lastItem);
            // An item without a context gets its default one before it is stored on the component.
            if (context == null) lastItem.setDefaultContext();
            depComponent.setDependingItemVal(lastItem);

            versions = new ProtectableListSet(lastItem.getMainItem().getObjVal().getNonCancelledVersions());

            // remove versions which are in "as" state
	    final Iterator _itr_v = versions.iterator();
	    // Versions in AS state are dropped, so no pending order is built for them.
	    while (_itr_v.hasNext())
	    {
			ApVersion v = (ApVersion)_itr_v.next();
			if( v.getVersionStateVal()==APStateTP.AS) _itr_v.remove();
	    }
	    // end of remove
	    
            for (Iterator _itr_v1 = versions.iterator(); _itr_v1.hasNext();)
            {
                ApVersion v = (ApVersion) _itr_v1.next();
                // The holder lets createInstanceByOA report an error code, and errStatus is
                // carried from one version to the next.
                final ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
                order = DisplayPendingOrder.createInstanceByOA(v.getOrderAction(), errStatusH);
                errStatus = errStatusH.value;
				order.setParentDisplayDependingCompVal(depComponent);
                pos.add(order);
            }

            depComponent.setDISPLAY_PENDING_ORDERsVal(pos);
            // The perform status is cleared for the check and restored in finally, so the check
            // neither sees nor permanently changes the caller's status, even if it throws.
            tempStatus = getPerformStatusVal();
            setPerformStatusVal(null);

            try
            {
                // Restore order actions check the dependency in reverse; for other actions a null
                // result counts as no dependency.
                if (ApResolveService.isRestoreOA(getremovalOrderAction()))
                {
                    dependencyExists =  depComponent.reverseCheckIfDependencyExist ();
                }
                else
                {
                    final Boolean dependencyExistsBoolean = depComponent.checkIfDependencyExist();
                    dependencyExists = dependencyExistsBoolean != null && dependencyExistsBoolean;
                }
            }
            finally
            {
                setPerformStatusVal(tempStatus);
            }
            newSolution = depComponent.getProposedSolutionVal();

            // This branch applies only when neither the removed item nor the found item is finally
            // AC, this service's order action passes isNotRemovalOrderAction, and the item's order
            // action does not.
            if ((depComponent.getRemovedItemVal().getfinalStatus()!=(APStatusTP.AC))&& (lastItem==null||lastItem.getfinalStatus()!=(APStatusTP.AC)))
                if (isNotRemovalOrderAction (getremovalOrderAction())
                && !isNotRemovalOrderAction(lastItem.getORDER_ACTION()))
                {
                    // Constraint solutions are then dropped from the resolved set and from the
                    // caller's iterator, and FALSE is returned. A create-order-action solution is
                    // kept instead as the component's proposal.
                    if (oldSolution.getresolveType()==ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN
                        ||oldSolution.getresolveType()==ApDependencySolution.ResolveActionType.resolveCreateConstraintCN)
                    {
                        removeresolvedSolutions(assignSolution);
                        if (itr != null)
                        {
                            itr.remove();
                        }
                        return Boolean.FALSE;
                    }
                    else if (oldSolution.getresolveType()==ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN)
                    {
                        // keep the old solution as the proposed solution of the component
                        depComponent.setProposedSolutionVal(assignSolution);
                        newSolution = depComponent.getProposedSolutionVal();
                    }
                }
	    
            boolean oldSolutionExists = true;
            if (!dependencyExists && newSolution == null)
            {
                return Boolean.TRUE;
            }
            // Compares the old solution with the freshly proposed one field by field through
            // isSuitableSolution.
            oldSolutionExists = assignSolution.isSuitableSolution(newSolution.getRemovedItemVal(), newSolution.getDependingItemVal(),
                newSolution.getResolveTypeVal(), newSolution.getOrderActionVal(), newSolution.getConstraint(), newSolution.getProposedOrderActionTypesVal());

            if (oldSolutionExists)
            {
                return Boolean.TRUE;
            }
            
            if (!oldSolutionExists)
            {
                // the old solution is still suitable if it matches a resolved solution of a replaced type
                final List<ApDependencySolution.ResolveActionType> redefinedTypes = ApDependencySolution.getReplacedTypes(newSolution.getResolveTypeVal());
                // A match against any resolved solution of a type that the new type replaces also
                // keeps the old solution.
                final List<ApDependencySolution> redefinedSolutions = getResolvedSolutionsByType(redefinedTypes);
                if (redefinedSolutions != null && !redefinedSolutions.isEmpty())
                {
                    final Iterator redefinedIterator = redefinedSolutions.iterator();
                    while (redefinedIterator.hasNext())
                    {
                        final ApDependencySolution rd = (ApDependencySolution)redefinedIterator.next();

                        if (assignSolution.isSuitableSolution(rd.getRemovedItemVal(), rd.getDependingItemVal(), rd.getResolveTypeVal(), rd.getOrderActionVal(), rd.getConstraint(), rd.getProposedOrderActionTypesVal()))
                        {
                            return Boolean.TRUE;
                        }
                    }
                }
            }

            // The old solution is replaced by the new proposal only when the dependency is gone;
            // when the dependency remains, b stays null.
            if (!dependencyExists)
            {
                if (itr != null)
                {
                    // previous moves the cursor back, so the caller's next call to next returns
                    // the replacement and it is checked again.
                    itr.set( newSolution );
                    itr.previous();
                }
                else
                {
                    // Without an iterator, the swap is made directly in the resolved-solution set.
                    this.removeresolvedSolutions(assignSolution);
                    this.addresolvedSolutions(newSolution);
                }

                b = Boolean.FALSE;
            }
        }
        catch (Exception e)
        {
            // Any exception is reported as message 3009 on the session stack, and null is
            // returned.
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        return b;
    }

	/**
	 * Gives subclasses access to the private calculateProposedSRD.
	 */
	protected void calculateProposedSRDBySuper ( ActionTypeTP.ActionType iValidOrderActionCode , ApDependencySolution propSol )
	{
		calculateProposedSRD( iValidOrderActionCode ,  propSol );
	}

	/**
	 * Sends the removal order action to the DependenciesManager together with either the order
	 * unit id of a constraint solution or the parameters of a new order action; other resolve
	 * types return without any call. Only one of the two carries data: for constraints lParams
	 * stays empty, and for new order actions oaIDs stays null.
	 */
	private void calculateProposedSRD ( ActionTypeTP.ActionType iValidOrderActionCode , ApDependencySolution propSol )
	{
		final List <DependenciesManager.NewOAParameters> lParams = new ArrayList <DependenciesManager.NewOAParameters> ();

		List oaIDs = null;

		switch ( propSol.getResolveTypeVal() )
		{
		case resolveCreateConstraintCN:
		case resolveCreateConstraintWithRescheduleCN:
			oaIDs = new ArrayList ();
			oaIDs.add ( propSol.getOrderActionVal().getOrderUnitIdVal() );
			break;
		case resolveCreateOrderActionCN:
		case resolveCreateOaForAssociatedProductCN:
			// The delay d is getDayDiff of the depending main item's first-version start date and
			// the current date. It is computed only when that first version is in OR state and is
			// clamped at zero, so a result of -3 becomes 0.
			int d = 0;
			if ( propSol.getDependingItemVal().getMainItem().getFirstVersion().getVersionStateVal() == APStateTP.OR )
			{
				d =  DateTime.getDayDiff( propSol.getDependingItemVal().getMainItem().getFirstVersion().getStartDateVal(), DateTime.getDate() );
				if (d < 0) d = 0;
			}
			final DependenciesManager.NewOAParameters params = getDependenciesManager().createNewOAParameters( propSol.getDependingItemVal().getMainItem().getProductDefinitionIdVal(), iValidOrderActionCode, d );
			lParams.add( params );
			break;
		default:
			return;
		}

		getDependenciesManager().calculateProposedSRDsByAction( getRemovalOrderActionVal () , lParams , oaIDs );
	}

	/**
	 * Returns a list of Date values, duplicates allowed, from two sources. One is resolved
	 * solutions of six resolve types. The other is components referenced by the removed components
	 * that allow continuation and have no proposal yet.
	 */
	public List getAllSRDsForCalculation()
	{
		final List <ApDependencySolution.ResolveActionType> types = new ArrayList<ApDependencySolution.ResolveActionType>();
		types.add( ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN );
		types.add( ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN );
		types.add( ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN );
		types.add( ApDependencySolution.ResolveActionType.resolveCreateConstraintCN );
		types.add( ApDependencySolution.ResolveActionType.resolveScheduleDependentOasCN );


        types.add(ApDependencySolution.ResolveActionType.resolveCreateLightConstraintCN);

		final List allSRDs = new ArrayList ();
		final List<ApDependencySolution> solutions = getResolvedSolutionsByType( types );

		if ( solutions != null && !solutions.isEmpty())
		{
			for (final ApDependencySolution rs : solutions)
			{
				switch (rs.getResolveTypeVal())
				{
				case resolveCreateLightConstraintCN:
				case resolveCreateConstraintCN:
				case resolveCreateConstraintWithRescheduleCN:
				case resolveScheduleDependentOasCN:
					// Constraint-like solutions contribute the service required date already set
					// on their order action.
					Date srd = rs.getOrderActionVal().getServiceRequiredDateVal();
					allSRDs.add( srd );
					break;
				case resolveCreateOrderActionCN:
				case resolveCreateOaForAssociatedProductCN:
					// New-order-action solutions get a date computed by the DependenciesManager,
					// using the same clamped day difference as calculateProposedSRD. The date is
					// added only when the call does not return errorCN.
					final DateHolder dateH = new DateHolder ();
	                int duration = 0;
	                if (rs.getDependingItemVal().getMainItem().getFirstVersion().getVersionStateVal() == APStateTP.OR)
	                {
	                    duration = DateTime.getDayDiff(rs.getDependingItemVal().getMainItem().getFirstVersion().getStartDateVal(),DateTime.getDate());
	                    if (duration < 0) duration = 0;
	                }
	                if (getDependenciesManager().calculateProposedSRDByCidAndActionType( dateH , rs.getDependingItemVal().getMainItem().getProductDefinitionIdVal() , rs.getSelectedOrderActionTypeVal() , duration) != ErrorCode.errorCN)
	                {
						allSRDs.add( dateH.value );
	                }
					break;
				default:
					break;
				}
			}
		}

		final List<DisplayRemovedComponent> removed = this.getDISPLAY_REMOVED_COMPONENTsVal();

		final List<DisplayDependingComponent> referenced = new ArrayList<DisplayDependingComponent>();
		// Collects the referenced components of every removed component into one list.
		for(final DisplayRemovedComponent rc:removed)
		{
			// for a restore OA the depending components are taken, otherwise the associating components
			if( isRestoreOA(this.getRemovalOrderActionVal()) )
			{
				List<DisplayDependingComponent> temporaries;
				if( ( temporaries = rc.getDISPLAY_DEPENDING_COMPONENTsVal() ) != null && !temporaries.isEmpty() )
				{
					referenced.addAll(temporaries);
				}
			}
			else
			{
				List<DisplayDependingComponent> temporaries;
				if( ( temporaries = rc.getDISPLAY_ASSOCIATING_COMPONENTsVal() ) != null && !temporaries.isEmpty() )
				{
					referenced.addAll(temporaries);
				}
			}
		}

		if ( referenced != null && !referenced.isEmpty())
		{

			for (final DisplayDependingComponent dc : referenced)
			{
				// Components that forbid continuation or already have a proposal add no date.
				if( ! dc.getAllowContinueVal() || dc.getProposedSolutionVal() != null ) continue;

				if ( ! isRestoreOA( this.getRemovalOrderActionVal() ) )
				{
					// Outside restore, only CE or SU depending items count; for restore, only AC
					// ones do. Each adds the service required date of its main item's order
					// action.
					if( dc.getDependingItemVal().getfinalStatus() != APStatusTP.CE && dc.getDependingItemVal().getfinalStatus() != APStatusTP.SU ) continue;

					allSRDs.add( dc.getDependingItemVal().getMainItemVal().getOrderActionVal().getServiceRequiredDateVal() );
				}
				else
				{
					if( dc.getDependingItemVal().getfinalStatus() != APStatusTP.AC ) continue;

					allSRDs.add( dc.getDependingItemVal().getMainItemVal().getOrderActionVal().getServiceRequiredDateVal() );
				}

			}

		}

		return allSRDs;
	}

	/**
	 * Returns false for every order action, including null.
	 */
	public static boolean isRestoreOA(OmOrderAction iOrderAction) {
		return false;
	}


	public abstract ListSet getDISPLAY_REMOVED_COMPONENTsVal();

	protected abstract OmOrderAction getremovalOrderAction();

	protected abstract void setremovalOrderAction(OmOrderAction removalOrderAction);

	protected abstract ListSet getresolvedSolutions();

	protected abstract void setresolvedSolutions(ListSet resolvedSolutions);

	protected abstract boolean addresolvedSolutions(ApDependencySolution solution);

	protected abstract boolean removeresolvedSolutions(ApDependencySolution solution);

	protected abstract ErrorCode getperformStatus();

	protected abstract void setperformStatus(ErrorCode performStatus);

	public abstract void setPerformStatusVal(ErrorCode performStatus);

	public abstract ErrorCode getPerformStatusVal();


	public abstract OmOrderAction getRemovalOrderActionVal();

	public abstract DependenciesManager getDependenciesManager();

	public abstract boolean isNotRemovalOrderAction(OmOrderAction orderAction);

	public abstract ListSet getResolvedSolutionsByType(java.util.List types);

}
