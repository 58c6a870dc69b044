/*
 * Abstract persistent AP object for charge information whose only behavior here is static lookup
 * and creation through the data manager, keyed on ObjName.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.apcore.ApObj;
import mellano.oms.infra.IlEntity;

public abstract class ApObjChargeInfo extends ApObj
	implements Persistent
{
	public static final String atch$ApObjChargeInfo$PrimaryKey = "ObjName";
	public static IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApObjChargeInfo.class, pk);
	}

	/**
	 * Lets the DataManagerException from create reach the caller.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
        return ( IlEntity )DataManagerFactory.get().create(ApObjChargeInfo.class ,pk );
    }

   
}
