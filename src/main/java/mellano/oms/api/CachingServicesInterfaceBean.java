/*
 * EJB session bean entry point for two caching queries, domain info and basic product definition.
 * Each method first refuses work until Bootstrap reports the server started. It then starts a
 * timer if performance logging is on, rejects a null request or context with ValidationException,
 * obtains a CachingServicesInterfaceCls through Factory.CreateAnon and delegates to it. The
 * finally block records the elapsed time only when the performance log accepts that duration. The
 * lifecycle callbacks are empty, and the only state kept is the session context.
 */
package mellano.oms.api;

import mellano.epi.management.Bootstrap;
import mellano.oms.infra.Factory;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.GetBasicProductDefinitionRequest;
import mellano.oms.omsinterface.GetBasicProductDefinitionResponse;
import mellano.oms.omsinterface.GetDomainsInfoRequest;
import mellano.oms.omsinterface.GetDomainsInfoResponse;

public class CachingServicesInterfaceBean implements javax.ejb.SessionBean
{

	private javax.ejb.SessionContext sessionContext  = null ;

	public void ejbCreate()
	{
	}


	public void ejbActivate()
	{
	}


	public void ejbPassivate()
	{
	}


	public void ejbRemove()
	{
	}


	public void setSessionContext(javax.ejb.SessionContext context)
	{
		this.sessionContext = context;
	}

	public GetDomainsInfoResponse getDomainsInfo(GetDomainsInfoRequest inputParameter, Context context) 
		throws ValidationException, ProcessingException
	{
		// Checked before the timer starts, so a call made during start-up fails with
		// ProcessingException and writes no performance entry.
		enforceServerStarted();
		// Stays 0 when performance logging is off; the finally block checks canLogPerformance
		// again before computing the elapsed time.
		long _startTime = 0;
		if (_plog.canLogPerformance()) {
			_startTime = System.currentTimeMillis();
		}

		try {
			// The null checks sit inside the try, so rejected calls still pass through the timing
			// code in finally.
			if(inputParameter == null) {
				throw new mellano.oms.api.ValidationException("Input parameter is empty"); 
			} 
			
			if (context == null)
				throw new mellano.oms.api.ValidationException("Context is empty");
	
			//Ask the Factory for an instance of CachingServicesInterfaceEx
			CachingServicesInterfaceEx ifc = (CachingServicesInterfaceEx) Factory.CreateAnon(CachingServicesInterfaceCls.class);			
			
			//Call the getDomainsInfo method of the CachingServicesInterfaceEx object	
			return ifc.getDomainsInfo(inputParameter, context);
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - _startTime;
				// Passing the elapsed time lets the log decide per call, by duration, whether this
				// call is recorded.
				if (_plog.canLogPerformance(elapsedTime)) {
					_plog.performance(elapsedTime, "CachingServicesInterfaceBean::getDomainsInfo");
				} 
			}
		}
	}


	/**
	 * Same sequence as getDomainsInfo, with a different request type, delegated method and
	 * performance label.
	 */
	public GetBasicProductDefinitionResponse getBasicProductDefinition(GetBasicProductDefinitionRequest inputParameter, Context context) 
		throws ValidationException, ProcessingException
	{
		enforceServerStarted();
		long _startTime = 0;
		if (_plog.canLogPerformance()) {
			_startTime = System.currentTimeMillis();
		}

		try {
			if(inputParameter == null) {
				throw new mellano.oms.api.ValidationException("Input parameter is empty"); 
			} 
			
			if (context == null)
				throw new mellano.oms.api.ValidationException("Context is empty");
	
			//Ask the Factory for an instance of CachingServicesInterfaceEx
			CachingServicesInterfaceEx ifc = (CachingServicesInterfaceEx) Factory.CreateAnon(CachingServicesInterfaceCls.class);			

			//Call the getBasicProductDefinition method of the CachingServicesInterfaceEx object	
			return ifc.getBasicProductDefinition(inputParameter, context);
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - _startTime;
				if (_plog.canLogPerformance(elapsedTime)) {
					_plog.performance(elapsedTime, "CachingServicesInterfaceBean::getBasicProductDefinition");
				} 
			}
		}
	}	

	/**
	 * Called first in each business method; it throws rather than returning a flag, so callers
	 * need no separate check.
	 */
	private void enforceServerStarted() throws ProcessingException
	{
		if ( !Bootstrap.isStarted(false) ) {
			throw new ProcessingException( "Mellano Ordering server has not finished its start-up. Please try again later." );
		}
	}
    
    /**
     * A single static performance log, looked up once for this class and shared by every instance
     * and call.
     */
    private static final mellano.epi.log.Log _plog = mellano.epi.log.LogManagerFactory.get().findPerformance(
            CachingServicesInterfaceBean.class);

}
