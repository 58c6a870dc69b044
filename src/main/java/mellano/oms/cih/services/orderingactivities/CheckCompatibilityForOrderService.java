/*
 * Runs product compatibility rules for the new and modified products of an order request and
 * reports the results per product. inputMapping copies the customer, subscription group, anonymous
 * flag, rule options and both product lists from the input into inherited state, checks them in
 * validateInput, and then defers to the base mapping. executeImpl either hands the negotiated
 * products to CheckOrderedProductCompatibilityInternal or validates each main node itself, keeping
 * the messages for each product and the most severe status. outputMapping stores its result
 * through the output setter and returns null, so callers read it from
 * getCheckOrderedProductCompatibilityOutput after execution.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.oms.apcore.ApController;
import mellano.oms.api.services.CheckOrderedProductCompatibilityInternal;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.npc.ValidateProductCompatibility;
import mellano.oms.osact.Initializer;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingactivities.lib.CheckOrderedProductCompatibilityInput;
import com.mellano.cih.services.orderingactivities.lib.CheckOrderedProductCompatibilityOutput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;

import java.util.ArrayList;
import java.util.List;

public class CheckCompatibilityForOrderService extends AbstractProductConfigurationStatelessService {
	
	/**
	 * The caller sets the request here before execution; output stays unset until outputMapping
	 * replaces it with a fresh result object.
	 */
	private CheckOrderedProductCompatibilityInput input;
	private CheckOrderedProductCompatibilityOutput output;

	public CheckOrderedProductCompatibilityInput getCheckOrderedProductCompatibilityInput() {
		return input;
	}
	public void setCheckOrderedProductCompatibilityInput(CheckOrderedProductCompatibilityInput input) {
		this.input = input;
	}
	public CheckOrderedProductCompatibilityOutput getCheckOrderedProductCompatibilityOutput() {
		return output;
	}
	public void setCheckOrderedProductCompatibilityOutput(CheckOrderedProductCompatibilityOutput output) {
		this.output = output;
	}    
	
	
	@Override
	protected void inputMapping() throws CihBaseException {
	    // The input is read straight away, so a missing input is rejected before these reads.
	    CheckOrderedProductCompatibilityInput input = getCheckOrderedProductCompatibilityInput();
	    if (input == null) {
	        throw new InvalidUsageException(convertToCIHMessage(1000405, "Input"));
	    }
	    this.setCustomerProfile(input.getCustomerProfile());
	    this.setSubscriptionGroup(input.getSubscriptionGroup());
	    this.setAnonymousCustomer(input.isAnonymousCustomer());
	    this.setCompatibilityChecksOptions(input.getCheckRulesOptions());
	    this.setNewProducts(input.getNewProducts());
	    this.setModifiedProducts(input.getModifiedProducts());
	    // Runs after the setters because validateInput reads isAnonymousCustomer(), which is set
	    // just above; the base mapping runs only if validation passes.
	    validateInput();
	    super.inputMapping();
	}

	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
        // The old foundation delegates the whole check to one internal call; the other branch runs
        // one ValidateProductCompatibility per main node.
        if (Initializer.isOldNPCFoundation()){
            CheckOrderedProductCompatibilityInternal instance = CheckOrderedProductCompatibilityInternal.create();
            instance.setModifiedNegotiatedProducts(this.getModifiedNegotiatedProducts());
            instance.setNewNegotiatedProducts(this.getNewNegotiatedProducts());
            return instance.execute();				
        }
        else {
            // Modified main nodes come first, then the products of each new offer in offer order,
            // so both kinds are validated by the same loop.
            List<NPCMainNode> allMainNodes = new ArrayList<NPCMainNode>();
            allMainNodes.addAll(getModifiedMainNodeList());
            for (OfferNode offer : getNewOfferNodeList()) {
            	allMainNodes.addAll(offer.getProducts());
            }

            // Starts at success so an empty node list returns success; each status is folded in,
            // so the result is the worst seen over all nodes.
            ErrorCode mostSevereSeverity = ErrorCode.successCN;
            for (NPCMainNode mainNode : allMainNodes) {		    		
            	// This is an inherited field, not a local: it is replaced on each pass and holds
            	// the last node's validator after the loop.
            	validateProductCompatibility = (ValidateProductCompatibility)Factory.CreateAnon(ValidateProductCompatibility.class);
            	validateProductCompatibility.setMainNode(mainNode);
            	validateProductCompatibility.setConfirmed(this.getProductConfCtx().isConfirmationChecksApproved()); 
            	ErrorCode status = validateProductCompatibility.execute();
            	// Messages are filed under the node's temporary ID, which is how the feedback
            	// built later can be matched to each product.
            	this.ruleMessagesByProductTmpID.put(mainNode.getTemporaryID(), validateProductCompatibility.getMessages());
            	mostSevereSeverity = ApController.computeMostSevereSeverity(mostSevereSeverity, status);;
            }

            return mostSevereSeverity;
        }
	}
	
	@Override
	protected Object outputMapping() throws CihBaseException {
		super.outputMapping();
		CheckOrderedProductCompatibilityOutput output= new CheckOrderedProductCompatibilityOutput();
		output.setNewProductsCompatibilityCheckResults(getNewProductFeedback());
		output.setModifiedProductsCompatibilityCheckResults(getModifiedProductFeedback());
		setCheckOrderedProductCompatibilityOutput(output);
		// The real result goes through the setter above; the null return carries nothing.
		return null;
	}
	
	
	
	/**
	 * Rejects a request only when the customer is not identified, the customer is not anonymous
	 * and new products are present. The customer counts as unidentified when there is neither a
	 * profile nor a subscription group, when a profile has no reference, or when the profile ID
	 * and the subscription group ID are both null. The second case short-circuits before the third
	 * reads getCustomerProfileRef(), so that call never sees a null reference. Example: no
	 * profile, no group, not anonymous, and one new offer with an assigned offer ID but no
	 * children, gives no error.
	 */
	protected void validateInput() throws CihBaseException {
        CheckOrderedProductCompatibilityInput input = getCheckOrderedProductCompatibilityInput();
        
        // Check if input is provided
        if (input == null) {
			throw new InvalidUsageException(convertToCIHMessage(1000405, "Input"));        	
        }
        //check if Customer is provided
        if (((input.getCustomerProfile() == null && input.getSubscriptionGroup() == null) || 
            (input.getCustomerProfile() != null && input.getCustomerProfile().getCustomerProfileRef() == null) || 
            (input.getCustomerProfile() != null && input.getCustomerProfile().getCustomerProfileRef().getCustomerProfileID() == null && input.getSubscriptionGroup() != null && input.getSubscriptionGroup().getSubscriptionGroupID() == null)) &&
            !this.isAnonymousCustomer() && input.getNewProducts() != null) {
            
				for (ImplementedOffer offer : input.getNewProducts()) {
					// An offer with neither child products nor an assigned offer ID has nothing
					// that ties it to an existing customer, so it fails.
					if (offer.getChildImplementedProducts() == null && offer.getAssignedOfferID() == null) {
						IlMessage msg = new IlMessage(396, "not containing Customer ID or Subscription ID");
						throw new InvalidUsageException(msg.getMsgText());
					}
					// An offer with no children that got past the check above has an assigned
					// offer ID, so it is accepted.
					if (offer.getChildImplementedProducts() == null) {
						continue;
					}
					for(ImplementedProduct product : offer.getChildImplementedProducts()) {
						// A child product passes if it has an assigned product ID or its top-level
						// details carry an order action ID; the first product lacking both ends
						// the loop with the error.
						if (product.getAssignedProductID() == null && product.getImplementedTopLevelProductDetails().getOrderActionID() == null) {
							IlMessage msg = new IlMessage(396, "not containing Customer ID or Subscription ID");
							throw new InvalidUsageException(msg.getMsgText());
						}						
					}
			}
        }

	}
}
