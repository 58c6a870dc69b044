// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import java.io.Serializable;

public class SearchReferencedAssignedProductHierarchy implements Serializable {
    private SearchReferencedAssignedProduct assignedProduct;
    private SearchReferencedAssignedProductHierarchy[] childAssignedProductList;

    public SearchReferencedAssignedProduct getAssignedProduct() {
        return assignedProduct;
    }

    public SearchReferencedAssignedProductHierarchy[] getChildAssignedProductList() {
        return childAssignedProductList;
    }

    public void setAssignedProduct(SearchReferencedAssignedProduct assignedProduct) {
        this.assignedProduct = assignedProduct;
    }

    public void setChildAssignedProductList(SearchReferencedAssignedProductHierarchy[] childAssignedProductList) {
        this.childAssignedProductList = childAssignedProductList;
    }
}
