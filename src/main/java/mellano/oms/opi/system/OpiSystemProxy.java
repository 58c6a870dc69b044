/*
 * Declares the accessors for a persistent, non-transactional system record holding a host name and
 * an integer user count; OpiSystemBody creates one through Factory and fills both values.
 */
package mellano.oms.opi.system;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;

/**
 * <b>Abstract Class SystemProxy</b>
 *
 */
public abstract class OpiSystemProxy implements Persistent, NonTransactional
{

  /**
   * Names ObjName as the attribute that serves as this type's primary key.
   */
  public static final String atch$OpiSystemProxy$PrimaryKey="ObjName";
  public abstract String getObjName();

  public abstract void setObjName(String objName) throws ReadOnlyAttributeException;

  public abstract String gethostName();
  public abstract void sethostName(String hostName);
  public abstract int getnumUsers();
  public abstract void setnumUsers(int numUsers);

} // OpiSystemProxy
