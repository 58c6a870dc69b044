// Stand-in for the maker's shared information model (outside code, not available): the AdditionalId type; it keeps the values it is given.
package com.mellano.informationmodel.common;

import java.io.Serializable;

public class AdditionalId implements Serializable {
    protected String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
