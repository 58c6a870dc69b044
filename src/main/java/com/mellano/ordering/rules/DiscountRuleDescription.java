/*
 * Persistent, non-transactional entity that holds one rule's description text in one language.
 * Records are found or created by key through the data manager that DataManagerFactory returns.
 */
package com.mellano.ordering.rules;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.LanguageTP;

public abstract class DiscountRuleDescription extends IlEntity implements Persistent, NonTransactional {

    public static final String atch$DiscountRuleDescription$NoTransaction = "yes";
    public static final String atch$DiscountRuleDescription$PrimaryKey = "ObjName";

    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DiscountRuleDescription.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(DiscountRuleDescription.class, pk);
    }

    /**
     * The rule ID is derived, not stored: the object name is split on double underscores and the
     * first piece is kept. So "R7__FR" gives "R7", and a name with no "__" comes back whole. The
     * repository matches this value against rule object names.
     */
    public String getRuleID() {
        String[] arr = this.getObjName().split("__");
        return arr[0];
    }

    public abstract LanguageTP.Language getLanguage();

    public abstract void setLanguage(LanguageTP.Language language);

    public abstract String getDescription();

    public abstract void setDescription(String description);
}
