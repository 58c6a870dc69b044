/*
 * Abstract persistent entity that holds a status code and message under the primary key attribute
 * ObjName. Its create and find factory methods both go through the shared DataManagerFactory
 * instance and cast the result to this class. The getters and setters are abstract, so the data
 * manager supplies the concrete class.
 */
package mellano.oms.osact.resource;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

public abstract class ResourceManagerStatus extends IlEntity implements
		BusinessObject, Persistent, OnCreate, NonTransactional {
	//
	// Constants
	//
	public static final String atch$ResourceManagerStatus$CacheManagedClass = "Yes";
	public static final String atch$ResourceManagerStatus$PrimaryKey = "ObjName";
	
	/**
	 * SUCCESS and FAILURE are the string forms "0" and "-1", which fit the String type of the code
	 * attribute.
	 */
	public static final String SUCCESS = "0";
	public static final String FAILURE = "-1";
	
	//
	// Factory methods
	//

	public static ResourceManagerStatus create(String pk) throws DataManagerException {
		return (ResourceManagerStatus) DataManagerFactory
				.get()
				.create(
						ResourceManagerStatus.class,
						pk);
	}

	/**
	 * Looks up by primary key through the same data manager that create uses, so the key passed
	 * here is the ObjName value.
	 */
	public static ResourceManagerStatus find(String pk) {
		return (ResourceManagerStatus) DataManagerFactory
				.get()
				.findByPrimaryKey(ResourceManagerStatus.class, pk);
	}
		
	//
	// Attributes
	//
	public abstract String getcode();
	public abstract void setcode(String code);

	public abstract String getmessage();
	public abstract void setmessage(String message);
	
}
