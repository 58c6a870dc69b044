/*
 * Declares a persistent, non-transactional team record keyed by ObjName, with abstract accessors
 * for the team id and month count. create obtains an instance by asking the data manager from
 * DataManagerFactory.get() to build one of this class for the given id.
 */
package mellano.oms.opi.user;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;

public abstract class OpiTeamProxy implements Persistent, NonTransactional
{
  public static final String atch$OpiTeamProxy$PrimaryKey = "ObjName";

	public abstract String getObjName();
	/**
	 * Declared to throw ReadOnlyAttributeException; ObjName is the primary key named above.
	 */
	public abstract void setObjName(String val) throws ReadOnlyAttributeException;

  public static OpiTeamProxy create(String id) throws DataManagerException {
    return(OpiTeamProxy) DataManagerFactory.get().create( OpiTeamProxy.class, id);
  }


/* ATTRIBUTES */

    /**
     * getter for attribute teamId
     */

	public abstract String getteamId();

    /**
     * setter for attribute teamId
     */

	public abstract void setteamId(String val);
    /**
     * getter for attribute months
     */

	public abstract int getmonths();

    /**
     * setter for attribute months
     */

	public abstract void setmonths(int val);
}
