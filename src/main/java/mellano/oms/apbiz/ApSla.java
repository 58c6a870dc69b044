/*
 * Abstract persistent item keyed by ObjName. Its static find and create pass ApSla.class and the
 * key to the data manager, then cast the result to IlEntity.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;

public abstract class ApSla extends mellano.oms.apcore.ApItem implements mellano.epi.reflect.Persistent 
{	
	
	public static final String atch$ApSla$CacheManagedClass= "Yes";
	public static final String atch$ApSla$PrimaryKey = "ObjName";
	
	   /**
	    * Static, so a subclass find with the same signature hides this one rather than overriding
	    * it.
	    */
	   public static mellano.oms.infra.IlEntity find(java.lang.String pk)
	   {
	       return (mellano.oms.infra.IlEntity)DataManagerFactory.get().findByPrimaryKey(ApSla.class, pk);
	   }
	   
	   public static mellano.oms.infra.IlEntity create(java.lang.String pk)
	   	throws DataManagerException
	   {
	       return (mellano.oms.infra.IlEntity) DataManagerFactory.get().create(ApSla.class, pk);
	   }

}
