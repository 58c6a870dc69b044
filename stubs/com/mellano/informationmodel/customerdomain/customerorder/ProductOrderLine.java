// Stand-in for the maker's shared information model (outside code, not available): the ProductOrderLine type; it keeps the values it is given.
package com.mellano.informationmodel.customerdomain.customerorder;

import com.mellano.informationmodel.productdomain.product.Product;
import java.io.Serializable;

public class ProductOrderLine implements Serializable {
    protected ProductOrderItem productOrderItem;

    public ProductOrderItem getProductOrderItem() {
        return productOrderItem;
    }

    public void setProductOrderItem(ProductOrderItem productOrderItem) {
        this.productOrderItem = productOrderItem;
    }

    protected ProductActionType action;

    public ProductActionType getAction() {
        return action;
    }

    public void setAction(ProductActionType action) {
        this.action = action;
    }

    protected Product affectedProduct;

    public Product getAffectedProduct() {
        return affectedProduct;
    }

    public void setAffectedProduct(Product affectedProduct) {
        this.affectedProduct = affectedProduct;
    }

    protected ProductOrderLine[] children;

    public ProductOrderLine[] getChildren() {
        return children;
    }

    public void setChildren(ProductOrderLine[] children) {
        this.children = children;
    }
}
