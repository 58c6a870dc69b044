// Stand-in for the maker's shared information model (outside code, not available): the ProductInOffering type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.product;

import com.mellano.informationmodel.productdomain.productoffering.ProductOfferingProductSpecs;
import java.io.Serializable;

public class ProductInOffering implements Serializable {
    protected Product topLevelProduct;

    public Product getTopLevelProduct() {
        return topLevelProduct;
    }

    public void setTopLevelProduct(Product topLevelProduct) {
        this.topLevelProduct = topLevelProduct;
    }

    protected ProductOfferingProductSpecs associationSpec;

    public ProductOfferingProductSpecs getAssociationSpec() {
        return associationSpec;
    }

    public void setAssociationSpec(ProductOfferingProductSpecs associationSpec) {
        this.associationSpec = associationSpec;
    }

    protected ProductOfferingInstance offeringInstance;

    public ProductOfferingInstance getOfferingInstance() {
        return offeringInstance;
    }

    public void setOfferingInstance(ProductOfferingInstance offeringInstance) {
        this.offeringInstance = offeringInstance;
    }
}
