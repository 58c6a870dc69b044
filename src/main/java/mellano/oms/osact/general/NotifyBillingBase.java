/*
 * Abstract base activity for billing notifications, extended by the cease and provide activities.
 * It adds to AutomaticActivity only data-manager find and create by primary key for its own class.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.infra.IlEntity;

public abstract class NotifyBillingBase extends AutomaticActivity implements BusinessObject, NeedsAssignment
{
	public static IlEntity find(String PK)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NotifyBillingBase.class, PK);
	}
	public static IlEntity create(String PK) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(NotifyBillingBase.class, PK);
	}
	public static final String atch$NotifyBillingBase$PrimaryKey = "ObjName";
			
}
