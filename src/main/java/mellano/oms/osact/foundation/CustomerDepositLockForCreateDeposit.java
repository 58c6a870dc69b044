package mellano.oms.osact.foundation;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

/**
 * This class is used by OMS to place a lock on the customer deposit
 */
public abstract class CustomerDepositLockForCreateDeposit extends IlEntity	implements BusinessObject, NonTransactional
{
	/**
	 * CreateDeposit finds or creates one instance per customer ID and write-locks it.
	 */
	public static final String atch$CustomerDepositLockForCreateDeposit$PrimaryKey = "ObjName";
}
