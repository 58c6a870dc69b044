package mellano.oms.servicedispatcher;

import mellano.epi.management.Bootstrap;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;

import java.text.DateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceDispatcherUtils
{
    /**
     * This utility method determines whether the Mellano Ordering server is up and functional. If the server is not fully functional,
     *   then a CihBaseException will be thrown with the appropriate error message; otherwise nothing will happen. 
     * @param dispatcherClass The type of the dispatcher.
     * @param commandClassName The command (business service) name to be used in constructing the error message.
     * @param inputs The OperationInputs object, from which the security token would be extracted in order to extract the appid.
     * @throws CihBaseException
     */
    public static void enforceServerIsUp(Class dispatcherClass, String commandClassName, OperationInputs inputs) throws CihBaseException
    {
        // determine whether server is up
        String msg = "";
        // Returns silently only when the server has started and is not shutting down; otherwise
        // access is denied with the matching reason.
        if (!Bootstrap.isStarted(false))
            msg = " Mellano Ordering server has not finished its start-up. ";
        else if (Bootstrap.isInShutdown())
            msg = " Mellano Ordering server is shutting down. ";
        else return;
		msg += "OMS access is denied at the moment. Please try again later.";

		// extract the calling application ID from the security token, if possible
		String callingAppId = "unknown";
		try
		{
			// A NullPointerException at any step (missing context, token or appId) leaves
			// callingAppId as "unknown".
			String token = ((OrderingContext)inputs.toMap().get("OrderingContext")).getSecurityToken();
			// Greedy match up to the last ";>": for the token "appId=ABC;>", group 1 is "ABC".
			Pattern pappIdRegExp = Pattern.compile("appId=(.*);>");
			Matcher mregExpMatcher = pappIdRegExp.matcher(token);
			if (mregExpMatcher.find()) 
				callingAppId = mregExpMatcher.group(1);
			else
				callingAppId = "<unknown - cannot be retrieved from security token>"; 
		}
		// a failing extraction of the appid must not interfere with the main flow
		catch(NullPointerException exp) {} // won't print exception, as more informative one follows.
		
		// log indicating that access has been denied
		System.out.println(DateFormat.getDateTimeInstance().format(new Date()) + ": <warning> from " +
				dispatcherClass.getName() + ":" + msg + ": EJB " + commandClassName +
				" tried to be accessed." + " Calling application ID:" + callingAppId);
				
		// throw exception informing about access denial
		throw new CihBaseException(msg);
    }
}
