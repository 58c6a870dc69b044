// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import java.io.Serializable;

public class MustReplaceProduct implements Serializable {
    private String replaceInd;
    private AssignedProductID sourceProduct;

    public void setReplaceInd(String replaceInd) {
        this.replaceInd = replaceInd;
    }

    public void setSourceProduct(AssignedProductID sourceProduct) {
        this.sourceProduct = sourceProduct;
    }
}
