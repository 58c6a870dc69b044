package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;

 /**
  * Entity keyed by ObjName that links an AP id and version to a main AP id and version. Instances
  * are obtained through the static create and find methods below.
  */
 public abstract class OqsSearchAPService  implements Persistent, NonTransactional {

  /**
   * The primary key property name for the entity
   */
  public static final String atch$OqsSearchAPService$PrimaryKey = "ObjName"; 
  
  /**
   * Gets attribute ObjName 
   * @return String
   */
  public abstract String getObjName();

  /**
   * Sets attribute ObjName 
   *
   * @param objName the value to set in the attribute
   */
  public abstract void setObjName(String objName) throws ReadOnlyAttributeException;
  
  /**
   * Gets attribute ApID 
   * @return String
   */
  public abstract String getApID();

  /**
   * Sets attribute ApID 
   *
   * @param apId the value to set in the attribute
   */
  public abstract void setApID(String apId);
  
  /**
   * Gets attribute ApVerID 
   * @return String
   */
  public abstract String getApVerID();

  /**
   * Sets attribute ApVerID 
   *
   * @param apVerId the value to set in the attribute
   */
  public abstract void setApVerID(String apVerId);
  
  /**
   * Gets attribute MainApID 
   * @return String
   */
  public abstract String getMainApID();

  /**
   * Sets attribute MainApID 
   *
   * @param mainApId the value to set in the attribute
   */
  public abstract void setMainApID(String mainApId);
  
  /**
   * Gets attribute MainApVerID 
   * @return String
   */
  public abstract String getMainApVerID();

  /**
   * Sets attribute MainApVerID 
   *
   * @param mainApVerId the value to set in the attribute
   */
  public abstract void setMainApVerID(String mainApVerId);
  

   /**
   * Creates instance of this entity
   *
   * @param pk the primary key
   * @return the new entity instance
   * @throws DataManagerException 
   */
  public static OqsSearchAPService create( String pk ) throws DataManagerException {
    // The pk becomes the ObjName attribute. A DataManagerException from the data manager is passed
    // to the caller.
    return (OqsSearchAPService)DataManagerFactory.get().create(OqsSearchAPService.class,pk);
  }

  /**
   * Finds an entity with the given key
   *
   * @param pk The entity's primary key
   * @return the entity corresponding to the key
   */
  public static OqsSearchAPService find( String pk ) {
    // Declares no checked exception. A null result from the data manager passes through the cast
    // as null.
    return  (OqsSearchAPService)DataManagerFactory.get().findByPrimaryKey(OqsSearchAPService.class,pk);
    
   }

	

}
