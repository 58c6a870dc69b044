/*
 * Builds quotation charge displays for an order action whose product is held as a DynamicProduct.
 * createQuotationServicesOA fills a new instance from the order action and the product, including
 * a mapped OrderAction copy. doQuote sends the product list, that copy and the mapped customer to
 * the external quotation service, then writes the totals into the shared DispTotal.
 * getForceCreateDispBillingCharges builds and caches billing-charge displays from the product
 * tree. override and removeOverride waive matching charges and adjust the one-time total. doQuote
 * reads the sales channel from the copied order action, so the factory or setm_dynOA must run
 * first.
 */
package mellano.oms.osact.services;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.api.ProcessingException;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.api.services.GeneralServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.AddtionalChargeInfo;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osact.foundation.DispBillingCharge;
import mellano.oms.osact.foundation.DispOrderActionCharges;
import mellano.oms.osact.foundation.DispTotal;
import mellano.oms.osmediation.MlCustomer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class QuotationServicesOA extends DispOrderActionCharges
{
    /**
     * Product quoted by doQuote and walked for billing charges; the factory also makes it the only
     * entry of m_dynProductsList.
     */
    private DynamicProduct m_dynamicProduct = null;
    private OrderAction m_dynOA = null; 
    private Customer m_dynCustomer = null;
    private Address m_dynAddres = null;
    /**
     * doQuote casts this list to TypedList, so any List given through a setter must be a TypedList
     * or the quote fails with ClassCastException.
     */
    private List m_dynProductsList;  

     /**
      * Fee fetched from the external service in doQuote and subtracted from the displayed one-time
      * charges.
      */
     private double activityFee = 0.0;
     
     /**
      * Billing-charge displays built from the dynamic product; reset to null on a forced rebuild.
      */
     private List m_dynamicDispBillingCharges = null;
     
     public DynamicProduct getDynamicProduct()
    {
        return m_dynamicProduct;
    }
    
        
    public void setDynamicProduct(DynamicProduct newValue)
    {
        m_dynamicProduct = newValue;
    }
    
    public List getDynProductList()
    {
        return m_dynProductsList;
    }
    
    public void setDynProductList(List newValue)
    {
        m_dynProductsList = newValue;
    }
    
    public static QuotationServicesOA createQuotationServicesOA(OmOrderAction iOrderAction , DynamicProduct dynamicProduct) 
    {
        try
        {
            //1. 'Create an empty disp' with parameterized type and return it
            QuotationServicesOA newDisp = null;
            newDisp = (QuotationServicesOA) Factory.CreateAnon(QuotationServicesOA.class);

            //2. Create DispTotal and set it in the Disp
            newDisp.setm_dispTotal(DispTotal.createDisp());
            newDisp.forceSetOrderAction(iOrderAction);
            
            // The main component comes from the order action's APITEM_REL item, not from the
            // dynamic product.
            newDisp.forceSetMainComponent(iOrderAction.getAPITEM_RELVal());
            newDisp.m_dynamicProduct = dynamicProduct;
            
            //add the dynamicProduct into the dynProductList
            newDisp.m_dynProductsList = new TypedList(DynamicProduct.class);
            newDisp.m_dynProductsList.add(dynamicProduct);
            
        	//create new empty dynOA; 
            newDisp.m_dynOA = new OrderAction();
        	// The customer is looked up by the order action's customer id, and the display
        	// currency is the customer's currency.
        	MlCustomer mlCustomer = MlCustomer.GetCustomerByCustomerId(iOrderAction.getCustomerIdVal());
        	newDisp.setm_customer(mlCustomer);
        	newDisp.setm_currency(DispOrderActionCharges.getCustomerCurrency(iOrderAction));
        	// Copies the order action's data into the new interface OrderAction that doQuote later
        	// reads.
        	DataMapper.map(IlSession.getSession(), iOrderAction, newDisp.m_dynOA);
            return newDisp;
        }
        catch (Exception e)
        {
            // Any failure pushes message 3009 onto the session stack and yields null, so callers
            // must check for null.
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }   
    }
    
    /**
     * Calculate and set onetime and recurring charges of DispAddOnOfferConfiguration
     * @param addOnProduct
     * @param offerId
     * @return the calculated total
     */
    public static DispTotal calculateAddOnOfferTotal(DynamicProduct addOnProduct , String offerId) {
    	DispTotal dTotal =  DispTotal.createDisp();
    	
    	TypedCollection comps = new TypedList(Component.class);
    	comps.addAll(addOnProduct.getComponent());
    	TotalCharges oTotal = new TotalCharges();
        // comps is never null here; if it is empty, oTotal stays the new empty TotalCharges and
        // its totals are still copied.
        if (comps != null && (!comps.isEmpty())) {
        	Iterator itr_o = comps.iterator();
    		while (itr_o.hasNext()){
    			Component c = (Component)itr_o.next();    	
   			    // Keeps only components of the requested offer that are not temporary; for
   			    // example, components of offers A and B with offerId A leave only A's
   			    // non-temporary ones.
   			    if(c.getAdOnOfferDefinition() == null || !(c.getAdOnOfferDefinition().getCatalogItem().getcatalogID().equals(offerId)) ||
   			    		ProductConfigurationServices.getInstance().isTemporaryComponent(c)){
   			    	itr_o.remove();
   			    }
    		}
    		
    		addOnProduct.setComponent(comps);
            oTotal = GeneralServices.calculateTotalCharges(addOnProduct);        
        }
    	
    	
    	// A null from calculateTotalCharges leaves dTotal as created and not visible.
    	if(oTotal != null){
    		dTotal.setm_isVisible(true);
    		dTotal.setm_oneTimeCharges(oTotal.gettotalOCAsDouble());
    		dTotal.setm_recurringCharges(oTotal.gettotalRCAsDouble());
    	}
    	
    	return dTotal;
    	
    }
    
    @Override
    public ErrorCode doQuote(IlEntity billingInfo, boolean doCreateDisps) {
    	ErrorCode retStatus = ErrorCode.successCN;
    	MlCustomer mlCustomer = this.getm_customer();
    	String lang = null;
    	// The customer is mapped from the MlCustomer once and reused on later quotes unless
    	// setm_dynCustomer replaces it.
    	if (m_dynCustomer == null)
    	{
    			m_dynCustomer = new Customer();
    			DataMapper.map(IlSession.getSession(), mlCustomer, m_dynCustomer);
    	}
    	
        String currency = this.getm_currency();
        lang = (IlSession.getSession()).getLanguageCodeVal().getCode();
        TotalCharges totalCharges = new TotalCharges();
        AddtionalChargeInfo additionalCharges = null;
        additionalCharges = new AddtionalChargeInfo();
        OrderAction dOA = this.getm_dynOA();
        String salesChannel = dOA.getsalesChannel();
        String activityName =null;
        
        try {
			// The service fills totalCharges and additionalCharges in place; the product list,
			// order action, customer and address come from this object's fields.
			ExternalQuotationServices.getInstance().doQuotation(
					(TypedList) m_dynProductsList, dOA, getm_dynCustomer(),
					getm_dynAddres(), null, null, additionalCharges, currency, false, true,
					activityName, lang, salesChannel, totalCharges, false, null);
			DispTotal dTotal = this.getm_dispTotal();
			
			activityFee = ExternalQuotationServices.getInstance().getActivityFee(m_dynamicProduct);

			// A ProcessingException from the quote or fee call happens before this clear, so the
			// previous total stays as it was.
			dTotal.clear();

			dTotal.setm_isVisible(true);
			// For example, a one-time total of 120.0 with an activity fee of 20.0 shows 100.0.
			dTotal.setm_oneTimeCharges(totalCharges.gettotalOCAsDouble() - activityFee);
			dTotal.setm_recurringCharges(totalCharges.gettotalRCAsDouble());
			dTotal.setm_overridedOCAmmount(totalCharges.gettotalOverridedOCAsDouble());
			
		} catch (ProcessingException e1) {
			e1.printStackTrace();
			return ErrorCode.errorCN;
		}

        return retStatus;
        }
   
	public Address getm_dynAddres() {
		return m_dynAddres;
	}



	public void setm_dynAddres(Address address) {
		this.m_dynAddres = address;
	}



	public DynamicProduct getm_dynamicProduct() {
		return m_dynamicProduct;
	}
	

    public double getActivityFee() {
		return activityFee;
	}
    
    public void setActivityFee(double newVal) {
		this.activityFee=newVal;
	}

	public void setm_dynamicProduct(DynamicProduct product) {
		this.m_dynamicProduct = product;
	}



	public Customer getm_dynCustomer() {
		return m_dynCustomer;
	}



	public void setm_dynCustomer(Customer customer) {
		this.m_dynCustomer = customer;
	}

	public OrderAction getm_dynOA() {
		return m_dynOA;
	}

	public void setm_dynOA(OrderAction m_dynoa) {
		m_dynOA = m_dynoa;
	}


	public List getm_dynProductsList() {
		return m_dynProductsList;
	}


	public void setm_dynProductsList(List productsList) {
		this.m_dynProductsList = productsList;
	}
	
	@Override
	public List getForceCreateDispBillingCharges(boolean doForceCreate)
    {
		
		//drop the cached disps when a rebuild is forced
		if (doForceCreate)
		{
			m_dynamicDispBillingCharges = null;
		}
		
		//charge infos exist: use the default creation
    	if (getm_apChargeInfos() != null && (!getm_apChargeInfos().isEmpty()))
    	{
    		// When charge infos exist, the superclass builds the list and the dynamic cache is
    		// bypassed.
    		return super.getForceCreateDispBillingCharges(doForceCreate);
    	}

    	//check cache
		if (m_dynamicDispBillingCharges != null && (!m_dynamicDispBillingCharges.isEmpty()))
		{
			// Only a non-empty cache is returned; an empty build is repeated on each call.
			return m_dynamicDispBillingCharges; 
		}

		//build DispBillingCharge
		m_dynamicDispBillingCharges = new ArrayList();
    	createAllDynamicDispBillingCharges(m_dynamicProduct);
    	// Registers the new list as the base billing charges, so
    	// updateChargeInfosByDispBillingCharges and overrideOrRemoveOverride walk the same
    	// entries.
    	setm_dispBillingCharges(m_dynamicDispBillingCharges);
    	
        //recalculate total
        if (doForceCreate)
        {
            // The total is recalculated only on a forced rebuild.
            updateTotal();
        }   
    	
    	
    	//returns the disps
    	return m_dynamicDispBillingCharges;
    }
	
    /**
     * Depth-first: the component's own charge infos come first, then each price plan's charge
     * infos, then each sub-component in turn, which sets the order of the displays. It always
     * returns successCN.
     */
    private ErrorCode createAllDynamicDispBillingCharges(Component component) 
    {
   	     //handle Charges
   	    for (Iterator it = component.getChargeInfo().iterator(); it.hasNext();)
   	    {
   	    	ChargeInfo chargeInfo = (ChargeInfo) it.next();
   	    	DynamicDispBillingCharge dynamicDBC = DynamicDispBillingCharge.createDynamicDispBillingCharge(this, component, null, chargeInfo);
   	    	m_dynamicDispBillingCharges.add(dynamicDBC);
   	    }
   	    
   	    //handle Price Plans Charges
   	    for (Iterator it = component.getPricePlan().iterator(); it.hasNext();)
   	    {
   	    	PricePlan pricePlan = (PricePlan) it.next();
   	    	createAllDynamicDispBillingCharges(component, pricePlan);
   	    }
   	    
   	    //recursion
   	    for (Iterator it = component.getComponent().iterator(); it.hasNext();)
   	    {
   	    	Component subCmp = (Component) it.next();
   	    	createAllDynamicDispBillingCharges(subCmp);
   	    }
   		
    	
    	return ErrorCode.successCN;
    }
    
    private ErrorCode createAllDynamicDispBillingCharges(Component component, PricePlan pricePlan) 
    {
   	     //handle Price Plans Charges
   	    for (Iterator it = pricePlan.getChargeInfo().iterator(); it.hasNext();)
   	    {
   	    	ChargeInfo chargeInfo = (ChargeInfo) it.next();
   	    	DynamicDispBillingCharge dynamicDBC = DynamicDispBillingCharge.createDynamicDispBillingCharge(this, component, pricePlan, chargeInfo);
   	    	m_dynamicDispBillingCharges.add(dynamicDBC);
   	    }
   		
    	
    	return ErrorCode.successCN;
    }
    
	public ErrorCode updateChargeInfosByDispBillingCharges()
	{
		try
		{
			//collect all DispBillingCharge 
			for (Iterator it = getm_dispBillingCharges().iterator(); it.hasNext();)
			{
				DynamicDispBillingCharge dynamicDBC = (DynamicDispBillingCharge) it.next();
				// Writes each display's current values back into its underlying ChargeInfo.
				dynamicDBC.updateChargeInfo();
			}
			
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			(IlSession.getSession()).getMessageStack().push(msg);
			// A failure pushes message 3009 and returns null, not errorCN.
			return null;
		}   
		
	}
	
	 /**Override charges, waive or add override 
	 * @param iOverrideDisp
	 * @return itself
	 */
	@Override
	public DispOrderActionCharges override(DispBillingCharge iOverrideDisp)
	{
		return overrideOrRemoveOverride(iOverrideDisp, true);
	}
	
	/**Remove override, 
	 * @param iOverrideDisp
	 * @return itself
	 */
	@Override
	public DispOrderActionCharges removeOverride(DispBillingCharge iOverrideDisp)
	{
		return overrideOrRemoveOverride(iOverrideDisp, false);
	}
	
    protected DispOrderActionCharges overrideOrRemoveOverride(DispBillingCharge iOverrideDisp,
			boolean isOverride)
    {
		try
		{
			// recalculate total
			double totalIncreaseOrDecrease = 0d;
			boolean isChangeTotal = false;
			
			//collect all DispBillingCharge 
			for (Iterator it = getm_dispBillingCharges().iterator(); it.hasNext();)
			{
				DispBillingCharge dbc = (DispBillingCharge) it.next();
				// Every charge sharing iOverrideDisp's origin is handled, except those whose
				// allowed override type is None.
				if (dbc.isSameChargeOrigin(iOverrideDisp) &&
					dbc.getAllowedoverrideType() != AllowedOverrideTypeTP.None)
				{
					// This is true only when the waived flag actually flips, so repeating an
					// override or removal does not change the total twice.
					isChangeTotal = (dbc.getm_isWaived() == !isOverride);
					OverrideInfo overrideInfo = null;
					if (isOverride)
					{
						// An override always waives the charge as a fixed amount of 0 with the
						// caller's reason; removal passes null override info.
						overrideInfo = new OverrideInfo(AllowedOverrideTypeTP.Waive, 
																OverrideAmountTypeTP.FixAmount,
																iOverrideDisp.getm_overrideReason(),
																0d,
																iOverrideDisp.getm_overrideReasonFreeText());
					}
					
					// set overall overriding without actual amount calc
					updateOverrideInfo(dbc, overrideInfo);
					dbc.setm_isWaived(isOverride);
					
			        if (isChangeTotal && dbc.getm_actualAmount() != null)
			        {
				        totalIncreaseOrDecrease += dbc.getm_actualAmount();
			        }
				}
			}
			
			//update override disp total
	        if (totalIncreaseOrDecrease != 0d)
	        {
	        	// For example, two matching unwaived charges of 10 and 5 give 15, and the one-time
	        	// charges drop by 15; removing the override later adds the 15 back.
	        	if (isOverride)
	        	{
	        		getm_dispTotal().decreaseOneTimeCharges(totalIncreaseOrDecrease);
	        	}
	        	else
	        	{
		        	getm_dispTotal().increaseOneTimeCharges(totalIncreaseOrDecrease);
	        	}
	        }

			
			
			return this;

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			(IlSession.getSession()).getMessageStack().push(msg);
			return null;
		}   
	}
	
	@Override
	public ErrorCode updateCharges()
	{
		return updateChargeInfosByDispBillingCharges();
	}

    @Override
    public DispBillingCharge getOverrideDisp(DispBillingCharge iBillingCharge)
	{
		// Without a collectors map, this returns null instead of using the superclass lookup.
		if (this.getm_collectorsMap() == null)
		{
			return null;
		}
		return super.getOverrideDisp(iBillingCharge);
	}

}
