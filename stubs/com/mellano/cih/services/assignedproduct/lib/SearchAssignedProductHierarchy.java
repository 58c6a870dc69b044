// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import java.io.Serializable;

public class SearchAssignedProductHierarchy implements Serializable {
    private SearchAssignedProductHierarchy[] childAssignedProductList;
    private SearchAssignedProduct parentAssignedProduct;

    public SearchAssignedProductHierarchy[] getChildAssignedProductList() {
        return childAssignedProductList;
    }

    public void setChildAssignedProductList(SearchAssignedProductHierarchy[] childAssignedProductList) {
        this.childAssignedProductList = childAssignedProductList;
    }

    public SearchAssignedProduct getParentAssignedProduct() {
        return parentAssignedProduct;
    }

    public void setParentAssignedProduct(SearchAssignedProduct parentAssignedProduct) {
        this.parentAssignedProduct = parentAssignedProduct;
    }
}
