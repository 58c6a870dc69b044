package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.IlEntity;

/**
 * Class representing the constants id of Ap TimeMaterialFeature object instance.
 */
public abstract class ApTimeMaterialFeatureConstant extends ApTimeMaterialFeature
    implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{
    /**
       Find entity instance of class ApTimeMaterialFeatureConstant given its primary key.
       @param key primary key of the instance to obtain.
       @return the instance of class ApTimeMaterialFeatureConstant found.
     */
    public static IlEntity find (String key)
    {
        // This hides ApTimeMaterialFeature.find rather than overriding it. Calling the parent's
        // find looks up the parent class, not this one.
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApTimeMaterialFeatureConstant.class,key);
    }

    /**
       Create entity instance of class ApTimeMaterialFeatureConstant given its primary key.
       @param key primary key of the instance to create.
       @return the instance of class ApTimeMaterialFeatureConstant created.
     */
    public static IlEntity create (String key)
        throws mellano.epi.datamanager.DataManagerException
    {
       return (IlEntity) DataManagerFactory.get().create(ApTimeMaterialFeatureConstant.class,key);
    }

    /**
       Task Name: ApTimeMaterialFeatureConstant PrimaryKey: ObjName
       @java.ejb <primary primarykey="ObjName"/>
     */
    public static final String atch$ApTimeMaterialFeatureConstant$NoTransaction = "yes";
    /**
     * The NoTransaction constant above is set to "yes", matching the NonTransactional marker
     * interface this class implements.
     */
    public static final String atch$ApTimeMaterialFeatureConstant$PrimaryKey = "ObjName";
}
