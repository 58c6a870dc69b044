package mellano.oms.ics;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Direction;
import mellano.epi.error.AssertionException;
import mellano.epi.error.Chainable;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.internal.XmlElementCls;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.NegotiableHolder;
import mellano.ofc.process.ProcessTask;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.alcore.RetryPolicy;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.bpaproxy.OmsCaseLockCb;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.XmlMessageInfo;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.TeamRoleTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.ocs.ReassignOrderUnit;
import mellano.oms.ocs.ReassignOrderUnitHolder;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.osmediation.MlCustomer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ErrorHandler is an anonymous object used by ServiceProxy or the activities
 * implementation to handle errors in OSMediation
 * 
 */
public abstract class ErrorHandler extends IlEntity implements
		BusinessObject, NonTransactional {

	/* Begin: Customizable section */

	private static String serviceRetryPolicyId = "TECERR";

	/**
	 * Gets the service retry policy ID to use, if policy is active and
	 * exception is recoverable. The value in this property must polint to an
	 * active retry policy
	 * 
	 * @return the service retry policy ID to use
	 */
	public static String getServiceRetryPolicyId() {
		return serviceRetryPolicyId;
	}

	/**
	 * Sets the service retry policy ID to be used, if policy is active and
	 * exception is recoverable. The value given must point to an active retry
	 * policy
	 * 
	 * @param val
	 *            Retry policy ID to use
	 * @throws mellano.epi.error.EpiIllegalArgumentException
	 *             if the retry policy ID supplied does not exist
	 */
	public static void setServiceRetryPolicyId(String val) {
		// The lookup runs before the assignment, so an unknown ID throws and the previous policy
		// ID stays in effect.
		if (RetryPolicy.getById(val) == null) {
			throw new EpiIllegalArgumentException("Retry Policy " + val
					+ "not found");
		}
		serviceRetryPolicyId = val;
	}

	/**
	 * handleErrors(NegotiableActivity, ...) reads this field directly when it starts automatic
	 * retry after a first recoverable failure.
	 */
	private static String activityRetryPolicyId = "TECERR";

	/**
	 * Gets the activity retry policy ID to use, if policy is active and
	 * exception is recoverable. The value in this property must polint to an
	 * active retry policy
	 * 
	 * @return the activity retry policy ID to use
	 */
	public static String getActivityRetryPolicyId() {
		return activityRetryPolicyId;
	}

	/**
	 * Sets the activity retry policy ID to be used, if policy is active and
	 * exception is recoverable. The value given must point to an active retry
	 * policy
	 * 
	 * @param val
	 *            Retry policy ID to use
	 * @throws mellano.epi.error.EpiIllegalArgumentException
	 *             if the retry policy ID supplied does not exist
	 */
	public static void setActivityRetryPolicyId(String val) {
		if (RetryPolicy.getById(val) == null) {
			throw new EpiIllegalArgumentException("Retry Policy " + val
					+ "not found");
		}
		activityRetryPolicyId = val;
	}
	
	/**
	 * Used only when a failed service's first Address has no ID, to map it into a new internal
	 * address. It is looked up once, when the singleton is created.
	 */
	private DataMap addressDM;

	/**
	 * Created lazily by getInstance and only ever assigned inside the synchronized createInstance.
	 */
	private static volatile ErrorHandler handler;

	/* End: Customizable section */

	/**
	 * Returns the singleton instance
	 * 
	 * @return the singleton instance
	 */
	public static ErrorHandler getInstance() {
		// The first check skips the lock once the instance exists. createInstance checks again
		// under the lock, so two racing callers still create only one handler.
		if (handler == null) {
			createInstance();
		}
		return handler;
	}

	private static synchronized void createInstance() {
		if (handler == null) {
			ErrorHandler created = (ErrorHandler) Factory.CreateAnon(ErrorHandler.class);
			created.addressDM = DataMap.find("xmlAddress");
			handler = created;
		}
	}

	/*
	 * gets the list of messages that need to be attached to the notification -
	 * the messages from the message stack - in reverse order of the stack's
	 * message list. This list may be modified without affecting the messages on
	 * the stack
	 * 
	 * @return the list of messages for a notification
	 */
	protected List getMessagesForNotification(Service service) {
		// The stack's list is copied from last to first into a new list. The caller may drop or
		// reorder entries without touching the stack. Example: a stack list [a, b, c] gives [c, b,
		// a].
		List messages = IlSession.getSession().getMESSAGE_STACKVal()
				.getMessages();
		List ret = new ArrayList();
		int size = messages.size();
		for (int i = size - 1; i >= 0; i--) {
			ret.add(messages.get(i));
		}
		return ret;
	}

	/**
	 * Action
	 * Gets a sample error message that will be used for a notification for this
	 * error
	 * @param service - the service that failed
	 * @return the representative message to send in the notification
	 * 
	 * 
	 */
	protected IlMessage getRepresentativeMessage(Service service) {
		// The last entry in the stack's list is the representative one. Returns null on an empty
		// stack, and callers must allow for that.
		List messages = IlSession.getSession().getMESSAGE_STACKVal()
				.getMessages();
		if (!messages.isEmpty()) {
			return (IlMessage) messages.get(messages.size() - 1);
		}
		return null;
	}

	/**
	 * Action
	 * Gets a sample error message that will be used for a notification for this
	 * error
	 * @param activity - the NegotitableActivity that failed
	 * @return the representative message to send in the notification
	 * 
	 * 
	 */
	protected IlMessage getRepresentativeMessage(NegotiableActivity activity) {
		List messages = IlSession.getSession().getMESSAGE_STACKVal()
				.getMessages();
		if (!messages.isEmpty()) {
			return (IlMessage) messages.get(messages.size() - 1);
		}
		return null;
	}

	/**
	 * Action
	 * Handles errors that occurred during an activity execution. If an error
	 * occurred, the error may be recoverable (applies the activity retry
	 * policy) or non-recoverable. If the error is non-recoverable, or the last
	 * retry attempt failed, the activity issues a NegotiableException.
	 * 
	 * @param activity
	 *            -- the activity being executed
	 * @param executionStatus
	 *            -- the status returned from the bindEvents or when setting the
	 *            ActivityResult (successCN or failureCN)
	 * 
	 * @return true -- if the error is recoverable or there was no error;
	 *         false -- if error is not recoverable or handling failed
	 */
	protected boolean handleErrors(NegotiableActivity activity,
			ErrorCode executionStatus) {
		// started records whether this call opened a transaction, so finally ends only a
		// transaction it began. commit turns false only when an exception is caught.
		boolean started = false;
		boolean commit = true;
		boolean recoverable = true;
		try {
			mellano.oms.ahi.ExecutionMode mode = getActivityExecutionMode(activity);
			// On success a retry can only be running after the first execution, so a transaction
			// is opened just to stop it.
			if (executionStatus == ErrorCode.successCN) {
				if (mode != mellano.oms.ahi.ExecutionMode.firstTimeCN) {
					IlSession.startTransaction();
					started = true;
					activity.stopAutomaticRetry();
				}
			} else {
				IlSession.startTransaction();
				started = true;
				// On a first failure the step instance's handled flag is cleared before retry is
				// decided.
				if (mode == mellano.oms.ahi.ExecutionMode.firstTimeCN) {
					resetHandled(activity);
				}
				recoverable = isRecoverableInActivity(activity);
				// A recoverable failure in continue mode matches neither branch and returns true,
				// leaving the running retry untouched.
				if (recoverable && mode == mellano.oms.ahi.ExecutionMode.firstTimeCN) {
					activity.startAutomaticRetry(activityRetryPolicyId);
				} else if (!recoverable
						|| (recoverable && mode == mellano.oms.ahi.ExecutionMode.lastTimeCN)) {
					// A non-recoverable failure, or a recoverable one with no attempts left,
					// raises a negotiable exception. It uses the last stack message's name and
					// localized text, both null when the stack is empty.
					IlMessage msg = getRepresentativeMessage(activity);
					String msgName = null;
					String msgText = null;
					if (msg != null) {
						msgName = msg.getMsgName();
						msgText = XmlMessageInfo.localize(msg);
					}
					// The exception goes on the quantity activity when one can be instantiated,
					// otherwise on this activity.
					activity = (NegotiableActivity) getActivityForException(activity);
					activity.createOrUpdateNegotiableException(msgName,
							msgText, null, false);
				}
			}
			// At lastTime a recoverable error still returns true, even though a negotiable
			// exception was just raised.
			return recoverable;
		} catch (Exception e) {
			// Handling failures are pushed as message 3009 with the exception.
			// isRecoverableInActivity inspects that id, and the transaction is then ended with
			// commit false.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			commit = false;
			return false;
		} finally {
			if (started) {
				IlSession.endTransaction(commit);
			}
		}
	}

	/**
	 * Action
	 * Handles errors that occurred during a service execution.
	 * 
	 * On success, a running automatic retry of the XML store is stopped. If
	 * the error is recoverable and no retry policy is set yet, automatic retry
	 * is started with the service retry policy. Otherwise a notification is
	 * sent.
	 * 
	 * @param service
	 *            -- the service being executed
	 * @param executionStatus
	 *            -- the status returned from the bindEvents or when setting the
	 *            ActivityResult (successCN or failureCN)
	 * 
	 * @return true -- if recoverable handled service or there was no error;
	 *         false -- if error is not recoverable
	 */
	@SuppressWarnings("unchecked")
	protected boolean handleErrors(Service service, ErrorCode executionStatus) {
		boolean recoverable = true;

		try {
			XmlStore xmlStore = service.getXmlStore();

			if (executionStatus == ErrorCode.successCN) {
				// A non-null retry policy ID on the XML store marks an automatic retry already
				// running.
				if (xmlStore.getretryPolicyId() != null) {
					xmlStore.stopXmlAutomaticRetry();
				}
				return recoverable;
			} else {
				recoverable = isRecoverable();
				// Retry starts only once. When a retry is already running, the next failure goes
				// to notification and returns false, even if it is recoverable.
				if (recoverable && xmlStore.getretryPolicyId() == null) {
					xmlStore.startXmlAutomaticRetry(serviceRetryPolicyId);
				} else {
					handleNotification(service);
					recoverable = false; // indicate not handled
				}
			}
			
			return recoverable;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	
	/**
	 * Collects, depth first, the element and every descendant whose class is instanceClass or a
	 * subclass. Descendants are named child values, XmlElements inside TypedList values, and extra
	 * elements. A parent is added before its children, so index 0 is the first match in that
	 * order. A null element adds nothing.
	 */
	private void getAllElements(XmlElement element, Class instanceClass,
			List result) {
		if (element == null) {
			return;
		}
		// collect the element if it is of the requested class
		if (instanceClass.isAssignableFrom(element.getClass())) {
			result.add(element);
		}
		try {
			Set entries = element.getElements().entrySet();
			if (entries != null) {
				Iterator it = entries.iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					// Every map value is cast to NameValuePair, and a ClassCastException is not
					// caught here.
					NameValuePair nvp = (NameValuePair) entry.getValue();
					Object value = nvp.getValue();
					// if value is a XmlElement - drill down
					if (value instanceof XmlElement) {
						getAllElements((XmlElement) value, instanceClass,
								result);
					}
					// if value is a TypedList - drill down on its list of
					// values
					if (value instanceof TypedList) {
						Iterator itVal = ((TypedList) value).iterator();
						while (itVal.hasNext()) {
							Object elem = itVal.next();
							if (elem instanceof XmlElement) {
								getAllElements((XmlElement) elem,
										instanceClass, result);
							}
						}
					}
				}
			}
			TypedList extraElements = element.getExtraElements();
			if (extraElements != null) {
				Iterator it = extraElements.iterator();
				while (it.hasNext()) {
					// Extra elements are cast to XmlElementCls.
					XmlElementCls currSubElem = (XmlElementCls) it.next();
					getAllElements((XmlElement) currSubElem,
							instanceClass, result);
				}
			}
		} catch (IllegalValueException ive) {
			// An IllegalValueException skips only this element's remaining children. Matches
			// already collected stay, and the caller's walk continues.
			ive.printStackTrace();
		}
	}
	
	/**
	 * Action
	 * Handles notification to be sent in case of failure
	 * @param service - the service whose failure caused the notification to be sent
	 * 
	 * 
	 */
	protected void handleNotification(Service service){
		// Once inside the try, every return passes through finally. isSuccess becomes true only
		// after the assignment has been handed to a team.
		boolean inTran = false;
		boolean isSuccess = false;
		
		
		IlSession.getSession();
		ErrorCode stat = IlSession.startTransaction();
		inTran = true;
		if (stat != ErrorCode.successCN)
		{
			return;
		}
		
		try {
			Context ctx = (Context) service.getContextRootElement();
			String ctxChannel = ctx.getsalesChannel();
			
			// A notification is sent only when the context has a non-empty sales channel
			// registered as a general notification channel and the service has a customer.
			// Otherwise the method returns without sending one.
			if (ctxChannel == null || ctxChannel.length() == 0)
			{
				return; // no sales channel could be obtained from context
			}
			
			
			if (!IcsController.isGeneralNotificationChannel(ctxChannel))
			{
				return; // context tells us this is not the right channel for this notification
			}
		
			MlCustomer customer = service.getCustomer();
			if (customer == null)
			{
				return; // no customer 
			}
			
			String team = IcsController.getGeneralNotificationRecipientTeam();
			String role = IcsController.getGeneralNotificationRecipientRole();
			
			// With no configured team, ReassignOrderUnit searches using the optional role, the
			// customer's market segment, the first order action, the first address and the
			// channel. The first team ID found is used.
			if (team == null)
			{	
				// attempt to find a team
				ReassignOrderUnitHolder rouHolder = new ReassignOrderUnitHolder();
				if (!ReassignOrderUnit.createObject(rouHolder))
				{
					return;
				}
				ReassignOrderUnit rou = rouHolder.value;
				
				// role from configuration - not required
				if (role != null)
				{
					TeamRoleTP.TeamRole teamRole=(TeamRoleTP.TeamRole)(Object)TeamRoleTP.def.findByCode(role);
					// An unknown role code leaves the role criterion unset.
					if (teamRole != null)
					{
						rou.setrole(teamRole);
					}
				}
				// marketSegment from customer 
				rou.setmarketSegment(customer.getMarketSegmentVal());
				
				// orderActionType and orderActionReason - may be null
				List orderActions = new LinkedList();
				// Only the first OrderAction found depth first is used. An unknown action type
				// code leaves orderActionType unset.
				getAllElements(service.getDataRootElement(), OrderAction.class, orderActions);
				if (orderActions.size() > 0)
				{
					OrderAction orderAction = (OrderAction) orderActions.get(0);
					String actionTypeString = orderAction.getorderActionType();
					ActionTypeTP.ActionType actionType=(ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(actionTypeString);
					if (actionType != null)
					{
						rou.setorderActionType(actionType);
					}
					// reason from order action - may be null
					actionTypeString = orderAction.getorderActionType();
					rou.setorderActionReason(orderAction.getreason());
				}
				
				// byAddress and address - may be null
				List addresses = new LinkedList();
				getAllElements(service.getDataRootElement(), Address.class, addresses);
				if (addresses.size() > 0)
				{
					Address firstAddress = (Address) addresses.get(0);
					
					// create address 
					try
					{
						// A DataMapException from the lookup or the mapping is swallowed, so the
						// team search continues without address criteria.
						mellano.oms.osmediation.Address internalAddress = null;
						
						if (firstAddress.getID() != null) { 
							// Value of primary key key exists, address is identified 
							// and loaded from database  
							internalAddress = mellano.oms.osmediation.Address.getAddressById(firstAddress.getID());
						} else {
							// Value of primary key key does not exists.
							// Address cannot be identified. Object is 
							// created and all attributes are mapped to 
							// business object  
							internalAddress = mellano.oms.osmediation.Address.createAddress();

							// Address object in external interface must be 
							// mapped to an object in internal data model. 
							// mellano-DataManager will take care of this.
							Utils.mapExternalDataMap(addressDM, firstAddress, internalAddress, Direction.intermediateToBizCN);
						}
						// Address matching is switched on only when an internal address was
						// obtained.
						if (internalAddress != null)
						{
							rou.setaddressVal(internalAddress);
							rou.setbyAddress(true);
							rou.setbyAddressEnabled(true);
						}
					} catch (DataMapException dme)
					{}
				}
				rou.setoriginatingSalesChannelVal(ctxChannel);
				
				ErrorCode fetchTeamsCode = rou.fetchTeams();
				if (fetchTeamsCode != ErrorCode.successCN)
				{
					return;
				}
				
				List teamIds = rou.getTeamIdsVal();
				// If no team is found, no notification is created.
				if (teamIds.size() == 0)
				{
					return; // no team could be found
				}
				
				team = (String) teamIds.get(0); // use the first team
				
			}
			
			IlEntityHolder assHolder = new IlEntityHolder();
			
			// construct notification text
			// get messages from transient store
			List messages = getMessagesForNotification(service);
			
			// Messages are scanned newest first. The first one whose parameters hold no
			// IlThrowableInfo ends the scan. A message with null parameters is taken, but the scan
			// goes on, so a later message can replace it.
			IlMessage msg = null;
			boolean msgFound = false;
			Iterator it = messages.iterator();
			while (it.hasNext() && !msgFound) {
				IlMessage ilmsg = (IlMessage) it.next();
				// select first message that does not contain exception
				List params = ilmsg.getMsgParam();
				if (params != null) {
					boolean throwInfoParamFound = false;
					Iterator itp = params.iterator();
					while (itp.hasNext() && !throwInfoParamFound) {
						if (itp.next() instanceof IlMessage.IlThrowableInfo) {
							throwInfoParamFound = true;
						}
					}
					if (!throwInfoParamFound) {
						msgFound = true;
						msg = ilmsg;
					}
				} else {
					// if message contains no parameters (aka, stands by itself)
					msg = ilmsg;
				}
			}
			// if no suitable message was found, fall back to a default one
			if (msg == null) {
				// Fallback message when every message carries an exception or the stack is empty.
				msg = new IlMessage(3046);
			}
			
			
			String msgCode = msg.getMsgCode();
			String notificationText = msg.localize();
			String notificationName = msg.getMsgName();
			
			
			OmsActivityLayer
					.getInstance()
					.createNotification(
							(String)null, // caseId
							customer.getCustomerIdVal(),
							role,
							team,
							(String) null, // providerTeamId
							msgCode,
						
							(DescTextTP.DescText) DescTextTP.def.findByCode(notificationText),
							(DescTextTP.DescText) DescTextTP.def.findByCode(notificationName),
							null,
							new StringHolder(),
							assHolder);
			
			// Without an assignment nothing is assigned, and the transaction ends with isSuccess
			// false.
			if (assHolder.value != null)
			{
				Assignment assignment = (Assignment) assHolder.value;
				
				// set assignment properties providing XML ID and customer ID
				assignment.setxmlId(service.getXmlStore().getXML_Id());
				assignment.setxmlCustomerId(customer.getCustomerIdVal());
				
				mellano.oms.ocs.ReassignOrderUnit.assignToTeam(assignment);
				isSuccess = true;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} finally {
			if (inTran) {
				IlSession.endTransaction(isSuccess);
				// we have to make sure that transaction indeed ends
				IlSession currSession = IlSession.getSession();
				// After ending its own transaction, this loop commits every transaction still open
				// on the session until the ref counter reaches zero. That includes any the caller
				// held before entering.
				while (currSession.getRefCounterVal() > 0) {
					IlSession.endTransaction(true);
				}
			}
		}
	}

	/**
	 * Action
	 * Determines if the error that occurred is recoverable, both for services
	 * and activities.
	 * 
	 * @return true -- if the error is recoverable false -- if error is not
	 *         recoverable
	 * 
	 */
	protected boolean isRecoverable() {
		// Checks the whole message stack with no activity context.
		return isRecoverableInActivity(null);
	}

	/**
	 * Action
	 * Determines if any error message on the message stack is recoverable in
	 * the given activity.
	 * 
	 * @param activity
	 * @return true -- if the error is recoverable false -- if error is not
	 *         recoverable
	 */
	protected boolean isRecoverableInActivity(NegotiableActivity activity) {
		// True as soon as any message on the stack is recoverable. An empty stack gives false.
		List<IlMessage> messages = IlSession.getSession().getMESSAGE_STACKVal()
				.getMessages();
		Iterator<IlMessage> i = messages.iterator();
		while (i.hasNext()) {
			IlMessage msg = i.next();
			if (isRecoverableInActivity(msg, activity)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Action Adds Throwable class to the list of recoverable exceptions
	 * 
	 * @param throwableClass
	 *            class to add to list
	 * 
	 */
	public static void addRecoverableException(Class throwableClass) {
		// The registry is the static collection shared with IlMessage.IlThrowableInfo. Every later
		// recoverability check in the process sees the added class and its subclasses.
		IlMessage.IlThrowableInfo.recoverableExceptions.add(throwableClass);
	}

	/**
	 * Action
	 * Determines if the error message passed is recoverable.
	 * 
	 * @param message -- a message on the stack 
	 * @return true -- if the error is recoverable
	 *          
	 *         false -- otherwise
	 * 
	 */
	protected boolean isRecoverable(IlMessage message) {
		return isRecoverableInActivity(message, null);
	}

	/**
	 * Action
	 * Determines if the error message passed is recoverable in the given
	 * activity.
	 * 
	 * @param message -- a message on the stack 
	 * @return true -- if the error is recoverable
	 *          
	 *         false -- otherwise
	 * 
	 */
	protected boolean isRecoverableInActivity(IlMessage message,
			NegotiableActivity activity) {
		int msgId = message.getMessageDefinition().getMsgId();
		// Only message 3009, whose first parameter is cast to IlThrowableInfo, can be recoverable.
		// Every other message counts as non-recoverable.
		if (msgId == 3009)
		{
			// see if this was caused by known exception
			IlMessage.IlThrowableInfo t = (IlMessage.IlThrowableInfo) message.getMsgParam().get(0);
			return t.isRecoverableInActivity(activity);
		}
		return false;
	}

	protected boolean isRecoverable(Throwable t) {
		List passed = new ArrayList();
		return isRecoverable(t, passed);
	}

	/**
	 * Matches t, or any cause reached through Chainable, against the registered classes,
	 * subclasses included. passed stops a cause loop: with A caused by B caused by A, the second A
	 * is not revisited and the result is false.
	 */
	private boolean isRecoverable(Throwable t, List passed) {

		passed.add(t);

		Class tCls = t.getClass();

		Iterator it = IlMessage.IlThrowableInfo.recoverableExceptions.iterator();
		while (it.hasNext()) {
			Class cls = (Class) it.next();
			if (cls.isAssignableFrom(tCls)) {
				return true;
			}
		}

		// Only Chainable causes are followed. Other throwables end the chain here.
		if (t instanceof Chainable) {
			Chainable c = (Chainable) t;
			Throwable cause = c.getCause();
			if ((cause != null) && (!passed.contains(cause))) {
				return isRecoverable(cause, passed);
			}
		}

		return false;
	}

	/**
	 * No assignment or no retry policy means firstTime. A policy with attempts left of zero or
	 * less means lastTime, and anything else means continue. On an exception the error is pushed
	 * and firstTime is assumed.
	 */
	private mellano.oms.ahi.ExecutionMode getActivityExecutionMode(NegotiableActivity activity) {
		try {
			AssignmentHolder holder = new AssignmentHolder();
			activity.getAssignment(holder);
			Assignment assignment = holder.value;
			if (assignment == null) {
				return mellano.oms.ahi.ExecutionMode.firstTimeCN;
			}
			String policyId = assignment.getRetryPolicyIdVal();
			if (policyId == null) {
				return mellano.oms.ahi.ExecutionMode.firstTimeCN;
			}
			if (assignment.getRetryAttemptsLeftVal() <= 0) {
				return mellano.oms.ahi.ExecutionMode.lastTimeCN;
			}
			return mellano.oms.ahi.ExecutionMode.continueCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.ahi.ExecutionMode.firstTimeCN;
		}
	}

	private Activity getActivityForException(Activity activity) {
		/*
		 * Attempts to instatiate and initiate the quantity activity associated
		 * with this activity. If it fails to do so, returns the original
		 * activity
		 */

		Object ret = activity;
		ProcessTask task = activity.getTask();
		// Only tasks configured as ConfigurationTP.I are redirected to their quantity task.
		if (task != null && task.getConfiguration() == ConfigurationTP.I) {
			// try to get the quantity task
			ProcessTask qTask = task.getQuantityTask();
			// instantiate it
			BooleanHolder isToPromptFormH = new BooleanHolder(false);
			StringHolder tabNameH = new StringHolder();
			NegotiableHolder oActivity = new NegotiableHolder();
			IlSession session = IlSession.getSession();
			// Transactions opened by the instantiation are committed back down to the depth
			// recorded here, whether or not it succeeded.
			int counter = session.getRefCounterVal();
			ErrorCode returnStatus = ActivityManager.getInstance()
					.instantiateAndInitActivity(qTask.getStepInstanceId(),
							isToPromptFormH, session.getUserId(), null,
							oActivity, tabNameH);
			if (returnStatus == ErrorCode.successCN) {
				ret = oActivity.value;
			}

			while (session.getRefCounterVal() > counter) {
				IlSession.endTransaction(true);
			}

		}
		return (Activity) ret;

	}

	/**
	 * Locks and loads the assignment's step instance and clears its handled flag. With no
	 * assignment nothing happens. A missing step instance throws AssertionException, which
	 * handleErrors turns into false with commit false.
	 */
	private void resetHandled(NegotiableActivity activity) {
		AssignmentHolder holder = new AssignmentHolder();
		activity.getAssignment(holder);
		Assignment assignment = holder.value;
		if (assignment != null) {
			OmsBpaStepInst stepInstance = OmsCaseLockCb
					.LockAndLoad(null, assignment.getStepInstanceIdVal());
			if (stepInstance == null) {
				throw new AssertionException("Failed to load step instance");
			}

			stepInstance.setIsHandledVal(null);
		}

	}

}
