/*
 * Declares a stored entity keyed by ObjName, which find and create reach through
 * DataManagerFactory, plus a static executeResendContract operation that takes an XML id as a
 * double and reports an ErrorCode. It follows the package's error pattern: a caught exception
 * becomes IlMessage 3009 pushed on the session message stack, and the method returns errorCN
 * instead of throwing.
 */
package mellano.oms.osmancust;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class IcsServices
  extends IlEntity
  implements BusinessObject
{
  public static final String atch$IcsServices$PrimaryKey = "ObjName";
  
  public static IlEntity find(String primaryKey)
  {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(IcsServices.class, primaryKey);
  }
  
  /**
   * A DataManagerException from the data manager reaches the caller uncaught.
   */
  public static IlEntity create(String ObjName)
    throws DataManagerException
  {
    return (IlEntity)DataManagerFactory.get().create(IcsServices.class, ObjName);
  }
  
  public static ErrorCode executeResendContract(double iXmlId)
  {
    try
    {
      return ErrorCode.errorCN;
    }
    catch (Exception e)
    {
      IlMessage es = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(es);
      return ErrorCode.errorCN;
    }
  }
}
