/*
 * Persistent entity for one predefined mask, holding sales channel, context, value and the mask
 * info object, looked up or created through the data manager by a string primary key.
 */
package mellano.oms.cih.services.masking;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ReadMostly;
import mellano.oms.infra.IlEntity;

/**
 * Entity bean used for persistensy of predefined masks.
 */
public abstract class PredefinedMaskInfo extends IlEntity implements Persistent,
        OnCreate, ReadMostly
{
    public static final String atch$PredefinedMaskInfo$PrimaryKey = "ObjName";                    
        
    /**
     * MaskingServices builds this key as channel, context and value joined by a double underscore,
     * for example a channel, "Step" and a screen name.
     */
    public static IlEntity find(String pk)
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
                PredefinedMaskInfo.class, pk);
    }
    
    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity) DataManagerFactory.get().create(
                PredefinedMaskInfo.class, pk);
    }
    
    public abstract String getm_salesChannel();

    public abstract void setm_salesChannel(String salesChannel);

    public abstract String getm_maskContext();

    public abstract void setm_maskContext(String maskContext);

    public abstract String getm_maskValue();

    public abstract void setm_maskValue(String maskValue);

    /**
     * Held as Object; MaskingServices stores it in its in-memory map and casts it to MaskInfo when
     * masks are looked up.
     */
    public abstract Object getm_maskInfo();

    public abstract void setm_maskInfo(Object maskInfo);

}
