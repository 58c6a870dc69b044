package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;

/**
 * Entity keyed by ObjName that holds an order id together with a name/value pair. Instances are
 * obtained through the static create and find methods below.
 */
public abstract class OqsOrderRetrievalCriteria  implements Persistent, NonTransactional {


  /**
   * The primary key property name for the entity
   */
  public static final String atch$OqsOrderRetrievalCriteria$PrimaryKey = "ObjName";
  
  /**
   * Gets attribute ObjName value
   * @return String
   */
  public abstract String getObjName();
   
  /**
   * Sets attribute ObjName value
   *
   * @param objName the value to set in the attribute
   */
  public abstract void setObjName(String objName) throws ReadOnlyAttributeException ;
  
  /**
   * Gets attribute OrderId value
   * @return String
   */
  public abstract String getOrderId();
   
  /**
   * Sets attribute OrderId value
   *
   * @param orderId the value to set in the attribute
   */
  public abstract void setOrderId(String orderId);
  
  /**
   * Gets attribute Value value
   * @return String
   */
  public abstract String getValue();
   
  /**
   * Sets attribute Value value
   *
   * @param value the value to set in the attribute
   */
  public abstract void setValue(String value);
  
  /**
   * Gets attribute Name value
   * @return String
   */
  public abstract String getName();
   
  /**
   * Sets attribute Name value
   *
   * @param name the value to set in the attribute
   */
  public abstract void setName(String name);

  /**
   * Creates instance of this entity
   *
   * @param pk the primary key
   * @return the new entity instance
   * @throws DataManagerException 
   */
  public static OqsOrderRetrievalCriteria create( String pk ) throws DataManagerException {
    // The pk becomes the ObjName attribute. A DataManagerException from the data manager is passed
    // to the caller.
    return (OqsOrderRetrievalCriteria)DataManagerFactory.get().create(OqsOrderRetrievalCriteria.class,pk);
  }

  /**
   * Finds an entity with the given key
   *
   * @param pk The entity's primary key
   * @return the entity corresponding to the key
   */
  public static OqsOrderRetrievalCriteria find( String pk ) {
    // Declares no checked exception. A null result from the data manager passes through the cast
    // as null.
    return (OqsOrderRetrievalCriteria)DataManagerFactory.get().findByPrimaryKey(OqsOrderRetrievalCriteria.class, pk);
  }
}
