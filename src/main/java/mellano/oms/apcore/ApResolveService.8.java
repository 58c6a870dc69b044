package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.DisplayDependingComponent;
import mellano.oms.osact.foundation.DisplayPendingOrder;
import mellano.oms.osact.foundation.DisplayRemovedComponent;
import mellano.oms.oshooks.OmHooks;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Resolution modes and dependency re-checks for removal-order dependencies. Failures are reported
 * by pushing a message onto the session message stack and returning ErrorCode.errorCN; exceptions
 * are caught and turned into message 3009.
 */
public abstract class ApResolveService extends ApResolveServiceOrig implements BusinessObject,NonTransactional,OnCreate {

    /**
     * For each dependent milestone due before msNewDate, adds its order action to one shared
     * schedule-dependent-OAs solution and moves that solution's date for io_ms's milestone type up
     * to msNewDate. It stops at the first failing step and returns that status. It returns
     * successCN when every milestone was skipped or handled.
     */
    protected ErrorCode handleDependentMileStones(Date msNewDate, ListSetHolder io_dependentMSs, ApDependencySolution remOAsolution, ApDependencySolutionHolder io_proposedSolution, BxMilestoneRsHolder io_ms) {
        try {
            new TypedListSet(ApDependencySolution.class);
            ListSet constraintedOAs = new TypedListSet(OmOrderAction.class);
            BxRendezvous rendezvous = null;
            ErrorCode oStatus = null;
            List<String> messageParams = new TypedList(String.class);
            String refNumbers = "";
            OmOrderAction dependentOA = null;

            BxMilestoneRs dms;
            Iterator dmsIterator = io_dependentMSs.value.iterator();
            while(dmsIterator.hasNext()) {
                dms = (BxMilestoneRs)dmsIterator.next();

                dependentOA = dms.getOrderActionVal();
                // skip OAs already constrained by the solution and milestones not moved later
                if(io_proposedSolution.value != null && (io_proposedSolution.value == null || io_proposedSolution.value.isConstraintedOA(dependentOA)) || DateTime.compare(msNewDate, dms.getDueDateVal()) <= 0)  {
                    continue;
                }

                // The solution is created only for the first milestone that needs moving. Later
                // milestones are added to that same solution.
                if(io_proposedSolution.value == null) {
                    // The holder receives the created solution, and its value is copied back so
                    // the caller's io_proposedSolution sees it.
                    ApDependencySolutionHolder io_proposedSolution_valueH = new ApDependencySolutionHolder(io_proposedSolution.value);
                    oStatus = ApDependencySolution.createTemplateSolution(ApDependencySolution.ResolveActionType.resolveScheduleDependentOasCN, io_proposedSolution_valueH);
                    io_proposedSolution.value = io_proposedSolution_valueH.value;

                    // A success status that returns no solution still aborts, because the later
                    // steps dereference io_proposedSolution.value.
                    if(oStatus != ErrorCode.successCN || io_proposedSolution.value == null) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
                        return oStatus;
                    }

                    // The removal order action is set before assignProposedSolution so the
                    // solution already carries it when it is assigned.
                    io_proposedSolution.value.setRemovalOrderActionVal(this.getremovalOrderAction());
                    io_proposedSolution_valueH = new ApDependencySolutionHolder(io_proposedSolution.value);
                    ErrorCodeHolder oStatusH;
                    oStatusH = new ErrorCodeHolder(oStatus);
                    assignProposedSolution(null, io_proposedSolution_valueH, oStatusH);
                    io_proposedSolution.value = io_proposedSolution_valueH.value;
                    oStatus = oStatusH.value;
                    if(oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
                        return oStatus;
                    }
                }

                // The order action is added before the date comparison, so it is listed in the
                // reference-number message even when the solution's date needs no change.
                io_proposedSolution.value.addConstraintedOA(dependentOA);
                // If the solution has no date for this milestone type yet, the milestone's own due
                // date is used. The skip test above has already shown that date is before
                // msNewDate, so the first pass always moves the date.
                Date tempMSDate = io_proposedSolution.value.getDueDateByMSType(io_ms.value.getMilestoneTypeVal());
                if(tempMSDate == null) {
                    tempMSDate = dms.getDueDateVal();
                }

                // The date only moves later, never earlier. With a solution date of day 10,
                // msNewDate day 12 sets it to 12, and msNewDate day 8 leaves it at 10.
                if(DateTime.compare(msNewDate, tempMSDate) > 0) {
                    io_proposedSolution.value.setOrderActionVal(dependentOA);
                    io_proposedSolution.value.setDependingItemVal(dependentOA.getAPITEM_RELVal());
                    BooleanHolder recalculateH = new BooleanHolder();
                    ErrorCodeHolder oStatusH;
                    boolean recalculate;
                    oStatusH = new ErrorCodeHolder(oStatus);
                    io_proposedSolution.value.setDueDateByMSType(io_ms.value.getMilestoneTypeVal(), msNewDate, recalculateH, oStatusH);
                    recalculate = recalculateH.value;
                    oStatus = oStatusH.value;
                    if(oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
                        return oStatus;
                    }
                }

                // This checks the Completed milestone date, which may have changed through
                // setDueDateByMSType above.
                if(!this.checkValidityOfSchedulingOA(dependentOA.getAPITEM_RELVal(), io_proposedSolution.value.getDueDateByMSType(MilestoneTypeTP.Completed))) {
                    return ErrorCode.errorCN;
                }

                // Earlier messages are cleared so the message set below is the only one on the
                // solution.
                io_proposedSolution.value.deleteErrorMessages();
                constraintedOAs = new ProtectableListSet(io_proposedSolution.value.getConstraintedOAsVal());

                OmOrderAction cOA;
                Iterator constraintedOAIterator = constraintedOAs.iterator();
                while(constraintedOAIterator.hasNext()) {
                    cOA = (OmOrderAction)constraintedOAIterator.next();
                    // Each reference number is followed by a comma, e.g. "R1,R2,".
                    refNumbers = refNumbers + cOA.getReferenceNumberVal() + ",";
                }

                refNumbers = Ilstring.middle(refNumbers, 1, refNumbers.length() - 1);
                messageParams.add(refNumbers);
                // The Completed date is needed as the second message parameter. Without it,
                // message 164 is pushed and the method fails.
                Date tempDate = io_proposedSolution.value.getDueDateByMSType(MilestoneTypeTP.Completed);
                if(tempDate == null) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }

                messageParams.add(DateTime.toGUIDateFormat(tempDate));
                boolean confirm = false;
                // The message parameters are the reference-number string, then the Completed date
                // in GUI format.
                io_proposedSolution.value.setErrorMessage("AHConstraintedOA_MSShouldBeReschedule", messageParams, confirm);
                if(this.updateSolutionToScheduleConstraintedOA(dependentOA) != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Batch resolution. Every depending component that does not yet allow continuation must be
     * resolved automatically, or the method fails at once; components handled before the failure
     * keep allowContinue set. Then, if any action types need confirmation, every unconfirmed CSR
     * flag is set to true on resolved solutions of those types.
     */
    public ErrorCode doIcsBatch() {
        try {
            ErrorCode oStatus = ErrorCode.successCN;
            ListSet depComponents = new TypedListSet(DisplayDependingComponent.class);
            DisplayDependingComponent dc = null;
            ApDependencySolution proposedSolution = null;
            List<String> oaTypes = new TypedList(String.class);
            String type = "";
            boolean isResolved = false;
            List actionsForConfrmation = getActionsForConfirmation();
            ApDependencySolution.ResolveActionType ac = null;
            int i = 0;
            List confirmations;
            boolean confirm;
            confirmations = new TypedList(Boolean.class);
            ErrorCode solutionPerformStatus = null;
            ApDependencySolution rs = null;

            DisplayRemovedComponent rc;
            Iterator depComponentIterator;
            Iterator removedComponentIterator = getDISPLAY_REMOVED_COMPONENTs().iterator();
            while(removedComponentIterator.hasNext()) {
                rc = (DisplayRemovedComponent)removedComponentIterator.next();
                depComponents = new ProtectableListSet(rc.getDISPLAY_DEPENDING_COMPONENTsVal());
                depComponentIterator = depComponents.iterator();

                while(depComponentIterator.hasNext()) {
                    dc = (DisplayDependingComponent)depComponentIterator.next();
                    if(!dc.getAllowContinueVal()) {
                        // This is reset for each component so an earlier component's result cannot
                        // carry over.
                        isResolved = false;
                        proposedSolution = dc.getProposedSolutionVal();
                        switch(proposedSolution.getResolveTypeVal()) {
                            case resolveCreateOrderActionCN:
                            case resolveCreateOaForAssociatedProductCN:
                                oaTypes = new ProtectableList(proposedSolution.getProposedOrderActionTypesVal());
                                Iterator typeIterator = oaTypes.iterator();

                                while(typeIterator.hasNext()) {
                                    type = (String)typeIterator.next();
                                    // The test matches "CE," anywhere in the type string. Only the
                                    // first matching type is used.
                                    if(type.indexOf("CE,") != -1) {
                                        ApDependencySolutionHolder proposedSolutionH = new ApDependencySolutionHolder(proposedSolution);
                                        ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                                        isResolved = assignProposedSolution(OmHooks.getAutoOaTypeByActionType(ActionTypeTP.CE), proposedSolutionH, oStatusH);
                                        proposedSolution = proposedSolutionH.value;
                                        oStatus  = oStatusH.value;
                                        break;
                                    }
                                }
                                // Any other resolve type leaves isResolved false, so the whole
                                // batch fails.
                                break;
                            default:
                                break;
                        }

                        if(!isResolved) {
                            return ErrorCode.errorCN;
                        }

                        // Setting this lets the component pass the allowContinue check in
                        // doAutoMode.
                        dc.setAllowContinueVal(true);
                    }
                }
            }

            // With no action types needing confirmation, there is nothing to auto-confirm.
            if(actionsForConfrmation.isEmpty()) {
                return ErrorCode.successCN;
            }

            Iterator resolvedIterator = this.getresolvedSolutions().iterator();
            while(resolvedIterator.hasNext()) {
                rs = (ApDependencySolution)resolvedIterator.next();
                solutionPerformStatus = rs.getPerformStatusVal();
                // A null perform status counts as success. Solutions that failed are skipped here
                // and left unconfirmed.
                if(solutionPerformStatus != null && solutionPerformStatus != ErrorCode.successCN) {
                    continue;
                }

                Iterator actionIterator = actionsForConfrmation.iterator();

                while(actionIterator.hasNext()) {
                    ac = (ApDependencySolution.ResolveActionType)actionIterator.next();
                    if(ac == rs.getResolveTypeVal()) {
                        i = 0;
                        // i tracks the position in the confirmation list, so
                        // setConfirmedByCSRByIndex updates the matching entry. It restarts for
                        // each solution. For example, [true,false,false] sets indexes 1 and 2.
                        confirmations = new ProtectableList(rs.getConfirmedByCSRVal());
                        Iterator confirmIterator = confirmations.iterator();

                        while(confirmIterator.hasNext()) {
                            confirm = (Boolean)confirmIterator.next();
                            if(!confirm) {
                                rs.setConfirmedByCSRByIndex(i, true);
                            }

                            ++i;
                        }
                        // Once the solution's type has matched, its confirmations are handled only
                        // once.
                        break;
                    }
                }
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Auto mode attempts no resolution. Every depending component must already allow continuation,
     * and a failed resolved solution fails the whole run instead of being skipped.
     */
    public ErrorCode doAutoMode() {
        try {
            ErrorCode oStatus = ErrorCode.successCN;
            ListSet depComponents = new TypedListSet(DisplayDependingComponent.class);
            ApDependencySolution proposedSolution = null;
            List<String> oaTypes = new TypedList(String.class);
            boolean isResolved = false;
            List actionsForConfrmation = getActionsForConfirmation();
            ApDependencySolution.ResolveActionType ac = null;
            int i = 0;
            List confirmations;
            boolean confirm;
            confirmations = new TypedList(Boolean.class);
            ErrorCode solutionPerformStatus = null;
            ApDependencySolution rs = null;

            DisplayRemovedComponent rc;
            Iterator depComponentIterator;
            DisplayDependingComponent dc;
            Iterator removedComponentIterator = getDISPLAY_REMOVED_COMPONENTs().iterator();

            // in auto mode every depending component must already allow continuation
            while(removedComponentIterator.hasNext()) {
                rc = (DisplayRemovedComponent)removedComponentIterator.next();
                depComponents = new ProtectableListSet(rc.getDISPLAY_DEPENDING_COMPONENTsVal());
                depComponentIterator = depComponents.iterator();

                while(depComponentIterator.hasNext()) {
                    dc = (DisplayDependingComponent)depComponentIterator.next();
                    if(!dc.getAllowContinueVal()) {
                        return ErrorCode.errorCN;
                    }
                }
            }

            if(actionsForConfrmation.isEmpty()) {
                return ErrorCode.successCN;
            }

            // Messages are filtered by severity before the confirmation function runs. When that
            // function returns true, the method ends with success and no CSR flags are set here.
            this.filterConfirmationMessagesBySeverity();
            if(this.runConfirmationFunction()) {
                return ErrorCode.successCN;
            }

            Iterator resolvedIterator = this.getresolvedSolutions().iterator();
            while(resolvedIterator.hasNext()) {
                rs = (ApDependencySolution)resolvedIterator.next();
                solutionPerformStatus = rs.getPerformStatusVal();
                // Unlike doIcsBatch, one failed solution makes auto mode fail.
                if(solutionPerformStatus != null && solutionPerformStatus != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }

                Iterator actionIterator = actionsForConfrmation.iterator();

                while(actionIterator.hasNext()) {
                    ac = (ApDependencySolution.ResolveActionType)actionIterator.next();
                    if(ac == rs.getResolveTypeVal()) {
                        i = 0;
                        confirmations = new ProtectableList(rs.getConfirmedByCSRVal());
                        Iterator confirmIterator = confirmations.iterator();

                        while(confirmIterator.hasNext()) {
                            confirm = (Boolean)confirmIterator.next();
                            if(!confirm) {
                                rs.setConfirmedByCSRByIndex(i, true);
                            }

                            ++i;
                        }
                        break;
                    }
                }
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This does nothing. oStatus is passed by value, so no status could reach the caller through
     * it.
     */
    public void dueDateCorrectionOfNewOA(ApDependencySolutionHolder io_oPropSolution, ErrorCode oStatus) {
    }

    /**
     * With no iterator, any replacement goes through removeresolvedSolutions and
     * addresolvedSolutions. An exception returns null, the same value as "dependency exists with a
     * different solution".
     */
    public Boolean isDependencyStillExist(ApDependencySolution assignSolution) {
        try {
            return this.isDependencyStillExist(assignSolution, (ListIterator)null);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    @Override
    public Boolean isDependencyStillExist(ApDependencySolution assignSolution, ListIterator itr) {
        if(Ilinitializer.isOldVersioningMechanism()) {
            return super.isDependencyStillExist(assignSolution, itr);
        }
        try {
            ApDependencySolution oldSolution = assignSolution;
            ApDependencySolution newSolution = null;
            DisplayDependingComponent depComponent = assignSolution.getDispOwnerVal();
            boolean dependencyExists = false;
            ErrorCode tempStatus = null;
            ErrorCode errStatus = null;
            ApResolveService oldResolveService = null;
            ApItem lastItem = null;
            ListSet versions = new TypedListSet(ApVersion.class);
            ApItem assignedItem = null;
            ListSet pos = new TypedListSet(DisplayPendingOrder.class);
            DisplayPendingOrder order = null;
            ApVersion v = null;
            ApItem tempItem = null;
            ApContext context = null;
            ApVersion lastVersion = null;

            // A solution with no display owner is kept as it is.
            if(depComponent == null) {
                return Boolean.TRUE;
            } else {
                Boolean result;
                Iterator versionIterator;
                // These resolve types are never re-evaluated, and forced continuation always
                // reports FALSE.
                switch(assignSolution.getResolveTypeVal()) {
                    case resolveRemoveConstraintsAndCancelPendingOrderCN:
                    case resolveReviveReferenceCN:
                    case resolveScheduleRemovalOrderActionCN:
                        return Boolean.TRUE;
                    case resolveCreateLightConstraintCN:
                        if(assignSolution.getPerformedActionType() != PerformedActionTypeTP.IGN && assignSolution.getPerformedActionType() != PerformedActionTypeTP.REM) {
                            return Boolean.TRUE;
                        }
                        return Boolean.TRUE;
                    case resolveForcedContinuationCN:
                        return Boolean.FALSE;
                    default:
                        // The component is rebuilt from scratch, so checkIfDependencyExist below
                        // works out a fresh proposed solution.
                        depComponent.setProposedSolutionVal(null);
                        depComponent.setResolveServiceVal(this);
                        depComponent.setDISPLAY_PENDING_ORDERsVal(new TypedListSet(DisplayPendingOrder.class));
                        depComponent.setRemovalOrderActionVal(this.getremovalOrderAction());
                        // The user is set only around the version lookup and reset straight after
                        // it.
                        ApContext.setUser("isDependencyStillExist");
                        tempItem = depComponent.getDependingItemVal();
                        tempItem.setDefaultContext();
                        lastItem = (ApItem)depComponent.getLastSuitableItemVersion(tempItem, Utils.strCast(depComponent.getRefTypeVal()), errStatus);
                        ApContext.resetUser();
                        // With no suitable version there is nothing to re-check, so the solution
                        // stands.
                        if(lastItem == null) {
                            return Boolean.TRUE;
                        } else {
                            // If the last version with proposals is not the found item itself, the
                            // component's original depending item is used.
                            lastVersion = lastItem.getLastVersionWithProposals();
                            if(lastVersion != lastItem) {
                                lastItem = tempItem;
                            }

                            context = ApContext.getContext(lastItem);
                            // A default context is set only when the item has none.
                            if(context == null) {
                                lastItem.setDefaultContext();
                            }

                            depComponent.setDependingItemVal(lastItem);
                            versions = new ProtectableListSet(lastItem.getMainItem().getObjVal().getRelevantNonCancelledVersions());

                            versionIterator = versions.iterator();
                            while(versionIterator.hasNext()) {
                                v = (ApVersion)versionIterator.next();
                                // Versions in state AS are dropped, so they get no pending-order
                                // entry.
                                if(v.getVersionStateVal() == APStateTP.AS) {
                                    versionIterator.remove();
                                }
                            }

                            versionIterator = versions.iterator();

                            while(versionIterator.hasNext()) {
                                v = (ApVersion)versionIterator.next();
                                ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
                                // One pending order is built per remaining version's order action,
                                // each parented to this component.
                                order = DisplayPendingOrder.createInstanceByOA(v.getOrderAction(), errStatusH);
                                errStatus = errStatusH.value;
                                order.setParentDisplayDependingCompVal(depComponent);
                                pos.add(order);
                            }

                            depComponent.setDISPLAY_PENDING_ORDERsVal(pos);
                            // The perform status is cleared for the check and restored straight
                            // after it, so the check runs with a null status and leaves this
                            // service's status unchanged.
                            tempStatus = this.getPerformStatusVal();
                            this.setPerformStatusVal(null);
                            if(isRestoreOA(this.getremovalOrderAction())) {
                                dependencyExists = depComponent.reverseCheckIfDependencyExist();
                            } else {
                                Boolean dependencyExistsBoolean = depComponent.checkIfDependencyExist();
                                // A null result counts as no dependency.
                                dependencyExists = dependencyExistsBoolean != null && dependencyExistsBoolean;
                            }

                            this.setPerformStatusVal(tempStatus);
                            newSolution = depComponent.getProposedSolutionVal();
                            // This applies when neither the removed item nor the last item has
                            // final status AC, this service's removal order action is not a
                            // removal, and the last item's order action is. In that case
                            // constraint solutions are dropped, and a create-order-action solution
                            // is kept as the component's proposal.
                            if(depComponent.getRemovedItemVal().getfinalStatus() != APStatusTP.AC && lastItem.getfinalStatus() != APStatusTP.AC && isNotRemovalOrderAction(this.getremovalOrderAction()) && !isNotRemovalOrderAction(lastItem.getORDER_ACTION())) {
                                if(oldSolution.getresolveType() == ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN || oldSolution.getresolveType() == ApDependencySolution.ResolveActionType.resolveCreateConstraintCN) {
                                    this.removeresolvedSolutions(assignSolution);
                                    if(itr != null) {
                                        itr.remove();
                                    }

                                    return Boolean.FALSE;
                                }

                                if(oldSolution.getresolveType() == ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN) {
                                    depComponent.setProposedSolutionVal(assignSolution);
                                    newSolution = depComponent.getProposedSolutionVal();
                                }
                            }

                            // This stays true unless isSuitableSolution is evaluated and fails.
                            // That call runs only when there is still a dependency or a new
                            // proposal.
                            boolean oldSolutionExists = true;
                            if(!dependencyExists && newSolution == null
                                    || (oldSolutionExists = assignSolution.isSuitableSolution(newSolution.getRemovedItemVal(), newSolution.getDependingItemVal(), newSolution.getResolveTypeVal(), newSolution.getOrderActionVal(), newSolution.getConstraint(), newSolution.getProposedOrderActionTypesVal()))) {
                                return Boolean.TRUE;
                            }

                            ApDependencySolution redefined;
                            // A match against a resolved solution of a type that the new type
                            // replaces also keeps the assigned solution.
                            if(!oldSolutionExists) {
                                List<ApDependencySolution.ResolveActionType> redefinedTypes = ApDependencySolution.getReplacedTypes(newSolution.getResolveTypeVal());
                                List<ApDependencySolution> redefinedSolutions = getResolvedSolutionsByType(redefinedTypes);
                                if(redefinedSolutions != null && !redefinedSolutions.isEmpty()) {
                                    Iterator redefinedIterator = redefinedSolutions.iterator();

                                    while(redefinedIterator.hasNext()) {
                                        redefined = (ApDependencySolution)redefinedIterator.next();
                                        if(assignSolution.isSuitableSolution(redefined.getRemovedItemVal(), redefined.getDependingItemVal(), redefined.getResolveTypeVal(), redefined.getOrderActionVal(), redefined.getConstraint(), redefined.getProposedOrderActionTypesVal())) {
                                            return Boolean.TRUE;
                                        }
                                    }
                                }
                            }

                            // The dependency is gone but the proposal differs, so the new solution
                            // takes the assigned one's place. ListIterator.previous() after set
                            // moves the cursor back, so the caller's next() returns the new
                            // solution.
                            if(!dependencyExists) {
                                if(itr != null) {
                                    itr.set(newSolution);
                                    itr.previous();
                                } else {
                                    this.removeresolvedSolutions(assignSolution);
                                    this.addresolvedSolutions(newSolution);
                                }

                                result = Boolean.FALSE;
                                break;
                            } else {
                                return null;
                            }
                        }
                }

                return result;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
}
