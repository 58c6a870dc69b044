// Stand-in for the service interface library (outside code, not available): datatype of the replace offer services
package com.mellano.cih.services.replaceoffer.lib;

import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import java.io.Serializable;

public class ReplaceOfferSummary implements Serializable {
    private ImplementedProduct[] addedProducts;
    private ImplementedProduct[] removedProducts;
    private TransferredProduct[] transferredProducts;

    public void setAddedProducts(ImplementedProduct[] addedProducts) {
        this.addedProducts = addedProducts;
    }

    public void setRemovedProducts(ImplementedProduct[] removedProducts) {
        this.removedProducts = removedProducts;
    }

    public void setTransferredProducts(TransferredProduct[] transferredProducts) {
        this.transferredProducts = transferredProducts;
    }
}
