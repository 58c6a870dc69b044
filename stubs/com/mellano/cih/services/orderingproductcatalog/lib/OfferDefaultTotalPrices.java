// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.services.orderingactivities.lib.TotalDepositAmount;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import java.io.Serializable;

public class OfferDefaultTotalPrices implements Serializable {
    private OrderingCatalogOfferID offerID;
    private TotalPrices offerTotalPrices;
    private ProductDefaultTotalPrices[] productsTotalPrices;
    private TotalDepositAmount totalDepositAmount;

    public void setOfferID(OrderingCatalogOfferID offerID) {
        this.offerID = offerID;
    }

    public void setOfferTotalPrices(TotalPrices offerTotalPrices) {
        this.offerTotalPrices = offerTotalPrices;
    }

    public void setProductsTotalPrices(ProductDefaultTotalPrices[] productsTotalPrices) {
        this.productsTotalPrices = productsTotalPrices;
    }

    public void setTotalDepositAmount(TotalDepositAmount totalDepositAmount) {
        this.totalDepositAmount = totalDepositAmount;
    }
}
