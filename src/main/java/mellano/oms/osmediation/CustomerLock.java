package mellano.oms.osmediation;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

/**
 * An instance of this class is associated with each currently locked customer.
 */
public abstract class CustomerLock extends IlEntity implements BusinessObject,NonTransactional
{
	/**
	 * Names the primary key attribute; this class declares nothing else.
	 */
	public static final java.lang.String atch$CustomerLock$PrimaryKey = "ObjName";
}
