/*
 * Persistent entity holding a rule id and two compiled bytecode arrays; the rule engine reads one
 * of the two arrays, depending on which rule interface is asked for.
 */
package com.mellano.ordering.rules.engines.java;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OptimizedMemory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

public abstract class CompiledJavaRulesBase extends IlEntity implements Persistent, NonTransactional, OptimizedMemory {

	public CompiledJavaRulesBase() {
		super();
	}
	
	/**
	 * Looks up by primary key through the data manager's find method; the discount subtype
	 * declares its own static find.
	 */
	public static IlEntity find(String pk)
	{
    	return (IlEntity) DataManagerFactory.get().findByPrimaryKey(CompiledJavaRulesBase.class, pk);
	}
	
	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(CompiledJavaRulesBase.class, pk);
	}

	public abstract String getRuleId();	
	public abstract void setRuleId(String ruleId);

	public abstract byte[] getByteCode();
	public abstract void setByteCode(byte[] byteCode);
	
	/**
	 * The engine reads this only for the add-condition interface; getByteCode serves the other
	 * two.
	 */
	public abstract byte[] getByteCodeForAddCondition();
	public abstract void setByteCodeForAddCondition(byte[] byteCodeForAddCondition);
}
