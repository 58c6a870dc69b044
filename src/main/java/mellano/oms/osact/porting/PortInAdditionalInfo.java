package mellano.oms.osact.porting;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

/**
 * Persistent entity keyed by the ObjName attribute. Its NoTransaction constant agrees with the
 * NonTransactional marker it implements.
 */
public abstract class PortInAdditionalInfo extends IlEntity implements Persistent, NonTransactional
{
	public static final String atch$PortInAdditionalInfo$NoTransaction = "yes";
	public static final String atch$PortInAdditionalInfo$PrimaryKey = "ObjName";

	/**
	 * Queries an PortInAdditionalInfo object from database by primary key.
	 * @param  primaryKey		The primary key of the object to query.
	 * @return IlEntity			The queried object.
	 */
	public static IlEntity find(final String primaryKey) {
		// The result is typed as IlEntity, so callers cast it to PortInAdditionalInfo to use the
		// accessors below.
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PortInAdditionalInfo.class, primaryKey);
	}

	/**
	 * Creates an PortInAdditionalInfo object in the database.
	 * @param  primaryKey		The primary key of the newly created object.
	 * @return IlEntity			The created object.
	 */
	public static IlEntity create(final String primaryKey) throws DataManagerException {
		// A DataManagerException is declared and reaches the caller; nothing is caught here.
		return (IlEntity)DataManagerFactory.get().create(PortInAdditionalInfo.class, primaryKey);
	}

	public abstract String getFormerProviderName();
	public abstract void setFormerProviderName(String val);

	public abstract String getExternalId();
	public abstract void setExternalId(String val);

}
