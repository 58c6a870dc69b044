// Stand-in for the maker's shared service library (outside code, not available): the ProductPresentationItem type; it keeps the values it is given.
package com.mellano.services.productdomain.product;

import com.mellano.informationmodel.productdomain.product.ProductActivationStatus;
import java.io.Serializable;

public class ProductPresentationItem implements Serializable {
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected String productID;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    protected ProductActivationStatus activationStatus;

    public ProductActivationStatus getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(ProductActivationStatus activationStatus) {
        this.activationStatus = activationStatus;
    }

    protected ProductAction[] allowedActions;

    public ProductAction[] getAllowedActions() {
        return allowedActions;
    }

    public void setAllowedActions(ProductAction[] allowedActions) {
        this.allowedActions = allowedActions;
    }

    protected String[] values;

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    protected ProductPresentationItemType type;

    public ProductPresentationItemType getType() {
        return type;
    }

    public void setType(ProductPresentationItemType type) {
        this.type = type;
    }
}
