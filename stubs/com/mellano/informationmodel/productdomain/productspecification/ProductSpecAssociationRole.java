// Stand-in for the maker's shared information model (outside code, not available): the ProductSpecAssociationRole type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.productspecification;

import java.io.Serializable;

public class ProductSpecAssociationRole implements Serializable {
    protected String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
