/*
 * Client-side entry to the HubProxy bean. Each public call gets a fresh holder, and getHubProxy
 * looks up the bean over the client connection named "HubProxy". The remote call then runs inside
 * conn.doAs. Exceptions inside a PrivilegedAction are returned as values and rethrown outside it.
 * The catch block then retries by recursion, taking a new bean instance on every retry.
 */
package mellano.oms.hubproxy;

import mellano.epi.appserver.ClientConnection;
import mellano.epi.appserver.ClientConnectionManager;
import mellano.epi.appserver.ClientConnectionManagerFactory;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.ParamHolder;
import mellano.oms.connector.IlConnector;
import mellano.oms.connector.ServiceResponseExtractor;

import java.io.Serializable;
import java.security.PrivilegedAction;

public class HubProxyClient
{

	/**
	 * The check retryCount++ < maxRetryCN lets attempts with counts 0 to 5 run, so one call makes
	 * at most six attempts before the last error is thrown.
	 */
	private static final int maxRetryCN = 5;
	private static final Log _log = LogManagerFactory.get().find(HubProxyClient.class);

	public static ReplyData doRequest(String contractName, String data, String context) throws Throwable
	{
		SimStructHolder simStructH = new SimStructHolder();
		return doRequest(contractName, data, context, 0, simStructH);
	}

	/**
	 * Sends typed data instead of strings. Inside the privileged block it builds a Serializable
	 * request with a ServiceResponseExtractor and calls the bean's Serializable overload.
	 */
	public static ReplyData doObjectRequest (String contractName, mellano.oms.omsinterface._Interface data, mellano.oms.omscontext.Context context) throws Throwable
	{
		SimStructHolder simStructH = new SimStructHolder();
		return doObjectRequest(contractName, data, context, 0, simStructH);
	}

	private static ReplyData doObjectRequest (String contractName, final mellano.oms.omsinterface._Interface data, final mellano.oms.omscontext.Context context, int retryCount, SimStructHolder simStructH) throws Throwable
	{
		final String conName = contractName;
		try
		{
			final SimStruct simStruct = getHubProxy(retryCount,simStructH);
			PrivilegedAction pa = new PrivilegedAction()
			{
				public Object run ()
				{
					try
					{
            ServiceResponseExtractor responseExtractor = IlConnector.createServiceResponseExtractorObject(null);
            Serializable responseObject = responseExtractor.createObject(conName, data, context);
	          return simStruct.sim.doOmsRequest(responseObject);
					}
					catch(Exception e) {return e;}
				}
			};
			// run() returns either the reply or the caught exception, since PrivilegedAction.run
			// declares no checked exceptions. The instanceof check turns the exception back into a
			// throw so the retry logic sees it.
			Object retval = simStruct.conn.doAs(pa);
			if(retval instanceof Throwable) 
				throw (Throwable)retval;
			return (ReplyData)retval;
		}
		catch (Throwable e)
		{
			if(retryCount++ < maxRetryCN)
			{
				e.printStackTrace(System.out);
				return doObjectRequest(contractName, data, context, retryCount, simStructH);
			}
			throw e;
		}
	}
	
	private static ReplyData doRequest(String contractName, final String data, final String context, int retryCount, SimStructHolder simStructH) throws Throwable
	{
		try
		{
			final SimStruct simStruct = getHubProxy(retryCount,simStructH);
			PrivilegedAction pa = new PrivilegedAction()
			{
				public Object run()
				{
					try
					{
						return simStruct.sim.doOmsRequest(data, context);
					}
					catch(Exception e) {return e;}
				}
			};
			Object retval = simStruct.conn.doAs(pa);
			if(retval instanceof Throwable) 
				throw (Throwable)retval;
			return (ReplyData)retval;
		}
		catch (Throwable e)
		{
			if(retryCount++ < maxRetryCN)
			{
				// Each failed attempt's stack trace goes to standard output before the next try.
				e.printStackTrace(System.out);
				return doRequest(contractName, data, context, retryCount, simStructH);
			}
			throw e;
		}
	}
	
	private static class SimStruct
	{
		public ClientConnection conn;
		public HubProxy sim;
	}
	
	/**
	 * Per-call slot for the current connection and bean. setValue accepts only null or a SimStruct
	 * and rejects anything else with EpiIllegalArgumentException.
	 */
	private static class SimStructHolder implements ParamHolder
	{
		public SimStruct value = null;
		public SimStructHolder()
		{
			
		}
		public SimStructHolder(SimStruct val)
		{
			value = val;
		}
		public Object getValue()
		{
			return (Object) value;
		}
		public void setValue(Object obj) throws EpiIllegalArgumentException
		{
			if(obj == null)
			{
				value = null;
			}
			else
			{
				if(obj instanceof SimStruct)
				{
					value = (SimStruct)obj;
				}
				else
				{
					throw new EpiIllegalArgumentException("SimStructHolder");
				}
			}
		}
	}
	
	/**
	 * Synchronized on the class, so concurrent callers create bean instances one at a time. A new
	 * instance is made when the holder is empty on the first attempt, or whenever retryCount is
	 * above zero, so a retry never reuses the bean that just failed.
	 */
	private static synchronized SimStruct getHubProxy(int retryCount, SimStructHolder simStructH) throws Throwable
	{
		if (simStructH.getValue() == null || retryCount > 0)
		{
			ClientConnectionManager ccm = ClientConnectionManagerFactory.get();
			final ClientConnection conn = ccm.get ("HubProxy");
			PrivilegedAction pa = new PrivilegedAction ()
			{
				public Object run ()
				{
					try
					{
						HubProxyHome home = (HubProxyHome) conn.lookup ();
						return home.create();
					}
					catch (Exception e)
					{
						return e;
					}
				}
			};
			Object simOrException = conn.doAs(pa);
			if(simOrException instanceof Throwable) 
				throw (Throwable)simOrException;
			SimStruct simStruct = new SimStruct();
			simStruct.conn = conn;
			simStruct.sim = (HubProxy)simOrException;
			simStructH.setValue(simStruct);
		}
		return (SimStruct) simStructH.getValue();
	}

}
