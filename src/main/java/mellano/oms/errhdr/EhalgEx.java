package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ProcessTask;
import mellano.oms.ahi.Assignment;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;

// ----------------------------------------------------------------------
// EhalgEx     Exception Algorithm
// ----------------------------------------------------------------------
/**
 * Puts the assignment of the failed activity into exception, where a user takes it up; used when
 * no other handling of the error succeeds.
 */
public abstract class EhalgEx extends mellano.oms.infra.ErrorHandler
{
  public static ErrorHandler find(String pk)
  {
    return (ErrorHandler) DataManagerFactory.get().findByPrimaryKey(EhalgEx.class, pk);
  }

  public static ErrorHandler create(String pk) throws DataManagerException
  {
    return (ErrorHandler) DataManagerFactory.get().create(EhalgEx.class, pk);
  }

  /** True when the assignment of the activity was put into exception. */
  public boolean run()
  {
    try
    {
      Activity activity = getDataObj().getrefActivity();
      if (activity == null)
        return false;
      ProcessTask task = activity.getTask();
      if (!(task instanceof Assignment))
        return false;
      return ((Assignment) task).setIsExceptionVal(BooleanValTP.TRUE) == ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
}
