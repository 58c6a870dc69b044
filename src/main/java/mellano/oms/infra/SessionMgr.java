package mellano.oms.infra;

/**
 * Makes server sessions for work that no user started.
 */
public class SessionMgr {

    /** A new server session; the caller makes it current. */
    public static IlSession addServerSession() {
        IlSession session = new IlSession("Server");
        session.markAsServerSession();
        return session;
    }
}
