// Stand-in for the maker's shared information model (outside code, not available): the LineOfBusiness type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.productspecification;

import java.io.Serializable;

public class LineOfBusiness implements Serializable {
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
