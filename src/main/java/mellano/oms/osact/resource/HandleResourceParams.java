package mellano.oms.osact.resource;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

/**
 * Persistent, non-transactional entity keyed by ObjName that carries a single setting, the
 * ProcessModeType.
 */
public abstract class HandleResourceParams extends IlEntity implements Persistent, OnCreate, NonTransactional
{
	/**
	 * There are exactly two modes, so code that switches on this type needs a branch for each.
	 */
	public enum ProcessModeType {IGNORE_INVALID_INVOCATION, STOP_INVALID_INVOCATION}

	public static final String atch$HandleResourceParams$NoTransaction = "yes";
	public static final String atch$HandleResourceParams$PrimaryKey = "ObjName";

	/**
	 * Queries an HandleResourceParams object from database by primary key.
	 * @param  primaryKey		The primary key of the object to query.
	 * @return IlEntity		  	The queried object.
	 */
	public static IlEntity find(final String primaryKey) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(HandleResourceParams.class, primaryKey);
	}

	/**
	 * Creates an HandleResourceParams object in the database.
	 * @param  primaryKey		The primary key of the newly created object.
	 * @return IlEntity			The created object.
	 */
	public static IlEntity create(final String primaryKey) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(HandleResourceParams.class, primaryKey);
	}

	/*************************************************
	 *	   processModeType     
	 *************************************************/

	public abstract ProcessModeType getProcessModeType();

	public abstract void setProcessModeType(ProcessModeType processModeType);
}
