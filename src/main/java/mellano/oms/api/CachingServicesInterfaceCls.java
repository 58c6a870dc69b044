/*
 * Carries out the two caching operations on a session context created for each call. Each method
 * logs the request, creates an EpiSessionContext, binds the stored EJB context, makes the new
 * session current and copies the caller's settings from Context into it. It then delegates to
 * CachingServices and logs the response. Exceptions are logged and wrapped in ProcessingException.
 * The finally block flushes the log and terminates the session if one was created; a failure while
 * terminating is also wrapped as ProcessingException. Settings are applied only when the created
 * context is an IlSession.
 */
package mellano.oms.api;

import mellano.epi.session.EpiSessionContext;
import mellano.oms.api.services.CachingServices;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.GetBasicProductDefinitionResponse;
import mellano.oms.omsinterface.GetDomainsInfoResponse;

import javax.ejb.SessionContext;

public class CachingServicesInterfaceCls implements CachingServicesInterfaceEx {
    
    /**
     * Stored by setSessionContext and passed to EpiSessionContext.setEJBContext on every call.
     */
    private SessionContext ejbContext; 
    public void setSessionContext( SessionContext context){
        ejbContext = context;
    }
    

    public mellano.oms.omsinterface.GetDomainsInfoResponse getDomainsInfo(mellano.oms.omsinterface.GetDomainsInfoRequest parameter, mellano.oms.omscontext.Context context) throws mellano.oms.api.ProcessingException {
        // Null until create succeeds, so the finally block only terminates a session that exists.
        EpiSessionContext sexyContext = null;
        try
        {
            APILog.getLog("").logRequest("getDomainsInfo", parameter, context);
            sexyContext = EpiSessionContext.create();
            EpiSessionContext.setEJBContext( ejbContext );
            sexyContext.setCurrentSession();

            // Copies sales channel, session type and language from the request context into the
            // new session before the service runs.
            setParametersToSession(sexyContext, context);

            GetDomainsInfoResponse response = null;
            response = CachingServices.getInstance().getDomainsInfo( parameter,context );

            APILog.getLog("").logResponse("getDomainsInfo", response);
            return response;
        }
        catch (Exception e)
        {
            APILog.getLog("").logMessage(0, 0, "Exception: " + e);
            throw new ProcessingException(e);
        }
        finally
        {
            APILog.getLog("").flush();
            try
            {
                if (sexyContext != null)
                {
                  // Each call creates its own session and ends it here, so, unlike the pooled
                  // session in AssignedProductInterfaceCls, no earlier settings need restoring.
                  sexyContext.terminate();
                }
            }
            catch (Exception e)
            {
                // Because this is thrown from within finally, it takes the place of the return
                // value or of any exception raised in the try block.
                throw new ProcessingException(e);
            }
        }
    }
    
    
    /**
     * Same sequence as getDomainsInfo, differing only in request type, delegated method and logged
     * operation name.
     */
    public mellano.oms.omsinterface.GetBasicProductDefinitionResponse getBasicProductDefinition(mellano.oms.omsinterface.GetBasicProductDefinitionRequest parameter, mellano.oms.omscontext.Context context) throws mellano.oms.api.ProcessingException {
        EpiSessionContext sexyContext = null;
        try
        {
            APILog.getLog("").logRequest("getBasicProductDefinition", parameter, context);
            sexyContext = EpiSessionContext.create();
            EpiSessionContext.setEJBContext( ejbContext );
            sexyContext.setCurrentSession();

            setParametersToSession(sexyContext, context);

            GetBasicProductDefinitionResponse response = null;
            response = CachingServices.getInstance().getBasicProductDefinition( parameter,context );

            APILog.getLog("").logResponse("getBasicProductDefinition", response);
            return response;
        }
        catch (Exception e)
        {
            APILog.getLog("").logMessage(0, 0, "Exception: " + e);
            throw new ProcessingException(e);
        }
        finally
        {
            APILog.getLog("").flush();
            try
            {
                if (sexyContext != null)
                {
                  sexyContext.terminate();
                }
            }
            catch (Exception e)
            {
                throw new ProcessingException(e);
            }
        }
    }
    

    public void setParametersToSession(EpiSessionContext sexyContext, Context context){
        // An EpiSessionContext that is not an IlSession gets none of these settings and is left
        // unchanged.
        if (sexyContext instanceof IlSession) {
            IlSession s = (IlSession)sexyContext;
            s.setSalesChannel(context.getsalesChannel());
            // Marks the session as serving an interface call, whatever type it had after creation.
            s.setServerSessionType(IlSession.ServerSessionType.INTERFACE_SERVICE);
            // The language is set only when the context supplies one and the lookup returns a
            // match; a null language or a null lookup result leaves the session's language as it
            // was.
            if(context.getlanguage() != null){
                LanguageCodeTP.LanguageCode langCode = (LanguageCodeTP.LanguageCode)LanguageCodeTP.def.findByCodeNoAutoCreate(context.getlanguage());
                if (langCode != null){
                    s.setLanguageCodeVal(langCode);
                }
            }
        }
    }
    
}
