/*
 * Declares a condition entity type with static lookup and creation by primary key and no
 * evaluation of its own, so any behaviour comes from what it inherits from EntityCae.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.EntityCae;

public abstract class CeOemMsDuedataNotBeforeEarlydate extends EntityCae implements BusinessObject {
	public static final String atch$CeOemMsDuedataNotBeforeEarlydate$PrimaryKey = "ObjName";

	public static EntityCae find(String pk) {
		return (EntityCae) DataManagerFactory.get().findByPrimaryKey(CeOemMsDuedataNotBeforeEarlydate.class, pk);
	}

	/**
	 * Creation failures reach the caller as DataManagerException rather than as messages on the
	 * stack.
	 */
	public static EntityCae create(String pk) throws DataManagerException {
		return (EntityCae) DataManagerFactory.get().create(CeOemMsDuedataNotBeforeEarlydate.class, pk);
	}
}
