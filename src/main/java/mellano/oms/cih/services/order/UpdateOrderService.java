/*
 * Updates an existing order through the internal UpdateOrderInternal service and then assigns
 * distribution to the implemented products. inputMapping maps the request into an internal input,
 * prepares cross-product rules and runs UpdateImplOffersAndModifiedProductsService, recording
 * success or failure in the error code. executeImpl runs the internal update only when that code
 * is success, and otherwise builds an internal output carrying the failure status. After a
 * successful update, setDistributionForOutput runs HandleDistribution in its own transaction, and
 * outputMapping maps the internal output and validation feedback into the UpdateOrderOutput.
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
import mellano.oms.ocs.UpdateOrderInternal;
import mellano.oms.ocs.lib.OrderActionInfo;
import mellano.oms.ocs.lib.UpdateOrderInternalInput;
import mellano.oms.ocs.lib.UpdateOrderInternalOutput;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.common.datatypes.MultiLineMessage;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.exception.MandatoryParameterMissingException;
import com.mellano.cih.services.order.lib.UpdateOrderInput;
import com.mellano.cih.services.order.lib.UpdateOrderOutput;
import com.mellano.cih.services.orderaction.lib.OrderActionData;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class UpdateOrderService extends CrossProductsRules {
    /**
     * Static, so every instance shares one handler; executeImpl uses it to convert any exception
     * from the internal update into a CihBaseException.
     */
    private static CihErrorHandler errorHandler = new CihErrorHandler();
    private UpdateOrderInput input = null;
    private UpdateOrderOutput output = null;
    private UpdateOrderInternalInput inputInternal = null;
    private UpdateOrderInternalOutput outputInternal = null;
    protected UpdateImplOffersAndModifiedProductsService updateImplOfferAndModPro;

    @Override
    public UpdateOrderOutput getOutput() {
        return output;
    }

    public UpdateOrderOutput getUpdateOrderOutput() {
        return getOutput();
    }



    public void setInput(UpdateOrderInput input) {
        this.input = input;
    }

    public void setUpdateOrderInput(UpdateOrderInput input) {
        setInput(input);
    }

    protected UpdateOrderInternalInput getInputInternal() {
        return inputInternal;
    }

    protected void setInputInternal(UpdateOrderInternalInput inputInternal) {
        this.inputInternal = inputInternal;
    }

    protected UpdateOrderInternalOutput getOutputInternal() {
        return outputInternal;
    }

    protected void setOutputInternal(UpdateOrderInternalOutput outputInternal) {
        this.outputInternal = outputInternal;
    }

    @Override
    protected void inputMapping() throws CihBaseException {
        // Missing mandatory parameters and missing data are rethrown as InvalidUsageException and
        // leave this method, since a sibling catch clause cannot catch them. An
        // InvalidUsageException raised inside the try, including one from a failed offers update,
        // is instead absorbed into errorCN so executeImpl skips the internal update.
        try {
            UpdateOrderInternalInput internalInput = UpdateOrderInternalInput.create();
            OrderMapper.getInstance().mapMandatoryOrderBaseInput2CreateAndUpdateOrderInternalInput(input,
                                                                                                   getContext(),
                                                                                                   internalInput);
            setInputInternal(internalInput);

            // Cross-product rules are prepared from the mapped partial context before the offers
            // update runs against the same internal input.
            prepareCrossProductsAndActivateInitRules(internalInput.getOrderInfo().getPartialContext());
            updateImplementedOffersAndModifiedProducts();

            setErrorCode(ErrorCode.successCN);
        } catch (MandatoryParameterMissingException e) {
            throw new InvalidUsageException(e);
        } catch (DataNotFoundException e) {
            throw new InvalidUsageException(e);
        } catch (InvalidUsageException e) {
            setErrorCode(ErrorCode.errorCN);
        }
      }

    /**
     * Runs update ordering activity - updateImplOffersAndModifiedProducts.
     */
    private void updateImplementedOffersAndModifiedProducts() throws CihBaseException {
        updateImplOfferAndModPro = (UpdateImplOffersAndModifiedProductsService)Factory.CreateAnon(UpdateImplOffersAndModifiedProductsService.class);
        updateImplOfferAndModPro.setOrderBaseInput(input);
        updateImplOfferAndModPro.setCreateAndUpdateOrderInternalInput(inputInternal);

        // Both hooks are empty here; the pre hook runs just before execute, and the post hook runs
        // only after a successful status.
        preUpdateImplOffersAndModifiedProductsServiceHook();
        ErrorCode status = updateImplOfferAndModPro.execute();

        if (status != ErrorCode.successCN) {
            // On failure, the messages on the session message stack are combined into one
            // multi-line message and thrown, which inputMapping turns into errorCN.
            List messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();
            MultiLineMessage multiMsg =
                    MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
            throw new InvalidUsageException(multiMsg);
        }
        postUpdateImplOffersAndModifiedProductsServiceHook();
    }

    protected void postUpdateImplOffersAndModifiedProductsServiceHook() {}

    protected void preUpdateImplOffersAndModifiedProductsServiceHook() {}

    @Override
    protected ErrorCode executeImpl() throws CihBaseException {
        // The internal output's execution status becomes this service's error code.
        if (getErrorCode() == ErrorCode.successCN) {
            UpdateOrderInternal internalService = UpdateOrderInternal.create();
            internalService.setInput(getInputInternal());
            try {
                internalService.execute();
                setOutputInternal(internalService.getOutput());
                ErrorCode res = internalService.getOutput().getExecutionStatus();
                setErrorCode(res);

                if (res == ErrorCode.successCN) {
                    // need to distribute the implementedOffers and their children products
                    final ErrorCode status = setDistributionForOutput();
                    // A failed distribution replaces the success code with its own status.
                    if (status != ErrorCode.successCN) setErrorCode(status);
                }
            } catch (Exception e) {
                // Any exception, checked or not, is converted by the shared handler so callers see
                // a CihBaseException.
                CihBaseException cihE = errorHandler.convertAnyException2CihBaseException(e);
                throw cihE;
            }
        } else {
            // The failure path still sets an internal output, so outputMapping has a status to
            // map.
            UpdateOrderInternalOutput internalOutput = UpdateOrderInternalOutput.create();
            internalOutput.setExecutionStatus(getErrorCode());
            setOutputInternal(internalOutput);
        }
        
        return getErrorCode();
    }

    @Override
    protected Object outputMapping() throws CihBaseException {        
        output = new UpdateOrderOutput();
        OrderMapper.getInstance().mapUpdateOrderInternalOutput2UpdateOrderOutput(getOutputInternal(),
                                                                                 getValidationFeedback(),
                                                                                 output, getContext());
        return output;
    }


    @Override
    protected HashSet<RuleAuxMethodsInterface> calculateCrossProducts() {
        HashSet<RuleAuxMethodsInterface> crossProducts = null;
        // Cross products are derived from the order action infos of the mapped internal input.
        List<OrderActionInfo> orderActionInfoList = getInputInternal().getOrderActionInfos();
        crossProducts = calculateCrossProductsByOAInfo(orderActionInfoList);
        return crossProducts;
    }
    
    protected ErrorCode setDistributionForOutput() throws InvalidUsageException {
        // Order actions come from the updated order in the internal output, while the products are
        // taken from the original request.
        List<OmOrderAction> orderActions = getOutputInternal().getOrderSummaryInfo().getOrder().getChildProcessObjects();               
        List<ImplementedProduct> implProds = new ArrayList<ImplementedProduct>();
        // Collects the child products of each implemented offer plus the modified products of
        // every order action; for example one action with an offer of two children and another
        // with one modified product yields three entries.
        for (OrderActionData oaData : input.getOrderActions()) {
            if (oaData.getImplementedOffers() != null) {
                for (ImplementedOffer implOffer : oaData.getImplementedOffers()) {
                    implProds.addAll(Arrays.asList(implOffer.getChildImplementedProducts()));
                }
            }
            
            if (oaData.getModifiedProducts() != null) {
                implProds.addAll(Arrays.asList(oaData.getModifiedProducts()));
            }
        }
        ErrorCode status = IlSession.startTransaction();
        // If the transaction cannot start, its status is returned and no distribution is
        // attempted.
        if (status != ErrorCode.successCN) return status;
        boolean distributed = false;
        // When setDistribution throws, the finally block ends the transaction without commit and
        // the exception propagates, so the commit below is skipped.
        try {
            HandleDistribution handleDistribution = (HandleDistribution)Factory.CreateAnon(HandleDistribution.class);
            handleDistribution.setDistribution(orderActions, implProds);
            distributed = true;
        } finally {
            if (!distributed) IlSession.endTransaction(false);
        }
        // The commit's own status is returned, so a failed commit reaches executeImpl as an error
        // code.
        status = IlSession.endTransaction(true);
        return status;
    }
}
