/*
 * Persistent, non-transactional entity that pairs a category type string with a category string.
 * Its two attributes are public abstract accessors that the data manager implements. find and
 * create look up or make instances by the ObjName primary key.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

public abstract class CustomerClassificationCategory extends IlEntity implements Persistent,NonTransactional
{

	public static final java.lang.String atch$CustomerClassificationCategory$PrimaryKey = "ObjName";


	/**
	 * Returns whatever the data manager holds for this key, cast to IlEntity.
	 */
	public static  IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(CustomerClassificationCategory.class,pk);
	}

	public static  IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(CustomerClassificationCategory.class,pk);
	}


	public abstract java.lang.String getcategoryType();
	public abstract void setcategoryType(java.lang.String value);
	public abstract java.lang.String getcategory();
	public abstract void setcategory(java.lang.String value);
}
