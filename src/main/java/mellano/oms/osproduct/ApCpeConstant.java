/*
 * Finds and creates ApCpeConstant entities by primary key through the data manager from
 * DataManagerFactory.get(), using this class as the type key and casting each result to IlEntity.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

public abstract class ApCpeConstant extends ApCpe implements BusinessObject, NonTransactional {
	protected ApCpeConstant(){}

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApCpeConstant.class, pk);
	} // find
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ApCpeConstant.class, pk);
	} // create

	/**
	 * The NoTransaction flag is "yes", beside the NonTransactional marker, and ObjName is the key.
	 */
	public static final String atch$ApCpeConstant$NoTransaction= "yes";
	public static final String atch$ApCpeConstant$PrimaryKey= "ObjName";
}
