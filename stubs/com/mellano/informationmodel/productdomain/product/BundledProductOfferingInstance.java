// Stand-in for the maker's shared information model (outside code, not available): the BundledProductOfferingInstance type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.product;

public class BundledProductOfferingInstance extends ProductOfferingInstance {
    protected ProductOfferingInstanceInProductBundle[] containedProductOfferingInstances;

    public ProductOfferingInstanceInProductBundle[] getContainedProductOfferingInstances() {
        return containedProductOfferingInstances;
    }

    public void setContainedProductOfferingInstances(ProductOfferingInstanceInProductBundle[] containedProductOfferingInstances) {
        this.containedProductOfferingInstances = containedProductOfferingInstances;
    }
}
