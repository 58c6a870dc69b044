// Stand-in for the sign-in system's client library (outside code, not available): the SecurityLoginContext type; it keeps the values it is given.
package mellano.uamsx.external.login;

import java.io.Serializable;
import java.util.Map;
import java.util.Properties;

public class SecurityLoginContext implements Serializable {
    protected Map userProfile;

    public Map getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(Map userProfile) {
        this.userProfile = userProfile;
    }

    protected Properties properties;

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}
