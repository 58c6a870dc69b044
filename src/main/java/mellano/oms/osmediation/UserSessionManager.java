package mellano.oms.osmediation;

import mellano.oms.api.uamsimpl.UamsImplService;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the sign-in sessions of the users by their ticket: the profile that the sign-in gave and
 * the attributes that the server adds to the session (such as its HrmUser).
 */
public class UserSessionManager {

    public static final String SECURITY_PROFILE_ID = "SECURITY_PROFILE_ID";
    private static final UserSessionManager theManager = new UserSessionManager();
    private final Map<String, Hashtable> sessions = new ConcurrentHashMap<String, Hashtable>();

    public static UserSessionManager getInstance() {
        return theManager;
    }

    /** Opens the session of a ticket with the profile that the sign-in gave. */
    public void openSession(String ticket, Hashtable profile) {
        sessions.put(ticket, profile == null ? new Hashtable() : profile);
    }

    /** The profile and attributes of the ticket's session; an unknown ticket gives null. */
    public Hashtable getProfileFromUamsRepository(String ticket) {
        return ticket == null ? null : sessions.get(ticket);
    }

    /** Adds an attribute to the ticket's session; an unknown ticket is refused. */
    public void addAttribToASMSession(String ticket, Object value, String name) {
        Hashtable profile = getProfileFromUamsRepository(ticket);
        if (profile == null)
            throw new IllegalStateException("No session for the ticket");
        profile.put(name, value);
    }

    /** The HrmUser of the ticket's session, or null when the ticket has none. */
    public HrmUser getHrmUser(String ticket, Locale locale) {
        Hashtable profile = getProfileFromUamsRepository(ticket);
        return profile == null ? null : (HrmUser) profile.get(UamsImplService.HRM_USER);
    }

    /** The security profile of the ticket's session, or null. */
    public String getSecurityProfileID(String ticket) {
        Hashtable profile = getProfileFromUamsRepository(ticket);
        if (profile == null)
            return null;
        if (profile.get(SECURITY_PROFILE_ID) != null)
            return (String) profile.get(SECURITY_PROFILE_ID);
        HrmUser user = (HrmUser) profile.get(UamsImplService.HRM_USER);
        return user == null ? null : user.getSecurityProfileIdVal();
    }

    public void closeSession(String ticket) {
        if (ticket != null)
            sessions.remove(ticket);
    }
}
