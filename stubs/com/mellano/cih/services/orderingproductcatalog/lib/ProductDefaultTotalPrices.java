// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.services.orderingactivities.lib.TotalDepositAmount;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import java.io.Serializable;

public class ProductDefaultTotalPrices implements Serializable {
    private String availableProductID;
    private int defaultQuantity;
    private TotalDepositAmount totalDepositAmount;
    private TotalPrices totalPrices;

    public void setAvailableProductID(String availableProductID) {
        this.availableProductID = availableProductID;
    }

    public void setDefaultQuantity(int defaultQuantity) {
        this.defaultQuantity = defaultQuantity;
    }

    public void setTotalDepositAmount(TotalDepositAmount totalDepositAmount) {
        this.totalDepositAmount = totalDepositAmount;
    }

    public void setTotalPrices(TotalPrices totalPrices) {
        this.totalPrices = totalPrices;
    }
}
