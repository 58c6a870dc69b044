// Stand-in for the maker's shared information model (outside code, not available): the SalesChannel type; it keeps the values it is given.
package com.mellano.informationmodel.marketingsalesdomain.saleschannel;

import java.io.Serializable;

public class SalesChannel implements Serializable {
    protected String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
