/*
 * Marks a range variant as non-transactional, both by implementing NonTransactional and through
 * the NoTransaction constant set to "yes"; find and create key the data manager on this class
 * instead of ApRange.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

/**
 * Create a Range Constant
 *
 */
public abstract class ApRangeConstant extends ApRange implements BusinessObject, NonTransactional
{
	public static final String atch$ApRangeConstant$NoTransaction = "yes" ;
	public static final String atch$ApRangeConstant$PrimaryKey = "ObjName" ;

	public static IlEntity find(String pk)
	{
		return(IlEntity)DataManagerFactory.get().findByPrimaryKey(ApRangeConstant.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return(IlEntity)DataManagerFactory.get().create(ApRangeConstant.class, pk);
	}

}
