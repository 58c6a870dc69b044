/*
 * Abstract ApItem subtype marked BusinessObject and NonTransactional, whose static find and create
 * look up or make instances of this class by primary key through the DataManagerFactory.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

public abstract class ApItemConstant extends ApItem
    implements BusinessObject, NonTransactional
{

    public ApItemConstant()
    {
    }

    public static IlEntity find(String pPK)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApItemConstant.class, pPK);
    }

    public static IlEntity create(String pPK)
        throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(ApItemConstant.class, pPK);
    }

    /**
     * These constants carry class metadata under the atch$ naming: "yes" for no transaction, and
     * ObjName as the primary-key attribute.
     */
    public static final String atch$ApItemConstant$NoTransaction = "yes";
    public static final String atch$ApItemConstant$PrimaryKey = "ObjName";
}
