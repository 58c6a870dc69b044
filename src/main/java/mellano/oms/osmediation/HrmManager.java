package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.TypedList;
import mellano.oms.connector.UamsWrapper;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.infra.SessionMgr;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages the users and sessions of the human resource management: sign-in of users, sessions of
 * the users that come from the customer management system (kept by their security token), the
 * mass user, and the teams.
 */
public class HrmManager {

    private static final HrmManager theManager = new HrmManager();
    private static final Map<String, IlSession> crmSessions = new ConcurrentHashMap<String, IlSession>();
    private static final AtomicInteger openSessions = new AtomicInteger();
    private static boolean workWithUserTeams = true;
    private static String amssUserPrefix = "AMSS";
    private static String massUserPrefix = "MASS";

    public static HrmManager getInstance() {
        return theManager;
    }

    public static String getAmssUserPrefix() {
        return amssUserPrefix;
    }

    public static String getMassUserPrefix() {
        return massUserPrefix;
    }

    /** Whether the teams of a user are read when the user signs in. */
    public static void setworkWithUserTeams(boolean val) {
        workWithUserTeams = val;
    }

    /**
     * The user with the credentials. The server holds no passwords of its own: only the
     * application's direct-login user is signed in here; any other sign-in is refused with
     * message 398 and null.
     */
    public HrmUser getUser(String userId, String password) {
        if (!UamsWrapper.isApplicationDirectLoginUser(userId, password)) {
            IlSession.getSession().getMessageStack().push(new IlMessage(398));
            return null;
        }
        HrmUser user = HrmUser.getOrCreateUser(userId);
        if (user != null && workWithUserTeams)
            user.updateTeams();
        return user;
    }

    /** The sign-in of a user coming from the user interface framework. */
    public HrmUser loginToOMSFromUIF(String userName, String password) {
        return getUser(userName, password);
    }

    public Team getTeam(String teamId) {
        return teamId == null ? null : (Team) Team.find(teamId);
    }

    /** Gives the session in oSession (a new server session when it is empty) to the user and makes it current. */
    public ErrorCode createSession(HrmUser user, String clientMachine, IlSessionHolder oSession) {
        try {
            IlSession session = oSession.value != null ? oSession.value : SessionMgr.addServerSession();
            session.setUser(user);
            setUserProfile(session, user.getUserIdVal());
            if (user.getUamsTicket() != null)
                session.setAsmTicket(user.getUamsTicket());
            session.setCurrentIlSession();
            oSession.value = session;
            openSessions.incrementAndGet();
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }

    /**
     * Gives the session a profile of the user of its own, made as the user's first one is: a request sets its filters
     * on the profile of its session and clears them after its read, so that no request in another session meets them.
     */
    public static void setUserProfile(IlSession session, String userId) {
        UpUserProfile profile = (UpUserProfile) DataManagerFactory.get().createTemporary(UpUserProfile.class);
        profile.onCreate();
        profile.setObjName(userId);
        session.setGuiUserProfileVal(profile);
    }

    /**
     * Signs in a user of the customer management system: the user gets the security profile and
     * ticket, a session is opened for it in the language, and the session is kept under the
     * security token.
     */
    public static ErrorCode CRMUserLogin(String userId, String securityProfileId, String language,
            String securityToken, String uamsTicket, String clientMachine, IlSessionHolder oSession) {
        HrmUser user = HrmUser.getOrCreateUser(userId);
        if (user == null || securityToken == null)
            return ErrorCode.errorCN;
        user.setSecurityProfileIdVal(securityProfileId);
        user.setUamsTicket(uamsTicket);
        if (workWithUserTeams)
            user.updateTeams();
        ErrorCode rc = theManager.createSession(user, clientMachine, oSession);
        if (rc != ErrorCode.successCN)
            return rc;
        if (language != null)
            oSession.value.setlanguageCode(Domain.getLanguageByCode(language.toUpperCase()));
        crmSessions.put(securityToken, oSession.value);
        return ErrorCode.successCN;
    }

    /** The session kept under the security token, or null. */
    public static IlSession getCRMSession(String securityToken) {
        return securityToken == null ? null : crmSessions.get(securityToken);
    }

    /** Ends the session kept under the security token. */
    public static void logoutFromCRM(String securityToken) {
        IlSession session = securityToken == null ? null : crmSessions.remove(securityToken);
        if (session != null) {
            openSessions.decrementAndGet();
            session.terminate();
        }
    }

    /** The number of sessions opened by the human resource management that are still open. */
    public static int checkForOpenHRMSessions() {
        return openSessions.get();
    }

    /** The user under which mass requests run; its role is its only privilege. */
    public static HrmUser createMassUser() {
        HrmUser user = HrmUser.getOrCreateUser(massUserPrefix);
        if (user.getprivs() == null || user.getprivs().isEmpty()) {
            List privs = new TypedList(String.class);
            privs.add(massUserPrefix);
            user.setprivs(privs);
        }
        return user;
    }
}
