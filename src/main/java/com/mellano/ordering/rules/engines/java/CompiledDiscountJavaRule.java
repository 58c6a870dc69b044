/*
 * Discount subtype of the compiled rule entity, with its own lookup and creation by primary key.
 */
package com.mellano.ordering.rules.engines.java;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.IlEntity;

public abstract class CompiledDiscountJavaRule extends CompiledJavaRulesBase  {

	public static IlEntity find(String pk)
	{
    	// Query failures are printed and give a null result instead of an exception.
    	try
        {
    		return (IlEntity) DataManagerFactory.get().queryByPrimaryKey(CompiledDiscountJavaRule.class, pk);
        }
        catch (DataManagerException e)
        {
        	e.printStackTrace();
        }
		return null;
	}
	
	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(CompiledDiscountJavaRule.class, pk);
	}
}
