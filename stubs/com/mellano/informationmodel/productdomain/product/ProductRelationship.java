// Stand-in for the maker's shared information model (outside code, not available): the ProductRelationship type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.product;

import com.mellano.informationmodel.productdomain.productspecification.ProductSpecAssociationRole;
import java.io.Serializable;

public class ProductRelationship implements Serializable {
    protected ProductSpecAssociationRole role;

    public ProductSpecAssociationRole getRole() {
        return role;
    }

    public void setRole(ProductSpecAssociationRole role) {
        this.role = role;
    }

    protected Product roleReceiver;

    public Product getRoleReceiver() {
        return roleReceiver;
    }

    public void setRoleReceiver(Product roleReceiver) {
        this.roleReceiver = roleReceiver;
    }
}
