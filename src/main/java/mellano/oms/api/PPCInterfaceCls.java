/*
 * Serves the rule-validation call. It logs the request, then creates a new EpiSessionContext,
 * attaches the stored EJB context to it and makes it the current session. It copies the caller's
 * sales channel into that session and passes the request to PPCServices.validateRules. The
 * response is logged and printed to standard output as XML before it is returned. Any exception is
 * logged and rethrown as ProcessingException, and in every outcome the API log is flushed and any
 * session that was created is terminated.
 */
package mellano.oms.api;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.api.services.PPCServices;
import mellano.oms.infra.IlSession;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.ValidateRulesRequest;
import mellano.oms.omsinterface.ValidateRulesResponse;
import mellano.oms.simulator.XmlUtils;

import javax.ejb.SessionContext;

public class PPCInterfaceCls implements PPCInterfaceEx {
	private static Log log = LogManagerFactory.get().find(
		PPCInterfaceCls.class);

	/**
	 * Stored by setSessionContext; validateRules attaches whatever value was last stored here to
	 * the session it creates.
	 */
	private SessionContext ejbContext;

	@Override
	public void setSessionContext(SessionContext context) {
		ejbContext = context;
	}

	@Override
	public ValidateRulesResponse validateRules(
		ValidateRulesRequest parameter,
		Context context)
		throws ProcessingException {
		// Declared outside the try so the finally block can terminate the session whatever happens
		// later; it stays null if logging or creation throws first, and the null check then skips
		// termination.
		EpiSessionContext sexyContext = null;
                try 
                {
	                APILog.getLog("").logRequest("validateRules",parameter , context);
	                 // Create Sexy context
	                 sexyContext = EpiSessionContext.create();
	                 // The EJB context is attached before the session is made current and before
	                 // parameters are copied into it, so the service call runs with both in place.
	                 EpiSessionContext.setEJBContext(ejbContext);
	                 sexyContext.setCurrentSession();	
                     setParametersToSession(sexyContext,context);
                 
                     ValidateRulesResponse _response = PPCServices.validateRules(parameter, context);
	                 APILog.getLog("").logResponse("validateRules",_response);
                     // The XML print is diagnostic only; any Throwable from the conversion is
                     // caught here, so it cannot turn a valid response into a ProcessingException.
                     try
                     {
                         System.out.println(XmlUtils.interfaceObjToXml(_response));
                     }
                     catch(Throwable t)
                     {
                     	t.printStackTrace();
                     }
                 
                     return _response;
                } 
                catch (Exception ex) 
                {
	                 APILog.getLog("").logMessage(
	                     0, 0,
	                     "Exception: " + ex);
	                 throw new ProcessingException(ex);
	                } 
	            finally
	            {
	            	APILog.getLog("").flush();
	            	try 
	                {
	                    // Terminate Sexy context
	                   if (sexyContext != null)
	                    	sexyContext.terminate();
	            	} 
	            	catch (Exception ex) 
	            	{
	                throw new ProcessingException(ex);
	            	} 			
	            }
	}



	/**
	 * Only an IlSession carries a sales channel and a session type, so any other EpiSessionContext
	 * is left unchanged; the context argument is read only inside this branch.
	 */
	public void setParametersToSession(EpiSessionContext sexyContext,Context context)
	{
		if (sexyContext instanceof IlSession) 
		{
			IlSession s = (IlSession)sexyContext;
			
			// set the sales channel value and mark the session as an interface service session
			s.setSalesChannel(context.getsalesChannel());
			s.setServerSessionType(IlSession.ServerSessionType.INTERFACE_SERVICE);
		}
		
	}

}
