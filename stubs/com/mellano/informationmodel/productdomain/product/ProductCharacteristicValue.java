// Stand-in for the maker's shared information model (outside code, not available): the ProductCharacteristicValue type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.product;

import java.io.Serializable;

public class ProductCharacteristicValue implements Serializable {
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
