// Stand-in for the service interface library (outside code, not available): datatype of the replace offer services
package com.mellano.cih.services.replaceoffer.lib;

import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import java.io.Serializable;

public class TransferredProduct implements Serializable {
    private ImplementedProduct[] addedSubProducts;
    private String currentOfferName;
    private ImplementedProduct implementedProduct;
    private String newOfferName;
    private ImplementedProduct[] removedSubProducts;

    public void setAddedSubProducts(ImplementedProduct[] addedSubProducts) {
        this.addedSubProducts = addedSubProducts;
    }

    public void setCurrentOfferName(String currentOfferName) {
        this.currentOfferName = currentOfferName;
    }

    public void setImplementedProduct(ImplementedProduct implementedProduct) {
        this.implementedProduct = implementedProduct;
    }

    public void setNewOfferName(String newOfferName) {
        this.newOfferName = newOfferName;
    }

    public void setRemovedSubProducts(ImplementedProduct[] removedSubProducts) {
        this.removedSubProducts = removedSubProducts;
    }
}
