/*
 * Wraps an MlCustomer for rule checks and exposes its account type, address, country and credit
 * class. A null customer gives null, or false from getIsAnonymous. An anonymous customer gives the
 * text "unknown", or from getCreditClass the credit class found for code "unknown".
 */
package com.mellano.ordering.rules;

import mellano.oms.infra.domains.CreditClassTP;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.MlCustomer;

public class CustomerRuleContainer {

	private MlCustomer customer;
	
	public String getCustomerAccountType() 
	{
		MlCustomer customer = this.getCustomer();
		if (customer == null) {
			return null;
		}
		if(customer.getisAnonymous())
		{
			return "unknown";
		}
		return customer.getCustomerAccountTypeVal();
	}

	public Address getAddress() 
	{
		if (customer == null) {
			return null;
		}
		return this.getCustomer().getOfficialAddressVal();
	}

	/**
	 * A null address returns null before the anonymity check, so an anonymous customer with no
	 * address gives null rather than "unknown".
	 */
	public String getCountry() 
	{
		Address address = this.getAddress();
		if (address == null) {
			return null;
		}
		if(customer.getisAnonymous())
		{
			return "unknown";
		}
		return address.getCountryVal();
	}
	
public boolean getIsAnonymous() 
    {
    	MlCustomer customer = this.getCustomer();
    	if (customer == null) {
    		return false;
    	}
		return customer.getisAnonymous();
    }
    
    public CreditClassTP.CreditClass getCreditClass()
    {
    	MlCustomer customer = this.getCustomer();
    	if (customer == null) {
    		return null;
    	}
    	if(customer.getisAnonymous())
		{
			return (CreditClassTP.CreditClass) CreditClassTP.def.findByCode("unknown");
		}
		return customer.getCreditClassVal();
    }

    public String getCreditClassAsString()
    {
    	MlCustomer customer = this.getCustomer();
    	if (customer == null) {
    		return null;
    	}
    	if(customer.getisAnonymous())
		{
			return "unknown";
		}
		// Non-anonymous customers yield the code of the credit class from getCreditClass.
		return this.getCreditClass().getCode();
    }

	public MlCustomer getCustomer() {
		return customer;
	}

	public void setCustomer(MlCustomer arg) {
		this.customer = arg;
	}
	
}
