/*
 * Persistent entity that configures an impact check: impact name, activity, sales channel,
 * execution priority and an active flag. Each record is keyed by ObjName. find and create delegate
 * to the data manager by primary key and return the generic IlEntity type, so callers cast the
 * result. The accessors are abstract, and the class is marked NonTransactional.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.OrderActionDiffImpactTP;

public abstract class OrderActionImpact extends IlEntity implements Persistent, NonTransactional
{
	public static final String atch$OrderActionImpact$NoTransaction = "yes";
	/**
	 * Names the ObjName attribute as the primary key used by find and create.
	 */
	public static final String atch$OrderActionImpact$PrimaryKey = "ObjName";

	public static IlEntity find(String pk)
	{
		// Whatever the data manager returns for the key is cast to IlEntity.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OrderActionImpact.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		// Failures surface as DataManagerException instead of a status code.
		return (IlEntity) DataManagerFactory.get().create(OrderActionImpact.class, pk);
	}

	public abstract OrderActionDiffImpactTP.OrderActionDiffImpact getImpactName();

	public abstract void setImpactName(OrderActionDiffImpactTP.OrderActionDiffImpact impactName);

	public abstract String getActivity();

	public abstract void setActivity(String activity);

	public abstract String getSalesChannel();

	public abstract void setSalesChannel(String activity);

	public abstract int getExecutionPriority();

	public abstract void setExecutionPriority(int priority);

	public abstract boolean isActive();
	
	public abstract void setActive(boolean active);

}
