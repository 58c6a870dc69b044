/*
 * Checks whether assigned products can be moved to a new customer and builds one change-ownership
 * step for each product that passes. inputMapping flags an anonymous target customer and calls
 * initialize, which creates the step list. executeImpl then collects the products named in the
 * input's order action data and runs ValidateOffersForChangeOwnership on them, with overridable
 * hooks before and after. Products that the validator reports as missing join the list. Each
 * product then goes through retrieveApitem, validateCustomer and validatePendingOrders, and
 * outputMapping turns the collected steps into the output.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.DateHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApService_Indicators;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.cih.mapping.CihAssignedProductFilter;
import mellano.oms.cih.mapping.CihOmsIntermediateFilter;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionOperationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.osact.services.ValidateOffersForChangeOwnership;
import mellano.oms.osproduct.Services;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.oms.rvt.domain.OrderActionStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionUserActionRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionData;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderingactivities.lib.GetChangeOwnershipResultsAndOrderActionsInput;
import com.mellano.cih.services.orderingactivities.lib.GetChangeOwnershipResultsAndOrderActionsOutput;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.processmanager.lib.OrderingProcessInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.ProcessInstance;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class GetChangeOwnershipResultsAndOrderActionsService extends CihStatelessServiceBase {
    /**
     * Must be set through the setter before inputMapping runs, because inputMapping and
     * executeImpl read it without a null check.
     */
    private GetChangeOwnershipResultsAndOrderActionsInput mGetChangeOwnershipResultsAndOrderActionsInput;
    private GetChangeOwnershipResultsAndOrderActionsOutput mGetChangeOwnershipResultsAndOrderActionsOutput;
    /**
     * Collects the steps built by executeImpl in product order; outputMapping reads it, and only
     * initialize creates it.
     */
    private ArrayList<StepInstance> mStrpList;
    private ApService_Indicators mApService_Indicators = null;
    /**
     * Set by inputMapping and read by executeImpl to stop before any validation.
     */
    private boolean customerIsAnonymous = false;
    protected ValidateOffersForChangeOwnership validateOffersForChangeOwnership;

    /**
     * Called at the end of inputMapping even for an anonymous customer, so outputMapping still
     * finds an empty step list after executeImpl exits early.
     */
    protected void initialize() {
        mStrpList = new ArrayList<StepInstance>();
        mApService_Indicators = (ApService_Indicators)Factory.CreateAnon(ApService_Indicators.class);
    }

    /**
     * Returns errorCN if any check failed, confirmationCN if the validator reported missing
     * products and no check failed, and otherwise successCN or the severity of the first
     * pending-order message.
     */
    public ErrorCode executeImpl() throws CihBaseException {
        // The message for this case was already pushed by inputMapping, so this only ends the
        // call.
        if(customerIsAnonymous) {
            return ErrorCode.errorCN;
        }

        IlMessage msg = null;
        DateHolder dueDateH = new DateHolder();
        ErrorCode status = null;
        ErrorCode returnStatus = ErrorCode.successCN;
        String newCustomerId = mGetChangeOwnershipResultsAndOrderActionsInput.getCustomerProfileID().getCustomerId();
        OrderActionData[] mOrderActionData = mGetChangeOwnershipResultsAndOrderActionsInput.getOrderActionData();

        // These holders are reused for every product; retrieveApitem overwrites them only when it
        // finds an item.
        ApItemHolder mApItemH = new ApItemHolder();
        StringHolder apIDH = new StringHolder();
        ArrayList<OmOrderAction> errorList = new ArrayList<OmOrderAction>();
        List<ApItem> apItems = new ArrayList<ApItem>();
        List<AssignedProductRef> assignedProductRef = new ArrayList<AssignedProductRef>();


        // Flattens the assigned products of every order action into one list, resolving each to an
        // ApItem for the offer validator with the same lookup that retrieveApitem uses.
        for(int k=0;k<mOrderActionData.length;k++){
            AssignedProductRef[] mAssignedProductRef = mOrderActionData[k].getAssignedProducts();
            for(int i=0; i< mAssignedProductRef.length ;i++){
                assignedProductRef.add(mAssignedProductRef[i]);
                String apID = EntityIDBaseAssist.getOMSMasterId(mAssignedProductRef[i].getAssignedProductID());
                ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder();
                ApItem mainApitem = ApController.getItemByDate (apID, ApDatetime.maxDate, oStatus_valueH);
                apItems.add(mainApitem);
            }
        }

        // Assigned to the protected field before the pre hook runs, so a subclass hook can adjust
        // the validator before execute.
        validateOffersForChangeOwnership = (ValidateOffersForChangeOwnership)Factory.CreateAnon(ValidateOffersForChangeOwnership.class);
        validateOffersForChangeOwnership.setApItemList(apItems);
        validateOffersForChangeOwnership.setNewCustomerId(newCustomerId);
        preValidateOffersForChangeOwnershipHook();
        returnStatus = validateOffersForChangeOwnership.execute();
        postValidateOffersForChangeOwnershipHook();
        // The per-product checks below sit inside this block, so a validator result of errorCN
        // returns at once and builds no steps.
        if (returnStatus != ErrorCode.errorCN)
        {
            // products reported missing by the offer validation are added to the list and need confirmation
            List<String> apIdMissingList = validateOffersForChangeOwnership.getApIdMissingList();
            if (!apIdMissingList.isEmpty())
            {
                for (Iterator apIdMissingIter = apIdMissingList.iterator(); apIdMissingIter.hasNext(); ) {
                    String apID = (String) apIdMissingIter.next();
                    AssignedProductRef apRefs = new AssignedProductRef();
                    // Converted back to an AssignedProductID so that retrieveApitem can resolve it
                    // like the input references, and the product gets the same checks and a step.
                    apRefs.setAssignedProductID(CihAssignedProductFilter.apid2AssignedProductID(apID));
                    assignedProductRef.add(apRefs);
                }
                returnStatus = ErrorCode.confirmationCN;
            }

        // Each product runs the three checks in order. The first failure sets errorCN and skips
        // that product's step, but the loop goes on, so later products are still checked and may
        // still get steps. Example: product A passes with a later pending order and product B
        // fails validateCustomer; the result is errorCN and only A gets a step.
        for(int i=0; i< assignedProductRef.size() ;i++) {

            status = retrieveApitem(assignedProductRef.get(i), mApItemH, apIDH);
            if(status != ErrorCode.successCN) {
                returnStatus = ErrorCode.errorCN;
            } else {
                status = validateCustomer(assignedProductRef.get(i), newCustomerId, mApItemH.value);
                if(status != ErrorCode.successCN) {
                    returnStatus = ErrorCode.errorCN;
                } else {
                    // The requested due date always comes from the first order action entry,
                    // whatever entry the product came from.
                    status = validatePendingOrders(mOrderActionData[0], apIDH.value, mApItemH.value, errorList, dueDateH);
                    if(status != ErrorCode.successCN) {
                        returnStatus = ErrorCode.errorCN;
                    } else {
                        // errorList holds pending order actions due after the requested date. The
                        // message severity becomes the result only while it is still successCN, so
                        // an earlier error or confirmation is never downgraded.
                        if(errorList.size() > 0) {
                            Locale.getDefault();
                            msg = new IlMessage(1000331, mApItemH.value.getProductName(), mApItemH.value.getServiceIdVal(), DateTime.toGUIDateFormat(dueDateH.value));
                            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                            if(returnStatus == ErrorCode.successCN) {
                                returnStatus = msg.getErrorSeverity();
                            }
                        }
                        // dueDateH holds the latest later pending due date, or null when no
                        // pending order falls after the requested date, and that value becomes the
                        // step's due date.
                        mStrpList.add(createStepInstanceForImplementedProduct(mApItemH.value, assignedProductRef.get(i), dueDateH.value));
                    }
                }
            }
        }
        }
        return returnStatus;
    }

    protected void inputMapping() throws CihBaseException {
        // Compares the anonymous customer id with the requested new owner; on a match the message
        // is queued here and executeImpl returns errorCN.
        if (AnonymousCustomerServices.getInstance().getAnonymousCustomerId().equals(mGetChangeOwnershipResultsAndOrderActionsInput.getCustomerProfileID().getCustomerId()))
        {
            IlMessage msg = new IlMessage(1000408);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            customerIsAnonymous = true;
        }
        initialize();
    }

    protected Object outputMapping() throws CihBaseException {
        // A new output is built on each call. After an early exit from executeImpl the step array
        // is empty, but validation feedback is still attached.
        mGetChangeOwnershipResultsAndOrderActionsOutput = new GetChangeOwnershipResultsAndOrderActionsOutput();
        StepInstance[] mStepArray = new StepInstance[mStrpList.size()];
        mStrpList.toArray(mStepArray);
        mGetChangeOwnershipResultsAndOrderActionsOutput.setChangeOwnershipOrderActions(mStepArray);
        mGetChangeOwnershipResultsAndOrderActionsOutput.setValidationFeedback(getValidationFeedback());
        return mGetChangeOwnershipResultsAndOrderActionsOutput;
    }

    /**
     * Returns errorCN when no item is found, otherwise successCN. The status that getItemByDate
     * writes to its holder is not read.
     */
    protected ErrorCode retrieveApitem(AssignedProductRef mAssignedProductRef, ApItemHolder mApItemH, StringHolder apIDH) {
        // The same lookup executeImpl uses for the offer validator, so a product that resolved
        // there resolves here too.
        String apID = EntityIDBaseAssist.getOMSMasterId(mAssignedProductRef.getAssignedProductID());

        ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder();
        ApItem mApitem = ApController.getItemByDate(apID, ApDatetime.maxDate, oStatus_valueH);
        if(mApitem == null) {
            return ErrorCode.errorCN;
        }

        // The holders are written only on success, so the caller must not read them after errorCN.
        mApItemH.setValue(mApitem);
        apIDH.setValue(apID);
        return ErrorCode.successCN;
    }

    protected ErrorCode validateCustomer(AssignedProductRef mAssignedProductRef, String newCustomerId, ApItem mApitem) {
        IlMessage msg = null;

        // When the reference carries a subscription ID that differs from the input's customer
        // profile ID, the current owner must equal the input's subscription group ID. Otherwise
        // the product must not already belong to the new customer. A product with a null owner
        // passes either branch.
        if(mAssignedProductRef.getSubscriptionID() != null && !mAssignedProductRef.getSubscriptionID().equals(mGetChangeOwnershipResultsAndOrderActionsInput.getCustomerProfileID())) {
            if(mApitem.getOwner() != null && !mApitem.getOwner().getCustomerIdVal().equals(mGetChangeOwnershipResultsAndOrderActionsInput.getSubscriptionGroupID())) {
                msg = new IlMessage(1000333, newCustomerId);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
        } else {
            if(mApitem.getOwner() != null && mApitem.getOwner().getCustomerIdVal().equals(newCustomerId)) {
                msg = new IlMessage(1000330, newCustomerId, mApitem.getProductName(), mApitem.getServiceIdVal());
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
        }
        // Checked even after the owner tests pass; a false result fails the product without
        // pushing a message here.
        if(!Services.getInstance().rootCustomerConstrainChangeOwnership(mApitem, newCustomerId)) {
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    protected ErrorCode validatePendingOrders(OrderActionData mOrderActionData, String apID, ApItem mApitem, ArrayList<OmOrderAction> errorList, DateHolder dueDateH) throws InvalidUsageException{
        IlMessage msg = null;
        ErrorCode returnStatus = ErrorCode.successCN;
        // Both outputs are cleared because the caller reuses them for every product; stale entries
        // would otherwise raise a due-date message for the wrong product.
        errorList.clear();
        dueDateH.setValue(null);
        ListSet oAList = ApManager.getPendingOAs(apID);

        Date curDate = mOrderActionData.getOrderActionInfo().getOrderActionDetails().getDueDate();

        Iterator itr = oAList.iterator();
        // Every pending change-ownership order action pushes its own message and the loop keeps
        // going, so all conflicts are reported, not just the first.
        while(itr.hasNext()) {
            OmOrderAction oa = (OmOrderAction)itr.next();
            if(OaNameGroup.getInstance().isChangeOwnershipOA(oa.getOrderTypeNameVal())) {
                msg = new IlMessage(1000332, oa.getOrderTypeNameVal().getDecode(IlSession.getSession().getLocale()), mApitem.getProductName(), mApitem.getServiceIdVal(), oa.getReferenceNumberVal());
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                returnStatus = ErrorCode.errorCN;
            }

            // track the latest due date among pending order actions due after the requested date
            Date dueDate = oa.getDueDate();
            // Independent of the test above, so a change-ownership order action can also land in
            // errorList. Example: requested day 10 with pending dues on days 8, 12 and 15 gives
            // errorList with the last two and dueDateH set to day 15.
            if(dueDate != null && dueDate.after(curDate)) {
               if(dueDateH.value == null || dueDateH.value.before(dueDate)) {
                  dueDateH.setValue(dueDate);
               }
               errorList.add(oa);
            }
        }

        return returnStatus;
    }

    protected boolean isCustomerAvailableForChangeOwnership(String newCustomerId) {
       // Depends on mApService_Indicators, which only initialize creates.
       return mApService_Indicators.isAvailableForChangeOwnership(newCustomerId, true);
    }

    /**
     * Builds one active step whose process data holds a top-level assigned product header and an
     * order action header. Catalog offer and product IDs and names are mapped through DataMapper
     * from the item's offer and product definitions. The header carries the ActionTypeTP.CW type,
     * the NE status and the CA user action, all decoded in the session locale.
     */
    protected StepInstance createStepInstanceForImplementedProduct(ApItem implProd, AssignedProductRef mAssignedProductRef, Date dueDate) {
        StepInstance stepInst      = (StepInstance)Factory.CreateAnon(StepInstance.class);
        ProcessInstance procInst   = (ProcessInstance)Factory.CreateAnon(ProcessInstance.class);
        OrderingProcessInstanceDataObject procInstDO = (OrderingProcessInstanceDataObject) Factory.CreateAnon(OrderingProcessInstanceDataObject.class);
        AssignedProductHeader assProdHeader = (AssignedProductHeader)Factory.CreateAnon(AssignedProductHeader.class);
        OrderingCatalogProduct catProd = (OrderingCatalogProduct)Factory.CreateAnon(OrderingCatalogProduct.class);
        OrderActionHeader mOrderActionHeader = (OrderActionHeader) Factory.CreateAnon(OrderActionHeader.class);

        assProdHeader.setTopLevel(true);

        ProductOfferDefinition pcOffer = implProd.getPcOffer();
        OrderingCatalogOffer orderingCatalogOffer = new OrderingCatalogOffer();
        DataMapper.map(IlSession.getSession(), pcOffer, orderingCatalogOffer);
        assProdHeader.setCatalogOfferID(orderingCatalogOffer.getCatalogOfferID());
        assProdHeader.setCatalogOfferName(orderingCatalogOffer.getCatalogOfferDetails().getName());

        PcProductDefinition ppc =  implProd.getProductDefinition();
        DataMapper.map(IlSession.getSession(), ppc, catProd);

        assProdHeader.setTopLevelCatalogID(catProd.getCatalogProductID());
        assProdHeader.setName(catProd.getCatalogProductDetails().getCatalogProductName());
        assProdHeader.setAssignedProductID(mAssignedProductRef.getAssignedProductID());
        assProdHeader.setServiceID(implProd.getServiceIdVal());
        AssignedOfferID assignedOfferID = new AssignedOfferID();
        // The assigned offer ID is built from the offer's AP id and version, not from the assigned
        // product reference passed in.
        String apID = implProd.getOffer().getAPId();
        String apVersionID = implProd.getOffer().getVersionIdVal();
        APEnitityIDBaseIDVersionAssist.setAPMasterID(assignedOfferID, apID, apVersionID);        assProdHeader.setAssignedOfferID(assignedOfferID);

        procInstDO.setAssignedProductHeader(assProdHeader);
        mOrderActionHeader.setAvailableUserActions(setDefaultUserActions());
        // May be null when no pending order action is due after the requested date.
        mOrderActionHeader.setDueDate(dueDate);
        mOrderActionHeader.setOrderActionType(CihOmsIntermediateFilter.actionTypeToOrderActionTypeRVT(ActionTypeTP.CW));
        mOrderActionHeader.setOrderActionStatus(new OrderActionStatusRVT( OrderActionStatusTP.NE.getCode(), OrderActionStatusTP.NE.getDecode(IlSession.getSession().getLocale())));
        procInstDO.setOrderActionHeader(mOrderActionHeader);
        mOrderActionHeader.getAvailableUserActions();

        procInst.setProcessDataObject(procInstDO);
        stepInst.setProcessInstance(procInst);
        stepInst.setActive(true);
        return stepInst;
    }

    public GetChangeOwnershipResultsAndOrderActionsInput getGetChangeOwnershipResultsAndOrderActionsInput() {
        return mGetChangeOwnershipResultsAndOrderActionsInput;
    }

    public void setGetChangeOwnershipResultsAndOrderActionsInput(GetChangeOwnershipResultsAndOrderActionsInput getChangeOwnershipResultsAndOrderActionsInput) {
        mGetChangeOwnershipResultsAndOrderActionsInput = getChangeOwnershipResultsAndOrderActionsInput;
    }

    public GetChangeOwnershipResultsAndOrderActionsOutput getGetChangeOwnershipResultsAndOrderActionsOutput() {
        return mGetChangeOwnershipResultsAndOrderActionsOutput;
    }

    public void setGetChangeOwnershipResultsAndOrderActionsOutput(GetChangeOwnershipResultsAndOrderActionsOutput getChangeOwnershipResultsAndOrderActionsOutput) {
        mGetChangeOwnershipResultsAndOrderActionsOutput = getChangeOwnershipResultsAndOrderActionsOutput;
    }

    /**
     * Builds a fresh one-element array on each call, so no two headers share the same user action
     * objects.
     */
    private OrderActionUserAction[] setDefaultUserActions() {
        OrderActionUserAction[] changeOrderUserActions = new OrderActionUserAction[1];
        changeOrderUserActions[0] = new OrderActionUserAction();
        changeOrderUserActions[0].setAction(new OrderActionUserActionRVT(OrderActionOperationTP.CA.getCode(), OrderActionOperationTP.CA.getDecode(IlSession.getSession().getLocale())));
        changeOrderUserActions[0].setAllowed(true);
        return changeOrderUserActions;
    }

    /**
     * Runs right after the offer validator and before its result is read, so an override can
     * inspect the validator's state.
     */
    protected void postValidateOffersForChangeOwnershipHook()
    {
    }

    /**
     * Runs after the validator has received the items and the new customer id but before execute.
     */
    protected void preValidateOffersForChangeOwnershipHook()
    {
    }

}
