// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingAttributeDataType implements Serializable, Cloneable {
    private OrderingAttributeDataTypeDetails attributeDataTypeDetails;
    private String name;

    public OrderingAttributeDataTypeDetails getAttributeDataTypeDetails() {
        return attributeDataTypeDetails;
    }

    public void setAttributeDataTypeDetails(OrderingAttributeDataTypeDetails attributeDataTypeDetails) {
        this.attributeDataTypeDetails = attributeDataTypeDetails;
    }

    public String getName() {
        return name;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setName(String name) {
        this.name = name;
    }
}
