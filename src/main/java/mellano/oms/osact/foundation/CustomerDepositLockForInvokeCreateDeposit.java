package mellano.oms.osact.foundation;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

/**
 * This class is used by OMS to place a lock on the customer deposit
 */
public abstract class CustomerDepositLockForInvokeCreateDeposit extends IlEntity implements BusinessObject, NonTransactional
{
	/**
	 * A separate entity class: CreateDeposit locks CustomerDepositLockForCreateDeposit, not this
	 * one.
	 */
	public static final String atch$CustomerDepositLockForInvokeCreateDeposit$PrimaryKey = "ObjName";
}
