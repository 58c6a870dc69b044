/*
 * Persistent, non-transactional record keyed by ObjName that pairs an int index with a sequence
 * key string. The static New factories create a record under a fresh IdGen.uniqueId() key and then
 * set both fields. Any failure is reported as session message 3009, and the factory returns null.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.IdGen;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class OssInterfaceIndex implements BusinessObject,NonTransactional
{

    //$$ codegen begin
    public static final String atch$OssInterfaceIndex$PrimaryKey = "ObjName";

    public abstract String getObjName();
    public abstract void setObjName(String objName) throws ReadOnlyAttributeException ;

    public static OssInterfaceIndex find(String pk) 
    {
        return (OssInterfaceIndex) DataManagerFactory.get().findByPrimaryKey(OssInterfaceIndex.class, pk);
    }

    public static OssInterfaceIndex create(String pk) throws DataManagerException 
    {
        return (OssInterfaceIndex) DataManagerFactory.get().create(OssInterfaceIndex.class, pk);
    }

    public abstract int    getindex();
    public abstract void   setindex(int  index  );
    public abstract String getsequenceKey();
    public abstract void   setsequenceKey(String  sequenceKey);
    
    /**
     * The single-argument form fixes the sequence key to "OSS"; the two-argument form below takes
     * any other key.
     */
    public static OssInterfaceIndex New(int index)
    {
        try
        {
            // The record is created before the fields are set, so if a setter throws after create
            // succeeded the caller still gets null, and the created record is not removed here.
            OssInterfaceIndex indexObj = create(IdGen.uniqueId());
            indexObj.setindex(index);
            indexObj.setsequenceKey("OSS");
            return indexObj;
        }
        catch(Exception prob)
        {
            IlMessage msg = new IlMessage(3009, prob, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    public static OssInterfaceIndex New(int index,String sequenceKey)
    {
        try
        {
            OssInterfaceIndex indexObj = create(IdGen.uniqueId());
            indexObj.setindex(index);
            // The key is stored as given, null included; no check is made here.
            indexObj.setsequenceKey(sequenceKey);
            return indexObj;
        }
        catch(Exception prob)
        {
            IlMessage msg = new IlMessage(3009, prob, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    //$$ codegen end
}
