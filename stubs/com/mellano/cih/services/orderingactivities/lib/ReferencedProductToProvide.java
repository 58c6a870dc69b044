// Stand-in for the service interface library (outside code, not available): orderingactivities datatype
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationID;
import java.io.Serializable;

public class ReferencedProductToProvide implements Serializable {
    private int productQuantity;
    private OrderingCatalogRelationID[] referencedSubProducts;
    private String relationID;

    public int getProductQuantity() {
        return productQuantity;
    }

    public OrderingCatalogRelationID[] getReferencedSubProducts() {
        return referencedSubProducts;
    }

    public void setReferencedSubProducts(OrderingCatalogRelationID[] referencedSubProducts) {
        this.referencedSubProducts = referencedSubProducts;
    }

    public String getRelationID() {
        return relationID;
    }
}
