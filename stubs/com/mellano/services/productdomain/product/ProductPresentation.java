// Stand-in for the maker's shared service library (outside code, not available): the ProductPresentation type; it keeps the values it is given.
package com.mellano.services.productdomain.product;

import com.mellano.informationmodel.productdomain.product.Product;
import com.mellano.informationmodel.productdomain.productspecification.LineOfBusiness;
import java.io.Serializable;

public class ProductPresentation implements Serializable {
    protected Product product;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    protected LineOfBusiness lineOfBusiness;

    public LineOfBusiness getLineOfBusiness() {
        return lineOfBusiness;
    }

    public void setLineOfBusiness(LineOfBusiness lineOfBusiness) {
        this.lineOfBusiness = lineOfBusiness;
    }

    protected ProductPresentationGroup[] groups;

    public ProductPresentationGroup[] getGroups() {
        return groups;
    }

    public void setGroups(ProductPresentationGroup[] groups) {
        this.groups = groups;
    }

    protected ProductAction[] allowedActions;

    public ProductAction[] getAllowedActions() {
        return allowedActions;
    }

    public void setAllowedActions(ProductAction[] allowedActions) {
        this.allowedActions = allowedActions;
    }
}
