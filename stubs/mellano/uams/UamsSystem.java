// Stand-in for the sign-in system's client library (outside code, not available): the sign-in system's service locator.
// There is no user directory here: any non-empty user name signs in, whatever its password. The
// stand-in answers the three services that the program asks for by name: "UamsDirectLogin" issues
// tickets, "UamsTicketHelper" finds a ticket valid while this stand-in issued it and it is still
// open (used within its idle time), and "UamsSessionAttributesService" gives the attributes kept
// for a ticket. Any other service name is not found.
package mellano.uams;

import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import mellano.uams.auth.UamsTicketHelper;
import mellano.uams.login.direct.UamsDirectLoginContext;
import mellano.uams.sessionctrl.UamsSessionAttribute;
import mellano.uams.sessionctrl.UamsSessionAttributesService;
import mellano.uamsimpl.client.login.direct.DirectLoginServiceWrapper;
import mellano.uamsimpl.shared.login.DirectLoginContext;

public class UamsSystem {
    /** The status of a direct login that issued a ticket. */
    public static final int LOGIN_SUCCEEDED = 1;
    /** The attribute of a ticket that names the user who signed in. */
    public static final String USER_NAME = "USER_NAME";
    /** A ticket that is not used for this long is closed. */
    public static final long IDLE_TIME_MILLIS = 30 * 60 * 1000L;

    /** An open ticket: its attributes and when it was last used. */
    private static final class Ticket {
        final Hashtable<String, Object> attributes = new Hashtable<String, Object>();
        volatile long lastUse = System.currentTimeMillis();
    }

    private static final Map<String, Ticket> tickets = new ConcurrentHashMap<String, Ticket>();

    private static final DirectLoginServiceWrapper directLogin = new DirectLoginServiceWrapper() {
        public UamsDirectLoginContext login(String userName, String password) throws UamsSecurityException {
            if (userName == null || userName.trim().length() == 0) {
                throw new UamsSecurityException("No user name to sign in");
            }
            String id = UUID.randomUUID().toString();
            Ticket ticket = new Ticket();
            ticket.attributes.put(USER_NAME, userName);
            tickets.put(id, ticket);
            return new DirectLoginContext(id, LOGIN_SUCCEEDED, null, ticket.attributes);
        }
    };

    private static final UamsTicketHelper ticketHelper = new UamsTicketHelper() {
        public boolean isValid(Object context, String ticket) {
            return open(ticket) != null;
        }
    };

    private static final UamsSessionAttributesService sessionAttributes = new UamsSessionAttributesService() {
        public UamsSessionAttribute[] getAttributes(Object context, String ticket, String[] names)
                throws UamsSecurityException {
            Ticket open = open(ticket);
            if (open == null) {
                throw new UamsSecurityException("The ticket is not open: " + ticket);
            }
            // each named attribute comes as the ticket's table of attributes, from which the caller
            // takes its value by the name
            UamsSessionAttribute[] attributes = new UamsSessionAttribute[names.length];
            for (int i = 0; i < names.length; i++) {
                attributes[i] = new UamsSessionAttribute(names[i], open.attributes);
            }
            return attributes;
        }
    };

    public static Object getService(Object context, String serviceName) throws UamsSecurityException, UamsNotFoundException {
        if ("UamsDirectLogin".equals(serviceName)) {
            return directLogin;
        }
        if ("UamsTicketHelper".equals(serviceName)) {
            return ticketHelper;
        }
        if ("UamsSessionAttributesService".equals(serviceName)) {
            return sessionAttributes;
        }
        throw new UamsNotFoundException("No sign-in service " + serviceName);
    }

    /** Closes the ticket: its user signed out. */
    public static void close(String id) {
        if (id != null) {
            tickets.remove(id);
        }
    }

    /** The ticket when it is open, marked as used now; null for a ticket that is unknown or idle too long. */
    private static Ticket open(String id) {
        Ticket ticket = id == null ? null : tickets.get(id);
        if (ticket == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (now - ticket.lastUse > IDLE_TIME_MILLIS) {
            tickets.remove(id);
            return null;
        }
        ticket.lastUse = now;
        return ticket;
    }
}
