/*
 * A stateless bean that forwards each request to a newly created AsyncService. The string
 * overloads and the Serializable overload all end in the private four-argument doOmsRequest.
 * Failures reach the caller as HubProxyException.
 */
package mellano.oms.hubproxy;

import mellano.epi.log.Log;
import mellano.epi.session.EpiStatelessSessionBean;
import mellano.oms.connector.IlConnector;
import mellano.oms.connector.ServiceResponseExtractor;

import java.io.Serializable;

public class HubProxyBean extends EpiStatelessSessionBean
{
	private static Log _log = null;

	public void ejbCreate()
	{
	}
	
	public ReplyData doOmsRequest (String contractName, String requestData, String context) throws HubProxyException
	{
          return doOmsRequest(contractName, requestData, context, null);
	}

	/**
	 * Passes a null contract name, so the request carries only its data and context.
	 */
	public ReplyData doOmsRequest (String requestData, String context) throws HubProxyException
	{
          return doOmsRequest(null, requestData, context, null);
	}

	/**
	 * Unpacks the contract name, data, context and runtime object from the incoming object. A
	 * HubProxyException is rethrown as is; any other exception is rewrapped, keeping only its
	 * message.
	 */
	public ReplyData doOmsRequest(Serializable incomingObject) throws HubProxyException
	{
          ServiceResponseExtractor omsImpl = null;

          try
          {
            omsImpl = IlConnector.createServiceResponseExtractorObject(incomingObject);
            if (omsImpl == null)
            {
              throw new HubProxyException("Cannot create the ServiceResponseExtractor object");
            }
            return doOmsRequest(omsImpl.getContractName(), omsImpl.getDataObject(), omsImpl.getContextObject(), omsImpl.getObject ());
          }
          catch (HubProxyException he)
          {
            throw he;
          }
          catch (Exception e)
          {
            throw new HubProxyException(e.getMessage());
          }
	}


	private ReplyData doOmsRequest (String contractName, Object requestData, Object context, Object runTimeObject) throws HubProxyException
	{
		try
		{
			// A fresh AsyncService is created for every request through Factory.CreateAnon.
			mellano.oms.osmediation.AsyncService serviceObj = (mellano.oms.osmediation.AsyncService)mellano.oms.infra.Factory.CreateAnon(mellano.oms.osmediation.AsyncService.class);
            return serviceObj.doRequest(contractName, requestData, context, runTimeObject);
		}
		catch (Exception e)
		{
			throw new HubProxyException(e.getMessage());
		}
	}
}
