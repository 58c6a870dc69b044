/*
 * Abstract persistent link between a category and a sales channel, with abstract raw accessors for
 * both ends and Val wrappers that catch any exception, push an IlMessage with code 3009 onto the
 * session message stack and return null instead of throwing. Static methods create and find
 * instances through the data manager and list cached ones.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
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
import mellano.oms.osact.foundation.OmsalesChannelRef;

import java.io.Serializable;

public abstract class PcCategoryChannel extends IlEntity
    implements Persistent, NonTransactional, Serializable,
               UsesCachePermanentObjectCache {
	   public static final String atch$PcCategoryChannel$NoTransaction = "yes";
	   public static final String atch$PcCategoryChannel$PrimaryKey = "ObjName";	 

    /**
     * A new UniqueList is filled by Uti.getCachedObjects on each call, so every caller gets its
     * own list.
     */
    public static ListSet getAllObjects(){
        ListSet retVal = new UniqueList();
        Uti.getCachedObjects(PcCategoryChannel.class, retVal);
        return retVal;
    }
    
    public static IlEntity find(java.lang.String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcCategoryChannel.class, pk);
    }
	
	/**
	 * Creation errors are not caught here; they reach the caller as DataManagerException.
	 */
	public static IlEntity create( String pk ) throws DataManagerException
	{
        return (IlEntity)DataManagerFactory.get().create(PcCategoryChannel.class, pk);
	}

    public abstract OmsalesChannelRef getchannel();

    public abstract void setchannel(OmsalesChannelRef value);

    public abstract PcCategory getcategory();

    public abstract void setcategory(PcCategory value);

    /**
     * A null result means either no category is set or reading it failed; only the session message
     * stack shows which.
     */
    public PcCategory getCategoryVal() {
        try {

            return  getcategory();
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Failures are not rethrown; the caller sees nothing except the 3009 message pushed onto the
     * session stack.
     */
    public void setCategoryVal(PcCategory newval) {
		try {
			setcategory(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
		}
    }

    /**
     * Same handling as getCategoryVal: an exception becomes a pushed message and a null return.
     */
    public OmsalesChannelRef getChannelVal() {
        try {
            return  getchannel();
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    public void setChannelVal(OmsalesChannelRef newval) {
        try {
            setchannel(newval);
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
}
