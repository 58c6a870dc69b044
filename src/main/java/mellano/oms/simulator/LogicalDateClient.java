/*
 * Caches a logical date fetched from a remote GetLogicalDate bean so that repeated reads can skip
 * the remote call. getInstance first sets up the remote stub through the "LogicalDate" client
 * connection, then creates the single instance. getLogicalDate returns the cached date and
 * refetches it once enough calls or milliseconds have passed since the last fetch. The call
 * counter and last-fetch time are static and are updated under the class lock.
 */
package mellano.oms.simulator;

import mellano.epi.appserver.ClientConnection;
import mellano.epi.appserver.ClientConnectionException;
import mellano.epi.appserver.ClientConnectionManager;
import mellano.epi.appserver.ClientConnectionManagerFactory;
import mellano.oms.logicalDate.GetLogicalDate;
import mellano.oms.logicalDate.GetLogicalDateHome;

import java.rmi.RemoteException;
import java.security.PrivilegedAction;
import java.util.Date;

public class LogicalDateClient {

	/**
	 * Stays null when stub setup fails, so the next getInstance tries the whole setup again.
	 */
	private static LogicalDateClient logicalDateClient = null;
	private static GetLogicalDate getLogicalDate = null;
	private final int logicalDateRefershCallsInterval = SimulatorServiceFactory
			.get().getLogicalDateRefershCallsInterval();
	private final int logicalDateRefershTimeInterval = SimulatorServiceFactory
			.get().getLogicalDateRefershCallsInterval();
	/**
	 * Zero before the first fetch, so the first call sees the whole epoch time as elapsed and
	 * fetches.
	 */
	static long lastCall = 0;
	static int calls = 0;
	private Date logicalDate;

	private LogicalDateClient() {

	}

	public static LogicalDateClient getInstance() {
		if (logicalDateClient == null) {
			try {
				setLogicalDateClient();
			} catch (ClientConnectionException e) {
				throw new RuntimeException(
						"Problem in getting connection LogicalDate"+"\n"+e);
			}
			logicalDateClient = new LogicalDateClient();
		}
		return logicalDateClient;
	}

	private static void setLogicalDateClient() throws ClientConnectionException {
	
		ClientConnectionManager ccm = ClientConnectionManagerFactory.get();
		final ClientConnection conn = ccm.get("LogicalDate");
		// run cannot throw checked exceptions, so a lookup or create failure comes back as its
		// result and is rethrown as a RuntimeException after doAs.
		PrivilegedAction pa = new PrivilegedAction() {
			public Object run() {
				try {
					GetLogicalDateHome  home = (GetLogicalDateHome ) conn
							.lookup();
					return home.create();
				} catch (Exception e) {
					return e;
				}
			}
		};
		Object simOrException = conn.doAs(pa);
		if (simOrException instanceof Throwable)
			throw new RuntimeException(
					"Problem in getting connection for GeLogicalDate"+"\n"+((Throwable) simOrException));
		getLogicalDate = (GetLogicalDate) simOrException;


	}
	protected Date getLogicalDate() {
		long now = System.currentTimeMillis();
		synchronized (LogicalDateClient.class) {
			// Counted before the test, so with a calls interval of 10 the tenth call after a fetch
			// refetches.
			calls++;
			long timeInterval = now - lastCall;
			if (timeInterval >= logicalDateRefershTimeInterval
					|| calls >= logicalDateRefershCallsInterval) {
				try {
					logicalDate = getLogicalDate.getLogicalDate();
				} catch (RemoteException e) {
					throw new RuntimeException(e);
				}
				finally{
					calls = 0;
					lastCall = now; 
				}
			}
		}
		return logicalDate;

	}
}
