/*
 * Persistent, non-transactional entity that links a discount rule to a product catalog ID, with a
 * minimum and maximum quantity and an offering catalog ID. Records are found or created by key
 * through the data manager.
 */
package com.mellano.ordering.rules;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

public abstract class DiscountRuleProducts extends IlEntity implements Persistent, NonTransactional {


    public static final String atch$DiscountRuleProducts$PrimaryKey = "ObjName";

    public DiscountRuleProducts() {
    }

    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DiscountRuleProducts.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(DiscountRuleProducts.class, pk);
    }

    /**
     * Unlike descriptions and solutions, the rule ID here is a stored attribute. The repository
     * attaches each record to the rule whose object name equals it and ignores records that have
     * no such rule.
     */
    public abstract String getRuleID();

    public abstract void setRuleID(String ruleID);

    public abstract String getProductCID();

    public abstract void setProductCID(String productCID);

    public abstract int getMinimumQuantity();

    public abstract void setMinimumQuantity(int minimumQuantity);

    public abstract int getMaximumQuantity();

    public abstract void setMaximumQuantity(int maximumQuantity);

    public abstract String getOfferingCID();

    public abstract void setOfferingCID(String offeringCID);

}
