/*
 * Abstract persistent entity holding one language's display text for a component id, with the
 * usual cached list, find and create helpers and plain public getters. compareCompTemplNames
 * orders two entries by name text and returns sentinel values instead of throwing.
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
import mellano.oms.infra.domains.LanguageTP;

import java.io.Serializable;

public abstract class MdComponentNameLanguage extends IlEntity implements Persistent, Serializable, UsesCachePermanentObjectCache, NonTransactional
{
    public static final String atch$MdComponentNameLanguage$PrimaryKey = "ObjName";

    public static ListSet getAllObjects()
    {
        ListSet retVal = new UniqueList();
        Uti.getCachedObjects(MdComponentNameLanguage.class, retVal);
        return retVal;
    }

    public static IlEntity find(String pk)
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(MdComponentNameLanguage.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity) DataManagerFactory.get().create(MdComponentNameLanguage.class, pk);
    }

    public abstract String getm_implementedComponentId();

    public abstract void setm_implementedComponentId(String value);

    public abstract LanguageTP.Language getm_languageCode();

    public abstract void setm_languageCode(LanguageTP.Language value);

    public abstract String getm_compNameText();

    public abstract void setm_compNameText(String value);

    public LanguageTP.Language getLanguageCode()
    {
        return getm_languageCode();
    }

    public String getNameText()
    {
        return getm_compNameText();
    }

    public String getImplementedComponentId()
    {
        return getm_implementedComponentId();
    }

    /**
     * Returns String.compareTo of the two name texts, so "Alpha" against "Beta" gives a negative
     * number. A null argument returns -2. A null name text makes compareTo throw; that, or any
     * other exception, is logged as 3009 and returns -2147483647, which is Integer.MIN_VALUE plus
     * one.
     */
    public static int compareCompTemplNames(MdComponentNameLanguage val1, MdComponentNameLanguage val2)
    {
        try
        {

            if (val1 == null ||
                val2 == null ||
                !(val1 instanceof MdComponentNameLanguage) ||
                !(val2 instanceof MdComponentNameLanguage))
            {
                return -2;
            }
            String decode1 = val1.getNameText();
            String decode2 = val2.getNameText();
            return decode1.compareTo(decode2);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }
}
