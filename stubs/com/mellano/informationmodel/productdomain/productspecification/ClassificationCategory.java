// Stand-in for the maker's shared information model (outside code, not available): the ClassificationCategory type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.productspecification;

import java.io.Serializable;

public class ClassificationCategory implements Serializable {
    protected LineOfBusiness lineOfBusiness;

    public LineOfBusiness getLineOfBusiness() {
        return lineOfBusiness;
    }

    public void setLineOfBusiness(LineOfBusiness lineOfBusiness) {
        this.lineOfBusiness = lineOfBusiness;
    }
}
