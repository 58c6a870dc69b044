/*
 * Defines an abstract persistent record whose subclasses store a channel id, version id, entity
 * type and entity id. The static getAllObjects, find and create methods reach instances through
 * the object cache and the data manager. Only channelId has a ...Val wrapper, which turns any
 * exception into IlMessage 3009 on the session's message stack.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;

public abstract class PcEntityToChannel extends IlEntity implements Persistent, NonTransactional, java.io.Serializable , UsesCachePermanentObjectCache {
    public final static String atch$PcEntityToChannel$NoTransaction = "yes";
    
    public final static String atch$PcEntityToChannel$PrimaryKey = "ObjName";
    
    public static ListSet /* <PcEntityToChannel> */ getAllObjects() {
        ListSet /* <PcEntityToChannel> */ retVal = new UniqueList();
        Uti.getCachedObjects(PcEntityToChannel.class, retVal);
        return retVal;
    }
    
    public static mellano.oms.infra.IlEntity find(java.lang.String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(PcEntityToChannel.class, pk);
    }
    
    public static mellano.oms.infra.IlEntity create(java.lang.String pk) throws mellano.epi.datamanager.DataManagerException {
        return ( IlEntity) DataManagerFactory.get().create(PcEntityToChannel.class, pk);
    }
    public abstract String getchannelId();
    public abstract void setchannelId(String value);
    
    /**
     * versionId, entityType and entityId are public abstract accessors with no wrapper, so any
     * exception they throw reaches the caller directly.
     */
    public abstract int getversionId();
    public abstract void setversionId(int value);
    
    public abstract String getentityType();
    public abstract void setentityType(String value);
    
    public abstract String getentityId();
    public abstract void setentityId(String value);
    
    /**
     * Returns null on failure, the same as a missing channel id.
     */
    public java.lang.String getChannelIdVal() {
        try {
            return getchannelId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        
    }
    
    /**
     * Returns normally even when setchannelId throws; the failure is recorded only as the pushed
     * message.
     */
    public void setChannelIdVal(java.lang.String newval) {
        try {
            setchannelId(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
    }
    
    
}
