/*
 * Runs configuration rules over two groups of negotiated products, already-modified ones and those
 * grouped under new offers, and reduces the results to the most severe ErrorCode. A caller sets
 * both lists, then calls execute, which opens a thread-local set of cross products if none is
 * active and closes it afterwards only if it opened it. Each product is checked by
 * ProductConfigurationActivityServices with its own configuration context and validation stage.
 * cleanQuatationData walks the same two lists and clears quotation data from each product's root
 * DynamicProduct.
 */
package mellano.oms.api.services;

import mellano.oms.apcore.ApController;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.api.services.lib.NegotiatedOfferProductsAndContexts;
import mellano.oms.api.services.lib.NegotiatedProductAndContext;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.osact.services.ProductConfigurationActivityServices;

import java.util.HashSet;
import java.util.List;

/**
 * OMS Internal Utility Services/Methods
 */
public class CheckOrderedProductCompatibilityInternal
{
   /**
    * Create a new instance of the CheckOrderedProductCompatibilityInternal
    */
   public static CheckOrderedProductCompatibilityInternal create() 
   {
      return (CheckOrderedProductCompatibilityInternal) Factory.CreateAnon(CheckOrderedProductCompatibilityInternal.class);
   }
  
   /**
    * Products grouped per new offer; each group supplies its own product-and-context list.
    */
   private List<NegotiatedOfferProductsAndContexts> newNegotiatedProducts;
   /**
    * Existing products being modified; this list may be null or empty, and both methods then skip
    * it.
    */
   private List<NegotiatedProductAndContext> modifiedNegotiatedProducts;
   
    public void setNewNegotiatedProducts(
            List<NegotiatedOfferProductsAndContexts> newProducts) {
        newNegotiatedProducts = newProducts;
    }    

   
    public List<NegotiatedOfferProductsAndContexts> getNewNegotiatedProducts() {
        return newNegotiatedProducts;
    }    

   
    public void setModifiedNegotiatedProducts(
            List<NegotiatedProductAndContext> modifiedProducts) {
        modifiedNegotiatedProducts = modifiedProducts;
    }    

   
    public List<NegotiatedProductAndContext> getModifiedNegotiatedProducts() {
        return modifiedNegotiatedProducts;
    }    
   

    public ErrorCode execute() {
        // Records whether this call started the thread-local cross products, so a caller's
        // existing set is left untouched.
        boolean cleanCrossProducts = false;
        try {
            // calculate cross products if they are not set yet
            if (RulesImplementation.getCrossProducts() == null || RulesImplementation.getCrossProducts().isEmpty()) {
                final HashSet<RuleAuxMethodsInterface> crossProducts = RulesImplementation
                    .getInstance().calculateCrossProducts(modifiedNegotiatedProducts, newNegotiatedProducts);
                // Cross products are calculated from both lists together, so rules can see
                // products from the modified and the new groups.
                RulesImplementation.startCrossProductsTls(crossProducts);
                cleanCrossProducts = true;
            }
            // Severity is merged pairwise with computeMostSevereSeverity, starting from success,
            // so an empty input returns successCN.
            ErrorCode mostSevereSeverityForAllProducts = ErrorCode.successCN;
            if (modifiedNegotiatedProducts != null && !modifiedNegotiatedProducts.isEmpty()) {
                mostSevereSeverityForAllProducts = checkRulesOnProducts(modifiedNegotiatedProducts);
            }
            ErrorCode status = ErrorCode.successCN;
            if(newNegotiatedProducts != null && !newNegotiatedProducts.isEmpty()) {
                for (final NegotiatedOfferProductsAndContexts negOfferProductAndCtx : newNegotiatedProducts) {
                    List<NegotiatedProductAndContext> negProdAndCtxList = negOfferProductAndCtx.getNegotiatedProductAndCotextsVal();
                    // status accumulates across all offers before being merged once with the
                    // modified-products result.
                    status = ApController.computeMostSevereSeverity(status, checkRulesOnProducts(negProdAndCtxList));
                }
                mostSevereSeverityForAllProducts = ApController.computeMostSevereSeverity(mostSevereSeverityForAllProducts, status);
            }
            return mostSevereSeverityForAllProducts;
        } finally {
            // Running in finally ends the thread-local set even when a rule check throws.
            if (cleanCrossProducts) {
                RulesImplementation.endCrossProductsTls();
            }
        }
    }
    

    /**
     * A null or empty list counts as success without calling any rule.
     */
    protected ErrorCode checkRulesOnProducts(List<NegotiatedProductAndContext> products) {
        if(products != null) {
            if(!products.isEmpty()) {
                ErrorCode mostSevereSeverityForAllProducts = ErrorCode.successCN;
                ErrorCode status = ErrorCode.successCN;
                        
                for (final NegotiatedProductAndContext negProdAndCntx : products) {
                    // Each product's result is merged into the running value and handed back in,
                    // so the result is the most severe of all products.
                    mostSevereSeverityForAllProducts = checkRules(negProdAndCntx, mostSevereSeverityForAllProducts);
                }
                return mostSevereSeverityForAllProducts;
            }
        }
        return ErrorCode.successCN;
        
    }
    
  public ErrorCode checkRules(NegotiatedProductAndContext product, ErrorCode mostSevereSeverityForAllProducts)
    {
    	  ProductConfigurationContext prodConfCtx = product.getProductConfigurationContext(); 
        // The rule stage comes from the product's own configuration context, so products in one
        // list may be checked at different stages.
        ErrorCode status = ProductConfigurationActivityServices.getInstance().checkRules(product, prodConfCtx, prodConfCtx.getRuleValidationStage());
        return ApController.computeMostSevereSeverity(mostSevereSeverityForAllProducts, status);
    }
  
  public ErrorCode cleanQuatationData() {

	  // The modified list is null-checked here, but the new-offer list below is iterated directly
	  // and must be set before this call.
	  if (modifiedNegotiatedProducts != null) {
	  for (final NegotiatedProductAndContext negPrdAndCtx : modifiedNegotiatedProducts) {
		    RuleTreeNode mainRTN = negPrdAndCtx.getProductRoot();
		    DynamicProduct dynProduct = (DynamicProduct) mainRTN
		          .getProductNode();

		    // Clearing starts at the DynamicProduct held by the rule tree's root node and proceeds
		    // recursively from there.
		    RulesAndQuotationInternal.create().cleanQuotationDataRecursively(dynProduct);

	  }
	  }

	  for (final NegotiatedOfferProductsAndContexts negOfferAndCtx : newNegotiatedProducts) {
	    for (final NegotiatedProductAndContext negPrdAndCtx : negOfferAndCtx
	        .getNegotiatedProductAndCotextsVal()) {
	      RuleTreeNode mainRTN = negPrdAndCtx.getProductRoot();
	      DynamicProduct dynProduct = (DynamicProduct) mainRTN
	          .getProductNode();

		  RulesAndQuotationInternal.create().cleanQuotationDataRecursively(dynProduct);
	    }
	  }
	  // Always returns success; nothing in this method produces a different code.
	  return ErrorCode.successCN;

  }


}
