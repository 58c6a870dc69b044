/*
 * Discontinue variant of the shared order validation service, built like the cancel variant but
 * with discontinue input, output and data classes. It answers true to the base class's discontinue
 * hook, adds no per-action attributes, and records only whether each order is allowed, ignoring
 * the cancel-process flag passed in. The output is created lazily and filled by the base flow
 * through setAllowedOrders and setNotAllowedOrders.
 */
package mellano.oms.cih.services.order;

import mellano.oms.infra.IlMessage;
import mellano.oms.ocs.lib.CancelOAInfo;

import com.mellano.cih.services.order.lib.ValidateBaseOrderData;
import com.mellano.cih.services.order.lib.ValidateBaseOrderInput;
import com.mellano.cih.services.order.lib.ValidateBaseOrderOutput;
import com.mellano.cih.services.order.lib.ValidateDiscontinueOrderData;
import com.mellano.cih.services.order.lib.ValidateDiscontinueOrderInput;
import com.mellano.cih.services.order.lib.ValidateDiscontinueOrderOutput;
import com.mellano.cih.services.orderaction.lib.ValidateBaseOrderActionData;
import com.mellano.cih.services.orderaction.lib.ValidateDiscontinueOrderActionData;

public class ValidateDiscontinueOrderService extends ValidateOrderService {
	private ValidateDiscontinueOrderInput validateDiscontinueOrderInput;
	private ValidateDiscontinueOrderOutput validateDiscontinueOrderOutput;
	
	/**
	 * Always true in this subclass; the shared flow reads the value through this hook.
	 */
	protected boolean getDiscontinue(){
		return true;
	}

	protected ValidateBaseOrderInput getValidateOrderInput() {
		return this.validateDiscontinueOrderInput;
	}

	protected ValidateBaseOrderOutput getValidateOrderOutput() {
		// Created on first use and reused afterwards; setAllowedOrders, setNotAllowedOrders and
		// getValidateDiscontinueOrderOutput read the field directly and see null before this first
		// call.
		if (this.validateDiscontinueOrderOutput == null) {
			this.validateDiscontinueOrderOutput = new ValidateDiscontinueOrderOutput();
		}
		return this.validateDiscontinueOrderOutput;
	
	}

	protected ValidateBaseOrderActionData getValidateOrderActionData() {
		return new ValidateDiscontinueOrderActionData();
	}

	protected ValidateBaseOrderActionData[] getValidateOrderActionDataArray() {
		// Typed zero-length arrays; the casts to ValidateDiscontinueOrderData[] and
		// ValidateDiscontinueOrderActionData[] below hold only for arrays of these runtime types.
		return new ValidateDiscontinueOrderActionData[0];
	}


	protected ValidateBaseOrderData[] getValidateOrderDataArray() {
		return new ValidateDiscontinueOrderData[0];
	}



	protected void setOrderActions(ValidateBaseOrderData validateOrderData,
			ValidateBaseOrderActionData[] orderactionsData) {
		ValidateDiscontinueOrderData vod = (ValidateDiscontinueOrderData) validateOrderData;
		vod.setOrderActions (( ValidateDiscontinueOrderActionData[])orderactionsData);
	}

	protected ValidateBaseOrderData getValidateOrderData() {
		return new ValidateDiscontinueOrderData();
	}
	/**
	 * Left empty: unlike the cancel variant, no depends-on reason or cancel-process flag is copied
	 * onto discontinue action data.
	 */
	protected void setAdditionalAttributes(
			ValidateBaseOrderActionData validateOrderActionData,
			CancelOAInfo oaInfo) {

	}

	protected void setCancelProcessRequired(
			ValidateBaseOrderData validateOrderData,
			boolean isCancelProcessRequiredVal, boolean isCreatedNow,
			boolean isAllowed) {

		ValidateDiscontinueOrderData vdod = (ValidateDiscontinueOrderData) validateOrderData;
		
		// Only the first call for an order sets the allowed flag; isCancelProcessRequiredVal is
		// never stored on discontinue data, whatever its value.
		if (isCreatedNow) { // first time
			vdod.setAllowed(isAllowed);
		}
	}

	protected void setNotAllowedOrders(
			ValidateBaseOrderData[] notValidOrdersData) {
		this.validateDiscontinueOrderOutput.setNotAllowedOrders((ValidateDiscontinueOrderData[]) notValidOrdersData);
	}

	protected void setAllowedOrders(ValidateBaseOrderData[] validOrdersData) {
		this.validateDiscontinueOrderOutput.setAllowedOrders((ValidateDiscontinueOrderData[]) validOrdersData);
	}

	// ///////////////////////////////////
	// Getters and Setters
	// ///////////////////////////////////

	public ValidateDiscontinueOrderInput getValidateDiscontinueOrderInput() {
		return this.validateDiscontinueOrderInput;
	}

	public void setValidateDiscontinueOrderInput(
			ValidateDiscontinueOrderInput validateOrderInput) {
		this.validateDiscontinueOrderInput = validateOrderInput;

	}

	public ValidateDiscontinueOrderOutput getValidateDiscontinueOrderOutput() {
		return this.validateDiscontinueOrderOutput;
	}

	@Override
	protected IlMessage getRejectReasonForInputOrder() {
		// Fixed message id for rejecting the input order, distinct from the one the cancel variant
		// returns.
		return new IlMessage(1000178);
	}

}
