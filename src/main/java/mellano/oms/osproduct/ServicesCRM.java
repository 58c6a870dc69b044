/*
 * Persistent CRM services entity keyed by ObjName, found and created through the data manager,
 * whose product site id is resolved by the CM interface singleton from the new customer and the
 * item's address.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.CmInterface;
import mellano.oms.osmediation.MlCustomer;

public abstract class ServicesCRM 
	extends Services implements BusinessObject, NonTransactional { 
	/** @atg.assert variable "NoTransaction" "yes" **/
	public static final String atch$ServicesCRM$NoTransaction = "yes";

	/** @atg.assert variable "PrimaryKey" "ObjName" **/
	public static final String atch$ServicesCRM$PrimaryKey = "ObjName";
	private static final Log log = LogManagerCls.findLog(ServicesCRM.class);

	/**
	 * Lookup goes through the shared data manager with this class and the key; the result is cast
	 * to IlEntity, so anything else would throw ClassCastException.
	 */
	public static IlEntity find(java.lang.String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ServicesCRM.class, pk);
	}

	/**
	 * DataManagerException from the data manager passes straight to the caller.
	 */
	public static IlEntity create(java.lang.String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ServicesCRM.class, pk);
	}

	/**
	 * The site id comes from the CM interface, using the new customer and the item's address.
	 */
	@Override
	public ErrorCode initProductSiteId(MlCustomer iNewCust, ApItem iNewItem) {
		Address address = iNewItem.getAddress();
		return CmInterface.getCmInstance().getSiteId(iNewCust, address, iNewItem);
	}
}
