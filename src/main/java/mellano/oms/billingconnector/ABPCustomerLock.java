/*
 * Abstract persistent entity for the CustomerLock object, found and created by name through the
 * data manager. Both static methods pass this class and the given name to
 * DataManagerFactory.get(), and the constant names the primary-key attribute, ObjName.
 */
package mellano.oms.billingconnector;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

/**
 * Persistence Interface of the "CustomerLock" object
 */
public abstract class ABPCustomerLock extends IlEntity
   implements BusinessObject, NonTransactional  
{
   public static final String atch$CustomerLock$PrimaryKey = "ObjName";

   public static mellano.oms.infra.IlEntity find(java.lang.String objName)
   {
      return (mellano.oms.infra.IlEntity)DataManagerFactory.get().findByPrimaryKey(mellano.oms.billingconnector.ABPCustomerLock.class, objName);
   }
   
   /**
    * Unlike find, creation declares DataManagerException for the caller to handle.
    */
   public static mellano.oms.infra.IlEntity create(java.lang.String objName) throws DataManagerException
   {
      return (mellano.oms.infra.IlEntity)DataManagerFactory.get().create(mellano.oms.billingconnector.ABPCustomerLock.class, objName);
   }

}
