// Stand-in for the CRM system's client library (outside code, not available): the NewCase type; it keeps the values it is given.
package com.clarify.api.support.library;

import java.io.Serializable;

public class NewCase implements Serializable {
    protected String typeLevel1;

    public String getTypeLevel1() {
        return typeLevel1;
    }

    public void setTypeLevel1(String typeLevel1) {
        this.typeLevel1 = typeLevel1;
    }

    protected String typeLevel2;

    public String getTypeLevel2() {
        return typeLevel2;
    }

    public void setTypeLevel2(String typeLevel2) {
        this.typeLevel2 = typeLevel2;
    }
}
