/*
 * Reads quotation data from billing for one product context. Both setters must be called before
 * execute. It sends the input to the billing instance, then copies the charge, price plan and
 * deposit outputs back into the context. getError returns any exception the billing call left in
 * the input's holder.
 */
package mellano.oms.npc;

import mellano.oms.infra.ErrorCode;
import mellano.oms.osmediation.BillingInterface;

public class QuoteWorker implements QuoteWorkerIfc{

    private BillingInterface.ReadQuotationInfoInput readQuotationInfoInput;
    private QuoteProductBase.ProductQuotationContext productForQuote;

    public void setReadQuotationInfoInput(BillingInterface.ReadQuotationInfoInput readQuotationInfoInput) {
        this.readQuotationInfoInput = readQuotationInfoInput;
    }

    public void setProductForQuote(QuoteProductBase.ProductQuotationContext productForQuote) {
        this.productForQuote = productForQuote;
    }

    @Override
    public ErrorCode execute() {
        // With no price plans, charge infos or deposits to quote, billing is not called and the
        // context outputs stay as they were.
        if(readQuotationInfoInput.getPricePlans().isEmpty() &&
                readQuotationInfoInput.getChargeInfos().isEmpty() &&
                readQuotationInfoInput.getDeposits().isEmpty())
            return ErrorCode.successCN;        
        ErrorCode status = BillingInterface.getBillingInstance().readQuotationInfo(readQuotationInfoInput);
        if (status != ErrorCode.successCN) {
            return status;
        }
        // Outputs are copied only after a successful read, so a failed read leaves the context
        // unchanged.
        productForQuote.chargeInfosOut = readQuotationInfoInput.getChargeInfosOut();
        productForQuote.pricePlansOut = readQuotationInfoInput.getPricePlansOut();
        productForQuote.depositsOut = readQuotationInfoInput.getDepositsOut();
        
        return ErrorCode.successCN;
    }
    
    @Override
    public Exception getError(){
        if(readQuotationInfoInput != null && readQuotationInfoInput.getBillingExceptionHolder() != null)
            return ( Exception ) readQuotationInfoInput.getBillingExceptionHolder().getValue();
        else
            return null;
    }
    
}
