/*
 * Runs an automatic order-submit step as a load, check and save sequence driven by run, over
 * either this activity's single order action or the set of synchronized order actions. load
 * resolves the order and the order actions into fields. check rejects amend or cancel actions
 * whose parent has passed PONR, validates offer configurations, and builds or revalidates one
 * CommitOrderActionManager per action. save commits through those managers and marks the order
 * saved. The fields carry state between calls, so check needs load's list and save needs check's
 * managers. Failures push session messages and return a non-success ErrorCode rather than
 * throwing.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.ofc.process.TaskManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.api.services.ValidateOffersAndProductsInternal;
import mellano.oms.api.services.lib.ItemValidationResult;
import mellano.oms.api.services.lib.ValidationProblemInfoBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oshooks.AlHook;

import com.mellano.cih.services.orderingactivities.lib.SubmitOrderSDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SubmitOrderActivity extends AutomaticActivity
        implements NonTransactional, SynchronizableSingleInst, OnCreate, Persistent {

    public static final String atch$SubmitOrderActivity$PrimaryKey = "ObjName";
    /**
     * Order resolved by load; save marks it saved, clears its proposal expiry date and reads its
     * children when a cancel is committed.
     */
    private OmOrder m_OmOrder;

    protected OmOrder getOmOrder() {
        return m_OmOrder;
    }

    protected void setOmOrder(OmOrder val) {
        m_OmOrder = val;
    }
    /**
     * Either the synchronized process objects or a one-element list holding this activity's order
     * action; check and save iterate it, and buildAnErrorMessage reads only its first element.
     */
    private List<OmOrderAction> m_OmOrderActionList;

    protected List<OmOrderAction> getOmOrderActionList() {
        return m_OmOrderActionList;
    }

    protected void setOmOrderActionList(List<OmOrderAction> val) {
        m_OmOrderActionList = val;
    }
    /**
     * Filled by handleCommitOrderActionList with one manager per order action, in the same order
     * as the order action list; check compares the two sizes before reusing it, and save commits
     * through it.
     */
    private List<CommitOrderActionManager> m_CommitOmOrderActionList;

    protected List<CommitOrderActionManager> getCommitOrderActionManagerList() {
        return m_CommitOmOrderActionList;
    }

    protected void setCommitOrderActionManagerList(List<CommitOrderActionManager> val) {
        m_CommitOmOrderActionList = val;
    }

    /**
     * Set by check only when the offer validation service returns a non-empty list;
     * buildAnErrorMessage pushes every problem description it holds.
     */
    private List<ItemValidationResult> m_offerConfigurationValidationResult;

    protected List<ItemValidationResult> getOfferConfigurationValidationResult() {
        return m_offerConfigurationValidationResult;
    }

    protected void setOfferConfigurationValidationResult(List<ItemValidationResult> val) {
        m_offerConfigurationValidationResult = val;
    }
    private String m_Message;

    public String getMessage() {
        return m_Message;
    }

    protected void setMessage(String val) {
        m_Message = val;
    }

    /**
     * Set by check when a failure is turned into success for a sales channel that reassigns; save
     * then reassigns the task instead of committing.
     */
    private boolean m_ToReassignActivity = false;

    protected boolean isToReassignActivity() {
        return m_ToReassignActivity;
    }

    protected void setToReassignActivity(boolean val) {
        m_ToReassignActivity = val;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Backing value for the overridden getLastNegotiableStepVal: load seeds it from the base
     * value, check copies it back from the commit managers, and save may clear it.
     */
    private boolean m_LastStepInd = false;

    protected boolean getLastStepInd() {
        return m_LastStepInd;
    }

    protected void setLastStepInd(boolean val) {
        m_LastStepInd = val;
    }

    /**
     * Looks up or creates a persisted instance by primary key through the data manager and returns
     * it cast to IlEntity.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(SubmitOrderActivity.class, pk);
    }

    public static IlEntity create(String pk)
            throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(SubmitOrderActivity.class, pk);
    }

    /**
     * Never asks for the form, since it sets the holder to false. It returns errorCN with a pushed
     * message when no order is found, when the single order action is missing, or when the
     * resulting list is null or empty; any exception is also turned into a pushed message and
     * errorCN.
     */
    @Override
    public ErrorCode load(BooleanHolder ioIsToPromptForm) {
        try {
            List<OmOrderAction> omOrderActionList = null;
            OmOrderHolder orderHolder = new OmOrderHolder();
            OmOrderActionHolder omOrderActionHolder = null;

            // set lastStepInd required by base implementation
            setLastStepInd(super.getLastNegotiableStepVal());
            setRedoAllowed(false);
            ioIsToPromptForm.value = false;

            // get the relevent order
            if ((getOrder(orderHolder) == ErrorCode.successCN) && (orderHolder.value != null)) {
                setOmOrder(orderHolder.value);

                // check if the activity is synchronized
                if (isMarkedAsSynchronized()) {
                    // get synchronized objects
                    omOrderActionList = getSynchronizedProcessObjects();
                } else {
                    // get the relevant order action
                    omOrderActionHolder = new OmOrderActionHolder();
                    if ((getOrderAction(omOrderActionHolder) != ErrorCode.successCN) || (omOrderActionHolder.value == null)) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(81));
                        return ErrorCode.errorCN;
                    }
                    // build order action list
                    omOrderActionList = new ArrayList<>(1);
                    omOrderActionList.add(omOrderActionHolder.value);
                }

                // Applies to both branches, so an empty synchronized list is rejected as well.
                if ((omOrderActionList == null) || (omOrderActionList.isEmpty())) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(461));
                    return ErrorCode.errorCN;
                }
            } else {
                IlSession.getSession().getMessageStack().push(new IlMessage(29));
                return ErrorCode.errorCN;
            }

            // save the relevant order actions
            setOmOrderActionList(omOrderActionList);

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * The amend and cancel parent check runs first, and any error there skips all further
     * validation. Results from several managers combine as follows: the first non-success is kept,
     * a later non-success replaces it, and errorCN is never replaced. For example, results X then
     * errorCN give errorCN, and errorCN then X give errorCN.
     */
    @Override
    public ErrorCode check() {
        try {
            ErrorCode result = ErrorCode.successCN;
            ErrorCode returnResult = ErrorCode.successCN;
            //Check order action validation
            for (OmOrderAction currOA : this.getOmOrderActionList()) {
                if ((currOA.isAmend() == BooleanValTP.TRUE) || (currOA.isCancel() == BooleanValTP.TRUE)) {
                    //Check if ProvisionPassPONR
                    OmOrderActionHolder parentOAHolder = new OmOrderActionHolder();
                    // The helper fills the holder with the parent order action, whose order unit
                    // id goes into the pushed messages.
                    boolean isParentPassPONR = AlHook.IsParentPassPONR(currOA, parentOAHolder);
                    OmOrderAction parentOA = parentOAHolder.value;
                    // An action flagged as both amend and cancel pushes both messages.
                    if (isParentPassPONR) {
                        if (currOA.isAmend() == BooleanValTP.TRUE) {
                            IlSession.getSession().getMessageStack().push(new IlMessage(1000448, parentOA.getOrderUnitIdVal()));
                            returnResult = ErrorCode.errorCN;
                        }
                        if (currOA.isCancel() == BooleanValTP.TRUE) {
                            IlSession.getSession().getMessageStack().push(new IlMessage(1000449, parentOA.getOrderUnitIdVal()));
                            returnResult = ErrorCode.errorCN;
                        }
                    }
                }
            }

            if (returnResult != ErrorCode.errorCN) {

                // Existing managers are revalidated only when the form is being prompted and there
                // is one manager per order action. Otherwise managers are rebuilt from scratch.
                if (isToPromptForm() && (this.getCommitOrderActionManagerList() != null) && (this.getOmOrderActionList().size() == this.getCommitOrderActionManagerList().size())) {

                    for (CommitOrderActionManager commitOrderActionManager : this.getCommitOrderActionManagerList()) {
                        commitOrderActionManager.setConfirmed(isConfirmed());
                        // add lastStepInd required by base implementation
                        commitOrderActionManager.setIsLastStep(super.getLastNegotiableStepVal());
                        // BooleanValTP._0 selects commit validation; any other isCancel value
                        // selects cancel validation.
                        if (commitOrderActionManager.getOmOrderAction().isCancel() == BooleanValTP._0) {
                            result = commitOrderActionManager.validateCommitOrderAction();
                        } else {
                            result = commitOrderActionManager.validateCommitCancelOrderAction();
                        }
                        // save lastStepInd required by base implementation
                        setLastStepInd(commitOrderActionManager.getIsLastStep());

                        if (returnResult != ErrorCode.errorCN && result != ErrorCode.successCN) {
                            returnResult = result;
                        }
                    }

                } else {
                    // Only the first action's order decides whether offer configurations are
                    // validated.
                    OmOrder order = this.getOmOrderActionList().get(0).getOrderVal(false);

                    if (order.isActive()) {
                        //Run internal OFC API that validates the offer configurations
                        ValidateOffersAndProductsInternal validateService = ValidateOffersAndProductsInternal.createInstance();
                        List<ItemValidationResult> validationResult = validateService.validateOffersConfiguration(this.getOmOrderActionList());

                        // A null or empty result means no configuration problems were found.
                        if (validationResult != null && !validationResult.isEmpty()) {
                            this.setOfferConfigurationValidationResult(validationResult);
                            returnResult = ErrorCode.errorCN;
                        }
                    }

                    // Managers are built only after configuration validation passes, so a
                    // configuration failure leaves the manager list as it was.
                    if (returnResult != ErrorCode.errorCN) {
                        // build and validate the commit managers for all order actions
                        returnResult = this.handleCommitOrderActionList();
                    }

                }
            }
            // Failure handling: for a reassigning sales channel the failure becomes success and
            // the reassign flag is set. commitWithoutCompleteCN is returned without prompting. Any
            // other code prompts the form, and every code except confirmationCN also builds the
            // error message.
            if (returnResult != ErrorCode.successCN) {
                if (SalesChannelBehaviorRef.isReassignSubmitActivityBySalesChannel(IlSession.getSession().getsalesChannel())) {
                    setToReassignActivity(true);
                    returnResult = ErrorCode.successCN;
                } else if (returnResult != ErrorCode.commitWithoutCompleteCN) {
                    setIsToPromptFormVal(true);
                    if (returnResult != ErrorCode.confirmationCN) {
                        buildAnErrorMessage();
                    }
                }
            }
            return returnResult;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * The status stays Failure until every step succeeds. When apply is pressed, nothing is done
     * and the method returns successCN with status Failure.
     */
    @Override
    public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus) {
        try {
            oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
            ListSetHolder omOrderActionChildrenListSetHolder = null;

            CommitOrderActionManager commitOrderActionManager = null;
            ErrorCode result = ErrorCode.successCN;

            if (!isApplyPressed()) {
                if (!this.isToReassignActivity()) {
                    // Stops at the first manager that fails. Actions committed before it keep
                    // their results and their DE status.
                    for (Iterator<CommitOrderActionManager> iterator = this.getCommitOrderActionManagerList().iterator(); iterator.hasNext();) {
                        commitOrderActionManager = iterator.next();
                        if (commitOrderActionManager.getOmOrderAction().isCancel() == BooleanValTP._0) {
                            result = commitOrderActionManager.saveCommitOrderAction(oCompletionStatus);
                            // The status is set before the result is checked, so a failing action
                            // is still set to DE when the method returns.
                            this.setOrderActionStatusToDE(commitOrderActionManager);

                        } else {
                            result = commitOrderActionManager.saveCommitCancelOrderAction(oCompletionStatus);
                            this.setOrderActionStatusToDE(commitOrderActionManager);
                            omOrderActionChildrenListSetHolder = new ListSetHolder();
                            getOmOrder().getAllChildren(omOrderActionChildrenListSetHolder, true);
                            // The last-step flag is cleared only when the order has more than one
                            // child, at least one child has status NE, and the order status is not
                            // SB. getLastNegotiableStepVal then reports false.
                            if ((omOrderActionChildrenListSetHolder.value != null) && (omOrderActionChildrenListSetHolder.value.size() > 1) && isExistsOAInNegotiation(omOrderActionChildrenListSetHolder.value) && getOmOrder().getOrderStatusVal() != OrderStatusTP.SB) {
                                setLastStepInd(false);
                            }
                        }
                        if (result != ErrorCode.successCN) {
                            this.setIsToPromptFormVal(true);
                            this.buildAnErrorMessage();
                            return result;
                        }
                    }  //end of for

                } else {
                    // The role comes from the session's sales channel. The method returns
                    // commitWithoutCompleteCN with status still Failure and skips the order
                    // updates below.
                    TaskManager.getInstance().reassignActivityByTaskId(null,
                            SalesChannelBehaviorRef.getReassignRoleIDBySalesChannel(IlSession.getSession().getsalesChannel()),
                            this.getStepInstanceIdVal(), null);
                    result = ErrorCode.commitWithoutCompleteCN;
                    return result;
                }

                //save activity completion status to OmOrder
                if (isMarkedAsSynchronized()) {   // completion status is set only when this activity is involved in synchronized process
                    for (Iterator<OmOrderAction> iterator = this.getOmOrderActionList().iterator(); iterator.hasNext();) {
                        OmOrderAction omOrderAction = iterator.next();
                        // Records Success under each action's order unit id; the first failure
                        // prompts the form and stops.
                        result = setSyncStepCompletionStatus(omOrderAction.getOrderUnitIdVal(), ActivityCompletionStatusTP.Success);
                        if (result != ErrorCode.successCN) {
                            this.setIsToPromptFormVal(true);
                            this.buildAnErrorMessage();
                            return result;
                        }
                    }
                }
                // Reached only after every commit, and every synchronized status update, has
                // succeeded.
                getOmOrder().setisSaved(true);
                getOmOrder().setProposalExpiryDateVal(null);
                oCompletionStatus.value = ActivityCompletionStatusTP.Success;   //can't happen before we know that no prompting is required
            }

            return result;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Returns true at the first action whose status is NE; an empty list gives false.
     */
    private boolean isExistsOAInNegotiation(List<OmOrderAction> orderActions) {
        for (OmOrderAction oa : orderActions) {
            if (oa.getOrderActionStatusVal() == OrderActionStatusTP.NE) {
                return true;
            }
        }

        return false;
    }

    /**
     * Protected so a subclass can change the status applied after each commit.
     */
    protected void setOrderActionStatusToDE(CommitOrderActionManager commitOrderActionManager) {
        commitOrderActionManager.getOmOrderAction().setOrderActionStatusVal(OrderActionStatusTP.DE);
    }

    /**
     * The process object must be an OmOrderAction. The criteria is the owning order's unit id
     * passed through Utils.strCast. A null id, a failed cast or any other exception returns null;
     * only exceptions also push a message.
     */
    @Override
    public String calculateCriteria(ProcessObject processObject) {
        try {
            OmOrderAction orderAction = (OmOrderAction) processObject;

            String criteria = null;
            String orderId = null;
            // the criteria is the id of the order the action belongs to
            orderId = orderAction.getOrderVal(false).getOrderUnitIdVal();

            if (orderId == null) {
                return null;
            }
            criteria = Utils.strCast(orderId);
            return criteria;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Static entry point that hands the step to the ActivityManager singleton.
     */
    public static void run(StepInst step) {
        ActivityManager.getInstance().runActivity(step);
    }

    /**
     * With a null or empty order action list it returns successCN and leaves the manager list
     * untouched. Otherwise it clears or creates the list and builds one manager per action,
     * combining results the same way as check. A null manager returns errorCN at once, leaving the
     * managers built so far in the list.
     */
    private ErrorCode handleCommitOrderActionList() {
        try {
            CommitOrderActionManager commitOrderActionManager = null;
            ErrorCode returnResult = ErrorCode.successCN;
            ErrorCode result = null;

            if (this.getOmOrderActionList() != null && !this.getOmOrderActionList().isEmpty()) {
                if (this.getCommitOrderActionManagerList() != null) {
                    this.getCommitOrderActionManagerList().clear();
                } else {
                    this.setCommitOrderActionManagerList(new ArrayList<CommitOrderActionManager>());
                }

                for (Iterator<OmOrderAction> iterator = this.getOmOrderActionList().iterator(); iterator.hasNext();) {
                    OmOrderAction omOrderAction = iterator.next();
                    commitOrderActionManager = CommitOrderActionManager.createCommitOrderActionManager(omOrderAction);

                    if (commitOrderActionManager != null) {

                        if (omOrderAction.isCancel() == BooleanValTP._0) {
                            result = commitOrderActionManager.validateCommitOrderAction();
                        } else {
                            result = commitOrderActionManager.validateCommitCancelOrderAction();
                        }
                        if (returnResult != ErrorCode.errorCN && result != ErrorCode.successCN) {
                            returnResult = result;
                        }
                        this.getCommitOrderActionManagerList().add(commitOrderActionManager);
                    } else {
                        return ErrorCode.errorCN;
                    }
                }
            }

            return returnResult;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * First pushes every offer configuration problem onto the session stack. It then sets the
     * summary text: for a synchronized activity it uses the order's unit id; otherwise it uses the
     * first action's type name decoded in the session locale, its product name and its service id.
     * Exceptions are pushed, not rethrown.
     */
    private void buildAnErrorMessage() {
        try {
            String orderActionType = null;
            String productName = null;
            String serviceID = null;
            IlMessage msg = null;

            OmOrderAction omOrderAction = null;

            List<ItemValidationResult> validationResults = this.getOfferConfigurationValidationResult();
            if (validationResults != null && !validationResults.isEmpty()) {
                IlSession session = IlSession.getSession();
                for (ItemValidationResult validationResult : validationResults) {
                    List<? extends ValidationProblemInfoBase> validationProblems = validationResult.getValidationProblems();
                    if (validationProblems != null && !validationProblems.isEmpty()) {
                        for (ValidationProblemInfoBase validationProblem : validationProblems) {
                            msg = validationProblem.getValidationProblemDescription();
                            session.getMESSAGE_STACKVal().push(msg);
                        }
                    }
                }
            }

            if (this.isMarkedAsSynchronized()) {
                msg = new IlMessage(1000170, this.getOmOrder().getOrderUnitIdVal());
                this.setMessage(msg.getMsgText());
            } else {

                omOrderAction = this.getOmOrderActionList().get(0);
                orderActionType = omOrderAction.getOrderTypeNameVal().getDecode(IlSession.getSession().getLocale());
                productName = omOrderAction.getAPITEM_RELVal().getProductName();
                serviceID = omOrderAction.getAPITEM_RELVal().getServiceIdVal();

                msg = new IlMessage(1000171, new String[]{orderActionType, productName, serviceID}, true);
                this.setMessage(msg.getMsgText());
            }

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    @Override
    public Class getSdoClass() {

        // No activity-specific SDO class; only the shared SubmitOrderSDO class is reported.
        return null;
    }

    @Override
    public Class getSharedSdoClass() {
        return SubmitOrderSDO.class;
    }

    /**
     * Lets base logic see the value set by load, check and save instead of the base value.
     */
    @Override
    public boolean getLastNegotiableStepVal() {
        // use lastStepInd required by base implementation
        return getLastStepInd();
    }

    /**
     * Calls load, then check, then save, and stops at the first non-success, returning that code.
     * The completion flag becomes true only when all three succeed. A reassigning channel
     * therefore ends with commitWithoutCompleteCN from save and the activity left incomplete.
     */
    @Override
    public ErrorCode run(BooleanHolder oCompleteActivity, ActivityCompletionStatusHolder oStatus) {
        try {
            ErrorCode initStatus = ErrorCode.successCN;
            oStatus.value = ActivityCompletionStatusTP.Failure;

            // load
            initStatus = load(oCompleteActivity);
            if (initStatus != ErrorCode.successCN) {
                return initStatus;
            }

            // set the prompt form flag to the value set by load
            setPromptForm(oCompleteActivity.value);

            // check
            initStatus = check();
            if (initStatus != ErrorCode.successCN) {
                return initStatus;
            }

            // save ...
            initStatus = save(oStatus);
            if (initStatus != ErrorCode.successCN) {
                return initStatus;
            }
            // set complete activity to true
            oCompleteActivity.value = true;
            return initStatus;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
}
