// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

public class ProductConfigurationSDO extends BaseSDO {
    private boolean crossProductDiscountsHandledForCustomer;
    private ImplementedProduct implementedProduct;

    public void setCrossProductDiscountsHandledForCustomer(boolean crossProductDiscountsHandledForCustomer) {
        this.crossProductDiscountsHandledForCustomer = crossProductDiscountsHandledForCustomer;
    }

    public ImplementedProduct getImplementedProduct() {
        return implementedProduct;
    }

    public void setImplementedProduct(ImplementedProduct implementedProduct) {
        this.implementedProduct = implementedProduct;
    }
}
