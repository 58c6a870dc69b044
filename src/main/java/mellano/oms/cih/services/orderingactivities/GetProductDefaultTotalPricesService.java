/*
 * Computes default one-time (OC) and recurring (RC) charge totals and deposit amounts for each
 * offer and product that the inherited default-configuration service builds. executeImpl forces
 * quoting on load and runs the base configuration first; on the old NPC foundation it then quotes
 * each negotiated product one at a time. outputMapping later reads the priced structures through
 * getDefaultTotalPrices, which picks negotiated offers or offer nodes by the same foundation flag.
 * Product totals are scaled by the product quantity, summed per offer, and the offer sum is then
 * scaled by the offer quantity. The result is held in a field for the caller to read through its
 * getter.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.api.services.DoQuotationInput;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.AddtionalChargeInfo;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.services.ProductConfigurationActivityServices;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ExternalSystemException;
import com.mellano.cih.services.orderingactivities.lib.GetProductDefaultTotalPricesInput;
import com.mellano.cih.services.orderingactivities.lib.GetProductDefaultTotalPricesOutput;
import com.mellano.cih.services.orderingactivities.lib.TotalDepositAmount;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OfferDefaultTotalPrices;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.ProductDefaultTotalPrices;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Returns Default Total Prices of products within an offer.
 */
public class GetProductDefaultTotalPricesService extends GetProductDefaultConfigurationService
{
    /**
     * Stays null until outputMapping runs, so the getter returns null if it is called before
     * output mapping.
     */
    GetProductDefaultTotalPricesOutput productDefaultTotalPricesOutput = null;

    /**
     * Sets quoteOnLoad before calling the base implementation so that the base flow prices while
     * loading. On the old foundation the base error code is replaced by the result of the extra
     * per-product quotation.
     */
    @Override
	protected ErrorCode executeImpl() throws CihBaseException 
    {
        quoteOnLoad = true;
        ErrorCode errorCode = super.executeImpl();
        if (Initializer.isOldNPCFoundation()) {
        	errorCode = doQuotation();
        }
        return errorCode;
	}

	/**
	 * Stores the input in the inherited configuration-input field, which the base service then
	 * reads as its own input.
	 */
	public void setGetProductDefaultTotalPricesInput(GetProductDefaultTotalPricesInput input)
    {
        this.productDefaultConfigurationInput = input;
    }

	/**
	 * Quotes every negotiated product on its own and returns the first non-success code. The loop
	 * conditions stop both loops as soon as one quote fails, so later products are never quoted.
	 */
	private ErrorCode doQuotation() throws InvalidUsageException, ExternalSystemException 
    {
		ErrorCode errorCode = ErrorCode.successCN;
    	// The session customer is mapped into an interface Customer once, and the same instance is
    	// shared by every product's quotation input.
    	Customer customer = new Customer();
    	DataMapper.map(IlSession.getSession(), getCustomer(), customer);
    	List<Integer> flags = new ArrayList<Integer>();
    	flags.add(ExternalQuotationServices.skipRemoveCompAndAttrs);
    	flags.add(ExternalQuotationServices.skipSortProductConfiguration);
    	// Raw iterators with casts: the list elements are expected to be NegotiatedOffer, and a
    	// different type would throw ClassCastException.
    	for (Iterator negOffers_it = getNegotiatedOffers().iterator(); 
    		negOffers_it.hasNext() && errorCode == ErrorCode.successCN;) 
    	{
			NegotiatedOffer negOffer = (NegotiatedOffer)negOffers_it.next();
	    	for (Iterator negProducts_it = negOffer.getProducts().iterator(); 
	    		negProducts_it.hasNext() && errorCode == ErrorCode.successCN;) 
    		{
        		NegotiatedProduct negProduct = (NegotiatedProduct)negProducts_it.next();
            	DoQuotationInput doQuotationInput = createDoQuotationInput(negProduct, customer, flags);
            	errorCode = ProductConfigurationActivityServices.getInstance().doQuote(
            								doQuotationInput, null);
            	// The holder is filled by the quotation call, so it can only be read after doQuote
            	// returns.
            	Throwable billingException = (Throwable)doQuotationInput.getBillingExceptionHolder().getValue();
            	// A failure that carries a billing exception is raised as ExternalSystemException.
            	// A failure without one ends the loops and is returned as an error code instead.
            	if (errorCode != ErrorCode.successCN && billingException != null){
            		throw new ExternalSystemException(billingException);
            	}
    		}
    	}
		return errorCode;
	}
     
    /**
     * Builds a quotation request for a single product, using the session language and sales
     * channel and no address. Each call creates its own billing-exception holder, so an exception
     * from one product never shows up while checking another.
     */
    private DoQuotationInput createDoQuotationInput(NegotiatedProduct iNegProduct, 
    												Customer iCustomer, List<Integer> flags)
    {
    	List<NegotiatedProduct> negProdList = new ArrayList<NegotiatedProduct>();
		negProdList.add(iNegProduct);
    	String language = IlSession.getSession().getLanguageCodeVal().getCode();
    	Address address = null;
    	AddtionalChargeInfo additionalCharges = new AddtionalChargeInfo();
    	TotalCharges totalCharges = new TotalCharges();
        DoQuotationInput doQuotationInput = 
			new DoQuotationInput(negProdList, iNegProduct.getDynOrderAction(), iCustomer, 
												address, iCustomer.getcurrency());
        ObjectHolder billingExceptionHolder = new ObjectHolder(); 
        // Rule-result return and configuration checking are turned off, while retrieve-all and
        // sorting are turned on. The quote mode comes from the global Initializer.
        doQuotationInput.setAdditionaInfo(additionalCharges)
			.setReturnCheckRulesResult(false)
			.setRetrieveAll(true)
			.setActivityName(getActivityName())
			.setLanguageCode(language)
			.setSalesChannel(IlSession.getSession().getsalesChannel())
			.setCheckConfiguration(false)
			.setFlags(flags)
			.setBillingExceptionHolder(billingExceptionHolder)
			.setSort(true)
			.setTotalCharges(totalCharges)
			.setQuotationMode(Initializer.getQuoteMode());
        return doQuotationInput;
    }

    /**
     * Fills the total-prices output as a side effect but returns the base configuration output.
     * Callers must fetch the prices through getGetProductDefaultTotalPricesOutput after this runs.
     */
    @Override
    protected Object outputMapping() throws CihBaseException
    {
        productDefaultTotalPricesOutput = new GetProductDefaultTotalPricesOutput();
        productDefaultTotalPricesOutput.setOfferTotalPrices(getDefaultTotalPrices());
        productDefaultTotalPricesOutput.setValidationFeedback(getValidationFeedback());
        return getGetProductDefaultConfigurationOutput();
    }

    public GetProductDefaultTotalPricesOutput getGetProductDefaultTotalPricesOutput()
    {
        return productDefaultTotalPricesOutput;
    }

    /**
     * Both branches use the same foundation flag as executeImpl, so prices come from the
     * structures that the matching flow populated.
     */
    public OfferDefaultTotalPrices[] getDefaultTotalPrices() 
    {
    	if (Initializer.isOldNPCFoundation()) {
    		return oldGetDefaultTotalPrices();
    	}else {
    		return newGetDefaultTotalPrices();
    	}
    	
    	
    }

	/**
	 * Builds one entry per negotiated offer, in list order. The offer list is fetched twice, once
	 * to size the array and once to iterate, so it has to keep the same size between the two
	 * calls.
	 */
	private OfferDefaultTotalPrices[] oldGetDefaultTotalPrices() {
		List negOffers = getNegotiatedOffers();
		OfferDefaultTotalPrices[] offerDefaultTotalPrices = 
			new OfferDefaultTotalPrices[negOffers.size()];
		int i = 0;
		for (Iterator negOffers_it = getNegotiatedOffers().iterator(); negOffers_it.hasNext();) 
		{
			NegotiatedOffer negOffer = (NegotiatedOffer)negOffers_it.next();
			offerDefaultTotalPrices[i] = new OfferDefaultTotalPrices();
			OrderingCatalogOfferID offerID = new OrderingCatalogOfferID();
        	OPCEntityIDBaseAssist.setOPCMasterID(offerID, negOffer.getPcOffer().getcId(), null);
			offerDefaultTotalPrices[i].setOfferID(offerID);
			TotalPrices totalPricesOffer = new TotalPrices();
			TotalDepositAmount totalDepositOffer = new TotalDepositAmount();
			ProductDefaultTotalPrices[] productDefaultTotalPrices = 
									new ProductDefaultTotalPrices[negOffer.getProducts().size()];
			int j = 0;
			for (Iterator negProducts_it = negOffer.getProducts().iterator(); 
					negProducts_it.hasNext();) 
			{
				NegotiatedProduct negProduct = (NegotiatedProduct)negProducts_it.next();
		    	// Quantity is looked up by the temporary ID of the product root. It multiplies the
		    	// product's OC, RC and deposit amounts before they are added into the offer.
		    	int productQuantity = getQuantityByTempID(negProduct.getProductRoot().getTemporaryID());
				productDefaultTotalPrices[j] = new ProductDefaultTotalPrices();
				TotalPrices totalPricesProduct = new TotalPrices();
				totalPricesProduct.setTotalOC(negProduct.getProductTotalCharges().
						gettotalOCAsDouble()*productQuantity);
				totalPricesProduct.setTotalRC(negProduct.getProductTotalCharges().
						gettotalRCAsDouble()*productQuantity);
				productDefaultTotalPrices[j].setTotalPrices(totalPricesProduct);

				productDefaultTotalPrices[j].setDefaultQuantity(
						negProduct.getProductRoot().getRelationToFather().getDefaultQuantityVal());
				productDefaultTotalPrices[j].setAvailableProductID(
						negProduct.getProductRoot().getRelationToFather().getRelationIdVal());
				
				// Adds the quantity-scaled product totals into the running offer totals. For
				// example, products with OC 10 at quantity 2 and OC 5 at quantity 1 give an offer
				// OC of 25 at this point.
				double totalOfferOC = totalPricesOffer.getTotalOC() + totalPricesProduct.getTotalOC();
				double totalOfferRC = totalPricesOffer.getTotalRC() + totalPricesProduct.getTotalRC();				
				totalPricesOffer.setTotalOC(totalOfferOC);
				totalPricesOffer.setTotalRC(totalOfferRC);
                
                TotalDepositAmount totalDepositProduct = new TotalDepositAmount();
                totalDepositProduct.setOriginalTotalAmount(negProduct.getDepositOriginalTotalAmount()*productQuantity);
                productDefaultTotalPrices[j].setTotalDepositAmount(totalDepositProduct);
                double totalOfferDepOrig = totalDepositOffer.getOriginalTotalAmount() + totalDepositProduct.getOriginalTotalAmount();                
                totalDepositOffer.setOriginalTotalAmount(totalOfferDepOrig);
				j++;
			}
	    	// The offer sum is multiplied by the offer quantity only after every product has been
	    	// added. Continuing the example, an offer quantity of 3 turns OC 25 into 75, while the
	    	// product entries keep their values of 20 and 5.
	    	int offerQuantity = getQuantityByTempID(negOffer.getTemporaryID());
			double totalOfferOC = totalPricesOffer.getTotalOC()*offerQuantity;
			double totalOfferRC = totalPricesOffer.getTotalRC()*offerQuantity;				
			totalPricesOffer.setTotalOC(totalOfferOC);
			totalPricesOffer.setTotalRC(totalOfferRC);
			offerDefaultTotalPrices[i].setOfferTotalPrices(totalPricesOffer);
			offerDefaultTotalPrices[i].setProductsTotalPrices(productDefaultTotalPrices);
			// The deposit sum is scaled by the same offer quantity as the charges, after its
			// per-product accumulation.
			double totalOfferDepOrig = totalDepositOffer.getOriginalTotalAmount()* offerQuantity;                
            totalDepositOffer.setOriginalTotalAmount(totalOfferDepOrig);
            offerDefaultTotalPrices[i].setTotalDepositAmount(totalDepositOffer);			
			i++;
		}
		return offerDefaultTotalPrices;
	}
	
	/**
	 * Mirrors oldGetDefaultTotalPrices over the inherited offerNodes. The differences are that
	 * product quantity is keyed on the main node's own temporary ID and the relation data comes
	 * from getRelationToOffer.
	 */
	private OfferDefaultTotalPrices[] newGetDefaultTotalPrices() {
		OfferDefaultTotalPrices[] offerDefaultTotalPrices =
						new OfferDefaultTotalPrices[offerNodes.size()];
		int i = 0;
		for (OfferNode offerNode : offerNodes) 
		{
			offerDefaultTotalPrices[i] = new OfferDefaultTotalPrices();
			OrderingCatalogOfferID offerID = new OrderingCatalogOfferID();
        	OPCEntityIDBaseAssist.setOPCMasterID(offerID, offerNode.getPcOffer().getCIdVal(), null);
			offerDefaultTotalPrices[i].setOfferID(offerID);
			
			TotalPrices totalPricesOffer = new TotalPrices();
			TotalDepositAmount totalDepositOffer = new TotalDepositAmount();
			ProductDefaultTotalPrices[] productDefaultTotalPrices = 
								new ProductDefaultTotalPrices[offerNode.getProducts().size()];
			int j = 0;
			for (NPCMainNode mainNode : offerNode.getProducts()) 
			{
		    	// A quantity of zero removes this product's charges and deposit from the offer
		    	// totals but still leaves an entry for the product in the array.
		    	int productQuantity = getQuantityByTempID(mainNode.getTemporaryID());
				productDefaultTotalPrices[j] = new ProductDefaultTotalPrices();
				TotalPrices totalPricesProduct = new TotalPrices();
				totalPricesProduct.setTotalOC(mainNode.getProductTotalCharges().
						gettotalOCAsDouble()*productQuantity);
				totalPricesProduct.setTotalRC(mainNode.getProductTotalCharges().
						gettotalRCAsDouble()*productQuantity);
				productDefaultTotalPrices[j].setTotalPrices(totalPricesProduct);

				productDefaultTotalPrices[j].setDefaultQuantity(
								mainNode.getRelationToOffer().getDefaultQuantityVal());
				productDefaultTotalPrices[j].setAvailableProductID(
								mainNode.getRelationToOffer().getRelationIdVal());
				
				// Same accumulation as the old path: product values are already multiplied by the
				// product quantity before they are summed into the offer.
				double totalOfferOC = totalPricesOffer.getTotalOC() + totalPricesProduct.getTotalOC();
				double totalOfferRC = totalPricesOffer.getTotalRC() + totalPricesProduct.getTotalRC();				
				totalPricesOffer.setTotalOC(totalOfferOC);
				totalPricesOffer.setTotalRC(totalOfferRC);
                
                TotalDepositAmount totalDepositProduct = new TotalDepositAmount();
                totalDepositProduct.setOriginalTotalAmount(
                            mainNode.getDepositOriginalTotalAmount()*productQuantity);
                productDefaultTotalPrices[j].setTotalDepositAmount(totalDepositProduct);
                double totalOfferDepOrig = totalDepositOffer.getOriginalTotalAmount() + 
            								totalDepositProduct.getOriginalTotalAmount();           
                
                totalDepositOffer.setOriginalTotalAmount(totalOfferDepOrig);
				j++;
			}
	    	// The offer quantity is applied once to the accumulated charges here, and to the
	    	// accumulated deposit below. Each product entry stays per single offer instance.
	    	int offerQuantity = getQuantityByTempID(offerNode.getTemporaryID());
			double totalOfferOC = totalPricesOffer.getTotalOC()*offerQuantity;
			double totalOfferRC = totalPricesOffer.getTotalRC()*offerQuantity;				
			totalPricesOffer.setTotalOC(totalOfferOC);
			totalPricesOffer.setTotalRC(totalOfferRC);
			offerDefaultTotalPrices[i].setOfferTotalPrices(totalPricesOffer);
			offerDefaultTotalPrices[i].setProductsTotalPrices(productDefaultTotalPrices);
			// Scaling the deposit after the loop keeps it consistent with the charge totals. For
			// example, deposits of 40 and 0 with an offer quantity of 2 give 80.
			double totalOfferDepOrig = totalDepositOffer.getOriginalTotalAmount()* offerQuantity;                
            totalDepositOffer.setOriginalTotalAmount(totalOfferDepOrig);
            offerDefaultTotalPrices[i].setTotalDepositAmount(totalDepositOffer);			
			i++;
		}		
		
		return offerDefaultTotalPrices;
	}	
}
