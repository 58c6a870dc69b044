/*
 * Abstract persistent entity pairing a billing customer with a list of price plans, found and
 * created through the data manager by object name. The atch$ constants mark it non-transactional
 * and keyed by ObjName, and they declare DispPricePlanInfo as the element type of m_pricePlans.
 */
package mellano.oms.osact.services;

import mellano.core.mapping.Mappable;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.infra.IlEntity;
import mellano.oms.osmediation.MlCustomer;

import java.util.List;

/** Instances of this class hold a customer together with its price plans.
*/
public abstract class DispCustomerDistributionInfo extends IlEntity implements Persistent, NonTransactional,OnCreate, ValueMapFilter, Mappable{

	public static final String atch$DispCustomerDistributionInfo$NoTransaction = "yes";
   public static final String atch$DispCustomerDistributionInfo$PrimaryKey = "ObjName";
   public static final String atch$m_pricePlans$ElementType = "mellano.oms.osact.foundation.DispPricePlanInfo";
	
	/**
	 * Both static helpers use the current DataManagerFactory with this class and the object name
	 * as primary key, casting the result to IlEntity. create may throw DataManagerException.
	 */
	public static IlEntity find(String objectName) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispCustomerDistributionInfo.class, objectName);
	}

	public static IlEntity create(String objectName) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(DispCustomerDistributionInfo.class, objectName);
	}

	public abstract List getm_pricePlans();
	public abstract void setm_pricePlans(List pricePlans);
	public abstract MlCustomer getm_customer();
	public abstract void setm_customer(MlCustomer customer);

		
}
