/*
 * A version header for charge info objects. It holds its owning object as an ApObjChargeInfo and
 * exposes it through the generic ApObj accessors. Static find and create work by key under
 * ApChargeInfoHeader.class.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.infra.IlEntity;

abstract public class ApChargeInfoHeader extends ApVersionHeader implements Persistent {
   public static final String atch$ApChargeInfoHeader$PrimaryKey = "ObjName";

   public static IlEntity find(final String pk)  {
       return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApChargeInfoHeader.class, pk);
   }

   public static IlEntity create(final String pk) throws DataManagerException {
       return   (IlEntity) DataManagerFactory.get().create(ApChargeInfoHeader.class, pk );
   }

   abstract protected ApObjChargeInfo getobj();
   abstract protected void setobj(ApObjChargeInfo newval);

   public ApObj getObjVal()

   {
     return (ApObj)this.getobj();
   }

   public void setObjVal(ApObj val)

   {
     // The downcast makes any ApObj that is not an ApObjChargeInfo fail with ClassCastException;
     // there is no catch here, so the exception reaches the caller.
     this.setobj((ApObjChargeInfo)val);
   }

}
