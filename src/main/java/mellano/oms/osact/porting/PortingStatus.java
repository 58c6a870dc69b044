package mellano.oms.osact.porting;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.osact.resource.DispResource;

/**
 * Persistent, non-transactional entity keyed by ObjName that pairs a code with a status.
 */
public abstract class PortingStatus extends IlEntity implements Persistent, NonTransactional
{
	public static final String atch$PortingStatus$NoTransaction = "yes";
	public static final String atch$PortingStatus$PrimaryKey = "ObjName";

	/**
	 * Queries a DispResource object from database by primary key.
	 * @param  primaryKey		The primary key of the object to query.
	 * @return IlEntity			The queried object.
	 */
    public static IlEntity find(final String primaryKey)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(
        		DispResource.class, primaryKey);
    }

	/**
	 * Creates a DispResource object in the database.
	 * @param  primaryKey		The primary key of the newly created object.
	 * @return IlEntity			The created object.
	 */
    public static IlEntity create(final String primaryKey) throws DataManagerException
    {
    	return (IlEntity)DataManagerFactory.get().create(DispResource.class,primaryKey);
    }

    /**
     * Code and status are plain strings, and nothing in this class checks their values.
     */
    public abstract String getCode();
    public abstract void setCode(String val);

    public abstract String getStatus();
    public abstract void setStatus(String val);
}
