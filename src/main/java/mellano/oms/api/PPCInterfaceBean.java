package mellano.oms.api;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.ValidateRulesRequest;
import mellano.oms.omsinterface.ValidateRulesResponse;

public class PPCInterfaceBean implements javax.ejb.SessionBean
{
	private javax.ejb.SessionContext sessionContext = null;

	private final static Log _plog = LogManagerFactory.get().findPerformance(PPCInterfaceBean.class);

	/** This method is required by the EJB Specification.
	*/
	public void ejbCreate()
	{
	}

	/** This method is required by the EJB Specification.
	*/
	public void ejbActivate()
	{
	}

	/** This method is required by the EJB Specification.
	*/
	public void ejbPassivate()
	{
	}

	/** This method is required by the EJB Specification.
	*/
	public void ejbRemove()
	{
	}

	/** This method is required by the EJB Specification.
	*/
	public void setSessionContext(javax.ejb.SessionContext context)
	{
		sessionContext = context;
	}

	/* Wrapper methods */

	public ValidateRulesResponse validateRules(ValidateRulesRequest parameter, Context context) throws java.rmi.RemoteException, mellano.oms.api.ValidationException, mellano.oms.api.ProcessingException
	{
		// Calls are rejected until bootstrap reports the server started, before any timing or
		// validation.
		enforceServerStarted();

		// Stays 0 when performance logging is off. The elapsed time is computed only under the
		// same check.
		long startTime = 0;
		if (_plog.canLogPerformance())
			startTime = System.currentTimeMillis();

		try
		{
			// Null input fails with ValidationException before any interface object is created.
			if (parameter == null)
				throw new mellano.oms.api.ValidationException("Input parameter is empty");

			if (context == null)
				throw new mellano.oms.api.ValidationException("Context is empty");

			// A new PPCInterfaceCls is created for every call and receives this bean's session
			// context before validateRules runs.
			PPCInterfaceEx ifc = (PPCInterfaceEx) mellano.oms.infra.Factory.CreateAnon(mellano.oms.api.PPCInterfaceCls.class);
			ifc.setSessionContext(this.sessionContext);
			return ifc.validateRules(parameter, context);

		} finally
		{
			// Runs after both success and exceptions, so failed calls are timed as well.
			if (_plog.canLogPerformance())
			{
				long elapsedTime = System.currentTimeMillis() - startTime;
				// Only elapsed times that the performance log accepts are written.
				if(_plog.canLogPerformance(elapsedTime))
					_plog.performance(elapsedTime, "PPCInterfaceBean::validateRules");
			}
		}

	}

	private void enforceServerStarted() throws ProcessingException
	{
		if (!mellano.epi.management.Bootstrap.isStarted(false))
			throw new ProcessingException("Mellano Ordering server has not finished its start-up. Please try again later.");
	}

}
