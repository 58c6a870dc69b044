/*
 * Validates the identifiers and filter facets set on the service, then stores them as an order
 * search criteria entity inside a transaction. inputMapping rejects any null or empty input, any
 * null facet, facet value or ID among them, and any order or offering that cannot be found.
 * executeImpl creates the entity keyed by order and offering IDs, sets the browsing category and
 * the facets, and commits only when all of that succeeds. outputMapping returns null, so callers
 * get only the error code.
 */
package com.mellano.ordering.services.customerdomain.customerorder;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OrderSearchCriteriaEntity;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;

import com.mellano.informationmodel.productdomain.productspecification.FilterFacet;
import com.mellano.informationmodel.productdomain.productspecification.FilterFacetValue;
import com.mellano.ordering.services.base.BusinessServiceBase;
import com.mellano.services.common.EntityNotFoundException;
import com.mellano.services.common.MandatoryParameterMissingException;

public class SaveOrderSearchCriteriaService extends BusinessServiceBase {

	//----------------------
	//
	//   input parameters
	//
	//----------------------

	/** Product order identifier  */
	protected String productOrderID;

	/** Product offering identifier (also attribute <code>productOfferingID</code>) */
	protected String productOfferingID;

	/** <b>Mandatory</b>.
	 *  ID for the browsing category for browsing catalog items by its category. */
	protected String browsingCategoryID;

	/** <b>Mandatory</b>.
	 *  Represents a FilterFacet that will be used to filter the search results. */
	protected FilterFacet[] filterFacets;

	/**
	 * startTransaction is called before the try block, so if it throws, no endTransaction runs for
	 * a transaction that never began.
	 */
	protected ErrorCode executeImpl() throws Exception {
		startTransaction();

		// Stays true only if every step of the try block completes; the finally block uses it to
		// choose commit or rollback.
		boolean shouldCommit = true;
		try {
			OrderSearchCriteriaEntity entity = OrderSearchCriteriaEntity.create(productOrderID, productOfferingID);
			entity.setBrowsingCategoryID(browsingCategoryID);
			entity.setSearchCriteria(filterFacets);

		}
		catch (Exception e) {
			// Marks the transaction for rollback and rethrows the original exception unchanged.
			shouldCommit = false;
			throw e;
		}
		finally{
			// Passing true commits and false rolls back; this runs on both the normal and the
			// exception path.
			endTransaction(shouldCommit);
		}

		return ErrorCode.successCN;
	}

	protected void inputMapping() throws Exception {

		validateFieldIsNotNull(getOrderingContext(), "OrderingContext");

		// Because the fields are Strings, the String overload is chosen at compile time, so an
		// empty string is rejected as well as null.
		validateFieldIsNotNull(this.productOrderID, "productOrderID");
		validateFieldIsNotNull(this.productOfferingID, "productOfferingID");
		validateFieldIsNotNull(this.browsingCategoryID, "browsingCategoryID");
		// FilterFacet[] binds to the Object[] overload, so a zero-length facet array is rejected
		// too.
		validateFieldIsNotNull(this.filterFacets, "filterFacets");

		// Names are built with indices, so a failure reports the exact position, e.g.
		// "filterFacets[1].values[0].ID".
		for (int i = 0; i < filterFacets.length; i++) {
			validateFieldIsNotNull(filterFacets[i], "filterFacets[" + i + "]");
			validateFieldIsNotNull(filterFacets[i].getID(), "filterFacets[" + i + "].ID");

			FilterFacetValue[] values = filterFacets[i].getValues();
			validateFieldIsNotNull(values, "filterFacets[" + i + "].values");
			for (int j = 0; j < values.length; j++) {
				validateFieldIsNotNull(values[j], "filterFacets[" + i + "].values[" + j + "]");
				validateFieldIsNotNull(values[j].getID(), "filterFacets[" + i + "].values[" + j + "].ID");
			}
		}

		// Lookups run only after every null check has passed, so neither lookup receives a null or
		// empty key.
		validateOrderID(productOrderID);

		validateOfferingID(productOfferingID);

	}


	protected void validateOfferingID(String productOfferingID)
			throws EntityNotFoundException {

		// Returns without error only when the catalog lookup yields a non-null item; the cast
		// fails with ClassCastException if the item is another kind of catalog item.
		ProductOfferDefinition pcOffer = (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(productOfferingID);
		if (pcOffer == null) {
			IlMessage msg = new IlMessage(1000043, productOfferingID);
			throw new EntityNotFoundException(msg.getMsgText());
		}

	}

	protected void validateOrderID(String productOrderID)
			throws EntityNotFoundException {

		OmOrderHolder orderHolder = new OmOrderHolder();
		// Any non-success code counts as "not found"; the holder's loaded order is discarded
		// because only existence matters.
		if (OmOrder.getOrderByUnitId(productOrderID, false, orderHolder) != ErrorCode.successCN) {
			IlMessage msg = new IlMessage(1000093, productOrderID);
			throw new EntityNotFoundException(msg.getMsgText());
		}
	}

	protected void validateFieldIsNotNull(Object value, String name)
			throws MandatoryParameterMissingException {

		if (value == null) {
			throw new MandatoryParameterMissingException(name);
		}
	}

	/**
	 * The null check must come first, or length() would throw NullPointerException on a null
	 * argument.
	 */
	protected void validateFieldIsNotNull(String string, String name)
			throws MandatoryParameterMissingException {

		validateFieldIsNotNull((Object)string, name);

		if (string.length() == 0) {
			throw new MandatoryParameterMissingException(name);
		}
	}

	/**
	 * Same null-then-empty rule as the String overload, applied to array length.
	 */
	protected void validateFieldIsNotNull(Object[] array, String name)
			throws MandatoryParameterMissingException {

		validateFieldIsNotNull((Object)array, name);

		if (array.length == 0) {
			throw new MandatoryParameterMissingException(name);
		}
	}


	protected Object outputMapping() throws Exception {
		return null;
	}

	public void setProductOrderID(String productOrderID) {
		this.productOrderID = productOrderID;
	}

	public void setProductOfferingID(String productOfferingID) {
		this.productOfferingID = productOfferingID;
	}

	public void setBrowsingCategoryID(String browsingCategoryID) {
		this.browsingCategoryID = browsingCategoryID;
	}

	public void setFilterFacets(FilterFacet[] filterFacets) {
		this.filterFacets = filterFacets;
	}

	/**
	 * Starts a new transaction.
	 * @throws An Exception in case a transaction started failed.
	 */
	protected void startTransaction()
		throws Exception {
		// A non-success code from the session becomes a plain Exception, so callers see a thrown
		// failure rather than a code.
		ErrorCode errorCode = IlSession.startTransaction();
		if (errorCode != ErrorCode.successCN){
			throw new Exception("Failed to start a transaction");
		}
	}
	/**
	 * Ends the current transaction.
	 * @param ok If true a commit will be performed, otherwise
	 * a rollback will be done.
	 * @throws An Exception in case the transaction termination
	 * has failed.
	 */
	protected void endTransaction(boolean ok)
		throws Exception {
		// A non-success result throws whether the call was a commit or a rollback.
		ErrorCode errorCode = IlSession.endTransaction(ok);
		if (errorCode != ErrorCode.successCN){
			throw new Exception("Failed to commit a transaction");
		}
	}

}
