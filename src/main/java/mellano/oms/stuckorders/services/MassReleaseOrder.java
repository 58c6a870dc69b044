/*
 * Template base for the stuck-order mass jobs: subclasses supply the load, process and result
 * steps, and processStuckOrders chains them. It also holds the shared loggers and an optional
 * request id.
 */
package mellano.oms.stuckorders.services;

import mellano.epi.log.Log;
import mellano.oms.infra.ErrorCode;

/**
* Parent class for mass release order
*/
public abstract class MassReleaseOrder 
{
	/**
	 * Static, so every subclass instance shares the same two loggers.
	 */
	protected static final Log log = StuckOrdersUtils.getLog();
	protected static final Log plog = StuckOrdersUtils.get_plog();
	
	/**
	 * Id of this mass request
	 */
	private Integer requestID = null;
	

	public Integer getRequestID() {
		return requestID;
	}

	public void setRequestID(Integer requestID) {
		this.requestID = requestID;
	}
	

	protected abstract ErrorCode loadData() throws Exception;

	protected abstract ErrorCode processData() throws Exception;

	protected abstract ErrorCode handleResult() throws Exception;

    /**
   * Runs loadData, processData and handleResult in order,
   * stopping and logging at the first step that fails
   *
   */
   public final void processStuckOrders() throws Exception
   {
	   if (log.canLogInfo())
	   {
		   log.info(this.getClass().getSimpleName() + ": Starting process stuck orders");
	   }
	   
	   // Each step is compared by reference with successCN; exceptions thrown by any step are not
	   // caught here, so they propagate and the finish message is not logged.
	   if(loadData() == ErrorCode.successCN)
	   {
		   if(processData() == ErrorCode.successCN)
		   {
			   if(handleResult() != ErrorCode.successCN)
			   {
				   if(log.canLogError())
				   {
					   log.error(this.getClass() + ".handleResult method failed");
				   }
			   }
		   }
		   else
		   {
			   if(log.canLogError())
			   {
				   log.error(this.getClass() + ".processData method failed");
			   }
		   }
	   }
	   else
	   {
		   if(log.canLogError())
		   {
			   log.error(this.getClass() + ".loadData method failed");
		   }
	   }
  
	   if (log.canLogInfo())
	   {
		   log.info(this.getClass().getSimpleName() + ": Finish process stuck orders");
	   }
   }


}
