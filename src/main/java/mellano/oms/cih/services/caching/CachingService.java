/*
 * Holds one lazily created shared instance plus helpers that trim catalog output. One helper
 * strips attribute data type details from an ordering catalog product. The other two hand an
 * available product and a list of flags to a new RemovePCParametersFromAvailableProduct service
 * and execute it.
 */
package mellano.oms.cih.services.caching;

import mellano.oms.infra.Factory;

import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingAttributeDataType;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttributeDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;

import java.util.List;

public class CachingService {

	public static final String REMOVE_OPC_DETAILS = "OPC_DETAILS";
	public static final String REMOVE_OPC_ATTRIBUTE_DATA_TYPES = "OPC_ATTRIBUTES_DATA_TYPES";
	public static final String NO_CACHING = "NO_CACHING";
	public static final String PRODUCT_AND_ATTRIBUTES_ONLY = "PRODUCT_AND_ATTRIBUTES_ONLY";

	/**
	* Singleton instance
	*/
	protected static CachingService instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance. Creation goes through
	 * Factory.CreateAnon rather than a constructor, and every later call returns the stored
	 * instance.
	 */
	public static synchronized CachingService getInstance() {
	
		 if (instance == null) {
		      instance =
		         (CachingService)Factory.CreateAnon(CachingService.class);
		    } 
	
		    return instance;
	} 

	/**
	 * Products with no details or no attribute array are left as they are. For each attribute
	 * whose details carry a data type, the details and the data type are cloned and the clones are
	 * set back into the chain. Only the cloned data type loses its details, so the data type
	 * itself still appears in the output.
	 */
	protected void removeOrderingCatalogProductAttributeDataTypes(OrderingCatalogProduct catalogProduct) {

	    if(catalogProduct.getCatalogProductDetails()==null) {
	          return;
	    }
	    OrderingCatalogAttribute catAttr = null;
	
	    OrderingCatalogAttribute[] catalogAttributes = catalogProduct.getCatalogProductDetails().getCatalogAttributes();
	    if (catalogAttributes == null) {
	        return;
	    }
	    OrderingAttributeDataType attrDataType;
	    OrderingCatalogAttributeDetails catalogAttributeDetails;
	    for (int i=0; i<catalogAttributes.length; i++) {
	        catAttr = catalogAttributes[i];
	    	catalogAttributeDetails = catAttr.getCatalogAttributeDetails();
	        if(catalogAttributeDetails!=null && catalogAttributeDetails.getAttributeDataType()!=null){
	                // work on copies so the shared details are left untouched
	                catalogAttributeDetails = (OrderingCatalogAttributeDetails)catalogAttributeDetails.clone();
	                catAttr.setCatalogAttributeDetails(catalogAttributeDetails);
	                attrDataType = (OrderingAttributeDataType)catalogAttributeDetails.getAttributeDataType().clone();
	                catalogAttributeDetails.setAttributeDataType(attrDataType);
	                attrDataType.setAttributeDataTypeDetails(null);
	        }
	    }
	}

	public void removeOrderingCatalogProductParameters(ImplementedProduct implementedProduct, List flags) {
		// A null implemented product is ignored; otherwise its available product is what gets
		// passed to the service.
		if(implementedProduct==null) {
				return ;
		}
		RemovePCParametersFromAvailableProduct service = (RemovePCParametersFromAvailableProduct)Factory.CreateAnon(RemovePCParametersFromAvailableProduct.class);;
		service.setAvailableProduct(implementedProduct.getAvailableProduct());
		service.setFlags(flags);
		service.execute();
	}

	/**
	 * Passes the given product straight to a new service instance, with no null check of its own.
	 */
	public void removeOrderingCatalogProductParameters(AvailableProduct availableProduct, List flags) {
		RemovePCParametersFromAvailableProduct service = (RemovePCParametersFromAvailableProduct)Factory.CreateAnon(RemovePCParametersFromAvailableProduct.class);;
		service.setAvailableProduct(availableProduct);
		service.setFlags(flags);
		service.execute();
	}
	
}
