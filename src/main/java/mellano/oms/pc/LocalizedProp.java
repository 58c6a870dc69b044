/*
 * Abstract persistent entity holding a localized name and description for one property id in one
 * language. Static helpers list cached instances, find one by primary key and create one through
 * the data manager. Concrete subclasses implement the abstract raw accessors, which the public Val
 * wrappers call. On any exception a wrapper pushes message 3009 onto the session message stack;
 * getters then return null and setters simply return.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OptimizedMemory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.LanguageTP;

import java.io.Serializable;

public abstract class LocalizedProp extends IlEntity implements Persistent, NonTransactional, Serializable, UsesCachePermanentObjectCache, OptimizedMemory
{

    /**
     * Metadata constant naming ObjName as the primary key attribute.
     */
    public static final String atch$LocalizedProp$PrimaryKey = "ObjName";

    /**
     * Builds a new UniqueList on each call and has the cache fill it with instances of this class.
     */
    public static ListSet getAllObjects()
    {
        ListSet retVal = new UniqueList();
        Uti.getCachedObjects(LocalizedProp.class, retVal);
        return retVal;
    }

    /**
     * The lookup goes through the data manager and the result is cast to IlEntity; the behaviour
     * for an unknown key is the data manager's.
     */
    public static IlEntity find(String pk)
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(LocalizedProp.class, pk);
    }

    /**
     * Unlike the accessors, this lets DataManagerException propagate to the caller instead of
     * logging it.
     */
    public static IlEntity create(String pk) throws DataManagerException
    {

        return (IlEntity) DataManagerFactory.get().create(
            LocalizedProp.class, pk);

    }

    protected abstract String getpropertyId();

    protected abstract void setpropertyId(String value);

    protected abstract LanguageTP.Language getlanguage();

    protected abstract void setlanguage(LanguageTP.Language value);

    protected abstract String getnameValue();

    protected abstract void setnameValue(String value);

    protected abstract String getdescriptionValue();

    protected abstract void setdescriptionValue(String value);

    /**
     * Metadata flag declaring the entity non-transactional, matching the NonTransactional
     * interface.
     */
    public static final String atch$LocalizedProp$NoTransaction = "yes";

    /**
     * A null result means either no language or a failed read; only the message stack tells them
     * apart.
     */
    public LanguageTP.Language getLanguageVal()
    {
        try
        {
            return getlanguage();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public String getNameValueVal()
    {
        try
        {
            return getnameValue();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Errors are not rethrown, so the call itself does not show whether the value was stored; the
     * only trace is message 3009 on the session stack.
     */
    public void setNameValueVal(String newval)
    {
        try
        {
            setnameValue(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getDescriptionValueVal()
    {
        try
        {
            return getdescriptionValue();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setDescriptionValueVal(String newval)
    {
        try
        {
            setdescriptionValue(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Same null-on-failure rule as the other getters.
     */
    public String getPropertyIdVal()
    {
        try
        {
            return getpropertyId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Same swallow-and-log rule as the other setters.
     */
    public void setPropertyIdVal(String newval)
    {
        try
        {
            setpropertyId(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * The typed language value is passed through unchanged.
     */
    public void setLanguageVal(LanguageTP.Language newval)
    {
        try
        {
            setlanguage(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
}
