/*
 * Quotes the products of an offer request: the input is mapped into the base configuration state,
 * compatibility rules may be checked per main node, and then the products are priced. Pricing runs
 * through the NegotiateProductConfigurationSync activity, which also applies discount rules, or
 * else each main node is quoted on its own. The crossProductDiscountView flag is read from the
 * input in inputMapping and then steers executeImpl and outputMapping, so inputMapping must run
 * first. Customer products gathered on the activity path feed the customer discounts added to the
 * QuoteOutput.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.util.params.ListHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.cih.mapping.npc.GetDiscountsUpdatedByRules;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.ProductIfc;
import mellano.oms.npc.QuoteProductForAllModes;
import mellano.oms.npc.ValidateProductCompatibility;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.NegotiateProductConfigurationSync;
import mellano.oms.oshooks.BillingHooks;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ExternalSystemException;
import com.mellano.cih.services.orderingactivities.lib.QuoteInput;
import com.mellano.cih.services.orderingactivities.lib.QuoteOutput;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.ordering.rules.ExecuteDiscountRules;

import java.util.List;

/**
 * Provides quotation information for products configured in an offer request.
 */
public class GetQuoteService extends AbstractProductConfigurationService {

	/** The input. */
	protected QuoteInput input;
	
	/** The output. */
	protected QuoteOutput output;
	protected ExecuteDiscountRules executeDiscountRules;
	/**
	 * Copied from the input by inputMapping; when true, compatibility checks are skipped and
	 * customer discounts are added to the output.
	 */
	private   boolean crossProductDiscountView;
	protected GetDiscountsUpdatedByRules getDiscountsUpdatedByRules;
	
    /**
     * Set only by executeDiscountRulesAndQuote from its list holder and read by outputMapping in
     * the cross-product discount view; it stays null on the per-node quoting path.
     */
    protected List<ProductIfc> allCustomerProducts;

	/** {@inheritDoc} */
	@Override
	public QuoteOutput getOutput() {
		return output;
	}

	/**
	 * Method for CIH Backward Compatibility.
	 * 
	 * @return The output of the GetQuote
	 */
	public QuoteOutput getQuoteOutput() {
		return output;
	}

	/**
	 * Sets the quote input.
	 * 
	 * @param iQuoteInput
	 *            the new quote input
	 */
	public void setQuoteInput(QuoteInput iQuoteInput) {
		input = iQuoteInput;
	}

	/**
	 * Method for CIH Backward Compatibility.
	 * 
	 * @param input
	 *            The quote Input to set.
	 */
	public void setInput(QuoteInput input) {
		this.input = input;
	}

	/**
	 * Used by the base class to retrieve the context
	 */
	@Override
	protected StepContext getStepContext() {
		return input.getStepContext();
	}

	/**
	 * {@inheritDoc} However, additional mappings for the products configuration
	 * are done.
	 */
	@Override
	protected void inputMapping() throws CihBaseException {
		// Checked first because every mapping step below dereferences input.
		if (input == null)
			throw new InvalidUsageException("Input parameter is empty");

		setImplementedProducts(input.getImplementedProducts());
		setClientConfirmed(input.isConfirmationChecksApproved());
		setAdditionalProducts(input.getAdditionalProductsConfiguration());
		super.inputMapping();
		
		crossProductDiscountView	=	input.isCrossProductDiscountView();	
		
		// The cross-product view needs the products collected by the activity's discount-and-quote
		// call, which only this activity type provides; without this check outputMapping would
		// hand a null product list to the discount lookup.
		if (crossProductDiscountView && !(getActivity() instanceof NegotiateProductConfigurationSync)) {
			throw new InvalidUsageException(
					"getQuote service may be called only in NegotiateProductConfigurationSync");
		}
		
		
		mapOtherProducts();
	}

	/**
	 * Implements the calculate quotes logic.
	 * 
	 * @return Error severity
	 */
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		ErrorCode severity = ErrorCode.successCN;
		ErrorCode mostSevereSeverity = ErrorCode.successCN;

		// Compatibility rules are skipped in the cross-product discount view, which leaves the
		// severity at successCN so quoting always proceeds.
		if (!crossProductDiscountView) {
			mostSevereSeverity = checkCompatibilityRules();
		}
		// Quoting runs only when the checks ended in success or informational; any more severe
		// result is returned as it stands and nothing is priced.
		if (mostSevereSeverity == ErrorCode.successCN
				|| mostSevereSeverity == ErrorCode.informationalCN) {
			
			// This branch also applies discount rules through the activity; any other activity
			// prices each main node separately.
			if (getActivity() instanceof NegotiateProductConfigurationSync) {
		        severity = executeDiscountRulesAndQuote();
		      } else {
				severity = quoteProducts();
			}
			mostSevereSeverity = ErrorCode.computeMostSevereSeverity(
					mostSevereSeverity, severity);
		}

		return mostSevereSeverity;
	}

	/**
	 * Quotes each main node in turn and folds the severities into the most severe one. Any
	 * non-success result calls handleQuoteExceptions, which by default throws, so later nodes are
	 * not quoted.
	 */
	private ErrorCode quoteProducts() throws CihBaseException {
		ErrorCode severity = ErrorCode.successCN;
		ErrorCode mostSevereSeverity = ErrorCode.successCN;
		for (NPCMainNode mainNode : mainNodesList) {
			QuoteProductForAllModes quoteProduct = (QuoteProductForAllModes) Factory
					.CreateAnon(QuoteProductForAllModes.class);
			quoteProduct.setAddress(null);

			/* Fall back to the activity's order action when the main node has none */
			OmOrderAction oa = mainNode.getOrderAction();
			if (oa == null) {
				oa = getActivity().getorderActionRef();
			}

			// The billing date comes from the order action chosen above, which may be the
			// activity's own.
			quoteProduct.setBillingDate(BillingHooks.getBillingDate(oa));
			quoteProduct.setCurrency(mainNode.getMlCustomer()
					.getCurrencyVal());
			quoteProduct.setMainNode(mainNode);
			quoteProduct.setOrder(oa.getorder());
			quoteProduct.setServiceRequiredDate(oa.getServiceRequiredDateVal());

			severity = quoteProduct.execute();
			if (severity != ErrorCode.successCN) {
				handleQuoteExceptions(quoteProduct, severity);
			}
			mostSevereSeverity = ApController.computeMostSevereSeverity(
					mostSevereSeverity, severity);
		}
		return mostSevereSeverity;
	}
	
	 /**
	  * The ListHolder acts as an out parameter: the activity fills its value with the customer's
	  * products, which are kept for outputMapping.
	  */
	 private  ErrorCode executeDiscountRulesAndQuote() throws ExternalSystemException {
	    ErrorCode status;
	    NegotiateProductConfigurationSync npcActivity = (NegotiateProductConfigurationSync) getActivity();
	    ListHolder listH = new ListHolder();
	    status = npcActivity.executeDiscountRulesAndQuote(mainNodesList, otherMainNodesList, crossProductDiscountView, listH);
	    allCustomerProducts = listH.value;
	    return status;
	  }

	/**
	 * Validates every main node that needs a check and records its rule messages under the node's
	 * temporary ID. Nodes that are skipped add no messages, and an empty list yields successCN.
	 */
	private ErrorCode checkCompatibilityRules() {
		ErrorCode severity = ErrorCode.successCN;

		ErrorCode mostSevereSeverity = ErrorCode.successCN;
		for (NPCMainNode mainNode : mainNodesList) {
			if (isCompatibilityCheckNeeded(mainNode)) {
				
				ValidateProductCompatibility validateProduct = (ValidateProductCompatibility) Factory
						.CreateAnon(ValidateProductCompatibility.class);
				validateProduct.setMainNode(mainNode);
				validateProduct.setConfirmed(isClientConfirmed());
				// Requires activity4ProductByTmpID to hold an entry for the node's temporary ID.
				boolean skipMandatoryResourceCheck = activity4ProductByTmpID
						.get(mainNode.getTemporaryID())
						.isSkipMandatoryResourceCheck();
				validateProduct.setSkipMandatoryResourceCheck(skipMandatoryResourceCheck);

				severity = validateProduct.execute();
				ruleMessagesByProductTmpID.put(mainNode.getTemporaryID(),
						validateProduct.getMessages());
				mostSevereSeverity = ApController.computeMostSevereSeverity(
						mostSevereSeverity, severity);
			}
		}
		return mostSevereSeverity;
	}

	/**
	 * By default compatibility checks are required in case main node rules
	 * weren't updated, and skipped otherwise; this
	 * method could be overridden to customize this behavior
	 * 
	 * @param mainNode
	 */
	protected boolean isCompatibilityCheckNeeded(NPCMainNode mainNode) {
		return !mainNode.isRulesUpdated();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object outputMapping() throws CihBaseException {
		// Each call builds a new QuoteOutput, so no feedback carries over from an earlier call.
		output = new QuoteOutput();
		super.outputMapping();
		output.setImplementedProductFeedback(getImplementedProductFeedbacks());
		// Discounts are derived from the products collected during execution and from the order of
		// the activity's order action, with the two hooks run just before and just after the
		// lookup.
		if(crossProductDiscountView){
			getDiscountsUpdatedByRules =   (GetDiscountsUpdatedByRules)Factory.CreateAnon(GetDiscountsUpdatedByRules.class);
			getDiscountsUpdatedByRules.setProducts(allCustomerProducts);
			OmOrder order = getActivity().getorderActionRef().getorder();
			getDiscountsUpdatedByRules.setCurrentOrder(order);	
			preGetDiscountsUpdatedByRulesHook();
			getDiscountsUpdatedByRules.execute();
			postGetDiscountsUpdatedByRulesHook();
			output.setCustomerDiscounts(getDiscountsUpdatedByRules.getCustomerDiscounts());
		}
		
		return output;
	}
	
	/**
	 * Runs only in the cross-product discount view, after the products and order are set on
	 * getDiscountsUpdatedByRules and before it executes; empty by default.
	 */
	protected void preGetDiscountsUpdatedByRulesHook() {
		//user can override
	}
	/**
	 * Runs after getDiscountsUpdatedByRules executes and before its customer discounts are copied
	 * to the output; empty by default.
	 */
	protected void postGetDiscountsUpdatedByRulesHook() {
		//user can override
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object validationOutputMapping() throws CihBaseException {
		// Validation results also go into a new, empty QuoteOutput.
		output = new QuoteOutput();
		return super.validationOutputMapping();
	}

	/** 
	 * Throws an ExternalSystemException wrapping the billing exception of the failed quote.
	 * 
	 * @param quoteProduct
	 * @param status
	 * @throws ExternalSystemException
	 */
	protected void handleQuoteExceptions(QuoteProductForAllModes quoteProduct, ErrorCode status) throws ExternalSystemException {
		// Always throws, with the billing exception held by the failed quote as the cause; an
		// override that returns normally lets quoteProducts go on to the next node.
		IlMessage msg = new IlMessage(3191);
		throw new ExternalSystemException(msg.getMsgText(), 
				(Throwable)quoteProduct.getBillingExceptionHolder().value);
	}

}
