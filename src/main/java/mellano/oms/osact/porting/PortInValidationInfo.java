package mellano.oms.osact.porting;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

/**
 * Persistent, non-transactional entity keyed by ObjName that holds a status plus a reject code and
 * description.
 */
public abstract class PortInValidationInfo extends IlEntity implements Persistent, NonTransactional
{
	public static final String atch$PortInValidationInfo$NoTransaction = "yes";
	public static final String atch$PortInValidationInfo$PrimaryKey = "ObjName";

	/**
	 * Queries an PortInValidationInfo object from database by primary key.
	 * @param  primaryKey		The primary key of the object to query.
	 * @return IlEntity			The queried object.
	 */
	public static IlEntity find(final String primaryKey) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PortInValidationInfo.class, primaryKey);
	}

	/**
	 * Creates an PortInValidationInfo object in the database.
	 * @param  primaryKey		The primary key of the newly created object.
	 * @return IlEntity			The created object.
	 */
	public static IlEntity create(final String primaryKey) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(PortInValidationInfo.class, primaryKey);
	}

	public abstract String getStatus();
	public abstract void setStatus(String val);

	public abstract String getrejectCode();
	public abstract void setrejectCode(String val);

	public abstract String getRejectDescription();
	public abstract void setRejectDescription(String val);

	/**
	 * Unlike the other accessors, this pair is protected, so the request number can be read or set
	 * only from this package or a subclass.
	 */
	protected abstract String getm_requestNumber();
	protected abstract void setm_requestNumber(String val);

}
