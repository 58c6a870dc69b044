// Stand-in for the maker's shared information model (outside code, not available): the ProductOfferingInstanceInProductBundle type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.product;

import com.mellano.informationmodel.productdomain.productoffering.BundledProductOfferingOption;
import java.io.Serializable;

public class ProductOfferingInstanceInProductBundle implements Serializable {
    protected ProductOfferingInstance productOfferingInstance;

    public ProductOfferingInstance getProductOfferingInstance() {
        return productOfferingInstance;
    }

    public void setProductOfferingInstance(ProductOfferingInstance productOfferingInstance) {
        this.productOfferingInstance = productOfferingInstance;
    }

    protected BundledProductOfferingOption associationSpec;

    public BundledProductOfferingOption getAssociationSpec() {
        return associationSpec;
    }

    public void setAssociationSpec(BundledProductOfferingOption associationSpec) {
        this.associationSpec = associationSpec;
    }
}
