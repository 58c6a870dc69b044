// Stand-in for the sign-in system's client library (outside code, not available): the SecurityLoginInputData type; it keeps the values it is given.
package mellano.uamsx.external.login;

import java.io.Serializable;
import java.util.Map;

public class SecurityLoginInputData implements Serializable {
    protected String ticket;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    protected char[] password;

    public char[] getPassword() {
        return password;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }

    protected Map properties;

    public Map getProperties() {
        return properties;
    }

    public void setProperties(Map properties) {
        this.properties = properties;
    }

    protected String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
