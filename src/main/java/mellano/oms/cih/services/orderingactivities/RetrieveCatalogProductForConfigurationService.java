package mellano.oms.cih.services.orderingactivities;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.api.services.RetrieveCatalogProductForConfigurationInternal;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.Initializer;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.RetrieveCatalogProductForConfigurationInput;
import com.mellano.cih.services.orderingactivities.lib.RetrieveCatalogProductForConfigurationOutput;

/** 
 * Retrieves catalog products for configuration.<br>
 * <b>Input :</b><br>&nbsp; 1.&nbsp;Catalog Products (Mandatory).
 * 					 <br>&nbsp; 2.&nbsp;Customer Profile and Subscription Group (Optional, anonymous customer if both are missing).
 * 					 <br>&nbsp; 3.&nbsp;Installation Address (Optional).
 * 					 <br>&nbsp; 4.&nbsp;Quote Effective Date (Optional).
 * 					 <br>&nbsp; 5.&nbsp;Product Catalog Configuration Options (Optional).
 * 					 <br>&nbsp; 6.&nbsp;Is Quotation Required (Optional).
 * 						<br><br>
 * <b>Output :</b><br>&nbsp; 1.&nbsp;New Products For Configuration
*/
public class RetrieveCatalogProductForConfigurationService 
	extends AbstractProductConfigurationStatelessService {
	
	/**
	 * Set by executeImpl from whichever path runs. outputMapping reads it to decide whether to add
	 * the quotation information message.
	 */
	private boolean isQuotationFailed;

    /**
     * Indicates whether quotation failed while executing the service.
     * @return true if quotation failed
     */
    public boolean isQuotationFailed() {
        return isQuotationFailed;
    }

    public void setQuotationFailed(boolean isQuotationFailed) {
        this.isQuotationFailed = isQuotationFailed;
    }

    /**
	 * Input parameter for this service
	 */
	private RetrieveCatalogProductForConfigurationInput m_retrieveProdForConfigInput;
	/**
	 * Output parameter for this service
	 */
	private 
	RetrieveCatalogProductForConfigurationOutput m_retrieveProdForConfigOutput;
	
	/**
	 * This method sets the input object for this service in the proper place.
	 * @param retrieveProdForConfig is the input object that should be set to 
	 * its proper place for this service.
	 */
	public void 
	  setRetrieveCatalogProductForConfigurationInput(
		RetrieveCatalogProductForConfigurationInput retrieveProdForConfig) {
		m_retrieveProdForConfigInput = retrieveProdForConfig;
	}
		
	/**
	 * This method returns the input object of this service. 
	 * @return input object of this service.
	 */
	public 
	RetrieveCatalogProductForConfigurationInput getRetrieveCatalogProductForConfigurationInput() {
		return m_retrieveProdForConfigInput;
	}
	
	/**
	 * @return RetrieveCatalogProductForConfigurationOutput object
	 */
	public 
	RetrieveCatalogProductForConfigurationOutput
	  getRetrieveCatalogProductForConfigurationOutput() {
		return m_retrieveProdForConfigOutput;
	}
	
	/**
	 * @param retrieveProdForConfig RetrieveCatalogProductForConfigurationOutput
	 */
	public void 
	setRetrieveCatalogProductForConfigurationOutput(
		RetrieveCatalogProductForConfigurationOutput retrieveProdForConfig) {
		m_retrieveProdForConfigOutput = retrieveProdForConfig;
	}
	
	/**
	 * Indicates that all catalog information is required.
	 * @return always true
	 */
	public boolean isRetrieveAllCatalogInfoRequired() {
		return true;
	}

	/**
	 * This method is responsible for converting the signature of the input data-type 
	 * to IL signature and placing it in the context.
	 */
	protected void inputMapping() throws CihBaseException {
		RetrieveCatalogProductForConfigurationInput 
									m_retrieveProdForConfigInput = getRetrieveCatalogProductForConfigurationInput();
		
		// Must run before the input is used. It rejects a null input or null offer list, which the
		// next line would otherwise dereference.
		validateInput();
		setNewProducts(m_retrieveProdForConfigInput.getCatalogProducts());
		
		// The customer is anonymous only when both profile and subscription group are absent. If
		// either is given, both are passed on, the missing one as null.
		if ((m_retrieveProdForConfigInput.getCustomerProfile() == null) 
											&& 
		(m_retrieveProdForConfigInput.getSubscriptionGroup() == null))
		{
													
			setAnonymousCustomer(true);
		}
		else
		{
			setCustomerProfile(m_retrieveProdForConfigInput.getCustomerProfile());
			setSubscriptionGroup(m_retrieveProdForConfigInput.getSubscriptionGroup());
		}
				
		setInstallationAddress(m_retrieveProdForConfigInput.getInstallationAddress());						
		setQuoteEffectiveDate(m_retrieveProdForConfigInput.getQuoteEffectiveDate());
		//To set compatibility checks 
		setCompatibilityChecksOptions(m_retrieveProdForConfigInput.getProductCatalogConfigurationOptions());
		setCheckCompatibility(m_retrieveProdForConfigInput.isQuotationRequired());
		//To set 'isQuotationReq'
		setQuotationRequired(m_retrieveProdForConfigInput.isQuotationRequired());		
		// The superclass mapping is called only after every value above has been set.
		super.inputMapping();
	}
	/**
	 * Validates that every offer has catalog or assigned offer details and that its
	 * child products carry catalog product details and no assigned product id.
	 */
	private void validateInput() throws CihBaseException
	{
		RetrieveCatalogProductForConfigurationInput 
		m_retrieveProdForConfigInput = getRetrieveCatalogProductForConfigurationInput();
		// A null input and a null offer list are reported with the same message.
		if (m_retrieveProdForConfigInput == null || m_retrieveProdForConfigInput.getCatalogProducts() == null)
		{
			throw new InvalidUsageException( convertToCIHMessage(1000405, "Input"));
		}
		for (ImplementedOffer offer : m_retrieveProdForConfigInput.getCatalogProducts()) 
		{
			// An offer passes with either a full catalog offer ID chain or an assigned offer ID.
			// Both may be present.
			if (  ( offer.getAvailableOffer() == null
					|| offer.getAvailableOffer().getCatalogOffer() == null
					|| offer.getAvailableOffer().getCatalogOffer().getCatalogOfferID() == null )
				  && offer.getAssignedOfferID() == null	)
			{
				//Validate Catalog offer  
				IlMessage msg = new IlMessage(396,"Catalog information");
				throw new InvalidUsageException(msg.getMsgText());
				
			}
			// Stays null for an offer known only by its assigned offer ID, so the error text then
			// reads "under offer null".
			String offerID = null;
			if (offer.getAvailableOffer() != null && offer.getAvailableOffer().getCatalogOffer() != null
					&& offer.getAvailableOffer().getCatalogOffer().getCatalogOfferID() != null)
			{
				offerID = EntityIDBaseAssist.getOMSMasterId(offer.getAvailableOffer().getCatalogOffer().getCatalogOfferID());
			}
			// A null child list is allowed; such an offer has no product checks.
			if (offer.getChildImplementedProducts() != null)
			{
				for (ImplementedProduct product : offer.getChildImplementedProducts()) 
				{
					// An assigned product ID is rejected even when catalog product details are
					// also present, because this check runs first.
					if ( product.getAssignedProductID() != null )
					{
						String prodId = EntityIDBaseAssist.getOMSMasterId(product.getAssignedProductID());
						throw new InvalidUsageException(	"Input contains assigned product id " +
															  prodId + " under offer " + offerID);
					}
					else if ( product.getAvailableProduct() == null || 
							product.getAvailableProduct().getTopLevelCatalogProduct() == null ||
							 product.getAvailableProduct().getTopLevelCatalogProduct().getCatalogProductID() == null  )
					{
						//Validate Catalog product
						throw new InvalidUsageException( convertToCIHMessage(1000405, "Catalog product details"));						
					}
				}
			}
		}
	}
	/**
	 * Sets the input for ProductConfigurationContext after calling super-class.
	 */
	protected void mapPartialProdConfCtx() throws InvalidUsageException {
		
		RetrieveCatalogProductForConfigurationInput retrieveProdForConfigInput = getRetrieveCatalogProductForConfigurationInput();
		super.mapPartialProdConfCtx();
		
		//AddProductToOffer is true if any offer has an assigned offer id
		boolean flag = false;
		for (ImplementedOffer offer : retrieveProdForConfigInput.getCatalogProducts()) 
		{
			if( offer.getAssignedOfferID() != null )
			{
				flag = true;
				break;
			}
		}
		getProductConfCtx().setAddProductToOffer(flag);
		getProductConfCtx().setQuotationRequired(retrieveProdForConfigInput.isQuotationRequired());
		//Set the isConfirmationChecksApproved flag
		getProductConfCtx().setConfirmationChecksApproved(true);
		
	}
	
	/**
	 * Runs the configuration through the internal service on the old NPC foundation,
	 * otherwise on all main nodes, and records whether quotation failed.
	 * @return Success or failure return code of the service.
	 */
	
	protected ErrorCode executeImpl() throws CihBaseException {
        ErrorCode stat;
		// On the old foundation, the internal service runs with the negotiated products. Otherwise
		// the run goes through all main nodes, and the quotation outcome comes back through the
		// holder.
		if(Initializer.isOldNPCFoundation()) {	
            RetrieveCatalogProductForConfigurationInternal rcpfc = 
                RetrieveCatalogProductForConfigurationInternal.getInstance();
            rcpfc.setNewNegotiatedProducts(getNewNegotiatedProducts());
            ErrorCode BCStatus =  rcpfc.execute();
            // Read after execute so the flag reflects this run.
            setQuotationFailed(rcpfc.isQuotationFaild());
            return BCStatus;
        }
        else{
            // Starts false and stays false unless executeOnAllMainNodes sets it.
            BooleanHolder recAmount =  new BooleanHolder(false);
            stat = executeOnAllMainNodes(recAmount);
            setQuotationFailed(recAmount.value);
            return stat;
        }
	}
	
	/**
	 * This method sets IL service response into the return data-types of the CAL service. 
	 * @return the service output object. 
	 */
	protected Object outputMapping() throws CihBaseException {
		// The superclass output mapping runs first, but its return value is ignored. This method
		// returns its own output object.
		super.outputMapping();
		RetrieveCatalogProductForConfigurationOutput rcpfco = new RetrieveCatalogProductForConfigurationOutput();
		
		rcpfco.setNewProductsForConfiguration(getNewProductFeedback());
		if(isQuotationFailed()) {
		    // On quotation failure, message 3191 is pushed on the session message stack and also
		    // copied into the output as its only information message.
		    IlMessage msg = new IlMessage(3191);
		    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		    Message[] message = new Message[1];
		    message[0] = new Message();
		    message[0].setMessageText(msg.getMsgText());
            rcpfco.setInformationMessages(message);
		}
		// Stored as well as returned, so callers can read the output through the getter after
		// execute.
		setRetrieveCatalogProductForConfigurationOutput(rcpfco);
		return rcpfco;
	}
}
