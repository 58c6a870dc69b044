package mellano.oms.oem;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ProcessObject;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.bpaproxy.BxRendezvousHolder;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oshooks.OmHooks;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class OmOrderAction extends OmOrderUnit implements ProcessObject, Persistent, OnCreate, OnLoad {

    public ErrorCode setProvisioningCompletionDateVal(Date newval) {
        try {
            return getorderUnitPROVISIONING_INFO().setProvisioningCompletionDateVal(newval);
        } catch (Exception e) {
            // Any exception, including a missing PROVISIONING_INFO, becomes message 3009 on the
            // session stack plus errorCN. Every method below handles exceptions this way, so
            // callers see a status or fallback value, never a throw.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public int getNumberOfAssignments() {
        try {
            if (getOA_ASSIGNMENTs().isEmpty()) {
                return 0;
            }
            return getOA_ASSIGNMENTs().size();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // -2147483647 is the same "no value" marker used in calculateDescendantsFlags, so
            // callers must test for it rather than for any negative count.
            return -2147483647;
        }
    }

    // Flag bit 1: an active descendant exists; bit 2: a cancelled descendant exists.
    public ErrorCode calculateDescendantsFlags(BooleanHolder methodFlagH) {
        try {
            boolean activeFlag = false;
            boolean canceledFlag = false;
            boolean changedFlag = false;
            int childFlagsSet = -2147483647;
            int flagsSet = -2147483647;
            IntegerHolder flagsSetH = new IntegerHolder(flagsSet);
            List msgParams = new TypedList(String.class);
            ListSet childrenOAs = new TypedListSet(OmOrderAction.class);
            ListSetHolder childrenOAsH = new ListSetHolder(childrenOAs);
            getOMORDER_ACTION_CHILDsVal(false, childrenOAsH);
            childrenOAs = childrenOAsH.value;
            // Stored flags still holding the -2147483647 marker are treated as unset and started
            // from 0.
            if (getdescendantsFlags() == -2147483647) {
                setDescendantsFlagsVal(0);
            }
            // Still holding the marker after the reset means the write did not take, so the method
            // reports 1168 and stops.
            if (getdescendantsFlags() == -2147483647) {
                IlSession.getSession().getMESSAGE_STACKVal().push(1168, msgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            if (getDescendantsFlagsVal(flagsSetH) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
            flagsSet = flagsSetH.value;
            Iterator oaIterator = childrenOAs.iterator();
            while (true) {
                if (!oaIterator.hasNext()) {
                    // Once all children are scanned, any stored bit no longer backed by a child
                    // clears the whole value to 0, and the steps below set the bits again.
                    // Example: stored 3, no active child, one cancelled child: this step sets 0,
                    // the next step adds nothing, and the bit 2 step is skipped because the value
                    // is 0, so 0 is written.
                    if (!activeFlag && (flagsSet & 1) > 0 || !canceledFlag && (flagsSet & 2) > 0) {
                        flagsSet = 0;
                        changedFlag = true;
                    }
                    if (activeFlag && (flagsSet & 1) == 0) {
                        flagsSet |= 1;
                        changedFlag = true;
                    }
                    // Bit 2 is added only when the value already holds another bit. A cancelled
                    // descendant with no active one leaves the flags at 0.
                    if (canceledFlag && flagsSet != 0 && (flagsSet & 2) == 0) {
                        flagsSet |= 2;
                        changedFlag = true;
                    }
                    // Flags are written only when a bit actually changed. The caller learns this
                    // through methodFlagH.
                    if (changedFlag) {
                        setDescendantsFlagsVal(flagsSet);
                    }
                    methodFlagH.value = changedFlag;
                    return ErrorCode.successCN;
                }
                OmOrderAction oa = (OmOrderAction) oaIterator.next();
                // A child counts as cancelled when its relation is CA and its status is not CA,
                // or, below, when its relation is AM and its status is CA or TC.
                if (oa.getParentRelationVal() == OrderActionParentRelationTP.CA && oa.getOrderActionStatusVal() != OrderActionStatusTP.CA) {
                    canceledFlag = true;
                }
                if (oa.getParentRelationVal() == OrderActionParentRelationTP.AM && (oa.getOrderActionStatusVal() == OrderActionStatusTP.CA || oa.getOrderActionStatusVal() == OrderActionStatusTP.TC)) {
                    canceledFlag = true;
                }
                // A child makes this order action active if it is active itself or on hold (OH).
                // Otherwise only bit 1 of the child's stored flags is used, and the child's bit 2
                // is never passed up.
                if (oa.getIsActiveVal() == BooleanValTP._1) {
                    activeFlag = true;
                } else if (oa.getOrderActionStatusVal() == OrderActionStatusTP.OH) {
                    activeFlag = true;
                } else {
                    IntegerHolder childFlagsSetH = new IntegerHolder(childFlagsSet);
                    // A child whose flags cannot be read fails the whole calculation, and nothing
                    // is written.
                    if (oa.getDescendantsFlagsVal(childFlagsSetH) != ErrorCode.successCN) {
                        return ErrorCode.errorCN;
                    }
                    childFlagsSet = childFlagsSetH.value;
                    if ((childFlagsSet & 1) > 0) {
                        activeFlag = true;
                    }
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode getDependentOrderActions(ListSetHolder oOrderActions, BooleanHolder ioIncludeMe) {
        try {
            ListSet dependentMilestones = new TypedListSet(BxMilestoneRs.class);
            ListSet otherMilestones = EpiCollections.EMPTY_LISTSET;
            ListSetHolder dependentMilestonesH = new ListSetHolder();
            ListSetHolder oOrderActions_valueH = new ListSetHolder();
            otherMilestones = new ProtectableListSet(getOA_MILESTONEsVal());
            Iterator milestoneIterator = otherMilestones.iterator();
            while (milestoneIterator.hasNext()) {
                BxMilestoneRs tmpms = (BxMilestoneRs) milestoneIterator.next();
                dependentMilestones.clear();
                dependentMilestonesH.value = dependentMilestones;
                // false asks for the direct dependents only; getAllDependentOrderActions passes
                // true. A failed lookup returns errorCN, while a failed
                // getOrderActionsByMilestones below passes its own status through.
                ErrorCode resStatus = tmpms.getDependentMilestones(false, dependentMilestonesH);
                dependentMilestones = new ProtectableListSet(dependentMilestonesH.value);
                if (resStatus != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
                // Milestones with no dependents are skipped. The order action set grows across
                // milestones because each call gets the current oOrderActions value and its result
                // replaces it.
                if (!dependentMilestones.isEmpty()) {
                    dependentMilestonesH.value = dependentMilestones;
                    oOrderActions_valueH.value = oOrderActions.value;
                    resStatus = getOrderActionsByMilestones(dependentMilestonesH, oOrderActions_valueH, ioIncludeMe.value);
                    dependentMilestones = new ProtectableListSet(dependentMilestonesH.value);
                    oOrderActions.value = new ProtectableListSet(oOrderActions_valueH.value);
                    if (resStatus != ErrorCode.successCN) {
                        return resStatus;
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

    public ErrorCode getAllDependentOrderActions(ListSetHolder oOrderActions, BooleanHolder ioIncludeMe) {
        try {
            ListSet dependentMilestones = new TypedListSet(BxMilestoneRs.class);
            ListSetHolder dependentMilestonesH = new ListSetHolder();
            ListSetHolder oOrderActions_valueH = new ListSetHolder();
            ListSet otherMilestones = new ProtectableListSet(getOA_MILESTONEsVal());
            Iterator milestoneIterator = otherMilestones.iterator();
            while (milestoneIterator.hasNext()) {
                BxMilestoneRs tmpms = (BxMilestoneRs) milestoneIterator.next();
                dependentMilestones.clear();
                dependentMilestonesH.value = dependentMilestones;
                ErrorCode resStatus = tmpms.getDependentMilestones(true, dependentMilestonesH);
                dependentMilestones = new ProtectableListSet(dependentMilestonesH.value);
                if (resStatus != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
                dependentMilestonesH.value = dependentMilestones;
                oOrderActions_valueH.value = oOrderActions.value;
                // Unlike getDependentOrderActions, this calls getOrderActionsByMilestones even
                // when a milestone has no dependents.
                resStatus = getOrderActionsByMilestones(dependentMilestonesH, oOrderActions_valueH, ioIncludeMe.value);
                dependentMilestones = new ProtectableListSet(dependentMilestonesH.value);
                oOrderActions.value = new ProtectableListSet(oOrderActions_valueH.value);
                if (resStatus != ErrorCode.successCN) {
                    return resStatus;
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
     * Collects, into io_oOrderActions, every order action reachable through dependent milestones
     * and rendezvous, walking recursively. addConstOAs false returns at once, and this is how the
     * recursion stops.
     */
    public ErrorCode getAllConstraintedOrderActions(ListSetHolder io_oOrderActions, BooleanHolder ioIncludeMe, boolean addConstOAs) {
        try {
            io_oOrderActions.value = new ProtectableListSet(io_oOrderActions.value);
            ListSet dependentOAs = new TypedListSet(OmOrderAction.class);
            ListSet rendezvousOAs = new TypedListSet(OmOrderAction.class);
            ListSet constOAs = new TypedListSet(OmOrderAction.class);
            if (!addConstOAs) {
                return ErrorCode.successCN;
            }
            ListSetHolder dependentOAsH = new ListSetHolder(dependentOAs);
            if (getAllDependentOrderActions(dependentOAsH, ioIncludeMe) != ErrorCode.successCN) {
                // A failed lookup clears everything gathered so far, including entries added by
                // earlier levels of the recursion.
                io_oOrderActions.value.clear();
                return ErrorCode.errorCN;
            }
            dependentOAs = new ProtectableListSet(dependentOAsH.value);
            ListSetHolder rendezvousOAsH = new ListSetHolder(rendezvousOAs);
            if (getRendezvousOrderActions(rendezvousOAsH, null, ioIncludeMe) != ErrorCode.successCN) {
                io_oOrderActions.value.clear();
                return ErrorCode.errorCN;
            }
            rendezvousOAs = new ProtectableListSet(rendezvousOAsH.value);
            constOAs.addAll(dependentOAs);
            constOAs.addAll(rendezvousOAs);
            Iterator constOAIterator = constOAs.iterator();
            while (constOAIterator.hasNext()) {
                OmOrderAction constOA = (OmOrderAction) constOAIterator.next();
                // Only an order action not yet in the set is expanded further. One already present
                // is visited with false and returns at once, so cycles between order actions end.
                addConstOAs = !io_oOrderActions.value.contains(constOA);
                if (addConstOAs) {
                    io_oOrderActions.value.add(constOA);
                }
                constOA.getAllConstraintedOrderActions(io_oOrderActions, ioIncludeMe, addConstOAs);
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode getRendezvousOrderActions(ListSetHolder oOrderActions, MilestoneTypeTP.MilestoneType iMilestoneType, BooleanHolder ioIncludeMe) {
        try {
            ErrorCode resStatus = null;
            BxRendezvous rendezvousTmp = null;
            ListSet participantsMilestones = new TypedListSet(BxMilestoneRs.class);
            boolean typeCheck = false;
            ListSet oaMilestones = new TypedListSet(BxMilestoneRs.class);
            // A null milestone type means every milestone of this order action is checked.
            if (iMilestoneType != null) {
                typeCheck = true;
            }
            oaMilestones = new ProtectableListSet(getOA_MILESTONEsVal());
            Iterator milestoneIterator = oaMilestones.iterator();
            while (milestoneIterator.hasNext()) {
                BxMilestoneRs tmpms = (BxMilestoneRs) milestoneIterator.next();
                if (typeCheck && tmpms.getMilestoneTypeVal() != iMilestoneType) {
                    continue;
                }
                BxRendezvousHolder rendezvousTmpH = new BxRendezvousHolder(rendezvousTmp);
                tmpms.getRENDEZVOUSVal(rendezvousTmpH);
                rendezvousTmp = rendezvousTmpH.value;
                if (rendezvousTmp != null) {
                    participantsMilestones = new ProtectableListSet(rendezvousTmp.getMilestonesVal());
                    // A rendezvous with no participant milestones fails the whole call with
                    // errorCN and pushes no message.
                    if (participantsMilestones.isEmpty()) {
                        return ErrorCode.errorCN;
                    }
                    ListSetHolder participantsMilestonesH = new ListSetHolder(participantsMilestones);
                    ListSetHolder oOrderActions_valueH = new ListSetHolder(oOrderActions.value);
                    resStatus = getOrderActionsByMilestones(participantsMilestonesH, oOrderActions_valueH, ioIncludeMe.value);
                    participantsMilestones = new ProtectableListSet(participantsMilestonesH.value);
                    oOrderActions.value = new ProtectableListSet(oOrderActions_valueH.value);
                    if (resStatus != ErrorCode.successCN) {
                        return resStatus;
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

    public boolean isRedoAllowed() {
        try {
            boolean continueCheck = true;
            OrderActionStatusTP.OrderActionStatus oAStatus = null;
            oAStatus = getorderActionStatus();
            // TC, BA and OH forbid redo before the hook is asked. The hook can only decide for the
            // remaining statuses.
            if (oAStatus == OrderActionStatusTP.TC || oAStatus == OrderActionStatusTP.BA || oAStatus == OrderActionStatusTP.OH) {
                return false;
            }
            BooleanHolder continueCheckH = new BooleanHolder(continueCheck);
            boolean check = OmHooks.isRedoAllowed(continueCheckH, this);
            continueCheck = continueCheckH.value;
            // The hook clears continueCheck to make its own answer final. Otherwise only IN and NE
            // allow redo.
            if (!continueCheck) {
                return check;
            }
            if (oAStatus == OrderActionStatusTP.IN || oAStatus == OrderActionStatusTP.NE) {
                return true;
            }
            return false;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    protected ErrorCode calculateDueDate() {
        try {
            Date latestDueDate = null;
            DateHolder latestDueDateH = new DateHolder(latestDueDate);
            // The literal must match one of the strings in getDate, or every child date reads as
            // null.
            if (doCalculateDate("due date", latestDueDateH) == ErrorCode.errorCN) {
                latestDueDate = latestDueDateH.value;
                return ErrorCode.errorCN;
            }
            latestDueDate = latestDueDateH.value;
            // The due date may be set to null when no child has one. The assignment log is then
            // updated from it. An update failure returns errorCN, but the new due date stays set.
            setdueDate(latestDueDate);
            if (updateAssignmentLogDueDate() != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    protected ErrorCode calculateEarlyDate() {
        try {
            Date latestEarlyDate = null;
            DateHolder latestEarlyDateH = new DateHolder(latestEarlyDate);
            if (doCalculateDate("early date", latestEarlyDateH) == ErrorCode.errorCN) {
                return ErrorCode.errorCN;
            }
            latestEarlyDate = latestEarlyDateH.value;
            setearlyDate(latestEarlyDate);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode calculateServiceRequiredDate() {
        try {
            Date latestServiceRequiredDate = null;
            DateHolder latestServiceRequiredDateH = new DateHolder(latestServiceRequiredDate);
            if (doCalculateDate("service required date", latestServiceRequiredDateH) == ErrorCode.errorCN) {
                latestServiceRequiredDate = latestServiceRequiredDateH.value;
                return ErrorCode.errorCN;
            }
            latestServiceRequiredDate = latestServiceRequiredDateH.value;
            setserviceRequiredDate(latestServiceRequiredDate);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    // Finds the latest date of the given type among the child order actions of a quantity order action.
    protected ErrorCode doCalculateDate(String iDateType, DateHolder oDate) {
        try {
            Date latestDate = null;
            ListSet inQuantityOAs = new TypedListSet(OmOrderAction.class);
            int compareStatus = -2147483647;
            Date oADate = null;
            List msgParams = new TypedList(String.class);
            if (getConfigOAVal() != Ilconstant.quantity) {
                msgParams.add(iDateType);
                msgParams.add("order action " + getorderUnitId());
                IlSession.getSession().getMESSAGE_STACKVal().push(551, msgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            ListSetHolder inQuantityOAsH = new ListSetHolder(inQuantityOAs);
            getOMORDER_ACTION_CHILDsVal(false, inQuantityOAsH);
            inQuantityOAs = new ProtectableListSet(inQuantityOAsH.value);
            if (inQuantityOAs.isEmpty() || inQuantityOAs.size() == 0) {
                msgParams.add(iDateType);
                msgParams.add("order action " + getorderUnitId());
                IlSession.getSession().getMESSAGE_STACKVal().push(551, msgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            latestDate = ((OmOrderAction) inQuantityOAs.get(0)).getDate(iDateType);
            Iterator currOAIterator = inQuantityOAs.iterator();
            while (currOAIterator.hasNext()) {
                OmOrderAction currOA = (OmOrderAction) currOAIterator.next();
                oADate = currOA.getDate(iDateType);
                // Children without the date are ignored. The first non-null date seeds the result,
                // and a later one replaces it when compareDateTime reports a positive result.
                // Example: null, D1, D2 with D2 after D1 gives D2. All null gives null, which
                // still counts as success.
                if (oADate == null || latestDate == null) {
                    if (latestDate == null) {
                        latestDate = oADate;
                    }
                } else {
                    IntegerHolder compareStatusH = new IntegerHolder(compareStatus);
                    DateTime.compareDateTime(oADate, latestDate, compareStatusH);
                    compareStatus = compareStatusH.value;
                    if (compareStatus > 0) {
                        latestDate = oADate;
                    }
                }
            }
            oDate.value = latestDate;
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Unknown date type strings give null, not an error.
     */
    protected Date getDate(String iDateType) {
        try {
            if (iDateType.equals("due date")) {
                return getDueDateVal();
            }
            if (iDateType.equals("early date")) {
                return getEarlyDateVal();
            }
            if (iDateType.equals("service required date")) {
                return getServiceRequiredDateVal();
            }
            return null;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode getActualStartDate(DateHolder o_date) {
        try {
            MilestoneTypeTP.MilestoneType milestoneType = null;
            IlQuery queryRendezvousedMilestones = null;
            List rendMilestone = new TypedList(Object.class);
            int nListMS = -2147483647;
            BxMilestoneRs oAMilestone = null;
            List msgParams = new TypedList(String.class);
            milestoneType = MilestoneTypeTP.Committed;
            IlQueryHolder queryRendezvousedMilestonesH = new IlQueryHolder(queryRendezvousedMilestones);
            // Looks up the order action's Committed milestone by order unit id and type. If the
            // named query is not found, the list stays empty and the order action is treated as
            // having no such milestone.
            IlQuery.getTheQuery("MilestoneByTypeAndOrderActionId", queryRendezvousedMilestonesH);
            queryRendezvousedMilestones = queryRendezvousedMilestonesH.value;
            if (queryRendezvousedMilestones != null) {
                queryRendezvousedMilestones.addParameter(getorderUnitId());
                queryRendezvousedMilestones.addParameter(milestoneType);
                queryRendezvousedMilestones.executeQuery(rendMilestone);
            }
            nListMS = rendMilestone.size();
            // Exactly one Committed milestone gives its achievement date. With none, or with a
            // null achievement date, o_date is left unchanged.
            if (nListMS == 1) {
                oAMilestone = (BxMilestoneRs) rendMilestone.get(0);
                Date actualStartDate = oAMilestone.getAchievementDateVal();
                if (actualStartDate == null) {
                    actualStartDate = null;
                    return null;
                }
                o_date.value = actualStartDate;
                return null;
            } else if (nListMS == 0) {
                Date actualStartDate = null;
                return null;
            } else {
                msgParams.add(getorderUnitId());
                msgParams.add(milestoneType);
                IlSession.getSession().getMESSAGE_STACKVal().push(451, msgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
}
