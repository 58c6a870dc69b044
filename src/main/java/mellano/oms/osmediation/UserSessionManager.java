package mellano.oms.osmediation;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionId;
import mellano.epi.session.InvalidSessionIdException;
import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.infra.Domain;
import mellano.oms.infra.IlSession;

import javax.ejb.EJBObject;
import javax.ejb.RemoveException;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the sign-in sessions of the users by their ticket: the profile that the sign-in gave and
 * the attributes that the server adds to the session (such as its HrmUser), and the server sessions
 * opened for the ticket, one per client framework.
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

    /** The attribute of the sign-in session that names the user who signed in. */
    public static final String USER_NAME = "USER_NAME";

    /**
     * The profile and attributes of the ticket's session; a ticket that the sign-in system issued
     * opens its session here with the user who signed in, which closes with the ticket; an unknown
     * ticket gives null.
     */
    public Hashtable getProfileFromUamsRepository(String ticket) {
        if (ticket == null)
            return null;
        Hashtable profile = sessions.get(ticket);
        boolean signedIn = UamsImplService.getInstance().isTicketValid(ticket);
        if (profile == null && signedIn)
            profile = openSignedInSession(ticket);
        else if (profile != null && profile.get(USER_NAME) != null && !signedIn) {
            closeSession(ticket);
            profile = null;
        }
        return profile;
    }

    private synchronized Hashtable openSignedInSession(String ticket) {
        Hashtable profile = sessions.get(ticket);
        if (profile != null)
            return profile;
        try {
            String userName = (String) UamsImplService.getInstance().getAttribiteFromASM(ticket, USER_NAME);
            HrmUser user = userName == null ? null : HrmUser.getOrCreateUser(userName);
            if (user == null)
                return null;
            user.setUamsTicket(ticket);
            user.updateTeams();
            profile = new Hashtable();
            profile.put(UamsImplService.HRM_USER, user);
            profile.put(USER_NAME, userName);
            sessions.put(ticket, profile);
            return profile;
        } catch (Exception e) {
            return null;
        }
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

    private final Map<String, Map<String, EpiSessionId>> serverSessions = new ConcurrentHashMap<String, Map<String, EpiSessionId>>();

    /** The server session of the ticket for the framework, or null. */
    public EpiSessionId getUserSessionId(String ticket, String frameworkId) {
        Map<String, EpiSessionId> byFramework = ticket == null ? null : serverSessions.get(ticket);
        return byFramework == null ? null : byFramework.get(String.valueOf(frameworkId));
    }

    /** A server session of the ticket, to log it out; null when it has none. */
    public EpiSessionId getUserSessionIdForLogout(String ticket) {
        Map<String, EpiSessionId> byFramework = ticket == null ? null : serverSessions.get(ticket);
        return byFramework == null || byFramework.isEmpty() ? null : byFramework.values().iterator().next();
    }

    /**
     * Registers the current server session for the ticket and framework, and gives it the user of
     * the ticket and the language of the locale. A ticket without a user is refused.
     */
    public void addAndInitializeSession(EpiSessionId sessionId, String ticket, String frameworkId, Locale locale) {
        HrmUser user = getHrmUser(ticket, locale);
        if (user == null)
            throw new IllegalStateException("No user for the security token");
        IlSession session = IlSession.getSession();
        session.setUser(user);
        session.setAsmTicket(ticket);
        if (locale != null) {
            session.setLocale(locale);
            session.setlanguageCode(Domain.getLanguageByCode(locale.getLanguage().toUpperCase()));
        }
        Map<String, EpiSessionId> byFramework = serverSessions.computeIfAbsent(ticket, k -> new ConcurrentHashMap<String, EpiSessionId>());
        byFramework.put(String.valueOf(frameworkId), sessionId);
    }

    public void terminateSession(String ticket, String frameworkId) {
        Map<String, EpiSessionId> byFramework = ticket == null ? null : serverSessions.get(ticket);
        if (byFramework != null)
            byFramework.remove(String.valueOf(frameworkId));
    }

    private final Map<String, List<EJBObject>> beans = new ConcurrentHashMap<String, List<EJBObject>>();

    /** Keeps a session bean that serves the ticket, to be removed when the ticket logs out. */
    public void addUserBean(String ticket, EJBObject bean) {
        if (ticket == null || bean == null)
            return;
        beans.compute(ticket, (k, list) -> {
            List<EJBObject> kept = list == null ? new CopyOnWriteArrayList<EJBObject>() : list;
            kept.add(bean);
            return kept;
        });
    }

    /**
     * Ends the server sessions of the ticket. With removeBean the session beans kept for the ticket
     * are removed and its sign-in session is closed too; the first bean that can not be removed
     * ends the call with its exception, and the beans after it stay kept.
     */
    public void terminateUserSessions(String ticket, boolean removeBean) throws RemoteException, RemoveException {
        if (ticket == null)
            return;
        Map<String, EpiSessionId> byFramework = serverSessions.remove(ticket);
        if (byFramework != null) {
            for (EpiSessionId id : byFramework.values()) {
                try {
                    EpiSessionContext.findSession(id.getId()).terminate();
                } catch (InvalidSessionIdException e) {
                    // the session has already ended
                }
            }
        }
        if (!removeBean)
            return;
        List<EJBObject> list = beans.get(ticket);
        if (list != null) {
            for (EJBObject bean : list) {
                bean.remove();
                list.remove(bean);
            }
            beans.computeIfPresent(ticket, (k, kept) -> kept.isEmpty() ? null : kept);
        }
        closeSession(ticket);
    }

    public int getNumberOfSessions() {
        int n = 0;
        for (Map<String, EpiSessionId> byFramework : serverSessions.values())
            n += byFramework.size();
        return n;
    }
}
