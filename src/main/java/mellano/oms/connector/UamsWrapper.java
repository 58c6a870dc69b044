package mellano.oms.connector;

import mellano.uams.UamsSystem;
import mellano.uams.login.direct.UamsDirectLoginContext;
import mellano.uamsimpl.client.login.direct.DirectLoginServiceWrapper;

/**
 * Signs the application in to the user management system. def holds the credentials of the
 * application's own direct-login user; directLoginWrapper performs the sign-in through the sign-in
 * system's direct login service.
 */
public abstract class UamsWrapper {

    /** The credentials of the application's direct-login user. */
    public static class Credentials {
        public String username = null;
        public String password = null;
    }

    /** Performs a sign-in with a user name and a password. */
    public interface DirectLogin {
        UamsDirectLoginContext login(String username, String password) throws Exception;
    }

    public static final Credentials def = new Credentials();

    protected DirectLogin directLoginWrapper = new DirectLogin() {
        public UamsDirectLoginContext login(String username, String password) throws Exception {
            return ((DirectLoginServiceWrapper) UamsSystem.getService(null, "UamsDirectLogin")).login(username, password);
        }
    };

    private boolean ownerOfUamsTicket = false;

    /** Signs in and gives the sign-in context. */
    protected abstract UamsDirectLoginContext doLogin() throws AbnormalFlowException;

    public UamsDirectLoginContext login() throws AbnormalFlowException {
        return doLogin();
    }

    /** True when this wrapper made the ticket it holds, and so must release it. */
    public boolean isOwnerOfUamsTicket() {
        return ownerOfUamsTicket;
    }

    protected void setOwnerOfUamsTicket(boolean owner) {
        ownerOfUamsTicket = owner;
    }

    /** True when the credentials are those of the application's direct-login user. */
    public static boolean isApplicationDirectLoginUser(String username, String password) {
        return def.username != null && def.password != null && def.username.equals(username)
                && def.password.equals(password);
    }

    /** The ticket of a sign-in context, or null when it has none. */
    public static String getTicket(UamsDirectLoginContext context) {
        if (context == null)
            return null;
        try {
            return (String) context.getClass().getMethod("getTicket").invoke(context);
        } catch (Exception e) {
            return null;
        }
    }
}
