/*
 * Abstract non-transactional entity keyed by ObjName; AddressService locks one per address ID
 * before creating a missing Address.
 */
package mellano.oms.osmediation;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

public abstract class AddressLock extends IlEntity implements BusinessObject, NonTransactional
{


	public static final String atch$AddressLock$PrimaryKey = "ObjName";
}
