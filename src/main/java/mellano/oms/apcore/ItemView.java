/*
 * Abstract persistent entity giving an item-level view. It holds product level, customer id,
 * status, ap id, cid, GUI name, main ap id and the backing ApItem, each as an abstract getter and
 * setter pair that a concrete subclass must implement. Static find and create reach the data
 * manager with a string primary key.
 */
package mellano.oms.apcore;

import mellano.core.mapping.Mappable;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ProductLevelTP;

public abstract class ItemView extends IlEntity implements Persistent,
                                                           NonTransactional, 
              OnCreate, ValueMapFilter, Mappable
{

  public static final String atch$ItemView$NoTransaction = 
    "yes";
  public static final String atch$ItemView$PrimaryKey = 
    "ObjName";

  /**
   * Returns whatever DataManagerFactory finds for ItemView under pk, cast to IlEntity; create may
   * instead throw DataManagerException.
   */
  public static IlEntity find(String pk)
  {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ItemView.class, 
                                                               pk);
  }

  public static IlEntity create(String pk) throws DataManagerException
  {
    return (IlEntity)DataManagerFactory.get().create(ItemView.class, pk);
  }

  public abstract ProductLevelTP.ProductLevel getitemLevel();

  public abstract void setitemLevel(ProductLevelTP.ProductLevel value);

  public abstract String getcustomerID();

  public abstract void setcustomerID(String value);

  public abstract APStatusTP.APStatus getitemStatus();

  public abstract void setitemStatus(APStatusTP.APStatus value);

  public abstract String getapID();

  public abstract void setapID(String value);

  public abstract String getcid();

  public abstract void setcid(String value);

  public abstract String getnameForGUI();

  public abstract void setnameForGUI(String value);

  public abstract String getmainApID();

  public abstract void setmainApID(String value);

  /**
   * The backing ApItem, kept next to the copied fields such as apID and itemStatus.
   */
  public abstract ApItem getitem();

  public abstract void setitem(ApItem value);
}
