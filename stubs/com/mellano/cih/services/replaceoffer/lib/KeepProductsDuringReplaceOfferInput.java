// Stand-in for the service interface library (outside code, not available): input of the replace offer services
package com.mellano.cih.services.replaceoffer.lib;

public class KeepProductsDuringReplaceOfferInput extends ReplaceOfferInputBase {
    private String[] productIDs;

    public String[] getProductIDs() {
        return productIDs;
    }

    public void setProductIDs(String[] productIDs) {
        this.productIDs = productIDs;
    }
}
