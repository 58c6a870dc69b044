/*
 * Finds and creates ApDirectoryListingConstant entities by primary key through the data manager
 * from DataManagerFactory.get(), using this class as the type key and casting results to IlEntity.
 * It inherits all listing accessors from ApDirectoryListing.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

public abstract class ApDirectoryListingConstant extends ApDirectoryListing implements BusinessObject, NonTransactional {
	protected ApDirectoryListingConstant(){}

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApDirectoryListingConstant.class, pk);
	} // find
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ApDirectoryListingConstant.class, pk);
	} // create

	/**
	 * The NoTransaction flag is "yes", matching the NonTransactional marker, and ObjName is named
	 * as the primary key.
	 */
	public static final String atch$ApDirectoryListingConstant$NoTransaction= "yes";
	public static final String atch$ApDirectoryListingConstant$PrimaryKey= "ObjName";
}
