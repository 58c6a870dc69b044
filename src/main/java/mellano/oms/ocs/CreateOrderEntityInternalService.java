/*
 * Creates a new order entity inside its own transaction, driving a CreateNewOrder activity from
 * the caller's OrderInfo. A caller sets the input, calls execute, then reads the output. execute
 * checks the input, opens a transaction and delegates to doCreateOrderEntityInternal. It commits
 * only if that method returns normally and rolls back otherwise. doCreateOrderEntityInternal fills
 * defaults for missing dates and order mode, obtains the activity through the activity layer,
 * copies properties onto it, commits its data and then adds further values to the resulting
 * OmOrder.
 */
package mellano.oms.ocs;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.apcore.ApManager;
import mellano.oms.api.ProcessingException;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.ocs.exceptions.CreateOrderException;
import mellano.oms.ocs.lib.CreateOrderEntityInternalInput;
import mellano.oms.ocs.lib.CreateOrderEntityInternalOutput;
import mellano.oms.ocs.lib.OrderInfo;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OrderRetrievalCriteria;
import mellano.oms.omsinterface.Customer;
import mellano.oms.osact.foundation.CreateNewOrder;

import java.util.Date;
import java.util.Map;

public class CreateOrderEntityInternalService{
    private CreateOrderEntityInternalInput createOrderEntityInternalInput;
    private CreateOrderEntityInternalOutput output;
    /**
     * Fully qualified name of CreateNewOrder, handed to the activity layer for instantiation; the
     * activity it returns is later cast to CreateNewOrder, so the two must match.
     */
    protected final static String createNewOrderClassCN = "mellano.oms.osact.foundation.CreateNewOrder";


    public CreateOrderEntityInternalService() {
        super();
    }

    public CreateOrderEntityInternalInput getCreateOrderEntityInternalInput() {
        return createOrderEntityInternalInput;
    }

    public void setCreateOrderEntityInternalInput(CreateOrderEntityInternalInput input) {
        this.createOrderEntityInternalInput = input;
    }

    public CreateOrderEntityInternalOutput getCreateOrderEntityInternalOutput() {
        return this.output;
    }

    protected void setCreateOrderEntityInternalOutput(CreateOrderEntityInternalOutput startOrderOutput) {
        this.output = startOrderOutput;
    }

    /**
     * Obtains the instance through Factory.CreateAnon rather than the constructor and casts the
     * result to this class.
     */
    public static CreateOrderEntityInternalService create() {
        return (CreateOrderEntityInternalService) Factory.CreateAnon(CreateOrderEntityInternalService.class);
    }

    public ErrorCode execute() throws CreateOrderException, OmsInvalidUsageException, ProcessingException {
        boolean isCommit = false;
        boolean isTransactionOpened = false;
        try {
            // Runs before the transaction opens, so a null input, order info, context or customer
            // throws OmsInvalidUsageException with nothing to roll back.
            validateInput();
            //Create new transaction.
            if (IlSession.startTransaction() != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(454);
                throw new ProcessingException(msg.getMsgText());
            }
            // Set only after a successful start, so the finally block ends only a transaction this
            // call opened.
            isTransactionOpened = true;
            output = CreateOrderEntityInternalOutput.create();
            output.setOmOrder(doCreateOrderEntityInternal());            
            // Reached only when order creation returned normally; any exception leaves this false
            // and the finally block rolls back.
            isCommit = true;
        }
        catch (ProcessingException e) {
            // The output object was already created above, so it is cleared here and a failed run
            // exposes no partial order.
            output = null;
            throw e;
        }
        catch (CreateOrderException e) {
            this.setCreateOrderEntityInternalOutput(null);
            throw e;
        } finally {
            // commit the transaction or rollback in case of a fatal error.
            if (isTransactionOpened) {
                // Commits when isCommit is true and rolls back otherwise; a failure here throws
                // ProcessingException, which takes the place of any exception already propagating
                // from the try block.
                if (IlSession.endTransaction(isCommit) != ErrorCode.successCN) {
                    IlMessage msg = new IlMessage(453);
                    throw new ProcessingException(msg.getMsgText());
                }
            }
        }
        return ErrorCode.successCN;
    }

    protected OmOrder doCreateOrderEntityInternal() throws CreateOrderException {

        boolean isToPromptForm = false;
        BooleanHolder isToPromptFormH = new BooleanHolder(isToPromptForm);
        CreateNewOrder createNewOrderActivity = null;
        // The activity layer returns the new activity through this holder and the prompt flag
        // through isToPromptFormH; the initial null and false values are only starting contents.
        NegotiableActivityHolder activityInstanceH = new NegotiableActivityHolder(createNewOrderActivity);
        OrderInfo orderInfo = createOrderEntityInternalInput.getOrderInfo();
        ProductConfigurationContext partialContext = orderInfo.getPartialContext();
        Date srd = orderInfo.getServiceRequiredDate();
        // A missing service required date defaults to the end of the current day, a missing
        // application date to the current date, and a missing order mode to the mode looked up by
        // its code.
        if (srd == null) {
            srd = DateTime.toEndOfDay(DateTime.getDate());
        }
        Date applicationDate = partialContext.getApplicationDate();
        if (applicationDate == null) {
            applicationDate = DateTime.getDate();
        }
        DynOrderModeTP.DynOrderMode orderMode = orderInfo.getOrderMode();
        if (orderMode == null) {
            orderMode = (DynOrderModeTP.DynOrderMode) DynOrderModeTP.def.findByCode("DE");
        }

        // On failure a message is pushed onto the session message stack before
        // CreateOrderException is raised, so callers can read both.
        if (OmsActivityLayer.getInstance().instantiateAndInitService(createNewOrderClassCN, null, null, isToPromptFormH, activityInstanceH) != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(359));            
            IlMessage msg = new IlMessage(1000165);
            throw new CreateOrderException(msg);
        }

        createNewOrderActivity = (CreateNewOrder) activityInstanceH.value;
        // Uses the context customer's ID with unit type R; refresh(false) is then called before
        // the remaining setters copy values onto the activity.
        ErrorCode status = createNewOrderActivity.setOrderProperties(null, partialContext.getCustomer().getID(), OrderUnitTypeTP.R);
        if (status != ErrorCode.successCN) {
            IlMessage msg = new IlMessage(1000165);
            throw new CreateOrderException(msg);
        }
        createNewOrderActivity.refresh(false);
        createNewOrderActivity.setOrderModeVal(orderMode);
        createNewOrderActivity.setSRD(srd);
        createNewOrderActivity.setApplicationDate(applicationDate);
        createNewOrderActivity.setSalesChannel(partialContext.getSaleChannel());
        createNewOrderActivity.setRootCustomerIdVal(partialContext.getCustomer().getID());
        createNewOrderActivity.setContactIdVal(orderInfo.getContactID());
        createNewOrderActivity.setExternalOrderRef(orderInfo.getExternalOrderID());
        // Tests the mode as given in the input, not the defaulted one. Only an explicit PR mode
        // uses the input expiry date; every other case, including a null mode, takes the
        // activity's default.
        if (orderInfo.getOrderMode() == DynOrderModeTP.PR) {
            createNewOrderActivity.setProposalExpiryDateVal(orderInfo.getExpiryDate());
        }
        else {
            createNewOrderActivity.setProposalExpiryDateVal(createNewOrderActivity.getm_defaultProposalExpiryDate());
        }
        createNewOrderActivity.setProposalNameVal(orderInfo.getOrderDescription());
        // Keeps the application date no later than the SRD. With an SRD one day before the
        // application date, the application date is moved back to the SRD; an equal or later SRD
        // leaves it unchanged.
        if (DateTime.compareDate(srd, createNewOrderActivity.getApplicationDate()) < 0) {
            createNewOrderActivity.setApplicationDate(srd);
        }
        // Fetched before the commit so that a failed commit can cancel the empty order, if one
        // exists.
        OmOrder order = createNewOrderActivity.getOrder();

        ActivityCompletionStatusTP.ActivityCompletionStatus lTmpStatus = null;
        ActivityCompletionStatusHolder lTmpStatusH = new ActivityCompletionStatusHolder(lTmpStatus);
        status = createNewOrderActivity.commitEntityData(lTmpStatusH);
        if (status != ErrorCode.successCN) {
            if (order != null) {
                ApManager.cancellEmptyOrder(order);
            }
            IlMessage msg = new IlMessage(1000165);
            throw new CreateOrderException(msg);
        }
        // Both the sales channel and the current sales channel are set from the context, after the
        // entity data has been committed.
        order.setSalesChannelVal(partialContext.getSaleChannel());
        order.setCurrentSalesChannelVal(partialContext.getSaleChannel());

        // The order is marked anonymous only when the indicator is present and its integer value
        // is non-zero; a null indicator or a zero value gives false.
        if (partialContext.getCustomer().getanonymousIndicator() != null && partialContext.getCustomer().getanonymousIndicatorAsInt() != 0) {
            order.setisCreatedAnonymous(true);
        }
        else {
            order.setisCreatedAnonymous(false);
        }
        // Each key/value pair becomes one retrieval criterion bound to the new order's unit ID; a
        // null or empty map adds none.
        if (orderInfo.getOrderRetrievalCriteriaMap() != null && !orderInfo.getOrderRetrievalCriteriaMap().isEmpty()) {
            OrderRetrievalCriteria newOrdCriteria;
            for (Map.Entry<String, String> criteriaEntry : orderInfo.getOrderRetrievalCriteriaMap().entrySet()) {
                newOrdCriteria = OrderRetrievalCriteria.create(criteriaEntry.getKey(), order.getOrderUnitIdVal(), criteriaEntry.getValue());
                order.addorderRetrievalCriteria(newOrdCriteria);
            }
        }
        order.setMassFileIdVal(orderInfo.getMassFileId());
        order.setisSaved(orderInfo.isSaved());
        return order;
    }

    /**
     * Checks, in dependency order, each object that doCreateOrderEntityInternal dereferences
     * without its own null test. The first null found throws OmsInvalidUsageException, carrying
     * the same message for all four cases.
     */
    protected void validateInput() throws OmsInvalidUsageException {
        CreateOrderEntityInternalInput input = getCreateOrderEntityInternalInput();
        if (null == input) {
            IlMessage msg = new IlMessage(22);
            throw new OmsInvalidUsageException(msg.getMsgText());
        }
        OrderInfo orderInfo = input.getOrderInfo();
        if (null == orderInfo) {
            IlMessage msg = new IlMessage(22);
            throw new OmsInvalidUsageException(msg.getMsgText());
        }
        ProductConfigurationContext partialContext = input.getOrderInfo().getPartialContext();
        if (null == partialContext) {
            IlMessage msg = new IlMessage(22);
            throw new OmsInvalidUsageException(msg.getMsgText());
        }
        Customer customer = partialContext.getCustomer();
        if (null == customer) {
            IlMessage msg = new IlMessage(22);
            throw new OmsInvalidUsageException(msg.getMsgText());
        }
    }
}
