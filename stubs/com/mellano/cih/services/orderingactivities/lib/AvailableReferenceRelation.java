// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogReferenceRelation;
import java.io.Serializable;

public class AvailableReferenceRelation implements Serializable {
    private int availableQuantity;
    private OrderingCatalogReferenceRelation catalogReferenceRelation;
    private boolean crossCustomers;
    private boolean dominateProduct;

    public int getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(int availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public void setCatalogReferenceRelation(OrderingCatalogReferenceRelation catalogReferenceRelation) {
        this.catalogReferenceRelation = catalogReferenceRelation;
    }

    public void setCrossCustomers(boolean crossCustomers) {
        this.crossCustomers = crossCustomers;
    }

    public void setDominateProduct(boolean dominateProduct) {
        this.dominateProduct = dominateProduct;
    }
}
