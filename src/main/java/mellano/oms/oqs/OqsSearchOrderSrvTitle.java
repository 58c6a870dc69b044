/*
 * Declares a persistent, non-transactional row for order search, built on IlEntity and keyed by
 * ObjName. It holds an order action's IDs, type code, product and offer names and the
 * AddProductToOfferInd attribute as abstract accessor pairs that the object returned by create or
 * find must implement.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

public abstract class OqsSearchOrderSrvTitle extends IlEntity implements Persistent, NonTransactional {

	public static final String atch$OqsSearchOrderSrvTitle$PrimaryKey = "ObjName";

	//OrderActionID
	public abstract String getOrderActionID();

	/**
	 * The only setter here that declares ReadOnlyAttributeException, so writing the order action
	 * ID can be refused.
	 */
	public abstract void setOrderActionID( String orderActionID) throws ReadOnlyAttributeException;
	
	//OrderID
	public abstract String getOrderID();

	public abstract void setOrderID( String orderID);

	//OrderActionTypeCode
	public abstract String getOrderActionTypeCode();

	public abstract void setOrderActionTypeCode( java.lang.String orderActionTypeCode);

	//AssignedProductCatalogProductName
	public abstract String getAssignedProductCatalogProductName();

	public abstract void setAssignedProductCatalogProductName( String assignedProductCatalogProductName);
	
	//AssignedProductCatalogOfferName
	public abstract String getAssignedProductCatalogOfferName();

	public abstract void setAssignedProductCatalogOfferName( String assignedProductCatalogOfferName);
	
	//AddProductToOfferInd
	public abstract String getAddProductToOfferInd();

	public abstract void setAddProductToOfferInd( String addProductToOfferInd);	
	
	public static OqsSearchOrderSrvTitle create( String key ) throws DataManagerException {
		return (OqsSearchOrderSrvTitle) DataManagerFactory.get().create( OqsSearchOrderSrvTitle.class, key);
	}

	/**
	 * Declares no checked exception; a null from the manager passes through the cast, so callers
	 * must check for it.
	 */
	public static OqsSearchOrderSrvTitle find( String key) {
		return (OqsSearchOrderSrvTitle) DataManagerFactory.get().findByPrimaryKey( OqsSearchOrderSrvTitle.class, key);
	}
}
