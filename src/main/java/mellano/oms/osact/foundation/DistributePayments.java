/*
 * Automatic ordering activity that distributes the charges of one or more order actions among
 * payers and then updates the status of deposits those order actions remove. run drives load, then
 * check, then save, and these share state through fields. load fills charges4Distribution from
 * ChargeDistributionService, collects the removed deposits, queries AR for their status and flags
 * a billing failure. check validates the distribution in Embedded mode. save fills default payers
 * in Standalone mode, converts the result into payers, marks each order action's sync step
 * successful and copies the AR deposit statuses back. check and save read what load stored, so
 * load must run first.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.ChargeDistributionService;
import mellano.oms.osact.services.OrderActionChargesDistribution;
import mellano.oms.osmediation.ArInterface;

import com.mellano.cih.services.orderingactivities.lib.DistributionSDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class DistributePayments extends AutomaticActivity implements SynchronizableSingleInst {

    public static final String atch$DistributePayments$PrimaryKey = "ObjName";
    //
    // Charge distribution for order actions shared by a single task
    //
    private HashMap charges4Distribution;

    /**
     * Data manager find
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DistributePayments.class, pk);
    }

    /**
     * Data manager create
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(DistributePayments.class, pk);
    }

    /**
     * will be executed at the creation of the object. IMPORTANT : use it only when the activity is being created, in the
     * rest of the cases use TestIfToRun/Load.
     */
    public void onCreate() {

        super.onCreate();

    }

    /**
     * Stays null until load has run; shouldSkipActivity and mapBillingExecutionStatus iterate its
     * values and would fail on the null.
     */
    public HashMap getCharges4Distribution() {

        return charges4Distribution;
    }

    /**
     * Prefers the order actions synchronized into this single task; for example, three
     * synchronized actions give a list of three. With none, it builds a one-element list from this
     * activity's own order action reference.
     */
    public List<OmOrderAction> getOrderActions4Distribution() {
        List<OmOrderAction> oaList = getSynchronizedProcessObjects();

        // A null list and an empty list both take the fallback.
        if (oaList == null || oaList.isEmpty()) {
            OmOrderAction oa = getorderActionRef();
            oaList = new ArrayList<OmOrderAction>();
            oaList.add(oa);
        }

        return oaList;
    }

    // Removed Deposits ceased from customer
    private List<ApDeposit> m_depositListToBeRemoved = new ArrayList<ApDeposit>();

    /**
     * Starts as an empty list and is replaced by load; it becomes null if collecting the removed
     * deposits throws.
     */
    public List<ApDeposit> getDepositListToBeCeased() {
        return m_depositListToBeRemoved;
    }

    private List<RetrieveDepositResult> m_depositResultList;

    /**
     * Remains null until a load finds at least one removed deposit, and updateDepositsStatusFromAR
     * does nothing while it is null.
     */
    public List<RetrieveDepositResult> getDepositResultList() {
        return m_depositResultList;
    }

    /**
     * Must be set to true if the billing execution failed.
     */
    protected boolean isBillingExecutionFailed = false;

    /**
     * Only mapBillingExecutionStatus sets this to true, and load never resets it, so a second load
     * on the same instance keeps an earlier failure.
     */
    public boolean isBillingExecutionFailed() {
        return isBillingExecutionFailed;
    }

    public void setBillingExecutionFailed(boolean isBillingExecutionFailed) {
        this.isBillingExecutionFailed = isBillingExecutionFailed;
    }

    /**
     * load
     */
    @Override
    public ErrorCode load(BooleanHolder ioIsToPromptForm) {

        List<OmOrderAction> orderActions = getOrderActions4Distribution();
        // The charges map must be in place before shouldSkipActivity and mapBillingExecutionStatus
        // run, because both iterate over it.
        charges4Distribution = ChargeDistributionService.getInstance().getCharges4Distribution(orderActions);

        // The form is prompted only in Embedded mode when at least one distribution still needs
        // the user; in Standalone mode the prompt is always switched off.
        boolean isEmbeddedMode = Ilinitializer.getorderingWorkingMode().equals("Embedded");

        if (isEmbeddedMode && !shouldSkipActivity()) {
            ioIsToPromptForm.value = true;
        } else {
            ioIsToPromptForm.value = false;
        }
        // Get removed deposits by Order action
        m_depositListToBeRemoved = retrieveDepositToBeRemoved(orderActions);

        // Depends on the removed-deposit list set just above, so the two steps cannot be swapped.
        List<CalculatedDeposit> calcDepositList = retrieveCalculateDepositList();
        // AR is called only when there is at least one deposit; otherwise m_depositResultList
        // keeps its previous value, which is null on a fresh instance.
        if (calcDepositList.size() > 0) {
            //retrieve the removed deposits' status from AR
            m_depositResultList = ArInterface.getArInstance().retrieveDepositService(calcDepositList, null);
        }

        //mapping billing execution status
        mapBillingExecutionStatus();
        // A billing failure makes load return informationalCN, which run treats as a reason to
        // continue rather than to stop.
        if (isBillingExecutionFailed) {
            onLoadBillingExecutionFailure();
            return ErrorCode.informationalCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * save
     */
    @Override
    public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus) {
        try {
            // Subclasses can return true from the hook to suppress default payer population even
            // in Standalone mode.
            if (!skipDefaultPayerPopulationHook()) {
                // Default payers are populated only in standalone mode
                if (Ilinitializer.getorderingWorkingMode().equals("Standalone")) {
                    ChargeDistributionService.getInstance().populateDefaultPayers(charges4Distribution);
                }
            }
            // The conversion to payers runs in both working modes, after any default payers have
            // been added.
            ChargeDistributionService.getInstance().convetToApPayers(charges4Distribution);
            oCompletionStatus.value = ActivityCompletionStatusTP.Success;

            // The first order action whose sync status cannot be set ends save with that status.
            // Later actions stay unmarked, deposit statuses are not updated, and oCompletionStatus
            // is left at Success.
            for (Iterator iter = getOrderActions4Distribution().iterator(); iter.hasNext();) {
                OmOrderAction oa = (OmOrderAction) iter.next();
                ErrorCode status = setSyncStepCompletionStatus(oa.getOrderUnitIdVal(),
                        ActivityCompletionStatusTP.Success);
                if (status != ErrorCode.successCN) {
                    return status;
                }
            }

            // Runs only after every order action's sync step has been marked.
            updateDepositsStatusFromAR();

            return ErrorCode.successCN;

        } catch (Exception e) {
            // Any exception marks the completion as Failure, pushes a message and returns errorCN.
            oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * check
     */
    @Override
    public ErrorCode check() {
        // Validation and resolution happen only in Embedded mode; Standalone mode skips straight
        // to the billing check.
        if (Ilinitializer.getorderingWorkingMode().equals("Embedded")) {
            boolean isValid = ChargeDistributionService.getInstance().validateAndResolve(charges4Distribution);
            if (!isValid) {
                return ErrorCode.errorCN;
            }
        }
        if (isBillingExecutionFailed) {
            // The base hook returns successCN, so a billing failure blocks check only when a
            // subclass overrides it.
            return onCheckBillingExecutionFailure();
        }
        return ErrorCode.successCN;
    }

    /**
     * run activity
     */
    public static void run(mellano.bpm.StepInst step) {
        // The static entry point hands the step to the ActivityManager, which drives the instance
        // methods.
        ActivityManager.getInstance().runActivity(step);
    }

    /**
     * run
     */
    @Override
    public ErrorCode run(BooleanHolder oCompleteActivity,
            ActivityCompletionStatusHolder oCompletionStatus) {
        ErrorCode res = ErrorCode.successCN;

        try {

            oCompletionStatus.value = ActivityCompletionStatusTP.Success;

            BooleanHolder ioIsToPromptForm = new BooleanHolder();
            // Loads the activity data
            res = load(ioIsToPromptForm);
            // Returning at this point leaves oCompletionStatus at Success even though load failed.
            if (res != ErrorCode.successCN && res != ErrorCode.informationalCN) {
                return res;
            }

            // Checks if all criteria are good
            res = check();

            if (res != ErrorCode.successCN) {
                // A failed check sets Failure before returning its code; save is then never
                // reached.
                oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
                return res;
            }

            // save sets the completion status itself, to Success or Failure.
            res = save(oCompletionStatus);

            // oCompleteActivity is set only on success; otherwise it keeps whatever value the
            // caller passed in.
            if (res == ErrorCode.successCN) {
                // Only if activity succeeded, set complete activity flag

                oCompleteActivity.value = true;
            }
            return res;
        } catch (Exception e) {
            oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Returns the order unit id of the order action's order as criteria
     *
     */
    public String calculateCriteria(mellano.oms.oem.OmOrderAction iOrderAction) {

        try {

            String criteria = null;

            // Get Order_Unit_ID from order action
            String orderId = null;

            // Returns the ref (and queries)
            orderId = iOrderAction.getOrderVal(false).getOrderUnitIdVal();

            // An order without an order unit id yields null, the same result as an exception.
            if (orderId == null) {
                return null;
            }

            // Cast this id to String (in case it is not)
            criteria = Utils.strCast(orderId);

            return criteria;

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        return null;
    }

    /**
     * if activity interaction with user should be skipped.
     */
    protected boolean shouldSkipActivity() {
        // Returns true only when no distribution needs work from the user, which includes an empty
        // map; a single distribution that needs the user makes it false.
        for (Object obj : charges4Distribution.values()) {
            OrderActionChargesDistribution oacd = (OrderActionChargesDistribution) obj;
            if (!oacd.isNoDistributionToBeDoneByUser()) {
                return false;
            }
        }
        return true;
    }

    /*
     * Retrieve the deposits removed by each order action from the pricing of its main item
     */
    private List<ApDeposit> retrieveDepositToBeRemoved(List<OmOrderAction> orderActions) {
        // Gathers, for each order action, the deposits that the pricing of its main item reports
        // as removed by that action.
        OmOrderAction orderAction = null;
        ApItem oaMainItem = null;
        Iterator oaIterator = null;
        List<ApDeposit> depositListToBeCeased = new ArrayList<ApDeposit>();
        try {
            oaIterator = orderActions.iterator();

            while (oaIterator.hasNext()) {
                orderAction = (OmOrderAction) oaIterator.next();
                oaMainItem = orderAction.getAPITEM_RELVal();
                depositListToBeCeased.addAll(oaMainItem.getService_Pricing().getAllRemovedDepositsByOA(orderAction));
            }

            // Any exception discards the deposits gathered so far and returns null;
            // retrieveCalculateDepositList then treats the list as empty.
            return depositListToBeCeased;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Retieve the List of all Deposits that can be ceased from Dep to be removed
     */
    private List<CalculatedDeposit> retrieveCalculateDepositList() {
        // Builds one CalculatedDeposit entry per removed ApDeposit and returns an empty list when
        // none are known.
        List<CalculatedDeposit> calculatedDepositList = new ArrayList<CalculatedDeposit>();

        if (m_depositListToBeRemoved == null) {
            return calculatedDepositList;
        }
        for (ApDeposit dep : m_depositListToBeRemoved) {
            calculatedDepositList.add(dep.getcalculatedDeposit());
        }
        return calculatedDepositList;
    }

    private void updateDepositsStatusFromAR() {
        // If the list of deposits is null nothing to do.
        if (m_depositResultList == null) {
            return;
        }

        // Indexes the removed deposits by external ID so that each AR result can be matched in one
        // lookup.
        Map<String, CalculatedDeposit> ceaseDepositList = convertListObj2MapObjByKey(m_depositListToBeRemoved);

        // Update each ceased deposit with the status returned from AR
        for (RetrieveDepositResult ar_Deposit : m_depositResultList) {
            // AR results whose external ID matches no removed deposit are ignored.
            CalculatedDeposit dep = ceaseDepositList.get(ar_Deposit.getm_ExternalId());
            if (dep != null) {
                dep.setStatusVal(ar_Deposit.getm_DepositStatus());
            }
        }
    }

    /**
     * Returns null for a null list; when two deposits share an external ID, the later one replaces
     * the earlier in the map.
     */
    private Map<String, CalculatedDeposit> convertListObj2MapObjByKey(List<ApDeposit> listObj) {
        if (listObj == null) {
            return null;
        }
        Map<String, CalculatedDeposit> depositMap = new HashMap<String, CalculatedDeposit>();

        for (ApDeposit dep : listObj) {
            depositMap.put(dep.getcalculatedDeposit().getexternalID(), dep.getcalculatedDeposit());
        }
        return depositMap;
    }

    /**
     * sdoClass.
     */
    public Class getSdoClass() {
        return null;
    }

    /**
     * sharedSdoClass.
     */
    public Class getSharedSdoClass() {
        return DistributionSDO.class;
    }

    /**
     * The first distribution reporting FAILURE sets the flag and stops the scan; otherwise the
     * flag is left as it was.
     */
    protected void mapBillingExecutionStatus() {
        for (Object obj : charges4Distribution.values()) {
            if (((OrderActionChargesDistribution) obj).getBillingExecutionStatus() == LoadConfiguration.BillingExecutionStatus.FAILURE) {
                isBillingExecutionFailed = true;
                return;
            }
        }
    }

    /**
     * Hook for subclasses: returning a non-success code makes check, and so run, fail on a billing
     * failure.
     */
    protected ErrorCode onCheckBillingExecutionFailure() {
        return ErrorCode.successCN;
    }

    protected void onLoadBillingExecutionFailure() {
        // Reports the billing failure by pushing an IlMessage with code 1000648 on the session
        // stack.
        IlMessage msg = new IlMessage(1000648);
        IlSession.getSession().getMessageStack().push(msg);
        return;
    }

    /**
     * The default lets save populate default payers in Standalone mode.
     */
    protected boolean skipDefaultPayerPopulationHook() {
        return false;
    }
}
