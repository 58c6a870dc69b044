/*
 * Runs rule and quotation checks for a list of new negotiated offers on one lazily created shared
 * instance. A caller sets the offer list, calls execute, then reads isQuotationFaild. The list and
 * the flag stay on the instance between calls.
 */
package mellano.oms.api.services;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.api.services.lib.NegotiatedOfferProductsAndContexts;
import mellano.oms.api.services.lib.NegotiatedProductAndContext;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;

import java.util.List;

/**
 * This API is called to configure new products. It checks rules and
 * quotation for the new negotiated offers.
 */
public class RetrieveCatalogProductForConfigurationInternal{

	private List<NegotiatedOfferProductsAndContexts> newNegotiatedProducts;
	private List<NegotiatedProductAndContext> modifiedNegotiatedProducts;
	
	private static volatile RetrieveCatalogProductForConfigurationInternal  instance = null;  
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

	public static RetrieveCatalogProductForConfigurationInternal getInstance() { 
	    if (instance != null) {
	        return instance;
	    }
	    createInstance();
	    return instance;
	}

	private static synchronized void createInstance() { 
	    if (instance != null) 
	        return;
	    instance = (RetrieveCatalogProductForConfigurationInternal) Factory.CreateAnon(RetrieveCatalogProductForConfigurationInternal.class); 
	}

	public void setNewNegotiatedProducts(List<NegotiatedOfferProductsAndContexts> newProducts)
	{
		newNegotiatedProducts = newProducts;
	}

	public List<NegotiatedOfferProductsAndContexts> getNewNegotiatedProducts()
	{
		return newNegotiatedProducts;
	}



	/**
	 * Combines the offers' status with success through ApController.computeMostSevereSeverity. The
	 * quote-failed holder starts false, and its final value replaces the instance flag, so a
	 * failure left from an earlier run is cleared.
	 */
	public ErrorCode execute() {
    	
		
		
        
        RulesAndQuotationInternal rulesAndQuoteInternal = RulesAndQuotationInternal.create();
        BooleanHolder isQuoteFaild = new BooleanHolder(false);
       
        ErrorCode mostSevirityForAllProducts = ErrorCode.successCN;
        // A null or empty offer list returns success without touching the holder, so the flag is
        // set back to false.
        ErrorCode status = rulesAndQuoteInternal.checkRulesAndQuoteForOffers(getNewNegotiatedProducts(), isQuoteFaild);
                
        mostSevirityForAllProducts = ApController.computeMostSevereSeverity(mostSevirityForAllProducts, status);
        setQuotationFaild(isQuoteFaild.value);
    
    	return mostSevirityForAllProducts;
      
    }
	
    
}
