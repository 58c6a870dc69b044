/*
 * Declares a stored entity that holds a department id and name, a role id and name, and a security
 * profile id, and that is found or created through the data manager by its ObjName key. The static
 * find and create methods pass this abstract class to DataManagerFactory. The data manager
 * supplies the concrete object that implements the abstract lowercase accessors, and callers
 * receive it as an IlEntity and must cast it.
 */
package mellano.oms.osmancust;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;

public abstract class GuiDetails
  extends IlEntity
  implements BusinessObject
{
  /**
   * Names the attribute used as primary key; it matches the ObjName value that create passes to
   * the data manager and the key that find looks up.
   */
  public static final String atch$GuiDetails$PrimaryKey = "ObjName";
  
  /**
   * Returns the data manager's lookup result cast to IlEntity, so callers must cast again to
   * GuiDetails to reach its accessors.
   */
  public static IlEntity find(String primaryKey)
  {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(GuiDetails.class, primaryKey);
  }
  
  /**
   * Creates a new entity whose key is ObjName; a DataManagerException from the data manager is not
   * caught here and reaches the caller.
   */
  public static IlEntity create(String ObjName)
    throws DataManagerException
  {
    return (IlEntity)DataManagerFactory.get().create(GuiDetails.class, ObjName);
  }
  
  /**
   * The abstract accessors are storage hooks that the data manager's concrete class implements;
   * each stored attribute has one getter and setter pair.
   */
  public abstract String getdepartmentId();
  
  public abstract void setdepartmentId(String value);
  
  public abstract String getdepartmentName();
  
  public abstract void setdepartmentName(String value);
  
  public abstract String getroleId();
  
  public abstract void setroleId(String value);
  
  public abstract String getroleName();
  
  public abstract void setroleName(String value);
  
  /**
   * The security profile is stored by id only, with no matching name attribute.
   */
  public abstract String getsecurityProfileId();
  
  public abstract void setsecurityProfileId(String value);
  
  public String getDepartmentIdVal()
  {
    throw new AssertionException("Function mellano.oms.osmancust.GuiDetails.getDepartmentIdVal() is not migrated yet");
  }
  
  public void setDepartmentIdVal(String newval)
  {
    throw new AssertionException("Function mellano.oms.osmancust.GuiDetails.setDepartmentIdVal() is not migrated yet");
  }
  
  public String getDepartmentNameVal()
  {
    throw new AssertionException("Function mellano.oms.osmancust.GuiDetails.getDepartmentNameVal() is not migrated yet");
  }
  
  public ErrorCode setDepartmentNameVal(String newval)
  {
    throw new AssertionException("Function mellano.oms.osmancust.GuiDetails.setDepartmentNameVal() is not migrated yet");
  }
  
  public String getRoleIdVal()
  {
    throw new AssertionException("Function mellano.oms.osmancust.GuiDetails.getRoleIdVal() is not migrated yet");
  }
  
  public ErrorCode setRoleIdVal(String newval)
  {
    throw new AssertionException("Function mellano.oms.osmancust.GuiDetails.setRoleIdVal() is not migrated yet");
  }
  
  public String getRoleNameVal()
  {
    throw new AssertionException("Function mellano.oms.osmancust.GuiDetails.getRoleNameVal() is not migrated yet");
  }
  
  public ErrorCode setRoleNameVal(String newval)
  {
    throw new AssertionException("Function mellano.oms.osmancust.GuiDetails.setRoleNameVal() is not migrated yet");
  }
  
  public String getSecurityProfileIdVal()
  {
    throw new AssertionException("Function mellano.oms.osmancust.GuiDetails.getSecurityProfileIdVal() is not migrated yet");
  }
  
  public ErrorCode setSecurityProfileIdVal(String newval)
  {
    throw new AssertionException("Function mellano.oms.osmancust.GuiDetails.setSecurityProfileIdVal() is not migrated yet");
  }
}
