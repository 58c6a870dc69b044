package mellano.oms.osact.foundation;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

/**
 * This class is used by OMS to place a lock on the customer deposit.
 */
public abstract class CustomerDepositLock extends IlEntity implements BusinessObject, NonTransactional
{
	/**
	 * Uses the same ObjName primary key name as the other lock entities.
	 */
	public static final String atch$CustomerDepositLock$PrimaryKey = "ObjName";
}
