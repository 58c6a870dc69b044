/*
 * Abstract business object identified by its ObjName attribute, which subclasses supply through
 * the abstract getter and setter; the setter may refuse a change by throwing
 * ReadOnlyAttributeException. The static find and create methods look up or create instances by
 * primary key through the current data manager.
 */
package mellano.oms.ics;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;

/**
 * OrderBase class: <code>mellano.oms.ics.GenSharedObject</code>
 */
public abstract class GenSharedObject implements BusinessObject{

    public static final String atch$GenSharedObject$PrimaryKey = "ObjName";

	/** ObjName - get ObjName attribute.
	 */
	abstract public String getObjName();
	/**
	 * setObjName - set ObjName attribute.
	 */
	abstract public void setObjName(String argObjName)
		throws ReadOnlyAttributeException;


	public static GenSharedObject find(String pk){
		return (GenSharedObject)DataManagerFactory.get().findByPrimaryKey(GenSharedObject.class, pk);
	}
	
	public static GenSharedObject create(String pk)
		throws DataManagerException{
		return (GenSharedObject)DataManagerFactory.get().create(GenSharedObject.class, pk);
	}

}
