// Stand-in for the maker's shared service library (outside code, not available): the results of CalculateProductCountPerLineOfBusinessService: the count of products of each line of business; it keeps the values it is given.
package com.mellano.services.productdomain.product;

import com.mellano.aif.consumer.OperationResults;

public class ProductSvcCalculateProductCountPerLineOfBusinessResults implements OperationResults {
    protected ProductCountPerLineOfBusiness[] productsCountPerLineOfBusiness;

    public ProductCountPerLineOfBusiness[] getProductsCountPerLineOfBusiness() {
        return productsCountPerLineOfBusiness;
    }

    public void setProductsCountPerLineOfBusiness(ProductCountPerLineOfBusiness[] productsCountPerLineOfBusiness) {
        this.productsCountPerLineOfBusiness = productsCountPerLineOfBusiness;
    }
}
