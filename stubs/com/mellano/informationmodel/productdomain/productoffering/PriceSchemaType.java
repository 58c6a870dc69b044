// Stand-in for the maker's shared information model (outside code, not available): the PriceSchemaType type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.productoffering;

public class PriceSchemaType {
    protected String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
