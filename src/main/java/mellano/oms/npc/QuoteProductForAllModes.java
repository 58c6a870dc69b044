package mellano.oms.npc;

import mellano.oms.api.services.QuotationModeEnum;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.omsinterface.Address;
import mellano.oms.osact.Initializer;

import java.util.Date;
import java.util.List;

/**
 * This class is responsible to perform base quotation flow according to quotation mode value in the initializer
 * for a single main node or for multiple main nodes
 */
public class QuoteProductForAllModes {

    protected  NPCMainNode mainNode ;
    
    protected  Address address ;
    protected  String currency ;
    protected  Date billingDate ;
    protected  OmOrder order ;
    protected QuoteProduct quoteProduct;
    protected CheckRules checkDepositRules; 
        
    // Billing Exception Holder - holds the exception returned by a quotation that did not succeed
    protected ObjectHolder billingExceptionHolder;
    protected QuoteMultipleProducts quoteMultipleProduct;
    
    protected List<QuoteProductBase.ProductQuotationContext> productsForQuote;
    protected boolean activateQuotationRules;
    protected Date serviceRequiredDate;
    
    /**
     * Quotation rules are active unless a caller turns them off. When off, no deposit rules are
     * checked between the two phases.
     */
    public QuoteProductForAllModes(){
        activateQuotationRules = true;
    }
    
    public void setAddress(Address address) {
        this.address=address;
    }

    public void setBillingDate(Date billingDate) {
        this.billingDate=billingDate;
    }

    public void setCurrency(String currency) {
        this.currency=currency;
    }

    public void setMainNode(NPCMainNode mainNode) {
        this.mainNode=mainNode;
    }

    public void setOrder(OmOrder order) {
        this.order=order;
    }

    /**
     * @param activateQuotationRules the activateQuotationRules to set
     */
    public void setActivateQuotationRules(boolean activateQuotationRules) {
        this.activateQuotationRules = activateQuotationRules;
    }
    
    public void setServiceRequiredDate(Date serviceRequiredDate) {
		this.serviceRequiredDate=serviceRequiredDate;
    }
	
    /**
     * For a single main node, it invoke singleQuote.
     * For multiple main nodes, it invoke multipleQuote.
     * Otherwise an error is returned.
     */
    public ErrorCode execute() {

        // A set main node takes precedence, so productsForQuote is ignored whenever mainNode is
        // non-null. With neither set the call returns errorCN.
        if (null != mainNode){
            return singleQuote();
        }else if (null != productsForQuote && !productsForQuote.isEmpty()){
            return multipleQuote();
        }else {
            return ErrorCode.errorCN ;
        }
    }

    public ErrorCode singleQuote()  {
        ErrorCode status = null;

        // Only PricingAndDeposit is split into an OnlyPricing phase and then an OnlyDeposit phase.
        // Any other mode goes straight to the single quote below as read.
        QuotationModeEnum quotationMode = Initializer.getQuoteMode();

        // in PricingAndDeposit mode, two-phased quotation will performed as follows
        if (quotationMode == QuotationModeEnum.PricingAndDeposit){
            // first phase is to get only prices
            quotationMode = QuotationModeEnum.OnlyPricing ;

            // Each phase gets a fresh QuoteProduct, and afterwards the field holds only the one
            // from the last phase run.
            quoteProduct = (QuoteProduct) Factory.CreateAnon(QuoteProduct.class);
            quoteProduct.setAddress(address);
            quoteProduct.setBillingDate(billingDate);
            quoteProduct.setCurrency(currency);
            quoteProduct.setMainNode(mainNode);
            quoteProduct.setOrder(order);
            quoteProduct.setServiceRequiredDate(serviceRequiredDate);

            quoteProduct.setQuotationMode(quotationMode);
            quoteProduct.setActivateQuotationRules(activateQuotationRules);
            // The quote hooks fire around every phase, so they run twice in PricingAndDeposit
            // mode.
            preQuoteInSpecificModeHook();  // hook for overriding
            status = quoteProduct.execute();
            postQuoteInSpecificModeHook(); // hook for overriding
            // A failed pricing phase ends the flow. Deposit rules and the deposit phase are
            // skipped, and the holder comes from the pricing quote.
            if (status != ErrorCode.successCN){
                setBillingExceptionHolder(quoteProduct.getBillingExceptionHolder());
                return status;
            }

            // second phase - only deposit
            quotationMode = QuotationModeEnum.OnlyDeposit ;
            // Deposit rules run on the priced node before the deposit quote. The check's result is
            // not read, so the deposit phase runs regardless.
            if (activateQuotationRules){
                // check the deposit rules
                checkDepositRules();
            }
        }
        quoteProduct = (QuoteProduct) Factory.CreateAnon(QuoteProduct.class);
        quoteProduct.setAddress(address);
        quoteProduct.setBillingDate(billingDate);
        quoteProduct.setCurrency(currency);
        quoteProduct.setMainNode(mainNode);
        quoteProduct.setOrder(order);
        quoteProduct.setServiceRequiredDate(serviceRequiredDate);

        quoteProduct.setQuotationMode(quotationMode);
        quoteProduct.setActivateQuotationRules(activateQuotationRules);
        preQuoteInSpecificModeHook(); // hook for overriding
        status = quoteProduct.execute();
        postQuoteInSpecificModeHook(); // hook for overriding
        // In PricingAndDeposit mode this flag is set only after the deposit phase, never after
        // pricing alone.
        if (status == ErrorCode.successCN && mainNode.isRulesUpdated())
        {
            mainNode.setPricesUpdated(true);
            return status;
        }

        setBillingExceptionHolder(quoteProduct.getBillingExceptionHolder());
        return status;
    }

	private ErrorCode multipleQuote() {
		ErrorCode status = null ;
        QuotationModeEnum quotationMode = Initializer.getQuoteMode();
        
        // in PricingAndDeposit mode, two-phased quotation will performed as follows
        if (quotationMode == QuotationModeEnum.PricingAndDeposit){
            // first phase is to get only prices
        	quotationMode = QuotationModeEnum.OnlyPricing ;
        	// The mode is written into every shared context object, so the same list carries the
        	// current phase's mode into QuoteMultipleProducts.
        	prepareQuotationContext(quotationMode);
            quoteMultipleProduct = (QuoteMultipleProducts) Factory.CreateAnon(QuoteMultipleProducts.class);
            quoteMultipleProduct.setProductsForQuote(productsForQuote);
            preQuoteInSpecificModeHook(); // hook for overriding
            status = quoteMultipleProduct.execute();
            postQuoteInSpecificModeHook(); // hook for overriding
            if (status != ErrorCode.successCN){
                setBillingExceptionHolder(quoteMultipleProduct.getBillingExceptionHolder());
                return status;
            }
            // second phase - only deposit
            quotationMode = QuotationModeEnum.OnlyDeposit ;
            if (activateQuotationRules){
                // check the deposit rules of each main node
                checkDepositRulesForMutiple();
            }
        }
        
        quoteMultipleProduct = (QuoteMultipleProducts) Factory.CreateAnon(QuoteMultipleProducts.class);
        // The contexts are stamped again because in PricingAndDeposit mode they still hold
        // OnlyPricing from the first phase.
        prepareQuotationContext(quotationMode);
        quoteMultipleProduct.setProductsForQuote(productsForQuote);
        preQuoteInSpecificModeHook(); // hook for overriding
        status = quoteMultipleProduct.execute();
        postQuoteInSpecificModeHook(); // hook for overriding
        if (status == ErrorCode.successCN){
        	// for each main node with updated rules - mark its prices as updated
        	updatePricesUpdatedindications();
        	return status ;
        }
     
        setBillingExceptionHolder(quoteMultipleProduct.getBillingExceptionHolder());
        return status;
	}

	/**
	 * This builds a new CheckRules for mainNode at the DEPOSIT stage. Its ErrorCode is discarded,
	 * and the field keeps this instance where the hooks can reach it.
	 */
	protected void checkDepositRules() {
		checkDepositRules = (CheckRules) Factory.CreateAnon(CheckRules.class);
        checkDepositRules.setMainNode(mainNode);
        checkDepositRules.setValidationStage(ValidationStageTP.DEPOSIT);
        preCheckDepositRulesHook(); // hook for overriding
        checkDepositRules.execute();
        postCheckDepositRulesHook(); // hook for overriding
	}
    
    //==================== HOOK ================
    // Hook before quoting in a specific mode.
    protected void preQuoteInSpecificModeHook(){
    }
    
    // Hook after quoting in a specific mode.
    protected void postQuoteInSpecificModeHook(){
    }
    
    // Hook before checking the deposit rules.
    protected void preCheckDepositRulesHook(){
    }
    
    // Hook after checking the deposit rules.
    protected void postCheckDepositRulesHook(){
    }
    //================================================

    /**
     * @return the billingExceptionHolder
     */
    public ObjectHolder getBillingExceptionHolder() {
        return billingExceptionHolder;
    }

    /**
     * @param billingExceptionHolder the billingExceptionHolder to set
     */
    public void setBillingExceptionHolder(ObjectHolder billingExceptionHolder) {
        this.billingExceptionHolder = billingExceptionHolder;
    }
    
    public void setProductsForQuote(List<QuoteProductBase.ProductQuotationContext> productsForQuote) {
        this.productsForQuote=productsForQuote;
    }
    
    protected void prepareQuotationContext(QuotationModeEnum quotationMode){
    	// productsForQuote must be non-null. execute ensures it is non-null and non-empty before
    	// multipleQuote runs.
    	for(QuoteProductBase.ProductQuotationContext context : productsForQuote){
    		context.quotationMode = quotationMode ;
    	}
    }
    
    /**
     * Only contexts whose main node is an NPCMainNode are checked, and others are skipped without
     * notice. Each node gets its own CheckRules and hook pair, and the field ends up holding the
     * last one.
     */
    protected void checkDepositRulesForMutiple(){
    	for(QuoteProductBase.ProductQuotationContext context : productsForQuote){
    		 if (context.mainNode instanceof NPCMainNode){
    			 checkDepositRules = (CheckRules) Factory.CreateAnon(CheckRules.class);
    			 checkDepositRules.setValidationStage(ValidationStageTP.DEPOSIT);
    			 checkDepositRules.setMainNode((NPCMainNode) context.mainNode);
    			 preCheckDepositRulesHook(); // hook for overriding
    			 checkDepositRules.execute();
    			 postCheckDepositRulesHook(); // hook for overriding
    		 }
    	}
    }
    
   /**
    * This follows the single-node rule: each NPCMainNode with updated rules is flagged, and other
    * node types are left alone.
    */
   private void updatePricesUpdatedindications(){
	  
	   for(QuoteProductBase.ProductQuotationContext context : productsForQuote){
		   if(context.mainNode instanceof NPCMainNode)
			   if(((NPCMainNode) context.mainNode).isRulesUpdated())
				   ((NPCMainNode)context.mainNode).setPricesUpdated(true); 
	   }
   }
}
