/*
 * Abstract ApSla subtype marked as a business object and non-transactional. Its own find and
 * create query the data manager under ApSlaConstant.class, not ApSla.class, still keyed by
 * ObjName.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;

public abstract class ApSlaConstant extends mellano.oms.apbiz.ApSla 
        implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional 
{
	     public ApSlaConstant(){super();}
	     
	     public static final String atch$ApSlaConstant$PrimaryKey = "ObjName";  
	     public static final String atch$ApSlaConstant$NoTransaction = "yes";
	     
	   
	   /**
	    * Hides ApSla.find, so which lookup runs depends on the class name used at the call site.
	    */
	   public static mellano.oms.infra.IlEntity find(java.lang.String pk)
	   {
	       return (mellano.oms.infra.IlEntity)DataManagerFactory.get().findByPrimaryKey(ApSlaConstant.class, pk);
	   }
	   
	   public static mellano.oms.infra.IlEntity create(java.lang.String pk)
	   	throws DataManagerException
	   {
	       return (mellano.oms.infra.IlEntity) DataManagerFactory.get().create(ApSlaConstant.class, pk);
	   }
}
