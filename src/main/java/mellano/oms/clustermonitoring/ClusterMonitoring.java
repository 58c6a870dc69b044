/*
 * Keeps two node-wide flags (refresh-needed and client-running) and counts this node's open and
 * active sessions by kind, for a management agent to read through the MBean interface. Every
 * active-session count scans IlSession.getAllSessions() and keeps the active IlSession entries
 * whose server session type matches one kind. countActiveServerSessions and countActiveSessions
 * add these per-kind results together. The static dispatch helpers find a named client connection,
 * create a remote dispatcher bean from its home and execute the named command there, returning the
 * remote results. The flags are static fields, so every instance in the JVM reads and writes the
 * same values.
 */
package mellano.oms.clustermonitoring;

import mellano.epi.appserver.ClientConnection;
import mellano.epi.appserver.ClientConnectionException;
import mellano.epi.appserver.ClientConnectionManagerFactory;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.MessageDefinition;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.osmediation.UserSessionManager;
import mellano.oms.servicedispatcher.interfaces.StatelessBusinessServiceDispatcherRemote;
import mellano.oms.servicedispatcher.interfaces.StatelessBusinessServiceDispatcherRemoteHome;
import mellano.oms.servicedispatcher.interfaces.StatelessServiceDispatcherRemote;
import mellano.oms.servicedispatcher.interfaces.StatelessServiceDispatcherRemoteHome;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.exceptions.RefDataUpdatedException;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.ordering.services.base.BusinessServiceBase;
import com.mellano.services.oms.adapter.OrderingBindingHandler;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.ejb.CreateException;

public class ClusterMonitoring extends ConfigurableCls implements
		ClusterMonitoringMBean{

	/**
	 * Shared by every instance because it is static; written by both setRefreshServerNeeded and
	 * setRefreshServer.
	 */
	public static boolean isRefreshServerNeeded = false;
	/**
	 * Also static and shared; isClientRunning() sets it to true the first time it sees it false,
	 * and only setClientRunning(false) clears it again.
	 */
	public static boolean isClientRunning = false;
	public final static String VALIDATE_CANCEL_ORDER_RESULTS =
		"com.mellano.svcparams.IOmsServicesValidateCancelOrderResults";
	public static final String AMEND_OA_SERVICE =
		"mellano.oms.cih.services.orderaction.AmendOrderActionService";
	
	public static final String SLAVE_STATELESS_SERVICE_DISPATCHER = "SlaveStatelessServiceDispatcher";
	public static final String SLAVE_STATELESS_BUSINESS_SERVICE_DISPATCHER = "SlaveStatelessBusinessServiceDispatcher";
	
	public ClusterMonitoring(HashMap initialSettings) throws ManagementException {
		super(initialSettings);
	}

	public boolean getRefreshServerNeeded() {
	    return  isRefreshServerNeeded;
	}

	public void setRefreshServerNeeded(boolean i_isRefreshServerNeeded) {
		isRefreshServerNeeded = i_isRefreshServerNeeded;
	}

	/**
	 * Does the same as setRefreshServerNeeded but returns Boolean true, so a caller that invokes
	 * it remotely and expects a Boolean result gets a value back.
	 */
	public Boolean setRefreshServer(boolean i_isRefreshServerNeeded) {
		isRefreshServerNeeded = i_isRefreshServerNeeded;
		return true;
	}
	
	/**
	 * Returns if the osg client is running.
	 */
	public boolean getClientRunning() {
		return isClientRunning;
	}

	/**
	 * Setting the osx client running status
	 * 
	 * @param i_isClientRunning the running status to set.
	 */
	
	public void setClientRunning(boolean i_isClientRunning) {
		isClientRunning = i_isClientRunning;
	}

	/**
	 * Returns whether the client was already running and marks it as running.
	 */
	public synchronized Boolean isClientRunning() {
		// Acts as a test-and-set: the first caller sees false, marks the client as running and
		// gets false, and later callers get true. The method is synchronized so that two callers
		// on the same instance cannot both see false before the flag is set.
		boolean isClientRunning = getClientRunning();

		if (isClientRunning)
			return true;

		setClientRunning(true);
		return false;
	}
	
	public int countOpenHRMSessions(){
		int numOfOpenHRMSesions = 0;
		
		// The count comes straight from HrmManager; this class adds no filtering of its own.
		numOfOpenHRMSesions = HrmManager.checkForOpenHRMSessions();
		
		return numOfOpenHRMSesions;
	}
	
	public int countOpenClientSessions(){
		int numOfOpenClientSesions = 0;
		
		// Counts the sessions held by the UserSessionManager singleton, whatever their state; none
		// of the active-session filters used below are applied.
		numOfOpenClientSesions = UserSessionManager.getInstance().getNumberOfSessions();
		
		return numOfOpenClientSesions;
	}
	
	public int countActiveSessions(){
		int numOfUsedSessions = 0;
		
		// Example: 3 client sessions plus 2 OPI, 1 ICS, 0 automatic and 4 interface-service
		// sessions gives 3 + 7 = 10; DEFAULT server sessions add nothing.
		numOfUsedSessions = countOpenClientSessions();
		numOfUsedSessions += countActiveServerSessions();
		
		return numOfUsedSessions;
	}
	
	public int countActiveServerSessions(){
		int numOfActiveServerSesions = 0;
		
		// default server sessions are not included in this count
		numOfActiveServerSesions = countActiveAutomaticServerSessions();
		// Each session has a single server session type, so no session is counted in more than one
		// of these four terms.
		numOfActiveServerSesions += countActiveIcsSessions();
		numOfActiveServerSesions += countActiveOPISessions();
		numOfActiveServerSesions += countActiveInterfaceServiceServerSessions();
		
		return numOfActiveServerSesions;
	}
	
	public int countActiveOPISessions(){
		int numOfActiveOPISesions = 0;
		
		IlSession currIlSession = null;
		EpiSessionContext currSession = null; 
		Collection allSessions = null;
		
		// The collection may hold EpiSessionContext objects that are not IlSession; those are
		// skipped by the instanceof check below.
		allSessions = IlSession.getAllSessions();

		for( Iterator it = allSessions.iterator(); it.hasNext();) {
			currSession = (EpiSessionContext) it.next();

			if (currSession instanceof IlSession) {
				currIlSession = (IlSession) currSession; 
				if (currIlSession.isActive()) {
					// The type is checked for null first, so sessions with no server session type
					// are never counted, and == works because the values are compared as constants
					// of IlSession.ServerSessionType.
					if (	(null != currIlSession.getServerSessionType()) && 
								(	currIlSession.getServerSessionType() == 
									IlSession.ServerSessionType.OPI
								)
						) {
						numOfActiveOPISesions++;
					}
				}
			}
		}
		
		return numOfActiveOPISesions;
	}
	
	public int countActiveIcsSessions(){
		int numOfActiveIcsSesions = 0;
		
		IlSession currIlSession = null;
		EpiSessionContext currSession = null; 
		Collection allSessions = null;
		
		// Uses the same scan as countActiveOPISessions, but matches the ICS type.
		allSessions = IlSession.getAllSessions();

		for( Iterator it = allSessions.iterator(); it.hasNext();) {
			currSession = (EpiSessionContext) it.next();

			if (currSession instanceof IlSession) {
				currIlSession = (IlSession) currSession; 
				if (currIlSession.isActive()) {
					if (	(null != currIlSession.getServerSessionType()) && 
								(	currIlSession.getServerSessionType() == 
									IlSession.ServerSessionType.ICS
								)
						) {
						numOfActiveIcsSesions++;
					}
				}
			}
		}
		
		return numOfActiveIcsSesions;
	}
	
	public int countActiveAutomaticServerSessions(){
		int numOfActiveAutoServerSesions = 0;
		
		IlSession currIlSession = null;
		EpiSessionContext currSession = null; 
		Collection allSessions = null;
		
		// Uses the same scan, but matches the AUTOMATIC type.
		allSessions = IlSession.getAllSessions();

		for( Iterator it = allSessions.iterator(); it.hasNext();) {
			currSession = (EpiSessionContext) it.next();

			if (currSession instanceof IlSession) {
				currIlSession = (IlSession) currSession; 
				if (currIlSession.isActive()) {
					if (	(null != currIlSession.getServerSessionType()) && 
								(	currIlSession.getServerSessionType() == 
									IlSession.ServerSessionType.AUTOMATIC
								)
						) {
						numOfActiveAutoServerSesions++;
					}
				}
			}
		}
		
		return numOfActiveAutoServerSesions;
	}
	
	public int countActiveInterfaceServiceServerSessions(){
		int numOfActiveInterServServerSesions = 0;
		
		IlSession currIlSession = null;
		EpiSessionContext currSession = null; 
		Collection allSessions = null;
		
		// Uses the same scan, but matches the INTERFACE_SERVICE type.
		allSessions = IlSession.getAllSessions();

		for( Iterator it = allSessions.iterator(); it.hasNext();) {
			currSession = (EpiSessionContext) it.next();

			if (currSession instanceof IlSession) {
				currIlSession = (IlSession) currSession; 
				if (currIlSession.isActive()) {
					if (	(null != currIlSession.getServerSessionType()) && 
								(	currIlSession.getServerSessionType() == 
									IlSession.ServerSessionType.INTERFACE_SERVICE
								)
						) {
						numOfActiveInterServServerSesions++;
					}
				}
			}
		}
		
		return numOfActiveInterServServerSesions;
	}

	public int countActiveDefaultServerSessions(){
		int numOfActiveDefaultServerSesions = 0;
		
		IlSession currIlSession = null;
		EpiSessionContext currSession = null; 
		Collection allSessions = null;
		
		// Uses the same scan, but matches the DEFAULT type, which countActiveServerSessions leaves
		// out.
		allSessions = IlSession.getAllSessions();

		for( Iterator it = allSessions.iterator(); it.hasNext();) {
			currSession = (EpiSessionContext) it.next();

			if (currSession instanceof IlSession) {
				currIlSession = (IlSession) currSession; 
				if (currIlSession.isActive()) {
					if (	(null != currIlSession.getServerSessionType()) && 
								(	currIlSession.getServerSessionType() == 
									IlSession.ServerSessionType.DEFAULT
								)
						) {
						numOfActiveDefaultServerSesions++;
					}
				}
			}
		}
		
		return numOfActiveDefaultServerSesions;
	}
	/**
	 * Runs the command on the server reached through the SLAVE_STATELESS_SERVICE_DISPATCHER
	 * connection. A new remote dispatcher is created for each call, and any lookup, create or
	 * execution failure goes straight to the caller.
	 */
	public static OperationResults dispatchStatelessServiceAtRemoteServer(
			String commandClassName,
			String resultsClassName,
			CihStatelessServiceBase svc,
			OperationInputs inputs
		)
			throws ClientConnectionException, RemoteException, CreateException, CihBaseException{
		
		OperationResults remoteResults = null;
		
		// Runs before the connection lookup, so the hook sees the call even when the remote side
		// then fails.
		preRemoteDispatch(svc, commandClassName);
		
		ClientConnection clientConnection = ClientConnectionManagerFactory
											.get()
											.get(SLAVE_STATELESS_SERVICE_DISPATCHER);

		// The object returned by lookup() must be a StatelessServiceDispatcherRemoteHome, or this
		// cast throws ClassCastException.
		StatelessServiceDispatcherRemoteHome home = 
			(StatelessServiceDispatcherRemoteHome)clientConnection.lookup();

		StatelessServiceDispatcherRemote servRemote = home.create();

		remoteResults = 
			servRemote.executeService(commandClassName, resultsClassName, inputs);

		// Runs only after executeService returns normally; if the remote call throws, this step is
		// skipped.
		postRemoteDispatch(svc, resultsClassName, remoteResults);
		
		return remoteResults;
	}
	
	/**
	 * Works like dispatchStatelessServiceAtRemoteServer, but goes through the business-service
	 * dispatcher connection and does not call the pre- and post-dispatch hooks.
	 */
	public static OperationResults dispatchStatelessBusinessServiceAtRemoteServer(
			String commandClassName,
			String resultsClassName,
			BusinessServiceBase svc,
			OperationInputs inputs
	)
		throws ClientConnectionException, RemoteException, CreateException, Exception{
	
		OperationResults remoteResults = null;
		
		ClientConnection clientConnection = ClientConnectionManagerFactory
									.get()
									.get(SLAVE_STATELESS_BUSINESS_SERVICE_DISPATCHER);
		
		StatelessBusinessServiceDispatcherRemoteHome home = 
		(StatelessBusinessServiceDispatcherRemoteHome)clientConnection.lookup();
		
		StatelessBusinessServiceDispatcherRemote servRemote = home.create();
		
		// The security token is taken from the same inputs by OrderingBindingHandler and sent
		// along with them to the remote dispatcher.
		remoteResults = servRemote.executeService(	commandClassName, 
													resultsClassName, 
													inputs,
													OrderingBindingHandler.getSecurityToken(inputs));
		
		return remoteResults;
	}
	
	public static void preRemoteDispatch(
		CihStatelessServiceBase svc, 
		String commandClassName
	){
	}
	
	
	public static void postRemoteDispatch(
		CihStatelessServiceBase svc, 
		String resultsClassName,
		OperationResults results
	)
{
	}

	/**
	 * Builds a localized message and always ends by throwing RefDataUpdatedException; it never
	 * returns normally.
	 */
	protected static void throwExceptionToRelogin(CihStatelessServiceBase svc)
	{
		String channelCode = null;
		
		OrderingContext orderingContext = svc.getContext();
		Locale locale = orderingContext.getLocale();
		SalesChannelRVT salesChannel = orderingContext.getSalesChannel();
		// If the context has no sales channel, channelCode stays null and the message text is
		// looked up with the locale alone.
		if (salesChannel != null)
			channelCode = salesChannel.getValueAsString();
		IlMessage msg = new IlMessage(1000169);
		MessageDefinition messageDef = msg.getMessageDefinition();
		String messageText = messageDef.getMessageText(
							locale, channelCode);
		throw new RefDataUpdatedException(messageText);
	}
}
