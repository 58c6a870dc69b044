/*
 * Finds and creates persistent ApCpeFeature entities by primary key through the
 * DataManagerFactory.get() data manager, keyed on this class and cast to IlEntity.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

public abstract class ApCpeFeature extends ApFeature implements Persistent {
	protected ApCpeFeature(){}

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApCpeFeature.class, pk);
	} // find
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ApCpeFeature.class, pk);
	} // create

	/**
	 * Names ObjName as the primary key.
	 */
	public static final String atch$ApCpeFeature$PrimaryKey= "ObjName";
}
