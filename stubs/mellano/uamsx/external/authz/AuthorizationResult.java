// Stand-in for the sign-in system's client library (outside code, not available): an authorisation decision of the sign-in system.
package mellano.uamsx.external.authz;

import java.io.Serializable;

public class AuthorizationResult implements Serializable {
    protected boolean granted;

    public AuthorizationResult(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
