/*
 * Drives inbound ICS requests through a pool of ICS client sessions. A static controller, built by
 * init, hands out sessions, loads each request's XML into a Service, runs it inside a transaction,
 * and writes a response or reject to the caller's AsyncService. Task-based work arrives through
 * runActivity or reactivateActivity. These build the negotiable activity for an assignment, map
 * the service onto it through process (preMapping, map, postMapping) and commit, mapping again
 * once when the activity asks for it. Static settings such as client counts, notification channels
 * and the old/new flow flag are shared by all sessions, and init must run first because each entry
 * point uses the static controller.
 */
package mellano.oms.ics;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.XmlElement;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.NegotiableHolder;
import mellano.ofc.process.ProcessTask;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.alcore.Notifier;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.alcore.Pool;
import mellano.oms.api.IcsInterfaceCls;
import mellano.oms.api.IcsInterfaceEx;
import mellano.oms.api.ProcessingException;
import mellano.oms.bpaproxy.FutureRequest;
import mellano.oms.epiholders.XmlElementHolder;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.XmlMessageInfo;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.NegotiationModeTP;
import mellano.oms.ocs.AutoLaunch;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.AffectingProduct;
import mellano.oms.omsinterface.ChangeRequest;
import mellano.oms.omsinterface.ChangeResponse;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Product;
import mellano.oms.omsinterface.RootCustomer;
import mellano.oms.osact.general.AutoLaunchICSInheritaceInput;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmancust.ImplLib;
import mellano.oms.osmancust.ImplLibHolder;
import mellano.oms.osmediation.AsyncService;
import mellano.oms.osmediation.HrmHook;
import mellano.oms.osmediation.IcsInterface;
import mellano.oms.osmediation.InterfaceFilter;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class IcsController extends Pool {

	private static final Log _log = LogManagerFactory.get().find(IcsController.class); 

	/**
	 * Default value of role, which init uses to fetch privileges and CreateClient gives to every
	 * client.
	 */
	final public static String icsRoleCN = "ICS";

	// ============ client number ============

	public static int defaultClientNumber = 5;

	/**
	 * Read by init, which copies it into the pool through setDefaultClientNumber; the setter only
	 * changes this static field, so a value set after init is not passed on by this class.
	 */
	public static int getdefaultClientNumber() {
		return defaultClientNumber;
	}

	public static void setdefaultClientNumber(int val) {
		defaultClientNumber = val;
	}

	/**
	 * Copied into the pool by init like defaultClientNumber, so it must be set before init to take
	 * effect through this class.
	 */
	public static int maxClientNumber = 10;

	public static int getmaxClientNumber() {
		return maxClientNumber;
	}

	public static void setmaxClientNumber(int val) {
		maxClientNumber = val;
	}

	// ============ role ============

	public static String role = icsRoleCN;

	// ============ language ============
	
	public static String defaultLanguage = Domain.getDefaultLanguage();

	// ============ ICS engine ============
	
	public static IcsController controller;

	public static int sleepTime = 0;

	public static int getsleepTime() {
		return sleepTime;
	}

	public static void setsleepTime(int newval) {
		sleepTime = newval;
	}
	
	/**
	 * This flag determines if old ICS flow or new ICS flow is used.
	 */
	private static boolean oldStyle = false;
	
	/**
	 * Chooses between the ImplLib-based flow (true) and the Service-based flow (false) in
	 * runActivityInternal, xmlTreatment and commit; it is static, so one call switches every
	 * session at once.
	 */
	public static void setOldStyle(boolean val){
			oldStyle = val;
	}
	
	public static boolean isOldStyle(){
		return oldStyle;		
	}

	// ============ organization owner ID ============

	private static String organizationOwnerId;

	public static String getOrganizationOwnerId() {
		return organizationOwnerId;
	}

	public static void setOrganizationOwnerId(String newval) {
		organizationOwnerId = newval;
	}
	
	// ============ general notification channels
	
	private static Set generalNotificationChannels;

	/**
	 * Replaces the set on every call, so null, blank or all-space input leaves it empty. The text
	 * is trimmed as a whole but split on commas only, so "A, B" stores "A" and " B", and a lookup
	 * of "B" misses.
	 */
	public static void setGeneralNotificationChannels(String channels$){
		
		generalNotificationChannels = new HashSet<String>();
		
		if ( channels$ == null ) return;
		
		channels$ = channels$.trim();
		
		if ( channels$.length() == 0 ) return;
		
		String[] channelArray = channels$.split(",");
		
		for ( int i=0; i<channelArray.length; i++ ){
			generalNotificationChannels.add(channelArray[i]);				
		}
	}
	
	public static Set getGeneralNotificationChannels(){
		return generalNotificationChannels;
	}

	/**
	 * The set is created only by setGeneralNotificationChannels, so that setter must have run
	 * before this check.
	 */
	public static boolean isGeneralNotificationChannel(String channelCode){
		return generalNotificationChannels.contains(channelCode);
	}
	
	// ============ general notification recipient role 
	
	private static String generalNotificationRecipientRole;

	/**
	 * Null and empty input are both stored as null, so readers see a single "not set" value.
	 */
	public static void setGeneralNotificationRecipientRole(String role){

		if ( role == null || role.length() <= 0 ){
			generalNotificationRecipientRole = null;
		}
		else {
			generalNotificationRecipientRole = role;			
		}
	}
	
	public static String getGeneralNotificationRecipientRole(){
		return generalNotificationRecipientRole;
	}
	
	// ============ general notification recipient team
	
	private static String generalNotificationRecipientTeam;

	public static void setGeneralNotificationRecipientTeam(String team){

		if ( team == null || team.length() <= 0 ){
			generalNotificationRecipientTeam = null;
		}
		else {
			generalNotificationRecipientTeam = team;			
		}
	}
	
	public static String getGeneralNotificationRecipientTeam(){
		return generalNotificationRecipientTeam;
	}
	
	// ============ ignore catalog defaults channels
	
	private static Set ignoreCatalogDefaultsChannels;
	
	/**
	 * Parses like setGeneralNotificationChannels, except that the exact trimmed text "Null" also
	 * leaves the set empty; the check is case-sensitive, so "null" or "NULL" would be stored as a
	 * channel name.
	 */
	public static void setIgnoreCatalogDefaultsChannels (String channels$){
		
		ignoreCatalogDefaultsChannels = new HashSet<String>();
		
		if ( channels$ == null ) return;
		
		channels$ = channels$.trim();
		
		if ( channels$.length() == 0 ) return;
		
		if ( channels$.compareTo("Null") == 0 ) return;
		
		String[] channelArray = channels$.split(",");
		
		for ( int i=0; i<channelArray.length; i++ ){
			ignoreCatalogDefaultsChannels.add(channelArray[i]);				
		}		
	}
	
	public static Set getIgnoreCatalogDefaultsChannels(){
		return ignoreCatalogDefaultsChannels;
	}

	/**
	 * Like isGeneralNotificationChannel, this needs setIgnoreCatalogDefaultsChannels to have run
	 * first, because only that setter creates the set.
	 */
	public static boolean isIgnoreCatalogDefaultsChannel(String channelCode){
		return ignoreCatalogDefaultsChannels.contains(channelCode);
	}

	// ============ ICS_InputSecurityTokenRequired flag ============
	
	private static boolean ICS_InputSecurityTokenRequired;
	
	// ============ ICS_ReloadDataFromXML flag ============
	
	private static boolean ICS_ReloadDataFromXML;
	
	// ============ initialization ============

	public static void init() {
		// Builds the shared controller. It fetches the privileges of role through an HrmHook,
		// stores them as the pool's default privileges and then calls Initialize. Any exception is
		// pushed onto the current session's message stack instead of being thrown, so controller
		// can stay as it was, null on a first run, or be only partly configured.
		try {
			// init the hrm hook
			HrmHook hrm = (HrmHook) (Object) HrmHook.create(IdGen.uniqueId());

			controller = (IcsController) Factory.CreateAnon(IcsController.class);

			controller.setDefaultClientNumber(defaultClientNumber);

			controller.setMaxClientNumber(maxClientNumber);

			controller.setDefaultLanguage(defaultLanguage);

			controller.setDefaultClientName("ICS_");

			controller.setIsServer(false);

			// The holder is seeded with the pool's current default privileges before getPrivs
			// runs; whatever value holds afterwards becomes the new default.
			ListHolder clientPrivsH = new ListHolder(controller.getDefaultClientPrivs());

			hrm.getPrivs(role, clientPrivsH);

			controller.setDefaultClientPrivs(clientPrivsH.value);

			controller.Initialize();

		} catch (Exception e) { // log and continue
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(
					msg);

		}
	}

	// ============ create client ============

	@Override
	protected IlSession CreateClient(boolean force) { 
		// Lets the pool create the session, then marks it as an ICS session in negotiation mode M,
		// with the configured context sales channel, and initializes it with the pool's default
		// privileges and language. A null client from the pool is returned unchanged. An exception
		// is recorded on the message stack and yields null.
		try {
			IlSession client = super.CreateClient(force);
			if (client != null) {
				client.setRoleIdVal(role);

				client.setIcsSessionFlagVal(true);
				
				client.setNegModeVal(NegotiationModeTP.M);
				
				client.setsalesChannel(controller.getICS_ContextSalesChannel());
				
				client.setServerSessionType(IlSession.ServerSessionType.ICS);

				// The language code is found by looking up the pool's default language string in
				// LanguageCodeTP.
				client.initialize(client.getPrincipalName(
						), this
						.getDefaultClientPrivs(), this.getIsServer(), null,
						(LanguageCodeTP.LanguageCode) LanguageCodeTP.def
								.findByCode(this.getDefaultLanguage()));
			}
			return client;
		} catch (Exception e) { // log and continue
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(
					msg);
			return null;
		}
	}

	// ============ new request============

	public static ErrorCode newRequest(XmlStore xmlStore, AsyncService serviceObj) {

		// Both sessions are declared outside the try so the finally block can flush the ICS
		// session's messages and restore the earlier session on every exit path, including the
		// early error return.
		IlSession prevSession = null;

		IlSession icsSession = null;

		try {
			// get or create a session - becomes current ilSession
			prevSession = controller.setSessionAndGetPrevSession();

			icsSession = IlSession.getSession();

			// A null session means no client could be supplied; the finally block still restores
			// prevSession.
			if (icsSession == null) { // out of track
				if (_log.canLogError())
					_log.error("No client for ics request");
				return ErrorCode.errorCN;
			}

			return controller.processRequest(xmlStore, serviceObj);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(
					msg);
			return ErrorCode.errorCN;
		}

		finally {
			if (icsSession != null)
				icsSession.getMESSAGE_STACK().flush();
			controller.unsetCurrSessionAndSetPrevSession(prevSession);
		}

	}

	/**
	 * Runs one request inside a transaction and turns its outcome into a reply on serviceObj. The
	 * loaded service's context element temporarily sets the session's sales channel and language,
	 * which are put back once the transaction is closed. Success commits, and any other status
	 * ends every nesting level without commit. Errors are then handled and a reply built, unless
	 * no service was loaded or the transaction was marked rollback-only; in that case a generic
	 * error goes to serviceObj instead.
	 */
	public ErrorCode processRequest(XmlStore xmlStore, AsyncService serviceObj) {
		ErrorCode status = ErrorCode.errorCN;

		Service service = null;
		boolean inTran = false;
		boolean rolledback = false;
		// Captured before the transaction starts so the finally block can put them back after it
		// ends.
		IlSession currSession = IlSession.getSession();
		String oldSalesChannel = currSession.getSalesChannel();
		LanguageCodeTP.LanguageCode oldLangCode = currSession.getLanguageCodeVal();
		
		try {
			IlSession.startTransaction();
			inTran = true;
			
			ServiceLoader loader = ServiceLoader.getInstance();			

			service = loader.loadService(xmlStore);
			
			// setting sales channel and language as they appear in the request
			XmlElement xctx = service.getContextRootElement();
			
			if ( xctx instanceof Context ){
				Context ctx = (Context) xctx;
				
				String salesChannel = ctx.getsalesChannel();
				
				if ( salesChannel != null ){
					currSession.setSalesChannel(salesChannel);
				}
				
				String lang = ctx.getlanguage();
				
				if ( lang != null ){
					// The request's language code replaces the session's until the finally block
					// restores the old one.
					LanguageCodeTP.LanguageCode languageCode = 
						(LanguageCodeTP.LanguageCode) LanguageCodeTP.def.findByCodeNoAutoCreate(lang);
					
					currSession.setLanguageCodeVal(languageCode);
				}	
				
			}
			
			// A null serviceObj means there is no external caller, so the service is flagged as an
			// internal call; otherwise serviceObj decides.
			boolean internalCall = 
				serviceObj == null ? true : serviceObj.isInternalCall();
			
			service.setInternalCall(internalCall);
			
			status = service.processRequest();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(
					msg);
			status = ErrorCode.errorCN;
		} finally {
			if (inTran) {
				// Read while the transaction is still open; this value later decides whether
				// errors are handled and a normal reply is written.
				rolledback = IlSession.getSession().getTransaction().isRollbackOnly();
				// Only success commits, and the commit's own status replaces status, so a failed
				// commit turns the reply into a reject.
				if (status == ErrorCode.successCN) {
					status = IlSession.endTransaction(true);
				} else {
					// Any other status ends the transaction without commit once for each count of
					// the session's reference counter; for example, a count of 2 leads to two
					// endTransaction(false) calls.
					int refCount = IlSession.getSession().getrefCounter();
					while (refCount > 0) {
						IlSession.endTransaction(false);
						refCount--;
					}
				}
				
				// resetting language code and sales channel to the values taken
				// from session data.
				currSession.setSalesChannel(oldSalesChannel);
				currSession.setLanguageCodeVal(oldLangCode);
			}
		}

		XmlElementHolder resXmlHolder = new XmlElementHolder();

		boolean recoverable = false;

		// Errors are handled when a service was loaded and not rolled back, and also whenever
		// there is no serviceObj. Because of the second clause, the else branch is reached only
		// with a non-null serviceObj, for example when loading the service threw and service
		// stayed null.
		if ((service != null && !rolledback) || (serviceObj == null)) {
			try {
				// A failure inside handleErrors makes the request count as an error that cannot be
				// recovered.
				recoverable = (ErrorHandler.getInstance()
						.handleErrors(service, status));
			} catch (Exception e) {

				status = ErrorCode.errorCN;

				recoverable = false;

			}

			StringHolder responseHolder = new StringHolder();
			Serializable serilalizObj = null;

			// Writing response

			ErrorCode retStat = ErrorCode.successCN;
			// Without serviceObj there is no one to reply to, so only the status is returned.
			if (serviceObj != null) {
				// Success
				if (status == ErrorCode.successCN) {
					// The reply format follows the request: an XmlElement request gets an element
					// reply in resXmlHolder, and any other content gets a string reply in
					// responseHolder.
					if (xmlStore.getXMLContent() instanceof XmlElement) {
						retStat = createResponse(service, resXmlHolder);
					} else {
						retStat = createResponse(service, responseHolder);
					}
				} else {
					// Reject with all error messages
					IlMessage msg = ErrorHandler.getInstance()
							.getRepresentativeMessage(service);
					// The representative message, when there is one, supplies the error code and
					// localized text, while the reject body below lists the notification messages.
					if (msg != null) {
						serviceObj.setm_errorCode(msg.getMsgCode());
						serviceObj.setm_errorMessage(XmlMessageInfo
								.localize(msg));
					}
					if (xmlStore.getXMLContent() instanceof XmlElement) {
						retStat = createRejectResponse(service, recoverable,
								resXmlHolder);
					} else {
						retStat = createRejectResponse(service, recoverable,
								responseHolder);
					}
				}
				// If writeResponse failed
				if (retStat != ErrorCode.successCN) {
					// The fixed text is written to responseHolder even for XML requests; because
					// it is now non-empty, it rather than the element becomes the reply object.
					responseHolder.value = "Failed to create response";
				}
				
				// A non-empty string reply wins; otherwise the element holder's value is sent,
				// which is null if no element reply was written.
				if (responseHolder.value != null && !responseHolder.value.equals("")) {
					serilalizObj = responseHolder.value;
				} 
				else {
					serilalizObj = resXmlHolder.value;
				}				
				
				serviceObj.setm_replyDataObject(serilalizObj);
			}
		} else {
			// Reached with a non-null serviceObj when no service was loaded or its transaction was
			// rolled back; the caller gets an OMS-type error and no reply data.
			IlMessage msg = new IlMessage(3046);
			serviceObj.setm_errorCode(msg.getMsgCode());
			serviceObj.setm_errorMessage(XmlMessageInfo.localize(msg));
			serviceObj.setm_errorType("OMS");
			serviceObj.setm_replyData(null);
		}
		return status;
	}

	/**
	 * Gathers the service's order followed by all its order actions and has the ICS interface
	 * write them, under the service name, into the element holder.
	 */
	protected ErrorCode createResponse(Service service, XmlElementHolder oXml) {
		OmOrder order = service.getOrder();
		List orderActions = service.getAllOrderActions();
		ListSet objs = new UniqueList();
		objs.add(order);
		objs.addAll(orderActions);
		String name = service.getName();
		IcsInterface ics = IcsInterface.getIcsInstance();
		return ics.writeResponse(name, objs, oXml);

	}

	/**
	 * Same as the element variant, but the reply is written as a string.
	 */
	protected ErrorCode createResponse(Service service, StringHolder oXml) {
		OmOrder order = service.getOrder();
		List orderActions = service.getAllOrderActions();
		ListSet objs = new UniqueList();
		objs.add(order);
		objs.addAll(orderActions);
		String name = service.getName();
		IcsInterface ics = IcsInterface.getIcsInstance();
		return ics.writeResponse(name, objs, oXml);

	}

	/**
	 * For a recoverable error an extra message is pushed before the notification messages are
	 * collected. Those messages are converted to XML message objects and written as the reject
	 * body.
	 */
	protected ErrorCode createRejectResponse(Service service,
			boolean recoverable, StringHolder oXml) {
		if (recoverable) {
			IlMessage msg = new IlMessage(3054);
			IlSession.getSession().getMessageStack().push(msg);
		}
		List messages = ErrorHandler.getInstance()
				.getMessagesForNotification(service);

		List xmlMessages = XmlMessageInfo.getXmlMessages(messages);
		ListSet objs = new UniqueList();
		objs.addAll(xmlMessages);
		String name = service.getName();
		IcsInterface ics = IcsInterface.getIcsInstance();

		return ics.writeResponse(name, objs, oXml);

	}

	protected ErrorCode createRejectResponse(Service service,
			boolean recoverable, XmlElementHolder oXml) {
		if (recoverable) {
			IlMessage msg = new IlMessage(3054);
			IlSession.getSession().getMessageStack().push(msg);
		}
		List messages = ErrorHandler.getInstance()
				.getMessagesForNotification(service);

		List xmlMessages = XmlMessageInfo.getXmlMessages(messages);
		ListSet objs = new UniqueList();
		objs.addAll(xmlMessages);
		String name = service.getName();
		IcsInterface ics = IcsInterface.getIcsInstance();

		return ics.writeResponse(name, objs, oXml);

	}

	// ============ ICS callback - new request ============

	public static RequestStatus newIcsRequestCb(String xmlFileName,
			String xmlFilePath, String listenerType, StringHolder o_serverName,
			XmlStoreHolder o_icsXmlStoreObj) {

		// Takes a pooled client, makes it the current session, records the listener type on its
		// session data and runs RunRequest on it. Once a client was obtained, the finally block
		// returns it to the pool on every path. An exception yields null rather than failureCN, so
		// callers can receive either.
		IlSession client = null;
		try {
			// getting client
			client = controller.GetAvailableClient(true);

			RequestStatus st = null;

			if (client == null) { // out of track
				if (_log.canLogError())
					_log.error("No client for ics request " + xmlFileName);
				return RequestStatus.failureCN;
			}

			client.setCurrentIlSession();

			OmsSessionData sessionData = (OmsSessionData) client
							.getSessionData();
			
			sessionData.setIcsListenerTypeVal(listenerType);

			// doing the ics on this session
			OmOrderActionHolder orderActionH = new OmOrderActionHolder();
			st = controller.RunRequest(client, xmlFileName, xmlFilePath,
					o_icsXmlStoreObj, orderActionH);
			return st;
		} catch (Exception e) { // log and continue
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(
					msg);
			return null;
		}

		finally {
			if (client != null)
				controller.MakeClientAvailable(client);
		}
	}

	// ============ ICS callback - AutoLaunch ============

	public static RequestStatus newAutoLaunchIcsRequestCb(Date iStartDate,
		String iOperationCode, String iInputStr, OmOrderActionHolder oOrderAction) {

		// AutoLaunch variant: the XML comes from iInputStr. On success, the request is registered
		// with AutoLaunch for iStartDate, and the new request id is stored on the order action
		// returned in oOrderAction.
		IlSession lClient = null;
		try {
			// getting client
			lClient = controller.GetAvailableClient(true);

			RequestStatus lSt = RequestStatus.failureCN;
			
			XmlStore  lIcsXmlStore = null;
			
			FutureRequest lReqObj = null;			
			
			if (lClient == null) { // out of track
				if (_log.canLogError())
					_log.error("No client for ics request");
				return lSt;
			}

			lClient.setCurrentIlSession();
			
			OmsSessionData sessionData = (OmsSessionData) lClient
							.getSessionData();
			
			sessionData.setIcsListenerTypeVal("ICS");
			
			// RunRequest is given a null file name and the input text as the path. If this store
			// is null, getXMLContentFromICSIMPL_LIB therefore returns the path, so the input text
			// itself becomes the content.
			lIcsXmlStore = XmlStore.createXMLContent(iInputStr, null);
			
			XmlStoreHolder lIcsXmlStoreH = new XmlStoreHolder(lIcsXmlStore);

			lSt = controller.RunRequest(lClient, null, iInputStr,
				lIcsXmlStoreH, oOrderAction);
			
			lIcsXmlStore = lIcsXmlStoreH.value;
			
			// Registration needs the order action, so a null status, failureCN or a missing order
			// action all end here as failureCN.
			if(lSt == null || lSt == RequestStatus.failureCN || oOrderAction.value == null){
				return RequestStatus.failureCN;
			}
			
			// The registered request text is the original input followed by the marker ^OA:: and
			// the order action's string form.
			iInputStr += "^OA::" + Utils.strCast(oOrderAction.value);
			
			lReqObj = AutoLaunch.registerRequest(iStartDate, iOperationCode, iInputStr);
			
			// The order action's request ids are set to a one-element list holding the registered
			// request's id.
			oOrderAction.value.setRequestIdsVal(EpiCollections
							.<String> singletonTypedList(String.class, Utils
											.<String> strCast(lReqObj
															.getRequestId())));
			
			return lSt;
		} catch (Exception e) { // log and continue
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(
					msg);
			return null;
		}

		finally {
			if (lClient != null)
				controller.MakeClientAvailable(lClient);
		}
	}	
	
	// ============ run a request ============

	public RequestStatus RunRequest(IlSession client, String xmlFileName,
			String xmlFilePath, XmlStoreHolder icsStoreHolder, OmOrderActionHolder oOrderAction) {
		// Creates an ImplLib and stores it in the current session's data. It fills the ImplLib
		// from the XML store, creating and saving a store when the holder is empty, and validates
		// it to learn the request type. It then instantiates the GenRequest class named by its
		// service name and runs pre-negotiation. Each failure returns failureCN, and an exception
		// returns null.
		try {
			IlEntityHolder implObjH = new IlEntityHolder();

			ErrorCode stat = Factory.createEntity(ImplLib.class, implObjH);

			ImplLib implObj = (ImplLib) implObjH.value;

			if (stat == ErrorCode.errorCN || implObj == null)
				return RequestStatus.failureCN;

			// updating session data in the current session:
			// setting impl lib instance there.
			IlSession currentSession = IlSession.getSession();

			OmsSessionData sessionData = (OmsSessionData) currentSession
					.getSessionData();

			sessionData.setIcsImplLibObjVal(implObj);

			implObj.setXmlFileName(xmlFileName);

			implObj.setXmlFilePath(xmlFilePath);

			// An empty holder means the caller had no store yet. One is built from the file
			// content or the path text and placed in the holder, so the caller sees it.
			XmlStore icsXmlStoreObj = icsStoreHolder.value;

			if (icsXmlStoreObj == null) {
				String xmlContent = getXMLContentFromICSIMPL_LIB(implObj);
				implObj.setXmlContentVal(xmlContent);
				icsXmlStoreObj = XmlStore.createXMLContent(xmlContent,
						xmlFileName);

				if (icsXmlStoreObj == null) {
					return RequestStatus.failureCN;
				}
				
				icsStoreHolder.value = icsXmlStoreObj;

				// The new store must save successfully, otherwise the request fails before its XML
				// id is read below.
				if (icsXmlStoreObj.explicitSaveXML(null) == ErrorCode.errorCN) {
					return RequestStatus.failureCN;
				}
			} else {
				// An existing store's content is read back by its XML id so the ImplLib carries
				// the saved text.
				implObj.setXmlContentVal(XmlStore
								.getXMLContentById(icsXmlStoreObj
												.getXML_Id()));
			}
			implObj.setXmlFileId(icsXmlStoreObj.getXML_Id());

			ImplLibHolder implObjHolder = new ImplLibHolder(implObj);

			// Validation may replace the ImplLib through the holder, which is why implObj is
			// reread from it afterwards.
			if (ImplLib.checkValidationAndGetRequestType(xmlFilePath,
					xmlFileName, implObjHolder) != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(
							new IlMessage(367));
					IlSession.getSession().getMESSAGE_STACKVal().flush();
					return RequestStatus.failureCN;
			}
			implObj = implObjHolder.value;

			implObj.setXmlAttrs(icsStoreHolder);
			Class icsClass = null;
			// The service name is loaded as a class name by reflection. An unknown class fails
			// with its own message. A class whose instance is not a GenRequest fails the cast
			// below, which the outer catch turns into null.
			String icsActionType = Utils.strCast(implObj.getServiceName());			

			try {
				icsClass = Class.forName(icsActionType);
			} catch (ClassNotFoundException ex) {
					IlSession.getSession().getMESSAGE_STACKVal().push(
							new IlMessage(368));
					IlSession.getSession().getMESSAGE_STACKVal().flush();
					return RequestStatus.failureCN;
			}
			IlEntityHolder icsGenRequestH = new IlEntityHolder();
			Factory.createEntity(icsClass, icsGenRequestH);
			GenRequest icsGenRequest = (GenRequest) icsGenRequestH.value;
			if (icsGenRequest.doPreNegotiation(implObj, oOrderAction) != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().flush();
					return RequestStatus.failureCN;
			}

			return RequestStatus.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(
					msg);
			return null;
		}
	}

	// ============ running a negotiation on ics outbox ============
	
	// task should be Assignment
	public void runActivity(IlSession session, ProcessTask task) {
		// The status from runActivityInternal is dropped; outcomes reach others through the
		// message stack, ErrorHandler and Notifier.
		runActivityInternal(session, task);
	}

	/**
	 * Runs an assignment's activity, then reports the outcome. The first stage prepares the
	 * ImplLib or the Service according to oldStyle and calls processActivity only if that object
	 * exists; any exception there becomes errorCN. The second stage then lets the ImplLib handle
	 * errors in the old flow, or passes the activity, status and completion status to ErrorHandler
	 * and Notifier in the new flow. The message stack is cleared after reporting.
	 */
	protected ErrorCode runActivityInternal(IlSession session, ProcessTask task) {

		ErrorCode returnStatus = ErrorCode.successCN;

		Service service = null;
		ImplLib implLib = null;
		NegotiableActivity activity = null;
		ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus = null;
		OmsSessionData sessionData = (OmsSessionData) session.getSessionData();
		
		try{
			Assignment assignment = (Assignment) task;
	
			// This early return leaves the method directly, so neither the reporting stage nor the
			// final clearing of the message stack runs for a null or unpermitted task.
			if ( assignment == null || ! assignment.hasPermissions(session) ) {
				IlMessage msg = new IlMessage(1000475);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			
			OmOrderAction orderAction = assignment.getOrderActionVal();
			
			// preparing service or impllib object, depending on whether its old or new style
			if( oldStyle ){				
				implLib = orderAction.getIcsImplLibVal();

				// A missing ImplLib or Service only sets errorCN. The code continues so reporting
				// still runs, with a null activity, because processActivity is skipped.
				if (implLib == null){					
					returnStatus = ErrorCode.errorCN;
				}
				// setting ImplLib object in the session data
				sessionData.setIcsImplLibObjVal(implLib);
			}
			else {
				service = orderAction.getICSService();
				
				if (service == null){					
					returnStatus = ErrorCode.errorCN;
				}							
			}
		
			NegotiableActivityHolder activityH = new NegotiableActivityHolder();
			
			ActivityCompletionStatusHolder statusH = new ActivityCompletionStatusHolder();
			
			if (returnStatus == ErrorCode.successCN)
				returnStatus = processActivity(assignment, session, service, activityH, statusH );
			
			activity = activityH.value;
			
			completionStatus = statusH.value;
		
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(
							3009, e, true) ;
			IlSession.getSession().getMessageStack().push(msg);
			returnStatus = ErrorCode.errorCN;		
		}
		// handling errors, if any			
		try {
  			if(oldStyle){
				if (returnStatus != ErrorCode.successCN && implLib != null) { 
					implLib.handleErrors(Collections.EMPTY_LIST);
				}
			}
			else {
				
				boolean recoverable = false;

				try {
					recoverable = 
						ErrorHandler.getInstance().handleErrors(activity,
								returnStatus);
				} catch (Exception e){
					recoverable = false;						
				}

				// Notification runs even when activity or completionStatus is null, for example
				// when the service was missing or the task was not an Assignment.
				Notifier.getInstance().externalNotification(activity, 
										returnStatus, completionStatus, recoverable);						
				
			}
		}
		finally {
			session.getIlMessageStack().clear();
		}

		return returnStatus;

	}
	
	// ============ external task reactivation ============
	
	public ErrorCode reactivateActivity(String stepInstID, XmlStore store){
		
		// Reuses the current session if it is already an ICS session; otherwise a pooled one is
		// made current. After the order action's ICSService is optionally rebuilt from store, the
		// task runs through runActivityInternal. The previous session is restored only when a
		// different session was installed, so a caller already on an ICS session keeps it.
		IlSession prevSession = IlSession.getSession();
		
		IlSession icsSession = null;
		
		if (prevSession != null && prevSession.isIcsSession()){
			icsSession = prevSession;
		}
		else {
			// get or create an ics session - becomes current ilSession
			prevSession = controller.setSessionAndGetPrevSession();
			icsSession = IlSession.getSession();
		}
		
		try{
			if (icsSession == null) { // out of track
				if (_log.canLogError())
					_log.error("No client for ics request");
				return ErrorCode.errorCN;
			}
			// When a store is given, the task's process object must be an OmOrderAction, since it
			// is cast before refreshing.
			ProcessTask task = ActivityManager.getInstance().getTask(stepInstID);
			// refresh the ICSService object from the new store
			if (store != null){
				OmOrderAction oa = (OmOrderAction) task.getProcessObject();
				oa.refreshICSService(store);
			}
			return runActivityInternal(icsSession, task);
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(
					msg);
			return ErrorCode.errorCN;			
		}
		finally {
			if (icsSession != null)
				icsSession.getMESSAGE_STACK().flush();
			if (icsSession != prevSession)
				controller.unsetCurrSessionAndSetPrevSession(prevSession);
		}		
	}

	
	// ============ run out of map activity ============

	public ErrorCode runOutOfMapActivity(Class activityClass, Service service,
				String orderId, NegotiableActivityHolder activityH){
			
		// Convenience form that passes a null order action id.
		return runOutOfMapActivity(activityClass, service, orderId, null, activityH);
	}

	/**
	 * Creates and initializes an activity outside the process map by class name, maps the service
	 * onto it and commits it. A mapping failure ends the transaction without commit and returns
	 * that status. The commit's completion status is collected into a holder that is then
	 * discarded.
	 */
	public ErrorCode runOutOfMapActivity(Class activityClass, Service service,
				String orderId, String orderActionId, NegotiableActivityHolder activityH){
		
		ErrorCode returnStatus = ErrorCode.successCN;
		
		if (OmsActivityLayer.getInstance().instantiateAndInitService(
						activityClass.getName(), orderActionId, orderId,
						new BooleanHolder(), activityH) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
		}
		
		NegotiableActivity activity = activityH.value;
		
		returnStatus = process(service, activity);

		if (returnStatus != ErrorCode.successCN) {
			IlSession.endTransaction(false);
			return returnStatus; // errors are already pushed to the message
									// stack
		}
			
		ActivityCompletionStatusHolder tmpStatusH = 
					new ActivityCompletionStatusHolder();

		returnStatus = commit(activity, service, tmpStatusH );
		
		return returnStatus;
	}

	// ============ process activity ============

	protected ErrorCode processActivity(Assignment assignment,
			IlSession session, Service service, NegotiableActivityHolder oActivity,
			ActivityCompletionStatusHolder oStatus) {
		// Instantiates the assignment's activity through the ActivityManager, copies the request's
		// rule-confirmation flag onto it when rules are allowed, and commits it. Warning and
		// informational results from instantiation still go on to commit; any other non-success
		// returns errorCN. The activity is placed in oActivity before that check, so callers see
		// it even on failure.
		try {
			// getting the activity from task
			BooleanHolder isToPromptFormH = new BooleanHolder(false);

			StringHolder tabNameH = new StringHolder();

			NegotiableHolder h = new NegotiableHolder();

			ErrorCode returnStatus = ActivityManager.getInstance()
					.instantiateAndInitActivity(
							assignment.getStepInstanceIdVal(),
							isToPromptFormH, session.getUserId(),
							null, h, tabNameH);

			NegotiableActivity activityInstance = (NegotiableActivity) h.value;
			
			oActivity.value = activityInstance;

			if (returnStatus != ErrorCode.successCN
					&& returnStatus != ErrorCode.informationalCN
					&& returnStatus != ErrorCode.warningCN) {
				return ErrorCode.errorCN;
			}
			else {
				if (isToPromptFormH.value && returnStatus != ErrorCode.successCN
						&& returnStatus != ErrorCode.informationalCN
						&& returnStatus != ErrorCode.warningCN) { 
					IlSession.endTransaction(false);
					return returnStatus; // errors are already pushed to the
											// message stack
				}
			}
					
			// set Auto Confirm Rules flag if needed
			if ( activityInstance.isRulesAllowed() ) {
				// Auto-confirmation follows the isRuleConfirmed flag of the order action request
				// whose id matches this activity's order action id, converted by
				// InterfaceFilter.flagToboolean.
				OrderActionRequest request = 
					service.getOrderActionRequestElement(
											activityInstance.getOrderActionIdVal() );
				String confirmRules = request.getisRuleConfirmed();
				activityInstance.setAutoConfirmRulesVal(InterfaceFilter
						.flagToboolean(confirmRules));
			}		
			
			// Committing data in all cases
			returnStatus = commit(activityInstance, service, oStatus);

			return returnStatus;

		} catch (Exception e) { // log and continue

			IlMessage msg = new IlMessage(3009,
					e, true);

			IlSession.getSession().getMessageStack().push(
					msg);
			return ErrorCode.errorCN;

		}

	}

	// ============ Xml (ICS) processing ============

	/**
	 * Processes the ICS XML for the given activity. In an ICS session a fatal
	 * message on the message stack makes the result fatalCN; otherwise a
	 * completion message is pushed and informationalCN is returned.
	 */
	public ErrorCode xmlTreatment(NegotiableActivity activityInstance, Service service) {
		// The old style runs the activity's own batch processing; the new style maps the service
		// through process. In an ICS session the status changes only on a fatal message; for
		// example, warningCN with one fatal message on the stack becomes fatalCN.
		ErrorCode returnStatus;
		if(oldStyle){
			// old ICS processing
			returnStatus = activityInstance.doIcsBatch();
		}
		else {
			// new ICS processing both for Change requests and Tasks-based requests
			returnStatus = process(service, activityInstance);
		}

		// Adding informational message if not ICS session
		if ( IlSession.getSession().isIcsSession() ){
			

			IlMessageStack messageStack=IlSession.getSession().getMESSAGE_STACKVal();

			List messages = messageStack.getMessages();
				for (Iterator itr = messages.iterator();itr.hasNext();) {
					IlMessage ilMessage = (IlMessage) itr.next();
					ErrorCode errCode = ilMessage.getErrorSeverity();
					
					// The scan stops at the first fatal message; messages of other severities
					// never change returnStatus.
					if ( errCode == ErrorCode.fatalCN) {
						returnStatus = ErrorCode.fatalCN;  
						break;
					}
				}
		}
		else {
			IlMessage msg = null;
			if ( returnStatus == ErrorCode.successCN ) {
				msg = new IlMessage( 1000135 );
			}
			else{
				msg = new IlMessage( 1000136 );
			}
			
			IlSession.getSession().getMESSAGE_STACKVal().push( msg );
			
			returnStatus = ErrorCode.informationalCN;
		}
		
		return returnStatus;
	}
	
	/**
	 * Commits the activity's data and, in the new flow, asks reapplyICS whether the service must
	 * be mapped again. If so, the message stack is cleared and xmlTreatment runs a second time;
	 * the data is committed again only if that returns successCN. Outside an ICS session
	 * xmlTreatment always returns informationalCN, so that path ends the transaction without the
	 * second commit.
	 */
	protected ErrorCode commit( NegotiableActivity activityInstance,
					Service service, ActivityCompletionStatusHolder oStatus ){
		
		ErrorCode returnStatus;
		
		returnStatus = activityInstance.commitEntityData(oStatus);

        if( !oldStyle ){
            boolean commitICS = activityInstance.reapplyICS(service, returnStatus);
            if( commitICS ){
                // processing new ICS changes arising as a result of a
                // re-calculation of the current activity
                 
                // clearing the message stack before the re-processing xml
                 IlSession.getSession().getMESSAGE_STACKVal().clear();

                // processing the xml content for the second time
                returnStatus = xmlTreatment(activityInstance, service);
                
                if(returnStatus != ErrorCode.successCN){
                    IlSession.endTransaction(false);
                    return returnStatus;
                }

                returnStatus = activityInstance.commitEntityData(oStatus);
            }
        }
        
		// ending the transaction unless committing returned success or error
		if ( returnStatus != ErrorCode.successCN && returnStatus != ErrorCode.errorCN) {
			IlSession.endTransaction(false);
		}
		
		return returnStatus;
	}

	// ============ processing service/activity ============

	protected ErrorCode process(Service service, MappedHandler handler) {
		// Applies the context's sales channel and language to the current session, then runs the
		// handler's preMapping, map and postMapping in that order, stopping at the first
		// non-success status. The finally block restores the previous channel and language on
		// every path; exceptions become errorCN.
		IlSession currSession = IlSession.getSession();
		String oldSalesChannel = currSession.getSalesChannel();
		LanguageCodeTP.LanguageCode oldLangCode = currSession.getLanguageCodeVal();
		
		try {
			XmlElement xctx =
				service.getContextRootElement();
			
			if ( xctx instanceof Context ){
				Context ctx = (Context) xctx;
				
				String salesChannel = ctx.getsalesChannel();
				
				if ( salesChannel != null ){
					currSession.setSalesChannel(salesChannel);
				}
				
				String lang = ctx.getlanguage();
				
				if ( lang != null ){
					LanguageCodeTP.LanguageCode languageCode = 
						(LanguageCodeTP.LanguageCode) LanguageCodeTP.def.findByCodeNoAutoCreate(lang);
					
					currSession.setLanguageCodeVal(languageCode);
				}	
				
			}

			ErrorCode returnStatus = handler.preMapping(service);

			if (returnStatus != ErrorCode.successCN){
				return returnStatus;
			}
		
			returnStatus = handler.map(service);
	
			if (returnStatus != ErrorCode.successCN){
				return returnStatus;
			}
		
			returnStatus = handler.postMapping(service);

			return returnStatus;
			
		} catch (Exception e) { // log and continue

			IlMessage msg = new IlMessage(3009,
					e, true);

			IlSession.getSession().getMessageStack().push(
					msg);
			return ErrorCode.errorCN;

		}
		finally {
			// resetting session data
			currSession.setSalesChannel(oldSalesChannel);
			currSession.setLanguageCodeVal(oldLangCode);
		}		
	}

	// ============ get XML Content ============

	/**
	 * Returns the content of the XML file named in the impl lib object, or
	 * the path value itself when no file name is set.
	 */
	private static String getXMLContentFromICSIMPL_LIB(ImplLib icsImplLibObj) {
		// Failures are pushed to the message stack and return null, which RunRequest then passes
		// to XmlStore.createXMLContent.
		try {
			String xmlFileName = icsImplLibObj.getXmlFileName();
			String xmlFilePath = icsImplLibObj.getXmlFilePath();

			if (xmlFileName != null)
				return XmlStore.getFileContent(xmlFileName, xmlFilePath);
			else
				return Utils.strCast(xmlFilePath);
		} catch (Exception e) { // log and continue

			IlMessage msg = new IlMessage(3009,
					e, true);

			IlSession.getSession().getMessageStack().push(
					msg);
			return null;

		}
	}

	public void lock(OmOrderAction orderAction){
		// Locking is delegated to OmHooks and happens only when OmHooks reports that ICS locking
		// is needed.
		if (OmHooks.isIcsLockingNeeded()){
			OmHooks.lock(orderAction);
		}
	}		

	public static void setICS_InputSecurityTokenRequired(boolean isTokenRequired) {
		ICS_InputSecurityTokenRequired = isTokenRequired;
	}	
	
	public static void setICS_ReloadDataFromXML(boolean isReloadDataFromXML) {
		ICS_ReloadDataFromXML = isReloadDataFromXML;
	}
	
	/**
	 * Sales channel given to every client by CreateClient; the setter throws on null or empty
	 * input, so it cannot be emptied through it.
	 */
	private static String ICS_ContextSalesChannel = "CC";
	  
	public static void setICS_ContextSalesChannel(String salesChannel){
		 if( (salesChannel != null) && (salesChannel.length() != 0) ) {
			 ICS_ContextSalesChannel = salesChannel;
		 } else {
			 throw new EpiIllegalArgumentException("Default Context Sales Channel for ICS cannot be Null ");
		 }
	}
	 
	public String getICS_ContextSalesChannel() {
		return ICS_ContextSalesChannel;
	} 
	
	//------------------------------------------------------------------
	// The following functions enable the running of ICS upon Parent-
	// Child inheritance.
	//------------------------------------------------------------------
	
	public ChangeRequest generateICSForConcreteProduct(AutoLaunchICSInheritaceInput input) {
		
		// Builds a Change request for a product that inherits from a parent. It holds the customer
		// with its root customer, plus one order action request. That request names the parent as
		// a dynamic product by AP id and version, and the child as the single affecting product by
		// its order action id.
		ChangeRequest chReq = new ChangeRequest();
	    
	    // Customer data
	    Customer cust = new Customer();
	    cust.setID(input.getCustomerId());
	    
	    RootCustomer rootCust = new RootCustomer();
	    rootCust.setID(input.getRootCustomerId());
	    cust.setRootCustomer(rootCust);
	    
	    chReq.setCustomer(cust);
	        
	    
	    // Basic Product (Parent)
	    DynamicProduct dynProduct = new DynamicProduct();
	    dynProduct.setAPID(input.getApId());
	    dynProduct.setversionID(input.getApVersionId());
	    Product product = new Product();
	    product.setDynamicProduct(dynProduct);
	    
	    
	    // Inherited Product (Child)
	    AffectingProduct affProduct = new AffectingProduct();
	    affProduct.setorderActionId(input.getGlpOrderActionId());
	    
	    // Start building the change request details
	    OrderActionRequest orderActionRequest = new OrderActionRequest();
	   
	    
	    TypedList affProductsColl = new TypedList(AffectingProduct.class);
	    affProductsColl.add(affProduct);
	    orderActionRequest.setAffectingProduct(affProductsColl);
	    orderActionRequest.setProduct(product);
	    
	    // Adding OrderAction Request in Change request
	    chReq.addOrderActionRequest(orderActionRequest);  
	    
	    return chReq;
	}
	
	
    public Context generateContextForICS(String interfaceName) {
		
		// Each context gets a fresh request id and takes sales channel and language from the
		// current session, so a session must be current when this is called.
		String requestId = IdGen.uniqueId();
		Context context = new Context();
		context.setrequestID(requestId);
		context.setrequestType("ICS");
		context.setsalesChannel(IlSession.getSession().getsalesChannel());
		context.setlanguage(IlSession.getSession().getlanguageCodeStr());
		context.setinterfaceName(interfaceName);
		
		return context;
	}
    
    /**
     * Runs ICS for concrete product using Change interface.
     * 
     * @throws ProcessingException
     */
    public static ErrorCode runICSForInheritance (AutoLaunchICSInheritaceInput input) throws ProcessingException {

    	// The log text is built first and prefixed later with insert(0, ...), giving for example
    	// "Submitting ICS request for orderActionId = X, Apid = Y and ApVersionId = Z". An input
    	// no longer valid for inheritance is only logged and reported as successCN. Otherwise the
    	// request goes through the Change interface, the response is logged, and successCN is
    	// returned unless change throws.
    	StringBuffer buff = new StringBuffer(" for orderActionId = ");
    	String orderActionId = input.getGlpOrderActionId();
 		String apId = input.getApId();
		String apVersionId = input.getApVersionId();
    	buff.append(orderActionId).append(", Apid = ").append(apId);
    	if (apVersionId != null){
    		buff.append(" and ApVersionId = ").append(apVersionId);
    	}
    	
		
		// Validate if the returned status is still InheritanceValid
		if (! OmHooks.isICSInheritanceValid(input)){
			buff.insert(0,"ICS requested is not submitted");
			buff.append(" as it is no more valid");
			_log.info(buff.toString());
			return ErrorCode.successCN;

		}
		
    	buff.insert(0,"Submitting ICS request");
        IcsInterfaceEx ifc = (IcsInterfaceEx) Factory.CreateAnon(IcsInterfaceCls.class);
        _log.info(buff.toString());        
        ChangeResponse response = ifc.change(controller.generateICSForConcreteProduct(input), controller.generateContextForICS("Change"));
		_log.info(response.toString());
   	    return ErrorCode.successCN;
    }
    
    /**
     * Parses the input string and calls runICSForInheritance.
     * Returns ErrorCode.errorCN if parsing or processing fails.
     */    
    public static ErrorCode runAutoLaunchICSForInheritance (String input) {

    	// A parse exception and a null parse result both give errorCN. A ProcessingException from
    	// submission is pushed to the message stack and also gives errorCN, while other runtime
    	// exceptions from submission propagate to the caller.
    	AutoLaunchICSInheritaceInput icsInput = null;
        try {
        	icsInput = AutoLaunchICSInheritaceInput.parseString(input);
            
        } catch (Exception e) {

    		IlMessage msg = new IlMessage(3009,
    				e, true);
    		IlSession.getSession().getMessageStack().push(msg);

    		return ErrorCode.errorCN;
        }

        if ( icsInput == null ) return ErrorCode.errorCN;

        try{
        	return runICSForInheritance (icsInput);
        }
        catch(ProcessingException e) {
    		IlMessage msg = new IlMessage(3009,
    				e, true);
    		IlSession.getSession().getMessageStack().push(msg);
        	return ErrorCode.errorCN;
        }    
    }
    
	public static boolean isICS_InputSecurityTokenRequired() {
		return ICS_InputSecurityTokenRequired;
	} 
	
    public static boolean isICS_ReloadDataFromXML() {
		return ICS_ReloadDataFromXML;
	} 
    
	@Override
	protected void ClearClient(IlSession client) {
		// After the pool clears the client, its server session type is set back to ICS, the type
		// CreateClient gave it.
		super.ClearClient( client );
		client.setServerSessionType(IlSession.ServerSessionType.ICS);
	}
}
