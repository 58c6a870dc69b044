/*
 * Base operation for the guided-selling validateProductOfferingInstance service, built on
 * ExtOperationBase. createAndInit creates an instance through the factory and calls init, which
 * stores a new inputs object and the service name. Subclasses override the mapping hooks. Callers
 * read back the validation flag, the error map, the customer ID and the bundle hierarchy held
 * here.
 */
package mellano.oms.aif.consumer;

import mellano.oms.aif.base.ExtOperationBase;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.infra.Factory;
import mellano.oms.oh.ResultParameterCodeType;

import com.mellano.services.marketsalesdomain.guidedselling.GuidedSellingSvcValidateProductOfferingInstanceInputs;
import com.mellano.services.marketsalesdomain.guidedselling.GuidedSellingSvcValidateProductOfferingInstanceResults;

import java.util.List;
import java.util.Map;

public class ValidateProductOffering extends
		ExtOperationBase<GuidedSellingSvcValidateProductOfferingInstanceInputs, GuidedSellingSvcValidateProductOfferingInstanceResults> {

	/**
	 * Fully qualified service operation name, returned by getOperationName.
	 */
	public static final String operationName = "com.mellano.services.marketsalesdomain.guidedselling.GuidedSellingSvc.validateProductOfferingInstance";
	protected BundleHierarchy bundleInput;
	/**
	 * Starts true and stays true until a setter overrides it, as ValidateOfferRequest's output
	 * mapping does.
	 */
	private boolean isValidationSucceded = true;
	private String customerId;

	
	/**
	 * Null until setErrorMessagesMap is called; nothing in this class fills it.
	 */
	private Map<String,List<Map<ResultParameterCodeType,String>>> errorMessagesMap = null;

	public static ValidateProductOffering createAndInit() {
		ValidateProductOffering validateBundle = (ValidateProductOffering)(
				Factory.CreateAnon(ValidateProductOffering.class));
		validateBundle.init();
		return validateBundle;
	}

	protected void init() {
		// setInput runs first so the operation has an inputs object before any subclass mapping
		// writes to it.
		setInput();
		setServiceName("AppFramework");
	}

	protected void setInput() {
		GuidedSellingSvcValidateProductOfferingInstanceInputs inputs = getOperationInputs();
		setOperationInputs(inputs);
	}

	@Override
	protected String getOperationName() {
		return operationName;
	}

	@Override
	protected GuidedSellingSvcValidateProductOfferingInstanceInputs getOperationInputs() {
		// Creates a new, empty inputs object on every call rather than returning the stored one.
		return new GuidedSellingSvcValidateProductOfferingInstanceInputs();
	}

	public void setBundleInput(BundleHierarchy topBundle){
		this.bundleInput = topBundle;
	}

	public BundleHierarchy getBundleInput(){
		return this.bundleInput;
	}


	public Map<String,List<Map<ResultParameterCodeType,String>>> getErrorMessagesMap() {
		return errorMessagesMap;
	}

	public void setErrorMessagesMap(Map<String,List<Map<ResultParameterCodeType,String>>> ierrorMessagesMap) {
		this.errorMessagesMap = ierrorMessagesMap;
	}

	public boolean isValidationSucceded() {
		return isValidationSucceded;
	}

	public void setValidationSucceded(boolean isValidationSucceded) {
		this.isValidationSucceded = isValidationSucceded;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	



}
