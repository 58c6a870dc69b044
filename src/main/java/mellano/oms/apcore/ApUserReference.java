/*
 * Abstract persistent customer-reference type whose instances are found or created through the
 * data-manager factory, keyed by a string primary key.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

public abstract class ApUserReference extends ApCustomerReference implements Persistent 
{
	public final static String atch$ApUserReference$CacheManagedClass = "Yes";
	public final static String atch$ApUserReference$PrimaryKey = "ObjName";

	/**
	 * Casts whatever the data manager returns for this class and key to IlEntity. create does the
	 * same for a new record and may throw DataManagerException.
	 */
	public static IlEntity find ( String pk )	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey (ApUserReference.class, pk);
	}
	
	public static IlEntity create  ( String pk ) throws DataManagerException {		
		return (IlEntity)DataManagerFactory.get().create (ApUserReference.class, pk);
	}
}
