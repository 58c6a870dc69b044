// Stand-in for the maker's shared information model (outside code, not available): the CustomerTypeLevel1 type; it keeps the values it is given.
package com.mellano.informationmodel.customerdomain.customer;

import java.io.Serializable;

public class CustomerTypeLevel1 implements Serializable {
    protected String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
