package mellano.oms.simulator;

import mellano.epi.appserver.ClientConnection;
import mellano.epi.appserver.ClientConnectionManager;
import mellano.epi.appserver.ClientConnectionManagerFactory;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.ParamHolder;
import mellano.oms.connector.ServiceResponseExtractor;
import mellano.oms.hubproxy.HubProxy;
import mellano.oms.hubproxy.HubProxyHome;
import mellano.oms.hubproxy.ReplyData;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface._Interface;

import java.io.Serializable;
import java.security.PrivilegedAction;

/**
 * Sends requests to the simulator through the HubProxy connection.
 */

public class HubProxyClientForSimulator {

    	/**
	 * number of retry exception mechanism for simulator
	 */
	private static final int maxRetryCN = 5;
	private static final Log _log =LogManagerFactory.get().find(HubProxyClientForSimulator.class);

	/**
		Sending request to simulator
		@param  contractName contract name
		@param  data data as string
		@param  context context as string
		@return the response from simulator
		@throws Throwable
	     */
	     public static ReplyData doRequest(String contractName, String data, String context) throws Throwable {
		     // A fresh holder per call means the first attempt always creates a new proxy. The
		     // holder only carries the proxy between attempts of this call.
		     SimStructHolder simStructH = new SimStructHolder();
		     return doRequest(contractName, data, context,0,simStructH);
	     }

	/**
	 * Sending request to simulator
	 * @param  contractName contract name
	 * @param  data data object
	 * @param  context context object
	 * @return the response from simulator
	 * @throws Throwable Exception that related to simulator issues
	 */
	public static ReplyData doObjectRequest(String contractName, _Interface data, Context context) throws Throwable {
		SimStructHolder simStructH = new SimStructHolder();
		return doObjectRequest(contractName, data, context,0,simStructH);
	}

		    	/**
			Sending request to simulator, retrying on failure

				Steps:
				1. connect to simulator
				2. Send request
				3. return the result as is

				@param  contractName contract name
				@param  data data object
				@param  context context object
				@return The response from simulator
				@throws Throwable exception from simulator
			     */
			private static ReplyData doObjectRequest(final String contractName, final _Interface data, final Context context, int retryCount, SimStructHolder simStructH) throws Throwable {
				try {
					final SimStruct simStruct = getHubProxy(retryCount,simStructH);

					// run() cannot throw checked exceptions, so failures are returned as values
					// and rethrown after doAs, where they reach the retry path.
					PrivilegedAction pa = new PrivilegedAction() {
						public Object run() {
							try {
								ServiceResponseExtractor responseExtractor = SimulatorServiceCls.createServiceResponseExtractorObject(null);
								Serializable responseObject = responseExtractor.createObject(contractName, data, context);
								return simStruct.sim.doOmsRequest(responseObject);
							} catch (Exception e) {
								return e;
							}
						}
					};

					Object retval = simStruct.conn.doAs(pa);
					if(retval instanceof Throwable) {
						throw (Throwable)retval;
					}
					return (ReplyData) retval;
				} catch(Throwable e) {
					// The count starts at 0 and is checked before incrementing, so counts 0
					// through 4 retry. That allows 5 retries and 6 attempts in total before the
					// error propagates.
					if(retryCount++ < maxRetryCN) {
						// Each retried failure is printed to stdout. The final one is thrown
						// without printing.
						e.printStackTrace(System.out);
						return doObjectRequest(contractName, data, context,retryCount,simStructH);
					}
					throw e;
				}
		     }
	/**
		Sending request to simulator, retrying on failure

		    Steps:
		1. connect to simulator
		2. Send request
		3. return the result as is

		@param  contractName contract name
		@param   data    data as string
		@param   context context as String
		@return The response from simulator
		@throws Throwable exception from simulator
	     */
	private static ReplyData doRequest( final String contractName,
					    final String data,
					    final String context,
					    int retryCount,
					    SimStructHolder simStructH) throws Throwable
	{
		try {
			final SimStruct simStruct = getHubProxy(retryCount,simStructH);

			PrivilegedAction pa = new PrivilegedAction()
			{
				public Object run()
				{
					try {
						return simStruct.sim.doOmsRequest(data, context);
					}
					catch(Exception e) {
						return e;
					}
				}
			};

			Object retval = simStruct.conn.doAs(pa);

			if(retval instanceof Throwable) {
				throw (Throwable)retval;
			}

			return (ReplyData)retval;
		}
		catch(Throwable e) {
			if(retryCount++ < maxRetryCN) {
				e.printStackTrace(System.out);
				return doRequest(contractName, data, context,retryCount,simStructH);
			}
			throw e;
		}
	}

	/**
	 * Pairs a connection with the proxy created under it. Calls on the proxy are made through that
	 * connection's doAs.
	 */
	private static class	SimStruct
	{
		public ClientConnection conn;
		public HubProxy	sim;
	}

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

		@Override
		public Object getValue()
		{
			return value;
		}

		@Override
		public void setValue(Object obj) throws EpiIllegalArgumentException
		{
			// Accepts only null or a SimStruct. Any other value raises EpiIllegalArgumentException
			// and leaves the current value unchanged.
			if(obj == null) {
				value = null;
			}
			else if(obj instanceof SimStruct) {
				value = (SimStruct)obj;
			}
			else {
				throw new EpiIllegalArgumentException("SimStructHolder");
			}
		}
	}

	/**
	 * Synchronized on the class. Any retry (retryCount > 0) discards the held proxy and looks up a
	 * new one instead of reusing it.
	 */
	private static synchronized SimStruct getHubProxy(int retryCount, SimStructHolder simStructH) throws Throwable
	{
		if(simStructH.getValue() == null || retryCount > 0)
		{
			ClientConnectionManager ccm = ClientConnectionManagerFactory.get();
			final ClientConnection conn = ccm.get("HubProxy");

			PrivilegedAction pa = new PrivilegedAction()
			{
				public Object run()
				{
					try {
						HubProxyHome cnh = (HubProxyHome) conn.lookup();
						HubProxy sim = cnh.create();
						return sim;
					}
					catch(Exception e) {
						return e;
					}
				}
			};

			// Same pattern as the request path: lookup or create failures come back as values and
			// are rethrown here.
			Object simOrException = conn.doAs(pa);
			if(simOrException instanceof Throwable) {
				throw (Throwable)simOrException;
			}

			SimStruct simStruct = new SimStruct();
			simStruct.conn = conn;
			simStruct.sim = (HubProxy) simOrException;
			simStructH.setValue(simStruct);
		}

		return (SimStruct)simStructH.getValue();
	}
}
