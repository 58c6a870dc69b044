/*
 * Abstract persistent business object that adds a static flag, an access level, a description and
 * a category hint to Variable. find and create go through the data manager by primary key.
 * setAccessVal and setDepictionVal turn raw reflection data into the stored values, and they push
 * any failure onto the session message stack instead of throwing.
 */
package mellano.oms.infra.reflection;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attachment;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AccessTP;

public abstract class Atr
  extends Variable
  implements BusinessObject, NonTransactional
{
  public static final String atch$Atr$NoTransaction = "yes";
  public static final String atch$Atr$PrimaryKey = "ObjName";
  
  /**
   * Kept as an ordinary field rather than through abstract accessors like the other properties;
   * Reflection fills it from a PCE_Category_Hint attachment.
   */
  private String m_PCECategoryHint;
  
  public static Variable find(String pk)
  {
    return (Variable)DataManagerFactory.get().findByPrimaryKey(Atr.class, pk);
  }
  
  public static Variable create(String pk)
    throws DataManagerException
  {
    return (Variable)DataManagerFactory.get().create(Atr.class, pk);
  }
  
  public abstract boolean getstaticInd();
  
  public abstract void setstaticInd(boolean staticInd);
  
  public abstract AccessTP.Access getaccess();
  
  public abstract void setaccess(AccessTP.Access access);
  
  public abstract String getdepiction();
  
  public abstract void setdepiction(String depiction);
  
  /**
   * Codes match those Reflection derives from method modifiers: 0 gives public, 1 private, 2
   * protected; any other value, such as 3 or -1, clears the access to null.
   */
  public void setAccessVal(int access)
  {
    try
    {
      switch (access)
      {
      case 0: 
        setaccess(AccessTP._public);
        break;
      case 1: 
        setaccess(AccessTP._private);
        break;
      case 2: 
        setaccess(AccessTP._protected);
        break;
      default: 
        setaccess(null);
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, 
      
        e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  public void setDepictionVal(Attachment dscrptAttch)
  {
    try
    {
      // A null attachment clears the description rather than leaving the previous one in place.
      if (dscrptAttch != null) {
        setdepiction(dscrptAttch.getValue());
      } else {
        setdepiction(null);
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, 
      
        e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  public String getPCECategoryHint()
  {
    return this.m_PCECategoryHint;
  }
  
  public void setPCECategoryHint(String val)
  {
    this.m_PCECategoryHint = val;
  }
}
