/*
 * Counts a customer's products per line of business. inputMapping checks the filter and takes the
 * customer id from it. executeImpl creates a GetProductsCounts through Factory, runs it for that
 * customer between two overridable hooks, and keeps its product list. outputMapping then builds
 * one entry per distinct line of business. The calls depend on each other's fields, so they must
 * run in that order. The result comes back through getProductsCountPerLineOfBusiness, not as the
 * return value of outputMapping.
 */
package com.mellano.ordering.services.productdomain.product;

import mellano.oms.customerview.GetProductsCounts;
import mellano.oms.customerview.ProductView;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.APStatusTP;

import com.mellano.informationmodel.productdomain.productspecification.LineOfBusiness;
import com.mellano.ordering.services.base.BusinessServiceBase;
import com.mellano.services.common.InvalidMaskException;
import com.mellano.services.common.MandatoryParameterMissingException;
import com.mellano.services.productdomain.product.ProductCountFilterInfo;
import com.mellano.services.productdomain.product.ProductCountPerLineOfBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalculateProductCountPerLineOfBusinessService extends BusinessServiceBase{



	protected ProductCountFilterInfo filterInfo;
	/**
	 * Starts as an empty array, so the getter returns an empty array rather than null when no line
	 * of business was counted.
	 */
	protected ProductCountPerLineOfBusiness[]  productsCountPerLineOfBusiness=new ProductCountPerLineOfBusiness[0];
	protected GetProductsCounts getProductsCounts;
	protected String customerID;
	protected List<ProductView> products;

	public void setFilterInfo(ProductCountFilterInfo filterinfo){
		this.filterInfo = filterinfo;
	}
	public ProductCountPerLineOfBusiness[] getProductsCountPerLineOfBusiness(){
		return productsCountPerLineOfBusiness;
	}

	@Override
	protected void inputMapping() throws Exception {
		validateInput();
		// validateInput has already ensured that filterInfo is set and that the customer id is
		// non-empty.
		customerID = filterInfo.getCustomerID();	
	}
	
	@Override
	protected Object outputMapping() throws Exception {		
		Map<String, Integer> productsPerLineOfBusiness = new HashMap<String, Integer>();
		for(ProductView product: products){
			// Only products with item status AC, AS or SU are counted; products with any other
			// status are skipped.
			if(product.getItemStatus().equals(APStatusTP.AC) || product.getItemStatus().equals(APStatusTP.AS) || product.getItemStatus().equals(APStatusTP.SU))
			{			
				String lineOfBusiness = product.getLineOfBusiness();
				// A missing line of business, or the literal text "null" in any letter case, is
				// not counted.
				if(lineOfBusiness != null && !lineOfBusiness.equalsIgnoreCase("null")){
					// For example, active products with lines A, A and B give the map {A=2, B=1}.
					if(productsPerLineOfBusiness.containsKey(lineOfBusiness)){
						int currentNumberOfProducts = productsPerLineOfBusiness.get(lineOfBusiness);
						productsPerLineOfBusiness.put(lineOfBusiness, currentNumberOfProducts +1);
					}
					else{
						productsPerLineOfBusiness.put(lineOfBusiness, 1);
					}
				}
			}
			
		}
		
		// The array size equals the number of distinct lines, so zero counted products leave the
		// empty initial array in place.
		int numOfLines = productsPerLineOfBusiness.keySet().size();
		if(numOfLines > 0)
		{
			Set<String> setOfLines = productsPerLineOfBusiness.keySet();
			productsCountPerLineOfBusiness = new ProductCountPerLineOfBusiness[numOfLines];
			int index = 0;
			// Entries follow HashMap iteration order, so the order of the output array is not
			// defined.
			for(String line:setOfLines){
				int numOfProducts = productsPerLineOfBusiness.get(line);								
				ProductCountPerLineOfBusiness productCount = new ProductCountPerLineOfBusiness();
				LineOfBusiness lob = new LineOfBusiness();
				lob.setValue(line);
				productCount.setLineOfBusiness(lob);				
				productCount.setNumberOfProducts(numOfProducts);
				productsCountPerLineOfBusiness[index]=productCount;
				index++;
			}
		}
	
		// Always returns null; callers read the counts through getProductsCountPerLineOfBusiness.
		return null;
	}

	@Override
	protected ErrorCode executeImpl() throws Exception {
		

		getProductsCounts= (GetProductsCounts)Factory.CreateAnon(GetProductsCounts.class);

		getProductsCounts.setCustomerID(customerID);
		// Subclasses can set extra inputs here, and read extra outputs in the post hook, before
		// the product list is taken.
		preGetProductsCountsHook();
		getProductsCounts.execute();
		postGetProductsCountsHook();
	
		products = getProductsCounts.getProducts();
		
		return ErrorCode.successCN;
	}

	/**
	 * This hook will be invoked just before the call to {@link #getProductsCounts}. In this hook derived implementations
	 * will be able to customize additional inputs to the {@link #getProductsCounts}.
	 *
	 */
	protected void preGetProductsCountsHook() {
	}
	
	/**
	 * This hook will be invoked just after the call to {@link #getProductsCounts}. In this hook derived implementation
	 * will be able to customize additional outputs from the {@link #getProductsCounts}.
	 *
	 */
	protected void postGetProductsCountsHook() {
	}
	

	
	
	
	
	protected void validateInput() throws MandatoryParameterMissingException, InvalidMaskException
	{	
		if(filterInfo==null )
		{
			IlMessage msg = new IlMessage(461);
			throw new MandatoryParameterMissingException(msg.getMsgText());
		}
		// A null or empty customer id fails with message 461, the same as a missing filter.
		if(filterInfo.getCustomerID() == null || filterInfo.getCustomerID().length()==0 )
		{
			IlMessage msg = new IlMessage(461);
			throw new MandatoryParameterMissingException(msg.getMsgText());
		}
		
	}


}
