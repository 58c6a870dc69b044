/*
 * Declares a persistent, non-transactional rule entity whose instances come from the data manager.
 * find and create look up or make a DiscountRule by primary key, and every property is an abstract
 * accessor implemented outside this class. The atch$ string constants name the primary key
 * attribute and the element class of each list property. A rule carries solutions, descriptions
 * and product lists, start and end dates, a priority within a group, offer CIDs, a qualification
 * string, a match type, and address-based, deleted and condition-for-add flags.
 */
package com.mellano.ordering.rules;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

import java.util.Date;
import java.util.List;
import java.util.Set;

public abstract class DiscountRule extends IlEntity implements Persistent, NonTransactional 
{
	/**
	 * Returns what the data manager finds for the key, cast to IlEntity; the key is matched
	 * against the attribute named by the primary key constant.
	 */
	public static IlEntity find(String pk)
     	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DiscountRule.class, pk);
     	}

	/**
	 * Creation goes through the data manager and can throw its DataManagerException.
	 */
	public static IlEntity create(String pk) throws DataManagerException
     	{
		return (IlEntity)DataManagerFactory.get().create(DiscountRule.class, pk);
	}

	public static final String atch$DiscountRule$PrimaryKey = "ObjName";

	public abstract String getRuleID();

	public abstract void setRuleID(String ruleID);

	/**
	 * Element class names pair with the list accessors that follow each constant.
	 */
	public static final String atch$Solutions$ElementType =  "com.mellano.ordering.rules.DiscountSolution";

	public abstract List<DiscountSolution> getSolutions();

	public abstract void setSolutions(List<DiscountSolution> solutions);

	/**
	 * The add methods return a boolean reported by the implementation.
	 */
	public abstract boolean addSolutions(DiscountSolution solution);

	public static final String atch$DiscountRuleDescriptions$ElementType =  "com.mellano.ordering.rules.DiscountRuleDescription";

	public abstract List<DiscountRuleDescription> getDiscountRuleDescriptions();

	public abstract void setDiscountRuleDescriptions(List<DiscountRuleDescription> discountRuleDescriptions);

	public abstract boolean addDiscountRuleDescriptions(DiscountRuleDescription discountRuleDescription);

	public static final String atch$DiscountRuleProducts$ElementType =  "com.mellano.ordering.rules.DiscountRuleProducts";

	public abstract List<DiscountRuleProducts> getDiscountRuleProducts();

	public abstract void setDiscountRuleProducts(List<DiscountRuleProducts> discountRuleProducts);

	public abstract boolean addDiscountRuleProducts(DiscountRuleProducts discountRuleProduct);

	public abstract Date getStartDate();

	public abstract void setStartDate(Date startDate);

	public abstract Date getEndDate();

	public abstract void setEndDate(Date endDate);

	/**
	 * An Integer rather than int, so the priority may be null.
	 */
	public abstract Integer getPriorityInGroup();

	public abstract void setPriorityInGroup(Integer priorityInGroup);

	public abstract boolean isAddressBased();

	public abstract void setAddressBased(boolean addressBased);

	public abstract boolean isDeleted();

	public abstract void setDeleted(boolean deleted);

	public abstract Set<String> getOfferCIDs();

	public abstract void setOfferCIDs(Set<String> offerCIDs);

	public abstract String getGroupID();

	public abstract void setGroupID(String groupID);

	public abstract boolean isConditionForAdd();

	public abstract void setConditionForAdd(boolean conditionForAdd);

	public abstract String getDiscountQualification();

	public abstract void setDiscountQualification(String discountQualification);

	public abstract ProductMatchTypeEnum getMatchType();

	public abstract void setMatchType(ProductMatchTypeEnum matchType);

}
