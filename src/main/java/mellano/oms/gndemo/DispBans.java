package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

/**
 * DispBans specification:
 *   Holds BAN values for display.
 */
public abstract class DispBans extends IlEntity  implements BusinessObject, NonTransactional {
  /**
   * Name of the primary key attribute; find and create take its value.
   */
  public static final String atch$DispBans$PrimaryKey = "ObjName";

  /** 
   * Find the object of type DispBans by the primary key.
   * @param atch$DispBans$PrimaryKey The object primary key.
   * @return IlEntity The object of type 'DispBans' that corresponds to primary key.
   *         null, if no object was found. 
   */
  public static IlEntity find(String atch$DispBans$PrimaryKey)  {
    // Returns null when no DispBans has this key.
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispBans.class, atch$DispBans$PrimaryKey);
  }

  /** 
   * Create an object of type DispBans in data manager.
   * @param atch$DispBans$PrimaryKey The object primary key.
   * @return IlEntity The object of type 'DispBans' that corresponds to primary key.
   */
  public static IlEntity create(String atch$DispBans$PrimaryKey)
      throws DataManagerException {
    // Failures reach the caller as DataManagerException.
    return (IlEntity)DataManagerFactory.get().create(DispBans.class, atch$DispBans$PrimaryKey);
  }

/**
* Field: banId
* The BAN ID.
**/
  public abstract String getbanId( );
  /**
   * Fields hold plain strings; nothing here checks their format or links parentBanId to an
   * existing banId.
   */
  public abstract void setbanId( String val );
/**
* Field: banName
* The BAN name.
**/
  public abstract String getbanName( );
  public abstract void setbanName( String val );
/**
* Field: customerId
* The customer ID.
**/
  public abstract String getcustomerId( );
  public abstract void setcustomerId( String val );
/**
* Field: parentBanId
* The parent BAN ID.
**/
  public abstract String getparentBanId( );
  public abstract void setparentBanId( String val );
}
