/*
 * Persistent price-plan header that adds no fields to ApItemHeader; it only offers lookup and
 * creation by primary key, both passed to the current DataManager with this class.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

public abstract class ApPricePlanHeader extends ApItemHeader implements Persistent {

    public static final String atch$ApPricePlanHeader$PrimaryKey = "ObjName";

    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApPricePlanHeader.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(ApPricePlanHeader.class, pk);
    }
}
