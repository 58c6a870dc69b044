/*
 * Runs compatibility rules over the implemented products of one offer within a process step.
 * inputMapping takes the product list and confirmation flag from a CompatibilityRulesInput, and
 * the step context is read from that same input. executeImpl either passes the negotiated products
 * to CheckOrderedProductCompatibilityInternal or validates each main node itself, honouring a
 * per-product flag that skips the mandatory resource check. Both output mappings create a new
 * output object before deferring to the base class.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.oms.apcore.ApController;
import mellano.oms.api.services.CheckOrderedProductCompatibilityInternal;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.ValidateProductCompatibility;
import mellano.oms.osact.Initializer;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingactivities.lib.CompatibilityRulesInput;
import com.mellano.cih.services.orderingactivities.lib.CompatibilityRulesOutput;
import com.mellano.cih.services.processmanager.lib.StepContext;

/**
 * Checks compatibility rules of a list of Implemented Products
 * 
 */
public class CheckCompatibilityRulesService extends AbstractProductConfigurationService {
	
    /**
     * Both setters write input, and getOutput and getCompatibilityRulesOutput return the same
     * output field.
     */
    protected CompatibilityRulesInput input;
    protected CompatibilityRulesOutput output;
    
	@Override
	public CompatibilityRulesOutput getOutput() {
		return this.output;
	}

	public CompatibilityRulesOutput getCompatibilityRulesOutput() {
		return output;
	}
	public void setInput(CompatibilityRulesInput input) {
		this.input = input;
	}	
	public void setCompatibilityRulesInput(CompatibilityRulesInput iCompatibilityRulesInput) {
		this.input = iCompatibilityRulesInput;
	} 

	@Override
	protected StepContext getStepContext() {
		// Reads through input, so input must be set before the step context is asked for.
		return this.input.getStepContext();
	}

    @Override
	protected void inputMapping() throws CihBaseException {
		if (this.input == null) {
			throw new InvalidUsageException("Input parameter is empty");
		}

		this.setImplementedProducts(this.input.getImplementedProducts()); // Implemented Products of a single Implemented Offer
        // The confirmation flag set here is passed on to each validator in executeImpl.
        this.setClientConfirmed(this.input.isConfirmationChecksApproved());
        super.inputMapping();
	}    
    
    @Override
    protected ErrorCode executeImpl() throws CihBaseException {
		if (Initializer.isOldNPCFoundation()){
	        // With no negotiated products the old path returns errorCN without calling the
	        // internal check.
	        if(this.negotiatedProductsAndContexts==null || this.negotiatedProductsAndContexts.isEmpty())
				return ErrorCode.errorCN;
	
	        CheckOrderedProductCompatibilityInternal instance = CheckOrderedProductCompatibilityInternal.create();
	        instance.setModifiedNegotiatedProducts(this.negotiatedProductsAndContexts);
	        return instance.execute();
		}
		else {
	        ErrorCode mostSevereSeverity = ErrorCode.successCN;
	        for (NPCMainNode mainNode : mainNodesList) {		    		
	            ValidateProductCompatibility validateProduct = (ValidateProductCompatibility)Factory.CreateAnon(ValidateProductCompatibility.class);
	            validateProduct.setMainNode(mainNode);
	            validateProduct.setConfirmed(this.isClientConfirmed());
	            // Looks up the activity by the node's temporary ID, so there must be an entry for
	            // every main node or this line fails.
	            boolean skipMandatoryResourceCheck = this.activity4ProductByTmpID.get(mainNode.getTemporaryID()).isSkipMandatoryResourceCheck();
	            validateProduct.setSkipMandatoryResourceCheck(skipMandatoryResourceCheck);
	            ErrorCode severity = validateProduct.execute();
	            this.ruleMessagesByProductTmpID.put(mainNode.getTemporaryID(), validateProduct.getMessages());
	            // Starting from successCN, the result is the worst severity among all nodes; an
	            // empty list returns success.
	            mostSevereSeverity = ApController.computeMostSevereSeverity(mostSevereSeverity, severity);
	        }

	        return mostSevereSeverity;
		}
    }
    
	 @Override
    protected Object outputMapping() throws CihBaseException {
		 // A fresh output exists before super.outputMapping runs; only the feedback is set on it
		 // after.
		 this.output = new CompatibilityRulesOutput();
		 super.outputMapping();
		 this.output.setImplementedProductFeedback(this.getImplementedProductFeedbacks());
		 return this.output;
    } 
	 
	 @Override
	protected Object validationOutputMapping() throws CihBaseException {
		// The validation path also starts from a new empty output, so no earlier feedback carries
		// over into it.
		this.output = new CompatibilityRulesOutput();
		return super.validationOutputMapping();
	}	 
	
}
