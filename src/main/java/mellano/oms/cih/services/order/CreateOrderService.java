/*
 * Creates an order from a CreateOrderInput in three phases. inputMapping maps the input into an
 * internal input, prepares cross-product rules and updates implemented offers and modified
 * products. executeImpl runs CreateOrderInternal and then applies distribution to the created
 * order actions. outputMapping converts the internal output and validation feedback into a
 * CreateOrderOutput. The phases share the input, internal input, internal output and error code,
 * and executeImpl skips the internal service unless inputMapping left a success code.
 */
package mellano.oms.cih.services.order;

import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.cih.mapping.MessageServicesUtil;
import mellano.oms.cih.mapping.OrderMapper;
import mellano.oms.cih.mapping.npc.UpdateImplOffersAndModifiedProductsService;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.cih.services.orderingactivities.CrossProductsRules;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.ocs.CreateOrderInternal;
import mellano.oms.ocs.lib.CreateOrderInternalInput;
import mellano.oms.ocs.lib.CreateOrderInternalOutput;
import mellano.oms.ocs.lib.OrderActionInfo;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.common.datatypes.MultiLineMessage;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.exception.MandatoryParameterMissingException;
import com.mellano.cih.services.order.lib.CreateOrderInput;
import com.mellano.cih.services.order.lib.CreateOrderOutput;
import com.mellano.cih.services.orderaction.lib.OrderActionData;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class CreateOrderService extends CrossProductsRules {

    /**
     * Shared by all instances; converts any exception from the internal service into a
     * CihBaseException.
     */
    private static CihErrorHandler errorHandler = new CihErrorHandler();

    /**
     * Created afresh on each inputMapping call; protected so subclass hooks can reach it.
     */
    protected UpdateImplOffersAndModifiedProductsService updateImplOfferAndModPro;

    private CreateOrderInput input = null;
    private CreateOrderOutput output = null;

    private CreateOrderInternalInput inputInternal = null;
    private CreateOrderInternalOutput outputInternal = null;

    @Override
    public CreateOrderOutput getOutput() {
        return output;
    }

    public CreateOrderOutput getCreateOrderOutput() {
        return getOutput();
    }

    public void setInput(CreateOrderInput input) {
        this.input = input;
    }

    public void setCreateOrderInput(CreateOrderInput input) {
        setInput(input);
    }

    protected CreateOrderInternalInput getInputInternal() {
        return inputInternal;
    }

    protected void setInputInternal(CreateOrderInternalInput inputInternal) {
        this.inputInternal = inputInternal;
    }

    protected CreateOrderInternalOutput getOutputInternal() {
        return outputInternal;
    }

    protected void setOutputInternal(CreateOrderInternalOutput outputInternal) {
        this.outputInternal = outputInternal;
    }

    /**
     * Missing mandatory parameters and missing data found while mapping are both rethrown as
     * InvalidUsageException. The error code is set to success only when every step completes.
     */
    @Override
    protected void inputMapping()
            throws CihBaseException {
        try {
            CreateOrderInternalInput internalInput = CreateOrderInternalInput.create();
            OrderMapper.getInstance().mapOrderBaseInput2CreateAndUpdateOrderInternalInput(input, getContext(), internalInput);
            setInputInternal(internalInput);
            // Runs after setInputInternal, so anything reading getInputInternal() from here on,
            // such as calculateCrossProducts, sees the mapped input.
            prepareCrossProductsAndActivateInitRules(internalInput.getOrderInfo().getPartialContext());
            updateImplementedOffersAndModifiedProducts();
            setErrorCode(ErrorCode.successCN);
        } catch (MandatoryParameterMissingException e) {
            throw new InvalidUsageException(e);
        } catch (DataNotFoundException e) {
            throw new InvalidUsageException(e);
        }
    }

    /**
     * Builds the update service through the factory, gives it both the original and the mapped
     * input, and runs it between the two hooks. On a non-success status the session message stack
     * becomes a multi-line message thrown as InvalidUsageException, so the post hook runs only on
     * success.
     */
    private void updateImplementedOffersAndModifiedProducts()
            throws CihBaseException {
        updateImplOfferAndModPro = (UpdateImplOffersAndModifiedProductsService) Factory.CreateAnon(UpdateImplOffersAndModifiedProductsService.class);

        updateImplOfferAndModPro.setOrderBaseInput(this.input);
        updateImplOfferAndModPro.setCreateAndUpdateOrderInternalInput(this.inputInternal);
        preUpdateImplOffersAndModifiedProductsServiceHook();
        ErrorCode status = updateImplOfferAndModPro.execute();
        if (status != ErrorCode.successCN) {
            List messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();
            MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
            throw new InvalidUsageException(multiMsg);
        }
        postUpdateImplOffersAndModifiedProductsServiceHook();
    }

    /**
     * Empty hook for subclasses, called only after the update service succeeded.
     */
    protected void postUpdateImplOffersAndModifiedProductsServiceHook() {
    }

    /**
     * Empty hook for subclasses, called once the update service has its inputs and before it
     * executes.
     */
    protected void preUpdateImplOffersAndModifiedProductsServiceHook() {
    }

    @Override
    protected ErrorCode executeImpl()
            throws CihBaseException {
        // The error code left by inputMapping gates the internal service; nothing is created
        // unless it is success.
        if (getErrorCode() == ErrorCode.successCN) {
            CreateOrderInternal internalService = CreateOrderInternal.create();
            internalService.setInput(getInputInternal());
            try {
                internalService.execute();
                setOutputInternal(internalService.getOutput());
                // The internal service's execution status becomes this service's error code.
                // Distribution runs only when that status is success, and a failing distribution
                // status replaces it.
                ErrorCode res = internalService.getOutput().getExecutionStatus();
                setErrorCode(res);
                if (res == ErrorCode.successCN) {
                    ErrorCode status = setDistributionForOutput();
                    if (status != ErrorCode.successCN) {
                        setErrorCode(status);
                    }
                }
            } catch (Exception e) {
                // Any exception, checked or runtime, leaves this method converted to a
                // CihBaseException.
                CihBaseException cihE = errorHandler.convertAnyException2CihBaseException(e);
                throw cihE;
            }
        } else {
            // Without a successful mapping, an internal output is still built carrying the current
            // error code, so outputMapping has an internal output to map.
            CreateOrderInternalOutput internalOutput = CreateOrderInternalOutput.create();
            internalOutput.setExecutionStatus(getErrorCode());
            setOutputInternal(internalOutput);
        }

        return getErrorCode();
    }

    @Override
    protected Object outputMapping()
            throws CihBaseException {
        // A new output is created on each call; getOutput returns null until this has run.
        output = new CreateOrderOutput();
        OrderMapper.getInstance().mapCreateOrderInternalOutput2CreateOrderOutput(this.getOutputInternal(), getValidationFeedback(), output, getContext());
        return output;
    }

    @Override
    protected HashSet<RuleAuxMethodsInterface> calculateCrossProducts()
    {
        // Builds the cross-product set from the order action infos of the mapped internal input,
        // so it needs inputMapping to have stored that input.
        HashSet<RuleAuxMethodsInterface> crossProducts = null;
        List<OrderActionInfo> orderActionInfoList = this.getInputInternal().getOrderActionInfos();
        crossProducts = calculateCrossProductsByOAInfo(orderActionInfoList);
        return crossProducts;
    }

    /**
     * Collects, across all order actions in the original input, the child implemented products of
     * each implemented offer plus the modified products. It passes them, with the created order's
     * child order actions, to HandleDistribution inside its own transaction. For example, two
     * offers with three and one child products plus two modified products give six products.
     */
    protected ErrorCode setDistributionForOutput()
            throws Exception
    {
        List<OmOrderAction> orderActions = getOutputInternal().getOrderSummaryInfo().getOrder().getChildProcessObjects();
        List<ImplementedProduct> implProds = new ArrayList<ImplementedProduct>();
        for (OrderActionData oaData : this.input.getOrderActions()) {
            if (oaData.getImplementedOffers() != null) {
                for (ImplementedOffer implOffer : oaData.getImplementedOffers()) {
                    if (implOffer.getChildImplementedProducts() != null) {
                        implProds.addAll(Arrays.asList(implOffer.getChildImplementedProducts()));
                    }
                }
            }
            if (oaData.getModifiedProducts() != null) {
                implProds.addAll(Arrays.asList(oaData.getModifiedProducts()));
            }
        }
        // If the transaction cannot be started, its status is returned and distribution is not
        // run.
        ErrorCode status = IlSession.startTransaction();
        if (status != ErrorCode.successCN) {
            return status;
        }
        try {
            HandleDistribution handleDistribution = (HandleDistribution) Factory.CreateAnon(HandleDistribution.class);
            handleDistribution.setDistribution(orderActions, implProds);
            // Commits when distribution succeeds; on any exception the transaction is ended with
            // false and the exception is rethrown to executeImpl's converting catch.
            status = IlSession.endTransaction(true);
        } catch (Exception e) {
            status = IlSession.endTransaction(false);
            throw e;
        }
        return status;
    }

    public CreateOrderInput getInput() {
        return input;
    }
}
