// Stand-in for the service interface library (outside code, not available): input of the replace offer services
package com.mellano.cih.services.replaceoffer.lib;

import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;

public class RemoveProductsDuringReplaceOfferInput extends ReplaceOfferInputBase {
    private ImplementedProduct[] productsToRemove;

    public ImplementedProduct[] getProductsToRemove() {
        return productsToRemove;
    }

    public void setProductsToRemove(ImplementedProduct[] productsToRemove) {
        this.productsToRemove = productsToRemove;
    }
}
