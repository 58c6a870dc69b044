/*
 * Non-transactional display entity with one string state attribute. Its find and create methods
 * pass this class and a primary-key string to the data manager.
 */
package mellano.oms.gndemo;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.infra.IlEntity;

/**
 * The <code>AosTab</code> class defines a display element that holds the 
 * <code>state</code> attribute.
 * <p>
 *  
 */
public abstract class AosTab extends DisplayBase implements BusinessObject, NonTransactional
{
   
	public abstract java.lang.String getstate();
	public abstract void setstate(java.lang.String value);

    public static final String atch$AosTab$NoTransaction = "Yes";
	public static final String atch$AosTab$PrimaryKey = "ObjName";

	public static IlEntity find(String pk) {
	    return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.gndemo.AosTab.class, pk);
	}

	/**
	 * A DataManagerException from creation is passed on to the caller, not caught here.
	 */
	public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException 
	{
		return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.gndemo.AosTab.class, pk);
	}
}
