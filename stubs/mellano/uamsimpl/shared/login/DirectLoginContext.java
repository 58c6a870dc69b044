// Stand-in for the sign-in system's client library (outside code, not available): the result of a direct login to the sign-in system; it keeps what it is given.
package mellano.uamsimpl.shared.login;

import java.io.Serializable;
import java.util.Hashtable;
import mellano.uams.login.direct.UamsDirectLoginContext;

public class DirectLoginContext implements UamsDirectLoginContext, Serializable {
    protected String ticket;
    protected int status;
    protected String errorMessage;
    protected int authLevel;
    protected long userStatus;
    protected Hashtable profile;

    public DirectLoginContext(String ticket, int status, String errorMessage, Hashtable profile) {
        this.ticket = ticket;
        this.status = status;
        this.errorMessage = errorMessage;
        this.profile = profile;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getStatus() {
        return status;
    }

    public int getAuthLevel() {
        return authLevel;
    }

    public long getUserStatus() {
        return userStatus;
    }

    public String getTicket() {
        return ticket;
    }

    public Hashtable getProfile() {
        return profile;
    }
}
