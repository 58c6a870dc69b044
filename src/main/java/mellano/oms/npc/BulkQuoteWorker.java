package mellano.oms.npc;

import mellano.oms.infra.ErrorCode;
import mellano.oms.osmediation.BillingInterface;

import java.util.Map;

/**
 * Worker that reads the quotations for the prepared input in bulk and
 * stores the results into the quotation context of each product.
 * readQuotationInfoInput stores the prepared input for this worker.  
 *
 */
public class BulkQuoteWorker implements QuoteWorkerIfc 
{
    
    private BillingInterface.ReadQuotationInfoInput  readQuotationInfoInput[]; 
    //input array, also used to retrieve the results
    private Map<String, ProductIfc> requestIDToProductMap; // map reqID of worker's product
    // to the product itself  
    private Map<ProductIfc, QuoteProductBase.ProductQuotationContext>  productsForQuoteMap; // map every product to request quotation context
    
    public BulkQuoteWorker(){}
    
    public void setRequestIDtoApIDMap(Map<String, ProductIfc> requestIDToProductMap)
    {
        this.requestIDToProductMap = requestIDToProductMap;
    }
    
    public void setProductsForQuoteMap(Map<ProductIfc, QuoteProductBase.ProductQuotationContext> productsForQuoteMap)
    {
        this.productsForQuoteMap = productsForQuoteMap;

    }

    public void setReadQuotationInfoInput(BillingInterface.ReadQuotationInfoInput[] readQuotationInfoInput)
    {
        this.readQuotationInfoInput = readQuotationInfoInput;
    }
    
    public BillingInterface.ReadQuotationInfoInput[] getReadQuotationInfoInput()
    {
        return readQuotationInfoInput;
    }
    
    @Override
    public ErrorCode execute()
    {
        // One billing call serves every input. Its results are read back from the same input
        // objects afterwards.
        ErrorCode status = BillingInterface.getBillingInstance().readBulkQuotationInfo(
            readQuotationInfoInput);
        // On failure no product context is updated.
        if ( status != ErrorCode.successCN )
        {
            return status;   
        }
        
        // process results and put information back to products
        for (BillingInterface.ReadQuotationInfoInput input : readQuotationInfoInput)
        {
            // Every request id must map to a product, and every product must map to a context. A
            // missing entry ends in a NullPointerException on the assignment below.
            ProductIfc product = requestIDToProductMap.get(input.getRequestID());
            
            QuoteProductBase.ProductQuotationContext productContext = productsForQuoteMap.get(product);
         // put output results to product - production quotation context
            productContext.chargeInfosOut = input.getChargeInfosOut();
            productContext.pricePlansOut = input.getPricePlansOut();
            productContext.depositsOut = input.getDepositsOut();
        }
        
        return status;
    }

    @Override
    public Exception getError()
    {
        // Only the first input's exception holder is consulted. The result is null when no input
        // array was set.
        if (readQuotationInfoInput != null && readQuotationInfoInput[0]
            .getBillingExceptionHolder() != null)
        {
            return (Exception) readQuotationInfoInput[0].getBillingExceptionHolder().getValue();
        }

        return null;
    }

}
