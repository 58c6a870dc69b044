// Stand-in for the service interface library (outside code, not available): datatype of the billing services
package com.mellano.cih.billing.common.lib;

import java.io.Serializable;

public class ComplexAttribute implements Serializable {
    private String name;
    private String[] values;

    public void setName(String name) {
        this.name = name;
    }

    public void setValues(String[] values) {
        this.values = values;
    }
}
