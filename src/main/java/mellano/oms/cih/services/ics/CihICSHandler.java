package mellano.oms.cih.services.ics;

import mellano.epi.xml.IllegalValueException;
import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.cih.mapping.CihOmsIntermediateFilter;
import mellano.oms.cih.services.base.CihServiceBase;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.ics.IcsController;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.omscontext.Context;
import mellano.oms.osmediation.HrmUser;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class includes various auxiliary methods for service execution
 */
public class CihICSHandler
{
	/**
	 * Returns if a session is an ICS session or not.
	 * 
	 * @return <code>true</code> if the session is an ICS session, otherwise
	 * 		<code>false</code>.
	 */
	public static boolean isIcsSession()
	{
		// With no session, this reports false rather than failing.
		if (IlSession.getSession() != null)
		{
			return IlSession.getSession().isIcsSession();
		}
		else
		{
			return false;
		}
	}

	/**
	 * Execute the given stateless service. Prepare the session for the service
	 * execution. It sets the context, handles and restores the message stack and
	 * restores the session to its original state.
	 * 
	 * @param service the service to execute.
	 * @return <code>ErrorCode.successCN</code> in case of success.
	 * @throws CihBaseException in case of failure.
	 */
	public static ErrorCode executeStatelessService(CihStatelessServiceBase service)
		throws CihBaseException
	{
		IlSession prevSession = null;
		IlSession curSession = null;
		String defaultSalesChannel = null;
		Locale defaultLocale = null;
		List<IlMessage> messagesInStack = null;
		try
		{
			// Outside an ICS session, this switches to one and gives it the previous session's
			// sales channel and locale. Its own values are saved so the finally block can put them
			// back.
			if (!IlSession.getSession().isIcsSession())
			{
				prevSession = IcsController.controller.setSessionAndGetPrevSession();
				curSession = IlSession.getSession();

				// Take over the sales channel and locale of the previous session
				defaultSalesChannel = curSession.getsalesChannel();
				defaultLocale = curSession.getLocale();
				curSession.setsalesChannel(prevSession.getsalesChannel());
				curSession.setLocale(prevSession.getLocale());
			}

			// Existing messages are set aside and the stack is cleared, so the service starts with
			// an empty stack.
			messagesInStack = handleMessageStack();
			service.setContext(getContextFromSession());
			service.execute();

			return ErrorCode.successCN;
		}
		finally
		{
			// Messages are merged into whichever session is current at this point, before any
			// switch back.
			restoreMessageStack(messagesInStack);
			// prevSession is set only when a session switch happened, so only then is anything
			// undone.
			if (prevSession != null)
			{
				curSession.setsalesChannel(defaultSalesChannel);
				curSession.setLocale(defaultLocale);

				IcsController.controller.unsetCurrSessionAndSetPrevSession(prevSession);
			}
		}
	}

	private static OrderingContext getContextFromSession()
	{
		OrderingContext context = new OrderingContext();
		IlSession session = IlSession.getSession();
		if (session != null)
		{
			context.setLocale(session.getLocale());
			// The session keeps the sales channel as a string; the context needs the converted
			// type.
			context.setSalesChannel(
				CihOmsIntermediateFilter.salesChannelStr2SalesChannelRVT(
					session.getsalesChannel()));
		}

		return context;
	}

	private static List<IlMessage> handleMessageStack()
	{
		List<IlMessage> messages =
			new ArrayList<IlMessage>(IlSession.getSession().getMESSAGE_STACKVal().getMessages());

		IlSession.getSession().getMESSAGE_STACK().clear();
		return messages;
	}

	/**
	 * Execute the given stateful service. It sets the context, handles and
	 * restores the message stack.
	 * 
	 * @param service the service to execute.
	 * @throws CihBaseException in case of failure.
	 */
	public static void executeStatefulService(CihServiceBase service)
		throws CihBaseException
	{
		List<IlMessage> messagesInStack = null;

		try
		{
			messagesInStack = handleMessageStack();
			service.setContext(getContextFromSession());
			service.execute();
		}
		finally
		{
			restoreMessageStack(messagesInStack);
		}
	}

	protected static void restoreMessageStack(List<IlMessage> messagesInStack)
	{
		// Must restore messages to message stack even on exception;
		IlSession session = IlSession.getSession();
		// The saved messages go first, then those the service pushed. For example, 2 saved and 1
		// new rebuild the stack with 3 messages in that order.
		messagesInStack.addAll(session.getMESSAGE_STACKVal().getMessages());
		IlMessageStack msgStack = session.getMESSAGE_STACKVal();
		msgStack.clear();

		for (IlMessage message : messagesInStack)
		{
			msgStack.push(message);
		}
	}

	/**
	 * Gets the security token from the context, and validates that it still exists
	 * in database
	 * 
	 * @throws IllegalValueException if no user is found for the token
	 */
	public static ErrorCode validateToken(Context omsContext)
		throws IllegalValueException
	{
		OrderingContext oCtx = new OrderingContext();
		oCtx.setSecurityToken(omsContext.gettokenID());
		HrmUser hrmUser = UamsImplService.getInstance().getHrmUser(oCtx);

		// A token with no matching user raises an exception; this method never returns errorCN.
		if (hrmUser == null)
		{
			throw new IllegalValueException(
				"Invalid ticket: " + oCtx.getSecurityToken());
		}

		return ErrorCode.successCN;
	}
}
