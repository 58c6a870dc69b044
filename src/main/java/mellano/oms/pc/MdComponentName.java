/*
 * Abstract persistent entity linking a component id to an implemented component name, an
 * implementing class name and a list of per-language name entries. Besides the usual cached list,
 * find and create helpers, it offers two static lookups by id. getAPComponentNameById uses an
 * IlQuery key lookup and returns the class name. getComponentNameById checks the in-memory cache,
 * has Queryagent load component names on a miss, retries once and returns the component name. Both
 * return null for a null id, a missing entity, a null value or any exception, which is logged as
 * message 3009.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

import java.io.Serializable;

public abstract class MdComponentName extends IlEntity implements Persistent, Serializable, UsesCachePermanentObjectCache, NonTransactional
{
    public static final String atch$MdComponentName$PrimaryKey = "ObjName";

    public static ListSet getAllObjects()
    {
        ListSet retVal = new UniqueList();
        Uti.getCachedObjects(MdComponentName.class, retVal);
        return retVal;
    }

    public static IlEntity find(String pk)
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(MdComponentName.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity) DataManagerFactory.get().create(MdComponentName.class, pk);
    }

    public abstract String getimplementedComponentId();

    public abstract void setimplementedComponentId(String value);

    public abstract String getimplementedComponentName();

    public abstract void setimplementedComponentName(String value);

    protected abstract String getm_implementedClassName();

    protected abstract void setm_implementedClassName(String value);

    protected abstract ListSet getm_COMPONENT_NAME_LANGUAGEs();

    protected abstract void setm_COMPONENT_NAME_LANGUAGEs(ListSet value);

    protected abstract boolean addm_COMPONENT_NAME_LANGUAGEs(MdComponentNameLanguage value);

    protected abstract boolean removem_COMPONENT_NAME_LANGUAGEs(MdComponentNameLanguage value);

    /**
     * Declares MdComponentNameLanguage as the element type held by the language list.
     */
    public static final String atch$m_COMPONENT_NAME_LANGUAGEs$ElementType = "mellano.oms.pc.MdComponentNameLanguage";

    public String getImplementedComponentNameVal()
    {
        try
        {
            return getimplementedComponentName();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public String getImplementedClassName()
    {
        try
        {
            return getm_implementedClassName();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * The set from the subclass accessor is returned as is, with no copy made in this method.
     */
    public ListSet getCOMPONENT_NAME_LANGUAGE()
    {
        return getm_COMPONENT_NAME_LANGUAGEs();
    }

    /**
     * Returns the implementing class name, not the component name, for the given id.
     */
    public static String getAPComponentNameById(String iComponentId)
    {
        try
        {
            MdComponentName tempObj = null;
            String tempName = null;

            if (iComponentId == null)
            {
                return null;
            }

            // The holder serves as an out-parameter: after getEntityByKey its value is read back
            // and cast, and null there means no entity for the id.
            AnyObjectHolder tempObjH = new AnyObjectHolder(tempObj);
            IlQuery.getEntityByKey(MdComponentName.class, Utils.strCast(iComponentId), tempObjH);
            tempObj = (MdComponentName) tempObjH.value;

            if (tempObj == null)
            {
                return null;
            }

            // An entity without a class name returns null, exactly like a missing entity.
            tempName = tempObj.getImplementedClassName();
            if (tempName == null)
            {
                return null;
            }

            return Utils.strCast(tempName);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns null for a null id, for an id still absent after one load attempt, or on any
     * exception.
     */
    public static String getComponentNameById(String iComponentId)
    {
        try
        {
            String tempName = null;
            MdComponentName tempObj = null;

            if (iComponentId != null)
            {
                // Cache lookup keyed by the fully qualified class name string and the id.
                tempObj = (MdComponentName) Uti.isMem("mellano.oms.pc.MdComponentName", Utils.strCast(iComponentId));

                if (tempObj == null)
                {
                    // not cached yet: load component names and look again
                    Queryagent.getComponentTmpNames();
                    // Second lookup after the load; a further miss ends with null instead of
                    // loading again.
                    tempObj = (MdComponentName) Uti.isMem("mellano.oms.pc.MdComponentName", Utils.strCast(iComponentId));
                    if (tempObj == null)
                    {
                        return null;
                    }
                }
                // Uses the Val getter, so a failed read returns null with a logged message rather
                // than throwing.
                tempName = tempObj.getImplementedComponentNameVal();
            }

            return tempName;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
}
