/*
 * Turns each typed order operation into one generic _Interface envelope, sends it through an
 * AsyncService, and unwraps the typed response from the reply. The twelve dispatching operations
 * all follow the same path: log the request, put it in its action object inside a fresh
 * _Interface, call processRequest, read the response back through the matching action getter, log
 * it, and flush the log in finally. processRequest accepts three reply shapes: an _Interface
 * object, an XmlElement added into the caller's own envelope, or a String parsed as XML. The EJB
 * session context stored by setSessionContext is the only state shared between calls, and it is
 * handed to each AsyncService.
 */
package mellano.oms.api;

import mellano.oms.hubproxy.ReplyData;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Amend;
import mellano.oms.omsinterface.AmendRequest;
import mellano.oms.omsinterface.AmendResponse;
import mellano.oms.omsinterface.Cancel;
import mellano.oms.omsinterface.CancelRequest;
import mellano.oms.omsinterface.CancelResponse;
import mellano.oms.omsinterface.Cease;
import mellano.oms.omsinterface.CeaseRequest;
import mellano.oms.omsinterface.CeaseResponse;
import mellano.oms.omsinterface.Change;
import mellano.oms.omsinterface.ChangeRequest;
import mellano.oms.omsinterface.ChangeResponse;
import mellano.oms.omsinterface.Migrate;
import mellano.oms.omsinterface.MigrateAndMove;
import mellano.oms.omsinterface.MigrateAndMoveRequest;
import mellano.oms.omsinterface.MigrateAndMoveResponse;
import mellano.oms.omsinterface.MigrateRequest;
import mellano.oms.omsinterface.MigrateResponse;
import mellano.oms.omsinterface.Move;
import mellano.oms.omsinterface.MoveRequest;
import mellano.oms.omsinterface.MoveResponse;
import mellano.oms.omsinterface.PortOutRequest;
import mellano.oms.omsinterface.PortOutResponse;
import mellano.oms.omsinterface.ProvideOffer;
import mellano.oms.omsinterface.ProvideOfferRequest;
import mellano.oms.omsinterface.ProvideOfferResponse;
import mellano.oms.omsinterface.ReceiveOwnership;
import mellano.oms.omsinterface.ReceiveOwnershipRequest;
import mellano.oms.omsinterface.ReceiveOwnershipResponse;
import mellano.oms.omsinterface.Reestablish;
import mellano.oms.omsinterface.ReestablishRequest;
import mellano.oms.omsinterface.ReestablishResponse;
import mellano.oms.omsinterface.Resume;
import mellano.oms.omsinterface.ResumeRequest;
import mellano.oms.omsinterface.ResumeResponse;
import mellano.oms.omsinterface.SetPortInNumberRequest;
import mellano.oms.omsinterface.SetPortInNumberResponse;
import mellano.oms.omsinterface.Suspend;
import mellano.oms.omsinterface.SuspendRequest;
import mellano.oms.omsinterface.SuspendResponse;
import mellano.oms.omsinterface._Interface;
import mellano.oms.osmediation.AsyncService;

/**
 * Implements IcsInterfaceEx by converting typed calls into the envelope form; apart from
 * ejbContext an instance holds nothing between calls.
 */
public class IcsInterfaceCls implements IcsInterfaceEx
{                    
/**
 * Written only by setSessionContext and passed to every AsyncService created in processRequest; if
 * it was never set, null is passed on.
 */
protected javax.ejb.SessionContext ejbContext ;

/** Sends the request through the async service and converts the reply back to an _Interface. */
protected _Interface processRequest( _Interface request , Context context)
  throws ProcessingException
{
	// Every exception raised inside, including the ProcessingException thrown for an unusable
	// reply, is caught below and replaced by a new ProcessingException carrying only the message.
	try 
	{
		// A new AsyncService is obtained for each request, so no service state carries over
		// between calls.
		AsyncService serviceObj = (AsyncService)mellano.oms.infra.Factory.CreateAnon(AsyncService.class);
		serviceObj.setSessionContext( ejbContext );
		// The first and last arguments are null; only the envelope and the caller's Context are
		// supplied.
		ReplyData response = serviceObj.doRequest(null, request,context,null);
        _Interface result = null ;
        // replyDataObject wins, and replyData is used only when the object form is null; if both
        // are null, no instanceof test below matches and the error branch throws with
        // response.errorMessage.
        Object reply = response.replyDataObject!=null ? response.replyDataObject : response.replyData ;
		// An _Interface reply already has the shape the typed methods unwrap, so it is returned
		// without conversion.
		if (reply instanceof _Interface)
			return (_Interface) reply;
		// A request that no service took (3046) answers its error without a response.
		if (!(reply instanceof String) && !(reply instanceof mellano.epi.xml.XmlElement))
			throw new ProcessingException(response.errorMessage);
		// A request of elements is answered with the response element of its contract, which
		// joins the request's envelope beside the request.
		if (reply instanceof mellano.epi.xml.XmlElement) {
			// Reaches the XmlElement held in the NameValuePair that is the first value of the
			// request's element map; the public methods here each put one action on a fresh
			// _Interface, and any other layout fails a cast and ends as a ProcessingException.
			mellano.epi.xml.XmlElement contract = (mellano.epi.xml.XmlElement) ((mellano.epi.xml.NameValuePair) request.getElements().values().iterator().next()).getValue();
			// The reply is stored inside that contract element under the reply element's own name.
			contract.putElement(((mellano.epi.xml.XmlElement) reply).getName(), (mellano.epi.xml.XmlElement) reply);
			// The caller's own envelope is returned, now changed, instead of a new _Interface, so
			// the typed method reads its response from the object it built.
			return request;
		}
		// Any remaining reply is a String and is parsed as XML; the true flag and
		// Side.intermediateCN are passed to the data store as given, and a parsed object that is
		// not an _Interface fails the cast.
		result = (_Interface) mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory.get().readXml( (String) reply , true, mellano.epi.datamanager.Side.intermediateCN );     
		return result;
	} 
    catch (Exception e) 
	{
        // Only the message survives; the original exception is not attached as a cause, so its
        // stack trace is lost here.
        throw new ProcessingException(e.getMessage());
	}	
}

/**
 * Leaves ejbContext unset; setSessionContext has to run before a request for the context to reach
 * the service.
 */
public IcsInterfaceCls() {};

/**
 * The model for every dispatching method below: the request enters through one action setter, the
 * response leaves through the matching getter, and each failure is logged and then rethrown as
 * ProcessingException.
 */
public ProvideOfferResponse provideOffer(ProvideOfferRequest parameter,Context context) 
  throws ProcessingException
{
	try
	{
	  // Logged before the envelope is built, so the request is recorded even when dispatch later
	  // fails.
	  APILog.getLog( "" ).logRequest( "provideOffer" , parameter,  context );
	  _Interface ifc = new _Interface();
	  ProvideOffer action = new ProvideOffer();
	  action.setProvideOfferRequest(parameter);
	  ifc.setProvideOffer(action);

	  // If getProvideOffer() returns null, the NullPointerException is caught below and rethrown
	  // as ProcessingException like any other failure.
	  ProvideOfferResponse  result = processRequest( ifc , context ).getProvideOffer().getProvideOfferResponse();
	  APILog.getLog( "" ).logResponse( "provideOffer" , result );
	  return result;
	} 
	catch( Exception e )
	{
	  // A ProcessingException from processRequest is wrapped a second time here, keeping its
	  // message.
	  APILog.getLog( "" ).logMessage( 0,0,"Exception: " + e);
	  throw new ProcessingException(e.getMessage());
	}
	finally
	{
	  // Runs on success and on failure, so the entries written above are flushed either way.
	  APILog.getLog( "" ).flush();
	}
}

public ChangeResponse change(ChangeRequest parameter,Context context) 
  throws ProcessingException
{
	try
	{
	  APILog.getLog( "" ).logRequest( "change" , parameter,  context );
	  _Interface ifc = new _Interface();
	  Change action = new Change();
	  action.setChangeRequest(parameter);
	  ifc.setChange(action);

	  // Same flow as provideOffer; only the Change action and its getters differ.
	  ChangeResponse  result = processRequest( ifc , context ).getChange().getChangeResponse();
	  APILog.getLog( "" ).logResponse( "change" , result );
	  return result;
	} 
	catch( Exception e )
	{
	  APILog.getLog( "" ).logMessage( 0,0,"Exception: " + e);
	  throw new ProcessingException(e.getMessage());
	}
	finally
	{
	  APILog.getLog( "" ).flush();
	}
}

public CeaseResponse cease(CeaseRequest parameter,Context context) 
  throws ProcessingException
{
	try
	{
	  APILog.getLog( "" ).logRequest( "cease" , parameter,  context );
	  _Interface ifc = new _Interface();
	  Cease action = new Cease();
	  action.setCeaseRequest(parameter);
	  ifc.setCease(action);

	  CeaseResponse  result = processRequest( ifc , context ).getCease().getCeaseResponse();
	  APILog.getLog( "" ).logResponse( "cease" , result );
	  return result;
	} 
	catch( Exception e )
	{
	  APILog.getLog( "" ).logMessage( 0,0,"Exception: " + e);
	  throw new ProcessingException(e.getMessage());
	}
	finally
	{
	  APILog.getLog( "" ).flush();
	}
}

public ReestablishResponse reestablish(ReestablishRequest parameter,Context context) 
  throws ProcessingException
{
	try
	{
	  APILog.getLog( "" ).logRequest( "reestablish" , parameter,  context );
	  _Interface ifc = new _Interface();
	  Reestablish action = new Reestablish();
	  action.setReestablishRequest(parameter);
	  ifc.setReestablish(action);

	  // If the reply lacks the Reestablish action, the failure ends as a ProcessingException after
	  // logging.
	  ReestablishResponse  result = processRequest( ifc , context ).getReestablish().getReestablishResponse();
	  APILog.getLog( "" ).logResponse( "reestablish" , result );
	  return result;
	} 
	catch( Exception e )
	{
	  APILog.getLog( "" ).logMessage( 0,0,"Exception: " + e);
	  throw new ProcessingException(e.getMessage());
	}
	finally
	{
	  APILog.getLog( "" ).flush();
	}
}

public SuspendResponse suspend(SuspendRequest parameter,Context context) 
  throws ProcessingException
{
	try
	{
	  APILog.getLog( "" ).logRequest( "suspend" , parameter,  context );
	  _Interface ifc = new _Interface();
	  Suspend action = new Suspend();
	  action.setSuspendRequest(parameter);
	  ifc.setSuspend(action);

	  // Suspend follows the same request, getter and logging order as the methods above.
	  SuspendResponse  result = processRequest( ifc , context ).getSuspend().getSuspendResponse();
	  APILog.getLog( "" ).logResponse( "suspend" , result );
	  return result;
	} 
	catch( Exception e )
	{
	  APILog.getLog( "" ).logMessage( 0,0,"Exception: " + e);
	  throw new ProcessingException(e.getMessage());
	}
	finally
	{
	  APILog.getLog( "" ).flush();
	}
}

public ResumeResponse resume(ResumeRequest parameter,Context context) 
  throws ProcessingException
{
	try
	{
	  APILog.getLog( "" ).logRequest( "resume" , parameter,  context );
	  _Interface ifc = new _Interface();
	  Resume action = new Resume();
	  action.setResumeRequest(parameter);
	  ifc.setResume(action);

	  // Resume reuses the shared path; only the action type changes.
	  ResumeResponse  result = processRequest( ifc , context ).getResume().getResumeResponse();
	  APILog.getLog( "" ).logResponse( "resume" , result );
	  return result;
	} 
	catch( Exception e )
	{
	  APILog.getLog( "" ).logMessage( 0,0,"Exception: " + e);
	  throw new ProcessingException(e.getMessage());
	}
	finally
	{
	  APILog.getLog( "" ).flush();
	}
}

public ReceiveOwnershipResponse receiveOwnership(ReceiveOwnershipRequest parameter,Context context) 
  throws ProcessingException
{
	try
	{
	  APILog.getLog( "" ).logRequest( "receiveOwnership" , parameter,  context );
	  _Interface ifc = new _Interface();
	  ReceiveOwnership action = new ReceiveOwnership();
	  action.setReceiveOwnershipRequest(parameter);
	  ifc.setReceiveOwnership(action);

	  // ReceiveOwnership is unwrapped through its own action getter, with failures handled as in
	  // provideOffer.
	  ReceiveOwnershipResponse  result = processRequest( ifc , context ).getReceiveOwnership().getReceiveOwnershipResponse();
	  APILog.getLog( "" ).logResponse( "receiveOwnership" , result );
	  return result;
	} 
	catch( Exception e )
	{
	  APILog.getLog( "" ).logMessage( 0,0,"Exception: " + e);
	  throw new ProcessingException(e.getMessage());
	}
	finally
	{
	  APILog.getLog( "" ).flush();
	}
}

public CancelResponse cancel(CancelRequest parameter,Context context) 
  throws ProcessingException
{
	try
	{
	  APILog.getLog( "" ).logRequest( "cancel" , parameter,  context );
	  _Interface ifc = new _Interface();
	  Cancel action = new Cancel();
	  action.setCancelRequest(parameter);
	  ifc.setCancel(action);

	  // The cancel response comes from the envelope returned by processRequest, which for an
	  // XmlElement reply is ifc itself.
	  CancelResponse  result = processRequest( ifc , context ).getCancel().getCancelResponse();
	  APILog.getLog( "" ).logResponse( "cancel" , result );
	  return result;
	} 
	catch( Exception e )
	{
	  APILog.getLog( "" ).logMessage( 0,0,"Exception: " + e);
	  throw new ProcessingException(e.getMessage());
	}
	finally
	{
	  APILog.getLog( "" ).flush();
	}
}

public MoveResponse move(MoveRequest parameter, Context context) 
  throws ProcessingException
{
	try
	{
	  APILog.getLog( "" ).logRequest( "move" , parameter,  context );
	  _Interface ifc = new _Interface();
	  Move action = new Move();
	  action.setMoveRequest(parameter);
	  ifc.setMove(action);

	  // Move follows the same wrap, dispatch and unwrap sequence.
	  MoveResponse  result = processRequest( ifc , context ).getMove().getMoveResponse();
	  APILog.getLog( "" ).logResponse( "move" , result );
	  return result;
	} 
	catch( Exception e )
	{
	  APILog.getLog( "" ).logMessage( 0,0,"Exception: " + e);
	  throw new ProcessingException(e.getMessage());
	}
	finally
	{
	  APILog.getLog( "" ).flush();
	}
}

public MigrateResponse migrate(MigrateRequest parameter,Context context) 
  throws ProcessingException
{
	try
	{
	  APILog.getLog( "" ).logRequest( "migrate" , parameter,  context );
	  _Interface ifc = new _Interface();
	  Migrate action = new Migrate();
	  action.setMigrateRequest(parameter);
	  ifc.setMigrate(action);

	  // Migrate is dispatched and unwrapped the same way as the other single actions.
	  MigrateResponse  result = processRequest( ifc , context ).getMigrate().getMigrateResponse();
	  APILog.getLog( "" ).logResponse( "migrate" , result );
	  return result;
	} 
	catch( Exception e )
	{
	  APILog.getLog( "" ).logMessage( 0,0,"Exception: " + e);
	  throw new ProcessingException(e.getMessage());
	}
	finally
	{
	  APILog.getLog( "" ).flush();
	}
}

public MigrateAndMoveResponse migrateAndMove(MigrateAndMoveRequest parameter,Context context) 
  throws ProcessingException
{
	try
	{
	  APILog.getLog( "" ).logRequest( "migrateAndMove" , parameter,  context );
	  _Interface ifc = new _Interface();
	  MigrateAndMove action = new MigrateAndMove();
	  action.setMigrateAndMoveRequest(parameter);
	  ifc.setMigrateAndMove(action);

	  // MigrateAndMove is sent as one action of its own, not as a Migrate followed by a Move.
	  MigrateAndMoveResponse  result = processRequest( ifc , context ).getMigrateAndMove().getMigrateAndMoveResponse();
	  APILog.getLog( "" ).logResponse( "migrateAndMove" , result );
	  return result;
	} 
	catch( Exception e )
	{
	  APILog.getLog( "" ).logMessage( 0,0,"Exception: " + e);
	  throw new ProcessingException(e.getMessage());
	}
	finally
	{
	  APILog.getLog( "" ).flush();
	}
}

public AmendResponse amend(AmendRequest parameter,Context context) 
  throws ProcessingException
{
	try
	{
	  APILog.getLog( "" ).logRequest( "amend" , parameter,  context );
	  _Interface ifc = new _Interface();
	  Amend action = new Amend();
	  action.setAmendRequest(parameter);
	  ifc.setAmend(action);

	  // Amend is the last dispatching operation and follows the same pattern as provideOffer.
	  AmendResponse  result = processRequest( ifc , context ).getAmend().getAmendResponse();
	  APILog.getLog( "" ).logResponse( "amend" , result );
	  return result;
	} 
	catch( Exception e )
	{
	  APILog.getLog( "" ).logMessage( 0,0,"Exception: " + e);
	  throw new ProcessingException(e.getMessage());
	}
	finally
	{
	  APILog.getLog( "" ).flush();
	}
}


public PortOutResponse portOut(PortOutRequest parameter, Context context)
	throws ProcessingException
{
  return null;
}

public SetPortInNumberResponse setPortInNumber(SetPortInNumberRequest parameter, Context context) 
  throws ProcessingException
{
  return null;
}

/**
 * The stored context is read on every processRequest call, so replacing it affects only later
 * requests.
 */
public void setSessionContext(javax.ejb.SessionContext context)
{
  ejbContext=context;
}
}
