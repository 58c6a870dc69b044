/*
 * Keeps a single pool of API server sessions. init builds the controller once, copying the static
 * client counts and loading privileges for the role. CreateClient stamps each new session as an
 * API interface session. ClearClient resets a session before it returns to the pool. The static
 * counts must be set before init, because init copies them into the pool only once.
 */
package mellano.oms.api;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.IdGen;
import mellano.epi.util.params.ListHolder;
import mellano.oms.alcore.Pool;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.NegotiationModeTP;
import mellano.oms.osmediation.HrmHook;

/**
 * class managing API sessions
 */
public class APISPController extends Pool
{
    private final static Log _log = LogManagerFactory.get().find(APISPController.class);

    /**
     * Read only by init; changing it afterwards alters only the static, not a pool already built.
     */
    public static int defaultClientNumber = 5;
    public static int getdefaultClientNumber() { return defaultClientNumber; }
    public static void setdefaultClientNumber(int val) { defaultClientNumber = val; }

    public static int maxClientNumber = 10;
    public static int getmaxClientNumber() { return maxClientNumber; }
    public static void setmaxClientNumber(int val) { maxClientNumber = val; }

    /**
     * Assigned only after Initialize succeeds, so it stays null if init failed.
     */
    private static APISPController controller = null;
    private static boolean isInitialized = false;

    /**
     * Used both to fetch the pool's default privileges and as the role id set on every created
     * session.
     */
    public static String role = "CS"; // the role id of the API sessions

    public static boolean isInitialized() { return isInitialized; }
    public static APISPController getController() { return controller; }

    /**
     * initialize the session pool mechanizm
     */
    public static void init() {
        // After a success this returns at once. After a failure the flag is still false, so the
        // next call retries.
        if(!isInitialized) {
            try {
                // The hook is used only to look up the privileges granted to the role.
                HrmHook hook = (HrmHook)HrmHook.create(IdGen.uniqueId());
                APISPController theController = (APISPController)Factory.CreateAnon(APISPController.class);
                theController.setDefaultClientNumber(defaultClientNumber);
                theController.setMaxClientNumber(maxClientNumber);
                theController.setDefaultClientName("APISPctrl_");
                // The holder starts with the pool's current default privileges, and its value
                // after getPrivs becomes the new default.
                ListHolder clientPrivsH = new ListHolder(theController.getDefaultClientPrivs());
                hook.getPrivs(role, clientPrivsH);
                theController.setDefaultClientPrivs(clientPrivsH.value);
                theController.Initialize();
                // Flag and controller are set only after Initialize returns, so an exception
                // leaves both unset.
                isInitialized = true;

                controller = theController;
            }
            catch (Exception e) {
                // Failures are not thrown; they are pushed as message 3009 onto the current
                // session's message stack.
                final IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }
    }

    /**
     * clear the current client
     *
     * @param client - the client to be cleared
     */
    @Override
    protected void ClearClient(final IlSession client)
    {
        // After the base clearing, the session type is restored, pending messages are flushed and
        // the session is unbound from the thread. This way a reused session carries nothing over.
        super.ClearClient(client);
        client.setServerSessionType(IlSession.ServerSessionType.INTERFACE_SERVICE);
        ((IlMessageStack) client.getMessageStack()).flush();
        client.unsetCurrentSession();
    }

    /**
     * create a client
     *
     * @param force - true to force the creation of a client even if other elements needed by the client were not created first
     *
     * @return the new client
     */
    @Override
    protected IlSession CreateClient(final boolean force)
    {
        try {
            // The base pool may return null; that null is passed through without the API settings.
            IlSession client = (IlSession) super.CreateClient(force);

            if( client != null ) { // client was created properly
                // Role, API flag, negotiation mode M and interface-service type are applied to
                // every successfully created session.
                client.setRoleIdVal(role);
                client.setAPISessionVal(true);
                client.setNegModeVal(NegotiationModeTP.M);
                client.setServerSessionType(IlSession.ServerSessionType.INTERFACE_SERVICE);
            }
            return client;
        }
        catch(Exception e) {
            // An exception becomes message 3009 on the current session, and the caller gets null
            // instead of a session.
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

}
