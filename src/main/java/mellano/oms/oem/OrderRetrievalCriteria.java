/*
 * Persistent entity that ties an order id to a retrieval criterion type and an optional value. The
 * convenience create builds the key from the name and order id, then finds or creates the entity
 * and stores both fields. The three-argument overload also stores the value. Both overloads return
 * null instead of throwing when the entity cannot be obtained.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;

public abstract class OrderRetrievalCriteria extends IlEntity implements Persistent
{
	public static final String atch$OrderRetrievalCriteria$PrimaryKey = "ObjName";

	/**
	 * Criterion type name "Email", which callers can pass as the name argument of create.
	 */
	public static final String EMAIL_ADDRESS_RETRIEVAL_CRITERIA_NAME = "Email";

	public static IlEntity find(String pk)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OrderRetrievalCriteria.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(OrderRetrievalCriteria.class, pk);
	}

	/**
	 * findOrCreateEntity may hand back an existing entity for the same name and order id; the
	 * setters then overwrite its stored type and order id.
	 */
	public static OrderRetrievalCriteria create(String name, String orderID)
	{
		String objName = OmFilter.twoKeysToObjName(name, orderID);
		IlEntityHolder orderRetCriteriaH = new IlEntityHolder();
		OrderRetrievalCriteria orderRetCriteria = null;
		ErrorCode status = Factory.findOrCreateEntity(OrderRetrievalCriteria.class, objName, orderRetCriteriaH);
		// A non-success status or an empty holder leaves orderRetCriteria null, and that null is
		// returned.
		if (status == ErrorCode.successCN)
		{
			orderRetCriteria = (OrderRetrievalCriteria) orderRetCriteriaH.value;
			if (orderRetCriteria != null)
			{
				orderRetCriteria.setcriteriaType(name);
				orderRetCriteria.setorderID(orderID);
			}
		}

		return orderRetCriteria;
	}

	public static OrderRetrievalCriteria create(String name, String orderID, String value)
	{
		OrderRetrievalCriteria orderRetCriteria = create(name, orderID);
		// The value is set only when an entity came back, so callers must still check for null.
		if (orderRetCriteria != null)
		{
			orderRetCriteria.setcriteriaValue(value);
		}
		return orderRetCriteria;
	}

	public abstract String getcriteriaType();

	public abstract void setcriteriaType(String criteriaType);

	public abstract String getcriteriaValue();

	public abstract void setcriteriaValue(String criteriaValue);

	public abstract String getorderID();

	public abstract void setorderID(String orderId);

}
