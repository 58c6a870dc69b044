// Stand-in for the maker's shared information model (outside code, not available): the ProductOfferingInstance type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.product;

import com.mellano.informationmodel.productdomain.productoffering.ProductOffering;
import java.io.Serializable;

public class ProductOfferingInstance implements Serializable {
    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    protected String opExtn;

    public String getOpExtn() {
        return opExtn;
    }

    public void setOpExtn(String opExtn) {
        this.opExtn = opExtn;
    }

    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected ProductOffering productOffering;

    public ProductOffering getProductOffering() {
        return productOffering;
    }

    public void setProductOffering(ProductOffering productOffering) {
        this.productOffering = productOffering;
    }
}
