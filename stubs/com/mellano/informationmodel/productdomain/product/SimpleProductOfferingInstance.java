// Stand-in for the maker's shared information model (outside code, not available): the SimpleProductOfferingInstance type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.product;

public class SimpleProductOfferingInstance extends ProductOfferingInstance {
    protected ProductInOffering[] topLevelProducts;

    public ProductInOffering[] getTopLevelProducts() {
        return topLevelProducts;
    }

    public void setTopLevelProducts(ProductInOffering[] topLevelProducts) {
        this.topLevelProducts = topLevelProducts;
    }
}
