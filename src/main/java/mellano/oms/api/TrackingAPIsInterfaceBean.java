/*
 * EJB session bean front end for the tracking calls. Each of the five public methods follows the
 * same steps. It refuses to run until the server has started, and rejects a null request or a null
 * context with ValidationException. It then gets a TrackingAPIsInterfaceCls from
 * Factory.CreateAnon, gives it this bean's SessionContext and returns that object's result. When
 * performance logging is on, each method times itself and reports the elapsed time in a finally
 * block, so rejected and failed calls are measured too. The lifecycle callbacks do nothing, and
 * the only per-bean state is the container's SessionContext.
 */
package mellano.oms.api;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.infra.Factory;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.GetAssignedProductListRequest;
import mellano.oms.omsinterface.GetAssignedProductListResponse;
import mellano.oms.omsinterface.GetAvailableActionsRequest;
import mellano.oms.omsinterface.GetAvailableActionsResponse;
import mellano.oms.omsinterface.GetOrderDetailsRequest;
import mellano.oms.omsinterface.GetOrderDetailsResponse;
import mellano.oms.omsinterface.GetOrderListRequest;
import mellano.oms.omsinterface.GetOrderListResponse;
import mellano.oms.omsinterface.GetProductByDateRequest;
import mellano.oms.omsinterface.GetProductByDateResponse;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Bean implementation class for Enterprise Bean: TrackingAPIsInterface
 */
public class TrackingAPIsInterfaceBean implements SessionBean
{
	/**
	 * Set by the container through setSessionContext and passed to every implementation object the
	 * methods obtain; the implementation attaches it to the client session it uses.
	 */
	private SessionContext sessionContext = null;
	
    /**
     * Performance logger shared by all instances; its canLogPerformance checks decide both whether
     * the start time is taken and whether a duration is reported.
     */
    private final static Log _plog =
        LogManagerFactory.get().findPerformance(
            TrackingAPIsInterfaceBean.class);

	
	public TrackingAPIsInterfaceBean() {
	}
	
	public void ejbCreate() {
	}
	
	public void ejbActivate() {
	}
	
	public void ejbPassivate() {
	}
	
	public void ejbRemove() {
	}
	
	public void setSessionContext(SessionContext context) 
	{
		sessionContext = context;
	}
	
	public GetOrderListResponse getOrderList(GetOrderListRequest parameter, Context context)  throws ValidationException, ProcessingException 
	{
        // Checked before timing starts, so calls refused during start-up throw ProcessingException
        // and are never timed or reported.
        enforceServerStarted();
		// Stays 0 when performance logging is off at entry; the finally block reads it only after
		// checking that logging is on.
		long startTime = 0;
		if (_plog.canLogPerformance())
		{
			startTime = System.currentTimeMillis();
		}
		try
		{
			// Validation runs inside the try, so a rejected call still passes through the finally
			// block and its time is reported.
			if (parameter == null)
			{
				throw new ValidationException("Input parameter is empty");
			}
			if (context == null)
			{
				throw new ValidationException("Context is empty");
			}
			// An implementation object is obtained on every call and given the SessionContext
			// before any request method runs, because the implementation sets that context on the
			// client session.
			TrackingAPIsInterfaceEx ifc = (TrackingAPIsInterfaceEx) Factory.CreateAnon(TrackingAPIsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.getOrderList(parameter,context);
		}
		finally
		{
			// A report is written only when logging is still on and the second check, which is
			// given the elapsed time, accepts this duration; the method label identifies the call
			// in the log.
			if (_plog.canLogPerformance())
			{
				long elapsedTime = System.currentTimeMillis()-startTime;
				if (_plog.canLogPerformance(elapsedTime))
				{
					_plog.performance(
						elapsedTime,
						"TrackingAPIsInterfaceBean::getOrderList");
				}
			}
		}
	}
	
	/**
	 * Same start-up guard, null checks, delegation and timing as getOrderList; only the delegated
	 * method and the log label differ.
	 */
	public GetOrderDetailsResponse getOrderDetails(GetOrderDetailsRequest parameter, Context context)  throws ValidationException, ProcessingException 
	{
        enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance())
		{
			startTime = System.currentTimeMillis();
		}
		try
		{
			if (parameter == null)
			{
				throw new ValidationException("Input parameter is empty");
			}
			if (context == null)
			{
				throw new ValidationException("Context is empty");
			}
			TrackingAPIsInterfaceEx ifc = (TrackingAPIsInterfaceEx) Factory.CreateAnon(TrackingAPIsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.getOrderDetails(parameter,context);
		}
		finally
		{
			if (_plog.canLogPerformance())
			{
				long elapsedTime = System.currentTimeMillis()-startTime;
				if (_plog.canLogPerformance(elapsedTime))
				{
					_plog.performance(
						elapsedTime,
						"TrackingAPIsInterfaceBean::getOrderDetails");
				}
			}
		}
	}
	
	/**
	 * Same start-up guard, null checks, delegation and timing as getOrderList, delegating to
	 * getAssignedProductList.
	 */
	public GetAssignedProductListResponse getAssignedProductList(GetAssignedProductListRequest parameter, Context context)  throws ValidationException, ProcessingException 
	{
        enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance())
		{
			startTime = System.currentTimeMillis();
		}
		try
		{
			if (parameter == null)
			{
				throw new ValidationException("Input parameter is empty");
			}
			if (context == null)
			{
				throw new ValidationException("Context is empty");
			}
			TrackingAPIsInterfaceEx ifc = (TrackingAPIsInterfaceEx) Factory.CreateAnon(TrackingAPIsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.getAssignedProductList(parameter,context);
		}
		finally
		{
			if (_plog.canLogPerformance())
			{
				long elapsedTime = System.currentTimeMillis()-startTime;
				if (_plog.canLogPerformance(elapsedTime))
				{
					_plog.performance(
						elapsedTime,
						"TrackingAPIsInterfaceBean::getAssignedProductList");
				}
			}
		}
	}	

    /**
     * Same start-up guard, null checks, delegation and timing as getOrderList, delegating to
     * getAvailableActions.
     */
    public GetAvailableActionsResponse getAvailableActions(GetAvailableActionsRequest parameter, Context context) throws ValidationException, ProcessingException
	{
        enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance())
		{
			startTime = System.currentTimeMillis();
		}
		try
		{
			if (parameter == null)
			{
				throw new ValidationException("Input parameter is empty");
			}
			if (context == null)
			{
				throw new ValidationException("Context is empty");
			}
			TrackingAPIsInterfaceEx ifc = (TrackingAPIsInterfaceEx) Factory.CreateAnon(TrackingAPIsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.getAvailableActions(parameter,context);
		}
		finally
		{
			if (_plog.canLogPerformance())
			{
				long elapsedTime = System.currentTimeMillis()-startTime;
				if (_plog.canLogPerformance(elapsedTime))
				{
					_plog.performance(
						elapsedTime,
						"TrackingAPIsInterfaceBean::getAvailableActions");
				}
			}
		}
	}

	/**
	 * Same start-up guard, null checks, delegation and timing as getOrderList, delegating to
	 * getProductByDate.
	 */
	public GetProductByDateResponse getProductByDate(GetProductByDateRequest parameter, Context context) throws ValidationException, ProcessingException
	{
        enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance())
		{
			startTime = System.currentTimeMillis();
		}
		try
		{
			if (parameter == null)
			{
				throw new ValidationException("Input parameter is empty");
			}
			if (context == null)
			{
				throw new ValidationException("Context is empty");
			}
			TrackingAPIsInterfaceEx ifc = (TrackingAPIsInterfaceEx) Factory.CreateAnon(TrackingAPIsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.getProductByDate(parameter,context);
		}
		finally
		{
			if (_plog.canLogPerformance())
			{
				long elapsedTime = System.currentTimeMillis()-startTime;
				if (_plog.canLogPerformance(elapsedTime))
				{
					_plog.performance(
						elapsedTime,
						"TrackingAPIsInterfaceBean::getProductByDate");
				}
			}
		}
	}
	
    /**
     * Bootstrap.isStarted(false) decides readiness; when it returns false, every public method
     * fails fast with a try-again-later ProcessingException instead of reaching the
     * implementation.
     */
    private void enforceServerStarted() throws ProcessingException 
    {
        if (!Bootstrap.isStarted(false)) 
        {
            throw new ProcessingException(
                "Mellano Ordering server has not finished its start-up. Please try again later.");
        }
    }
}
