/*
 * Runs the two assigned-product operations (create and update) on a session borrowed from the
 * APISPController pool. Each call logs the request, takes an IlSession, binds the stored EJB
 * context and makes the session current. It then swaps in the caller's sales channel, delegates to
 * AssignedProductServices and logs the response. Any exception is logged and rethrown wrapped in
 * ProcessingException. The finally block flushes the log and, if a session was obtained, writes
 * back its previous sales channel before returning it to the pool, so setParametersToSession must
 * run before unsetParametersFromSession.
 */
package mellano.oms.api;

import mellano.oms.api.services.AssignedProductServices;
import mellano.oms.infra.IlSession;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.CreateAssignedProductRequest;
import mellano.oms.omsinterface.CreateAssignedProductResponse;
import mellano.oms.omsinterface.UpdateAssignedProductRequest;
import mellano.oms.omsinterface.UpdateAssignedProductResponse;

import javax.ejb.SessionContext;

public class AssignedProductInterfaceCls 
	implements mellano.oms.api.AssignedProductInterfaceEx
{

	/**
	 * Stored by setSessionContext and passed to IlSession.setEJBContext before each delegated
	 * call.
	 */
	private SessionContext ejbContext;
    public void setSessionContext( SessionContext context ) {
		  this.ejbContext = context;
	}

public CreateAssignedProductResponse createAssignedProduct(CreateAssignedProductRequest parameter, Context context) throws ProcessingException
{
	// Stays null until the pool hands out a session, so the finally block only restores and
	// releases a session that was actually obtained.
	IlSession client = null;
    try
    {
        APILog.getLog("").logRequest("createAssignedProduct", parameter, context);
        client = APISPController.getController().GetAvailableClient( true );
        IlSession.setEJBContext( ejbContext );
        client.setCurrentIlSession();

        // Saves the session's current sales channel and replaces it with the one from the request
        // context, so the service call runs under the caller's channel.
        setParametersToSession(client, context);

        CreateAssignedProductResponse response = null;
        response = AssignedProductServices.getInstance().createAssignedProduct(parameter, context);

        APILog.getLog("").logResponse("createAssignedProduct", response);
        return response;
    }
    catch (Exception e)
    {
        APILog.getLog("").logMessage(0, 0, "Exception: " + e);
        // Checked and runtime failures alike reach the caller only as ProcessingException.
        throw new ProcessingException(e);
    }
    finally
    {
        APILog.getLog("").flush();
        if (client != null)
        {
            // Puts back the channel saved in setParametersToSession before the session goes back
            // to the pool, so the next borrower does not inherit this request's channel.
            unsetParametersFromSession(client);
            APISPController.getController().MakeClientAvailable( client );
        }
    }
}


/**
 * Same sequence as createAssignedProduct; only the request type, the service call and the logged
 * operation name differ.
 */
public UpdateAssignedProductResponse updateAssignedProduct(UpdateAssignedProductRequest parameter, Context context) throws ProcessingException
{
	IlSession client = null;
    try
    {
        APILog.getLog("").logRequest("updateAssignedProduct", parameter, context);
        client = APISPController.getController().GetAvailableClient( true );
        IlSession.setEJBContext( ejbContext );
        client.setCurrentIlSession();

        setParametersToSession(client, context);

        UpdateAssignedProductResponse response = null;
        response = AssignedProductServices.getInstance().updateAssignedProduct(parameter, context);

        APILog.getLog("").logResponse("updateAssignedProduct", response);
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
        if (client != null)
        {
            unsetParametersFromSession(client);
            APISPController.getController().MakeClientAvailable( client );
        }
    }
}


	
	/**
	 * Holds the sales channel the session had before setParametersToSession overwrote it; it
	 * starts null and is read back by unsetParametersFromSession.
	 */
	private String sessionSalesChannel = null;
	
	public void unsetParametersFromSession(IlSession s){
		s.setSalesChannel(sessionSalesChannel);
	}
	
	public void setParametersToSession(IlSession s, Context context){
		// The old value must be captured before the overwrite on the next line, or it could not be
		// restored.
		sessionSalesChannel = s.getsalesChannel();
		s.setSalesChannel(context.getsalesChannel());
	}
	
}
