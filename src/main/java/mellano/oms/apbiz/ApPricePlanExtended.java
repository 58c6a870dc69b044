/*
 * Cache-managed persistent subtype of ApPricePlan, keyed by ObjName. Its static find and create
 * hide the parent's versions and pass ApPricePlanExtended to the data manager, so they use this
 * class as the entity type.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.IlEntity;

public abstract class ApPricePlanExtended
    extends mellano.oms.apbiz.ApPricePlan
    implements mellano.epi.reflect.Persistent
{
    public static final String atch$ApPricePlanExtended$CacheManagedClass = "Yes";
    public static final String atch$ApPricePlanExtended$PrimaryKey = "ObjName";

    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApPricePlanExtended.class,pk);
    }
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(ApPricePlanExtended.class,pk);
    }
}
