/*
 * Persistent, non-transactional entity keyed by primary key that stores a subscription group name,
 * an additional name and a flag named useSubscriptionGroupName. Instances are found or created
 * through the current DataManagerFactory manager. The abstract accessors are left to the
 * persistence layer.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

public abstract class SubscriptionNameAdditionalInfo extends IlEntity implements Persistent, NonTransactional {
    public static final String atch$SubscriptionNameAdditionalInfo$PrimaryKey = "ObjName";
    public static IlEntity find(String pk) {
        return((IlEntity) DataManagerFactory.get().findByPrimaryKey(SubscriptionNameAdditionalInfo.class,pk));
    }
    /**
     * Creates a stored entry under the key; a DataManagerException from the data manager reaches
     * the caller unchanged.
     */
    public static IlEntity create(String pk)  throws DataManagerException {
        return((IlEntity) DataManagerFactory.get().create(SubscriptionNameAdditionalInfo.class,pk));
    }
    public abstract String getsubscriptionGroupName();
    public abstract void setsubscriptionGroupName(String subscriptionGroupName);
    public abstract String getadditionalName();
    public abstract void setadditionalName(String additionalName);
    public abstract boolean getuseSubscriptionGroupName();
    public abstract void setuseSubscriptionGroupName(boolean useSubscriptionGroupName);

	

}
