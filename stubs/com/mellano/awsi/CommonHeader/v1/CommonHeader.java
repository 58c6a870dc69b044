// Stand-in for the maker's web service integration library (outside code, not available): the CommonHeader type; it keeps the values it is given.
package com.mellano.awsi.CommonHeader.v1;

import java.io.Serializable;

public class CommonHeader implements Serializable {
    protected Credentials credentials;

    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }
}
