/*
 * Persistent parameter of a Function: a Variable plus a direction of type InoutTP.Inout, found or
 * created by primary key through the data manager. Function.setParameters creates one per
 * reflected parameter under a fresh unique id.
 */
package mellano.oms.infra.reflection;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.domains.InoutTP;

public abstract class Parameter
  extends Variable
  implements BusinessObject, NonTransactional
{
  public static final String atch$Parameter$NoTransaction = "yes";
  public static final String atch$Parameter$PrimaryKey = "ObjName";
  
  public static Variable find(String pk)
  {
    return (Variable)DataManagerFactory.get().findByPrimaryKey(Parameter.class, pk);
  }
  
  public static Variable create(String pk)
    throws DataManagerException
  {
    return (Variable)DataManagerFactory.get().create(Parameter.class, pk);
  }
  
  /**
   * Function.setParameters does not set the direction.
   */
  public abstract InoutTP.Inout getdirection();
  
  public abstract void setdirection(InoutTP.Inout direction);
}
