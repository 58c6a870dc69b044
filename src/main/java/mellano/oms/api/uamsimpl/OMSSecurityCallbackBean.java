/*
 * Exposes the security callback API as a stateless session bean and forwards each SecurityCallback
 * method to a delegate created by reflection from CALLBACK_IMPL_CLASS. Each method pushes the EPI
 * session context, builds a fresh delegate, calls it, and pops the context in a finally block
 * whatever the delegate did. Most methods turn any failure into an OperationException that carries
 * only the message. login, logout and checkSupportedActivities instead drop delegate failures and
 * return null or false. login and logout first refuse work while the server is starting up or
 * shutting down.
 */
package mellano.oms.api.uamsimpl;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiStatelessSessionBean;
import mellano.epi.session.InvalidSessionIdException;
import mellano.uamsx.external.ActivityNotSupportedException;
import mellano.uamsx.external.OperationException;
import mellano.uamsx.external.SecurityViolationException;
import mellano.uamsx.external.authz.AuthorizationResult;
import mellano.uamsx.external.callback.SecurityCallback;
import mellano.uamsx.external.login.SecurityLoginContext;
import mellano.uamsx.external.login.SecurityLoginInputData;
import mellano.uamsx.external.login.SecurityLoginResponse;
import mellano.uamsx.external.sess.SessionValidationException;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.ejb.EJBException;

/**
 * Bean implementation class for callback implementation API.
 * <p>
 * Property:
 * <ul>
 * <li><b>CALLBACK_IMPL_CLASS</b>: Define the class name that implements the
 * call back methods that is invoked by this bean.
 */
public class OMSSecurityCallbackBean extends EpiStatelessSessionBean implements SecurityCallback {

	
	/**
	 * getSecurityCallbackInstance loads this name on every call. The class must implement
	 * SecurityCallback and have an accessible no-argument constructor, or every delegated call
	 * fails.
	 */
	public static final String CALLBACK_IMPL_CLASS = "mellano.oms.api.uamsimpl.SecurityCallbackImpl";

	public void ejbCreate() throws CreateException, EJBException {}

	/**
	 * Initializes the callback implementation.
	 */
	public void init(String serviceName, Properties params) throws OperationException {
		// The delegate initialized here is a local instance that is dropped on return. Later calls
		// build new instances, so only effects of init that outlive this object are visible to
		// them.
		SecurityCallback m_delegate = null;
		try {
			pushEpiSessionContext();
			m_delegate = getSecurityCallbackInstance();
			m_delegate.init(serviceName, params);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed class lookup also ends up here. The caller gets only the message, while the
			// stack trace goes to standard error.
			throw new OperationException(e.getMessage());
		} finally {
			try {
				// An exception thrown from this finally block replaces any exception from the try
				// block. When both fail, the caller sees the pop failure's message.
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
				e.printStackTrace();
				throw new OperationException(e.getMessage());
			}
		}
	}

	/**
	 * @see mellano.uamsx.external.callback.SecurityCallback#terminate()
	 */
	public void terminate() throws OperationException {
		SecurityCallback m_delegate = null;
		try {
			pushEpiSessionContext();
			m_delegate = getSecurityCallbackInstance();
			m_delegate.terminate();
			m_delegate = null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new OperationException(e.getMessage());
		} finally {
			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
				e.printStackTrace();
				throw new OperationException(e.getMessage());
			}
		}
	}

	/**
	 * to check if this service can perform the given activities
	 */
	public boolean checkSupportedActivities(long activity_flag) {
		// Stays false when anything fails, so a failure looks the same to the caller as an
		// unsupported activity.
		boolean checkSupportedActivities = false;
		SecurityCallback m_delegate = null;
		try {
			pushEpiSessionContext();
			m_delegate = getSecurityCallbackInstance();
			checkSupportedActivities = m_delegate.checkSupportedActivities(activity_flag);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
				// A pop failure is also only printed, so this method never throws and still
				// returns the delegate's answer.
				e.printStackTrace();
			}
		}

		return checkSupportedActivities;
	}

	/**
	 * Checks if a given Service token issued by this service's server is valid
	 * on the current point in time.
	 */
	public boolean isTokenValid(String token) throws OperationException {
		boolean is_valid = false;
		SecurityCallback m_delegate = null;
		try {
			pushEpiSessionContext();
			m_delegate = getSecurityCallbackInstance();
			is_valid = m_delegate.isTokenValid(token);
		} catch (Exception e) {
			e.printStackTrace();
			throw new OperationException(e.getMessage());
		} finally {
			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
				e.printStackTrace();
				throw new OperationException(e.getMessage());
			}
		}
		return is_valid;
	}

	/**
	 * Retrieve some security token specific data.
	 */
	public Object getSessionObject(String token) throws SessionValidationException, OperationException {
		Object session_object = null;
		SecurityCallback m_delegate = null;
		try {
			pushEpiSessionContext();
			m_delegate = getSecurityCallbackInstance();
			session_object = m_delegate.getSessionObject(token);
		} catch (Exception e) {
			e.printStackTrace();
			throw new OperationException(e.getMessage());
		} finally {
			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
				e.printStackTrace();
				throw new OperationException(e.getMessage());
			}
		}
		return session_object;
	}

	/**
	 * Binds the given data to the token through the callback implementation.
	 */
	public String bind(String token, String dataSt) throws SessionValidationException, OperationException {
		// The empty default is never returned, because every failure path below throws.
		String bind = "";
		SecurityCallback m_delegate = null;
		try {
			pushEpiSessionContext();
			m_delegate = getSecurityCallbackInstance();
			bind = m_delegate.bind(token, dataSt);
		} catch (Exception e) {
			e.printStackTrace();
			throw new OperationException(e.getMessage());
		} finally {
			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
				e.printStackTrace();
				throw new OperationException(e.getMessage());
			}
		}
		return bind;
	}

	/**
	 * Return the name of the user assigned to a given token.
	 */
	public String getUserName(String token) throws SessionValidationException, OperationException {
		// No initial value is needed, since the catch block always throws before user_name could
		// be read unassigned.
		String user_name;
		SecurityCallback m_delegate = null;
		try {
			pushEpiSessionContext();
			m_delegate = getSecurityCallbackInstance();
			user_name = m_delegate.getUserName(token);
		} catch (Exception e) {
			e.printStackTrace();
			throw new OperationException(e.getMessage());
		} finally {
			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
				e.printStackTrace();
				throw new OperationException(e.getMessage());
			}
		}
		return user_name;
	}

	/**
	 * Establishes the user's Security context and returns the login response;
	 * returns null if the callback implementation fails.
	 */
	public SecurityLoginResponse login(SecurityLoginContext loginContext, SecurityLoginInputData loginData)
			throws ActivityNotSupportedException {
		// make sure we are in the state of being able to process requests and not
		// coming up or going down
		String ctx_data = "<null>";
		// The properties are rendered only for the warning message. "<null>" marks a missing
		// context or missing properties.
		if (loginContext != null && loginContext.getProperties() != null) {
			ctx_data = loginContext.getProperties().toString();
		}
		String login_data = "<null>";
		if (loginData != null && loginData.getProperties() != null) {
			login_data = loginData.getProperties().toString();
		}
		// The check runs before the push, so a refused login never touches the session context or
		// builds a delegate. Its ActivityNotSupportedException reaches the caller directly.
		enforceServerIsUp("Login", "SecurityLoginContext properties:" + ctx_data
				+ " SecurityLoginInputData properties:" + login_data);
		SecurityLoginResponse securityLoginResponse = null;
		SecurityCallback m_delegate = null;
		try {
			pushEpiSessionContext();
			m_delegate = getSecurityCallbackInstance();
			securityLoginResponse = m_delegate.login(loginContext, loginData);
		} catch (Exception e) {
			// Every delegate exception, whatever its type, is dropped here and the caller gets the
			// null response. Only a failed pop raises ActivityNotSupportedException.
			e.printStackTrace();
		} finally {
			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
				e.printStackTrace();
				// Throwing here also discards a response that the delegate had already returned.
				throw new ActivityNotSupportedException(e.getMessage());
			}
		}
		return securityLoginResponse;
	}

	/**
	 * Invalidate the user's Security context and returns true on success
	 */
	public boolean logout(String token) throws ActivityNotSupportedException {
		// make sure we are in the state of being able to process requests and not
		// coming up or going down
		enforceServerIsUp("Logout", "");
		// Stays false both when the delegate reports failure and when it throws, so the caller
		// cannot tell the two apart.
		boolean logout = false;
		SecurityCallback m_delegate = null;
		try {
			pushEpiSessionContext();
			m_delegate = getSecurityCallbackInstance();
			logout = m_delegate.logout(token);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
				e.printStackTrace();
				throw new ActivityNotSupportedException(e.getMessage());
			}
		}
		return logout;
	}

	/**
	 * A helper method to make sure the basic OMS business methods aren't
	 * processed at start-up or shutdown time
	 */
	private void enforceServerIsUp(String activity, String activityDataForMessage) throws ActivityNotSupportedException {
		// The start-up check comes first, so a server that is not yet started gets the start-up
		// message even if it is also flagged as shutting down. For example, during shutdown with
		// "Logout" the message reads "Mellano Ordering server is shutting down. Logout activity is
		// not supported at the moment. Please try again later."
		String msg = "";
		// Example: during start-up with activity "Login", the exception message is "Mellano
		// Ordering server has not finished its start-up. Login activity is not supported at the
		// moment. Please try again later."
		if (!Bootstrap.isStarted(false))
			msg = "Mellano Ordering server has not finished its start-up.";
		else if (Bootstrap.isInShutdown())
			msg = "Mellano Ordering server is shutting down.";
		else
			return; // Seems alright
		// Server not up, throw logged exception
		msg += " " + activity + " activity is not supported at the moment. Please try again later.";
		// The warning goes to standard output with a local timestamp. activityDataForMessage, such
		// as the login properties, appears only on this printed line.
		System.out.println("" + DateFormat.getDateTimeInstance().format(new Date()) + ": <warning> from OMSSecurityCallbackBean:"
				+ " " + msg + " " + activityDataForMessage);
		// The thrown message excludes activityDataForMessage.
		throw new ActivityNotSupportedException(msg);
	}

	/**
	 * Delegate failures become OperationException, but a failed pop becomes
	 * ActivityNotSupportedException. No other method mixes the two types in this way.
	 */
	public AuthorizationResult getAuthzDecision(String sessionToken, String action, Map resourceContext)
			throws SessionValidationException, ActivityNotSupportedException, OperationException {
		AuthorizationResult authorizationResult = null;
		SecurityCallback m_delegate = null;
		try {
			pushEpiSessionContext();
			m_delegate = getSecurityCallbackInstance();
			authorizationResult = m_delegate.getAuthzDecision(sessionToken, action, resourceContext);
		} catch (Exception e) {
			e.printStackTrace();
			throw new OperationException(e.getMessage());
		} finally {
			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
				e.printStackTrace();
				throw new ActivityNotSupportedException(e.getMessage());
			}
		}
		return authorizationResult;
	}

	/**
	 * Verify validity of new and old passwords.
	 */
	public boolean validatePassword(String sessionToken, String user, char[] oldPassword, char[] newPassword)
			throws SessionValidationException, SecurityViolationException, ActivityNotSupportedException,
			OperationException {
		boolean valid_password = false;
		SecurityCallback m_delegate = null;
		try {
			pushEpiSessionContext();
			m_delegate = getSecurityCallbackInstance();
			valid_password = m_delegate.validatePassword(sessionToken, user, oldPassword, newPassword);
		} catch (Exception e) {
			e.printStackTrace();
			// The catch covers every exception type, so a SecurityViolationException or
			// SessionValidationException from the delegate reaches the caller as an
			// OperationException, not as its declared type.
			throw new OperationException(e.getMessage());
		} finally {
			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
				e.printStackTrace();
				throw new OperationException(e.getMessage());
			}
		}
		return valid_password;
	}

	/**
	 * Allows users to change their passwords
	 */
	public void changePassword(String sessionToken, String user, char[] oldPassword, char[] newPassword)
			throws SessionValidationException, SecurityViolationException, IllegalArgumentException,
			ActivityNotSupportedException, OperationException {
		SecurityCallback m_delegate = null;
		try {
			pushEpiSessionContext();
			m_delegate = getSecurityCallbackInstance();
			// IllegalArgumentException and the other declared exceptions from the delegate are
			// caught below as well and rethrown as OperationException.
			m_delegate.changePassword(sessionToken, user, oldPassword, newPassword);
		} catch (Exception e) {
			e.printStackTrace();
			throw new OperationException(e.getMessage());
		} finally {
			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
				e.printStackTrace();
				throw new OperationException(e.getMessage());
			}
		}
	}

	/**
	 * Get the user profile.
	 */
	public Map getUserProfile(String sessionToken)
			throws SessionValidationException, ActivityNotSupportedException, OperationException {
		Map user_profile = null;
		SecurityCallback m_delegate = null;
		try {
			pushEpiSessionContext();
			m_delegate = getSecurityCallbackInstance();
			// The map is returned as the delegate produced it, and null is possible if the
			// delegate returns null.
			user_profile = m_delegate.getUserProfile(sessionToken);
		} catch (Exception e) {
			e.printStackTrace();
			throw new OperationException(e.getMessage());
		} finally {
			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
				e.printStackTrace();
				throw new OperationException(e.getMessage());
			}
		}
		return user_profile;
	}

	/**
	 * Refreshes the user session
	 */
	public void refreshSession(String sessionToken)
			throws SessionValidationException, ActivityNotSupportedException, OperationException {
		SecurityCallback m_delegate = null;
		try {
			pushEpiSessionContext();
			m_delegate = getSecurityCallbackInstance();
			// There is no result to return; success is signalled only by the absence of an
			// exception.
			m_delegate.refreshSession(sessionToken);
		} catch (Exception e) {
			e.printStackTrace();
			throw new OperationException(e.getMessage());
		} finally {
			try {
				popEpiSessionContext();
			} catch (InvalidSessionIdException e) {
				e.printStackTrace();
				throw new OperationException(e.getMessage());
			}
		}
	}

	/**
	 * Each call loads the class by name and builds a new instance, so no delegate is shared
	 * between calls or kept by the bean. If the class does not implement SecurityCallback, the
	 * cast fails with a ClassCastException that this method does not catch. The exception still
	 * reaches the callers' catch blocks.
	 */
	private SecurityCallback getSecurityCallbackInstance() throws Exception {
	
		SecurityCallback m_delegate = null;
		try {
			m_delegate = (SecurityCallback) Class.forName(CALLBACK_IMPL_CLASS).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
			// The three reflection failures are rethrown as a plain Exception with only the
			// message. The public methods then wrap that message again.
			throw new Exception(e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
		return m_delegate;
	}
}
