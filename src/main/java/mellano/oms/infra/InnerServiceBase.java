/*
 * Wraps a subclass's executeImpl in the final execute, which turns an InnerServiceRuntimeException
 * into errorCN and logs elapsed time when performance logging allows.
 */
package mellano.oms.infra;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;

public abstract class InnerServiceBase   
{
  private final static Log _plog;
  static
  {
    _plog = LogManagerFactory.get().findPerformance(InnerServiceBase.class);
  }
  protected boolean isCancelExecute = false;

  public final ErrorCode execute()
  {
    long startTime = _plog.canLogPerformance() ? System.currentTimeMillis() : 0;
    
    ErrorCode eret;
    
    // A cancelled service reports successCN without running executeImpl, and no timing is logged
    // because the return comes before the try.
    if(isCancelExecute)
    {
      return ErrorCode.successCN;
    }

    try 
    {
      eret =  executeImpl();
    }
    catch(InnerServiceRuntimeException e)
    {
      eret = ErrorCode.errorCN;
    }
    finally
    {
        // Checked again because startTime stays 0 when logging was off at the start.
        if (_plog.canLogPerformance())
        {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (_plog.canLogPerformance(elapsedTime))
            {
               _plog.performance(elapsedTime,"InnerServiceBase::" + this.getClass().getName());
            }
        }
    }

    return eret;
  }

  protected abstract ErrorCode executeImpl();

  public boolean isCancelExecute()
  {
    return isCancelExecute;
  }

  public void setCancelExecute(boolean isCancelExecute)
  {
    this.isCancelExecute = isCancelExecute;
  }
}
