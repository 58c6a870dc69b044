/*
 * Sends a request to a remote Simulator bean and returns its String reply, retrying after any
 * failure. The public doRequest starts the retry count at 0. The private overload gets a
 * connection from getSimulator, runs the remote call under that connection's doAs, and calls
 * itself again with a higher count when anything is thrown. Connections are cached in the current
 * session's local storage, so calls within one session reuse one bean.
 */
package mellano.oms.simulator;

import mellano.epi.appserver.ClientConnection;
import mellano.epi.appserver.ClientConnectionManager;
import mellano.epi.appserver.ClientConnectionManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;

import java.security.PrivilegedAction;
import java.util.Map;

public class SimulatorClient {
	/**
	 * Retries allowed after the first attempt: attempts run with counts 0 through 5, six in all,
	 * before the last error is rethrown.
	 */
	private static final int maxRetryCN = 5;
	private final static Log _log = LogManagerFactory.get().find(
			SimulatorClient.class);

	public static String doRequest(String contractName,String data,String context) throws Throwable {
		return(doRequest( contractName,  data,  context, 0));
	}
	private static String doRequest(final String contractName,final String data,final String context, int retryCount) throws Throwable {
		try {
			final SimulatorConnection simCon = getSimulator(retryCount);
			PrivilegedAction pa = new PrivilegedAction() {
				public Object run() {
					try {
						return simCon.simulator.doRequest(contractName,  data,  context);
					} catch (Exception e) {
						return e;
					}
				}
			};
			Object retval = simCon.connection.doAs(pa);
			// An exception returned from run, or a ClassCastException from a non-String reply,
			// lands in the catch below and counts as a failed attempt.
			if (retval instanceof Throwable)
				throw (Throwable) retval;
			else return (String) retval;
		} catch (Throwable e) {
			if (retryCount++ < maxRetryCN) {
				e.printStackTrace(System.out);
				return doRequest(contractName,  data,  context, retryCount);
			}
			else throw e;
		}

	}

	private static class SimulatorConnection {
		public ClientConnection connection;
		public Simulator simulator;
	}

	private static SimulatorConnection getSimulator(int retryCount) throws Throwable{
		Map escLS = EpiSessionContext.getCurrentSession()
				.getSessionLocalStorage();
		SimulatorConnection simStruct = (SimulatorConnection) escLS
				.get(SimulatorConnection.class);
		// Any retry ignores the cached entry and stores a fresh connection in its place, so a
		// failing bean is not reused.
		if (retryCount > 0 || simStruct == null) {
			ClientConnectionManager ccm = ClientConnectionManagerFactory.get();
			final ClientConnection conn = ccm.get("Simulator");
			PrivilegedAction pa = new PrivilegedAction() {
				public Object run() {
					try {
						SimulatorHome home = (SimulatorHome) conn
								.lookup();
						return home.create();
					} catch (Exception e) {
						return e;
					}
				}
			};
			Object simOrException = conn.doAs(pa);
			if (simOrException instanceof Throwable)
				throw (Throwable) simOrException;
			simStruct = new SimulatorConnection();
			simStruct.connection = conn;
			simStruct.simulator = (Simulator) simOrException;
			escLS.put(SimulatorConnection.class, simStruct);
		}
		return simStruct;
	}
}
