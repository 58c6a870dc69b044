// Stand-in for the service interface library (outside code, not available): datatype of the order management services
package com.mellano.cih.services.oms.enums.productdependencies;

import java.io.Serializable;

public class ValidatedItemAction implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
