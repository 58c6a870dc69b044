package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;

import java.util.List;

/**
 * Input class for order cancellation validation 
 */
public class ValidateOrderCancellationInput {
	/**
	 * Explicit defaults: isDiscontinue and isThrowException start false and validateBundle starts
	 * true. Every other field keeps the Java default of false or null until set.
	 */
	private boolean isDiscontinue = false;
	/**
	 * The three info lists are raw, so their element types are not checked here. Only
	 * cancelOAGroupInfos is typed.
	 */
	private List cancelOAInfos;
	private List cancelOrderInfos;
	private List cancelOfferInfos;
	private List<CancelOAGroupInfo> cancelOAGroupInfos;
	private boolean isAutocancelDependents;
	private boolean isSetReasons;
	private boolean isThrowException = false;

	/**
	 * Bundle validation stays on unless a caller turns it off with setValidateBundle(false).
	 */
	private boolean validateBundle = true;

	/**
	 * @return the validateBundle
	 */
	public boolean isValidateBundle() {
		return validateBundle;
	}

	/**
	 * @param validateBundle the validateBundle to set
	 */
	public void setValidateBundle(boolean validateBundle) {
		this.validateBundle = validateBundle;
	}

	/**
	 * @return the cancelOAInfos
	 */
	public List getCancelOAInfos() {
		return cancelOAInfos;
	}

	/**
	 * @param cancelOAInfos the cancelOAInfos to set
	 */
	public void setCancelOAInfos(List cancelOAInfos) {
		// The list is kept by reference and may be null, and no setter here makes a copy.
		this.cancelOAInfos = cancelOAInfos;
	}

	/**
	 * @return the cancelOfferInfos
	 */
	public List getCancelOfferInfos() {
		return cancelOfferInfos;
	}

	/**
	 * @param cancelOfferInfos the cancelOfferInfos to set
	 */
	public void setCancelOfferInfos(List cancelOfferInfos) {
		this.cancelOfferInfos = cancelOfferInfos;
	}

	/**
	 * @return the cancelOrderInfos
	 */
	public List getCancelOrderInfos() {
		return cancelOrderInfos;
	}

	/**
	 * @param cancelOrderInfos the cancelOrderInfos to set
	 */
	public void setCancelOrderInfos(List cancelOrderInfos) {
		this.cancelOrderInfos = cancelOrderInfos;
	}

	/**
	 * Get the cancel OA groups
	 * @return List<CancelOAGroupInfo> cancelOAGroupInfos
	 */
	public List<CancelOAGroupInfo> getCancelOAGroupInfos() {
		return cancelOAGroupInfos;
	}

	/**
	 * Set the cancel OA groups
	 * @param cancelOAGroupInfos the cancelOAGroupInfos to set
	 */
	public void setCancelOAGroupInfos(List<CancelOAGroupInfo> cancelOAGroupInfos) {
		this.cancelOAGroupInfos = cancelOAGroupInfos;
	}	
		
	/**
	 * @return the isAutocancelDependents
	 */
	public boolean isAutocancelDependents() {
		return isAutocancelDependents;
	}

	/**
	 * @param isAutocancelDependents the isAutocancelDependents to set
	 */
	public void setAutocancelDependents(boolean isAutocancelDependents) {
		// Setter names drop the "is" prefix of their fields, following bean naming for boolean
		// properties.
		this.isAutocancelDependents = isAutocancelDependents;
	}

	/**
	 * @return the isSetReasons
	 */
	public boolean isSetReasons() {
		return isSetReasons;
	}

	/**
	 * @param isSetReasons the isSetReasons to set
	 */
	public void setSetReasons(boolean isSetReasons) {
		this.isSetReasons = isSetReasons;
	}

	/**
	 * @return the isDiscontinue
	 */
	public boolean isDiscontinue() {
		return isDiscontinue;
	}

	/**
	 * @param isDiscontinue the isDiscontinue to set
	 */
	public void setDiscontinue(boolean isDiscontinue) {
		this.isDiscontinue = isDiscontinue;
	}	
	
	/**
	 * @return the isThrowException
	 */
	public boolean isThrowExeption() {
		return isThrowException;
	}

	/**
	 * @param isThrowException the isThrowException to set
	 */
	public void setThrowExeption(boolean isThrowException) {
		this.isThrowException = isThrowException;
	}

	/**
	 * create an instance of input
	 * @return ValidateOrderCancellationInput
	 */
	static public ValidateOrderCancellationInput create(){
		// Obtained through Factory.CreateAnon; a type other than this class makes the cast throw
		// ClassCastException.
		return (ValidateOrderCancellationInput)Factory.CreateAnon(ValidateOrderCancellationInput.class);   
	}
}
