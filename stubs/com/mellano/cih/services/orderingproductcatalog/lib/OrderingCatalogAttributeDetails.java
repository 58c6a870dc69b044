// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.services.oms.rvt.OrderingCatalogAttributeNameRVT;
import java.io.Serializable;

public class OrderingCatalogAttributeDetails implements Serializable, Cloneable {
    private OrderingAttributeDataType attributeDataType;
    private String defaultValue;
    private DynamicAttribute[] dynamicAttributes;
    private OrderingCatalogAttributeNameRVT name;

    public OrderingAttributeDataType getAttributeDataType() {
        return attributeDataType;
    }

    public void setAttributeDataType(OrderingAttributeDataType attributeDataType) {
        this.attributeDataType = attributeDataType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public DynamicAttribute[] getDynamicAttributes() {
        return dynamicAttributes;
    }

    public void setName(OrderingCatalogAttributeNameRVT name) {
        this.name = name;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDynamicAttributes(DynamicAttribute[] dynamicAttributes) {
        this.dynamicAttributes = dynamicAttributes;
    }
}
