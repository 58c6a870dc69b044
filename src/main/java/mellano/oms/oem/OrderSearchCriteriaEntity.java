/*
 * Persistent entity that stores search filter facets and a browsing category for one order and one
 * selected offer. Its key is the order id and offer id joined by an underscore. The two-argument
 * create finds or creates through Factory, sets both ids and throws on failure. The one-argument
 * create looks the key up first and creates only when nothing is found. find returns the entity by
 * key.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;

import com.mellano.informationmodel.productdomain.productspecification.FilterFacet;

public abstract class OrderSearchCriteriaEntity extends IlEntity implements Persistent, OnCreate
{
	public static final String atch$OrderSearchCriteriaEntity$PrimaryKey = "ObjName";

	/**
	 * Create a new instance of this class
	 * 
	 * @param orderID
	 *            order action id
	 */
	public static OrderSearchCriteriaEntity create(String orderID, String selectedOfferID) throws Exception
	{
		final IlEntityHolder newObjH = new IlEntityHolder();

		// Example: "OA1" and "OF7" give "OA1_OF7"; a null id becomes the text "null" through
		// string concatenation.
		String PK = makePK(orderID, selectedOfferID);

		final ErrorCode status = Factory.findOrCreateEntity(OrderSearchCriteriaEntity.class.getName(), PK, newObjH);

		final OrderSearchCriteriaEntity newObj = (OrderSearchCriteriaEntity) newObjH.value;

		// Both a success status and a non-null entity are required; otherwise an Exception naming
		// the order id is thrown.
		if (status == ErrorCode.successCN && newObj != null)
		{
			newObj.setOrderID(orderID);
			newObj.setSelectedOfferID(selectedOfferID);
			return newObj;
		}
		else
			throw new Exception("failed to create OrderSearchCriteriaEntity " + orderID);
	}

	public abstract String getOrderID();

	public abstract void setOrderID(String orderID);

	public abstract String getSelectedOfferID();

	public abstract void setSelectedOfferID(String selectedOfferID);

	public abstract FilterFacet[] getSearchCriteria();

	public abstract void setSearchCriteria(FilterFacet[] searchCriteria);

	public abstract String getBrowsingCategoryID();

	public abstract void setBrowsingCategoryID(String browsingCategoryID);

	/**
	 * Protected, so instances are built by subclasses rather than by callers directly.
	 */
	protected OrderSearchCriteriaEntity()
	{

	}

	public static String makePK(String orderID, String selectedOfferID)
	{
		return orderID + "_" + selectedOfferID;
	}

	/**
	 * Uses the given key as is, without makePK, and never sets the order or offer ids.
	 */
	public static OrderSearchCriteriaEntity create(final String pk) throws DataManagerException
	{
		// The lookup first means an existing entity is returned unchanged instead of the data
		// manager creating it again.
		OrderSearchCriteriaEntity entity = find(pk);
		if (null == entity)
		{
			return (OrderSearchCriteriaEntity) DataManagerFactory.get().create(OrderSearchCriteriaEntity.class, pk);
		}
		else
		{
			return entity;
		}
	}

	public static OrderSearchCriteriaEntity find(String pk)
	{
		return (OrderSearchCriteriaEntity) DataManagerFactory.get().findByPrimaryKey(OrderSearchCriteriaEntity.class, pk);
	}

}
