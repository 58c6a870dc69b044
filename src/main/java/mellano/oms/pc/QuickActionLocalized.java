/*
 * Persistent entity that holds one language's name and description of a quick action and is tied
 * to that quick action by its id. It offers data-manager lookup and creation by a string key.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.LanguageTP;

import java.io.Serializable;

public abstract class QuickActionLocalized extends IlEntity implements Persistent, NonTransactional, Serializable
{
    public abstract int getQuickActionID();

       /**
        * Id of the quick action this localized name and description belong to.
        */
    public abstract void setQuickActionID(int quickActionID);
    /**
     * QuickAction.getQuickActionLocalizedByLanguage compares this value with == to pick the entry
     * for a language.
     */
    public abstract LanguageTP.Language getLanguage();

    public abstract void setLanguage(LanguageTP.Language language);
    /**
     * QuickAction.getNameByLanguage returns this value for the matching language.
     */
    public abstract String getQuickActionName();

    public abstract void setQuickActionName(String quickActionName);
    public abstract String getDescription();

       /**
        * Description of the quick action in this language.
        */
    public abstract void setDescription(String description);

    public abstract int getPcVersionID();
    public abstract void setPcVersionID(int value);

    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(QuickActionLocalized.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(QuickActionLocalized.class, pk);
    }
}
