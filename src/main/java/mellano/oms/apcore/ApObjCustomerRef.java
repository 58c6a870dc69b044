/*
 * Abstract persistent ApObj type for customer reference objects, whose static find and create go
 * through the DataManagerFactory data manager, keyed by object name.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

/**
 * Class for handling CustomerRef ApObj objects logic
 */
public abstract class ApObjCustomerRef extends ApObj implements Persistent {

	/**
	 * find and create take their objName argument as this primary key.
	 */
	public final static String atch$ApObjCustomerRef$PrimaryKey = "ObjName";

	public static IlEntity find(java.lang.String objName) {
	return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
	      ApObjCustomerRef.class, objName);
}

  public static IlEntity create(java.lang.String objName)
	throws DataManagerException {
	return (IlEntity) DataManagerFactory.get().create(
	      ApObjCustomerRef.class, objName);
}
	
}
