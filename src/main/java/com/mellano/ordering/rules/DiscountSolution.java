/*
 * Persistent, non-transactional entity for one outcome of a discount rule: a product catalog ID,
 * the discount IDs to apply, a condition flag, an instance count and an offering catalog ID. It
 * has no rule ID field; the repository takes the rule from the part of the object name before
 * "__".
 */
package com.mellano.ordering.rules;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

import java.util.List;

public abstract class DiscountSolution extends IlEntity implements Persistent, NonTransactional {


    public static final String atch$DiscountSolution$PrimaryKey = "ObjName";

    public DiscountSolution() {
    }

    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DiscountSolution.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(DiscountSolution.class, pk);
    }

    public abstract String getProductCID();

    public abstract void setProductCID(String s);

    public abstract List<String> getDiscountIDs();

    public abstract void setDiscountIDs(List<String> elements);

    public abstract boolean addDiscountIDs(String e);

    public abstract boolean isCondition();

    public abstract void setCondition(boolean val);

    /**
     * Declared as Integer rather than int, so null is a possible value.
     */
    public abstract Integer getNumberOfInstances();

    public abstract void setNumberOfInstances(Integer val);

    public abstract String getOfferingCID();

    public abstract void setOfferingCID(String offeringCID);

}
