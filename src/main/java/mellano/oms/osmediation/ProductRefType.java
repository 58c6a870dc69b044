/*
 * Abstract, non-transactional persistent record stored by ObjName through the DataManagerFactory
 * manager. It holds a name, a refName, a base type, a group, a Relation, a predefined flag and a
 * minimum and maximum quantity, all through abstract accessors that a subclass implements.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.pc.Relation;

public abstract class ProductRefType implements BusinessObject, NonTransactional 
{
	public static final String atch$ProductRefType$PrimaryKey = "ObjName";

	public abstract String getObjName();
	public abstract void setObjName(String objName)	throws ReadOnlyAttributeException;

	public static ProductRefType find(String pk) 
	{
		return (ProductRefType) DataManagerFactory.get().findByPrimaryKey(ProductRefType.class, pk);
	}

	public static ProductRefType create(String pk) throws DataManagerException 
	{
		return (ProductRefType) DataManagerFactory.get().create(ProductRefType.class, pk);
	}

	public abstract String getname();
	public abstract void setname(String name);

	public abstract String getrefName();
	public abstract void setrefName(String refName);
	
	public abstract String getbaseType();
	public abstract void setbaseType(String baseType);
	
	public abstract String getgroup();
	public abstract void setgroup(String group);
	
	public abstract Relation getrelation();
	public abstract void setrelation(Relation relation);
	
	public abstract boolean getpredefined();
	public abstract void setpredefined(boolean predefined);
	
	/**
	 * The quantity bounds are plain ints, with no check here that minQuantity does not exceed
	 * maxQuantity.
	 */
	public abstract int getminQuantity();
	public abstract void setminQuantity(int minQuantity);
	
	public abstract int getmaxQuantity();
	public abstract void setmaxQuantity(int maxQuantity);
	
	
}
