/*
 * Persistent, non-transactional entity pairing an order action type with an OA menu name. Callers
 * read it through public getters that catch failures in the protected abstract accessors. find and
 * create go through DataManagerFactory with a string primary key.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OAMenuTP;

public abstract class OaMenu extends IlEntity implements Persistent, NonTransactional, UsesCachePermanentObjectCache  
{

  public static final String atch$OaMenu$PrimaryKey = 
    "ObjName";

  public static IlEntity find(String pk)
  {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(OaMenu.class, 
                                                               pk);
  }

  public static IlEntity create(String pk) throws DataManagerException
  {
    return (IlEntity)DataManagerFactory.get().create(OaMenu.class, pk);
  }

  protected abstract ActionTypeTP.ActionType getactionType();

  protected abstract void setactionType(ActionTypeTP.ActionType value);

  protected abstract OAMenuTP.OAMenu getmenuName();

  protected abstract void setmenuName(OAMenuTP.OAMenu value);

  /**
   * On any exception it pushes an IlMessage with code 3009, wrapping that exception, onto the
   * current session's message stack and returns null. A null result can therefore mean either no
   * value or a failed read.
   */
  public OAMenuTP.OAMenu getMenuNameVal()
  {
    try
    {
      return this.getmenuName();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * Same error handling as getMenuNameVal, applied to the action type.
   */
  public ActionTypeTP.ActionType getActionTypeVal()
  {
    try
    {
      return this.getactionType();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
}
