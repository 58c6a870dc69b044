/*
 * Non-transactional business-object subtype of ApPricePlan, keyed by ObjName. Its static find and
 * create hide the parent's versions and pass ApPricePlanConstant to the data manager. They must
 * therefore be called on this class for this class to be used as the lookup and creation type.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.IlEntity;

public abstract class ApPricePlanConstant
    extends mellano.oms.apbiz.ApPricePlan
    implements mellano.epi.reflect.BusinessObject,
               mellano.epi.reflect.NonTransactional
{
    public static final String atch$ApPricePlanConstant$NoTransaction = "yes";
    public static final String atch$ApPricePlanConstant$PrimaryKey = "ObjName";

    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApPricePlanConstant.class,pk);
    }
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(ApPricePlanConstant.class,pk);
    }
}
