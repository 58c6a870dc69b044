/*
 * Holds the parameters and working collections for cancelling an order unit, on top of the
 * inherited cancel process parameters. Every constructor installs a CancelProblemHolder. init
 * optionally creates the valid, not-valid and locked-orders maps and copies flags from a
 * validation input. initTemporaryLists resets the son, dependent, rendezvous, amended and
 * mandatory lists between uses.
 */
package mellano.oms.ocs;

import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.CancelProblemHolder;
import mellano.ofc.process.CancelProcessParameters;
import mellano.oms.ocs.lib.CancelOAGroupInfo;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.ocs.lib.CancelOfferInfo;
import mellano.oms.ocs.lib.CancelOrderInfo;
import mellano.oms.ocs.lib.ValidateOrderCancellationInput;
import mellano.oms.oem.OmOrderAction;

import java.util.HashMap;
import java.util.Map;

public final class CancelOrderUnitParameters extends CancelProcessParameters {
	public OmOrderAction orderAction;
	public CancelOAInfo cancelOAInfo;
	public CancelOfferInfo cancelOfferInfo;
	public CancelOAGroupInfo cancelOAGroupInfo;
	public CancelOrderInfo cancelOrderInfo;
	public Map validOrderActionsMap;
	public Map notValidOrderActionsMap;
	public boolean isAutocancelDependents;
	public CancelOrderAction cancelSvc;
	public boolean isSingleCancelReplaceOfferOrderAction;
	public Map lockedOrdersMap;
	public boolean flag;
	public ListSetHolder sonOAH;
	public ListSetHolder dependentOAH;
	public ListSetHolder rendezvousOAH;
	public ListSetHolder amendedOAH;
	public ListSet mandatoryOA;
	/**
	 * Defaults to true until initByValidateInput or the setter overwrites it.
	 */
	private boolean validateBundle = true;
	
	public CancelOrderUnitParameters() {
		this.problem = new CancelProblemHolder();
	}

	/**
	 * The maps stay null unless createHashMaps is true. A null validateInput leaves all flags at
	 * their current values.
	 */
	public void init(boolean createHashMaps, ValidateOrderCancellationInput validateInput) {
		if(createHashMaps){
			createMaps();
		}
		if(validateInput!=null){
			initByValidateInput(validateInput);
		}
	}

	/**
	 * This constructor never copies validation flags, because it passes a null validation input.
	 */
	public CancelOrderUnitParameters(boolean isCreateHashMaps) {
		this();
		init(isCreateHashMaps, null);
	}

	protected void initByValidateInput(ValidateOrderCancellationInput validateInput) {
		// setReasons, isThrowException and isDiscontinue are inherited fields that this method
		// sets from the validation input.
		setReasons = validateInput.isSetReasons();
		isAutocancelDependents = validateInput.isAutocancelDependents();
		isThrowException = validateInput.isThrowExeption();		
		isDiscontinue=validateInput.isDiscontinue();
		setValidateBundle(validateInput.isValidateBundle());
	}

	protected void createMaps() {
		this.validOrderActionsMap = new HashMap();
		this.notValidOrderActionsMap = new HashMap();
		this.lockedOrdersMap = new HashMap();
	}
	
	public boolean isValidateBundle() {
		return validateBundle;
	}

	public void setValidateBundle(boolean validateBundle) {
		this.validateBundle = validateBundle;
	}

	/**
	 * Existing holders are cleared in place, so references to them held elsewhere see the emptied
	 * lists. Only missing holders are created.
	 */
	public void initTemporaryLists() {
		if (sonOAH != null) sonOAH.value.clear(); else sonOAH = new ListSetHolder();
		if (dependentOAH != null) dependentOAH.value.clear(); else dependentOAH = new ListSetHolder();
		if (rendezvousOAH != null) rendezvousOAH.value.clear(); else rendezvousOAH = new ListSetHolder();
		if (amendedOAH != null) amendedOAH.value.clear(); else amendedOAH = new ListSetHolder();
		if (mandatoryOA != null) mandatoryOA.clear(); else mandatoryOA = new UniqueList();
	}
}
