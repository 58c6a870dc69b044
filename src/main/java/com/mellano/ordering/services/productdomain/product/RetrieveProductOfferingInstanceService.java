/*
 * Retrieves product offering instances for one or more offering instance IDs. inputMapping
 * requires offer hierarchy mode, at least one ID and a COMPLETE or SUMMARY mask, and turns the ID
 * array into a list. executeImpl checks that each ID resolves to an ApOffer, then runs one reused
 * RetrieveProductOfferingInstanceInternal per ID and collects the bundle hierarchies.
 * outputMapping puts a mapCatalogDetails flag, derived from the mask, into the DataMapper's
 * thread-scoped contexts. It then maps each hierarchy into a simple or bundled offering instance,
 * keeping the input order.
 */
package com.mellano.ordering.services.productdomain.product;

import mellano.epi.mapping.DataMapper;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.api.services.oh.RetrieveProductOfferingInstanceInternal;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Ilinitializer;

import com.mellano.informationmodel.productdomain.product.BundledProductOfferingInstance;
import com.mellano.informationmodel.productdomain.product.ProductOfferingInstance;
import com.mellano.informationmodel.productdomain.product.SimpleProductOfferingInstance;
import com.mellano.ordering.mapping.offer.PimOfferingFilter;
import com.mellano.ordering.services.base.BusinessServiceBase;
import com.mellano.services.common.EntityNotFoundException;
import com.mellano.services.common.InconsistentParametersException;
import com.mellano.services.common.InvalidMaskException;
import com.mellano.services.common.MandatoryParameterMissingException;
import com.mellano.services.productdomain.product.ProductOfferingInstanceMask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class implements the 'Retrieve Product Offering Instance' service.
 * <p>
 * <b>Description</b>
 * <p>
 * Retrieve offering instance  by OiId or list
 */
public class RetrieveProductOfferingInstanceService extends BusinessServiceBase {
    

    private String[] productOfferingInstanceID;
    private ProductOfferingInstanceMask returnMask;
    /**
     * Rebuilt from productOfferingInstanceID in inputMapping, so a value passed to
     * setOfferInstances is replaced there.
     */
    private List<String> offerInstances;
    private ProductOfferingInstance[] productOfferingInstance;
    /**
     * Holds one hierarchy per ID that executeImpl processed successfully, in input order.
     */
    private List<BundleHierarchy> bundledOffers;

    /**
     * Execute the retrieve offering instance for specific instance
     *
     * @return ErrorCode of execution
     * @throws Exception in case there is problem with execution
     */
    @SuppressWarnings("unused")
	@Override
    protected ErrorCode executeImpl() throws Exception {
        ErrorCode errorCode = ErrorCode.successCN;
                
        // A new list on each execution, so hierarchies from an earlier run are not carried over.
        bundledOffers = new ArrayList<BundleHierarchy>();
        RetrieveProductOfferingInstanceInternal internalService = RetrieveProductOfferingInstanceInternal.createInstance();
        for(String offerInstance : offerInstances)
        {
	        ErrorCodeHolder errorCodeHolder= new ErrorCodeHolder();
	        // Each ID must resolve to an ApOffer, looked up with DateTime.getMaxTime(), before the
	        // internal service is called for it.
	        ApOffer topOffer= (ApOffer)ApController.getItemByDate(offerInstance , DateTime.getMaxTime(), errorCodeHolder);
	        errorCode = errorCodeHolder.value;
	        
	        // A failed lookup or a null offer aborts the whole request with
	        // EntityNotFoundException at the first bad ID; later IDs are not processed.
	        if(errorCode!=ErrorCode.successCN|| topOffer==null){
	        	throw new EntityNotFoundException("ProductOrderingInstanceID");
	        }
	        
	        internalService.setOfferInstanceID( offerInstance );
	        errorCode = internalService.execute();
	        // If the internal service fails, its error code is returned at once; hierarchies
	        // already added stay in bundledOffers.
	        if (errorCode == ErrorCode.successCN) {
	        	bundledOffers.add(internalService.getOutput());
	        } else {
	            return errorCode;
	        }      
        }
        // Reached only when every ID succeeded, so this is the success code from the last internal
        // call.
        return errorCode;
    }


    /**
     * Validation of input(s).
     *
     * @throws InconsistentParametersException In case that the OfferHierarchyMode is not true
     * @throws MandatoryParameterMissingException In case that not all of the mandatory parameters are initialized
     */
    @Override
    protected void inputMapping() throws Exception {
        if (!Ilinitializer.isOfferHierarchyMode())
            throw new InconsistentParametersException("OfferHierarchyMode");

        if (productOfferingInstanceID == null || productOfferingInstanceID.length == 0)
            throw new MandatoryParameterMissingException("ProductOrderingInstanceID");

        if (returnMask == null)
            throw new MandatoryParameterMissingException("ReturnMask");

        // Because && binds tighter than ||, this rejects a null mask value or any value that is
        // neither COMPLETE nor SUMMARY.
        if (returnMask.getValue() == null || !returnMask.getValue().equals(ProductOfferingInstanceMask.COMPLETE.getValue()) && !returnMask.getValue().equals(ProductOfferingInstanceMask.SUMMARY.getValue()))
            throw new InvalidMaskException("ReturnMask");
        
        // Arrays.asList gives a fixed-size list backed by the caller's array.
        offerInstances = Arrays.asList(productOfferingInstanceID);
    }

    @Override
    protected ProductOfferingInstance[] outputMapping() throws Exception {
    	

    	// prepare map contexts to be used from within the DataMapping
    	Map<String, Object> contextMap = new HashMap<String, Object>();
    	// COMPLETE sets mapCatalogDetails to TRUE; SUMMARY sets it to FALSE.
    	if(returnMask.getValue().equals(ProductOfferingInstanceMask.COMPLETE.getValue()))
    		contextMap.put("mapCatalogDetails", Boolean.TRUE);
    	else
    		contextMap.put("mapCatalogDetails", Boolean.FALSE);
    	
    	// now set this map in the current thread scope, so this is available later in
    	// the epi's datamapper's process of mapping
    	DataMapper.setMapContexts(contextMap);

        // With no hierarchies, productOfferingInstance is not reassigned, so the previous value is
        // returned (null unless a setter supplied one).
        if (bundledOffers != null && !bundledOffers.isEmpty()) {
        	List<ProductOfferingInstance> bundles = new ArrayList<ProductOfferingInstance>();
        	for(BundleHierarchy bundledOffer:bundledOffers){
        		ProductOfferingInstance offer;
	        	// PimOfferingFilter decides per hierarchy whether the target is a simple or a
	        	// bundled offering instance; DataMapper then fills that target.
	        	if (PimOfferingFilter.isSimpleOffer(bundledOffer))	        		
	        		offer  = new SimpleProductOfferingInstance();
	        	else      		
	        		offer  = new BundledProductOfferingInstance();

	           
	            DataMapper.map(EpiSessionContext.getCurrentSession(), bundledOffer, offer);
	            bundles.add(offer);
	           
        	}
        	
        	// convert list to array
            productOfferingInstance = bundles.toArray(new ProductOfferingInstance[bundles.size()]);
        }

        return productOfferingInstance;
    }

	public String[] getProductOfferingInstanceID() {
		return productOfferingInstanceID;
	}


	public void setProductOfferingInstanceID(String[] productOfferingInstanceID) {
		this.productOfferingInstanceID = productOfferingInstanceID;
	}


	public ProductOfferingInstanceMask getReturnMask()
	{
		return returnMask;
	}


	public void setReturnMask(ProductOfferingInstanceMask returnMask)
	{
		this.returnMask = returnMask;
	}

	public List<String> getOfferInstances() {
		return offerInstances;
	}

	/**
	 * inputMapping overwrites this list from productOfferingInstanceID.
	 */
	public void setOfferInstances(List<String> offerInstances) {
		this.offerInstances = offerInstances;
	}
	public ProductOfferingInstance[] getProductOfferingInstance() {
		return productOfferingInstance;
	}

	
	public void setProductOfferingInstance(
			ProductOfferingInstance[] productOfferingInstance) {
		this.productOfferingInstance = productOfferingInstance;
	}

	
	public List<BundleHierarchy> getBundleOffers() {
		return bundledOffers;
	}

	
	/**
	 * executeImpl replaces this list with a fresh one.
	 */
	public void setBundleOffers(List<BundleHierarchy> bundleOffers) {
		this.bundledOffers = bundleOffers;
	}
	

}
