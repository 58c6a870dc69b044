package com.mellano.ordering.services.customerdomain.customerorder;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlQuery;
import mellano.oms.oem.OrderSearchCriteriaEntity;

import com.mellano.informationmodel.productdomain.productspecification.FilterFacet;
import com.mellano.ordering.services.base.BusinessServiceBase;
import com.mellano.services.common.MandatoryParameterMissingException;
import com.mellano.services.customerdomain.customerorder.FilterFacetValueReadMask;
import com.mellano.services.customerdomain.customerorder.ProductOrderFilterFacetValueFilterInfo;

/**
 * Reads back the OrderSearchCriteriaEntity that SaveOrderSearchCriteriaService creates for the
 * same order and offering IDs. Results are exposed through getters.
 */
public class SearchFilterFacetValueByProductOrderIDService extends BusinessServiceBase {

	//----------------------------
	//
	//   input/output parameters
	//
	//----------------------------

	protected ProductOrderFilterFacetValueFilterInfo filterInfo;

	protected FilterFacetValueReadMask mask;

	/** ID for the browsing category for browsing catalog items by its category. */
	protected String browsingCategoryID;

	/** 
	 * FilterFacet that will be used to filter the search results. 
	 * The filterFacet information fit for ProductOder by Order Product Offering ID .
	 */
	protected FilterFacet[] filterFacets;
	

	protected String productOrderID;
	protected String productOfferingID;


	//--------------------
	//
	//   public accessors
	//
	//--------------------

	public void setFilterInfo(ProductOrderFilterFacetValueFilterInfo param) {
		filterInfo = param;
	}

	public void setMask(FilterFacetValueReadMask param) {
		mask = param;
	}

	public FilterFacet[] getFilterFacets() {
		return filterFacets;
	}

    public String getBrowsingCategoryID() {
        return browsingCategoryID;
    }
	//----------------
	//
	//   mapping
	//
	//----------------

	/**
	 * Input mapping of the service. Some initialization are also done here.
	 *
	 * @throws Exception upon failure
	 */
	protected void inputMapping() throws Exception {

		// Only null is rejected here. Empty IDs pass through to the key lookup.
		if (getOrderingContext() == null) {
			throw new MandatoryParameterMissingException("OrderingContext");
		}
		if (filterInfo == null) {
			throw new MandatoryParameterMissingException("FilterInfo");
		}

		if (filterInfo.getProductOrderID() == null) {
			throw new MandatoryParameterMissingException("productOrderID");
		}
		
		if (filterInfo.getProductOfferingID() == null) {
			throw new MandatoryParameterMissingException("productOfferingID");
		}
		
		this.productOrderID = filterInfo.getProductOrderID();
		this.productOfferingID = filterInfo.getProductOfferingID();

	}

	/**
	 * Output mapping of the service.
	 *
	 * @throws Exception upon failure
	 */
	protected Object outputMapping() throws Exception {

		// Callers read results from getFilterFacets and getBrowsingCategoryID, not from this
		// return value.
		return null;
	}


	//--------------------------
	//
	//   business rules
	//
	//--------------------------

	/**
	 * Executes the service's main processing and returns the result.
	 *
	 * @throws Exception upon failure
	 */
	protected ErrorCode executeImpl() throws Exception {
        AnyObjectHolder newObjH = new AnyObjectHolder();
        // The key is built from the same two IDs, in the same order, as in
        // OrderSearchCriteriaEntity.create.
        String PK = OrderSearchCriteriaEntity.makePK( productOrderID, productOfferingID);

        ErrorCode err = IlQuery.getEntityByKey(OrderSearchCriteriaEntity.class,
							   PK,
							   newObjH);
        if (!ErrorCode.successCN.equals(err)) {
            return err;
        }

        OrderSearchCriteriaEntity  entity = (OrderSearchCriteriaEntity) newObjH.value;
		// With no stored entity, filterFacets and browsingCategoryID keep their prior values (null
		// on a fresh instance), and success is still returned.
		if (entity!=null) {
			filterFacets		= entity.getSearchCriteria();
			browsingCategoryID	= entity.getBrowsingCategoryID();
		}
        
        return ErrorCode.successCN;
	}

}
