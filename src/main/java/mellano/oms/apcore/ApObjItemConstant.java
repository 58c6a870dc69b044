/*
 * Defines an abstract ApObjItem marked as a BusinessObject and NonTransactional, with static find
 * and create that use a string primary key through the data manager from DataManagerFactory.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

public abstract class ApObjItemConstant extends ApObjItem implements BusinessObject, NonTransactional
{
    public static final String atch$ApObjItemConstant$NoTransaction = "yes";
    public static final String atch$ApObjItemConstant$PrimaryKey = "ObjName";

    /** finder and creator methods using a primary key.
     */
    static public IlEntity find (String pk)
    {
        // Looks up by the ObjName key under this class and casts the result to IlEntity; create
        // below may throw DataManagerException.
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey (ApObjItemConstant.class, pk);
    }

    static public IlEntity create (String pk)
    throws DataManagerException
    {
        return (IlEntity) DataManagerFactory.get().create (ApObjItemConstant.class, pk);
    }
}
