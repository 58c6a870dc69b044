/*
 * Finds and creates ApCircuitConstant entities by primary key through the data manager from
 * DataManagerFactory.get(), using this class as the type key and casting each result to IlEntity.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

public abstract class ApCircuitConstant extends ApCircuit implements BusinessObject, NonTransactional {
	protected ApCircuitConstant(){}

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApCircuitConstant.class, pk);
	} // find
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ApCircuitConstant.class, pk);
	} // create

	/**
	 * The NoTransaction flag is "yes", matching the NonTransactional marker, and ObjName is named
	 * as the primary key.
	 */
	public static final String atch$ApCircuitConstant$NoTransaction= "yes";
	public static final String atch$ApCircuitConstant$PrimaryKey= "ObjName";
}
