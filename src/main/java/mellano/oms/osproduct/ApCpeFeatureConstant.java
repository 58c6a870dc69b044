/*
 * Finds and creates ApCpeFeatureConstant entities by primary key through the data manager from
 * DataManagerFactory.get(), using this class rather than ApCpeFeature as the type key and casting
 * results to IlEntity.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

public abstract class ApCpeFeatureConstant extends ApCpeFeature implements BusinessObject, NonTransactional {
	protected ApCpeFeatureConstant(){}

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApCpeFeatureConstant.class, pk);
	} // find
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ApCpeFeatureConstant.class, pk);
	} // create

	/**
	 * The NoTransaction flag is "yes", matching the NonTransactional marker, and ObjName is the
	 * primary key.
	 */
	public static final String atch$ApCpeFeatureConstant$NoTransaction= "yes";
	public static final String atch$ApCpeFeatureConstant$PrimaryKey= "ObjName";
}
