/*
 * Runs rule and quotation checks for an order's new offers and modified products on one lazily
 * created shared instance. A caller sets both lists, calls execute, then reads isQuotationFaild.
 * The lists and the flag stay on the instance between calls, and a subclass reuses execute
 * unchanged.
 */
package mellano.oms.api.services;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.api.services.lib.NegotiatedOfferProductsAndContexts;
import mellano.oms.api.services.lib.NegotiatedProductAndContext;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;

import java.util.List;

/**
 * Checks rules and quotation for the new and the modified negotiated products of an order.
 */
public class RetrieveProductForConfigurationInOrderInternal {

	private List<NegotiatedOfferProductsAndContexts> newNegotiatedProducts;
	private List<NegotiatedProductAndContext> modifiedNegotiatedProducts;
	
	private static volatile RetrieveProductForConfigurationInOrderInternal  instance = null;  
	private boolean quotationFaild = false;
	/**
	 * @return the quotationFaild
	 */
	public boolean isQuotationFaild() {
		return quotationFaild;
	}

	/**
	 * @param quotationFaild the quotationFaild to set
	 */
	public void setQuotationFaild(boolean quotationFaild) {
		this.quotationFaild = quotationFaild;
	}

	public static RetrieveProductForConfigurationInOrderInternal getInstance() { 
	    if (instance != null) {
	        return instance;
	    }
	    createInstance();
	    return instance;
	}

	private static synchronized void createInstance() { 
	    if (instance != null) 
	        return;
	    instance = (RetrieveProductForConfigurationInOrderInternal) Factory.CreateAnon(RetrieveProductForConfigurationInOrderInternal.class); 
	}

	public void setNewNegotiatedProducts(List<NegotiatedOfferProductsAndContexts> newProducts)
	{
		newNegotiatedProducts = newProducts;
	}

	public List<NegotiatedOfferProductsAndContexts> getNewNegotiatedProducts()
	{
		return newNegotiatedProducts;
	}

	public void setModifiedNegotiatedProducts(List<NegotiatedProductAndContext> modifiedProducts)
	{
		modifiedNegotiatedProducts = modifiedProducts;
	}

	public List<NegotiatedProductAndContext> getModifiedNegotiatedProducts()
	{
		return modifiedNegotiatedProducts;
	}
	
	public ErrorCode execute() {
        RulesAndQuotationInternal rulesAndQuoteInternal = RulesAndQuotationInternal.create();
        BooleanHolder isQuoteFaildHolder = new BooleanHolder(false);
        // Offers are handled before modified products, and both share this holder. Once quotation
        // fails for an offer, the modified products are still rule-checked but not quoted. Either
        // list may be null or empty; that part then contributes success.
        ErrorCode status = rulesAndQuoteInternal.checkRulesAndQuote(getNewNegotiatedProducts(), getModifiedNegotiatedProducts(), isQuoteFaildHolder);
        // Overwrites the flag on every run, clearing a failure left from an earlier call.
        setQuotationFaild(isQuoteFaildHolder.value);
        return status;
      
    }
	
	
}
