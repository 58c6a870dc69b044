/*
 * Runs the negotiation step for a move order action: it gathers connection and disconnection
 * dates, address and site data, checks them, and writes them back to the items, order actions and
 * order. load reads the activity's order action and fills three fresh helpers (ProductMover,
 * MoveAttributesData, OrderAttributesData) along one of three paths: a fictitious global-on-AP
 * action, a provide side or a cease side. check and save read those helpers and the captured
 * fields, so load must run before them. save goes through innerSave, which for the fictitious path
 * lets ProductMover split the move into a provide part and a cease part. When the main item is
 * fictitious, postLoad runs the same innerSave in its own session transaction, and check and save
 * wait on a flag that this background run sets when it ends.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.core.CoreRuntimeException;
import mellano.epi.concurrent.WaitableBoolean;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OrderActionOperationTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.ocs.InitOrderActionAttrsService;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.oem.CalculateOrderActionDueDate;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionOperation;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.oem.ValidateOrderActionDates;
import mellano.oms.osact.services.MoveAttributesData;
import mellano.oms.osact.services.OrderAttributesData;
import mellano.oms.osact.services.ProductMover;
import mellano.oms.oshooks.AlHook;
import mellano.oms.oshooks.BillingHooks;

import com.mellano.cih.services.orderingactivities.lib.NegotiateMoveAttributesSDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Negotiation activity for the move order action attributes: connection and
 * disconnection dates, address and site information.
 */
public abstract class NegotiateMoveAttributes extends NegotiableActivity
        implements NonTransactional, OnCreate {

    /**
     * Name of the attribute used as primary key, exposed through the static getter below.
     */
    public static final String atch$NegotiateMoveAttributes$PrimaryKey = "ObjName";

    /**
     * Returns the primary key attribute name.
     */
    public static String getAtch$NegotiateMoveAttributes$PrimaryKey() {
        return atch$NegotiateMoveAttributes$PrimaryKey;
    }

    /**
     * Looks up a persisted instance of this class by primary key value through the data manager;
     * create does the same for a new instance and may throw DataManagerException.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(NegotiateMoveAttributes.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(NegotiateMoveAttributes.class, pk);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Accessors for the helpers that load creates; getMoverAttributes returns the ProductMover
     * that innerSave uses to split a fictitious move.
     */
    public ProductMover getMoverAttributes() {
        return productMover;
    }

    public void setMoverAttributes(ProductMover moveAttributes) {
        this.productMover = moveAttributes;
    }

    public OrderAttributesData getOrderAttributesData() {
        return orderAttributesData;
    }

    public void setOrderAttributesData(OrderAttributesData orderAttributesData) {
        this.orderAttributesData = orderAttributesData;
    }

    public MoveAttributesData getMoveAttributesData() {
        return moveAttributesData;
    }

    public void setMoveAttributesData(MoveAttributesData moveAttributesData) {
        this.moveAttributesData = moveAttributesData;
    }

    /**
     * Replaced on every load; check, save and the PostLoad runnable all read these, so they hold
     * data only after load has run.
     */
    private MoveAttributesData moveAttributesData;
    private ProductMover productMover;
    private OrderAttributesData orderAttributesData;
    private ApItem originalMainItem; // AP availability for cease MOA
    private ApItem newMainItem; // AP availability for provide MOA
    /**
     * The order action under negotiation, captured in load; save treats a null value as nothing to
     * write.
     */
    private OmOrderAction activityOrderAction;

    @Override
    public ErrorCode load(BooleanHolder ioIsToPromptForm) {
        // Any exception is pushed as message 3009 on the session message stack and errorCN is
        // returned; on every failure path the prompt flag is left untouched.
        final ErrorCode status = ErrorCode.successCN;

        try {
            activityOrderAction = getorderActionRef();
            ApItem ficMainItem = activityOrderAction.getAPITEM_RELVal();
            ActionTypeTP.ActionType initActionType = activityOrderAction.getOrderTypeNameVal();
            productMover = ProductMover.createProductMover();
            moveAttributesData = MoveAttributesData.createMoveAttributesData();
            orderAttributesData = OrderAttributesData.createOrderAttributesData();
            // Global-on-AP action types take the fictitious path: the original product comes from
            // getImpItemOfFictitiousOA, and both holders receive it together with the fictitious
            // main item.
            if (OaNameGroup.getInstance().isGlobalOnAPOA(initActionType)) {
                // fictitious
                productMover.setCurrentOrderAction(activityOrderAction);
                originalMainItem = activityOrderAction.getImpItemOfFictitiousOA();
                if (originalMainItem == null) {
                    return ErrorCode.errorCN;
                }
                orderAttributesData.init(originalMainItem, activityOrderAction, ficMainItem);
                moveAttributesData.init(originalMainItem, ficMainItem);

            } else {
                // provide or cease scenario
                if (OaNameGroup.getInstance().isProvideOA(initActionType)) {
                    newMainItem = ficMainItem;
                    moveAttributesData.init(newMainItem, activityOrderAction);
                    orderAttributesData.init(newMainItem, activityOrderAction, null);
                }
                if (OaNameGroup.getInstance().isCeaseOA(initActionType)) {
                    originalMainItem = ficMainItem;
                    moveAttributesData.init(originalMainItem, activityOrderAction);
                    orderAttributesData.init(originalMainItem, activityOrderAction, null);
                }
            }
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(3009, e, true);
            final IlSession session = IlSession.getSession();
            session.getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        // Reached only when loading succeeded; tells the caller to show the form.
        ioIsToPromptForm.value = true;

        return status;
    }

    @Override
    public ErrorCode check() {
        // pl exists only when postLoad started the background innerSave for a fictitious item.
        // Calling whenTrue on its flag, which PostLoad.run sets true in its finally block, keeps
        // check from reading the helpers before that save ends. An interrupt is rethrown
        // unchecked.
        if (pl != null) {
            try {
                pl.waitFlag.whenTrue(null);
            } catch (InterruptedException e) {
                throw new CoreRuntimeException(e);
            }
        }

        ErrorCode status = ErrorCode.successCN;

        try {
            DynOrderModeTP.DynOrderMode orderMode = activityOrderAction.getorder().getOrderModeVal();

            // In RA mode both billing dates are validated first. Both methods run even when the
            // first fails, so each can push its own message, and any failure returns errorCN.
            if (orderMode == DynOrderModeTP.RA) {
                boolean isBillStartDateValid = isValidBillStartDate();
                if (!isBillStartDateValid) {
                    status = ErrorCode.errorCN;
                }
                if (!isValidBillEndDate(isBillStartDateValid)) {
                    status = ErrorCode.errorCN;
                }
                if (status != ErrorCode.successCN) {
                    return status;
                }
            }
            Set<Date> serviceRequireDateSet = new HashSet<Date>(); // we need to do
            // this, due to
            // the fact that
            // connect and
            // disconnect
            // date may be
            // equal.
            Date connectedDate = null;
            // The set gathers every service required date to validate; in RA mode it holds only
            // the order action's own service required date.
            Date disconnectedDate = null;
            NegotiateMoveAttributes otherActivityInst = null;

            OrderAttributesData orderAttributesData = getOrderAttributesData();
            // Provide side: the connected date is this activity's own. The disconnection side
            // belongs to the activity of the source item's order action in the same parent sync
            // activity. When that activity is found, its disconnected date and disconnection due
            // date are copied in, so the overlap test compares both sides.
            if (OaNameGroup.getInstance().isProvideOA(activityOrderAction.getOrderTypeNameVal())) {
                // Connected scenario
                connectedDate = orderAttributesData.getConnectedDate();
                if (orderMode != DynOrderModeTP.RA) {
                    serviceRequireDateSet.add(connectedDate);
                } else {
                    serviceRequireDateSet.add(getorderActionRef().getServiceRequiredDateVal());
                }

                ApItem origItem = (ApItem) activityOrderAction.getAPITEM_RELVal()
                        .getService_Move().getFromItem(null);
                OmOrderAction oa = origItem.getOrderActionVal();
                otherActivityInst = (NegotiateMoveAttributes) SynchronizationManager
                        .getInstance().getSyncActivityByProcessObject(getParentSyncActivity(),
                        oa);
                if (otherActivityInst != null) {
                    orderAttributesData.setDisconnectedDate(otherActivityInst
                            .getOrderAttributesData().getDisconnectedDate());
                    orderAttributesData.setDisconnectionDueDate(otherActivityInst
                            .getOrderAttributesData().getDisconnectionDueDate());
                }
                disconnectedDate = orderAttributesData.getDisconnectedDate();

            } else if (OaNameGroup.getInstance().isCeaseOA(activityOrderAction.getOrderTypeNameVal())) {
                // Disconnected scenario
                disconnectedDate = orderAttributesData.getDisconnectedDate();
                if (orderMode != DynOrderModeTP.RA) {
                    serviceRequireDateSet.add(disconnectedDate);
                } else {
                    serviceRequireDateSet.add(getorderActionRef().getServiceRequiredDateVal());
                }
                // Cease side mirrors the provide case: the paired activity is the one for the
                // move's target item, and its connected date and connection due date are copied
                // in.
                ApItem newItem = (ApItem) activityOrderAction.getAPITEM_RELVal()
                        .getService_Move().getToItem(null);
                OmOrderAction oa = newItem.getOrderActionVal();
                otherActivityInst = (NegotiateMoveAttributes) SynchronizationManager
                        .getInstance().getSyncActivityByProcessObject(getParentSyncActivity(),
                        oa);
                if (otherActivityInst != null) {
                    orderAttributesData.setConnectedDate(otherActivityInst
                            .getOrderAttributesData().getConnectedDate());
                    orderAttributesData.setConnectionDueDate(otherActivityInst
                            .getOrderAttributesData().getConnectionDueDate());
                }
                connectedDate = orderAttributesData.getConnectedDate();

            } else if (OaNameGroup.getInstance().isGlobalOnAPOA(activityOrderAction.getOrderTypeNameVal())) {
                // A fictitious global-on-AP action carries both dates on this one activity, so
                // outside RA mode both go into the set; equal dates leave a single entry.
                connectedDate = getOrderAttributesData().getConnectedDate();
                disconnectedDate = getOrderAttributesData().getDisconnectedDate();
                if (orderMode != DynOrderModeTP.RA) {
                    serviceRequireDateSet.add(connectedDate);
                    serviceRequireDateSet.add(disconnectedDate);
                } else {
                    serviceRequireDateSet.add(getorderActionRef().getServiceRequiredDateVal());
                }
            }

            // Perform checks
            // Validate OA dates
            validateOADates = (ValidateOrderActionDates) Factory
                    .CreateAnon(ValidateOrderActionDates.class);
            // One validator serves every date; only the service required date changes between
            // runs.
            validateOADates.setApplicationDate(getOrderAttributesData().getApplicationDate());
            validateOADates.setOrderAction(getorderActionRef());
            // do the same for all dates we overwrote (in case we checked both
            // connectedDate and disconnectDate)
            for (Date srd : serviceRequireDateSet) {
                // For each date the pre hook runs, then execute. errorCN stops at once, and
                // confirmationCN stops only while the user has not confirmed. The post hook runs
                // only for dates that did not stop the loop.
                validateOADates.setServiceRequiredDate(srd);
                preValidateOrderActionDatesHook();

                status = validateOADates.execute();
                if (status == ErrorCode.errorCN) {
                    return ErrorCode.errorCN;
                } else if (status == ErrorCode.confirmationCN) {
                    if (!isConfirmed()) {
                        return ErrorCode.confirmationCN;
                    }
                }
                postValidateOrderActionDatesHook();
            }

            // Calculate due dates
            status = calculateDueDate(isConfirmed());
            // The due dates computed here are stored in orderAttributesData, and save later writes
            // them onto the order actions.
            if (status != ErrorCode.successCN) {
                return status;
            }
            status = ErrorCode.successCN;
            // Check overlapping and gap between connection and disconnection dates
            if (isThereOverlapping(connectedDate, disconnectedDate)) {
                // Overlap means disconnection strictly after connection, for example connection on
                // day 5 and disconnection on day 7. Because overlappingDatesAreAllowed returns
                // true here, an unconfirmed overlap gives confirmationCN with message 1000438, and
                // a confirmed overlap returns success without the gap test. A subclass that
                // returns false turns overlap into errorCN with message 1000425.
                if (overlappingDatesAreAllowed()) {
                    if (!getisConfirmed()) {
                        IlMessage msg = new IlMessage(1000438);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.confirmationCN;
                    } else {
                        return status;
                    }
                } else {
                    status = ErrorCode.errorCN;
                    IlMessage msg = new IlMessage(1000425);
                    IlSession.getSession().getMessageStack().push(msg);
                    return status;
                }
            }
            // Gap means connection after disconnection, for example connection on day 9 and
            // disconnection on day 7; it only asks for confirmation and never gives an error.
            // Equal dates make neither an overlap nor a gap and pass.
            if (isThereGap(connectedDate, disconnectedDate)) {
                if (!getisConfirmed()) {
                    IlMessage msg = new IlMessage(1000439);
                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.confirmationCN;
                }
            }
            return status;
        } catch (Exception e) {
            // Same handling as load: message 3009 wraps the exception, and check returns errorCN.
            final IlMessage msg = new IlMessage(3009, e, true);
            final IlSession session = IlSession.getSession();
            session.getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    protected boolean isValidBillStartDate() {
        // A missing billing start date fails only when the retroactive data marks it mandatory,
        // pushing message 779 with the localized BSD label; otherwise the absence passes. A date
        // that is present is compared with the product's first install date.
        OrderAttributesData.RetroactiveData retroactiveData = getOrderAttributesData().getRetroactiveData();
        Date lBillStartDate = retroactiveData.getBillingStartDate();
        List<String> params;
        if (lBillStartDate == null && retroactiveData.isStartDateMandatory()) {
            params = new ArrayList<String>();
            params.add(StringTranslationTP.BSD.getDecode(IlSession.getSession().getLocale()));
            IlMessage msg = new IlMessage(779, params);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return false;
        } else if (lBillStartDate == null) {
            return true;
        }
        // The product is the original item captured in load; for a provide order action that has
        // none, the move's source item is used instead.
        ApItem iProduct = originalMainItem;
        if (iProduct == null) {
            if (OaNameGroup.getInstance().isProvideOA(activityOrderAction .getOrderTypeNameVal())) {
                iProduct = (ApItem) activityOrderAction.getAPITEM_RELVal().getService_Move().getFromItem(null);
            }
        }
        Date firstInstallDate = iProduct.getObjVal().getFirstInstallDate();
        // A negative result means the bill start date lies before the first install date. That
        // fails with message 1000678 carrying the formatted install date, or "Unknown" when
        // formatting returns null. A zero result goes to alignBillStartDate.
        int dateComparisonResult = DateTime.compareDate(lBillStartDate, firstInstallDate);
        if (dateComparisonResult < 0) {
            // install date is after Bill Start Date
            String startDate = DateTime.toGUIDateFormat(firstInstallDate);
            if (startDate == null) {
                startDate = "Unknown";
            }
            IlMessage message = new IlMessage(1000678, startDate);
            IlSession.getSession().getMESSAGE_STACK().push(message);
            return false;
        } else if (dateComparisonResult == 0) {
            // Bill start date == First install date .Time should be changed to
            // initial point in first install date
            alignBillStartDate(lBillStartDate, firstInstallDate);
        }
        return true;
    }

    protected boolean isValidBillEndDate(boolean isBillStartDateValid) {
        // Same rules as the start date, applied to the billing end date with the BED label and
        // message 1000679.
        OrderAttributesData.RetroactiveData retroactiveData = getOrderAttributesData().getRetroactiveData();
        Date lBillEndDate = retroactiveData.getBillingEndDate();
        List<String> params;
        if (lBillEndDate == null && retroactiveData.isEndDateMandatory()) {
            params = new ArrayList<String>();
            params.add(StringTranslationTP.BED.getDecode(IlSession.getSession().getLocale()));
            IlMessage msg = new IlMessage(779, params);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return false;
        } else if (lBillEndDate == null) {
            return true;
        }
        ApItem iProduct = originalMainItem;
        if (iProduct == null) {
            if (OaNameGroup.getInstance().isProvideOA(activityOrderAction .getOrderTypeNameVal())) {
                iProduct = (ApItem) activityOrderAction.getAPITEM_RELVal().getService_Move().getFromItem(null);
            }
        }
        Date firstInstallDate = iProduct.getObjVal().getFirstInstallDate();
        int dateComparisonResult = DateTime.compareDate(lBillEndDate, firstInstallDate);
        if (dateComparisonResult < 0) {
            // install date is after Bill End Date
            String startDate = DateTime.toGUIDateFormat(firstInstallDate);
            if (startDate == null) {
                startDate = "Unknown";
            }
            IlMessage message = new IlMessage(1000679, startDate);
            IlSession.getSession().getMESSAGE_STACK().push(message);
            return false;
        } else if (dateComparisonResult == 0) {
            // Bill end date == First install date .Time should be changed to
            // initial point in first install date
            alignBillEndDate(lBillEndDate, firstInstallDate);
        }
        return true;
    }

    /**
     * Saves the move attributes. The completion status of the synchronized
     * steps is set only when Apply was not pressed.
     * @return ErrorCode
     */
    @Override
    public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus) {
        ErrorCode status = ErrorCode.successCN;

        // With no captured order action and a holder to fill, save reports Success and writes
        // nothing.
        if (activityOrderAction == null && oCompletionStatus != null) {
            oCompletionStatus.value = ActivityCompletionStatusTP.Success;
            return ErrorCode.successCN;
        }

        // Waits for the background innerSave from postLoad, as check does, before running its own.
        if (pl != null) {
            try {
                pl.waitFlag.whenTrue(null);
            } catch (InterruptedException e) {
                throw new CoreRuntimeException(e);
            }
        }
        // innerSave appends the order actions it creates here; on the fictitious path that is the
        // cease part.
        List<OmOrderAction> newOAs = new ArrayList<OmOrderAction>();
        status = innerSave(newOAs);
        if (status != ErrorCode.successCN) {
            return status;
        }
        // Only a final save, not Apply, completes the synchronized steps. Each new order action
        // plus this one is marked Success by order unit id, and the contains test keeps this one
        // from being marked twice.
        if (!this.isApplyPressed()) {
            // need to add the move step too, since it may be fictitious
            if (!newOAs.contains(activityOrderAction)) {
                newOAs.add(activityOrderAction);
            }
            for (OmOrderAction oa : newOAs) {
                this.setSyncStepCompletionStatus(oa.getOrderUnitIdVal(),
                        ActivityCompletionStatusTP.Success);
            }
        }

        oCompletionStatus.value = ActivityCompletionStatusTP.Success;

        return status;
    }

    private ErrorCode innerSave(final List<OmOrderAction> newOAs) {
        ErrorCode status = ErrorCode.successCN;
        try {
            ApItem ficMainItem = activityOrderAction.getAPITEM_RELVal();
            // When Apply was pressed, due dates are recalculated with confirmation forced true
            // before any attribute is written.
            if (isApplyPressed()) {
                calculateDueDate(true);
            }
            ActionTypeTP.ActionType initActionType = activityOrderAction.getOrderTypeNameVal();
            // Fictitious path: this order action becomes the provide part (type PV, detached from
            // the fictitious item, AP versions set undetermined), and ProductMover creates the
            // cease part from the original product. The mover must execute before the cease part
            // and the new product can be read from it.
            if (OaNameGroup.getInstance().isGlobalOnAPOA(initActionType)) {
                OmOrderAction providePartOfMoveOA = activityOrderAction;
                productMover.setCurrentOrderAction(activityOrderAction);
                providePartOfMoveOA.setOrderTypeNameVal(ActionTypeTP.PV);
                ficMainItem.setOrderActionVal(null);
                providePartOfMoveOA.setUndetermined(OmOrderAction._AP_VERSIONs);
                providePartOfMoveOA.setAPITEM_RELVal(null);
                productMover.setProvidePartOfMoveOA(providePartOfMoveOA);
                productMover.setOriginalProduct(originalMainItem);
                productMover.setCloningOrderAction(providePartOfMoveOA);
                status = productMover.execute();
                if (status != ErrorCode.successCN) {
                    return status;
                }
                OmOrderAction ceasePartOfMoveOA = productMover.getCeasePartOfMoveOA();
                // From here originalMainItem points at the cease part's item rather than the one
                // from load. The cease part goes into newOAs so that save completes its step.
                originalMainItem = ceasePartOfMoveOA.getAPITEM_RELVal();
                newOAs.add(ceasePartOfMoveOA);
                // Both parts are written with doReschedule false, so their due dates are simply
                // set to end of day; rescheduling of both parts happens later in rescheduling() on
                // a final save.
                status = updateOrderActionAtt(ceasePartOfMoveOA, ActionTypeTP.CM, false);
                if (status != ErrorCode.successCN) {
                    return status;
                }
                fixProvisioningDate(ceasePartOfMoveOA, originalMainItem);

                newMainItem = productMover.getNewProduct();
                updateProductAtt(newMainItem, MoveDirection.MovedTo);
                status = updateOrderActionAtt(providePartOfMoveOA, ActionTypeTP.PV, false);
                if (status != ErrorCode.successCN) {
                    return status;
                }
                fixProvisioningDate(providePartOfMoveOA, newMainItem);

                updateOrderAtt(activityOrderAction.getorder());
                moveAttributesData.setMoveAction(MoveDirection.MovedTo);

                // Process handling receives the original order action together with the newly
                // created order actions.
                InitialProcessService.getInstance().handleProcesses(activityOrderAction, newOAs, this);
            } else {
                // Non-fictitious path: a provide item gets the new address and site, a cease item
                // the current ones.
                if (OaNameGroup.getInstance().isProvideOA(initActionType)) {
                    newMainItem = ficMainItem;
                    updateProductAtt(newMainItem, MoveDirection.MovedTo);
                } else if (OaNameGroup.getInstance().isCeaseOA(initActionType)) {
                    originalMainItem = ficMainItem;
                    updateProductAtt(originalMainItem, MoveDirection.MovedFrom);
                }

                if (!isApplyPressed()) {
                    // A final save reschedules through the service; Apply only stores the
                    // end-of-day due date.
                    status = updateOrderActionAtt(activityOrderAction, initActionType, true);
                } else {
                    status = updateOrderActionAtt(activityOrderAction, initActionType, false);
                }
                // The provisioning date and the order address are updated before the status is
                // tested, so they run even when updating the order action failed.
                fixProvisioningDate(activityOrderAction);
                updateOrderAtt(activityOrderAction.getorder());
                if (status != ErrorCode.successCN) {
                    return status;
                }

                // Subscribes this order action to synchronization, then links the steps of the two
                // move sides.
                SynchronizationManager.getInstance().subscribeToSynchronization(
                        activityOrderAction);
                createDependencies();
            }
            // For a fictitious main item on a final save, both parts held by productMover are
            // rescheduled to the due dates in orderAttributesData.
            if (ficMainItem.isFictitious() && !isApplyPressed()) {
                status = rescheduling();
                if (status != ErrorCode.successCN) {
                    return status;
                }
            }
            handleSpecialAttributes();
            return status;
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(3009, e, true);
            final IlSession session = IlSession.getSession();
            session.getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    protected void createDependencies() {
        // dependencies are created only by an activity that is not marked as
        // synchronized or by the parent sync activity itself
        if (!isMarkedAsSynchronized() || this == getParentSyncActivity()) {
            // Fills the missing side from the move relation: a provide order action takes its
            // source item, a cease order action its target item, so the hooks can receive both
            // products.
            if (originalMainItem == null) {
                if (OaNameGroup.getInstance().isProvideOA(activityOrderAction.getOrderTypeNameVal())) {
                    originalMainItem = (ApItem) activityOrderAction.getAPITEM_RELVal().getService_Move().getFromItem(null);
                }
            }
            if (newMainItem == null) {
                if (OaNameGroup.getInstance().isCeaseOA(activityOrderAction.getOrderTypeNameVal())) {
                    newMainItem = (ApItem) activityOrderAction.getAPITEM_RELVal().getService_Move().getToItem(null);
                }
            }
            // BillingHooks decides whether the move steps need a dependency and which order
            // actions and activities enable and depend.
            if (BillingHooks.shouldCreateDependencyBetweenMoveSteps(originalMainItem, newMainItem)) {
                ActivityManager.getInstance().createDependencyBetweenStepInstances(
                        BillingHooks.getEnablingOrderActionInMoveSteps(originalMainItem, newMainItem),
                        BillingHooks.getEnablingActivityInMoveSteps(),
                        BillingHooks.getDependingOrderActionInMoveSteps(originalMainItem, newMainItem),
                        BillingHooks.getDependingActivityInMoveSteps());
            }
            // create dependency between Notify Assigned Product step of billing
            // system(leading) and AL new Move step (dependent)
            if (AlHook.shouldCreateDependencyBetweenMoveNotifyAssignedProductSteps(originalMainItem, newMainItem)) {
                // The enabling and depending order actions still come from BillingHooks; only the
                // activities come from AlHook.
                ActivityManager.getInstance().createDependencyBetweenStepInstances(
                        BillingHooks.getEnablingOrderActionInMoveSteps(originalMainItem, newMainItem),
                        AlHook.getEnablingActivityInMoveSteps(),
                        BillingHooks.getDependingOrderActionInMoveSteps(originalMainItem, newMainItem),
                        AlHook.getDependingActivityInMoveSteps());
            }
        }
    }

    private void handleSpecialAttributes() {
        // Applies only to provide order actions. Any move type other than overlapping copies the
        // subscriber ID from the source item, and copies each cloned price plan's billing ID from
        // its source plan. In an overlapping move, cloned plans instead have their attributes
        // deleted. Plans without a source plan are skipped in both cases.
        if (OaNameGroup.getInstance().isProvideOA(activityOrderAction.getOrderTypeNameVal())) {
            ApItem mainItem = activityOrderAction.getAPITEM_RELVal();
            MoveDateType moveType = BillingHooks.getMoveType(mainItem, MoveDirection.MovedTo);
            if (moveType == MoveDateType.OverlappingMove) {
                // in overlapping move, the subscriber ID and price plan billing
                // id's belong to the old mainItem
                mainItem.setsubscriberIDVal(null);
            } else {
                ApItem origMainItem = (ApItem) mainItem.getService_Move().getFromItem(null);
                mainItem.setsubscriberIDVal(origMainItem.getsubscriberIDVal());
            }
            List pricePlans = mainItem.getAllPricePlans(null);
            Iterator it = pricePlans.iterator();
            while (it.hasNext()) {
                ApPricePlan pp = (ApPricePlan) it.next();
                ApPricePlan origPP = (ApPricePlan) pp.getService_Move().getFromItem(null);
                if (origPP != null) {
                    if (moveType == MoveDateType.OverlappingMove) {
                        pp.deleteAttrsAfterClone();
                    } else {
                        pp.setBillingIDVal(origPP.getBillingIDVal());
                    }
                }
            }
        }
    }

    private ErrorCode rescheduling() {
        ErrorCode status = ErrorCode.successCN;

        // The cease part is rescheduled first, then the provide part, each to the end of its due
        // day; a failure on the cease part skips the provide part.
        OmOrderAction ceasePartOfMoveOA = productMover.getCeasePartOfMoveOA();
        OmOrderAction providePartOfMoveOA = productMover.getProvidePartOfMoveOA();

        status = rescheduleOA(ceasePartOfMoveOA,
                toEndOfDay(ceasePartOfMoveOA, orderAttributesData.getDisconnectionDueDate()));
        if (status != ErrorCode.successCN) {
            return status;
        }
        status = rescheduleOA(providePartOfMoveOA,
                toEndOfDay(providePartOfMoveOA, orderAttributesData.getConnectionDueDate()));
        if (status != ErrorCode.successCN) {
            return status;
        }
        return status;
    }

    private ErrorCode rescheduleOA(OmOrderAction oa, Date dueDate) {
        // Delegates to the InitOrderActionAttrsService singleton and returns its status unchanged.
        final InitOrderActionAttrsService initOrderActionAttrsService = InitOrderActionAttrsService
                .getInstance();
        return initOrderActionAttrsService.rescheduleOA(oa, dueDate);
    }

    protected void updateProductAtt(ApItem item, MoveDirection moveDirection) {
        // MovedFrom writes the current address and site, and MovedTo writes the new ones; both
        // also record the direction in moveAttributesData. Any other direction changes nothing.
        if (MoveDirection.MovedFrom.equals(moveDirection)) {
            item.setInstallationAddressIdVal(moveAttributesData.getCurrentAddressID());
            item.setSiteIDVal(moveAttributesData.getCurrentSiteID());
            moveAttributesData.setMoveAction(MoveDirection.MovedFrom);
        }
        if (MoveDirection.MovedTo.equals(moveDirection)) {
            item.setInstallationAddressIdVal(moveAttributesData.getNewAddressID());
            item.setSiteIDVal(moveAttributesData.getNewSiteID());
            moveAttributesData.setMoveAction(MoveDirection.MovedTo);
        }
    }

    protected ErrorCode updateOrderActionAtt(OmOrderAction orderAction, final ActionTypeTP.ActionType actionType,
                                             final boolean doReschedule) {
        ErrorCode status = ErrorCode.successCN;

        // Fields shared by both sides are copied first; the date fields then depend on the side
        // the action type selects.
        orderAction.setSalesChannelVal(orderAttributesData.getSalesChanel());
        orderAction.setExtReferenceNumVal(orderAttributesData.getExternalOrderActionId());
        orderAction.setCustOrderReferenceVal(orderAttributesData.getCustomerOrderActionId());

        // Load Reason Codes for the particular order
        orderAction.setReasonIdVal(orderAttributesData.getReasonID());
        // Reloads the reason codes for this order action's type into orderAttributesData.
        orderAttributesData.setReasonCodes(OmorderActionReason.getReasons(orderAction.getOrderTypeNameVal()));
        orderAction.setapplicationDate(orderAttributesData.getApplicationDate());
        orderAction.setreasonFreeText(orderAttributesData.getReasonText());
        //set billing start and end dates
        if (orderAttributesData.getRetroactiveData() != null) {
            OmProvisioningInfo provisioningInfo = orderAction.getPROVISIONING_INFO();
            provisioningInfo.setBillingStartDateVal(orderAttributesData.getRetroactiveData().getBillingStartDate());
            provisioningInfo.setBillingEndDateVal(orderAttributesData.getRetroactiveData().getBillingEndDate());
        }

        if (OaNameGroup.getInstance().isCeaseOA(actionType)) {
            if (orderAttributesData.getRetroactiveData() != null) {
                orderAction.getAPITEM_RELVal().setProvisioningDateVal(orderAttributesData.getDisconnectedDate());
            } else {
                // Without retroactive data, a cease sets both the cease service required date and
                // the service required date to the disconnected date.
                orderAction.setceaseServiceRequiredDateVal(orderAttributesData.getDisconnectedDate());
                orderAction.setServiceRequiredDateVal(orderAttributesData.getDisconnectedDate());
            }
            if (doReschedule) {
                status = rescheduleOA(orderAction, orderAttributesData.getDisconnectionDueDate());
                if (status != ErrorCode.successCN) {
                    return status;
                }
            } else {
                // Without rescheduling, the due date is the end of the due day returned by
                // toEndOfDay.
                orderAction.setDueDateVal(toEndOfDay(orderAction, orderAttributesData.getDisconnectionDueDate()));
            }
        } else if (OaNameGroup.getInstance().isProvideOA(actionType)) {
            if (orderAttributesData.getRetroactiveData() != null) {
                orderAction.getAPITEM_RELVal().setProvisioningDateVal(orderAttributesData.getConnectedDate());
            } else {
                orderAction.setServiceRequiredDateVal(orderAttributesData.getConnectedDate());
            }
            if (doReschedule) {
                status = rescheduleOA(orderAction, orderAttributesData.getConnectionDueDate());
                if (status != ErrorCode.successCN) {
                    return status;
                }
            } else {
                orderAction.setDueDateVal(toEndOfDay(orderAction, orderAttributesData.getConnectionDueDate()));
            }
        }
        // Runs for both sides unless rescheduling failed and returned early.
        updateOrderActionOperation(orderAction);
        return status;
    }

    protected void updateOrderAtt(OmOrder order) {
        // The order takes the new address ID on every innerSave path, including a plain cease.
        order.setAddressIdVal(moveAttributesData.getNewAddressID());
    }

    /**
     * Checks if the disconnection date is after the connection date
     * @return true if disconnection date is after connection date
     */
    private static boolean isThereOverlapping(Date connectionDate, Date disconnectionDate) {
        // Strict comparison: equal dates are not an overlap.
        if (disconnectionDate.after(connectionDate)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the connection date is after the disconnection date
     * @return true if connection date is after disconnection date
     */
    protected boolean isThereGap(Date connectionDate, Date disconnectionDate) {
        if (connectionDate.after(disconnectionDate)) {
            return true;
        }
        return false;
    }

    protected boolean overlappingDatesAreAllowed() {
        // Subclass hook; returning true makes an overlap in check ask for confirmation instead of
        // failing.
        return true;
    }

    public static void run(StepInst step) {
        // Static entry point that hands the step instance to the ActivityManager singleton to run.
        ActivityManager.getInstance().runActivity(step);
    }

    @Override
    public Class getSdoClass() {
        // Supplies the SDO class for this activity; no shared SDO class is declared.
        return NegotiateMoveAttributesSDO.class;
    }

    @Override
    public Class getSharedSdoClass() {
        return null;
    }

    protected ErrorCode calculateDisconnectDate() {
        return ErrorCode.successCN;
    }

    /**
     * Empty hooks around due date calculation and date validation. calculateDueDate and check call
     * each pre hook before every execute, and each post hook only after a successful one, so an
     * override can run twice in one call.
     */
    protected void preCalculateOrderActionDueDateHook() {
    }

    protected void postCalculateOrderActionDueDateHook() {
    }

    protected void preValidateOrderActionDatesHook() {
    }

    protected void postValidateOrderActionDatesHook() {
    }

    private ErrorCode calculateDueDate(final boolean isConfirmed) {
        // Builds a fresh calculator on every call. The disconnection due date is computed unless
        // the action is a provide, and the connection due date unless it is a cease, so a
        // fictitious action gets both. The input date is the negotiated date, or the order
        // action's service required date in RA mode, and the first failing status is returned.
        calcOADueDate = (CalculateOrderActionDueDate) Factory.CreateAnon(CalculateOrderActionDueDate.class);
        calcOADueDate.setConfirmed(isConfirmed);

        calcOADueDate.setOrderAction(activityOrderAction);
        ActionTypeTP.ActionType actionType = activityOrderAction.getOrderTypeNameVal();
        ErrorCode status = null;
        if (!OaNameGroup.getInstance().isProvideOA(actionType)) {
            // Don't activate calculation for Disconnection Due Date in a Connection sub flow
            Date srd = null;
            if (activityOrderAction.getorder().getOrderModeVal() != DynOrderModeTP.RA) {
                srd = getOrderAttributesData().getDisconnectedDate();
            } else {
                srd = getorderActionRef().getServiceRequiredDateVal();
            }
            calcOADueDate.setServiceRequiredDate(srd);

            preCalculateOrderActionDueDateHook();
            status = calcOADueDate.execute();
            if (status != ErrorCode.successCN) {
                return status;
            }
            Date dueDate = calcOADueDate.getDueDate();
            postCalculateOrderActionDueDateHook();
            getOrderAttributesData().setDisconnectionDueDate(dueDate);
        }
        if (!OaNameGroup.getInstance().isCeaseOA(actionType)) {
            // Don't activate calculation for Connection Due Date in a Disconnection sub flow
            Date srd = null;
            if (activityOrderAction.getorder().getOrderModeVal() != DynOrderModeTP.RA) {
                srd = getOrderAttributesData().getConnectedDate();
            } else {
                srd = getorderActionRef().getServiceRequiredDateVal();
            }
            calcOADueDate.setServiceRequiredDate(srd);
            preCalculateOrderActionDueDateHook();
            status = calcOADueDate.execute();
            if (status != ErrorCode.successCN) {
                return status;
            }
            Date dueDate = calcOADueDate.getDueDate();
            postCalculateOrderActionDueDateHook();
            getOrderAttributesData().setConnectionDueDate(dueDate);
        }
        return status;
    }

    /**
     * Rebuilt in each call that uses them and kept in protected fields, where subclass hooks
     * called around execute can reach them.
     */
    protected CalculateOrderActionDueDate calcOADueDate = null;
    protected ValidateOrderActionDates validateOADates = null;

    /**
     * Set only by postLoad for a fictitious main item; check and save wait on its flag.
     */
    private PostLoad pl = null;

    @Override
    public void postLoad() {
        // Only a fictitious main item starts the background save, run through EpiSessionContext
        // with the current session passed along.
        if (getorderActionRef().getAPITEM_RELVal().isFictitious()) {
            pl = new PostLoad(this, IlSession.getSession());
            try {
                EpiSessionContext.run(pl);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Runs innerSave for the fictitious move inside a transaction of its own, after copying
     * privileges, language and sales channel from the creating session into the session it runs
     * in.
     */
    private class PostLoad implements java.lang.Runnable {

        NegotiateMoveAttributes activity;
        IlSession session;
        WaitableBoolean waitFlag;

        public PostLoad(NegotiateMoveAttributes iActivity, IlSession iSession) {
            activity = iActivity;
            session = iSession;
            waitFlag = new WaitableBoolean(false);
        }

        @Override
        public void run() {
            ErrorCode status = ErrorCode.successCN;

            IlSession mySession = IlSession.getSession();
            mySession.setPrivileges(session.getPrivileges());
            mySession.setLanguageCodeVal(session.getLanguageCodeVal());
            mySession.setsalesChannel(session.getsalesChannel());
            IlSession.startTransaction();
            // commit stays false unless innerSave succeeds and the paired activity has been
            // reloaded; any other outcome ends the transaction with false.
            boolean commit = false;
            try {
                final List<OmOrderAction> newOAs = new ArrayList<OmOrderAction>();

                // Locks the activity before innerSave changes the model.
                activity.lockActivity();

                status = activity.innerSave(newOAs);

                if (status == ErrorCode.successCN) {
                    ApItem origItem = (ApItem) activity.activityOrderAction.getAPITEM_RELVal()
                            .getService_Move().getFromItem(null);
                    final OmOrderAction oa = origItem.getOrderActionVal();

                    // it may be this activity belongs to other move flow which had
                    // not yet been synchronized to its synchronization group.
                    // therefore we can encounter inconsistent state of pKey.
                    // to handle this, we assign the fictitious activity same
                    // pKey of the OA matching this
                    // new activity created
                    final OmOrderAction activityOA = activity.getorderActionRef();
                    oa.setCreatorIdVal(activityOA.getCreatorIdVal());
                    oa.setOrganizationOwnerIdVal(activityOA.getOrganizationOwnerIdVal());
                    oa.setPrivsKeyVal(activityOA.getPrivsKeyVal());

                    // Finds the activity for the source item's order action in the same parent
                    // sync activity, stores it in the outer otherActivityInst field, and reloads
                    // it so its helpers reflect the split.
                    otherActivityInst = (NegotiateMoveAttributes) SynchronizationManager
                            .getInstance().getSyncActivityByProcessObject(
                            activity.getParentSyncActivity(), oa);
                    if (otherActivityInst != null) {
                        otherActivityInst.load(new BooleanHolder(true));
                    }
                    commit = true;
                }
            } finally {
                try {
                    // The nested finally sets the flag even when ending the transaction throws, so
                    // check and save are not left waiting.
                    IlSession.endTransaction(commit);
                } finally {
                    waitFlag.set(true);
                }
            }
        }
    }

    /**
     * Set by check's lookup or by PostLoad; nullOtherActivityInst lets callers clear it.
     */
    private NegotiateMoveAttributes otherActivityInst;

    public NegotiateMoveAttributes getOtherActivityInst() {
        return otherActivityInst;
    }

    public void nullOtherActivityInst() {
        otherActivityInst = null;
    }

    private void updateOrderActionOperation(OmOrderAction orderAction) {
        // Updates reason and reason text on the existing operations of type CR and replaces the
        // order action's list with only those. If nothing matches or no operations exist, the list
        // is left as it was. For example, a list with one CR operation and one of another type
        // becomes a list holding just the CR operation.
        OmOrderActionOperation orderActionOperation = null;
        OrderActionOperationTP.OrderActionOperation operationType = OrderActionOperationTP.CR;
        ListSet orderActionOperations = new TypedListSet(OmOrderActionOperation.class);
        ListSet existOperations = orderAction.getmOrderActionOperation();
        if (existOperations != null && !existOperations.isEmpty()) {
            Iterator it = existOperations.iterator();
            while (it.hasNext()) {
                orderActionOperation = (OmOrderActionOperation) it.next();
                if (operationType == orderActionOperation.getOperationType()) {
                    orderActionOperation.setReason(orderAttributesData.getReasonID());
                    orderActionOperation.setReasonText(orderAttributesData.getReasonText());
                    orderActionOperations.add(orderActionOperation);
                }
            }
            if (!orderActionOperations.isEmpty()) {
                orderAction.setmOrderActionOperation(orderActionOperations);
            }
        }
    }

    /**
     * For retro orders, a provisioning date on the current day is replaced by
     * the current time.
     */
    private void fixProvisioningDate(ApItem mainItem) {
        Date provDate = mainItem.getProvisioningDateVal();
        Date now = DateTime.getDate();
        // A day difference of zero means the provisioning date falls on today, so it is replaced
        // by the current moment; a date on any other day is written back unchanged.
        if (DateTime.getDayDiff(now, provDate) == 0) {
            provDate = now;
        }
        mainItem.setProvisioningDateVal(provDate);
    }

    private void fixProvisioningDate(OmOrderAction oa) {
        // Only RA orders are adjusted; the two-argument form checks the mode again and skips items
        // that have no provisioning date.
        if (oa.getorder().getOrderModeVal() == DynOrderModeTP.RA) {
            ApItem item = oa.getAPITEM_RELVal();
            fixProvisioningDate(oa, item);
        }
    }

    private void fixProvisioningDate(OmOrderAction oa, ApItem item) {
        if (oa.getorder().getOrderModeVal() == DynOrderModeTP.RA) {
            if (item.getProvisioningDateVal() != null) {
                fixProvisioningDate(item);
            }
        }
    }

    protected Date toEndOfDay(OmOrderAction oa, Date date) {
        // The order action parameter lets subclasses vary the result; the default ignores it and
        // returns the end of the given day.
        return DateTime.toEndOfDay(date);
    }

    protected void alignBillStartDate(Date billStartDate, Date firstInstallDate) {
        // Changes the passed Date object itself rather than returning a value: when the finer
        // compare finds it earlier than the install date, it takes the install date's time.
        if (DateTime.compare(billStartDate, firstInstallDate) < 0) // billStartDate is before firstInstallDate
        {
            //to contain the same time as of firstInstallDate
            billStartDate.setTime(firstInstallDate.getTime());
        }
    }

    protected void alignBillEndDate(Date billEndDate, Date firstInstallDate) {
        // Same in-place alignment for the bill end date.
        if (DateTime.compare(billEndDate, firstInstallDate) < 0) // billEndDate is before firstInstallDate
        {
            //to contain the same time as of firstInstallDate
            billEndDate.setTime(firstInstallDate.getTime());
        }
    }
}
