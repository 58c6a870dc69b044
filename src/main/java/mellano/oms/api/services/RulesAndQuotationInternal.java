package mellano.oms.api.services;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.BillingException;
import mellano.oms.api.services.lib.NegotiatedOfferProductsAndContexts;
import mellano.oms.api.services.lib.NegotiatedProductAndContext;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.PricePlan;

import java.util.Iterator;
import java.util.List;

/**
 * Holds the quotation-failed flag for a single run. Once it is set, every later product in the run
 * skips quotation.
 */
public class RulesAndQuotationInternal {

	private boolean isQuotationFaild ;

	/**
	 * @return the isQuotationFaild
	 */
	public boolean isQuotationFaild() {
		return isQuotationFaild;
	}

	/**
	 * @param isQuotationFaild the isQuotationFaild to set
	 */
	public void setQuotationFaild(boolean isQuotationFaild) {
		this.isQuotationFaild = isQuotationFaild;
	}

	/**
	 * A fresh instance per call, so the failure flag never leaks between executions.
	 */
	public static RulesAndQuotationInternal create() { return (RulesAndQuotationInternal) Factory.CreateAnon(RulesAndQuotationInternal.class); }
    
	//Do rules or quotaion for list of products and its contexts
    public ErrorCode checkRulesAndQuoteForProducts(List<NegotiatedProductAndContext> ioNegPrdAndCtx, BooleanHolder ioIsQuoteFaild , boolean isNewProduct) {
    	
    	// Seeded from the caller's holder, so a failure in an earlier pass suppresses quotation
    	// here.
    	setQuotationFaild(ioIsQuoteFaild.value);
    	ErrorCode  mostSevereSeverityForAllProducts = ErrorCode.successCN;
    	ErrorCode  status = ErrorCode.successCN;
    	
    	// Returns success without writing the holder.
    	if(ioNegPrdAndCtx == null || ioNegPrdAndCtx.isEmpty())
    		return mostSevereSeverityForAllProducts;
    	
    	for(NegotiatedProductAndContext negPrdAndCtx : ioNegPrdAndCtx)
    	{
    		//It's OK to change prdCtx object, it is just a reference
    		ProductConfigurationContext prdCtx = negPrdAndCtx.getProductConfigurationContext();
    		status = ErrorCode.successCN;
    		
    		//First check rules if required
    		if(prdCtx.isCheckCompatibility())
    		{
        		CheckOrderedProductCompatibilityInternal checkCompInternal = CheckOrderedProductCompatibilityInternal.create();
        		status = checkCompInternal.checkRules(negPrdAndCtx, mostSevereSeverityForAllProducts);
        		// A confirmation that is already approved is downgraded to informational, which
        		// lets quotation proceed.
        		if(status == ErrorCode.confirmationCN && prdCtx.isConfirmationChecksApproved()) //Check is confirmation is approved and change status to informational
        		{
        			status = ErrorCode.informationalCN;
        		}
        		mostSevereSeverityForAllProducts = ApController.computeMostSevereSeverity(mostSevereSeverityForAllProducts, status);
    		}
    		
    		//Then check quotation
   			if(prdCtx.isQuotationRequired() && !isQuotationFaild() && 
   				(status == ErrorCode.successCN || status == ErrorCode.informationalCN))
   			{ 
	    		//Rules were already checked above, so do not check them again during quotation
	    		prdCtx.setCheckCompatibility(false);
	    		
	    		GetQuoteForOrderInternal getQuoteInternal = GetQuoteForOrderInternal.create();
	    		
	    		try {
	    			getQuoteInternal.setQuotePreviousVersion(negPrdAndCtx.getPreviousProduct() != null);
	    			status = getQuoteInternal.doQuoteForProduct(negPrdAndCtx, mostSevereSeverityForAllProducts, isNewProduct);
	    			mostSevereSeverityForAllProducts = ApController.computeMostSevereSeverity(mostSevereSeverityForAllProducts, status);
				} 
	    		catch (BillingException e)
				{
	    			// The flag is set before cleaning. All products in this list lose their
	    			// prices, not just the current one.
	    			setQuotationFaild(true);
	    			//Clean all possible prices the system managed to calculate
	    			cleanQuotationData(ioNegPrdAndCtx);
				}
   			}
    	}
    	
    	ioIsQuoteFaild.value  = isQuotationFaild();
    	
    	return mostSevereSeverityForAllProducts;
    }
    
    //Do rules or quotation for list of offers and its contexts
    public ErrorCode checkRulesAndQuoteForOffers(List<NegotiatedOfferProductsAndContexts> negOffPrdAndCtxLst, BooleanHolder ioIsQuoteFaild ) {
    	
    	ErrorCode mostSevirity4AllProducts = ErrorCode.successCN;
  		ErrorCode status = ErrorCode.successCN;
  		int i=0;
  		
  		if(negOffPrdAndCtxLst == null || negOffPrdAndCtxLst.isEmpty())
    		return mostSevirity4AllProducts;
  		

    	for(NegotiatedOfferProductsAndContexts negOffPrdAndCtx : negOffPrdAndCtxLst)
    	{
    		status = checkRulesAndQuoteForProducts(negOffPrdAndCtx.getNegotiatedProductAndCotextsVal(), ioIsQuoteFaild ,true);

    		// Cleans offers 0 through i, including the current one. For example, a failure at i=2
    		// cleans offers 0, 1 and 2. The flag stays set, so every later iteration cleans again.
    		if(isQuotationFaild()) //Clean the quotation data of all the offers handled so far
    		{
    			Iterator itr = negOffPrdAndCtxLst.iterator();
    			for(int j = 0 ; j<=i ; j++)
    			{
    				NegotiatedOfferProductsAndContexts negOffPrdAndCtx4Clean = (NegotiatedOfferProductsAndContexts)itr.next(); 
            		cleanQuotationData(negOffPrdAndCtx4Clean.getNegotiatedProductAndCotextsVal());
    			}
    		}
    		
    		mostSevirity4AllProducts = ApController.computeMostSevereSeverity(mostSevirity4AllProducts, status);
    		i++;
    	}
    	
    	return mostSevirity4AllProducts;
    }
    
    public void cleanQuotationData(List<NegotiatedProductAndContext> ioNegPrdAndCtx)
    {
    	for(NegotiatedProductAndContext negPrdAndCtx : ioNegPrdAndCtx)
    	{
    		//Check if there was any pricing call made during this product handling
    		if(negPrdAndCtx.isPricesUpdated()) //only if prices were updated - clean it
    		{
    			// The prices-updated flag is reset first, so the repeated cleaning of the same
    			// product after a failure does nothing.
    			negPrdAndCtx.setPricesUpdated(false);
        		RuleTreeNode mainRTN = negPrdAndCtx.getProductRoot();
        		DynamicProduct dynProduct = (DynamicProduct) mainRTN.getProductNode();
        		
        		//Clean all pricing data recursively, starting from the product root
        		cleanQuotationDataRecursively(dynProduct);
    		}
    	}
    	
    }
    /**
     * Depth-first clearing of charge info and totals on each component and its price plans.
     * Components are never removed. Expects non-null price plan and child collections.
     */
    public void cleanQuotationDataRecursively(Component node)
    {
    	TypedCollection pricePlans = node.getPricePlan();
    	{	
    		node.setChargeInfo(null); //Just clean this as quotation data
    		node.setTotalCharges(null); //Just clean this as quotation data
    		Iterator itr = pricePlans.iterator();
    		while (itr.hasNext()) {
    			PricePlan pp = (PricePlan) itr.next();
    			pp.setChargeInfo(null); //Just clean this as quotation data
    		}
    		
    	}
    	//Continue recursively to the next node
    	TypedCollection childComps = node.getComponent();
    	Iterator itr1 = childComps.iterator();
    	while(itr1.hasNext())
    	{
    		Component childComp = (Component) itr1.next();
    		cleanQuotationDataRecursively(childComp);
    	}	
    }
    
    //Do rules or quotation for list of offers and its contexts AND/OR list of products and their contexts
    public ErrorCode checkRulesAndQuote(List<NegotiatedOfferProductsAndContexts> negOffPrdAndCtx,  List<NegotiatedProductAndContext> negPrdAndCtx,  BooleanHolder ioIsQuoteFaild)
    {
    	ErrorCode mostSevirity4AllProducts = ErrorCode.successCN;
  		ErrorCode status = ErrorCode.successCN;
  		
  		//Offers
  		status = checkRulesAndQuoteForOffers(negOffPrdAndCtx, ioIsQuoteFaild);
        mostSevirity4AllProducts = ApController.computeMostSevereSeverity(mostSevirity4AllProducts, status);
        
        //Products
        status = checkRulesAndQuoteForProducts(negPrdAndCtx, ioIsQuoteFaild , false);
        mostSevirity4AllProducts = ApController.computeMostSevereSeverity(mostSevirity4AllProducts, status);
        
        return mostSevirity4AllProducts;
    }
	
		
}
