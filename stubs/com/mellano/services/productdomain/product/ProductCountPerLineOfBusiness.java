// Stand-in for the maker's shared service library (outside code, not available): the ProductCountPerLineOfBusiness type; it keeps the values it is given.
package com.mellano.services.productdomain.product;

import com.mellano.informationmodel.productdomain.productspecification.LineOfBusiness;
import java.io.Serializable;

public class ProductCountPerLineOfBusiness implements Serializable {
    protected LineOfBusiness lineOfBusiness;

    public LineOfBusiness getLineOfBusiness() {
        return lineOfBusiness;
    }

    public void setLineOfBusiness(LineOfBusiness lineOfBusiness) {
        this.lineOfBusiness = lineOfBusiness;
    }

    protected int numberOfProducts;

    public int getNumberOfProducts() {
        return numberOfProducts;
    }

    public void setNumberOfProducts(int numberOfProducts) {
        this.numberOfProducts = numberOfProducts;
    }
}
