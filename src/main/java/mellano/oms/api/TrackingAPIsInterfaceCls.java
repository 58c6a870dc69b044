/*
 * Implements the tracking calls that the bean delegates to. Each call logs the request and borrows
 * a client session from APISPController. It attaches the stored EJB context, makes the client
 * current and copies the caller's sales channel and optional language into it. The order,
 * order-detail and assigned-product calls read through JdbcGeneral on a connection chosen by
 * whether the current session flags a transaction as started. The available-actions call asks
 * ApManager, and the product-by-date call goes to ProductConfigurationServices. Failures are
 * logged and wrapped in ProcessingException, and the finally blocks flush the log, close any
 * connection and return the client to the controller.
 */
package mellano.oms.api;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.Transaction;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.api.services.JdbcGeneral;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.DynamicProduct;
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

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.SessionContext;

public class TrackingAPIsInterfaceCls implements TrackingAPIsInterfaceEx 
{
	/**
	 * Stored by setSessionContext and passed to IlSession.setEJBContext on each call, before the
	 * borrowed client is made current.
	 */
	protected SessionContext ejbContext;

	@Override
	public void setSessionContext(SessionContext context) {
		ejbContext = context;
	}

	@Override
	public GetOrderListResponse getOrderList(GetOrderListRequest parameter, Context context)
		throws ProcessingException 
    {
        // Declared outside the try so the finally block can close the connection and return the
        // client; both stay null if an earlier step throws, and the null checks then skip that
        // cleanup.
        IlSession client = null;
        Boolean isTransStarted = null;
        Connection con = null;
        try 
        {
            APILog.getLog("").logRequest("getOrderList",parameter , context);
            // Create Sexy client
            client = APISPController.getController().GetAvailableClient(true);
            IlSession.setEJBContext(ejbContext);
            // Set client as current
            client.setCurrentIlSession();
            setParametersToSession(client,context);
            
            // check if a transaction has been started by LM
            if (EpiSessionContext.isSessionSet())
            {
                // The session-local storage keyed by Transaction.class holds a Boolean flag; when
                // no session is set or the key is absent, the flag stays null.
                isTransStarted = (Boolean) EpiSessionContext.
                                                getCurrentSession()
                                                    .getSessionLocalStorage().get(Transaction.class);
            }
            // Only a Boolean true selects DbUtil's connection; null or false falls back to the
            // OmsDomain data source, so a session with no Transaction entry reads through the data
            // source.
            if (isTransStarted!=null && isTransStarted.booleanValue() == true)
            {            
                // if LM started a transaction the get a transactional connection
                con = DbUtil.getConnection();
            }
            else
            {                
                // otherwise get a non-transactional connection
                con = OmsDomain.dataSource.getConnection();
            }
            GetOrderListResponse _response = null;
                // JdbcGeneral.getOrderlist runs the read on the chosen connection; this method
                // only acquires that connection and closes it in finally.
                _response = JdbcGeneral.getOrderlist(con, parameter, context);
            
            APILog.getLog("").logResponse("getOrderList",_response);
                
            return _response;
        } 
        catch (Exception ex) 
        {
            APILog.getLog("").logMessage(
                0, 0,
                "Exception: " + ex);
            // Every exception, including one from logging or from client lookup, is wrapped, and
            // the original is kept as the cause.
            throw new ProcessingException(ex);
        } 
        finally
        {
            APILog.getLog("").flush();
            // Once a connection was obtained it is closed in every outcome; a close failure is
            // raised as ProcessingException with the SQLException as its cause.
            if (con!=null)
            {
                try 
                {
                    con.close();
                } 
                catch (SQLException sqle) 
                {
                    throw new ProcessingException("Close DB connection failed",sqle);
                }
            }
            // The client goes back to the controller still carrying the sales channel and language
            // set by setParametersToSession; only getProductByDate restores the channel first.
            if (client != null) 
            {
                // Make client available
                APISPController.getController().MakeClientAvailable(client);
            }
        }
	}

	/**
	 * Same session setup, connection choice and cleanup as getOrderList; the read is
	 * JdbcGeneral.getOrder.
	 */
	@Override
	public GetOrderDetailsResponse getOrderDetails(GetOrderDetailsRequest parameter, Context context)
	    throws ProcessingException 
    {
        IlSession client = null;
        Boolean isTransStarted = null;
        Connection con = null;
        try 
        {
            APILog.getLog("").logRequest("getOrderDetails",parameter , context);
            // Create Sexy client
            client = APISPController.getController().GetAvailableClient(true);
            IlSession.setEJBContext(ejbContext);
            // Set client as current
            client.setCurrentIlSession();
            setParametersToSession(client,context);
            
            // check if a transaction has been started by LM
            if (EpiSessionContext.isSessionSet())
            {
                isTransStarted = (Boolean) EpiSessionContext.
                                                getCurrentSession()
                                                    .getSessionLocalStorage().get(Transaction.class);
            }
            if (isTransStarted!=null && isTransStarted.booleanValue() == true)
            {            
                // if LM started a transaction the get a transactional connection
                con = DbUtil.getConnection();
            }
            else
            {                
                // otherwise get a non-transactional connection
                con = OmsDomain.dataSource.getConnection();
            }
            GetOrderDetailsResponse _response = null;
            _response = JdbcGeneral.getOrder(con, parameter, context);
            
            APILog.getLog("").logResponse("getOrderDetails",_response);
                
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
            if (con!=null)
            {
                try 
                {
                    con.close();
                } 
                catch (SQLException sqle) 
                {
                    throw new ProcessingException("Close DB connection failed",sqle);
                }
            }
            if (client != null) {
                // Make client available
                APISPController.getController().MakeClientAvailable(client);
            }
        }
	}

	/**
	 * Same session setup, connection choice and cleanup as getOrderList; the read is
	 * JdbcGeneral.getAssignedProductList.
	 */
	@Override
	public GetAssignedProductListResponse getAssignedProductList(GetAssignedProductListRequest parameter, Context context)
	throws ProcessingException 
    {
            IlSession client = null;
            Boolean isTransStarted = null;
            Connection con = null;
            try 
            {
                APILog.getLog("").logRequest("getAssignedProductList",parameter , context);
                // Create Sexy client
                client = APISPController.getController().GetAvailableClient(true);
                IlSession.setEJBContext(ejbContext);
                // Set client as current
                client.setCurrentIlSession();
                setParametersToSession(client,context);
                
                // check if a transaction has been started by LM
                if (EpiSessionContext.isSessionSet())
                {
                    isTransStarted = (Boolean) EpiSessionContext.
                                                getCurrentSession()
                                                    .getSessionLocalStorage().get(Transaction.class);
                }
                if (isTransStarted!=null && isTransStarted.booleanValue() == true)
                {            
                    // if LM started a transaction the get a transactional connection
                    con = DbUtil.getConnection();
                }
                else
                {                
                    // otherwise get a non-transactional connection
                    con = OmsDomain.dataSource.getConnection();
                }
                GetAssignedProductListResponse _response = null;
                _response = JdbcGeneral.getAssignedProductList(con, parameter, context);
                
                APILog.getLog("").logResponse("getAssignedProductList",_response);
                    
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
                if (con!=null)
                {
                    try 
                    {
                        con.close();
                    } 
                    catch (SQLException sqle) 
                    {
                        throw new ProcessingException("Close DB connection failed",sqle);
                    }
                }
                if (client != null) {
                    // Make client available
                    APISPController.getController().MakeClientAvailable(client);
                }
            }
    }

    /**
     * Input is validated before a client is borrowed, so incomplete input never takes a client
     * session.
     */
    @Override
    public GetAvailableActionsResponse getAvailableActions(GetAvailableActionsRequest parameter, Context context) throws ProcessingException 
    {
        IlSession client = null;                 
        try 
        {
        	APILog.getLog("").logRequest("getAvailableActions",parameter , context);
        	String apId = null;
            String salesChannel = null;
        	boolean isInputGood = true;
          
        	// Input counts as good only when the request exists and both apId and the context's
        	// sales channel are non-empty; for example, a valid apId with a null sales channel
        	// makes hasSalesChannel false and the call fails with "Incomplete input".
        	if(parameter == null)
        		isInputGood = false;
            
            if(isInputGood)
            {
            	apId = parameter.getapId();
            	// The context is not null-checked; a null context makes this line throw
            	// NullPointerException, which the generic catch wraps in ProcessingException.
            	salesChannel = context.getsalesChannel();
            	boolean hasApId = apId != null && apId.length() != 0;             
            	boolean hasSalesChannel = salesChannel != null && salesChannel.length() != 0;
 
            	isInputGood = hasApId && hasSalesChannel;            	
            }
            
            // This ProcessingException passes through the first catch unchanged, so it is neither
            // wrapped nor written through logMessage.
            if(!isInputGood)
            	throw new ProcessingException("Incomplete input");
            
            // Create Sexy client
            client = APISPController.getController().GetAvailableClient(true);
            IlSession.setEJBContext(ejbContext);
            // Set client as current
            client.setCurrentIlSession();
            setParametersToSession(client,context);

           
            // do the action
            
            DynamicProduct dynProd = ApManager.getValidOAsForChannel(apId, salesChannel);
                        
            GetAvailableActionsResponse result = new GetAvailableActionsResponse();
            
            // When ApManager returns null, the response is returned with no product rather than as
            // an error.
            if(dynProd != null)
				result.addDynamicProduct(dynProd);

           APILog.getLog("").logResponse("getAvailableActions",result);
              
           return result;
                
        } 
        catch (ProcessingException pe)
        {
        	throw pe;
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
        	// No database connection is used here, so cleanup only returns the client; its sales
        	// channel is not restored.
        	if (client != null) {
                APISPController.getController().MakeClientAvailable(client);
            }
    	}
    }
    
	/**
	 * Unlike the other calls, this one writes back the client's previous sales channel before
	 * returning the client; a language set from the context is not restored.
	 */
	@Override
	public GetProductByDateResponse getProductByDate(GetProductByDateRequest parameter, Context context)
	throws ProcessingException 
    {
    	IlSession client = null;                 
        
    	try 
    	{
    		APILog.getLog("").logRequest("getProductByDate",parameter , context);
            // Create Sexy client
    		client = APISPController.getController().GetAvailableClient(true);
    		IlSession.setEJBContext(ejbContext);
            // Set client as current
    		client.setCurrentIlSession();
    		setParametersToSession(client,context);
                                       
    		GetProductByDateResponse _response = null;
                                    
    		// ProductConfigurationServices does the lookup while the current session already
    		// carries the caller's sales channel and, if supplied, language.
    		_response = ProductConfigurationServices.getProductByDate(parameter, context);
    		APILog.getLog("").logResponse("getProductByDate",_response);
                            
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
    		// The channel is restored before MakeClientAvailable, so the client goes back to the
    		// controller with the channel it had when it was borrowed.
    		if (client != null) 
    		{
    			// clean the session context
    			unsetParametersFromSession(client);
    			APISPController.getController().MakeClientAvailable(client);
    		}
    	}
    }
	
	/**
	 * Sales channel the client had before setParametersToSession replaced it. Each
	 * setParametersToSession call overwrites it and only unsetParametersFromSession reads it, so
	 * the two calls must pair on the same instance with no other set between them.
	 */
	private String sessionSalesChannel = null;
	/**
	 * Writes back the saved channel; if setParametersToSession has not run on this instance, it
	 * writes null.
	 */
	public void unsetParametersFromSession(IlSession s){
		s.setSalesChannel(sessionSalesChannel);
	}
	
	/**
	 * Needs a non-null context; the language is changed only when the context supplies one, so a
	 * null language leaves the client's previous language in place.
	 */
	public void setParametersToSession(IlSession s,Context context)
	{
		sessionSalesChannel = s.getsalesChannel();
		// remember the previous sales channel and set the one from the context
		s.setSalesChannel(context.getsalesChannel());
		// The context's language code is looked up through LanguageCodeTP.def and cast to
		// LanguageCode before it is set on the client.
		if (context.getlanguage() != null)
			s.setLanguageCodeVal((LanguageCodeTP.LanguageCode) LanguageCodeTP.def.findByCodeNoAutoCreate(context.getlanguage()));
	}

}
