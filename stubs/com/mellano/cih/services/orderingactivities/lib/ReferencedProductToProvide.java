// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationID;
import java.io.Serializable;

public class ReferencedProductToProvide implements Serializable {
    private int productQuantity;
    private OrderingCatalogRelationID[] referencedSubProducts;
    private OrderingCatalogRelationID relationID;

    public int getProductQuantity() {
        return productQuantity;
    }

    public OrderingCatalogRelationID[] getReferencedSubProducts() {
        return referencedSubProducts;
    }

    public void setReferencedSubProducts(OrderingCatalogRelationID[] referencedSubProducts) {
        this.referencedSubProducts = referencedSubProducts;
    }

    public OrderingCatalogRelationID getRelationID() {
        return relationID;
    }

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public void setRelationID(OrderingCatalogRelationID relationID) {
        this.relationID = relationID;
    }
}
