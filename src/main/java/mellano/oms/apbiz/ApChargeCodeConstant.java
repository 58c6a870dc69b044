/*
 * Marks a charge code variant as a business object that runs without a transaction. It declares
 * its own static find and create, so lookups and creation go through ApChargeCodeConstant.class
 * rather than the parent's mapping.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

abstract public class ApChargeCodeConstant extends ApChargeCode implements BusinessObject,NonTransactional {
   public static final String atch$ApChargeCodeConstant$NoTransaction = "yes";
   public static final String atch$ApChargeCodeConstant$PrimaryKey = "ObjName";

   /**
    * Hides ApChargeCode.find; the class used for the lookup depends on which class name the caller
    * writes.
    */
   public static IlEntity find(final String pk) {
      return (IlEntity)  DataManagerFactory.get().findByPrimaryKey(ApChargeCodeConstant.class, pk);
   }

   public static IlEntity create(final String pk) throws DataManagerException {
      return (IlEntity)  DataManagerFactory.get().create(ApChargeCodeConstant.class, pk );
   }

}
