/*
 * Non-transactional business-object entity that declares no attributes of its own. A record is
 * found or created by key through the data manager.
 */
package com.mellano.ordering.rules;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

public abstract class DiscountsLock extends IlEntity implements BusinessObject, NonTransactional {


    public static final String atch$DiscountsLock$PrimaryKey = "ObjName";

    public DiscountsLock() {
    }

    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DiscountsLock.class, pk);
    }

    /**
     * Creation can fail with DataManagerException, which callers must handle.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(DiscountsLock.class, pk);
    }

}
