/*
 * Quotes the products of an order and reports the most severe status across them. execute runs
 * doQuoteForProduct over each modified product, then over each product inside each new offer,
 * folding every status into one ErrorCode. Callers set the product lists and the previous-version
 * flag before calling execute; a null list is skipped. For each product, an optional compatibility
 * check can block quoting, and a failed quote throws BillingException, which stops the whole run.
 * A plain successful quote marks the product's target order action as having an updated quote.
 */
package mellano.oms.api.services;

import mellano.oms.apcore.ApController;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.api.BillingException;
import mellano.oms.api.services.lib.NegotiatedOfferProductsAndContexts;
import mellano.oms.api.services.lib.NegotiatedProductAndContext;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.services.ProductConfigurationActivityServices;

import java.util.ArrayList;
import java.util.List;

public class GetQuoteForOrderInternal
{
    public static GetQuoteForOrderInternal create()
    {
        return (GetQuoteForOrderInternal)Factory.CreateAnon(GetQuoteForOrderInternal.class);
    }

    public void setNewNegotiatedProducts(List<NegotiatedOfferProductsAndContexts> newNegotiatedProducts)
    {
        this.newNegotiatedProducts = newNegotiatedProducts;
    }

    public List<NegotiatedOfferProductsAndContexts> getNewNegotiatedProducts()
    {
        return newNegotiatedProducts;
    }

    public void setModifiedNegotiatedProducts(List<NegotiatedProductAndContext> modifiedNegotiatedProducts)
    {
        this.modifiedNegotiatedProducts = modifiedNegotiatedProducts;
    }

    public List<NegotiatedProductAndContext> getModifiedNegotiatedProducts()
    {
        return modifiedNegotiatedProducts;
    }

    public void setQuotePreviousVersion(boolean quotePreviousVersion)
    {
        this.quotePreviousVersion = quotePreviousVersion;
    }

    public boolean isQuotePreviousVersion()
    {
        return quotePreviousVersion;
    }
    
    public ErrorCode execute() throws BillingException
    {
        // Starts at success, so empty or null input lists return success.
        ErrorCode mostSevereSeverity4AllProducts = ErrorCode.successCN;

        if (modifiedNegotiatedProducts != null)
        {
            for(NegotiatedProductAndContext negProdAndCtx : modifiedNegotiatedProducts)
            {
                // Modified products pass false, which allows their previous version to be quoted
                // as well.
                mostSevereSeverity4AllProducts = doQuoteForProduct(negProdAndCtx, mostSevereSeverity4AllProducts, false);
            }
        }

        if (newNegotiatedProducts != null)
        {
            for(NegotiatedOfferProductsAndContexts negOfferProductAndCtx : newNegotiatedProducts)
            {
                List<NegotiatedProductAndContext> newProducts = negOfferProductAndCtx.getNegotiatedProductAndCotextsVal();
                if (newProducts != null)
                {
                    for(NegotiatedProductAndContext negProdAndCtx : newProducts)
                    {
                        mostSevereSeverity4AllProducts = doQuoteForProduct(negProdAndCtx, mostSevereSeverity4AllProducts,true);
                    }
                }
            }
        }

        return mostSevereSeverity4AllProducts;
    }
    
    /**
     * Quotes one product (and its previous version when requested) and
     * returns the most severe status seen so far.
     */
    protected ErrorCode doQuoteForProduct(NegotiatedProductAndContext negProdAndCtx,
            ErrorCode mostSevereSeverity4AllProducts, boolean isNewProduct) throws BillingException
    {
        ProductConfigurationContext prodConfCtx = negProdAndCtx.getProductConfigurationContext();
        negProdAndCtx.getProductConfigurationActivity();
        boolean checkCompatibility = prodConfCtx.isCheckCompatibility();
        boolean clientConfirmed = prodConfCtx.isConfirmationChecksApproved();
        ErrorCode status = ErrorCode.successCN;
        OmOrderAction orderAction = null;
        if (checkCompatibility)
        {
            status = checkRulesForProduct(negProdAndCtx);
            // A rule result that only asks for confirmation is treated as success when the client
            // has already approved the confirmation checks.
            if(status == ErrorCode.confirmationCN && clientConfirmed)
            {
                status = ErrorCode.successCN;
            }
            mostSevereSeverity4AllProducts = ApController.computeMostSevereSeverity(
                    mostSevereSeverity4AllProducts,
                    status);
        }
        
        // Only success or informational lets quoting go ahead; any other rule result skips both
        // quotes and becomes the product's status.
        if(status == ErrorCode.successCN || status == ErrorCode.informationalCN)
        {
            
            ObjectHolder billingExceptionHolder = new ObjectHolder();
            status = ProductConfigurationActivityServices.getInstance().doQuote(prodConfCtx,
                    negProdAndCtx,
                    billingExceptionHolder,
                    Initializer.getQuoteMode()
                    );
            
            if (status != ErrorCode.successCN && status != ErrorCode.informationalCN)
            {
                // The failure detail comes from the Throwable that doQuote leaves in the holder;
                // the exception ends execute, so products later in the lists are not quoted.
                BillingException ex = new BillingException(((Throwable)billingExceptionHolder.value).getMessage());
                throw ex;
            }
            
            // Previous versions are quoted only for modified products and only when
            // quotePreviousVersion is set; the same holder is reused.
            if (!isNewProduct && quotePreviousVersion)
            {
                NegotiatedProduct previousProduct = negProdAndCtx.getPreviousProduct();
                status = ProductConfigurationActivityServices.getInstance().doQuote(prodConfCtx, previousProduct,billingExceptionHolder,  Initializer.getQuoteMode());
                if (status != ErrorCode.successCN && status != ErrorCode.informationalCN)
                {
                    BillingException ex = new BillingException(((Throwable)billingExceptionHolder.value).getMessage());
                    throw ex;
                }
            }
        }

        // Folds in the final status, which is either the rule status that blocked quoting or the
        // status of the last quote.
        mostSevereSeverity4AllProducts = ApController.computeMostSevereSeverity(
                mostSevereSeverity4AllProducts,
                status);
        // Informational results do not mark the order action as updated; only plain success does.
        if(status == ErrorCode.successCN)
        {
            orderAction = negProdAndCtx.getTargetOrderAction();
            if(orderAction != null)
            {
                orderAction.setisCurrentQuoteUpdated(true);
            }
        }
        
        return mostSevereSeverity4AllProducts;
    }
    
    /**
     * Runs the compatibility check for this single product by passing it in a one-element list of
     * modified products.
     */
    protected ErrorCode checkRulesForProduct(NegotiatedProductAndContext negProdAndCtx)
    {
        List<NegotiatedProductAndContext> negProductAndContextList = new ArrayList<NegotiatedProductAndContext>();
        negProductAndContextList.add(negProdAndCtx);
        CheckOrderedProductCompatibilityInternal instance = CheckOrderedProductCompatibilityInternal.create();            
        instance.setModifiedNegotiatedProducts(negProductAndContextList);
        return instance.execute();   
    }

    
    private List<NegotiatedProductAndContext> modifiedNegotiatedProducts; 
    
    private List<NegotiatedOfferProductsAndContexts> newNegotiatedProducts;
    
    /**
     * Off by default, so previous versions are quoted only on request.
     */
    private boolean quotePreviousVersion = false; 
}
