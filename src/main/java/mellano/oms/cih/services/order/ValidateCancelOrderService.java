/*
 * Cancel-specific variant of the shared order validation service. It supplies the base class with
 * cancel input, a lazily created cancel output and the concrete order and order-action data
 * classes, and the base flow calls back into the setters here to fill them. For each order action
 * it copies the depends-on reason and the cancel-process flag. For each order it records whether
 * cancelling is allowed and whether any of its actions needs a cancel process. The static
 * is2StepsCancellationRequired reads a finished result to tell whether any allowed order needs
 * that extra confirmation step.
 */
package mellano.oms.cih.services.order;

import mellano.oms.infra.IlMessage;
import mellano.oms.ocs.lib.CancelOAInfo;

import com.mellano.cih.services.order.lib.ValidateBaseOrderData;
import com.mellano.cih.services.order.lib.ValidateBaseOrderInput;
import com.mellano.cih.services.order.lib.ValidateBaseOrderOutput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderInput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderOutput;
import com.mellano.cih.services.order.lib.ValidateOrderData;
import com.mellano.cih.services.orderaction.lib.ValidateBaseOrderActionData;
import com.mellano.cih.services.orderaction.lib.ValidateOrderActionData;
import com.mellano.svcparams.IOmsServicesValidateCancelOrderResults;

public class ValidateCancelOrderService extends ValidateOrderService {
    /**
     * Set through setValidateCancelOrderInput before execution and handed to the base class
     * through getValidateOrderInput.
     */
    private ValidateCancelOrderInput validateCancelOrderInput;
    /**
     * Created on the first getValidateOrderOutput call; setAllowedOrders, setNotAllowedOrders and
     * getValidateCancelOrderOutput use the field directly, so it is null until that first call.
     */
    private ValidateCancelOrderOutput validateCancelOrderOutput;

    protected ValidateBaseOrderInput getValidateOrderInput() {
        return this.validateCancelOrderInput;
    }

    protected ValidateBaseOrderOutput getValidateOrderOutput() {
        if (this.validateCancelOrderOutput == null) {
            this.validateCancelOrderOutput = new ValidateCancelOrderOutput();
        }
        return this.validateCancelOrderOutput;
    }

    protected ValidateBaseOrderData getValidateOrderData() {
        return new ValidateOrderData();
    }

    protected ValidateBaseOrderActionData getValidateOrderActionData() {
        return new ValidateOrderActionData();
    }

    protected ValidateBaseOrderActionData[] getValidateOrderActionDataArray() {
        // Zero-length arrays typed with the cancel-specific classes; the array casts in
        // setOrderActions, setAllowedOrders and setNotAllowedOrders succeed only when the arrays
        // passed in have these runtime types, otherwise a ClassCastException is thrown.
        return new ValidateOrderActionData[0];
    }

    protected ValidateBaseOrderData[] getValidateOrderDataArray() {
        return new ValidateOrderData[0];
    }

    protected void setOrderActions(ValidateBaseOrderData validateOrderData,
            ValidateBaseOrderActionData[] orderactionsData) {
        ValidateOrderData vod = (ValidateOrderData) validateOrderData;
        vod.setOrderActions ((ValidateOrderActionData[])orderactionsData);
    }

    protected void setAdditionalAttributes(ValidateBaseOrderActionData validateOrderActionData, CancelOAInfo oaInfo) {
        ValidateOrderActionData vOAd = (ValidateOrderActionData) validateOrderActionData;
        String dependOnOaID = oaInfo.getDependsOnOrderActionVal();
        // The depends-on reason is copied only when the action depends on another one, meaning the
        // id is neither null nor empty; the cancel-process flag is copied in every case.
        if ((dependOnOaID != null) && (dependOnOaID.length() > 0)) {
            vOAd.setDependsOnReason(oaInfo.getDependsOnReasonVal());
        }
        vOAd.setCancelProcessRequired(oaInfo.isCancelProcessRequiredVal());
    }

    protected void setCancelProcessRequired(ValidateBaseOrderData validateOrderData,
            boolean isCancelProcessRequiredVal, boolean isCreatedNow, boolean isAllowed) {
        
        ValidateOrderData vod = (ValidateOrderData) validateOrderData;
        // On later calls for the same order the flag only moves from false to true, so it ends up
        // as the OR of all its actions' flags: calls with false, then true, then false leave it
        // true. The allowed flag is set only on the first call and is not revisited.
        if (isCreatedNow) { // first time
            vod.setAllowed(isAllowed);
            vod.setCancelProcessRequired(isCancelProcessRequiredVal);
        } else { // in case order is already in responseVector
            if (false == vod.isCancelProcessRequired()) // at least one is
                                                        // true
                vod.setCancelProcessRequired(isCancelProcessRequiredVal);
        }
    }


    /**
     * is2StepsCancellationRequired.
     * 
     * @param validateCancelResults
     * @return Does cancellation involve more than one step - the other option
     */
    public static boolean is2StepsCancellationRequired(IOmsServicesValidateCancelOrderResults validateCancelResults) {
        ValidateCancelOrderOutput validationCancelOutput = validateCancelResults.getValidateCancelOrderOutput();
        ValidateOrderData[] allowedOrdersValidateDatas = validationCancelOutput.getAllowedOrders();
        // Search for order requiring 2-steps cancellation (need for
        // confirmation)
        for (int i = 0; i < allowedOrdersValidateDatas.length; i++) {
            ValidateOrderData or = allowedOrdersValidateDatas[i];
            boolean isCancelProcessRequired = or.isCancelProcessRequired();
            if (isCancelProcessRequired) {
                // At least one Order was found to be cancelled in 2 steps
                // (need for confirmation)
                return true;
            }
        }
        // No Order was found to be cancelled in 2 steps
        // (no need for confirmation)
        return false;
    }

    protected void setNotAllowedOrders(ValidateBaseOrderData[] notValidOrdersData) {
        this.validateCancelOrderOutput.setNotAllowedOrders((ValidateOrderData[]) notValidOrdersData);
    }

    protected void setAllowedOrders(ValidateBaseOrderData[] validOrdersData) {
        this.validateCancelOrderOutput.setAllowedOrders((ValidateOrderData[]) validOrdersData);
    }

    // ///////////////////////////////////
    // Getters and Setters
    // ///////////////////////////////////
    
    public ValidateCancelOrderInput getValidateCancelOrderInput() {
        return this.validateCancelOrderInput;
    }

    public void setValidateCancelOrderInput(ValidateCancelOrderInput validateCancelOrderInput) {
        this.validateCancelOrderInput = validateCancelOrderInput;
    }

 

    public ValidateCancelOrderOutput getValidateCancelOrderOutput() {
        // Returns the same object the base flow filled through getValidateOrderOutput, or null if
        // that method was never called.
        return this.validateCancelOrderOutput;
    }



	@Override
	protected IlMessage getRejectReasonForInputOrder() {
		// A new message is built on each call from this subclass's fixed message id; the
		// discontinue variant uses a different id.
		return new IlMessage(1000071);
	}
}
