/*
 * Builds a price quote for new and modified products. inputMapping copies the request into the
 * configuration base class, and executeImpl flags quotation and prices the products. The pricing
 * uses either an internal quote object or executeOnAllMainNodes, chosen by
 * Initializer.isOldNPCFoundation. outputMapping then sums the TotalPrices of every returned
 * feedback into new, modified and overall totals. Billing failures on either pricing path surface
 * as an ExternalSystemException carrying message 3191.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.api.BillingException;
import mellano.oms.api.services.GetQuoteForOrderInternal;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.osact.Initializer;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ExternalSystemException;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOfferFeedback;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProductFeedback;
import com.mellano.cih.services.orderingactivities.lib.RetrieveQuoteInfoInput;
import com.mellano.cih.services.orderingactivities.lib.RetrieveQuoteInfoOutput;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;

public class GetQuoteForOrderService extends AbstractProductConfigurationStatelessService {

    /**
     * Request and response; getOutput and getRetrieveQuoteInfoOutput return the same field.
     */
    private RetrieveQuoteInfoInput input;
    private RetrieveQuoteInfoOutput output;

    public void setOutput(RetrieveQuoteInfoOutput output) {
        this.output=output;
    }

  @Override
  public RetrieveQuoteInfoOutput getOutput() {
        return output;
    }

    public RetrieveQuoteInfoOutput getRetrieveQuoteInfoOutput(){
        return output;
    }


    public void setInput(RetrieveQuoteInfoInput Input) {
        this.input = Input;
    }


    public RetrieveQuoteInfoInput getInput(){
        return input;
    }

    /**
     * Alias used by callers expecting the input-class name; delegates to setInput.
     */
    public void setRetrieveQuoteInfoInput(RetrieveQuoteInfoInput retrieveQuoteInfoInput) {
        setInput(retrieveQuoteInfoInput);
    }

  /**
   * Every field is copied into the base class before super.inputMapping() runs, so the base class
   * sees the copied values.
   */
  @Override
  protected void inputMapping() throws CihBaseException {
    RetrieveQuoteInfoInput input = getInput();
        if (null == input) {
            throw new InvalidUsageException("Input parameter is empty");
        }

    setNewProducts(input.getNewProducts());
    setModifiedProducts(input.getModifiedProducts());
    setCustomerProfile(input.getCustomerProfile());
    setSubscriptionGroup(input.getSubscriptionGroup());
    setAnonymousCustomer(input.isAnonymousCustomer());
    setInstallationAddress(input.getInstallationAddress());
    setQuoteEffectiveDate(input.getQuoteEffectiveDate());
    setCheckCompatibility(input.isCompatibilityCheckRequired());
    setCompatibilityChecksOptions(input.getCompatibilityChecksOptions());

    super.inputMapping();
    }

  @Override
  protected ErrorCode executeImpl() throws CihBaseException {
    //Quote products

    //set quotation indicator
    setQuotationRequired(true);

    // Older path: the base class's negotiated products go to the internal quote, and its result is
    // returned directly; a BillingException is rewrapped with message 3191.
    if (Initializer.isOldNPCFoundation()) {
      GetQuoteForOrderInternal getQuoteInternal = GetQuoteForOrderInternal.create();
      getQuoteInternal.setModifiedNegotiatedProducts(getModifiedNegotiatedProducts());
      getQuoteInternal.setNewNegotiatedProducts(getNewNegotiatedProducts());

      //set internal quote indicator
      getQuoteInternal.setQuotePreviousVersion(true);

      try {
        return getQuoteInternal.execute();
      } catch (BillingException e) {
        IlMessage msg = new IlMessage(3191);
        throw new ExternalSystemException(msg.getMsgText(), e);
      }
    } else { //new NPC
      // The holder is passed to executeOnAllMainNodes and read back afterwards; when it comes back
      // true, the call throws instead of returning the status.
      BooleanHolder quotationFailed = new BooleanHolder( false );
      ErrorCode status = executeOnAllMainNodes( quotationFailed );

      if ( quotationFailed.value ) { //throw an exception
        final IlMessage msg = new IlMessage( 3191 );
        // The billing exception captured by quoteProductForAllModes becomes the cause when a
        // holder exists; otherwise the exception carries only the message text.
        if ( quoteProductForAllModes.getBillingExceptionHolder() != null ) {
          Throwable ex = (Throwable) quoteProductForAllModes.getBillingExceptionHolder().value;
          throw new ExternalSystemException( msg.getMsgText(), ex );
        } else {
          throw new ExternalSystemException( msg.getMsgText() );
        }
      }

      return status;
    }
    }

    /**
     * Adds each of the thirteen amounts of fromTotalPrices onto toTotalPrices in place and leaves
     * fromTotalPrices unchanged. For example, TotalOC 5 plus 3 becomes 8 in the target.
     */
    protected void addTotalPrices(TotalPrices fromTotalPrices, TotalPrices toTotalPrices) {
        toTotalPrices.setOriginalTotalOC(toTotalPrices.getOriginalTotalOC()+fromTotalPrices.getOriginalTotalOC());
        toTotalPrices.setOriginalTotalRC(toTotalPrices.getOriginalTotalRC()+fromTotalPrices.getOriginalTotalRC());
        toTotalPrices.setTotalOC(toTotalPrices.getTotalOC()+fromTotalPrices.getTotalOC());
        toTotalPrices.setTotalRC(toTotalPrices.getTotalRC()+fromTotalPrices.getTotalRC());
        toTotalPrices.setPreviousTotalRC(toTotalPrices.getPreviousTotalRC()+fromTotalPrices.getPreviousTotalRC());
        toTotalPrices.setDiscountTotalOC(toTotalPrices.getDiscountTotalOC()+fromTotalPrices.getDiscountTotalOC());
        toTotalPrices.setDiscountTotalRC(toTotalPrices.getDiscountTotalRC()+fromTotalPrices.getDiscountTotalRC());
        toTotalPrices.setPreviousTaxTotalRC(toTotalPrices.getPreviousTaxTotalRC()+fromTotalPrices.getPreviousTaxTotalRC());
        toTotalPrices.setTaxTotalOC(toTotalPrices.getTaxTotalOC()+fromTotalPrices.getTaxTotalOC());
        toTotalPrices.setTaxTotalRC(toTotalPrices.getTaxTotalRC()+fromTotalPrices.getTaxTotalRC());
        toTotalPrices.setProratedTaxTotalRC(toTotalPrices.getProratedTaxTotalRC()+fromTotalPrices.getProratedTaxTotalRC());
        toTotalPrices.setProratedDiscountTotalRC(toTotalPrices.getProratedDiscountTotalRC()+fromTotalPrices.getProratedDiscountTotalRC());
        toTotalPrices.setProratedTotalRC(toTotalPrices.getProratedTotalRC()+fromTotalPrices.getProratedTotalRC());
        }

  @Override
  protected Object outputMapping() throws CihBaseException {
    RetrieveQuoteInfoOutput output = new RetrieveQuoteInfoOutput();
        // The base class output mapping runs before the feedback arrays are read.
        super.outputMapping();

    ImplementedOfferFeedback[] newProducts = getNewProductFeedback();
    ImplementedProductFeedback[] modifiedProducts = getModifiedProductFeedback();
    TotalPrices newTotalPrices = new TotalPrices();
    TotalPrices modifiedTotalPrices = new TotalPrices();
    TotalPrices allTotalPrices = new TotalPrices();

        // New products are totalled from each feedback's implemented offer; a null array leaves
        // the new totals as created.
        if (newProducts!=null) {
      for (int i=0;i<newProducts.length;i++) {
        ImplementedOfferFeedback offerFeedback = newProducts[i];
        ImplementedOffer impOffer = offerFeedback.getImplementedOffer();
                addTotalPrices(impOffer.getTotalPrices(), newTotalPrices);
            }
        }

        if (modifiedProducts!=null) {
      for (int i=0;i<modifiedProducts.length;i++) {
        ImplementedProductFeedback prodFeedback = modifiedProducts[i];
        ImplementedProduct prod = prodFeedback.getImplementedProduct();
                // Modified products whose TotalPrices is null are skipped; for the others, the
                // amounts added come from the top-level product details.
                if (prod.getTotalPrices() != null) {
                    addTotalPrices(prod.getImplementedTopLevelProductDetails().getTotalPrices(), modifiedTotalPrices);
                }
            }
        }
        // The overall quote is the sum of the new and modified totals, added into a separate
        // object so both partial totals stay intact for the output.
        addTotalPrices(newTotalPrices, allTotalPrices);
        addTotalPrices(modifiedTotalPrices, allTotalPrices);
        output.setNewProductsQuote(newProducts);
        output.setModifiedProductsQuote(modifiedProducts);
        output.setQuoteTotals(allTotalPrices);
        output.setNewProductsQuoteTotals(newTotalPrices);
        output.setModifiedProductsQuoteTotals(modifiedTotalPrices);

        // Stored so the getters return it after execute.
        this.setOutput(output);
        return output;
    }
}
