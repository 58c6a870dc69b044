// Stand-in for the sign-in system's client library (outside code, not available): the sign-in system's answer to a login.
package mellano.uamsx.external.login;

import java.io.Serializable;

public class SecurityLoginResponse implements Serializable {
    protected String token;
    protected String nativeToken;

    public SecurityLoginResponse(String token, String nativeToken) {
        this.token = token;
        this.nativeToken = nativeToken;
    }

    public String getToken() {
        return token;
    }

    public String getNativeToken() {
        return nativeToken;
    }
}
