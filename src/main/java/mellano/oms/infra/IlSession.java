package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.lock.LockException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.InvalidSessionIdException;
import mellano.epi.util.ListSet;
import mellano.ofc.foundation.AppInitializer;
import mellano.ofc.foundation.InformationGrid;
import mellano.ofc.foundation.SessionData;
import mellano.ofc.process.Activity;
import mellano.ofc.process.NavigationContext;
import mellano.oms.infra.domains.FrontEndBackEndFlagTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.NegotiationModeTP;
import mellano.oms.infra.xmldatastore.MappingContext;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The program's session: who works in it (user, privileges, language, sales channel), what it is
 * doing (activity, navigation, mapping context), its messages, its transaction and the locks that
 * the transaction holds. A thread's current session is set through the platform's session context;
 * getSession gives the current one, or the default server session when none is set.
 */
public class IlSession extends EpiSessionContext {

    private static final Log log = LogManagerFactory.get().find(IlSession.class);

    /** The kinds of server sessions. */
    public enum ServerSessionType { DEFAULT, AUTOMATIC, OPI, ICS, INTERFACE_SERVICE }

    private static final Map allSessions = Collections.synchronizedMap(new LinkedHashMap());
    private static final ThreadLocal previousSessions = new ThreadLocal();
    private static IlSession defaultSession;
    private static int maxLockRetry = 3;
    private static int autoStepSleep = 0;
    private static String logicalServerName;

    private final IlMessageStack messageStack = new IlMessageStack();
    private final List lockedObjects = new ArrayList();
    private final Map data = new HashMap();
    private Map savedFields;

    /** The catalog version that the session works on, when it is not the current one. */
    public String m_CurrentSpecificVersion;

    private String userId;
    private Object user;
    private List privileges = new ArrayList();
    private String clientMachineName;
    private LanguageCodeTP.LanguageCode languageCode;
    private String salesChannel;
    private String teamId;
    private String supervisedTeam;
    private String roleId;
    private String privsKey;
    private String asmTicket;
    private String dateTimeFormat;
    private boolean serverSession = true;
    private ServerSessionType serverSessionType = ServerSessionType.DEFAULT;
    private boolean icsSession;
    private boolean apiSession;
    private int continuePO;
    private NegotiationModeTP.NegotiationMode negMode;
    private Activity activity;
    private Object lastNegProcessObject;
    private String newPOIds;
    private String lastAvailableStepInstanceId;
    private Object guiUserProfile;
    private Object userProxy;
    private SessionData sessionData;
    private NavigationContext navigationContext;
    private MappingContext mappingContext;
    private ListSet transitions;
    private InformationGrid informationGrid;
    private int lockRetry = maxLockRetry;
    private int refCounter;

    public IlSession(String name) {
        super(name);
        allSessions.put(Integer.valueOf(getSessionId().getId()), this);
    }

    // ---------------------------------------------------------------- current session

    /** The current session of this thread, or the default server session when none is set. */
    public static IlSession getSession() {
        if (EpiSessionContext.isSessionSet()) {
            EpiSessionContext s = EpiSessionContext.getCurrentSession();
            if (s instanceof IlSession)
                return (IlSession) s;
        }
        return getDefaultSession();
    }

    /** The server's own session, used where a thread works without one. */
    public static synchronized IlSession getDefaultSession() {
        if (defaultSession == null || defaultSession.isTerminated())
            defaultSession = new IlSession("Default");
        return defaultSession;
    }

    /** Makes this session current and remembers the one it replaces, which popCurrentSession restores. */
    public void setCurrentIlSession() throws InvalidSessionIdException {
        LinkedList stack = (LinkedList) previousSessions.get();
        if (stack == null) {
            stack = new LinkedList();
            previousSessions.set(stack);
        }
        stack.addFirst(EpiSessionContext.isSessionSet() ? EpiSessionContext.getCurrentSession() : null);
        setCurrentSession();
    }

    /** Unsets this session and makes the session current that setCurrentIlSession replaced. */
    public void popCurrentSession() throws InvalidSessionIdException {
        unsetCurrentSession();
        LinkedList stack = (LinkedList) previousSessions.get();
        if (stack != null && !stack.isEmpty()) {
            EpiSessionContext prev = (EpiSessionContext) stack.removeFirst();
            if (prev != null && !prev.isTerminated())
                prev.setCurrentSession();
        }
    }

    /** An open session of the user: a client session or one that a sign-in opened for it (setUser). */
    public static IlSession getUserSession(String userId) {
        synchronized (allSessions) {
            for (Iterator it = allSessions.values().iterator(); it.hasNext();) {
                IlSession s = (IlSession) it.next();
                if (userId != null && userId.equals(s.userId))
                    return s;
            }
        }
        return null;
    }

    /** The live sessions. */
    public static Collection getAllSessions() {
        synchronized (allSessions) {
            return new ArrayList(allSessions.values());
        }
    }

    /** The name of this server: the system property mellano.oms.serverName, else the host name. */
    public static synchronized String getLogicalServerName() {
        if (logicalServerName == null) {
            logicalServerName = System.getProperty("mellano.oms.serverName");
            if (logicalServerName == null) {
                try {
                    logicalServerName = InetAddress.getLocalHost().getHostName();
                }
                catch (Exception e) {
                    logicalServerName = "localhost";
                }
            }
        }
        return logicalServerName;
    }

    public void terminate() {
        releaseLocks();
        allSessions.remove(Integer.valueOf(getSessionId().getId()));
        if (sessionData instanceof OmsSessionData)
            ((OmsSessionData) sessionData).OnTerminate();
        super.terminate();
    }

    public boolean isActive() {
        return !isTerminated();
    }

    public boolean isValid() {
        return !isTerminated() && (serverSession || userId != null);
    }

    // ---------------------------------------------------------------- transactions and locks

    public static ErrorCode startTransaction() {
        return getSession().startSessionTransaction();
    }

    /** Starts a transaction; within a running one, a nested one that ends with it. */
    public ErrorCode startSessionTransaction() {
        if (refCounter == 0 && !getTransaction().isActive())
            beginTransaction();
        refCounter++;
        return ErrorCode.successCN;
    }

    /** Commits (commit true) or rolls back the current transaction and frees its locks. */
    public static ErrorCode endTransaction(boolean commit) {
        return getSession().endSessionTransaction(commit);
    }

    /**
     * Ends the innermost transaction. The outermost one commits (commit true) and frees the
     * locks; rolling back (commit false) takes back the whole transaction at once.
     */
    public ErrorCode endSessionTransaction(boolean commit) {
        if (commit && refCounter > 1) {
            refCounter--;
            return ErrorCode.successCN;
        }
        refCounter = 0;
        try {
            if (getTransaction().isActive()) {
                if (commit)
                    commitTransaction();
                else
                    rollbackTransaction();
            }
            return ErrorCode.successCN;
        }
        catch (RuntimeException e) {
            messageStack.push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
        finally {
            releaseLocks();
        }
    }

    public static ErrorCode forceEndTransaction(boolean commit) {
        return getSession().forceEndSessionTransaction(commit);
    }

    /** Ends the transaction even when it is not active, and frees every lock of the session. */
    public ErrorCode forceEndSessionTransaction(boolean commit) {
        refCounter = 0;
        ErrorCode rc = endSessionTransaction(commit);
        releaseLocks();
        return rc;
    }

    public static ErrorCode rollback() {
        return endTransaction(false);
    }

    public static Transaction getCurrentTransaction() {
        return getSession().getTransaction();
    }

    /** Locks the objects (or lock names) for the current session and starts its transaction. */
    public static ErrorCode lockAndStartTransaction(Collection objects) {
        ErrorCode rc = addLocksToTransaction(objects);
        if (rc != ErrorCode.successCN)
            return rc;
        return startTransaction();
    }

    public static ErrorCode lockAndStartTransaction(Object[] objects) {
        return lockAndStartTransaction(java.util.Arrays.asList(objects));
    }

    /** Locks each object (or lock name) until the transaction ends; errorCN when one is locked elsewhere. */
    public static ErrorCode addLocksToTransaction(Collection objects) {
        IlSession s = getSession();
        for (Iterator it = objects.iterator(); it.hasNext();) {
            if (!s.lock(it.next(), DataManagerFactory.get().getWaitTimeout()))
                return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /** As addLocksToTransaction, trying each lock up to the lock retry count of the session. */
    public static ErrorCode addLocksToTransactionWithRetry(Collection objects) {
        IlSession s = getSession();
        for (Iterator it = objects.iterator(); it.hasNext();) {
            Object obj = it.next();
            boolean locked = false;
            for (int i = 0; !locked && i < Math.max(1, s.lockRetry); i++)
                locked = s.lock(obj, DataManagerFactory.get().getWaitTimeout());
            if (!locked)
                return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /** Locks the objects of a class by their keys, each under the name class:key. */
    public static ErrorCode addLockToTransaction(String className, Collection keys) {
        List names = new ArrayList();
        for (Iterator it = keys.iterator(); it.hasNext();)
            names.add(className + ":" + it.next());
        return addLocksToTransaction(names);
    }

    /** Locks obj for this session, waiting up to its lock wait for each of (1 + retries) tries. */
    public ErrorCode lockInTransactionWithRetry(Object obj, int retries) {
        for (int i = 0; i <= Math.max(0, retries); i++) {
            if (lock(obj, DataManagerFactory.get().getWaitTimeout()))
                return ErrorCode.successCN;
        }
        return ErrorCode.errorCN;
    }

    /** Records an object that the caller locked for this session; it is unlocked when the transaction ends. */
    public void addLockedObject(Object obj) {
        synchronized (lockedObjects) {
            lockedObjects.add(obj);
        }
    }

    public boolean isObjLocked(Object obj) {
        return LockManagerFactory.get().isOwner(this, obj, LockType.writeCN);
    }

    /** Locks a case for this session until the transaction ends. */
    public ErrorCode getCaseLock(Object bpaCase) {
        return lock(bpaCase, DataManagerFactory.get().getWaitTimeout()) ? ErrorCode.successCN : ErrorCode.errorCN;
    }

    /** How often a lock is tried before it fails. */
    public int getLockIterator() {
        return lockRetry;
    }

    public static void setMaxLockRetry(int retries) {
        maxLockRetry = retries;
    }

    public static void setMaxLockRetryImplOnCurrentSession(int retries) {
        getSession().lockRetry = retries;
    }

    public static void setAutoStepSleep(int millis) {
        autoStepSleep = millis;
    }

    boolean lock(Object obj, long timeoutMillis) {
        LockManager lm = LockManagerFactory.get();
        if (lm.isOwner(this, obj, LockType.writeCN))
            return true;
        try {
            lm.lock(this, obj, LockType.writeCN, timeoutMillis);
            addLockedObject(obj);
            return true;
        }
        catch (LockException e) {
            log.warning("Cannot lock " + obj + ": " + e.getMessage());
            return false;
        }
    }

    private void releaseLocks() {
        List locked;
        synchronized (lockedObjects) {
            locked = new ArrayList(lockedObjects);
            lockedObjects.clear();
        }
        LockManager lm = LockManagerFactory.get();
        for (int i = locked.size() - 1; i >= 0; i--) {
            try {
                if (lm.isOwner(this, locked.get(i), LockType.writeCN))
                    lm.unlock(this, locked.get(i), LockType.writeCN);
            }
            catch (LockException e) {
                log.warning("Cannot unlock " + locked.get(i) + ": " + e.getMessage());
            }
        }
    }

    // ---------------------------------------------------------------- messages

    public IlMessageStack getMessageStack() {
        return messageStack;
    }

    public IlMessageStack getMESSAGE_STACKVal() {
        return messageStack;
    }

    public IlMessageStack getMESSAGE_STACK() {
        return messageStack;
    }

    public IlMessageStack getIlMessageStack() {
        return messageStack;
    }

    /** The information grid that the last grid message built; with delete set it is taken away. */
    public InformationGrid getInformationGridForServer(boolean delete) {
        InformationGrid grid = informationGrid;
        if (delete)
            informationGrid = null;
        return grid;
    }

    public void setInformationGridForServer(InformationGrid grid) {
        informationGrid = grid;
    }

    // ---------------------------------------------------------------- user

    /**
     * Sets who works in the session: the user, the privileges, whether it is a client session
     * (clientSession), the client machine and the language.
     */
    public void initialize(String userId, List privileges, boolean clientSession, String clientMachineName,
            LanguageCodeTP.LanguageCode language) {
        this.userId = userId;
        this.privileges = privileges == null ? new ArrayList() : privileges;
        this.serverSession = !clientSession;
        this.clientMachineName = clientMachineName;
        setlanguageCode(language);
    }

    public String getUserId() {
        return userId;
    }

    /** The user object of the session's user (set at sign-in). */
    public Object getUser() {
        return user;
    }

    /** Sets the user object and, for a user of the server, its id as the session's user id. */
    public void setUser(Object u) {
        user = u;
        userId = u instanceof mellano.oms.osmancust.Mluser ? ((mellano.oms.osmancust.Mluser) u).getUserIdVal()
            : u instanceof mellano.oms.osmediation.HrmUser ? ((mellano.oms.osmediation.HrmUser) u).getUserIdVal() : null;
    }

    public String getPrincipalName() {
        return userId;
    }

    public List getPrivileges() {
        return privileges;
    }

    public void setPrivileges(List privileges) {
        this.privileges = privileges;
    }

    public void addToPrivileges(String privilege) {
        if (!privileges.contains(privilege))
            privileges.add(privilege);
    }

    public void removeFromPrivileges(String privilege) {
        privileges.remove(privilege);
    }

    /** The groups of the session's user, from the authorization manager. */
    public String[] getGroupNames() {
        return mellano.epi.security.AuthorizationManagerFactory.get().getGroupNames(getPrincipalName());
    }

    public String getClientMachineNameVal() {
        return clientMachineName;
    }

    public boolean isServerSession() {
        return serverSession;
    }

    /** Makes the session a server session again (no user). */
    public void markAsServerSession() {
        serverSession = true;
        userId = null;
    }

    /** "c" for a client (user) session, "s" for a server session. */
    public String getSessionType() {
        return serverSession ? "s" : "c";
    }

    public ServerSessionType getServerSessionType() {
        return serverSessionType;
    }

    public void setServerSessionType(ServerSessionType type) {
        serverSessionType = type;
    }

    public boolean isIcsSession() {
        return icsSession;
    }

    public void setIcsSessionFlagVal(boolean ics) {
        icsSession = ics;
    }

    public void setAPISessionVal(boolean api) {
        apiSession = api;
    }

    /** Back end for a server session; a client session is a front-end one (null). */
    public FrontEndBackEndFlagTP.FrontEndBackEndFlag getFrontEndBackEndFlag() {
        return serverSession ? FrontEndBackEndFlagTP.BE : null;
    }

    public Object getUserProxy() {
        return userProxy;
    }

    public void setUserProxy(Object proxy) {
        userProxy = proxy;
    }

    /**
     * The session's profile; a session that serves an OPI request but served no connect (one that the OPI pool made
     * under load) gets one of its own, as a connect gives one.
     */
    public Object getGuiUserProfileVal() {
        if (guiUserProfile == null && serverSessionType == ServerSessionType.OPI)
            mellano.oms.osmediation.HrmManager.setUserProfile(this, userId);
        return guiUserProfile;
    }

    public void setGuiUserProfileVal(Object profile) {
        guiUserProfile = profile;
    }

    public String getTeamVal() {
        return teamId;
    }

    public void setTeamVal(String team) {
        teamId = team;
    }

    public String getTeamName() {
        return teamId;
    }

    public String getSupervisedTeam() {
        return supervisedTeam;
    }

    public String getSupervisedTeamName() {
        return supervisedTeam;
    }

    public String getRoleIdVal() {
        return roleId;
    }

    public ErrorCode setRoleIdVal(String role) {
        roleId = role;
        return ErrorCode.successCN;
    }

    /** The key of the session's privileges, read by name (BaseManager.getPrivsKey) where an order action is made. */
    public String getprivsKey() {
        return privsKey;
    }

    public void setprivsKey(String key) {
        privsKey = key;
    }

    /** The security profile of the session's role. */
    public String getSecurityProfileIdTP() {
        return roleId;
    }

    public String getAsmTicket() {
        return asmTicket;
    }

    public void setAsmTicket(String ticket) {
        asmTicket = ticket;
    }

    // ---------------------------------------------------------------- language and channel

    public LanguageCodeTP.LanguageCode getLanguageCodeVal() {
        return languageCode;
    }

    public void setLanguageCodeVal(LanguageCodeTP.LanguageCode code) {
        setlanguageCode(code);
    }

    public LanguageCodeTP.LanguageCode getlanguageCode() {
        return languageCode;
    }

    /** Sets the language; the session's locale follows it. */
    public void setlanguageCode(LanguageCodeTP.LanguageCode code) {
        languageCode = code;
        if (code != null)
            setLocale(new Locale(code.getCode().toLowerCase()));
    }

    public String getlanguageCodeStr() {
        return languageCode == null ? getLocale().getLanguage().toUpperCase() : languageCode.getCode();
    }

    /** The language code of the session's locale, as in the LANGUAGE columns. */
    public String getLanguage() {
        return getLocale().getLanguage();
    }

    /** The language of the current session, as a value of the Language domain. */
    public static LanguageTP.Language getCorrectLanguage() {
        return (LanguageTP.Language) LanguageTP.def.findByCode(getSession().getlanguageCodeStr());
    }

    public String getSalesChannel() {
        return salesChannel;
    }

    public void setSalesChannel(String channel) {
        salesChannel = channel;
    }

    public String getsalesChannel() {
        return salesChannel;
    }

    public void setsalesChannel(String channel) {
        salesChannel = channel;
    }

    public String getSalesChannelForActivityDesigner() {
        return salesChannel;
    }

    public String getDateTimeFormatVal() {
        return dateTimeFormat;
    }

    public void setDateTimeFormatVal(String format) {
        dateTimeFormat = format;
    }

    public SimpleDateFormat getSimpleDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, getLocale());
    }

    // ---------------------------------------------------------------- work in progress

    public Activity getActivityVal() {
        return activity;
    }

    public void setActivityVal(Activity act) {
        activity = act;
        if (act != null && act.getStepInstanceId() != null)
            lastAvailableStepInstanceId = act.getStepInstanceId();
    }

    public String getlastAvailableStepInstanceId() {
        return lastAvailableStepInstanceId;
    }

    public Object getLastNegProcessObjectVal() {
        return lastNegProcessObject;
    }

    public void setLastNegProcessObjectVal(Object processObject) {
        lastNegProcessObject = processObject;
    }

    public void setnewPOIdsVal(String ids) {
        newPOIds = ids;
    }

    public void removenewPOIds() {
        newPOIds = null;
    }

    public void setContinuePOVal(int val) {
        continuePO = val;
    }

    public void setNegModeVal(NegotiationModeTP.NegotiationMode mode) {
        negMode = mode;
    }

    /** Adds an assignment whose tasks are ready to the session's activity list. */
    public void addReadyTasks(Object assignment) {
        ListSet ready = (ListSet) data.get("readyTasks");
        if (ready == null) {
            ready = new mellano.epi.util.TypedListSet(Object.class);
            data.put("readyTasks", ready);
        }
        ready.add(assignment);
    }

    public int getRefCounterVal() {
        return refCounter;
    }

    public int getrefCounter() {
        return refCounter;
    }

    public SessionData getSessionData() {
        if (sessionData == null) {
            Object init = AppInitializer.getInstance();
            Class cls = init instanceof Ilinitializer ? ((Ilinitializer) init).getSessionDataClass() : OmsSessionData.class;
            sessionData = (SessionData) Factory.CreateAnon(cls);
        }
        return sessionData;
    }

    public NavigationContext getNavigationContext() {
        return navigationContext;
    }

    public void setNavigationContext(NavigationContext ctx) {
        navigationContext = ctx;
    }

    public MappingContext getMappingContext() {
        return mappingContext;
    }

    public void setMappingContext(MappingContext ctx) {
        mappingContext = ctx;
    }

    public MappingContext getXmlContext() {
        return mappingContext;
    }

    /** The order action transitions that this session made and has not yet stored. */
    public ListSet getOrCreateTransitions() {
        if (transitions == null) {
            Object init = AppInitializer.getInstance();
            transitions = init instanceof Ilinitializer ? ((Ilinitializer) init).getOrCreateTransitions()
                    : new mellano.epi.util.TypedListSet(Object.class);
        }
        return transitions;
    }

    public void removeAllTransitions() {
        transitions = null;
    }

    public String getData(String key) {
        return (String) data.get(key);
    }

    public void putData(String key, String value) {
        data.put(key, value);
    }

    /** Forgets what the session is working on; with all set also its messages. */
    public void clear(boolean all) {
        activity = null;
        lastNegProcessObject = null;
        navigationContext = null;
        mappingContext = null;
        transitions = null;
        informationGrid = null;
        newPOIds = null;
        data.clear();
        if (sessionData instanceof OmsSessionData)
            ((OmsSessionData) sessionData).clear();
        if (all)
            messageStack.clear();
    }

    public void clear() {
        clear(true);
    }

    // ---------------------------------------------------------------- copying between sessions

    /** Copies who works in this session to target; with all set also what it works on. */
    public void copyFieldsToSession(IlSession target, boolean all) {
        target.userId = userId;
        target.privileges = new ArrayList(privileges);
        target.serverSession = serverSession;
        target.clientMachineName = clientMachineName;
        target.setlanguageCode(languageCode);
        target.setLocale(getLocale());
        target.salesChannel = salesChannel;
        target.teamId = teamId;
        target.supervisedTeam = supervisedTeam;
        target.roleId = roleId;
        target.asmTicket = asmTicket;
        target.dateTimeFormat = dateTimeFormat;
        target.guiUserProfile = guiUserProfile;
        target.userProxy = userProxy;
        target.icsSession = icsSession;
        target.serverSessionType = serverSessionType;
        if (all) {
            target.activity = activity;
            target.lastNegProcessObject = lastNegProcessObject;
            target.navigationContext = navigationContext;
            target.mappingContext = mappingContext;
            target.sessionData = sessionData;
        }
    }

    /** Saves this session's fields, to be restored by restoreSessionData, and takes source's. */
    public void saveAndCopySessionData(IlSession source) {
        // the holder of the fields is no live session; ended before it takes them, it ends none of them (the session data)
        IlSession saved = new IlSession("Saved");
        saved.terminate();
        copyFieldsToSession(saved, true);
        savedFields = new HashMap();
        savedFields.put("session", saved);
        source.copyFieldsToSession(this, true);
    }

    public void restoreSessionData() {
        if (savedFields == null)
            return;
        ((IlSession) savedFields.get("session")).copyFieldsToSession(this, true);
        savedFields = null;
    }
}
