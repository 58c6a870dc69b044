package mellano.oms.oem;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.CancelProblem;
import mellano.ofc.process.CancelProblemHolder;
import mellano.ofc.process.ProcessObject;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusHolder;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.ocs.CancelOrderUnitParameters;
import mellano.oms.oshooks.OmHooks;
import java.util.Iterator;

public abstract class OmOrderAction
    extends OmOrderUnit
    implements ProcessObject, Persistent, OnCreate, OnLoad
{


    /**
     * Derives this action's status from its children into ioStatus. Returns successCN with the
     * result, or errorCN when descendant flags cannot be read or an exception occurs.
     */
    protected ErrorCode calculateOAStatus(OrderActionStatusHolder ioStatus)
    {
        try {
            int childrenCount = 0;
            int initialCount = 0;
            int cancelCount = 0;
            int discontinueCount = 0;
            int flagsSet = -2147483647;
            IntegerHolder flagsSetH = null;
            flagsSetH = new IntegerHolder(flagsSet);
            OrderActionStatusTP.OrderActionStatus myStatus = getOrderActionStatusVal();
            // 1. if already cancelled or discontinued
            if ((myStatus == OrderActionStatusTP.CA) || (myStatus == OrderActionStatusTP.DC)) {
                // CA and DC are final; the children are not read.
                ioStatus.value = myStatus;
                return ErrorCode.successCN;
            }
            ListSet childrenOAs = new TypedListSet(OmOrderAction.class);
            ListSetHolder childrenOAsH = null;
            childrenOAsH = new ListSetHolder((ListSet) childrenOAs);
            this.getOMORDER_ACTION_CHILDsVal(false, childrenOAsH);
            childrenOAs = childrenOAsH.value;
            childrenCount = childrenOAs.size();
            // 2. treat to cancel
            if (myStatus == OrderActionStatusTP.TC) {
                ErrorCode returnStatus = null;
                returnStatus = ErrorCode.successCN;
                Iterator childIterator = null;
                childIterator = (Iterator) childrenOAs.iterator();
                while (childIterator.hasNext()) {
                    OmOrderAction oa = (OmOrderAction) childIterator.next();
                    OrderActionStatusTP.OrderActionStatus oaStatus
                        = oa.getOrderActionStatusVal();
                    // 2.1 children cancel OA - still treat to be cancelation
                    if (oa.getParentRelationVal() == OrderActionParentRelationTP.CA) {
                        if (oaStatus == OrderActionStatusTP.DO) {
                            cancelCount = cancelCount + 1;
                        } else if (oaStatus == OrderActionStatusTP.DC) {
                            discontinueCount = discontinueCount + 1;
                        } else {
                            // Only marks TC; the loop goes on so the counts still include every
                            // cancel child.
                            ioStatus.value = OrderActionStatusTP.TC;
                        }
                    }
                }
                // 2.2 if has cancel/discontinue OAs,
                // all children are cancel, make this modify to cancel
                if ((childrenCount == 0)
                    || ((cancelCount <= 0) && (discontinueCount <= 0))) {
                } else {
                    // Reached only when at least one cancel child is DO or DC. Example: 2 such
                    // children of 2 gives CA, and 2 of 3 gives TC.
                    if (cancelCount == childrenCount) {
                        ioStatus.value = OrderActionStatusTP.CA;
                        return returnStatus;
                    }
                    ioStatus.value = OrderActionStatusTP.TC;
                    return returnStatus;
                }
            }
            // The TC branch falls through to here only with cancelCount and discontinueCount both
            // zero, so nothing is counted twice; a TC it put in ioStatus can still be overwritten
            // below.
            Iterator childIterator = null;
            childIterator = (Iterator) childrenOAs.iterator();
            while (childIterator.hasNext()) {
                OmOrderAction oa = (OmOrderAction) childIterator.next();
                OrderActionStatusTP.OrderActionStatus oaStatus = oa.getOrderActionStatusVal();
                // 3. check cancellation
                if (oa.getParentRelationVal() == OrderActionParentRelationTP.CA) {
                    if (oaStatus != OrderActionStatusTP.CA) {
                        if (oaStatus == OrderActionStatusTP.DO) {
                            cancelCount = cancelCount + 1;
                        } else if (oaStatus == OrderActionStatusTP.DC) {
                            discontinueCount = discontinueCount + 1;
                        } else {
                            ioStatus.value = OrderActionStatusTP.TC;
                            return ErrorCode.successCN;
                        }
                    }
                    // 4. this order action is on hold
                    if (getIsOnHoldVal()) {
                        // Reached only for a cancel child whose status is CA, DO or DC, so OH is
                        // returned only when such a child exists, and it wins over every later
                        // child.
                        ioStatus.value = OrderActionStatusTP.OH;
                        return ErrorCode.successCN;
                    }
                }
                // 5. children with AM parent relation
                if (oa.getParentRelationVal() == OrderActionParentRelationTP.AM) {
                    if (oaStatus == OrderActionStatusTP.DC) {
                        discontinueCount = discontinueCount + 1;
                    } else if (oaStatus == OrderActionStatusTP.CA) {
                        if ((myStatus == OrderActionStatusTP.TC) || (myStatus == OrderActionStatusTP.AM)) {
                            // A cancelled AM child counts toward CA only while this action is TC
                            // or AM.
                            cancelCount = cancelCount + 1;
                        }
                    } else {
                        // The first AM child in a status other than DC or CA decides the result
                        // and ends the loop. An inactive child whose flags have the lowest bit
                        // clear gives AM; otherwise the child's own status gives TC, BA or AM.
                        if (oa.getIsActiveVal() != BooleanValTP._1) {
                            if (oa.getDescendantsFlagsVal(flagsSetH)
                                != ErrorCode.successCN) {
                                return ErrorCode.errorCN;
                            }
                            flagsSet = flagsSetH.value;
                        }
                        if (oa.getIsActiveVal() != BooleanValTP._1) {
                            // Only the lowest bit is tested. flagsSet carries over between
                            // children and is refreshed only for inactive ones.
                            if ((flagsSet & 1) <= 0) {
                                ioStatus.value = OrderActionStatusTP.AM;
                                return ErrorCode.successCN;
                            }
                        }
                        if (oaStatus == OrderActionStatusTP.TC) {
                            ioStatus.value = OrderActionStatusTP.TC;
                            return ErrorCode.successCN;
                        } else if ((oaStatus == OrderActionStatusTP.IN) || (oaStatus == OrderActionStatusTP.NE))
                        {
                            ioStatus.value = OrderActionStatusTP.BA;
                            return ErrorCode.successCN;
                        } else
                        {
                            ioStatus.value = OrderActionStatusTP.AM;
                            return ErrorCode.successCN;
                        }
                    }
                }
                // 6. counting for initial
                if (oaStatus == OrderActionStatusTP.IN) {
                    // Any CA or AM child in IN has already returned, so only children with other
                    // parent relations reach this count.
                    initialCount = initialCount + 1;
                }
            }
            // 8. all children are cancel
            if (childrenCount != 0) {
                // cancelCount counts only CA and AM children but is compared with all children.
                // With 3 children of which 2 are done cancel OAs, the result is not CA.
                if (cancelCount == childrenCount) {
                    ioStatus.value = OrderActionStatusTP.CA;
                    return ErrorCode.successCN;
                }
                // all children are discontinued
                else if (discontinueCount == childrenCount) {
                    ioStatus.value = OrderActionStatusTP.DC;
                    return ErrorCode.successCN;
                }
            }
            // 9. all children are in initial, need to be treated with
            if ((getOrderActionStatusVal() == OrderActionStatusTP.IN)
                && (childrenCount == initialCount) && (childrenCount != 0)) {
                // Because of that, this holds only when every child has another parent relation
                // and is in IN; an action with no children never qualifies.
                ioStatus.value = OrderActionStatusTP.IN;
                return ErrorCode.successCN;
            }
            // 10. otherwise let determineOAStatus decide
            return determineOAStatus(ioStatus, false);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // Reached only after an exception, and ioStatus may already hold a partly computed value.
        return ErrorCode.errorCN;
    }

    /**
     * updateStatusByChildren - inform orderaction about the status of the
     * childrens, and let the orderaction changes its status
     */
    @Override
    public ErrorCode updateStatusByChildren()
    {
        try {
            // Every exception in this class is reported as message 3009 on the session stack and
            // turned into errorCN or false.
            return this.setOrderActionStatusVal(null);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Do the actual change of status - saving new status
     */
    private ErrorCode doSetOrderActionStatus(
        OrderActionStatusTP.OrderActionStatus myStatus)
    {
        try {
            boolean descFlag = false;
            BooleanHolder descFlagH = new BooleanHolder(descFlag);
            // 1. leaving TC or BA: increase the order's child count
            if (((getorderActionStatus() == OrderActionStatusTP.TC) && (myStatus != OrderActionStatusTP.CA)
                && (myStatus != OrderActionStatusTP.DC))
                || ((getorderActionStatus() == OrderActionStatusTP.BA) && (myStatus != OrderActionStatusTP.AM)
                    && (myStatus != OrderActionStatusTP.DC))) {

                // Leaving TC or BA for anything but its closing statuses (CA or DC from TC, AM or
                // DC from BA) adds one to the order's child count.
                int noc = getorder().getnumOfChildren();

                getorder().setnumOfChildren(noc + 1);
            }
            // 2. from CA to CA - count unchanged
            else if ((getorderActionStatus() == OrderActionStatusTP.CA) && (myStatus == OrderActionStatusTP.CA)) {
                // CA to CA writes the count back unchanged, which keeps it out of the decrement
                // below.
                getorder().setnumOfChildren(getorder().getnumOfChildren());
            }
            // 3. moving to a non-initial status: decrease the count
            else if ((myStatus != OrderActionStatusTP.IN) && (myStatus != OrderActionStatusTP.NE)
                && (myStatus != OrderActionStatusTP.DE)
                && (myStatus != OrderActionStatusTP.NO)) {

                int noc = getorder().getnumOfChildren();

                getorder().setnumOfChildren(noc - 1);
            }
            // 4. to CA not from TC, or to AM not from BA: decrease the count
            else if (((getorderActionStatus() != OrderActionStatusTP.TC) && (myStatus == OrderActionStatusTP.CA))
                || ((getorderActionStatus() != OrderActionStatusTP.BA) && (myStatus == OrderActionStatusTP.AM))) {
                int noc = getorder().getnumOfChildren();

                getorder().setnumOfChildren(noc - 1);
            }

            setorderActionStatus(myStatus);
            // IN, NE, DE and NO count as active; DE and NO keep their previous continue value.
            if ((myStatus == OrderActionStatusTP.IN) || (myStatus == OrderActionStatusTP.NE)
                || (myStatus == OrderActionStatusTP.DE) || (myStatus == OrderActionStatusTP.NO)) {
                setIsActiveVal(BooleanValTP._1);
                if ((myStatus == OrderActionStatusTP.IN) || (myStatus == OrderActionStatusTP.NE))
                    setContinueOAVal(0);
            } else {
                setIsActiveVal(BooleanValTP._0);
                setContinueOAVal(1);
            }
            // The flags are recalculated after the new status and active flag are stored. A
            // failure here or below returns errorCN with the status already changed.
            if (calculateDescendantsFlags(descFlagH) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
            descFlag = descFlagH.value;
            if (myStatus == OrderActionStatusTP.CA) {
                OmStatusHolder res = new OmStatusHolder();
                ErrorCode errorCodeCN = null;
                // Every move to CA adds a CL status record, CA to CA included.
                errorCodeCN = OmStatus.createOMSTATUS(
                    this.getId(),
                    OmOaStatusTP.CL, null, res);
                if (errorCodeCN != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
            }
            if (myStatus == OrderActionStatusTP.DC) {
                OmStatusHolder res = new OmStatusHolder();
                ErrorCode errorCodeCN = null;
                errorCodeCN = OmStatus.createOMSTATUS(
                    this.getId(),
                    OmOaStatusTP.DSC, null, res);
                if (errorCodeCN != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Load Order Action Case From Process Memory.
     */
    public OmsBpaCase LoadCaseIntoMemory()
    {
        try {
            OmsBpaCase objCase = null;
            if (getcaseId() != null) {
                // Returns null when there is no case id, and also after any exception, including a
                // case that is not an OmsBpaCase.
                objCase = (OmsBpaCase)ActivityManager.getInstance().getProcessInstance(getcaseId(), false);
            }
            return objCase;
        } catch (Exception e) {
            IlMessage msg1 = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg1);
        }
        return null;
    }

    /**
     * To check whether the order action is valid for on hold: runs the
     * generic checks and then the custom hook.
     */
    public boolean isValidForOnHold()
    {
        try {
            boolean isCustom = false;
            boolean checkOptCondition = true;
            BooleanHolder checkOptConditionHolder = null;
            // 1. generic checks
            if (executeChecksForOnHold() == false) {
                return false;
            }
            // 2. calling to custom options
            checkOptConditionHolder = new BooleanHolder((boolean) checkOptCondition);
            // The value the hook leaves in the holder is not read; only its ErrorCode decides.
            if (OmHooks.isValidForOnHold(
                this, checkOptConditionHolder, isCustom)
                == ErrorCode.successCN) {
                return true;
            }
            return false;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Like isValidForOnHold, but runs the custom hook with its flag set.
     */
    public boolean doIsValidForOnHold()
    {
        try {
            boolean isCustom = true;
            boolean checkOptCondition = true;
            BooleanHolder checkOptConditionHolder = null;
            // 1. generic checks
            if (executeChecksForOnHold() == false) {
                return false;
            }
            // 2. calling to custom options
            checkOptConditionHolder = new BooleanHolder((boolean) checkOptCondition);
            // Same checks as isValidForOnHold, but the hook is called with isCustom set.
            if (OmHooks.isValidForOnHold(
                this, checkOptConditionHolder, isCustom)
                != ErrorCode.successCN) {
                return false;
            }
            checkOptCondition = checkOptConditionHolder.value;
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Generic checks for putting the order action on hold.
     */
    public boolean executeChecksForOnHold()
    {
        // Fails on the first rule broken: inactive, a cancel child OA, TC, or configured as
        // Ilconstant.inQuantity.
        try {
            // 1. check if orderaction is active
            if (getIsActiveVal() == BooleanValTP._0) {
                return false;
            }
            // 2. check if its parent relation is cancel OA
            if (getParentRelationVal() == OrderActionParentRelationTP.CA) {
                return false;
            }
            // 3. status must not be TC - Treat To Cancel
            if (getOrderActionStatusVal() == OrderActionStatusTP.TC) {
                return false;
            }
            // 4. check the orderaction type configuration
            if (getConfigOAVal() != Ilconstant.inQuantity) {
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * To check if order action is valid for resume.
     */
    public boolean isValidForResume()
    {
        try {
            boolean isCustom = false;
            boolean checkOptCondition = true;
            BooleanHolder checkOptConditionHolder = null;
            // 1. generic checks
            if (executeChecksForResume() == false) {
                return false;
            }
            // 2. calling to custom options
            checkOptConditionHolder = new BooleanHolder((boolean) checkOptCondition);
            if (OmHooks.isValidForResume(
                this, checkOptConditionHolder, isCustom)
                == ErrorCode.successCN) {
                return true;
            }
            return false;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Like isValidForResume, but runs the custom hook with its flag set.
     */
    public boolean doIsValidForResume()
    {
        try {
            boolean isCustom = true;
            boolean checkOptCondition = true;
            BooleanHolder checkOptConditionHolder = null;
            // 1. generic checks
            if (executeChecksForResume() == false) {
                return false;
            }
            // 2. calling to custom options
            checkOptConditionHolder = new BooleanHolder((boolean) checkOptCondition);
            if (OmHooks.isValidForResume(
                this, checkOptConditionHolder, isCustom)
                != ErrorCode.successCN) {
                return false;
            }
            checkOptCondition = checkOptConditionHolder.value;
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * this function contains the generic checks for resume
     */
    public boolean executeChecksForResume()
    {
        try {
            // 1. sales channel check
            if (getOrderVal(false).isAllowedBySalesChannel() == false) {
                return false;
            }
            // 2. check if status is ON HOLD
            if (getOrderActionStatusVal() != OrderActionStatusTP.OH) {
                return false;
            }
            // 3. check the orderaction type configuration
            if (getConfigOAVal() != Ilconstant.inQuantity) {
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * validity checks for ordactions - checking if this orderaction is feasible
     * by order status and type and so on. and finally it executes the custom
     * checks specific for this action.
     */
    @Override
    public boolean doIsValidForCancel(ListSetHolder ioOrderActionsForCancel,
        boolean iSetCancelReason, OmOrderUnit iOriginalCancelledOrderUnit)
    {
        try {
            // Cancel is the discontinue check with isDiscontinue false and no problem holder.
            return doIsValidForDiscontinueCancel(ioOrderActionsForCancel,
                iSetCancelReason, iOriginalCancelledOrderUnit, false, null);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * this function is also called for discontinue
     */
    @Override
    public boolean doIsValidForDiscontinueCancel(ListSetHolder ioOrderActionsForCancel,
        boolean iSetCancelReason,
        OmOrderUnit iOriginalCancelledOrderUnit, boolean isDiscontinue)
    {
        return doIsValidForDiscontinueCancel(ioOrderActionsForCancel,
            iSetCancelReason, iOriginalCancelledOrderUnit, isDiscontinue,
            null);
    }


    // this function is also called for discontinue
    @Override
    public boolean doIsValidForDiscontinueCancel(ListSetHolder ioOrderActionsForCancel,
        boolean iSetCancelReason,
        OmOrderUnit iOriginalCancelledOrderUnit, boolean isDiscontinue, CancelProblemHolder problem) {
        // The list is copied into a new set that is stored back in the holder. The caller
        // therefore sees additions made during validation only through its holder, not through the
        // set it passed in. A null list starts empty.
        CancelOrderUnitParameters coup = (CancelOrderUnitParameters) Factory.create(CancelOrderUnitParameters.class);
        // create instance in order to be able to call the doIsValidForDiscontinueCancel(coup) method
        coup.init(true, null);
        coup.validForCancelPOs = new TypedListSet(Object.class);
        if (ioOrderActionsForCancel.value != null) {
            coup.validForCancelPOs.addAll(ioOrderActionsForCancel.value);
        }
        ioOrderActionsForCancel.value = (ListSet)coup.validForCancelPOs;
        coup.isDiscontinue = isDiscontinue;
        coup.setReasons = iSetCancelReason;
        return doIsValidForDiscontinueCancel(coup, iOriginalCancelledOrderUnit);
    }

    @Override
    public boolean doIsValidForDiscontinueCancel(CancelOrderUnitParameters coup,
        OmOrderUnit iOriginalCancelledOrderUnit) {
        boolean res = true;
        try {
            ApItem product = null;
            OrderActionStatusTP.OrderActionStatus status = getOrderActionStatusVal();
            // Checks run in this order: the own cancel or discontinue rules, then canBeCancelled
            // on the main item for cancel, then the order unit checks, then the MI rule and custom
            // hooks, then the completion milestone. The first failure returns false.
            if (coup.isDiscontinue == false) {
                // 1. generic checks
                if (executeChecksForCancel(false, coup.problem) == false) {
                    return false;
                }
                product = ApController.getMainItem(this);
                if (product != null) {
                    if (product.getService_Cancel().canBeCancelled(iOriginalCancelledOrderUnit,false,coup.problem) == false) {
                        return false;
                    }
                }
            } else {
                if (executeChecksForDiscontinue(coup.problem) == false) {
                    return false;
                }
            }
            // 2. order unit checks
            if (super.doIsValidForDiscontinueCancel(coup, iOriginalCancelledOrderUnit) == false) {
                return false;
            }
            // 3. calling to custom options
            boolean checkOptCondition = true;
            BooleanHolder checkOptConditionH = new BooleanHolder(checkOptCondition);
            if (coup.isDiscontinue == false) {
                // For MI, a single child from getAllChildren that reached Completed is enough to
                // refuse.
                if (getorderTypeName() == ActionTypeTP.MI) { // MI cannot be canceled once a child reached Completed
                    ListSetHolder childrenOAsHolder = new ListSetHolder();
                    ErrorCode errCode = this.getAllChildren(childrenOAsHolder, false);
                    boolean isReached = false;
                    // Failing to read the children refuses with message 387 and leaves the problem
                    // holder untouched.
                    if (errCode != ErrorCode.successCN) {
                        IlMessage msg = new IlMessage(387);
                        IlSession.getSession().getMessageStack().push(msg);
                        return false;
                    }
                    ListSet childrenOAs = childrenOAsHolder.value;
                    Iterator oaIter = childrenOAs.iterator();
                    while (oaIter.hasNext()) {
                        OmOrderAction childOa = (OmOrderAction)oaIter.next();
                        if (childOa.isReached( MilestoneTypeTP.Completed) == BooleanValTP._1) {
                            isReached = true;
                            break;
                        }
                    }
                    if (isReached == true) {
                        IlMessage msg = new IlMessage(509, getreferenceNumber());
                        IlSession.getSession().getIlMessageStack().push(msg);
                        // A problem already stored in the holder is kept; only an empty holder
                        // gets NotAllowedForStage.
                        if ((coup.problem != null) && (coup.problem.value == null)) {
                            coup.problem.value = CancelProblem.NotAllowedForStage;
                        }
                        return false;
                    }
                }

                if (OmHooks.isValidForCancelOACustomChecks(this, checkOptConditionH, iOriginalCancelledOrderUnit, true, coup.problem) != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(509, getorderUnitId()));
                    if ((coup.problem != null) && (coup.problem.value == null)) {
                        coup.problem.value = CancelProblem.NotAllowedForStage;
                    }
                    return false;
                }
            } else { // discontinue
                // The discontinue hook gets no problem holder, so NotAllowedForStage is set here
                // on its failure.
                if (OmHooks.isValidForDiscontinueOACustomChecks(this, checkOptConditionH, iOriginalCancelledOrderUnit, true) != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(509, getorderUnitId()));
                    if ((coup.problem != null) && (coup.problem.value == null)) {
                        coup.problem.value = CancelProblem.NotAllowedForStage;
                    }
                    return false;
                }
            }
            checkOptCondition = checkOptConditionH.value;

            // The hook can switch off the remaining rule by clearing its flag; the action is then
            // valid even if it reached Completed.
            if (checkOptCondition == false) {
                return true;
            }
            if ((coup.isDiscontinue == false)
                && (ApController.isParentMigrateOA(getOrderTypeNameVal()) == false)
                && (ApController.isParentReplaceOfferOA(getOrderTypeNameVal()) == false))
            {
                // Refused without a message or problem code. Migrate and replace-offer parent
                // actions skip this rule.
                if (isReached(MilestoneTypeTP.Completed) == BooleanValTP._1) {
                    return false;
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        return true;
    }

}
