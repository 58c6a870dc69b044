/*
 * Non-transactional variant of ApEndPointLocation, marked both by the NoTransaction constant and
 * by implementing NonTransactional.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

public abstract class ApEndPointLocationConstant extends ApEndPointLocation implements BusinessObject, NonTransactional {
	public static final String atch$ApEndPointLocationConstant$NoTransaction = "yes";
	public static final String atch$ApEndPointLocationConstant$PrimaryKey = "ObjName";

	/**
	 * These static methods hide the parent's, so the class named in the call decides whether
	 * lookup and creation target ApEndPointLocationConstant or ApEndPointLocation.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApEndPointLocationConstant.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ApEndPointLocationConstant.class, pk);
	}
}
